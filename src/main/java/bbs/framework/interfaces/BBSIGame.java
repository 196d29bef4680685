package bbs.framework.interfaces;

/**
 * Marks a class as a framework game; implemented by BBSGame.
 */
public interface BBSIGame {
}

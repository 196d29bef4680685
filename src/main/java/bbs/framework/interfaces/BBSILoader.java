package bbs.framework.interfaces;

/**
 * Marks a class as a framework loader; implemented by BBSLoader.
 */
public interface BBSILoader {
}

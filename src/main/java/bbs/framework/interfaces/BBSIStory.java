package bbs.framework.interfaces;

/**
 * Marks a class as a framework story; implemented by BBSStory.
 */
public interface BBSIStory {
}

package bbs.framework.interfaces;

/**
 * Marks a class as a framework menu; implemented by BBSMenu.
 */
public interface BBSIMenu {
}

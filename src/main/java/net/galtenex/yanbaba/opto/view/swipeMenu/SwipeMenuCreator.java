package net.galtenex.yanbaba.opto.view.swipeMenu;

/**
 * Interface definition for a callback to be invoked to create menu for each
 * item.
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);

}

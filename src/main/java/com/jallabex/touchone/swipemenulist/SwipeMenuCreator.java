package com.jallabex.touchone.swipemenulist;

/**
 * Creator interface, used to create menu items for each ListView item.
 * 
 *
 */
public interface SwipeMenuCreator {

	/**
	 * Called to add items to the given menu for one list row.
	 */
	public void create(SwipeMenu menu);

}

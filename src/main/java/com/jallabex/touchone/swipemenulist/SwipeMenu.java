package com.jallabex.touchone.swipemenulist;

/**
 * The menu of one list row, handed to SwipeMenuCreator.create.
 *
 *
 */
public class SwipeMenu {

}

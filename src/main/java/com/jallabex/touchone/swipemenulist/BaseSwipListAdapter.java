package com.jallabex.touchone.swipemenulist;

import android.widget.BaseAdapter;

/**
 * Base Adapter for Swip list.
 * 
 *
 */
public abstract class BaseSwipListAdapter extends BaseAdapter {

	/**
	 * If it is allowed to swipe the item at given position. Default return
	 * true. You can override this method. for swipe settings
	 * 
	 * @param position
	 * @return boolean
	 */
	public boolean getSwipEnableByPosition(int position) {
		// Returning true lets every row swipe. Override to block swiping at chosen positions.
		return true;
	};

}

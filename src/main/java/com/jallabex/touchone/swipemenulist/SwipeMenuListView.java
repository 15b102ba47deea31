/*
 * ListView subclass that adds no behaviour; both constructors pass straight to ListView, and the
 * AttributeSet one lets layouts inflate it.
 */
package com.jallabex.touchone.swipemenulist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List of the saved cards, as the card screens' layout declares it.
 *
 *
 */
public class SwipeMenuListView extends ListView {

	public SwipeMenuListView(Context context) {
		super(context);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

/*
 * Feeds an ExpandableListView from two collections: parent gives the group titles in display
 * order, and children maps each title to the names listed under it. Group and child lookups both
 * go through the title, so every entry of parent must be a key in children. Both kinds of row are
 * built by row(), which reuses a recycled view when the list passes one in.
 */
package com.jallabex.touchone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * Menu categories: one group per title, its children the names stored under that title.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

	Context context;
	List<String> parent;
	HashMap<String, List<String>> children;

	public ExpandableListAdapter(Context context, List<String> parent,
			HashMap<String, List<String>> children) {
		this.context = context;
		this.parent = parent;
		this.children = children;
	}

	@Override
	public int getGroupCount() {
		return parent.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The title at groupPosition is the map key, so a title with no entry in children gets a
		// null list here.
		return children.get(parent.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return parent.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(parent.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, and hasStableIds() reports false to match, because positions
		// move whenever the lists change.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parentView) {
		return row(android.R.layout.simple_expandable_list_item_1, convertView, parentView,
				(String) getGroup(groupPosition));
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parentView) {
		return row(android.R.layout.simple_list_item_1, convertView, parentView,
				(String) getChild(groupPosition, childPosition));
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Inflates the layout only when no recycled view is given, then always sets the text. Both
	 * built-in layouts used here hold a TextView with the id android.R.id.text1.
	 */
	private View row(int layout, View convertView, ViewGroup parentView, String text) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layout, parentView, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(text);
		return convertView;
	}
}

/*
 * Lists station titles from the shared Globle.stationDTOs, one row per entry, using the
 * station_list_item layout. Recycled rows reuse a ViewHolder stored as the view's tag.
 */
package com.jallabex.touchone.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallabex.touchone.app.LocationListActivity;
import com.jallabex.touchone.app.R;
import com.jallabex.touchone.utils.Globle;
import com.jallabex.touchone.utils.RequestReceiver;

public class LocationListAdapter extends BaseAdapter {
	Context context;
	Activity activity;
	RequestReceiver receiver;
	String status;
	LayoutInflater layoutInflater;

	/**
	 * The context feeds the inflater in getView; the activity and receiver are only stored.
	 */
	public LocationListAdapter(Context context, LocationListActivity loclist,
			RequestReceiver receiver) {
		this.context = context;
		this.activity = loclist;
		this.receiver = receiver;
	}

	@Override
	public int getCount() {
		// The count comes from the shared station list at the time of each call.
		return Globle.stationDTOs.size();
	}

	@Override
	public Object getItem(int arg0) {
		return 0;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		layoutInflater = LayoutInflater.from(context);
		// A new row is inflated and its holder filled once; later binds of that view only read the
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(
					R.layout.station_list_item, null);
			holder.station_name = (TextView) convertView
					.findViewById(R.id.station_name);
			holder.itemlayout = (LinearLayout) convertView.findViewById(R.id.itemlayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The title is read by position with no surrounding try block, so an index past the shared
		// list's end throws out of getView.
		holder.station_name.setText(Globle.stationDTOs.get(position).getPost_title());
		

		return convertView;
	}

	
	class ViewHolder {
		TextView station_name;
		LinearLayout itemlayout ;
	}

}

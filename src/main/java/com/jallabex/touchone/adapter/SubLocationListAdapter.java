/*
 * Lists station titles from the shared Globle.stationDTOs in the station_list_item layout, reusing
 * rows through a ViewHolder stored as the view's tag. A failure while binding a title is caught so
 * the row is still returned.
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

import com.jallabex.touchone.app.R;
import com.jallabex.touchone.utils.Globle;
import com.jallabex.touchone.utils.RequestReceiver;

public class SubLocationListAdapter extends BaseAdapter {

	Context context;
	Activity activity;
	RequestReceiver receiver;
	LayoutInflater layoutInflater;

	/**
	 * The context feeds the inflater; the activity and receiver are only stored.
	 */
	public SubLocationListAdapter(Context context, Activity activity, RequestReceiver receiver) {
		this.context = context;
		this.activity = activity;
		this.receiver = receiver;
	}

	@Override
	public int getCount() {
		// The count comes from the same shared station list that getView indexes.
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
		// Views are inflated and looked up only for a new row; recycled rows read the holder from
		// the tag.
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

		// If the lookup throws, the stack trace is printed and the row keeps whatever text it had
		// before.
		try {
			holder.station_name.setText(Globle.stationDTOs.get(position).getPost_title());
		} catch (Exception e) {
			e.printStackTrace();
		}
			
		return convertView;
	}

	class ViewHolder {
		TextView station_name;
		LinearLayout itemlayout ;
	}

}

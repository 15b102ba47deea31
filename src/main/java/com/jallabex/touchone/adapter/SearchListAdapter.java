/*
 * Lists category names from the shared Globle.categoryDTOs as search results. Tapping a row stores
 * that category's name in Constant.CATEGORY_NAME and starts SubcategoryActivity. Recycled rows
 * reuse a ViewHolder stored as the view's tag.
 */
package com.jallabex.touchone.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallabex.touchone.app.R;
import com.jallabex.touchone.app.SearchActivity;
import com.jallabex.touchone.app.SubcategoryActivity;
import com.jallabex.touchone.utils.Constant;
import com.jallabex.touchone.utils.Globle;
import com.jallabex.touchone.utils.RequestReceiver;

public class SearchListAdapter extends BaseAdapter {
	Context context;
	Activity activity;
	RequestReceiver receiver;
	LayoutInflater layoutInflater;

	/**
	 * The context both inflates rows and starts the next screen; the activity and receiver are
	 * only stored.
	 */
	public SearchListAdapter(Context context, SearchActivity searchActivity,
			RequestReceiver receiver) {
		this.context = context;
		this.activity = searchActivity;
		this.receiver = receiver;
	}

	@Override
	public int getCount() {
		// The row count follows the shared category list at each call.
		return Globle.categoryDTOs.size();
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
	public View getView(final int i, View convertView, ViewGroup parent) {
		ViewHolder holder;
		layoutInflater = LayoutInflater.from(context);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(
					R.layout.search_itemlist, null);
			holder.product_name = (TextView) convertView
					.findViewById(R.id.product_name);
			holder.list_itemlayout = (LinearLayout) convertView
					.findViewById(R.id.list_itemlayout);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The name is rewritten on every bind, so recycled rows show the current category.
		holder.product_name.setText(Globle.categoryDTOs.get(i).getCategory_name());

		// The listener is replaced on each bind and captures i, so a tap acts on the category the
		// row shows now.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The name is stored before the activity starts, so it is already set when
				// SubcategoryActivity runs.
				Constant.CATEGORY_NAME = Globle.categoryDTOs.get(i).getCategory_name();
				Intent subo = new Intent(context, SubcategoryActivity.class);
				// FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when the stored context is not
				// an Activity.
				subo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(subo);
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView product_name;
		LinearLayout list_itemlayout;
	}
}

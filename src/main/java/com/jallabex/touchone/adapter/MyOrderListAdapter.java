/*
 * Shows past orders from the shared Globle.orderDTOs, with quantity, date, a dollar amount and a
 * product image loaded by Picasso. Each row has a repeat action, which stores the order's product
 * JSON and amount in Constant fields and opens CartActivity, and a cancel action, which shows a
 * title-less dialog closed by its okay layout. All binding runs inside a try block, so an
 * exception is printed and the row is still returned.
 */
package com.jallabex.touchone.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallabex.touchone.app.CartActivity;
import com.jallabex.touchone.app.HistoryActivity;
import com.jallabex.touchone.app.R;
import com.jallabex.touchone.utils.Constant;
import com.jallabex.touchone.utils.Globle;
import com.jallabex.touchone.utils.RequestReceiver;
import com.squareup.picasso.Picasso;

public class MyOrderListAdapter extends BaseAdapter {
	Context context;
	Activity activity;
	RequestReceiver receiver;
	String status;
	LayoutInflater layoutInflater;

	/**
	 * The context supplies the inflater; the history activity is used for Picasso, the dialog and
	 * starting CartActivity.
	 */
	public MyOrderListAdapter(Context context, HistoryActivity historyActivity) {
		this.context = context;
		this.activity = historyActivity;
	}

	@Override
	public int getCount() {
		return Globle.orderDTOs.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		layoutInflater = LayoutInflater.from(context);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(
					R.layout.list_product_infilater, null);
			holder.productImage = (ImageView) convertView
					.findViewById(R.id.productImage);
			holder.repeatlayout = (TextView) convertView
					.findViewById(R.id.repeatlayout);
			holder.quantity = (TextView) convertView
					.findViewById(R.id.quantity);
			holder.price = (TextView) convertView
					.findViewById(R.id.price);
			holder.date = (TextView) convertView
					.findViewById(R.id.date);
			holder.cancellayout = (TextView) convertView
					.findViewById(R.id.cancellayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		try {

			holder.quantity.setText(Globle.orderDTOs.get(position).getQuantity());

			// The inner try lets a bad date fail alone while the price, image and listeners are
			// still bound.
			try {
				String[] sp;
				// Only the part before the first "T" is shown, so "xTy" shows "x" and a value with
				// no "T" shows in full; a null date throws here and is caught just below.
				sp = Globle.orderDTOs.get(position).getDate().split("T");
				holder.date.setText(sp[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The amount is shown after a dollar sign.
			holder.price.setText("$"+Globle.orderDTOs.get(position).getAmmount());

			// The placeholder drawable shows until the image loads.
			Picasso.with(activity).load(Globle.orderDTOs.get(position).getImage())
					.placeholder(R.drawable.placeholder).into(holder.productImage);
			
			
			// The listener is set on each bind, replacing the previous one, so a recycled row
			// always acts on the position it now shows.
			holder.repeatlayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// These static fields are set before startActivity, so they already hold this
					// order's values when the cart screen starts.
					Constant.HISTORY_CHEK = true;
					Constant.PRODUCT_JSON = Globle.orderDTOs.get(position).getProdutJson();
					Constant.TOTAL_COUNT = Globle.orderDTOs.get(position).getAmmount();
					Intent shop = new Intent(activity, CartActivity.class);
					activity.startActivity(shop);
				}
			});
			
			holder.cancellayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A new dialog is built on every tap, with no title bar and the alert_dialog
					// layout.
					final Dialog custom = new Dialog(activity);
					custom.requestWindowFeature(Window.FEATURE_NO_TITLE);
					custom.setContentView(R.layout.alert_dialog);
		
					custom.show();
		
					LinearLayout okay = (LinearLayout) custom.findViewById(R.id.okayLayout);
		
					// The okay layout only dismisses this dialog; nothing else changes.
					okay.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							custom.dismiss();
		
						}
					});
				}
			});

			

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	class ViewHolder {
		ImageView productImage;
		TextView price;
		TextView quantity;
		TextView time;
		TextView date;
		TextView cancellayout;
		TextView repeatlayout;
	}

}

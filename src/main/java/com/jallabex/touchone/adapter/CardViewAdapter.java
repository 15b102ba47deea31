/*
 * Lists saved card numbers from the shared Globle.cardnumverlist, one row per entry, each masked
 * down to its last four characters and paired with an icon from PKFragment.cardIcon. Inflated rows
 * are reused through a ViewHolder kept as the view's tag.
 */
package com.jallabex.touchone.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallabex.touchone.app.PKFragment;
import com.jallabex.touchone.app.R;
import com.jallabex.touchone.utils.Constant;
import com.jallabex.touchone.utils.Globle;
import com.jallabex.touchone.utils.RequestReceiver;

import java.util.ArrayList;

public class CardViewAdapter extends BaseAdapter {
	
	Context context;
	Activity activity;
	RequestReceiver receiver;
	ArrayList<String> cardlist ;
	LayoutInflater layoutInflater;

	/**
	 * Only the context is stored here; getView builds its inflater from it.
	 */
	public CardViewAdapter(Context activity) {
		this.context = activity;
	}

	@Override
	public int getCount() {
		// The row count is read from the shared list on every call, not kept in this adapter.
		return Globle.cardnumverlist.size();
	}

	@Override
	public Object getItem(int position) {
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		layoutInflater = LayoutInflater.from(context);

		// Only a fresh row is inflated and searched for its views; a recycled row gets the same
		// holder back from its tag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.cardinflater, null);
			holder = new ViewHolder();
			
			holder.carnNumberTxt = (TextView) convertView
					.findViewById(R.id.carnNumberTxt);
			holder.cardImage = (ImageView) convertView
					.findViewById(R.id.cardImage);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The row shows six asterisks and then the tail from getLastFour, so "4111111111111111"
		// appears as "******1111".
		holder.carnNumberTxt.setText("******"+ getLastFour(Globle.cardnumverlist.get(position).toString()));
		
		// Each row's icon follows its own number's type; other types set none.
		try {
			int icon = PKFragment.cardIcon(Globle.cardnumverlist.get(position));
			if (icon != 0) {
				holder.cardImage.setImageResource(icon);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	private class ViewHolder {
		TextView carnNumberTxt;
		ImageView cardImage;
	}
	
	/**
	 * Returns the last four characters when the string is longer than four, otherwise the whole
	 * string: "12345" gives "2345" and "123" gives "123". A null argument throws.
	 */
	public String getLastFour(String myString) {
		if(myString.length()>4){
		 return myString.substring(myString.length()-4);}
		else{ return myString ;}
	}
	

}

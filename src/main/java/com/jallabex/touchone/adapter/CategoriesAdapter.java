/*
 * Shows category names, one row per CategoryDTO in the list given to the constructor. Rows reuse
 * their TextView through a ViewHolder kept as the view's tag.
 */
package com.jallabex.touchone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallabex.touchone.app.R;
import com.jallabex.touchone.dto.CategoryDTO;

import java.util.ArrayList;

public class CategoriesAdapter extends BaseAdapter{

	Context context ;
	ArrayList<CategoryDTO> categorisList ;
	LayoutInflater layoutInflater;
	/**
	 * The list reference is kept as given, so getCount and getView read whatever that same list
	 * object holds when they run.
	 */
	public CategoriesAdapter(Context context, ArrayList<CategoryDTO> caetlist) {
		this.context = context ;
		this.categorisList = caetlist;
	}

	
	@Override
	public int getCount() {
		return categorisList.size();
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

		// The layout is inflated and its TextView looked up only for a new row; recycled rows skip
		// both steps.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.categories_list, null);
			holder = new ViewHolder();
			
			holder.categoriesTxt = (TextView) convertView.findViewById(R.id.categoriesTxt);
					
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The text is rewritten on every bind, so a recycled row never keeps the previous
		// category's name.
		holder.categoriesTxt.setText(categorisList.get(position).getCategory_name());
		
		return convertView;
	}

	
	private class ViewHolder {
		TextView categoriesTxt;
	}
}

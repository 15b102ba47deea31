/*
 * Displays products from the shared Globle.productDTOs in a grid, showing name, HTML title, sale
 * price, image, an out-of-stock marker and a quantity counter. The bag and plus controls raise a
 * product's quantity toward its stock quantity, and the minus control lowers it to zero. Each
 * change rewrites the product's quantity string and adds the product to, or removes it from,
 * Globle.forCountTotal before grandTotal is called on mainActivity. Tapping the image switches the
 * row from the counter back to the data panel, and tapping the row stores the product id in
 * Constant.PRODUCT_ID and opens ProductDetailActivity.
 */
package com.jallabex.touchone.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallabex.touchone.app.MainActivity;
import com.jallabex.touchone.app.ProductDetailActivity;
import com.jallabex.touchone.app.R;
import com.jallabex.touchone.utils.Constant;
import com.jallabex.touchone.utils.Globle;
import com.jallabex.touchone.utils.RequestReceiver;
import com.squareup.picasso.Picasso;

public class ProductGridAdapter extends BaseAdapter {
	Context context;
	Activity activity;
	RequestReceiver receiver;
	LayoutInflater layoutInflater;
	/**
	 * Holds the last size returned by getCount.
	 */
	int listSize;
	/**
	 * Target of the grandTotal, showIcons and hideIcons calls made from the row listeners; it is
	 * the instance created in the constructor.
	 */
	MainActivity mainActivity;

	public ProductGridAdapter(Context context, Activity activity,
			RequestReceiver receiver) {
		this.context = context;
		this.activity = activity;
		this.receiver = receiver;
		 mainActivity = new MainActivity();
		 listSize = 0;
	}

	@Override
	public int getViewTypeCount() {
		// Each position is its own view type, so a recycled view only returns for the same
		// position and its holder stays with one product.
		// A list needs at least one view type, even while it is empty.
		return Math.max(getCount(), 1);
	}

	@Override
	public int getCount() {
        // getViewTypeCount calls this too, so the number of view types always matches the current
        // list size.
        listSize = Globle.productDTOs.size();
		return listSize;
    }

	@Override
	public Object getItem(int position) {
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Types run from 0 to count minus 1, inside the range getViewTypeCount reports, so recycling
	 * only hands a view back to its own position.
	 */
	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		 final ViewHolder holder;

		layoutInflater = LayoutInflater.from(context);

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.product_grid, null);

			holder.StockImages = (ImageView) convertView
					.findViewById(R.id.StockImages);
			holder.productImage = (ImageView) convertView
					.findViewById(R.id.productImage);
			holder.bagIV = (LinearLayout) convertView.findViewById(R.id.bagIV);
			holder.product_name = (TextView) convertView
					.findViewById(R.id.product_name);
			holder.title = (TextView) convertView
					.findViewById(R.id.title);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.imagelayout = (RelativeLayout) convertView
					.findViewById(R.id.imagelayout);
			holder.add_ammount = (LinearLayout) convertView
					.findViewById(R.id.add_ammount);
			holder.pluslayout = (LinearLayout) convertView
					.findViewById(R.id.pluslayout);
			holder.minuslayout = (LinearLayout) convertView
					.findViewById(R.id.minuslayout);
			holder.data = (LinearLayout) convertView.findViewById(R.id.data);

			holder.counttxt = (TextView) convertView
					.findViewById(R.id.counttxt);
			// The counter starts from getQuantity only when the row is first built; later binds
			// change it only when product_quantity is not "0".
			holder.counttxt.setText(Globle.productDTOs.get(position)
					.getQuantity());
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		try {
			holder.product_name.setText(Globle.productDTOs.get(position)
					.getProduct_name());
			// Html.fromHtml renders any markup in the title instead of showing the tags.
			holder.title.setText(Html.fromHtml(Globle.productDTOs.get(position)
					.getTitle()));
			holder.price.setText("$"
					+ Globle.productDTOs.get(position).getSale_price());

			// The counter panel is made visible only for a quantity other than the exact string
			// "0"; for "0" its visibility is left as it is.
			if (!Globle.productDTOs.get(position).getProduct_quantity()
					.equals("0")) {
				holder.add_ammount.setVisibility(View.VISIBLE);
				holder.counttxt.setText(Globle.productDTOs.get(position)
						.getProduct_quantity());
			}

			// Only the exact string "false" shows the out-of-stock marker.
			if (Globle.productDTOs.get(position).getInstock().equals("false")) {
				holder.StockImages.setVisibility(View.VISIBLE);
			}

			// A failed image load is caught and ignored, so the row still binds.
			try {
				
				Picasso.with(activity)
					.load(Globle.productDTOs.get(position).getImage())
					.placeholder(R.drawable.placeholder).into(holder.productImage);
			} catch (Exception e) {
				
			}

			// The bag tap adds one item like the plus control, then always switches the row to the
			// counter panel and calls showIcons, even when no item was added.
			holder.bagIV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					int quan;
					
					if (Globle.productDTOs.get(position).getInstock()
							.equals("false")) {
						Toast.makeText(context, "Product stock over.!",
								Toast.LENGTH_SHORT).show();
					} else {
						try {
							// With quantity "2" and stock "5", the quantity becomes "3" and the
							// counter shows 3; at "5" of "5" only the stock toast appears. Text
							// that is not a number throws NumberFormatException, which is caught
							// at the end of this block.
							quan = Integer.parseInt(Globle.productDTOs.get(
									position).getProduct_quantity());
							if (quan != Integer.parseInt(Globle.productDTOs
									.get(position).getStockQuantity())) {
								quan = quan + 1;
								Globle.productDTOs.get(position)
										.setProduct_quantity("" + quan);
								holder.counttxt
										.setText(Globle.productDTOs.get(
												position).getProduct_quantity());

								if (quan > 0) {
									try {
										// The contains check keeps each product in forCountTotal
										// at most once, however often it is tapped.
										if (!Globle.forCountTotal
												.contains(Globle.productDTOs
														.get(position))) {
											Globle.forCountTotal
													.add(Globle.productDTOs
															.get(position));
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								mainActivity.grandTotal();
							} else {
								Toast.makeText(context,
										"Product stock over.!",
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					holder.add_ammount.setVisibility(View.VISIBLE);
					holder.data.setVisibility(View.GONE);
					mainActivity.showIcons();
					Log.e("", "size " + Globle.forCountTotal.size());
				}
			});

			// Hides the counter and shows the data panel again without changing the quantity.
			holder.imagelayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					holder.add_ammount.setVisibility(View.GONE);
					holder.data.setVisibility(View.VISIBLE);
					mainActivity.hideIcons();
				}
			});

			// Same increase and stock check as the bag tap, but the panels and icons are left
			// unchanged.
			holder.pluslayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					int quan;

					if (Globle.productDTOs.get(position).getInstock()
							.equals("false")) {
						Toast.makeText(context, "Product stock over.!",
								Toast.LENGTH_SHORT).show();
					} else {
						try {
							quan = Integer.parseInt(Globle.productDTOs.get(
									position).getProduct_quantity());

							if (quan != Integer.parseInt(Globle.productDTOs
									.get(position).getStockQuantity())) {
								quan = quan + 1;
								Globle.productDTOs.get(position)
										.setProduct_quantity("" + quan);
								holder.counttxt
										.setText(Globle.productDTOs.get(
												position).getProduct_quantity());

								if (quan > 0) {
									try {
										if (!Globle.forCountTotal
												.contains(Globle.productDTOs
														.get(position))) {
											Globle.forCountTotal
													.add(Globle.productDTOs
															.get(position));
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								mainActivity.grandTotal();
							} else {
								Toast.makeText(context,
										"Product stock over.!",
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});

			// Out-of-stock products ignore the minus tap entirely.
			holder.minuslayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					int quan;

					if (!Globle.productDTOs.get(position).getInstock()
							.equals("false")) {
						try {
							quan = Integer.parseInt(Globle.productDTOs.get(
									position).getProduct_quantity());

							// A quantity already at 0 is not lowered, but it still reaches the
							// zero branch below.
							if (quan > 0) {
								quan = quan - 1;
								Globle.productDTOs.get(position)
										.setProduct_quantity("" + quan);
								holder.counttxt
										.setText(Globle.productDTOs.get(
												position).getProduct_quantity());

							}

							// Going from "1" to "0" hides the counter, shows the data panel and
							// drops the product from forCountTotal.
							if (quan == 0) {
								try {
									holder.add_ammount.setVisibility(View.GONE);
									holder.data.setVisibility(View.VISIBLE);
									// The product is removed at its index in forCountTotal.
									if (Globle.forCountTotal
											.contains(Globle.productDTOs
													.get(position)))
										Globle.forCountTotal
												.remove(Globle.forCountTotal
														.indexOf(Globle.productDTOs
																.get(position)));

								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							// The total is recomputed after every minus tap, even when the
							// quantity did not change.
							mainActivity.grandTotal();

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});

			// Out-of-stock products only show a toast; other products store their id before the
			// detail screen opens.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (Globle.productDTOs.get(position).getInstock()
							.equals("false")) {
						Toast.makeText(context, "Product out of stock.!",
								Toast.LENGTH_SHORT).show();
					} else {
						Constant.PRODUCT_ID = Globle.productDTOs.get(position)
								.getId();
						Intent shop = new Intent(activity,
								ProductDetailActivity.class);
						// The detail screen is started with the extra "key" set to "new".
						shop.putExtra("key", "new");
						activity.startActivity(shop);
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;

	}

	class ViewHolder {
		ImageView productImage;
		LinearLayout bagIV;
		TextView product_name;
		TextView title;
		TextView price;
		RelativeLayout imagelayout;
		LinearLayout add_ammount;
		LinearLayout pluslayout;
		LinearLayout minuslayout;
		TextView counttxt;
		LinearLayout data;
		ImageView StockImages;
	}
}

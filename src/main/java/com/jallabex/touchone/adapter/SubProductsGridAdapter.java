/*
 * Renders each entry of the static Globle.subCategoryDTOs list as a grid cell showing name, HTML
 * title, dollar price, a Picasso-loaded image, an out-of-stock marker and a quantity counter. The
 * adapter keeps no list of its own: getCount and every click handler read that shared list by
 * position at the moment they run. The bag and plus taps raise an entry's product_quantity string
 * toward its stock quantity and add the entry to Globle.forCountTotal. Minus lowers it and drops
 * the entry at zero, and each change ends with grandTotal on the held SubcategoryActivity. Tapping
 * an in-stock cell passes its id through Constant.PRODUCT_ID to SubProductDetailActivity.
 */
package com.jallabex.touchone.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallabex.touchone.app.R;
import com.jallabex.touchone.app.SubProductDetailActivity;
import com.jallabex.touchone.app.SubcategoryActivity;
import com.jallabex.touchone.dto.ProductDTO;
import com.jallabex.touchone.utils.Constant;
import com.jallabex.touchone.utils.Globle;
import com.jallabex.touchone.utils.RequestReceiver;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SubProductsGridAdapter extends BaseAdapter {
    Context context;
    Activity activity;
    RequestReceiver receiver;
    LayoutInflater layoutInflater;
    SubcategoryActivity subcategoryActivity;
    ArrayList<ProductDTO> productlist;

    public SubProductsGridAdapter(Context c, Activity activity, RequestReceiver receiver) {
        this.context = c;
        this.activity = activity;
        this.receiver = receiver;
        subcategoryActivity = new SubcategoryActivity();
    }

    @Override
    public int getViewTypeCount() {
        // A list needs at least one view type, even while it is empty.
        return Math.max(getCount(), 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a view handed back for reuse was built for the
        // same position. That keeps the one-time counttxt text and the switches below that only
        // ever set VISIBLE attached to the row they were set for.
        return position;
    }

    @Override
    public int getCount() {
        // Both the count and each cell's data come from the shared static list, read fresh on
        // every call.
        return Globle.subCategoryDTOs.size();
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
    public View getView(int position, View view, ViewGroup parent) {

        final ViewHolder holder;
        layoutInflater = LayoutInflater.from(context);
        if (view == null) {
            holder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.product_grid, null);
            holder.productImage = (ImageView) view.findViewById(R.id.productImage);
            holder.bagIV = (LinearLayout) view.findViewById(R.id.bagIV);
            holder.product_name = (TextView) view.findViewById(R.id.product_name);
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.price = (TextView) view.findViewById(R.id.price);
            holder.imagelayout = (RelativeLayout) view.findViewById(R.id.imagelayout);
            holder.add_ammount = (LinearLayout) view.findViewById(R.id.add_ammount);
            holder.pluslayout = (LinearLayout) view.findViewById(R.id.pluslayout);
            holder.minuslayout = (LinearLayout) view.findViewById(R.id.minuslayout);
            holder.data = (LinearLayout) view.findViewById(R.id.data);
            holder.counttxt = (TextView) view.findViewById(R.id.counttxt);
            holder.StockImages = (ImageView) view.findViewById(R.id.StockImages);
            // Set only when the cell is first built; the product_quantity check below overwrites
            // it whenever that value is not "0".
            holder.counttxt.setText(Globle.subCategoryDTOs.get(position).getQuantity());
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // A failure while filling the cell, such as a null quantity or stock string hitting
        // equals, is printed and the view is returned with whatever was set so far. The listeners
        // attached inside run later, after getView has returned, so exceptions in their bodies are
        // not caught here.
        try {


            holder.product_name.setText(Globle.subCategoryDTOs.get(position).getProduct_name());
            holder.title.setText(Html.fromHtml(Globle.subCategoryDTOs.get(position).getTitle()));
            holder.price.setText("$" + Globle.subCategoryDTOs.get(position).getSale_price());

            // Quantities are kept as strings and only the exact text "0" counts as none chosen:
            // "3" opens the counter panel showing 3, while "0" leaves the panel as it was.
            if (!Globle.subCategoryDTOs.get(position).getProduct_quantity().equals("0")) {
                holder.add_ammount.setVisibility(View.VISIBLE);
                holder.counttxt.setText(Globle.subCategoryDTOs.get(position).getProduct_quantity());
            }


            try {

                // Any error from the image load call is swallowed so the rest of the cell still
                // fills; the placeholder drawable shows until the image arrives.
                Picasso.with(activity).load(Globle.subCategoryDTOs.get(position).getImage())
                        .placeholder(R.drawable.placeholder).into(holder.productImage);

            } catch (Exception e) {

            }
            // Stock is a string flag: only the exact text "false" shows the out-of-stock marker,
            // and nothing here hides it again.
            if (Globle.subCategoryDTOs.get(position).getInstock().equals("false")) {
                holder.StockImages.setVisibility(View.VISIBLE);
            }

            // Adds one unit exactly like the plus button, then switches the cell to its counter
            // panel and calls showIcons whether or not a unit was added.
            holder.bagIV.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (!Globle.subCategoryDTOs.get(position).getInstock().equals("false")) {

                        // n is compared with the stock count by inequality: with product_quantity
                        // "2" and stock "5" it becomes "3", and at "5" the toast shows instead. A
                        // non-numeric string makes parseInt throw NumberFormatException.
                        int n = Integer.parseInt(Globle.subCategoryDTOs.get(position).getProduct_quantity());
                        if (n != Integer.parseInt(Globle.subCategoryDTOs.get(position).getStockQuantity())) {
                            n = n + 1;
                            Globle.subCategoryDTOs.get(position).setProduct_quantity("" + n);
                            holder.counttxt.setText(Globle.subCategoryDTOs.get(position).getProduct_quantity());
                            if (n > 0) {
                                try {
                                    // The contains check keeps the entry from being added to
                                    // forCountTotal again on every later tap.
                                    if (!Globle.forCountTotal.contains(Globle.subCategoryDTOs.get(position))) {
                                        Globle.forCountTotal.add(Globle.subCategoryDTOs.get(position));
                                    }

                                } catch (Exception e) {

                                    e.printStackTrace();
                                }
                            }
                            // Runs after both the quantity and forCountTotal are updated, so the
                            // total sees the new count.
                            subcategoryActivity.grandTotal();

                        } else {
                            Toast.makeText(context, "Product stock over.!", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(context, "Product stock over.!", Toast.LENGTH_SHORT).show();
                    }
                    holder.add_ammount.setVisibility(View.VISIBLE);
                    holder.data.setVisibility(View.GONE);
                    subcategoryActivity.showIcons();
                    Log.e("", "size " + Globle.forCountTotal.size());
                }
            });

            // Reverses the bag tap: hides the counter, shows the data panel and calls hideIcons,
            // without changing the quantity.
            holder.imagelayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    holder.add_ammount.setVisibility(View.GONE);
                    holder.data.setVisibility(View.VISIBLE);
                    subcategoryActivity.hideIcons();
                }
            });
            holder.pluslayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Same increment and stock check as the bag tap, but the panels stay as they
                    // are.
                    if (!Globle.subCategoryDTOs.get(position).getInstock().equals("false")) {
                        int n = Integer.parseInt(Globle.subCategoryDTOs.get(position).getProduct_quantity());

                        if (n != Integer.parseInt(Globle.subCategoryDTOs.get(position).getStockQuantity())) {
                            n = n + 1;
                            Globle.subCategoryDTOs.get(position).setProduct_quantity("" + n);
                            holder.counttxt.setText(Globle.subCategoryDTOs.get(position).getProduct_quantity());
                            if (n > 0) {
                                try {
                                    if (!Globle.forCountTotal.contains(Globle.subCategoryDTOs.get(position))) {
                                        Globle.forCountTotal.add(Globle.subCategoryDTOs.get(position));
                                    }

                                } catch (Exception e) {

                                    e.printStackTrace();
                                }
                            }
                            subcategoryActivity.grandTotal();

                        } else {
                            Toast.makeText(context, "Product stock over.!", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(context, "Product stock over.!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            holder.minuslayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Out-of-stock entries ignore minus taps silently, with no toast.
                    if (!Globle.subCategoryDTOs.get(position).getInstock().equals("false")) {

                        int n = Integer.parseInt(Globle.subCategoryDTOs.get(position).getProduct_quantity());
                        // Decrements but never below zero: "1" becomes "0", while "0" stays "0"
                        // and still runs the zero branch below.
                        if (n > 0) {
                            --n;
                            Globle.subCategoryDTOs.get(position).setProduct_quantity("" + n);
                            holder.counttxt.setText(Globle.subCategoryDTOs.get(position).getProduct_quantity());
                        }
                        if (n == 0) {
                            try {
                                holder.add_ammount.setVisibility(View.GONE);
                                holder.data.setVisibility(View.VISIBLE);
                                if (Globle.forCountTotal.contains(Globle.subCategoryDTOs.get(position))) {
                                    // indexOf yields an int, so this is List.remove by index,
                                    // taking out the first element equal to the DTO.
                                    Globle.forCountTotal.remove(Globle.forCountTotal.indexOf(Globle.subCategoryDTOs
                                            .get(position)));
                                }

                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                        }
                        // Recalculated on every in-stock minus tap, even when the quantity was
                        // already zero.
                        subcategoryActivity.grandTotal();

                    }
                }
            });
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (!Globle.subCategoryDTOs.get(position).getInstock().equals("false")) {
                        // The product id travels through the static Constant.PRODUCT_ID rather
                        // than the intent; the "key" extra with value "sub" is the only data
                        // attached.
                        Constant.PRODUCT_ID = Globle.subCategoryDTOs.get(position).getId();
                        Intent intent = new Intent(activity, SubProductDetailActivity.class);
                        intent.putExtra("key", "sub");
                        activity.startActivity(intent);

                    } else {
                        Toast.makeText(context, "Product out of stock.!", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Caches the cell's child views and is stored as the view's tag, so a reused view skips the
     * findViewById lookups.
     */
    class ViewHolder {
        ImageView productImage, StockImages;
        LinearLayout bagIV, add_ammount, pluslayout, minuslayout, data;
        TextView price, product_name, title, counttxt;
        RelativeLayout imagelayout;

    }

}

/*
 * Shows a grid of subcategory products with a sliding side menu, a cart badge and a running price
 * total. onCreate sets up the menu, then init copies the login values from preferences into
 * Constant and shows the cart count. It then either builds the grid from data already loaded, when
 * Constant.SEARCHFLAG is set, or asks WebserviceHelper for it, whose answer comes back through
 * requestFinished. onResume rebuilds the adapter and recomputes the total from
 * Globle.forCountTotal. Views are held in static fields so the static methods can change the
 * badge, footer and total, which needs onCreate to have run first.
 */
package com.jallabex.touchone.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallabex.touchone.adapter.ProductGridAdapter;
import com.jallabex.touchone.adapter.SubProductsGridAdapter;
import com.jallabex.touchone.utils.Constant;
import com.jallabex.touchone.utils.Globle;
import com.jallabex.touchone.utils.RequestReceiver;
import com.jallabex.touchone.utils.WebserviceHelper;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.text.DecimalFormat;

public class SubcategoryActivity extends SlidingFragmentActivity implements
				RequestReceiver{


	/**
	 * Set only in onCreate, so closenavigation throws a NullPointerException if it is called
	 * before any instance has been created.
	 */
	public static SlidingMenu sm;
	LinearLayout menulayout;
	LinearLayout searchlayout;
	LinearLayout cartlayout;
	GridView productGrid;
	ProductGridAdapter productGridAdapter;
	RequestReceiver receiver;
	RelativeLayout parentLay;
	static RelativeLayout cartCont;
	static TextView CartCountTxt;
	SharedPreferences sharedPreferences;
	static ImageView cartlogo;
	static RelativeLayout footerlayout;
	static RelativeLayout container;

	SubProductsGridAdapter gridAdapter;
	static TextView total_price;


	View view;

	String value;
	String cardno, contactno;
	String keyvalue;

	/**
	 * Never assigned here, so it keeps its default of 0 and init reads the first entry of
	 * Globle.productDTOs.
	 */
	int position;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		setBehindView();

		sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		// With sliding turned off, the menu moves only through toggle calls: the menu button, the
		// home item, closenavigation and transactionFragments.
		sm.setSlidingEnabled(false);

		init();
		clickListner();
	}


	public static void closenavigation(){
		sm.toggle();
	}
	private void init() {
		parentLay = (RelativeLayout) findViewById(R.id.container);
		cartCont= (RelativeLayout) findViewById(R.id.cartCont);
		CartCountTxt= (TextView) findViewById(R.id.CartCountTxt);
		receiver = this;
		// Missing keys give empty strings, so Constant.USER_ID is "" when no login has been saved.
		sharedPreferences = getSharedPreferences("loginstatus", MODE_PRIVATE);
		Constant.USER_ID = sharedPreferences.getString("user_id", "");
		Constant.CONTACT = sharedPreferences.getString("contact", "");
		Log.e("", "" + Constant.USER_ID);
		menulayout = (LinearLayout) findViewById(R.id.menulayout);
		searchlayout = (LinearLayout) findViewById(R.id.searchlayout);
		cartlayout = (LinearLayout) findViewById(R.id.cartlayout);
		productGrid = (GridView) findViewById(R.id.productGrid);
		cartlogo = (ImageView) findViewById(R.id.cartlogo);
		footerlayout = (RelativeLayout) findViewById(R.id.footerlayout);
		container = (RelativeLayout) findViewById(R.id.container);
		total_price = (TextView) findViewById(R.id.total_price);

		// ITEMQUANTITY is the cart count kept as a string, and "0" hides the badge.
		if(Constant.ITEMQUANTITY.equals("0")){
			cartCont.setVisibility(view.GONE);
		}else{
			cartCont.setVisibility(view.VISIBLE);
		}

		CartCountTxt.setText(""+Constant.ITEMQUANTITY);




		// An empty or short Globle.productDTOs throws here, and the catch lets the screen open
		// without setting the total.
		try{
			total_price.setText(Globle.productDTOs.get(position).getTotal_price());
			Constant.COUNT_QUANTITY = Globle.productDTOs.get(position).getQuantity();

			Log.e("",""+Constant.COUNT_QUANTITY);
		}catch(Exception e){
			e.printStackTrace();
		}

		if (Constant.SEARCHFLAG) {
			// The flag is cleared so that the next creation fetches from the service again.
			Constant.SEARCHFLAG = false;
			setdata();

		} else {
			callService();
		}
	}

	// SLIDING MENU
	private void setBehindView() {
		setBehindContentView(R.layout.menu_slide);
		// set the Behind View Fragment
		Fragment frag = MenuFragment.newInstance();
		// transactionFragments also toggles the menu after it commits.
		transactionFragments(frag, R.id.menu_slide);
	}

	private void setdata() {
		// The adapter gets this activity as its receiver so it can pass results back to
		// requestFinished.
		gridAdapter = new SubProductsGridAdapter(getApplicationContext(),SubcategoryActivity.this, receiver);
		gridAdapter.notifyDataSetChanged();
		productGrid.setAdapter(gridAdapter);



	}

	private void clickListner() {
		cartlayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i=new Intent(SubcategoryActivity.this,CartActivity.class);
				// CLEAR_TOP reuses a CartActivity already in the task and finishes the activities
				// above it.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});
		menulayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sm.toggle();
			}
		});
		cartlogo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(SubcategoryActivity.this,
						CartActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});


		searchlayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(SubcategoryActivity.this,
						SearchActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});
	}

	@Override
	public void requestFinished(String[] response) throws Exception {
		// A "1" starts another fetch and a "201" shows the grid, while any other code is ignored.
		// An empty list still calls setdata after the toast, so the grid gets a fresh adapter over
		// no items.
		if (response[0].equalsIgnoreCase("1")) {
			Log.e("", "if" + response[0]);
			callService();
		} else if (response[0].equalsIgnoreCase("201")) {

			if (Globle.subCategoryDTOs.size() != 0) {
				setdata();
			} else {
				Toast.makeText(getApplicationContext(), "No product found.",
						Toast.LENGTH_SHORT).show();
				setdata();
			}

		}

	}

	public void callService() {

		WebserviceHelper wsh = new WebserviceHelper(receiver, this);
		// The action number selects which request WebserviceHelper sends.
		wsh.setAction(7);
		wsh.execute();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()){
		case android.R.id.home:
			toggle();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	public static void showIcons(){
		footerlayout.setVisibility(View.VISIBLE);
		cartlogo.setVisibility(View.VISIBLE);

	}
	public static void hideIcons(){
		footerlayout.setVisibility(View.GONE);
		cartlogo.setVisibility(View.GONE);

	}

	public static void grandTotal() {
		// Reset first, so if a parse fails part way the count stays "0" and the badge text is left
		// as it was.
		Constant.ITEMQUANTITY="0";
		if(Globle.forCountTotal.size()==0){
			total_price.setText("$ " + 0);
			cartCont.setVisibility(View.GONE);
		}
		cartCont.setVisibility(View.VISIBLE);
		try {
			int countTotal=0;
			double total = 0;
			// Each row adds quantity times price. For quantities "2" and "1" at prices "1.25" and
			// "4", the total is 2.5 and then 6.5, the label shows "$6.5" and countTotal ends at 3.
			for (int i = 0; i < Globle.forCountTotal.size(); i++) {
				total = total
						+ Double.parseDouble(Globle.forCountTotal.get(i).getProduct_quantity())
						* Double.parseDouble(Globle.forCountTotal.get(i).getPrice());
				total_price.setText("$" + new DecimalFormat("##.##")
				.format(total));
				Constant.TOTAL_COUNT = total_price.getText().toString();
				// The cast truncates after each row, so a quantity of "1.5" adds only 1 to the
				// count.
				countTotal= (int) (countTotal+Double.parseDouble(Globle.forCountTotal.get(i).getProduct_quantity()));


			}
			if(countTotal==0){
				cartCont.setVisibility(View.GONE);
			}
			CartCountTxt.setText(""+countTotal);
			Constant.ITEMQUANTITY=""+countTotal;
		} catch (Exception e) {

			e.printStackTrace();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Exceptions are dropped, so a failed rebuild or total leaves the previous grid and labels
		// in place.
		try{
			setdata();
			grandTotal();
		}catch(Exception e){

		}
	}


	public void transactionFragments(Fragment fragment, int layoutId) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(layoutId, fragment);
		ft.commit();
		// Every fragment swap also opens or closes the sliding menu, including the one made from
		// setBehindView during onCreate.
		toggle();
	}






}

/*
 * Shows the product grid under a sliding menu and keeps the cart badge and footer total in step
 * with the shared cart list. onCreate installs the menu fragment, then sets up the views and
 * starts service action 2, and requestFinished builds the grid when the answer is "111". onResume
 * rebuilds the grid and totals every time the screen returns. The cart views are held in static
 * fields so that static methods, called from outside, can update them. Those methods work only
 * after init() has run at least once.
 */
package com.jallabex.touchone.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallabex.touchone.adapter.ProductGridAdapter;
import com.jallabex.touchone.utils.Constant;
import com.jallabex.touchone.utils.Globle;
import com.jallabex.touchone.utils.RequestReceiver;
import com.jallabex.touchone.utils.WebserviceHelper;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.text.DecimalFormat;

/**
 * Home screen: the grid of all products with the sliding menu behind it. It gets web service
 * results through requestFinished.
 */
public class MainActivity extends SlidingFragmentActivity implements RequestReceiver {

	/**
	 * Static so that closenavigation() can reach the menu from outside this activity.
	 */
	public static SlidingMenu sm;
	LinearLayout menulayout;
	LinearLayout searchlayout;
	LinearLayout cartlayout;
	GridView productGrid;
	ProductGridAdapter productGridAdapter;
	RequestReceiver receiver;
	SharedPreferences sharedPreferences;
	/**
	 * Static so that the static methods below, which ProductGridAdapter calls, update the views of
	 * the most recently created home screen.
	 */
	static RelativeLayout cartCont;
	static TextView CartCountTxt;
	static ImageView cartlogo;
	static RelativeLayout footerlayout;
	static TextView total_price;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		setBehindView();

		// The menu must already be set as the behind view before these settings are applied.
		sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		// Swiping is turned off, so the menu opens or closes only through toggle().
		sm.setSlidingEnabled(false);

		init();
		clickListner();
	}

	public static void closenavigation() {
		// toggle() flips the state, so calling this while the menu is closed opens it.
		sm.toggle();
	}

	private void init() {
		receiver = this;
		sharedPreferences = getSharedPreferences("loginstatus", MODE_PRIVATE);
		// An empty string stands for no stored login or contact.
		Constant.USER_ID = sharedPreferences.getString("user_id", "");
		Constant.CONTACT = sharedPreferences.getString("contact", "");
		cartCont = (RelativeLayout) findViewById(R.id.cartCont);
		CartCountTxt = (TextView) findViewById(R.id.CartCountTxt);
		menulayout = (LinearLayout) findViewById(R.id.menulayout);
		searchlayout = (LinearLayout) findViewById(R.id.searchlayout);
		cartlayout = (LinearLayout) findViewById(R.id.cartlayout);
		productGrid = (GridView) findViewById(R.id.productGrid);
		cartlogo = (ImageView) findViewById(R.id.cartlogo);
		footerlayout = (RelativeLayout) findViewById(R.id.footerlayout);
		total_price = (TextView) findViewById(R.id.total_price);

		// The cart badge is hidden only when the stored quantity is exactly "0".
		if (Constant.ITEMQUANTITY.equals("0")) {
			cartCont.setVisibility(View.GONE);
		} else {
			cartCont.setVisibility(View.VISIBLE);
		}
		CartCountTxt.setText("" + Constant.ITEMQUANTITY);

		// The grid is filled later, in requestFinished, when action 2 answers "111".
		callService();
	}

	// SLIDING MENU
	private void setBehindView() {
		setBehindContentView(R.layout.menu_slide);
		// transactionFragments also calls toggle(), so the menu changes state here during
		// onCreate.
		transactionFragments(MenuFragment.newInstance(), R.id.menu_slide);
	}

	private void setdata() {
		// A new adapter is made on each call, so it reads the current product list every time.
		productGridAdapter = new ProductGridAdapter(getApplicationContext(), MainActivity.this, receiver);
		productGrid.setAdapter(productGridAdapter);
	}

	private void clickListner() {
		OnClickListener openCart = new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(MainActivity.this, CartActivity.class);
				// CLEAR_TOP reuses a CartActivity already in the back stack and drops the screens
				// above it.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		};
		cartlayout.setOnClickListener(openCart);
		cartlogo.setOnClickListener(openCart);
		menulayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sm.toggle();
			}
		});
		searchlayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(MainActivity.this, SearchActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});
	}

	@Override
	public void requestFinished(String[] response) throws Exception {
		// Code "111" is a product list that was read whole.
		if (response[0].equalsIgnoreCase("111")) {
			setdata();
		}
	}

	public void callService() {
		WebserviceHelper wsh = new WebserviceHelper(receiver, this);
		wsh.setAction(2);
		wsh.execute();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home button opens or closes the menu.
		case android.R.id.home:
			toggle();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public static void showIcons() {
		footerlayout.setVisibility(View.VISIBLE);
		cartlogo.setVisibility(View.VISIBLE);
	}

	public static void hideIcons() {
		footerlayout.setVisibility(View.GONE);
		cartlogo.setVisibility(View.GONE);
	}

	/**
	 * Recomputes the price total and item count of the cart, Globle.forCountTotal, as
	 * SubcategoryActivity.grandTotal does.
	 */
	public static void grandTotal() {
		// The total and quantity are reset first, so an empty cart shows "$ 0" and a hidden badge.
		// If a quantity or price fails to parse, the exception is logged and ITEMQUANTITY stays
		// "0".
		Constant.ITEMQUANTITY = "0";
		total_price.setText("$ " + 0);
		int countTotal = 0;
		try {
			double total = 0;
			for (int i = 0; i < Globle.forCountTotal.size(); i++) {
				total = total
						+ Double.parseDouble(Globle.forCountTotal.get(i).getProduct_quantity())
						* Double.parseDouble(Globle.forCountTotal.get(i).getPrice());
				// Example: quantity 2 at 3.5 plus quantity 1 at 4 gives 11.0. The "##.##" pattern
				// drops trailing zeros, so this shows "$11", and 11.50 would show "$11.5".
				total_price.setText("$" + new DecimalFormat("##.##").format(total));
				Constant.TOTAL_COUNT = total_price.getText().toString();
				// Each quantity is added as a double and the running sum is cast to int, so a
				// fractional part is dropped at every step.
				countTotal = (int) (countTotal + Double.parseDouble(Globle.forCountTotal.get(i).getProduct_quantity()));
			}
			CartCountTxt.setText("" + countTotal);
			Constant.ITEMQUANTITY = "" + countTotal;
		} catch (Exception e) {
			e.printStackTrace();
		}
		cartCont.setVisibility(countTotal == 0 ? View.GONE : View.VISIBLE);
	}

	/**
	 * Rebuilds the grid and totals on every return, so cart changes made elsewhere show here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		try {
			// On first start this runs before action 2 answers, so the grid shows whatever product
			// list is already held until the "111" answer rebuilds it.
			setdata();
			grandTotal();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the contents of layoutId with the fragment and then toggles the menu, so callers
	 * get the menu change too.
	 */
	public void transactionFragments(Fragment fragment, int layoutId) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(layoutId, fragment);
		ft.commit();
		toggle();
	}
}

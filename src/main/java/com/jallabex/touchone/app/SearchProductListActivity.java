/*
 * Search results screen inside a sliding-menu activity. onCreate installs MenuFragment as the
 * behind view, configures the SlidingMenu with sliding disabled, then init reads login data into
 * Constant and sends the webservice request with action 1. requestFinished chains the requests:
 * code "1" sends the search request with action 9, and code "1111" builds the grid adapter through
 * setdata. The header buttons open the search cart, the menu, or the search screen, and both cart
 * buttons clear Constant.CHECK_OUT first.
 */
package com.jallabex.touchone.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallabex.touchone.adapter.SubProductsGridAdapter;
import com.jallabex.touchone.utils.Constant;
import com.jallabex.touchone.utils.RequestReceiver;
import com.jallabex.touchone.utils.WebserviceHelper;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

/**
 * This class use for getting all the info of search product.
 */
public class SearchProductListActivity extends SlidingFragmentActivity implements RequestReceiver {
    LinearLayout cartlayout,menulayout;
    String value,contactno,cardno;
    GridView productGrid;
    SubProductsGridAdapter subProductsGridAdapter;
    RequestReceiver receiver;
    SlidingMenu sm;
    TextView total_price;
    int position;
    String keyvalue;
    LinearLayout searchlayout;
    SharedPreferences sharedPreferences;
    RelativeLayout container;
    boolean doubleBackToExitPressedOnceSearch = false;
    ImageView cartlogo;
    RelativeLayout footerlayout;

    /**
     * Android creates activities through a public no-argument constructor.
     */
    public SearchProductListActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        // The behind view must exist before the SlidingMenu it belongs to is configured below.
        setBehindView();
        sm = getSlidingMenu();
        sm.setShadowWidthRes(R.dimen.shadow_width);
        sm.setShadowDrawable(R.drawable.shadow);
        sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        sm.setFadeDegree(0.35f);
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        // Sliding is disabled here, and the menu opens through sm.toggle from menulayout or the
        // home item.
        sm.setSlidingEnabled(false);
        init();
        clickListner();
    }

    /**
     * This method initialize all the view
     */

    private void init() {
        receiver = this;
        // maintains the login status(User id and contact no)
        sharedPreferences = getSharedPreferences("loginstatus", Context.MODE_PRIVATE);
        // Missing values become ""; Constant.CONTACT is overwritten here and later sent on by
        // SearchDetailActivity.
        Constant.USER_ID = sharedPreferences.getString("user_id", "");
        Constant.CONTACT = sharedPreferences.getString("contact", "");
        menulayout=(LinearLayout)findViewById(R.id.menulayout);
        searchlayout=(LinearLayout)findViewById(R.id.searchlayout);
        cartlayout = (LinearLayout) findViewById(R.id.cartlayout);
        productGrid = (GridView) findViewById(R.id.productGrid);
        cartlogo=(ImageView)findViewById(R.id.cartlogo);
        footerlayout=(RelativeLayout)findViewById(R.id.footerlayout);
        container=(RelativeLayout)findViewById(R.id.container);
        total_price=(TextView)findViewById(R.id.total_price);
        // Action 1 starts the chain: its code "1" sends the search in requestFinished.
        WebserviceHelper helper = new WebserviceHelper(receiver, SearchProductListActivity.this);
        helper.setAction(1);
        helper.execute();
    }

    /**
     * This method call the webservice.
     */
    private void getSearchProduct() {
        // Action 9 is sent only after the action 1 request has returned code "1".
        WebserviceHelper helper = new WebserviceHelper(receiver, SearchProductListActivity.this);
        helper.setAction(9);
        helper.execute();
    }

    /**
     * This method set the menu
     */
    private void setBehindView() {
        setBehindContentView(R.layout.menu_slide);
        transactionFragments(MenuFragment.newInstance(), R.id.menu_slide);
    }

    /**
     * This method sets the adapter on the product grid.
     */
    private void setdata() {
        // The adapter is built only after code "1111" arrives, so the grid stays empty until the
        // search request finishes.
        subProductsGridAdapter = new SubProductsGridAdapter(getApplicationContext(),SearchProductListActivity.this, receiver);
        subProductsGridAdapter.notifyDataSetChanged();
        productGrid.setAdapter(subProductsGridAdapter);
    }

    /**
     * This method handles the click events of all the views.
     */
    private void clickListner() {
        cartlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the cart from this screen clears CHECK_OUT, which SignInActivity sets to
                // true.
                Constant.CHECK_OUT= false;
                Intent intent = new Intent(SearchProductListActivity.this, SearchCartActivity.class);
                // CLEAR_TOP reuses an existing SearchCartActivity in the task instead of stacking
                // a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        menulayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sm.toggle();
            }
        });
        cartlogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Constant.CHECK_OUT= false;
                Intent intent = new Intent(SearchProductListActivity.this, SearchCartActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        searchlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SearchProductListActivity.this,SearchActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    /**
     * This method toggles the sliding menu when the home item is selected.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                toggle();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces whatever is in the container view with the given fragment, commits the transaction,
     * and toggles the sliding menu, so the call from setBehindView also toggles the menu once
     * during onCreate.
     */
    public void transactionFragments(Fragment content, int container) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(container, content);
        transaction.commit();
        toggle();
    }

    @Override
    public void requestFinished(String[] result) throws Exception {
        // Codes are compared ignoring case: "1" starts the search, "1111" fills the grid, and any
        // other code does nothing.
        if (result[0].equalsIgnoreCase("1")) {
            Log.e("","if" + result[0]);
            getSearchProduct();


        } else if (result[0].equalsIgnoreCase("1111")) {
            setdata();

        }

    }

}

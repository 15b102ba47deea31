/*
 * Lists the saved card numbers and returns the chosen one to CartActivity, much like
 * AddCardActivity but with two differences. Adding a card opens SubPKActivity, and the add and
 * back actions attach no extras. Setup reads the login preferences into Constant. When the status
 * is "1", it overwrites the card, contact, total and type fields with the intent extras and
 * prepares a PKFragment from them. The selected index i starts on the current card and follows row
 * taps, so the cart can learn the choice only from Constant.
 */
package com.jallabex.touchone.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jallabex.touchone.adapter.CardViewAdapter;
import com.jallabex.touchone.swipemenulist.SwipeMenuListView;
import com.jallabex.touchone.utils.Constant;
import com.jallabex.touchone.utils.Globle;
import com.jallabex.touchone.utils.RequestReceiver;
import com.jallabex.touchone.utils.Utility;

public class AddCardListActivity extends Activity implements RequestReceiver {
    SharedPreferences sharedPreferences;
    LinearLayout addlayout, addCardLayout, backlayout;
    SwipeMenuListView cardlistview;
    CardViewAdapter cardViewAdapter;
    String status;
    RequestReceiver receiver;
    /**
     * Position in Globle.cardnumverlist of the card written to Constant.CARDNUMBER when addlayout
     * is tapped.
     */
    int i;
    public static String itemname;
    RelativeLayout parentLayout;
    PKFragment pkFragment;
    String contactno, card_no, totalprice, card_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cardlist_activity);
        init();
        clickListner();
    }

    /**
     * init method
     */
    private void init() {
        receiver = this;

        // Absent keys come back as empty strings, so status is never null and an unregistered user
        // takes the Snackbar branch.
        sharedPreferences = getSharedPreferences("loginstatus", Context.MODE_PRIVATE);
        Constant.USER_ID = sharedPreferences.getString("user_id", "");
        Constant.CONTACT = sharedPreferences.getString("contact", "");
        Log.e("", "" + Constant.USER_ID);
        status = sharedPreferences.getString("status", "");

        backlayout = (LinearLayout) findViewById(R.id.backlayout);
        addCardLayout = (LinearLayout) findViewById(R.id.addCardLayout);
        addlayout = (LinearLayout) findViewById(R.id.addlayout);
        cardlistview = (SwipeMenuListView) findViewById(R.id.cardlistview);
        parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
        cardViewAdapter = new CardViewAdapter(this);
        cardlistview.setAdapter(cardViewAdapter);
        cardViewAdapter.notifyDataSetChanged();
        Utility.setListViewHeightBasedOnChildren(cardlistview);

        if (status.equalsIgnoreCase("1")) {
            Constant.CHECK_OUT = true;
            Log.e("if", "" + Constant.USER_ID);
            // When extras exist they win over the preference values; any missing extra sets its
            // Constant field to null.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                contactno = bundle.getString("contact");
                card_no = bundle.getString("cardno");
                totalprice = bundle.getString("total_price");
                card_type = bundle.getString("cardtype");

                Constant.CARD_TYPE = card_type;
                Constant.TOTAL_PRICE = totalprice;
                Constant.CONTACT = contactno;
                Constant.CARDNUMBER = card_no;

                Log.e("bundle if", "" + bundle);
                // The static itemname joins the extras before they become the fragment's
                // arguments; this method does not show the fragment.
                bundle.putString("itemname", itemname);
                pkFragment = new PKFragment();
                pkFragment.setArguments(bundle);
            } else {
                Log.e("bundle else", "" + bundle);
            }
        } else {
            Snackbar.make(parentLayout, "Please Register...", Snackbar.LENGTH_SHORT).show();
            Log.e("else", "" + Constant.USER_ID);
            Constant.CHECK_OUT = false;
        }
        // The list opens on the current card, or on the first when that is not in the list.
        i = Math.max(Globle.cardnumverlist.indexOf(Constant.CARDNUMBER), 0);
    }

    /**
     * click listner
     */
    private void clickListner() {
        // A tapped row becomes the card that addlayout sends.
        cardlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                i = position;
            }
        });
        addlayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The chosen card reaches the cart only through Constant.CARDNUMBER, since no
                // extras are attached. With no card at i, CARDNUMBER keeps its earlier value.
                try {
                    Constant.CARDNUMBER = Globle.cardnumverlist.get(i).toString();
                    Constant.CARD_TYPE = PKFragment.cardType(Constant.CARDNUMBER);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent(AddCardListActivity.this,
                        CartActivity.class);
                // CLEAR_TOP finishes any activities above an existing CartActivity in the task
                // rather than stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        addCardLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Adding a new card opens SubPKActivity, with the slide_up_info animation on
                // entry.
                Intent intent = new Intent(AddCardListActivity.this,
                        SubPKActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_up_info,
                        R.anim.no_change);
            }
        });

        backlayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Back returns to the cart without extras and without applying the selected row,
                // so Constant keeps whatever setup or an earlier add stored.
                Intent intent = new Intent(AddCardListActivity.this,
                        CartActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });
    }

    /**
     * Left empty; nothing in this screen waits on a request.
     */
    @Override
    public void requestFinished(String[] requestNames) throws Exception {

    }
}

/*
 * Lists the saved card numbers and lets the user pick one to pay with, returning the choice to
 * CartActivity. Setup copies the login preferences into Constant. When the status is "1", it
 * overrides the card, contact, total and type fields in Constant with the incoming intent extras
 * and builds a PKFragment from them. The selected index i starts on the current card and follows
 * row taps, and the add action turns it into Constant.CARDNUMBER and CARD_TYPE. Values move
 * between screens through the static Constant and Globle fields as well as intent extras.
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

public class AddCardActivity extends Activity implements RequestReceiver {
    SharedPreferences sharedPreferences;
    LinearLayout addlayout, addCardLayout, backlayout;
    SwipeMenuListView cardlistview;
    CardViewAdapter cardViewAdapter;
    String status;
    RequestReceiver receiver;
    /**
     * Index into Globle.cardnumverlist of the card that addlayout sends.
     */
    int i;
    /**
     * Static; init adds it to the PKFragment arguments under the key "itemname".
     */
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

        // Missing preference keys read as empty strings, so a user with no saved status is never
        // null and goes to the else branch.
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
            // Each extra replaces the Constant value it matches; an absent key gives null, which
            // also replaces the CONTACT read from preferences above.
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
                bundle.putString("itemname", itemname);
                // The fragment is only created and given arguments here; this method does not add
                // it to the screen.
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

                // An empty card list, or one shorter than i, makes get throw; the exception is
                // printed and the cart still opens with the earlier Constant values.
                try {
                    Constant.CARDNUMBER = Globle.cardnumverlist.get(i).toString();
                    Constant.CARD_TYPE = PKFragment.cardType(Constant.CARDNUMBER);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                Intent intent = new Intent(AddCardActivity.this,
                        CartActivity.class);
                // Prefixing with "" turns a null Constant into the text "null", so the cart
                // receives "null" rather than a missing extra.
                intent.putExtra("cardno", "" + Constant.CARDNUMBER);
                intent.putExtra("contact", "" + Constant.CONTACT);
                intent.putExtra("total_price", "" + Constant.TOTAL_PRICE);
                intent.putExtra("cardtype", "" + Constant.CARD_TYPE);
                // CLEAR_TOP finishes any activities above an existing CartActivity in the task
                // instead of stacking a second one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        addCardLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens PKActivity to add a new card, applying the slide_up_info and no_change
                // animations.
                Intent intent = new Intent(AddCardActivity.this,
                        PKActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_up_info,
                        R.anim.no_change);
            }
        });

        backlayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Back returns to the cart with the same extras as the add action except cardtype,
                // and without applying the selected row.
                Intent intent = new Intent(AddCardActivity.this,
                        CartActivity.class);
                intent.putExtra("cardno", "" + Constant.CARDNUMBER);
                intent.putExtra("contact", "" + Constant.CONTACT);
                intent.putExtra("total_price", "" + Constant.TOTAL_PRICE);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });
    }

    /**
     * Required by RequestReceiver and left empty.
     */
    @Override
    public void requestFinished(String[] requestNames) throws Exception {

    }
}

/*
 * Lets the user pick a payment card and hands it to the search cart. It reads login state from the
 * "loginstatus" preferences into Constant and lists cards through CardViewAdapter in a swipe list,
 * tracking the chosen row in i. When status is "1" it copies contact, card number, total price and
 * card type from the intent extras into Constant and prepares a PKFragment with them. Otherwise it
 * shows a register prompt and clears CHECK_OUT. addlayout sends the card at i to
 * SearchCartActivity, addCardLayout opens SearchPKActivity, and back returns to the cart with the
 * current Constant values.
 */
package com.jallabex.touchone.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;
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

public class SearchCardListActivity extends Activity implements RequestReceiver {
    String status;
    LinearLayout addCardLayout,addlayout,backlayout;
    /**
     * Copies of the intent extras; each is also written into Constant.
     */
    String contactno,card_no,totalprice,card_type;
    RequestReceiver receiver;
    CardViewAdapter cardViewAdapter;
    SwipeMenuListView cardlistview;

    RelativeLayout parentLayout;
    SharedPreferences sharedPreferences;
    /**
     * Index into Globle.cardnumverlist of the card that addlayout sends; set in init and changed
     * by row taps.
     */
    int i;
    /**
     * Static, so init copies whatever value was last assigned to it into the PKFragment arguments.
     */
    public static String itemname;
    /**
     * Created only when status is "1" and extras are present; otherwise it stays null.
     */
    PKFragment pkFragment;



    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cardlist_activity);
        init();
        clickListner();
    }

    private void init() {
        receiver = this;
        // Missing keys read as "", which sends status to the register branch.
        sharedPreferences = getSharedPreferences("loginstatus", MODE_PRIVATE);
        Constant.USER_ID = sharedPreferences.getString("user_id", "");
        Constant.CONTACT = sharedPreferences.getString("contact", "");
        Log.e("", "" + Constant.USER_ID);
        status = sharedPreferences.getString("status", "");
        backlayout=(LinearLayout)findViewById(R.id.backlayout);
        addCardLayout= (LinearLayout)findViewById(R.id.addCardLayout);
        addlayout=(LinearLayout)findViewById(R.id.addlayout);
        cardlistview=(SwipeMenuListView)findViewById(R.id.cardlistview);
        parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
        cardViewAdapter=new CardViewAdapter(this);
        cardlistview.setAdapter(cardViewAdapter);
        cardViewAdapter.notifyDataSetChanged();
        Utility.setListViewHeightBasedOnChildren(cardlistview);
        // Only a stored status of "1", in any case, counts as registered.
        if (status.equalsIgnoreCase("1")) {
            Constant.CHECK_OUT = true;
            Log.e("if", "" + Constant.USER_ID);

            Bundle bundle = getIntent().getExtras();
            if (bundle!= null) {

                contactno = bundle.getString("contact");
                card_no = bundle.getString("cardno");
                totalprice = bundle.getString("total_price");
                card_type=bundle.getString("cardtype");
                Constant.CARD_TYPE = card_type;
                Constant.TOTAL_PRICE = totalprice;
                Constant.CONTACT = contactno;
                Constant.CARDNUMBER = card_no;
                // only the extra keys are logged, never the card number itself
                Log.e("bundle if", "" + bundle.keySet());
                bundle.putString("itemname", itemname);

                pkFragment=new PKFragment();
                pkFragment.setArguments(bundle);
            }
            else{
                // The bundle is null on this branch, so the log shows "null" and Constant keeps
                // its earlier card values.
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

    private void clickListner() {
        // A tapped row becomes the card that addlayout sends.
        cardlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is used directly as the index into Globle.cardnumverlist.
                i = position;
            }
        });

        addlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try{
                    // If the list has no card at i, the error is printed and CARDNUMBER keeps its
                    // earlier value.
                    Constant.CARDNUMBER=Globle.cardnumverlist.get(i).toString();
                    // The card type is derived from the number, so the two stay consistent.
                    Constant.CARD_TYPE=PKFragment.cardType(Constant.CARDNUMBER);

                }
                catch (Exception e){
                    e.printStackTrace();
                }
                // The cart is opened even when the lookup failed, using the earlier Constant
                // values.
                Intent iCart=new Intent(SearchCardListActivity.this,SearchCartActivity.class);
                iCart.putExtra("cardno", "" + Constant.CARDNUMBER);
                iCart.putExtra("contact", "" + Constant.CONTACT);
                iCart.putExtra("total_price", "" + Constant.TOTAL_PRICE);
                iCart.putExtra("cardtype", "" + Constant.CARD_TYPE);
                // If SearchCartActivity is already in the task, the activities above it, this one
                // included, are cleared.
                iCart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(iCart);


            }
        });

        addCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent iAddCard=new Intent(SearchCardListActivity.this,SearchPKActivity.class);
                iAddCard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(iAddCard);
                overridePendingTransition(R.anim.slide_up_info,R.anim.no_change);

            }
        });
        backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike addlayout, back does not re-read the list and sends no card type extra.
                Intent iCart=new Intent(SearchCardListActivity.this,SearchCartActivity.class);
                iCart.putExtra("cardno", "" + Constant.CARDNUMBER);
                iCart.putExtra("contact", "" + Constant.CONTACT);
                iCart.putExtra("total_price", "" + Constant.TOTAL_PRICE);
                iCart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(iCart);
            }
        });

    }

    /**
     * No request is started from this screen, so nothing needs handling here.
     */
    @Override
    public void requestFinished(String[] requestArray) throws Exception {

    }
}

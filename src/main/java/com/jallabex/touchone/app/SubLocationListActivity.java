/*
 * Shows a list of sub-locations through SubLocationListAdapter and rebuilds it when the action-13
 * web request succeeds. init first copies the user id, contact and card number from the
 * "loginstatus" preferences into Constant. For a registered user (status "1"), it then overwrites
 * contact, card and order fields in Constant from the intent extras and sets Constant.CHECK_OUT.
 * Only after that does it start the request and attach the adapter, so both are created once
 * Constant is filled. The adapter gets this activity as its RequestReceiver, the same object the
 * helper reports to.
 */
package com.jallabex.touchone.app;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jallabex.touchone.adapter.SubLocationListAdapter;
import com.jallabex.touchone.utils.Constant;
import com.jallabex.touchone.utils.RequestReceiver;
import com.jallabex.touchone.utils.WebserviceHelper;

public class SubLocationListActivity extends Activity implements RequestReceiver {

    ListView location_list;
    SubLocationListAdapter subLocationListAdapter;
    LinearLayout backlayout;
    RelativeLayout parentLayout;
    String status;
    SharedPreferences sharedPreferences;
    String contactno, card_no, totalprice, station_name, datavalue, product_id;
    RequestReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.location_list);
        init();
        clickListner();
    }

    private void init() {
        receiver = this;
        sharedPreferences = getSharedPreferences("loginstatus", MODE_PRIVATE);
        Constant.USER_ID = sharedPreferences.getString("user_id", "");
        Constant.CONTACT = sharedPreferences.getString("contact", "");
        Constant.CARDNUMBER = sharedPreferences.getString("cardno", "");
        status = sharedPreferences.getString("status", "");
        Log.e("", Constant.USER_ID + "");
        location_list = (ListView) findViewById(R.id.location_list);
        parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
        backlayout = (LinearLayout) findViewById(R.id.backlayout);
        // Status "1" marks a registered user. Any other value, including the empty default, shows
        // the register prompt and sets Constant.CHECK_OUT to false.
        if (status.equalsIgnoreCase("1")) {
            Constant.CHECK_OUT = true;
            Log.e("if", Constant.USER_ID + "");
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                contactno = bundle.getString("contact");
                card_no = bundle.getString("cardno");
                totalprice = bundle.getString("total_price");
                station_name = bundle.getString("station_name");
                datavalue = bundle.getString("count_value");
                product_id = bundle.getString("product_id");
                // These extras replace the preference values of Constant.CONTACT and
                // Constant.CARDNUMBER set above. Bundle.getString yields null for a missing key,
                // so an absent extra stores null.
                Constant.PRODUCT_ID = product_id;
                Constant.COUNT_QUANTITY = datavalue;
                Constant.STATION_NAME = station_name;
                Constant.TOTAL_PRICE = totalprice;
                Constant.CONTACT = contactno;
                Constant.CARDNUMBER = card_no;
                Log.e("bundle if", bundle + "");
            } else {
                Log.e("bundle else", bundle + "");
            }
        } else {
            Snackbar.make(parentLayout, "Please Register...", Snackbar.LENGTH_SHORT).show();
            Log.e("else", Constant.USER_ID + "");
            Constant.CHECK_OUT = false;
        }
        // setData runs right after the request is started, so the list is attached before any
        // reply arrives; requestFinished then builds it again.
        CallService();
        setData();

    }

    private void CallService() {
        WebserviceHelper obj_helper = new WebserviceHelper(receiver, SubLocationListActivity.this);
        obj_helper.setAction(13);
        obj_helper.execute();
    }

    private void setData() {
        // Each call builds a new adapter and replaces the one on the list, so repeated calls do
        // not keep earlier adapters attached.
        subLocationListAdapter = new SubLocationListAdapter(getApplicationContext(), this, receiver);
        location_list.setAdapter(subLocationListAdapter);
        subLocationListAdapter.notifyDataSetChanged();

    }

    private void clickListner() {
        backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void requestFinished(String[] response) throws Exception {
        String key = response[0];
        if (key.equals("1")) {
            // On key "1" a fresh adapter is set, and the notify below acts on that new instance.
            // Other keys keep the list as it is.
            setData();
            subLocationListAdapter.notifyDataSetChanged();
        }
    }
}

/*
 * Lists the signed-in user's orders. After setting Constant.USER_ID from the stored login,
 * onCreate starts service action 11, and requestFinished attaches a MyOrderListAdapter only when
 * the answer code is "1".
 */
package com.jallabex.touchone.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jallabex.touchone.adapter.MyOrderListAdapter;
import com.jallabex.touchone.utils.Constant;
import com.jallabex.touchone.utils.RequestReceiver;
import com.jallabex.touchone.utils.WebserviceHelper;

/**
 * The signed-in user's orders (service action 11), each with reorder and cancel.
 */
public class HistoryActivity extends Activity implements RequestReceiver {

    ListView historyList;
    LinearLayout backlayout;
    RequestReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.history_list);
        receiver = this;
        Constant.USER_ID = getSharedPreferences("loginstatus", MODE_PRIVATE).getString("user_id", "");
        historyList = (ListView) findViewById(R.id.historyList);
        backlayout = (LinearLayout) findViewById(R.id.backlayout);
        backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // This request runs only once, when the screen is created, so the list is not refreshed on
        // return.
        WebserviceHelper obj_helper = new WebserviceHelper(receiver, HistoryActivity.this);
        obj_helper.setAction(11);
        obj_helper.execute();
    }

    @Override
    public void requestFinished(String[] response) throws Exception {
        if (response[0].equals("1")) {
            // The adapter gets both the application context and this activity.
            historyList.setAdapter(new MyOrderListAdapter(getApplicationContext(), this));
        }
    }
}

/*
 * Loads the pick-up stations with service action 13 and lists them once the answer code is "1". A
 * tap reads the station title from Globle.stationDTOs at the tapped position, so that list must be
 * in the same order as the rows shown. Whether the screen was started with extras decides where
 * the title goes. In both cases the screen then finishes.
 */
package com.jallabex.touchone.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jallabex.touchone.adapter.LocationListAdapter;
import com.jallabex.touchone.utils.Globle;
import com.jallabex.touchone.utils.RequestReceiver;
import com.jallabex.touchone.utils.WebserviceHelper;

/**
 * Pick-up stations (service action 13). A tapped station is stored under "address" in the
 * "loginstatus" preferences, where the cart reads its station, and shown in the cart; for the
 * search cart, which starts this screen with extras, it goes back as its "station_name" extra.
 */
public class LocationListActivity extends Activity implements RequestReceiver {

    ListView location_list;
    LocationListAdapter locationListAdapter;
    LinearLayout backlayout;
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
        location_list = (ListView) findViewById(R.id.location_list);
        backlayout = (LinearLayout) findViewById(R.id.backlayout);
        CallService();
    }

    private void CallService() {
        WebserviceHelper obj_helper = new WebserviceHelper(receiver, LocationListActivity.this);
        obj_helper.setAction(13);
        obj_helper.execute();
    }

    private void clickListner() {
        backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        location_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is used directly as an index into Globle.stationDTOs.
                String station = Globle.stationDTOs.get(position).getPost_title();
                // Extras are present only when a caller put some in. Without them the choice is
                // stored instead.
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    // SearchCartActivity sends its values along and takes the station back with them.
                    Intent intent = new Intent(LocationListActivity.this, SearchCartActivity.class);
                    intent.putExtras(extras);
                    intent.putExtra("station_name", station);
                    // CLEAR_TOP returns to an existing SearchCartActivity lower in the back stack
                    // and removes the screens above it, instead of stacking a second copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    // commit() writes the preference synchronously, so the cart sees the new
                    // address as soon as it reads it.
                    getSharedPreferences("loginstatus", MODE_PRIVATE).edit().putString("address", station).commit();
                    // Only a CartActivity that has been created has a station field to update.
                    if (CartActivity.stationaname != null) {
                        CartActivity.setlocationEdit(station);
                    }
                }
                // The screen is closed after either branch.
                finish();
            }
        });
    }

    @Override
    public void requestFinished(String[] response) throws Exception {
        if (response[0].equals("1")) {
            // The adapter gets this activity and the receiver as well as the application context.
            locationListAdapter = new LocationListAdapter(getApplicationContext(), this, receiver);
            location_list.setAdapter(locationListAdapter);
        }
    }
}

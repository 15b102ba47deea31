/*
 * Entry screen that sends the user on to MainActivity once the web service accepts them. init
 * reads "status" from the "loginstatus" preferences, asks for location permission if it is not yet
 * held, and creates a TrackGPS instance. When the stored status is "1", init fires the action-1
 * request at once; otherwise the request waits for a tap on the create-account layout.
 * WebserviceHelper reports back through requestFinished, because this activity passes itself in as
 * the RequestReceiver.
 */
package com.jallabex.touchone.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.jallabex.touchone.utils.MarshMallowPermission;
import com.jallabex.touchone.utils.RequestReceiver;
import com.jallabex.touchone.utils.TrackGPS;
import com.jallabex.touchone.utils.WebserviceHelper;

public class StartActivity extends Activity implements RequestReceiver {

    LinearLayout createacclayout;

    private static final int MY_REQUEST_CODE = 200;


    SharedPreferences sharedPreferences;
    String status;
    MarshMallowPermission marshMallowPermission;
    TrackGPS trackGPS;
    double latitude;
    double longitude;
    RequestReceiver receiver;
    private final static int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 400;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_start);
        init();
        clickListener();
    }

    private void init() {
        // The helper built in GetService is handed this alias, so its reply comes back to
        // requestFinished on this activity.
        receiver = this;
        marshMallowPermission = new MarshMallowPermission(this);
        sharedPreferences = getSharedPreferences("loginstatus", MODE_PRIVATE);
        status = sharedPreferences.getString("status", "");

        if (!marshMallowPermission.checkPermissionForLocation()) {
            marshMallowPermission.requestPermissionForLocation();
        }
        trackGPS = new TrackGPS(StartActivity.this);
        createacclayout = (LinearLayout) findViewById(R.id.createacclayout);

        // A stored status of "1" skips the tap, so the request starts during onCreate. The empty
        // default "" never matches.
        if (status.equalsIgnoreCase("1")) {
            GetService();
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MarshMallowPermission.LOCATION_PERMISSION_REQUEST_CODE:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void GetService() {
        WebserviceHelper obj_helper = new WebserviceHelper(receiver, StartActivity.this);
        obj_helper.setAction(1);
        obj_helper.execute();
    }

    private void clickListener() {
        createacclayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetService();
            }
        });

    }

    @Override
    public void requestFinished(String[] response) throws Exception {
        String key = response[0];
        // Any key other than "1" leaves the user on this screen with no message.
        if (key.equals("1")) {
            Intent intent = new Intent(StartActivity.this, MainActivity.class);
            // NEW_TASK with CLEAR_TASK empties the task before MainActivity starts, so Back from
            // MainActivity cannot return here. finish() ends this instance as well.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }
}

/*
 * Shows the splash layout and then, on a background thread, waits three seconds before starting
 * MainActivity in a fresh task and finishing itself.
 */
package com.jallabex.touchone.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

/**
 * This class use for Splash screen
 */
public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash_activity);
        Thread timerThread = new Thread() {
            public void run() {
                try {
                    sleep(3000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {

                    Intent mainActivity = new Intent(SplashActivity.this, MainActivity.class);
                    // NEW_TASK with CLEAR_TASK removes the splash and any other activity from the
                    // task, so Back from MainActivity does not return here.
                    mainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(mainActivity);
                    finish();
                }
            }
        };
        timerThread.start();
    }

}

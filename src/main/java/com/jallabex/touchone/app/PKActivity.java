/*
 * Shows a screen with no title bar and the soft keyboard hidden, and on API 21 and above a custom
 * status bar colour. On first creation it adds a PKFragment to the fragment_holder container under
 * the tag "CardFragment".
 */
package com.jallabex.touchone.app;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.view.WindowManager;

public class PKActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView, or the window throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        //status bar clr starts
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            // setStatusBarColor has effect only when the window draws the system bar backgrounds,
            // so this flag is added first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#3c92ca"));
        }
        //status bar clr ends

        setContentView(R.layout.activity_pk);
        // A recreated screen gets its form back from the saved state, so it adds none.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            PKFragment cardFragment = new PKFragment();
            transaction.add(R.id.fragment_holder, cardFragment, "CardFragment");
            transaction.commit();
        }
    }
}

/*
 * Sign-in form whose two buttons only set Constant.CHECK_OUT: the sign-in button sets it true and
 * opens CartActivity without reading the email or password fields, and the close button sets it
 * false and finishes this screen.
 */
package com.jallabex.touchone.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jallabex.touchone.utils.Constant;

public class SignInActivity extends Activity {
    EditText email, password;
    LinearLayout signinlayout, closelayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_in);
        init();
        clickListner();

    }

    private void init() {
        signinlayout = (LinearLayout) findViewById(R.id.signinlayout);
        closelayout = (LinearLayout) findViewById(R.id.closelayout);
        email = (EditText) findViewById(R.id.email);
        password = (EditText) findViewById(R.id.password);

    }

    private void clickListner() {
        signinlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CHECK_OUT is set before CartActivity starts, so the cart sees the checkout state
                // on creation.
                Constant.CHECK_OUT=true;
                Intent intent = new Intent(SignInActivity.this, CartActivity.class);
                startActivity(intent);
            }
        });
        closelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Constant.CHECK_OUT= false;
                finish();

            }
        });
    }
}

/*
 * Loads the signed-in user's profile into editable fields, saves edited address fields, and
 * changes the password, each through one web-service action. Request values travel through static
 * Constant fields, which each click handler fills just before it calls callService. Every answer
 * comes back to requestFinished, which tells the three outcomes apart by the code in response[0].
 * The profile is requested once, when the screen is created.
 */
package com.jallabex.touchone.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jallabex.touchone.dto.ProfileDTO;
import com.jallabex.touchone.utils.Constant;
import com.jallabex.touchone.utils.Globle;
import com.jallabex.touchone.utils.RequestReceiver;
import com.jallabex.touchone.utils.WebserviceHelper;

/**
 * Account details of the signed-in user: the profile and address (service actions 6 and 8) and
 * the password change (action 16).
 */
public class AccountActivity extends Activity implements RequestReceiver {

    EditText name, company, city, country, postcode, address1, address2, oldPassword, newPassword;
    LinearLayout backlayout, savelayout, changelayout;
    RelativeLayout parentLayout;
    RequestReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.account_detail);
        init();
        clickListner();
    }

    private void init() {
        receiver = this;
        // The stored login id is copied into Constant.USER_ID before the profile request in init()
        // goes out. With no stored login it is the empty string.
        Constant.USER_ID = getSharedPreferences("loginstatus", MODE_PRIVATE).getString("user_id", "");
        name = (EditText) findViewById(R.id.name);
        company = (EditText) findViewById(R.id.company);
        city = (EditText) findViewById(R.id.city);
        country = (EditText) findViewById(R.id.country);
        postcode = (EditText) findViewById(R.id.postcode);
        address1 = (EditText) findViewById(R.id.address1);
        address2 = (EditText) findViewById(R.id.address2);
        oldPassword = (EditText) findViewById(R.id.oldPassword);
        newPassword = (EditText) findViewById(R.id.newPassword);
        backlayout = (LinearLayout) findViewById(R.id.backlayout);
        savelayout = (LinearLayout) findViewById(R.id.savelayout);
        changelayout = (LinearLayout) findViewById(R.id.changelayout);
        parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
        // The answer to this load arrives as code "0001" in requestFinished, which fills the
        // fields from Globle.profileDTOs.
        callService(6);
    }

    private void callService(int action) {
        // Each call builds a new helper that reports to this activity through receiver.
        WebserviceHelper helper = new WebserviceHelper(receiver, AccountActivity.this);
        helper.setAction(action);
        helper.execute();
    }

    private void clickListner() {
        backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        savelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The edited values are put into Constant before action 8 starts. Empty fields are
                // sent as empty strings, not rejected.
                Constant.NAME = name.getText().toString();
                Constant.COMPANY = company.getText().toString();
                Constant.CITY = city.getText().toString();
                Constant.COUNTRY = country.getText().toString();
                Constant.POSTCODE = postcode.getText().toString();
                Constant.ADDRESS1 = address1.getText().toString();
                Constant.ADDRESS2 = address2.getText().toString();
                callService(8);
            }
        });
        changelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The old password is checked first, so with both fields empty only "Enter Old
                // Password" is shown.
                if (oldPassword.getText().length() == 0) {
                    Snackbar.make(parentLayout, "Enter Old Password", Snackbar.LENGTH_SHORT).show();
                } else if (newPassword.getText().length() == 0) {
                    Snackbar.make(parentLayout, "Enter New Password", Snackbar.LENGTH_SHORT).show();
                } else {
                    Constant.OLD_PASSWORD = oldPassword.getText().toString();
                    Constant.NEW_PASSWORD = newPassword.getText().toString();
                    callService(16);
                }
            }
        });
    }

    @Override
    public void requestFinished(String[] response) throws Exception {
        // Only the first profile in Globle.profileDTOs is shown.
        if (response[0].equals("0001")) {
            ProfileDTO profile = Globle.profileDTOs.get(0);
            name.setText(profile.getName());
            company.setText(profile.getCompany());
            city.setText(profile.getCity());
            country.setText(profile.getCountry());
            postcode.setText(profile.getPostcode());
            address1.setText(profile.getAddress1());
            address2.setText(profile.getAddress2());
        } else if (response[0].equals("301")) {
            Snackbar.make(parentLayout, "Address saved successfully..", Snackbar.LENGTH_SHORT).show();
        } else if (response[0].equals("101")) {
            oldPassword.setText("");
            newPassword.setText("");
            Snackbar.make(parentLayout, "Password changed successfully..", Snackbar.LENGTH_SHORT).show();
        } else if (response[0].startsWith("10")) {
            Snackbar.make(parentLayout, "" + response[1], Snackbar.LENGTH_SHORT).show();
        }
    }
}

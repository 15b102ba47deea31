/*
 * Robolectric tests that drive AccountActivity against the server. Each signs in a fresh account,
 * waits for the profile to load asynchronously, edits fields, and checks both the snackbar replies
 * and the values shown after reloading. The helper opens the screen only once the name field is
 * filled, so the assertions never race the first fetch.
 */
package com.jallabex.touchone.app;

import android.app.Dialog;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * Account details (AccountActivity): profile and address, password change.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ShopTest {

    /**
     * A non-empty name shows that the profile request has returned and filled the form; reading
     * the fields any earlier would see blanks.
     */
    static AccountActivity openAccount() throws Exception {
        final AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        final EditText name = account.findViewById(R.id.name);
        waitFor(() -> name.getText().length() > 0);
        return account;
    }

    static void type(AccountActivity account, int id, String text) {
        ((EditText) account.findViewById(id)).setText(text);
    }

    static String field(AccountActivity account, int id) {
        return ((EditText) account.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsShowSavedAddressAfterReopening() throws Exception {
        signIn(newEmail());
        AccountActivity account = openAccount();
        assertEquals("Ada Lovelace", field(account, R.id.name));
        assertEquals("", field(account, R.id.city));

        type(account, R.id.company, "Analytical Engines");
        type(account, R.id.city, "London");
        type(account, R.id.postcode, "W1");
        type(account, R.id.address1, "12 St James Square");
        click(account, R.id.savelayout);
        waitFor(() -> "Address saved successfully..".equals(snackbar(account)));

        // A new activity instance loads again from the server, so matching values prove the
        // address was stored there, not merely kept in the old form.
        AccountActivity again = openAccount();
        assertEquals("Analytical Engines", field(again, R.id.company));
        assertEquals("London", field(again, R.id.city));
        assertEquals("12 St James Square", field(again, R.id.address1));
    }

    @Test
    public void passwordChangeRefusesAWrongOldPasswordThenSignsInWithTheNewOne() throws Exception {
        String email = newEmail();
        signIn(email);
        AccountActivity account = openAccount();
        click(account, R.id.changelayout);
        // With both password fields empty, the screen refuses at once, so the snackbar can be read
        // without waiting.
        assertEquals("Enter Old Password", snackbar(account));

        type(account, R.id.oldPassword, "wrong");
        type(account, R.id.newPassword, "secret2");
        click(account, R.id.changelayout);
        waitFor(() -> "Old password is not correct".equals(snackbar(account)));

        type(account, R.id.oldPassword, "secret1");
        click(account, R.id.changelayout);
        waitFor(() -> "Password changed successfully..".equals(snackbar(account)));

        // Clearing the loginstatus preferences signs the app out locally, so the dialog login that
        // follows proves the server accepts the new password.
        getLoginStatusCleared();
        CartActivity cart = CheckoutTest.openCart();
        Dialog dialog = CheckoutTest.openDialog(cart, R.id.signinlayout);
        CheckoutTest.type(dialog, R.id.email, email);
        CheckoutTest.type(dialog, R.id.password, "secret2");
        click(dialog, R.id.sign_inlayout);
        waitFor(() -> CheckoutTest.loginStatus().equals("1"));
    }

    private static void getLoginStatusCleared() {
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("loginstatus", 0).edit().clear().commit();
    }
}

/*
 * Base for the Robolectric screen tests: starts ShopServer once per class, resets the static cart
 * and flag fields in Globle and Constant before every test, and offers helpers that tap views,
 * read the snackbar, fetch the latest dialog and started intents, and wait for replies. Results
 * reach the app through the paused main looper, so every helper idles it, and waitFor keeps idling
 * it until a condition holds. Tests depend on this order: the server, then the reset, then the
 * screen.
 */
package com.jallabex.touchone.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallabex.touchone.utils.Constant;
import com.jallabex.touchone.utils.Globle;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import shopserver.ShopServer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the screen tests share: the stand-in shop server on the port that Constant names, a clean
 * cart and sign-in, and waits for the app's requests to come back.
 */
public abstract class ShopTest {

    /**
     * Counter that, together with System.nanoTime, keeps each newEmail unique within and across
     * runs, so registering never meets an email that is already registered.
     */
    private static int emails;

    @BeforeClass
    public static void startServer() throws Exception {
        // Fails the whole class before any screen makes a request if the server can't start.
        assertTrue("the stand-in shop server could not start", ShopServer.startForTests());
    }

    @Before
    public void cleanState() {
        // These statics outlive each test, so a cart line or a card type left by one test would
        // change the next; only the fields listed are reset, and others such as CHECK_OUT or
        // KEYWORD keep what the last test set.
        Globle.forCountTotal.clear();
        Globle.cardnumverlist.clear();
        Constant.ITEMQUANTITY = "0";
        Constant.TOTAL_COUNT = "0.0";
        Constant.TIPS = "0";
        Constant.PASSWORDFLAG = false;
        Constant.CHECK_BOX = false;
        Constant.HISTORY_CHEK = false;
        Constant.SEARCHFLAG = false;
        Constant.CARD_TYPE = "";
        Constant.CARDNUMBER = "";
    }

    /** Runs the main looper until the condition holds, as replies arrive from the server. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Deadline of 15 seconds; each round idles the looper, checks the condition, then sleeps
        // 20 ms so the request threads can progress.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Lets every request started so far come back. */
    public static void settle() throws Exception {
        // Ten rounds of 30 ms sleep and idle, about 300 ms in all; it is a fixed wait rather than
        // a condition, so a slower reply can still be pending afterwards.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static String newEmail() {
        // The third call, for example, gives "shopper3." plus the current nanoTime and
        // "@example.com".
        return "shopper" + (++emails) + "." + System.nanoTime() + "@example.com";
    }

    /** Signs a new account in as the cart's requestFinished saves a sign-in. */
    public static String signIn(String email) {
        Context context = RuntimeEnvironment.getApplication();
        // Writes the preferences the app reads as signed in: status 1, the server's user_id, email
        // and contact; commit writes synchronously, so a screen built next sees them.
        context.getSharedPreferences("loginstatus", 0).edit().putString("status", "1")
                .putString("user_id", registeredUserId(email)).putString("email", email)
                .putString("contact", "5551234567").commit();
        return context.getSharedPreferences("loginstatus", 0).getString("user_id", "");
    }

    static String registeredUserId(String email) {
        try {
            // Posts the register form straight to GET_REGISTER_URL, outside the app, and reads the
            // first reply line as JSON holding data.user_id; any failure becomes an
            // AssertionError.
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(Constant.GET_REGISTER_URL).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(("email=" + java.net.URLEncoder.encode(email, "UTF-8")
                    + "&password=secret1&contact=5551234567&first_name=Ada&last_name=Lovelace").getBytes("UTF-8"));
            String reply = new java.util.Scanner(c.getInputStream(), "UTF-8").nextLine();
            return new org.json.JSONObject(reply).getJSONObject("data").getString("user_id");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static void click(Activity activity, int id) {
        // performClick returns false when no click listener ran, so the assert catches a tap on a
        // view without a handler; idling then runs what the click posted.
        assertTrue(activity.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Dialog dialog, int id) {
        assertTrue(dialog.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the snackbar shown in the screen, or null. */
    public static String snackbar(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        View view = find(activity.getWindow().getDecorView(), android.support.design.R.id.snackbar_text);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    private static View find(View view, int id) {
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Children are scanned last to first, so where several views share the id, one added
            // later to the same parent is found first.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static Dialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        // ShadowDialog only knows dialogs already shown, so the looper is idled first to let a
        // pending show run.
        return ShadowDialog.getLatestDialog();
    }

    public static Intent nextStarted(Activity activity) {
        // Takes the next started intent off the activity's queue, so each call moves on; null once
        // none is left.
        return shadowOf(activity).getNextStartedActivity();
    }
}

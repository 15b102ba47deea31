/*
 * Exercises CartActivity's checkout end to end under Robolectric: its sign-in, registration and
 * forgot-password dialogs, profile photo picking, the pick-up station, order validation, the
 * PayPal result, and the order history with reorder. Helpers open a cart once its service charge
 * has loaded, fill the registration dialog with valid values, and build ProductDTO cart lines.
 * readyCart combines sign-in, a stored pick-up address, cart lines and accepted terms so that an
 * order can proceed. Login is observed through the "status" key of the "loginstatus" preferences,
 * and cart contents through Globle.forCountTotal, which tests fill before opening the cart.
 * Replies that arrive later are awaited with waitFor rather than read at once.
 */
package com.jallabex.touchone.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jallabex.touchone.dto.ProductDTO;
import com.jallabex.touchone.utils.Constant;
import com.jallabex.touchone.utils.Globle;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.paypal.android.sdk.payments.ProofOfPayment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Constructor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Checkout from CartActivity: its sign-in and registration dialogs, the pick-up station, the
 * order and PayPal, and the order history.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest extends ShopTest {

    static CartActivity openCart() throws Exception {
        final CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        final TextView charge = cart.findViewById(R.id.service_charge);
        // The cart is handed back only after the service charge reads $1.50, so callers start from
        // a cart whose charge has loaded.
        waitFor(() -> charge.getText().toString().equals("$1.50"));
        return cart;
    }

    static String loginStatus() {
        // Mode 0 is Context.MODE_PRIVATE. An empty result means no login was recorded, which tests
        // assert after refused attempts.
        return RuntimeEnvironment.getApplication().getSharedPreferences("loginstatus", 0).getString("status", "");
    }

    static Dialog openDialog(Activity activity, int control) {
        click(activity, control);
        // This relies on the click having just shown a dialog, since the latest dialog is what
        // gets returned.
        return latestDialog();
    }

    static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /**
     * Every field gets a valid value and the terms box is ticked, so a test can change a single
     * field to reach a single check.
     */
    static Dialog registerForm(CartActivity cart, String email) {
        Dialog form = openDialog(cart, R.id.registerlayout);
        type(form, R.id.fname, "Ada");
        type(form, R.id.lname, "Lovelace");
        type(form, R.id.contact, "5551234567");
        type(form, R.id.email, email);
        type(form, R.id.password, "secret1");
        ((CheckBox) form.findViewById(R.id.acceptTerm)).setChecked(true);
        return form;
    }

    /**
     * Only id, price and quantity are set; the other fields keep their defaults.
     */
    static ProductDTO product(String id, String price, String quantity) {
        ProductDTO product = new ProductDTO();
        product.setId(id);
        product.setPrice(price);
        product.setProduct_quantity(quantity);
        return product;
    }

    @Test
    public void registerThenTakenEmailShowsTheServersMessage() throws Exception {
        CartActivity cart = openCart();
        // Opening the cart while signed out shows the login prompt.
        assertEquals("Please Login...", snackbar(cart));
        String email = newEmail();
        click(registerForm(cart, email), R.id.createlayout);
        // Success is detected through the stored status becoming "1".
        waitFor(() -> loginStatus().equals("1"));
        assertEquals("Registration successfull..", snackbar(cart));

        // Registering the same email a second time shows the server's refusal message.
        click(registerForm(cart, email), R.id.createlayout);
        waitFor(() -> "Email is already registered".equals(snackbar(cart)));
    }

    @Test
    public void registrationChecksEachFieldInOrder() throws Exception {
        CartActivity cart = openCart();
        // The form starts with three bad fields: a blank first name, a five-digit contact and a
        // malformed email. Each click reports only the first failing check, so fixing them one by
        // one walks through the messages in this order: first name, contact, email, terms.
        Dialog form = registerForm(cart, "not-an-email");
        type(form, R.id.contact, "12345");
        type(form, R.id.fname, "");
        click(form, R.id.createlayout);
        assertEquals("Enter First Name", snackbar(cart));
        type(form, R.id.fname, "Ada");
        click(form, R.id.createlayout);
        assertEquals("Enter Correct Contact No.", snackbar(cart));
        type(form, R.id.contact, "5551234567");
        click(form, R.id.createlayout);
        assertEquals("Enter Correct Email", snackbar(cart));
        type(form, R.id.email, newEmail());
        ((CheckBox) form.findViewById(R.id.acceptTerm)).setChecked(false);
        click(form, R.id.createlayout);
        assertEquals("Please Checked terms and conditions...!", snackbar(cart));
        // None of the refused attempts recorded a login.
        assertEquals("", loginStatus());
    }

    @Test
    public void profilePhotoNeedsStoragePermissionThenOffersCameraAndGallery() throws Exception {
        CartActivity cart = openCart();
        Dialog form = registerForm(cart, newEmail());
        click(form, R.id.addphoto);
        // Without storage permission, the first tap requests exactly one permission instead of
        // showing the chooser.
        assertEquals(1, shadowOf(cart).getLastRequestedPermission().requestedPermissions.length);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once the permission is granted, the same tap shows the camera and gallery dialog.
        click(form, R.id.addphoto);
        Dialog choose = latestDialog();
        click(choose, R.id.gallaryPic);
        ShadowActivity.IntentForResult pick = shadowOf(cart).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The gallery pick uses ACTION_PICK with request code 2, and the result tests below
        // deliver code 2 as well.
        assertEquals(2, pick.requestCode);
    }

    /** The gallery's answer: a picked image whose file path the DATA column holds. */
    public static class Gallery extends android.content.ContentProvider {
        /**
         * This is static so a test can set it before Robolectric creates the provider. Null yields
         * a row with no file path.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] columns, String selection, String[] args, String order) {
            // The cursor ignores uri, columns and selection, so every query gets the same single
            // row holding path.
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[]{android.provider.MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(android.net.Uri uri) {
            // Every uri reports image/png.
            return "image/png";
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            // Writes are ignored; insert returns null, and delete and update report zero rows.
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void registrationSendsThePhotoPickedFromTheGallery() throws Exception {
        // A real temporary file with a .png suffix, so the path the provider returns points at an
        // existing file.
        java.io.File photo = java.io.File.createTempFile("profile", ".png");
        java.nio.file.Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        Gallery.path = photo.getAbsolutePath();
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CartActivity cart = openCart();
        Dialog form = registerForm(cart, newEmail());
        click(form, R.id.addphoto);
        click(latestDialog(), R.id.gallaryPic);
        ShadowActivity.IntentForResult pick = shadowOf(cart).getNextStartedActivityForResult();
        // A RESULT_OK answer to the pick intent carries a URI the provider resolves to the file
        // path. The cart stores that path in Constant.PROFILE_IMAGE.
        shadowOf(cart).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.parse("content://gallery/images/1")));
        assertEquals(photo.getAbsolutePath(), Constant.PROFILE_IMAGE);
        click(form, R.id.createlayout);
        waitFor(() -> loginStatus().equals("1"));
        // The registered profile's image ends in .png, which ties the picked file to the
        // registration.
        assertTrue(Globle.profileDTOs.get(0).getImage().endsWith(".png"));
    }

    @Test
    public void galleryAnswerWithoutAFilePathLeavesEachCartOpen() throws Exception {
        Gallery.path = null;
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        // All three cart screens get the same check, since each one handles request code 2 on its
        // own.
        for (Class<? extends Activity> screen : java.util.Arrays.asList(CartActivity.class, SearchCartActivity.class, RepeatCartActivity.class)) {
            Activity cart = Robolectric.buildActivity(screen).setup().get();
            // callOnActivityResult calls onActivityResult directly, without a started pick, using
            // the gallery's request code 2.
            shadowOf(cart).callOnActivityResult(2, Activity.RESULT_OK,
                    new Intent().setData(android.net.Uri.parse("content://gallery/images/1")));
            // A path that does not resolve leaves the screen open rather than finishing it.
            assertFalse(cart.isFinishing());
        }
    }

    @Test
    public void signInWrongPasswordThenRightOneAndOrderAtOnceIsInTheHistory() throws Exception {
        String email = newEmail();
        // The account is created before the cart opens; the second sign-in below succeeds with
        // secret1.
        registeredUserId(email);
        // A single line (id 101, price 2, quantity 1) is added before the cart opens, so the order
        // check for a non-empty cart passes.
        Globle.forCountTotal.add(product("101", "2", "1"));
        final CartActivity cart = openCart();
        Dialog dialog = openDialog(cart, R.id.signinlayout);
        type(dialog, R.id.email, email);
        type(dialog, R.id.password, "wrong");
        click(dialog, R.id.sign_inlayout);
        // A wrong password shows the server's message and records no login.
        waitFor(() -> "Invalid email or password".equals(snackbar(cart)));
        assertEquals("", loginStatus());

        dialog = openDialog(cart, R.id.signinlayout);
        type(dialog, R.id.email, email);
        type(dialog, R.id.password, "secret1");
        click(dialog, R.id.sign_inlayout);
        waitFor(() -> loginStatus().equals("1"));
        assertEquals("Login successfull...!", snackbar(cart));

        ((EditText) cart.findViewById(R.id.mobileno)).setText("5551234567");
        ((EditText) cart.findViewById(R.id.stationaname)).setText("Central Station");
        ((CheckBox) cart.findViewById(R.id.acceptTerm)).setChecked(true);
        // Payment is never completed here, yet the history shows one order. The order is therefore
        // recorded before the activity started for result gets an answer.
        click(cart, R.id.orderlayout);
        waitFor(() -> shadowOf(cart).peekNextStartedActivityForResult() != null);
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        final ListView orders = history.findViewById(R.id.historyList);
        waitFor(() -> orders.getAdapter() != null && orders.getAdapter().getCount() == 1);
    }

    @Test
    public void forgotPasswordSendsTheTypedEmailOnceShowsTheReplyAndKeepsTheCart() throws Exception {
        String email = newEmail();
        registeredUserId(email);
        // EMAIL is seeded with a different value to show that the forgot-password submit replaces
        // it with the typed email.
        Constant.EMAIL = "earlier@example.com";
        Globle.forCountTotal.add(product("101", "2", "1"));
        final CartActivity cart = openCart();
        Dialog dialog = openDialog(cart, R.id.signinlayout);
        // Forgot-password turns the same dialog into a submit form, so sign_inlayout now sends the
        // reset request.
        click(dialog, R.id.forgotPassword);
        assertEquals("SUBMIT", ((TextView) dialog.findViewById(R.id.buttonTxt)).getText().toString());
        type(dialog, R.id.email, email);
        click(dialog, R.id.sign_inlayout);
        assertEquals(email, Constant.EMAIL);
        waitFor(() -> "A new password has been sent to your email".equals(snackbar(cart)));
        // The cart line survives the reset request.
        assertEquals(1, Globle.forCountTotal.size());

        // A fresh dialog then signs in with the same password, which still works afterwards.
        dialog = openDialog(cart, R.id.signinlayout);
        type(dialog, R.id.email, email);
        type(dialog, R.id.password, "secret1");
        click(dialog, R.id.sign_inlayout);
        waitFor(() -> loginStatus().equals("1"));
    }

    @Test
    public void pickedStationShowsInTheCart() throws Exception {
        CartActivity cart = openCart();
        click(cart, R.id.locationlayout);
        Intent started = nextStarted(cart);
        assertEquals(LocationListActivity.class.getName(), started.getComponent().getClassName());
        LocationListActivity stations = Robolectric.buildActivity(LocationListActivity.class, started).setup().get();
        final ListView list = stations.findViewById(R.id.location_list);
        // Three stations load; position 1 is North Station.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // The pick writes the name into the open cart's field and into the "address" key of
        // CartActivity.sharedPreferences, then finishes the list. The cart is updated without any
        // activity result.
        assertEquals("North Station", ((EditText) cart.findViewById(R.id.stationaname)).getText().toString());
        assertEquals("North Station", CartActivity.sharedPreferences.getString("address", ""));
        assertTrue(stations.isFinishing());
    }

    @Test
    public void orderChecksComeInOrder() throws Exception {
        // Order checks run in this order: login, non-empty cart, mobile number, station, terms.
        // Each fix exposes the next message.
        CartActivity cart = openCart();
        click(cart, R.id.orderlayout);
        assertEquals("Please Login first to place order.!", snackbar(cart));
        signIn(newEmail());
        click(cart, R.id.orderlayout);
        assertEquals("Select something to order.!", snackbar(cart));
        Globle.forCountTotal.add(product("301", "1.2", "1"));
        ((EditText) cart.findViewById(R.id.mobileno)).setText("");
        click(cart, R.id.orderlayout);
        assertEquals("Enter mobile number.!", snackbar(cart));
        ((EditText) cart.findViewById(R.id.mobileno)).setText("5551234567");
        click(cart, R.id.orderlayout);
        assertEquals("Enter pick location.!", snackbar(cart));
        ((EditText) cart.findViewById(R.id.stationaname)).setText("Central Station");
        click(cart, R.id.orderlayout);
        assertEquals("Please Checked terms and conditions...!", snackbar(cart));
    }

    static CartActivity readyCart(ProductDTO... products) throws Exception {
        signIn(newEmail());
        RuntimeEnvironment.getApplication().getSharedPreferences("loginstatus", 0).edit()
                .putString("address", "Central Station").commit();
        for (ProductDTO product : products) {
            Globle.forCountTotal.add(product);
        }
        CartActivity cart = openCart();
        ((CheckBox) cart.findViewById(R.id.acceptTerm)).setChecked(true);
        return cart;
    }

    @Test
    public void orderShortOfStockShowsTheDialogNamingTheProduct() throws Exception {
        // The croissant line (id 202) asks for 5, which is more than is in stock, while the milk
        // line is fine.
        CartActivity cart = readyCart(product("202", "2.5", "5"), product("301", "1.2", "1"));
        click(cart, R.id.orderlayout);
        waitFor(() -> latestDialog().findViewById(R.id.messageTxt) != null);
        String message = ((TextView) latestDialog().findViewById(R.id.messageTxt)).getText().toString();
        assertTrue(message, message.startsWith("The quantity of the CROISSANT,  you have select is out of stock."));
        // No activity was started for result, so payment never began for the short order.
        assertTrue(shadowOf(cart).getNextStartedActivityForResult() == null);
    }

    @Test
    public void orderPaysWithPayPalThenShowsTheHistoryAndReorders() throws Exception {
        final CartActivity cart = readyCart(product("101", "2", "2"));
        EditText tip = cart.findViewById(R.id.tipset);
        // Setting and then clearing the tip makes TIPS parse to 0, so an empty tip counts as zero
        // rather than keeping 1.7.
        tip.setText("1.7");
        tip.setText("");
        assertEquals(0.0, Double.parseDouble(Constant.TIPS), 0);
        tip.setText("1.7");
        click(cart, R.id.orderlayout);
        waitFor(() -> shadowOf(cart).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult paypal = shadowOf(cart).getNextStartedActivityForResult();
        assertEquals(PaymentActivity.class.getName(), paypal.intent.getComponent().getClassName());
        PayPalPayment payment = paypal.intent.getParcelableExtra(PaymentActivity.EXTRA_PAYMENT);
        // 2 x 2 for the apple, 1.50 service charge, 0.80 tax and 1.7 tip.
        assertEquals(8.0, payment.toJSONObject().getDouble("amount"), 0.001);

        // These PayPal classes don't expose these constructors, so reflection builds the
        // confirmation a payment returns. The proof's second argument, PAY-42, is the id the cart
        // stores as PAY_NONCE.
        Constructor<ProofOfPayment> proof = ProofOfPayment.class.getDeclaredConstructor(
                String.class, String.class, String.class, String.class, String.class);
        proof.setAccessible(true);
        Constructor<PaymentConfirmation> confirmation = PaymentConfirmation.class.getDeclaredConstructor(
                String.class, PayPalPayment.class, ProofOfPayment.class);
        confirmation.setAccessible(true);
        PaymentConfirmation confirm = confirmation.newInstance("mock", payment,
                proof.newInstance("approved", "PAY-42", "2026-12-16T10:00:00Z", "sale", "TX-1"));
        shadowOf(cart).receiveResult(paypal.intent, Activity.RESULT_OK,
                new Intent().putExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION, confirm));
        assertEquals("PAY-42", Constant.PAY_NONCE);
        waitFor(() -> latestDialog().findViewById(R.id.messageTxt) != null);
        assertEquals("Order has been created Successfully.!",
                ((TextView) latestDialog().findViewById(R.id.messageTxt)).getText().toString());
        // Okay on the success dialog goes to MainActivity and empties the cart.
        click(latestDialog(), R.id.OkayTxt);
        assertEquals(MainActivity.class.getName(), nextStarted(cart).getComponent().getClassName());
        assertEquals(0, Globle.forCountTotal.size());

        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        final ListView orders = history.findViewById(R.id.historyList);
        waitFor(() -> orders.getAdapter() != null && orders.getAdapter().getCount() == 1);
        android.view.View row = orders.getAdapter().getView(0, null, orders);
        // The history row shows $4.00, the items alone (2 x 2), without the charge, tax or tip.
        assertEquals("$4.00", ((TextView) row.findViewById(R.id.price)).getText().toString());
        row.findViewById(R.id.repeatlayout).performClick();
        Intent reorder = nextStarted(history);
        assertEquals(CartActivity.class.getName(), reorder.getComponent().getClassName());

        CartActivity again = Robolectric.buildActivity(CartActivity.class, reorder).setup().get();
        assertEquals("4.00", ((TextView) again.findViewById(R.id.total_price)).getText().toString());
        assertEquals("0", Constant.TIPS);
        assertEquals(1, Globle.forCountTotal.size());
        assertEquals("101", Globle.forCountTotal.get(0).getId());
        assertEquals("2", Globle.forCountTotal.get(0).getProduct_quantity());
        assertFalse(Constant.HISTORY_CHEK);
    }
}

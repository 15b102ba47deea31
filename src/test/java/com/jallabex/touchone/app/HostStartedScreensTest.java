/*
 * Starts each screen directly with Robolectric, building it with the intent extras its code reads
 * (cartExtras or a hand-built intent), then drives it by tapping views. State passes between
 * screen and test through static fields: Globle.forCountTotal holds the cart lines and Constant
 * holds flags such as CHECK_OUT and STATION_NAME, which ShopTest resets before each test. Steps
 * that reach ShopServer are awaited with waitFor, which idles the main looper until the reply
 * shows as a snackbar or an adapter count.
 */
package com.jallabex.touchone.app;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jallabex.touchone.dto.ProductDTO;
import com.jallabex.touchone.utils.Constant;
import com.jallabex.touchone.utils.Globle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screens that no other screen opens, started the way the host would, with the extras their code
 * reads.
 */
@RunWith(RobolectricTestRunner.class)
public class HostStartedScreensTest extends ShopTest {

    /**
     * Every value is put as a string; total_price 2.0 is what both cart screens show back as
     * "$2.0", matching one apple() line at price 2 and quantity 1.
     */
    static Intent cartExtras(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("contact", "5550001111").putExtra("cardno", "4111111111111111")
                .putExtra("total_price", "2.0").putExtra("station_name", "Harbour Station")
                .putExtra("cardtype", "Visa").putExtra("count_value", "1").putExtra("product_id", "101");
    }

    /**
     * One cart line for product 101 at price 2 and quantity 1, added to Globle.forCountTotal
     * before a cart is built so the cart has a line to total and order.
     */
    static ProductDTO apple() {
        ProductDTO product = new ProductDTO();
        product.setId("101");
        product.setPrice("2");
        product.setProduct_quantity("1");
        return product;
    }

    @Test
    public void signInOpensTheCartForCheckoutAndCloseReturns() {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        click(signIn, R.id.signinlayout);
        assertEquals(CartActivity.class.getName(), nextStarted(signIn).getComponent().getClassName());
        // CHECK_OUT is static and cleanState doesn't reset it, so it stays set after the cart
        // starts; only the close tap puts it back to false.
        assertTrue(Constant.CHECK_OUT);
        click(signIn, R.id.closelayout);
        assertFalse(Constant.CHECK_OUT);
        assertTrue(signIn.isFinishing());
    }

    @Test
    public void repeatCartShowsItsExtrasAndOrders() throws Exception {
        // The order needs a saved sign-in, which signIn writes into the loginstatus preferences
        // before the screen is built and reads them.
        signIn(newEmail());
        Globle.forCountTotal.add(apple());
        final RepeatCartActivity cart = Robolectric.buildActivity(RepeatCartActivity.class,
                cartExtras(RepeatCartActivity.class)).setup().get();
        assertEquals("5550001111", ((EditText) cart.findViewById(R.id.mobileno)).getText().toString());
        assertEquals("$2.0", ((TextView) cart.findViewById(R.id.total_price)).getText().toString());
        // getCreatedFromResId tells which drawable the screen picked for the cardtype extra
        // "Visa".
        assertEquals(R.drawable.pk_card_visa, shadowOf(((ImageView) cart.findViewById(R.id.card_type)).getDrawable()).getCreatedFromResId());

        EditText station = cart.findViewById(R.id.stationaname);
        assertEquals("Harbour Station", station.getText().toString());
        // The checks stop at the first failing field, station before terms, so each case leaves
        // the other field valid and only one message can show.
        station.setText("");
        click(cart, R.id.orderlayout);
        assertEquals("Please Select Station...!", snackbar(cart));
        station.setText("Harbour Station");
        ((CheckBox) cart.findViewById(R.id.acceptTerm)).setChecked(false);
        click(cart, R.id.orderlayout);
        assertEquals("Please Checked terms and conditions...!", snackbar(cart));
        ((CheckBox) cart.findViewById(R.id.acceptTerm)).setChecked(true);
        click(cart, R.id.orderlayout);
        // Ordering goes to ShopServer, so the success snackbar only appears after waitFor has
        // idled the looper for the reply.
        waitFor(() -> "Order create successfull...!".equals(snackbar(cart)));
        // Ordering copies the station field into the static Constant.STATION_NAME.
        assertEquals("Harbour Station", Constant.STATION_NAME);
    }

    @Test
    public void repeatCartSignedInThroughItsDialogOrders() throws Exception {
        String email = newEmail();
        // Registers on the server but saves no sign-in, so the screen starts signed out and has to
        // sign in through its own dialog with the registered password secret1.
        registeredUserId(email);
        Globle.forCountTotal.add(apple());
        final RepeatCartActivity cart = Robolectric.buildActivity(RepeatCartActivity.class,
                cartExtras(RepeatCartActivity.class)).setup().get();
        android.app.Dialog dialog = CheckoutTest.openDialog(cart, R.id.signinlayout);
        CheckoutTest.type(dialog, R.id.email, email);
        CheckoutTest.type(dialog, R.id.password, "secret1");
        click(dialog, R.id.sign_inlayout);
        // The order tap waits for the login snackbar, since the login reply arrives
        // asynchronously.
        waitFor(() -> "Login successfull...!".equals(snackbar(cart)));
        ((EditText) cart.findViewById(R.id.stationaname)).setText("Harbour Station");
        ((CheckBox) cart.findViewById(R.id.acceptTerm)).setChecked(true);
        click(cart, R.id.orderlayout);
        waitFor(() -> "Order create successfull...!".equals(snackbar(cart)));
    }

    @Test
    public void searchDetailShowsTheProductAndGoesToItsCart() throws Exception {
        // Loading home and the Fruit category first fills the catalogue, so product 101 is known
        // when the detail screen is built.
        HomeTest.openHome();
        Constant.CATEGORY_NAME = "Fruit";
        BrowseTest.openCategory(new Intent());
        // Even with no extras, the price reads $2 once the catalogue is loaded.
        SearchDetailActivity bare = Robolectric.buildActivity(SearchDetailActivity.class).setup().get();
        assertEquals("$2", ((TextView) bare.findViewById(R.id.amounttxt)).getText().toString());
        Intent extras = new Intent(RuntimeEnvironment.getApplication(), SearchDetailActivity.class)
                .putExtra("count_value", "2").putExtra("total_price", "4.0").putExtra("product_price", "2")
                .putExtra("contact", "5550001111").putExtra("product_id", "101");
        // No extra names the product, so "Apple" comes from the loaded catalogue by product_id
        // 101.
        SearchDetailActivity detail = Robolectric.buildActivity(SearchDetailActivity.class, extras).setup().get();
        assertEquals("Apple", ((TextView) detail.findViewById(R.id.product_name)).getText().toString());
        assertEquals("$2", ((TextView) detail.findViewById(R.id.amounttxt)).getText().toString());
        EditText quantity = detail.findViewById(R.id.quantitytxt);
        assertEquals("2", quantity.getText().toString());

        // Checkout passes count_value and product_id on to SearchCartActivity unchanged.
        click(detail, R.id.checkoutlayout);
        Intent cart = nextStarted(detail);
        assertEquals(SearchCartActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals("2", cart.getStringExtra("count_value"));
        assertEquals("101", cart.getStringExtra("product_id"));

        // 9999 is more than the stock, so add-to-cart is refused with a snackbar, adds no line and
        // starts no screen.
        quantity.setText("9999");
        click(detail, R.id.addcardlayout);
        assertEquals("Out of stock product please select less...!", snackbar(detail));
        assertEquals(0, Globle.forCountTotal.size());
        assertEquals(null, nextStarted(detail));
        quantity.setText("3");
        // A valid quantity adds one line and starts two screens; nextStarted takes them off the
        // queue one at a time, CartActivity first.
        click(detail, R.id.addcardlayout);
        assertEquals("3", Globle.forCountTotal.get(0).getProduct_quantity());
        assertEquals(CartActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
        assertEquals(SearchProductListActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
        quantity.setText("4");
        // Adding the same product again changes the quantity at index 0 to 4.
        click(detail, R.id.addcardlayout);
        assertEquals("4", Globle.forCountTotal.get(0).getProduct_quantity());
    }

    @Test
    public void searchCartChecksThenOrdersAndOpensCardsAndProducts() throws Exception {
        signIn(newEmail());
        Globle.forCountTotal.add(apple());
        final SearchCartActivity cart = Robolectric.buildActivity(SearchCartActivity.class,
                cartExtras(SearchCartActivity.class)).setup().get();
        // The total comes from the total_price extra in cartExtras.
        assertEquals("$2.0", ((TextView) cart.findViewById(R.id.total_price)).getText().toString());
        ((EditText) cart.findViewById(R.id.stationaname)).setText("");
        click(cart, R.id.orderlayout);
        assertEquals("Please Select Station...!", snackbar(cart));
        ((EditText) cart.findViewById(R.id.stationaname)).setText("North Station");
        ((CheckBox) cart.findViewById(R.id.acceptTerm)).setChecked(true);
        click(cart, R.id.orderlayout);
        waitFor(() -> "Order create successfull...!".equals(snackbar(cart)));

        // addcard opens SearchCardListActivity and back opens SearchProductListActivity, each read
        // with nextStarted right after its tap.
        click(cart, R.id.addcard);
        assertEquals(SearchCardListActivity.class.getName(), nextStarted(cart).getComponent().getClassName());
        click(cart, R.id.backlayout);
        assertEquals(SearchProductListActivity.class.getName(), nextStarted(cart).getComponent().getClassName());
    }

    @Test
    public void stationPickedForTheSearchCartGoesBackToIt() throws Exception {
        signIn(newEmail());
        // station_name is emptied so the station shown at the end can only come from the pick.
        SearchCartActivity cart = Robolectric.buildActivity(SearchCartActivity.class,
                cartExtras(SearchCartActivity.class).putExtra("station_name", "")).setup().get();
        click(cart, R.id.locationlayout);
        // The station list is built from the very intent the cart started.
        LocationListActivity stations = Robolectric.buildActivity(LocationListActivity.class, nextStarted(cart)).setup().get();
        final ListView list = stations.findViewById(R.id.location_list);
        // The adapter appears only after ShopServer answers with its three stations.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // Position 1 picks the second station, North Station, as the later assertion shows.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertTrue(stations.isFinishing());
        Intent back = nextStarted(stations);
        assertEquals(SearchCartActivity.class.getName(), back.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP returns to an existing cart instead of stacking a new one.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        SearchCartActivity again = Robolectric.buildActivity(SearchCartActivity.class, back).setup().get();
        assertEquals("North Station", ((EditText) again.findViewById(R.id.stationaname)).getText().toString());
        // The $2.0 total survives the round trip, though Globle.forCountTotal holds no lines in
        // this test.
        assertEquals("$2.0", ((TextView) again.findViewById(R.id.total_price)).getText().toString());
    }

    @Test
    public void searchProductListChainsTheSearchIntoItsGrid() throws Exception {
        // The screen searches on the static KEYWORD as it starts; "cheese" matches one product.
        Constant.KEYWORD = "cheese";
        SearchProductListActivity list = Robolectric.buildActivity(SearchProductListActivity.class).setup().get();
        final GridView grid = list.findViewById(R.id.productGrid);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        // The results land in Globle.subCategoryDTOs, which the grid shows.
        assertEquals("Cheese", Globle.subCategoryDTOs.get(0).getProduct_name());
        click(list, R.id.cartlayout);
        assertEquals(SearchCartActivity.class.getName(), nextStarted(list).getComponent().getClassName());
    }

    @Test
    public void subLocationListShowsTheStations() throws Exception {
        SubLocationListActivity stations = Robolectric.buildActivity(SubLocationListActivity.class).setup().get();
        final ListView list = stations.findViewById(R.id.location_list);
        // Waits on both the adapter and Globle.stationDTOs, which the reply fills.
        waitFor(() -> list.getAdapter().getCount() == 3 && Globle.stationDTOs.size() == 3);
        TextView first = list.getAdapter().getView(0, null, list).findViewById(R.id.station_name);
        assertEquals("Central Station", first.getText().toString());
    }
}

/*
 * Drives WebserviceHelper directly: each call sets inputs in static Constant fields, runs one
 * numbered action from a bare Activity, waits for requestFinished and checks slot 0 of the reply,
 * whose code differs per action, plus what the parse left in Globle lists or Constant. Calls are
 * chained, so order matters: registerNew sets EMAIL, PASSWORD and USER_ID, which the later
 * sign-in, profile, password and order actions read.
 */
package com.jallabex.touchone.utils;

import android.app.Activity;

import com.jallabex.touchone.app.ShopTest;
import com.jallabex.touchone.dto.ProductDTO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The app's own requests, as the screens start them through WebserviceHelper, against the
 * stand-in shop server: what each parses into Globle and Constant, and the code in slot 0.
 */
@RunWith(RobolectricTestRunner.class)
public class WebserviceHelperTest extends ShopTest {

    /**
     * A plain Activity that only gives WebserviceHelper its context; no screen code runs.
     */
    private Activity host;

    @Before
    public void setUpHost() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private String[] call(int action) throws Exception {
        // A one-element array lets the anonymous receiver store the reply, since a local captured
        // by an inner class must be final.
        final String[][] result = new String[1][];
        WebserviceHelper helper = new WebserviceHelper(new RequestReceiver() {
            @Override
            public void requestFinished(String[] reply) {
                result[0] = reply;
            }
        }, host);
        helper.setAction(action);
        helper.execute();
        // Keeps idling the main looper until requestFinished has stored the reply.
        waitFor(() -> result[0] != null);
        return result[0];
    }

    /** Registers a new account (action 3) and makes it the signed-in user; returns slot 0. */
    private String registerNew() throws Exception {
        Constant.EMAIL = newEmail();
        Constant.PASSWORD = "secret1";
        Constant.PROFILE_IMAGE = "";
        String code = call(3)[0];
        // Takes the new account's id from the parsed profile so the later actions act on this
        // account.
        Constant.USER_ID = Globle.profileDTOs.get(0).getUser_id();
        return code;
    }

    private static ProductDTO cartLine(String id, String quantity) {
        ProductDTO product = new ProductDTO();
        product.setId(id);
        product.setProduct_quantity(quantity);
        return product;
    }

    @Test
    public void catalogueListsDetailSearchStationsAndCharges() throws Exception {
        // Each action has its own success code: 1 for categories, 111 for the product list, 201
        // for a category, 1111 for a search, 1110 for charges.
        assertEquals("1", call(1)[0]);
        assertEquals("Bakery", Globle.categoryDTOs.get(1).getCategory_name());

        assertEquals("111", call(2)[0]);
        ProductDTO apple = Globle.productDTOs.get(0);
        assertEquals("Apple", apple.getProduct_name());
        assertEquals("2", apple.getPrice());
        assertEquals("0", apple.getProduct_quantity());
        assertEquals("false", Globle.productDTOs.get(2).getInstock());
        assertTrue(apple.getImage().startsWith(Constant.BASE_URL + "image/"));

        Constant.CATEGORY_NAME = "Bakery";
        // Action 7 lists the products of Constant.CATEGORY_NAME; Bakery has two.
        assertEquals("201", call(7)[0]);
        assertEquals(2, Globle.subCategoryDTOs.size());
        assertEquals("Croissant", Globle.subCategoryDTOs.get(1).getProduct_name());

        Constant.PRODUCT_ID = "302";
        assertEquals("1", call(5)[0]);
        assertEquals("Cheese", Globle.productDetaillist.get(0).getProduct_name());

        Constant.KEYWORD = "BAN";
        // Action 9 searches Constant.KEYWORD; upper-case "BAN" still finds product 102.
        assertEquals("1111", call(9)[0]);
        assertEquals(1, Globle.subCategoryDTOs.size());
        assertEquals("102", Globle.subCategoryDTOs.get(0).getId());

        assertEquals("1", call(13)[0]);
        assertEquals("North Station", Globle.stationDTOs.get(1).getPost_title());

        // Action 14 fills SERVICE_CHARGE, TAX and PAY_TOKEN in Constant rather than a list.
        assertEquals("1110", call(14)[0]);
        assertEquals("1.50", Constant.SERVICE_CHARGE);
        assertEquals("0.80", Constant.TAX);
        assertTrue(Constant.PAY_TOKEN.length() > 0);
    }

    @Test
    public void catalogueErrorsUnknownProductAndNoSearchMatch() throws Exception {
        Constant.PRODUCT_ID = "999";
        // Failures put 0 in slot 0; a search with no match also sets slot 1 to "1" and leaves the
        // results list empty.
        assertEquals("0", call(5)[0]);
        assertEquals(0, Globle.productDetaillist.size());

        Constant.KEYWORD = "zzz";
        String[] reply = call(9);
        assertEquals("0", reply[0]);
        assertEquals("1", reply[1]);
        assertEquals(0, Globle.subCategoryDTOs.size());
    }

    @Test
    public void accountsRegisterSignInProfileAddressPasswordAndLogout() throws Exception {
        Constant.FIRST_NAME = "Ada";
        Constant.LAST_NAME = "Lovelace";
        Constant.CONTACT = "5551234567";
        assertEquals("1", registerNew());
        assertEquals(Constant.EMAIL, Globle.profileDTOs.get(0).getEmail());

        // Registering the same EMAIL again is refused with 0, and the server's message is in slot
        // 1.
        String[] taken = call(3);
        assertEquals("0", taken[0]);
        assertEquals("Email is already registered", taken[1]);

        // Action 4 signs in with EMAIL and PASSWORD and fills profileDTOs with the signed-in user.
        assertEquals("11", call(4)[0]);
        assertEquals("Ada Lovelace", Globle.profileDTOs.get(0).getName());
        assertEquals(Constant.USER_ID, Globle.profileDTOs.get(0).getUser_id());

        // Action 17 answers 401 for a registered email; an unknown one gives 400 in the next test.
        assertEquals("401", call(17)[0]);

        Constant.NAME = "Ada L";
        Constant.COMPANY = "Engines Ltd";
        Constant.CITY = "London";
        Constant.COUNTRY = "UK";
        Constant.POSTCODE = "W1";
        Constant.ADDRESS1 = "12 St James Square";
        Constant.ADDRESS2 = "";
        // Action 8 saves the address from the Constant fields, and action 6 reads the profile back
        // to show they were stored.
        assertEquals("301", call(8)[0]);
        assertEquals("0001", call(6)[0]);
        assertEquals("Engines Ltd", Globle.profileDTOs.get(0).getCompany());
        assertEquals("12 St James Square", Globle.profileDTOs.get(0).getAddress1());

        Constant.OLD_PASSWORD = "secret1";
        Constant.NEW_PASSWORD = "secret2";
        assertEquals("101", call(16)[0]);
        // After the change, the old password no longer signs in, so PASSWORD is updated first.
        Constant.PASSWORD = "secret2";
        assertEquals("11", call(4)[0]);

        assertEquals("221", call(10)[0]);
    }

    @Test
    public void accountErrorsWrongPasswordUnknownEmailAndWrongOldPassword() throws Exception {
        registerNew();

        Constant.PASSWORD = "wrong";
        String[] refused = call(4);
        assertEquals("0", refused[0]);
        assertEquals("Invalid email or password", refused[1]);
        // A refused sign-in empties profileDTOs instead of keeping the profile registerNew left
        // there.
        assertEquals(0, Globle.profileDTOs.size());

        Constant.EMAIL = newEmail();
        assertEquals("400", call(17)[0]);

        Constant.OLD_PASSWORD = "wrong";
        Constant.NEW_PASSWORD = "secret3";
        String[] change = call(16);
        assertEquals("100", change[0]);
        assertEquals("Old password is not correct", change[1]);
    }

    @Test
    public void ordersCreateListAndPay() throws Exception {
        registerNew();

        // Two lines, quantities 2 and 5, at Central Station with a tip of 1; the total the reply
        // gives lands in Constant.TOTAL_PRICE.
        Globle.forCountTotal.add(cartLine("101", "2"));
        Globle.forCountTotal.add(cartLine("301", "5"));
        Constant.STATION_NAME = "Central Station";
        Constant.TIPS = "1";
        assertEquals("7771", call(12)[0]);
        assertEquals("10.00", Constant.TOTAL_PRICE);

        assertEquals("1", call(11)[0]);
        assertEquals(1, Globle.orderDTOs.size());
        assertEquals("10.00", Globle.orderDTOs.get(0).getAmmount());
        assertEquals("5", Globle.orderDTOs.get(0).getQuantity());
        // The date keeps the server's form with a T between its parts.
        assertTrue(Globle.orderDTOs.get(0).getDate().contains("T"));
        // getProdutJson holds one entry per ordered line, two here.
        assertEquals(2, Globle.orderDTOs.get(0).getProdutJson().length());

        Constant.PAY_NONCE = "PAY-1";
        // Action 15 pays with PAY_NONCE: 1001 while ORDER_ID still holds its earlier value, and
        // 1000 once it names order 1.
        assertEquals("1001", call(15)[0]);
        Constant.ORDER_ID = "1";
        assertEquals("1000", call(15)[0]);
    }

    @Test
    public void orderShortOfStockNamesTheProductAndTakesNothing() throws Exception {
        Globle.forCountTotal.add(cartLine("202", "5"));
        Globle.forCountTotal.add(cartLine("201", "1"));
        // Product 202 is asked for five times, more than its stock, so the order fails with 7770
        // and orderchecklist names only that product, Croissant.
        assertEquals("7770", call(12)[0]);
        assertEquals(1, Globle.orderchecklist.size());
        assertEquals("Croissant", Globle.orderchecklist.get(0).getProduct_name());

        Constant.CATEGORY_NAME = "Bakery";
        call(7);
        // Croissant's stock still reads 2 afterwards, so the refused order took none of it.
        assertEquals("2", Globle.subCategoryDTOs.get(1).getStockQuantity());
    }
}

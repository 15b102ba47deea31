/*
 * Checks the home product grid and the product detail screen: adding to the cart, stepping
 * quantities against stock, out-of-stock products, the detail screen's quantity check and its
 * checkout. openHome waits until all seven products have loaded, and row builds a fresh view for
 * one grid position. Clicks on that view change the shared cart in Globle.forCountTotal and the
 * home screen's count and total. Tapping a product sets Constant.PRODUCT_ID, which the detail
 * screen loads.
 */
package com.jallabex.touchone.app;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.jallabex.touchone.utils.Constant;
import com.jallabex.touchone.utils.Globle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The home grid (MainActivity, ProductGridAdapter) and its product detail.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ShopTest {

    static MainActivity openHome() throws Exception {
        final MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        final GridView grid = home.findViewById(R.id.productGrid);
        // The grid is usable only once its adapter holds all seven products.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 7);
        return home;
    }

    static View row(MainActivity home, int position) {
        GridView grid = home.findViewById(R.id.productGrid);
        // The row is built outside the grid, yet its buttons still update the home screen's cart
        // count and total.
        return grid.getAdapter().getView(position, null, grid);
    }

    @Test
    public void addAndPlusUpToStockThenMinusToZero() throws Exception {
        MainActivity home = openHome();
        View banana = row(home, 1);
        TextView count = home.findViewById(R.id.CartCountTxt);
        TextView total = home.findViewById(R.id.total_price);

        // The bag button adds the first unit and two plus taps make 3. The total is $4.5, so each
        // unit is 1.5 (3 x 1.5 = 4.5), shown without a trailing zero.
        banana.findViewById(R.id.bagIV).performClick();
        banana.findViewById(R.id.pluslayout).performClick();
        banana.findViewById(R.id.pluslayout).performClick();
        assertEquals("3", ((TextView) banana.findViewById(R.id.counttxt)).getText().toString());
        assertEquals("3", count.getText().toString());
        assertEquals("$4.5", total.getText().toString());
        // The product takes one cart line whose quantity grows, not one line per unit.
        assertEquals(1, Globle.forCountTotal.size());

        // Stock is 3 here, so a fourth plus shows the toast and the quantity stays at 3.
        banana.findViewById(R.id.pluslayout).performClick();
        assertEquals("Product stock over.!", ShadowToast.getTextOfLatestToast());
        assertEquals("3", Globle.forCountTotal.get(0).getProduct_quantity());

        // Stepping down to zero removes the line, hides the cart bar and hides the row's quantity
        // controls.
        for (int i = 0; i < 3; i++) {
            banana.findViewById(R.id.minuslayout).performClick();
        }
        assertEquals(0, Globle.forCountTotal.size());
        assertEquals(View.GONE, home.findViewById(R.id.cartCont).getVisibility());
        assertEquals(View.GONE, banana.findViewById(R.id.add_ammount).getVisibility());
    }

    @Test
    public void outOfStockProductCannotBeAddedOrOpened() throws Exception {
        MainActivity home = openHome();
        View mango = row(home, 2);
        // Position 2 shows the out-of-stock image; neither the bag button nor a tap adds it or
        // opens its detail.
        assertEquals(View.VISIBLE, mango.findViewById(R.id.StockImages).getVisibility());
        mango.findViewById(R.id.bagIV).performClick();
        assertEquals("Product stock over.!", ShadowToast.getTextOfLatestToast());
        mango.performClick();
        assertEquals("Product out of stock.!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Globle.forCountTotal.size());
    }

    @Test
    public void tappedProductOpensItsDetailAndAddsAQuantityWithinStock() throws Exception {
        MainActivity home = openHome();
        // Tapping position 3 starts the detail screen and sets PRODUCT_ID to 201.
        row(home, 3).performClick();
        Intent started = nextStarted(home);
        assertEquals(ProductDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("201", Constant.PRODUCT_ID);

        final ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, started).setup().get();
        final TextView name = detail.findViewById(R.id.product_name);
        // The title is shown upper-case ("BREAD"), while the cart line added below stores "Bread".
        waitFor(() -> name.getText().toString().equals("BREAD"));
        assertEquals("$3", ((TextView) detail.findViewById(R.id.amounttxt)).getText().toString());
        EditText quantity = detail.findViewById(R.id.quantitytxt);
        assertEquals("1", quantity.getText().toString());

        // A quantity of 41 is refused with nothing added; 4 is accepted and finishes the screen.
        quantity.setText("41");
        click(detail, R.id.addcardlayout);
        assertEquals("Out of stock product please select less...!", snackbar(detail));
        assertEquals(0, Globle.forCountTotal.size());

        quantity.setText("4");
        click(detail, R.id.addcardlayout);
        assertEquals("4", Globle.forCountTotal.get(0).getProduct_quantity());
        assertEquals("Bread", Globle.forCountTotal.get(0).getProduct_name());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void detailCheckoutOpensTheCart() throws Exception {
        openHome();
        // PRODUCT_ID is set by hand, with the home grid already loaded by openHome.
        Constant.PRODUCT_ID = "301";
        final ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class).setup().get();
        final TextView name = detail.findViewById(R.id.product_name);
        waitFor(() -> name.getText().toString().equals("MILK"));
        // Checkout with the default quantity adds one unit and opens the cart.
        click(detail, R.id.checkoutlayout);
        assertEquals(CartActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
        assertEquals("1", Globle.forCountTotal.get(0).getProduct_quantity());
    }
}

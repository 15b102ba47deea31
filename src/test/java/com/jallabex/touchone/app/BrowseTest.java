/*
 * Robolectric tests for browsing that build each screen, wait for the asynchronous server loads,
 * click through views, and check the started intents, toasts, snackbars and the shared Globle and
 * Constant state. The helpers hold the waits: a category list is ready at three rows, and a
 * category grid is ready once its count matches Globle.subCategoryDTOs. Each test builds the next
 * screen itself from nextStarted's intent, so later steps see the static cart and flags left by
 * the earlier screen.
 */
package com.jallabex.touchone.app;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jallabex.touchone.utils.Constant;
import com.jallabex.touchone.utils.Globle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Browsing: the sliding menu (MenuFragment), category grids (SubcategoryActivity) and search.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest extends ShopTest {

    /**
     * The catalogue is expected to hold three categories; waiting for exactly that count means the
     * menu adapter is filled, and any other catalogue would never satisfy this wait.
     */
    static ListView menuCategories(android.app.Activity host) throws Exception {
        final ListView categories = host.findViewById(R.id.categoriesList);
        waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 3);
        return categories;
    }

    static SubcategoryActivity openCategory(Intent intent) throws Exception {
        final SubcategoryActivity category = Robolectric.buildActivity(SubcategoryActivity.class, intent).setup().get();
        final GridView grid = category.findViewById(R.id.productGrid);
        // Comparing against Globle.subCategoryDTOs ties the grid to the shared list the load
        // filled, and the count above zero rules out the empty state seen before data arrives.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == Globle.subCategoryDTOs.size()
                && grid.getAdapter().getCount() > 0);
        return category;
    }

    /**
     * Each call builds a fresh row view, so take the view once when several clicks must hit the
     * same row, as is done with croissant below.
     */
    static View row(SubcategoryActivity category, int position) {
        GridView grid = category.findViewById(R.id.productGrid);
        return grid.getAdapter().getView(position, null, grid);
    }

    @Test
    public void menuCategoryOpensItsGridWhereTwoProductsGoInTheCart() throws Exception {
        MainActivity home = HomeTest.openHome();
        ListView categories = menuCategories(home);
        MainActivity.sm.toggle();
        assertTrue(MainActivity.sm.isMenuShowing());
        categories.performItemClick(categories.getAdapter().getView(1, null, categories), 1, 1);
        assertFalse(MainActivity.sm.isMenuShowing());
        Intent started = nextStarted(home);
        assertEquals("Bakery", started.getStringExtra("category_name"));

        SubcategoryActivity bakery = openCategory(started);
        assertEquals(2, Globle.subCategoryDTOs.size());
        // Bagging row 0 and row 1, then pressing plus twice on row 1, gives 3 items over 2
        // products: the second plus is refused with the stock toast, so the count stays at 3.
        row(bakery, 0).findViewById(R.id.bagIV).performClick();
        View croissant = row(bakery, 1);
        croissant.findViewById(R.id.bagIV).performClick();
        croissant.findViewById(R.id.pluslayout).performClick();
        croissant.findViewById(R.id.pluslayout).performClick();
        assertEquals("Product stock over.!", ShadowToast.getTextOfLatestToast());
        assertEquals(2, Globle.forCountTotal.size());
        assertEquals("3", ((TextView) bakery.findViewById(R.id.CartCountTxt)).getText().toString());
        // $8 is the cart total for those three items, which follows from the server's prices for
        // the two bakery products.
        assertEquals("$8", ((TextView) bakery.findViewById(R.id.total_price)).getText().toString());

        click(bakery, R.id.cartlayout);
        assertEquals(CartActivity.class.getName(), nextStarted(bakery).getComponent().getClassName());
    }

    @Test
    public void categoryProductDetailChecksStockAndAddsToCart() throws Exception {
        // CATEGORY_NAME is set before building and an empty intent is passed, so the screen has to
        // fall back to the shared value.
        Constant.CATEGORY_NAME = "Dairy";
        SubcategoryActivity dairy = openCategory(new Intent());
        row(dairy, 1).performClick();
        Intent started = nextStarted(dairy);
        assertEquals(SubProductDetailActivity.class.getName(), started.getComponent().getClassName());
        final SubProductDetailActivity detail = Robolectric.buildActivity(SubProductDetailActivity.class, started).setup().get();
        final TextView name = detail.findViewById(R.id.product_name);
        waitFor(() -> name.getText().toString().equals("CHEESE"));
        EditText quantity = detail.findViewById(R.id.quantitytxt);
        // 21 is above the stock reported for this product, so add-to-cart is refused with a
        // snackbar.
        quantity.setText("21");
        click(detail, R.id.addcardlayout);
        assertEquals("Out of stock product please select less...!", snackbar(detail));
        quantity.setText("2");
        click(detail, R.id.checkoutlayout);
        assertEquals(CartActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
        // 2 × 5.5 gives 11.0, stored as text.
        assertEquals("11.0", Constant.TOTAL_COUNT);
        // Checking out again with 3 gives 16.5 = 3 × 5.5, not 11.0 + 16.5, so the earlier quantity
        // is replaced rather than added to.
        quantity.setText("3");
        click(detail, R.id.checkoutlayout);
        assertEquals("16.5", Constant.TOTAL_COUNT);
    }

    @Test
    public void categoryWithoutProductsSaysSo() throws Exception {
        Constant.CATEGORY_NAME = "Toys";
        SubcategoryActivity toys = Robolectric.buildActivity(SubcategoryActivity.class).setup().get();
        // The empty-category toast comes after the asynchronous load, so the test waits for it
        // before checking that the grid is empty.
        waitFor(() -> "No product found.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((GridView) toys.findViewById(R.id.productGrid)).getAdapter().getCount());
    }

    @Test
    public void menuLogoutClearsTheSavedLoginAndGoesHome() throws Exception {
        signIn(newEmail());
        MainActivity home = HomeTest.openHome();
        menuCategories(home);
        // While signed in, the history and account items start their screens; after logout, the
        // same history click is refused with a toast.
        click(home, R.id.orderlayout);
        assertEquals(HistoryActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        click(home, R.id.accdetaillayout);
        assertEquals(AccountActivity.class.getName(), nextStarted(home).getComponent().getClassName());

        click(home, R.id.logoutTag);
        waitFor(() -> "Logout successfull..".equals(snackbar(home)));
        // Logout clears the saved status in the loginstatus preferences, and the order click
        // further down is refused to match.
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("loginstatus", 0).getString("status", ""));
        assertEquals(MainActivity.class.getName(), nextStarted(home).getComponent().getClassName());

        click(home, R.id.orderlayout);
        assertEquals("Please register or login first to proceed.!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextStarted(home));
    }

    @Test
    public void menuExpandableListFillsOnCategoriesAndOpensOne() throws Exception {
        MainActivity home = HomeTest.openHome();
        MenuFragment menu = (MenuFragment) home.getSupportFragmentManager().findFragmentById(R.id.menu_slide);
        // GetService is called by hand to fill the expandable list; group 2 must be Dairy for the
        // click below to open it.
        menu.GetService();
        final ExpandableListView groups = home.findViewById(R.id.expandListView);
        waitFor(() -> groups.getExpandableListAdapter() != null && groups.getExpandableListAdapter().getGroupCount() == 3);
        assertEquals("Dairy", groups.getExpandableListAdapter().getGroup(2));
        MainActivity.sm.toggle();
        groups.performItemClick(groups.getExpandableListAdapter().getGroupView(2, false, null, groups), 2, 2);
        assertEquals("Dairy", nextStarted(home).getStringExtra("category_name"));
    }

    static SearchActivity openSearch() throws Exception {
        final SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        final ListView categories = search.findViewById(R.id.searchlistview);
        waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 3);
        return search;
    }

    static void search(SearchActivity search, String keyword) {
        EditText field = search.findViewById(R.id.searchEditTxt);
        // Focus together with IME_ACTION_SEARCH acts like a user pressing search on the keyboard,
        // which is what sends the query.
        field.requestFocus();
        // Robolectric keeps the current focus apart from the view tree: a typing user has it here.
        shadowOf(search).setCurrentFocus(field);
        field.setText(keyword);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchMatchesOpensTheGridAndKeepsTheKeyword() throws Exception {
        final SearchActivity search = openSearch();
        search(search, "milk");
        // A successful search finishes SearchActivity after it starts the grid, so waiting for
        // finishing means the results are ready.
        waitFor(() -> search.isFinishing());
        Intent started = nextStarted(search);
        assertEquals(SubcategoryActivity.class.getName(), started.getComponent().getClassName());
        SubcategoryActivity results = Robolectric.buildActivity(SubcategoryActivity.class, started).setup().get();
        assertEquals(1, ((GridView) results.findViewById(R.id.productGrid)).getAdapter().getCount());
        assertEquals("Milk", Globle.subCategoryDTOs.get(0).getProduct_name());
        row(results, 0).findViewById(R.id.bagIV).performClick();
        assertEquals("1", ((TextView) results.findViewById(R.id.CartCountTxt)).getText().toString());

        final SearchActivity again = openSearch();
        search(again, "zzz");
        waitFor(() -> "product not found...!".equals(snackbar(again)));
        // An empty keyword is refused at once, without a request, so the snackbar is read without
        // waiting.
        search(again, "");
        assertEquals("Enter product name.!", snackbar(again));

        again.findViewById(R.id.searchEditTxt).performClick();
        ListView recent = again.findViewById(R.id.recentListView);
        assertEquals(View.VISIBLE, recent.getVisibility());
        // Recent searches hold only the two keywords that were sent, "milk" and "zzz", with "milk"
        // first; the empty one is not kept.
        assertEquals(2, recent.getAdapter().getCount());
        assertEquals("milk", recent.getAdapter().getItem(0));

        // Clearing the history needs the snackbar's confirm action, and idling the main looper
        // runs the posted update before the count is read.
        click(again, R.id.clearhistoryImage);
        again.findViewById(android.support.design.R.id.snackbar_action).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, recent.getAdapter().getCount());
    }

    @Test
    public void searchCategoryRowOpensThatCategory() throws Exception {
        SearchActivity search = openSearch();
        ListView categories = search.findViewById(R.id.searchlistview);
        categories.getAdapter().getView(2, null, categories).performClick();
        // Tapping the third row both starts the category grid and writes Dairy into the shared
        // Constant.CATEGORY_NAME, which the grid reads when it has no extra.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SubcategoryActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Dairy", Constant.CATEGORY_NAME);
    }
}

/*
 * Drives the card-entry screens and the card lists they return to under Robolectric, checking
 * masked numbers, network icons, the extras a chosen card carries and the static card state.
 * saveCard builds an entry screen, types a number, taps save and returns the Intent of the list
 * screen that the save went back to; row and icon then read one list row and the drawable resource
 * its icon was made from. Saved cards and the current card type live in Constant and Globle. They
 * persist across saves within a test, so the order of saves decides row positions and which card
 * is used by default.
 */
package com.jallabex.touchone.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jallabex.touchone.utils.Constant;
import com.jallabex.touchone.utils.Globle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Saved cards: card entry (PKFragment in PKActivity, SubPKActivity, SearchPKActivity) and the
 * card lists.
 */
@RunWith(RobolectricTestRunner.class)
public class CardsTest extends ShopTest {

    /** Saves a number through the card-entry screen and returns the list screen it goes back to. */
    static Intent saveCard(Class<? extends PKActivity> screen, String number) {
        // setup() runs create, start and resume, so the entry form's views exist before the number
        // field is looked up.
        PKActivity entry = Robolectric.buildActivity(screen).setup().get();
        ((EditText) entry.findViewById(R.id.cardNumber)).setText(number);
        click(entry, R.id.savelayout);
        // A save that passes validation finishes the entry screen, so a refused number makes this
        // assertion fail here, before the returned Intent is used.
        assertTrue(entry.isFinishing());
        // The first test checks that this Intent names the list screen and carries
        // FLAG_ACTIVITY_CLEAR_TOP.
        return nextStarted(entry);
    }

    static View row(Activity list, int position) {
        ListView cards = list.findViewById(R.id.cardlistview);
        // Passing null as the convertView asks the adapter to build a fresh row for that position
        // instead of reusing one.
        return cards.getAdapter().getView(position, null, cards);
    }

    static int icon(View row) {
        // The shadow reports the resource id the drawable was created from, so callers can compare
        // it with R.drawable constants.
        return shadowOf(((ImageView) row.findViewById(R.id.cardImage)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void visaAndAmexShowMaskedWithTheirIconsAndUseCardOpensTheCart() throws Exception {
        signIn(newEmail());
        saveCard(PKActivity.class, "4111111111111111");
        // Constant.CARD_TYPE holds the network of the most recently saved number, so it is read
        // right after each save.
        assertEquals("Visa", Constant.CARD_TYPE);
        Intent back = saveCard(PKActivity.class, "378282246310005");
        assertEquals("AMEX", Constant.CARD_TYPE);
        assertEquals(AddCardActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        AddCardActivity list = Robolectric.buildActivity(AddCardActivity.class, back).setup().get();
        assertEquals(2, ((ListView) list.findViewById(R.id.cardlistview)).getAdapter().getCount());
        // Masking keeps only the last four digits behind six asterisks, whatever the length. The
        // 16-digit Visa becomes ******1111 and the 15-digit Amex becomes ******0005.
        assertEquals("******1111", ((TextView) row(list, 0).findViewById(R.id.carnNumberTxt)).getText().toString());
        assertEquals(R.drawable.pk_card_visa, icon(row(list, 0)));
        assertEquals("******0005", ((TextView) row(list, 1).findViewById(R.id.carnNumberTxt)).getText().toString());
        assertEquals(R.drawable.pk_card_amex, icon(row(list, 1)));

        // With no row tapped yet, the list sends the most recently saved number as "cardno", which
        // here is the Amex.
        click(list, R.id.addlayout);
        assertEquals("378282246310005", nextStarted(list).getStringExtra("cardno"));
        ListView cards = list.findViewById(R.id.cardlistview);
        // Tapping row 0 selects the Visa, so the next addlayout tap sends its number and type on
        // to CartActivity.
        cards.performItemClick(row(list, 0), 0, 0);
        click(list, R.id.addlayout);
        Intent cart = nextStarted(list);
        assertEquals(CartActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals("4111111111111111", cart.getStringExtra("cardno"));
        assertEquals("5551234567", cart.getStringExtra("contact"));
        assertEquals("Visa", cart.getStringExtra("cardtype"));
        CartActivity shown = Robolectric.buildActivity(CartActivity.class, cart).setup().get();
        // A cart built from that Intent shows the same mask and the Visa icon.
        assertEquals("******1111", ((TextView) shown.findViewById(R.id.cardno_txt)).getText().toString());
        assertEquals(R.drawable.pk_card_visa, shadowOf(((ImageView) shown.findViewById(R.id.card_type)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void subAndSearchCardEntryGoBackToTheirOwnLists() throws Exception {
        signIn(newEmail());
        // SubPKActivity returns to AddCardListActivity, not to AddCardActivity.
        Intent sub = saveCard(SubPKActivity.class, "5555555555554444");
        assertEquals(AddCardListActivity.class.getName(), sub.getComponent().getClassName());
        assertEquals("MasterCard", Constant.CARD_TYPE);
        AddCardListActivity subList = Robolectric.buildActivity(AddCardListActivity.class, sub).setup().get();
        assertEquals(R.drawable.pk_card_master, icon(row(subList, 0)));
        // addCardLayout opens another SubPKActivity, while addlayout moves on to the cart and sets
        // Constant.CARDNUMBER to the current card.
        click(subList, R.id.addCardLayout);
        assertEquals(SubPKActivity.class.getName(), nextStarted(subList).getComponent().getClassName());
        click(subList, R.id.addlayout);
        assertEquals(CartActivity.class.getName(), nextStarted(subList).getComponent().getClassName());
        assertEquals("5555555555554444", Constant.CARDNUMBER);
        saveCard(SubPKActivity.class, "4111111111111111");
        // The list is rebuilt from the same Intent so its adapter picks up the second card. The
        // default becomes the newer Visa, while row 0 is still the MasterCard, so rows stay in
        // save order.
        subList = Robolectric.buildActivity(AddCardListActivity.class, sub).setup().get();
        click(subList, R.id.addlayout);
        assertEquals("4111111111111111", Constant.CARDNUMBER);
        ((ListView) subList.findViewById(R.id.cardlistview)).performItemClick(row(subList, 0), 0, 0);
        click(subList, R.id.addlayout);
        assertEquals("5555555555554444", Constant.CARDNUMBER);

        // The search list shows 3 cards: the MasterCard, the Visa and this one. Cards saved
        // through all three entry screens share one list.
        Intent search = saveCard(SearchPKActivity.class, "4012888888881881");
        assertEquals(SearchCardListActivity.class.getName(), search.getComponent().getClassName());
        SearchCardListActivity searchList = Robolectric.buildActivity(SearchCardListActivity.class, search).setup().get();
        assertEquals(3, ((ListView) searchList.findViewById(R.id.cardlistview)).getAdapter().getCount());
        click(searchList, R.id.addlayout);
        // With no row tapped, the newest card (ending 1881) reaches SearchCartActivity.
        SearchCartActivity shown = Robolectric.buildActivity(SearchCartActivity.class, nextStarted(searchList)).setup().get();
        assertEquals("******1881", ((TextView) shown.findViewById(R.id.cardno_txt)).getText().toString());
        ListView cards = searchList.findViewById(R.id.cardlistview);
        // Row 0 is the MasterCard saved first, so its number and type replace the default.
        cards.performItemClick(row(searchList, 0), 0, 0);
        click(searchList, R.id.addlayout);
        Intent cart = nextStarted(searchList);
        assertEquals(SearchCartActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals("5555555555554444", cart.getStringExtra("cardno"));
        assertEquals("MasterCard", cart.getStringExtra("cardtype"));
    }

    @Test
    public void emptyNumberIsRefusedAndOtherNetworksGetNoIcon() throws Exception {
        // No sign-in happens here, and the empty number is rejected before anything is stored.
        PKActivity entry = Robolectric.buildActivity(PKActivity.class).setup().get();
        click(entry, R.id.savelayout);
        assertEquals("Enter Card Number", snackbar(entry));
        assertEquals(0, Globle.cardnumverlist.size());

        // A number from a network the code doesn't match still saves, but it leaves CARD_TYPE
        // empty.
        saveCard(PKActivity.class, "6011111111111117");
        assertEquals("", Constant.CARD_TYPE);
    }

    @Test
    public void signedOutCardListAsksToRegister() throws Exception {
        // Signed out, the list asks the user to register and leaves CHECK_OUT false.
        AddCardActivity list = Robolectric.buildActivity(AddCardActivity.class).setup().get();
        assertEquals("Please Register...", snackbar(list));
        assertEquals(false, Constant.CHECK_OUT);
        // Going back reaches a cart with no card chosen, which shows the "Add a card" prompt.
        click(list, R.id.backlayout);
        CartActivity cart = Robolectric.buildActivity(CartActivity.class, nextStarted(list)).setup().get();
        assertEquals("Add a card", ((TextView) cart.findViewById(R.id.cardno_txt)).getText().toString());

        // An empty AddCardListActivity still moves on to the cart when addlayout is tapped.
        AddCardListActivity empty = Robolectric.buildActivity(AddCardListActivity.class).setup().get();
        click(empty, R.id.addlayout);
        assertEquals(CartActivity.class.getName(), nextStarted(empty).getComponent().getClassName());
    }

    @Test
    public void cardEntryKeepsOneFormWhenTheScreenIsRecreated() {
        // recreate() destroys and rebuilds the activity; exactly one fragment means the restored
        // form is not joined by a second one.
        PKActivity entry = Robolectric.buildActivity(PKActivity.class).setup().recreate().get();
        assertEquals(1, entry.getSupportFragmentManager().getFragments().size());
    }
}

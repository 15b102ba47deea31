/*
 * A card-number form hosted by one of several activities. On save it strips spaces from the typed
 * number and adds it to Globle.cardnumverlist. It also sets Constant.CARDNUMBER and
 * CONSTANT.CARD_TYPE, then starts the card list that belongs to the hosting activity and finishes
 * the host. The static methods cardType and cardIcon classify a number by its leading digits and
 * can be used without a fragment instance.
 */
package com.jallabex.touchone.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jallabex.touchone.utils.Constant;
import com.jallabex.touchone.utils.Globle;

/**
 * Card entry form. A saved number joins Globle.cardnumverlist and becomes the selected card, and
 * the user goes back to the card list that opened this form's screen.
 */
public class PKFragment extends Fragment {

    EditText cardNumber;
    LinearLayout savelayout;
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.pk_fragment, container, false);
        cardNumber = (EditText) rootView.findViewById(R.id.cardNumber);
        savelayout = (LinearLayout) rootView.findViewById(R.id.savelayout);
        savelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Spaces are removed before storing, so "4111 1111" is saved as "41111111". Any
                // other characters are kept.
                String number = cardNumber.getText().toString().replace(" ", "");
                if (number.length() == 0) {
                    Snackbar.make(rootView, "Enter Card Number", Snackbar.LENGTH_SHORT).show();
                    return;
                }
                // The list is not checked first, so saving the same number twice adds it twice.
                Globle.cardnumverlist.add(number);
                Constant.CARDNUMBER = number;
                Constant.CARD_TYPE = cardType(number);
                // SubPKActivity leads to AddCardListActivity and SearchPKActivity to
                // SearchCardListActivity. Any other host goes to AddCardActivity.
                Intent intent = new Intent(getActivity(), getActivity() instanceof SubPKActivity ? AddCardListActivity.class
                        : getActivity() instanceof SearchPKActivity ? SearchCardListActivity.class : AddCardActivity.class);
                // CLEAR_TOP returns to that list if it is already in the back stack, and finish()
                // removes the form's screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().finish();
            }
        });
        return rootView;
    }

    /**
     * The card's network by its number's prefix: "Visa", "MasterCard", "AMEX", or "" for others.
     */
    public static String cardType(String number) {
        // The tests run in order, so a leading "4" is always Visa. "5212" and "2720" match the
        // MasterCard pattern, "3412" is AMEX, and "6011" gives "".
        if (number.startsWith("4")) {
            return "Visa";
        } else if (number.matches("(5[1-5]|2[2-7]).*")) {
            return "MasterCard";
        } else if (number.startsWith("34") || number.startsWith("37")) {
            return "AMEX";
        }
        return "";
    }

    /**
     * The icon of the card number's type, or 0 for types that have none.
     */
    public static int cardIcon(String number) {
        // Callers must treat 0 as meaning no icon, because it is not a drawable id.
        String type = cardType(number);
        return type.equals("Visa") ? R.drawable.pk_card_visa : type.equals("MasterCard") ? R.drawable.pk_card_master
                : type.equals("AMEX") ? R.drawable.pk_card_amex : 0;
    }
}

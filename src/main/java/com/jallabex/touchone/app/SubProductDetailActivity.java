/*
 * Product detail screen that fills its views from the shared Globle lists once the action-5 web
 * request succeeds. From here the user can add the product to the shared cart list
 * Globle.forCountTotal, go to checkout, or share a store link. init binds the views, shows the
 * cart badge from Constant.ITEMQUANTITY and starts the request; requestFinished then calls
 * setValue. setValue finds the product's index in Globle.subCategoryDTOs and keeps it in position,
 * which the add and checkout handlers read. Quantities travel as strings, parsed with
 * Integer.parseInt for the stock check and Double.parseDouble for the total.
 */
package com.jallabex.touchone.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallabex.touchone.utils.Constant;
import com.jallabex.touchone.utils.Globle;
import com.jallabex.touchone.utils.RequestReceiver;
import com.jallabex.touchone.utils.WebserviceHelper;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class SubProductDetailActivity extends Activity implements RequestReceiver {

    ImageView productImage;
    LinearLayout facebooklayout, twitterlayout, pinlayout;
    LinearLayout backlayout;
    LinearLayout cartlayout, checkoutlayout, addcardlayout;
    TextView descriptiontext, amounttxt, product_name;
    EditText quantitytxt;
    RelativeLayout parentLayout;
    String value, total_price, product_id, contactno, datavalue, product_price;
    /**
     * Index into Globle.subCategoryDTOs of the shown product. It is set by setValue and read by
     * setValue, the add-to-cart handler and the checkout handler.
     */
    int position;
    RequestReceiver receiver;
    SharedPreferences sharedPreferences;

    TextView CartCountTxt;
    RelativeLayout cartCont;

    /**
     * Shared link used as the Facebook text, the Facebook web-sharer target and the url parameter
     * of the Pinterest link.
     */
    String urlToShare = "http://www.demostore.example";
    Uri uri = Uri.parse("http://www.demostore.example");
    String text = "https://www.pinterest.com";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.product_detail);
        init();
        clickListner();
    }


    private void init() {
        receiver = this;
        sharedPreferences = getSharedPreferences("loginstatus", MODE_PRIVATE);
        Constant.USER_ID = sharedPreferences.getString("user_id", "");
        Log.e("", Constant.USER_ID + "");
        backlayout = (LinearLayout) findViewById(R.id.backlayout);
        cartlayout = (LinearLayout) findViewById(R.id.cartlayout);
        facebooklayout = (LinearLayout) findViewById(R.id.facebooklayout);
        twitterlayout = (LinearLayout) findViewById(R.id.twitterlayout);
        pinlayout = (LinearLayout) findViewById(R.id.pinlayout);
        checkoutlayout = (LinearLayout) findViewById(R.id.checkoutlayout);
        addcardlayout = (LinearLayout) findViewById(R.id.addcardlayout);
        quantitytxt = (EditText) findViewById(R.id.quantitytxt);
        parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
        descriptiontext = (TextView) findViewById(R.id.descriptiontext);
        amounttxt = (TextView) findViewById(R.id.amounttxt);
        product_name = (TextView) findViewById(R.id.product_name);
        productImage = (ImageView) findViewById(R.id.productImage);

        cartCont = (RelativeLayout) findViewById(R.id.cartCont);
        CartCountTxt = (TextView) findViewById(R.id.CartCountTxt);
        // A quantity of exactly "0" hides the cart badge. Any other string keeps the badge visible
        // and is shown as is.
        if (Constant.ITEMQUANTITY.equals("0")) {
            cartCont.setVisibility(View.GONE);
        } else {
            cartCont.setVisibility(View.VISIBLE);
        }
        CartCountTxt.setText("" + Constant.ITEMQUANTITY);

        // The product views stay empty until this request reports key "1" and requestFinished
        // calls setValue.
        callService();

    }

    private void setValue() {
        // Finds the first index whose id equals the id of entry 0 of Globle.productDetaillist. If
        // none matches, position keeps its current value, which is 0 on the first run.
        for (int i = 0; i < Globle.subCategoryDTOs.size(); i++) {
            if (Globle.subCategoryDTOs.get(i).getId().equals(Globle.productDetaillist.get(0).getId())) {
                position = i;
                break;
            }
        }
        // Image errors are caught here so the quantity, name, price and description below are
        // still filled.
        try {
            Picasso.with(this).load(Globle.subCategoryDTOs.get(position).getImage()).placeholder(R.drawable.product_placeholder).into(productImage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // A stored quantity of "0" is shown as 1, while a stored "3" is shown as 3. A null
            // quantity throws inside the try and leaves the field unchanged.
            String qty_in=Globle.subCategoryDTOs.get(position).getProduct_quantity();
            if(!qty_in.equals("0"))
                qty_in=Globle.subCategoryDTOs.get(position).getProduct_quantity();
            else
                qty_in="1";
            quantitytxt.setText(qty_in);
        } catch (Exception e) {
            e.printStackTrace();
        }

        product_name.setText(Globle.subCategoryDTOs.get(position).getProduct_name().toUpperCase());
        amounttxt.setText("$" + Globle.subCategoryDTOs.get(position).getPrice());

        // The title is parsed as HTML, so its markup shows as formatted text rather than raw tags.
        descriptiontext.setText(Html.fromHtml(Globle.subCategoryDTOs.get(position).getTitle()));

    }


    private void clickListner() {
        quantitytxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        cartlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The cart button checks only that some quantity is entered. It does not test
                    // stock or touch Globle.forCountTotal; it just stores the text in
                    // Constant.COUNT_QUANTITY.
                    if(quantitytxt.getText().length() != 0) {
                        Constant.COUNT_QUANTITY = quantitytxt.getText().toString();
                        Intent intent = new Intent(SubProductDetailActivity.this, CartActivity.class);
                        // CLEAR_TOP brings an existing CartActivity in this task to the front and
                        // closes the activities above it, rather than stacking another copy.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                    else
                        Snackbar.make(parentLayout, "Enter Quantity...!", Snackbar.LENGTH_SHORT).show();
            }
        });

        addcardlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(quantitytxt.getText().length() != 0) {
                    // Stock and entered quantity are compared as integers. With stock "5",
                    // entering 3 or 5 passes, while 6 shows the out-of-stock message.
                    if (Integer.parseInt(Globle.subCategoryDTOs.get(position).getStockQuantity()) >= Integer.parseInt(quantitytxt.getText().toString())) {
                        // A product not yet in the cart gets the entered quantity and is appended.
                        // Both branches close this screen after updating the cart.
                        if (!Globle.forCountTotal.contains(Globle.subCategoryDTOs.get(position))) {
                            Globle.subCategoryDTOs.get(position).setProduct_quantity(quantitytxt.getText().toString() + "");
                            Globle.forCountTotal.add(Globle.subCategoryDTOs.get(position));
                            finish();
                        } else if (Globle.forCountTotal.contains(Globle.subCategoryDTOs.get(position))) {
                            if (Globle.forCountTotal.contains(Globle.subCategoryDTOs.get(position))) {
                                // Replace the cart entry so it carries the new quantity
                                int index = Globle.forCountTotal.indexOf(Globle.subCategoryDTOs.get(position));
                                // Removing and re-adding moves the product to the end of the cart
                                // list.
                                Globle.forCountTotal.remove(index);
                                Globle.subCategoryDTOs.get(position).setProduct_quantity(quantitytxt.getText().toString() + "");
                                Globle.forCountTotal.add(Globle.subCategoryDTOs.get(position));
                                finish();
                            }
                        }
                    } else
                        Snackbar.make(parentLayout, "Out of stock product please select less...!", Snackbar.LENGTH_SHORT).show();
                }
                else
                    Snackbar.make(parentLayout, "Enter Quantity...!", Snackbar.LENGTH_SHORT).show();

            }
        });

        checkoutlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(quantitytxt.getText().length() != 0) {
                    // Checkout uses the same stock test as the add button. Unlike it, checkout
                    // keeps this screen open and computes the total before CartActivity starts.
                    if (Integer.parseInt(Globle.subCategoryDTOs.get(position).getStockQuantity()) >= Integer.parseInt(quantitytxt.getText().toString())) {
                        // The entered quantity is written, and an item not yet in the cart joins it.
                        Globle.subCategoryDTOs.get(position).setProduct_quantity(quantitytxt.getText().toString() + "");
                        if (!Globle.forCountTotal.contains(Globle.subCategoryDTOs.get(position))) {
                            Globle.forCountTotal.add(Globle.subCategoryDTOs.get(position));
                        }
                        // This must run after the quantity is written above, so the total counts
                        // the amount just entered.
                        grandTotal();
                        Intent intent = new Intent(SubProductDetailActivity.this, CartActivity.class);
                        startActivity(intent);
                    } else
                        Snackbar.make(parentLayout, "Out of stock product please select less...!", Snackbar.LENGTH_SHORT).show();
                }
                else
                    Snackbar.make(parentLayout, "Enter Quantity...!", Snackbar.LENGTH_SHORT).show();

            }
        });

        facebooklayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                shareAppLinkViaFacebook();
            }
        });

        twitterlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The one-argument URLEncoder.encode uses the platform default charset, not the
                // UTF-8 helper below.
                String url = String.format("https://twitter.com/intent/tweet?text=%s&url=%s",
                        URLEncoder.encode("Demo Store"),
                        URLEncoder.encode("http://www.demostore.example"));
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                final PackageManager pm = getPackageManager();
                final List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
                // Every handler whose package starts with com.twitter is checked with no break, so
                // the last match wins. With no match, the intent stays open to any app that
                // handles ACTION_VIEW for the URL.
                for (final ResolveInfo info : matches) {
                    if (info.activityInfo.packageName.toLowerCase().startsWith("com.twitter")) {
                        intent.setPackage(info.activityInfo.packageName);
                    }
                }
                startActivity(intent);
            }
        });

        pinlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Each query value goes through urlEncode, so characters such as & and / in the
                // links cannot split the query string.
                String url = String.format("https://www.pinterest.com/pin/create/button/?url=%s&media=%s&description=%s", urlEncode(urlToShare), urlEncode("http://media.example/%20/issueImage/WZoj2YbOimage.jpg"), urlEncode("Demo Store.."));
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                filterByPackageName(SubProductDetailActivity.this, intent, "com.pinterest");
                startActivity(intent);
            }
        });
    }

    /**
     * Pins intent to the first resolving activity whose lower-cased package name starts with
     * prefix, then returns. If none matches, the intent is left unchanged and Android chooses the
     * handler.
     */
    public static void filterByPackageName(Context context, Intent intent, String prefix) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo info : matches) {
            if (info.activityInfo.packageName.toLowerCase().startsWith(prefix)) {
                intent.setPackage(info.activityInfo.packageName);
                return;
            }
        }
    }

    /**
     * Encodes s as UTF-8 form data, where a space becomes +. On UnsupportedEncodingException it
     * logs and returns an empty string.
     */
    public static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.wtf("", "UTF-8 should always be supported", e);
            return "";
        }
    }

    /**
     * Sums quantity times price over Globle.forCountTotal. For example, quantities 2 and 1 at
     * prices 10.50 and 4 give 21.0 plus 4.0, stored as "25.0" in Constant.TOTAL_COUNT.
     */
    public void grandTotal() {
        try {
            double grandTotalprice = 0;
            for (int index = 0; index < Globle.forCountTotal.size(); index++) {
                grandTotalprice = grandTotalprice + (Double.parseDouble(Globle.forCountTotal.get(index).getProduct_quantity()) * Double.parseDouble(Globle.forCountTotal.get(index).getPrice()));
                // TOTAL_COUNT is rewritten after each item, so it ends with the full sum. With an
                // empty cart it keeps its earlier value, and a parse failure leaves the sum of the
                // items before the failing one.
                Constant.TOTAL_COUNT = "" + grandTotalprice;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void shareAppLinkViaFacebook() {
        try {
            Intent intent = new Intent();
            // The explicit component makes startActivity throw when that class cannot be resolved.
            // That throw is what sends control to the web-sharer branch.
            intent.setClassName("com.facebook.katana", "com.facebook.katana.activity.composer.ImplicitShareIntentHandler");
            intent.setAction("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra(intent.EXTRA_TEXT, urlToShare);
            startActivity(intent);
        } catch (Exception e) {
            // Native Facebook app not available, fall back to the web sharer
            String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + urlToShare;
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl)));
        }
    }

    /**
     * Starts the action-5 request with this activity as the receiver; the reply arrives in
     * requestFinished.
     */
    public void callService() {
        WebserviceHelper obj_helper = new WebserviceHelper(receiver, SubProductDetailActivity.this);
        obj_helper.setAction(5);
        obj_helper.execute();
    }


    @Override
    public void requestFinished(String[] response) throws Exception {
        String key = response[0];
        // Only key "1", compared ignoring case, fills the views. Other keys leave them empty or as
        // they were.
        if (key.equalsIgnoreCase("1")) {
            setValue();
        }
    }
}

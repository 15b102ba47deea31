/*
 * Shows one product from the shared Globle lists and lets the user change its quantity, add it to
 * a cart, open a cart screen, or share a store link. onCreate calls init, which loads login state
 * and the intent extras into fields and Constant statics, finds the views, sends a webservice
 * request with action 5 and fills the views through setValue. setValue runs again from
 * requestFinished when that request reports code "1". The product data comes from
 * Globle.productDTOs and Globle.subCategoryDTOs at the index in position. The add-to-cart button
 * updates Globle.forCountTotal and recomputes Constant.TOTAL_COUNT through grandTotal before it
 * opens the cart.
 */
package com.jallabex.touchone.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.Html;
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

import java.net.URLEncoder;
import java.util.List;

/**
 * This class use for in search product detail
 */
public class SearchDetailActivity extends Activity implements RequestReceiver {
    /**
     * Anchor view for every Snackbar this screen shows.
     */
    RelativeLayout parentLayout;
    LinearLayout backlayout, cartlayout,facebooklayout;
    LinearLayout twitterlayout,pinlayout;
    LinearLayout checkoutlayout,addcardlayout;
    TextView amounttxt;
    TextView descriptiontext, product_name;
    ImageView productImage;
    RequestReceiver receiver;
    SharedPreferences sharedPreferences;
    /**
     * product_price is the text shown in amounttxt, while total_price is only compared in setValue
     * and passed on through Constant.TOTAL_PRICE.
     */
    String product_price,total_price;
    /**
     * Index used for every read from Globle.productDTOs and Globle.subCategoryDTOs in this class.
     */
    int position;
    EditText quantitytxt;
    /**
     * datavalue holds the "count_value" extra and is mirrored into Constant.COUNT_VALUE, which
     * setValue reads for the quantity box.
     */
    String datavalue, contactno,product_id;
    /**
     * Link sent by the Facebook share, both to the app and to the web sharer fallback.
     */
    String urlToShare = "http://www.examplestore.example";
    String text = "https://www.pinterest.com";
    Uri uri = Uri.parse("http://www.examplestore.example");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature before setContentView and throws if content was
        // already added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.product_detail);
        // init must run first because clickListner attaches listeners to the views that init
        // finds.
        init();
        clickListner();

    }

    /**
     * This method initialize all the views.
     */
    private void init() {
        receiver = this;
        // Same "loginstatus" preferences that SearchProductListActivity reads; a missing user_id
        // becomes "".
        sharedPreferences = getSharedPreferences("loginstatus", Context.MODE_PRIVATE);
        Constant.USER_ID = sharedPreferences.getString("user_id", "");
        Log.e("", "" + Constant.USER_ID);
        backlayout = (LinearLayout) findViewById(R.id.backlayout);
        cartlayout = (LinearLayout) findViewById(R.id.cartlayout);
        facebooklayout = (LinearLayout) findViewById(R.id.facebooklayout);
        twitterlayout = (LinearLayout) findViewById(R.id.twitterlayout);
        pinlayout = (LinearLayout) findViewById(R.id.pinlayout);
        checkoutlayout = (LinearLayout) findViewById(R.id.checkoutlayout);
        addcardlayout = (LinearLayout) findViewById(R.id.addcardlayout);
        quantitytxt = (EditText) findViewById(R.id.quantitytxt);
        parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
        Bundle bundle = getIntent().getExtras();
        // getExtras returns null when the launching intent carried no extras.
        if (bundle != null) {
            // Keys missing from the bundle give null here, and those nulls are copied into
            // Constant below.
            datavalue = bundle.getString("count_value");
            total_price = bundle.getString("total_price");
            product_price = bundle.getString("product_price");
            contactno=bundle.getString("contact");
            product_id=bundle.getString("product_id");
            // Copying the extras into Constant lets the cart and checkout intents below resend
            // them without rereading the bundle.
            Constant.PRODUCT_ID=product_id;
            Constant.CONTACT=contactno;
            Constant.TOTAL_PRICE=total_price;
            Constant.COUNT_VALUE=datavalue;
            Log.e("bundle if" + total_price, "" + bundle);
        } else {
            // With no extras the values stay those of Constant and the product's own price.
            datavalue = Constant.COUNT_VALUE;
            total_price = Constant.TOTAL_PRICE;
            product_price = Globle.productDTOs.get(position).getPrice();
            Constant.TOTAL_PRICE=total_price;
            Constant.COUNT_VALUE=datavalue;
            Log.e("bundle if", "" + bundle);
        }
        descriptiontext = (TextView) findViewById(R.id.descriptiontext);
        amounttxt = (TextView) findViewById(R.id.amounttxt);
        product_name = (TextView) findViewById(R.id.product_name);
        productImage = (ImageView) findViewById(R.id.productImage);
        // setValue runs right after with the data already in Globle, and runs again from
        // requestFinished if the action 5 request returns "1".
        callService();
        setValue();
    }

    /**
     * This method set the values on view.
     */
    private void setValue() {
        product_name.setText(Globle.productDTOs.get(position).getProduct_name());
        // Picasso shows the placeholder drawable until the image loads and then swaps it into
        // productImage.
        Picasso.with(this).load(Globle.productDTOs.get(position).getImage()).placeholder(R.drawable.placeholder).into(productImage);
        // Both branches show product_price, so "0.0" only changes the log tag.
        if (total_price.equals("0.0")) {
            Log.e("if","");
            amounttxt.setText("$" + product_price);
        } else {
            Log.e("else","");
            amounttxt.setText("$" + product_price);
        }
        // The title holds markup, and Html.fromHtml turns it into styled text.
        descriptiontext.setText(Html.fromHtml(Globle.productDTOs.get(position).getTitle()));
        // The quantity box falls back to "1" for "null", empty or "0"; the string "null" arises
        // when a null value is sent with ""+, as the cart intents below do. For example, "3" shows
        // 3.
        if (Constant.COUNT_VALUE.equals("null")) {
            quantitytxt.setText("1");
        } else if (Constant.COUNT_VALUE.equals("")) {
            quantitytxt.setText("1");
        } else if (Constant.COUNT_VALUE.equals("0")) {
            quantitytxt.setText("1");
        } else {
            quantitytxt.setText(Constant.COUNT_VALUE);
        }

    }

    /**
     * This method handles the click events of all the views.
     */

    private void clickListner() {
        backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        cartlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty box is rejected; any other text is passed on as the quantity.
                if (quantitytxt.getText().length() != 0) {
                    Constant.COUNT_QUANTITY=quantitytxt.getText().toString();
                    Log.e("COUNT_QUANTITY",""+Constant.COUNT_QUANTITY);
                    Intent intent = new Intent(SearchDetailActivity.this, SearchCartActivity.class);
                    // The ""+ prefix turns a null Constant into the string "null", which setValue
                    // later maps back to a quantity of 1.
                    intent.putExtra("contact",""+Constant.CONTACT);
                    intent.putExtra("total_price",""+Constant.TOTAL_PRICE);
                    intent.putExtra("count_value",""+Constant.COUNT_QUANTITY);
                    intent.putExtra("product_id",""+Constant.PRODUCT_ID);
                    // FLAG_ACTIVITY_CLEAR_TOP reuses an existing SearchCartActivity in the task
                    // and finishes the activities above it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    Snackbar snackbar = Snackbar.make(parentLayout, "Enter Quantity...!", Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }
            }
        });
        addcardlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (quantitytxt.getText().length() != 0) {
                    // Stock is read from subCategoryDTOs and compared as integers; with stock "5",
                    // typing "7" shows the out-of-stock message and typing "5" passes. Text that
                    // Integer.parseInt cannot read throws NumberFormatException inside this
                    // listener.
                    if (Integer.parseInt(Globle.subCategoryDTOs.get(position).getStockQuantity()) < Integer.parseInt(quantitytxt.getText().toString())) {
                        Snackbar snackbar = Snackbar.make(parentLayout, "Out of stock product please select less...!", Snackbar.LENGTH_SHORT);
                        snackbar.show();
                    } else {
                        // The typed value becomes the quantity, and a new entry joins the cart.
                        Globle.subCategoryDTOs.get(position).setProduct_quantity("" + quantitytxt.getText().toString());
                        // The contains check keeps the same product from being listed twice in the
                        // cart list.
                        if (!Globle.forCountTotal.contains(Globle.subCategoryDTOs.get(position))) {
                            Globle.forCountTotal.add(Globle.subCategoryDTOs.get(position));
                        }
                        // Recomputes the total so Constant.TOTAL_COUNT includes the quantity that
                        // was just set.
                        grandTotal();
                        // The product list goes under the cart, so Back from the cart returns to it.
                        Intent intent = new Intent(SearchDetailActivity.this, SearchProductListActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        Intent cart = new Intent(SearchDetailActivity.this, CartActivity.class);
                        startActivity(cart);
                    }
                } else {
                    Snackbar snackbar = Snackbar.make(parentLayout, "Enter Quantity...!", Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }
            }
        });
        checkoutlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (quantitytxt.getText().length() != 0) {
                    Constant.COUNT_QUANTITY=quantitytxt.getText().toString();
                    Log.e("COUNT_QUANTITY",""+Constant.COUNT_QUANTITY);
                    Intent intent = new Intent(SearchDetailActivity.this, SearchCartActivity.class);
                    intent.putExtra("contact",""+Constant.CONTACT);
                    intent.putExtra("total_price",""+Constant.TOTAL_PRICE);
                    intent.putExtra("count_value",""+Constant.COUNT_QUANTITY);
                    intent.putExtra("product_id",""+Constant.PRODUCT_ID);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    Snackbar snackbar = Snackbar.make(parentLayout, "Enter Quantity...!", Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }
            }
        });
        facebooklayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareAppLinkViaFacebook();
            }
        });
        twitterlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the Twitter web intent URL with the store name as text and the store link
                // as url, both URL-encoded.
                String url = String.format("https://twitter.com/intent/tweet?text=%s&url=%s", URLEncoder.encode("Example Store"), URLEncoder.encode("http://www.examplestore.example"));

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // If an installed package name starts with "com.twitter", the intent is pinned to
                // it, and when several match the last one wins; otherwise the system picks a
                // handler such as a browser.
                List<ResolveInfo> matches = getPackageManager().queryIntentActivities(intent, 0);
                for (ResolveInfo info : matches) {
                    if (info.activityInfo.packageName.toLowerCase().startsWith("com.twitter")) {
                        intent.setPackage(info.activityInfo.packageName);
                    }

                }
                // With no app able to view the URL, startActivity throws
                // ActivityNotFoundException, which this listener does not catch.
                startActivity(intent);
            }
        });
        pinlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://www.pinterest.com?text=PUT TEXT HERE &url=https://www.google.com");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        });
    }
    /**
     * This method calculates the grand total for multiple products.
     */
    public void grandTotal() {
        // Sums quantity times price over forCountTotal; quantities 2 at "10.5" and 1 at "4" give
        // 25.0, stored as "25.0". TOTAL_COUNT is set inside the loop, so an empty list leaves it
        // unchanged, and a value that fails to parse stops the loop with the total of the items
        // before it.
        double val = 0;
        try {
            for (int t = 0; t < Globle.forCountTotal.size(); t++) {
                val += Double.parseDouble(Globle.forCountTotal.get(t).getProduct_quantity()) * Double.parseDouble(Globle.forCountTotal.get(t).getPrice());
                Constant.TOTAL_COUNT = val + "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void shareAppLinkViaFacebook()
    {
        // Targets the Facebook app's share handler by explicit class; if it is missing,
        // startActivity throws and the catch opens the web sharer in a browser.
        try {
            Intent intent = new Intent();
            intent.setClassName("com.facebook.katana", "com.facebook.katana.activity.composer.ImplicitShareIntentHandler");
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, urlToShare);
            startActivity(intent);
        } catch (Exception e) {
            String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + urlToShare;
            Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
            startActivity(in);
        }
    }

    /**
     * This method calls the webservice for the product detail.
     */
    public void callService() {
        // Passing this as receiver routes the result of the action 5 request to requestFinished.
        WebserviceHelper helper = new WebserviceHelper(receiver, SearchDetailActivity.this);
        helper.setAction(5);
        helper.execute();
    }


    @Override
    public void requestFinished(String[] result) throws Exception {
        // Only code "1" (any case) refreshes the views; other codes are ignored.
        if (result[0].equalsIgnoreCase("1")) {
            setValue();
        }

    }
}

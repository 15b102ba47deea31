/*
 * Shows one product and adds a chosen quantity of it to the cart. init() starts service action 5
 * for Constant.PRODUCT_ID, and a "1" answer calls setValue, which locates the matching entry in
 * Globle.productDTOs. That index, position, is then used by every cart action on this screen.
 * Adding to the cart changes the shared ProductDTO object and moves it to the end of
 * Globle.forCountTotal. The share buttons open web share pages for urlToShare.
 */
package com.jallabex.touchone.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallabex.touchone.dto.ProductDTO;
import com.jallabex.touchone.utils.Constant;
import com.jallabex.touchone.utils.Globle;
import com.jallabex.touchone.utils.RequestReceiver;
import com.jallabex.touchone.utils.WebserviceHelper;
import com.squareup.picasso.Picasso;

/**
 * Detail of a home-screen product, the sibling of SubProductDetailActivity over
 * Globle.productDTOs. Service action 5 loads the detail of Constant.PRODUCT_ID; the cart is the
 * shared list Globle.forCountTotal.
 */
public class ProductDetailActivity extends Activity implements RequestReceiver {

    ImageView productImage;
    LinearLayout facebooklayout, twitterlayout, pinlayout;
    LinearLayout backlayout, cartlayout, checkoutlayout, addcardlayout;
    TextView descriptiontext, amounttxt, product_name, CartCountTxt;
    EditText quantitytxt;
    RelativeLayout parentLayout, cartCont;
    /**
     * Index into Globle.productDTOs of the product shown. It is set by setValue and stays 0 until
     * then.
     */
    int position;
    RequestReceiver receiver;

    /**
     * The address shared by the three share buttons.
     */
    String urlToShare = "http://www.demostore.example";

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
        Constant.USER_ID = getSharedPreferences("loginstatus", MODE_PRIVATE).getString("user_id", "");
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
        // Same rule as the home screen: the badge is hidden only when the stored quantity is
        // exactly "0".
        cartCont.setVisibility(Constant.ITEMQUANTITY.equals("0") ? View.GONE : View.VISIBLE);
        CartCountTxt.setText("" + Constant.ITEMQUANTITY);

        callService();
    }

    /**
     * Shows the home-list entry whose id matches the detail just read.
     */
    private void setValue() {
        // Matched on the id of the first entry of Globle.productDetaillist. If nothing matches,
        // position keeps its earlier value, which is 0 at first.
        for (int i = 0; i < Globle.productDTOs.size(); i++) {
            if (Globle.productDTOs.get(i).getId().equals(Globle.productDetaillist.get(0).getId())) {
                position = i;
                break;
            }
        }
        ProductDTO product = Globle.productDTOs.get(position);
        try {
            Picasso.with(this).load(product.getImage()).placeholder(R.drawable.product_placeholder).into(productImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A product not yet in the cart starts at a quantity of one.
        quantitytxt.setText(product.getProduct_quantity().equals("0") ? "1" : product.getProduct_quantity());
        product_name.setText(product.getProduct_name().toUpperCase());
        amounttxt.setText("$" + product.getPrice());
        descriptiontext.setText(Html.fromHtml(product.getTitle()));
    }

    /**
     * Puts the typed quantity in the cart when the stock allows it; false, with the snackbar,
     * when it does not.
     */
    private boolean addToCart() {
        if (quantitytxt.getText().length() == 0) {
            Snackbar.make(parentLayout, "Enter Quantity...!", Snackbar.LENGTH_SHORT).show();
            return false;
        }
        ProductDTO product = Globle.productDTOs.get(position);
        // Both values go through Integer.parseInt, so non-numeric text in the field throws. With
        // stock "5", typing "7" is refused and typing "5" is accepted.
        if (Integer.parseInt(product.getStockQuantity()) < Integer.parseInt(quantitytxt.getText().toString())) {
            Snackbar.make(parentLayout, "Out of stock product please select less...!", Snackbar.LENGTH_SHORT).show();
            return false;
        }
        // This removes the very object about to be added, so adding again replaces the entry
        // instead of listing it twice, and the product moves to the end.
        Globle.forCountTotal.remove(product);
        // The quantity is written onto the shared object in Globle.productDTOs, so the home grid
        // sees it as well.
        product.setProduct_quantity(quantitytxt.getText().toString());
        Globle.forCountTotal.add(product);
        return true;
    }

    private void clickListner() {
        backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        cartlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only records the typed quantity in Constant.COUNT_QUANTITY and opens the
                // cart. It does not add the product.
                if (quantitytxt.getText().length() != 0) {
                    Constant.COUNT_QUANTITY = quantitytxt.getText().toString();
                    Intent intent = new Intent(ProductDetailActivity.this, CartActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else
                    Snackbar.make(parentLayout, "Enter Quantity...!", Snackbar.LENGTH_SHORT).show();
            }
        });
        addcardlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (addToCart()) {
                    finish();
                }
            }
        });
        checkoutlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the cart button, this start has no CLEAR_TOP flag, and this screen stays
                // open beneath the cart.
                if (addToCart()) {
                    startActivity(new Intent(ProductDetailActivity.this, CartActivity.class));
                }
            }
        });
        facebooklayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Facebook link is opened with a plain VIEW intent, without the package
                // filtering that share() applies.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.facebook.com/sharer/sharer.php?u=" + urlToShare)));
            }
        });
        twitterlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share("https://twitter.com/intent/tweet?text=" + SubProductDetailActivity.urlEncode("Demo Store")
                        + "&url=" + SubProductDetailActivity.urlEncode(urlToShare), "com.twitter");
            }
        });
        pinlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share("https://www.pinterest.com/pin/create/button/?url=" + SubProductDetailActivity.urlEncode(urlToShare)
                        + "&description=" + SubProductDetailActivity.urlEncode("Demo Store.."), "com.pinterest");
            }
        });
    }

    /**
     * The intent is passed to SubProductDetailActivity.filterByPackageName with the package prefix
     * before it is started.
     */
    private void share(String url, String packagePrefix) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        SubProductDetailActivity.filterByPackageName(this, intent, packagePrefix);
        startActivity(intent);
    }

    public void callService() {
        WebserviceHelper obj_helper = new WebserviceHelper(receiver, ProductDetailActivity.this);
        obj_helper.setAction(5);
        obj_helper.execute();
    }

    @Override
    public void requestFinished(String[] response) throws Exception {
        // Any other code leaves the screen unfilled and position at 0.
        if (response[0].equalsIgnoreCase("1")) {
            setValue();
        }
    }
}

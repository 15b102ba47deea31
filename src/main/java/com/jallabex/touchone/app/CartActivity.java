/*
 * Runs the cart and checkout screen. It shows the running total, contact number, pickup location
 * and any card handed back to it, and it offers sign-in and register dialogs for users who are not
 * logged in. Every server call goes through WebserviceHelper with a numbered action and this
 * activity as receiver, and requestFinished routes the reply by its result code into UI changes, a
 * PayPal payment or a new order attempt. Totals, tip, nonce, token and user data travel between
 * this screen, the helper and the payment flows in the static fields of Constant and Globle.
 * onCreate fixes the start order: views are bound, listeners are attached, then the client token
 * is requested.
 */
package com.jallabex.touchone.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallabex.touchone.dto.ProductDTO;
import com.jallabex.touchone.utils.Constant;
import com.jallabex.touchone.utils.Globle;
import com.jallabex.touchone.utils.MarshMallowPermission;
import com.jallabex.touchone.utils.RequestReceiver;
import com.jallabex.touchone.utils.WebserviceHelper;
import com.braintreepayments.api.dropin.DropInRequest;
import com.braintreepayments.api.dropin.DropInResult;
import com.google.android.gms.wallet.Cart;
import com.google.android.gms.wallet.LineItem;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements RequestReceiver so that each WebserviceHelper it starts reports back through
 * requestFinished on this instance.
 */
public class CartActivity extends Activity implements RequestReceiver{
    LinearLayout backlayout,locationlayout,orderlayout,signinlayout,registerlayout,getuserinfo,addcard,addcoupon,addtip;
    ImageView profileImage,card_type;
    RequestReceiver receiver;
    /**
     * Static so the static setlocationEdit can write to it without an instance; it points at the
     * view of the most recent CartActivity to run init.
     */
    static EditText stationaname;
    EditText mobileno,couponet,tipset;
    TextView total_price,cardno_txt,tax,service_charge,tipTxt;
    /**
     * The "loginstatus" preferences file, which holds status, user_id, contact, email and address.
     * It is static for setlocationEdit and is assigned in init.
     */
    public static SharedPreferences sharedPreferences;
    MarshMallowPermission marshMallowPermission;
    RelativeLayout parentLayout;
    /**
     * Login state read from preferences; only the value "1" counts as logged in, in both init and
     * placeOrderValidation.
     */
    String status;
    String datavalue,contactno;
    /**
     * Set by setlocalImagePath from whatever profileImage currently shows.
     */
    Bitmap bitMap;
    CheckBox acceptTerm;
       @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of the layout inflation.
        this.requestWindowFeature(1);
        setContentView(R.layout.cartactivity);
        // init must run before clickListner, because the listeners attach to the views that init
        // looks up.
        init();
        clickListner();
        // Asynchronous; its response only arrives after onCreate returns.
        getToken();
    }

    /**
     * Resets the per-checkout globals, loads login state, binds views and fills them from Constant
     * and preferences, then fills the cart list and starts the request that callService sends.
     */
    private void init() {
        Constant.PROFILE_IMAGE = "";
        Constant.PAY_TOKEN="";
        // The payment methods parse TIPS with Double.parseDouble, so it starts as "0" instead of
        // empty until the tip field is edited.
        Constant.TIPS="0";
        receiver = this;
        sharedPreferences = getSharedPreferences("loginstatus", MODE_PRIVATE);
        Constant.USER_ID = sharedPreferences.getString("user_id","");
        status = sharedPreferences.getString("status", "");
        marshMallowPermission = new MarshMallowPermission(this);
        acceptTerm = (CheckBox)findViewById(R.id.acceptTerm);
        backlayout = (LinearLayout) findViewById(R.id.backlayout);
        orderlayout = (LinearLayout) findViewById(R.id.orderlayout);
        addcoupon = (LinearLayout) findViewById(R.id.addcoupon);
        signinlayout = (LinearLayout) findViewById(R.id.signinlayout);
        registerlayout = (LinearLayout) findViewById(R.id.registerlayout);
        getuserinfo = (LinearLayout) findViewById(R.id.getuserinfo);
        addcard = (LinearLayout) findViewById(R.id.addcard);
        addtip = (LinearLayout) findViewById(R.id.addtip);
        locationlayout = (LinearLayout) findViewById(R.id.locationlayout);
        parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
        cardno_txt = (TextView) findViewById(R.id.cardno_txt);
        total_price = (TextView) findViewById(R.id.total_price);
        stationaname = (EditText) findViewById(R.id.stationaname);
        card_type = (ImageView) findViewById(R.id.card_type);
        mobileno = (EditText) findViewById(R.id.mobileno);
        couponet = (EditText) findViewById(R.id.couponet);
        tipset = (EditText) findViewById(R.id.tipset);
        tipTxt = (TextView) findViewById(R.id.tipTxt);
        stationaname.setText(""+sharedPreferences.getString("address", ""));
        service_charge = (TextView) findViewById(R.id.service_charge);
        tax = (TextView) findViewById(R.id.tax);
        mobileno.setText(Constant.CONTACT);
        // A first value; grandTotal, or the history branch below, sets the label again before the
        // screen is shown.
        total_price.setText(Constant.TOTAL_COUNT);
        // The card that AddCardActivity hands back, shown as the other carts show theirs.
        String cardno = getIntent().getStringExtra("cardno");
        if (cardno != null && cardno.length() != 0 && !cardno.equals("null")) {
            // Shows six asterisks followed by what SearchCartActivity.getLastFour returns for the
            // card number.
            cardno_txt.setText("******" + SearchCartActivity.getLastFour(cardno));
            int icon = PKFragment.cardIcon(cardno);
            // A zero icon means cardIcon found no match, so the layout's default image is kept.
            if (icon != 0) {
                card_type.setImageResource(icon);
            }
        }
        // Anything other than "1" keeps the sign-in and register panel visible and prompts for
        // login.
        if(!status.equalsIgnoreCase("1")){
            Snackbar.make(parentLayout, "Please Login...", Snackbar.LENGTH_SHORT).show();
            getuserinfo.setVisibility(View.VISIBLE);
        }
        else{
            sharedPreferences = getSharedPreferences("loginstatus", MODE_PRIVATE);
            // For a logged-in user the saved contact replaces the Constant.CONTACT value set a few
            // lines earlier.
            mobileno.setText(sharedPreferences.getString("contact", ""));
        }
        // When coming from order history, the cart is rebuilt from Constant.PRODUCT_JSON with only
        // quantity and product_id, and the total is taken from TOTAL_COUNT rather than summed. The
        // flag is cleared so this branch runs once per set.
        if(Constant.HISTORY_CHEK){
            total_price.setText(Constant.TOTAL_COUNT);
            Constant.HISTORY_CHEK = false;
            JSONArray jsonArray = Constant.PRODUCT_JSON;
            for (int i = 0; i < jsonArray.length(); i++)
            {
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    ProductDTO productDTO = new ProductDTO();
                    productDTO.setProduct_quantity(jsonObject.getString("quantity"));
                    productDTO.setId(jsonObject.getString("product_id"));
                    Globle.forCountTotal.add(productDTO);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        else {
            grandTotal();
        }
        // Runs in both branches, after the cart list is ready.
        callService();
    }

    /**
     * Sums quantity times price over Globle.forCountTotal into TOTAL_COUNT and shows it with a "$"
     * prefix. Example: entries (2, "3.50") and (1, "4") give 7.0 + 4.0 = 11.0, so TOTAL_COUNT is
     * "11.0" and the label reads "$11.0". With an empty cart TOTAL_COUNT becomes "0.0" and the
     * label is not touched.
     */
    public void grandTotal() {
        if (Globle.forCountTotal.size() != 0) {
            double price = 0.0;
            int i = 0;
            try {
                while (i < Globle.forCountTotal.size()) {
                    price = price + Double.parseDouble(Globle.forCountTotal.get(i).getProduct_quantity()) *
                            Double.parseDouble(Globle.forCountTotal.get(i).getPrice());
                    // Written on every pass, so if a later entry fails to parse, the total of the
                    // entries before it stays stored and shown.
                    Constant.TOTAL_COUNT = "" + price;
                    total_price.setText("$" + Constant.TOTAL_COUNT);
                    i++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            Constant.TOTAL_COUNT = "0.0";
        }
    }
    /**
     * Adds TOTAL_PRICE, SERVICE_CHARGE, TAX and TIPS, each of which must parse as a double or a
     * NumberFormatException escapes. Example: "11.0" + "1.0" + "0.88" + "2.00" gives about 14.88.
     * It then starts the PayPal sale activity, and the reply comes back under PAYPAL_REQUEST_CODE.
     */
    private void getPayment() {
        Double total= Double.parseDouble(Constant.TOTAL_PRICE) + Double.parseDouble(Constant.SERVICE_CHARGE) + Double.parseDouble(Constant.TAX)
                +Double.parseDouble(Constant.TIPS);
        // new BigDecimal(double) keeps the exact binary value of the sum rather than a two-place
        // amount.
        PayPalPayment thingToBuy = new PayPalPayment(new BigDecimal(total), "USD", getResources().getString(R.string.app_name),
                PayPalPayment.PAYMENT_INTENT_SALE);
        Intent intent = new Intent(this, PaymentActivity.class);
        intent.putExtra("com.paypal.android.sdk.paypalConfiguration", config);
        intent.putExtra(PaymentActivity.EXTRA_PAYMENT, thingToBuy);
        startActivityForResult(intent, PAYPAL_REQUEST_CODE);
    }

    /**
     * On API 23 and later, storage permission must already be granted for the picker dialog to
     * open. When the permission is requested instead, this call shows nothing, and a later tap
     * with the permission granted opens the dialog.
     */
    public void askForCameraPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (!marshMallowPermission.checkPermissionForExternalStorage()) {
                marshMallowPermission.requestPermissionForExternalStorage();
            } else {
                showDialog();
            }
        } else {
            showDialog();
        }
    }

    /**
     * Offers camera, gallery or cancel. The camera uses REQUEST_CODE (1) and the gallery the
     * literal 2; onActivityResult tells the two results apart by these codes.
     */
    public void showDialog() {
        final Dialog dialog = new Dialog(CartActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.imagedialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        TextView canCel = (TextView) dialog.findViewById(R.id.canCel);
        canCel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView takePic = (TextView) dialog.findViewById(R.id.takePic);
        takePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent camIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(camIntent, REQUEST_CODE);
                dialog.dismiss();
            }
        });

        TextView gallaryPic = (TextView) dialog.findViewById(R.id.gallaryPic);
        gallaryPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, 2);
                dialog.dismiss();
            }
        });
    }

    /**
     * Writes the bitmap in profileImage to "profileimg.jpg" in the external storage root as a
     * quality-100 JPEG and records that path in Constant.PROFILE_IMAGE. profileImage must hold a
     * BitmapDrawable or the cast throws. The path is recorded even when the write failed; the
     * existence check only logs.
     */
    public void setlocalImagePath() {
        bitMap = ((BitmapDrawable) profileImage.getDrawable()).getBitmap();
        File externalRootDir = Environment.getExternalStorageDirectory();
        File file = new File(externalRootDir, "profileimg.jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitMap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String baseDir = externalRootDir.getAbsolutePath();
        final String lastImagePath = baseDir.toString() + "/profileimg.jpg";
        Constant.PROFILE_IMAGE = lastImagePath;
        Log.i("hiya", "Your IMAGE ABSOLUTE PATH:-" + lastImagePath);

        File imgFile = new File(lastImagePath);

        if (!imgFile.exists()) {
            Log.e("file", "no image file at location :" + lastImagePath);
        }
    }

    /**
     * Photo and PayPal results are handled in one if-else chain. The drop-in code 3 and the code 4
     * checks are separate ifs that run afterwards for every result. The closing else runs for
     * every result that is not a successful code 4, earlier branches included, and its catch
     * absorbs a null data intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PAYPAL_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                PaymentConfirmation confirm = data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
                if (confirm != null) {
                    try {
                        // The confirmation is serialized with indent 4 and parsed again, so the
                        // "id" inside "response" can be read. That id becomes PAY_NONCE before the
                        // final payment request goes out.
                        String paymentDetails = confirm.toJSONObject().toString(4);
                        JSONObject jsonObject=new JSONObject(paymentDetails);
                        Constant.PAY_NONCE=jsonObject.getJSONObject("response").getString("id");

                        System.out.println("PAYPAL JSON"+ paymentDetails);
                        finalPaymentService();

                    } catch (JSONException e) {
                        Log.e("PaymentExample", "An extremely unlikely failure occurred: ", e);
                    }
                }
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                if (null != data) {
                    // Gallery results are turned into a file path through the MediaStore DATA
                    // column. The path is recorded in PROFILE_IMAGE and decoded into whichever
                    // profileImage view is current.
                    Uri selectedImageUri = data.getData();
                    // A provider with no cursor, no path column or no path leaves the photo unset.
                    try {
                        String filePath = getRealPathFromUri(CartActivity.this, selectedImageUri);

                        File file = new File(filePath);
                        Constant.PROFILE_IMAGE = filePath;

                        Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
                        profileImage.setImageBitmap(bmp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE) {
            if (null != data) {
                try {
                    // The camera returns only a small bitmap in the "data" extra. getImageUri
                    // inserts it into MediaStore to get a content Uri whose file path can then be
                    // queried.
                    Bitmap bitMap = (Bitmap) data.getExtras().get("data");
                    Uri selectedImageUri = getImageUri(getApplicationContext(), bitMap);

                    //OPEN IMAGE ABSOLUTE PATH
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(
                            selectedImageUri, filePathColumn, null, null, null);
                    // An empty cursor or a null from the query makes the reads below throw, and
                    // the catch leaves the photo unchanged.
                    cursor.moveToFirst();
                    String filePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                    cursor.close();
                    File file = new File(filePath);
                    Constant.PROFILE_IMAGE = getRealPathFromUri(CartActivity.this, selectedImageUri);
                    Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
                    profileImage.setImageBitmap(bmp);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // A successful drop-in yields a nonce. The same four-part sum from getPayment is posted
        // with the nonce to SERVER_BASE/payment, and TOTAL_PRICE is overwritten with that grand
        // total. finalPaymentService starts before the post, and the post's replies are ignored.
        if (requestCode == REQUEST_CODE_DROP_IN) {
            if (RESULT_OK == resultCode) {

                Double amount=Double.parseDouble(Constant.TOTAL_PRICE) + Double.parseDouble(Constant.SERVICE_CHARGE) + Double.parseDouble(Constant.TAX)
                        +Double.parseDouble(Constant.TIPS);
                DropInResult result = data.getParcelableExtra(DropInResult.EXTRA_DROP_IN_RESULT);
                String nonce = result.getPaymentMethodNonce().getNonce();
                Constant.PAY_NONCE =nonce;
                RequestParams requestParams=new RequestParams();
                requestParams.put("payment_method_nonce",nonce);
                requestParams.put("amount",amount);
                // Double-to-string concatenation: a sum of 14.88 stores "14.88", and a whole sum
                // such as 12 stores "12.0".
                Constant.TOTAL_PRICE=amount+"";
                finalPaymentService();
                client.post(SERVER_BASE+"/payment", requestParams, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    }
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    }
                });
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // the user canceled
                Log.d("TAG", "User cancelled payment");
            } else {
                // an exception may be available in the result
                Exception error = (Exception) data
                        .getSerializableExtra(DropInResult.EXTRA_ERROR);
                Log.d("TAG", " error exception");
            }
        }
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            // Code 4 comes from AndroidPay; its nonce is stored in PAY_NONCE and shown in a toast.
            DropInResult result = data.getParcelableExtra(DropInResult.EXTRA_DROP_IN_RESULT);
            String nonce = result.getPaymentMethodNonce().getNonce();
            Constant.PAY_NONCE = nonce;
            Toast.makeText(getApplicationContext(), nonce + "", Toast.LENGTH_SHORT).show();
        } else {
            // an exception may be available in the result
            try {
                Exception error = (Exception) data.getSerializableExtra(DropInResult.EXTRA_ERROR);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the MediaStore DATA column of the first row for the Uri. The finally block closes the
     * cursor on every path. A null cursor or an empty result throws to the caller; both callers
     * catch it.
     */
    public String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Starts action 14 with this activity as receiver; the reply arrives in requestFinished.
     */
    public void callService() {
        WebserviceHelper webserviceHelper = new WebserviceHelper(receiver, CartActivity.this);
        webserviceHelper.setAction(14);
        webserviceHelper.execute();
    }
    /**
     * onActivityResult dispatches on these request codes: 1 camera, 2 gallery, 3 drop-in, 4
     * AndroidPay, 123 PayPal. They must stay distinct.
     */
    private static final int REQUEST_CODE_DROP_IN = 3;
    private static final String PATH_TO_SERVER = "PATH_TO_SERVER";
    public static final int PAYPAL_REQUEST_CODE = 123;
    /**
     * NO_NETWORK is the PayPal SDK's offline mock environment. The configuration is static, so
     * Constant.PAYPAL_CLIENT_ID is read once, when the class is loaded.
     */
    private static PayPalConfiguration config = new PayPalConfiguration()
            .environment(PayPalConfiguration.ENVIRONMENT_NO_NETWORK)
            .clientId(Constant.PAYPAL_CLIENT_ID);
    private static final int REQUEST_CODE = 1;
    private static final String SERVER_BASE = "YOUR-SERVER.COM";
    /**
     * One client serves both the token GET and the payment POST.
     */
    private AsyncHttpClient client = new AsyncHttpClient();
    private String clientToken;

    /**
     * GETs SERVER_BASE + "/token" and keeps the response body in clientToken on success. Failures
     * are ignored, so clientToken then stays null.
     */
    private void getToken() {
        client.get(SERVER_BASE + "/token", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                clientToken = responseString;
            }
        });

    }

    /**
     * insertImage saves the bitmap to MediaStore under the title "Title" and returns its Uri as a
     * string. When the insert fails that string is null and Uri.parse throws, which the camera
     * branch catches.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }
    /**
     * Depends on init having already set stationaname and sharedPreferences; before that both are
     * null. The text that stays on screen is the saved "address" preference.
     */
    public static void setlocationEdit(String stationaddress) {
        Log.e("", "Calling : ");
        stationaname.setText(stationaddress);
        stationaname.setText(""+sharedPreferences.getString("address", ""));
    }
    /**
     * Status is read again because a sign-in earlier in this screen may have changed it. The
     * checks run in order: login, non-empty cart, mobile number, pick location, terms box; the
     * first one that fails shows its message and stops. On success the order fields go into
     * Constant, the contact is saved, and the order request is sent.
     */
    public void placeOrderValidation(){
        status = sharedPreferences.getString("status", "");
        if(status.equals("1")){
            if (Globle.forCountTotal.size()!=0){
               if(mobileno.getText().length()!=0){
                   if(stationaname.getText().length()!=0){
                       if(acceptTerm.isChecked()){
                           Constant.STATION_NAME=stationaname.getText().toString();
                           // Strips the "$" from the label, so "$11.0" becomes "11.0". This string
                           // feeds every later payment sum.
                           Constant.TOTAL_PRICE=total_price.getText().toString().replace("$", "");
                           Constant.COUNT_QUANTITY=datavalue;
                           SharedPreferences.Editor editor = sharedPreferences.edit();
                           editor.putString("contact",""+mobileno.getText().toString());
                           // commit writes synchronously, so the contact is stored before the
                           // order request starts.
                           editor.commit();
                           CallOrderAervice();
                       }else{
                           Snackbar.make(parentLayout, "Please Checked terms and conditions...!", Snackbar.LENGTH_SHORT).show();
                       }
                   }else{
                       Snackbar.make(parentLayout, "Enter pick location.!", Snackbar.LENGTH_SHORT).show();
                   }
               }else{
                   Snackbar.make(parentLayout, "Enter mobile number.!", Snackbar.LENGTH_SHORT).show();
               }
            }else{
                Snackbar.make(parentLayout, "Select something to order.!", Snackbar.LENGTH_SHORT).show();
            }
        }else{
            Snackbar.make(parentLayout, "Please Login first to place order.!", Snackbar.LENGTH_SHORT).show();
        }
    }
    private void clickListner() {

        // Only afterTextChanged acts: it keeps tipTxt and Constant.TIPS in step with the tip
        // field.
        tipset.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
               try {
                   double totalDiscount = (Double.parseDouble(s.toString()));
                   // Rounds half up to two places. "2.5" shows "$2.50". "1.005" shows "$1.00",
                   // because the double is slightly below 1.005.
                   BigDecimal bigtotalDiscount = new BigDecimal(totalDiscount).setScale(2, BigDecimal.ROUND_HALF_UP);
                   tipTxt.setText("$" + bigtotalDiscount);
               }catch (Exception e){
                   e.printStackTrace();
                   tipTxt.setText("$"+"0.0");
               }
                // The label holds the tip as a number, "$0.0" for an empty or unreadable entry.
                if(tipTxt.getText().length()!=0){
                    Constant.TIPS=tipTxt.getText().toString().replace("$", "");
                }
            }
        });

        // Writes the same static CHECK_BOX that the register dialog's box writes, and the register
        // form reads that flag. The order check, however, reads this box's isChecked directly.
        acceptTerm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    Constant.CHECK_BOX=true;
                }else{
                    Constant.CHECK_BOX=false;
                }
            }
        });
        locationlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CartActivity.this,LocationListActivity.class);
                startActivity(intent);
            }
        });
        addcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP; the card chosen there returns in a "cardno" extra, which init reads.
                Intent intent = new Intent(CartActivity.this,AddCardActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CartActivity.this.finish();
            }
        });

        orderlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                placeOrderValidation();
            }
        });

        registerlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The profileImage field is reassigned to this dialog's view, so camera and
                // gallery results land in the most recently opened register dialog.
                final Dialog dialog = new Dialog(CartActivity.this,android.R.style.Theme_Translucent_NoTitleBar);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.register);
                dialog.show();
                TextView addPhoto = (TextView) dialog.findViewById(R.id.addphoto);
                final EditText email = (EditText) dialog.findViewById(R.id.email);
                final EditText password = (EditText) dialog.findViewById(R.id.password);
                final EditText fname = (EditText) dialog.findViewById(R.id.fname);
                final EditText lname = (EditText) dialog.findViewById(R.id.lname);
                final EditText contact = (EditText) dialog.findViewById(R.id.contact);
                CheckBox acceptTerm = (CheckBox) dialog.findViewById(R.id.acceptTerm);
                profileImage = (ImageView) dialog.findViewById(R.id.profileImage);
                LinearLayout createlayout = (LinearLayout) dialog.findViewById(R.id.createlayout);
                LinearLayout closelayout = (LinearLayout) dialog.findViewById(R.id.closelayout);
                acceptTerm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                          @Override
                                                          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                              if(isChecked){
                                                                  Constant.CHECK_BOX=true;
                                                              }else{
                                                                  Constant.CHECK_BOX=false;
                                                              }
                                                          }
                                                      });

                createlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The checks run in order, with the first failure shown: names, then a
                        // contact of exactly 10 characters, a non-empty email that passes
                        // emailValidation, a password, and the CHECK_BOX flag.
                        if(fname.getText().length()!=0){
                            if(lname.getText().length()!=0){
                                if(contact.getText().length()!=0){
                                    if(contact.getText().length()==10){
                                        if(email.getText().length()!=0){
                                            if(Constant.emailValidation(email.getText().toString())){
                                                if(password.getText().length()!=0){
                                                        if(Constant.CHECK_BOX){
                                                            Constant.CHECK_OUT=true;
                                                            Constant.EMAIL=email.getText().toString();
                                                            Constant.PASSWORD=password.getText().toString();
                                                            Constant.FIRST_NAME=fname.getText().toString();
                                                            Constant.LAST_NAME=lname.getText().toString();
                                                            Constant.CONTACT=contact.getText().toString();
                                                            CallRegisterService();
                                                            // The dialog closes as soon as the request starts;
                                                            // success or failure is reported by requestFinished
                                                            // on the cart screen.
                                                            dialog.dismiss();
                                                        }else{
                                                            Snackbar.make(parentLayout, "Please Checked terms and conditions...!", Snackbar.LENGTH_SHORT).show();
                                                        }
                                                    }else{
                                                        Snackbar.make(parentLayout, "Enter Password", Snackbar.LENGTH_SHORT).show();
                                                    }
                                                }else{
                                                    Snackbar.make(parentLayout, "Enter Correct Email", Snackbar.LENGTH_SHORT).show();
                                                }
                                            }else {
                                                Snackbar.make(parentLayout, "Enter Email", Snackbar.LENGTH_SHORT).show();
                                            }
                                    }else{
                                        Snackbar.make(parentLayout, "Enter Correct Contact No.", Snackbar.LENGTH_SHORT).show();
                                    }
                                }else{
                                    Snackbar.make(parentLayout, "Enter Contact No.",Snackbar.LENGTH_SHORT).show();
                                }
                            }else{
                                Snackbar.make(parentLayout, "Enter Last Name.", Snackbar.LENGTH_SHORT).show();
                            }
                        }else {
                            Snackbar.make(parentLayout, "Enter First Name", Snackbar.LENGTH_SHORT).show();
                        }
                    }
                });
                addPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        askForCameraPermission();
                    }
                });
                closelayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });
        signinlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(CartActivity.this,android.R.style.Theme_Translucent_NoTitleBar);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.sign_in);
                dialog.show();
                final TextView forgotPassword = (TextView) dialog.findViewById(R.id.forgotPassword);
                final TextView buttonTxt = (TextView) dialog.findViewById(R.id.buttonTxt);
                final EditText email = (EditText) dialog.findViewById(R.id.email);
                final EditText password = (EditText) dialog.findViewById(R.id.password);
                LinearLayout sign_inlayout = (LinearLayout) dialog.findViewById(R.id.sign_inlayout);
                LinearLayout closelayout = (LinearLayout) dialog.findViewById(R.id.closelayout);

                forgotPassword.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       // Switches the dialog into reset mode: the password field and link are
                       // hidden, the button reads "SUBMIT", and the submit handler follows the
                       // PASSWORDFLAG path.
                       Constant.PASSWORDFLAG=true;
                        if(Constant.PASSWORDFLAG){
                            password.setVisibility(View.GONE);
                            forgotPassword.setVisibility(View.GONE);
                            buttonTxt.setText("SUBMIT");
                        }
                    }
                });

                sign_inlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(email.getText().length()!=0){
                            if(Constant.emailValidation(email.getText().toString())){
                                // In reset mode only a valid email is needed. The flag is cleared
                                // before the request so the next submit is a normal sign-in.
                                if(Constant.PASSWORDFLAG){
                                    Constant.PASSWORDFLAG=false;
                                    Constant.EMAIL=email.getText().toString();
                                    forgotPasswordService();
                                    dialog.dismiss();

                                }else
                                if(password.getText().length()!=0){
                                    // CHECK_OUT is set before the login request, alongside the
                                    // credentials placed in Constant.
                                    Constant.CHECK_OUT=true;
                                    Constant.EMAIL=email.getText().toString();
                                    Constant.PASSWORD=password.getText().toString();
                                    CallLoginService();
                                    dialog.dismiss();
                                }else{
                                    Snackbar.make(parentLayout, "Enter Password", Snackbar.LENGTH_SHORT).show();
                                }
                            }else {
                                Snackbar.make(parentLayout, "Enter Correct Email", Snackbar.LENGTH_SHORT).show();
                            }
                        }else{
                            Snackbar.make(parentLayout, "Enter Email", Snackbar.LENGTH_SHORT).show();
                        }
                    }
                });
                closelayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }
    private void checkQunaity() {
        WebserviceHelper webserviceHelper = new WebserviceHelper(receiver, CartActivity.this);
        webserviceHelper.setAction(18);
        webserviceHelper.execute();
    }
    /**
     * This and the methods that follow each start one numbered action with this activity as
     * receiver, so every reply comes back through requestFinished.
     */
    private void forgotPasswordService() {
        WebserviceHelper webserviceHelper = new WebserviceHelper(receiver, CartActivity.this);
        webserviceHelper.setAction(17);
        webserviceHelper.execute();
    }
    private void finalPaymentService(){
        WebserviceHelper webserviceHelper = new WebserviceHelper(receiver, CartActivity.this);
        webserviceHelper.setAction(15);
        webserviceHelper.execute();
    }
    private void CallOrderAervice() {
        WebserviceHelper webserviceHelper = new WebserviceHelper(receiver, CartActivity.this);
        webserviceHelper.setAction(12);
        webserviceHelper.execute();
    }

    private void CallRegisterService() {
        WebserviceHelper webserviceHelper = new WebserviceHelper(receiver, CartActivity.this);
        webserviceHelper.setAction(3);
        webserviceHelper.execute();
    }

    private void CallLoginService() {
        WebserviceHelper webserviceHelper = new WebserviceHelper(receiver, CartActivity.this);
        webserviceHelper.setAction(4);
        webserviceHelper.execute();
    }

    /**
     * Builds the same four-part sum into a Google Wallet Cart with one line item, then starts the
     * drop-in with PAY_TOKEN as client token under request code 3.
     */
    public void DoPayMent(){
        Double amount=Double.parseDouble(Constant.TOTAL_PRICE) + Double.parseDouble(Constant.SERVICE_CHARGE) + Double.parseDouble(Constant.TAX)
                +Double.parseDouble(Constant.TIPS);
                Cart cart = Cart.newBuilder()
                        .setCurrencyCode("USD")
                        .setTotalPrice(""+amount)
                        .addLineItem(LineItem.newBuilder()
                                .setCurrencyCode("USD")
                                .setTotalPrice(""+amount)
                                .build())
                        .build();
        // "##.##" drops trailing zeros and extra places: 12.0 shows "$12" and 14.8 shows "$14.8".
        // The integer part is never cut, so 1234.5 shows "$1234.5".
        String payMent="$"+new DecimalFormat("##.##").format(amount);
                DropInRequest dropInRequest = new DropInRequest()
                        .amount(payMent)
                        .clientToken(Constant.PAY_TOKEN)
                        .androidPayCart(cart);
                startActivityForResult(dropInRequest.getIntent(this), REQUEST_CODE_DROP_IN);

    }
    /**
     * Same cart as DoPayMent, but PAY_TOKEN is passed as a tokenization key and the result returns
     * under code 4.
     */
    public void AndroidPay(){
        Double amount=Double.parseDouble(Constant.TOTAL_PRICE) + Double.parseDouble(Constant.SERVICE_CHARGE) + Double.parseDouble(Constant.TAX)
                +Double.parseDouble(Constant.TIPS);
        Cart cart = Cart.newBuilder()
                .setCurrencyCode("USD")
                .setTotalPrice(""+amount)
                .addLineItem(LineItem.newBuilder()
                        .setCurrencyCode("USD")
                        .setTotalPrice(""+amount)
                        .build())
                .build();
        DropInRequest dropInRequest = new DropInRequest()
                .tokenizationKey(Constant.PAY_TOKEN)
                .androidPayCart(cart);
        startActivityForResult(dropInRequest.getIntent(this), 4);
    }


    /**
     * result[0] is a status code and result[1] a message. "1" is registration and "11" is login:
     * both save profileDTOs[0] and hide the sign-in panel. "0", "400" and "401" show result[1].
     * "7771" opens PayPal, "1110" shows charges, and "1001" confirms the order. "7770" is checked
     * separately at the end.
     */
    @Override
    public void requestFinished(String[] result) throws Exception {
        if (result[0].equalsIgnoreCase("1")) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("status", "1");
            // Assumes Globle.profileDTOs already holds the user at index 0; an empty list throws
            // out of this method.
            editor.putString("user_id",""+Globle.profileDTOs.get(0).getUser_id());
            editor.putString("contact", "" + Globle.profileDTOs.get(0).getContact());
            editor.putString("email", "" + Globle.profileDTOs.get(0).getEmail());
            editor.commit();
            Constant.USER_ID = Globle.profileDTOs.get(0).getUser_id();
            getuserinfo.setVisibility(View.GONE);
            Snackbar.make(parentLayout, "Registration successfull..", Snackbar.LENGTH_SHORT).show();
        }
        // A separate if, so a "1" result also falls through this chain without matching anything.
        if (result[0].equalsIgnoreCase("11")) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("status", "1");
            editor.putString("email", "" + Globle.profileDTOs.get(0).getEmail());
            editor.putString("user_id","" + Globle.profileDTOs.get(0).getUser_id());
            editor.putString("contact", "" + Globle.profileDTOs.get(0).getContact());
            editor.commit();
            Constant.USER_ID = Globle.profileDTOs.get(0).getUser_id();
            getuserinfo.setVisibility(View.GONE);
            Snackbar.make(parentLayout, "Login successfull...!", Snackbar.LENGTH_SHORT).show();
        } else if (result[0].equalsIgnoreCase("0")) {
            Snackbar.make(parentLayout, "" + result[1], Snackbar.LENGTH_SHORT).show();
        }
        else if (result[0].equals("7771")) {
            getPayment();
        }
        else if (result[0].equals("401") || result[0].equals("400")) {
            Snackbar.make(parentLayout, "" + result[1], Snackbar.LENGTH_SHORT).show();
        }
        else if (result[0].equals("1110")) {
            service_charge.setText("$"+Constant.SERVICE_CHARGE);
            tax.setText("$"+Constant.TAX);
        }
        else if(result[0].equals("1001")){
            total_price.setText("$ "+"0.0");
            Constant.TOTAL_PRICE="";
            // The cart list and total are emptied once the order exists, so returning to this
            // screen starts an empty cart.
            Globle.forCountTotal.clear();
            final Dialog dialog=new Dialog(CartActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.order_alert);
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
            TextView messageTxt = (TextView)dialog.findViewById(R.id.messageTxt);
            messageTxt.setText("Order has been created Successfully.!");
            TextView OkayTxt = (TextView)dialog.findViewById(R.id.OkayTxt);
            OkayTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    Intent intent=new Intent(CartActivity.this,MainActivity.class);
                    Constant.HOMEFLAG=true;
                    // NEW_TASK with CLEAR_TASK removes the cart from the back stack, so Back
                    // cannot return to the finished order.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK );
                    startActivity(intent);
                }
            });
        }
        if (result[0].equals("7770")) {
            StringBuilder stringBuilder=new StringBuilder();
            boolean checkvariable=false;
            // Joins the flagged product names with ", ", so Tea and Cake become "Tea, Cake, ",
            // which the message shows in upper case.
            for(int i=0;i<Globle.orderchecklist.size();i++){
                stringBuilder.append(Globle.orderchecklist.get(i).getProduct_name());
                stringBuilder.append(", ");
                checkvariable=true;
            }
            if(checkvariable){
                final Dialog dialog=new Dialog(CartActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.order_alert);
                dialog.show();
                dialog.setCanceledOnTouchOutside(false);
                TextView messageTxt = (TextView)dialog.findViewById(R.id.messageTxt);
                messageTxt.setText("The quantity of the "+stringBuilder.toString().toUpperCase()+" you have select is out of stock. "
                                    +"please try to reorder the "+stringBuilder.toString().toUpperCase()+" by select less quantity");
                TextView OkayTxt = (TextView)dialog.findViewById(R.id.OkayTxt);
                OkayTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
            else{
                // With no flagged products the order runs through placeOrderValidation again,
                // which sends the order request when every check still passes.
                placeOrderValidation();
            }
        }
    }
}

/*
 * Runs a cart checkout screen where the user can review an order, sign in or register, and then
 * place the order. On creation, init loads the saved login state from the "loginstatus"
 * preferences into static Constant fields. If that state is "1", init also copies the order
 * details from the intent extras into Constant and fills in the phone, station, total and card
 * views; otherwise it shows the sign-in and register area. The click listeners check the user's
 * input, write it into Constant, and start a WebserviceHelper with an action number. Each helper
 * reports back through requestFinished, which saves the login in preferences from
 * Globle.profileDTOs and shows a message. The register dialog can also take a profile photo from
 * the camera or gallery; its path ends up in Constant.PROFILE_IMAGE.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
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

import com.jallabex.touchone.utils.Constant;
import com.jallabex.touchone.utils.Globle;
import com.jallabex.touchone.utils.MarshMallowPermission;
import com.jallabex.touchone.utils.RequestReceiver;
import com.jallabex.touchone.utils.WebserviceHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Implements RequestReceiver so it can pass itself to each WebserviceHelper it creates and receive
 * the requestFinished callback for that call.
 */
public class RepeatCartActivity  extends Activity implements RequestReceiver {

    /**
     * Holds this activity; init sets it, and the three Call methods hand it to each helper, so
     * init must run before any web call.
     */
    RequestReceiver receiver;
    PKFragment pkFragment;
    EditText mobileno,couponet,tipset;
    EditText stationaname;
    LinearLayout orderlayout,addcard,backlayout,addcoupon,addtip,locationlayout;
    LinearLayout signinlayout,registerlayout,getuserinfo;
    CheckBox acceptTerm;
    MarshMallowPermission marshMallowPermission;
    ImageView card_type,profileImage;
    TextView cardno_txt,total_price;
    /**
     * Filled from the intent extras in init, but only when the saved status is "1" and extras
     * exist; otherwise these stay null.
     */
    String cardtype,contactno,card_no,totalprice,station_name,datavalue,product_id;
    String status;
    /**
     * Static, so every instance of this class shares one value; init adds it to the extras bundle
     * under "itemname" before that bundle goes to pkFragment.
     */
    public static String itemname;
    SharedPreferences sharedPreferences;
    /**
     * Keeps its default of 0 in this class, so init shows the first entry of
     * Globle.cardnumverlist.
     */
    int cardIndex;
    RelativeLayout parentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView, because Android throws if a window
        // feature is requested after content is added. init must run before clickListner because
        // the listeners are attached to views that init looks up.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cartactivity);
        init();
        clickListner();

    }

    /**
     * Loads the saved login fields into Constant, looks up every view, masks the card number, and
     * then picks between the logged-in checkout view and the sign-in prompt based on the saved
     * status.
     */
    private void init() {

        receiver = this;
        // Uses the same preferences file that requestFinished writes to; a missing key reads as
        // "", so a first launch takes the not-logged-in branch below.
        sharedPreferences = getSharedPreferences("loginstatus", Context.MODE_PRIVATE);
        Constant.USER_ID = sharedPreferences.getString("user_id","");
        Constant.CONTACT = sharedPreferences.getString("contact","");
        Constant.CARDNUMBER = sharedPreferences.getString("cardno","");
        Constant.CARD_TYPE = sharedPreferences.getString("cardtype","");
        Log.e("",""+Constant.USER_ID);
        status = sharedPreferences.getString("status","");
        marshMallowPermission = new MarshMallowPermission(this);
        acceptTerm = (CheckBox)findViewById(R.id.acceptTerm);
        backlayout = (LinearLayout)findViewById(R.id.backlayout);
        orderlayout = (LinearLayout)findViewById(R.id.orderlayout);
        addcoupon = (LinearLayout) findViewById(R.id.addcoupon);
        signinlayout = (LinearLayout)findViewById(R.id.signinlayout);
        registerlayout = (LinearLayout)findViewById(R.id.registerlayout);
        getuserinfo =(LinearLayout)findViewById(R.id.getuserinfo);
        addcard = (LinearLayout)findViewById(R.id.addcard);
        addtip = (LinearLayout)findViewById(R.id.addtip);
        locationlayout = (LinearLayout)findViewById(R.id.locationlayout);
        parentLayout = (RelativeLayout)findViewById(R.id.parentLayout);
        cardno_txt = (TextView)findViewById(R.id.cardno_txt);
        total_price = (TextView)findViewById(R.id.total_price);
        stationaname = (EditText)findViewById(R.id.stationaname);
        card_type = (ImageView) findViewById(R.id.card_type);
        mobileno = (EditText) findViewById(R.id.mobileno);
        couponet = (EditText) findViewById(R.id.couponet);
        tipset = (EditText) findViewById(R.id.tipset);

        try{
            // Shows six asterisks followed by the last four characters; for example,
            // "4111111111111111" becomes "******1111". If the list is empty or missing, the
            // exception is caught and the view keeps its layout text.
            cardno_txt.setText("******"+getLastFour(Globle.cardnumverlist.get(cardIndex).toString()));
        }catch(Exception e1){
            e1.printStackTrace();
        }


        // "1" is the status that requestFinished saves after a successful login or registration;
        // the match ignores case.
        if(status.equalsIgnoreCase("1")){
            Constant.CHECK_OUT = true;
            Log.e("if",""+Constant.USER_ID);
            getuserinfo.setVisibility(View.GONE);
            // With no extras, the order fields stay null and the views are filled only from the
            // Constant values loaded from preferences.
            Bundle bundle = this.getIntent().getExtras();
            if(bundle!=null){
                contactno = bundle.getString("contact");
                card_no = bundle.getString("cardno");
                totalprice = bundle.getString("total_price");
                station_name = bundle.getString("station_name");
                cardtype = bundle.getString("cardtype");
                datavalue = bundle.getString("count_value");
                product_id = bundle.getString("product_id");

                // These assignments replace the contact, card number and card type that were just
                // loaded from preferences with the values passed in the extras.
                Constant.PRODUCT_ID = product_id;
                Constant.COUNT_QUANTITY = datavalue;
                Constant.CARD_TYPE = cardtype;
                Constant.STATION_NAME = station_name;
                Constant.TOTAL_PRICE = totalprice;
                Constant.CONTACT = contactno;
                Constant.CARDNUMBER = card_no;
                Log.e("bundle if",""+bundle);
                bundle.putString("itemname",itemname);
                pkFragment = new PKFragment();
                pkFragment.setArguments(bundle);

                // The literal text "null" is handled like an empty value, since callers build
                // these extras with "" + value; a null value becomes "null" that way.
                if(contactno.equals("null")){
                    mobileno.setText("Phone Number");
                }else  if(contactno.equals("")){
                    mobileno.setText("Phone Number");
                }
                else {
                    Constant.CONTACT = contactno;
                    mobileno.setText(Constant.CONTACT);
                }

                // An extra of "null" or "" shows "$00.00"; any other value is shown after a "$",
                // so "12.50" appears as "$12.50".
                if("null".equals(totalprice)){
                    total_price.setText("$00.00");
                }else  if("".equals(totalprice)){
                    total_price.setText("$00.00");
                }
                else {
                    total_price.setText("$"+Constant.TOTAL_PRICE);
                }
            }
            else {
                Log.e("bundle else",""+bundle);
            }
            // Runs whether or not extras were present, so the field ends up showing
            // Constant.CONTACT, which came from the extras if any and otherwise from preferences.
            mobileno.setText(Constant.CONTACT);
            stationaname.setText(station_name);


            try{
                // The comparisons are exact and case-sensitive; any other value leaves the
                // layout's image. A null card type throws inside the try and is caught.
                if (Constant.CARD_TYPE.equals("Visa")) {
                    card_type.setImageResource(R.drawable.pk_card_visa);
                } else if (Constant.CARD_TYPE.equals("MasterCard")) {
                    card_type.setImageResource(R.drawable.pk_card_master);
                } else if (Constant.CARD_TYPE.equals("AMEX")) {
                    card_type.setImageResource(R.drawable.pk_card_amex);
                }

            }catch(Exception e2){
                e2.printStackTrace();
            }
        }else {
            // When not logged in, the sign-in and register area is shown, and CHECK_OUT is cleared
            // until one of the dialogs sets it again.
            Snackbar.make(parentLayout, "Please Register...", Snackbar.LENGTH_SHORT).show();
            Log.e("else",""+Constant.USER_ID);
            Constant.CHECK_OUT = false;
            getuserinfo.setVisibility(View.VISIBLE);

        }
    }


    // Returns the last four characters, or the whole string if it is shorter
    public String  getLastFour(String myString) {
        if(myString.length() > 4)
            return myString.substring(myString.length()-4);
        else
            return myString;
    }




    /**
     * On Android 6.0 and later, this first checks for storage permission. If the permission is
     * missing, it only makes the request and returns, so the photo dialog opens on a later tap
     * once the permission is held.
     */
    public void askForCameraPermission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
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
     * Offers a choice of camera or gallery. The request codes 1 and 2 passed here are the ones
     * onActivityResult matches on, so both places must change together.
     */
    public void showDialog(){
        final Dialog dialog = new Dialog(RepeatCartActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.imagedialog);
        dialog.show();

        TextView canCel = (TextView) dialog.findViewById(R.id.canCel);
        TextView takePic = (TextView) dialog.findViewById(R.id.takePic);
        TextView gallaryPic = (TextView) dialog.findViewById(R.id.gallaryPic);
        canCel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        takePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an output Uri, the camera app returns only a small Bitmap in the "data"
                // extra, and onActivityResult reads that extra.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent, 1);
                dialog.dismiss();
            }
        });

        gallaryPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_PICK with an image type returns a content Uri through data.getData().
                Intent gallery = new Intent(Intent.ACTION_PICK);
                gallery.setType("image/*");
                startActivityForResult(gallery, 2);
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The gallery result is used only when resultCode is RESULT_OK and data is not null.
        if (requestCode == 2) {
            if (resultCode == RepeatCartActivity.RESULT_OK) {
                if (data != null) {
                    Uri selectedImage = data.getData();
                    // A provider with no cursor, no path column or no path leaves the photo unset.
                    try {
                        String filePath = getRealPathFromUri(RepeatCartActivity.this, selectedImage);
                        File file = new File(filePath);
                        Constant.PROFILE_IMAGE = filePath;
                        Bitmap thumb = BitmapFactory.decodeFile(file.getAbsolutePath());
                        profileImage.setImageBitmap(thumb);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (requestCode == 1) {
            // The camera branch does not check resultCode; it relies on data being non-null and on
            // the try block to skip a cancelled or failed capture.
            if (data != null) {
                try {
                    Bitmap image = (Bitmap) data.getExtras().get("data");
                    // The thumbnail is first saved to MediaStore so that it gets a file path that
                    // can be stored and decoded like a gallery pick.
                    Uri selectedImage = getImageUri(getApplicationContext(), image);
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    // A null cursor, or an empty one, throws on the next lines and lands in the
                    // catch, leaving the photo unchanged.
                    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String filePath = cursor.getString(columnIndex);
                    cursor.close();
                    File file = new File(filePath);
                    // Resolves the same Uri a second time through getRealPathFromUri, so the
                    // stored path matches the one decoded below.
                    Constant.PROFILE_IMAGE = getRealPathFromUri(RepeatCartActivity.this, selectedImage);
                    Bitmap thumb = BitmapFactory.decodeFile(file.getAbsolutePath());
                    // profileImage is set only after the register dialog has opened; before that,
                    // this line throws and the catch swallows the error.
                    profileImage.setImageBitmap(thumb);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Queries the MediaStore DATA column for the Uri and returns its value from the first row. It
     * throws if the provider returns no cursor, lacks the column, or returns no rows. The finally
     * block closes the cursor whether the method returns or throws.
     */
    public String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // The result of moveToFirst is not checked; on an empty cursor, getString throws
            // instead of returning null.
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * insertImage stores the bitmap in MediaStore under the title "Title" and returns its content
     * Uri as a string. If the insert fails it returns null, and Uri.parse then throws, which the
     * camera branch catches.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }


    /**
     * Wires every button on the screen. The order, sign-in and register actions each check their
     * input first and only then write to Constant and start a web call.
     */
    private void clickListner() {


        // Constant.CHECK_BOX is static and shared with the checkbox in the register dialog, so
        // whichever box changed last decides whether the terms count as accepted.
        acceptTerm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    Constant.CHECK_BOX = true;
                }else {
                    Constant.CHECK_BOX = false;
                }
            }
        });


        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing LocationListActivity in the task and removes
        // the activities above it, rather than stacking a new copy.
        locationlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RepeatCartActivity.this,LocationListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });


        addcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears CHECK_OUT before leaving. "" + value turns a null into the text "null",
                // which init treats the same as an empty value when the extras come back.
                Constant.CHECK_OUT = false;
                Intent intent = new Intent(RepeatCartActivity.this,AddCardActivity.class);
                intent.putExtra("contact",""+Constant.CONTACT);
                intent.putExtra("total_price",""+Constant.TOTAL_PRICE);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });


        backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the contact and total back to MainActivity in the same "" + value form
                // used for AddCardActivity.
                Intent intent = new Intent(RepeatCartActivity.this,MainActivity.class);
                intent.putExtra("contact",""+Constant.CONTACT);
                intent.putExtra("total_price",""+Constant.TOTAL_PRICE);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        orderlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in this order: the station must not be empty, then the terms must be
                // accepted. Only then are the order fields copied into Constant and the request
                // sent.
                if(stationaname.getText().length()!=0){
                    if (Constant.CHECK_BOX) {
                        Constant.STATION_NAME = stationaname.getText().toString();
                        // This copies the displayed text without its "$" prefix. For example,
                        // "$12.50" is stored as "12.50".
                        Constant.TOTAL_PRICE = total_price.getText().toString().replace("$", "");
                        // product_id stays null when init did not read the extras, as for a user
                        // who signed in on this screen.
                        Constant.PRODUCT_ID = product_id;
                        // datavalue is the "count_value" extra, so it is null when init did not
                        // read the extras.
                        Constant.COUNT_QUANTITY = datavalue;
                        Log.e(""+Constant.STATION_NAME,""+Constant.TOTAL_PRICE);
                        Log.e(""+Constant.COUPON_CODE,""+Constant.TIPS);
                        Log.e(""+Constant.PRODUCT_ID,""+Constant.COUNT_QUANTITY);
                        // The result arrives later in requestFinished; "7771" shows the
                        // order-created message.
                        CallOrderAervice();
                    } else {
                        Snackbar.make(parentLayout, "Please Checked terms and conditions...!", Snackbar.LENGTH_SHORT).show();
                    }
                }else {
                    Snackbar.make(parentLayout, "Please Select Station...!", Snackbar.LENGTH_SHORT).show();
                }
            }
        });

        registerlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A full-screen translucent dialog with no title bar; it holds its own copy of the
                // terms checkbox.
                final Dialog dialog = new Dialog(RepeatCartActivity.this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.register);
                dialog.show();
                TextView addPhoto = (TextView) dialog.findViewById(R.id.addphoto);
                final EditText email = (EditText)dialog.findViewById(R.id.email);
                final EditText password = (EditText)dialog.findViewById(R.id.password);
                final EditText fname = (EditText)dialog.findViewById(R.id.fname);
                final EditText lname = (EditText)dialog.findViewById(R.id.lname);
                final EditText contact = (EditText)dialog.findViewById(R.id.contact);
                // This local checkbox hides the field of the same name but writes the same
                // Constant.CHECK_BOX.
                CheckBox acceptTerm = (CheckBox)dialog.findViewById(R.id.acceptTerm);

                // Assigns the field so that onActivityResult can later show the chosen photo in
                // this dialog's image view.
                profileImage = (ImageView)dialog.findViewById(R.id.profileImage);

                LinearLayout createlayout = (LinearLayout)dialog.findViewById(R.id.createlayout);
                LinearLayout closelayout = (LinearLayout)dialog.findViewById(R.id.closelayout);

                acceptTerm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if(b){
                            Constant.CHECK_BOX = true;
                        }else {
                            Constant.CHECK_BOX = false;
                        }
                    }
                });

                createlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Checks run in order, and the first failure shows its message and stops.
                        // The order is: email present, email format, password, first name, last
                        // name, contact present, contact exactly 10 characters, then terms. For
                        // example, a contact of "12345" shows "Enter Correct Contact No.".
                        if(email.getText().length()!=0){
                            if(Constant.emailValidation(email.getText().toString())){
                                if(password.getText().length()!=0){
                                    if(fname.getText().length()!=0){
                                        if(lname.getText().length()!=0){
                                            if(contact.getText().length()!=0){
                                                if (contact.getText().length() == 10) {
                                                    if (Constant.CHECK_BOX) {
                                                        // Setting CHECK_OUT here makes requestFinished hide
                                                        // the sign-in area and fill in the phone once the
                                                        // call succeeds.
                                                        Constant.CHECK_OUT = true;
                                                        Constant.EMAIL = email.getText().toString();
                                                        Constant.PASSWORD = password.getText().toString();
                                                        Constant.FIRST_NAME = fname.getText().toString();
                                                        Constant.LAST_NAME = lname.getText().toString();
                                                        Constant.CONTACT = contact.getText().toString();
                                                        CallRegisterService();
                                                        // The dialog closes as soon as the call starts,
                                                        // before any response arrives, so a failure is
                                                        // reported only through a Snackbar on the main
                                                        // layout.
                                                        dialog.dismiss();
                                                    } else {
                                                        Snackbar.make(parentLayout, "Please Checked terms and conditions...!", Snackbar.LENGTH_SHORT).show();
                                                    }
                                                }
                                                else {
                                                    Snackbar.make(parentLayout, "Enter Correct Contact No.", Snackbar.LENGTH_SHORT).show();
                                                }
                                            }else {
                                                Snackbar.make(parentLayout, "Enter Contact No.", Snackbar.LENGTH_SHORT).show();
                                            }
                                        }else {
                                            Snackbar.make(parentLayout, "Enter Last Name.", Snackbar.LENGTH_SHORT).show();
                                        }
                                    }else {
                                        Snackbar.make(parentLayout, "Enter First Name", Snackbar.LENGTH_SHORT).show();
                                    }
                                }else {
                                    Snackbar.make(parentLayout, "Enter Password", Snackbar.LENGTH_SHORT).show();
                                }
                            }else {
                                Snackbar.make(parentLayout, "Enter Correct Email", Snackbar.LENGTH_SHORT).show();
                            }
                        }else {
                            Snackbar.make(parentLayout, "Enter Email", Snackbar.LENGTH_SHORT).show();
                        }
                    }
                });

                addPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Asks for storage permission first; showDialog runs only once the
                        // permission is already held.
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
            public void onClick(View v) {
                // Same dialog style as the register dialog, but only email and password are asked
                // for.
                final Dialog dialog = new Dialog(RepeatCartActivity.this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.sign_in);
                dialog.show();

                final EditText email = (EditText)dialog.findViewById(R.id.email);
                final EditText password = (EditText)dialog.findViewById(R.id.password);

                LinearLayout sign_inlayout = (LinearLayout)dialog.findViewById(R.id.sign_inlayout);
                LinearLayout closelayout = (LinearLayout)dialog.findViewById(R.id.closelayout);

                sign_inlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Checks run in order: email present, email format, then password present.
                        // Only then are the values stored in Constant and the login call started.
                        if(email.getText().length()!=0){
                            if(Constant.emailValidation(email.getText().toString())){
                                if(password.getText().length()!=0){
                                    Constant.CHECK_OUT = true;
                                    Constant.EMAIL = email.getText().toString();
                                    Constant.PASSWORD = password.getText().toString();
                                    // A successful login comes back as "11" in requestFinished.
                                    CallLoginService();
                                    dialog.dismiss();
                                }else {
                                    Snackbar.make(parentLayout, "Enter Password", Snackbar.LENGTH_SHORT).show();
                                }
                            }else {
                                Snackbar.make(parentLayout, "Enter Correct Email", Snackbar.LENGTH_SHORT).show();
                            }
                        }else {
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

    /**
     * Each call builds a new helper with this activity as its receiver; the action number picks
     * the request, and the reply comes back through requestFinished.
     */
    private void CallOrderAervice() {
        WebserviceHelper helper = new WebserviceHelper(receiver,this);
        helper.setAction(12);
        helper.execute();

    }

    /**
     * Uses action 3; a successful reply is handled under "1" in requestFinished.
     */
    private void CallRegisterService() {
        WebserviceHelper helper = new WebserviceHelper(receiver,this);
        helper.setAction(3);
        helper.execute();
    }

    /**
     * Uses action 4; a successful reply is handled under "11" in requestFinished.
     */
    private void CallLoginService() {
        WebserviceHelper helper = new WebserviceHelper(receiver,this);
        helper.setAction(4);
        helper.execute();

    }

    @Override
    public void requestFinished(String[] response) throws Exception {

        if(response[0].equalsIgnoreCase("1")) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("status","1");
            editor.putString("user_id",""+Globle.profileDTOs.get(0).getUser_id());
            editor.putString("contact",""+Globle.profileDTOs.get(0).getContact());
            // commit writes to disk before returning, so the next init reads status "1" and skips
            // the sign-in prompt.
            editor.commit();
            Constant.USER_ID = Globle.profileDTOs.get(0).getUser_id();
            // CHECK_OUT is true when a sign-in or register dialog started the call; it is false if
            // the add-card button cleared it afterwards, and then the sign-in area stays visible.
            if(Constant.CHECK_OUT){
                Constant.CHECK_OUT = true;
                Log.e("if",""+Constant.USER_ID);
                mobileno.setText(Globle.profileDTOs.get(0).getContact());
                getuserinfo.setVisibility(View.GONE);
            }else {
                Log.e("else",""+Constant.USER_ID);
                Constant.CHECK_OUT = false;
                getuserinfo.setVisibility(View.VISIBLE);
            }
            Snackbar.make(parentLayout, "Registration successfull..", Snackbar.LENGTH_SHORT).show();
        }
        // This check is separate from the "1" check above, so a "1" reply also falls through to
        // the comparisons below but matches none of them.
        if(response[0].equalsIgnoreCase("11")) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("status","1");
            editor.putString("user_id",""+Globle.profileDTOs.get(0).getUser_id());
            editor.putString("contact",""+Globle.profileDTOs.get(0).getContact());
            editor.commit();
            Constant.USER_ID = Globle.profileDTOs.get(0).getUser_id();
            if(Constant.CHECK_OUT){
                Constant.CHECK_OUT = true;
                Log.e("if",""+Constant.USER_ID);
                mobileno.setText(Globle.profileDTOs.get(0).getContact());
                getuserinfo.setVisibility(View.GONE);
            }else {
                Log.e("else",""+Constant.USER_ID);

                Constant.CHECK_OUT = false;
                getuserinfo.setVisibility(View.VISIBLE);
            }
            Snackbar.make(parentLayout, "Login successfull...!", Snackbar.LENGTH_SHORT).show();
        }else
        if(response[0].equalsIgnoreCase("0")) {
            // "0" always shows the username-taken message, whichever call produced it.
            Snackbar.make(parentLayout, "Username already exits...!", Snackbar.LENGTH_SHORT).show();
        } else if(response[0].equalsIgnoreCase("7771")) {
            // "7771" is the reply that follows an order call; it only shows a message and changes
            // no state.
            Snackbar.make(parentLayout, "Order create successfull...!", Snackbar.LENGTH_SHORT).show();
        }
    }

}

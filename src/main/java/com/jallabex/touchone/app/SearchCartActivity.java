/*
 * Runs the checkout cart screen: it reads the saved login state from the "loginstatus" preferences
 * and copies it, and then any intent extras, into the shared static fields of Constant. A user
 * with status "1" sees the cart; anyone else sees the sign-in and register panel. The register and
 * sign-in dialogs check their fields, store them in Constant and start a WebserviceHelper request.
 * The order button does the same once a station and the terms box are set. Replies come back
 * through requestFinished, which saves the session and updates the views. A profile photo can come
 * from the camera (request 1) or the gallery (request 2).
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
 * Implements RequestReceiver so that every WebserviceHelper started here, which gets this activity
 * as its receiver, reports back through requestFinished.
 */
public class SearchCartActivity extends Activity implements RequestReceiver {
	/**
	 * Static and never assigned in this class, so whatever it holds when init runs is copied into
	 * the PKFragment arguments under "itemname".
	 */
	public static String itemname;
	CheckBox acceptTerm;
	LinearLayout backlayout, orderlayout, signinlayout, registerlayout,
			addcard, locationlayout, addtip, getuserinfo, addcoupon;
	EditText stationaname, couponet, tipset;
	TextView cardno_txt, total_price;
	String card_no, contactno, totalprice, station_name, cardtype, datavalue,
			product_id;
	String status;
	SharedPreferences sharedPreferences;
	RequestReceiver receiver;
	MarshMallowPermission marshMallowPermission;
	RelativeLayout parentLayout;
	EditText mobileno;
	PKFragment pkFragment;
	/**
	 * Index into Globle.cardnumverlist of the card whose last four digits are shown.
	 */
	int i;
	ImageView card_type;
	/**
	 * Bound only when the register dialog opens, so the photo results in onActivityResult write
	 * into that dialog's image view.
	 */
	ImageView profileImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cartactivity);
		init();
		clickListner();
	}

	/**
	 * Reads the saved session, binds every view, then picks the signed-in or signed-out layout
	 * from status; clickListner depends on these fields being bound first.
	 */
	private void init() {
		receiver = this;
		sharedPreferences = getSharedPreferences("loginstatus",
				Context.MODE_PRIVATE);
		// Missing keys fall back to an empty string; when the user is signed in and extras are
		// present, the bundle values below overwrite these fields.
		Constant.USER_ID = sharedPreferences.getString("user_id", "");
		Constant.CONTACT = sharedPreferences.getString("contact", "");
		Constant.CARDNUMBER = sharedPreferences.getString("cardno", "");
		Constant.CARD_TYPE = sharedPreferences.getString("cardtype", "");
		Log.e("", "" + Constant.USER_ID);

		// requestFinished writes "1" here after a successful login or registration, so "1" marks a
		// signed-in user.
		status = sharedPreferences.getString("status", "");
		marshMallowPermission = new MarshMallowPermission(SearchCartActivity.this);
		acceptTerm = (CheckBox) findViewById(R.id.acceptTerm);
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
		mobileno.setText(Constant.CONTACT);
		// The card handed in as "cardno", or the first card when that is not in the list.
		i = Math.max(Globle.cardnumverlist.indexOf(getIntent().getStringExtra("cardno")), 0);
		// With an empty card list i is 0 and get throws; the catch then leaves the card text as
		// the layout set it.
		try {
			cardno_txt.setText("******"
					+ getLastFour(Globle.cardnumverlist.get(i).toString()));
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (status.equalsIgnoreCase("1")) {
			Constant.CHECK_OUT = true;
			Log.e("if", "" + Constant.USER_ID);
			getuserinfo.setVisibility(View.GONE);

			// When the intent has no extras, the Constant fields keep their preference values and
			// station_name stays null.
			Bundle bundle = getIntent().getExtras();

			if (bundle != null) {
				contactno = bundle.getString("contact");
				card_no = bundle.getString("cardno");
				totalprice = bundle.getString("total_price");
				station_name = bundle.getString("station_name");
				cardtype = bundle.getString("cardtype");
				datavalue = bundle.getString("count_value");
				product_id = bundle.getString("product_id");
				// Copied into shared static fields because the click listeners below read them
				// back to build extras for the next screen.
				Constant.PRODUCT_ID = product_id;
				Constant.COUNT_QUANTITY = datavalue;
				Constant.CARD_TYPE = cardtype;
				Constant.STATION_NAME = station_name;
				Constant.TOTAL_PRICE = totalprice;
				Constant.CONTACT = contactno;
				Constant.CARDNUMBER = card_no;
				Log.e("bundle if", "" + bundle);
				// Adds the static item name to the same bundle just before it becomes the
				// fragment's arguments.
				bundle.putString("itemname", itemname);
				pkFragment = new PKFragment();
				pkFragment.setArguments(bundle);
				// The listeners here build extras as "" + value, so a null field arrives as the
				// text "null"; that and an empty string both display "$00.00".
				if ("null".equals(totalprice)) {
					total_price.setText("$00.00");
				} else {
					if ("".equals(totalprice)) {
						total_price.setText("$00.00");
					} else {
						total_price.setText("$" + Constant.TOTAL_PRICE);
					}
				}
			} else {
				Log.e("bundle else", "" + bundle);
			}
			mobileno.setText(Constant.CONTACT);
			stationaname.setText(station_name);
			try {
				// A missing "cardtype" extra makes CARD_TYPE null, and the catch absorbs the
				// resulting exception; any type other than the three names leaves the layout's
				// default image.
				if (Constant.CARD_TYPE.equals("Visa")) {
					card_type.setImageResource(R.drawable.pk_card_visa);
				} else if (Constant.CARD_TYPE.equals("MasterCard")) {
					card_type.setImageResource(R.drawable.pk_card_master);
				} else if (Constant.CARD_TYPE.equals("AMEX")) {
					card_type.setImageResource(R.drawable.pk_card_amex);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			// Signed-out path: CHECK_OUT is cleared and the panel holding the sign-in and register
			// buttons is shown.
			Snackbar.make(parentLayout, "Please Register...",
					Snackbar.LENGTH_SHORT).show();
			Log.e("else", "" + Constant.USER_ID);
			Constant.CHECK_OUT = false;
			getuserinfo.setVisibility(View.VISIBLE);
		}

	}

	// here Cardno show in ****
	public static String getLastFour(String myString) {
		// Returns the last four characters. For example, "4111111111111111" gives
		// "1111", while "123" is returned unchanged. A null argument throws.
		if (myString.length() > 4)
			return myString.substring(myString.length() - 4);
		else
			return myString;
	}

	// for Apicompatible busa Marshmallow Version
	public void askForCameraPermission() {
		// On Android M and later, when storage permission is missing this call only requests it
		// and does not open the dialog, so the user must tap add photo again.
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
	 * Offers camera or gallery; the request codes 1 and 2 used here are the ones onActivityResult
	 * tells apart.
	 */
	public void showDialog() {
		final Dialog dialog = new Dialog(SearchCartActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.imagedialog);
		dialog.show();
		TextView canCel = (TextView) dialog.findViewById(R.id.canCel);
		TextView takePic = (TextView) dialog.findViewById(R.id.takePic);
		TextView gallaryPic = (TextView) dialog.findViewById(R.id.gallaryPic);
		canCel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}

		});

		takePic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// Without an output URI the camera app returns only a small bitmap in the "data"
				// extra, which onActivityResult reads.
				startActivityForResult(intent, 1);
				dialog.dismiss();
			}
		});
		gallaryPic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, 2);
				dialog.dismiss();
			}
		});

	}

	// for profile image
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The gallery branch needs RESULT_OK, while the camera branch below checks only that data
		// is not null.
		if (requestCode == 2 && resultCode == RESULT_OK && null != data) {
			Uri selectedImage = data.getData();
			// A provider with no cursor, no path column or no path leaves the photo unset.
			try {
				String imagePath = getRealPathFromUri(this, selectedImage);
				File imageFile = new File(imagePath);
				// The file path is kept in Constant.PROFILE_IMAGE, and the same file is decoded
				// for the preview.
				Constant.PROFILE_IMAGE = imagePath;
				Bitmap myBitmap = BitmapFactory.decodeFile(imageFile
						.getAbsolutePath());
				profileImage.setImageBitmap(myBitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (requestCode == 1 && null != data) {
			Bitmap thumbnail;
			try {

				// The thumbnail has no file of its own, so it is first saved to MediaStore through
				// getImageUri to obtain a content URI with a file path.
				thumbnail = (Bitmap) data.getExtras().get("data");
				Uri tempUri = getImageUri(getApplicationContext(), thumbnail);
				String[] filePath = { MediaStore.Images.Media.DATA };

				// This path and the one from getRealPathFromUri on the next lines come from the
				// same query on the same URI; a null cursor or an empty result throws and is
				// caught below.
				Cursor cursor = getContentResolver().query(tempUri, filePath,
						null, null, null);
				cursor.moveToFirst();

				String imagePath = cursor.getString(cursor
						.getColumnIndex(filePath[0]));
				cursor.close();
				File imageFile = new File(imagePath);
				Constant.PROFILE_IMAGE = getRealPathFromUri(this, tempUri);
				Bitmap myBitmap = BitmapFactory.decodeFile(imageFile
						.getAbsolutePath());
				profileImage.setImageBitmap(myBitmap);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Looks up the DATA column of a content URI to get a file path; getColumnIndexOrThrow throws
	 * when the provider has no such column, and an empty cursor makes getString throw, so callers
	 * wrap it in try.
	 */
	public String getRealPathFromUri(Context context, Uri contentUri) {
		Cursor cursor = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			cursor = context.getContentResolver().query(contentUri, proj, null,
					null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * insertImage stores the bitmap in the shared image collection with the title "Title" and
	 * returns its URI as a string; a failed insert gives null and Uri.parse then throws.
	 */
	public Uri getImageUri(Context inContext, Bitmap inImage) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		String path = MediaStore.Images.Media.insertImage(
				inContext.getContentResolver(), inImage, "Title", null);
		return Uri.parse(path);
	}

	// --------------------------------------------------------------------------------------------------------------
	/**
	 * set OnClickListner
	 */
	private void clickListner() {
		// The flag lives in Constant.CHECK_BOX, and the register dialog's own checkbox writes the
		// same flag, so the last box toggled decides what the order and register buttons see.
		acceptTerm
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							Constant.CHECK_BOX = true;
						} else {
							Constant.CHECK_BOX = false;
						}
					}
				});

		locationlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SearchCartActivity.this,
						LocationListActivity.class);
				// The "" + prefix turns null fields into the text "null"; init maps a "null" total
				// back to "$00.00" when the cart is reopened.
				intent.putExtra("contact", "" + Constant.CONTACT);
				intent.putExtra("total_price", "" + Constant.TOTAL_PRICE);
				intent.putExtra("count_value", "" + Constant.COUNT_QUANTITY);
				intent.putExtra("product_id", "" + Constant.PRODUCT_ID);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

		addcard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cleared before leaving for the card list, so a later login reply arriving at
				// this instance would keep the sign-in panel visible.
				Constant.CHECK_OUT = false;
				Intent intent = new Intent(SearchCartActivity.this,
						SearchCardListActivity.class);
				intent.putExtra("contact", "" + Constant.CONTACT);
				intent.putExtra("total_price", "" + Constant.TOTAL_PRICE);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

		backlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SearchCartActivity.this,
						SearchProductListActivity.class);
				intent.putExtra("contact", "" + Constant.CONTACT);
				intent.putExtra("total_price", "" + Constant.TOTAL_PRICE);
				intent.putExtra("count_value", "" + Constant.COUNT_QUANTITY);
				intent.putExtra("product_id", "" + Constant.PRODUCT_ID);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

		orderlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order: the station must be set, then the terms box; each failure
				// shows its own message and sends nothing.
				if (stationaname.getText().length() == 0) {
					Snackbar.make(parentLayout, "Please Select Station...!",
							Snackbar.LENGTH_SHORT).show();
				} else {
					if (Constant.CHECK_BOX) {
						Constant.STATION_NAME = stationaname.getText()
								.toString();
						// This takes the displayed text without its "$", for example "12.50" or
						// "00.00".
						Constant.TOTAL_PRICE = total_price.getText()
								.toString().replace("$", "");
						// datavalue comes only from the signed-in bundle path, so it is null when
						// the cart opened without extras or signed out.
						Constant.COUNT_QUANTITY = datavalue;
						Log.e("" + Constant.STATION_NAME, ""
								+ Constant.TOTAL_PRICE);
						Log.e("" + Constant.COUPON_CODE, "" + Constant.TIPS);
						Log.e("" + Constant.PRODUCT_ID, ""
								+ Constant.COUNT_QUANTITY);
						// The request sends nothing itself; whatever it needs must already be in
						// the Constant fields set above.
						CallOrderAervice();
					} else {
						Snackbar
						        .make(parentLayout,
						                "Please Checked terms and conditions...!",
						                Snackbar.LENGTH_SHORT).show();
					}
				}
			}
		});

		registerlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				final Dialog dialog = new Dialog(SearchCartActivity.this,
						android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.register);
				dialog.show();
				final TextView addphoto = (TextView) dialog
						.findViewById(R.id.addphoto);
				final EditText emailet = (EditText) dialog
						.findViewById(R.id.email);
				final EditText passwordet = (EditText) dialog
						.findViewById(R.id.password);
				final EditText fname = (EditText) dialog
						.findViewById(R.id.fname);
				final EditText lname = (EditText) dialog
						.findViewById(R.id.lname);
				final EditText contact = (EditText) dialog
						.findViewById(R.id.contact);
				final CheckBox acceptTerm = (CheckBox) dialog
						.findViewById(R.id.acceptTerm);

				// Rebound on each opening, so photo results always go to the most recently opened
				// register dialog.
				profileImage = (ImageView) dialog
						.findViewById(R.id.profileImage);
				final LinearLayout createlayout = (LinearLayout) dialog
						.findViewById(R.id.createlayout);
				LinearLayout closelayout = (LinearLayout) dialog
						.findViewById(R.id.closelayout);

				acceptTerm
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								if (isChecked) {
									Constant.CHECK_BOX = true;
								} else {
									Constant.CHECK_BOX = false;
								}
							}
						});

				createlayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Checks run in a fixed order: email present, email format, password,
						// first name, last name, contact present, contact exactly 10 characters,
						// then terms; the first failure shows its message and keeps the dialog
						// open.
						if (emailet.getText().length() != 0) {
							if (Constant.emailValidation(emailet.getText()
							        .toString())) {
								if (passwordet.getText().length() != 0) {
									if (fname.getText().length() != 0) {
										if (lname.getText().length() != 0) {
											if (contact.getText().length() != 0) {
												// Counts characters only, so a 9-character or
												// 11-character entry fails, and any 10 characters
												// pass.
												if (contact.getText().length() == 10) {
													if (Constant.CHECK_BOX) {
														// Set before the request so that requestFinished
														// hides the sign-in panel once registration
														// succeeds.
														Constant.CHECK_OUT = true;
														Constant.EMAIL = emailet
														        .getText()
														        .toString();
														Constant.PASSWORD = passwordet
														        .getText()
														        .toString();
														Constant.FIRST_NAME = fname
														        .getText()
														        .toString();
														Constant.LAST_NAME = lname
														        .getText()
														        .toString();
														Constant.CONTACT = contact
														        .getText()
														        .toString();
														// The request is started before the dialog closes;
														// its outcome arrives later through requestFinished.
														CallRegisterService();
														dialog.dismiss();
													} else {
														Snackbar
														        .make(parentLayout,
														                "Please Checked terms and conditions...!",
														                Snackbar.LENGTH_SHORT)
														        .show();
													}
												} else {
													Snackbar
													        .make(parentLayout,
													                "Enter Correct Contact No.",
													                Snackbar.LENGTH_SHORT)
													        .show();
												}
											} else {
												Snackbar.make(parentLayout,
												        "Enter Contact No.",
												        Snackbar.LENGTH_SHORT)
												        .show();
											}
										} else {
											Snackbar.make(parentLayout,
											        "Enter Last Name.",
											        Snackbar.LENGTH_SHORT).show();
										}
									} else {
										Snackbar.make(parentLayout,
										        "Enter First Name",
										        Snackbar.LENGTH_SHORT).show();
									}
								} else {
									Snackbar
									        .make(parentLayout,
									                "Enter Password",
									                Snackbar.LENGTH_SHORT).show();
								}

							} else {
								Snackbar.make(parentLayout,
								        "Enter Correct Email",
								        Snackbar.LENGTH_SHORT).show();
							}

						} else {
							Snackbar.make(parentLayout, "Enter Email",
							        Snackbar.LENGTH_SHORT).show();
						}

					}
				});

				// for profileimage
				addphoto.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						askForCameraPermission();
					}
				});

				closelayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

			}
		});

		signinlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(SearchCartActivity.this,
						android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.sign_in);
				dialog.show();
				final EditText email = (EditText) dialog
						.findViewById(R.id.email);
				final EditText password = (EditText) dialog
						.findViewById(R.id.password);
				LinearLayout sign_inlayout = (LinearLayout) dialog
						.findViewById(R.id.sign_inlayout);
				LinearLayout closelayout = (LinearLayout) dialog
						.findViewById(R.id.closelayout);

				sign_inlayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (email.getText().length() != 0) {
							if (Constant.emailValidation(email.getText()
							        .toString())) {
								if (password.getText().length() != 0) {
									// Like registration, this makes a successful login reply hide
									// the sign-in panel and fill the mobile field.
									Constant.CHECK_OUT = true;
									Constant.EMAIL = email.getText().toString();
									Constant.PASSWORD = password.getText()
									        .toString();
									CallLoginService();
									dialog.dismiss();
								} else {
									Snackbar.make(parentLayout,
									        "Enter Password",
									        Snackbar.LENGTH_SHORT).show();
								}
							} else {
								Snackbar.make(parentLayout,
								        "Enter Correct Email",
								        Snackbar.LENGTH_SHORT).show();
							}
						} else {
							Snackbar.make(parentLayout, "Enter Email",
							        Snackbar.LENGTH_SHORT).show();
						}
					}
				});

				closelayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
		});
	}

	// --------------------------------------------------------------------------------------------------------------
	/**
	 * for calling OderService
	 */
	private void CallOrderAervice() {
		WebserviceHelper helper = new WebserviceHelper(receiver,
		        SearchCartActivity.this);
		// Action 12 selects the order request inside WebserviceHelper; register uses 3 and login
		// uses 4, and all three replies return to requestFinished.
		helper.setAction(12);
		helper.execute();
	}

	/**
	 * for calling RegisterService
	 */
	private void CallRegisterService() {
		WebserviceHelper helper = new WebserviceHelper(receiver,
		        SearchCartActivity.this);
		helper.setAction(3);
		helper.execute();
	}

	/**
	 * for calling LoginSerice
	 */
	private void CallLoginService() {
		WebserviceHelper helper = new WebserviceHelper(receiver,
		        SearchCartActivity.this);
		helper.setAction(4);
		helper.execute();
	}

	/**
	 * The first result entry is a status code: "1" reports registration and "11" reports login,
	 * both saving the session; "0" reports an existing username and "7771" a created order; any
	 * other code shows nothing.
	 */
	@Override
	public void requestFinished(String[] result) throws Exception {
		if (result[0].equalsIgnoreCase("1")) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("status", "1");
			// Both success paths read the first entry of Globle.profileDTOs, so that list must
			// hold the new user's profile by the time this runs.
			editor.putString("user_id", ""
			        + Globle.profileDTOs.get(0).getUser_id());
			editor.putString("contact", ""
			        + Globle.profileDTOs.get(0).getContact());

			// commit writes synchronously, so the next init sees status "1" and opens the cart as
			// signed in.
			editor.commit();
			Constant.USER_ID = Globle.profileDTOs.get(0).getUser_id();
			if (Constant.CHECK_OUT) {
				Constant.CHECK_OUT = true;
				Log.e("if", "" + Constant.USER_ID);
				mobileno.setText(Globle.profileDTOs.get(0).getContact());
				getuserinfo.setVisibility(View.GONE);
			} else {
				Log.e("else", "" + Constant.USER_ID);
				Constant.CHECK_OUT = false;
				getuserinfo.setVisibility(View.VISIBLE);
			}
			Snackbar.make(parentLayout, "Registration successfull..",
			        Snackbar.LENGTH_SHORT).show();
		}
		// A separate if rather than else-if, so after a "1" reply the chain below is still tested
		// but cannot match.
		if (result[0].equalsIgnoreCase("11")) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("status", "1");
			editor.putString("user_id", ""
			        + Globle.profileDTOs.get(0).getUser_id());
			editor.putString("contact", ""
			        + Globle.profileDTOs.get(0).getContact());

			editor.commit();
			Constant.USER_ID = Globle.profileDTOs.get(0).getUser_id();
			if (Constant.CHECK_OUT) {
				Constant.CHECK_OUT = true;
				Log.e("if", "" + Constant.USER_ID);
				mobileno.setText(Globle.profileDTOs.get(0).getContact());
				getuserinfo.setVisibility(View.GONE);
			} else {
				Log.e("else", "" + Constant.USER_ID);
				Constant.CHECK_OUT = false;
				getuserinfo.setVisibility(View.VISIBLE);
			}
			Snackbar.make(parentLayout, "Login successfull...!",
			        Snackbar.LENGTH_SHORT).show();
		} else if (result[0].equalsIgnoreCase("0")) {
			Snackbar.make(parentLayout, "Username already exits...!",
			        Snackbar.LENGTH_SHORT).show();
		} else if (result[0].equalsIgnoreCase("7771")) {
			Snackbar.make(parentLayout, "Order create successfull...!",
			        Snackbar.LENGTH_SHORT).show();
		}

	}
}

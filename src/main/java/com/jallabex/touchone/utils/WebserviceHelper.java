/*
 * Runs one HTTP POST on a background thread, chosen by the static action value from eighteen
 * numbered cases, and turns the JSON reply into entries of the shared Globle lists or into
 * Constant fields. Request values come from static Constant fields and from Globle.forCountTotal,
 * so callers set those and call setAction before execute. The Activity constructor must be used,
 * because it creates the progress dialog and opens the preferences that case 15 reads.
 * onPreExecute shows the dialog, and doInBackground sends the request and builds a String array:
 * slot 0 carries the server's success value, often with a per-case prefix, and slot 1 carries its
 * error or message text. onPostExecute dismisses the dialog and passes that array, or null on
 * failure, to the RequestReceiver. Case 15 depends on case 12, since it reuses the order id and
 * amount that case 12 stores.
 */
package com.jallabex.touchone.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.jallabex.touchone.dto.CategoryDTO;
import com.jallabex.touchone.dto.CheckQunatity;
import com.jallabex.touchone.dto.OrderDTO;
import com.jallabex.touchone.dto.ProductDTO;
import com.jallabex.touchone.dto.ProfileDTO;
import com.jallabex.touchone.dto.StationDTO;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance runs once, as AsyncTask allows only a single execute. The Void inputs mean that
 * every request setting comes from fields and static Constant values, not from execute arguments.
 */
public class WebserviceHelper extends AsyncTask<Void, Void, String[]> {

	/**
	 * Static, so every instance shares it. doInBackground reads it when it starts, so whichever
	 * setAction call came last before that moment picks the request. The default 0 matches no case
	 * and yields a null result.
	 */
	public static int action;
	public static int value;

	/**
	 * Receives the result array in onPostExecute on the UI thread. Only the two constructors that
	 * take a receiver set it.
	 */
	private RequestReceiver mReceiver;
	private String method = null;
	private Map<String, String> paramMap = new HashMap<String, String>();
	/**
	 * errorMessage and error_flag are reset by clearErrors at the start of each run and exposed
	 * through errors_occurred and getErrorMessage.
	 */
	private String errorMessage;
	private boolean error_flag = false;
	Activity mcont;
	/**
	 * Created only by the Activity constructor. Both onPreExecute and onPostExecute call it, so
	 * tasks that run must be built with that constructor.
	 */
	ProgressDialog dialog;
	ProgressDialog mProgressDialog;
	/**
	 * Opened by the Activity constructor from the private loginstatus preferences. Only case 15
	 * reads it, to get the stored email.
	 */
	SharedPreferences sharedPreferences;

	/**
	 * Sets no receiver, dialog or preferences; only the Activity constructor fills those.
	 */
	public WebserviceHelper() {

	}

	/**
	 * Prepares everything a run touches: the receiver for the result, a progress dialog bound to
	 * the Activity, and the loginstatus preferences read by case 15.
	 */
	public WebserviceHelper(RequestReceiver receiver, Activity mcont) {
		mReceiver = receiver;
		this.mcont = mcont;
		dialog = new ProgressDialog(mcont);
		sharedPreferences = mcont.getSharedPreferences("loginstatus",
				Context.MODE_PRIVATE);
	}

	/**
	 * Package-private. It stores the receiver and a method name but creates no dialog or
	 * preferences.
	 */
	WebserviceHelper(RequestReceiver receiver, String method) {
		mReceiver = receiver;
		this.method = method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	/**
	 * Puts one entry in paramMap. A second call with the same name replaces the first value.
	 */
	public void addParam(String paramName, String value) {
		paramMap.put(paramName, value);
	}

	/**
	 * Called from onPreExecute so that the error state starts empty for the run.
	 */
	private void clearErrors() {
		errorMessage = null;
		error_flag = false;
	}

	@Override
	protected void onPreExecute() {
		clearErrors();
		// The dialog is indeterminate and not cancelable, so the user cannot dismiss it while the
		// request is pending. Only onPostExecute closes it.
		dialog.setMessage("Please Wait...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		// Any exception from show is printed and the request still runs. The isShowing check keeps
		// a dialog already on screen from being shown twice.
		try {
			if (!dialog.isShowing()) {
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@SuppressWarnings("deprecation")
	@Override
	protected String[] doInBackground(Void... params) {

		Log.e("in background", "");
		Log.d("d  in background", "");

		// A new client is created for each run. The case chosen below sends exactly one POST with
		// it and reads the reply.
		HttpClient httpClient = new DefaultHttpClient();

		HttpResponse response = null;
		// Holds the result for the receiver. Slot 0 gets the server's success value, usually
		// behind a case prefix, and slot 1 gets its error or message text; slot 2 is not filled by
		// any case. It stays null when no case runs.
		String[] logParm = null;
		// JSON request body used only by cases 12 and 18. It is created fresh on every run, so
		// each accumulate call adds its key once instead of growing an array.
		JSONObject obj = new JSONObject();
		// Selects the endpoint by the static action. A value outside 1 to 18 skips every case and
		// reaches the final return null.
		switch (action) {

		// Category list: posts an empty form to GET_CATEGORY_LIST and refills Globle.categoryDTOs
		// with pairs of id and category_name.
		case 1:
			logParm = new String[3];
			HttpPost httppost = new HttpPost(Constant.GET_CATEGORY_LIST);
			try {
				// The list stays empty, so the form body carries no fields at all.
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						1);

				Log.e("", "nameValuePairs   " + nameValuePairs.toString());

				try {
					// Add your data

					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

					Log.d("myapp", "works till here. two"
							+ Constant.GET_CATEGORY_LIST);
				} catch (UnsupportedEncodingException e) {
					// An encoding failure returns null right away, before any request is sent.
					e.printStackTrace();
					return null;
				}

				// Network errors are only printed here. In that case response stays null, the
				// getEntity call below throws, and the outer catch ends the case with a null
				// result for the receiver.
				try {
					// Execute HTTP Post Request
					response = httpClient.execute(httppost);

					response.getStatusLine().getStatusCode();
					Log.e("myapp",
							"response.. statau.."
									+ response.getStatusLine().getStatusCode());

					Log.e("myapp", "response.. " + response.getEntity());

				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// Only the first line of the body is read, so the JSON reply must arrive on a
				// single line. A reply split over several lines fails to parse, and the case then
				// returns an array whose slots are still null.
				InputStream in = response.getEntity().getContent();
				InputStreamReader ii = new InputStreamReader(in);
				BufferedReader bufferedReader = new BufferedReader(ii);
				JSONObject jsonObj;
				StringBuilder builder = new StringBuilder();

				// Cleared before parsing, so an empty body or a parse failure leaves the category
				// list empty rather than holding the previous results.
				Globle.categoryDTOs.clear();

				// An empty body skips parsing entirely and returns logParm with both slots null.
				String line = bufferedReader.readLine();
				if (line != null) {
					builder.append(line);

					try {

						jsonObj = new JSONObject(builder.toString());
						Log.e("", "jsonObj responce... " + jsonObj);
						// The status is read before the data array so that it survives a failed
						// list. A missing success or error key throws a JSONException, caught
						// below, and leaves the remaining slot null.
						logParm[0] = (jsonObj.getString("success"));
						logParm[1] = (jsonObj.getString("error"));

						// A missing data array, or a missing id or category_name in one entry,
						// stops the loop. Entries added before that point stay in the list.
						try {
							JSONArray categorylist = jsonObj
									.getJSONArray("data");

							for (int i = 0; i < categorylist.length(); i++) {

								JSONObject categoryobject = categorylist
										.getJSONObject(i);

								CategoryDTO dto = new CategoryDTO();
								dto.setId(categoryobject.getString("id"));

								dto.setCategory_name(categoryobject
										.getString("category_name"));

								Globle.categoryDTOs.add(dto);

							}
							Log.e("size category", ""
									+ Globle.categoryDTOs.size());

						} catch (Exception e) {

							// Sets the same two values again. The list keeps whatever was added
							// before the failure.
							logParm[0] = (jsonObj.getString("success"));
							logParm[1] = (jsonObj.getString("error"));
							e.printStackTrace();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Returned whether or not parsing succeeded. Only an exception outside the inner
				// handlers falls through to break and the null return.
				return logParm;

			} catch (Exception e) {
				// a failed request ends with a null result
			}
			break;

		// Product list: posts an empty form to GET_PRODUCT_LIST and rebuilds Globle.productDTOs,
		// clearing Globle.getPriceDtos as well.
		case 2:
			logParm = new String[3];
			HttpPost httpPostProductList = new HttpPost(
					Constant.GET_PRODUCT_LIST);
			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						1);

				Log.e("", "nameValuePairs   " + nameValuePairs.toString());

				try {
					// Add your data

					httpPostProductList.setEntity(new UrlEncodedFormEntity(
							nameValuePairs));

					Log.d("myapp",
							"works till here. two"
									+ Constant.GET_PRODUCT_LIST);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					return null;
				}

				try {
					// Execute HTTP Post Request
					response = httpClient.execute(httpPostProductList);

					response.getStatusLine().getStatusCode();
					Log.e("myapp",
							"response.. statau.."
									+ response.getStatusLine().getStatusCode());

					Log.e("myapp", "response.. " + response.getEntity());

				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				InputStream in = response.getEntity().getContent();
				InputStreamReader ii = new InputStreamReader(in);
				BufferedReader bufferedReader = new BufferedReader(ii);
				JSONObject jsonObj;
				StringBuilder builder = new StringBuilder();

				// Both lists are emptied before the reply is read, so any failure leaves them
				// empty.
				Globle.getPriceDtos.clear();
				Globle.productDTOs.clear();

				String line = bufferedReader.readLine();
				if (line != null) {
					builder.append(line);

					try {

						jsonObj = new JSONObject(builder.toString());
						Log.e("", "jsonObj responce... " + jsonObj);
						// The prefix 11 goes in front of the success value, so a success of 1 is
						// passed on as 111. Slot 1 here comes from message, not error.
						logParm[0] = ("11" + jsonObj.getString("success"));
						logParm[1] = (jsonObj.getString("message"));

						try {
							JSONArray productlist = jsonObj.getJSONArray(
									"data");

							for (int i = 0; i < productlist.length(); i++) {

								JSONObject productobject = productlist
										.getJSONObject(i);

								ProductDTO dto = new ProductDTO();

								// id, product_name, title, in_stock, managing_stock,
								// stock_quantity, sku and image are required. A missing one ends
								// the loop through the catch below, and the products already added
								// remain.
								dto.setId(productobject.getString("id"));
								dto.setProduct_name(productobject
										.getString("product_name"));
								dto.setTitle(productobject.getString("title"));
								dto.setInstock(productobject
										.getString("in_stock"));
								dto.setManageStock(productobject
										.getString("managing_stock"));
								dto.setStockQuantity(productobject
										.getString("stock_quantity"));
								dto.setSku(productobject
										.getString("sku"));
								
								// Price fields are optional. A missing one is printed and the
								// product is still added, but the price setters after the missing
								// one are skipped; for example, a missing sale_price also leaves
								// regular_price unset.
								try {
									dto.setPrice(productobject.getString("price"));
									dto.setSale_price(productobject
											.getString("sale_price"));
									dto.setRegular_price(productobject
											.getString("regular_price"));
								} catch (Exception ex) {
									ex.printStackTrace();
								}
								// Each listed product starts with a quantity of 0 before the user
								// picks an amount.
								dto.setProduct_quantity("0");
								dto.setImage(productobject.getString("image"));

								Globle.productDTOs.add(dto);

							}
							Log.e("size product", ""
									+ Globle.productDTOs.size());

						} catch (Exception e) {

							// Here slot 0 holds the bare success value without the 11 prefix, so a
							// success of 1 gives 1 instead of 111.
							logParm[0] = (jsonObj.getString("success"));
							logParm[1] = (jsonObj.getString("message"));
							e.printStackTrace();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return logParm;

			} catch (Exception e) {
				// a failed request ends with a null result
			}
			break;

		// Registration: sends a multipart form built from Constant values. On success it stores
		// the new profile as the single entry of Globle.profileDTOs.
		case 3:

			logParm = new String[3];
			HttpPost httpPostRegisiter = new HttpPost(
					Constant.GET_REGISTER_URL);
			Log.e("", "Constant.SIGNUP_URL : " + Constant.GET_REGISTER_URL);
			// Multipart, so that the profile image file can travel with the text fields in one
			// request.
			MultipartEntity reqEntity1 = new MultipartEntity();
			try {

				try {
					Log.e("", "ImagePathe : " + Constant.PROFILE_IMAGE);

					// With a non-blank PROFILE_IMAGE path, the file itself is attached. Otherwise,
					// or if building the file part throws, the image part is sent as an empty
					// string.
					if (!UtilMethod
							.isStringNullOrBlank(Constant.PROFILE_IMAGE)) {
						File upfile = new File(Constant.PROFILE_IMAGE);
						FileBody fBody = new FileBody(upfile);
						reqEntity1.addPart("image", fBody);

					} else {
						StringBody sinage = new StringBody("");
						reqEntity1.addPart("image", sinage);

					}

				} catch (Exception ex) {
					Log.v("Exception in Image", "" + ex);

					StringBody sdrivner_img = new StringBody("");
					reqEntity1.addPart("image", sdrivner_img);
				}

				// Each text part is taken straight from a Constant field, so EMAIL, PASSWORD,
				// CONTACT, DEIVCE_TYPE, DEVICE_TOKEN, LAST_NAME and FIRST_NAME must all be set
				// before execute.
				StringBody sUserType = new StringBody(Constant.EMAIL);
				reqEntity1.addPart("email", sUserType);

				StringBody sUser = new StringBody(Constant.PASSWORD);
				reqEntity1.addPart("password", sUser);

				StringBody sPassword = new StringBody(Constant.CONTACT);
				reqEntity1.addPart("contact", sPassword);

				StringBody sEmergencyNum = new StringBody(
						Constant.DEIVCE_TYPE);
				reqEntity1.addPart("device_type", sEmergencyNum);

				StringBody sDeviceToken = new StringBody(
						Constant.DEVICE_TOKEN);
				reqEntity1.addPart("device_token", sDeviceToken);

				StringBody sLastNamer = new StringBody(Constant.LAST_NAME);
				reqEntity1.addPart("last_name", sLastNamer);

				StringBody sFirstName = new StringBody(Constant.FIRST_NAME);
				reqEntity1.addPart("first_name", sFirstName);

				httpPostRegisiter.setEntity(reqEntity1);
				HttpResponse response1 = null;
				// Execute HTTP Post Request
				try {
					// A network error leaves response1 null. The getEntity call below then throws,
					// and the case ends with a null result.
					response1 = httpClient.execute(httpPostRegisiter);
					Log.d("myapp", "response " + response1.getEntity());
					Log.e("myapp", "response.. statau.."
							+ response1.getStatusLine().getStatusCode());

				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				InputStream in = response1.getEntity().getContent();
				InputStreamReader ii = new InputStreamReader(in);
				BufferedReader bufferedReader = new BufferedReader(ii);
				JSONObject jsonObj = null;
				StringBuilder builder = new StringBuilder();

				// Cleared before parsing, so a failed registration leaves no profile in the list.
				Globle.profileDTOs.clear();

				String line = bufferedReader.readLine();
				if (line != null) {
					builder.append(line);

					try {

						jsonObj = new JSONObject(builder.toString());
						Log.d("", "jsonObj responce... " + jsonObj);
						logParm[0] = (jsonObj.getString("success"));
						logParm[1] = (jsonObj.getString("message"));

						// A missing data object or profile field is ignored silently. The status
						// slots already read are kept and returned.
						try {
							JSONObject object = jsonObj
									.getJSONObject("data");

							ProfileDTO dto = new ProfileDTO();
							dto.setUser_id(object.getString("user_id"));
							dto.setFirst_name(object
									.getString("first_name"));
							dto.setLast_name(object
									.getString("last_name"));
							dto.setEmail(object.getString("email"));
							dto.setContact((object.getString("contact")));
							dto.setImage((object.getString("image")));

							Globle.profileDTOs.add(dto);

							Log.e("id-", "Size : " + Globle.profileDTOs.size());

						} catch (Exception e) {

						}

					} catch (JSONException e) {
						e.printStackTrace();

						// Reaching this handler ends the case with a null result. After a parse
						// failure jsonObj is still null, and after a missing key the same lookup
						// throws again; both escape to the outer catch.
						logParm[0] = (jsonObj.getString("success"));
						logParm[1] = (jsonObj.getString("message"));
					}
				}

				return logParm;
			} catch (Exception e) {
				// a failed request ends with a null result
			}
			break;

		// Login: posts email, password, device_type and device_token as a form, and stores the
		// returned profile as the single entry of Globle.profileDTOs.
		case 4:

			logParm = new String[3];
			HttpPost httppost1 = new HttpPost(Constant.GET_LOGIN_URL);
			try {
				// Add your data
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						8);
				nameValuePairs.add(new BasicNameValuePair("email",
						Constant.EMAIL));
				nameValuePairs.add(new BasicNameValuePair("password",
						Constant.PASSWORD));
				nameValuePairs.add(new BasicNameValuePair("device_type",
						Constant.DEIVCE_TYPE));
				nameValuePairs.add(new BasicNameValuePair("device_token",
						Constant.DEVICE_TOKEN));

				try {
					// Add your data
					httppost1
							.setEntity(new UrlEncodedFormEntity(nameValuePairs));

					Log.d("myapp", "works till here. two" + Constant.GET_LOGIN_URL);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					return null;
				}

				try {
					// Execute HTTP Post Request
					response = httpClient.execute(httppost1);

					response.getStatusLine().getStatusCode();
					Log.e("myapp",
							"response.. statau.."
									+ response.getStatusLine().getStatusCode());

					Log.e("myapp", "response.. " + response.getEntity());

				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				InputStream in = response.getEntity().getContent();
				InputStreamReader ii = new InputStreamReader(in);
				BufferedReader bufferedReader = new BufferedReader(ii);
				JSONObject jsonObj;
				StringBuilder builder = new StringBuilder();

				Globle.profileDTOs.clear();

				String line = bufferedReader.readLine();
				if (line != null) {
					builder.append(line);

					try {

						jsonObj = new JSONObject(builder.toString());
						Log.e("", "jsonObj responce... " + jsonObj);
						// The prefix 1 goes in front of the success value, so a success of 1
						// becomes 11.
						logParm[0] = ("1" + jsonObj.getString("success"));
						logParm[1] = (jsonObj.getString("message"));

						try {
							JSONObject object = jsonObj
									.getJSONObject("data");

							
								// Unlike registration, login reads a single name field instead of
								// first_name and last_name.
								ProfileDTO dto = new ProfileDTO();
								dto.setUser_id(object.getString("user_id"));
								dto.setName(object.getString("name"));
								dto.setEmail(object.getString("email"));

								dto.setContact((object.getString("contact")));

								dto.setImage((object.getString("image")));
								
								Globle.profileDTOs.add(dto);

								Log.e("id-" + dto.getUser_id(), "l-"
										+ object.length());

						} catch (Exception e) {

							// Falls back to the bare success value. A login reply without a
							// complete data object therefore gives 1 where a full one gives 11.
							logParm[0] = (jsonObj.getString("success"));
							logParm[1] = (jsonObj.getString("message"));
							e.printStackTrace();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return logParm;

			} catch (Exception e) {
				// a failed request ends with a null result
			}
			break;

		// Product detail: posts PRODUCT_ID and puts the one returned product into
		// Globle.productDetaillist.
		case 5:
			logParm = new String[3];
			HttpPost httpPostProductDetailList = new HttpPost(
					Constant.GET_PRODUCT_DETAIL_URL);
			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						1);
				nameValuePairs.add(new BasicNameValuePair("product_id",
						(Constant.PRODUCT_ID)));

				Log.e("", "nameValuePairs   " + nameValuePairs.toString());

				try {
					// Add your data

					httpPostProductDetailList
							.setEntity(new UrlEncodedFormEntity(nameValuePairs));

					Log.d("myapp",
							"works till here. two"
									+ Constant.GET_PRODUCT_DETAIL_URL);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					return null;
				}

				try {
					// Execute HTTP Post Request
					response = httpClient.execute(httpPostProductDetailList);

					response.getStatusLine().getStatusCode();
					Log.e("myapp",
							"response.. statau.."
									+ response.getStatusLine().getStatusCode());

					Log.e("myapp", "response.. " + response.getEntity());

				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				InputStream in = response.getEntity().getContent();
				InputStreamReader ii = new InputStreamReader(in);
				BufferedReader bufferedReader = new BufferedReader(ii);
				JSONObject jsonObj;
				StringBuilder builder = new StringBuilder();

				// Cleared first, so the list holds at most the product from this reply.
				Globle.productDetaillist.clear();

				String line = bufferedReader.readLine();
				if (line != null) {
					builder.append(line);

					try {

						jsonObj = new JSONObject(builder.toString());
						Log.e("", "jsonObj responce... " + jsonObj);
						logParm[0] = (jsonObj.getString("success"));
						logParm[1] = (jsonObj.getString("error"));

						try {
							JSONObject productobject = jsonObj
									.getJSONObject("data");
							Log.e("size", "" + productobject.length());

							// data is a single object here, not an array. sku and product_quantity
							// are not set on this product.
							ProductDTO dto = new ProductDTO();

							dto.setId(productobject.getString("id"));
							dto.setProduct_name(productobject
									.getString("product_name"));
							dto.setTitle(productobject.getString("title"));

							dto.setInstock(productobject.getString("in_stock"));
							dto.setManageStock(productobject
									.getString("managing_stock"));
							dto.setStockQuantity(productobject
									.getString("stock_quantity"));
							// As in the product list, missing price fields are skipped without
							// dropping the product.
							try {
								dto.setPrice(productobject.getString("price"));
								dto.setSale_price(productobject
										.getString("sale_price"));
								dto.setRegular_price(productobject
										.getString("regular_price"));
							} catch (Exception ex) {
								ex.printStackTrace();
							}
							dto.setImage(productobject.getString("image"));

							Globle.productDetaillist.add(dto);

							Log.e("size product", ""
									+ Globle.productDetaillist.size());

						} catch (Exception e) {

							// When a required field is missing, the list stays empty, because the
							// product is added only after every required field has been read.
							logParm[0] = (jsonObj.getString("success"));
							logParm[1] = (jsonObj.getString("error"));
							e.printStackTrace();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return logParm;

			} catch (Exception e) {
				// a failed request ends with a null result
			}
			break;

		// User detail: posts USER_ID and stores the returned name, company and address fields as
		// the single profile entry.
		case 6:

			logParm = new String[3];
			HttpPost httpPostProfile = new HttpPost(
					Constant.GET_USER_DETAIL_URL);
			try {

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						1);

				nameValuePairs
						.add(new BasicNameValuePair("user_id", Constant.USER_ID));

				Log.e("myapp",
						"works till here. two"
								+ Constant.GET_USER_DETAIL_URL);

				Log.e("", "nameValuePairs   " + nameValuePairs.toString());
				try {
					// Add your data

					httpPostProfile.setEntity(new UrlEncodedFormEntity(
							nameValuePairs));

					Log.d("myapp",
							"works till here. two"
									+ Constant.GET_USER_DETAIL_URL);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					return null;
				}

				try {
					// Execute HTTP Post Request
					response = httpClient.execute(httpPostProfile);

					response.getStatusLine().getStatusCode();
					Log.e("myapp",
							"response.. statau.."
									+ response.getStatusLine().getStatusCode());

					Log.e("myapp", "response.. " + response.getEntity());

				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				InputStream in = response.getEntity().getContent();
				InputStreamReader ii = new InputStreamReader(in);
				BufferedReader bufferedReader = new BufferedReader(ii);
				JSONObject jsonObj;
				StringBuilder builder = new StringBuilder();

				// Clearing here replaces any login profile with this address profile, which
				// carries no email, contact or image.
				Globle.profileDTOs.clear();

				String line = bufferedReader.readLine();
				if (line != null) {
					builder.append(line);

					try {

						jsonObj = new JSONObject(builder.toString());
						Log.e("", "jsonObj responce... " + jsonObj);
						// The prefix 000 goes in front of success, so a success of 1 arrives as
						// 0001. The fallback below uses 0000 and so produces 00001.
						logParm[0] = ("000" + jsonObj.getString("success"));
						logParm[1] = (jsonObj.getString("error"));

						try {
							JSONObject object = jsonObj
									.getJSONObject("data");
							Log.e("size", "" + object.length());

							ProfileDTO dto = new ProfileDTO();
							dto.setUser_id(object.getString("user_id"));
							dto.setName(object.getString("name"));
							dto.setCompany(object.getString("company"));
							dto.setCity(object.getString("city"));
							dto.setCountry(object.getString("country"));
							dto.setPostcode(object.getString("postcode"));
							dto.setAddress1(object.getString("address1"));
							dto.setAddress2(object.getString("address2"));
							Log.e("address",""+dto.getAddress1());
							Globle.profileDTOs.add(dto);

							Log.e("size product", ""
									+ Globle.productDTOs.size());

						} catch (Exception e) {

							logParm[0] = ("0000" + jsonObj.getString("success"));
							logParm[1] = (jsonObj.getString("error"));
							e.printStackTrace();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return logParm;

			} catch (Exception e) {
				// a failed request ends with a null result
			}
			break;

		// Products of one category: posts CATEGORY_NAME and fills Globle.subCategoryDTOs, the same
		// list that case 9 fills with search results.
		case 7:

			logParm = new String[3];
			HttpPost httpPostCategorySubList = new HttpPost(
					Constant.GET_CATEGORY_BYID_URL);
			try {

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						1);
				nameValuePairs.add(new BasicNameValuePair("category_name",
						(Constant.CATEGORY_NAME)));

				Log.e("", "nameValuePairs   " + nameValuePairs.toString());

				try {
					// Add your data

					httpPostCategorySubList
							.setEntity(new UrlEncodedFormEntity(nameValuePairs));

					Log.e("myapp", "works till here. two"
							+ Constant.GET_CATEGORY_BYID_URL);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					return null;
				}

				try {
					// Execute HTTP Post Request
					response = httpClient.execute(httpPostCategorySubList);

					response.getStatusLine().getStatusCode();
					Log.e("myapp",
							"response.. statau.."
									+ response.getStatusLine().getStatusCode());

					Log.e("myapp", "response.. " + response.getEntity());

				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				InputStream in = response.getEntity().getContent();
				InputStreamReader ii = new InputStreamReader(in);
				BufferedReader bufferedReader = new BufferedReader(ii);
				JSONObject jsonObj;
				StringBuilder builder = new StringBuilder();

				Globle.subCategoryDTOs.clear();

				String line = bufferedReader.readLine();
				if (line != null) {
					builder.append(line);

					try {

						jsonObj = new JSONObject(builder.toString());
						Log.e("", "jsonObj responce... " + jsonObj);
						// The prefix is 20 in both the normal and the fallback paths, so a success
						// of 1 reaches the receiver as 201.
						logParm[0] = ("20" + jsonObj.getString("success"));
						logParm[1] = (jsonObj.getString("error"));
						Log.e("idParm", "" + logParm);

						try {
							JSONArray productlist = jsonObj
									.getJSONArray("data");

							for (int i = 0; i < productlist.length(); i++) {

								JSONObject productobject = productlist
										.getJSONObject(i);

								ProductDTO dto = new ProductDTO();

								dto.setId(productobject.getString("id"));
								dto.setProduct_name(productobject
										.getString("product_name"));
								dto.setTitle(productobject.getString("title"));
								// Here the price fields sit outside any inner try. A product
								// without price, sale_price or regular_price therefore ends the
								// whole loop, and the products after it are not listed.
								dto.setImage(productobject.getString("image"));
								dto.setPrice(productobject.getString("price"));
								dto.setSale_price(productobject
										.getString("sale_price"));
								dto.setRegular_price(productobject
										.getString("regular_price"));
								dto.setSku(productobject
										.getString("sku"));
								dto.setProduct_quantity("0");
								dto.setInstock(productobject
										.getString("in_stock"));
								dto.setManageStock(productobject
										.getString("managing_stock"));
								dto.setStockQuantity(productobject
										.getString("stock_quantity"));

								Globle.subCategoryDTOs.add(dto);

							}
							Log.e("size category", ""
									+ Globle.subCategoryDTOs.size());

						} catch (Exception e) {

							// Repeats the prefixed status. The list keeps the products added
							// before the failing entry.
							logParm[0] = ("20" + jsonObj.getString("success"));
							logParm[1] = (jsonObj.getString("error"));
							e.printStackTrace();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return logParm;

			} catch (Exception e) {
				// a failed request ends with a null result
			}
			break;

		// Add address: posts USER_ID and seven address fields from Constant. The reply sets only
		// the status slots.
		case 8:

			logParm = new String[3];
			HttpPost httpPostAdd = new HttpPost(Constant.ADD_ADDRESS_URL);
			try {

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						8);

				// USER_ID links the address to the account. The other seven pairs are the same
				// fields that case 6 reads back into a profile.
				nameValuePairs
						.add(new BasicNameValuePair("user_id", Constant.USER_ID));
				nameValuePairs.add(new BasicNameValuePair("name", (Constant.NAME)));
				nameValuePairs.add(new BasicNameValuePair("company",
						(Constant.COMPANY)));
				nameValuePairs.add(new BasicNameValuePair("city", (Constant.CITY)));
				nameValuePairs.add(new BasicNameValuePair("country",
						(Constant.COUNTRY)));
				nameValuePairs.add(new BasicNameValuePair("postcode",
						(Constant.POSTCODE)));
				nameValuePairs.add(new BasicNameValuePair("address1",
						(Constant.ADDRESS1)));
				nameValuePairs.add(new BasicNameValuePair("address2",
						(Constant.ADDRESS2)));

				Log.e("", "nameValuePairs   " + nameValuePairs.toString());

				try {
					// Add your data

					httpPostAdd.setEntity(new UrlEncodedFormEntity(
							nameValuePairs));

					Log.d("myapp", "works till here. two"
							+ Constant.ADD_ADDRESS_URL);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					return null;
				}

				try {
					// Execute HTTP Post Request
					response = httpClient.execute(httpPostAdd);

					response.getStatusLine().getStatusCode();
					Log.e("myapp",
							"response.. statau.."
									+ response.getStatusLine().getStatusCode());

					Log.e("myapp", "response.. " + response.getEntity());

				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				InputStream in = response.getEntity().getContent();
				InputStreamReader ii = new InputStreamReader(in);
				BufferedReader bufferedReader = new BufferedReader(ii);
				JSONObject jsonObj;
				StringBuilder builder = new StringBuilder();

				// The profile list is emptied and not refilled, so after this case
				// Globle.profileDTOs holds nothing until another profile request runs.
				Globle.profileDTOs.clear();

				String line = bufferedReader.readLine();
				if (line != null) {
					builder.append(line);

					try {

						jsonObj = new JSONObject(builder.toString());
						Log.e("", "jsonObj responce... " + jsonObj);
						// The prefix 30 goes in front of success, so a success of 1 becomes 301.
						logParm[0] = ("30" + jsonObj.getString("success"));
						logParm[1] = (jsonObj.getString("error"));

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return logParm;

			} catch (Exception e) {
				// a failed request ends with a null result
			}
			break;
		// Product search: posts KEYWORD and writes the hits into Globle.subCategoryDTOs, replacing
		// any category listing already there.
		case 9:

			logParm = new String[3];
			HttpPost httpPostSearch = new HttpPost(Constant.SEARCH_PRODUCT_URL);
			try {

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						1);

				nameValuePairs.add(new BasicNameValuePair("keyword",
						(Constant.KEYWORD)));

				Log.e("", "" + "nameValuePairs   " + nameValuePairs.toString());
				try {
					// Add your data

					httpPostSearch
							.setEntity(new UrlEncodedFormEntity(nameValuePairs));

					Log.e("myapp", "works till here. two"
							+ Constant.SEARCH_PRODUCT_URL);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					return null;
				}

				try {
					// Execute HTTP Post Request
					response = httpClient.execute(httpPostSearch);

					response.getStatusLine().getStatusCode();
					Log.e("myapp",
							"response.. statau.."
									+ response.getStatusLine().getStatusCode());

					Log.e("myapp", "response.. " + response.getEntity());

				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				InputStream in = response.getEntity().getContent();
				InputStreamReader ii = new InputStreamReader(in);
				BufferedReader bufferedReader = new BufferedReader(ii);
				JSONObject jsonObj;
				StringBuilder builder = new StringBuilder();

				Globle.subCategoryDTOs.clear();

				String line = bufferedReader.readLine();
				if (line != null) {
					builder.append(line);

					try {

						jsonObj = new JSONObject(builder.toString());
						Log.e("", "jsonObj responce... " + jsonObj);
						// The prefix 111 goes in front of success, the same prefix that case 14
						// uses. The fallback below sends the bare success value instead.
						logParm[0] = ("111" + jsonObj.getString("success"));
						logParm[1] = (jsonObj.getString("error"));
						Log.e("idParm", "" + logParm[0]);

						try {
							JSONArray productlist = jsonObj
									.getJSONArray("data");

							for (int i = 0; i < productlist.length(); i++) {

								JSONObject productobject = productlist
										.getJSONObject(i);

								ProductDTO dto = new ProductDTO();

								// Search results carry their id under product_id, not under id as
								// in the other product lists.
								dto.setId(productobject.getString("product_id"));
								dto.setProduct_quantity("0");
								dto.setProduct_name(productobject
										.getString("product_name"));
								dto.setTitle(productobject.getString("title"));

								dto.setInstock(productobject
										.getString("in_stock"));
								dto.setManageStock(productobject
										.getString("managing_stock"));
								dto.setStockQuantity(productobject
										.getString("stock_quantity"));
								try {
									dto.setPrice(productobject
											.getString("price"));
									dto.setSale_price(productobject
											.getString("sale_price"));
									dto.setRegular_price(productobject
											.getString("regular_price"));
								} catch (Exception ex) {
									ex.printStackTrace();
								}
								dto.setImage(productobject.getString("image"));

								Globle.subCategoryDTOs.add(dto);

							}
							Log.e("size category", ""
									+ Globle.subCategoryDTOs.size());

						} catch (Exception e) {

							// A missing field ends the loop. The hits already added stay, and slot
							// 0 loses its prefix.
							logParm[0] = (jsonObj.getString("success"));
							logParm[1] = (jsonObj.getString("error"));
							e.printStackTrace();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return logParm;

			} catch (Exception e) {
				// a failed request ends with a null result
			}
			break;
		// Logout: posts USER_ID and returns only the status slots.
		case 10:
			logParm = new String[3];
			HttpPost httpPostlogout = new HttpPost(Constant.LOGOUT_URL);
			try {

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						1);

				nameValuePairs
						.add(new BasicNameValuePair("user_id", Constant.USER_ID));

				Log.e("", "nameValuePairs   " + nameValuePairs.toString());
				try {
					// Add your data

					httpPostlogout.setEntity(new UrlEncodedFormEntity(
							nameValuePairs));

					Log.d("myapp",
							"works till here. two" + Constant.LOGOUT_URL);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					return null;
				}

				try {
					// Execute HTTP Post Request
					response = httpClient.execute(httpPostlogout);

					response.getStatusLine().getStatusCode();
					Log.e("myapp",
							"response.. statau.."
									+ response.getStatusLine().getStatusCode());

					Log.e("myapp", "response.. " + response.getEntity());

				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				InputStream in = response.getEntity().getContent();
				InputStreamReader ii = new InputStreamReader(in);
				BufferedReader bufferedReader = new BufferedReader(ii);
				JSONObject jsonObj;
				StringBuilder builder = new StringBuilder();

				// No shared list is cleared or filled, because the reply is read only for its
				// status.
				String line = bufferedReader.readLine();
				if (line != null) {
					builder.append(line);

					try {

						jsonObj = new JSONObject(builder.toString());
						Log.e("", "jsonObj responce... " + jsonObj);
						// The prefix 22 goes in front of success, so a success of 1 becomes 221.
						logParm[0] = ("22" + jsonObj.getString("success"));
						logParm[1] = (jsonObj.getString("error"));
						Log.e("idParm", "" + logParm[0]);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return logParm;

			} catch (Exception e) {
				// a failed request ends with a null result
			}
			break;

		// Order history: posts USER_ID and rebuilds Globle.orderDTOs with one entry per order in
		// the reply.
		case 11:

			logParm = new String[3];
			HttpPost httppostOrderDetail = new HttpPost(
					Constant.ORDER_DETAIL_URL);
			try {

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						1);

				nameValuePairs
						.add(new BasicNameValuePair("user_id", Constant.USER_ID));

				Log.e("", "nameValuePairs   " + Constant.ORDER_DETAIL_URL);
				Log.e("", "nameValuePairs   " + nameValuePairs.toString());
				System.out.println("nameValuePairs : " + nameValuePairs.toString());

				try {
					// Add your data

					httppostOrderDetail.setEntity(new UrlEncodedFormEntity(
							nameValuePairs));

					Log.d("myapp", "works till here. two"
							+ Constant.ORDER_DETAIL_URL);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					return null;
				}

				try {
					// Execute HTTP Post Request
					response = httpClient.execute(httppostOrderDetail);

					response.getStatusLine().getStatusCode();
					Log.e("myapp",
							"response.. statau.."
									+ response.getStatusLine().getStatusCode());

					Log.e("myapp", "response.. " + response.getEntity());

				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				InputStream in = response.getEntity().getContent();
				InputStreamReader ii = new InputStreamReader(in);
				BufferedReader bufferedReader = new BufferedReader(ii);
				JSONObject jsonObj = null;
				StringBuilder builder = new StringBuilder();

				Globle.orderDTOs.clear();

				String line = bufferedReader.readLine();
				if (line != null) {
					builder.append(line);

					try {

						jsonObj = new JSONObject(builder.toString());
						Log.e("", "jsonObj responce... " + jsonObj);
						System.out.println("JSON : "+jsonObj);
						logParm[0] = (jsonObj.getString("success"));
						logParm[1] = (jsonObj.getString("error"));
						Log.e("idParm", "" + logParm[0]);

						try {
							JSONArray productlist = jsonObj
									.getJSONArray("data");

							for (int i = 0; i < productlist.length(); i++) {
								 
								JSONObject productobject = productlist
										.getJSONObject(i);

								OrderDTO dto = new OrderDTO();

								// amount, quantity, date and image describe the whole order and
								// are all required.
								dto.setAmmount(productobject.getString("amount"));
								dto.setTotal_quantity(productobject.getString("quantity"));
								dto.setDate(productobject.getString("date"));
								dto.setImage(productobject.getString("image"));
								
								// product_data must be an object holding user_id and a product
								// array. If either is missing, the loop stops and the orders added
								// so far remain.
								JSONObject data=productobject.getJSONObject("product_data");
								dto.setUser_id(data.getString("user_id"));
								JSONArray array = data.getJSONArray("product");
								
								// The whole product array is kept on the order, so every ordered
								// product can still be read from it later.
								dto.setProdutJson(array);
								// Each pass overwrites product_id and quantity, so both end up
								// holding the last element's values. For example, for an order
								// with products A, B and C they hold C's id and quantity.
								for (int j = 0; j < array.length(); j++) {
									JSONObject productobject1 = array
											.getJSONObject(j);
									dto.setProduct_id(productobject1.getString("product_id"));
									dto.setQuantity(productobject1.getString("quantity"));
								}

								Globle.orderDTOs.add(dto);

							}
							Log.e("size orderDTOs", ""
									+ Globle.orderDTOs.size());

						} catch (Exception e) {

							logParm[0] = (jsonObj.getString("success"));
							logParm[1] = (jsonObj.getString("error"));
							e.printStackTrace();
						}

					} catch (JSONException e) {
						e.printStackTrace();

						// As in registration, reaching this handler ends in a null result. jsonObj
						// is null after a parse failure, and a missing key throws again.
						logParm[0] = (jsonObj.getString("success"));
						logParm[1] = (jsonObj.getString("error"));
					}
				}
				return logParm;

			} catch (Exception e) {
				// a failed request ends with a null result
			}
			break;
			
		// Create order: sends the cart as JSON and then either records the new order or collects
		// per-product stock messages.
		case 12:

			logParm = new String[3];
			HttpPost httppostCreateOrder = new HttpPost(
					Constant.ORDER_CREATE_URL);
			try {

				try {
					JSONArray array = new JSONArray();
					// Each cart entry in Globle.forCountTotal becomes one pair of product_id and
					// quantity. An empty cart sends an empty product array.
					for (int i = 0; i < Globle.forCountTotal.size(); i++) {
						JSONObject object = new JSONObject();

						object.put("product_id",
								Globle.forCountTotal.get(i).getId());
						object.put("quantity",
								Globle.forCountTotal.get(i)
										.getProduct_quantity());
						array.put(object);
					}

					// The body thus holds user_id, station, product and tips, so USER_ID,
					// STATION_NAME and TIPS must be set before execute.
					obj.accumulate("user_id", (Constant.USER_ID));
					obj.accumulate("station", (Constant.STATION_NAME));
					obj.accumulate("product", array);
					obj.accumulate("tips", (Constant.TIPS));

					Log.e("", "URL " + Constant.ORDER_CREATE_URL);
					StringEntity se = new StringEntity(obj.toString());
					Log.e("jsondata", "" + obj);
					httppostCreateOrder.setEntity(se);
					// The JSON headers mark both the body and the expected reply as JSON, unlike
					// the form cases.
					httppostCreateOrder.setHeader("Accept", "application/json");
					httppostCreateOrder.setHeader("Content-type",
							"application/json");

					try {

						response = httpClient.execute(httppostCreateOrder);

						if (response != null)
							Log.e("", "responce");
						else
							Log.e("", "Null responce");

						response.getStatusLine().getStatusCode();
						Log.e("myapp",
								"response statau.."
										+ response.getStatusLine()
												.getStatusCode());

						Log.e("myapp", "response.. " + response.getEntity());

					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

					// If execute threw, response is still null here, and the outer catch ends the
					// case with a null result.
					InputStream in = response.getEntity().getContent();
					InputStreamReader ii = new InputStreamReader(in);
					BufferedReader bufferedReader = new BufferedReader(ii);
					JSONObject jsonObj;
					StringBuilder builder = new StringBuilder();

					String line = bufferedReader.readLine();
					if (line != null) {
						builder.append(line);

						try {

							jsonObj = new JSONObject(builder.toString());
							Log.e("", "jsonObj responce... " + jsonObj);
							// The prefix 777 goes in front of success. Slot 1 is not filled in
							// this case, so the receiver gets only slot 0.
							logParm[0] = ("777" + jsonObj.getString("success"));
							Log.e("try", "logParm[0] " + logParm[0]);
							System.out.println("Response : "+jsonObj);
							try {
								// A data object means the order was created. Its order_id and
								// amount are stored for case 15, which sends them along with the
								// payment nonce.
								JSONObject data = jsonObj
										.getJSONObject("data");
								Constant.ORDER_ID = data
										.getString("order_id");
								Constant.TOTAL_PRICE = data
										.getString("amount");

							} catch (Exception e) {

								e.printStackTrace();

								// "data" holds per-product stock messages instead of the order
								Globle.orderchecklist.clear();
								// The list is cleared only on this path, so after a created order
								// Globle.orderchecklist still holds the messages of an earlier
								// attempt. Each element needs product_id, message,
								// available_stock_quantity and product_name.
								JSONArray registerlist = jsonObj
										.getJSONArray("data");
								for (int i = 0; i < registerlist.length(); i++) {

									JSONObject registerobject = registerlist
											.getJSONObject(i);

									CheckQunatity dto = new CheckQunatity();
									dto.setProduct_id(registerobject
											.getString("product_id"));
									dto.setMessage(registerobject
											.getString("message"));
									dto.setAvailable_stock(registerobject
											.getString("available_stock_quantity"));
									dto.setProduct_name(registerobject
											.getString("product_name"));
									Globle.orderchecklist.add(dto);
								}

							}

						} catch (JSONException e) {
							// Also reached when data is neither an object nor an array, or when a
							// stock entry lacks a field. The lookup in the inner catch throws, the
							// error is logged, and slot 0 is still returned.
							Log.e("catch", "logParm[0] " + logParm[0]);
							e.printStackTrace();
						}
					}
					return logParm;

				} catch (UnsupportedEncodingException e) {

					// A body that cannot be encoded skips the request and falls through to break,
					// giving a null result.
					e.printStackTrace();
				}

			} catch (Exception e) {
				// a failed request ends with a null result
			}
			break;

		// Station list: posts an empty form and fills Globle.stationDTOs with each station's
		// post_title.
		case 13:

					logParm = new String[3];
					HttpPost httpPostStationLocation = new HttpPost(
							Constant.GET_STATION_LOCATION_URL);
					try {
						List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
								1);


						Log.e("", "nameValuePairs   " + nameValuePairs.toString());

						try {

							httpPostStationLocation.setEntity(new UrlEncodedFormEntity(
									nameValuePairs));

							Log.d("myapp",
									"works till here. two"
											+ Constant.GET_STATION_LOCATION_URL);
						} catch (UnsupportedEncodingException e) {

							e.printStackTrace();
							return null;
						}

						try {
							// Execute HTTP Post Request
							response = httpClient.execute(httpPostStationLocation);

							response.getStatusLine().getStatusCode();

							Log.e("myapp",
									"response.. statau.."
											+ response.getStatusLine().getStatusCode());

							Log.e("myapp", "response.. " + response.getEntity());

						} catch (ClientProtocolException e) {

							e.printStackTrace();
						} catch (IOException e) {

							e.printStackTrace();
						}

						InputStream in = response.getEntity().getContent();
						InputStreamReader ii = new InputStreamReader(in);
						BufferedReader bufferedReader = new BufferedReader(ii);
						JSONObject jsonObj;
						StringBuilder builder = new StringBuilder();

						// Cleared first, so a failed reply leaves no stations in the list.
						Globle.stationDTOs.clear();

						String line = bufferedReader.readLine();
						if (line != null) {
							builder.append(line);

							try {

								jsonObj = new JSONObject(builder.toString());
								Log.e("", "jsonObj responce... " + jsonObj);
								logParm[0] = (jsonObj.getString("success"));
								logParm[1] = (jsonObj.getString("error"));
								Log.e("idParm", "" + logParm[0]);

								try {
									JSONArray productlist = jsonObj.getJSONArray("data");

									for (int i = 0; i < productlist.length(); i++) {

										JSONObject productobject = productlist.getJSONObject(i);

										StationDTO dto = new StationDTO();

										// Only post_title is read from each entry; any other field
										// in the reply is ignored.
										dto.setPost_title(productobject.getString("post_title"));


										Globle.stationDTOs.add(dto);

									}
									Log.e("size stationDTOs", "" + Globle.stationDTOs.size());

								} catch (Exception e) {

									logParm[0] = (jsonObj.getString("success"));
									logParm[1] = (jsonObj.getString("error"));
									e.printStackTrace();
								}

							} catch (JSONException e) {

								e.printStackTrace();
							}
						}
						return logParm;

					} catch (Exception e) {
						// a failed request ends with a null result
					}
					break;
            // Payment token: posts an empty form and stores token, service_charge and tax in
            // Constant for the payment step.
            case 14:

                logParm = new String[3];
                HttpPost httpPostPaymentToken = new HttpPost(
                        Constant.GET_PAYTOKEN_URL);
                try {
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
                            1);


                    Log.e("", "nameValuePairs   " + nameValuePairs.toString());

                    try {

                        httpPostPaymentToken.setEntity(new UrlEncodedFormEntity(
                                nameValuePairs));

                        Log.e("myapp",
                                "works till here. two"
                                        + Constant.GET_PAYTOKEN_URL);
                    } catch (UnsupportedEncodingException e) {

                        e.printStackTrace();
                        return null;
                    }

                    try {
                        // Execute HTTP Post Request
                        response = httpClient.execute(httpPostPaymentToken);

                        response.getStatusLine().getStatusCode();

                        Log.e("myapp",
                                "response.. statau.."
                                        + response.getStatusLine().getStatusCode());

                        Log.e("myapp", "response.. " + response.getEntity());

                    } catch (ClientProtocolException e) {

                        e.printStackTrace();
                    } catch (IOException e) {

                        e.printStackTrace();
                    }

                    InputStream in = response.getEntity().getContent();
                    InputStreamReader ii = new InputStreamReader(in);
                    BufferedReader bufferedReader = new BufferedReader(ii);
                    JSONObject jsonObj;
                    StringBuilder builder = new StringBuilder();
                    // Reset before reading, so a reply without a token leaves PAY_TOKEN empty
                    // rather than holding the one from an earlier run.
                    Constant.PAY_TOKEN="";
                    String line = bufferedReader.readLine();
                    if (line != null) {
                        builder.append(line);

                        try {

                            jsonObj = new JSONObject(builder.toString());
                            Log.e("", "jsonObj responce... " + jsonObj);
                            // The prefix 111 is the same as in case 9 and is kept in the fallback
                            // below.
                            logParm[0] = ("111" + jsonObj.getString("success"));
                            logParm[1] = (jsonObj.getString("error"));
                            Log.e("idParm", "" + logParm[0]);


                            try{
                                JSONObject data=jsonObj.getJSONObject("data");
                                Constant.PAY_TOKEN=data.getString("token");
                                // service_charge and tax are replaced only after token was read.
                                // When the token is missing, they keep their earlier values.
                                Constant.SERVICE_CHARGE=data.getString("service_charge");
                                Constant.TAX=data.getString("tax");
                                Log.e("",Constant.SERVICE_CHARGE+"\n "+Constant.TAX);
                            }
                            catch (Exception ex)
                            {
                                // Slot 0 keeps the 111 prefix here. A missing data object leaves
                                // PAY_TOKEN at the empty value set before reading.
                                logParm[0] = ("111" + jsonObj.getString("success"));
                                logParm[1] = (jsonObj.getString("error"));
                                ex.printStackTrace();
                            }

                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                    }
                    return logParm;

                } catch (Exception e) {
                    // a failed request ends with a null result
                }
                break;
		// Payment update: posts the order from case 12 together with the nonce and the stored
		// email, then returns the status slots.
		case 15:

			logParm = new String[3];
			HttpPost httpPostUpdateNonce = new HttpPost(
					Constant.UPDATE_NONCE_URL);
			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						1);

				 // ORDER_ID and TOTAL_PRICE come from the order created in case 12, so that case
				 // must finish first. PAY_NONCE must be set by the caller.
				 nameValuePairs.add(new BasicNameValuePair(
				 "user_id",Constant.USER_ID));
				 nameValuePairs.add(new BasicNameValuePair(
				 "order_id", Constant.ORDER_ID));
				 nameValuePairs.add(new BasicNameValuePair(
				 "nonce", Constant.PAY_NONCE));
				 nameValuePairs.add(new BasicNameValuePair(
				 "amount", Constant.TOTAL_PRICE));
				// The email comes from the loginstatus preferences and defaults to an empty
				// string, so this case needs an instance built with the Activity constructor.
				nameValuePairs.add(new BasicNameValuePair(
						"customer_email", sharedPreferences.getString("email", "")));
				Log.e("", "nameValuePairs   " + nameValuePairs.toString());
				System.out.println("Param value : "+nameValuePairs.toString());
				try {

					httpPostUpdateNonce.setEntity(new UrlEncodedFormEntity(
							nameValuePairs));

					Log.e("myapp",
							"works till here. two"
									+ Constant.UPDATE_NONCE_URL);
				} catch (UnsupportedEncodingException e) {

					e.printStackTrace();
					return null;
				}

				try {
					// Execute HTTP Post Request
					response = httpClient.execute(httpPostUpdateNonce);

					response.getStatusLine().getStatusCode();

					Log.e("myapp",
							"response.. statau.."
									+ response.getStatusLine().getStatusCode());

					Log.e("myapp", "response.. " + response.getEntity());

				} catch (ClientProtocolException e) {

					e.printStackTrace();
				} catch (IOException e) {

					e.printStackTrace();
				}

				InputStream in = response.getEntity().getContent();
				InputStreamReader ii = new InputStreamReader(in);
				BufferedReader bufferedReader = new BufferedReader(ii);
				JSONObject jsonObj = null;
				StringBuilder builder = new StringBuilder();
				String String_Result="";

				String line = "";
				// Unlike the other cases, every line is joined, so a JSON reply spread over
				// several lines still parses as one object. Line breaks are dropped in the join.
				while ((line = bufferedReader.readLine()) != null) {
					builder.append(line);
					String_Result=builder.toString();
				}

				try {

					jsonObj = new JSONObject(String_Result);
					Log.e("", "jsonObj responce... " + jsonObj);
					System.out.println("RES : " + jsonObj);
					// The prefix 100 goes in front of success, so a success of 1 becomes 1001.
					logParm[0] = ("100" + jsonObj.getString("success"));
					logParm[1] = (jsonObj.getString( "message"));
					Log.e("idParm", "" + logParm[0]);

					try {
						// Only checks that data is an object. When it is not, both slots are set
						// again to the same values.
						jsonObj.getJSONObject("data");

					} catch (Exception e) {

						logParm[0] = ("100" + jsonObj.getString("success"));
						logParm[1] = (jsonObj.getString("message"));
						e.printStackTrace();
					}

				} catch (JSONException e) {

					e.printStackTrace();
				}

				return logParm;

			} catch (Exception e) {
				// a failed request ends with a null result
			}
			break;

		// Change password: posts USER_ID with NEW_PASSWORD and OLD_PASSWORD and returns only the
		// status.
		case 16:

			logParm = new String[3];
			HttpPost httpPostChangePassword = new HttpPost(
					Constant.CHANGE_PASSWORD_URL);
			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						3);

				nameValuePairs
						.add(new BasicNameValuePair("user_id", Constant.USER_ID));
				nameValuePairs.add(new BasicNameValuePair("new_password",
						(Constant.NEW_PASSWORD)));
				nameValuePairs.add(new BasicNameValuePair("old_password",
						(Constant.OLD_PASSWORD)));
						

				Log.e("", "nameValuePairs   "
						+ Constant.CHANGE_PASSWORD_URL);

				try {

					httpPostChangePassword.setEntity(new UrlEncodedFormEntity(
							nameValuePairs));

					Log.e("myapp",
							"works till here. two"
									+ Constant.CHANGE_PASSWORD_URL);
				} catch (UnsupportedEncodingException e) {

					e.printStackTrace();
					return null;
				}

				try {
					// Execute HTTP Post Request
					response = httpClient.execute(httpPostChangePassword);

					response.getStatusLine().getStatusCode();

					Log.e("myapp",
							"response.. statau.."
									+ response.getStatusLine().getStatusCode());

					Log.e("myapp", "response.. " + response.getEntity());

				} catch (ClientProtocolException e) {

					e.printStackTrace();
				} catch (IOException e) {

					e.printStackTrace();
				}

				InputStream in = response.getEntity().getContent();
				InputStreamReader ii = new InputStreamReader(in);
				BufferedReader bufferedReader = new BufferedReader(ii);
				JSONObject jsonObj = null;
				StringBuilder builder = new StringBuilder();

				String line = bufferedReader.readLine();
				if (line != null) {
					builder.append(line);

					try {

						jsonObj = new JSONObject(builder.toString());
						Log.e("", "jsonObj responce... " + jsonObj);
						// The prefix 10 goes in front of success, so a success of 1 becomes 101.
						// As in registration, the handler below ends the case with a null result
						// on every path.
						logParm[0] = ("10" + jsonObj.getString("success"));
						logParm[1] = (jsonObj.getString("message"));
						Log.e("idParm", "" + logParm[0]);

					} catch (JSONException e) {
						e.printStackTrace();

						logParm[0] = ("10" + jsonObj.getString("success"));
						logParm[1] = (jsonObj.getString("message"));
					}
				}
				return logParm;

			} catch (Exception e) {
				// a failed request ends with a null result
			}
			break;

		// Forgot password: posts EMAIL alone and returns only the status.
		case 17:
 
			logParm = new String[3];
			HttpPost httppostForgotPass = new HttpPost(
					Constant.FORGOT_PASSWORD_URL);
			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						3);
				nameValuePairs.add(new BasicNameValuePair("email", Constant.EMAIL));
				Log.e("", "nameValuePairs   "
						+ Constant.FORGOT_PASSWORD_URL);
				Log.e("", "nameValuePairs   " + nameValuePairs.toString());

				try {

					httppostForgotPass.setEntity(new UrlEncodedFormEntity(
							nameValuePairs));

					Log.e("myapp",
							"works till here. two"
									+ Constant.FORGOT_PASSWORD_URL);
				} catch (UnsupportedEncodingException e) {

					e.printStackTrace();
					return null;
				}

				try {
					// Execute HTTP Post Request
					response = httpClient.execute(httppostForgotPass);

					response.getStatusLine().getStatusCode();

					Log.e("myapp",
							"response.. statau.."
									+ response.getStatusLine().getStatusCode());

					Log.e("myapp", "response.. " + response.getEntity());

				} catch (ClientProtocolException e) {

					e.printStackTrace();
				} catch (IOException e) {

					e.printStackTrace();
				}

				InputStream in = response.getEntity().getContent();
				InputStreamReader ii = new InputStreamReader(in);
				BufferedReader bufferedReader = new BufferedReader(ii);
				JSONObject jsonObj = null;
				StringBuilder builder = new StringBuilder();

				String line = bufferedReader.readLine();
				if (line != null) {
					builder.append(line);

					try {
 
						jsonObj = new JSONObject(builder.toString());
						Log.e("", "jsonObj responce... " + jsonObj);
						// The prefix 40 goes in front of success, so a success of 1 becomes 401.
						logParm[0] = ("40" + jsonObj.getString("success"));
						logParm[1] = (jsonObj.getString("message"));
						Log.e("idParm", "" + logParm[0]);

					} catch (JSONException e) {
						e.printStackTrace();

						logParm[0] = ("40" + jsonObj
								.getString("success"));
						logParm[1] = (jsonObj.getString("message"));
					}
				}
				return logParm;

			} catch (Exception e) {
				// a failed request ends with a null result
			}
			break;

		// Stock check: sends the cart as JSON, like case 12 but with only the product array, and
		// fills Globle.checklist with one message per product the server reports.
		case 18:
			logParm = new String[3];
			HttpPost httpCheckQuantity = new HttpPost(
					Constant.CHECK_QUANTITY_URL);
			try {

				try {
					JSONArray array = new JSONArray();
					// Built the same way as the order body in case 12, from Globle.forCountTotal,
					// so both requests describe the same cart.
					for (int i = 0; i < Globle.forCountTotal.size(); i++) {
						JSONObject object = new JSONObject();
						object.put("product_id",
								Globle.forCountTotal.get(i).getId());
						object.put("quantity",
								Globle.forCountTotal.get(i).getProduct_quantity());
						array.put(object);
					}

					// The body holds only product, so no user or station value is needed for this
					// check.
					obj.accumulate("product", array);
					Log.e("", "URL " + Constant.CHECK_QUANTITY_URL);
					StringEntity se = new StringEntity(obj.toString());
					Log.e("jsondata", "" + obj);
					httpCheckQuantity.setEntity(se);
					httpCheckQuantity.setHeader("Accept", "application/json");
					httpCheckQuantity.setHeader("Content-type",
							"application/json");

					try {

						response = httpClient.execute(httpCheckQuantity);

						if (response != null)
							Log.e("", "responce");
						else
							Log.e("", "Null responce");

						response.getStatusLine().getStatusCode();
						Log.e("myapp",
								"response statau.."
										+ response.getStatusLine()
												.getStatusCode());

						Log.e("myapp", "response.. " + response.getEntity());

					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

					InputStream in = response.getEntity().getContent();
					InputStreamReader ii = new InputStreamReader(in);
					BufferedReader bufferedReader = new BufferedReader(ii);
					JSONObject jsonObj;
					StringBuilder builder = new StringBuilder();

					// Cleared before reading, so an empty or failed reply leaves no stock
					// messages.
					Globle.checklist.clear();
					 
					String line = bufferedReader.readLine();
					if (line != null) {
						builder.append(line);

						try {

							jsonObj = new JSONObject(builder.toString());
							Log.e("", "jsonObj responce... " + jsonObj);
							// Check goes in front of the success value, so a success of 1 arrives
							// as Check1. Slot 1 stays null in this case.
							logParm[0] = ("Check" + jsonObj.getString("success"));

							// A missing data array, or a missing field in one element, only prints
							// the error. The elements added before it stay in the list.
							try {
								JSONArray registerlist = jsonObj
										.getJSONArray("data");
								for (int i = 0; i < registerlist.length(); i++) {

									JSONObject registerobject = registerlist
											.getJSONObject(i);

									CheckQunatity dto = new CheckQunatity();
									dto.setProduct_id(registerobject
											.getString("product_id"));
									dto.setMessage(registerobject
											.getString("message"));
									dto.setAvailable_stock(registerobject
											.getString("available_stock_quantity"));
									dto.setProduct_name(registerobject
											.getString("product_name"));
									Globle.checklist.add(dto);
								}

							} catch (Exception e) {

								e.printStackTrace();

							}

						} catch (JSONException e) {
							Log.e("catch", "logParm[0] " + logParm[0]);
							e.printStackTrace();
						}
					}
					return logParm;

				} catch (UnsupportedEncodingException e) {

					e.printStackTrace();
				}

			} catch (Exception e) {
				// a failed request ends with a null result
			}
			break;

		}

		// Reached when action matches no case, or when a case's outer catch swallowed an
		// exception. The receiver then gets null.
		return null;

	}

	/**
	 * Runs on the UI thread. It closes the dialog, then hands the array, which may be null, to the
	 * receiver. Anything the receiver throws is printed instead of being propagated.
	 */
	@Override
	protected void onPostExecute(String[] result) {
		if (dialog.isShowing())
			dialog.dismiss();

		try {
			mReceiver.requestFinished(result);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Joins every line of the stream into one string and then closes the stream. Line breaks are
	 * dropped, so the lines a and b give ab.
	 */
	private static String convertInputStreamToString(InputStream inputStream)
			throws IOException {
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(inputStream));
		String line = "";
		String result = "";
		while ((line = bufferedReader.readLine()) != null)
			result += line;

		inputStream.close();
		return result;

	}

	/**
	 * Returns error_flag, which clearErrors resets to false at the start of each run.
	 */
	public boolean errors_occurred() {
		return error_flag;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * Writes the static action shared by every instance. It must be called before execute, and no
	 * other instance may change it before doInBackground reads it.
	 */
	public void setAction(int action) {
		WebserviceHelper.action = action;
	}
	
	private void releaseListMemory() {

	}
}

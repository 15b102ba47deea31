/*
 * Holds mutable static strings, flags and one JSONArray that the screens write and read as
 * process-wide shared state, alongside the endpoint addresses. Every endpoint is computed once, at
 * class initialisation, from BASE_URL, so assigning BASE_URL later leaves the addresses already
 * built unchanged. Nothing is final or synchronised, so the last writer wins.
 */
package com.jallabex.touchone.utils;

import android.widget.ListView;

import org.json.JSONArray;

import java.util.regex.Pattern;

/**
 * Web service addresses and the values that the screens hand to each other and to
 * WebserviceHelper.
 */
public class Constant {

    /**
     * The shop's web server. Every address below is built from it; it names this machine, where
     * the stand-in server of stubs/ listens by default.
     */
    public static String BASE_URL = "http://localhost:8089/";

    /**
     * Each address is BASE_URL with a path appended and no separator added, so BASE_URL must end
     * with a slash or the path fuses onto it.
     */
    public static String GET_CATEGORY_LIST = BASE_URL + "category_list";
    public static String GET_PRODUCT_LIST = BASE_URL + "product_list";
    public static String GET_REGISTER_URL = BASE_URL + "register";
    public static String GET_LOGIN_URL = BASE_URL + "login";
    public static String GET_PRODUCT_DETAIL_URL = BASE_URL + "product_detail";
    public static String GET_USER_DETAIL_URL = BASE_URL + "user_detail";
    public static String GET_CATEGORY_BYID_URL = BASE_URL + "category_products";
    public static String ADD_ADDRESS_URL = BASE_URL + "add_address";
    public static String SEARCH_PRODUCT_URL = BASE_URL + "search_product";
    public static String LOGOUT_URL = BASE_URL + "logout";
    public static String ORDER_DETAIL_URL = BASE_URL + "order_list";
    public static String ORDER_CREATE_URL = BASE_URL + "create_order";
    public static String GET_STATION_LOCATION_URL = BASE_URL + "station_list";
    public static String GET_PAYTOKEN_URL = BASE_URL + "pay_token";
    public static String UPDATE_NONCE_URL = BASE_URL + "update_nonce";
    public static String CHANGE_PASSWORD_URL = BASE_URL + "change_password";
    public static String FORGOT_PASSWORD_URL = BASE_URL + "forgot_password";
    public static String CHECK_QUANTITY_URL = BASE_URL + "check_quantity";
    /**
     * This copies GET_REGISTER_URL's value at initialisation, so both names point at the same
     * endpoint.
     */
    public static String SIGNUP_URL = GET_REGISTER_URL;

    public static String PAYPAL_CLIENT_ID = "touchone-mock";
    public static String DEIVCE_TYPE = "android";
    public static String DEVICE_TOKEN = "";

    // signed-in user and the forms that send it
    public static String USER_ID = "";
    public static String EMAIL = "";
    public static String PASSWORD = "";
    public static String FIRST_NAME = "";
    public static String LAST_NAME = "";
    public static String CONTACT = "";
    public static String PROFILE_IMAGE = "";
    public static String NAME = "";
    public static String COMPANY = "";
    public static String CITY = "";
    public static String COUNTRY = "";
    public static String POSTCODE = "";
    public static String ADDRESS1 = "";
    public static String ADDRESS2 = "";
    public static String OLD_PASSWORD = "";
    public static String NEW_PASSWORD = "";

    // browsing and cart
    public static String CATEGORY_NAME = "";
    public static String PRODUCT_ID = "";
    public static String KEYWORD = "";
    /**
     * Counts and totals are held as numeric text: TOTAL_COUNT starts as "0.0", and the tests read
     * it back as "11.0" after a checkout.
     */
    public static String ITEMQUANTITY = "0";
    public static String COUNT_QUANTITY = "0";
    public static String COUNT_VALUE = "";
    public static String TOTAL_COUNT = "0.0";
    /**
     * A single shared JSONArray is created at class load; anything added to it is seen by every
     * reader until the field is replaced.
     */
    public static JSONArray PRODUCT_JSON = new JSONArray();

    // order and payment
    public static String STATION_NAME = "";
    public static String TOTAL_PRICE = "0";
    public static String SERVICE_CHARGE = "0";
    public static String TAX = "0";
    public static String TIPS = "0";
    public static String COUPON_CODE = "";
    public static String ORDER_ID = "";
    public static String PAY_TOKEN = "";
    public static String PAY_NONCE = "";
    public static String CARDNUMBER = "";
    public static String CARD_TYPE = "";

    /**
     * The flags start false and change only when some caller assigns them, so a value set by one
     * screen is still seen by the next.
     */
    public static boolean CHECK_OUT = false;
    public static boolean CHECK_BOX = false;
    public static boolean HISTORY_CHEK = false;
    public static boolean HOMEFLAG = false;
    public static boolean SEARCHFLAG = false;
    public static boolean PASSWORDFLAG = false;

    private static final Pattern EMAIL_PATTERN = Pattern.compile(
            "[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}");

    public static boolean emailValidation(String email) {
        return EMAIL_PATTERN.matcher(email).matches();
    }

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        Utility.setListViewHeightBasedOnChildren(listView);
    }
}

/*
 * Runs a product search screen inside a sliding-menu activity. On create it builds the slide-out
 * menu with swiping turned off, loads saved search keys from the local database and fires web
 * service action 1. Searching from the keyboard or tapping a recent key stores the text in
 * Constant.KEYWORD and fires action 9. A keyboard search also saves the key when it is new. Each
 * response comes back through requestFinished, which opens SubcategoryActivity, shows a not-found
 * message or binds SearchListAdapter. The recent list is rebuilt from the database when the field
 * is tapped or history is cleared.
 */
package com.jallabex.touchone.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallabex.touchone.adapter.SearchListAdapter;
import com.jallabex.touchone.db.DatabaseHandler;
import com.jallabex.touchone.utils.Constant;
import com.jallabex.touchone.utils.RequestReceiver;
import com.jallabex.touchone.utils.WebserviceHelper;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.ArrayList;

public class SearchActivity extends SlidingFragmentActivity implements RequestReceiver {

    LinearLayout menulayout, searchlayout;
    ListView recentListView, searchlistview;
    EditText searchEditTxt;
    RelativeLayout parentLayout;
    ArrayList<String> keys;
    ImageView clearhistoryImage;
    DatabaseHandler db;
    String[] mStringArray;
    ArrayAdapter<String> adapter;
    /**
     * Static so that the static closenavigation can reach it; it holds the menu of the
     * SearchActivity whose onCreate ran last.
     */
    public static SlidingMenu sm;
    /**
     * Set to this in init and handed to WebserviceHelper and SearchListAdapter as their
     * RequestReceiver, so responses arrive at requestFinished.
     */
    RequestReceiver receiver;
    SearchListAdapter searchListAdapter;


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search);
        setBehindView();
        sm = getSlidingMenu();
        sm.setShadowWidthRes(R.dimen.shadow_width);
        sm.setShadowDrawable(R.drawable.shadow);
        sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        sm.setFadeDegree(0.35f);
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        // With swiping off, the menu moves only through toggle calls, such as the menulayout
        // click, closenavigation or transactionFragments.
        sm.setSlidingEnabled(false);
        init();
        clickListner();
    }

    /**
     * Requires a SearchActivity to have run onCreate first, since sm is assigned there.
     */
    public static void closenavigation() {
        sm.toggle();
    }

    private void init() {
        receiver=this;
        db = new DatabaseHandler(this);
        // Loaded once here, then appended on each new keyboard search and replaced whenever the
        // field is tapped or history is cleared.
        keys = db.getAllKeys();
        searchlayout = (LinearLayout) findViewById(R.id.searchlayout);
        recentListView = (ListView) findViewById(R.id.recentListView);
        searchlistview = (ListView) findViewById(R.id.searchlistview);
        menulayout = (LinearLayout) findViewById(R.id.menulayout);
        searchEditTxt = (EditText) findViewById(R.id.searchEditTxt);
        parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
        clearhistoryImage = (ImageView) findViewById(R.id.clearhistoryImage);

        searchEditTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // When user changed the Text

                try {
                        // adapter is created only by setrecentKey, so until the recent list is
                        // first shown this call throws and the catch makes typing do nothing.
                        // After that, ArrayAdapter's filter narrows the recent keys to those whose
                        // text or any word starts with the typed text, ignoring case.
                        adapter.getFilter().filter(cs);

                } catch (Exception e) {
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        // Called last in init, so receiver and every view are set before a response can arrive.
        GetService();
    }



    private void setBehindView() {
        setBehindContentView(R.layout.menu_slide);
        Fragment newContent = MenuFragment.newInstance();
        transactionFragments(newContent, R.id.menu_slide);

    }

    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                toggle();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Every call also toggles the sliding menu, including the one made through setBehindView
     * during onCreate.
     */
    public void transactionFragments(Fragment newContent, int FRAGMANT_NAME) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(FRAGMANT_NAME, newContent);
        transaction.commit();
        toggle();
    }
    /**
     * Builds a new SearchListAdapter on each successful response. It receives only the context,
     * this activity and the receiver.
     */
    private void setData() {
        searchListAdapter= new SearchListAdapter(getApplicationContext(),this,receiver);
        searchListAdapter.notifyDataSetChanged();
        searchlistview.setAdapter(searchListAdapter);
    }
    private void clickListner() {
        menulayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sm.toggle();
            }
        });

        searchEditTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; any other action returns false and
                // gets default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager ipm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    ipm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

                    // Set before the empty check, so an empty submit still overwrites the keyword
                    // with "" although no request is sent.
                    Constant.KEYWORD=searchEditTxt.getText().toString();
                    if (searchEditTxt.getText().length() != 0) {
                            boolean exists = false;
                            // Compares against the stored keys, kept in step with each insert, with
                            // an exact, case-sensitive match. A match only skips the insert; the
                            // search still runs.
                            for(int i=0;i<keys.size();i++)
                            {
                                String recent=keys.get(i);
                                if (recent.equals(searchEditTxt.getText().toString())){
                                    exists = true;
                                }
                            }
                            if(!exists){
                                db.addKeys(searchEditTxt.getText().toString(), "0");
                                keys.add(searchEditTxt.getText().toString());
                            }
                        callService();
                    } else {
                        // Empty input: nothing is saved and no request is made.
                        Snackbar.make(parentLayout, "Enter product name.!", Snackbar.LENGTH_SHORT).show();
                    }


                    return true;
                }
                return false;
            }
        });


        clearhistoryImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                InputMethodManager ipm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                ipm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // The database is cleared only when the user presses CLEAR on the snackbar;
                // letting it time out keeps the history.
                Snackbar.make(view, "Clear history.!", Snackbar.LENGTH_SHORT).setAction("CLEAR", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        db.clearDb();
                        keys = new ArrayList<String>(); // arraylist to display on ListVew
                        // This replaces the empty list at once, reloading whatever the database
                        // holds after clearDb.
                        keys = db.getAllKeys(); // getting all keys
                        try {
                            mStringArray = new String[keys.size()];
                            // The array is sized to the list first, so toArray fills it in place
                            // and returns the same array.
                            mStringArray = keys.toArray(mStringArray);
                            // Rebuilding the adapter also replaces the one the text watcher
                            // filters.
                            setrecentKey();
                        } catch (Exception e) {
                        }
                    }
                }).show();
            }
        });

        recentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // A tapped key goes into the field, with the cursor moved to its end, and is
                // searched without being added to history again.
                searchEditTxt.setText((String) parent.getItemAtPosition(position));
                Constant.KEYWORD=searchEditTxt.getText().toString();
                searchEditTxt.setSelection(searchEditTxt.getText().length());
                // The else branch is reached only when a stored key is itself empty.
                if (searchEditTxt.getText().length() != 0) {
                    InputMethodManager ipm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    ipm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    callService();
                } else {
                    Snackbar.make(parentLayout, "Enter product name.!", Snackbar.LENGTH_SHORT).show();
                }
            }
        });
        searchEditTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recentListView.setVisibility(View.VISIBLE);
                keys = new ArrayList<String>(); // arraylist to display on ListVew
                // This also replaces the list that the keyboard search checks for existing keys.
                keys = db.getAllKeys(); // getting all keys

                // Only neighbours are compared. After a removal the same index is checked again,
                // so [a, a, a] ends as [a].
                for(int i=1;i<keys.size();i++){
                    String str=keys.get(i);
                    if(str.equals(keys.get(i-1))){
                        keys.remove(i);
                        i--;
                    }
                }
                try {
                    mStringArray = new String[keys.size()];
                    mStringArray = keys.toArray(mStringArray);
                    setrecentKey();
                } catch (Exception e) {
                }
            }
        });

    }
    /**
     * Action 1 runs once from init; action 9 is used for each keyword search.
     */
    public void GetService(){
        WebserviceHelper helper = new WebserviceHelper(receiver, this);
        helper.setAction(1);
        helper.execute();
    }
    public void callService(){
        WebserviceHelper helper = new WebserviceHelper(receiver, this);
        helper.setAction(9);
        helper.execute();
    }

    /**
     * Each call binds a new ArrayAdapter over the current mStringArray.
     */
    private void setrecentKey() {
        try {
            adapter = new ArrayAdapter<String>(this, R.layout.recent_search_list, R.id.seachTxt, mStringArray);
            recentListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    /**
     * The checks run in this order. For example, ["1111", …] opens SubcategoryActivity and
     * finishes this screen, while ["1", "1"] shows "product not found" rather than results,
     * because element 1 is tested before element 0 equals "1". Unless element 0 is "1111", the
     * array needs at least two elements.
     */
    @Override
    public void requestFinished(String[] requestArray) throws Exception {
        if (requestArray[0].equalsIgnoreCase("1111")) {
            Constant.SEARCHFLAG=true;
            startActivity(new Intent(SearchActivity.this,SubcategoryActivity.class));
            finish();
        }else if(requestArray[1].equalsIgnoreCase("1")){
            Snackbar.make(parentLayout, "product not found...!", Snackbar.LENGTH_SHORT).show();
        } else if (requestArray[0].equalsIgnoreCase("1")) {
            setData();
        }
    }
}

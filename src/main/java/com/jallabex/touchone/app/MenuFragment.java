/*
 * Builds the navigation drawer menu. It reads the login state from the "loginstatus" preferences
 * into static Constant fields, loads the category list over HTTP with Volley into the shared
 * Globle.categoryDTOs list, and shows that list in categoriesList. Views are bound in onCreateView
 * and click listeners are attached later, in onActivityCreated. Each click handler checks the host
 * activity's simple class name to choose between closing the drawer, finishing the host or opening
 * another screen. Logout goes through WebserviceHelper with this fragment as receiver, and
 * requestFinished handles its result codes.
 */
package com.jallabex.touchone.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jallabex.touchone.adapter.CategoriesAdapter;
import com.jallabex.touchone.adapter.ExpandableListAdapter;
import com.jallabex.touchone.dto.CategoryDTO;
import com.jallabex.touchone.utils.Constant;
import com.jallabex.touchone.utils.Globle;
import com.jallabex.touchone.utils.RequestReceiver;
import com.jallabex.touchone.utils.WebserviceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuFragment extends Fragment implements RequestReceiver {

    private static final String TAG = "MenuFragment";
    private View rootView;
    private ListView listView;
    /**
     * Backing list for SlidingMenuAdapter; onCreate creates it empty, before any view exists.
     */
    private ArrayList<SlidingMenuItem> listMenuItems;
    public static Fragment newInstance() {
        return new MenuFragment();
    }

    LinearLayout homeTag, myaccountTag,orderlayout,accdetaillayout,categoriesTag, searchTag, logoutTag;
    ExpandableListView expandListView;
    RequestReceiver receiver;
    ListView categoriesList;
    ExpandableListAdapter expandableListAdapter;
    RelativeLayout parentLayout;
    /**
     * Maps each group header to its child list; getcategories rebuilds it and the expandable
     * adapter reads it.
     */
    HashMap<String, List<String>> categoriesData;
    /**
     * Reassigned on every loop pass in getcategories, so after the loop it holds only the last
     * category's list.
     */
    List<String> chaildData;
    List<String> parent;
    CategoriesAdapter adapter;
    RequestQueue requestQueue;

    SharedPreferences sharedPreferences;
    /**
     * Read once per onCreateView; the click handlers read the preferences again so they see a
     * logout made since the view was built.
     */
    String status;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listMenuItems = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // An empty default stands for a missing key, so a logged-out user gets status "" and fails
        // the "1" checks below.
        sharedPreferences = getContext().getSharedPreferences("loginstatus", Context.MODE_PRIVATE);
        status = sharedPreferences.getString("status", "");
        // These static fields are shared with the rest of the app; reloading them each time the
        // view is built keeps them in step with the stored login.
        Constant.USER_ID = sharedPreferences.getString("user_id", "");
        Constant.CONTACT = sharedPreferences.getString("contact", "");


        rootView = inflater.inflate(R.layout.fragment_menu, container, false);
        // WebserviceHelper is given this receiver, so its results come back to requestFinished.
        receiver = this;
        homeTag = (LinearLayout) rootView.findViewById(R.id.homeTag);
        myaccountTag = (LinearLayout) rootView.findViewById(R.id.myaccountTag);
        orderlayout = (LinearLayout) rootView.findViewById(R.id.orderlayout);
        accdetaillayout = (LinearLayout) rootView.findViewById(R.id.accdetaillayout);
        categoriesTag = (LinearLayout) rootView.findViewById(R.id.categoriesTag);
        searchTag = (LinearLayout) rootView.findViewById(R.id.searchTag);
        logoutTag = (LinearLayout) rootView.findViewById(R.id.logoutTag);
        parentLayout = (RelativeLayout) rootView.findViewById(R.id.parentLayout);
        expandListView = (ExpandableListView) rootView.findViewById(R.id.expandListView);
        categoriesList = (ListView) rootView.findViewById(R.id.categoriesList);

        // The request is asynchronous; its response is delivered on the main thread after this
        // method has bound categoriesList, which setMenuData needs.
        getCategoriesService();

        // The comparison ignores case, so "1" is the only value that enables checkout; "" or any
        // other value disables it.
        if (status.equalsIgnoreCase("1")) {
            Constant.CHECK_OUT = true;
        } else {
            Constant.CHECK_OUT = false;
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    // Listeners are attached here, after onCreateView has looked up every view; attaching them
    // earlier would dereference null fields.
    clicklistener();


    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the queue's dispatchers, so no further request from it runs once the views are
        // gone.
        requestQueue.stop();
    }

    /**
     * Fetches the category list and replaces the contents of Globle.categoryDTOs with the "id" and
     * "category_name" of each object in the response's "data" array, then redraws the menu.
     */
    private void getCategoriesService() {
        String url =  Constant.GET_CATEGORY_LIST;

        System.out.println("FollowerDATa*** "+Constant.GET_CATEGORY_LIST);
        // A StringRequest built from only a URL and listeners is sent as GET.
        StringRequest jsonObjectRequest = new StringRequest(url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e("", "Json Response : " + response);
                        try {
                            JSONObject jsonObj = new JSONObject(response);

                            Log.e("", "jsonObj responce... " + jsonObj);
                            System.out.println("get Categories****** "+jsonObj);
                            try {
                                // The list is cleared before refilling so repeated loads do not
                                // duplicate entries. If "data" is missing, the exception is caught
                                // and the list stays empty. If one entry lacks a field, the loop
                                // stops there and keeps the entries added before it.
                                Globle.categoryDTOs.clear();
                                JSONArray array = jsonObj.getJSONArray("data");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jObj = array.getJSONObject(i);
                                    CategoryDTO dto = new CategoryDTO();
                                    dto.setId(jObj.getString("id"));
                                    dto.setCategory_name(jObj.getString("category_name"));
                                    Globle.categoryDTOs.add(dto);
                                }
                                Log.e("size category", "" + Globle.categoryDTOs.size());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } catch (JSONException jex) {
                            // A body that is not a JSON object lands here before the clear, so the
                            // list keeps its previous contents.
                            jex.printStackTrace();
                        }
                        // This runs after both catch blocks, so the menu is redrawn even when
                        // parsing failed, showing whatever Globle.categoryDTOs holds.
                        setMenuData();

                    }
                }, new Response.ErrorListener() {
            // On a network error nothing is shown and the list keeps any adapter set earlier.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        // A new Volley queue is created on every call, and stopped with the view.
        requestQueue = Volley.newRequestQueue(getActivity());

        requestQueue.add(jsonObjectRequest);

    }



    /**
     * Builds a new adapter over the shared list, so clicked positions map straight to
     * Globle.categoryDTOs indexes. The height call follows setAdapter so it works with the new
     * rows.
     */
    public void setMenuData(){
        adapter = new CategoriesAdapter(getActivity(), Globle.categoryDTOs);
        adapter.notifyDataSetChanged();
        categoriesList.setAdapter(adapter);

        Constant.setListViewHeightBasedOnChildren(categoriesList);
    }

    /**
     * Builds the groups, sets the adapter and sizes the list; group -1 means no group is being
     * toggled, so only the current expanded state counts.
     */
    private void setCategoiresData() {
        getcategories();
        expandableListAdapter = new ExpandableListAdapter(getContext(), parent, categoriesData);
        expandListView.setAdapter(expandableListAdapter);
        expandListView.refreshDrawableState();
        setListViewHeight(expandListView,-1);

    }

    /**
     * Each category becomes one group whose single child is its raw name, and the header is the
     * HTML-decoded name: "A &amp; B" gives header "A & B" with child ["A &amp; B"]. Two names that
     * decode alike share one map key, so the later put wins. Even then, parent.get(i) still lines
     * up with index i, because each pass adds exactly one header.
     */
    private void getcategories() {
        parent = new ArrayList<String>();
        categoriesData = new HashMap<String, List<String>>();

        for (int i = 0; i < Globle.categoryDTOs.size(); i++) {
            chaildData = new ArrayList<String>();
            chaildData.add(Globle.categoryDTOs.get(i).getCategory_name());
            Log.e("", "Chaild Size : " + chaildData.size());
            parent.add(String.valueOf(Html.fromHtml(Globle.categoryDTOs.get(i).getCategory_name())));

            categoriesData.put(parent.get(i), chaildData);
        }
        Log.e("", "Parent Size : " + parent.size());

    }

    /**
     * Sets the list's height to the sum of its measured rows so it can sit inside a scrolling
     * parent. Example: 3 groups of 50px, a divider of 2px, and group 1 collapsed but being clicked
     * with one 40px child: 150 + 40 + 2*2 = 194.
     */
    private void setListViewHeight(ExpandableListView listView,int group) {
        ExpandableListAdapter listAdapter = (ExpandableListAdapter) listView.getExpandableListAdapter();

        // The width is taken exactly from the list's current width; before the first layout this
        // is 0.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY);
        int totalHeight = 0;
        View view = null;

        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            // A null convertView makes the adapter create a new view, so each measurement uses a
            // fresh row.
            view = listAdapter.getGroupView(i, false, null, listView);
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

            totalHeight += view.getMeasuredHeight();
            Log.e("totalHeight","for"+totalHeight);

            // count the children of groups that are, or are about to become, expanded
            if (((listView.isGroupExpanded(i)) && (i != group)) || ((!listView.isGroupExpanded(i)) && (i == group))
                    ) {
                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                    view = listAdapter.getChildView(i, j, false, null, listView);
                    view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

                    totalHeight += view.getMeasuredHeight();
                    Log.e("totalHeight","if"+totalHeight);

                }
            }
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // n groups have n-1 dividers between them. With zero groups the result is 0 minus one
        // divider, which is below 10, so the 200px fallback applies.
        int height = totalHeight + (listView.getDividerHeight() * (listAdapter.getGroupCount() - 1));
        params.height = (height < 10) ? 200 : height;

        listView.setLayoutParams(params);
        listView.requestLayout();

    }
    /**
     * Each handler branches on the host activity's simple class name; in a host other than the
     * ones named, that handler does nothing.
     */
    private void clicklistener() {
        categoriesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (getActivity().getClass().getSimpleName().equals("MainActivity")){
                    MainActivity.closenavigation();
                    // The position indexes Globle.categoryDTOs directly, which matches because
                    // setMenuData builds the adapter from that same list in order.
                    Constant.CATEGORY_NAME = Globle.categoryDTOs.get(position).getCategory_name();
                    Log.e("CATEGORY_ID", "" + Constant.CATEGORY_NAME);

                    Intent intent = new Intent(getContext(), SubcategoryActivity.class);
                    intent.putExtra("category_name", "" + Constant.CATEGORY_NAME);
                    intent.putExtra("contact", "" + Constant.CONTACT);

                    // CLEAR_TOP: if a SubcategoryActivity is already in the back stack, the
                    // activities above it are closed instead of stacking another copy on top.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }else if (getActivity().getClass().getSimpleName().equals("SubcategoryActivity")){
                    SubcategoryActivity.closenavigation();
                    Constant.CATEGORY_NAME = Globle.categoryDTOs.get(position).getCategory_name();
                    Log.e("CATEGORY_ID", "" + Constant.CATEGORY_NAME);

                    Intent intent = new Intent(getContext(), SubcategoryActivity.class);
                    intent.putExtra("category_name", "" + Constant.CATEGORY_NAME);
                    intent.putExtra("contact", "" + Constant.CONTACT);

                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (getActivity().getClass().getSimpleName().equals("SearchActivity")) {
                    Constant.CATEGORY_NAME = Globle.categoryDTOs.get(position).getCategory_name();
                    Log.e("CATEGORY_ID", "" + Constant.CATEGORY_NAME);

                    Intent intent = new Intent(getContext(), SubcategoryActivity.class);
                    intent.putExtra("category_name", "" + Constant.CATEGORY_NAME);
                    intent.putExtra("contact", "" + Constant.CONTACT);

                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });

        // In MainActivity home only closes the drawer; in the other hosts it also finishes the
        // host to return to the screen below.
        homeTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity().getClass().getSimpleName().equals("MainActivity")){
                    MainActivity.closenavigation();
                }else if (getActivity().getClass().getSimpleName().equals("SubcategoryActivity")){
                    SubcategoryActivity.closenavigation();
                    getActivity().finish();
                } else if (getActivity().getClass().getSimpleName().equals("SearchActivity")) {
                    SearchActivity.closenavigation();
                    getActivity().finish();
                }

            }
        });


        orderlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reread on each click, so a logout done earlier in this session takes effect.
                String status = sharedPreferences.getString("status","");
                if (status.equals("1")) {
                    Intent intent = new Intent(getActivity(), HistoryActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "Please register or login first to proceed.!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        accdetaillayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    Intent intent = new Intent(getActivity(), AccountActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

            }
        });

        searchTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When search is already the host, only the drawer closes and no new search screen
                // starts.
                if (getActivity().getClass().getSimpleName().equals("SearchActivity")){
                   SearchActivity.closenavigation();
                }else if (getActivity().getClass().getSimpleName().equals("SubcategoryActivity")){
                    SubcategoryActivity.closenavigation();

                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }else if (getActivity().getClass().getSimpleName().equals("MainActivity")){
                    MainActivity.closenavigation();
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

            }
        });

        logoutTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logout is sent only for a logged-in user. The user fields are reloaded from
                // preferences first, so they match the stored login.
                String s = sharedPreferences.getString("status","");
                if (s.equals("1")) {

                    Constant.USER_ID = sharedPreferences.getString("user_id", "");
                    Constant.CONTACT = sharedPreferences.getString("contact", "");
                    GetLogoutService();

                } else {
                    Toast.makeText(getActivity(), "Please register or login first to proceed.!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The group index i also indexes Globle.categoryDTOs, since getcategories adds groups in
        // that order. The height is computed for the toggled state first. Returning false lets the
        // list then apply its default expand or collapse.
        expandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                setListViewHeight(expandableListView,i);
                MainActivity.closenavigation();
                Constant.CATEGORY_NAME = Globle.categoryDTOs.get(i).getCategory_name();
                Log.e("CATEGORY_ID", "" + Constant.CATEGORY_NAME);

                Intent intent = new Intent(getContext(), SubcategoryActivity.class);
                intent.putExtra("category_name", "" + Constant.CATEGORY_NAME);
                intent.putExtra("contact", "" + Constant.CONTACT);

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                return false;
            }
        });
    }

    /**
     * The result arrives in requestFinished, where a first element of "221" is handled as a
     * completed logout.
     */
    public void GetLogoutService() {
        WebserviceHelper helper = new WebserviceHelper(receiver, getActivity());
        helper.setAction(10);
        helper.execute();
    }

    /**
     * The result arrives in requestFinished, where a first element of "1" builds the expandable
     * category list.
     */
    public void GetService() {
        WebserviceHelper helper = new WebserviceHelper(receiver, getActivity());
        helper.setAction(1);
        helper.execute();
    }

    /**
     * Renders each item as a name and an icon, and caches each row's views in a ViewHolder kept as
     * the row's tag.
     */
    private class SlidingMenuAdapter extends ArrayAdapter<SlidingMenuItem> {

        private ArrayList<SlidingMenuItem> items;
        private FragmentActivity activity;

        public SlidingMenuAdapter(FragmentActivity activity, int resource, ArrayList<SlidingMenuItem> objects) {
            super(activity, resource, objects);
            this.activity = activity;
            this.items = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View row = convertView;

            ViewHolder holder = null;
            // A new row is inflated and given a holder; a recycled row reuses the holder from its
            // tag, so its views are not looked up again.
            if (row == null) {
                row = inflater.inflate(R.layout.item_menu, parent, false);
                holder = new ViewHolder(row);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }

            holder.itemName.setText(getItem(position).getMenuItemName());
            holder.itemImage.setImageResource(getItem(position).getImageResource());

            return row;
        }

        private class ViewHolder {
            private TextView itemName;
            private ImageView itemImage;

            public ViewHolder(View v) {
                itemName = (TextView) v.findViewById(R.id.name);
                itemImage = (ImageView) v.findViewById(R.id.image);
            }
        }
    }

    private void setListViewAdapter() {
        SlidingMenuAdapter adapter = new SlidingMenuAdapter(getActivity(), R.layout.item_menu, listMenuItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClickListener());
        Log.i(TAG, "create adapter " + listMenuItems.size());
    }

    /**
     * Click listener for menu items
     */
    private AdapterView.OnItemClickListener onItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast requires MainActivity as the host; any other host throws
                // ClassCastException here.
                SlidingMenuItem item = (SlidingMenuItem) parent.getItemAtPosition(position);
                ((MainActivity) getActivity())
                        .transactionFragments(
                                PageFragment.newInstance(item.getMenuItemName()),
                                R.id.container
                        );
            }
        };
    }

    /**
     * The first element is a result code: "1" builds and sizes the expandable category list; "221"
     * confirms a logout; any other code is ignored.
     */
    @Override
    public void requestFinished(String[] response) throws Exception {
        if (response[0].equalsIgnoreCase("1")) {
            Log.e("", "if" + response[0]);
            setCategoiresData();
            setListViewHeight(expandListView,-1);

        } else if (response[0].equalsIgnoreCase("221")) {
            Log.e("else", "if" + response[0]);
            Snackbar.make(parentLayout, "Logout successfull..", Snackbar.LENGTH_SHORT).show();
            SharedPreferences settings = getContext().getSharedPreferences("loginstatus", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            // Clearing the whole file also removes status, so a later read returns "" and the user
            // counts as logged out. commit writes synchronously, so the data is already cleared
            // when MainActivity starts.
            editor.clear();
            editor.commit();
            startActivity(new Intent(getContext(), MainActivity.class));

        }
    }
}

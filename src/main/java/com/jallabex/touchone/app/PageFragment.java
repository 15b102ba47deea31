/*
 * A sliding-menu page that is a single centered TextView showing the name passed to newInstance.
 */
package com.jallabex.touchone.app;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The page of a sliding-menu item, showing that item's name.
 */
public class PageFragment extends Fragment {

    private static final String KEY_NAME = "name";

    /**
     * The name is kept in the fragment's arguments, which the framework restores when it
     * re-creates the fragment.
     */
    public static Fragment newInstance(String name) {
        PageFragment fragment = new PageFragment();
        Bundle args = new Bundle();
        args.putString(KEY_NAME, name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView page = new TextView(getContext());
        page.setGravity(Gravity.CENTER);
        // A fragment made without newInstance has no arguments, and this line then gets a null
        // Bundle.
        page.setText(getArguments().getString(KEY_NAME));
        return page;
    }
}

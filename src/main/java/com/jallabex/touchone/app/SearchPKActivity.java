package com.jallabex.touchone.app;

/**
 * Card entry for SearchCardListActivity's list: the same screen as PKActivity.
 */
public class SearchPKActivity extends PKActivity {
}

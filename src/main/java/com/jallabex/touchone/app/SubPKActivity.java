package com.jallabex.touchone.app;

/**
 * Card entry for AddCardListActivity's list: the same screen as PKActivity.
 */
public class SubPKActivity extends PKActivity {
}

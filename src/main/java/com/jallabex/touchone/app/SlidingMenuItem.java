/*
 * Holds one sliding-menu row's text and int image resource id; there are no setters, so both stay
 * as the constructor set them.
 */
package com.jallabex.touchone.app;

/**
 * One row of the sliding menu: its name and its icon.
 */
public class SlidingMenuItem {

    private String menuItemName;
    private int imageResource;

    public SlidingMenuItem(String menuItemName, int imageResource) {
        this.menuItemName = menuItemName;
        this.imageResource = imageResource;
    }

    public String getMenuItemName() {
        return menuItemName;
    }

    public int getImageResource() {
        return imageResource;
    }
}

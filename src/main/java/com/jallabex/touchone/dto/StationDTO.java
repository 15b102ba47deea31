/*
 * Bean holding only a station's post_title string, set and read through its getter and setter.
 */
package com.jallabex.touchone.dto;

/**
 * A pick-up station.
 */
public class StationDTO {

    private String post_title;

    public String getPost_title() {
        return post_title;
    }

    public void setPost_title(String post_title) {
        this.post_title = post_title;
    }
}

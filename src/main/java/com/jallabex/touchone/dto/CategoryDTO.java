/*
 * Plain bean for one category: a string id and a display name, each read and written through its
 * own getter and setter.
 */
package com.jallabex.touchone.dto;

/**
 * One category of the catalogue.
 */
public class CategoryDTO {

    private String id;
    private String category_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }
}

/*
 * Bean for one order entry: strings for the amount, date, image, user id, quantities and product
 * id, plus a JSONArray of that order's products. Nothing here parses or checks the values, so
 * callers convert numbers themselves, and any field not set stays null.
 */
package com.jallabex.touchone.dto;

import org.json.JSONArray;

/**
 * One order of the history, with the products it was made of.
 */
public class OrderDTO {

    private String ammount;
    private String total_quantity;
    private String date;
    private String image;
    private String user_id;
    /**
     * getProdutJson hands back this same array object, not a copy, so changes a caller makes to it
     * show up in this order too.
     */
    private JSONArray produtJson;
    private String product_id;
    private String quantity;

    public String getAmmount() {
        return ammount;
    }

    public void setAmmount(String ammount) {
        this.ammount = ammount;
    }

    public void setTotal_quantity(String total_quantity) {
        this.total_quantity = total_quantity;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public JSONArray getProdutJson() {
        return produtJson;
    }

    public void setProdutJson(JSONArray produtJson) {
        this.produtJson = produtJson;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}

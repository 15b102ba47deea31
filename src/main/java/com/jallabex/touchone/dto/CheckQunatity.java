/*
 * Bean filled through setters with a product's id, name, a message and its available stock, all as
 * strings; only the product name can be read back, through getProduct_name.
 */
package com.jallabex.touchone.dto;

/**
 * A product that an order asked more of than is in stock.
 */
public class CheckQunatity {

    private String product_id;
    private String message;
    private String available_stock;
    private String product_name;

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setAvailable_stock(String available_stock) {
        this.available_stock = available_stock;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }
}

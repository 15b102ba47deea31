/*
 * Mutable bean for one product record, shared by the list, detail, search and cart code. Every
 * field, prices, stock counts and quantities included, is a String, so any arithmetic needs the
 * caller to parse it first. Pairs such as product_name and title, or quantity and
 * product_quantity, are stored independently, with no fallback from one to the other.
 */
package com.jallabex.touchone.dto;

/**
 * One product as a list, the detail, the search or the cart holds it; quantities, stock and
 * prices are kept as the server sends them, as text.
 */
public class ProductDTO {

    /**
     * The identifier is text, so compare it with equals rather than ==.
     */
    private String id;
    private String product_name;
    private String title;
    /**
     * The stock flag and the stock count are separate strings; nothing here keeps stockQuantity
     * consistent with instock.
     */
    private String instock;
    private String manageStock;
    private String stockQuantity;
    private String sku;
    /**
     * Three price strings are stored side by side, and nothing here picks which one applies, so
     * the reader chooses, for example price versus sale_price.
     */
    private String price;
    private String sale_price;
    private String regular_price;
    private String product_quantity;
    private String image;
    private String quantity;
    private String total_price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInstock() {
        return instock;
    }

    public void setInstock(String instock) {
        this.instock = instock;
    }

    public void setManageStock(String manageStock) {
        this.manageStock = manageStock;
    }

    public String getStockQuantity() {
        return stockQuantity;
    }

    public void setStockQuantity(String stockQuantity) {
        this.stockQuantity = stockQuantity;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSale_price() {
        return sale_price;
    }

    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }

    public void setRegular_price(String regular_price) {
        this.regular_price = regular_price;
    }

    public String getProduct_quantity() {
        return product_quantity;
    }

    public void setProduct_quantity(String product_quantity) {
        this.product_quantity = product_quantity;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getTotal_price() {
        return total_price;
    }
}

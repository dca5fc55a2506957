/*
 * Holds one product parsed from a JSON object with short keys: id, title, current and old price,
 * stock, image URL and a path. Every field is optional and null when absent. getList parses a JSON
 * array of products in order. The class has no toString writer, so it only reads this format.
 */
package com.privano.domain;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Product implements Serializable {

    private Integer id;
    private String title;
    private Integer price;
    private Integer oldPrice;
    private Integer stock;
    private String imageUrl;
    private String wallPath;

    /**
     * Numbers are boxed Integers, so a missing key gives null rather than 0, and unboxing getPrice
     * or getStock then throws NullPointerException.
     */
    public Product(String value) throws JSONException {
        JSONObject json = new JSONObject(value);

        if (json.has("i"))
            id = json.getInt("i");

        if (json.has("t"))
            title = json.getString("t");

        // For example, {"pr": 1200, "op": 1500} sets price 1200 and oldPrice 1500; nothing relates
        // the two values.
        if (json.has("pr"))
            price = json.getInt("pr");

        if (json.has("op"))
            oldPrice = json.getInt("op");

        if (json.has("st"))
            stock = json.getInt("st");

        if (json.has("iu"))
            imageUrl = json.getString("iu");

        if (json.has("wp"))
            wallPath = json.getString("wp");

    }

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Integer getPrice() {
        return price;
    }

    public Integer getOldPrice() {
        return oldPrice;
    }

    public Integer getStock() {
        return stock;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getWallPath() {
        return wallPath;
    }


    public void setId(Integer id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public void setOldPrice(Integer oldPrice) {
        this.oldPrice = oldPrice;
    }

    public void setStock(Integer stock) {
        this.stock = stock;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setWallPath(String wallPath) {
        this.wallPath = wallPath;
    }

    /**
     * Each element is read as text and reparsed; one failing element aborts the whole list with
     * JSONException.
     */
    public static ArrayList<Product> getList(String value) throws JSONException {
        ArrayList<Product> list = new ArrayList<>();

        JSONArray productArray = new JSONArray(value);

        for (int i = 0; i < productArray.length(); i++) {
            Product product = new Product(productArray.getString(i));
            list.add(product);
        }

        return list;
    }

}

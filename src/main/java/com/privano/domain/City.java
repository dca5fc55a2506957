/*
 * Turns the server's JSON text for a city into an id and a title. getList parses a JSON array,
 * reads each element with getString and passes that text to the constructor, keeping the array's
 * order.
 */
package com.privano.domain;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Read from {"i": id, "t": title}; a missing key leaves its field null.
 */
public class City {

    private Integer id;
    private String title;

    public City(String value) throws JSONException {
        JSONObject json = new JSONObject(value);

        if (json.has("i"))
            id = json.getInt("i");

        if (json.has("t"))
            title = json.getString("t");
    }

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * An empty array "[]" gives an empty list; one bad element throws JSONException and no partial
     * list is returned.
     */
    public static ArrayList<City> getList(String value) throws JSONException {
        ArrayList<City> list = new ArrayList<>();
        JSONArray array = new JSONArray(value);
        for (int i = 0; i < array.length(); i++) {
            list.add(new City(array.getString(i)));
        }
        return list;
    }
}

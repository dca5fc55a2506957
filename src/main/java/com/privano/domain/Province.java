/*
 * Turns the server's JSON text for a province into an id and a title. getList parses a JSON array,
 * reads each element with getString and passes that text to the constructor, so the list keeps the
 * array's order.
 */
package com.privano.domain;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Read from {"i": id, "t": title}; a missing key leaves its field null.
 */
public class Province {

    private Integer id;
    private String title;

    public Province(String value) throws JSONException {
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
     * list comes back.
     */
    public static ArrayList<Province> getList(String value) throws JSONException {
        ArrayList<Province> list = new ArrayList<>();
        JSONArray array = new JSONArray(value);
        for (int i = 0; i < array.length(); i++) {
            list.add(new Province(array.getString(i)));
        }
        return list;
    }
}

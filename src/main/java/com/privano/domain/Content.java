/*
 * Holds one item with an image source, a title and a link, parsed from a short-key JSON object.
 * getList turns a JSON array of such objects into a list in order.
 */
package com.privano.domain;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Content implements Serializable {

    private String imgSrc;
    private String title;
    private String link;

    public Content() {

    }

    /**
     * Every key is optional, and a missing key leaves its field null; text that is not a JSON
     * object throws JSONException.
     */
    public Content(String value) throws JSONException {
        JSONObject object = new JSONObject(value);

        if (object.has("as"))
            imgSrc = object.getString("as");

        if (object.has("t"))
            title = object.getString("t");

        if (object.has("l"))
            link = object.getString("l");

    }

    public String getImgSrc() {
        return imgSrc;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImgSrc(String imgSrc) {
        this.imgSrc = imgSrc;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Writes only "is" and "l". The constructor reads the image from "as" and the title from "t",
     * so parsing this output again restores just the link.
     */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {

            json.put("is", imgSrc);
            json.put("l", link);

        } catch (JSONException e) {
            return e.toString();
        }

        return json.toString();
    }

    /**
     * Elements are read as text and reparsed one by one; any failure aborts the whole list.
     */
    public static ArrayList<Content> getList(String value) throws JSONException {
        ArrayList<Content> list = new ArrayList<>();

        JSONArray contents = new JSONArray(value);

        for (int i = 0; i < contents.length(); i++) {
            Content content = new Content(contents.getString(i));
            list.add(content);
        }

        return list;
    }

}

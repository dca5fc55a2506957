package com.privano.infrastructure;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's answer {"s": success, "d": data as JSON text, "e": error text}. Absent keys leave
 * success false and data and error null.
 */
public class DorfakResponse {

    private boolean success;
    private String data;
    private String error;

    public DorfakResponse(String value) throws JSONException {
        JSONObject json = new JSONObject(value);

        if (json.has("s"))
            success = json.getBoolean("s");

        if (json.has("d"))
            data = json.getString("d");

        if (json.has("e"))
            error = json.getString("e");
    }

    public boolean isSuccess() {
        return success;
    }

    public String getData() {
        return data;
    }

    public String getError() {
        return error;
    }
}

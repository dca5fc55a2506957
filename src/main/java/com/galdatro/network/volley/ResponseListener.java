package com.galdatro.network.volley;

import com.android.volley.VolleyError;

/**
 * Receives the body text of a request, or its error, on the main thread.
 */
public interface ResponseListener {
    void onResponse(String response);

    void onErrorResponse(VolleyError error);
}

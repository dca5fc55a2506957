package com.galdatro.network.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

/**
 * Posts form fields to domain + path through one request queue of the application. The system
 * property dorfak.server, when set, stands in place of the domain of every request.
 */
public class RequestHelper {

    private static RequestQueue requestQueue;

    private final String domain;

    public RequestHelper(String domain) {
        this.domain = domain;
    }

    public void post(Context context, String path, final ResponseListener listener, final Map<String, String> params) {
        String server = System.getProperty("dorfak.server");
        String url = (server == null || server.isEmpty() ? domain : server) + path;
        StringRequest request = new StringRequest(Request.Method.POST, url, listener::onResponse, listener::onErrorResponse) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        requestQueue.add(request);
    }
}

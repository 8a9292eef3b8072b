/*
 * Stand-in for the Facebook SDK's Graph request (a sign-in service, not rebuilt here). The "me"
 * request answers, on the main thread, with the stand-in's one account.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GraphRequest {

    /** The account that the stand-in LoginButton logs in. */
    public static final String ID = "100004", FIRST_NAME = "Camille", LAST_NAME = "Martin", EMAIL = "camille.martin@example.com";

    private final GraphJSONObjectCallback callback;

    private GraphRequest(GraphJSONObjectCallback callback) {
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(callback);
    }

    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        Map<String, String> me = new HashMap<>();
        me.put("id", ID);
        me.put("first_name", FIRST_NAME);
        me.put("last_name", LAST_NAME);
        me.put("email", EMAIL);
        final JSONObject object = new JSONObject(me);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(object, new GraphResponse());
            }
        });
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}

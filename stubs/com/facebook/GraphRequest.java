// Stand-in for the Facebook Graph API: a "me" request answers the signed-in account's id and the name and
// e-mail that the system properties facebook.name and facebook.email give (no e-mail when unset).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    // The answer always holds id, name and e-mail, the fields the app asks for.
    public void setParameters(Bundle parameters) {
    }

    // Like the real request, the answer comes back later on the main thread.
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject me = new JSONObject();
                try {
                    me.put("id", accessToken.getUserId());
                    me.put("name", System.getProperty("facebook.name"));
                    me.put("email", System.getProperty("facebook.email"));
                } catch (JSONException e) {
                    throw new FacebookException(e.toString());
                }
                callback.onCompleted(me, new GraphResponse(me));
            }
        });
    }
}

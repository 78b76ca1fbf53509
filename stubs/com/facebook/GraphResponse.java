package com.facebook;

import org.json.JSONObject;

// Stand-in for a Facebook Graph API response.
public class GraphResponse {

    private final JSONObject object;

    public GraphResponse(JSONObject object) {
        this.object = object;
    }

    public JSONObject getJSONObject() {
        return object;
    }
}

// Stand-in for the Umeng push SDK's message (com.umeng.message.entity): one push as the service
// delivers it, a JSON object such as
//   {"msg_id": "...", "display_type": "notification" | "custom",
//    "body": {"title": "...", "text": "...", "ticker": "...", "custom": "...", "builder_id": 0,
//             "after_open": "go_app" | "go_url" | "go_activity" | "go_custom", "url": "...",
//             "activity": "..."},
//    "extra": {...}}
// The fields are read from "body" (or from the top level when there is no body); getRaw() gives
// back the whole object, so the app can parse parts the fields do not carry, such as "extra".
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {

    public String msg_id;
    public String display_type;
    public String title;
    public String text;
    public String ticker;
    public String custom;
    public int builder_id;
    public String after_open;
    public String url;
    public String activity;

    private final JSONObject raw;

    public UMessage(JSONObject json) {
        raw = json;
        JSONObject body = json.optJSONObject("body");
        if (body == null) {
            body = json;
        }
        msg_id = json.optString("msg_id", null);
        display_type = json.optString("display_type", null);
        title = body.optString("title", null);
        text = body.optString("text", null);
        ticker = body.optString("ticker", null);
        custom = body.optString("custom", null);
        builder_id = body.optInt("builder_id", 0);
        after_open = body.optString("after_open", null);
        url = body.optString("url", null);
        activity = body.optString("activity", null);
    }

    public JSONObject getRaw() {
        return raw;
    }
}

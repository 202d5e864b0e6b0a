/*
 * The Builder collects type, version, params, return Type and two listeners;
 * desEncodeThenBuildAndSend wraps the first three in one JSON object, encodes it and queues a
 * ByJsonRequest through MyApplcation.addRequest. Volley posts the single form field to
 * Const.API_URL, turns the reply into a ResultEntity in parseNetworkResponse and hands it to the
 * request listener in deliverResponse. Transport failures and unreadable replies both reach the
 * error listener with code "-1", while a reply with a non-success code still arrives as a normal
 * response carrying null data.
 */
package com.dalmenix.hutouben.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.dalmenix.hutouben.base.MyApplcation;
import com.dalmenix.hutouben.util.Const;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * One call of the app's server: the type (By_Module_action), the version and the params go out
 * encoded by DataEncryptionUtil as the form field "data"; the reply {"code", "msg", "data"} comes
 * back as a ResultEntity whose data Gson has parsed into the caller's Type when the code is "0".
 */
public class ByJsonRequest extends Request<ResultEntity> {
    private final Map<String, String> form = new HashMap<>();
    private final Type returnType;
    private final XRequestListener<ResultEntity> listener;

    private ByJsonRequest(String data, Type returnType, XRequestListener<ResultEntity> listener,
                          final XErrorListener errorListener) {
        // Every Volley error, including the ParseError built in parseNetworkResponse, is mapped
        // onto the three-argument error listener with "-1" as code and the error's text as
        // message; with no error listener it is dropped.
        super(Method.POST, Const.API_URL, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (errorListener != null) {
                    errorListener.onErrorResponse(error, "-1", error.toString());
                }
            }
        });
        // The form Volley encodes as the POST body through getParams; it holds just this one
        // entry.
        form.put("data", data);
        this.returnType = returnType;
        this.listener = listener;
    }

    @Override
    protected Map<String, String> getParams() {
        return form;
    }

    @Override
    protected Response<ResultEntity> parseNetworkResponse(NetworkResponse response) {
        try {
            JsonObject reply = new JsonParser().parse(new String(response.data, "UTF-8")).getAsJsonObject();
            // A reply without "code" throws here and becomes a ParseError, which goes to the error
            // listener.
            String code = reply.get("code").getAsString();
            // An absent or JSON-null msg becomes "", so the entity never carries a null message.
            String msg = reply.has("msg") && !reply.get("msg").isJsonNull() ? reply.get("msg").getAsString() : "";
            JsonElement data = reply.get("data");
            Object parsed = null;
            // Data is parsed only for the success code with a non-null payload and a given Type;
            // e.g. {"code":"1","msg":"x"} gives code "1", msg "x" and data null.
            if (BaseNetRepository.SUCCESS.equals(code) && data != null && !data.isJsonNull() && returnType != null) {
                parsed = new Gson().fromJson(data, returnType);
            }
            return Response.success(new ResultEntity(code, msg, parsed), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(ResultEntity response) {
        // With no request listener the parsed reply is dropped silently.
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    public static class Builder {
        private String type;
        private String version;
        private Map<String, Object> params;
        private Type returnType;
        private XRequestListener<ResultEntity> requestListener;
        private XErrorListener errorListener;

        /**
         * Sets all four parts of the call at once; they are only read when
         * desEncodeThenBuildAndSend runs, so this has to be called first.
         */
        public Builder setTypeVerParamsAndReturnClass(String type, String version, Map<String, Object> params, Type returnType) {
            this.type = type;
            this.version = version;
            this.params = params;
            this.returnType = returnType;
            return this;
        }

        public Builder requestListener(XRequestListener<ResultEntity> requestListener) {
            this.requestListener = requestListener;
            return this;
        }

        public Builder errorListener(XErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public void desEncodeThenBuildAndSend() {
            Map<String, Object> call = new HashMap<>();
            call.put("type", type);
            call.put("version", version);
            call.put("params", params);
            // The type, version and params are encoded together as one JSON string, so the server
            // receives a single "data" value.
            String data = DataEncryptionUtil.encodeData(new Gson().toJson(call));
            MyApplcation.addRequest(new ByJsonRequest(data, returnType, requestListener, errorListener));
        }
    }
}

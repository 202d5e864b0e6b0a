/*
 * Turns a url, a part name, one or more files and optional text fields into a single POST. The url
 * has its host replaced by the app's server. getBody assembles the whole multipart body in memory
 * on each call: one part per text field, then one part per file, all under the same part name,
 * then the closing delimiter. The reply bytes are decoded as UTF-8 text and passed unchanged to
 * the listener.
 */
package com.dalmenix.hutouben.util;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Uploads files with form fields as multipart/form-data to the app's server and hands the reply
 * text to the listener.
 */
public class MultipartRequest extends Request<String> {
    private static final String BOUNDARY = "----HutoubenFormBoundary7MA4YWxkTrZu0gW";
    private final Response.Listener<String> listener;
    private final String partName;
    private final List<File> files;
    private final Map<String, String> params;

    public MultipartRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
                            String partName, File file, Map<String, String> params) {
        // A single file becomes a one-element list, so both constructors share one path.
        this(url, listener, errorListener, partName, Collections.singletonList(file), params);
    }

    public MultipartRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
                            String partName, List<File> files, Map<String, String> params) {
        // Const.atServer keeps the path and query of an http(s) url but swaps its scheme and host
        // for the configured server.
        super(Method.POST, Const.atServer(url), errorListener);
        this.listener = listener;
        this.partName = partName;
        this.files = files;
        this.params = params;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            // A null map sends no text parts; the files are still written.
            if (params != null) {
                for (Map.Entry<String, String> field : params.entrySet()) {
                    body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + field.getKey()
                            + "\"\r\n\r\n" + field.getValue() + "\r\n").getBytes("UTF-8"));
                }
            }
            // Every file is sent under the same partName, in list order, and is read whole into
            // memory.
            for (File file : files) {
                body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + partName
                        + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                        .getBytes("UTF-8"));
                body.write(Files.readAllBytes(file.toPath()));
                body.write("\r\n".getBytes("UTF-8"));
            }
            // The closing delimiter ends with "--".
            body.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        } catch (IOException e) {
            // getBody may throw only AuthFailureError, so a file that cannot be read is reported
            // as one.
            throw new AuthFailureError("cannot read the upload", e);
        }
        return body.toByteArray();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // The reply is read as UTF-8 whatever charset the server declares, and its cache
            // headers go with it.
            return Response.success(new String(response.data, "UTF-8"), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.success(new String(response.data), HttpHeaderParser.parseCacheHeaders(response));
        }
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}

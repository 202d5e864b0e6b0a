/*
 * Runs as an AsyncTask that writes the address given to setAddress into a TextView on the UI
 * thread.
 */
package com.dalmenix.hutouben.util;

import android.os.AsyncTask;
import android.widget.TextView;

public class MyTask extends AsyncTask<String, Integer, String> {
    String address=null;
    TextView textView=null;

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setAddress(String address){
        this.address=address;
    }

    /**
     * The execute arguments are ignored, so the address must be set before execute.
     */
    @Override
    protected String doInBackground(String... params) {
        return address;
    }

    /**
     * setTextView must be called first, or this throws a NullPointerException.
     */
    @Override
    protected void onPostExecute(String result) {
        textView.setText(address);
    }
}

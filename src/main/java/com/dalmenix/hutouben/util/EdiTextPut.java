package com.dalmenix.hutouben.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an amount field in money form while it is typed: at most two digits after the point
 * ("12.345" becomes "12.34"), a leading point becomes "0." and a leading zero cannot be followed
 * by another digit ("05" becomes "5").
 */
public class EdiTextPut {

    public static void setPricePoint(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                if (text.contains(".") && text.length() - 1 - text.indexOf(".") > 2) {
                    text = text.substring(0, text.indexOf(".") + 3);
                    editText.setText(text);
                    editText.setSelection(text.length());
                    return;
                }
                if (text.startsWith(".")) {
                    text = "0" + text;
                    editText.setText(text);
                    editText.setSelection(text.length());
                    return;
                }
                if (text.startsWith("0") && text.length() > 1 && text.charAt(1) != '.') {
                    text = text.substring(1);
                    editText.setText(text);
                    editText.setSelection(text.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}

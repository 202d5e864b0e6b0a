/*
 * Shared state is the typed digits and the six cells. The keypad's clicks go to input and delete,
 * which keep the two in step: cell i shows a dot exactly when more than i digits are typed. A
 * seventh digit is ignored, so the listener fires once per fill. It can only fire again after a
 * delete and a new sixth digit.
 */
package com.dalmenix.hutouben.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Six-digit pay-password entry: a row of six cells that show a dot per typed digit, above a
 * number pad (1-9, 0 and delete). Typing the sixth digit calls inputFinish() on the listener; the
 * digits are read back with getStrPassword().
 */
public class PasswordView extends LinearLayout {

    /**
     * Sets both the number of cells and the digit count at which input finishes.
     */
    private static final int LENGTH = 6;

    /**
     * Holds between 0 and LENGTH digits; only input and delete change it.
     */
    private final StringBuilder password = new StringBuilder();
    private final TextView[] cells = new TextView[LENGTH];
    /**
     * May be null; the sixth digit is then stored without any call.
     */
    private OnPasswordInputFinish onPasswordInputFinish;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The cells row is 48dp tall, and the keypad follows 24dp below it.
        addView(buildCells(context), new LayoutParams(LayoutParams.MATCH_PARENT, dp(48)));
        LayoutParams padParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        padParams.topMargin = dp(24);
        addView(buildKeypad(context), padParams);
    }

    public void setOnFinishInput(OnPasswordInputFinish onPasswordInputFinish) {
        this.onPasswordInputFinish = onPasswordInputFinish;
    }

    /** The digits typed so far, e.g. "123456" once the six cells are full. */
    public String getStrPassword() {
        return password.toString();
    }

    private View buildCells(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.WHITE);
        border.setStroke(1, Color.parseColor("#CCCCCC"));
        row.setBackgroundDrawable(border);
        // Every cell but the first gets a 1px grey divider before it, so six cells come with five
        // dividers. With width 0 and weight 1 they share the row equally.
        for (int i = 0; i < LENGTH; i++) {
            if (i > 0) {
                View line = new View(context);
                line.setBackgroundColor(Color.parseColor("#CCCCCC"));
                row.addView(line, new LayoutParams(1, LayoutParams.MATCH_PARENT));
            }
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.parseColor("#333333"));
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            cells[i] = cell;
            row.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        return row;
    }

    private View buildKeypad(Context context) {
        // Twelve keys make four rows of three. The empty key fills the bottom-left slot and gets
        // no listener, and delete sits last.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};
        LinearLayout pad = new LinearLayout(context);
        pad.setOrientation(VERTICAL);
        pad.setBackgroundColor(Color.parseColor("#DDDDDD"));
        LinearLayout row = null;
        for (int i = 0; i < keys.length; i++) {
            // A new row starts at keys 0, 3, 6 and 9. The row therefore always exists by the time
            // a key is added to it.
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                row.setOrientation(HORIZONTAL);
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, dp(52));
                // The 1px gaps here and in leftMargin let the pad's grey background show through
                // as lines between keys.
                rowParams.topMargin = 1;
                pad.addView(row, rowParams);
            }
            final String key = keys[i];
            TextView button = new TextView(context);
            button.setText(key);
            button.setGravity(Gravity.CENTER);
            button.setTextColor(Color.parseColor("#333333"));
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, key.length() == 1 ? 22 : 16);
            button.setBackgroundColor(key.length() == 0 ? Color.parseColor("#EEEEEE") : Color.WHITE);
            if (key.length() > 0) {
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only digits are one character long, and only the delete label is longer,
                        // since the blank key has no listener.
                        if (key.length() == 1) {
                            input(key);
                        } else {
                            delete();
                        }
                    }
                });
            }
            LayoutParams keyParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            if (i % 3 != 0) {
                keyParams.leftMargin = 1;
            }
            row.addView(button, keyParams);
        }
        return pad;
    }

    private void input(String digit) {
        // Digits past the sixth are dropped and change nothing on screen.
        if (password.length() >= LENGTH) {
            return;
        }
        password.append(digit);
        // After appending, the new digit sits at index length - 1; the third digit, for example,
        // fills cells[2].
        cells[password.length() - 1].setText("●");
        // Runs only when the sixth digit arrives, because input returns early at six.
        if (password.length() == LENGTH && onPasswordInputFinish != null) {
            onPasswordInputFinish.inputFinish();
        }
    }

    private void delete() {
        if (password.length() == 0) {
            return;
        }
        // The cell is cleared before the digit is removed, while length - 1 still points at it. At
        // four digits, cells[3] is emptied and three digits remain.
        cells[password.length() - 1].setText("");
        password.deleteCharAt(password.length() - 1);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}

/*
 * Builds its whole view in code when the dialog is first created: a rounded white panel holding
 * the bold title, the message, a divider line and a row of two equal buttons split by a thin
 * vertical line. The texts are taken in the constructor and read only in buildView. The listener
 * may be set before or after the dialog is shown, because each click reads the field at click
 * time. Sizes are given in dp and converted by dp(); text sizes are in sp.
 */
package com.dalmenix.hutouben.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Confirm dialog with a title, a message and two buttons side by side. A button only reports its
 * click through ClickListenerInterface; the caller decides when to dismiss.
 */
public class UIAlertView02 extends Dialog {

    private Context context;
    private String title;
    private String message;
    private String buttonLeftText;
    private String buttonRightText;
    /**
     * Null until setClicklistener is called; both buttons check it on every click.
     */
    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {
        void doLeft();

        void doRight();
    }

    /**
     * Only stores the texts; the view is built later in onCreate.
     */
    public UIAlertView02(Context context, String title, String message, String buttonLeftText,
                         String buttonRightText) {
        super(context);
        this.context = context;
        this.title = title;
        this.message = message;
        this.buttonLeftText = buttonLeftText;
        this.buttonRightText = buttonRightText;
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the system title bar; a window feature has to be requested before setContentView
        // adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(buildView());
        Window window = getWindow();
        if (window != null) {
            // A transparent window lets the panel's rounded corners show instead of the default
            // dialog frame around them.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            // 80% of the screen width, e.g. 864 px on a 1080 px screen.
            lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
            window.setAttributes(lp);
        }
    }

    private View buildView() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        root.setBackgroundDrawable(bg);

        TextView tvTitle = new TextView(context);
        tvTitle.setText(title);
        tvTitle.setTextColor(Color.parseColor("#333333"));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setPadding(dp(16), dp(18), dp(16), dp(8));
        root.addView(tvTitle, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView tvMessage = new TextView(context);
        tvMessage.setText(message);
        tvMessage.setTextColor(Color.parseColor("#666666"));
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvMessage.setGravity(Gravity.CENTER);
        tvMessage.setPadding(dp(16), dp(4), dp(16), dp(18));
        root.addView(tvMessage, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#DDDDDD"));
        // One pixel high rather than 1 dp, so the divider stays a hairline on every screen
        // density.
        root.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView left = makeButton(buttonLeftText);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click before any listener is set is ignored, and the dialog stays open either
                // way since nothing here dismisses it.
                if (clickListenerInterface != null) {
                    clickListenerInterface.doLeft();
                }
            }
        });
        TextView right = makeButton(buttonRightText);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListenerInterface != null) {
                    clickListenerInterface.doRight();
                }
            }
        });
        View middle = new View(context);
        middle.setBackgroundColor(Color.parseColor("#DDDDDD"));
        // Width 0 with weight 1 on both buttons shares the row's width evenly after the 1 px
        // middle line, e.g. about 431 px each in an 864 px wide dialog.
        buttons.addView(left, new LinearLayout.LayoutParams(0, dp(46), 1));
        buttons.addView(middle, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
        buttons.addView(right, new LinearLayout.LayoutParams(0, dp(46), 1));
        root.addView(buttons, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return root;
    }

    /**
     * The buttons are plain TextViews; only text, colour and size are set here, and their 46 dp
     * height comes from the layout params they are added with.
     */
    private TextView makeButton(String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.parseColor("#1E88E5"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        return button;
    }

    /**
     * Uses the dialog's context for the display metrics, the same density onCreate reads for the
     * width.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}

/*
 * Guide screen: a ViewFlipper of three full-screen images paged by horizontal flings, with a
 * second flipper, viewflipperbtn, moved in step. onCreate picks one of three modes. With the
 * isAbout extra, the pages can only be browsed. While the "firstLogin" preference is still empty,
 * the guide runs, and skipping, tapping or flinging past the last page opens MainActivity and
 * saves "true". Otherwise the screen goes straight to SplashActivity. Touches on both flippers go
 * to a GestureDetector, and its onFling decides each page change.
 */
package com.dalmenix.hutouben.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dalmenix.hutouben.MainActivity;
import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.base.BaseActivity;

import java.util.Observable;
import java.util.Observer;

public class WelcomeActivity extends BaseActivity implements Observer , GestureDetector.OnGestureListener, View.OnTouchListener {
    private ViewFlipper viewflipperbtn;
    private ViewFlipper myViewFlipper;
    private GestureDetector detector;
    /**
     * Array order sets page order. onFling treats child index 2 as the last page, so it relies on
     * there being exactly these three images.
     */
    private int[] imgs = {R.drawable.welcome1, R.drawable.welcome2, R.drawable.welcome3, };
    TextView jump;
    /**
     * Set from the "isAbout" extra. When true, onFling never leaves the screen and no click opens
     * MainActivity.
     */
    boolean isAbout = false;
    SharedPreferences mySharedPreferences;


    @Override
    protected void onInit() {

    }

    @Override
    protected void onReadIntent(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        setStatusBarColor(R.color.welcom_statusbar);
        mySharedPreferences = getSharedPreferences("test", Activity.MODE_PRIVATE);
        isAbout = getIntent().getBooleanExtra("isAbout", false);

        // An empty value, the default, means no exit path has saved "true" yet. Once one has,
        // later launches go straight to SplashActivity.
        String firstLogin = mySharedPreferences.getString("firstLogin", "");
        if (isAbout) {
            myViewFlipper = (ViewFlipper) this.findViewById(R.id.viewflipper);
            myViewFlipper.setOnTouchListener(this);

            jump = (TextView) this.findViewById(R.id.jump);
            // About mode has no skip label and no click handler on the pages, so flings are the
            // only way to interact.
            jump.setVisibility(View.GONE);

            viewflipperbtn = (ViewFlipper) this.findViewById(R.id.viewflipperbtn);
            viewflipperbtn.setOnTouchListener(this);


            // 设置长时间按下，才能有效
            myViewFlipper.setLongClickable(true);
            detector = new GestureDetector(this);
            // 添加视图
            addFlipperView();
        } else if ("".equals(firstLogin)) {
            myViewFlipper = (ViewFlipper) this.findViewById(R.id.viewflipper);
            myViewFlipper.setOnTouchListener(this);

            jump = (TextView) this.findViewById(R.id.jump);

            viewflipperbtn = (ViewFlipper) this.findViewById(R.id.viewflipperbtn);
            viewflipperbtn.setOnTouchListener(this);


            // 设置长时间按下，才能有效
            myViewFlipper.setLongClickable(true);
            detector = new GestureDetector(this);
            // 添加视图
            addFlipperView();
            // Skip and a tap on the pages both open MainActivity, finish this screen and save
            // firstLogin as "true" with commit. finish() only schedules the close, so the write
            // after it still runs.
            jump.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                    SharedPreferences.Editor editor = mySharedPreferences.edit();
                    editor.putString("firstLogin", "true");
                    editor.commit();
                }
            });
            myViewFlipper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                    SharedPreferences.Editor editor = mySharedPreferences.edit();
                    editor.putString("firstLogin", "true");
                    editor.commit();
                }
            });
        }else{
            Intent intent = new Intent(this,SplashActivity.class);
            startActivity(intent);
            finish();
        }


    }

    @Override
    public void update(Observable observable, Object data) {

    }

    private void addFlipperView() {
        for (int i = 0; i < imgs.length; i++) {
            // Inflates one myviewflipper layout per drawable and sets the image as its background.
            // Views are appended in array order, so each child index matches its imgs index.
            View view = LayoutInflater.from(this).inflate(R.layout.myviewflipper, null);
            ImageView iv = (ImageView) view.findViewById(R.id.view_image);
            iv.setBackgroundResource(imgs[i]);
            myViewFlipper.addView(view);
        }
    }
    @Override
    public boolean onDown(MotionEvent e) {
        // Returning false means the detector does not claim the down event. Because the flipper is
        // long-clickable, its own touch handling consumes the down event, which keeps later move
        // and up events coming to onTouch so a fling can be seen.
        return false;
    }
    @Override
    public void onShowPress(MotionEvent e) {}
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }
    @Override
    public void onLongPress(MotionEvent e) {}
    private void showPreviousView() {
        viewflipperbtn.showPrevious();
        myViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_in));
        myViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_out));
        myViewFlipper.showPrevious();
    }


    private void showNextView() {
        // The second flipper is advanced first, with no animation set here. The main flipper gets
        // the left-slide animations before it moves.
        viewflipperbtn.showNext();
        myViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_in));
        myViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_out));
        myViewFlipper.showNext();
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        // e1 is the down point and e2 the up point, so e1.x minus e2.x is positive for a leftward
        // swipe. For example, 400 then 250 gives 150, which meets the 100 threshold and moves
        // forward. On the first page only forward moves are taken.
        if (myViewFlipper.getDisplayedChild() == 0) {
            if ((e1.getX() - e2.getX()) >= 100) {
                showNextView();
            }
        } else if (myViewFlipper.getDisplayedChild() == 2&&!isAbout) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            editor.putString("firstLogin", "true");
            editor.commit();
        } else if ((e1.getX() - e2.getX()) >= 100) {
            showNextView();
        } else if ((e2.getX() - e1.getX()) >= 100) {
            showPreviousView();
        }

        return false;
    }
}

package com.dalmenix.hutouben.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.dalmenix.hutouben.util.ByAlert;
import com.dalmenix.hutouben.volley.ResultEntity;

import java.lang.reflect.Field;

import butterknife.ButterKnife;

/**
 * The screens' base. onCreate calls onReadIntent with the extras and onInit; setContentView fills
 * each View field whose name is an id of the layout, makes the screen its click listener
 * (onClick) and binds ButterKnife's @Bind and @OnClick.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
    public static final String EVENT_TYPE_UNKNOWN = BaseActivity.class.getName() + "_unknown";
    protected Context mContext;
    private ProgressDialog progressDialog;

    protected abstract void onInit();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        onSetContent();
        onReadIntent(getIntent().getExtras());
        onInit();
    }

    /** A screen whose layout must be set before onInit sets it here. */
    protected void onSetContent() {
    }

    protected abstract void onReadIntent(Bundle bundle);

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injectViews(this, BaseActivity.class, getWindow().getDecorView(), this);
        ButterKnife.bind(this);
    }

    /**
     * Sets each View field of target, declared below the class top, to the view of root whose id
     * has the field's name, with listener, if any, as its click listener (lists take item clicks
     * instead).
     */
    public static void injectViews(Object target, Class<?> top, View root, View.OnClickListener listener) {
        for (Class<?> c = target.getClass(); c != null && c != top; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!View.class.isAssignableFrom(field.getType())) {
                    continue;
                }
                int id = root.getResources().getIdentifier(field.getName(), "id", root.getContext().getPackageName());
                View view = id == 0 ? null : root.findViewById(id);
                if (view == null || !field.getType().isInstance(view)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                if (listener != null && !(view instanceof AdapterView)) {
                    view.setOnClickListener(listener);
                }
            }
        }
    }

    public void requestPermission(String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    public void setStatusBarColor(int colorId) {
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(colorId));
        }
    }

    public void showProgressDialog(String msg, boolean cancelable) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public void closeProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * A presenter's result: a missing one becomes a "-1" result; a failed one shows its message
     * and gets the event type EVENT_TYPE_UNKNOWN, so it matches no event that a screen checks.
     */
    public ResultEntity handlerError(Object data) {
        ResultEntity entity = (ResultEntity) data;
        if (entity == null) {
            entity = new ResultEntity("-1", "数据格式错误!~", data);
        } else if (entity.hasError()) {
            ByAlert.alert(entity.getMsg());
            entity.setEventType(EVENT_TYPE_UNKNOWN);
        }
        return entity;
    }
}

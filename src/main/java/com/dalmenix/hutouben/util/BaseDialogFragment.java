package com.dalmenix.hutouben.util;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Toast;

import com.dalmenix.hutouben.base.BaseActivity;

/**
 * Full-screen, title-less dialog fragment. Once the view exists, every View field of the
 * subclass is filled with the view whose id has the field's name (a field "ok" gets R.id.ok), and
 * when the subclass is a View.OnClickListener it is set as the click listener of those views
 * (AdapterViews excepted, which take item listeners instead).
 */
public class BaseDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BaseActivity.injectViews(this, BaseDialogFragment.class, view,
                this instanceof View.OnClickListener ? (View.OnClickListener) this : null);
    }

    public void toast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
}

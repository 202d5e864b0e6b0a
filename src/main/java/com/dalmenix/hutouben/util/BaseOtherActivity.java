package com.dalmenix.hutouben.util;

import com.dalmenix.hutouben.base.BaseActivity;

/**
 * A screen that names its layout in layout_id(): onInitController runs and the layout is set
 * before onReadIntent and onInit.
 */
public abstract class BaseOtherActivity extends BaseActivity {

    protected abstract int layout_id();

    protected abstract void onInitController();

    @Override
    protected void onSetContent() {
        onInitController();
        setContentView(layout_id());
    }
}

package com.dalmenix.hutouben.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalmenix.hutouben.util.ByAlert;
import com.dalmenix.hutouben.volley.ResultEntity;

/**
 * A tab or page: initView() names its layout; the View fields named as its ids are filled and
 * click through onClick, as in BaseActivity; onMyActivityCreated runs once the host is ready.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    public abstract int initView();

    public abstract void onMyActivityCreated();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(initView(), container, false);
        BaseActivity.injectViews(this, BaseFragment.class, view, this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onMyActivityCreated();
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
            entity.setEventType(BaseActivity.EVENT_TYPE_UNKNOWN);
        }
        return entity;
    }

    public void showProgressDialog(String msg, boolean cancelable) {
        ((BaseActivity) getActivity()).showProgressDialog(msg, cancelable);
    }

    public void closeProgressDialog() {
        ((BaseActivity) getActivity()).closeProgressDialog();
    }
}

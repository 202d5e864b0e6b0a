/*
 * Changes the user's password. onCreate reads uid from preferences and creates a UserPresenter
 * that reports back to this activity. The confirm button validates the fields with isCheckData,
 * shows a progress dialog and asks the presenter to change the password. The result arrives in
 * update, which shows the server message and closes the dialog.
 */
package com.dalmenix.hutouben.activity.mysetting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.base.BaseActivity;
import com.dalmenix.hutouben.presenter.UserPresenter;
import com.dalmenix.hutouben.util.ByAlert;
import com.dalmenix.hutouben.util.IsUtilUid;
import com.dalmenix.hutouben.util.SPUtils;
import com.dalmenix.hutouben.volley.ResultEntity;

import java.util.Observable;
import java.util.Observer;

/**
 * 修改密码
 */
public class ModifyPassActivity extends BaseActivity implements Observer {

    ImageView close_icon;
    TextView add_shap_title_tv;
    EditText modify_old;
    EditText modify_new;
    EditText modify_onew_two;
    TextView modify_ok;
    String uid;
    UserPresenter userPresenter;

    @Override
    protected void onReadIntent(Bundle bundle) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pass);
        add_shap_title_tv.setText(R.string.update_pass);
        // The uid is read once at creation and is "" when no id is stored.
        uid = (String) SPUtils.get(ModifyPassActivity.this, null, "id", "");
        userPresenter = new UserPresenter(this);
    }

    @Override
    protected void onInit() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_icon:
                finish();
                break;
            case R.id.modify_ok:
                if (isCheckData()) {
                    showProgressDialog("修改中,请稍后", true);
                    // Only the old and new passwords are sent. The repeated entry is used just for
                    // the local equality check.
                    userPresenter.modifyPass(uid, modify_old.getText().toString().trim(), modify_new.getText().toString().trim());
                }
                break;
        }
    }

    /**
     * Runs the checks in order, and the first failure alerts and returns false. Values are trimmed
     * first, so " 12345 " counts as 5 characters and fails the length rule. Old "abcdef", new
     * "123456" and repeat "123457" pass the emptiness and length checks but fail the match.
     */
    private boolean isCheckData() {
        boolean b = true;
        String oldPas = modify_old.getText().toString().trim();
        String newOne = modify_new.getText().toString().trim();
        String newTwo = modify_onew_two.getText().toString().trim();
        if (TextUtils.isEmpty(oldPas)) {
            b = false;
            ByAlert.alert("旧密码不能为空");
        } else if (TextUtils.isEmpty(newOne) || TextUtils.isEmpty(newTwo)) {
            b = false;
            ByAlert.alert("新密码不能为空");
        } else if ((oldPas.length() < 6) || (newOne.length() < 6) || (newTwo.length() < 6)) {
            b = false;
            ByAlert.alert("密码不能少于6位");
        } else if (!newOne.equals(newTwo)) {
            b = false;
            ByAlert.alert("两次密码输入不一致");
        }
        return b;
    }

    @Override
    public void update(Observable observable, Object data) {
        ResultEntity resultEntity = handlerError(data);
        if (resultEntity != null) {
            IsUtilUid.tianjia(resultEntity);
            // Success and failure both just show the server's message, and the activity stays open
            // after a success. Other event types only close the dialog.
            if (resultEntity.getEventType() == UserPresenter.modify_pass_success) {
                ByAlert.alert(resultEntity.getData());
            }
            if (resultEntity.getEventType() == UserPresenter.modify_pass_fail) {
                ByAlert.alert(resultEntity.getData());
            }
        }
        // Any exception from closing the dialog is ignored.
        try {
            closeProgressDialog();
        } catch (Exception e) {
        }
    }
}

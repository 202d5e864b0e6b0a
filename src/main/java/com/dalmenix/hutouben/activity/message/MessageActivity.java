/*
 * Message hub screen that sets its title and routes clicks by view ID. The close icon finishes the
 * screen, and the two message entries each start their own list screen, one for system messages
 * and one for repair messages.
 */
package com.dalmenix.hutouben.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.base.BaseActivity;

public class MessageActivity extends BaseActivity {


    ImageView close_icon;
    TextView add_shap_title_tv;
    TextView mess_xitong;
    TextView mess_weixiu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        add_shap_title_tv.setText(getString(R.string.message));
    }

    @Override
    protected void onReadIntent(Bundle bundle) {

    }

    @Override
    protected void onInit() {

    }

    @Override
    public void onClick(View view) {
        // One intent variable serves both navigation cases. A click on an ID outside the switch
        // does nothing, and the close case leaves the intent null.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.close_icon:
                finish();
                break;
            case R.id.mess_xitong:
                intent = new Intent(this,SystemMessActivity.class);
                startActivity(intent);
                break;
            case R.id.mess_weixiu:
                intent = new Intent(this, RepairMessActivity.class);
                startActivity(intent);
                break;
        }
    }
}

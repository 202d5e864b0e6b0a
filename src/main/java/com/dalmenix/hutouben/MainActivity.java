/*
 * Runs the app's main screen: five bottom tabs, each mapped to an index that setTabSelection uses
 * to swap fragments inside R.id.content. onCreate requests app config from UserPresenter, reads
 * the saved login flag to pick a LoginController state, and opens tab 0. Presenter results arrive
 * in update as ResultEntity events: config success may offer an app update and saves two values
 * through SPUtils, and login events show a message. The static act field exposes the last created
 * instance. The back key must be pressed twice within two seconds to finish.
 */
package com.dalmenix.hutouben;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmenix.hutouben.activity.RecyclerViewTest;
import com.dalmenix.hutouben.activity.login.LoginActivity;
import com.dalmenix.hutouben.base.BaseActivity;
import com.dalmenix.hutouben.base.MyApplcation;
import com.dalmenix.hutouben.bean.ConfigAppBean;
import com.dalmenix.hutouben.fragment.DaoLuFragment;
import com.dalmenix.hutouben.fragment.IndexFragment;
import com.dalmenix.hutouben.fragment.LunTanFragment;
import com.dalmenix.hutouben.fragment.MeFragment;
import com.dalmenix.hutouben.fragment.StoreFragment;
import com.dalmenix.hutouben.logincontroller.LoginController;
import com.dalmenix.hutouben.logincontroller.LoginedState;
import com.dalmenix.hutouben.logincontroller.UnLoginState;
import com.dalmenix.hutouben.presenter.UserPresenter;
import com.dalmenix.hutouben.util.ByAlert;
import com.dalmenix.hutouben.util.IsUtilUid;
import com.dalmenix.hutouben.util.SPUtils;
import com.dalmenix.hutouben.util.UpdateManager;
import com.dalmenix.hutouben.volley.ResultEntity;
import com.umeng.message.common.UmengMessageDeviceConfig;

import java.util.Observable;
import java.util.Observer;

public class MainActivity extends BaseActivity implements Observer {
    /**
     * Assigned in onCreate and never reset in this class, so getInstance returns null until the
     * first onCreate and afterwards the most recently created instance.
     */
    public static MainActivity act = null;
    EditText et_username, et_userpwd;
    /**
     * Each tab fragment stays null until its tab is first selected; setTabSelection and
     * hideFragments use that null to choose between adding and showing.
     */
    private LunTanFragment lunTanFragment;
    private DaoLuFragment messageFragment;
    private IndexFragment indexFragment;
    private StoreFragment storeFragment;
    private MeFragment meFragment;
    /**
     * setTabSelection needs this, so onCreate assigns it before the first setTabSelection(0) call.
     */
    private FragmentManager fragmentManager;

    View message_layout, index_layout, store_layout, me_layout, luntan_layout2;
    UserPresenter userPresenter;
    Button btn_login;

    public static MainActivity getInstance() {
        return act;
    }
    @Override
    protected void onInit() {

    }

    @Override
    protected void onReadIntent(Bundle b) {

    }

    /**
     * Tab index mapping: index 0, store 1, message 2, luntan 3, me 4; any other view id is
     * ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.index_layout:
                setTabSelection(0);
                break;
            case R.id.store_layout:
                setTabSelection(1);
                break;
            case R.id.message_layout:
                setTabSelection(2);
                break;
            case R.id.luntan_layout2:
                setTabSelection(3);
                break;
            case R.id.me_layout:
                setTabSelection(4);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setStatusBarColor(R.color.white);
        userPresenter = new UserPresenter(this);
        // The config request starts here; its outcome comes back later through update.
        userPresenter.getConfigApp();
        initView();
        act = this;
        fragmentManager = getSupportFragmentManager();
        setTabSelection(0);
    }

    private void initView() {
        message_layout = findViewById(R.id.message_layout);
        store_layout = findViewById(R.id.store_layout);
        index_layout = findViewById(R.id.index_layout);
        me_layout = findViewById(R.id.me_layout);
        luntan_layout2 =findViewById(R.id.luntan_layout2);
        message_layout.setOnClickListener(this);
        index_layout.setOnClickListener(this);
        store_layout.setOnClickListener(this);
        me_layout.setOnClickListener(this);
        luntan_layout2.setOnClickListener(this);

        // The stored flag defaults to false when absent, so a first launch gets UnLoginState; the
        // cast result is unboxed by the if.
        Boolean isLogined=(Boolean) SPUtils.get(MyApplcation.ctx,null, "is_logined",false);
        if (isLogined){
            LoginController.setLoginState(new LoginedState());
            Log.v("logined","已经登录");
        }else{
            LoginController.setLoginState(new UnLoginState());
            Log.v("logined","未登录");

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

    }

    /**
     * Resets every tab's icon and text, queues hides for all fragments created so far, then
     * highlights the chosen tab and either adds its fragment on first visit or shows the existing
     * one, all in one transaction. For example, the first tap on store after start hides
     * indexFragment, creates storeFragment and adds it. An index outside 0 to 4 matches no case,
     * so every tab stays unselected and every fragment hidden.
     */
    @SuppressLint("ResourceAsColor")
    public void setTabSelection(int index) {
        clearSelection();
        FragmentTransaction transaction = fragmentManager
                .beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:
                setStatusBarColor(R.color.main_color_two);
                ((ImageView) findViewById(R.id.index_image))
                        .setImageResource(R.drawable.shouye_selected);
                ((TextView) findViewById(R.id.index_text)).setTextColor(getResources().getColor(R.color.blue));
                if (indexFragment == null) {
                    indexFragment = new IndexFragment();
                    transaction.add(R.id.content, indexFragment);
                } else {
                    transaction.show(indexFragment);
                }
                break;
            case 1:
                setStatusBarColor(R.color.main_color_two);
                ((ImageView) findViewById(R.id.store_image))
                        .setImageResource(R.drawable.shangcheng_selected);
                ((TextView) findViewById(R.id.store_text)).setTextColor(getResources().getColor(R.color.blue));
                if (storeFragment == null) {
                    storeFragment = new StoreFragment();
                    transaction.add(R.id.content, storeFragment);
                } else {
                    transaction.show(storeFragment);
                }

                break;
            case 2:
                // With no uid this opens LoginActivity and returns before commit, so the queued
                // hides never apply and the previous fragment stays on screen, while
                // clearSelection has already reset all five tab icons and texts.
                if (IsUtilUid.isUid() == null || IsUtilUid.isUid() == "") {
                    Intent intent_login = new Intent(MainActivity.this,
                            LoginActivity.class);
                    startActivity(intent_login);
                    return;
                } else {
                    setStatusBarColor(R.color.main_color_two);
                    ((ImageView) findViewById(R.id.message_image))
                            .setImageResource(R.drawable.jiuyuan_selected);
                    ((TextView) findViewById(R.id.message_text)).setTextColor(getResources().getColor(R.color.blue));
                    if (messageFragment == null) {
                        messageFragment = new DaoLuFragment();
                        transaction.add(R.id.content, messageFragment);
                    } else {
                        transaction.show(messageFragment);
                    }
                }
                break;
            case 3:
                setStatusBarColor(R.color.main_color_two);
                ((ImageView) findViewById(R.id.luntan_image))
                        .setImageResource(R.drawable.luntan_selected);
                ((TextView) findViewById(R.id.luntan_text)).setTextColor(getResources().getColor(R.color.blue));
                if (lunTanFragment == null) {
                    lunTanFragment = new LunTanFragment();

                    transaction.add(R.id.content, lunTanFragment);
                } else {
                    transaction.show(lunTanFragment);
                }

                break;

            case 4:
                setStatusBarColor(R.color.main_color_two);
                ((ImageView) findViewById(R.id.me_image))
                        .setImageResource(R.drawable.geren_selected);
                ((TextView) findViewById(R.id.me_text)).setTextColor(getResources().getColor(R.color.blue));

                if (meFragment == null) {
                    meFragment = new MeFragment();
                    transaction.add(R.id.content, meFragment);
                } else {
                    transaction.show(meFragment);
                }
                break;
        }
        // Committing once applies the hides and the add or show together.
        transaction.commit();
    }

    /**
     * Puts all five tabs into their unselected drawables and gray text; setTabSelection then
     * recolors only the chosen tab.
     */
    private void clearSelection() {
        ((ImageView) findViewById(R.id.message_image))
                .setImageResource(R.drawable.jiuyuan);
        ((TextView) findViewById(R.id.message_text)).setTextColor(getResources().getColor(R.color.home_bottom_gray));
        ((ImageView) findViewById(R.id.index_image)).setImageResource(R.drawable.shouye);
        ((TextView) findViewById(R.id.index_text)).setTextColor(getResources().getColor(R.color.home_bottom_gray));
        ((ImageView) findViewById(R.id.store_image))
                .setImageResource(R.drawable.shangcheng);
        ((TextView) findViewById(R.id.store_text)).setTextColor(getResources().getColor(R.color.home_bottom_gray));
        ((ImageView) findViewById(R.id.me_image)).setImageResource(R.drawable.geren);
        ((TextView) findViewById(R.id.me_text)).setTextColor(getResources().getColor(R.color.home_bottom_gray));
        ((ImageView) findViewById(R.id.luntan_image)).setImageResource(R.drawable.luntan);
        ((TextView) findViewById(R.id.luntan_text)).setTextColor(getResources().getColor(R.color.home_bottom_gray));

    }

    /**
     * A null field means that fragment was never added, so only created fragments are hidden.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (indexFragment != null) {
            transaction.hide(indexFragment);
        }
        if (storeFragment != null) {
            transaction.hide(storeFragment);
        }
        if (messageFragment != null) {
            transaction.hide(messageFragment);
        }
        if (meFragment != null) {
            transaction.hide(meFragment);
        }
        if (lunTanFragment != null) {
            transaction.hide(lunTanFragment);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // A null result from handlerError skips every branch below.
        ResultEntity result = handlerError(data);
        if (result != null) {
            if (result.getEventType() == UserPresenter.config_success) {
                ConfigAppBean appUpdateBean = (ConfigAppBean) result.getData();
                // The dotted parts are compared as numbers from the left, a missing part counting
                // as 0: version and old_version end as the first parts that differ, for example
                // "1.10" against "1.9" gives 10 and 9. Any other non-digit character makes
                // parseInt throw.
                String[] server = appUpdateBean.getJgVersion().split("\\.");
                // The server's version is compared with the version name of the installed app.
                String[] app = UmengMessageDeviceConfig.getAppVersionName(MainActivity.this).split("\\.");
                int version = 0, old_version = 0;
                for (int i = 0; i < Math.max(server.length, app.length) && version == old_version; i++) {
                    version = i < server.length ? Integer.parseInt(server[i]) : 0;
                    old_version = i < app.length ? Integer.parseInt(app[i]) : 0;
                }
                // An update is offered only when the first differing part is higher on the server.
                // For example, server "1.2" against app "1.2.1": parts 1 and 2 match, then the
                // missing third server part counts as 0 against 1, so version is 0, old_version is
                // 1 and nothing is offered.
                if (old_version < version) {
                    offerUpdate(appUpdateBean);
                }
                // Both values are saved on every config success, whether or not an update was
                // offered.
                SPUtils.put(MainActivity.this,null,"jiaobiao",appUpdateBean.getShopIcons().getJiaobiao());

                SPUtils.put(MainActivity.this,null,"tel",appUpdateBean.getCustomerPhone().getTel());

            } else if (result.getEventType() == UserPresenter.config_fail) {
                ByAlert.alert("更新解析失败");
            }
            // This check is separate from the config branch above; login success shows the
            // returned data and opens RecyclerViewTest.
            if (result.getEventType() == UserPresenter.login_success) {
                ByAlert.alert(result.getData());
                Intent intent=new Intent(MyApplcation.ctx,RecyclerViewTest.class);
                startActivity(intent);
            } else if (result.getEventType() == UserPresenter.login_fail) {
                ByAlert.alert(result.getData());
            }
        }
    }

    /**
     * Builds an UpdateManager from the update log, download URL and version and starts its check;
     * the "" + concatenation turns a null update log into the text "null".
     */
    public void offerUpdate(ConfigAppBean appUpdateBean) {
        //检测版本更新
        UpdateManager manager = new UpdateManager(MainActivity.this, "" + appUpdateBean.getUpdateLog(), appUpdateBean.getDownLoadUrl(), appUpdateBean.getVersion());
        manager.checkUpdateInfo();
    }

    /**
     * Time in milliseconds of the last back press that showed the exit hint; 0 makes the first
     * press always show it.
     */
    private long touchTime = 0;
    /**
     * Window in milliseconds within which a second back press finishes the activity.
     */
    private long waitTime = 2000;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: with touchTime 0, a press at 10000 ms gives a difference of at least 2000, so
        // it shows the hint and stores 10000; a press at 11500 ms gives 1500, so the activity
        // finishes. Returning true consumes the key so the default back handling does not run.
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
            long currentTime = System.currentTimeMillis();
            if ((currentTime - touchTime) >= waitTime) {
                ByAlert.alert("再按一次退出");
                touchTime = currentTime;
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

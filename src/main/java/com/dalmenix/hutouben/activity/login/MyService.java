/*
 * Service that re-reads the stored "id" preference every 6000 ms through a self-reposting Handler
 * task. It also acts as an Observer of a UserPresenter, whose results are only passed to
 * handlerError so that errors appear as alerts. Each onStartCommand posts another first run of
 * uidCheck, and onDestroy removes all pending posts of it. Binding is not offered, since onBind
 * returns null.
 */
package com.dalmenix.hutouben.activity.login;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.dalmenix.hutouben.base.BaseActivity;
import com.dalmenix.hutouben.base.MyApplcation;
import com.dalmenix.hutouben.presenter.UserPresenter;
import com.dalmenix.hutouben.util.ByAlert;
import com.dalmenix.hutouben.util.SPUtils;
import com.dalmenix.hutouben.volley.ResultEntity;

import java.util.Observable;
import java.util.Observer;

public class MyService extends Service implements Observer {
    /**
     * Event type given to errored results, so observers comparing against success or fail types
     * don't match them.
     */
    public static final String EVENT_TYPE_UNKNOWN = BaseActivity.class.getName()+"_unknown";
    String uid;
    UserPresenter userPresenter;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        userPresenter = new UserPresenter(this);
    }
    /**
     * Created when the service is constructed, so its callbacks run on the main thread.
     */
    final Handler handler = new Handler();
    Runnable uidCheck = new Runnable() {
        @Override
        public void run() {
            uid = (String) SPUtils.get(MyApplcation.ctx, null, "id", "");

            if (uid != null && !"".equals(uid) && uid == "") {
            }
            // Reposts itself, so the check repeats every 6 seconds until onDestroy removes the
            // callbacks.
            handler.postDelayed(this, 6000);

        }
    };
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        handler.postDelayed(uidCheck, 6000);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(uidCheck);
    }

    /**
     * A null input becomes a new entity with code "-1" and a format-error message. An entity
     * reporting an error is alerted and retagged with EVENT_TYPE_UNKNOWN. Input that is not a
     * ResultEntity makes the cast throw ClassCastException.
     */
    public  ResultEntity handlerError(Object data){
        ResultEntity entity = (ResultEntity)data;
        if(null == entity) {
            entity = new ResultEntity("-1","数据格式错误!~",data);
        }else if(entity.hasError()){
            ByAlert.alert(entity.getMsg());
            entity.setEventType(EVENT_TYPE_UNKNOWN);
        }
        return entity;
    }
    @Override
    public void update(Observable observable, Object data) {
        handlerError(data);
    }
}

/*
 * Sets up app-wide services when the process starts: WeChat API registration, the map SDK, push
 * messaging and a shared Volley request queue. It also publishes itself through the static ctx
 * field. Push handlers turn incoming notification payloads into broadcasts and route notification
 * taps, after a login check, to message screens or a main tab. It keeps weak references to added
 * activities so exit can finish them before ending the process, and it offers one reused
 * network-error toast.
 */
package com.dalmenix.hutouben.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.mapapi.SDKInitializer;
import com.google.gson.Gson;
import com.dalmenix.hutouben.MainActivity;
import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.activity.login.LoginActivity;
import com.dalmenix.hutouben.activity.message.RepairMessActivity;
import com.dalmenix.hutouben.activity.message.SystemMessActivity;
import com.dalmenix.hutouben.bean.NotificationBean;
import com.dalmenix.hutouben.util.SPUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class MyApplcation extends Application {

    boolean isReadOne;
    boolean isReadTwo;
    private static RequestQueue queue;
    /**
     * Assigned in onCreate and null before then; getInstance returns this same reference.
     */
    public static MyApplcation ctx;
    public PushAgent mPushAgent;
    public IWXAPI api;
    String baseUrl = "http://webview-host.example/index.php/Webview/index/systemMessage?";
    protected String id, afterOpen, extra, afterOpen2;
    protected int type;
    protected String order_code;
    protected String activity;

    protected JSONObject jsonObject,jsonObject2;
    private Toast toast;

    public static MyApplcation getInstance() {
        return ctx;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Must be set before the queue below is built, since that call passes ctx as its context.
        ctx = this;
        // 在使用 SDK 各组间之前初始化 context 信息，传入 ApplicationContext
        SDKInitializer.initialize(getApplicationContext());
        initUMengPush();
        // Created last in onCreate, so getQueue returns null, and addRequest fails, until this
        // line has run.
        queue = Volley.newRequestQueue(ctx);
    }

    /**
     * Configures the push agent, installs one handler for arriving messages and one for taps on
     * notifications, then registers the device. The handlers are set before register is called.
     */
    private void initUMengPush() {
        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setDebugMode(true);
        mPushAgent.setNotificationPlaySound(1);
        mPushAgent.setNotificationPlaySound(2);
        mPushAgent.setNotificationPlaySound(0);
        mPushAgent.setNotificationPlayLights(2);
        mPushAgent.setNotificationPlayVibrate(2);
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                // new Handler() binds to the calling thread's Looper, so the tracking and toast
                // run later on that thread's queue. Creating it needs a Looper on that thread.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        boolean isClickOrDismissed = true;
                        if (isClickOrDismissed) {
                            //自定义消息的点击统计
                            UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
                        } else {
                            //自定义消息的忽略统计
                            UTrack.getInstance(getApplicationContext()).trackMsgDismissed(msg);
                        }
                        Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                // Default handling runs first. Then Gson parses the raw JSON payload into a
                // NotificationBean, and an activity code of "6180" sends a broadcast with action
                // "weixiu". A payload without a body makes getBody().getActivity() throw.
                super.dealWithNotificationMessage(context, msg);

                Gson gson = new Gson();
                NotificationBean bean = gson.fromJson(msg.getRaw().toString(), NotificationBean.class);
                System.out.println("通知栏消息" + msg.getRaw());

                if(bean.getBody().getActivity().equals("6180")){
                    Intent intent = new Intent("weixiu");
                    sendBroadcast(intent);
                }else if(bean.getBody().getActivity().equals("6180")){
                    Intent intent = new Intent("weixiu");
                    sendBroadcast(intent);
                }
            }

            /**
             * 自定义通知栏样式的回调方法
             */
            @SuppressLint("NewApi")
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                // A builder_id of 1 builds the notification from the custom layout, filling the
                // title, text and both icons from the message.
                switch (msg.builder_id) {
                    case 1:
                        Notification.Builder builder = new Notification.Builder(context);
                        RemoteViews myNotificationView = new RemoteViews(context.getPackageName(),
                                R.layout.notification_view);
                        myNotificationView.setTextViewText(R.id.notification_title, msg.title);
                        myNotificationView.setTextViewText(R.id.notification_text, msg.text);
                        myNotificationView.setImageViewBitmap(R.id.notification_large_icon,
                                getLargeIcon(context, msg));
                        myNotificationView.setImageViewResource(R.id.notification_small_icon,
                                getSmallIconId(context, msg));
                        builder.setContent(myNotificationView)
                                .setSmallIcon(getSmallIconId(context, msg))
                                .setTicker(msg.ticker)
                                .setAutoCancel(true);
                        return builder.getNotification();
                    default:
                        //默认为0，若填写的builder_id并不存在，也使用默认。
                        return super.getNotification(context, msg);
                }
            }
        };
        mPushAgent.setMessageHandler(messageHandler);

    /**
     * 自定义行为的回调处理
     * UmengNotificationClickHandler是在BroadcastReceiver中被调用，故
     * 如果需启动Activity，需添加Intent.FLAG_ACTIVITY_NEW_TASK
     * */
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler(){
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
                Toast.makeText(context,msg.custom.toString(),Toast.LENGTH_LONG).show();
                System.out.println(msg.custom.toString()+">通知栏数据>");
            }
            @Override
            public void launchApp(Context context, UMessage uMessage) {
                super.launchApp(context, uMessage);
            }

            @Override
            public void openUrl(Context context, UMessage uMessage) {
                super.openUrl(context, uMessage);
            }

            // Runs when a notification tap asks to open an activity. SPUtils reads the stored "id"
            // with "" as the default, and appending "" turns the result into a string. An empty id
            // sends the user to login; otherwise the payload's activity code picks the target.
            @Override
            public void openActivity(Context context, UMessage uMessage) {
                Gson gson = new Gson();
                NotificationBean bean = gson.fromJson(uMessage.getRaw().toString(), NotificationBean.class);
                Intent intent;
                String id = SPUtils.get(MyApplcation.ctx, null, "id", "") + "";
                if (id.equals("")){
                    Intent loginIntent = new Intent(MyApplcation.ctx, LoginActivity.class);
                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(loginIntent);
                }else{
                    // "6042" opens system messages with type 1 and "6074" opens repair messages
                    // with type 4. "6180" opens repair messages only when extra id is set, and
                    // otherwise switches MainActivity to tab 2. Any other code opens nothing.
                    if (bean.getBody().getActivity().equals("6042")) {
                        intent = new Intent(MyApplcation.ctx, SystemMessActivity.class);
                        intent.putExtra("type",1);
                    } else if (bean.getBody().getActivity().equals("6180")) {
                        if (bean.getExtra().getId()==null){
                            // Uses the static MainActivity instance directly instead of starting
                            // an activity. The return skips the flag setting and startActivity
                            // below.
                            MainActivity.getInstance().setTabSelection(2);
                            return;
                        }else{
                            // No "type" extra is put here, unlike the "6074" branch.
                            intent = new Intent(MyApplcation.ctx, RepairMessActivity.class);
                        }
                    } else if (bean.getBody().getActivity().equals("6074")) {
                        intent = new Intent(MyApplcation.ctx, RepairMessActivity.class);
                        intent.putExtra("type", 4 );
                    } else {
                        return;
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

            }
        };
        //使用自定义的NotificationHandler
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
        // On success the callback only prints the device token, and the failure callback does
        // nothing.
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                System.out.println(">>>" + deviceToken);
                //注册成功会返回deviceToken deviceToken是推送消息的唯一标志
            }

            @Override
            public void onFailure(String code, String message) {

            }

        });
    }





    /**
     * Builds one toast with a centered custom view on the first call and reuses it on later calls.
     * It reads ctx, so it must run after onCreate.
     */
    public void showNetWorkError() {
        if (toast == null) {
            toast = Toast.makeText(ctx, "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(LayoutInflater.from(ctx).inflate(R.layout.dialog_network_error, null));
        }
        toast.show();
    }

    /**
     * Weak references let finished activities be garbage-collected. Nothing in this class removes
     * entries, so the list grows with each addActivity call.
     */
    private List<WeakReference<Activity>> activityList = new LinkedList<>();

    public void addActivity(Activity activity) {
        activityList.add(new WeakReference<>(activity));
    }

    /**
     * Finishes every activity still reachable and skips collected ones. It then ends the whole
     * process with status 0, so code after a call to exit does not run.
     */
    public void exit() {
        for (WeakReference<Activity> ref : activityList) {
            if (ref.get() != null)
                ref.get().finish();
        }
        System.exit(0);
    }

    public static RequestQueue getQueue() {
        return queue;
    }

    /**
     * Tags the request with the "app" marker before adding it to the shared queue.
     */
    public static <T> void addRequest(Request<T> request) {
        request.addMarker("app");
        getQueue().add(request);
    }
}

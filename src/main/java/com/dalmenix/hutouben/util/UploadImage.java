/*
 * Uploads an image file as a multipart avatar form on a shared four-thread pool and reports the
 * result on the main thread through a Handler. A success is a 2xx reply whose JSON has code 0. The
 * listener then gets the returned uid, and the returned id is stored in shared preferences under
 * two keys. Every other outcome gives OnError with a fixed message.
 */
package com.dalmenix.hutouben.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.dalmenix.hutouben.base.MyApplcation;
import com.dalmenix.hutouben.bean.AvatarBeans;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**图片上传
 */
public class UploadImage {
    /**
     * Created lazily by getInstance. Its synchronization ensures only one instance, and so one
     * pool, exists.
     */
    private static UploadImage upload;
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    private String uploadImageUrl= "https://api.shop-host.example/public/index.php/file/upload?client_id=YOUR_CLIENT_ID";
    /**
     * A random digit from 0 to 9 (Math.random() * 10 truncated), picked once per instance. It is
     * the preference key whose value becomes notify_id.
     */
    String  notifyIdKey= String.valueOf((int)(Math.random()*10));
    private UploadImage(){};
    public interface OnUploadlistener{
        void OnSuccess(String string);
        void OnError(String errorInfo);
    }
    /**
     * Every caller shares this instance and its four upload threads.
     */
    public static synchronized UploadImage getInstance(){
        if(upload==null){
            upload=new UploadImage();
        }
        return upload;
    }
    /**
     * 线程池
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(4);

    /**
     * Uploads the file at path on one of four pool threads; further calls queue until a thread
     * frees up. Results reach uploadListener on the main thread.
     */
    public void execute(final String path, final OnUploadlistener uploadListener) {

        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // Message 0 carries the uid under the "result" key. Message 1 means failure and
                // carries no data.
                Handler handler =new Handler(Looper.getMainLooper()){
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case 0:
                                String resultData = msg.getData().getString("result");
                                uploadListener.OnSuccess(resultData);
                                break;
                            case 1:
                                String errorInfo="上传失败";
                                uploadListener.OnError(errorInfo);
                                break;
                        }
                    }
                };
                try {
                        // Each upload builds its own client with 10-second connect, read and write
                        // limits.
                        OkHttpClient client = new OkHttpClient();
                        client.setConnectTimeout(10, TimeUnit.SECONDS);
                        client.setReadTimeout(10, TimeUnit.SECONDS);
                        client.setWriteTimeout(10, TimeUnit.SECONDS);
                        File file = new File(path);
                        // uid and type are fixed values. notify_id is "" when the key is unset,
                        // and the image part is labeled image/png whatever the file holds.
                        RequestBody requestBody = new MultipartBuilder()
                                .type(MultipartBuilder.FORM)
                                .addFormDataPart("uid", "34")
                                .addFormDataPart("type", "avatar")
                                .addFormDataPart("notify_id", (String) SPUtils.get(MyApplcation.ctx, null, notifyIdKey,""))
                                       .addFormDataPart("image", file.getName(), RequestBody.create(MEDIA_TYPE_PNG, file))
                                       .build();
                               Request request = new Request.Builder()
                                       .url(uploadImageUrl)
                                       .post(requestBody)
                                       .build();
                               // A blocking call, which is acceptable because this runs on a pool
                               // thread, not the main thread.
                               Response response = client.newCall(request).execute();
                               // A non-2xx status, a code other than 0 and any exception from I/O,
                               // timeouts or JSON parsing give OnError.
                               if (!response.isSuccessful()) {
                                   handler.sendEmptyMessage(1);
                               } else {
                                   String result = response.body().string();
                                   System.out.println("图片上传的结果"+result);
                                   Gson gson=new Gson();
                                   AvatarBeans avatarBeans=gson.fromJson(result, AvatarBeans.class);
                                   if(avatarBeans.getCode()==0){
                                       Log.e("123","123");
                                       Message msg=new Message();
                                       msg.what=0;
                                       Bundle bundle=new Bundle();
                                       // The listener receives the uid from the response, while
                                       // the id is what gets stored.
                                       bundle.putString("result",avatarBeans.getData().getUid());
                                       System.out.println("图片路径"+avatarBeans.getData().getId());
                                       // The preference key here is the API base address string.
                                       SPUtils.put(MyApplcation.ctx, null, "https://api.shop-host.example/public/index.php", avatarBeans.getData().getId());
                                       msg.setData(bundle);
                                       // The message is posted before the avatarurl writes below,
                                       // so OnSuccess can run before avatarurl holds the new id.
                                       handler.sendMessage(msg);
                                       String oldAvatarId=(String)SPUtils.get(MyApplcation.ctx, null, "avatarurl","");
                                       // An existing non-empty avatarurl is removed before the new
                                       // id is stored.
                                       if(!oldAvatarId.equals("")){
                                           SPUtils.remove(MyApplcation.ctx, null, "avatarurl");
                                       }
                                       SPUtils.put(MyApplcation.ctx, null, "avatarurl", avatarBeans.getData().getId());
                                   } else {
                                       handler.sendEmptyMessage(1);
                                   }
                              }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Also reached when the body lacks data, because getData() then returns
                        // null.
                        handler.sendEmptyMessage(1);
                    }
            }
        });
    }

}

// Stand-in for the Umeng push SDK's entry point (com.umeng.message): one agent per process. With no
// push server here, registering answers with a device token made from the app's package name, the
// aliases are kept in this process and the alias calls answer through their callbacks. The agent
// keeps the message and click handlers the app sets; getMessageHandler() and
// getNotificationClickHandler() give them to whoever delivers a message, as the push service would
// (see UmengMessageHandler.handleMessage and UmengNotificationClickHandler.handleMessage).
// Every answer comes on the main thread after the call returns, as it would from the service.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PushAgent {

    /**
     * Value of the sound, lights and vibrate settings that switches the effect on. 2 switches it
     * off, and 0 leaves it to the push server, of which there is none here, so it stays off.
     */
    static final int NOTIFICATION_EFFECT_ENABLE = 1;

    private static PushAgent instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Alias type to the aliases of that type this device carries. */
    private final Map<String, Set<String>> aliases = new HashMap<>();
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler();
    private boolean debugMode;
    private int playSound;
    private int playLights;
    private int playVibrate;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public void setNotificationPlaySound(int value) {
        playSound = value;
    }

    public void setNotificationPlayLights(int value) {
        playLights = value;
    }

    public void setNotificationPlayVibrate(int value) {
        playVibrate = value;
    }

    int getNotificationPlaySound() {
        return playSound;
    }

    int getNotificationPlayLights() {
        return playLights;
    }

    int getNotificationPlayVibrate() {
        return playVibrate;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    /** The device token is the SHA-1 of the package name, in hex. */
    public void register(final IUmengRegisterCallback callback) {
        final String token = deviceToken();
        log("registered, device token " + token);
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(token);
            }
        });
    }

    /** The push service counts app starts on its server; there is none here, so it is only logged. */
    public void onAppStart() {
        log("app start");
    }

    public void addAlias(String alias, String type, final UTrack.ICallBack callback) {
        Set<String> ofType = aliases.get(type);
        if (ofType == null) {
            ofType = new HashSet<>();
            aliases.put(type, ofType);
        }
        ofType.add(alias);
        final String message = "alias " + alias + " of type " + type + " added";
        log(message);
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMessage(true, message);
            }
        });
    }

    /** Answers false when the device carries no such alias. */
    public void removeAlias(String alias, String type, final UTrack.ICallBack callback) {
        Set<String> ofType = aliases.get(type);
        final boolean removed = ofType != null && ofType.remove(alias);
        final String message = removed ? "alias " + alias + " of type " + type + " removed"
                : "no alias " + alias + " of type " + type;
        log(message);
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMessage(removed, message);
            }
        });
    }

    private String deviceToken() {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1")
                    .digest(context.getPackageName().getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void log(String message) {
        if (debugMode) {
            Log.d("PushAgent", message);
        }
    }
}

// Stand-in for the Umeng push SDK's message statistics (com.umeng.message): the real one reports
// clicks and dismissals of messages to the push server; with no server here, they are written to
// the log. It also holds the callback type that alias calls answer through.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UTrack {

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }

    private static UTrack instance;

    private UTrack() {
    }

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    public void trackMsgClick(UMessage msg) {
        Log.d("UTrack", "message clicked: " + msg.msg_id);
    }

    public void trackMsgDismissed(UMessage msg) {
        Log.d("UTrack", "message dismissed: " + msg.msg_id);
    }
}

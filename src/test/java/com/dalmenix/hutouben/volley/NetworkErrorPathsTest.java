package com.dalmenix.hutouben.volley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.volley.NetworkResponse;
import com.android.volley.ServerError;
import com.dalmenix.hutouben.TestServer;
import com.dalmenix.hutouben.activity.mysetting.SettingActivity;
import com.dalmenix.hutouben.base.MyApplcation;
import com.dalmenix.hutouben.presenter.UserPresenter;
import com.dalmenix.hutouben.util.SPUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observer;

/** The error paths of the network layer that every job rests on. */
@RunWith(RobolectricTestRunner.class)
public class NetworkErrorPathsTest {
    private final List<ResultEntity> results = new ArrayList<>();
    private final Observer observer = (o, data) -> results.add((ResultEntity) data);

    @BeforeClass
    public static void startServer() {
        TestServer.SERVER.origin();
    }

    /** A call with an ended ticket: code "1111" clears the stored user and broadcasts the exit. */
    @Test
    public void endedTicketLogsOutAndBroadcasts() throws Exception {
        String uid = TestServer.SERVER.addUser("13700002222", "pass1234", "小李");
        SPUtils.put(MyApplcation.ctx, null, "id", uid);
        SPUtils.put(MyApplcation.ctx, null, "is_logined", true);
        TestServer.SERVER.endTicket(uid);

        new UserPresenter(observer).loginZiDong(uid, "an-ended-ticket");
        TestServer.idleUntil(() -> !results.isEmpty());

        assertEquals("1111", results.get(0).getCode());
        assertEquals(UserPresenter.login_zidong_fail, results.get(0).getEventType());
        assertEquals("", SPUtils.get(MyApplcation.ctx, null, "id", ""));
        assertFalse((Boolean) SPUtils.get(MyApplcation.ctx, null, "is_logined", true));
        boolean broadcast = false;
        for (Intent intent : shadowOf(MyApplcation.ctx).getBroadcastIntents()) {
            broadcast |= SettingActivity.EXITCHANGE.equals(intent.getAction());
        }
        assertTrue("the exit broadcast is sent", broadcast);
    }

    /** An HTTP error reports its status as the code, with the app's own message. */
    @Test
    public void serverErrorReportsItsHttpStatus() {
        NetworkResponse response = new NetworkResponse(502, new byte[0], false, 0, Collections.emptyList());
        new BaseErrorListener(listener()).onErrorResponse(new ServerError(response), "-1", "ServerError");

        assertEquals("502", results.get(0).getCode());
        assertEquals("服务器返回错误!", results.get(0).getMsg());
    }

    /** A failure never carries the success code "0"; a reply with "0" goes to success. */
    @Test
    public void failureNeverCarriesTheSuccessCode() {
        new BaseErrorListener(listener()).onErrorResponse(new CodeErrorException("余额不足"), "0", "余额不足");
        new BaseSuccessReqListener(listener()).onResponse(new ResultEntity("0", "ok", "data"));

        assertEquals("-199", results.get(0).getCode());
        assertEquals("0", results.get(1).getCode());
        assertNotNull(results.get(1).getData());
    }

    private ICompleteListener listener() {
        return new ICompleteListener() {
            @Override
            public void success(ResultEntity entity) {
                results.add(entity);
            }

            @Override
            public void failure(ResultEntity errorEntity) {
                results.add(errorEntity);
            }
        };
    }
}

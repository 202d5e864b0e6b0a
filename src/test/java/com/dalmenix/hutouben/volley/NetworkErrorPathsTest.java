package com.dalmenix.hutouben.volley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.android.volley.NetworkResponse;
import com.android.volley.ServerError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The error paths of the network layer that every job rests on; the ended session ("1111") is
 * proven through the profile screen in AccountJobsTest.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkErrorPathsTest {
    private final List<ResultEntity> results = new ArrayList<>();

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

/*
 * Requests one item's detail by pid through GoodsResponsitory and reports the result to observers.
 * detailInfo builds a new repository whose listener tags the ResultEntity "success" or "error",
 * sets Detail_success or Detail_fail as its event type, flags the change and notifies observers.
 */
package com.dalmenix.hutouben.presenter;

import com.dalmenix.hutouben.responsitory.GoodsResponsitory;
import com.dalmenix.hutouben.volley.ICompleteListener;
import com.dalmenix.hutouben.volley.ResultEntity;

import java.util.Observer;

public class GoodsPresenter extends BasePresenter {
    /**
     * Keys are the fully qualified class name plus a suffix, e.g.
     * "com.dalmenix.hutouben.presenter.GoodsPresenter_Detail_success".
     */
    public static final String Detail_success = GoodsPresenter.class.getName() + "_Detail_success";
    public static final String Detail_fail = GoodsPresenter.class.getName() + "_Detail_fail";

    public GoodsPresenter(Observer observer) {
        super(observer);
    }

    public void detailInfo(String pid) {
        GoodsResponsitory detail = new GoodsResponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity data) {
                data.setEventTag("success");
                data.setEventType(Detail_success);
                setChanged();
                notifyObservers(data);
            }

            @Override
            public void failure(ResultEntity data) {
                data.setEventTag("error");
                data.setEventType(Detail_fail);
                setChanged();
                notifyObservers(data);
            }
        });

        // pid is forwarded unchanged, and a new repository is made on every call.
        detail.detailInfo(pid);
    }
}

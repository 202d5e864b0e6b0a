/*
 * Runs three requests through LunBoResponsitory, keyed by position, by id, and by uid plus size,
 * and reports each outcome to observers. Each method builds its own repository whose listener tags
 * the ResultEntity "success" or "error" and sets the matching event type, then flags the change
 * and notifies observers.
 */
package com.dalmenix.hutouben.presenter;

import com.dalmenix.hutouben.responsitory.LunBoResponsitory;
import com.dalmenix.hutouben.volley.ICompleteListener;
import com.dalmenix.hutouben.volley.ResultEntity;

import java.util.Observer;

public class LunBoPresenter extends BasePresenter {
    /**
     * Keys are the fully qualified class name plus a suffix, e.g.
     * "com.dalmenix.hutouben.presenter.LunBoPresenter_lunbo_success"; each method has one
     * success/fail pair.
     */
    public static final String lunbo_success = LunBoPresenter.class.getName() + "_lunbo_success";
    public static final String lunbo_fail = LunBoPresenter.class.getName() + "_lunbo_fail";
    public static final String lunbo_tongji_success = LunBoPresenter.class.getName() + "_lunbo_tongji_success";
    public static final String lunbo_tongji_fail = LunBoPresenter.class.getName() + "_lunbo_tongji_fail";
    public static final String shouye_success = LunBoPresenter.class.getName() + "_shouye_success";
    public static final String shouye_fail = LunBoPresenter.class.getName() + "_shouye_fail";

    public LunBoPresenter(Observer observer) {
        super(observer);
    }

    /**
     * Calls the repository's lunBo, whose name differs from this method's, and reports under
     * lunbo_success or lunbo_fail.
     */
    public void lunBoInfo(String position) {
        LunBoResponsitory lunbo = new LunBoResponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity data) {
                data.setEventTag("success");
                data.setEventType(lunbo_success);
                setChanged();
                notifyObservers(data);
            }

            @Override
            public void failure(ResultEntity data) {
                data.setEventTag("error");
                data.setEventType(lunbo_fail);
                setChanged();
                notifyObservers(data);
            }
        });

        lunbo.lunBo(position);
    }

     /**
      * Forwards one id to the repository's lunBoTongJi; the results use the lunbo_tongji pair.
      */
     public void lunBoTongJi(String id) {
        LunBoResponsitory lunbo = new LunBoResponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity data) {
                data.setEventTag("success");
                data.setEventType(lunbo_tongji_success);
                setChanged();
                notifyObservers(data);
            }

            @Override
            public void failure(ResultEntity data) {
                data.setEventTag("error");
                data.setEventType(lunbo_tongji_fail);
                setChanged();
                notifyObservers(data);
            }
        });

        lunbo.lunBoTongJi(id);
    }

    /**
     * Forwards uid and size as strings to the repository's shouye and reports under shouye_success
     * or shouye_fail.
     */
    public void shouye(String uid, String size) {
        LunBoResponsitory lunbo = new LunBoResponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity data) {
                data.setEventTag("success");
                data.setEventType(shouye_success);
                setChanged();
                notifyObservers(data);
            }

            @Override
            public void failure(ResultEntity data) {
                data.setEventTag("error");
                data.setEventType(shouye_fail);
                setChanged();
                notifyObservers(data);
            }
        });

        lunbo.shouye(uid, size);
    }
}

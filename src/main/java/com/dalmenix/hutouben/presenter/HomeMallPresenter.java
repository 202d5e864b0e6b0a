/*
 * Forwards three kinds of request, onRadRescus, onOldDriver and onRepair, to HomeMallprinsitory
 * and reports each outcome to observers. The presenter and the repository share the IHomeRadMall
 * method set. Each method makes a fresh repository whose listener tags the ResultEntity "success"
 * or "error", sets an event type from the constants below, flags the change and notifies
 * observers. The event type is all an observer has to tell which call finished.
 */
package com.dalmenix.hutouben.presenter;

import com.dalmenix.hutouben.bean.HomeMallBean;
import com.dalmenix.hutouben.bean.WeiXiuBeans;
import com.dalmenix.hutouben.interfaces.IHomeRadMall;
import com.dalmenix.hutouben.responsitory.HomeMallprinsitory;
import com.dalmenix.hutouben.volley.ICompleteListener;
import com.dalmenix.hutouben.volley.ResultEntity;

import java.util.Observer;

public class HomeMallPresenter extends BasePresenter implements IHomeRadMall<HomeMallBean> {

    /**
     * Keys are the fully qualified class name plus a suffix, e.g.
     * "com.dalmenix.hutouben.presenter.HomeMallPresenter_Repair_success". The Driver keys serve
     * onRadRescus and the OldDriver keys serve onOldDriver.
     */
    public static final String ShopIngMall_success = HomeMallPresenter.class.getName() + "_ShopIngMall_success";
    public static final String ShopIngMall_fail = HomeMallPresenter.class.getName() + "_ShopIngMall_fail";
    public static final String Repair_success = HomeMallPresenter.class.getName() + "_Repair_success";
    public static final String Repair_fail = HomeMallPresenter.class.getName() + "_Repair_fail";
    public static final String Driver_success = HomeMallPresenter.class.getName() + "_Driver_success";
    public static final String Driver_fail = HomeMallPresenter.class.getName() + "_Driver_fail";
    public static final String OldDriver_success = HomeMallPresenter.class.getName() + "_OldDriver_success";
    public static final String OldDriver_fail = HomeMallPresenter.class.getName() + "_OldDriver_fail";

    public HomeMallPresenter(Observer observer) {
        super(observer);
    }

    /**
     * Forwards all nine arguments unchanged, including lng and lat as strings. It reports under
     * Driver_success or Driver_fail rather than a key of its own, so observers waiting for this
     * call must match the Driver keys.
     */
    @Override
    public void onRadRescus(String uid, String mobile, String address, String detail, String vehicle_type, String area, String images, String lng, String lat) {

        // The repository is typed IHomeRadMall<WeiXiuBeans> while the presenter implements
        // IHomeRadMall<HomeMallBean>; the calls made here are the same either way.
        IHomeRadMall<WeiXiuBeans> repository = new HomeMallprinsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity data) {
                data.setEventTag("success");
                data.setEventType(Driver_success);
                // setChanged must precede notifyObservers, or the notify call sends nothing.
                setChanged();
                notifyObservers(data);
            }

            @Override
            public void failure(ResultEntity data) {
                data.setEventTag("error");
                data.setEventType(Driver_fail);
                setChanged();
                notifyObservers(data);
            }
        });
        repository.onRadRescus(uid, mobile, address, detail, vehicle_type, area, images, lng, lat);
    }

    /**
     * Forwards uid and id to the repository's onOldDriver and reports under OldDriver_success or
     * OldDriver_fail.
     */
    @Override
    public void onOldDriver(String uid, String id) {
        IHomeRadMall<WeiXiuBeans> repository = new HomeMallprinsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity data) {
                data.setEventTag("success");
                data.setEventType(OldDriver_success);
                setChanged();
                notifyObservers(data);
            }

            @Override
            public void failure(ResultEntity data) {
                data.setEventTag("error");
                data.setEventType(OldDriver_fail);
                setChanged();
                notifyObservers(data);
            }
        });
        repository.onOldDriver(uid, id);
    }

    /**
     * Takes no arguments and calls the repository's onRepair; the result arrives under
     * Repair_success or Repair_fail.
     */
    @Override
    public void onRepair() {
        IHomeRadMall<WeiXiuBeans> repository = new HomeMallprinsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity data) {
                data.setEventTag("success");
                data.setEventType(Repair_success);
                setChanged();
                notifyObservers(data);
            }

            @Override
            public void failure(ResultEntity data) {
                data.setEventTag("error");
                data.setEventType(Repair_fail);
                setChanged();
                notifyObservers(data);
            }
        });
        repository.onRepair();
    }

}

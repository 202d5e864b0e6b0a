/*
 * Forwards message, repair-record and wallet requests to SystemMessgePresponsitory and broadcasts
 * each outcome to observers. Every public method creates a fresh repository wired to an anonymous
 * ICompleteListener, then passes its arguments unchanged to the repository method of the same
 * name. When the listener fires, it stamps the ResultEntity with a tag, "success" or "error", and
 * with the event-type constant for that operation. It then calls setChanged followed by
 * notifyObservers with the result. No request state is kept on this class, so requests may overlap
 * and observers tell them apart only by event type.
 */
package com.dalmenix.hutouben.presenter;

import com.dalmenix.hutouben.interfaces.IMessgeInterface;
import com.dalmenix.hutouben.responsitory.SystemMessgePresponsitory;
import com.dalmenix.hutouben.volley.ICompleteListener;
import com.dalmenix.hutouben.volley.ResultEntity;

import java.util.Observer;

public class SystemMessgeAPresenter extends BasePresenter implements IMessgeInterface<String> {
    /**
     * The observer is handed straight to BasePresenter; this class reaches observers only through
     * the notifyObservers calls in its listeners.
     */
    public SystemMessgeAPresenter(Observer observer) {
        super(observer);
    }

    /**
     * 事件类型
     */
    public final static String SystemMessge_success = UserPresenter.class.getName() + "_SystemMessge_success";
    /**
     * The success constant above and the two pairs after this line take UserPresenter's class name
     * as prefix, not this class's. An observer matching them must compare against these constants
     * rather than a string built from SystemMessgeAPresenter.
     */
    public final static String SystemMessge_fail = UserPresenter.class.getName() + "_SystemMessge_fail";

    /**
     * Raised by onRepairMessge, on success and on failure respectively.
     */
    public final static String RepairMessge_success = UserPresenter.class.getName() + "_RepairMessge_success";
    public final static String RepairMessge_fail = UserPresenter.class.getName() + "_RepairMessge_fail";

    /**
     * Raised by onWeiXiuJiLu, the call that also forwards current_page and per_page.
     */
    public final static String WeiXiuJilu_success = UserPresenter.class.getName() + "_WeiXiuJilu_success";
    public final static String WeiXiuJilu_fail = UserPresenter.class.getName() + "_WeiXiuJilu_fail";

    /**
     * Raised by onMoneySys. With this class's full name as prefix, the success value reads
     * com.dalmenix.hutouben.presenter.SystemMessgeAPresenter_Tixian_success, so the package name
     * is part of the event type.
     */
    public final static String Tixian_success = SystemMessgeAPresenter.class.getName() + "_Tixian_success";
    public final static String Tixian_fail = SystemMessgeAPresenter.class.getName() + "_Tixian_fail";

    /**
     * Raised by onMoney, which takes only the uid.
     */
    public final static String Yue_success = SystemMessgeAPresenter.class.getName() + "_Yue_success";
    public final static String Yue_fail = SystemMessgeAPresenter.class.getName() + "_Yue_fail";

    /**
     * Raised by onWallet.
     */
    public final static String Wallet_success = SystemMessgeAPresenter.class.getName() + "_Wallet_success";
    public final static String Wallet_fail = SystemMessgeAPresenter.class.getName() + "_Wallet_fail";

    /**
     * Raised by onRememberPay.
     */
    public final static String Remember_success = SystemMessgeAPresenter.class.getName() + "_Remember_success";
    public final static String Remember_fail = SystemMessgeAPresenter.class.getName() + "_Remember_fail";

    /**
     * Raised by onBangDinType, the one call sent without arguments.
     */
    public final static String BangdingType_success = SystemMessgeAPresenter.class.getName() + "_BangdingType_success";
    public final static String BangdingType_fail = SystemMessgeAPresenter.class.getName() + "_BangdingType_fail";

    /**
     * Raised by onByWalletCheckSecret.
     */
    public final static String PWD_success = SystemMessgeAPresenter.class.getName() + "_PWD_success";
    public final static String PWD_fail = SystemMessgeAPresenter.class.getName() + "_PWD_fail";


    /**
     * Each call builds its own repository and listener, so a listener reports only the request it
     * was created for; uid and type are passed on unchanged.
     */
    @Override
    public void onSystemMessge(String uid, String type) {
        IMessgeInterface<String> repository = new SystemMessgePresponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity result) {
                // The tag gives observers a coarse success/error split, while the event type set
                // next says which operation finished.
                result.setEventTag("success");
                result.setEventType(SystemMessge_success);
                // setChanged must come before notifyObservers: under the java.util.Observable
                // contract, notification is skipped while the changed flag is clear. The same
                // order repeats in every listener below.
                setChanged();
                notifyObservers(result);
            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(SystemMessge_fail);
                setChanged();
                notifyObservers(result);
            }
        });
        // The repository received its listener in the constructor, so the request goes out with
        // the listener already in place.
        repository.onSystemMessge(uid, type);
    }

    /**
     * Forwards uid and id to onRepairMessge and reports under the RepairMessge pair.
     */
    @Override
    public void onRepairMessge(String uid, String id) {
        IMessgeInterface<String> repository = new SystemMessgePresponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(RepairMessge_success);
                setChanged();
                notifyObservers(result);
            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(RepairMessge_fail);
                setChanged();
                notifyObservers(result);
            }
        });
        repository.onRepairMessge(uid, id);
    }

    /**
     * Reports under the Tixian pair; account_id and money are forwarded in the order received,
     * account_id before money.
     */
    @Override
    public void onMoneySys(String uid, String account_id, String money) {
        IMessgeInterface<String> repository = new SystemMessgePresponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(Tixian_success);
                setChanged();
                notifyObservers(result);
            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(Tixian_fail);
                setChanged();
                notifyObservers(result);
            }
        });
        repository.onMoneySys(uid, account_id, money);
    }

    /**
     * Forwards uid and news and reports under the Wallet pair.
     */
    @Override
    public void onWallet(String uid, String news) {
        IMessgeInterface<String> repository = new SystemMessgePresponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(Wallet_success);
                setChanged();
                notifyObservers(result);
            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(Wallet_fail);
                setChanged();
                notifyObservers(result);
            }
        });
        repository.onWallet(uid, news);
    }

    /**
     * Looks up by uid alone and reports under the Yue pair.
     */
    @Override
    public void onMoney(String uid) {
        IMessgeInterface<String> repository = new SystemMessgePresponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(Yue_success);
                setChanged();
                notifyObservers(result);
            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(Yue_fail);
                setChanged();
                notifyObservers(result);
            }
        });
        repository.onMoney(uid);
    }

    /**
     * Forwards uid, old and news in that order and reports under the Remember pair.
     */
    @Override
    public void onRememberPay(String uid, String old, String news) {
        IMessgeInterface<String> repository = new SystemMessgePresponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(Remember_success);
                setChanged();
                notifyObservers(result);
            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(Remember_fail);
                setChanged();
                notifyObservers(result);
            }
        });
        repository.onRememberPay(uid, old, news);
    }

    /**
     * Forwards all five arguments, including current_page and per_page, and reports under the
     * WeiXiuJilu pair.
     */
    @Override
    public void onWeiXiuJiLu(String uid, String id, String repair_status, String current_page, String per_page) {
        IMessgeInterface<String> repository = new SystemMessgePresponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(WeiXiuJilu_success);
                setChanged();
                notifyObservers(result);
            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(WeiXiuJilu_fail);
                setChanged();
                notifyObservers(result);
            }
        });
        repository.onWeiXiuJiLu(uid, id, repair_status, current_page, per_page);
    }

    /**
     * Takes no arguments and reports under the BangdingType pair.
     */
    @Override
    public void onBangDinType() {
        IMessgeInterface<String> repository = new SystemMessgePresponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(BangdingType_success);
                setChanged();
                notifyObservers(result);
            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(BangdingType_fail);
                setChanged();
                notifyObservers(result);
            }
        });
        repository.onBangDinType();
    }

    /**
     * Forwards uid and secret and reports under the PWD pair.
     */
    @Override
    public void onByWalletCheckSecret(String uid, String secret) {
        IMessgeInterface<String> repository = new SystemMessgePresponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(PWD_success);
                setChanged();
                notifyObservers(result);
            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(PWD_fail);
                setChanged();
                notifyObservers(result);
            }
        });
        repository.onByWalletCheckSecret(uid, secret);
    }


}

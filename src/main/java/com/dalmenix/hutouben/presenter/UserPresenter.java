/*
 * Wraps the repository's user, SMS-code, password, profile, driver-certification, config, address,
 * cart, version and auto-login requests so that their results reach observers instead of
 * callbacks. A screen registers itself through the constructor and calls one request method. It
 * then reads the matching event type in its update. Each request has a success constant and a fail
 * constant, and both paths stamp the result and fire a notification. A failure is therefore an
 * event, not an exception. Apart from the observer list, no state is kept between calls.
 */
package com.dalmenix.hutouben.presenter;

import com.dalmenix.hutouben.bean.PersonDataBean;
import com.dalmenix.hutouben.interfaces.IUserInfoInterface;
import com.dalmenix.hutouben.responsitory.UserResponsitory;
import com.dalmenix.hutouben.volley.ICompleteListener;
import com.dalmenix.hutouben.volley.ResultEntity;

import java.util.Observer;

/**
 * Turns each user, SMS code, address and config request into an observer notification. Every
 * call builds its own UserResponsitory and listener, so overlapping requests each report under
 * their own event type. Observers receive the ResultEntity itself, with eventTag "success" or
 * "error" and eventType one of the constants below.
 */
public class UserPresenter extends BasePresenter implements IUserInfoInterface<PersonDataBean> {

    /**
     * Registers the observer through BasePresenter, so it is subscribed before any request method
     * can notify it.
     */
    public UserPresenter(Observer observer) {
        super(observer);
    }

    /**
     * 事件类型
     */
    public static final String send_code_success = UserPresenter.class.getName() + "_send_code_success";
    /**
     * Every type is the full class name plus a suffix, such as
     * "com.dalmenix.hutouben.presenter.UserPresenter_send_code_fail". Each is a single String
     * object created when the class loads, so an observer that compares against the constant with
     * == gets a match.
     */
    public static final String send_code_fail = UserPresenter.class.getName() + "_send_code_fail";
    public static final String yanzheng_code_success = UserPresenter.class.getName() + "_yanzheng_code_success";
    public static final String yanzheng_code_fail = UserPresenter.class.getName() + "_yanzheng_code_fail";
    public static final String login_success = UserPresenter.class.getName() + "_login_success";
    public static final String login_fail = UserPresenter.class.getName() + "_login_fail";
    public static final String register_success = UserPresenter.class.getName() + "_register_success";
    public static final String register_fail = UserPresenter.class.getName() + "_register_fail";
    public static final String updata_pass_success = UserPresenter.class.getName() + "_updata_pass_success";
    public static final String updata_pass_fail = UserPresenter.class.getName() + "_updata_pass_fail";
    /**
     * updatepwdbypwd_* and modify_pass_* below both report a password change. Keeping them
     * separate means an observer that filters by type reacts only to the request it made.
     */
    public static final String updatepwdbypwd_success = UserPresenter.class.getName() + "_updatepwdbypwd_success";
    public static final String updatepwdbypwd_fail = UserPresenter.class.getName() + "_updatepwdbypwd_fail";
    public static final String updata_xinxi_success = UserPresenter.class.getName() + "_updata_xinxi_success";
    public static final String updata_xinxi_fail = UserPresenter.class.getName() + "_updata_xinxi_fail";
    public static final String renzheng_success = UserPresenter.class.getName() + "_renzheng_success";
    public static final String renzheng_fail = UserPresenter.class.getName() + "_renzheng_fail";
    public static final String config_success = UserPresenter.class.getName() + "_config_success";
    public static final String config_fail = UserPresenter.class.getName() + "_config_fail";
    public static final String modify_pass_success = UserPresenter.class.getName() + "_modify_pass_success";
    public static final String modify_pass_fail = UserPresenter.class.getName() + "_modify_pass_fail";
    public static final String add_address_success = UserPresenter.class.getName() + "_add_address_success";
    public static final String add_address_fail = UserPresenter.class.getName() + "_add_address_fail";
    public static final String delete_address_success = UserPresenter.class.getName() + "_delete_address_success";
    public static final String delete_address_fail = UserPresenter.class.getName() + "_delete_address_fail";
    public static final String update_address_success = UserPresenter.class.getName() + "_update_address_success";
    public static final String update_address_fail = UserPresenter.class.getName() + "_update_address_fail";
    public static final String query_address_success = UserPresenter.class.getName() + "_query_address_success";
    public static final String query_address_fail = UserPresenter.class.getName() + "_query_address_fail";
    public static final String add_mall_all_success = UserPresenter.class.getName() + "_add_mall_all_success";
    public static final String add_mall_all_fail = UserPresenter.class.getName() + "_add_mall_all_fail";
    public static final String moren_address_success = UserPresenter.class.getName() + "_moren_address_success";
    public static final String moren_address_fail = UserPresenter.class.getName() + "_moren_address_fail";
    /**
     * The version check has its own pair of types, so its answer is never read as a config_*
     * answer even if the data has the same shape.
     */
    public static final String banben_update_success = UserPresenter.class.getName() + "_banben_update_success";
    public static final String banben_update_fail = UserPresenter.class.getName() + "_banben_update_fail";
    /**
     * login_zidong_* is separate from login_*, so an observer can tell which of the two login
     * requests it is answering.
     */
    public static final String login_zidong_success = UserPresenter.class.getName() + "_login_zidong_success";
    public static final String login_zidong_fail = UserPresenter.class.getName() + "_login_zidong_fail";

    /**
     * 获取验证码. type "1" registration, "2" any other use.
     */
    @Override
    public void sendVerificationCode(String country_code, String mobile, String type) {
        // The anonymous listener is an inner class of this presenter, which lets it call
        // Observable's protected setChanged.
        IUserInfoInterface<PersonDataBean> user = new UserResponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity result) {
                // The tag lets an observer split success from error without checking every event
                // type.
                result.setEventTag("success");
                result.setEventType(send_code_success);
                // Observable notifies only while its changed flag is set, and notifyObservers
                // clears the flag again. setChanged is therefore needed before every notification;
                // without it no observer would be called.
                setChanged();
                notifyObservers(result);
            }

            @Override
            public void failure(ResultEntity result) {
                // A failure is also delivered through notifyObservers rather than thrown, so an
                // observer sees it only by checking the type or the tag.
                result.setEventTag("error");
                result.setEventType(send_code_fail);
                setChanged();
                notifyObservers(result);
            }
        });
        // The outcome reaches observers only through the listener above; this method returns
        // nothing.
        user.sendVerificationCode(country_code, mobile, type);
    }

    /**
     * 验证验证码.
     */
    @Override
    public void YanZhengverificationCode(String country_code, String mobile, String code, String type) {
        // Each verification gets its own repository and listener, so its answer is stamped
        // yanzheng_code_* and not send_code_*.
        IUserInfoInterface<PersonDataBean> user = new UserResponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(yanzheng_code_success);
                setChanged();
                notifyObservers(result);
            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(yanzheng_code_fail);
                setChanged();
                notifyObservers(result);
            }
        });
        // Arguments are forwarded in the order they arrive: country code, mobile, the typed code,
        // then type.
        user.YanZhengverificationCode(country_code, mobile, code, type);
    }

    /**
     * 登录; success data is the PersonDataBean of the user.
     */
    @Override
    public void login(String username, String password) {
        // The observer receives the repository's own ResultEntity with only its tag and type
        // changed, so everything else it carries, such as the user data, passes through as it was.
        IUserInfoInterface<PersonDataBean> user = new UserResponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(login_success);
                setChanged();
                notifyObservers(result);
            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(login_fail);
                setChanged();
                notifyObservers(result);
            }
        });
        // Username and password are handed on unchanged, so any check for empty fields has to
        // happen in the caller.
        user.login(username, password);
    }

    /**
     * 注册.
     */
    @Override
    public void register(String mobile, String password, String country_code, String code, String source, String invite_code) {
        // source and invite_code travel with the other fields. The presenter neither reads nor
        // defaults them, so an empty invite code is sent as given.
        IUserInfoInterface<PersonDataBean> user = new UserResponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(register_success);
                setChanged();
                notifyObservers(result);
            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(register_fail);
                setChanged();
                notifyObservers(result);
            }
        });
        // Argument order matters here: mobile and password come before country code and SMS code,
        // which is the reverse of the verification calls.
        user.register(mobile, password, country_code, code, source, invite_code);
    }

    /**
     * 忘记密码: new password for the mobile, proven by the SMS code.
     */
    @Override
    public void updatePass(String country_code, String code, String mobile, String password) {
        // The parameter order is country code, code, mobile, password, with the code placed before
        // the mobile. Everything is forwarded unchanged, so a caller that swaps code and mobile
        // gets no warning here.
        IUserInfoInterface<PersonDataBean> user = new UserResponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(updata_pass_success);
                setChanged();
                notifyObservers(result);
            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(updata_pass_fail);
                setChanged();
                notifyObservers(result);
            }
        });
        // Reported as updata_pass_*, which is a different pair from the two old-password changes
        // below.
        user.updatePass(country_code, code, mobile, password);
    }

    /**
     * 修改密码 根据旧密码 (login password screen).
     */
    @Override
    public void updatePwdByPwd(String uid, String old_password, String password) {
        // modifyPass below forwards the same three arguments to its own repository method and
        // reports modify_pass_*. An observer waiting for one of them never receives the other.
        IUserInfoInterface<PersonDataBean> user = new UserResponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(updatepwdbypwd_success);
                setChanged();
                notifyObservers(result);
            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(updatepwdbypwd_fail);
                setChanged();
                notifyObservers(result);
            }
        });
        user.updatePwdByPwd(uid, old_password, password);
    }

    /**
     * 修改用户个人信息: one field set to value.
     */
    @Override
    public void upadtaInformation(String uid, String field, String value) {
        // One call changes one field. Several fields mean several calls, each answered with the
        // same updata_xinxi_* type, and nothing in the event says which field it belongs to.
        IUserInfoInterface<PersonDataBean> user = new UserResponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(updata_xinxi_success);
                setChanged();
                notifyObservers(result);
            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(updata_xinxi_fail);
                setChanged();
                notifyObservers(result);
            }
        });
        // field and value are strings passed through as given; the presenter does no checking of
        // field names.
        user.upadtaInformation(uid, field, value);
    }

    /**
     * 司机身份认证.
     */
    @Override
    public void sijiRenZheng(String uid, String id_card, String real_name, String id_card_img, String driver_license_img) {
        // Both image arguments are strings, passed on as the caller gives them; no upload happens
        // in this presenter.
        IUserInfoInterface<PersonDataBean> user = new UserResponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(renzheng_success);
                setChanged();
                notifyObservers(result);
            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(renzheng_fail);
                setChanged();
                notifyObservers(result);
            }
        });
        user.sijiRenZheng(uid, id_card, real_name, id_card_img, driver_license_img);
    }

    /**
     * App config; success data is the ConfigAppBean.
     */
    @Override
    public void getConfigApp() {
        // Takes no arguments, so what is fetched depends only on the repository's request. The
        // answer is reported as config_*.
        IUserInfoInterface<PersonDataBean> user = new UserResponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(config_success);
                setChanged();
                notifyObservers(result);
            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(config_fail);
                setChanged();
                notifyObservers(result);
            }
        });
        // Even with no arguments, each call creates its own repository and listener and produces
        // its own notification.
        user.getConfigApp();
    }

    /**
     * 修改密码 (settings screen); the same server call as updatePwdByPwd, reported under its own types.
     */
    @Override
    public void modifyPass(String uid, String old_password, String password) {
        // Three arguments in the same order as updatePwdByPwd, but answered as modify_pass_*.
        IUserInfoInterface<PersonDataBean> user = new UserResponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(modify_pass_success);
                setChanged();
                notifyObservers(result);
            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(modify_pass_fail);
                setChanged();
                notifyObservers(result);
            }
        });
        user.modifyPass(uid, old_password, password);
    }

    /**
     * 添加收货地址.
     */
    @Override
    public void addressAdd(String s_id, String uid, String contactname, String mobile, String postal_code, String province, String city, String area, String detailinfo, String is_default, String country, String country_id) {
        // All twelve values are forwarded in the order received. is_default is sent as text, so
        // the caller must supply whatever value marks the default.
        IUserInfoInterface<PersonDataBean> user = new UserResponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(add_address_success);
                setChanged();
                notifyObservers(result);
            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(add_address_fail);
                setChanged();
                notifyObservers(result);
            }
        });
        user.addressAdd(s_id, uid, contactname, mobile, postal_code, province, city, area, detailinfo, is_default, country, country_id);
    }

    /**
     * 删除收货地址.
     */
    @Override
    public void deleteAddress(String s_id, String uid, String id) {
        // id names the address to delete. s_id and uid come first, in the same order as in
        // queryAddress and getMoRenAddress.
        IUserInfoInterface<PersonDataBean> user = new UserResponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(delete_address_success);
                setChanged();
                notifyObservers(result);
            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(delete_address_fail);
                setChanged();
                notifyObservers(result);
            }
        });
        user.deleteAddress(s_id, uid, id);
    }

    /**
     * 修改收货地址.
     */
    @Override
    public void updateAddress(String s_id, String id, String uid, String contactname, String mobile, String postal_code, String province, String city, String area, String detailinfo, String is_default, String country, String country_id) {
        // Takes the same fields as addressAdd with the address id inserted after s_id. That makes
        // thirteen arguments, with every later field shifted one place from addressAdd.
        IUserInfoInterface<PersonDataBean> user = new UserResponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(update_address_success);
                setChanged();
                notifyObservers(result);
            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(update_address_fail);
                setChanged();
                notifyObservers(result);
            }
        });
        // Forwarded in exactly the order received, so a field out of place in the caller reaches
        // the repository out of place too.
        user.updateAddress(s_id, id, uid, contactname, mobile, postal_code, province, city, area, detailinfo, is_default, country, country_id);
    }

    /**
     * 收货地址列表; success data is a List of MyAddressBean.
     */
    @Override
    public void queryAddress(String s_id, String uid) {
        // The list arrives untyped inside ResultEntity, so an observer casts getData itself.
        IUserInfoInterface<PersonDataBean> user = new UserResponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(query_address_success);
                setChanged();
                notifyObservers(result);
            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(query_address_fail);
                setChanged();
                notifyObservers(result);
            }
        });
        user.queryAddress(s_id, uid);
    }

    /**
     * 加入购物车.
     */
    @Override
    public void addMallAll(String uid, String p_id, String count, String sku_id) {
        // count and sku_id are strings forwarded unchanged; the presenter does no arithmetic on
        // the quantity.
        IUserInfoInterface<PersonDataBean> user = new UserResponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(add_mall_all_success);
                setChanged();
                notifyObservers(result);
            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(add_mall_all_fail);
                setChanged();
                notifyObservers(result);
            }
        });
        user.addMallAll(uid, p_id, count, sku_id);
    }

    /**
     * 默认收货地址; success data is one MyAddressBean.
     */
    @Override
    public void getMoRenAddress(String s_id, String uid) {
        // Answers as moren_address_*, kept apart from query_address_* although both take s_id and
        // uid. A screen that makes both requests can therefore tell the single default address
        // from the list.
        IUserInfoInterface<PersonDataBean> user = new UserResponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(moren_address_success);
                setChanged();
                notifyObservers(result);
            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(moren_address_fail);
                setChanged();
                notifyObservers(result);
            }
        });
        user.getMoRenAddress(s_id, uid);
    }

    /**
     * 版本检测; success data is the ConfigAppBean.
     */
    @Override
    public void banbenUpdate(String type) {
        // Only type is sent. The answer arrives under banben_update_*, so it cannot be mistaken
        // for a getConfigApp answer.
        IUserInfoInterface<PersonDataBean> user = new UserResponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(banben_update_success);
                setChanged();
                notifyObservers(result);
            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(banben_update_fail);
                setChanged();
                notifyObservers(result);
            }
        });
        user.banbenUpdate(type);
    }

    /**
     * 自动登录; success data is the PersonDataTwoBean.
     */
    @Override
    public void loginZiDong(String uid, String s_id) {
        // Takes uid and s_id instead of a password. The answer arrives as login_zidong_*, never as
        // login_*, so a screen that listens only for login_success will miss it.
        IUserInfoInterface<PersonDataBean> user = new UserResponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(login_zidong_success);
                setChanged();
                notifyObservers(result);
            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(login_zidong_fail);
                setChanged();
                notifyObservers(result);
            }
        });
        // Like every request here, the result reaches only the observers registered on this
        // presenter.
        user.loginZiDong(uid, s_id);
    }
}

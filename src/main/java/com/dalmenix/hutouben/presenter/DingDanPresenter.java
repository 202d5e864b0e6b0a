/*
 * Sends order and payment requests to DingDanResponsitory and reports each outcome to this
 * presenter's observers. The presenter and the repository share the DingDanInterfaces method set,
 * and each presenter method builds a fresh repository with its own ICompleteListener, then calls
 * the repository method of the same name with the arguments unchanged. When the request finishes,
 * the listener stamps the ResultEntity with the tag "success" or "error" and one of the event-type
 * constants below, flags the change and notifies observers. An observer can tell which call
 * finished only from that event type.
 */
package com.dalmenix.hutouben.presenter;

import com.dalmenix.hutouben.bean.OrderBeans;
import com.dalmenix.hutouben.interfaces.DingDanInterfaces;
import com.dalmenix.hutouben.responsitory.DingDanResponsitory;
import com.dalmenix.hutouben.volley.ICompleteListener;
import com.dalmenix.hutouben.volley.ResultEntity;

import java.util.Observer;

public class DingDanPresenter extends BasePresenter implements DingDanInterfaces<OrderBeans> {

    /**
     * The observer is handed straight to BasePresenter; no request is sent until one of the
     * methods below is called.
     */
    public DingDanPresenter(Observer observer) {
        super(observer);
    }

    /**
     * Event-type keys are the fully qualified class name plus a suffix, e.g. chuangjian_success is
     * "com.dalmenix.hutouben.presenter.DingDanPresenter_chuangjian_success", which keeps them
     * distinct from other presenters' keys. Each request method uses its own _success/_fail pair;
     * these first four serve generateOrder and generateOrderTwo.
     */
    public static final String chuangjian_success = DingDanPresenter.class.getName() + "_chuangjian_success";
    public static final String chuangjian_fail = DingDanPresenter.class.getName() + "_chuangjian_fail";
    public static final String chuangjian_two_success = DingDanPresenter.class.getName() + "_chuangjian_two_success";
    public static final String chuangjian_two_fail = DingDanPresenter.class.getName() + "_chuangjian_two_fail";

    /**
     * Keys for orderQuery and orderDetail results, in that order.
     */
    public static final String daingdan_query_success = DingDanPresenter.class.getName() + "_daingdan_query_success";
    public static final String daingdan_query_fail = DingDanPresenter.class.getName() + "_daingdan_query_fail";
    public static final String daingdan_xiangqing_success = DingDanPresenter.class.getName() + "_daingdan_xiangqing_success";
    public static final String daingdan_xiangqing_fail = DingDanPresenter.class.getName() + "_daingdan_xiangqing_fail";

    /**
     * Keys for lijiGouMai and chongxinGouMai results, in that order.
     */
    public static final String liji_goumai_success = DingDanPresenter.class.getName() + "_liji_goumai_success";
    public static final String liji_goumai_fail = DingDanPresenter.class.getName() + "_liji_goumai_fail";
    public static final String chongxin_goumai_success = DingDanPresenter.class.getName() + "_chongxin_goumai_success";
    public static final String chongxin_goumai_fail = DingDanPresenter.class.getName() + "_chongxin_goumai_fail";

    /**
     * Keys for WeiXinPay, yueZhiFu, chongZhi and quxiaoZhifu results, in that order.
     */
    public static final String weixin_pay_success = DingDanPresenter.class.getName() + "_weixin_pay_success";
    public static final String weixin_pay_fail = DingDanPresenter.class.getName() + "_weixin_pay_fail";
    public static final String yue_success = DingDanPresenter.class.getName() + "_yue_success";
    public static final String yue_fail = DingDanPresenter.class.getName() + "_yue_fail";
    public static final String chongzhi_success = DingDanPresenter.class.getName() + "_chongzhi_success";
    public static final String chongzhi_fail = DingDanPresenter.class.getName() + "_chongzhi_fail";
    public static final String quxiao_success = DingDanPresenter.class.getName() + "_quxiao_success";
    public static final String quxiao_fail = DingDanPresenter.class.getName() + "_quxiao_fail";


    /**
     * Keys for deleteZhangHao and cardLeiXing results, in that order.
     */
    public static final String delete_zhanghao_success = DingDanPresenter.class.getName() + "_delete_zhanghao_success";
    public static final String delete_zhanghao_fail = DingDanPresenter.class.getName() + "_delete_zhanghao_fail";
    public static final String card_type_success = DingDanPresenter.class.getName() + "_card_type_success";
    public static final String card_type_fail = DingDanPresenter.class.getName() + "_card_type_fail";

    /**
     * Forwards all ten order arguments unchanged, with no checks in this class, and reports the
     * result under chuangjian_success or chuangjian_fail.
     */
    @Override
    public void generateOrder(String s_id, String uid, String ids, String address_id, String del, String note, String score, String bill_type, String bill_title, String bill_code) {
        // A new repository and listener are made per call, so overlapping calls share no listener
        // state here; they still report under the same pair of event types, so an observer can
        // tell them apart only by the payload.
        DingDanInterfaces<OrderBeans> dingdan = new DingDanResponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity data) {
                // The listener sets the tag and event type on the same ResultEntity it received
                // and passes that object on, so observers get the repository's data with these two
                // fields set by the presenter.
                data.setEventTag("success");
                data.setEventType(chuangjian_success);
                // setChanged comes first because notifyObservers, as in java.util.Observable,
                // sends nothing unless the changed flag is set, and it clears the flag after
                // notifying.
                setChanged();
                notifyObservers(data);
            }

            @Override
            public void failure(ResultEntity data) {
                // Failures travel the same notify path as successes; only the "error" tag and the
                // _fail key tell them apart.
                data.setEventTag("error");
                data.setEventType(chuangjian_fail);
                setChanged();
                notifyObservers(data);
            }
        });
        dingdan.generateOrder(s_id, uid, ids, address_id, del, note, score, bill_type, bill_title, bill_code);
    }

    /**
     * Takes the same ten arguments as generateOrder but calls the repository's generateOrderTwo
     * and reports under the chuangjian_two pair, so observers must match those keys for this call.
     */
    @Override
    public void generateOrderTwo(String s_id, String uid, String ids, String address_id, String del, String note, String score, String bill_type, String bill_title, String bill_code) {
        DingDanInterfaces<OrderBeans> dingdan = new DingDanResponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity data) {
                data.setEventTag("success");
                data.setEventType(chuangjian_two_success);
                setChanged();
                notifyObservers(data);
            }

            @Override
            public void failure(ResultEntity data) {
                data.setEventTag("error");
                data.setEventType(chuangjian_two_fail);
                setChanged();
                notifyObservers(data);
            }
        });
        dingdan.generateOrderTwo(s_id, uid, ids, address_id, del, note, score, bill_type, bill_title, bill_code);
    }

    /**
     * page_index and page_size arrive as strings and are forwarded as they are; results come back
     * under daingdan_query_success or daingdan_query_fail.
     */
    @Override
    public void orderQuery(String s_id, String uid, String keyword, String query_status, String page_index, String page_size) {
        DingDanInterfaces<OrderBeans> dingdan = new DingDanResponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity data) {
                data.setEventTag("success");
                data.setEventType(daingdan_query_success);
                setChanged();
                notifyObservers(data);
            }

            @Override
            public void failure(ResultEntity data) {
                data.setEventTag("error");
                data.setEventType(daingdan_query_fail);
                setChanged();
                notifyObservers(data);
            }
        });
        dingdan.orderQuery(s_id, uid, keyword, query_status, page_index, page_size);
    }

    /**
     * Looks up one order by uid and order_code through the repository and reports under the
     * daingdan_xiangqing pair.
     */
    @Override
    public void orderDetail(String uid, String order_code) {
        DingDanInterfaces<OrderBeans> dingdan = new DingDanResponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity data) {
                data.setEventTag("success");
                data.setEventType(daingdan_xiangqing_success);
                setChanged();
                notifyObservers(data);
            }

            @Override
            public void failure(ResultEntity data) {
                data.setEventTag("error");
                data.setEventType(daingdan_xiangqing_fail);
                setChanged();
                notifyObservers(data);
            }
        });
        dingdan.orderDetail(uid, order_code);
    }

    /**
     * Passes the sku id, count, address and note straight to the repository's lijiGouMai; count
     * stays a string and is not checked here. The outcome is reported under the liji_goumai pair.
     */
    @Override
    public void lijiGouMai(String s_id, String uid, String sku_pkid, String count, String address_id, String note) {
        DingDanInterfaces<OrderBeans> dingdan = new DingDanResponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity data) {
                data.setEventTag("success");
                data.setEventType(liji_goumai_success);
                setChanged();
                notifyObservers(data);
            }

            @Override
            public void failure(ResultEntity data) {
                data.setEventTag("error");
                data.setEventType(liji_goumai_fail);
                setChanged();
                notifyObservers(data);
            }
        });
        dingdan.lijiGouMai(s_id, uid, sku_pkid, count, address_id, note);
    }

    /**
     * Sends an existing order_code through the repository's chongxinGouMai and reports under the
     * chongxin_goumai pair.
     */
    @Override
    public void chongxinGouMai(String s_id, String uid, String order_code) {
        DingDanInterfaces<OrderBeans> dingdan = new DingDanResponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity data) {
                data.setEventTag("success");
                data.setEventType(chongxin_goumai_success);
                setChanged();
                notifyObservers(data);
            }

            @Override
            public void failure(ResultEntity data) {
                data.setEventTag("error");
                data.setEventType(chongxin_goumai_fail);
                setChanged();
                notifyObservers(data);
            }
        });
        dingdan.chongxinGouMai(s_id, uid, order_code);
    }

    /**
     * Forwards uid and pay_code to the repository's yueZhiFu; the result keys are yue_success and
     * yue_fail.
     */
    @Override
    public void yueZhiFu(String uid, String pay_code) {
        DingDanInterfaces<OrderBeans> dingdan = new DingDanResponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity data) {
                data.setEventTag("success");
                data.setEventType(yue_success);
                setChanged();
                notifyObservers(data);
            }

            @Override
            public void failure(ResultEntity data) {
                data.setEventTag("error");
                data.setEventType(yue_fail);
                setChanged();
                notifyObservers(data);
            }
        });
        dingdan.yueZhiFu(uid, pay_code);
    }

    /**
     * Unlike yueZhiFu, this takes only pay_code with no uid; it reports under weixin_pay_success
     * or weixin_pay_fail.
     */
    @Override
    public void WeiXinPay(String pay_code) {
        DingDanInterfaces<OrderBeans> dingdan = new DingDanResponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity data) {
                data.setEventTag("success");
                data.setEventType(weixin_pay_success);
                setChanged();
                notifyObservers(data);
            }

            @Override
            public void failure(ResultEntity data) {
                data.setEventTag("error");
                data.setEventType(weixin_pay_fail);
                setChanged();
                notifyObservers(data);
            }
        });
        dingdan.WeiXinPay(pay_code);
    }

    /**
     * The money amount is forwarded as a string with no parsing or range check in this class; the
     * keys are chongzhi_success and chongzhi_fail.
     */
    @Override
    public void chongZhi(String uid, String money) {
        DingDanInterfaces<OrderBeans> dingdan = new DingDanResponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity data) {
                data.setEventTag("success");
                data.setEventType(chongzhi_success);
                setChanged();
                notifyObservers(data);
            }

            @Override
            public void failure(ResultEntity data) {
                data.setEventTag("error");
                data.setEventType(chongzhi_fail);
                setChanged();
                notifyObservers(data);
            }
        });
        dingdan.chongZhi(uid, money);
    }

    /**
     * Forwards uid and id to the repository's quxiaoZhifu and reports under quxiao_success or
     * quxiao_fail.
     */
    @Override
    public void quxiaoZhifu(String uid, String id) {
        DingDanInterfaces<OrderBeans> dingdan = new DingDanResponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity data) {
                data.setEventTag("success");
                data.setEventType(quxiao_success);
                setChanged();
                notifyObservers(data);
            }

            @Override
            public void failure(ResultEntity data) {
                data.setEventTag("error");
                data.setEventType(quxiao_fail);
                setChanged();
                notifyObservers(data);
            }
        });
        dingdan.quxiaoZhifu(uid, id);
    }

    /**
     * Forwards uid and id to the repository's deleteZhangHao and reports under
     * delete_zhanghao_success or delete_zhanghao_fail.
     */
    @Override
    public void deleteZhangHao(String uid, String id) {
        DingDanInterfaces<OrderBeans> dingdan = new DingDanResponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity data) {
                data.setEventTag("success");
                data.setEventType(delete_zhanghao_success);
                setChanged();
                notifyObservers(data);
            }

            @Override
            public void failure(ResultEntity data) {
                data.setEventTag("error");
                data.setEventType(delete_zhanghao_fail);
                setChanged();
                notifyObservers(data);
            }
        });
        dingdan.deleteZhangHao(uid, id);
    }

    /**
     * Takes a single bank_no string, forwards it to cardLeiXing and reports under
     * card_type_success or card_type_fail.
     */
    @Override
    public void cardLeiXing(String bank_no) {
        DingDanInterfaces<OrderBeans> dingdan = new DingDanResponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity data) {
                data.setEventTag("success");
                data.setEventType(card_type_success);
                setChanged();
                notifyObservers(data);
            }

            @Override
            public void failure(ResultEntity data) {
                data.setEventTag("error");
                data.setEventType(card_type_fail);
                setChanged();
                notifyObservers(data);
            }
        });
        dingdan.cardLeiXing(bank_no);
    }


}

/*
 * Relays five kinds of goods queries to a new ShopMallSearch repository and republishes each reply
 * to observers. Each method builds the repository around an anonymous ICompleteListener and then
 * calls the repository method of the same name with its arguments unchanged. When the request
 * completes, the listener stamps the ResultEntity with the tag "success" or "error" and one of the
 * paired event-type constants, then calls setChanged and notifyObservers. Nothing is returned to
 * the caller and no state is kept between calls, so observers pick out replies by event type
 * alone.
 */
package com.dalmenix.hutouben.presenter;

import com.dalmenix.hutouben.bean.GoodsModel;
import com.dalmenix.hutouben.interfaces.IShopMallSearch;
import com.dalmenix.hutouben.responsitory.ShopMallSearch;
import com.dalmenix.hutouben.volley.ICompleteListener;
import com.dalmenix.hutouben.volley.ResultEntity;

import java.util.Observer;

/**
 *  自定义逻辑控制器
 */
public class ShopMallSearchPresenter extends BasePresenter implements IShopMallSearch<GoodsModel> {

    /**
     * Each key is this class's fully qualified name plus a suffix, so Serach_success ends in
     * "_Serach_success"; the Serach pair answers shangPinList.
     */
    public static final String Serach_success = ShopMallSearchPresenter.class.getName() + "_Serach_success";
    public static final String Serach_fail = ShopMallSearchPresenter.class.getName() + "_Serach_fail";

    /**
     * The mall_sousuo pair answers getMallSouSuo.
     */
    public static final String mall_sousuo_success = ShopMallSearchPresenter.class.getName() + "_mall_sousuo_success";
    public static final String mall_sousuo_fail = ShopMallSearchPresenter.class.getName() + "_mall_sousuo_fail";

    /**
     * The pay_fangshi pair answers payFangShi, the only query sent without parameters.
     */
    public static final String pay_fangshi_success = ShopMallSearchPresenter.class.getName() + "_pay_fangshi_success";
    public static final String pay_fangshi_fail = ShopMallSearchPresenter.class.getName() + "_pay_fangshi_fail";

    /**
     * The mall_xq pair answers mallXiangQing.
     */
    public static final String mall_xq_success = ShopMallSearchPresenter.class.getName() + "_mall_xq_success";
    public static final String mall_xq_fail = ShopMallSearchPresenter.class.getName() + "_mall_xq_fail";

    /**
     * The leimu pair answers LeiMuQuery.
     */
    public static final String leimu_success = ShopMallSearchPresenter.class.getName() + "_leimu_success";
    public static final String leimu_fail = ShopMallSearchPresenter.class.getName() + "_leimu_fail";

    /**
     * Only the Observer is handed to BasePresenter; no repository is held, since each query builds
     * its own.
     */
    public ShopMallSearchPresenter(Observer o) {
        super(o);
    }

    @Override
    public void shangPinList(String page_index,String page_size,String cate_id,String prop_id,String order,String keyword,String l_price,String r_price) {

        // The paging and filter values are all strings passed verbatim, with no defaults filled
        // in, so a null or empty value reaches the repository as given.
        IShopMallSearch<GoodsModel> shopsearch = new ShopMallSearch(new ICompleteListener() {
            @Override
            public void success(ResultEntity result) {
                // Replies to every query share the tags "success" and "error", so the event type
                // set next is what marks this one as a search-list reply.
                result.setEventTag("success");
                result.setEventType(Serach_success);
                // setChanged()及notifyObservers()将通知Observer objects参数为result
                setChanged();
                // setChanged must precede notifyObservers, or the Observable-style notification is
                // skipped and the reply is lost silently.
                notifyObservers(result);
            }

            @Override
            public void failure(ResultEntity result) {
                // A failed request is reported through the same notify path, tagged "error",
                // rather than thrown.
                result.setEventTag("error");
                result.setEventType(Serach_fail);
                // setChanged()及notifyObservers()将通知Observer objects参数为result
                setChanged();
                notifyObservers(result);
            }
        });
        // The arguments go out in the same order they were received; the caller gets the result
        // only via Serach_success or Serach_fail.
        shopsearch.shangPinList(page_index,page_size,cate_id,prop_id,order,keyword,l_price,r_price);
    }

    @Override
    public void getMallSouSuo(String keyword) {

        // A single keyword is forwarded unchanged and the reply is reported under the mall_sousuo
        // pair.
        IShopMallSearch<GoodsModel> shopsearch = new ShopMallSearch(new ICompleteListener() {
            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(mall_sousuo_success);
                // setChanged()及notifyObservers()将通知Observer objects参数为result
                setChanged();
                notifyObservers(result);
            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(mall_sousuo_fail);
                // setChanged()及notifyObservers()将通知Observer objects参数为result
                setChanged();
                notifyObservers(result);
            }
        });
        shopsearch.getMallSouSuo(keyword);
    }

    @Override
    public void payFangShi() {

        // No input is needed; the reply is reported under the pay_fangshi pair.
        IShopMallSearch<GoodsModel> shopsearch = new ShopMallSearch(new ICompleteListener() {
            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(pay_fangshi_success);
                // setChanged()及notifyObservers()将通知Observer objects参数为result
                setChanged();
                notifyObservers(result);
            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(pay_fangshi_fail);
                // setChanged()及notifyObservers()将通知Observer objects参数为result
                setChanged();
                notifyObservers(result);
            }
        });
        shopsearch.payFangShi();
    }

    @Override
    public void mallXiangQing(String id) {

        // The id is forwarded unchanged and the reply is reported under the mall_xq pair.
        IShopMallSearch<GoodsModel> shopsearch = new ShopMallSearch(new ICompleteListener() {
            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(mall_xq_success);
                // setChanged()及notifyObservers()将通知Observer objects参数为result
                setChanged();
                notifyObservers(result);
            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(mall_xq_fail);
                // setChanged()及notifyObservers()将通知Observer objects参数为result
                setChanged();
                notifyObservers(result);
            }
        });
        shopsearch.mallXiangQing(id);
    }

    @Override
    public void LeiMuQuery(String cate_id) {

        // The cate_id is forwarded unchanged and the reply is reported under the leimu pair.
        IShopMallSearch<GoodsModel> shopsearch = new ShopMallSearch(new ICompleteListener() {
            @Override
            public void success(ResultEntity result) {
                result.setEventTag("success");
                result.setEventType(leimu_success);
                // setChanged()及notifyObservers()将通知Observer objects参数为result
                setChanged();
                notifyObservers(result);
            }

            @Override
            public void failure(ResultEntity result) {
                result.setEventTag("error");
                result.setEventType(leimu_fail);
                // setChanged()及notifyObservers()将通知Observer objects参数为result
                setChanged();
                notifyObservers(result);
            }
        });
        // As with the other queries, this returns nothing and the result reaches observers only
        // through the notification.
        shopsearch.LeiMuQuery(cate_id);
    }
}

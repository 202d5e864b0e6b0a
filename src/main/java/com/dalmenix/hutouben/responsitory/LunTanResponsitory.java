/*
 * Sends the forum and daily sign-in requests: the index page, post lists and details, reply pages,
 * posting, forwarding, likes, deletions, and signing in with its state. Each method makes its own
 * TypeToken for the answer and its own HashMap of parameters. It then passes the API name, APIKEY,
 * map and type to a ByJsonRequest.Builder whose success and error wrappers both hold
 * getListener(). Paging and id values arrive as int in some methods and as String in others, and
 * go into the map as Integer or String to match. Nothing is kept between calls beyond the
 * listener.
 */
package com.dalmenix.hutouben.responsitory;

import com.google.gson.reflect.TypeToken;
import com.dalmenix.hutouben.bean.HuiFuBean;
import com.dalmenix.hutouben.bean.HuiFuTwoBean;
import com.dalmenix.hutouben.bean.LuntanIndexPageBean;
import com.dalmenix.hutouben.bean.PersonDataBean;
import com.dalmenix.hutouben.bean.SignInShowBean;
import com.dalmenix.hutouben.bean.TopicDetailBean;
import com.dalmenix.hutouben.bean.TopicListlBean;
import com.dalmenix.hutouben.interfaces.ILunTanInterface;
import com.dalmenix.hutouben.volley.BaseErrorListener;
import com.dalmenix.hutouben.volley.BaseNetRepository;
import com.dalmenix.hutouben.volley.BaseSuccessReqListener;
import com.dalmenix.hutouben.volley.ByJsonRequest;
import com.dalmenix.hutouben.volley.ICompleteListener;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Forum and sign-in requests. Each method sends one request; the parsed result and any error both
 * reach the listener from getListener(). Every call here passes version APIKEY.
 */
public class LunTanResponsitory extends BaseNetRepository implements ILunTanInterface<PersonDataBean> {

    /**
     * Hands the listener to BaseNetRepository, and getListener() reads it back in each request.
     */
    public LunTanResponsitory(ICompleteListener listener) {
        super(listener);
    }

    /**
     * Same text as the APIKEY of the other repositories, but a separate constant. It is the second
     * builder argument in every call here.
     */
    public static final String APIKEY = "100";
    /**
     * API names, the first builder argument. A constant's name does not always spell its text;
     * SignToday holds "By_Sign_in".
     */
    public static final String TopicIndex = "By_Topic_index";
    public static final String TopicList = "By_Topic_list";
    public static final String TopicDetail = "By_Topic_detail";
    public static final String TopicAdd = "By_Topic_add";
    public static final String TopicRepeat = "By_Topic_repeat";
    public static final String TopicLike = "By_Topic_like";
    public static final String TopicDel = "By_Topic_del";
    public static final String TopicMy = "By_Topic_my";
    public static final String ReplyList = "By_Reply_list";
    public static final String ReplyDetail = "By_Reply_detail";
    public static final String ReplyAdd = "By_Reply_add";
    public static final String ReplyDel = "By_Reply_del";
    public static final String SignToday = "By_Sign_in";
    public static final String SignShow = "By_Sign_show";

    /**
     * 论坛首页: banners and the top posts; size is how many top posts.
     */
    @Override
    public void indexPage(int size, String uid) {
        // size is an int, boxed to Integer in the map, so size 3 asks for three top posts along
        // with the banners.
        Type Type = new TypeToken<LuntanIndexPageBean>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("size", size);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(TopicIndex, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    /**
     * One page of posts, first page 1. page_index and page_size go out as JSON numbers.
     */
    @Override
    public void topicList(int page_index, int page_size, String uid, String keyword) {
        // TopicListlBean is also what myTieZi parses into, so both post lists share one result
        // type.
        Type Type = new TypeToken<TopicListlBean>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("page_index", page_index);
        map.put("page_size", page_size);
        map.put("uid", uid);
        // With page_size 10, page_index 2 asks for posts eleven to twenty.
        map.put("keyword", keyword);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(TopicList, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    /**
     * 帖子详情 as seen by uid ("" when nobody is logged in).
     */
    @Override
    public void topicDetail(int id, String uid) {
        // id is an int post id, boxed to Integer. uid is always put, so the key is present even
        // when its value is "".
        Type Type = new TypeToken<TopicDetailBean>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("uid", uid);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(TopicDetail, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    /**
     * One page of the replies to the post pid.
     */
    @Override
    public void topicHuiFuList(String uid, String pid, String rid, int page_index, int page_size) {
        // Parsed into HuiFuBean. topicHuiFuListTwo sends the same five keys under ReplyDetail and
        // parses into HuiFuTwoBean, so only the API name and the type tell the two calls apart.
        Type Type = new TypeToken<HuiFuBean>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("pid", pid);
        map.put("rid", rid);
        map.put("page_index", page_index);
        map.put("page_size", page_size);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(ReplyList, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    /**
     * The reply rid of the post pid, with one page of the replies made to it.
     */
    @Override
    public void topicHuiFuListTwo(String uid, String pid, String rid, int page_index, int page_size) {
        // With page_index 1 the answer holds the reply rid and the first page_size replies made to
        // it.
        Type Type = new TypeToken<HuiFuTwoBean>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("pid", pid);
        map.put("rid", rid);
        map.put("page_index", page_index);
        map.put("page_size", page_size);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(ReplyDetail, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    /**
     * 签到 for today.
     */
    @Override
    public void SignIn(String uid) {
        // Only uid is sent; no day is passed from here. The answer is read as a String.
        Type Type = new TypeToken<String>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(SignToday, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    /**
     * 签到 state: whether uid signed in today, and the days signed.
     */
    @Override
    public void SignInShow(String uid) {
        // Parsed into SignInShowBean, unlike SignIn, whose answer is read as a String.
        Type Type = new TypeToken<SignInShowBean>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(SignShow, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    /**
     * 回复: rid "" replies to the post pid itself, otherwise to the reply rid written by to_uid.
     */
    @Override
    public void huifuTieZi(String uid, String pid, String rid, String to_uid, String content, String img, String app) {
        // All seven keys are always put. A reply to the post itself still sends rid, as "", and
        // to_uid; img and app go exactly as given.
        Type Type = new TypeToken<String>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("pid", pid);
        map.put("rid", rid);
        map.put("to_uid", to_uid);
        map.put("content", content);
        map.put("img", img);
        map.put("app", app);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(ReplyAdd, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    /**
     * 转发 the post repeat_id with a comment.
     */
    @Override
    public void zhuanfaTieZi(String uid, String content, String reply_limit, String repeat_id, String app) {
        // Five String keys. repeat_id names the post being forwarded, and reply_limit is a String
        // here, as in fatie.
        Type Type = new TypeToken<String>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("content", content);
        map.put("reply_limit", reply_limit);
        map.put("repeat_id", repeat_id);
        map.put("app", app);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(TopicRepeat, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    /**
     * 发帖; img holds the uploaded picture ids joined by commas, or "".
     */
    @Override
    public void fatie(String uid, String title, String content, String img, String reply_limit, String top, String app) {
        // Seven String keys. With two uploaded pictures img is, for example, "31,32"; with none it
        // is "". top and reply_limit go as the caller's strings.
        Type Type = new TypeToken<String>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("title", title);
        map.put("content", content);
        map.put("img", img);
        map.put("reply_limit", reply_limit);
        map.put("top", top);
        map.put("app", app);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(TopicAdd, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    /**
     * 点赞 the post pid (rid "") or its reply rid.
     */
    @Override
    public void dianzan(String uid, String pid, String rid) {
        // Sent under TopicLike for both posts and replies; there is no separate API name for
        // liking a reply.
        Type Type = new TypeToken<String>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("pid", pid);
        map.put("rid", rid);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(TopicLike, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    /**
     * 删除 one of uid's posts.
     */
    @Override
    public void deleteTieZi(String uid, String pid) {
        // pid is a String here, while topicDetail takes the post id as an int.
        Type Type = new TypeToken<String>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("pid", pid);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(TopicDel, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    /**
     * 删除 one of uid's replies; rid goes out as a JSON number.
     */
    @Override
    public void deleteMyHuiFu(String uid, int rid) {
        // rid is an int here, though huifuTieZi and dianzan take rid as a String. The map
        // therefore holds the Integer 57, not the text "57".
        Type Type = new TypeToken<String>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("rid", rid);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(ReplyDel, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }

    /**
     * One page of uid's own posts.
     */
    @Override
    public void myTieZi(String uid, int page_index, int page_size) {
        // Paged like topicList, but with no keyword and sent under TopicMy.
        Type Type = new TypeToken<TopicListlBean>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("page_index", page_index);
        map.put("page_size", page_size);
        new ByJsonRequest.Builder().setTypeVerParamsAndReturnClass(TopicMy, APIKEY, map, Type)
                .requestListener(new BaseSuccessReqListener(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }
}

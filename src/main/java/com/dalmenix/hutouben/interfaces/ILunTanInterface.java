/*
 * Declares calls over topics and replies. Paging uses int page_index and page_size, ids are
 * strings except topicDetail's id and deleteMyHuiFu's rid, and every method returns void.
 */
package com.dalmenix.hutouben.interfaces;

/**
 * PersonDataBean is a type variable here, not the class of that name.
 */
public interface ILunTanInterface<PersonDataBean> {
    void indexPage(int size, String uid);
    /**
     * page_index and page_size are ints, so they go out as JSON numbers.
     */
    void topicList(int page_index, int page_size, String uid, String keyword);
    void topicDetail(int id, String uid);
    void topicHuiFuList(String uid, String pid, String rid, int page_index, int page_size);
    /**
     * Same parameters, in the same order, as topicHuiFuList.
     */
    void topicHuiFuListTwo(String uid, String pid, String rid, int page_index, int page_size);
    void SignIn(String uid);
    void SignInShow(String uid);

    /**
     * huifuTieZi, zhuanfaTieZi and fatie all take their text and options as strings and end with
     * an app string.
     */
    void huifuTieZi(String uid, String pid, String rid, String to_uid, String content, String img, String app);

    void zhuanfaTieZi(String uid, String content, String reply_limit, String repeat_id, String app);

    void fatie(String uid, String title, String content, String img, String reply_limit, String top, String app);

    void dianzan(String uid, String pid, String rid);

    void deleteTieZi(String uid, String pid);

    /**
     * rid is an int, unlike pid in deleteTieZi.
     */
    void deleteMyHuiFu(String uid, int rid);

    void myTieZi(String uid, int page_index, int page_size);


}

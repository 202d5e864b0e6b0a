package com.dalmenix.hutouben.interfaces;

/**
 * PersonDataBean is a type parameter here, not a class.
 */
public interface ILunTanInterface<PersonDataBean> {
    void indexPage(int page,String USER_ID);
    /**
     * currentPage is an int, while pageIndex is a String.
     */
    void topicList(int cateId, int currentPage, String pageIndex, String pageSize);
    void topicDetail(int topicId, String token);
    void topicHuiFuList(String topicId, String userId, String type, int page, int pageSize);
    /**
     * This has the same signature as topicHuiFuList.
     */
    void topicHuiFuListTwo(String topicId, String userId, String type,  int page, int pageSize);
    void SignIn(String json);
    void SignInShow(String json);

    void huifuTieZi(String json, String token, String topicId, String userId, String username, String content, String goals);

    void zhuanfaTieZi(String title, String content, String cateId, String userId, String username);

    void fatie(String title, String content, String cateId, String userId, String username, String imgs, String token);

    void dianzan(String id, String vote, String type);

    void deleteTieZi(String USER_ID, String topicId);

    /**
     * postId is an int, unlike topicId in deleteTieZi.
     */
    void deleteMyHuiFu(String USER_ID, int postId);

    void myTieZi(String userId, int page, int pageSize);


}

/*
 * Base for network repositories: holds the business callback listener, set through the constructor
 * or setListener, and shares the success code "0" and a debug tag with subclasses.
 */
package com.dalmenix.hutouben.volley;

public class BaseNetRepository extends BaseRepository {
    /**
     * 业务成功码 0
     */
    public static String SUCCESS = "0";
    /**
     * 调试标记
     */
    protected static String tag = "dalmenix";
    /**
     * 业务回调接口监听者
     */
    private ICompleteListener listener;

    public BaseNetRepository() {
    }

    public BaseNetRepository(ICompleteListener listener) {
        this.setListener(listener);
    }

    public ICompleteListener getListener() {
        return listener;
    }

    public void setListener(ICompleteListener listener) {
        this.listener = listener;
    }
}

package com.dalmenix.hutouben.util;

/**
 * Addresses and keys shared by the screens. The app's server is set by the system property
 * "hutouben.server" (its origin, e.g. http://localhost:8080): ByJsonRequest, MultipartRequest and
 * XImageLoader send every request there, in place of the hosts that the code names.
 */
public class Const {
    public static final String SERVER = System.getProperty("hutouben.server", "http://localhost:8080");
    /** ByJsonRequest posts every By_… call here. */
    public static final String API_URL = SERVER + "/public/index.php/api/index";
    /** 用户协议 */
    public static final String xieyiUrl = SERVER + "/public/index.php/Webview/index/xieyi";
    /** 帮助中心 */
    public static final String helpUrl = SERVER + "/public/index.php/Webview/index/help";
    /** 所选城市的区县及其编码 */
    public static final String SELECT_AREA = "select_area";
    public static final String SELECT_AREA_CODE = "select_area_code";

    /**
     * The same address on the app's server: the scheme and host of an http(s) url give way to
     * SERVER, the path and query stay; any other url (a local file) stays as it is.
     */
    public static String atServer(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return SERVER + (path < 0 ? "" : url.substring(path));
    }
}

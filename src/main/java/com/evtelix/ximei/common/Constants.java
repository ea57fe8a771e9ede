package com.evtelix.ximei.common;

/** App-wide addresses: the API base URL (system property ximei.api.url) and the H5 pages it serves. */
public class Constants {
    public static final String API_BASE_URL = System.getProperty("ximei.api.url", "http://127.0.0.1:8686/");
    public static final String H5_QA = API_BASE_URL + "h5/qa.html";
    public static final String H5_AGREEMENT = API_BASE_URL + "h5/agreement.html";
    public static final String H5_PRIVACY = API_BASE_URL + "h5/privacy.html";
    public static final String H5_JOIN_US = API_BASE_URL + "h5/join_us.html";
    public static final String QQ_CUSTOMER_SERVICE = "mqqwpa://im/chat?chat_type=wpa&uin=10000";
}

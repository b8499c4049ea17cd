package com.example.ymjyb.net;

/**
 * The backend's addresses: one base address (a setting, the system property "ymjyb.base", by
 * default the backend on this machine) with the service of each request.
 */
public class CallUrls {
    public static String INDEXDATA;
    public static String HOTLIST;
    public static String CHECK_IF_APPLY;
    public static String BASIC_CONFIG2;

    static {
        setBaseUrl(System.getProperty("ymjyb.base", "http://127.0.0.1:8866/"));
    }

    public static void setBaseUrl(String base) {
        INDEXDATA = base + "?service=Index.getIndexData";
        HOTLIST = base + "?service=Prod.gethotList";
        CHECK_IF_APPLY = base + "?service=Apply.checkifapply";
        BASIC_CONFIG2 = base + "?service=Apply.getBasicConfig";
    }
}

/*
 * Holds app-wide settings as static fields: two stream addresses, fixed web, ad banner and social
 * profile addresses, and a banner display flag.
 */
package com.ixvalor.utils;

public class Config {

    /**
     * Not final, so any class can reassign it at runtime.
     */
    public static String RADIO_STREAM_URL = "";
    public static String VIDEO_STREAM_URL = "";
    public static final String WEB_LINK = "https://streaming-vendor.example/streaming/station/saludos.php";

    public static final String AD_BANNER_URL = "https://streaming-vendor.example/station/station.png";
    public static final String AD_BANNER_CLICK_URL = "https://streaming-vendor.example";
    public static final String FACEBOOK_URL = "https://facebook.example/station";
    public static final String TWITTER_URL = "https://twitter.example/station";
    public static final String INSTAGRAM_URL = "https://instagram.example/station";
    /**
     * Starts true and is not final, so it can be changed at runtime.
     */
    public static boolean isAdBannerShow = true;

}

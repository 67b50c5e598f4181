/*
 * Holds fixed endpoint and key constants for the ad and statistics SDK; DOUMENG_URL_UUID is built
 * by appending a path to DOUMENG_URL_CONFIG.
 */
package com.weltavel.sdk.utils;

public class Config {

    /**
     * This is an instance field, not a static one, so reading it needs a Config object.
     */
    public final int INIT_SUCCESS = 0;
    public static final String DOUMENG_URL_CONFIG = "http://ads-config.example/ads";
    public static final String DOUMENG_URL_UUID = DOUMENG_URL_CONFIG + "/getDeviceId";
    public static final String KEY_AES = "YOUR_16_CHAR_KEY";

    public static final String URL_HEAD = "http://stat-api.example/api/V1/";
    public static final String INIT_URL = "init/player";
    public static final String ADINIT_URL = "advert/initAd";

}

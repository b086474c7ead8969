package com.tortenex.tinker.wrapper.net.parse;

/**
 * @description: 服务器地址集合
 */
public class Urls {

    public static final String testUrl = "http://staging.hotfix.example";
    public static final String releaseUrl = "http://hotfix.example";

    public static String currentUrl = testUrl;

}

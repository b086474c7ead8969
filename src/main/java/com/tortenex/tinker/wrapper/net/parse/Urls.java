/*
 * Holds the staging and release patch server base URLs and the one currently in use.
 */
package com.tortenex.tinker.wrapper.net.parse;

/**
 * @description: 服务器地址集合
 */
public class Urls {

    /**
     * currentUrl is a non-final static, so assigning to it at runtime replaces the property or
     * release default.
     */
    public static final String testUrl = "http://staging.hotfix.example";
    public static final String releaseUrl = "http://hotfix.example";

    /**
     * 当前使用的补丁服务，可由系统属性 hotfix.host 指向别处（例如本机服务）
     */
    public static String currentUrl = System.getProperty("hotfix.host", releaseUrl);

}

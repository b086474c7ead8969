package com.galmeto.base;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.galmeto.base";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String buglyAppId = "YOUR_BUGLY_APP_ID";
  public static final int appId = 126;
  public static final String wxAppId = "YOUR_WX_APP_ID";
  public static final String wxAppSecret = "YOUR_WX_APP_SECRET";
  public static final String wbAppKey = "YOUR_WB_APP_KEY";
  public static final String wbAppSecret = "YOUR_WB_APP_SECRET";
  public static final String qqAppId = "YOUR_QQ_APP_ID";
  public static final String qqAppKey = "YOUR_QQ_APP_KEY";
  public static final String shanyanAppId = "YOUR_SHANYAN_APP_ID";
  public static final String shanyanAppkey = "YOUR_SHANYAN_APP_KEY";
  public static final String umengAppKey = "YOUR_UMENG_APP_KEY";
  public static final String zckey = "YOUR_ZC_KEY";
  public static final String zcgroupId = "YOUR_ZC_GROUP_ID";
  public static final String tingyunAppkey = "YOUR_TINGYUN_APP_KEY";
}

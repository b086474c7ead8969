/*
 * Defines string constants used as event keys. Every value equals its constant's name except
 * DAILY_DRAW, whose value is mixed-case "DailyDraw", so matching code must compare against the
 * constant and not against its name.
 */
package com.galmeto.base.event;

public class EventConstants {
    public static final String GAME_RUNNING = "GAME_RUNNING";
    public static final String GAME_END = "GAME_END";
    public static final String OPEN_SERVICE = "OPEN_SERVICE";
    /**
     * 关闭web
     */
    public static final String CLOSE_WEB = "CLOSE_WEB";
    public static final String START_REFRESH_LIVE = "START_REFRESH_LIVE";
    /**
     * 关闭游戏对话框
     */
    public static final String CLOSE_GAME_DIALOG = "CLOSE_GAME_DIALOG";
    /**
     * 开启VIP
     */
    public static final String OPEN_VIP = "OPEN_VIP";
    /**
     * 开启充值
     */
    public static final String OPEN_RECHARGE = "OPEN_RECHARGE";
    public static final String MAIL_SKIPSENDVIEW = "MAIL_SKIPSENDVIEW";
    public static final String DAILY_DRAW = "DailyDraw";
    public static final String MAOTAI_SELECT_GIFT = "MAOTAI_SELECT_GIFT";

}

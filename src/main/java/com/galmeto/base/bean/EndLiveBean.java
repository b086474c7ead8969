/*
 * Holds the summary values for one ended broadcast: two durations as longs, the earnings and the
 * follow, share and speaker counts as Strings, and an int flag. Fields start at 0 or null and
 * change only through their setters; nothing here parses or checks a value.
 */
package com.galmeto.base.bean;

/**
 * @Desc 下播数据对象
 */
public class EndLiveBean {
    /**
     * time_span : 0分钟
     * today_time_span : 3分钟
     * gain_shell :
     * follow_cnt : 1
     * share_cnt : 0
     * say_cnt : 0
     */

    private long time_span; // 本次直播时长
    private long today_time_span; // 今日直播时长
    private String gain_shell;// 本次收益
    private String follow_cnt; // 关注人数
    private String share_cnt;// 分享人数
    private String say_cnt;// 发言人数

    /**
     * Kept as an int rather than a boolean, so callers compare it against a number themselves; it
     * is 0 until set.
     */
    private int is_secret;

    public int getIs_secret() {
        return is_secret;
    }

    public void setIs_secret(int is_secret) {
        this.is_secret = is_secret;
    }

    public long getTime_span() {
        return time_span;
    }

    public void setTime_span(long time_span) {
        this.time_span = time_span;
    }

    public long getToday_time_span() {
        return today_time_span;
    }

    public void setToday_time_span(long today_time_span) {
        this.today_time_span = today_time_span;
    }

    public String getGain_shell() {
        return gain_shell;
    }

    public void setGain_shell(String gain_shell) {
        this.gain_shell = gain_shell;
    }

    public String getFollow_cnt() {
        return follow_cnt;
    }

    public void setFollow_cnt(String follow_cnt) {
        this.follow_cnt = follow_cnt;
    }

    public String getShare_cnt() {
        return share_cnt;
    }

    public void setShare_cnt(String share_cnt) {
        this.share_cnt = share_cnt;
    }

    public String getSay_cnt() {
        return say_cnt;
    }

    public void setSay_cnt(String say_cnt) {
        this.say_cnt = say_cnt;
    }


}

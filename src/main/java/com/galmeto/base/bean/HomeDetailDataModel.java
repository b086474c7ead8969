/*
 * Holds six sections of live-stream statistics for a detail screen, each a nested bean of plain
 * getters and setters reached through one field of the outer model. Three sections (gifts, chat,
 * follows) share one layout: a String figure, an int average, a title and a list of help strings.
 * The live-time section has three String times and a title. The income section has five String
 * figures. The outer class implements Parcelable and its CREATOR builds instances through the
 * Parcel constructor; the nested beans are not Parcelable. Any section that was never set stays
 * null, so callers should check each getter's result before using it.
 */
package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HomeDetailDataModel implements Parcelable {


    /**
     * 平均每日开播时间
     */
    private LiveDataBean live_data;
    /**
     * 直播的观看人数
     */
    private WatchDataBean watch_data;
    /**
     * 送礼礼物
     */
    private SendGiftDataBean send_gift_data;
    /**
     * 用户聊天情况
     */
    private ChatUserDataBean chat_user_data;
    /**
     * 关注人数
     */
    private FollowUserDataBean follow_user_data;
    /**
     * Income section, the only section field without a description above it; like the others it is
     * null until setLive_income_data is called.
     */
    private LiveIncomeDataBean live_income_data;

    protected HomeDetailDataModel(Parcel in) {
    }

    /**
     * Android uses this CREATOR to rebuild instances from a Parcel and to allocate typed arrays;
     * newArray returns an array of the requested size whose slots are all null.
     */
    public static final Creator<HomeDetailDataModel> CREATOR = new Creator<HomeDetailDataModel>() {
        @Override
        public HomeDetailDataModel createFromParcel(Parcel in) {
            return new HomeDetailDataModel(in);
        }

        @Override
        public HomeDetailDataModel[] newArray(int size) {
            return new HomeDetailDataModel[size];
        }
    };

    public LiveDataBean getLive_data() {
        return live_data;
    }

    public void setLive_data(LiveDataBean live_data) {
        this.live_data = live_data;
    }

    public WatchDataBean getWatch_data() {
        return watch_data;
    }

    public void setWatch_data(WatchDataBean watch_data) {
        this.watch_data = watch_data;
    }

    public SendGiftDataBean getSend_gift_data() {
        return send_gift_data;
    }

    public void setSend_gift_data(SendGiftDataBean send_gift_data) {
        this.send_gift_data = send_gift_data;
    }

    public ChatUserDataBean getChat_user_data() {
        return chat_user_data;
    }

    public void setChat_user_data(ChatUserDataBean chat_user_data) {
        this.chat_user_data = chat_user_data;
    }

    public FollowUserDataBean getFollow_user_data() {
        return follow_user_data;
    }

    public void setFollow_user_data(FollowUserDataBean follow_user_data) {
        this.follow_user_data = follow_user_data;
    }

    public LiveIncomeDataBean getLive_income_data() {
        return live_income_data;
    }

    public void setLive_income_data(LiveIncomeDataBean live_income_data) {
        this.live_income_data = live_income_data;
    }

    /**
     * Returning 0 declares that the parcelled contents include no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * Live-time section whose times are all Strings, so a caller that compares or adds them must
     * parse them first, and a non-numeric value reaches the caller unchanged.
     */
    public static class LiveDataBean {

        private String total_live_time;
        private String sys_average_live_time;
        /**
         * Stored as given rather than computed here; nothing in this class derives it from
         * total_live_time and sys_average_live_time, so it can disagree with them.
         */
        private String diff_average_live_time;
        private String title;

        public String getTotal_live_time() {
            return total_live_time;
        }

        public void setTotal_live_time(String total_live_time) {
            this.total_live_time = total_live_time;
        }

        public String getSys_average_live_time() {
            return sys_average_live_time;
        }

        public void setSys_average_live_time(String sys_average_live_time) {
            this.sys_average_live_time = sys_average_live_time;
        }

        public String getDiff_average_live_time() {
            return diff_average_live_time;
        }

        public void setDiff_average_live_time(String diff_average_live_time) {
            this.diff_average_live_time = diff_average_live_time;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Watch section with a single String figure, a title and help strings, and no int average,
     * unlike the gift, chat and follow sections.
     */
    public static class WatchDataBean {

        /**
         * The field and its getter and setter share this exact spelling, so a rename has to touch
         * all three together.
         */
        private String wathc_user_index;
        private String title;
        /**
         * The getter returns this same list reference, so a caller that changes the returned list
         * changes this bean too; it is null until setHelp is called.
         */
        private List<String> help;

        public String getWathc_user_index() {
            return wathc_user_index;
        }

        public void setWathc_user_index(String wathc_user_index) {
            this.wathc_user_index = wathc_user_index;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<String> getHelp() {
            return help;
        }

        public void setHelp(List<String> help) {
            this.help = help;
        }
    }

    /**
     * Gift section: the per-user figure is a String but the average is an int, so an average that
     * was never set reads as 0 rather than null.
     */
    public static class SendGiftDataBean {

        private String send_gift_user;
        private int avg_send_gift;
        private String title;
        private List<String> help;

        public String getSend_gift_user() {
            return send_gift_user;
        }

        public void setSend_gift_user(String send_gift_user) {
            this.send_gift_user = send_gift_user;
        }

        public int getAvg_send_gift() {
            return avg_send_gift;
        }

        public void setAvg_send_gift(int avg_send_gift) {
            this.avg_send_gift = avg_send_gift;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<String> getHelp() {
            return help;
        }

        public void setHelp(List<String> help) {
            this.help = help;
        }
    }

    /**
     * Chat section with the same layout as the gift section: a String count, an int average
     * defaulting to 0, a title and a help list.
     */
    public static class ChatUserDataBean {

        private String chat_user;
        private int avg_chat_user;
        private String title;
        private List<String> help;

        public String getChat_user() {
            return chat_user;
        }

        public void setChat_user(String chat_user) {
            this.chat_user = chat_user;
        }

        public int getAvg_chat_user() {
            return avg_chat_user;
        }

        public void setAvg_chat_user(int avg_chat_user) {
            this.avg_chat_user = avg_chat_user;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<String> getHelp() {
            return help;
        }

        public void setHelp(List<String> help) {
            this.help = help;
        }
    }

    /**
     * Follow section with the same four-part layout; because the two figures differ in type,
     * comparing them needs the String parsed first, e.g. "12" must become 12 before it can be set
     * against avg_follow_user.
     */
    public static class FollowUserDataBean {

        private String follow_user;
        private int avg_follow_user;
        private String title;
        private List<String> help;

        public String getFollow_user() {
            return follow_user;
        }

        public void setFollow_user(String follow_user) {
            this.follow_user = follow_user;
        }

        public int getAvg_follow_user() {
            return avg_follow_user;
        }

        public void setAvg_follow_user(int avg_follow_user) {
            this.avg_follow_user = avg_follow_user;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<String> getHelp() {
            return help;
        }

        public void setHelp(List<String> help) {
            this.help = help;
        }
    }

    /**
     * Income section with no title or help list. All five figures are independent Strings, null
     * until set. The two shell figures below the blank line are not derived from the three totals.
     */
    public static class LiveIncomeDataBean {

        private String total_income;
        private String avg_total_income;
        private String total_income_index;

        private String current_month_top_gain_shell;
        private String top_gain_shell;

        public String getTotal_income() {
            return total_income;
        }

        public void setTotal_income(String total_income) {
            this.total_income = total_income;
        }

        public String getAvg_total_income() {
            return avg_total_income;
        }

        public void setAvg_total_income(String avg_total_income) {
            this.avg_total_income = avg_total_income;
        }

        public String getTotal_income_index() {
            return total_income_index;
        }

        public void setTotal_income_index(String total_income_index) {
            this.total_income_index = total_income_index;
        }

        public String getCurrent_month_top_gain_shell() {
            return current_month_top_gain_shell;
        }

        public void setCurrent_month_top_gain_shell(String current_month_top_gain_shell) {
            this.current_month_top_gain_shell = current_month_top_gain_shell;
        }

        public String getTop_gain_shell() {
            return top_gain_shell;
        }

        public void setTop_gain_shell(String top_gain_shell) {
            this.top_gain_shell = top_gain_shell;
        }
    }
}

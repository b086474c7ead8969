/*
 * Holds one room chat line and its sender as plain fields with getters and setters. Instances come
 * from the no-argument constructor plus setters, or from the two building constructors. The longer
 * constructor chains to the shorter one, which hands most sender fields to MsgMode and then sets
 * vipLevel; the longer one then adds the whisper and @ fields. MsgMode is an ordinary method
 * rather than a constructor, so it can also be called again to refill the sender fields of an
 * existing instance.
 */
package com.galmeto.base.bean;

/**
 * The sender and text of a room chat line, sent as JSON in the "msg" field of the room IM
 * messages.
 */
public class MsgModel {
    private String level;
    private String vipLevel;
    private String normal_Msg;
    private String enterRoom;
    private String uid;
    private String vip_2;
    private String onuse_2;
    private String adorable;
    private String n_loveMsg;
    private String guardName;
    /**
     * A boolean, unlike the other flags, which are text, so it reads false until set; its
     * accessors are named isMember and setMember.
     */
    private boolean isMember;
    private String n_SendUid;
    private String whisper_cmd;
    private String whisperToId;
    private String sendToName;
    private String atString;
    /**
     * giftName, giftUrl, diceNum and init_time below, like n_SendUid above, are filled by no
     * constructor and stay null until a setter sets them.
     */
    private String giftName;
    private String giftUrl;
    private String diceNum;
    private String init_time;

    /**
     * Leaves every field at its Java default (null, or false for isMember), for callers that fill
     * it through setters.
     */
    public MsgModel() {
    }

    /**
     * A chat line of the user: the user's nickname goes in enterRoom.
     */
    public MsgModel(String level, String vipLevel, String normal_Msg, UserInfo userInfo, String uid, String vip_2,
                    String onuse_2, String adorable, String guardName, boolean isMember) {
        // Reads the nickname from userInfo, so userInfo must not be null; n_loveMsg is forced to
        // the empty string here. vipLevel is not a parameter of MsgMode, so it is set on the next
        // line.
        MsgMode(level, normal_Msg, userInfo.getNickname(), uid, vip_2, onuse_2, adorable, "", guardName, isMember);
        this.vipLevel = vipLevel;
    }

    /**
     * A chat line that may be a whisper to one user (whisper_cmd "1") and may @ someone.
     */
    public MsgModel(String level, String vipLevel, String normal_Msg, UserInfo userInfo, String uid, String vip_2,
                    String onuse_2, String adorable, String guardName, String whisper_cmd, String whisperToId,
                    String sendToName, String atString, boolean isMember) {
        // Java requires this call to come first. The four whisper and @ fields are set after it,
        // and MsgMode never writes them, so nothing overwrites them.
        this(level, vipLevel, normal_Msg, userInfo, uid, vip_2, onuse_2, adorable, guardName, isMember);
        this.whisper_cmd = whisper_cmd;
        this.whisperToId = whisperToId;
        this.sendToName = sendToName;
        this.atString = atString;
    }

    /**
     * Fills the sender fields; enterRoom is the sender's name, n_loveMsg the name shown with a like.
     */
    public void MsgMode(String level, String normal_Msg, String enterRoom, String uid, String vip_2, String onuse_2,
                        String adorable, String n_loveMsg, String guardName, boolean isMember) {
        // Writes ten fields and leaves vipLevel, the whisper and @ fields and the gift, dice and
        // time fields as they were, so calling it on a built instance changes only these ten.
        this.level = level;
        this.normal_Msg = normal_Msg;
        this.enterRoom = enterRoom;
        this.uid = uid;
        this.vip_2 = vip_2;
        this.onuse_2 = onuse_2;
        this.adorable = adorable;
        this.n_loveMsg = n_loveMsg;
        this.guardName = guardName;
        this.isMember = isMember;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getNormal_Msg() {
        return normal_Msg;
    }

    public void setNormal_Msg(String normal_Msg) {
        this.normal_Msg = normal_Msg;
    }

    public String getEnterRoom() {
        return enterRoom;
    }

    public void setEnterRoom(String enterRoom) {
        this.enterRoom = enterRoom;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getVip_2() {
        return vip_2;
    }

    public void setVip_2(String vip_2) {
        this.vip_2 = vip_2;
    }

    public String getOnuse_2() {
        return onuse_2;
    }

    public void setOnuse_2(String onuse_2) {
        this.onuse_2 = onuse_2;
    }

    public String getAdorable() {
        return adorable;
    }

    public void setAdorable(String adorable) {
        this.adorable = adorable;
    }

    public String getN_loveMsg() {
        return n_loveMsg;
    }

    public void setN_loveMsg(String n_loveMsg) {
        this.n_loveMsg = n_loveMsg;
    }

    public String getGuardName() {
        return guardName;
    }

    public void setGuardName(String guardName) {
        this.guardName = guardName;
    }

    public boolean isMember() {
        return isMember;
    }

    public void setMember(boolean isMember) {
        this.isMember = isMember;
    }

    public String getN_SendUid() {
        return n_SendUid;
    }

    public void setN_SendUid(String n_SendUid) {
        this.n_SendUid = n_SendUid;
    }

    public String getWhisper_cmd() {
        return whisper_cmd;
    }

    public void setWhisper_cmd(String whisper_cmd) {
        this.whisper_cmd = whisper_cmd;
    }

    public String getWhisperToId() {
        return whisperToId;
    }

    public void setWhisperToId(String whisperToId) {
        this.whisperToId = whisperToId;
    }

    public String getSendToName() {
        return sendToName;
    }

    public void setSendToName(String sendToName) {
        this.sendToName = sendToName;
    }

    public String getAtString() {
        return atString;
    }

    public void setAtString(String atString) {
        this.atString = atString;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public String getDiceNum() {
        return diceNum;
    }

    public void setDiceNum(String diceNum) {
        this.diceNum = diceNum;
    }

    public String getInit_time() {
        return init_time;
    }

    public void setInit_time(String init_time) {
        this.init_time = init_time;
    }
}

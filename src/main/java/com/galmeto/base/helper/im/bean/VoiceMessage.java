/*
 * A received voice message takes its path and its duration in seconds from the sound element when
 * parseFrom runs. The path-and-duration constructor instead builds that element itself and
 * attaches it to a new TIMMessage, which buildTimMsg returns for sending.
 */
package com.galmeto.base.helper.im.bean;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSoundElem;

/**
 * 语音消息
 */
public class VoiceMessage extends IMMessage<TIMSoundElem> {
    private String path;
    /**
     * Seconds.
     */
    private long duration;

    public VoiceMessage(TIMMessage msg) {
        super(msg);
    }

    public VoiceMessage(String path, long duration) {
        this.path = path;
        this.duration = duration;
        timElem = new TIMSoundElem();
        timElem.setPath(path);
        timElem.setDuration(duration);
        timMessage.addElement(timElem);
    }

    @Override
    protected void parseIMMessage(TIMSoundElem imEle) {
        path = imEle.getPath();
        duration = imEle.getDuration();
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    public String getDurationStr() {
        // The seconds followed by a double quote, e.g. a duration of 12 gives 12".
        return duration + "\"";
    }

    @Override
    public void save() {
    }

    @Override
    public TIMMessage buildTimMsg() {
        return timMessage;
    }

    @Override
    public String getConvShowContent() {
        return "[语音]";
    }
}

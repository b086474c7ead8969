/*
 * Holds the settings of one live alarm: a title, information text, an on/off flag, a position, and
 * the name and path of a sound file. Every field starts with a default, so a bean built by the
 * no-argument constructor can be read before any setter is called.
 */
package com.galmeto.base.bean;

public class LiveAlarmBean {
    String title = "";
    String information = "";
    /**
     * Boxed Boolean: setOpen(null) stores null, and unboxing getOpen() into a boolean would then
     * throw NullPointerException.
     */
    Boolean isOpen = false;
    /**
     * Starts at -1 until setAlarmPosition or the full constructor supplies a value.
     */
    int alarmPosition = -1;
    /**
     * The sound name starts non-empty while the path below starts empty.
     */
    String soundFileName = "开红酒";
    String soundFilePath = "";

    public LiveAlarmBean() {
    }

    /**
     * Overwrites every default, so a null argument leaves that field null instead of falling back
     * to the initial values.
     */
    public LiveAlarmBean(String title, String information, Boolean isOpen, int alarmPosition, String soundFileName, String soundFilePath) {
        this.title = title;
        this.information = information;
        this.isOpen = isOpen;
        this.alarmPosition = alarmPosition;
        this.soundFileName = soundFileName;
        this.soundFilePath = soundFilePath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInformation() {
        return information;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    public Boolean getOpen() {
        return isOpen;
    }

    public void setOpen(Boolean open) {
        isOpen = open;
    }

    public int getAlarmPosition() {
        return alarmPosition;
    }

    public void setAlarmPosition(int alarmPosition) {
        this.alarmPosition = alarmPosition;
    }

    public String getSoundFileName() {
        return soundFileName;
    }

    public void setSoundFileName(String soundFileName) {
        this.soundFileName = soundFileName;
    }

    public String getSoundFilePath() {
        return soundFilePath;
    }

    public void setSoundFilePath(String soundFilePath) {
        this.soundFilePath = soundFilePath;
    }
}

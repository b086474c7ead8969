/*
 * Holds the profile values in private fields with plain getters and setters and no checks. Age,
 * sex and voice_time are stored as text, so any numeric use needs a parse first.
 */
package com.galmeto.base.bean;

/**
 * The profile fields the edit screen starts from (getMultInfo).
 */
public class EditInfoBean {
    private int id;
    private String age;
    private String sex;
    private String voice;
    private String voice_time;
    private boolean voice_check;
    /**
     * Defaults to false when never set. Its getter is isIs_check because the field already starts
     * with is; voice_check likewise defaults to false.
     */
    private boolean is_check;
    /**
     * An int that defaults to 0 when never set. Nothing here stops it from going below zero.
     */
    private int remain_edit_num;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getVoice_time() {
        return voice_time;
    }

    public void setVoice_time(String voice_time) {
        this.voice_time = voice_time;
    }

    public boolean isVoice_check() {
        return voice_check;
    }

    public void setVoice_check(boolean voice_check) {
        this.voice_check = voice_check;
    }

    public boolean isIs_check() {
        return is_check;
    }

    public void setIs_check(boolean is_check) {
        this.is_check = is_check;
    }

    public int getRemain_edit_num() {
        return remain_edit_num;
    }

    public void setRemain_edit_num(int remain_edit_num) {
        this.remain_edit_num = remain_edit_num;
    }
}

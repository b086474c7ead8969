/*
 * Plain holder of organize_id and group_id, each a String that stays null until its setter is
 * called.
 */
package com.galmeto.base;

/**
 * The answer to creating a guild.
 */
public class CreateGuildModel {
    private String organize_id;
    private String group_id;

    public String getOrganize_id() {
        return organize_id;
    }

    public void setOrganize_id(String organize_id) {
        this.organize_id = organize_id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

}

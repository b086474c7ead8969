/*
 * Holds two ids as strings and the user's type as an int, with plain accessors.
 */
package com.galmeto.base.bean;

/**
 * The user's guild: its group, id and the user's type in it (UserType).
 */
public class OrganizeUserTypeBean {
    private String group_id;
    private String organize_id;
    /**
     * An int that reads 0 when never set, so a 0 cannot be told apart from a missing value here.
     */
    private int organize_user_type;

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getOrganize_id() {
        return organize_id;
    }

    public void setOrganize_id(String organize_id) {
        this.organize_id = organize_id;
    }

    public int getOrganize_user_type() {
        return organize_user_type;
    }

    public void setOrganize_user_type(int organize_user_type) {
        this.organize_user_type = organize_user_type;
    }
}

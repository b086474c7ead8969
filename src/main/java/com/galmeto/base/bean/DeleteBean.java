package com.galmeto.base.bean;

/**
 * Answer of a comment delete: the new comment total.
 */
public class DeleteBean {
    public int comment_num;
}

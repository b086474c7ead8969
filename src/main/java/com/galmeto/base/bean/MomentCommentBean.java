package com.galmeto.base.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of comments of a moment: the comments, their total and the cursor of the next page
 * ("-1" when there is no more).
 */
public class MomentCommentBean {
    private List<CommentBean> list = new ArrayList<>();
    private int count;
    private String cpi = "-1";

    public List<CommentBean> getList() { return list; }
    public void setList(List<CommentBean> list) { this.list = list; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public String getCpi() { return cpi; }
    public void setCpi(String cpi) { this.cpi = cpi; }
}

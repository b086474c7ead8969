package com.galmeto.base.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a cursor-paged list: the items and the cursor of the next page ("-1" when there is
 * no more).
 */
public class LastIdModel<T> {
    private List<T> list = new ArrayList<>();
    private String last_id = "-1";

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public String getLast_id() {
        return last_id;
    }

    public void setLast_id(String last_id) {
        this.last_id = last_id;
    }
}

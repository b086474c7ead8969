/*
 * Carries two lists of uid strings. Both are null until set, and the setters store the caller's
 * list reference as given rather than copying it.
 */
package com.galmeto.base.bean;

import java.util.List;

/**
 * @Description 霸榜 返回 成功的 uid
 */
public class ReplaceKingRank {

    //成功霸榜后 新的榜单
    private List<String> newKing;
    //被替换用户
    private List<String> removeKing;

    public void setNewKing(List<String> newKing) {
        this.newKing = newKing;
    }

    public void setRemoveKing(List<String> removeKing) {
        this.removeKing = removeKing;
    }

    public List<String> getNewKing() {
        return newKing;
    }

    public List<String> getRemoveKing() {
        return removeKing;
    }
}

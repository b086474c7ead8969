package com.galmeto.base.bean;

/**
 * A level-up notice (normal_upLevelPush).
 */
public class UpLevelModel {
    public int level;
}

package com.galmeto.base.bean;

/**
 * A level-up notice (normal_upLevelPush). The app reads none of its fields yet.
 */
public class UpLevelModel {
}

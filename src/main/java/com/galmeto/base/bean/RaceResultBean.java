package com.galmeto.base.bean;

/**
 * A race result notice. The app reads none of its fields yet.
 */
public class RaceResultBean {
}

package com.galmeto.base.bean;

/**
 * A row of the nearby list; no caller reads its fields.
 */
public class NearbyModel {
}

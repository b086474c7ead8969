package com.galmeto.base.bean;

/**
 * A row of a room's group-manage list; no caller reads its fields.
 */
public class MangerModel {
}

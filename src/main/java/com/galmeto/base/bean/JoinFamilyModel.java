package com.galmeto.base.bean;

/**
 * The reply of joining a family by its code.
 */
public class JoinFamilyModel {
}

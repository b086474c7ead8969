package com.galmeto.base.bean;

/**
 * A seed harvest notice. The app reads none of its fields yet.
 */
public class GetSeedBean {
}

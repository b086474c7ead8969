package com.galmeto.base.bean;

/**
 * The T-coin data of the room (getTSData); nothing is read from it yet.
 */
public class HttpTsBean {
}

package com.galmeto.base.bean;

/**
 * A moment being written that has not been published yet (kept by the video publish dialog).
 */
public class MomentDraftBean {
}

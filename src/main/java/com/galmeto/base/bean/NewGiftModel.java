package com.galmeto.base.bean;

/**
 * The gift panel's gifts by tab (allgrab), cached by GiftModelProvide.
 */
public class NewGiftModel {
}

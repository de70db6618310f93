package com.torlelio.customermobile.event;

/**
 * 提交收货地址
 */
public class EditGiftAddressEvent {
}

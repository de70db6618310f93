package com.torlelio.customermobile.event;

/**
 * 确认订单
 */
public class ConfirmOrderEvent {
}

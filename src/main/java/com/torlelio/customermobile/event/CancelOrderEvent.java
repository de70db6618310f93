package com.torlelio.customermobile.event;

/**
 * 取消订单
 */
public class CancelOrderEvent {

}

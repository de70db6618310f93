package com.torlelio.customermobile.event;

/**
 * 请求订单数据
 */
public class FetchRegistrationOrderEvent {

}

package com.torlelio.customermobile.event;

//提交挂号订单失败
public class SubmitRegistrationOrderFailureEvent {
}

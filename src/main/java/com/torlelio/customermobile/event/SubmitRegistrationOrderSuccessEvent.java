package com.torlelio.customermobile.event;

//提交挂号订单成功
public class SubmitRegistrationOrderSuccessEvent {
}

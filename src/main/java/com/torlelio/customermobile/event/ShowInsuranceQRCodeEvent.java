package com.torlelio.customermobile.event;

//显示二维码
public class ShowInsuranceQRCodeEvent {
}

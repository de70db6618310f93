package com.torlelio.customermobile.event;

/**
 * @Description 服务供应商系统相关Event
 */

public class VendorEvent {
}

package com.torlelio.customermobile.event;

/**
 * Posted when an order detail page sees its order paid; the order lists refresh on it.
 */
public class OrderPaidEvent3 {
}

/*
 * Holds no fields; a receiver can tell it apart only by its class.
 */
package com.torlelio.customermobile.event;

public class OrderRefreshEvent3 {
}

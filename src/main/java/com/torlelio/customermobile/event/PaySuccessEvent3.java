/*
 * Fieldless; it differs from PaySuccessEvent2 only by being another class.
 */
package com.torlelio.customermobile.event;

public class PaySuccessEvent3 {
}

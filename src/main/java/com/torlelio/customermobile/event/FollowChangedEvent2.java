/*
 * Has no fields or methods; receiving this type is the entire signal.
 */
package com.torlelio.customermobile.event;

public class FollowChangedEvent2 {
}

/*
 * Has no fields or methods; the type itself is the whole message.
 */
package com.torlelio.customermobile.event;

public class LoginSuccessEvent {
}

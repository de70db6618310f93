/*
 * Fieldless marker type whose class is the only information it carries.
 */
package com.torlelio.customermobile.event;

public class CommentOrderEvent {
}

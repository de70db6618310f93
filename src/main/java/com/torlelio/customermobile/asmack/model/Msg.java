package com.torlelio.customermobile.asmack.model;

/**
 * One message in a friend's message list (OneFridenMessages.MessageList). Nothing reads its
 * content, so it carries none.
 */
public class Msg {
}

/*
 * Watches every outgoing XMPP message and, when sender, recipient and body are all present,
 * re-broadcasts it inside the app as a local "message.out" intent carrying the packet id, the body
 * and the custom "type" property. Messages missing any of those three fields are only logged.
 */
package com.torlelio.customermobile.asmack.listener;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.torlelio.customermobile.ApplicationContext_;
import com.torlelio.customermobile.YiHuLog;

import org.jivesoftware.smack.PacketInterceptor;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

public class MessageInterceptor implements PacketInterceptor {

    @Override
    public void interceptPacket(Packet packet) {
        // The cast throws ClassCastException for any packet that is not a Message.
        Message message = (Message) packet;
        YiHuLog.log("out:" + message.getFrom() + "  to " + message.getTo() + "   :  " + message.getBody());


        if (message.getFrom() != null && message.getTo() != null && message.getBody() != null) {
            String toUserId = message.getTo();
            if (toUserId.contains("/")) {
                toUserId = toUserId.substring(0, toUserId.indexOf("/"));
            }
            Intent messageIntent = new Intent("com.torlelio.customermobile.message.out");
            // Limits the intent to this app's own package.
            messageIntent.setPackage(ApplicationContext_.getInstance().getPackageName());
            messageIntent.putExtra("message_id", message.getPacketID());
            messageIntent.putExtra("body", message.getBody());
            //消息类型，文字，图片，语音 等
            messageIntent.putExtra("type", (String) message.getProperty("type"));
            // Sent through LocalBroadcastManager, so only receivers registered in this process get
            // it.
            LocalBroadcastManager.getInstance(ApplicationContext_.getInstance()).sendBroadcast(messageIntent);
        }

    }

}

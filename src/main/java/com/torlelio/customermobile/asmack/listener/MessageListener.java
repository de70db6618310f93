/*
 * Handles each incoming XMPP message. Delivery receipts (a "urn:xmpp:receipts" extension that is a
 * DeliveryReceipt) are only logged. Ordinary messages with a sender, a recipient and a body that
 * is neither null nor the literal text "null" become a local "message.in" broadcast. That
 * broadcast carries the id, the body, an error flag and the type, consultant_id and error_type
 * properties, each turned into a string. Messages whose bare sender JID starts with "secretary"
 * also carry description, link and image. Any exception while building the intent drops the
 * message without a broadcast.
 */
package com.torlelio.customermobile.asmack.listener;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.torlelio.customermobile.ApplicationContext_;
import com.torlelio.customermobile.YiHuLog;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;

public class MessageListener implements PacketListener {

    @Override
    public void processPacket(Packet packet) {
        Message message = (Message) packet;
        YiHuLog.log("in:" + message.getFrom() + " to " + message.getTo() + ":" + message.getBody());
        // A receipt only confirms an earlier outgoing message, so it takes this branch and never
        // reaches the chat broadcast below.
        if (message.getExtension("urn:xmpp:receipts") != null && message.getExtension("urn:xmpp:receipts") instanceof DeliveryReceipt) {
            DeliveryReceipt deliveryReceiptObj = (DeliveryReceipt) message.getExtension("urn:xmpp:receipts");
            YiHuLog.log("receiver" + deliveryReceiptObj.getElementName() + deliveryReceiptObj.getId());
            String id = deliveryReceiptObj.getId();
        } else {
            // A body equal to the four-letter string "null" is treated the same as a missing body.
            if (message.getFrom() != null && message.getTo() != null && message.getBody() != null && !message.getBody().equals("null")) {
                // Reduced to the bare JID, e.g. "user@host/res" becomes "user@host", so the prefix
                // and index checks below see no resource part.
                String fromUserId = message.getFrom();
                if (fromUserId.contains("/")) {
                    //去掉资源部分，如 username@host/resource
                    fromUserId = fromUserId.substring(0, fromUserId.indexOf("/"));
                }
                try {
                    Intent messageIntent = new Intent("com.torlelio.customermobile.message.in");
                    messageIntent.setPackage(ApplicationContext_.getInstance().getPackageName());
                    messageIntent.putExtra("message_id", message.getPacketID());
                    messageIntent.putExtra("body", message.getBody());
                    //type is error
                    messageIntent.putExtra("is_error_msg", message.getType() == Message.Type.error ? true : false);

                    // Properties may arrive as String or Integer; both are stored as String extras
                    // so receivers read a single type, e.g. Integer 7 becomes "7".
                    if (message.getPropertyNames().contains("type")) {
                        if (message.getProperty("type") instanceof String) {
                            //普通消息类型，文字，图片，音频
                            messageIntent.putExtra("type", (String) message.getProperty("type"));
                        } else if (message.getProperty("type") instanceof Integer) {
                            //系统消息ID
                            messageIntent.putExtra("type", String.valueOf((Integer) message.getProperty("type")));
                        }
                    }

                    if (message.getPropertyNames().contains("consultant_id")) {
                        if (message.getProperty("consultant_id") instanceof String) {
                            messageIntent.putExtra("consultant_id", (String) message.getProperty("consultant_id"));
                        } else if (message.getProperty("consultant_id") instanceof Integer) {
                            messageIntent.putExtra("consultant_id", String.valueOf((Integer) message.getProperty("consultant_id")));
                        } else {
                            // A consultant_id of any other type drops the whole message, unlike
                            // type and error_type, which are just left out.
                            return;
                        }
                    }

                    if (message.getPropertyNames().contains("error_type")) {
                        if (message.getProperty("error_type") instanceof String) {
                            messageIntent.putExtra("error_type", (String) message.getProperty("error_type"));
                        } else if (message.getProperty("error_type") instanceof Integer) {
                            messageIntent.putExtra("error_type", String.valueOf((Integer) message.getProperty("error_type")));
                        }
                    }

                    // 秘书账号发送的消息
                    if (fromUserId.startsWith("secretary")) {
                        // Secretary messages are flagged, and the consultant-id derivation below
                        // is skipped for them.
                        messageIntent.putExtra("is_secretary", true);
                        if (message.getPropertyNames().contains("description")) {
                            // The cast throws on a non-String value; the catch below then drops
                            // the message.
                            messageIntent.putExtra("description", (String) message.getProperty("description"));
                        }
                        if (message.getPropertyNames().contains("link")) {
                            messageIntent.putExtra("link", (String) message.getProperty("link"));
                        }
                        if (message.getPropertyNames().contains("image")) {
                            messageIntent.putExtra("image", (String) message.getProperty("image"));
                        }
                    } else if (message.getType() == Message.Type.error) {
                        // For error messages the consultant id comes from the bare JID between
                        // index 2 and '@', e.g. "ab123@host" gives "123". It overwrites any
                        // consultant_id property set above. A JID without '@' throws here and the
                        // message is dropped.
                        String consultantId = fromUserId.substring(2, fromUserId.indexOf("@"));
                        messageIntent.putExtra("consultant_id", consultantId);
                    }

                    LocalBroadcastManager.getInstance(ApplicationContext_.getInstance()).sendBroadcast(messageIntent);
                } catch (Exception e) {
                }
            }
        }
    }
}

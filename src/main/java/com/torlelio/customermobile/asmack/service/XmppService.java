/*
 * Logs a chat account in over the connection that XmppConnection hands out, then marks it as
 * online. The caller gets one boolean for the whole attempt.
 */
package com.torlelio.customermobile.asmack.service;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Presence;

/**
 * Chat login on the shared connection of XmppConnection.
 */
public class XmppService {

    /**
     * Logs the account in and then announces it as available (the connection is configured not
     * to send presence on login). Returns false when the login fails, for example when the
     * connection is not up.
     */
    public static boolean login(String account, String password) {
        try {
            // Every call uses the connection returned here; no new connection is made for each
            // login.
            XMPPConnection connection = XmppConnection.getConnection();
            connection.login(account, password);
            // Sent only after login returns normally, so a failed login never announces the user
            // as available.
            connection.sendPacket(new Presence(Presence.Type.available));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}

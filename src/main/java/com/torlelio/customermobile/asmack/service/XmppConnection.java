/*
 * Keeps a single process-wide XMPP connection in a static field and creates it lazily. On first
 * use, getConnection and autoConnect open it with TLS, PLAIN SASL, delivery-receipt parsing and
 * ping handling, then turn on automatic delivery receipts. Later autoConnect calls reconnect the
 * existing object and re-attach the shared connectionListener, which logs state changes and tries
 * to reconnect when the connection closes on error. closeConnection disconnects and clears the
 * field, so the next getConnection builds a fresh connection.
 */
package com.torlelio.customermobile.asmack.service;

import android.os.StrictMode;

import com.torlelio.customermobile.ApplicationContext;
import com.torlelio.customermobile.YiHuLog;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.ping.PingManager;
import org.jivesoftware.smackx.ping.packet.Ping;
import org.jivesoftware.smackx.ping.packet.Pong;
import org.jivesoftware.smackx.ping.provider.PingProvider;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;

public class XmppConnection {

    public static int SERVER_PORT = 5222;
    /**
     * Host and name are read once, when the class is initialised.
     */
    public static String SERVER_HOST = ApplicationContext.getServerHost();
    public static String SERVER_NAME = ApplicationContext.getServerName();

    /**
     * Null means no connection was opened yet or closeConnection has run.
     */
    private static XMPPConnection connection = null;

    static {
        try {
            // Loads the class so its static initializer runs before any connection is created.
            Class.forName("org.jivesoftware.smack.ReconnectionManager");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One shared instance, so autoConnect can remove it and add it again without registering it
     * twice.
     */
    public static ConnectionListener connectionListener = new ConnectionListener() {
        @Override
        public void reconnectionSuccessful() {
            YiHuLog.log("connection", "reconnectionSuccessful");
        }

        @Override
        public void reconnectionFailed(Exception arg0) {
            YiHuLog.log("connection", "reconnectionFailed");
        }

        @Override
        public void reconnectingIn(int arg0) {
            YiHuLog.log("connection", "reconnectingIn");
        }

        @Override
        public void connectionClosed() {
            YiHuLog.log("connection", "connectionClosed");
        }

        @Override
        public void connectionClosedOnError(Exception arg0) {
            YiHuLog.log("connection", "connectionClosedOnError");
            try {
                // Retries at once on the callback thread; a failure is swallowed and the
                // connection stays down until some later call.
                connection.connect();
            } catch (XMPPException e) {

            }
        }
    };

    /**
     * On XMPPException the stack trace is printed and the field keeps the unconnected object, so
     * the listener and ping setup below are skipped.
     */
    private static void openConnection() {
        try {
            XMPPConnection.DEBUG_ENABLED = true;
            // 允许当前线程执行所有操作，包括网络访问
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            // Allows network access on the calling thread, which may be the main thread.
            StrictMode.setThreadPolicy(policy);

            ConnectionConfiguration config = new ConnectionConfiguration(SERVER_HOST, SERVER_PORT, SERVER_NAME);
            // No presence is sent automatically on login.
            config.setSendPresence(false);
            config.setReconnectionAllowed(true);
            config.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
            config.setSASLAuthenticationEnabled(true);
            // Registers PLAIN globally in Smack, not just for this configuration.
            SASLAuthentication.supportSASLMechanism("PLAIN");
            config.setCompressionEnabled(false);

            connection = new XMPPConnection(config);
            //添加对应Message Receipt 处理
            ProviderManager pm = ProviderManager.getInstance();
            // Registered before connect so receipt extensions parse into DeliveryReceipt objects,
            // which MessageListener tests for.
            pm.addExtensionProvider("received", "urn:xmpp:receipts", new DeliveryReceipt.Provider());
            pm.addExtensionProvider("request", "urn:xmpp:receipts", new DeliveryReceiptRequest.Provider());

            //连接
            connection.connect();

            if (connection.isConnected()) {
                // Keep-alive pings to the server with an interval of 60.
                PingManager.getInstanceFor(connection).setPingIntervall(60);
                connection.addConnectionListener(connectionListener);
                connection.addPacketListener(new PacketListener() {
                    @Override
                    public void processPacket(Packet packet) {
                        // Answers each server ping with a matching Pong.
                        connection.sendPacket(new Pong((Ping) packet));
                    }
                }, new PacketFilter() {
                    @Override
                    public boolean accept(Packet packet) {
                        return packet instanceof Ping;
                    }
                });
                // Lets incoming urn:xmpp:ping IQs parse into Ping objects that the filter above
                // accepts.
                ProviderManager.getInstance().addIQProvider("ping", "urn:xmpp:ping", new PingProvider());
            }
        } catch (XMPPException xe) {
            xe.printStackTrace();
        }
    }

    /**
     * Opens the connection and enables auto receipts only when none exists. Otherwise it returns
     * the existing object, which may be disconnected.
     */
    public static XMPPConnection getConnection() {
        if (connection == null) {
            openConnection();
            DeliveryReceiptManager.getInstanceFor(connection).enableAutoReceipts();
        }
        return connection;
    }

    public static void autoConnect() {
        if (connection == null) {
            openConnection();
            DeliveryReceiptManager.getInstanceFor(connection).enableAutoReceipts();
        } else {
            try {
                // Reconnects the same object, keeping its providers and packet listeners.
                connection.connect();
            } catch (XMPPException e) {
                e.printStackTrace();
            }
            if (connection.isConnected()) {
                // Removing first keeps exactly one copy of the listener registered.
                connection.removeConnectionListener(connectionListener);
                connection.addConnectionListener(connectionListener);
            }
        }
    }

    /**
     * Never opens a connection; returns null before the first open or after closeConnection.
     */
    public static XMPPConnection getCurrentConnection() {
        return connection;
    }

    public static void closeConnection() {
        if (connection != null) {
            connection.disconnect();
        }
        // Cleared even when the field was already null.
        connection = null;
    }

    public static boolean isConnected() {
        return connection == null ? false : connection.isConnected();
    }
}

// Stand-in for aSmack's XEP-0199 PingManager (org.jivesoftware.smackx.ping, missing from the served
// Smack 3.2.1), on top of Smack 3.2.1: one per connection; with a ping interval set it sends a Ping
// to the server that often while the connection is up, which keeps the session alive. (Answering
// the server's pings is left to the application.)
package org.jivesoftware.smackx.ping;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smackx.ping.packet.Ping;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;

public class PingManager {

    private static final Map<Connection, PingManager> INSTANCES = new WeakHashMap<>();

    private final Connection connection;

    private Timer timer;

    /**
     * Unlike aSmack's constructor, which registers a listener answering server pings with a Pong,
     * nothing is registered here.
     */
    private PingManager(Connection connection) {
        this.connection = connection;
    }

    public static synchronized PingManager getInstanceFor(Connection connection) {
        PingManager manager = INSTANCES.get(connection);
        if (manager == null) {
            manager = new PingManager(connection);
            INSTANCES.put(connection, manager);
        }
        return manager;
    }

    /** Seconds between two pings to the server; 0 or less stops the pings. */
    public synchronized void setPingIntervall(int pingIntervall) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (pingIntervall <= 0) {
            return;
        }
        long periodMs = pingIntervall * 1000L;
        timer = new Timer("PingManager", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (connection.isConnected()) {
                    connection.sendPacket(new Ping(connection.getServiceName()));
                }
            }
        }, periodMs, periodMs);
    }
}

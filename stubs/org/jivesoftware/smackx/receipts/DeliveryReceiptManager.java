// Stand-in for aSmack's XEP-0184 DeliveryReceiptManager (org.jivesoftware.smackx.receipts, missing
// from the served Smack 3.2.1), on top of Smack 3.2.1: one per connection; with auto receipts on,
// every incoming message that asks for a receipt is answered with a message carrying a
// DeliveryReceipt of its id.
package org.jivesoftware.smackx.receipts;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.PacketExtensionFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

import java.util.Map;
import java.util.WeakHashMap;

public class DeliveryReceiptManager {

    private static final Map<Connection, DeliveryReceiptManager> INSTANCES = new WeakHashMap<>();

    private final Connection connection;

    private boolean autoReceiptsEnabled;

    /**
     * aSmack's constructor also announces urn:xmpp:receipts through service discovery and listens
     * for incoming receipts; this one does neither, so the feature is never advertised.
     */
    private DeliveryReceiptManager(Connection connection) {
        this.connection = connection;
    }

    public static synchronized DeliveryReceiptManager getInstanceFor(Connection connection) {
        DeliveryReceiptManager manager = INSTANCES.get(connection);
        if (manager == null) {
            manager = new DeliveryReceiptManager(connection);
            INSTANCES.put(connection, manager);
        }
        return manager;
    }

    public synchronized void enableAutoReceipts() {
        if (autoReceiptsEnabled) {
            return;
        }
        autoReceiptsEnabled = true;
        connection.addPacketListener(new PacketListener() {
            @Override
            public void processPacket(Packet packet) {
                Message receipt = new Message(packet.getFrom(), Message.Type.normal);
                receipt.addExtension(new DeliveryReceipt(packet.getPacketID()));
                connection.sendPacket(receipt);
            }
        }, new PacketExtensionFilter(DeliveryReceiptRequest.ELEMENT, DeliveryReceipt.NAMESPACE));
    }

    /** Makes the message ask its receiver for a receipt. */
    public static void addDeliveryReceiptRequest(Message message) {
        message.addExtension(new DeliveryReceiptRequest());
    }
}

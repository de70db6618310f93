// Stand-in for aSmack's XEP-0199 ping (org.jivesoftware.smackx.ping, missing from the served Smack
// 3.2.1), on top of Smack 3.2.1: the answer to a Ping, an empty result IQ with the ping's id, sent
// back to where the ping came from.
package org.jivesoftware.smackx.ping.packet;

import org.jivesoftware.smack.packet.IQ;

public class Pong extends IQ {

    public Pong(Ping ping) {
        setType(IQ.Type.RESULT);
        setFrom(ping.getTo());
        setTo(ping.getFrom());
        setPacketID(ping.getPacketID());
    }

    @Override
    public String getChildElementXML() {
        return null;
    }
}

// Stand-in for aSmack's XEP-0199 ping (org.jivesoftware.smackx.ping, missing from the served Smack
// 3.2.1), on top of Smack 3.2.1: the ping IQ, <ping xmlns='urn:xmpp:ping'/> of type get.
package org.jivesoftware.smackx.ping.packet;

import org.jivesoftware.smack.packet.IQ;

public class Ping extends IQ {

    public Ping() {
        setType(IQ.Type.GET);
    }

    public Ping(String to) {
        this();
        setTo(to);
    }

    @Override
    public String getChildElementXML() {
        return "<ping xmlns='urn:xmpp:ping' />";
    }
}

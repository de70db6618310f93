// Stand-in for aSmack's XEP-0199 ping (org.jivesoftware.smackx.ping, missing from the served Smack
// 3.2.1), on top of Smack 3.2.1: reads a <ping xmlns='urn:xmpp:ping'/> IQ as a Ping (Smack fills in
// id, from, to and type).
package org.jivesoftware.smackx.ping.provider;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smackx.ping.packet.Ping;
import org.xmlpull.v1.XmlPullParser;

public class PingProvider implements IQProvider {

    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {
        int depth = parser.getDepth();
        while (!(parser.getEventType() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            parser.next();
        }
        return new Ping();
    }
}

/*
 * Runs a real chat between the app and a plain Smack client over a local XMPP server, plus a check
 * that the app's public chat broadcasts are ignored. The doctor client logs in first and collects
 * every Message packet it receives. Then startChatServiceWithOpenSession seeds the logged-in
 * customer and session 901 and waits for SmackService's own connection. The tests then drive
 * SendMessageTask_ and compare what the doctor receives with what the app stores and publishes as
 * events.
 */
package com.torlelio.customermobile.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.torlelio.customermobile.asmack.service.XmppConnection;
import com.torlelio.customermobile.event.ReceiveMessageSuccessEvent;
import com.torlelio.customermobile.event.SmackConflictEvent;
import com.torlelio.customermobile.model.ChatSession;
import com.torlelio.customermobile.model.User;
import com.torlelio.customermobile.model.converter.ChatDataConverter;
import com.torlelio.customermobile.service.SmackService;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;
import com.torlelio.customermobile.service.logic.SessionService;
import com.torlelio.customermobile.service.logic.SessionService_;
import com.torlelio.customermobile.service.logic.UserService_;
import com.torlelio.customermobile.task.background.chat.SendMessageTask_;
import com.yihucustomer.dao.TalkSession;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Chat through the XMPP server that .ci/run starts on 127.0.0.1:5222 (prosody, domain 127.0.0.1,
 * in-band registration on): the app's customer 0_42 and a doctor 1_7 (a plain Smack client).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends TaskTestBase {

    /**
     * Used as the host to connect to, the XMPP service name and the domain of every JID built
     * here.
     */
    private static final String DOMAIN = "127.0.0.1";

    /**
     * Runs once before any test, so the property is already set when XmppConnection enables the
     * debugger on the first connection.
     */
    @BeforeClass
    public static void consoleDebugger() {
        // XmppConnection turns Smack's debugger on; off Android Smack would pick its Swing one.
        System.setProperty("smack.debuggerClass", "org.jivesoftware.smack.debugger.ConsoleDebugger");
    }

    /** A user logged in on a new connection; the account is made the first time. */
    private static XMPPConnection logIn(String name, String password) throws XMPPException {
        // Port 5222 is the standard XMPP client port. Each call opens a separate connection that
        // the caller must disconnect.
        XMPPConnection connection = new XMPPConnection(new ConnectionConfiguration(DOMAIN, 5222, DOMAIN));
        connection.connect();
        try {
            // createAccount throws XMPPException when the account already exists, so ignoring it
            // lets reruns reuse the account. Any other failure here only shows up when login below
            // fails.
            connection.getAccountManager().createAccount(name, password);
        } catch (XMPPException exists) {
        }
        connection.login(name, password);
        return connection;
    }

    /** Doctor 7's entry of the session list. */
    private TalkSession session(SessionService sessions) {
        // findFirst().get() throws NoSuchElementException when the list has no session with doctor
        // 7, which fails the test instead of returning null.
        return sessions.listChatSession().stream().filter(s -> s.getDoctorId() == 7).findFirst().get();
    }

    /**
     * The customer 42 as the login screen leaves it, with an open session 901 with doctor 7; starts
     * SmackService and waits until it has logged in 0_42 on its own thread.
     */
    private SessionService startChatServiceWithOpenSession() throws Exception {
        User user = new User();
        user.setId(42);
        UserService_.getInstance_(app).saveUser(user);
        UserService_.getInstance_(app).saveToken("tk42");
        UserService_.getInstance_(app).setIsLogin(true);
        SessionService sessions = SessionService_.getInstance_(app);
        ChatSession open = ChatDataConverter.convertChatSession(7, "", "Dr Wang", "welcome", 1);
        open.setSessionId(901);
        sessions.saveUpdateSession(open);
        // Captured so the wait below needs a connection other than one a previous test left
        // current, not just any authenticated one.
        final XMPPConnection before = XmppConnection.getCurrentConnection();
        // startCommand(0, 1) passes flags 0 and start id 1, so the service runs as if it had been
        // started once.
        Robolectric.buildService(SmackService.class).create().startCommand(0, 1);
        // The service logs in on its own thread, so the test polls. The assertion fails if
        // loopUntil reports that the condition never held.
        assertTrue(BackendTestSupport.loopUntil(() -> {
            XMPPConnection now = XmppConnection.getCurrentConnection();
            return now != null && now != before && now.isAuthenticated();
        }));
        return sessions;
    }

    @Test
    public void messageSentByOneUserArrivesToTheOtherAndIsStoredInTheSessionList() throws Exception {
        // Makes sure account 0_42 exists with the saved token tk42 as its password before the
        // service tries to log in with it. The connection is then dropped so only the service is
        // online as the customer.
        logIn("0_42", "tk42").disconnect();
        XMPPConnection doctor = logIn("1_7", "pw7");
        // Created before anything is sent, so no message to the doctor is missed. The filter keeps
        // only Message packets and drops presence and IQ traffic.
        PacketCollector doctorInbox = doctor.createPacketCollector(new PacketTypeFilter(Message.class));

        SessionService sessions = startChatServiceWithOpenSession();

        SendMessageTask_ chat = SendMessageTask_.getInstance_(app);
        chat.initSmack(7);
        chat.sendText(7, "hello doctor");
        // nextResult returns null if nothing arrives within 5000 ms, and the assertNotNull below
        // turns that into a readable failure.
        Message got = (Message) doctorInbox.nextResult(5000);
        assertNotNull("the doctor got nothing", got);
        assertEquals("hello doctor", got.getBody());
        // The app sends the customer id as an integer property, so it is compared with the int 42,
        // not the string "42".
        assertEquals(42, got.getProperty("customer_id"));
        assertEquals("hello doctor", session(sessions).getLastTalk());

        // Addressed to the customer's bare JID. The properties are strings, as the app expects
        // them from a doctor.
        Message reply = new Message("0_42@" + DOMAIN, Message.Type.chat);
        reply.setBody("take a rest");
        reply.setProperty("consultant_id", "7");
        reply.setProperty("type", "1");
        doctor.sendPacket(reply);
        // Waits for the event the app publishes when it accepts the incoming message, then checks
        // its content.
        assertEquals("take a rest", subscriber.await(ReceiveMessageSuccessEvent.class).getTalkDetail().getContent());
        assertEquals("take a rest", session(sessions).getLastTalk());

        // the next message after the reply still goes out in session 901
        chat.sendText(7, "thanks");
        // 901 is the session id saved during setup, so the reply from the doctor must not have
        // changed which session the app sends in.
        assertEquals(901, ((Message) doctorInbox.nextResult(5000)).getProperty("session_id"));
        // Disconnects so the next test can log in as 1_7 again with a fresh collector.
        doctor.disconnect();
    }

    @Test
    public void twoMessagesSentOneAfterTheOtherReachTheDoctorOnceEachInOrder() throws Exception {
        logIn("0_42", "tk42").disconnect();
        XMPPConnection doctor = logIn("1_7", "pw7");
        PacketCollector doctorInbox = doctor.createPacketCollector(new PacketTypeFilter(Message.class));
        startChatServiceWithOpenSession();

        SendMessageTask_ chat = SendMessageTask_.getInstance_(app);
        chat.initSmack(7);
        chat.sendText(7, "first");
        chat.sendText(7, "second");
        assertEquals("first", ((Message) doctorInbox.nextResult(5000)).getBody());
        // Runs the main-thread tasks queued so far before the second message is awaited. The test
        // then requires that the doctor's very next message is "second", with no repeat of "first"
        // in between.
        ShadowLooper.idleMainLooper(); // the app hears that "first" went out
        Message next = (Message) doctorInbox.nextResult(5000);
        // A null here means the second send never reached the server within five seconds.
        assertNotNull("the doctor got nothing more", next);
        assertEquals("second", next.getBody());
        doctor.disconnect();
    }

    @Test
    public void aChatBroadcastThatAnyAppCanSendIsNotTakenAsAMessage() throws Exception {
        // Logs the customer in without starting SmackService, so any reaction to the broadcasts
        // below could only come from broadcast receivers.
        BackendTestSupport.logInUser(42, "tk42");
        // Carries the same extras a genuine incoming message would have, so ignoring it cannot be
        // blamed on missing fields.
        Intent broadcast = new Intent("com.torlelio.customermobile.message.in");
        broadcast.putExtra("body", "come to the clinic");
        broadcast.putExtra("consultant_id", "7");
        app.sendBroadcast(broadcast);
        app.sendBroadcast(new Intent("com.torlelio.customermobile.message.in.conflict"));
        // Robolectric delivers broadcasts on the main looper, so receivers run only here.
        ShadowLooper.idleMainLooper();
        assertNull(subscriber.find(ReceiveMessageSuccessEvent.class));
        assertNull(subscriber.find(SmackConflictEvent.class));
        // No session may be created from the broadcast either, not just no event.
        assertTrue(SessionService_.getInstance_(app).listChatSession().isEmpty());
    }
}

package com.torlelio.customermobile.service.http.base;

import com.torlelio.customermobile.MainActivity;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.manager.DeviceManager_;
import com.torlelio.customermobile.manager.GreenDaoManager_;
import com.torlelio.customermobile.manager.LoginUserManager_;
import com.torlelio.customermobile.model.User;
import com.torlelio.customermobile.service.logic.UserService;
import com.torlelio.customermobile.service.logic.UserService_;
import com.torlelio.customermobile.task.background.chat.ReceiveConflictMessageTask_;
import com.torlelio.customermobile.task.background.chat.ReceiveMessageTask_;
import com.torlelio.customermobile.task.background.chat.SendMessageTask_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import backend.BackendStub;
import de.greenrobot.event.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Backend stand-in and EventBus helpers shared by the HTTP and task tests. */
public final class BackendTestSupport {

    /**
     * Starts the stand-in where BaseHttpService sends. BASE_URL is fixed when the class first loads,
     * and the Robolectric sandbox (with its loaded classes) is shared by test classes of one run, so
     * the stand-in takes the port of the URL already loaded if there is one.
     */
    public static BackendStub startBackend() throws Exception {
        BackendStub stub = BackendStub.start();
        System.setProperty("backend.url", stub.url());
        Field field = BaseHttpService.class.getDeclaredField("BASE_URL");
        field.setAccessible(true);
        String base = (String) field.get(null);
        if (!base.equals(stub.url())) {
            stub.stop();
            int port = Integer.parseInt(base.substring(base.lastIndexOf(':') + 1));
            // the previous class's stand-in may not have let go of the port yet
            for (int i = 0; ; i++) {
                try {
                    stub = BackendStub.start(port);
                    break;
                } catch (java.net.BindException e) {
                    if (i == 50) {
                        throw e;
                    }
                    Thread.sleep(100);
                }
            }
        }
        return stub;
    }

    /**
     * Robolectric makes a new Application for each test, but the app's singleton beans keep the
     * context (and its preferences and database) they were made with: drop them before each test.
     */
    public static void resetSingletons() throws Exception {
        for (Class<?> bean : new Class<?>[] {LoginUserManager_.class, DeviceManager_.class, GreenDaoManager_.class,
                SendMessageTask_.class, ReceiveMessageTask_.class, ReceiveConflictMessageTask_.class}) {
            Field field = bean.getDeclaredField("instance_");
            field.setAccessible(true);
            field.set(null, null);
        }
        // a fresh event bus, so screens that earlier tests left open receive nothing of this test
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // ButterKnife's click debounce is a static flag that an earlier test's last click may have left off
        Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        // the app started its chat receiver tasks on the singletons an earlier test left: start them again on fresh ones
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).clearRegisteredReceivers();
        Field localBroadcasts = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        localBroadcasts.setAccessible(true);
        localBroadcasts.set(null, null);
        ReceiveMessageTask_.getInstance_(app);
        ReceiveConflictMessageTask_.getInstance_(app);
    }

    /** Loops the main looper until the condition holds or 5 s pass. */
    public static boolean loopUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return done.call();
    }

    /** Saves a user with the id (and the token, if not null) and marks the app logged in. */
    public static void logInUser(int id, String token) {
        User user = new User();
        user.setId(id);
        logInUser(user, token);
    }

    /** Saves the user (and the token, if not null) and marks the app logged in. */
    public static void logInUser(User user, String token) {
        UserService users = UserService_.getInstance_(RuntimeEnvironment.getApplication());
        users.saveUser(user);
        if (token != null) {
            users.saveToken(token);
        }
        users.setIsLogin(true);
    }

    /** The request the stand-in last received for the key, looping the main looper up to 5 s for it. */
    public static BackendStub.Request awaitRequest(final BackendStub backend, final String key) throws Exception {
        assertTrue(key, loopUntil(() -> backend.lastRequest(key) != null));
        return backend.lastRequest(key);
    }

    /** The next screen the activity started, looping the main looper up to 5 s for it. */
    public static Intent awaitStarted(final Activity activity) throws Exception {
        assertTrue(loopUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The next screen the activity started, which must be the given one. */
    public static Intent nextStarted(Activity activity, Class<?> screen) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The text of the activity's TextView with the id. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first TextView in the tree whose text is exactly the text, or null. */
    public static View viewWithText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = viewWithText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether a TextView in the tree has exactly the text. */
    public static boolean containsText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (containsText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The texts of the visible TextViews in the tree, each followed by '|'. */
    public static String texts(View view) {
        StringBuilder b = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            b.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                b.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return b.toString();
    }

    /** The texts of every row the list's adapter makes. */
    public static String rows(ListView list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row != null) {
                b.append(texts(row));
            }
        }
        return b.toString();
    }

    /**
     * The list position of the adapter's row: a refreshable list's adapter holds the data rows only,
     * after the list's header rows; a plain list's adapter holds its header rows too.
     */
    public static int position(ListView list, int row) {
        return row + (list.getAdapter() instanceof android.widget.HeaderViewListAdapter ? 0 : list.getHeaderViewsCount());
    }

    /** A view of the adapter's row at the list position (see position). */
    public static View rowView(ListView list, int position) {
        return list.getAdapter().getView(position - position(list, 0), null, list);
    }

    /** The position of the first adapter row whose texts contain the text, or -1. */
    public static int rowShowing(ListView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row != null && texts(row).contains(text)) {
                return position(list, i);
            }
        }
        return -1;
    }

    /** The list's row texts once they contain the text, or after 5 s of looping the main looper. */
    public static String shownIn(final ListView list, final String text) throws Exception {
        loopUntil(() -> rows(list).contains(text));
        return rows(list);
    }

    /**
     * Starts MainActivity on the tab (none if negative), with the location permissions granted so
     * the home and visit tabs start no permission request.
     */
    public static Activity startMain(int tabPosition) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        Intent intent = new Intent(app, MainActivity.class);
        if (tabPosition >= 0) {
            intent.putExtra("tabPosition", tabPosition);
        }
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** The texts of the TextViews in the tree that are not in a hidden view, each followed by '|'. */
    public static String visibleTexts(View view) {
        StringBuilder b = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            b.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                b.append(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return b.toString();
    }

    /** The position of the first adapter row with a shown TextView whose text is exactly the text, or -1. */
    public static int rowWithText(ListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (row != null && visibleTexts(row).contains(text + "|")) {
                return position(list, i);
            }
        }
        return -1;
    }

    /** The position of the first adapter row whose tvName shows exactly the name, or -1. */
    public static int rowNamed(ListView list, String name) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            TextView view = row == null ? null : (TextView) row.findViewById(R.id.tvName);
            if (view != null && name.contentEquals(view.getText())) {
                return position(list, i);
            }
        }
        return -1;
    }

    /**
     * The texts of the TextViews drawn inside the window (shown, with a visible rect), each followed
     * by '|', after the main looper has run the pending layout.
     */
    public static String drawnTexts(View view) {
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        StringBuilder b = new StringBuilder();
        collectDrawn(view, b);
        return b.toString();
    }

    private static void collectDrawn(View view, StringBuilder b) {
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect())) {
            b.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectDrawn(((ViewGroup) view).getChildAt(i), b);
            }
        }
    }

    /** Whether the view is shown and part of it lies inside the window, after the pending layout. */
    public static boolean drawn(View view) {
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        Rect r = new Rect();
        return view.isShown() && view.getGlobalVisibleRect(r) && r.width() > 0 && r.height() > 0;
    }

    /** Picks a list item. */
    public interface Match {
        boolean is(Object item);
    }

    /** Every ListView in the tree, added to found. */
    public static void listViews(View view, List<ListView> found) {
        if (view instanceof ListView) {
            found.add((ListView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                listViews(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /**
     * Clicks the first item that matches in any list of the activity; offset is the number of header
     * rows before the items. Whether one was clicked.
     */
    public static boolean clickItem(Activity activity, int offset, Match match) {
        List<ListView> lists = new ArrayList<>();
        listViews(activity.getWindow().getDecorView(), lists);
        for (ListView list : lists) {
            for (int p = offset; list.getAdapter() != null && p < list.getCount() + offset; p++) {
                Object item = list.getItemAtPosition(p - offset);
                if (item != null && match.is(item)) {
                    list.performItemClick(null, p, 0);
                    return true;
                }
            }
        }
        return false;
    }

    /** Clicks the first item that matches, looping the main looper up to 5 s until there is one. */
    public static void awaitAndClick(final Activity activity, final int offset, final Match match) throws Exception {
        final boolean[] clicked = {false};
        assertTrue(loopUntil(() -> clicked[0] || (clicked[0] = clickItem(activity, offset, match))));
    }

    /** An EventBus subscriber that keeps every event delivered to it on the main thread. */
    public static class Subscriber {
        public final List<Object> events = new ArrayList<>();

        public Subscriber() {
            EventBus.getDefault().register(this);
        }

        public void onEventMainThread(Object event) {
            events.add(event);
        }

        /** The first event of the type that reaches this subscriber, looping the main looper up to 5 s. */
        public <T> T await(Class<T> type) throws Exception {
            loopUntil(() -> find(type) != null);
            return find(type);
        }

        public <T> T find(Class<T> type) {
            for (Object e : events) {
                if (type.isInstance(e)) {
                    return type.cast(e);
                }
            }
            return null;
        }

        public void unregister() {
            EventBus.getDefault().unregister(this);
        }
    }
}

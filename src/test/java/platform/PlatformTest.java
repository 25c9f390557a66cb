/*
 * Robolectric checks for jobs run through TaskRunnable and for RoleAdapter, whose constructor
 * arguments select its role: media-controller messages, overflow popups, activity recreation,
 * intent relaying, suggestion queries, audio attributes, window layout listeners and request
 * listener relaying. Most tests record what callbacks receive in got and compare it after driving
 * the code. The main looper must be idled before posted messages are delivered.
 */
package platform;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.*;
import android.content.*;
import android.net.Uri;
import android.os.*;
import android.support.v4.media.*;
import android.support.v4.media.session.*;
import android.util.SparseArray;
import android.view.View;
import androidx.test.runner.lifecycle.*;
import com.aliyun.utils.RequestListener;
import com.aliyun.utils.RequestListenerHolder;
import java.util.*;
import java.util.function.Consumer;
import menuwidget.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;
import recreate.*;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest {
    List<Object> got = new ArrayList<>();
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void controller() {
        ControllerCallbackHandler h = new ControllerCallbackHandler(new MediaControllerCompat.Callback() {
            public void onMetadataChanged(MediaMetadataCompat m) { got.add(m); }
            public void onPlaybackStateChanged(PlaybackStateCompat s) { got.add(s); }
            public void onSessionDestroyed() { got.add(8); }
        }, Looper.getMainLooper());
        // Sent before registered is set, so the expected list shows this 8 is dropped.
        h.sendEmptyMessage(8);
        idleMainLooper();
        h.registered = true;
        Object meta = new MediaMetadataCompat.Builder().build(), state = new PlaybackStateCompat.Builder().build();
        // Both bundles start with the system class loader. The final assertion expects delivery to
        // switch both to MediaSessionCompat's loader.
        Bundle data = new Bundle(ClassLoader.getSystemClassLoader()), extras = new Bundle(data);
        // Messages 1 and 7 reach no overridden callback, so they add nothing to got.
        Message m = h.obtainMessage(1);
        m.setData(data);
        m.sendToTarget();
        h.obtainMessage(2, state).sendToTarget();
        h.obtainMessage(3, meta).sendToTarget();
        h.obtainMessage(7, extras).sendToTarget();
        h.sendEmptyMessage(8);
        idleMainLooper();
        assertEquals(List.of(state, meta, 8), got);
        ClassLoader own = MediaSessionCompat.class.getClassLoader();
        assertTrue(data.getClassLoader() == own && extras.getClassLoader() == own);
    }

    @Test
    public void overflowMenu() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        View on = new View(act);
        act.setContentView(on);
        ActionMenuHelper helper = new ActionMenuHelper();
        helper.menu = new menu.MenuModel();
        OverflowPopup first = null;
        // Attached and anchored, then no anchor, then no window token.
        for (View view : new View[] {on, on, new View(act)}) {
            OverflowPopup popup = new OverflowPopup(new View(act));
            // The anchor is on for the first pass and the detached view, and null on the second
            // pass.
            popup.anchor = first == null || view != on ? on : null;
            // Records isShowing at the time of the call. All three are expected false, so the
            // callback runs before any popup shows.
            helper.menu.callback = menu -> got.add(popup.isShowing());
            helper.menuView = view;
            helper.pendingOpen = () -> { };
            new TaskRunnable(helper, popup, 1).run();
            // pendingOpen is expected to be cleared whether or not the popup shows.
            assertNull(helper.pendingOpen);
            assertEquals(first == null, popup.isShowing());
            first = first == null ? popup : first;
            // Only the first popup shows; later failed attempts keep it as shownPopup.
            assertSame(first, helper.shownPopup);
        }
        assertEquals(List.of(false, false, false), got);
    }

    @Test
    public void recreation() throws Exception {
        var c = Robolectric.buildActivity(Activity.class).setup();
        Activity a = c.get();
        LifecycleWatcher w = new LifecycleWatcher();
        app.registerActivityLifecycleCallbacks(w);
        new TaskRunnable(a, w, 2).run();
        new TaskRunnable(w, app, 3).run();
        // Android 35 has the variant with a reason.
        new TaskRunnable(a.getActivityToken(), ActivityThread.currentActivityThread(), 4).run();
        assertEquals(Stage.STOPPED, ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(a));
        c.destroy();
        // Destroying the activity is expected to leave currentActivity pointing at it.
        assertSame(a, w.currentActivity);
        // The static fields are restored at the end so later code sees the real methods.
        var real = RecreateHelper.stopActivityWithReason;
        RecreateHelper.stopActivityWithReason = null;
        // Map.put stands in for the plain variant.
        RecreateHelper.stopActivity = Map.class.getMethod("put", Object.class, Object.class);
        Map<Object, Object> map = new HashMap<>();
        // With only the plain variant set, kind 4 is expected to call put on map with the key 1
        // and false.
        new TaskRunnable(1, map, 4).run();
        // invoke's own error is dropped, one from inside logged.
        new TaskRunnable(1, "x", 4).run();
        new TaskRunnable(1, Map.of(), 4).run();
        assertEquals(Map.of(1, false), map);
        assertEquals(1, ShadowLog.getLogsForTag("ActivityRecreator").size());
        RecreateHelper.stopActivityWithReason = real;
        RecreateHelper.stopActivity = null;
    }

    @Test
    public void relay() {
        Intent intent = new Intent();
        // Kind 29 is expected to hand the receiver the application context and the same Intent.
        new TaskRunnable(intent, new packs.IntentRelay(app, new BroadcastReceiver() {
            public void onReceive(Context context, Intent i) { got.add(context); got.add(i); }
        }), 29).run();
        assertEquals(List.of(app, intent), got);
    }

    // Its table has a query column.
    public static class Fonts extends SearchRecentSuggestionsProvider {
        /**
         * Mode 1 is DATABASE_MODE_QUERIES. The fonts authority must match the one given to create
         * below.
         */
        public Fonts() { setupSuggestions("fonts", 1); }
    }

    @Test
    public void fonts() {
        Uri uri = Uri.parse("content://fonts/suggestions");
        ContentValues row = new ContentValues();
        row.put("query", "Serif");
        Robolectric.buildContentProvider(Fonts.class).create("fonts").get().insert(uri, row);
        // g wraps a client for the fonts authority. none names an authority with no provider, so
        // its query is expected to return null.
        RoleAdapter g = new RoleAdapter(app, uri), none = new RoleAdapter(app, Uri.parse("content://none"));
        // Only the selection argument varies: the stored Serif row matches, Sans doesn't.
        assertEquals(1, g.query(uri, null, new String[] {"Serif"}).getCount());
        assertEquals(0, g.query(uri, null, new String[] {"Sans"}).getCount());
        g.close();
        // close is expected to release the provider client held in target.
        assertTrue(shadowOf((ContentProviderClient) g.target).isReleased());
        assertNull(none.query(uri, null, null));
        // Closing an adapter that holds no client must not throw.
        none.close();
        Object font = new typeface.FontEntry(700, true);
        // weight and isItalic read back the FontEntry's fields, 700 and true.
        assertTrue(g.weight(font) == 700 && g.isItalic(font));
    }

    @Test
    public void audio() {
        // Speech, audibility enforced, game, captured by none, never spatialised.
        media.AudioSettings s = new media.AudioSettings();
        s.contentType = 1;
        s.flags = 1;
        s.usage = 14;
        s.capturePolicy = 3;
        s.spatialization = 1;
        // The one-argument constructor is expected to build AudioAttributes into target. Only flag
        // bit 1 is compared, so other flags don't affect the check.
        android.media.AudioAttributes a = (android.media.AudioAttributes) new RoleAdapter(s).target;
        assertEquals(List.of(1, 1, 14, 3, 1),
                List.of(a.getContentType(), a.getFlags() & 1, a.getUsage(), a.getAllowedCapturePolicy(), a.getSpatializationBehavior()));
    }

    /**
     * Records each consumer it is given so the test can call it, and drops it again on removal;
     * the adapter reaches these methods by name.
     */
    public static class Repo {
        public final List<Object> all = new ArrayList<>();
        public void addWindowLayoutInfoListener(Activity a, Consumer<Object> c) { all.add(c); }
        public void removeWindowLayoutInfoListener(Consumer<Object> c) { all.remove(c); }
    }

    @Test
    public void windowLayout() throws Exception {
        Repo repo = new Repo();
        RoleAdapter g = new RoleAdapter(getClass().getClassLoader());
        // The Kotlin class for String sets which values the listener passes to got::add.
        var sub = g.addWindowLayoutListener(repo, kotlin.jvm.JvmClassMappingKt.getKotlinClass(String.class), new Activity(), got::add);
        Consumer<Object> c = (Consumer<Object>) repo.all.get(0);
        c.accept("info");
        assertEquals(List.of("info"), got);
        // A value of another type is expected to fail the cast rather than be skipped.
        assertThrows(ClassCastException.class, () -> c.accept(1));
        // The subscription carries the remove Method, its target and the registered consumer, so
        // invoking it undoes the registration.
        sub.remove.invoke(sub.target, sub.consumer);
        assertTrue(repo.all.isEmpty());
        // A null class, activity and callback are expected to be rejected with
        // NullPointerException.
        assertThrows(NullPointerException.class, () -> g.addWindowLayoutListener(repo, null, null, null));
    }

    @Test
    public void resetAndOuterListener() {
        RoleAdapter g = new RoleAdapter(17, 0);
        ((SparseArray) g.target).put(1, "x");
        // reset is expected to empty the SparseArray held in target.
        g.reset();
        assertEquals(0, ((SparseArray) g.target).size());
        RequestListenerHolder e = new RequestListenerHolder();
        RoleAdapter relay = new RoleAdapter(0, e);
        // With outerListener still null, the call is expected to be dropped without throwing, so
        // got stays empty until a listener is set.
        relay.onFail(1, "m", "d");
        e.outerListener = new RequestListener() {
            public void onFail(int code, String m, String d) { got.add(code + m + d); }
            public void onSuccess(Object r, String m) { got.add(r + m); }
        };
        relay.onFail(1, "m", "d");
        relay.onSuccess("r", "ok");
        assertEquals(List.of("1md", "rok"), got);
    }
}

package platform;

import static android.media.AudioAttributes.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.*;
import android.net.Uri;
import android.os.*;
import android.support.v4.media.*;
import android.support.v4.media.session.*;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;
import androidx.test.runner.lifecycle.*;
import com.aliyun.utils.d_2;
import com.aliyun.utils.e_2;
import java.net.*;
import java.util.*;
import java.util.function.Consumer;
import layout.ListenerSubscription;
import media.AudioSettings;
import menu.MenuModel;
import menuwidget.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import packs.IntentRelay;
import recreate.*;
import reflect.ClassRef;
import typeface.FontEntry;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest {
    final List<Object> got = new ArrayList<>();
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void controllerMessages() {
        g_2 h = new g_2(new android.support.v4.media.session.i_2() {
            public void a(MediaMetadataCompat m) { got.add(m); }
            public void b(PlaybackStateCompat s) { got.add(s); }
            public void c() { got.add("c"); }
        }, Looper.getMainLooper());
        Object meta = new MediaMetadataCompat(), state = new PlaybackStateCompat();
        ClassLoader other = new URLClassLoader(new URL[0], null);
        Bundle data = new Bundle(other), extras = new Bundle(other);
        h.sendEmptyMessage(8);
        for (int pass = 0; pass < 2; pass++) {
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(pass == 0 ? List.of() : List.of(state, meta, "c"), got);
            h.a = true;
            Message one = h.obtainMessage(1, "event");
            one.setData(data);
            one.sendToTarget();
            h.obtainMessage(2, state).sendToTarget();
            h.obtainMessage(3, meta).sendToTarget();
            h.obtainMessage(7, extras).sendToTarget();
            h.sendEmptyMessage(8);
        }
        assertSame(u_2.class.getClassLoader(), data.getClassLoader());
        assertSame(u_2.class.getClassLoader(), extras.getClassLoader());
    }

    @Test
    public void overflowMenu() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        View attached = new View(act);
        act.setContentView(attached);
        ActionMenuHelper helper = new ActionMenuHelper();
        helper.menu = new MenuModel();
        OverflowPopup shown = null;
        // Shown when attached and anchored; then no anchor, then no window token.
        for (View anchor : new View[] {attached, null, attached}) {
            OverflowPopup popup = new OverflowPopup(new TextView(act));
            popup.anchor = anchor;
            helper.menu.callback = m -> got.add(popup.isShowing());
            helper.menuView = shown == null || anchor == null ? attached : new View(act);
            helper.pendingOpen = () -> { };
            new TaskRunnable(helper, popup, 1).run();
            assertNull(helper.pendingOpen);
            assertEquals(shown == null, popup.isShowing());
            shown = shown == null ? popup : shown;
            assertSame(shown, helper.shownPopup);
        }
        assertEquals(List.of(false, false, false), got);
    }

    public static void stop(IBinder token, boolean b, String reason) {
        throw new IllegalStateException(reason);
    }

    public static void stop(IBinder token, boolean b) {
        RuntimeEnvironment.getApplication().getClass();
    }

    @Test
    public void recreation() throws Exception {
        ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup();
        LifecycleWatcher w = new LifecycleWatcher(), control = new LifecycleWatcher();
        app.registerActivityLifecycleCallbacks(w);
        app.registerActivityLifecycleCallbacks(control);
        new TaskRunnable(c.get(), w, 2).run();
        new TaskRunnable(c.get(), control, 2).run();
        new TaskRunnable(w, app, 3).run();
        c.pause().stop().destroy();
        assertSame(c.get(), w.currentActivity);
        assertNull(control.currentActivity);
        app.unregisterActivityLifecycleCallbacks(control);
        // Android 35 has only the variant with a reason; it really stops the activity.
        assertNull(RecreateHelper.stopActivity);
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        new TaskRunnable(a.getActivityToken(), ActivityThread.currentActivityThread(), 4).run();
        assertEquals(Stage.STOPPED, ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(a));
        try {
            RecreateHelper.stopActivityWithReason = getClass().getMethod("stop", IBinder.class, boolean.class, String.class);
            new TaskRunnable("not a token", null, 4).run();
            assertTrue(ShadowLog.getLogsForTag("ActivityRecreator").isEmpty());
            new TaskRunnable(new Binder(), null, 4).run();
            assertEquals("AppCompat recreation", ShadowLog.getLogsForTag("ActivityRecreator").get(0).throwable.getCause().getMessage());
            RecreateHelper.stopActivityWithReason = null;
            RecreateHelper.stopActivity = getClass().getMethod("stop", IBinder.class, boolean.class);
            new TaskRunnable(new Binder(), null, 4).run();
            assertEquals(1, ShadowLog.getLogsForTag("ActivityRecreator").size());
        } finally {
            RecreateHelper.stopActivityWithReason = ActivityThread.class.getDeclaredMethod("performStopActivity", IBinder.class, boolean.class, String.class);
            RecreateHelper.stopActivity = null;
        }
    }

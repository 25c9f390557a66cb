/*
 * Runs cast, sign-in, listener and asset-pack jobs through TaskRunnable, selected by kind number,
 * and checks their side effects. The test object is itself the DeviceListener and the
 * RemoteClient, so each callback appends a token to log, and heard compares and clears it.
 * ConnectionState is registered in ApiRegistry with a handler that logs ";failed " plus the error
 * code, so clearing the handlers silences failure reports.
 */
package cast;

import static org.junit.Assert.*;

import accounts.*;
import android.os.Binder;
import android.os.Bundle;
import android.support.v4.media.TaskRunnable;
import apiclient.*;
import apiconnect.*;
import apimanager.*;
import apiresult.*;
import castclient.*;
import castdevice.*;
import castevents.*;
import caststatus.*;
import com.google.android.gms.internal.cast.StatusUpdateListener;
import com.google.android.play.core.assetpacks.zzbn;
import java.util.*;
import java.util.function.Consumer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import packcore.*;
import packs.*;
import packtasks.*;
import signin.*;
import tasks.*;

@RunWith(RobolectricTestRunner.class)
public class CastJobsTest implements DeviceListener, RemoteClient {
    /**
     * The tokens are m, v, t, i or s followed by the state, the disconnect reason text, or ";out"
     * for a plain disconnect.
     */
    final StringBuilder log = new StringBuilder();
    /**
     * signIn makes requiresSignIn report true, and deny makes getRemoteService throw
     * SecurityException.
     */
    boolean signIn, deny;
    public void onMetadataChanged() { log.append("m"); }
    public void onVolumeChanged() { log.append("v"); }
    public void onActiveInputChanged(int s) { log.append("i" + s); }
    public void onStandbyChanged(int s) { log.append("s" + s); }
    public void onStatusChanged() { log.append("t"); }
    public boolean requiresSignIn() { return signIn; }
    public Set<String> getScopes() { return Set.of("own"); }
    public void disconnect(String r) { log.append(r); }
    public void disconnect() { log.append(";out"); }
    public void getRemoteService(AccountAccess a, Set<String> s) {
        if (deny) throw new SecurityException();
        // Logs the accessor kind (proxy, local or nothing) followed by the scope set, for example
        // local[s].
        log.append(a instanceof AccountAccessProxy ? "proxy" : a == null ? "" : "local").append(s);
    }
    final ApiRegistry registry = new ApiRegistry();
    final ConnectionState state = new ConnectionState(registry, new HandlerKey(), this);
    {
        // Must come after state is built, because the handler is keyed by state.key; field
        // initialisers and this block run in textual order.
        registry.handlers.put(state.key, (r, e) -> log.append(";failed " + r.errorCode));
    }

    /**
     * Clearing after each check keeps every step's expectation independent of earlier ones.
     */
    void heard(String want) {
        assertEquals(want, log.toString());
        log.setLength(0);
    }

    void go(Object target, Object payload, int kind) {
        new TaskRunnable(target, payload, kind, 0).run();
    }

    <T> void run(Consumer<T> job, T arg, String want) {
        job.accept(arg);
        heard(want);
    }

    DeviceStatus deviceStatus(Consumer<DeviceStatus> job) {
        DeviceStatus s = new DeviceStatus();
        // The first pass is expected to report volume and both states.
        s.activeInputState = s.standbyState = -1;
        run(job, s, "vi-1s-1");
        // A volume change of 5e-08 is expected to count as no change. Its log isn't checked here,
        // so the next empty expectation covers it too.
        s.volume = 5e-08;
        job.accept(s);
        // A NaN volume is likewise expected to report nothing.
        s.volume = Double.NaN;
        run(job, s, "");
        // Muting alone is expected to be reported as a volume change.
        s.muted = true;
        run(job, s, "v");
        // When every field changes at once, the reports come in a fixed order: metadata, volume,
        // input, standby.
        s.metadata = new AppMetadata();
        s.volume = 0.5;
        s.activeInputState = 1;
        s.standbyState = 0;
        run(job, s, "mvi1s0");
        // deviceState is stored silently; callers compare it by identity afterwards.
        s.deviceState = new DeviceState();
        run(job, s, "");
        return s;
    }

    @Test
    public void deviceStatus1518() {
        DeviceController c = new DeviceController(this);
        assertSame(deviceStatus(s -> new TaskRunnable(c, s, 15).run()).deviceState, c.deviceState);
        ClientCallbacks cb = new ClientCallbacks(new CastClient(this));
        assertSame(deviceStatus(s -> go(cb, s, 18)).deviceState, cb.client.deviceState);
    }

    @Test
    public void appStatus1617() {
        DeviceController c = new DeviceController(this);
        ClientCallbacks cb = new ClientCallbacks(new CastClient(this));
        // Five texts, two of them null and two equal but distinct objects, are expected to yield
        // exactly three status reports per handler.
        for (String text : new String[] {null, null, "a", new String("a"), "b"}) {
            new TaskRunnable(c, new AppStatus(text), 16).run();
            go(cb, new AppStatus(text), 17);
        }
        heard("tttttt");
    }

    @Test
    public void connect19() {
        Consumer<Integer> job = code -> go(new ConnectResult(code), state, 19);
        // Success without sign-in asks for the service with no accessor and the client's own
        // scopes.
        run(job, 0, "[own]");
        deny = true;
        // A SecurityException from the client is expected to disconnect with that reason and
        // report code 10.
        run(job, 0, "Failed to get service from broker.;failed 10");
        // A failure code reaches the registered handler unchanged.
        run(job, 7, ";failed 7");
        signIn = true;
        // With sign-in required and no accessor stored yet, success is expected to stay silent.
        run(job, 0, "");
        deny = false;
        state.accessor = new AccountAccessProxy(null);
        state.scopes = Set.of("s");
        // Once state holds an accessor and scopes, those replace the client's own.
        run(job, 0, "proxy[s]");
        registry.handlers.clear();
        // With no handler registered, a failure goes unlogged and nothing is thrown.
        run(job, 7, "");
    }

    void signIn(int code, int resolveCode, Binder binder, Set<String> scopes, String want) {
        ResolveResponse r = new ResolveResponse(new ConnectResult(resolveCode), binder);
        go(new SignInResult(new ConnectResult(code), r), new SignInHelper(state, scopes, this), 20);
        heard(want);
    }

    @Test
    public void signIn20() {
        Binder binder = new Binder();
        AccountAccess local = () -> binder;
        // Attaching local under this descriptor is what separates the local outcome from the proxy
        // outcome a bare Binder gets below.
        binder.attachInterface(local, "com.google.android.gms.common.internal.IAccountAccessor");
        Set<String> s = Set.of("s");
        // While state isn't ready, the accessor and scopes are only stored. Every outcome is
        // expected to end with a plain disconnect.
        signIn(0, 0, binder, s, ";out");
        assertSame(local, state.accessor);
        assertSame(s, state.scopes);
        state.ready = true;
        signIn(0, 0, binder, s, "local[s];out");
        signIn(0, 0, new Binder(), s, "proxy[s];out");
        // A missing binder or missing scopes is expected to report code 4; a failing outer or
        // resolve code reports that code instead.
        signIn(0, 0, null, s, ";failed 4;out");
        signIn(0, 0, binder, null, ";failed 4;out");
        signIn(8, 0, binder, s, ";failed 8;out");
        signIn(0, 9, binder, s, ";failed 9;out");
    }

    void hold(ListenerCall call, Object got) {
        // Logs whether the calling thread holds call.lock, then the value received. The expected
        // trues mean the listeners run under that lock.
        log.append(Thread.holdsLock(call.lock)).append(got);
    }

    @Test
    public void listeners242526() {
        ListenerCall call = new ListenerCall(null);
        AsyncResult fail = new AsyncResult(null, new Exception("e"));
        AsyncResult done = new AsyncResult("v", null);
        // With no listener set, each kind is expected to do nothing and not throw.
        for (int kind = 24; kind <= 26; kind++) {
            go(done, call, kind);
        }
        call.listener = (CompleteListener) r -> hold(call, r == done);
        go(done, call, 24);
        call.listener = (FailureListener) e -> hold(call, e.getMessage());
        go(fail, call, 25);
        call.listener = (SuccessListener) v -> hold(call, v);
        go(done, call, 26);
        heard("truetruetrueetruev");
        call.listener = (FailureListener) e -> {};
        // Kind 25 on a result without an exception is expected to throw even though this listener
        // ignores its argument.
        assertThrows(NullPointerException.class, () -> go(done, call, 25));
    }

    @Test
    public void extractorLoop27() {
        SessionStore store = new SessionStore();
        store.states.putAll(Map.of(1, 0, 2, 0));
        ExtractorLoop loop = new ExtractorLoop();
        loop.notifierProvider = new LazyValue<>(() -> new PackStateNotifier(store));
        Deque<Object> queue = new ArrayDeque<>();
        loop.taskSource = () -> {
            Object o = queue.poll();
            if (o instanceof ExtractionException) throw (ExtractionException) o;
            return (ExtractionTask) o;
        };
        // Logs the task class's first letter, such as S for SliceTask.
        TaskHandler h = t -> log.append(t.getClass().getSimpleName().charAt(0));
        loop.sliceHandler = h;
        loop.chunkHandler = h;
        loop.metadataHandler = h;
        loop.verifyHandler = h;
        loop.finishHandler = h;
        loop.mergeHandler = t -> { throw new Exception("bad"); };
        Bundle bundle = new Bundle();
        bundle.putInt("session_id", 1);
        Consumer<List<Object>> job = tasks -> {
            queue.addAll(tasks);
            go(new PackService(store, loop), bundle, 27);
        };
        // The anonymous ExtractionTask has an empty simple name, so h would throw on it; SCMVF
        // shows it reaches no handler. The throwing merge for session 2 stops none of the other
        // tasks.
        run(job, List.of(new SliceTask(1), new ChunkTask(1), new ExtractionTask(1) {}, new MergeTask(2),
                new MetadataTask(1), new VerifyTask(1), new FinishTask(1)), "SCMVF");
        // While looping is already set, a pass is expected to read nothing and leave the queued
        // items for later passes.
        loop.looping.set(true);
        run(job, List.of(new SliceTask(1), new ExtractionException("", -1), new ChunkTask(1)), "");
        loop.looping.set(false);
        // Each ExtractionException is expected to end a pass: this one after S, the next after C.
        // At this point only session 2's merge failure has marked a state FAILED.
        run(job, List.of(new ExtractionException("e", 1), new VerifyTask(1)), "S");
        assertEquals(Map.of(1, 0, 2, SessionStore.FAILED), store.states);
        run(job, List.of(), "C");
        // Once errors are recorded for sessions 1 and 2, a further pass is expected to leave the
        // last VerifyTask unread.
        run(job, List.of(), "");
        assertEquals(1, queue.size());
        assertEquals(Set.of(1, 2), loop.lastErrors.keySet());
    }

    @Test
    public void kinds212228() {
        PackService service = new PackService(null, null);
        zzbn status = new zzbn();
        go(service, status, 28);
        assertSame(status, service.status);
        StatusUpdate u = new StatusUpdate();
        StatusUpdateListener p = x -> log.append(x == u);
        go(p, u, 22);
        heard("true");
        // Kind 21 with a null target is expected to finish without throwing.
        go(null, new ApiTask(), 21);
    }
}

/*
 * The fields mirror DeviceStatus's metadata, volume, mute, input, standby and device state, plus
 * AppStatus's text. Nothing here updates them, and access is unsynchronized, so whoever writes
 * them decides the order.
 */
package castdevice;

import castclient.AppMetadata;
import castclient.DeviceState;
import castevents.DeviceListener;

/**
 * The last state one device reported (TaskRunnable cases 15, 16). The first-update flags make the
 * first status of each kind reach the listener even when nothing differs.
 */
public final class DeviceController {
    public static final CastLog LOG = new CastLog("DeviceController");
    public final DeviceListener listener;
    public AppMetadata applicationMetadata;
    public String applicationStatus;
    public double volume;
    public boolean muted;
    // -1 until the device reports one.
    public int activeInputState = -1;
    /**
     * Same -1 rule as activeInputState.
     */
    public int standbyState = -1;
    public DeviceState deviceState;
    /**
     * Both flags start true for every new controller.
     */
    public boolean firstDeviceStatusUpdate = true;
    public boolean firstApplicationStatusUpdate = true;

    public DeviceController(DeviceListener listener) {
        this.listener = listener;
    }
}

/*
 * Holds the client's last known device and application status next to the caller's listener. Input
 * and standby start at -1, and both first-update flags start true. All fields are public and
 * unsynchronized.
 */
package castclient;

import castdevice.CastLog;
import castevents.DeviceListener;

/**
 * The client-side copy of one device's state (TaskRunnable cases 17, 18), with the same
 * first-update rule as DeviceController.
 */
public final class CastClient {
    public static final CastLog LOG = new CastLog("CastClient");
    public final DeviceListener listener;
    public AppMetadata metadata;
    public String statusText;
    public double volume;
    public boolean muted;
    /**
     * -1 until a status supplies a value.
     */
    public int activeInputState = -1;
    public int standbyState = -1;
    public DeviceState deviceState;
    public boolean firstDeviceStatusUpdate = true;
    public boolean firstAppStatusUpdate = true;

    public CastClient(DeviceListener listener) {
        this.listener = listener;
    }
}

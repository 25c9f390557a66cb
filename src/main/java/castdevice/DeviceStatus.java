/*
 * One message's values in mutable fields that hold Java defaults (null, 0, false) until set. level
 * has no matching field in DeviceController or CastClient.
 */
package castdevice;

import castclient.AppMetadata;
import castclient.DeviceState;
import castpayload.CastPayload;

// One status message from the device.
public final class DeviceStatus implements CastPayload {
    public AppMetadata metadata;
    public double volume;
    public boolean muted;
    public double level;
    public int activeInputState;
    public int standbyState;
    public DeviceState deviceState;
}

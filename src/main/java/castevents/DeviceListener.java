/*
 * One callback per kind of change. Only the input and standby callbacks carry the new value.
 */
package castevents;

// Handed in by the caller; hears what changed on the device.
public interface DeviceListener {
    void onMetadataChanged();

    // Also called when only the mute state toggles.
    void onVolumeChanged();

    void onActiveInputChanged(int activeInputState);

    void onStandbyChanged(int standbyState);

    void onStatusChanged();
}

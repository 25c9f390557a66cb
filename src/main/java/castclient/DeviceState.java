package castclient;

// The device's own state, kept without callbacks; compared by identity.
public final class DeviceState {
}

package castpayload;

// A message from the device: a DeviceStatus or an AppStatus.
public interface CastPayload {
}

/*
 * Builds the parameters of a track request in a fixed order: the seven named arguments, then each
 * params entry in the map's iteration order, then the device fields. Every pair begins with &, so
 * the result can be appended directly after the version parameter. Values are URL-encoded as
 * UTF-8, while keys are written as given.
 */
package query;

import app.track.DeviceInfo;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Builds the query of a track URL, the part after "?APIVersion=0.6.0".
 */
public abstract class TrackQuery {
    /**
     * Example: with category a b, eventType 5, every other argument null and no params or device
     * fields, the result is &category=a+b&level=&trackId=&source=&eventType=5&topic=&context=.
     */
    public static String build(Map params, String category, String level, String trackId, String source, int eventType, String topic, String context) {
        StringBuilder sb = new StringBuilder();
        add(sb, "category", category);
        add(sb, "level", level);
        add(sb, "trackId", trackId);
        add(sb, "source", source);
        add(sb, "eventType", String.valueOf(eventType));
        add(sb, "topic", topic);
        add(sb, "context", context);
        if (params != null) {
            for (Object entry : params.entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                add(sb, String.valueOf(e.getKey()), e.getValue());
            }
        }
        // Device fields that are still null are left out.
        Object[] device = {"channelId", DeviceInfo.channelId, "deviceId", DeviceInfo.deviceId, "model", DeviceInfo.model,
                "osVersion", DeviceInfo.osVersion, "sdkVersion", DeviceInfo.sdkVersion, "userId", DeviceInfo.userId};
        // The loop walks the array two slots at a time, a name followed by its value.
        for (int i = 0; i < device.length; i += 2) {
            if (device[i + 1] != null) {
                add(sb, (String) device[i], device[i + 1]);
            }
        }
        return sb.toString();
    }

    // A null argument is sent as an empty value.
    private static void add(StringBuilder sb, String key, Object value) {
        sb.append('&').append(key).append('=').append(value == null ? "" : URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8));
    }
}

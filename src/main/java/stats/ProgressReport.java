package stats;

import android.util.Base64;
import android.util.Log;

import com.aliyun.vod.qupaiokhttp.BaseHttpRequestCallback;
import com.aliyun.vod.qupaiokhttp.HttpRequest;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The progress of a part upload, pushed as one signed GET.
 */
public final class ProgressReport {
    private static final String URL = "https://videocloud.cn-hangzhou.log.aliyuncs.com/logstores/upload/progress?";
    public String timestamp;
    // A fraction of 1.
    public float progress;
    public String uploadId;
    public int partIndex;
    // Renewed by refresh, so no two pushes send the same request.
    public String nonce;

    public final void refresh() {
        nonce = UUID.randomUUID().toString();
    }

    /**
     * Sends the values sorted by name, then Signature: the Base64 HMAC-SHA1 of that query keyed
     * with the secret.
     */
    public final void push(String accessKeySecret) {
        TreeMap<String, Object> values = new TreeMap<>();
        values.put("Nonce", nonce);
        values.put("PartIndex", partIndex);
        values.put("Progress", progress);
        values.put("Timestamp", timestamp);
        values.put("UploadId", uploadId);
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            query.append(query.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(encode(entry.getValue()));
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(accessKeySecret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String signature = Base64.encodeToString(mac.doFinal(query.toString().getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            HttpRequest.get(URL + query + "&Signature=" + encode(signature), new BaseHttpRequestCallback() {
                @Override
                public void onFailure(int code, String message) {
                    Log.w("ProgressReport", "push failed: " + code + " " + message);
                }
            });
        } catch (GeneralSecurityException e) {
            Log.e("ProgressReport", "push not signed", e);
        }
    }

    private static String encode(Object value) {
        return URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8);
    }
}

/*
 * Holds the fields of one progress push. push builds the query with its keys in alphabetical
 * order, signs it with HMAC-SHA1 under the access key secret, and sends it as a GET through
 * HttpRequest. The result is not awaited, and a failure is only logged.
 */
package stats;

import android.util.Base64;
import android.util.Log;

import com.aliyun.vod.qupaiokhttp.BaseHttpRequestCallback;
import com.aliyun.vod.qupaiokhttp.HttpRequest;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The progress of a part upload, pushed as one signed GET.
 */
public final class ProgressReport {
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

    // The values go sorted by name, then Signature: the Base64 HMAC-SHA1 of that query keyed with the secret.
    public final void push(String accessKeySecret) {
        // For example, a partIndex of 3 and a progress of 0.25 give &PartIndex=3&Progress=0.25,
        // with the float formatted by Float.toString.
        String query = "Nonce=" + encode(nonce) + "&PartIndex=" + partIndex + "&Progress=" + progress + "&Timestamp="
                + encode(timestamp) + "&UploadId=" + encode(uploadId);
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(accessKeySecret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            // NO_WRAP keeps line breaks out of the signature. It is URL-encoded below because
            // Base64 output can contain +, / and =.
            String signature = Base64.encodeToString(mac.doFinal(query.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            HttpRequest.get("https://videocloud.cn-hangzhou.log.aliyuncs.com/logstores/upload/progress?" + query
                    + "&Signature=" + encode(signature), new BaseHttpRequestCallback() {
                @Override
                public void onFailure(int code, String message) {
                    Log.w("ProgressReport", "push failed: " + code + " " + message);
                }
            });
        } catch (GeneralSecurityException e) {
            // If HmacSHA1 is unavailable or the key is rejected, nothing is sent.
            Log.e("ProgressReport", "push not signed", e);
        }
    }

    private static String encode(String value) {
        return URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8);
    }
}

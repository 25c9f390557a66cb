/*
 * Builds an Mp4 WebVTT sample from hand-made boxes, parses it with a kind-21 RoleAdapter and adds
 * the results to a kind-19 timeline, then prints cue counts and next change times at three points.
 * Afterwards it sends one DeviceStatus twice to a DeviceController through TaskRunnable kind 15,
 * changing only the volume between passes, so the printed listener calls show what each update
 * reports.
 */
package example;

import android.support.v4.media.TaskRunnable;
import android.support.v4.media.session.RoleAdapter;

import castdevice.DeviceController;
import castdevice.DeviceStatus;
import castevents.DeviceListener;

import cue.TextCue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import text.TimedCues;

/**
 * A caller's walk through two jobs: Mp4 WebVTT bytes into a cue timeline, and a cast device status
 * applied through TaskRunnable. Run it with the command in README.md; it prints what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    @Test
    public void run() throws IOException {
        ByteArrayOutputStream cue = new ByteArrayOutputStream();
        cue.write(box("sttg", text("align:start line:10%")));
        // The markup uses b and &amp;, which parseText turns into a bold span and an ampersand.
        cue.write(box("payl", text("<b>Hello</b> &amp; welcome")));
        byte[] sample = box("vttc", cue.toByteArray());
        RoleAdapter parser = new RoleAdapter(21, 0);
        RoleAdapter timeline = new RoleAdapter(19, 0);
        parser.parse(sample, 0, sample.length, null, result -> {
            TimedCues parsed = (TimedCues) result;
            // The parsed cues are rewrapped with 1000 and 4000 as their times before the timeline
            // receives them.
            timeline.addCues(new TimedCues(parsed.cues, 1000, 4000), 0);
        });
        for (long time : new long[]{0, 1000, 4000}) {
            System.out.println("cues at " + time + ": " + timeline.cuesAt(time).size()
                    + ", next change " + (timeline.nextChangeTime(time) == Long.MIN_VALUE ? "none" : timeline.nextChangeTime(time)));
        }
        // get(0) needs at least one cue showing at 2000; otherwise it throws.
        TextCue shown = (TextCue) timeline.cuesAt(2000).get(0);
        System.out.println("text '" + shown.text + "', align " + shown.alignment + ", line " + shown.line);

        DeviceController controller = new DeviceController(new DeviceListener() {
            public void onMetadataChanged() { System.out.println("metadata changed"); }
            public void onVolumeChanged() { System.out.println("volume changed"); }
            public void onActiveInputChanged(int state) { System.out.println("active input " + state); }
            public void onStandbyChanged(int state) { System.out.println("standby " + state); }
            public void onStatusChanged() { System.out.println("status changed"); }
        });
        DeviceStatus status = new DeviceStatus();
        status.volume = 0.5;
        status.activeInputState = 1;
        // The same status object is sent on both passes; only its volume moves from 0.5 to 0.8
        // before the second.
        for (int update = 1; update <= 2; update++) {
            System.out.println("device status " + update + ":");
            new TaskRunnable(controller, status, 15).run();
            status.volume = 0.8;
        }
    }

    private static byte[] text(String value) {
        return value.getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] box(String type, byte[] body) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        // The size counts the 8-byte header of length plus type, so a 12-byte body gives 20.
        data.writeInt(body.length + 8);
        // writeBytes keeps only each char's low byte, so type should be four ASCII letters.
        data.writeBytes(type);
        data.write(body);
        return out.toByteArray();
    }
}

/*
 * Exercises several roles of the RoleAdapter class, each chosen by the integer passed to its
 * constructor. Role 19 keeps cues on a timeline, role 21 decodes WebVTT cues packed in MP4 boxes,
 * role 18 parses a streaming manifest from XML, and the ByteBuffer constructor reads big-endian
 * numbers. Every input is built in memory, so the tests touch no files or network. The helper box
 * builds the length-prefixed containers that the MP4 decoder walks.
 */
package subs;

import static org.junit.Assert.*;

import android.net.Uri;
import android.support.v4.media.session.RoleAdapter;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import cue.TextCue;

import datasource.SourceInputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.List;

import manifest.StreamManifest;

import media.ParserFailure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import text.SubtitleData;
import text.TimedCues;

@RunWith(RobolectricTestRunner.class)
public class SubtitleJobsTest {
    /**
     * The asserts show this value as the start and end of cues that have no timing, and as the
     * default manifest duration. It differs from Long.MIN_VALUE, which nextChangeTime returns when
     * no change follows.
     */
    private static final long UNSET = Long.MIN_VALUE + 1;

    @Test
    public void cueTimeline() {
        RoleAdapter store = new RoleAdapter(19, 0);
        assertTrue(store.addCues(new TimedCues(List.of("a"), 0, 3), 1));
        assertFalse(store.addCues(new TimedCues(List.of("b"), 5, 8), 1));
        List none = List.of();
        // Cue "a" spans 0 to 3 and "b" spans 5 to 8, with exclusive ends. So cuesAt(8) is empty
        // even though "b" ends at 8, the gap at 4 is empty, and so is any time before the first
        // cue.
        assertEquals(List.of(none, List.of("a"), none, List.of("b"), none), List.of(store.cuesAt(-1), store.cuesAt(1), store.cuesAt(4), store.cuesAt(6), store.cuesAt(8)));
        // Each answer is the next start or end strictly after the query: from 1 that is 3 (the end
        // of "a"), from 4 it is 5, from 6 it is 8, and after 8 nothing remains, giving
        // Long.MIN_VALUE.
        assertEquals(List.of(3L, 5L, 8L, Long.MIN_VALUE), List.of(store.nextChangeTime(1), store.nextChangeTime(4), store.nextChangeTime(6), store.nextChangeTime(9)));
        // Unlike nextChangeTime, this includes the query time itself: lastChangeTime(5) is 5
        // because "b" starts exactly there.
        assertEquals(List.of(0L, 3L, 5L, 8L), List.of(store.lastChangeTime(2), store.lastChangeTime(4), store.lastChangeTime(5), store.lastChangeTime(9)));
        // The comment's example.
        assertFalse(store.addCues(new TimedCues(List.of("c"), 2, UNSET), 6));
        // A cue with an UNSET end keeps covering later times, so 4, formerly a gap, now yields
        // only "c".
        assertEquals(List.of("c"), store.cuesAt(4));
        store.discardUpTo(2);
        assertEquals(none, store.cuesAt(4));
        // With no change left at or before 4, the answer is UNSET, not the Long.MIN_VALUE that
        // nextChangeTime gives past the last change.
        assertEquals(UNSET, store.lastChangeTime(4));
        store.clear();
        // After clear even "b" at 6 is gone.
        assertEquals(none, store.cuesAt(6));
    }

    /**
     * Writes a 4-byte big-endian size that counts the 8-byte header too, then the 4-byte type,
     * then the parts joined in order. For example, box("vttc") with no parts is 8 bytes whose size
     * field reads 8.
     */
    private static byte[] box(String type, byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.writeBytes(part);
        }
        return ByteBuffer.allocate(8 + out.size()).putInt(8 + out.size()).put(type.getBytes()).put(out.toByteArray()).array();
    }

    @Test
    public void mp4Webvtt() {
        byte[] cue = box("vttc", box("sttg", "line:80% align:start size:50%".getBytes()),
                box("payl", " <b>Hi</b> &amp; <c.x>you</c><u>!</u>&nbsp;<i>a&lt;b&gt;".getBytes()));
        // The offset skips a box header and two bytes.
        byte[] data = box("mdat", new byte[]{9, 9}, cue, box("free", new byte[3]), box("vttc"));
        RoleAdapter parser = new RoleAdapter(21, 0);
        assertEquals(2, parser.h());
        // After the offset come a complete vttc, a free box and an empty vttc. The free box is
        // skipped and each vttc becomes one cue, so two cues arrive in a single entry.
        SubtitleData result = parser.decode(10, data.length - 10, data);
        assertEquals(1, result.entries.size());
        TimedCues cues = result.entries.get(0);
        // Cues decoded this way carry no timing of their own.
        assertEquals(List.of(UNSET, UNSET), List.of(cues.startTime, cues.endTime));
        assertEquals(2, cues.cues.size());
        TextCue first = (TextCue) cues.cues.get(0);
        Spanned text = (Spanned) first.text;
        // Tags are removed and entities decoded: &amp; becomes &, &nbsp; becomes U+00A0, and &lt;
        // and &gt; become angle brackets. The payload's leading space is dropped, so "Hi" starts
        // at index 0 of the 14 characters.
        assertEquals("Hi & you!\u00a0a<b>", text.toString());
        StyleSpan bold = text.getSpans(0, 1, StyleSpan.class)[0];
        assertEquals(1, bold.getStyle());
        assertEquals(2, text.getSpanEnd(bold));
        StyleSpan italic = text.getSpans(11, 12, StyleSpan.class)[0];
        assertEquals(2, italic.getStyle());
        // The <i> is never closed, so its span runs to the end of the text at 14.
        assertEquals(14, text.getSpanEnd(italic));
        // The underline starts at 8, the "!", after "Hi & you" with the class tag <c.x>
        // contributing no characters.
        assertEquals(8, text.getSpanStart(text.getSpans(0, 14, UnderlineSpan.class)[0]));
        // line:80% becomes 0.8 read as a fraction, size:50% becomes 0.5, and align:start gives
        // ALIGN_NORMAL with position 0.
        assertEquals(List.of(0.8f, 0.5f, 0f), List.of(first.line, first.size, first.position));
        assertTrue(first.lineFraction);
        assertEquals(Layout.Alignment.ALIGN_NORMAL, first.alignment);
        TextCue second = (TextCue) cues.cues.get(1);
        assertEquals("", second.text.toString());
        // A vttc without sttg or payl still yields a cue, with empty text and the position 0.5
        // instead of the start-aligned 0.
        assertEquals(0.5f, second.position, 0);
        try {
            // Seven bytes cannot hold even one 8-byte box header, so the call throws.
            parser.parse(data, 0, 7, null, null);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Incomplete Mp4Webvtt Top Level box header found.", e.getMessage());
        }
    }

    private static Object manifest(String xml) throws Exception {
        // The URI becomes the manifest's baseUri, as the next test asserts.
        return new RoleAdapter(18, 0).parse(Uri.parse("http://h/m"), new SourceInputStream(new ByteArrayInputStream(xml.getBytes())));
    }

    @Test
    public void manifest() throws Exception {
        StreamManifest m = (StreamManifest) manifest("<SmoothStreamingMedia TimeScale=\"1000\" Duration=\"60\" IsLive=\"TRUE\">"
                + "<StreamIndex Type=\"video\" Name=\"v\" Url=\"Q({bitrate})\"><QualityLevel Bitrate=\"300\"/><QualityLevel Bitrate=\"600\"/>"
                + "<c t=\"0\" d=\"20\"/><c d=\"20\"/><c t=\"50\"/></StreamIndex><StreamIndex Type=\"audio\"><c d=\"5\"/></StreamIndex></SmoothStreamingMedia>");
        assertEquals("http://h/m", m.baseUri);
        assertEquals(1000, m.timescale);
        assertEquals(60, m.duration);
        // Upper-case TRUE still counts as live.
        assertTrue(m.live);
        StreamManifest.Stream video = m.streams.get(0);
        assertEquals("video v Q({bitrate})", video.type + " " + video.name + " " + video.url);
        assertEquals(List.of(300L, 600L), video.bitrates);
        // A chunk with no t starts where the previous one ended (0 + 20 = 20). An explicit t, like
        // 50, sets the start directly, even across a gap.
        assertEquals(List.of(0L, 20L, 50L), video.chunkStartTimes);
        // A first chunk with no t starts at 0.
        assertEquals(List.of(0L), m.streams.get(1).chunkStartTimes);
        m = (StreamManifest) manifest("<SmoothStreamingMedia/>");
        // An empty root falls back to a timescale of 10,000,000, an UNSET duration and not live.
        assertEquals(10000000, m.timescale);
        assertEquals(UNSET, m.duration);
        assertFalse(m.live);
        // Each input must raise ParserFailure: unclosed XML, a wrong root element, a non-numeric
        // Duration, and a chunk with no t after one with no d, whose start cannot be derived.
        for (String bad : new String[]{"<SmoothStreamingMedia", "<Other/>", "<SmoothStreamingMedia Duration=\"x\"/>",
                "<SmoothStreamingMedia><StreamIndex><c t=\"1\"/><c/></StreamIndex></SmoothStreamingMedia>"}) {
            try {
                manifest(bad);
                fail(bad);
            } catch (ParserFailure expected) {
            }
        }
    }

    @Test
    public void bufferReader() {
        RoleAdapter reader = new RoleAdapter(ByteBuffer.wrap(new byte[]{-1, -1, -1, -1, 1, 2, 0, 0, 1, 0}));
        // Four 0xFF bytes read as 4294967295, not -1.
        assertEquals(4294967295L, reader.readUnsignedInt());
        reader.skipBytes(2);
        // After skipping 1 and 2, the bytes 0 0 1 0 read big-endian give 256.
        assertEquals(256, reader.readUnsignedInt());
    }
}

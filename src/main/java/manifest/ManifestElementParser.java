/*
 * Walks the parser's events once, from wherever it stands, and acts only on start tags.
 * SmoothStreamingMedia creates the manifest. StreamIndex appends a stream and resets the chunk
 * clock. QualityLevel and c then fill the current stream. Each branch needs its parent set, so
 * elements seen before their parent are skipped. Unparsable numbers end the parse with a
 * ParserFailure.
 */
package manifest;

import java.io.IOException;

import media.ParserFailure;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ManifestElementParser {
    /**
     * Marks an unknown time, including next after a chunk without d.
     */
    private static final long UNSET = -9223372036854775807L;

    public final String baseUri;

    public ManifestElementParser(String baseUri) {
        this.baseUri = baseUri;
    }

    /**
     * Reads a SmoothStreamingMedia document. A chunk without t starts where the previous one
     * ended, the first at 0. Example: c t=0 d=20, c d=20, c t=50 give starts 0, 20, 50.
     */
    public StreamManifest parse(XmlPullParser parser) throws XmlPullParserException, IOException {
        StreamManifest manifest = null;
        StreamManifest.Stream stream = null;
        long next = 0;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            String tag = parser.getName();
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            if (tag.equals("SmoothStreamingMedia")) {
                manifest = new StreamManifest();
                manifest.baseUri = baseUri;
                // TimeScale defaults to 10000000 and Duration to UNSET when the attribute is
                // absent.
                manifest.timescale = number(parser, "TimeScale", 10000000L);
                manifest.duration = number(parser, "Duration", UNSET);
                // Absent, or any value other than true in any letter case, gives false.
                manifest.live = "true".equalsIgnoreCase(parser.getAttributeValue(null, "IsLive"));
            } else if (manifest != null && tag.equals("StreamIndex")) {
                stream = new StreamManifest.Stream();
                stream.type = parser.getAttributeValue(null, "Type");
                stream.name = parser.getAttributeValue(null, "Name");
                stream.url = parser.getAttributeValue(null, "Url");
                manifest.streams.add(stream);
                // Each stream's chunks restart at 0 unless they give t.
                next = 0;
            } else if (stream != null && tag.equals("QualityLevel")) {
                stream.bitrates.add(number(parser, "Bitrate", 0));
            } else if (stream != null && tag.equals("c")) {
                long start = number(parser, "t", next);
                // Example: c t=10 with no d sets next to UNSET, so a following c without t ends
                // the parse here.
                if (start == UNSET) {
                    throw ParserFailure.malformedManifest("Unable to infer start time", null);
                }
                stream.chunkStartTimes.add(start);
                long duration = number(parser, "d", UNSET);
                next = duration == UNSET ? UNSET : start + duration;
            }
        }
        // A document without this element fails here instead of returning null.
        if (manifest == null) {
            throw ParserFailure.malformedManifest("No SmoothStreamingMedia element", null);
        }
        return manifest;
    }

    private static long number(XmlPullParser parser, String name, long fallback) throws ParserFailure {
        String value = parser.getAttributeValue(null, name);
        try {
            // Absent gives fallback. A value such as 12a throws ParserFailure with no message and
            // the NumberFormatException as its cause.
            return value == null ? fallback : Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw ParserFailure.malformedManifest(null, e);
        }
    }
}

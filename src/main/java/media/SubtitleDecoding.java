/*
 * Decodes a byte range into SubtitleData by gathering every result the parser hands its consumer,
 * in order, with fresh default ParseOptions for each call.
 */
package media;

import java.util.ArrayList;
import java.util.List;

import parsing.ParseOptions;

import text.CueParser;
import text.SubtitleData;
import text.TimedCues;

public final class SubtitleDecoding {
    // Runs the parser over data[offset, offset + length) and keeps every TimedCues it gives.
    public static SubtitleData decode(CueParser parser, byte[] data, int offset, int length) {
        List<TimedCues> entries = new ArrayList<>();
        // Each result is cast to TimedCues, so a parser that hands over any other type makes this
        // throw ClassCastException.
        parser.parse(data, offset, length, new ParseOptions(), result -> entries.add((TimedCues) result));
        return new SubtitleData(entries);
    }
}

/*
 * Parser contract that SubtitleDecoding relies on. parse streams results to a consumer, while
 * decode takes the offset and length before the data array.
 */
package text;

import parsing.ParseOptions;

import util.ResultConsumer;

public interface CueParser {
    // The kind of timing the parsed cues carry.
    int h();

    // Hands each TimedCues parsed from data[offset, offset + length) to output.
    void parse(byte[] data, int offset, int length, ParseOptions options, ResultConsumer output);

    SubtitleData decode(int offset, int length, byte[] data);
}

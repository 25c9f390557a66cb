/*
 * Collects a WebVTT cue's parsed settings and turns them into a CueBuilder, mapping the align word
 * to a Layout alignment.
 */
package webvtt;

import android.text.Layout;

import cue.CueBuilder;
import cue.TextCue;

/**
 * A WebVTT cue's text and settings as written: align keeps the setting's word.
 */
public final class CueInfoBuilder {
    public CharSequence text;
    public float line = TextCue.UNSET;
    public boolean lineFraction;
    public float position = TextCue.UNSET;
    /**
     * Full width until a size setting replaces it; sizes are fractions, so size:50% becomes 0.5.
     */
    public float size = 1.0f;
    public String align = "center";

    public CueBuilder toBuilder() {
        CueBuilder builder = new CueBuilder();
        builder.text = text;
        builder.line = line;
        builder.lineFraction = lineFraction;
        builder.size = size;
        // start and left both mean the start side, and end and right mean the end side. Any other
        // word, center or unknown, falls through to centred alignment.
        boolean start = align.equals("start") || align.equals("left");
        boolean end = align.equals("end") || align.equals("right");
        builder.alignment = start ? Layout.Alignment.ALIGN_NORMAL : end ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_CENTER;
        // Without a position the cue sits at the side its alignment names.
        builder.position = position != TextCue.UNSET ? position : start ? 0f : end ? 1f : 0.5f;
        return builder;
    }
}

package cue;

import android.text.Layout;

/**
 * A cue's text and place. Line (when lineFraction; else a line number), position and size are
 * fractions of the viewport; UNSET leaves a value to the renderer.
 */
public final class TextCue {
    /**
     * Compare with ==, as each unset field holds exactly this value.
     */
    public static final float UNSET = -Float.MAX_VALUE;

    public final CharSequence text;
    public final Layout.Alignment alignment;
    public final float line;
    public final boolean lineFraction;
    public final float position;
    public final float size;

    public TextCue(CharSequence text, Layout.Alignment alignment, float line, boolean lineFraction, float position, float size) {
        this.text = text;
        this.alignment = alignment;
        this.line = line;
        this.lineFraction = lineFraction;
        this.position = position;
        this.size = size;
    }
}

/*
 * Mutable builder. By default, line and position are UNSET, line is a line number, and size is
 * 1.0, the whole viewport. build copies the current values, so the builder can be reused.
 */
package cue;

import android.text.Layout;

public final class CueBuilder {
    public CharSequence text;
    public Layout.Alignment alignment;
    public float line = TextCue.UNSET;
    public boolean lineFraction;
    public float position = TextCue.UNSET;
    public float size = 1.0f;

    public TextCue build() {
        return new TextCue(text, alignment, line, lineFraction, position, size);
    }
}

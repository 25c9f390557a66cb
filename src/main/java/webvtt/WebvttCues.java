/*
 * Parses WebVTT cue settings into a CueInfoBuilder and cue markup into styled Android text.
 * Settings parsing changes a builder field only after its value is read successfully, and
 * parseText builds a SpannableStringBuilder in one left-to-right pass, tracking open b, i and u
 * tags until they close or the text ends.
 */
package webvtt;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import java.util.ArrayList;
import java.util.List;

public final class WebvttCues {
    // Reads "name:value" settings such as "line:80% align:start". Unknown names, bad values and
    // anchors after a comma are skipped.
    public static void parseSettings(String settings, CueInfoBuilder builder) {
        // Empty settings split into a single empty token, which matches no name and is ignored.
        for (String token : settings.trim().split("\\s+")) {
            int colon = token.indexOf(':');
            // A token without a colon gets an empty name, so it matches no case.
            String name = colon < 0 ? "" : token.substring(0, colon);
            // The part after the first comma is cut off: "line:80%,end" leaves "80%".
            String value = token.substring(colon + 1).split(",")[0];
            try {
                switch (name) {
                    case "line":
                        // A trailing % means a fraction of the viewport, so line:80% stores 0.8.
                        // Otherwise the value is a whole line number, such as line:-1.
                        boolean fraction = value.endsWith("%");
                        builder.line = fraction ? percent(value) : Integer.parseInt(value);
                        // Set only after the parse succeeds, so a bad value leaves line and
                        // lineFraction unchanged together.
                        builder.lineFraction = fraction;
                        break;
                    case "position":
                        builder.position = percent(value);
                        break;
                    case "size":
                        builder.size = percent(value);
                        break;
                    case "align":
                        // Any word is stored unchecked; CueInfoBuilder centres words it doesn't
                        // know.
                        builder.align = value;
                        break;
                }
            } catch (NumberFormatException e) {
                // WebVTT ignores a setting it cannot read.
            }
        }
    }

    private static float percent(String value) {
        // Values without % are rejected by throwing, which the caller's catch turns into an
        // ignored setting.
        if (!value.endsWith("%")) {
            throw new NumberFormatException(value);
        }
        // Strips the % and scales, so "50%" gives 0.5 and "12.5%" gives 0.125.
        return Float.parseFloat(value.substring(0, value.length() - 1)) / 100f;
    }

    /**
     * b, i and u become spans up to their end tag or the text's end, other tags are dropped, and
     * &lt; &gt; &amp; &nbsp; are decoded. No style rules are applied: id and styles are not read.
     */
    public static CharSequence parseText(String id, String markup, List styles) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        // open and starts are parallel lists: each tag name sits at the same index as the text
        // length where it opened, and they are always added and removed together.
        List<String> open = new ArrayList<>();
        List<Integer> starts = new ArrayList<>();
        int index = 0;
        while (index < markup.length()) {
            char c = markup.charAt(index);
            if (c == '<') {
                int end = markup.indexOf('>', index);
                // An unclosed '<' takes the rest of the markup as the tag, which ends the loop.
                end = end < 0 ? markup.length() : end;
                String tag = markup.substring(index + 1, end);
                index = end + 1;
                boolean closing = tag.startsWith("/");
                // Classes and annotations are cut off at '.' or space, so "b.loud" counts as b and
                // "c.yellow" is dropped.
                String name = tag.substring(closing ? 1 : 0).split("[ .]")[0];
                if (!name.equals("b") && !name.equals("i") && !name.equals("u")) {
                    continue;
                }
                if (!closing) {
                    open.add(name);
                    starts.add(text.length());
                } else if (open.contains(name)) {
                    // The latest open tag of that name is closed. For "<b><i>x</b>y</i>", bold
                    // covers x and italic covers xy.
                    int at = open.lastIndexOf(name);
                    span(text, open.remove(at), starts.remove(at));
                }
                continue;
            }
            // Only an entity is looked up to its ';', so plain text is not scanned ahead.
            int end = c == '&' ? markup.indexOf(';', index) : -1;
            String entity = end > 0 ? markup.substring(index + 1, end) : "";
            // Unknown entities give -1, so "&foo;" keeps '&' and continues with "foo;" as text.
            int decoded = entity.equals("lt") ? '<' : entity.equals("gt") ? '>' : entity.equals("amp") ? '&' : entity.equals("nbsp") ? '\u00a0' : -1;
            if (decoded >= 0) {
                text.append((char) decoded);
                index = end + 1;
            } else {
                text.append(c);
                index++;
            }
        }
        // Tags still open are closed in reverse opening order, each running to the text's end.
        for (int at = open.size() - 1; at >= 0; at--) {
            span(text, open.get(at), starts.get(at));
        }
        return text;
    }

    private static void span(SpannableStringBuilder text, String name, int start) {
        // Only b, i and u reach here, so any name other than u or b is i.
        Object span = name.equals("u") ? new UnderlineSpan() : new StyleSpan(name.equals("b") ? Typeface.BOLD : Typeface.ITALIC);
        text.setSpan(span, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}

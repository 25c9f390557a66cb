/*
 * Filled by ManifestElementParser. The lists are final and start empty, and the parser appends to
 * them. Chunk start times keep document order, and bitrates keep QualityLevel order, with 0 where
 * Bitrate is absent.
 */
package manifest;

import java.util.ArrayList;
import java.util.List;

/**
 * A smooth-streaming client manifest. Times count timescale units; duration is the unset
 * sentinel when the manifest gives none.
 */
public final class StreamManifest {
    public String baseUri;
    public long timescale;
    public long duration;
    /**
     * True only when IsLive reads true, ignoring letter case.
     */
    public boolean live;
    public final List<Stream> streams = new ArrayList<>();

    // One StreamIndex: its bitrates in QualityLevel order and each chunk's start time.
    public static final class Stream {
        public String type;
        public String name;
        public String url;
        public final List<Long> bitrates = new ArrayList<>();
        public final List<Long> chunkStartTimes = new ArrayList<>();
    }
}

// Stands in for the support media library's metadata type (no registry here serves it).
package android.support.v4.media;

public final class MediaMetadataCompat {
}

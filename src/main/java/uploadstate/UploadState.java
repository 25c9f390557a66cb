/*
 * The seven states an upload can be in; no transitions are coded here.
 */
package uploadstate;

public enum UploadState {
    INIT,
    UPLOADING,
    PAUSING,
    PAUSED,
    CANCELED,
    FAIlURE,
    SUCCESS
}

/*
 * Holds one upload's failure details and joins them into a single report argument.
 */
package uploadstate;

/**
 * The current upload's report values, sent with each upload track event.
 */
public final class ReportInfo {
    // Both stay null until a failure is recorded.
    public String errorCode;
    public String errorMessage;

    public String toArgs() {
        // No code gives an empty string; code E1 with message x gives "E1: x".
        return errorCode == null ? "" : errorCode + ": " + errorMessage;
    }
}

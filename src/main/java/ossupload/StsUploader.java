/*
 * Holds only a ReportInfo, created with the uploader and never replaced.
 */
package ossupload;

import uploadstate.ReportInfo;

/**
 * An upload run with STS credentials; its report values go with its track events.
 */
public final class StsUploader {
    public final ReportInfo reportInfo = new ReportInfo();
}

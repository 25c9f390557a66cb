/*
 * Holds an uploader's untyped pending queue and one ReportInfo kept for the uploader's lifetime.
 */
package vodupload;

import java.util.ArrayList;
import java.util.List;

import uploadstate.ReportInfo;

/**
 * A queued uploader: the files waiting to upload and the current upload's report values.
 */
public final class VodUploader {
    public final List queue = new ArrayList();
    public final ReportInfo reportInfo = new ReportInfo();
}

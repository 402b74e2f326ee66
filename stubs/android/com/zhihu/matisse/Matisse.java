/* Replacement for Matisse (com.zhihu.matisse), which no registry serves: Matisse.from(activity)
 * starts ui.MatisseActivity, which lists the files of the chosen types under the public DCIM, Movies
 * and Pictures folders; the picked files come back as file:// Uris (obtainResult). */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public final class Matisse {

    static final String EXTRA_RESULT_SELECTION = "extra_result_selection";

    private final Activity mActivity;

    private Matisse(Activity activity) {
        mActivity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    /** the Uris the user picked, from the result Intent of MatisseActivity */
    public static List<Uri> obtainResult(Intent data) {
        ArrayList<Uri> result = data.getParcelableArrayListExtra(EXTRA_RESULT_SELECTION);
        // Gives an empty list, where Matisse's obtainResult gives null when the extra is missing.
        return result == null ? new ArrayList<Uri>() : result;
    }

    public SelectionCreator choose(java.util.Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(mActivity, mimeTypes);
    }
}

// Replacement for the Matisse library's entry class (com.zhihu.matisse), which no registry here
// serves; written from the app's callers (Tools.initImagePicker, Matisse.obtainPathResult).
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;

/**
 * Opens the picker (com.zhihu.matisse.ui.MatisseActivity) from an activity and reads its answer:
 * the file paths of the picked items, in the order they were picked.
 */
public final class Matisse {

    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    private final WeakReference<Activity> mContext;

    private Matisse(Activity activity) {
        mContext = new WeakReference<>(activity);
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    /** The paths picked, from the result Intent of the picker. */
    public static List<String> obtainPathResult(Intent data) {
        return data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
    }

    /** Starts the settings of a picker offering these types. */
    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(this, mimeTypes);
    }

    Activity getActivity() {
        return mContext.get();
    }
}

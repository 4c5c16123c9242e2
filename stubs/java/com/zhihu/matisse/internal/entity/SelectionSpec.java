// Part of the replacement for the Matisse library (com.zhihu.matisse): the picker's settings, set by
// SelectionCreator and read by MatisseActivity.
package com.zhihu.matisse.internal.entity;

import android.content.pm.ActivityInfo;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** What the next picker shows and allows. */
public final class SelectionSpec {

    private static SelectionSpec sInstance = new SelectionSpec();

    public Set<MimeType> mimeTypeSet = MimeType.ofImage();
    public boolean capture;
    public CaptureStrategy captureStrategy;
    public boolean countable;
    public List<Filter> filters = new ArrayList<>();
    public int maxSelectable = 1;
    public int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    public float thumbnailScale = 0.5f;
    public int themeId;
    public ImageEngine imageEngine;

    private SelectionSpec() {
    }

    public static SelectionSpec getInstance() {
        return sInstance;
    }

    /** Starts a new set of settings. */
    public static SelectionSpec newInstance() {
        sInstance = new SelectionSpec();
        return sInstance;
    }

    public boolean onlyShowVideos() {
        for (MimeType type : mimeTypeSet) {
            if (!type.toString().startsWith("video/")) {
                return false;
            }
        }
        return !mimeTypeSet.isEmpty();
    }
}

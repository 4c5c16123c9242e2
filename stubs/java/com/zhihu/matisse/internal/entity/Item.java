// Replacement for the Matisse library's Item (com.zhihu.matisse.internal.entity), which no registry
// here serves; the picker's media item, as filters receive it.
package com.zhihu.matisse.internal.entity;

import android.net.Uri;

/** One picture or video in the device's media store. */
public class Item {
    public final long id;
    public final String mimeType;
    public final Uri uri;
    /** File path, as returned to the app. */
    public final String path;
    /** Bytes. */
    public final long size;

    public Item(long id, String mimeType, Uri uri, String path, long size) {
        this.id = id;
        this.mimeType = mimeType;
        this.uri = uri;
        this.path = path;
        this.size = size;
    }

    public boolean isGif() {
        return "image/gif".equalsIgnoreCase(mimeType);
    }
}

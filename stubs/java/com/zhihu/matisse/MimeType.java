// Replacement for the Matisse library's MimeType (com.zhihu.matisse), which no registry here
// serves; written from the app's callers (Tools.initImagePicker / initVideoPicker).
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

/** The media types the picker can offer. */
public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/x-ms-bmp"),
    WEBP("image/webp"),
    MPEG("video/mpeg"),
    MP4("video/mp4"),
    QUICKTIME("video/quicktime"),
    THREEGPP("video/3gpp"),
    THREEGPP2("video/3gpp2"),
    MKV("video/x-matroska"),
    WEBM("video/webm"),
    TS("video/mp2ts"),
    AVI("video/avi");

    private final String mMimeTypeName;

    MimeType(String mimeTypeName) {
        mMimeTypeName = mimeTypeName;
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
    }

    public static Set<MimeType> ofVideo() {
        return EnumSet.of(MPEG, MP4, QUICKTIME, THREEGPP, THREEGPP2, MKV, WEBM, TS, AVI);
    }

    /** Whether any of the types has this mime type name (as MediaStore gives it). */
    public static boolean contains(Set<MimeType> types, String mimeTypeName) {
        for (MimeType type : types) {
            if (type.mMimeTypeName.equalsIgnoreCase(mimeTypeName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return mMimeTypeName;
    }
}

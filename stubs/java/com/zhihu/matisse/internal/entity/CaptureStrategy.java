// Replacement for the Matisse library's CaptureStrategy (com.zhihu.matisse.internal.entity), which
// no registry here serves; written from the app's callers (Tools.initImagePicker).
package com.zhihu.matisse.internal.entity;

/**
 * Where a photo taken from the picker goes: the public Pictures folder (isPublic) or the app's
 * own, shared with the camera through the FileProvider of this authority.
 */
public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}

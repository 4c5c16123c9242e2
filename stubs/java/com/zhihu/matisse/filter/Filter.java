// Replacement for the Matisse library's Filter (com.zhihu.matisse.filter), which no registry here
// serves; written from the app's caller (Tools: addFilter(new GifSizeFilter(320, 320, 5 * K * K))).
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

/** A rule on which items may be picked. The picker asks it about items of its types only. */
public abstract class Filter {
    /** 1024: sizes are given in bytes, so 5 * K * K is 5 MB. */
    public static final int K = 1024;

    /** The types this filter looks at. */
    protected abstract Set<MimeType> constraintTypes();

    /** Null when the item may be picked, else why not. */
    public abstract IncapableCause filter(Context context, Item item);

    /** Whether this filter looks at the item. */
    public boolean needFiltering(Item item) {
        return MimeType.contains(constraintTypes(), item.mimeType);
    }
}

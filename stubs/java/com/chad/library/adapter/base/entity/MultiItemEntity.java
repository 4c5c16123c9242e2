// Replacement for the BaseRecyclerViewAdapterHelper library's MultiItemEntity (2.x API), written
// from the app's callers.
package com.chad.library.adapter.base.entity;

/** A row item that names its view type for BaseMultiItemQuickAdapter. */
public interface MultiItemEntity {
    int getItemType();
}

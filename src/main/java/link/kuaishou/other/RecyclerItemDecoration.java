package link.kuaishou.other;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * The divider drawn between list rows: the RecyclerView library's divider, in the orientation
 * given, with the drawable set by setDrawable.
 */
public class RecyclerItemDecoration extends DividerItemDecoration {
    public RecyclerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}

package link.libcore.view.customview.groupedadapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import link.libcore.view.customview.groupedadapter.holder.BaseViewHolder;

/**
 * RecyclerView adapter for a list made of groups. Each group's rows are, in order: a header row
 * if hasHeader, one row per child (getChildrenCount), and a footer row if hasFooter. Subclasses
 * say how many groups and children there are, which layout each kind of row uses, and bind the
 * rows by group and child index; this class maps list positions to those indexes.
 */
public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_CHILD = 3;

    protected Context mContext;

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId;
        if (viewType == TYPE_HEADER) {
            layoutId = getHeaderLayout(viewType);
        } else if (viewType == TYPE_FOOTER) {
            layoutId = getFooterLayout(viewType);
        } else {
            layoutId = getChildLayout(viewType);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int type = judgeType(position);
        int groupPosition = getGroupPositionForPosition(position);
        if (type == TYPE_HEADER) {
            onBindHeaderViewHolder(holder, groupPosition);
        } else if (type == TYPE_FOOTER) {
            onBindFooterViewHolder(holder, groupPosition);
        } else if (type == TYPE_CHILD) {
            onBindChildViewHolder(holder, groupPosition, getChildPositionForPosition(groupPosition, position));
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            count += countGroupItem(i);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return judgeType(position);
    }

    /**
     * Rebuilds every row after the groups changed.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /**
     * Rebinds the child rows of group groupPosition.
     */
    public void notifyChildrenChanged(int groupPosition) {
        if (groupPosition < 0 || groupPosition >= getGroupCount()) {
            return;
        }
        int first = countGroupRangeItem(0, groupPosition) + (hasHeader(groupPosition) ? 1 : 0);
        int count = getChildrenCount(groupPosition);
        if (count > 0) {
            notifyItemRangeChanged(first, count);
        }
    }

    /**
     * Number of rows group groupPosition takes: header, children and footer.
     */
    public int countGroupItem(int groupPosition) {
        int count = getChildrenCount(groupPosition);
        if (hasHeader(groupPosition)) {
            count++;
        }
        if (hasFooter(groupPosition)) {
            count++;
        }
        return count;
    }

    /**
     * TYPE_HEADER, TYPE_CHILD or TYPE_FOOTER for the row at position; 0 past the last row.
     */
    public int judgeType(int position) {
        int itemCount = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            int groupCount = countGroupItem(i);
            if (position < itemCount + groupCount) {
                int inGroup = position - itemCount;
                if (hasHeader(i) && inGroup == 0) {
                    return TYPE_HEADER;
                }
                if (hasFooter(i) && inGroup == groupCount - 1) {
                    return TYPE_FOOTER;
                }
                return TYPE_CHILD;
            }
            itemCount += groupCount;
        }
        return 0;
    }

    /**
     * Index of the group the row at position belongs to; -1 past the last row.
     */
    public int getGroupPositionForPosition(int position) {
        int itemCount = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            itemCount += countGroupItem(i);
            if (position < itemCount) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Index within its group of the child row at position; -1 if that row is not a child of
     * group groupPosition.
     */
    public int getChildPositionForPosition(int groupPosition, int position) {
        if (groupPosition < 0 || groupPosition >= getGroupCount()) {
            return -1;
        }
        int childPosition = position - countGroupRangeItem(0, groupPosition);
        if (hasHeader(groupPosition)) {
            childPosition--;
        }
        if (childPosition < 0 || childPosition >= getChildrenCount(groupPosition)) {
            return -1;
        }
        return childPosition;
    }

    private int countGroupRangeItem(int start, int count) {
        int size = 0;
        for (int i = start; i < start + count && i < getGroupCount(); i++) {
            size += countGroupItem(i);
        }
        return size;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);
}

/*
 * Drives a grouped list of menu entries through GroupedRecyclerViewAdapter, giving every group a
 * header with its name, an empty footer, and one child row per entry. Group and child counts come
 * straight from the list given to the constructor, so changes to that list show up on the next
 * count query. A child tap publishes the entry to the application event bus, but default entries
 * never publish. Entries with a permission name publish only when Tools.checkPermission passes.
 */
package link.kuaishou.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.common.MineGroupItemTest;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.customview.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import link.libcore.view.customview.groupedadapter.holder.BaseViewHolder;

public class MineAdapterTest extends GroupedRecyclerViewAdapter {

    /**
     * The constructor keeps the caller's list reference, and every count and bind method reads
     * from it.
     */
    private List<MineGroupItemTest> mTestGroup;

    public MineAdapterTest(Context context, List<MineGroupItemTest> testGroup) {
        super(context);
        mTestGroup = testGroup;
    }

    @Override
    public int getGroupCount() {
        // A null group list yields zero groups rather than an exception.
        return mTestGroup == null ? 0 : mTestGroup.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose entry list is null counts as having no children, so only its header and
        // footer rows appear.
        List<MineItemTest> mineItemTestList = mTestGroup.get(groupPosition).getMineItemTestList();
        return mineItemTestList == null ? 0 : mineItemTestList.size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        // Every group gets both a header and a footer, so a group with three entries occupies five
        // rows.
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return true;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.mine_item_header;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return R.layout.mine_item_footer;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.mine_item_child;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        holder.setText(R.id.mine_item_header_name, mTestGroup.get(groupPosition).getGroupName());
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {

        final MineItemTest mineItemTest = mTestGroup.get(groupPosition).getMineItemTestList().get(childPosition);

        final View mine_item_child_background_view = holder.get(R.id.mine_item_child_background_view);

        final ImageView mine_item_child_image = holder.get(R.id.mine_item_child_image);
        final TextView mine_item_child_name = holder.get(R.id.mine_item_child_name);

        mine_item_child_image.setImageResource(mineItemTest.getResId());
        // Unlike the other entry adapters, this one always shows the plain name and ignores any
        // alternate name.
        mine_item_child_name.setText(mineItemTest.getName());

        mine_item_child_background_view.setTag(mineItemTest);

        mine_item_child_background_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entries flagged as default are shown but never respond to taps.
                if (v.getTag() == mineItemTest && !mineItemTest.isDefault_item()) {
                    // A non-empty permission name makes publishing depend on
                    // Tools.checkPermission. An empty one publishes straight away, and a failed
                    // check does nothing.
                    if (StringUtil.isNotEmpty(mineItemTest.getPermission_name())) {
                        if (Tools.checkPermission(mineItemTest.getPermission_name())) {
                            AppHolder.getEventBus().onNext(mineItemTest);
                        }
                    } else {
                        AppHolder.getEventBus().onNext(mineItemTest);
                    }
                }

            }
        });


    }
}

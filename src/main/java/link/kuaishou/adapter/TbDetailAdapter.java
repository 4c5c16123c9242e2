/*
 * Shows a grouped list of allocation details: each GetAllotShowDetailDTO becomes a header with an
 * image, its number and name and a subtotal quantity, followed by one child row per
 * GetAllotDetailDTO with colour, size and quantity. Groups have no footers. The list given to the
 * constructor is kept as is and is the one getSelectGoodItemList returns. Tapping a header image
 * asks the ICommInterface to show that clothing item's images by id.
 */
package link.kuaishou.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.stock.GetAllotDetailDTO;
import link.kuaishou.m.mine.stock.GetAllotShowDetailDTO;
import link.kuaishou.p.ICommInterface;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.view.customview.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import link.libcore.view.customview.groupedadapter.holder.BaseViewHolder;

public class TbDetailAdapter extends GroupedRecyclerViewAdapter {
    private List<GetAllotShowDetailDTO> mGroups;
    private ICommInterface mView;
    private boolean isShowWd;

    public List<GetAllotShowDetailDTO> getSelectGoodItemList() {
        return mGroups;
    }

    public void setShowWd(boolean showWd) {
        isShowWd = showWd;
    }

    public TbDetailAdapter(Context context, List<GetAllotShowDetailDTO> selectGoodsItemDTOListx, ICommInterface view) {
        super(context);
        mGroups = selectGoodsItemDTOListx;
        mView = view;
    }

    @Override
    public int getGroupCount() {
        // A null list gives zero groups, so no other callback runs.
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null child list counts as zero children for that group.
        List<GetAllotDetailDTO> getAllotDetailDTOList = mGroups.get(groupPosition).getGetAllotDetailDTOList();
        return getAllotDetailDTOList == null ? 0 : getAllotDetailDTOList.size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.tb_detail_item_header;
    }

    @Override
    public int getFooterLayout(int viewType) {
        // Never used, because hasFooter is false for every group.
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.tb_detail_item;
    }

    @Override
    public void onBindHeaderViewHolder(final BaseViewHolder holder, final int groupPosition) {
        final GetAllotShowDetailDTO selectGoodItem = mGroups.get(groupPosition);
        final ImageView imageView = holder.get(R.id.order_select_goods_url);
        // Number and name are joined by two spaces, e.g. "A01" and "Shirt" give "A01  Shirt".
        holder.setText(R.id.order_select_goods_group_name, selectGoodItem.getClothingNo() + "  " + selectGoodItem.getClothingName());
        holder.setText(R.id.tv_goods_num,""+selectGoodItem.getSubQty());
        // The tag is cleared before the image load and set to the group after it, so the click
        // check below holds only while the view is bound to this group.
        imageView.setTag(null);
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), selectGoodItem.getImageUrl(), imageView);
        imageView.setTag(selectGoodItem);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() == selectGoodItem) {
                    mView.getImageClothing(selectGoodItem.getClothingId());
                }
            }
        });
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // Reached only for indexes under getChildrenCount, which is zero when the child list is
        // null.
        final GetAllotDetailDTO item = mGroups.get(groupPosition).getGetAllotDetailDTOList().get(childPosition);
        // The quantity is concatenated into a string, so zero shows as "0".
        holder .setText(R.id.tv_item_goods_color,item.getColorName())
                .setText(R.id.tv_item_goods_size,item.getSizeName())
                .setText(R.id.tv_item_goods_num,""+item.getAllotQty());
    }

}

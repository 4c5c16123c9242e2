/*
 * Renders size groups, each a tappable group name above a flow of size tags, and tracks which
 * sizes are chosen through each size DTO's select flag. Binding appends an add-size tag to the end
 * of each group's list. Tag taps toggle selection, with extra rules for disabled sizes and for
 * sizes that still have stock. Tapping a group name selects or clears the whole group and then
 * rebinds that row. getSelectSizeList later walks the same list the adapter shows and copies out
 * every selected size.
 */
package link.kuaishou.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.goods.ClothingChooseSizeDTO;
import link.kuaishou.m.mine.goods.ClothingSizeDTO;
import link.kuaishou.m.mine.goods.ClothingSizeGroupInfoDTO;
import link.kuaishou.p.mine.goods.ISelectSizeInterface;
import link.kuaishou.util.DialogUtil;
import link.libcore.AppHolder;
import link.libcore.view.customview.flowlayout.FlowLayout;
import link.libcore.view.customview.flowlayout.TagAdapter;
import link.libcore.view.customview.flowlayout.TagFlowLayout;

public class SizeAdapter extends BaseQuickAdapter<ClothingSizeGroupInfoDTO, BaseViewHolder> {

    /**
     * This is the same list object as the adapter data, so selection changes made while binding
     * are visible to getSelectSizeList.
     */
    private List<ClothingSizeGroupInfoDTO> mSizeList;

    public SizeAdapter(List<ClothingSizeGroupInfoDTO> data, ISelectSizeInterface.ISelectSizeView view, Activity activity) {
        super(R.layout.mine_goods_size_header_item, data);
        this.mSizeList = data;
        this.mView = view;
        this.mActivity = activity;
    }

    /**
     * The view receives add, long-press and change events, and the activity hosts the stock
     * confirmation dialog.
     */
    ISelectSizeInterface.ISelectSizeView mView;
    Activity mActivity;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ClothingSizeGroupInfoDTO sizeItem) {
        //尺码名称
        TextView tv_size_name = baseViewHolder.getView(R.id.mine_goods_size_group_name);
        tv_size_name.setText(sizeItem.getGroupName());
        tv_size_name.setTag(sizeItem);
        tv_size_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag check lets the tap act only while the name view is still bound to this
                // group. After the group flag flips, the whole row is rebound so every tag redraws
                // from its new select flag.
                if (view.getTag() == sizeItem) {
                    sizeItem.setGroupSelect(!sizeItem.isGroupSelect());
                    setSizeAllSelect(sizeItem);
                    notifyItemChanged(baseViewHolder.getLayoutPosition());
                }
            }
        });
        //多组、最后一组添加新增尺码item
        if (sizeItem.getSizeList() != null && sizeItem.getSizeList().size() > 0 && !sizeItem.getSizeList().get(sizeItem.getSizeList().size() - 1).isDefault_item()) {
            //添加默认item用于展示新增按钮
            ClothingSizeDTO addSizeItem = new ClothingSizeDTO();
            // An add-size entry is appended only when the group has sizes and its last entry is
            // not already one, so rebinding the same row does not add a second. The entry is
            // enabled, marked as the default item, and stored in the data list itself.
            addSizeItem.setSizeName("新增尺码");
            addSizeItem.setSizeStatus(1);
            addSizeItem.setDefault_item(true);
            sizeItem.getSizeList().add(addSizeItem);
        }
        TagFlowLayout flow_layout_size = baseViewHolder.getView(R.id.flow_layout_size);
        // The flow layout's own selection limit is one, but the highlight shown on each tag comes
        // from the DTO's select flag set in the handlers below.
        flow_layout_size.setMaxSelectCount(1);
        // Size is read after the append, so position size - 1 is the add-size tag whenever the
        // group has sizes.
        int size = sizeItem.getSizeList().size();
        flow_layout_size.setAdapter(new TagAdapter<ClothingSizeDTO>(sizeItem.getSizeList()) {
            @Override
            public View getView(FlowLayout parent, int position, ClothingSizeDTO o) {
                View view = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.mine_goods_size_item, parent, false);
                TextView tv_default = view.findViewById(R.id.tv_default);
                // The default badge shows only for sizes whose sizeDefault is 1.
                tv_default.setVisibility(o.getSizeDefault() == 1 ? View.VISIBLE : View.GONE);
                TextView textView = view.findViewById(R.id.mine_goods_size_name);
                // Each tag is stamped with its group's name as it is drawn.
                o.setSizeGroup(sizeItem.getGroupName());
                //新增按钮
                if (position == size - 1) {
                    //虚线边框
                    textView.setBackgroundResource(R.drawable.orange_dash_shape);
                    textView.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.orange));
                } else {
                    // Status 0 marks a disabled size, drawn with grey text and a filled grey style
                    // if it is still selected. Enabled sizes use an orange fill when selected and
                    // a dashed outline otherwise.
                    if (o.getSizeStatus() == 0) {
                        if (o.isSelect()) {
                            textView.setBackgroundResource(R.drawable.comm_info_hassto_shape);
                            textView.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_cccccc));
                        } else {
                            //断尺码样式
                            textView.setBackgroundResource(R.drawable.comm_radiu_info_bg);
                            textView.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_cccccc));
                        }
                    } else {
                        if (o.isSelect()) {
                            //橙色背景
                            textView.setBackgroundResource(R.drawable.com_radiu_orange_bg);
                            textView.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_white));
                        } else {
                            //虚线线框
                            textView.setBackgroundResource(R.drawable.com_dash_line_bg);
                            textView.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_black));
                        }
                    }
                }
                textView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // A long press on any real size goes to the view for editing, and the add
                        // tag ignores it. Returning true consumes the event, so no tap follows it.
                        if (position != size - 1) {
                            mView.onTagItemLongClick(o, sizeItem);
                        }
                        return true;
                    }
                });
                textView.setText(o.getSizeName());
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the add tag clears its select flag, so getSelectSizeList skips
                        // it, and asks the view to add a size to this group.
                        if (position == size - 1) {
                            o.setSelect(false);
                            mView.addSize(sizeItem);
                        } else {
                            // Any tap on a real size marks the selection as changed for the view.
                            mView.setChange(true);
                            //点击的item处于断尺码状态
                            if (o.getSizeStatus() == 0) {
                                // A disabled size can only be cleared here. An unselected disabled
                                // size stays off, and a toast points the user to long press to
                                // re-edit it.
                                if (o.isSelect()) {
                                    //选中状态，去除选中，置空，否则可重新新增开启
                                    o.setSelect(false);
                                    textView.setBackgroundResource(R.drawable.comm_radiu_info_bg);
                                    textView.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_cccccc));
                                } else {
                                    //未选中时，提示用户重新编辑
                                    ToastUtils.showLong("该尺码已停用，可长按重新编辑打开");
                                }
                            } else {
                                //处于未断尺码状态
                                if (o.isSelect() && o.getStockNum() != 0) {
                                    //选中状态，且库存不为0,提示
                                    DialogUtil.getMessageDialog(mActivity, "提示", "此商品当前尺码库存不为0，是否确定取消这个尺码？", 0, new DialogUtil.OnClickListener() {
                                        @Override
                                        public void onClickSure() {
                                            // This runs only after the user confirms removing a
                                            // selected size that has stock, so the toggle clears
                                            // the selection. Cancelling leaves the size selected.
                                            o.setSelect(!o.isSelect());
                                            if (o.isSelect()) {
                                                //橙色背景
                                                v.setBackgroundResource(R.drawable.com_radiu_orange_bg);
                                                ((TextView) (v)).setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_white));
                                            } else {
                                                //虚线线框
                                                v.setBackgroundResource(R.drawable.com_dash_line_bg);
                                                ((TextView) (v)).setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_black));
                                            }
                                        }

                                        @Override
                                        public void onClickCancel() {
                                        }
                                    });
                                } else {
                                    // Enabled sizes that are unselected, or selected with zero
                                    // stock, toggle at once with no prompt. The tapped view is
                                    // restyled directly rather than the row being rebound.
                                    o.setSelect(!o.isSelect());
                                    if (o.isSelect()) {
                                        //橙色背景
                                        v.setBackgroundResource(R.drawable.com_radiu_orange_bg);
                                        ((TextView) (v)).setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_white));
                                    } else {
                                        //虚线线框
                                        v.setBackgroundResource(R.drawable.com_dash_line_bg);
                                        ((TextView) (v)).setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_black));
                                    }
                                }
                            }
                        }
                    }
                });
                return view;
            }
        });
        // Taps on these two icons are reported through the adapter's item child click listener.
        baseViewHolder.addOnClickListener(R.id.imageView7, R.id.imageView);
    }

    /**
     * 按分组选中状态全选或取消全选组内尺码
     */
    private void setSizeAllSelect(ClothingSizeGroupInfoDTO selectSize) {
        List<ClothingSizeDTO> sizeList = selectSize.getSizeList();
        boolean groupSelect = selectSize.isGroupSelect();
        // Selecting a group turns on only enabled sizes (status 1), so disabled ones stay off.
        // Clearing a group turns off every size whatever its status. The add-size entry is skipped
        // both ways. For example, with S enabled and M disabled, selecting the group selects only
        // S, and clearing it clears both.
        if (groupSelect) {
            for (ClothingSizeDTO size : sizeList) {
                if (!size.isDefault_item() && size.getSizeStatus() == 1){
                    size.setSelect(groupSelect);
                }
            }
        } else {
            for (ClothingSizeDTO size : sizeList) {
                if (!size.isDefault_item())
                    size.setSelect(groupSelect);
            }
        }


    }


    /**
     * 获取选中尺码
     */
    public List<ClothingChooseSizeDTO> getSelectSizeList() {
        List<ClothingChooseSizeDTO> selectSizeList = new ArrayList<>();
        for (ClothingSizeGroupInfoDTO size : mSizeList) {
            List<ClothingSizeDTO> sizeList = size.getSizeList();
            for (ClothingSizeDTO clothingSizeDTO : sizeList) {
                // Each selected size becomes a new choose-size object carrying its name, id, index
                // and status, in group order and then list order. An empty result means nothing is
                // selected.
                if (clothingSizeDTO.isSelect()) {
                    selectSizeList.add(ClothingChooseSizeDTO.create()
                            .setSizeName(clothingSizeDTO.getSizeName())
                            .setSizeId(clothingSizeDTO.getSizeId())
                            .setSizeIndex(clothingSizeDTO.getSizeIndex())
                            .setSizeStatus(clothingSizeDTO.getSizeStatus()));
                }
            }
        }
        return selectSizeList;
    }
}

/*
 * Shows cost groups, each with a header and a flow of item tags, and keeps selection as flags on
 * the DTOs. Each bind makes sure the group's item list ends with a synthetic default item that
 * acts as an add button. Tapping that item calls mView.addColor. Tapping any other tag toggles its
 * select flag, and a long press goes to mView.onTagItemLongClick. Tapping a group header flips the
 * group flag, copies it to the group's items and rebinds the row. getSelectColorList later walks
 * every group and turns the selected items into ClothingChooseTypeDTO entries.
 */
package link.kuaishou.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.goods.ClothingChooseTypeDTO;
import link.kuaishou.m.mine.goods.ClothingCostGpDTO;
import link.kuaishou.m.mine.goods.ClothingCostItemDTO;
import link.kuaishou.p.mine.goods.ICostTypeInterface;
import link.libcore.AppHolder;
import link.libcore.view.customview.flowlayout.FlowLayout;
import link.libcore.view.customview.flowlayout.TagAdapter;
import link.libcore.view.customview.flowlayout.TagFlowLayout;

public class CostTypeAdapter extends BaseQuickAdapter<ClothingCostGpDTO, BaseViewHolder> {
    /**
     * The same list is handed to the base adapter, so the selection getters read its current
     * contents.
     */
    private List<ClothingCostGpDTO> mColorList;
    ICostTypeInterface.ICostTypeView mView;
    Activity mActivity;

    public CostTypeAdapter(List<ClothingCostGpDTO> data, ICostTypeInterface.ICostTypeView view, Activity activity) {
        super(R.layout.mine_goods_color_header_item, data);
        mColorList = data;
        mView = view;
        mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, ClothingCostGpDTO item) {
        //绑定数据
        TextView groupName = helper.getView(R.id.mine_goods_color_group_name);
        groupName.setText(item.getGpName());
        groupName.setTag(item);
        groupName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while the header is still bound to this group.
                if (v.getTag() == item) {
                    item.setGroupSelect(!item.isGroupSelect());
                    // Pushes the group flag down to the items, then rebinds the row so every tag
                    // is redrawn.
                    setColorAllSelect(item);
                    notifyItemChanged(helper.getLayoutPosition());
                }
            }
        });
        // The default item is appended only when the last entry is not one already, so repeated
        // binds add no extras; the list is changed in place, so the data keeps it.
        if (item.getClothingCostItemDTOList() != null && item.getClothingCostItemDTOList().size() > 0) {
            if (!item.getClothingCostItemDTOList().get(item.getClothingCostItemDTOList().size() - 1).isDefault_item()) {
                ClothingCostItemDTO clothingColorChoseDTO = new ClothingCostItemDTO();
                clothingColorChoseDTO.setItemName("新增项目");
                clothingColorChoseDTO.setDefault_item(true);
                item.getClothingCostItemDTOList().add(clothingColorChoseDTO);
            }
        } else if (item.getClothingCostItemDTOList().size() == 0) {
            ClothingCostItemDTO clothingColorChoseDTO = new ClothingCostItemDTO();
            clothingColorChoseDTO.setItemName("新增项目");
            clothingColorChoseDTO.setDefault_item(true);
            item.getClothingCostItemDTOList().add(clothingColorChoseDTO);
        }

        TagFlowLayout flowLayout = helper.getView(R.id.flow_layout_color);
        flowLayout.setMaxSelectCount(1);
        // Taken after the default item is appended, so size - 1 is always the position of the add
        // button.
        final int size = item.getClothingCostItemDTOList().size();
        TagAdapter tagAdapter_color = new TagAdapter<ClothingCostItemDTO>(item.getClothingCostItemDTOList()) {
            @Override
            public View getView(FlowLayout parent, int position, ClothingCostItemDTO clothingColorDTO) {
                View view = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.mine_goods_color_item, parent, false);
                TextView colorName = view.findViewById(R.id.mine_goods_color_name);
                colorName.setText(clothingColorDTO.getItemName());
                // The last tag is styled as the add button; other tags show their selected or
                // unselected style from the DTO flag.
                if (position == size - 1) {
                    colorName.setBackgroundResource(R.drawable.orange_dash_shape);
                    colorName.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.orange));
                } else {
                    if (clothingColorDTO.isSelect()) {
                        colorName.setBackgroundResource(R.drawable.com_radiu_orange_bg);
                        colorName.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_white));
                    } else {
                        colorName.setBackgroundResource(R.drawable.com_dash_line_bg);
                        colorName.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_black));
                    }
                }

                colorName.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // A long press on the add button is ignored but still consumed by
                        // returning true.
                        if (position != size - 1) {
                            mView.onTagItemLongClick(clothingColorDTO, item);
                        }
                        return true;
                    }
                });
                colorName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position == size - 1) {
                            // Keeping the add button unselected means getSelectColorList never
                            // collects it.
                            clothingColorDTO.setSelect(false);
                            mView.addColor(item);
                        } else {
                            // Marks the screen as changed and restyles the tapped view directly,
                            // with no rebind.
                            mView.setChange(true);
                            clothingColorDTO.setSelect(!clothingColorDTO.isSelect());
                            if (clothingColorDTO.isSelect()) {
                                v.setBackgroundResource(R.drawable.com_radiu_orange_bg);
                                ((TextView) v).setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_white));
                            } else {
                                v.setBackgroundResource(R.drawable.com_dash_line_bg);
                                ((TextView) v).setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_black));
                            }
                        }
                    }
                });
                return view;
            }
        };
        flowLayout.setAdapter(tagAdapter_color);

        helper.addOnClickListener(R.id.iv_editor_group, R.id.iv_del_group);
    }

    /**
     * Both branches give every non-default item the group flag; the default item is skipped, so it
     * stays unselected.
     */
    private void setColorAllSelect(ClothingCostGpDTO colors) {
        boolean select = colors.isGroupSelect();
        List<ClothingCostItemDTO> lists = colors.getClothingCostItemDTOList();
        if (select) {
            for (ClothingCostItemDTO clothingColorDTO : lists) {
                if (!clothingColorDTO.isDefault_item()) {
                    clothingColorDTO.setSelect(select);
                }
            }
        } else {
            for (ClothingCostItemDTO clothingColorDTO : lists) {
                if (!clothingColorDTO.isDefault_item()) {
                    clothingColorDTO.setSelect(select);
                }
            }
        }
    }

    /**
     * For example, a group with item X selected, item Y unselected and the add button yields one
     * entry carrying X's group id, name and item id.
     */
    public List<ClothingChooseTypeDTO> getSelectColorList() {
        List<ClothingChooseTypeDTO> colorChoseDTOList = new ArrayList<>();
        for (ClothingCostGpDTO clothingColorGroupDTO : mColorList) {
            for (ClothingCostItemDTO clothingColorDTO : clothingColorGroupDTO.getClothingCostItemDTOList()) {
                if (clothingColorDTO.isSelect()) {
                    colorChoseDTOList.add(ClothingChooseTypeDTO.create()
                            .setCostGpId(clothingColorDTO.getCostGpId())
                            .setItemName(clothingColorDTO.getItemName())
                            .setCostItemId(clothingColorDTO.getCostItemId()));
                }
            }
        }
        return colorChoseDTOList;
    }

    /**
     * Returns the backing list itself, including the default items appended during binding.
     */
    public List<ClothingCostGpDTO> getSelectColorList2() {
        return mColorList;
    }
}

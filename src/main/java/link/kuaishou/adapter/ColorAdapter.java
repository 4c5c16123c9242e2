/*
 * Renders groups of colors, each with a clickable group name that selects or clears the whole
 * group and a TagFlowLayout of color chips ending in a "新增颜色" chip for adding. Selection is stored
 * on the ClothingColorDTO objects themselves. Chip taps toggle isSelect and restyle the chip in
 * place, group taps call setColorAllSelect and then rebind the row, and getSelectColorList later
 * walks the same DTOs. Stopped colors (status 0) can be cleared but not chosen. Adding, long-press
 * editing, and group edit or delete are passed to the view or the child-click listener.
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
import link.kuaishou.m.mine.goods.ClothingChooseColorDTO;
import link.kuaishou.m.mine.goods.ClothingColorDTO;
import link.kuaishou.m.mine.goods.ClothingColorGroupInfoDTO;
import link.kuaishou.p.mine.goods.ISelectColorInterface;
import link.kuaishou.util.DialogUtil;
import link.libcore.AppHolder;
import link.libcore.view.customview.flowlayout.FlowLayout;
import link.libcore.view.customview.flowlayout.TagAdapter;
import link.libcore.view.customview.flowlayout.TagFlowLayout;

//添加颜色 adapter
public class ColorAdapter extends BaseQuickAdapter<ClothingColorGroupInfoDTO, BaseViewHolder> {

    /**
     * The same list the base adapter displays; getSelectColorList reads the selection from it.
     */
    private List<ClothingColorGroupInfoDTO> mColorList;
    ISelectColorInterface.ISelectColorView mView;
    /**
     * Host activity used to show the stock confirmation dialog.
     */
    Activity mActivity;

    public ColorAdapter(List<ClothingColorGroupInfoDTO> data, ISelectColorInterface.ISelectColorView view, Activity activity) {
        super(R.layout.mine_goods_color_header_item, data);
        mColorList = data;
        mView = view;
        mActivity = activity;
    }

    @Override
    protected void convert(final BaseViewHolder helper,final  ClothingColorGroupInfoDTO item) {
        TextView tv_group = helper.getView(R.id.mine_goods_color_group_name);
        tv_group.setText(item.getGroupName());
        tv_group.setTag(item);
        tv_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Identity check against the tag set above, so the handler acts only while the
                // view still belongs to this group.
                if(v.getTag() == item){
                    item.setGroupSelect(!item.isGroupSelect());
                    //组选中
                    setColorAllSelect(item);
                    //刷新当前item
                    int position = helper.getLayoutPosition();
                    // Rebinds this whole row so every chip picks up the selection set by
                    // setColorAllSelect.
                    notifyItemChanged(position);
                }
            }
        });

        // Appends the add placeholder only when the last DTO is not already one, so rebinding does
        // not append a second placeholder. An empty or null list gets no placeholder and shows no
        // chips.
        if(item.getColorList() != null && item.getColorList().size()>0){
            ClothingColorDTO dto = item.getColorList().get(item.getColorList().size() - 1);
            if(!dto.isDefault_item()){
                //添加新增
                ClothingColorDTO newDto = new ClothingColorDTO();
                newDto.setColorName("新增颜色");
                newDto.setColorStatus(1);
                newDto.setDefault_item(true);
                item.getColorList().add(newDto);
            }
        }

        TagFlowLayout tagFlowLayout =helper.getView(R.id.flow_layout_color);
        tagFlowLayout.setMaxSelectCount(1);

        final List<ClothingColorDTO> colorList = item.getColorList() != null ? item.getColorList() : new ArrayList<ClothingColorDTO>();
        // The size is captured once per bind, and position size - 1 is treated as the add chip.
        // For example, [红, 蓝] becomes [红, 蓝, 新增颜色] with size 3, so position 2 is the add chip.
        final int size = colorList.size();

        tagFlowLayout.setAdapter(new TagAdapter<ClothingColorDTO>(colorList) {
            @Override
            public View getView(FlowLayout parent, final int position, final ClothingColorDTO clothingColorDTO){
                LayoutInflater mInflater = LayoutInflater.from(AppHolder.getApplicationContext());
                View colorItem = mInflater.inflate(R.layout.mine_goods_color_item, parent, false);

                // Stamps each chip's DTO with its group's name as the chip is drawn.
                clothingColorDTO.setColorGroup(item.getGroupName());

                TextView tv_default = colorItem.findViewById(R.id.tv_default);
                // The default marker shows only when colorDefault is 1.
                tv_default.setVisibility(clothingColorDTO.getColorDefault() == 1 ? View.VISIBLE: View.GONE);

                final TextView textView = colorItem.findViewById(R.id.mine_goods_color_name);
                textView.setText(clothingColorDTO.getColorName());
                // The add chip is orange and dashed. A stopped color always has grey text, with a
                // different background when selected. An enabled color is orange with white text
                // when selected, and dashed with black text otherwise.
                if(position == size - 1){
                    //新增item
                    textView.setBackgroundResource(R.drawable.orange_dash_shape);
                    textView.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.orange));
                }else{
                    //普通item
                    if(clothingColorDTO.getColorStatus() == 0){
                        //停用
                        if(clothingColorDTO.isSelect()){
                            //选中
                            textView.setBackgroundResource(R.drawable.comm_info_hassto_shape);
                            textView.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_cccccc));
                        }else{
                            //未选中
                            textView.setBackgroundResource(R.drawable.comm_radiu_info_bg);
                            textView.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_cccccc));
                        }
                    }else {
                        //启用
                        if(clothingColorDTO.isSelect()){
                            //选中
                            textView.setBackgroundResource(R.drawable.com_radiu_orange_bg);
                            textView.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_white));
                        }else{
                            textView.setBackgroundResource(R.drawable.com_dash_line_bg);
                            textView.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_black));
                        }
                    }
                }
                // Returning true consumes the long press, so the click handler does not also fire.
                // The add chip ignores long presses.
                textView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if(position == size - 1){
                            //新增
                        }else{
                            mView.onTagItemLongClick(clothingColorDTO,item);
                        }
                        return true;
                    }
                });
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        if(position == size - 1){
                            //新增
                            clothingColorDTO.setSelect(false);
                            mView.addColor(item);
                        }else{
                            // Every tap on a real color marks the page as changed, even when the
                            // tap is refused below.
                            mView.setChange(true);
                            // A stopped color can only be cleared. Tapping an unselected stopped
                            // color shows a toast and leaves it unselected.
                            if(clothingColorDTO.getColorStatus() == 0){
                                //停用的
                                if(clothingColorDTO.isSelect()){
                                    clothingColorDTO.setSelect(false);
                                    v.setBackgroundResource(R.drawable.comm_radiu_info_bg);
                                    ((TextView)v).setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_cccccc));
                                }else{
                                    ToastUtils.showLong("该颜色已停用，可长按重新编辑打开");
                                }
                            }else{
                                // Clearing an enabled color that still has stock goes through a
                                // confirmation dialog, and cancelling leaves it selected.
                                // Selecting a color, or clearing one with zero stock, toggles at
                                // once.
                                if(clothingColorDTO.isSelect() && clothingColorDTO.getStockNum()!= 0 ){
                                    DialogUtil.getMessageDialog(mActivity, "提示", "此商品当前颜色库存不为0，是否确定取消这个颜色？", 0, new DialogUtil.OnClickListener() {
                                        @Override
                                        public void onClickSure() {
                                            // The chip is restyled in place rather than rebinding
                                            // the row, so the other chips keep their current
                                            // views.
                                            clothingColorDTO.setSelect(!clothingColorDTO.isSelect());
                                            if(clothingColorDTO.isSelect()){
                                                v.setBackgroundResource(R.drawable.com_radiu_orange_bg);
                                                ((TextView)v).setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_white));
                                            }else{
                                                v.setBackgroundResource(R.drawable.com_dash_line_bg);
                                                ((TextView)v).setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_black));
                                            }
                                        }

                                        @Override
                                        public void onClickCancel() {

                                        }
                                    });
                                }else{
                                    clothingColorDTO.setSelect(!clothingColorDTO.isSelect());
                                    if(clothingColorDTO.isSelect()){
                                        v.setBackgroundResource(R.drawable.com_radiu_orange_bg);
                                        ((TextView)v).setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_white));
                                    }else{
                                        v.setBackgroundResource(R.drawable.com_dash_line_bg);
                                        ((TextView)v).setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_black));
                                    }
                                }
                            }
                        }
                    }
                });

                return colorItem;
            }
        });

        // Taps on the edit and delete icons go to the adapter's item-child click listener instead
        // of being handled here.
        helper.addOnClickListener(R.id.iv_editor_group, R.id.iv_del_group);
    }

    //全选颜色组
    private void setColorAllSelect(ClothingColorGroupInfoDTO group){
        // Selecting the group selects only enabled real colors and leaves stopped ones as they
        // are, while clearing it clears every real color, stopped ones included. The placeholder
        // is skipped both ways. For example, [A enabled, B stopped, placeholder] when selected
        // gives A true and B unchanged; when cleared it gives A and B false.
        boolean flag = group.isGroupSelect();
        List<ClothingColorDTO> ll = group.getColorList();
        if(flag){
            for(ClothingColorDTO dto:ll){
                if(!dto.isDefault_item() && dto.getColorStatus() == 1){
                    //启用
                    dto.setSelect(flag);
                }
            }

        }else{
            for(ClothingColorDTO dto:ll){
                if(!dto.isDefault_item()){
                    dto.setSelect(flag);
                }
            }
        }
    }

    //获取选中 颜色
    public List<ClothingChooseColorDTO> getSelectColorList(){
        // Walks groups, then colors, in list order, copying each selected DTO's name, ids, index,
        // status and image fields into a new ClothingChooseColorDTO. The group name is not copied.
        // The result is empty when nothing is selected.
        List<ClothingChooseColorDTO> ll = new ArrayList<>();
        for(ClothingColorGroupInfoDTO g:mColorList){
            for(ClothingColorDTO c:g.getColorList()){
                if(c.isSelect()){
                    ll.add(ClothingChooseColorDTO.create()
                            .setColorName(c.getColorName())
                            .setColorId(c.getColorId())
                            .setColorIndex(c.getColorIndex())
                            .setColorStatus(c.getColorStatus())
                            .setOssBucket(c.getOssBucket())
                            .setOssKey(c.getOssKey())
                            .setImageUrl(c.getImageUrl()));
                }
            }
        }
        return ll;
    }

}

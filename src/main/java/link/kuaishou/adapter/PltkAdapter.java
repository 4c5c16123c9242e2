/*
 * Binds each ClothingInfoPageDTO of a quotation list to a row. The row shows the item's image,
 * number and name, color, size, struck-through original price and quoted price. Taps route back to
 * the IPreOrderView: the image asks for that clothing's images, the quoted-price box opens an
 * input dialog, and the delete icon drops the row. A confirmed non-zero price is stored on the
 * item and reported through changePrice. An empty or zero entry removes the row and reports
 * deleteGroup, just like the delete icon. Each clickable view carries its item as tag, and a
 * listener acts only while that tag is still the item it was bound with.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.p.mine.kdb.IPltkInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.util.StringUtil;

public class PltkAdapter extends BaseQuickAdapter<ClothingInfoPageDTO, BaseViewHolder> {


    boolean isShowOldPrice;
    boolean isBack;

    boolean fromEditorOrder;//是否从改单界面过来



    public void setShowOldPrice(boolean showOldPrice) {
        isShowOldPrice = showOldPrice;
    }

    public boolean isBack() {
        return isBack;
    }

    public void setBack(boolean back) {
        isBack = back;
    }

    public boolean isFromEditorOrder() {
        return fromEditorOrder;
    }

    public void setFromEditorOrder(boolean fromEditorOrder) {
        this.fromEditorOrder = fromEditorOrder;
    }

    /**
     * Receives image requests, price changes and deletions, and supplies the host that the price
     * dialog is opened on.
     */
    private IPltkInterface.IPreOrderView mView;
    public PltkAdapter(List<ClothingInfoPageDTO> data, IPltkInterface.IPreOrderView mView) {
        super(R.layout.pltk_item_layout, data);
        this.mView = mView;
    }


    @Override
    protected void convert(BaseViewHolder helper, final ClothingInfoPageDTO item) {
        ImageView ivOrder = helper.getView(R.id.order_select_goods_url);
        // The tag is cleared before the image load and set to the item only after it; the click
        // guard below compares against that later value.
        ivOrder.setTag(null);
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), item.getImageUrl(), ivOrder);
        ivOrder.setTag(item);
        ivOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getTag() == item) {
                    mView.getImageListData(item.getClothingId());
                }
            }
        });
        helper.setText(R.id.order_select_goods_group_name, item.getClothingNo() + "  " + item.getClothingName());
        helper.setText(R.id.tv_clothing_color, item.getColorStr());
        helper.setText(R.id.tv_clothing_size, item.getSizeStr());
        TextView tvOldPric = helper.getView(R.id.tv_old_price);
        tvOldPric.setText(Tools.getStrikethroughSpanText("￥" + Tools.get2Number(item.getPrice())));
        // An empty quoted price leaves the field blank; any other value is parsed with
        // Double.valueOf, which throws on non-numeric text, then formatted with getPointStr.
        helper.setText(R.id.tv_bj_price, StringUtil.isNotEmpty(item.getBjPrice()) ? Tools.getPointStr(Double.valueOf(item.getBjPrice())) : "");

        View flbj = helper.getView(R.id.fl_bj);
        flbj.setTag(item);
        flbj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getTag() == item){
                    DialogUtil.changePriceBj(mView.getAc(), "价格", "请输入价格", "", "取消", "确定", false, true, false, new DialogUtil.OnEdtClickListener() {
                        @Override
                        public void onClickCancel() {
                        }

                        @Override
                        public void onClickSure(String content) {
                            // Empty input or a value equal to zero, such as "0" or "0.00", deletes
                            // the row instead of saving a price; a kept value is shown exactly as
                            // typed, unlike the formatted text set during binding.
                            if(!StringUtil.isEmpty(content) && Double.valueOf(content) != 0){
                                item.setBjPrice(content);
                                helper.setText(R.id.tv_bj_price, item.getBjPrice());
                                mView.changePrice(item);
                            }else{
                                // The position is read at click time, so it still matches this row
                                // after earlier rows were removed.
                                remove(helper.getLayoutPosition());
                                mView.deleteGroup(item.getClothingId(), false);
                            }
                        }
                    });
                }
            }
        });

        View ivdelete = helper.getView(R.id.iv_delete);
        ivdelete.setTag(item);
        ivdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(view.getTag() == item) {
                    // Returns before removing anything when Tools.isFastDoubleClick reports a
                    // repeat tap, so one gesture cannot trigger two removals.
                    if (Tools.isFastDoubleClick()) {
                        return;
                    }
                    remove(helper.getLayoutPosition());
                    mView.deleteGroup(item.getClothingId(), false);
                }
            }
        });



    }

}

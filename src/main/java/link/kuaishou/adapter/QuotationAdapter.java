/*
 * Binds each garment on a quotation being edited: image, number and name, colour and size text,
 * the list price struck through and the quoted price. Tapping the image asks the view for the
 * garment's images, tapping the quote area opens a price dialog and tapping delete removes the
 * row. Each change is written to the item and reported to the view through changePrice or
 * deleteGroup.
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
import link.kuaishou.p.home.IQuotationOrderInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.util.StringUtil;

public class QuotationAdapter extends BaseQuickAdapter<ClothingInfoPageDTO, BaseViewHolder> {

    private IQuotationOrderInterface.IPreOrderView mView;
    /**
     * Plain flags with accessors; nothing in convert depends on them.
     */
    boolean isShowOldPrice;

    boolean isBack;
    boolean fromEditorOrder;
    public void setShowOldPrice(boolean showOldPrice) {
        isShowOldPrice = showOldPrice;
    }
    public boolean isBack(){
        return isBack;
    }

    public void setBack(boolean back) {
        isBack = back;
    }
    public boolean isFromEditorOrder() {
		return fromEditorOrder;
	}

	public void setFromEditorOrder(boolean redoOrder) {
		this.fromEditorOrder = redoOrder;
	}
	
    public QuotationAdapter(List<ClothingInfoPageDTO> list, IQuotationOrderInterface.IPreOrderView view) {
        super(R.layout.quotation_item_layout, list);
        this.mView = view;
    }

    @Override
    protected void convert(BaseViewHolder helper, ClothingInfoPageDTO item) {
        ImageView ivUrl = helper.getView(R.id.order_select_goods_url);

        ivUrl.setTag(null);
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), item.getImageUrl(), ivUrl);
        // The item tag is set after the image load call, and the click handler acts only while the
        // view still carries this item.
        ivUrl.setTag(item);
        ivUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getTag() == item){
                    mView.getImageListData(item.getClothingId());

                }
            }
        });
        helper.setText(R.id.order_select_goods_group_name,item.getClothingNo()+ "  " + item.getClothingName());
        helper.setText(R.id.tv_clothing_color,item.getColorStr());
        helper.setText(R.id.tv_clothing_size,item.getSizeStr());

        TextView tvOldPrice = helper.getView(R.id.tv_old_price);
        tvOldPrice.setText(Tools.getStrikethroughSpanText("￥" + Tools.get2Number(item.getPrice())));

        // An empty quote leaves the text blank; otherwise the stored string is parsed and
        // formatted by getPointStr, so it must be numeric.
        helper.setText(R.id.tv_bj_price, StringUtil.isNotEmpty(item.getBjPrice()) ? Tools.getPointStr(Double.valueOf(item.getBjPrice())) : "");

        View flBj = helper.getView(R.id.fl_bj);
        flBj.setTag(item);
        flBj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getTag() == item) {
                    DialogUtil.changePriceBj(mView.getAc(), "报价", "请输入报价", "", "取消", "确定", false, true, false, new DialogUtil.OnEdtClickListener() {
                        @Override
                        public void onClickSure(String s) {
                            // A non-empty, non-zero entry becomes the new quote and is shown as
                            // typed. An empty or zero entry, for example "0", removes the row just
                            // as the delete button does, and a non-numeric entry makes
                            // Double.valueOf throw.
                            if(!StringUtil.isEmpty(s) && Double.valueOf(s) != 0) {
                                item.setBjPrice(s);
                                helper.setText(R.id.tv_bj_price, item.getBjPrice());
                                mView.changePrice(item);
                            }else{
                                // The position is read when the dialog is confirmed, not when the
                                // row was bound, so removals made since then do not point it at
                                // the wrong row.
                                QuotationAdapter.this.remove(helper.getLayoutPosition());
                                QuotationAdapter.this.mView.deleteGroup(item.getClothingId(),false);
                            }
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
                }
            }
        });

        View ivDelete = helper.getView(R.id.iv_delete);
        ivDelete.setTag(item);
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getTag() == item){
                    if(!Tools.isFastDoubleClick()){
                        // The row is removed from the adapter before the view is told to drop the
                        // same garment through deleteGroup.
                        QuotationAdapter.this.remove(helper.getLayoutPosition());

                        mView.deleteGroup(item.getClothingId(), false);


                    }
                }
            }
        });


    }
}

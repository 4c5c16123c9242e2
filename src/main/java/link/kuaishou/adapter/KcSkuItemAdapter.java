/*
 * Binds one size row of a color: size name, quantities, three label-driven stock columns and the
 * saleable quantity, with alternating row shading.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.statis.StatisSkuDetailDTO;

/*
 * SKU
 */
public class KcSkuItemAdapter extends BaseQuickAdapter<StatisSkuDetailDTO, BaseViewHolder> {
    List<String> labelList;

    public KcSkuItemAdapter(List<StatisSkuDetailDTO> data, List<String> labelList) {
        super(R.layout.statis_sku_item, data);
        this.labelList = labelList;
    }

    @Override
    protected void convert(BaseViewHolder helper, StatisSkuDetailDTO item) {
        helper.setText(R.id.tv_cm, item.getSizeName());
        helper.setText(R.id.tv_kc, item.getQty()+"");

        String firstValue="",secondValue="",thirdValue="";
        // The first three labels are mapped, in order, to tv_cgwd, tv_cp and tv_bl. For labels
        // ["采购未到", "在厂裁片", "在厂布料"], tv_cgwd gets the purchase-not-arrived count, tv_cp the
        // cut-clothing value and tv_bl the cut-cloth value. A label matching no case yields an
        // empty string.
        for (int i = 0; i < 3; i++) {
            //0:在厂布料 1:在厂裁片 2:采购未到
            String v ="";
            switch (labelList.get(i)){
                case "在厂布料":
                    v=item.getCutCloth();
                    break;
                case "在厂裁片":
                    v=item.getCutClothing();
                    break;
                case "采购未到":
                    v=item.getPurchaseNotQty()+"";
                    break;
            }
            if(i==0)  firstValue = v;
            else if(i==1)  secondValue = v;
            else if(i==2)  thirdValue = v;
        }
        helper.setText(R.id.tv_qh, item.getOweQty()+"");
        helper.setText(R.id.tv_cgwd, firstValue);
        helper.setText(R.id.tv_cp, secondValue);
        helper.setText(R.id.tv_bl, thirdValue);

        final TextView tvKm = helper.getView(R.id.tv_km);
        tvKm.setText(item.getMaySaleQty() + "");
        final View llSku = helper.getView(R.id.ll_sku);
        tvKm.setTextColor(mContext.getResources().getColor(R.color.red));
        // Even layout positions get a transparent background (color 0) and odd ones #eeeeee, so
        // position 0 is clear and position 1 is grey.
        if (helper.getLayoutPosition() % 2 == 0) {
            llSku.setBackgroundColor(0);
        } else {
            llSku.setBackgroundColor(mContext.getResources().getColor(R.color.color_eeeeee));
        }
    }
}

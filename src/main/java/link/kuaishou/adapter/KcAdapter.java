/*
 * Binds one stock row per clothing item: its number and name, image, quantities and cost, plus a
 * collapsible nested list of per-color SKU rows. The shared labelList picks which stock figure the
 * summary shows. It is passed down to KcSkuAdapter, which hands it on to KcSkuItemAdapter for each
 * color. Image and menu taps go to the IKcView given at construction, while the expand toggle is
 * handled within the row itself.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.statis.StatisStockClothingDTO;
import link.kuaishou.p.statis.IKcInterface;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;

public class KcAdapter extends BaseQuickAdapter<StatisStockClothingDTO, BaseViewHolder> {
    /**
     * Column labels. At least three entries are read, and the first one picks which stock figure
     * this row shows.
     */
    List<String> labelList;
    IKcInterface.IKcView mISpxlView;

    public KcAdapter(List<StatisStockClothingDTO> data, List<String> labelList, IKcInterface.IKcView iSpxlView) {
        super(R.layout.kc_item_layout, data);
        this.labelList=labelList;
        this.mISpxlView=iSpxlView;
    }

    @Override
    protected void convert(BaseViewHolder helper, StatisStockClothingDTO item) {
        helper.setText(R.id.tv_cus_name,item.getClothingNo()+"-"+ item.getClothingName());

        final ImageView ivMenu = helper.getView(R.id.iv_menu);
        final ImageView ivGoodsImage = helper.getView(R.id.iv_clothing);
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(),item.getClothingImage(),ivGoodsImage);
        helper.setText(R.id.tv_xl,""+item.getQty());
        // Cost is formatted through Tools.getPriceDeformatForW, and a null cost amount throws
        // here.
        helper.setText(R.id.tv_xse, Tools.getPriceDeformatForW(item.getCostAmount().doubleValue()));
        helper.setText(R.id.tv_ml, item.getOweQty()+"");

        //0:在厂布料 1:在厂裁片 2:采购未到
        switch (labelList.get(0)) {
            case "在厂布料":
                helper.setText(R.id.tv_wd_label,"布料");
                helper.setText(R.id.tv_mll, item.getCutCloth());
                break;
            case "在厂裁片":
                helper.setText(R.id.tv_wd_label,"裁片");
                helper.setText(R.id.tv_mll, item.getCutClothing());
                break;
            case "采购未到":
                helper.setText(R.id.tv_wd_label,"未到");
                helper.setText(R.id.tv_mll, item.getPurchaseNotQty()+"");
                break;
        }

        helper.setText(R.id.tv_label1,labelList.get(0));
        helper.setText(R.id.tv_label2,labelList.get(1));
        helper.setText(R.id.tv_label3,labelList.get(2));

        final View hsvSku = helper.getView(R.id.hsv_sku);
        // The row is collapsed on every bind, so a recycled row always starts closed whatever
        // state its previous item had.
        hsvSku.setVisibility(View.GONE);

        final TextView tv_more = helper.getView(R.id.tv_more);
        tv_more.setText("展开↓");
        // Each listener in this method compares the view's tag with this item by identity, so a
        // tap acts only while the view still carries this row's item.
        tv_more.setTag(item);
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getTag()==item){
                    if(hsvSku.getVisibility() == View.VISIBLE){
                        hsvSku.setVisibility(View.GONE);
                        tv_more.setText("展开↓");
                    }else {
                        hsvSku.setVisibility(View.VISIBLE);
                        tv_more.setText("收起↑");
                    }
                }
            }
        });


        RecyclerView rv_sku_data = helper.getView(R.id.rv_sku_data);
        rv_sku_data.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        // A new layout manager and KcSkuAdapter are built on every bind, fed this item's color
        // list and the same labels.
        KcSkuAdapter kcSkuAdapter = new KcSkuAdapter(item.getKcColorBeanList(), labelList);
        rv_sku_data.setAdapter(kcSkuAdapter);


        final View flImg = helper.getView(R.id.fl_img);
        flImg.setTag(item);
        flImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getTag()==item){
                    mISpxlView.getImage(item.getClothingId());
                }
            }
        });

        ivMenu.setTag(item);
        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getTag()==item){
                    // The menu callback gets the item together with this holder's ll_item view.
                    mISpxlView.getMenu(item,helper.getView(R.id.ll_item));
                }
            }
        });
    }
}

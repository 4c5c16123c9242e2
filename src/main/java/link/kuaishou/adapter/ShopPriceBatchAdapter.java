/*
 * Lists shops for a batch price step, each with a check icon and an expandable nested list of its
 * categories. Checking a shop flips the DTO's check flag and reports the shop to the view.
 * Expanding flips the show flag and toggles the category panel in place. These DTO flags are the
 * only state, so rebinding a row restores both icons and the panel from them.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.goods.MasterShopCategroyDTO;
import link.kuaishou.p.mine.goods.IShopPriceBatchInterface;
import link.libcore.AppHolder;

/**
 * 类目/店铺
 */
public class ShopPriceBatchAdapter extends BaseQuickAdapter<MasterShopCategroyDTO, BaseViewHolder> {
    IShopPriceBatchInterface.IShopPriceBatchView mView;
    public ShopPriceBatchAdapter(List<MasterShopCategroyDTO> data, IShopPriceBatchInterface.IShopPriceBatchView view) {
        super(R.layout.shop_price_batch_item, data);
        this.mView = view;
    }

    @Override
    protected void convert(BaseViewHolder helper, MasterShopCategroyDTO item) {
        //店铺名称
        helper.setText(R.id.tv_shop_name,item.getShopName());
        //是否显示类目信息
        helper.setGone(R.id.ll_grade,item.isShow());

        //展示类目列表
        RecyclerView rv_grade_list = helper.getView(R.id.rv_grade);
        // A new layout manager and child adapter are built on every bind, so the nested list shows
        // the category list of the shop now bound to the row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AppHolder.getApplicationContext());
        rv_grade_list.setLayoutManager(linearLayoutManager);
        rv_grade_list.setAdapter(new ShopPriceBatchItemAdapter(item.getCategroyList()));

        //是否选中单选框
        ImageView iv_radio = helper.getView(R.id.iv_radio);
        iv_radio.setSelected(item.isCheck());
        iv_radio.setTag(item);
        //是否展开
        ImageView iv_show = helper.getView(R.id.iv_show);
        iv_show.setSelected(item.isShow());
        iv_show.setTag(item);

        // The tag check lets the click act only while the icon is still bound to the shop this
        // listener captured.
        iv_radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getTag() == item) {
                    item.setCheck(!item.isCheck());
                    iv_radio.setSelected(item.isCheck());
                    mView.itemCheck(item);
                }
            }
        });
        iv_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanding changes the panel's visibility directly instead of notifying the
                // adapter, so the row is not rebound.
                if(v.getTag() == item) {
                    item.setShow(!item.isShow());
                    iv_show.setSelected(item.isShow());
                    helper.setGone(R.id.ll_grade,item.isShow());
                }
            }
        });
    }
}

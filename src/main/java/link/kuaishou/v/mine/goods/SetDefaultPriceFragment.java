/*
 * Collects default sale prices per customer category for a batch of shops and publishes them. The
 * list starts with an added default-sale row, followed by the categories of the first shop in the
 * SelectMasterBean decoded from the JSON "comm_data" argument. Confirm requires a price in that
 * first row, then posts a SelectMasterEvent holding every shop id and a category-name-to-price
 * map, followed by CloseShopPriceBatchEvent, and goes back.
 */
package link.kuaishou.v.mine.goods;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import link.kuaishou.R;
import link.kuaishou.adapter.SetDefaultPriceAdapter;
import link.kuaishou.m.event.CloseShopPriceBatchEvent;
import link.kuaishou.m.event.SelectMasterEvent;
import link.kuaishou.m.mine.goods.MasterCategroyDTO;
import link.kuaishou.m.mine.goods.MasterShopCategroyDTO;
import link.kuaishou.m.mine.goods.SelectMasterBean;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

public class SetDefaultPriceFragment extends BaseFragment  implements View.OnClickListener {

    private SetDefaultPriceAdapter mSetDefaultPriceAdapter;
    private SelectMasterBean mSelectMasterBean;
    /**
     * Row 0 is the added default row and the rest are the first shop's categories. The adapter
     * edits prices in these same objects.
     */
    private List<MasterCategroyDTO> mDataList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.set_default_price_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        RecyclerView recyclerView = xFindViewById(R.id.rv_grade);
        LinearLayoutManager layoutManager = new LinearLayoutManager(AppHolder.getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        if(getArguments()!=null) {
             mSelectMasterBean = JsonUtil.fromJson(getArguments().getString("comm_data", ""), SelectMasterBean.class);
            MasterCategroyDTO masterCategroyDTO = new MasterCategroyDTO();
            masterCategroyDTO.setCsrCustomerCategoryName("默认销售");
            // Requires at least one shop in the bean. Only the first shop's categories are listed,
            // though the prices are later sent for every shop id.
            List<MasterCategroyDTO> categroyList = mSelectMasterBean.getList().get(0).getCategroyList();
            mDataList = new ArrayList<>();
            mDataList.add(masterCategroyDTO);
            mDataList.addAll(categroyList);
            mSetDefaultPriceAdapter =   new SetDefaultPriceAdapter(mDataList);
            recyclerView.setAdapter(mSetDefaultPriceAdapter);
        }
        xFindViewById(R.id.tv_cancel).setOnClickListener(this);
        xFindViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps are ignored so the events are not posted twice.
        if (Tools.isFastDoubleClick()) return;
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            onBackPressed();
        } else if (id == R.id.tv_confirm) {
            // Without arguments nothing is posted, but confirm still leaves the screen.
            if(mDataList!=null&&mSelectMasterBean!=null) {
                // Only the default row's price is mandatory; the other rows may stay empty and are
                // sent as they are.
                if(StringUtil.isEmpty(mDataList.get(0).getPrice())){
                    ToastUtils.showShort("请输入默认销售价");
                    return;
                }
                //发送事件
                SelectMasterEvent mSelectMasterEvent = new SelectMasterEvent();
                List<String> selectIdList = new ArrayList<>();
                Map<String, String> priceMap = new HashMap<>();
                List<MasterShopCategroyDTO> list = mSelectMasterBean.getList();
                for (MasterShopCategroyDTO masterShopCategroyDTO : list) {
                    selectIdList.add(masterShopCategroyDTO.getShopId());
                }
                for (MasterCategroyDTO masterCategroyDTO : mDataList) {
                    priceMap.put(masterCategroyDTO.getCsrCustomerCategoryName(), masterCategroyDTO.getPrice());
                }
                mSelectMasterEvent.setSelectIdList(selectIdList);
                mSelectMasterEvent.setPriceMap(priceMap);
                // The selection event is posted before the close event, so receivers get the
                // prices before the batch screen is told to close.
                AppHolder.getEventBus().onNext(mSelectMasterEvent);
                AppHolder.getEventBus().onNext(new CloseShopPriceBatchEvent());
            }
            onBackPressed();
        }
    }
}

/*
 * Shows stock quantities for goods variants in two linked lists. The upper list holds the StockDto
 * keys of a map passed in through the "comm_data" argument. The lower list holds the
 * ClothingInitStockDTO rows mapped to whichever key is selected. Selecting a key refills the lower
 * list in place, and a batch dialog writes one quantity into every row currently shown.
 * onViewCreated must read the map before initData builds both adapters from it.
 */
package link.kuaishou.v.mine.goods;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.adapter.StockAdapter;
import link.kuaishou.adapter.StockNumAdapter;
import link.kuaishou.m.mine.goods.ClothingInitStockDTO;
import link.kuaishou.m.mine.goods.StcokDataBundle;
import link.kuaishou.m.mine.goods.StockDto;
import link.kuaishou.util.DialogUtil;
import link.libcore.AppHolder;
import link.libcore.view.BaseFragment;

public class StockFragment extends BaseFragment {
    private StockAdapter stockAdapter;
    private  StockNumAdapter stockNumAdapter;
    private RecyclerView rvStock;
    private RecyclerView rvNum;
    /**
     * Maps each variant key to its quantity rows; it is read once from the argument bundle, and
     * its lists hold the same row objects that the lower list shows.
     */
    private HashMap<StockDto, ArrayList<ClothingInitStockDTO>> map;
    private StcokDataBundle dataBundle;
    /**
     * Backing list for the lower adapter; setListData clears and refills this one list rather than
     * assigning a new one, so the list the adapter was built from is the one that changes.
     */
    private  List<ClothingInitStockDTO> numListData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.stock_fragment,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Precondition: the arguments must carry a StcokDataBundle under "comm_data".
        dataBundle= (StcokDataBundle )getArguments().getSerializable("comm_data");
        map=dataBundle.getHashMap();
        rvStock = xFindViewById(R.id.rv_stock);
        rvNum = xFindViewById(R.id.rv_num);
        rvStock.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvNum.setLayoutManager(new LinearLayoutManager(getActivity()));
        initData();
    }

    /** 初始化数据展示. */
    private void initData() {
        // Keys are copied into a list so a tapped row position can be mapped back to its key;
        // their order is the HashMap's iteration order, not insertion order.
        List<StockDto> stockAdapters = new ArrayList<>();
        for (StockDto stockDto : map.keySet()) {
            stockAdapters.add(stockDto);
        }
        stockAdapter = new StockAdapter(stockAdapters);

         numListData = new ArrayList<>();
        // With at least one key, the first key's rows are shown at once; with none, the lower
        // adapter starts empty and shows the empty view built below.
        if(stockAdapters.size()>0) {
            setListData(map.get(stockAdapters.get(0)));
            stockNumAdapter = new StockNumAdapter(numListData);
        }else {
            stockNumAdapter = new StockNumAdapter(numListData);
        }
        View emptyView = View.inflate(AppHolder.getApplicationContext(), R.layout.comm_load_no_data, null);
        TextView tvRefresh = emptyView.findViewById(R.id.tv_refresh);
        tvRefresh.setTextColor(getActivity().getResources().getColor(R.color.color_black));
        tvRefresh.setPadding(0,20,0,0);
        tvRefresh.setText("请先选择商品颜色和尺码");
        stockNumAdapter.setEmptyView(emptyView);
        rvStock.setAdapter(stockAdapter);
        rvNum.setAdapter(stockNumAdapter);

        rvStock.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                stockAdapter.setCurrentPosition(position);
                stockAdapter.notifyDataSetChanged();
                // Highlight the tapped key, then swap the lower list to that key's rows; both
                // adapters need a refresh because setListData changes the list in place.
                setListData(map.get(stockAdapters.get(position)));
                stockNumAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });


        xFindViewById(R.id.tv_pl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The batch dialog opens only when there is at least one key.
                if (stockAdapter.getData().size() != 0){
                    DialogUtil.changeNum(getActivity(),"批量","请输入数量", "", "取消", "确定", false, new DialogUtil.OnEdtClickListener() {
                        @Override
                        public void onClickSure(String edtText) {
                            setAllPrice(edtText);
                        }
                        @Override
                        public void onClickCancel() {
                        }
                    });
                }
            }
        });

        xFindViewById(R.id.customer_add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });


    }

    /***  批量设置数量  ***/
    public void setAllPrice(String num){
        List<ClothingInitStockDTO> pricesData = stockNumAdapter.getData();
        for (ClothingInitStockDTO pricesDatum : pricesData) {
            // Every shown row gets the same parsed value, e.g. entering 5 sets 5 on each row of
            // the selected key only; text that is not a whole number, such as an empty entry,
            // makes Integer.valueOf throw NumberFormatException before the first row is changed.
            pricesDatum.setStockNum(Integer.valueOf(num));
        }
        stockNumAdapter.notifyDataSetChanged();
    }

    private void setListData(List<ClothingInitStockDTO> skuDtoList) {
        numListData.clear();
        // Rows are added by reference, so quantity edits made through the lower list change the
        // objects stored in the map and survive switching keys.
        for (ClothingInitStockDTO clothingInitStockDTO : skuDtoList) {
            numListData.add(clothingInitStockDTO);
        }
    }
}

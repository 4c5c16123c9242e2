/*
 * Shows how much stock one clothing item has in other warehouses. On view creation it builds the
 * presenter and asks it for data using the clothing id and warehouse id from the arguments; the
 * presenter answers through getDataSuccess. That callback nests the rows as warehouse, then color,
 * then size. It then flattens them into one row of strings per color for the stock list, and one
 * header cell per warehouse for the grid above it. Close is debounced, and when there is no data
 * the info block is hidden and a toast is shown.
 */
package link.kuaishou.v.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import link.kuaishou.R;
import link.kuaishou.adapter.ClothingDeptAdapter;
import link.kuaishou.adapter.SkuDeptAdapter;
import link.kuaishou.m.saleorder.ClothingDto;
import link.kuaishou.m.saleorder.ClothingInfoSingleForm;
import link.kuaishou.m.saleorder.CommDeptSkuBean;
import link.kuaishou.m.saleorder.OtherDeptStockDTO;
import link.kuaishou.m.saleorder.SkuDeptBean;
import link.kuaishou.p.saleorder.GoodsDeptPresenter;
import link.kuaishou.p.saleorder.IGoodsDeptInterface;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.view.BaseFragment;

public class GoodsDeptFragment extends BaseFragment implements IGoodsDeptInterface.IGoodsDeptView {

    private IGoodsDeptInterface.IGoodsDeptPresenter mIGoodsDeptPresenter;
    private RecyclerView mRecyclerView;
    private RecyclerView mRvDept;
    private View mLlinfo;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.goods_dept_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initView, because initView sends the data request
        // through it at once.
        mIGoodsDeptPresenter = new GoodsDeptPresenter(this);
        initView();
    }

    private void initView() {
        Bundle bundle = getArguments();
        // Missing keys fall back to "": comm_data is sent as the clothing id, comm_data_2 is only
        // used in the title, and dept_id is sent as the warehouse id.
        String mCommData = bundle.getString("comm_data", "");
        String mCommData1 = bundle.getString("comm_data_2", "");
        String deptId = bundle.getString("dept_id", "");
        ((TextView) xFindViewById(R.id.tv_title)).setText(mCommData1 + " - 其他仓库库存");

        mRecyclerView = xFindViewById(R.id.rv_other_dept);
        LinearLayoutManager layoutManager = new LinearLayoutManager(AppHolder.getApplicationContext()) {
        };
        mRecyclerView.setLayoutManager(layoutManager);

        mRvDept = xFindViewById(R.id.rv_dept);
        // This block is shown or hidden only in getDataSuccess, depending on whether any warehouse
        // came back.
        mLlinfo = xFindViewById(R.id.ll_info);
        //请求数据
        mIGoodsDeptPresenter.getData(ClothingInfoSingleForm.create()
                .setClothingId(mCommData)
                .setDeptId(deptId));

        // Tools.isFastDoubleClick filters quick repeat taps, so one burst of taps pops the screen
        // only once.
        xFindViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Tools.isFastDoubleClick()) {
                    onBackPressed();
                }
            }
        });

    }

    @Override
    public void getDataSuccess(List<OtherDeptStockDTO> data) {
        //第一层：仓库  第二层：颜色  第三层：尺寸
        Map<String, Map<String, Map<String, SkuDeptBean>>> mData = new LinkedHashMap();
        // LinkedHashMap is used at every level so warehouses, colors and sizes keep the server's
        // order, which the header columns and the rows later follow.
        if (data != null && data.size() > 0) {
            mLlinfo.setVisibility(View.VISIBLE);
            //首先对后台返回的数据进行处理成：({仓库},{颜色},{尺寸})，   可能一种颜色的数据，需要多个尺寸组成，
            //所以第三层必须用数据Map
            for (OtherDeptStockDTO otherDeptStockDTO : data) {
                //第二层：颜色  第三层：尺寸
                Map<String, Map<String, SkuDeptBean>> deptColorMap = new LinkedHashMap();
                // Within one warehouse, a color seen again gets its size added to the existing
                // size map; the same color and size seen twice keeps only the last stock pair,
                // because put replaces it.
                for (ClothingDto dto : otherDeptStockDTO.getClothingDTOList()) {
                    //第三层：尺寸
                    if (deptColorMap.containsKey(dto.getColorName())) {
                        Map<String, SkuDeptBean> sizeMap = deptColorMap.get(dto.getColorName());
                        sizeMap.put(dto.getSizeName(), new SkuDeptBean(dto.getStockNum(), dto.getMaySaleQty()));
                    } else {
                        Map<String, SkuDeptBean> sizeMap = new LinkedHashMap();
                        sizeMap.put(dto.getSizeName(), new SkuDeptBean(dto.getStockNum(), dto.getMaySaleQty()));
                        deptColorMap.put(dto.getColorName(), sizeMap);
                    }
                }
                // A warehouse name that repeats replaces the earlier color map but keeps its first
                // position in the key order.
                mData.put(otherDeptStockDTO.getDeptName(), deptColorMap);
            }

            //外层recycler 的数据
            List<String> deptList = new ArrayList<>();
            List<String> colorList = new ArrayList<>();
            List<String> sizeList = new ArrayList<>();
            List<CommDeptSkuBean> commDeptSkuBeans = new ArrayList<>();
            //仓库集合
            for (String s : mData.keySet()) {
                deptList.add(s);
            }

            // The colors are taken only from the first warehouse, and the sizes only from that
            // warehouse's first color. A color or size that appears only in a later warehouse gets
            // no row or column.
            if (deptList.size() > 0) {
                //内部对应的数据map。  颜色和尺寸在不同的集合中，所以这里默认取第一个map获取颜色和尺码集合。
                for (Map<String, Map<String, SkuDeptBean>> value : mData.values()) {
                    //颜色集合
                    for (String s : value.keySet()) {
                        colorList.add(s);
                    }
                    //尺寸集合
                    if (!colorList.isEmpty()) {
                        for (String s : value.get(colorList.get(0)).keySet()) {
                            sizeList.add(s);
                        }
                    }
                    break;
                }
                //对库存数据进行整理
                for (String color : colorList) {
                    // Each color row is built as groups, one per size: the size name, then a stock
                    // count and a saleable count for every warehouse in order. For example, with 2
                    // warehouses and sizes S and M the row is S, s1, q1, s2, q2, M, s1, q1, s2,
                    // q2.
                    List<String> stockList = new ArrayList();
                    for (String size : sizeList) {
                        stockList.add(size);
                        for (Map<String, Map<String, SkuDeptBean>> value : mData.values()) {
                            // found is reset for each warehouse, so a warehouse that lacks this
                            // color or size still adds "0","0" and the columns stay aligned.
                            boolean found = false;
                            for (Map.Entry<String, Map<String, SkuDeptBean>> entry : value.entrySet()) {
                                if (entry.getKey().equals(color)) {
                                    SkuDeptBean skuDeptBean = entry.getValue().get(size);
                                    if (skuDeptBean != null) {
                                        found = true;
                                        stockList.add(skuDeptBean.getStockNum() + "");
                                        stockList.add(skuDeptBean.getMaySaleQty() + "");
                                    }
                                }
                            }
                            if (!found) {
                                stockList.add("0");
                                stockList.add("0");
                            }
                        }
                    }
                    commDeptSkuBeans.add(CommDeptSkuBean.create().setColorName(color).setList(stockList));
                }

                ClothingDeptAdapter clothingDeptAdapter = new ClothingDeptAdapter(deptList);
                // The header grid has one column per warehouse; deptList cannot be empty here,
                // since the check above ensures it.
                mRvDept.setLayoutManager(new GridLayoutManager(AppHolder.getApplicationContext(), deptList.size()));
                mRvDept.setAdapter(clothingDeptAdapter);

                // The last argument equals one size group's length from the row layout: 2
                // warehouses give 2*2+1 = 5 cells per size. The width argument grows by 30 for
                // each size.
                SkuDeptAdapter skuDeptAdapter = new SkuDeptAdapter(commDeptSkuBeans, sizeList.size() * 30, deptList.size() * 2 + 1);
                mRecyclerView.setAdapter(skuDeptAdapter);
            }
        } else {
            // A null or empty list lands here, so no adapters are set and the lists keep whatever
            // they showed before.
            mLlinfo.setVisibility(View.GONE);
            ToastUtils.showShort("没有其他仓库库存哦~");
        }
    }

}

/*
 * Lists shops from the presenter so the user can tick several of them and go on to set store
 * prices. getShop fills the list once, through onGetShopSuccess. The tick count in allNum is kept
 * by itemCheck, called from the adapter, and by setAll from the select-all button. On confirm, the
 * ticked shops must all have the same customer category names. If they do, a MineItemTest carrying
 * those shops as JSON is posted on the app event bus. A CloseShopPriceBatchEvent on the same bus
 * closes this screen.
 */
package link.kuaishou.v.mine.goods;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import link.kuaishou.R;
import link.kuaishou.adapter.ShopPriceBatchAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.event.CloseShopPriceBatchEvent;
import link.kuaishou.m.mine.goods.MasterCategroyDTO;
import link.kuaishou.m.mine.goods.MasterShopCategroyDTO;
import link.kuaishou.m.mine.goods.SelectMasterBean;
import link.kuaishou.p.mine.goods.IShopPriceBatchInterface;
import link.kuaishou.p.mine.goods.ShopPriceBatchPresenter;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.view.BaseFragment;

public class ShopPriceBatchFragment extends BaseFragment implements IShopPriceBatchInterface.IShopPriceBatchView, View.OnClickListener {
    private ShopPriceBatchAdapter mShopPriceBatchAdapter;
    private IShopPriceBatchInterface.IShopPriceBatchPresenter mIShopPriceBatchPresenter;
    private TextView mTvDan;
    boolean isAllCheck;
    private TextView mTvAllChoose;
    /**
     * Count of ticked shops. While it is 0, confirm only shows the toast 请选择门店 (please choose a
     * shop).
     */
    int allNum = 0;
    /**
     * The list passed to the adapter. onGetShopSuccess appends into it, and the selection code
     * reads the ticks from its items.
     */
    private List<MasterShopCategroyDTO> mDataList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.shop_price_batch_fragment,null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIShopPriceBatchPresenter = new ShopPriceBatchPresenter(this);
        initView();
    }

    private void initView() {
        mTvDan = xFindViewById(R.id.tv_dan);
        mTvAllChoose = xFindViewById(R.id.tv_all_choose);

        mDataList = new ArrayList<>();
        RecyclerView view = xFindViewById(R.id.rv_check_order);
        view.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mShopPriceBatchAdapter = new ShopPriceBatchAdapter(mDataList, this);
        view.setAdapter(mShopPriceBatchAdapter);

        mTvAllChoose.setOnClickListener(this);
        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);
        xFindViewById(R.id.tv_confirm).setOnClickListener(this);

        // Requested once each time the view is created; the result arrives in onGetShopSuccess.
        mIShopPriceBatchPresenter.getShop();

        // Any CloseShopPriceBatchEvent posted on the app bus backs out of this screen. The
        // subscription is held in mMainSubscription.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CloseShopPriceBatchEvent.class).subscribe(event -> {
            onBackPressed();
        }));
    }

    @Override
    public void onGetShopSuccess(List<MasterShopCategroyDTO> data) {
        // Appends without clearing, so each success adds its shops after any already listed.
        mDataList.addAll(data);
        mShopPriceBatchAdapter.notifyDataSetChanged();
    }

    @Override
    public void itemCheck(MasterShopCategroyDTO data) {
        // The adapter calls this after a tick changes, so allNum moves by one. Reaching the full
        // shop count switches the button to 取消 (cancel).
        if (data.isCheck())
            allNum = allNum + 1;
        else
            allNum = allNum - 1;
        mTvDan.setText("已选择  " + allNum);
        if (allNum == mDataList.size()){
            isAllCheck = true;
            mTvAllChoose.setText("取消");
        }else {
            isAllCheck = false;
            mTvAllChoose.setText("全选");
        }
    }

    @Override
    public void onClick(View v) {
        if (Tools.isFastDoubleClick())
            return;
        switch (v.getId()){
            case R.id.tv_all_choose:
                List<MasterShopCategroyDTO> data = mDataList;
                if (data != null && data.size() > 0)
                    setAll(allNum,data,isAllCheck);
                break;
            case R.id.tv_confirm:
                // Only ticked shops are collected. A single ticked shop skips the category check.
                if (allNum > 0){
                    List<MasterShopCategroyDTO> dataList = new ArrayList<>();
                    for (int i = 0; i < mDataList.size(); i++) {
                        MasterShopCategroyDTO shopCategroyDTO = mDataList.get(i);
                        if (shopCategroyDTO.isCheck()) {
                            dataList.add(shopCategroyDTO);
                        }
                    }
                    // The first shop's categories become a map of id to name. Each other shop must
                    // have as many categories as the map, and every one of its names must be among
                    // the map's values. Example: first {1: A, 2: B}, second [A, C]. The size
                    // matches but C is missing, so the toast 部分门店客户等级不一样 (some shops' customer
                    // levels differ) shows and nothing is posted.
                    if (dataList.size() > 1) {
                        MasterShopCategroyDTO dto = dataList.get(0);
                        int size = dataList.size();
                        Map<String, String> map = new HashMap<>();
                        List<MasterCategroyDTO> categroyList1 = dto.getCategroyList();
                        for (int i = 0; i < categroyList1.size(); i++) {
                            MasterCategroyDTO categroyDTO = categroyList1.get(i);
                            // Keyed by id, so categories of the first shop that share an id count
                            // once in map.size().
                            map.put(categroyDTO.getCsrCustomerCategoryId(), categroyDTO.getCsrCustomerCategoryName());
                        }
                        for (int i = 1; i < size; i++) {
                            MasterShopCategroyDTO shopCategroyDTO = dataList.get(i);
                            List<MasterCategroyDTO> categroyList2 = shopCategroyDTO.getCategroyList();
                            if (categroyList2.size() != map.size()){
                                ToastUtils.showShort("部分门店客户等级不一样");
                                return;
                            }
                            for (MasterCategroyDTO categroyDTO : categroyList2) {
                                // Only names are compared, so the same name under different ids in
                                // two shops still passes.
                                if (!map.containsValue(categroyDTO.getCsrCustomerCategoryName())){
                                    ToastUtils.showShort("部分门店客户等级不一样");
                                    return;
                                }
                            }
                        }
                    }
                    // The next step is posted as an item on the app event bus; it is named 设置门店价格
                    // (set store price), and its bundle's comm_data holds the ticked shops as
                    // SelectMasterBean JSON.
                    MineItemTest item = new MineItemTest();
                    item.setName("设置门店价格");
                    Bundle bundle = new Bundle();
                    SelectMasterBean selectMasterBean = new SelectMasterBean();
                    selectMasterBean.setList(dataList);
                    bundle.putString("comm_data", JsonUtil.toJson(selectMasterBean));
                    item.setBundle(bundle);
                    AppHolder.getEventBus().onNext(item);
                }else {
                    ToastUtils.showShort("请选择门店");
                }
                break;
            case R.id.mine_customer_manage_back:
                onBackPressed();
                break;
        }
    }

    /**
     * 全选/取消全选
     * @param select 选择的门店数量
     */
    private void setAll(int select, List<MasterShopCategroyDTO> data, boolean isCancle) {
        // Flips from the isAllCheck passed in: false ticks every shop and counts them, true clears
        // all and leaves 0. allNum and isAllCheck are written back at the end, because the
        // parameters are local copies.
        isCancle = !isCancle;
        select = 0;
        if (isCancle){
            mTvAllChoose.setText("取消");
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setCheck(true);
                select += 1;
            }
            mShopPriceBatchAdapter.notifyDataSetChanged();
        }else {
            mTvAllChoose.setText("全选");
            for (int i = 0; i < data.size(); i++) {
                MasterShopCategroyDTO orderCheckBean = data.get(i);
                orderCheckBean.setCheck(false);
            }
            mShopPriceBatchAdapter.notifyDataSetChanged();
        }
        allNum = select;
        isAllCheck = isCancle;
        mTvDan.setText("已选择  " + select);
    }
}

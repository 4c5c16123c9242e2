/*
 * Shows a paged, searchable list of goods for one shop and lets the user tick items to put them on
 * or take them off that shop in bulk. The fragment arguments give the mode (mShowType), the shop
 * and an optional list of more shops. These fill a ClothingInfoPageForm, which onRefresh and the
 * load-more listener send to the presenter; the presenter answers through getCheckSuccess or
 * getCheckFail. The tick count in allNum is kept in step by itemCheck from the adapter and by
 * setAll from the select-all button. Confirm sends the ticked clothing ids after a dialog, and
 * batchSuccess reloads from page one.
 */
package link.kuaishou.v.mine.goods;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.jakewharton.rxbinding3.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import link.kuaishou.R;
import link.kuaishou.adapter.ShopBatchAdapter;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.RefreshGoodsManageEvent;
import link.kuaishou.m.mine.goods.ClothingInfoPageForm;
import link.kuaishou.m.mine.goods.GoodsItem;
import link.kuaishou.m.mine.goods.SaveClothingShopOnlineBatchDTO;
import link.kuaishou.p.mine.goods.IShopBatchInterface;
import link.kuaishou.p.mine.goods.ShopBatchPresenter;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.view.BaseFragment;

public class ShopBatchFragment extends BaseFragment implements IShopBatchInterface.IShopBatchView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private IShopBatchInterface.IShopBatchPresenter mIGoodsBatchPresenter;
    private ShopBatchAdapter mOrderCheckAdapter;
    private ClothingInfoPageForm mCheckBillForm;
    /**
     * Next page number to request. Each request calls setPageNum(i++), so after the first load i
     * is 2, and getCheckFail winds it back to the failed page.
     */
    private int i = 1;
    private TextView mTvDan;
    /**
     * True when every loaded row is ticked; it decides whether the select-all button ticks every
     * row or clears them all.
     */
    boolean isAllCheck;
    private TextView mTvAllChoose;
    /**
     * Count of ticked rows. While it is 0, confirm only shows the toast 请选择商品 (please choose
     * goods).
     */
    int allNum = 0;
    private TextView mTvConfirm;
    private EditText mEdtSearch;
    /**
     * With 1 the list asks for online=0, the button reads 批量上架 (bulk put on shelf) and confirm
     * calls batchList. Any other value asks for online=1 and calls batchOfflineList, and 2 labels
     * the button 批量下架 (bulk take off shelf).
     */
    private int mShowType;
    private String mShopId;
    private boolean mRefreshData;
    /**
     * Extra shop ids from the arguments; they go into the batch request only when present.
     */
    private List<String> mSelectShopList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.goods_batch_fragment,null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initView wires the load-more listener and before
        // onRefresh, which also needs the views that initView finds.
        mIGoodsBatchPresenter = new ShopBatchPresenter(this);
        initView();
        onRefresh();
    }

    private void initView() {
        // Arguments are optional. Without them mShowType stays 0, so the list asks for online=1
        // goods and the confirm button keeps its layout text.
        if (getArguments() != null){
            mShowType = getArguments().getInt("comm_data");
            mShopId = getArguments().getString("comm_data_2");
            mRefreshData = getArguments().getBoolean("come_from");
            if (getArguments().getStringArrayList("comm_id") != null)
                mSelectShopList = getArguments().getStringArrayList("comm_id");
        }
        mCheckBillForm = new ClothingInfoPageForm();
        mCheckBillForm.setPageNum(1);
        mCheckBillForm.setPageSize(20);
        mCheckBillForm.setOnline(mShowType == 1 ? 0 : 1);
        mCheckBillForm.setShopId(mShopId);
        mSwipeRefreshLayout = xFindViewById(R.id.sw_check);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        RecyclerView rv  = xFindViewById(R.id.rv_check_order);
        rv.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mOrderCheckAdapter = new ShopBatchAdapter(new ArrayList<>(),this);
        //为RecyclerView添加监听
        mOrderCheckAdapter.setOnLoadMoreListener(() -> {
            // Guards against a load-more callback after getCheckSuccess has turned paging off.
            // Select-all is reset because the list is about to grow, so the old all-ticked state
            // no longer covers every row.
            if (mOrderCheckAdapter.isLoadMoreEnable() ) {
                isAllCheck = false;
                mTvAllChoose.setText("全选");
                mCheckBillForm.setPageNum(i++);
                mIGoodsBatchPresenter.getCheckList(mCheckBillForm);
            }
        }, rv);
        // Inflated against the RecyclerView's parent only to get layout params (attach false); the
        // adapter shows it when it has no rows.
        View emptyView = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_load_no_data, (ViewGroup) rv.getParent(), false);
        mOrderCheckAdapter.setEmptyView(emptyView);
        rv.setAdapter(mOrderCheckAdapter);

        mTvDan = xFindViewById(R.id.tv_dan);
        mTvAllChoose = xFindViewById(R.id.tv_all_choose);
        mTvAllChoose.setOnClickListener(this);
        mTvConfirm = xFindViewById(R.id.tv_confirm);
        if (mShowType == 1)
            mTvConfirm.setText("批量上架");
        else if (mShowType == 2)
            mTvConfirm.setText("批量下架");
        mEdtSearch = xFindViewById(R.id.edt_search);
        mEdtSearch.setHint("请输入商品名称/货号/条码进行搜索");
        mTvConfirm.setOnClickListener(this);
        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);

        // Search waits for 500 ms of no typing before it reloads. skip(1) drops the first
        // value, which is the box's current text that textChanges emits on subscribe, so
        // it does not repeat the load onViewCreated already started.
        mMainSubscription.add(RxTextView.textChanges(mEdtSearch)
                .skip(1)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence s) throws Exception {
                        mCheckBillForm.setKeyWord(s.toString());
                        onRefresh();
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        // Taps that come too soon after the last one are dropped, so a double tap cannot open two
        // confirm dialogs or flip select-all twice.
        if (Tools.isFastDoubleClick())
            return;
        switch (v.getId()){
            case R.id.tv_all_choose:
                List<GoodsItem> data = mOrderCheckAdapter.getData();
                // setAll ignores the allNum it is given and recounts from the rows.
                if (data != null && data.size() > 0)
                    setAll(allNum,data,isAllCheck);
                break;
            case R.id.tv_confirm:
                // The ticked ids are gathered again from the rows, not taken from allNum. With
                // three ticked rows in mode 1 the dialog asks 是否批量上架3款商品？ (bulk put 3 goods on
                // shelf?).
                if (allNum > 0){
                    List<GoodsItem> data1 = mOrderCheckAdapter.getData();
                    List<String> checkList = new ArrayList<>();
                    for (int i = 0; i < data1.size(); i++) {
                        GoodsItem goodsItem = data1.get(i);
                        if (goodsItem.isCheck())
                            checkList.add(goodsItem.getClothingId());
                    }
                    DialogUtil.getMessageDialog(getActivity(), "提示", "是否" + mTvConfirm.getText() + checkList.size() + "款商品？", 0, new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            SaveClothingShopOnlineBatchDTO saveClothingOnlineBatchDTO = new SaveClothingShopOnlineBatchDTO();
                            saveClothingOnlineBatchDTO.setClothingIdList(checkList);
                            saveClothingOnlineBatchDTO.setShopId(mShopId);
                            if (mSelectShopList != null)
                                saveClothingOnlineBatchDTO.setShopIdList(mSelectShopList);
                            if (mShowType == 1)
                                mIGoodsBatchPresenter.batchList(saveClothingOnlineBatchDTO);
                            else
                                mIGoodsBatchPresenter.batchOfflineList(saveClothingOnlineBatchDTO);
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
                }else {
                    ToastUtils.showShort("请选择商品");
                }
                break;
            case R.id.mine_customer_manage_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Resets paging so this request is page 1 and the next load-more asks for page 2.
        // Selection state is cleared because page 1 replaces the whole list.
        i = 1;
        isAllCheck = false;
        mTvAllChoose.setText("全选");
        allNum = 0;
        mTvDan.setText("已选择  " + allNum);
        mCheckBillForm.setPageNum(i++);
        // The spinner also shows for loads started by search and by batchSuccess; getCheckSuccess
        // stops it only for page 1, and getCheckFail always stops it.
        mSwipeRefreshLayout.setRefreshing(true);
        mIGoodsBatchPresenter.getCheckList(mCheckBillForm);
    }

    @Override
    public void getCheckSuccess(PageInfo<GoodsItem> checkInfo) {
        // Page 1 replaces the list. Later pages are appended below it in the else branch after
        // duplicates are removed.
        if (mCheckBillForm.getPageNum() == 1)
            mOrderCheckAdapter.setNewData(checkInfo.getList());
        // hasNextPage alone turns paging on or off. A search whose result fits on one page
        // therefore stops load-more until a later result says there is a next page.
        if (!checkInfo.isHasNextPage()) {
            mOrderCheckAdapter.setEnableLoadMore(false);
        }else {
            mOrderCheckAdapter.setEnableLoadMore(true);
        }
        if (mCheckBillForm.getPageNum() == 1){
            mOrderCheckAdapter.loadMoreComplete();
            mSwipeRefreshLayout.setRefreshing(false);
        }else {
            // Items already shown are skipped by clothingId, so items that shifted between pages
            // are not listed twice. Example: with A and B shown and a page of B and C, only C is
            // added. Each new item is checked against every shown row.
            List<GoodsItem> data = mOrderCheckAdapter.getData();
            List<GoodsItem> allData = new ArrayList<>();
            for (GoodsItem goodsItem : checkInfo.getList()) {
                boolean isContain = false;
                for (int i = 0; i < data.size(); i++) {
                    GoodsItem goodsItem2 = data.get(i);
                    if (!goodsItem.getClothingId().equals(goodsItem2.getClothingId()))
                        continue;
                    isContain = true;
                    break;
                }
                if (!isContain)
                    allData.add(goodsItem);
            }
            // Appends straight into the adapter's own list, then redraws every row.
            mOrderCheckAdapter.getData().addAll(allData);
            mOrderCheckAdapter.notifyDataSetChanged();
            mOrderCheckAdapter.loadMoreComplete();
        }
        hideDialog();
    }

    @Override
    public void getCheckFail() {
        mSwipeRefreshLayout.setRefreshing(false);
        // Example: page 3 fails after i has become 4. i goes back to 3, so the next load-more
        // retries page 3. A failed page 1 only stops the spinner.
        if (mCheckBillForm.getPageNum() > 1) {
            i = mCheckBillForm.getPageNum();
            mOrderCheckAdapter.loadMoreFail();
        }
    }

    /**
     * 全选/取消全选
     * @param select 选择的商品数量
     */
    private void setAll(int select, List<GoodsItem> data, boolean isCancle) {
        // The flag is flipped from the isAllCheck passed in: false ticks every row, true clears
        // them all. Example: 5 rows and none ticked gives the label 取消 (cancel) and allNum 5;
        // pressing again gives 全选 (select all) and 0.
        isCancle = !isCancle;
        select = 0;
        if (isCancle){
            mTvAllChoose.setText("取消");
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setCheck(true);
                select += 1;
            }
            mOrderCheckAdapter.notifyDataSetChanged();
        }else {
            mTvAllChoose.setText("全选");
            for (int i = 0; i < data.size(); i++) {
                GoodsItem orderCheckBean = data.get(i);
                orderCheckBean.setCheck(false);
            }
            mOrderCheckAdapter.notifyDataSetChanged();
        }
        // The parameters are local copies, so the results are written back to the fields here.
        allNum = select;
        isAllCheck = isCancle;
        mTvDan.setText("已选择  " + select);
    }

    @Override
    public void itemCheck(GoodsItem goodsItem) {
        // Called by the adapter with the row whose tick just changed, so allNum moves by one. When
        // it equals the row count, e.g. 20 of 20, the button shows 取消 (cancel) so the next press
        // clears all.
        if (goodsItem.isCheck())
            allNum = allNum + 1;
        else
            allNum = allNum - 1;
        mTvDan.setText("已选择  " + allNum);
        if (allNum == mOrderCheckAdapter.getData().size()){
            isAllCheck = true;
            mTvAllChoose.setText("取消");
        }else {
            isAllCheck = false;
            mTvAllChoose.setText("全选");
        }
    }

    @Override
    public void batchSuccess() {
        // Posts on the app event bus so that listeners for RefreshGoodsManageEvent can reload.
        // Then this list reloads from page 1, which also clears the ticks.
        AppHolder.getEventBus().onNext(new RefreshGoodsManageEvent());
        ToastUtils.showShort("操作成功");
        onRefresh();
    }
}

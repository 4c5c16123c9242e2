/*
 * A paged, searchable list of goods for one shop where the user ticks items and confirms a bulk
 * import (mode 1) or a bulk take-down (other modes) through the presenter. A single
 * ClothingInfoPageForm holds the query; the search box, the filter event and paging all change it
 * and then request data, and getCheckSuccess or getCheckFail settle the list and the page counter.
 * The field i is the next page to request, and allNum counts ticked rows, kept in step by the
 * select-all button, itemCheck and every refresh. After a successful bulk action a
 * RefreshGoodsManageEvent is posted and the list reloads from page one.
 */
package link.kuaishou.v.mine.goods;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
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
import link.kuaishou.adapter.FactoryBatchAdapter;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.RefreshFactoryBatchEvent;
import link.kuaishou.m.event.RefreshGoodsManageEvent;
import link.kuaishou.m.mine.goods.ClothingInfoPageForm;
import link.kuaishou.m.mine.goods.GoodsItem;
import link.kuaishou.m.mine.goods.SaveClothingShopOnlineBatchDTO;
import link.kuaishou.p.mine.goods.FactoryBatchPresenter;
import link.kuaishou.p.mine.goods.IFactoryBatchInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.view.BaseFragment;

/**
 * @功能:批量导入上架 下架
 **/
public class FactoryBatchFragment extends BaseFragment implements IFactoryBatchInterface.IShopBatchView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Next page number to request; setPageNum(i++) sends the current value and moves it on, so
     * after onRefresh page 1 is sent and i is 2.
     */
    private int i = 1;
    private IFactoryBatchInterface.IShopBatchPresenter mIGoodsBatchPresenter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private FactoryBatchAdapter mOrderCheckAdapter;
    private ClothingInfoPageForm mCheckBillForm;
    private TextView mTvDan;
    private TextView mTvAllChoose;
    private EditText mEdtSearch;
    private TextView mTvConfirm;
    /**
     * Mode from the "comm_data" argument: 1 lists goods with online 0 for import; any other value
     * lists online 1 goods for take-down.
     */
    private int mShowType;
    private boolean mRefreshData;
    /**
     * Extra shop ids from "comm_id"; when present they are sent with the bulk request alongside
     * mShopId.
     */
    private List<String> mSelectShopList;
    private String mShopId;
    public FactoryBatchFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.goods_batch_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initView and onRefresh, since both can trigger requests
        // through it.
        mIGoodsBatchPresenter = new FactoryBatchPresenter(this);
        initView();
        onRefresh();
    }

    private void initView() {
        if (getArguments() != null) {
            mShowType = getArguments().getInt("comm_data");
            mShopId = getArguments().getString("comm_data_2");
            mRefreshData = getArguments().getBoolean("come_from");
            if (getArguments().getStringArrayList("comm_id")!=null){
                mSelectShopList = getArguments().getStringArrayList("comm_id");
            }
        }


        // 查询条件
        mCheckBillForm = new ClothingInfoPageForm();
        mCheckBillForm.setPageNum(1);
        mCheckBillForm.setPageSize(20);

        // Mode 1 queries goods that are not online so they can be imported; other modes query
        // online goods.
        mCheckBillForm.setOnline(mShowType ==1?0:1);
        mCheckBillForm.setShopId(mShopId);

        //刷新
        mSwipeRefreshLayout = xFindViewById(R.id.sw_check);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = xFindViewById(R.id.rv_check_order);
        recyclerView.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));

        mOrderCheckAdapter = new FactoryBatchAdapter(new ArrayList<>(), this);
        // Each load-more drops the select-all state, because newly appended rows arrive unticked.
        mOrderCheckAdapter.setOnLoadMoreListener(() -> {
            if (mOrderCheckAdapter.isLoadMoreEnable()) {
                isAllCheck = false;
                mTvAllChoose.setText("全选");
                mCheckBillForm.setPageNum(i++);
                mIGoodsBatchPresenter.getCheckList(mCheckBillForm);
            }
        }, recyclerView);
        // Shown by the adapter when the list is empty.
        View loadNoDataView = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_load_no_data,
                (ViewGroup) recyclerView.getParent(),
                false);
        mOrderCheckAdapter.setEmptyView(loadNoDataView);
        recyclerView.setAdapter(mOrderCheckAdapter);
        mTvDan = xFindViewById(R.id.tv_dan);
        mTvAllChoose = xFindViewById(R.id.tv_all_choose);
        mTvAllChoose.setOnClickListener(this);
        xFindViewById(R.id.filter).setVisibility(View.VISIBLE);
        xFindViewById(R.id.filter).setOnClickListener(this);
        mTvConfirm = xFindViewById(R.id.tv_confirm);

        TextView tvTitle = xFindViewById(R.id.tv_title);
        tvTitle.setText("批量导入");
        // The confirm label is also spliced into the confirmation message, so it names the action
        // there too.
        if (mShowType ==1){
            mTvConfirm.setText("批量导入");
        }else if (mShowType ==2){
            mTvConfirm.setText("批量下架");
        }
        mEdtSearch = xFindViewById(R.id.edt_search);
        mEdtSearch.setHint("请输入商品名称/货号/条码进行搜索");
        mTvConfirm.setOnClickListener(this);
        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);

        //输入搜索
        mMainSubscription.add(RxTextView.textChanges(mEdtSearch)
                .skip(1)    // 跳过第一次
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        // skip(1) drops the current text that textChanges emits on subscribe, and
                        // debounce waits 500 ms after the last keystroke; it emits off the main
                        // thread, hence observeOn before touching the form and views. Each keyword
                        // restarts from page one.
                        mCheckBillForm.setKeyWord(charSequence.toString());
                        onRefresh();
                    }
                }));

        // The filter screen reports its choices through this event; only the filter fields are
        // copied, so keyword, shop, online and paging stay as they are.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshFactoryBatchEvent.class)
                .subscribe(refreshGoodsBatchEvent -> {
                    setData(refreshGoodsBatchEvent.getClothingInfoPageForm());
                    onRefresh();
                }));

    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are ignored for every button here, including confirm, so one tap opens
        // one dialog.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.mine_customer_manage_back:
                onBackPressed();
                break;
            case R.id.filter:
                jumpToFilterFragment();
                break;
            case R.id.tv_all_choose:
                List<GoodsItem> data = mOrderCheckAdapter.getData();
                if (data != null && data.size() > 0) {
                    // Toggling recounts from zero: select all sets allNum to the row count, for
                    // example 20 after one page, and clearing leaves it 0.
                    isAllCheck = !isAllCheck;
                    allNum = 0;
                    if (isAllCheck) {
                        mTvAllChoose.setText("取消");
                        for (GoodsItem orderCheckEntity : data) {
                            orderCheckEntity.setCheck(true);
                            allNum++;
                        }
                        mOrderCheckAdapter.notifyDataSetChanged();
                    } else {
                        mTvAllChoose.setText("全选");
                        for (GoodsItem orderCheckEntity : data) {
                            orderCheckEntity.setCheck(false);
                        }
                        mOrderCheckAdapter.notifyDataSetChanged();
                    }
                    mTvDan.setText("已选择  " + allNum);
                }
                break;
            // allNum decides whether anything is selected; the ids sent are then gathered from the
            // rows' own checked flags.
            case R.id.tv_confirm:
                //批量导入 / 下架
                if (allNum <= 0) {
                    ToastUtils.showShort("请选择商品");
                    return;
                }

                List<GoodsItem> dataList = mOrderCheckAdapter.getData();
                List<String> checkList = new ArrayList<>();
                for (GoodsItem orderCheckEntity : dataList) {
                    if (orderCheckEntity.isCheck()) {
                        checkList.add(orderCheckEntity.getClothingId());
                    }
                }
                // The action runs only after the user confirms, for example "是否批量导入3款商品？" when
                // three rows are ticked.
                DialogUtil.getMessageDialog(getActivity(), "提示", "是否"+mTvConfirm.getText()+checkList.size() + "款商品？", 0, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        SaveClothingShopOnlineBatchDTO saveClothingShopOnlineBatchDTO = new SaveClothingShopOnlineBatchDTO();
                        saveClothingShopOnlineBatchDTO.setClothingIdList(checkList);
                        saveClothingShopOnlineBatchDTO.setShopId(mShopId);
                        if (mSelectShopList !=null){
                            saveClothingShopOnlineBatchDTO.setShopIdList(mSelectShopList);
                        }
                        // Mode 1 goes to batchList and every other mode to batchOfflineList,
                        // matching the query chosen in initView.
                        if (mShowType ==1){
                            mIGoodsBatchPresenter.batchList(saveClothingShopOnlineBatchDTO);
                        }else{
                            mIGoodsBatchPresenter.batchOfflineList(saveClothingShopOnlineBatchDTO);
                        }

                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * True while every loaded row is ticked; drives the select-all label.
     */
    boolean isAllCheck;
    /**
     * Count of ticked rows, shown as "已选择  n" and compared with the row count in itemCheck.
     */
    int allNum=0;
    @Override
    public void onRefresh() {
        // Resets paging and selection together: page 1 is sent and i becomes 2, so the next
        // load-more asks for page 2.
        i = 1;
        isAllCheck = false;
        mTvAllChoose.setText("全选");
        allNum = 0;
        mTvDan.setText("已选择  " + allNum);
        mCheckBillForm.setPageNum(i++);
        mSwipeRefreshLayout.setRefreshing(true);
        mIGoodsBatchPresenter.getCheckList(mCheckBillForm);
    }

    @Override
    public void getCheckSuccess(PageInfo<GoodsItem> pageInfo) {
        // Page 1 replaces the whole list; later pages are merged below.
        if (mCheckBillForm.getPageNum() == 1) {
            mOrderCheckAdapter.setNewData(pageInfo.getList());
        }
        // Load-more stays enabled only while the server reports another page.
        if (!pageInfo.isHasNextPage()) {
            mOrderCheckAdapter.setEnableLoadMore(false);
        } else {
            mOrderCheckAdapter.setEnableLoadMore(true);
        }

        if (mCheckBillForm.getPageNum() == 1) {
            mOrderCheckAdapter.loadMoreComplete();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            List<GoodsItem> data = mOrderCheckAdapter.getData();
            List<GoodsItem> noSaveList = new ArrayList<>();
            // Rows whose clothingId is already in the list are skipped, so shifting data between
            // page requests does not show the same item twice.
            for (GoodsItem newOrderEnt : pageInfo.getList()) {
                boolean isSave = false;
                for (GoodsItem oldOrderEnt : data) {
                    if (newOrderEnt.getClothingId().equals(oldOrderEnt.getClothingId())) {
                        isSave = true;
                        break;
                    }
                }
                if (!isSave) {
                    noSaveList.add(newOrderEnt);
                }
            }
            mOrderCheckAdapter.getData().addAll(noSaveList);
            mOrderCheckAdapter.notifyDataSetChanged();
            mOrderCheckAdapter.loadMoreComplete();
        }
        // Called for every page once the list is updated.
        hideDialog();

    }

    @Override
    public void getCheckFail() {
        mSwipeRefreshLayout.setRefreshing(false);
        // On a failed later page, i is set back to that page so the next load-more asks for it
        // again; for example a failed page 3 leaves i at 3. A failed first page only stops the
        // spinner.
        if (mCheckBillForm.getPageNum() > 1) {
            i = mCheckBillForm.getPageNum();
            mOrderCheckAdapter.loadMoreFail();
        }
    }

    @Override
    public void itemCheck(GoodsItem orderCheckEntity) {
        // The adapter calls this after flipping a row's checked flag, so the count moves by one in
        // the same direction.
        if (orderCheckEntity.isCheck()) {
            allNum++;
        } else {
            allNum--;
        }
        mTvDan.setText("已选择  " + allNum);
        // When every loaded row is ticked, the button offers "取消" instead of "全选".
        if (allNum == mOrderCheckAdapter.getData().size()) {
            isAllCheck = true;
            mTvAllChoose.setText("取消");
        } else {
            isAllCheck = false;
            mTvAllChoose.setText("全选");
        }
    }

    @Override
    public void batchSuccess() {
        // The goods management screen is told to reload before this list is refreshed, which also
        // clears the selection.
        AppHolder.getEventBus().onNext(new RefreshGoodsManageEvent());
        ToastUtils.showShort("操作成功");
        onRefresh();
    }

    /**
     * Copies only filter criteria from the filter screen's form into the live query form.
     */
    private void setData(ClothingInfoPageForm clothingInfoPageForm) {
        mCheckBillForm.setLabel(clothingInfoPageForm.getLabel());
        mCheckBillForm.setBrand(clothingInfoPageForm.getBrand());
        mCheckBillForm.setDesigner(clothingInfoPageForm.getDesigner());
        mCheckBillForm.setCategory(clothingInfoPageForm.getCategory());
        mCheckBillForm.setSex(clothingInfoPageForm.getSex());
        mCheckBillForm.setQuality(clothingInfoPageForm.getQuality());
        mCheckBillForm.setStyle(clothingInfoPageForm.getStyle());
        mCheckBillForm.setSeason(clothingInfoPageForm.getSeason());
        mCheckBillForm.setYear(clothingInfoPageForm.getYear());
        mCheckBillForm.setShowType(clothingInfoPageForm.getShowType());
        mCheckBillForm.setSupplier(clothingInfoPageForm.getSupplier());
        mCheckBillForm.setBuyer(clothingInfoPageForm.getBuyer());
        mCheckBillForm.setSupplyNo(clothingInfoPageForm.getSupplyNo());
        mCheckBillForm.setSupplyId(clothingInfoPageForm.getSupplyId());
        mCheckBillForm.setSupplyName(clothingInfoPageForm.getSupplyName());
        mCheckBillForm.setGcExists(clothingInfoPageForm.getGcExists()); }

    private void jumpToFilterFragment() {
        // The current query is passed as JSON so the filter screen opens with the present choices,
        // and it is added over this fragment in R.id.fl_batch.
        Fragment fragmentByClazz = new FilterFragment(JsonUtil.toJson(mCheckBillForm), false,false);
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 68);
        fragmentByClazz.setArguments(bundle);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.fl_batch, fragmentByClazz, fragmentByClazz.getClass().getSimpleName());

        transaction.show(fragmentByClazz);
        // commitAllowingStateLoss lets the transaction go through even after the state has been
        // saved.
        transaction.commitAllowingStateLoss();
    }

}

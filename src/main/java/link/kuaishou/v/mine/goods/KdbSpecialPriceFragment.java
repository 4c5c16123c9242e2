/*
 * Lists goods page by page for a batch switch between special and regular price, lets the user
 * check rows, and sends the checked clothing ids to GoodsBatchPresenter after a confirm dialog.
 * mCheckBillForm holds every request condition and is shared by the refresh, load-more, search and
 * filter paths. onRefresh asks for page 1, and the load-more listener asks for later pages through
 * the counter i. getCheckSuccess and getCheckFail are the presenter's callbacks and decide whether
 * rows are replaced or appended. allNum, isAllCheck and the labels mTvDan and mTvAllChoose track
 * the selection, and onRefresh resets them together.
 */
package link.kuaishou.v.mine.goods;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import link.kuaishou.adapter.GoodsBatchAdapter;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.RefreshBarSearchEvent;
import link.kuaishou.m.event.RefreshKdbSettingEvent;
import link.kuaishou.m.mine.goods.ClothingInfoPageForm;
import link.kuaishou.m.mine.goods.GoodsItem;
import link.kuaishou.m.mine.goods.ModifyClothingBatchForm;
import link.kuaishou.p.mine.goods.GoodsBatchPresenter;
import link.kuaishou.p.mine.goods.IGoodsBatchInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.view.BaseFragment;

/**
 * 批量设置特价/正价的fragment
 */
public class KdbSpecialPriceFragment extends BaseFragment implements IGoodsBatchInterface.IGoodsBatchView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private LinearLayout mLinearLayout;
    private Fragment mFragment;
    private int mShowType;//0：批量特价 1：批量正价
    private TextView mTvTitle;
    private IGoodsBatchInterface.IGoodsBatchPresenter mIGoodsBatchPresenter;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private GoodsBatchAdapter mOrderCheckAdapter;
    private ClothingInfoPageForm mCheckBillForm;//请求条件
    /**
     * Next page number to request. onRefresh requests page 1 and leaves this at 2, each load-more
     * request uses it and then advances it, and a failed later page sets it back to that page.
     */
    private int i = 1;

    boolean isAllCheck;//是否全选
    int allNum = 0;//选中商品数量
    private TextView mTvDan;
    private TextView mTvAllChoose;
    private TextView mTvConfirm;
    private EditText mEdtSearch;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.goods_batch_fragment, null);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIGoodsBatchPresenter = new GoodsBatchPresenter(this);
        initView();
        onRefresh();
    }


    private void initView() {
        if (getArguments() != null) {
            // getInt returns 0 when the key is missing, so a Bundle without comm_data opens the
            // special-price mode.
            mShowType = getArguments().getInt("comm_data");
        }

        mCheckBillForm = new ClothingInfoPageForm();
        mCheckBillForm.setPageNum(1);//默认加载第一页
        mCheckBillForm.setPageSize(20);//20条数据
        // The list is filtered by the same value as the mode, while confirming sends the opposite
        // value, as traced in onClick.
        mCheckBillForm.setSpecialPrice(mShowType);
        mLinearLayout = xFindViewById(R.id.filter);
        mLinearLayout.setVisibility(View.VISIBLE);
        mTvTitle = xFindViewById(R.id.tv_title);
        mSwipeRefreshLayout = xFindViewById(R.id.sw_check);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        RecyclerView recyclerView = xFindViewById(R.id.rv_check_order);
        LinearLayoutManager layoutManager = new LinearLayoutManager(AppHolder.getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        mOrderCheckAdapter = new GoodsBatchAdapter(new ArrayList<>(), this);
        // Only fires while load-more is enabled, which getCheckSuccess turns off once hasNextPage
        // is false. The all-select flag and label are reset, but rows that are already checked
        // keep their marks.
        mOrderCheckAdapter.setOnLoadMoreListener(() -> {
            if (mOrderCheckAdapter.isLoadMoreEnable()) {
                isAllCheck = false;
                mTvAllChoose.setText("全选");
                mCheckBillForm.setPageNum(i++);
                mIGoodsBatchPresenter.getCheckList(mCheckBillForm);
            }
        }, recyclerView);
        LayoutInflater inflater = LayoutInflater.from(AppHolder.getApplicationContext());
        // Inflated against the RecyclerView's parent so its layout params resolve, but not
        // attached; the adapter shows it when the data is empty.
        View view = inflater.inflate(R.layout.comm_load_no_data, (ViewGroup) recyclerView.getParent(), false);
        mOrderCheckAdapter.setEmptyView(view);
        recyclerView.setAdapter(mOrderCheckAdapter);
        mTvDan = xFindViewById(R.id.tv_dan);
        mTvAllChoose = xFindViewById(R.id.tv_all_choose);
        mTvAllChoose.setOnClickListener(this);
        mLinearLayout.setOnClickListener(this);
        mTvConfirm = xFindViewById(R.id.tv_confirm);
        if (mShowType==0){
            mTvConfirm.setText("批量特价");
            mTvTitle.setText("批量特价");
        }else {
            mTvConfirm.setText("批量正价");
            mTvTitle.setText("批量正价");
        }
        mTvConfirm.setOnClickListener(this);

        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);
        mEdtSearch = xFindViewById(R.id.edt_search);
        mEdtSearch.setHint("请输入商品名称/货号/条码进行搜索");
        // textChanges emits the current text on subscribe. skip(1) drops that first
        // value, and debounce waits for 500 ms without typing before searching. The result is
        // moved to the main thread because the callback touches views.
        mMainSubscription.add(RxTextView.textChanges(mEdtSearch)
                .skip(1)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        mCheckBillForm.setKeyWord(charSequence.toString());
                        onRefresh();
                    }
                }));

        // Filter results arrive as a RefreshBarSearchEvent; their fields are merged into
        // mCheckBillForm and the list is reloaded from page 1.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshBarSearchEvent.class).subscribe(refreshBarSearch -> {
            setData(refreshBarSearch.getClothingInfoPageForm());
            onRefresh();
        }));

    }


    @Override
    public void onClick(View view) {
        if (Tools.isFastDoubleClick()) return;
        switch (view.getId()) {
            case R.id.tv_confirm:
                //以下为弹框代码
                if (allNum <= 0) {
                    ToastUtils.showShort("请选择商品");
                    return;
                }
                // The ids are collected from the rows' own check flags, and the dialog text counts
                // this list rather than allNum.
                List<GoodsItem> goodsList = mOrderCheckAdapter.getData();
                List checkList = new ArrayList<>();
                for (GoodsItem goodsItem : goodsList) {
                    if (goodsItem.isCheck()) {
                        checkList.add(goodsItem.getClothingId());
                    }
                }
                DialogUtil.getMessageDialog(getActivity(), "提示", "是否" + mTvConfirm.getText() + checkList.size() + "款商品？", 0, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        ModifyClothingBatchForm modifyClothingBatchForm = new ModifyClothingBatchForm();
                        modifyClothingBatchForm.setClothingIdList(checkList);
                        // mShowType 0 (special-price mode) sends specialPrice 1, and mShowType 1
                        // sends 0.
                        modifyClothingBatchForm.setSpecialPrice(mShowType==1?0:1);
                        mIGoodsBatchPresenter.batchList(modifyClothingBatchForm);
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
                break;
            case R.id.tv_all_choose:
                List<GoodsItem> goodsItemList = mOrderCheckAdapter.getData();
                // With no rows loaded the toggle does nothing, so the label never reads "取消" over
                // an empty list.
                if (goodsItemList == null || goodsItemList.size() <= 0) return;
                isAllCheck = !isAllCheck;
                // Recounted from zero, so after selecting all, allNum equals the number of loaded
                // rows, and after deselecting it stays 0.
                allNum = 0;

                //全选时的点击响应
                if (isAllCheck) {
                    mTvAllChoose.setText("取消");
                    //全选会有几个条目
                    for (GoodsItem goodsItem : goodsItemList) {
                        goodsItem.setCheck(true);
                        allNum++;
                    }

                    mOrderCheckAdapter.notifyDataSetChanged();
                } else {
                    //取消全选时的点击响应
                    mTvAllChoose.setText("全选");
                    for (GoodsItem goodsItem : goodsItemList) {
                        goodsItem.setCheck(false);
                    }
                    mOrderCheckAdapter.notifyDataSetChanged();
                }
                mTvDan.setText("已选择  " + allNum);
                break;
            case R.id.filter:
                jumpToFilterFragment();
                break;
            case R.id.mine_customer_manage_back:
                onBackPressed();
                break;
            default:
                break;

        }
    }


    /**
     * Passes the current request form as JSON so the filter screen starts from the active
     * conditions, and adds it over R.id.fl_batch in the child fragment manager.
     */
    private void jumpToFilterFragment() {
        String json = JsonUtil.toJson(mCheckBillForm);
        mFragment = new FilterFragment(json, false,false);
        Bundle bundle = new Bundle();
        bundle.putBoolean("comm_data", true);
        mFragment.setArguments(bundle);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.fl_batch, mFragment, mFragment.getClass().getSimpleName());
        transaction.show(mFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Copies only filter fields, so the keyword, page number, page size and specialPrice mode in
     * mCheckBillForm stay as they are.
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
        mCheckBillForm.setSupplier(clothingInfoPageForm.getSupplier());
        mCheckBillForm.setBuyer(clothingInfoPageForm.getBuyer());

        mCheckBillForm.setSupplyNo(clothingInfoPageForm.getSupplyNo());
        mCheckBillForm.setSupplyId(clothingInfoPageForm.getSupplyId());
        mCheckBillForm.setSupplyName(clothingInfoPageForm.getSupplyName());
    }


    @Override
    public void onRefresh() {
        // Clears the selection count, label and old check marks before page 1 is requested, so
        // rows that stay after a failed request are not left checked.
        i = 1;//初始化并+1
        for (GoodsItem goodsItem : mOrderCheckAdapter.getData()) {
            goodsItem.setCheck(false);
        }
        mOrderCheckAdapter.notifyDataSetChanged();
        isAllCheck = false;//默认不全选
        mTvAllChoose.setText("全选");
        allNum = 0;//已选商品数量
        mTvDan.setText("已选择  " + allNum);
        mCheckBillForm.setPageNum(i++);
        mSwipeRefreshLayout.setRefreshing(true);
        mIGoodsBatchPresenter.getCheckList(mCheckBillForm);
    }

    @Override
    public void getCheckSuccess(PageInfo<GoodsItem> accountsDetailsDTOPageInfo) {
        // Page 1 replaces all rows, whether it came from a refresh, a search or a filter change.
        if (mCheckBillForm.getPageNum() == 1) {
            mOrderCheckAdapter.setNewData(accountsDetailsDTOPageInfo.getList());
        }
        if (!accountsDetailsDTOPageInfo.isHasNextPage()) {
            //数据全部加载完毕
            mOrderCheckAdapter.setEnableLoadMore(false);
        } else {
            //成功获取更多数据
            mOrderCheckAdapter.setEnableLoadMore(true);
        }
        if (mCheckBillForm.getPageNum() == 1) {
            //加载完数据设置为不加载状态，将加载更多隐藏起来
            mOrderCheckAdapter.loadMoreComplete();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            // A later page may repeat goods already shown, so each new item is dropped if its
            // clothingId is already loaded. For example, if page 2 returns X and Y and X is on
            // screen, only Y is appended.
            List<GoodsItem> list = mOrderCheckAdapter.getData();
            List<GoodsItem> resList = new ArrayList<>();
            for (GoodsItem item : accountsDetailsDTOPageInfo.getList()) {
                boolean isEqual = false;
                for (GoodsItem item2 : list) {
                    if (item.getClothingId().equals(item2.getClothingId())) {
                        //表示重复了
                        isEqual = true;
                        break;
                    }
                }
                if (!isEqual) {
                    resList.add(item);
                }
            }
            // Appends to the adapter's backing list directly, then notifies so the new rows are
            // drawn.
            mOrderCheckAdapter.getData().addAll(resList);
            mOrderCheckAdapter.notifyDataSetChanged();
            mOrderCheckAdapter.loadMoreComplete();
        }
        // Closes any loading dialog held by the base fragment once the rows are in.
        hideDialog();
    }

    @Override
    public void getCheckFail() {
        // The pull-to-refresh spinner and the load-more state are ended on failure, and a failed
        // later page is asked for again. Loaded rows and the selection stay as they were.
        mSwipeRefreshLayout.setRefreshing(false);
        // A failed page 2 sets i back to 2, so the next load-more retries it. A failed page 1
        // leaves i at 2.
        if (mCheckBillForm.getPageNum() > 1) {
            i = mCheckBillForm.getPageNum();
        }
        mOrderCheckAdapter.loadMoreComplete();
    }

    @Override
    public void itemCheck(GoodsItem goodsItem) {
        // The row's check flag is read as its new state: true adds one to the count and false
        // removes one.
        if (goodsItem.isCheck()) {
            //已经选中状态
            allNum++;
        } else {
            allNum--;
        }
        mTvDan.setText("已选择  " + allNum);
        // The all-select label follows the count. For example, with 20 rows loaded and all 20
        // checked it shows "取消", and unchecking one brings back "全选".
        if (allNum == mOrderCheckAdapter.getData().size()) {
            //全选
            isAllCheck = true;
            mTvAllChoose.setText("取消");
        } else {
            isAllCheck = false;
            mTvAllChoose.setText("全选");
        }
    }

    @Override
    public void batchSuccess() {
        ToastUtils.showShort("操作成功");
        // Posts RefreshKdbSettingEvent on the app bus for other screens, then reloads page 1 with
        // the same conditions, which also clears the selection.
        AppHolder.getEventBus().onNext(new RefreshKdbSettingEvent());
        onRefresh();
    }
}

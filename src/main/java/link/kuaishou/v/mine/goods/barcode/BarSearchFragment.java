/*
 * Lists goods or SKUs page by page through a presenter, lets the user tick rows and set print
 * counts, and sends the ticked rows out on the app event bus for barcode printing. One
 * ClothingInfoPageForm carries paging, keyword, filter and bill fields into every request.
 * Debounced search text and filter results from the event bus both update the form and restart at
 * page one. The counters allNum (ticked rows) and printNum (sum of their print counts) are set by
 * select-all and refresh, adjusted per row in itemCheck and recounted in updateAll. The presenter
 * must exist before initView and the first onRefresh.
 */
package link.kuaishou.v.mine.goods.barcode;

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
import link.kuaishou.adapter.ClothingAdapter;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.BarCodePrintEvent;
import link.kuaishou.m.event.RefreshBarSearchEvent;
import link.kuaishou.m.mine.goods.ClothingInfoPageForm;
import link.kuaishou.m.mine.goods.GoodsItem;
import link.kuaishou.p.mine.goods.ClothingSkuPresenter;
import link.kuaishou.p.mine.goods.IClothingSkuInterface;
import link.kuaishou.util.Tools;
import link.kuaishou.v.mine.goods.FilterFragment;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

public class BarSearchFragment extends BaseFragment implements IClothingSkuInterface.IClothingSkuView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Next page number to request; requests use setPageNum(page++), so after onRefresh sends page
     * 1 this holds 2.
     */
    private int page = 1;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private IClothingSkuInterface.IClothingSkuPresenter mIClothingSkuPresenter;
    private ClothingInfoPageForm mCheckBillForm;
    private ClothingAdapter mOrderCheckAdapter;

    private TextView mTvNum;
    private TextView mTvDan;
    private TextView mTvAllChoose;
    private TextView mTvConfirm;
    private EditText mEdtSearch;
    private View mFilter;
    /**
     * Whether every loaded row is ticked; decides what the select-all button does next and whether
     * it reads 全选 or 取消.
     */
    boolean isAllCheck;
    /**
     * Number of ticked rows and the sum of their print counts, shown in mTvDan and mTvNum
     * respectively.
     */
    int allNum = 0;
    int printNum = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bar_search_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIClothingSkuPresenter = new ClothingSkuPresenter(this);
        initView();
        onRefresh();
    }

    private void initView() {

        mCheckBillForm = new ClothingInfoPageForm();
        mCheckBillForm.setPageNum(1);
        mCheckBillForm.setPageSize(20);
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            // Goods type 1 means whole goods, titled 商品搜索 and checked by clothing code; any other
            // value is handled as SKU search.
            mCheckBillForm.setGoodsType(arguments.getInt("comm_data"));
            int type = arguments.getInt("comm_billtype");
            // A zero bill type means no bill was passed, so bill type and id are set only when one
            // was.
            if (type != 0) {
                mCheckBillForm.setBillType(type);
                mCheckBillForm.setBillId(arguments.getString("comm_id"));
            }
        }

        mSwipeRefreshLayout = xFindViewById(R.id.sw_check);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        RecyclerView rvOrder = xFindViewById(R.id.rv_check_order);
        rvOrder.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mOrderCheckAdapter = new ClothingAdapter(new ArrayList<>(), this);
        mOrderCheckAdapter.setOnLoadMoreListener(() -> {
            // A pull-to-refresh is already reloading page one, so this load-more is dropped and
            // its footer reset instead of appending a page to a list about to be replaced.
            if (mSwipeRefreshLayout.isRefreshing()) {
                mOrderCheckAdapter.loadMoreComplete();
                return;
            }
            if (mOrderCheckAdapter.isLoadMoreEnable()) {
                isAllCheck =false;
                mTvAllChoose.setText("全选");
                // Sends the stored page, then advances it, e.g. page 2 is requested and page
                // becomes 3; the failure callback winds it back.
                mCheckBillForm.setPageNum(page++);
                mIClothingSkuPresenter.getClothingList(mCheckBillForm);
            }
        }, rvOrder);
        View view = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_load_no_data, (ViewGroup) rvOrder.getParent(), false);
        mOrderCheckAdapter.setEmptyView(view);
        rvOrder.setAdapter(mOrderCheckAdapter);

        mTvNum = xFindViewById(R.id.tv_num);
        mTvDan = xFindViewById(R.id.tv_dan);
        mTvAllChoose = xFindViewById(R.id.tv_all_choose);
        mTvAllChoose.setOnClickListener(this);
        mTvConfirm = xFindViewById(R.id.tv_confirm);
        mEdtSearch = xFindViewById(R.id.edt_search);
        mEdtSearch.setHint("请输入商品名称/货号/条码进行搜索");
        mTvConfirm.setText("打印");

        TextView tv_title = xFindViewById(R.id.tv_title);
        if (mCheckBillForm.getGoodsType() == 1) {
            tv_title.setText("商品搜索");
        }else {
            tv_title.setText("SKU搜索");
        }


        mFilter = xFindViewById(R.id.filter);
        mFilter.setVisibility(View.VISIBLE);
        mFilter.setOnClickListener(this);


        mTvConfirm.setOnClickListener(this);
        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);
        // skip(1) drops the current text that textChanges emits on subscription, which would
        // repeat the first load; debounce waits until typing pauses for 500 ms, so typing "abc"
        // quickly produces one request for "abc".
        mMainSubscription.add(RxTextView.textChanges(mEdtSearch).skip(1)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        mCheckBillForm.setKeyWord(charSequence.toString());
                        onRefresh();
                    }
                })
        );


        // A RefreshBarSearchEvent replaces the filter fields of the form and reloads from page
        // one.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshBarSearchEvent.class).subscribe(event -> {
            setData(event.getClothingInfoPageForm());
            onRefresh();
        }));

    }

    /**
     * Copies only the filter fields; keyword, paging, goods type and bill fields already on the
     * form are left as they are.
     */
    private void setData(ClothingInfoPageForm form) {
        mCheckBillForm.setLabel(form.getLabel());
        mCheckBillForm.setBrand(form.getBrand());
        mCheckBillForm.setDesigner(form.getDesigner());
        mCheckBillForm.setCategory(form.getCategory());
        mCheckBillForm.setSex(form.getSex());
        mCheckBillForm.setQuality(form.getQuality());
        mCheckBillForm.setStyle(form.getStyle());
        mCheckBillForm.setSeason(form.getSeason());
        mCheckBillForm.setYear(form.getYear());
        mCheckBillForm.setSupplier(form.getSupplier());
        mCheckBillForm.setBuyer(form.getBuyer());
        mCheckBillForm.setSupplyNo(form.getSupplyNo());
        mCheckBillForm.setSupplyId(form.getSupplyId());
        mCheckBillForm.setSupplyName(form.getSupplyName());

    }

    @Override
    public void onClick(View view) {

        // 连续点击事件过滤
        if (Tools.isFastDoubleClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.mine_customer_manage_back:
                onBackPressed();
                break;


            case R.id.tv_confirm:
                if (allNum <= 0){
                    ToastUtils.showShort("请选择商品");
                    return;
                }
                // Only ticked rows from every page loaded so far go into the event, tagged with
                // the form's goods type.
                List<GoodsItem> allList = mOrderCheckAdapter.getData();
                List<GoodsItem> printList = new ArrayList<>();
                for (GoodsItem goodsItem : allList) {
                    if (goodsItem.isCheck()){
                        printList.add(goodsItem);
                    }
                }
                BarCodePrintEvent event =new BarCodePrintEvent();
                event.setDataList(printList);
                event.setType(mCheckBillForm.getGoodsType());
                AppHolder.getEventBus().onNext(event);
                break;


            case R.id.tv_all_choose:
                List<GoodsItem> data = mOrderCheckAdapter.getData();
                if (data == null || data.size() <=0){
                    return;
                }
                // Ticking all requires a barcode on every row: clothing code for goods type 1, SKU
                // code otherwise. The first row without one shows a toast and returns before any
                // row or counter changes. Unticking all needs no check.
                if (!isAllCheck){
                    for (GoodsItem goodsItem : data) {
                        if (mCheckBillForm.getGoodsType() ==1){
                            if (StringUtil.isEmpty(goodsItem.getClothingCode())){
                                ToastUtils.showShort("商品存在无条码，无法全部勾选打印，请先给商品设置条码！");
                                return;
                            }
                        }else {
                            if (StringUtil.isEmpty(goodsItem.getSkuCode())){
                                ToastUtils.showShort("SKU存在无条码，无法全部勾选打印，请先给SKU设置条码！");
                                return;
                            }

                        }

                    }

                }

                isAllCheck = !isAllCheck;
                allNum =0;
                printNum =0;
                // Ticking all gives rows without a print count a count of 1 and totals the rest,
                // e.g. counts 0 and 3 become 1 and 3, so allNum is 2 and printNum is 4.
                if (isAllCheck){
                    mTvAllChoose.setText("取消");
                    for (GoodsItem goodsItem : data) {
                        goodsItem.setCheck(true);
                        if (goodsItem.getPrintNum() ==0){
                            goodsItem.setPrintNum(1);
                        }
                        printNum += goodsItem.getPrintNum();
                        allNum++;

                    }
                    mOrderCheckAdapter.notifyDataSetChanged();
                }else {
                    mTvAllChoose.setText("全选");
                    for (GoodsItem goodsItem : data) {
                        goodsItem.setCheck(false);
                        goodsItem.setPrintNum(0);
                    }
                    mOrderCheckAdapter.notifyDataSetChanged();
                }
                mTvDan.setText(allNum+"");
                mTvNum.setText(printNum+"");


                break;


            case R.id.filter: // 过滤
                jumpToFilterFragment();
                break;

            default:
                break;
        }


    }

    @Override
    public void onRefresh() {
        // A refresh replaces the whole list, so ticks, totals and the select-all state are cleared
        // before the request; page 1 is sent and page becomes 2.
        page = 1;
        isAllCheck=false;
        mTvAllChoose.setText("全选");
        allNum=0;
        printNum=0;
        mTvNum.setText(printNum+"");
        mTvDan.setText(allNum+"");
        mCheckBillForm.setPageNum(page++);
        mSwipeRefreshLayout.setRefreshing(true);
        mIClothingSkuPresenter.getClothingList(mCheckBillForm);
    }

    @Override
    public void getClothingListSuccess(PageInfo<GoodsItem> clothingInfoPageForm) {
        List<GoodsItem> mList = clothingInfoPageForm.getList();
        if (mList != null) {

            // Rows arriving with a print count above 0 and either a clothing or SKU code are shown
            // as ticked; updateAll at the end counts them.
            for (GoodsItem goodsItem : mList) {
                if(goodsItem.getPrintNum()>0) {
                    if (StringUtil.isNotEmpty(goodsItem.getSkuCode())||StringUtil.isNotEmpty(goodsItem.getClothingCode())){
                        goodsItem.setCheck(true);
                    }
                }
            }
        }
        // Page one replaces the adapter data; later pages are appended further down.
        if (mCheckBillForm.getPageNum() == 1) {
            mOrderCheckAdapter.setNewData(clothingInfoPageForm.getList());
        }
        // The page's hasNextPage flag turns load-more on or off for the next scroll.
        if (!clothingInfoPageForm.isHasNextPage()) {
            mOrderCheckAdapter.setEnableLoadMore(false);
        } else {
            mOrderCheckAdapter.setEnableLoadMore(true);
        }
        // For page one the spinner started by onRefresh is stopped; for later pages the new rows
        // are appended to the adapter's own list before the footer is reset.
        if (mCheckBillForm.getPageNum() == 1) {
            mOrderCheckAdapter.loadMoreComplete();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            mOrderCheckAdapter.getData().addAll(clothingInfoPageForm.getList());
            mOrderCheckAdapter.notifyDataSetChanged();
            mOrderCheckAdapter.loadMoreComplete();
        }
        // Totals are recounted over all loaded rows rather than adjusted, because pre-ticked rows
        // may just have been added.
        updateAll();
    }

    @Override
    public void getClothingListFail() {
        mSwipeRefreshLayout.setRefreshing(false);
        // Winds page back to the number that failed, e.g. page 3 failed while page held 4, so the
        // next load-more asks for page 3 again; a failed page one only stops the spinner.
        if (mCheckBillForm.getPageNum() != 1) {
            page = mCheckBillForm.getPageNum();
            mOrderCheckAdapter.loadMoreFail();
        }
    }


    @Override
    public void itemCheck(GoodsItem item, int oldNum) {
        // Adjusts totals by one row instead of recounting: a tick adds the row's current print
        // count, an untick subtracts oldNum, the count the caller passes for the row before the
        // change.
        if (item.isCheck()){
            allNum++;
            printNum += item.getPrintNum();
        }else {
            allNum--;
            printNum -= oldNum;
        }
        mTvDan.setText(allNum+"");
        mTvNum.setText(printNum+"");

        // All loaded rows ticked means the button offers 取消; otherwise it offers 全选.
        if (allNum == mOrderCheckAdapter.getData().size()){
            isAllCheck = true;
            mTvAllChoose.setText("取消");
        }else {
            isAllCheck = false;
            mTvAllChoose.setText("全选");
        }


    }


    @Override
    public void updateAll() {
        // Recounts from scratch over every loaded row; the locals shadow the fields and are copied
        // into them after the loop.
        List<GoodsItem> data = mOrderCheckAdapter.getData();
        int size = data.size();
        int allNum =0;
        int printNum =0;
        for (GoodsItem goodsItem : data) {
            if (goodsItem.isCheck()){
                allNum ++;
                printNum +=  goodsItem.getPrintNum();
            }
        }
        this.allNum =allNum;
        this.printNum =printNum;
        mTvDan.setText(allNum+"");
        mTvNum.setText(printNum+"");
        // With an empty list both counts are 0, so this branch also sets the 取消 state.
        if (allNum == size){
            isAllCheck = true;
            mTvAllChoose.setText("取消");
        }else {
            isAllCheck = false;
            mTvAllChoose.setText("全选");
        }
    }





    private void jumpToFilterFragment() {
        // The filter screen gets the current form serialized as JSON, plus a "comm_data" flag set
        // to true.
        Fragment filterFragment = new FilterFragment(JsonUtil.toJson(mCheckBillForm), false, false);
        Bundle bundle = new Bundle();
        boolean isBarCodeFragment = true;
        bundle.putBoolean("comm_data", isBarCodeFragment);
        filterFragment.setArguments(bundle);
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        // Added as a child fragment into the fl_bar_search container, tagged by class name;
        // commitAllowingStateLoss lets the commit go through even after the fragment's state was
        // saved.
        transaction.add(R.id.fl_bar_search, filterFragment, filterFragment.getClass().getSimpleName());
        transaction.show(filterFragment);
        transaction.commitAllowingStateLoss();
    }
}

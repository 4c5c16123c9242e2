/*
 * Shows a paged, sortable and filterable stock list of clothing items with a row of summary
 * totals, and drives a KcPresenter through the IKcInterface view callbacks. One StatisStockForm is
 * built when the view is created and reused by every request. The search box, the filter event,
 * the six sort headers, the warehouse picker and the pull-to-refresh gesture all edit that form
 * and then call onRefresh, which goes back to page 1 and asks the presenter for both the totals
 * and the first page. The presenter callbacks fill the totals row and the adapter, grouping each
 * item's SKUs by colour name. The normal first load starts from the warehouse-list callbacks, and
 * a per-row popup posts MineItemTest events on the app event bus.
 */
package link.kuaishou.v.statis.statisnative;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.KcAdapter;
import link.kuaishou.m.common.MasterSettingDTO;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.DateChooseEvent;
import link.kuaishou.m.event.RefreshStockEvent;
import link.kuaishou.m.event.RefreshStockMenuEvent;
import link.kuaishou.m.mine.dept.DeptShopDTO;
import link.kuaishou.m.mine.goods.CheckFactoryDTO;
import link.kuaishou.m.mine.goods.GetGoodsInfoDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.statis.KcColorBean;
import link.kuaishou.m.statis.StatisSkuDetailDTO;
import link.kuaishou.m.statis.StatisStockClothingDTO;
import link.kuaishou.m.statis.StatisStockForm;
import link.kuaishou.m.statis.StatisStockSumDTO;
import link.kuaishou.m.statis.StockMenuBean;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.p.statis.IKcInterface;
import link.kuaishou.p.statis.KcPresenter;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

/**
 * 库存管理
 */
public class KcFragment extends BaseFragment implements IKcInterface.IKcView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a null parent, so layout parameters that depend on a parent are not
        // resolved here; the returned view becomes the fragment's root.
        return inflater.inflate(R.layout.kc_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Works out a pixel threshold equal to half the screen height minus 80, which getMenu
        // compares against a row's y to decide whether the popup opens above or below the row. For
        // example, a height of 1920 gives 960 - 80 = 880.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mHeightPixels = outMetrics.heightPixels;
        mHeightPixels = (mHeightPixels / 2) - 80;
        // The presenter must exist before initView, because the search, event and load-more
        // listeners registered there reach it through onRefresh or getStatisStockClothing.
        mICustomerManagePresenter = new KcPresenter(this);
        initView();
        // Two startup requests. The factory check fills mCheckFactory, which gates the cut-piece
        // sort. The warehouse list callbacks choose the warehouse and then call onRefresh for the
        // first stock load.
        mICustomerManagePresenter.checkFactory();
        mICustomerManagePresenter.getDeptShopList();

    }

    private View mFlCusTitle, mSearchView, mLlSort;
    private TextView mTvFilter, mTvTitle, mTvDeptName;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private KcAdapter mKcAdapter;
    /**
     * Next page number to request. onRefresh requests page 1 and leaves this at 2, each load-more
     * sends the current value and then advances it, and a failed later page rewinds it so the same
     * page is tried again.
     */
    private int i = 1;
    String status = "";
    private String mQrcodeNum;
    /**
     * Single request form shared by every query: search text, filters, sort, warehouse and page
     * number. The list callbacks read its page number to tell a first page from an appended one.
     */
    private StatisStockForm mStatisStockForm;
    private EditText mEdtSearch;

    private void initView() {
        // colorLabel paints inactive sort headers, colorBlue the first-tap state and colorGreen
        // the second-tap state.
        colorLabel = AppHolder.getApplicationContext().getResources().getColor(R.color.color_label_color);
        colorBlue = AppHolder.getApplicationContext().getResources().getColor(R.color.color_main);
        colorGreen = AppHolder.getApplicationContext().getResources().getColor(R.color.green);
        // Requests use 15 rows per page, start at page 1 and use showType 0 until a
        // DateChooseEvent supplies another value.
        mStatisStockForm = new StatisStockForm();
        mStatisStockForm.setPageSize(15);
        mStatisStockForm.setPageNum(i);
        mStatisStockForm.setShowType(0);
        mFlCusTitle = xFindViewById(R.id.fl_cus_title);
        mSearchView = xFindViewById(R.id.search_view);
        mTvFilter = xFindViewById(R.id.tv_more_filter);
        mLlcusStatis = xFindViewById(R.id.ll_cus_statis);
        mLlSort = xFindViewById(R.id.ll_sort);
        mTvDeptName = xFindViewById(R.id.customer_add_btn);
        mTvTitle = xFindViewById(R.id.tv_title);
        mLl_last = xFindViewById(R.id.ll_last);
        mTvLast = xFindViewById(R.id.tv_last);
        mIvLastS = xFindViewById(R.id.iv_last_s);
        mIvLastJ = xFindViewById(R.id.iv_last_j);

        mLl_30day = xFindViewById(R.id.ll_30day);
        mTv30day = xFindViewById(R.id.tv_30day);
        mIv30dayS = xFindViewById(R.id.iv_30day_s);
        mIv30dayJ = xFindViewById(R.id.iv_30day_j);

        mLl_qk = xFindViewById(R.id.ll_qk);
        mTvQk = xFindViewById(R.id.tv_qk);
        mIvQkS = xFindViewById(R.id.iv_qk_s);
        mIvQkJ = xFindViewById(R.id.iv_qk_j);

        mLl_ye = xFindViewById(R.id.ll_ye);
        mTvYe = xFindViewById(R.id.tv_ye);
        mIvYeS = xFindViewById(R.id.iv_ye_s);
        mIvYeJ = xFindViewById(R.id.iv_ye_j);

        mLl_cp = xFindViewById(R.id.ll_cp);
        mTvCp = xFindViewById(R.id.tv_cp);
        mIvCpS = xFindViewById(R.id.iv_cp_s);
        mIvCpJ = xFindViewById(R.id.iv_cp_j);

        mLl_cgwd = xFindViewById(R.id.ll_cgwd);
        mTv_cgwd = xFindViewById(R.id.tv_cgwd);
        mIv_cgwd_s = xFindViewById(R.id.iv_cgwd_s);
        mIv_cgwd_j = xFindViewById(R.id.iv_cgwd_j);

        mTvKhs = xFindViewById(R.id.tv_kcsl);
        mTvJrxz = xFindViewById(R.id.tv_kccb);
        mTvZqk = xFindViewById(R.id.tv_qhsl);
        mTvZye = xFindViewById(R.id.tv_zye);

        mIv_last_sort = xFindViewById(R.id.iv_last_sort);
        mIv_30_sort = xFindViewById(R.id.iv_30_sort);
        mIv_qk_sort = xFindViewById(R.id.iv_qk_sort);
        mIv_ye_sort = xFindViewById(R.id.iv_ye_sort);
        mIv_cgwd_sort = xFindViewById(R.id.iv_cgwd_sort);
        mIv_cp_sort = xFindViewById(R.id.iv_cp_sort);
        mTvTjLabel = xFindViewById(R.id.tv_tj_label);

        mSwipeRefreshLayout = xFindViewById(R.id.goods_list_swiperefreshlayout);
        // The swipe gesture calls onRefresh on this fragment, the same reload path the other
        // controls use.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mEdtSearch = xFindViewById(R.id.edt_search);
        mTvFilter.setOnClickListener(this);
        mLl_last.setOnClickListener(this);
        mLl_30day.setOnClickListener(this);
        mLl_qk.setOnClickListener(this);
        mLl_ye.setOnClickListener(this);
        mLl_cgwd.setOnClickListener(this);
        mLl_cp.setOnClickListener(this);

        mTvDeptName.setOnClickListener(this);
        xFindViewById(R.id.tv_plrk).setOnClickListener(this);
        xFindViewById(R.id.tv_plck).setOnClickListener(this);
        xFindViewById(R.id.tv_plpd).setOnClickListener(this);

        xFindViewById(R.id.ll_kcsl).setOnClickListener(this);
        xFindViewById(R.id.ll_kccb).setOnClickListener(this);
        xFindViewById(R.id.ll_qhsl).setOnClickListener(this);
        xFindViewById(R.id.ll_cgwd_num).setOnClickListener(this);

        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);
        mRecyclerView = xFindViewById(R.id.customer_list_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Three default column labels. They are replaced by the first "customerColu" master
        // setting when one exists. The loop stops at that entry even when its column DTO is null,
        // and in that case the defaults stay. Label 0 fills mTvTjLabel and decides which total
        // appears in mTvZye and in its dialog.
        mStringList = new ArrayList<>();
        mStringList.add("采购未到");
        mStringList.add("在厂裁片");
        mStringList.add("在厂布料");
        if (KuaiShouAppHolder.getsMasterSettingDTOList() != null) {
            List<MasterSettingDTO> masterSettingDTOS = KuaiShouAppHolder.getsMasterSettingDTOList();
            if (masterSettingDTOS.size() > 0) {
                for (MasterSettingDTO masterSettingDTO : masterSettingDTOS) {
                    if (StringUtil.isNotEmpty(masterSettingDTO.getSettingItem())) {
                        if (masterSettingDTO.getSettingItem().equals("customerColu")) {
                            if (masterSettingDTO.getCustomerColuDTO() != null) {
                                mStringList.clear();
                                mStringList.add(masterSettingDTO.getCustomerColuDTO().getFirstColu());
                                mStringList.add(masterSettingDTO.getCustomerColuDTO().getSecondColu());
                                mStringList.add(masterSettingDTO.getCustomerColuDTO().getThirdColu());
                            }
                            break;
                        }
                    }
                }
            }
        }
        // The adapter starts empty and receives the labels and this fragment. Rows arrive later
        // through getStatisStockClothingSuccess.
        mKcAdapter = new KcAdapter(new ArrayList<>(), mStringList, KcFragment.this);
        mTvTjLabel.setText(mStringList.get(0));

        // textChanges emits the current text on subscribe. skip(1) drops that
        // initial text, so creating the view
        // does not trigger a reload. Later edits reload only once typing pauses for 500 ms.
        mMainSubscription.add(RxTextView.textChanges(mEdtSearch).skip(1).debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence s) throws Exception {
                        // An emptied search box sets the clothing number to "", so the reload that
                        // follows drops the text filter instead of keeping the old one.
                        if (StringUtil.isEmpty(s)) {
                            mStatisStockForm.setClothingNo("");
                        } else {
                            mStatisStockForm.setClothingNo(s.toString());
                        }
                        // A search goes through onRefresh, so it also resets paging to page 1 with
                        // the other filters still in place.
                        onRefresh();
                    }
                }));

        // Copies every field of the chosen filter into the form, then reloads from page 1. The
        // event is kept in mChooseEvent so the filter screen gets the last choice when it is
        // opened again.
        mMainSubscription.add(AppHolder.getEventBus().ofType(DateChooseEvent.class)
                .subscribe(kcDateEvent -> {
                    mChooseEvent = kcDateEvent;
                    mStatisStockForm.setShowType(mChooseEvent.getShowType());
                    mStatisStockForm.setSupplyId(mChooseEvent.getSupplyId());
                    mStatisStockForm.setSupplyNo(mChooseEvent.getSupplyNo());
                    mStatisStockForm.setLabel(mChooseEvent.getLabel());
                    mStatisStockForm.setStyle(mChooseEvent.getStyle());
                    mStatisStockForm.setCategory(mChooseEvent.getCategory());
                    mStatisStockForm.setSeason(mChooseEvent.getSeason());
                    mStatisStockForm.setBrand(mChooseEvent.getBrand());
                    mStatisStockForm.setDesigner(mChooseEvent.getDesigner());
                    mStatisStockForm.setYear(mChooseEvent.getYear());
                    mStatisStockForm.setBuyer(mChooseEvent.getBuyer());
                    mStatisStockForm.setSex(mChooseEvent.getSex());
                    mStatisStockForm.setMaxStockNum(mChooseEvent.getMaxQty());
                    mStatisStockForm.setMinStockNum(mChooseEvent.getMinQty());
                    onRefresh();
                }));
        // Both refresh events reload page 1 with the form as it stands: filters, sort and
        // warehouse are kept.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshStockMenuEvent.class)
                .subscribe(kcDateEvent -> {
                    onRefresh();
                }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshStockEvent.class)
                .subscribe(kcDateEvent -> {
                    onRefresh();
                }));
        mKcAdapter.setOnLoadMoreListener(() -> {
            // Pages are requested only while load-more is enabled; it is switched off once a
            // response reports no next page. setPageNum(i++) sends the current i and then advances
            // it. For example, after onRefresh i is 2, so page 2 is requested and i becomes 3.
            if (mKcAdapter.isLoadMoreEnable()) {
                mStatisStockForm.setPageNum(i++);
                mICustomerManagePresenter.getStatisStockClothing(mStatisStockForm);
            }
        }, mRecyclerView);
        mRecyclerView.setAdapter(mKcAdapter);
    }

    /**
     * Presenter for this view. It is created in onViewCreated before any listener can call it.
     */
    private IKcInterface.IKcPresenter mICustomerManagePresenter;
    private int colorLabel, colorBlue, colorGreen;
    /**
     * The last filter received. It is null until the first DateChooseEvent, and until then the
     * filter screen is opened with no arguments.
     */
    DateChooseEvent mChooseEvent;
    private View mLlcusStatis;
    private ImageView mIv30dayS, mIv30dayJ, mIvLastJ, mIvLastS, mIvQkS, mIvQkJ, mIvYeJ, mIvYeS, mIvCpS, mIvCpJ;
    private ImageView mIv_last_sort, mIv_30_sort, mIv_qk_sort, mIv_ye_sort, mIv_cgwd_sort, mIv_cp_sort;
    private ImageView mIv_cgwd_s, mIv_cgwd_j;
    private TextView mTvLast, mTv30day, mTvQk, mTvYe, mTvCp, mTv_cgwd, mTvJrxz, mTvKhs, mTvZqk, mTvZye, mTvTjLabel;
    private View mLl_last, mLl_30day, mLl_qk, mLl_ye, mLl_cgwd, mLl_cp;
    /**
     * The factory account status from checkFactorySuccess. It stays 0 until that response arrives,
     * and 0 blocks the cut-piece sort header.
     */
    private int mCheckFactory;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_more_filter) {
            // Adds a new KcSelectFragment into the child container customer_manage_frame.
            // commitAllowingStateLoss lets the commit go ahead even after the host's state has
            // been saved.
            Fragment statisSelectFragment = new KcSelectFragment();
            if (mChooseEvent != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("comm_data", mChooseEvent);
                statisSelectFragment.setArguments(bundle);
            }
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.customer_manage_frame, statisSelectFragment, statisSelectFragment.getClass().getSimpleName());
            transaction.show(statisSelectFragment);
            transaction.commitAllowingStateLoss();
        } else if (id == R.id.mine_customer_manage_back) {
            this.onBackPressed();
        } else if (id == R.id.ll_last) {
            // Each of the six sort headers cycles through three states using its J and S image
            // flags. With neither flag set, a tap sets J, uses sortType 2 and shows blue. With J
            // set, a tap sets S, uses sortType 1 and shows green. With S set, a tap clears both
            // and sends sortBy 0 and sortType 0. Here sortBy is 1; the other headers use 2 to 6.
            if (mIvLastJ.isSelected()) {
                mIvLastS.setSelected(true);
                mIv_last_sort.setImageResource(R.mipmap.ic_double_s_s);
                mIvLastJ.setSelected(false);
                mTvLast.setSelected(true);
                mTvLast.setTextColor(colorGreen);
                mStatisStockForm.setSortBy(1);
                mStatisStockForm.setSortType(1);
            } else if (mIvLastS.isSelected()) {
                mIvLastS.setSelected(false);
                mIvLastJ.setSelected(false);
                mTvLast.setSelected(false);
                mTvLast.setTextColor(colorLabel);
                mIv_last_sort.setImageResource(R.mipmap.ic_double_un);
                mStatisStockForm.setSortBy(0);
                mStatisStockForm.setSortType(0);
            } else {
                mIv_last_sort.setImageResource(R.mipmap.ic_double_j_s);
                mIvLastS.setSelected(false);
                mIvLastJ.setSelected(true);
                mTvLast.setSelected(true);
                mTvLast.setTextColor(colorBlue);
                mStatisStockForm.setSortBy(1);
                mStatisStockForm.setSortType(2);
            }
            // Clears the other five headers, because the form carries a single sortBy and only the
            // tapped header should show a state. The reload then starts again from page 1.
            mIv_30_sort.setImageResource(R.mipmap.ic_double_un);
            mTv30day.setSelected(false);
            mIv30dayJ.setSelected(false);
            mIv30dayS.setSelected(false);
            mTv30day.setTextColor(colorLabel);
            mIv_qk_sort.setImageResource(R.mipmap.ic_double_un);
            mTvQk.setSelected(false);
            mIvQkJ.setSelected(false);
            mIvQkS.setSelected(false);
            mTvQk.setTextColor(colorLabel);
            mIv_ye_sort.setImageResource(R.mipmap.ic_double_un);
            mTvYe.setSelected(false);
            mIvYeJ.setSelected(false);
            mIvYeS.setSelected(false);
            mTvYe.setTextColor(colorLabel);
            mIv_cgwd_sort.setImageResource(R.mipmap.ic_double_un);
            mTv_cgwd.setSelected(false);
            mIv_cgwd_j.setSelected(false);
            mIv_cgwd_s.setSelected(false);
            mTv_cgwd.setTextColor(colorLabel);
            mIv_cp_sort.setImageResource(R.mipmap.ic_double_un);
            mTvCp.setSelected(false);
            mIvCpJ.setSelected(false);
            mIvCpS.setSelected(false);
            mTvCp.setTextColor(colorLabel);
            onRefresh();
        } else if (id == R.id.ll_30day) {
            // Same three-state cycle as the ll_last header, with sortBy 2 and the 30-day header's
            // views.
            if (mIv30dayJ.isSelected()) {
                mIv_30_sort.setImageResource(R.mipmap.ic_double_s_s);
                mIv30dayS.setSelected(true);
                mIv30dayJ.setSelected(false);
                mTv30day.setSelected(true);
                mTv30day.setTextColor(colorGreen);
                mStatisStockForm.setSortBy(2);
                mStatisStockForm.setSortType(1);
            } else if (mIv30dayS.isSelected()) {
                mIv_30_sort.setImageResource(R.mipmap.ic_double_un);
                mIv30dayS.setSelected(false);
                mIv30dayJ.setSelected(false);
                mTv30day.setSelected(false);
                mTv30day.setTextColor(colorLabel);
                mStatisStockForm.setSortBy(0);
                mStatisStockForm.setSortType(0);
            } else {
                mIv_30_sort.setImageResource(R.mipmap.ic_double_j_s);
                mIv30dayS.setSelected(false);
                mIv30dayJ.setSelected(true);
                mTv30day.setSelected(true);
                mStatisStockForm.setSortBy(2);
                mStatisStockForm.setSortType(2);
                mTv30day.setTextColor(colorBlue);
            }
            mIv_last_sort.setImageResource(R.mipmap.ic_double_un);
            mTvLast.setSelected(false);
            mIvLastJ.setSelected(false);
            mIvLastS.setSelected(false);
            mTvLast.setTextColor(colorLabel);
            mIv_qk_sort.setImageResource(R.mipmap.ic_double_un);
            mTvQk.setSelected(false);
            mIvQkJ.setSelected(false);
            mIvQkS.setSelected(false);
            mTvQk.setTextColor(colorLabel);
            mIv_ye_sort.setImageResource(R.mipmap.ic_double_un);
            mTvYe.setSelected(false);
            mIvYeJ.setSelected(false);
            mIvYeS.setSelected(false);
            mTvYe.setTextColor(colorLabel);
            mIv_cgwd_sort.setImageResource(R.mipmap.ic_double_un);
            mTv_cgwd.setSelected(false);
            mIv_cgwd_j.setSelected(false);
            mIv_cgwd_s.setSelected(false);
            mTv_cgwd.setTextColor(colorLabel);
            mIv_cp_sort.setImageResource(R.mipmap.ic_double_un);
            mTvCp.setSelected(false);
            mIvCpJ.setSelected(false);
            mIvCpS.setSelected(false);
            mTvCp.setTextColor(colorLabel);
            onRefresh();
        } else if (id == R.id.ll_qk) {
            // Same three-state cycle, with sortBy 3 and the qk header's views.
            if (mIvQkJ.isSelected()) {
                mIv_qk_sort.setImageResource(R.mipmap.ic_double_s_s);
                mIvQkS.setSelected(true);
                mIvQkJ.setSelected(false);
                mTvQk.setSelected(true);
                mStatisStockForm.setSortBy(3);
                mStatisStockForm.setSortType(1);
                mTvQk.setTextColor(colorGreen);
            } else if (mIvQkS.isSelected()) {
                mIv_qk_sort.setImageResource(R.mipmap.ic_double_un);
                mIvQkS.setSelected(false);
                mIvQkJ.setSelected(false);
                mTvQk.setSelected(false);
                mStatisStockForm.setSortBy(0);
                mStatisStockForm.setSortType(0);
                mTvQk.setTextColor(colorLabel);
            } else {
                mIv_qk_sort.setImageResource(R.mipmap.ic_double_j_s);
                mIvQkS.setSelected(false);
                mIvQkJ.setSelected(true);
                mTvQk.setSelected(true);
                mStatisStockForm.setSortBy(3);
                mStatisStockForm.setSortType(2);
                mTvQk.setTextColor(colorBlue);
            }
            mIv_last_sort.setImageResource(R.mipmap.ic_double_un);
            mTvLast.setSelected(false);
            mIvLastJ.setSelected(false);
            mIvLastS.setSelected(false);
            mTvLast.setTextColor(colorLabel);
            mIv_30_sort.setImageResource(R.mipmap.ic_double_un);
            mTv30day.setSelected(false);
            mIv30dayJ.setSelected(false);
            mIv30dayS.setSelected(false);
            mTv30day.setTextColor(colorLabel);
            mIv_ye_sort.setImageResource(R.mipmap.ic_double_un);
            mTvYe.setSelected(false);
            mIvYeJ.setSelected(false);
            mIvYeS.setSelected(false);
            mTvYe.setTextColor(colorLabel);
            mIv_cgwd_sort.setImageResource(R.mipmap.ic_double_un);
            mTv_cgwd.setSelected(false);
            mIv_cgwd_j.setSelected(false);
            mIv_cgwd_s.setSelected(false);
            mTv_cgwd.setTextColor(colorLabel);
            mIv_cp_sort.setImageResource(R.mipmap.ic_double_un);
            mTvCp.setSelected(false);
            mIvCpJ.setSelected(false);
            mIvCpS.setSelected(false);
            mTvCp.setTextColor(colorLabel);
            onRefresh();
        } else if (id == R.id.ll_ye) {
            // Same three-state cycle, with sortBy 4 and the ye header's views.
            if (mIvYeJ.isSelected()) {
                mIv_ye_sort.setImageResource(R.mipmap.ic_double_s_s);
                mIvYeS.setSelected(true);
                mIvYeJ.setSelected(false);
                mTvYe.setSelected(true);
                mStatisStockForm.setSortBy(4);
                mStatisStockForm.setSortType(1);
                mTvYe.setTextColor(colorGreen);
            } else if (mIvYeS.isSelected()) {
                mIv_ye_sort.setImageResource(R.mipmap.ic_double_un);
                mIvYeS.setSelected(false);
                mIvYeJ.setSelected(false);
                mTvYe.setSelected(false);
                mStatisStockForm.setSortBy(0);
                mStatisStockForm.setSortType(0);
                mTvYe.setTextColor(colorLabel);
            } else {
                mIv_ye_sort.setImageResource(R.mipmap.ic_double_j_s);
                mIvYeS.setSelected(false);
                mIvYeJ.setSelected(true);
                mTvYe.setSelected(true);
                mStatisStockForm.setSortBy(4);
                mStatisStockForm.setSortType(2);
                mTvYe.setTextColor(colorBlue);
            }
            mIv_last_sort.setImageResource(R.mipmap.ic_double_un);
            mTvLast.setSelected(false);
            mIvLastJ.setSelected(false);
            mIvLastS.setSelected(false);
            mTvLast.setTextColor(colorLabel);
            mIv_30_sort.setImageResource(R.mipmap.ic_double_un);
            mTv30day.setSelected(false);
            mIv30dayJ.setSelected(false);
            mIv30dayS.setSelected(false);
            mTv30day.setTextColor(colorLabel);
            mIv_qk_sort.setImageResource(R.mipmap.ic_double_un);
            mTvQk.setSelected(false);
            mIvQkJ.setSelected(false);
            mIvQkS.setSelected(false);
            mTvQk.setTextColor(colorLabel);
            mIv_cgwd_sort.setImageResource(R.mipmap.ic_double_un);
            mTv_cgwd.setSelected(false);
            mIv_cgwd_j.setSelected(false);
            mIv_cgwd_s.setSelected(false);
            mTv_cgwd.setTextColor(colorLabel);
            mIv_cp_sort.setImageResource(R.mipmap.ic_double_un);
            mTvCp.setSelected(false);
            mIvCpJ.setSelected(false);
            mIvCpS.setSelected(false);
            mTvCp.setTextColor(colorLabel);
            onRefresh();
        } else if (id == R.id.ll_cp) {
            // Cut-piece sorting needs the factory edition. While mCheckFactory is 0, which
            // includes the time before the check returns, the tap shows a toast and leaves every
            // header and the form unchanged.
            if (mCheckFactory == 0) {
                ToastUtils.showShort("您尚未开通工厂版，不能进行裁片排序");
                return;
            }
            // Same three-state cycle, with sortBy 6.
            if (mIvCpJ.isSelected()) {
                mIv_cp_sort.setImageResource(R.mipmap.ic_double_s_s);
                mIvCpS.setSelected(true);
                mIvCpJ.setSelected(false);
                mTvCp.setSelected(true);
                mStatisStockForm.setSortBy(6);
                mStatisStockForm.setSortType(1);
                mTvCp.setTextColor(colorGreen);
            } else if (mIvCpS.isSelected()) {
                mIv_cp_sort.setImageResource(R.mipmap.ic_double_un);
                mIvCpS.setSelected(false);
                mIvCpJ.setSelected(false);
                mTvCp.setSelected(false);
                mStatisStockForm.setSortBy(0);
                mStatisStockForm.setSortType(0);
                mTvCp.setTextColor(colorLabel);
            } else {
                mIv_cp_sort.setImageResource(R.mipmap.ic_double_j_s);
                mIvCpS.setSelected(false);
                mIvCpJ.setSelected(true);
                mTvCp.setSelected(true);
                mStatisStockForm.setSortBy(6);
                mStatisStockForm.setSortType(2);
                mTvCp.setTextColor(colorBlue);
            }
            mIv_last_sort.setImageResource(R.mipmap.ic_double_un);
            mTvLast.setSelected(false);
            mIvLastJ.setSelected(false);
            mIvLastS.setSelected(false);
            mTvLast.setTextColor(colorLabel);
            mIv_30_sort.setImageResource(R.mipmap.ic_double_un);
            mTv30day.setSelected(false);
            mIv30dayJ.setSelected(false);
            mIv30dayS.setSelected(false);
            mTv30day.setTextColor(colorLabel);
            mIv_qk_sort.setImageResource(R.mipmap.ic_double_un);
            mTvQk.setSelected(false);
            mIvQkJ.setSelected(false);
            mIvQkS.setSelected(false);
            mTvQk.setTextColor(colorLabel);
            mIv_cgwd_sort.setImageResource(R.mipmap.ic_double_un);
            mTv_cgwd.setSelected(false);
            mIv_cgwd_j.setSelected(false);
            mIv_cgwd_s.setSelected(false);
            mTv_cgwd.setTextColor(colorLabel);
            mIv_ye_sort.setImageResource(R.mipmap.ic_double_un);
            mTvYe.setSelected(false);
            mIvYeJ.setSelected(false);
            mIvYeS.setSelected(false);
            mTvYe.setTextColor(colorLabel);
            onRefresh();
        } else if (id == R.id.ll_cgwd) {
            // Same three-state cycle, with sortBy 5 and the cgwd header's views.
            if (mIv_cgwd_j.isSelected()) {
                mIv_cgwd_sort.setImageResource(R.mipmap.ic_double_s_s);
                mIv_cgwd_s.setSelected(true);
                mIv_cgwd_j.setSelected(false);
                mTv_cgwd.setSelected(true);
                mStatisStockForm.setSortBy(5);
                mStatisStockForm.setSortType(1);
                mTv_cgwd.setTextColor(colorGreen);
            } else if (mIv_cgwd_s.isSelected()) {
                mIv_cgwd_sort.setImageResource(R.mipmap.ic_double_un);
                mIv_cgwd_s.setSelected(false);
                mIv_cgwd_j.setSelected(false);
                mTv_cgwd.setSelected(false);
                mStatisStockForm.setSortBy(0);
                mStatisStockForm.setSortType(0);
                mTv_cgwd.setTextColor(colorLabel);
            } else {
                mIv_cgwd_sort.setImageResource(R.mipmap.ic_double_j_s);
                mIv_cgwd_s.setSelected(false);
                mIv_cgwd_j.setSelected(true);
                mTv_cgwd.setSelected(true);
                mStatisStockForm.setSortBy(5);
                mStatisStockForm.setSortType(2);
                mTv_cgwd.setTextColor(colorBlue);
            }
            mIv_last_sort.setImageResource(R.mipmap.ic_double_un);
            mTvLast.setSelected(false);
            mIvLastJ.setSelected(false);
            mIvLastS.setSelected(false);
            mTvLast.setTextColor(colorLabel);
            mIv_30_sort.setImageResource(R.mipmap.ic_double_un);
            mTv30day.setSelected(false);
            mIv30dayJ.setSelected(false);
            mIv30dayS.setSelected(false);
            mTv30day.setTextColor(colorLabel);
            mIv_qk_sort.setImageResource(R.mipmap.ic_double_un);
            mTvQk.setSelected(false);
            mIvQkJ.setSelected(false);
            mIvQkS.setSelected(false);
            mTvQk.setTextColor(colorLabel);
            mIv_ye_sort.setImageResource(R.mipmap.ic_double_un);
            mTvYe.setSelected(false);
            mIvYeJ.setSelected(false);
            mIvYeS.setSelected(false);
            mTvYe.setTextColor(colorLabel);
            mIv_cp_sort.setImageResource(R.mipmap.ic_double_un);
            mTvCp.setSelected(false);
            mIvCpJ.setSelected(false);
            mIvCpS.setSelected(false);
            mTvCp.setTextColor(colorLabel);
            onRefresh();
        } else if (id == R.id.ll_kcsl) {
            String showStr = "";
            // The total dialogs prefer the loaded mStoclSum over the on-screen text. Before the
            // first totals response arrives, they repeat whatever text the cell shows.
            if (mStoclSum != null) {
                showStr = "库存数量：" + mStoclSum.getTotalQty();

            } else {
                showStr = "库存数量：" + mTvKhs.getText().toString();

            }
            // The dialog only shows the value. Both listener callbacks are empty, so neither
            // button changes anything here.
            DialogUtil.getCenterMessageDialog(KcFragment.this.getActivity(), "提示", showStr, 0, "", "确定",
                    new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickCancel() {

                        }

                        @Override
                        public void onClickSure() {

                        }
                    });
        } else if (id == R.id.ll_kccb) {
            String showStr = "";
            if (mStoclSum != null) {
                // The dialog shows the full cost through Tools.getPriceDeformat, while the cell
                // may show the shortened 万 form set in getStatisStockSumSuccess.
                showStr = "库存成本：" + Tools.getPriceDeformat(mStoclSum.getTotalCost().doubleValue());
            } else {
                showStr = "库存成本：" + mTvJrxz.getText().toString();
            }
            DialogUtil.getCenterMessageDialog(KcFragment.this.getActivity(), "提示", showStr, 0, "", "确定",
                    new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickCancel() {

                        }

                        @Override
                        public void onClickSure() {

                        }
                    });
        } else if (id == R.id.ll_qhsl) {
            String showStr = "";
            if (mStoclSum != null) {
                showStr = "欠货数量：" + mStoclSum.getOweQty();
            } else {
                showStr = "欠货数量：" + mTvZqk.getText().toString();
            }
            DialogUtil.getCenterMessageDialog(KcFragment.this.getActivity(), "提示", showStr, 0, "", "确定",
                    new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickCancel() {

                        }

                        @Override
                        public void onClickSure() {

                        }
                    });
        } else if (id == R.id.ll_cgwd_num) {
            String showStr = "";
            if (mStoclSum != null) {
                // Picks the total with the same rule as getStatisStockSumSuccess, keyed on label
                // 0. A custom label that matches none of the three cases leaves showStr at its
                // starting value.
                switch (mStringList.get(0)) {
                    case "采购未到":
                        showStr = mTvTjLabel.getText() + "：" + mStoclSum.getPurchaseNotQty();
                        break;
                    case "在厂裁片":
                        showStr = mTvTjLabel.getText() + "：" + mStoclSum.getCutClothing();
                        break;
                    case "在厂布料":
                        showStr = mTvTjLabel.getText() + "：" + mStoclSum.getCutCloth();
                        break;
                }
            } else {
                showStr = mTvTjLabel.getText() + "：" + mTvZye.getText().toString();
            }
            DialogUtil.getCenterMessageDialog(KcFragment.this.getActivity(), "提示", showStr, 0, "", "确定",
                    new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickCancel() {

                        }

                        @Override
                        public void onClickSure() {

                        }
                    });
        } else if (id == R.id.customer_add_btn) {
            // mDeptList is set by either warehouse callback. Until then the picker cannot open and
            // a toast is shown. Picking an entry writes its name and id and reloads; the "all
            // warehouses" entry writes an empty id.
            if (mDeptList != null) {
                DeptShopPopWindow deptShopPopWindow = new DeptShopPopWindow(getActivity(),
                        mDeptList,
                        new DeptShopPopWindow.OnDeptClickListener() {
                            @Override
                            public void onDeptClick(DeptShopDTO mDeptShopDTO) {
                                mTvDeptName.setText(mDeptShopDTO.getDeptName());
                                mStatisStockForm.setDeptId(mDeptShopDTO.getDeptId());
                                onRefresh();
                            }
                        });
                deptShopPopWindow.showAsDropDown(mTvDeptName);
            } else {
                ToastUtils.showShort("仓库获取失败，请返回重试");
            }

        } else if (id == R.id.tv_plrk) {
            // Each bulk action is gated by Tools.checkPermission with a permission name. It posts
            // a MineItemTest naming the target screen to any event-bus subscriber. Stock-in and
            // stock-out add cant_back true; stock count posts no bundle.
            if (Tools.checkPermission("允许直接入库")) {
                MineItemTest mineItemTest = new MineItemTest();
                mineItemTest.setName("商品入库");
                Bundle bundle = new Bundle();
                bundle.putBoolean("cant_back", true);
                mineItemTest.setBundle(bundle);
                AppHolder.getEventBus().onNext(mineItemTest);
            }
        } else if (id == R.id.tv_plck) {
            if (Tools.checkPermission("允许出库配货")) {
                MineItemTest mineItemTest = new MineItemTest();
                mineItemTest.setName("商品出库");
                Bundle bundle = new Bundle();
                bundle.putBoolean("cant_back", true);
                mineItemTest.setBundle(bundle);
                AppHolder.getEventBus().onNext(mineItemTest);
            }

        } else if (id == R.id.tv_plpd) {
            if (Tools.checkPermission("允许盘点")) {
                MineItemTest mineItemTest = new MineItemTest();
                mineItemTest.setName("商品盘点");
                AppHolder.getEventBus().onNext(mineItemTest);
            }
        }
    }

    @Override
    public void onRefresh() {
        // The three include flags are read again from SPUtil on every reload, so changes saved
        // elsewhere apply on the next refresh. The defaults are 1, 1 and 0. The include_owe value
        // goes into setNegativeSale.
        mStatisStockForm.setIncludePreOrder(SPUtil.getIntByDefault("include_preorder", 1));
        mStatisStockForm.setIncludeStatus(SPUtil.getIntByDefault("include_status", 1));
        mStatisStockForm.setNegativeSale(SPUtil.getIntByDefault("include_owe", 0));
        // Resets paging. setPageNum(i++) sends page 1 and leaves i at 2, ready for the first
        // load-more.
        i = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        mStatisStockForm.setPageNum(i++);
        // Totals and the first page are requested together, and their results come back through
        // separate callbacks. Both read the same form.
        mICustomerManagePresenter.getStatisStockSum(mStatisStockForm);
        mICustomerManagePresenter.getStatisStockClothing(mStatisStockForm);
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void getStatisStockClothingSuccess(PageInfo<StatisStockClothingDTO> pageInfo) {
        // A first page replaces the adapter's data. Later pages are appended at the end of this
        // method, after their SKUs have been grouped.
        if (mStatisStockForm.getPageNum() == 1) {
            mKcAdapter.setNewData(pageInfo.getList());
        }
        //颜色进行分一下组
        if (pageInfo.getList() != null) {
            for (StatisStockClothingDTO dto : pageInfo.getList()) {
                if (dto.getSkuDetailDTOList() != null) {
                    List<StatisSkuDetailDTO> list = dto.getSkuDetailDTOList();
                    Map<String, List<StatisSkuDetailDTO>> groups = new LinkedHashMap<>();
                    for (StatisSkuDetailDTO sku : list) {
                        if (groups.containsKey(sku.getColorName())) {
                            List<StatisSkuDetailDTO> sons = groups.get(sku.getColorName());
                            sons.add(sku);
                        } else {
                            List<StatisSkuDetailDTO> sons = new ArrayList<>();
                            sons.add(sku);
                            groups.put(sku.getColorName(), sons);
                        }
                    }
                    List<KcColorBean> colorBeanList = new ArrayList<>();
                    Set<Map.Entry<String, List<StatisSkuDetailDTO>>> entries = groups.entrySet();
                    for (Map.Entry<String, List<StatisSkuDetailDTO>> one : entries) {
                        KcColorBean bean = new KcColorBean();
                        bean.setColorName(one.getKey());
                        bean.setSkuList(one.getValue());
                        colorBeanList.add(bean);
                    }
                    dto.setKcColorBeanList(colorBeanList);
                }
            }
        }
        // When there is no next page, load-more is disabled, which stops the listener from
        // requesting more, and a "no more data" footer is shown. Otherwise load-more is enabled
        // again and any old footer is removed.
        if (!pageInfo.isHasNextPage()) {
            // 没有下一页时关闭加载更多，并显示底部提示
            mKcAdapter.setEnableLoadMore(false);
            TextView textView = new TextView(getActivity());
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, 10, 0, 10);
            textView.setText("没有更多数据~");
            mKcAdapter.setFooterView(textView);
        } else {
            mKcAdapter.setEnableLoadMore(true);
            mKcAdapter.removeAllFooterView();
        }
        // A first page only ends the refresh spinner. A later page is added to the adapter's list,
        // followed by a full notify.
        if (mStatisStockForm.getPageNum() == 1) {
            mKcAdapter.loadMoreComplete();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            mKcAdapter.getData().addAll(pageInfo.getList());
            mKcAdapter.notifyDataSetChanged();
            mKcAdapter.loadMoreComplete();
        }
    }

    @Override
    public void getStatisStockClothingFail(String message) {
        ToastUtils.showShort(message);
        mSwipeRefreshLayout.setRefreshing(false);
        // A failed first page only stops the spinner. A failed later page sets i back to that
        // page, so the next load-more asks for it again. For example, if page 3 fails, i goes back
        // from 4 to 3.
        if (mStatisStockForm.getPageNum() != 1) {
            i = mStatisStockForm.getPageNum();
            mKcAdapter.loadMoreFail();
        }
    }

    private StatisStockSumDTO mStoclSum;

    @Override
    public void getStatisStockSumSuccess(StatisStockSumDTO dto) {
        // Kept so the total dialogs can show exact values instead of the shortened text.
        mStoclSum = dto;
        mTvKhs.setText(dto.getTotalQty() + "");
        // Costs whose absolute value is 10000 or more are divided by 10000, formatted with
        // Tools.get2Number and suffixed with 万. For example, 25000 becomes 2.5 and -15000 becomes
        // -1.5. Smaller costs go through Tools.getPriceDeformat unchanged.
        if (Math.abs(dto.getTotalCost().doubleValue()) >= 10000) {
            double v = dto.getTotalCost().doubleValue() / 10000;
            mTvJrxz.setText("\uffe5" + Tools.get2Number(v) + "万");
        } else {
            mTvJrxz.setText(Tools.getPriceDeformat(dto.getTotalCost().doubleValue()));
        }
        mTvZqk.setText(dto.getOweQty() + "");
        // The third cell follows label 0: the purchase-not-arrived quantity, the cut-clothing
        // value or the cut-cloth value. A label other than these three leaves the cell as it was.
        switch (mStringList.get(0)) {
            case "采购未到":
                mTvZye.setText(dto.getPurchaseNotQty() + "");
                break;
            case "在厂裁片":
                mTvZye.setText(dto.getCutClothing());
                break;
            case "在厂布料":
                mTvZye.setText(dto.getCutCloth());
                break;

        }
    }

    /**
     * The three column labels built in initView. Only index 0 is read in this class.
     */
    private List<String> mStringList;

    @Override
    public void getImgeListSuccess(List<ImageUrlDto> dtoList) {
        // A null or empty image list opens nothing. Otherwise every image URL is collected in
        // order and passed to the preview screen.
        if (dtoList != null && dtoList.size() > 0) {
            ArrayList<String> strings = new ArrayList<>();
            for (ImageUrlDto dto : dtoList) {
                strings.add(dto.getImageUrl());
            }
            KsImagePreActivity.ImagePre(getActivity(), strings);
        }
    }

    @Override
    public void getImage(String clothingId) {
        // Wraps the clothing id in a ClothingIdForm. The reply comes back through
        // getImgeListSuccess.
        mICustomerManagePresenter.getImgList(ClothingIdForm.create().setClothingId(clothingId));
    }

    @Override
    public void getMenu(StatisStockClothingDTO clothingDTO, View view) {
        // getY is the row's position inside its parent. Rows lower than the threshold get a type 2
        // popup shown above the menu icon through showUp. Other rows get a type 1 popup dropped
        // below the icon, lifted 20 px.
        if (view.getY() > mHeightPixels) {
            KcTextCommPop kcTextCommPop = new KcTextCommPop(getActivity(), clothingDTO, 2);
            kcTextCommPop.showUp(view.findViewById(R.id.iv_menu));
        } else {
            KcTextCommPop kcTextCommPop = new KcTextCommPop(getActivity(), clothingDTO, 1);
            kcTextCommPop.showAsDropDown(view.findViewById(R.id.iv_menu), 0, -20);

        }
    }


    /**
     * Half the screen height minus 80, set in onViewCreated and read only by getMenu.
     */
    private int mHeightPixels;

    /**
     * Action popup for one clothing row. Each of the nine entries builds a MineItemTest with a
     * screen name and bundle, posts it on the app event bus and dismisses the popup.
     */
    private class KcTextCommPop extends PopupWindow {

        private int mPopupHeight;
        private int mPopupWidth;

        /**
         * type picks the arrow: 1 shows the top arrow for a popup below the row, 2 shows the
         * bottom arrow for a popup above it. Other values leave both arrows as the layout defines
         * them.
         */
        public KcTextCommPop(final Context context, final StatisStockClothingDTO clothingDTO, int type) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rootView = inflater.inflate(R.layout.kc_new_pop, null);
            setContentView(rootView);
            setAnimationStyle(R.style.dialog_anim);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Measuring with zero, that is unspecified, specs gives the content's natural size
            // before the popup is shown. showUp needs that size to place the popup above its
            // anchor.
            rootView.measure(0, 0);
            mPopupHeight = rootView.getMeasuredHeight();
            mPopupWidth = rootView.getMeasuredWidth();
            // Focusable and outside-touchable, together with the transparent background drawable,
            // let a tap outside close the popup.
            setFocusable(true);
            setTouchable(true);
            setOutsideTouchable(true);
            setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
            if (type == 1) {
                rootView.findViewById(R.id.iv_san).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.iv_san_bottom).setVisibility(View.GONE);
            } else if (type == 2) {
                rootView.findViewById(R.id.iv_san).setVisibility(View.GONE);
                rootView.findViewById(R.id.iv_san_bottom).setVisibility(View.VISIBLE);

            }
            TextView tv_0 = rootView.findViewById(R.id.tv_0);
            tv_0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the permission check fails, the handler returns before posting, and the
                    // popup stays open.
                    if (!Tools.checkPermission("商品管理查看")) {
                        return;
                    }
                    GetGoodsInfoDTO dto = new GetGoodsInfoDTO();
                    dto.setClothingId(clothingDTO.getClothingId());
                    dto.setClothingNo(clothingDTO.getClothingNo());
                    MineItemTest mineItemTest = new MineItemTest();
                    mineItemTest.setName("商品统计");
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("comm_data_2", true);
                    // The item is passed by clothing id under comm_data, with comm_data_2 set to
                    // true. The GetGoodsInfoDTO only supplies that id.
                    bundle.putString("comm_data", dto.getClothingId());
                    mineItemTest.setBundle(bundle);
                    AppHolder.getEventBus().onNext(mineItemTest);
                    dismiss();
                }
            });
            TextView tv_1 = rootView.findViewById(R.id.tv_1);
            tv_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Tools.checkPermission("允许直接入库")) {
                        return;
                    }
                    StockMenuBean stockMenuBean = new StockMenuBean();
                    stockMenuBean.setClothingId(clothingDTO.getClothingId());
                    // The warehouse comes from the current form. dept_id is added only when it is
                    // non-empty, so the "all warehouses" choice sends no warehouse.
                    stockMenuBean.setDeptId(mStatisStockForm.getDeptId());
                    MineItemTest mineItemTest = new MineItemTest();
                    mineItemTest.setName("商品入库");
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("cant_back", true);
                    bundle.putString("comm_id", stockMenuBean.getClothingId());
                    if (StringUtil.isNotEmpty(stockMenuBean.getDeptId())) {
                        bundle.putString("dept_id", stockMenuBean.getDeptId());
                    }
                    bundle.putBoolean("hide_clothing_btn", true);
                    mineItemTest.setBundle(bundle);
                    AppHolder.getEventBus().onNext(mineItemTest);
                    dismiss();
                }
            });
            TextView tv_2 = rootView.findViewById(R.id.tv_2);
            tv_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Tools.checkPermission("允许出库配货")) {
                        return;
                    }
                    // Same pattern as the stock-in entry, but for stock-out and under its own
                    // permission.
                    StockMenuBean stockMenuBean = new StockMenuBean();
                    stockMenuBean.setClothingId(clothingDTO.getClothingId());
                    stockMenuBean.setDeptId(mStatisStockForm.getDeptId());
                    MineItemTest mineItemTest = new MineItemTest();
                    mineItemTest.setName("商品出库");
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("cant_back", true);
                    bundle.putString("comm_id", stockMenuBean.getClothingId());
                    if (StringUtil.isNotEmpty(stockMenuBean.getDeptId())) {
                        bundle.putString("dept_id", stockMenuBean.getDeptId());
                    }
                    bundle.putBoolean("hide_clothing_btn", true);
                    mineItemTest.setBundle(bundle);
                    AppHolder.getEventBus().onNext(mineItemTest);
                    dismiss();
                }
            });
            TextView tv_3 = rootView.findViewById(R.id.tv_3);
            tv_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Tools.checkPermission("允许盘点")) {
                        return;
                    }
                    // Unlike stock-in and stock-out, the stock-count bundle has no cant_back flag.
                    StockMenuBean stockMenuBean = new StockMenuBean();
                    stockMenuBean.setClothingId(clothingDTO.getClothingId());
                    stockMenuBean.setDeptId(mStatisStockForm.getDeptId());
                    MineItemTest mineItemTest = new MineItemTest();
                    mineItemTest.setName("商品盘点");
                    Bundle bundle = new Bundle();
                    bundle.putString("comm_id", stockMenuBean.getClothingId());
                    if (StringUtil.isNotEmpty(stockMenuBean.getDeptId())) {
                        bundle.putString("dept_id", stockMenuBean.getDeptId());
                    }
                    bundle.putBoolean("hide_clothing_btn", true);
                    mineItemTest.setBundle(bundle);
                    AppHolder.getEventBus().onNext(mineItemTest);
                    dismiss();
                }
            });
            TextView tv_4 = rootView.findViewById(R.id.tv_4);
            tv_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Three entries open the same screen and pass the clothing id and the current
                    // warehouse id. They differ only in order_type, which is 1 here, 2 on tv_7 and
                    // 4 on tv_8.
                    MineItemTest mineItemTest = new MineItemTest();
                    mineItemTest.setName("统计流水");
                    Bundle bundle = new Bundle();
                    bundle.putString("comm_data", clothingDTO.getClothingId());
                    bundle.putString("comm_data_2", mStatisStockForm.getDeptId());
                    bundle.putInt("order_type", 1);
                    mineItemTest.setBundle(bundle);
                    AppHolder.getEventBus().onNext(mineItemTest);
                    dismiss();
                }
            });
            TextView tv_5 = rootView.findViewById(R.id.tv_5);
            tv_5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the clothing id and clothing number under comm_data and comm_data_2,
                    // and the warehouse only when one is selected.
                    StockMenuBean stockMenuBean = new StockMenuBean();
                    stockMenuBean.setClothingId(clothingDTO.getClothingId());
                    stockMenuBean.setDeptId(mStatisStockForm.getDeptId());
                    stockMenuBean.setClothingNo(clothingDTO.getClothingNo());
                    MineItemTest mineItemTest = new MineItemTest();
                    mineItemTest.setName("他仓库存");
                    Bundle bundle = new Bundle();
                    bundle.putString("comm_data", stockMenuBean.getClothingId());
                    bundle.putString("comm_data_2", stockMenuBean.getClothingNo());
                    if (StringUtil.isNotEmpty(stockMenuBean.getDeptId())) {
                        bundle.putString("dept_id", stockMenuBean.getDeptId());
                    }
                    mineItemTest.setBundle(bundle);
                    AppHolder.getEventBus().onNext(mineItemTest);
                    dismiss();
                }
            });
            TextView tv_6 = rootView.findViewById(R.id.tv_6);
            tv_6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MineItemTest mineItemTest = new MineItemTest();
                    Bundle bundle = new Bundle();
                    bundle.putString("comm_data", clothingDTO.getClothingId());
                    // Passes the same two include flags, with the same defaults, that onRefresh
                    // sends.
                    bundle.putInt("include_preorder", SPUtil.getIntByDefault("include_preorder", 1));
                    bundle.putInt("include_status", SPUtil.getIntByDefault("include_status", 1));
                    mineItemTest.setName("客户欠货统计");
                    mineItemTest.setBundle(bundle);
                    AppHolder.getEventBus().onNext(mineItemTest);
                    dismiss();
                }
            });
            TextView tv_7 = rootView.findViewById(R.id.tv_7);
            tv_7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MineItemTest mineItemTest = new MineItemTest();
                    mineItemTest.setName("统计流水");
                    Bundle bundle = new Bundle();
                    bundle.putString("comm_data", clothingDTO.getClothingId());
                    bundle.putString("comm_data_2", mStatisStockForm.getDeptId());
                    // order_type 2 variant of the same screen.
                    bundle.putInt("order_type", 2);
                    mineItemTest.setBundle(bundle);
                    AppHolder.getEventBus().onNext(mineItemTest);
                    dismiss();
                }
            });
            TextView tv_8 = rootView.findViewById(R.id.tv_8);
            tv_8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MineItemTest mineItemTest = new MineItemTest();
                    mineItemTest.setName("统计流水");
                    Bundle bundle = new Bundle();
                    bundle.putString("comm_data", clothingDTO.getClothingId());
                    bundle.putString("comm_data_2", mStatisStockForm.getDeptId());
                    // order_type 4 variant of the same screen.
                    bundle.putInt("order_type", 4);
                    mineItemTest.setBundle(bundle);
                    AppHolder.getEventBus().onNext(mineItemTest);
                    dismiss();
                }
            });
        }

        /**
         * Centres the popup horizontally on the anchor's left edge and places its bottom 20 px
         * below the anchor's top. For example, an anchor at (900, 1500) and a 600 x 300 popup give
         * the position (600, 1220).
         */
        public void showUp(View anchorView) {
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            //居中显示
            showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0] - mPopupWidth / 2, location[1] - mPopupHeight + 20);
        }
    }

    /**
     * Warehouse choices for the picker. It stays null until one of the warehouse callbacks runs,
     * and once set its first entry is always the synthetic "all warehouses" entry.
     */
    private List<DeptShopDTO> mDeptList;

    @Override
    public void getDeptShopListSuccess(List<DeptShopDTO> list) {
        // Puts an "all warehouses" entry with an empty id first, then adds the server list when it
        // is non-null and non-empty.
        mDeptList = new ArrayList<>();
        DeptShopDTO deptShopDTO = new DeptShopDTO();
        deptShopDTO.setDeptId("");
        deptShopDTO.setDeptName("全部仓库");
        mDeptList.add(deptShopDTO);
        if (list != null && list.size() != 0) {
            mDeptList.addAll(list);
        }
        boolean hasSet = false;
        // The first entry with defaultDept equal to 1 becomes the starting warehouse. When none is
        // marked, the empty id and the "all warehouses" name are used.
        for (DeptShopDTO dto : mDeptList) {
            if (dto.getDefaultDept() == 1) {
                mStatisStockForm.setDeptId(dto.getDeptId());
                mTvDeptName.setText(dto.getDeptName());
                hasSet = true;
                break;
            }
        }
        if (hasSet == false) {
            mStatisStockForm.setDeptId("");
            mTvDeptName.setText("全部仓库");
        }

        // This reload is the usual first stock load, made once the warehouse is known.
        onRefresh();
    }

    @Override
    public void getDeptShooListFail() {
        // On failure the picker still gets a list holding only "all warehouses", and the list
        // loads without a warehouse filter.
        mDeptList = new ArrayList<>();
        DeptShopDTO deptShopDTO = new DeptShopDTO();
        deptShopDTO.setDeptId("");
        deptShopDTO.setDeptName("全部仓库");
        mDeptList.add(deptShopDTO);
        mStatisStockForm.setDeptId("");
        mTvDeptName.setText("全部仓库");
        onRefresh();
    }

    @Override
    public void checkFactorySuccess(CheckFactoryDTO dto) {
        // Stored for the cut-piece sort gate in onClick. The value 0 keeps that sort blocked.
        mCheckFactory = dto.getGcAccountStatus();
    }
}

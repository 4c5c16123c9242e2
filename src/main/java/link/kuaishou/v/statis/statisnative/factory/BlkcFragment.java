/*
 * Shows a paged list of cloth stock with a summary row, a keyword search, a factory (process)
 * filter and five sortable column headers, all driven through one shared ClothStockPageForm.
 * onViewCreated creates the KcPresenter, builds the views and asks for the process list; either
 * process-list callback then builds the dropdown entries and triggers the first onRefresh.
 * onRefresh requests both the totals and page 1 of the list, while scrolling requests later pages
 * through loadNextPage, using the field i as the next page number. The presenter reports back
 * through the IKcView callbacks, which fill the summary views, prepare each row's quantity lines
 * and column width, and replace or extend the adapter's data.
 */
package link.kuaishou.v.statis.statisnative.factory;

import am.util.printer.PrintUtils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import link.kuaishou.adapter.BlkcAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.DateChooseEvent;
import link.kuaishou.m.event.RefreshStockEvent;
import link.kuaishou.m.event.RefreshStockMenuEvent;
import link.kuaishou.m.statis.factory.ClothStockDetailDTO;
import link.kuaishou.m.statis.factory.ClothStockPageDTO;
import link.kuaishou.m.statis.factory.ClothStockPageForm;
import link.kuaishou.m.statis.factory.ClothStockSumDTO;
import link.kuaishou.m.statis.factory.ProcessInfoPageDTO;
import link.kuaishou.m.statis.factory.TechFacPageForm;
import link.kuaishou.p.statis.factory.IKcInterface;
import link.kuaishou.p.statis.factory.KcPresenter;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

/**
 * Acts as the presenter's view, the pull-to-refresh listener and the single click handler for
 * every clickable header and button, so onClick tells them apart by view id.
 */
public class BlkcFragment extends BaseFragment
        implements IKcInterface.IKcView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Resolved once in initView: blue marks a header in its j state, green in its s state, and the
     * label color marks an unsorted header.
     */
    private int colorBlue;
    private int colorGreen;
    private int colorLabel;

    /**
     * Latest totals from getStatisStockSumSuccess; stays null until the first success, and the
     * amount and quantity dialogs then fall back to the text already shown.
     */
    private ClothStockSumDTO mStoclSum;

    private TextView mTvDeptName;

    private View mFlCusTitle;
    private View mSearchView;
    private RecyclerView mRecyclerView;
    private TextView mTvFilter;

    private TextView mTvJrxz;
    private TextView mTvKhs;
    private TextView mTvZqk;
    private TextView mTvZye;

    private View mLlcusStatis;
    private View mLl_cgwd;
    private ImageView mIv_cgwd_j;
    private ImageView mIv_cgwd_s;
    private TextView mTv_cgwd;

    private View mLlSort;

    private View mLl_last;
    private TextView mTvLast;
    private ImageView mIvLastS;
    private ImageView mIvLastJ;
    private View mLl_30day;
    private TextView mTv30day;
    private ImageView mIv30dayS;
    private ImageView mIv30dayJ;

    private View mLl_qk;
    private TextView mTvQk;
    private ImageView mIvQkS;
    private ImageView mIvQkJ;

    private View mLl_ye;
    private TextView mTvYe;
    private ImageView mIvYeS;
    private ImageView mIvYeJ;

    private ImageView mIv_last_sort;
    private ImageView mIv_30_sort;
    private ImageView mIv_qk_sort;
    private ImageView mIv_ye_sort;
    private ImageView mIv_cgwd_sort;

    private TextView mTvTitle;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Created in onViewCreated before initView runs, so every listener set up in initView can rely
     * on it being non-null.
     */
    private IKcInterface.IKcPresenter mICustomerManagePresenter;
    private BlkcAdapter mKcAdapter;

    private EditText mEdtSearch;

    /**
     * Single request form shared by search, sorting, process selection and paging; each of these
     * mutates it in place and then sends it again, so its keyword, sort and process settings
     * persist across refreshes and page loads.
     */
    private ClothStockPageForm mStatisStockForm;

    /**
     * Next page number to request. onRefresh sets it back to 1 and post-increments it, so after a
     * refresh it holds 2, and each loadNextPage sends the current value and then moves it on by
     * one.
     */
    private int i = 1;
    String status = "";
    private TechFacPageForm mTechFacPageForm;
    /**
     * Null until one of the process-list callbacks runs; the factory button checks it before
     * opening the dropdown.
     */
    private List<ProcessInfoPageDTO> mDeptList;
    private String mQrcodeNum;

    DateChooseEvent mChooseEvent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.blkc_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initView, because the search, event-bus and load-more
        // listeners created there all call into it.
        mICustomerManagePresenter = new KcPresenter(this);
        initView();
        // Must run after initView, which is where mTechFacPageForm is created; called earlier, it
        // would send a null form.
        mICustomerManagePresenter.getDeptShopList(mTechFacPageForm);
    }

    private void initView() {
        xFindViewById(R.id.iv_process).setVisibility(View.VISIBLE);
        // The process list is fetched as one page of up to 100 entries; nothing here pages through
        // further entries.
        mTechFacPageForm = new TechFacPageForm();
        mTechFacPageForm.setPageNum(1);
        mTechFacPageForm.setPageSize(100);
        colorLabel = AppHolder.getApplicationContext().getResources().getColor(R.color.color_label_color);
        colorBlue = AppHolder.getApplicationContext().getResources().getColor(R.color.color_main);
        colorGreen = AppHolder.getApplicationContext().getResources().getColor(R.color.green);
        mStatisStockForm = new ClothStockPageForm();
        // List pages hold 15 rows; the page number set here is overwritten by onRefresh before any
        // list request goes out.
        mStatisStockForm.setPageSize(15);
        mStatisStockForm.setPageNum(i);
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

        mSwipeRefreshLayout = xFindViewById(R.id.goods_list_swiperefreshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mEdtSearch = xFindViewById(R.id.edt_search);

        mTvFilter.setOnClickListener(this);
        mLl_last.setOnClickListener(this);
        mLl_30day.setOnClickListener(this);
        mLl_qk.setOnClickListener(this);
        mLl_ye.setOnClickListener(this);
        mLl_cgwd.setOnClickListener(this);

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
        // The adapter starts empty and receives this fragment as its IKcView, the same interface
        // the presenter calls back on.
        mKcAdapter = new BlkcAdapter(new ArrayList<>(), this);
        // Keyword search: skip(1) drops the value emitted on subscription so no extra refresh
        // fires at start-up, and debounce waits until typing pauses for 500 ms so a burst of
        // keystrokes produces only one request.
        mMainSubscription.add(RxTextView.textChanges(mEdtSearch)
                .skip(1) // 跳过第一个事件
                .debounce(500, TimeUnit.MILLISECONDS) // 500毫秒内无变化时执行事件
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程(UI线程)执行回调函数
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        // Null or empty text is stored as an empty keyword, so clearing the box
                        // removes the filter instead of leaving the last keyword in the form.
                        if (StringUtil.isEmpty(charSequence)) {
                            mStatisStockForm.setKeyWord("");
                        } else {
                            mStatisStockForm.setKeyWord(charSequence.toString());
                        }
                        // A new keyword has to restart from page 1, since rows already loaded were
                        // filtered by the old one.
                        onRefresh();
                    }
                }));
        // Both stock refresh events from the app event bus simply reload totals and page 1 with
        // the current filters.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshStockMenuEvent.class)
                .subscribe(x -> {
                    onRefresh();
                }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshStockEvent.class)
                    .subscribe(x -> {
                        onRefresh();
                        //获取库存
                    }));

        // Called by the adapter when the list scrolls near its end; the isLoadMoreEnable check
        // stops requests after the last page has turned load-more off.
        mKcAdapter.setOnLoadMoreListener(() -> {
            if (mKcAdapter.isLoadMoreEnable()) {
                loadNextPage();
            }
        }, mRecyclerView);
        mRecyclerView.setAdapter(mKcAdapter);
    }

    private void loadNextPage() {
        // Post-increment sends the current value and then advances it: right after a refresh i is
        // 2, so the first call requests page 2 and leaves i at 3.
        mStatisStockForm.setPageNum(i++);
        mICustomerManagePresenter.getStatisStockClothing(mStatisStockForm);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.customer_add_btn:
                // mDeptList is still null if neither process-list callback has arrived yet; in
                // that case only a short toast is shown.
                if (mDeptList != null) {
                    new ProccessCommPopWindow(getActivity(), mDeptList, new ProccessCommPopWindow.OnDeptClickListener() {
                        @Override
                        public void onDeptClick(ProcessInfoPageDTO processInfoPageDTO) {
                            // Picking an entry puts its name on the button and its id into the
                            // form, then reloads page 1 for that process; the all-factories entry
                            // carries an empty id.
                            mTvDeptName.setText(processInfoPageDTO.getProcessName());
                            mStatisStockForm.setProcessId(processInfoPageDTO.getProcessId());
                            onRefresh();
                        }
                    }).showAsDropDown(mTvDeptName);
                } else {
                    ToastUtils.showShort("仓库获取失败，请返回重试");
                }
                break;
            case R.id.ll_last:
                // Each header cycles through three states on repeated taps: unsorted to j
                // (sortType 2, blue, ic_double_j_s), j to s (sortType 1, green, ic_double_s_s),
                // and s back to unsorted (sortBy 0, sortType 0). This header uses sortBy 1.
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
                // Only one header may show a sort at a time, so the other four are reset to
                // unsorted; their state lives only in the views' selected flags, which later taps
                // read back.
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
                // Reloads page 1, because the rows already on screen were fetched under the old
                // sort.
                onRefresh();
                break;
            case R.id.ll_qk:
                // Same three-state cycle as the first header, with sortBy 3 for this column.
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
                // Clears the other four headers so the form's single sortBy and the visible icons
                // agree.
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
                onRefresh();
                break;
            case R.id.ll_ye:
                // Same three-state cycle, with sortBy 4 for this column.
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
                // Resets the other headers to unsorted before the reload.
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
                onRefresh();
                break;
            case R.id.ll_cgwd:
                // Same three-state cycle, with sortBy 5 for this column.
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
                // Resets the other headers to unsorted before the reload.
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
                onRefresh();
                break;
            case R.id.ll_cgwd_num:
                String msg = "";
                // Shows the amount in a dialog, taken from the stored totals when present and
                // otherwise from the text already in mTvZye.
                if (mStoclSum != null) {
                    msg = "金额：￥" + mStoclSum.getAmount();
                } else {
                    msg = "金额：" + mTvZye.getText().toString();
                }

                DialogUtil.getCenterMessageDialog(getActivity(), "提示", msg, 0, "", "确定", new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickCancel() {

                    }

                    @Override
                    public void onClickSure() {

                    }
                });
                break;
            case R.id.ll_kcsl:
                break;
            case R.id.ll_kccb:
                break;
            case R.id.ll_qhsl:
                String msg1 = "";
                // Same pattern for quantity: the stored totals if loaded, else the text of mTvZqk.
                if (mStoclSum != null) {
                    msg1 = "数量：" + mStoclSum.getQty();
                } else {
                    msg1 = "数量：" + mTvZqk.getText().toString();
                }

                DialogUtil.getCenterMessageDialog(getActivity(), "提示", msg1, 0, "", "确定", new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickCancel() {

                    }

                    @Override
                    public void onClickSure() {

                    }
                });
                break;
            case R.id.tv_plrk:
                break;
            case R.id.tv_plck:
                break;
            case R.id.tv_plpd:


                break;
            case R.id.mine_customer_manage_back:
                onBackPressed();
                break;
            case R.id.ll_30day:
                // Same three-state cycle, with sortBy 2 for this column.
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
                // Resets the other headers to unsorted before the reload.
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
                onRefresh();
                break;
            default:
                break;
        }
    }

    /**
     * 下拉刷新回调
     */
    @Override
    public void onRefresh() {
        // Resets paging and shows the spinner; setPageNum(i++) sends page 1 and leaves i at 2, so
        // the next loadNextPage asks for page 2. Totals and list are requested together with the
        // same form.
        i = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        mStatisStockForm.setPageNum(i++);
        mICustomerManagePresenter.getStatisStockSum(mStatisStockForm);
        mICustomerManagePresenter.getStatisStockClothing(mStatisStockForm);
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void getStatisStockClothingSuccess(PageInfo<ClothStockPageDTO> pageInfo) {
        // Prepares display data on each row before it reaches the adapter: every detail gets its
        // quantities wrapped into lines, and the row gets a width chosen from its longest
        // unwrapped detail.
        if (pageInfo.getList() != null) {
            for (ClothStockPageDTO stockPageDTO : pageInfo.getList()) {
                // Reset for each row, so the width depends only on that row's own details.
                int max = 0;
                for (ClothStockDetailDTO stockDetailDTO : stockPageDTO.getStockDetailDTOList()) {
                    StringBuilder sb = new StringBuilder();
                    StringBuilder size = new StringBuilder();
                    List<String> size_List = new ArrayList<>();
                    // This local i shadows the page-counter field, so the loop counter never
                    // touches paging; it only marks the first value of the detail.
                    int i = 0;
                    boolean isLine = false;
                    for (Double qty : stockDetailDTO.getDetailQtyList()) {
                        // Values are joined with two spaces, except the very first one and the
                        // first one after a wrapped line, which start their line with no leading
                        // spaces.
                        if (i != 0 && !isLine) {
                            sb.append("  " + Tools.getPointStr(qty));
                            size.append("  " + Tools.getPointStr(qty));
                        } else {
                            isLine = false;
                            sb.append(Tools.getPointStr(qty));
                            size.append(Tools.getPointStr(qty));
                        }
                        // Once a line measures 28 or more by PrintUtils.getStringCharacterLength
                        // it is stored and a new line begins. If each value measured 5, the line
                        // would reach 5, 12, 19, 26, then 33 on the fifth value, which is stored
                        // as one line.
                        if (PrintUtils.getStringCharacterLength(sb.toString()) >= 28) {
                            size_List.add(sb.toString());
                            sb.setLength(0);
                            isLine = true;
                        }
                        i++;
                    }
                    // A detail with no quantities still gets one empty line. Leftover text after
                    // the last wrap is kept only when non-empty, so a wrap on the final value adds
                    // no blank line.
                    if (size_List.size() == 0) {
                        size_List.add(sb.toString());
                    } else {
                        if (StringUtil.isNotEmpty(sb.toString())) {
                            size_List.add(sb.toString());
                        }
                    }
                    //根据长度设置宽度
                    int length = PrintUtils.getStringCharacterLength(size.toString());
                    if(length>max){
                        max = length;
                    }
                    stockDetailDTO.setMxList(size_List);
                }
                int mxWidth = 0;
                // Width buckets from the longest unwrapped detail: up to 12 gives 90, 13 to 18
                // gives 135, 19 to 24 gives 180, anything longer 225. A maximum of 20 therefore
                // gives 180.
                if(max<=12){
                    mxWidth = 90;
                }else if(max>12&&max<=18){
                    mxWidth = 90+45;
                }else if(max>18&&max<=24){
                    mxWidth = 90+90;
                }else{
                    mxWidth = 90+90+45;
                }
                stockPageDTO.setMxWidth(mxWidth);
            }
        }
        // Page 1 replaces the adapter's data; later pages are appended further down instead.
        if (mStatisStockForm.getPageNum() == 1) {
            mKcAdapter.setNewData(pageInfo.getList());
        }

        // When the server reports no next page, load-more is switched off and a plain text footer
        // is added; otherwise any footer is removed and load-more turned back on, so a refresh
        // after reaching the end works again.
        if (!pageInfo.isHasNextPage()) {
            mKcAdapter.setEnableLoadMore(false);
            TextView footerView = new TextView(getActivity());
            footerView.setGravity(Gravity.CENTER);
            footerView.setPadding(0, 10, 0, 10);
            footerView.setText("没有更多数据~");
            mKcAdapter.setFooterView(footerView);
        } else {
            mKcAdapter.removeAllFooterView();
            mKcAdapter.setEnableLoadMore(true);
        }

        // Page 1 is the response to onRefresh, so this is where the pull-to-refresh spinner is
        // stopped.
        if (mStatisStockForm.getPageNum() == 1) {
            mKcAdapter.loadMoreComplete();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            // Later pages are added to the adapter's existing list and the whole list is redrawn.
            mKcAdapter.getData().addAll(pageInfo.getList());
            // 设置数据刷新界面（注意不用reload，因为这里是追加模式）
            mKcAdapter.notifyDataSetChanged();
            mKcAdapter.loadMoreComplete();
        }
    }

    @Override
    public void getStatisStockClothingFail(String msg) {
        ToastUtils.showShort(msg);
        mSwipeRefreshLayout.setRefreshing(false);
        // A failed later page moves the counter back by one so the next attempt asks for the same
        // page: with i at 3 after requesting page 2, a failure sets it to 2 and the retry sends
        // page 2 again.
        if (mStatisStockForm.getPageNum() != 1) {
            i--;
            mKcAdapter.loadMoreFail();
        }
    }

    @Override
    public void getStatisStockSumSuccess(ClothStockSumDTO clothStockSumDTO) {
        // Kept so the amount and quantity dialogs can show the raw values rather than the
        // formatted text.
        mStoclSum = clothStockSumDTO;
        mTvKhs.setText(clothStockSumDTO.getClothNum() + "");
        mTvJrxz.setText(clothStockSumDTO.getpNum() + "");
        mTvZqk.setText(Tools.getPriceDeformatForWNoSize(clothStockSumDTO.getQty()));
        mTvZye.setText(Tools.getPriceDeformatForW(clothStockSumDTO.getAmount()));
    }


    @Override
    public void getMenu(ClothStockPageDTO clothStockPageDTO, View view) {
        // Opens a small popup menu anchored to the view passed in, using the measured popup size
        // to place it.
        KcTextCommPop kcTextCommPop = new KcTextCommPop
                (getActivity(), clothStockPageDTO);
        kcTextCommPop.showUp(view);
    }

    private class KcTextCommPop extends PopupWindow {
        private int mPopupHeight;
        private int mPopupWidth;

        public KcTextCommPop(Context context, ClothStockPageDTO clothStockPageDTO) {
            super(context);
            // The content is measured with unspecified size specs right after inflation, so its
            // natural width and height are known before it is shown and showUp can position it.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = inflater.inflate(R.layout.kc_text_pop, null);
            setContentView(contentView);
            setAnimationStyle(R.style.dialog_anim); // 设置加载动画
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            contentView.measure(0, 0);
            mPopupHeight = contentView.getMeasuredHeight();
            mPopupWidth = contentView.getMeasuredWidth();
            // Focusable and outside-touchable with a transparent background set lets a touch
            // outside the popup dismiss it.
            this.setFocusable(true);
            this.setTouchable(true);
            this.setOutsideTouchable(true);
            ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.transparent));//透明色
            this.setBackgroundDrawable(dw);

            contentView.findViewById(R.id.tv_1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            contentView.findViewById(R.id.tv_2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();

                }
            });

            contentView.findViewById(R.id.tv_3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            contentView.findViewById(R.id.tv_4).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            contentView.findViewById(R.id.tv_5).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();

                }
            });
        }

        public void showUp(View parent) {
            // 获得parent在整个屏幕中的位置
            int[] location = new int[2];
            parent.getLocationOnScreen(location);
            // Gravity 0 places the popup by absolute screen coordinates: its horizontal centre
            // sits on the anchor's left edge and its bottom on the anchor's top. With the anchor
            // at (200, 800) and a 120 by 60 popup, it is shown at (140, 740).
            showAtLocation(parent, 0, ((location[0] - mPopupWidth / 2)), (location[1] - mPopupHeight));
        }
    }

    @Override
    public void getDeptShopListSuccess(List<ProcessInfoPageDTO> processInfoDTOList) {
        // Rebuilt from scratch on every success, so the dropdown lists the all-factories entry
        // first, with an empty id, followed by the returned processes in their given order.
        mDeptList = new ArrayList<>();
        if (processInfoDTOList != null && !processInfoDTOList.isEmpty()) {
            mTvDeptName.setText(processInfoDTOList.get(0).getProcessName());
            mStatisStockForm.setProcessId(processInfoDTOList.get(0).getProcessId());
        }

        ProcessInfoPageDTO deptDTO = new ProcessInfoPageDTO();
        deptDTO.setProcessId("");
        deptDTO.setProcessName("全部工厂");

        mDeptList.add(deptDTO);
        if (processInfoDTOList != null) {
            if (processInfoDTOList.size() != 0) {
                mDeptList.addAll(processInfoDTOList);
            }
        }

        // Whatever was set from the first process above, the filter ends on the all-factories
        // entry with an empty id before the first refresh.
        mStatisStockForm.setProcessId("");
        mTvDeptName.setText("全部工厂");
        onRefresh();
    }

    @Override
    public void getDeptShooListFail() {
        // On failure the dropdown still gets the all-factories entry, so the factory button works
        // and the list loads unfiltered.
        mDeptList = new ArrayList<>();
        ProcessInfoPageDTO deptDTO = new ProcessInfoPageDTO();
        deptDTO.setProcessId("");
        deptDTO.setProcessName("全部工厂");
        mDeptList.add(deptDTO);
        mStatisStockForm.setProcessId("");
        mTvDeptName.setText("全部工厂");
        onRefresh();
    }

    @Override
    public void goToAccount(ClothStockPageDTO clothStockPageDTO) {
        // Asks for the stock ledger of one cloth by posting a MineItemTest on the app event bus,
        // carrying the cloth id and the process currently selected in the form; whichever
        // subscriber handles MineItemTest decides what opens.
        MineItemTest test = new MineItemTest();
        test.setName("布料库存流水");
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", clothStockPageDTO.getClothId());
        bundle.putString("process_id", mStatisStockForm.getProcessId());
        test.setBundle(bundle);
        AppHolder.getEventBus().onNext(test);
    }
}

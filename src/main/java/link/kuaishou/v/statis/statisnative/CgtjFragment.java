/*
 * Shows a paged list of clothing purchase statistics with a summary header, and lets the user
 * narrow it by date preset, search text, sort column and a filter screen. Every control writes
 * into the single shared request form mStatisStockForm and then calls onRefresh, which resets
 * paging to page 1 and asks the presenter for both the summary and the first list page. Results
 * come back through the ICgtjView callbacks, which fill the header, group each item's SKUs by
 * color, and replace or append list data depending on the page number in the form. Filter choices
 * come back as DateChooseEvent objects on the app event bus, and load-more requests reuse the same
 * form with the next page number.
 */
package link.kuaishou.v.statis.statisnative;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding3.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import link.kuaishou.R;
import link.kuaishou.adapter.CgtjAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.DateChooseEvent;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.statis.KcColorBean;
import link.kuaishou.m.statis.StatisSkuDetailDTO;
import link.kuaishou.m.statis.StatisStockClothingDTO;
import link.kuaishou.m.statis.StatisStockForm;
import link.kuaishou.m.statis.StatisStockSumDTO;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.p.statis.CgtjPresenter;
import link.kuaishou.p.statis.ICgtjInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

/**
 * Acts as the presenter's view, the pull-to-refresh listener and the single click handler for
 * every tappable header, sort column and date preset.
 */
public class CgtjFragment extends BaseFragment implements ICgtjInterface.ICgtjView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private View mFlCusTitle;  //快捷功能栏
    private View mSearchView;  //搜索栏
    private View mLlcusStatis; //统计筛选栏
    private View mLlSort;


    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView mTvDeptName;
    private RecyclerView mRecyclerView;   //列表
    private CgtjAdapter mKcAdapter;
    private EditText mEdtSearch;

    private TextView mTvTitle;
    //筛选……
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


    private View mLl_cgwd;
    private TextView mTv_cgwd;
    private ImageView mIv_cgwd_s;
    private ImageView mIv_cgwd_j;


    /**
     * Resolved once in initView. colorLabel marks an unsorted column, colorBlue a descending one
     * and colorGreen an ascending one; only the last and 30-day columns change text color.
     */
    private int colorLabel;
    private int colorBlue;
    private int colorGreen;
    private int colorBlack;

    private ImageView mIv_last_sort;
    private ImageView mIv_30_sort;
    private ImageView mIv_qk_sort;
    private ImageView mIv_ye_sort;
    private ImageView mIv_cgwd_sort;

    private TextView mTvKhs;
    private TextView mTvJrxz;
    private TextView mTvZqk;
    private TextView mTvZye; //采购金额


    private TextView mTvDay1;   //时间筛选
    private TextView mTvDay2;   //时间筛选
    private TextView mTvDay3;   //时间筛选
    private TextView mTvDay4;   //时间筛选

    /**
     * Holds the next page number to request. Each request sends i and then increments it, so after
     * onRefresh the form carries page 1 and i is 2. A failed later page decrements it again.
     */
    private int i = 1;   //分页
    /**
     * Built with this fragment as its view, so every request made through it answers on one of the
     * callback methods below.
     */
    private ICgtjInterface.ICgtjPresenter mICustomerManagePresenter;

    /**
     * Keeps the last filter received from the event bus. It is reused and handed to the filter
     * screen, so earlier choices are shown again when that screen is reopened.
     */
    DateChooseEvent mChooseEvent;

    private StatisStockForm mStatisStockForm;
    /**
     * Keeps the latest summary so the amount dialog can show the exact total rather than the
     * abbreviated header text.
     */
    private StatisStockSumDTO mStoclSum;

    /**
     * Date-only bounds of the current range. The request form holds the same dates with times
     * added, and these bare values are what the filter screen receives.
     */
    private String mStartDate;
    private String mEndDate;

    private String mQrcodeNum;

    String status = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cg_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before onRefresh runs. initView must also run first, because
        // onRefresh uses the swipe layout and the request form it creates.
        mICustomerManagePresenter = new CgtjPresenter(this);
        initView();
        //获取网络数据
        onRefresh();
    }


    private void initView() {
        colorLabel = AppHolder.getApplicationContext().getResources().getColor(R.color.color_label_color);
        colorBlue = AppHolder.getApplicationContext().getResources().getColor(R.color.color_main);
        colorGreen = AppHolder.getApplicationContext().getResources().getColor(R.color.green);
        colorBlack = AppHolder.getApplicationContext().getResources().getColor(R.color.black);

        // Default request: page size 15, first page, showType 0. Later controls change only their
        // own fields, so these values stay in force for every request.
        mStatisStockForm = new StatisStockForm();
        mStatisStockForm.setPageSize(15);
        mStatisStockForm.setPageNum(i);
        mStatisStockForm.setShowType(0);


        mStartDate = DateUtil.getDay(-29);

        mEndDate = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
        // The times are appended so the range covers both whole days from start to end.
        mStatisStockForm.setBegDate(mStartDate + " 00:00:00");
        mStatisStockForm.setEndDate(mEndDate + " 23:59:59");

        mFlCusTitle = xFindViewById(R.id.fl_cus_title);
        mSearchView = xFindViewById(R.id.search_view);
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

        mTvDay1 = xFindViewById(R.id.tv_day1);
        mTvDay2 = xFindViewById(R.id.tv_day2);
        mTvDay3 = xFindViewById(R.id.tv_day3);
        mTvDay4 = xFindViewById(R.id.tv_day4);

        // The default range is highlighted directly rather than through setSelect(3), which would
        // start a second refresh before the one in onViewCreated.
        mTvDay4.setSelected(true);

        //选择事件
        mTvDay1.setOnClickListener(this);
        mTvDay2.setOnClickListener(this);
        mTvDay3.setOnClickListener(this);
        mTvDay4.setOnClickListener(this);
        mLl_last.setOnClickListener(this);
        mLl_30day.setOnClickListener(this);
        mLl_qk.setOnClickListener(this);
        mLl_ye.setOnClickListener(this);

        mLl_cgwd.setOnClickListener(this);

        mTvDeptName.setOnClickListener(this);
        xFindViewById(R.id.ll_zye).setOnClickListener(this);


        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);
        xFindViewById(R.id.fl_choose).setOnClickListener(this);

        mRecyclerView = xFindViewById(R.id.customer_list_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mKcAdapter = new CgtjAdapter(new ArrayList<>());
        // The click position indexes the adapter's current data. The image icon fetches that
        // item's pictures through the presenter. The account link posts a MineItemTest on the app
        // event bus carrying the clothing id and order_type 3.
        mKcAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                StatisStockClothingDTO statisStockClothingDTO = (StatisStockClothingDTO) adapter.getData().get(position);
                if (view.getId() == R.id.iv_clothing) {
                    getImage(statisStockClothingDTO.getClothingId());
                } else if (view.getId() == R.id.tv_go_account) {
                    MineItemTest mineItemTest = new MineItemTest();
                    mineItemTest.setName("统计流水");
                    Bundle bundle = new Bundle();
                    bundle.putString("comm_data", statisStockClothingDTO.getClothingId());
                    bundle.putInt("order_type", 3);
                    mineItemTest.setBundle(bundle);
                    AppHolder.getEventBus().onNext(mineItemTest);
                }
            }
        });
        //监听输入框
        mMainSubscription.add(RxTextView.textChanges(mEdtSearch).skip(1).debounce(500, TimeUnit.MILLISECONDS).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CharSequence>() {
            // Gets the search text after a 500 ms pause in typing. textChanges emits the current
            // text on subscribe, and skip(1) drops the first value, so opening the
            // screen does not add a second refresh to the one in onViewCreated. debounce emits off
            // the main thread, which is why observeOn comes before any view work.
            @Override
            public void accept(CharSequence charSequence) throws Exception {
                // Empty text clears the clothing-number filter instead of leaving the previous
                // keyword. In both branches the list reloads from page 1.
                if(StringUtil.isEmpty(charSequence)){  //为空取消搜索
                    mStatisStockForm.setClothingNo("");
                }else {
                    mStatisStockForm.setClothingNo(charSequence.toString());
                }
                onRefresh();
            }
        }));


        // Copies every filter field of the event into the request form and keeps the event for the
        // next visit to the filter screen. The handler then chooses which date preset to highlight
        // and refreshes exactly once at the end.
        mMainSubscription.add(AppHolder.getEventBus().ofType(DateChooseEvent.class).subscribe(dateChooseEvent -> {
                    mChooseEvent = dateChooseEvent;
                    mStartDate = mChooseEvent.getBegDate();
                    mEndDate = mChooseEvent.getEndDate();
                    mStatisStockForm.setBillStatus(mChooseEvent.getBillStatus());
                    mStatisStockForm.setBillType(mChooseEvent.getBillType());
                    mStatisStockForm.setBegDate(mChooseEvent.getBegDate() + " 00:00:00");
                    mStatisStockForm.setEndDate(mChooseEvent.getEndDate() + " 23:59:59");
                    mStatisStockForm.setScanKeyWord(mChooseEvent.getScanKeyWord());
                    mStatisStockForm.setSupplyNo(mChooseEvent.getSupplyNo());
                    mStatisStockForm.setSupplyId(mChooseEvent.getSupplyId());
                    mStatisStockForm.setCustomerId(mChooseEvent.getCusId());
                    //判断选中日期
                    if (StringUtil.isNotEmpty(mChooseEvent.getBegDate()) && StringUtil.isNotEmpty(mChooseEvent.getEndDate())) {
                        // Matching is plain string equality, so it only succeeds when the event's
                        // dates use the same text format that DateUtil produces here.
                        String today = DateUtil.formatDate(new Date());
                        String yestoday = DateUtil.getDay(-1);
                        String day7 = DateUtil.getDay(-6); //7天
                        String day30 = DateUtil.getDay(-29); //30天
                        String begDate = mChooseEvent.getBegDate(); //开始时间
                        String endDate = mChooseEvent.getEndDate(); //结束时间
                        // 开始、结束都是今天，选中今天
                        if ((today).equals(begDate) && (today).equals(endDate)) {
                            setSelect(-2);
                        } else {
                            if ((yestoday).equals(begDate) && (yestoday).equals(endDate)) {
                                setSelect(-3);
                            } else {
                                if ((day7).equals(begDate) && (today).equals(endDate)) {
                                    setSelect(-4);
                                } else {
                                    if ((day30).equals(begDate) && (today).equals(endDate)) {
                                        setSelect(-5);
                                    } else {
                                        setSelect(-1);
                                    }
                                }
                            }
                        }
                    } else {
                        setSelect(-1);
                    }
                    //筛选框
                    mStatisStockForm.setLabel(mChooseEvent.getLabel());
                    mStatisStockForm.setCategory(mChooseEvent.getCategory());
                    mStatisStockForm.setSeason(mChooseEvent.getSeason());
                    mStatisStockForm.setBrand(mChooseEvent.getBrand());
                    mStatisStockForm.setDesigner(mChooseEvent.getDesigner());
                    mStatisStockForm.setYear(mChooseEvent.getYear());
                    mStatisStockForm.setBuyer(mChooseEvent.getBuyer());
                    mStatisStockForm.setStyle(mChooseEvent.getStyle());
                    mStatisStockForm.setSex(mChooseEvent.getSex());
                    onRefresh();

                }
        ));




        // Requests only the list, not the summary. With i at 2 after a refresh, this sends page 2
        // and leaves i at 3.
        mKcAdapter.setOnLoadMoreListener(() -> {
            if (mKcAdapter.isLoadMoreEnable()) {
                mStatisStockForm.setPageNum(i++);
                mICustomerManagePresenter.getStatisProcureClothing(mStatisStockForm);
            }
        }, mRecyclerView);
        mRecyclerView.setAdapter(mKcAdapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_choose: //查询
                jumpToSelectFragment();
                break;
            // Each sort column cycles through three states on repeated clicks. Unsorted goes to
            // descending (sortType 2), descending goes to ascending (sortType 1), and ascending
            // goes back to unsorted (sortBy 0, sortType 0). The state is read from the two arrow
            // views' selected flags. This column uses sortBy 2.
            case R.id.ll_30day: //30天
                if (mIv30dayJ.isSelected()) {
                    mIv_30_sort.setImageResource(R.mipmap.ic_double_s_s);
                    mIv30dayS.setSelected(true);
                    mIv30dayJ.setSelected(false);
                    mTv30day.setSelected(true);
                    mTv30day.setTextColor(colorGreen);

                    mStatisStockForm.setSortBy(2);
                    mStatisStockForm.setSortType(1);
                } else {   //切换到未选中
                    if (mIv30dayS.isSelected()) {
                        mIv_30_sort.setImageResource(R.mipmap.ic_double_un);
                        mIv30dayS.setSelected(false);
                        mIv30dayJ.setSelected(false);
                        mTv30day.setSelected(false);
                        mTv30day.setTextColor(colorLabel);

                        mStatisStockForm.setSortBy(0);
                        mStatisStockForm.setSortType(0);
                    } else {  //切换到降序
                        mIv_30_sort.setImageResource(R.mipmap.ic_double_j_s);
                        mIv30dayS.setSelected(false);
                        mIv30dayJ.setSelected(true);
                        mTv30day.setSelected(true);
                        mTv30day.setTextColor(colorBlue);

                        mStatisStockForm.setSortBy(2);
                        mStatisStockForm.setSortType(2);
                    }
                }

                //重置其它状态，选一个
                mIv_last_sort.setImageResource(R.mipmap.ic_double_un);
                mTvLast.setSelected(false);
                mIvLastJ.setSelected(false);
                mIvLastS.setSelected(false);
                mTvLast.setTextColor(colorLabel);


                mIv_qk_sort.setImageResource(R.mipmap.ic_double_un);
                mTvQk.setSelected(false);
                mIvQkJ.setSelected(false);
                mIvQkS.setSelected(false);

                mIv_ye_sort.setImageResource(R.mipmap.ic_double_un);
                mTvYe.setSelected(false);
                mIvYeJ.setSelected(false);
                mIvYeS.setSelected(false);


                mIv_cgwd_sort.setImageResource(R.mipmap.ic_double_un);
                mTv_cgwd.setSelected(false);
                mIv_cgwd_j.setSelected(false);
                mIv_cgwd_s.setSelected(false);

                //刷新
                onRefresh();
                break;

            // Same three-state cycle with sortBy 5. This column changes only selection state, not
            // text color.
            case R.id.ll_cgwd:
                if (mIv_cgwd_j.isSelected()) {
                    mIv_cgwd_sort.setImageResource(R.mipmap.ic_double_s_s);
                    mIv_cgwd_s.setSelected(true);
                    mIv_cgwd_j.setSelected(false);
                    mTv_cgwd.setSelected(true);

                    mStatisStockForm.setSortBy(5);
                    mStatisStockForm.setSortType(1);

                } else {   //切换到未选中
                    if (mIv_cgwd_s.isSelected()) {
                        mIv_cgwd_sort.setImageResource(R.mipmap.ic_double_un);
                        mIv_cgwd_s.setSelected(false);
                        mIv_cgwd_j.setSelected(false);
                        mTv_cgwd.setSelected(false);

                        mStatisStockForm.setSortBy(0);
                        mStatisStockForm.setSortType(0);

                    } else {  //切换到降序
                        mIv_cgwd_sort.setImageResource(R.mipmap.ic_double_j_s);
                        mIv_cgwd_s.setSelected(false);
                        mIv_cgwd_j.setSelected(true);
                        mTv_cgwd.setSelected(true);

                        mStatisStockForm.setSortBy(5);
                        mStatisStockForm.setSortType(2);

                    }
                }

                //重置其它状态，选一个
                mIv_last_sort.setImageResource(R.mipmap.ic_double_un);
                mTvLast.setSelected(false);
                mIvLastJ.setSelected(false);
                mIvLastS.setSelected(false);
                mTvLast.setTextColor(colorLabel);


                mIv_30_sort.setImageResource(R.mipmap.ic_double_un);
                mTv30day.setSelected(false);
                mTv30day.setTextColor(colorLabel);
                mIv30dayJ.setSelected(false);
                mIv30dayS.setSelected(false);



                mIv_qk_sort.setImageResource(R.mipmap.ic_double_un);
                mTvQk.setSelected(false);
                mIvQkJ.setSelected(false);
                mIvQkS.setSelected(false);

                mIv_ye_sort.setImageResource(R.mipmap.ic_double_un);
                mTvYe.setSelected(false);
                mIvYeJ.setSelected(false);
                mIvYeS.setSelected(false);
                //刷新
                onRefresh();
                break;

            // Same three-state cycle with sortBy 1. Like the 30-day column, its text turns blue
            // for descending, green for ascending and back to the label color when unsorted.
            case R.id.ll_last: //上次
                if (mIvLastJ.isSelected()) {
                    mIvLastS.setSelected(true);
                    mIv_last_sort.setImageResource(R.mipmap.ic_double_s_s);
                    mIvLastJ.setSelected(false);
                    mTvLast.setSelected(true);
                    mTvLast.setTextColor(colorGreen);

                    mStatisStockForm.setSortBy(1);
                    mStatisStockForm.setSortType(1);
                } else {   //切换到未选中
                    if (mIvLastS.isSelected()) {
                        mIvLastS.setSelected(false);
                        mIvLastJ.setSelected(false);
                        mTvLast.setSelected(false);
                        mIv_last_sort.setImageResource(R.mipmap.ic_double_un);
                        mTvLast.setTextColor(colorLabel);

                        mStatisStockForm.setSortBy(0);
                        mStatisStockForm.setSortType(0);
                    } else {  //切换到降序
                        mIv_last_sort.setImageResource(R.mipmap.ic_double_j_s);
                        mIvLastS.setSelected(false);
                        mIvLastJ.setSelected(true);
                        mTvLast.setSelected(true);
                        mTvLast.setTextColor(colorBlue);


                        mStatisStockForm.setSortBy(1);
                        mStatisStockForm.setSortType(2);
                    }
                }

                //重置其它状态，选一个
                mIv_30_sort.setImageResource(R.mipmap.ic_double_un);
                mTv30day.setSelected(false);
                mTv30day.setTextColor(colorLabel);
                mIv30dayJ.setSelected(false);
                mIv30dayS.setSelected(false);

                mIv_qk_sort.setImageResource(R.mipmap.ic_double_un);
                mTvQk.setSelected(false);
                mIvQkJ.setSelected(false);
                mIvQkS.setSelected(false);

                mIv_ye_sort.setImageResource(R.mipmap.ic_double_un);
                mTvYe.setSelected(false);
                mIvYeJ.setSelected(false);
                mIvYeS.setSelected(false);


                mIv_cgwd_sort.setImageResource(R.mipmap.ic_double_un);
                mTv_cgwd.setSelected(false);
                mIv_cgwd_j.setSelected(false);
                mIv_cgwd_s.setSelected(false);
                //刷新
                onRefresh();
                break;
            // Same three-state cycle with sortBy 3, changing only selection state.
            case R.id.ll_qk:
                if (mIvQkJ.isSelected()) {
                    mIv_qk_sort.setImageResource(R.mipmap.ic_double_s_s);
                    mIvQkS.setSelected(true);
                    mIvQkJ.setSelected(false);
                    mTvQk.setSelected(true);

                    mStatisStockForm.setSortBy(3);
                    mStatisStockForm.setSortType(1);
                } else {   //切换到未选中
                    if (mIvQkS.isSelected()) {
                        mIv_qk_sort.setImageResource(R.mipmap.ic_double_un);
                        mIvQkS.setSelected(false);
                        mIvQkJ.setSelected(false);
                        mTvQk.setSelected(false);

                        mStatisStockForm.setSortBy(0);
                        mStatisStockForm.setSortType(0);
                    } else {  //切换到降序
                        mIv_qk_sort.setImageResource(R.mipmap.ic_double_j_s);
                        mIvQkS.setSelected(false);
                        mIvQkJ.setSelected(true);
                        mTvQk.setSelected(true);


                        mStatisStockForm.setSortBy(3);
                        mStatisStockForm.setSortType(2);
                    }
                }
                //重置其它状态，选一个
                mIv_last_sort.setImageResource(R.mipmap.ic_double_un);
                mTvLast.setSelected(false);
                mIvLastJ.setSelected(false);
                mIvLastS.setSelected(false);
                mTvLast.setTextColor(colorLabel);

                mIv_30_sort.setImageResource(R.mipmap.ic_double_un);
                mTv30day.setSelected(false);
                mTv30day.setTextColor(colorLabel);
                mIv30dayJ.setSelected(false);
                mIv30dayS.setSelected(false);

                mIv_ye_sort.setImageResource(R.mipmap.ic_double_un);
                mTvYe.setSelected(false);
                mIvYeJ.setSelected(false);
                mIvYeS.setSelected(false);

                mIv_cgwd_sort.setImageResource(R.mipmap.ic_double_un);
                mTv_cgwd.setSelected(false);
                mIv_cgwd_j.setSelected(false);
                mIv_cgwd_s.setSelected(false);
                //刷新
                onRefresh();
                break;
            // Same three-state cycle with sortBy 4, changing only selection state.
            case R.id.ll_ye:
                if (mIvYeJ.isSelected()) {
                    mIv_ye_sort.setImageResource(R.mipmap.ic_double_s_s);
                    mIvYeS.setSelected(true);
                    mIvYeJ.setSelected(false);
                    mTvYe.setSelected(true);

                    mStatisStockForm.setSortBy(4);
                    mStatisStockForm.setSortType(1);
                } else {   //切换到未选中
                    if (mIvYeS.isSelected()) {
                        mIv_ye_sort.setImageResource(R.mipmap.ic_double_un);
                        mIvYeS.setSelected(false);
                        mIvYeJ.setSelected(false);
                        mTvYe.setSelected(false);
                        mStatisStockForm.setSortBy(0);
                        mStatisStockForm.setSortType(0);
                    } else {  //切换到降序
                        mIv_ye_sort.setImageResource(R.mipmap.ic_double_j_s);
                        mIvYeS.setSelected(false);
                        mIvYeJ.setSelected(true);
                        mTvYe.setSelected(true);

                        mStatisStockForm.setSortBy(4);
                        mStatisStockForm.setSortType(2);
                    }
                }
                //重置其它状态，选一个
                mIv_last_sort.setImageResource(R.mipmap.ic_double_un);
                mTvLast.setSelected(false);
                mIvLastJ.setSelected(false);
                mIvLastS.setSelected(false);
                mTvLast.setTextColor(colorLabel);

                mIv_30_sort.setImageResource(R.mipmap.ic_double_un);
                mTv30day.setSelected(false);
                mTv30day.setTextColor(colorLabel);
                mIv30dayJ.setSelected(false);
                mIv30dayS.setSelected(false);

                mIv_qk_sort.setImageResource(R.mipmap.ic_double_un);
                mTvQk.setSelected(false);
                mIvQkJ.setSelected(false);
                mIvQkS.setSelected(false);

                mIv_cgwd_sort.setImageResource(R.mipmap.ic_double_un);
                mTv_cgwd.setSelected(false);
                mIv_cgwd_j.setSelected(false);
                mIv_cgwd_s.setSelected(false);
                //刷新
                onRefresh();
                break;
            // The header may show the total in units of ten thousand. This dialog shows the full
            // amount from the stored summary, falling back to the header text before any summary
            // has arrived. Both dialog buttons only close it.
            case R.id.ll_zye:
                String message = "";
                if (mStoclSum != null) {
                    message = "采购金额：" + Tools.getPriceDeformat(mStoclSum.getTotalAmount().doubleValue());
                } else {
                    message = "采购金额：" + mTvZye.getText().toString();
                }
                DialogUtil.getCenterMessageDialog(getActivity(), "提示",
                        message, 0, "", "确定", new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickCancel() {

                            }

                            @Override
                            public void onClickSure() {

                            }
                        });
                break;

            case R.id.mine_customer_manage_back: //回退
                onBackPressed();
                break;
            // The four date presets go through setSelect codes 0 to 3. Each of these sets new
            // dates and refreshes.
            case R.id.tv_day1: //今天
                setSelect(0);
                break;
            case R.id.tv_day2: //昨天
                setSelect(1);
                break;
            case R.id.tv_day3: //7天
                setSelect(2);
                break;
            case R.id.tv_day4: //30天
                setSelect(3);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Paging restarts at 1 on every refresh, whether it comes from a pull, a search, a sort, a
        // date or a filter. The summary and the list share the form, so both are requested with
        // page 1. Afterwards i is 2.
        i = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        mStatisStockForm.setPageNum(i++);
        mICustomerManagePresenter.getStatisProcureSum(mStatisStockForm);
        mICustomerManagePresenter.getStatisProcureClothing(mStatisStockForm);
    }

    /**
     * Used by the back button in the header; it only forwards to the base fragment.
     */
    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }


    @Override
    public void getStatisProcureClothingSuccess(PageInfo<StatisStockClothingDTO> object) {
        if (mStatisStockForm.getPageNum() == 1) {
            mKcAdapter.setNewData(object.getList());
        }
        //按颜色分组 SKU
        if (object.getList() != null) {
            for (StatisStockClothingDTO statisStockClothingDTO : object.getList()) {
                if (statisStockClothingDTO.getSkuDetailDTOList() != null) {
                    List<StatisSkuDetailDTO> sizeList = statisStockClothingDTO.getSkuDetailDTOList();
                    Map<String, List<StatisSkuDetailDTO>> map = new LinkedHashMap<>();
                    for (StatisSkuDetailDTO statisSkuDetailDTO : sizeList) {
                        if (map.containsKey(statisSkuDetailDTO.getColorName())) {
                            map.get(statisSkuDetailDTO.getColorName()).add(statisSkuDetailDTO);
                        } else {
                            List<StatisSkuDetailDTO> statisSkuDetailDTOList = new ArrayList<>();
                            statisSkuDetailDTOList.add(statisSkuDetailDTO);
                            map.put(statisSkuDetailDTO.getColorName(), statisSkuDetailDTOList);
                        }
                    }
                    List<KcColorBean> kcColorBeanList = new ArrayList<>();
                    for (Map.Entry<String, List<StatisSkuDetailDTO>> entry : map.entrySet()) {
                        KcColorBean kcColorBean = new KcColorBean();
                        kcColorBean.setColorName(entry.getKey());
                        kcColorBean.setSkuList(entry.getValue());
                        kcColorBeanList.add(kcColorBean);
                    }
                    statisStockClothingDTO.setKcColorBeanList(kcColorBeanList);
                }
            }
        }
        // On the last page, load-more is turned off and a footer tells the user there is no more
        // data. Otherwise any earlier footer is removed so a new query that has more pages can
        // page again.
        if (!object.isHasNextPage()) {
            mKcAdapter.setEnableLoadMore(false);
            TextView textView = new TextView(getActivity());
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, 10, 0, 10);
            textView.setText("没有更多数据~");
            mKcAdapter.setFooterView(textView);
        } else {
            mKcAdapter.removeAllFooterView();
            mKcAdapter.setEnableLoadMore(true);
        }
        // Only a first-page result stops the pull-to-refresh spinner. Later pages just end the
        // load-more state after appending.
        if (mStatisStockForm.getPageNum() == 1) {
            mKcAdapter.loadMoreComplete();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            mKcAdapter.getData().addAll(object.getList());
            mKcAdapter.notifyDataSetChanged();
            mKcAdapter.loadMoreComplete();
        }
    }

    @Override
    public void getStatisProcureClothingFail() {
        // The spinner is stopped and a failed later page can be requested again; the list keeps
        // the data it already shows.
        mSwipeRefreshLayout.setRefreshing(false);
        // Only a later page needs paging undone. After a failed page-2 request i is 3, and
        // decrementing it to 2 makes the next load-more ask for page 2 again.
        if (mStatisStockForm.getPageNum() > 1) {
            i--;
            mKcAdapter.loadMoreFail();
        }
    }

    @Override
    public void getStatisProcureSumSuccess(StatisStockSumDTO sumDTO) {
        // Stored before formatting so the amount dialog can show the unabbreviated total.
        this.mStoclSum = sumDTO;
        mTvKhs.setText(sumDTO.getQty() + "");
        mTvJrxz.setText(sumDTO.getPurchaseNotQty() + "");
        mTvZqk.setText(sumDTO.getPurchaseCount() + "");
        // The check uses the absolute value, so large negative totals are abbreviated too. For
        // example, 123456.0 is divided to 12.3456, passed to Tools.get2Number and shown with a ¥
        // prefix and 万 suffix. Totals below 10000 go through Tools.getPriceDeformat unchanged.
        if (Math.abs(sumDTO.getTotalAmount().doubleValue()) >= 10000) {
            double sumMoney = sumDTO.getTotalAmount().doubleValue() /10000;
            mTvZye.setText("￥" + Tools.get2Number(sumMoney) + "万");
        } else {
            mTvZye.setText(Tools.getPriceDeformat(sumDTO.getTotalAmount().doubleValue()));
        }

    }


    @Override
    public void getImgeListSuccess(List<ImageUrlDto> imageList) {
        // A null or empty result opens nothing. Otherwise the image URLs are collected in list
        // order and handed to the preview screen.
        if (imageList != null && imageList.size() > 0) {
            ArrayList<String> srcArray = new ArrayList<>();
            for (ImageUrlDto dto : imageList) {
                srcArray.add(dto.getImageUrl());
            }
            KsImagePreActivity.ImagePre(getActivity(), srcArray);
        }
    }

    /**
     * Starts an image request for one clothing item; the answer arrives in getImgeListSuccess.
     */
    @Override
    public void getImage(String clothingId) {
        ClothingIdForm clothingIdForm = ClothingIdForm.create();
        clothingIdForm.setClothingId(clothingId);
        mICustomerManagePresenter.getImgList(clothingIdForm);
    }

    /**
     * Codes 0 to 3 (today, yesterday, 7 days, 30 days) highlight a preset, set both dates and
     * refresh. Codes -2 to -5 highlight the same presets without touching dates or refreshing, and
     * -1 clears all four highlights. The negative codes serve the filter-event handler, which has
     * already set the dates and refreshes on its own. Any other value does nothing.
     */
    private void setSelect(int index) {
        switch (index) {
            case 0:
                mTvDay1.setSelected(true);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                mStartDate = DateUtil.formatDate(new Date());
                mEndDate = DateUtil.formatDate(new Date());
                mStatisStockForm.setBegDate(mStartDate + " 00:00:00");
                mStatisStockForm.setEndDate(mEndDate + " 23:59:59");
                onRefresh();
                break;
            case 1:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(true);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                mStartDate = DateUtil.getDay(-1);
                mEndDate = DateUtil.getDay(-1);
                mStatisStockForm.setBegDate(mStartDate + " 00:00:00");
                mStatisStockForm.setEndDate(mEndDate + " 23:59:59");
                onRefresh();
                break;
            case 2:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(true);
                mTvDay4.setSelected(false);
                // The 7-day window is 6 days back plus today, and the 30-day case below uses 29
                // days back in the same way.
                mStartDate = DateUtil.getDay(-6);
                mEndDate = DateUtil.formatDate(new Date());
                mStatisStockForm.setBegDate(mStartDate + " 00:00:00");
                mStatisStockForm.setEndDate(mEndDate + " 23:59:59");
                onRefresh();
                break;
            case 3:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(true);
                mStartDate = DateUtil.getDay(-29);
                mEndDate = DateUtil.formatDate(new Date());
                mStatisStockForm.setBegDate(mStartDate + " 00:00:00");
                mStatisStockForm.setEndDate(mEndDate + " 23:59:59");
                onRefresh();
                break;
            case -2: // 选中今天
                mTvDay1.setSelected(true);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                break;
            case -3: // 选中昨天
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(true);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                break;
            case -4: // 选中7天
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(true);
                mTvDay4.setSelected(false);
                break;
            case -5: // 选中30天
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(true);
                break;
            case -1:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                break;
        }
    }

    private void jumpToSelectFragment() {
        Fragment customerSelectFragment = new CgtjSelectFragment();
        //跳转时，若之前有选过条件，则带过去(mChooseEvent)
        if (mChooseEvent == null) {
            mChooseEvent = new DateChooseEvent();
        }
        // The dates are overwritten from the current fields, so ranges chosen through the presets
        // after the last filter are passed on as well.
        mChooseEvent.setBegDate(mStartDate);
        mChooseEvent.setEndDate(mEndDate);

        Bundle bundle = new Bundle();
        bundle.putSerializable("comm_data", mChooseEvent);
        customerSelectFragment.setArguments(bundle);
        FragmentManager fragmentManager = this.getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The filter screen is added on top inside this fragment's own container through the child
        // fragment manager, and a new instance is added on each call. Committing immediately while
        // allowing state loss means the transaction does not fail if state has already been saved.
        // Any DateChooseEvent later posted on the event bus reaches the subscription set up in
        // initView.
        fragmentTransaction.add(R.id.customer_manage_frame, customerSelectFragment, customerSelectFragment.getClass().getSimpleName());
        fragmentTransaction.show(customerSelectFragment);
        fragmentTransaction.commitNowAllowingStateLoss();
    }


}

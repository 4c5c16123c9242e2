/*
 * Shows a paged list of records with their total amount, filtered by a date range and by tags
 * chosen in a slide-in filter panel. One request form, mGetOtherSeqPageForm, holds the current
 * filters and page number. The day tabs and the panel's save button write into that form, then
 * onRefresh asks the presenter for page 1 and the sum, while the list's load-more asks for later
 * pages. The presenter answers through the IOtherRecordView callbacks, which fill the adapter, the
 * total label and the tag groups. Tag choices live as check flags on the data beans themselves, so
 * the tag adapters, resetData and getRefreshData all read and write the same objects.
 */
package link.kuaishou.v.home.other;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.adapter.OtherRecordAdapter;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.RefreshOtherListEvent;
import link.kuaishou.m.other.GetOtherInfoListForm;
import link.kuaishou.m.other.GetOtherSeqPageForm;
import link.kuaishou.m.other.OtherInfoDTO;
import link.kuaishou.m.other.OtherSeqPageDTO;
import link.kuaishou.m.other.OtherSeqSumDTO;
import link.kuaishou.m.other.OtherStausBean;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.other.RecyclerItemDecoration;
import link.kuaishou.p.home.IOtherRecordInterface;
import link.kuaishou.p.home.OtherRecordPresenter;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.flowlayout.FlowLayout;
import link.libcore.view.customview.flowlayout.TagAdapter;
import link.libcore.view.customview.flowlayout.TagFlowLayout;
import link.libcore.view.customview.picker.TimePickerView;

/**
 * Serves as the presenter's view, as the pull-to-refresh listener and as the click listener for
 * every control that registers this; initView must run before any callback, because the callbacks
 * read the views and lists it creates.
 */
public class OtherRecordFragment extends BaseFragment implements IOtherRecordInterface.IOtherRecordView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private IOtherRecordInterface.IOtherRecordPresenter mIOtherRecordPresenter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView mTvAllPrice;
    private RecyclerView mRvOtherRecord;
    /**
     * Next page number to request. onRefresh leaves it at 2 after asking for page 1, each
     * load-more uses it and then advances it, and a failed load-more sets it back to the page that
     * failed.
     */
    private int i = 1;
    /**
     * Single request form shared by the list and sum calls; filters stay on it between requests,
     * and a refresh and its load-mores differ only in pageNum.
     */
    private GetOtherSeqPageForm mGetOtherSeqPageForm;
    private OtherRecordAdapter mOtherRecordAdapter;


    private View mFlPop;
    private TextView mTvDay1;
    private TextView mTvDay2;
    private TextView mTvDay3;
    private TextView mTvDay4;
    /**
     * Day strings of the last preset or reset. The date picker writes only to the text fields,
     * never to these.
     */
    private String mStartDate;
    private String mEndDate;
    /**
     * Status options for the single-choice group; the first has a null status, which means no
     * status filter.
     */
    private List<OtherStausBean> mList;
    private TagAdapter<OtherStausBean> mTagAdapterStatus;
    private List<SaleMemberListDTO> mSaleList;
    private TagAdapter<SaleMemberListDTO> mSalesAdapter;
    private TagAdapter<SaleOrderShopPayDTO> mPayAdapter;
    private List<SaleOrderShopPayDTO> mPayList;
    /**
     * The Zc and Sr groups are filled from one server list in getOtherListSuccess, split by
     * otherType.
     */
    private TagAdapter mZcAdapter;
    private List<OtherInfoDTO> mZcList;
    private TagAdapter mSrAdapter;
    private List<OtherInfoDTO> mSrList;
    private TextView mTvStartDate;
    private TextView mTvEndDate;
    private TimePickerView timePickerView;
    /**
     * Tells the shared date picker which field it is editing; the start and end field clicks set
     * it before showing the picker.
     */
    private boolean isStart;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root view's own layout_ attributes are not
        // applied here.
        return inflater.inflate(R.layout.other_record_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initView, because initView sends the first requests
        // through it.
        mIOtherRecordPresenter = new OtherRecordPresenter(this);
        initView();
    }

    private void initView() {
        // The default filter is today only, matching the first day tab, which is selected further
        // down.
        mStartDate = DateUtil.formatDate(new Date());
        mEndDate = DateUtil.formatDate(new Date());
        mGetOtherSeqPageForm = GetOtherSeqPageForm.create();
        mGetOtherSeqPageForm.setPageNum(i).setPageSize(15);
        mGetOtherSeqPageForm.setBegDate(mStartDate + " 00:00:00");
        mGetOtherSeqPageForm.setEndDate(mEndDate + " 23:59:59");
        mSwipeRefreshLayout = xFindViewById(R.id.sr_other_record);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mTvAllPrice = xFindViewById(R.id.tv_all_price);
        mRvOtherRecord = xFindViewById(R.id.rv_other_record);
        mRvOtherRecord.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The list starts empty; a page-1 answer replaces the data through setNewData.
        mOtherRecordAdapter = new OtherRecordAdapter(new ArrayList<OtherSeqPageDTO>());
        // Load-more requests page i and then advances i. For example, after a refresh i is 2, so
        // the first scroll to the end asks for page 2 and leaves i at 3.
        mOtherRecordAdapter.setOnLoadMoreListener(() -> {
            if (mOtherRecordAdapter.isLoadMoreEnable()) {
                mGetOtherSeqPageForm.setPageNum(i++);
                mIOtherRecordPresenter.getRecordLiSt(mGetOtherSeqPageForm);
            }
        }, mRvOtherRecord);
        RecyclerItemDecoration decoration1 = new RecyclerItemDecoration(AppHolder.getApplicationContext(), 1);
        Drawable drawable = AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape);
        decoration1.setDrawable(drawable);
        mRvOtherRecord.addItemDecoration(decoration1);
        // Passing the list's parent gives the empty view proper layout parameters, while false
        // keeps it unattached so the adapter can hold it.
        View inflate = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_load_no_data, (ViewGroup) mRvOtherRecord.getParent(), false);
        mOtherRecordAdapter.setEmptyView(inflate);
        mRvOtherRecord.setAdapter(mOtherRecordAdapter);

        mFlPop = xFindViewById(R.id.fl_pop);
        mTvDay1 = xFindViewById(R.id.tv_day1);
        mTvDay2 = xFindViewById(R.id.tv_day2);
        mTvDay3 = xFindViewById(R.id.tv_day3);
        mTvDay4 = xFindViewById(R.id.tv_day4);
        mTvDay1.setSelected(true);
        mTvDay1.setOnClickListener(this);
        mTvDay2.setOnClickListener(this);
        mTvDay3.setOnClickListener(this);
        mTvDay4.setOnClickListener(this);
        xFindViewById(R.id.mine_other_record_back).setOnClickListener(this);
        xFindViewById(R.id.iv_pop).setOnClickListener(this);
        xFindViewById(R.id.tv_choose_save).setOnClickListener(this);
        xFindViewById(R.id.tv_choose_reset).setOnClickListener(this);
        xFindViewById(R.id.fl_choose_fragment).setOnClickListener(this);
        xFindViewById(R.id.ll_pop).setOnClickListener(this);
        xFindViewById(R.id.fl_choose).setOnClickListener(this);

        mOtherRecordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                goToDetail(mOtherRecordAdapter.getData().get(position).getSeqId());
            }
        });
        // The first load runs before initChooseView; its callbacks touch only the list, the swipe
        // layout and the total label, which all exist by now.
        onRefresh();
        // Any RefreshOtherListEvent reloads page 1 with whatever filters the form holds.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshOtherListEvent.class).subscribe(event -> onRefresh()));
        // The tag lists and adapters must exist before the three presenter calls below, since
        // their success callbacks append to those lists and notify those adapters.
        initChooseView();
        mIOtherRecordPresenter.getOtherList(new GetOtherInfoListForm());
        mIOtherRecordPresenter.getPayData();
        mIOtherRecordPresenter.getSaler();
    }

    @Override
    public void getRecordListSuccess(PageInfo<OtherSeqPageDTO> dto) {
        // A page-1 answer replaces the adapter data; later pages are appended further down.
        if (mGetOtherSeqPageForm.getPageNum() == 1) {
            mOtherRecordAdapter.setNewData(dto.getList());
        }
        // When the server reports no next page, load-more is switched off and a "no more data"
        // footer is shown; otherwise any such footer is removed and load-more is enabled for the
        // next scroll.
        if (!dto.isHasNextPage()) {
            mOtherRecordAdapter.setEnableLoadMore(false);
            TextView textView = new TextView(getActivity());
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, 10, 0, 10);
            textView.setText("没有更多数据~");
            mOtherRecordAdapter.setFooterView(textView);
        } else {
            mOtherRecordAdapter.removeAllFooterView();
            mOtherRecordAdapter.setEnableLoadMore(true);
        }
        // A page-1 answer ends the swipe spinner; a later page appends its items to the adapter's
        // own list and redraws.
        if (mGetOtherSeqPageForm.getPageNum() == 1) {
            mOtherRecordAdapter.loadMoreComplete();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            mOtherRecordAdapter.getData().addAll(dto.getList());
            mOtherRecordAdapter.notifyDataSetChanged();
            mOtherRecordAdapter.loadMoreComplete();
        }
    }

    @Override
    public void getRecordListFail() {
        mSwipeRefreshLayout.setRefreshing(false);
        // Only a failed load-more rolls i back. If page 3 fails, i went to 4 when page 3 was
        // requested and is set back to 3, so the retry asks for page 3 again. A failed page 1 only
        // stops the spinner.
        if (mGetOtherSeqPageForm.getPageNum() > 1) {
            i = mGetOtherSeqPageForm.getPageNum();
            mOtherRecordAdapter.loadMoreFail();
        }
    }

    @Override
    public void getSalerSuccess(PageInfo<SaleMemberListDTO> list) {
        // Appends to the list the customer tag adapter was built on, so notifyDataChanged shows
        // the new names; a second call would add them again.
        mSaleList.addAll(list.getList());
        mSalesAdapter.notifyDataChanged();

    }

    @Override
    public void getPaySuccess(List<SaleOrderShopPayDTO> shopPayDTOS) {
        // Same pattern as the customer group: append to the adapter's backing list, then redraw
        // the pay group.
        mPayList.addAll(shopPayDTOS);
        mPayAdapter.notifyDataChanged();
    }

    @Override
    public void getSumSuccess(OtherSeqSumDTO dto) {
        // Non-negative totals are red and negative ones green, so 0 shows in red. The amount gets
        // a ￥ prefix and uses the shared decimal format.
        mTvAllPrice.setTextColor(getActivity().getResources().getColor(dto.getTotalAmount() >= 0 ? R.color.red : R.color.green));
        mTvAllPrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(dto.getTotalAmount()));

    }

    @Override
    public void getOtherListSuccess(List<OtherInfoDTO> list) {
        // Splits the single list into two tag groups: otherType 1 goes to mZcList and any other
        // value to mSrList. Both adapters are notified even if one group received nothing.
        for (OtherInfoDTO dto : list) {
            if (dto.getOtherType() == 1) {
                mZcList.add(dto);
            } else {
                mSrList.add(dto);
            }
        }
        mZcAdapter.notifyDataChanged();
        mSrAdapter.notifyDataChanged();

    }

    @Override
    public void onRefresh() {
        // Resets paging so that page 1 is requested and i ends at 2, ready for the first
        // load-more.
        i = 1;
        mGetOtherSeqPageForm.setPageNum(i++);
        // The spinner is turned on here because this method is also called from code, not only
        // from a pull gesture.
        mSwipeRefreshLayout.setRefreshing(true);
        // Sum and list read the same form, so the total follows the same filters as the list.
        mIOtherRecordPresenter.getSum(mGetOtherSeqPageForm);
        mIOtherRecordPresenter.getRecordLiSt(mGetOtherSeqPageForm);
    }

    private void goToDetail(String id) {
        // Each tap adds a new detail fragment into fl_other_record inside this fragment, tagged
        // with its class name and not put on the back stack.
        Fragment fragment = new OtherPayDetailFragment();
        Bundle bundle = new Bundle();
        // The tapped record's seqId is handed over under the comm_data key.
        bundle.putString("comm_data", id);
        fragment.setArguments(bundle);
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fl_other_record, fragment, fragment.getClass().getSimpleName());
        fragmentTransaction.show(fragment);
        // commitAllowingStateLoss lets the transaction go through after the host's state has been
        // saved, instead of throwing.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Builds the filter panel: the two date fields, five tag groups each backed by its own list,
     * and one date picker shared by both fields.
     */
    private void initChooseView() {
        mTvStartDate = xFindViewById(R.id.tv_start_date);
        mTvEndDate = xFindViewById(R.id.tv_end_date);

        mTvStartDate.setText(mStartDate);
        mTvEndDate.setText(mEndDate);
        TagFlowLayout tvStatus = xFindViewById(R.id.tag_status);
        TagFlowLayout tvCustomer = xFindViewById(R.id.tag_customer);
        TagFlowLayout tagPay = xFindViewById(R.id.tag_pay);
        TagFlowLayout tagZc = xFindViewById(R.id.tag_zc);
        TagFlowLayout tagSr = xFindViewById(R.id.tag_sr);

        mTvStartDate.setOnClickListener(this);
        mTvEndDate.setOnClickListener(this);

        // The lists are created once and only appended to or flagged later, so each adapter built
        // on them sees later additions after notifyDataChanged.
        mList = new ArrayList<>();
        mSaleList = new ArrayList<>();
        mPayList = new ArrayList<>();
        mZcList = new ArrayList<>();
        mSrList = new ArrayList<>();

        // Labels with the seqStatus value each option sends: null for the first, 1 and 0 for the
        // others.
        OtherStausBean allBean = new OtherStausBean("全部", null, false);
        OtherStausBean unInValidBean = new OtherStausBean("未作废", 1, false);
        OtherStausBean invalidBean = new OtherStausBean("已作废", 0, false);

        mList.add(allBean);
        mList.add(unInValidBean);
        mList.add(invalidBean);

        // Status is single-choice. The layout allows one selection, and the click handler below
        // also clears every other option.
        tvStatus.setMaxSelectCount(1);
        mTagAdapterStatus = new TagAdapter<OtherStausBean>(mList) {
            @Override
            public View getView(FlowLayout parent, final int position, final OtherStausBean otherStausBean) {//填充item自定义布局数据
                View v = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_tag_item, parent, false);
                TextView textView = v.findViewById(R.id.order_goods_color_name);
                textView.setText(otherStausBean.getTxt());
                if (otherStausBean.isCheck()) {
                    textView.setSelected(true);
                } else {
                    textView.setSelected(false);
                }
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the tapped option and unchecks all the others, so tapping an
                        // option that is already checked leaves none checked; notifyDataChanged
                        // then redraws the group from the flags.
                        otherStausBean.setCheck(!otherStausBean.isCheck());
                        for (int i = 0; i < mList.size(); i++) {
                            if (position != i) {
                                mList.get(i).setCheck(false);
                            }
                        }
                        notifyDataChanged();
                    }
                });
                return v;
            }


        };

        // The other four groups are multi-choice: a tap flips only its own bean and updates only
        // that view, with no redraw of the group.
        mSalesAdapter = new TagAdapter<SaleMemberListDTO>(mSaleList) {
            @Override
            public View getView(FlowLayout parent, int i, SaleMemberListDTO otherStausBean) {//填充item自定义布局数据
                View v = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_tag_item, parent, false);
                final TextView tv = v.findViewById(R.id.order_goods_color_name);
                tv.setText(otherStausBean.getCustomerName());
                if (otherStausBean.isCheck()) {
                    tv.setSelected(true);
                } else {
                    tv.setSelected(false);
                }
                tv.setTag(otherStausBean);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object tag = v.getTag();
                        // The view carries its bean as a tag, and the handler acts only when that
                        // tag is the same object, compared by identity.
                        if (tag == otherStausBean) {
                            otherStausBean.setCheck(!otherStausBean.isCheck());
                            tv.setSelected(otherStausBean.isCheck());
                        }
                    }
                });
                return v;
            }
        };

        mPayAdapter = new TagAdapter<SaleOrderShopPayDTO>(mPayList) {
            @Override
            public View getView(FlowLayout parent, int i, SaleOrderShopPayDTO otherStausBean) {//填充item自定义布局数据
                View v = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_tag_item, parent, false);
                final TextView tv = v.findViewById(R.id.order_goods_color_name);
                tv.setText(otherStausBean.getPayName());
                if (otherStausBean.isCheck()) {
                    tv.setSelected(true);
                } else {
                    tv.setSelected(false);
                }
                tv.setTag(otherStausBean);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object tag = v.getTag();
                        if (tag == otherStausBean) {
                            otherStausBean.setCheck(!otherStausBean.isCheck());
                            tv.setSelected(otherStausBean.isCheck());
                        }
                    }
                });
                return v;
            }
        };

        // Zc and Sr tags both show OtherInfoDTO names; their checked ids are merged into one list
        // in getRefreshData.
        mZcAdapter = new TagAdapter<OtherInfoDTO>(mZcList) {
            @Override
            public View getView(FlowLayout parent, int i, OtherInfoDTO otherStausBean) {//填充item自定义布局数据
                View v = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_tag_item, parent, false);
                final TextView tv = v.findViewById(R.id.order_goods_color_name);
                tv.setText(otherStausBean.getOtherName());
                if (otherStausBean.isCheck()) {
                    tv.setSelected(true);
                } else {
                    tv.setSelected(false);
                }
                tv.setTag(otherStausBean);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object tag = v.getTag();
                        if (tag == otherStausBean) {
                            otherStausBean.setCheck(!otherStausBean.isCheck());
                            tv.setSelected(otherStausBean.isCheck());
                        }
                    }
                });
                return v;
            }
        };

        mSrAdapter = new TagAdapter<OtherInfoDTO>(mSrList) {
            @Override
            public View getView(FlowLayout parent, int i, OtherInfoDTO otherStausBean) {//填充item自定义布局数据
                View v = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_tag_item, parent, false);
                final TextView tv = v.findViewById(R.id.order_goods_color_name);
                tv.setText(otherStausBean.getOtherName());
                if (otherStausBean.isCheck()) {
                    tv.setSelected(true);
                } else {
                    tv.setSelected(false);
                }
                tv.setTag(otherStausBean);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object tag = v.getTag();
                        if (tag == otherStausBean) {
                            otherStausBean.setCheck(!otherStausBean.isCheck());
                            tv.setSelected(otherStausBean.isCheck());
                        }
                    }
                });
                return v;
            }
        };

        tvStatus.setAdapter(mTagAdapterStatus);
        tvCustomer.setAdapter(mSalesAdapter);
        tagPay.setAdapter(mPayAdapter);
        tagZc.setAdapter(mZcAdapter);
        tagSr.setAdapter(mSrAdapter);

        // One picker serves both dates; isStart, set by the field click, decides which field
        // receives the chosen day.
        timePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Any day after the current moment is refused and the picker stays open so another
                // day can be picked.
                if (date.after(new Date())) {
                    ToastUtils.showShort("所选日期不能超过今天");
                    return;
                }
                if (isStart) {
                    if (StringUtil.isNotEmpty(mTvEndDate.getText().toString())) {
                        // A start day that isDateOneBigger reports as after the end field's day is
                        // refused; the check is skipped while the end field is empty.
                        if (DateUtil.isDateOneBigger(DateUtil.formatDate(date, "yyyy-MM-dd"), mTvEndDate.getText().toString(), "yyyy-MM-dd")) {
                            ToastUtils.showShort("开始日期不能大于结束日期");
                            return;

                        }


                    }
                    // Only the text field changes here; the request form takes the new day when
                    // the panel is saved.
                    mTvStartDate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                } else {
                    if (StringUtil.isNotEmpty(mTvStartDate.getText().toString())) {
                        // Mirror of the start check: an end day that the start field's day is
                        // reported as bigger than is refused.
                        if (DateUtil.isDateOneBigger(mTvStartDate.getText().toString(), DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd")) {
                            ToastUtils.showShort("结束日期不能小于开始日期");
                            return;
                        }
                    }
                    mTvEndDate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                }
                // The picker closes only after a day has been accepted.
                timePickerView.dismiss();
            }
        });
    }


    @Override
    public void onClick(View view) {
        // This first switch runs before the fast-double-click check, so opening the panel and the
        // day tabs react even to clicks that the check drops. Clicks that pass the check reach the
        // matching case again in the second switch.
        switch (view.getId()) {

            case R.id.fl_choose:
                mFlPop.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_day1:
                setSelect(0);
                break;
            case R.id.tv_day2:
                setSelect(1);
                break;
            case R.id.tv_day3:
                setSelect(2);
                break;
            case R.id.tv_day4:
                setSelect(3);
                break;

        }
        // Everything below is skipped for clicks that Tools.isFastDoubleClick treats as too quick.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.mine_other_record_back:
                onBackPressed();
                break;
            case R.id.fl_choose:
                mFlPop.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_day1:
                setSelect(0);
                break;
            case R.id.tv_day2:
                setSelect(1);
                break;
            case R.id.tv_day3:
                setSelect(2);
                break;
            case R.id.tv_day4:
                setSelect(3);
                break;
            case R.id.iv_pop:
                mFlPop.setVisibility(View.GONE);
                break;
            case R.id.tv_choose_save:
                // Save closes the panel, copies its choices into the request form and reloads.
                mFlPop.setVisibility(View.GONE);
                getRefreshData();
                break;
            case R.id.tv_choose_reset:
                // Reset changes only the panel; the form and the list keep the old filters until
                // save is pressed.
                resetData();
                break;
            case R.id.fl_choose_fragment:
                mFlPop.setVisibility(View.GONE);
                break;
            // Opens the picker on the day already in the start field, or on today if the field is
            // empty.
            case R.id.tv_start_date:

                isStart = true;
                if (StringUtil.isNotEmpty(mTvStartDate.getText().toString())) {
                    String startTime = mTvStartDate.getText().toString();
                    timePickerView.setTime(DateUtil.parseDate(startTime));

                } else {
                    timePickerView.setTime(new Date());

                }
                timePickerView.show();
                break;
            case R.id.tv_end_date:
                isStart = false;
                if (StringUtil.isNotEmpty(mTvEndDate.getText().toString())) {
                    String endTime = mTvEndDate.getText().toString();
                    timePickerView.setTime(DateUtil.parseDate(endTime));
                } else {
                    timePickerView.setTime(new Date());

                }
                timePickerView.show();
                break;
        }
    }

    private void resetData() {
        // Sets both dates back to today and clears every check flag in all five groups, redrawing
        // each group that has entries.
        String today = DateUtil.formatDate(new Date());
        mStartDate = today;
        mEndDate = today;
        mTvStartDate.setText(mStartDate);
        mTvEndDate.setText(mEndDate);
        if (mPayList != null && mPayList.size() > 0) {
            for (SaleOrderShopPayDTO dto : mPayList) {
                dto.setCheck(false);
            }
            mPayAdapter.notifyDataChanged();
        }
        if (mSaleList != null && mSaleList.size() > 0) {
            for (SaleMemberListDTO dto : mSaleList) {
                dto.setCheck(false);
            }
            mSalesAdapter.notifyDataChanged();
        }
        if (mList != null && mList.size() > 0) {
            for (OtherStausBean dto : mList) {
                dto.setCheck(false);
            }
            mTagAdapterStatus.notifyDataChanged();
        }

        if (mZcList != null && mZcList.size() > 0) {
            for (OtherInfoDTO dto : mZcList) {
                dto.setCheck(false);
            }
            mZcAdapter.notifyDataChanged();
        }

        if (mSrList != null && mSrList.size() > 0) {
            for (OtherInfoDTO dto : mSrList) {
                dto.setCheck(false);
            }
            mSrAdapter.notifyDataChanged();
        }


    }

    private void getRefreshData() {
        // An empty date field clears that bound by sending an empty string; otherwise the day is
        // stretched over the whole day with 00:00:00 and 23:59:59.
        if (StringUtil.isNotEmpty(mTvStartDate.getText().toString())) {
            mGetOtherSeqPageForm.setBegDate(mTvStartDate.getText().toString() + " 00:00:00");
        } else {
            mGetOtherSeqPageForm.setBegDate("");
        }
        if (StringUtil.isNotEmpty(mTvEndDate.getText().toString())) {
            mGetOtherSeqPageForm.setEndDate(mTvEndDate.getText().toString() + " 23:59:59");
        } else {
            mGetOtherSeqPageForm.setEndDate("");
        }
        // The pay and customer id lists are replaced only when their tag lists have entries; with
        // no entries the form keeps whatever it held before.
        if (mPayList != null && mPayList.size() > 0) {
            List<String> payList = new ArrayList<>();
            for (SaleOrderShopPayDTO dto : mPayList) {
                if (dto.isCheck()) {
                    payList.add(dto.getShopPayId());
                }
            }
            mGetOtherSeqPageForm.setShopPayIdList(payList);
        }
        // Matches the saved range to a day tab so the highlight agrees with it: today to today
        // lights tab 1, yesterday to yesterday tab 2, six days ago to today tab 3, 29 days ago to
        // today tab 4, and anything else lights none. The negative codes only move the highlight;
        // the reload comes from onRefresh at the end.
        if (StringUtil.isNotEmpty(mTvStartDate.getText().toString()) && StringUtil.isNotEmpty(mTvEndDate.getText().toString())) {
            String today = DateUtil.formatDate(new Date());
            // These are compared with the field text as strings, so the match depends on DateUtil
            // producing the same text format as the date fields.
            String lastDay = DateUtil.getDay(-1);
            String lastWeek = DateUtil.getDay(-6);
            String lastMonth = DateUtil.getDay(-29);
            String startTime = mTvStartDate.getText().toString();
            String endTime = mTvEndDate.getText().toString();
            if (today.equals(startTime) && today.equals(endTime)) {
                setSelect(-2);
            } else if (lastDay.equals(startTime) && lastDay.equals(endTime)) {
                setSelect(-3);
            } else if (lastWeek.equals(startTime) && today.equals(endTime)) {
                setSelect(-4);
            } else if (lastMonth.equals(startTime) && today.equals(endTime)) {
                setSelect(-5);

            } else {
                setSelect(-1);
            }

        } else {
            setSelect(-1);
        }
        if (mSaleList != null && mSaleList.size() > 0) {
            List<String> saleList = new ArrayList<>();
            for (SaleMemberListDTO dto : mSaleList) {
                if (dto.isCheck()) {
                    saleList.add(dto.getCustomerId());
                }
            }
            mGetOtherSeqPageForm.setCustomerIdList(saleList);
        }
        // Checked ids from both OtherInfoDTO groups go into one list, Sr group first. It is always
        // set, so an empty list replaces any earlier one.
        List<String> otherList = new ArrayList<>();
        if (mSrList != null && mSrList.size() > 0) {
            for (OtherInfoDTO dto : mSrList) {
                if (dto.isCheck()) {
                    otherList.add(dto.getOtherId());
                }
            }
        }
        if (mZcList != null && mZcList.size() > 0) {
            for (OtherInfoDTO dto : mZcList) {
                if (dto.isCheck()) {
                    otherList.add(dto.getOtherId());
                }
            }
        }
        mGetOtherSeqPageForm.setOtherIdList(otherList);

        // Uses the first checked status. Both the option with a null status and having nothing
        // checked send a null seqStatus.
        if (mList != null && mList.size() > 0) {
            boolean isCheck = false;
            for (OtherStausBean dto : mList) {
                if (dto.isCheck()) {
                    isCheck = true;
                    if (dto.getStatus() == null) {
                        mGetOtherSeqPageForm.setSeqStatus(null);
                    } else {
                        mGetOtherSeqPageForm.setSeqStatus(dto.getStatus());
                    }
                    break;
                }
            }
            if (!isCheck) {
                mGetOtherSeqPageForm.setSeqStatus(null);
            }
        }
        // Reloads page 1 and the sum with the updated form.
        onRefresh();
    }

    @Override
    public boolean onBackPressed() {
        // Back first closes an open date picker, then the panel, and passes to the base handling
        // only when the panel is hidden.
        if (mFlPop.getVisibility() == View.VISIBLE) {
            if (timePickerView != null && timePickerView.isShowing()) {
                timePickerView.dismiss();
                return true;
            }
            mFlPop.setVisibility(View.GONE);
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * Codes 0 to 3 apply a preset and reload: today, yesterday, the seven days ending today (-6 to
     * 0) and the thirty days ending today (-29 to 0). Code -1 clears every tab, and -2 to -5 light
     * tabs 1 to 4 without touching dates or reloading.
     */
    private void setSelect(int i) {
        switch (i) {
            case 0:
                mTvDay1.setSelected(true);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                // Presets write straight into the form and both fields, so a tab click reloads at
                // once, with the other filters as last saved.
                mStartDate = DateUtil.formatDate(new Date());
                mEndDate = DateUtil.formatDate(new Date());
                mGetOtherSeqPageForm.setBegDate(mStartDate + " 00:00:00");
                mGetOtherSeqPageForm.setEndDate(mEndDate + " 23:59:59");
                mTvStartDate.setText(mStartDate);
                mTvEndDate.setText(mEndDate);
                onRefresh();
                break;
            case 1:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(true);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                mStartDate = DateUtil.getDay(-1);
                mEndDate = mStartDate;
                mGetOtherSeqPageForm.setBegDate(mStartDate + " 00:00:00");
                mGetOtherSeqPageForm.setEndDate(mEndDate + " 23:59:59");
                mTvStartDate.setText(mStartDate);
                mTvEndDate.setText(mEndDate);
                onRefresh();
                break;
            case 2:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(true);
                mTvDay4.setSelected(false);
                mStartDate = DateUtil.getDay(-6);
                mEndDate = DateUtil.formatDate(new Date());
                mGetOtherSeqPageForm.setBegDate(mStartDate + " 00:00:00");
                mGetOtherSeqPageForm.setEndDate(mEndDate + " 23:59:59");
                mTvStartDate.setText(mStartDate);
                mTvEndDate.setText(mEndDate);
                onRefresh();
                break;
            case 3:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(true);
                mStartDate = DateUtil.getDay(-29);
                mEndDate = DateUtil.formatDate(new Date());
                mGetOtherSeqPageForm.setBegDate(mStartDate + " 00:00:00");
                mGetOtherSeqPageForm.setEndDate(mEndDate + " 23:59:59");
                mTvStartDate.setText(mStartDate);
                mTvEndDate.setText(mEndDate);
                onRefresh();
                break;
            case -1:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                break;
            case -2:
                mTvDay1.setSelected(true);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);
                break;
            case -3:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(true);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(false);

                break;
            case -4:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(true);
                mTvDay4.setSelected(false);

                break;
            case -5:
                mTvDay1.setSelected(false);
                mTvDay2.setSelected(false);
                mTvDay3.setSelected(false);
                mTvDay4.setSelected(true);

                break;

        }
    }
}

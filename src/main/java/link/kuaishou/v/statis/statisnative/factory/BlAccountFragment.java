/*
 * Shows a paged ledger of stock movements for one fabric, under a summary header with its image,
 * name, quantity and cost. One CutStockSeqForm holds the whole filter (fabric id, process, item
 * name, date range, colour, size and page) and is read by every request. The presenter is built
 * with this fragment as its view and replies through the IStockAccountView callbacks. onRefresh
 * asks for the summary and page 1 together, and the adapter's load-more listener asks for later
 * pages using pageNum. Date, colour and size changes arrive as event-bus events, update the form
 * and call onRefresh.
 */
package link.kuaishou.v.statis.statisnative.factory;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.adapter.BlAccountAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.KsNewDateEvent;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.SelectColorSizeEvent;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.statis.factory.ClothStockSeqPageDTO;
import link.kuaishou.m.statis.factory.ClothStockSeqSumDTO;
import link.kuaishou.m.statis.factory.CutStockSeqForm;
import link.kuaishou.other.RecyclerItemDecoration;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.p.statis.factory.BlAccountPresenter;
import link.kuaishou.p.statis.factory.IBlAccountInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;

/**
 * 布料库存流水<br/>
 */
public class BlAccountFragment extends BaseFragment implements IBlAccountInterface.IStockAccountView, View.OnClickListener ,SwipeRefreshLayout.OnRefreshListener {

    private View mLlColorSize;
    private BlAccountAdapter mDefectManagerAdapter;
    private IBlAccountInterface.IStockAccountPresenter mIDefectAccountPresenter;
    private RecyclerView rvList;
    private TimePickerView timePickerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Page the next load-more will request. onRefresh sets it to 2 after asking for page 1, and a
     * failed later page sets it back to the page that failed.
     */
    private int pageNum = 1;
    /**
     * The one query form shared by the summary, page and picker requests. Its page number tells
     * the success and failure callbacks whether a reply replaces the list or extends it.
     */
    private CutStockSeqForm mDefectiveClothingSeqForm;
    private TextView tvStartDate;
    private TextView tvEndDate;
    /**
     * Chooses which end of the range a time-picker selection sets: true sets the start date, false
     * sets the end date.
     */
    private boolean isStart;
    private TextView mTvTitle;
    private TextView mTvChooseColor;
    private TextView mTvLabel1;
    private TextView mTvLabel2;
    private TextView mTvLabel3;
    private TextView mTvLabel4;
    private TextView mTvNum1;
    private TextView mTvNum2;
    private View mLlStockInfo;
    private ImageView mIv_clothing_img;
    private TextView mTvClothingNoName;
    private TextView mTvStockNum;
    private TextView mTvStockAccount;
    private TextView mTvSku;
    private TextView mTvChooseSize;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout params from the XML are not
        // applied.
        return inflater.inflate(R.layout.defect_account_fragment, null);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initView, because initView ends with onRefresh, which
        // calls it.
        mIDefectAccountPresenter = new BlAccountPresenter(this);
        initView();
    }

    private void initView() {
        mDefectiveClothingSeqForm = new CutStockSeqForm();
        // The form starts at page 1 with 15 rows per page.
        mDefectiveClothingSeqForm.setPageNum(pageNum);
        mDefectiveClothingSeqForm.setPageSize(15);
        mLlColorSize = xFindViewById(R.id.ll_color_size);
        mLlStockInfo = xFindViewById(R.id.ll_stock_info);
        mTvLabel1 = xFindViewById(R.id.tv_label1);
        mTvLabel2 = xFindViewById(R.id.tv_label2);
        mTvLabel3 = xFindViewById(R.id.tv_label3);
        mTvLabel4 = xFindViewById(R.id.tv_label4);
        mTvNum1 = xFindViewById(R.id.tv_num1);
        mTvNum2 = xFindViewById(R.id.tv_num2);
        mTvSku = xFindViewById(R.id.tv_sku_name);

        Bundle bundle = getArguments();
        // Without arguments the form gets no fabric id, process or date range. The date labels set
        // below still show the range from getLast3MonthDay to today.
        if (getArguments() != null) {
            mDefectiveClothingSeqForm.setClothId(bundle.getString("comm_data", ""));
            // Times of day are appended so that both end days are included: the start becomes
            // "yyyy-MM-dd 00:00:00" and the end becomes "yyyy-MM-dd 23:59:59".
            mDefectiveClothingSeqForm.setBegDate(DateUtil.getLast3MonthDay() + " 00:00:00");
            mDefectiveClothingSeqForm.setEndDate(DateUtil.formatDate(new Date(), "yyyy-MM-dd") + " 23:59:59");
            mDefectiveClothingSeqForm.setProcessId(bundle.getString("process_id", ""));
            mDefectiveClothingSeqForm.setItemName(bundle.getString("comm_data_2", ""));
        }
        mTvTitle = xFindViewById(R.id.tv_title);
        mTvTitle.setText("布料库存流水");
        // The colour and size row is hidden, but its two pickers are still wired below.
        mLlColorSize.setVisibility(View.GONE);
        tvStartDate = xFindViewById(R.id.tv_start_date);
        tvEndDate = xFindViewById(R.id.tv_end_date);
        tvStartDate.setText(DateUtil.getLast3MonthDay());
        tvEndDate.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        mIv_clothing_img = xFindViewById(R.id.iv_clothing_img);
        mTvClothingNoName = xFindViewById(R.id.tv_clothing_no_name);
        mTvStockNum = xFindViewById(R.id.tv_stock_num);
        mTvStockAccount = xFindViewById(R.id.tv_stock_account);
        swipeRefreshLayout = xFindViewById(R.id.goods_list_swiperefreshlayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        rvList = xFindViewById(R.id.customer_list_recyclerView);
        // The application context is used for the layout manager and the divider, so they hold no
        // reference to the activity.
        rvList.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        RecyclerItemDecoration rvDecoration = new RecyclerItemDecoration(AppHolder.getApplicationContext(), LinearLayout.VERTICAL);
        rvDecoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape));
        rvList.addItemDecoration(rvDecoration);

        mDefectManagerAdapter = new BlAccountAdapter(new ArrayList<ClothStockSeqPageDTO>(), true, true, false);
        // Post-increment sends the current pageNum and then advances it. After a refresh pageNum
        // is 2, so the first load-more asks for page 2 and leaves pageNum at 3.
        mDefectManagerAdapter.setOnLoadMoreListener(() -> {
            if (mDefectManagerAdapter.isLoadMoreEnable()) {
                mDefectiveClothingSeqForm.setPageNum(pageNum++);
                mIDefectAccountPresenter.getclothingstockseqpage(mDefectiveClothingSeqForm);
            }
        }, rvList);

        // Inflated with the list's parent only to get layout params; false keeps it unattached,
        // because the adapter places it.
        View noDataView = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_load_no_data, (ViewGroup) rvList.getParent(), false);
        mDefectManagerAdapter.setEmptyView(noDataView);

        rvList.setAdapter(mDefectManagerAdapter);
        mDefectManagerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        timePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Future dates are rejected, and the picker stays open.
                if (date.after(new Date())) {
                    ToastUtils.showShort("所选日期不能超过今天");
                    return;
                }
                if (isStart) {
                    // Dates are compared as yyyy-MM-dd strings against the other label. A start
                    // later than the current end is refused.
                    if (DateUtil.isDateOneBigger(DateUtil.formatDate(date, "yyyy-MM-dd"), tvEndDate.getText().toString(), "yyyy-MM-dd")) {
                        ToastUtils.showShort("开始日期不能大于结束日期");
                        return;
                    }
                    tvStartDate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                    mDefectiveClothingSeqForm.setBegDate(tvStartDate.getText().toString() + " 00:00:00");
                } else {
                    // An end earlier than the current start is refused the same way.
                    if (DateUtil.isDateOneBigger(tvStartDate.getText().toString(), DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd")) {
                        ToastUtils.showShort("结束日期不能小于开始日期");
                        return;
                    }
                    tvEndDate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                    mDefectiveClothingSeqForm.setEndDate(tvEndDate.getText().toString() + " 23:59:59");
                }
                // The picker closes only after a valid date, then the list reloads from page 1
                // with the new range.
                timePickerView.dismiss();
                onRefresh();
            }
        });

        mTvChooseColor = xFindViewById(R.id.tv_choose_color);
        mTvChooseSize = xFindViewById(R.id.tv_choose_size);
        mTvChooseColor.setOnClickListener(this);
        mTvChooseSize.setOnClickListener(this);

        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);
        xFindViewById(R.id.rl_start_date).setOnClickListener(this);
        xFindViewById(R.id.rl_end_date).setOnClickListener(this);
        mIv_clothing_img.setOnClickListener(this);

        // Any RefreshOrderFragmentEvent reloads the summary and page 1.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshOrderFragmentEvent.class).subscribe(refreshOrderFragmentEvent -> {
            onRefresh();
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(SelectColorSizeEvent.class).subscribe(selectColorSizeEvent -> {
            // only react to selections started from this screen
            if (selectColorSizeEvent.getFromView() != 34) {
                return;
            }
            // Type 1 sets the colour and type 2 the size, matching the type jumpToSelectColor
            // sends. An empty name clears that filter and restores the placeholder label. Any
            // other type changes nothing but still reloads.
            if (selectColorSizeEvent.getType() == 1) {
                if (StringUtil.isNotEmpty(selectColorSizeEvent.getColorName())) {
                    mTvChooseColor.setText(selectColorSizeEvent.getColorName());
                    mDefectiveClothingSeqForm.setColorId(selectColorSizeEvent.getColorId());
                } else {
                    mTvChooseColor.setText("选颜色");
                    mDefectiveClothingSeqForm.setColorId("");
                }

            } else if (selectColorSizeEvent.getType() == 2) {
                if (StringUtil.isNotEmpty(selectColorSizeEvent.getSizeName())) {
                    mTvChooseSize.setText(selectColorSizeEvent.getSizeName());
                    mDefectiveClothingSeqForm.setSizeId(selectColorSizeEvent.getSizeId());
                } else {
                    mTvChooseSize.setText("选尺码");
                    mDefectiveClothingSeqForm.setSizeId("");
                }
            }
            onRefresh();
        }));
        // Replaces both dates and labels from the event without the checks the time picker
        // applies, then reloads from page 1.
        mMainSubscription.add(AppHolder.getEventBus().ofType(KsNewDateEvent.class).subscribe(ksNewDateEvent -> {
            mDefectiveClothingSeqForm.setBegDate(ksNewDateEvent.getStartDate()+" 00:00:00");
            mDefectiveClothingSeqForm.setEndDate(ksNewDateEvent.getEndDate()+" 23:59:59");
            tvStartDate.setText(ksNewDateEvent.getStartDate());
            tvEndDate.setText(ksNewDateEvent.getEndDate());
            onRefresh();
        }));
        // First load of the summary and page 1.
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        // A click that follows another too quickly is ignored, so one tap cannot post two
        // requests.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_clothing_img:
                // Asks for the fabric's image list. The reply arrives in getImgeListSuccess, which
                // opens the preview.
                getImageClothing(mDefectiveClothingSeqForm.getClothId());
                break;

            case R.id.mine_customer_manage_back:
                onBackPressed();
                break;

            case R.id.rl_start_date:

                // Both date rows post the same request to the event bus: a MineItemTest with the
                // current labels as start_time and end_time and the comm_data flag set to true.
                MineItemTest datePickerDTO = new MineItemTest();
                Bundle datePickerBundle = new Bundle();
                datePickerBundle.putString("start_time", ((TextView) tvStartDate).getText().toString());
                datePickerBundle.putString("end_time", ((TextView) tvEndDate).getText().toString());
                datePickerBundle.putBoolean("comm_data", true);

                datePickerDTO.setBundle(datePickerBundle);
                datePickerDTO.setName("日期范围选择");
                AppHolder.getEventBus().onNext(datePickerDTO);
                break;
            case R.id.rl_end_date:
                MineItemTest datePickerDTO1 = new MineItemTest();
                Bundle datePickerBundle1 = new Bundle();
                datePickerBundle1.putString("start_time", ((TextView) tvStartDate).getText().toString());
                datePickerBundle1.putString("end_time", ((TextView) tvEndDate).getText().toString());
                datePickerBundle1.putBoolean("comm_data", true);
                datePickerDTO1.setBundle(datePickerBundle1);
                datePickerDTO1.setName("日期范围选择");
                AppHolder.getEventBus().onNext(datePickerDTO1);
                break;
            case R.id.tv_choose_color:
                jumpToSelectColor(1);
                break;
            case R.id.tv_choose_size:
                jumpToSelectColor(2);
                break;

        }
    }

    /**
     * Posts a picker request on the event bus. It carries the currently selected colour or size
     * id, the form's clothing id, the type in comm_data_2 and the tag 34 in from_view; the
     * SelectColorSizeEvent handler checks that same tag before it acts.
     */
    private void jumpToSelectColor(int type) {
        MineItemTest datePickerDTO = new MineItemTest();
        datePickerDTO.setName("颜色选择");
        Bundle bundle = new Bundle();
        if (type == 1) {
            bundle.putString("comm_data", mDefectiveClothingSeqForm.getColorId());
        } else if (type == 2) {
            bundle.putString("comm_data", mDefectiveClothingSeqForm.getSizeId());
        }
        bundle.putString("comm_id", mDefectiveClothingSeqForm.getClothingId());
        bundle.putInt("comm_data_2", type);
        bundle.putInt("from_view", 34);
        datePickerDTO.setBundle(bundle);
        AppHolder.getEventBus().onNext(datePickerDTO);
    }

    @Override
    public void onRefresh() {
        // page 1 is requested now, so the next load-more asks for page 2
        pageNum = 2;
        // The form is reset to page 1 before both requests, so each sees page 1 and the page reply
        // takes the replace path.
        mDefectiveClothingSeqForm.setPageNum(1);
        swipeRefreshLayout.setRefreshing(true);
        // The summary and the page use the same form object, so they share the same filters. Their
        // replies arrive in separate callbacks.
        mIDefectAccountPresenter.getclothingstockseqsum(mDefectiveClothingSeqForm);
        mIDefectAccountPresenter.getclothingstockseqpage(mDefectiveClothingSeqForm);
    }

    @Override
    public void getclothingstockseqpageSuccess(PageInfo<ClothStockSeqPageDTO> data) {
        // Page 1 replaces the whole list. Later pages are appended further down.
        if (mDefectiveClothingSeqForm.getPageNum() == 1) {
            mDefectManagerAdapter.setNewData(data.getList());
        }
        // Load-more stays enabled only while the server reports another page.
        if (!data.isHasNextPage()) {
            mDefectManagerAdapter.setEnableLoadMore(false);
        } else {
            mDefectManagerAdapter.setEnableLoadMore(true);
        }
        // A page-1 reply also ends the swipe indicator. A later page adds its rows to the
        // adapter's data and redraws the whole list.
        if (mDefectiveClothingSeqForm.getPageNum() == 1) {
            mDefectManagerAdapter.loadMoreComplete();
            swipeRefreshLayout.setRefreshing(false);
        } else {
            mDefectManagerAdapter.getData().addAll(data.getList());
            mDefectManagerAdapter.notifyDataSetChanged();
            mDefectManagerAdapter.loadMoreComplete();
        }
    }

    @Override
    public void getStockFail(String msg) {
        // The refresh indicator is cleared, and a failed later page marks the load-more footer as
        // failed so it can be retried. The rows already shown stay as they are.
        swipeRefreshLayout.setRefreshing(false);
        if (mDefectiveClothingSeqForm.getPageNum() != 1) {
            // Restoring pageNum from the form makes the retry ask for the same page. For example,
            // when page 3 fails, pageNum has already moved to 4; it goes back to 3, so the retry
            // requests page 3 again.
            pageNum = mDefectiveClothingSeqForm.getPageNum();
            mDefectManagerAdapter.loadMoreFail();
        }
    }

    @Override
    public void getclothingstockseqsumSuccess(ClothStockSeqSumDTO defectiveClothingSeqSumDTO) {
        // The header is filled from the summary. Quantity is formatted with getPointStrThree and
        // amount with getPriceDeformatForW.
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), defectiveClothingSeqSumDTO.getImageUrl(), mIv_clothing_img);
        mTvClothingNoName.setText(defectiveClothingSeqSumDTO.getClothName());
        mTvStockNum.setText(Tools.getPointStrThree(defectiveClothingSeqSumDTO.getQty()));
        mTvStockAccount.setText(Tools.getPriceDeformatForW(defectiveClothingSeqSumDTO.getAmount()));
        // The listener is set again on each summary, so the dialog shows the latest amount. There
        // it is formatted with getPriceDeformat instead of the header's getPriceDeformatForW.
        mTvStockAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg = "库存成本：" + Tools.getPriceDeformat(defectiveClothingSeqSumDTO.getAmount());
                DialogUtil.getCenterMessageDialog(getActivity(), "提示", msg, Gravity.NO_GRAVITY, "", "确定", new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickCancel() {

                    }

                    @Override
                    public void onClickSure() {

                    }
                });
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // An open time picker is dismissed first. Whether the back press is consumed is then left
        // to BaseFragment.
        if (timePickerView != null && timePickerView.isShowing()) {
            timePickerView.dismiss();
        }
        return super.onBackPressed();
    }

    @Override
    public void getImgeListSuccess(List<ImageUrlDto> list) {
        // A null or empty list opens no preview. Otherwise each item's URL is collected in order
        // and passed to the preview activity.
        if (list != null && list.size() > 0) {
            ArrayList<String> imgePreList = new ArrayList<>();
            for (ImageUrlDto imageUrlDto : list) {
                imgePreList.add(imageUrlDto.getImageUrl());
            }
            KsImagePreActivity.ImagePre(getActivity(), imgePreList);

        }
    }

    @Override
    public void getImageClothing(String clothingId) {
        // Requests images for clothing type 2 using the given id, which is the form's cloth id
        // when called from the image tap. The result is delivered to getImgeListSuccess.
        mIDefectAccountPresenter.getImgList(ClothingIdForm.create()
                .setClothingType(2)
                .setClothId(clothingId));
    }
}

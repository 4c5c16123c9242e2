/*
 * Shows one stock-check document: it reads a check id from the arguments, asks
 * CheckDetailPresenter for the detail, and on success fills the header fields and a goods list.
 * The loaded rows are split into all, surplus and shortage lists, which three segment tabs swap
 * into the adapter's list. A top-right menu offers copying the check or printing barcodes, both
 * posted as MineItemTest events on the app event bus. A cancel button confirms with the user, asks
 * the presenter to revoke the document, and then reloads the detail. Image lookups for a clothing
 * id go through the presenter and open an image preview.
 */
package link.kuaishou.v.documents.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.adapter.CheckDetailAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.saleorder.CancelForm;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.StockCheckShowDetailDTO;
import link.kuaishou.m.saleorder.StockCheckSingleDTO;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.p.documents.CheckDetailPresenter;
import link.kuaishou.p.documents.ICheckDetailInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.order.MoreTextPop;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.segtab.OnTabSelectListener;
import link.libcore.view.customview.segtab.SegmentTabLayout;

public class CheckDetailFragment extends BaseFragment implements ICheckDetailInterface.ICheckDetailView, View.OnClickListener {

    private ICheckDetailInterface.ICheckDetailPresenter mICheckDetailPresenter;
    private RecyclerView mRecyclerView;
    private CheckDetailAdapter mCheckDetailAdapter;
    /**
     * The list the adapter was built with; it is refilled in place for each tab and after each
     * load, never reassigned.
     */
    private List<StockCheckShowDetailDTO> mDataList;
    private TextView mIvCgMenu;
    private MoreTextPop mCommPopBlue;
    private TextView mTvCheckNo;
    private TextView mTvCheckDate;
    private TextView mTvCheckDept;
    private TextView mTvCheckCus;
    private TextView mTvCheckKNum;
    private TextView mTvCheckRemark;
    private TextView mTvCheckNum;
    private TextView mTvCancel;
    private TextView mTvCancelTime;
    private String mCheckId;
    /**
     * Null until the first successful load; the menu refuses to open while it is null.
     */
    private StockCheckSingleDTO mSingleDTO;
    private ImageView mIvCancel;
    /**
     * Kept so that a successful cancel can reload the same check.
     */
    private OrderIdForm mOrderIdForm;
    private View mLlCancel;
    /**
     * The loaded detail serialized by JsonUtil, handed over as copy_data when copying the check.
     */
    private String mJsonData;
    /**
     * Every row of the loaded check; mYList holds rows whose counted quantity exceeds stock,
     * mKList rows where it falls short.
     */
    private List<StockCheckShowDetailDTO> mAllList;
    private List<StockCheckShowDetailDTO> mYList;
    private List<StockCheckShowDetailDTO> mKList;
    private View mLlCancelBtn;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.check_detail_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mICheckDetailPresenter = new CheckDetailPresenter(this);
        initView();
    }

    private void initView() {
        SegmentTabLayout mTabLayout = xFindViewById(R.id.comm_seg_tl);
        // Tab order matters: positions 0, 1 and 2 in the select listener map to these labels (all,
        // surplus, shortage).
        String[] years = new String[]

                {"全部", "盘盈", "盘亏"};
        mTabLayout.setTabData(years);
        // Empty lists, so a tab click before the first load simply shows nothing.
        mDataList = new ArrayList<>();
        mAllList = new ArrayList<>();
        mYList = new ArrayList<>();
        mKList = new ArrayList<>();
        mTvCheckNo = xFindViewById(R.id.tv_check_no);
        mTvCheckDate = xFindViewById(R.id.tv_check_date);
        mTvCheckDept = xFindViewById(R.id.tv_check_dept);
        mTvCheckCus = xFindViewById(R.id.tv_check_cus);
        mTvCheckKNum = xFindViewById(R.id.tv_check_k_num);
        mTvCheckRemark = xFindViewById(R.id.tv_check_remark);
        mTvCheckNum = xFindViewById(R.id.tv_check_num);
        mTvCancel = xFindViewById(R.id.tv_cancel_name);
        mTvCancelTime = xFindViewById(R.id.tv_cancel_time);
        mIvCancel = xFindViewById(R.id.iv_cancel);
        mLlCancel = xFindViewById(R.id.ll_cancel);
        mLlCancelBtn = xFindViewById(R.id.ll_cancel_btn);
        mRecyclerView = xFindViewById(R.id.rv_check_goods);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mCheckDetailAdapter = new CheckDetailAdapter(mDataList, this);
        mRecyclerView.setAdapter(mCheckDetailAdapter);

        mIvCgMenu = xFindViewById(R.id.iv_cg_menu);
        // Without arguments no check id is set and no detail is requested, so the screen stays
        // empty.
        if (getArguments() != null) {
            mCheckId = getArguments().getString("comm_data");
            mOrderIdForm = new OrderIdForm();
            mOrderIdForm.setCheckId(mCheckId);
            mICheckDetailPresenter.getStockCheckDetail(mOrderIdForm);
        }

        mIvCgMenu.setOnClickListener(this);
        xFindViewById(R.id.fl_cancel).setOnClickListener(this);
        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Copying into mDataList instead of pointing the field at another list keeps the
                // list the adapter was given up to date.
                if (position == 0) {
                    mDataList.clear();
                    mDataList.addAll(mAllList);
                    mCheckDetailAdapter.notifyDataSetChanged();
                } else if (position == 1) {
                    mDataList.clear();
                    mDataList.addAll(mYList);
                    mCheckDetailAdapter.notifyDataSetChanged();
                } else if (position == 2) {
                    mDataList.clear();
                    mDataList.addAll(mKList);
                    mCheckDetailAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_customer_manage_back:
                onBackPressed();
                break;
            case R.id.iv_cg_menu:
                // The menu needs loaded data, because copying uses mJsonData and the dept type
                // from mSingleDTO.
                if (mSingleDTO == null) {
                    ToastUtils.showShort("数据获取失败，请返回刷新重试");
                    return;
                }
                List<String> list = new ArrayList<>();
                list.add("复制盘点单");
                list.add("打印条码");
                mCommPopBlue = new MoreTextPop(getActivity(), list, new MoreTextPop.CopyItemClickListener() {
                    @Override
                    public void onItemClick(int position) {

                        // The clicked label, not the index, picks the action, so reordering the
                        // entries does not change behaviour.
                        String s = list.get(position);
                        if ("复制盘点单".equals(s)) {
                            // Dept types 2 and 3 are refused with their own toast; every other
                            // type may be copied, but only if the user holds the stock-check
                            // permission.
                            if (mSingleDTO.getDeptType() == 2) {
                                ToastUtils.showShort("次品仓不能复制");
                            } else if (mSingleDTO.getDeptType() == 3) {
                                ToastUtils.showShort("样衣仓不能复制");
                            } else {
                                if (Tools.checkPermission("允许盘点")) {
                                    Bundle bundle = new Bundle();
                                    // The stock-check screen named in this event gets the whole
                                    // serialized detail plus is_editor true; this screen then
                                    // closes.
                                    bundle.putString("copy_data", mJsonData);
                                    bundle.putBoolean("is_editor", true);
                                    MineItemTest mineItemTest = new MineItemTest();
                                    mineItemTest.setName("商品盘点");
                                    mineItemTest.setBundle(bundle);
                                    AppHolder.getEventBus().onNext(mineItemTest);
                                    onBackPressed();
                                }
                            }
                        } else if ("打印条码".equals(s)) {
                            MineItemTest mineItemTest = new MineItemTest();
                            Bundle bundle = new Bundle();
                            // Barcode printing is requested with comm_data 5 and the check id as
                            // comm_data_2; this screen stays open.
                            bundle.putInt("comm_data", 5);
                            bundle.putString("comm_data_2", mCheckId);
                            mineItemTest.setName("条码打印");
                            mineItemTest.setBundle(bundle);
                            AppHolder.getEventBus().onNext(mineItemTest);
                        }
                    }
                });
                mCommPopBlue.showAsDropDown(mIvCgMenu);

                break;
            case R.id.fl_cancel:
                // Nothing is sent unless the user confirms, and the request carries only the check
                // id.
                DialogUtil.getMessageDialog(getActivity(), "提示", "单据撤销将撤销相应的库存、财务，且撤销后不可恢复，是否确认撤销该单据？", 0, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        CancelForm cancelForm = new CancelForm();
                        cancelForm.setCheckId(mCheckId);
                        mICheckDetailPresenter.cancelStockCheck(cancelForm);
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });

        }
    }

    @Override
    public void getStockCheckDetailSuccess(StockCheckSingleDTO stockCheckSingleDTO) {

        // mSingleDTO is set first, so the menu works once any load has succeeded, including the
        // reload after a cancel.
        mSingleDTO = stockCheckSingleDTO;
        mJsonData = JsonUtil.toJson(stockCheckSingleDTO);
        mTvCheckNo.setText(stockCheckSingleDTO.getCheckNo());
        mTvCheckDate.setText(stockCheckSingleDTO.getCreateDate());
        mTvCheckDept.setText(stockCheckSingleDTO.getDeptName());
        mTvCheckCus.setText(stockCheckSingleDTO.getCreateName());
        mTvCheckKNum.setText(stockCheckSingleDTO.getClothingNum() + "款");
        // A null or empty remark shows a placeholder text instead.
        if (StringUtil.isNotEmpty(stockCheckSingleDTO.getRemark())) {
            mTvCheckRemark.setText(stockCheckSingleDTO.getRemark());
        } else {
            mTvCheckRemark.setText("暂无");
        }

        // Cancel status 1 shows the cancelled badge with the canceller's name and time and hides
        // the cancel button; any other status does the reverse, so the reload after cancelling
        // flips the screen.
        if (stockCheckSingleDTO.getCancelStatus() == 1) {
            mIvCancel.setVisibility(View.VISIBLE);
            mLlCancel.setVisibility(View.VISIBLE);
            mTvCancel.setText(stockCheckSingleDTO.getCancelName());
            mTvCancelTime.setText(stockCheckSingleDTO.getCancelDate());
            mLlCancelBtn.setVisibility(View.GONE);
        } else {
            mIvCancel.setVisibility(View.GONE);
            mLlCancel.setVisibility(View.GONE);
            mLlCancelBtn.setVisibility(View.VISIBLE);
        }
        mTvCheckNum.setText("盘盈  " + stockCheckSingleDTO.getProfitQty() + "  盘亏  " + stockCheckSingleDTO.getLossQty());
        mAllList = stockCheckSingleDTO.getStockCheckShowDetailDTOList();
        // Fresh lists on each load, so a reload does not pile rows onto the previous split.
        mYList = new ArrayList<>();
        mKList = new ArrayList<>();
        for (StockCheckShowDetailDTO stockCheckShowDetailDTO : mAllList
        ) {
            // The difference between counted and stock quantity decides the tab: counted 12
            // against stock 10 gives 2, a surplus row; 8 against 10 gives -2, a shortage row;
            // equal quantities appear only under the all tab.
            if (stockCheckShowDetailDTO.getCheckQty() - stockCheckShowDetailDTO.getStockNum() > 0) {
                mYList.add(stockCheckShowDetailDTO);
            } else if (stockCheckShowDetailDTO.getCheckQty() - stockCheckShowDetailDTO.getStockNum() < 0) {
                mKList.add(stockCheckShowDetailDTO);
            }

        }
        // After every load the all-rows view is shown, though the selected segment tab is not
        // reset here.
        mDataList.clear();
        mDataList.addAll(mAllList);
        mCheckDetailAdapter.notifyDataSetChanged();

    }

    @Override
    public void cancelStockCheckSuccess() {
        // Listeners for RefreshOrderFragmentEvent are told to refresh, and the detail is fetched
        // again so the cancelled state appears.
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        mICheckDetailPresenter.getStockCheckDetail(mOrderIdForm);
    }

    @Override
    public void cancelStockCheckFail(String s) {

    }

    @Override
    public void getImgeListSuccess(List<ImageUrlDto> imageUrlDtoList) {
        // A null or empty image list does nothing; otherwise the URLs are collected in order and
        // opened in the preview screen.
        if (imageUrlDtoList != null && imageUrlDtoList.size() > 0) {
            ArrayList<String> image = new ArrayList<>();
            for (ImageUrlDto mImageUrlDto : imageUrlDtoList
            ) {
                image.add(mImageUrlDto.getImageUrl());
            }
            KsImagePreActivity.ImagePre(getActivity(), image);
        }
    }

    @Override
    public void getImageClothing(String clothingId) {
        // Forwards a clothing id to the presenter's image lookup; the answer arrives in
        // getImgeListSuccess.
        mICheckDetailPresenter.getImgList(ClothingIdForm.create().setClothingId(clothingId));
    }
}

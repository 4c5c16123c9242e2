/*
 * Builds a stock-in screen for one pending source document, where the numeric type argument
 * decides which of four presenter detail queries runs (by allot, back, order or purchase id).
 * getToBeDetailSuccess fills the header, warehouse and per-SKU input quantities, and keeps a JSON
 * snapshot of the response for the fill-all button. The list adapter receives this fragment and
 * calls back into setWaitNum, updateNum, getType and getImageListData as rows change, while
 * mAllNum holds the running total shown on screen. The warehouse choice, date, remark and images
 * feed saveData, which sends one detail line per SKU with a positive quantity; addSuccess then
 * broadcasts refresh events and opens the created record.
 */
package link.kuaishou.v.procurement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import link.kuaishou.R;
import link.kuaishou.adapter.ImageAdapter;
import link.kuaishou.adapter.SupplyInputAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.event.AddBackInEvent;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.RefreshRemarkEvent;
import link.kuaishou.m.event.RefreshSupplyDetailEvent;
import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.mine.dept.DeptClothingSkuStockDTO;
import link.kuaishou.m.mine.dept.DeptClothingSkuStockFrom;
import link.kuaishou.m.procurement.AddStockInDTO;
import link.kuaishou.m.procurement.AddStockInDetailDTO;
import link.kuaishou.m.procurement.PurchaseIdForm;
import link.kuaishou.m.procurement.ToBeStockInDetailDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.OrderPermissionDept;
import link.kuaishou.m.saleorder.RemarkBean;
import link.kuaishou.m.saleorder.SaleOrderImageDTO;
import link.kuaishou.m.saleorder.ToBeStockOutClothingInfoDTO;
import link.kuaishou.m.saleorder.ToBeStockOutSkuInfoDTO;
import link.kuaishou.m.saleorder.TobeSaleOrderDetailDTO;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.p.procurement.ISupplyInputInterface;
import link.kuaishou.p.procurement.SupplyInputPresenter;
import link.kuaishou.util.Tools;
import link.kuaishou.v.mine.dept.DeptCommPopWindow;
import link.kuaishou.v.mine.dept.TbDetailFragment;
import link.kuaishou.v.order.RemarkFragment;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;

/**
 * Serves both as the presenter's view callback target and as the single click listener for every
 * tappable row registered in initView.
 */
public class SupplyInputFragment extends BaseFragment implements ISupplyInputInterface.ISupplyInputView, View.OnClickListener {
    private View mLlSupply;
    private TextView mTvSupplyLabel;
    private TextView mTvSupplyName;
    private TimePickerView mTimePickerView;
    private TextView mOrderSelectDate;
    /**
     * Its data list of clothing rows, each holding SKU rows, is the one source read by the totals,
     * the warehouse stock refresh and saveData.
     */
    private SupplyInputAdapter mSupplyInputAdapter;
    private RecyclerView mRvSupplyInput;
    /**
     * This reference is replaced when a remark event arrives, and the new list is handed to the
     * image adapter, so deletions and saveData always work on the list the grid shows.
     */
    private List<ImgBean> mImgBeanList;
    private TextView mTvSupplyInputAll, mTvSupplyInputNum, mEdtRemark, mTvZdy, mTvDept1,mTvDept2;
    /**
     * Starts with no dept id; it is filled from the detail response when that carries a dept name,
     * or from the warehouse popup, and saveData refuses to submit while the id is empty.
     */
    CustomerDeptDTO mCurrentDept = new CustomerDeptDTO();
    private ISupplyInputInterface.ISupplyInputPresenter mISupplyInputPresenter;
    private RecyclerView mRvImg;
    private ImageAdapter mImageAdapter;
    private RemarkBean mRemarkBean;
    /**
     * Set first from the arguments, then overwritten with the id found in the detail response;
     * saveData and both jump methods send this value.
     */
    private String mId;
    /**
     * Copied from the detail response; the value 1 blocks opening the warehouse picker.
     */
    private int mChooseDept;
    private TextView mTvGldh;
    private int type;   // 4 调拨单 / 5 退单 / 2 销售单 / 其它 采购单
    /**
     * Running total of quantities to stock in: set from tobeTotalQty on load, shifted by deltas in
     * setWaitNum, recomputed in updateNum and zeroed by the clear button; saveData rejects a total
     * of 0.
     */
    private int mAllNum;
    /**
     * JSON of the last detail response; it stays empty until that response arrives, so the
     * fill-all button does nothing before then.
     */
    private String mJson;
    private View mLl_dept1;
    private View mLlDept2;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View inflate = layoutInflater.inflate(R.layout.supply_input_fragment, null);
        if (getActivity() != null) {
            // Lets the window resize above the soft keyboard while this screen is shown;
            // onDestroyView switches the mode back to pan.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        return inflate;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initView, because initView issues the detail request.
        mISupplyInputPresenter = new SupplyInputPresenter(this);
        initView();
    }

    private void initView() {
        mLl_dept1 = xFindViewById(R.id.ll_dept1);
        mLlDept2 = xFindViewById(R.id.ll_dept2);
        mTvDept2 = xFindViewById(R.id.tv_dept2);
        mLlSupply = xFindViewById(R.id.ll_supply);
        mTvSupplyLabel = xFindViewById(R.id.tv_supply_label);
        mTvSupplyName = xFindViewById(R.id.tv_supply_name);
        mTvDept1 = xFindViewById(R.id.tv_dept1);
        mOrderSelectDate = xFindViewById(R.id.order_select_date);
        mRvSupplyInput = xFindViewById(R.id.rv_supply_input);
        mEdtRemark = xFindViewById(R.id.order_);
        mImgBeanList = new ArrayList<>();
        // The image adapter is given the same list instance that saveData later reads.
        mImageAdapter = new ImageAdapter(R.layout.img_item, mImgBeanList);
        mRvImg = xFindViewById(R.id.order_select_pic_recyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(AppHolder.getApplicationContext(), 3);
        mRvImg.setLayoutManager(gridLayoutManager);
        mRvImg.setAdapter(mImageAdapter);

        mTvSupplyInputAll = xFindViewById(R.id.tv_supply_input_all);
        mTvSupplyInputNum = xFindViewById(R.id.tv_supply_input_num);
        mTvGldh = xFindViewById(R.id.tv_gldh);
        mTvZdy = xFindViewById(R.id.tv_zdy);
        mRvSupplyInput.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Passing this fragment lets the adapter report quantity changes and ask for images and
        // the type.
        mSupplyInputAdapter = new SupplyInputAdapter(new ArrayList<>(), this);
        mRvSupplyInput.setAdapter(mSupplyInputAdapter);

        // Without arguments no detail request is made and the list stays empty.
        if (getArguments() != null) {
            // A missing id defaults to an empty string, and a missing type defaults to 0, which
            // falls into the purchase branch below.
            mId = getArguments().getString("comm_data", "");
            type = getArguments().getInt("comm_data_2", 0);
            // Type 4 shows only ll_dept2, which gets no click listener, so the warehouse shown
            // there cannot be changed; the other branches show the supplier or customer row and
            // the pickable ll_dept1.
            if (type == 4) {
                OrderIdForm orderIdForm = new OrderIdForm();
                orderIdForm.setAllotId(mId);
                mLlDept2.setVisibility(View.VISIBLE);
                mLlSupply.setVisibility(View.GONE);
                mLl_dept1.setVisibility(View.GONE);
                mISupplyInputPresenter.getToBeAllotInDetail(orderIdForm);
            } else if (type == 5) {
                OrderIdForm orderIdForm = new OrderIdForm();
                orderIdForm.setBackId(mId);
                mLlDept2.setVisibility(View.GONE);
                mLlSupply.setVisibility(View.VISIBLE);
                mTvSupplyLabel.setText("客户");
                mLl_dept1.setVisibility(View.VISIBLE);
                mISupplyInputPresenter.getToBeBackInDetail(orderIdForm);
            } else if (type == 2) {
                OrderIdForm orderIdForm = new OrderIdForm();
                orderIdForm.setOrderId(mId);
                mLlDept2.setVisibility(View.GONE);
                mLlSupply.setVisibility(View.VISIBLE);
                mTvSupplyLabel.setText("客户");
                mLl_dept1.setVisibility(View.VISIBLE);
                mISupplyInputPresenter.getToBeOrderInDetail(orderIdForm);
            } else {
                PurchaseIdForm purchaseIdForm = new PurchaseIdForm();
                purchaseIdForm.setPurchaseId(mId);
                mLlDept2.setVisibility(View.GONE);
                mTvSupplyLabel.setText("供应商");
                mLlSupply.setVisibility(View.VISIBLE);
                mLl_dept1.setVisibility(View.VISIBLE);
                mISupplyInputPresenter.getToBeInDetail(purchaseIdForm);
            }
        }

        // The stock-in date defaults to today.
        mOrderSelectDate.setText(DateUtil.formatDate(new Date()));
        mTimePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // A date later than now is refused with a toast and the picker stays open;
                // otherwise the label gets yyyy-MM-dd and the picker closes.
                if (date.after(new Date())) {
                    ToastUtils.showLong("所选日期不能超过今天");
                } else {
                    mOrderSelectDate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                    mTimePickerView.dismiss();
                }
            }
        });

        xFindViewById(R.id.ll_date).setOnClickListener(this);
        mLl_dept1.setOnClickListener(this);
        xFindViewById(R.id.rl_confirm).setOnClickListener(this);
        xFindViewById(R.id.ll_gldh).setOnClickListener(this);
        xFindViewById(R.id.mine_goods_manage_back).setOnClickListener(this);
        xFindViewById(R.id.tv_qp).setOnClickListener(this);
        xFindViewById(R.id.tv_ql).setOnClickListener(this);
        xFindViewById(R.id.ll_remark).setOnClickListener(this);


        // Only events tagged with view 4, the tag jumpToRemark writes, are applied, so remark
        // edits made for other screens leave this one unchanged.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshRemarkEvent.class).subscribe(refreshRemarkEvent -> {
            if (refreshRemarkEvent.getFromView() == 4) {
                mRemarkBean = refreshRemarkEvent.getRemarkBean();
                if (StringUtil.isNotEmpty(mRemarkBean.getRemark())) {
                    mEdtRemark.setText(mRemarkBean.getRemark());
                } else {
                    mEdtRemark.setText("");
                }
                // The returned image list replaces the field, so later deletions and saveData use
                // the images chosen on the remark screen.
                mImgBeanList = mRemarkBean.getImgList();
                mImageAdapter.setNewData(mImgBeanList);
            }
        }));

        // Deleting removes the entry from the shared list and redraws the whole grid, so the
        // indexes of later images shift down by one.
        mImageAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_del) {
                mImgBeanList.remove(position);
                mImageAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Taps that come too soon after the previous one are dropped.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_date:
                hideKeyBroad();
                mTimePickerView.show();
                break;
            case R.id.ll_dept1:
                // A locked warehouse shows a toast and the picker is not opened.
                if(mChooseDept == 1){
                    ToastUtils.showShort("该采购单采购时已锁定仓库，无法更改");
                    return;
                }
                hideKeyBroad();
                OrderPermissionDept orderPermissionDept = new OrderPermissionDept(null);
                // Types 5 and 2 ask for departments of type 4; the other types send the form with
                // no dept type set.
                if(type == 5 || type == 2){
                    orderPermissionDept.setDeptType(4);
                }
                mISupplyInputPresenter.getDeptData(orderPermissionDept);
                break;
            case R.id.rl_confirm:
                saveData();
                break;
            case R.id.ll_remark:
                jumpToRemark();
                break;
            case R.id.ll_gldh:
                if(type == 5 || type == 2){
                    jumpToDetailFragment();
                }else {
                    jumpToOrderFragment();
                }
                break;
            // Clears every row: each clothing row is unchecked with wait number 0, each SKU input
            // is set to 0 and unchecked, and the total is shown as 0.
            case R.id.tv_ql:
                List<ToBeStockOutClothingInfoDTO> data = mSupplyInputAdapter.getData();
                for (ToBeStockOutClothingInfoDTO toBeStockOutClothingInfoDTO : data) {
                    toBeStockOutClothingInfoDTO.setAllCheck(false);
                    toBeStockOutClothingInfoDTO.setWaitNum(0);

                    for (ToBeStockOutSkuInfoDTO toBeStockOutSkuInfoDTO : toBeStockOutClothingInfoDTO.getToBeStockOutSkuInfoDTOList()) {
                        toBeStockOutSkuInfoDTO.setInputQty(0);
                        toBeStockOutSkuInfoDTO.setItemCheck(false);
                    }
                }
                mAllNum = 0;
                mTvSupplyInputNum.setText("0");
                mSupplyInputAdapter.notifyDataSetChanged();
                break;
            // Fills every row back to its pending quantity. It parses the stored snapshot into new
            // objects instead of editing the current rows, and reads only the clothing list from
            // it.
            case R.id.tv_qp:
                if (StringUtil.isEmpty(mJson)) {
                    break;
                }
                TobeSaleOrderDetailDTO mToBeOrderInDetailDTO = JsonUtil.fromJson(mJson, TobeSaleOrderDetailDTO.class);
                List<ToBeStockOutClothingInfoDTO> dataList = mToBeOrderInDetailDTO.getToBeStockOutClothingInfoDTOList();
                for (ToBeStockOutClothingInfoDTO toBeStockOutClothingInfoDTO : dataList) {
                    toBeStockOutClothingInfoDTO.setAllCheck(true);
                    // Example: a clothing row with tobeSubQty 10 and SKUs with tobeQty 4 and 6
                    // gets wait number 10 and inputs 4 and 6, and updateNum then counts 10 for
                    // that row.
                    toBeStockOutClothingInfoDTO.setWaitNum(toBeStockOutClothingInfoDTO.getTobeSubQty());

                    List<ToBeStockOutSkuInfoDTO> detailList = toBeStockOutClothingInfoDTO.getToBeStockOutSkuInfoDTOList();
                    for (ToBeStockOutSkuInfoDTO toBeStockOutSkuInfoDTO : detailList) {
                        // Each SKU's stock display list is reset to empty before the new rows
                        // replace the adapter data.
                        toBeStockOutSkuInfoDTO.setStockShowMixDTOList(new ArrayList<>());
                        toBeStockOutSkuInfoDTO.setInputQty(toBeStockOutSkuInfoDTO.getTobeQty());
                        toBeStockOutSkuInfoDTO.setItemCheck(true);
                    }
                }
                mSupplyInputAdapter.setNewData(mToBeOrderInDetailDTO.getToBeStockOutClothingInfoDTOList());
                updateNum();
                break;
            case R.id.mine_goods_manage_back:
                onBackPressed();

                break;
        }
    }

    @Override
    public void getToBeDetailSuccess(ToBeStockInDetailDTO mToBeInDetailDTO) {
        mJson = JsonUtil.toJson(mToBeInDetailDTO);
        if (StringUtil.isNotEmpty(mToBeInDetailDTO.getAllotId())) {
            mId = mToBeInDetailDTO.getAllotId();
            mTvGldh.setText(mToBeInDetailDTO.getAllotNo());
        } else if (StringUtil.isNotEmpty(mToBeInDetailDTO.getBackId())) {
            mId = mToBeInDetailDTO.getBackId();
            mTvGldh.setText(mToBeInDetailDTO.getBackNo());
            mTvSupplyName.setText(mToBeInDetailDTO.getCsrCustomerName());
        } else if (StringUtil.isNotEmpty(mToBeInDetailDTO.getOrderId())) {
            mId = mToBeInDetailDTO.getOrderId();
            mTvGldh.setText(mToBeInDetailDTO.getOrderNo());
            mTvSupplyName.setText(mToBeInDetailDTO.getCsrCustomerName());
        } else {
            mId = mToBeInDetailDTO.getPurchaseId();
            mTvGldh.setText(mToBeInDetailDTO.getPurchaseNo());
            mTvSupplyName.setText(mToBeInDetailDTO.getSupplyName());
            mSupplyInputAdapter.setCg(true);
        }
        mChooseDept = mToBeInDetailDTO.getChooseDept();
        mTvZdy.setText(mToBeInDetailDTO.getCreateName());
        // The warehouse is preset only when the response names one; the id and name go into
        // mCurrentDept and both dept labels.
        if(StringUtil.isNotEmpty(mToBeInDetailDTO.getDeptName())){
            mCurrentDept.setDeptId(mToBeInDetailDTO.getDeptId());
            mCurrentDept.setDeptName(mToBeInDetailDTO.getDeptName());
            mTvDept1.setText(mToBeInDetailDTO.getDeptName());
            mTvDept2.setText(mToBeInDetailDTO.getDeptName());
        }

        // Each clothing row starts with its wait number equal to tobeSubQty, and each SKU input
        // starts at tobeQty, so the screen begins with the full pending quantity selected.
        List<ToBeStockOutClothingInfoDTO> dataList = mToBeInDetailDTO.getToBeStockOutClothingInfoDTOList();
        for (ToBeStockOutClothingInfoDTO toBeStockOutClothingInfoDTO : dataList) {
            toBeStockOutClothingInfoDTO.setWaitNum(toBeStockOutClothingInfoDTO.getTobeSubQty());
            List<ToBeStockOutSkuInfoDTO> detailList = toBeStockOutClothingInfoDTO.getToBeStockOutSkuInfoDTOList();
            for (ToBeStockOutSkuInfoDTO toBeStockOutSkuInfoDTO : detailList) {
                toBeStockOutSkuInfoDTO.setInputQty(toBeStockOutSkuInfoDTO.getTobeQty());
            }
        }
        mSupplyInputAdapter.setNewData(mToBeInDetailDTO.getToBeStockOutClothingInfoDTOList());
        // Both the pending total and the selected total start at tobeTotalQty; for example, a
        // response total of 30 shows 30 in both labels.
        mTvSupplyInputAll.setText(mToBeInDetailDTO.getTobeTotalQty() + "");
        mAllNum = mToBeInDetailDTO.getTobeTotalQty();
        mTvSupplyInputNum.setText(mToBeInDetailDTO.getTobeTotalQty() + "");
        mEdtRemark.setText(mToBeInDetailDTO.getRemark());
    }

    /**
     * 注入行的加减数量
     * @param num
     */
    @Override
    public void setWaitNum(int num) {
        // The adapter passes signed deltas: with a total of 30, a row reporting -2 leaves 28.
        mAllNum += num;
        mTvSupplyInputNum.setText(mAllNum + "");
    }

    /**
     * 仓库筛选
     * @param mDeptDTOList
     */
    @Override
    public void getDeptDataSuccess(List<CustomerDeptDTO> mDeptDTOList) {
        // A null or empty list shows a toast and no popup.
        if(mDeptDTOList == null || mDeptDTOList.size() == 0){
            ToastUtils.showLong("没有可选仓库");
            return;
        }
        new DeptCommPopWindow(getActivity(), mDeptDTOList, new DeptCommPopWindow.OnDeptClickListener() {
            @Override
            public void onDeptClick(CustomerDeptDTO mCurrentDept) {
                // The picked dept replaces mCurrentDept, and the adapter is told whether the dept
                // has type 2 before stock is requested.
                SupplyInputFragment.this.mCurrentDept = mCurrentDept;
                mSupplyInputAdapter.setDefect(SupplyInputFragment.this.mCurrentDept.getDeptType() == 2);
                mTvDept1.setText(SupplyInputFragment.this.mCurrentDept.getDeptName());
                DeptClothingSkuStockFrom deptClothingSkuStockFrom = new DeptClothingSkuStockFrom();
                deptClothingSkuStockFrom.setDeptId(SupplyInputFragment.this.mCurrentDept.getDeptId());
                // Stock is requested for this dept with the clothing id of every current row;
                // refreshStockSuccess writes the results into the SKU rows.
                List<ToBeStockOutClothingInfoDTO> data = mSupplyInputAdapter.getData();
                List<String> clothingIdList = new ArrayList<>();
                if(data!=null){
                    for (ToBeStockOutClothingInfoDTO toBeStockOutClothingInfoDTO : data) {
                        clothingIdList.add(toBeStockOutClothingInfoDTO.getClothingId());
                    }
                    deptClothingSkuStockFrom.setClothingIdList(clothingIdList);
                    mISupplyInputPresenter.refreshStock(deptClothingSkuStockFrom);
                }

            }
        }).showAsDropDown(mTvDept1);
    }

    @Override
    public void addSuccess(String id) {
        // Other screens are told to refresh; types 5 and 2 get an AddBackInEvent, and the rest get
        // a supply detail refresh.
        ToastUtils.showShort("入库成功");
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        if(type == 5 || type == 2){
            AppHolder.getEventBus().onNext(new AddBackInEvent());
        }else {
            AppHolder.getEventBus().onNext(new RefreshSupplyDetailEvent());
        }
        // Publishes a navigation item carrying the new record id so the record detail opens, then
        // closes this screen.
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setName("入库单详情");
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", id);
        mineItemTest.setBundle(bundle);
        AppHolder.getEventBus().onNext(mineItemTest);
        onBackPressed();
    }

    @Override
    public void getImgeListSuccess(List<ImageUrlDto> mImageUrlDtoList) {
        // The preview opens only for a non-empty list, with the URLs in response order.
        if (mImageUrlDtoList != null && mImageUrlDtoList.size() > 0) {
            ArrayList<String> list = new ArrayList<>();
            for (ImageUrlDto dto : mImageUrlDtoList) {
                list.add(dto.getImageUrl());
            }
            KsImagePreActivity.ImagePre(getActivity(), list);
        }
    }

    @Override
    public void getImageListData(String clothingId) {
        // Called by the adapter for one clothing row; the presenter's answer arrives in
        // getImgeListSuccess.
        mISupplyInputPresenter.getImgList(ClothingIdForm.create().setClothingId(clothingId));
    }

    @Override
    public void refreshStockSuccess(List<DeptClothingSkuStockDTO> list) {
        List<ToBeStockOutClothingInfoDTO> data = mSupplyInputAdapter.getData();

        Map<String,Integer> map = new HashMap<>();

        for (DeptClothingSkuStockDTO deptClothingSkuStockDTO : list) {
            map.put(deptClothingSkuStockDTO.getSkuId(), deptClothingSkuStockDTO.getStockNum());
        }
        if(data!=null){
            for (ToBeStockOutClothingInfoDTO toBeStockOutClothingInfoDTO : data) {
                List<ToBeStockOutSkuInfoDTO> toBeStockOutSkuInfoDTOList = toBeStockOutClothingInfoDTO.getToBeStockOutSkuInfoDTOList();
                for (ToBeStockOutSkuInfoDTO infoDTO : toBeStockOutSkuInfoDTOList) {
                    if(map.containsKey(infoDTO.getSkuId())){
                        infoDTO.setStockQty(map.get(infoDTO.getSkuId()));
                    }
                }
            }
            mSupplyInputAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void updateNum() {
        mAllNum = 0;
        List<ToBeStockOutClothingInfoDTO> mStockOutClothingInfoDTOList = mSupplyInputAdapter.getData();
        if(mStockOutClothingInfoDTOList!=null){
            for (ToBeStockOutClothingInfoDTO orderClothingInfoDTO : mStockOutClothingInfoDTOList) {
                mAllNum = mAllNum + orderClothingInfoDTO.getWaitNum();
            }
        }
        mTvSupplyInputNum.setText(mAllNum + "");
    }

    /**
     * The checks run in order, warehouse first, then the total, so only the first failing check
     * shows a toast.
     */
    private void saveData() {
        if(StringUtil.isEmpty(mCurrentDept.getDeptId())){
            ToastUtils.showShort("请选择入库仓库");
            return;
        }
        if(mAllNum == 0){
            ToastUtils.showShort("入库数量为0，无需入库");
            return;
        }
        List<AddStockInDetailDTO> list = new ArrayList<>();
        // The detail index counts only the SKUs that are sent: inputs of 2, 0 and 5 give lines
        // with index 1 and quantity 2, and index 2 and quantity 5.
        int skuIndex = 1;
        List<ToBeStockOutClothingInfoDTO> data = mSupplyInputAdapter.getData();
        for (ToBeStockOutClothingInfoDTO toBeStockOutClothingInfoDTO : data) {
            List<ToBeStockOutSkuInfoDTO> toBeStockOutSkuInfoDTOList = toBeStockOutClothingInfoDTO.getToBeStockOutSkuInfoDTOList();
            for (ToBeStockOutSkuInfoDTO toBeStockOutSkuInfoDTO : toBeStockOutSkuInfoDTOList) {
                if(toBeStockOutSkuInfoDTO.getInputQty() > 0){
                    list.add(AddStockInDetailDTO.create()
                            .setSkuIndex(skuIndex)
                            .setClothingId(toBeStockOutClothingInfoDTO.getClothingId())
                            .setClothingNo(toBeStockOutClothingInfoDTO.getClothingNo())
                            .setQty(toBeStockOutSkuInfoDTO.getInputQty())
                            .setSkuId(toBeStockOutSkuInfoDTO.getSkuId()));
                    skuIndex++;
                }
            }
        }
        AddStockInDTO mAddStockInDTO = AddStockInDTO.create();
        // The date is parsed from the label text, the in-type is always 1, and an empty remark is
        // sent as an empty string.
        mAddStockInDTO.setDeptId(mCurrentDept.getDeptId())
                .setInDate(Tools.getDate(mOrderSelectDate.getText().toString()))
                .setInType(1)
                .setRemark(StringUtil.isNotEmpty(mEdtRemark.getText().toString()) ? mEdtRemark.getText().toString() : "")
                .setDetailDTOList(list);
        // The id field is chosen by type, using the same mapping as the requests in initView.
        if(type == 4){
            mAddStockInDTO.setAllotId(mId);
        }else if(type == 5){
            mAddStockInDTO.setBackId(mId);
        }else if(type == 2){
            mAddStockInDTO.setOrderId(mId);
        }else {
            mAddStockInDTO.setPurchaseId(mId);
        }
        List<SaleOrderImageDTO> imageList = new ArrayList<>();
        int size = mImgBeanList.size();
        // Each image becomes one entry with its own index and key; a missing bucket is sent as an
        // empty string.
        for (int i = 0; i < size; i++) {
            SaleOrderImageDTO saleOrderImageDTO = new SaleOrderImageDTO();
            saleOrderImageDTO.setImageIndex(mImgBeanList.get(i).getIndex());
            if (StringUtil.isNotEmpty(mImgBeanList.get(i).getOssBucket())) {
                saleOrderImageDTO.setOssBucket(mImgBeanList.get(i).getOssBucket());
            } else {
                saleOrderImageDTO.setOssBucket("");
            }
            saleOrderImageDTO.setOssKey(mImgBeanList.get(i).getOssKey());
            imageList.add(saleOrderImageDTO);
        }
        mAddStockInDTO.setImageDTOList(imageList);

        mISupplyInputPresenter.addStockIn(mAddStockInDTO);
    }

    @Override
    public boolean onBackPressed() {
        // An open date picker is dismissed before the base class handles the back press.
        if (mTimePickerView != null && mTimePickerView.isShowing()) {
            mTimePickerView.dismiss();
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        if (getActivity() != null) {
            // Restores the pan input mode set up in onCreateView, so other screens are not left in
            // resize mode.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        super.onDestroyView();
    }

    /**
     * Used for every type except 5 and 2: type 4 opens the allot detail, and the rest open the
     * purchase order detail. Either one is added on top of this screen in the fl_supply_input
     * container, tagged with its class name.
     */
    private void jumpToOrderFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", mId);
        Fragment fragment;
        if (type == 4) {
            fragment = new TbDetailFragment();
        } else {
            fragment = new ProcureOrderDetailFragment();
        }
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fl_supply_input, fragment, fragment.getClass().getSimpleName());
        fragmentTransaction.show(fragment);
        // Committing while allowing state loss avoids an exception if the host state has already
        // been saved, but the transaction can then be lost.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Used for types 5 and 2. It publishes a navigation item instead of adding a fragment, passing
     * 0 as the second argument for type 2 and 1 for type 5.
     */
    public void jumpToDetailFragment(){
        Bundle bundle = new Bundle();
        bundle.putString("comm_data",mId);
        bundle.putInt("comm_data_2", type == 2 ? 0 : 1);
        MineItemTest toOtherActivity = new MineItemTest();
        toOtherActivity.setName("销售详情");
        toOtherActivity.setBundle(bundle);
        AppHolder.getEventBus().onNext(toOtherActivity);
    }

    /**
     * Opens the remark editor with tag 4, the current remark text and the same image list; edits
     * come back through the RefreshRemarkEvent subscription in initView.
     */
    private void jumpToRemark() {
        Fragment f = new RemarkFragment();
        mRemarkBean = new RemarkBean();
        mRemarkBean.setFrom_view(4);
        mRemarkBean.setRemark(mEdtRemark.getText().toString());
        mRemarkBean.setImgList(mImgBeanList);
        Bundle bundle = new Bundle();
        bundle.putSerializable("comm_data", mRemarkBean);
        f.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fl_supply_input, f, f.getClass().getSimpleName());
        fragmentTransaction.show(f);
        fragmentTransaction.commitAllowingStateLoss();
    }
}

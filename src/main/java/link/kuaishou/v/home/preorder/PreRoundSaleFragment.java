/*
 * Turns a pending return, or an allot when the "comm_data_2" argument is 4, into a stock-out
 * record. On view creation it reads an id and a type from the arguments and asks the presenter for
 * the pending detail; getToBeDetailSuccess then preselects every SKU at its full pending quantity
 * and fills the adapter. Picking a warehouse goes through getDeptData, a popup and refreshStock,
 * and its result caps chosen quantities by stock for warehouse type 2 and rebuilds the running
 * total mAllNum. saveData builds lines from checked SKUs and submits them through addStockIn;
 * addSuccess broadcasts refresh events and opens the new record's detail.
 */
package link.kuaishou.v.home.preorder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import link.kuaishou.R;
import link.kuaishou.adapter.PreRoundSaleAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.RefreshSupplyDetailEvent;
import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.mine.dept.DeptClothingSkuStockDTO;
import link.kuaishou.m.mine.dept.DeptClothingSkuStockFrom;
import link.kuaishou.m.procurement.PurchaseIdForm;
import link.kuaishou.m.saleorder.AddStockOutDTO;
import link.kuaishou.m.saleorder.AddStockOutDetailDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.OrderPermissionDept;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.ToBeStockOutClothingInfoDTO;
import link.kuaishou.m.saleorder.ToBeStockOutSkuInfoDTO;
import link.kuaishou.m.saleorder.TobeSaleOrderDetailDTO;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.p.home.IPreRoundSaleInterface;
import link.kuaishou.p.home.PreRoundSalePresenter;
import link.kuaishou.util.Tools;
import link.kuaishou.v.mine.dept.DeptCommPopWindow;
import link.kuaishou.v.mine.dept.TbDetailFragment;
import link.kuaishou.v.order.SelectSalerFragment;
import link.kuaishou.v.procurement.proback.ProcurementBackDetailFragment;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;

public class PreRoundSaleFragment extends BaseFragment
        implements IPreRoundSaleInterface.IPreRoundSaleView, View.OnClickListener {
    private RecyclerView mRvSupplyInput;
    private IPreRoundSaleInterface.IPreRoundSalePresenter mISupplyInputPresenter;

    private PreRoundSaleAdapter mSupplyInputAdapter;
    private View mLlSupply;
    private View mLlSupplyPhone;
    private TextView mTvSupplyName;
    private TextView mTvSupplyInputAll;
    private TextView mTvSupplyInputNum;
    private TextView mTvPeiCsr;
    private TextView mTvGldh;
    private TextView mTvZdy;
    private TextView mTvSupplyPhone;
    private TextView mOrderSelectDate;
    private EditText mOrderRemark;
    private TextView mTvDept1;
    /**
     * Running total shown as the quantity to ship: seeded from getTobeTotalQty, shifted by
     * setWaitNum deltas and rebuilt from every waitNum by updateNum; saveData refuses to submit
     * while it is zero.
     */
    private int mAllNum;

    private TimePickerView mTimePickerView;
    private View mLl_dept1;
    /**
     * Customer id picked on the SelectSalerFragment screen and delivered through the event bus; it
     * is sent as sendBy only when non-empty.
     */
    private String mPeiCsr;
    /**
     * Starts as the "comm_data" argument and is replaced by the allot or return id from the loaded
     * detail; it is submitted as allotId or returnId and passed to the linked-order screen.
     */
    private String mId;
    private View mLlDept2;
    private TextView mTvDept2;
    /**
     * Read from "comm_data_2" with default 0; 4 selects the allot path everywhere in this class,
     * any other value the return path.
     */
    int type;

    /**
     * Starts as an empty object rather than null so saveData can read its deptId directly; an
     * empty deptId blocks submission until a warehouse is set.
     */
    CustomerDeptDTO mCurrentDept = new CustomerDeptDTO();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.supply_out_fragment, null);
        // Switches the window to resize for the keyboard while this screen is shown; onDestroyView
        // switches it back to pan mode.
        if (getActivity() != null) {
            getActivity().getWindow()
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        return view;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initView, because initView already asks it to load the
        // detail.
        mISupplyInputPresenter = new PreRoundSalePresenter(this);
        initView();
    }

    private void initView() {
        mLl_dept1 = xFindViewById(R.id.ll_dept1);
        mLlDept2 = xFindViewById(R.id.ll_dept2);
        mTvDept2 = xFindViewById(R.id.tv_dept2);
        mLlSupply = xFindViewById(R.id.ll_supply);
        mLlSupplyPhone = xFindViewById(R.id.ll_supply_phone);
        mTvSupplyName = xFindViewById(R.id.tv_supply_name);
        mTvDept1 = xFindViewById(R.id.tv_dept1);
        mOrderSelectDate = xFindViewById(R.id.order_select_date);
        mRvSupplyInput = xFindViewById(R.id.rv_supply_input);
        mOrderRemark = xFindViewById(R.id.order_remark);
        mTvSupplyInputAll = xFindViewById(R.id.tv_supply_input_all);
        mTvSupplyInputNum = xFindViewById(R.id.tv_supply_input_num);
        mTvPeiCsr = xFindViewById(R.id.tv_pei_csr);
        mTvGldh = xFindViewById(R.id.tv_gldh);
        mTvZdy = xFindViewById(R.id.tv_zdy);
        mTvSupplyPhone = xFindViewById(R.id.tv_supply_phone);

        mRvSupplyInput.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets this fragment, which implements the view interface, so it can reach the
        // fragment's public callbacks.
        mSupplyInputAdapter = new PreRoundSaleAdapter(new ArrayList<>(), PreRoundSaleFragment.this);
        mRvSupplyInput.setAdapter(mSupplyInputAdapter);

        // Without arguments no detail is requested and the list stays empty.
        if (getArguments() != null) {
            mId = getArguments().getString("comm_data", "");
           type = getArguments().getInt("comm_data_2",0);
            // Allot path: the read-only dept row is shown and the supplier rows and the selectable
            // warehouse row are hidden, so the warehouse can only come from the loaded detail.
            if (type ==4) {
                OrderIdForm form = new OrderIdForm();
                form.setAllotId(mId);
                mLlDept2.setVisibility(View.VISIBLE);
                mLlSupply.setVisibility(View.GONE);
                mLlSupplyPhone.setVisibility(View.GONE);
                mLl_dept1.setVisibility(View.GONE);
                mISupplyInputPresenter.getToBeInAllDetail(form);
            } else {
                // Return path: supplier rows and the selectable warehouse row are shown and the
                // detail is requested by return id.
                PurchaseIdForm form = new PurchaseIdForm();
                form.setReturnId(mId);
                mLlDept2.setVisibility(View.GONE);
                mLlSupply.setVisibility(View.VISIBLE);
                mLlSupplyPhone.setVisibility(View.VISIBLE);
                mLl_dept1.setVisibility(View.VISIBLE);
                mISupplyInputPresenter.getToBeInDetail(form);

            }

        }

        // The date label defaults to today; saveData later parses this label text, not a stored
        // Date.
        mOrderSelectDate.setText(DateUtil.formatDate(new Date()));

        mTimePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // A later date only shows a toast and leaves the picker open; otherwise the label
                // gets a yyyy-MM-dd string and the picker closes.
                if (date.after(new Date())) {
                    ToastUtils.showLong("所选日期不能超过今天");
                } else {
                    mOrderSelectDate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                    mTimePickerView.dismiss();
                }
            }
        });


        mLl_dept1.setOnClickListener(this);
        xFindViewById(R.id.ll_date).setOnClickListener(this);
        xFindViewById(R.id.rl_confirm).setOnClickListener(this);
        xFindViewById(R.id.ll_gldh).setOnClickListener(this);
        xFindViewById(R.id.mine_goods_manage_back).setOnClickListener(this);
        xFindViewById(R.id.ll_p).setOnClickListener(this);

        // Only events with from_view 29 are taken, matching the bundle that
        // jumpToSelectSalerFragment passes, so picks made for other screens are ignored.
        mMainSubscription.add(AppHolder.getEventBus()
                                      .ofType(SaleMemberListDTO.class)
                                      .subscribe(mSaleMemberListDTO -> {
                                          if (mSaleMemberListDTO.getFrom_view() == 29) {
                                              mTvPeiCsr.setText(mSaleMemberListDTO.getCustomerName());
                                              mPeiCsr = mSaleMemberListDTO.getCustomerId();
                                          }
                                      }));
    }

    @Override public void onClick(View v) {
        // Taps that come too soon after the previous one are dropped, so a double tap cannot
        // submit or open a screen twice.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {

            case R.id.mine_goods_manage_back:
                onBackPressed();
                break;
            case R.id.ll_dept1: {
                hideKeyBroad();
                // Asks for warehouses of dept type 4; the list arrives in getDeptDataSuccess,
                // which shows the popup.
                OrderPermissionDept dept = new OrderPermissionDept(null);
                dept.setDeptType(4);
                mISupplyInputPresenter.getDeptData(dept);


            }
            break;
            case R.id.ll_date:
                hideKeyBroad();
                mTimePickerView.show();
                break;
            case R.id.rl_confirm:
                saveData();
                break;
            case R.id.ll_gldh:
                jumpToOrderFragment();
                break;
            case R.id.ll_p:
                jumpToSelectSalerFragment();
                break;
        }

    }

    /**
     * Fills the header from the loaded detail and replaces mId with the id the detail carries for
     * the current type.
     */
    @Override public void getToBeDetailSuccess(TobeSaleOrderDetailDTO data) {
        if (StringUtil.isNotEmpty(data.getSupplyMobile())) {
            mTvSupplyPhone.setText(data.getSupplyMobile());
        }
        mTvSupplyName.setText(data.getSupplyName());
        if (type == 4) {
            mTvGldh.setText(data.getAllotNo());
            mId = data.getAllotId();
        } else {
            mTvGldh.setText(data.getReturnNo());
            mId = data.getReturnId();
        }
        mTvZdy.setText(data.getCreateName());
        // The warehouse is taken only when the detail names one; otherwise mCurrentDept stays
        // empty and saveData asks the user to choose.
        if (StringUtil.isNotEmpty(data.getDeptName())) {
            mCurrentDept.setDeptId(data.getDeptId());
            mCurrentDept.setDeptName(data.getDeptName());
            mTvDept1.setText(data.getDeptName());
            mTvDept2.setText(data.getDeptName());
        }
        //记录待处理的服装下已选变为全选
        for (ToBeStockOutClothingInfoDTO mTobeStockInClothingInfoDTO : data.getToBeStockOutClothingInfoDTOList()) {
            mTobeStockInClothingInfoDTO.setWaitNum(mTobeStockInClothingInfoDTO.getTobeSubQty());
            mTobeStockInClothingInfoDTO.setAllCheck(true);
            //记录待处理sku下全选
            for (ToBeStockOutSkuInfoDTO mTobeStockInSkuInfoDTO : mTobeStockInClothingInfoDTO.getToBeStockOutSkuInfoDTOList()) {
                mTobeStockInSkuInfoDTO.setInputQty(mTobeStockInSkuInfoDTO.getTobeQty());
                mTobeStockInSkuInfoDTO.setItemCheck(true);
            }
        }
        mSupplyInputAdapter.setNewData(data.getToBeStockOutClothingInfoDTOList());
        // The total comes from tobeTotalQty, not from summing waitNum; updateNum recomputes it
        // from waitNum when stock caps change quantities.
        mTvSupplyInputAll.setText("" + data.getTobeTotalQty());
        mAllNum = data.getTobeTotalQty();
        mTvSupplyInputNum.setText("" + data.getTobeTotalQty());
        // The sender label falls back to the creator's name, but mPeiCsr is not set here, so
        // sendBy is left out unless the user picks someone.
        if (StringUtil.isNotEmpty(data.getSendName())) {
            mTvPeiCsr.setText(data.getSendName());
        } else {
            mTvPeiCsr.setText(data.getCreateName());

        }
        mOrderRemark.setText(data.getRemark());
    }

    /**
     * Applies a delta, which may be negative: a total of 10 with sum -3 becomes 7.
     */
    @Override public void setWaitNum(int sum) {
        mAllNum = mAllNum + sum;
        mTvSupplyInputNum.setText("" + (mAllNum));
    }

    /**
     * An empty or null list shows a toast and no popup.
     */
    @Override public void getDeptDataSuccess(List<CustomerDeptDTO> customerDeptDTOList) {
        if ((customerDeptDTOList == null) || (customerDeptDTOList.size() == 0)) {
            ToastUtils.showLong("没有可选仓库");
            return;
        }
        DeptCommPopWindow popWindow =
                new DeptCommPopWindow(getActivity(), customerDeptDTOList, new DeptCommPopWindow.OnDeptClickListener() {
                    // A chosen warehouse of type 2 switches the adapter's defect flag on, and
                    // stock is then fetched for every clothing id in the list for that warehouse.
                    @Override public void onDeptClick(CustomerDeptDTO data) {
                        mCurrentDept = data;
                        mSupplyInputAdapter.setDefect(mCurrentDept.getDeptType() == 2);
                        mTvDept1.setText(data.getDeptName());
                        //刷新这个页面的数量
                        DeptClothingSkuStockFrom form = new DeptClothingSkuStockFrom();
                        form.setDeptId(mCurrentDept.getDeptId());
                        List<ToBeStockOutClothingInfoDTO> data1 = mSupplyInputAdapter.getData();
                        List<String> clothingIdList = new ArrayList<>();
                        // With no adapter data no stock request is sent, so refreshStockSuccess
                        // does not run for this pick.
                        if (data1 != null) {
                            for (ToBeStockOutClothingInfoDTO mToBeStockOutClothingInfoDTO : data1) {
                                clothingIdList.add(mToBeStockOutClothingInfoDTO.getClothingId());
                            }
                            form.setClothingIdList(clothingIdList);
                            mISupplyInputPresenter.refreshStock(form);
                        }
                    }
                });

        popWindow.showAsDropDown((mTvDept1));
    }


    /**
     * After a successful submit, two refresh events tell other screens to reload; a MineItemTest
     * event carrying the new id asks for the stock-out detail to open; then this screen closes.
     */
    @Override public void addSuccess(String id) {

        ToastUtils.showShort("出库成功");
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        AppHolder.getEventBus().onNext(new RefreshSupplyDetailEvent());
        //去往新出库单详情
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setName("出库单详情");
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", id);
        mineItemTest.setBundle(bundle);
        AppHolder.getEventBus().onNext(mineItemTest);

        onBackPressed();
    }

    /**
     * Posts an event asking to open the sale detail for the given id, with 12 as its "comm_data_2"
     * value.
     */
    public void jumpToDetailFragment(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", id);
        bundle.putInt("comm_data_2", 12);
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setName("销售详情");
        mineItemTest.setBundle(bundle);
        AppHolder.getEventBus().onNext(mineItemTest);
    }

    /**
     * The image preview opens only when at least one URL came back.
     */
    @Override public void getImgeListSuccess(List<ImageUrlDto> list) {
        if (list != null && list.size() > 0) {
            ArrayList<String> data = new ArrayList<>();
            for (ImageUrlDto imageUrlDto : list) {
                data.add(imageUrlDto.getImageUrl());
            }
            KsImagePreActivity.ImagePre(getActivity(), data);
        }

    }

    /**
     * Requests the images of one clothing; the result arrives in getImgeListSuccess.
     */
    @Override public void getImageListData(String id) {
        mISupplyInputPresenter.getImgList(ClothingIdForm.create().setClothingId(id));
    }

    /**
     * Builds a skuId to stock map, where a repeated skuId keeps the last value; only SKUs found in
     * the map get a new stockQty, and inputs are capped only when the current warehouse has type
     * 2.
     */
    @Override public void refreshStockSuccess(List<DeptClothingSkuStockDTO> list) {

        List<ToBeStockOutClothingInfoDTO> data = mSupplyInputAdapter.getData();
        Map<String, Integer> skuStockMap = new HashMap<>();
        for (DeptClothingSkuStockDTO deptClothingSkuStockDTO : list) {
            skuStockMap.put(deptClothingSkuStockDTO.getSkuId(), deptClothingSkuStockDTO.getStockNum());
        }

        boolean isChange = false;
        if (data != null) {
            for (ToBeStockOutClothingInfoDTO mToBeStockOutClothingInfoDTO : data) {
                List<ToBeStockOutSkuInfoDTO> toBeStockOutSkuInfoDTOList =
                        mToBeStockOutClothingInfoDTO.getToBeStockOutSkuInfoDTOList();
                for (ToBeStockOutSkuInfoDTO ToBeStockOutSkuInfoDTO : toBeStockOutSkuInfoDTOList) {
                    if (skuStockMap.containsKey(ToBeStockOutSkuInfoDTO.getSkuId())) {
                        ToBeStockOutSkuInfoDTO.setStockQty(skuStockMap.get(ToBeStockOutSkuInfoDTO.getSkuId()));
                        if ((mCurrentDept != null)) {
                            if (
                                //如果是次品表
                                    (mCurrentDept.getDeptType() == 2)
                                            //这个sku的已选数量大于库存数量
                                            && (ToBeStockOutSkuInfoDTO.getInputQty() > ToBeStockOutSkuInfoDTO.getStockQty())) {
                                // The clothing's waitNum drops by the removed amount when the SKU
                                // is checked, e.g. waitNum 5, input 4, stock 1 gives 5 - 4 + 1 = 2
                                // and input 1; with stock -2 it gives 5 - 4 + 0 = 1 and input 0.
                                isChange = true;
                                //如果这个sku是选中状态
                                if (ToBeStockOutSkuInfoDTO.isItemCheck()) {
                                    mToBeStockOutClothingInfoDTO.setWaitNum(mToBeStockOutClothingInfoDTO.getWaitNum() -
                                                                                    ToBeStockOutSkuInfoDTO.getInputQty()
                                            + Math.max(ToBeStockOutSkuInfoDTO.getStockQty(), 0));
                                }
                                if (ToBeStockOutSkuInfoDTO.getStockQty() < 0) {
                                    ToBeStockOutSkuInfoDTO.setInputQty(0);
                                } else {
                                    ToBeStockOutSkuInfoDTO.setInputQty(ToBeStockOutSkuInfoDTO.getStockQty());
                                }
                            }
                        }
                    }
                }
                // waitNum is not allowed to end below zero. It is clamped once all SKUs of this
                // clothing are handled.
                if (mToBeStockOutClothingInfoDTO.getWaitNum() < 0) {
                    mToBeStockOutClothingInfoDTO.setWaitNum(0);
                }
            }
            // The list is redrawn after every refresh, but the total is rebuilt only when some
            // input was capped.
            mSupplyInputAdapter.notifyDataSetChanged();
            if (isChange) {
                updateNum();
            }
        }
    }

    /**
     * Rebuilds the total from scratch as the sum of every clothing's waitNum, e.g. waitNum values
     * 2 and 3 give 5.
     */
    @Override public void updateNum() {
        //更新待入数量
        mAllNum = 0;
        List<ToBeStockOutClothingInfoDTO> data = mSupplyInputAdapter.getData();
        if (data != null) {
            for (ToBeStockOutClothingInfoDTO mToBeStockOutClothingInfoDTO : data) {
                mAllNum = mAllNum + mToBeStockOutClothingInfoDTO.getWaitNum();
            }
        }
        mTvSupplyInputNum.setText("" + (mAllNum));
    }

    /**
     * Lets code holding the view interface tell the allot path (4) from the return path.
     */
    @Override public int getType() {
        return type;
    }

    private void saveData() {
        // Precondition checks run before any line is built: a warehouse must be set and the
        // running total must be non-zero.
        if (StringUtil.isEmpty(mCurrentDept.getDeptId())) {
            ToastUtils.showShort("请选择出库仓库");
            return;
        }
        if (mAllNum == 0) {
            ToastUtils.showShort("出库数量为0，无需出库");
            return;
        }
        List<AddStockOutDetailDTO> detailDTOList = new ArrayList<>();
        // Line indexes start at 1 and count only included SKUs, so three SKUs with the middle one
        // unchecked get indexes 1 and 2.
        int skuIndex = 1;
        for (ToBeStockOutClothingInfoDTO mToBeStockOutClothingInfoDTO : mSupplyInputAdapter.getData()) {
            for (ToBeStockOutSkuInfoDTO skuInfoDTO : mToBeStockOutClothingInfoDTO.getToBeStockOutSkuInfoDTOList()) {
                // A SKU becomes a line only when it is checked and its input is positive;
                // unchecked SKUs are skipped whatever their quantity.
                if (skuInfoDTO.getInputQty() > 0 && skuInfoDTO.isItemCheck()) {
                    AddStockOutDetailDTO detailDTO = AddStockOutDetailDTO.create()
                            .setSkuIndex(skuIndex)
                            .setClothingId(mToBeStockOutClothingInfoDTO.getClothingId())
                            .setClothingNo(mToBeStockOutClothingInfoDTO.getClothingNo())
                            .setQty(skuInfoDTO.getInputQty())
                            .setSkuId(skuInfoDTO.getSkuId());
                    detailDTOList.add(detailDTO);
                    skuIndex++;
                }
            }
        }
        AddStockOutDTO stockOutDTO = new AddStockOutDTO();
        stockOutDTO.setDeptId(mCurrentDept.getDeptId());
        stockOutDTO.setOutDate(Tools.getDate(mOrderSelectDate.getText().toString()));

        // The out type is the same fixed value for every submission from this screen.
        stockOutDTO.setOutType(2);
        if(StringUtil.isNotEmpty(mPeiCsr)){
            stockOutDTO.setSendBy(mPeiCsr);
        }
        // The same mId goes into allotId or returnId depending on the type, matching the form used
        // for loading.
        if (type==4) {
            stockOutDTO.setAllotId(mId);
        } else {
            stockOutDTO.setReturnId(mId);
        }

        // A blank remark is sent as an empty string.
        stockOutDTO.setRemark(StringUtil.isNotEmpty(mOrderRemark.getText().toString()) ?
                                      mOrderRemark.getText().toString() : "");
        stockOutDTO.setDetailDTOList(detailDTOList);
        // The submission result comes back through addSuccess with the new record's id.
        mISupplyInputPresenter.addStockIn(stockOutDTO);
    }

    /**
     * Closes an open date picker before the normal back handling runs.
     */
    @Override public boolean onBackPressed() {
        if (mTimePickerView != null && mTimePickerView.isShowing()) {
            mTimePickerView.dismiss();
        }
        return super.onBackPressed();
    }

    /**
     * Restores pan mode for the keyboard, undoing the resize mode set in onCreateView.
     */
    @Override public void onDestroyView() {
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        super.onDestroyView();
    }

    /**
     * Opens the linked allot or return detail inside fl_supply_input as a child fragment; each tap
     * adds a new instance, and commitAllowingStateLoss commits without throwing if state was
     * already saved.
     */
    private void jumpToOrderFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", mId);
        Fragment fragment = null;
        if (type==4) {
            fragment = new TbDetailFragment();
        } else {
            fragment = new ProcurementBackDetailFragment();
        }
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fl_supply_input, fragment, fragment.getClass().getSimpleName());
        fragmentTransaction.show(fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }


    /**
     * Opens the person picker with from_view 29, the value the event subscription in initView
     * filters on to accept the pick.
     */
    private void jumpToSelectSalerFragment() {
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 29);
        Fragment fragment = new SelectSalerFragment();
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fl_supply_input, fragment, fragment.getClass().getSimpleName());
        fragmentTransaction.show(fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

}

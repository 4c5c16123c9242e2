/*
 * Builds a stock-transfer order (an allot) of garment SKUs that moves stock from an out warehouse
 * (mCOut) to an in warehouse or shop (mCIn). When mShowType is 1, a shop and customer block is
 * also shown. Goods arrive as event-bus messages from the child picker fragments, the camera
 * scanner and the Bluetooth scanner, and they are stored in mSelectGoods as nested colour and size
 * counts. convert flattens that map into mSelectGoodItemList, which TbNewAdapter draws. Network
 * work goes through TbPresenter, which answers through the ITbView callbacks in this class; each
 * edit is also mirrored into mSaleCacheData and saved as JSON under add_cp_cache (mShowType 1) or
 * add_yy_cache (other types) so an interrupted form can be restored. saveData sends addOrder or
 * modifyOrder, and mStatus (1 to submit, 0 for a draft) decides what the success callbacks do
 * next.
 */
package link.kuaishou.v.mine.defective;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.jakewharton.rxbinding3.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.adapter.DeptAdapter;
import link.kuaishou.adapter.TbNewAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.OrderSelectBean;
import link.kuaishou.m.event.CaptureEvent;
import link.kuaishou.m.event.CaptureMoreEvent;
import link.kuaishou.m.event.ConnectFastBlueEvent;
import link.kuaishou.m.event.DisConnectFastBlueEvent;
import link.kuaishou.m.event.FastBlueSuccessEvent;
import link.kuaishou.m.event.GoodsEditorEvent;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.SoiceEvent;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.mine.dept.DeptClothingSkuStockDTO;
import link.kuaishou.m.mine.dept.DeptClothingSkuStockFrom;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.mine.stock.AddAllotDTO;
import link.kuaishou.m.mine.stock.AllotStockDetailDTO;
import link.kuaishou.m.mine.stock.AllotStockSingleDTO;
import link.kuaishou.m.mine.stock.DeptIdForm;
import link.kuaishou.m.mine.stock.GetAllotDetailDTO;
import link.kuaishou.m.mine.stock.GetAllotShowDetailDTO;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.OrderPermissionDept;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.m.saleorder.StockCacheData;
import link.kuaishou.other.RecyclerItemDecoration;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.p.mine.dept.TbInterface;
import link.kuaishou.p.mine.dept.TbPresenter;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.mine.dept.ShopCommPopWindow;
import link.kuaishou.v.order.SelectGoodsFragment;
import link.kuaishou.v.order.SelectGoodsStyleFragment;
import link.kuaishou.v.zxing.activity.CaptureActivity;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;
import link.libcore.view.widget.ClearTextView;

/**
 * 添加次品
 */
public class AddDefectFragment extends BaseFragment implements TbInterface.ITbView, View.OnClickListener {
    private RecyclerView mRecyclerView;
    private TbNewAdapter mOrderSelectGoodAdapter;
    private TextView mDateTxt, mTvAllPirce, mTvAllNum, mTvTitle;
    /**
     * Source of truth for the selection, keyed by clothingId; LinkedHashMap keeps rows in the
     * order goods were first added. The field is reassigned by the edit event and by cache
     * restore, so other code must not keep an old reference to the map.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    /**
     * Display rows shared by reference with mOrderSelectGoodAdapter; they are always refilled in
     * place with clear/addAll from mSelectGoods, because reassigning the field would leave the
     * adapter drawing a stale list.
     */
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private ClearTextView mTvDept, mTvDept1, mTvDefectCus, mTvDefectShop;
    private TimePickerView mTimePickerView;
    private EditText mTvRemark;
    private FrameLayout frameLayout;
    /**
     * JSON of an AllotStockSingleDTO passed in when the screen opens as a copy; it is parsed once
     * at the end of initView and replayed through getStockOtDetailSuccess.
     */
    private String mCopyData;
    private TbInterface.ITbPresenter mInputStockPresenter;
    private RadioButton rbSelect, rbUnselect;
    /**
     * mCOut is the source warehouse and mCIn the destination; null means not chosen, and saveData
     * refuses to build an order until both are set.
     */
    private CustomerDeptDTO mCOut, mCIn;
    /**
     * hasChange gates the exit prompt in onBackPressed; mFromDetail makes saveData call
     * modifyOrder with mAllotId instead of addOrder; mFromCopy keeps today's date when replaying a
     * copied order.
     */
    private boolean hasChange,mFromDetail, mFromCopy;
    private String mAllotId,mCusId;
    /**
     * Total piece count, recomputed from zero on every updateAll call and shown in mTvAllNum.
     */
    int allNum = 0;
    Double allPrice = 0D;
    /**
     * mStatus is set by the confirm and draft buttons just before saveData and read back in
     * onSuccess and modifySuccess; mShowType comes from the defect_showtype argument and stays 0
     * when the screen has no arguments.
     */
    private int mStatus,mShowType;
    private ImageView mIvDept1, mIvDept;
    private CustomerDeptDTO mCustomerDeptDTO;
    /**
     * Snapshot persisted after each edit; it stays null until the default-warehouse load, a cache
     * restore or clearData creates it, and every cache write below is skipped while it is null.
     */
    StockCacheData mSaleCacheData;
    private View mLlDefectShop,mLlDefectInfo;
    private TextView mTv_select_shop;
    /**
     * Shops of the chosen out warehouse, as filled by getDeptShopSuccess; null means the lookup
     * failed or has not run, and the shop click then only shows a toast.
     */
    private List<CurrentShopDTO> mCurrentShopDTOList;
    /**
     * Empty means no shop chosen; the customer picker is blocked until it is set because
     * jumpToCusManager scopes the customer list by this id.
     */
    private String mCurrentShopId = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root layout's own layout params are not applied
        // against a container.
        return inflater.inflate(R.layout.add_defect_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initView, because initView may call it right away for a
        // draft reload or the default warehouse.
        mInputStockPresenter = new TbPresenter(this);
        initView();
    }

    /**
     * 初始化UI
     */
    private void initView() {
        mTvTitle = xFindViewById(R.id.tv_out_title);
        mTvDefectCus = xFindViewById(R.id.tv_defect_cus);
        mTvDefectShop = xFindViewById(R.id.tv_defect_shop);
        mTv_select_shop = xFindViewById(R.id.tv_select_shop);
        //判断数据 是从首页创建还是从编辑草稿进入
        if (getArguments() != null) {
            // Arguments decide how the screen starts: a copy (is_editor), a draft reload
            // (comm_data_2 with an allot id in comm_data), or a fresh form.
            Bundle bundle = getArguments();
            mShowType = bundle.getInt("defect_showtype");
            mFromCopy = bundle.getBoolean("is_editor", false);
            if (mFromCopy) {
                //复制订单直接显示
                mCopyData = bundle.getString("copy_data", "");
            } else {
                //草稿标记
                mAllotId = bundle.getString("comm_data", "");
                // When true, the id read from comm_data is loaded from the server at the end of
                // initView and later saves call modifyOrder.
                mFromDetail = bundle.getBoolean("comm_data_2", false);
                mTvTitle.setText("库存调拨单（草稿）");
            }
            if (mShowType == 1){
                // For mShowType 1, comm_data may also hold a serialized CustomerDeptDTO as a
                // preset out warehouse; only its name and id are copied, and initView then shows
                // it directly instead of requesting the default warehouse list.
                if (bundle.getSerializable("comm_data") != null){
                    mCustomerDeptDTO = (CustomerDeptDTO) bundle.getSerializable("comm_data");
                    mCOut = new CustomerDeptDTO();
                    mCOut.setDeptName(mCustomerDeptDTO.getDeptName());
                    mCOut.setDeptId(mCustomerDeptDTO.getDeptId());
                }
            }
            CustomerItem mCItem = (CustomerItem) bundle.getSerializable("defect_cus");
            // A preselected customer is taken only when it has a non-empty id, so a blank argument
            // leaves the customer field empty.
            if (mCItem != null  && StringUtil.isNotEmpty(mCItem.getCsrCustomerId())){
                mTvDefectCus.setText(mCItem.getCsrCustomerName());
                mCusId = mCItem.getCsrCustomerId();
            }
        }

        //区分次品和样衣页面变化
        mLlDefectInfo = xFindViewById(R.id.ll_defect_info);
        mLlDefectShop = xFindViewById(R.id.ll_defect_shop);
        // Only mShowType 1 wires the customer and shop rows; for the other types those views get
        // no listeners.
        if (mShowType == 1){
            mTvTitle.setText("添加次品");
            mLlDefectInfo.setVisibility(View.VISIBLE);
            xFindViewById(R.id.ll_defect_cus).setOnClickListener(this);
            mLlDefectShop.setOnClickListener(this);
            mTvDefectCus.setOnClickListener(this);
            mTvDefectShop.setOnClickListener(this);
            // Clearing the customer also removes it from the cache; the key is fixed to
            // add_cp_cache because this listener exists only when mShowType is 1.
            mTvDefectCus.setOnTextClearListener(new ClearTextView.onTextClearListener() {
                @Override
                public void onClear() {
                    mCusId = "";
                    if (mSaleCacheData != null){
                        mSaleCacheData.setCusId("");
                        mSaleCacheData.setCusName("");
                        SPUtil.saveString("add_cp_cache",JsonUtil.toJson(mSaleCacheData));
                    }
                }
            });
            // Clearing the shop also clears the customer, because the chosen customer was picked
            // from a list scoped to that shop id.
            mTvDefectShop.setOnTextClearListener(new ClearTextView.onTextClearListener() {
                @Override
                public void onClear() {
                    mCurrentShopId = "";
                    mCusId = "";
                    mTvDefectCus.setText("");
                    if (mSaleCacheData != null){
                        mSaleCacheData.setCusId("");
                        mSaleCacheData.setCusName("");
                        mSaleCacheData.setCurrentShop("");
                        mSaleCacheData.setCurrentShopId("");
                        SPUtil.saveString("add_cp_cache",JsonUtil.toJson(mSaleCacheData));
                    }
                }
            });
        }else {
            mTvTitle.setText("添加样衣");
        }
        frameLayout = xFindViewById(R.id.input_stock_frame);
        mDateTxt = xFindViewById(R.id.order_select_date);
        mTvAllPirce = xFindViewById(R.id.tv_all_price);
        mRecyclerView = xFindViewById(R.id.order_select_goods_list_recyclerView);
        mTvRemark = xFindViewById(R.id.order_remark);
        mTvAllNum = xFindViewById(R.id.tv_all_num);
        rbSelect = xFindViewById(R.id.rb_select);
        rbUnselect = xFindViewById(R.id.rb_unselect);
        // The adapter receives the same list object that later refreshes mutate in place.
        mOrderSelectGoodAdapter = new TbNewAdapter(mSelectGoodItemList, this,true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mRecyclerView.setAdapter(mOrderSelectGoodAdapter);
        mIvDept1 = xFindViewById(R.id.iv_dept1);
        mTvDept1 = xFindViewById(R.id.tv_dept1);
        mIvDept = xFindViewById(R.id.iv_dept2);
        mTvDept = xFindViewById(R.id.tv_dept2);
        if (mShowType == 2){
            mTvDept.setHint("请选择存放门店");
        }
        xFindViewById(R.id.order_scan_btn).setOnClickListener(this);
        xFindViewById(R.id.order_add_btn).setOnClickListener(this);
        xFindViewById(R.id.order_select_date1).setOnClickListener(this);
        xFindViewById(R.id.mine_goods_manage_back).setOnClickListener(this);
        xFindViewById(R.id.rl_confirm).setOnClickListener(this);
        xFindViewById(R.id.ll_dept2).setOnClickListener(this);
        xFindViewById(R.id.ll_dept1).setOnClickListener(this);

        xFindViewById(R.id.rl_caogao).setOnClickListener(this);
        mTvDept.setOnClickListener(this);
        mTvDept1.setOnClickListener(this);
        // A long press starts Bluetooth scanning instead of the camera; the result comes back as
        // FastBlueSuccessEvent and returning true consumes the press so no normal click follows.
        xFindViewById(R.id.order_scan_btn).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mCOut == null) {
                    ToastUtils.showShort("请先选择调出仓库");
                    return true;
                }
                if (mShowType != 1 && StringUtil.isEmpty(mTvDept.getText().toString())) {
                    ToastUtils.showShort("请先选择存放门店");
                    return true;
                }

                // fromView FASTBLUE_RKD matches the FastBlueSuccessEvent filter below. The checks are the
                // same as for the scan button.
                AppHolder.getEventBus().onNext(ConnectFastBlueEvent.create().setFromView(Constant.FASTBLUE_RKD));
                return true;
            }
        });
        // Clearing the out warehouse drops it from the cache too, so a later restore does not
        // bring it back.
        mTvDept1.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                mCOut = null;
                if (mSaleCacheData != null) {
                    mSaleCacheData.setCustomerDeptDTO(null);
                    SPUtil.saveString(mShowType == 1 ? "add_cp_cache" : "add_yy_cache", JsonUtil.toJson(mSaleCacheData));
                }
            }
        });
        // Clearing the in warehouse or shop mirrors the same rule for mCIn and the cache's
        // deptDTO.
        mTvDept.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                mCIn = null;
                if (mSaleCacheData != null) {
                    mSaleCacheData.setDeptDTO(null);
                    SPUtil.saveString(mShowType == 1 ? "add_cp_cache" : "add_yy_cache", JsonUtil.toJson(mSaleCacheData));
                }
            }
        });
        // skip(1) drops the value RxTextView emits on subscription, debounce writes the remark to
        // the cache once typing pauses for 650 ms, and observeOn brings the write back to the main
        // thread because debounce emits on RxJava's computation scheduler.
        mMainSubscription.add(RxTextView.textChanges(mTvRemark).skip(1).debounce(650, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) throws Exception {
                if (mSaleCacheData != null) {
                    mSaleCacheData.setRemark(charSequence.toString());
                    SPUtil.saveString(mShowType == 1 ? "add_cp_cache" : "add_yy_cache", JsonUtil.toJson(mSaleCacheData));
                }
            }
        }));
        // The order date defaults to today and can only be moved back in time through the date
        // picker.
        mDateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        //第一个监听，商品选择的监听
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleOrderClothingDTO.class).subscribe(saleOrderClothingDTO -> {
            if (saleOrderClothingDTO.getFrom_view() == 4) {
                // A result from scan mode reopens the camera at once, so scanning continues
                // without going back to the form.
                if (saleOrderClothingDTO.isFromScan()) {
                    goToCapture();
                }
                if (saleOrderClothingDTO.getAllSelectNum() == 0) {
                    mSelectGoods.remove(saleOrderClothingDTO.getClothingId());
                } else {
                    mSelectGoods.put(saleOrderClothingDTO.getClothingId(), saleOrderClothingDTO);
                }
                if (mSaleCacheData != null) {
                    mSaleCacheData.setSaleMap(mSelectGoods);
                    SPUtil.saveString(mShowType == 1 ? "add_cp_cache" : "add_yy_cache", JsonUtil.toJson(mSaleCacheData));
                }
                hasChange = true;
                // The rows are rebuilt from the map and not patched, so removed clothing and
                // changed counts show up together.
                mSelectGoodItemList.clear();
                mSelectGoodItemList.addAll(convert(mSelectGoods));
                mOrderSelectGoodAdapter.notifyDataSetChanged();
                updateAll();
            }
        }));
        //第2个监听 扫码
        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class).subscribe(captureEvent -> {
            // A camera scan is resolved by the presenter into a SaleOrderClothingDTO, and the
            // reply lands in getGoodsDataSuccess. The third argument is true on this path, so that
            // callback posts CaptureMoreEvent to the capture screen.
            if (captureEvent.getFrom_view() == 4) {
                ClothingInfoPageDTO clothingInfoPageDTO = new ClothingInfoPageDTO();
                clothingInfoPageDTO.setScanCode(captureEvent.getQrcode());
                // The chosen shop and out warehouse are added to the lookup only when they are
                // set; otherwise the code is sent alone.
                if (mCIn != null){
                    clothingInfoPageDTO.setShopId(mCIn.getShopId());
                }
                if (mCOut != null){
                    clothingInfoPageDTO.setDeptId(mCOut.getDeptId());
                }

                mInputStockPresenter.getGoodsData(clothingInfoPageDTO, true, true);
            }
        }));
        //第3个监听 蓝牙扫描
        mMainSubscription.add(AppHolder.getEventBus().ofType(FastBlueSuccessEvent.class).subscribe(fastBlueSuccessEvent -> {
            // Bluetooth scans use the same lookup but pass false as the third argument, so
            // getGoodsDataSuccess only plays the voice tip and posts nothing to the camera screen.
            if (fastBlueSuccessEvent.getFromView() == Constant.FASTBLUE_RKD) {
                ClothingInfoPageDTO clothingInfoPageDTO = new ClothingInfoPageDTO();
                clothingInfoPageDTO.setScanCode(fastBlueSuccessEvent.getContent());
                if (mCIn != null){
                    clothingInfoPageDTO.setShopId(mCIn.getShopId());
                }
                if (mCOut != null){
                    clothingInfoPageDTO.setDeptId(mCOut.getDeptId());
                }
                mInputStockPresenter.getGoodsData(clothingInfoPageDTO, true, false);
            }
        }));
        //第四个  编辑
        mMainSubscription.add(AppHolder.getEventBus().ofType(GoodsEditorEvent.class).subscribe(goodsEditorEvent -> {
            if (goodsEditorEvent.getFrom_view() == 4) {
                // An edit from the picker replaces the whole map with the event's map, after which
                // the rows and totals are rebuilt.
                mSelectGoods = goodsEditorEvent.getMap();
                mSelectGoodItemList.clear();
                mSelectGoodItemList.addAll(convert(mSelectGoods));
                mOrderSelectGoodAdapter.notifyDataSetChanged();
                updateAll();
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(CustomerItem.class).subscribe(new Consumer<CustomerItem>() {
            @Override
            public void accept(CustomerItem customerItem) throws Exception {
                // from_view 38 is the tag jumpToCusManager sends. mCusId is assigned even when the
                // id is empty, while the text and cache change only for a non-empty id.
                if (customerItem.getFrom_view() == 38){
                    mCusId = customerItem.getCsrCustomerId();
                    if (StringUtil.isNotEmpty(mCusId)){
                        mTvDefectCus.setText(customerItem.getCsrCustomerName());
                        if (mSaleCacheData != null) {
                            mSaleCacheData.setCusId(mCusId);
                            mSaleCacheData.setCusName(customerItem.getCsrCustomerName());
                            SPUtil.saveString("add_cp_cache", JsonUtil.toJson(mSaleCacheData));
                        }
                    }
                }
            }
        }));

        // The two radio buttons are made exclusive by hand, so both can still be unchecked
        // (clearData does that). saveData reads only rbSelect to set outStatus.
        rbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    rbUnselect.setChecked(false);
                }
            }
        });

        rbUnselect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    rbSelect.setChecked(false);
                }
            }
        });
        // Startup branches: a draft reloads from the server, a copy replays local JSON, and a
        // fresh form either shows the preset out warehouse or asks for the default one.
        if (mFromDetail) {
            OrderIdForm orderIdForm = new OrderIdForm();
            orderIdForm.setAllotId(mAllotId);
            //草稿重新加载数据
            mInputStockPresenter.getStockOtDetail(orderIdForm);
        } else {
            if (mFromCopy && StringUtil.isNotEmpty(mCopyData)) {
                //复制订单刷新数据
                AllotStockSingleDTO allotStockSingleDTO = JsonUtil.fromJson(mCopyData, AllotStockSingleDTO.class);
                getStockOtDetailSuccess(allotStockSingleDTO);
            }else {
                if (mCOut != null) {
                    mTvDept1.setText(mCOut.getDeptName());
                }else {
                    // isDefault true makes getDeptDataSuccess pick the default warehouse and then
                    // check for a saved cache to restore.
                    mInputStockPresenter.getDeptData(new OrderPermissionDept(null),true,true);
                }
            }
        }
    }


    @Override
    public void onFail(String msg) {
        // Failures only close the wait dialog; any message is shown elsewhere, if at all.
        hideWaitDialog();
    }

    @Override
    public void updateAll() {
        allNum = 0;
        allPrice = 0D;
        for (SelectGoodItem selectGoodItem : mSelectGoodItemList) {
            for (Sku sku : selectGoodItem.getSkuList()) {
                allNum = allNum + sku.getCount();
            }
        }
        //更新总数量
        mTvAllNum.setText("" + allNum);
    }

    @Override
    public void updateOtherPrice(String skuId, final String groupId, final String price, Sku s) {
        for (SaleOrderClothingInfoDTO sizeListDTO : mSelectGoods.get(groupId).getClothingInfoDTOS()) {
            for (ClothingChooseSizeDTO sizeDTO : sizeListDTO.getSizeList()) {
                if (skuId.equals(sizeDTO.getSkuId())) {
                    sizeDTO.setOther_price(price);
                    int change_num = s.getCount() - sizeDTO.getSelectNum();
                    mSelectGoods.get(groupId).setAllSelectNum(mSelectGoods.get(groupId).getAllSelectNum() + change_num);
                    sizeListDTO.setSelectNum(sizeListDTO.getSelectNum() + change_num);
                    sizeDTO.setSelectNum(s.getCount());
                    // This break leaves only the size loop; the remaining colours are still
                    // scanned.
                    break;
                }
            }
        }
        if (mSaleCacheData != null) {
            mSaleCacheData.setSaleMap(mSelectGoods);
            SPUtil.saveString(mShowType == 1 ? "add_cp_cache" : "add_yy_cache", JsonUtil.toJson(mSaleCacheData));
        }
    }

    @Override
    public void deleteItem(Sku s, String groupId, boolean toast) {
        //这里也要处理mselectGoods里面的数据
        for (SaleOrderClothingInfoDTO sizeListDTO : mSelectGoods.get(groupId).getClothingInfoDTOS()) {
            for (ClothingChooseSizeDTO sizeDTO : sizeListDTO.getSizeList()) {
                if (s.getSkuId().equals(sizeDTO.getSkuId())) {
                    sizeDTO.setSelectNum(0);
                    sizeListDTO.setSelectNum(sizeListDTO.getSelectNum() - s.getCount());
                    mSelectGoods.get(groupId).setAllSelectNum(mSelectGoods.get(groupId).getAllSelectNum() - s.getCount());
                    if (toast) {
                        sizeListDTO.setSelectNum(0);
                        sizeListDTO.setSelect(false);
                        mSelectGoods.remove(groupId);
                    }
                    break;
                }
            }
        }
        if (mSaleCacheData != null) {
            mSaleCacheData.setSaleMap(mSelectGoods);
            SPUtil.saveString(mShowType == 1 ? "add_cp_cache" : "add_yy_cache", JsonUtil.toJson(mSaleCacheData));
        }
    }

    @Override
    public void changeEditPriceMode(boolean flag, View... views) {
        if (flag) {
            Tools.setNoTouch(frameLayout, views, getContext());
        } else {
            Tools.setNoTouch(frameLayout, null, getContext());
        }
    }

    @Override
    public void getGoodsDataSuccess(SaleOrderClothingDTO dto, boolean showToast, boolean isBlue) {
        //表示是否在map  包含也和图片编辑一致
        if (showToast && mSelectGoods != null && mSelectGoods.containsKey(dto.getClothingId())) {
            if (dto.getObjectType() == 2) {
                hasChange = true;
                String color_name = "";
                String size_name = "";
                // Finds the row for this clothing; the outer break stops after the first matching
                // row whether or not a SKU was updated.
                for (int i = 0; i < mSelectGoodItemList.size(); i++) {
                    SelectGoodItem selectGoodItem = mSelectGoodItemList.get(i);
                    if (selectGoodItem.getId().equals(dto.getClothingId())) {
                        List<Sku> skuList = selectGoodItem.getSkuList();
                        boolean isHasChange = false;
                        for (int j = 0; j < skuList.size(); j++) {
                            Sku sku = skuList.get(j);
                            if (sku.getSkuId().equals(dto.getSkuId())) {
                                color_name = sku.getColorName();
                                size_name = sku.getSizeName();
                                isHasChange = true;
                                // The count is raised first, so updateOtherPrice sees new count
                                // minus old selectNum equal to 1 and adds one piece to the map
                                // totals.
                                sku.setCount(sku.getCount() + 1);
                                //调用商品编辑里面的监听事件
                                updateOtherPrice(sku.getSkuId(), selectGoodItem.getId(), sku.getOther_price(), sku);
                                changeXj(selectGoodItem);
                                mOrderSelectGoodAdapter.notifyItemChanged(i);
                                if (mSaleCacheData != null) {
                                    mSaleCacheData.setSaleMap(mSelectGoods);
                                    SPUtil.saveString(mShowType == 1 ? "add_cp_cache" : "add_yy_cache", JsonUtil.toJson(mSaleCacheData));
                                }
                                updateAll();
                                break;
                            }
                        }
                        // A colour and size not yet in the row becomes a new SKU with count 1,
                        // reusing the first SKU's prices; a row with no SKUs gets nothing added.
                        if (!isHasChange) {
                            if (skuList.size() > 0) {
                                //组成了互斥问题  新加款 adapter刷新的时候要注意
                                Sku sku = skuList.get(0);
                                Sku new_sku = new Sku();
                                new_sku.setCount(1).setSkuId(dto.getSkuId()).setStockNum(dto.getStockNum())
                                        .setSelect(true).setSelectNum(1).setColorId(dto.getColorId()).setColorName(dto.getColorName())
                                        .setSizeId(dto.getSizeId()).setSizeName(dto.getSizeName()).setOther_price(sku.getOther_price())
                                        .setPrice(sku.getPrice());
                                skuList.add(new_sku);
                                // selectNum is raised by one per SKU entry, the same way
                                // getStockOtDetailSuccess counts size entries.
                                mSelectGoods.get(dto.getClothingId()).setSelectNum(mSelectGoods.get(dto.getClothingId()).getSelectNum() + 1);
                                color_name = dto.getColorName();
                                size_name = dto.getSizeName();
                                //调用商品编辑里面的监听事件
                                updateOtherPrice(new_sku.getSkuId(), selectGoodItem.getId(), new_sku.getOther_price(), new_sku);
                                changeXj(selectGoodItem);
                                mOrderSelectGoodAdapter.notifyItemChanged(i);
                                if (mSaleCacheData != null) {
                                    mSaleCacheData.setSaleMap(mSelectGoods);
                                    SPUtil.saveString(mShowType != 1 ? "add_yy_cache" : "add_cp_cache", JsonUtil.toJson(mSaleCacheData));
                                }
                                updateAll();
                            }
                        }
                        break;
                    }
                }
                // On this path the capture screen is told to reload for the next scan, and a
                // spoken tip names the clothing, colour and size added.
                if (isBlue){
                    AppHolder.getEventBus().onNext(new CaptureMoreEvent().setReload(true));
                    AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + dto.getClothingNo() + "，" + dto.getClothingName() + "]" + color_name + "-" + size_name + "成功添加一件"));
                }else {
                    if (showToast){
                        AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + dto.getClothingNo() + "，" + dto.getClothingName() + "]" + color_name + "-" + size_name + "成功添加一件"));
                    }
                }
                // Returning here skips the picker, so an objectType 2 scan of known clothing never
                // leaves the form.
                return;
            } else {
                // For other object types the stored DTO replaces the scanned one, so the picker
                // opens with the current selection instead of an empty one.
                dto = mSelectGoods.get(dto.getClothingId());
            }
        } else if (showToast && dto.getObjectType() == 2) {
            ClothingInfoPageDTO clothingInfoPageDTO = new ClothingInfoPageDTO();
            clothingInfoPageDTO.setClothingId(dto.getClothingId());
            if (mCOut != null){
                clothingInfoPageDTO.setDeptId(mCOut.getDeptId());
            }
            mInputStockPresenter.getClothingSingle(clothingInfoPageDTO, Sku.create().setSkuId(dto.getSkuId())
                    .setColorId(dto.getColorId()).setColorName(dto.getColorName()).setSizeId(dto.getSizeId()).setSizeName(dto.getSizeName()).setStockNum(dto.getStockNum()), isBlue);
            return;
        }
        // Reached for non-toast calls and for non-objectType 2 results; the capture screen is told
        // to finish before the picker fragment opens above the form.
        hideWaitDialog();
        if (isBlue) {
            AppHolder.getEventBus().onNext(new CaptureMoreEvent().setFinish(true));
        }
        ClothingInfoPageDTO clothingInfoPageDTO = new ClothingInfoPageDTO();
        clothingInfoPageDTO.setClothingId(dto.getClothingId());
        clothingInfoPageDTO.setClothingNo(dto.getClothingNo());
        clothingInfoPageDTO.setClothingName(dto.getClothingName());
        clothingInfoPageDTO.setImageUrl(dto.getImageUrl());
        jumpToSelectTypeFragment(clothingInfoPageDTO, dto, isBlue);
    }

    /**
     * 更新小计
     */
    private void changeXj(SelectGoodItem selectGoodItem) {
        double xj_price = 0D;
        int xj_num = 0;
        for (Sku sku : selectGoodItem.getSkuList()) {
            //更新小计
            xj_num += sku.getCount();
            if (StringUtil.isNotEmpty(sku.getOther_price())) {
                xj_price = xj_price + StringUtil.doubleValueOf(sku.getOther_price()) * sku.getCount();
            } else {
                xj_price = xj_price + sku.getPrice() * sku.getCount();
            }
        }
        selectGoodItem.setAllPrice(xj_price);
        selectGoodItem.setNum(xj_num);
    }

    @Override
    public void showStyleGoods(String clothingId) {
        getGoodsDataSuccess(mSelectGoods.get(clothingId), false, false);
    }

    @Override
    public void onSuccess(String inStockId) {
        if (mStatus == 1){
            hideWaitDialog();
            hasChange = false;
            AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
            SPUtil.saveString(mShowType == 1 ? "add_cp_cache" : "add_yy_cache", "");
            onBackPressed();
        }else {
            DialogUtil.getGdDialog(getActivity(), "草稿保存成功", new DialogUtil.OnGdClickListener() {
                @Override
                public void onClick1() {
                    //草稿显示详情
                    mAllotId = inStockId;
                    mFromDetail = true;
                    mTvTitle.setText("库存调拨单（草稿）");
                }

                @Override
                public void onClick2() {
                    //清空数据
                    clearData();
                    // clearData keeps the out warehouse, so it is nulled here so that
                    // getDeptDataSuccess can detect that no default has been chosen yet.
                    mCOut = null;
                    mInputStockPresenter.getDeptData(new OrderPermissionDept(null),true,true);
                }

                @Override
                public void onClick3() {
                    hasChange = false;
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Resets goods, totals, remark, in warehouse and radio buttons, and starts a fresh empty
     * cache. The date, shop, customer and out-warehouse text stay as they are for the caller to
     * handle.
     */
    private void clearData() {
        allPrice = 0D;
        allNum = 0;
        mTvAllNum.setText("0");
        mAllotId = "";
        mFromDetail = false;
        mSaleCacheData = new StockCacheData();
        SPUtil.saveString(mShowType == 1 ? "add_cp_cache" : "add_yy_cache", "");
        if (mSelectGoodItemList != null){
            mSelectGoodItemList.clear();
        }
        if (mSelectGoods != null){
            mSelectGoods.clear();
        }
        rbSelect.setChecked(false);
        rbUnselect.setChecked(false);
        mOrderSelectGoodAdapter.notifyDataSetChanged();
        mTvRemark.setText("");
        mTvAllPirce.setText("￥0.00");
        mTvDept.setText("");
        mCIn = null;
    }

    /**
     * 跳转到调拨单详情
     */
    public void jumpToDetailFragment(String ot_id){
        // Posts a MineItemTest carrying the allot id on the app event bus, for whatever screen
        // listens for that type.
        Bundle bundle = new Bundle();
        bundle.putString("comm_data",ot_id);
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setName("调拨单详情");
        mineItemTest.setBundle(bundle);
        AppHolder.getEventBus().onNext(mineItemTest);
    }
    /**
     * 跳转到颜色尺码选择页面，新开
     */
    public void jumpToSelectTypeFragment(ClothingInfoPageDTO clothingInfoPageDTO, SaleOrderClothingDTO saleOrderClothingDTO, boolean isBlue) {
        // Adds the colour and size picker as a child fragment over input_stock_frame, tagged
        // from_view 4 so its results reach this form's listeners. While it is attached,
        // onBackPressed skips the exit prompt.
        Fragment fragment = new SelectGoodsStyleFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(SelectGoodsStyleFragment.GoodsItem, clothingInfoPageDTO);
        bundle.putBoolean("from_more_scan", isBlue);
        bundle.putInt("from_view", 4);
        if (saleOrderClothingDTO != null) {
            bundle.putSerializable(SelectGoodsStyleFragment.SelextGoodsItem, saleOrderClothingDTO);
        }
        if (mCOut != null){
            bundle.putString("dept_id", mCOut.getDeptId());
        }else {
            bundle.putString("dept_id", "");
        }
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.input_stock_frame, fragment, fragment.getClass().getSimpleName());
        transaction.show(fragment);
        // commitAllowingStateLoss lets the transaction go through even after state has been saved,
        // at the cost of the addition not surviving a restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 选择客户
     */
    private void jumpToCusManager() {
        // from_view 38 is the tag the CustomerItem listener filters on, and shop_id limits the
        // list to the chosen shop.
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 38);
        bundle.putBoolean("csr_item", false);
        bundle.putString("shop_id", mCurrentShopId);
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setBundle(bundle);
        mineItemTest.setName("客户选择");
        AppHolder.getEventBus().onNext(mineItemTest);
    }


    /**
     * 返回数据
     *
     * @param list the list
     * @return list
     */
    private List<SelectGoodItem> convert(Map<String, SaleOrderClothingDTO> list) {
        List<SelectGoodItem> temp = new ArrayList<>();
        List<String> delete_key = new ArrayList<>();
        for (Map.Entry<String, SaleOrderClothingDTO> entry : mSelectGoods.entrySet()) {
            String key = entry.getKey();
            final SaleOrderClothingDTO dto = entry.getValue();
            final SelectGoodItem selectGoodItem = SelectGoodItem.create().setClothingNo(dto.getClothingNo())
                    .setId(dto.getClothingId()).setName(dto.getClothingName()).setPicUrl(dto.getImageUrl()).setOpen(true);
            List<Sku> skuList = new ArrayList<>();
            for (SaleOrderClothingInfoDTO s : dto.getClothingInfoDTOS()) {
                if (s.getSelectNum() != 0) {
                    s.setSelect(false);
                    for (ClothingChooseSizeDTO c : s.getSizeList()) {
                        if (c.getSelectNum() != 0) {
                            selectGoodItem.setNum(c.getSelectNum() + selectGoodItem.getNum());
                            Sku sku = Sku.create().setSkuId(c.getSkuId()).setColorId(s.getColorId())
                                    .setColorName(s.getColorName()).setCount(c.getSelectNum()).setPrice(dto.getPrice())
                                    .setSizeId(c.getSizeId()).setSizeName(c.getSizeName()).setStockNum(c.getStockNum());
                            if (StringUtil.isNotEmpty(c.getOther_price())) {
                                sku.setOther_price(c.getOther_price());
                            } else {
                                sku.setOther_price("");
                            }
                            skuList.add(sku);
                        }
                    }
                } else {
                    s.setSelect(false);
                }
            }
            if (skuList.size() > 0) {
                selectGoodItem.setSkuList(skuList);
                // Row subtotals start at 0 here; changeXj is what fills in real amounts later.
                selectGoodItem.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(0D)));
                temp.add(selectGoodItem);
            } else {
                delete_key.add(selectGoodItem.getId());
            }
        }
        //处理数量为0的条目
        for (String s : delete_key) {
            list.remove(s);
        }
        return temp;
    }

    @Override
    public boolean onBackPressed() {
        if (mTimePickerView != null && mTimePickerView.isShowing()) {
            mTimePickerView.dismiss();
        }
        if (hasChange  && mSelectGoodItemList != null && mSelectGoodItemList.size() > 0 && getChildFragmentManager().getFragments().size() == 0) {
            DialogUtil.threeBtnDialog(getActivity(), mShowType == 1 ? "是否退出操作添加次品？" : "是否退出操作添加样衣？","退出","继续添加","保存数据",  new DialogUtil.OnGdClickListener() {
                @Override
                public void onClick1() {
                    // The exit choice resets hasChange and calls back into this method, which then
                    // reaches the base class instead of prompting again.
                    hasChange = false;
                    SPUtil.saveString(mShowType == 1 ? "add_cp_cache" : "add_yy_cache", "");
                    onBackPressed();
                }

                @Override
                public void onClick2() {

                }

                @Override
                public void onClick3() {
                    // The save choice submits as final; onSuccess or modifySuccess then closes the
                    // screen.
                    mStatus = 1;
                    saveData();
                }
            });
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped, and the keyboard and remark focus are cleared first so a
        // pending edit does not stay active under a popup.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        hideKeyBroad();
        mTvRemark.clearFocus();
        if (v.getId() == R.id.mine_goods_manage_back) {
            // Forcing hasChange means the back button always asks for confirmation while rows
            // exist.
            hasChange = true;
            onBackPressed();
        } else if (v.getId() == R.id.ll_defect_cus || v.getId() == R.id.tv_defect_cus){
            if (StringUtil.isEmpty(mCurrentShopId)){
                ToastUtils.showShort("请先选择所属门店");
                return;
            }
            jumpToCusManager();
        } else if (v.getId() == R.id.ll_defect_shop || v.getId() == R.id.tv_defect_shop){
            // Shops depend on the out warehouse; the list comes from getDeptShopSuccess, where
            // null and empty both lead to a toast.
            if (mCOut == null) {
                ToastUtils.showShort("请选择调出仓库");
                return;
            }
            if (mCurrentShopDTOList != null) {
                if (mCurrentShopDTOList.size() == 0){
                    ToastUtils.showShort("该仓库没有所属门店");
                    return;
                }
                ShopCommPopWindow shopCommPopWindow = new ShopCommPopWindow(getActivity(), mCurrentShopDTOList, new ShopCommPopWindow.OnShopClickListener() {
                    @Override
                    public void onShopClick(CurrentShopDTO c) {
                        mTvDefectShop.setText(c.getShopName());
                        // Choosing a different shop drops the customer, which belonged to the old
                        // shop.
                        if (!c.getShopId().equals(mCurrentShopId)){
                            mCusId = "";
                            mTvDefectCus.setText("");
                            if (mSaleCacheData != null){
                                mSaleCacheData.setCusId("");
                                mSaleCacheData.setCusName("");
                            }
                        }
                        mCurrentShopId = c.getShopId();
                        if (mSaleCacheData != null){
                            mSaleCacheData.setCurrentShopId(c.getShopId());
                            mSaleCacheData.setCurrentShop(c.getShopName());
                            SPUtil.saveString("add_cp_cache",JsonUtil.toJson(mSaleCacheData));
                        }
                    }
                });
                // The popup opens above the anchor when goods are listed and below it otherwise.
                if (mSelectGoodItemList != null && mSelectGoodItemList.size() > 0) {
                    shopCommPopWindow.showUp(mTv_select_shop);
                } else {
                    shopCommPopWindow.showAsDropDown(mTv_select_shop);
                }
            }else {
                ToastUtils.showShort("该仓库没有所属门店");
            }

        } else if (v.getId() == R.id.order_add_btn) {
            // Adding goods needs the out warehouse for stock numbers, and when mShowType is not 1
            // it also needs the destination shop text.
            if (mCOut == null) {
                ToastUtils.showShort("请先选择调出仓库");
                return;
            }
            if (mShowType != 1 && StringUtil.isEmpty(mTvDept.getText().toString())) {
                ToastUtils.showShort("请先选择存放门店");
                return;
            }
            JumpToSelectGoods();
        } else if (v.getId() == R.id.order_scan_btn) {
            if (mCOut == null) {
                ToastUtils.showShort("请先选择调出仓库");
                return;
            }
            if (mShowType != 1 && StringUtil.isEmpty(mTvDept.getText().toString())) {
                ToastUtils.showShort("请先选择存放门店");
                return;
            }
            goToCapture();
        } else if (v.getId() == R.id.order_select_date1) {
            hideKeyBroad();
            // A new picker is created on every click. A future date shows a toast and leaves the
            // picker open; only today or an earlier date is accepted and closes it.
            mTimePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
            mTimePickerView.show();
            mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    if (date.after(new Date())) {
                        ToastUtils.showLong("所选日期不能超过今天");
                    } else {
                        mDateTxt.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                        mTimePickerView.dismiss();
                    }
                }
            });
        } else if (v.getId() == R.id.rl_confirm) {
            // The confirm and draft buttons differ only in mStatus, which saveData copies into
            // allotStatus.
            mStatus = 1;
            saveData();
        } else if (v.getId() == R.id.rl_caogao) {
            mStatus = 0;
            saveData();
        } else if (v.getId() == R.id.ll_dept2 || v.getId() == R.id.tv_dept2) {
            // The destination list is requested with deptType 2 for mShowType 1 and 3 otherwise,
            // and isOut false anchors the popup at mIvDept.
            OrderPermissionDept permissionDept = new OrderPermissionDept(null);
            if (mShowType == 1){
                permissionDept.setDeptType(2);
            }else {
                permissionDept.setDeptType(3);
            }
            mInputStockPresenter.getDeptData(permissionDept,false,false);
        } else if (v.getId() == R.id.ll_dept1 || v.getId() == R.id.tv_dept1) {
            // isOut true makes the popup edit mCOut and anchors it at mIvDept1.
            mInputStockPresenter.getDeptData(new OrderPermissionDept(null),false,true);
        }
    }
    /**
     * 订单保存
     */
    private void saveData() {
        if (mCIn == null) {
            if (mShowType == 1){
                ToastUtils.showShort("请选择存放仓库");
            }else {
                ToastUtils.showShort("请选择存放门店");
            }

            return;
        }
        if (mCOut == null) {
            ToastUtils.showShort("请选择调出仓库");
            return;
        }
        if (mSelectGoodItemList == null || mSelectGoodItemList.size() == 0) {
            ToastUtils.showShort("请选择商品");
            return;
        }
        int i = 1;
        List<AllotStockDetailDTO> list = new ArrayList<>();
        for (SelectGoodItem s : mSelectGoodItemList) {
            for (Sku sku : s.getSkuList()) {
                if (sku.getCount() > 0) {
                    list.add(AllotStockDetailDTO.create().setSkuIndex(i).setClothingId(s.getId()).setSkuId(sku.getSkuId())
                            .setAllotQty(sku.getCount()).setClothingNo(s.getClothingNo()));
                    i++;
                }
            }
        }
        AddAllotDTO dto = AddAllotDTO.create().setAllotStockDetailDTOList(list).setRemark(mTvRemark.getText().toString())
                .setAllotDate(Tools.getDate(mDateTxt.getText().toString())).setInDeptId(mCIn.getDeptId())
                .setOutDeptId(mCOut.getDeptId()).setAllotStatus(mStatus).setAllotType(mShowType == 1 ? 2 : 4);
        dto.setOutStatus(rbSelect.isChecked() ? 1 : 0);
        if (StringUtil.isNotEmpty(mCusId)){
            dto.setCsrCustomerId(mCusId);
        }
        if (StringUtil.isNotEmpty(mCurrentShopId)){
            dto.setShopId(mCurrentShopId);
        }
        // An existing order is updated by id, and the reply arrives in modifySuccess; a new one
        // goes through addOrder and onSuccess.
        if (mFromDetail) {
            dto.setAllotId(mAllotId);
            mInputStockPresenter.modifyOrder(dto);
        } else {
            mInputStockPresenter.addOrder(dto);
        }
    }

    /**
     * 跳转到选择商品页面
     */
    private void JumpToSelectGoods() {
        Fragment fragment = new SelectGoodsFragment();
        Bundle bundle = new Bundle();
        if (mSelectGoods.size() > 0) {
            OrderSelectBean orderSelectBean = new OrderSelectBean();
            orderSelectBean.setData(mSelectGoods);
            bundle.putSerializable("comm_data", orderSelectBean);
        }
        if (mCOut != null){
            bundle.putString("dept_id", mCOut.getDeptId());
        }else {
            bundle.putString("dept_id", "");
        }
        if (mShowType != 1 && mCIn != null){
            bundle.putString("shop_id", mCIn.getShopId());
        }
        bundle.putInt("from_view", 4);
        bundle.putBoolean("deact_check", true);
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.input_stock_frame, fragment, fragment.getClass().getSimpleName());
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void getImgeListSuccess(List<ImageUrlDto> list) {
        if (list != null && list.size() > 0) {
            ArrayList<String> imagePaths = new ArrayList<>();
            for (ImageUrlDto g : list) {
                imagePaths.add(g.getImageUrl());
            }
            KsImagePreActivity.ImagePre(getActivity(), imagePaths);
        }
    }

    @Override
    public void getImageListData(String clothingId) {
        mInputStockPresenter.getImgList(ClothingIdForm.create().setClothingId(clothingId));
    }

    @Override
    public void getDeptShopSuccess(List<CurrentShopDTO> list) {
        if (list == null){
            getDeptShopFail();
        }else if (list != null && list.size() == 1){
            if (!list.get(0).getShopId().equals(mCurrentShopId)){
                mCusId = "";
                mTvDefectCus.setText("");
                if (mSaleCacheData != null){
                    mSaleCacheData.setCusId("");
                    mSaleCacheData.setCusName("");
                }
            }
            mCurrentShopDTOList = list;
            mTvDefectShop.setText(list.get(0).getShopName());
            mCurrentShopId = list.get(0).getShopId();
            if (mSaleCacheData != null){
                mSaleCacheData.setCurrentShopId(list.get(0).getShopId());
                mSaleCacheData.setCurrentShop(list.get(0).getShopName());
                SPUtil.saveString("add_cp_cache",JsonUtil.toJson(mSaleCacheData));
            }
        }else if (list != null && list.size() == 0){
            getDeptShopFail();
        }else {
            mCurrentShopDTOList = list;
            mTvDefectShop.setText("");
            mCurrentShopId = "";
            mCusId = "";
            mTvDefectCus.setText("");
            if (mSaleCacheData != null){
                mSaleCacheData.setCusId("");
                mSaleCacheData.setCusName("");
                mSaleCacheData.setCurrentShop("");
                mSaleCacheData.setCurrentShopId("");
                SPUtil.saveString("add_cp_cache",JsonUtil.toJson(mSaleCacheData));
            }
        }
    }

    @Override
    public void getDeptShopFail() {
        mCurrentShopDTOList = null;
        mTvDefectShop.setText("");
        mCurrentShopId = "";
        mCusId = "";
        mTvDefectCus.setText("");
        if (mSaleCacheData != null){
            mSaleCacheData.setCusId("");
            mSaleCacheData.setCusName("");
            mSaleCacheData.setCurrentShop("");
            mSaleCacheData.setCurrentShopId("");
            SPUtil.saveString("add_cp_cache",JsonUtil.toJson(mSaleCacheData));
        }
    }

    @Override
    public void getDeptDataSuccess(List<CustomerDeptDTO> data, boolean isDefault, boolean isOut) {
        if (isDefault) {
            if (data != null && data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    CustomerDeptDTO deptDTO = data.get(i);
                    if (deptDTO.getDefaultDept() == 1) {
                        mCOut = deptDTO;
                        mTvDept1.setText(mCOut.getDeptName());
                        if (mShowType == 1){
                            mInputStockPresenter.getDeptShop(DeptIdForm.create().setDeptId(mCOut.getDeptId()));
                        }
                        break;
                    }
                }
                // Callers null mCOut before requesting defaults, so a non-null value here means
                // the loop found a default warehouse.
                if (mCOut == null) {
                    mCOut = data.get(0);
                    mTvDept1.setText(mCOut.getDeptName());
                    if (mShowType == 1){
                        mInputStockPresenter.getDeptShop(DeptIdForm.create().setDeptId(mCOut.getDeptId()));
                    }
                }
                if (mCOut.getShopNum() > 1){
                    mLlDefectShop.setVisibility(View.VISIBLE);
                }else {
                    mLlDefectShop.setVisibility(View.GONE);
                }

            }
            // The cache check runs even when the warehouse list is empty. A saved cache holding
            // goods triggers a restore prompt; otherwise a new cache is started and the stored
            // string is emptied.
            String cacheStr = SPUtil.getString(mShowType == 1 ? "add_cp_cache" : "add_yy_cache");
            if (StringUtil.isNotEmpty(cacheStr)) {
                StockCacheData saleCacheData = JsonUtil.fromJson(cacheStr, StockCacheData.class);
                if (saleCacheData != null && saleCacheData.getSaleMap() != null && saleCacheData.getSaleMap().size() > 0) {
                    DialogUtil.getMessageDialog(getActivity(), "提示", "上次异常退出，是否恢复单据信息？", 0, "重新开单", "单据恢复", false, new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            getCacheData(saleCacheData);
                        }

                        @Override
                        public void onClickCancel() {
                            //清空数据
                            mSaleCacheData = new StockCacheData();
                            // Declining the restore starts a new cache without the out warehouse,
                            // unlike the branches below, so the next warehouse pick fills it in.
                            SPUtil.saveString(mShowType == 1 ? "add_cp_cache" : "add_yy_cache", "");
                        }
                    });
                } else {
                    mSaleCacheData = new StockCacheData();
                    if (mCOut != null){
                        mSaleCacheData.setCustomerDeptDTO(mCOut);
                    }
                    SPUtil.saveString(mShowType == 1 ? "add_cp_cache" : "add_yy_cache", "");
                }
            } else {
                mSaleCacheData = new StockCacheData();
                if (mCOut != null){
                    mSaleCacheData.setCustomerDeptDTO(mCOut);
                }
                SPUtil.saveString(mShowType == 1 ? "add_cp_cache" : "add_yy_cache", "");
            }


        } else {
            if (data != null && data.size() != 0) {
                // isOut decides which field the popup sets and which arrow icon it drops below.
                DeptPopWindow deptPopWindow = new DeptPopWindow(getActivity(), data, isOut);
                deptPopWindow.showAsDropDown(isOut ? mIvDept1 : mIvDept);
            } else {
                ToastUtils.showLong("没有可选仓库");
            }
        }
    }

    @Override
    public void modifySuccess(String allotId) {
        if (mStatus == 1){
            hideWaitDialog();
            hasChange = false;
            AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
            SPUtil.saveString(mShowType == 1 ? "add_cp_cache" : "add_yy_cache", "");
            onBackPressed();
        }else {
            DialogUtil.getGdDialog(getActivity(), "草稿保存成功", new DialogUtil.OnGdClickListener() {
                @Override
                public void onClick1() {
                    //草稿显示详情
                    mFromDetail = true;
                    mTvTitle.setText("库存调拨单（草稿）");
                }

                @Override
                public void onClick2() {
                    //清空数据
                    clearData();
                    mCOut = null;
                    mInputStockPresenter.getDeptData(new OrderPermissionDept(null),true,true);
                }

                @Override
                public void onClick3() {
                    hasChange = false;
                    onBackPressed();
                }
            });
        }
    }

    @Override
    public void refreshStockSuccess(List<DeptClothingSkuStockDTO> data) {
        //更新库存
        for (Map.Entry<String, SaleOrderClothingDTO> entry : mSelectGoods.entrySet()) {
            SaleOrderClothingDTO dto = entry.getValue();
            for (SaleOrderClothingInfoDTO s : dto.getClothingInfoDTOS()) {
                for (ClothingChooseSizeDTO c : s.getSizeList()) {
                    for (DeptClothingSkuStockDTO d : data) {
                        if (c.getSkuId().equals(d.getSkuId())) {
                            c.setStockNum(d.getStockNum());
                            break;
                        }
                    }
                }
            }
        }
        mSelectGoodItemList.clear();
        mSelectGoodItemList.addAll(convert(mSelectGoods));
        mOrderSelectGoodAdapter.notifyDataSetChanged();
        updateAll();
        ToastUtils.showShort("已为您刷新当前库存");
    }

    @Override
    public void getStockOtDetailFail(String msg) {
    }

    @Override
    public void getStockOtDetailSuccess(AllotStockSingleDTO allotStockSingleDTO) {
        mCOut = new CustomerDeptDTO();
        mCIn = new CustomerDeptDTO();
        mCOut.setDeptId(allotStockSingleDTO.getOutDeptId());
        mCOut.setDeptName(allotStockSingleDTO.getOutDeptName());
        mCIn.setDeptId(allotStockSingleDTO.getInDeptId());
        mCIn.setDeptName(allotStockSingleDTO.getInDeptName());
        mTvDept1.setText(allotStockSingleDTO.getOutDeptName());
        mTvDept.setText(allotStockSingleDTO.getInDeptName());
        if (StringUtil.isNotEmpty(allotStockSingleDTO.getRemark())) {
            mTvRemark.setText(allotStockSingleDTO.getRemark());
        }
        if (mFromCopy) {
            //复制订单
            mDateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        } else {
            mDateTxt.setText(DateUtil.formatDate(DateUtil.parseDate(allotStockSingleDTO.getAllotDate()), "yyyy-MM-dd"));
        }
        rbSelect.setChecked(allotStockSingleDTO.getOutStatus() == 1 ? true : false);
        List<GetAllotShowDetailDTO> show_list = allotStockSingleDTO.getGetAllotShowDetailDTOList();
        for (GetAllotShowDetailDTO s : show_list) {
            List<List<GetAllotDetailDTO>> dto_list = new ArrayList<>();
            List<GetAllotDetailDTO> detail_list = s.getGetAllotDetailDTOList();
            for (GetAllotDetailDTO g : detail_list) {
                List<GetAllotDetailDTO> sub_list = new ArrayList<>();
                // The hasCheck flags make sure each detail joins exactly one group; earlier
                // same-colour details are already flagged, so g joins its own group when the inner
                // loop reaches it.
                if (!g.isHasCheck()) {
                    for (GetAllotDetailDTO compare : detail_list) {
                        if (!compare.isHasCheck() && g.getColorId().equals(compare.getColorId())) {
                            g.setHasCheck(true);
                            compare.setHasCheck(true);
                            sub_list.add(compare);
                        }
                    }
                }
                if (sub_list.size() > 0) {
                    dto_list.add(sub_list);
                }
            }
            SaleOrderClothingDTO dto = new SaleOrderClothingDTO();
            dto.setClothingId(s.getClothingId());
            dto.setClothingNo(s.getClothingNo());
            dto.setClothingName(s.getClothingName());
            dto.setImageUrl(s.getImageUrl());
            List<SaleOrderClothingInfoDTO> clothingInfoDTOS = new ArrayList<>();
            for (List<GetAllotDetailDTO> ds : dto_list) {
                SaleOrderClothingInfoDTO infoDTO = new SaleOrderClothingInfoDTO();
                List<ClothingChooseSizeDTO> chooseSizeDTOList = new ArrayList<>();
                int num_xj = 0;
                for (GetAllotDetailDTO d : ds) {
                    infoDTO.setColorId(d.getColorId());
                    infoDTO.setColorName(d.getColorName());
                    ClothingChooseSizeDTO sizeDTO = new ClothingChooseSizeDTO();
                    sizeDTO.setSkuId(d.getSkuId());
                    sizeDTO.setSizeName(d.getSizeName());
                    sizeDTO.setSizeId(d.getSizeId());
                    sizeDTO.setSelectNum(d.getAllotQty());
                    sizeDTO.setAllocatedNum(d.getAllotQty());
                    sizeDTO.setOther_price("");
                    chooseSizeDTOList.add(sizeDTO);
                    dto.setPrice(0D);
                    num_xj = num_xj + d.getAllotQty();
                    // selectNum counts size entries, while allSelectNum adds up the quantities
                    // below.
                    dto.setSelectNum(dto.getSelectNum() + 1);
                }
                infoDTO.setSelectNum(num_xj);
                infoDTO.setSelect(true);
                infoDTO.setSizeList(chooseSizeDTOList);
                dto.setAllSelectNum(dto.getAllSelectNum() + num_xj);
                clothingInfoDTOS.add(infoDTO);
            }
            dto.setMultipleChoice(false);
            dto.setClothingInfoDTOS(clothingInfoDTOS);
            mSelectGoods.put(s.getClothingId(), dto);
        }
        // The stock refresh at the end relies on mCOut, which this method set above.
        mSelectGoodItemList.addAll(convert(mSelectGoods));
        mOrderSelectGoodAdapter.notifyDataSetChanged();
        updateAll();
        refreshGoodsStock();
    }

    @Override
    public void getClothingSingleSuccess(SaleOrderClothingDTO data, Sku sku) {
        hasChange = true;
        // The price is forced to 0 before the row is built, so data.getPrice() is never null
        // below, and orgPrice becomes 0 unless oldPrice parses to 0.
        data.setPrice(0D);
        Loop:
        for (SaleOrderClothingInfoDTO s : data.getClothingInfoDTOS()) {
            if (s.getColorId().equals(sku.getColorId())) {
                for (ClothingChooseSizeDTO size : s.getSizeList()) {
                    if (size.getSizeId().equals(sku.getSizeId())) {
                        size.setSelectNum(1);
                        size.setStockNum(data.getStockNum());
                        s.setSelectNum(1);
                        s.setChoiceNum(1);
                        data.setAllSelectNum(1);
                        data.setSelectNum(1);
                        data.setOldPrice(data.getDefaultPrice() + "");
                        mSelectGoods.put(data.getClothingId(), data);
                        SelectGoodItem selectGoodItem = SelectGoodItem.create().setClothingNo(data.getClothingNo())
                                .setId(data.getClothingId()).setName(data.getClothingName()).setPicUrl(data.getImageUrl()).setOpen(true).setReplenishStatus(data.getReplenishStatus());
                        if (StringUtil.isNotEmpty(data.getOldPrice())){
                            selectGoodItem.setOldPrice(data.getOldPrice());
                           if (data.getPrice() == null){
                               selectGoodItem.setOrgPrice(null);
                           }else {
                               double price = data.getPrice();
                               if (price == StringUtil.doubleValueOf(data.getOldPrice())){
                                   selectGoodItem.setOrgPrice(null);
                               }else {
                                   selectGoodItem.setOrgPrice(price);
                               }
                           }
                        }
                        List<Sku> skuList = new ArrayList<>();
                        // This local total shadows the allPrice field and only feeds this row's
                        // subtotal.
                        double allPrice = 0D;
                        selectGoodItem.setNum(1);
                        Sku st_sk = Sku.create().setSkuId(sku.getSkuId()).setColorId(sku.getColorId())
                                .setColorName(sku.getColorName()).setCount(1).setPrice(null == data.getPrice()?0d:data.getPrice())
                                .setSizeId(sku.getSizeId()).setSizeName(sku.getSizeName()).setStockNum(sku.getStockNum());
                        if (StringUtil.isNotEmpty(sku.getOther_price())) {
                            st_sk.setOther_price(sku.getOther_price());
                            allPrice = allPrice+ StringUtil.doubleValueOf(sku.getOther_price())*st_sk.getCount();
                        }
                        else{
                            allPrice = allPrice+ StringUtil.doubleValueOf(st_sk.getPrice())*st_sk.getCount();
                        }
                        skuList.add(st_sk);
                        selectGoodItem.setSkuList(skuList);
                        selectGoodItem.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(allPrice)));

                        mSelectGoodItemList.add(selectGoodItem);
                        mOrderSelectGoodAdapter.notifyDataSetChanged();
                        updateAll();
                        break Loop;
                    }
                }
                break Loop;
            }
        }
        AppHolder.getEventBus().onNext(new CaptureMoreEvent().setReload(true));
        AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + data.getClothingNo() + "，" + data.getClothingName() + "]" + sku.getColorName() + "-" + sku.getSizeName() + "成功添加一件"));
        if (mSaleCacheData != null) {
            mSaleCacheData.setSaleMap(mSelectGoods);
            SPUtil.saveString(mShowType == 1 ? "add_cp_cache" : "add_yy_cache", JsonUtil.toJson(mSaleCacheData));
        }
    }

    @Override
    public void deleteSuccess() {

    }

    @Override
    public void deleteGroup(String groupId) {
        mSelectGoods.remove(groupId);
    }

    /**
     * Does nothing without selected goods. Otherwise it needs mCOut to be set and asks for stock
     * of every selected clothing in that warehouse; the reply is handled in refreshStockSuccess.
     */
    private void refreshGoodsStock() {
        if (mSelectGoods != null && mSelectGoods.size() > 0) {
            List<String> list = new ArrayList<>();
            for (String s : mSelectGoods.keySet()) {
                list.add(s);
            }
            DeptClothingSkuStockFrom s = new DeptClothingSkuStockFrom();
            s.setClothingIdList(list);
            s.setDeptId(mCOut.getDeptId());
            mInputStockPresenter.refreshStock(s);
        }
    }

    /**
     * Restores a saved form and sets hasChange so leaving asks first. The cache's own map becomes
     * mSelectGoods, so the fragment and mSaleCacheData share one map afterwards. The out warehouse
     * is restored last because refreshGoodsStock needs it. The date is not restored.
     */
    public void getCacheData(StockCacheData saleCacheData) {
        hasChange = true;
        if (saleCacheData != null) {
            mSaleCacheData = saleCacheData;
            if (saleCacheData.getSaleMap() !=null){
                mSelectGoods = saleCacheData.getSaleMap();
                mSelectGoodItemList.clear();
                mSelectGoodItemList.addAll(convert(mSelectGoods));
                mOrderSelectGoodAdapter.notifyDataSetChanged();
            }
            if (saleCacheData.getDeptDTO() != null){
                mCIn = saleCacheData.getDeptDTO();
                mTvDept.setText(mCIn.getDeptName());
            }
            if (StringUtil.isNotEmpty(saleCacheData.getCurrentShopId())){
                mTvDefectShop.setText(saleCacheData.getCurrentShop());
                mCurrentShopId = saleCacheData.getCurrentShopId();
            }
            if (StringUtil.isNotEmpty(saleCacheData.getCusName())){
                mTvDefectCus.setText(saleCacheData.getCusName());
                mCusId = saleCacheData.getCusId();
            }
            if (StringUtil.isNotEmpty(mSaleCacheData.getRemark())){
                mTvRemark.setText(mSaleCacheData.getRemark());
            }
            if (saleCacheData.getCustomerDeptDTO() != null){
                mCOut = saleCacheData.getCustomerDeptDTO();
                mTvDept1.setText(mCOut.getDeptName());
                refreshGoodsStock();
            }
        }
    }

    /**
     * Popup listing warehouses for picking; isCurrent true sets the source warehouse and false
     * sets the destination.
     */
    private class DeptPopWindow extends PopupWindow {
        private DeptAdapter mDeptAdapter;

        public DeptPopWindow(final Context context, List<CustomerDeptDTO> list, final boolean isCurrent) {
            super(context);
            View contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pay_ment_pop, (ViewGroup) null);
            this.setContentView(contentView);
            this.setAnimationStyle(R.style.dialog_anim);
            this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setFocusable(true);
            this.setTouchable(true);
            // 设置为true则屏幕空白处可以点击取消
            this.setOutsideTouchable(true);
            // 设置非0 背景色否则返回部可以取消
            this.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
            final RecyclerView rv_more_price = contentView.findViewById(R.id.rv_more_price);
            rv_more_price.setLayoutManager(new LinearLayoutManager(context));
            RecyclerItemDecoration itemDecoration = new RecyclerItemDecoration(AppHolder.getApplicationContext(), 1);
            itemDecoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape));
            rv_more_price.addItemDecoration(itemDecoration);
            mDeptAdapter = new DeptAdapter( R.layout.comm_txt_layout, list);
            rv_more_price.setAdapter(mDeptAdapter);
            rv_more_price.addOnItemTouchListener(new SimpleClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                }

                @Override
                public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

                }

                @Override
                public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

                }

                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                    // For the source, the pick is cached first. Stock is refreshed only when goods
                    // exist and the warehouse id actually changed, and mCOut is assigned before
                    // the refresh because refreshGoodsStock reads it. For mShowType 1 the shop
                    // list is reloaded for the new warehouse.
                    CustomerDeptDTO c = mDeptAdapter.getData().get(position);
                    if (isCurrent) {
                        if (mSaleCacheData != null) {
                            mSaleCacheData.setCustomerDeptDTO(c);
                            SPUtil.saveString(mShowType == 1 ? "add_cp_cache" : "add_yy_cache", JsonUtil.toJson(mSaleCacheData));
                        }
                        if (mSelectGoods != null && mSelectGoods.size() > 0) {
                            if (mCOut != null ) {
                                if (!mCOut.getDeptId().equals(c.getDeptId())){
                                    mCOut = c;
                                    refreshGoodsStock();
                                }
                            }
                        }
                        mCOut = c;
                        mTvDept1.setText(mCOut.getDeptName());
                        if (mShowType == 1){
                            mInputStockPresenter.getDeptShop(DeptIdForm.create().setDeptId(mCOut.getDeptId()));
                        }
                    } else {
                        // For the destination, mCIn and the cache's deptDTO are updated; the shop
                        // and customer are left as they were.
                        mCIn = c;
                        mTvDept.setText(mCIn.getDeptName());
                        if (mCIn != null) {
                            if (mSaleCacheData != null) {
                                mSaleCacheData.setDeptDTO(mCIn);
                                SPUtil.saveString(mShowType == 1 ? "add_cp_cache" : "add_yy_cache", JsonUtil.toJson(mSaleCacheData));
                            }
                        }
                    }
                    // The popup closes after any item tap, including a reselection of the current
                    // warehouse.
                    dismiss();
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //断开蓝牙扫描连接
        AppHolder.getEventBus().onNext(new DisConnectFastBlueEvent());
    }

    /**
     * Opens the camera in multi-scan mode; from_view 4 tags the results so the CaptureEvent
     * listener in initView accepts them.
     */
    private void goToCapture() {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        intent.putExtra("more_scan", true);
        intent.putExtra("from_view", 4);
        startActivity(intent);
    }
}

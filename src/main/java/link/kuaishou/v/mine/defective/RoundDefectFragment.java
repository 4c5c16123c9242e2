/*
 * Builds a stock-transfer order that moves goods between two warehouses and submits it through the
 * presenter. Mode 1 converts defective goods and every other mode converts sample goods. The
 * selected goods live in mSelectGoods, keyed by clothing id, and convert flattens that map into
 * mSelectGoodItemList for the adapter. Goods arrive from scans, from child picker fragments over
 * the app event bus, from a server order, from copied JSON or from a saved draft. Each edit writes
 * the draft as JSON under a key chosen by the mode. onViewCreated must create the presenter before
 * initView, because initView may call it straight away.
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
import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.mine.dept.DeptClothingSkuStockDTO;
import link.kuaishou.m.mine.dept.DeptClothingSkuStockFrom;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.mine.stock.AddAllotDTO;
import link.kuaishou.m.mine.stock.AllotStockDetailDTO;
import link.kuaishou.m.mine.stock.AllotStockSingleDTO;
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
 * Screen controller and presenter view at once: the presenter answers through the ITbView
 * callbacks below, and every click in the layout goes to onClick.
 */
public class RoundDefectFragment extends BaseFragment implements TbInterface.ITbView, View.OnClickListener {
    /**
     * The two draft-cache keys. Each write picks one with mShowType == 1, so mode 1 uses the first
     * key and every other mode uses the second, and the two flows never overwrite each other's
     * draft.
     */
    private static final String SAVE_DATA_CP = "round_cp_cache";
    private static final String SAVE_DATA_YY = "round_yy_cache";
    private EditText mTvRemark;
    private TbNewAdapter mOrderSelectGoodAdapter;
    private TextView mDateTxt;
    private FrameLayout frameLayout;
    private TbInterface.ITbPresenter mInputStockPresenter;
    private TimePickerView mTimePickerView;
    private TextView mTvAllNum;
    private TextView mTvAllPirce;
    private TextView mTvDept1;
    private ImageView mIvDept1;
    private TextView mTvTitle;
    private ClearTextView mTvDept;
    private ImageView mIvDept;
    /**
     * mCOut is the source warehouse and mCIn the destination. saveData refuses to submit while
     * either is null, and scan lookups and stock refreshes are scoped to mCOut's dept id.
     */
    private CustomerDeptDTO mCOut;
    private CustomerDeptDTO mCIn;
    /**
     * 1 means confirm and 0 means draft. It is sent as the allot status, and onSuccess and
     * modifySuccess close the screen only when it is 1.
     */
    private int mStatus;
    private OrderPermissionDept mOrderPermissionDept;
    private boolean mFromDetail;
    private RadioButton rbSelect, rbUnselect;
    private String mAllotId;
    /**
     * The source of truth for the selection. The LinkedHashMap keeps insertion order, so convert
     * lists goods in the order they were added. The GoodsEditorEvent handler and getCacheData swap
     * in a different map instance.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    /**
     * What the adapter shows. It is mostly rebuilt from mSelectGoods by convert, but the
     * single-sku scan paths edit or append items in place.
     */
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private String mShopId;
    private CustomerDeptDTO mCustomerDeptDTO;
    private boolean mFromCopy;
    /**
     * Gates the exit prompt in onBackPressed. It is set by edits, scans and restores, and cleared
     * only on a successful confirm or when the user chooses exit.
     */
    private boolean hasChange;
    private String mCopyData;
    /**
     * 1 selects the defect path (dept type 2, allot type 3, from_view 30, first cache key); any
     * other value selects the sample path (dept type 3, allot type 5, from_view 31).
     */
    int mShowType;
    int allNum = 0;
    /**
     * Reset by updateAll and clearData; only allNum is shown on screen.
     */
    Double allPrice = 0.0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.round_defect_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The presenter must exist before initView, which may call getStockOtDetail or getDeptData
        // at its end.
        super.onViewCreated(view, savedInstanceState);
        mInputStockPresenter = new TbPresenter(this);
        initView();
    }

    private RecyclerView mRecyclerView;
    /**
     * Draft snapshot. It stays null until initView or getDeptDataSuccess has restored it or
     * created a fresh one, and every cache write is skipped while it is null.
     */
    StockCacheData mSaleCacheData;

    /**
     * Reads the arguments, binds views and listeners, subscribes to the event bus, and finally
     * picks one load path: server detail, copied JSON, draft check with a preset source, or a dept
     * fetch.
     */
    private void initView() {
        mTvTitle = xFindViewById(R.id.tv_out_title);
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            mShowType = arguments.getInt("defect_showtype");
            mShopId = arguments.getString("comm_data_2", "");
            mFromCopy = arguments.getBoolean("is_editor", false);
            // Copy mode carries a whole AllotStockSingleDTO as JSON. Otherwise "comm_data" holds
            // the allot id used when editing an existing order.
            if (mFromCopy) {
                mCopyData = arguments.getString("copy_data", "");
            } else {
                mAllotId = arguments.getString("comm_data", "");
                mFromDetail = arguments.getBoolean("comm_data_2", false);
                mTvTitle.setText("库存调拨单（草稿）");
            }
            // In mode 1 a caller may pass the source warehouse as a serializable CustomerDeptDTO.
            // Only its id and name are copied into a fresh mCOut, and a non-null mCOut makes
            // initView skip the dept fetch.
            if (mShowType == 1) {
                if (arguments.getSerializable("comm_data") != null) {
                    mCustomerDeptDTO = (CustomerDeptDTO) arguments.getSerializable("comm_data");
                    mCOut = new CustomerDeptDTO();
                    mCOut.setDeptName(mCustomerDeptDTO.getDeptName());
                    mCOut.setDeptId(mCustomerDeptDTO.getDeptId());
                }
            }
        }
        // Runs after the argument block, so it replaces the draft title that may have been set
        // just above.
        if (mShowType == 1) {
            mTvTitle.setText("次品转正常");
        } else {
            mTvTitle.setText("样衣转正常");
        }
        frameLayout = xFindViewById(R.id.input_stock_frame);
        mDateTxt = xFindViewById(R.id.order_select_date);
        mTvAllPirce = xFindViewById(R.id.tv_all_price);
        mRecyclerView = xFindViewById(R.id.order_select_goods_list_recyclerView);
        mTvRemark = xFindViewById(R.id.order_remark);
        mTvAllNum = xFindViewById(R.id.tv_all_num);
        rbSelect = xFindViewById(R.id.rb_select);
        rbUnselect = xFindViewById(R.id.rb_unselect);
        // The adapter gets the same list instance, so any clear and addAll on mSelectGoodItemList
        // must be followed by a notify call.
        mOrderSelectGoodAdapter = new TbNewAdapter(mSelectGoodItemList, this, true);
        mOrderSelectGoodAdapter.setShowType(mShowType);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mRecyclerView.setAdapter(mOrderSelectGoodAdapter);
        mIvDept1 = xFindViewById(R.id.iv_dept1);
        mTvDept1 = xFindViewById(R.id.tv_dept1);
        mIvDept = xFindViewById(R.id.iv_dept2);
        mTvDept = xFindViewById(R.id.tv_dept2);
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
        // The request is tagged FASTBLUE_RKD. Results come back as FastBlueSuccessEvent and are
        // filtered on the same tag further down.
        xFindViewById(R.id.order_scan_btn).setOnLongClickListener(new View.OnLongClickListener() {//绑定长按事件
            @Override
            public boolean onLongClick(View v) {
                AppHolder.getEventBus().onNext(ConnectFastBlueEvent.create().setFromView(Constant.FASTBLUE_RKD));
                return true;
            }
        });
        // Clearing the destination text also drops it from the draft, so a later restore does not
        // bring back a destination the user removed.
        mTvDept.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                mCIn = null;
                if (mSaleCacheData != null) {
                    mSaleCacheData.setDeptDTO(null);
                    SPUtil.saveString(mShowType == 1 ? SAVE_DATA_CP : SAVE_DATA_YY, JsonUtil.toJson(mSaleCacheData));
                }
            }
        });
        // debounce limits cache writes to one per 650 ms pause in typing. skip(1) drops the first
        // value, the text emitted at subscription, so opening the screen does
        // not rewrite the cache.
        mMainSubscription.add(RxTextView.textChanges(mTvRemark)
                .skip(1)
                .debounce(650, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        if (mSaleCacheData != null) {
                            mSaleCacheData.setRemark(charSequence.toString());
                            SPUtil.saveString(mShowType == 1 ? SAVE_DATA_CP : SAVE_DATA_YY, JsonUtil.toJson(mSaleCacheData));
                        }
                    }
                }));
        // Defaults the order date to today. saveData parses this text back through Tools.getDate,
        // so it must stay in yyyy-MM-dd.
        mDateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        // Goods chosen in a picker arrive here. 30 and 31 are the from_view values this screen
        // hands to its child pickers, and 4 is the scanner's. A total of zero removes the goods,
        // anything else replaces the entry; the draft is then saved and the list rebuilt and
        // recounted.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleOrderClothingDTO.class).subscribe(saleOrderClothingDTO -> {
            if (saleOrderClothingDTO.getFrom_view() == 4 || saleOrderClothingDTO.getFrom_view() == 30 || saleOrderClothingDTO.getFrom_view() == 31) {
                // When a scan started the pick, the scanner is reopened so that scanning can carry
                // on after sizes are chosen.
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
                    SPUtil.saveString(mShowType == 1 ? SAVE_DATA_CP : SAVE_DATA_YY, JsonUtil.toJson(mSaleCacheData));
                }
                hasChange = true;
                mSelectGoodItemList.clear();
                mSelectGoodItemList.addAll(convert(mSelectGoods));
                mOrderSelectGoodAdapter.notifyDataSetChanged();
                updateAll();
            }

        }));
        // Codes from the scanner opened by goToCapture, whose from_view is 4. The lookup is scoped
        // to the source warehouse when one is set, and isMoreScan is true so that
        // getGoodsDataSuccess keeps the continuous scanner informed.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class).subscribe(captureEvent -> {
            if (captureEvent.getFrom_view() == 4) {
                ClothingInfoPageDTO pageDTO = new ClothingInfoPageDTO();
                pageDTO.setScanCode(captureEvent.getQrcode());
                if (mCOut != null)
                    pageDTO.setDeptId(mCOut.getDeptId());
                mInputStockPresenter.getGoodsData(pageDTO, true, true);
            }
        }));

        // Long-pressing the scan button sends ConnectFastBlueEvent with FASTBLUE_RKD, and only results
        // tagged FASTBLUE_RKD are taken here. These go through the single-scan path.
        mMainSubscription.add(AppHolder.getEventBus().ofType(FastBlueSuccessEvent.class).subscribe(fastBlueSuccessEvent -> {
            // The third argument is false, so success never sends CaptureMoreEvent for these
            // scans, although it still posts the spoken tip.
            if (fastBlueSuccessEvent.getFromView() == Constant.FASTBLUE_RKD) {
                ClothingInfoPageDTO pageDTO = new ClothingInfoPageDTO();
                pageDTO.setScanCode(fastBlueSuccessEvent.getContent());
                if (mCOut != null)
                    pageDTO.setDeptId(mCOut.getDeptId());
                mInputStockPresenter.getGoodsData(pageDTO, true, false);
            }
        }));
        // The editor sends back a whole map, which replaces mSelectGoods by reference rather than
        // being merged. No draft write happens here; later writes pick up the new map through
        // setSaleMap.
        mMainSubscription.add(AppHolder.getEventBus().ofType(GoodsEditorEvent.class).subscribe(goodsEditorEvent -> {
            if (goodsEditorEvent.getFrom_view() == 4 || goodsEditorEvent.getFrom_view() == 30 || goodsEditorEvent.getFrom_view() == 31) {
                mSelectGoods = goodsEditorEvent.getMap();
                mSelectGoodItemList.clear();
                mSelectGoodItemList.addAll(convert(mSelectGoods));
                mOrderSelectGoodAdapter.notifyDataSetChanged();
                updateAll();
            }
        }));
        // The two radio buttons are kept mutually exclusive by hand. Unchecking one does not check
        // the other, so both can end up unchecked. saveData sends outStatus 1 only when rbSelect
        // is checked.
        rbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rbUnselect.setChecked(false);
                }
            }
        });
        rbUnselect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rbSelect.setChecked(false);
                }
            }
        });
        // The source-warehouse list is filtered by dept type 2 in defect mode and 3 in sample
        // mode. A destination click sets it to null, so the source click sets it again before
        // fetching.
        mOrderPermissionDept = new OrderPermissionDept(null);
        if (mShowType == 1) {
            mOrderPermissionDept.setDeptType(2);
        } else {
            mOrderPermissionDept.setDeptType(3);
        }
        // Edit mode fetches the order from the server, and copy mode rebuilds it from the JSON
        // with no network call. Otherwise, with a preset source the draft check runs here; without
        // one, the dept fetch runs and getDeptDataSuccess does the draft check once a source is
        // chosen.
        if (mFromDetail) {
            OrderIdForm itemDto = new OrderIdForm();
            itemDto.setAllotId(mAllotId);
            mInputStockPresenter.getStockOtDetail(itemDto);
        } else {
            if (mFromCopy && StringUtil.isNotEmpty(mCopyData)) {
                //来自复制 重下单
                AllotStockSingleDTO otRequest = JsonUtil.fromJson(mCopyData, AllotStockSingleDTO.class);
                getStockOtDetailSuccess(otRequest);
            } else {
                if (mCOut != null) {
                    mTvDept1.setText(mCOut.getDeptName());
                    String data;
                    if (mShowType == 1) {
                        data = SPUtil.getString(SAVE_DATA_CP);
                    } else {
                        data = SPUtil.getString(SAVE_DATA_YY);
                    }
                    if (StringUtil.isNotEmpty(data)) {
                        StockCacheData saleCacheData = JsonUtil.fromJson(data, StockCacheData.class);
                        // The restore prompt appears only when the cached draft holds at least one
                        // goods entry. Restore calls getCacheData; starting over creates an empty
                        // snapshot and blanks the stored key.
                        if (saleCacheData != null && saleCacheData.getSaleMap() != null && saleCacheData.getSaleMap().size() > 0) {
                            DialogUtil.getMessageDialog(getActivity(),
                                    "提示", "上次异常退出，是否恢复单据信息？", 0, "重新开单", "单据恢复", false, new DialogUtil.OnClickListener() {
                                        @Override
                                        public void onClickSure() {
                                            getCacheData(saleCacheData);
                                        }

                                        @Override
                                        public void onClickCancel() {
                                            mSaleCacheData = new StockCacheData();
                                            SPUtil.saveString(mShowType == 1 ? SAVE_DATA_CP : SAVE_DATA_YY, "");
                                        }
                                    });
                        } else {
                            // No usable draft: start a fresh snapshot seeded with the source
                            // warehouse and blank the stored key.
                            mSaleCacheData = new StockCacheData();
                            if (mCOut != null)
                                mSaleCacheData.setCustomerDeptDTO(mCOut);
                            SPUtil.saveString(mShowType == 1 ? SAVE_DATA_CP : SAVE_DATA_YY, "");
                        }
                    } else {
                        mSaleCacheData = new StockCacheData();
                        if (mCOut != null)
                            mSaleCacheData.setCustomerDeptDTO(mCOut);
                        SPUtil.saveString(mShowType == 1 ? SAVE_DATA_CP : SAVE_DATA_YY, "");
                    }
                } else {
                    mInputStockPresenter.getDeptData(mOrderPermissionDept, true, true);
                }
            }
        }
    }

    @Override
    public void onFail(String msg) {
        hideWaitDialog();

    }

    @Override
    public void updateAll() {
        allNum = 0;
        allPrice = 0.0;
        for (SelectGoodItem selectGoodItem : mSelectGoodItemList) {
            List<Sku> skuList = selectGoodItem.getSkuList();
            for (Sku sku : skuList) {
                allNum += sku.getCount();
            }
        }

        mTvAllNum.setText(allNum + "");
    }


    @Override
    public void updateOtherPrice(String skuId, String clothingId, String otherPrice, Sku sku1) {
        for (SaleOrderClothingInfoDTO saleOrderClothingInfoDTO : mSelectGoods.get(clothingId).getClothingInfoDTOS()) {
            for (ClothingChooseSizeDTO clothingChooseSizeDTO : saleOrderClothingInfoDTO.getSizeList()) {
                if (skuId.equals(clothingChooseSizeDTO.getSkuId())) {
                    clothingChooseSizeDTO.setOther_price(otherPrice);
                    int delta = sku1.getCount() - clothingChooseSizeDTO.getSelectNum();
                    mSelectGoods.get(clothingId).setAllSelectNum(mSelectGoods.get(clothingId).getAllSelectNum() + delta);
                    saleOrderClothingInfoDTO.setSelectNum(saleOrderClothingInfoDTO.getSelectNum() + delta);
                    clothingChooseSizeDTO.setSelectNum(sku1.getCount());
                    break;
                }
            }
        }
        if (mSaleCacheData != null) {
            mSaleCacheData.setSaleMap(mSelectGoods);
            SPUtil.saveString(mShowType == 1 ? SAVE_DATA_CP : SAVE_DATA_YY, JsonUtil.toJson(mSaleCacheData));
        }
    }


    @Override
    public void deleteItem(Sku sku1, String clothingId, boolean modifyPriceNum) {
        for (SaleOrderClothingInfoDTO saleOrderClothingInfoDTO : mSelectGoods.get(clothingId).getClothingInfoDTOS()) {
            for (ClothingChooseSizeDTO clothingChooseSizeDTO : saleOrderClothingInfoDTO.getSizeList()) {
                if (sku1.getSkuId().equals(clothingChooseSizeDTO.getSkuId())) {
                    clothingChooseSizeDTO.setSelectNum(0);
                    saleOrderClothingInfoDTO.setSelectNum(saleOrderClothingInfoDTO.getSelectNum() - sku1.getCount());
                    mSelectGoods.get(clothingId).setAllSelectNum(mSelectGoods.get(clothingId).getAllSelectNum() - sku1.getCount());
                    if (modifyPriceNum) {
                        saleOrderClothingInfoDTO.setSelectNum(0);
                        saleOrderClothingInfoDTO.setSelect(false);
                        mSelectGoods.remove(clothingId);
                    }
                    break;
                }
            }
        }
        if (mSaleCacheData != null) {
            mSaleCacheData.setSaleMap(mSelectGoods);
            SPUtil.saveString(mShowType == 1 ? SAVE_DATA_CP : SAVE_DATA_YY, JsonUtil.toJson(mSaleCacheData));
        }
    }

    @Override
    public void changeEditPriceMode(boolean change, View[] view) {
        if (change) {
            Tools.setNoTouch(frameLayout, view, getContext());
        } else {
            Tools.setNoTouch(frameLayout, null, getContext());
        }
    }

    @Override
    public void getGoodsDataSuccess(SaleOrderClothingDTO saleOrderClothingDTO, boolean navite, boolean isMoreScan) {//添加成功的回调
        if (navite) {
            if (mSelectGoods != null && mSelectGoods.containsKey(saleOrderClothingDTO.getClothingId())) {
                //多扫
                if (saleOrderClothingDTO.getObjectType() == 2) {
                    hasChange = true;
                    String colorName = "", sizeName = "";
                    // Example: a scanned sku already in the list with count 2 becomes 3.
                    // updateOtherPrice then moves the map totals by 1, changeXj recomputes the
                    // subtotal, and only that row is redrawn.
                    for (int i = 0; i < mSelectGoodItemList.size(); i++) {
                        SelectGoodItem selectGoodItem = mSelectGoodItemList.get(i);
                        if (selectGoodItem.getId().equals(saleOrderClothingDTO.getClothingId())) {
                            List<Sku> skuList = selectGoodItem.getSkuList();
                            boolean find = false;
                            for (Sku sku : skuList) {
                                if (sku.getSkuId().equals(saleOrderClothingDTO.getSkuId())) {
                                    colorName = sku.getColorName();
                                    sizeName = sku.getSizeName();
                                    sku.setCount(sku.getCount() + 1);
                                    find = true;
                                    updateOtherPrice(sku.getSkuId(), selectGoodItem.getId(), sku.getOther_price(), sku);
                                    changeXj(selectGoodItem);
                                    mOrderSelectGoodAdapter.notifyItemChanged(i);
                                    if (mSaleCacheData != null) {
                                        mSaleCacheData.setSaleMap(mSelectGoods);
                                        SPUtil.saveString(mShowType == 1 ? SAVE_DATA_CP : SAVE_DATA_YY, JsonUtil.toJson(mSaleCacheData));
                                    }
                                    updateAll();
                                    break;
                                }
                            }
                            // The sku is new for goods that are already listed. It is added with
                            // count 1 and copies price and other_price from the first existing
                            // sku, so the subtotal uses the same price. The goods' selectNum,
                            // which counts sku lines, also goes up by 1.
                            if (!find && skuList.size() > 0) {
                                Sku oSku = skuList.get(0);
                                Sku sku = new Sku();
                                sku.setCount(1).setSkuId(saleOrderClothingDTO.getSkuId()).setStockNum(saleOrderClothingDTO.getStockNum()).setSelect(true)
                                        .setSelectNum(1).setColorId(saleOrderClothingDTO.getColorId()).setColorName(saleOrderClothingDTO.getColorName())
                                        .setSizeId(saleOrderClothingDTO.getSizeId()).setSizeName(saleOrderClothingDTO.getSizeName())
                                        .setOther_price(oSku.getOther_price()).setPrice(oSku.getPrice());
                                colorName = saleOrderClothingDTO.getColorName();
                                sizeName = saleOrderClothingDTO.getSizeName();
                                skuList.add(sku);
                                mSelectGoods.get(saleOrderClothingDTO.getClothingId()).setSelectNum(
                                        mSelectGoods.get(saleOrderClothingDTO.getClothingId()).getSelectNum() + 1);
                                updateOtherPrice(sku.getSkuId(), selectGoodItem.getId(), sku.getOther_price(), sku);
                                changeXj(selectGoodItem);
                                mOrderSelectGoodAdapter.notifyItemChanged(i);
                                if (mSaleCacheData != null) {
                                    mSaleCacheData.setSaleMap(mSelectGoods);
                                    SPUtil.saveString(mShowType == 1 ? SAVE_DATA_CP : SAVE_DATA_YY, JsonUtil.toJson(mSaleCacheData));
                                }
                                updateAll();
                            }
                            break;
                        }
                    }
                    // In continuous scanning, the reload event tells the scanner to carry on. Both
                    // branches post a tip with the goods number, name, color and size.
                    if (isMoreScan) {
                        AppHolder.getEventBus().onNext(new CaptureMoreEvent().setReload(true));
                        AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + saleOrderClothingDTO.getClothingNo() + "，" + saleOrderClothingDTO.getClothingName() + "]" + colorName + "-" + sizeName + "成功添加一件"));
                    } else if (navite) {
                        AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + saleOrderClothingDTO.getClothingNo() + "，" + saleOrderClothingDTO.getClothingName() + "]" + colorName + "-" + sizeName + "成功添加一件"));
                    }
                    return;
                } else {
                    // Swaps in the stored DTO so that the picker opens with the sizes already
                    // chosen for these goods.
                    saleOrderClothingDTO = mSelectGoods.get(saleOrderClothingDTO.getClothingId());
                }
            } else {
                // A single-sku code for goods not yet listed. The scanned color, size and stock
                // travel in a Sku so that getClothingSingleSuccess can find the matching size in
                // the full response. The method returns here, and the picker is not opened.
                if (navite && saleOrderClothingDTO.getObjectType() == 2) {
                    ClothingInfoPageDTO clothingInfoPageDTO = new ClothingInfoPageDTO();
                    clothingInfoPageDTO.setClothingId(saleOrderClothingDTO.getClothingId());
                    if (mCOut != null)
                        clothingInfoPageDTO.setDeptId(mCOut.getDeptId());
                    mInputStockPresenter.getClothingSingle(clothingInfoPageDTO, Sku.create().setSkuId(saleOrderClothingDTO.getSkuId())
                            .setColorId(saleOrderClothingDTO.getColorId()).setColorName(saleOrderClothingDTO.getColorName())
                            .setSizeId(saleOrderClothingDTO.getSizeId()).setSizeName(saleOrderClothingDTO.getSizeName())
                            .setStockNum(saleOrderClothingDTO.getStockNum()), isMoreScan);
                    return;
                }
            }
        }

        // Fallback: close the continuous scanner if it is running, then open the size picker with
        // only the goods header fields, plus any existing selection.
        hideWaitDialog();
        ClothingInfoPageDTO itemDto = new ClothingInfoPageDTO();
        if (isMoreScan) {
            AppHolder.getEventBus().onNext(new CaptureMoreEvent().setFinish(true));
        }
        itemDto.setClothingId(saleOrderClothingDTO.getClothingId());
        itemDto.setClothingNo(saleOrderClothingDTO.getClothingNo());
        itemDto.setClothingName(saleOrderClothingDTO.getClothingName());
        itemDto.setImageUrl(saleOrderClothingDTO.getImageUrl());
        jumpToSelectTypeFragment(itemDto, saleOrderClothingDTO, isMoreScan);
    }

    /**
     * Recomputes one item's piece count and subtotal, using other_price when it is non-empty and
     * price otherwise. For example, skus of (2 pieces, other "5") and (1 piece, other "", price
     * 8.0) give num 3 and a subtotal of 18.0. The locals shadow the fields, which stay untouched.
     */
    private void changeXj(SelectGoodItem selectGood) {
        int allNum = 0;
        double allPrice = 0;
        List<Sku> skuList = selectGood.getSkuList();
        for (Sku sku : skuList) {
            allNum += sku.getCount();
            if (StringUtil.isNotEmpty(sku.getOther_price())) {
                allPrice += StringUtil.doubleValueOf(sku.getOther_price()) * sku.getCount();
            } else {
                allPrice += sku.getPrice() * sku.getCount();
            }
        }
        selectGood.setAllPrice(allPrice);
        selectGood.setNum(allNum);
    }

    @Override
    public void showStyleGoods(String clothingId) {
        SaleOrderClothingDTO saleOrderClothingDTO = mSelectGoods.get(clothingId);
        getGoodsDataSuccess(saleOrderClothingDTO, false, false);
    }

    @Override
    public void onSuccess(String result) {
        if (mStatus == 1) {
            hideWaitDialog();
            hasChange = false;
            AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
            SPUtil.saveString(mShowType == 1 ? SAVE_DATA_CP : SAVE_DATA_YY, "");
            onBackPressed();
        }
    }

    @Override
    public void deleteSuccess() {


    }

    /**
     * Empties the selection and form: both radios unchecked, remark blank, price label "￥0.00",
     * destination cleared. mCOut, the date and the draft cache are left as they are.
     */
    private void clearData() {
        allPrice = 0.0;
        mAllotId = "";
        mFromDetail = false;
        if (mSelectGoodItemList != null) {
            mSelectGoodItemList.clear();
        }
        if (mSelectGoods != null) {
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
     * Navigation goes over the event bus: a MineItemTest carrying the allot id is posted for
     * whichever subscriber opens the detail screen.
     */
    public void jumpToDetailFragment(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", id);
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setName("调拨单详情");
        mineItemTest.setBundle(bundle);
        AppHolder.getEventBus().onNext(mineItemTest);
    }

    /**
     * Adds the size picker as a child fragment over this screen. The from_view value is one of
     * those the SaleOrderClothingDTO subscription accepts, so the picker's result comes back here.
     * While any child fragment exists, onBackPressed skips the exit prompt.
     */
    public void jumpToSelectTypeFragment(ClothingInfoPageDTO item, SaleOrderClothingDTO select, boolean isMoreScan) {
        Fragment fragment = new SelectGoodsStyleFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(SelectGoodsStyleFragment.GoodsItem, item);
        bundle.putBoolean("from_more_scan", isMoreScan);
        if (mShowType == 2) {
            bundle.putInt("from_view", 31);
        } else {
            bundle.putInt("from_view", 30);
        }
        if (select != null) {
            bundle.putSerializable(SelectGoodsStyleFragment.SelextGoodsItem, select);
        }
        if (mCOut != null) {
            bundle.putString("dept_id", mCOut.getDeptId());
        } else {
            bundle.putString("dept_id", "");
        }
        fragment.setArguments(bundle);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // commitAllowingStateLoss lets the commit go through even after the activity state is
        // saved, at the cost of the transaction being lost if that state is restored.
        ft.add(R.id.input_stock_frame, fragment, fragment.getClass().getSimpleName());
        ft.show(fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Flattens the map into one item per goods, with one Sku for each size whose selectNum is
     * non-zero. A color whose own selectNum is 0 is skipped whole. Every color's select flag is
     * cleared. Goods left with no skus are removed from the passed map, which is the live field.
     * Example: red (3: S 1, M 2) and blue (0) give two skus and num 3.
     */
    private List<SelectGoodItem> convert(Map<String, SaleOrderClothingDTO> mSelectGoods) {
        List<SelectGoodItem> list = new ArrayList<>();
        List<String> needRemove = new ArrayList<>();
        for (Map.Entry<String, SaleOrderClothingDTO> entry : mSelectGoods.entrySet()) {
            String clothingId = entry.getKey();
            SaleOrderClothingDTO d = entry.getValue();
            SelectGoodItem item = SelectGoodItem.create().setClothingNo(d.getClothingNo())
                    .setId(d.getClothingId()).setName(d.getClothingName()).setPicUrl(d.getImageUrl()).setOpen(true);
            List<Sku> skuList = new ArrayList<>();
            for (SaleOrderClothingInfoDTO o : d.getClothingInfoDTOS()) {
                if (o.getSelectNum() != 0) {
                    o.setSelect(false);
                    List<ClothingChooseSizeDTO> sizeList = o.getSizeList();
                    for (ClothingChooseSizeDTO sizeDTO : sizeList) {
                        if (sizeDTO.getSelectNum() != 0) {
                            item.setNum(item.getNum() + sizeDTO.getSelectNum());
                            // The unit price comes from the goods-level price, not the size, and
                            // an empty other_price is stored as "" so that changeXj falls back to
                            // that price.
                            Sku sku = Sku.create().setSkuId(sizeDTO.getSkuId()).setColorId(o.getColorId()).setColorName(o.getColorName())
                                    .setCount(sizeDTO.getSelectNum()).setPrice(d.getPrice()).setSizeId(sizeDTO.getSizeId())
                                    .setSizeName(sizeDTO.getSizeName()).setStockNum(sizeDTO.getStockNum());
                            if (StringUtil.isNotEmpty(sizeDTO.getOther_price())) {
                                sku.setOther_price(sizeDTO.getOther_price());
                            } else {
                                sku.setOther_price("");
                            }
                            skuList.add(sku);
                        }
                    }
                } else {
                    o.setSelect(false);
                }
            }
            if (skuList.size() > 0) {
                item.setSkuList(skuList);
                item.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(0.00)));
                list.add(item);
            } else {
                needRemove.add(item.getId());
            }
        }
        // Removal waits until after the loop, because removing from the map while a for-each walks
        // its entrySet throws ConcurrentModificationException.
        for (String key : needRemove) {
            mSelectGoods.remove(key);
        }
        return list;
    }

    @Override
    public boolean onBackPressed() {
        if (mTimePickerView != null && mTimePickerView.isShowing()) {
            mTimePickerView.dismiss();
        }
        if (hasChange && mSelectGoodItemList != null && mSelectGoodItemList.size() > 0 && getChildFragmentManager().getFragments().size() == 0) {
            DialogUtil.threeBtnDialog(getActivity(), mShowType == 1 ? "是否退出操作次品转正常？" : "是否退出操作样衣转正常？", "退出", "继续", "保存数据", new DialogUtil.OnGdClickListener() {
                @Override
                public void onClick1() {
                    hasChange = false;
                    SPUtil.saveString(mShowType == 1 ? SAVE_DATA_CP : SAVE_DATA_YY, "");
                    onBackPressed();
                }

                @Override
                public void onClick2() {

                }

                @Override
                public void onClick3() {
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
        if (Tools.isFastDoubleClick()) {
            return;
        }
        hideKeyBroad();
        mTvRemark.clearFocus();
        if (v.getId() == R.id.mine_goods_manage_back) {
            // The toolbar back button forces hasChange, so the exit prompt shows whenever the list
            // is non-empty, even without edits.
            hasChange = true;
            onBackPressed();
        } else if (v.getId() == R.id.order_add_btn) {
            JumpToSelectGoods();
        } else if (v.getId() == R.id.order_scan_btn) {
            goToCapture();
        } else if (v.getId() == R.id.order_select_date1) {
            hideKeyBroad();
            mTimePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
            mTimePickerView.show();
            mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    // Dates after now are refused with a toast, and the picker stays open until a
                    // valid date is chosen.
                    if (date.after(new Date())) {
                        ToastUtils.showLong("所选日期不能超过今天");
                    } else {
                        mDateTxt.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                        mTimePickerView.dismiss();
                    }
                }
            });
        } else if (v.getId() == R.id.rl_confirm) {
            mStatus = 1;
            saveData();
        } else if (v.getId() == R.id.rl_caogao) {
            mStatus = 0;
            saveData();
        } else if (v.getId() == R.id.ll_dept2 || v.getId() == R.id.tv_dept2) {
            // Clearing the dept type before the fetch lets the destination list cover all dept
            // types. currentDept false anchors the popup at the destination arrow and makes the
            // pick set mCIn.
            mOrderPermissionDept.setDeptType(null);
            mInputStockPresenter.getDeptData(mOrderPermissionDept, false, false);
        } else if (v.getId() == R.id.ll_dept1 || v.getId() == R.id.tv_dept1) {
            // Restores the mode's dept type, which a destination click may have cleared.
            if (mShowType == 1) {
                mOrderPermissionDept.setDeptType(2);
            } else {
                mOrderPermissionDept.setDeptType(3);
            }
            mInputStockPresenter.getDeptData(mOrderPermissionDept, false, true);
        }
    }

    /**
     * Checks destination, then source, then goods, each with its own toast. One detail line is
     * sent per sku with a positive count, with skuIndex running from 1 across all goods. For
     * example, A(2, 0) and B(1) give index 1 for A and 2 for B; zero counts use no index. Edit
     * mode modifies the order by id, and other modes add a new one.
     */
    private void saveData() {
        if (mCIn == null) {
            ToastUtils.showShort("请选择调入仓库");
        } else if (mCOut == null) {
            ToastUtils.showShort("请选择原存放仓库");
        } else if (mSelectGoodItemList != null && mSelectGoodItemList.size() != 0) {
            List<AllotStockDetailDTO> allotStockDetailDTOList = new ArrayList<>();
            int index = 1;
            for (SelectGoodItem selectGoodItem : mSelectGoodItemList) {
                List<Sku> skuList = selectGoodItem.getSkuList();
                for (Sku sku : skuList) {
                    if (sku.getCount() > 0) {
                        allotStockDetailDTOList.add(AllotStockDetailDTO.create().setSkuIndex(index).setClothingId(selectGoodItem.getId())
                                .setSkuId(sku.getSkuId()).setAllotQty(sku.getCount()).setClothingNo(selectGoodItem.getClothingNo()));
                        index++;
                    }
                }
            }
            AddAllotDTO addAllotDTO = AddAllotDTO.create().setAllotStockDetailDTOList(allotStockDetailDTOList)
                    .setRemark(mTvRemark.getText().toString()).setAllotDate(Tools.getDate(mDateTxt.getText().toString()))
                    .setInDeptId(mCIn.getDeptId()).setOutDeptId(mCOut.getDeptId()).setAllotStatus(mStatus).setAllotType(mShowType == 1 ? 3 : 5);
            addAllotDTO.setOutStatus(rbSelect.isChecked() ? 1 : 0);
            if (mFromDetail) {
                addAllotDTO.setAllotId(mAllotId);
                mInputStockPresenter.modifyOrder(addAllotDTO);
            } else {
                mInputStockPresenter.addOrder(addAllotDTO);
            }
        } else {
            ToastUtils.showShort("请选择商品");
        }
    }

    /**
     * Opens the goods picker with the current selection wrapped in an OrderSelectBean so it can
     * preselect, scoped to the source dept id, or "" when there is none.
     */
    private void JumpToSelectGoods() {
        Fragment fragment = new SelectGoodsFragment();
        Bundle bundle = new Bundle();
        if (mSelectGoods.size() > 0) {
            OrderSelectBean bean = new OrderSelectBean();
            bean.setData(mSelectGoods);
            bundle.putSerializable("comm_data", bean);
        }
        if (mCOut != null) {
            bundle.putString("dept_id", mCOut.getDeptId());
        } else {
            bundle.putString("dept_id", "");
        }
        if (mShowType == 2) {
            bundle.putInt("from_view", 31);
        } else {
            bundle.putInt("from_view", 30);
        }
        fragment.setArguments(bundle);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.input_stock_frame, fragment, fragment.getClass().getSimpleName());
        ft.show(fragment);
        ft.commitAllowingStateLoss();

    }


    @Override
    public void getImgeListSuccess(List<ImageUrlDto> data) {
        if (data != null && data.size() > 0) {
            ArrayList<String> urlList = new ArrayList<>();
            for (ImageUrlDto imageUrlDto : data) {
                urlList.add(imageUrlDto.getImageUrl());
            }
            KsImagePreActivity.ImagePre(getActivity(), urlList);
        }
    }

    @Override
    public void getImageListData(String clothingId) {
        mInputStockPresenter.getImgList(ClothingIdForm.create().setClothingId(clothingId));
    }

    @Override
    public void getDeptDataSuccess(List<CustomerDeptDTO> data, boolean init, boolean currentDept) {
        if (init) {

            if (data != null && data.size() > 0) {
                for (CustomerDeptDTO customerDeptDTO : data) {
                    if (StringUtil.isNotEmpty(mShopId)) {
                        if (mShopId.equals(customerDeptDTO.getShopId())) {
                            mCOut = customerDeptDTO;
                            mTvDept1.setText(customerDeptDTO.getDeptName());
                            break;
                        }
                    } else {
                        if (customerDeptDTO.getDefaultDept() == 1) {
                            mCOut = customerDeptDTO;
                            mTvDept1.setText(customerDeptDTO.getDeptName());
                            break;
                        }
                    }

                }
                if (mCOut == null) {
                    mCOut = data.get(0);
                    mTvDept1.setText(mCOut.getDeptName());
                }
            }


            String data1;
            if (mShowType == 1) {
                data1 = SPUtil.getString(SAVE_DATA_CP);
            } else {
                data1 = SPUtil.getString(SAVE_DATA_YY);
            }
            if (StringUtil.isNotEmpty(data1)) {
                StockCacheData saleCacheData = JsonUtil.fromJson(data1, StockCacheData.class);
                if (saleCacheData != null && saleCacheData.getSaleMap() != null && saleCacheData.getSaleMap().size() > 0) {
                    DialogUtil.getMessageDialog(getActivity(),
                            "提示", "上次异常退出，是否恢复单据信息？", 0, "重新开单", "单据恢复", false, new DialogUtil.OnClickListener() {
                                @Override
                                public void onClickSure() {
                                    getCacheData(saleCacheData);
                                }

                                @Override
                                public void onClickCancel() {
                                    mSaleCacheData = new StockCacheData();
                                    SPUtil.saveString(mShowType == 1 ? SAVE_DATA_CP : SAVE_DATA_YY, "");
                                }
                            });
                } else {
                    mSaleCacheData = new StockCacheData();
                    if (mCOut != null)
                        mSaleCacheData.setCustomerDeptDTO(mCOut);
                    SPUtil.saveString(mShowType == 1 ? SAVE_DATA_CP : SAVE_DATA_YY, "");
                }
            } else {
                mSaleCacheData = new StockCacheData();
                if (mCOut != null)
                    mSaleCacheData.setCustomerDeptDTO(mCOut);
                SPUtil.saveString(mShowType == 1 ? SAVE_DATA_CP : SAVE_DATA_YY, "");
            }

        } else {
            // An empty list only shows a toast; the current pick stays.
            if (data == null || data.size() == 0) {
                ToastUtils.showLong("没有可选仓库");
            } else {
                new DeptPopWindow(getActivity(), data, currentDept).showAsDropDown(currentDept ? mIvDept1 : mIvDept);
            }
        }
    }

    @Override
    public void modifySuccess(String result) {
        if (mStatus == 1) {
            hideWaitDialog();
            hasChange = false;
            onBackPressed();
        }
    }

    @Override
    public void getStockOtDetailFail(String msg) {

    }

    @Override
    public void getStockOtDetailSuccess(AllotStockSingleDTO data) {
        mCOut = new CustomerDeptDTO();
        mCIn = new CustomerDeptDTO();
        mCOut.setDeptId(data.getOutDeptId());
        mCOut.setDeptName(data.getOutDeptName());
        mCIn.setDeptId(data.getInDeptId());
        mCIn.setDeptName(data.getInDeptName());
        mTvDept1.setText(data.getOutDeptName());
        mTvDept.setText(data.getInDeptName());
        if (StringUtil.isNotEmpty(data.getRemark())) {
            mTvRemark.setText(data.getRemark());
        }
        if (mFromCopy) {
            mDateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        } else {
            mDateTxt.setText(DateUtil.formatDate(DateUtil.parseDate(data.getAllotDate()), "yyyy-MM-dd"));
        }
        rbSelect.setChecked(data.getOutStatus() == 1);
        for (GetAllotShowDetailDTO detailDTO : data.getGetAllotShowDetailDTOList()) {
            List<List<GetAllotDetailDTO>> list = new ArrayList<>();
            List<GetAllotDetailDTO> getAllotDetailDTOList = detailDTO.getGetAllotDetailDTOList();
            for (GetAllotDetailDTO getAllotDetailDTO : getAllotDetailDTOList) {
                List<GetAllotDetailDTO> group = new ArrayList<>();
                // Gathers every unchecked row of the same color and marks each one checked, so
                // each color forms one group, in order of first appearance. For example, red-S,
                // blue-S, red-M give [red-S, red-M] and [blue-S]. The flags stay set on the input
                // DTOs, so those same rows yield no groups on a second pass.
                if (!getAllotDetailDTO.isHasCheck()) {
                    //找到和他“同颜色列表”的"size"集合
                    for (GetAllotDetailDTO snd : getAllotDetailDTOList) {
                        if (!snd.isHasCheck() && getAllotDetailDTO.getColorId().equals(snd.getColorId())) {
                            getAllotDetailDTO.setHasCheck(true);
                            snd.setHasCheck(true);
                            group.add(snd);
                        }
                    }
                }
                if (group.size() > 0) {
                    list.add(group);
                }
            }


            SaleOrderClothingDTO saleOrderClothingDTO = new SaleOrderClothingDTO();
            saleOrderClothingDTO.setClothingId(detailDTO.getClothingId());
            saleOrderClothingDTO.setClothingNo(detailDTO.getClothingNo());
            saleOrderClothingDTO.setClothingName(detailDTO.getClothingName());
            saleOrderClothingDTO.setImageUrl(detailDTO.getImageUrl());
            List<SaleOrderClothingInfoDTO> clothingInfoDTOS = new ArrayList<>();
            for (List<GetAllotDetailDTO> getAllotDetailDTO : list) {
                SaleOrderClothingInfoDTO clothingInfoDTO = new SaleOrderClothingInfoDTO();
                int stru = 0;
                List<ClothingChooseSizeDTO> clothingChooseSizeDTOList = new ArrayList<>();
                for (GetAllotDetailDTO getAllotDetailDTO1 : getAllotDetailDTO) {
                    clothingInfoDTO.setColorId(getAllotDetailDTO1.getColorId());
                    clothingInfoDTO.setColorName(getAllotDetailDTO1.getColorName());
                    ClothingChooseSizeDTO cc = new ClothingChooseSizeDTO();
                    cc.setSkuId(getAllotDetailDTO1.getSkuId());
                    cc.setSizeName(getAllotDetailDTO1.getSizeName());
                    cc.setSizeId(getAllotDetailDTO1.getSizeId());
                    // Each size starts with its allotted quantity both selected and allocated.
                    // Example: red-S 2 and red-M 1 give color selectNum 3, goods allSelectNum 3,
                    // and goods selectNum 2, which counts size rows.
                    cc.setSelectNum(getAllotDetailDTO1.getAllotQty());
                    cc.setAllocatedNum(getAllotDetailDTO1.getAllotQty());
                    cc.setOther_price("");
                    clothingChooseSizeDTOList.add(cc);
                    saleOrderClothingDTO.setPrice(0.00);
                    stru = stru + getAllotDetailDTO1.getAllotQty();
                    saleOrderClothingDTO.setSelectNum(saleOrderClothingDTO.getSelectNum() + 1);
                }
                clothingInfoDTO.setSelectNum(stru);
                clothingInfoDTO.setSelect(true);
                clothingInfoDTO.setSizeList(clothingChooseSizeDTOList);
                saleOrderClothingDTO.setAllSelectNum(saleOrderClothingDTO.getAllSelectNum() + stru);
                clothingInfoDTOS.add(clothingInfoDTO);
            }
            saleOrderClothingDTO.setMultipleChoice(false);
            saleOrderClothingDTO.setClothingInfoDTOS(clothingInfoDTOS);
            mSelectGoods.put(detailDTO.getClothingId(), saleOrderClothingDTO);
        }
        mSelectGoodItemList.addAll(convert(mSelectGoods));
        mOrderSelectGoodAdapter.notifyDataSetChanged();
        updateAll();
        refreshGoodsStock();
    }

    @Override
    public void getClothingSingleSuccess(SaleOrderClothingDTO clothingDTO, Sku sku) {
        hasChange = true;
        clothingDTO.setPrice(0.00);
        List<SaleOrderClothingInfoDTO> clothingInfoDTOS = clothingDTO.getClothingInfoDTOS();
        cc:
        for (SaleOrderClothingInfoDTO saleOrderClothingInfoDTO : clothingInfoDTOS) {
            if (saleOrderClothingInfoDTO.getColorId().equals(sku.getColorId())) {
                for (ClothingChooseSizeDTO clothingChooseSizeDTO : saleOrderClothingInfoDTO.getSizeList()) {
                    if (clothingChooseSizeDTO.getSizeId().equals(sku.getSizeId())) {
                        clothingChooseSizeDTO.setSelectNum(1);
                        clothingChooseSizeDTO.setStockNum(clothingDTO.getStockNum());
                        saleOrderClothingInfoDTO.setSelectNum(1);
                        saleOrderClothingInfoDTO.setChoiceNum(1);
                        clothingDTO.setAllSelectNum(1);
                        clothingDTO.setSelectNum(1);
                        clothingDTO.setOldPrice("" + clothingDTO.getDefaultPrice());
                        mSelectGoods.put(clothingDTO.getClothingId(), clothingDTO);
                        SelectGoodItem selectGoodItem = SelectGoodItem.create().setClothingNo(clothingDTO.getClothingNo())
                                .setId(clothingDTO.getClothingId()).setName(clothingDTO.getClothingName())
                                .setPicUrl(clothingDTO.getImageUrl()).setOpen(true).setReplenishStatus(clothingDTO.getReplenishStatus());
                        // The price was set to 0.00 above and so is never null here, so orgPrice
                        // becomes 0.0 unless the old price also parses to 0, in which case it is
                        // null.
                        if (StringUtil.isNotEmpty(clothingDTO.getOldPrice())) {
                            selectGoodItem.setOldPrice(clothingDTO.getOldPrice());
                            if (clothingDTO.getPrice() == null) {
                                selectGoodItem.setOrgPrice(null);
                            } else {
                                double price = clothingDTO.getPrice();
                                double oldPrice = StringUtil.doubleValueOf(clothingDTO.getOldPrice());
                                if (price == oldPrice) {
                                    selectGoodItem.setOrgPrice(null);
                                } else {
                                    selectGoodItem.setOrgPrice(price);
                                }
                            }
                        }
                        List<Sku> skuList = new ArrayList<>();
                        double allPrice = 0;
                        selectGoodItem.setNum(1);
                        Sku sku1 = Sku.create().setSkuId(sku.getSkuId()).setColorId(sku.getColorId()).setColorName(sku.getColorName())
                                .setCount(1).setPrice(clothingDTO.getPrice() == null ? 0d : clothingDTO.getPrice())
                                .setSizeId(sku.getSizeId()).setSizeName(sku.getSizeName()).setStockNum(sku.getStockNum());
                        if (StringUtil.isNotEmpty(sku.getOther_price())) {
                            sku1.setOther_price(sku.getOther_price());
                            allPrice += StringUtil.doubleValueOf(sku.getOther_price()) * sku1.getCount();
                        } else {
                            allPrice += StringUtil.doubleValueOf(sku1.getPrice()) * sku1.getCount();
                        }
                        skuList.add(sku1);
                        selectGoodItem.setSkuList(skuList);
                        selectGoodItem.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(allPrice)));
                        mSelectGoodItemList.add(selectGoodItem);
                        mOrderSelectGoodAdapter.notifyDataSetChanged();
                        updateAll();
                        break cc;
                    }
                }
                break;
            }
        }
        AppHolder.getEventBus().onNext(new CaptureMoreEvent().setReload(true));
        AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + clothingDTO.getClothingNo() + "，" + clothingDTO.getClothingName() + "]" + sku.getColorName() + "-" + sku.getSizeName() + "成功添加一件"));
        if (mSaleCacheData != null) {
            mSaleCacheData.setSaleMap(mSelectGoods);
            SPUtil.saveString(mShowType == 1 ? SAVE_DATA_CP : SAVE_DATA_YY, JsonUtil.toJson(mSaleCacheData));
        }
    }

    @Override
    public void deleteGroup(String clothingId) {
        mSelectGoods.remove(clothingId);
    }


    /**
     * Asks for current stock of every selected goods at the source warehouse. It runs after
     * loading an order, after a restore and after the source changes, and reads mCOut's dept id
     * whenever goods are selected.
     */
    private void refreshGoodsStock() {
        if (mSelectGoods != null && mSelectGoods.size() > 0) {
            List<String> clothingIdList = new ArrayList<>();
            for (String s : mSelectGoods.keySet()) {
                clothingIdList.add(s);
            }
            DeptClothingSkuStockFrom deptClothingSkuStockFrom = new DeptClothingSkuStockFrom();
            deptClothingSkuStockFrom.setClothingIdList(clothingIdList);
            deptClothingSkuStockFrom.setDeptId(mCOut.getDeptId());
            mInputStockPresenter.refreshStock(deptClothingSkuStockFrom);
        }
    }

    @Override
    public void refreshStockSuccess(List<DeptClothingSkuStockDTO> list) {
        for (Map.Entry<String, SaleOrderClothingDTO> entry : mSelectGoods.entrySet()) {
            SaleOrderClothingDTO clothingDTO = entry.getValue();
            List<SaleOrderClothingInfoDTO> clothingInfoDTOS = clothingDTO.getClothingInfoDTOS();
            for (SaleOrderClothingInfoDTO clothingInfoDTO : clothingInfoDTOS) {
                for (ClothingChooseSizeDTO clothingChooseSizeDTO : clothingInfoDTO.getSizeList()) {
                    for (DeptClothingSkuStockDTO stockDTO : list) {
                        if (clothingChooseSizeDTO.getSkuId().equals(stockDTO.getSkuId())) {
                            clothingChooseSizeDTO.setStockNum(stockDTO.getStockNum());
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
    public void getDeptShopSuccess(List<CurrentShopDTO> data) {

    }

    @Override
    public void getDeptShopFail() {

    }

    /**
     * more_scan asks for continuous scanning, and from_view 4 is the value the CaptureEvent
     * subscription filters on.
     */
    private void goToCapture() {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        intent.putExtra("more_scan", true);
        intent.putExtra("from_view", 4);
        startActivity(intent);
    }

    /**
     * Dropdown list of warehouses. currentDept true assigns the picked dept as source, otherwise
     * as destination; either way the popup then dismisses itself.
     */
    private class DeptPopWindow extends PopupWindow {
        private DeptAdapter mDeptAdapter;

        public DeptPopWindow(final Context mContext, List<CustomerDeptDTO> items, boolean currentDept) {
            super(mContext);
            View rootView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pay_ment_pop, null);
            setContentView(rootView);
            setAnimationStyle(R.style.dialog_anim);
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT. A background drawable is set because
            // older platform versions need one before outside touches dismiss the popup.
            setWidth(-2);
            setHeight(-2);
            setFocusable(true);
            setTouchable(true);
            setOutsideTouchable(true);
            ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.transparent));
            setBackgroundDrawable(dw);
            RecyclerView rvMorePrice = rootView.findViewById(R.id.rv_more_price);

            rvMorePrice.setLayoutManager(new LinearLayoutManager(mContext));
            RecyclerItemDecoration recyclerItemDecoration = new RecyclerItemDecoration(AppHolder.getApplicationContext(), LinearLayoutManager.VERTICAL);
            recyclerItemDecoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape));
            rvMorePrice.addItemDecoration(recyclerItemDecoration);
            mDeptAdapter = new DeptAdapter(R.layout.comm_txt_layout, items);
            rvMorePrice.setAdapter(mDeptAdapter);
            rvMorePrice.addOnItemTouchListener(new SimpleClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                }

                @Override
                public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

                }

                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    CustomerDeptDTO customerDeptDTO = mDeptAdapter.getData().get(position);
                    // The new source is cached first. When goods are selected and the dept really
                    // changes, mCOut is switched before refreshGoodsStock, which reads it, so
                    // stock comes from the new warehouse. Picking the same dept skips the refresh.
                    if (currentDept) {
                        if (mSaleCacheData != null) {
                            mSaleCacheData.setCustomerDeptDTO(customerDeptDTO);
                            SPUtil.saveString(mShowType == 1 ? SAVE_DATA_CP : SAVE_DATA_YY, JsonUtil.toJson(mSaleCacheData));
                        }
                        if (mSelectGoods != null && mSelectGoods.size() > 0 && mCOut != null && !mCOut.getDeptId().equals(customerDeptDTO.getDeptId())) {
                            mCOut = customerDeptDTO;
                            refreshGoodsStock();
                        }
                        mCOut = customerDeptDTO;
                        mTvDept1.setText(mCOut.getDeptName());
                    } else {
                        // The destination is stored and also written to the draft so that a
                        // restore brings it back.
                        mCIn = customerDeptDTO;
                        mTvDept.setText(mCIn.getDeptName());
                        if (mCIn != null && mSaleCacheData != null) {
                            mSaleCacheData.setDeptDTO(mCIn);
                            SPUtil.saveString(mShowType == 1 ? SAVE_DATA_CP : SAVE_DATA_YY, JsonUtil.toJson(mSaleCacheData));
                        }
                    }
                    DeptPopWindow.this.dismiss();
                }

                @Override
                public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

                }
            });

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the connection requested by the scan button's long press.
        AppHolder.getEventBus().onNext(new DisConnectFastBlueEvent());
    }

    /**
     * Restores a draft. hasChange is set so that back prompts, the cached map replaces the
     * selection and the list is rebuilt from it. The remark and the destination are restored, and
     * the source too, which triggers a stock refresh for the restored goods. Setting the remark
     * text also feeds the debounced remark writer.
     */
    public void getCacheData(StockCacheData saleCacheData) {
        hasChange = true;
        if (saleCacheData != null) {
            mSaleCacheData = saleCacheData;
            if (saleCacheData.getSaleMap() != null) {
                mSelectGoods = saleCacheData.getSaleMap();
                mSelectGoodItemList.clear();
                mSelectGoodItemList.addAll(convert(mSelectGoods));
                mOrderSelectGoodAdapter.notifyDataSetChanged();
            }
            if (StringUtil.isNotEmpty(mSaleCacheData.getRemark())) {
                mTvRemark.setText(mSaleCacheData.getRemark());
            }
            if (saleCacheData.getCustomerDeptDTO() != null) {
                mCOut = saleCacheData.getCustomerDeptDTO();
                mTvDept1.setText(mCOut.getDeptName());
                refreshGoodsStock();
            }
            if (saleCacheData.getDeptDTO() != null) {
                mCIn = saleCacheData.getDeptDTO();
                mTvDept.setText(mCIn.getDeptName());
            }
        }
    }
}

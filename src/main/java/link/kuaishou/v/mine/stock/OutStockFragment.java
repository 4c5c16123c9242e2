/*
 * Builds and submits an outbound stock document. The user picks a warehouse, then adds goods
 * through a style-picker child fragment, a camera scan or a Bluetooth scanner tagged FASTBLUE_CKD,
 * and the presenter sends the result. The selection lives in mSelectGoods, keyed by clothing id;
 * convert flattens that map into mSelectGoodItemList, which backs the adapter, and updateAll
 * recomputes the totals from that list. Results come back over the shared event bus, filtered by
 * from_view 4 or the scanner tag. Most edits are mirrored into mSaleCacheData and stored as JSON
 * under "output_cache" so an interrupted draft can be restored. The presenter must exist before
 * initView runs, because initView ends by requesting warehouses, and the cache and single-style
 * logic only run once that answer arrives.
 */
package link.kuaishou.v.mine.stock;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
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
import link.kuaishou.adapter.InputStockGoodsAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.OrderSelectBean;
import link.kuaishou.m.event.CaptureEvent;
import link.kuaishou.m.event.CaptureMoreEvent;
import link.kuaishou.m.event.ConnectFastBlueEvent;
import link.kuaishou.m.event.DisConnectFastBlueEvent;
import link.kuaishou.m.event.FastBlueSuccessEvent;
import link.kuaishou.m.event.GoodsEditorEvent;
import link.kuaishou.m.event.RefreshGoodsManageEvent;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.RefreshStockMenuEvent;
import link.kuaishou.m.event.SoiceEvent;
import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.mine.stock.AddStockInDTO;
import link.kuaishou.m.mine.stock.AddStockInDetailDTO;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.m.saleorder.StockCacheData;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.p.mine.stock.IInputStockInterface;
import link.kuaishou.p.mine.stock.InputStockPresenter;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.mine.dept.DeptCommPopWindow;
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
 * 新增出库单
 */

public class OutStockFragment extends BaseFragment implements IInputStockInterface.IInputStockView, View.OnClickListener {

    /**
     * Source of truth for the selection. Each entry holds one style with per-color and per-size
     * select counts. As a LinkedHashMap it keeps insertion order, so convert lists rows in the
     * order styles were added. It is replaced wholesale by GoodsEditorEvent and by cache restore.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();//已选商品
    /**
     * Rows shown by the adapter, one per style with one Sku per selected size. It is always
     * rebuilt from mSelectGoods by clear plus addAll rather than reassigned, and each rebuild is
     * followed by a notify call so the adapter redraws.
     */
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();//已选商品

    private RecyclerView mRecyclerView;
    private InputStockGoodsAdapter mOrderSelectGoodAdapter;

    private TextView mDateTxt, mTvAllPirce, mTvAllNum, mTvAllLabel;
    private EditText mTvRemark;
    private TimePickerView mTimePickerView;
    private IInputStockInterface.IInputStockPresenter mInputStockPresenter;

    private TextView mTvTitle;
    private FrameLayout frameLayout;
    /**
     * Set when the selection changes and cleared after a successful submit. onBackPressed shows
     * the exit dialog only while this is true.
     */
    private boolean hasChange;

    private boolean mHideBtn;//隐藏所有购买入口
    /**
     * Read from the "cant_back" argument and only passed on to the detail page bundle in
     * jumpToDetailFragment.
     */
    private boolean canBack;//限制后退
    /**
     * Read from the "comm_id" argument. When non-empty, getDeptDataSuccess loads this style
     * straight away instead of offering the saved draft.
     */
    private String mClothingId;//外部传入的款号 ，用来直接开单

    /**
     * True when mClothingId is non-empty. It suppresses draft restore and creation, so
     * mSaleCacheData stays null and cache writes are skipped in this mode.
     */
    private boolean mIsCheckSingle;//单款开单

    private ClearTextView mTvDept1;
    private ImageView mIvDept1;

    /**
     * Null until getDeptDataSuccess picks a warehouse, and again after the clear button. Add,
     * scan, long-press and save all stop with a toast while it is null.
     */
    private CustomerDeptDTO mCurrentDept;

    /**
     * Preferred warehouse id. It is only read from the arguments when hide_clothing_btn is set,
     * and getDeptDataSuccess tries it before the configured default.
     */
    private String mChooseDeptId;

    /**
     * Draft snapshot written to "output_cache". It stays null until getDeptDataSuccess decides on
     * restore, so every write guards against null and early edits are not cached.
     */
    StockCacheData mSaleCacheData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mine_input_stock_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before initView because initView ends with mInputStockPresenter.getDeptData.
        mInputStockPresenter = new InputStockPresenter(this);
        initView();
    }

    private void initView() {
        mTvTitle = xFindViewById(R.id.tv_title);
        mTvTitle.setText("新增出库单");
        TextView dateLabel = xFindViewById(R.id.tv_date_label);
        dateLabel.setText("出库时间");
        TextView tvConfirm = xFindViewById(R.id.tv_confirm);
        tvConfirm.setText("出库");
        frameLayout = xFindViewById(R.id.input_stock_frame);
        mTvDept1 = xFindViewById(R.id.tv_dept1);
        mIvDept1 = xFindViewById(R.id.iv_dept1);
        mDateTxt = xFindViewById(R.id.order_select_date);
        mTvAllPirce = xFindViewById(R.id.tv_all_price);
        mRecyclerView = xFindViewById(R.id.order_select_goods_list_recyclerView);
        mTvRemark = xFindViewById(R.id.order_remark);
        mTvAllNum = xFindViewById(R.id.tv_all_num);
        mTvAllLabel = xFindViewById(R.id.tv_all_label);
        mTvAllLabel.setText("总出库数  ");
        // The fragment passes itself as the view interface, whose updateOtherPrice, deleteItem and
        // image callbacks are implemented below.
        mOrderSelectGoodAdapter = new InputStockGoodsAdapter(mSelectGoodItemList, this, true, true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mRecyclerView.setAdapter(mOrderSelectGoodAdapter);
        xFindViewById(R.id.order_scan_btn).setOnClickListener(this);
        xFindViewById(R.id.order_add_btn).setOnClickListener(this);
        xFindViewById(R.id.order_select_date1).setOnClickListener(this);
        xFindViewById(R.id.mine_goods_manage_back).setOnClickListener(this);
        xFindViewById(R.id.rl_confirm).setOnClickListener(this);
        xFindViewById(R.id.ll_dept1).setOnClickListener(this);
        mTvDept1.setOnClickListener(this);

        // Defaults to today in yyyy-MM-dd. saveData parses this same text with Tools.getDate, so
        // the picker must write the same format.
        mDateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));

        xFindViewById(R.id.order_scan_btn).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Same warehouse precondition as a tap. Returning true consumes the long press, so
                // no click is delivered after it.
                if (mCurrentDept == null) {
                    ToastUtils.showShort("请先选择仓库");
                    return true;
                }
                // A long press connects the Bluetooth scanner tagged FASTBLUE_CKD. Its reads return as
                // FastBlueSuccessEvent with the same tag.
                AppHolder.getEventBus().onNext(ConnectFastBlueEvent.create().setFromView(Constant.FASTBLUE_CKD));
                return true;
            }
        });

        mTvDept1.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                // Clearing the warehouse also removes it from the draft, so a restored draft will
                // not bring it back and actions require a new pick.
                mCurrentDept = null;
                if (mSaleCacheData != null) {
                    mSaleCacheData.setCustomerDeptDTO(null);
                    SPUtil.saveString("output_cache", JsonUtil.toJson(mSaleCacheData));
                }
            }
        });
        // Persists the remark. skip(1) drops the value textChanges emits on subscribe, and
        // debounce waits for a 650 ms pause in typing. Because debounce emits on a background
        // scheduler, observeOn moves the write back to the main thread.
        mMainSubscription.add(
                RxTextView.textChanges(mTvRemark)
                        .skip(1)
                        .debounce(650, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<CharSequence>() {
                            @Override
                            public void accept(CharSequence charSequence) throws Exception {
                                if (mSaleCacheData != null) {
                                    mSaleCacheData.setRemark(charSequence.toString());
                                    SPUtil.saveString("output_cache", JsonUtil.toJson(mSaleCacheData));
                                }
                            }
                        })
        );

        // Arguments are read before getDeptData is called at the end of this method, so
        // mIsCheckSingle and mChooseDeptId are already set when the warehouse result is handled.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            mClothingId = bundle.getString("comm_id");
            mHideBtn = bundle.getBoolean("hide_clothing_btn");
            canBack = bundle.getBoolean("cant_back");
            // In this mode the goods label and scan area are hidden, and the warehouse is preset
            // from "dept_id".
            if (mHideBtn) {
                mChooseDeptId = bundle.getString("dept_id");
                xFindViewById(R.id.tv_clothing_label).setVisibility(View.GONE);
                xFindViewById(R.id.fl_scan).setVisibility(View.GONE);
            }
            if (StringUtil.isNotEmpty(mClothingId)) {
                mIsCheckSingle = true;
            }
        }

        // The style picker publishes its result as a SaleOrderClothingDTO. A total select count of
        // 0 drops the style; otherwise the entry for that clothing id is replaced. A result that
        // came from a scan reopens the camera for the next code.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleOrderClothingDTO.class).subscribe(saleOrderClothingDTO -> {
            if (saleOrderClothingDTO.getFrom_view() == 4) {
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
                    SPUtil.saveString("output_cache", JsonUtil.toJson(mSaleCacheData));
                }
                hasChange = true;
                //编辑产品
                mSelectGoodItemList.clear();
                // convert also deletes styles with no selected size from mSelectGoods, so this
                // rebuild prunes the map as well.
                mSelectGoodItemList.addAll(convert(mSelectGoods));
                mOrderSelectGoodAdapter.notifyDataSetChanged();
                updateAll();
            }
        }));
        // Camera result for this screen. Both flags are true, so getGoodsDataSuccess treats it as
        // a batch scan and sends CaptureMoreEvent back to the camera.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class).subscribe(captureEvent -> {
            if (captureEvent.getFrom_view() == 4) {
                ClothingInfoPageDTO clothingInfoPageDTO = new ClothingInfoPageDTO();
                clothingInfoPageDTO.setScanCode(captureEvent.getQrcode());
                if (mCurrentDept != null) {
                    clothingInfoPageDTO.setDeptId(mCurrentDept.getDeptId());
                }
                mInputStockPresenter.getGoodsData(clothingInfoPageDTO, true, true);
            }
        }));
        // Bluetooth scanner result. moreScan is false because no camera screen is open, so only
        // the spoken tip is sent.
        mMainSubscription.add(AppHolder.getEventBus().ofType(FastBlueSuccessEvent.class).subscribe(connectFastBlueEvent -> {
            if (connectFastBlueEvent.getFromView() == Constant.FASTBLUE_CKD) {
                ClothingInfoPageDTO clothingInfoPageDTO = new ClothingInfoPageDTO();
                clothingInfoPageDTO.setScanCode(connectFastBlueEvent.getContent());
                if (mCurrentDept != null) {
                    clothingInfoPageDTO.setDeptId(mCurrentDept.getDeptId());
                }
                mInputStockPresenter.getGoodsData(clothingInfoPageDTO, true, false);
            }
        }));
        //返回结果 编辑
        mMainSubscription.add(AppHolder.getEventBus().ofType(GoodsEditorEvent.class).subscribe(goodsEditorEvent -> {
            if (goodsEditorEvent.getFrom_view() == 4) {
                // The editor's map replaces the current selection outright before the list is
                // rebuilt and the draft is updated.
                mSelectGoods = goodsEditorEvent.getMap();
                mSelectGoodItemList.clear();
                mSelectGoodItemList.addAll(convert(mSelectGoods));
                mOrderSelectGoodAdapter.notifyDataSetChanged();
                if (mSaleCacheData != null) {
                    mSaleCacheData.setSaleMap(mSelectGoods);
                    SPUtil.saveString("output_cache", JsonUtil.toJson(mSaleCacheData));
                }
                updateAll();
            }
        }));
        // show=true selects the initial warehouse and then decides about the draft; a tap on the
        // warehouse field calls this with false to open the chooser instead.
        mInputStockPresenter.getDeptData(true);
    }

    @Override
    public void onFail(String error) {
        // Only closes the wait dialog; the selection and draft stay as they were, so the user can
        // retry.
        hideWaitDialog();
    }

    /**
     * Totals kept between calls. updateAll resets and refills them, and clearData resets the
     * price.
     */
    int allNum = 0;
    Double allPrice = 0.0;

    /**
     * Sums count and count × unit price over every Sku of every row. The custom other_price string
     * wins over the numeric price when non-empty. Example: count 3 with other_price "12.5" gives
     * 37.5, and count 2 at price 10 gives 20, so the labels show 5 and ¥57.50. The price is
     * rounded through Tools.getNumber before formatting.
     */
    @Override
    public void updateAll() {
        allNum = 0;
        allPrice = 0.0;
        for (SelectGoodItem temp : mSelectGoodItemList) {
            for (Sku temp1 : temp.getSkuList()) {
                allNum = allNum + temp1.getCount();
                if (StringUtil.isNotEmpty(temp1.getOther_price())) {
                    allPrice += StringUtil.doubleValueOf(temp1.getOther_price()) * temp1.getCount();
                } else {
                    allPrice += temp1.getCount() * temp1.getPrice();
                }
            }
        }
        mTvAllNum.setText(allNum + "");
        allPrice = StringUtil.doubleValueOf(Tools.getNumber(allPrice));
        mTvAllPirce.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(allPrice)));
    }

    @Override
    public void updateOtherPrice(String skuId, String clothingId, String custPrice, Sku bean) {
        for (SaleOrderClothingInfoDTO info : mSelectGoods.get(clothingId).getClothingInfoDTOS()) {
            for (ClothingChooseSizeDTO temp : info.getSizeList()) {
                if (skuId.equals(temp.getSkuId())) {
                    temp.setOther_price(custPrice);
                    int v = bean.getCount() - temp.getSelectNum();
                    mSelectGoods.get(clothingId).setAllSelectNum(mSelectGoods.get(clothingId).getAllSelectNum() + v);
                    info.setSelectNum(info.getSelectNum() + v);
                    temp.setSelectNum(bean.getCount());
                    break;
                }
            }
        }
        if (mSaleCacheData != null) {
            mSaleCacheData.setSaleMap(mSelectGoods);
            SPUtil.saveString("output_cache",JsonUtil.toJson(mSaleCacheData));
        }
    }

    @Override
    public void deleteItem(Sku bean, String clothingId, boolean group) {
        for (SaleOrderClothingInfoDTO info : mSelectGoods.get(clothingId).getClothingInfoDTOS()) {
            for (ClothingChooseSizeDTO temp : info.getSizeList()) {
                if (bean.getSkuId().equals(temp.getSkuId())) {
                    temp.setSelectNum(0);
                    info.setSelectNum(info.getSelectNum() - bean.getCount());
                    mSelectGoods.get(clothingId).setAllSelectNum(mSelectGoods.get(clothingId).getAllSelectNum() - bean.getCount());
                    if (group) {
                        info.setSelectNum(0);
                        info.setSelect(false);
                        mSelectGoods.remove(clothingId);
                    }
                    break;
                }
            }
        }
        if (mSaleCacheData != null) {
            mSaleCacheData.setSaleMap(mSelectGoods);
            SPUtil.saveString("output_cache",JsonUtil.toJson(mSaleCacheData));
        }
    }

    @Override
    public void changeEditPriceMode(boolean edit, View[] views) {
        if (edit) {
            Tools.setNoTouch(frameLayout, views, getContext());
        } else {
            Tools.setNoTouch(frameLayout, null, getContext());
        }
    }

    @Override
    public void getGoodsDataSuccess(SaleOrderClothingDTO bean, boolean fromScan, boolean moreScan) {
        //扫码,且已存在
        if (fromScan && mSelectGoods != null && mSelectGoods.containsKey(bean.getClothingId())) {
            //套装单款单品
            if (bean.getObjectType() == 2) {
                hasChange = true;
                String selectColor = "";
                String selectSize = "";
                boolean find = false;
                for (int index = 0; index < mSelectGoodItemList.size(); index++) {
                    SelectGoodItem goods = mSelectGoodItemList.get(index);
                    if (goods.getId().equals(bean.getClothingId())) {
                        List<Sku> skus = goods.getSkuList();
                        //获取款式 单品
                        for (Sku skuBean : skus) {
                            if (skuBean.getSkuId().equals(bean.getSkuId())) {
                                selectColor = skuBean.getColorName();
                                selectSize = skuBean.getSizeName();
                                find = true;
                                skuBean.setCount(skuBean.getCount() + 1);
                                // The count was raised first, so updateOtherPrice sees a
                                // difference of 1 and adds one piece to the size, color and style
                                // totals in the map.
                                updateOtherPrice(skuBean.getSkuId(), goods.getId(), skuBean.getOther_price(), skuBean);
                                //修改每个款式的总价
                                changeXj(goods);
                                mOrderSelectGoodAdapter.notifyItemChanged(index);
                                if (mSaleCacheData != null) {
                                    mSaleCacheData.setSaleMap(mSelectGoods);
                                    SPUtil.saveString("output_cache",JsonUtil.toJson(mSaleCacheData));
                                }
                                updateAll();
                                break;
                            }
                        }
                        //新增单品数量
                        if (!find && skus.size() > 0) {
                            // Size not yet in the row: a new Sku with count 1 copies its unit and
                            // custom price from the row's first Sku. The map is then updated for
                            // that size if the map already holds it.
                            Sku temp = skus.get(0);
                            Sku s = new Sku();
                            s.setCount(1).setSkuId(bean.getSkuId()).setSelect(true).setSelectNum(1).setColorId(bean.getColorId()).setColorName(bean.getColorName()).setSizeId(bean.getSizeId()).setSizeName(bean.getSizeName())
                                    .setOther_price(temp.getOther_price()).setPrice(temp.getPrice());
                            selectColor = bean.getColorName();
                            selectSize = bean.getSizeName();
                            skus.add(s);
                            // Raises the style's selectNum, which is separate from allSelectNum;
                            // updateOtherPrice adjusts the latter on the next line.
                            mSelectGoods.get(bean.getClothingId()).setSelectNum(mSelectGoods.get(bean.getClothingId()).getSelectNum() + 1);
                            updateOtherPrice(s.getSkuId(), goods.getId(), s.getOther_price(), s);
                            changeXj(goods);
                            mOrderSelectGoodAdapter.notifyItemChanged(index);
                            if (mSaleCacheData != null) {
                                mSaleCacheData.setSaleMap(mSelectGoods);
                                SPUtil.saveString("output_cache",JsonUtil.toJson(mSaleCacheData));
                            }
                            updateAll();
                        }
                        // Only one row can match, because convert builds exactly one row per map
                        // key.
                        break;
                    }
                }
                // Batch scan asks the camera to reload for the next code, and both scan kinds
                // announce the color and size added. If no row matched, color and size stay empty
                // in the tip.
                if (moreScan) {
                    AppHolder.getEventBus().onNext(new CaptureMoreEvent().setReload(true));
                    AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + bean.getClothingNo() + "，" + bean.getClothingName() + "]" + selectColor + "-" + selectSize + "成功添加一件"));
                } else {
                    if (fromScan) {
                        AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + bean.getClothingNo() + "，" + bean.getClothingName() + "]" + selectColor + "-" + selectSize + "成功添加一件"));
                    }
                }
                return;
            } else {
                // Opens the picker with the stored selection rather than the fetched bean, so
                // existing counts are shown for editing.
                bean = mSelectGoods.get(bean.getClothingId());
            }
        } else {
            // First scan of a single-SKU code: the scanned color and size travel as a Sku, so that
            // exact size can be selected once the style data returns.
            if (fromScan && bean.getObjectType() == 2) {
                ClothingInfoPageDTO clothingInfoPageDTO = new ClothingInfoPageDTO();
                clothingInfoPageDTO.setClothingId(bean.getClothingId());
                if (mCurrentDept != null) {
                    clothingInfoPageDTO.setDeptId(mCurrentDept.getDeptId());
                }
                mInputStockPresenter.getClothingSingle(clothingInfoPageDTO, Sku.create().setSkuId(bean.getSkuId()).setColorId(bean.getColorId()).setColorName(bean.getColorName()).setSizeId(bean.getSizeId()).setSizeName(bean.getSizeName()), moreScan);
                return;
            }
        }
        // Before the picker opens, a batch-scan camera is sent a finish event, so scanning does
        // not continue behind the picker.
        hideWaitDialog();
        if (moreScan) {
            AppHolder.getEventBus().onNext(new CaptureMoreEvent().setFinish(true));
        }
        ClothingInfoPageDTO clothingInfoPageDTO = new ClothingInfoPageDTO();
        clothingInfoPageDTO.setClothingId(bean.getClothingId());
        clothingInfoPageDTO.setClothingNo(bean.getClothingNo());
        clothingInfoPageDTO.setClothingName(bean.getClothingName());
        clothingInfoPageDTO.setImageUrl(bean.getImageUrl());
        jumpToSelectTypeFragment(clothingInfoPageDTO, bean, moreScan);
    }

    /**
     * Recomputes one row's piece count and subtotal with the same price rule as updateAll, without
     * rounding. Example: counts 2 and 1 at prices 10 and custom "8" give 3 pieces and 28.0.
     */
    private void changeXj(SelectGoodItem goodsItem) {
        int allNum = 0;
        double allXj = 0;
        for (Sku temp : goodsItem.getSkuList()) {
            allNum += temp.getCount();
            if (StringUtil.isNotEmpty(temp.getOther_price())) {
                allXj += StringUtil.doubleValueOf(temp.getOther_price()) * temp.getCount();
            } else {
                allXj += temp.getPrice() * temp.getCount();
            }
        }
        goodsItem.setAllPrice(allXj);
        goodsItem.setNum(allNum);
    }

    @Override
    public void showStyleGoods(String clothingId) {
        // Reopens the picker for a listed style; fromScan false forces the picker path, with the
        // stored DTO as its preselection.
        getGoodsDataSuccess(mSelectGoods.get(clothingId), false, false);
    }

    @Override
    public void onSuccess(String result) {
        hideWaitDialog();
        hasChange = false;
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        AppHolder.getEventBus().onNext(new RefreshStockMenuEvent());
        AppHolder.getEventBus().onNext(new RefreshGoodsManageEvent());
        jumpToDetailFragment(result);
        SPUtil.saveString("output_cache", "");
        onBackPressed();
    }

    /**
     * Empties the selection in place and resets the remark and price label. Setting the remark
     * text also fires the debounced remark writer.
     */
    private void clearData() {
        allPrice = 0.0;
        if (mSelectGoodItemList != null) {
            mSelectGoodItemList.clear();
        }
        if (mSelectGoods != null) {
            mSelectGoods.clear();
        }
        mOrderSelectGoodAdapter.notifyDataSetChanged();
        mTvRemark.setText("");
        mTvAllPirce.setText("￥0.00");
    }

    /**
     * Navigation goes through the event bus as a MineItemTest carrying the submit result under
     * "comm_data", not through a fragment transaction here.
     */
    public void jumpToDetailFragment(String result) {
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", result);
        bundle.putInt("comm_data_2", 12);
        bundle.putBoolean("cant_back", canBack);
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setName("销售详情");
        mineItemTest.setBundle(bundle);
        AppHolder.getEventBus().onNext(mineItemTest);
    }

    /**
     * Adds the style picker as a child in input_stock_frame, tagged with its class name. from_view
     * 4 routes its results back to the listeners in initView. dept_id is an empty string when no
     * warehouse is set. commitAllowingStateLoss does not throw if state was already saved, but the
     * transaction may then be lost.
     */
    public void jumpToSelectTypeFragment(ClothingInfoPageDTO goodsItem, SaleOrderClothingDTO selectItem, boolean scan) {
        Fragment fragment = new SelectGoodsStyleFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(SelectGoodsStyleFragment.GoodsItem, goodsItem);
        bundle.putBoolean("from_more_scan", scan);
        bundle.putInt("from_view", 4);
        if (mCurrentDept != null) {
            bundle.putString("dept_id", mCurrentDept.getDeptId());
        } else {
            bundle.putString("dept_id", "");
        }
        if (selectItem != null) {
            bundle.putSerializable(SelectGoodsStyleFragment.SelextGoodsItem, selectItem);
        }
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.input_stock_frame, fragment, fragment.getClass().getSimpleName());
        fragmentTransaction.show(fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Builds one row per style with one Sku per size whose select count is non-zero, using the
     * style price and any custom size price. Example: style price 20, size S ×2 and size M ×1 with
     * custom "18" gives 3 pieces and 58.0. Entries are read from mSelectGoods but removed from the
     * argument; every caller passes mSelectGoods. Each color's select flag is reset to false.
     */
    private List<SelectGoodItem> convert(Map<String, SaleOrderClothingDTO> selGoodMap) {
        List<SelectGoodItem> result = new ArrayList<>();
        List<String> rmIds = new ArrayList<>();
        for (Map.Entry<String, SaleOrderClothingDTO> entry : mSelectGoods.entrySet()) {
            String key = entry.getKey();
            SaleOrderClothingDTO value = entry.getValue();
            SelectGoodItem item = SelectGoodItem.create()
                    .setClothingNo(value.getClothingNo())
                    .setId(value.getClothingId())
                    .setName(value.getClothingName())
                    .setPicUrl(value.getImageUrl());
            List<Sku> skuList = new ArrayList<>();
            List<SaleOrderClothingInfoDTO> resultDTOS = value.getClothingInfoDTOS();

            double allPrice = 0;
            for (SaleOrderClothingInfoDTO info : resultDTOS) {
                if (info.getSelectNum() != 0) {
                    info.setSelect(false);
                    for (ClothingChooseSizeDTO size : info.getSizeList()) {
                        if (size.getSelectNum() == 0) {
                            continue;
                        }
                        item.setNum(item.getNum() + size.getSelectNum());
                        Sku sku = Sku.create()
                                .setSkuId(size.getSkuId())
                                .setColorId(info.getColorId())
                                .setColorName(info.getColorName())
                                .setCount(size.getSelectNum())
                                .setPrice(value.getPrice())
                                .setSizeId(size.getSizeId())
                                .setSizeName(size.getSizeName());
                        //自定义价格 是否开单提交不同   自定义价格是新价格
                        if (StringUtil.isNotEmpty(size.getOther_price())) {
                            sku.setOther_price(size.getOther_price());
                            allPrice += StringUtil.doubleValueOf(size.getOther_price()) * sku.getCount();
                        } else {
                            allPrice += StringUtil.doubleValueOf(sku.getPrice()) * sku.getCount();
                            sku.setOther_price("");
                        }
                        skuList.add(sku);
                    }
                } else {
                    info.setSelect(false);
                }
            }
            if (skuList.size() > 0) {
                item.setSkuList(skuList);
                item.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(allPrice)));
                result.add(item);
            } else {
                rmIds.add(item.getId());
            }
        }
        // Removal happens after the loop because removing during iteration of entrySet would throw
        // ConcurrentModificationException.
        for (String id : rmIds) {
            selGoodMap.remove(id);
        }
        return result;
    }

    @Override
    public boolean onBackPressed() {
        if (mTimePickerView != null && mTimePickerView.isShowing()) {
            mTimePickerView.dismiss();
        }
        if (hasChange && mSelectGoodItemList != null && mSelectGoodItemList.size() > 0
                && getChildFragmentManager().getFragments().size() == 0) {
            DialogUtil.threeBtnDialog(getActivity(), "是否要退出商品出库？", "退出", "继续修改", "保存", new DialogUtil.OnGdClickListener() {
                @Override
                public void onClick1() {
                    // Exit discards the draft, then calls onBackPressed again; with hasChange
                    // false it now falls through to the base class.
                    hasChange = false;
                    SPUtil.saveString("output_cache", "");
                    onBackPressed();
                }

                @Override
                public void onClick2() {

                }

                @Override
                public void onClick3() {
                    // Save submits the document, and success then leaves through onSuccess.
                    saveData();
                }
            });
            // Consumes the back press while the dialog is shown.
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Taps closer together than Tools.isFastDoubleClick allows are ignored, which prevents
        // double submits and duplicate pickers.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        hideKeyBroad();
        mTvRemark.clearFocus();
        if (view.getId() == R.id.mine_goods_manage_back) {
            // Forces hasChange so the title-bar back always asks when rows exist, even if nothing
            // was edited.
            hasChange = true;
            onBackPressed();
        } else if (view.getId() == R.id.order_add_btn) {
            if (mCurrentDept == null) {
                ToastUtils.showShort("请先选择仓库");
                return;
            }
            JumpToSelectGoods();
        } else if (view.getId() == R.id.order_scan_btn) {
            if (mCurrentDept == null) {
                ToastUtils.showShort("请先选择仓库");
                return;
            }
            goToCapture();
        } else if (view.getId() == R.id.order_select_date1) {
            hideKeyBroad();
            mTimePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
            mTimePickerView.show();
            mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    // Future dates are refused and the picker stays open; only past or current
                    // dates are written back in yyyy-MM-dd.
                    if (date.after(new Date())) {
                        ToastUtils.showLong("所选日期不能超过今天");
                        return;
                    }
                    mDateTxt.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                    mTimePickerView.dismiss();
                }
            });
        } else if (view.getId() == R.id.rl_confirm) {
            saveData();
        } else if (view.getId() == R.id.ll_dept1 || view.getId() == R.id.tv_dept1) {
            // false opens the warehouse chooser popup in getDeptDataSuccess instead of
            // auto-selecting.
            mInputStockPresenter.getDeptData(false);
        }
    }

    /**
     * Requires a warehouse and at least one row. It then numbers every Sku line from 1 across all
     * rows, for example rows with 2 and 1 sizes give indices 1, 2 and 3. The result arrives in
     * onSuccess or onFail.
     */
    private void saveData() {
        if (mCurrentDept == null) {
            ToastUtils.showShort("请选择仓库");
            return;
        }
        if (mSelectGoodItemList == null || mSelectGoodItemList.size() == 0) {
            ToastUtils.showShort("请选择出库商品");
            return;
        }
        List<AddStockInDetailDTO> detailDTOList = new ArrayList<>();
        int index = 1;
        for (SelectGoodItem item : mSelectGoodItemList) {
            for (Sku sku : item.getSkuList()) {
                detailDTOList.add(AddStockInDetailDTO.create().setSkuIndex(index).setClothingId(item.getId()).setSkuId(sku.getSkuId()).setQty(sku.getCount()).setClothingNo(item.getClothingNo()));
                index++;
            }
        }
        AddStockInDTO addStockInDTO = AddStockInDTO.create().setDetailDTOList(detailDTOList).setRemark(mTvRemark.getText().toString());
        addStockInDTO.setOutDate(Tools.getDate(mDateTxt.getText().toString()));
        addStockInDTO.setDeptId(mCurrentDept.getDeptId());
        showWaitDialog();
        mInputStockPresenter.addOutOrder(addStockInDTO);
    }

    /**
     * Opens the goods picker. The current map is passed only when non-empty, wrapped in
     * OrderSelectBean, so the picker can show existing selections. out_check and from_view 4 are
     * passed as flags.
     */
    private void JumpToSelectGoods() {
        Fragment fragment = new SelectGoodsFragment();
        Bundle bundle = new Bundle();
        if (mSelectGoods.size() > 0) {
            OrderSelectBean orderSelectBean = new OrderSelectBean();
            orderSelectBean.setData(mSelectGoods);
            bundle.putSerializable("comm_data", orderSelectBean);
        }
        if (mCurrentDept != null) {
            bundle.putString("dept_id", mCurrentDept.getDeptId());
        } else {
            bundle.putString("dept_id", "");
        }
        bundle.putInt("from_view", 4);
        bundle.putBoolean("out_check", true);
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.input_stock_frame, fragment, fragment.getClass().getSimpleName());
        fragmentTransaction.show(fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void getImgeListSuccess(List<ImageUrlDto> images) {
        // Collects the image URLs and opens the preview screen; an empty or null result shows
        // nothing.
        if (images != null && images.size() > 0) {
            ArrayList<String> paths = new ArrayList<>();
            for (ImageUrlDto path : images) {
                paths.add(path.getImageUrl());
            }
            KsImagePreActivity.ImagePre(getActivity(), paths);
        }
    }

    @Override
    public void getImageListData(String clothingId) {
        // Requests the style's images; the result returns in getImgeListSuccess.
        mInputStockPresenter.getImgList(ClothingIdForm.create().setClothingId(clothingId));
    }

    @Override
    public void getDeptDataSuccess(List<CustomerDeptDTO> customerDeptDTOS, boolean show) {
        if (show) {
            if (customerDeptDTOS != null && customerDeptDTOS.size() > 0) {
                if (StringUtil.isNotEmpty(mChooseDeptId)) {
                    for (CustomerDeptDTO item : customerDeptDTOS) {
                        if (item.getDeptId().equals(mChooseDeptId)) {
                            mCurrentDept = item;
                            mTvDept1.setText(item.getDeptName());
                            break;
                        }
                    }
                    if (mCurrentDept == null) {
                        //根据配置设置默认仓库
                        for (CustomerDeptDTO item : customerDeptDTOS) {
                            if (item.getDefaultDept() == 1) {
                                mCurrentDept = item;
                                mTvDept1.setText(item.getDeptName());
                                break;
                            }
                        }
                        //第一个仓库为默认仓库
                        if (mCurrentDept == null) {
                            mCurrentDept = customerDeptDTOS.get(0);
                            mTvDept1.setText(mCurrentDept.getDeptName());
                        }
                    }
                } else {
                    //根据配置设置默认仓库
                    for (CustomerDeptDTO item : customerDeptDTOS) {
                        if (item.getDefaultDept() == 1) {
                            mCurrentDept = item;
                            mTvDept1.setText(item.getDeptName());
                            break;
                        }
                    }
                    //第一个仓库为默认仓库
                    if (mCurrentDept == null) {
                        mCurrentDept = customerDeptDTOS.get(0);
                        mTvDept1.setText(mCurrentDept.getDeptName());
                    }
                }
            }
            // Outside single-style mode, a saved draft with goods triggers a restore prompt.
            // Otherwise a fresh draft holding the chosen warehouse replaces the stored value.
            if (!mIsCheckSingle) {
                String cacheData = SPUtil.getString("output_cache");
                if (StringUtil.isNotEmpty(cacheData)) {
                    StockCacheData saleCacheData = JsonUtil.fromJson(cacheData, StockCacheData.class);
                    if (saleCacheData != null && saleCacheData.getSaleMap() != null && saleCacheData.getSaleMap().size() > 0) {
                        DialogUtil.getMessageDialog(getActivity(), "提示", "上次异常退出，是否恢复单据信息？",
                                0, "重新开单", "单据恢复", false, new DialogUtil.OnClickListener() {
                                    @Override
                                    public void onClickSure() {
                                        // Restoring may replace the warehouse just chosen with the
                                        // one saved in the draft.
                                        getCacheData(saleCacheData);
                                    }

                                    @Override
                                    public void onClickCancel() {
                                        // Declining starts a fresh draft without a warehouse; it
                                        // is written there only after a later pick.
                                        mSaleCacheData = new StockCacheData();
                                        SPUtil.saveString("output_cache", "");
                                    }
                                });
                    } else {
                        mSaleCacheData = new StockCacheData();
                        if (mCurrentDept != null) {
                            mSaleCacheData.setCustomerDeptDTO(mCurrentDept);
                        }
                        SPUtil.saveString("output_cache", "");
                    }
                } else {
                    mSaleCacheData = new StockCacheData();
                    if (mCurrentDept != null) {
                        mSaleCacheData.setCustomerDeptDTO(mCurrentDept);
                    }
                    SPUtil.saveString("output_cache", "");
                }
            }
        } else {
            if (customerDeptDTOS == null || customerDeptDTOS.size() == 0) {
                ToastUtils.showLong("没有可选仓库");
            } else {
                DeptCommPopWindow popWindow = new DeptCommPopWindow(getActivity(),
                        customerDeptDTOS,
                        new DeptCommPopWindow.OnDeptClickListener() {
                            @Override
                            public void onDeptClick(CustomerDeptDTO customerDeptDTO) {
                                mCurrentDept = customerDeptDTO;
                                mTvDept1.setText(mCurrentDept.getDeptName());
                                // A new pick is written to the draft only once the draft exists.
                                if (mCurrentDept != null && mSaleCacheData != null) {
                                    mSaleCacheData.setCustomerDeptDTO(mCurrentDept);
                                    SPUtil.saveString("output_cache", JsonUtil.toJson(mSaleCacheData));
                                }
                            }
                        });
                popWindow.showAsDropDown(mIvDept1);
            }
        }
        // Single-style mode loads mClothingId only after the warehouse is set, so the request
        // carries its deptId. fromScan true lets a single-SKU result go through getClothingSingle.
        if (mIsCheckSingle && show) {
            ClothingInfoPageDTO clothingInfoPageDTO = new ClothingInfoPageDTO();
            clothingInfoPageDTO.setClothingId(mClothingId);
            if (mCurrentDept != null) {
                clothingInfoPageDTO.setDeptId(mCurrentDept.getDeptId());
            }
            mInputStockPresenter.getGoodsData(clothingInfoPageDTO, true, false);
        }
    }

    @Override
    public void getClothingSingleSuccess(SaleOrderClothingDTO output, Sku skuDto) {
        hasChange = true;
        output.setPrice(0.0);
        for (SaleOrderClothingInfoDTO infoDTO : output.getClothingInfoDTOS()) {
            // Color and size are matched by id. The outer break stops at the first matching color
            // whether or not a size matched.
            if (infoDTO.getColorId().equals(skuDto.getColorId())) {
                for (ClothingChooseSizeDTO size : infoDTO.getSizeList()) {
                    if (size.getSizeId().equals(skuDto.getSizeId())) {
                        size.setSelectNum(1);
                        infoDTO.setSelectNum(1);
                        infoDTO.setChoiceNum(1);
                        output.setAllSelectNum(1);
                        output.setSelectNum(1);
                        output.setOldPrice(output.getDefaultPrice() + "");
                        mSelectGoods.put(output.getClothingId(), output);
                        SelectGoodItem item = SelectGoodItem.create()
                                .setClothingNo(output.getClothingNo())
                                .setId(output.getClothingId())
                                .setName(output.getClothingName())
                                .setPicUrl(output.getImageUrl())
                                .setOpen(true)
                                .setReplenishStatus(output.getReplenishStatus());
                        if (StringUtil.isNotEmpty(output.getOldPrice())) {
                            item.setOldPrice(output.getOldPrice());
                            if (output.getPrice() == null) {
                                item.setOrgPrice(null);
                            } else {
                                double price = output.getPrice();
                                if (price == StringUtil.doubleValueOf(output.getOldPrice())) {
                                    item.setOrgPrice(null);
                                } else {
                                    item.setOrgPrice(price);
                                }
                            }
                        }
                        List<Sku> skuList = new ArrayList<>();
                        double allPrice = 0;
                        item.setNum(1);
                        Sku sku = Sku.create()
                                .setSkuId(skuDto.getSkuId())
                                .setColorId(skuDto.getColorId())
                                .setColorName(skuDto.getColorName())
                                .setCount(1)
                                .setPrice(output.getPrice() == null ? 0 : output.getPrice())
                                .setSizeId(skuDto.getSizeId())
                                .setSizeName(skuDto.getSizeName());
                        //自定义价格 是否开单提交不同   自定义价格是新价格
                        if (StringUtil.isNotEmpty(skuDto.getOther_price())) {
                            sku.setOther_price(skuDto.getOther_price());
                            allPrice += StringUtil.doubleValueOf(skuDto.getOther_price()) * sku.getCount();
                        } else {
                            allPrice += StringUtil.doubleValueOf(sku.getPrice()) * sku.getCount();
                        }
                        skuList.add(sku);
                        item.setSkuList(skuList);
                        item.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(allPrice)));
                        mSelectGoodItemList.add(item);
                        mOrderSelectGoodAdapter.notifyDataSetChanged();
                        updateAll();
                        break;
                    }
                }
                break;
            }
        }
        AppHolder.getEventBus().onNext(new CaptureMoreEvent().setReload(true));
        AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + output.getClothingNo() + "，" + output.getClothingName() + "]" + skuDto.getColorName() + "-" + skuDto.getSizeName() + "成功添加一件"));
        if (mSaleCacheData != null) {
            mSaleCacheData.setSaleMap(mSelectGoods);
            SPUtil.saveString("output_cache",JsonUtil.toJson(mSaleCacheData));
        }
    }

    @Override
    public void deleteGroup(String clothingId) {
        mSelectGoods.remove(clothingId);
    }

    /**
     * Restores a draft. The stored warehouse, remark and map replace the current ones, and convert
     * rebuilds the rows and prunes empty styles. hasChange is set so leaving asks again. Setting
     * the remark text later rewrites the same value through the debounced listener.
     */
    public void getCacheData(StockCacheData saleCacheData) {
        hasChange = true;
        if (saleCacheData != null) {
            mSaleCacheData = saleCacheData;
            if (mSaleCacheData.getCustomerDeptDTO() != null) {
                mCurrentDept = saleCacheData.getCustomerDeptDTO();
                mTvDept1.setText(mCurrentDept.getDeptName());
            }
            if (StringUtil.isNotEmpty(mSaleCacheData.getRemark())) {
                mTvRemark.setText(mSaleCacheData.getRemark());
            }
            if (saleCacheData.getSaleMap() != null) {
                mSelectGoods = saleCacheData.getSaleMap();
                mSelectGoodItemList.clear();
                mSelectGoodItemList.addAll(convert(mSelectGoods));
                mOrderSelectGoodAdapter.notifyDataSetChanged();
            }
            updateAll();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the long-press connect, so the Bluetooth scanner is released when this view
        // goes away.
        AppHolder.getEventBus().onNext(new DisConnectFastBlueEvent());
    }

    private void goToCapture() {
        // Starts the camera in batch mode with from_view 4, so its CaptureEvent results are
        // handled by this fragment's listener.
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        intent.putExtra("more_scan", true);//批量扫码
        intent.putExtra("from_view", 4);
        startActivity(intent);
    }
}

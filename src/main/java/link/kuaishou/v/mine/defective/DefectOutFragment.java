/*
 * Builds and submits a stock-out document for one of two kinds, chosen by the "defect_showtype"
 * argument (1 or otherwise). The user picks a warehouse, a date, a remark and goods. Goods arrive
 * through the app event bus from child selection fragments, the camera scanner and a Bluetooth
 * scanner; they are kept in mSelectGoods, keyed by clothing id, and convert flattens them into
 * mSelectGoodItemList for the adapter, after which updateAll recomputes the totals. Changes to the
 * selection, remark or warehouse are written as JSON through SPUtil under a per-kind key, so a
 * later visit can offer to restore the draft; that cache object exists only once the warehouse is
 * resolved. saveData submits through the presenter, whose onSuccess and onFail callbacks close the
 * wait dialog.
 */
package link.kuaishou.v.mine.defective;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.adapter.DefectOutAdapter;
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
import link.kuaishou.m.mine.stock.AddStockInDTO;
import link.kuaishou.m.mine.stock.AddStockInDetailDTO;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.OrderPermissionDept;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.m.saleorder.StockCacheData;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.p.mine.defect.DefectOutPresenter;
import link.kuaishou.p.mine.defect.IDefectOutInterface;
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

/**
 * 进销存页面
 */
public class DefectOutFragment extends BaseFragment implements IDefectOutInterface.IDefectOutView, View.OnClickListener {
    /**
     * Host view for the child selection fragments, and the area whose touch handling
     * changeEditPriceMode switches.
     */
    private FrameLayout frameLayout;
    /**
     * Holds mSelectGoodItemList by reference, so that list is cleared and refilled and never
     * reassigned.
     */
    private DefectOutAdapter mOrderSelectGoodAdapter;
    private IDefectOutInterface.IDefectOutPresenter mInputStockPresenter;
    private RecyclerView mRecyclerView;
    private TextView mTvTitle, mDateTxt, mTvDept1, mTvAllPirce, mTvRemark, mTvAllNum, mTvAllLabel;
    /**
     * Display rows built from mSelectGoods, one per goods with a Sku per selected color and size.
     * convert rebuilds it, and the scan paths also edit it in place.
     */
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private TimePickerView mTimePickerView;
    /**
     * Warehouse the document is issued from. It stays null until the arguments or the first
     * department response supply one, and saveData refuses to submit while it is null.
     */
    private CustomerDeptDTO mCurrentDept;
    /**
     * Shop id from the arguments. When it is non-empty, the first department loaded is picked by
     * matching shop id instead of by the default flag.
     */
    private String mShopId;
    /**
     * Department preset in the arguments for kind 1; only its name and id are copied into
     * mCurrentDept.
     */
    private CustomerDeptDTO mCustomerDeptDTO;
    private ImageView mIvDept1;
    /**
     * Department query sent to the presenter; initView sets its type from mShowType.
     */
    private OrderPermissionDept mOrderPermissionDept;

    /**
     * Set by edits, scans and restores. While it is true and rows exist, back navigation asks
     * whether to exit, keep editing or save.
     */
    private boolean hasChange;
    /**
     * Live cache object, serialized after each change. It is null until the warehouse is known,
     * and every persistence step checks for null, so changes made before then are not cached.
     */
    StockCacheData mSaleCacheData;

    int mShowType;//1代表次品 2样衣

    /**
     * Totals over every Sku in the list, recomputed from zero by updateAll.
     */
    int allNum = 0;
    Double allPrice = 0.0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.defect_out_fragment, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initView, because initView may call getDeptData on it
        // straight away.
        mInputStockPresenter = new DefectOutPresenter(this);
        initView();
    }

    private void initView() {
        mTvTitle = xFindViewById(R.id.tv_title);
        // "defect_showtype" picks the kind and "comm_data_2" gives the shop id. "comm_data" gives
        // a preset department, which is used only for kind 1 and only when present.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            mShowType = bundle.getInt("defect_showtype");
            mShopId = bundle.getString("comm_data_2", "");
            if (mShowType == 1 && bundle.getSerializable("comm_data") != null) {
                mCustomerDeptDTO = (CustomerDeptDTO) bundle.getSerializable("comm_data");
                mCurrentDept = new CustomerDeptDTO();
                mCurrentDept.setDeptName(mCustomerDeptDTO.getDeptName());
                mCurrentDept.setDeptId(mCustomerDeptDTO.getDeptId());
            }
        }
        if (mShowType == 1) {
            mTvTitle.setText("次品出库");
        } else {
            mTvTitle.setText("样衣出库");
        }
        ((TextView) xFindViewById(R.id.tv_date_label)).setText("出库时间");
        ((TextView) xFindViewById(R.id.tv_confirm)).setText("出库");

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
        mOrderSelectGoodAdapter = new DefectOutAdapter(mSelectGoodItemList, this, true, true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mRecyclerView.setAdapter(mOrderSelectGoodAdapter);
        xFindViewById(R.id.order_scan_btn).setOnClickListener(this);
        xFindViewById(R.id.order_add_btn).setOnClickListener(this);
        xFindViewById(R.id.order_select_date1).setOnClickListener(this);
        xFindViewById(R.id.mine_goods_manage_back).setOnClickListener(this);
        xFindViewById(R.id.rl_confirm).setOnClickListener(this);
        xFindViewById(R.id.ll_dept1).setOnClickListener(this);
        mTvDept1.setOnClickListener(this);

        // A long press asks for a Bluetooth scanner connection tagged FASTBLUE_RKD; codes from it
        // come back as FastBlueSuccessEvent, handled below.
        xFindViewById(R.id.order_scan_btn).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AppHolder.getEventBus().onNext(ConnectFastBlueEvent.create().setFromView(Constant.FASTBLUE_RKD));
                return true;
            }
        });
        // textChanges emits the current text as soon as it is subscribed, and skip(1) drops that
        // first value so opening the page does not write the cache. Edits are saved 650
        // ms after typing stops, and only once mSaleCacheData exists.
        mMainSubscription.add(RxTextView.textChanges(mTvRemark).skip(1).debounce(650, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        if (mSaleCacheData != null) {
                            mSaleCacheData.setRemark(charSequence.toString());
                            // The key is "out_cp_cache" for kind 1 and "out_yy_cache" otherwise,
                            // so the two kinds keep separate drafts; every read, write and clear
                            // in this class makes the same choice.
                            SPUtil.saveString(mShowType == 1 ? "out_cp_cache" : "out_yy_cache", JsonUtil.toJson(mSaleCacheData));
                        }
                    }
                }));

        // The date defaults to today in yyyy-MM-dd form; saveData parses this text back with
        // Tools.getDate.
        mDateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        // Receives one goods' selection from a child selector (from_view 30 or 31, the values set
        // when opening one) or with view tag 4. A total of zero removes the goods; otherwise the
        // entry replaces any entry with the same clothing id. The map changes before convert runs,
        // so the rebuilt list matches it.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleOrderClothingDTO.class).subscribe(saleOrderClothingDTO -> {
            if (saleOrderClothingDTO.getFrom_view() == 4 || saleOrderClothingDTO.getFrom_view() == 30 || saleOrderClothingDTO.getFrom_view() == 31) {
                // A selection that started from a scan reopens the camera so scanning can
                // continue.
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
                    SPUtil.saveString(mShowType == 1 ? "out_cp_cache" : "out_yy_cache", JsonUtil.toJson(mSaleCacheData));
                }
                hasChange = true;
                mSelectGoodItemList.clear();
                mSelectGoodItemList.addAll(convert(mSelectGoods));
                mOrderSelectGoodAdapter.notifyDataSetChanged();
                updateAll();
            }
        }));
        // Camera codes tagged 4, the tag goToCapture sends, are looked up in the current
        // warehouse. Both flags are true, marking a scan from the multi-scan camera.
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
        // FASTBLUE_RKD is the view id sent with ConnectFastBlueEvent on long press of the scan button. Here
        // isMoreQrcode is false, so no CaptureMoreEvent is sent.
        mMainSubscription.add(AppHolder.getEventBus().ofType(FastBlueSuccessEvent.class).subscribe(FastBlueSuccessEvent -> {
            if (FastBlueSuccessEvent.getFromView() == Constant.FASTBLUE_RKD) {
                ClothingInfoPageDTO clothingInfoPageDTO = new ClothingInfoPageDTO();
                clothingInfoPageDTO.setScanCode(FastBlueSuccessEvent.getContent());
                if (mCurrentDept != null) {
                    clothingInfoPageDTO.setDeptId(mCurrentDept.getDeptId());
                }
                mInputStockPresenter.getGoodsData(clothingInfoPageDTO, true, false);
            }
        }));
        // Replaces the whole selection map with the one edited in a child fragment. Unlike the
        // single-goods event above, it does not set hasChange.
        mMainSubscription.add(AppHolder.getEventBus().ofType(GoodsEditorEvent.class).subscribe(GoodsEditorEvent -> {
            if (GoodsEditorEvent.getFrom_view() == 4 || GoodsEditorEvent.getFrom_view() == 30 || GoodsEditorEvent.getFrom_view() == 31) {
                mSelectGoods = GoodsEditorEvent.getMap();
                mSelectGoodItemList.clear();
                mSelectGoodItemList.addAll(convert(mSelectGoods));
                mOrderSelectGoodAdapter.notifyDataSetChanged();
                if (mSaleCacheData != null) {
                    mSaleCacheData.setSaleMap(mSelectGoods);
                    SPUtil.saveString(mShowType == 1 ? "out_cp_cache" : "out_yy_cache", JsonUtil.toJson(mSaleCacheData));
                }
                updateAll();
            }
        }));
        mOrderPermissionDept = new OrderPermissionDept(null);
        if (mShowType == 1) {//1代表次品 2样衣
            mOrderPermissionDept.setDeptType(2);//次品
        } else {//1代表次品 2样衣
            mOrderPermissionDept.setDeptType(3);//样衣
        }
        // With a preset warehouse, the draft check runs now. Otherwise getDeptData with isInit
        // true defers it to getDeptDataSuccess, which picks a warehouse first and then runs the
        // same check.
        if (mCurrentDept != null) {
            mTvDept1.setText(mCurrentDept.getDeptName());
            String cacheData = SPUtil.getString(mShowType == 1 ? "out_cp_cache" : "out_yy_cache");
            if (StringUtil.isNotEmpty(cacheData)) {
                StockCacheData saleCacheData = JsonUtil.fromJson(cacheData, StockCacheData.class);
                // A restore is offered only when the cached draft holds at least one goods. A
                // draft that is unreadable or empty is replaced by a fresh cache bound to the
                // current warehouse, and the stored string is blanked.
                if (saleCacheData != null && saleCacheData.getSaleMap() != null && saleCacheData.getSaleMap().size() > 0) {
                    DialogUtil.getMessageDialog(getActivity(), "提示", "上次异常退出，是否恢复单据信息？", 0, "重新开单", "单据恢复", false, new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            getCacheData(saleCacheData);
                        }

                        @Override
                        public void onClickCancel() {
                            // Starting over discards the stored draft. This fresh cache has no
                            // warehouse set until one is picked from the popup.
                            mSaleCacheData = new StockCacheData();
                            SPUtil.saveString(mShowType == 1 ? "out_cp_cache" : "out_yy_cache", "");
                        }
                    });
                } else {
                    mSaleCacheData = new StockCacheData();
                    if (mCurrentDept != null) {
                        mSaleCacheData.setCustomerDeptDTO(mCurrentDept);
                    }
                    SPUtil.saveString(mShowType == 1 ? "out_cp_cache" : "out_yy_cache", "");
                }
            } else {//缓存为空
                mSaleCacheData = new StockCacheData();
                if (mCurrentDept != null) {
                    mSaleCacheData.setCustomerDeptDTO(mCurrentDept);
                }
                SPUtil.saveString(mShowType == 1 ? "out_cp_cache" : "out_yy_cache", "");
            }

        } else {
            mInputStockPresenter.getDeptData(mOrderPermissionDept, true);
        }
    }

    @Override
    public void onFail(String error) {
        hideWaitDialog();
    }

    @Override
    public void updateAll() {
        // Totals come from mSelectGoodItemList alone, with other_price taking the place of price
        // when it is non-empty. Example: Sku A with count 2, price 10 and empty other_price adds
        // 20; Sku B with count 3 and other_price "8.5" adds 25.5; the footer then shows 5 and
        // 45.5. The sum goes through Tools.getNumber and is parsed back before
        // DEFAULT_DECIMAL_FORMAT formats it.
        allNum = 0;
        allPrice = 0.0;
        for (SelectGoodItem selectGoodItem : mSelectGoodItemList) {
            for (Sku sku : selectGoodItem.getSkuList()) {
                allNum += sku.getCount();
                if (StringUtil.isNotEmpty(sku.getOther_price())) {
                    allPrice += StringUtil.doubleValueOf(sku.getOther_price()) * sku.getCount();
                } else {
                    allPrice += sku.getPrice() * sku.getCount();
                }
            }
        }
        mTvAllNum.setText(allNum + "");
        allPrice = StringUtil.doubleValueOf(Tools.getNumber(allPrice));
        mTvAllPirce.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(allPrice)));
    }

    @Override
    public void updateOtherPrice(String skuId, String goodsid, String otherPirce, Sku sku) {
        // Copies a list Sku's other_price and count into the matching size of mSelectGoods;
        // goodsid must be a key of the map. The color and goods totals move by the difference.
        // Example: the stored size count is 2 and the Sku count is now 3, so the diff is 1; a
        // goods total of 5 becomes 6, the color total rises by 1 and the size count becomes 3. The
        // break stops only the inner loop, at the first matching size within each color.
        SaleOrderClothingDTO clothingDTO = mSelectGoods.get(goodsid);
        for (SaleOrderClothingInfoDTO clothingInfoDTO : clothingDTO.getClothingInfoDTOS()) {
            for (ClothingChooseSizeDTO chooseSizeDTO : clothingInfoDTO.getSizeList()) {
                if (!skuId.equals(chooseSizeDTO.getSkuId())) {
                    continue;
                }
                chooseSizeDTO.setOther_price(otherPirce);
                int diffNum = sku.getCount() - chooseSizeDTO.getSelectNum();
                mSelectGoods.get(goodsid).setAllSelectNum(mSelectGoods.get(goodsid).getAllSelectNum() + diffNum);
                clothingInfoDTO.setSelectNum(clothingInfoDTO.getSelectNum() + diffNum);
                chooseSizeDTO.setSelectNum(sku.getCount());
                break;
            }

        }
        // Only the map and the cache change here. The scan path in getGoodsDataSuccess refreshes
        // the row and footer itself.
        if (mSaleCacheData != null) {
            mSaleCacheData.setSaleMap(mSelectGoods);
            SPUtil.saveString(mShowType == 1 ? "out_cp_cache" : "out_yy_cache", JsonUtil.toJson(mSaleCacheData));
        }
    }

    @Override
    public void deleteItem(Sku sku, String goodsid, boolean isGroup) {
        // Zeroes the deleted size and subtracts the Sku count from the color and goods totals.
        // With isGroup, the color is also cleared and deselected, and the whole goods leaves
        // mSelectGoods. mSelectGoodItemList is not rebuilt here.
        SaleOrderClothingDTO clothingDTO = mSelectGoods.get(goodsid);
        for (SaleOrderClothingInfoDTO clothingInfoDTO : clothingDTO.getClothingInfoDTOS()) {
            for (ClothingChooseSizeDTO chooseSizeDTO : clothingInfoDTO.getSizeList()) {
                if (sku.getSkuId().equals(chooseSizeDTO.getSkuId())) {
                    chooseSizeDTO.setSelectNum(0);
                    clothingInfoDTO.setSelectNum(clothingInfoDTO.getSelectNum() - sku.getCount());
                    mSelectGoods.get(goodsid).setAllSelectNum(mSelectGoods.get(goodsid).getAllSelectNum() - sku.getCount());
                    if (isGroup) {
                        clothingInfoDTO.setSelectNum(0);
                        clothingInfoDTO.setSelect(false);
                        mSelectGoods.remove(goodsid);
                    }
                    break;
                }
            }
        }
        if (mSaleCacheData != null) {
            mSaleCacheData.setSaleMap(mSelectGoods);
            SPUtil.saveString(mShowType == 1 ? "out_cp_cache" : "out_yy_cache", JsonUtil.toJson(mSaleCacheData));
        }
    }

    @Override
    public void changeEditPriceMode(boolean isOpen, View[] editTexts) {
        // Hands Tools.setNoTouch the frame plus the given edit views while the mode is open, and
        // null when it closes.
        if (isOpen) {
            Tools.setNoTouch(frameLayout, editTexts, getContext());
        } else {
            Tools.setNoTouch(frameLayout, null, getContext());
        }
    }

    @Override
    public void getGoodsDataSuccess(SaleOrderClothingDTO goodsDTO, boolean isQrcode, boolean isMoreQrcode) {
        // There are three routes: a scan of goods already selected; a scan of piece goods (object
        // type 2) not yet selected, which triggers a fetch; and every other case, which opens the
        // style selector.
        if (isQrcode && mSelectGoods != null && mSelectGoods.containsKey(goodsDTO.getClothingId())) {
            // For piece goods, each scan adds one piece to the matching color and size instead of
            // opening a selector.
            if (goodsDTO.getObjectType() == 2) {//按件录入看是否在同一个skuid
                hasChange = true;
                String colorName = "", sizeName = "";
                // Counts the rows passed over. Because the adapter shares this list, the count
                // equals the adapter index of the matched row.
                int posotion = 0;
                for (SelectGoodItem item : mSelectGoodItemList) {
                    if (item.getId().equals(goodsDTO.getClothingId())) {
                        boolean isInit = false;
                        List<Sku> skuList = item.getSkuList();
                        for (Sku sku : skuList) {
                            // For a size already in the row, the count rises by 1.
                            // updateOtherPrice then pushes that difference of 1 into the map,
                            // changeXj recomputes the row, and the row, cache and footer are
                            // refreshed.
                            if (sku.getSkuId().equals(goodsDTO.getSkuId())) {
                                sku.setCount(sku.getCount() + 1);
                                colorName = sku.getColorName();
                                sizeName = sku.getSizeName();
                                updateOtherPrice(sku.getSkuId(), item.getId(), sku.getOther_price(), sku);
                                isInit = true;
                                changeXj(item);
                                mOrderSelectGoodAdapter.notifyItemChanged(posotion);
                                if (mSaleCacheData != null) {
                                    mSaleCacheData.setSaleMap(mSelectGoods);
                                    SPUtil.saveString(mShowType == 1 ? "out_cp_cache" : "out_yy_cache", JsonUtil.toJson(mSaleCacheData));
                                }
                                updateAll();
                                break;
                            }
                        }
                        // For a size not yet in the row, a new Sku with count 1 takes its price
                        // and other_price from the row's first Sku. A row without Skus gets
                        // nothing added.
                        if (!isInit && skuList.size() > 0) {// 不存在但是避免没有数据的情况
                            Sku sku = skuList.get(0);
                            Sku sku1 = new Sku();
                            sku1.setCount(1).setSkuId(goodsDTO.getSkuId()).setSelect(true).setSelectNum(1).setColorId(goodsDTO.getColorId())
                                    .setColorName(goodsDTO.getColorName()).setSizeId(goodsDTO.getSizeId()).setSizeName(goodsDTO.getSizeName())
                                    .setOther_price(sku.getOther_price()).setPrice(sku.getPrice());
                            colorName = goodsDTO.getColorName();
                            sizeName = goodsDTO.getSizeName();
                            skuList.add(sku1);
                            // Raises the goods-level select count by one. updateOtherPrice then
                            // moves the size, color and goods totals by the difference from the
                            // stored size count.
                            mSelectGoods.get(goodsDTO.getClothingId()).setSelectNum(mSelectGoods.get(goodsDTO.getClothingId()).getSelectNum() + 1);
                            updateOtherPrice(sku1.getSkuId(), item.getId(), sku1.getOther_price(), sku1);
                            changeXj(item);
                            mOrderSelectGoodAdapter.notifyItemChanged(posotion);
                            if (mSaleCacheData != null) {
                                mSaleCacheData.setSaleMap(mSelectGoods);
                                SPUtil.saveString(mShowType == 1 ? "out_cp_cache" : "out_yy_cache", JsonUtil.toJson(mSaleCacheData));
                            }
                            updateAll();
                        }
                        break;
                    }
                    posotion++;
                }
                // 扫码添加后播报
                if (isMoreQrcode) {
                    // Multi-scan also tells the camera to reload. The spoken tip names the goods
                    // and the color and size found above; both stay empty when no row matched.
                    AppHolder.getEventBus().onNext(new CaptureMoreEvent().setReload(true));
                    AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + goodsDTO.getClothingNo() + "，" + goodsDTO.getClothingName() + "]" + colorName + "-" + sizeName + "成功添加一件"));
                } else if (isQrcode) {
                    AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + goodsDTO.getClothingNo() + "，" + goodsDTO.getClothingName() + "]" + colorName + "-" + sizeName + "成功添加一件"));
                }
                return;
            } else {
                // Non-piece goods that are already selected reopen the selector with the stored
                // selection instead of the freshly loaded data, so the earlier counts are kept.
                goodsDTO = mSelectGoods.get(goodsDTO.getClothingId());
            }
        } else if (isQrcode && goodsDTO.getObjectType() == 2) {//按件录入
            // Piece goods not yet selected need the full goods data. The presenter fetches it and
            // answers in getClothingSingleSuccess, passing the scanned color and size as a Sku.
            ClothingInfoPageDTO clothingInfoPageDTO = new ClothingInfoPageDTO();
            clothingInfoPageDTO.setClothingId(goodsDTO.getClothingId());
            if (mCurrentDept != null) {
                clothingInfoPageDTO.setDeptId(mCurrentDept.getDeptId());
            }
            mInputStockPresenter.getClothingSingle(clothingInfoPageDTO, Sku.create().setSkuId(goodsDTO.getSkuId()).setColorId(goodsDTO.getColorId())
                    .setColorName(goodsDTO.getColorName()).setSizeId(goodsDTO.getSizeId()).setSizeName(goodsDTO.getSizeName()), isMoreQrcode);
            return;
        }
        // Remaining cases end the wait. For multi-scan, the camera is told to finish before the
        // selector opens.
        hideWaitDialog();
        if (isMoreQrcode) {
            AppHolder.getEventBus().onNext(new CaptureMoreEvent().setFinish(true));
        }
        ClothingInfoPageDTO clothingInfoPageDTO = new ClothingInfoPageDTO();
        clothingInfoPageDTO.setClothingId(goodsDTO.getClothingId());
        clothingInfoPageDTO.setClothingNo(goodsDTO.getClothingNo());
        clothingInfoPageDTO.setClothingName(goodsDTO.getClothingName());
        clothingInfoPageDTO.setImageUrl(goodsDTO.getImageUrl());
        //新商品选一件进行选择规格
        jumpToSelectTypeFragment(clothingInfoPageDTO, goodsDTO, isMoreQrcode);
    }

    /**
     * 合计
     *
     * @param item
     */
    private void changeXj(SelectGoodItem item) {
        // Recomputes one row's count and subtotal with the same price rule as updateAll, but
        // without the Tools.getNumber step.
        int num = 0;
        double allPirce = 0.0;
        for (Sku sku2 : item.getSkuList()) {
            num += sku2.getCount();
            if (StringUtil.isNotEmpty(sku2.getOther_price())) {
                allPirce += StringUtil.doubleValueOf(sku2.getOther_price()) * sku2.getCount();
            } else {
                allPirce += sku2.getPrice() * sku2.getCount();
            }
        }
        item.setAllPrice(allPirce);
        item.setNum(num);
    }

    @Override
    public void showStyleGoods(String goodsId) {
        // Reopens the selector for goods already in mSelectGoods. With both flags false,
        // getGoodsDataSuccess goes straight to jumpToSelectTypeFragment with the stored selection.
        getGoodsDataSuccess(mSelectGoods.get(goodsId), false, false);
    }

    @Override
    public void onSuccess(String orderId) {
        hideWaitDialog();
        // The flag is cleared and the draft blanked before onBackPressed, so no exit prompt
        // appears and no restore is offered on the next visit.
        hasChange = false;
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        jumpToDetailFragment(orderId);
        SPUtil.saveString(mShowType == 1 ? "out_cp_cache" : "out_yy_cache", "");
        onBackPressed();
    }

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

    public void jumpToDetailFragment(String orderNo) {
        // Posts a MineItemTest with the returned id under "comm_data" and 12 under "comm_data_2";
        // whatever subscribes on the bus acts on it.
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", orderNo);
        bundle.putInt("comm_data_2", 12);
        MineItemTest item = new MineItemTest();
        item.setName("销售详情");
        item.setBundle(bundle);
        AppHolder.getEventBus().onNext(item);
    }

    public void jumpToSelectTypeFragment(ClothingInfoPageDTO clothingInfoPageDTO, SaleOrderClothingDTO goodsDTO, boolean isMoreQrcode) {
        // Adds the style selector as a child in input_stock_frame. It passes the goods, the
        // multi-scan flag, from_view 31 for kind 2 or 30 otherwise, the warehouse id (empty when
        // none) and the existing selection when there is one. Results return through the
        // SaleOrderClothingDTO subscription, which accepts 30 and 31. commitAllowingStateLoss lets
        // the transaction commit even after state has been saved.
        Fragment selectGoodsFragment = new SelectGoodsStyleFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(SelectGoodsStyleFragment.GoodsItem, clothingInfoPageDTO);
        bundle.putBoolean("from_more_scan", isMoreQrcode);
        if (mShowType == 2) {//1代表次品 2样衣
            bundle.putInt("from_view", 31);
        } else {//1代表次品 2样衣
            bundle.putInt("from_view", 30);
        }
        if (mCurrentDept != null) {
            bundle.putString("dept_id", mCurrentDept.getDeptId());
        } else {
            bundle.putString("dept_id", "");
        }
        if (goodsDTO != null) {
            bundle.putSerializable(SelectGoodsStyleFragment.SelextGoodsItem, goodsDTO);
        }
        selectGoodsFragment.setArguments(bundle);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.input_stock_frame, selectGoodsFragment, selectGoodsFragment.getClass().getSimpleName());
        transaction.show(selectGoodsFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Selection keyed by clothing id. Insertion order becomes row order. GoodsEditorEvent and
     * getCacheData replace the whole map.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();

    private List<SelectGoodItem> convert(Map<String, SaleOrderClothingDTO> map) {
        // Iterates mSelectGoods, which every caller passes as map, and builds one row per goods
        // from its sizes with a non-zero count. Every color is also marked unselected. Ids of
        // goods without any such size are collected and removed only after the loop, because
        // removing from the map during iteration would throw ConcurrentModificationException.
        // Example: color Red with sizes S=2 and M=0 at price 10 gives one row with a single Sku
        // for S, num 2 and subtotal 20.
        List<SelectGoodItem> arrayList = new ArrayList<>();
        List<String> deleteList = new ArrayList<>();
        for (Map.Entry<String, SaleOrderClothingDTO> next : mSelectGoods.entrySet()) {
            String id = next.getKey();
            SaleOrderClothingDTO saleClothingDTO = next.getValue();
            SelectGoodItem item = SelectGoodItem.create().setClothingNo(saleClothingDTO.getClothingNo()).setId(saleClothingDTO.getClothingId()).setName(saleClothingDTO.getClothingName()).setPicUrl(saleClothingDTO.getImageUrl());
            List<Sku> skuList = new ArrayList<>();
            double allPrice = 0.0;
            List<SaleOrderClothingInfoDTO> clothingSubDTOS = saleClothingDTO.getClothingInfoDTOS();
            for (SaleOrderClothingInfoDTO clothingInfoDTO : clothingSubDTOS) {
                if (clothingInfoDTO.getSelectNum() != 0) {
                    clothingInfoDTO.setSelect(false);
                    for (ClothingChooseSizeDTO chooseSizeDTO : clothingInfoDTO.getSizeList()) {
                        if (chooseSizeDTO.getSelectNum() != 0) {
                            //计算总数
                            item.setNum(chooseSizeDTO.getSelectNum() + item.getNum());
                            Sku sku = Sku.create().setSkuId(chooseSizeDTO.getSkuId()).setColorId(clothingInfoDTO.getColorId()).
                                    setColorName(clothingInfoDTO.getColorName()).setCount(chooseSizeDTO.getSelectNum())
                                    .setPrice(saleClothingDTO.getPrice()).setSizeId(chooseSizeDTO.getSizeId()).setSizeName(chooseSizeDTO.getSizeName());
                            if (StringUtil.isNotEmpty(chooseSizeDTO.getOther_price())) {
                                sku.setOther_price(chooseSizeDTO.getOther_price());
                                allPrice += StringUtil.doubleValueOf(chooseSizeDTO.getOther_price()) * sku.getCount();
                            } else {
                                allPrice += StringUtil.doubleValueOf(sku.getPrice()) * sku.getCount();
                                sku.setOther_price("");
                            }
                            skuList.add(sku);
                        }
                    }
                } else {
                    clothingInfoDTO.setSelect(false);
                }
            }
            // A goods with no selected size is dropped from both the rows and the map.
            if (skuList.size() > 0) {//存在选中状态才加
                item.setSkuList(skuList);
                item.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(allPrice)));
                arrayList.add(item);
            } else {
                deleteList.add(item.getId());
            }
        }
        if (deleteList != null && deleteList.size() > 0) {
            for (String s : deleteList) {
                map.remove(s);
            }
        }
        return arrayList;
    }

    @Override
    public boolean onBackPressed() {
        //关闭时间列表
        if (mTimePickerView != null && mTimePickerView.isShowing()) {
            mTimePickerView.dismiss();
        }
        //保存选过的商品
        if (hasChange && mSelectGoodItemList != null && mSelectGoodItemList.size() > 0 && getChildFragmentManager().getFragments().size() == 0) {
            DialogUtil.threeBtnDialog(getActivity(), mShowType == 1 ? "是否退出操作次品出库？" : "是否退出操作样衣出库？", "退出", "继续修改", "保存", new DialogUtil.OnGdClickListener() {
                @Override
                public void onClick1() {
                    // Exit clears the flag and the draft, then calls onBackPressed again, which
                    // now goes to the base class. Keep editing does nothing. Save runs saveData,
                    // which leaves the page through onSuccess.
                    hasChange = false;
                    SPUtil.saveString(mShowType == 1 ? "out_cp_cache" : "out_yy_cache", "");
                    onBackPressed();
                }

                @Override
                public void onClick2() {

                }

                @Override
                public void onClick3() {
                    saveData();
                }
            });
        } else {
            return super.onBackPressed();
        }
        // Reports back as handled while the prompt is shown.
        return true;
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are ignored. The keyboard is hidden and the remark loses focus
        // before any action.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        hideKeyBroad();
        mTvRemark.clearFocus();
        if (v.getId() == R.id.mine_goods_manage_back) {
            // The back button forces hasChange, so the prompt appears whenever rows exist and no
            // child is open.
            hasChange = true;
            onBackPressed();
        } else if (v.getId() == R.id.order_add_btn) {
            JumpToSelectGoods();
        } else if (v.getId() == R.id.order_scan_btn) {
            goToCapture();
        } else if (v.getId() == R.id.order_select_date1) {//点时间
            hideKeyBroad();
            // A new picker is built on each click. Dates after now are refused with a toast, and
            // the picker stays open.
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
            saveData();
        } else if (v.getId() == R.id.ll_dept1 || v.getId() == R.id.tv_dept1) {
            // A non-init department request; the response shows the warehouse popup.
            mInputStockPresenter.getDeptData(mOrderPermissionDept, false);
        }
    }

    private void saveData() {
        // Checks for a warehouse first, then for at least one row.
        if (mCurrentDept == null) {
            ToastUtils.showShort("请选择仓库");
            return;
        }
        if (mSelectGoodItemList == null || mSelectGoodItemList.size() == 0) {
            ToastUtils.showShort("请选择出库商品");
        } else {
            List<AddStockInDetailDTO> list = new ArrayList<>();
            // Details are numbered from 1 and skip Skus with count 0. Example: counts 2, 0 and 1
            // give two details, with skuIndex 1 and 2 and qty 2 and 1.
            int idex = 1;
            for (SelectGoodItem selectGoodItem : mSelectGoodItemList) {
                for (Sku sku : selectGoodItem.getSkuList()) {
                    if (sku.getCount() > 0) {
                        list.add(AddStockInDetailDTO.create().setSkuIndex(idex).setClothingId(selectGoodItem.getId())
                                .setSkuId(sku.getSkuId()).setQty(sku.getCount()).setClothingNo(selectGoodItem.getClothingNo()));
                        idex++;
                    }
                }
            }
            AddStockInDTO addStockInDTO = AddStockInDTO.create().setDetailDTOList(list)
                    .setRemark(mTvRemark.getText().toString());
            addStockInDTO.setOutDate(Tools.getDate(mDateTxt.getText().toString()));
            addStockInDTO.setDeptId(mCurrentDept.getDeptId());
            // The wait dialog is closed by onSuccess or onFail.
            showWaitDialog();
            mInputStockPresenter.addOutOrder(addStockInDTO);
        }
    }

    private void JumpToSelectGoods() {
        // Adds the goods selector as a child. It passes the current selection wrapped in
        // OrderSelectBean only when that selection is non-empty, plus the warehouse id and the
        // same from_view rule as jumpToSelectTypeFragment.
        Fragment selectGoodsFragment = new SelectGoodsFragment();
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
        if (mShowType == 2) {//1代表次品 2样衣
            bundle.putInt("from_view", 31);
        } else {//1代表次品 2样衣
            bundle.putInt("from_view", 30);
        }
        selectGoodsFragment.setArguments(bundle);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.input_stock_frame, selectGoodsFragment, selectGoodsFragment.getClass().getSimpleName());
        transaction.show(selectGoodsFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void getImgeListSuccess(List<ImageUrlDto> imgUrls) {
        // The preview opens only when there is at least one URL.
        if (imgUrls != null && imgUrls.size() > 0) {
            ArrayList<String> strings = new ArrayList<>();
            for (ImageUrlDto imgUrl : imgUrls) {
                strings.add(imgUrl.getImageUrl());
            }
            KsImagePreActivity.ImagePre(getActivity(), strings);
        }
    }


    @Override
    public void getImageListData(String clothingId) {
        // The result arrives in getImgeListSuccess.
        mInputStockPresenter.getImgList(ClothingIdForm.create().setClothingId(clothingId));
    }

    @Override
    public void getDeptDataSuccess(List<CustomerDeptDTO> deptDTOS, boolean isInit) {
        if (isInit) {//第一次进来初始化选仓库用
            // With a shop id, the first department whose shop id matches is taken. Without one,
            // the first with defaultDept equal to 1 is taken. If nothing matched, the first in the
            // list is used. Example: empty shop id and [A with default 0, B with default 1] picks
            // B. An empty list leaves mCurrentDept null.
            if (deptDTOS != null && deptDTOS.size() > 0) {
                for (CustomerDeptDTO deptDTO : deptDTOS) {
                    if (StringUtil.isNotEmpty(mShopId)) {
                        if (!mShopId.equals(deptDTO.getShopId())) {
                            continue;
                        }
                        mCurrentDept = deptDTO;
                        mTvDept1.setText(deptDTO.getDeptName());
                        break;
                    } else if (deptDTO.getDefaultDept() == 1) {
                        mCurrentDept = deptDTO;
                        mTvDept1.setText(deptDTO.getDeptName());
                        break;
                    }
                }
                if (mCurrentDept == null) {
                    mCurrentDept = deptDTOS.get(0);
                    mTvDept1.setText(mCurrentDept.getDeptName());
                }
            }
            // Same draft check as in initView, run now that a warehouse may be set.
            String cacheData = SPUtil.getString(mShowType == 1 ? "out_cp_cache" : "out_yy_cache");
            if (StringUtil.isNotEmpty(cacheData)) {
                StockCacheData saleCacheData = JsonUtil.fromJson(cacheData, StockCacheData.class);
                if (saleCacheData != null && saleCacheData.getSaleMap() != null && saleCacheData.getSaleMap().size() > 0) {
                    DialogUtil.getMessageDialog(getActivity(), "提示", "上次异常退出，是否恢复单据信息？", 0, "重新开单", "单据恢复", false, new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            getCacheData(saleCacheData);
                        }

                        @Override
                        public void onClickCancel() {
                            mSaleCacheData = new StockCacheData();
                            SPUtil.saveString(mShowType == 1 ? "out_cp_cache" : "out_yy_cache", "");
                        }
                    });
                } else {
                    mSaleCacheData = new StockCacheData();
                    if (mCurrentDept != null) {
                        mSaleCacheData.setCustomerDeptDTO(mCurrentDept);
                    }
                    SPUtil.saveString(mShowType == 1 ? "out_cp_cache" : "out_yy_cache", "");
                }
            } else {//缓存为空
                mSaleCacheData = new StockCacheData();
                if (mCurrentDept != null) {
                    mSaleCacheData.setCustomerDeptDTO(mCurrentDept);
                }
                SPUtil.saveString(mShowType == 1 ? "out_cp_cache" : "out_yy_cache", "");
            }
        } else if (deptDTOS != null && deptDTOS.size() != 0) {//第二次点击选择仓库用的
            // Later requests show a popup under the warehouse icon. A pick updates the warehouse
            // and, once the cache exists, stores it there.
            DeptCommPopWindow CommonPopWindow = new DeptCommPopWindow(getActivity(), deptDTOS, new DeptCommPopWindow.OnDeptClickListener() {
                @Override
                public void onDeptClick(CustomerDeptDTO deptDTO) {
                    mCurrentDept = deptDTO;
                    mTvDept1.setText(mCurrentDept.getDeptName());
                    if (mCurrentDept != null && mSaleCacheData != null) {
                        mSaleCacheData.setCustomerDeptDTO(mCurrentDept);
                        SPUtil.saveString(mShowType == 1 ? "out_cp_cache" : "out_yy_cache", JsonUtil.toJson(mSaleCacheData));
                    }
                }
            });
            CommonPopWindow.showAsDropDown(mIvDept1);
        } else {
            ToastUtils.showLong("没有可选仓库");
        }
    }

    @Override
    public void getClothingSingleSuccess(SaleOrderClothingDTO clothingDTO, Sku sku) {
        hasChange = true;
        // Adds the first scan of piece goods as a new row with count 1. The goods price is set to
        // 0.0 first, so the new Sku's price is 0, and the subtotal uses the passed Sku's
        // other_price when that is non-empty. Only the first color matching the Sku's color is
        // searched. If no size matches, no row is added, but the announcement below is still
        // posted.
        clothingDTO.setPrice(0.0);
        for (SaleOrderClothingInfoDTO saleOrderClothingInfoDTO : clothingDTO.getClothingInfoDTOS()) {
            if (!saleOrderClothingInfoDTO.getColorId().equals(sku.getColorId())) {
                continue;
            }
            for (ClothingChooseSizeDTO clothingChooseSizeDTO : saleOrderClothingInfoDTO.getSizeList()) {
                if (clothingChooseSizeDTO.getSizeId().equals(sku.getSizeId())) {
                    clothingChooseSizeDTO.setSelectNum(1);
                    saleOrderClothingInfoDTO.setSelectNum(1);
                    saleOrderClothingInfoDTO.setChoiceNum(1);
                    clothingDTO.setAllSelectNum(1);
                    clothingDTO.setSelectNum(1);
                    clothingDTO.setOldPrice(clothingDTO.getDefaultPrice() + "");
                    mSelectGoods.put(clothingDTO.getClothingId(), clothingDTO);
                    SelectGoodItem item = SelectGoodItem.create().setClothingNo(clothingDTO.getClothingNo()).setId(clothingDTO.getClothingId()).setName(clothingDTO.getClothingName())
                            .setPicUrl(clothingDTO.getImageUrl()).setOpen(true).setReplenishStatus(clothingDTO.getReplenishStatus());
                    // Since the price is 0.0 here, orgPrice stays null only when the old price
                    // parses to 0; otherwise it becomes 0.0.
                    if (StringUtil.isNotEmpty(clothingDTO.getOldPrice())) {
                        item.setOldPrice(clothingDTO.getOldPrice());
                        if (clothingDTO.getPrice() == null) {
                            item.setOrgPrice(null);
                        } else if ((double) clothingDTO.getPrice() == StringUtil.doubleValueOf(clothingDTO.getOldPrice())) {
                            item.setOrgPrice(null);
                        } else {
                            item.setOrgPrice((double) clothingDTO.getPrice());
                        }
                    }
                    List<Sku> skuList = new ArrayList<>();
                    double allPrice = 0.0;
                    item.setNum(1);
                    Sku sku1 = Sku.create().setSkuId(sku.getSkuId()).setColorId(sku.getColorId()).
                            setColorName(sku.getColorName()).setCount(1)
                            .setPrice(clothingDTO.getPrice() == null ? 0.0 : (double) clothingDTO.getPrice()).setSizeId(sku.getSizeId()).setSizeName(sku.getSizeName());
                    if (StringUtil.isNotEmpty(sku.getOther_price())) {
                        sku1.setOther_price(sku.getOther_price());
                        allPrice += StringUtil.doubleValueOf(sku.getOther_price()) * sku1.getCount();
                    } else {
                        allPrice += StringUtil.doubleValueOf(sku1.getPrice()) * sku1.getCount();
                    }
                    skuList.add(sku1);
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
        // The camera reload and the spoken tip are posted whether or not the scan came from the
        // multi-scan camera.
        AppHolder.getEventBus().onNext(new CaptureMoreEvent().setReload(true));
        AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + clothingDTO.getClothingNo() + "，" + clothingDTO.getClothingName() + "]" + sku.getColorName() + "-" + sku.getSizeName() + "成功添加一件"));
        if (mSaleCacheData != null) {
            mSaleCacheData.setSaleMap(mSelectGoods);
            SPUtil.saveString(mShowType == 1 ? "out_cp_cache" : "out_yy_cache", JsonUtil.toJson(mSaleCacheData));
        }
    }

    @Override
    public void deleteGroup(String goodsid) {
        // Removes the goods from the map only; the rows and the cache are left unchanged.
        mSelectGoods.remove(goodsid);
    }

    public void getCacheData(StockCacheData saleCacheData) {
        // Restores a draft: the given object becomes the live cache, and its warehouse, selection
        // and remark replace the current ones. Setting the remark triggers the remark watcher,
        // which writes the cache back after the debounce.
        hasChange = true;
        if (saleCacheData != null) {
            this.mSaleCacheData = saleCacheData;
            if (mSaleCacheData.getCustomerDeptDTO() != null) {
                mCurrentDept = mSaleCacheData.getCustomerDeptDTO();
                mTvDept1.setText(mCurrentDept.getDeptName());
            }
            if (mSaleCacheData.getSaleMap() != null) {
                mSelectGoods = mSaleCacheData.getSaleMap();
                mSelectGoodItemList.clear();
                mSelectGoodItemList.addAll(convert(mSelectGoods));
                mOrderSelectGoodAdapter.notifyDataSetChanged();
            }
            if (StringUtil.isNotEmpty(mSaleCacheData.getRemark())) {
                mTvRemark.setText(mSaleCacheData.getRemark());
            }
            updateAll();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the long-press connect request by posting a disconnect when the view is
        // destroyed.
        AppHolder.getEventBus().onNext(new DisConnectFastBlueEvent());
    }

    private void goToCapture() {
        // Opens the camera with multi-scan on and view tag 4; codes come back as CaptureEvent with
        // that tag.
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        intent.putExtra("more_scan", true);
        intent.putExtra("from_view", 4);
        startActivity(intent);
    }
}

/*
 * Builds a stock transfer between two warehouses from goods that are picked, scanned or reloaded
 * from an earlier allot, and sends it through a presenter whose answers come back through the
 * ITbView callbacks below. The picked goods live in mSelectGoods, a map from clothing id to goods
 * carrying per-colour and per-size counts. refreshList (through convert) turns that map into the
 * flat rows the adapter shows, and saveCacheGoods writes it into the StockCacheData stored under
 * CACHE_KEY. Child pickers and scanners answer over the app event bus and are told apart by the
 * tags FROM_VIEW and FAST_BLUE_VIEW. Adding goods needs an out warehouse first, because stock
 * lookups and scan queries carry its dept id.
 */
package link.kuaishou.v.mine.dept;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.jakewharton.rxbinding3.widget.RxTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import link.kuaishou.R;
import link.kuaishou.adapter.DeptAdapter;
import link.kuaishou.adapter.TbGoodsAdapter;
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
 * 库存调拨: moves goods from one warehouse (调出仓库) to another (调入仓库).
 * <ul>
 * <li>No arguments: a new allot; the default warehouse is the out warehouse, and an allot left
 * unsaved last time (kept in "add_tb_cache") can be restored.</li>
 * <li>"comm_data" (allot id) with "comm_data_2" true: a draft, loaded and saved back in place.</li>
 * <li>"is_editor" true with "copy_data" (the allot detail's JSON, from 复制单据): a new allot filled
 * from it, dated today.</li>
 * </ul>
 * Goods come from the goods picker, the scanner and the Bluetooth scanner (all tagged 4 / 107);
 * 保存 sends the allot (status 1) and opens its detail, 存草稿 keeps it as a draft (status 0).
 */
public class TbFragment extends BaseFragment implements TbInterface.ITbView, View.OnClickListener {

    /**
     * Key given to SPUtil for the JSON of mSaleCacheData. Writing an empty string means there is
     * nothing to restore; getDeptDataSuccess only reads the cache back when the stored string is
     * not empty.
     */
    private static final String CACHE_KEY = "add_tb_cache";
    /**
     * Tag of this page's goods picker, colour/size picker and scanner answers.
     */
    private static final int FROM_VIEW = 4;
    /**
     * Tag of this page's Bluetooth scanner answers.
     */
    private static final int FAST_BLUE_VIEW = 107;

    /**
     * Created in onViewCreated before initView, because initView may call it straight away. Every
     * server request on this page goes through it.
     */
    private TbInterface.ITbPresenter mPresenter;
    private TbGoodsAdapter mAdapter;
    private TextView mDateTxt, mTvAllNum, mTvTitle;
    /**
     * Clearing either text also drops the matching warehouse (see the clear listeners in
     * initView).
     */
    private ClearTextView mTvDeptOut, mTvDeptIn;
    private ImageView mIvDeptOut, mIvDeptIn;
    private EditText mTvRemark;
    /**
     * The two buttons are kept exclusive by their own listeners. Only rbSelect is read when
     * saving: checked sends outStatus 1, otherwise 0, so leaving both unchecked sends 0.
     */
    private RadioButton rbSelect, rbUnselect;
    /**
     * Container for the child pickers added by addChild; changeEditPriceMode also blocks touches
     * on it.
     */
    private FrameLayout frameLayout;
    /**
     * A new picker is built on each tap of the date row; onBackPressed closes it if it is still
     * showing.
     */
    private TimePickerView mTimePickerView;

    /**
     * The goods picked, by clothing id, in the order first picked.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    /**
     * Rows shown by mAdapter. The adapter was given this same instance, so it is cleared and
     * refilled, never replaced.
     */
    private final List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    /**
     * Out and in warehouse, null until chosen. A null mCOut blocks adding and scanning goods.
     */
    private CustomerDeptDTO mCOut, mCIn;
    /**
     * hasChange marks unsaved edits that back press asks about. mFromDetail means a saved draft is
     * being edited, so saving modifies mAllotId instead of adding a new allot.
     */
    private boolean hasChange, mFromDetail, mFromCopy;
    private String mAllotId, mCopyData;
    /**
     * 1 saves the allot, 0 a draft.
     */
    private int mStatus;
    /**
     * Null until newCache or getCacheData sets it, and set back to null after a save. While it is
     * null, no edit is cached. The draft and copy modes never call getDeptData with isFirst true,
     * so nothing is cached in those modes unless a new allot is started after saving a draft.
     */
    private StockCacheData mSaleCacheData;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout_ attributes are not applied against the
        // container.
        return inflater.inflate(R.layout.tb_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter = new TbPresenter(this);
        initView();
    }

    private void initView() {
        mTvTitle = xFindViewById(R.id.tv_out_title);
        // A true "is_editor" takes precedence: in copy mode "comm_data" is ignored and mFromDetail
        // stays false.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            mFromCopy = bundle.getBoolean("is_editor", false);
            if (mFromCopy) {
                mCopyData = bundle.getString("copy_data", "");
            } else {
                mAllotId = bundle.getString("comm_data", "");
                mFromDetail = bundle.getBoolean("comm_data_2", false);
            }
        }
        mTvTitle.setText(mFromDetail ? "库存调拨单（草稿）" : "库存调拨");

        frameLayout = xFindViewById(R.id.input_stock_frame);
        mDateTxt = xFindViewById(R.id.order_select_date);
        mTvRemark = xFindViewById(R.id.order_remark);
        mTvAllNum = xFindViewById(R.id.tv_all_num);
        rbSelect = xFindViewById(R.id.rb_select);
        rbUnselect = xFindViewById(R.id.rb_unselect);
        mIvDeptOut = xFindViewById(R.id.iv_dept1);
        mTvDeptOut = xFindViewById(R.id.tv_dept1);
        mIvDeptIn = xFindViewById(R.id.iv_dept2);
        mTvDeptIn = xFindViewById(R.id.tv_dept2);
        RecyclerView recyclerView = xFindViewById(R.id.order_select_goods_list_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        // The fragment is passed in as the row callback, so row edits come back through
        // updateOtherPrice, deleteItem, deleteGroup and the like.
        mAdapter = new TbGoodsAdapter(getActivity(), mSelectGoodItemList, this);
        recyclerView.setAdapter(mAdapter);

        xFindViewById(R.id.order_scan_btn).setOnClickListener(this);
        xFindViewById(R.id.order_add_btn).setOnClickListener(this);
        xFindViewById(R.id.order_select_date1).setOnClickListener(this);
        xFindViewById(R.id.mine_goods_manage_back).setOnClickListener(this);
        xFindViewById(R.id.rl_confirm).setOnClickListener(this);
        xFindViewById(R.id.rl_caogao).setOnClickListener(this);
        xFindViewById(R.id.ll_dept1).setOnClickListener(this);
        xFindViewById(R.id.ll_dept2).setOnClickListener(this);
        mTvDeptOut.setOnClickListener(this);
        mTvDeptIn.setOnClickListener(this);
        // A long press on scan uses the Bluetooth scanner instead of the camera.
        xFindViewById(R.id.order_scan_btn).setOnLongClickListener(v -> {
            // Bluetooth scans are looked up in the out warehouse through scanForm, so one must be
            // chosen first. Returning true consumes the long press so the normal click does not
            // also fire.
            if (mCOut == null) {
                ToastUtils.showShort("请先选择调出仓库");
                return true;
            }
            AppHolder.getEventBus().onNext(ConnectFastBlueEvent.create().setFromView(FAST_BLUE_VIEW));
            return true;
        });
        // Clearing the out warehouse also removes it from the cache, so a restored allot comes
        // back without it.
        mTvDeptOut.setOnTextClearListener(() -> {
            mCOut = null;
            if (mSaleCacheData != null) {
                mSaleCacheData.setCustomerDeptDTO(null);
                saveCache();
            }
        });
        mTvDeptIn.setOnTextClearListener(() -> {
            mCIn = null;
            if (mSaleCacheData != null) {
                mSaleCacheData.setDeptDTO(null);
                saveCache();
            }
        });
        // The remark is cached once typing pauses; the first value (the text at subscribe) is not.
        mMainSubscription.add(RxTextView.textChanges(mTvRemark).skip(1).debounce(650, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(text -> {
                    if (mSaleCacheData != null) {
                        mSaleCacheData.setRemark(text.toString());
                        saveCache();
                    }
                }));
        // Defaults to today; getStockOtDetailSuccess may replace it with the allot's own date.
        mDateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));

        // Goods picked in the colour/size picker: none left removes the goods.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleOrderClothingDTO.class).subscribe(dto -> {
            if (dto.getFrom_view() == FROM_VIEW) {
                // A picker opened from a scan reopens the camera so that scanning can go on.
                if (dto.isFromScan()) {
                    goToCapture();
                }
                // A count of 0 removes the goods. Otherwise put replaces any entry for the same
                // clothing id, and the LinkedHashMap keeps that goods at its first position in the
                // list.
                if (dto.getAllSelectNum() == 0) {
                    mSelectGoods.remove(dto.getClothingId());
                } else {
                    mSelectGoods.put(dto.getClothingId(), dto);
                }
                hasChange = true;
                saveCacheGoods();
                refreshList();
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class).subscribe(event -> {
            if (event.getFrom_view() == FROM_VIEW) {
                // Camera answers pass true as the last flag and Bluetooth answers false; that flag
                // decides whether getGoodsDataSuccess and addOnePiece talk to the camera's
                // several-scan mode.
                mPresenter.getGoodsData(scanForm(event.getQrcode()), true, true);
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(FastBlueSuccessEvent.class).subscribe(event -> {
            if (event.getFromView() == FAST_BLUE_VIEW) {
                mPresenter.getGoodsData(scanForm(event.getContent()), true, false);
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(GoodsEditorEvent.class).subscribe(event -> {
            if (event.getFrom_view() == FROM_VIEW) {
                // The whole picked map is replaced by the editor's map, and saveCacheGoods then
                // stores that same map in the cache.
                mSelectGoods = event.getMap();
                saveCacheGoods();
                refreshList();
            }
        }));
        rbSelect.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                rbUnselect.setChecked(false);
            }
        });
        rbUnselect.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                rbSelect.setChecked(false);
            }
        });

        // Only the plain new-allot path loads warehouses with isFirst true, which both picks the
        // default out warehouse and offers to restore a cached allot.
        if (mFromDetail) {
            OrderIdForm orderIdForm = new OrderIdForm();
            orderIdForm.setAllotId(mAllotId);
            mPresenter.getStockOtDetail(orderIdForm);
        } else if (mFromCopy && StringUtil.isNotEmpty(mCopyData)) {
            getStockOtDetailSuccess(JsonUtil.fromJson(mCopyData, AllotStockSingleDTO.class));
        } else {
            mPresenter.getDeptData(new OrderPermissionDept(null), true, true);
        }
    }

    /**
     * Scan lookup form. The dept id is set only when an out warehouse is chosen; the camera answer
     * path does not check mCOut itself.
     */
    private ClothingInfoPageDTO scanForm(String code) {
        ClothingInfoPageDTO form = new ClothingInfoPageDTO();
        form.setScanCode(code);
        if (mCOut != null) {
            form.setDeptId(mCOut.getDeptId());
        }
        return form;
    }

    /**
     * Writes the whole cache; callers check that mSaleCacheData is not null first.
     */
    private void saveCache() {
        SPUtil.saveString(CACHE_KEY, JsonUtil.toJson(mSaleCacheData));
    }

    private void saveCacheGoods() {
        if (mSaleCacheData != null) {
            // The cache keeps a reference to the live map, so later changes to the same map are
            // saved on the next write.
            mSaleCacheData.setSaleMap(mSelectGoods);
            saveCache();
        }
    }

    /**
     * convert also removes goods with no quantity from mSelectGoods, so afterwards the map and the
     * rows hold the same goods; the total is then recounted.
     */
    private void refreshList() {
        mSelectGoodItemList.clear();
        mSelectGoodItemList.addAll(convert(mSelectGoods));
        mAdapter.notifyDataChanged();
        updateAll();
    }

    @Override
    public void onClick(View v) {
        // Repeated quick taps are dropped before any action runs.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        // The keyboard is hidden and the remark loses focus before any button acts.
        hideKeyBroad();
        mTvRemark.clearFocus();
        int id = v.getId();
        if (id == R.id.mine_goods_manage_back) {
            onBackPressed();
        } else if (id == R.id.order_add_btn) {
            if (mCOut == null) {
                ToastUtils.showShort("请先选择调出仓库");
                return;
            }
            jumpToSelectGoods();
        } else if (id == R.id.order_scan_btn) {
            if (mCOut == null) {
                ToastUtils.showShort("请先选择调出仓库");
                return;
            }
            goToCapture();
        } else if (id == R.id.order_select_date1) {
            mTimePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
            mTimePickerView.show();
            // Each choice is checked against the current time, so any time later than now,
            // including later the same day, is refused.
            mTimePickerView.setOnTimeSelectListener(date -> {
                // A future date keeps the picker open.
                if (date.after(new Date())) {
                    ToastUtils.showLong("所选日期不能超过今天");
                } else {
                    mDateTxt.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                    mTimePickerView.dismiss();
                }
            });
        } else if (id == R.id.rl_confirm) {
            // afterSave reads mStatus to choose between opening the detail and the draft dialog,
            // so it has to be set before saveData.
            mStatus = 1;
            saveData();
        } else if (id == R.id.rl_caogao) {
            mStatus = 0;
            saveData();
        } else if (id == R.id.ll_dept1 || id == R.id.tv_dept1) {
            // isFirst false opens the warehouse popup; the last flag picks which warehouse (true
            // for out) and which icon it drops below.
            mPresenter.getDeptData(new OrderPermissionDept(null), false, true);
        } else if (id == R.id.ll_dept2 || id == R.id.tv_dept2) {
            mPresenter.getDeptData(new OrderPermissionDept(null), false, false);
        }
    }

    /**
     * Checks in order: in warehouse, out warehouse, the two differ, goods; then sends the allot
     * (a draft opened or saved before is updated in place).
     */
    private void saveData() {
        if (mCIn == null) {
            ToastUtils.showShort("请选择调入仓库");
            return;
        }
        if (mCOut == null) {
            ToastUtils.showShort("请选择调出仓库");
            return;
        }
        // Only a non-empty in dept id is compared. For example, in "A" and out "A" is refused,
        // while an empty in id is let through.
        if (StringUtil.isNotEmpty(mCIn.getDeptId()) && mCIn.getDeptId().equals(mCOut.getDeptId())) {
            ToastUtils.showShort("调出仓库和调入仓库不能相同");
            return;
        }
        // Built from the rows, not the map, so counts changed in the list by updateOtherPrice and
        // addOnePiece are the ones sent.
        List<AllotStockDetailDTO> list = buildDetails(mSelectGoodItemList);
        if (list.isEmpty()) {
            ToastUtils.showShort("请选择商品");
            return;
        }
        // The date is parsed back from the shown yyyy-MM-dd text; allotType is always 1.
        AddAllotDTO dto = AddAllotDTO.create().setAllotStockDetailDTOList(list).setRemark(mTvRemark.getText().toString())
                .setAllotDate(Tools.getDate(mDateTxt.getText().toString())).setInDeptId(mCIn.getDeptId())
                .setOutDeptId(mCOut.getDeptId()).setAllotStatus(mStatus).setAllotType(1);
        dto.setOutStatus(rbSelect.isChecked() ? 1 : 0);
        // A copied allot has mFromDetail false, so it is always added as a new allot.
        if (mFromDetail && StringUtil.isNotEmpty(mAllotId)) {
            dto.setAllotId(mAllotId);
            mPresenter.modifyOrder(dto);
        } else {
            mPresenter.addOrder(dto);
        }
    }

    /**
     * One line per sku with a quantity above 0, numbered from 1 in list order.
     */
    static List<AllotStockDetailDTO> buildDetails(List<SelectGoodItem> goods) {
        List<AllotStockDetailDTO> list = new ArrayList<>();
        // One counter runs over all goods. For example, goods A with sku counts 2, 0, 1 and goods
        // B with 3 give skuIndex 1 and 2 to A's first and third skus and 3 to B's sku.
        int index = 1;
        for (SelectGoodItem item : goods) {
            // Rows with no sku list add nothing.
            if (item.getSkuList() == null) {
                continue;
            }
            for (Sku sku : item.getSkuList()) {
                if (sku.getCount() > 0) {
                    list.add(AllotStockDetailDTO.create().setSkuIndex(index++).setClothingId(item.getId())
                            .setSkuId(sku.getSkuId()).setAllotQty(sku.getCount()).setClothingNo(item.getClothingNo()));
                }
            }
        }
        return list;
    }

    @Override
    public void onSuccess(String allotId) {
        afterSave(allotId);
    }

    @Override
    public void modifySuccess(String allotId) {
        // Falls back to the draft's own id when the server answer carries no id.
        afterSave(StringUtil.isNotEmpty(allotId) ? allotId : mAllotId);
    }

    /**
     * A saved allot closes the page and opens its detail; a saved draft asks what next.
     */
    private void afterSave(String allotId) {
        hideWaitDialog();
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        // The stored cache is emptied and the in-memory one dropped, so nothing is cached again
        // until clearData or newCache creates a new one.
        mSaleCacheData = null;
        SPUtil.saveString(CACHE_KEY, "");
        if (mStatus == 1) {
            hasChange = false;
            // The page closes first, then the detail page is requested over the bus.
            onBackPressed();
            jumpToDetailFragment(allotId);
            return;
        }
        DialogUtil.getGdDialog(getActivity(), "草稿保存成功", new DialogUtil.OnGdClickListener() {
            @Override
            public void onClick1() {
                // Keep editing the draft.
                mAllotId = allotId;
                // From here on, saveData updates this id through modifyOrder instead of adding a
                // second allot.
                mFromDetail = true;
                hasChange = false;
                mTvTitle.setText("库存调拨单（草稿）");
            }

            @Override
            public void onClick2() {
                // Start a new allot.
                clearData();
                // clearData keeps the out warehouse, so it is reset here before the default one is
                // loaded again. getDeptData with isFirst true also sets up a fresh cache.
                mCOut = null;
                mTvDeptOut.setText("");
                mTvTitle.setText("库存调拨");
                mPresenter.getDeptData(new OrderPermissionDept(null), true, true);
            }

            @Override
            public void onClick3() {
                // With hasChange false the next back press is not stopped by the unsaved-goods
                // dialog.
                hasChange = false;
                onBackPressed();
            }
        });
    }

    /**
     * Resets the goods, remark, in warehouse and radio buttons, and creates an empty non-null
     * cache so later edits are cached again. The date and the out warehouse are left as they are.
     */
    private void clearData() {
        hasChange = false;
        mAllotId = "";
        mFromDetail = false;
        mSaleCacheData = new StockCacheData();
        SPUtil.saveString(CACHE_KEY, "");
        mSelectGoodItemList.clear();
        mSelectGoods.clear();
        rbSelect.setChecked(false);
        rbUnselect.setChecked(false);
        mAdapter.notifyDataChanged();
        mTvRemark.setText("");
        mTvDeptIn.setText("");
        mCIn = null;
        updateAll();
    }

    /**
     * The detail page is asked for by posting a MineItemTest carrying the allot id under
     * "comm_data" on the event bus.
     */
    private void jumpToDetailFragment(String allotId) {
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", allotId);
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setName("调拨单详情");
        mineItemTest.setBundle(bundle);
        AppHolder.getEventBus().onNext(mineItemTest);
    }

    @Override
    public void onFail(String msg) {
        // Only the wait dialog is closed; the page keeps everything that was entered, so the user
        // can try again.
        hideWaitDialog();
    }

    @Override
    public void updateAll() {
        // Sums the counts of every sku row. For example, rows of 2 and 3 show "5". Rows with a
        // null sku list are skipped.
        int allNum = 0;
        for (SelectGoodItem item : mSelectGoodItemList) {
            if (item.getSkuList() != null) {
                for (Sku sku : item.getSkuList()) {
                    allNum += sku.getCount();
                }
            }
        }
        mTvAllNum.setText(String.valueOf(allNum));
    }

    /**
     * Writes a sku's edited count (and price) back into the picked goods, so the pickers see it.
     */
    @Override
    public void updateOtherPrice(String skuId, String groupId, String price, Sku s) {
        SaleOrderClothingDTO dto = mSelectGoods.get(groupId);
        if (dto == null) {
            return;
        }
        // The break only leaves the size loop, so the other colours are still searched.
        for (SaleOrderClothingInfoDTO color : dto.getClothingInfoDTOS()) {
            for (ClothingChooseSizeDTO size : color.getSizeList()) {
                if (skuId.equals(size.getSkuId())) {
                    size.setOther_price(price);
                    // change is the new count minus the one stored in the map. For example, a size
                    // stored with 2 and a row now at 5 gives change 3, which is added to the
                    // colour and goods totals before the size is set to 5.
                    int change = s.getCount() - size.getSelectNum();
                    dto.setAllSelectNum(dto.getAllSelectNum() + change);
                    color.setSelectNum(color.getSelectNum() + change);
                    size.setSelectNum(s.getCount());
                    break;
                }
            }
        }
        // Only the map and the cache are updated here; the rows already hold the new count.
        hasChange = true;
        saveCacheGoods();
    }

    /**
     * Takes a sku out of the picked goods; lastOne drops the whole goods.
     */
    @Override
    public void deleteItem(Sku s, String groupId, boolean lastOne) {
        SaleOrderClothingDTO dto = mSelectGoods.get(groupId);
        if (dto != null) {
            for (SaleOrderClothingInfoDTO color : dto.getClothingInfoDTOS()) {
                for (ClothingChooseSizeDTO size : color.getSizeList()) {
                    if (s.getSkuId().equals(size.getSkuId())) {
                        // The sku's own count is subtracted from its colour and from the goods
                        // total. For example, a colour at 4 with a sku of 3 drops to 1.
                        size.setSelectNum(0);
                        color.setSelectNum(color.getSelectNum() - s.getCount());
                        dto.setAllSelectNum(dto.getAllSelectNum() - s.getCount());
                        break;
                    }
                }
            }
            if (lastOne) {
                mSelectGoods.remove(groupId);
            }
        }
        hasChange = true;
        saveCacheGoods();
    }

    @Override
    public void deleteGroup(String groupId) {
        // The whole goods leaves the map; the cache is updated without rebuilding the rows.
        mSelectGoods.remove(groupId);
        hasChange = true;
        saveCacheGoods();
    }

    @Override
    public void changeEditPriceMode(boolean isOpen, View... views) {
        // The views are passed while price editing is open and null once it closes.
        Tools.setNoTouch(frameLayout, isOpen ? views : null, getContext());
    }

    @Override
    public void showStyleGoods(String clothingId) {
        SaleOrderClothingDTO dto = mSelectGoods.get(clothingId);
        if (dto != null) {
            // fromNet false skips both lookup branches and opens the colour/size picker with the
            // goods as already picked.
            getGoodsDataSuccess(dto, false, false);
        }
    }

    /**
     * A goods code (objectType 2, one sku) of a goods already picked adds one piece of that sku; of
     * a goods not yet picked it loads the goods and adds one (getClothingSingleSuccess). Any other
     * answer opens the colour/size picker, with what is already picked.
     */
    @Override
    public void getGoodsDataSuccess(SaleOrderClothingDTO dto, boolean fromNet, boolean isFromScan) {
        // For example, a scan of an already picked goods with objectType 2 adds one piece. Any
        // other type swaps in the picked copy, so the picker opens with the current counts instead
        // of the server's empty ones.
        if (fromNet && mSelectGoods.containsKey(dto.getClothingId())) {
            if (dto.getObjectType() == 2) {
                addOnePiece(dto, isFromScan);
                return;
            }
            dto = mSelectGoods.get(dto.getClothingId());
        } else if (fromNet && dto.getObjectType() == 2) {
            ClothingInfoPageDTO form = new ClothingInfoPageDTO();
            form.setClothingId(dto.getClothingId());
            if (mCOut != null) {
                form.setDeptId(mCOut.getDeptId());
            }
            mPresenter.getClothingSingle(form, Sku.create().setSkuId(dto.getSkuId()).setColorId(dto.getColorId())
                    .setColorName(dto.getColorName()).setSizeId(dto.getSizeId()).setSizeName(dto.getSizeName())
                    .setStockNum(dto.getStockNum()), isFromScan);
            return;
        }
        hideWaitDialog();
        // The camera's several-scan mode closes before the picker opens.
        if (isFromScan) {
            // Only camera scans send this; the Bluetooth path passes isFromScan false.
            AppHolder.getEventBus().onNext(new CaptureMoreEvent().setFinish(true));
        }
        ClothingInfoPageDTO page = new ClothingInfoPageDTO();
        page.setClothingId(dto.getClothingId());
        page.setClothingNo(dto.getClothingNo());
        page.setClothingName(dto.getClothingName());
        page.setImageUrl(dto.getImageUrl());
        jumpToSelectTypeFragment(page, dto, isFromScan);
    }

    private void addOnePiece(SaleOrderClothingDTO dto, boolean isFromScan) {
        hasChange = true;
        String colorName = dto.getColorName();
        String sizeName = dto.getSizeName();
        // The row is found by clothing id; a goods in the map with no row (for example, one whose
        // counts are all 0 before the next refreshList) adds nothing.
        for (int i = 0; i < mSelectGoodItemList.size(); i++) {
            SelectGoodItem item = mSelectGoodItemList.get(i);
            if (!item.getId().equals(dto.getClothingId())) {
                continue;
            }
            Sku found = null;
            for (Sku sku : item.getSkuList()) {
                if (sku.getSkuId().equals(dto.getSkuId())) {
                    found = sku;
                    break;
                }
            }
            // A sku new to this goods starts at count 0, takes the price of the row's first sku (0
            // if the row has none), and is also added to the map through addMissingSize.
            if (found == null) {
                found = Sku.create().setCount(0).setSkuId(dto.getSkuId()).setStockNum(dto.getStockNum())
                        .setSelect(true).setColorId(dto.getColorId()).setColorName(dto.getColorName())
                        .setSizeId(dto.getSizeId()).setSizeName(dto.getSizeName()).setOther_price("")
                        .setPrice(item.getSkuList().isEmpty() ? 0D : item.getSkuList().get(0).getPrice());
                item.getSkuList().add(found);
                SaleOrderClothingDTO picked = mSelectGoods.get(dto.getClothingId());
                picked.setSelectNum(picked.getSelectNum() + 1);
                addMissingSize(picked, dto);
            }
            // The row count goes up by one, then updateOtherPrice copies it into the map. For
            // example, 2 becomes 3 and the map totals rise by the difference of 1.
            found.setCount(found.getCount() + 1);
            item.setNum(item.getNum() + 1);
            updateOtherPrice(found.getSkuId(), item.getId(), found.getOther_price(), found);
            break;
        }
        // The rows were edited in place, so the adapter is notified without rebuilding them from
        // the map.
        mAdapter.notifyDataChanged();
        updateAll();
        // Camera scans reload the several-scan camera; every added piece posts a spoken/text tip.
        if (isFromScan) {
            AppHolder.getEventBus().onNext(new CaptureMoreEvent().setReload(true));
        }
        AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + dto.getClothingNo() + "，" + dto.getClothingName() + "]"
                + colorName + "-" + sizeName + "成功添加一件"));
    }

    /**
     * Returns early if any colour already holds the sku. Otherwise the size is appended to the
     * last colour with the scanned colour id, or to a new colour added at the end. The colour's
     * count is not touched here; updateOtherPrice adds it afterwards.
     */
    private static void addMissingSize(SaleOrderClothingDTO picked, SaleOrderClothingDTO scanned) {
        SaleOrderClothingInfoDTO color = null;
        for (SaleOrderClothingInfoDTO c : picked.getClothingInfoDTOS()) {
            for (ClothingChooseSizeDTO size : c.getSizeList()) {
                if (scanned.getSkuId().equals(size.getSkuId())) {
                    return;
                }
            }
            if (c.getColorId().equals(scanned.getColorId())) {
                color = c;
            }
        }
        if (color == null) {
            color = new SaleOrderClothingInfoDTO();
            color.setColorId(scanned.getColorId());
            color.setColorName(scanned.getColorName());
            color.setSizeList(new ArrayList<>());
            picked.getClothingInfoDTOS().add(color);
        }
        ClothingChooseSizeDTO size = new ClothingChooseSizeDTO();
        size.setSkuId(scanned.getSkuId());
        size.setSizeId(scanned.getSizeId());
        size.setSizeName(scanned.getSizeName());
        size.setStockNum(scanned.getStockNum());
        size.setOther_price("");
        color.getSizeList().add(size);
    }

    /**
     * The goods of a scanned sku not yet picked: it is added with one piece of that sku.
     */
    @Override
    public void getClothingSingleSuccess(SaleOrderClothingDTO data, Sku sku) {
        hasChange = true;
        // Copied goods are priced 0, as in toPicked.
        data.setPrice(0D);
        boolean added = false;
        // Only the first colour with the sku's colour id is searched. When none of its sizes
        // matches the size id, the goods are not added and the map stays unchanged.
        for (SaleOrderClothingInfoDTO color : data.getClothingInfoDTOS()) {
            if (!color.getColorId().equals(sku.getColorId())) {
                continue;
            }
            for (ClothingChooseSizeDTO size : color.getSizeList()) {
                if (size.getSizeId().equals(sku.getSizeId())) {
                    size.setSelectNum(1);
                    color.setSelectNum(1);
                    color.setChoiceNum(1);
                    data.setAllSelectNum(1);
                    data.setSelectNum(1);
                    mSelectGoods.put(data.getClothingId(), data);
                    added = true;
                    break;
                }
            }
            break;
        }
        if (added) {
            saveCacheGoods();
            refreshList();
        }
        // Sent after every single-goods load, whichever scanner the code came from.
        AppHolder.getEventBus().onNext(new CaptureMoreEvent().setReload(true));
        AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + data.getClothingNo() + "，" + data.getClothingName() + "]"
                + sku.getColorName() + "-" + sku.getSizeName() + "成功添加一件"));
    }

    @Override
    public void deleteSuccess() {
    }

    /**
     * isFirst picks the default out warehouse (the one marked default, else the first) and offers
     * the unsaved allot; otherwise a list to pick the out (isCurrent) or in warehouse from.
     */
    @Override
    public void getDeptDataSuccess(List<CustomerDeptDTO> data, boolean isFirst, boolean isCurrent) {
        if (!isFirst) {
            // The popup drops below the out or in warehouse icon, matching the flag.
            if (data != null && data.size() > 0) {
                new DeptPopWindow(getActivity(), data, isCurrent).showAsDropDown(isCurrent ? mIvDeptOut : mIvDeptIn);
            } else {
                ToastUtils.showLong("没有可选仓库");
            }
            return;
        }
        // The first warehouse with defaultDept 1 wins, else the first in the list. For example,
        // A(0), B(1), C(1) picks B. An empty list leaves mCOut as it was.
        if (data != null && data.size() > 0) {
            mCOut = null;
            for (CustomerDeptDTO dept : data) {
                if (dept.getDefaultDept() == 1) {
                    mCOut = dept;
                    break;
                }
            }
            if (mCOut == null) {
                mCOut = data.get(0);
            }
            mTvDeptOut.setText(mCOut.getDeptName());
        }
        String cacheStr = SPUtil.getString(CACHE_KEY);
        StockCacheData cache = StringUtil.isNotEmpty(cacheStr) ? JsonUtil.fromJson(cacheStr, StockCacheData.class) : null;
        // The restore dialog only appears when the cached allot holds at least one goods;
        // otherwise a fresh cache replaces it.
        if (cache != null && cache.getSaleMap() != null && cache.getSaleMap().size() > 0) {
            DialogUtil.getMessageDialog(getActivity(), "提示", "上次异常退出，是否恢复单据信息？", 0, "重新开单", "单据恢复", false, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    getCacheData(cache);
                }

                @Override
                public void onClickCancel() {
                    newCache();
                }
            });
        } else {
            newCache();
        }
    }

    /**
     * The new cache starts with the out warehouse. The stored string is emptied until the next
     * edit writes this cache.
     */
    private void newCache() {
        mSaleCacheData = new StockCacheData();
        if (mCOut != null) {
            mSaleCacheData.setCustomerDeptDTO(mCOut);
        }
        SPUtil.saveString(CACHE_KEY, "");
    }

    /**
     * Restores the allot left unsaved: goods, in and out warehouse, remark.
     */
    private void getCacheData(StockCacheData cache) {
        // Marked as changed so back press asks before the restored goods are lost. The cache's map
        // becomes the live map, so both stay the same object.
        hasChange = true;
        mSaleCacheData = cache;
        if (cache.getSaleMap() != null) {
            mSelectGoods = cache.getSaleMap();
            refreshList();
        }
        if (cache.getDeptDTO() != null) {
            mCIn = cache.getDeptDTO();
            mTvDeptIn.setText(mCIn.getDeptName());
        }
        if (StringUtil.isNotEmpty(cache.getRemark())) {
            mTvRemark.setText(cache.getRemark());
        }
        // The out warehouse is restored last so that the stock refresh uses the restored goods.
        if (cache.getCustomerDeptDTO() != null) {
            mCOut = cache.getCustomerDeptDTO();
            mTvDeptOut.setText(mCOut.getDeptName());
            refreshGoodsStock();
        }
    }

    /**
     * The stock of the picked goods in the out warehouse.
     */
    private void refreshGoodsStock() {
        // Needs both an out warehouse and at least one goods; the answer arrives in
        // refreshStockSuccess.
        if (mCOut != null && mSelectGoods.size() > 0) {
            DeptClothingSkuStockFrom form = new DeptClothingSkuStockFrom();
            form.setClothingIdList(new ArrayList<>(mSelectGoods.keySet()));
            form.setDeptId(mCOut.getDeptId());
            mPresenter.refreshStock(form);
        }
    }

    @Override
    public void refreshStockSuccess(List<DeptClothingSkuStockDTO> stockList) {
        if (stockList == null) {
            return;
        }
        // Each size takes the stock of the first entry with its sku id; sizes missing from the
        // answer keep their old stock.
        for (SaleOrderClothingDTO dto : mSelectGoods.values()) {
            for (SaleOrderClothingInfoDTO color : dto.getClothingInfoDTOS()) {
                for (ClothingChooseSizeDTO size : color.getSizeList()) {
                    for (DeptClothingSkuStockDTO stock : stockList) {
                        if (size.getSkuId().equals(stock.getSkuId())) {
                            size.setStockNum(stock.getStockNum());
                            break;
                        }
                    }
                }
            }
        }
        // Rebuilding the rows carries the new stock into them.
        refreshList();
        ToastUtils.showShort("已为您刷新当前库存");
    }

    /**
     * Fills the page from an allot: a draft being edited, or one copied (dated today).
     */
    @Override
    public void getStockOtDetailSuccess(AllotStockSingleDTO detail) {
        if (detail == null) {
            return;
        }
        // The warehouses are rebuilt from the allot's ids and names only.
        mCOut = new CustomerDeptDTO();
        mCOut.setDeptId(detail.getOutDeptId());
        mCOut.setDeptName(detail.getOutDeptName());
        mCIn = new CustomerDeptDTO();
        mCIn.setDeptId(detail.getInDeptId());
        mCIn.setDeptName(detail.getInDeptName());
        mTvDeptOut.setText(detail.getOutDeptName());
        mTvDeptIn.setText(detail.getInDeptName());
        if (StringUtil.isNotEmpty(detail.getRemark())) {
            mTvRemark.setText(detail.getRemark());
        }
        // A copy, or an allot without a date, shows today; otherwise the allot's date is
        // reformatted to yyyy-MM-dd.
        if (mFromCopy || StringUtil.isEmpty(detail.getAllotDate())) {
            mDateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        } else {
            mDateTxt.setText(DateUtil.formatDate(DateUtil.parseDate(detail.getAllotDate()), "yyyy-MM-dd"));
        }
        // Only rbSelect is set from the allot; rbUnselect keeps its state.
        rbSelect.setChecked(detail.getOutStatus() == 1);
        // An allot listing the same clothing id twice keeps only the later goods.
        mSelectGoods.clear();
        if (detail.getGetAllotShowDetailDTOList() != null) {
            for (GetAllotShowDetailDTO goods : detail.getGetAllotShowDetailDTOList()) {
                mSelectGoods.put(goods.getClothingId(), toPicked(goods));
            }
        }
        refreshList();
        // Rows are rebuilt first, then stock is fetched for the warehouse just set.
        refreshGoodsStock();
    }

    /**
     * One allot goods as picked goods: its rows grouped by colour, in the order the colours come.
     */
    private static SaleOrderClothingDTO toPicked(GetAllotShowDetailDTO goods) {
        SaleOrderClothingDTO dto = new SaleOrderClothingDTO();
        dto.setClothingId(goods.getClothingId());
        dto.setClothingNo(goods.getClothingNo());
        dto.setClothingName(goods.getClothingName());
        dto.setImageUrl(goods.getImageUrl());
        dto.setPrice(0D);
        Map<String, SaleOrderClothingInfoDTO> colors = new LinkedHashMap<>();
        // A goods with no detail rows comes back with no colours, so convert later drops it.
        List<GetAllotDetailDTO> rows = goods.getGetAllotDetailDTOList() == null
                ? new ArrayList<>() : goods.getGetAllotDetailDTOList();
        for (GetAllotDetailDTO row : rows) {
            SaleOrderClothingInfoDTO color = colors.get(row.getColorId());
            if (color == null) {
                color = new SaleOrderClothingInfoDTO();
                color.setColorId(row.getColorId());
                color.setColorName(row.getColorName());
                color.setSelect(true);
                color.setSizeList(new ArrayList<>());
                colors.put(row.getColorId(), color);
            }
            ClothingChooseSizeDTO size = new ClothingChooseSizeDTO();
            size.setSkuId(row.getSkuId());
            size.setSizeId(row.getSizeId());
            size.setSizeName(row.getSizeName());
            size.setSelectNum(row.getAllotQty());
            size.setAllocatedNum(row.getAllotQty());
            size.setOther_price("");
            color.getSizeList().add(size);
            color.setSelectNum(color.getSelectNum() + row.getAllotQty());
            dto.setSelectNum(dto.getSelectNum() + 1);
            dto.setAllSelectNum(dto.getAllSelectNum() + row.getAllotQty());
        }
        dto.setMultipleChoice(false);
        dto.setClothingInfoDTOS(new ArrayList<>(colors.values()));
        return dto;
    }

    @Override
    public void getStockOtDetailFail(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void getImageListData(String goodsId) {
        mPresenter.getImgList(ClothingIdForm.create().setClothingId(goodsId));
    }

    @Override
    public void getImgeListSuccess(List<ImageUrlDto> data) {
        // Previews only when at least one image is returned.
        if (data != null && data.size() > 0) {
            ArrayList<String> paths = new ArrayList<>();
            for (ImageUrlDto image : data) {
                paths.add(image.getImageUrl());
            }
            KsImagePreActivity.ImagePre(getActivity(), paths);
        }
    }

    @Override
    public void getDeptShopSuccess(List<CurrentShopDTO> data) {
    }

    @Override
    public void getDeptShopFail() {
    }

    /**
     * The picked goods as list rows: each sku with a quantity, goods without any dropped.
     */
    private List<SelectGoodItem> convert(Map<String, SaleOrderClothingDTO> goods) {
        List<SelectGoodItem> rows = new ArrayList<>();
        List<String> empty = new ArrayList<>();
        for (Map.Entry<String, SaleOrderClothingDTO> entry : goods.entrySet()) {
            SaleOrderClothingDTO dto = entry.getValue();
            SelectGoodItem item = SelectGoodItem.create().setClothingNo(dto.getClothingNo()).setId(dto.getClothingId())
                    .setName(dto.getClothingName()).setPicUrl(dto.getImageUrl()).setOpen(true);
            List<Sku> skus = new ArrayList<>();
            for (SaleOrderClothingInfoDTO color : dto.getClothingInfoDTOS()) {
                // Every colour in the map is marked unselected as a side effect of building the
                // rows.
                color.setSelect(false);
                // A colour whose count is 0 is skipped whole, even if some of its sizes still hold
                // counts.
                if (color.getSelectNum() == 0) {
                    continue;
                }
                for (ClothingChooseSizeDTO size : color.getSizeList()) {
                    if (size.getSelectNum() != 0) {
                        // Each row's total and each sku's price come from the map. For example,
                        // sizes of 2 and 1 give a row total of 3, and every sku takes the goods'
                        // price.
                        item.setNum(item.getNum() + size.getSelectNum());
                        skus.add(Sku.create().setSkuId(size.getSkuId()).setColorId(color.getColorId())
                                .setColorName(color.getColorName()).setCount(size.getSelectNum()).setPrice(dto.getPrice())
                                .setSizeId(size.getSizeId()).setSizeName(size.getSizeName()).setStockNum(size.getStockNum())
                                .setOther_price(StringUtil.isNotEmpty(size.getOther_price()) ? size.getOther_price() : ""));
                    }
                }
            }
            if (skus.isEmpty()) {
                empty.add(entry.getKey());
            } else {
                item.setSkuList(skus);
                item.setAllPrice(0D);
                rows.add(item);
            }
        }
        // Keys are removed after the loop, because removing while iterating entrySet would throw
        // ConcurrentModificationException.
        for (String key : empty) {
            goods.remove(key);
        }
        return rows;
    }

    private void jumpToSelectGoods() {
        Bundle bundle = new Bundle();
        // The picker gets the current map only when something is picked, so it can open with those
        // counts.
        if (mSelectGoods.size() > 0) {
            OrderSelectBean orderSelectBean = new OrderSelectBean();
            orderSelectBean.setData(mSelectGoods);
            bundle.putSerializable("comm_data", orderSelectBean);
        }
        bundle.putString("dept_id", mCOut != null ? mCOut.getDeptId() : "");
        bundle.putInt("from_view", FROM_VIEW);
        bundle.putBoolean("deact_check", true);
        addChild(new SelectGoodsFragment(), bundle);
    }

    private void jumpToSelectTypeFragment(ClothingInfoPageDTO page, SaleOrderClothingDTO picked, boolean fromScan) {
        Bundle bundle = new Bundle();
        // The already picked goods are passed only when given, so the picker can start from their
        // counts.
        bundle.putSerializable(SelectGoodsStyleFragment.GoodsItem, page);
        bundle.putBoolean("from_more_scan", fromScan);
        bundle.putInt("from_view", FROM_VIEW);
        if (picked != null) {
            bundle.putSerializable(SelectGoodsStyleFragment.SelextGoodsItem, picked);
        }
        bundle.putString("dept_id", mCOut != null ? mCOut.getDeptId() : "");
        addChild(new SelectGoodsStyleFragment(), bundle);
    }

    private void addChild(Fragment fragment, Bundle bundle) {
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Children are tagged with their class name. onBackPressed treats any child fragment as a
        // picker still open.
        transaction.add(R.id.input_stock_frame, fragment, fragment.getClass().getSimpleName());
        transaction.show(fragment);
        // commitAllowingStateLoss lets this commit after the state is saved without throwing, at
        // the cost of the transaction not being kept in that state.
        transaction.commitAllowingStateLoss();
    }

    private void goToCapture() {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        // Opens the camera in several-scan mode, tagged so that its answers reach this page's
        // CaptureEvent listener.
        intent.putExtra("more_scan", true);
        intent.putExtra("from_view", FROM_VIEW);
        startActivity(intent);
    }

    @Override
    public boolean onBackPressed() {
        // Closing the date picker does not use up the back press; the checks below still run.
        if (mTimePickerView != null && mTimePickerView.isShowing()) {
            mTimePickerView.dismiss();
        }
        // Unsaved goods and no picker open on top: leave, go on, or save.
        if (hasChange && !mSelectGoodItemList.isEmpty() && getChildFragmentManager().getFragments().size() == 0) {
            DialogUtil.threeBtnDialog(getActivity(), "是否退出库存调拨？", "退出", "继续调拨", "保存数据", new DialogUtil.OnGdClickListener() {
                @Override
                public void onClick1() {
                    // The cache is emptied and hasChange cleared, so the repeated call falls
                    // through to super.
                    hasChange = false;
                    SPUtil.saveString(CACHE_KEY, "");
                    onBackPressed();
                }

                @Override
                public void onClick2() {
                }

                @Override
                public void onClick3() {
                    // Saves as a full allot; afterSave then closes the page on success.
                    mStatus = 1;
                    saveData();
                }
            });
            return true;
        }
        // With no unsaved goods, or a picker open, the base class handles back.
        return super.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The Bluetooth scanner is released whenever the view goes away.
        AppHolder.getEventBus().onNext(new DisConnectFastBlueEvent());
    }

    /**
     * Warehouses to pick from: the out warehouse (isOut; the stock shown follows it) or the in one.
     */
    private class DeptPopWindow extends PopupWindow {

        /**
         * Focusable and outside-touchable with a transparent background, so a tap outside closes
         * the popup.
         */
        DeptPopWindow(Context context, List<CustomerDeptDTO> list, boolean isOut) {
            super(context);
            View contentView = LayoutInflater.from(context).inflate(R.layout.pay_ment_pop, null);
            setContentView(contentView);
            setAnimationStyle(R.style.dialog_anim);
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setFocusable(true);
            setTouchable(true);
            setOutsideTouchable(true);
            setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
            RecyclerView rv = contentView.findViewById(R.id.rv_more_price);
            rv.setLayoutManager(new LinearLayoutManager(context));
            RecyclerItemDecoration decoration = new RecyclerItemDecoration(AppHolder.getApplicationContext(), 1);
            decoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape));
            rv.addItemDecoration(decoration);
            DeptAdapter deptAdapter = new DeptAdapter(R.layout.comm_txt_layout, list);
            rv.setAdapter(deptAdapter);
            rv.addOnItemTouchListener(new SimpleClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    CustomerDeptDTO dept = (CustomerDeptDTO) adapter.getData().get(position);
                    // Any choice counts as a change, even picking the same warehouse again.
                    hasChange = true;
                    if (isOut) {
                        // Stock is only refetched when the out warehouse actually changes. For
                        // example, picking the current warehouse again sends no request.
                        boolean changed = mCOut == null || !dept.getDeptId().equals(mCOut.getDeptId());
                        mCOut = dept;
                        mTvDeptOut.setText(dept.getDeptName());
                        if (mSaleCacheData != null) {
                            mSaleCacheData.setCustomerDeptDTO(dept);
                            saveCache();
                        }
                        if (changed) {
                            refreshGoodsStock();
                        }
                    } else {
                        // The in warehouse has no effect on stock, so only the cache is updated.
                        mCIn = dept;
                        mTvDeptIn.setText(dept.getDeptName());
                        if (mSaleCacheData != null) {
                            mSaleCacheData.setDeptDTO(dept);
                            saveCache();
                        }
                    }
                    dismiss();
                }

                @Override
                public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                }

                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                }

                @Override
                public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                }
            });
        }
    }
}

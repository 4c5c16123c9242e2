/*
 * Builds and edits a stock-check sheet. The user picks a warehouse, adds goods through a picker,
 * the camera or a Bluetooth scanner, enters a counted quantity for each colour and size, and saves
 * the sheet through the presenter as a draft (status 0) or a formal sheet (status 1). The working
 * state is mSelectGoods, keyed by clothing id. convert rebuilds the adapter's row list and the
 * book and counted totals from that map, and updateAll then shows the surplus and shortage sums.
 * Most edit paths write mSelectGoods and the remark as JSON to the "check_cache" key, so an
 * interrupted new sheet can be restored the next time the screen opens. Child screens are stacked
 * into input_stock_frame and report back over the app event bus; this fragment keeps only events
 * tagged with from_view 18, the same value it hands to those screens.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.jakewharton.rxbinding3.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.adapter.CheckGoodsAdapter;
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
import link.kuaishou.m.event.RefreshStockEvent;
import link.kuaishou.m.event.RefreshStockMenuEvent;
import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.mine.dept.DeptClothingSkuStockDTO;
import link.kuaishou.m.mine.dept.DeptClothingSkuStockFrom;
import link.kuaishou.m.mine.stock.AddStockCheckDTO;
import link.kuaishou.m.mine.stock.AddStockCheckDetailDTO;
import link.kuaishou.m.mine.stock.CheckStockReturnBean;
import link.kuaishou.m.mine.stock.StockCheckErrorBean;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.m.saleorder.StockCacheData;
import link.kuaishou.m.saleorder.StockCheckDetailDTO;
import link.kuaishou.m.saleorder.StockCheckShowDetailDTO;
import link.kuaishou.m.saleorder.StockCheckSingleDTO;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.p.mine.stock.CheckGoodsPresenter;
import link.kuaishou.p.mine.stock.ICheckGoodsInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.mine.dept.DeptCommPopWindow;
import link.kuaishou.v.order.SelectGoodsFragment;
import link.kuaishou.v.order.SelectGoodsStyleFragment;
import link.kuaishou.v.zxing.activity.CaptureActivity;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ClearTextView;

/**
 * Implements the presenter's view contract, so every network result comes back through one of the
 * overridden callbacks below. It is also the single click listener, and onClick dispatches on the
 * view id.
 */
public class CheckGoodsFragment extends BaseFragment implements ICheckGoodsInterface.ICheckGoodsView, View.OnClickListener{

    /**
     * Created in onViewCreated before initView runs, because initView may call it straight away to
     * load a sheet or the warehouse list.
     */
    private ICheckGoodsInterface.ICheckGoodsPresenter mICheckGoodsPresenter;
    private TextView mTvPdGoodsNum, mTvTitle, mTvZzm, mTvZsj;
    private ClearTextView mTvDept1;
    private EditText mTvRemark;
    private FrameLayout frameLayout;
    private TextView mTvYall, mTvKall, mTvDelete, mTvPCheck;
    private ImageView mIvDept1;
    private LinearLayout mLlPdNum;
    /**
     * Snapshot written to the "check_cache" key. While it is null, every cache write in this class
     * is skipped. It is created by getDeptDataSuccess for a new sheet, by
     * getStockCheckDetailSuccess when not in single-product mode, or replaced by getCacheData.
     * Nothing creates it in single-product mode, so that mode never writes the cache.
     */
    StockCacheData mSaleCacheData;

    private RecyclerView mRecyclerView;
    private CheckGoodsAdapter mOrderSelectGoodAdapter;

    /**
     * Keyed by clothing id, and its iteration order becomes the row order in convert.
     * GoodsEditorEvent and getCacheData replace this reference with the map they carry, so other
     * code must read the field again rather than keep an old reference.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    /**
     * The adapter was built on this exact list instance. It is therefore always cleared and
     * refilled, never reassigned; a new list would leave the adapter showing stale rows.
     */
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();

    /**
     * Sum of book stock (stockNum) over every size. Like mZsj, it is recomputed by convert and by
     * deleteItem, and updateAll only displays it.
     */
    private int mZzm = 0;
    /**
     * Sum of counted quantities (selectNum) over every size.
     */
    private int mZsj = 0;

    /**
     * Chosen warehouse. saveData refuses to save while it is null. Its id goes with scans, child
     * screens and stock refreshes.
     */
    private CustomerDeptDTO mCurrentDept;
    /**
     * Id of the stored sheet. When mFromDetail is true, saveData sends an update for this id
     * instead of creating a new sheet.
     */
    private String mCheckId;
    /**
     * mIsCheckSingle is set when the arguments name a single clothing id (comm_id) outside copy
     * mode. That product is then loaded as soon as the warehouse is known.
     */
    private boolean mFromDetail, mIsCheckSingle;
    private String mClothingId;
    private String mCopyData;
    private boolean mFromCopy;
    private boolean hasChange;//有无更改数据标识
    /**
     * When set, the add and scan buttons and the pick-check entry are hidden, and dept_id from the
     * arguments becomes the preferred warehouse.
     */
    private boolean mHideBtn;
    private String mChooseDeptId;

    /**
     * Set just before each saveData call. onSuccess and updateSuccess read it to choose between
     * finishing the screen and offering the draft dialog.
     */
    private int mStatus;  //1正式  0草稿

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's own layout_* attributes are not
        // applied against the container.
        return inflater.inflate(R.layout.mine_check_goods_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must precede initView, which ends by calling the presenter in every branch.
        mICheckGoodsPresenter = new CheckGoodsPresenter(this);
        initView();
    }

    /**
     * Reads the arguments to choose one of four modes, sets up the list, listeners and event-bus
     * subscriptions, and then starts the first load for the chosen mode. The modes are: copy
     * (is_editor with copy_data JSON), single product (comm_id), stored sheet (comm_data id plus
     * the comm_data_2 flag), and new sheet when no arguments select otherwise.
     */
    private void initView() {
        mTvTitle = xFindViewById(R.id.tv_title_check);
        if(getArguments() != null){
            Bundle bundle = getArguments();
            // is_editor selects copy mode. In that mode copy_data holds a whole sheet as JSON, and
            // comm_id does not trigger single-product mode.
            mFromCopy = bundle.getBoolean("is_editor", false);
            mClothingId = bundle.getString("comm_id");
            mHideBtn = bundle.getBoolean("hide_clothing_btn");
            // The hidden-button mode is checked before the other modes, so it can combine with any
            // of them.
            if(mHideBtn){
                mChooseDeptId = bundle.getString("dept_id");
                xFindViewById(R.id.order_add_btn).setVisibility(View.GONE);
                xFindViewById(R.id.order_scan_btn).setVisibility(View.GONE);
            }
            if(mFromCopy){
                mCopyData = bundle.getString("copy_data", "");
            }else{
                // A non-empty comm_id outside copy mode means only that product is checked.
                // mCheckId stays unset, so a save from this mode creates a new sheet.
                if(StringUtil.isNotEmpty(mClothingId)){
                    mIsCheckSingle = true;
                }else{
                    mCheckId = bundle.getString("comm_data", ""); //检查单id
                    mFromDetail = bundle.getBoolean("comm_data_2", false);
                    mTvTitle.setText("盘点单（草稿）");
                }
            }
        }

        mTvDept1 = xFindViewById(R.id.tv_dept1);
        mIvDept1 = xFindViewById(R.id.iv_dept1);
        mLlPdNum = xFindViewById(R.id.ll_pd_num);
        mTvYall = xFindViewById(R.id.tv_pd_y_num);
        mTvKall = xFindViewById(R.id.tv_pd_kui_num);

        mTvZzm = xFindViewById(R.id.tv_pd_zm_num);
        mTvZsj = xFindViewById(R.id.tv_pd_sj_num);

        mTvPdGoodsNum = xFindViewById(R.id.tv_pd_goods_num);
        frameLayout = xFindViewById(R.id.input_stock_frame);
        mRecyclerView = xFindViewById(R.id.order_select_goods_list_recyclerView);
        mTvRemark = xFindViewById(R.id.order_remark);
        mTvDelete = xFindViewById(R.id.tv_delete);
        mTvPCheck = xFindViewById(R.id.tv_p_check);

        // The adapter gets the shared row list plus this fragment, which implements the view
        // callbacks such as deleteItem, showStyleGoods and getImageListData.
        mOrderSelectGoodAdapter = new CheckGoodsAdapter(mSelectGoodItemList, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mRecyclerView.setAdapter(mOrderSelectGoodAdapter);

        // The warehouse text, the warehouse row, both action buttons and the scan and add buttons
        // all route to onClick.
        mTvDept1.setOnClickListener(this);
        mTvDelete.setOnClickListener(this);
        mTvPCheck.setOnClickListener(this);
        xFindViewById(R.id.ll_dept1).setOnClickListener(this);
        xFindViewById(R.id.order_scan_btn).setOnClickListener(this);
        xFindViewById(R.id.order_add_btn).setOnClickListener(this);
        xFindViewById(R.id.mine_goods_manage_back).setOnClickListener(this);
        xFindViewById(R.id.rl_confirm).setOnClickListener(this);
        xFindViewById(R.id.rl_cg).setOnClickListener(this);

        // A long press connects the fast Bluetooth scanner under view id FASTBLUE_PDD. Its results arrive
        // as FastBlueSuccessEvent with the same id, and onDestroyView disconnects it.
        xFindViewById(R.id.order_scan_btn).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AppHolder.getEventBus().onNext(ConnectFastBlueEvent.create().setFromView(Constant.FASTBLUE_PDD));
                return true;
            }
        });
        // Clearing the warehouse text also drops it from the cache. Until a new warehouse is
        // picked, both save buttons stop at the "choose a warehouse" toast.
        mTvDept1.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                mCurrentDept = null;
                if(mSaleCacheData != null){
                    mSaleCacheData.setCustomerDeptDTO(null);
                    SPUtil.saveString("check_cache", JsonUtil.toJson(mSaleCacheData));
                }
            }
        });

        // The debounce makes one cache write per 650 ms pause in typing. skip(1) drops the first
        // value, which is the text present when the subscription starts. Text
        // set from code, such as a restored or cleared remark, also passes through here and is
        // saved.
        mMainSubscription.add(RxTextView.textChanges(mTvRemark)//监听的控件
                .skip(1)
                .debounce(650, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence sequence) throws Exception {
                        // The remark is cached only once a cache object exists. In single-product
                        // mode no cache object is created, so the remark is never cached there.
                        if(mSaleCacheData != null){
                            mSaleCacheData.setRemark(sequence.toString());
                            SPUtil.saveString("check_cache", JsonUtil.toJson(mSaleCacheData));
                        }
                    }
                }));

        // Edited products come back from the size selector as SaleOrderClothingDTO events; only
        // those tagged from_view 18 are handled.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleOrderClothingDTO.class)
                .subscribe(dto -> {
                    if(dto.getFrom_view() == 18){
                        // A selector opened from a scan reports isFromScan, and the camera is
                        // reopened so scanning can continue.
                        if(dto.isFromScan()){
                            goToCapture();
                        }
                        // A product is stored when it is confirmed or already on the sheet. An
                        // unconfirmed result for a new clothing id is dropped, but the rows are
                        // still rebuilt from the unchanged map.
                        if(dto.isConfirm() || mSelectGoods.containsKey(dto.getClothingId())){
                            mSelectGoods.put(dto.getClothingId(), dto);
                        }
                        if(mSaleCacheData != null){
                            mSaleCacheData.setSaleMap(mSelectGoods);
                            SPUtil.saveString("check_cache", JsonUtil.toJson(mSaleCacheData));
                        }
                        mSelectGoodItemList.clear();
                        mSelectGoodItemList.addAll(convert(mSelectGoods));
                        // Marks the sheet as edited, so leaving the screen will ask whether to
                        // save.
                        hasChange = true;
                        mOrderSelectGoodAdapter.notifyDataSetChanged();
                        updateAll();
                    }
                }));

        // Camera result from CaptureActivity, which goToCapture tags with from_view 18. The
        // product is looked up by scan code, within the current warehouse when one is chosen, and
        // the answer arrives in getGoodsDataSuccess.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class)
                .subscribe(event -> {
                    if(event.getFrom_view() == 18) {
                        ClothingInfoPageDTO clothingInfoPageDTO = new ClothingInfoPageDTO();
                        clothingInfoPageDTO.setScanCode(event.getQrcode());
                        if(mCurrentDept != null){
                            clothingInfoPageDTO.setDeptId(mCurrentDept.getDeptId());
                        }
                        mICheckGoodsPresenter.getGoodsData(clothingInfoPageDTO, true);
                    }
                }));

        // Bluetooth scanner result, matched by the FASTBLUE_PDD id used when connecting. It takes
        // the same lookup as the camera path but passes false as the second argument.
        mMainSubscription.add(AppHolder.getEventBus().ofType(FastBlueSuccessEvent.class)
                .subscribe(event -> {
                    if(event.getFromView() == Constant.FASTBLUE_PDD) {
                        ClothingInfoPageDTO clothingInfoPageDTO = new ClothingInfoPageDTO();
                        clothingInfoPageDTO.setScanCode(event.getContent());
                        if(mCurrentDept != null){
                            clothingInfoPageDTO.setDeptId(mCurrentDept.getDeptId());
                        }
                        mICheckGoodsPresenter.getGoodsData(clothingInfoPageDTO, false);
                    }
                }));

        // A child screen that edits the whole selection sends back its full map rather than a
        // single product.
        mMainSubscription.add(AppHolder.getEventBus().ofType(GoodsEditorEvent.class)
                .subscribe(event -> {
                    if(event.getFrom_view() == 18){
                        // The event's map replaces the field reference and the list is rebuilt.
                        // The cache and the summary labels are updated; hasChange is not touched here.
                        mSelectGoods = event.getMap();
                        if(mSaleCacheData != null){
                            mSaleCacheData.setSaleMap(mSelectGoods);
                            SPUtil.saveString("check_cache", JsonUtil.toJson(mSaleCacheData));
                        }
                        mSelectGoodItemList.clear();
                        mSelectGoodItemList.addAll(convert(mSelectGoods));
                        mOrderSelectGoodAdapter.notifyDataSetChanged();
                        updateAll();
                    }
                }));

       // A stored sheet is fetched from the server, and a copied sheet is parsed from the
       // arguments. Both go through getStockCheckDetailSuccess, which takes the warehouse from the
       // sheet itself. Every other mode loads the warehouse list with isInit true, which picks a
       // default warehouse and handles the cache or the single product.
       if(mFromDetail){
           mTvDelete.setVisibility(View.VISIBLE);
           mTvPCheck.setVisibility(View.GONE);
           OrderIdForm orderIdForm = new OrderIdForm();
           orderIdForm.setCheckId(mCheckId);
           mICheckGoodsPresenter.getStockCheckDetail(orderIdForm);
       }else if(mFromCopy && StringUtil.isNotEmpty(mCopyData)){
           // The copy JSON must have the same StockCheckSingleDTO shape that the server returns
           // for a stored sheet, because both are handled by the same callback.
           StockCheckSingleDTO stockCheckSingleDTO = JsonUtil.fromJson(mCopyData, StockCheckSingleDTO.class);
           getStockCheckDetailSuccess(stockCheckSingleDTO);
           mTvDelete.setVisibility(View.GONE);
           mTvPCheck.setVisibility(View.VISIBLE);
       }else{
           mTvDelete.setVisibility(View.GONE);
           mTvPCheck.setVisibility(View.VISIBLE);
           mICheckGoodsPresenter.getDeptData(true);
       }

       // Runs after the mode branches, which may have made the pick-check button visible.
       if(mHideBtn){
           mTvPCheck.setVisibility(View.GONE);
       }
    }

    @Override
    public void onFail(String error) {
        ToastUtils.showShort(error);
    }

    @Override
    public void updateAll() {
        int ykNum = 0;
        int kuiNum = 0;

        // With no rows, the surplus and shortage block is hidden, but the two totals are still
        // written from the fields.
        if (mSelectGoodItemList != null && mSelectGoodItemList.size() > 0) {
            mTvPdGoodsNum.setText("（共"+ mSelectGoodItemList.size() +"款）");

            if(mSelectGoods != null){
                for (Map.Entry<String, SaleOrderClothingDTO> entry : mSelectGoods.entrySet()) {
                    SaleOrderClothingDTO SaleOrderClothingDTO = entry.getValue();
                    List<ClothingChooseSizeDTO> sizeList;
                    for(SaleOrderClothingInfoDTO saleOrderClothingInfoDTO : SaleOrderClothingDTO.getClothingInfoDTOS()){
                        sizeList = saleOrderClothingInfoDTO.getSizeList();
                        for(ClothingChooseSizeDTO clothingChooseSizeDTO : sizeList){
                            if(clothingChooseSizeDTO.getYkNum() > 0){
                                ykNum += clothingChooseSizeDTO.getYkNum();
                            }else{
                                kuiNum += Math.abs(clothingChooseSizeDTO.getYkNum());
                            }
                        }
                    }
                }
            }

            mLlPdNum.setVisibility(View.VISIBLE);
            mTvYall.setText(ykNum + "");
            mTvKall.setText(kuiNum + "");
        }else{
            mTvPdGoodsNum.setText("");
            mLlPdNum.setVisibility(View.GONE);
        }
        mTvZzm.setText(mZzm + "");
        mTvZsj.setText(mZsj + "");
    }


    @Override
    public void getGoodsDataSuccess(SaleOrderClothingDTO SaleOrderClothingDTO, boolean hasCache, boolean isMoreScan) {
        hideWaitDialog();

        SaleOrderClothingDTO checkGoodsShowDTO;
        if(hasCache && mSelectGoods != null && mSelectGoods.containsKey(SaleOrderClothingDTO.getClothingId())){
            checkGoodsShowDTO = mSelectGoods.get(SaleOrderClothingDTO.getClothingId());
        }else{
            checkGoodsShowDTO = SaleOrderClothingDTO;
        }

        if(isMoreScan){
            // For a multi-scan lookup, a CaptureMoreEvent with finish set is posted before the
            // selector is opened.
            AppHolder.getEventBus().onNext(new CaptureMoreEvent().setFinish(true));
        }

        // Only these four header fields are copied into the page DTO. The full product DTO goes to
        // the selector separately as its preset selection.
        ClothingInfoPageDTO clothingInfoPageDTO = new ClothingInfoPageDTO();//转成分类信息数据
        clothingInfoPageDTO.setClothingId(checkGoodsShowDTO.getClothingId());
        clothingInfoPageDTO.setClothingNo(checkGoodsShowDTO.getClothingNo());
        clothingInfoPageDTO.setClothingName(checkGoodsShowDTO.getClothingName());
        clothingInfoPageDTO.setImageUrl(checkGoodsShowDTO.getImageUrl());

        jumpToSelectTypeFragment(clothingInfoPageDTO, checkGoodsShowDTO, isMoreScan);
    }

    @Override
    public void showStyleGoods(String goodsId) {//查看分类的最新数据
        getGoodsDataSuccess(mSelectGoods.get(goodsId), false, false);
    }

    @Override
    public void onSuccess(String checkId) {
        if(mStatus == 1){
            hideWaitDialog();
            clearData();
            AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
            AppHolder.getEventBus().onNext(new RefreshGoodsManageEvent());
            if(mIsCheckSingle){
                if(mHideBtn){
                    AppHolder.getEventBus().onNext(new RefreshStockMenuEvent());
                    jumpToDetailFragment(checkId);
                }else{
                    AppHolder.getEventBus().onNext(new RefreshStockEvent());
                }
            }else{
                jumpToDetailFragment(checkId);
            }
            // clearData has already emptied the rows, and with hasChange false as well,
            // onBackPressed goes straight to the base handling without a dialog.
            hasChange = false;
            onBackPressed();
        }else{
            DialogUtil.getGdDialog(getActivity(), "草稿保存成功", new DialogUtil.OnGdClickListener() {
                @Override
                public void onClick1() {
                    // Keeping the new id and switching to update mode makes the next save update
                    // this draft instead of creating a second sheet.
                    mCheckId = checkId;
                    mFromDetail = true;
                    mTvTitle.setText("盘点单（草稿）");
                }

                @Override
                public void onClick2() {
                    clearData();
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
     * Resets the screen to an empty new sheet. The map and list are cleared in place rather than
     * replaced, so the adapter keeps its list. Setting the remark to "" passes through the
     * debounced listener, which later writes that empty remark into the new cache object.
     */
    private void clearData() {
        // The saved snapshot is wiped only when a cache object exists, so single-product mode
        // leaves the stored key alone.
        if(mSaleCacheData != null){
            mSaleCacheData = new StockCacheData();
            SPUtil.saveString("check_cache","");
        }

        // Going back to create mode means the next save creates a new sheet instead of updating
        // mCheckId.
        mFromDetail = false;
        mCheckId = "";
        mTvTitle.setText("新增盘点单");
        mZzm = 0;
        mZsj = 0;
        mTvZzm.setText(mZzm+"");
        mTvZsj.setText(mZsj+"");
        mTvPdGoodsNum.setText("");
        mLlPdNum.setVisibility(View.GONE);
        mTvKall.setText("");
        mTvYall.setText("");
        if(mSelectGoodItemList != null){
            mSelectGoodItemList.clear();
        }
        if(mSelectGoods != null){
            mSelectGoods.clear();
        }
        mOrderSelectGoodAdapter.notifyDataSetChanged();
        mTvRemark.setText("");
    }

    /**
     * Requests the sheet's detail screen by posting a MineItemTest with the sheet id as comm_data.
     * This fragment does not build that screen itself; a subscriber to the event does.
     */
    public void jumpToDetailFragment(String id) {//盘点单id
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", id);
        bundle.putInt("comm_data_2", 6);
        MineItemTest mineItem = new MineItemTest();
        mineItem.setBundle(bundle);
        mineItem.setName("销售详情");
        AppHolder.getEventBus().onNext(mineItem);
    }

    /**
     * Stacks SelectGoodsStyleFragment over the list inside input_stock_frame as a child fragment.
     * It passes the product header, the multi-scan flag, the warehouse id (an empty string when
     * none is chosen) and, when given, the DTO to preselect. The selector answers with
     * SaleOrderClothingDTO events tagged from_view 18.
     */
    public void jumpToSelectTypeFragment(ClothingInfoPageDTO clothingInfoPageDTO, SaleOrderClothingDTO desSaleOrderClothingDTO, boolean isMoreScan) {
        Fragment selectGoodsStyleFragment;
        selectGoodsStyleFragment = new SelectGoodsStyleFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable(SelectGoodsStyleFragment.GoodsItem, clothingInfoPageDTO);
        bundle.putBoolean("from_more_scan", isMoreScan);
        // Equivalent to mFromCopy || mFromDetail: true for both copied and stored sheets.
        bundle.putBoolean("from_order_detail", mFromCopy ? mFromCopy : mFromDetail);
        bundle.putInt("from_view", 18);
        if(mCurrentDept != null){
            bundle.putString("dept_id", mCurrentDept.getDeptId());
        }else{
            bundle.putString("dept_id", "");
        }

        if(desSaleOrderClothingDTO != null){
            bundle.putSerializable(SelectGoodsStyleFragment.SelextGoodsItem, desSaleOrderClothingDTO);
        }

        selectGoodsStyleFragment.setArguments(bundle);
        FragmentManager frgManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = frgManager.beginTransaction();
        // add rather than replace keeps this fragment underneath. onBackPressed relies on the
        // child count to know whether a selector is still open.
        fragmentTransaction.add(R.id.input_stock_frame, selectGoodsStyleFragment, selectGoodsStyleFragment.getClass().getSimpleName());
        fragmentTransaction.show(selectGoodsStyleFragment);
        // commitAllowingStateLoss lets the transaction run even after the activity has saved its
        // state, in which case the new child can be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }
    //SaleOrderClothingDTO转select item
    private List<SelectGoodItem> convert(Map<String, SaleOrderClothingDTO> map) {
        // Builds one row per product and recomputes mZzm and mZsj as a side effect. It reads the
        // mSelectGoods field directly; every caller in this class passes that same map.
        List<SelectGoodItem> goodItems = new ArrayList<>();

        // Totals restart at zero because each call rebuilds them from the whole map.
        mZzm = 0;
        mZsj = 0;

        for (Map.Entry<String, SaleOrderClothingDTO> entry : mSelectGoods.entrySet()) {
            String goodId = entry.getKey();
            SaleOrderClothingDTO SaleOrderClothingDTO = entry.getValue();

            SelectGoodItem selectGoodItem = SelectGoodItem.create()
                    .setClothingNo(SaleOrderClothingDTO.getClothingNo())
                    .setId(SaleOrderClothingDTO.getClothingId())
                    .setName(SaleOrderClothingDTO.getClothingName())
                    .setPicUrl(SaleOrderClothingDTO.getImageUrl())
                    ;

            List<Sku> skuList = new ArrayList<>();
            List<ClothingChooseSizeDTO> sizeList;
            int yk = 0;
            int zj = 0;
            for(SaleOrderClothingInfoDTO saleOrderClothingInfoDTO : SaleOrderClothingDTO.getClothingInfoDTOS()){
                // Clears every colour's select flag on the stored DTOs, not only on the rows built
                // here.
                saleOrderClothingInfoDTO.setSelect(false);
                sizeList = saleOrderClothingInfoDTO.getSizeList();
                for(ClothingChooseSizeDTO clothingChooseSizeDTO : sizeList){
                    Sku sku = Sku.create()
                            .setSkuId(clothingChooseSizeDTO.getSkuId())
                            .setColorId(saleOrderClothingInfoDTO.getColorId())
                            .setColorName(saleOrderClothingInfoDTO.getColorName())
                            .setSizeId(clothingChooseSizeDTO.getSizeId())
                            .setSizeName(clothingChooseSizeDTO.getSizeName())
                            .setYkNum(clothingChooseSizeDTO.getYkNum())
                            .setStockNum(clothingChooseSizeDTO.getStockNum());
                    sku.setSelectNum(clothingChooseSizeDTO.getSelectNum());
                    skuList.add(sku);

                    // yk sums book stock and zj sums counted quantities for one product. For
                    // example, sizes with stock 5 and 3 and counts 4 and 3 give a book total of 8
                    // and a counted total of 7, and those values are added to mZzm and mZsj.
                    yk += clothingChooseSizeDTO.getStockNum();
                    zj += clothingChooseSizeDTO.getSelectNum();
                }

            }
            selectGoodItem.setZmNum(yk);
            selectGoodItem.setSjNum(zj);
            selectGoodItem.setSkuList(skuList);
            // Carries the flag that refreshCheckStockNum sets when the server corrected this
            // product's book stock.
            selectGoodItem.setSizeHasChange(SaleOrderClothingDTO.isSizeHasChange());
            goodItems.add(selectGoodItem);

            mZzm += yk;
            mZsj += zj;
        }


        return goodItems;
    }


    @Override
    public boolean onBackPressed() {
        if(hasChange){
            if (mSelectGoodItemList != null && mSelectGoodItemList.size() > 0 && getChildFragmentManager().getFragments().size() == 0) {
                DialogUtil.threeBtnDialog(getActivity(), "正在盘点，是否退出不保存？", "退出", "保存草稿", "盘点确定", new DialogUtil.OnGdClickListener() {
                    @Override
                    public void onClick1() {
                        // Clearing the key discards the snapshot. With hasChange false, the
                        // recursive call goes straight to the base handling.
                        hasChange = false;
                        SPUtil.saveString("check_cache","");
                        onBackPressed();
                    }

                    @Override
                    public void onClick2() {
                        // saveData repeats the warehouse check, so a draft or confirm chosen from
                        // this dialog without a warehouse only shows a toast.
                        mStatus = 0;
                        saveData(null);
                    }

                    @Override
                    public void onClick3() {
                        mStatus = 1;
                        saveData(null);
                    }
                });
                return true;
            }
        }
        return super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (Tools.isFastDoubleClick()) return;
        hideKeyBroad();
        mTvRemark.clearFocus();
        if (v.getId() == R.id.mine_goods_manage_back) {
            hasChange = true;//强制走未保存弹框
            onBackPressed();
        } else if (v.getId() == R.id.order_add_btn) {
            JumpToSelectGoods();
        } else if (v.getId() == R.id.order_scan_btn) {
            goToCapture();
        } else if (v.getId() == R.id.rl_confirm) {
            // Both save buttons require a warehouse and at least one row before mStatus is set and
            // saveData runs.
            if(mCurrentDept == null){
                ToastUtils.showShort("请选择盘点仓库");
                return;
            }
            if(mOrderSelectGoodAdapter.getData().size() == 0){
                ToastUtils.showShort("请选择盘点商品");
                return;
            }

            mStatus = 1;
            saveData(null);

        } else if (v.getId() == R.id.rl_cg) {

            if(mCurrentDept == null){
                ToastUtils.showShort("请选择盘点仓库");
                return;
            }
            if(mOrderSelectGoodAdapter.getData().size() == 0){
                ToastUtils.showShort("请选择盘点商品");
                return;
            }
            mStatus = 0;
            saveData(null);
        }
        else if (v.getId() == R.id.ll_dept1 || v.getId() == R.id.tv_dept1) {
            // false makes getDeptDataSuccess show the warehouse popup instead of picking a
            // default.
            mICheckGoodsPresenter.getDeptData(false);
        } else if (v.getId() == R.id.tv_p_check) {
            jumpToAllCheckFragment();
        } else if (v.getId() == R.id.tv_delete) {
            // Deletion uses mCheckId. After the presenter succeeds, deleteSuccess leaves the
            // screen.
            DialogUtil.getMessageDialog(getActivity(), "提示", "是否删除该单？", 0 ,new DialogUtil.OnClickListener() {
                @Override
                public void onClickCancel() {

                }
                @Override
                public void onClickSure() {
                    OrderIdForm orderIdForm = new OrderIdForm();
                    orderIdForm.setCheckId(mCheckId);
                    mICheckGoodsPresenter.deleteOrder(orderIdForm);
                }

            });
        }
    }

    /**
     * Flattens the adapter rows into one detail per SKU, carrying the counted quantity and book
     * stock; two products with 3 and 2 sizes give 5 details. It reads the adapter's rows, not
     * mSelectGoods, so convert must have run after the latest edit. It creates a new sheet, or
     * updates mCheckId when mFromDetail is true.
     */
    private void saveData(Integer checkStock) {
        if(mCurrentDept == null){
            ToastUtils.showShort("请选择盘点仓库");
            return;
        }
        List<AddStockCheckDetailDTO> addStockCheckDetailDTO = new ArrayList<>();
        List<SelectGoodItem> selectGoodItems = mOrderSelectGoodAdapter.getData();
        List<Sku> skuList;
        for(SelectGoodItem selectGoodItem : selectGoodItems){
            skuList = selectGoodItem.getSkuList();
            for(Sku sku : skuList){
                AddStockCheckDetailDTO asd = AddStockCheckDetailDTO.create()
                        .setClothingId(selectGoodItem.getId())
                        .setSkuId(sku.getSkuId())
                        .setCheckQty(sku.getSelectNum())
                        .setStockNum(sku.getStockNum())
                        .setClothingNo(selectGoodItem.getClothingNo());
                addStockCheckDetailDTO.add(asd);//存skuid
            }
        }

        AddStockCheckDTO addStockCheckDTO = AddStockCheckDTO.create()
                .setDetailDTOList(addStockCheckDetailDTO)
                .setRemark(mTvRemark.getText().toString())
                .setDeptId(mCurrentDept.getDeptId())
        ;
        // Every call in this class passes null for checkStock.
        addStockCheckDTO.setCheckStock(checkStock);
        // Whether the sheet is saved as a draft or as formal is fixed by mStatus at this point,
        // and the success callbacks read it again afterwards.
        addStockCheckDTO.setCheckStatus(mStatus);

        if(mFromDetail){
            addStockCheckDTO.setCheckId(mCheckId);
            mICheckGoodsPresenter.updateOrder(addStockCheckDTO);
        }else{
            mICheckGoodsPresenter.addOrder(addStockCheckDTO);
        }

    }

    /**
     * Stacks the goods picker over the list. It passes the current selection when there is one,
     * the warehouse id ("" when none is chosen) and from_view 18, so the picked products come back
     * through the event subscriptions.
     */
    private void JumpToSelectGoods() {
        Fragment selectGoodsFragment = new SelectGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_order_detail", mFromCopy ? mFromCopy : mFromDetail);
        if(mSelectGoods.size() > 0){
            OrderSelectBean orderSelectBean = new OrderSelectBean();
            orderSelectBean.setData(mSelectGoods);
            bundle.putSerializable("comm_data", orderSelectBean);
        }
        if(mCurrentDept != null){
            bundle.putString("dept_id", mCurrentDept.getDeptId());
        }else{
            bundle.putString("dept_id", "");
        }
        bundle.putInt("from_view", 18);
        selectGoodsFragment.setArguments(bundle);
        FragmentManager frgManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = frgManager.beginTransaction();
        fragmentTransaction.add(R.id.input_stock_frame, selectGoodsFragment, selectGoodsFragment.getClass().getSimpleName());
        fragmentTransaction.show(selectGoodsFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }


    @Override
    public void getImgeListSuccess(List<ImageUrlDto> imageUrlDtoList) {//图片详情
        // A null or empty image list opens nothing.
        if (imageUrlDtoList != null && imageUrlDtoList.size() > 0) {
            ArrayList<String> imageUrList = new ArrayList<>();
            for (ImageUrlDto imageUrlDto : imageUrlDtoList) {
                imageUrList.add(imageUrlDto.getImageUrl());
            }
            KsImagePreActivity.ImagePre(getActivity(), imageUrList);
        }
    }

    @Override
    public void getImageListData(String clothingId) {//商品大图
        mICheckGoodsPresenter.getImgList(ClothingIdForm.create().setClothingId(clothingId));
    }

    @Override
    public void checkFail(String error, StockCheckErrorBean stockCheckErrorBean) {

        if(stockCheckErrorBean != null && stockCheckErrorBean.getSkuStockDTOList() != null){
            refreshCheckStockNum(stockCheckErrorBean);
            DialogUtil.getMessageDialog(getActivity(),
                    "提示",
                    error, 0, "确定", new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickCancel() {

                        }

                        @Override
                        public void onClickSure() {
                        }
                    });
        }else{
            ToastUtils.showShort(error);
        }

    }

    @Override
    public void deleteItem(int position, String clothingId) {
        mSelectGoods.remove(clothingId);
        // Whether the summary block shows is decided by mSelectGoodItemList, which this method
        // does not change.
        if (mSelectGoodItemList != null && mSelectGoodItemList.size() > 0) {
            mZzm = 0;
            mZsj = 0;
            mTvPdGoodsNum.setText("（共" + mSelectGoodItemList.size() + "款）");

            int ykNum = 0;
            int kuiNum = 0;
            if (mSelectGoods != null) {
                for (Map.Entry<String, SaleOrderClothingDTO> entry : mSelectGoods.entrySet()) {
                    SaleOrderClothingDTO SaleOrderClothingDTO = entry.getValue();
                    List<ClothingChooseSizeDTO> sizeList;
                    for (SaleOrderClothingInfoDTO saleOrderClothingInfoDTO : SaleOrderClothingDTO.getClothingInfoDTOS()) {
                        sizeList = saleOrderClothingInfoDTO.getSizeList();
                        for (ClothingChooseSizeDTO clothingChooseSizeDTO : sizeList) {
                            if (clothingChooseSizeDTO.getYkNum() > 0) {
                                ykNum += clothingChooseSizeDTO.getYkNum();
                            }else {
                                kuiNum += Math.abs(clothingChooseSizeDTO.getYkNum());
                            }

                            mZzm += clothingChooseSizeDTO.getStockNum();
                            mZsj += clothingChooseSizeDTO.getSelectNum();
                        }
                    }

                }
            }

            mLlPdNum.setVisibility(View.VISIBLE);
            mTvYall.setText(ykNum + "");
            mTvKall.setText(kuiNum + "");
            mTvZzm.setText(mZzm + "");
            mTvZsj.setText(mZsj + "");

        }else{
            mTvPdGoodsNum.setText("");
            mLlPdNum.setVisibility(View.GONE);
            mTvZzm.setText("0");
            mTvZsj.setText("0");
        }

        if(mSaleCacheData != null){
            mSaleCacheData.setSaleMap(mSelectGoods);
            SPUtil.saveString("check_cache", JsonUtil.toJson(mSaleCacheData));
        }

    }


    @Override
    public void getStockCheckDetailSuccess(StockCheckSingleDTO stockCheckSingleDTO) {
        // A loaded sheet always counts as changed, so leaving asks whether to save.
        hasChange = true;

        // Stored and copied sheets never call getDeptData(true), so this is the only place their
        // warehouse gets set.
        if(StringUtil.isNotEmpty(stockCheckSingleDTO.getDeptId())){
            mCurrentDept = new CustomerDeptDTO();
            mCurrentDept.setDeptId(stockCheckSingleDTO.getDeptId());
            mCurrentDept.setDeptName(stockCheckSingleDTO.getDeptName());
            mTvDept1.setText(stockCheckSingleDTO.getDeptName());
        }

        List<StockCheckShowDetailDTO> stockCheckShowDetailDTOList = stockCheckSingleDTO.getStockCheckShowDetailDTOList();
        if(StringUtil.isNotEmpty(stockCheckSingleDTO.getRemark())){
            mTvRemark.setText(stockCheckSingleDTO.getRemark());
        }

        List<List<StockCheckDetailDTO>> colorList;
        List<StockCheckDetailDTO> stockCheckDetailDTOList;
        for(StockCheckShowDetailDTO stockCheckShowDetailDTO : stockCheckShowDetailDTOList){//分类
            colorList = new ArrayList<>();
            stockCheckDetailDTOList = stockCheckShowDetailDTO.getStockCheckDetailDTOList();
            for(StockCheckDetailDTO stockCheckDetailDTO1 : stockCheckDetailDTOList){
                List<StockCheckDetailDTO> checkDetailDTOS = new ArrayList<>();
                // hasCheck serves as a visited mark on the incoming DTOs. The first unvisited row
                // collects every unvisited row of the same colour, itself included. For example,
                // rows red S, blue S and red M give the groups [red S, red M] and [blue S].
                if(!stockCheckDetailDTO1.isHasCheck()){
                    for(StockCheckDetailDTO stockCheckDetailDTO2 : stockCheckDetailDTOList){
                        if(!stockCheckDetailDTO2.isHasCheck() && stockCheckDetailDTO1.getColorId().equals(stockCheckDetailDTO2.getColorId())){
                            stockCheckDetailDTO1.setHasCheck(true);
                            stockCheckDetailDTO2.setHasCheck(true);
                            checkDetailDTOS.add(stockCheckDetailDTO2);
                        }
                    }
                }
                if(checkDetailDTOS.size() > 0) {
                    colorList.add(checkDetailDTOS);
                }
            }


            SaleOrderClothingDTO SaleOrderClothingDTO = new SaleOrderClothingDTO();
            SaleOrderClothingDTO.setClothingId(stockCheckShowDetailDTO.getClothingId());
            SaleOrderClothingDTO.setClothingNo(stockCheckShowDetailDTO.getClothingNo());
            SaleOrderClothingDTO.setClothingName(stockCheckShowDetailDTO.getClothingName());
            SaleOrderClothingDTO.setImageUrl(stockCheckShowDetailDTO.getImageUrl());
            List<SaleOrderClothingInfoDTO> saleOrderClothingInfoDTOList = new ArrayList<>();

            for(List<StockCheckDetailDTO> colorList2 : colorList){

                SaleOrderClothingInfoDTO saleOrderClothingInfoDTO = new SaleOrderClothingInfoDTO();
                List<ClothingChooseSizeDTO> clothingChooseSizeDTOList = new ArrayList<>();
                for(StockCheckDetailDTO stockCheckDetailDTO : colorList2){
                    saleOrderClothingInfoDTO.setColorId(stockCheckDetailDTO.getColorId());
                    saleOrderClothingInfoDTO.setColorName(stockCheckDetailDTO.getColorName());
                    ClothingChooseSizeDTO clothingChooseSizeDTO = new ClothingChooseSizeDTO();
                    clothingChooseSizeDTO.setSkuId(stockCheckDetailDTO.getSkuId());
                    clothingChooseSizeDTO.setSizeName(stockCheckDetailDTO.getSizeName());
                    clothingChooseSizeDTO.setSizeId(stockCheckDetailDTO.getSizeId());
                    clothingChooseSizeDTO.setSelectNum(stockCheckDetailDTO.getCheckQty());
                    clothingChooseSizeDTO.setStockNum(stockCheckDetailDTO.getStockNum());
                    // The difference is counted minus book: a count of 4 against stock 6 gives -2,
                    // which updateAll adds to shortage.
                    clothingChooseSizeDTO.setYkNum(stockCheckDetailDTO.getCheckQty() - stockCheckDetailDTO.getStockNum());
                    clothingChooseSizeDTOList.add(clothingChooseSizeDTO);
                    // The product's selectNum ends up equal to the number of size rows loaded for
                    // it.
                    SaleOrderClothingDTO.setSelectNum(SaleOrderClothingDTO.getSelectNum() + 1);
                }
                saleOrderClothingInfoDTO.setSelect(false);
                saleOrderClothingInfoDTO.setSizeList(clothingChooseSizeDTOList);

                saleOrderClothingInfoDTOList.add(saleOrderClothingInfoDTO);
            }

            SaleOrderClothingDTO.setMultipleChoice(false);
            SaleOrderClothingDTO.setClothingInfoDTOS(saleOrderClothingInfoDTOList);
            // A clothing id that appears twice keeps only its last entry.
            mSelectGoods.put(stockCheckShowDetailDTO.getClothingId(), SaleOrderClothingDTO);
        }

        // Single-product mode keeps no cache. In other modes a cache object is created if needed,
        // so later edits of a loaded sheet are saved.
        if(!mIsCheckSingle) {
            if (mSaleCacheData == null) {
                mSaleCacheData = new StockCacheData();
            }
            mSaleCacheData.setSaleMap(mSelectGoods);
            mSaleCacheData.setCustomerDeptDTO(mCurrentDept);

            SPUtil.saveString("check_cache", JsonUtil.toJson(mSaleCacheData));
        }

        // Appends without clearing, so the row list is expected to be empty on entry.
        mSelectGoodItemList.addAll(convert(mSelectGoods));

        mOrderSelectGoodAdapter.notifyDataSetChanged();
        updateAll();

        // Replaces the loaded book stock with the warehouse's current stock. The response
        // recomputes every ykNum.
        refreshGoodsStock();
    }

    @Override
    public void getStockCheckDetailFail(String error) {
        ToastUtils.showShort(error);
    }

    @Override
    public void updateSuccess(String checkId) {
        if(mStatus == 1){
            hideWaitDialog();
            clearData();
            AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
            jumpToDetailFragment(checkId);
            hasChange = false;
            onBackPressed();
        }else{
            DialogUtil.getGdDialog(getActivity(), "草稿保存成功", new DialogUtil.OnGdClickListener() {
                @Override
                public void onClick1() {
                    // mCheckId still holds the sheet that was just updated, so only update mode
                    // needs restoring.
                    mFromDetail = true;
                    mTvTitle.setText("盘点单（草稿）");
                }

                @Override
                public void onClick2() {
                    clearData();
                    // Starting over restores the button state of a new sheet, since a stored sheet
                    // had shown delete instead of pick-check.
                    mTvPCheck.setVisibility(View.VISIBLE);
                    mTvDelete.setVisibility(View.GONE);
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
    public void getDeptDataSuccess(List<CustomerDeptDTO> customerDeptDTOS, boolean isInit) {
        if(isInit){//根据条件初始化默认仓库
            if(customerDeptDTOS != null && customerDeptDTOS.size() > 0){
                if(StringUtil.isNotEmpty(mChooseDeptId)){//选择仓库>默认仓库>第一个仓库
                    for(CustomerDeptDTO customerDeptDTO : customerDeptDTOS){
                        if (customerDeptDTO.getDeptId().equals(mChooseDeptId)) {
                            mCurrentDept = customerDeptDTO;
                            mTvDept1.setText(customerDeptDTO.getDeptName());
                            break;
                        }
                    }
                    // Reached when the preferred id is not in the list, which falls back to the
                    // default warehouse and then to the first one.
                    if(mCurrentDept == null){
                        for(CustomerDeptDTO customerDeptDTO : customerDeptDTOS){
                            if (customerDeptDTO.getDefaultDept() == 1) {
                                mCurrentDept = customerDeptDTO;
                                mTvDept1.setText(customerDeptDTO.getDeptName());
                                break;
                            }
                        }
                        if(mCurrentDept == null){
                            mCurrentDept = customerDeptDTOS.get(0);
                            mTvDept1.setText(mCurrentDept.getDeptName());
                        }
                    }
                }else{
                    for(CustomerDeptDTO customerDeptDTO : customerDeptDTOS){
                        if (customerDeptDTO.getDefaultDept() == 1) {
                            mCurrentDept = customerDeptDTO;
                            mTvDept1.setText(customerDeptDTO.getDeptName());
                            break;
                        }
                    }
                    if(mCurrentDept == null){
                        mCurrentDept = customerDeptDTOS.get(0);
                        mTvDept1.setText(mCurrentDept.getDeptName());
                    }
                }


            }

            if(!mFromCopy && !mIsCheckSingle){//新建和草稿状态判断缓存
                String cache = SPUtil.getString("check_cache");
                if(StringUtil.isNotEmpty(cache)){
                    StockCacheData orderSelectBean = JsonUtil.fromJson(cache, StockCacheData.class);
                    // Only a snapshot with at least one product counts as an interrupted sheet. A
                    // snapshot holding only a remark or a warehouse is overwritten with a fresh
                    // one.
                    if(orderSelectBean  != null &&  orderSelectBean.getSaleMap() != null && orderSelectBean.getSaleMap().size() > 0){
                        DialogUtil.getMessageDialog(getActivity(), "提示", "上次异常退出，是否恢复单据信息？",
                                0, "重新开单", "单据恢复", false, new DialogUtil.OnClickListener() {
                                    @Override
                                    public void onClickCancel() {
                                        // Starting a new sheet discards the snapshot. The fresh
                                        // cache object carries no warehouse, unlike the branches
                                        // below.
                                        mSaleCacheData = new StockCacheData();
                                        SPUtil.saveString("check_cache","");
                                    }

                                    @Override
                                    public void onClickSure() {
                                        // Restoring swaps in the cached map, remark and warehouse,
                                        // and the warehouse picked above is replaced if the
                                        // snapshot has one.
                                        getCacheData(orderSelectBean);
                                    }
                                });
                    }else{
                        mSaleCacheData = new StockCacheData();
                        if(mCurrentDept != null){
                            mSaleCacheData.setCustomerDeptDTO(mCurrentDept);
                        }
                        SPUtil.saveString("check_cache","");
                    }
                }else{
                    mSaleCacheData = new StockCacheData();
                    if(mCurrentDept != null){
                        mSaleCacheData.setCustomerDeptDTO(mCurrentDept);
                    }
                    SPUtil.saveString("check_cache","");
                }

            }




        }else{
            // An empty list only produces a toast, and the current warehouse stays as it is.
            if (customerDeptDTOS == null || customerDeptDTOS.size() == 0) {
                ToastUtils.showLong("没有可选仓库");
                return;
            }

                        new DeptCommPopWindow(getActivity(), customerDeptDTOS, new DeptCommPopWindow.OnDeptClickListener() {
                            @Override
                            public void onDeptClick(CustomerDeptDTO customerDeptDTO) {
                                // The cache is updated before the comparison, so it holds the new
                                // warehouse even when nothing else changes.
                                if(mSaleCacheData != null){
                                    mSaleCacheData.setCustomerDeptDTO(customerDeptDTO);
                                    SPUtil.saveString("check_cache", JsonUtil.toJson(mSaleCacheData));
                                }

                                if(mSelectGoods != null && mSelectGoods.size() > 0){
                                    // Book stock is fetched again only when goods are present and
                                    // the warehouse really changes. mCurrentDept is assigned first
                                    // because refreshGoodsStock reads its id.
                                    if(mCurrentDept != null && !customerDeptDTO.getDeptId().equals(mCurrentDept.getDeptId())){
                                        mCurrentDept = customerDeptDTO;
                                        refreshGoodsStock();
                                    }

                                }
                                mCurrentDept = customerDeptDTO;
                                mTvDept1.setText(mCurrentDept.getDeptName());
                            }
                        }).showAsDropDown(mIvDept1);

        }

        // Runs after the warehouse is chosen, so the single product is looked up within that
        // warehouse. The answer opens its selector through getGoodsDataSuccess.
        if(mIsCheckSingle && isInit){
            ClothingInfoPageDTO clothingInfoPageDTO = new ClothingInfoPageDTO();
            clothingInfoPageDTO.setClothingId(mClothingId);
            if(mCurrentDept != null){
                clothingInfoPageDTO.setDeptId(mCurrentDept.getDeptId());
            }
            mICheckGoodsPresenter.getGoodsData(clothingInfoPageDTO, false);
        }
    }


    @Override
    public void refreshStockSuccess(List<DeptClothingSkuStockDTO> list) {
        List<ClothingChooseSizeDTO> sizeList;
        for(Map.Entry<String, SaleOrderClothingDTO> entry : mSelectGoods.entrySet()) {
            for(SaleOrderClothingInfoDTO saleOrderClothingInfoDTO : entry.getValue().getClothingInfoDTOS()){
                sizeList = saleOrderClothingInfoDTO.getSizeList();
                for(ClothingChooseSizeDTO clothingChooseSizeDTO : sizeList){
                    for(DeptClothingSkuStockDTO deptClothingSkuStockDTO : list){
                        if(clothingChooseSizeDTO.getSkuId().equals(deptClothingSkuStockDTO.getSkuId())){
                            clothingChooseSizeDTO.setStockNum(deptClothingSkuStockDTO.getStockNum());
                            clothingChooseSizeDTO.setYkNum(clothingChooseSizeDTO.getSelectNum() - clothingChooseSizeDTO.getStockNum());
                            break;
                        }
                    }
                }
            }
        }
        if(mSaleCacheData != null){
            mSaleCacheData.setSaleMap(mSelectGoods);
            SPUtil.saveString("check_cache", JsonUtil.toJson(mSaleCacheData));
        }

        mSelectGoodItemList.clear();
        mSelectGoodItemList.addAll(convert(mSelectGoods));
        mOrderSelectGoodAdapter.notifyDataSetChanged();
        updateAll();

        ToastUtils.showShort("已为您刷新账面库存");
    }

    @Override
    public void deleteSuccess() {
        // With hasChange false, onBackPressed skips the save dialog for the deleted sheet.
        hasChange = false;
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        onBackPressed();
    }


    /**
     * Sends every clothing id on the sheet with the current warehouse id, and the answer arrives
     * in refreshStockSuccess. Nothing is sent for an empty sheet. mCurrentDept must be set
     * whenever the map is non-empty, because its id is read here without a check.
     */
    private void refreshGoodsStock() {
        if (mSelectGoods != null && mSelectGoods.size() > 0) {
            List<String> goodsId = new ArrayList<>();
            for (String clothingId : mSelectGoods.keySet()) {
                goodsId.add(clothingId);
            }
            DeptClothingSkuStockFrom deptClothingSkuStockFrom = new DeptClothingSkuStockFrom();
            deptClothingSkuStockFrom.setClothingIdList(goodsId);
            deptClothingSkuStockFrom.setDeptId(mCurrentDept.getDeptId());
            mICheckGoodsPresenter.refreshStock(deptClothingSkuStockFrom);
        }
    }

    /**
     * Writes the stock that came back with a rejected save into the matching sizes, recomputes the
     * difference, and flags each touched product with sizeHasChange so convert passes the flag to
     * its row. Unlike refreshStockSuccess, it does not write the cache.
     */
    private void refreshCheckStockNum(StockCheckErrorBean stockCheckErrorBean) {
        List<CheckStockReturnBean> list = stockCheckErrorBean.getSkuStockDTOList();
        List<ClothingChooseSizeDTO> sizeList;
        for(Map.Entry<String, SaleOrderClothingDTO> entry : mSelectGoods.entrySet()) {
            SaleOrderClothingDTO SaleOrderClothingDTO = entry.getValue();
            for(SaleOrderClothingInfoDTO saleOrderClothingInfoDTO : SaleOrderClothingDTO.getClothingInfoDTOS()){
                sizeList = saleOrderClothingInfoDTO.getSizeList();
                for(ClothingChooseSizeDTO clothingChooseSizeDTO : sizeList){
                    for(CheckStockReturnBean stockReturnBean : list){
                        if(clothingChooseSizeDTO.getSkuId().equals(stockReturnBean.getSkuId())){
                            clothingChooseSizeDTO.setStockNum(stockReturnBean.getStockNum());
                            clothingChooseSizeDTO.setYkNum(clothingChooseSizeDTO.getSelectNum() - stockReturnBean.getStockNum());
                            SaleOrderClothingDTO.setSizeHasChange(true);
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

    }

    /**
     * Stacks AllCheckFragment into input_stock_frame. It passes the current warehouse when one is
     * chosen and sets comm_data_2 only in single-product mode.
     */
    public void jumpToAllCheckFragment() {
        Fragment allCheckFragment = new AllCheckFragment();
        Bundle bundle = new Bundle();
        if(mCurrentDept != null){
            bundle.putSerializable("comm_data", mCurrentDept);
        }

        if(mIsCheckSingle){
            bundle.putBoolean("comm_data_2", true);
        }
        allCheckFragment.setArguments(bundle);
        FragmentManager frgManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = frgManager.beginTransaction();
        fragmentTransaction.add(R.id.input_stock_frame, allCheckFragment, allCheckFragment.getClass().getSimpleName());
        fragmentTransaction.show(allCheckFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Restores an interrupted sheet from its snapshot. The map reference is replaced and the rows
     * rebuilt. A stored remark fills the remark field, which the debounced listener writes back
     * into the same cache. A stored warehouse becomes current and triggers a stock refresh, whose
     * response calls updateAll; without a warehouse, updateAll runs here directly.
     */
    public void getCacheData(StockCacheData orderSelectBean){
        // A restored sheet counts as changed, so leaving asks whether to save it.
        hasChange = true;
        if(orderSelectBean != null){
            mSaleCacheData = orderSelectBean;
            if(mSaleCacheData.getSaleMap() != null){
                mSelectGoods= mSaleCacheData.getSaleMap();
                mSelectGoodItemList.clear();
                mSelectGoodItemList.addAll(convert(mSelectGoods));
                mOrderSelectGoodAdapter.notifyDataSetChanged();
            }
            if(StringUtil.isNotEmpty(mSaleCacheData.getRemark())){
                mTvRemark.setText(mSaleCacheData.getRemark());
            }
            if(mSaleCacheData.getCustomerDeptDTO() != null){
                mCurrentDept = mSaleCacheData.getCustomerDeptDTO();
                mTvDept1.setText(mCurrentDept.getDeptName());

                refreshGoodsStock();
            }else{
                updateAll();
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Posted every time the view is destroyed, whether or not a long press connected the
        // scanner.
        AppHolder.getEventBus().onNext(new DisConnectFastBlueEvent());
    }

    /**
     * Opens the camera in multi-scan mode, tagged from_view 18 so the CaptureEvent subscription
     * accepts its results. The SaleOrderClothingDTO subscription also calls this to reopen the
     * camera after a scanned product is edited.
     */
    private void goToCapture(){
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        intent.putExtra("more_scan", true);
        intent.putExtra("from_view", 18);
        startActivity(intent);
    }
}

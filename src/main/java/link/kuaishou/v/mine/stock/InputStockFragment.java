/*
 * Drives a stock-in entry screen. The user picks a dept, a date, goods with per-size counts, a
 * remark and images, and submits them through InputStockPresenter, which reports back through the
 * view callbacks below. Selected goods live in mSelectGoods, keyed by clothing id. convert
 * flattens them into mSelectGoodItemList for the list adapter, and updateAll totals counts and
 * prices from that flat list. Changes arrive as event-bus messages filtered by from-view tags, and
 * most of them are also written as JSON under the "input_cache" preference key, so an unfinished
 * entry can be offered for restore when the screen is next opened fresh.
 */
package link.kuaishou.v.mine.stock;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.adapter.ImageAdapter;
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
import link.kuaishou.m.event.RefreshRemarkEvent;
import link.kuaishou.m.event.RefreshStockMenuEvent;
import link.kuaishou.m.event.SoiceEvent;
import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.mine.stock.AddStockInDTO;
import link.kuaishou.m.mine.stock.AddStockInDetailDTO;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.RemarkBean;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.m.saleorder.SaleOrderImageDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.m.saleorder.StockCacheData;
import link.kuaishou.m.saleorder.StockInDetailDTO;
import link.kuaishou.m.saleorder.StockInShowDetailDTO;
import link.kuaishou.m.saleorder.StockInSingleDTO;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.p.mine.stock.IInputStockInterface;
import link.kuaishou.p.mine.stock.InputStockPresenter;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.mine.dept.DeptCommPopWindow;
import link.kuaishou.v.order.RemarkFragment;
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
 * Acts as the presenter's view and as the single click listener for every button in the layout.
 * Child screens for goods, styles and remarks are added on top of it into input_stock_frame
 * through the child fragment manager.
 */
public class InputStockFragment extends BaseFragment implements IInputStockInterface.IInputStockView, View.OnClickListener {
    private TextView mDateTxt;
    private TextView mTvAllNum;
    private TextView mTvAllPirce;
    private RecyclerView mRecyclerView;
    private InputStockGoodsAdapter mOrderSelectGoodAdapter;
    /**
     * Selected goods keyed by clothing id. LinkedHashMap keeps insertion order, so rows appear in
     * the order goods were first added. The field is reassigned by GoodsEditorEvent and
     * getCacheData, so code must read the field each time rather than hold an old reference.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    /**
     * Flat rows shown by the goods adapter, one per clothing with its chosen skus. Within this
     * class the list is only cleared and refilled in place, never reassigned, and it is the
     * instance handed to the adapter.
     */
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private TimePickerView mTimePickerView;
    private TextView mEdtRemark;
    private FrameLayout frameLayout;
    private RecyclerView mRvImg;
    /**
     * Unlike the goods list, this reference is replaced by the remark bean's list on remark and
     * cache events, and each replacement is passed to the image adapter with setNewData.
     */
    private List<ImgBean> mImgBeanList;
    private ImageAdapter mImageAdapter;
    /**
     * Built fresh in jumpToRemark with from-view 21, the tag the RefreshRemarkEvent subscription
     * filters on.
     */
    private RemarkBean mRemarkBean;
    /**
     * Read from the "is_editor" argument. When true, the "copy_data" JSON seeds the form and the
     * cache-restore prompt in getDeptDataSuccess is skipped.
     */
    private boolean mFromCopy;
    private String mCopyData;
    /**
     * Set by edits and restores, cleared by a successful save or by choosing exit in the back
     * dialog. onBackPressed only prompts while it is true.
     */
    private boolean hasChange;
    private ImageView mIvDept1;
    private ClearTextView mTvDept1;
    private IInputStockInterface.IInputStockPresenter mInputStockPresenter;
    private CustomerDeptDTO mCurrentDept;
    /**
     * Stays null until getDeptDataSuccess, getInDetailSuccess or getCacheData creates or assigns
     * it. While it is null, edits are not written to the "input_cache" preference.
     */
    StockCacheData mSaleCacheData;
    private boolean mHideBtn;
    /**
     * True when not copying and a "comm_id" argument is present. That clothing is then loaded once
     * the depts arrive, and the cache-restore prompt is skipped.
     */
    private boolean mIsCheckSingle;
    /**
     * Read from the "cant_back" argument and only forwarded in jumpToDetailFragment.
     */
    private boolean canBack;
    private String mClothingId;
    /**
     * Set only when "hide_clothing_btn" is true. getDeptDataSuccess prefers the dept with this id
     * on the first load.
     */
    private String mChooseDeptId;

    /**
     * The layout is inflated without a parent, so the root view's layout_ attributes are not
     * applied against the container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        return inflater.inflate(R.layout.input_stock_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initView runs, because initView may call getDeptData
        // straight away.
        mInputStockPresenter = new InputStockPresenter(this);
        initView();
    }

    /**
     * Binds views and adapters, registers every event-bus subscription in mMainSubscription, reads
     * the arguments, then starts either the copy path or the dept load. The subscriptions are
     * registered before any data is requested, so no response can arrive unheard.
     */
    private void initView() {
        frameLayout = xFindViewById(R.id.input_stock_frame);
        mTvDept1 = xFindViewById(R.id.tv_dept1);
        mIvDept1 = xFindViewById(R.id.iv_dept1);
        mDateTxt = xFindViewById(R.id.order_select_date);
        mTvAllPirce = xFindViewById(R.id.tv_all_price);
        mTvAllNum = xFindViewById(R.id.tv_all_num);
        mRecyclerView = xFindViewById(R.id.order_select_goods_list_recyclerView);
        // This is a plain TextView filled from remark events. saveData reads its text as the
        // remark to submit.
        mEdtRemark = xFindViewById(R.id.order_);
        mOrderSelectGoodAdapter = new InputStockGoodsAdapter(mSelectGoodItemList, this, true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mRecyclerView.setAdapter(mOrderSelectGoodAdapter);
        //图片列表
        mImgBeanList = new ArrayList<>();
        mImageAdapter = new ImageAdapter(R.layout.img_item, mImgBeanList);
        mRvImg = xFindViewById(R.id.order_select_pic_recyclerView);
        // Images are shown in a three-column grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(AppHolder.getApplicationContext(), 3);
        mRvImg.setLayoutManager(gridLayoutManager);
        mRvImg.setAdapter(mImageAdapter);
        xFindViewById(R.id.order_scan_btn).setOnClickListener(this);
        xFindViewById(R.id.order_add_btn).setOnClickListener(this);
        xFindViewById(R.id.order_select_date1).setOnClickListener(this);
        xFindViewById(R.id.mine_goods_manage_back).setOnClickListener(this);
        xFindViewById(R.id.rl_confirm).setOnClickListener(this);
        xFindViewById(R.id.ll_dept1).setOnClickListener(this);
        xFindViewById(R.id.ll_remark).setOnClickListener(this);
        mTvDept1.setOnClickListener(this);
        // Defaults to today. saveData converts this displayed text with Tools.getDate, so the
        // shown text is what gets submitted.
        mDateTxt.setText(DateUtil.formatDate(new Date(),"yyyy-MM-dd"));
        // A long press asks for a connection tagged FASTBLUE_RKD, and its results come back as
        // FastBlueSuccessEvent with the same tag. Returning true stops the normal click from also
        // opening the camera.
        xFindViewById(R.id.order_scan_btn).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(mCurrentDept==null){
                    ToastUtils.showShort("请先选择仓库");
                }else {
                    AppHolder.getEventBus().onNext(ConnectFastBlueEvent.create().setFromView(Constant.FASTBLUE_RKD));
                }
                return true;
            }
        });
        //清空仓库信息
        mTvDept1.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                // Clearing the field drops the dept both here and in the cache, so the add and
                // scan buttons ask for a dept again, and a later restore brings back no dept.
                mCurrentDept=null;
                if(mSaleCacheData!=null){
                    mSaleCacheData.setCustomerDeptDTO(null);
                    SPUtil.saveString("input_cache", JsonUtil.toJson(mSaleCacheData));
                }
            }
        });

        // Results from the style picker for from-view 4. A dto whose allSelectNum is 0 removes
        // that clothing, and any other count replaces the stored entry. For example, deselecting
        // every size of a clothing sends 0 and its row disappears.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleOrderClothingDTO.class).subscribe(dto -> {
                    if (dto.getFrom_view() == 4) {
                        // When the pick came from a scan, the capture screen is reopened first, so
                        // continuous scanning resumes while the list below is rebuilt.
                        if(dto.isFromScan()){
                            goToCapture();
                        }
                        if(dto.getAllSelectNum()==0){
                            mSelectGoods.remove(dto.getClothingId());
                        }else {
                            mSelectGoods.put(dto.getClothingId(), dto);
                        }
                        if(mSaleCacheData!=null){
                            mSaleCacheData.setSaleMap(mSelectGoods);
                            SPUtil.saveString("input_cache", JsonUtil.toJson(mSaleCacheData));
                        }
                        hasChange=true;
                        // Rebuild order matters: clear, convert, notify, then updateAll, because
                        // updateAll sums the flat list rather than the map.
                        mSelectGoodItemList.clear();
                        mSelectGoodItemList.addAll(convert(mSelectGoods));
                        mOrderSelectGoodAdapter.notifyDataSetChanged();
                        updateAll();
                    }
                }
        ));

        //扫码
        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class)
                .subscribe(event -> {
                    // Camera results for from-view 4 trigger a lookup of the goods by scanned
                    // code, with the dept attached when one is chosen. Both flags are true here,
                    // whereas the FastBlue path below passes false for the second, so only camera
                    // lookups are flagged as scans.
                    if (event.getFrom_view() == 4) {
                        ClothingInfoPageDTO dto = new ClothingInfoPageDTO();
                        dto.setScanCode(event.getQrcode());
                        if(mCurrentDept!=null){
                            dto.setDeptId(mCurrentDept.getDeptId());
                        }
                        mInputStockPresenter.getGoodsData(dto,true,true);
                    }
                }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(FastBlueSuccessEvent.class).subscribe(fastBlueSuccessEvent -> {
            // Only results tagged FASTBLUE_RKD are taken, so readings meant for other screens are
            // ignored.
            if(fastBlueSuccessEvent.getFromView()==Constant.FASTBLUE_RKD){
                ClothingInfoPageDTO dto = new ClothingInfoPageDTO();
                dto.setScanCode(fastBlueSuccessEvent.getContent());
                if(mCurrentDept!=null){
                    dto.setDeptId(mCurrentDept.getDeptId());
                }
                // The second flag is false, so getGoodsDataSuccess neither sends CaptureMoreEvent
                // nor reopens the camera for this source.
                mInputStockPresenter.getGoodsData(dto,true,false);
            }
        }));


        mMainSubscription.add(AppHolder.getEventBus().ofType(GoodsEditorEvent.class)
                .subscribe(event -> {
                    if (event.getFrom_view() ==4) {
                        // The editor sends back a whole map that replaces the current one. convert
                        // then also drops any clothing in it that has no selected sizes.
                        mSelectGoods=event.getMap();
                        mSelectGoodItemList.clear();
                        mSelectGoodItemList.addAll(convert(mSelectGoods));
                        if(mSaleCacheData!=null){
                            mSaleCacheData.setSaleMap(mSelectGoods);
                            SPUtil.saveString("input_cache", JsonUtil.toJson(mSaleCacheData));
                        }
                        hasChange=true;
                        mOrderSelectGoodAdapter.notifyDataSetChanged();
                        updateAll();
                    }
                }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshRemarkEvent.class)
                .subscribe(event -> {
                    // Only remark results tagged 21 are taken, matching the bean built in
                    // jumpToRemark.
                    if (event.getFromView() == 21) {
                        if(mSaleCacheData!=null){
                            mSaleCacheData.setRemarkBean(event.getRemarkBean());
                            SPUtil.saveString("input_cache", JsonUtil.toJson(mSaleCacheData));
                        }
                        hasChange=true;
                        mRemarkBean=event.getRemarkBean();
                        // An empty remark blanks the field, so text from an earlier remark does
                        // not linger.
                        if(StringUtil.isNotEmpty(mRemarkBean.getRemark())){
                            mEdtRemark.setText(mRemarkBean.getRemark());
                        }else {
                            mEdtRemark.setText("");
                        }
                        // Adopting the bean's image list means that later deletions in the image
                        // adapter act on that same list.
                        mImgBeanList=mRemarkBean.getImgList();
                        mImageAdapter.setNewData(mImgBeanList);
                    }
                }));

        if(getArguments()!=null){
            mFromCopy = getArguments().getBoolean("is_editor", false);
            mClothingId=getArguments().getString("comm_id");
            mHideBtn= getArguments().getBoolean("hide_clothing_btn");
            canBack= getArguments().getBoolean("cant_back");
            // Hiding the clothing label and scan area comes with a preset dept id, which
            // getDeptDataSuccess tries to select first.
            if(mHideBtn){
                mChooseDeptId=getArguments().getString("dept_id");
                xFindViewById(R.id.tv_clothing_label).setVisibility(View.GONE);
                xFindViewById(R.id.fl_scan).setVisibility(View.GONE);
            }
            // Copy mode and single-clothing mode exclude each other: mIsCheckSingle can only
            // become true when not copying.
            if(mFromCopy){
                mCopyData = getArguments().getString("copy_data", "");
            }else {
                if(StringUtil.isNotEmpty(mClothingId)){
                    mIsCheckSingle=true;
                }
            }
        }

        // The copy path takes its dept from the copied record and never calls getDeptData. Every
        // other path loads depts with init true, which also decides on cache restore.
        if(mFromCopy&&StringUtil.isNotEmpty(mCopyData)){
            getInDetailSuccess(JsonUtil.fromJson(mCopyData, StockInSingleDTO.class));
        }else {
            mInputStockPresenter.getDeptData(true);
        }
        mImageAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Removes the image by adapter position from the shared list. This change is not
            // written to the cache here.
            if (view.getId() == R.id.iv_del) {
                mImgBeanList.remove(position);
                mImageAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Only hides the wait dialog. The form keeps all its data, so the user can retry.
     */
    @Override
    public void onFail(String s) {
        hideWaitDialog();
    }

    /**
     * Both totals are recomputed from zero on every updateAll call.
     */
    int allNum=0;
    Double allPrice=0d;

    /**
     * Sums count, and count times unit price, over every sku of every row. A non-empty other_price
     * text wins over the numeric price. Example: count 3 at other_price "12.5" plus count 2 at
     * price 10 with empty other_price gives 5 pieces and 57.5. The total is then passed through
     * Tools.getNumber and DEFAULT_DECIMAL_FORMAT behind the currency sign.
     */
    @Override
    public void updateAll() {
        allNum=0;allPrice=0d;
        for (SelectGoodItem it : mSelectGoodItemList) {
            List<Sku> skuList = it.getSkuList();
            for (Sku selectNumberModel : skuList) {
                allNum += selectNumberModel.getCount();
                if(StringUtil.isNotEmpty(selectNumberModel.getOther_price())){
                    allPrice +=StringUtil.doubleValueOf(selectNumberModel.getOther_price())* selectNumberModel.getCount();
                }else {
                    allPrice +=selectNumberModel.getPrice()* selectNumberModel.getCount();
                }
            }
        }
        mTvAllNum.setText(allNum+"");
        allPrice = StringUtil.doubleValueOf(Tools.getNumber(allPrice));
        mTvAllPirce.setText("￥"+ Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(allPrice)));
    }

    /**
     * Finds the sku by id among the sizes of every color of the clothing, stores the edited price,
     * and reconciles counts by difference. Example: a size stored with selectNum 2 and a sku count
     * now at 5 gives diff 3, so the clothing's allSelectNum goes from 10 to 13, the color's
     * selectNum from 4 to 7, and the size becomes 5. Only the map and cache change; rows and
     * totals are left to the caller.
     */
    @Override
    public void updateOtherPrice(String skuId, String clothingId, String price, Sku sku) {
        List<SaleOrderClothingInfoDTO> list = mSelectGoods.get(clothingId).getClothingInfoDTOS();
        for (SaleOrderClothingInfoDTO saleOrderClothingInfoDTO : list) {
            List<ClothingChooseSizeDTO> sizeList = saleOrderClothingInfoDTO.getSizeList();
            for (ClothingChooseSizeDTO clothingChooseSizeDTO:sizeList){
                if(skuId.equals(clothingChooseSizeDTO.getSkuId())){
                    clothingChooseSizeDTO.setOther_price(price);
                    int diff=sku.getCount()-clothingChooseSizeDTO.getSelectNum();
                    mSelectGoods.get(clothingId).setAllSelectNum(mSelectGoods.get(clothingId).getAllSelectNum()+diff);
                    saleOrderClothingInfoDTO.setSelectNum(saleOrderClothingInfoDTO.getSelectNum()+diff);
                    clothingChooseSizeDTO.setSelectNum(sku.getCount());
                    // Leaves only the current color's size loop; the remaining colors are still
                    // searched.
                    break;
                }
            }
        }
        if(mSaleCacheData!=null){
            mSaleCacheData.setSaleMap(mSelectGoods);
            SPUtil.saveString("input_cache", JsonUtil.toJson(mSaleCacheData));
        }
    }


    @Override
    public void deleteItem(Sku sku,String clothingId, boolean isAllDelete) {
        List<SaleOrderClothingInfoDTO> list = mSelectGoods.get(clothingId).getClothingInfoDTOS();
        for (SaleOrderClothingInfoDTO saleOrderClothingInfoDTO : list) {
            List<ClothingChooseSizeDTO> sizeList = saleOrderClothingInfoDTO.getSizeList();
            for (ClothingChooseSizeDTO clothingChooseSizeDTO:sizeList){
                if(sku.getSkuId().equals(clothingChooseSizeDTO.getSkuId())){
                    clothingChooseSizeDTO.setSelectNum(0);
                    saleOrderClothingInfoDTO.setSelectNum(saleOrderClothingInfoDTO.getSelectNum()-sku.getCount());
                    mSelectGoods.get(clothingId).setAllSelectNum(mSelectGoods.get(clothingId).getAllSelectNum()-sku.getCount());
                    if(isAllDelete){
                        saleOrderClothingInfoDTO.setSelectNum(0);
                        saleOrderClothingInfoDTO.setSelect(false);
                        mSelectGoods.remove(clothingId);
                    }
                    break;
                }
            }
        }
        if(mSaleCacheData!=null){
            mSaleCacheData.setSaleMap(mSelectGoods);
            SPUtil.saveString("input_cache", JsonUtil.toJson(mSaleCacheData));
        }
    }

    @Override
    public void changeEditPriceMode(boolean edit, View[] views) {
        if(edit){
            Tools.setNoTouch(frameLayout, views, getContext());
        }else {
            Tools.setNoTouch(frameLayout, null, getContext());
        }
    }

    @Override
    public void getGoodsDataSuccess(SaleOrderClothingDTO dto,boolean fromMoreScan,boolean fromScan) {
        // This branch covers a multi-scan lookup whose clothing is already in the selection.
        if(fromMoreScan &&mSelectGoods!=null&& mSelectGoods.containsKey(dto.getClothingId())){
            if(dto.getObjectType()==2){
                hasChange=true;
                String colorName="";
                String sizeName="";
                // Locates the row for the clothing, then either bumps the matching sku or appends
                // a new one.
                for (int i = 0; i < mSelectGoodItemList.size(); i++) {
                    SelectGoodItem item = mSelectGoodItemList.get(i);
                    if (item.getId().equals(dto.getClothingId())) {
                        List<Sku> skuList = item.getSkuList();
                        boolean has_hava = false;
                        for (Sku sku:skuList){
                            if(sku.getSkuId().equals(dto.getSkuId())) {
                                has_hava=true;
                                colorName=sku.getColorName();
                                sizeName=sku.getSizeName();
                                // Adding one piece here makes updateOtherPrice see a diff of 1,
                                // which carries the increase into the map's color and clothing
                                // totals. changeXj then refreshes the row subtotal.
                                sku.setCount(sku.getCount()+1);
                                updateOtherPrice(sku.getSkuId(),item.getId(),sku.getOther_price(),sku);
                                changeXj(item);
                                mOrderSelectGoodAdapter.notifyItemChanged(i);
                                if(mSaleCacheData!=null){
                                    mSaleCacheData.setSaleMap(mSelectGoods);
                                    SPUtil.saveString("input_cache", JsonUtil.toJson(mSaleCacheData));
                                }
                                updateAll();
                                break;
                            }
                        }
                        // A size not yet on the row gets a new sku of count 1 that borrows
                        // other_price and price from the row's first sku. When the row has no skus
                        // at all, nothing is added, but the messages below still go out with empty
                        // color and size names.
                        if(!has_hava){
                            if(skuList.size()>0){
                                Sku sku =skuList.get(0);
                                Sku ss = new Sku();
                                ss.setCount(1);
                                ss.setSkuId(dto.getSkuId());
                                ss.setSelect(true);
                                ss.setSelectNum(1);
                                ss.setColorId(dto.getColorId());
                                ss.setColorName(dto.getColorName());
                                ss.setSizeId(dto.getSizeId());
                                ss.setSizeName(dto.getSizeName());
                                ss.setOther_price(sku.getOther_price());
                                ss.setPrice(sku.getPrice());
                                colorName=dto.getColorName();
                                sizeName=dto.getSizeName();
                                skuList.add(ss);
                                // The clothing's selectNum is bumped by one for the new sku line,
                                // separately from the piece totals that updateOtherPrice adjusts.
                                mSelectGoods.get(dto.getClothingId()).setSelectNum(mSelectGoods.get(dto.getClothingId()).getSelectNum()+1);
                                updateOtherPrice(ss.getSkuId(),item.getId(),ss.getOther_price(),ss);
                                changeXj(item);
                                mOrderSelectGoodAdapter.notifyItemChanged(i);
                                if(mSaleCacheData!=null){
                                    mSaleCacheData.setSaleMap(mSelectGoods);
                                    SPUtil.saveString("input_cache", JsonUtil.toJson(mSaleCacheData));
                                }
                                updateAll();
                            }
                        }
                        break;
                    }
                }
                // A camera scan tells the capture screen to reload and posts a spoken tip. A
                // non-camera multi-scan only posts the tip.
                if(fromScan){
                    AppHolder.getEventBus().onNext(new CaptureMoreEvent().setReload(true));
                    AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + dto.getClothingNo() + "，" + dto.getClothingName() + "]" + colorName + "-" + sizeName + "成功添加一件"));
                }else if(fromMoreScan){
                    AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + dto.getClothingNo() + "，" + dto.getClothingName() + "]" + colorName + "-" + sizeName + "成功添加一件"));
                }
                // Returns without opening the style picker and without hiding the wait dialog.
                return;
            }else {
                // For other object types, the stored entry replaces the lookup result, so the
                // style picker opens pre-filled with the current selections.
                dto=mSelectGoods.get(dto.getClothingId());
            }
        }else {
            // A new clothing from a multi-scan with objectType 2 is fetched in full, and the
            // scanned sku ids and names travel along. getClothingSingleSuccess then adds exactly
            // that one piece.
            if(fromMoreScan&&dto.getObjectType()==2){
                ClothingInfoPageDTO dto1 = new ClothingInfoPageDTO();
                dto1.setClothingId(dto.getClothingId());
                if(mCurrentDept!=null){
                    dto1.setDeptId(mCurrentDept.getDeptId());
                }
                mInputStockPresenter.getClothingSingle(dto1,Sku.create().setSkuId(dto.getSkuId()).setColorId(dto.getColorId()).setColorName(dto.getColorName()).setSizeId(dto.getSizeId()).setSizeName(dto.getSizeName()),fromScan);
                return;
            }
        }
        // From here on the style picker opens. A camera scan first tells the capture screen to
        // finish, so the picker is visible.
        hideWaitDialog();
        if(fromScan){
            AppHolder.getEventBus().onNext(new CaptureMoreEvent().setFinish(true));
        }
        ClothingInfoPageDTO dto1 = new ClothingInfoPageDTO();
        dto1.setClothingId(dto.getClothingId());
        dto1.setClothingNo(dto.getClothingNo());
        dto1.setClothingName(dto.getClothingName());
        dto1.setImageUrl(dto.getImageUrl());
        jumpToSelectTypeFragment(dto1,dto,fromScan);
    }

    /**
     * Recomputes one row's piece count and subtotal with the same price rule as updateAll, but
     * without the final rounding step.
     */
    private void changeXj(SelectGoodItem item){
        int num=0;double price=0;
        for (Sku sku:item.getSkuList()){
            num+=sku.getCount();
            if(StringUtil.isNotEmpty(sku.getOther_price())){
                price+=StringUtil.doubleValueOf(sku.getOther_price())*sku.getCount();
            }else {
                price+=sku.getPrice()*sku.getCount();
            }
        }
        item.setAllPrice(price);
        item.setNum(num);
    }

    @Override
    public void showStyleGoods(String clothingId) {
        getGoodsDataSuccess(mSelectGoods.get(clothingId),false,false);
    }

    @Override
    public void onSuccess(String data) {
        hideWaitDialog();
        hasChange=false;
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        AppHolder.getEventBus().onNext(new RefreshStockMenuEvent());
        AppHolder.getEventBus().onNext(new RefreshGoodsManageEvent());
        jumpToDetailFragment(data);
        SPUtil.saveString("input_cache", "");
        onBackPressed();
    }

    /**
     * Empties the selection, remark, images and price label, and notifies both adapters.
     */
    private void clearData() {
        allPrice=0d;mRemarkBean=null;
        if(mSelectGoodItemList!=null){
            mSelectGoodItemList.clear();
        }
        if(mSelectGoods!=null){
            mSelectGoods.clear();
        }
        mOrderSelectGoodAdapter.notifyDataSetChanged();
        mEdtRemark.setText("");
        mTvAllPirce.setText("￥0.00");
        if(mImgBeanList!=null){
            mImgBeanList.clear();
        }
        mImageAdapter.notifyDataSetChanged();
    }

    /**
     * Navigation is handed to whatever handles MineItemTest on the bus. The bundle carries the raw
     * response string, the int 3 under "comm_data_2", and the canBack flag.
     */
    public void jumpToDetailFragment(String data) {
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", data);
        bundle.putInt("comm_data_2", 3);
        bundle.putBoolean("cant_back", canBack);
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setName("销售详情");
        mineItemTest.setBundle(bundle);
        AppHolder.getEventBus().onNext(mineItemTest);
    }

    /**
     * Opens the style picker over this screen with the clothing summary, the full dto when one
     * exists, from-view 4 and the dept id, or "" without a dept. commitAllowingStateLoss lets this
     * run from bus callbacks even after the state has been saved.
     */
    public void jumpToSelectTypeFragment(ClothingInfoPageDTO m, SaleOrderClothingDTO m1,boolean fromScan) {
        Fragment prepareFragment = new SelectGoodsStyleFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(SelectGoodsStyleFragment.GoodsItem, m);
        bundle.putBoolean("from_more_scan", fromScan);
        bundle.putInt("from_view", 4);
        bundle.putBoolean("from_order_detail", mFromCopy);
        bundle.putBoolean("refresh_stock", true);
        if(mCurrentDept!=null){
            bundle.putString("dept_id", mCurrentDept.getDeptId());
        }else {
            bundle.putString("dept_id", "");
        }
        if (m1 != null) {
            bundle.putSerializable(SelectGoodsStyleFragment.SelextGoodsItem, m1);
        }
        prepareFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = this.getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.input_stock_frame, prepareFragment, prepareFragment.getClass().getSimpleName());
        fragmentTransaction.show(prepareFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    //转换样式
    private List<SelectGoodItem> convert(Map<String, SaleOrderClothingDTO> map) {
        List<SelectGoodItem> result = new ArrayList<>();
        List<String> removeIds=new ArrayList<>();
        for(Map.Entry<String,SaleOrderClothingDTO> entry:mSelectGoods.entrySet()){
            String mapKey=entry.getKey();
            SaleOrderClothingDTO saleOrderClothingDTO=entry.getValue();
            SelectGoodItem it = SelectGoodItem.create()
                    .setClothingNo(saleOrderClothingDTO.getClothingNo())
                    .setId(saleOrderClothingDTO.getClothingId())
                    .setName(saleOrderClothingDTO.getClothingName())
                    .setPicUrl(saleOrderClothingDTO.getImageUrl());
            List<Sku> listSku = new ArrayList<>();
            // This is a local subtotal, separate from the field of the same name that updateAll
            // uses.
            double allPrice=0;
            List<SaleOrderClothingInfoDTO> clothingInfoDTOS = saleOrderClothingDTO.getClothingInfoDTOS();
            for (SaleOrderClothingInfoDTO saleOrderClothingInfoDTO : clothingInfoDTOS) {
                if (saleOrderClothingInfoDTO.getSelectNum() != 0) {
                    saleOrderClothingInfoDTO.setSelect(false);
                    List<ClothingChooseSizeDTO> sizeList = saleOrderClothingInfoDTO.getSizeList();
                    for (ClothingChooseSizeDTO clothingChooseSizeDTO : sizeList) {
                        if (clothingChooseSizeDTO.getSelectNum() != 0) {
                            it.setNum(clothingChooseSizeDTO.getSelectNum()+it.getNum());
                            Sku sku = Sku.create().setSkuId(clothingChooseSizeDTO.getSkuId()).setColorId(saleOrderClothingInfoDTO.getColorId()).setColorName(saleOrderClothingInfoDTO.getColorName()).setCount(clothingChooseSizeDTO.getSelectNum()).setPrice(saleOrderClothingDTO.getPrice()).setSizeId(clothingChooseSizeDTO.getSizeId()).setSizeName(clothingChooseSizeDTO.getSizeName());
                            if(StringUtil.isNotEmpty(clothingChooseSizeDTO.getOther_price())){
                                sku.setOther_price(clothingChooseSizeDTO.getOther_price());
                                allPrice+=StringUtil.doubleValueOf(clothingChooseSizeDTO.getOther_price())*sku.getCount();
                            }else {
                                allPrice+=StringUtil.doubleValueOf(sku.getPrice())*sku.getCount();
                                // Storing "" instead of leaving the value unset makes later price
                                // code fall back to the numeric price.
                                sku.setOther_price("");
                            }
                            listSku.add(sku);

                        }
                    }
                } else {
                    saleOrderClothingInfoDTO.setSelect(false);
                }
            }
            if (listSku.size() > 0) {
                it.setSkuList(listSku);
                it.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(allPrice)));
                result.add(it);

            }else {
                removeIds.add(it.getId());
            }
        }
        for (String removeId:removeIds){
            map.remove(removeId);
        }
        return result;
    }

    @Override
    public boolean onBackPressed() {
        if(mTimePickerView!=null&&mTimePickerView.isShowing()){
            mTimePickerView.dismiss();
        }
        if(hasChange){
            if(mSelectGoodItemList!=null&&mSelectGoodItemList.size()>0&&getChildFragmentManager().getFragments().size()==0){
                DialogUtil.threeBtnDialog(getActivity(), "是否要退出入库？", "退出", "继续修改", "保存", new DialogUtil.OnGdClickListener() {
                    @Override
                    public void onClick3() {
                        saveData();
                    }

                    @Override
                    public void onClick1() {
                        // Exit clears the flag and the cache, then calls onBackPressed again,
                        // which now falls through to the base class instead of showing the dialog
                        // again.
                        hasChange=false;
                        SPUtil.saveString("input_cache", "");
                        onBackPressed();
                    }

                    @Override
                    public void onClick2() {

                    }
                });
                return true;
            }
        }
        return super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are ignored, and the keyboard is hidden before any action.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        hideKeyBroad();
        if (v.getId() == R.id.mine_goods_manage_back) {
            // Forcing the flag means the back button prompts whenever rows exist, even if nothing
            // changed since the screen opened.
            hasChange=true;
            onBackPressed();
        } else if (v.getId() == R.id.order_add_btn) {
            if(mCurrentDept==null){
                ToastUtils.showShort("请先选择仓库");
            }else {
                JumpToSelectGoods();
            }
        } else if (v.getId() == R.id.order_scan_btn) {
            if(mCurrentDept==null){
                ToastUtils.showShort("请先选择仓库");
            }else {
                goToCapture();
            }
        } else if (v.getId() == R.id.order_select_date1) {//选择时间
            hideKeyBroad();
            // A new picker is created on each tap. A future date shows a toast and leaves the
            // picker open; a valid one is written as yyyy-MM-dd and closes it.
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
        }else if(v.getId() == R.id.ll_dept1||v.getId()==R.id.tv_dept1){
            // With init false, the dept list opens a dropdown instead of auto-selecting.
            mInputStockPresenter.getDeptData(false);
        }else if(v.getId()==R.id.ll_remark){
            jumpToRemark();
        }
    }

    /**
     * Checks for a dept and at least one row, then builds the request. skuIndex runs on across all
     * rows: two rows with 2 and 1 skus give indexes 1, 2 and 3. Each sku's count becomes its
     * quantity. Images keep their index and key, and a missing bucket is sent as "". The wait
     * dialog shown here is hidden in onSuccess or onFail.
     */
    private void saveData() {
        if (mCurrentDept==null) {
            ToastUtils.showShort("请选择入库仓库");
            return;
        }
        if (mSelectGoodItemList == null || mSelectGoodItemList.size() == 0) {
            ToastUtils.showShort("请选择入库商品");
            return;
        }
        List<AddStockInDetailDTO> list_data = new ArrayList<>();
        int skuIndex = 1;
        for (SelectGoodItem selectGoodItem : mSelectGoodItemList) {
            List<Sku> list_sku = selectGoodItem.getSkuList();
            for (Sku sku : list_sku) {
                AddStockInDetailDTO addStockInDetailDTO = AddStockInDetailDTO.create().setSkuIndex(skuIndex).setClothingId(selectGoodItem.getId()).setSkuId(sku.getSkuId()).setQty(sku.getCount()).setClothingNo(selectGoodItem.getClothingNo());
                list_data.add(addStockInDetailDTO);
                skuIndex++;
            }
        }
        AddStockInDTO addStockInDTO = AddStockInDTO.create().setDetailDTOList(list_data).setRemark(mEdtRemark.getText().toString());
        addStockInDTO.setInDate(Tools.getDate(mDateTxt.getText().toString())).setDeptId(mCurrentDept.getDeptId());
        List<SaleOrderImageDTO> list_img=new ArrayList<>();
        int size=mImgBeanList.size();
        for (int i = 0; i < size; i++) {
            SaleOrderImageDTO saleOrderImageDTO=new SaleOrderImageDTO();
            saleOrderImageDTO.setImageIndex(mImgBeanList.get(i).getIndex());
            if(StringUtil.isNotEmpty(mImgBeanList.get(i).getOssBucket())){
                saleOrderImageDTO.setOssBucket(mImgBeanList.get(i).getOssBucket());
            }else {
                saleOrderImageDTO.setOssBucket("");
            }
            saleOrderImageDTO.setOssKey(mImgBeanList.get(i).getOssKey());
            list_img.add(saleOrderImageDTO);
        }
        addStockInDTO.setImageDTOList(list_img);
        showWaitDialog();
        mInputStockPresenter.addOrder(addStockInDTO);
    }

    /**
     * 选择商品款式
     */
    private void JumpToSelectGoods() {
        Fragment prepareFragment = new SelectGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_order_detail", mFromCopy);
        bundle.putBoolean("refresh_stock", true);
        if (mSelectGoods.size() > 0) {
            OrderSelectBean orderSelectBean = new OrderSelectBean();
            orderSelectBean.setData(mSelectGoods);
            bundle.putSerializable("comm_data", orderSelectBean);
        }
        if(mCurrentDept!=null){
            bundle.putString("dept_id", mCurrentDept.getDeptId());
        }else {
            bundle.putString("dept_id", "");
        }
        bundle.putInt("from_view", 4);
        prepareFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = this.getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.input_stock_frame, prepareFragment, prepareFragment.getClass().getSimpleName());
        fragmentTransaction.show(prepareFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void getImgeListSuccess(List<ImageUrlDto> list) {
        if(list!=null&&list.size()>0){
            ArrayList<String> orgUrlList = new ArrayList<>();
            for (ImageUrlDto imageUrl : list) {
                orgUrlList.add(imageUrl.getImageUrl());
            }
            KsImagePreActivity.ImagePre(getActivity(), orgUrlList);
        }
    }

    @Override
    public void getImageListData(String id) {
        mInputStockPresenter.getImgList(ClothingIdForm.create().setClothingId(id));
    }

    @Override
    public void getDeptDataSuccess(List<CustomerDeptDTO> list, boolean init) {
        if(init){
            if(list!=null&&list.size()>0){
                if(StringUtil.isNotEmpty(mChooseDeptId)){
                    for (CustomerDeptDTO dto:list){
                        if(dto.getDeptId().equals(mChooseDeptId)){
                            mCurrentDept=dto;
                            mTvDept1.setText( mCurrentDept.getDeptName());
                            break;
                        }
                    }
                    if(mCurrentDept==null){
                        for (CustomerDeptDTO deptInfoDTO:list){
                            if(deptInfoDTO.getDefaultDept()==1){
                                mCurrentDept=deptInfoDTO;
                                mTvDept1.setText(mCurrentDept.getDeptName());
                                break;
                            }
                        }
                        if(mCurrentDept==null){
                            mCurrentDept=list.get(0);
                            mTvDept1.setText( mCurrentDept.getDeptName());
                        }
                    }
                }else {
                    for (CustomerDeptDTO deptInfoDTO:list){
                        if(deptInfoDTO.getDefaultDept()==1){
                            mCurrentDept=deptInfoDTO;
                            mTvDept1.setText(mCurrentDept.getDeptName());
                            break;
                        }
                    }
                    if(mCurrentDept==null){
                        mCurrentDept=list.get(0);
                        mTvDept1.setText( mCurrentDept.getDeptName());
                    }
                }
            }
            // Restore is considered only for a fresh entry, not in copy or single-clothing mode.
            if (!mFromCopy&& !mIsCheckSingle) {
                String input_cache = SPUtil.getString("input_cache");
                if (StringUtil.isNotEmpty(input_cache)) {
                    StockCacheData cacheData = JsonUtil.fromJson(input_cache, StockCacheData.class);
                    // A restore is offered only when the cached map holds goods. Otherwise a new
                    // cache starts with the chosen dept, and the stored string is emptied.
                    if (cacheData != null && cacheData.getSaleMap() != null && cacheData.getSaleMap().size() > 0) {
                        DialogUtil.getMessageDialog(getActivity(), "提示", "上次异常退出，是否恢复单据信息？", 0, "重新开单", "单据恢复", false, new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickSure() {
                                getCacheData(cacheData);
                            }

                            @Override
                            public void onClickCancel() {
                                // Starting over discards the cache and begins an empty one.
                                mSaleCacheData=new StockCacheData();
                                SPUtil.saveString("input_cache", "");
                            }
                        });
                    } else {
                        mSaleCacheData=new StockCacheData();
                        if(mCurrentDept!=null){
                            mSaleCacheData.setCustomerDeptDTO(mCurrentDept);
                        }
                        SPUtil.saveString("input_cache", "");
                    }
                } else {
                    mSaleCacheData=new StockCacheData();
                    if(mCurrentDept!=null){
                        mSaleCacheData.setCustomerDeptDTO(mCurrentDept);
                    }
                    SPUtil.saveString("input_cache", "");
                }
            }
        }else {
            // An empty list shows a toast and returns early, which also skips the single-clothing
            // load below; that load only runs when init is true, so nothing is lost.
            if(list==null||list.size()==0){
                ToastUtils.showLong("没有可选仓库");
                return;
            }
            new DeptCommPopWindow(getActivity(), list, new DeptCommPopWindow.OnDeptClickListener() {
                @Override
                public void onDeptClick(CustomerDeptDTO customerDeptDTO) {
                    // The picked dept is written into the cache at once, so a restore brings it
                    // back.
                    mCurrentDept = customerDeptDTO;
                    mTvDept1.setText(mCurrentDept.getDeptName());
                    if (mCurrentDept != null) {
                        if(mSaleCacheData!=null){
                            mSaleCacheData.setCustomerDeptDTO(mCurrentDept);
                            SPUtil.saveString("input_cache", JsonUtil.toJson(mSaleCacheData));
                        }
                    }
                }
            }).showAsDropDown(mIvDept1);
        }
        // The single clothing is loaded only after a dept is set, so its lookup can carry the dept
        // id.
        if(mIsCheckSingle&&init){
            ClothingInfoPageDTO dto = new ClothingInfoPageDTO();
            dto.setClothingId(mClothingId);
            if(mCurrentDept!=null){
                dto.setDeptId(mCurrentDept.getDeptId());
            }
            mInputStockPresenter.getGoodsData(dto,true,false);
        }
    }

    @Override
    public void getClothingSingleSuccess(SaleOrderClothingDTO dto,Sku sku) {
        hasChange=true;
        dto.setPrice(0.0);
        for (SaleOrderClothingInfoDTO cc : dto.getClothingInfoDTOS()) {
            if(cc.getColorId().equals(sku.getColorId())){
                for (ClothingChooseSizeDTO sz:cc.getSizeList()){
                    if(sz.getSizeId().equals(sku.getSizeId())){
                        // Every level starts at 1, because this clothing was not in the selection
                        // before.
                        sz.setSelectNum(1);
                        cc.setSelectNum(1);
                        cc.setChoiceNum(1);
                        dto.setAllSelectNum(1);
                        dto.setSelectNum(1);
                        dto.setOldPrice(dto.getDefaultPrice()+"");
                        mSelectGoods.put(dto.getClothingId(), dto);
                        SelectGoodItem selectGoodItem = SelectGoodItem.create().setClothingNo(dto.getClothingNo()).setId(dto.getClothingId()).setName(dto.getClothingName()).setPicUrl(dto.getImageUrl()).setOpen(true).setReplenishStatus(dto.getReplenishStatus());
                        if (StringUtil.isNotEmpty(dto.getOldPrice())) {
                            selectGoodItem.setOldPrice(dto.getOldPrice());
                            if (dto.getPrice() == null) {
                                selectGoodItem.setOrgPrice(null);
                            } else {
                                double goodsPrice = dto.getPrice();
                                if (goodsPrice == StringUtil.doubleValueOf(dto.getOldPrice())) {
                                    selectGoodItem.setOrgPrice(null);
                                } else {
                                    selectGoodItem.setOrgPrice(goodsPrice);
                                }
                            }

                        }
                        List<Sku> list = new ArrayList<>();
                        double allPrice = 0;
                        selectGoodItem.setNum(1);
                            // The sku's unit price is the forced 0.0. Its other_price is copied
                            // from the scanned sku when present, and that price then drives the
                            // subtotal.
                            Sku kk = Sku.create().setSkuId(sku.getSkuId()).setColorId(sku.getColorId()).setColorName(sku.getColorName()).setCount(1).setPrice(dto.getPrice() == null ? 0 : dto.getPrice()).setSizeId(sku.getSizeId()).setSizeName(sku.getSizeName());
                            if (StringUtil.isNotEmpty(sku.getOther_price())) {
                                kk.setOther_price(sku.getOther_price());
                                allPrice += StringUtil.doubleValueOf(sku.getOther_price()) * kk.getCount();
                            } else {
                                allPrice += StringUtil.doubleValueOf(kk.getPrice()) * kk.getCount();
                            }
                            list.add(kk);
                        selectGoodItem.setSkuList(list);
                        selectGoodItem.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(allPrice)));
                        mSelectGoodItemList.add(selectGoodItem);
                        mOrderSelectGoodAdapter.notifyDataSetChanged();
                        updateAll();
                        break;
                    }
                }
                break;
            }
        }
        AppHolder.getEventBus().onNext(new CaptureMoreEvent().setReload(true));
        AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + dto.getClothingNo() + "，" + dto.getClothingName() + "]" + sku.getColorName() + "-" + sku.getSizeName() + "成功添加一件"));
        if(mSaleCacheData!=null){
            mSaleCacheData.setSaleMap(mSelectGoods);
            SPUtil.saveString("input_cache", JsonUtil.toJson(mSaleCacheData));
        }
    }

    @Override
    public void deleteGroup(String id) {
        mSelectGoods.remove(id);
    }


    /**
     * Rebuilds the form from a copied record. The dept comes from the record and the date resets
     * to today. The hasCheck flags on the record's lines group them by color: the first unchecked
     * line collects every unchecked line with its color, including itself. Example: red S, blue S,
     * red M becomes [red S, red M] and [blue S]. The flags are set on the record's own objects.
     */
    private void getInDetailSuccess(StockInSingleDTO stockInSingleDTO){
        mCurrentDept=new CustomerDeptDTO();
        mCurrentDept.setDeptId(stockInSingleDTO.getDeptId());
        mCurrentDept.setDeptName(stockInSingleDTO.getDeptName());
        mTvDept1.setText(stockInSingleDTO.getDeptName());
        if(StringUtil.isNotEmpty(stockInSingleDTO.getRemark())){
            mEdtRemark.setText(stockInSingleDTO.getRemark());
        }
        mDateTxt.setText(DateUtil.formatDate(new Date(),"yyyy-MM-dd"));
        List<StockInShowDetailDTO> list = stockInSingleDTO.getStockInShowDetailDTOList();
        for (StockInShowDetailDTO stockInShowDetailDTO : list) {
            List<List<StockInDetailDTO>> list_color = new ArrayList<>();
            List<StockInDetailDTO> list_detail = stockInShowDetailDTO.getStockInDetailDTOList();
            for (StockInDetailDTO stockInDetailDTO : list_detail) {
                List<StockInDetailDTO> list_check=new ArrayList<>();
                if(!stockInDetailDTO.isHasCheck()){
                    for (StockInDetailDTO stockInDetailDTO1 : list_detail) {
                        if(!stockInDetailDTO1.isHasCheck()&&stockInDetailDTO.getColorId().equals(stockInDetailDTO1.getColorId())){
                            stockInDetailDTO.setHasCheck(true);
                            stockInDetailDTO1.setHasCheck(true);
                            list_check.add(stockInDetailDTO1);
                        }

                    }
                }
                if(list_check.size()>0){
                    list_color.add(list_check);
                }
            }
            SaleOrderClothingDTO orderClothingDTO = new SaleOrderClothingDTO();
            orderClothingDTO.setClothingId(stockInShowDetailDTO.getClothingId());
            orderClothingDTO.setClothingNo(stockInShowDetailDTO.getClothingNo());
            orderClothingDTO.setClothingName(stockInShowDetailDTO.getClothingName());
            orderClothingDTO.setImageUrl(stockInShowDetailDTO.getImageUrl());
            List<SaleOrderClothingInfoDTO> list_main = new ArrayList<>();
            for (List<StockInDetailDTO> list_1 : list_color) {
                SaleOrderClothingInfoDTO model2 = new SaleOrderClothingInfoDTO();
                int choiceNum = 0;
                List<ClothingChooseSizeDTO> sizeList = new ArrayList<>();
                for (StockInDetailDTO stockInDetailDTO1 : list_1) {
                    model2.setColorId(stockInDetailDTO1.getColorId());
                    model2.setColorName(stockInDetailDTO1.getColorName());
                    ClothingChooseSizeDTO clothingChooseSizeDTO = new ClothingChooseSizeDTO();
                    clothingChooseSizeDTO.setSkuId(stockInDetailDTO1.getSkuId());
                    clothingChooseSizeDTO.setSizeName(stockInDetailDTO1.getSizeName());
                    clothingChooseSizeDTO.setSizeId(stockInDetailDTO1.getSizeId());
                    // Both selected and allocated counts take the line's inQty, and other_price is
                    // "" so prices fall back to 0.0.
                    clothingChooseSizeDTO.setSelectNum(stockInDetailDTO1.getInQty());
                    clothingChooseSizeDTO.setAllocatedNum(stockInDetailDTO1.getInQty());
                    clothingChooseSizeDTO.setOther_price("");
                    sizeList.add(clothingChooseSizeDTO);
                    orderClothingDTO.setPrice(0.0);
                    choiceNum += stockInDetailDTO1.getInQty();
                    // The clothing's selectNum counts size lines, one per line, while allSelectNum
                    // below sums quantities.
                    orderClothingDTO.setSelectNum(orderClothingDTO.getSelectNum() + 1);
                }
                model2.setSelectNum(choiceNum);
                model2.setSelect(true);
                model2.setSizeList(sizeList);
                orderClothingDTO.setAllSelectNum(orderClothingDTO.getAllSelectNum() + choiceNum);
                list_main.add(model2);
            }
            orderClothingDTO.setMultipleChoice(false);
            orderClothingDTO.setClothingInfoDTOS(list_main);
            String clothingId = stockInShowDetailDTO.getClothingId();
            mSelectGoods.put(clothingId, orderClothingDTO);
        }
        if(stockInSingleDTO.getImageDTOList()!=null){
            for(SaleOrderImageDTO dto:stockInSingleDTO.getImageDTOList()){
                ImgBean imgBean=new ImgBean();
                imgBean.setIndex(dto.getImageIndex());
                imgBean.setNetUrl(dto.getImageUrl());
                imgBean.setShow_arrow(true);
                imgBean.setOssKey(dto.getOssKey());
                imgBean.setOssBucket(dto.getOssBucket());
                mImgBeanList.add(imgBean);
            }
            mImageAdapter.notifyDataSetChanged();
        }
        // The cache is always written in copy mode, because mIsCheckSingle stays false there. This
        // is also what creates mSaleCacheData on this path.
        if(!mIsCheckSingle){
            if(mSaleCacheData==null){
                mSaleCacheData=new StockCacheData();
            }
            mSaleCacheData.setSaleMap(mSelectGoods);
            mSaleCacheData.setCustomerDeptDTO(mCurrentDept);
            SPUtil.saveString("input_cache", JsonUtil.toJson(mSaleCacheData));
        }
        // The rows are appended without clearing first; this method runs only from initView,
        // before any row exists.
        mSelectGoodItemList.addAll(convert(mSelectGoods));
        mOrderSelectGoodAdapter.notifyDataSetChanged();
        updateAll();
    }


    /**
     * Adopts the cached object as the live cache and restores dept, goods, remark and images from
     * it. hasChange is set so leaving prompts. updateAll runs last because it reads the rebuilt
     * rows.
     */
    public void getCacheData(StockCacheData cacheData){
        hasChange=true;
        if(cacheData!=null){
            mSaleCacheData=cacheData;
            if(cacheData.getCustomerDeptDTO()!=null){
                mCurrentDept=cacheData.getCustomerDeptDTO();
                mTvDept1.setText(mCurrentDept.getDeptName());
            }
            if(cacheData.getSaleMap()!=null){
                mSelectGoods=cacheData.getSaleMap();
                mSelectGoodItemList.clear();
                mSelectGoodItemList.addAll(convert(mSelectGoods));
                mOrderSelectGoodAdapter.notifyDataSetChanged();
            }
            if(cacheData.getRemarkBean()!=null){
                mRemarkBean=cacheData.getRemarkBean();
                if(StringUtil.isNotEmpty(mRemarkBean.getRemark())){
                    mEdtRemark.setText(mRemarkBean.getRemark());
                }else {
                    mEdtRemark.setText("");
                }
                mImgBeanList=mRemarkBean.getImgList();
                mImageAdapter.setNewData(mImgBeanList);
            }

            updateAll();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the ConnectFastBlueEvent posted on a long press of the scan button.
        AppHolder.getEventBus().onNext(new DisConnectFastBlueEvent());
    }

    private void goToCapture() {
        Intent openCameraIntent = new Intent(getActivity(), CaptureActivity.class);
        // The "more_scan" flag and from-view 4 match the CaptureEvent subscription in initView.
        openCameraIntent.putExtra("more_scan", true);
        openCameraIntent.putExtra("from_view", 4);
        startActivity(openCameraIntent);
    }
    /**
     * 跳转到备注界面
     */
    private void jumpToRemark() {
        Fragment prepareFragment = new RemarkFragment();
        mRemarkBean =new RemarkBean();
        mRemarkBean.setFrom_view(21);
        mRemarkBean.setRemark(mEdtRemark.getText().toString());
        mRemarkBean.setImgList(mImgBeanList);
        Bundle bundle = new Bundle();
        bundle.putSerializable("comm_data", mRemarkBean);
        prepareFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = this.getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.input_stock_frame, prepareFragment, prepareFragment.getClass().getSimpleName());
        fragmentTransaction.show(prepareFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

}

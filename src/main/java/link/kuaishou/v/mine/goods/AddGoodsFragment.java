/*
 * Drives one screen that either creates a clothing item or, when opened with a GetGoodsInfoDTO
 * argument, loads and edits an existing one. Input comes from text fields, switches and event-bus
 * results posted by child fragments (colors, sizes, shop prices, properties, costs, pictures,
 * stock positions). It flows into the shared mAddClothingInfoDTO form, while hasChange records
 * unsaved edits for the back-press confirmation. The chosen colors and sizes drive two derived
 * structures: codeMap, with one SKU code per color-size pair, and stockMap, with one initial-stock
 * line per pair for each dept of the shops on sale. Picked images first get an OSS token from the
 * presenter, then appear as uploading tiles and are uploaded in bulk; saveData validates the form
 * and hands it to the presenter as an add or an edit.
 */
package link.kuaishou.v.mine.goods;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import link.kuaishou.Constant;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.GoodsAddImgAdapter;
import link.kuaishou.adapter.GoodsMdAdapter;
import link.kuaishou.adapter.GoodsPriceAdapter;
import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.AddGoodsImgEvent;
import link.kuaishou.m.event.AddImageColorEvent;
import link.kuaishou.m.event.CaptureEvent;
import link.kuaishou.m.event.ChooseKwEvent;
import link.kuaishou.m.event.EditorSkuQrcodeEvent;
import link.kuaishou.m.event.GoodsPropertyEvent;
import link.kuaishou.m.event.OnlineShopEvent;
import link.kuaishou.m.event.RefreshGoodsManageEvent;
import link.kuaishou.m.event.RemovePicVideoEvent;
import link.kuaishou.m.event.SaveCostTypeEvent;
import link.kuaishou.m.event.SavePicDataEvent;
import link.kuaishou.m.event.SelectColorEvent;
import link.kuaishou.m.event.SelectSizeEvent;
import link.kuaishou.m.event.SetShopsPriceEvent;
import link.kuaishou.m.mine.customer.CustomerDeptPostionPageDTO;
import link.kuaishou.m.mine.goods.AddClothingImageDTO;
import link.kuaishou.m.mine.goods.AddClothingInfoDTO;
import link.kuaishou.m.mine.goods.AddKwDTO;
import link.kuaishou.m.mine.goods.AddPicVideoForm;
import link.kuaishou.m.mine.goods.ChooseColorBean;
import link.kuaishou.m.mine.goods.ChooseSizeBean;
import link.kuaishou.m.mine.goods.ClothingChooseColorDTO;
import link.kuaishou.m.mine.goods.ClothingChooseSizeDTO;
import link.kuaishou.m.mine.goods.ClothingCostGpDTO;
import link.kuaishou.m.mine.goods.ClothingCostItemDTO;
import link.kuaishou.m.mine.goods.ClothingInfoSingleDTO;
import link.kuaishou.m.mine.goods.ClothingInitStockDTO;
import link.kuaishou.m.mine.goods.ClothingPropertyForm;
import link.kuaishou.m.mine.goods.ClothingStatusForm;
import link.kuaishou.m.mine.goods.ColorSizeBean;
import link.kuaishou.m.mine.goods.CostDataBean;
import link.kuaishou.m.mine.goods.DefaultSizeAndColorDTO;
import link.kuaishou.m.mine.goods.GetGoodsInfoDTO;
import link.kuaishou.m.mine.goods.GoodsClothingNoDTO;
import link.kuaishou.m.mine.goods.GoodsItem;
import link.kuaishou.m.mine.goods.GoodsPriceBean;
import link.kuaishou.m.mine.goods.GoodsPriceSelectData;
import link.kuaishou.m.mine.goods.MasterCategroyDTO;
import link.kuaishou.m.mine.goods.MasterPropertyDTO;
import link.kuaishou.m.mine.goods.MasterPropertyGroupDTO;
import link.kuaishou.m.mine.goods.MasterShopCategroyDTO;
import link.kuaishou.m.mine.goods.SkuCodeBean;
import link.kuaishou.m.mine.goods.SkuData;
import link.kuaishou.m.mine.goods.StcokDataBundle;
import link.kuaishou.m.mine.goods.StockDto;
import link.kuaishou.m.mine.goods.StopGoodsDto;
import link.kuaishou.m.procurement.SupplyPageDTO;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.ImgColorBean;
import link.kuaishou.m.saleorder.ImgReturnBean;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.p.mine.dept.DeptDto;
import link.kuaishou.p.mine.goods.AddGoodsPresenter;
import link.kuaishou.p.mine.goods.IAddGoodsInterface;
import link.kuaishou.util.BucketMoreFileUtils;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.PermissionUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.MainActivity;
import link.kuaishou.v.mine.goods.cost.ClothingCostFragment;
import link.kuaishou.v.mine.goods.picture.PicVideoDataFragment;
import link.kuaishou.v.mine.setting.SystemSettingFragment;
import link.kuaishou.v.procurement.ProcurementManageFragment;
import link.kuaishou.v.zxing.activity.CaptureActivity;
import link.libcore.AppHolder;
import link.libcore.util.AfterTextWatcher;
import link.libcore.util.DecimalAfterTextWatcher;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.flowlayout.FlowLayout;
import link.libcore.view.customview.flowlayout.TagAdapter;
import link.libcore.view.customview.flowlayout.TagFlowLayout;
import link.libcore.view.widget.ClearEditText;
import link.libcore.view.widget.ClearTextView;

/**
 * 功能描述: 新增商品
 */
public class AddGoodsFragment extends BaseFragment implements IAddGoodsInterface.IAddGoodsView, TextWatcher, View.OnClickListener {

    /**
     * Tag layouts showing the chosen colors and sizes; their adapters are built in initView over
     * colorList and sizeList and are given each new list through setData.
     */
    private TagFlowLayout mColorTagFlow, mSizeTagFlow;
    private TagAdapter mTagAdapter, mSizeTagAdapter;
    /**
     * Form sent on save. Text watchers, event handlers and saveData write into it, and
     * setStockData and isCanPrice read the color, size and shop-price lists back out of it.
     */
    private AddClothingInfoDTO mAddClothingInfoDTO = AddClothingInfoDTO.create();
    private Button mBtnDelete;
    private IAddGoodsInterface.IAddGoodsPresenter mIAddGoodsPresenter;
    private GoodsAddImgAdapter mImageAdapter;
    /**
     * Image tiles behind the grid, kept with an is_default add tile as the last entry: initView,
     * uploadImgData and setInfoData each re-append it after changing the list. The picker limit
     * and uploadSingleSuccess count on that trailing tile.
     */
    private List<ImgBean> mImgBeanList;
    private EditText mEdtPicRemark, mEdtKucunUp, mEdtKucunDown, mTvLabel, mTvBrand, mTvSupplier, mTvDesigner, mTvCategory,
            mTvUnit, mTvSex, mTvQuality, mTvSeason, mTvYear, mTvBuyer, mEdtRemark;
    private EditText mGoodsNameEdt, mGoodsNumEdt;
    private TextView mTvQrcode;
    private EditText mGoodsBasePriceEdt;
    private TextView mEdtKucun;
    /**
     * True once an arguments bundle was found. It must be set before initView, which uses it to
     * choose between the new-item and detail layouts and listener setups.
     */
    private boolean mFromDetail;
    private TextView mTvMoreMsg, mTvArrow;
    private EditText mGoodsSortEdt, mTvPackNum, mTvStyle;
    private Switch mSwitchUp, mSwitchDown, mSwitchStart, mSwitchTjqh;
    /**
     * Identifies the goods being edited and stays null for a new item; saveData uses the null
     * check to choose between add and edit and to decide whether initial stock is sent.
     */
    private GetGoodsInfoDTO mGetGoodsInfoDTO;
    private LinearLayout linearLayout;
    private TextView mTvTitle, mTvSizerHint, mTvColorHint;
    private LinearLayout mLlKucun;
    private ClearTextView mTvSupply, mTvKdb;
    private ClearEditText mTvSupplyNo, mCetGoodsQrcode;
    private View mLlTjyh;
    private View ll_supplyno;
    /**
     * Request code for the image picker; onActivityResult only handles results that carry it
     * together with RESULT_OK.
     */
    public static final int ADDGOOD_REQUEST_SELECT_IMAGES_CODE = 2020;
    //oss图片相关
    private List<String> mImagePaths;
    /**
     * Bucket from the latest token; saveData uses it for images that carry no bucket of their own,
     * which are the ones uploaded on this screen.
     */
    private String bucketName;
    private RxPermissions rxPermissions;
    /**
     * OSS object keys built by uploadImgData, in the same order as mImagePaths, and handed to the
     * uploader together with those paths.
     */
    private List<String> fileNameList;
    private View ll_supply;
    /**
     * System setting autoClothingNo. "1" makes a new item request a generated number; any
     * non-empty value other than "0" lets a new item be saved with a blank number.
     */
    private String mAutoNo;
    /**
     * Unsaved-edit flag. Text watchers, switches and event handlers set it; a successful save,
     * delete or stop clears it, and so does confirming the leave dialog.
     */
    boolean hasChange;
    private TextView mTvKwNum;
    /**
     * JSON from the picture/video child fragment. It is passed back to that child when reopened
     * and parsed into group data on save.
     */
    private String mJsonData;
    private RecyclerView mRvMd, mRvPrice, mRvImg;
    private View mMoreView, mLlKdb, mLlPrice;
    /**
     * Shops from the last price list whose saleStatus is 1, as built by getNewData; null until a
     * price list has arrived.
     */
    private List<MasterShopCategroyDTO> mDtoList;
    /**
     * Kept so that a RemovePicVideoEvent can remove exactly this child fragment.
     */
    private Fragment mPicVideoDataFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Resize mode lets the keyboard shrink the long form instead of covering its lower fields;
        // onDestroyView puts the window back into pan mode.
        if (null != getActivity()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        return inflater.inflate(R.layout.mine_add_goods_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mIAddGoodsPresenter = new AddGoodsPresenter(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Any arguments bundle means detail mode, and the flag must be in place before
            // initView runs below.
            mGetGoodsInfoDTO = (GetGoodsInfoDTO) bundle.getSerializable("comm_data");
            mFromDetail = true;
        }
        initView();

        // Detail mode holds a wait dialog until getDetailSuccess fills the form. New mode instead
        // asks for the label property, a generated number when the setting allows it, and the
        // default color/size names for the hints.
        if (mFromDetail) {
            mTvTitle.setText("商品详情");
            showWaitDialog();
            mIAddGoodsPresenter.getGoodsInfo(mGetGoodsInfoDTO);

        } else {
            ClothingPropertyForm form = new ClothingPropertyForm();
            form.setPropertyName("标签");
            mIAddGoodsPresenter.getMasterPropertyInfo(form);
            // mAutoNo is read inside initView, so this check depends on initView having run first.
            if (StringUtil.isNotEmpty(mAutoNo) && "1".equals(mAutoNo)) {
                //商品货号自动生成
                mIAddGoodsPresenter.autogenerateno();

            }
            mIAddGoodsPresenter.getDefaultSizeAndColor();
        }

    }


    private void initView() {
        rxPermissions = new RxPermissions(getActivity());
        //默认显示排序
        mAddClothingInfoDTO.setSortIndex(String.valueOf(100));
        mTvTitle = xFindViewById(R.id.tv_title);
        mRvMd = xFindViewById(R.id.rv_md);
        mLlPrice = xFindViewById(R.id.ll_price);
        mRvMd.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mGoodsNameEdt = xFindViewById(R.id.mine_add_goods_name);
        mLlKucun = xFindViewById(R.id.ll_kucun);
        mRvImg = xFindViewById(R.id.order_select_pic_recyclerView);
        mBtnDelete = xFindViewById(R.id.btn_delete);
        linearLayout = xFindViewById(R.id.linearLayout_extend);
        mTvBrand = xFindViewById(R.id.tv_brand);
        mTvSupplier = xFindViewById(R.id.tv_supplier);
        mTvCategory = xFindViewById(R.id.tv_category);
        mTvUnit = xFindViewById(R.id.tv_unit);
        mTvSex = xFindViewById(R.id.tv_sex);
        mTvQuality = xFindViewById(R.id.tv_quality);
        mTvStyle = xFindViewById(R.id.tv_style);
        mTvSeason = xFindViewById(R.id.tv_season);
        mTvYear = xFindViewById(R.id.tv_year);
        mTvPackNum = xFindViewById(R.id.tv_packNum);

        mTvDesigner = xFindViewById(R.id.tv_designer);
        mTvBuyer = xFindViewById(R.id.tv_buyer);
        mTvSupply = xFindViewById(R.id.tv_supply);
        mTvSupplyNo = xFindViewById(R.id.tv_supplyno);

        mCetGoodsQrcode = xFindViewById(R.id.mine_add_goods_qrcode);
        mLlKdb = xFindViewById(R.id.ll_kdb);
        // Clearing the supplier field also drops the stored id and name, so saveData sends no
        // supplier rather than the old one.
        mTvSupply.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                hasChange = true;
                supplyId = "";
                supplyName = "";
            }
        });
        // Three image tiles per row.
        GridLayoutManager manager = new GridLayoutManager(AppHolder.getApplicationContext(), 3);
        mImgBeanList = new ArrayList<>();
        mImageAdapter = new GoodsAddImgAdapter(R.layout.goods_add_img_item, mImgBeanList);
        // Starts the list with the lone add tile before the adapter is attached.
        setDefaultData();
        mRvImg.setLayoutManager(manager);
        mRvImg.setAdapter(mImageAdapter);

        // Keeps the form's name in step with the field. This watcher is separate from the
        // hasChange watcher attached later, so it runs in both modes and also while detail data
        // loads.
        mGoodsNameEdt.addTextChangedListener(new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mAddClothingInfoDTO.setClothingName(s.toString());
            }
        });

        mTvQrcode = xFindViewById(R.id.tv_qrcode);
        mGoodsNumEdt = xFindViewById(R.id.mine_add_goods_num);
        // Read here, before onViewCreated checks it to decide on auto-numbering.
        mAutoNo = Tools.getSysSetting("autoClothingNo");

        mGoodsNumEdt.addTextChangedListener(new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mAddClothingInfoDTO.setClothingNo(s.toString());
            }
        });
        mGoodsBasePriceEdt = xFindViewById(R.id.mine_add_goods_base_price);
        // Cost is copied only for non-empty text, so clearing the field leaves the old value in
        // the form. saveData reads the field again and sends 0.00 when it is empty.
        mGoodsBasePriceEdt.addTextChangedListener(new DecimalAfterTextWatcher(mGoodsBasePriceEdt) {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                if (StringUtil.isNotEmpty(editable.toString())) {
                    mAddClothingInfoDTO.setCostPrice(StringUtil.doubleValueOf(editable.toString()));
                }
            }
        });
        mTvKwNum = xFindViewById(R.id.tv_kw_num);
        ll_supplyno = xFindViewById(R.id.ll_supplyno);
        ll_supply = xFindViewById(R.id.ll_supply);
        mTvLabel = xFindViewById(R.id.tv_label);
        mGoodsSortEdt = xFindViewById(R.id.mine_add_goods_sort);
        // Shows the same default sort index 100 that was written into the form above.
        mGoodsSortEdt.setText(String.valueOf(100));
        mEdtPicRemark = xFindViewById(R.id.mine_add_pic_remark);
        mEdtRemark = xFindViewById(R.id.mine_add_goods_remark);
        mEdtKucunUp = xFindViewById(R.id.mine_add_goods_up);
        mEdtKucunDown = xFindViewById(R.id.mine_add_goods_down);
        mTvMoreMsg = xFindViewById(R.id.tv_more_msg);
        mMoreView = xFindViewById(R.id.more_layout);
        mTvArrow = xFindViewById(R.id.tv_arrow);
        mRvPrice = xFindViewById(R.id.rv_price);
        mTvKdb = xFindViewById(R.id.tv_kdb);
        mSwitchUp = xFindViewById(R.id.switch_up);
        mSwitchDown = xFindViewById(R.id.switch_down);
        mSwitchStart = xFindViewById(R.id.switch_start);

        mSwitchTjqh = xFindViewById(R.id.switch_tjqh);
        mLlTjyh = xFindViewById(R.id.ll_tjyh);

        mColorTagFlow = xFindViewById(R.id.flow_layout_color);
        mTvColorHint = xFindViewById(R.id.mine_add_goods_color);

        mTvArrow.setOnClickListener(this);
        xFindViewById(R.id.mine_add_goods_shops_price).setOnClickListener(this);
        xFindViewById(R.id.mine_add_goods_shops_price1).setOnClickListener(this);
        mTvColorHint.setOnClickListener(this);
        xFindViewById(R.id.mine_add_goods_color1).setOnClickListener(this);
        mSizeTagFlow = xFindViewById(R.id.flow_layout_size);
        mTvSizerHint = xFindViewById(R.id.mine_add_goods_size);

        mEdtKucun = xFindViewById(R.id.mine_add_goods_kucun);
        mTvSizerHint.setOnClickListener(this);
        mTvMoreMsg.setOnClickListener(this);
        // Initial stock can only be entered while creating an item, so the stock row is hidden in
        // detail mode.
        mLlKucun.setVisibility(mFromDetail ? View.GONE : View.VISIBLE);
        mLlKdb.setOnClickListener(this);
        mTvKdb.setOnClickListener(this);
        xFindViewById(R.id.ll_label).setOnClickListener(this);
        xFindViewById(R.id.mine_add_goods_size1).setOnClickListener(this);
        xFindViewById(R.id.mine_add_goods_back).setOnClickListener(this);
        xFindViewById(R.id.tv_save).setOnClickListener(this);
        xFindViewById(R.id.ll_kucun).setOnClickListener(this);
        xFindViewById(R.id.ll_category).setOnClickListener(this);
        xFindViewById(R.id.ll_designer).setOnClickListener(this);
        xFindViewById(R.id.ll_style).setOnClickListener(this);
        xFindViewById(R.id.ll_supplier).setOnClickListener(this);
        xFindViewById(R.id.ll_brand).setOnClickListener(this);
        xFindViewById(R.id.ll_buyer).setOnClickListener(this);
        xFindViewById(R.id.ll_year).setOnClickListener(this);
        xFindViewById(R.id.ll_season).setOnClickListener(this);
        xFindViewById(R.id.ll_quality).setOnClickListener(this);
        xFindViewById(R.id.ll_sex).setOnClickListener(this);
        xFindViewById(R.id.ll_packNum).setOnClickListener(this);
        xFindViewById(R.id.ll_unit).setOnClickListener(this);
        //新增输入框可以点击
        xFindViewById(R.id.tv_category).setOnClickListener(this);
        xFindViewById(R.id.tv_designer).setOnClickListener(this);
        xFindViewById(R.id.tv_style).setOnClickListener(this);
        xFindViewById(R.id.tv_supplier).setOnClickListener(this);
        xFindViewById(R.id.tv_brand).setOnClickListener(this);
        xFindViewById(R.id.tv_buyer).setOnClickListener(this);
        xFindViewById(R.id.tv_year).setOnClickListener(this);
        xFindViewById(R.id.tv_season).setOnClickListener(this);
        xFindViewById(R.id.tv_quality).setOnClickListener(this);
        xFindViewById(R.id.tv_sex).setOnClickListener(this);
        xFindViewById(R.id.tv_packNum).setOnClickListener(this);
        xFindViewById(R.id.tv_unit).setOnClickListener(this);

        xFindViewById(R.id.ll_supply).setOnClickListener(this);
        xFindViewById(R.id.tv_to_pic).setOnClickListener(this);
        xFindViewById(R.id.tv_set_skuqrcode).setOnClickListener(this);
        xFindViewById(R.id.ll_goods_qrcode).setOnClickListener(this);

        xFindViewById(R.id.tv_label).setOnClickListener(this);
        xFindViewById(R.id.tv_to_cost).setOnClickListener(this);
        xFindViewById(R.id.tv_color_img).setOnClickListener(this);
        xFindViewById(R.id.tv_go_setting).setOnClickListener(this);
        xFindViewById(R.id.tv_set_kw).setOnClickListener(this);
        mTvSupply.setOnClickListener(this);

        // New mode attaches the dirty-flag watchers now because the fields start empty. Detail
        // mode waits until setInfoData has filled them, so that loading saved data does not mark
        // the form changed.
        if (!mFromDetail) {
            mSwitchStart.setChecked(true);
            // Scanning a goods number is wired only for a new item; CaptureEvent with from_view 3
            // later writes the result into the number field.
            xFindViewById(R.id.ll_qrcode).setOnClickListener(this);
            mBtnDelete.setVisibility(View.GONE);
            mGoodsNameEdt.addTextChangedListener(this);
            mGoodsSortEdt.addTextChangedListener(this);
            mGoodsBasePriceEdt.addTextChangedListener(this);
            mEdtRemark.addTextChangedListener(this);
            mEdtPicRemark.addTextChangedListener(this);
            mEdtKucunUp.addTextChangedListener(this);
            mEdtKucunDown.addTextChangedListener(this);
            mTvLabel.addTextChangedListener(this);
            mTvBrand.addTextChangedListener(this);
            mTvSupplier.addTextChangedListener(this);
            mTvDesigner.addTextChangedListener(this);
            mTvCategory.addTextChangedListener(this);
            mTvUnit.addTextChangedListener(this);
            mTvPackNum.addTextChangedListener(this);
            mTvSex.addTextChangedListener(this);
            mTvQuality.addTextChangedListener(this);
            mTvStyle.addTextChangedListener(this);
            mTvSeason.addTextChangedListener(this);
            mTvYear.addTextChangedListener(this);
            mTvBuyer.addTextChangedListener(this);
            mSwitchStart.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    hasChange = true;
                }
            });

        } else {
            // Detail mode shows the delete button and the online-shop row, and removes the
            // drawables from the barcode label.
            mLlKdb.setVisibility(View.VISIBLE);
            mBtnDelete.setVisibility(View.VISIBLE);
            mTvQrcode.setCompoundDrawables(null, null, null, null);
        }

        // Result of a GoodsPropertyFragment opened by jumpFragment. The event name is the same
        // title passed there, and it selects the field that receives the value; names not listed
        // are ignored, but hasChange is still set.
        mMainSubscription.add(AppHolder.getEventBus().ofType(GoodsPropertyEvent.class)
                .subscribe((GoodsPropertyEvent goodsPropertyEvent) -> {
                    hasChange = true;
                    switch (goodsPropertyEvent.getName()) {
                        case "标签":
                            mTvLabel.setText(goodsPropertyEvent.getPropertyValue());

                            break;
                        case "品牌":
                            mTvBrand.setText(goodsPropertyEvent.getPropertyValue());

                            break;
                        case "单位":
                            mTvUnit.setText(goodsPropertyEvent.getPropertyValue());

                            break;
                        case "包装数":
                            mTvPackNum.setText(goodsPropertyEvent.getPropertyValue());

                            break;
                        case "类别":
                            mTvCategory.setText(goodsPropertyEvent.getPropertyValue());

                            break;
                        case "设计师":
                            mTvDesigner.setText(goodsPropertyEvent.getPropertyValue());

                            break;
                        case "风格":
                            mTvStyle.setText(goodsPropertyEvent.getPropertyValue());

                            break;
                        case "厂商":
                            mTvSupplier.setText(goodsPropertyEvent.getPropertyValue());

                            break;
                        case "性别":
                            mTvSex.setText(goodsPropertyEvent.getPropertyValue());

                            break;


                        case "材质":
                            mTvQuality.setText(goodsPropertyEvent.getPropertyValue());
                            break;

                        case "季节":
                            mTvSeason.setText(goodsPropertyEvent.getPropertyValue());

                            break;
                        case "年份":
                            mTvYear.setText(goodsPropertyEvent.getPropertyValue());

                            break;

                        case "买手":
                            mTvBuyer.setText(goodsPropertyEvent.getPropertyValue());

                            break;
                    }

                }));

        mBtnDelete.setOnClickListener(this);
        // Colors with colorStatus 1 get the orange dashed style and black text, and all others a
        // grey style. getView resolves colors through getActivity(), so it needs the fragment to
        // be attached.
        mTagAdapter = new TagAdapter<ClothingChooseColorDTO>(colorList) {
            @Override
            public View getView(FlowLayout parent, int position, ClothingChooseColorDTO clothingChooseType) {

                View view = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.mine_goods_color_item, parent, false);
                TextView mGoodsColorName = view.findViewById(R.id.mine_goods_color_name);
                if (clothingChooseType.getColorStatus() == 1) {
                    mGoodsColorName.setBackgroundResource(R.drawable.orange_dash_shape);
                    mGoodsColorName.setTextColor(getActivity().getResources().getColor(R.color.color_black));
                    mGoodsColorName.setText(clothingChooseType.getColorName());

                } else {
                    mGoodsColorName.setBackgroundResource(R.drawable.comm_info_hassto_shape);
                    mGoodsColorName.setTextColor(getActivity().getResources().getColor(R.color.color_cccccc));
                    mGoodsColorName.setText(clothingChooseType.getColorName());

                }
                return view;
            }
        };

        // Same styling rule as the color tags, driven by sizeStatus.
        mSizeTagAdapter = new TagAdapter<ClothingChooseSizeDTO>(sizeList) {
            @Override
            public View getView(FlowLayout parent, int position, ClothingChooseSizeDTO clothingChooseType) {

                View view = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.mine_goods_color_item, parent, false);
                TextView mGoodsColorName = view.findViewById(R.id.mine_goods_color_name);

                if (clothingChooseType.getSizeStatus() == 1) {
                    mGoodsColorName.setBackgroundResource(R.drawable.orange_dash_shape);
                    mGoodsColorName.setTextColor(getActivity().getResources().getColor(R.color.color_black));
                    mGoodsColorName.setText(clothingChooseType.getSizeName());

                } else {
                    mGoodsColorName.setBackgroundResource(R.drawable.comm_info_hassto_shape);
                    mGoodsColorName.setTextColor(getActivity().getResources().getColor(R.color.color_cccccc));
                    mGoodsColorName.setText(clothingChooseType.getSizeName());

                }

                return view;
            }
        };
        mColorTagFlow.setAdapter(mTagAdapter);
        mSizeTagFlow.setAdapter(mSizeTagAdapter);

        // New shop price list. It rebuilds the price grid through getNewData and stores the full
        // list in the form; for a new item it also reconciles stockMap with the depts of the shops
        // on sale.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SetShopsPriceEvent.class)
                .subscribe((SetShopsPriceEvent setShopsPriceEvent) -> {
                    List<MasterShopCategroyDTO> masterShopCategroyDTOS = setShopsPriceEvent.getData();
                    getNewData(masterShopCategroyDTOS);
                    hasChange = true;
                    mAddClothingInfoDTO.setMasterShopCategroyDTOList(masterShopCategroyDTOS);

                    if (!mFromDetail) {
                        // Maps dept id to name for every dept of every on-sale shop, skipping
                        // blank ids. A dept shared by two shops appears once.
                        HashMap<String, String> map = new HashMap<>();
                        for (MasterShopCategroyDTO masterShopCategroyDTO : mDtoList) {
                            for (DeptDto deptDto : masterShopCategroyDTO.getShopDeptInfoDTOList()) {
                                if (StringUtil.isNotEmpty(deptDto.getDeptId())) {
                                    map.put(deptDto.getDeptId(), deptDto.getDeptName());

                                }
                            }
                        }
                        // With no depts left, every stock line is dropped.
                        if (map.size() == 0) {
                            stockMap.clear();
                        }
                        // An empty map gets one empty line list per dept. Otherwise keys for depts
                        // no longer present are removed, depts that remain keep their entered
                        // lines, and new depts are added. Example: stockMap {D1, D2} and depts
                        // {D2, D3} give D1 removed, D2 kept with its lines and D3 added empty.
                        if (stockMap.size() == 0) {
                            for (String deptId : map.keySet()) {
                                StockDto stockDto1 = new StockDto();
                                stockDto1.setDeptId(deptId);
                                stockDto1.setDeptName(map.get(deptId));
                                stockMap.put(stockDto1, new ArrayList<>());
                            }

                        } else {
                            List<String> tempList = new ArrayList<>();
                            Iterator<StockDto> iterator = stockMap.keySet().iterator();
                            while (iterator.hasNext()) {
                                StockDto obj = iterator.next();
                                if (map.keySet().contains(obj.getDeptId())) {
                                    tempList.add(obj.getDeptId());

                                } else {
                                    iterator.remove();
                                }
                            }

                            for (String deptId : map.keySet()) {
                                if (!tempList.contains(deptId)) {
                                    StockDto dto = new StockDto();
                                    dto.setDeptId(deptId);
                                    dto.setDeptName(map.get(deptId));
                                    stockMap.put(dto, new ArrayList<>());
                                }
                            }
                        }

                        // Fills the new empty lists with one line per color-size pair and brings
                        // the kept lists in line with the current pairs.
                        setStockData();
                    }


                }));

        // A reselection replaces colorList. Images attached earlier to a color are copied by
        // colorId onto the matching new entries, so they survive the reselection.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SelectColorEvent.class)
                .subscribe((SelectColorEvent selectColorEvent) -> {
                    // Refreshes the "not chosen" hints through getDefaultSizeAndColorSuccess,
                    // which reads colorList and sizeList.
                    mIAddGoodsPresenter.getDefaultSizeAndColor();
                    List<ClothingChooseColorDTO> list = selectColorEvent.getData();
                    for (ClothingChooseColorDTO colorDTO : list) {
                        for (ClothingChooseColorDTO colorDTO2 : colorList) {
                            if (colorDTO.getColorId().equals(colorDTO2.getColorId())) {
                                colorDTO.setImageUrl(colorDTO2.getImageUrl());
                                colorDTO.setLocalUrl(colorDTO2.getLocalUrl());
                                colorDTO.setOssBucket(colorDTO2.getOssBucket());
                                colorDTO.setOssKey(colorDTO2.getOssKey());
                                break;
                            }

                        }
                    }

                    colorList = list;
                    hasChange = true;
                    mTagAdapter.setData(colorList);
                    mTagAdapter.notifyDataChanged();
                    mAddClothingInfoDTO.setColorList(colorList);

                    // Takes a snapshot of codeMap, rebuilds it for the new pairs with blank codes,
                    // then restores the codes of pairs that still exist. Example: pairs R+S and
                    // R+M have codes; after B is added they keep them, while B+S and B+M start
                    // blank.
                    Map<String, SkuCodeBean> newMap = new LinkedHashMap<>();
                    for (Map.Entry<String, SkuCodeBean> stringSkuCodeBeanEntry : codeMap.entrySet()) {
                        newMap.put(stringSkuCodeBeanEntry.getKey(), stringSkuCodeBeanEntry.getValue());
                    }
                    setQrcodeDefault();
                    for (Map.Entry<String, SkuCodeBean> codeDto : newMap.entrySet()) {
                        if (codeMap.containsKey(codeDto.getKey())) {
                            codeMap.get(codeDto.getKey()).setSkuCode(codeDto.getValue().getSkuCode());
                        }
                    }

                    // Initial stock lines are only built for a new item.
                    if (!mFromDetail) {
                        setStockData();
                    }
                }));

        // Same flow as the color handler, without the image copy: replace sizeList, keep SKU codes
        // of surviving pairs, and update stock for a new item.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SelectSizeEvent.class).subscribe((SelectSizeEvent sizeEvent) -> {
            mIAddGoodsPresenter.getDefaultSizeAndColor();
            List<ClothingChooseSizeDTO> list = sizeEvent.getData();
            sizeList = list;
            hasChange = true;
            mSizeTagAdapter.setData(sizeList);
            mSizeTagAdapter.notifyDataChanged();
            mAddClothingInfoDTO.setSizeList(sizeList);
            Map<String, SkuCodeBean> newMap = new LinkedHashMap<>();
            for (Map.Entry<String, SkuCodeBean> stringSkuCodeBeanEntry : codeMap.entrySet()) {
                newMap.put(stringSkuCodeBeanEntry.getKey(), stringSkuCodeBeanEntry.getValue());
            }
            setQrcodeDefault();
            for (Map.Entry<String, SkuCodeBean> codeDto : newMap.entrySet()) {
                if (codeMap.containsKey(codeDto.getKey())) {
                    codeMap.get(codeDto.getKey()).setSkuCode(codeDto.getValue().getSkuCode());
                }
            }
            if (!mFromDetail) {
                setStockData();
            }
        }));

        // from_view 3 marks results from the supplier picker opened by jumpSupplyFragment; results
        // with other from_view values are ignored here.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SupplyPageDTO.class).subscribe((SupplyPageDTO list) -> {
            if (list.getFrom_view() == 3) {
                supplyId = list.getSupplyId();
                supplyName = list.getSupplyName();
                mTvSupply.setText(list.getSupplyName());
            }
        }));

        // from_view 3 answers the ll_qrcode scan and fills the goods number. 28 answers the
        // ll_goods_qrcode scan and fills the goods code field.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class).subscribe((CaptureEvent qrCodeBean) -> {
            if (qrCodeBean.getFrom_view() == 3) {
                mGoodsNumEdt.setText(qrCodeBean.getQrcode());
            }
            if (qrCodeBean.getFrom_view() == 28) {
                mCetGoodsQrcode.setText(qrCodeBean.getQrcode());
            }
        }));

        //选择图片回调
        mMainSubscription.add(AppHolder.getEventBus().ofType(AddGoodsImgEvent.class)
                .subscribe((AddGoodsImgEvent addGoodsImgEvent) -> {
                    // Picker result delivered over the event bus, handled the same way as
                    // onActivityResult. A token is requested first, and getTokenSuccess then adds
                    // the tiles and starts the upload.
                    mImagePaths = Matisse.obtainPathResult(addGoodsImgEvent.getIntent());
                    if ((mImagePaths == null)) {
                        return;
                    }
                    // Upload counts as pending from the moment of picking, so a save before the
                    // token or the upload completes asks whether to drop the new images.
                    mIsUploadFinish = false;
                    mIAddGoodsPresenter.getToken();

                }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(RemovePicVideoEvent.class)
                .subscribe((RemovePicVideoEvent removePicVideoEvent) -> {
                    // Removes the picture/video child on request, if one was opened.
                    if (null != mPicVideoDataFragment) {
                        getChildFragmentManager().beginTransaction().remove(mPicVideoDataFragment).commit();
                    }
                }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(SavePicDataEvent.class)
                .subscribe((SavePicDataEvent savePicDataEvent) -> {
                    // Stores the child's data as JSON; it is parsed only when saving.
                    mJsonData = savePicDataEvent.getData();
                }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(OnlineShopEvent.class)
                .subscribe((OnlineShopEvent onlineShopEvent) -> {
                    // Shows how many shops the goods are listed in, or the default prompt when the
                    // count is zero.
                    if (onlineShopEvent.getNum() > 0) {
                        mTvKdb.setHint("已上架" + onlineShopEvent.getNum() + "个门店");
                    } else {
                        mTvKdb.setHint("客户可在微信自助看款下单");
                    }
                }));
        // Stores the cost groups for saveData and jumpCostFragment. A total price, when given, is
        // written with two decimals into the cost field, whose decimal watcher then updates the
        // form's cost price.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaveCostTypeEvent.class)
                .subscribe((SaveCostTypeEvent saveCostTypeEvent) -> {
                    hasChange = true;
                    mCostList = saveCostTypeEvent.getList();
                    if (saveCostTypeEvent.getPrice() != null) {
                        mGoodsBasePriceEdt.setText(Tools.get2Number(saveCostTypeEvent.getPrice().doubleValue()));
                    }

                }));

        // Merges per-color images from AddColorImgFragment back onto colorList by colorId. Colors
        // missing from the event keep their current images.
        mMainSubscription.add(AppHolder.getEventBus().ofType(AddImageColorEvent.class)
                .subscribe((AddImageColorEvent addImageColorEvent) -> {
                    List<ImgColorBean> list = addImageColorEvent.getList();
                    hasChange = true;
                    for (ClothingChooseColorDTO colorDTO2 : colorList) {
                        for (ImgColorBean colorDTO : list) {
                            if (colorDTO2.getColorId().equals(colorDTO.getColorId())) {
                                colorDTO2.setImageUrl(colorDTO.getNetUrl());
                                colorDTO2.setLocalUrl(colorDTO.getLocalUrl());
                                colorDTO2.setOssBucket(colorDTO.getOssBucket());
                                colorDTO2.setOssKey(colorDTO.getOssKey());
                                break;
                            }
                        }
                    }
                }));

        // Only marks the form changed; this handler leaves codeMap alone.
        mMainSubscription.add(AppHolder.getEventBus().ofType(EditorSkuQrcodeEvent.class)
                .subscribe((EditorSkuQrcodeEvent every) -> {
                    hasChange = true;
                }));

        // Replaces the position list's contents in place and shows the number of positions set, or
        // clears the text when there are none.
        mMainSubscription.add(AppHolder.getEventBus().ofType(ChooseKwEvent.class)
                .subscribe((ChooseKwEvent every) -> {

                    clothingPostionDTOList.clear();
                    clothingPostionDTOList.addAll(every.getList());
                    if (clothingPostionDTOList.size() > 0) {
                        mTvKwNum.setText(clothingPostionDTOList.size() + "个库位已设置");
                    } else {
                        mTvKwNum.setText("");
                    }
                }));


        mImageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_del) {

                    // In detail mode a deleted main image hands its main mark on. At position 0 it
                    // goes to the next image when another real image follows (size ≥ 3 counts the
                    // add tile); elsewhere it goes to the previous one. Example: deleting A* from
                    // [A*, B, add] makes B main, and deleting B* from [A, B*, add] makes A main.
                    if (mFromDetail) {
                        int mImgBeanSize = mImgBeanList.size();
                        if (mImgBeanList.get(position).isIs_main()) {
                            if (position == 0) {
                                if (mImgBeanSize >= 3) {
                                    mImgBeanList.get(position + 1).setIs_main(true);

                                }

                            } else {
                                mImgBeanList.get(position - 1).setIs_main(true);

                            }

                        }
                    }
                    mImgBeanList.remove(position);
                    // The images after it move up a place, and their indices with them, so the
                    // indices stay 1, 2, ... in the shown order and an image picked next, numbered
                    // from the list's size, takes the one after the last.
                    for (int i = 0; i < mImgBeanList.size(); i++) {
                        mImgBeanList.get(i).setIndex(i + 1);
                    }
                    mImageAdapter.notifyDataSetChanged();

                } else if (view.getId() == R.id.iv_img) {

                    // Tapping the add tile opens the picker once camera permission is granted;
                    // tapping a real image opens the preview.
                    if (mImgBeanList.get(position).isIs_default()) {
                        //选择图片
                        PermissionUtil.launchCamera(new PermissionUtil.RequestPermission() {
                            @Override
                            public void onRequestPermissionGranted() {
                                //打开相册
                                Tools.initImagePicker(getActivity(), 10 - mImgBeanList.size(),
                                        ADDGOOD_REQUEST_SELECT_IMAGES_CODE);
                            }

                            @Override
                            public void onRequestPermissionNeverDenied(String permissionName) {
                                DialogUtil.getMessageDialog(getActivity(), getString(R.string.tip_title), getPermissionTxt(permissionName), 0,
                                        new DialogUtil.OnClickListener() {
                                            @Override
                                            public void onClickSure() {
                                                SystemManageUtil.getToSettingActivity(getActivity());
                                            }

                                            @Override
                                            public void onClickCancel() {

                                            }
                                        });
                            }

                            @Override
                            public void onRequestPermissionDenied() {

                            }
                        }, rxPermissions);


                    } else {
                        // Previews real images, using the local path first and the network URL
                        // otherwise. Since the add tile is last, the tapped position matches the
                        // index in this list.
                        ArrayList<String> list = new ArrayList<>();
                        for (ImgBean imgBean : mImgBeanList) {
                            if (!imgBean.isIs_default()) {
                                if (StringUtil.isNotEmpty(imgBean.getLocalUrl())) {
                                    list.add(imgBean.getLocalUrl());

                                } else {
                                    list.add(imgBean.getNetUrl());

                                }
                            }

                        }
                        KsImagePreActivity.ImagePreHasPosition(getActivity(), list, position);
                    }

                }
            }
        });
        // A long press on a real image makes it the only main image, clearing the mark on every
        // other entry; returning true consumes the long press.
        mImageAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_img) {

                    if (!mImgBeanList.get(position).isIs_default()) {
                        int mImgBeanSize = mImgBeanList.size();
                        for (int i = 0; i < mImgBeanSize; i++) {
                            if (i == position) {
                                mImgBeanList.get(i).setIs_main(true);

                            } else {
                                mImgBeanList.get(i).setIs_main(false);
                            }
                        }

                        mImageAdapter.notifyDataSetChanged();
                    }

                }
                return true;
            }
        });

        // Account type 1 gets supplier editing without a list check. Other accounts need the named
        // entry in the permission list; without it both supplier fields are disabled and their
        // hints say so.
        if (KuaiShouAppHolder.getAccountType() == 1) {
            mHasSupplierPermission = true;
        } else {
            if (null == KuaiShouAppHolder.getsPermissionList() ||
                    !KuaiShouAppHolder.getsPermissionList().contains("查看及编辑商品的供应商属性")) {
                mHasSupplierPermission = false;
            } else {
                mHasSupplierPermission = true;
            }
        }
        if (!mHasSupplierPermission) {
            mTvSupply.setHint("您没有编辑供应商的权限");
            mTvSupplyNo.setHint("您没有编辑供应商的权限");
            mTvSupply.setEnabled(false);
            mTvSupplyNo.setEnabled(false);


        } else {
            mTvSupply.setHint("选择供应商");
            mTvSupplyNo.setHint("请输入供应商款号");
            mTvSupply.setEnabled(true);
            mTvSupplyNo.setEnabled(true);

        }

        // Same rule for cost: account type 1 or the named permission. Without it the cost field is
        // disabled, and setInfoData keeps it empty.
        if (KuaiShouAppHolder.getAccountType() == 1) {
            mHasPermission = true;
        } else {
            if (null == KuaiShouAppHolder.getsPermissionList() ||
                    !KuaiShouAppHolder.getsPermissionList().contains("查看及编辑成本价")) {
                mHasPermission = false;
            } else {
                mHasPermission = true;
            }
        }

        if (!mHasPermission) {
            mGoodsBasePriceEdt.setHint("您没有编辑成本的权限");
            mGoodsBasePriceEdt.setEnabled(false);
        } else {
            mGoodsBasePriceEdt.setHint("选填，不填默认0");
            mGoodsBasePriceEdt.setEnabled(true);
            mGoodsBasePriceEdt.setFocusable(mHasPermission);
        }
    }


    /**
     * Cost-view right computed in initView; setInfoData reads it to decide whether the saved cost
     * is shown.
     */
    private boolean mHasPermission;
    /**
     * Supplier-edit right computed in initView; it gates the supplier picker in onClick and the
     * loading of the saved supplier.
     */
    private boolean mHasSupplierPermission;
    /**
     * False from picking until the bulk upload reports success or the token request fails. A
     * failed upload leaves it false, and saveData then asks before saving without the new images.
     */
    private boolean mIsUploadFinish = true;
    /**
     * Created on the thread that constructs the fragment and run by that thread's looper;
     * BucketMoreFileUtils reports through it.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {

                // Message UPLOAD_SUCCESS is how the multi-file uploader reports completion. It
                // clears the pending flag and unmarks the uploading state on every tile.
                case Constant.UPLOAD_SUCCESS:
                    mIsUploadFinish = true;
                    uploadImgSuccess();
                    return true;
            }
            // Other messages are left unhandled.
            return false;
        }
    });


    /**
     * Current color and size selections, shared by the tag adapters, setQrcodeDefault and the
     * select fragments. Selection events replace these lists whole instead of editing them.
     */
    List<ClothingChooseColorDTO> colorList = new ArrayList<>();
    List<ClothingChooseSizeDTO> sizeList = new ArrayList<>();
    /**
     * Initial stock lines per StockDto (dept). Keys come from getStockSuccess or the shop price
     * event, and setStockData fills the lists; saveData sends them only for a new item.
     */
    private HashMap<StockDto, ArrayList<ClothingInitStockDTO>> stockMap = new HashMap<>();

    /**
     * Appends the add tile; callers rely on it ending up as the last entry.
     */
    private void setDefaultData() {
        ImgBean imgBean = new ImgBean();
        imgBean.setIs_default(true);
        mImgBeanList.add(imgBean);
    }

    /**
     * Does nothing unless the form holds both a non-empty color list and a non-empty size list.
     * Builds every color-size pair in color-major order; each dept with an empty list gets all
     * pairs. Otherwise it keeps lines whose pair is still chosen, appends lines for new pairs and
     * sorts them by color position.
     */
    private void setStockData() {

        if (!(mAddClothingInfoDTO.getSizeList() == null ||
                mAddClothingInfoDTO.getColorList() == null || mAddClothingInfoDTO.getColorList().size() <= 0 || mAddClothingInfoDTO.getSizeList().size() <= 0)) {
            List<ClothingChooseColorDTO> colorDTOList = mAddClothingInfoDTO.getColorList();
            List<ClothingChooseSizeDTO> sizeDTOList = mAddClothingInfoDTO.getSizeList();
            List<ColorSizeBean> colorSizeBeanList = new ArrayList<>();

            for (ClothingChooseColorDTO colorDTO : colorDTOList) {
                for (ClothingChooseSizeDTO sizeDTO : sizeDTOList) {
                    ColorSizeBean colorSizeBean = new ColorSizeBean();
                    // Pair id is the color id joined with the size id, the same key codeMap uses.
                    colorSizeBean.setId(colorDTO.getColorId() + sizeDTO.getSizeId());
                    colorSizeBean.setName(colorDTO.getColorName() + "-" + sizeDTO.getSizeName());
                    colorSizeBean.setColodId(colorDTO.getColorId());
                    colorSizeBean.setSizeId(sizeDTO.getSizeId());
                    colorSizeBeanList.add(colorSizeBean);
                }
            }

            if (stockMap == null) {
                return;
            }
            for (Map.Entry<StockDto, ArrayList<ClothingInitStockDTO>> dto : stockMap.entrySet()) {
                StockDto key = dto.getKey();
                ArrayList<ClothingInitStockDTO> value = dto.getValue();
                ArrayList<ClothingInitStockDTO> newDataList = new ArrayList<>();
                // A fresh dept gets every pair. Example: colors R, B and sizes S, M give R-S, R-M,
                // B-S and B-M.
                if (value.size() == 0) {
                    for (ColorSizeBean colorSizeBean : colorSizeBeanList) {
                        ClothingInitStockDTO stockDTO = new ClothingInitStockDTO();

                        stockDTO.setColorId(colorSizeBean.getColodId());
                        stockDTO.setDeptId(key.getDeptId());
                        stockDTO.setSizeId(colorSizeBean.getSizeId());
                        stockDTO.setName(colorSizeBean.getName());
                        stockDTO.setId(colorSizeBean.getId());

                        value.add(stockDTO);
                    }

                } else {
                    List<ClothingInitStockDTO> oldDataList = new ArrayList<>();

                    List<String> currentData = new ArrayList<>();
                    // keep existing entries whose color/size combination is still selected
                    for (ClothingInitStockDTO stockDTO : value) {
                        int flag = 1;
                        for (ColorSizeBean colorSizeBean : colorSizeBeanList) {
                            if (stockDTO.getId().equals(colorSizeBean.getId())) {
                                flag = 1;
                                break;
                            }
                            flag = 0;
                        }
                        if (flag != 0) {
                            oldDataList.add(stockDTO);
                        }
                    }
                    // Ids of every line before pruning, so a pair that already had a line, kept
                    // above, is not added a second time.
                    for (ClothingInitStockDTO stockDTO : value) {
                        currentData.add(stockDTO.getId());
                    }
                    for (ColorSizeBean colorSizeBean : colorSizeBeanList) {

                        if (!currentData.contains(colorSizeBean.getId())) {
                            ClothingInitStockDTO stockDTO = new ClothingInitStockDTO();

                            stockDTO.setColorId(colorSizeBean.getColodId());
                            stockDTO.setDeptId(key.getDeptId());
                            stockDTO.setSizeId(colorSizeBean.getSizeId());
                            stockDTO.setName(colorSizeBean.getName());
                            stockDTO.setId(colorSizeBean.getColodId() + colorSizeBean.getSizeId());
                            newDataList.add(stockDTO);
                        }
                    }
                    // Rewritten in place, so the map keeps the same list object for this dept.
                    value.clear();
                    if (oldDataList.size() > 0) {
                        value.addAll(oldDataList);
                    }
                    if (newDataList.size() > 0) {
                        value.addAll(newDataList);
                    }
                    // Orders lines by their color's position in colorDTOList; Collections.sort is
                    // stable, so within one color the kept lines stay ahead of the new ones.
                    // Example: [R-S, B-S] with size M added becomes [R-S, B-S, R-M, B-M], which
                    // sorts to R-S, R-M, B-S, B-M.
                    Collections.sort(value, new Comparator<ClothingInitStockDTO>() {

                        @Override
                        public int compare(ClothingInitStockDTO fuwu, ClothingInitStockDTO xuni) {
                            return Integer.compare(colorIndex(colorDTOList, fuwu.getColorId()),
                                    colorIndex(colorDTOList, xuni.getColorId()));
                        }
                    });

                }

            }


        }
    }

    /**
     * Linear search using equals on colorId; returns -1 for an id not in the list.
     */
    private static int colorIndex(List<ClothingChooseColorDTO> list, Object colorId) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getColorId().equals(colorId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Property add/modify/delete callbacks that this screen takes no action on.
     */
    @Override
    public void addPropertyFail(String errMsg) {

    }

    @Override
    public void deletePropertyFail(String errMsg) {

    }

    @Override
    public void modifyPropertyFail(String errMsg) {

    }

    @Override
    public void addPropertySuccess() {

    }

    @Override
    public void modifyPropertySuccess() {

    }

    @Override
    public void deletePropertySuccess() {

    }

    /**
     * A failed label lookup leaves the label field as it is.
     */
    @Override
    public void getMasterPropertyInfoFail(String errMsg) {
    }

    /**
     * With unsaved changes and no child fragment on top, asks before leaving. Confirming clears
     * hasChange and calls this method again, which then passes the press to BaseFragment.
     * Returning true consumes the press while the dialog is up; with a child open, the press goes
     * straight to BaseFragment.
     */
    @Override
    public boolean onBackPressed() {
        if (hasChange && getChildFragmentManager().getFragments().size() == 0) {
            DialogUtil.getMessageDialog(getActivity(), "提示", "是否放弃编辑商品?", 0, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    hasChange = false;
                    onBackPressed();
                }

                @Override
                public void onClickCancel() {

                }
            });
            return true;

        } else {
            return super.onBackPressed();
        }
    }

    /**
     * Generic presenter failure: closes any wait dialog and shows the message.
     */
    @Override
    public void onFail(String errMsg) {
        hideWaitDialog();
        ToastUtils.showShort(errMsg);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Same flow as the AddGoodsImgEvent handler: keep the paths, mark the upload pending, then
        // ask for a token.
        if (requestCode == ADDGOOD_REQUEST_SELECT_IMAGES_CODE && resultCode == Activity.RESULT_OK) {
            mImagePaths = Matisse.obtainPathResult(data);
            if ((mImagePaths == null)) {
                return;
            }
            mIsUploadFinish = false;
            mIAddGoodsPresenter.getToken();

        }

    }

    /**
     * 功能描述:  上传图片数据
     */
    private void uploadImgData(String keyPrefix) {

        // New key list for this batch, kept parallel to mImagePaths.
        fileNameList = new ArrayList<>();
        if (mFromDetail) {
            // Adding images to saved goods counts as an edit.
            hasChange = true;
        }
        int size = mImagePaths.size();
        // Takes off the trailing add tile so the new images go before it; setDefaultData puts it
        // back afterwards.
        mImgBeanList.remove(mImgBeanList.size() - 1);
        int categoryBeanListSize = mImgBeanList.size();
        for (int i = 0; i < size; i++) {
            ImgBean imgBean = new ImgBean();
            imgBean.setLocalUrl(mImagePaths.get(i));
            // Index follows the current size, which grows on each pass. With 2 images present, 3
            // picked images get indices 3, 4 and 5.
            imgBean.setIndex(mImgBeanList.size() + 1);
            imgBean.setShow_arrow(true);
            imgBean.setUploading(true);
            // Key is the token prefix, the time, the loop index and the file name. The index
            // separates files picked in the same millisecond.
            String key = keyPrefix + System.currentTimeMillis() + i + Tools.getFileName(mImagePaths.get(i));
            fileNameList.add(key);
            imgBean.setOssKey(key);

            // The first picked image becomes main only when the list held no images before.
            if (categoryBeanListSize == 0 && i == 0) {
                imgBean.setIs_main(true);
            }

            mImgBeanList.add(imgBean);
        }
        setDefaultData();
        mImageAdapter.setNewData(mImgBeanList);


    }

    @Override
    public void getDetailSuccess(ClothingInfoSingleDTO clothingInfoSingleDTO) {

        // Fills the form first, then asks for the default names, so the hints reflect the loaded
        // colors and sizes.
        setInfoData(clothingInfoSingleDTO);
        mIAddGoodsPresenter.getDefaultSizeAndColor();
        hideWaitDialog();

    }

    @Override
    public void getDefaultSizeAndColorSuccess(DefaultSizeAndColorDTO defaultSizeAndColorDTO) {

        // The hint text carries the default color name. It is visible only while no color is
        // chosen, and hidden when there is no default name.
        if (StringUtil.isNotEmpty(defaultSizeAndColorDTO.getColorName())) {
            mTvColorHint.setHint(AppHolder.getApplicationContext().getResources().getString(R.string.no_choose_txt,
                    defaultSizeAndColorDTO.getColorName()));

            if (null != colorList && colorList.size() > 0) {
                mTvColorHint.setVisibility(View.INVISIBLE);
            } else {
                mTvColorHint.setVisibility(View.VISIBLE);

            }
        } else {
            mTvColorHint.setVisibility(View.INVISIBLE);

        }
        // Same rule for sizes.
        if (StringUtil.isNotEmpty(defaultSizeAndColorDTO.getSizeName())) {
            mTvSizerHint.setHint(AppHolder.getApplicationContext().getResources().getString(R.string.no_choose_txt,
                    defaultSizeAndColorDTO.getSizeName()));

            if (null != sizeList && sizeList.size() > 0) {
                mTvSizerHint.setVisibility(View.INVISIBLE);
            } else {
                mTvSizerHint.setVisibility(View.VISIBLE);

            }
        } else {
            mTvSizerHint.setVisibility(View.INVISIBLE);

        }
    }

    @Override
    public void uploadImgSuccess() {
        hideWaitDialog();
        // Marks every real tile as uploaded with its arrow shown; the add tile is skipped.
        mIsUploadFinish = true;
        int size = mImgBeanList.size();
        for (int i = 0; i < size; i++) {
            if (!mImgBeanList.get(i).isIs_default()) {
                mImgBeanList.get(i).setShow_arrow(true);
                mImgBeanList.get(i).setUploading(false);
            }
        }
        mImageAdapter.notifyDataSetChanged();

    }

    @Override
    public void upLoadFail() {
        // Leaves the upload pending, so a later save still asks whether to drop the new images.
        mIsUploadFinish = false;
        hideWaitDialog();
    }

    @Override
    public void uploadSingleSuccess(ImgReturnBean returnBean) {
        hideWaitDialog();
        mIsUploadFinish = true;
        // Applies the result to the entry just before the trailing add tile, which is the last
        // real image.
        int categoryBeanListSize = mImgBeanList.size();
        mImgBeanList.get(categoryBeanListSize - 2).setNetUrl(returnBean.getAbsoluteUrl());
        mImgBeanList.get(categoryBeanListSize - 2).setUploading(false);
        mImageAdapter.notifyDataSetChanged();
    }

    @Override
    public void upLoadSingleFail() {
        mIsUploadFinish = false;
        hideWaitDialog();
    }

    /**
     * Delete done: clears the dirty flag first, so the back call below leaves without a prompt,
     * and tells the goods list to refresh.
     */
    @Override
    public void deleteSuccess() {
        ToastUtils.showShort("删除成功");
        hasChange = false;
        AppHolder.getEventBus().onNext(new RefreshGoodsManageEvent());
        onBackPressed();

    }

    @Override
    public void deleteFail(String errMsg) {
        ToastUtils.showShort(errMsg);
    }

    @Override
    public void deleteError(String errMsg, StopGoodsDto stopGoodsDto) {
        // When the server suggests stopping instead, offers to set clothing status 0 for this id;
        // modifySuccess follows on success. Otherwise only the message is shown.
        if (stopGoodsDto.getShowStopNotice() == 1) {
            DialogUtil.getMessageDialog(getActivity(), "提示", errMsg, 0, "取消", "停用", false, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    mIAddGoodsPresenter.modifyStatus(ClothingStatusForm.create().setClothingId(mGetGoodsInfoDTO.getClothingId()).setClothingStatus(0));
                }

                @Override
                public void onClickCancel() {

                }
            });
        } else {
            ToastUtils.showShort(errMsg);

        }
    }

    /**
     * Stop done: same exit path as a delete.
     */
    @Override
    public void modifySuccess() {
        ToastUtils.showShort("停用成功");
        hasChange = false;
        AppHolder.getEventBus().onNext(new RefreshGoodsManageEvent());
        onBackPressed();

    }

    @Override
    public void modifyFail(String errMsg) {
        ToastUtils.showShort(errMsg);

    }

    @Override
    public void getStockSuccess(List<StockDto> stockDTOList) {
        // Replaces the dept map with one empty line list per returned StockDto; setStockData fills
        // them later.
        stockMap.clear();
        for (StockDto stockDto : stockDTOList) {
            stockMap.put(stockDto, new ArrayList<>());
        }
    }

    @Override
    public void getTokenSuccess(OssBucketBean bean) {
        // uploadImgData must run first, because it builds fileNameList and the tiles that the
        // uploader and its success message rely on. The host activity must be a MainActivity,
        // whose OSS client gets the new STS credentials before the bulk upload starts.
        bucketName = bean.getBucket();
        uploadImgData(bean.getOssKey());
        //更新密钥
        ((MainActivity) getActivity()).getOss().updateCredentialProvider(new OSSStsTokenCredentialProvider(bean.getAccessKeyId(),
                bean.getAccessKeySecret(), bean.getSecurityToken()));
        BucketMoreFileUtils moreFileUtils = new BucketMoreFileUtils(((MainActivity) getActivity()).getOss(),
                bucketName, mImagePaths, handler, fileNameList);
        moreFileUtils.upload();

    }

    @Override
    public void getTokenFail() {
        // No tiles were added for this batch, so nothing is left pending.
        mIsUploadFinish = true;

    }

    @Override
    public void getMasterPropertyInfoSuccess(List<MasterPropertyGroupDTO> bean) {
        // Puts "1" into the label field when any returned property has value "1"; each group's
        // scan stops at the first match.
        if (bean != null) {
            for (MasterPropertyGroupDTO masterPropertyGroupDTO : bean) {
                if (masterPropertyGroupDTO.getPropertyList() != null) {
                    for (MasterPropertyDTO dto : masterPropertyGroupDTO.getPropertyList()) {
                        if ("1".equals(dto.getPropertyValue())) {
                            mTvLabel.setText("1");
                            break;
                        }
                    }
                }

            }
        }
    }

    /**
     * The goods were saved; a warning the server gives with the save is shown in place of the
     * plain confirmation.
     */
    @Override
    public void addSuccess(String warnMsg) {
        // Clears the dirty flag first, so the back call below leaves without a prompt.
        ToastUtils.showShort(StringUtil.isNotEmpty(warnMsg) ? warnMsg : "保存成功");
        hasChange = false;
        AppHolder.getEventBus().onNext(new RefreshGoodsManageEvent());
        onBackPressed();
    }

    @Override
    public void addFail(String errMsg) {
        // Confirming resubmits with checkNo 1, which saveData puts into the form; cancelling does
        // nothing.
        DialogUtil.getMessageDialog(getActivity(), "提示", errMsg, 0, "取消", "确定", false, new DialogUtil.OnClickListener() {
            @Override
            public void onClickSure() {
                saveData(1);
            }

            @Override
            public void onClickCancel() {
            }
        });
    }

    @Override
    public void showDialog() {
        // Wait dialog that cannot be dismissed by touch, for presenter calls in progress.
        showWaitDialogNoTouch();
    }

    @Override
    public void getAutogeneratenoSuccess(GoodsClothingNoDTO goodsClothingNoDTO) {
        // Setting the number fires the number watcher, which copies it into the form.
        mGoodsNumEdt.setText(goodsClothingNoDTO.getClothingNo());
    }

    @Override
    public void onSuccess(PageInfo<GoodsItem> goodsItemPageInfo) {

    }

    private void setInfoData(ClothingInfoSingleDTO clothingInfoSingleDTO) {

        // Replaces the list reference; ChooseKwEvent later edits this list in place.
        clothingPostionDTOList = clothingInfoSingleDTO.getClothingPostionDTOList();
        if (clothingPostionDTOList.size() > 0) {
            mTvKwNum.setText(clothingPostionDTOList.size() + "个库位已设置");

        } else {
            mTvKwNum.setText("");
        }

        mCostList = clothingInfoSingleDTO.getClothingCostGpDTOList();

        // Server flags of 1 turn the special-price, warn-up, warn-down and status switches on; any
        // other value turns them off.
        mSwitchTjqh.setChecked(clothingInfoSingleDTO.getSpecialPrice() == 1);
        mGoodsNameEdt.setText(clothingInfoSingleDTO.getClothingName());
        mGoodsNumEdt.setText(clothingInfoSingleDTO.getClothingNo());

        mGoodsSortEdt.setText(clothingInfoSingleDTO.getSortIndex() + "");
        mCetGoodsQrcode.setText(clothingInfoSingleDTO.getClothingCode());
        if (StringUtil.isNotEmpty(clothingInfoSingleDTO.getOnlineRemark())) {
            mTvKdb.setHint(clothingInfoSingleDTO.getOnlineRemark());
        }

        // Cost is shown only to users with the right. Without it the field stays empty, and
        // saveData then sends 0.00.
        if (mHasPermission) {
            mGoodsBasePriceEdt.setText(clothingInfoSingleDTO.getCostPrice());
        } else {
            mGoodsBasePriceEdt.setText("");
        }

        if (StringUtil.isNotEmpty(clothingInfoSingleDTO.getRemark())) {
            mEdtRemark.setText(clothingInfoSingleDTO.getRemark());

        }
        if (StringUtil.isNotEmpty(clothingInfoSingleDTO.getHccRemark())) {
            mEdtPicRemark.setText(clothingInfoSingleDTO.getHccRemark());

        }

        // Zero warn levels are left blank instead of showing 0.
        if (clothingInfoSingleDTO.getWarnUp() != 0) {
            mEdtKucunUp.setText(clothingInfoSingleDTO.getWarnUp() + "");

        }
        if (clothingInfoSingleDTO.getWarnDown() != 0) {
            mEdtKucunDown.setText(clothingInfoSingleDTO.getWarnDown() + "");

        }

        mSwitchUp.setChecked(clothingInfoSingleDTO.getUseWarnUp() == 1);
        mSwitchDown.setChecked(clothingInfoSingleDTO.getUseWarnDown() == 1);
        mSwitchStart.setChecked(clothingInfoSingleDTO.getClothingStatus() == 1);


        // The price grid is built only when the saved goods have prices. The form keeps the full
        // list, including shops not on sale.
        List<MasterShopCategroyDTO> list = clothingInfoSingleDTO.getPriceList();
        if (null != list && list.size() > 0) {
            getNewData(list);
            mAddClothingInfoDTO.setMasterShopCategroyDTOList(list);
        }

        List<ClothingChooseColorDTO> colorDTO = clothingInfoSingleDTO.getColorList();

        colorList = colorDTO;
        mTagAdapter.setData(colorList);
        mTagAdapter.notifyDataChanged();
        mAddClothingInfoDTO.setColorList(colorList);

        List<ClothingChooseSizeDTO> sizeDTO = clothingInfoSingleDTO.getSizeList();
        sizeList = sizeDTO;
        mSizeTagAdapter.setData(sizeList);
        mSizeTagAdapter.notifyDataChanged();
        mAddClothingInfoDTO.setSizeList(sizeList);
        // Saved images replace the tiles; each keeps its index, bucket, key and main mark and is
        // flagged old. The old flag lets a save during a pending upload keep them.
        if (null != clothingInfoSingleDTO.getImageList() && clothingInfoSingleDTO.getImageList().size() > 0) {
            mImgBeanList.clear();
            for (AddClothingImageDTO imageDTO : clothingInfoSingleDTO.getImageList()) {
                ImgBean imgBean = new ImgBean();
                imgBean.setNetUrl(imageDTO.getImageUrl());
                imgBean.setIndex(imageDTO.getImageIndex());
                imgBean.setShow_arrow(true);
                imgBean.setOldData(true);
                imgBean.setOssKey(imageDTO.getOssKey());
                imgBean.setOssBucket(imageDTO.getOssBucket());
                if (imageDTO.getImageMain() == 1) {
                    imgBean.setIs_main(true);
                }
                mImgBeanList.add(imgBean);
            }
            setDefaultData();
            mImageAdapter.setNewData(mImgBeanList);
        }

        // codeMap has to be rebuilt after colorList and sizeList are set, then filled with saved
        // codes using the same color+size key. Saved codes for pairs that are no longer chosen are
        // dropped.
        setQrcodeDefault();

        if (clothingInfoSingleDTO.getSkuCodeDTOList() != null) {
            for (SkuCodeBean skuCodeDTO : clothingInfoSingleDTO.getSkuCodeDTOList()) {
                String key = skuCodeDTO.getColorId() + skuCodeDTO.getSizeId();
                if (codeMap.containsKey(key)) {
                    codeMap.get(key).setSkuCode(skuCodeDTO.getSkuCode());
                }
            }
        }

        // Watchers that set hasChange are attached only now, after these fields are filled, so
        // loading leaves the form clean.
        mGoodsNameEdt.addTextChangedListener(this);
        mGoodsSortEdt.addTextChangedListener(this);
        mGoodsBasePriceEdt.addTextChangedListener(this);
        mEdtRemark.addTextChangedListener(this);
        mEdtPicRemark.addTextChangedListener(this);
        mEdtKucunUp.addTextChangedListener(this);
        mEdtKucunDown.addTextChangedListener(this);
        mSwitchStart.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                hasChange = true;
            }
        });

        // The saved supplier is loaded only for users allowed to edit it, and left blank
        // otherwise.
        if (mHasSupplierPermission) {
            if (StringUtil.isNotEmpty(clothingInfoSingleDTO.getSupplyName())) {
                supplyId = clothingInfoSingleDTO.getSupplyId();
                supplyName = clothingInfoSingleDTO.getSupplyName();
                mTvSupply.setText(clothingInfoSingleDTO.getSupplyName());
            }
            if (StringUtil.isNotEmpty(clothingInfoSingleDTO.getSupplyNo())) {
                mTvSupplyNo.setText(clothingInfoSingleDTO.getSupplyNo());
            }
        }

        mTvCategory.setText(clothingInfoSingleDTO.getCategory());
        mTvDesigner.setText(clothingInfoSingleDTO.getDesigner());
        mTvStyle.setText(clothingInfoSingleDTO.getStyle());
        mTvSupplier.setText(clothingInfoSingleDTO.getSupplier());
        mTvBrand.setText(clothingInfoSingleDTO.getBrand());
        mTvBuyer.setText(clothingInfoSingleDTO.getBuyer());
        mTvYear.setText(clothingInfoSingleDTO.getYear());
        mTvSeason.setText(clothingInfoSingleDTO.getSeason());
        mTvQuality.setText(clothingInfoSingleDTO.getQuality());
        mTvLabel.setText(clothingInfoSingleDTO.getLabel());
        if (clothingInfoSingleDTO.getPackNum() != 0) {
            mTvPackNum.setText(clothingInfoSingleDTO.getPackNum() + "");
        }

        mTvUnit.setText(clothingInfoSingleDTO.getUnit());
        // Server codes 1, 2 and 3 map to the three sex labels, and saveData maps the labels back.
        // Any other value leaves the field empty.
        switch (clothingInfoSingleDTO.getSex()) {
            case 1:
                mTvSex.setText("通款");
                break;
            case 2:
                mTvSex.setText("男款");
                break;
            case 3:
                mTvSex.setText("女款");
                break;
            default:
                break;

        }

        // The property fields were filled just above, so their dirty watchers are attached only
        // now.
        mTvLabel.addTextChangedListener(this);
        mTvBrand.addTextChangedListener(this);
        mTvSupplier.addTextChangedListener(this);
        mTvDesigner.addTextChangedListener(this);
        mTvCategory.addTextChangedListener(this);
        mTvUnit.addTextChangedListener(this);
        mTvPackNum.addTextChangedListener(this);
        mTvSex.addTextChangedListener(this);
        mTvQuality.addTextChangedListener(this);
        mTvStyle.addTextChangedListener(this);
        mTvSeason.addTextChangedListener(this);
        mTvYear.addTextChangedListener(this);
        mTvBuyer.addTextChangedListener(this);

    }

    /**
     * SKU codes keyed by color id + size id, in color-major insertion order; saveData sends the
     * values in this order.
     */
    Map<String, SkuCodeBean> codeMap = new LinkedHashMap<>();

    private void setQrcodeDefault() {
        // Rebuilds from scratch with a blank code for each pair; with no colors or no sizes the
        // map stays empty, and the SKU screen then refuses to open.
        codeMap.clear();
        if (colorList != null && colorList.size() > 0 && sizeList != null && sizeList.size() > 0) {
            for (ClothingChooseColorDTO colorDTO : colorList) {
                for (ClothingChooseSizeDTO sizeDTO : sizeList) {
                    codeMap.put(colorDTO.getColorId() + sizeDTO.getSizeId(),
                            SkuCodeBean.create().setColorId(colorDTO.getColorId()).setColorName(colorDTO.getColorName()).setSizeId(sizeDTO.getSizeId()).setSizeName(sizeDTO.getSizeName()).setSkuCode(""));
                }
            }
        }
    }


    /**
     * Stock positions sent with the form; the positions child receives them and replaces them
     * through ChooseKwEvent.
     */
    List<CustomerDeptPostionPageDTO> clothingPostionDTOList = new ArrayList<>();

    /**
     * Opens the positions child with the current name, number and positions. Blank name or number
     * fields are left unset.
     */
    private void jumpAddKwFragment() {
        Fragment fragment = new AddKwFragment();
        AddKwDTO addKwDTO = new AddKwDTO();

        if (StringUtil.isNotEmpty(mGoodsNameEdt.getText().toString())) {
            addKwDTO.setClothingName(mGoodsNameEdt.getText().toString());

        }
        if (StringUtil.isNotEmpty(mGoodsNumEdt.getText().toString())) {
            addKwDTO.setClothingNo(mGoodsNumEdt.getText().toString());

        }
        addKwDTO.setSelectPage(clothingPostionDTOList);
        Bundle bundle = new Bundle();
        bundle.putSerializable("comm_data", addKwDTO);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.add_good_frame, fragment, fragment.getClass().getSimpleName());
        transaction.show(fragment);
        // commitNow runs the transaction at once, so onBackPressed counts the child right away.
        transaction.commitNowAllowingStateLoss();
    }

    private void jumpSettingFragment() {
        Fragment fragment = new SystemSettingFragment();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.add_good_frame, fragment, fragment.getClass().getSimpleName());
        transaction.show(fragment);
        transaction.commitNowAllowingStateLoss();
    }

    private void jumpFragment(String title, String value) {
        // The child gets the property title and current value. The same title comes back as the
        // event name that the GoodsPropertyEvent handler switches on.
        Fragment fragment = new GoodsPropertyFragment(title, true, value);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.add_good_frame, fragment, fragment.getClass().getSimpleName());
        transaction.show(fragment);
        transaction.commitNowAllowingStateLoss();
    }

    private void jumpSupplyFragment() {
        Fragment fragment = new ProcurementManageFragment();
        Bundle bundle = new Bundle();
        // from_view 3 is the value that the SupplyPageDTO handler accepts.
        bundle.putInt("from_view", 3);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.add_good_frame, fragment, fragment.getClass().getSimpleName());
        transaction.show(fragment);
        transaction.commitNowAllowingStateLoss();
    }

    private void jumpKdbShopFragment() {
        Fragment fragment = new KdbShopFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 3);
        // Sends this goods' clothing id, which only the detail path provides, and the on-sale shop
        // ids from getNewData.
        bundle.putString("comm_data", mGetGoodsInfoDTO.getClothingId());
        bundle.putStringArrayList("comm_data_2", mMdIdList);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.add_good_frame, fragment, fragment.getClass().getSimpleName());
        transaction.show(fragment);
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * Shop ids of the on-sale shops, rebuilt by getNewData, for the online-shop child.
     */
    ArrayList<String> mMdIdList;

    /**
     * The reference is kept for RemovePicVideoEvent. The clothing id is passed only for saved
     * goods, and earlier JSON only when present.
     */
    private void jumpPicFragment() {
        mPicVideoDataFragment = new PicVideoDataFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 3);
        if (mFromDetail) {
            bundle.putString("comm_data", mGetGoodsInfoDTO.getClothingId());
        }

        if (StringUtil.isNotEmpty(mJsonData)) {
            bundle.putString("comm_data_2", mJsonData);
        }

        mPicVideoDataFragment.setArguments(bundle);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.add_good_frame, mPicVideoDataFragment, mPicVideoDataFragment.getClass().getSimpleName());
        transaction.show(mPicVideoDataFragment);
        transaction.commitNowAllowingStateLoss();
    }

    private void jumpSkuQrcodeFragment() {
        // Hands codeMap to the SKU child wrapped in SkuData.
        Fragment fragment = new SkuQrcodeFragment();
        Bundle bundle = new Bundle();
        SkuData skuData = new SkuData();
        skuData.setData(codeMap);
        bundle.putSerializable("comm_data", skuData);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.add_good_frame, fragment, fragment.getClass().getSimpleName());
        transaction.show(fragment);
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * Cost groups from the saved goods or from the cost child; saveData flattens their items into
     * one list.
     */
    List<ClothingCostGpDTO> mCostList;

    private void jumpCostFragment() {
        Fragment fragment = new ClothingCostFragment();
        // The cost child gets the current groups as JSON, and no arguments at all when none are
        // known.
        if (mCostList != null) {
            Bundle bundle = new Bundle();
            CostDataBean costDataBean = new CostDataBean();
            costDataBean.setList(mCostList);
            bundle.putString("comm_data", JsonUtil.toJson(costDataBean));
            fragment.setArguments(bundle);
        }

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.add_good_frame, fragment, fragment.getClass().getSimpleName());
        transaction.show(fragment);
        transaction.commitNowAllowingStateLoss();
    }

    private void jumpAddColorFragment() {
        Fragment fragment = new AddColorImgFragment();
        Bundle bundle = new Bundle();

        // One entry per chosen color with its current image; the arrow shows only for colors that
        // already have an OSS key. The child answers with an AddImageColorEvent of the same shape.
        List<ImgColorBean> mImgColorBeanList = new ArrayList<>();
        for (ClothingChooseColorDTO colorDTO : colorList) {
            ImgColorBean imgColorBean = new ImgColorBean();
            imgColorBean.setColorId(colorDTO.getColorId());
            imgColorBean.setColorName(colorDTO.getColorName());
            imgColorBean.setNetUrl(colorDTO.getImageUrl());
            imgColorBean.setLocalUrl(colorDTO.getLocalUrl());
            imgColorBean.setOssBucket(colorDTO.getOssBucket());
            imgColorBean.setOssKey(colorDTO.getOssKey());
            imgColorBean.setShow_arrow(StringUtil.isNotEmpty(colorDTO.getOssKey()));
            mImgColorBeanList.add(imgColorBean);
        }
        AddImageColorEvent addImageColorEvent = new AddImageColorEvent();
        addImageColorEvent.setList(mImgColorBeanList);
        bundle.putString("comm_data", JsonUtil.toJson(addImageColorEvent));
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.add_good_frame, fragment, fragment.getClass().getSimpleName());
        transaction.show(fragment);
        transaction.commitNowAllowingStateLoss();
    }

    private void getNewData(List<MasterShopCategroyDTO> masterShopCategroyS) {
        // Keeps only shops with saleStatus 1, so the inner saleStatus check below holds for every
        // entry.
        mDtoList = new ArrayList<>();
        for (MasterShopCategroyDTO dto : masterShopCategroyS) {
            if (dto.getSaleStatus() == 1) {
                mDtoList.add(dto);
            }
        }
        mMdIdList = new ArrayList<>();
        // The extra view is hidden each time the grid is rebuilt.
        mMoreView.setVisibility(View.GONE);
        if (mDtoList != null && mDtoList.size() > 0) {


            List<String> mdList = new ArrayList<>();
            List<GoodsPriceBean> goodsPriceBeanList = new ArrayList<>();
            List<MasterShopCategroyDTO> oldList = new ArrayList<>();
            // Widest category count among the shops, used to make every row the same length.
            int maxGroupListSize = 0;
            for (MasterShopCategroyDTO dto : mDtoList) {
                if (dto.getSaleStatus() == 1) {
                    if (dto.getCategroyList() != null) {
                        int groupLiSize = dto.getCategroyList().size();

                        if (groupLiSize > maxGroupListSize) {
                            maxGroupListSize = groupLiSize;
                        }
                    }

                    oldList.add(dto);
                }
            }

            int index = 0;
            int size = oldList.size();
            for (MasterShopCategroyDTO dto : oldList) {
                index++;
                mdList.add(dto.getShopName());
                mMdIdList.add(dto.getShopId());
                // First cell of each row is the default price, shown as "￥" plus the price, or
                // "---" when blank. Every row except the last gets a bottom line.
                goodsPriceBeanList.add(GoodsPriceBean.create().setName("默认售价").setValue(StringUtil.isNotEmpty(dto.getPrice()) ? "￥" + dto.getPrice() : "---").setShowLine(true).setIsDefault(1).setShowBottomLine(index < size));
                if (dto.getCategroyList() != null) {
                    int groupLiSize = dto.getCategroyList().size();
                    for (MasterCategroyDTO group : dto.getCategroyList()) {
                        goodsPriceBeanList.add(GoodsPriceBean.create().setName(group.getCsrCustomerCategoryName()).setValue(StringUtil.isNotEmpty(group.getPrice()) ? "￥" + group.getPrice() : "---").setShowLine(true).setIsDefault(0).setShowBottomLine(index < size));
                    }
                    // Pads shorter rows with empty cells. Example: shop A has 2 categories and
                    // shop B has none, so the grid has 3 columns and B's row is default, blank,
                    // blank.
                    if ((maxGroupListSize - groupLiSize) > 0) {
                        for (int i = 0; i < (maxGroupListSize - groupLiSize); i++) {
                            goodsPriceBeanList.add(GoodsPriceBean.create().setShowBottomLine(index < size));
                        }
                    }
                } else {
                    for (int i = 0; i < maxGroupListSize; i++) {
                        goodsPriceBeanList.add(GoodsPriceBean.create().setShowBottomLine(index < size));
                    }
                }

            }
            mLlPrice.setVisibility(View.VISIBLE);
            // One column for the default price plus one per category.
            mRvPrice.setLayoutManager(new GridLayoutManager(AppHolder.getApplicationContext(), 1 + maxGroupListSize));
            GoodsMdAdapter goodsMdAdapter = new GoodsMdAdapter(mdList);
            GoodsPriceAdapter goodsPriceAdapter = new GoodsPriceAdapter(goodsPriceBeanList);
            mRvMd.setAdapter(goodsMdAdapter);
            mRvPrice.setAdapter(goodsPriceAdapter);

        } else {
            mLlPrice.setVisibility(View.GONE);
        }


    }

    /**
     * Supplier chosen through the picker or loaded with the goods; the clear listener empties
     * both, and saveData copies them into the form.
     */
    String supplyId = "";
    String supplyName = "";

    @Override
    public void onClick(View v) {
        // Ignores rapid repeat taps.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.tv_arrow) {
            return;
        }
        // The checks below are separate ifs rather than else-ifs, so each one tests the same id;
        // most ids match only one branch.
        if (v.getId() == R.id.ll_supply || v.getId() == R.id.tv_supply) {
            if (mHasSupplierPermission) {
                jumpSupplyFragment();
            } else {
                ToastUtils.showShort("您没有该功能的权限,如需操作,请联系管理员给您修改对应权限!");
            }
        }

        // Online-shop list for saved goods.
        if (v.getId() == R.id.ll_kdb || v.getId() == R.id.tv_kdb) {
            jumpKdbShopFragment();

        }
        if (v.getId() == R.id.tv_to_pic) {

            jumpPicFragment();
        }

        // Positions and settings need their named permissions; Tools.checkPermission returns false
        // when one is missing, and the tap is then dropped.
        if (v.getId() == R.id.tv_set_kw) {
            if (!Tools.checkPermission("仓库管理")) {
                return;
            }
            jumpAddKwFragment();
        }

        if (v.getId() == R.id.tv_go_setting) {
            if (!Tools.checkPermission("系统设置")) {
                return;
            }
            jumpSettingFragment();
        }
        if (v.getId() == R.id.tv_to_cost) {
            // Cost screen without the right: shows its own message instead of the helper's.
            if (!Tools.checkPermissionNoTips("查看及编辑成本价")) {
                ToastUtils.showShort("您没有编辑和查看成本的权限," +
                        "如需操作,请联系管理员给您修改对应权限!");
                return;
            }
            jumpCostFragment();
        }

        if (v.getId() == R.id.tv_color_img) {

            // Color images need at least one color.
            if (null == colorList || colorList.size() == 0) {
                ToastUtils.showShort("请先设置颜色后再设置图片");
                return;
            }

            jumpAddColorFragment();
        }

        if (v.getId() == R.id.tv_set_skuqrcode) {
            // An empty codeMap means no color or no size is chosen yet.
            if (codeMap.size() == 0) {
                ToastUtils.showShort("请选择颜色和尺码");
                return;
            }
            jumpSkuQrcodeFragment();
        }

        if (v.getId() == R.id.btn_delete) {
            DialogUtil.getCenterMessageDialog(getActivity(), "提示", "是否删除该商品？", 0,
                    new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            mIAddGoodsPresenter.deleteClothing(mGetGoodsInfoDTO.getClothingId());
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
        }
        if (v.getId() == R.id.ll_goods_qrcode) {
            Intent intent = new Intent(getActivity(), CaptureActivity.class);
            intent.putExtra("from_view", 28);
            startActivity(intent);

        }
        if (v.getId() == R.id.ll_qrcode) {

            Intent intent = new Intent(getActivity(), CaptureActivity.class);
            intent.putExtra("from_view", 3);
            startActivity(intent);
        }

        if (v.getId() == R.id.tv_save) {
            saveData(null);
        }
        // Stock, size, color and price children are chosen into this variable and opened by one
        // shared transaction further down.
        Fragment fragment = null;
        if (v.getId() == R.id.ll_kucun) {
            fragment = new StockFragment();
            // Stock needs at least one dept. The message depends on whether any shop is on sale:
            // none means prices are missing, some means their shops have no warehouse.
            if (stockMap == null || stockMap.size() <= 0) {
                if (null == mDtoList || mDtoList.size() == 0) {
                    ToastUtils.showShort("请先设置销售价");
                } else {
                    ToastUtils.showLong("上架门店无仓库可操作，请在门店管理绑定仓库");
                }

                return;
            }
            Bundle bundle = new Bundle();
            StcokDataBundle stcokDataBundle = new StcokDataBundle();
            stcokDataBundle.setHashMap(stockMap);
            bundle.putSerializable("comm_data", stcokDataBundle);
            fragment.setArguments(bundle);
        }

        if (v.getId() == R.id.mine_add_goods_size1 || v.getId() == R.id.mine_add_goods_size) {
            fragment = new SelectSizeFragment();

            // The current selection is passed only when non-empty, so the child starts blank
            // otherwise.
            if (sizeList.size() > 0) {
                ChooseSizeBean chooseSizeBean = new ChooseSizeBean();
                chooseSizeBean.setList(sizeList);
                Bundle bundle = new Bundle();
                bundle.putSerializable("comm_data", chooseSizeBean);
                fragment.setArguments(bundle);
            }
        }

        if (v.getId() == R.id.mine_add_goods_color1 || v.getId() == R.id.mine_add_goods_color) {
            fragment = new SelectColorFragment();

            if (colorList.size() > 0) {
                ChooseColorBean chooseColorBean = new ChooseColorBean();
                chooseColorBean.setList(colorList);
                // For saved goods the color child also gets the clothing id.
                if (mFromDetail) {
                    chooseColorBean.setColorImageClothingId(mGetGoodsInfoDTO.getClothingId());
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("comm_data", chooseColorBean);
                fragment.setArguments(bundle);
            }
        }
        if (v.getId() == R.id.mine_add_goods_shops_price1 || v.getId() == R.id.mine_add_goods_shops_price) {
            fragment = new SetShopsPriceFragment();

            // Passes the on-sale shops built by getNewData when a price list exists.
            if (null != mDtoList) {
                GoodsPriceSelectData data = new GoodsPriceSelectData();
                data.setData(mDtoList);
                Bundle bundle = new Bundle();
                bundle.putSerializable("comm_data", data);
                fragment.setArguments(bundle);
            }
        }


        // Unlike the jump helpers, this commit runs asynchronously.
        if (null != fragment) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.add_good_frame, fragment, fragment.getClass().getSimpleName());
            transaction.show(fragment);
            transaction.commitAllowingStateLoss();
        }

        if (v.getId() == R.id.mine_add_goods_back) {
            onBackPressed();
        }
        if (v.getId() == R.id.tv_more_msg) {
            // Toggles the extra fields section, using the selected state of the text view as the
            // flag.
            mTvMoreMsg.setSelected(!mTvMoreMsg.isSelected());
            linearLayout.setVisibility(mTvMoreMsg.isSelected() ? View.VISIBLE : View.GONE);
        }

        // Each property row or field opens the property picker with its title and the field's
        // current text.
        if (v.getId() == R.id.ll_label || v.getId() == R.id.tv_label) {
            jumpFragment("标签", mTvLabel.getText().toString());
        }

        if (v.getId() == R.id.ll_brand || v.getId() == R.id.tv_brand) {
            jumpFragment("品牌", mTvBrand.getText().toString());
        }
        if (v.getId() == R.id.ll_supplier || v.getId() == R.id.tv_supplier) {
            jumpFragment("厂商", mTvSupplier.getText().toString());
        }
        if (v.getId() == R.id.ll_designer || v.getId() == R.id.tv_designer) {
            jumpFragment("设计师", mTvDesigner.getText().toString());
        }
        if (v.getId() == R.id.ll_category || v.getId() == R.id.tv_category) {
            jumpFragment("类别", mTvCategory.getText().toString());
        }

        if (v.getId() == R.id.ll_unit || v.getId() == R.id.tv_unit) {
            jumpFragment("单位", mTvUnit.getText().toString());
        }
        if (v.getId() == R.id.ll_packNum || v.getId() == R.id.tv_packNum) {
            jumpFragment("包装数", mTvPackNum.getText().toString());
        }
        if (v.getId() == R.id.ll_sex || v.getId() == R.id.tv_sex) {
            jumpFragment("性别", mTvSex.getText().toString());
        }
        if (v.getId() == R.id.ll_quality || v.getId() == R.id.tv_quality) {
            jumpFragment("材质", mTvQuality.getText().toString());
        }
        if (v.getId() == R.id.ll_style || v.getId() == R.id.tv_style) {
            jumpFragment("风格", mTvStyle.getText().toString());
        }
        if (v.getId() == R.id.ll_season || v.getId() == R.id.tv_season) {
            jumpFragment("季节", mTvSeason.getText().toString());
        }
        if (v.getId() == R.id.ll_year || v.getId() == R.id.tv_year) {
            jumpFragment("年份", mTvYear.getText().toString());
        }
        if (v.getId() == R.id.ll_buyer || v.getId() == R.id.tv_buyer) {
            jumpFragment("买手", mTvBuyer.getText().toString());
        }


    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit in a watched field marks the form changed.
        hasChange = true;
    }

    @Override
    public void onDestroyView() {

        if (null != getActivity()) {
            // Restores pan mode, undoing the resize mode set in onCreateView.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        super.onDestroyView();

    }

    private void saveData(Integer checkNo) {
        // Copies the fields into the form before validating, so a failed check still leaves these
        // values in the form.
        mAddClothingInfoDTO.setLabel(mTvLabel.getText().toString());

        mAddClothingInfoDTO.setCategory(mTvCategory.getText().toString());
        mAddClothingInfoDTO.setDesigner(mTvDesigner.getText().toString());
        mAddClothingInfoDTO.setStyle(mTvStyle.getText().toString());
        mAddClothingInfoDTO.setSupplier(mTvSupplier.getText().toString());
        mAddClothingInfoDTO.setBrand(mTvBrand.getText().toString());
        mAddClothingInfoDTO.setBuyer(mTvBuyer.getText().toString());
        mAddClothingInfoDTO.setYear(mTvYear.getText().toString());
        mAddClothingInfoDTO.setSeason(mTvSeason.getText().toString());
        mAddClothingInfoDTO.setQuality(mTvQuality.getText().toString());
        mAddClothingInfoDTO.setUnit(mTvUnit.getText().toString());
        // Null for a plain save, 1 for the resubmission from addFail.
        mAddClothingInfoDTO.setCheckNo(checkNo);

        mAddClothingInfoDTO.setSupplyId(supplyId);
        mAddClothingInfoDTO.setSupplyName(supplyName);
        mAddClothingInfoDTO.setSupplyNo(mTvSupplyNo.getText().toString());
        mAddClothingInfoDTO.setClothingCode(mCetGoodsQrcode.getText().toString());
        mAddClothingInfoDTO.setSpecialPrice(mSwitchTjqh.isChecked() ? 1 : 0);

        mAddClothingInfoDTO.setClothingPostionDTOList(clothingPostionDTOList);
        if (null != mCostList) {
            List<ClothingCostItemDTO> list = new ArrayList<>();
            for (ClothingCostGpDTO group : mCostList) {
                if (group.getClothingCostItemDTOList().size() > 0) {
                    list.addAll(group.getClothingCostItemDTOList());
                }
            }
            mAddClothingInfoDTO.setClothingCostItemDTOList(list);
        } else {
            mAddClothingInfoDTO.setClothingCostItemDTOList(new ArrayList<>());
        }
        if (StringUtil.isNotEmpty(mJsonData)) {
            AddPicVideoForm form = JsonUtil.fromJson(mJsonData, AddPicVideoForm.class);

            if (null != form && null != form.getGroupDTOList()) {
                mAddClothingInfoDTO.setGroupDTOList(form.getGroupDTOList());
            }
        }

        // Maps the three sex labels to 1, 2 and 3.
        if (mTvSex.getText().toString().equals("通款")) {
            mAddClothingInfoDTO.setSex(1);
        }

        if (mTvSex.getText().toString().equals("男款")) {
            mAddClothingInfoDTO.setSex(2);
        }

        if (mTvSex.getText().toString().equals("女款")) {
            mAddClothingInfoDTO.setSex(3);
        }
        if (StringUtil.isNotEmpty(mTvPackNum.getText().toString())) {
            mAddClothingInfoDTO.setPackNum(Integer.valueOf(mTvPackNum.getText().toString()));
        }
        // Empty sex text clears the value; text other than the three labels leaves what the form
        // already held.
        if (StringUtil.isEmpty(mTvSex.getText().toString())) {
            mAddClothingInfoDTO.setSex(null);
        }

        if (StringUtil.isEmpty(mGoodsNameEdt.getText().toString())) {
            ToastUtils.showShort("请输入商品名称");
            return;
        }
        // A blank number passes only for a new item whose auto-number setting is non-empty and not
        // "0"; saved goods always need one.
        if (StringUtil.isEmpty(mGoodsNumEdt.getText().toString())) {
            if (mFromDetail || StringUtil.isEmpty(mAutoNo) || "0".equals(mAutoNo)) {
                ToastUtils.showShort("请录入商品货号");
                return;
            }
        }
        // Goods numbers may not contain spaces.
        if (StringUtil.hasSpace(mGoodsNumEdt.getText().toString())) {
            ToastUtils.showLong("商品货号不能有空格,请检查后保存");
            return;
        }

        if (StringUtil.isEmpty(mGoodsSortEdt.getText().toString())) {
            ToastUtils.showShort("请输入显示排序");
            return;
        }
        mAddClothingInfoDTO.setSortIndex(mGoodsSortEdt.getText().toString());
        // Cost is read from the field again here, and an empty field sends 0.00.
        if (StringUtil.isNotEmpty(mGoodsBasePriceEdt.getText().toString())) {
            mAddClothingInfoDTO.setCostPrice(StringUtil.doubleValueOf(mGoodsBasePriceEdt.getText().toString()));
        } else {
            mAddClothingInfoDTO.setCostPrice(0.00d);

        }

        mAddClothingInfoDTO.setUseWarnUp(mSwitchUp.isChecked()?1:0);
        mAddClothingInfoDTO.setUseWarnDown(mSwitchDown.isChecked()?1:0);

        if (StringUtil.isNotEmpty(mEdtKucunUp.getText().toString())) {
            mAddClothingInfoDTO.setWarnUp(Integer.valueOf(mEdtKucunUp.getText().toString()));

        }

        if (StringUtil.isNotEmpty(mEdtKucunDown.getText().toString())) {
            mAddClothingInfoDTO.setWarnDown(Integer.valueOf(mEdtKucunDown.getText().toString()));
        }

        if (StringUtil.isNotEmpty(mTvPackNum.getText().toString())) {
            mAddClothingInfoDTO.setPackNum(Integer.valueOf(mTvPackNum.getText().toString()));
        }

        List<ClothingInitStockDTO> list = new ArrayList<>();
        // Initial stock is flattened from every dept list and sent only for a new item.
        if (mGetGoodsInfoDTO == null) {
            for (Map.Entry<StockDto, ArrayList<ClothingInitStockDTO>> dto : stockMap.entrySet()) {

                ArrayList<ClothingInitStockDTO> value = dto.getValue();
                if (value != null && value.size() > 0) {
                    list.addAll(value);
                }
            }
            mAddClothingInfoDTO.setStockDTOList(list);
        }
        // Status comes from the enabled switch: 1 when on, 0 when off.
        mAddClothingInfoDTO.setClothingStatus(mSwitchStart.isChecked() ? 1 : 0);

        mAddClothingInfoDTO.setRemark(mEdtRemark.getText().toString());
        mAddClothingInfoDTO.setHccRemark(mEdtPicRemark.getText().toString());
        List<SkuCodeBean> skuCodeDTOList = new ArrayList<>();
        // One SKU entry per chosen color-size pair, blank codes included.
        for (SkuCodeBean codeDto : codeMap.values()) {
            skuCodeDTOList.add(codeDto);
        }
        mAddClothingInfoDTO.setSkuCodeDTOList(skuCodeDTOList);

        // whether the goods is on sale in at least one shop
        boolean onSale = false;
        if (mAddClothingInfoDTO.getMasterShopCategroyDTOList() != null) {
            for (MasterShopCategroyDTO dto : mAddClothingInfoDTO.getMasterShopCategroyDTOList()) {
                if (dto.getSaleStatus() == 1) {
                    onSale = true;
                    break;
                }
            }
        }

        // List of images built by whichever branch below runs.
        List<AddClothingImageDTO> imageDTOList = new ArrayList<>();
        int size = mImgBeanList.size();
        // size > 1 means at least one real image besides the add tile. While an upload is pending,
        // a confirmed save skips the on-sale and price checks.
        if (size > 1 && !mIsUploadFinish) {
            DialogUtil.getCenterMessageDialog(getActivity(), "提示", "商品图片上传中，确定取消图片上传保存商品？", 0, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    for (int i = 0; i < size; i++) {
                        if (!mImgBeanList.get(i).isIs_default()) {
                            AddClothingImageDTO imageDTO = new AddClothingImageDTO();
                            imageDTO.setImageIndex(mImgBeanList.get(i).getIndex());

                            if (mImgBeanList.get(i).isIs_main()) {
                                imageDTO.setImageMain(1);
                            } else {
                                imageDTO.setImageMain(0);
                            }
                            if (StringUtil.isNotEmpty(mImgBeanList.get(i).getOssBucket())) {
                                imageDTO.setOssBucket(mImgBeanList.get(i).getOssBucket());

                            } else {
                                // Images uploaded here carry no bucket, so they take the token's
                                // bucket.
                                imageDTO.setOssBucket(bucketName);
                            }
                            imageDTO.setOssKey(mImgBeanList.get(i).getOssKey());
                            // Only images loaded with the saved goods are kept here; new ones
                            // still uploading are left out.
                            if (mImgBeanList.get(i).isOldData()) {
                                imageDTOList.add(imageDTO);
                            }
                        }
                    }

                    // The user chose to drop the pending upload, so the screen no longer treats it
                    // as pending.
                    mIsUploadFinish = true;
                    mAddClothingInfoDTO.setImageList(imageDTOList);
                    if (mGetGoodsInfoDTO != null) {
                        mAddClothingInfoDTO.setClothingId(mGetGoodsInfoDTO.getClothingId());
                        mIAddGoodsPresenter.editGoods(mAddClothingInfoDTO);
                    } else {

                        mIAddGoodsPresenter.addGoods(mAddClothingInfoDTO);
                    }
                }

                @Override
                public void onClickCancel() {

                }
            });
        } else {

            // Upload finished: every real image is sent in list order with its index, main mark,
            // bucket and key.
            if (size > 1) {
                for (int i = 0; i < size; i++) {
                    if (!mImgBeanList.get(i).isIs_default()) {
                        AddClothingImageDTO imageDTO = new AddClothingImageDTO();
                        imageDTO.setImageIndex(mImgBeanList.get(i).getIndex());

                        if (mImgBeanList.get(i).isIs_main()) {
                            imageDTO.setImageMain(1);
                        } else {
                            imageDTO.setImageMain(0);
                        }
                        if (StringUtil.isNotEmpty(mImgBeanList.get(i).getOssBucket())) {
                            imageDTO.setOssBucket(mImgBeanList.get(i).getOssBucket());

                        } else {
                            imageDTO.setOssBucket(bucketName);
                        }

                        imageDTO.setOssKey(mImgBeanList.get(i).getOssKey());
                        imageDTOList.add(imageDTO);
                    }
                }

                mAddClothingInfoDTO.setImageList(imageDTOList);

                // Not on sale in any shop: the user must confirm saving unlisted, and the price
                // check below still runs before the save.
                if (!onSale) {
                    DialogUtil.getMessageDialog(getActivity(), "提示", "未上架任何门店(未设置价格)，是否直接保存？", 0, "返回上架", "不上架保存", true, new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            if (isCanPrice()) {
                                if (mGetGoodsInfoDTO != null) {
                                    mAddClothingInfoDTO.setClothingId(mGetGoodsInfoDTO.getClothingId());

                                    mIAddGoodsPresenter.editGoods(mAddClothingInfoDTO);
                                } else {

                                    mIAddGoodsPresenter.addGoods(mAddClothingInfoDTO);
                                }
                            } else {

                                DialogUtil.getMessageDialog(getActivity(), "提示", "售价低于成本价，是否确定保存？", 0, new DialogUtil.OnClickListener() {
                                    @Override
                                    public void onClickSure() {
                                        if (mGetGoodsInfoDTO != null) {
                                            mAddClothingInfoDTO.setClothingId(mGetGoodsInfoDTO.getClothingId());

                                            mIAddGoodsPresenter.editGoods(mAddClothingInfoDTO);
                                        } else {

                                            mIAddGoodsPresenter.addGoods(mAddClothingInfoDTO);
                                        }
                                    }

                                    @Override
                                    public void onClickCancel() {

                                    }
                                });
                            }

                        }

                        @Override
                        public void onClickCancel() {


                        }
                    });
                } else {
                    // On sale: saves at once when no price is below cost, otherwise asks first.
                    if (isCanPrice()) {
                        if (mGetGoodsInfoDTO != null) {
                            mAddClothingInfoDTO.setClothingId(mGetGoodsInfoDTO.getClothingId());

                            mIAddGoodsPresenter.editGoods(mAddClothingInfoDTO);
                        } else {

                            mIAddGoodsPresenter.addGoods(mAddClothingInfoDTO);
                        }
                    } else {
                        DialogUtil.getMessageDialog(getActivity(), "提示", "售价低于成本价，是否确定保存？", 0, new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickSure() {
                                if (mGetGoodsInfoDTO != null) {
                                    mAddClothingInfoDTO.setClothingId(mGetGoodsInfoDTO.getClothingId());

                                    mIAddGoodsPresenter.editGoods(mAddClothingInfoDTO);
                                } else {

                                    mIAddGoodsPresenter.addGoods(mAddClothingInfoDTO);
                                }
                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });
                    }

                }
            } else {
                // No images: an empty image list is sent, and the same on-sale and price checks
                // apply.
                mAddClothingInfoDTO.setImageList(imageDTOList);
                if (!onSale) {
                    DialogUtil.getMessageDialog(getActivity(), "提示", "未上架任何门店(未设置价格)，是否直接保存？", 0, "返回上架", "不上架保存",true, new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            if (isCanPrice()) {
                                if (mGetGoodsInfoDTO != null) {
                                    mAddClothingInfoDTO.setClothingId(mGetGoodsInfoDTO.getClothingId());

                                    mIAddGoodsPresenter.editGoods(mAddClothingInfoDTO);
                                } else {

                                    mIAddGoodsPresenter.addGoods(mAddClothingInfoDTO);
                                }
                            } else {

                                DialogUtil.getMessageDialog(getActivity(), "提示", "售价低于成本价，是否确定保存？", 0, new DialogUtil.OnClickListener() {
                                    @Override
                                    public void onClickSure() {
                                        if (mGetGoodsInfoDTO != null) {
                                            mAddClothingInfoDTO.setClothingId(mGetGoodsInfoDTO.getClothingId());

                                            mIAddGoodsPresenter.editGoods(mAddClothingInfoDTO);
                                        } else {

                                            mIAddGoodsPresenter.addGoods(mAddClothingInfoDTO);
                                        }
                                    }

                                    @Override
                                    public void onClickCancel() {

                                    }
                                });
                            }
                        }

                        @Override
                        public void onClickCancel() {


                        }
                    });
                } else {
                    if (isCanPrice()) {
                        if (mGetGoodsInfoDTO != null) {
                            mAddClothingInfoDTO.setClothingId(mGetGoodsInfoDTO.getClothingId());

                            mIAddGoodsPresenter.editGoods(mAddClothingInfoDTO);
                        } else {

                            mIAddGoodsPresenter.addGoods(mAddClothingInfoDTO);
                        }
                    } else {
                        DialogUtil.getMessageDialog(getActivity(), "提示", "售价低于成本价，是否确定保存？", 0, new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickSure() {
                                if (mGetGoodsInfoDTO != null) {
                                    mAddClothingInfoDTO.setClothingId(mGetGoodsInfoDTO.getClothingId());

                                    mIAddGoodsPresenter.editGoods(mAddClothingInfoDTO);
                                } else {

                                    mIAddGoodsPresenter.addGoods(mAddClothingInfoDTO);
                                }


                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });
                    }
                }

            }


        }


    }

    /**
     * Returns false when any shop's default price, or any category price of a shop whose default
     * price is set, is below the form's cost price; blank prices are skipped. Example: cost 50,
     * shop price 60 and category price 45 give false. No price list gives true.
     */
    private boolean isCanPrice() {
        List<MasterShopCategroyDTO> mMasterShopCategroyDTOS = mAddClothingInfoDTO.getMasterShopCategroyDTOList();
        double basePrice = mAddClothingInfoDTO.getCostPrice();
        if (mMasterShopCategroyDTOS != null && mMasterShopCategroyDTOS.size() > 0) {

            for (MasterShopCategroyDTO dto : mMasterShopCategroyDTOS) {
                if (StringUtil.isNotEmpty(dto.getPrice())) {
                    if (Double.valueOf(dto.getPrice()) < basePrice) {
                        return false;
                    }
                    if (dto.getCategroyList() != null && dto.getCategroyList().size() > 0) {
                        for (MasterCategroyDTO middleDTO : dto.getCategroyList()) {
                            if (StringUtil.isNotEmpty(middleDTO.getPrice())) {
                                if (Double.valueOf(middleDTO.getPrice()) < basePrice) {
                                    return false;
                                }
                            }

                        }
                    }
                }

            }

        }
        return true;
    }

    /**
     * Chooses the settings prompt for the refused permission. Storage, camera and either location
     * permission have their own text; anything else gets the camera text.
     */
    private String getPermissionTxt(String permission) {

        if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return getString(R.string.set_storare_permission);
        }
        if (permission.equals(Manifest.permission.CAMERA)) {
            return getString(R.string.set_permission_camera);
        }

        if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION) ||
                permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return getString(R.string.set_local_camera);
        }
        return getString(R.string.set_permission_camera);
    }

}

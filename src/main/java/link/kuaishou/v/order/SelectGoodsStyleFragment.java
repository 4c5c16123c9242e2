/*
 * Lets the user choose quantities for each color and size of one clothing item, and in some modes
 * prices or stock-count differences, then hands the result back to the opening screen over the app
 * event bus. Data comes from SelectGoodsStylePresenter and arrives through the view callbacks
 * getDataSuccess and getSingleDataSuccess. These build mSaleOrderClothingDTO, the one working
 * model that the buttons, the color tag row and the size list then edit in place. The tag row
 * lists the entries of one grouping, colors first or sizes first as chosen by mIsSize, and the
 * shared items list holds the size rows of the entry at selectIndex. The integer mFromView, read
 * from the arguments, switches which views, prices and checks apply, and the OK and Cancel buttons
 * both end in onBackPressed, which copies per-SKU counts into the other grouping and publishes the
 * outcome.
 */
package link.kuaishou.v.order;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import link.kuaishou.Constant;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.AllPriceAdapter;
import link.kuaishou.adapter.MorePriceAdapter;
import link.kuaishou.adapter.SelectGoodsSizeAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.event.RefreshGoodsManageEvent;
import link.kuaishou.m.event.RefreshStockEvent;
import link.kuaishou.m.event.TobeoutListEvent;
import link.kuaishou.m.mine.goods.GetGoodsInfoDTO;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.CsrCustomerLastPriceDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.m.saleorder.TobeCanBean;
import link.kuaishou.m.staff.PermissionSettingData;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.p.saleorder.ISelectGoodsStyleInterface;
import link.kuaishou.p.saleorder.SelectGoodsStylePresenter;
import link.kuaishou.support.print.bean.StockShowMixDTO;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.mine.goods.AddGoodsFragment;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.util.JsonUtil;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.flowlayout.FlowLayout;
import link.libcore.view.customview.flowlayout.TagAdapter;
import link.libcore.view.customview.flowlayout.TagFlowLayout;
import link.libcore.view.customview.picker.OptionsPickerView;

/**
 * Also acts as the view side of ISelectGoodsStyleInterface: the size adapter calls
 * updateSelectNum, updateSelectEditorNum and updateGdNum on it, and the presenter reads getCateId,
 * getFromView, getDeptId and the other getters.
 */
public class SelectGoodsStyleFragment extends BaseFragment implements ISelectGoodsStyleInterface.ISelectGoodsStyleView {

    private RecyclerView mRecyclerView;
    private TextView mKuanView;
    private TagFlowLayout mFlowLayout;
    private TextView mPriceView;
    private View mLlPriceView;
    private ImageView mIvGoods;
    private ImageView mIvEditor;
    private TextView mTvPackNum;
    private TextView mTvSelectNum,tvPrice2;
    private TextView mTvGoodsName;
    private TextView mTvGoodsNum;
    private TextView mTvGoodsPrice;
    private TextView mTvTotalQty;
    private TextView mTvMorePrice;
    private RelativeLayout mRlAllNum;
    private LinearLayout mLlPdYkNum;
    private LinearLayout mLlYk;
    private TextView mTvYall;
    private TextView mTvKall;
    private TextView mTvCzSwitch;
    private TextView mTvCzLabel;
    private TextView mTvKuTxt;
    private TextView mTvCanNum;
    private TextView mTvMoreLabel;
    private LinearLayout mLlCanUse;
    private View mLlPackNumInfo;
    private Switch mSwitchColor,mSwitchCp;
    private ImageView mIvBu, mIvClearData;

    private SelectGoodsSizeAdapter mSelectGoodsSizeAdapter;
    private TagAdapter mTagAdapter;
    /**
     * Backing list of the size RecyclerView. It is created once and handed to
     * SelectGoodsSizeAdapter, and later code only clears and refills this same instance, so the
     * adapter keeps seeing the current rows without being given a new list object.
     */
    private List<ClothingChooseSizeDTO> items;
    /**
     * Index into mSaleOrderClothingDTO.getClothingList() of the entry whose size rows are in
     * items. It is reset to 0 on each load and on each grouping switch, and moved by tag clicks.
     */
    private int selectIndex;
    private ISelectGoodsStyleInterface.ISelectGoodsStylePresenter mISelectGoodsStylePresenter;
    private EditorPopWindow mEditorPopWindow;
    private String mCateId = "";
    /**
     * Item being edited. It comes from the arguments, or is assembled from mTobeCanBean under code
     * 22, and is passed to every presenter load.
     */
    private ClothingInfoPageDTO mGoodsItem;
    private String mCsrCustomerId;
    /**
     * Set when a RefreshGoodsManageEvent arrives. The next getDataSuccess call with fromGoods true
     * reads it to show a toast and reset the carried prices, then clears it.
     */
    private boolean mChangeGoods;
    /**
     * Earlier selection passed in the arguments. getSingleDataSuccess merges its counts and prices
     * into freshly loaded data, and getDataSuccess with fromGoods either replaces it with the new
     * model (editor mode) or drops it to null.
     */
    private SaleOrderClothingDTO mSelectGoods;
    /**
     * Current working model. Every quantity, price and grouping action reads and writes this
     * object, and onBackPressed publishes it.
     */
    private SaleOrderClothingDTO mSaleOrderClothingDTO;
    /**
     * Argument key for the serialized ClothingInfoPageDTO of the item.
     */
    public static String GoodsItem = "GoodsItem";
    /**
     * Argument key for the serialized earlier SaleOrderClothingDTO selection, if any.
     */
    public static String SelextGoodsItem = "SelextGoodsItem";

    /**
     * True when the order is being edited. It changes the decrement error text, lets
     * clearEditorData carry earlier outbound quantities forward, and controls whether mSelectGoods
     * survives a reload.
     */
    private boolean mIsEditor;
    private String mPrice;
    /**
     * JSON snapshot of the model as first loaded. It is not taken for fromGoods reloads, and
     * Cancel restores it so that the published model carries the loaded counts and not the user's
     * edits.
     */
    private String mJsonData;
    /**
     * True when the tag row shows getClothingInfoDTOSTwo (sizes first) rather than
     * getClothingInfoDTOS (colors first). It is persisted through the "order_status" preference
     * and forced false for the no-price codes.
     */
    private boolean mIsSize;
    /**
     * Set only by Cancel. It makes onBackPressed skip the copy between the two groupings, because
     * the restored snapshot is already consistent.
     */
    private boolean mNoMap;
    /**
     * Set only by the OK button after its checks pass. It is written into the published model, and
     * under code 22 it selects the TobeoutListEvent branch.
     */
    boolean isConfirm = false;
    private String mCsrName;
    private boolean mFromMoreScan;
    private TobeCanBean mTobeCanBean;
    /**
     * Mode code from the "from_view" argument. Numeric comparisons against it throughout choose
     * layout, price rules and what gets published.
     */
    int mFromView;

    /**
     * Default price captured by getDataSuccess after any zeroing. It is the base of the lowest
     * allowed price: mDefaultPrice minus mChangePrice.
     */
    private double mDefaultPrice;
    /**
     * Choices for the pack-count picker, rebuilt on each open: "1", plus the item's packNum when
     * it is above 1.
     */
    private List<String> mList;
    OptionsPickerView mOptionsPickerView;
    /**
     * True only when the system setting "billColorImage" is exactly "1". In colors-first mode the
     * header image then follows the selected color's image instead of the item image.
     */
    private boolean mShowColorImg;
    /**
     * When true, tapping the header image previews colorImg. When false, it previews the model's
     * image list.
     */
    boolean isColorImg;
    String colorImg;
    private String mDeptId;
    /**
     * Allowance below mDefaultPrice read from the child permission list before each price check.
     * It is reset to 0 first, so a missing permission leaves no stale allowance.
     */
    private double mChangePrice=0;
    private boolean fromOrderDetail;
    /**
     * mShowOldPrice controls whether the struck-through old price may be shown, and defaults to
     * true. mCheckPre only changes the toast text when a decrement is refused in editor mode.
     */
    private boolean mShowOldPrice=true,mCheckPre;

    private String mCommId="";
    /**
     * When true, the pack-count picker refuses to open.
     */
    private boolean mBtnPack;
    private MorePricePopWindow mMorePricePopWindow;
    /**
     * From the "refresh_stock" argument. It only decides whether the stock-refresh entry in
     * EditorPopWindow is visible.
     */
    private boolean isShowStock;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without a parent, so root layout parameters from the XML are not applied
        // against the container.
        return inflater.inflate(R.layout.order_select_goods_style_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is created before initView because the click listeners and event
        // subscriptions set up there call into it.
        mISelectGoodsStylePresenter = new SelectGoodsStylePresenter(this);
        initView();
        // When an earlier selection with color entries was passed, it is rendered at once (unless
        // opened from order detail), and getSingleData is then requested so getSingleDataSuccess
        // can merge those counts into fresh data. Otherwise only a plain getData load is
        // requested.
        if (mSelectGoods != null && mSelectGoods.getClothingInfoDTOS() != null && mSelectGoods.getClothingInfoDTOS().size() > 0) {
            // Copies the globally remembered multiple-choice switch state, which onBackPressed
            // stores, into the earlier selection before it is rendered.
            mSelectGoods.setMultipleChoice(KuaiShouAppHolder.isIsOpenColor());
            LogUtil.e("==========fromOrderDetail", fromOrderDetail +"");
            // The defect switch starts from the earlier selection: status 1 means checked, any
            // other value means unchecked.
            mSwitchCp.setChecked(mSelectGoods.getDefectiveStatus()==1);
            if (!fromOrderDetail){
                getDataSuccess(mSelectGoods, false);
            }
            mISelectGoodsStylePresenter.getSingleData(mGoodsItem, mCsrCustomerId);
        } else {
            mISelectGoodsStylePresenter.getData(mGoodsItem, mCsrCustomerId, false,false);
        }

    }

    private void initView() {
        // Binds the views first. The argument block below sets texts on some of them, so it must
        // run after these lookups.
        mLlPackNumInfo = xFindViewById(R.id.ll_packNum_info);
        mTvPackNum = xFindViewById(R.id.tv_packNum);
        mRlAllNum = xFindViewById(R.id.rl_all_num);
        mLlPdYkNum = xFindViewById(R.id.ll_pd_yk);
        mTvYall = xFindViewById(R.id.tv_pd_num_yall);
        mTvKall = xFindViewById(R.id.tv_pd_num_kall);
        mTvKuTxt = xFindViewById(R.id.tv_ku_txt);
        mLlYk = xFindViewById(R.id.ll_yk);
        mLlCanUse = xFindViewById(R.id.ll_can_use);
        mTvSelectNum = xFindViewById(R.id.goods_num);
        tvPrice2 = xFindViewById(R.id.goods_shopcount2);
        mTvGoodsName = xFindViewById(R.id.goods_name);
        mTvGoodsNum = xFindViewById(R.id.goods_number);

        mTvGoodsPrice = xFindViewById(R.id.goods_shopcount);
        mIvGoods = xFindViewById(R.id.imageview);
        mIvEditor = xFindViewById(R.id.iv_editor);
        mTvMorePrice = xFindViewById(R.id.tv_more_price);
        mLlPriceView = xFindViewById(R.id.ll_price_view);
        mPriceView = xFindViewById(R.id.order_goods_style_price);
        mTvCzSwitch = xFindViewById(R.id.tv_cz_switch);
        mTvCzLabel = xFindViewById(R.id.tv_cz_label);
        mTvCanNum = xFindViewById(R.id.tv_can_num);
        mTvMoreLabel = xFindViewById(R.id.tv_more_label);
        mSwitchColor = xFindViewById(R.id.switch_color_choose);
        mIvBu = xFindViewById(R.id.iv_bu);
        mIvClearData = xFindViewById(R.id.iv_clear_data);
        mTvTotalQty = xFindViewById(R.id.tv_total_qty);
        mSwitchCp = xFindViewById(R.id.switch_cp);

        // With no arguments, the fields keep their defaults and mGoodsItem stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCommId=bundle.getString("comm_id","");
            mFromMoreScan = bundle.getBoolean("from_more_scan");
            isShowStock = bundle.getBoolean("refresh_stock");
            mBtnPack = bundle.getBoolean("btn_pack");
            mShowOldPrice = bundle.getBoolean("show_old_price",true);
            mDeptId = bundle.getString("dept_id", "");
            fromOrderDetail=bundle.getBoolean("from_order_detail");
            mFromView = bundle.getInt("from_view");
            mCheckPre = bundle.getBoolean("check_pre");
            // Code 22 does not receive a serialized item. Instead it builds mGoodsItem from the
            // TobeCanBean, takes the department id from that bean when it is non-empty, and hides
            // the multiple-choice switch and its label.
            if (mFromView == 22) {
                mTobeCanBean = (TobeCanBean) bundle.getSerializable("can_data");
                if (StringUtil.isNotEmpty(mTobeCanBean.getDeptId())) {
                    mDeptId = mTobeCanBean.getDeptId();
                }
                mGoodsItem = new ClothingInfoPageDTO();
                mGoodsItem.setClothingId(mTobeCanBean.getClothingId());
                mGoodsItem.setClothingName(mTobeCanBean.getClothingName());
                mGoodsItem.setClothingNo(mTobeCanBean.getClothingNo());
                mGoodsItem.setImageUrl(mTobeCanBean.getImageUrl());
                mTvMoreLabel.setVisibility(View.GONE);
                mSwitchColor.setVisibility(View.GONE);
            } else {
                mGoodsItem = (ClothingInfoPageDTO) bundle.getSerializable(GoodsItem);
            }

            mSelectGoods = (SaleOrderClothingDTO) bundle.getSerializable(SelextGoodsItem);
            mCsrCustomerId = bundle.getString("csr_id", "");
            mCsrName = bundle.getString("csr_name", "");
            mCateId = bundle.getString("csr_cateid", "");
            // Shows name and number from the argument item at once. getDataSuccess overwrites them
            // with the loaded values.
            mTvGoodsName.setText(mGoodsItem.getClothingName());
            mTvGoodsNum.setText(mGoodsItem.getClothingNo());
            // Codes 4, 30, 31, 18 and 22 hide the price row. getDataSuccess also forces the prices
            // to 0 for the same set.
            if (mFromView == 4||mFromView == 30||mFromView==31||mFromView==18||mFromView==22) {
                mLlPriceView.setVisibility(View.GONE);
                mPriceView.setVisibility(View.GONE);
            }
            mIsEditor = bundle.getBoolean("order_editor", false);
        }

        // The condition reduces to "not editing, or code 20". Only then do codes 2, 8, 19 and 20
        // show the defect switch, whose state onBackPressed writes only while it is visible.
        if (!mIsEditor || (mIsEditor && mFromView==20)) {
            if (mFromView == 2 ||mFromView == 8||mFromView==19||mFromView==20) {
                mSwitchCp.setVisibility(View.VISIBLE);
            }
        }

        // Codes 21 and 25 relabel the more-price button. The same two codes also set setPro on the
        // size adapter, use the supplier last-price data and get the purchase-price dialog.
        if (mFromView == 21 || mFromView == 25) {
            mTvMorePrice.setText("上次价格");
        }

        // The no-price codes fix the grouping to colors first and attach no click listener to the
        // switch text, so switchData can never run for them.
        if (mFromView == 4||mFromView == 30||mFromView==31||mFromView==18||mFromView==22) {
            mIsSize = false;
            mTvCzSwitch.setCompoundDrawables(null, null, null, null);
            mTvCzSwitch.setText("颜色");
            mTvCzLabel.setText("尺码");
        } else {
            // Other codes restore the last grouping the user chose. switchData saves it under the
            // same "order_status" key.
            if (SPUtil.getBoolean("order_status", false)) {
                mTvCzSwitch.setSelected(true);
                mTvCzSwitch.setText("尺码");
                mTvCzLabel.setText("颜色");
                mIsSize = true;
            } else {
                mTvCzSwitch.setSelected(false);
                mTvCzSwitch.setText("颜色");
                mTvCzLabel.setText("尺码");
                mIsSize = false;
            }
            mTvCzSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchData();
                }
            });
        }

        mRecyclerView = xFindViewById(R.id.order_goods_style_recyclerView);
        mKuanView = xFindViewById(R.id.order_goods_style_kuan);
        mFlowLayout = xFindViewById(R.id.order_goods_style_flowlayout);
        // The adapter receives the fragment itself, which is how size rows report quantity changes
        // back through the view interface methods.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        items = new ArrayList<>();
        mSelectGoodsSizeAdapter = new SelectGoodsSizeAdapter(items, this);
        if (mFromView == 21 || mFromView == 25) {
            mSelectGoodsSizeAdapter.setPro(true);
        }
        mRecyclerView.setAdapter(mSelectGoodsSizeAdapter);
        mOptionsPickerView = new OptionsPickerView(getActivity());
        mOptionsPickerView.setCancelable(true);
        mOptionsPickerView.setTitle("包装数");
        // Picker callback: options1 indexes mList. It stores the chosen pack count on the model
        // and refreshes the summary, whose piece count is multiplied when the pack is above 1. For
        // example, with selectNum 2, allSelectNum 5 and pack 6, the summary reads "2款30件".
        mOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                mOptionsPickerView.dismiss();
                // mList is null until the pack row has been tapped once, so a selection cannot
                // arrive before options exist.
                if (mList != null) {
                    int selectPackNum = Integer.valueOf(mList.get(options1));
                    mTvPackNum.setText(mList.get(options1));
                    if (mSaleOrderClothingDTO != null) {
                        mSaleOrderClothingDTO.setSelectPackNum(selectPackNum);
                        mSelectGoodsSizeAdapter.notifyDataSetChanged();
                        if (mSaleOrderClothingDTO.getSelectPackNum() > 1) {
                            mKuanView.setText(mSaleOrderClothingDTO.getSelectNum() + "款" + (mSaleOrderClothingDTO.getAllSelectNum() * mSaleOrderClothingDTO.getSelectPackNum()) + "件");
                        } else {
                            mKuanView.setText(mSaleOrderClothingDTO.getSelectNum() + "款" + mSaleOrderClothingDTO.getAllSelectNum() + "件");
                        }
                        updateAllPrice();
                    }
                }
            }
        });

        // Read once here. Changing the setting while this screen is open has no effect until it is
        // created again.
        String isShow = Tools.getSysSetting("billColorImage");
        if (StringUtil.isNotEmpty(isShow)
                && "1".equals(isShow)) {
            mShowColorImg = true;
        } else {
            mShowColorImg = false;
        }
        // Picker options depend on the loaded model, so nothing opens before data arrives. A pack
        // count of 1 or less offers only "1".
        xFindViewById(R.id.ll_packNum).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBtnPack) {
                    ToastUtils.showShort("不能修改包装数");
                    return;
                }
                if (mSaleOrderClothingDTO != null) {
                    mList = new ArrayList<>();
                    mList.add("1");
                    if (mSaleOrderClothingDTO.getPackNum() > 1) {
                        mList.add(mSaleOrderClothingDTO.getPackNum() + "");
                    }
                    mOptionsPickerView.setPicker(mList);
                    mOptionsPickerView.setCyclic(false);
                    mOptionsPickerView.show();
                }
            }
        });
        xFindViewById(R.id.order_select_goods_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 22 caps the sum of all selected quantities at the bean's temptobenum. For
                // example, 12 picked against a limit of 10 shows a toast and keeps the screen
                // open.
                if (mFromView == 22&&mSaleOrderClothingDTO!=null){
                    if (mSaleOrderClothingDTO.getAllSelectNum()>mTobeCanBean.getTemptobenum()){
                        ToastUtils.showShort("掺色总数不能超过"+mTobeCanBean.getTemptobenum()+"件");
                        return;
                    }
                }
                // Lowest-price check: it applies only to accounts whose type is not 1, under codes
                // 1 and 7, when a price is displayed. nHty is cleared and refilled only from the
                // matching permission value, so the check runs only when that permission carries a
                // value. For example, a default of 100 with an allowance of 15 rejects 80 because
                // 80 < 85.
                if (KuaiShouAppHolder.getAccountType() != 1) {
                    if (mFromView == 1 || mFromView == 7) {
                        String nHty = mTvGoodsPrice.getText().toString();
                        if (StringUtil.isNotEmpty(nHty)) {
                            nHty = "";
                            mChangePrice=0;
                            for (PermissionSettingData.PermissionVersionDTOBean.ChildPermissionDetailDTOListBean item : KuaiShouAppHolder.getsChildPermissionlist()) {
                                if (item.getPermissionName().equals("允许开单改单价可以改元以内") && StringUtil.isNotEmpty(item.getStringValue())) {
                                    nHty = item.getStringValue();
                                    mChangePrice = Double.valueOf(item.getStringValue());
                                    break;
                                }
                            }
                            String price= mTvGoodsPrice.getText().toString().replace("￥","");
                            double prices= StringUtil.doubleValueOf(price);
                            if (StringUtil.isNotEmpty(nHty)&&prices< (mDefaultPrice - mChangePrice)){
                                String s="销售价格不能低于"+(mDefaultPrice - mChangePrice)+"元";
                                ToastUtils.showShort(s);
                                return;
                            }
                        }
                    }
                }
                // Confirmation is marked before onBackPressed so the published model, or the code
                // 22 event, reflects it.
                isConfirm = true;
                onBackPressed();
            }
        });
        mIvClearData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeat taps. The popup is created lazily once and reused, and only
                // after a model has loaded.
                if (Tools.isFastDoubleClick())
                    return;
                if (mSaleOrderClothingDTO != null) {
                    if (mEditorPopWindow == null) {
                        mEditorPopWindow = new EditorPopWindow(getActivity());
                    }
                    mEditorPopWindow.showAsDropDown(v);
                }
            }
        });
        xFindViewById(R.id.order_select_goods_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel still publishes through onBackPressed, but with isConfirm left false and
                // the edits replaced by the snapshot. With no snapshot, the current model is
                // published as is.
                mNoMap = true;
                if (StringUtil.isNotEmpty(mJsonData))
                    mSaleOrderClothingDTO = JsonUtil.fromJson(mJsonData, SaleOrderClothingDTO.class);
                onBackPressed();
            }
        });
        mIvGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tools.isFastDoubleClick())
                    return;
                // Preview source follows isColorImg. A color with no image opens nothing, and the
                // item preview needs a non-empty image list.
                if (isColorImg) {
                    if (StringUtil.isNotEmpty(colorImg)) {
                        ArrayList<String> urlList = new ArrayList<String>();
                        urlList.add(colorImg);
                        KsImagePreActivity.ImagePre(getActivity(), urlList);
                    }

                } else {
                    if (mSaleOrderClothingDTO != null && mSaleOrderClothingDTO.getImageList() != null && mSaleOrderClothingDTO.getImageList().size() > 0)
                        KsImagePreActivity.ImagePre(getActivity(), mSaleOrderClothingDTO.getImageList());
                }

            }
        });
        // Also fires when getDataSuccess calls setChecked and the state changes, so the model's
        // multiple-choice flag and selection are kept in line with the switch whichever side
        // changed it.
        mSwitchColor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Turning multiple choice on needs at least one entry. With none, the switch is
                // put back off, and a dialog says the item's colors and sizes are disabled (only
                // when a model exists).
                if (b) {
                    if (mSaleOrderClothingDTO != null && mSaleOrderClothingDTO.getClothingList() != null && mSaleOrderClothingDTO.getClothingList().size() > 0) {
                        mSaleOrderClothingDTO.setMultipleChoice(true);
                        if (mTagAdapter != null) {
                            mTagAdapter.notifyDataChanged();
                        }
                    } else {
                        mSwitchColor.setChecked(false);
                        if (mSaleOrderClothingDTO != null) {
                            DialogUtil.getCenterMessageDialog(getActivity(), "提示", "此商品的颜色/尺码已被停用，您可以在商品管理页面下重新开启被停用的颜色/尺码！", 0, "", "确定", new DialogUtil.OnClickListener() {
                                @Override
                                public void onClickCancel() {

                                }

                                @Override
                                public void onClickSure() {

                                }
                            });
                        }
                    }
                } else {
                    // Turning it off keeps the first selected entry as the single choice, falling
                    // back to the first entry when none is selected. In colors-first mode with
                    // color images, the header image follows that kept entry.
                    if (mSaleOrderClothingDTO != null) {
                        mSaleOrderClothingDTO.setMultipleChoice(false);
                        if (mSaleOrderClothingDTO.getClothingList() != null && mSaleOrderClothingDTO.getClothingList().size() > 0) {
                            boolean auto = false;
                            SaleOrderClothingInfoDTO selectItem = null;
                            for (SaleOrderClothingInfoDTO item : mSaleOrderClothingDTO.getClothingList()
                            ) {
                                if (item.isSelect()) {
                                    selectItem = item;
                                    auto = true;
                                    mSaleOrderClothingDTO.singleChoice(selectItem);
                                    if (!mIsSize && mShowColorImg) {
                                        if (StringUtil.isNotEmpty(selectItem.getImageUrl())) {
                                            isColorImg = true;
                                            colorImg = selectItem.getImageUrl();
                                            GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), selectItem.getImageUrl(), mIvGoods);
                                        } else {
                                            isColorImg = true;
                                            colorImg = "";
                                            GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), "", mIvGoods);
                                        }
                                    }
                                    break;
                                }
                            }

                            if (!auto) {
                                mSaleOrderClothingDTO.singleChoice(mSaleOrderClothingDTO.getClothingList().get(0));
                            }
                        }
                        if (mTagAdapter != null) {
                            mTagAdapter.notifyDataChanged();
                        }
                    }
                }
            }
        });
        mIvEditor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Price editing needs at least one color or size entry. Without one, only an
                // explanatory dialog is shown.
                if (mSaleOrderClothingDTO != null && mSaleOrderClothingDTO.getClothingList() != null && mSaleOrderClothingDTO.getClothingList().size() > 0) {
                    // Codes 21 and 25 take a direct purchase price. The entered string is parsed,
                    // formatted with the app's default decimal format and applied to every SKU
                    // through updateOtherPrice.
                    if (mFromView == 21 || mFromView == 25) {
                        DialogUtil.changePrice(getActivity(), "临时采购价", "请输入采购价", "", "取消", "确定", false, true, mFromView==18, new DialogUtil.OnEdtClickListener() {
                            @Override
                            public void onClickSure(String str) {
                                if (KuaiShouAppHolder.getAccountType() != 1) {
                                    if (mFromView == 1 || mFromView == 7) {
                                        mChangePrice=0;
                                        String nHty = "";
                                        for (PermissionSettingData.PermissionVersionDTOBean.ChildPermissionDetailDTOListBean item : KuaiShouAppHolder.getsChildPermissionlist()) {
                                            if (item.getPermissionName().equals("允许开单改单价可以改元以内") && StringUtil.isNotEmpty(item.getStringValue())) {
                                                nHty = item.getStringValue();
                                                mChangePrice = Double.valueOf(item.getStringValue());
                                                break;
                                            }
                                        }
                                        double prices= StringUtil.doubleValueOf(str);
                                        if (StringUtil.isNotEmpty(nHty)&&prices< (mDefaultPrice - mChangePrice)){
                                            String s="修改价格不能低于"+(mDefaultPrice - mChangePrice)+"元";
                                            ToastUtils.showShort(s);
                                            return;
                                        }
                                    }
                                }
                                updateOtherPrice(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(str)));

                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });
                    } else {
                        // Other codes need the custom sale price permission. changePrice2 reports
                        // either a price (isDiscount 1) or a discount in tenths applied to the
                        // model's default price.
                        if (Tools.checkPermission("允许自定义销售价")) {
                            DialogUtil.changePrice2(getActivity(), "临时销售价", "取消", "确定", false, true,mFromView==18, new DialogUtil.OnChangePriceEdtClickListener() {
                                @Override
                                public boolean onClickSure(String str, int isDiscount) {
                                    if (KuaiShouAppHolder.getAccountType() != 1 && (mFromView == 1 || mFromView == 7)) {
                                        String nHty = "";
                                        mChangePrice=0;
                                        for (PermissionSettingData.PermissionVersionDTOBean.ChildPermissionDetailDTOListBean item : KuaiShouAppHolder.getsChildPermissionlist()) {
                                            if (item.getPermissionName().equals("允许开单改单价可以改元以内") && StringUtil.isNotEmpty(item.getStringValue())) {
                                                nHty = item.getStringValue();
                                                mChangePrice = Double.valueOf(item.getStringValue());
                                                break;
                                            }
                                        }
                                        // Discount path: price = defaultPrice ×
                                        // Tools.get2Number(str / 10), using BigDecimal for the
                                        // product. For example, a default of 200 and str "8.5"
                                        // give 200 × 0.85 = 170, which is then checked against the
                                        // same lower limit as the OK button.
                                        double prices = 0;
                                        if (isDiscount == 1) {
                                            prices = StringUtil.doubleValueOf(str);
                                        } else {
                                            if (mSaleOrderClothingDTO != null)
                                                prices = new BigDecimal(String.valueOf(mSaleOrderClothingDTO.getDefaultPrice())).multiply(new BigDecimal(Tools.get2Number(Double.valueOf(str) / 10D))).doubleValue();
                                        }
                                        if (StringUtil.isNotEmpty(nHty) && prices < (mDefaultPrice - mChangePrice)) {
                                            String s = "修改价格不能低于" + (mDefaultPrice - mChangePrice) + "元";
                                            ToastUtils.showShort(s);
                                            // Returns false when the price is rejected and true
                                            // after a price has been applied.
                                            return false;
                                        }

                                        updateOtherPrice(Constant.DEFAULT_DECIMAL_FORMAT.format(prices));

                                    } else {
                                        // Without the lower-limit rule, the same price-or-discount
                                        // derivation is applied directly.
                                        if (isDiscount == 1) {
                                            updateOtherPrice(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(str)));
                                        } else {
                                            if (mSaleOrderClothingDTO != null) {
                                                BigDecimal bigDecimal = new BigDecimal(String.valueOf(mSaleOrderClothingDTO.getDefaultPrice())).multiply(new BigDecimal(Tools.get2Number(Double.valueOf(str) / 10D)));
                                                updateOtherPrice(Constant.DEFAULT_DECIMAL_FORMAT.format(bigDecimal.doubleValue()));
                                            }
                                        }
                                    }
                                    return true;

                                }

                                @Override
                                public void onClickCancel() {

                                }
                            });
                        }
                    }

                } else {
                    DialogUtil.getCenterMessageDialog(getActivity(), "提示", "此商品的颜色/尺码已被停用，无法修改价格，您可以在商品管理页面下重新开启被停用的颜色/尺码！", 0, "", "确定", new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickCancel() {

                        }

                        @Override
                        public void onClickSure() {

                        }
                    });
                }
            }
        });
        // Built once with the screen. setData later fills it from the loaded model, and a tap
        // opens it below the price edit icon only with the category-price permission.
        mMorePricePopWindow = new MorePricePopWindow(getActivity());
        mTvMorePrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tools.checkPermission("允许使用分类价格")) {
                    mMorePricePopWindow.showAsDropDown(mIvEditor);
                }

            }
        });

        // Code 18 shows book stock with gain and loss totals instead of the piece summary and the
        // available row. Other codes keep the summary and relabel the stock header for codes 30,
        // 31, 21 and 25.
        if (mFromView == 18) {
            mKuanView.setVisibility(View.GONE);
            mTvKuTxt.setText("账面库存");
            mLlYk.setVisibility(View.VISIBLE);
            mLlCanUse.setVisibility(View.GONE);
            mLlPdYkNum.setVisibility(View.VISIBLE);
            mTvKuTxt.setCompoundDrawables(null, null, null, null);
        } else {
            mLlYk.setVisibility(View.GONE);
            if (mFromView == 21 || mFromView == 25) {
                mLlCanUse.setVisibility(View.GONE);
            }
            if (mFromView == 30) {
                mTvKuTxt.setText("次品数");
                mTvKuTxt.setCompoundDrawables(null, null, null, null);
            } else if (mFromView == 31) {
                mTvKuTxt.setText("样衣数");
                mTvKuTxt.setCompoundDrawables(null, null, null, null);
            } else if (mFromView == 21 || mFromView == 25) {
                mTvKuTxt.setText("库存/可卖/采购未到");
                mTvKuTxt.setCompoundDrawables(null, null, null, null);
            }
            // Tapping the stock header explains how the available figure is derived, except under
            // the relabelled codes.
            xFindViewById(R.id.tv_ku_txt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mFromView != 30 && mFromView != 31 && mFromView != 21 && mFromView != 25) {
                        ToastUtils.showLong("库存-欠货=可卖");
                    }
                }
            });
            mKuanView.setVisibility(View.VISIBLE);
        }

        xFindViewById(R.id.tv_current_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showLong("库存-欠货=可卖");
            }
        });

        // Minus applies −1 to every SKU: the count-difference version under code 18, the quantity
        // version otherwise.
        xFindViewById(R.id.goods_reduce_btn).setOnClickListener(new View.OnClickListener() {// 减
            @Override
            public void onClick(View v) {
                if (mFromView == 18) {
                    updateAllPdNum(-1);
                } else {
                    updateAllNum(-1);

                }

            }
        });
        // Plus is the mirror of minus with +1.
        xFindViewById(R.id.goods_add_btn).setOnClickListener(new View.OnClickListener() {// 加
            @Override
            public void onClick(View v) {
                if (mFromView == 18) {
                    updateAllPdNum(1);
                } else {
                    updateAllNum(1);
                }
            }
        });

        mRlAllNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entered text is parsed with Integer.valueOf, and the result sets every SKU
                // to that absolute total through the matching "2" variant.
                DialogUtil.changePrice(getActivity(), "总件数", "请输入件数", "", "取消", "确定", true, false, mFromView==18, new DialogUtil.OnEdtClickListener() {
                    @Override
                    public void onClickSure(String str) {
                        if (mFromView == 18) {
                            updateAllPdNum2(Integer.valueOf(str));
                        } else {
                            updateAllNum2(Integer.valueOf(str));
                        }
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
            }
        });

        // When the item is changed elsewhere, the data is reloaded and the next getDataSuccess is
        // told to warn and reset the carried prices. Both subscriptions are held in
        // mMainSubscription from the base fragment.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshGoodsManageEvent.class).subscribe(event -> {
            mChangeGoods = true;
            mISelectGoodsStylePresenter.getData(mGoodsItem, mCsrCustomerId, true,false);
        }));
        // A stock refresh reloads with the last presenter flag set, which distinguishes it from
        // the item-change reload above.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshStockEvent.class).subscribe(event -> {
            mISelectGoodsStylePresenter.getData(mGoodsItem, mCsrCustomerId, true,true);
        }));

    }

    /**
     * In editor mode, carries already processed quantities from the earlier selection into freshly
     * loaded data, matched by skuId. SKUs with outQty > 0 get outQty, cgRNum and converQty copied
     * and a select count of the earlier selectNum (pack > 1) or of outQty. SKUs with a parent
     * return qty then have that amount added. For example, outQty 3 with pack 1 and a return of 2
     * end at selectNum 5. Each copy is also added to the owning entry's selectNum.
     */
    private void clearEditorData(SaleOrderClothingDTO saleOrderClothingDTO) {
        // Runs only when both the earlier selection and the new model have lists; otherwise the
        // new model keeps its loaded counts.
        if (mSelectGoods != null && mSelectGoods.getClothingList() != null && saleOrderClothingDTO!=null&& saleOrderClothingDTO.getClothingList()!=null) {
            Map<String, Integer> outNum = new HashMap<>();
            Map<String, Integer> returnNum = new HashMap<>();
            Map<String, Integer> converQty = new HashMap<>();
            Map<String, Integer> selectNumMap = new HashMap<>();
            Map<String, Integer> skuCgRNum = new HashMap<>();
            for (SaleOrderClothingInfoDTO clothingInfoDTO : mSelectGoods.getClothingList()) {
                for (ClothingChooseSizeDTO sizeItem : clothingInfoDTO.getSizeList()) {
                    if (sizeItem.getOutQty() > 0) {
                        outNum.put(sizeItem.getSkuId(), sizeItem.getOutQty());
                        skuCgRNum.put(sizeItem.getSkuId(), sizeItem.getCgRNum());
                        converQty.put(sizeItem.getSkuId(), sizeItem.getConverQty());
                        selectNumMap.put(sizeItem.getSkuId(), sizeItem.getSelectNum());
                    }
                    if (sizeItem.getParentReturnQty() > 0) {
                        returnNum.put(sizeItem.getSkuId(), sizeItem.getParentReturnQty());
                    }
                }
            }
            for (Map.Entry<String, Integer> entry :
                    outNum.entrySet()) {
                for (SaleOrderClothingInfoDTO clothingInfoDTO : saleOrderClothingDTO.getClothingList()) {
                    for (ClothingChooseSizeDTO sizeItem : clothingInfoDTO.getSizeList()) {
                        if (sizeItem.getSkuId().equals(entry.getKey())) {
                            sizeItem.setOutQty(entry.getValue());
                            sizeItem.setCgRNum(skuCgRNum.get(entry.getKey()));
                            sizeItem.setConverQty(converQty.get(entry.getKey()));
                            if (saleOrderClothingDTO.getSelectPackNum() > 1) {
                                sizeItem.setSelectNum(selectNumMap.get(entry.getKey()));
                                clothingInfoDTO.setSelectNum(clothingInfoDTO.getSelectNum()+selectNumMap.get(entry.getKey()));
                            } else {
                                sizeItem.setSelectNum(entry.getValue());
                                clothingInfoDTO.setSelectNum(clothingInfoDTO.getSelectNum()+entry.getValue());
                            }
                        }
                    }
                    // Each entry's choice number is refreshed from the model total after every
                    // carried SKU.
                    clothingInfoDTO.setChoiceNum(saleOrderClothingDTO.getSelectNum());
                }
            }
            for (Map.Entry<String, Integer> entry :
                    returnNum.entrySet()) {
                for (SaleOrderClothingInfoDTO clothingInfoDTO : saleOrderClothingDTO.getClothingList()) {
                    for (ClothingChooseSizeDTO sizeItem : clothingInfoDTO.getSizeList()) {
                        if (sizeItem.getSkuId().equals(entry.getKey())) {
                            sizeItem.setSelectNum(sizeItem.getSelectNum() + entry.getValue());
                            sizeItem.setOutQty(sizeItem.getOutQty());
                            sizeItem.setCgRNum(sizeItem.getOutQty());
                            sizeItem.setParentReturnQty(entry.getValue());
                            clothingInfoDTO.setSelectNum(clothingInfoDTO.getSelectNum()+entry.getValue());
                        }
                    }
                    clothingInfoDTO.setChoiceNum(saleOrderClothingDTO.getSelectNum());
                }
            }
        }
    }


    @Override
    public void getDataSuccess(SaleOrderClothingDTO saleOrderClothingDTO, boolean fromGoods) {
        // Shows the pack row when either the item's pack count or the chosen one is above 1. A
        // fromGoods reload always resets the choice to the item's pack count. Other loads keep a
        // non-zero earlier choice, and fall back to packNum when it is 0.
        if (saleOrderClothingDTO.getPackNum() > 1||saleOrderClothingDTO.getSelectPackNum()>1) {
            mLlPackNumInfo.setVisibility(View.VISIBLE);
            if (fromGoods) {
                saleOrderClothingDTO.setSelectPackNum(saleOrderClothingDTO.getPackNum());
                mTvPackNum.setText(saleOrderClothingDTO.getPackNum() + "");
            } else {
                if (saleOrderClothingDTO.getSelectPackNum()!=0){
                    mTvPackNum.setText(saleOrderClothingDTO.getSelectPackNum() + "");
                }else{
                    saleOrderClothingDTO.setSelectPackNum(saleOrderClothingDTO.getPackNum());
                    mTvPackNum.setText(saleOrderClothingDTO.getPackNum() + "");
                }
            }
        } else {
            mLlPackNumInfo.setVisibility(View.GONE);
        }

        // The replenish marker appears only for replenish status 1 under codes 1 and 7.
        mIvBu.setVisibility(saleOrderClothingDTO.getReplenishStatus() == 1 ? (mFromView == 1 || mFromView == 7 ? View.VISIBLE : View.GONE) : View.GONE);
        // The grouping flag is written before rendering so getClothingList follows the current
        // mIsSize.
        saleOrderClothingDTO.setSize(mIsSize);
        if (saleOrderClothingDTO != null) {
            mTvGoodsName.setText(saleOrderClothingDTO.getClothingName());
            mTvGoodsNum.setText(saleOrderClothingDTO.getClothingNo());
            // In colors-first mode with color images, the header starts on the first entry's
            // image, or on an empty path when it has none. Otherwise it shows the item image and
            // previews the image list.
            if (!mIsSize&&mShowColorImg) {
                if (saleOrderClothingDTO.getClothingList() != null && saleOrderClothingDTO.getClothingList().size() > 0 && StringUtil.isNotEmpty(saleOrderClothingDTO.getClothingList().get(0).getImageUrl())) {
                    isColorImg = true;
                    colorImg = saleOrderClothingDTO.getClothingList().get(0).getImageUrl();
                    GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), colorImg, mIvGoods);
                } else {
                    isColorImg = true;
                    colorImg = "";
                    GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), "", mIvGoods);
                }
            } else {
                isColorImg = false;
                colorImg = "";
                GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), saleOrderClothingDTO.getImageUrl(), mIvGoods);
            }
        }
        // Prices are zeroed here and again after the fromGoods block, because that block can copy
        // non-zero prices back from the earlier models.
        if (mFromView == 4||mFromView == 30||mFromView==31||mFromView==18||mFromView==22) {
            saleOrderClothingDTO.setPrice(0d);
            saleOrderClothingDTO.setDefaultPrice(0d);
        }
        // A reload keeps the prices the user had set by copying them from the earlier selection or
        // the current model. After an item change, the fresh default replaces them once and
        // mChangeGoods is cleared.
        if (fromGoods) {
            if (mChangeGoods) {
                String str = "商品" + saleOrderClothingDTO.getClothingNo() + "已做修改\n本单该款数量已清空，请重新输入!";
                ToastUtils.showLong(str);
            }
            if (mSelectGoods != null) {
                if (mChangeGoods) {
                    mSelectGoods.setOldPrice("" + saleOrderClothingDTO.getDefaultPrice());
                    mSelectGoods.setDefaultPrice(saleOrderClothingDTO.getDefaultPrice());
                    mSelectGoods.setPrice(saleOrderClothingDTO.getPrice());
                    mChangeGoods = false;
                }
                saleOrderClothingDTO.setOldPrice(mSelectGoods.getOldPrice());
                saleOrderClothingDTO.setDefaultPrice(mSelectGoods.getDefaultPrice());
                saleOrderClothingDTO.setPrice(mSelectGoods.getPrice());
            } else if (mSaleOrderClothingDTO != null) {
                if (mChangeGoods) {
                    mSaleOrderClothingDTO.setOldPrice("" + saleOrderClothingDTO.getDefaultPrice());
                    mSaleOrderClothingDTO.setDefaultPrice(saleOrderClothingDTO.getDefaultPrice());
                    mSaleOrderClothingDTO.setPrice(saleOrderClothingDTO.getPrice());
                    mChangeGoods = false;
                }
                saleOrderClothingDTO.setOldPrice(mSaleOrderClothingDTO.getOldPrice());
                saleOrderClothingDTO.setDefaultPrice(mSaleOrderClothingDTO.getDefaultPrice());
                saleOrderClothingDTO.setPrice(mSaleOrderClothingDTO.getPrice());
            } else {
                saleOrderClothingDTO.setOldPrice("" + saleOrderClothingDTO.getDefaultPrice());
            }
            // When editing, earlier processed quantities are carried over, and the new model
            // becomes the earlier selection for any later reload. Otherwise the earlier selection
            // is dropped so the multiple-choice state below falls back to the global switch.
            if (mIsEditor) {
                clearEditorData(saleOrderClothingDTO);
                mSelectGoods = saleOrderClothingDTO;
            } else {
                mSelectGoods = null;
            }

        }
        if (mFromView == 4||mFromView == 30||mFromView==31||mFromView==18||mFromView==22) {
            saleOrderClothingDTO.setPrice(0d);
            saleOrderClothingDTO.setDefaultPrice(0d);
        }
        // Code 18 pre-fills each SKU whose difference is 0 with its stock count, so untouched rows
        // start equal to the book stock.
        if (mFromView == 18 && saleOrderClothingDTO != null && saleOrderClothingDTO.getClothingList() != null && saleOrderClothingDTO.getClothingList().size() > 0) {
            for (SaleOrderClothingInfoDTO clothingInfoDTO : saleOrderClothingDTO.getClothingList()) {
                for (ClothingChooseSizeDTO sizeItem : clothingInfoDTO.getSizeList()) {
                    if (sizeItem.getYkNum() == 0) {
                        sizeItem.setSelectNum(sizeItem.getStockNum());
                    }
                }
            }
        }
        // Captured after both zeroing steps, so the lower price limit is 0 minus the allowance for
        // the no-price codes.
        mDefaultPrice =  saleOrderClothingDTO.getDefaultPrice();
        // Fresh loads record the default price as the old price, which updateOtherPrice later
        // compares against.
        if (!fromGoods) {
            saleOrderClothingDTO.setOldPrice("" + saleOrderClothingDTO.getDefaultPrice());
        }
        // Code 22 marks the SKU being replaced with setCan and shows the limit message. It then
        // pre-fills each SKU that appears in the bean's mix list with its mixQty and adds those
        // amounts to the entry totals.
        if (mFromView==22&&saleOrderClothingDTO.getClothingList()!=null&&saleOrderClothingDTO.getClothingList().size()>0){
            List<StockShowMixDTO> skuList=mTobeCanBean.getSkuList();
            Map<String,Integer> idList=new HashMap<>();
            if (skuList!=null&&skuList.size()>0){
                for (StockShowMixDTO dto:skuList){
                    idList.put(dto.getMixSkuId(),dto.getMixQty());
                }
            }
            for (SaleOrderClothingInfoDTO clothingInfoDTO : saleOrderClothingDTO.getClothingList()) {
                for (ClothingChooseSizeDTO sizeItem : clothingInfoDTO.getSizeList()) {
                    if (sizeItem.getSkuId().equals(mTobeCanBean.getSkuId())){
                        sizeItem.setCan(true);
                        mTvCanNum.setText(clothingInfoDTO.getColorName()+"-"+mTobeCanBean.getSizeName()+"开单"+mTobeCanBean.getTemptobenum()+"件,掺色总数不能超过"+mTobeCanBean.getTemptobenum()+"件");
                        mTvCanNum.setVisibility(View.VISIBLE);
                    }
                    if (idList.get(sizeItem.getSkuId())!=null){
                        sizeItem.setSelectNum(idList.get(sizeItem.getSkuId()));
                        clothingInfoDTO.setSelectNum(clothingInfoDTO.getSelectNum()+sizeItem.getSelectNum());
                    }
                }
            }
        }

        // Assigned before setChecked below, because the switch listener reads the field.
        this.mSaleOrderClothingDTO = saleOrderClothingDTO;
        // Multiple-choice state comes from the earlier selection when one exists. Otherwise it
        // comes from the global switch, except that code 22 is always single choice.
        if (mSelectGoods != null) {
            if (mSelectGoods.isMultipleChoice()) {
                saleOrderClothingDTO.setMultipleChoice(true);
                mSwitchColor.setChecked(true);
            } else {
                saleOrderClothingDTO.setMultipleChoice(false);
                mSwitchColor.setChecked(false);
            }
        } else {
            saleOrderClothingDTO.setMultipleChoice(mFromView==22?false:KuaiShouAppHolder.isIsOpenColor());
            mSwitchColor.setChecked(saleOrderClothingDTO.isMultipleChoice());
        }
        mTvGoodsPrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderClothingDTO.getPrice()));
        // The struck-through old price appears only when it differs from the current price and
        // mShowOldPrice allows it. An equal or empty old price hides it.
        if (StringUtil.isNotEmpty(saleOrderClothingDTO.getOldPrice())){
            if (saleOrderClothingDTO.getPrice().doubleValue() != StringUtil.doubleValueOf(saleOrderClothingDTO.getOldPrice()).doubleValue()) {
                tvPrice2.setText(Tools.getStrikethroughSpanText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(saleOrderClothingDTO.getOldPrice()))));
                tvPrice2.setVisibility(mShowOldPrice?View.VISIBLE:View.GONE);
            } else {
                tvPrice2.setText("");
                tvPrice2.setVisibility(View.GONE);
            }
        }else{
            tvPrice2.setText("");
            tvPrice2.setVisibility(View.GONE);
        }
        mPrice = saleOrderClothingDTO.getPrice() + "";
        // The first entry is always marked selected, and its size rows fill items with selectIndex
        // reset to 0, so the list and the tag row agree after every load.
        if (saleOrderClothingDTO != null && saleOrderClothingDTO.getClothingList() != null && saleOrderClothingDTO.getClothingList().size() > 0)
            saleOrderClothingDTO.getClothingList().get(0).setSelect(true);
        items.clear();
        if (saleOrderClothingDTO.getClothingList() != null && saleOrderClothingDTO.getClothingList().size() > 0) {
            selectIndex = 0;
            items.addAll(saleOrderClothingDTO.getClothingList().get(selectIndex).getSizeList());
        }

        // Codes 2, 8, 19 and 20 show the historical total quantity. Other codes clear and hide it.
        if (mFromView==2||mFromView == 8||mFromView==19||mFromView==20) {
            mTvTotalQty.setVisibility(View.VISIBLE);
            mTvTotalQty.setText("(历史拿货数量：" + saleOrderClothingDTO.getTotalSaleQty() + ")");
        }
        else {
            mTvTotalQty.setVisibility(View.GONE);
            mTvTotalQty.setText("");
        }

        // A new tag adapter is built on each load. It closes over this load's model, so clicks
        // always act on the latest data.
        mTagAdapter = new TagAdapter<SaleOrderClothingInfoDTO>(saleOrderClothingDTO.getClothingList()) {
            @Override
            public View getView(FlowLayout parent, int position, SaleOrderClothingInfoDTO colorData) {
                View view = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.order_goods_select_item, parent, false);
                TextView mTextColorName = view.findViewById(R.id.order_goods_color_name);
                TextView mTextViewNum = view.findViewById(R.id.order_goods_color_num);
                TextView mTextViewPandY = view.findViewById(R.id.order_goods_p);
                // Code 18 shows the color's summed difference, green when negative and orange
                // otherwise. Other codes show the selected quantity badge only when it is
                // non-zero.
                if (mFromView == 18) {
                    mTextViewNum.setVisibility(View.GONE);

                    int ykNum = colorData.getAllYk();
                    mTextViewPandY.setVisibility(View.VISIBLE);
                    mTextViewPandY.setText(ykNum + "");
                } else {
                    if (colorData.getSelectNum() == 0) {
                        mTextViewNum.setVisibility(View.GONE);
                    } else {
                        mTextViewNum.setVisibility(View.VISIBLE);
                        mTextViewNum.setText(colorData.getSelectNum() + "");
                    }
                }
                mTextColorName.setText(colorData.getColorName());
                if (colorData.isSelect()) {
                    mTextColorName.setBackgroundResource(R.drawable.com_radiu_orange_bg);
                    mTextColorName.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_white));
                    mTextViewNum.setBackgroundColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_white));
                    mTextViewNum.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_orange));
                    if (mFromView == 18) {
                        int ykNum = colorData.getAllYk();
                        if (ykNum < 0) {
                            mTextViewPandY.setBackgroundColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_white));
                            mTextViewPandY.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.green));
                        } else {
                            mTextViewPandY.setBackgroundColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_white));
                            mTextViewPandY.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_orange));

                        }
                    }
                } else {
                    mTextColorName.setBackgroundResource(R.drawable.com_dash_line_bg);
                    mTextColorName.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_gray));
                    mTextViewNum.setBackgroundResource(R.drawable.com_radiu_orange_bg);
                    mTextViewNum.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_white));

                    if (mFromView == 18) {
                        int ykNum = colorData.getAllYk();

                        if (ykNum < 0) {
                            mTextViewPandY.setBackgroundResource(R.drawable.com_radiu_green);
                            mTextViewPandY.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_white));
                        } else {
                            mTextViewPandY.setBackgroundResource(R.drawable.com_radiu_orange_bg);
                            mTextViewPandY.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_white));
                        }
                    }

                }
                mTextColorName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Multiple choice: tapping the only selected entry never deselects it and
                        // only refreshes the image. Tapping the entry currently listed, while it
                        // is selected, deselects it and moves selectIndex to findNextSelect. Any
                        // other tap only toggles that entry, and the listed sizes stay those of
                        // selectIndex.
                        if (saleOrderClothingDTO.isMultipleChoice()) {
                            if (saleOrderClothingDTO.getChoiceCount() == 1 && colorData.isSelect()) {
                                if (!mIsSize&&mShowColorImg) {
                                    if (StringUtil.isNotEmpty(mSaleOrderClothingDTO.getClothingList().get(selectIndex).getImageUrl())) {
                                        isColorImg = true;
                                        colorImg = mSaleOrderClothingDTO.getClothingList().get(selectIndex).getImageUrl();
                                        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), colorImg, mIvGoods);
                                    } else {
                                        isColorImg = true;
                                        colorImg = "";
                                        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), "", mIvGoods);
                                    }
                                }
                            } else {
                                if (saleOrderClothingDTO.getClothingList().get(selectIndex) == colorData && colorData.isSelect()) {
                                    colorData.setSelect(!colorData.isSelect());
                                    selectIndex = saleOrderClothingDTO.findNextSelect();
                                } else {
                                    colorData.setSelect(!colorData.isSelect());
                                }
                                items.clear();
                                items.addAll(saleOrderClothingDTO.getClothingList().get(selectIndex).getSizeList());
                                notifyDataChanged();

                                mSelectGoodsSizeAdapter.notifyDataSetChanged();
                                // Image rule after a toggle: a newly selected color shows its own
                                // image or an empty path. A single remaining selection shows the
                                // listed entry's image. Otherwise the item image returns and
                                // previews use the image list.
                                if (!mIsSize&&mShowColorImg) {
                                    if (colorData.isSelect()&&StringUtil.isNotEmpty(colorData.getImageUrl())) {
                                        isColorImg = true;
                                        colorImg = colorData.getImageUrl();
                                        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), colorImg, mIvGoods);
                                    } else if (colorData.isSelect()&&StringUtil.isEmpty(colorData.getImageUrl())||(saleOrderClothingDTO.getChoiceCount() == 1&&StringUtil.isEmpty(mSaleOrderClothingDTO.getClothingList().get(selectIndex).getImageUrl()))) {
                                        isColorImg = true;
                                        colorImg = "";
                                        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), colorImg, mIvGoods);
                                    }else if (saleOrderClothingDTO.getChoiceCount() == 1&&StringUtil.isNotEmpty(mSaleOrderClothingDTO.getClothingList().get(selectIndex).getImageUrl())) {
                                        isColorImg = true;
                                        colorImg = mSaleOrderClothingDTO.getClothingList().get(selectIndex).getImageUrl();
                                        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), colorImg, mIvGoods);
                                    } else {
                                        isColorImg = false;
                                        colorImg = "";
                                        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), saleOrderClothingDTO.getImageUrl(), mIvGoods);
                                    }
                                }
                            }
                        } else {
                            // Single choice: re-tapping the selected entry does nothing. Another
                            // entry becomes the only selection, and its size rows replace items.
                            if (colorData.isSelect()) {
                                return;
                            } else {
                                saleOrderClothingDTO.singleChoice(colorData);
                                selectIndex = saleOrderClothingDTO.getClothingList().indexOf(colorData);
                                if (!mIsSize&&mShowColorImg) {
                                    if (StringUtil.isNotEmpty(colorData.getImageUrl())) {
                                        isColorImg = true;
                                        colorImg = colorData.getImageUrl();
                                        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), colorImg, mIvGoods);
                                    } else {
                                        isColorImg = true;
                                        colorImg = "";
                                        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), "", mIvGoods);
                                    }
                                }
                                items.clear();
                                items.addAll(saleOrderClothingDTO.getClothingList().get(selectIndex).getSizeList());
                                notifyDataChanged();
                                mSelectGoodsSizeAdapter.notifyDataSetChanged();

                            }
                        }
                    }
                });
                return view;
            }
        };
        // Codes 21 and 25 fill the more-price popup with supplier last prices, and all other codes
        // with customer last prices. A null source leaves the earlier popup data in place.
        if (mFromView != 21 && mFromView != 25) {
            if (saleOrderClothingDTO.getCsrCustomerLastPriceDTO() != null)
                mMorePricePopWindow.setData(saleOrderClothingDTO.getCsrCustomerLastPriceDTO());
        }else{
            if (saleOrderClothingDTO.getSupplyLastPriceDTO() != null)
                mMorePricePopWindow.setData(saleOrderClothingDTO.getSupplyLastPriceDTO());
        }
        mFlowLayout.setAdapter(mTagAdapter);
        mSelectGoodsSizeAdapter.notifyDataSetChanged();
        // Summary: the model's selectNum, then the total pieces, multiplied by the pack when it is
        // above 1.
        if (mSaleOrderClothingDTO.getSelectPackNum() > 1) {
            mKuanView.setText(mSaleOrderClothingDTO.getSelectNum() + "款" + (mSaleOrderClothingDTO.getAllSelectNum() * mSaleOrderClothingDTO.getSelectPackNum()) + "件");
        } else {
            mKuanView.setText(mSaleOrderClothingDTO.getSelectNum() + "款" + mSaleOrderClothingDTO.getAllSelectNum() + "件");
        }
        if (mFromView == 18) {
            updateYkAll();
        } else {
            updateAllPrice();
        }

        // After an editor reload, a zero-step update reapplies the pack-aware rules to the carried
        // counts and refreshes every total.
        if (mIsEditor&&fromGoods){
            updateAllNum(0);
        }

        // Only loads that are not fromGoods take a cancel snapshot, so a reload after an item
        // change keeps the first snapshot.
        if (mSaleOrderClothingDTO != null && !fromGoods)
            mJsonData = JsonUtil.toJson(mSaleOrderClothingDTO);
    }

    /**
     * Applies one price to every SKU as other_price, tracks whether it differs from the old price,
     * updates the display and recomputes the total. Setting a price equal to the stored old price
     * counts as reverting, and clears it.
     */
    private void updateOtherPrice(String price) {
        for (SaleOrderClothingInfoDTO clothingInfoDTO : mSaleOrderClothingDTO.getClothingList()) {
            for (ClothingChooseSizeDTO sizeItem : clothingInfoDTO.getSizeList()) {
                sizeItem.setOther_price(price);
            }
        }

            double type1Price = mSaleOrderClothingDTO.getPrice();
            double type2Price = StringUtil.doubleValueOf(price);

            // With no old price, a new value saves the current price as old. For example, the
            // current price 100 with a new price 90 stores old "100.0" and marks the change.
            // Setting 90 again keeps "100.0", and setting 100 then clears it.
            if (StringUtil.isEmpty(mSaleOrderClothingDTO.getOldPrice())) {
                if (type1Price != type2Price) {
                    mSaleOrderClothingDTO.setChange(true);
                    mSaleOrderClothingDTO.setOldPrice(mSaleOrderClothingDTO.getPrice() + "");
                } else {
                    mSaleOrderClothingDTO.setChange(false);
                }
            } else {
                if (type2Price == StringUtil.doubleValueOf(mSaleOrderClothingDTO.getOldPrice())) {//为原价格
                    mSaleOrderClothingDTO.setChange(false);
                    mSaleOrderClothingDTO.setOldPrice("");
                } else {
                    mSaleOrderClothingDTO.setChange(true);
                }
            }

        if (StringUtil.isNotEmpty(mSaleOrderClothingDTO.getOldPrice())) {
            tvPrice2.setText(Tools.getStrikethroughSpanText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(mSaleOrderClothingDTO.getOldPrice()))));
            tvPrice2.setVisibility(mShowOldPrice?View.VISIBLE:View.GONE);
        }else{
            tvPrice2.setVisibility(View.GONE);
        }

        // The model price is updated after the comparison above, which needs the previous value.
        mSaleOrderClothingDTO.setPrice(StringUtil.doubleValueOf(price));
        mTvGoodsPrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(price)));
        mPrice = price;
        items.clear();
        if (mSaleOrderClothingDTO.getClothingList() != null && mSaleOrderClothingDTO.getClothingList().size() > 0) {
            items.addAll(mSaleOrderClothingDTO.getClothingList().get(selectIndex).getSizeList());
        }
        // items is passed back to the adapter as the same list object after being refilled from
        // selectIndex.
        mSelectGoodsSizeAdapter.setNewData(items);
        updateAllPrice();
    }

    @Override
    public void getDataFail(String msg) {
        // Failures are only logged, and the screen keeps whatever it showed.
        LogUtil.e("====msg", msg);
    }

    @Override
    public boolean onBackPressed() {
        // Closes the pack picker so it does not outlive the screen.
        if (mOptionsPickerView != null && mOptionsPickerView.isShowing()) {
            mOptionsPickerView.dismiss();
        }
        // Remembers the multiple-choice switch globally. onViewCreated and getDataSuccess read it
        // back for the next item.
        KuaiShouAppHolder.setIsOpenColor(mSwitchColor.isChecked());
        if (mSaleOrderClothingDTO != null) {
            // Defect status is written only while the switch is visible, so hidden modes keep the
            // loaded value.
            if (mSwitchCp.getVisibility() == View.VISIBLE){
                mSaleOrderClothingDTO.setDefectiveStatus(mSwitchCp.isChecked()?1:0);
            }

            Map<String, ClothingChooseSizeDTO> itemList = new HashMap<>();
            // Codes 22, 30, 31, 4 and 18, and Cancel, skip the sync. Otherwise per-SKU counts,
            // outbound and return figures and other_price are copied by skuId from the shown
            // grouping into the other one, and each target entry's selectNum is recomputed as the
            // sum of its sizes. For example, sizes-first counts of 2 and 3 for two sizes of one
            // color give that color 5.
            if (mFromView==22||mFromView==30 || mFromView == 31||mFromView==4 || mFromView == 18 || mNoMap) {

            }else{
                if (mIsSize) {
                    if (mSaleOrderClothingDTO.getClothingInfoDTOSTwo() != null)
                    for (SaleOrderClothingInfoDTO itemA : mSaleOrderClothingDTO.getClothingInfoDTOSTwo())
                        for (ClothingChooseSizeDTO sizeItem : itemA.getSizeList()) {
                            itemList.put(sizeItem.getSkuId(), sizeItem);
                        }
                    for (SaleOrderClothingInfoDTO itemA : mSaleOrderClothingDTO.getClothingInfoDTOS()) {
                        itemA.setSelectNum(0);
                        for (ClothingChooseSizeDTO sizeItem : itemA.getSizeList()) {
                            if (itemList.get(sizeItem.getSkuId()) != null) {
                                sizeItem.setSelectNum(itemList.get(sizeItem.getSkuId()).getSelectNum());
                                sizeItem.setOutQty(itemList.get(sizeItem.getSkuId()).getOutQty());
                                sizeItem.setCgRNum(itemList.get(sizeItem.getSkuId()).getCgRNum());
                                sizeItem.setParentReturnQty(itemList.get(sizeItem.getSkuId()).getParentReturnQty());
                                sizeItem.setOther_price(itemList.get(sizeItem.getSkuId()).getOther_price());
                            }
                            itemA.setSelectNum(itemA.getSelectNum() + sizeItem.getSelectNum());
                        }

                    }
                } else {
                    for (SaleOrderClothingInfoDTO itemA : mSaleOrderClothingDTO.getClothingInfoDTOS())
                        for (ClothingChooseSizeDTO sizeItem : itemA.getSizeList()) {
                            itemList.put(sizeItem.getSkuId(), sizeItem);
                        }
                    for (SaleOrderClothingInfoDTO itemA : mSaleOrderClothingDTO.getClothingInfoDTOSTwo()) {
                        itemA.setSelectNum(0);

                        for (ClothingChooseSizeDTO sizeItem : itemA.getSizeList()) {
                            ClothingChooseSizeDTO sizeItem1= itemList.get(sizeItem.getSkuId());
                            if (sizeItem1 != null) {
                                sizeItem.setSelectNum(sizeItem1.getSelectNum());
                                sizeItem.setOutQty(sizeItem1.getOutQty());
                                sizeItem.setCgRNum(sizeItem1.getCgRNum());
                                sizeItem.setParentReturnQty(itemList.get(sizeItem.getSkuId()).getParentReturnQty());
                                sizeItem.setOther_price(sizeItem1.getOther_price());
                            }
                            itemA.setSelectNum(itemA.getSelectNum() + sizeItem.getSelectNum());
                        }
                    }
                }
            }
            // Confirmed code 22 publishes only SKUs with a quantity above 0 as mix rows, numbered
            // from 1, together with their total and the bean's item and SKU. For example, two SKUs
            // with 4 and 3 give rows 1 and 2 and size 7.
            if (isConfirm&&mFromView==22){
                List<StockShowMixDTO> mixList=new ArrayList<>();
                int size=0,index=1;
                for (SaleOrderClothingInfoDTO itemA : mSaleOrderClothingDTO.getClothingInfoDTOS()) {
                    for (ClothingChooseSizeDTO sizeItem : itemA.getSizeList()) {
                        if (sizeItem.getSelectNum()>0){
                            size+=sizeItem.getSelectNum();
                            StockShowMixDTO mixDTO=new StockShowMixDTO();
                            mixDTO.setMixClothingId(mSaleOrderClothingDTO.getClothingId())
                                    .setMixClothingNo(mSaleOrderClothingDTO.getClothingNo())
                                    .setMixSkuId(sizeItem.getSkuId())
                                    .setMixQty(sizeItem.getSelectNum())
                                    .setOrgClothingId(mTobeCanBean.getClothingId())
                                    .setOrgSkuId(mTobeCanBean.getSkuId()).setStockQty(sizeItem.getStockNum())
                                    .setColorName(itemA.getColorName())
                                    .setSizeName(sizeItem.getSizeName())
                                    .setImageUrl(itemA.getImageUrl())
                                    .setSkuIndex(index)
                            ;
                            mixList.add(mixDTO);
                            index++;
                        }

                    }
                }
                TobeoutListEvent event=new TobeoutListEvent();
                event.setMixList(mixList);
                event.setClothingId(mTobeCanBean.getClothingId());
                event.setOldSku(mTobeCanBean.getSkuId());
                event.setFrom_view(mTobeCanBean.getFrom_view());
                event.setSize(size);
                AppHolder.getEventBus().onNext(event);
            }else {
                // Every other case, including Cancel under code 22, publishes a copy made by
                // SaleOrderClothingDTO.create, tagged with the mode, the confirm flag and the scan
                // flag.
                mSaleOrderClothingDTO.setFrom_view(mFromView);
                mSaleOrderClothingDTO.setConfirm(isConfirm);
                mSaleOrderClothingDTO.setFromScan(mFromMoreScan);
                AppHolder.getEventBus().onNext(SaleOrderClothingDTO.create(mSaleOrderClothingDTO));
            }
            
        }
        return super.onBackPressed();
    }


    /**
     * Size row callback for a step change. Code 22 refuses changes that come from the bean's own
     * SKU, reported as oldSkuId.
     */
    @Override
    public void updateSelectNum(String skuId, int num, String oldSkuId) {
        if (mFromView == 22&&oldSkuId.equals(mTobeCanBean.getSkuId())){
            ToastUtils.showShort("该款式不能掺色");
            return;
        }
        // A decrement is first checked through check(skuId, pack), with a pack of 0 treated as 1.
        // A non-null entry means it is refused, and the toast depends on editor mode and
        // mCheckPre; otherwise it names the color whose count for this size is 0.
        if (num==-1){
            SaleOrderClothingInfoDTO cSizeDTO=  mSaleOrderClothingDTO.check(skuId,mSaleOrderClothingDTO.getSelectPackNum()==0?1:mSaleOrderClothingDTO.getSelectPackNum());
            if (cSizeDTO!=null){
                if (mIsEditor){
                    if (mCheckPre){
                        ToastUtils.showShort("商品已转销售,数量不能少于1");
                    }else{
                        ToastUtils.showLong("数量不能小于已出库(或已入库)+已退欠数量，如需要修改请先撤销出库单(或入库单)");
                    }
                }else {
                    ToastUtils.showLong("设置失败，当前尺码在"+ cSizeDTO.getColorName() +"的数量为0");
                }
                return;
            }
        }
        // After the model updates, the tag badges, size rows, summary and total are refreshed in
        // that order.
        mSaleOrderClothingDTO.updateSelectNum(skuId, num);
        mTagAdapter.notifyDataChanged();
        mSelectGoodsSizeAdapter.notifyDataSetChanged();
        if (mSaleOrderClothingDTO.getSelectPackNum() > 1) {
            mKuanView.setText(mSaleOrderClothingDTO.getSelectNum() + "款" + (mSaleOrderClothingDTO.getAllSelectNum() * mSaleOrderClothingDTO.getSelectPackNum()) + "件");
        } else {
            mKuanView.setText(mSaleOrderClothingDTO.getSelectNum() + "款" + mSaleOrderClothingDTO.getAllSelectNum() + "件");
        }
        updateAllPrice();

    }

    /**
     * Adds num to every SKU through the model, with a pack of 0 treated as 1, and shifts the
     * listed entry's choice number by the same step. It returns early when nothing is loaded.
     */
    private void updateAllNum(int num) {
        if (mSaleOrderClothingDTO == null || mSaleOrderClothingDTO.getClothingList() == null || mSaleOrderClothingDTO.getClothingList().size() <= 0)
            return;
        mSaleOrderClothingDTO.updateAllSelectNum(num,mSaleOrderClothingDTO.getSelectPackNum()==0?1:mSaleOrderClothingDTO.getSelectPackNum());
        SaleOrderClothingInfoDTO clothingInfoDTO = mSaleOrderClothingDTO.getClothingList().get(selectIndex);
        clothingInfoDTO.setChoiceNum(clothingInfoDTO.getChoiceNum() + num);
        mTagAdapter.notifyDataChanged();
        mSelectGoodsSizeAdapter.notifyDataSetChanged();
        if (mSaleOrderClothingDTO.getSelectPackNum() > 1) {
            mKuanView.setText(mSaleOrderClothingDTO.getSelectNum() + "款" + (mSaleOrderClothingDTO.getAllSelectNum() * mSaleOrderClothingDTO.getSelectPackNum()) + "件");
        } else {
            mKuanView.setText(mSaleOrderClothingDTO.getSelectNum() + "款" + mSaleOrderClothingDTO.getAllSelectNum() + "件");
        }
        updateAllPrice();
    }

    /**
     * Sets an absolute total through updateAllSelectNum2, and sets the listed entry's choice
     * number to that total instead of shifting it.
     */
    private void updateAllNum2(int num) {
        if (mSaleOrderClothingDTO == null || mSaleOrderClothingDTO.getClothingList() == null || mSaleOrderClothingDTO.getClothingList().size() <= 0)
            return;
        mSaleOrderClothingDTO.updateAllSelectNum2(num,mSaleOrderClothingDTO.getSelectPackNum()==0?1:mSaleOrderClothingDTO.getSelectPackNum());
        SaleOrderClothingInfoDTO clothingInfoDTO = mSaleOrderClothingDTO.getClothingList().get(selectIndex);
        clothingInfoDTO.setChoiceNum(num);
        mTagAdapter.notifyDataChanged();
        mSelectGoodsSizeAdapter.notifyDataSetChanged();
        if (mSaleOrderClothingDTO.getSelectPackNum() > 1) {
            mKuanView.setText(mSaleOrderClothingDTO.getSelectNum() + "款" + (mSaleOrderClothingDTO.getAllSelectNum() * mSaleOrderClothingDTO.getSelectPackNum()) + "件");
        } else {
            mKuanView.setText(mSaleOrderClothingDTO.getSelectNum() + "款" + mSaleOrderClothingDTO.getAllSelectNum() + "件");
        }
        updateAllPrice();
    }

    /**
     * Code 18 version of the step change. It adjusts count differences with no pack factor and
     * refreshes the gain and loss totals instead of a price.
     */
    private void updateAllPdNum(int num) {
        if (mSaleOrderClothingDTO == null || mSaleOrderClothingDTO.getClothingList() == null || mSaleOrderClothingDTO.getClothingList().size() <= 0)
            return;

        mSaleOrderClothingDTO.updateAllPdNum(num);

        SaleOrderClothingInfoDTO clothingInfoDTO = mSaleOrderClothingDTO.getClothingList().get(selectIndex);
        clothingInfoDTO.setChoiceNum(clothingInfoDTO.getChoiceNum() + num);
        mTagAdapter.notifyDataChanged();
        mSelectGoodsSizeAdapter.notifyDataSetChanged();
        updateYkAll();

    }

    /**
     * Code 18 version of the absolute total, set through updateAllPdNum2.
     */
    private void updateAllPdNum2(int num) {
        if (mSaleOrderClothingDTO == null || mSaleOrderClothingDTO.getClothingList() == null || mSaleOrderClothingDTO.getClothingList().size() <= 0)
            return;

        mSaleOrderClothingDTO.updateAllPdNum2(num);

        SaleOrderClothingInfoDTO clothingInfoDTO = mSaleOrderClothingDTO.getClothingList().get(selectIndex);
        clothingInfoDTO.setChoiceNum(num);
        mTagAdapter.notifyDataChanged();
        mSelectGoodsSizeAdapter.notifyDataSetChanged();
        updateYkAll();

    }


    /**
     * Size row callback for a typed value. Code 18 sets the count through updatePdNum2 and
     * refreshes gain and loss. Other codes set the quantity pack-aware and refresh summary and
     * price.
     */
    @Override
    public void updateSelectEditorNum(String skuId, int num) {
        if (mFromView == 18) {
            mSaleOrderClothingDTO.updatePdNum2(skuId, num);
            mTagAdapter.notifyDataChanged();
            mSelectGoodsSizeAdapter.notifyDataSetChanged();
            updateYkAll();

        } else {
            mSaleOrderClothingDTO.updateSelectNum2(skuId, num,mSaleOrderClothingDTO.getSelectPackNum()==0?1:mSaleOrderClothingDTO.getSelectPackNum());
            mTagAdapter.notifyDataChanged();
            mSelectGoodsSizeAdapter.notifyDataSetChanged();
            if (mSaleOrderClothingDTO.getSelectPackNum() > 1) {
                mKuanView.setText(mSaleOrderClothingDTO.getSelectNum() + "款" + (mSaleOrderClothingDTO.getAllSelectNum() * mSaleOrderClothingDTO.getSelectPackNum()) + "件");
            } else {
                mKuanView.setText(mSaleOrderClothingDTO.getSelectNum() + "款" + mSaleOrderClothingDTO.getAllSelectNum() + "件");
            }
            updateAllPrice();
        }


    }

    /**
     * Result of getSingleData. It merges the earlier selection into fresh data, then renders
     * through getDataSuccess with fromGoods false.
     */
    @Override
    public void getSingleDataSuccess(SaleOrderClothingDTO saleOrderClothingDTO) {
        // Code 22 is absent here, but getDataSuccess zeroes its prices anyway.
        if (mFromView == 4||mFromView == 30||mFromView==31||mFromView==18) {
            saleOrderClothingDTO.setPrice(0d);
            saleOrderClothingDTO.setDefaultPrice(0d);
        }

        saleOrderClothingDTO.setSize(mIsSize);
        // From order detail, or with an earlier selection that has entries, the earlier flags,
        // totals, pack choice and price are copied onto the fresh model. A null earlier price is
        // first filled from the fresh one.
        if (fromOrderDetail||(mSelectGoods != null && mSelectGoods.getClothingInfoDTOS() != null && mSelectGoods.getClothingInfoDTOS().size() > 0)) {
            if (mSelectGoods.getPrice()==null){
                mSelectGoods.setPrice(saleOrderClothingDTO.getPrice());
            }
            if (mSelectGoods.getSelectPackNum()!=0){
                saleOrderClothingDTO.setSelectPackNum(mSelectGoods.getSelectPackNum());
            }
            saleOrderClothingDTO.setSizeHasChange(mSelectGoods.isSizeHasChange());
            List<SaleOrderClothingInfoDTO> clothingInfoDTOS = saleOrderClothingDTO.getClothingInfoDTOS();
            List<SaleOrderClothingInfoDTO> clothingInfoDTOS2 = mSelectGoods.getClothingInfoDTOS();

            saleOrderClothingDTO.setOldPrice(mSelectGoods.getOldPrice());
            saleOrderClothingDTO.setFrom_view(mSelectGoods.getFrom_view());
            saleOrderClothingDTO.setChange(mSelectGoods.isChange());
            saleOrderClothingDTO.setMultipleChoice(mSelectGoods.isMultipleChoice());
            saleOrderClothingDTO.setAllSelectNum(mSelectGoods.getAllSelectNum());
            saleOrderClothingDTO.setSelectNum(mSelectGoods.getSelectNum());
            saleOrderClothingDTO.setPrice(mSelectGoods.getPrice());

            // Matches colors by colorId, then sizes by sizeId, and copies the per-size count,
            // other_price, difference and processed figures. Colors or sizes that exist only in
            // the fresh data keep their loaded values.
            for (SaleOrderClothingInfoDTO clothingInfoDTO : clothingInfoDTOS2) {
                for (SaleOrderClothingInfoDTO clothingInfoDTO2 : clothingInfoDTOS) {
                    if (clothingInfoDTO2.getColorId().equals(clothingInfoDTO.getColorId())) {

                        clothingInfoDTO2.setSelectNum(clothingInfoDTO.getSelectNum());
                        clothingInfoDTO2.setSelect(clothingInfoDTO.isSelect());
                        for (ClothingChooseSizeDTO sizeItem : clothingInfoDTO.getSizeList()) {
                            for (ClothingChooseSizeDTO itemB : clothingInfoDTO2.getSizeList()) {
                                if (itemB.getSizeId().equals(sizeItem.getSizeId())) {
                                    itemB.setOther_price(sizeItem.getOther_price());
                                    itemB.setSelectNum(sizeItem.getSelectNum());
                                    itemB.setYkNum(sizeItem.getYkNum());
                                    itemB.setOutQty(sizeItem.getOutQty());
                                    itemB.setCgRNum(sizeItem.getCgRNum());
                                    itemB.setConverQty(sizeItem.getConverQty());
                                    itemB.setParentReturnQty(sizeItem.getParentReturnQty());
                                }
                            }
                        }
                    }
                }
            }
            // In sizes-first mode, the second grouping is rebuilt by skuId from the merged first
            // one, and each entry total is recomputed, so the tag row shows the merged counts.
            if (mIsSize) {
                Map<String, ClothingChooseSizeDTO> itemList = new HashMap<>();
                for (SaleOrderClothingInfoDTO itemA : saleOrderClothingDTO.getClothingInfoDTOS()) {
                    for (ClothingChooseSizeDTO sizeItem : itemA.getSizeList()) {
                        itemList.put(sizeItem.getSkuId(), sizeItem);
                    }
                }
                for (SaleOrderClothingInfoDTO itemA : saleOrderClothingDTO.getClothingInfoDTOSTwo()) {
                    itemA.setSelectNum(0);
                    for (ClothingChooseSizeDTO sizeItem : itemA.getSizeList()) {
                        if (itemList.get(sizeItem.getSkuId()) != null) {
                            sizeItem.setSelectNum(itemList.get(sizeItem.getSkuId()).getSelectNum());
                            sizeItem.setOutQty(itemList.get(sizeItem.getSkuId()).getOutQty());
                            sizeItem.setCgRNum(itemList.get(sizeItem.getSkuId()).getCgRNum());
                            sizeItem.setConverQty(itemList.get(sizeItem.getSkuId()).getConverQty());
                            sizeItem.setParentReturnQty(itemList.get(sizeItem.getSkuId()).getParentReturnQty());
                            sizeItem.setOther_price(itemList.get(sizeItem.getSkuId()).getOther_price());
                        }

                        itemA.setSelectNum(itemA.getSelectNum() + sizeItem.getSelectNum());
                    }

                }
            }
            getDataSuccess(saleOrderClothingDTO, false);
        } else {
            getDataSuccess(saleOrderClothingDTO, false);
        }
        // Repeats the popup data choice after rendering, with the same mapping of codes to
        // supplier or customer prices.
        if (mFromView == 21 || mFromView == 25) {
            if (saleOrderClothingDTO.getSupplyLastPriceDTO() != null)
                mMorePricePopWindow.setData(saleOrderClothingDTO.getSupplyLastPriceDTO());
        }else{
            if (saleOrderClothingDTO.getCsrCustomerLastPriceDTO() != null)
                mMorePricePopWindow.setData(saleOrderClothingDTO.getCsrCustomerLastPriceDTO());
        }

    }

    @Override
    public String getCateId() {
        // Category id from the "csr_cateid" argument, or empty.
        return mCateId;
    }

    @Override
    public int getFromView() {
        // Raw mode code.
        return mFromView;
    }

    /**
     * Code 18 callback that changes one color's difference, then refreshes rows, tags and the gain
     * and loss totals.
     */
    @Override
    public void updateGdNum(String cid, int num) {
        mSaleOrderClothingDTO.updataPdNum(cid, num);
        mSelectGoodsSizeAdapter.notifyDataSetChanged();
        mTagAdapter.notifyDataChanged();
        updateYkAll();

    }

    @Override
    public boolean isFromEditor() {
        // True when opened with "order_editor".
        return mIsEditor;
    }

    @Override
    public String getDeptId() {
        // Never returns null: a null or empty id becomes "".
        return StringUtil.isEmpty(mDeptId) ? "" : mDeptId;
    }

    @Override
    public boolean showPackNum() {
        // False before data loads, and also for a pack choice of 0 or 1.
        return mSaleOrderClothingDTO != null && mSaleOrderClothingDTO.getSelectPackNum() > 1;
    }

    @Override
    public int getPackNum() {
        // Needs a loaded model.
        return mSaleOrderClothingDTO.getSelectPackNum();
    }

    /**
     * Result of a stock refresh. Only stock counts are updated, matched by skuId, on the listed
     * rows and on the current model, so the selections survive.
     */
    @Override
    public void refreshStockNum(SaleOrderClothingDTO saleOrderClothingDTO) {
        // Keeps the fresh model's grouping flag equal to the current one, so getClothingList walks
        // the same grouping.
        saleOrderClothingDTO.setSize(mSaleOrderClothingDTO != null ? mSaleOrderClothingDTO.isSize() : mIsSize);

        List<SaleOrderClothingInfoDTO> clothingList = saleOrderClothingDTO.getClothingList();
        Map<String, Integer> skuToStock = new HashMap<>();
        for (SaleOrderClothingInfoDTO clothingInfoDTO : clothingList) {
            for (ClothingChooseSizeDTO chooseSizeDTO : clothingInfoDTO.getSizeList()) {
                skuToStock.put(chooseSizeDTO.getSkuId(), chooseSizeDTO.getStockNum());
            }
        }

        if (items != null) {
            for (ClothingChooseSizeDTO chooseSizeDTO : items) {
                chooseSizeDTO.setStockNum(skuToStock.get(chooseSizeDTO.getSkuId()));
            }
        }


        if (mSaleOrderClothingDTO != null) {

            for (SaleOrderClothingInfoDTO clothingInfoDTO : mSaleOrderClothingDTO.getClothingList()) {
                for (ClothingChooseSizeDTO chooseSizeDTO : clothingInfoDTO.getSizeList()) {
                    chooseSizeDTO.setStockNum(skuToStock.get(chooseSizeDTO.getSkuId()));
                }
            }
        }
        mSelectGoodsSizeAdapter.notifyDataSetChanged();
    }

    @Override
    public String getCommId() {
        return mCommId;
    }

    @Override
    public String getCsrName() {
        // Never returns null.
        return StringUtil.isNotEmpty(mCsrName) ? mCsrName : "";
    }

    /**
     * Sums over every SKU of the listed grouping: positive differences into the gain total, and
     * the magnitude of zero or negative ones into the loss total. For example, 3, −2 and 0 give
     * gain 3 and loss 2.
     */
    private void updateYkAll() {
        int p = 0, y = 0;
        if (mSaleOrderClothingDTO != null && mSaleOrderClothingDTO.getClothingList() != null && mSaleOrderClothingDTO.getClothingList().size() > 0)
            for (SaleOrderClothingInfoDTO itemB : mSaleOrderClothingDTO.getClothingList()) {
                for (ClothingChooseSizeDTO sizeItem : itemB.getSizeList()) {
                    if (sizeItem.getYkNum() > 0) {
                        p += sizeItem.getYkNum();
                    } else {
                        y += Math.abs(sizeItem.getYkNum());
                    }
                }
            }
        mTvYall.setText("盘盈 " + p);
        mTvKall.setText("盘亏 " + y);
    }

    /**
     * Total = sum over SKUs with a quantity above 0 of quantity × (other_price when set, otherwise
     * the model price), then × pack when the pack is above 1. For example, 2 × "50" plus 3 × 40 is
     * 220, and a pack of 6 gives 1320.
     */
    private void updateAllPrice() {
        if (mSaleOrderClothingDTO != null) {
            double totalPrice = 0;
            double price = mSaleOrderClothingDTO.getPrice();

            List<SaleOrderClothingInfoDTO> clothingInfoDTOList = mSaleOrderClothingDTO.getClothingList();
            if (clothingInfoDTOList != null) {
                for (SaleOrderClothingInfoDTO itemB : clothingInfoDTOList
                ) {
                    for (ClothingChooseSizeDTO sizeItem : itemB.getSizeList()) {
                        if (sizeItem.getSelectNum() > 0) {
                            if (StringUtil.isNotEmpty(sizeItem.getOther_price())) {
                                totalPrice += sizeItem.getSelectNum() * StringUtil.doubleValueOf(sizeItem.getOther_price());
                            } else {
                                totalPrice += sizeItem.getSelectNum() * price;
                            }
                        }
                    }
                }
            }
            if (mSaleOrderClothingDTO.getSelectPackNum() > 1) {
                mPriceView.setText("￥" + Tools.getNumber(totalPrice * mSaleOrderClothingDTO.getSelectPackNum()));
            } else {
                mPriceView.setText("￥" + Tools.getNumber(totalPrice));
            }
        }
    }

    /**
     * Toggles the grouping, persists it, and copies per-SKU counts and prices by skuId from the
     * grouping being left into the one being shown. It then makes the first entry the single
     * choice and lists its sizes. Nothing happens before data loads.
     */
    private void switchData() {
        if (mSaleOrderClothingDTO != null) {
            mTvCzSwitch.setSelected(!mTvCzSwitch.isSelected());
            SPUtil.saveboolean("order_status", mTvCzSwitch.isSelected());
            selectIndex = 0;
            Map<String, ClothingChooseSizeDTO> itemList = new HashMap<>();
            // To sizes first: the header goes back to the item image. If the second grouping is
            // null, the flag still changes but the tag row and list are not rebuilt.
            if (mTvCzSwitch.isSelected()) {
                isColorImg = false;
                colorImg = "";
                GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), mSaleOrderClothingDTO.getImageUrl(), mIvGoods);
                mIsSize = true;
                mTvCzSwitch.setText("尺码");
                mTvCzLabel.setText("颜色");
                for (SaleOrderClothingInfoDTO itemA : mSaleOrderClothingDTO.getClothingInfoDTOS())
                    for (ClothingChooseSizeDTO sizeItem : itemA.getSizeList()) {
                        itemList.put(sizeItem.getSkuId(), sizeItem);
                    }
                if (mSaleOrderClothingDTO.getClothingInfoDTOSTwo() != null) {
                    for (SaleOrderClothingInfoDTO itemA : mSaleOrderClothingDTO.getClothingInfoDTOSTwo()) {
                        itemA.setSelectNum(0);
                        for (ClothingChooseSizeDTO sizeItem : itemA.getSizeList()) {
                            if (itemList.get(sizeItem.getSkuId()) != null) {
                                sizeItem.setSelectNum(itemList.get(sizeItem.getSkuId()).getSelectNum());
                                sizeItem.setOutQty(itemList.get(sizeItem.getSkuId()).getOutQty());
                                sizeItem.setCgRNum(itemList.get(sizeItem.getSkuId()).getCgRNum());
                                sizeItem.setParentReturnQty(itemList.get(sizeItem.getSkuId()).getParentReturnQty());
                                sizeItem.setOther_price(itemList.get(sizeItem.getSkuId()).getOther_price());
                            }

                            itemA.setSelectNum(itemA.getSelectNum() + sizeItem.getSelectNum());
                        }
                    }
                    mSaleOrderClothingDTO.singleChoice(mSaleOrderClothingDTO.getClothingInfoDTOSTwo().get(0));
                    mTagAdapter.setData(mSaleOrderClothingDTO.getClothingInfoDTOSTwo());
                    mTagAdapter.notifyDataChanged();
                    items.clear();
                    items.addAll(mSaleOrderClothingDTO.getClothingInfoDTOSTwo().get(0).getSizeList());
                    mSelectGoodsSizeAdapter.setNewData(items);
                }
            } else {
                // To colors first: the header image follows the first color when color images are
                // on, and otherwise the item image.
                mIsSize = false;
                mTvCzSwitch.setText("颜色");
                mTvCzLabel.setText("尺码");
                if (mSaleOrderClothingDTO.getClothingInfoDTOSTwo() != null)
                for (SaleOrderClothingInfoDTO itemA : mSaleOrderClothingDTO.getClothingInfoDTOSTwo())
                    for (ClothingChooseSizeDTO sizeItem : itemA.getSizeList()) {
                        itemList.put(sizeItem.getSkuId(), sizeItem);
                    }
                for (SaleOrderClothingInfoDTO itemA : mSaleOrderClothingDTO.getClothingInfoDTOS()) {
                    itemA.setSelectNum(0);

                    for (ClothingChooseSizeDTO sizeItem : itemA.getSizeList()) {
                        if (itemList.get(sizeItem.getSkuId()) != null) {
                            sizeItem.setSelectNum(itemList.get(sizeItem.getSkuId()).getSelectNum());
                            sizeItem.setOutQty(itemList.get(sizeItem.getSkuId()).getOutQty());
                            sizeItem.setCgRNum(itemList.get(sizeItem.getSkuId()).getCgRNum());
                            sizeItem.setParentReturnQty(itemList.get(sizeItem.getSkuId()).getParentReturnQty());
                            sizeItem.setOther_price(itemList.get(sizeItem.getSkuId()).getOther_price());
                        }

                        itemA.setSelectNum(itemA.getSelectNum() + sizeItem.getSelectNum());
                    }
                }
                mSaleOrderClothingDTO.singleChoice(mSaleOrderClothingDTO.getClothingInfoDTOS().get(0));
                mTagAdapter.setData(mSaleOrderClothingDTO.getClothingInfoDTOS());
                mTagAdapter.notifyDataChanged();
                items.clear();
                items.addAll(mSaleOrderClothingDTO.getClothingInfoDTOS().get(0).getSizeList());
                mSelectGoodsSizeAdapter.setNewData(items);
                if (mShowColorImg) {
                    if (StringUtil.isNotEmpty(mSaleOrderClothingDTO.getClothingInfoDTOS().get(0).getImageUrl())) {
                        isColorImg = true;
                        colorImg = mSaleOrderClothingDTO.getClothingInfoDTOS().get(0).getImageUrl();
                        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), colorImg, mIvGoods);
                    } else {
                        isColorImg = true;
                        colorImg = "";
                        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), colorImg, mIvGoods);
                    }

                } else {
                    isColorImg = false;
                    colorImg = "";
                    GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), mSaleOrderClothingDTO.getImageUrl(), mIvGoods);
                }
            }
            // Written last so getClothingList on the model follows the new grouping.
            mSaleOrderClothingDTO.setSize(mIsSize);
        }

    }

    /**
     * Drop-down menu of the clear icon. Restore and clear options reload or reset the counts,
     * other options open the other-warehouse stock and the item editor as child fragments in
     * fl_style, and a stock-count request is posted on the event bus.
     */
    private class EditorPopWindow extends PopupWindow {
        private final int mPopupHeight;
        private final int mPopupWidth;

        public EditorPopWindow(Context mContext) {
            super(mContext);
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rootView = inflater.inflate(R.layout.goods_style_pop, null);
            setContentView(rootView);
            setAnimationStyle(R.style.dialog_anim);
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setFocusable(true);
            setTouchable(true);
            setOutsideTouchable(true);
            setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.transparent)));

            // measure(0, 0) measures with unspecified limits. The sizes kept here are used only by
            // showUp to place the popup.
            rootView.measure(0, 0);
            mPopupHeight = rootView.getMeasuredHeight();
            mPopupWidth = rootView.getMeasuredWidth();
            View oldData=rootView.findViewById(R.id.ll_old_data);

            // The restore option exists only under code 18, and restores by reloading the item
            // after a confirmation.
            if (mFromView==18){
                oldData.setVisibility(View.VISIBLE);
                oldData.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.getMessageDialog(getActivity(), "提示", "是否恢复原本数据？", 0, new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickSure() {
                                mISelectGoodsStylePresenter.getData(mGoodsItem, mCsrCustomerId, true,false);
                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });
                        dismiss();
                    }
                });
            }

            TextView mTvTypeClear = rootView.findViewById(R.id.tv_editor_type);
            mTvTypeClear.setText("清空成0");
            mTvTypeClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.getMessageDialog(getActivity(), "提示", "是否清空数据？", 0, new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            // Under code 18, clearing sets every difference to zero locally. Other
                            // codes clear by reloading the item, which also resets the cancel
                            // snapshot only if that load is not fromGoods.
                            if (mFromView == 18) {
                                if (mSaleOrderClothingDTO != null && mSaleOrderClothingDTO.getClothingList() != null && mSaleOrderClothingDTO.getClothingList().size() > 0) {
                                    mSaleOrderClothingDTO.updateAllPdNumToZero();
                                    mTagAdapter.notifyDataChanged();
                                    mSelectGoodsSizeAdapter.notifyDataSetChanged();
                                    updateYkAll();
                                }
                            } else {
                                mISelectGoodsStylePresenter.getData(mGoodsItem, mCsrCustomerId, true,false);
                            }

                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
                    dismiss();
                }
            });
            TextView mTvTypeDelete = rootView.findViewById(R.id.tv_delete_type);
            mTvTypeDelete.setText("他仓库存");
            mTvTypeDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adds the child fragment over this screen with commitAllowingStateLoss, so a
                    // tap after state saving does not throw.
                    Fragment goodsDeptFragment = new GoodsDeptFragment();
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    Bundle mBundle = new Bundle();
                    mBundle.putString("comm_data", mSaleOrderClothingDTO.getClothingId());
                    mBundle.putString("comm_data_2", mSaleOrderClothingDTO.getClothingNo());
                    goodsDeptFragment.setArguments(mBundle);
                    transaction.add(R.id.fl_style, goodsDeptFragment, goodsDeptFragment.getClass().getSimpleName());
                    transaction.show(goodsDeptFragment);
                    transaction.commitAllowingStateLoss();
                    dismiss();
                }
            });
            TextView mTvType3 = rootView.findViewById(R.id.tv_type3);
            mTvType3.setText("修改商品");
            mTvType3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without the edit permission, nothing opens, but the menu still closes.
                    if (Tools.checkPermission("商品管理添加与编辑")) {
                        Fragment commFragment = new AddGoodsFragment();
                        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                        Bundle mBundle = new Bundle();
                        GetGoodsInfoDTO getGoodsInfoDTO = new GetGoodsInfoDTO();
                        getGoodsInfoDTO.setClothingId(mSaleOrderClothingDTO.getClothingId());
                        mBundle.putSerializable("comm_data", getGoodsInfoDTO);
                        commFragment.setArguments(mBundle);
                        transaction.add(R.id.fl_style, commFragment, commFragment.getClass().getSimpleName());
                        transaction.show(commFragment);
                        transaction.commitAllowingStateLoss();

                    }
                    dismiss();
                }
            });

            View stockRefresh=rootView.findViewById(R.id.ll_stock_refresh);
            // The stock entry is shown only when the "refresh_stock" argument was true. The
            // request needs a loaded model and the stocktaking permission.
            stockRefresh.setVisibility(isShowStock?View.VISIBLE:View.GONE);
            stockRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSaleOrderClothingDTO==null){
                        ToastUtils.showShort("数据获取失败，请返回刷新");
                    }else {
                        if (Tools.checkPermission("允许盘点")){
                            MineItemTest itemTest=new MineItemTest();
                            itemTest.setName("商品盘点");
                            Bundle mBundle=new Bundle();
                            mBundle.putString("comm_id",mSaleOrderClothingDTO.getClothingId());
                            itemTest.setBundle(mBundle);
                            AppHolder.getEventBus().onNext(itemTest);
                        }
                    }
                    dismiss();
                }
            });
        }

        /**
         * Shows the popup horizontally centred on the anchor's left edge and directly above it,
         * using the sizes measured in the constructor.
         */
        public void showUp(View v) {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            showAtLocation(v, Gravity.NO_GRAVITY, location[0] - mPopupWidth / 2, location[1] - mPopupHeight);
        }
    }

    /**
     * @desc 上次价格
     */
    public class MorePricePopWindow extends PopupWindow {
        /**
         * Header naming the customer or supplier. It is set only when a name was passed.
         */
        private TextView mTvCsrName;
        private MorePriceAdapter mMorePriceAdapter;
        private AllPriceAdapter allPriceAdapter;
        /**
         * Data from the last setData call. A null argument keeps the earlier one.
         */
        private CsrCustomerLastPriceDTO mBeanData;

        public MorePricePopWindow(Context mContext) {
            super(mContext);
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rootView = inflater.inflate(R.layout.more_price_pop, null);
            setContentView(rootView);
            setAnimationStyle(R.style.dialog_anim);
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setFocusable(true);
            setTouchable(true);
            setOutsideTouchable(true);
            setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.transparent)));
            RecyclerView recyclerView = rootView.findViewById(R.id.rv_more_price);
            RecyclerView rvAllPrice = rootView.findViewById(R.id.rv_all_price);
            rvAllPrice.setLayoutManager(new LinearLayoutManager(mContext));
            allPriceAdapter = new AllPriceAdapter(R.layout.more_price_item, new ArrayList<>());
            rvAllPrice.setAdapter(allPriceAdapter);
            mTvCsrName = rootView.findViewById(R.id.tv_csr_name);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            mMorePriceAdapter = new MorePriceAdapter(R.layout.more_price_item, new ArrayList<CsrCustomerLastPriceDTO.CsrCustomerSkuLastPriceDTOListBean>());
            recyclerView.setAdapter(mMorePriceAdapter);
            // Tapping a category price applies it to every SKU. An empty category price applies
            // "0.00".
            rvAllPrice.addOnItemTouchListener(new SimpleClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (StringUtil.isNotEmpty(allPriceAdapter.getData().get(position).getCategoryPrice())) {
                        updateOtherPrice(allPriceAdapter.getData().get(position).getCategoryPrice());
                    }else{
                        updateOtherPrice("0.00");
                    }
                    dismiss();
                }

                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                }

                @Override
                public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

                }

                @Override
                public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

                }
            });
            // Tapping a per-SKU last price applies that price to every SKU, not only to the
            // matching size.
            recyclerView.addOnItemTouchListener(new SimpleClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    updateOtherPrice(mMorePriceAdapter.getData().get(position).getPrice());
                    dismiss();
                }

                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                }

                @Override
                public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

                }

                @Override
                public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

                }
            });
        }

        /**
         * The header turns red and names last prices when per-SKU entries exist, and otherwise
         * says there are none. Codes 21 and 25 use purchase wording, the rest sales wording.
         */
        public void setData(CsrCustomerLastPriceDTO mBeanData) {
            if (mBeanData != null) {
                this.mBeanData = mBeanData;
                if (StringUtil.isNotEmpty(mCsrName)) {
                    if (mBeanData.getCsrCustomerSkuLastPriceDTOList() != null && mBeanData.getCsrCustomerSkuLastPriceDTOList().size() > 0){
                        if (mFromView == 21 || mFromView == 25){
                            mTvCsrName.setText(mCsrName + " 上次价格");
                        }else{
                            mTvCsrName.setText(mCsrName + " 上次销售价");
                        }

                        mTvCsrName.setTextColor(getActivity().getResources().getColor(R.color.red));
                    }else{
                        if (mFromView == 21 || mFromView == 25){
                            mTvCsrName.setText(mCsrName + " 暂无上次价格");
                        }else{
                            mTvCsrName.setText(mCsrName + " 暂无上次销售价");
                        }
                        mTvCsrName.setTextColor(getActivity().getResources().getColor(R.color.comm_text_color));
                    }
                }
                allPriceAdapter.setNewData(mBeanData.getCsrCustomerAllPriceDTOList());
                mMorePriceAdapter.setNewData(mBeanData.getCsrCustomerSkuLastPriceDTOList());
            }
        }

        /**
         * On API 24 and above, the height is set to the screen height minus the anchor's visible
         * bottom, so the popup reaches the bottom of the screen below the anchor.
         */
        @Override
        public void showAsDropDown(View anchor) {
            // 适配 android 7.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                Rect visibleFrame = new Rect();
                anchor.getGlobalVisibleRect(visibleFrame);
                int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
                setHeight(height);
            }
            super.showAsDropDown(anchor);

        }

        /**
         * Same height rule for the offset form.
         */
        @Override
        public void showAsDropDown(View anchor, int xoff, int yoff) {
            // 适配 android 7.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                Rect visibleFrame = new Rect();
                anchor.getGlobalVisibleRect(visibleFrame);
                int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
                setHeight(height);
            }
            super.showAsDropDown(anchor, xoff, yoff);

        }
    }
}

/*
 * Shows a goods filter screen for a ClothingInfoPageForm parsed from the JSON string given to a
 * constructor, fills its views from that form in setInfoData, and sends the edited form back over
 * the app event bus when the user saves. Property, supplier and scan choices open child pages or
 * CaptureActivity, and their results come back as event-bus events subscribed in onViewCreated,
 * which write to both the view and the form. Toggle taps and property events change the form at
 * once. The save button copies the remaining view values into the form, checks the stock range,
 * stores the show-all switch in SPUtil and posts one of three refresh events chosen by the
 * "comm_data" and "from_view" arguments. Cancel clears the views and the form but posts nothing
 * and stays on screen.
 */
package link.kuaishou.v.mine.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ToastUtils;

import link.kuaishou.R;
import link.kuaishou.m.event.CaptureEvent;
import link.kuaishou.m.event.GoodsPropertyEvent;
import link.kuaishou.m.event.RefreshBarSearchEvent;
import link.kuaishou.m.event.RefreshFactoryBatchEvent;
import link.kuaishou.m.event.RefreshFilterEvent;
import link.kuaishou.m.mine.goods.ClothingInfoPageForm;
import link.kuaishou.m.procurement.SupplyPageDTO;
import link.kuaishou.util.SPUtil;
import link.kuaishou.v.statis.statisnative.SelectSupplyFragment;
import link.kuaishou.v.zxing.activity.CaptureActivity;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ClearEditText;

/**
 * 筛选
 */

public class FilterFragment extends BaseFragment implements View.OnClickListener {


    /**
     * The online and offline pair: their selected states mirror the form's online code, and
     * onClick keeps at least one of the two selected.
     */
    private TextView mTvOnline;
    private TextView mTvOffline;
    /**
     * Read from the "from_view" argument. The value 68 switches to the ll_gc layout and makes save
     * post RefreshFactoryBatchEvent.
     */
    private int mFromView;
    /**
     * Read from the "comm_data" argument. When true, save posts RefreshBarSearchEvent whatever
     * mFromView is.
     */
    private boolean mFromBar;
    private TextView mTvXb;
    private TextView mTvStop;
    private TextView mTvStart;
    /**
     * Minimum and maximum stock text, copied into the form as strings. Save compares them as
     * integers only when both are non-empty.
     */
    private ClearEditText mCetMixNum;
    private ClearEditText mCetMaxNum;

    private TextView mTvGys;
    /**
     * The two checkboxes together encode gcExists: 1 for only mRbIn, 2 for only mRbNo, 3 for both.
     */
    private CheckBox mRbIn;
    private CheckBox mRbNo;
    /**
     * Null when no supplier has been picked, or after cancel. Otherwise save copies its id and
     * name into the form.
     */
    private SupplyPageDTO mSupplyPageDTO;
    private EditText mTvSupplier;
    private EditText mTvBuyer;
    private EditText mTvLabel;
    private EditText mTvYear;
    private EditText mTvBrand;
    private EditText mTvCategory;
    private EditText mTvStyle;
    private EditText mTvSeason;
    private EditText mTvDesigner;

    /**
     * Shows the stop and offline rows. When they are hidden, nothing can change the form's
     * showType or online code here.
     */
    boolean mShowType;
    /**
     * Only used when selectGoods is false; it then shows or hides both the check-all row and the
     * stock-range row.
     */
    boolean mShowAll;
    private View mLlCheckAll;
    private View mLlStop;
    private View mLlOffline;
    /**
     * Its state is saved in SPUtil under a key chosen by selectGoods and type, and on save it also
     * sets the form's showAllShop to 1 or 0.
     */
    private Switch mSwitchCheckAll;
    /**
     * True forces the check-all row on and the stock row off, and makes type choose the SPUtil
     * key.
     */
    private boolean selectGoods;
    /**
     * Values 1 to 6 each map to their own SPUtil key. Any other value reads "" (switch off) and
     * saves nothing.
     */
    private int type;
    /**
     * The working form. Toggles and property events change it immediately, save fills in the rest
     * and posts it, and cancel resets it.
     */
    private ClothingInfoPageForm clothingInfoPageForm;
    /**
     * Supplier number. It is filled by typing, by a scan result or from the form's supplyNo.
     */
    private EditText mEdtGyskh;
    private View mLlStock;

    /**
     * For the framework, which makes a restored page with this; MainActivity removes restored
     * pages before they show, so it needs no form.
     */
    public FilterFragment() {
    }

    /**
     * Selection-mode constructor. mShowAll stays false, but because selectGoods is true the
     * check-all row is still shown.
     */
    public FilterFragment(String clothingInfoPageForm, boolean showType, int type, boolean selectGoods) {
        this.mShowType = showType;
        this.type = type;
        this.selectGoods = selectGoods;
        this.clothingInfoPageForm = JsonUtil.fromJson(clothingInfoPageForm, ClothingInfoPageForm.class);
    }

    /**
     * Stock-filter constructor. selectGoods stays false and type stays 0, so the check-all row
     * follows isShowShop and its state is kept under "goods_status".
     */
    public FilterFragment(String clothingInfoPageForm, boolean showType, boolean isShowShop) {
        this.mShowType = showType;
        this.mShowAll = isShowShop;
        this.clothingInfoPageForm = JsonUtil.fromJson(clothingInfoPageForm, ClothingInfoPageForm.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's layout_ attributes are not resolved
        // against the container; the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.mine_goods_filter_fragment, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments, mFromBar stays false and mFromView stays 0, which selects the
        // non-factory layout and the RefreshFilterEvent path.
        if (getArguments() != null) {//从外部传入的值
            mFromBar = getArguments().getBoolean("comm_data");
            mFromView = getArguments().getInt("from_view");
        }
        xFindViewById(R.id.back).setOnClickListener(this);
        xFindViewById(R.id.cancel_btn).setOnClickListener(this);
        xFindViewById(R.id.save_btn).setOnClickListener(this);
        xFindViewById(R.id.tv_label).setOnClickListener(this);
        xFindViewById(R.id.tv_brand).setOnClickListener(this);
        xFindViewById(R.id.tv_designer).setOnClickListener(this);
        xFindViewById(R.id.tv_category).setOnClickListener(this);
        xFindViewById(R.id.tv_style).setOnClickListener(this);
        xFindViewById(R.id.tv_season).setOnClickListener(this);
        xFindViewById(R.id.tv_year).setOnClickListener(this);
        xFindViewById(R.id.tv_supplier).setOnClickListener(this);
        xFindViewById(R.id.tv_buyer).setOnClickListener(this);

        // Each property's text field and its whole row send their clicks to onClick, where both
        // ids open the same picker.
        xFindViewById(R.id.ll_brand).setOnClickListener(this);
        xFindViewById(R.id.ll_designer).setOnClickListener(this);
        xFindViewById(R.id.ll_category).setOnClickListener(this);
        xFindViewById(R.id.ll_style).setOnClickListener(this);
        xFindViewById(R.id.ll_season).setOnClickListener(this);
        xFindViewById(R.id.ll_year).setOnClickListener(this);
        xFindViewById(R.id.ll_supplier).setOnClickListener(this);
        xFindViewById(R.id.ll_buyer).setOnClickListener(this);
        xFindViewById(R.id.ll_label).setOnClickListener(this);

        xFindViewById(R.id.ll_xb).setOnClickListener(this);
        xFindViewById(R.id.tv_xb).setOnClickListener(this);
        xFindViewById(R.id.ll_gys).setOnClickListener(this);
        xFindViewById(R.id.iv_scan_gys).setOnClickListener(this);
        mTvGys = xFindViewById(R.id.tv_gys);
        mEdtGyskh = xFindViewById(R.id.edt_gyskh);
        mTvXb = xFindViewById(R.id.tv_xb);

        mTvStart = xFindViewById(R.id.tv_start);
        mTvStop = xFindViewById(R.id.tv_stop);
        mTvOnline = xFindViewById(R.id.tv_online);
        mTvOffline = xFindViewById(R.id.tv_offline);
        mTvOnline.setOnClickListener(this);
        mTvOffline.setOnClickListener(this);
        mTvStart.setOnClickListener(this);
        mTvStop.setOnClickListener(this);

        mTvLabel = xFindViewById(R.id.tv_label);
        mTvYear = xFindViewById(R.id.tv_year);
        mTvBrand = xFindViewById(R.id.tv_brand);
        mTvCategory = xFindViewById(R.id.tv_category);
        mTvStyle = xFindViewById(R.id.tv_style);
        mTvSeason = xFindViewById(R.id.tv_season);
        mTvDesigner = xFindViewById(R.id.tv_designer);
        mTvSupplier = xFindViewById(R.id.tv_supplier);
        mTvBuyer = xFindViewById(R.id.tv_buyer);
        mLlStop = xFindViewById(R.id.ll_stop);
        mLlOffline = xFindViewById(R.id.ll_offline);
        mLlCheckAll = xFindViewById(R.id.ll_check_all);
        mSwitchCheckAll = xFindViewById(R.id.switch_check_all);
        mCetMixNum = xFindViewById(R.id.cet_mix_num);
        mCetMaxNum = xFindViewById(R.id.cet_max_num);
        mLlStock = xFindViewById(R.id.ll_stock);
        // With mShowType false, the stop and offline rows are hidden, and the form's showType and
        // online values leave exactly as they were parsed.
        mLlStop.setVisibility(mShowType ? View.VISIBLE : View.GONE);
        mLlOffline.setVisibility(mShowType ? View.VISIBLE : View.GONE);

        // from_view 68 shows the ll_gc row and hides the supplier and supplier-number rows.
        xFindViewById(R.id.ll_gc).setVisibility(mFromView == 68 ? View.VISIBLE : View.GONE);
        xFindViewById(R.id.ll_gys).setVisibility(mFromView == 68 ? View.GONE : View.VISIBLE);
        xFindViewById(R.id.ll_gyskh).setVisibility(mFromView == 68 ? View.GONE : View.VISIBLE);
        mRbIn = xFindViewById(R.id.rb_in);
        mRbNo = xFindViewById(R.id.rb_no);
        //默认展示全店数据
        if (selectGoods) {//是否选择货品  true：选择货品  false：筛库存
            mLlCheckAll.setVisibility(View.VISIBLE);
            mLlStock.setVisibility(View.GONE);
        } else {
            mLlCheckAll.setVisibility(mShowAll ? View.VISIBLE : View.GONE);
            mLlStock.setVisibility(mShowAll ? View.VISIBLE : View.GONE);
        }
        // The switch is restored only when its row shows. Save writes SPUtil and showAllShop under
        // the same visibility test, so a hidden row leaves showAllShop as parsed.
        if (mLlCheckAll.getVisibility() == View.VISIBLE) {
            if (selectGoods) {
                String goods_select = "";
                switch (type) {
                    case 1:
                        goods_select = SPUtil.getString("goods_input_select");
                        break;
                    case 2:
                        goods_select = SPUtil.getString("goods_output_select");
                        break;
                    case 3:
                        goods_select = SPUtil.getString("goods_check_select");
                        break;
                    case 4:
                        goods_select = SPUtil.getString("goods_tb_select");
                        break;
                    case 5:
                        goods_select = SPUtil.getString("goods_cg_select");
                        break;
                    case 6:
                        goods_select = SPUtil.getString("goods_cgback_select");
                        break;
                }
                // Only a stored "1" turns the switch on. For example, type 3 with
                // "goods_check_select" set to "0", or a type outside 1 to 6, leaves it off.
                if (StringUtil.isNotEmpty(goods_select) && "1".equals(goods_select)) {
                    mSwitchCheckAll.setChecked(true);
                } else {
                    mSwitchCheckAll.setChecked(false);
                }
            } else {
                String goods_status = SPUtil.getString("goods_status");
                // The stock filter defaults to on: a missing or empty "goods_status" counts as
                // checked, and any other stored value except "1" turns it off.
                if (StringUtil.isEmpty(goods_status) || "1".equals(goods_status)) {
                    mSwitchCheckAll.setChecked(true);
                } else {
                    mSwitchCheckAll.setChecked(false);
                }
            }

        }
        // This runs before the checkbox listeners are attached. Otherwise, setting gcExists 2
        // would first uncheck mRbIn while mRbNo might still be unchecked, and the listener would
        // check mRbIn again.
        setInfoData();
        // 至少保留一个选项处于选中状态
        mRbIn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking mRbIn while mRbNo is already unchecked rechecks it at once, so a tap
                // cannot leave both boxes empty.
                if (!isChecked) {
                    if (!mRbNo.isChecked()) {
                        mRbIn.setChecked(true);
                    }
                }
            }
        });
        mRbNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Mirror rule for mRbNo: it is rechecked if mRbIn is already unchecked.
                if (!isChecked) {
                    if (!mRbIn.isChecked()) {
                        mRbNo.setChecked(true);
                    }
                }
            }
        });
        //订阅选择供应商返回的事件
        mMainSubscription.add(AppHolder.getEventBus().ofType(SupplyPageDTO.class)
                .subscribe(supplyPageDTO -> {
                    // Only the label changes here. The supplier id and name reach the form on
                    // save, through mSupplyPageDTO.
                    mTvGys.setText(supplyPageDTO.getSupplyName());
                    this.mSupplyPageDTO = supplyPageDTO;
                }));
        //订阅扫码返回的事件
        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class)
                .subscribe(captureEvent -> {
                    // Only scans started with goToScan(40) are used; other from_view numbers are
                    // ignored. An empty code shows a toast and leaves the field unchanged.
                    if (captureEvent.getFrom_view() == 40) {
                        if (StringUtil.isNotEmpty(captureEvent.getQrcode()))
                            mEdtGyskh.setText(captureEvent.getQrcode());
                        else
                            ToastUtils.showShort("无效二维码");
                    }
                }));

        //订阅商品属性选择的返回事件
        mMainSubscription.add(AppHolder.getEventBus().ofType(GoodsPropertyEvent.class)
                .subscribe(goodsPropertyEvent -> {
                    // The names match the strings passed to jumpFragment. The value goes into the
                    // view and is then read back into the form so the two agree. Events with any
                    // other name are ignored.
                    switch (goodsPropertyEvent.getName()) {
                        case "标签":
                            mTvLabel.setText(goodsPropertyEvent.getPropertyValue());
                            clothingInfoPageForm.setLabel(mTvLabel.getText().toString());
                            break;
                        case "年份":
                            mTvYear.setText(goodsPropertyEvent.getPropertyValue());
                            clothingInfoPageForm.setYear(mTvYear.getText().toString());
                            break;
                        case "品牌":
                            mTvBrand.setText(goodsPropertyEvent.getPropertyValue());
                            clothingInfoPageForm.setBrand(mTvBrand.getText().toString());
                            break;
                        case "类别":
                            mTvCategory.setText(goodsPropertyEvent.getPropertyValue());
                            clothingInfoPageForm.setCategory(mTvCategory.getText().toString());
                            break;
                        case "风格":
                            mTvStyle.setText(goodsPropertyEvent.getPropertyValue());
                            clothingInfoPageForm.setStyle(mTvStyle.getText().toString());
                            break;
                        case "季节":
                            mTvSeason.setText(goodsPropertyEvent.getPropertyValue());
                            clothingInfoPageForm.setSeason(mTvSeason.getText().toString());
                            break;
                        case "设计师":
                            mTvDesigner.setText(goodsPropertyEvent.getPropertyValue());
                            clothingInfoPageForm.setDesigner(mTvDesigner.getText().toString());
                            break;
                        case "厂商":
                            mTvSupplier.setText(goodsPropertyEvent.getPropertyValue());
                            clothingInfoPageForm.setSupplier(mTvSupplier.getText().toString());
                            break;
                        case "买手":
                            mTvBuyer.setText(goodsPropertyEvent.getPropertyValue());
                            clothingInfoPageForm.setBuyer(mTvBuyer.getText().toString());
                            break;
                        case "性别":
                            mTvXb.setText(goodsPropertyEvent.getPropertyValue());
                            // The sex label maps to codes 1, 2 and 3, the reverse of setInfoData.
                            // Any other text sets the form to null while the view still shows that
                            // text.
                            if ("通款".equals(goodsPropertyEvent.getPropertyValue())) {
                                clothingInfoPageForm.setSex(1);
                            } else if ("男款".equals(goodsPropertyEvent.getPropertyValue())) {
                                clothingInfoPageForm.setSex(2);
                            } else if ("女款".equals(goodsPropertyEvent.getPropertyValue())) {
                                clothingInfoPageForm.setSex(3);
                            } else
                                clothingInfoPageForm.setSex(null);

                            break;

                    }
                }));
    }


    /**
     * Copies the form into the views, so it needs every view already found in onViewCreated. A
     * null gcExists or 3 checks both boxes, 1 and 2 check one each, and any other value leaves the
     * boxes as laid out.
     */
    public void setInfoData() {
        if (clothingInfoPageForm.getGcExists() != null) {
            if (clothingInfoPageForm.getGcExists() == 1) {
                mRbIn.setChecked(true);
                mRbNo.setChecked(false);
            } else if (clothingInfoPageForm.getGcExists() == 2) {
                mRbIn.setChecked(false);
                mRbNo.setChecked(true);
            } else if (clothingInfoPageForm.getGcExists() == 3) {
                mRbIn.setChecked(true);
                mRbNo.setChecked(true);
            }
        } else {
            mRbIn.setChecked(true);
            mRbNo.setChecked(true);
        }
        // An empty supplier number leaves the field as laid out rather than clearing it.
        if (StringUtil.isNotEmpty(clothingInfoPageForm.getSupplyNo())) {
            mEdtGyskh.setText(clothingInfoPageForm.getSupplyNo());
        }
        // Rebuilding mSupplyPageDTO from the form means a save with no new pick writes the same id
        // and name back. With no id the label reads "全部" and mSupplyPageDTO stays null.
        if (StringUtil.isNotEmpty(clothingInfoPageForm.getSupplyId())) {
            this.mSupplyPageDTO = new SupplyPageDTO();
            mSupplyPageDTO.setSupplyId(clothingInfoPageForm.getSupplyId());
            mSupplyPageDTO.setSupplyName(clothingInfoPageForm.getSupplyName());
            mTvGys.setText(clothingInfoPageForm.getSupplyName());
        } else {
            mTvGys.setText("全部");
        }
        // Codes 1 to 3 map to labels. A value outside them leaves the label text unchanged.
        if (clothingInfoPageForm.getSex() == null) {
            mTvXb.setText("");
        } else if (clothingInfoPageForm.getSex() == 2) {
            mTvXb.setText("男款");
        } else if (clothingInfoPageForm.getSex() == 3) {
            mTvXb.setText("女款");
        } else if (clothingInfoPageForm.getSex() == 1) {
            mTvXb.setText("通款");
        }


        mTvLabel.setText(clothingInfoPageForm.getLabel());
        mTvCategory.setText(clothingInfoPageForm.getCategory());
        mTvDesigner.setText(clothingInfoPageForm.getDesigner());
        mTvStyle.setText(clothingInfoPageForm.getStyle());
        mTvSupplier.setText(clothingInfoPageForm.getSupplier());
        mTvBrand.setText(clothingInfoPageForm.getBrand());
        mTvBuyer.setText(clothingInfoPageForm.getBuyer());
        mTvYear.setText(clothingInfoPageForm.getYear());
        mTvSeason.setText(clothingInfoPageForm.getSeason());
        mCetMixNum.setText(clothingInfoPageForm.getMinStockNum());
        mCetMaxNum.setText(clothingInfoPageForm.getMaxStockNum());
        // showType 1 means start only, 0 means stop only, and any other value, such as 2, selects
        // both. onClick writes the same codes.
        if (clothingInfoPageForm.getShowType() == 1) {
            mTvStart.setSelected(true);
            mTvStop.setSelected(false);
        } else if (clothingInfoPageForm.getShowType() == 0) {
            mTvStart.setSelected(false);
            mTvStop.setSelected(true);
        } else {
            mTvStart.setSelected(true);
            mTvStop.setSelected(true);
        }
        // online 1 means online only and 0 means offline only. Null or any other value, such as 2,
        // selects both.
        if (clothingInfoPageForm.getOnline() != null) {
            if (clothingInfoPageForm.getOnline() == 1) {
                mTvOnline.setSelected(true);
                mTvOffline.setSelected(false);
            } else if (clothingInfoPageForm.getOnline() == 0) {
                mTvOnline.setSelected(false);
                mTvOffline.setSelected(true);
            } else {
                mTvOnline.setSelected(true);
                mTvOffline.setSelected(true);
            }
        } else {
            mTvOnline.setSelected(true);
            mTvOffline.setSelected(true);
        }
    }

    /**
     * Resets the form to the defaults that the cancel branch shows in the views: showType 1 (start
     * only), online 2 (both), and gcExists null, which setInfoData reads as both. Label, supplier
     * and buyer are not cleared here; a later save copies them from the now-empty views.
     */
    public void cancelData() {
        clothingInfoPageForm.setBrand(null);
        clothingInfoPageForm.setDesigner(null);
        clothingInfoPageForm.setCategory(null);
        clothingInfoPageForm.setQuality(null);
        clothingInfoPageForm.setStyle(null);
        clothingInfoPageForm.setSeason(null);
        clothingInfoPageForm.setYear(null);
        clothingInfoPageForm.setSex(null);
        clothingInfoPageForm.setShowType(1);
        clothingInfoPageForm.setOnline(2);
        clothingInfoPageForm.setSupplyId("");
        clothingInfoPageForm.setSupplyName("");
        clothingInfoPageForm.setSupplyNo("");
        clothingInfoPageForm.setGcExists(null);
    }

    /**
     * Cancel is handled in its own if, before the else-if chain. Its id matches none of the later
     * branches, so cancel only resets and never posts or leaves the screen.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.cancel_btn) {
            mTvLabel.setText("");
            mTvCategory.setText("");
            mTvDesigner.setText("");
            mTvStyle.setText("");
            mTvSupplier.setText("");
            mTvBrand.setText("");
            mTvBuyer.setText("");
            mTvYear.setText("");
            mTvSeason.setText("");
            mTvXb.setText("");
            mTvStart.setSelected(true);
            mTvStop.setSelected(false);
            mTvOnline.setSelected(true);
            mTvOffline.setSelected(true);
            mCetMixNum.setText("");
            mCetMaxNum.setText("");
            mSupplyPageDTO = null;
            mEdtGyskh.setText("");
            mTvGys.setText("全部");
            mRbIn.setChecked(true);
            mRbNo.setChecked(true);
            cancelData();
        }
        if (v.getId() == R.id.back) {
            onBackPressed();
        } else if (v.getId() == R.id.save_btn) {
            // Runs only when the stock row shows and both fields are filled. For example, min 10
            // and max 5 shows a toast and returns before any form change or event. Min 5 and max
            // 10, or one empty field, passes.
            if (mLlStock.getVisibility() == View.VISIBLE) {
                if (StringUtil.isNotEmpty(mCetMixNum.getText().toString()) && StringUtil.isNotEmpty(mCetMaxNum.getText().toString())) {
                    int minNum = Integer.valueOf(mCetMixNum.getText().toString());
                    int maxNum = Integer.valueOf(mCetMaxNum.getText().toString());
                    if (minNum > maxNum) {
                        ToastUtils.showShort("最小库存不能大于最大库存");
                        return;
                    }
                }
            }
            // With no pick, the form keeps the supplyId and supplyName it already had; after
            // cancel these are "".
            if (mSupplyPageDTO != null) {
                clothingInfoPageForm.setSupplyName(mSupplyPageDTO.getSupplyName());
                clothingInfoPageForm.setSupplyId(mSupplyPageDTO.getSupplyId());
            }
            if (StringUtil.isNotEmpty(mEdtGyskh.getText().toString())) {
                clothingInfoPageForm.setSupplyNo(mEdtGyskh.getText().toString());
            } else {
                clothingInfoPageForm.setSupplyNo("");
            }
            clothingInfoPageForm.setLabel(mTvLabel.getText().toString());
            clothingInfoPageForm.setBrand(mTvBrand.getText().toString());
            clothingInfoPageForm.setDesigner(mTvDesigner.getText().toString());
            clothingInfoPageForm.setCategory(mTvCategory.getText().toString());
            clothingInfoPageForm.setStyle(mTvStyle.getText().toString());
            clothingInfoPageForm.setSeason(mTvSeason.getText().toString());
            clothingInfoPageForm.setYear(mTvYear.getText().toString());
            clothingInfoPageForm.setSupplier(mTvSupplier.getText().toString());
            clothingInfoPageForm.setBuyer(mTvBuyer.getText().toString());
            // Sex is cleared only when its label is empty. Otherwise the code set by a property
            // event or parsed from JSON stays, because the label text is not parsed here.
            if (StringUtil.isEmpty(mTvXb.getText().toString())) {
                clothingInfoPageForm.setSex(null);
            }
            clothingInfoPageForm.setMinStockNum(mCetMixNum.getText().toString());
            clothingInfoPageForm.setMaxStockNum(mCetMaxNum.getText().toString());
            // Both boxes give 3. For example, a form arriving with gcExists null shows both boxes
            // checked in setInfoData and leaves here as 3.
            if (mRbIn.isChecked() && mRbNo.isChecked()) {
                clothingInfoPageForm.setGcExists(3);
            } else if (mRbIn.isChecked()) {
                clothingInfoPageForm.setGcExists(1);
            } else if (mRbNo.isChecked()) {
                clothingInfoPageForm.setGcExists(2);
            } else
                clothingInfoPageForm.setGcExists(null);
            // The switch is saved under the same key onViewCreated reads, so the next opening
            // restores it.
            if (mLlCheckAll.getVisibility() == View.VISIBLE) {
                if (selectGoods) {
                    switch (type) {
                        case 1:
                            SPUtil.saveString("goods_input_select", mSwitchCheckAll.isChecked() ? "1" : "0");
                            break;
                        case 2:
                            SPUtil.saveString("goods_output_select", mSwitchCheckAll.isChecked() ? "1" : "0");
                            break;
                        case 3:
                            SPUtil.saveString("goods_check_select", mSwitchCheckAll.isChecked() ? "1" : "0");
                            break;
                        case 4:
                            SPUtil.saveString("goods_tb_select", mSwitchCheckAll.isChecked() ? "1" : "0");
                            break;
                        case 5:
                            SPUtil.saveString("goods_cg_select", mSwitchCheckAll.isChecked() ? "1" : "0");
                            break;
                        case 6:
                            SPUtil.saveString("goods_cgback_select", mSwitchCheckAll.isChecked() ? "1" : "0");
                            break;
                    }
                } else {
                    SPUtil.saveString("goods_status", mSwitchCheckAll.isChecked() ? "1" : "0");
                }
                clothingInfoPageForm.setShowAllShop(mSwitchCheckAll.isChecked() ? 1 : 0);
            }
            // Exactly one event is posted, and "comm_data" takes priority over from_view 68.
            if (mFromBar) {
                AppHolder.getEventBus().onNext(new RefreshBarSearchEvent(clothingInfoPageForm));
            } else {
                if (mFromView == 68) {
                    AppHolder.getEventBus().onNext(new RefreshFactoryBatchEvent(clothingInfoPageForm));
                } else
                    AppHolder.getEventBus().onNext(new RefreshFilterEvent(clothingInfoPageForm));
            }
            // The fragment leaves only after the event has been posted with the edited form.
            onBackPressed();
        } else if (v.getId() == R.id.tv_stop) {
            // The stop toggle acts only while start is selected, which keeps one of the pair
            // selected. Example: start only, tap stop, both selected, showType 2; tap stop again,
            // start only, showType 1.
            if (mTvStart.isSelected()) {
                mTvStop.setSelected(!mTvStop.isSelected());
                if (mTvStop.isSelected()) {
                    clothingInfoPageForm.setShowType(2);
                } else {
                    clothingInfoPageForm.setShowType(1);
                }
            }
        } else if (v.getId() == R.id.tv_start) {
            // The mirror rule: deselecting start while stop is selected leaves stop only, showType
            // 0. A tap on start while stop is unselected does nothing.
            if (mTvStop.isSelected()) {
                mTvStart.setSelected(!mTvStart.isSelected());
                if (mTvStart.isSelected()) {
                    clothingInfoPageForm.setShowType(2);
                } else {
                    clothingInfoPageForm.setShowType(0);
                }
            }
        } else if (v.getId() == R.id.tv_online) {
            // Acts only while offline is selected. Both selected gives online 2, and offline only
            // gives 0.
            if (mTvOffline.isSelected()) {
                mTvOnline.setSelected(!mTvOnline.isSelected());
                if (mTvOnline.isSelected()) {
                    clothingInfoPageForm.setOnline(2);
                } else {
                    clothingInfoPageForm.setOnline(0);
                }
            }
        } else if (v.getId() == R.id.tv_offline) {
            // Deselecting offline leaves online only, which is code 1. Reselecting it gives 2.
            if (mTvOnline.isSelected()) {
                mTvOffline.setSelected(!mTvOffline.isSelected());
                if (mTvOffline.isSelected()) {
                    clothingInfoPageForm.setOnline(2);
                } else {
                    clothingInfoPageForm.setOnline(1);
                }
            }
        } else if (v.getId() == R.id.ll_label || v.getId() == R.id.tv_label) {
            // Each string here must match a case in the GoodsPropertyEvent subscription, or the
            // chosen value never reaches the form.
            jumpFragment("标签");
        } else if (v.getId() == R.id.tv_brand || v.getId() == R.id.ll_brand) {
            jumpFragment("品牌");
        } else if (v.getId() == R.id.tv_designer || v.getId() == R.id.ll_designer) {
            jumpFragment("设计师");
        } else if (v.getId() == R.id.tv_category || v.getId() == R.id.ll_category) {
            jumpFragment("类别");
        } else if (v.getId() == R.id.tv_sex || v.getId() == R.id.ll_sex) {
            jumpFragment("性别");
        } else if (v.getId() == R.id.tv_quality || v.getId() == R.id.ll_quality) {
            jumpFragment("材质");
        } else if (v.getId() == R.id.tv_style || v.getId() == R.id.ll_style) {
            jumpFragment("风格");
        } else if (v.getId() == R.id.tv_season || v.getId() == R.id.ll_season) {
            jumpFragment("季节");
        } else if (v.getId() == R.id.tv_year || v.getId() == R.id.ll_year) {
            jumpFragment("年份");
        } else if (v.getId() == R.id.tv_supplier || v.getId() == R.id.ll_supplier) {
            jumpFragment("厂商");
        } else if (v.getId() == R.id.tv_buyer || v.getId() == R.id.ll_buyer) {
            jumpFragment("买手");
        } else if (v.getId() == R.id.tv_xb || v.getId() == R.id.ll_xb) {
            // The sex text and row open the picker whose result the "性别" case turns into a sex
            // code.
            jumpFragment("性别");
        } else if (v.getId() == R.id.ll_gys) {
            jumpToSupplyManager();
        } else if (v.getId() == R.id.iv_scan_gys) {
            // 40 is the number the CaptureEvent subscription filters on. Changing one without the
            // other drops every scan result.
            goToScan(40);
        }
    }

    /**
     * The fragment does not wait for an activity result; it learns of the scanned code only
     * through the CaptureEvent subscription.
     */
    private void goToScan(int fromView) {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        intent.putExtra("from_view", fromView);
        startActivity(intent);
    }

    /**
     * The supplier list is added over filter_frame in the child fragment manager, so it lives
     * inside this fragment. The pick reaches this fragment only through the SupplyPageDTO
     * subscription.
     */
    private void jumpToSupplyManager() {
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 35);
        Fragment baseFragment = new SelectSupplyFragment();//跳转到供应商管理界面 返回到当前界面
        baseFragment.setArguments(bundle);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.filter_frame, baseFragment, baseFragment.getClass().getSimpleName());
        fragmentTransaction.show(baseFragment);
        // Commits synchronously, and does not throw if state has already been saved; the added
        // page can then be lost on restore.
        fragmentTransaction.commitNowAllowingStateLoss();
    }

    /**
     * Each call adds a new property page over filter_frame, tagged with its class simple name. The
     * result comes back through the GoodsPropertyEvent subscription.
     */
    private void jumpFragment(String name) {
        Fragment baseFragment = new GoodsPropertyFragment(name, false);//跳转到商品属性选择界面 返回到当前界面
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.filter_frame, baseFragment, baseFragment.getClass().getSimpleName());
        fragmentTransaction.show(baseFragment);
        fragmentTransaction.commitNowAllowingStateLoss();
    }
}

package link.kuaishou.v.procurement;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.CommSupplyAdapter;
import link.kuaishou.adapter.ImageAdapter;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.adapter.ProcurementOrderAdapter;
import link.kuaishou.m.event.BlueOpenEvent;
import link.kuaishou.m.event.CaptureEvent;
import link.kuaishou.m.event.ConnectFastBlueEvent;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.event.FastBlueSuccessEvent;
import link.kuaishou.m.event.FocusResEvent;
import link.kuaishou.m.event.GoodsEditorEvent;
import link.kuaishou.m.event.NoPayEvent;
import link.kuaishou.m.event.PrintSetChangeEvent;
import link.kuaishou.m.event.RefreshRemarkEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.procurement.SupplyPageDTO;
import link.kuaishou.m.saleorder.ClothingInfoSingleForm;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.RemarkBean;
import link.kuaishou.m.saleorder.SaleCacheData;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.p.procurement.IProcurementOrderInterface;
import link.kuaishou.p.procurement.ProcurementOrderPresenter;
import link.kuaishou.support.print.BlueTools;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ClearEditText;
import link.libcore.view.widget.ClearTextView;

public class ProcurementOrderFragment extends BaseFragment
        implements IProcurementOrderInterface.IProcurementOrderView,
                View.OnClickListener {
    private ClearTextView mTvDept1;
    private ImageView mIvDept1;
    private TextView tv_mark;
    private TextView mEdtRemark, mDebtReasonTv;
    private List<ImgBean> mImgBeanList;
    private RecyclerView mRvImg;
    private ClearEditText mEdtClientName;
    private CommSupplyAdapter mCustomeAdapter;
    private RecyclerView mRvCus;
    private View mCusView;
    private TextView tvPaymentHint;
    private TextView mTv_x_num_label, mTv_x_num, mTv_t_num,mTvCurrentPrice,mTvChooseGoodsLabel, mTvClear,tvDelete;
    private ClearTextView mTvExtraPrice;
    private TextView mTvSetExtra;
    private boolean hasChange, noSelect = true;
    private boolean isChange;
    private ExtraEvent mExtraEvent;
    private FrameLayout frameLayout;
    private TextView mTvAllNum, mTvAllPirce,mTvChangePay, tvTitle;
    private TextView dateTxt;
    private TextView mTvGoodsArrow;
    private View mLlPeiView;
    private TextView mTvConfirmTxt;
    /**
     * SPUtil key for the draft. Each change writes the whole draft again as JSON under this key,
     * and an empty string means no draft.
     */
    private static final String CG_CACHE = "cg_cache";
    private LinearLayout linearLayout;
    private RecyclerView payRecyclerView;
    private TextView mTvMenu;
    private View flOrder, mRlCg, mTvChooseCus;
    private View llCgMenu;
    private View mRlConfirm;
    private TextView saleTxt;
    private SupplyPageDTO mCurrentCustomerItem;
    private CustomerDeptDTO mCurrentDept;
    private ShopPayShopNameDTO mCurrentShopPay;
    private SaleMemberListDTO mCurrentSale;
    private SaleCacheData mSaleCacheData;
    private View mRlGoodsSum;
    private RadioButton mRbWf, mRbYf;
    private View fullLine;
    private String msgJson;
    private BlueTools blueTools;
    private RadioButton rbSelect,rbUnselect;
    private TextView tvAccountLabel,
            mTvAccountBalance;
    private String mDefaulttaketype;
    private String mMustPay;
    private String mTpreparetype;
    private boolean mFirstChoose;
    private boolean mFromCopy;
    private boolean mFromDetail;
    private IProcurementOrderInterface.IProcurementOrderPresenter mIAddSaleOrderPresenter;
    private ImageAdapter mImageAdapter;
    private OrderPaymentAdapter mOrderPaymentAdapter;
    private ProcurementOrderAdapter mOrderSelectGoodAdapter;
    private RecyclerView mRecyclerView;
    private RemarkBean mRemarkBean;
    private RxPermissions rxPermissions;
    /**
     * Keyed by clothing id, so a second event for the same item replaces its entry. LinkedHashMap
     * keeps the goods in the order they were first added.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    Double allPrice = 0.0;
    boolean showList = true;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rxPermissions = new RxPermissions(getActivity());
        mIAddSaleOrderPresenter = new ProcurementOrderPresenter(this);


        xFindViewById(R.id.fl_order_title).setVisibility(View.VISIBLE);

        mTvMenu = xFindViewById(R.id.tv_menu);
        mTvMenu.setOnClickListener(this);
        mTvChangePay = xFindViewById(R.id.tv_change_pay);
        flOrder = xFindViewById(R.id.fl_order);
        llCgMenu = xFindViewById(R.id.ll_cg_menu);
        tvTitle = xFindViewById(R.id.tv_title);
        rbSelect = xFindViewById(R.id.rb_select);
        rbUnselect = xFindViewById(R.id.rb_unselect);
        tvAccountLabel = xFindViewById(R.id.textView13);
        mEdtClientName = xFindViewById(R.id.order_add__name);
        mRecyclerView = xFindViewById(R.id.order_select_goods_list_recyclerView);
        mTvAllNum = xFindViewById(R.id.tv_all_num); // 总计数量
        mTvAllPirce = xFindViewById(R.id.tv_all_price);
        mTvCurrentPrice = xFindViewById(R.id.textView25);
        mEdtRemark = xFindViewById(R.id.order_);
        mDebtReasonTv = xFindViewById(R.id.order_debtReason);
        mRvImg = xFindViewById(R.id.order_select_pic_recyclerView);
        mRvCus = xFindViewById(R.id.rv_cus);
        mCusView = xFindViewById(R.id.linearLayout3);
        mCustomeAdapter = new CommSupplyAdapter(R.layout.comm_txtcenter_layout, new ArrayList<>());
        mRvCus.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mRvCus.setAdapter(mCustomeAdapter);
        saleTxt = xFindViewById(R.id.order_select_saler);
        mTvAccountBalance = xFindViewById(R.id.textView21);
        fullLine = xFindViewById(R.id.full_line);
        tvPaymentHint = xFindViewById(R.id.tv_payment_hint);
        tvPaymentHint.setVisibility(View.VISIBLE);

        // The adapter keeps this list instance. It is refilled with clear and addAll rather than
        // reassigned, or the adapter would keep showing the old list.
        mOrderSelectGoodAdapter = new ProcurementOrderAdapter(mSelectGoodItemList, this, false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mOrderSelectGoodAdapter);

        // The attached images are laid out in a grid of three columns.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(AppHolder.getApplicationContext(), 3);
        mImgBeanList = new ArrayList<>();
        mImageAdapter = new ImageAdapter(R.layout.img_item, mImgBeanList);
        dateTxt = xFindViewById(R.id.order_select_date);
        payRecyclerView = xFindViewById(R.id.order_select_payment_recyclerView);
        payRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvImg.setLayoutManager(gridLayoutManager);
        mRvImg.setAdapter(mImageAdapter);

        // The order date defaults to today in yyyy-MM-dd form.
        dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        mOrderPaymentAdapter = new OrderPaymentAdapter(new ArrayList<>());

        payRecyclerView.setAdapter(mOrderPaymentAdapter);
        tv_mark = xFindViewById(R.id.order_mark);
        linearLayout = xFindViewById(R.id.order_mark_item);

        mRlCg = xFindViewById(R.id.rl_caogao);
        mTvChooseCus = xFindViewById(R.id.tv_choose_cus);
        mLlPeiView = xFindViewById(R.id.ll_pei_view);

        mTvConfirmTxt = xFindViewById(R.id.tv_confirm_txt);
        mTvSetExtra = xFindViewById(R.id.tv_set_extra);
        mTvExtraPrice = xFindViewById(R.id.tv_extra_price);
        mRlGoodsSum = xFindViewById(R.id.rl_goods_sum);
        mTv_x_num_label = xFindViewById(R.id.tv_x_num_label);
        mTv_x_num = xFindViewById(R.id.tv_x_num);
        mTv_t_num = xFindViewById(R.id.tv_t_num);
        mTvGoodsArrow = xFindViewById(R.id.tv_goods_arrow);
        mTvChooseGoodsLabel = xFindViewById(R.id.tv_choose_goods_label);
        mTvClear = xFindViewById(R.id.tv_clear);

        mTvDept1 = xFindViewById(R.id.tv_dept1);
        mIvDept1 = xFindViewById(R.id.iv_dept1);
        xFindViewById(R.id.ll_dept1).setOnClickListener(this);
        mTvDept1.setOnClickListener(this);

        // Clearing the department also drops it from the draft, so a restored draft does not bring
        // it back.
        mTvDept1.setOnTextClearListener(() -> {
            mCurrentDept = null;
            if (mSaleCacheData != null) {
                mSaleCacheData.setCustomerDeptDTO(null);
                SPUtil.saveString(CG_CACHE, JsonUtil.toJson(mSaleCacheData));
            }
        });

        // Focus is cleared before the name is written. The focus listener then sets showList to
        // false, so the debounced text watcher does not search again for the picked name.
        mRvCus.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SupplyPageDTO dto = (SupplyPageDTO) mCustomeAdapter.getData().get(position);
                mCurrentCustomerItem = dto;
                hasChange = true;
                hideKeyBroad();
                mEdtClientName.clearFocus();
                mEdtClientName.setText(dto.getSupplyName());
                mCusView.setVisibility(View.GONE);
                setCusData(mCurrentCustomerItem);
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

        mEdtClientName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                showList = hasFocus;
                // When the field loses focus, non-empty text with no picked supplier becomes a new
                // supplier with zero balance and balance type 1. An empty field keeps or creates a
                // supplier object but blanks its id, name and balance, so the order carries no
                // supplier.
                if (!hasFocus && noSelect) {
                    if (StringUtil.isNotEmpty(mEdtClientName.getText().toString()) && mCurrentCustomerItem == null) {
                        //新供应商
                        ToastUtils.showShort("新供应商，保存单据后将自动加入供应商管理");
                        mCurrentCustomerItem = new SupplyPageDTO();
                        mCurrentCustomerItem.setAccountBalance(0.0);
                        mCurrentCustomerItem.setSupplyName(mEdtClientName.getText().toString());
                        mCurrentCustomerItem.setAccountBalanceType(1);
                        mCurrentCustomerItem.setAccountBalanceLabelName("欠供应商款");
                        setCusData(mCurrentCustomerItem);
                    } else if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                        if (mCurrentCustomerItem == null) {
                            mCurrentCustomerItem = new SupplyPageDTO();
                            mCurrentCustomerItem.setAccountBalanceLabelName("欠供应商款");

                        }

                        mCurrentCustomerItem.setSupplyId("");
                        mCurrentCustomerItem.setAccountBalance(0.0);
                        mCurrentCustomerItem.setSupplyName(mEdtClientName.getText().toString());
                        mCurrentCustomerItem.setAccountBalanceType(1);
                        setCusData(mCurrentCustomerItem);
                    }
                }
            }
        });
        // While isChange is true these listeners consume the touch. Either way they first take
        // focus off the supplier field, which runs its focus-loss handling.
        xFindViewById(R.id.fl_touch_other).setOnTouchListener((v, event) -> {
            if (mEdtClientName.isFocused()) {
                hideKeyBroad();
                mEdtClientName.clearFocus();
            }

            return isChange;
        });
        xFindViewById(R.id.ll_fun).setOnTouchListener((v, event) -> {
            if (mEdtClientName.isFocused()) {
                hideKeyBroad();
                mEdtClientName.clearFocus();
            }
            return isChange;
        });
        xFindViewById(R.id.fl_title1).setOnTouchListener((v, event) -> {
            if (mEdtClientName.isFocused()) {
                hideKeyBroad();
                mEdtClientName.clearFocus();
            }
            return isChange;
        });
        // A touch on the suggestion overlay is always consumed and calls chooseCus.
        mCusView.setOnTouchListener((v, event) -> {
            chooseCus();
            return true;
        });
        // skip(1) drops the value RxTextView emits on subscribe, so the initial text starts no
        // lookup. Text written in code after a supplier is picked arrives when showList is already
        // false, so it neither clears the picked supplier nor starts a search. Any non-empty typed
        // text discards the current supplier until one is picked again.
        mMainSubscription.add(RxTextView.textChanges(mEdtClientName)
                .debounce(250, TimeUnit.MILLISECONDS)
                .skip(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence o) throws Exception {
                        if (StringUtil.isEmpty(o)) {
                            mCurrentCustomerItem = null;
                        }

                        if (StringUtil.isNotEmpty(o) && showList) {
                            //请求数据
                            mCurrentCustomerItem = null;
                            mIAddSaleOrderPresenter.getData(o.toString(), 1, 60);
                        } else {
                            mCusView.setVisibility(View.GONE);
                        }
                    }
                }));
        mTvExtraPrice.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                mExtraEvent = null;
                hasChange = true;
                updateAll();
            }
        });

        // The current user is the default salesperson, and a salesperson event replaces it.
        // Without user info, no salesperson is set.
        if (KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null) {
            saleTxt.setText(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());

            mCurrentSale = new SaleMemberListDTO();
            mCurrentSale.setCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
            mCurrentSale.setCustomerName(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
        }

        // The event bus is shared. Each handler here acts only on events carrying its own tag (21,
        // or 7 and 108 below) and ignores the rest.
        mMainSubscription.add(AppHolder.getEventBus().ofType(ShopPayShopNameDTO.class)
                .subscribe(s -> {
                    if (s.getFrom_view() == 21) {
                        hasChange = true;
                        if (mSaleCacheData != null) {
                            mSaleCacheData.setShopPayShopNameDTO(s);
                            // Pay status 1 is stored whenever a payment selection arrives.
                            // Checking the other pay button stores 0.
                            mSaleCacheData.setPayStatus(1);
                            SPUtil.saveString(CG_CACHE, JsonUtil.toJson(mSaleCacheData));
                        }
                        // Entries with a null amount are dropped. Three payment entries with one
                        // null amount give two rows. With no rows left, the hint is hidden only if
                        // the event carries a mark.
                        List<SaleOrderShopPayDTO> list = new ArrayList<>();
                        for (SaleOrderShopPayDTO saleOrderShopPayDTO : s.getSaleOrderShopPayDTOS()) {
                            if (saleOrderShopPayDTO.getMoney() != null) {
                                list.add(saleOrderShopPayDTO);
                            }
                        }
                        mCurrentShopPay = s;
                        // The payment adapter is told whether the order total is negative. For
                        // example, allPrice -120.0 gives true and 0.0 gives false.
                        mOrderPaymentAdapter.setTui(allPrice < 0);
                        mOrderPaymentAdapter.setNewData(list);
                        if (list.size() > 0) {
                            tvPaymentHint.setVisibility(View.GONE);
                            if (mRbYf.isChecked()) {
                                mTvChangePay.setVisibility(View.VISIBLE);
                            } else {
                                mTvChangePay.setVisibility(View.GONE);
                            }
                        }
                        getUnPay();
                        if (s.getMark() != null) {
                            tv_mark.setText(s.getMark());
                            linearLayout.setVisibility(View.VISIBLE);
                            fullLine.setVisibility(View.VISIBLE);
                            tvPaymentHint.setVisibility(View.GONE);
                            if (mRbYf.isChecked()) {
                                mTvChangePay.setVisibility(View.VISIBLE);
                            } else {
                                mTvChangePay.setVisibility(View.GONE);
                            }
                        } else {
                            linearLayout.setVisibility(View.GONE);
                            fullLine.setVisibility(View.GONE);
                            tv_mark.setText("");
                        }
                        // With payments present, this also hides the divider that the mark branch
                        // may have just shown, so the divider is hidden whenever at least one
                        // payment row exists.
                        if (list.size() >= 1) {
                            tvPaymentHint.setVisibility(View.GONE);
                            if (mRbYf.isChecked()) {
                                mTvChangePay.setVisibility(View.VISIBLE);
                            } else {
                                mTvChangePay.setVisibility(View.GONE);
                            }
                            fullLine.setVisibility(View.GONE);
                        }
                    }
                }));
        frameLayout = xFindViewById(R.id.order_new_order_frame1);
        tvDelete = xFindViewById(R.id.tv_delete);
        mRbWf = xFindViewById(R.id.rb_wf);
        mRbYf = xFindViewById(R.id.rb_yf);
        mRlConfirm = xFindViewById(R.id.rl_confirm);
        mTvGoodsArrow.setOnClickListener(this);
        xFindViewById(R.id.tv_clear_goods).setOnClickListener(this);
        mTvSetExtra.setOnClickListener(this);
        mTvChangePay.setOnClickListener(this);
        mRlCg.setOnClickListener(this);
        mTvChooseCus.setOnClickListener(this);
        mRlConfirm.setOnClickListener(this);
        mTvClear.setOnClickListener(this);
        xFindViewById(R.id.mine_goods_manage_back).setOnClickListener(this);

        xFindViewById(R.id.order_scan_btn).setOnClickListener(this);
        xFindViewById(R.id.order_add_btn).setOnClickListener(this);
        xFindViewById(R.id.order_select_date1).setOnClickListener(this);
        xFindViewById(R.id.order_select_saler1).setOnClickListener(this);
        xFindViewById(R.id.order_select_pic1).setOnClickListener(this);
        xFindViewById(R.id.iv_cg_copy).setOnClickListener(this);
        xFindViewById(R.id.iv_cg_menu).setOnClickListener(this);
        xFindViewById(R.id.ll_remark).setOnClickListener(this);
        xFindViewById(R.id.iv_cancel).setOnClickListener(this);
        mRbYf.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        mTvGoodsArrow.setSelected(true);
        mTvGoodsArrow.setText("全部折叠");
        initOrderView(view);

        xFindViewById(R.id.order_scan_btn).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The event is tagged 108 so the scan result comes back through the
                // FastBlueSuccessEvent handler below, which accepts only that tag.
                AppHolder.getEventBus().onNext(ConnectFastBlueEvent.create().setFromView(108));
                return true;
            }
        });
        // The two pay buttons are kept exclusive by hand: checking one unchecks the other.
        // Checking this one drops any chosen payment and stores pay status 0 with no payment in
        // the draft.
        mRbWf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mFirstChoose = true;
                    mRbYf.setChecked(false);
                    mDebtReasonTv.setEnabled(true);
                    mCurrentShopPay = null;
                    if (mSaleCacheData!=null) {
                        mSaleCacheData.setPayStatus(0);
                        mSaleCacheData.setShopPayShopNameDTO(null);
                        SPUtil.saveString(CG_CACHE, JsonUtil.toJson(mSaleCacheData));
                    }
                    getUnPay();
                }
            }
        });
        // Checking this one clears and disables the debt reason field; the other button enables it
        // again.
        mRbYf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRbWf.setChecked(false);
                    mDebtReasonTv.setText("");
                    mDebtReasonTv.setEnabled(false);
                }
            }
        });

        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleOrderClothingDTO.class)
                .subscribe(s -> {
                    if (s.getFrom_view() == 21) {
                        // A scanned item first calls goToCapture, then is applied like any other
                        // selection.
                        if (s.isFromScan()) {
                            goToCapture();
                        }
                        hasChange = true;
                        // A selected count of zero removes the item; any other count adds or
                        // replaces it. The shown list is then rebuilt from the whole map, not
                        // patched.
                        if (s.getAllSelectNum() == 0) {
                            mSelectGoods.remove(s.getClothingId());
                        } else {
                            mSelectGoods.put(s.getClothingId(), s);
                        }
                        if (mSaleCacheData!=null) {
                            mSaleCacheData.setSaleMap(mSelectGoods);
                            SPUtil.saveString(CG_CACHE, JsonUtil.toJson(mSaleCacheData));
                        }
                        mSelectGoodItemList.clear();
                        mSelectGoodItemList.addAll(convert(mSelectGoods));
                        mOrderSelectGoodAdapter.notifyDataSetChanged();
                        setChooseGoodsVH();
                        updateAll();
                    }
                }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshRemarkEvent.class).subscribe(s -> {
            if (s.getFromView() == 21) {
                if (mSaleCacheData!=null) {
                    mSaleCacheData.setRemarkBean(s.getRemarkBean());
                    SPUtil.saveString(CG_CACHE, JsonUtil.toJson(mSaleCacheData));
                }
                hasChange = true;
                mRemarkBean = s.getRemarkBean();
                if (StringUtil.isNotEmpty(mRemarkBean.getRemark())) {
                    mEdtRemark.setText(mRemarkBean.getRemark());
                } else {
                    mEdtRemark.setText("");
                }
                // The list is swapped for the remark bean's own list and handed to the adapter.
                // The delete handler below removes from mImgBeanList, so it acts on the same list
                // the adapter shows.
                mImgBeanList = mRemarkBean.getImgList();
                mImageAdapter.setNewData(mImgBeanList);
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleMemberListDTO.class)
                .subscribe(s -> {
                    if (s.getFrom_view() == 21) {
                        if (mSaleCacheData!=null) {
                            mSaleCacheData.setSaleMemberListDTO(s);
                            SPUtil.saveString(CG_CACHE, JsonUtil.toJson(mSaleCacheData));
                        }
                        hasChange = true;
                        saleTxt.setText(s.getCustomerName());
                        mCurrentSale = s;
                    }
                }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(ExtraEvent.class).subscribe(s -> {
            if (s.getFrom_view() == 21) {
                if (mSaleCacheData!=null) {
                    mSaleCacheData.setExtraEvent(s);
                    SPUtil.saveString(CG_CACHE, JsonUtil.toJson(mSaleCacheData));
                }
                hasChange = true;
                mExtraEvent = s;
                if (StringUtil.isNotEmpty(mExtraEvent.getExtraName())) {
                    mTvExtraPrice.setText("￥" + Tools.get2Number(mExtraEvent.getExtraAmount()) + "(" + mExtraEvent.getExtraName() + ")");
                } else {
                    mTvExtraPrice.setText("￥" + Tools.get2Number(mExtraEvent.getExtraAmount()));
                }

                updateAll();
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(SupplyPageDTO.class)
                .subscribe(s -> {
                    if (s.getFrom_view() == 21) {
                        if (mSaleCacheData!=null) {
                            mSaleCacheData.setSupplyPageDTO(s);
                            SPUtil.saveString(CG_CACHE, JsonUtil.toJson(mSaleCacheData));
                        }
                        // showList is set false before the name is written, so the text watcher
                        // neither searches for it nor drops the supplier just set.
                        showList = false;
                        hasChange = true;
                        noSelect = true;
                        mCurrentCustomerItem = s;
                        mEdtClientName.setText(s.getSupplyName());
                        hideKeyBroad();
                        mEdtClientName.clearFocus();
                        setCusData(mCurrentCustomerItem);
                    }
                }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(FocusResEvent.class).subscribe(s -> {
            if (s.getFromView() == 21) {
                noSelect = true;
                mEdtClientName.requestFocus();
            }
        }));
        // The selection map is replaced by the editor's map, and the shown list is rebuilt from
        // it.
        mMainSubscription.add(AppHolder.getEventBus().ofType(GoodsEditorEvent.class).subscribe(s -> {
            if (s.getFrom_view() == 21) {
                mSelectGoods = s.getMap();
                mSelectGoodItemList.clear();
                mSelectGoodItemList.addAll(convert(mSelectGoods));
                mOrderSelectGoodAdapter.notifyDataSetChanged();
                updateAll();
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(BlueOpenEvent.class).subscribe(s -> {
            if (s.getFrom() == 7) {
                blueTools.check(msgJson);
            }
        }));
        // This acts only when no payment has been chosen. It then unchecks both pay buttons,
        // leaving neither selected.
        mMainSubscription.add(AppHolder.getEventBus().ofType(NoPayEvent.class).subscribe(s -> {
            if (s.getFrom_view() == 21) {
                if (mCurrentShopPay == null) {
                    mRbWf.setChecked(false);
                    mRbYf.setChecked(false);

                    getNOPay();
                }
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(PrintSetChangeEvent.class).subscribe(s ->
                setPrintData()));
        // A scanned code is looked up with the current supplier's id, or with an empty id when no
        // supplier is set. The camera path passes true and the Bluetooth path passes false.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class).subscribe(s -> {
            if (s.getFrom_view() == 21) {
                mIAddSaleOrderPresenter.getGoodsData(ClothingInfoSingleForm.create().setScanCode(s.getQrcode())
                        .setOtherSupplyId(mCurrentCustomerItem != null ? mCurrentCustomerItem.getSupplyId() : ""), true);
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(FastBlueSuccessEvent.class).subscribe(s -> {
            if (s.getFromView() == 108) {
                mIAddSaleOrderPresenter.getGoodsData(ClothingInfoSingleForm.create()
                        .setScanCode(s.getContent())
                        .setOtherSupplyId(mCurrentCustomerItem != null ? mCurrentCustomerItem.getSupplyId() : ""), false);
            }
        }));
        mImageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_del) {
                    mImgBeanList.remove(position);
                    mImageAdapter.notifyDataSetChanged();
                }
            }
        });

        initData();

        // The check is undone when the permission check fails, so the button cannot stay checked
        // without it. The opposite button is cleared only when the check passes. In-status 0 and 1
        // record the two buttons in the draft.
        rbSelect.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (!Tools.checkPermission("允许采购入库")) {
                    rbSelect.setChecked(false);
                }else {
                    rbUnselect.setChecked(false);
                    if (mSaleCacheData!=null) {
                        mSaleCacheData.setInStatus(0);
                        SPUtil.saveString(CG_CACHE, JsonUtil.toJson(mSaleCacheData));
                    }
                }
            }
        });
        rbUnselect.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                rbSelect.setChecked(false);
                if (mSaleCacheData!=null) {
                    mSaleCacheData.setInStatus(1);
                    SPUtil.saveString(CG_CACHE, JsonUtil.toJson(mSaleCacheData));
                }
            }
        });
        // Person settings are read only when the settings list exists; otherwise these three
        // fields stay null.
        if (KuaiShouAppHolder.getsPeronSettingList()!=null) {
            mMustPay = Tools.getPersonSetting("mustPay");
            mTpreparetype = Tools.getPersonSetting("defaultPrepareType");
            mDefaulttaketype = Tools.getPersonSetting("defaultTakeType");
        }
        // 判断缓存对象，如果没有就创建一个
        if (!mFromDetail&&!mFromCopy) {
            String cgCache = SPUtil.getString(CG_CACHE);
            if (StringUtil.isNotEmpty(cgCache)) {
                SaleCacheData saleCacheData = JsonUtil.fromJson(cgCache, SaleCacheData.class);
                // The restore prompt appears only when the draft holds at least one entry in its
                // sale map or its back map. A draft with both maps empty, or JSON that parses to
                // null, counts as no draft, and the stored cache is blanked.
                if (saleCacheData != null && ((saleCacheData.getSaleMap() != null && saleCacheData.getSaleMap().size() > 0) ||
                        (saleCacheData.getBackMap() != null && saleCacheData.getBackMap().size() > 0))) {
                    DialogUtil.getMessageDialog(getActivity(), "提示", "上次异常退出，是否恢复单据信息？",
                            0, "重新开单", "单据恢复", false, new DialogUtil.OnClickListener() {
                                @Override
                                public void onClickSure() {
                                    getCacheData(saleCacheData);
                                }

                                @Override
                                public void onClickCancel() {
                                    mSaleCacheData = new SaleCacheData();
                                    SPUtil.saveString(CG_CACHE, "");
                                }
                            });
                } else {
                    mSaleCacheData = new SaleCacheData();
                    SPUtil.saveString(CG_CACHE, "");
                }
            }else {
                mSaleCacheData = new SaleCacheData();
                SPUtil.saveString(CG_CACHE, "");
            }
        }


    }

}

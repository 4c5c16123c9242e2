package link.kuaishou.v.order;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import link.kuaishou.adapter.CommCustomeAdapter;
import link.kuaishou.adapter.GoodsBackAdapter;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.m.event.BlueOpenEvent;
import link.kuaishou.m.event.CaptureEvent;
import link.kuaishou.m.event.ClearDataEvent;
import link.kuaishou.m.event.ConnectFastBlueEvent;
import link.kuaishou.m.event.DiscountEvent;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.event.FastBlueSuccessEvent;
import link.kuaishou.m.event.FocusResEvent;
import link.kuaishou.m.event.GoodsEditorEvent;
import link.kuaishou.m.event.NoPayEvent;
import link.kuaishou.m.event.PrintSetChangeEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.ClothingInfoSingleForm;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.p.saleorder.GoodsBackPresenter;
import link.kuaishou.p.saleorder.IGoodsBackInterface;
import link.kuaishou.support.print.BlueTools;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ClearTextView;

/**
 * Screen for a goods-back order. It holds the selected goods, customer, salesperson, date,
 * payment, extra fee, discount and the stock check-in choice, and it reacts to events on the
 * shared app event bus.
 */
public class GoodsBackFragment2 extends BaseFragment implements IGoodsBackInterface.IGoodsBackView,
        View.OnClickListener{
    private TextView dateTxt,mTvCurrentPrice,mTvCsrCate;
    private RadioButton mRbYf,mRbWf,mRbInSelect,mRbInUnselect;
    private IGoodsBackInterface.IGoodsBackPresenter mIAddSaleOrderPresenter;
    /** 选中的商品用于展示 **/
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private RecyclerView mRecyclerView, payRecyclerView;
    private GoodsBackAdapter mOrderSelectGoodAdapter;
    private TextView mTvBNum,mTvAllNum,mTvAllPirce;
    private EditText mEdtClientName, mEdtClientTel, mEdtRemark;
    boolean hasChange;
    private boolean isChange;
    boolean showList = true;
    private boolean noSelect = true;
    private SaleMemberListDTO mCurrentSale;
    private RecyclerView mRvCus;
    private CommCustomeAdapter mCustomeAdapter;
    private CustomerItem mCurrentCustomerItem;
    private String mCateId;
    private String mMustPay;
    private String mSystem_showorgprice;
    private String mSystem_stockbackcheckin;

    private View mCusView,flOrder;
    private LinearLayout linearLayout;
    private FrameLayout frameLayout;
    private TextView saleTxt,mTvAccountBalance,mTvOweLabel,mTvOwePrice,mDebtReasonTv;
    private View mLlOwe;
    private ShopPayShopNameDTO mCurrentShopPay;

    private ClearTextView clearEditText;

    private ClearTextView mTvExtraPrice;//额外费用
    private TextView mTvSetExtra;
    private ClearTextView mTvDiscountPrice;

    private RxPermissions rxPermissions;
    private OrderPaymentAdapter mOrderPaymentAdapter;
    private TextView tv_mark,mTvChangePay,tvPaymentHint,tvAccountLabel;
    private ExtraEvent mExtraEvent;
    private double mDiscountPrice;
    private View llCgMenu,mLlInView,fullLine,mLlDiscountExtra;
    private BlueTools blueTools;
    private String msgJson;
    private String orderId;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rxPermissions = new RxPermissions(getActivity());
        setAppOrderNo();
        mIAddSaleOrderPresenter = new GoodsBackPresenter(this);
        mTvChangePay = xFindViewById(R.id.tv_change_pay);
        xFindViewById(R.id.fl_order_title).setVisibility(View.VISIBLE);
        mTvCsrCate = xFindViewById(R.id.tv_csr_cate);
        flOrder = xFindViewById(R.id.fl_back_order);
        llCgMenu = xFindViewById(R.id.ll_cg_menu);
        tvAccountLabel = xFindViewById(R.id.textView13);
        mEdtClientName = xFindViewById(R.id.order_add__name);
        mEdtClientTel = xFindViewById(R.id.mine_add_goods_name);
        mRecyclerView = xFindViewById(R.id.order_select_goods_list_recyclerView);
        mTvBNum = xFindViewById(R.id.tv_b_num);
        mTvAllNum = xFindViewById(R.id.tv_all_num);
        mTvAllPirce = xFindViewById(R.id.tv_all_price);
        mTvCurrentPrice = xFindViewById(R.id.textView25);
        mEdtRemark = xFindViewById(R.id.order_);
        mDebtReasonTv = xFindViewById(R.id.order_debtReason);
        mRvCus = xFindViewById(R.id.rv_cus);
        mCusView = xFindViewById(R.id.linearLayout3);
        saleTxt = xFindViewById(R.id.order_select_saler);
        mTvAccountBalance = xFindViewById(R.id.textView21);
        fullLine = xFindViewById(R.id.full_line);
        tvPaymentHint = xFindViewById(R.id.tv_payment_hint);
        mTvSetExtra = xFindViewById(R.id.tv_set_extra);
        mTvExtraPrice = xFindViewById(R.id.tv_extra_price);
        mTvDiscountPrice = xFindViewById(R.id.tv_discount_price);
        mLlDiscountExtra = xFindViewById(R.id.ll_discount_extra);


        mCustomeAdapter = new CommCustomeAdapter(R.layout.comm_txt_layout,new ArrayList<CustomerItem>());

        mRvCus.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mRvCus.setAdapter(mCustomeAdapter);

        mOrderSelectGoodAdapter = new GoodsBackAdapter(mSelectGoodItemList,this,false);

        // Original prices show in the goods list only when the showOrgPrice setting is "1".
        mSystem_showorgprice = Tools.getSysSetting("showOrgPrice");
        mOrderSelectGoodAdapter.setShowOldPrice("1".equals(mSystem_showorgprice));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mRecyclerView.setAdapter(mOrderSelectGoodAdapter);

        GridLayoutManager layoutManager = new GridLayoutManager(AppHolder.getApplicationContext(),3);


        dateTxt = xFindViewById(R.id.order_select_date);
        payRecyclerView = xFindViewById(R.id.order_select_payment_recyclerView);
        payRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        Date date = new Date();
        dateTxt.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));

        mOrderPaymentAdapter = new OrderPaymentAdapter(new ArrayList<>());
        payRecyclerView.setAdapter(mOrderPaymentAdapter);
        tv_mark = xFindViewById(R.id.order_mark);
        linearLayout = xFindViewById(R.id.order_mark_item);
        frameLayout = xFindViewById(R.id.fl_order_back_fragment);
        mLlInView = xFindViewById(R.id.ll_in_view);
        mRbInSelect = xFindViewById(R.id.rb_in_select);
        mRbInUnselect = xFindViewById(R.id.rb_in_unselect);

        // Top padding of 100 dp, converted to pixels for this device.
        mCusView.setPadding(0, SystemManageUtil.dip2px(AppHolder.getApplicationContext(),100),0,0);
        // This is the same view as mTvCsrCate. Both look up tv_csr_cate.
        clearEditText = xFindViewById(R.id.tv_csr_cate);

        mLlOwe = xFindViewById(R.id.ll_owe);
        mTvOweLabel = xFindViewById(R.id.tv_owe_label);
        mTvOwePrice = xFindViewById(R.id.tv_owe_price);

        // Clearing the extra fee drops the fee event and hides the field before the totals are
        // recalculated.
        mTvExtraPrice.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                mExtraEvent = null;
                mTvExtraPrice.setVisibility(View.GONE);
                updateAll();
            }
        });

        // Clearing the discount sets it to 0 and hides the field before the totals are
        // recalculated.
        mTvDiscountPrice.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                mDiscountPrice = 0;
                mTvDiscountPrice.setVisibility(View.GONE);
                updateAll();
            }
        });
        // Clearing the customer category sets mCateId to "" and reprices the goods.
        clearEditText.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                mCateId = "";
                changeGoodsPrice2();
            }
        });

        // The salesperson defaults to the logged-in user when user info exists. Otherwise
        // mCurrentSale stays null until one is picked.
        if (KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null) {
            saleTxt.setText(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
            mCurrentSale = new SaleMemberListDTO();
            mCurrentSale.setCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
            mCurrentSale.setCustomerName(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
        }
        // Events on the shared bus carry a source tag, and this screen only handles those tagged
        // 8. The lambda parameter shadows the field, so the field is set through "this.".
        mMainSubscription.add(AppHolder.getEventBus().ofType(ExtraEvent.class).subscribe(mExtraEvent -> {
            if(mExtraEvent.getFrom_view() == 8) {
                this.mExtraEvent = mExtraEvent;

                if (StringUtil.isNotEmpty(mExtraEvent.getExtraName())) {
                    mTvExtraPrice.setText("￥" + Tools.get2Number(mExtraEvent.getExtraAmount()) + "(" + mExtraEvent.getExtraName() + ")");
                } else {
                    mTvExtraPrice.setText("￥" + Tools.get2Number(mExtraEvent.getExtraAmount()));
                }
                mTvExtraPrice.setVisibility(View.VISIBLE);
                updateAll();
            }
        }));

        // An empty discount amount resets the discount to 0 and hides it. A non-empty one is
        // parsed as a double and shown with two decimals.
        mMainSubscription.add(AppHolder.getEventBus().ofType(DiscountEvent.class).subscribe(event -> {
            if(event.getFrom_view() == 8) {

                if(StringUtil.isNotEmpty(event.getDiscountAmount())){
                    mTvDiscountPrice.setVisibility(View.VISIBLE);
                    mDiscountPrice = Double.valueOf(event.getDiscountAmount());
                    mTvDiscountPrice.setText("￥"+Tools.get2Number(mDiscountPrice)+"(加退额)");
                }else{
                    mTvDiscountPrice.setVisibility(View.GONE);
                    mDiscountPrice = 0;
                    mTvDiscountPrice.setText("");

                }
                updateAll();
            }
        }));
        // The parameter shadows the mCurrentShopPay field, so the assignments below go through
        // "this.".
        mMainSubscription.add(AppHolder.getEventBus().ofType(ShopPayShopNameDTO.class).subscribe(mCurrentShopPay -> {
            if(mCurrentShopPay.getFrom_view() == 8) {

                // Payment rows with a null money value are dropped, so a payment with no amounts
                // leaves the list empty.
                List<SaleOrderShopPayDTO> saleOrderShopPayDTOS = new ArrayList<>();
                for (SaleOrderShopPayDTO dto : mCurrentShopPay.getSaleOrderShopPayDTOS()) {
                    if (dto.getMoney() != null) {
                        saleOrderShopPayDTOS.add(dto);
                    }
                }
                hasChange = true;
                this.mCurrentShopPay = mCurrentShopPay;
                mOrderPaymentAdapter.setNewData(saleOrderShopPayDTOS);
                this.mCurrentShopPay = mCurrentShopPay;
                mOrderPaymentAdapter.setNewData(saleOrderShopPayDTOS);
                // The change-payment link shows only while the paid option is checked.
                if (saleOrderShopPayDTOS.size() > 0) {
                    tvPaymentHint.setVisibility(View.GONE);
                    if (mRbYf.isChecked()) {
                        mTvChangePay.setVisibility(View.VISIBLE);
                    } else {
                        mTvChangePay.setVisibility(View.GONE);
                    }

                }
                getUnPay();
                // A null mark hides the mark row and its divider and empties the text.
                if (mCurrentShopPay.getMark() != null) {
                    tv_mark.setText(mCurrentShopPay.getMark());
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
                if (saleOrderShopPayDTOS.size() >= 1) {
                    tvPaymentHint.setVisibility(View.GONE);
                    if (mRbYf.isChecked()) {
                        mTvChangePay.setVisibility(View.VISIBLE);
                    } else {
                        mTvChangePay.setVisibility(View.GONE);
                    }
                }
            }

        }));


        mMainSubscription.add(AppHolder.getEventBus().ofType(PrintSetChangeEvent.class).subscribe(event -> {
            setPrintData();
        }));
        mRbWf = xFindViewById(R.id.rb_wf);
        mRbYf = xFindViewById(R.id.rb_yf);

        mTvChangePay.setOnClickListener(this);
        mTvSetExtra.setOnClickListener(this);
        xFindViewById(R.id.tv_set_discount).setOnClickListener(this);
        xFindViewById(R.id.mine_goods_manage_back).setOnClickListener(this);
        xFindViewById(R.id.order_scan_btn).setOnClickListener(this);
        xFindViewById(R.id.order_add_btn).setOnClickListener(this);
        xFindViewById(R.id.order_select_date1).setOnClickListener(this);
        xFindViewById(R.id.order_select_saler1).setOnClickListener(this);
        xFindViewById(R.id.rl_confirm).setOnClickListener(this);
        xFindViewById(R.id.rl_caogao).setOnClickListener(this);
        xFindViewById(R.id.tv_choose_cus).setOnClickListener(this);
        xFindViewById(R.id.iv_cancel).setOnClickListener(this);
        xFindViewById(R.id.iv_cg_copy).setOnClickListener(this);
        xFindViewById(R.id.iv_cg_menu).setOnClickListener(this);
        xFindViewById(R.id.ll_csr_cate).setOnClickListener(this);
        xFindViewById(R.id.tv_csr_cate).setOnClickListener(this);
        initOrderView(view);
        xFindViewById(R.id.order_scan_btn).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // A long press asks for the fast Bluetooth scanner with tag 104. Its results
                // return as FastBlueSuccessEvent with the same tag. Returning true stops the
                // normal click from also firing.
                AppHolder.getEventBus().onNext(ConnectFastBlueEvent.create().setFromView(104));
                return true;
            }
        });

        // The two stock check-in buttons are kept to at most one checked by hand. The check-in
        // option stays checked only with the return-to-stock permission, otherwise it unchecks
        // itself.
        mRbInSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    if (Tools.checkPermission("允许退货入库")) {
                        mRbInUnselect.setChecked(false);
                    } else {
                        mRbInSelect.setChecked(false);
                    }
                }
            }
        });
        mRbInUnselect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mRbInSelect.setChecked(false);
                }
            }
        });
        // A click on the paid option is ignored during a fast double click. Otherwise it opens
        // payment entry.
        mRbYf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tools.isFastDoubleClick()) return;
                goToPay();
            }
        });
        // Choosing unpaid drops any chosen payment, enables the debt reason and recalculates the
        // unpaid amount.
        mRbWf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mRbYf.setChecked(false);
                    mDebtReasonTv.setEnabled(true);
                    mCurrentShopPay = null;
                    getUnPay();
                }
            }
        });
        // Choosing paid clears and disables the debt reason.
        mRbYf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mRbWf.setChecked(false);
                    mDebtReasonTv.setText("");
                    mDebtReasonTv.setEnabled(false);

                }
            }
        });

        // These touch areas take focus from the customer name, which runs its new-customer check.
        // The touch is consumed only while isChange is true.
        xFindViewById(R.id.fl_touch_other2).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mEdtClientName.isFocused()) {
                    mEdtClientName.clearFocus();
                }
                return isChange;
            }
        });

        xFindViewById(R.id.fl_fun).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mEdtClientName.isFocused()) {
                    mEdtClientName.clearFocus();
                }
                return isChange;
            }
        });
        xFindViewById(R.id.fl_title2).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mEdtClientName.isFocused()) {
                    mEdtClientName.clearFocus();
                }
                return isChange;
            }
        });
        // Any touch on the customer panel opens customer choice and is always consumed.
        mCusView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                chooseCus();
                return true;
            }
        });
        // An item tagged 8 updates one selected clothing entry. A count of 0 removes it, and any
        // other count adds or replaces it. Re-putting an existing key in the LinkedHashMap keeps
        // its first position, so rows stay in first-selected order.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleOrderClothingDTO.class).subscribe(dto -> {
            if(dto.getFrom_view() == 8) {

                if (dto.isFromScan()) {
                    goToCapture();
                }
                hasChange = true;
                if (dto.getAllSelectNum() == 0) {
                    mSelectGoods.remove(dto.getClothingId());
                } else {
                    mSelectGoods.put(dto.getClothingId(), dto);
                }
                // The list is cleared and refilled in place because the adapter was built on this
                // same list instance. Assigning a new list would leave the adapter showing stale
                // rows.
                mSelectGoodItemList.clear();
                mSelectGoodItemList.addAll(convert(mSelectGoods));
                mOrderSelectGoodAdapter.notifyDataSetChanged();
                updateAll();
            }
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleMemberListDTO.class).subscribe(mCurrentSale -> {
            if(mCurrentSale.getFrom_view() == 8) {
                hasChange = true;
                saleTxt.setText(mCurrentSale.getCustomerName());
                this.mCurrentSale = mCurrentSale;
            }
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(ClearDataEvent.class).subscribe(clearDataEvent -> {
            // Data is cleared only when the event's order id equals this screen's orderId.
            if(clearDataEvent.getOrderId().equals(orderId)){
                clearData();
            }
        }));
        // A customer chosen elsewhere sets showList to false before the name is set, so that text
        // change does not search again.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CustomerItem.class).subscribe(mCurrentCustomerItem -> {
            if(mCurrentCustomerItem.getFrom_view() == 8) {
                hasChange = true;
                showList = false;
                noSelect = true;
                this.mCurrentCustomerItem = mCurrentCustomerItem;
                mEdtClientName.setText(this.mCurrentCustomerItem.getCsrCustomerName());

                mEdtClientName.clearFocus();
                if (!StringUtil.isEmpty(this.mCurrentCustomerItem.getCsrCustomerTel())) {
                    mEdtClientTel.setText(this.mCurrentCustomerItem.getCsrCustomerTel());
                } else {
                    mEdtClientTel.setText("");
                }

                setCusData(this.mCurrentCustomerItem);
            }
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(FocusResEvent.class).subscribe(event -> {
            if(event.getFromView() == 8) {
                noSelect = true;
                mEdtClientName.requestFocus();
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(GoodsEditorEvent.class).subscribe(event -> {
            if(event.getFrom_view() == 8) {
                // The map from the event replaces the whole selection. This code keeps that
                // reference and makes no copy, so later adds and removes act on it.
                mSelectGoods = event.getMap();
                mSelectGoodItemList.clear();
                mSelectGoodItemList.addAll(convert(mSelectGoods));
                mOrderSelectGoodAdapter.notifyDataSetChanged();
                updateAll();
            }
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class).subscribe(captureEvent -> {
            // A camera scan looks goods up by code, the current category id and the customer id.
            // The customer id is "" when no customer is chosen. The last argument is true here and
            // false for the Bluetooth scanner below.
            if(captureEvent.getFrom_view() == 8)
                mIAddSaleOrderPresenter.getGoodsData(ClothingInfoSingleForm.create().setCategoryId(mCateId).setScanCode(captureEvent.getQrcode()).setCsrCustomerId(mCurrentCustomerItem != null ? mCurrentCustomerItem.getCsrCustomerId() : ""), true);
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(FastBlueSuccessEvent.class).subscribe(event -> {
            // Tag 104 matches the tag the scan button's long press sends, so only scanner results
            // this screen asked for are handled.
            if(event.getFromView() == 104) {
                mIAddSaleOrderPresenter.getGoodsData(ClothingInfoSingleForm.create().setCategoryId(mCateId).setScanCode(event.getContent()).setCsrCustomerId(mCurrentCustomerItem != null ? mCurrentCustomerItem.getCsrCustomerId() : ""), false);

            }
        }));
        // The unpaid reset runs only when no payment has been chosen. It unchecks both payment
        // options.
        mMainSubscription.add(AppHolder.getEventBus().ofType(NoPayEvent.class).subscribe(event -> {
            if(event.getFrom_view() == 8)
                if(mCurrentShopPay == null){
                    mRbWf.setChecked(false);
                    mRbYf.setChecked(false);
                    getNOPay();
                }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(BlueOpenEvent.class).subscribe(blueOpenEvent -> {
            if(blueOpenEvent.getFrom() == 8){
                blueTools.check(msgJson);
            }
        }));

        // Picking a row from the customer list sets the customer, then its name and phone. A
        // missing phone empties the phone field.
        mRvCus.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CustomerItem customerItem = (CustomerItem) mCustomeAdapter.getData().get(position);
                mCurrentCustomerItem = customerItem;
                setCusData(mCurrentCustomerItem);
                // Focus is cleared before the name is set. The focus listener then turns showList
                // off, and setting the name does not start another search.
                mEdtClientName.clearFocus();
                mEdtClientName.setText(customerItem.getCsrCustomerName());
                if (StringUtil.isNotEmpty(customerItem.getCsrCustomerTel())) {
                    mEdtClientTel.setText(customerItem.getCsrCustomerTel());
                } else {
                    mEdtClientTel.setText("");
                }
                mCusView.setVisibility(View.GONE);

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
        // Losing focus with a typed name and no chosen customer creates a local new customer with
        // balance "0.00" and balance type 1. Losing focus with an empty name resets the customer
        // to an empty id. Both checks need noSelect.
        mEdtClientName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // showList follows focus, so text set while the field is unfocused does not start
                // a customer search.
                showList = b;
                if (!b && noSelect) {
                    if (StringUtil.isNotEmpty(mEdtClientName.getText().toString()) && mCurrentCustomerItem == null) {
                        ToastUtils.showShort("新客户，保存单据后将自动加入客户管理");
                        mCurrentCustomerItem = new CustomerItem();
                        mCurrentCustomerItem.setAccountBalance("0.00");
                        mCurrentCustomerItem.setCsrCustomerName(mEdtClientName.getText().toString());
                        mCurrentCustomerItem.setAccountBalanceType(1);
                        setCusData(mCurrentCustomerItem);
                    }
                    else if(StringUtil.isEmpty(mEdtClientName.getText().toString())){
                        if (mCurrentCustomerItem == null)
                        mCurrentCustomerItem = new CustomerItem();
                        mCurrentCustomerItem.setCsrCustomerId("");
                        mCurrentCustomerItem.setAccountBalance("0.00");
                        mCurrentCustomerItem.setCsrCustomerName(mEdtClientName.getText().toString());
                        mCurrentCustomerItem.setAccountBalanceType(1);
                        setCusData(mCurrentCustomerItem);
                    }
                }
            }
        });
        // Searches wait 250 ms after the last keystroke. skip(1) drops the value RxBinding emits
        // at once on subscribe, so opening the screen does not search. Results go to the main
        // thread because debounce emits off it.
        mMainSubscription.add(RxTextView.textChanges(mEdtClientName).debounce(250, TimeUnit.MILLISECONDS).skip(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) throws Exception {
                // Empty text clears the customer, the customer category and the owed-amount row.
                if (StringUtil.isEmpty(charSequence)) {
                    mCateId = "";
                    mTvCsrCate.setText("");
                    mCurrentCustomerItem = null;
                    mLlOwe.setVisibility(View.GONE);
                }
                // Typing with focus drops the chosen customer before the search, so a stale
                // customer id is never kept for new text.
                if (StringUtil.isNotEmpty(charSequence) && showList) {
                    mCurrentCustomerItem = null;
                    mIAddSaleOrderPresenter.getData(charSequence.toString(),1,60);
                } else {
                    mCusView.setVisibility(View.GONE);
                }
            }
        }));
        // mustPay is read only once the personal settings list is loaded. Otherwise it stays null.
        if(KuaiShouAppHolder.getsPeronSettingList()!=null) {
            mMustPay = Tools.getPersonSetting("mustPay");
        }

        mSystem_stockbackcheckin = Tools.getSysSetting("stockBackCheckIn");
        // The stock check-in choice is shown, with neither option checked, only when
        // stockBackCheckIn is "0". Any other value, or an empty value, hides it.
        if(StringUtil.isNotEmpty(mSystem_stockbackcheckin)&&"0".equals(mSystem_stockbackcheckin)){
            mRbInSelect.setChecked(false);
            mRbInUnselect.setChecked(false);
            mLlInView.setVisibility(View.VISIBLE);
        }else{
            mLlInView.setVisibility(View.GONE);
        }

        initData();
    }
}

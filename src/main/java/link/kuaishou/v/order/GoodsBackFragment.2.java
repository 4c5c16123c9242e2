package link.kuaishou.v.order;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import link.kuaishou.Constant;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.CommCustomeAdapter;
import link.kuaishou.adapter.GoodsBackAdapter;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.m.event.CaptureEvent;
import link.kuaishou.m.event.ClearDataEvent;
import link.kuaishou.m.event.ClearOrderDataEvent;
import link.kuaishou.m.event.ConnectFastBlueEvent;
import link.kuaishou.m.event.DiscountEvent;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.event.FastBlueSuccessEvent;
import link.kuaishou.m.event.FocusResEvent;
import link.kuaishou.m.event.GoodsEditorEvent;
import link.kuaishou.m.event.NewBackOrderEvent;
import link.kuaishou.m.event.NewOrderEvent;
import link.kuaishou.m.event.NoPayEvent;
import link.kuaishou.m.event.PlgjEvent;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.SetOrderEvent;
import link.kuaishou.m.event.ToCopyBackEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.ClothingInfoSingleForm;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.RemarkBean;
import link.kuaishou.m.saleorder.SaleCacheData;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.StockBackSingleDTO;
import link.kuaishou.p.saleorder.GoodsBackPresenter;
import link.kuaishou.p.saleorder.IGoodsBackInterface;
import link.kuaishou.support.print.bean.StockOutSingleDTO;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.JsonUtil;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ClearTextView;

/**
 * Form for entering a return order. Most edits are mirrored as JSON under the key
 * "order_back_cache", so a form that was left unexpectedly can be offered for restore when the
 * next return order starts.
 */
public class GoodsBackFragment extends BaseFragment implements IGoodsBackInterface.IGoodsBackView, View.OnClickListener{

    private IGoodsBackInterface.IGoodsBackPresenter mIAddSaleOrderPresenter;

    private TextView mTvChangePay;
    private TextView tvAccountLabel;

    // ====================== 数据域 ======================
    private EditText mEdtClientName;
    private EditText mEdtClientTel;
    private EditText mEdtRemark;
    private TextView mDebtReasonTv;
    private RecyclerView mRecyclerView;
    private RecyclerView mRvCus;
    private SaleMemberListDTO mCurrentSale;
    private ShopPayShopNameDTO mCurrentShopPay;
    private CustomerItem mCurrentCustomerItem;
    private TextView mTvBNum;
    private TextView mTvAllNum;
    private TextView mTvAllPirce, mTvCurrentPrice;
    private GoodsBackAdapter mOrderSelectGoodAdapter;
    /**
     * Selected goods are keyed by clothing id. Insertion order gives the row order.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    //需要处理为SelectGoodItem
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private CommCustomeAdapter mCustomeAdapter;
    private View mCusView;
    private RecyclerView payRecyclerView;
    private TextView dateTxt;
    private TextView saleTxt;
    private TextView tvPaymentHint;

    private TextView tv_mark;
    private LinearLayout linearLayout;
    private String orderId;
    private String mDefaultcustomersaler;
    private RadioButton mRbWf;
    private RadioButton mRbYf;
    private RadioButton mRbInSelect;
    private RadioButton mRbInUnselect;
    private String mSystem_showorgprice;
    private boolean isChange;
    private OrderPaymentAdapter mOrderPaymentAdapter;

    private String mMustPay;
    private String mCateId;
    private String mSystem_stockbackcheckin;

    private View mLlInView;
    private View fullLine;
    private View mLlOwe;
    private ClearTextView clearEditText;
    private ClearTextView mTvExtraPrice;
    private ExtraEvent mExtraEvent;
    private TextView mTvSetExtra;
    private View mLlDiscountExtra;
    private ClearTextView mTvDiscountPrice;
    private double mDiscountPrice;
    private CustomerItem mLastCus ;
    private SaleCacheData mSaleCacheData;
    private TextView mTvOweLabel;
    private TextView mTvOwePrice;
    private TextView mTvAccountBalance;
    private TextView mTvCsrCate;
    private String mDeleteOrderId;
    private boolean hasChange;
    private boolean isNetData;
    private boolean mFromCopyData;
    boolean showList = true;
    private boolean noSelect = true;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mIAddSaleOrderPresenter = new GoodsBackPresenter(this);

        mTvChangePay = xFindViewById(R.id.tv_change_pay);
        tvAccountLabel = xFindViewById(R.id.textView13);
        mTvCsrCate = xFindViewById(R.id.tv_csr_cate);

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
        tvPaymentHint = xFindViewById(R.id.tv_payment_hint);
        mTvSetExtra = xFindViewById(R.id.tv_set_extra);
        mTvExtraPrice = xFindViewById(R.id.tv_extra_price);
        mTvDiscountPrice = xFindViewById(R.id.tv_discount_price);
        mLlDiscountExtra = xFindViewById(R.id.ll_discount_extra);
        fullLine = xFindViewById(R.id.full_line);

        mCustomeAdapter = new CommCustomeAdapter(R.layout.comm_txt_layout, new ArrayList<>());
        mRvCus.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mRvCus.setAdapter(mCustomeAdapter);

        //初始化商品
        mOrderSelectGoodAdapter = new GoodsBackAdapter(mSelectGoodItemList, this, false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mRecyclerView.setAdapter(mOrderSelectGoodAdapter);
        //网格布局管理器（未使用）
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(AppHolder.getApplicationContext(), 3);
        //筛选收款方式对应所选项目
        dateTxt = xFindViewById(R.id.order_select_date);
        payRecyclerView = xFindViewById(R.id.order_select_payment_recyclerView);
        payRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The order date defaults to today as yyyy-MM-dd.
        dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        mOrderPaymentAdapter = new OrderPaymentAdapter(new ArrayList<>());
        payRecyclerView.setAdapter(mOrderPaymentAdapter);
        tv_mark = xFindViewById(R.id.order_mark);
        linearLayout = xFindViewById(R.id.order_mark_item);
        mLlInView = xFindViewById(R.id.ll_in_view);
        mRbInSelect = xFindViewById(R.id.rb_in_select);
        mRbInUnselect = xFindViewById(R.id.rb_in_unselect);
        // This uses the same view id as mTvCsrCate, so both fields refer to the customer category
        // view.
        clearEditText = xFindViewById(R.id.tv_csr_cate);
        mLlOwe = xFindViewById(R.id.ll_owe);
        mTvOweLabel = xFindViewById(R.id.tv_owe_label);
        mTvOwePrice = xFindViewById(R.id.tv_owe_price);
        // A long press on scan asks for a fast-blue connection tagged 102. The
        // FastBlueSuccessEvent handler below accepts only that tag, so results meant for other
        // screens are ignored.
        xFindViewById(R.id.order_scan_btn).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AppHolder.getEventBus().onNext(ConnectFastBlueEvent.create().setFromView(102));
                return true;
            }
        });


        mTvExtraPrice.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                mExtraEvent = null;
                mTvExtraPrice.setVisibility(View.GONE);
                updateAll();
            }
        });

        // An empty derateAmount in the cache marks that there is no extra return amount.
        mTvDiscountPrice.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                mDiscountPrice = 0;
                mTvDiscountPrice.setVisibility(View.GONE);
                if (mSaleCacheData != null) {
                    mSaleCacheData.setDerateAmount("");
                    SPUtil.saveString("order_back_cache", JsonUtil.toJson(mSaleCacheData));
                }
                updateAll();
            }
        });

        // Clearing the category also clears it on the cached customer, so a restored order does
        // not bring it back. Goods are then repriced.
        clearEditText.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                mCateId = "";
                if (mSaleCacheData != null && mSaleCacheData.getCustomerItem() != null) {
                    mSaleCacheData.getCustomerItem().setCategoryId("");
                    mSaleCacheData.getCustomerItem().setCsrCustomerCategoryName("");
                    SPUtil.saveString("order_back_cache", JsonUtil.toJson(mSaleCacheData));
                }
                changeGoodsPrice2();
            }
        });


        // The salesperson defaults to the logged-in user when user info is present.
        if (KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null) {
            saleTxt.setText(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
            mCurrentSale = new SaleMemberListDTO();
            mCurrentSale.setCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
            mCurrentSale.setCustomerName(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
        }

        // Every bus handler here checks a from-view tag, because these event types are shared with
        // other screens. This screen only acts on tag 2, and on 102 for the fast-blue round trip.
        mMainSubscription.add(AppHolder.getEventBus().ofType(ExtraEvent.class).subscribe(extraEvent -> {
            if (extraEvent.getFrom_view() == 2) {
                if (mSaleCacheData != null) {
                    mSaleCacheData.setExtraEvent(extraEvent);
                    SPUtil.saveString("order_back_cache", JsonUtil.toJson(mSaleCacheData));
                }
                mExtraEvent = extraEvent;
                if (StringUtil.isNotEmpty(extraEvent.getExtraName())) {
                    mTvExtraPrice.setText("￥" + Tools.get2Number(extraEvent.getExtraAmount()) + "(" + extraEvent.getExtraName() + ")");
                } else {
                    mTvExtraPrice.setText("￥" + Tools.get2Number(extraEvent.getExtraAmount()));
                }
                mTvExtraPrice.setVisibility(View.VISIBLE);
                updateAll();
            }
        }));

        //加价减价
        mMainSubscription.add(AppHolder.getEventBus().ofType(DiscountEvent.class).subscribe(discountEvent -> {
            if (discountEvent.getFrom_view() == 2) {
                if (StringUtil.isNotEmpty(discountEvent.getDiscountAmount())) {
                    if (mSaleCacheData != null) {
                        mSaleCacheData.setDerateAmount(discountEvent.getDiscountAmount());
                        SPUtil.saveString("order_back_cache", JsonUtil.toJson(mSaleCacheData));
                    }
                    mTvDiscountPrice.setVisibility(View.VISIBLE);
                    // The amount arrives as a string and is parsed here for display and totals.
                    mDiscountPrice = Double.valueOf(discountEvent.getDiscountAmount());
                    mTvDiscountPrice.setText("￥" + Tools.get2Number(mDiscountPrice) + "(加退额)");
                } else {
                    mTvDiscountPrice.setVisibility(View.GONE);
                    mDiscountPrice = 0;
                    mTvDiscountPrice.setText("");
                    if (mSaleCacheData != null) {
                        mSaleCacheData.setDerateAmount("");
                        SPUtil.saveString("order_back_cache", JsonUtil.toJson(mSaleCacheData));
                    }
                }
                updateAll();
            }
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(ShopPayShopNameDTO.class).subscribe(shopPayShopNameDTO -> {
            if (shopPayShopNameDTO.getFrom_view() == 2) {//选择账户
                if (mSaleCacheData != null) {
                    mSaleCacheData.setShopPayShopNameDTO(shopPayShopNameDTO);
                    mSaleCacheData.setPayStatus(1);
                    SPUtil.saveString("order_back_cache", JsonUtil.toJson(mSaleCacheData));
                }
                // Only payment rows with a money value are listed. The change-payment link is
                // shown only while the prepaid radio is checked.
                List<SaleOrderShopPayDTO> list1 = new ArrayList<>();
                for (SaleOrderShopPayDTO dto : shopPayShopNameDTO.getSaleOrderShopPayDTOS()) {
                    if (dto.getMoney() != null) {
                        list1.add(dto);
                    }
                }
                mCurrentShopPay = shopPayShopNameDTO;
                mOrderPaymentAdapter.setNewData(list1);
                if (list1.size() > 0) {
                    tvPaymentHint.setVisibility(View.GONE);
                    if (mRbYf.isChecked()) {
                        mTvChangePay.setVisibility(View.VISIBLE);
                    } else {
                        mTvChangePay.setVisibility(View.GONE);
                    }

                }
                // getUnPay() is called after mCurrentShopPay and the adapter data are updated.
                getUnPay();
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
                if (list1.size() >= 1) {
                    tvPaymentHint.setVisibility(View.GONE);
                    if (mRbYf.isChecked()) {
                        mTvChangePay.setVisibility(View.VISIBLE);
                    } else {
                        mTvChangePay.setVisibility(View.GONE);
                    }

                }
            }
        }));

        mRbWf = xFindViewById(R.id.rb_wf);
        mRbYf = xFindViewById(R.id.rb_yf);

        mTvSetExtra.setOnClickListener(this);
        mTvChangePay.setOnClickListener(this);
        xFindViewById(R.id.tv_set_discount).setOnClickListener(this);
        xFindViewById(R.id.order_scan_btn).setOnClickListener(this);
        xFindViewById(R.id.order_add_btn).setOnClickListener(this);

        xFindViewById(R.id.order_select_date1).setOnClickListener(this); //选择时间
        xFindViewById(R.id.order_select_saler1).setOnClickListener(this);//选择员工
        xFindViewById(R.id.rl_confirm).setOnClickListener(this);      //下单
        xFindViewById(R.id.rl_caogao).setOnClickListener(this);
        xFindViewById(R.id.tv_choose_cus).setOnClickListener(this);
        xFindViewById(R.id.iv_cancel).setOnClickListener(this);
        xFindViewById(R.id.ll_csr_cate).setOnClickListener(this);
        xFindViewById(R.id.tv_csr_cate).setOnClickListener(this);

        // Entering stock needs the "允许退货入库" permission. Without it the check is undone. The in and
        // not-in options are unchecked manually so at most one stays checked. inStatus 0 means in
        // and 1 means not in.
        mRbInSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!Tools.checkPermission("允许退货入库")) {
                        mRbInSelect.setChecked(false);
                    } else {
                        mRbInUnselect.setChecked(false);
                        if (mSaleCacheData != null) {
                            mSaleCacheData.setInStatus(0);
                            SPUtil.saveString("order_back_cache", JsonUtil.toJson(mSaleCacheData));
                        }
                    }
                }
            }
        });
        mRbInUnselect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRbInSelect.setChecked(false);
                    if (mSaleCacheData != null) {
                        mSaleCacheData.setInStatus(1);
                        SPUtil.saveString("order_back_cache", JsonUtil.toJson(mSaleCacheData));
                    }
                }
            }
        });

        // Clicks are ignored when they come too fast, so the payment screen is not opened twice.
        mRbYf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tools.isFastDoubleClick()) {
                    return;
                }
                goToPay();

            }
        });

        // Choosing unpaid drops the selected account, clears it from the cache with payStatus 0,
        // and enables the debt reason.
        mRbWf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRbYf.setChecked(false);
                    mDebtReasonTv.setEnabled(true);
                    mCurrentShopPay = null;
                    if (mSaleCacheData != null) {
                        mSaleCacheData.setPayStatus(0);
                        mSaleCacheData.setShopPayShopNameDTO(null);
                        SPUtil.saveString("order_back_cache", JsonUtil.toJson(mSaleCacheData));
                    }
                    getUnPay();
                }

            }
        });
        // Choosing prepaid clears and disables the debt reason, since it only applies to unpaid
        // orders.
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

        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleOrderClothingDTO.class).subscribe(saleOrderClothingDTO -> {//添加商品
            if (saleOrderClothingDTO.getFrom_view() == 2) {
                // A scanned item reopens the scanner so the next code can be read straight away.
                if (saleOrderClothingDTO.isFromScan()) {
                    goToCapture();
                }

                hasChange = true;
                // A count of zero removes the item. Otherwise the item is stored under its
                // clothing id, replacing an earlier entry. The LinkedHashMap keeps the
                // first-insertion position of that key, so row order follows the order items were
                // first added.
                if (saleOrderClothingDTO.getAllSelectNum() == 0) {
                    mSelectGoods.remove(saleOrderClothingDTO.getClothingId());
                } else {
                    mSelectGoods.put(saleOrderClothingDTO.getClothingId(), saleOrderClothingDTO);
                }
                if (mSaleCacheData != null) {
                    mSaleCacheData.setSaleMap(mSelectGoods);
                    SPUtil.saveString("order_back_cache", JsonUtil.toJson(mSaleCacheData));
                }
                // The list is cleared and refilled in place, because the adapter was built on this
                // same list instance. Assigning a new list would leave the adapter showing stale
                // rows.
                mSelectGoodItemList.clear();
                mSelectGoodItemList.addAll(convert(mSelectGoods));
                mOrderSelectGoodAdapter.notifyDataSetChanged();
                updateAll();

            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleMemberListDTO.class).subscribe(saleMemberListDTO -> {//选择业务员
            if (saleMemberListDTO.getFrom_view() == 2) {
                if (mSaleCacheData != null) {
                    mSaleCacheData.setSaleMemberListDTO(saleMemberListDTO);
                    SPUtil.saveString("order_back_cache", JsonUtil.toJson(mSaleCacheData));
                }
                saleTxt.setText(saleMemberListDTO.getCustomerName());
                mCurrentSale = saleMemberListDTO;
                saleTxt.setTextColor(getActivity().getResources().getColor(R.color.black));
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(ClearDataEvent.class).subscribe(clearDataEvent -> {
            // Only the clear request for this fragment's order id empties the form.
            if (clearDataEvent.getOrderId().equals(orderId)) {
                clearData();
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(CustomerItem.class).subscribe(customerItem -> {
            if (customerItem.getFrom_view() == 2) {
                showList = false;
                hasChange = true;
                noSelect = true;
                mCurrentCustomerItem = customerItem;
                mEdtClientName.setText(customerItem.getCsrCustomerName());
                mEdtClientName.clearFocus();
                if (StringUtil.isNotEmpty(customerItem.getCsrCustomerTel())) {
                    mEdtClientTel.setText(customerItem.getCsrCustomerTel());
                } else {
                    mEdtClientTel.setText("");
                }
                setCusData(mCurrentCustomerItem);

            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(FocusResEvent.class).subscribe(focusResEvent -> {
            if (focusResEvent.getFromView() == 2) {
                noSelect = true;
                mEdtClientName.requestFocus();
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(GoodsEditorEvent.class).subscribe(goodsEditorEvent -> {
            if (goodsEditorEvent.getFrom_view() == 2) {
                // The editor's map replaces the selection map as a whole. The list is then rebuilt
                // from it.
                mSelectGoods = goodsEditorEvent.getMap();
                mSelectGoodItemList.clear();
                mSelectGoodItemList.addAll(convert(mSelectGoods));
                mOrderSelectGoodAdapter.notifyDataSetChanged();
                updateAll();
            }
        }));

        //扫描二维码
        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class).subscribe(captureEvent -> {
            if (captureEvent.getFrom_view() == 2) {
                // The customer category and customer id go with the scanned code. The id is empty
                // when no customer is chosen.
                mIAddSaleOrderPresenter.getGoodsData(ClothingInfoSingleForm.create().setCategoryId(mCateId).setScanCode(captureEvent.getQrcode()).setCsrCustomerId(mCurrentCustomerItem != null ? mCurrentCustomerItem.getCsrCustomerId() : ""), true);
            }
        }));
        //快蓝
        mMainSubscription.add(AppHolder.getEventBus().ofType(FastBlueSuccessEvent.class).subscribe(event -> {
            if (event.getFromView() == 102) {
                mIAddSaleOrderPresenter.getGoodsData(ClothingInfoSingleForm.create().setCategoryId(mCateId).setScanCode(event.getContent()).setCsrCustomerId(mCurrentCustomerItem != null ? mCurrentCustomerItem.getCsrCustomerId() : ""), false);
            }

        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshOrderFragmentEvent.class).subscribe(event -> {
            clearData();
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(ClearOrderDataEvent.class).subscribe(event -> {
            if (event.getType() == 1) {
                clearData();
            }
        }));

        //批量改价
        mMainSubscription.add(AppHolder.getEventBus().ofType(PlgjEvent.class).subscribe(plgjEvent -> {
            if (plgjEvent.getOrder() == 1) {
                if (mSelectGoods.size() == 0) {
                    ToastUtils.showShort("请先选择商品");
                    return;
                }
                // Prices are rebuilt from getOldPrice() and never from the current price, so
                // repeated batch changes do not stack. With old price 50, +10 and then +5 gives
                // 55, not 65. Type 1 subtracts and any other type adds. A reduction larger than
                // the smallest old price is rejected so no item goes below zero. With old prices
                // 30 and 50, reducing by 40 is refused with a maximum of 30. The dialog gets false
                // for that rejection and true otherwise, including empty input.
                DialogUtil.plgjDialog(getActivity(), "", new DialogUtil.OnPlClickListener() {
                    @Override
                    public boolean onClickSure(int type, String edtStr) {//1为减价，否则为加价
                        if (StringUtil.isNotEmpty(edtStr)) {//类型转化
                            double price = Double.valueOf(edtStr);
                            if (type == 1) {
                                double minPrice = Double.MAX_VALUE;
                                for (SaleOrderClothingDTO dto : mSelectGoods.values()) {
                                    if (Double.valueOf(dto.getOldPrice()) < minPrice) {
                                        minPrice = Double.valueOf(dto.getOldPrice());
                                    }
                                }
                                if (price > minPrice) {
                                    ToastUtils.showShort("最多只能减去" + Tools.getPointStr(minPrice) + "元");
                                    return false;
                                }
                            }
                            for (SaleOrderClothingDTO dto : mSelectGoods.values()) {
                                double curPrice;
                                if (type == 1) {
                                    curPrice = Double.valueOf(dto.getOldPrice()) - price;
                                } else {
                                    curPrice = Double.valueOf(dto.getOldPrice()) + price;
                                }
                                dto.setPrice(curPrice);
                                for (SaleOrderClothingInfoDTO dto2 : dto.getClothingInfoDTOS()) {
                                    for (ClothingChooseSizeDTO dto3 : dto2.getSizeList()) {
                                        dto3.setOther_price("" + curPrice);
                                    }
                                }
                            }
                            mSelectGoodItemList.clear();
                            mSelectGoodItemList.addAll(convert(mSelectGoods));
                            mOrderSelectGoodAdapter.notifyDataSetChanged();
                            if (mSaleCacheData != null) {
                                // The selection map is written to the cache only when it is not
                                // empty. The cache is saved either way.
                                if (mSelectGoodItemList.size() > 0) {
                                    mSaleCacheData.setSaleMap(mSelectGoods);
                                }
                                SPUtil.saveString("order_back_cache", JsonUtil.toJson(mSaleCacheData));
                            }
                            updateAll();
                        }
                        return true;
                    }
                });
            }
        }));

        //复制单据
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleOrderDetailDTO.class).subscribe(result -> {
            // Only copy events of type 2 are handled. When isFromCg() is true, the order is
            // fetched by order id. Otherwise the given detail is used directly.
            if (result.getEventType() != null && result.getEventType() == 2) {
                mFromCopyData = true;
                if (result.isFromCg()) {
                    OrderIdForm orderIdForm = new OrderIdForm();
                    orderIdForm.setOrderId(result.getOrderId());
                    mIAddSaleOrderPresenter.getSaleData(orderIdForm);
                } else {
                    getDetail2(result);
                }
            }
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(StockBackSingleDTO.class).subscribe(result -> {
            if (result.getEventType() != null && result.getEventType() == 2) {
                mFromCopyData = true;
                // Same as above, but keyed by back id.
                if (result.isFromCg()) {
                    OrderIdForm orderIdForm = new OrderIdForm();
                    orderIdForm.setBackId(result.getBackId());
                    mIAddSaleOrderPresenter.getsaleordersingle(orderIdForm);
                } else {
                    getDetailSuccess(result);
                }
            }
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(StockOutSingleDTO.class).subscribe(result -> {
            // Outbound copies use event type 3.
            if (result.getEventType() != null && result.getEventType() == 3) {
                mFromCopyData = true;
                getDetail3(result);
            }
        }));

        // Acts only when no payment account has been chosen. It clears both pay radios before
        // getNOPay().
        mMainSubscription.add(AppHolder.getEventBus().ofType(NoPayEvent.class).subscribe(payEvent -> {
            if (payEvent.getFrom_view() == 2 && mCurrentShopPay == null) {
                mRbWf.setChecked(false);
                mRbYf.setChecked(false);
                getNOPay();
            }
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(SetOrderEvent.class).subscribe(payEvent -> {
            // The settings are re-read only when the personal settings list is loaded.
            if (KuaiShouAppHolder.getsPeronSettingList() != null) {
                mMustPay = Tools.getPersonSetting("mustPay");
                mDefaultcustomersaler = Tools.getSysSetting("defaultCustomerSaler");
            }

        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(ToCopyBackEvent.class).subscribe(copyBackEvent -> {

            // Clears the form first, then rebuilds it from the copy event. A new cache object is
            // created only when customer JSON is present.
            clearData();
            if (StringUtil.isNotEmpty(copyBackEvent.getCusJson())) {
                mSaleCacheData = new SaleCacheData();
                showList = false;
                mCurrentCustomerItem = JsonUtil.fromJson(copyBackEvent.getCusJson(), CustomerItem.class);
                if (StringUtil.isNotEmpty(mCurrentCustomerItem.getCategoryId())) {
                    mLastCus = new CustomerItem();
                    mLastCus.setCategoryId(mCurrentCustomerItem.getCategoryId());
                    mLastCus.setCsrCustomerId(mCurrentCustomerItem.getCsrCustomerId());
                    mCateId = mCurrentCustomerItem.getCategoryId();
                    mTvCsrCate.setText(mCurrentCustomerItem.getCsrCustomerCategoryName());
                    clearEditText.setClearIconVisible (false);
                }
                mEdtClientName.clearFocus();
                mEdtClientName.setText(mCurrentCustomerItem.getCsrCustomerName());
                if (StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerTel())) {
                    mEdtClientTel.setText(mCurrentCustomerItem.getCsrCustomerTel());
                } else {
                    mEdtClientTel.setText("");
                }
                // A balance type of 2 means the customer holds a prior balance, shown in orange.
                // Any other type is shown as prior debt in red.
                if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                    tvAccountLabel.setText("此前余额");
                    mTvOweLabel.setText("此前余额: ");
                    mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.orange));
                } else {
                    tvAccountLabel.setText("此前欠款");
                    mTvOweLabel.setText("此前欠款: ");
                    mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.red));
                }
                if (StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalanceColor())) {
                    mTvAccountBalance.setTextColor(Color.parseColor(mCurrentCustomerItem.getAccountBalanceColor()));
                } else {
                    mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
                }

                mTvAccountBalance.setText("￥" + mCurrentCustomerItem.getAccountBalance());
                // The balance row is shown only for a positive account balance.
                if (Double.valueOf(mCurrentCustomerItem.getAccountBalance()) > 0) {
                    mLlOwe.setVisibility(View.VISIBLE);
                    mTvOwePrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())));
                } else {
                    mLlOwe.setVisibility(View.GONE);
                }

            }
            if (StringUtil.isNotEmpty(copyBackEvent.getOrderId())) {
                this.mDeleteOrderId = copyBackEvent.getOrderId();
            }

            mSelectGoods = copyBackEvent.getGoodsData();
            mSelectGoodItemList.addAll(convert(mSelectGoods));
            mOrderSelectGoodAdapter.notifyDataSetChanged();
            isNetData = true;
            mSaleCacheData.setCustomerItem(mCurrentCustomerItem);
            mSaleCacheData.setSaleMap(mSelectGoods);
            updateAll();
            // The copy event and the cache use different codes. Copy status 1 becomes the unpaid
            // radio with cache payStatus 0. Copy status 2 becomes the paid radio with cache
            // payStatus 1.
            if (copyBackEvent.getPayStatus() == 1) {
                mRbWf.setChecked(true);
                mSaleCacheData.setPayStatus(0);
                mSaleCacheData.setShopPayShopNameDTO(null);
                if (StringUtil.isNotEmpty(copyBackEvent.getDereson())) {
                    mDebtReasonTv.setText(copyBackEvent.getDereson());
                }
            } else if (copyBackEvent.getPayStatus() == 2) {
                mRbYf.setChecked(true);
                mCurrentShopPay = JsonUtil.fromJson(copyBackEvent.getPayJson(), ShopPayShopNameDTO.class);
                // The account is tagged with view 2 and posted back on the bus. The
                // ShopPayShopNameDTO subscriber registered above then fills the payment list
                // exactly as for a manual choice.
                mCurrentShopPay.setFrom_view(2);
                mSaleCacheData.setShopPayShopNameDTO(mCurrentShopPay);
                mSaleCacheData.setPayStatus(1);
                AppHolder.getEventBus().onNext(mCurrentShopPay);
            }
            // Saved once here after all copy fields are set, unlike the other handlers, which save
            // on every change.
            SPUtil.saveString("order_back_cache", JsonUtil.toJson(mSaleCacheData));
        }));
        mRvCus.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CustomerItem customerItem = mCustomeAdapter.getData().get(position);
                hasChange = true;
                mCurrentCustomerItem = customerItem;
                setCusData(mCurrentCustomerItem);
                // Focus is cleared before setText so the focus listener sets showList to false and
                // the debounced text change does not search again. mCurrentCustomerItem is already
                // assigned, so the focus listener also does not create a new-customer placeholder.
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
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        // Focus loss is where a typed name is turned into a customer. A name with no picked
        // customer becomes a placeholder customer with balance "0.00" and type 1. An empty name
        // keeps or creates an item with a blank customer id. Both cases run only while noSelect is
        // true.
        mEdtClientName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                showList = hasFocus;
                if (!hasFocus && noSelect) {
                    if (StringUtil.isNotEmpty(mEdtClientName.getText().toString()) && mCurrentCustomerItem == null) {
                        ToastUtils.showShort("新客户，保存单据后将自动加入客户管理");
                        mCurrentCustomerItem = new CustomerItem();
                        mCurrentCustomerItem.setAccountBalance("0.00");
                        mCurrentCustomerItem.setCsrCustomerName(mEdtClientName.getText().toString());
                        mCurrentCustomerItem.setAccountBalanceType(1);
                        setCusData(mCurrentCustomerItem);
                    } else if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                        if (mCurrentCustomerItem == null) {
                            mCurrentCustomerItem = new CustomerItem();
                        }
                        mCurrentCustomerItem.setCsrCustomerId("");
                        mCurrentCustomerItem.setAccountBalance("0.00");
                        mCurrentCustomerItem.setCsrCustomerName(mEdtClientName.getText().toString());
                        mCurrentCustomerItem.setAccountBalanceType(1);
                        setCusData(mCurrentCustomerItem);
                    }
                }
            }

        });
        // Debounced so the customer search runs only after 250 ms without typing, and observed on
        // the main thread because debounce delivers on another scheduler. skip(1) drops the value
        // RxBinding emits for the current text on subscribe. An empty name clears the category,
        // customer and balance row. Search runs only while showList is true, so text set from code
        // after a customer is picked does not search again or null out that customer.
        mMainSubscription.add(RxTextView.textChanges(mEdtClientName).debounce(250, TimeUnit.MILLISECONDS).skip(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence stringStringPair) throws Exception {
                if (StringUtil.isEmpty(stringStringPair)) {
                    mCateId = "";
                    mTvCsrCate.setText("");
                    mCurrentCustomerItem = null;
                    mLlOwe.setVisibility(View.GONE);
                }
                if (StringUtil.isNotEmpty(stringStringPair) && showList) {
                    mCurrentCustomerItem = null;
                    mIAddSaleOrderPresenter.getData(stringStringPair.toString(), 1, 60);
                } else {
                    mCusView.setVisibility(View.GONE);
                }
            }
        }));
        //触摸除输入框之外部分
        xFindViewById(R.id.fl_touch_other2).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching outside the name field ends editing, which runs the focus listener
                // above. The touch is consumed only when isChange is true.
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
        // Any touch on the customer list area goes to chooseCus() and is always consumed.
        mCusView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                chooseCus();
                return true;
            }
        });

        mMainSubscription.add(RxTextView.textChanges(mEdtClientTel).debounce(500, TimeUnit.MILLISECONDS).skip(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence stringStringPair) throws Exception {
                // The phone number is stored on the cached customer only when both the cache and
                // its customer exist. An empty field stores "".
                if (mSaleCacheData != null && mSaleCacheData.getCustomerItem() != null) {
                    if (StringUtil.isNotEmpty(stringStringPair)) {
                        mSaleCacheData.getCustomerItem().setCsrCustomerTel(stringStringPair.toString());
                    } else {
                        mSaleCacheData.getCustomerItem().setCsrCustomerTel("");
                    }
                    SPUtil.saveString("order_back_cache", JsonUtil.toJson(mSaleCacheData));
                }
            }
        }));

        mMainSubscription.add(RxTextView.textChanges(mEdtRemark).debounce(500, TimeUnit.MILLISECONDS).skip(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence stringStringPair) throws Exception {
                if (mSaleCacheData != null) {
                    // A new RemarkBean is cached on every change. Empty text is stored as "".
                    RemarkBean remarkBean = new RemarkBean();
                    remarkBean.setRemark(StringUtil.isNotEmpty(stringStringPair) ? stringStringPair.toString() : "");
                    mSaleCacheData.setRemarkBean(remarkBean);
                    SPUtil.saveString("order_back_cache", JsonUtil.toJson(mSaleCacheData));
                }
            }
        }));

        //new single order
        mMainSubscription.add(AppHolder.getEventBus().ofType(NewOrderEvent.class).subscribe(new Consumer<NewOrderEvent>() {
            @Override
            public void accept(NewOrderEvent newOrderEvent) {
                if (KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null) {
                    saleTxt.setText(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
                    mCurrentSale = new SaleMemberListDTO();
                    mCurrentSale.setCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
                    mCurrentSale.setCustomerName(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
                }
                setAppOrderNo();
                if (dateTxt != null) {
                    dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
                }
                mSystem_stockbackcheckin = Tools.getSysSetting("stockBackCheckIn");
                // The in-stock choice is shown, with both options unchecked, only when
                // stockBackCheckIn is "0". Any other or missing value hides it.
                if (StringUtil.isNotEmpty(mSystem_stockbackcheckin) && "0".equals(mSystem_stockbackcheckin)) {
                    mRbInSelect.setChecked(false);
                    mRbInUnselect.setChecked(false);
                    mLlInView.setVisibility(View.VISIBLE);
                } else {
                    mLlInView.setVisibility(View.GONE);
                }

                mSystem_showorgprice = Tools.getSysSetting("showOrgPrice");
                if (mOrderSelectGoodAdapter != null) {
                    // Original prices are shown only when showOrgPrice is "1".
                    mOrderSelectGoodAdapter.setShowOldPrice("1".equals(mSystem_showorgprice));
                }
            }
        }));
        //新建退货单时检查并恢复缓存单据
        mMainSubscription.add(AppHolder.getEventBus().ofType(NewBackOrderEvent.class).subscribe(new Consumer<NewBackOrderEvent>() {
            @Override
            public void accept(NewBackOrderEvent newOrderEvent) {
                setAppOrderNo();
                // mFromCopyData is set by the copy events, so a copied order skips the
                // crash-restore prompt. It is reset in both branches so the next new order checks
                // the cache again. The prompt appears only when the cached order has goods in
                // saleMap or backMap. "重新开单" starts an empty cache and wipes the saved one. "单据恢复"
                // loads the saved one.
                if (!mFromCopyData) {
                    LogUtil.e("============shoudao", "222");
                    String cache = SPUtil.getString("order_back_cache");
                    if (StringUtil.isNotEmpty(cache)) {
                        SaleCacheData saleCacheData = JsonUtil.fromJson(cache, SaleCacheData.class);
                        if (saleCacheData != null && (saleCacheData.getSaleMap() != null && saleCacheData.getSaleMap().size() > 0
                                || saleCacheData.getBackMap() != null && saleCacheData.getBackMap().size() > 0)) {
                            DialogUtil.getMessageDialog(getActivity(), "提示", "上次异常退出，是否恢复单据信息？", 0, "重新开单", "单据恢复", false, new DialogUtil.OnClickListener() {
                                @Override
                                public void onClickSure() {
                                    getCacheData(saleCacheData);
                                }

                                @Override
                                public void onClickCancel() {
                                    mSaleCacheData = new SaleCacheData();
                                    SPUtil.saveString("order_back_cache", "");
                                }
                            });
                        }
                    } else {
                        mSaleCacheData = new SaleCacheData();
                        SPUtil.saveString("order_back_cache", "");
                    }
                    mFromCopyData = false;
                } else {
                    mFromCopyData = false;
                }
            }
        }));
    }

}

package link.kuaishou.v.order;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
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
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.CommCustomeAdapter;
import link.kuaishou.adapter.ImageAdapter;
import link.kuaishou.adapter.NewOrderAdapter;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.event.CaptureEvent;
import link.kuaishou.m.event.CheckTipsEvent;
import link.kuaishou.m.event.ClearDataEvent;
import link.kuaishou.m.event.ClearOrderDataEvent;
import link.kuaishou.m.event.ConnectFastBlueEvent;
import link.kuaishou.m.event.DiscountEvent;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.event.FastBlueSuccessEvent;
import link.kuaishou.m.event.FocusResEvent;
import link.kuaishou.m.event.GoodsEditorEvent;
import link.kuaishou.m.event.NewOrderEvent;
import link.kuaishou.m.event.NoPayEvent;
import link.kuaishou.m.event.PlgjEvent;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.RefreshRemarkEvent;
import link.kuaishou.m.event.SelectDeliveryEvent;
import link.kuaishou.m.event.SetOrderEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.customer.SendAddressBean;
import link.kuaishou.m.mine.setting.ShopPayDefaultListDTO;
import link.kuaishou.m.saleorder.AddCustomerSaleOrderDTO;
import link.kuaishou.m.saleorder.BackFromBean;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.ClothingInfoSingleForm;
import link.kuaishou.m.saleorder.ImgBean;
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
import link.kuaishou.m.staff.PermissionSettingData;
import link.kuaishou.p.saleorder.AddSaleOrderPresenter;
import link.kuaishou.p.saleorder.IAddSaleOrderInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.MainActivity;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ClearTextView;

/**
 * New sale order screen. It holds sale and return goods, customer, payment and delivery choices,
 * and mirrors most changes into the "order_cache" preference so that an interrupted order can be
 * restored.
 */
public class NewOrderFragment extends BaseFragment implements IAddSaleOrderInterface.IAddSaleOrderView, View.OnClickListener {

    private TextView deliveryTxt;
    private TextView dateTxt;
    private String orderId;
    private RadioButton rbSelect;
    private RadioButton rbUnselect;
    private TextView tvPaymentHint;
    private EditText mEdtClientName;
    private EditText mEdtClientTel;
    private TextView mTvCsrCate;
    private RecyclerView mRecyclerView;
    private RecyclerView mRvBackGoods;
    private View mRlGoodsSum;
    private TextView mTvBNum;
    private TextView mTvAllNum;
    private TextView mTvAllPirce;

    private TextView mTvCurrentLabel;
    private EditText mDebtReasonTv;
    private RecyclerView mRvImg;
    private List<ImgBean> mImgBeanList;
    private RecyclerView mRvCus;
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private List<SelectGoodItem> mSelectGoodItemListBack = new ArrayList<>();
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    private Map<String, SaleOrderClothingDTO> mSelectGoodsBack = new LinkedHashMap<>();
    private TextView saleTxt;
    private NestedScrollView mNstOrder;
    private View mCusView;
    private ShopPayShopNameDTO mCurrentShopPay;
    private NewOrderAdapter mOrderSelectGoodAdapter;
    private NewOrderAdapter mBackOrderAdapter;
    private ImageView mOrderBackBtn;
    private String mCateId;
    private RemarkBean mRemarkBean;
    private ImageAdapter mImageAdapter;
    private CommCustomeAdapter mCustomeAdapter;
    private TextView tv_mark;
    private LinearLayout linearLayout;
    private TextView mTvSetExtra;
    private ClearTextView mTvExtraPrice;
    private ClearTextView mTvDiscountPrice;
    private View mLlDiscountExtra;
    private TextView mTv_x_num_label;
    private TextView mTv_t_num_label;
    private TextView mTv_x_num;
    private TextView mTv_t_num;
    private TextView mTvXKnum;
    private TextView mTvTKnum;
    private TextView mTvGoodsArrow;
    private TextView mTvOwePrice;

    private TextView mTvChooseGoodsLabel;
    private TextView mTvBzLabel;

    private ClearTextView clearEditText;

    private double mDiscountPrice;

    private RadioButton mRbInSelect;
    private RadioButton mRbInUnselect;


    private View mLlInView;


    private RadioButton mRbYf;
    private RadioButton mRbWf;
    private RadioButton mRbHuiju;

    private TextView mTvCurrentPrice;
    private View mLlHuiju;
    private View mLlOwe;
    private View fullLine;
    private TextView mTvOweLabel;
    private RelativeLayout rlSelectPay;
    private TextView mTvAccountBalance;
    private TextView mTvChangePay;


    private OrderPaymentAdapter mOrderPaymentAdapter;
    private TextView mEdtRemark;
    private TextView tvAccountLabel;

    boolean hasChange;
    private boolean isChange;
    private AddCustomerSaleOrderDTO mAddCustomerSaleOrderDTO;
    private IAddSaleOrderInterface.IAddSaleOrderPresenter mIAddSaleOrderPresenter;
    private String mPeron_defaultpaystatus;
    private SaleCacheData mSaleCacheData;
    private ShopPayDefaultListDTO mShopPayDefaultListDTO;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIAddSaleOrderPresenter = new AddSaleOrderPresenter(this);
        mNstOrder = xFindViewById(R.id.nst_order);
        mTvChangePay = xFindViewById(R.id.tv_change_pay);
        tvAccountLabel = xFindViewById(R.id.textView13);
        mEdtClientName = xFindViewById(R.id.order_add__name);
        mEdtClientTel = xFindViewById(R.id.mine_add_goods_name);
        mTvCsrCate = xFindViewById(R.id.tv_csr_cate);
        mRvBackGoods = xFindViewById(R.id.order_select_backgoods_list_recyclerView);
        mRecyclerView = xFindViewById(R.id.order_select_goods_list_recyclerView);
        mTvBNum = xFindViewById(R.id.tv_b_num);
        mTvAllNum = xFindViewById(R.id.tv_all_num);
        mTvAllPirce = xFindViewById(R.id.tv_all_price);

        mTvCurrentPrice = xFindViewById(R.id.textView25);
        mTvCurrentLabel = xFindViewById(R.id.tv_current_label);
        mEdtRemark = xFindViewById(R.id.order_);

        rbSelect = xFindViewById(R.id.rb_select);
        rbUnselect = xFindViewById(R.id.rb_unselect);

        mDebtReasonTv = xFindViewById(R.id.order_debtReason);
        mRvImg = xFindViewById(R.id.order_select_pic_recyclerView);

        mRvCus = xFindViewById(R.id.rv_cus);
        mCusView = xFindViewById(R.id.linearLayout3);


        saleTxt = xFindViewById(R.id.order_select_saler);
        mTvAccountBalance = xFindViewById(R.id.textView21);
        rlSelectPay = xFindViewById(R.id.rl_select_pay);
        tvPaymentHint = xFindViewById(R.id.tv_payment_hint);
        fullLine = xFindViewById(R.id.full_line);
        // clearEditText and mTvCsrCate are bound to the same view id, so both fields refer to one
        // view. Clearing it drops the category and reprices the goods through changeGoodsPrice2.
        clearEditText = xFindViewById(R.id.tv_csr_cate);
        mCustomeAdapter = new CommCustomeAdapter(R.layout.comm_txt_layout, new ArrayList<>());
        mRvCus.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mRvCus.setAdapter(mCustomeAdapter);


        mBackOrderAdapter = new NewOrderAdapter(mSelectGoodItemListBack, this, true);
        mOrderSelectGoodAdapter = new NewOrderAdapter(mSelectGoodItemList, this, false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mOrderSelectGoodAdapter);
        mRvBackGoods.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvBackGoods.setAdapter(mBackOrderAdapter);

        // The remark images are shown in a three-column grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(AppHolder.getApplicationContext(), 3);
        mImgBeanList = new ArrayList<>();
        mImageAdapter = new ImageAdapter(R.layout.img_item, mImgBeanList);


        dateTxt = xFindViewById(R.id.order_select_date);
        RecyclerView mPaymentRecyclerView = xFindViewById(R.id.order_select_payment_recyclerView);
        mPaymentRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvImg.setLayoutManager(gridLayoutManager);
        mRvImg.setAdapter(mImageAdapter);


        dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        tv_mark = xFindViewById(R.id.order_mark);
        linearLayout = xFindViewById(R.id.order_mark_item);
        mTvSetExtra = xFindViewById(R.id.tv_set_extra);
        mTvExtraPrice = xFindViewById(R.id.tv_extra_price);

        mTvDiscountPrice = xFindViewById(R.id.tv_discount_price);
        mLlDiscountExtra = xFindViewById(R.id.ll_discount_extra);


        mPaymentRecyclerView.setAdapter(mOrderPaymentAdapter = new OrderPaymentAdapter(new ArrayList<>()));
        mRlGoodsSum = xFindViewById(R.id.rl_goods_sum);
        mTv_x_num = xFindViewById(R.id.tv_x_num);
        mTv_t_num = xFindViewById(R.id.tv_t_num);
        mTv_x_num_label = xFindViewById(R.id.tv_x_num_label);
        mTv_t_num_label = xFindViewById(R.id.tv_t_num_label);
        mTvXKnum = xFindViewById(R.id.tv_x_knum);
        mTvTKnum = xFindViewById(R.id.tv_t_knum);
        mTvGoodsArrow = xFindViewById(R.id.tv_goods_arrow);

        mTvChooseGoodsLabel = xFindViewById(R.id.tv_choose_goods_label);
        mTvBzLabel = xFindViewById(R.id.tv_bz_label);
        mLlInView = xFindViewById(R.id.ll_in_view);

        mRbInSelect = xFindViewById(R.id.rb_in_select);
        mRbInUnselect = xFindViewById(R.id.rb_in_unselect);

        mLlHuiju = xFindViewById(R.id.ll_huiju);
        mLlOwe = xFindViewById(R.id.ll_owe);
        mTvOweLabel = xFindViewById(R.id.tv_owe_label);
        mTvOwePrice = xFindViewById(R.id.tv_owe_price);

        // Removing the extra fee drops the event and recomputes the totals. The cached extra event
        // is left unchanged.
        mTvExtraPrice.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                mExtraEvent = null;
                mTvExtraPrice.setVisibility(View.GONE);
                updateAll();
            }
        });

        // Removing the discount also clears it in the cache, so a restored order does not bring it
        // back.
        mTvDiscountPrice.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                mDiscountPrice = 0;
                mTvDiscountPrice.setVisibility(View.GONE);
                if (mSaleCacheData != null) {
                    mSaleCacheData.setDerateAmount("");
                    SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
                }
                updateAll();
            }
        });

        clearEditText.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                mCateId = "";
                if (mSaleCacheData != null) {
                    if (mSaleCacheData.getCustomerItem() != null) {
                        mSaleCacheData.getCustomerItem().setCategoryId("");
                        mSaleCacheData.getCustomerItem().setCsrCustomerCategoryName("");
                        SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
                    }
                }
                changeGoodsPrice2();
            }
        });


        // The logged-in user is the default saler until a SaleMemberListDTO event replaces it.
        if (KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null) {
            saleTxt.setText(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
            mCurrentSale = new SaleMemberListDTO();
            mCurrentSale.setCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
            mCurrentSale.setCustomerName(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
        }

        mMainSubscription.add(AppHolder.getEventBus().ofType(ShopPayShopNameDTO.class).subscribe(shopPayShopNameDTO ->
        {
            // Events tagged 1 and 19 are both handled here and update the same payment state.
            if (shopPayShopNameDTO.getFrom_view() == 1 || shopPayShopNameDTO.getFrom_view() == 19) {

                if (mSaleCacheData != null) {
                    mSaleCacheData.setShopPayShopNameDTO(shopPayShopNameDTO);
                    mSaleCacheData.setPayStatus(1);
                    SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
                }

                List<SaleOrderShopPayDTO> mPayList = new ArrayList<>();
                List<SaleOrderShopPayDTO> saleOrderShopPayDTOS = shopPayShopNameDTO.getSaleOrderShopPayDTOS();
                // Only payment entries with a non-zero amount are shown. The full event is still
                // kept as mCurrentShopPay and written to the cache.
                for (SaleOrderShopPayDTO dto : saleOrderShopPayDTOS) {
                    if (dto.getMoney() != null && dto.getMoney().doubleValue() != 0) {
                        mPayList.add(dto);
                    }
                }

                mCurrentShopPay = shopPayShopNameDTO;
                // The adapter is told the direction before it receives the data, because a
                // negative total means a refund.
                mOrderPaymentAdapter.setTui(allPrice < 0);
                mOrderPaymentAdapter.setNewData(mPayList);


                if (mPayList.size() > 0) {
                    tvPaymentHint.setVisibility(View.GONE);
                    if (mRbYf.isChecked()) {
                        mTvChangePay.setVisibility(View.VISIBLE);
                    } else {
                        mTvChangePay.setVisibility(View.GONE);
                    }
                }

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
                if (mPayList.size() >= 1) {
                    tvPaymentHint.setVisibility(View.GONE);
                    if (mRbYf.isChecked()) {
                        mTvChangePay.setVisibility(View.VISIBLE);
                    } else {
                        mTvChangePay.setVisibility(View.GONE);
                    }
                }

            }
        }));

        deliveryTxt = xFindViewById(R.id.order_select_delivery_method);
        mOrderBackBtn = xFindViewById(R.id.order_back_btn);
        mRbWf = xFindViewById(R.id.rb_wf);
        mRbYf = xFindViewById(R.id.rb_yf);
        mRbHuiju = xFindViewById(R.id.rb_huiju);

        mTvSetExtra.setOnClickListener(this);
        mTvChangePay.setOnClickListener(this);
        mTvGoodsArrow.setOnClickListener(this);
        mOrderBackBtn.setOnClickListener(this);
        xFindViewById(R.id.tv_clear_goods).setOnClickListener(this);
        xFindViewById(R.id.order_scan_btn).setOnClickListener(this);
        xFindViewById(R.id.order_add_btn).setOnClickListener(this);
        xFindViewById(R.id.order_select_delivery_method1).setOnClickListener(this);
        xFindViewById(R.id.order_select_date1).setOnClickListener(this);
        xFindViewById(R.id.order_select_saler1).setOnClickListener(this);
        xFindViewById(R.id.order_select_pic1).setOnClickListener(this);
        View rlConfirm = xFindViewById(R.id.rl_confirm);
        rlConfirm.setOnClickListener(this);
        xFindViewById(R.id.rl_caogao).setOnClickListener(this);
        xFindViewById(R.id.rl_guadan).setOnClickListener(this);
        xFindViewById(R.id.tv_choose_cus).setOnClickListener(this);
        xFindViewById(R.id.iv_cancel).setOnClickListener(this);
        xFindViewById(R.id.ll_csr_cate).setOnClickListener(this);
        xFindViewById(R.id.ll_remark).setOnClickListener(this);
        xFindViewById(R.id.tv_csr_cate).setOnClickListener(this);
        xFindViewById(R.id.tv_set_discount).setOnClickListener(this);


        // The 101 tag on this event matches the FastBlueSuccessEvent filter below, which feeds
        // scanned content into the goods lookup.
        xFindViewById(R.id.order_scan_btn).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AppHolder.getEventBus().onNext(ConnectFastBlueEvent.create().setFromView(101));
                return true;
            }
        });
        rlConfirm.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Accounts of type 1 with status 0 get CheckTipsEvent instead of saving. Saving as
                // pending-confirm is refused while rbHuiju is checked.
                if ((KuaiShouAppHolder.getAccountType() == 1 && KuaiShouAppHolder.getmAccountStatus() == 0)) {
                    AppHolder.getEventBus().onNext(new CheckTipsEvent());
                } else {
                    if (mRbHuiju.isChecked()) {
                        ToastUtils.showShort("您已选择聚合收款，无法开待确认单据。");
                    } else {
                        saveConfirm();
                    }
                }
                return true;
            }
        });

        // The goods arrow starts selected, matching lists that start expanded.
        mTvGoodsArrow.setSelected(true);
        mTvGoodsArrow.setText("全部折叠");


        // The three payment options are kept exclusive by hand. Checking one sets the other two to
        // false, and their listeners ignore isChecked == false, so this does not cascade.
        mRbWf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRbYf.setChecked(false);
                    mRbHuiju.setChecked(false);
                    mDebtReasonTv.setEnabled(true);
                    mCurrentShopPay = null;
                    if (mSaleCacheData != null) {
                        mSaleCacheData.setPayStatus(0);
                        mSaleCacheData.setShopPayShopNameDTO(null);
                        SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
                    }
                    getUnPay();

                }
            }
        });

        // Unlike the option above, this one clears mCurrentShopPay but leaves the cached pay
        // status and payment untouched.
        mRbHuiju.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRbYf.setChecked(false);
                    mRbWf.setChecked(false);
                    mDebtReasonTv.setEnabled(true);
                    mCurrentShopPay = null;
                    getUnPay();
                }
            }
        });

        // This option disables and empties the debt reason field, while the other two options
        // enable it.
        mRbYf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRbWf.setChecked(false);
                    mRbHuiju.setChecked(false);
                    mDebtReasonTv.setText("");
                    mDebtReasonTv.setEnabled(false);

                }
            }
        });


        // Decides whether to go straight to payment or show the default-pay choice first. On a
        // negative total (money back to the customer), going straight needs a balance type other
        // than 2 and a balance of at least the absolute total. On a positive total it needs
        // balance type 2 and a balance of at least the total. For example, a total of -50 with
        // balance "30" and type 1 shows the default pay. The balance must be numeric text for
        // Double.valueOf to parse it.
        mRbYf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tools.isFastDoubleClick()) {
                    return;
                }
                if (mShopPayDefaultListDTO != null) {
                    if (mCurrentCustomerItem != null) {
                        if (allPrice < 0) {
                            if (StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalance()) && mCurrentCustomerItem.getAccountBalanceType() != 2) {
                                if (Double.valueOf(mCurrentCustomerItem.getAccountBalance()) < Math.abs(allPrice)) {
                                    showDefaultPay();
                                } else {
                                    goToPay();
                                }
                            } else {
                                showDefaultPay();
                            }
                        } else {
                            if (StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalance()) && mCurrentCustomerItem.getAccountBalanceType() == 2) {
                                if (Double.valueOf(mCurrentCustomerItem.getAccountBalance()) < allPrice) {
                                    showDefaultPay();
                                } else {
                                    goToPay();
                                }
                            } else {
                                showDefaultPay();
                            }
                        }
                    } else {
                        showDefaultPay();
                    }
                } else {
                    goToPay();
                }
            }
        });

        // If the permission check fails, the button unchecks itself, and the resulting isChecked
        // == false callback does nothing. The cache stores 0 for the checked option here, while
        // the outbound pair below stores 1 for its checked option.
        mRbInSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    if (!Tools.checkPermission("允许直接入库")) {
                        mRbInSelect.setChecked(false);
                    } else {
                        mRbInUnselect.setChecked(false);
                        if (mSaleCacheData != null) {
                            mSaleCacheData.setInStatus(0);
                            SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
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
                        SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
                    }
                }
            }
        });


        // Same permission pattern as the pair above. Here the checked option stores out status 1
        // and the unchecked one stores 0.
        rbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!Tools.checkPermission("允许出库配货")) {
                        rbSelect.setChecked(false);
                    } else {
                        rbUnselect.setChecked(false);
                        if (mSaleCacheData != null) {
                            mSaleCacheData.setOutStatus(1);
                            SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
                        }
                    }
                }

            }
        });


        rbUnselect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rbSelect.setChecked(false);
                    if (mSaleCacheData != null) {
                        mSaleCacheData.setOutStatus(0);
                        SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
                    }
                }
            }
        });

        // Goods are keyed by clothing id, so a repeat event for the same item replaces its entry.
        // A total selected count of 0 removes the entry. In a LinkedHashMap, replacing a key keeps
        // its original position, so the list order stays the order in which items were first
        // added. Events tagged 1 feed the sale list and events tagged 19 feed the return list.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleOrderClothingDTO.class).subscribe(saleOrderClothingDTO ->
        {
            if (saleOrderClothingDTO.getFrom_view() == 1) {
                // A scanned item reopens the scanner at once, so several items can be scanned in a
                // row.
                if (saleOrderClothingDTO.isFromScan()) {
                    goToCapture();
                }
                hasChange = true;
                if (saleOrderClothingDTO.getAllSelectNum() == 0) {
                    mSelectGoods.remove(saleOrderClothingDTO.getClothingId());
                } else {
                    mSelectGoods.put(saleOrderClothingDTO.getClothingId(), saleOrderClothingDTO);
                }


                if (mSaleCacheData != null) {
                    mSaleCacheData.setSaleMap(mSelectGoods);
                    SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
                }

                mSelectGoodItemList.clear();
                mSelectGoodItemList.addAll(convert(mSelectGoods));
                mOrderSelectGoodAdapter.notifyDataSetChanged();
                setChooseGoodsVH();
                updateAll();


            } else if (saleOrderClothingDTO.getFrom_view() == 19) {
                hasChange = true;
                if (saleOrderClothingDTO.getAllSelectNum() == 0) {
                    mSelectGoodsBack.remove(saleOrderClothingDTO.getClothingId());
                } else {
                    mSelectGoodsBack.put(saleOrderClothingDTO.getClothingId(), saleOrderClothingDTO);
                }

                if (mSaleCacheData != null) {
                    mSaleCacheData.setBackMap(mSelectGoodsBack);
                    SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
                }

                mSelectGoodItemListBack.clear();
                mSelectGoodItemListBack.addAll(convert(mSelectGoodsBack));
                // The inbound choice is shown only when the stockBackCheckIn setting is "0" and
                // the return list is not empty. An already visible view is left as it is.
                if (StringUtil.isNotEmpty(mSystem_stockbackcheckin)) {
                    if ("0".equals(mSystem_stockbackcheckin) && mSelectGoodItemListBack.size() > 0) {
                        if (mLlInView.getVisibility() == View.GONE) {
                            mLlInView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mLlInView.setVisibility(View.GONE);
                    }
                } else {
                    mLlInView.setVisibility(View.GONE);
                }
                mBackOrderAdapter.notifyDataSetChanged();
                setChooseGoodsVH();
                updateAll();
            }
        }));


        // A chosen address is shown as name, phone and detail. Without an address, the event's own
        // text is shown instead.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SelectDeliveryEvent.class).subscribe(selectDeliveryEvent ->
        {
            if (selectDeliveryEvent.getFrom_view() == 1) {
                hasChangeAddress = true;
                if (mSaleCacheData != null) {
                    mSaleCacheData.setSelectDeliveryEvent(selectDeliveryEvent);
                    SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
                }
                mDeliveryEvent = selectDeliveryEvent;
                if (mCurrentCustomerItem != null) {
                    mCurrentCustomerItem.setDefaultSend(selectDeliveryEvent.getDefaultSend());
                }
                sendType = selectDeliveryEvent.getSendType();
                if(selectDeliveryEvent.getSendAddressBean()!=null){
                    mSendAddressBean=new SendAddressBean();
                    mSendAddressBean=selectDeliveryEvent.getSendAddressBean();
                    deliveryTxt.setText(mSendAddressBean.getAdressName()+" "+mSendAddressBean.getAdressTel()+" "+mSendAddressBean.getAdressDetail());
                }else{
                    deliveryTxt.setText(selectDeliveryEvent.getSelectText());
                }


            }
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleMemberListDTO.class).subscribe(saleMemberListDTO ->
        {
            if (saleMemberListDTO.getFrom_view() == 1) {
                if (mSaleCacheData != null) {
                    mSaleCacheData.setSaleMemberListDTO(saleMemberListDTO);
                    SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
                }
                saleTxt.setText(saleMemberListDTO.getCustomerName());
                mCurrentSale = saleMemberListDTO;
                isDefaultSaler = false;
                saleTxt.setTextColor(getActivity().getResources().getColor(R.color.black));
            }
        }));



        // Event type 1 copies an order into this form. With isFromCg the detail is fetched by
        // order id; otherwise the event itself supplies it.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleOrderDetailDTO.class).subscribe(saleOrderDetailDTO ->
        {
            if (saleOrderDetailDTO.getEventType() != null) {
                if (saleOrderDetailDTO.getEventType() == 1) {
                    mFromCopyData = true;
                    if (saleOrderDetailDTO.isFromCg()) {
                        OrderIdForm orderIdForm = new OrderIdForm();
                        orderIdForm.setOrderId(saleOrderDetailDTO.getOrderId());
                        mIAddSaleOrderPresenter.getsaleordersingle(orderIdForm);
                    } else {
                        getDetailSuccess(saleOrderDetailDTO);
                    }
                }
            }
        }));

        // The same copy flow for return data, fetched by back id when isFromCg is set.
        mMainSubscription.add(AppHolder.getEventBus().ofType(StockBackSingleDTO.class).subscribe(saleOrderDetailDTO ->
        {
            if (saleOrderDetailDTO.getEventType() != null) {
                if (saleOrderDetailDTO.getEventType() == 1) {
                    mFromCopyData = true;
                    if (saleOrderDetailDTO.isFromCg()) {
                        OrderIdForm orderIdForm = new OrderIdForm();
                        orderIdForm.setBackId(saleOrderDetailDTO.getBackId());
                        mIAddSaleOrderPresenter.getSaleData(orderIdForm);
                    } else {
                        getDetail2(saleOrderDetailDTO);
                    }
                }
            }
        }));


        mMainSubscription.add(AppHolder.getEventBus().ofType(ClearDataEvent.class).subscribe(clearDataEvent ->
        {

            // Clears only when the event names this fragment's orderId.
            if (clearDataEvent.getOrderId().equals(orderId)) {
                clearData();
            }
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(ClearOrderDataEvent.class).subscribe(clearOrderDataEvent ->
        {
            if (clearOrderDataEvent.getType() == 0) {
                clearData();
            }
        }));


        mMainSubscription.add(AppHolder.getEventBus().ofType(PlgjEvent.class).subscribe(plgjEvent ->
                {
                    if (plgjEvent.getOrder() == 0) {
                        if (mSelectGoods.size() == 0 && mSelectGoodsBack.size() == 0) {
                            ToastUtils.showShort("请先选择商品");
                        } else {
                            DialogUtil.plgjDialog(getActivity(), "", new DialogUtil.OnPlClickListener() {
                                @Override
                                public boolean onClickSure(int reduceOrAddFlag, String price) {

                                    if (StringUtil.isNotEmpty(price) && StringUtil.isNotEmpty(price)) {
                                        double p = Double.valueOf(price);
                                        // Only accounts whose type is not 1 face the per-order
                                        // limit. The limit is read from a permission value,
                                        // applies only to reductions, and is checked only when the
                                        // sale list has goods. A missing or empty value means no
                                        // limit.
                                        if (KuaiShouAppHolder.getAccountType() != 1) {
                                            if (reduceOrAddFlag == 1) {
                                                String content = "";
                                                for (PermissionSettingData.PermissionVersionDTOBean.ChildPermissionDetailDTOListBean bean : KuaiShouAppHolder.getsChildPermissionlist()) {
                                                    if (bean.getPermissionName().equals("允许开单改单价可以改元以内")) {
                                                        if (StringUtil.isNotEmpty(bean.getStringValue())) {
                                                            content = bean.getStringValue();
                                                            break;
                                                        }
                                                    }
                                                }
                                                if (mSelectGoods.size() != 0) {
                                                    if (StringUtil.isNotEmpty(content)) {
                                                        if (p > Double.valueOf(content)) {
                                                            ToastUtils.showShort("您开单改单价只允许改" + content + "元以内");
                                                            return false;
                                                        }
                                                    }
                                                }

                                            }
                                        }
                                        // A reduction may not exceed the lowest original price
                                        // across both the sale and return lists, so no line can
                                        // drop below zero. For example, with original prices 80
                                        // and 120, reducing by 90 is rejected with a limit of 80,
                                        // while reducing by 50 gives 30 and 70. The
                                        // Double.MAX_VALUE start cannot survive, because this
                                        // dialog only opens when at least one list is non-empty.
                                        if (reduceOrAddFlag == 1) {
                                            double min = Double.MAX_VALUE;
                                            for (SaleOrderClothingDTO saleOrderClothingDTO : mSelectGoods.values()) {
                                                if (Double.valueOf(saleOrderClothingDTO.getOldPrice()) < min) {
                                                    min = Double.valueOf(saleOrderClothingDTO.getOldPrice());
                                                }
                                            }
                                            for (SaleOrderClothingDTO saleOrderClothingDTO : mSelectGoodsBack.values()) {
                                                if (Double.valueOf(saleOrderClothingDTO.getOldPrice()) < min) {
                                                    min = Double.valueOf(saleOrderClothingDTO.getOldPrice());
                                                }
                                            }

                                            if (p > min) {
                                                ToastUtils.showShort("最多只能减去" + Tools.getPointStr(min) + "元");
                                                return false;
                                            }
                                        }


                                        // Each new price is always computed from getOldPrice,
                                        // never from the current price, so repeated batch changes
                                        // do not compound. Adding 10 twice leaves a 100 item at
                                        // 110, not 120. The same price is also written as text
                                        // into every size row, for example "110.0".
                                        double price2;
                                        for (SaleOrderClothingDTO saleOrderClothingDTO : mSelectGoods.values()) {

                                            if (reduceOrAddFlag == 1) {
                                                price2 = Double.valueOf(saleOrderClothingDTO.getOldPrice()) - p;
                                            } else {
                                                price2 = Double.valueOf(saleOrderClothingDTO.getOldPrice()) + p;
                                            }
                                            saleOrderClothingDTO.setPrice(price2);
                                            for (SaleOrderClothingInfoDTO dto2 : saleOrderClothingDTO.getClothingInfoDTOS()) {
                                                for (ClothingChooseSizeDTO dto3 : dto2.getSizeList()) {
                                                    dto3.setOther_price(price2 + "");
                                                }
                                            }
                                        }
                                        for (SaleOrderClothingDTO saleOrderClothingDTO : mSelectGoodsBack.values()) {
                                            if (reduceOrAddFlag == 1) {
                                                price2 = Double.valueOf(saleOrderClothingDTO.getOldPrice()) - p;
                                            } else {
                                                price2 = Double.valueOf(saleOrderClothingDTO.getOldPrice()) + p;
                                            }
                                            saleOrderClothingDTO.setPrice(price2);
                                            for (SaleOrderClothingInfoDTO dto2 : saleOrderClothingDTO.getClothingInfoDTOS()) {
                                                for (ClothingChooseSizeDTO dto3 : dto2.getSizeList()) {
                                                    dto3.setOther_price(price2 + "");
                                                }
                                            }
                                        }


                                        mSelectGoodItemList.clear();
                                        mSelectGoodItemList.addAll(convert(mSelectGoods));
                                        mOrderSelectGoodAdapter.notifyDataSetChanged();

                                        mSelectGoodItemListBack.clear();
                                        mSelectGoodItemListBack.addAll(convert(mSelectGoodsBack));
                                        mBackOrderAdapter.notifyDataSetChanged();
                                        if (mSaleCacheData != null) {
                                            // Each map is written to the cache only when its list
                                            // has items.
                                            if (mSelectGoodItemListBack.size() > 0) {
                                                mSaleCacheData.setBackMap(mSelectGoodsBack);
                                            }
                                            if (mSelectGoodItemList.size() > 0) {
                                                mSaleCacheData.setSaleMap(mSelectGoods);
                                            }
                                            SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
                                        }
                                        updateAll();
                                    }
                                    return true;
                                }
                            });
                        }
                    }
                }
        ));


        mMainSubscription.add(AppHolder.getEventBus().ofType(NewOrderEvent.class).subscribe(newOrderEvent ->
        {
            setAppOrderNo();
            if (dateTxt != null) {
                dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
                SPUtil.saveString("order_date", DateUtil.formatDate(new Date()));
            }

            mPeron_defaultpaystatus = Tools.getPersonSetting("defaultPayStatus");
            // A personal setting of "1" checks the rbWf option. Otherwise rbWf and rbHuiju are
            // both unchecked and rbYf keeps its state.
            if (StringUtil.isNotEmpty(mPeron_defaultpaystatus) && "1".equals(mPeron_defaultpaystatus)) {
                mRbWf.setChecked(true);
            } else {
                mRbWf.setChecked(false);
                mRbHuiju.setChecked(false);
            }
            // Settings are re-read on each new order, so changes made since the last order take
            // effect.
            mSystem_stockbackcheckin = Tools.getSysSetting("stockBackCheckIn");
            mSystem_showorgprice = Tools.getSysSetting("showOrgPrice");
            mIAddSaleOrderPresenter.getDefaultPay();

            if (mOrderSelectGoodAdapter != null) {
                mOrderSelectGoodAdapter.setShowOldPrice("1".equals(mSystem_showorgprice));
            }
            if (mBackOrderAdapter != null) {
                mBackOrderAdapter.setShowOldPrice("1".equals(mSystem_showorgprice));
            }


            // A copy from another order sets mFromCopyData first, so the restore prompt is skipped
            // once and the flag is reset. Otherwise a cache with goods in either list asks whether
            // to restore it or start over. Starting over empties the stored cache. A cache with no
            // goods shows no prompt and leaves mSaleCacheData as it was.
            if (mFromCopyData) {
                mFromCopyData = false;
            } else {
                String orderCache = SPUtil.getString("order_cache");
                if (StringUtil.isNotEmpty(orderCache)) {
                    SaleCacheData saleCacheData = JsonUtil.fromJson(orderCache, SaleCacheData.class);

                    if (saleCacheData != null && ((saleCacheData.getSaleMap() != null && saleCacheData.getSaleMap().size() > 0) || (saleCacheData.getBackMap() != null && saleCacheData.getBackMap().size() > 0))) {
                        DialogUtil.getMessageDialog(
                                getActivity(),
                                "提示", "上次异常退出，是否恢复单据信息？", 0, "重新开单", "单据恢复", false,
                                new DialogUtil.OnClickListener() {
                                    @Override
                                    public void onClickSure() {
                                        getCacheData(saleCacheData);
                                    }

                                    @Override
                                    public void onClickCancel() {
                                        mSaleCacheData = new SaleCacheData();
                                        SPUtil.saveString("order_cache", "");
                                    }
                                });
                    }
                } else {
                    mSaleCacheData = new SaleCacheData();
                    SPUtil.saveString("order_cache", "");
                }
                mFromCopyData = false;
            }

        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(CustomerItem.class).subscribe(customerItem ->
        {
            // showList is set to false before setText, so the debounced watcher does not start a
            // search, or clear the customer it was just given, in response to this programmatic
            // text change.
            if (customerItem.getFrom_view() == 1) {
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
                refreshBu(mCurrentCustomerItem);

            }
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(FocusResEvent.class).subscribe(focusResEvent ->
        {
            if (focusResEvent.getFromView() == 1) {
                noSelect = true;
                mEdtClientName.requestFocus();
            }
        }));

        // The whole map is replaced by reference rather than merged. The cache is not rewritten
        // here.
        mMainSubscription.add(AppHolder.getEventBus().ofType(GoodsEditorEvent.class).subscribe(goodsEditorEvent ->
        {

            if (goodsEditorEvent.getFrom_view() == 1) {
                mSelectGoods = goodsEditorEvent.getMap();
                mSelectGoodItemList.clear();
                mSelectGoodItemList.addAll(convert(mSelectGoods));
                mOrderSelectGoodAdapter.notifyDataSetChanged();
                updateAll();
            } else if (goodsEditorEvent.getFrom_view() == 19) {
                mSelectGoodsBack = goodsEditorEvent.getMap();
                mSelectGoodItemListBack.clear();
                mSelectGoodItemListBack.addAll(convert(mSelectGoodsBack));
                mBackOrderAdapter.notifyDataSetChanged();
                updateAll();
            }

        }));

        // Tag 1 looks up goods for the scanned code, using the current category and customer (an
        // empty id when no customer is chosen). Tag 58 submits mAddCustomerSaleOrderDTO with the
        // scanned code attached, so that DTO must already be prepared by then.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class).subscribe(captureEvent ->
        {
            if (captureEvent.getFrom_view() == 1) {
                mIAddSaleOrderPresenter.getGoodsData(ClothingInfoSingleForm.create()
                        .setCategoryId(mCateId)
                        .setScanCode(captureEvent.getQrcode())
                        .setCsrCustomerId(mCurrentCustomerItem != null ? mCurrentCustomerItem.getCsrCustomerId() : ""), true);
            } else if (captureEvent.getFrom_view() == 58) {
                if (StringUtil.isNotEmpty(captureEvent.getQrcode())) {
                    mIAddSaleOrderPresenter.addSaleOrder( mAddCustomerSaleOrderDTO.setQ6AuthCode(captureEvent.getQrcode()));
                } else {
                    ToastUtils.showShort("扫码失败，请重新尝试");
                }

            }

        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(FastBlueSuccessEvent.class).subscribe(fastBlueSuccessEvent ->
        {
            if (fastBlueSuccessEvent.getFromView() == 101) {
                // Same lookup as a scan, but with the last argument false, so the scanner is not
                // reopened afterwards.
                mIAddSaleOrderPresenter.getGoodsData(ClothingInfoSingleForm.create()
                        .setCategoryId(mCateId)
                        .setScanCode(fastBlueSuccessEvent.getContent())
                        .setCsrCustomerId(mCurrentCustomerItem != null ? mCurrentCustomerItem.getCsrCustomerId() : ""), false);
            }
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshOrderFragmentEvent.class).subscribe(refreshOrderFragmentEvent ->
        {
            clearData();
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(ExtraEvent.class).subscribe(extraEvent ->
        {
            if (extraEvent.getFrom_view() == 1) {
                if (mSaleCacheData != null) {
                    mSaleCacheData.setExtraEvent(extraEvent);
                    SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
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

        // An empty amount clears the discount and the cached derate amount. A non-empty amount
        // must parse as a number.
        mMainSubscription.add(AppHolder.getEventBus().ofType(DiscountEvent.class).subscribe(discountEvent ->
        {
            if (discountEvent.getFrom_view() == 1) {
                if (StringUtil.isNotEmpty(discountEvent.getDiscountAmount())) {
                    if (mSaleCacheData != null) {
                        mSaleCacheData.setDerateAmount(discountEvent.getDiscountAmount());
                        SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
                    }
                    mTvDiscountPrice.setVisibility(View.VISIBLE);
                    mDiscountPrice = Double.valueOf(discountEvent.getDiscountAmount());
                    mTvDiscountPrice.setText("￥" + Tools.get2Number(mDiscountPrice) + "(减额)");
                } else {
                    mTvDiscountPrice.setVisibility(View.GONE);
                    mDiscountPrice = 0;
                    mTvDiscountPrice.setText("");
                    if (mSaleCacheData != null) {
                        mSaleCacheData.setDerateAmount("");
                        SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
                    }
                }
                updateAll();
            }
        }));

        // Personal settings are read only when the list is loaded. The showOrgPrice system setting
        // is read every time.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SetOrderEvent.class).subscribe(setOrderEvent ->
        {
            if (KuaiShouAppHolder.getsPeronSettingList() != null) {
                mMustPay = Tools.getPersonSetting("mustPay");
                mTpreparetype = Tools.getPersonSetting("defaultPrepareType");
                mDefaulttaketype = Tools.getPersonSetting("defaultTakeType");
                mDefaultcustomersaler = Tools.getSysSetting("defaultCustomerSaler");
                setPeiStatus();
            }
            mSystem_showorgprice = Tools.getSysSetting("showOrgPrice");
        }));

        // The payment options are reset only when no payment entries are currently held.
        mMainSubscription.add(AppHolder.getEventBus().ofType(NoPayEvent.class).subscribe(noPayEvent ->
        {
            if (noPayEvent.getFrom_view() == 1 || noPayEvent.getFrom_view() == 19) {
                if (mCurrentShopPay == null || mCurrentShopPay.getSaleOrderShopPayDTOS() == null || mCurrentShopPay.getSaleOrderShopPayDTOS().size() == 0) {
                    mRbWf.setChecked(false);
                    mRbYf.setChecked(false);
                    mRbHuiju.setChecked(false);
                    getNOPay();
                }
            }
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshRemarkEvent.class).subscribe(refreshRemarkEvent ->
        {
            if (refreshRemarkEvent.getFromView() == 1) {
                if (mSaleCacheData != null) {
                    mSaleCacheData.setRemarkBean(refreshRemarkEvent.getRemarkBean());
                    SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
                }
                mRemarkBean = refreshRemarkEvent.getRemarkBean();
                if (StringUtil.isNotEmpty(mRemarkBean.getRemark())) {
                    mEdtRemark.setText(mRemarkBean.getRemark());
                } else {
                    mEdtRemark.setText("");
                }
                // mImgBeanList is reassigned, so the delete handler removes items from the same
                // list that was handed to the adapter.
                mImgBeanList = mRemarkBean.getImgList();

                mImageAdapter.setNewData(mImgBeanList);

            }
        }));

        // This handler broadcasts type 1, while this fragment only clears itself on type 0, so it
        // calls clearData directly instead. It then switches MainActivity's order tab and opens
        // the return page carrying backFromBean.
        mMainSubscription.add(AppHolder.getEventBus().ofType(BackFromBean.class).subscribe(backFromBean ->
        {
            if (backFromBean.getFromView() == 1) {
                AppHolder.getEventBus().onNext(new ClearOrderDataEvent().setType(1));
                clearData();
                ((MainActivity) getActivity()).setOrderFragment(0);
                MineItemTest mineItemTest = new MineItemTest();
                Bundle bundle = new Bundle();
                bundle.putSerializable("from_order_owe", backFromBean);
                mineItemTest.setBundle(bundle);
                mineItemTest.setName("退欠货");
                AppHolder.getEventBus().onNext(mineItemTest);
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

        // Choosing a suggestion sets the customer before setText and hides the list afterwards.
        mRvCus.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                CustomerItem item = mCustomeAdapter.getData().get(position);
                mCurrentCustomerItem = item;
                refreshBu(mCurrentCustomerItem);
                hasChange = true;
                mEdtClientName.clearFocus();
                mEdtClientName.setText(item.getCsrCustomerName());

                if (StringUtil.isNotEmpty(item.getCsrCustomerTel())) {
                    mEdtClientTel.setText(item.getCsrCustomerTel());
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

        mEdtClientName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus with typed text but no chosen customer creates a local customer
                // with balance "0.00" and balance type 1. An empty name instead resets the
                // customer to a blank id. refreshBu then runs with that customer.
                showList = hasFocus;
                if (!hasFocus && noSelect) {

                    if (StringUtil.isNotEmpty(mEdtClientName.getText().toString()) && mCurrentCustomerItem == null) {
                        ToastUtils.showShort("新客户，保存单据后将自动加入客户管理");
                        mCurrentCustomerItem = new CustomerItem();
                        mCurrentCustomerItem.setAccountBalance("0.00");
                        mCurrentCustomerItem.setCsrCustomerName(mEdtClientName.getText().toString());
                        mCurrentCustomerItem.setAccountBalanceType(1);
                        refreshBu(mCurrentCustomerItem);

                    }else if(StringUtil.isEmpty(mEdtClientName.getText().toString())){
                        if (mCurrentCustomerItem == null) {
                            mCurrentCustomerItem = new CustomerItem();
                        }
                        mCurrentCustomerItem.setCsrCustomerId("");
                        mCurrentCustomerItem.setAccountBalance( "0.00");
                        mCurrentCustomerItem.setCsrCustomerName(mEdtClientName.getText().toString());
                        mCurrentCustomerItem.setAccountBalanceType(1);
                        refreshBu(mCurrentCustomerItem);
                    }
                }
            }
        });


        // Search customers by name after typing pauses
        mMainSubscription.add(RxTextView.textChanges(mEdtClientName).debounce(250, TimeUnit.MILLISECONDS).skip(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) throws Exception {

                //清空刷新全部
                if (StringUtil.isEmpty(charSequence)) {
                    mCateId = "";
                    mTvCsrCate.setText("");
                    mCurrentCustomerItem = null;
                    mLlOwe.setVisibility(View.GONE);
                }


                // The chosen customer is cleared before searching, so an edited name never keeps
                // the previous customer's id. Searches only run while showList is true.
                if (StringUtil.isNotEmpty(charSequence) && showList) {
                    mCurrentCustomerItem = null;
                    mIAddSaleOrderPresenter.getData(
                            charSequence.toString(),
                            1,
                            60
                    );
                } else {
                    mCusView.setVisibility(View.GONE);
                }
            }
        }));


        // Touching outside the name field clears its focus, which runs the focus listener and may
        // create a new customer. Returning false lets the touch go on to the views below.
        xFindViewById(R.id.fl_touch_other).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mEdtClientName.isFocused()) {
                    mEdtClientName.clearFocus();
                }
                return isChange;
            }
        });


        xFindViewById(R.id.ll_fun).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mEdtClientName.isFocused()) {
                    mEdtClientName.clearFocus();
                }
                return isChange;
            }
        });

        // This view consumes every touch, which stops touches from reaching the views behind the
        // list.
        mCusView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                chooseCus();
                return true;
            }
        });


        // The phone number is written to the cache only when the cache already holds a customer.
        mMainSubscription.add(RxTextView.textChanges(mEdtClientTel).debounce(500, TimeUnit.MILLISECONDS).skip(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) throws Exception {

                if (mSaleCacheData != null && mSaleCacheData.getCustomerItem() != null) {
                    if (StringUtil.isNotEmpty(charSequence)) {
                        mSaleCacheData.getCustomerItem().setCsrCustomerTel(charSequence.toString());
                    } else {
                        mSaleCacheData.getCustomerItem().setCsrCustomerTel("");
                    }
                    SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
                }
            }
        }));


    }

    /**
     * Boxed value; comparisons such as allPrice < 0 unbox it, so it must not be null.
     */
    Double allPrice = 0.0;

    private SelectDeliveryEvent mDeliveryEvent = null;
    private SendAddressBean mSendAddressBean;
    private ExtraEvent mExtraEvent;
    private SaleMemberListDTO mCurrentSale;
    private CustomerItem mCurrentCustomerItem;
    /**
     * Starts true so that typing searches until a customer event turns it off.
     */
    boolean showList = true;
    private boolean mFromCopyData;
    private String mMustPay;
    private String mTpreparetype;
    private String mDefaulttaketype;
    private String mDefaultcustomersaler;
    private String mSystem_stockbackcheckin;
    private String mSystem_showorgprice = "";
    boolean isDefaultSaler = false;
    private boolean noSelect = true;
    private boolean hasChangeAddress=false;
    private int sendType;

}

package link.kuaishou.v.order;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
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
import link.kuaishou.adapter.ChangeBackOewTuiAdapter;
import link.kuaishou.adapter.CommCustomeAdapter;
import link.kuaishou.adapter.ImageAdapter;
import link.kuaishou.adapter.NewOrderAdapter;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PrintFromData;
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
import link.kuaishou.m.event.RefreshOrderAllowNumEvent;
import link.kuaishou.m.event.RefreshRemarkEvent;
import link.kuaishou.m.event.SelectDeliveryEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.customer.SendAddressBean;
import link.kuaishou.m.saleorder.AddCustomerSaleOrderDTO;
import link.kuaishou.m.saleorder.BackFromBean;
import link.kuaishou.m.saleorder.ClothingInfoSingleForm;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.RemarkBean;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.p.saleorder.AddSaleOrderPresenter;
import link.kuaishou.p.saleorder.IAddSaleOrderInterface;
import link.kuaishou.support.print.BlueTools;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ClearEditText;
import link.libcore.view.widget.ClearTextView;

/**
 * Screen for creating or editing a sale order. It is driven by the views it finds and by bus
 * events tagged with COMMON_FROM_VIEW or 20. Nearly every edit handler sets hasChange.
 */
public class NewOrderFragment2 extends BaseFragment implements IAddSaleOrderInterface.IAddSaleOrderView, View.OnClickListener {
    /**
     * Tag carried by bus events meant for this screen. Every subscription below ignores events
     * whose from-view differs. Events tagged 20 go to the returned-goods list instead of the sale
     * list.
     */
    private final int COMMON_FROM_VIEW = 7;
    private View mTvChooseCus;
    private View mLlHuiju;

    private AddCustomerSaleOrderDTO mAddCustomerSaleOrderDTO;
    private IAddSaleOrderInterface.IAddSaleOrderPresenter mIAddSaleOrderPresenter;
    private RecyclerView mRecyclerView;
    private RecyclerView payRecyclerView;
    private RecyclerView mRvImg;
    private RecyclerView mRvBackGoods;

    private RecyclerView mRvCus;
    private View mCusView;

    private TextView mTvCurrentPrice;
    private TextView mEdtRemark;
    private TextView mDebtReasonTv;
    private TextView mTvChangePay;
    private NestedScrollView mNstOrder;
    private TextView dateTxt;
    private TextView tvPaymentHint;

    private ClearEditText mEdtClientName;
    private EditText mEdtClientTel;


    private List<ImgBean> mImgBeanList;

    private CommCustomeAdapter mCustomeAdapter;
    private NewOrderAdapter mBackOrderAdapter;
    private NewOrderAdapter mOrderSelectGoodAdapter;

    private ChangeBackOewTuiAdapter mChangeBackOewTuiAdapter;

    private ImageAdapter mImageAdapter;
    private OrderPaymentAdapter mOrderPaymentAdapter;
    private View mLlInView;
    private View mLlPeiView;

    private ClearTextView mTvExtraPrice;
    private ClearTextView mTvDiscountPrice;
    private View mLlDiscountExtra;
    private TextView deliveryTxt;
    private View mRlConfirm;
    private View mRlGd;
    private View mRlCg;
    private View mRlGoodsSum;
    private ExtraEvent mExtraEvent;
    private RadioButton mRbHuiju;
    private RadioButton mRbYf;
    private RadioButton mRbWf;
    private ImageView mIvGoCate;
    private TextView mTvSetExtra;
    private TextView mTvChooseGoodsLabel;
    private TextView mTvBzLabel;
    private TextView mTvGoodsArrow;
    private TextView mTv_x_num;
    private TextView mTv_t_num;
    private TextView mTv_x_num_label;
    private TextView mTv_t_num_label;
    private TextView mTvXKnum;
    private TextView mTvTKnum;
    private View mLlOwe;
    private TextView mTvOweLabel;
    private TextView mTvOwePrice;

    private View flOrder;
    private View llCgMenu;
    private TextView tvTitle;
    private TextView mTvCsrCate;

    private double mDiscountPrice;

    private SaleMemberListDTO mCurrentSale;

    /**
     * Selected goods for sale, keyed by clothing id, in the order they were first added.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    /**
     * Selected goods for return, keyed the same way.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoodsBack = new LinkedHashMap<>();

    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();

    private List<SelectGoodItem> mSelectGoodItemListBack = new ArrayList<>();


    private CustomerItem mCurrentCustomerItem;
    private ShopPayShopNameDTO mCurrentShopPay;
    private SelectDeliveryEvent mDeliveryEvent = null;
    /**
     * Order total. A negative value switches the payment list into its tui mode.
     */
    Double allPrice = 0d;
    boolean showList = true;
    private TextView saleTxt;
    private FrameLayout frameLayout;
    private TextView tvDelete;
    private TextView tvAccountLabel;
    private ClearTextView clearEditText;
    private TextView tv_mark;
    private LinearLayout linearLayout;
    private boolean isChange;
    private ImageView mOrderBackBtn;
    private View fullLine;

    private boolean mFirstChoose;
    private TextView mTvAccountBalance;

    private BlueTools blueTools;
    private boolean hasChange;
    private String mCateId;
    private String mDefaultcustomersaler;
    private boolean mFromDetail;
    private boolean mIsEditor;
    private String mPreOrderId;
    private boolean mPreRoundSale;
    private RemarkBean mRemarkBean;
    private String mSystem_stockbackcheckin;
    private TextView mTvAllNum;
    private TextView mTvAllPirce;
    private TextView mTvBNum;
    private String msgJson;
    private String orderId;
    String parentId;
    private PrintFromData printFromData;
    private String mSystem_showorgprice = "";
    private boolean hasChangeAddress = false;

    /**
     * Binds the views, wires the click, check and touch listeners, and subscribes to the bus. It
     * then loads settings and initial data, and finally asks for the default payment.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rxPermissions = new RxPermissions(getActivity());
        setAppOrderNo();
        mDefaultcustomersaler = Tools.getSysSetting("defaultCustomerSaler");
        mIAddSaleOrderPresenter = new AddSaleOrderPresenter(this);
        mNstOrder = (NestedScrollView) xFindViewById(R.id.nst_order);
        View fl = xFindViewById(R.id.fl_order_title);
        fl.setVisibility(View.VISIBLE);
        mTvChangePay = (TextView) xFindViewById(R.id.tv_change_pay);
        flOrder = xFindViewById(R.id.fl_order);
        llCgMenu = xFindViewById(R.id.ll_cg_menu);
        tvTitle = (TextView) xFindViewById(R.id.tv_title);
        rbSelect = (RadioButton) xFindViewById(R.id.rb_select);
        rbUnselect = (RadioButton) xFindViewById(R.id.rb_unselect);
        mTvCsrCate = (TextView) xFindViewById(R.id.tv_csr_cate);

        tvAccountLabel = (TextView) xFindViewById(R.id.textView13);

        //客户名字
        mEdtClientName = (ClearEditText) xFindViewById(R.id.order_add__name);
        mEdtClientTel = (EditText) xFindViewById(R.id.mine_add_goods_name);


        mRecyclerView = (RecyclerView) xFindViewById(R.id.order_select_goods_list_recyclerView);

        mTvBNum = (TextView) xFindViewById(R.id.tv_b_num);
        mTvAllNum = (TextView) xFindViewById(R.id.tv_all_num);
        mTvAllPirce = (TextView) xFindViewById(R.id.tv_all_price);
        mTvCurrentPrice = (TextView) xFindViewById(R.id.textView25);

        mEdtRemark = (TextView) xFindViewById(R.id.order_);
        mDebtReasonTv = (TextView) xFindViewById(R.id.order_debtReason);
        mRvImg = (RecyclerView) xFindViewById(R.id.order_select_pic_recyclerView);
        mRvCus = (RecyclerView) xFindViewById(R.id.rv_cus);
        mCusView = xFindViewById(R.id.linearLayout3);

        saleTxt = (TextView) xFindViewById(R.id.order_select_saler);
        mTvAccountBalance = (TextView) xFindViewById(R.id.textView21);


        fullLine = xFindViewById(R.id.full_line);
        tvPaymentHint = (TextView) xFindViewById(R.id.tv_payment_hint);
        tvPaymentHint.setVisibility(View.GONE);
        mCustomeAdapter = new CommCustomeAdapter(R.layout.comm_txt_layout, new ArrayList<>());
        mRvCus.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mRvCus.setAdapter(mCustomeAdapter);

        mOrderSelectGoodAdapter = new NewOrderAdapter(mSelectGoodItemList, this, false);
        mSystem_showorgprice = Tools.getSysSetting("showOrgPrice");
        // Original price is shown on both goods lists only when the setting is exactly "1". Any
        // other value, including empty, hides it.
        mOrderSelectGoodAdapter.setShowOldPrice("1".equals(mSystem_showorgprice));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mOrderSelectGoodAdapter);
        //照片相关
        GridLayoutManager manager = new GridLayoutManager(AppHolder.getApplicationContext(), 3);
        mImgBeanList = new ArrayList<>();
        mImageAdapter = new ImageAdapter(R.layout.img_item, mImgBeanList);

        dateTxt = (TextView) xFindViewById(R.id.order_select_date);
        //付款方式
        payRecyclerView = (RecyclerView) xFindViewById(R.id.order_select_payment_recyclerView);
        payRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));


        mRvImg.setLayoutManager(manager);
        mRvImg.setAdapter(mImageAdapter);

        // The order date defaults to today as yyyy-MM-dd.
        dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        mOrderPaymentAdapter = new OrderPaymentAdapter(new ArrayList<>());
        payRecyclerView.setAdapter(mOrderPaymentAdapter);


        tv_mark = (TextView) xFindViewById(R.id.order_mark);
        linearLayout = (LinearLayout) xFindViewById(R.id.order_mark_item);

        clearEditText = (ClearTextView) xFindViewById(R.id.tv_csr_cate);
        mRlGd = xFindViewById(R.id.rl_guadan);
        mRlCg = xFindViewById(R.id.rl_caogao);
        mTvChooseCus = xFindViewById(R.id.tv_choose_cus);
        mLlPeiView = xFindViewById(R.id.ll_pei_view);
        mTvConfirmTxt = (TextView) xFindViewById(R.id.tv_confirm_txt);

        mTvSetExtra = (TextView) xFindViewById(R.id.tv_set_extra);
        mTvExtraPrice = (ClearTextView) xFindViewById(R.id.tv_extra_price);
        mRvBackGoods = (RecyclerView) xFindViewById(R.id.order_select_backgoods_list_recyclerView);

        mBackOrderAdapter = new NewOrderAdapter(mSelectGoodItemListBack, this, true);
        mBackOrderAdapter.setShowOldPrice("1".equals(mSystem_showorgprice));
        mRvBackGoods.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvBackGoods.setAdapter(mBackOrderAdapter);

        mRlGoodsSum = xFindViewById(R.id.rl_goods_sum);
        mTv_x_num = (TextView) xFindViewById(R.id.tv_x_num);
        mTv_t_num = (TextView) xFindViewById(R.id.tv_t_num);

        mTv_x_num_label = (TextView) xFindViewById(R.id.tv_x_num_label);
        mTv_t_num_label = (TextView) xFindViewById(R.id.tv_t_num_label);
        mTvXKnum = (TextView) xFindViewById(R.id.tv_x_knum);
        mTvTKnum = (TextView) xFindViewById(R.id.tv_t_knum);

        mTvGoodsArrow = (TextView) xFindViewById(R.id.tv_goods_arrow);
        mTvChooseGoodsLabel = (TextView) xFindViewById(R.id.tv_choose_goods_label);
        mTvBzLabel = (TextView) xFindViewById(R.id.tv_bz_label);
        mLlInView = xFindViewById(R.id.ll_in_view);
        mRbInSelect = (RadioButton) xFindViewById(R.id.rb_in_select);
        mRbInUnselect = (RadioButton) xFindViewById(R.id.rb_in_unselect);
        mTvDiscountPrice = (ClearTextView) xFindViewById(R.id.tv_discount_price);
        mLlDiscountExtra = xFindViewById(R.id.ll_discount_extra);

        mLlOwe = xFindViewById(R.id.ll_owe);
        mTvOweLabel = (TextView) xFindViewById(R.id.tv_owe_label);
        mTvOwePrice = (TextView) xFindViewById(R.id.tv_owe_price);

        // A 100 dp top padding, converted to pixels for the current screen density.
        mCusView.setPadding(0, SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 100.0F), 0, 0);

        // Clearing the extra charge drops the event, hides the row and recomputes totals.
        mTvExtraPrice.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                mExtraEvent = null;
                mTvExtraPrice.setVisibility(View.GONE);
                updateAll();
            }
        });
        // Clearing the discount resets it to 0 before totals are recomputed.
        mTvDiscountPrice.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                mDiscountPrice = 0;
                mTvDiscountPrice.setVisibility(View.GONE);
                updateAll();
            }
        });
        // Clearing the category empties mCateId and reprices the selected goods.
        clearEditText.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                mCateId = "";
                hasChange = true;
                changeGoodsPrice2();
            }
        });
        // The salesperson defaults to the signed-in user. Without user info, mCurrentSale stays
        // null.
        if (KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null) {
            saleTxt.setText(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
            mCurrentSale = new SaleMemberListDTO();
            mCurrentSale.setCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
            mCurrentSale.setCustomerName(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
        }
        // Payment result. Only entries with a non-null money value are kept, so an all-empty
        // result shows an empty list. mCurrentShopPay is set before getUnPay() so that it sees the
        // new payment. setTui() reads allPrice as it stands now, so the totals must be current
        // when this event arrives.
        mMainSubscription.add(AppHolder.getEventBus().ofType(ShopPayShopNameDTO.class).subscribe(shopPayShopNameDTO -> {
            if (shopPayShopNameDTO.getFrom_view() == COMMON_FROM_VIEW || shopPayShopNameDTO.getFrom_view() == 20) {
                hasChange = true;
                List<SaleOrderShopPayDTO> list = new ArrayList<>();
                for (SaleOrderShopPayDTO s : shopPayShopNameDTO.getSaleOrderShopPayDTOS()) {
                    if (s.getMoney() != null) {
                        list.add(s);
                    }
                }
                mCurrentShopPay = shopPayShopNameDTO;
                mOrderPaymentAdapter.setTui(allPrice < 0);
                mOrderPaymentAdapter.setNewData(list);
                // With at least one payment, the hint is hidden. The change-pay button shows only
                // while mRbYf is checked.
                if (list.size() > 0) {//如果有一个值就不用展示了
                    tvPaymentHint.setVisibility(View.GONE);
                    if (mRbYf.isChecked()) {
                        mTvChangePay.setVisibility(View.VISIBLE);
                    } else {
                        mTvChangePay.setVisibility(View.GONE);
                    }
                }
                getUnPay();


                // A non-null mark shows the mark row and its line. A null mark hides both and
                // clears the text.
                if (shopPayShopNameDTO.getMark() != null) {
                    tv_mark.setText(shopPayShopNameDTO.getMark());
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

                // This runs after the mark branch on purpose. When at least one payment exists,
                // fullLine ends up hidden even if the mark branch just showed it.
                if (list.size() >= 1) {//如果有一个值就不用展示了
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
        deliveryTxt = (TextView) xFindViewById(R.id.order_select_delivery_method);


        frameLayout = (FrameLayout) xFindViewById(R.id.order_new_order_frame1);
        tvDelete = (TextView) xFindViewById(R.id.tv_delete);
        mRbWf = (RadioButton) xFindViewById(R.id.rb_wf);
        mRbYf = (RadioButton) xFindViewById(R.id.rb_yf);
        mRbHuiju = (RadioButton) xFindViewById(R.id.rb_huiju);

        mLlHuiju = xFindViewById(R.id.ll_huiju);
        mIvGoCate = (ImageView) xFindViewById(R.id.iv_go_cate);


        mRlConfirm = xFindViewById(R.id.rl_confirm);

        mOrderBackBtn = (ImageView) xFindViewById(R.id.order_back_btn);

        mTvGoodsArrow.setOnClickListener(this);
        xFindViewById(R.id.tv_clear_goods).setOnClickListener(this);
        mTvSetExtra.setOnClickListener(this);
        mTvChangePay.setOnClickListener(this);
        //切换单据按钮
        mRlGd.setOnClickListener(this);
        mRlCg.setOnClickListener(this);
        //点击选择客户的
        mTvChooseCus.setOnClickListener(this);
        //确认按钮
        mRlConfirm.setOnClickListener(this);
        //返回按钮
        mOrderBackBtn.setOnClickListener(this);
        xFindViewById(R.id.mine_goods_manage_back).setOnClickListener(this);
        xFindViewById(R.id.order_scan_btn).setOnClickListener(this);
        xFindViewById(R.id.order_add_btn).setOnClickListener(this);
        //选择送货方式
        xFindViewById(R.id.order_select_delivery_method1).setOnClickListener(this);
        xFindViewById(R.id.order_select_date1).setOnClickListener(this);
        xFindViewById(R.id.order_select_saler1).setOnClickListener(this);
        xFindViewById(R.id.order_select_pic1).setOnClickListener(this);
        xFindViewById(R.id.iv_cancel).setOnClickListener(this);
        xFindViewById(R.id.iv_cg_copy).setOnClickListener(this);
        xFindViewById(R.id.iv_cg_menu).setOnClickListener(this);
        xFindViewById(R.id.ll_remark).setOnClickListener(this);
        xFindViewById(R.id.tv_set_discount).setOnClickListener(this);
        mRbYf.setOnClickListener(this);

        tvDelete.setOnClickListener(this);


        // The goods arrow starts selected, matching its "全部折叠" label.
        mTvGoodsArrow.setSelected(true);
        mTvGoodsArrow.setText("全部折叠");

        initOrderView(view);

        // A long press asks for a quick scanner connection tagged 103. Scans from it come back
        // through FastBlueSuccessEvent with the same tag and are looked up without reopening
        // capture.
        xFindViewById(R.id.order_scan_btn).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                AppHolder.getEventBus().onNext(ConnectFastBlueEvent.create().setFromView(103));
                return true;
            }
        });
        // Direct stock-in may only be checked with the "允许直接入库" permission. Without it the box is
        // unchecked at once. That re-fires this listener with false, which does nothing.
        mRbInSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (Tools.checkPermission("允许直接入库")) {
                        mRbInUnselect.setChecked(false);
                    } else {
                        mRbInSelect.setChecked(false);
                    }
                }
            }
        });
        mRbInUnselect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRbInSelect.setChecked(false);
                }
            }
        });
        // mRbWf, mRbHuiju and mRbYf are kept mutually exclusive by hand. Unchecking the others
        // re-enters their listeners with false, which are no-ops. Choosing mRbWf or mRbHuiju drops
        // any chosen payment and re-enables the debt reason.
        mRbWf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mFirstChoose = true;
                    mRbHuiju.setChecked(false);
                    if (mRbYf.isChecked()) {
                        mRbYf.setChecked(false);
                    }
                    mDebtReasonTv.setEnabled(true);
                    mCurrentShopPay = null;
                    getUnPay();
                }
            }
        });
        mRbHuiju.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mFirstChoose = true;
                    mRbWf.setChecked(false);
                    if (mRbYf.isChecked()) {
                        mRbYf.setChecked(false);
                    }
                    mDebtReasonTv.setEnabled(true);
                    mCurrentShopPay = null;
                    getUnPay();
                }
            }
        });
        // Checking mRbYf clears the debt reason and disables it. mCurrentShopPay is left as it is.
        mRbYf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRbWf.setChecked(false);
                    if (mRbHuiju.isChecked()) {
                        mRbHuiju.setChecked(false);
                    }

                    mDebtReasonTv.setText("");
                    mDebtReasonTv.setEnabled(false);
                }

            }
        });


        // Goods picked for sale (tag 7) or for return (tag 20). A total count of 0 removes the
        // item, and any other count replaces it under its clothing id. The LinkedHashMap keeps
        // first-insertion order, so re-putting an existing id does not move it in the list.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleOrderClothingDTO.class).subscribe(saleOrderClothingDTO -> {
            if (saleOrderClothingDTO.getFrom_view() == COMMON_FROM_VIEW) {
                if (saleOrderClothingDTO.isFromScan()) {
                    goToCapture();
                }
                hasChange = true;
                if (saleOrderClothingDTO.getAllSelectNum() == 0) {
                    mSelectGoods.remove(saleOrderClothingDTO.getClothingId());
                } else {
                    mSelectGoods.put(saleOrderClothingDTO.getClothingId(), saleOrderClothingDTO);
                }

                // The list is cleared and refilled in place because the adapter was built on this
                // same list object. Assigning a new list would leave the adapter showing stale
                // rows.
                mSelectGoodItemList.clear();
                mSelectGoodItemList.addAll(convert(mSelectGoods));
                mOrderSelectGoodAdapter.notifyDataSetChanged();
                setChooseGoodsVH();
                updateAll();
            } else if (saleOrderClothingDTO.getFrom_view() == 20) {
                hasChange = true;
                if (saleOrderClothingDTO.getAllSelectNum() == 0) {
                    mSelectGoodsBack.remove(saleOrderClothingDTO.getClothingId());
                } else {
                    mSelectGoodsBack.put(saleOrderClothingDTO.getClothingId(), saleOrderClothingDTO);
                }
                if (StringUtil.isNotEmpty(mSystem_stockbackcheckin) && "0".equals(mSystem_stockbackcheckin) && mSelectGoodItemListBack.size() > 0) {
                    if (mIsEditor == false) {
                        if (mLlInView.getVisibility() == View.GONE) {
                            mLlInView.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    mLlInView.setVisibility(View.GONE);
                }

                mSelectGoodItemListBack.clear();
                mSelectGoodItemListBack.addAll(convert(mSelectGoodsBack));
                // A non-null mChangeBackOewTuiAdapter means the returned-goods list is showing
                // that adapter. The list is put back on mBackOrderAdapter, and the field is nulled
                // so the swap only happens once.
                if (mChangeBackOewTuiAdapter != null) {
                    mRvBackGoods.setAdapter(mBackOrderAdapter);
                    mBackOrderAdapter.setNewData(mSelectGoodItemListBack);
                    mChangeBackOewTuiAdapter = null;
                } else {
                    mBackOrderAdapter.notifyDataSetChanged();
                }
                setChooseGoodsVH();
                updateAll();
            }
        }));

        //送货方式切换
        mMainSubscription.add(AppHolder.getEventBus().ofType(SelectDeliveryEvent.class).subscribe(selectDeliveryEvent -> {
            if (selectDeliveryEvent.getFrom_view() == COMMON_FROM_VIEW) {
                hasChange = true;
                hasChangeAddress = true;
                mDeliveryEvent = selectDeliveryEvent;
                // The default-send choice is copied onto the current customer only when one is
                // selected.
                if (mCurrentCustomerItem != null) {
                    mCurrentCustomerItem.setDefaultSend(selectDeliveryEvent.getDefaultSend());
                }
                sendType = selectDeliveryEvent.getSendType();
                // An address, when present, is shown as name, phone and detail separated by
                // spaces. Otherwise the event's plain text is shown.
                if (selectDeliveryEvent.getSendAddressBean() != null) {
                    SendAddressBean sendAddressBean = new SendAddressBean();
                    sendAddressBean = selectDeliveryEvent.getSendAddressBean();
                    deliveryTxt.setText(sendAddressBean.getAdressName() + " " + sendAddressBean.getAdressTel() + " " + sendAddressBean.getAdressDetail());
                } else {
                    deliveryTxt.setText(selectDeliveryEvent.getSelectText());
                }

            }
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshRemarkEvent.class).subscribe(refreshRemarkEvent -> {
            if (refreshRemarkEvent.getFromView() == COMMON_FROM_VIEW) {
                hasChange = true;
                mRemarkBean = refreshRemarkEvent.getRemarkBean();
                if (StringUtil.isNotEmpty(mRemarkBean.getRemark())) {
                    mEdtRemark.setText(mRemarkBean.getRemark());
                } else {
                    mEdtRemark.setText("");
                }

                // The field now refers to the remark bean's list rather than a copy, so later
                // deletions change that list.
                mImgBeanList = mRemarkBean.getImgList();
                mImageAdapter.setNewData(mImgBeanList);
            }
        }));
        // A salesperson picked elsewhere replaces the default, and the name is drawn in black.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleMemberListDTO.class).subscribe(saleMemberListDTO -> {
            if (saleMemberListDTO.getFrom_view() == COMMON_FROM_VIEW) {
                hasChange = true;
                saleTxt.setText(saleMemberListDTO.getCustomerName());
                mCurrentSale = saleMemberListDTO;
                saleTxt.setTextColor(getActivity().getResources().getColor(R.color.black));
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(ClearDataEvent.class).subscribe(clearDataEvent -> {
            // Compares via the event's order id, so that id must be non-null or this throws. A
            // null orderId field on this screen never matches.
            if (clearDataEvent.getOrderId().equals(orderId)) {
                clearData();
            }
        }));
        // The extra amount is shown with two decimals, followed by its name in brackets when one
        // is given.
        mMainSubscription.add(AppHolder.getEventBus().ofType(ExtraEvent.class).subscribe(extraEvent -> {
            if (extraEvent.getFrom_view() == COMMON_FROM_VIEW) {
                hasChange = true;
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
        mMainSubscription.add(AppHolder.getEventBus().ofType(DiscountEvent.class).subscribe(discountEvent -> {
            if (discountEvent.getFrom_view() == COMMON_FROM_VIEW) {
                hasChange = true;
                if (StringUtil.isNotEmpty(discountEvent.getDiscountAmount())) {
                    mTvDiscountPrice.setVisibility(View.VISIBLE);
                    // The amount must parse as a number; any other non-empty text makes
                    // Double.valueOf throw NumberFormatException. An empty amount hides the row
                    // and resets the discount to 0.
                    mDiscountPrice = Double.valueOf(discountEvent.getDiscountAmount());
                    mTvDiscountPrice.setText("￥" + Tools.get2Number(mDiscountPrice) + "(减额)");
                } else {
                    mTvDiscountPrice.setVisibility(View.GONE);
                    mDiscountPrice = 0;
                    mTvDiscountPrice.setText("");
                }

                updateAll();
            }
        }));
        //选择客户之后的操作
        mMainSubscription.add(AppHolder.getEventBus().ofType(CustomerItem.class).subscribe(customerItem -> {
            // showList is cleared before setText(). When the debounced text change arrives, it
            // then skips the search (which would null mCurrentCustomerItem) and only hides the
            // dropdown.
            if (customerItem.getFrom_view() == COMMON_FROM_VIEW) {
                hasChange = true;
                showList = false;
                noSelect = true;
                mCurrentCustomerItem = customerItem;
                mEdtClientName.setText(mCurrentCustomerItem.getCsrCustomerName());
                mEdtClientName.clearFocus();

                if (StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerTel())) {
                    mEdtClientTel.setText(mCurrentCustomerItem.getCsrCustomerTel());
                } else {
                    mEdtClientTel.setText("");
                }

                refreshBu(mCurrentCustomerItem);

            }
        }));
        // Returns focus to the name field. noSelect is set so that losing focus later is handled
        // by the focus listener.
        mMainSubscription.add(AppHolder.getEventBus().ofType(FocusResEvent.class).subscribe(focusResEvent -> {
            if (focusResEvent.getFromView() == COMMON_FROM_VIEW) {
                noSelect = true;
                mEdtClientName.requestFocus();
            }
        }));

        // The map reference itself is replaced with the editor's map. Later put/remove calls from
        // the goods events act on that new map.
        mMainSubscription.add(AppHolder.getEventBus().ofType(GoodsEditorEvent.class).subscribe(goodsEditorEvent -> {
            if (goodsEditorEvent.getFrom_view() == COMMON_FROM_VIEW) {
                mSelectGoods = goodsEditorEvent.getMap();
                mSelectGoodItemList.clear();
                mSelectGoodItemList.addAll(convert(mSelectGoods));
                mOrderSelectGoodAdapter.notifyDataSetChanged();
                updateAll();
            } else if (goodsEditorEvent.getFrom_view() == 20) {
                mSelectGoodsBack = goodsEditorEvent.getMap();
                mSelectGoodItemListBack.clear();
                mSelectGoodItemListBack.addAll(convert(mSelectGoodsBack));
                mBackOrderAdapter.notifyDataSetChanged();
                updateAll();
            }

        }));
        // Camera scan lookup. It passes the current category and customer id, with an empty id
        // when no customer is picked. The trailing true differs from the quick-scanner path, which
        // passes false.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class).subscribe(captureEvent -> {
            if (captureEvent.getFrom_view() == COMMON_FROM_VIEW) {
                mIAddSaleOrderPresenter.getGoodsData(ClothingInfoSingleForm.create().setCategoryId(mCateId).setScanCode(captureEvent.getQrcode()).
                        setCsrCustomerId(mCurrentCustomerItem != null ? mCurrentCustomerItem.getCsrCustomerId() : ""), true);
            } else if (captureEvent.getFrom_view() == 59) {//录入是否授权码相关界面
                if (StringUtil.isNotEmpty(captureEvent.getQrcode())) {
                    mAddCustomerSaleOrderDTO.setQ6AuthCode(captureEvent.getQrcode());
                    if (mPreRoundSale) {
                        mIAddSaleOrderPresenter.addSaleOrder(mAddCustomerSaleOrderDTO);
                    } else {
                        if (mFromDetail) {
                            mIAddSaleOrderPresenter.modifyOrder(mAddCustomerSaleOrderDTO);
                        } else {
                            mIAddSaleOrderPresenter.addSaleOrder(mAddCustomerSaleOrderDTO);
                        }
                    }
                } else {
                    ToastUtils.showShort("扫码失败，请重新尝试");
                }
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(FastBlueSuccessEvent.class).subscribe(blueSUccessEvent -> {
            if (blueSUccessEvent.getFromView() == 103) {
                mIAddSaleOrderPresenter.getGoodsData(ClothingInfoSingleForm.create().setCategoryId(mCateId).setScanCode(blueSUccessEvent.getContent()).
                        setCsrCustomerId(mCurrentCustomerItem != null ? mCurrentCustomerItem.getCsrCustomerId() : ""), false);
            }

        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(BlueOpenEvent.class).subscribe(blueOpenEvent -> {
            if (blueOpenEvent.getFrom() == COMMON_FROM_VIEW) {

                blueTools.check(msgJson);
            }
        }));

        // Only acts when no payment has been chosen. It unchecks all three options before asking
        // for the unpaid state.
        mMainSubscription.add(AppHolder.getEventBus().ofType(NoPayEvent.class).subscribe(noPayEvent -> {
            if (noPayEvent.getFrom_view() == COMMON_FROM_VIEW || noPayEvent.getFrom_view() == 20) {
                if (mCurrentShopPay == null) {
                    mRbWf.setChecked(false);
                    mRbYf.setChecked(false);
                    mRbHuiju.setChecked(false);
                    getNOPay();
                }


            }
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(PrintSetChangeEvent.class).subscribe(printSetChangeEvent -> {
            setPrintData();
        }));
        // A parent order only records parentId and loads its returns. Otherwise hasChange is
        // cleared, a "退欠货" item carrying the bean (with mPreOrderId when mPreRoundSale) is posted,
        // and the screen is left.
        mMainSubscription.add(AppHolder.getEventBus().ofType(BackFromBean.class).subscribe(backFromBean -> {
            if (backFromBean.getFromView() == COMMON_FROM_VIEW) {
                if (backFromBean.isParent()) {
                    parentId = backFromBean.getOrderId();
                    getReturnBySelect(backFromBean);
                } else {
                    hasChange = false;
                    MineItemTest mineItemTest = new MineItemTest();
                    Bundle bundle1 = new Bundle();
                    if (mPreRoundSale) {
                        backFromBean.setPreOrderId(mPreOrderId);
                    }
                    bundle1.putSerializable("from_order_owe", backFromBean);
                    mineItemTest.setBundle(bundle1);
                    mineItemTest.setName("退欠货");
                    AppHolder.getEventBus().onNext(mineItemTest);
                    onBackPressed();
                }

            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshOrderAllowNumEvent.class).subscribe(refreshOrderAllowNumEvent -> {
            // The print count is updated only when the event's id equals the id of the order last
            // set for printing. A missing print record or an empty id skips the update.
            if (printFromData != null && StringUtil.isNotEmpty(printFromData.getId()) && printFromData.getId().equals(refreshOrderAllowNumEvent.getId())) {
                OrderIdForm orderIdForm = new OrderIdForm();
                orderIdForm.setOrderId(printFromData.getId());
                mIAddSaleOrderPresenter.updatePrintNumByFinish(orderIdForm);
            }
        }));

        mImageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_del) {
                    // Removes by adapter position from mImgBeanList. After a remark event, that
                    // field points at the remark's own list, which is also the adapter's data.
                    mImgBeanList.remove(position);
                    mImageAdapter.notifyDataSetChanged();
                }
            }
        });
        mRvCus.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            }

            // Picking a customer from the dropdown. refreshBu() runs before the name is set. Focus
            // is cleared before setText().
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                hasChange = true;
                // The position indexes the adapter's current data, so it must come from this
                // adapter's click.
                CustomerItem customerItem = (CustomerItem) mCustomeAdapter.getData().get(position);
                mCurrentCustomerItem = customerItem;
                refreshBu(mCurrentCustomerItem);
                mEdtClientName.clearFocus();
                mEdtClientName.setText(customerItem.getCsrCustomerName());
                if (StringUtil.isNotEmpty(customerItem.getCsrCustomerTel())) {
                    mEdtClientTel.setText(customerItem.getCsrCustomerTel());
                } else {
                    mEdtClientTel.setText("");
                }
                mCusView.setVisibility(View.GONE);
            }
        });

        // On losing focus, a typed name with no picked customer becomes a new CustomerItem with
        // balance "0.00" and balance type 1. An empty name keeps or creates an item with an empty
        // id and the same balance fields. noSelect gates both branches.
        mEdtClientName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                showList = b;
                if (!b && noSelect) {
                    if (StringUtil.isNotEmpty(mEdtClientName.getText().toString()) && mCurrentCustomerItem == null) {
                        ToastUtils.showShort("新客户，保存单据后将自动加入客户管理");
                        mCurrentCustomerItem = new CustomerItem();
                        mCurrentCustomerItem.setAccountBalance("0.00");
                        mCurrentCustomerItem.setCsrCustomerName(mEdtClientName.getText().toString());
                        mCurrentCustomerItem.setAccountBalanceType(1);
                        refreshBu(mCurrentCustomerItem);
                    } else if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                        if (mCurrentCustomerItem == null) {
                            mCurrentCustomerItem = new CustomerItem();
                        }
                        mCurrentCustomerItem.setCsrCustomerId("");
                        mCurrentCustomerItem.setAccountBalance("0.00");
                        mCurrentCustomerItem.setCsrCustomerName(mEdtClientName.getText().toString());
                        mCurrentCustomerItem.setAccountBalanceType(1);
                        refreshBu(mCurrentCustomerItem);
                    }

                }
            }
        });

        // Customer search as the name is typed. debounce(250 ms) fires one query per pause in
        // typing, and skip(1) drops the current text that RxTextView emits on subscribe. Empty
        // text resets the category, the current customer and the owed-amount row. Non-empty text
        // starts a search only while showList is true.
        mMainSubscription.add(RxTextView.textChanges(mEdtClientName)
                .debounce(250, TimeUnit.MILLISECONDS)
                .skip(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        // This reset runs even when showList is false, so clearing the name always
                        // drops the selected customer.
                        if (StringUtil.isEmpty(charSequence)) {
                            mCateId = "";
                            mTvCsrCate.setText("");
                            mCurrentCustomerItem = null;
                            mLlOwe.setVisibility(View.GONE);
                        }
                        if (StringUtil.isNotEmpty(charSequence) && showList) {
                            mCurrentCustomerItem = null;
                            mIAddSaleOrderPresenter.getData(charSequence.toString(), 1, 60);
                        } else {
                            mCusView.setVisibility(View.GONE);
                        }

                    }
                }));

        // Personal settings are read only when that list is loaded. Otherwise the three fields
        // stay null and setPeiStatus() is not called.
        if (KuaiShouAppHolder.getsPeronSettingList() != null) {
            mMustPay = Tools.getPersonSetting("mustPay");
            mTpreparetype = Tools.getPersonSetting("defaultPrepareType");
            mDefaulttaketype = Tools.getPersonSetting("defaultTakeType");
            setPeiStatus();
        }
        initData();

        // Outbound allocation may only be checked with the "允许出库配货" permission. Without it the box
        // is unchecked at once.
        rbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (Tools.checkPermission("允许出库配货")) {
                        rbUnselect.setChecked(false);
                    } else {
                        rbSelect.setChecked(false);
                    }
                }
            }
        });

        rbUnselect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rbSelect.setChecked(false);
                }
            }
        });

        // Touching outside the name field drops its focus. That fires the focus listener, which
        // may create a new customer from the typed name. The return value isChange decides whether
        // the touch is consumed.
        xFindViewById(R.id.fl_touch_other).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mEdtClientName.isFocused() == true) {
                    mEdtClientName.clearFocus();
                }
                return isChange;
            }
        });
        xFindViewById(R.id.ll_fun).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mEdtClientName.isFocused() == true) {
                    mEdtClientName.clearFocus();
                }
                return isChange;
            }
        });
        xFindViewById(R.id.fl_title1).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Here the touch that clears focus is always consumed, so it does not also reach
                // the title's own controls.
                if (mEdtClientName.isFocused() == true) {
                    mEdtClientName.clearFocus();
                    return true;
                }
                return isChange;
            }
        });

        // Any touch on the customer dropdown area goes to chooseCus() and is always consumed.
        mCusView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                chooseCus();
                return true;
            }
        });

        // Default payment is requested last, after every bus subscription above is in place.
        mIAddSaleOrderPresenter.getDefaultPay();
    }


    private String mMustPay;
    private String mTpreparetype;

    private String mDefaulttaketype;

    private boolean noSelect = true;

    private RxPermissions rxPermissions;
    private RadioButton rbSelect;
    private RadioButton rbUnselect;
    private TextView mTvConfirmTxt;
    private RadioButton mRbInSelect;
    private RadioButton mRbInUnselect;

    private int sendType;
}

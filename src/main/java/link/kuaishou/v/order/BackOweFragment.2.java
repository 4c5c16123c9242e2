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
import link.kuaishou.adapter.BackOewTuiAdapter;
import link.kuaishou.adapter.BackOweAdapter;
import link.kuaishou.adapter.CommCustomeAdapter;
import link.kuaishou.adapter.ImageAdapter;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.m.event.BlueOpenEvent;
import link.kuaishou.m.event.CaptureEvent;
import link.kuaishou.m.event.ClearDataEvent;
import link.kuaishou.m.event.ConnectFastBlueEvent;
import link.kuaishou.m.event.DisConnectFastBlueEvent;
import link.kuaishou.m.event.DiscountEvent;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.event.FastBlueSuccessEvent;
import link.kuaishou.m.event.GoodsEditorEvent;
import link.kuaishou.m.event.NoPayEvent;
import link.kuaishou.m.event.PrintSetChangeEvent;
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
import link.kuaishou.p.saleorder.BackOwePresenter;
import link.kuaishou.p.saleorder.IBackOweInterface;
import link.kuaishou.support.print.BlueTools;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ClearTextView;

/**
 * Order entry screen for return (back) and owed orders. Event-bus results are only taken when
 * their source tag is 7 (payments and no-pay also accept 20); every other tag is ignored here.
 */
public class BackOweFragment extends BaseFragment implements IBackOweInterface.IBackOweView, View.OnClickListener {

    private IBackOweInterface.IBackOwePresenter mIAddSaleOrderPresenter;
    private BackOweAdapter mOrderSelectGoodAdapter;
    // 已选商品
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    // 已选商品 用于adapter绑定显示
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    // rv数据图片list
    private List<ImgBean> mImgBeanList;
    private ImageAdapter mImageAdapter;
    private boolean mFromDetail;

    private TextView saleTxt;
    private BackOewTuiAdapter mBackOrderAdapter;
    private String mMustPay;

    /**
     * mRecyclerView lists the chosen goods and mRvBackGoods the returned goods, each with its own
     * backing list.
     */
    private RecyclerView mRecyclerView, mRvCus, mRvImg, payRecyclerView, mRvBackGoods;
    private TextView mTvBNum, dateTxt, mTvAllNum, deliveryTxt, mTvAllPirce;
    private CommCustomeAdapter mCustomeAdapter;
    private ClearTextView clearEditText;
    private EditText mEdtClientTel;
    private TextView mEdtClientName;
    private TextView mEdtRemark;
    private TextView mDebtReasonTv;
    private TextView mTvCurrentPrice;
    private TextView mTvAccountBalance;
    private TextView tvAccountLabel;
    private TextView tvTitle;
    private TextView tvPaymentHint;
    private View fullLine;

    private View mRlGd, mRlCg, llCgMenu, mLlPeiView;
    private View mRlConfirm;
    private View mLlHuiju;
    private String mTpreparetype;
    private boolean mIsEditor;
    private FrameLayout frameLayout;
    private LinearLayout linearLayout;

    private AddCustomerSaleOrderDTO mAddCustomerSaleOrderDTO;

    private List<SelectGoodItem> mSelectGoodItemListBack = new ArrayList<>();
    private OrderPaymentAdapter mOrderPaymentAdapter;
    private String mDefaulttaketype;
    private String mDefaultcustomersaler;
    private double mDiscountPrice;

    private String mCateId;
    private boolean mFirstChoose;

    private TextView tv_mark;
    private View flOrder;
    private BackFromBean mBackFromBean;
    private TextView mTvConfirmTxt;
    private View mTvChooseCus;
    private RemarkBean mRemarkBean;
    private TextView tvDelete, mTvChangePay;
    private RadioButton mRbWf, mRbYf, mRbHuiju;

    private SelectDeliveryEvent mDeliveryEvent = null;
    private int sendType;

    private BlueTools blueTools;
    private String msgJson;
    private RadioButton rbSelect;
    private RadioButton rbUnselect;
    private boolean hasChange; // 是否和原始订单状态不一样了
    private boolean isChange;
    private TextView mTvCsrCate;
    private TextView mTvChooseGoodsLabel;
    private TextView mTvBzLabel;
    private CustomerItem mCurrentCustomerItem;
    private SaleMemberListDTO mCurrentSale;
    private RxPermissions rxPermissions;
    private NestedScrollView mNstOrder;
    private ImageView mIvGoCate;
    private ShopPayShopNameDTO mCurrentShopPay;
    private View mCusView;
    /**
     * True while the customer name field has focus. The debounced name watcher only runs a
     * customer search while this is true.
     */
    boolean showList = true;
    /**
     * Order total. A negative value marks the payment rows as a refund (setTui).
     */
    Double allPrice = 0.0;
    private String orderId;
    private String mSystem_showorgprice = "";

    private ExtraEvent mExtraEvent;
    private TextView mTvSetExtra;
    private ClearTextView mTvExtraPrice;
    private ClearTextView mTvDiscountPrice;
    private View mLlDiscountExtra;
    private View mLlOwe;
    private TextView mTvOweLabel;
    private TextView mTvOwePrice;
    private View mRlGoodsSum;
    private TextView mTv_x_num;
    private TextView mTv_t_num;
    private TextView mTv_x_num_label;
    private TextView mTv_t_num_label;
    private TextView mTvGoodsArrow;
    private View mLlBackData;
    private View mLlBtnInfo;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rxPermissions = new RxPermissions(getActivity());
        // Runs first, before any view lookup or listener setup.
        setAppOrderNo();
        mDefaultcustomersaler = Tools.getSysSetting("defaultCustomerSaler");
        mIAddSaleOrderPresenter = new BackOwePresenter(this);
        mNstOrder = (NestedScrollView) xFindViewById(R.id.nst_order);
        xFindViewById(R.id.fl_order_title).setVisibility(View.VISIBLE);
        mTvChangePay = (TextView) xFindViewById(R.id.tv_change_pay);
        // 初始化
        flOrder = xFindViewById(R.id.fl_order);
        llCgMenu = xFindViewById(R.id.ll_cg_menu);
        tvTitle = (TextView) xFindViewById(R.id.tv_title);
        rbSelect = (RadioButton) xFindViewById(R.id.rb_select);
        rbUnselect = (RadioButton) xFindViewById(R.id.rb_unselect);
        mTvCsrCate = (TextView) xFindViewById(R.id.tv_csr_cate);
        tvAccountLabel = (TextView) xFindViewById(R.id.textView13);
        //客户信息
        mEdtClientName = (TextView) xFindViewById(R.id.order_add__name);
        mEdtClientTel = (EditText) xFindViewById(R.id.mine_add_goods_name);
        // 已选商品列表
        mRecyclerView = (RecyclerView) xFindViewById(R.id.order_select_goods_list_recyclerView);
        mTvBNum = (TextView) xFindViewById(R.id.tv_b_num);
        mTvAllNum = (TextView) xFindViewById(R.id.tv_all_num);
        mTvAllPirce = (TextView) xFindViewById(R.id.tv_all_price);
        mTvCurrentPrice = (TextView) xFindViewById(R.id.textView25);
        //备注
        mEdtRemark = (TextView) xFindViewById(R.id.order_);
        mDebtReasonTv = (TextView) xFindViewById(R.id.order_debtReason);
        //上传图片列表
        mRvImg = (RecyclerView) xFindViewById(R.id.order_select_pic_recyclerView);
        mRvCus = (RecyclerView) xFindViewById(R.id.rv_cus);
        mCusView = xFindViewById(R.id.linearLayout3);
        //业务员和余额信息
        saleTxt = (TextView) xFindViewById(R.id.order_select_saler);
        mTvAccountBalance = (TextView) xFindViewById(R.id.textView21);
        fullLine = xFindViewById(R.id.full_line);
        tvPaymentHint = (TextView) xFindViewById(R.id.tv_payment_hint);
        tvPaymentHint.setVisibility(View.GONE);
        // 客户列表
        mCustomeAdapter = new CommCustomeAdapter(R.layout.comm_txt_layout, new ArrayList<>());
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(AppHolder.getApplicationContext());
        mRvCus.setLayoutManager(linearLayoutManager2);
        mRvCus.setAdapter(mCustomeAdapter);

        // 已有商品列表（recyclerView）
        mOrderSelectGoodAdapter = new BackOweAdapter(mSelectGoodItemList, this, false); //用mSelectGoodItemList做数据
        // Only the exact value "1" shows original prices. This one setting drives both the
        // chosen-goods and returned-goods adapters.
        mSystem_showorgprice = Tools.getSysSetting("showOrgPrice");   // 是否显示原价
        mOrderSelectGoodAdapter.setShowOldPrice("1".equals(mSystem_showorgprice));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mOrderSelectGoodAdapter); //已选商品添加适配器
        // 图片
        GridLayoutManager gridLayoutManager = new GridLayoutManager(AppHolder.getApplicationContext(), 3);
        mImgBeanList = new ArrayList<>();
        mImageAdapter = new ImageAdapter(R.layout.img_item, mImgBeanList);
        dateTxt = (TextView) xFindViewById(R.id.order_select_date);
        //支付信息
        payRecyclerView = (RecyclerView) xFindViewById(R.id.order_select_payment_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        payRecyclerView.setLayoutManager(linearLayoutManager);
        mRvImg.setLayoutManager(gridLayoutManager);
        mRvImg.setAdapter(mImageAdapter);
        // The date starts as today, formatted yyyy-MM-dd.
        dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        mOrderPaymentAdapter = new OrderPaymentAdapter(new ArrayList<>());
        // 支付信息列表
        payRecyclerView.setAdapter(mOrderPaymentAdapter);
        // 备注
        tv_mark = (TextView) xFindViewById(R.id.order_mark);
        linearLayout = (LinearLayout) xFindViewById(R.id.order_mark_item);
        //清除
        clearEditText = (ClearTextView) xFindViewById(R.id.tv_csr_cate);
        mRlGd = xFindViewById(R.id.rl_guadan);
        mRlCg = xFindViewById(R.id.rl_caogao);
        mTvChooseCus = xFindViewById(R.id.tv_choose_cus);
        mLlPeiView = xFindViewById(R.id.ll_pei_view);
        mTvConfirmTxt = (TextView) xFindViewById(R.id.tv_confirm_txt);
        mTvSetExtra = (TextView) xFindViewById(R.id.tv_set_extra);
        mTvExtraPrice = (ClearTextView) xFindViewById(R.id.tv_extra_price);
        // 退货商品列表
        mRvBackGoods = (RecyclerView) xFindViewById(R.id.order_select_backgoods_list_recyclerView);
        mBackOrderAdapter = new BackOewTuiAdapter(mSelectGoodItemListBack, this, true);
        mBackOrderAdapter.setShowOldPrice("1".equals(mSystem_showorgprice));
        mRvBackGoods.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvBackGoods.setAdapter(mBackOrderAdapter);
        //商品 主体
        mRlGoodsSum = xFindViewById(R.id.rl_goods_sum);
        mTv_x_num = (TextView) xFindViewById(R.id.tv_x_num);
        mTv_t_num = (TextView) xFindViewById(R.id.tv_t_num);
        mTv_x_num_label = (TextView) xFindViewById(R.id.tv_x_num_label);
        mTv_t_num_label = (TextView) xFindViewById(R.id.tv_t_num_label);
        mTvGoodsArrow = (TextView) xFindViewById(R.id.tv_goods_arrow);
        mTvChooseGoodsLabel = (TextView) xFindViewById(R.id.tv_choose_goods_label);
        mTvBzLabel = (TextView) xFindViewById(R.id.tv_bz_label);
        mLlBackData = xFindViewById(R.id.ll_back_data);
        mLlBtnInfo = xFindViewById(R.id.ll_btn_info);
        mTvDiscountPrice = (ClearTextView) xFindViewById(R.id.tv_discount_price);
        mLlDiscountExtra = xFindViewById(R.id.ll_discount_extra);
        mLlOwe = xFindViewById(R.id.ll_owe);
        mTvOweLabel = (TextView) xFindViewById(R.id.tv_owe_label);
        mTvOwePrice = (TextView) xFindViewById(R.id.tv_owe_price);
        // 断开快捷蓝牙
        AppHolder.getEventBus().onNext(new DisConnectFastBlueEvent());
        // 清除监听
        mTvExtraPrice.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                mExtraEvent = null;
                hasChange = true;
                mTvExtraPrice.setVisibility(View.GONE);
                updateAll();
            }
        });
        mTvDiscountPrice.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                // No discount is stored as 0, not null, so the totals can always subtract it.
                mDiscountPrice = 0;
                mTvDiscountPrice.setVisibility(View.GONE);
                updateAll();
            }
        });
        clearEditText.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                mCateId = "";
                hasChange = true;
                changeGoodsPrice2();
            }
        });

        // 这里要拿默认的
        if (KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null) {
            saleTxt.setText(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
            mCurrentSale = new SaleMemberListDTO();
            mCurrentSale.setCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
            mCurrentSale.setCustomerName(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());

        }

        // 支付结果
        mMainSubscription.add(AppHolder.getEventBus().ofType(ShopPayShopNameDTO.class).subscribe(shopPayShopNameDTO -> {
            // Rows with a null money value are dropped before display.
            if (shopPayShopNameDTO.getFrom_view() == 7 || shopPayShopNameDTO.getFrom_view() == 20) {
                hasChange = true;
                List<SaleOrderShopPayDTO> mySaleOrderShopPayDTOS = new ArrayList<>();
                for (SaleOrderShopPayDTO saleOrderShopPayDTO : shopPayShopNameDTO.getSaleOrderShopPayDTOS()) {
                    if (saleOrderShopPayDTO.getMoney() != null) {
                        mySaleOrderShopPayDTOS.add(saleOrderShopPayDTO);
                    }
                }
                mCurrentShopPay = shopPayShopNameDTO;
                // Set before the new rows go in, so they bind with the current refund state. The
                // state comes from allPrice at the moment this event arrives.
                mOrderPaymentAdapter.setTui(allPrice < 0);
                mOrderPaymentAdapter.setNewData(mySaleOrderShopPayDTOS);
                if (mySaleOrderShopPayDTOS.size() > 0) {
                    tvPaymentHint.setVisibility(View.GONE);
                    if (mRbYf.isChecked()) {
                        mTvChangePay.setVisibility(View.VISIBLE);
                    } else {
                        mTvChangePay.setVisibility(View.GONE);
                    }
                }
                // Recomputes the unpaid part now that mCurrentShopPay holds the new payment.
                getUnPay();
                // 备注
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
                // When any payment row exists, the divider is hidden here. This overrides the
                // VISIBLE set in the mark branch above.
                if (mySaleOrderShopPayDTOS.size() >= 1) {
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
        mTvGoodsArrow.setOnClickListener(this);
        xFindViewById(R.id.tv_clear_goods).setOnClickListener(this);
        mTvSetExtra.setOnClickListener(this);
        mTvChangePay.setOnClickListener(this);
        mRlGd.setOnClickListener(this);
        mRlCg.setOnClickListener(this);
        mTvChooseCus.setOnClickListener(this);
        mRlConfirm.setOnClickListener(this);
        xFindViewById(R.id.order_back_btn).setOnClickListener(this);
        xFindViewById(R.id.mine_goods_manage_back).setOnClickListener(this);
        xFindViewById(R.id.order_scan_btn).setOnClickListener(this);
        xFindViewById(R.id.order_add_btn).setOnClickListener(this);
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
        // Starts selected to match the "collapse all" label.
        mTvGoodsArrow.setSelected(true);
        mTvGoodsArrow.setText("全部折叠");

        initOrderView(view);

        xFindViewById(R.id.order_scan_btn).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Tag 112 ties this connection to the FastBlueSuccessEvent handler below, which
                // turns the received content into a goods lookup.
                AppHolder.getEventBus().onNext(ConnectFastBlueEvent.create().setFromView(112));
                return true;
            }
        });
        // The three pay-state buttons are kept mutually exclusive by hand: each one unchecks the
        // others when it becomes checked. Unchecking fires the others' listeners with false, and
        // those return without doing anything.
        mRbWf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mFirstChoose = true;
                    mRbYf.setChecked(false);
                    mRbHuiju.setChecked(false);
                    mDebtReasonTv.setEnabled(true);
                    // Unpaid or on-account drops any chosen payment before the unpaid amount is
                    // recomputed.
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
                    mRbYf.setChecked(false);
                    mRbWf.setChecked(false);
                    mDebtReasonTv.setEnabled(true);
                    mCurrentShopPay = null;
                    getUnPay();
                }
            }
        });
        mRbYf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // 已付时清空并禁用欠款原因
                    mRbWf.setChecked(false);
                    mRbHuiju.setChecked(false);
                    mDebtReasonTv.setText("");
                    mDebtReasonTv.setEnabled(false);
                }
            }
        });
        // 选择单件商品
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleOrderClothingDTO.class).subscribe(saleOrderClothingDTO -> {
            if (saleOrderClothingDTO.getFrom_view() == 7) {
                if (saleOrderClothingDTO.isFromScan()) {
                    // Scan-sourced goods reopen the camera for the next scan.
                    goToCapture();
                }
                hasChange = true;
                // A count of 0 removes the item. Otherwise it is stored by clothing id. The map is
                // a LinkedHashMap, so re-putting an existing id keeps its place and the list order
                // stays stable.
                if (saleOrderClothingDTO.getAllSelectNum() == 0) {
                    mSelectGoods.remove(saleOrderClothingDTO.getClothingId());
                } else {
                    mSelectGoods.put(saleOrderClothingDTO.getClothingId(), saleOrderClothingDTO);
                }
                // The display list is always rebuilt from the whole map, never patched per item.
                mSelectGoodItemList.clear();
                mSelectGoodItemList.addAll(convert(mSelectGoods));
                mOrderSelectGoodAdapter.notifyDataSetChanged();
                mLlBackData.setVisibility(mSelectGoodItemList.size() > 0 ? View.VISIBLE : View.GONE);
                mLlBtnInfo.setVisibility(mSelectGoodItemList.size() > 0 ? View.VISIBLE : View.GONE);
                setChooseGoodsVH();
                updateAll();
            } else if (saleOrderClothingDTO.getFrom_view() != 7) {

            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(SelectDeliveryEvent.class).subscribe(selectDeliveryEvent -> {
            if (selectDeliveryEvent.getFrom_view() == 7) {
                hasChange = true;
                mDeliveryEvent = selectDeliveryEvent;
                if (mCurrentCustomerItem != null) {
                    mCurrentCustomerItem.setDefaultSend(selectDeliveryEvent.getDefaultSend());
                }
                sendType = selectDeliveryEvent.getSendType();
                if (selectDeliveryEvent.getSendAddressBean() != null) {
                    SendAddressBean sc = new SendAddressBean();
                    sc = selectDeliveryEvent.getSendAddressBean();
                    deliveryTxt.setText(sc.getAdressName() + " " + sc.getAdressTel() + " " + sc.getAdressDetail());
                } else {
                    deliveryTxt.setText(selectDeliveryEvent.getSelectText());
                }
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshRemarkEvent.class).subscribe(refreshRemarkEvent -> {
            if (refreshRemarkEvent.getFromView() == 7) {
                hasChange = true;
                mRemarkBean = refreshRemarkEvent.getRemarkBean();
                if (StringUtil.isNotEmpty(mRemarkBean.getRemark())) {
                    mEdtRemark.setText(mRemarkBean.getRemark());
                } else {
                    mEdtRemark.setText("");
                }
                mImgBeanList = mRemarkBean.getImgList();
                mImageAdapter.setNewData(mImgBeanList);
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleMemberListDTO.class).subscribe(saleMemberListDTO -> {
            if (saleMemberListDTO.getFrom_view() == 7) {
                hasChange = true;
                saleTxt.setText(saleMemberListDTO.getCustomerName());
                mCurrentSale = saleMemberListDTO;
                saleTxt.setTextColor(getActivity().getResources().getColor(R.color.black));
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(ClearDataEvent.class).subscribe(clearDataEvent -> {
            // Only clears when the event names this fragment's current order id.
            if (clearDataEvent.getOrderId().equals(orderId)) {
                clearData();
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(ExtraEvent.class).subscribe(extraEvent -> {
            if (extraEvent.getFrom_view() == 7) {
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
            if (discountEvent.getFrom_view() == 7) {
                hasChange = true;
                if (StringUtil.isNotEmpty(discountEvent.getDiscountAmount())) {
                    mTvDiscountPrice.setVisibility(View.VISIBLE);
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
        // 选择客户
        mMainSubscription.add(AppHolder.getEventBus().ofType(CustomerItem.class).subscribe(customerItem -> {
            if (customerItem.getFrom_view() == 7) {
                hasChange = true;
                // Turned off before the name text is set, so the resulting text change hides the
                // suggestion list instead of searching again.
                showList = false;
                mCurrentCustomerItem = customerItem;
                mEdtClientName.setText(mCurrentCustomerItem.getCsrCustomerName());
                mEdtClientName.clearFocus();
                if (StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerTel())) {
                    mEdtClientTel.setText(mCurrentCustomerItem.getCsrCustomerTel());
                } else {
                    mEdtClientTel.setText("");
                }
                setCusData(mCurrentCustomerItem);
            }
        }));
        // 编辑已选商品
        mMainSubscription.add(AppHolder.getEventBus().ofType(GoodsEditorEvent.class).subscribe(goodsEditorEvent -> {
            if (goodsEditorEvent.getFrom_view() == 7) {
                // The editor's map replaces the selection outright. From here on this fragment
                // uses that map object as its own selection.
                mSelectGoods = goodsEditorEvent.getMap();
                mSelectGoodItemList.clear();
                mSelectGoodItemList.addAll(convert(mSelectGoods));
                mOrderSelectGoodAdapter.notifyDataSetChanged();
                updateAll();
            } else if (goodsEditorEvent.getFrom_view() != 7) {
            }
        }));
        //扫描获取商品的回调
        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class).subscribe(captureEvent -> {
            if (captureEvent.getFrom_view() == 7) {
                // The customer id goes into the lookup. With no customer it is "", so pricing does
                // not depend on a customer.
                if (mCurrentCustomerItem != null) {
                    mIAddSaleOrderPresenter.getGoodsData(ClothingInfoSingleForm.create().setCategoryId(mCateId).setScanCode(captureEvent.getQrcode()).setCsrCustomerId(mCurrentCustomerItem == null ? "" : mCurrentCustomerItem.getCsrCustomerId()), true);
                } else {
                    mIAddSaleOrderPresenter.getGoodsData(ClothingInfoSingleForm.create().setCategoryId(mCateId).setScanCode(captureEvent.getQrcode()).setCsrCustomerId(""), true);

                }
            } else if (captureEvent.getFrom_view() == 60) {
                if (StringUtil.isNotEmpty(captureEvent.getQrcode())) {
                    // mAddCustomerSaleOrderDTO must already be built before a tag-60 scan arrives.
                    // The scanned code is attached to it, then the order is modified when opened
                    // from detail, or added otherwise.
                    mAddCustomerSaleOrderDTO.setQ6AuthCode(captureEvent.getQrcode());
                    if (mFromDetail) {
                        mIAddSaleOrderPresenter.modifyOrder(mAddCustomerSaleOrderDTO);
                    } else {
                        mIAddSaleOrderPresenter.addSaleOrder(mAddCustomerSaleOrderDTO);
                    }
                } else {
                    ToastUtils.showShort("扫码失败，请重新尝试");
                }

            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(FastBlueSuccessEvent.class).subscribe(fastBlueSuccessEvent -> {
            if (fastBlueSuccessEvent.getFromView() == 112) {
                // The last argument is false here, while camera scans pass true.
                mIAddSaleOrderPresenter.getGoodsData(ClothingInfoSingleForm.create().setCategoryId(mCateId).setScanCode(fastBlueSuccessEvent.getContent()).setCsrCustomerId(mCurrentCustomerItem == null ? "" : mCurrentCustomerItem.getCsrCustomerId()), false);
            }
        }));
        // 蓝牙打开后检查打印
        mMainSubscription.add(AppHolder.getEventBus().ofType(BlueOpenEvent.class).subscribe(blueOpenEvent -> {
            if (blueOpenEvent.getFrom() == 7) {
                // blueTools and msgJson are never assigned in this method. They must be set before
                // this event is raised.
                blueTools.check(msgJson);
            }
        }));
        // 未付款
        mMainSubscription.add(AppHolder.getEventBus().ofType(NoPayEvent.class).subscribe(new Consumer<NoPayEvent>() {
            @Override
            public void accept(NoPayEvent noPayEvent) throws Exception {
                if (noPayEvent.getFrom_view() == 7 || noPayEvent.getFrom_view() == 20) {
                    // Only acts when no payment has been chosen. It clears all three pay states
                    // before loading the no-pay view.
                    if (mCurrentShopPay == null) {
                        mRbWf.setChecked(false);
                        mRbYf.setChecked(false);
                        mRbHuiju.setChecked(false);
                        getNOPay();

                    }
                }
            }
        }));
        // 小票机 设置改变
        mMainSubscription.add(AppHolder.getEventBus().ofType(PrintSetChangeEvent.class).subscribe(printSetChangeEvent -> setPrintData()));
        // The lambda parameter shadows the field, which is why the field is written through this.
        // In editor mode the existing orderId is kept; otherwise it is taken from the returned
        // bean.
        mMainSubscription.add(AppHolder.getEventBus().ofType(BackFromBean.class).subscribe(mBackFromBean -> {
            if (mBackFromBean.getFromView() == 33) {
                this.mBackFromBean = mBackFromBean;
                OrderIdForm orderIdForm = new OrderIdForm();
                if (mIsEditor) {
                    getReturnBySelect();
                } else {
                    orderId = this.mBackFromBean.getOrderId();
                    getReturnBySelect();
                }
            }
        }));
        mImageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int i = view.getId();
                if (i == R.id.iv_del) {
                    // Removes from mImgBeanList, the list handed to the adapter. After a remark
                    // refresh that is the remark's own image list.
                    mImgBeanList.remove(position);
                    mImageAdapter.notifyDataSetChanged();
                }
            }
        });
        // 客户列表点击、长按事件
        mRvCus.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                hasChange = true;
                // Picking from the suggestion list hides it. The name text set afterwards does not
                // trigger a new search, because clearing focus sets showList to false.
                CustomerItem customerItem = (CustomerItem) mCustomeAdapter.getData().get(position);
                mCurrentCustomerItem = customerItem;
                setCusData(mCurrentCustomerItem);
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
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        mEdtClientName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus with text typed but no customer picked, a new local customer is
                // made with balance "0.00" and balance type 1. An empty name keeps or creates a
                // customer object with its id cleared.
                showList = hasFocus;
                if (!hasFocus) {
                    if (StringUtil.isNotEmpty(mEdtClientName.getText().toString()) && mCurrentCustomerItem == null) {
                        ToastUtils.showShort("新客户，保存单据后将自动加入客户管理");
                        mCurrentCustomerItem = new CustomerItem();
                        mCurrentCustomerItem.setAccountBalance("0.00");
                        mCurrentCustomerItem.setCsrCustomerName(mEdtClientName.getText().toString());
                        mCurrentCustomerItem.setAccountBalanceType(1);
                        setCusData(mCurrentCustomerItem);
                    } else {
                        if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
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
            }
        });
        // skip(1) drops the initial emission of the current text. Debounce waits 250 ms after the
        // last keystroke and emits off the main thread, so observeOn brings the result back before
        // views are touched.
        RxTextView.textChanges(mEdtClientName).debounce(250, TimeUnit.MILLISECONDS)
                .skip(1).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        // An empty name clears the customer, the category and the owed-amount row.
                        if (StringUtil.isEmpty(charSequence)) {
                            mCurrentCustomerItem = null;
                            mCateId = "";
                            mTvCsrCate.setText("");

                            mLlOwe.setVisibility(View.GONE);
                        }
                        // Typing drops the picked customer and asks for page 1 with 10 results. So
                        // any edit to the name unselects the current customer.
                        if (StringUtil.isNotEmpty(charSequence) && showList) {
                            mCurrentCustomerItem = null;
                            mIAddSaleOrderPresenter.getData(charSequence.toString(), 1, 10);
                        } else {
                            mCusView.setVisibility(View.GONE);
                        }
                    }
                });
        // These person settings are only read when the settings list exists. Otherwise mMustPay
        // and the default prepare and take types stay null.
        if (KuaiShouAppHolder.getsPeronSettingList() != null) {
            mMustPay = Tools.getPersonSetting("mustPay");
            mTpreparetype = Tools.getPersonSetting("defaultPrepareType");
            mDefaulttaketype = Tools.getPersonSetting("defaultTakeType");
            setPeiStatus();
        }
        initData();
        rbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Without the "allow outbound picking" permission, the check is undone at once and
                // rbUnselect stays as it was.
                if (isChecked) {
                    // 检查权限
                    if (!Tools.checkPermission("允许出库配货")) {
                        rbSelect.setChecked(false);
                    } else {
                        rbUnselect.setChecked(false);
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

        // Touching outside the name field clears its focus, which runs the focus rule above.
        // isChange decides whether the touch is consumed.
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
        xFindViewById(R.id.fl_title1).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mEdtClientName.isFocused()) {
                    mEdtClientName.clearFocus();
                }
                return isChange;
            }
        });
        mCusView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the touch still reaches the suggestion list under it.
                chooseCus();
                return false;
            }
        });

        // Requested last, once every view, adapter and event subscription is in place.
        mIAddSaleOrderPresenter.getDefaultPay();
    }
}

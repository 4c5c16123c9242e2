package link.kuaishou.v.home.quotation;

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
import link.kuaishou.adapter.CommCustomeAdapter;
import link.kuaishou.adapter.ImageAdapter;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.adapter.QuotationAdapter;
import link.kuaishou.m.event.BlueOpenEvent;
import link.kuaishou.m.event.CaptureEvent;
import link.kuaishou.m.event.ClearDataEvent;
import link.kuaishou.m.event.ConnectFastBlueEvent;
import link.kuaishou.m.event.DiscountEvent;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.event.FastBlueSuccessEvent;
import link.kuaishou.m.event.FocusResEvent;
import link.kuaishou.m.event.NoPayEvent;
import link.kuaishou.m.event.PrintSetChangeEvent;
import link.kuaishou.m.event.RefreshRemarkEvent;
import link.kuaishou.m.event.SelectBjEvent;
import link.kuaishou.m.event.SelectDeliveryEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.customer.SendAddressBean;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.ClothingInfoSingleForm;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.RemarkBean;
import link.kuaishou.m.saleorder.SaleCacheData;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.p.home.IQuotationOrderInterface;
import link.kuaishou.p.home.QuotationOrderPresenter;
import link.kuaishou.support.print.BlueTools;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ClearEditText;
import link.libcore.view.widget.ClearTextView;

/**
 * Quotation order screen. Most edits are mirrored into a SaleCacheData stored as JSON under
 * "quo_cache" straight after they happen, so an order left unsaved can be offered for restore the
 * next time the screen opens. Event-bus messages are filtered by their from-view tag; only the
 * tags checked below are handled here.
 */
public class QuotationOrderFragment extends BaseFragment implements IQuotationOrderInterface.IPreOrderView, View.OnClickListener {


    private String orderId;
    private TextView dateTxt, saleTxt, deliveryTxt;
    private TextView tvTitle;
    private RxPermissions rxPermissions;
    private ImageAdapter mImageAdapter;
    private String msgJson;
    private int sendType;
    private QuotationAdapter mOrderSelectGoodAdapter;
    private BlueTools blueTools;
    private List<ImgBean> mImgBeanList;
    private TextView tvAccountLabel, tvDelete, mTvChangePay, mTv_x_num, mTv_t_num, mTvGoodsArrow, mTvChooseGoodsLabel, mTvBzLabel, mTvAccountBalance;
    private boolean isChange;
    private String mMustPay;
    private String mTpreparetype, mDefaulttaketype;
    private String mDefaultcustomersaler;
    private IQuotationOrderInterface.IPreOrderPresenter mIAddSaleOrderPresenter;
    private ImageView mIvGoCate;
    private RadioButton rbSelect, rbUnselect, mRbInSelect, mRbInUnselect, mRbWf, mRbYf;
    private CommCustomeAdapter mCustomeAdapter;
    private ClearTextView clearEditText;
    private ClearEditText mEdtClientName;
    private EditText mEdtClientTel;
    private TextView mTvAllNum;
    private TextView mTvAllPirce;
    private TextView mTvCurrentPrice;
    private TextView mDebtReasonTv;
    private TextView mTvCsrCate;
    private TextView mTvBNum;
    private ClearTextView mTvDiscountPrice;
    private TextView mEdtRemark;
    private LinearLayout linearLayout;
    private RemarkBean mRemarkBean;
    private OrderPaymentAdapter mOrderPaymentAdapter;
    private TextView tvPaymentHint;
    private FrameLayout frameLayout;
    private boolean mFromDetail, mFromCopy;
    private SaleCacheData mSaleCacheData;

    private Map<String, ClothingInfoPageDTO> mSelectGoods = new LinkedHashMap<String, ClothingInfoPageDTO>();
    private List<ClothingInfoPageDTO> mSelectGoodItemList = new ArrayList<>();

    private SelectDeliveryEvent mDeliveryEvent = null;
    private View mLlDiscountExtra;
    private ShopPayShopNameDTO mCurrentShopPay;
    private TextView tv_mark;
    private TextView mTvSetExtra;
    private ClearTextView mTvExtraPrice;
    Double allPrice = 0.0;
    boolean showList = true;
    private boolean noSelect = true;
    private SaleMemberListDTO mCurrentSale;
    private String mCateId;
    private double mDiscountPrice;

    private String mSystem_showorgprice = "";
    boolean isDefaultSaler = false;
    private boolean hasChangeAddress = false;
    private boolean hasChange;
    private boolean mFirstChoose;
    private ExtraEvent mExtraEvent;
    private View mLlInView;
    private View mTvChooseCus, mRlConfirm;
    private View mRlGd, mRlCg;
    private TextView mTvConfirmTxt;
    private View llCgMenu;
    private RecyclerView payRecyclerView;
    private RecyclerView mRvBackGoods;
    private View mRlGoodsSum;
    private View fullLine;
    private View flOrder;
    private View mCusView;
    private View mLlPeiView;
    private NestedScrollView mNstOrder;
    private RecyclerView mRvImg;
    private RecyclerView mRvCus;
    private CustomerItem mCurrentCustomerItem;
    private SendAddressBean mSendAddressBean;
    private RecyclerView mRecyclerView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rxPermissions = new RxPermissions(getActivity());
        mDefaultcustomersaler = Tools.getSysSetting("defaultCustomerSaler");

        mIAddSaleOrderPresenter = new QuotationOrderPresenter(this);
        mNstOrder = xFindViewById(R.id.nst_order);
        xFindViewById(R.id.fl_order_title).setVisibility(View.VISIBLE);

        mTvChangePay = xFindViewById(R.id.tv_change_pay);
        flOrder = xFindViewById(R.id.fl_order);
        llCgMenu = xFindViewById(R.id.ll_cg_menu);
        tvTitle = xFindViewById(R.id.tv_title);
        rbSelect = xFindViewById(R.id.rb_select);
        rbUnselect = xFindViewById(R.id.rb_unselect);
        mTvCsrCate = xFindViewById(R.id.tv_csr_cate);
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
        mRvImg = xFindViewById(R.id.order_select_pic_recyclerView);
        mRvCus = xFindViewById(R.id.rv_cus);
        mCusView = xFindViewById(R.id.linearLayout3);
        saleTxt = xFindViewById(R.id.order_select_saler);
        mTvAccountBalance = xFindViewById(R.id.textView21);
        fullLine = xFindViewById(R.id.full_line);
        tvPaymentHint = xFindViewById(R.id.tv_payment_hint);
        tvPaymentHint.setVisibility(View.VISIBLE);

        mCustomeAdapter = new CommCustomeAdapter(R.layout.comm_txt_layout, new ArrayList<CustomerItem>());
        mRvCus.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mRvCus.setAdapter(mCustomeAdapter);

        // The adapter keeps this exact list instance; every later update has to mutate it rather
        // than replace it.
        mOrderSelectGoodAdapter = new QuotationAdapter(mSelectGoodItemList, this);
        mSystem_showorgprice = Tools.getSysSetting("showOrgPrice");
        mOrderSelectGoodAdapter.setShowOldPrice("1".equals(mSystem_showorgprice));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mOrderSelectGoodAdapter);
        // Remark images show as a three-column grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(AppHolder.getApplicationContext(), 3);
        mImgBeanList = new ArrayList<>();
        mImageAdapter = new ImageAdapter(R.layout.img_item, mImgBeanList);
        dateTxt = xFindViewById(R.id.order_select_date);
        payRecyclerView = xFindViewById(R.id.order_select_payment_recyclerView);
        payRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvImg.setLayoutManager(gridLayoutManager);
        mRvImg.setAdapter(mImageAdapter);

        // The order date starts as today, in yyyy-MM-dd form.
        dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        mOrderPaymentAdapter = new OrderPaymentAdapter(new ArrayList<SaleOrderShopPayDTO>());
        payRecyclerView.setAdapter(mOrderPaymentAdapter);
        tv_mark = xFindViewById(R.id.order_mark);
        linearLayout = xFindViewById(R.id.order_mark_item);
        clearEditText = xFindViewById(R.id.tv_csr_cate);

        mRlGd = xFindViewById(R.id.rl_guadan);
        mRlCg = xFindViewById(R.id.rl_caogao);
        mTvChooseCus = xFindViewById(R.id.tv_choose_cus);
        mLlPeiView = xFindViewById(R.id.ll_pei_view);

        mTvConfirmTxt = xFindViewById(R.id.tv_confirm_txt);
        mTvSetExtra = xFindViewById(R.id.tv_set_extra);
        mTvExtraPrice = xFindViewById(R.id.tv_extra_price);
        mRvBackGoods = xFindViewById(R.id.order_select_backgoods_list_recyclerView);
        mRvBackGoods.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRlGoodsSum = xFindViewById(R.id.rl_goods_sum);
        mTv_x_num = xFindViewById(R.id.tv_x_num);
        mTv_t_num = xFindViewById(R.id.tv_t_num);
        mTvGoodsArrow = xFindViewById(R.id.tv_goods_arrow);
        mTvChooseGoodsLabel = xFindViewById(R.id.tv_choose_goods_label);
        mTvBzLabel = xFindViewById(R.id.tv_bz_label);
        mLlInView = xFindViewById(R.id.ll_in_view);
        mRbInSelect = xFindViewById(R.id.rb_in_select);
        mRbInUnselect = xFindViewById(R.id.rb_in_unselect);
        mTvDiscountPrice = xFindViewById(R.id.tv_discount_price);
        mLlDiscountExtra = xFindViewById(R.id.ll_discount_extra);

        mCusView.setPadding(0,SystemManageUtil.dip2px(AppHolder.getApplicationContext(),100),0,0);
        // Clearing the extra charge removes the event, so updateAll stops adding it.
        mTvExtraPrice.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                mExtraEvent = null;
                mTvExtraPrice.setVisibility(View.GONE);
                updateAll();

            }
        });

        // Clearing the discount resets it to 0 and blanks the cached derate amount before totals
        // are recomputed.
        mTvDiscountPrice.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                mDiscountPrice = 0.0;
                mTvDiscountPrice.setVisibility(View.GONE);
                if(mSaleCacheData!=null){
                    mSaleCacheData.setDerateAmount("");
                    SPUtil.saveString("quo_cache", JsonUtil.toJson(mSaleCacheData));
                }
                updateAll();
            }
        });
        // Clearing the category also clears it on the cached customer and reprices the goods,
        // since prices depend on mCateId.
        clearEditText.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                mCateId = "";
                if(mSaleCacheData!=null&&mSaleCacheData.getCustomerItem()!=null){
                    mSaleCacheData.getCustomerItem().setCategoryId("");
                    mSaleCacheData.getCustomerItem().setCsrCustomerCategoryName("");
                    SPUtil.saveString("quo_cache", JsonUtil.toJson(mSaleCacheData));
                }
                hasChange = true;
                changeGoodsPrice2();
            }
        });

        // The logged-in user is the starting saler until another is chosen.
        if (KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null) {
            saleTxt.setText(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
            mCurrentSale = new SaleMemberListDTO();
            mCurrentSale.setCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
            mCurrentSale.setCustomerName(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
        }
        mMainSubscription.add(AppHolder.getEventBus().ofType(ShopPayShopNameDTO.class).subscribe(new Consumer<ShopPayShopNameDTO>() {
            @Override
            public void accept(ShopPayShopNameDTO shopPayShopNameDTO) throws Exception {

                // Only payment choices tagged 7 or 20 are applied. Picking a payment marks the
                // cached order paid (pay status 1), and the tick rows below clear it again.
                if(shopPayShopNameDTO.getFrom_view()==7||shopPayShopNameDTO.getFrom_view()==20){
                    hasChange = true;
                    if(mSaleCacheData!=null){
                        mSaleCacheData.setShopPayShopNameDTO(shopPayShopNameDTO);
                        mSaleCacheData.setPayStatus(1);
                        SPUtil.saveString("quo_cache", JsonUtil.toJson(mSaleCacheData));
                    }


                    List<SaleOrderShopPayDTO> list = new ArrayList<>();
                    // Payment lines with a null money value are dropped, so the adapter and the
                    // empty-payment hint only count lines that carry an amount.
                    for (SaleOrderShopPayDTO dto : shopPayShopNameDTO.getSaleOrderShopPayDTOS()) {
                        if (dto.getMoney() != null) {
                            list.add(dto);
                        }
                    }
                    mCurrentShopPay = shopPayShopNameDTO;
                    // A negative order total switches the payment adapter into its setTui mode;
                    // allPrice must be current before payments are shown.
                    mOrderPaymentAdapter.setTui(allPrice < 0);
                    mOrderPaymentAdapter.setNewData(list);
                    if (list.size() > 0) {
                        tvPaymentHint.setVisibility(View.GONE);
                        // The change-payment action appears only while the paid tick is checked.
                        if (mRbYf.isChecked()) {
                            mTvChangePay.setVisibility(View.VISIBLE);
                        }else{
                            mTvChangePay.setVisibility(View.GONE);
                        }
                    }
                    getUnPay();


                    if (shopPayShopNameDTO.getMark() != null) {
                        tv_mark.setText(shopPayShopNameDTO.getMark());
                        linearLayout.setVisibility(View.VISIBLE);
                        fullLine.setVisibility(View.VISIBLE);
                        tvPaymentHint.setVisibility(View.GONE);
                        if (mRbYf.isChecked()) {
                            mTvChangePay.setVisibility(View.VISIBLE);
                        }else{
                            mTvChangePay.setVisibility(View.GONE);
                        }
                    }else{
                        linearLayout.setVisibility(View.GONE);
                        fullLine.setVisibility(View.GONE);
                        tv_mark.setText("");
                    }
                    // This check runs after the mark block, so with at least one payment line the
                    // divider ends hidden even when a mark is shown.
                    if (list.size() >= 1) {
                        tvPaymentHint.setVisibility(View.GONE);
                        if (mRbYf.isChecked()) {
                            mTvChangePay.setVisibility(View.VISIBLE);
                        }else{
                            mTvChangePay.setVisibility(View.GONE);
                        }
                        fullLine.setVisibility(View.GONE);
                    }
                }

            }
        }));

        deliveryTxt = xFindViewById(R.id.order_select_delivery_method);
        frameLayout = xFindViewById(R.id.order_new_order_frame1);
        tvDelete = xFindViewById(R.id.tv_delete);
        mRbWf = xFindViewById(R.id.rb_wf);
        mRbYf = xFindViewById(R.id.rb_yf);
        mIvGoCate = xFindViewById(R.id.iv_go_cate);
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
        xFindViewById(R.id.tv_clear).setOnClickListener(this);
        xFindViewById(R.id.ll_csr_cate).setOnClickListener(this);
        xFindViewById(R.id.tv_csr_cate).setOnClickListener(this);
        mRbYf.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        mTvGoodsArrow.setSelected(true);
        mTvGoodsArrow.setText("全部折叠");
        initOrderView(view);

        // Long press on the scan button connects the Bluetooth scanner
        xFindViewById(R.id.order_scan_btn).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Tag 111 is the same one the FastBlueSuccessEvent handler filters on, so only
                // scans started from this long press reach this order.
                AppHolder.getEventBus().onNext(ConnectFastBlueEvent.create().setFromView(111));
                return true;
            }
        });
        // These two buttons are kept exclusive by hand. Checking the first needs the "允许直接入库"
        // permission; without it the tick is undone at once. Unchecking the partner fires its
        // listener with false, which does nothing, so the two listeners cannot loop.
        mRbInSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    if(!Tools.checkPermission("允许直接入库")){
                        mRbInSelect.setChecked(false);
                    }else{
                        mRbInUnselect.setChecked(false);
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

        // Choosing unpaid drops any selected payment and resets the cached pay status to 0 with no
        // payment object. The debt reason stays editable only in this state; choosing paid clears
        // and locks it.
        mRbWf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mFirstChoose = true;
                    mRbYf.setChecked(false);
                    mDebtReasonTv.setEnabled(true);
                    mCurrentShopPay = null;
                    if(mSaleCacheData!=null){
                        mSaleCacheData.setPayStatus(0);
                        mSaleCacheData.setShopPayShopNameDTO(null);
                        SPUtil.saveString("quo_cache", JsonUtil.toJson(mSaleCacheData));
                    }
                    getUnPay();
                }
            }
        });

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

        mMainSubscription.add(AppHolder.getEventBus().ofType(SelectBjEvent.class).subscribe(new Consumer<SelectBjEvent>() {
            @Override
            public void accept(SelectBjEvent event) throws Exception {

                hasChange = true;

                // A null payload empties the current map in place. Otherwise the field takes the
                // event's own map, so later changes to that map also show here.
                if (event.getData() == null) {
                    mSelectGoods.clear();
                } else {
                    mSelectGoods = event.getData();
                }
                if(mSaleCacheData!=null){
                    mSaleCacheData.setQuoMap(mSelectGoods);
                    SPUtil.saveString("quo_cache", JsonUtil.toJson(mSaleCacheData));
                }
                // The goods adapter holds mSelectGoodItemList itself, so the list is refilled in
                // place. Assigning a new list would leave the adapter showing stale rows.
                mSelectGoodItemList.clear();
                mSelectGoodItemList.addAll(convert(mSelectGoods));
                mOrderSelectGoodAdapter.notifyDataSetChanged();
                setChooseGoodsVH();
                updateAll();
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(SelectDeliveryEvent.class).subscribe(new Consumer<SelectDeliveryEvent>() {
            @Override
            public void accept(SelectDeliveryEvent selectDeliveryEvent) throws Exception {
                if(selectDeliveryEvent.getFrom_view()==7){
                    hasChange = true;
                    hasChangeAddress = true;
                    if(mSaleCacheData!=null){
                        mSaleCacheData.setSelectDeliveryEvent(selectDeliveryEvent);

                        SPUtil.saveString("quo_cache", JsonUtil.toJson(mSaleCacheData));
                    }
                    mDeliveryEvent = selectDeliveryEvent;
                    // The chosen delivery default is also copied onto the current customer, so the
                    // two stay in step.
                    if(mCurrentCustomerItem!=null){
                        mCurrentCustomerItem.setDefaultSend(selectDeliveryEvent.getDefaultSend());
                    }
                    sendType = selectDeliveryEvent.getSendType();
                    // With an address the text is name, phone and detail joined by spaces; without
                    // one the event's own text is shown.
                    if(selectDeliveryEvent.getSendAddressBean()!=null){
                        mSendAddressBean = new SendAddressBean();
                        mSendAddressBean = selectDeliveryEvent.getSendAddressBean();
                        deliveryTxt.setText(mSendAddressBean.getAdressName()+" "+mSendAddressBean.getAdressTel()+" "+mSendAddressBean.getAdressDetail());

                    }else{
                        deliveryTxt.setText(selectDeliveryEvent.getSelectText());

                    }
                }
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshRemarkEvent.class).subscribe(new Consumer<RefreshRemarkEvent>() {
            @Override
            public void accept(RefreshRemarkEvent event) throws Exception {
                if(event.getFromView()==7){
                    if(mSaleCacheData!=null){
                        mSaleCacheData.setRemarkBean(event.getRemarkBean());
                        SPUtil.saveString("quo_cache", JsonUtil.toJson(mSaleCacheData));
                    }
                    hasChange = true;
                    mRemarkBean = event.getRemarkBean();
                    if (StringUtil.isNotEmpty(mRemarkBean.getRemark())) {
                        mEdtRemark.setText(mRemarkBean.getRemark());
                    } else {
                        mEdtRemark.setText("");
                    }
                    // The field now points at the remark's image list. Deletes through the image
                    // adapter therefore edit that list as well.
                    mImgBeanList = mRemarkBean.getImgList();
                    mImageAdapter.setNewData(mImgBeanList);
                }
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleMemberListDTO.class).subscribe(new Consumer<SaleMemberListDTO>() {
            @Override
            public void accept(SaleMemberListDTO saleMemberListDTO) throws Exception {
                // Only saler choices tagged 57 are taken; picking one ends the default-saler
                // state.
                if (saleMemberListDTO.getFrom_view() == 57) {
                    if(mSaleCacheData!=null){
                        mSaleCacheData.setSaleMemberListDTO(saleMemberListDTO);
                        SPUtil.saveString("quo_cache", JsonUtil.toJson(mSaleCacheData));
                    }
                    hasChange = true;
                    saleTxt.setText(saleMemberListDTO.getCustomerName());
                    mCurrentSale = saleMemberListDTO;
                    isDefaultSaler = false;
                    saleTxt.setTextColor(getActivity().getResources().getColor(R.color.black));
                }
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(ClearDataEvent.class).subscribe(new Consumer<ClearDataEvent>() {
            @Override
            public void accept(ClearDataEvent clearDataEvent) throws Exception {
                // Only a clear request for this fragment's own order id resets the form.
                if (clearDataEvent.getOrderId().equals(orderId)) {
                    clearData();
                }
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(ExtraEvent.class).subscribe(new Consumer<ExtraEvent>() {
            @Override
            public void accept(ExtraEvent extraEvent) throws Exception {
                if (extraEvent.getFrom_view() == 7) {

                    hasChange = true;
                    if(mSaleCacheData!=null){
                        mSaleCacheData.setExtraEvent(extraEvent);
                        SPUtil.saveString("quo_cache", JsonUtil.toJson(mSaleCacheData));
                    }
                    mExtraEvent = extraEvent;
                    // The label is the formatted amount with "￥" in front, plus the extra's name
                    // in brackets when it has one.
                    if (StringUtil.isNotEmpty(extraEvent.getExtraName())) {
                        mTvExtraPrice.setText("￥" + Tools.get2Number(extraEvent.getExtraAmount()) + "(" + extraEvent.getExtraName() + ")");
                    } else {
                        mTvExtraPrice.setText("￥" + Tools.get2Number(extraEvent.getExtraAmount()));
                    }

                    mTvExtraPrice.setVisibility(View.VISIBLE);
                    updateAll();
                }
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(DiscountEvent.class).subscribe(new Consumer<DiscountEvent>() {
            @Override
            public void accept(DiscountEvent discountEvent) throws Exception {
                if (discountEvent.getFrom_view() == 7) {
                    hasChange = true;

                    // An empty amount means no discount. A non-empty one must parse as a number,
                    // because Double.valueOf throws on any other text.
                    if (StringUtil.isNotEmpty(discountEvent.getDiscountAmount())) {
                        if(mSaleCacheData!=null){
                            mSaleCacheData.setDerateAmount(discountEvent.getDiscountAmount());
                            SPUtil.saveString("quo_cache", JsonUtil.toJson(mSaleCacheData));
                        }
                        mTvDiscountPrice.setVisibility(View.VISIBLE);
                        mDiscountPrice = Double.valueOf(discountEvent.getDiscountAmount());
                        mTvDiscountPrice.setText("￥" + Tools.get2Number(mDiscountPrice) + "(减额)");
                    } else {
                        mTvDiscountPrice.setVisibility(View.GONE);
                        mDiscountPrice = 0.0;
                        mTvDiscountPrice.setText("");
                        if(mSaleCacheData!=null){
                            mSaleCacheData.setDerateAmount("");
                            SPUtil.saveString("quo_cache", JsonUtil.toJson(mSaleCacheData));
                        }
                    }
                    updateAll();
                }

            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(CustomerItem.class).subscribe(new Consumer<CustomerItem>() {
            @Override
            public void accept(CustomerItem item) throws Exception {
                if (item.getFrom_view() == 7) {
                    hasChange = true;
                    // showList goes false before the name is set, so the debounced watcher hides
                    // the dropdown instead of searching for the name that was just filled in.
                    showList = false;
                    noSelect = true;
                    mCurrentCustomerItem = item;
                    mEdtClientName.setText(item.getCsrCustomerName());
                    mEdtClientName.clearFocus();
                    if (StringUtil.isNotEmpty(item.getCsrCustomerTel())) {
                        mEdtClientTel.setText(item.getCsrCustomerTel());
                    } else {
                        mEdtClientTel.setText("");
                    }
                    refreshBu(mCurrentCustomerItem);
                }
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(FocusResEvent.class).subscribe(new Consumer<FocusResEvent>() {
            @Override
            public void accept(FocusResEvent event) throws Exception {
                if (event.getFromView() == 7) {
                    noSelect = true;
                    mEdtClientName.requestFocus();
                }
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class).subscribe(new Consumer<CaptureEvent>() {
            @Override
            public void accept(CaptureEvent captureEvent) throws Exception {
                if (captureEvent.getFrom_view() == 7) {
                    // Camera scans and Bluetooth scans both look goods up under the current
                    // customer category. Only the final boolean passed to getGoodsData differs.
                    mIAddSaleOrderPresenter.getGoodsData(ClothingInfoSingleForm.create().setCategoryId(mCateId).setScanCode(captureEvent.getQrcode()), true);
                }
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(FastBlueSuccessEvent.class).subscribe(new Consumer<FastBlueSuccessEvent>() {
            @Override
            public void accept(FastBlueSuccessEvent event) throws Exception {
                if (event.getFromView() == 111) {
                    mIAddSaleOrderPresenter.getGoodsData(ClothingInfoSingleForm.create().setCategoryId(mCateId).setScanCode(event.getContent()), false);
                }
            }
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(BlueOpenEvent.class).subscribe(new Consumer<BlueOpenEvent>() {
            @Override
            public void accept(BlueOpenEvent event) throws Exception {
                if (event.getFrom() == 7) {
                    blueTools.check(msgJson);
                }
            }
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(NoPayEvent.class).subscribe(new Consumer<NoPayEvent>() {
            @Override
            public void accept(NoPayEvent event) throws Exception {

                // Applied only while no payment is selected: both ticks are cleared before
                // getNOPay runs, so neither state is left showing.
                if(event.getFrom_view()==7&&mCurrentShopPay==null){
                    mRbWf.setChecked(false);
                    mRbYf.setChecked(false);
                    getNOPay();
                }

            }
        }));


        mMainSubscription.add(AppHolder.getEventBus().ofType(PrintSetChangeEvent.class).subscribe(new Consumer<PrintSetChangeEvent>() {
            @Override
            public void accept(PrintSetChangeEvent event) throws Exception {

                setPrintData();

            }
        }));
        mImageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_del) {
                    // mImgBeanList is the same list last passed to setNewData, so removing from it
                    // is enough for the adapter to see the change.
                    mImgBeanList.remove(position);
                    mImageAdapter.notifyDataSetChanged();
                }
            }
        });
        mRvCus.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                hasChange = true;
                CustomerItem item = mCustomeAdapter.getData().get(position);
                // Assigned before focus is cleared on purpose. Clearing focus runs the focus-loss
                // check, which only builds a "new customer" placeholder while mCurrentCustomerItem
                // is null. Focus is also cleared before the name is set, so showList is already
                // false when the debounced watcher sees the new text: it hides the list instead of
                // searching again.
                mCurrentCustomerItem = item;
                refreshBu(mCurrentCustomerItem);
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
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        mEdtClientName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                showList = b;

                // Runs when the name field loses focus. If the user typed a name and picked
                // nothing, a placeholder customer with balance "0.00" is created, and the toast
                // says it will be added on save. If the name is empty, the customer id is cleared
                // but the item object is kept.
                if (!b) {
                    if (noSelect) {
                        if (StringUtil.isNotEmpty(mEdtClientName.getText().toString()) && mCurrentCustomerItem == null) {
                            ToastUtils.showShort("新客户，保存单据后将自动加入客户管理");
                            mCurrentCustomerItem = new CustomerItem();
                            mCurrentCustomerItem.setAccountBalance("0.00");
                            mCurrentCustomerItem.setCsrCustomerName(mEdtClientName.getText().toString());
                            mCurrentCustomerItem.setAccountBalanceType(1);
                            refreshBu(mCurrentCustomerItem);
                        } else if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                            if(mCurrentCustomerItem==null){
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

            }
        });
        // textChanges emits the current text as soon as it is subscribed; skip(1) drops that first
        // value so opening the screen starts no search. debounce emits off the main thread, so
        // observeOn brings results back before any view is touched.
        mMainSubscription.add(RxTextView.textChanges(mEdtClientName).debounce(250, TimeUnit.MILLISECONDS).skip(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) throws Exception {
                // An empty name always drops the chosen customer and its price category, even when
                // the dropdown is not showing.
                if(StringUtil.isEmpty(charSequence)){
                    mCateId = "";
                    mTvCsrCate.setText("");
                    mCurrentCustomerItem = null;
                }
                // Searches only while the name field has focus (showList follows focus). Any typed
                // change forgets the chosen customer, so an edited name is never saved against the
                // old customer id.
                if (StringUtil.isNotEmpty(charSequence)&&showList) {
                    mCurrentCustomerItem = null;
                    mIAddSaleOrderPresenter.getData(charSequence.toString(), 1, 60);
                } else {
                    mCusView.setVisibility(View.GONE);
                }
            }
        }));

        initData();

        // Same manual exclusion as the stock-in pair, gated by the "允许出库配货" permission.
        rbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    if(!Tools.checkPermission("允许出库配货")){
                        rbSelect.setChecked(false);
                    }else{
                        rbUnselect.setChecked(false);
                    }
                }
            }
        });
        rbUnselect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    rbSelect.setChecked(false);
                }
            }
        });

        // These touch areas only take focus away from the name field, which fires the focus-loss
        // check above. The touch is consumed only while isChange is true; otherwise it passes on
        // to the views below.
        xFindViewById(R.id.fl_touch_other).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mEdtClientName.isFocused()) {
                    mEdtClientName.clearFocus();
                }
                return isChange;
            }
        });
        xFindViewById(R.id.ll_fun).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mEdtClientName.isFocused()) {
                    mEdtClientName.clearFocus();
                }
                return isChange;
            }
        });
        xFindViewById(R.id.fl_title1).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mEdtClientName.isFocused()) {
                    mEdtClientName.clearFocus();
                }
                return isChange;
            }
        });
        // Any touch on the dropdown overlay is consumed and handed to chooseCus. Rows are picked
        // through the RecyclerView item listener, not through this handler.
        mCusView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                chooseCus();
                return true;
            }
        });
        // Personal settings are read only when the list has loaded; otherwise the pei radio
        // defaults set by setPeiStatus are not applied.
        if(KuaiShouAppHolder.getsPeronSettingList()!=null){
            mMustPay = Tools.getPersonSetting("mustPay");
            mTpreparetype = Tools.getPersonSetting("defaultPrepareType");
            mDefaulttaketype = Tools.getPersonSetting("defaultTakeType");
            setPeiStatus();
        }


        // Offer to restore an unsaved quotation left in the local cache
        if(!mFromDetail&&!mFromCopy){
            String json = SPUtil.getString("quo_cache");

            if(StringUtil.isNotEmpty(json)){
                SaleCacheData saleCacheData = JsonUtil.fromJson(json, SaleCacheData.class);
                // A cache is worth restoring only if it holds at least one item in the quotation
                // map or the back map. Anything else is dropped, and a new empty cache replaces
                // it.
                if(saleCacheData!=null&&((saleCacheData.getQuoMap()!=null&&saleCacheData.getQuoMap().size()>0)||(saleCacheData.getBackMap()!=null&&saleCacheData.getBackMap().size()>0))){
                    // While the dialog is open, mSaleCacheData is still null, so changes made
                    // before the user answers are not written to the cache. "重新开单" discards the
                    // stored cache; "单据恢复" hands it to getCacheData.
                    DialogUtil.getMessageDialog(getActivity(), "提示", "上次异常退出，是否恢复单据信息？", 0, "重新开单", "单据恢复", false, new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {

                            getCacheData(saleCacheData);


                        }

                        @Override
                        public void onClickCancel() {

                            QuotationOrderFragment.this.mSaleCacheData =new SaleCacheData();
                            SPUtil.saveString("quo_cache", "");

                        }
                    });
                }else{
                    mSaleCacheData =new SaleCacheData();
                    SPUtil.saveString("quo_cache", "");

                }


            }else{
                mSaleCacheData =new SaleCacheData();
                SPUtil.saveString("quo_cache", "");
            }
        }

        // The default payment is requested last, after all listeners and the cache state are set
        // up.
        mIAddSaleOrderPresenter.getDefaultPay();
    }



}

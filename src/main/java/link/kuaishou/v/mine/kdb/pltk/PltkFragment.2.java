package link.kuaishou.v.mine.kdb.pltk;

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
import link.kuaishou.adapter.PltkAdapter;
import link.kuaishou.m.event.BlueOpenEvent;
import link.kuaishou.m.event.CaptureEvent;
import link.kuaishou.m.event.ClearDataEvent;
import link.kuaishou.m.event.ConnectFastBlueEvent;
import link.kuaishou.m.event.CopyPltkEvent;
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
import link.kuaishou.m.saleorder.PushSingleDTO;
import link.kuaishou.m.saleorder.RemarkBean;
import link.kuaishou.m.saleorder.SaleCacheData;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.p.mine.kdb.IPltkInterface;
import link.kuaishou.p.mine.kdb.PltkPresenter;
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
 * Order entry screen. Draft state lives in mSaleCacheData, and every edit is mirrored to the
 * "pltk_cache" preference as JSON, so an interrupted order can be offered for restore the next
 * time the screen opens.
 */
public class PltkFragment extends BaseFragment implements IPltkInterface.IPreOrderView, View.OnClickListener{
    private FrameLayout frameLayout;
    private View llCgMenu;
    private TextView deliveryTxt;
    private TextView saleTxt;
    private TextView dateTxt;
    private TextView tvTitle;
    private RadioButton rbSelect;
    private RadioButton rbUnselect;
    private TextView mTvCsrCate;
    private TextView tvAccountLabel;
    private ClearEditText mEdtClientName;
    private EditText mEdtClientTel;
    private RecyclerView mRecyclerView;
    private RecyclerView mRvBackGoods;
    private RecyclerView mRvCus;
    private CommCustomeAdapter mCustomeAdapter;
    private PltkAdapter mOrderSelectGoodAdapter;
    private OrderPaymentAdapter mOrderPaymentAdapter;
    private RecyclerView payRecyclerView;
    private NestedScrollView mNstOrder;
    private TextView tvPaymentHint;
    private View fullLine;
    private View mRlGd;
    private View mRlCg;
    private View flOrder;
    private TextView mTvBNum;
    private TextView tvDelete;
    private TextView mTvAllNum;
    private TextView mTvAllPirce;
    private TextView mTvCurrentPrice;
    private TextView mTvChangePay;
    private ClearTextView mTvExtraPrice;
    private TextView mTvAccountBalance;

    /**
     * A LinkedHashMap keeps goods in the order they were chosen, so the list built from it by
     * convert shows them in that order.
     */
    private Map<String, ClothingInfoPageDTO> mSelectGoods = new LinkedHashMap<>();
    /**
     * PltkAdapter is given this exact list, so it must only be changed in place with clear/addAll.
     * Assigning a new list would leave the adapter showing the old one.
     */
    private List<ClothingInfoPageDTO> mSelectGoodItemList = new ArrayList<>();

    private CustomerItem mCurrentCustomerItem;
    private String mCateId;
    private LinearLayout linearLayout;
    private View mTvChooseCus;
    private View mLlDiscountExtra;
    private SelectDeliveryEvent mDeliveryEvent = null;
    private ClearTextView mTvDiscountPrice;
    private TextView tv_mark;
    private TextView mEdtRemark;
    private TextView mDebtReasonTv;
    private RecyclerView mRvImg;
    private ImageAdapter mImageAdapter;
    private List<ImgBean> mImgBeanList;
    private RemarkBean mRemarkBean;
    private String mDefaultcustomersaler;
    private SaleMemberListDTO mCurrentSale;
    private ShopPayShopNameDTO mCurrentShopPay;
    private ExtraEvent mExtraEvent;
    private boolean mFromDetail;
    private boolean mFromCopy;
    private boolean mFirstChoose;
    private boolean hasChange;
    private boolean isChange;
    private ClearTextView clearEditText;
    private ImageView mIvGoCate;
    private RadioButton mRbWf;
    private RadioButton mRbYf;
    private TextView mTvSetExtra;
    private RxPermissions rxPermissions;
    private BlueTools blueTools;
    private String msgJson;
    private String mMustPay;
    private String mTpreparetype;
    private String mDefaulttaketype;

    private IPltkInterface.IPreOrderPresenter mIAddSaleOrderPresenter;
    private View mLlPeiView;
    private TextView mTvConfirmTxt;

    private double mDiscountPrice;
    private String orderId;
    private View mRlGoodsSum;
    private TextView mTv_x_num;
    private TextView mTv_t_num;
    private TextView mTvGoodsArrow;
    private TextView mTvChooseGoodsLabel;
    private TextView mTvBzLabel;
    private View mLlInView;
    private RadioButton mRbInSelect;
    private RadioButton mRbInUnselect;
    private String mSystem_showorgprice="";
    private SendAddressBean mSendAddressBean;
    private int sendType;

    private View mCusView;
    private SaleCacheData mSaleCacheData;
    private View mRlConfirm;
    /**
     * The sign of allPrice decides the mode passed to setTui on the payment adapter: a negative
     * total passes true.
     */
    Double allPrice = 0.0;
    boolean showList = true;
    boolean isDefaultSaler = false;
    /**
     * Read by the name field's focus listener. It gates whether losing focus turns typed text into
     * a new or emptied customer.
     */
    private boolean noSelect = true;
    private boolean hasChangeAddress = false;
    /**
     * mSaleCacheData stays null until the cache check at the end of this method, or until the
     * restore dialog is answered. Every listener registered before that point checks it for null
     * before saving, and edits made while it is null are not written to the cache.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rxPermissions = new RxPermissions(getActivity());
        mDefaultcustomersaler = Tools.getSysSetting("defaultCustomerSaler");
        mIAddSaleOrderPresenter = new PltkPresenter(this);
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
        mCustomeAdapter = new CommCustomeAdapter(R.layout.comm_txt_layout, new ArrayList<>());
        mRvCus.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mRvCus.setAdapter(mCustomeAdapter);
        mOrderSelectGoodAdapter = new PltkAdapter(mSelectGoodItemList, this);
        mSystem_showorgprice = Tools.getSysSetting("showOrgPrice");
        // Only the exact string "1" shows the original price. Any other value, including null,
        // hides it.
        if ("1".equals(mSystem_showorgprice)){

            mOrderSelectGoodAdapter.setShowOldPrice(true);
        }else {
            mOrderSelectGoodAdapter.setShowOldPrice(false);
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mOrderSelectGoodAdapter);

        // Images are laid out three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(AppHolder.getApplicationContext(), 3 );
        mImgBeanList = new ArrayList<>();
        mImageAdapter = new ImageAdapter(R.layout.img_item, mImgBeanList);
        dateTxt = xFindViewById(R.id.order_select_date);
        payRecyclerView = xFindViewById(R.id.order_select_payment_recyclerView);
        payRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvImg.setLayoutManager(gridLayoutManager);
        mRvImg.setAdapter(mImageAdapter);
        // The order date defaults to today, formatted as yyyy-MM-dd.
        dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        mOrderPaymentAdapter = new OrderPaymentAdapter(new ArrayList<>());
        payRecyclerView.setAdapter(mOrderPaymentAdapter);
        tv_mark = xFindViewById(R.id.order_mark);
        linearLayout = xFindViewById(R.id.order_mark_item);
        // This is the same view id as mTvCsrCate. It is looked up again as a ClearTextView so its
        // clear listener can be attached.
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

        // The 100 dp top padding is converted to pixels for the current screen; at a density of 3
        // that is 300 px.
        mCusView.setPadding(0, (int)SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 100.0F), 0, 0);
        // Dropping mExtraEvent is what removes the extra charge from the totals that updateAll
        // recomputes.
        mTvExtraPrice.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                mExtraEvent = null;
                mTvExtraPrice.setVisibility(View.GONE);
                updateAll();
            }
        });
        // The cached derate amount is blanked too, so a restored draft does not bring the cleared
        // discount back.
        mTvDiscountPrice.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                mDiscountPrice = 0;
                mTvDiscountPrice.setVisibility(View.GONE);
                if (mSaleCacheData !=null){
                    mSaleCacheData.setDerateAmount("");
                    SPUtil.saveString("pltk_cache", JsonUtil.toJson(mSaleCacheData));
                }
                updateAll();
            }
        });
        // Clearing the category also clears it on the cached customer. changeGoodsPrice2 then
        // reprices the selected goods without a category.
        clearEditText.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                mCateId = "";
                if (mSaleCacheData != null && mSaleCacheData.getCustomerItem() !=null ){
                    mSaleCacheData.getCustomerItem().setCategoryId("");
                    mSaleCacheData.getCustomerItem().setCsrCustomerCategoryName("");
                    SPUtil.saveString("pltk_cache", JsonUtil.toJson(mSaleCacheData));
                }

                hasChange = true;
                changeGoodsPrice2();
            }
        });
        // The logged-in user becomes the default saler. Without user info, mCurrentSale stays null
        // until a saler is picked.
        if (KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null){
            saleTxt.setText(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
            mCurrentSale = new SaleMemberListDTO();
            mCurrentSale.setCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
            mCurrentSale.setCustomerName(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
        }

        // Payment results are accepted only from views 7 and 20. The payment is cached with pay
        // status 1.
        mMainSubscription.add(AppHolder.getEventBus().ofType(ShopPayShopNameDTO.class).subscribe(shopPayShopNameDTO -> {
            if (shopPayShopNameDTO.getFrom_view() == 7 || shopPayShopNameDTO.getFrom_view() == 20){
                hasChange = true;
                if (mSaleCacheData != null){
                    mSaleCacheData.setShopPayShopNameDTO(shopPayShopNameDTO);
                    mSaleCacheData.setPayStatus(1);
                    SPUtil.saveString("pltk_cache", JsonUtil.toJson(mSaleCacheData));
                }
                List<SaleOrderShopPayDTO> list = new ArrayList<>();
                // Only payment lines that have a money value are shown; entries with a null amount
                // are dropped.
                for (SaleOrderShopPayDTO saleOrderShopPayDTO : shopPayShopNameDTO.getSaleOrderShopPayDTOS()) {
                    if (saleOrderShopPayDTO.getMoney() != null){
                        list.add(saleOrderShopPayDTO);
                    }
                }
                mCurrentShopPay = shopPayShopNameDTO;
                // The mode is set before setNewData, so the new rows are bound with the
                // refund-or-not state of the current total.
                mOrderPaymentAdapter.setTui(allPrice < 0 ? true : false);
                mOrderPaymentAdapter.setNewData(list);
                if (list.size() > 0){
                    tvPaymentHint.setVisibility(View.GONE);
                    if (mRbYf.isChecked()){
                        mTvChangePay.setVisibility(View.VISIBLE);
                    }else {
                        mTvChangePay.setVisibility(View.GONE);
                    }
                }

                // Runs after mCurrentShopPay is assigned, so it sees the new payment.
                getUnPay();
                if (shopPayShopNameDTO.getMark() != null) {
                    tv_mark.setText(shopPayShopNameDTO.getMark());
                    linearLayout.setVisibility(View.VISIBLE);
                    fullLine.setVisibility(View.VISIBLE);
                    tvPaymentHint.setVisibility(View.GONE);
                    if (mRbYf.isChecked()){
                        mTvChangePay.setVisibility(View.VISIBLE);
                    }else {
                        mTvChangePay.setVisibility(View.GONE);
                    }
                } else {
                    linearLayout.setVisibility(View.GONE);
                    fullLine.setVisibility(View.GONE);
                    tv_mark.setText("");
                }
                // This runs after the mark handling. When at least one payment line exists,
                // fullLine ends hidden even if a mark was just shown.
                if (list.size() >= 1){
                    tvPaymentHint.setVisibility(View.GONE);
                    if (mRbYf.isChecked()){
                        mTvChangePay.setVisibility(View.VISIBLE);
                    }else {
                        mTvChangePay.setVisibility(View.GONE);
                    }
                    fullLine.setVisibility(View.GONE);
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
        xFindViewById(R.id.tv_history).setOnClickListener(this);
        mRbYf.setOnClickListener(this);
        tvDelete.setOnClickListener(this);

        mTvGoodsArrow.setSelected(true);
        mTvGoodsArrow.setText("全部折叠");

        initOrderView(view);

        // A long press on scan requests a fast Bluetooth connection tagged 111. Scans arriving
        // through it come back as FastBlueSuccessEvent with the same tag.
        xFindViewById(R.id.order_scan_btn).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                AppHolder.getEventBus().onNext(ConnectFastBlueEvent.create().setFromView(111));
                return true;
            }
        });
        // Without the permission the box is unchecked again; otherwise it unchecks its partner.
        // The re-entrant call with false is ignored.
        mRbInSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    if (!Tools.checkPermission("允许直接入库")) {
                        mRbInSelect.setChecked(false);
                    }else {
                        mRbInUnselect.setChecked(false);
                    }
                }
            }
        });
        mRbInUnselect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    mRbInSelect.setChecked(false);
                }
            }
        });
        // Choosing this option discards any selected payment, sets the cached pay status to 0, and
        // re-enables the debt reason.
        mRbWf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    mFirstChoose = true;
                    mRbYf.setChecked(false);
                    mDebtReasonTv.setEnabled(true);
                    mCurrentShopPay = null;
                    if (mSaleCacheData != null){
                        mSaleCacheData.setPayStatus(0);
                        mSaleCacheData.setShopPayShopNameDTO(null);
                        SPUtil.saveString("pltk_cache", JsonUtil.toJson(mSaleCacheData));
                    }
                    getUnPay();

                }

            }
        });
        // Choosing this option unchecks the other one and clears and locks the debt reason.
        mRbYf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    mRbWf.setChecked(false);
                    //如果没欠，则清空原因
                    mDebtReasonTv.setText("");
                    mDebtReasonTv.setEnabled(false);

                }
            }
        });
        // Null data means every selected good was removed. Otherwise the event's map replaces the
        // fragment's map by reference, and the cache stores that same map.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SelectBjEvent.class).subscribe(selectBjEvent -> {
            hasChange = true;
            if (selectBjEvent.getData() == null){
                mSelectGoods.clear();
            } else {
                mSelectGoods = selectBjEvent.getData();
            }
            if (mSaleCacheData!= null){
                mSaleCacheData.setQuoMap(mSelectGoods);
                SPUtil.saveString("pltk_cache", JsonUtil.toJson(mSaleCacheData));
            }
            // The list is rebuilt in place because the adapter holds this list object.
            mSelectGoodItemList.clear();
            mSelectGoodItemList.addAll(convert(mSelectGoods));
            mOrderSelectGoodAdapter.notifyDataSetChanged();
            setChooseGoodsVH();
            updateAll();
        }));


        // Only deliveries chosen for view 7 apply. hasChangeAddress records that the address was
        // set by hand.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SelectDeliveryEvent.class).subscribe(selectDeliveryEvent -> {
            if (selectDeliveryEvent.getFrom_view() == 7) {
                hasChange = true;
                hasChangeAddress = true;
                if (mSaleCacheData != null){
                    mSaleCacheData.setSelectDeliveryEvent(selectDeliveryEvent);
                    SPUtil.saveString("pltk_cache", JsonUtil.toJson(mSaleCacheData));
                }
                mDeliveryEvent = selectDeliveryEvent;
                if (mCurrentCustomerItem !=null ){
                    mCurrentCustomerItem.setDefaultSend(selectDeliveryEvent.getDefaultSend());
                }

                sendType = selectDeliveryEvent.getSendType();
                // A concrete address is shown as name, phone and detail separated by spaces.
                // Otherwise the event's own text is shown.
                if (selectDeliveryEvent.getSendAddressBean() != null) {
                    mSendAddressBean = new SendAddressBean();
                    mSendAddressBean = selectDeliveryEvent.getSendAddressBean();
                    deliveryTxt.setText(mSendAddressBean.getAdressName() + " " + mSendAddressBean.getAdressTel() + " " + mSendAddressBean.getAdressDetail());
                }else {
                    deliveryTxt.setText(selectDeliveryEvent.getSelectText());
                }
            }

        }));
        // Only remarks for view 7 apply. The image list is taken from the remark, and the delete
        // handler below removes from this same list after setNewData.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshRemarkEvent.class).subscribe(refreshRemarkEvent -> {
            if (refreshRemarkEvent.getFromView() == 7){
                if (mSaleCacheData != null){
                    mSaleCacheData.setRemarkBean(refreshRemarkEvent.getRemarkBean());
                    SPUtil.saveString("pltk_cache", JsonUtil.toJson(mSaleCacheData));
                }

                hasChange = true;
                mRemarkBean = refreshRemarkEvent.getRemarkBean();
                if(StringUtil.isNotEmpty(mRemarkBean.getRemark())){
                    mEdtRemark.setText(mRemarkBean.getRemark());
                }else {
                    mEdtRemark.setText("");
                }
                mImgBeanList = mRemarkBean.getImgList();
                mImageAdapter.setNewData(mImgBeanList);

            }

        }));
        // Salers are matched on view 62, not 7. Picking one by hand clears the default-saler flag
        // and restores black text.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleMemberListDTO.class).subscribe(saleMemberListDTO -> {
            if (saleMemberListDTO.getFrom_view() == 62){
                if (mSaleCacheData != null){
                    mSaleCacheData.setSaleMemberListDTO(saleMemberListDTO);
                    SPUtil.saveString("pltk_cache", JsonUtil.toJson(mSaleCacheData));
                }
                hasChange = true;
                saleTxt.setText(saleMemberListDTO.getCustomerName());
                mCurrentSale = saleMemberListDTO;
                isDefaultSaler = false;
                saleTxt.setTextColor(getActivity().getResources().getColor(R.color.black));
            }

        }));

        // Only clears the form when the event names this fragment's orderId.
        mMainSubscription.add(AppHolder.getEventBus().ofType(ClearDataEvent.class).subscribe(clearDataEvent -> {
            if (clearDataEvent.getOrderId().equals(orderId)){
                clearData();
            }
        }));
        // The extra-charge label shows the name in parentheses only when a name is present.
        mMainSubscription.add(AppHolder.getEventBus().ofType(ExtraEvent.class).subscribe(extraEvent -> {
            if (extraEvent.getFrom_view() == 7) {
                hasChange = true;
                if (mSaleCacheData != null){
                    mSaleCacheData.setExtraEvent(extraEvent);
                    SPUtil.saveString("pltk_cache", JsonUtil.toJson(mSaleCacheData));
                }
                mExtraEvent = extraEvent;

                if (StringUtil.isNotEmpty(extraEvent.getExtraName())){
                    mTvExtraPrice.setText("￥" + Tools.get2Number(extraEvent.getExtraAmount()) + "(" + extraEvent.getExtraName() + ")");
                }else {
                    mTvExtraPrice.setText("￥" + Tools.get2Number(extraEvent.getExtraAmount()));
                }
                mTvExtraPrice.setVisibility(View.VISIBLE);
                updateAll();
            }
        }));

        // An empty discount amount means no discount. The value is reset to 0 and the cached
        // derate amount is blanked.
        mMainSubscription.add(AppHolder.getEventBus().ofType(DiscountEvent.class).subscribe(discountEvent -> {
            if (discountEvent.getFrom_view() == 7){
                hasChange = true;
                if(StringUtil.isNotEmpty(discountEvent.getDiscountAmount())){

                    if (mSaleCacheData != null){
                        mSaleCacheData.setDerateAmount(discountEvent.getDiscountAmount());
                        SPUtil.saveString("pltk_cache", JsonUtil.toJson(mSaleCacheData));
                    }
                    mTvDiscountPrice.setVisibility(View.VISIBLE);
                    mDiscountPrice = Double.valueOf(discountEvent.getDiscountAmount());
                    mTvDiscountPrice.setText("￥" + Tools.get2Number(mDiscountPrice) + "(减额)");
                }else {
                    mTvDiscountPrice.setVisibility(View.GONE);
                    mDiscountPrice = 0;
                    mTvDiscountPrice.setText("");
                    if (mSaleCacheData != null){
                        mSaleCacheData.setDerateAmount("");
                        SPUtil.saveString("pltk_cache", JsonUtil.toJson(mSaleCacheData));
                    }
                }
                updateAll();
            }

        }));


        // showList is set false before setText, so the debounced search sees the programmatic name
        // change and hides the list instead of searching again.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CustomerItem.class).subscribe(selectBuEvent -> {
            if (selectBuEvent.getFrom_view() == 7){
                hasChange = true;
                showList = false;
                noSelect = true;
                mCurrentCustomerItem = selectBuEvent;
                mEdtClientName.setText(selectBuEvent.getCsrCustomerName());
                mEdtClientName.clearFocus();
                if (StringUtil.isNotEmpty(selectBuEvent.getCsrCustomerTel())){
                    mEdtClientTel.setText(selectBuEvent.getCsrCustomerTel());
                }else {
                    mEdtClientTel.setText("");
                }
                refreshBu(mCurrentCustomerItem);

            }

        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(FocusResEvent.class).subscribe(focusResEvent -> {
            if (focusResEvent.getFromView() == 7){
                noSelect = true;
                mEdtClientName.requestFocus();
            }

        }));

        // Camera scans and fast Bluetooth scans both look up goods under the current category,
        // differing only in the boolean passed.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class).subscribe(captureEvent -> {
            if (captureEvent.getFrom_view() == 7){
                mIAddSaleOrderPresenter.getGoodsData(ClothingInfoSingleForm.create().setCategoryId(mCateId).setScanCode(captureEvent.getQrcode()), true);
            }
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(FastBlueSuccessEvent.class).subscribe(fastBlueSuccessEvent -> {
            if (fastBlueSuccessEvent.getFromView() == 111){
                mIAddSaleOrderPresenter.getGoodsData(ClothingInfoSingleForm.create().setCategoryId(mCateId).setScanCode(fastBlueSuccessEvent.getContent()), false);
            }
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(BlueOpenEvent.class).subscribe(blueOpenEvent -> {
            if (blueOpenEvent.getFrom() == 7 ){

                blueTools.check(msgJson);
            }
        }));
        // Applies only when no payment is selected. Both payment options are unchecked before
        // getNOPay runs.
        mMainSubscription.add(AppHolder.getEventBus().ofType(NoPayEvent.class).subscribe(noPayEvent -> {
            if (noPayEvent.getFrom_view() == 7 && mCurrentShopPay == null){
                mRbWf.setChecked(false);
                mRbYf.setChecked(false);
                getNOPay();
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(PrintSetChangeEvent.class).subscribe(printSetChangeEvent -> {
            setPrintData();
        }));

        // The copied order is loaded first, and the source flags are set after. getDetailSuccess
        // therefore runs with the flags as they were before this event.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CopyPltkEvent.class).subscribe(copyPltkEvent -> {
            getDetailSuccess(JsonUtil.fromJson(copyPltkEvent.getData(), PushSingleDTO.class), false);
            mFromDetail = false;
            mFromCopy = true;
        }));

        mImageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Removes by adapter position from mImgBeanList, which is the list the image
                // adapter holds.
                if (view.getId() == R.id.iv_del){
                    mImgBeanList.remove(position);
                    mImageAdapter.notifyDataSetChanged();
                }
            }
        });

        //客户列表点击事件
        mRvCus.addOnItemTouchListener(new SimpleClickListener() {
            // Picking a suggestion binds the customer first. clearFocus then sets showList to
            // false before setText, so the name change does not reopen the suggestion list. The
            // focus handler finds a customer already set and leaves it alone.
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                hasChange = true;
                CustomerItem item = mCustomeAdapter.getData().get(position);
                mCurrentCustomerItem = item;
                refreshBu(mCurrentCustomerItem);
                mEdtClientName.clearFocus();
                mEdtClientName.setText(item.getCsrCustomerName());
                if (StringUtil.isNotEmpty(item.getCsrCustomerTel())){
                    mEdtClientTel.setText(item.getCsrCustomerTel());
                }else {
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


        // Focus state drives whether typing searches for customers. When focus is lost and
        // noSelect is set, a typed name with no chosen customer becomes a new local customer with
        // a "0.00" balance and balance type 1. An empty name resets the customer id and balance.
        mEdtClientName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                showList = hasFocus;
                if (!hasFocus && noSelect){
                    if(StringUtil.isNotEmpty(mEdtClientName.getText().toString()) &&  mCurrentCustomerItem == null){
                        ToastUtils.showShort("新客户，保存单据后将自动加入客户管理");

                        mCurrentCustomerItem = new CustomerItem();
                        mCurrentCustomerItem.setAccountBalance("0.00");
                        mCurrentCustomerItem.setCsrCustomerName(mEdtClientName.getText().toString());
                        mCurrentCustomerItem.setAccountBalanceType(1);
                        refreshBu(mCurrentCustomerItem);
                    } else if(StringUtil.isEmpty(mEdtClientName.getText().toString())){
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
        // Typing is debounced by 250 ms. skip(1) drops the current-text value that textChanges
        // emits on subscribe, and observeOn brings the result back to the main thread because
        // debounce delivers on a background scheduler.
        mMainSubscription.add(RxTextView.textChanges(mEdtClientName)
                .debounce(250, TimeUnit.MILLISECONDS)
                .skip(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence textViewTextChangeEvent) throws Exception {//这个方法会在主线程中执行
                        // Emptying the name also drops the category and the chosen customer.
                        if (StringUtil.isEmpty(textViewTextChangeEvent)){
                            mCateId = "";
                            mTvCsrCate.setText("");
                            mCurrentCustomerItem = null;
                        }
                        // Any non-empty text typed while the field has focus unbinds the chosen
                        // customer and starts a new search. Otherwise the suggestion list is
                        // hidden.
                        if (StringUtil.isNotEmpty(textViewTextChangeEvent) && showList){
                            mCurrentCustomerItem = null;
                            mIAddSaleOrderPresenter.getData(textViewTextChangeEvent.toString(), 1, 60 );
                        }else {
                            mCusView.setVisibility(View.GONE);
                        }
                    }
                }));
        initData();
        // Without the permission the box is unchecked again; otherwise it unchecks its partner,
        // making the pair behave as one radio group.
        rbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                     if (!Tools.checkPermission("允许出库配货")) {
                         rbSelect.setChecked(false);
                     }else {
                         rbUnselect.setChecked(false);
                     }
                }

            }
        });
        rbUnselect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    rbSelect.setChecked(false);
                }

            }
        });
        // Touching outside the name field clears its focus, which fires the focus handler above.
        // The touch is consumed only while isChange is true.
        xFindViewById(R.id.fl_touch_other).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mEdtClientName.isFocused()){
                    mEdtClientName.clearFocus();

                }
                return isChange;
            }
        });
        xFindViewById(R.id.ll_fun).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mEdtClientName.isFocused()){
                    mEdtClientName.clearFocus();

                }
                return isChange;
            }
        });

        xFindViewById(R.id.fl_title1).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mEdtClientName.isFocused()){
                    mEdtClientName.clearFocus();

                }
                return isChange;
            }
        });
        // While the suggestion overlay is visible, every touch on it is consumed and handled by
        // chooseCus.
        mCusView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                chooseCus();
                return true;
            }
        });
        // Person settings are read only when the settings list is loaded. Otherwise these fields
        // stay null.
        if (KuaiShouAppHolder.getsPeronSettingList() != null){
            mMustPay = Tools.getPersonSetting("mustPay");
            mTpreparetype = Tools.getPersonSetting("defaultPrepareType");
            mDefaulttaketype = Tools.getPersonSetting("defaultTakeType");
            setPeiStatus();
        }
        // Restore is offered only for a fresh order, not one opened from a detail or a copy. A
        // cached draft counts only if it has at least one entry in quoMap or backMap. Anything
        // else resets the cache to an empty string and starts a new SaleCacheData.
        if (!mFromDetail && !mFromCopy){
            String cLoudCache = SPUtil.getString("pltk_cache");
            if (StringUtil.isNotEmpty(cLoudCache)){
                SaleCacheData saleCacheData = JsonUtil.fromJson(cLoudCache, SaleCacheData.class);
                if(saleCacheData != null && ((saleCacheData.getQuoMap() != null && saleCacheData.getQuoMap().size() > 0) || (saleCacheData.getBackMap() != null && saleCacheData.getBackMap().size() > 0))){
                    // Until the user answers, mSaleCacheData stays null. Either answer then
                    // assigns it, by restoring or by starting fresh.
                    DialogUtil.getMessageDialog(getActivity(), "提示",  "上次异常退出，是否恢复单据信息？", 0,
                             "重新开单","单据恢复", false, new DialogUtil.OnClickListener() {
                                @Override
                                public void onClickSure() {
                                    //恢复
                                    getCacheData(saleCacheData);
                                }

                                @Override
                                public void onClickCancel() {
                                    //不恢复
                                    mSaleCacheData = new SaleCacheData();
                                    SPUtil.saveString("pltk_cache", "");
                                }
                            });

                }else {
                    mSaleCacheData = new SaleCacheData();
                    SPUtil.saveString("pltk_cache", "");
                }
            }else {
                mSaleCacheData = new SaleCacheData();
                SPUtil.saveString("pltk_cache", "");
            }
        }
        // Runs last, after the cache state has been decided.
        mIAddSaleOrderPresenter.getDefaultPay();
    }
}

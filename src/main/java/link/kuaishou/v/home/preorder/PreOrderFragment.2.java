package link.kuaishou.v.home.preorder;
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
import link.kuaishou.adapter.ProOrderAdapter;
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
import link.kuaishou.m.event.RefreshRemarkEvent;
import link.kuaishou.m.event.SelectDeliveryEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.customer.SendAddressBean;
import link.kuaishou.m.saleorder.AddCustomerSaleOrderDTO;
import link.kuaishou.m.saleorder.ClothingInfoSingleForm;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.RemarkBean;
import link.kuaishou.m.saleorder.SaleCacheData;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.p.home.IPreOrderInterface;
import link.kuaishou.p.home.PreOrderPresenter;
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

/*
 * Order-entry fragment for the pre-order screen: view setup,
 * event subscriptions and input listeners.
 */
public class PreOrderFragment extends BaseFragment implements IPreOrderInterface.IPreOrderView, View.OnClickListener {

    private TextView tv_mark;
    private LinearLayout linearLayout;
    /**
     * Keyed by clothing id. LinkedHashMap keeps the order of first insertion across updates.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    private ImageAdapter mImageAdapter;
    private RecyclerView payRecyclerView;
    private TextView dateTxt;
    private TextView deliveryTxt;
    private List<ImgBean> mImgBeanList;
    private RecyclerView mRvImg;
    private RecyclerView mRecyclerView;
    private String msgJson ;
    private OrderPaymentAdapter mOrderPaymentAdapter;
    private ProOrderAdapter mOrderSelectGoodAdapter;
    private RxPermissions rxPermissions;
    private String orderId;
    private BlueTools blueTools;
    private AddCustomerSaleOrderDTO mAddCustomerSaleOrderDTO;
    private TextView tvTitle;
    private boolean mFromDetail;
    private boolean mFromCopy;
    private SaleCacheData mSaleCacheData;

    boolean isDefaultSaler = false;//是否使用默认业务员

    private ClearTextView clearEditText;
    private View flOrder;
    private FrameLayout frameLayout;
    private View fullLine;
    private boolean hasChange;
    private boolean isChange;
    private View llCgMenu;
    private ProOrderAdapter mBackOrderAdapter;
    private String mCateId;
    private CustomerItem mCurrentCustomerItem;
    private SaleMemberListDTO mCurrentSale;
    private ShopPayShopNameDTO mCurrentShopPay;
    private View mCusView;
    private CommCustomeAdapter mCustomeAdapter;
    private TextView mDebtReasonTv;
    private String mDefaultcustomersaler;
    private String mDefaulttaketype;
    private double mDiscountPrice;
    private ClearEditText mEdtClientName;
    private EditText mEdtClientTel;
    private TextView mEdtRemark;
    private ExtraEvent mExtraEvent;
    private boolean mFirstChoose;
    private IPreOrderInterface.IPreOrderPresenter mIAddSaleOrderPresenter;
    private boolean mIsEditor;
    private ImageView mIvGoCate;
    private View mLlDiscountExtra;
    private View mLlHuiju;
    private View mLlInView;
    private View mLlOwe;
    private View mLlPeiView;
    private String mMustPay;
    private NestedScrollView mNstOrder;
    private RadioButton mRbHuiju;
    private RadioButton mRbInSelect;
    private RadioButton mRbInUnselect;
    private RadioButton mRbWf;
    private RadioButton mRbYf;
    private RemarkBean mRemarkBean;
    private View mRlCg;
    private View mRlConfirm;
    private View mRlGd;
    private View mRlGoodsSum;
    private RecyclerView mRvBackGoods;
    private RecyclerView mRvCus;
    private SendAddressBean mSendAddressBean;
    private String mSystem_stockbackcheckin;
    private String mTpreparetype;
    private TextView mTvAccountBalance;
    private TextView mTvAllNum;
    private TextView mTvAllPirce;
    private TextView mTvBNum;
    private TextView mTvBzLabel;
    private TextView mTvChangePay;
    private View mTvChooseCus;
    private TextView mTvChooseGoodsLabel;
    private TextView mTvConfirmTxt;
    private TextView mTvCsrCate;
    private TextView mTvCurrentPrice;
    private ClearTextView mTvDiscountPrice;
    private ClearTextView mTvExtraPrice;
    private TextView mTvGoodsArrow;
    private TextView mTvOweLabel;
    private TextView mTvOwePrice;
    private TextView mTvSetExtra;
    private TextView mTv_t_num;
    private TextView mTv_x_num;
    private RadioButton rbSelect;
    private RadioButton rbUnselect;
    private TextView saleTxt;
    private int sendType;
    private TextView tvAccountLabel;
    private TextView tvDelete;
    private TextView tvPaymentHint;
    /**
     * Return goods, fed by events tagged 20, keyed and ordered the same way as mSelectGoods.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoodsBack = new LinkedHashMap<>();
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private List<SelectGoodItem> mSelectGoodItemListBack = new ArrayList<>();
    private SelectDeliveryEvent mDeliveryEvent = null;
    Double allPrice = 0.0;
    boolean showList = true;
    private String mSystem_showorgprice = "";
    private boolean noSelect = true;
    private boolean hasChangeAddress = false;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // RxPermissions is bound to the host activity, so getActivity() must be non-null here.
        rxPermissions = new RxPermissions(getActivity());
        mDefaultcustomersaler = Tools.getSysSetting("defaultCustomerSaler");
        mIAddSaleOrderPresenter = new PreOrderPresenter(this);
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
        this.mEdtClientName = xFindViewById(R.id.order_add__name);
        this.mEdtClientTel = xFindViewById(R.id.mine_add_goods_name);

        this.mRecyclerView = xFindViewById(R.id.order_select_goods_list_recyclerView);
        this.mTvBNum = xFindViewById(R.id.tv_b_num);
        this.mTvAllNum = xFindViewById(R.id.tv_all_num);
        this.mTvAllPirce = xFindViewById(R.id.tv_all_price);
        this.mTvCurrentPrice = xFindViewById(R.id.textView25);
        this.mEdtRemark = xFindViewById(R.id.order_);
        this.mDebtReasonTv = xFindViewById(R.id.order_debtReason);
        this.mRvImg = xFindViewById(R.id.order_select_pic_recyclerView);
        this.mRvCus = xFindViewById(R.id.rv_cus);
        this.mCusView = xFindViewById(R.id.linearLayout3);
        this.saleTxt = xFindViewById(R.id.order_select_saler);
        this.mTvAccountBalance = xFindViewById(R.id.textView21);
        fullLine=xFindViewById(R.id.full_line);
        tvPaymentHint = xFindViewById(R.id.tv_payment_hint);
        tvPaymentHint.setVisibility(View.VISIBLE);
        this.mCustomeAdapter = new CommCustomeAdapter(R.layout.comm_txt_layout,new ArrayList());
        mRvCus.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mRvCus.setAdapter(mCustomeAdapter);

        mOrderSelectGoodAdapter = new ProOrderAdapter(mSelectGoodItemList, this, false);
        mSystem_showorgprice = Tools.getSysSetting("showOrgPrice");
        // A showOrgPrice of "1" turns on old prices for both the sale and the return lists.
        mOrderSelectGoodAdapter.setShowOldPrice("1".equals(mSystem_showorgprice));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mOrderSelectGoodAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(AppHolder.getApplicationContext(), 3);

        mImgBeanList = new ArrayList<>();
        mImageAdapter = new ImageAdapter(R.layout.img_item, mImgBeanList);
        this.dateTxt = xFindViewById(R.id.order_select_date);

        payRecyclerView = xFindViewById(R.id.order_select_payment_recyclerView);
        payRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvImg.setLayoutManager(gridLayoutManager);
        mRvImg.setAdapter(mImageAdapter);

        // The order date starts as today, formatted as yyyy-MM-dd.
        this.dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        mOrderPaymentAdapter = new OrderPaymentAdapter(new ArrayList<>());
        payRecyclerView.setAdapter(mOrderPaymentAdapter);

        tv_mark = xFindViewById(R.id.order_mark);
        linearLayout = xFindViewById(R.id.order_mark_item);

        // tv_csr_cate is bound twice, as mTvCsrCate and as clearEditText. Clearing it drops the
        // category id, blanks the cached customer's category and reprices the goods.
        clearEditText=xFindViewById(R.id.tv_csr_cate);
        mRlGd = xFindViewById(R.id.rl_guadan);
        mRlCg = xFindViewById(R.id.rl_caogao);

        mTvChooseCus = xFindViewById(R.id.tv_choose_cus);
        mLlPeiView = xFindViewById(R.id.ll_pei_view);
        mTvConfirmTxt = xFindViewById(R.id.tv_confirm_txt);
        mTvSetExtra = xFindViewById(R.id.tv_set_extra);
        mTvExtraPrice = xFindViewById(R.id.tv_extra_price);

        mRvBackGoods = xFindViewById(R.id.order_select_backgoods_list_recyclerView);
        mBackOrderAdapter = new ProOrderAdapter(mSelectGoodItemListBack, this, true);

        mBackOrderAdapter.setShowOldPrice("1".equals(mSystem_showorgprice));
        mRvBackGoods.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvBackGoods.setAdapter(mBackOrderAdapter);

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
        mLlOwe = xFindViewById(R.id.ll_owe);
        mTvOweLabel = xFindViewById(R.id.tv_owe_label);
        mTvOwePrice = xFindViewById(R.id.tv_owe_price);

        // The top padding of 100 dp is converted to pixels for the screen density.
        mCusView.setPadding(0, SystemManageUtil.dip2px(AppHolder.getApplicationContext(),100),0,0);
        // Removing the extra charge needs a recount of the totals.
        mTvExtraPrice.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                mExtraEvent = null;
                mTvExtraPrice.setVisibility(View.GONE);
                updateAll();
            }
        });

        // The cached derate amount is blanked too, so a restored order does not bring the discount
        // back.
        mTvDiscountPrice.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                mDiscountPrice = 0;
                mTvDiscountPrice.setVisibility(View.GONE);

                // While mSaleCacheData is null a change stays in memory only and nothing is
                // written to "pre_cache"; the other listeners follow the same rule.
                if(mSaleCacheData != null){
                    mSaleCacheData.setDerateAmount("");
                    SPUtil.saveString("pre_cache", JsonUtil.toJson(mSaleCacheData));
                }

                updateAll();
            }
        });

        clearEditText.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                mCateId = "";

                if(mSaleCacheData != null){
                    if(mSaleCacheData.getCustomerItem() != null){
                        mSaleCacheData.getCustomerItem().setCategoryId("");
                        mSaleCacheData.getCustomerItem().setCsrCustomerCategoryName("");

                        SPUtil.saveString("pre_cache", JsonUtil.toJson(mSaleCacheData));
                    }
                }

                hasChange = true;
                changeGoodsPrice2();
            }
        });

        // The logged-in user is the salesperson until another one is picked.
        if(KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null){
            saleTxt.setText(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
            mCurrentSale = new SaleMemberListDTO();
            mCurrentSale.setCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
            mCurrentSale.setCustomerName(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
        }

        // Payment picks tagged 7 or 20 are both handled here; 20 is also the tag the return-goods
        // list listens for below. Every pick records payStatus 1 in the cache.
        mMainSubscription.add(AppHolder.getEventBus().ofType(ShopPayShopNameDTO.class).subscribe(shopPayShopNameDTO -> {
            if(shopPayShopNameDTO.getFrom_view() == 7 || shopPayShopNameDTO.getFrom_view() == 20){
                hasChange = true;

                if(mSaleCacheData != null){
                    mSaleCacheData.setShopPayShopNameDTO(shopPayShopNameDTO);
                    mSaleCacheData.setPayStatus(1);
                    SPUtil.saveString("pre_cache", JsonUtil.toJson(mSaleCacheData));
                }

                List<SaleOrderShopPayDTO> datas = new ArrayList<>();

                // Entries without a money value are left out. An empty result leaves the payment
                // hint as it was.
                for(SaleOrderShopPayDTO dto:shopPayShopNameDTO.getSaleOrderShopPayDTOS()){
                    if(dto.getMoney() != null){
                        datas.add(dto);
                    }
                }

                mCurrentShopPay = shopPayShopNameDTO;
                // setTui gets true when allPrice is below zero. It is set before the rows are
                // replaced so the new rows bind with it.
                mOrderPaymentAdapter.setTui(allPrice < 0.00);
                mOrderPaymentAdapter.setNewData(datas);

                if(datas.size() > 0){
                    tvPaymentHint.setVisibility(View.GONE);

                    if(mRbYf.isChecked()){
                        mTvChangePay.setVisibility(View.VISIBLE);
                    }else{
                        mTvChangePay.setVisibility(View.GONE);
                    }
                }

                getUnPay();

                if(shopPayShopNameDTO.getMark() != null){
                    tv_mark.setText(shopPayShopNameDTO.getMark());
                    linearLayout.setVisibility(View.VISIBLE);
                    fullLine.setVisibility(View.VISIBLE);
                    tvPaymentHint.setVisibility(View.GONE);


                    if(mRbYf.isChecked()){
                        mTvChangePay.setVisibility(View.VISIBLE);
                    }else{
                        mTvChangePay.setVisibility(View.GONE);
                    }
                }else{
                    linearLayout.setVisibility(View.GONE);
                    fullLine.setVisibility(View.GONE);
                    tv_mark.setText("");
                }


                // These three visibility blocks run in order and the last one wins. With at least
                // one payment row, fullLine ends hidden even when a mark was shown just above. The
                // change-pay link is visible only while mRbYf is checked.
                if(datas.size() >= 1){
                    tvPaymentHint.setVisibility(View.GONE);

                    if(mRbYf.isChecked()){
                        mTvChangePay.setVisibility(View.VISIBLE);
                    }else{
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
        mRbHuiju = xFindViewById(R.id.rb_huiju);
        mLlHuiju = xFindViewById(R.id.ll_huiju);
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
        initOrderView( view);


        // A long press requests a fast Bluetooth connection tagged 111. Returning true keeps the
        // normal click from firing as well.
        xFindViewById(R.id.order_scan_btn).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AppHolder.getEventBus().onNext(ConnectFastBlueEvent.create().setFromView(111));

                return true;
            }
        });

        // A check is undone when the user lacks the permission. The setChecked(false) call
        // re-enters this listener with false, which is ignored.
        mRbInSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    if(Tools.checkPermission("允许直接入库")){
                        mRbInUnselect.setChecked(false);
                    }else{
                        mRbInSelect.setChecked(false);
                    }
                }
            }
        });

        mRbInUnselect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    mRbInSelect.setChecked(false);
                }
            }
        });

        // The three payment radios are kept exclusive by these listeners, not by a group. Checking
        // mRbWf drops the chosen shop payment and resets the cached payStatus to 0 before
        // getUnPay.
        mRbWf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    mFirstChoose = true;
                    mRbYf.setChecked(false);
                    mRbHuiju.setChecked(false);
                    mDebtReasonTv.setEnabled(true);
                    mCurrentShopPay = null;

                    if(mSaleCacheData != null){
                        mSaleCacheData.setPayStatus(0);
                        mSaleCacheData.setShopPayShopNameDTO(null);
                        SPUtil.saveString("pre_cache", JsonUtil.toJson(mSaleCacheData));
                    }

                    getUnPay();
                }
            }
        });

        mRbHuiju.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    mFirstChoose = true;
                    mRbWf.setChecked(false);
                    mRbYf.setChecked(false);
                    mDebtReasonTv.setEnabled(true);
                    mCurrentShopPay = null;

                    getUnPay();
                }
            }
        });

        // Checking mRbYf clears and disables the debt reason.
        mRbYf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    mRbWf.setChecked(false);
                    mRbHuiju.setChecked(false);
                    mDebtReasonTv.setText("");
                    mDebtReasonTv.setEnabled(false);
                }
            }
        });

        // A count of 0 removes the clothing id. Otherwise the DTO replaces any earlier entry under
        // the same id, and that entry keeps its place in the map's order. The shown list is
        // rebuilt from the map after every change.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleOrderClothingDTO.class).subscribe(saleOrderClothingDTO -> {
            if(saleOrderClothingDTO.getFrom_view() == 7){
                // goToCapture is called again for picks that started from a scan.
                if(saleOrderClothingDTO.isFromScan()){
                    goToCapture();
                }

                hasChange = true;

                if(saleOrderClothingDTO.getAllSelectNum() == 0){
                    mSelectGoods.remove(saleOrderClothingDTO.getClothingId());
                }else{
                    mSelectGoods.put(saleOrderClothingDTO.getClothingId(), saleOrderClothingDTO);
                }

                if(mSaleCacheData != null){
                    mSaleCacheData.setSaleMap(mSelectGoods);
                    SPUtil.saveString("pre_cache", JsonUtil.toJson(mSaleCacheData));
                }



                mSelectGoodItemList.clear();
                mSelectGoodItemList.addAll(convert(mSelectGoods));

                mOrderSelectGoodAdapter.notifyDataSetChanged();

                setChooseGoodsVH();
                updateAll();
            }else if(saleOrderClothingDTO.getFrom_view() == 20){
                hasChange = true;

                if(saleOrderClothingDTO.getAllSelectNum() == 0){
                    mSelectGoodsBack.remove(saleOrderClothingDTO.getClothingId());
                }else{
                    mSelectGoodsBack.put(saleOrderClothingDTO.getClothingId(), saleOrderClothingDTO);
                }

                // The direct check-in row is shown only when mSystem_stockbackcheckin is "0", the
                // order is not being edited and the return list already had rows. Otherwise it is
                // hidden.
                if(StringUtil.isNotEmpty(mSystem_stockbackcheckin) && "0".equals(mSystem_stockbackcheckin) && mSelectGoodItemListBack.size() > 0){
                    if(!mIsEditor && mLlInView.getVisibility() == View.GONE){
                        mLlInView.setVisibility(View.VISIBLE);
                    }
                }else{
                    mLlInView.setVisibility(View.GONE);
                }

                mSelectGoodItemListBack.clear();
                mSelectGoodItemListBack.addAll(convert(mSelectGoodsBack));

                mBackOrderAdapter.notifyDataSetChanged();

                setChooseGoodsVH();
                updateAll();
            }
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(SelectDeliveryEvent.class).subscribe(selectDeliveryEvent -> {
            if (selectDeliveryEvent.getFrom_view() == 7){
                hasChange = true;
                // hasChangeAddress records that the delivery was set by hand.
                hasChangeAddress = true;

                if(mSaleCacheData != null){
                    mSaleCacheData.setSelectDeliveryEvent(selectDeliveryEvent);
                    SPUtil.saveString("pre_cache", JsonUtil.toJson(mSaleCacheData));
                }

                mDeliveryEvent = selectDeliveryEvent;
                if(mCurrentCustomerItem != null){
                    mCurrentCustomerItem.setDefaultSend(selectDeliveryEvent.getDefaultSend());
                }

                sendType = selectDeliveryEvent.getSendType();
                if(selectDeliveryEvent.getSendAddressBean() != null){
                    mSendAddressBean = new SendAddressBean();
                    mSendAddressBean = selectDeliveryEvent.getSendAddressBean();
                    // The address is shown as name, phone and detail separated by spaces.
                    deliveryTxt.setText(mSendAddressBean.getAdressName()+" "+mSendAddressBean.getAdressTel()+ " " + mSendAddressBean.getAdressDetail());
                }else{
                    deliveryTxt.setText(selectDeliveryEvent.getSelectText());
                }
            }
        }));


        // The remark's image list replaces mImgBeanList, so image deletes below act on the remark
        // bean's list.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshRemarkEvent.class).subscribe(refreshRemarkEvent -> {
             if (refreshRemarkEvent.getFromView() == 7) {
                 if(mSaleCacheData != null){
                     mSaleCacheData.setRemarkBean(refreshRemarkEvent.getRemarkBean());
                     SPUtil.saveString("pre_cache", JsonUtil.toJson(mSaleCacheData));
                 }


                 hasChange = true;
                 mRemarkBean = refreshRemarkEvent.getRemarkBean();

                 if(StringUtil.isNotEmpty(mRemarkBean.getRemark())){//销售备注
                     mEdtRemark.setText(mRemarkBean.getRemark());
                 }else{
                     mEdtRemark.setText("");
                 }

                 mImgBeanList = mRemarkBean.getImgList();
                 mImageAdapter.setNewData(mImgBeanList);
             }
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleMemberListDTO.class).subscribe(saleMemberListDTO -> {
            if (saleMemberListDTO.getFrom_view() == 7) {//选择业务员
                if(mSaleCacheData != null){
                    mSaleCacheData.setSaleMemberListDTO(saleMemberListDTO);
                    SPUtil.saveString("pre_cache", JsonUtil.toJson(mSaleCacheData));
                }


                // Picking a salesperson turns off isDefaultSaler and shows the name in black.
                hasChange = true;
                saleTxt.setText(saleMemberListDTO.getCustomerName());
                mCurrentSale = saleMemberListDTO;
                isDefaultSaler = false;
                saleTxt.setTextColor(getActivity().getResources().getColor(R.color.black));
            }
        }));

        // Only an event for this fragment's orderId clears the form.
        mMainSubscription.add(AppHolder.getEventBus().ofType(ClearDataEvent.class).subscribe(event -> {
            if (event.getOrderId().equals(orderId)){
                clearData();
            }
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(ExtraEvent.class).subscribe(extraEvent -> {
            if(extraEvent.getFrom_view() == 7){
                hasChange = true;

                if(mSaleCacheData != null){
                    mSaleCacheData.setExtraEvent(extraEvent);
                    SPUtil.saveString("pre_cache", JsonUtil.toJson(mSaleCacheData));
                }


                this.mExtraEvent = extraEvent;
                String contentDetail = "";

                // The text reads "￥" plus the amount, followed by the name in parentheses when a
                // name is present.
                if(StringUtil.isNotEmpty(extraEvent.getExtraName())){
                    contentDetail = "￥"+ Tools.get2Number(extraEvent.getExtraAmount())+"("+extraEvent.getExtraName()+")";
                }else{
                    contentDetail = "￥"+ Tools.get2Number(extraEvent.getExtraAmount());
                }

                mTvExtraPrice.setText(contentDetail);
                mTvExtraPrice.setVisibility(View.VISIBLE);
                updateAll();
            }
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(DiscountEvent.class).subscribe(discountEvent -> {
            if(discountEvent.getFrom_view() == 7){
                hasChange = true;

                if(StringUtil.isNotEmpty(discountEvent.getDiscountAmount())){
                    if(mSaleCacheData != null){
                        mSaleCacheData.setDerateAmount(discountEvent.getDiscountAmount());
                        SPUtil.saveString("pre_cache", JsonUtil.toJson(mSaleCacheData));
                    }

                    mTvDiscountPrice.setVisibility(View.VISIBLE);
                    // Double.valueOf throws on text that is not a number. An empty amount takes
                    // the else branch instead, clearing the discount and the cached derate amount.
                    mDiscountPrice = Double.valueOf(discountEvent.getDiscountAmount());

                    String contentDetail = "￥"+ Tools.get2Number(mDiscountPrice)+"(减额)";
                    mTvDiscountPrice.setText(contentDetail);
                }else{
                    mTvDiscountPrice.setVisibility(View.GONE);
                    mDiscountPrice = 0;
                    mTvDiscountPrice.setText("");

                    if(mSaleCacheData != null){
                        mSaleCacheData.setDerateAmount("");
                        SPUtil.saveString("pre_cache", JsonUtil.toJson(mSaleCacheData));
                    }
                }

                updateAll();
            }
        }));

        // showList is set false before setText so that filling in the chosen name does not start a
        // new search. It also keeps the debounced watcher from clearing mCurrentCustomerItem.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CustomerItem.class).subscribe(customerItem -> {
            if(customerItem.getFrom_view() == 7){
                hasChange = true;
                showList = false;
                noSelect = true;
                mCurrentCustomerItem = customerItem;
                mEdtClientName.setText(customerItem.getCsrCustomerName());
                mEdtClientName.clearFocus();

                if(StringUtil.isNotEmpty(customerItem.getCsrCustomerTel())){
                    mEdtClientTel.setText(customerItem.getCsrCustomerTel());
                }else{
                    mEdtClientTel.setText("");
                }

                refreshBu(mCurrentCustomerItem);
            }
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(FocusResEvent.class).subscribe(focusResEvent -> {
            if(focusResEvent.getFromView() == 7){
                noSelect = true;
                mEdtClientName.requestFocus();
            }
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(GoodsEditorEvent.class).subscribe(goodsEditorEvent -> {
             if (goodsEditorEvent.getFrom_view() == 7){
                 // The map carried by the event becomes the current map itself, and later picks
                 // are put into that same object.
                 mSelectGoods = goodsEditorEvent.getMap();
                 mSelectGoodItemList.clear();
                 mSelectGoodItemList.addAll(convert(mSelectGoods));
                 mOrderSelectGoodAdapter.notifyDataSetChanged();
                 updateAll();
             }else if (goodsEditorEvent.getFrom_view() == 20){
                 mSelectGoodsBack= goodsEditorEvent.getMap();
                 mSelectGoodItemListBack.clear();
                 mSelectGoodItemListBack.addAll(convert(mSelectGoodsBack));
                 mBackOrderAdapter.notifyDataSetChanged();
                 updateAll();
             }
        }));

        // Tag 7 looks up the scanned code within the current category. Tag 59 treats the code as a
        // payment auth code and submits the DTO that must already be built: modifyOrder when
        // opened from detail, addSaleOrder otherwise. An empty code only shows a toast.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class).subscribe(captureEvent -> {
            if(captureEvent.getFrom_view() == 7){
                mIAddSaleOrderPresenter.getGoodsData(ClothingInfoSingleForm.create().setCategoryId(mCateId).setScanCode(captureEvent.getQrcode()), true);
            }else if(captureEvent.getFrom_view() == 59){//扫码支付
                if(StringUtil.isNotEmpty(captureEvent.getQrcode())){
                    mAddCustomerSaleOrderDTO.setQ6AuthCode(captureEvent.getQrcode());

                    if(mFromDetail) {
                        mIAddSaleOrderPresenter.modifyOrder(mAddCustomerSaleOrderDTO);
                    }else {
                        mIAddSaleOrderPresenter.addSaleOrder(mAddCustomerSaleOrderDTO);
                    }
                }else{
                    ToastUtils.showShort("扫码失败，请重新尝试");
                }
            }
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(FastBlueSuccessEvent.class).subscribe(fastBlueSuccessEvent -> {
              // 111 is the tag the scan button's long press sends, so only reads from that
              // connection add goods. They pass false where the camera path passes true.
              if (fastBlueSuccessEvent.getFromView() == 111){
                  mIAddSaleOrderPresenter.getGoodsData(ClothingInfoSingleForm.create().setCategoryId(mCateId).setScanCode(fastBlueSuccessEvent.getContent()), false);
              }
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(BlueOpenEvent.class).subscribe(blueOpenEvent -> {
              // blueTools must already be set when tag 7 reports that Bluetooth is open; msgJson
              // is what gets checked.
              if (blueOpenEvent.getFrom()==7){
                   blueTools.check(msgJson);
              }
        }));


        // Handled only when no shop payment is chosen. All three payment radios are cleared before
        // getNOPay.
        mMainSubscription.add(AppHolder.getEventBus().ofType(NoPayEvent.class).subscribe(noPayEvent -> {
             if (noPayEvent.getFrom_view() == 7 && mCurrentShopPay == null){
                 mRbWf.setChecked(false);
                 mRbYf.setChecked(false);
                 mRbHuiju.setChecked(false);

                 getNOPay();
             }
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(PrintSetChangeEvent.class).subscribe(printSetChangeEvent -> {
           setPrintData();
        }));

        mImageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Removes by position from mImgBeanList, the same list that was last given to the
                // adapter.
                if (view.getId() == R.id.iv_del){
                    mImgBeanList.remove(position);
                    mImageAdapter.notifyDataSetChanged();
                }
            }
        });

        mRvCus.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            // mCurrentCustomerItem is assigned before clearFocus, so the focus listener sees a
            // customer and does not build a new one from the typed text. The focus loss also sets
            // showList to false, so the setText that follows triggers no search.
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                hasChange = true;
                CustomerItem item = (CustomerItem) mCustomeAdapter.getData().get(position);
                mCurrentCustomerItem = item;
                refreshBu(mCurrentCustomerItem);
                mEdtClientName.clearFocus();
                mEdtClientName.setText(item.getCsrCustomerName());

                if(StringUtil.isNotEmpty(item.getCsrCustomerTel())){
                    mEdtClientTel.setText(item.getCsrCustomerTel());
                }else{
                    mEdtClientTel.setText("");
                }
                mCusView.setVisibility(View.GONE);
            }
        });

        // Acts only on focus loss while noSelect is true. A name that was typed but never picked
        // from the list becomes a placeholder customer with balance "0.00" and balance type 1. An
        // emptied field keeps the object but blanks its id and name. Gaining focus turns the
        // suggestion search back on through showList.
        mEdtClientName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                showList = hasFocus;
                if(!hasFocus && noSelect){
                    if(StringUtil.isNotEmpty(mEdtClientName.getText().toString()) && mCurrentCustomerItem == null){
                        ToastUtils.showShort("新客户，保存单据后将自动加入客户管理");
                        mCurrentCustomerItem = new CustomerItem();
                        mCurrentCustomerItem.setAccountBalance("0.00");
                        mCurrentCustomerItem.setCsrCustomerName(mEdtClientName.getText().toString());
                        mCurrentCustomerItem.setAccountBalanceType(1);
                        refreshBu(mCurrentCustomerItem);
                    }else if(StringUtil.isEmpty(mEdtClientName.getText().toString())){
                        if(mCurrentCustomerItem == null){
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

        // The name watcher drops the value RxBinding emits on subscribe (skip(1)) and waits for
        // 250 ms of quiet after the last keystroke. observeOn brings the result back to the main
        // thread because debounce delivers on a background scheduler. An empty name resets the
        // category, the chosen customer and the owed-amount row. A non-empty name searches page 1
        // with 60 rows, but only while showList is true.
        mMainSubscription.add(RxTextView.textChanges(mEdtClientName)
                .debounce(250, TimeUnit.MILLISECONDS)
                .skip(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        if(StringUtil.isEmpty(charSequence)){
                            mCateId = "";
                            mTvCsrCate.setText("");
                            mCurrentCustomerItem = null;
                            mLlOwe.setVisibility(View.GONE);
                        }

                        if(StringUtil.isNotEmpty(charSequence) && showList){
                            mCurrentCustomerItem = null;
                            mIAddSaleOrderPresenter.getData(charSequence.toString(), 1, 60);
                        }else{
                            mCusView.setVisibility(View.GONE);
                        }
                    }
                }));

        initData();

        // Same pattern as the check-in pair: without the permission the check is undone, and the
        // re-entered call with false does nothing.
        rbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    if(Tools.checkPermission("允许出库配货")){
                        rbUnselect.setChecked(false);
                    }else{
                        rbSelect.setChecked(false);
                    }
                }
            }
        });

        rbUnselect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
               if (isChecked){
                   rbSelect.setChecked(false);
               }
            }
        });

        // Touching outside the name field ends its editing. The touch is consumed only while
        // isChange is true.
        xFindViewById(R.id.fl_touch_other).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(mEdtClientName.isFocused()){
                    mEdtClientName.clearFocus();
                }
                
                return isChange;
            }
        });

        xFindViewById(R.id.ll_fun).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(mEdtClientName.isFocused()){
                    mEdtClientName.clearFocus();
                }

                return isChange;
            }
        });

        xFindViewById(R.id.fl_title1).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(mEdtClientName.isFocused()){
                    mEdtClientName.clearFocus();
                }

                return isChange;
            }
        });

        // Every touch on the suggestion overlay is consumed and passed to chooseCus.
        mCusView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                chooseCus();
                return true;
            }
        });

        // Person settings are read only once that list is loaded, and are then applied by
        // setPeiStatus.
        if(KuaiShouAppHolder.getsPeronSettingList() != null){
            mMustPay = Tools.getPersonSetting("mustPay");
            mTpreparetype = Tools.getPersonSetting("defaultPrepareType");
            mDefaulttaketype = Tools.getPersonSetting("defaultTakeType");

            setPeiStatus();
        }

        // An order opened from detail or copied never reads or clears "pre_cache".
        if(mFromDetail || mFromCopy){
        }else{
            String cacheData = SPUtil.getString("pre_cache");
            if(StringUtil.isNotEmpty(cacheData)){
                SaleCacheData saleCacheData = JsonUtil.fromJson(cacheData, SaleCacheData.class);
                // A cache with neither sale goods nor return goods is discarded instead of being
                // offered for restore.
                if(saleCacheData == null ||
                        ((saleCacheData.getSaleMap() == null || saleCacheData.getSaleMap().size() <= 0) &&
                (saleCacheData.getBackMap() == null || saleCacheData.getBackMap().size() <= 0))){
                    mSaleCacheData = new SaleCacheData();
                    SPUtil.saveString("pre_cache", "");
                }else{
                    // Offer to restore the order cached before an abnormal exit
                    DialogUtil.getMessageDialog(getActivity(), "提示", "上次异常退出，是否恢复单据信息？",
                            0, "重新开单", "单据恢复", false, new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            getCacheData(saleCacheData);
                        }

                        @Override
                        public void onClickCancel() {
                            // Starting a new order empties the stored cache.
                            mSaleCacheData = new SaleCacheData();
                            SPUtil.saveString("pre_cache", "");
                        }
                    });
                }
            }else{
                mSaleCacheData = new SaleCacheData();
                SPUtil.saveString("pre_cache", "");
            }
        }

        // The default payment is requested last, after the cache has been handled.
        mIAddSaleOrderPresenter.getDefaultPay();
    }
}

package link.kuaishou.v.procurement.proback;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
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
import link.kuaishou.adapter.CommSupplyAdapter;
import link.kuaishou.adapter.ImageAdapter;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.adapter.ProcurementBackAdapter;
import link.kuaishou.m.event.BlueOpenEvent;
import link.kuaishou.m.event.CaptureEvent;
import link.kuaishou.m.event.ConnectFastBlueEvent;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.event.FastBlueSuccessEvent;
import link.kuaishou.m.event.GoodsEditorEvent;
import link.kuaishou.m.event.NoPayEvent;
import link.kuaishou.m.event.PrintSetChangeEvent;
import link.kuaishou.m.event.RefreshRemarkEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.procurement.SupplyPageDTO;
import link.kuaishou.m.saleorder.ClothingInfoSingleForm;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.RemarkBean;
import link.kuaishou.m.saleorder.SaleCacheData;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.p.procurement.IProcureBackInterface;
import link.kuaishou.p.procurement.ProcureBackPresenter;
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

/**
 * Screen for entering a purchase return. It gathers supplier, goods, payment, remark and extra
 * charge, mostly through bus events tagged 25. When a draft is active, it writes each change into
 * mSaleCacheData and stores it under "cgth_cache".
 */
public class ProcurementBackFragment extends BaseFragment implements IProcureBackInterface.IProcureBackView, View.OnClickListener {
    private IProcureBackInterface.IProcureBackPresenter mIAddSaleOrderPresenter;
    private BlueTools blueTools;
    private FrameLayout frameLayout;
    private LinearLayout linearLayout;
    private TextView tvDelete, dateTxt;
    private RadioButton mRbWf, mRbYf, rbSelect, rbUnselect;
    private ClearEditText mEdtClientName;
    private TextView mTvChangePay;
    private TextView saleTxt;
    private RecyclerView mRecyclerView, payRecyclerView;
    private TextView mTvAllNum, mTvAllPirce;
    private TextView mEdtRemark, mDebtReasonTv;
    private ShopPayShopNameDTO mCurrentShopPay;
    private TextView mTvCurrentPrice;
    private View mRlGoodsSum;
    private TextView mTv_x_num_label, mTv_x_num, mTv_t_num;
    private CommSupplyAdapter mCustomeAdapter;
    private RecyclerView mRvImg, mRvCus;

    private View mCusView, mLlPeiView;
    private List<ImgBean> mImgBeanList;
    private ImageAdapter mImageAdapter;
    /**
     * Chosen goods keyed by clothing id. Insertion order sets the order of rows in
     * mSelectGoodItemList.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private RemarkBean mRemarkBean;
    /**
     * Order total. A negative value is passed to the payment adapter through setTui.
     */
    Double allPrice = 0D;
    private RxPermissions rxPermissions;
    private SaleMemberListDTO mCurrentSale;
    private ProcurementBackAdapter mOrderSelectGoodAdapter;
    boolean showList = true;
    private boolean isChange;
    private boolean hasChange;
    private boolean noSelect = true;

    private TextView tvPaymentHint, tv_mark;

    private View fullLine;
    private String mTpreparetype;
    private OrderPaymentAdapter mOrderPaymentAdapter;

    private TextView mTvSetExtra;

    private View mTvChooseCus;

    private ExtraEvent mExtraEvent;

    private TextView mTvConfirmTxt;

    private TextView mTvGoodsArrow, mTvChooseGoodsLabel;


    private ClearTextView mTvExtraPrice;

    private boolean mFromDetail, mFromCopy;

    private View mRlCg;
    private View mRlConfirm, llCgMenu;
    private View flOrder;

    private String msgJson;

    private SaleCacheData mSaleCacheData;

    private TextView mTvClear;

    private SupplyPageDTO mCurrentCustomerItem;


    private boolean mFirstChoose;
    private TextView mTvAccountBalance;
    private String mDefaulttaketype;
    private TextView tvAccountLabel;
    private TextView tvTitle;
    private String mMustPay;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rxPermissions = new RxPermissions(getActivity());
        mIAddSaleOrderPresenter = new ProcureBackPresenter(this);

        xFindViewById(R.id.fl_order_title).setVisibility(View.VISIBLE);

        mTvChangePay = xFindViewById(R.id.tv_change_pay);
        flOrder = xFindViewById(R.id.fl_order);
        llCgMenu = xFindViewById(R.id.ll_cg_menu);

        tvTitle = xFindViewById(R.id.tv_title);

        rbSelect = xFindViewById(R.id.rb_select);
        rbUnselect = xFindViewById(R.id.rb_unselect);


        tvAccountLabel = xFindViewById(R.id.textView13);
        mEdtClientName = xFindViewById(R.id.order_add__name);
        mRecyclerView = xFindViewById(R.id.order_select_goods_list_recyclerView);
        mTvAllNum = xFindViewById(R.id.tv_all_num);
        mTvAllPirce = xFindViewById(R.id.tv_all_price);
        mTvCurrentPrice = (TextView) xFindViewById(R.id.textView25);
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


        mOrderSelectGoodAdapter = new ProcurementBackAdapter(mSelectGoodItemList, this, false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mOrderSelectGoodAdapter);

        GridLayoutManager picGridLayoutManager = new GridLayoutManager(AppHolder.getApplicationContext(), 3);
        mImgBeanList = new ArrayList<>();
        mImageAdapter = new ImageAdapter(R.layout.img_item, mImgBeanList);

        dateTxt = xFindViewById(R.id.order_select_date);
        payRecyclerView = xFindViewById(R.id.order_select_payment_recyclerView);
        payRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvImg.setLayoutManager(picGridLayoutManager);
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


        // Clearing the extra price removes the extra charge completely, so updateAll totals
        // without it.
        mTvExtraPrice.setOnTextClearListener(() -> {
            mExtraEvent = null;
            hasChange = true;
            updateAll();
        });

        mRvCus.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SupplyPageDTO supplyPageDTO = mCustomeAdapter.getData().get(position);
                // mCurrentCustomerItem is assigned before clearFocus on purpose. The focus
                // listener then sees a chosen supplier and does not turn the typed text into a new
                // supplier.
                mCurrentCustomerItem = supplyPageDTO;
                hasChange = true;
                hideKeyBroad();
                // Focus is cleared before setText so showList is already false when the text
                // changes. The new name then does not start another search.
                mEdtClientName.clearFocus();
                mEdtClientName.setText(supplyPageDTO.getSupplyName());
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
                // showList follows focus. Code that clears focus before calling setText therefore
                // keeps the debounced watcher from searching and from wiping mCurrentCustomerItem.
                showList = hasFocus;
                // When focus leaves the name box with text typed but no supplier picked, a new
                // supplier is made locally. It gets a zero balance, balance type 1 and the owed
                // label, and no supply id.
                if (!hasFocus &&  noSelect) {
                    if (StringUtil.isNotEmpty(mEdtClientName.getText().toString()) && mCurrentCustomerItem == null) {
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

        // Touches on these areas only hide the keyboard and clear name focus. That fires the focus
        // listener above. The value returned is isChange, so the touch is consumed only while
        // isChange is true.
        xFindViewById(R.id.fl_touch_other).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mEdtClientName.isFocused()) {
                    hideKeyBroad();
                    mEdtClientName.clearFocus();
                }

                return isChange;
            }
        });

        xFindViewById(R.id.ll_fun).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mEdtClientName.isFocused()) {
                    hideKeyBroad();
                    mEdtClientName.clearFocus();
                }
                return isChange;
            }
        });
        xFindViewById(R.id.fl_title1).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mEdtClientName.isFocused()) {
                    hideKeyBroad();
                    mEdtClientName.clearFocus();
                }
                return isChange;
            }
        });
        // Any touch on the supplier list overlay is consumed and sent to chooseCus, so it does not
        // reach the views below.
        mCusView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                chooseCus();
                return true;
            }
        });

        // The debounce waits for 250 ms of quiet typing before acting. skip(1) drops the value
        // that textChanges emits at once on subscribe, so the first pass never starts a search.
        // Empty text drops the chosen supplier. Non-empty text also drops it and asks the
        // presenter for page 1 with 60 rows, but only while showList is true.
        mMainSubscription.add(RxTextView.textChanges(mEdtClientName)
                .debounce(250, TimeUnit.MILLISECONDS)
                .skip(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        if (StringUtil.isEmpty(charSequence)) {
                            mCurrentCustomerItem = null;
                        }
                        if (StringUtil.isNotEmpty(charSequence) && showList) {
                            mCurrentCustomerItem = null;
                            mIAddSaleOrderPresenter.getData(charSequence.toString(),1,60);
                        } else {
                            mCusView.setVisibility(View.GONE);
                        }
                    }
                }));

        // The handler defaults to the logged-in user when user info is present. Otherwise
        // mCurrentSale stays null until a member is picked.
        if (KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null) {
            saleTxt.setText(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
            mCurrentSale = new SaleMemberListDTO();
            mCurrentSale.setCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
            mCurrentSale.setCustomerName(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
        }

        // Payment entries whose money is null are dropped before display, so an empty result
        // leaves the payment hint showing. The draft is marked with pay status 1.
        mMainSubscription.add(AppHolder.getEventBus().ofType(ShopPayShopNameDTO.class).subscribe(shopPayShopNameDTO -> {
            if (shopPayShopNameDTO.getFrom_view() == 25) {
                hasChange = true;
                if (mSaleCacheData != null) {
                    mSaleCacheData.setShopPayShopNameDTO(shopPayShopNameDTO);
                    mSaleCacheData.setPayStatus(1);
                    SPUtil.saveString("cgth_cache", JsonUtil.toJson(mSaleCacheData));
                }
                List<SaleOrderShopPayDTO> saleOrderShopPayDTOList = new ArrayList<>();
                for (SaleOrderShopPayDTO saleOrderShopPayDTO : shopPayShopNameDTO.getSaleOrderShopPayDTOS()) {
                    if (saleOrderShopPayDTO.getMoney() != null) {
                        saleOrderShopPayDTOList.add(saleOrderShopPayDTO);
                    }
                }
                mCurrentShopPay = shopPayShopNameDTO;
                // setTui receives whether allPrice is below zero. It is set before the new data so
                // the rows bind with that flag.
                mOrderPaymentAdapter.setTui(allPrice < 0);
                mOrderPaymentAdapter.setNewData(saleOrderShopPayDTOList);
                if (saleOrderShopPayDTOList.size() > 0) {
                    tvPaymentHint.setVisibility(View.GONE);
                    if (mRbYf.isChecked()) {
                        mTvChangePay.setVisibility(View.VISIBLE);
                    } else {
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
                    } else {
                        mTvChangePay.setVisibility(View.GONE);
                    }

                } else {
                    linearLayout.setVisibility(View.GONE);
                    fullLine.setVisibility(View.GONE);
                    tv_mark.setText("");
                }
                if (saleOrderShopPayDTOList.size()>=1) {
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


        // Goods rows start expanded, so the arrow starts selected with the collapse-all label.
        mTvGoodsArrow.setSelected(true);
        mTvGoodsArrow.setText("全部折叠");

        initOrderView(view);
        // A long press on scan requests a fast connection tagged 109. The FastBlueSuccessEvent
        // handler below accepts only that tag and looks up the scanned content.
        xFindViewById(R.id.order_scan_btn).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AppHolder.getEventBus().onNext(ConnectFastBlueEvent.create().setFromView(109));
                return true;
            }
        });
        // Unpaid clears the chosen payment and writes pay status 0 with no payment to the draft.
        // It then calls getUnPay. Only this branch sets mFirstChoose.
        mRbWf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mFirstChoose = true;
                    mRbYf.setChecked(false);
                    mDebtReasonTv.setEnabled(true);
                    mCurrentShopPay = null;
                    if (mSaleCacheData != null) {
                        mSaleCacheData.setPayStatus(0);
                        mSaleCacheData.setShopPayShopNameDTO(null);
                        SPUtil.saveString("cgth_cache", JsonUtil.toJson(mSaleCacheData));
                    }
                    getUnPay();

                }
            }
        });


        // Paid unchecks unpaid by hand. It clears the debt reason and locks it, because a debt
        // reason applies only to unpaid orders.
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


        // A goods event with a count of 0 removes that clothing id. Any other count inserts or
        // replaces it. mSelectGoods is a LinkedHashMap, so rows keep the order in which each id
        // was first added, and replacing an id keeps its place.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleOrderClothingDTO.class).subscribe(saleOrderClothingDTO -> {
            if (saleOrderClothingDTO.getFrom_view() == 25) {
                hasChange = true;
                if (saleOrderClothingDTO.isFromScan()) {
                    goToCapture();
                }
                if (saleOrderClothingDTO.getAllSelectNum() == 0) {
                    mSelectGoods.remove(saleOrderClothingDTO.getClothingId());
                } else {
                    mSelectGoods.put(saleOrderClothingDTO.getClothingId(), saleOrderClothingDTO);
                }
                if (mSaleCacheData != null) {
                    mSaleCacheData.setSaleMap(mSelectGoods);
                    SPUtil.saveString("cgth_cache", JsonUtil.toJson(mSaleCacheData));
                }

                // The list is rebuilt from the whole map each time, not patched, so the adapter
                // always mirrors mSelectGoods.
                mSelectGoodItemList.clear();
                mSelectGoodItemList.addAll(convert(mSelectGoods));
                mOrderSelectGoodAdapter.notifyDataSetChanged();
                setChooseGoodsVH();
                updateAll();


            }
        }));


        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshRemarkEvent.class).subscribe(refreshRemarkEvent -> {
            if (refreshRemarkEvent.getFromView() == 25) {
                if (mSaleCacheData != null) {
                    mSaleCacheData.setRemarkBean(refreshRemarkEvent.getRemarkBean());
                    SPUtil.saveString("cgth_cache", JsonUtil.toJson(mSaleCacheData));
                }
                hasChange = true;
                mRemarkBean = refreshRemarkEvent.getRemarkBean();
                if (StringUtil.isNotEmpty(mRemarkBean.getRemark())) {
                    mEdtRemark.setText(mRemarkBean.getRemark());
                } else {
                    mEdtRemark.setText("");
                }

                if (StringUtil.isNotEmpty(mRemarkBean.getRemark())) {
                    mEdtRemark.setText(mRemarkBean.getRemark());
                } else {
                    mEdtRemark.setText("");
                }
                // The image list is replaced by the remark's own list. Deleting an image below
                // then removes it from that same list.
                mImgBeanList = mRemarkBean.getImgList();
                mImageAdapter.setNewData(mImgBeanList);

            }

        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleMemberListDTO.class).subscribe(saleMemberListDTO -> {
            if (saleMemberListDTO.getFrom_view() == 25) {
                if (mSaleCacheData != null) {
                    mSaleCacheData.setSaleMemberListDTO(saleMemberListDTO);
                    SPUtil.saveString("cgth_cache", JsonUtil.toJson(mSaleCacheData));
                }
                hasChange = true;
                saleTxt.setText(saleMemberListDTO.getCustomerName());
                mCurrentSale = saleMemberListDTO;

            }
        }));


        mMainSubscription.add(AppHolder.getEventBus().ofType(ExtraEvent.class).subscribe(extraEvent -> {
            if (extraEvent.getFrom_view() == 25) {
                hasChange = true;
                mExtraEvent = extraEvent;
                if (StringUtil.isNotEmpty(extraEvent.getExtraName())) {
                    // The amount is shown with Tools.get2Number. The name is added in brackets
                    // only when it is present.
                    mTvExtraPrice.setText("￥" + Tools.get2Number(extraEvent.getExtraAmount()) + "(" + extraEvent.getExtraName() + ")");
                } else {
                    mTvExtraPrice.setText("￥" + Tools.get2Number(extraEvent.getExtraAmount()));
                }

                updateAll();
            }

        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(SupplyPageDTO.class).subscribe(supplyPageDTO -> {
            if (supplyPageDTO.getFrom_view() == 25) {
                if (mSaleCacheData != null) {
                    mSaleCacheData.setSupplyPageDTO(supplyPageDTO);
                    SPUtil.saveString("cgth_cache", JsonUtil.toJson(mSaleCacheData));
                }
                // showList is set to false before setText for the same reason as the list click.
                // The text set here must not reopen the list or null the supplier that was just
                // picked.
                showList = false;
                hasChange = true;
                noSelect = true;
                mCurrentCustomerItem = supplyPageDTO;
                mEdtClientName.setText(supplyPageDTO.getSupplyName());
                hideKeyBroad();
                mEdtClientName.clearFocus();
                setCusData(mCurrentCustomerItem);

            }

        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(GoodsEditorEvent.class).subscribe(goodsEditorEvent -> {
            if (goodsEditorEvent.getFrom_view() == 25) {
                // The editor's map replaces mSelectGoods outright. Later goods events then add to
                // and remove from that map.
                mSelectGoods = goodsEditorEvent.getMap();
                mSelectGoodItemList.clear();
                mSelectGoodItemList.addAll(convert(mSelectGoods));
                mOrderSelectGoodAdapter.notifyDataSetChanged();
                updateAll();

            }

        }));


        mMainSubscription.add(AppHolder.getEventBus().ofType(BlueOpenEvent.class).subscribe(blueOpenEvent -> {
            if (blueOpenEvent.getFrom() == 7) {
                blueTools.check(msgJson);
            }

        }));

        // This acts only when no payment has been chosen. It leaves both radio buttons unchecked
        // before calling getNOPay.
        mMainSubscription.add(AppHolder.getEventBus().ofType(NoPayEvent.class).subscribe(noPayEvent -> {
            if (noPayEvent.getFrom_view() == 25) {
                if (mCurrentShopPay == null) {
                    mRbWf.setChecked(false);
                    mRbYf.setChecked(false);
                    getNOPay();
                }


            }

        }));



        mMainSubscription.add(AppHolder.getEventBus().ofType(PrintSetChangeEvent.class).subscribe(printSetChangeEvent -> {

            setPrintData();

        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class).subscribe(captureEvent -> {
            if (captureEvent.getFrom_view() == 25) {
                // The lookup passes the current supply id, or an empty string when no supplier is
                // set.
                mIAddSaleOrderPresenter.getGoodsData(ClothingInfoSingleForm.create().setScanCode(captureEvent.getQrcode())
                        .setOtherSupplyId(mCurrentCustomerItem != null?mCurrentCustomerItem.getSupplyId():""), true);
            }


        }));




        mMainSubscription.add(AppHolder.getEventBus().ofType(FastBlueSuccessEvent.class).subscribe(fastBlueSuccessEvent -> {
            if (fastBlueSuccessEvent.getFromView() == 109) {
                mIAddSaleOrderPresenter.getGoodsData(ClothingInfoSingleForm.create().setScanCode(fastBlueSuccessEvent.getContent())
                        .setOtherSupplyId(mCurrentCustomerItem != null?mCurrentCustomerItem.getSupplyId():""), false);

            }

        }));

        mImageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_del) {
                    // The delete removes by the clicked position in mImgBeanList, which is the
                    // list the adapter holds.
                    mImgBeanList.remove(position);
                    mImageAdapter.notifyDataSetChanged();

                }
            }
        });


        initData();
        // Checking this button needs the "允许出库配货" permission. Without it the check is undone at
        // once and nothing is saved. With it, in-status 0 is stored, and 1 is stored for the other
        // button.
        rbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!Tools.checkPermission("允许出库配货")) {
                        rbSelect.setChecked(false);
                        return;
                    }
                    rbUnselect.setChecked(false);
                    if (mSaleCacheData != null) {
                        mSaleCacheData.setInStatus(0);
                        SPUtil.saveString("cgth_cache", JsonUtil.toJson(mSaleCacheData));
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
                        mSaleCacheData.setInStatus(1);
                        SPUtil.saveString("cgth_cache", JsonUtil.toJson(mSaleCacheData));
                    }

                }
            }
        });

        // Personal settings are read only when the settings list is loaded. Otherwise mMustPay and
        // both default types stay null.
        if (KuaiShouAppHolder.getsPeronSettingList() != null) {
            mMustPay = Tools.getPersonSetting("mustPay");
            mTpreparetype = Tools.getPersonSetting("defaultPrepareType");
            mDefaulttaketype = Tools.getPersonSetting("defaultTakeType");
        }

        // A saved draft is read only when neither mFromDetail nor mFromCopy is set. If either is
        // set, mSaleCacheData stays null, and every handler below that checks it skips writing
        // "cgth_cache".
        if (!mFromDetail && !mFromCopy) {
            String cacheData = SPUtil.getString("cgth_cache");
            if (StringUtil.isNotEmpty(cacheData)) {
                SaleCacheData saleCacheData = JsonUtil.fromJson(cacheData, SaleCacheData.class);
                // Restore is offered only when the draft holds at least one entry in saleMap or
                // backMap. A draft with only payment, remark or supplier data is discarded.
                if (saleCacheData != null &&
                        ((saleCacheData.getSaleMap() != null && saleCacheData.getSaleMap().size() > 0) || (
                                saleCacheData.getBackMap() != null && saleCacheData.getBackMap().size() > 0))) {
                    // Until the user answers this dialog, mSaleCacheData is null, so events
                    // received meanwhile are not written to the cache.
                    DialogUtil.getMessageDialog(getActivity(), "提示", "上次异常退出，是否恢复单据信息？",
                            0, "重新开单", "单据恢复", false, new DialogUtil.OnClickListener() {
                                @Override
                                public void onClickSure() {
                                    getCacheData(saleCacheData);
                                }

                                @Override
                                public void onClickCancel() {
                                    // Choosing a new order starts an empty draft and overwrites
                                    // the stored one with an empty string. That also stops the
                                    // next launch from offering restore.
                                    mSaleCacheData = new SaleCacheData();
                                    SPUtil.saveString("cgth_cache", "");
                                }
                            });
                } else {
                    // Covers a draft that failed to parse or had no goods. It also starts fresh
                    // and clears the stored string.
                    mSaleCacheData = new SaleCacheData();
                    SPUtil.saveString("cgth_cache", "");
                }
            } else {
                mSaleCacheData = new SaleCacheData();
                SPUtil.saveString("cgth_cache", "");
            }
        }
    }
}

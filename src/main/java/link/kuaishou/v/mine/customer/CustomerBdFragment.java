/*
 * Records a customer payment, refund or debt entry against one order, or shows and edits an
 * existing entry loaded by bill number. initView reads the arguments that pick the mode and wires
 * the widgets. initData then asks the presenter for the order's outstanding amount and for either
 * the existing entry or fresh data, and subscribes to event-bus results from the customer picker,
 * salesperson picker, check list and QR scanner. Presenter results return through the view
 * callbacks that fill the widgets, and confirmData or saveData read those widgets back into a
 * QuickCollectionDTO. The hasChange flag tracks unsaved edits so that onBackPressed can offer to
 * save, and printing runs from a popup through a permission request into BlueTools.
 */
package link.kuaishou.v.mine.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.PayCheckAdapter;
import link.kuaishou.adapter.PayCheckDetailAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PrintFromData;
import link.kuaishou.m.event.BdGoPayResultEvent;
import link.kuaishou.m.event.BlueOpenEvent;
import link.kuaishou.m.event.CaptureEvent;
import link.kuaishou.m.event.PayCheckEvent;
import link.kuaishou.m.event.RefreshAccountListEvent;
import link.kuaishou.m.event.RefreshCustomerEvent;
import link.kuaishou.m.event.RefreshOnlyOrderFragmentEvent;
import link.kuaishou.m.event.RefreshOrderDetailEvent;
import link.kuaishou.m.event.RefreshSalesDetailEvent;
import link.kuaishou.m.mine.customer.CheckBillDTO;
import link.kuaishou.m.mine.customer.CheckBillForm;
import link.kuaishou.m.mine.customer.CheckBillListDTO;
import link.kuaishou.m.mine.customer.CsrDetailForm;
import link.kuaishou.m.mine.customer.CsrSeqDetailDto;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.customer.QuickCollectionDTO;
import link.kuaishou.m.saleorder.GetOrderCheckDTO;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.p.mine.customer.CustomerCollectPresenter;
import link.kuaishou.p.mine.customer.ICustomerCollectInterface;
import link.kuaishou.support.print.BlueSearchActivity;
import link.kuaishou.support.print.BlueTools;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.PermissionUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.order.OrderCgPopWindow;
import link.kuaishou.v.order.SelectSalerFragment;
import link.kuaishou.v.zxing.activity.CaptureActivity;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.JsonUtil;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.StringUtils;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.flowlayout.FlowLayout;
import link.libcore.view.customview.flowlayout.TagAdapter;
import link.libcore.view.customview.flowlayout.TagFlowLayout;
import link.libcore.view.customview.picker.TimePickerView;

/**
 * desc : 客户收款明细, 可编辑
 */
public class CustomerBdFragment extends BaseFragment implements ICustomerCollectInterface.ICustomerCollectView, View.OnClickListener {

    private TextView tvCusName;
    private TextView tvCusAccount;
    private TextView tvCusDate;
    private TextView btnConfirm;
    private EditText edtRemark;
    private TagFlowLayout mTagPay;
    private TextView mTvHj;
    private Button mBtnBlue;
    /**
     * One exclusive group: each listener unchecks the other two, and the checked button decides
     * the payType sent (1, 2 or 3), the labels, the tips and which rows are visible.
     */
    private RadioButton mRb1, mRb2, mRb3;
    private TextView tvYouhuiLabel;
    private View mRlCollect;
    private View mLlDateChoose;
    private View mLlSalerChoose;
    private TextView mTvCusSaler;
    private View mRlDiscount;
    private View mLlCusPayType;
    private ImageView mIvArrow3;
    /**
     * A second exclusive pair. When rb_jhsk is checked, the account tags are hidden, confirmData
     * no longer needs an account, payOnline is sent as 1, and submission waits for a QR scan.
     */
    private RadioButton rb_xxsk, rb_jhsk;

    /**
     * The customer being charged. It is set by the constructor, by the "comm_data" argument, by
     * CustomerItem events with from_view 5, or by getCusDataSuccess. While it is null, amount
     * entry, confirm and save stop with a toast.
     */
    private CustomerItem currentCus;
    private TextView textView;

    /**
     * Settlement accounts shown as tags. A tap clears every other entry, so at most one is
     * checked, and confirmData takes the first checked entry it finds.
     */
    private List<SaleOrderShopPayDTO> mPayList = new ArrayList<>();
    private TagAdapter<SaleOrderShopPayDTO> mPayAdapter;
    private ICustomerCollectInterface.ICustomerCollectPresenter customerCollectPresenter;
    private TextView mTvHxTitle;

    private PayCheckAdapter mPayCheckAdapter;

    private View mRlCheckTitle;
    private View mLlCheckInfo;
    /**
     * Backing list shared with mPayCheckAdapter. It is always refilled in place with clear plus
     * addAll, so the adapter keeps the same reference.
     */
    private List<CheckBillDTO> mCheckList;
    private TextView tvChangeCollect;
    /**
     * True while the first mode is checked and false for the other two. The discount dialog uses
     * it to choose its titles.
     */
    private boolean isCollect = true;
    private TextView tvMoney;
    /**
     * False only when the customer's balance label contains "欠"; true for any other label,
     * including an empty one. It picks which of each pair of tip strings is shown.
     */
    private boolean noBalance;
    private TextView tvCusAccountLabel;
    private TextView tvTips;
    private RecyclerView mRvWf;
    /**
     * Running total of the check list. refreshItem and PayCheckEvent rebuild it, while itemCheck
     * adds or subtracts one row at a time.
     */
    double checkallprice = 0;
    private CheckBillForm mCheckBillForm;
    private TextView tvDiscountMoney;
    private String account;
    /**
     * Set by any amount, discount, customer or check-list edit, and cleared after a successful
     * collect, update or delete. While it is set, onBackPressed asks before leaving.
     */
    private boolean hasChange;
    /**
     * The account sent with the request. confirmData picks it from the tags, and getDetailSuccess
     * rebuilds it from the loaded entry so that saveData can resend the original account.
     */
    private SaleOrderShopPayDTO currentPay;
    private View mLlYh;
    private View mFlCollect;
    private OrderCgPopWindow orderCgPopWindow;
    /**
     * Stays empty until a salesperson is picked or an entry is loaded. The requests only carry it
     * when it is non-empty.
     */
    private String mCustomerId = "";
    private RxPermissions rxPermissions;
    private PrintFromData printFromData;
    private ImageView ivArrow2;
    /**
     * Request built by confirmData and kept as a field. With online pay, the CaptureEvent
     * subscription adds the scanned auth code to this same object and submits it after the scanner
     * returns.
     */
    private QuickCollectionDTO mQuickCollectionDTO;
    /**
     * Read only when fromView is 6. When non-empty, initData loads the existing entry; the value
     * is also the jump id for delete and the billId for saveData.
     */
    private String billNo;
    private CsrSeqDetailDto mCsrSeqDetailDto;
    /**
     * Print payload built by the popup callbacks. printCheck and the search-screen option do
     * nothing while it is empty.
     */
    private String msgJson;
    /**
     * Copies still to print. blueIsOpen sets it from the print settings and printFinish counts it
     * down.
     */
    private int printNum;
    private BlueTools blueTools;
    private ImageView tvSaveBtn;
    private LinearLayout llInfoBtn;
    private TextView tvTitle;

    private boolean mFromOrderToPay;
    /**
     * Outstanding amount of the order. It stays null until getOrderCheckInfoSuccess arrives, and
     * confirmData refuses to submit while it is null.
     */
    private GetOrderCheckDTO mOrderCheckDTO;
    private TimePickerView mTimePickerView;
    /**
     * Both modes come from Bundle.getInt and are 0 when absent. mFromSign 32 switches to the
     * pre-order lookup, hides the discount row and sends payType 4; 9 and 10 choose which refresh
     * event follows a collect.
     */
    private int fromView;
    private String mOrderId;
    private int mFromSign;

    public CustomerBdFragment() {
    }

    /**
     * This constructor and the arguments are the only sources of an initial customer. A fragment
     * re-created by the system goes through the no-argument constructor, so only the arguments
     * survive.
     */
    public CustomerBdFragment(CustomerItem customer) {
        currentCus = customer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        return inflater.inflate(R.layout.customer_bd_fragment, null);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        customerCollectPresenter = new CustomerCollectPresenter(this);
        printFromData = new PrintFromData();
        rxPermissions = new RxPermissions(getActivity());
        initView();
        initData();
    }

    /**
     * The steps run in this order: read the arguments, find the views, apply the mode through
     * setDataFunc, register the listeners, and only then check the first radio so its listener
     * fills the labels.
     */
    private void initView() {
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            fromView = arguments.getInt("from_view");
            // Only the detail mode carries a bill number in "comm_data".
            if (fromView == 6) {
                billNo = arguments.getString("comm_data", "");
            }

            mFromOrderToPay = arguments.getBoolean("from_order_to_account");
            // When the screen is opened from an order, "comm_data" holds a CustomerItem instead of
            // a string, and the order id is taken from it.
            if (mFromOrderToPay) {
                currentCus = (CustomerItem) arguments.getSerializable("comm_data");
                if (currentCus != null) {
                    mOrderId = currentCus.getOrderId();
                }
                mFromSign = arguments.getInt("from_order_to_sign");
            }
        }

        // The check list is requested one page of five rows at a time, for the current customer.
        mCheckBillForm = new CheckBillForm();
        mCheckBillForm.setPageNum(1);
        mCheckBillForm.setPageSize(5);
        mFlCollect = xFindViewById(R.id.fl_collect);
        tvCusName = xFindViewById(R.id.tv_cus_name);
        tvCusAccount = xFindViewById(R.id.tv_cus_account);
        tvCusAccountLabel = xFindViewById(R.id.tv_cus_account_label);
        tvYouhuiLabel = xFindViewById(R.id.tv_youhui_label);
        tvTips = xFindViewById(R.id.tv_tips);

        tvCusDate = xFindViewById(R.id.tv_cus_date);
        btnConfirm = xFindViewById(R.id.btn_confirm);
        tvChangeCollect = xFindViewById(R.id.tv_change_collect);
        tvMoney = xFindViewById(R.id.tv_money);
        tvDiscountMoney = xFindViewById(R.id.tv_discount_money);
        ivArrow2 = xFindViewById(R.id.iv_arrow2);
        textView = xFindViewById(R.id.tv_choose_cus);
        edtRemark = xFindViewById(R.id.edt_remark);
        mRb1 = xFindViewById(R.id.rb_1);
        mRb2 = xFindViewById(R.id.rb_2);
        mRb3 = xFindViewById(R.id.rb_3);
        rb_xxsk = xFindViewById(R.id.rb_xxsk);
        rb_xxsk.setChecked(true); //默认选中
        rb_jhsk = xFindViewById(R.id.rb_jhsk);
        mLlYh = xFindViewById(R.id.ll_yh);
        mLlCusPayType = xFindViewById(R.id.ll_cus_pay_type);
        mRlCheckTitle = xFindViewById(R.id.rl_check_title);
        mLlCheckInfo = xFindViewById(R.id.ll_check_info);
        mTvHj = xFindViewById(R.id.tv_hj);
        tvTitle = xFindViewById(R.id.tv_title);
        tvSaveBtn = xFindViewById(R.id.customer_add_btn);
        llInfoBtn = xFindViewById(R.id.ll_info_btn);
        mTvHxTitle = xFindViewById(R.id.tv_hx_title);
        mRvWf = xFindViewById(R.id.rv_wf);
        mRvWf.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mCheckList = new ArrayList<>();
        // The adapter receives the fragment itself together with the shared list.
        mPayCheckAdapter = new PayCheckAdapter(mCheckList, CustomerBdFragment.this);
        mRvWf.setAdapter(mPayCheckAdapter);
        mTagPay = xFindViewById(R.id.tag_pay);

        tvSaveBtn.setOnClickListener(this);
        mBtnBlue = xFindViewById(R.id.btn_blue);

        xFindViewById(R.id.tv_more_order).setOnClickListener(this);

        mBtnBlue.setOnClickListener(this);
        xFindViewById(R.id.btn_delete).setOnClickListener(this);
        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);
        btnConfirm.setOnClickListener(this);

        // Needs fromView and mFromSign, which were read above, and runs before the radio listeners
        // exist, so disabling the radios fires nothing.
        setDataFunc();
        // With a customer already known, the header is filled and the customer's check list is
        // requested straight away.
        if (currentCus != null) {
            textView.setVisibility(View.GONE);
            setCusData();
            mCheckBillForm.setCsrCustomerId(currentCus.getCsrCustomerId());
            customerCollectPresenter.getCheckList(mCheckBillForm);
        }
        // This overrides the GONE set just above, so the choose-customer link ends up visible in
        // every mode except 6 and 13, whether or not a customer was supplied.
        if (fromView != 6) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }

        if (fromView == 13) {
            textView.setVisibility(View.GONE);
        }

        mRlCollect = xFindViewById(R.id.rl_collect);
        mLlDateChoose = xFindViewById(R.id.ll_date_choose);
        mLlSalerChoose = xFindViewById(R.id.ll_saler_choose);
        mTvCusSaler = xFindViewById(R.id.tv_cus_saler);
        mIvArrow3 = xFindViewById(R.id.iv_arrow3);
        mLlSalerChoose.setOnClickListener(this);
        mLlDateChoose.setOnClickListener(this);
        mRlCollect.setOnClickListener(this);
        mRlDiscount = xFindViewById(R.id.rl_discount);
        mRlDiscount.setOnClickListener(this);
        mLlCusPayType.setOnClickListener(this);
        xFindViewById(R.id.tv_choose_cus).setOnClickListener(this);

        // Collect mode: the check info is hidden, and the account and discount rows are shown.
        mRb1.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mLlCheckInfo.setVisibility(View.GONE);
                mLlCusPayType.setVisibility(View.VISIBLE);
                mLlYh.setVisibility(View.VISIBLE);
                mRb2.setChecked(false);
                mRb3.setChecked(false);
                isCollect = true;
                if (noBalance) {
                    tvTips.setText(R.string.customer_collect_tips);
                } else {
                    tvTips.setText(R.string.customer_collect_tips2);
                }
                tvChangeCollect.setText("收款金额");
                tvYouhuiLabel.setText("优惠金额");
            }
        });
        // Refund mode: the same rows as collect, plus the check info section.
        mRb2.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mLlCheckInfo.setVisibility(View.VISIBLE);
                mLlCusPayType.setVisibility(View.VISIBLE);
                mLlYh.setVisibility(View.VISIBLE);
                mRb1.setChecked(false);
                mRb3.setChecked(false);
                isCollect = false;
                if (noBalance) {
                    tvTips.setText(R.string.customer_pay_tips);
                } else {
                    tvTips.setText(R.string.customer_pay_tips2);
                }
                tvChangeCollect.setText("退款金额");
                tvYouhuiLabel.setText("免退金额");
            }
        });
        // Debt mode hides both the account row and the discount row. confirmData then skips both
        // the account requirement and the positive-amount check.
        mRb3.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mLlCheckInfo.setVisibility(View.GONE);
                mLlCusPayType.setVisibility(View.GONE);
                mLlYh.setVisibility(View.GONE);
                mRb1.setChecked(false);
                mRb2.setChecked(false);
                isCollect = false;
                if (noBalance) {
                    tvTips.setText(R.string.customer_pay_tips4);
                } else {
                    tvTips.setText(R.string.customer_pay_tips3);
                }
                tvChangeCollect.setText("欠款金额");
                tvYouhuiLabel.setText("免退金额");
            }
        });

        rb_xxsk.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                rb_jhsk.setChecked(false);
                mLlCusPayType.setVisibility(View.VISIBLE);
            }
        });
        rb_jhsk.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                rb_xxsk.setChecked(false);
                mLlCusPayType.setVisibility(View.GONE);
            }
        });
        // This is called after the listeners are registered so that the collect listener runs once
        // and fills isCollect, the tips and the labels. noBalance here is the value from
        // setCusData, or false when there was no customer.
        mRb1.setChecked(true);

        // Each tag shows its account name, and the check image is shown only for the selected
        // entry.
        mPayAdapter = new TagAdapter<SaleOrderShopPayDTO>(mPayList) {

            @Override
            public View getView(FlowLayout parent, final int position, final SaleOrderShopPayDTO otherStausBean) {
                View view = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.pay_tag_item, parent, false);
                final TextView attrName = view.findViewById(R.id.order_goods_color_name);
                ImageView imgSelected = view.findViewById(R.id.iv_select_img);
                attrName.setText(otherStausBean.getPayName());
                if (otherStausBean.isCheck()) {
                    attrName.setSelected(true);
                    imgSelected.setVisibility(View.VISIBLE);
                } else {
                    attrName.setSelected(false);
                    imgSelected.setVisibility(View.GONE);
                }
                attrName.setTag(otherStausBean);
                attrName.setOnClickListener(v -> {
                    // The tag holds the bean bound to this view, so the click only acts on that
                    // entry. Tapping the selected tag deselects it, which leaves no account
                    // chosen.
                    if (v.getTag() == otherStausBean) {
                        otherStausBean.setCheck(!otherStausBean.isCheck());
                        for (int i = 0; i < mPayList.size(); i++) {
                            if (position == i) {
                                continue;
                            } else {
                                mPayList.get(i).setCheck(false);
                            }
                        }
                        notifyDataChanged();
                    }
                });
                return view;
            }
        };

        mTagPay.setAdapter(mPayAdapter);

        // A deposit order keeps no discount row.
        if (32 == mFromSign) {
            mLlYh.setVisibility(View.GONE);
        }

        // Scan results tagged 61 come back from the scanner opened by goToCaptureByPay. A
        // non-empty code is attached to the prepared request, which is then submitted; an empty
        // code only shows a toast.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class)
                .subscribe(event -> {
                    if (event.getFrom_view() == 61) {
                        if (StringUtil.isNotEmpty(event.getQrcode())) {
                            mQuickCollectionDTO.setQ6AuthCode(event.getQrcode());
                            customerCollectPresenter.quickCollect(mQuickCollectionDTO);
                        } else {
                            ToastUtils.showShort("扫码失败，请重新尝试");
                        }
                    }
                }));

    }

    /**
     * 禁用组件点击
     */
    private void setEnableView() {
        // Called when a loaded entry already has linked check bills, so those fields can no longer
        // be edited. setDataFunc separately locks the radios in detail mode.
        mRlDiscount.setEnabled(false);
        mRlCollect.setEnabled(false);
        mLlCusPayType.setEnabled(false);
        mLlDateChoose.setEnabled(false);
        mLlSalerChoose.setEnabled(false);
        edtRemark.setEnabled(false);
    }

    private void initPop() {
        // The popup is built once and reused. Index 1 prints directly and index 2 opens the
        // Bluetooth search screen; both wrap the loaded entry's JSON in a PrintFromData of type 5
        // keyed by its bill id. Without a loaded entry or a customer, msgJson keeps its earlier
        // value.
        if (orderCgPopWindow == null) {
            orderCgPopWindow = new OrderCgPopWindow(getActivity(), false, true, true, false, i -> {
                // i  判断点的cell 的位置
                switch (i) {
                    case 1:
                        if (mCsrSeqDetailDto != null && currentCus != null) {
                            mCsrSeqDetailDto.setCsrCustomerName(currentCus.getCsrCustomerName());
                            printFromData.setData(JsonUtil.toJson(mCsrSeqDetailDto));
                            printFromData.setType(5);
                            printFromData.setId(mCsrSeqDetailDto.getBillId());
                            msgJson = JsonUtil.toJson(printFromData);
                        }
                        printCheck();
                        break;
                    case 2:
                        if (mCsrSeqDetailDto != null && currentCus != null) {
                            mCsrSeqDetailDto.setCsrCustomerName(currentCus.getCsrCustomerName());
                            printFromData.setData(JsonUtil.toJson(mCsrSeqDetailDto));
                            printFromData.setType(5);
                            printFromData.setId(mCsrSeqDetailDto.getBillId());
                            msgJson = JsonUtil.toJson(printFromData);
                        }
                        if (StringUtil.isNotEmpty(msgJson)) goToBlueSearch(msgJson);
                        break;
                    default:
                        break;
                }
            });
            orderCgPopWindow.showAtLocation(mFlCollect, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            orderCgPopWindow.showAtLocation(mFlCollect, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    private void initData() {
        final OrderIdForm mOrderIdForm = new OrderIdForm();
        // Deposit mode looks up the pre-order id and every other mode looks up the order id. The
        // result comes back in getOrderCheckInfoSuccess. mOrderId is only set when the screen was
        // opened from an order.
        if (mFromSign == 32) {
            mOrderIdForm.setPreOrderId(mOrderId);
            customerCollectPresenter.getPreOrderCheckInfo(mOrderIdForm);
        } else {
            mOrderIdForm.setOrderId(mOrderId);
            customerCollectPresenter.getOrderCheckInfo(mOrderIdForm);
        }

        // The bill date defaults to today in yyyy-MM-dd, the same format the date picker writes
        // and Tools.getDate later reads.
        tvCusDate.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));

        // The logged-in user's name is shown as the default salesperson, but mCustomerId stays
        // empty, so the request omits it unless another salesperson is picked.
        if (KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null) {
            mTvCusSaler.setText(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
        }

        // A customer picked in the child list opened with from_view 5 arrives here. The header and
        // the form's customer id are updated, but the check list is not requested again at this
        // point.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CustomerItem.class)
                .subscribe(event -> {
                    if (event.getFrom_view() == 5) {
                        currentCus = event;
                        hasChange = true;
                        setCusData();
                        mCheckBillForm.setCsrCustomerId(currentCus.getCsrCustomerId());
                    }
                }));

        mLlCheckInfo.setVisibility(View.GONE);

        // A bill number means an existing entry is loaded through getDetailSuccess; otherwise the
        // presenter's general data request runs.
        if (StringUtil.isNotEmpty(billNo)) {
            customerCollectPresenter.getDetail(CsrDetailForm.create().setJumpId(billNo));
        } else {
            customerCollectPresenter.getData();
        }

        // Mode 13 refetches the customer so the header and noBalance come from the server's copy.
        if (fromView == 13 && currentCus != null) {
            customerCollectPresenter.getCusData(currentCus.getCsrCustomerId());
        }

        // Once Bluetooth reports open for this screen (tag 6), the print check is retried with the
        // current payload.
        mMainSubscription.add(AppHolder.getEventBus().ofType(BlueOpenEvent.class)
                .subscribe(event -> {
                    if (event.getFrom() == 6) {
                        blueTools.check(msgJson);
                    }
                }));

        // A salesperson picked in SelectSalerFragment, opened with from_view 13, replaces the id
        // and the shown name.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleMemberListDTO.class)
                .subscribe(event -> {
                    if (event.getFrom_view() == 13) {
                        mCustomerId = event.getCustomerId();
                        mTvCusSaler.setText(event.getCustomerName());
                    }
                }));

        // Replaces the whole check list with the event's rows and rebuilds the total from every
        // row's pay amount, with no regard to the check state. For example, rows of 10.5 and 4.5
        // give a total of 15 formatted by Tools.get2Number.
        mMainSubscription.add(AppHolder.getEventBus().ofType(PayCheckEvent.class)
                .subscribe(event -> {
                    mCheckList.clear();
                    mCheckList.addAll(event.getCheckBillDTOList());
                    mPayCheckAdapter.notifyDataSetChanged();
                    checkallprice = 0;
                    for (CheckBillDTO m : mCheckList) {
                        checkallprice += Double.valueOf(m.getPayAmount());
                    }
                    mTvHj.setText("合计：" + Tools.get2Number(checkallprice));

                }));
    }

    private void setDataFunc() {
        // Detail mode swaps the confirm button for the print and edit buttons and locks the mode
        // radios. Other modes show the confirm button with a title that depends on whether this is
        // a deposit.
        if (fromView == 6) {
            tvTitle.setText("收款单详情");
            btnConfirm.setVisibility(View.GONE);
            tvSaveBtn.setVisibility(View.VISIBLE);
            llInfoBtn.setVisibility(View.VISIBLE);
            mRb1.setEnabled(false);
            mRb2.setEnabled(false);
            mRb3.setEnabled(false);
        } else {
            if (mFromSign == 32) {
                tvTitle.setText("收订金");
            } else {
                tvTitle.setText("客户收款");
            }
            btnConfirm.setVisibility(View.VISIBLE);
            tvSaveBtn.setVisibility(View.GONE);
            llInfoBtn.setVisibility(View.GONE);
            mRb1.setEnabled(true);
            mRb2.setEnabled(true);
            mRb3.setEnabled(true);
        }
    }


    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any branch runs, so no dialog or request is
        // doubled.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_confirm: // 收款
                confirmData();
                break;
            case R.id.btn_blue: // 保存修改
                saveData();
                break;
            // Deleting uses billNo, so it only applies to an entry loaded in detail mode;
            // deleteSuccess or deleteFail reports the result.
            case R.id.btn_delete:
                // 删除
                DialogUtil.getMessageDialog(getActivity(), "提示", "是否删除该单？", 0, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        customerCollectPresenter.deleteData(CsrDetailForm.create().setJumpId(billNo));
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
                break;
            // This button opens the print popup.
            case R.id.customer_add_btn:
                initPop();
                break;
            case R.id.ll_cus_pay_type:
                hideKeyBroad();
                break;
            case R.id.ll_saler_choose:
                jumpToSalers();
                break;
            case R.id.ll_date_choose:
                hideKeyBroad();
                // The picker stays open after a future date, which only shows a toast. An accepted
                // date is written as yyyy-MM-dd and the picker is closed.
                mTimePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
                mTimePickerView.show();
                mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        if (date.after(new Date())){
                            ToastUtils.showLong("所选日期不能超过今天");
                            return;
                        }
                        tvCusDate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                        mTimePickerView.dismiss();
                    }
                });

                break;
            case R.id.rl_collect:
                if (currentCus == null) {
                    ToastUtils.showShort("请选择客户");
                    return;
                }
                // The dialog title follows the checked mode.
                String texthint = "本次收款金额";
                if (mRb1.isChecked()) {
                    texthint = "本次收款金额";
                } else if (mRb2.isChecked()) {
                    texthint = "本次退款金额";
                } else if (mRb3.isChecked()) {
                    texthint = "本次欠款金额";
                }
                if (fromView == 6 || mRb3.isChecked() || mRb1.isChecked()) {
                } else if (mRb2.isChecked()) {
                }
                // tvCusAccount holds the order's outstanding amount from getOrderCheckInfoSuccess,
                // and an empty value counts as 0.00.
                String oldAmount = tvCusAccount.getText().toString();
                if (StringUtil.isEmpty(oldAmount)) {
                    oldAmount = "0.00";
                }
                String maxPrice = oldAmount; //最大允许输入值
                // In collect and refund modes the cap is the outstanding amount minus the discount
                // already entered: 100.00 outstanding with a 20 discount allows at most 80.00.
                // Debt mode keeps the full outstanding amount as the cap.
                if (StringUtil.isNotEmpty(tvDiscountMoney.getText().toString()) && (mRb1.isChecked() || mRb2.isChecked())) {
                    maxPrice = Tools.get2Number(Double.valueOf(oldAmount) - Double.valueOf(tvDiscountMoney.getText().toString()));
                }

                mRlCollect.requestFocusFromTouch();
                DialogUtil.getPriceDialog(getActivity(), texthint, "本单欠款" + oldAmount, "", maxPrice, true, noBalance, mRb3.isChecked(), new DialogUtil.OnEdtClickListener() {
                    @Override
                    public void onClickSure(String price) {
                        hasChange = true;
                        if (StringUtil.isNotEmpty(price)) {
                            tvMoney.setText(price);
                        } else {
                            tvMoney.setText("");
                        }
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
                break;
            case R.id.rl_discount:
                // A collect discount requires the named permission, and Tools.checkPermission
                // decides what happens when it is missing.
                if (mRb1.isChecked() && !Tools.checkPermission("允许收银优惠抹零")) {
                    return;
                }
                // 默认最大值 checkamount-收款金额
                String discountMaxPrice = "";
                boolean mHasChange = false;
                // The cap is only computed in collect mode once the order info has loaded: check
                // amount minus the entered amount, clamped at zero. For example, 100 minus 30
                // gives 70.00, and 100 minus 120 gives 0.00. With no amount entered, the cap stays
                // empty.
                if (mOrderCheckDTO != null && mRb1.isChecked()) {
                    mHasChange = true;
                    if (StringUtil.isNotEmpty(tvMoney.getText().toString())) {
                        BigDecimal mDecimal = new BigDecimal(mOrderCheckDTO.getCheckAmount());
                        BigDecimal bigDecimal = mDecimal.subtract(new BigDecimal(tvMoney.getText().toString()));
                        double pr = bigDecimal.doubleValue();
                        if (pr < 0) {
                            pr = 0;
                        }
                        discountMaxPrice = Tools.get2Number(pr);
                    }
                }
                mRlDiscount.requestFocusFromTouch();
                DialogUtil.getPriceDialog2(getActivity(), isCollect ? "优惠金额" : "免退金额", isCollect ? "本次优惠金额" : "本次免退金额", "", "", false, noBalance, mHasChange, discountMaxPrice,
                        false, new DialogUtil.OnEdtClickListener() {
                            @Override
                            public void onClickSure(String price) {
                                hasChange = true;
                                if (StringUtil.isNotEmpty(price)) {
                                    tvDiscountMoney.setText(price);
                                } else {
                                    tvDiscountMoney.setText("");
                                }
                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });
                break;
            case R.id.tv_choose_cus:
                // 选择客户
                Bundle bundle = new Bundle();
                bundle.putInt("from_view", 5);
                Fragment fragment = new CustomerManageFragment();
                fragment.setArguments(bundle);
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.add(R.id.customer_manage_frame, fragment, fragment.getClass().getSimpleName());
                transaction.show(fragment);
                transaction.commitAllowingStateLoss();
                break;
            // Lists more orders for the chosen customer in a child fragment keyed by the customer
            // id.
            case R.id.tv_more_order:
                // 更多订单
                if (currentCus == null) {
                    ToastUtils.showShort("请选择客户");
                    return;
                }
                Bundle bundle1 = new Bundle();
                bundle1.putString("comm_data", currentCus.getCsrCustomerId());
                Fragment fragment1 = new OrderCheckFragment();
                fragment1.setArguments(bundle1);
                FragmentTransaction transaction1 = getChildFragmentManager().beginTransaction();
                transaction1.add(R.id.customer_manage_frame, fragment1, fragment1.getClass().getSimpleName());
                transaction1.show(fragment1);
                transaction1.commitAllowingStateLoss();
                break;
            case R.id.mine_customer_manage_back:
                onBackPressed();
                break;
            case R.id.tv_change_collect:
                // The dialog offers the opposite of the current mode. The radio listener flips
                // isCollect before the labels below are set, so those labels already follow the
                // new mode.
                DialogUtil.getMessageDialog(getActivity(), "收款/退款切换", isCollect ? "切换后填写的金额为【本次退款】" : "切换后填写的金额为【本次收款】", 0,
                        new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickSure() {
                                (isCollect ? mRb2 : mRb1).setChecked(true);
                                if (noBalance) {
                                    tvTips.setText(isCollect ? R.string.customer_collect_tips : R.string.customer_pay_tips);
                                } else {
                                    tvTips.setText(isCollect ? R.string.customer_collect_tips2 : R.string.customer_pay_tips2);
                                }
                                tvChangeCollect.setText(isCollect ? "本次收款" : "本次退款");
                                tvYouhuiLabel.setText(isCollect ? "优惠金额" : "免退金额");
                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * 收款
     */
    private void confirmData() {
        // Nothing can be submitted until the order's outstanding amount and a customer are both
        // known.
        if (mOrderCheckDTO ==  null) {
            ToastUtils.showShort("获取本单欠款失败，请返回重新获取");
            return;
        }
        if (currentCus == null) {
            ToastUtils.showShort("请选择客户");
            return;
        }
        String price = tvMoney.getText().toString();
        if (StringUtil.isEmpty(price)) {
            String toastStr = "请输入本次收款金额";
            if (mRb1.isChecked()) {
                toastStr = "请输入本次收款金额";
            } else if (mRb2.isChecked()) {
                toastStr = "请输入本次退款金额";
            } else if (mRb3.isChecked()) {
                toastStr = "请输入本次欠款金额";
            }
            ToastUtils.showShort(toastStr);
            return;
        }

        //选择账户
        currentPay = null;
        for (SaleOrderShopPayDTO sop : mPayList) {
            if (sop.isCheck()) {
                currentPay = sop;
                break;
            }
        }

        // An account is required unless the mode is debt or the payment is made by online scan.
        if (!mRb3.isChecked() && currentPay == null && !rb_jhsk.isChecked()) {
            ToastUtils.showShort("请选择结算账户");
            return;
        }

        // The amount must be above zero except in debt mode.
        if (!mRb3.isChecked() && !(StringUtil.doubleValueOf(price) > 0)) {
            String toastStr = "本次收款金额不能少于0";
            if (mRb1.isChecked()) {
                toastStr = "本次收款金额不能少于0";
            } else if (mRb2.isChecked()) {
                toastStr = "本次退款金额不能少于0";
            } else if (mRb3.isChecked()) {
                toastStr = "本次欠款金额不能少于0";
            }
            ToastUtils.showShort(toastStr);
            return;
        }
        mQuickCollectionDTO = QuickCollectionDTO.create();
        // Debt mode and online pay send a blank account name and id. The payType is 1, 2 or 3
        // according to the checked mode.
        mQuickCollectionDTO.setCsrCustomerId(currentCus.getCsrCustomerId()).setPayAmount(price).setFavourableAmount(tvDiscountMoney.getText().toString()).setRemark(edtRemark.getText().toString())
                .setPayName((mRb3.isChecked() || rb_jhsk.isChecked()) ? "" : currentPay.getPayName()).setShopPayId((mRb3.isChecked() || rb_jhsk.isChecked()) ? "" : currentPay.getShopPayId())
                .setBillDate(Tools.getDate(tvCusDate.getText().toString())).setPayType(mRb1.isChecked() ? 1 : mRb2.isChecked() ? 2 : 3);
        if (StringUtil.isNotEmpty(mCustomerId)) mQuickCollectionDTO.setCustomerId(mCustomerId);
        // Deposit mode always sends payType 4 and the order id as the bill id, whatever the radios
        // show.
        if (32 == mFromSign) {
            mQuickCollectionDTO.setPayType(4);
            mQuickCollectionDTO.setBillId(mOrderId);
        }
        mQuickCollectionDTO.setPayOnline(rb_jhsk.isChecked() ? 1 : 0);

        //金额上限判断
        BigDecimal bigDecimalPrice = new BigDecimal("0.00");
        if (StringUtil.isNotEmpty(tvDiscountMoney.getText().toString())) {
            bigDecimalPrice = bigDecimalPrice.add(new BigDecimal(tvMoney.getText().toString())).add(new BigDecimal(tvDiscountMoney.getText().toString()));
        } else {
            bigDecimalPrice = bigDecimalPrice.add(new BigDecimal(Double.valueOf(tvMoney.getText().toString())));
        }
        if (StringUtil.isNotEmpty(tvCusAccount.getText().toString()) && bigDecimalPrice.doubleValue() > Double.valueOf(tvCusAccount.getText().toString())) {
            DialogUtil.getMessageDialog(getActivity(), "提示", 32 == mFromSign ? "收款金额不能大于本单欠款" : "优惠金额+收款金额不能大于本单欠款", 0, "", "确定", true, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {

                }

                @Override
                public void onClickCancel() {

                }
            });

            return;
        }

        // One settlement line ties this entry to the order: bill type 1, with the amount plus
        // discount as its amount. For example, 90 plus 10 is sent as "100.0", since String.valueOf
        // writes the double.
        List<CheckBillListDTO> checkBillListDTOS = new ArrayList<>();
        CheckBillListDTO checkBillListDTO = new CheckBillListDTO();
        checkBillListDTO.setBillId(mOrderId);
        checkBillListDTO.setBillType(1);
        checkBillListDTO.setAmount(String.valueOf(bigDecimalPrice.doubleValue()));
        checkBillListDTO.setBillNo(mOrderCheckDTO.getBillNo());
        checkBillListDTOS.add(checkBillListDTO);
        mQuickCollectionDTO.setCheckBillListDTOList(checkBillListDTOS);

        if ((mRb1.isChecked() || mRb2.isChecked()) && checkBillListDTOS.size() == 0) {
            DialogUtil.getMessageDialog(getActivity(), "提示", "本次收款未选择未付单据，只能改变总欠款情况，无法改变单据付款情况", 0, "返回修改", "直接收款", true, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    showWaitDialog();
                    if (rb_jhsk.isChecked()) {
                        goToCaptureByPay();
                    } else {
                        customerCollectPresenter.quickCollect(mQuickCollectionDTO);
                    }
                }

                @Override
                public void onClickCancel() {

                }
            });
        } else {
            // Online pay opens the scanner and submits later from the CaptureEvent subscription.
            // Otherwise the wait dialog is shown and the request is sent now, and collectSuccess
            // or collectFail hides the dialog.
            if (rb_jhsk.isChecked()) {
                goToCaptureByPay();
            } else {
                showWaitDialog();
                customerCollectPresenter.quickCollect(mQuickCollectionDTO);
            }
        }

    }

    /**
     * 保存修改
     */
    private void saveData() {
        if (!mRb3.isChecked() && currentPay == null) return;
        if (currentCus == null) {
            ToastUtils.showShort("请选择客户");
            return;
        }
        String price = tvMoney.getText().toString();
        if (StringUtil.isEmpty(price)) {
            String toastStr = "请输入本次收款金额";
            if (mRb1.isChecked()) {
                toastStr = "请输入本次收款金额";
            } else if (mRb2.isChecked()) {
                toastStr = "请输入本次退款金额";
            } else if (mRb3.isChecked()) {
                toastStr = "请输入本次欠款金额";
            }
            ToastUtils.showShort(toastStr);
            return;
        }
        if (!mRb3.isChecked() && !(StringUtil.doubleValueOf(price) > 0)) {
            String toastStr = "本次收款金额不能少于0";
            if (mRb1.isChecked()) {
                toastStr = "本次收款金额不能少于0";
            } else if (mRb2.isChecked()) {
                toastStr = "本次退款金额不能少于0";
            } else if (mRb3.isChecked()) {
                toastStr = "本次欠款金额不能少于0";
            }
            ToastUtils.showShort(toastStr);
            return;
        }
        // A local request, so a request pending a scan in the field stays untouched.
        QuickCollectionDTO mQuickCollectionDTO = QuickCollectionDTO.create();
        mQuickCollectionDTO.setCsrCustomerId(currentCus.getCsrCustomerId()).setPayAmount(price).setFavourableAmount(tvDiscountMoney.getText().toString()).setRemark(edtRemark.getText().toString())
                .setPayName(mRb3.isChecked() ? "" : currentPay.getPayName()).setShopPayId(mRb3.isChecked() ? "" : currentPay.getShopPayId())
                .setBillDate(Tools.getDate(tvCusDate.getText().toString())).setPayType(mRb1.isChecked() ? 1 : mRb2.isChecked() ? 2 : 3).setBillId(billNo);
        if (StringUtil.isNotEmpty(mCustomerId)) mQuickCollectionDTO.setCustomerId(mCustomerId);
        if (32 == mFromSign) {
            mQuickCollectionDTO.setPayType(4);
        }
        customerCollectPresenter.updateCollect(mQuickCollectionDTO);

    }

    /**
     * Fills the name and balance flag from currentCus; the amount text itself comes from the order
     * info. A balance label containing "欠" sets noBalance to false, and any other label sets it to
     * true.
     */
    private void setCusData() {
        if (currentCus != null) {
            tvCusName.setText(currentCus.getCsrCustomerName());
            account = currentCus.getAccountBalance();
            if (StringUtil.isNotEmpty(currentCus.getAccountBalanceLabelName()) && currentCus.getAccountBalanceLabelName().contains("欠")) {
                noBalance = false;
            } else {
                noBalance = true;
            }
            tvCusAccount.setTextColor(getActivity().getResources().getColor(R.color.red));
        }
    }

    /**
     * Each non-empty result is appended to the existing tags, not swapped in.
     */
    @Override
    public void onSuccess(List<SaleOrderShopPayDTO> payList) {
        if (payList != null && payList.size() > 0) {
            mPayList.addAll(payList);
            mPayAdapter.notifyDataChanged();
        }
    }

    @Override
    public void collectSuccess(String msg, String sequenceId) {
        // The wait dialog is hidden first. A sign of 9 or 10 tells the screen that opened this one
        // to refresh.
        hideWaitDialog();
        if (mFromSign == 9) {
            // 订单详情跳转
            AppHolder.getEventBus().onNext(RefreshOrderDetailEvent.create().setDataType(0));
        } else if (mFromSign == 10) {
            // 销售单跳转
            AppHolder.getEventBus().onNext(RefreshSalesDetailEvent.create().setDataType(0));
        }
        // In mode 13 the toast is shown only for offline pay, and three list refreshes are
        // broadcast. Online pay also sends the sequence id to the result screen. hasChange is
        // cleared before going back so no save prompt appears.
        if (fromView == 13) {
            if (!rb_jhsk.isChecked())ToastUtils.showShort(msg);
            AppHolder.getEventBus().onNext(new RefreshAccountListEvent());
            AppHolder.getEventBus().onNext(new RefreshCustomerEvent());
            AppHolder.getEventBus().onNext(new RefreshOnlyOrderFragmentEvent());
            hasChange = false;

            if (rb_jhsk.isChecked()) {
                AppHolder.getEventBus().onNext(BdGoPayResultEvent.create().setSeqId(sequenceId));
            }
            onBackPressed();
            return;
        }
        hasChange = false;
        onBackPressed();
    }

    private void jumpToAccountFragment() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("comm_data", currentCus);
        MineItemTest item = new MineItemTest();
        item.setBundle(bundle);
        item.setName("客户对账");
        AppHolder.getEventBus().onNext(item);
    }

    @Override
    public void collectFail(String msg) {
        // Hiding the wait dialog lets the user correct the input and submit again.
        ToastUtils.showShort(msg);
        hideWaitDialog();
    }

    private void resetData() {
        currentCus = null;
        tvCusName.setText("");
        tvCusAccount.setText("");
        tvMoney.setText("");
        tvDiscountMoney.setText("");
        edtRemark.setText("");

    }


    @Override
    public void getDetailSuccess(CsrSeqDetailDto csrSeqDetailDto) {
        mCsrSeqDetailDto = csrSeqDetailDto;
        hideWaitDialog();
        // The customer is fetched again, and currentCus is only set when getCusDataSuccess
        // arrives.
        customerCollectPresenter.getCusData(csrSeqDetailDto.getCsrCustomerId());
        isCollect = csrSeqDetailDto.getPayType() == 1 || csrSeqDetailDto.getPayType() == 4;
        if (csrSeqDetailDto.getPayType() == 1) {
            mRb1.setChecked(true);
            if (fromView == 6) {
                tvTitle.setText("收款单详情");
            }
        } else if (csrSeqDetailDto.getPayType() == 2) {
            mRb2.setChecked(true);
            if (fromView == 6) {
                tvTitle.setText("退款单详情");
            }
        } else if (csrSeqDetailDto.getPayType() == 3) {
            mRb3.setChecked(true);
            if (fromView == 6) {
                tvTitle.setText("欠款单详情");
            }
        } else {
            mRb1.setChecked(true);
            if (fromView == 6) {
                tvTitle.setText("收款单详情");
            }
        }
        mCustomerId = csrSeqDetailDto.getCustomerId();
        mTvCusSaler.setText(csrSeqDetailDto.getCustomerName());
        // An entry with linked bills becomes read-only: fields are locked, the save button is
        // hidden, and a detail adapter replaces the check adapter. Its total adds each line's
        // checkAmount.
        if (csrSeqDetailDto.getCheckBillDTOList() != null && csrSeqDetailDto.getCheckBillDTOList().size() > 0) {
            setEnableView();
            mLlCheckInfo.setVisibility(View.VISIBLE);
            mTvHxTitle.setVisibility(View.VISIBLE);
            mRlCheckTitle.setVisibility(View.GONE);
            mBtnBlue.setVisibility(View.GONE);
            double d = 0;
            for (CheckBillListDTO m : csrSeqDetailDto.getCheckBillDTOList()) {
                d += m.getCheckAmount();
            }
            mTvHj.setText("合计：" + Tools.get2Number(d));
            PayCheckDetailAdapter mPayCheckDetailAdapter = new PayCheckDetailAdapter(csrSeqDetailDto.getCheckBillDTOList(), CustomerBdFragment.this);
            mRvWf.setAdapter(mPayCheckDetailAdapter);
        } else {
            mLlCheckInfo.setVisibility(View.GONE);
        }
        tvMoney.setText(csrSeqDetailDto.getPayAmount());
        tvDiscountMoney.setText(csrSeqDetailDto.getFavourableAmount());
        // Only the text before the first space is kept, so a date-time string shows just its date.
        tvCusDate.setText(csrSeqDetailDto.getBillDate().split(" ")[0]);
        edtRemark.setText(csrSeqDetailDto.getRemark());

        // Rebuilt from the saved account name and id, so saveData can pass its account check and
        // resend them.
        currentPay = new SaleOrderShopPayDTO();
        currentPay.setPayName(csrSeqDetailDto.getPayName());
        currentPay.setShopPayId(csrSeqDetailDto.getShopPayId());

    }

    @Override
    public void getDetailFail(String msg) {
        hideWaitDialog();
        ToastUtils.showShort(msg);
    }

    @Override
    public void getCusDataSuccess(CustomerItem customer) {
        // Replaces the customer and recomputes noBalance; the tip text only changes on the next
        // mode switch.
        currentCus = customer;
        setCusData();
    }

    @Override
    public void getCusDataFail(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void deleteSuccess(String msg) {
        // Shows a fixed message instead of the presenter's, refreshes the account list, and leaves
        // without a prompt.
        ToastUtils.showShort("删除成功");
        AppHolder.getEventBus().onNext(new RefreshAccountListEvent());
        hasChange = false;
        onBackPressed();
    }

    @Override
    public void deleteFail(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void updateSuccess(String msg) {
        // Unlike collect and delete, a successful update stays on this screen.
        ToastUtils.showShort(msg);
        AppHolder.getEventBus().onNext(new RefreshAccountListEvent());
        hasChange = false;
    }

    /**
     * 读取对账列表
     *
     * @param checkBillDTOList
     */
    @Override
    public void getCheckListSuccess(List<CheckBillDTO> checkBillDTOList) {
        for (CheckBillDTO checkBillDTO : checkBillDTOList) {
            checkBillDTO.setPayAmount(checkBillDTO.getSurplusAmount() + "");
        }
        mCheckList.clear();
        mCheckList.addAll(checkBillDTOList);
        mPayCheckAdapter.notifyDataSetChanged();
    }

    /**
     * 读取对账列表失败
     */
    @Override
    public void getCheckListFail() {
        // A failed load leaves an empty list rather than stale rows.
        mCheckList.clear();
        mPayCheckAdapter.notifyDataSetChanged();
    }


    @Override
    public void itemCheck(CheckBillDTO checkBillDTO) {
        hasChange = true;
        if (StringUtil.isNotEmpty(checkBillDTO.getPayAmount()) && StringUtils.isNumber(checkBillDTO.getPayAmount())) {
            if (checkBillDTO.isCheck()) {
                checkallprice += Double.valueOf(checkBillDTO.getPayAmount());
            } else {
                checkallprice -= Double.valueOf(checkBillDTO.getPayAmount());
            }
            mTvHj.setText("合计：" + Tools.get2Number(checkallprice));
        }
    }

    @Override
    public void refreshItem() {
        checkallprice = 0;
        hasChange = true;
        for (CheckBillDTO m : mCheckList) {
            if (m.isCheck() && StringUtil.isNotEmpty(m.getPayAmount()) && StringUtils.isNumber(m.getPayAmount())) {
                checkallprice += Double.valueOf(m.getPayAmount());
            }
        }
        mTvHj.setText("合计：" + Tools.get2Number(checkallprice));
    }

    /**
     * 详情
     */
    @Override
    public void toDetailClick(String sequenceId, int toDetailSign) {
        Bundle bundles = new Bundle();
        bundles.putString("comm_data", sequenceId);
        bundles.putBoolean("hide_edit", true);
        bundles.putInt("from_view", 6);
        if (toDetailSign == 2) {
            bundles.putInt("comm_data_2", 1);
        }
        MineItemTest item = new MineItemTest();
        item.setBundle(bundles);
        item.setName("销售详情");
        AppHolder.getEventBus().onNext(item);

    }

    @Override
    public void getOrderCheckInfoSuccess(GetOrderCheckDTO orderCheckDTO) {
        mOrderCheckDTO = orderCheckDTO;
        tvCusAccount.setText(Tools.get2Number(orderCheckDTO.getCheckAmount()));
    }

    private void printCheck() {
        // Printing starts only with a payload; the permission request then drives BlueTools.
        if (StringUtil.isNotEmpty(msgJson)) initPermission();
    }

    private void goToBlueSearch(String msg) {
        // Unpacks the payload into the extras the search activity reads: id, type and data, with
        // "comm_data_2" fixed at 4.
        PrintFromData printFromData = JsonUtil.fromJson(msg, PrintFromData.class);
        Intent intent = new Intent(getActivity(), BlueSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", printFromData.getId());
        bundle.putInt("comm_data_2", 4);
        bundle.putInt("from_data", printFromData.getType());
        bundle.putString("print_data", printFromData.getData());
        intent.putExtras(bundle);
        startActivity(intent);
    }


    private void initPermission() {
        //请求定位与蓝牙权限后检查蓝牙
        PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionGranted() {
                showWaitDialog();
                if (blueTools == null) {
                    blueTools = new BlueTools(mMainSubscription, getActivity(), new BlueTools.BlueToolsInterface() {
                        @Override
                        public void noDevice() {
                            hideWaitDialog();
                            goToBlueSearch(msgJson);
                        }

                        @Override
                        public void connectSuccess() {
                            LogUtil.e("======connectSuccess", "connectSuccess");
                            hideWaitDialog();
                        }

                        @Override
                        public void noBond() {
                            noDevice();
                        }

                        @Override
                        public void printFinish() {
                            printNum--;
                            if (printNum > 0) blueTools.onlyPrint();
                            if (printNum <= 0) blueTools.closeport();
                        }

                        @Override
                        public void blueIsOpen() {
                            PrintDetailBean printDetailBean = Tools.getPrintData(printFromData.getType());
                            printNum = printDetailBean.getPrintNum();
                            blueTools.onlyPrint();
                        }
                    }, 6);

                }
                blueTools.check(msgJson);
            }

            @Override
            public void onRequestPermissionDenied() {

            }

            @Override
            public void onRequestPermissionNeverDenied(String permission) {
                DialogUtil.getCenterMessageDialog(getActivity(), getString(R.string.tip_title), getString(R.string.set_local_permission), 0, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        SystemManageUtil.getToSettingActivity(getActivity());
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
            }
        }, rxPermissions, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN");
    }

    @Override
    public void onDestroyView() {
        if (mTimePickerView != null && mTimePickerView.isShowing()) {
            mTimePickerView.dismiss();
        }
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        super.onDestroyView();
    }

    @Override
    public void getDataFail(String msg) {

    }

    @Override
    public void showDialog() {
        showWaitDialogNoTouch();
    }

    @Override
    public boolean onBackPressed() {
        if (hasChange && getChildFragmentManager().getFragments().size() == 0) {
            DialogUtil.threeBtnDialog(getActivity(), "客户收款信息有修改，是否保存?", "返回", "继续修改", "保存", new DialogUtil.OnGdClickListener() {
                @Override
                public void onClick1() {
                    hasChange = false;
                    onBackPressed();
                }

                @Override
                public void onClick2() {

                }

                @Override
                public void onClick3() {
                    if (btnConfirm.getVisibility() == View.VISIBLE) {
                        confirmData();
                    } else {
                        saveData();
                    }

                }
            });
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * 选择业务员
     */
    private void jumpToSalers() {
        Fragment fragment = new SelectSalerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 13);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.customer_manage_frame, fragment, fragment.getClass().getSimpleName());
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }

    private void goToCaptureByPay() {
        // With online pay already open locally, the scanner starts with from_view 61, and its
        // result comes back as the CaptureEvent handled in initView. Otherwise, account type 2
        // only sees a notice, and other accounts can open the payment setup screen through the
        // event bus.
        if (KuaiShouAppHolder.getUniPayStatus() == 1) {
            //本地已存在开通状态
            Intent intent = new Intent(getActivity(), CaptureActivity.class);
            intent.putExtra("from_view", 61);
            startActivity(intent);
        } else {
            //本地未存在开通状态
            if (KuaiShouAppHolder.getAccountType() == 2) {
                DialogUtil.getMessageDialog(getActivity(), "提示", "暂未开通聚合支付，如需使用请让管理员先联系示例客服人员开通！", 0, "", "返回收款", true, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
            } else {
                //未开通，请先开通
                DialogUtil.getMessageDialog(getActivity(), "提示", "您当前未开通聚合支付，请先开通！", 0, "返回收款", "去开通", true, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        MineItemTest item = new MineItemTest();
                        item.setName("汇聚支付");
                        AppHolder.getEventBus().onNext(item);
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
            }
        }
    }
}

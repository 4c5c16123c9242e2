/*
 * Runs the payment step of an order: it works out the amount due from the order total, an optional
 * merged customer debt or balance and a write-off, and lets the user split a payment across the
 * payment methods loaded by the presenter. onViewCreated binds the views and calls initView, which
 * reads the arguments and attaches every listener, and only then asks the presenter for data.
 * onSuccess then builds the adapter over the method list, and the fragment keeps that list in
 * mSaleOrderShopPayDTOS. The fields bdjr, qkjy, mljr and yf are shared by initView, the write-off
 * watcher, the merge switch and mlChange, and each of them recomputes yf with the same formula.
 * Saving or leaving sums the entered amounts and either posts a ShopPayShopNameDTO on the app
 * event bus or posts a NoPayEvent before the fragment closes.
 */
package link.kuaishou.v.order;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.OrderSelectPaymentAdapter;
import link.kuaishou.m.event.NoPayEvent;
import link.kuaishou.m.event.RefreshPaymentEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.staff.PermissionSettingData;
import link.kuaishou.p.saleorder.ISelectPaymentInterface;
import link.kuaishou.p.saleorder.SelectPaymentPresenter;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.mine.pay.ShopPayManageFragment;
import link.libcore.AppHolder;
import link.libcore.util.AfterTextWatcher;
import link.libcore.util.DecimalAfterTextWatcher;
import link.libcore.util.StringUtil;
import link.libcore.util.StringUtils;
import link.libcore.view.BaseFragment;

public class SelectPaymentFragment extends BaseFragment implements ISelectPaymentInterface.ISelectPaymentView, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener
{
    /**
     * Argument key for the order total. initView casts its Serializable value to Double and
     * unboxes it, so callers must put a Double under this key.
     */
    public static String AllMoney = "AllMoney";                //被打包的内容
    private ShopPayShopNameDTO fromData;
    private ISelectPaymentInterface.ISelectPaymentPresenter mSelectPaymentPresenter;
    private EditText mEditText;
    private RadioButton fukuanRb;
    private RadioButton shezhangRb;
    /**
     * Id of the radio button currently chosen. Save compares it with R.id.fukuanRb to pick the
     * paying branch or the on-credit branch.
     */
    private int selectRb;
    /**
     * Holds the two radio buttons. onCheckedChanged keeps them mutually exclusive by hand.
     */
    private List<RadioButton> rbList = new ArrayList<>();
    private View mFlDataError;
    private RecyclerView mRecyclerView;
    private OrderSelectPaymentAdapter mOrderPaymentAdapter;
    /**
     * Scratch total shared by onClick, onBackPressed and Money(). Each of them sets it again
     * before summing, and Money() leaves it null when it finishes.
     */
    Double Money;
    private FrameLayout frameLayout;
    private FrameLayout flMoney;
    private TextView tvQkLabel;
    private TextView tvYfLabel;
    private TextView tvPriceLabel;
    private EditText EdtMl;
    ImageView iv_ok;
    EditText edt_ml;        //输入抹零的金额
    EditText edt_background;        //输入抹零金额的背景
    TextView textView;
    private EditText mEdt_mark;
    private ShopPayShopNameDTO mShopPayShopNameDTO;
    /**
     * Method rows from the last successful load. The adapter is built over this same list, and the
     * DTO is handed the same list in onSuccess.
     */
    private List<SaleOrderShopPayDTO> mSaleOrderShopPayDTOS;
    TextView tv_bd;           //本单金额
    TextView tv_qk;           //欠款或余额
    private TextView tvMlLabel;  //抹零金额的标题
    TextView tv_yf;         //应付
    TextView tv_sf;        //实付
    /**
     * Entry code read from "from_view". It chooses the sign rules for yf, the refund wording and
     * the permission checks.
     */
    int mFromView;
    private TextView tvRemark;
    private Switch mSwitchHb;
    private TextView mTvDetailLabel;
    private TextView mTvDetailTitle;
    private boolean mHideYh;
    /**
     * Always stored as an absolute value. Its sign is kept separately in bdjr_sign.
     */
    double bdjr = 0;                    //本单金额，由参数传入
    double qkjy = 0;                   //欠款(或者余款)
    double mljr = 0;                    //商家增加的抹零金额（可以修改)
    double yfjr = bdjr + qkjy - mljr;        //应付的金额(自然的计算金额)
    double bdjr_sign = 0;              //记录负号，显示用
    private View mLlHb;                         //合并的容器
    /**
     * True only when qkjy is greater than 0. The merged debt or balance joins yf only when this
     * flag and the switch are both on.
     */
    private boolean mIsShowHb;                    //是否显示合并的数据
    private TextView mTvHb;                        //提示合并的是负债还是余额
    /**
     * Decides whether qkjy is read as a debt (value 1) or as a balance (any other value).
     */
    private int accountType;      //表单的类型，1：负债表单，非1：余额表单
    /**
     * Amount due. Every recomputation clamps it at 0, and getYf returns it.
     */
    double yf = 0;        //应付金额
    /**
     * When true, onBackPressed intercepts the back press to sum amounts and prompt. Code sets it
     * false before calling onBackPressed so that the call goes through to super.
     */
    private boolean isFinish = true;
    /**
     * Upper limit on the write-off, equal to mAllNum times the permission value. It stays 0 when
     * no limit applies or none is found.
     */
    private double mYhPrice = 0;
    private int mAllNum;        //总数量
    /**
     * Raw permission value string. It is non-empty only when the matching permission entry was
     * found.
     */
    private String mDeValue;
    /**
     * One-shot flag that stops the write-off watcher from clearing entered amounts. The watcher
     * resets it to false after each change.
     */
    private boolean mNoChange;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.order_select_payment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getData runs last in this method, so fromData, the switch state and every listener are
        // already in place when onSuccess runs.
        mSelectPaymentPresenter = new SelectPaymentPresenter(this);
        mFlDataError = xFindViewById(R.id.fl_data_error);
        frameLayout = xFindViewById(R.id.order_payment_frame);
        flMoney = xFindViewById(R.id.fl_money);
        tvQkLabel = xFindViewById(R.id.tv_qk_label);
        tvYfLabel = xFindViewById(R.id.tv_yf_label);
        tvPriceLabel = xFindViewById(R.id.tv_price_label);
        EdtMl = xFindViewById(R.id.edt_ml);
        iv_ok = xFindViewById(R.id.order_ok_payment);
        edt_ml = xFindViewById(R.id.edt_ml);
        edt_background = xFindViewById(R.id.edt_background);
        textView = xFindViewById(R.id.tv_ml);
        tv_bd = xFindViewById(R.id.tv_bd);
        tv_qk = xFindViewById(R.id.tv_qk);
        tv_yf = xFindViewById(R.id.tv_yf);
        tv_sf = xFindViewById(R.id.tv_sf);
        tvRemark = xFindViewById(R.id.order_select_pay_name);
        mEdt_mark = xFindViewById(R.id.order_select_payment_mark);
        mEditText = xFindViewById(R.id.order_select_payment_debtReason);
        mTvDetailLabel = xFindViewById(R.id.tv_detail_label);
        mTvDetailTitle = xFindViewById(R.id.tv_detail_title);
        mLlHb = xFindViewById(R.id.ll_hb);
        mTvHb = xFindViewById(R.id.tv_hb);
        mSwitchHb = xFindViewById(R.id.switch_hb);
        // The write-off input stays hidden until the tick button toggles it on in onClick.
        edt_ml.setVisibility(View.GONE);               //隐藏输入抹零金额的layout
        edt_background.setVisibility(View.GONE);         //隐藏输入抹零金额的背景
        initView();
        mSelectPaymentPresenter.getData();
    }

    /**
     * Reads the arguments, computes the first yf, sets labels and colours, and attaches the
     * listeners. Both the edt_ml watcher and the switch listener are attached after the prefill,
     * so setting those views here fires neither of them.
     */
    private void initView() {
        Bundle arguments = getArguments();
        mShopPayShopNameDTO = new ShopPayShopNameDTO();
        if (arguments != null) {
            mHideYh = arguments.getBoolean("hide_yh");
            mFromView = arguments.getInt("from_view");
            mAllNum = arguments.getInt("order_num", 0);
            fromData = (ShopPayShopNameDTO) arguments.getSerializable("comm_data");
            bdjr = (Double) arguments.getSerializable(AllMoney);
            bdjr_sign = bdjr;
            // Example: an argument of -100 gives bdjr 100 and bdjr_sign -100.
            bdjr = Math.abs(bdjr);
            // A missing "csr_account" argument counts as "0.00", so the merge row stays hidden.
            qkjy = StringUtil.doubleValueOf(arguments.getString("csr_account", "0.00"));
            accountType = arguments.getInt("csr_account_type", 1);
            if (fromData != null) {
                textView.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(fromData.getMljr())));
                // Only a positive previous write-off is put back into the input. The label above
                // still shows the formatted value even when it is 0.
                if (fromData.getMljr() > 0) {
                    edt_ml.setText(fromData.getMljr() + "");
                }
                mljr = fromData.getMljr();
                tv_sf.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(fromData.getMoney())));
                mSwitchHb.setChecked(fromData.isHb());
            }
        }
        View ll_pre = xFindViewById(R.id.ll_pre_data);
        if (mHideYh) {
            ll_pre.setVisibility(View.GONE);
        }
        tvMlLabel = xFindViewById(R.id.tv_ml_label);
        fukuanRb = xFindViewById(R.id.fukuanRb);
        shezhangRb = xFindViewById(R.id.shezhangRb);
        rbList.add(fukuanRb);
        rbList.add(shezhangRb);
        fukuanRb.setOnCheckedChangeListener(this);
        shezhangRb.setOnCheckedChangeListener(this);
        mRecyclerView = xFindViewById(R.id.payment_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //处理是否显示合并的款项问题
        if (qkjy > 0) {
            mLlHb.setVisibility(View.VISIBLE);
            mIsShowHb = true;
        } else {
            mLlHb.setVisibility(View.GONE);
            mIsShowHb = false;
        }
        //根据余额、欠款及表单的类型，决定输入的款项到底是余额，还是欠款；
        if (accountType == 1) {
            //负债表单
            if (mFromView == 21 || mFromView == 25) {
                tvQkLabel.setText("欠供应商款");
            } else {
                tvQkLabel.setText("客户欠款");
            }
            mTvHb.setText("合并欠款: ");
            if (mFromView == 8 || mFromView == 2 || mFromView == 19 || mFromView == 20 || mFromView == 25) {
                //如果是销售退货，一定是减去欠款
                if (mSwitchHb.isChecked() && mIsShowHb) {
                    //减去合并欠款
                    yf = bdjr - qkjy - mljr;
                } else {
                    yf = bdjr - mljr;
                }
            } else {
                //其它入口均是加上欠款
                if (mSwitchHb.isChecked() && mIsShowHb) {
                    //加上合并欠款
                    yf = bdjr + qkjy - mljr;
                } else {
                    yf = bdjr - mljr;
                }
            }
        } else {
            //余额表单
            if (mFromView == 21 || mFromView == 25) {
                tvQkLabel.setText("在供应商款");
            } else {
                tvQkLabel.setText("客户余额");
            }
            mTvHb.setText("合并余额: ");
            //表单里面在进行加、扣操作的时候，表单里面的数据应该是减
            if (mFromView == 8 || mFromView == 2 || mFromView == 19 || mFromView == 20 || mFromView == 25) {
                //如果是销售退货，一定是加上余额，如果合并余额，均是加上合并余额，否则就不做合并
                if (mSwitchHb.isChecked() && mIsShowHb) {
                    //加上合并余额
                    yf = bdjr + qkjy - mljr;
                } else {
                    yf = bdjr - mljr;
                }
            } else {
                //其它入口均是减去余额
                if (mSwitchHb.isChecked() && mIsShowHb) {
                    //减去合并余额
                    yf = bdjr - qkjy - mljr;
                } else {
                    yf = bdjr - mljr;
                }
            }
        }
        //如果计算的应付小于0，则代表不需要收取款项的
        if (yf < 0) {
            yf = 0;
        }
        //退货时本单金额显示为负数
        if (mFromView == 8 || mFromView == 2 || mFromView == 25) {
            bdjr_sign = bdjr_sign * -1;
        }
        tv_yf.setText(Tools.getNumber(yf));                    //应付（计算）
        tv_bd.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(bdjr_sign)));     //本单金额（仅显示)
        // A negative total is shown in green. Zero and positive totals are shown in orange.
        if (bdjr_sign < 0) {
            tv_bd.setTextColor(getActivity().getResources().getColor(R.color.green));               //负数是绿色
            tv_sf.setTextColor(getActivity().getResources().getColor(R.color.green));               //负数是绿色
        } else {
            tv_bd.setTextColor(getActivity().getResources().getColor(R.color.orange));               //正数的是橙色
            tv_sf.setTextColor(getActivity().getResources().getColor(R.color.orange));               //正数的是橙色
        }
        tv_qk.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(qkjy)));                     //欠款（或者余额仅显示)
        // This only seeds selectRb. The radio buttons' checked state comes from the layout or from
        // onSuccess.
        selectRb = fukuanRb.getId();
        xFindViewById(R.id.order_payment_back).setOnClickListener(this);
        xFindViewById(R.id.order_payment_save).setOnClickListener(this);
        xFindViewById(R.id.order_ok_payment).setOnClickListener(this);
        xFindViewById(R.id.textView27).setOnClickListener(this);
        xFindViewById(R.id.btn_reload).setOnClickListener(this);
        // These are the same codes that use the refund formulas above, so here the labels switch
        // to refund wording.
        if (mFromView == 2 || mFromView == 8 || mFromView == 19 || mFromView == 20 || mFromView == 25) {
            tvPriceLabel.setText("实退");
            fukuanRb.setText("退款");
            tvYfLabel.setText("应退金额");
            mEditText.setHint("未退原因（选填）");
            shezhangRb.setText("未退");
            tvMlLabel.setText("免退金额");
            EdtMl.setHint("请输入免退金额");
            tvRemark.setText("退款备注");
            mEdt_mark.setHint("请输入退款备注");
            mTvDetailLabel.setText("退款详情");
            mTvDetailTitle.setText("*退款方式可修改");
        } else if (mFromView == 21) {
            tvRemark.setText("付款备注");
            mEdt_mark.setHint("请输入付款备注");
        }
        // The watcher writes to whatever object mShopPayShopNameDTO holds at the time of the edit.
        mEditText.addTextChangedListener(new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mShopPayShopNameDTO.setDebtReason(s.toString());
            }
        });


        // Any change to the write-off clears every entered amount, resets the paid total to zero
        // and clears the adapter position, unless mNoChange is set. It then recomputes yf.
        // Example: typing "5" sets mljr to 5, and emptying the field sets it to 0.
        edt_ml.addTextChangedListener(new DecimalAfterTextWatcher(edt_ml) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (StringUtil.isNotEmpty(s.toString())) {
                    mljr = StringUtil.doubleValueOf(s.toString());
                } else {
                    mljr = 0;
                }
                // Nothing is cleared before onSuccess has built the adapter. Both loops use the
                // adapter's size, so the adapter data and mSaleOrderShopPayDTOS must be the same
                // length.
                if (mOrderPaymentAdapter != null && !mNoChange){
                    List<SaleOrderShopPayDTO> data = mOrderPaymentAdapter.getData();
                    int n = data.size();
                    for (int i = 0; i < n; i++) {
                        data.get(i).setMoney(null);
                        mSaleOrderShopPayDTOS.get(i).setMoney(null);
                    }
                    //同时，实付价格需要为0
                    tv_sf.setText("￥0.00");
                    mOrderPaymentAdapter.setPosition(-1);
                    mOrderPaymentAdapter.notifyDataSetChanged();
                }
                mNoChange = false;
                mlChange();
            }
        });
        mEdt_mark.addTextChangedListener(new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // A blank remark is stored as null instead of as an empty string.
                if (StringUtils.isNull(s.toString())) {
                    mShopPayShopNameDTO.setMark(null);
                } else {
                    mShopPayShopNameDTO.setMark(s.toString());
                }
            }
        });
        // A RefreshPaymentEvent reloads the method list, and onSuccess rebuilds the adapter. The
        // paid total shown is reset to zero.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshPaymentEvent.class).
                subscribe(refreshPaymentEvent -> {
                    mSelectPaymentPresenter.getData();
                    tv_sf.setText("￥0.00");
                }));
        //按权限限制可修改的优惠金额
        if (KuaiShouAppHolder.getAccountType() != 1 && (mFromView == 1 || mFromView == 7)) {
            mYhPrice = 0;
            for (PermissionSettingData.PermissionVersionDTOBean.ChildPermissionDetailDTOListBean childPermissionDetailDTOListBean : KuaiShouAppHolder.getsChildPermissionlist()) {
                if (childPermissionDetailDTOListBean.getPermissionName().equals("允许收银优惠金额在[件数]元以内") && StringUtil.isNotEmpty(childPermissionDetailDTOListBean.getStringValue())) {
                    mYhPrice = mAllNum * Double.valueOf(childPermissionDetailDTOListBean.getStringValue());
                    mDeValue = childPermissionDetailDTOListBean.getStringValue();
                    break;
                }
            }
        }
        // Recomputes yf from the new switch state with the same table as above, and records the
        // merge choice on the DTO.
        mSwitchHb.setOnCheckedChangeListener((compoundButton, b) -> {
            if (accountType == 1) {
                //负债表单
                if (mFromView == 8 || mFromView == 2 || mFromView == 19 || mFromView == 20 || mFromView == 25) {
                    //如果是销售退货，一定是减去欠款
                    if (mSwitchHb.isChecked() && mIsShowHb) {
                        //减去合并欠款
                        yf = bdjr - qkjy - mljr;
                    } else {
                        yf = bdjr - mljr;
                    }
                } else {
                    //其它入口均是加上欠款
                    if (mSwitchHb.isChecked() && mIsShowHb) {
                        //加上合并欠款
                        yf = bdjr + qkjy - mljr;
                    } else {
                        yf = bdjr - mljr;
                    }
                }
            } else {
                //余额表单
                //表单里面在进行加、扣操作的时候，表单里面的数据应该是减
                if (mFromView == 8 || mFromView == 2 || mFromView == 19 || mFromView == 20 || mFromView == 25) {
                    //如果是销售退货，一定是加上余额，如果合并余额，均是加上合并余额，否则就不做合并
                    if (mSwitchHb.isChecked() && mIsShowHb) {
                        //加上合并余额
                        yf = bdjr + qkjy - mljr;
                    } else {
                        yf = bdjr - mljr;
                    }
                } else {
                    //其它入口均是减去余额
                    if (mSwitchHb.isChecked() && mIsShowHb) {
                        //减去合并余额
                        yf = bdjr - qkjy - mljr;
                    } else {
                        yf = bdjr - mljr;
                    }
                }
            }
            //如果计算的应付小于0，则代表不需要收取款项的
            if (yf < 0) {
                yf = 0;
            }
            mShopPayShopNameDTO.setHb(mSwitchHb.isChecked());
            tv_yf.setText(Tools.getNumber(yf));
        });
    }

    @Override
    public void onClick(View v) {
        // Reloading returns early, so none of the handlers below run for this button.
        if (v.getId() == R.id.btn_reload){
            mSelectPaymentPresenter.getData();
            return;
        }
        // The tick toggles between the editable write-off input and the read-only label.
        if (v.getId() == R.id.order_ok_payment) {
            iv_ok.setSelected(!iv_ok.isSelected());
            if (iv_ok.isSelected()) {
                // When the write-off is 0 or less the input is cleared. mNoChange is set so that
                // the watcher recomputes yf but keeps the amounts already entered.
                if (mljr <= 0) {
                    //抹零金额为0时清空输入框，且不重置已填写的支付金额
                    mNoChange = true;
                    edt_ml.setText("");
                }
                mNoChange = false;
                edt_ml.setVisibility(View.VISIBLE);
                edt_background.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
            } else {
                edt_ml.setVisibility(View.GONE);
                edt_background.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                textView.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(mljr)));
                mlChange();
            }
        } else if (v.getId() == R.id.order_payment_back) {
            isFinish = true;
            onBackPressed();
        } else if (v.getId() == R.id.order_payment_save) {
            // Before the first successful load there is nothing to submit. isFinish is set false
            // so that back goes straight to super and posts no event.
            if (mShopPayShopNameDTO != null && mSaleOrderShopPayDTOS != null) {
                // A positive write-off is refused in three cases: a permission value exists but
                // the limit is 0, the write-off is above the limit, or codes 1 and 7 lack the
                // "允许收银优惠抹零" permission. Example: with a limit of 24.0, a write-off of 30 is
                // refused.
                if (mljr > 0) {
                    if (StringUtil.isNotEmpty(edt_ml.getText().toString()) && StringUtil.isNotEmpty(mDeValue) && mYhPrice == 0) {
                        ToastUtils.showShort("您不能修改优惠金额哦");
                        return;
                    }
                    if (mYhPrice > 0 && mljr > mYhPrice) {
                        ToastUtils.showLong("您填写的" + tvMlLabel.getText() + "超出权限范围，本单你仅可以修改" + Tools.get2Number(Double.valueOf(mDeValue)) + "*" + mAllNum + "=" + mYhPrice + "元以内的优惠金额！");
                        return;
                    }
                    if ((mFromView == 1 || mFromView == 7) && !Tools.checkPermissionNoTips("允许收银优惠抹零")) {
                        ToastUtils.showShort("您没有修改优惠金额的权限哦~");
                        return;
                    }
                }
                // Sums the non-null method amounts, starting from 0.0. Example: 50, null and 20
                // give 70. A total of 0 shows a toast and keeps the screen open.
                if (selectRb == R.id.fukuanRb) {
                    Money = 0.0;
                    for (SaleOrderShopPayDTO saleOrderShopPayDTO : mSaleOrderShopPayDTOS) {
                        if (saleOrderShopPayDTO.getMoney() != null) {
                            if (Money == null) {
                                Money = StringUtil.doubleValueOf(saleOrderShopPayDTO.getMoney().doubleValue());
                            } else {
                                Money = Money + StringUtil.doubleValueOf(saleOrderShopPayDTO.getMoney().doubleValue());
                            }
                        }
                    }
                    if (Money==0){
                        ToastUtils.showShort("请填写付款金额");
                    }else {
                        // A paid submission carries no debt reason and has notPay 0. It records
                        // the write-off, the entry code and the total.
                        mShopPayShopNameDTO.setDebtReason(null);
                        mShopPayShopNameDTO.setNotPay(0);
                        mShopPayShopNameDTO.setMljr(mljr);
                        mShopPayShopNameDTO.setFrom_view(mFromView);
                        mShopPayShopNameDTO.setMoney(Money);
                        // Posts the object built by ShopPayShopNameDTO.create. isFinish is then
                        // set false so that onBackPressed hands over to super.
                        AppHolder.getEventBus().onNext(ShopPayShopNameDTO.create(mShopPayShopNameDTO));
                        isFinish = false;
                        onBackPressed();
                    }
                } else {
                    // The on-credit branch clears every amount, sets notPay 1 and drops the
                    // remark. The debt reason typed into mEditText remains on the DTO.
                    for (SaleOrderShopPayDTO saleOrderShopPayDTO : mSaleOrderShopPayDTOS) {
                        saleOrderShopPayDTO.setMoney(null);
                    }
                    mShopPayShopNameDTO.setNotPay(1);
                    mShopPayShopNameDTO.setMark(null);
                    mShopPayShopNameDTO.setFrom_view(mFromView);
                    AppHolder.getEventBus().onNext(ShopPayShopNameDTO.create(mShopPayShopNameDTO));
                    isFinish = false;
                    onBackPressed();
                }
            } else {
                isFinish = false;
                onBackPressed();
            }
        }
        // This check is a separate if rather than part of the chain above. It opens account
        // management as a child fragment. While a child fragment exists, onBackPressed passes
        // straight to super.
        if (v.getId() == R.id.textView27) {
            if (!Tools.checkPermission("账户管理")) {
                return;
            }
            ShopPayManageFragment fragment = new ShopPayManageFragment();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.order_payment_frame, fragment, fragment.getClass().getSimpleName());
            transaction.show(fragment);
            transaction.commitNowAllowingStateLoss();
        }
    }
    @Override
    public boolean onBackPressed() {
        // Intercepts only while isFinish is true and no child fragment is open. It then always
        // returns true, so the host does not also handle this back press.
        if (isFinish && getChildFragmentManager().getFragments().size() == 0) {
            Money = 0.0;
            if (mSaleOrderShopPayDTOS!=null) {
                for (SaleOrderShopPayDTO saleOrderShopPayDTO : mSaleOrderShopPayDTOS) {
                    if (saleOrderShopPayDTO.getMoney() != null) {
                        if (Money == null) {
                            Money = StringUtil.doubleValueOf(saleOrderShopPayDTO.getMoney().doubleValue());
                        } else {
                            Money = Money + StringUtil.doubleValueOf(saleOrderShopPayDTO.getMoney().doubleValue());
                        }
                    }
                }
            }
            // A zero total, which includes the case where no list has loaded yet, posts a
            // NoPayEvent. The method then calls itself with isFinish false so that super closes
            // the fragment.
            if (Money==0){
                isFinish = false;
                AppHolder.getEventBus().onNext(NoPayEvent.create().setFrom_view(mFromView));
                onBackPressed();
            }else {
                DialogUtil.getMessageDialog(getActivity(), "提示", "已填写支付金额，是否保存？", 0, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        // Runs the same write-off checks as save. On failure it returns with
                        // isFinish still true, so the next back press prompts again.
                        if (mljr > 0) {
                            if (StringUtil.isNotEmpty(edt_ml.getText().toString()) && StringUtil.isNotEmpty(mDeValue) && mYhPrice == 0) {
                                ToastUtils.showShort("您不能修改优惠金额哦");
                                return;
                            }
                            if (mYhPrice > 0 && mljr > mYhPrice) {
                                ToastUtils.showLong("您填写的" + tvMlLabel.getText() + "超出权限范围，本单你仅可以修改" + Tools.get2Number(Double.valueOf(mDeValue)) + "*" + mAllNum + "=" + mYhPrice + "元以内的优惠金额！");
                                return;
                            }
                            if ((mFromView == 1 || mFromView == 7) && !Tools.checkPermissionNoTips("允许收银优惠抹零")) {
                                ToastUtils.showShort("您没有修改优惠金额的权限哦~");
                                return;
                            }
                        }
                        isFinish = false;
                        //提交已填写的支付信息
                        if (mShopPayShopNameDTO != null && mSaleOrderShopPayDTOS != null) {
                            mShopPayShopNameDTO.setDebtReason(null);
                            mShopPayShopNameDTO.setNotPay(0);
                            mShopPayShopNameDTO.setMljr(mljr);
                            mShopPayShopNameDTO.setFrom_view(mFromView);
                            mShopPayShopNameDTO.setMoney(Money);
                            AppHolder.getEventBus().onNext(ShopPayShopNameDTO.create(mShopPayShopNameDTO));
                        }
                        onBackPressed();
                    }

                    @Override
                    public void onClickCancel() {
                        isFinish = false;
                        AppHolder.getEventBus().onNext(NoPayEvent.create().setFrom_view(mFromView));
                        onBackPressed();
                    }
                });

            }
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            for (RadioButton radioButton : rbList) {
                if (radioButton.getId() != compoundButton.getId()) {
                    radioButton.setChecked(false);
                } else {
                    selectRb = radioButton.getId();
                }
            }
        }
        if (compoundButton.getId() == R.id.fukuanRb) {
            //如果是未付款，则金额不应该可以填写。
            if (!b) {
                // Both lists are cleared by index over the adapter's size, so they are expected to
                // line up one to one.
                if (mSaleOrderShopPayDTOS != null && mOrderPaymentAdapter != null) {
                    mOrderPaymentAdapter.setHasFocus(false);
                    List<SaleOrderShopPayDTO> data = mOrderPaymentAdapter.getData();
                    int n = data.size();
                    for (int i = 0; i < n; i++) {
                        data.get(i).setMoney(null);
                        mSaleOrderShopPayDTOS.get(i).setMoney(null);
                    }
                    mOrderPaymentAdapter.notifyDataSetChanged();
                }
                mEdt_mark.setText("");
                tv_sf.setText("￥0.00");
                mEdt_mark.setEnabled(false);
            } else {
                if (mOrderPaymentAdapter != null) {
                    mOrderPaymentAdapter.setHasFocus(true);
                    mOrderPaymentAdapter.notifyDataSetChanged();
                }
                mEdt_mark.setEnabled(true);
            }
        } else {
            //如果是赊账，备注应该可以填写
            if (b) {
                mEditText.setEnabled(true);
            } else {
                mEditText.setEnabled(false);
                mEditText.setText("");
            }
        }

    }

    @Override
    public void onSuccess(List<SaleOrderShopPayDTO> saleOrderShopPayDTOS) {
        mFlDataError.setVisibility(View.GONE);
        // A fresh DTO on every load. The text watchers write to the field, so they follow the new
        // instance. The merge choice, remark and reason already on screen are carried over.
        ShopPayShopNameDTO previous = mShopPayShopNameDTO;
        mShopPayShopNameDTO = new ShopPayShopNameDTO();
        mShopPayShopNameDTO.setHb(mSwitchHb.isChecked());
        if (previous != null) {
            mShopPayShopNameDTO.setMark(previous.getMark());
            mShopPayShopNameDTO.setDebtReason(previous.getDebtReason());
        }
        if (fromData != null) {
            // Copies previous amounts onto the new rows by matching payName. For each previous row
            // only the first matching new row receives the amount, and names with no match are
            // dropped.
            for (SaleOrderShopPayDTO saleOrderShopPayDTO : fromData.getSaleOrderShopPayDTOS()) {
                for (SaleOrderShopPayDTO orderShopPayDTO : saleOrderShopPayDTOS) {
                    if (saleOrderShopPayDTO.getPayName().equals(orderShopPayDTO.getPayName())) {
                        orderShopPayDTO.setMoney(saleOrderShopPayDTO.getMoney());
                        break;
                    }
                }
            }
            mEdt_mark.setText(fromData.getMark());
            // A previous debt reason or a notPay of 1 restores the on-credit choice. Checking
            // shezhangRb runs onCheckedChanged, which unchecks fukuanRb and so clears the remark
            // just set and disables it.
            if (StringUtil.isNotEmpty(fromData.getDebtReason()) || fromData.getNotPay() == 1) {
                mShopPayShopNameDTO.setNotPay(1);
                mEditText.setText(fromData.getDebtReason());
                shezhangRb.setChecked(true);
            }else {
                mEditText.setEnabled(false);
            }
        }
        // Assigned after the merge so that the field, the DTO and the adapter all share the merged
        // list.
        mSaleOrderShopPayDTOS = saleOrderShopPayDTOS;
        mShopPayShopNameDTO.setSaleOrderShopPayDTOS(saleOrderShopPayDTOS);
        mOrderPaymentAdapter = new OrderSelectPaymentAdapter(saleOrderShopPayDTOS, this);
        // Codes 19 and 20 switch the adapter into its setTui mode.
        if (mFromView == 19 || mFromView==20) {
            mOrderPaymentAdapter.setTui(true);
        }
        mOrderPaymentAdapter.bindToRecyclerView(mRecyclerView);
    }

    @Override
    public void onFail(String msg) {
        mFlDataError.setVisibility(View.VISIBLE);
    }

    @Override
    public void Money() {
        // Sums only non-null amounts, starting from null.
        Money = null;
        for (SaleOrderShopPayDTO datum : mSaleOrderShopPayDTOS) {
            if (datum.getMoney() == null) {
                continue;
            }
            if (Money == null) {
                Money = StringUtil.doubleValueOf(datum.getMoney().doubleValue());
            } else {
                Money = Money + StringUtil.doubleValueOf(datum.getMoney().doubleValue());
            }
        }
        if (Money != null) {
            tv_sf.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(Money.doubleValue())));
        } else {
            tv_sf.setText("￥0.00");
        }
        Money = null;
    }

    //应付金额
    @Override
    public double getYf() {
        return yf;
    }

    private void changeEditPriceMode(boolean isSilentPrintMode, View[] gone) {
        if (isSilentPrintMode) {
            Tools.setNoTouch(frameLayout, gone, getContext());
        } else {
            Tools.setNoTouch(frameLayout, null, getContext());
        }
    }

    /**
     * Recomputes yf with the same table as initView and the switch listener and updates the
     * amount-due label. Unlike the switch listener, it does not record the merge choice on the
     * DTO.
     */
    private void mlChange() {
        //根据余额、欠款及表单的类型，决定输入的款项到底是余额，还是欠款；
        if (accountType == 1) {
            //负债表单
            if (mFromView == 8 || mFromView == 2 || mFromView == 19 || mFromView == 20 || mFromView == 25) {
                //如果是销售退货，一定是减去欠款
                if (mSwitchHb.isChecked() && mIsShowHb) {
                    //减去合并欠款
                    yf = bdjr - qkjy - mljr;
                } else {
                    yf = bdjr - mljr;
                }
            } else {
                //其它入口均是加上欠款
                if (mSwitchHb.isChecked() && mIsShowHb) {
                    //加上合并欠款
                    yf = bdjr + qkjy - mljr;
                } else {
                    yf = bdjr - mljr;
                }
            }
        } else {
            //余额表单
            //表单里面在进行加、扣操作的时候，表单里面的数据应该是减
            if (mFromView == 8 || mFromView == 2 || mFromView == 19 || mFromView == 20 || mFromView == 25) {
                //如果是销售退货，一定是加上余额，如果合并余额，均是加上合并余额，否则就不做合并
                if (mSwitchHb.isChecked() && mIsShowHb) {
                    //加上合并余额
                    yf = bdjr + qkjy - mljr;
                } else {
                    yf = bdjr - mljr;
                }
            } else {
                //其它入口均是减去余额
                if (mSwitchHb.isChecked() && mIsShowHb) {
                    //减去合并余额
                    yf = bdjr - qkjy - mljr;
                } else {
                    yf = bdjr - mljr;
                }
            }
        }
        if (yf < 0) {
            yf = 0;
        }
        tv_yf.setText(Tools.getNumber(yf));
    }

    @Override
    public void onDestroyView() {
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        super.onDestroyView();
    }
}

package link.kuaishou.v.mine.kdb.pltk;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.blankj.utilcode.util.ToastUtils;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import link.kuaishou.R;
import link.kuaishou.adapter.ImageAdapter;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.adapter.PltkAdapter;
import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.event.FinishGdEvent;
import link.kuaishou.m.event.RefreshGdEvent;
import link.kuaishou.m.event.RefreshHomeData;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.SelectDeliveryEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.NewOrderBean;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.PushSingleDTO;
import link.kuaishou.m.saleorder.QuotationClothingDTO;
import link.kuaishou.m.saleorder.RemarkBean;
import link.kuaishou.m.saleorder.SaleCacheData;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderImageDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.p.mine.kdb.IPltkInterface;
import link.kuaishou.util.BucketMoreFileUtils;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.MainActivity;
import link.libcore.AppHolder;
import link.libcore.util.AfterTextWatcher;
import link.libcore.util.DateUtil;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ClearEditText;
import link.libcore.view.widget.ClearTextView;

public class PltkFragment extends BaseFragment implements IPltkInterface.IPreOrderView, View.OnClickListener {

    /**
     * Selected goods, keyed by clothing id in insertion order.
     */
    private Map<String, ClothingInfoPageDTO> mSelectGoods = new LinkedHashMap<>();
    private PltkAdapter mOrderSelectGoodAdapter;
    private List<ClothingInfoPageDTO> mSelectGoodItemList = new ArrayList<>();
    private PushSingleDTO detailDTO;

    private OrderPaymentAdapter mOrderPaymentAdapter;
    private SelectDeliveryEvent mDeliveryEvent = null;
    /**
     * This value is boxed, and Math.abs unboxes it, so it must not be null when tUnPay runs.
     */
    Double allPrice = 0.00;


    private TextView tvUnPayName, tvUnpay, tvUnpay1, tvUnpay2, mTvUnpayName;
    boolean showList = true;
    private boolean mIsEditor;
    private CustomerItem mLastCus;
    private CustomerItem mCurrentCustomerItem;
    private ClearEditText mEdtClientName;
    private EditText mEdtClientTel;
    private TextView mEdtRemark;
    private TextView saleTxt;
    private TextView mTvName;
    private View footView, footView1, footView2;

    private ShopPayShopNameDTO mCurrentShopPay;
    private SaleMemberListDTO mCurrentSale;
    private ExtraEvent mExtraEvent;
    private SaleCacheData mSaleCacheData;
    private TextView dateTxt;
    private String mCateId;


    private TextView mTvCsrCate;

    private int mSaleStatus;
    private boolean isNetData;
    private View fullLine;
    private boolean mFromDetail;
    private ClearTextView clearEditText;
    private IPltkInterface.IPreOrderPresenter mIAddSaleOrderPresenter;
    private RadioButton mRbWf, mRbYf;
    private LinearLayout linearLayout;
    private TextView tvPaymentHint, mTvChangePay;
    private TextView tvDelete;
    private String orderId;
    private View llCgMenu;
    private TextView tvTitle;
    private boolean hasChange;
    private TextView tv_mark;

    private ImageAdapter mImageAdapter;
    private List<ImgBean> mImgBeanList;
    private List<String> mImagePaths;
    private List<String> fileNameList;
    private String bucketName;
    /**
     * This is false after a failed token request, and only message 1000 sets it back to true.
     */
    private boolean mIsUploadFinish = true;
    // message 1000 is sent once all images have been uploaded
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Only message 1000 is handled. Returning false for any other message lets the Handler
            // fall through to its own handleMessage.
            if (message.what == 1000) {
                mIsUploadFinish = true;
                uploadImgSuccess();
                return true;
            }
            return false;
        }
    });

    /**
     * Rebuilds the footer rows of the payment list from the current shop payment, the customer
     * balance and the order total. allPrice is always taken through Math.abs, so its sign never
     * changes the result.
     */
    private void tUnPay() {
        // All footers are removed first because every path below adds them again. Without this,
        // each refresh would stack duplicate footers. The footer views are inflated once and then
        // reused.
        if (mOrderPaymentAdapter != null) {
            mOrderPaymentAdapter.removeAllFooterView();
        }
        if (mCurrentShopPay != null && mCurrentShopPay.getSaleOrderShopPayDTOS() != null) {
            List<SaleOrderShopPayDTO> saleOrderShopPayDTOS = mCurrentShopPay.getSaleOrderShopPayDTOS();
            List<SaleOrderShopPayDTO> list = new ArrayList<>();
            double saleCost = 0;//已退
            // Only entries with a non-null money count. saleCost sums just those entries, and list
            // holds only them, so an entry without money affects neither the total nor the check
            // for more than one entry.
            for (SaleOrderShopPayDTO mSaleOrderShopPayDTO : saleOrderShopPayDTOS) {
                if (mSaleOrderShopPayDTO.getMoney() != null) {
                    saleCost += mSaleOrderShopPayDTO.getMoney();
                    list.add(mSaleOrderShopPayDTO);
                }
            }
            // The combined total footer appears only when at least two entries carry money. Its
            // amount comes from mCurrentShopPay.getMoney(), not from saleCost.
            if (list.size() > 1) {
                if (footView2 == null) {
                    footView2 = View.inflate(getActivity(), R.layout.unpay_layout2, null);
                    tvUnpay2 = footView2.findViewById(R.id.order_unpay_yh);
                    mTvName = footView2.findViewById(R.id.order_name);
                }
                tvUnpay2.setText("￥" + Tools.getNumber(mCurrentShopPay.getMoney()));
                mTvName.setText("实退合计");
                mOrderPaymentAdapter.addFooterView(footView2);
            }
            // The exempt-amount footer appears only when mljr is positive. A zero mljr adds no
            // footer but still enters the sums below.
            if (mCurrentShopPay.getMljr() > 0) {
                if (footView1 == null) {
                    footView1 = View.inflate(getActivity(), R.layout.unpay_layout1, null);
                    tvUnpay1 = footView1.findViewById(R.id.order_unpay_ml);
                    mTvUnpayName = footView1.findViewById(R.id.order_unpay_name);
                }
                tvUnpay1.setText("￥" + Tools.getNumber(mCurrentShopPay.getMljr()));
                mTvUnpayName.setText("免退金额");
                mOrderPaymentAdapter.addFooterView(footView1);
            }
            if (footView == null) {
                footView = View.inflate(getActivity(), R.layout.unpay_layout, null);
                tvUnPayName = footView.findViewById(R.id.tv_un_pay_name);
                tvUnpay = footView.findViewById(R.id.order_unpay_price);
            }
            if (mCurrentCustomerItem != null) {
                if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                    // For balance type 2 the result is balance + |allPrice| − mljr − saleCost. A
                    // positive result shows as remaining balance, otherwise its negation shows as
                    // remaining debt. Example: balance 100, allPrice −50, mljr 10, saleCost 60
                    // gives 100 + 50 − 10 − 60 = 80 remaining balance.
                    if (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + Math.abs(allPrice) - mCurrentShopPay.getMljr() > saleCost) {
                        tvUnpay.setText("￥" + Tools.getNumber((StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + Math.abs(allPrice) - mCurrentShopPay.getMljr() - saleCost)));
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);
                    } else {
                        tvUnpay.setText("￥" + Tools.getNumber(saleCost - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - Math.abs(allPrice) + mCurrentShopPay.getMljr()));
                        tvUnPayName.setText("剩余欠款");
                        mOrderPaymentAdapter.addFooterView(footView);
                    }
                } else {
                    // For any other balance type the account balance sits on the refund side:
                    // balance + saleCost − |allPrice| + mljr. A positive result is remaining debt,
                    // otherwise its negation is remaining balance. Example: balance 30, saleCost
                    // 20, allPrice 100, mljr 10 gives −40, shown as 40 remaining balance.
                    if (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + saleCost > Math.abs(allPrice) - mCurrentShopPay.getMljr()) {
                        tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + saleCost - Math.abs(allPrice) + mCurrentShopPay.getMljr()));
                        tvUnPayName.setText("剩余欠款");
                        mOrderPaymentAdapter.addFooterView(footView);
                    } else {
                        tvUnpay.setText("￥" + Tools.getNumber(Math.abs(allPrice) - mCurrentShopPay.getMljr() - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - saleCost));
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);
                    }
                }
            } else {
                // With no customer there is no account balance: |allPrice| − mljr − saleCost. A
                // positive result is remaining balance, otherwise its negation is debt. Example:
                // allPrice 80, mljr 0, saleCost 50 gives 30 remaining balance. Because the test is
                // strict, an exact tie shows as 0 debt.
                if (Math.abs(allPrice) - mCurrentShopPay.getMljr() > saleCost) {
                    tvUnpay.setText("￥" + Tools.getNumber(Math.abs(allPrice) - mCurrentShopPay.getMljr() - saleCost));
                    tvUnPayName.setText("剩余余额");
                    mOrderPaymentAdapter.addFooterView(footView);
                } else {
                    tvUnpay.setText("￥" + Tools.getNumber((saleCost - Math.abs(allPrice) + mCurrentShopPay.getMljr())));
                    tvUnPayName.setText("剩余欠款");
                    mOrderPaymentAdapter.addFooterView(footView);
                }
            }
        } else {
            if (mOrderPaymentAdapter != null) {
                mOrderPaymentAdapter.getData().clear();
                mOrderPaymentAdapter.setTui(false);
                mOrderPaymentAdapter.notifyDataSetChanged();
            }
            tv_mark.setText("");
            linearLayout.setVisibility(View.GONE);
            // The balance footer is added only when mRbWf is checked. Otherwise the payment hint
            // is shown instead.
            if (mRbWf.isChecked()) {
                if (footView == null) {
                    footView = View.inflate(getActivity(), R.layout.unpay_layout, null);
                    tvUnPayName = footView.findViewById(R.id.tv_un_pay_name);
                    tvUnpay = footView.findViewById(R.id.order_unpay_price);
                }
                if (mCurrentCustomerItem != null) {
                    tvPaymentHint.setVisibility(View.GONE);
                    if (mRbYf.isChecked()) {
                        mTvChangePay.setVisibility(View.VISIBLE);
                    } else {
                        mTvChangePay.setVisibility(View.GONE);
                    }

                    // Without a shop payment, type 2 adds the account balance to the order total
                    // as remaining balance. Other types subtract the two, and the larger side
                    // decides between debt and balance. Example: balance 30, allPrice 100 gives 70
                    // remaining balance, while balance 120 gives 20 remaining debt.
                    if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                        tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + Math.abs(allPrice)));
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);
                    } else {
                        if (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) > Math.abs(allPrice)) {
                            tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - Math.abs(allPrice)));
                            tvUnPayName.setText("剩余欠款");
                            mOrderPaymentAdapter.addFooterView(footView);
                        } else {
                            tvUnpay.setText("￥" + Tools.getNumber(Math.abs(allPrice) - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())));
                            tvUnPayName.setText("剩余余额");
                            mOrderPaymentAdapter.addFooterView(footView);
                        }
                    }
                } else {
                    tvUnpay.setText("￥" + Tools.getNumber(Math.abs(allPrice)));
                    tvUnPayName.setText("剩余欠款");
                    mOrderPaymentAdapter.addFooterView(footView);
                    tvPaymentHint.setVisibility(View.GONE);
                    mTvChangePay.setVisibility(View.GONE);
                }
            } else {
                tvPaymentHint.setVisibility(View.VISIBLE);
                mTvChangePay.setVisibility(View.GONE);
            }
            fullLine.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the payment section to the no-payment state by emptying the list, removing the
     * footers and showing the hint. Unlike tUnPay, it never adds a balance footer.
     */
    private void getNOPay() {
        if (mOrderPaymentAdapter != null) {
            mOrderPaymentAdapter.getData().clear();
            mOrderPaymentAdapter.setTui(false);
            mOrderPaymentAdapter.notifyDataSetChanged();
            mOrderPaymentAdapter.removeAllFooterView();
        }
        tv_mark.setText("");
        linearLayout.setVisibility(View.GONE);
        tvPaymentHint.setVisibility(View.VISIBLE);
        mTvChangePay.setVisibility(View.GONE);
        fullLine.setVisibility(View.GONE);
    }

    @Override
    public void getDetailSuccess(PushSingleDTO body, boolean isOrder) {
        SPUtil.saveString("order_date", DateUtil.formatDate(new Date()));
        detailDTO = body;
        clearData();
        mFromDetail = true;
        showList = false;
        hasChange = true;
        // Customer fields are filled only when the order has a customer id. Otherwise they keep
        // whatever clearData left.
        if (StringUtil.isNotEmpty(body.getCsrCustomerId())) {
            mLastCus = new CustomerItem();
            mCurrentCustomerItem = new CustomerItem();
            mCurrentCustomerItem.setCsrCustomerName(body.getCsrCustomerName());
            mCurrentCustomerItem.setCsrCustomerId(body.getCsrCustomerId());
            mCurrentCustomerItem.setCsrCustomerTel(body.getCsrCustomerMobile());
            mLastCus.setCsrCustomerId(body.getCsrCustomerId());
            if (StringUtil.isNotEmpty(body.getCategoryId())) {
                mLastCus.setCategoryId(body.getCategoryId());
                mCurrentCustomerItem.setCategoryId(body.getCategoryId());
                mCurrentCustomerItem.setCsrCustomerCategoryName(body.getCategoryName());
                mCateId = body.getCategoryId();
                mTvCsrCate.setText(body.getCategoryName());
                if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {
                    clearEditText.setClearIconVisible(false);
                }
            }
            mEdtClientName.clearFocus();
            mEdtClientName.setText(body.getCsrCustomerName());
            if (StringUtil.isNotEmpty(body.getCsrCustomerMobile())) {
                mEdtClientTel.setText(body.getCsrCustomerMobile());
            } else {
                mEdtClientTel.setText("");
            }
        }
        List<QuotationClothingDTO> clothingDTOList = body.getClothingDTOList();
        // Goods are keyed by clothing id. A repeated id replaces the earlier value but keeps its
        // first position in the LinkedHashMap, so each id yields one row.
        for (QuotationClothingDTO temp : clothingDTOList) {
            ClothingInfoPageDTO clothingInfoPageDTO = new ClothingInfoPageDTO();
            clothingInfoPageDTO.setBjPrice(Tools.getPointStr(temp.getPrice()));
            clothingInfoPageDTO.setPrice(temp.getOldPrice());
            clothingInfoPageDTO.setClothingId(temp.getClothingId());
            clothingInfoPageDTO.setClothingName(temp.getClothingName());
            clothingInfoPageDTO.setClothingNo(temp.getClothingNo());
            clothingInfoPageDTO.setColorStr(temp.getColorStr());
            clothingInfoPageDTO.setSizeStr(temp.getSizeStr());
            clothingInfoPageDTO.setImageUrl(temp.getImageUrl());
            mSelectGoods.put(temp.getClothingId(), clothingInfoPageDTO);
        }
        mCurrentSale = new SaleMemberListDTO();
        saleTxt.setText(body.getCustomerName());
        mCurrentSale.setCustomerId(body.getCustomerId());
        mCurrentSale.setCustomerName(body.getCustomerName());
        mSelectGoodItemList.addAll(convert(mSelectGoods));
        mOrderSelectGoodAdapter.notifyDataSetChanged();
        // The date field shows today's date, not the date stored on the order.
        dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        mEdtRemark.setText(body.getRemark());
        mEdtClientTel.addTextChangedListener(new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                hasChange = true;
            }
        });
        if (body.getImageDTOList() != null) {
            for (SaleOrderImageDTO temp : body.getImageDTOList()) {
                ImgBean imgBean = new ImgBean();
                imgBean.setIndex(temp.getImageIndex());
                imgBean.setNetUrl(temp.getImageUrl());
                imgBean.setShow_arrow(true);
                imgBean.setOssKey(temp.getOssKey());
                imgBean.setOssBucket(temp.getOssBucket());
                mImgBeanList.add(imgBean);
            }
            mImageAdapter.notifyDataSetChanged();
        }
        // The order is cached under "pltk_cache" only when it is opened for viewing, never while
        // editing or when isOrder is true. The remark bean is cached only if there are images or a
        // non-empty remark.
        if (!mIsEditor && !isOrder) {//不是编辑，且点击数据进来
            if (mSaleCacheData == null) {
                mSaleCacheData = new SaleCacheData();
            }
            mSaleCacheData.setCustomerItem(mCurrentCustomerItem);
            mSaleCacheData.setQuoMap(mSelectGoods);
            mSaleCacheData.setSelectDeliveryEvent(mDeliveryEvent);
            mSaleCacheData.setSaleMemberListDTO(mCurrentSale);
            mSaleCacheData.setExtraEvent(mExtraEvent);
            //数据缓存
            mSaleCacheData.setShopPayShopNameDTO(mCurrentShopPay);
            //缓存图片
            if ((mImgBeanList != null && mImgBeanList.size() > 0) || StringUtil.isNotEmpty(body.getRemark())) {
                RemarkBean remarkBean = new RemarkBean();
                remarkBean.setFrom_view(1);
                remarkBean.setRemark(mEdtRemark.getText().toString());
                remarkBean.setImgList(mImgBeanList);
                mSaleCacheData.setRemarkBean(remarkBean);
            }
            SPUtil.saveString("pltk_cache", JsonUtil.toJson(mSaleCacheData));
        }
        hideWaitDialog();
        setChooseGoodsVH();
        isNetData = true;
        updateAll();
    }

    @Override
    public void getDetailFail(String message) {
        hideWaitDialog();
    }

    /**
     * Type 2 marks a hung order with status 2, and any other type is a draft with status 0. The
     * refresh events are posted before the dialog opens, whichever button is then chosen.
     */
    @Override
    public void modifySuccess(String order_Id, int type) {
        AppHolder.getEventBus().onNext(new RefreshGdEvent());
        AppHolder.getEventBus().onNext(new RefreshHomeData());
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        if (type == 2) {
            tvTitle.setText("销售单（挂单）");
            llCgMenu.setVisibility(View.GONE);
            tvDelete.setVisibility(View.VISIBLE);
            mSaleStatus = 2;
        } else {
            tvTitle.setText("销售单（草稿）");
            llCgMenu.setVisibility(View.VISIBLE);
            tvDelete.setVisibility(View.GONE);
            mSaleStatus = 0;
        }
        DialogUtil.getGdDialog(getActivity(), type == 2 ? "挂单成功" : "草稿保存成功", new DialogUtil.OnGdClickListener() {
            @Override
            public void onClick1() {
                mFromDetail = true;
                orderId = order_Id;
                OrderIdForm orderIdForm = new OrderIdForm();
                orderIdForm.setPreOrderId(order_Id);
                mIAddSaleOrderPresenter.getsaleordersingle(orderIdForm);
            }

            @Override
            public void onClick2() {
                clearData();
                NewOrderBean mNewOrderBean = new NewOrderBean();
                mNewOrderBean.setType("toGoOnlyNewOrder");
                AppHolder.getEventBus().onNext(mNewOrderBean);
                ((MainActivity) getActivity()).setOrderFragment(1);
                onBackPressed();
            }

            @Override
            public void onClick3() {
                clearData();
                if (type == 2) {
                    // FinishGdEvent is posted only for hung orders.
                    AppHolder.getEventBus().onNext(new FinishGdEvent());
                }
                onBackPressed();
            }
        });
    }

    @Override
    public void deleteSuccess() {
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        AppHolder.getEventBus().onNext(new RefreshGdEvent());
        AppHolder.getEventBus().onNext(new RefreshHomeData());
        ToastUtils.showShort("删除成功");
        // onBackPressed runs with hasChange already false.
        hasChange = false;
        onBackPressed();
    }

    @Override
    public void deleteFail(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void getTokenSuccess(OssBucketBean item) {
        bucketName = item.getBucket();
        uploadImgData(item.getOssKey());
        ((MainActivity) getActivity()).getOss().updateCredentialProvider(new OSSStsTokenCredentialProvider(item.getAccessKeyId(), item.getAccessKeySecret(), item.getSecurityToken()));
        new BucketMoreFileUtils(((MainActivity) getActivity()).getOss(), bucketName, mImagePaths, handler, fileNameList).upload();
    }

    @Override
    public void getTokenFail() {
        mIsUploadFinish = false;
    }
}

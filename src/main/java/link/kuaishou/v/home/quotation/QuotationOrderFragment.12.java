package link.kuaishou.v.home.quotation;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import link.kuaishou.R;
import link.kuaishou.adapter.ImageAdapter;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.adapter.QuotationAdapter;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.event.SelectDeliveryEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.customer.SendAddressBean;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.ClothingReplenishDTO;
import link.kuaishou.m.saleorder.FreshenClothingPriceDTO;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.RemarkBean;
import link.kuaishou.m.saleorder.ReturnSaleOrderPageDTO;
import link.kuaishou.m.saleorder.SaleCacheData;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.m.saleorder.StockBackSingleDTO;
import link.kuaishou.p.home.IQuotationOrderInterface;
import link.kuaishou.util.Tools;
import link.kuaishou.v.zxing.activity.CaptureActivity;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ClearEditText;
import link.libcore.view.widget.ClearTextView;

/**
 * Quotation order screen. It acts as the pre-order view for its presenter and as the click
 * listener for its own widgets.
 */
public class QuotationOrderFragment extends BaseFragment implements IQuotationOrderInterface.IPreOrderView, View.OnClickListener {
    private SaleMemberListDTO mCurrentSale;
    private ExtraEvent mExtraEvent;
    private RemarkBean mRemarkBean;
    private List<ImgBean> mImgBeanList;
    private SendAddressBean mSendAddressBean;

    private TextView mTvCsrCate;
    private ClearTextView clearEditText;

    private ClearEditText mEdtClientName;
    private EditText mEdtClientTel;

    private TextView mTvAccountBalance;
    private TextView tvAccountLabel;
    private TextView mTvChangePay;
    private TextView tvPaymentHint;

    private double mDiscountPrice;
    private TextView mEdtRemark;
    private TextView tv_mark;
    private LinearLayout linearLayout;
    private View fullLine;

    private TextView saleTxt;

    private ClearTextView mTvDiscountPrice;
    private ClearTextView mTvExtraPrice;
    private TextView deliveryTxt;

    private RadioButton rbSelect, mRbWf;
    private RadioButton rbUnselect, mRbYf;

    private QuotationAdapter mOrderSelectGoodAdapter;
    private OrderPaymentAdapter mOrderPaymentAdapter;
    private ImageAdapter mImageAdapter;

    //选择的商品
    private Map<String, ClothingInfoPageDTO> mSelectGoods = new LinkedHashMap<>();
    //商品列表
    private List<ClothingInfoPageDTO> mSelectGoodItemList = new ArrayList<>();

    //已选择的配送方式
    private int sendType;
    private SelectDeliveryEvent mDeliveryEvent = null;

    private CustomerItem mCurrentCustomerItem;
    private ShopPayShopNameDTO mCurrentShopPay;

    //选择的分类Id
    private String mCateId;

    private boolean hasChange;
    //获取本地数据
    private SaleCacheData mSaleCacheData;
    private boolean isNetData;
    private CustomerItem mLastCus;

    /**
     * Order total. Its sign decides the mode set on the payment adapter.
     */
    Double allPrice = 0d;

    boolean showList = true;
    private String mSystem_showorgprice = "";
    boolean isDefaultSaler = false;


    @Override
    public void showStyleGoods(String msg, boolean isNet) {

    }

    @Override
    public void setWhenSamePrice(SelectGoodItem selectGoodItem, boolean isAdd) {

    }


    /**
     * Restores a saved quotation into the form: customer, goods, delivery, extra charge, discount,
     * salesperson, remark, out status and payment. With a null cache, only the two flags below
     * change.
     */
    public void getCacheData(SaleCacheData cacheData) {

        // These two flags are set even when cacheData is null.
        hasChange = true;
        showList = false;
        if (cacheData != null) {

            mSaleCacheData = cacheData;
            if (mSaleCacheData.getCustomerItem() != null) {
                // mLastCus gets only the customer id and category id. It is a separate object from
                // mCurrentCustomerItem.
                mLastCus = new CustomerItem();
                mCurrentCustomerItem = mSaleCacheData.getCustomerItem();
                mLastCus.setCsrCustomerId(mCurrentCustomerItem.getCsrCustomerId());
                if (StringUtil.isNotEmpty(mCurrentCustomerItem.getCategoryId())) {
                    mLastCus.setCategoryId(mCurrentCustomerItem.getCategoryId());
                    mCateId = mCurrentCustomerItem.getCategoryId();
                    mTvCsrCate.setText(mCurrentCustomerItem.getCsrCustomerCategoryName());
                    clearEditText.setClearIconVisible(false);
                }
                mEdtClientName.clearFocus();
                mEdtClientName.setText(mCurrentCustomerItem.getCsrCustomerName());
                if (StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerTel())) {
                    mEdtClientTel.setText(mCurrentCustomerItem.getCsrCustomerTel());
                } else {
                    mEdtClientTel.setText("");
                }
                // Type 2 labels the amount as a prior balance. Every other type labels it as prior
                // debt.
                if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                    tvAccountLabel.setText("此前余额");
                } else {
                    tvAccountLabel.setText("此前欠款");
                }
                if (StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalanceColor())) {
                    // Color.parseColor throws IllegalArgumentException if the stored string is not
                    // a valid color.
                    mTvAccountBalance.setTextColor(Color.parseColor(mCurrentCustomerItem.getAccountBalanceColor()));
                } else {
                    mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
                }
                mTvAccountBalance.setText("￥" + mCurrentCustomerItem.getAccountBalance());

            }

            if (mSaleCacheData.getQuoMap() != null){
                // The fragment now holds the map returned by the cache, not the LinkedHashMap it
                // started with. The list below is rebuilt from it, and the adapter is refreshed.
                mSelectGoods = mSaleCacheData.getQuoMap();
                mSelectGoodItemList.clear();
                mSelectGoodItemList.addAll(convert(mSelectGoods));
                mOrderSelectGoodAdapter.notifyDataSetChanged();
            }


            mSystem_showorgprice =  Tools.getSysSetting("stockBackCheckIn");


            if (mSaleCacheData.getSelectDeliveryEvent() != null) {
                mDeliveryEvent = mSaleCacheData.getSelectDeliveryEvent();
                // sendType is copied from the cached delivery event. A saved address is shown as
                // name, phone and detail; otherwise the event's own text is shown.
                sendType = mSaleCacheData.getSelectDeliveryEvent().getSendType();
                if (mSaleCacheData.getSelectDeliveryEvent().getSendAddressBean() != null) {
                    mSendAddressBean = new SendAddressBean();
                    mSendAddressBean = mSaleCacheData.getSelectDeliveryEvent().getSendAddressBean();
                    deliveryTxt.setText(mSendAddressBean.getAdressName() + " " + mSendAddressBean.getAdressTel() + " " + mSendAddressBean.getAdressDetail());
                } else {
                    deliveryTxt.setText(mSaleCacheData.getSelectDeliveryEvent().getSelectText());
                }
            }
            if (mSaleCacheData.getExtraEvent() != null) {
                ExtraEvent event = mSaleCacheData.getExtraEvent();
                mExtraEvent = event;
                if (StringUtil.isNotEmpty(event.getExtraName())) {

                    // The amount is followed by the extra-charge name in parentheses when a name
                    // exists. With no extra event, the row is hidden.
                    mTvExtraPrice.setText("￥" + Tools.get2Number(event.getExtraAmount()) + "(" + event.getExtraName() + ")");
                } else {
                    mTvExtraPrice.setText("￥" + Tools.get2Number(event.getExtraAmount()));
                }
                mTvExtraPrice.setVisibility(View.VISIBLE);
            } else {
                mTvExtraPrice.setVisibility(View.GONE);
            }

            if (StringUtil.isNotEmpty(mSaleCacheData.getDerateAmount())) {
                // Double.valueOf throws NumberFormatException if the cached amount is not numeric.
                // An empty value hides the discount row instead.
                mDiscountPrice = Double.valueOf(mSaleCacheData.getDerateAmount());
                mTvDiscountPrice.setText("￥" + Tools.get2Number(mDiscountPrice) + "减额");
                mTvDiscountPrice.setVisibility(View.VISIBLE);
            } else {
                mTvDiscountPrice.setText("");
                mTvDiscountPrice.setVisibility(View.GONE);
            }

            // A restored salesperson replaces any default one, so isDefaultSaler is cleared and
            // the name is drawn in black.
            if (mSaleCacheData.getSaleMemberListDTO() != null) {
                saleTxt.setText(mSaleCacheData.getSaleMemberListDTO().getCustomerName());
                mCurrentSale = mSaleCacheData.getSaleMemberListDTO();
                isDefaultSaler = false;
                saleTxt.setTextColor(getActivity().getResources().getColor(R.color.black));
            }


            // The goods view and the isNetData flag are set before updateAll(), so the
            // recalculation runs on the restored goods. The remark and payment sections are
            // restored after it.
            setChooseGoodsVH();

            isNetData = true;
            updateAll();
            if (mSaleCacheData.getRemarkBean() != null) {//暂存单子，将上次的备注和状态恢复
                RemarkBean bean = mSaleCacheData.getRemarkBean();
                mRemarkBean = bean;
                if (StringUtil.isNotEmpty(bean.getRemark())) {
                    mEdtRemark.setText(bean.getRemark());
                } else {
                    mEdtRemark.setText("");
                }
                mImgBeanList = bean.getImgList();
                mImageAdapter.setNewData(mImgBeanList);
            }

            // Status 0 checks the "not selected" button, and any other non-null value checks the
            // other one. A null status leaves both as they are.
            if (mSaleCacheData.getOutStatus() != null) {
                if (mSaleCacheData.getOutStatus() == 0) {
                    rbUnselect.setChecked(true);
                    rbSelect.setChecked(false);
                } else {
                    rbUnselect.setChecked(false);
                    rbSelect.setChecked(true);
                }
            }


            // The pay status is a boxed Integer, so it is null-checked before comparing to avoid
            // an unboxing NullPointerException.
            if (mSaleCacheData.getPayStatus() != null && mSaleCacheData.getPayStatus() == 0) {
                mRbWf.setChecked(true);
                mRbYf.setChecked(false);
            } else {
                // This branch runs only when the cached pay status is exactly 1 and a shop-pay
                // record exists. A null status fails the first test and then this one too, so the
                // pay radios keep their current state.
                if (mSaleCacheData.getShopPayShopNameDTO() != null && mSaleCacheData.getPayStatus() != null && mSaleCacheData.getPayStatus() == 1) {
                    List<SaleOrderShopPayDTO> userPayTypes = mSaleCacheData.getShopPayShopNameDTO().getSaleOrderShopPayDTOS();
                    List<SaleOrderShopPayDTO> mlist = new ArrayList<>();

                    // Only entries with a non-null, non-zero amount are shown. The cached list
                    // itself must not be null, or this loop throws.
                    for (SaleOrderShopPayDTO dto : userPayTypes) {
                        if (dto.getMoney() != null && dto.getMoney() != 0.0) {
                            mlist.add(dto);
                        }
                    }
                    mCurrentShopPay = mSaleCacheData.getShopPayShopNameDTO();
                    // Passes whether allPrice is negative, as it stands after updateAll() above.
                    mOrderPaymentAdapter.setTui(allPrice < 0);
                    mOrderPaymentAdapter.setNewData(mlist);
                    if (mlist.size() > 0) {
                        tvPaymentHint.setVisibility(View.GONE);
                        if (mRbYf.isChecked()) {
                            mTvChangePay.setVisibility(View.VISIBLE);
                        } else {
                            mTvChangePay.setVisibility(View.GONE);
                        }
                    }

                    getUnPay();
                    if (mSaleCacheData.getShopPayShopNameDTO().getMark() != null) {
                        tv_mark.setText(mSaleCacheData.getShopPayShopNameDTO().getMark());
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

                    if (mlist.size() >= 1) {
                        tvPaymentHint.setVisibility(View.GONE);
                        if (mRbYf.isChecked()) {
                            mTvChangePay.setVisibility(View.VISIBLE);
                        } else {
                            mTvChangePay.setVisibility(View.GONE);
                        }
                    }

                    mRbYf.setChecked(true);
                    mRbWf.setChecked(false);
                    // The change-pay link ends up visible whenever this branch runs, whatever the
                    // checks above set. Those checks read mRbYf before it is checked just below.
                    mTvChangePay.setVisibility(View.VISIBLE);
                }
            }
        }

    }


    /**
     * Opens the scanner with startActivity, not startActivityForResult, so no result is returned
     * to this fragment through onActivityResult.
     */
    private void goToCapture() {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        intent.putExtra("more_scan", true);
        intent.putExtra("from_view", 7);
        startActivity(intent);
    }

    @Override
    public void deleteItem(Sku sku, String msg, boolean isAll, boolean isDeleteSame) {
    }

    @Override
    public void refreshCsrSuccess(List<FreshenClothingPriceDTO> freshenClothingPriceDTOS) {
    }

    @Override
    public void update(Sku sku, int position) {

    }

    @Override
    public void updateOtherPrice(String mCsrID, String oldprice, String curentPrice, Sku sku, boolean ischange) {

    }

    @Override
    public void getShareSuccess(String msg) {
    }

    @Override
    public void getReturnDataSuccess(PageInfo<ReturnSaleOrderPageDTO> pageInfo) {
    }

    @Override
    public void getReplenishListSuccess(List<ClothingReplenishDTO> data, CustomerItem customerItem) {
    }

    private void changeGoodsPrice2() {
    }

    @Override
    public void getDetail2(StockBackSingleDTO stockBackSingleDTO) {

    }

    @Override
    public void mofifyFail(String msg) {
    }


}

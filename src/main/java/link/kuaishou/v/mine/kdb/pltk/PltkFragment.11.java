package link.kuaishou.v.mine.kdb.pltk;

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
import link.kuaishou.adapter.PltkAdapter;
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
import link.kuaishou.p.mine.kdb.IPltkInterface;
import link.kuaishou.util.Tools;
import link.kuaishou.v.zxing.activity.CaptureActivity;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ClearEditText;
import link.libcore.view.widget.ClearTextView;

/**
 * Fragment behind IPltkInterface.IPreOrderView. getCacheData rebuilds the whole order form from a
 * SaleCacheData snapshot.
 */
public class PltkFragment extends BaseFragment implements IPltkInterface.IPreOrderView, View.OnClickListener {

    private LinearLayout linearLayout;

    private RadioButton rbSelect;
    private RadioButton rbUnselect;
    private TextView tv_mark;

    private int sendType;


    //会员类型
    private String mCateId;


    //选取商品列表
    private Map<String, ClothingInfoPageDTO> mSelectGoods = new LinkedHashMap<>();
    /**
     * Mirrors mSelectGoods in the map's iteration order. It is rebuilt through convert() whenever
     * the map is replaced.
     */
    private List<ClothingInfoPageDTO> mSelectGoodItemList = new ArrayList<>();
    private PltkAdapter mOrderSelectGoodAdapter;

    private double mDiscountPrice;
    private String mSystem_showorgprice = "";



    //配送方式
    private SelectDeliveryEvent mDeliveryEvent = null;


    //支付方式
    private TextView tvPaymentHint;

    private OrderPaymentAdapter mOrderPaymentAdapter;

    Double allPrice = 0.0;


    boolean showList = true;
    private boolean isNetData;

    private TextView saleTxt;
    private ClearTextView clearEditText;
    private SaleMemberListDTO mCurrentSale;
    private TextView mTvAccountBalance, deliveryTxt, tvAccountLabel, mEdtRemark;
    private EditText mEdtClientTel;
    private ClearEditText mEdtClientName;
    private RadioButton mRbYf, mRbWf;

    private ExtraEvent mExtraEvent;
    private CustomerItem mLastCus;
    private TextView mTvCsrCate;
    private ClearTextView mTvDiscountPrice, mTvExtraPrice;
    private TextView mTvChangePay;
    private View fullLine;

    //图片
    private ImageAdapter mImageAdapter;

    private List<ImgBean> mImgBeanList;

    private RemarkBean mRemarkBean;
    private CustomerItem mCurrentCustomerItem;
    private SendAddressBean mSendAddressBean;
    private ShopPayShopNameDTO mCurrentShopPay;
    private SaleCacheData mSaleCacheData;

    /**
     * hasChange and showList are set even when saleCacheData is null; in that case nothing else is
     * restored. Each section below runs only when its cached part is present, so absent parts
     * leave the current views as they were.
     */
    public void getCacheData(SaleCacheData saleCacheData) {
        hasChange = true;
        showList = false;
        if (saleCacheData != null) {
            this.mSaleCacheData = saleCacheData;
            if (saleCacheData.getCustomerItem() != null) {
                // mLastCus is a new object carrying only the customer id and, when present, the
                // category id; it is not the cached item itself.
                mLastCus = new CustomerItem();
                mCurrentCustomerItem = saleCacheData.getCustomerItem();
                mLastCus.setCsrCustomerId(mCurrentCustomerItem.getCsrCustomerId());
                // An empty category keeps the previous mCateId and category label.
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
                // Balance type 2 is labelled as a prior balance; every other type is labelled as
                // prior debt.
                if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                    tvAccountLabel.setText("此前余额");
                } else {
                    tvAccountLabel.setText("此前欠款");
                }
                if (StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalanceColor())) {
                    // Color.parseColor throws IllegalArgumentException on a string it cannot
                    // parse, so the cached colour must be a valid colour string.
                    mTvAccountBalance.setTextColor(Color.parseColor(mCurrentCustomerItem.getAccountBalanceColor()));
                } else {
                    mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
                }
                // The balance is shown as stored, without the two-decimal formatting used for the
                // extra and discount amounts.
                mTvAccountBalance.setText("￥" + mCurrentCustomerItem.getAccountBalance());
            }
            //商品的缓存
            if (saleCacheData.getQuoMap() != null) {
                // The cached map itself becomes mSelectGoods, so later edits to the selection act
                // on the cache's map.
                mSelectGoods = saleCacheData.getQuoMap();
                mSelectGoodItemList.clear();
                mSelectGoodItemList.addAll(convert(mSelectGoods));
                mOrderSelectGoodAdapter.notifyDataSetChanged();
            }
            mSystem_showorgprice = Tools.getSysSetting("stockBackCheckIn");

            if (saleCacheData.getSelectDeliveryEvent() != null) {
                mDeliveryEvent = saleCacheData.getSelectDeliveryEvent();
                sendType = saleCacheData.getSelectDeliveryEvent().getSendType();
                if (saleCacheData.getSelectDeliveryEvent().getSendAddressBean() != null) {
                    mSendAddressBean = new SendAddressBean();
                    mSendAddressBean = saleCacheData.getSelectDeliveryEvent().getSendAddressBean();
                    deliveryTxt.setText(mSendAddressBean.getAdressName() + " " + mSendAddressBean.getAdressTel() + " " + mSendAddressBean.getAdressDetail());
                } else {
                    deliveryTxt.setText(saleCacheData.getSelectDeliveryEvent().getSelectText());
                }
            }

            if (saleCacheData.getExtraEvent() != null) {
                mExtraEvent = saleCacheData.getExtraEvent();
                if (StringUtil.isNotEmpty(mExtraEvent.getExtraName())) {
                    // The extra name is appended in parentheses only when non-empty.
                    mTvExtraPrice.setText("￥" + Tools.get2Number(mExtraEvent.getExtraAmount()) + "(" + mExtraEvent.getExtraName() + ")");
                } else {
                    mTvExtraPrice.setText("￥" + Tools.get2Number(mExtraEvent.getExtraAmount()));
                }
                mTvExtraPrice.setVisibility(View.VISIBLE);
            } else {
                mTvExtraPrice.setVisibility(View.GONE);
            }
            if (StringUtil.isNotEmpty(saleCacheData.getDerateAmount())) {
                // Double.valueOf throws NumberFormatException if the cached derate amount is not
                // numeric.
                mDiscountPrice = Double.valueOf(saleCacheData.getDerateAmount());
                mTvDiscountPrice.setText("￥" + Tools.get2Number(mDiscountPrice) + "减额");
                mTvDiscountPrice.setVisibility(View.VISIBLE);
            } else {
                mTvDiscountPrice.setText("");
                mTvDiscountPrice.setVisibility(View.GONE);
            }
            if (saleCacheData.getSaleMemberListDTO() != null) {
                saleTxt.setText(saleCacheData.getSaleMemberListDTO().getCustomerName());
                mCurrentSale = saleCacheData.getSaleMemberListDTO();
                // A cached salesperson replaces the default one and is shown in black.
                isDefaultSaler = false;
                saleTxt.setTextColor(getActivity().getResources().getColor(R.color.black));
            }
            setChooseGoodsVH();
            // isNetData is set before updateAll() runs.
            isNetData = true;
            updateAll();

            if (saleCacheData.getRemarkBean() != null) {
                mRemarkBean = saleCacheData.getRemarkBean();
                if (StringUtil.isNotEmpty(mRemarkBean.getRemark())) {
                    mEdtRemark.setText(mRemarkBean.getRemark());
                } else {
                    mEdtRemark.setText("");
                }
                mImgBeanList = mRemarkBean.getImgList();
                mImageAdapter.setNewData(mImgBeanList);
            }
            // Out status 0 checks the unselected option; any other non-null value checks the
            // selected one.
            if (saleCacheData.getOutStatus() != null) {
                if (saleCacheData.getOutStatus() == 0) {
                    rbUnselect.setChecked(true);
                    rbSelect.setChecked(false);
                } else {
                    rbUnselect.setChecked(false);
                    rbSelect.setChecked(true);
                }
            }
            //支付信息的缓存
            if (saleCacheData.getPayStatus() != null && saleCacheData.getPayStatus() == 0) {
                mRbWf.setChecked(true);
                mRbYf.setChecked(false);

            } else if (saleCacheData.getShopPayShopNameDTO() != null && saleCacheData.getPayStatus() != null && saleCacheData.getPayStatus() == 1) {
                //显示支付方式相关
                List<SaleOrderShopPayDTO> saleOrderShopPays = new ArrayList<>();
                // getSaleOrderShopPayDTOS() must be non-null, or the loop throws
                // NullPointerException. Lines with null or zero money are left out of the shown
                // list; mCurrentShopPay still holds the full DTO.
                for (SaleOrderShopPayDTO saleOrderShopPayDTO : saleCacheData.getShopPayShopNameDTO().getSaleOrderShopPayDTOS()) {
                    if (saleOrderShopPayDTO.getMoney() != null && saleOrderShopPayDTO.getMoney() != 0) {
                        saleOrderShopPays.add(saleOrderShopPayDTO);
                    }
                }
                mCurrentShopPay = saleCacheData.getShopPayShopNameDTO();
                // A negative allPrice puts the payment list in refund mode. It is whatever value
                // allPrice holds at this point.
                mOrderPaymentAdapter.setTui(allPrice < 0);
                mOrderPaymentAdapter.setNewData(saleOrderShopPays);
                if (saleOrderShopPays.size() > 0) {
                    tvPaymentHint.setVisibility(View.GONE);
                    // mRbYf is read here before it is set below, so this reflects the radio's
                    // earlier state.
                    if (mRbYf.isChecked()) {
                        mTvChangePay.setVisibility(View.VISIBLE);
                    } else {
                        mTvChangePay.setVisibility(View.GONE);
                    }
                }
                getUnPay();
                // Any non-null mark, even an empty one, shows the mark row and line and hides the
                // payment hint.
                if (saleCacheData.getShopPayShopNameDTO().getMark() != null) {
                    tv_mark.setText(saleCacheData.getShopPayShopNameDTO().getMark());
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
                if (saleOrderShopPays.size() >= 1) {
                    tvPaymentHint.setVisibility(View.GONE);
                    if (mRbYf.isChecked()) {
                        mTvChangePay.setVisibility(View.VISIBLE);
                    } else {
                        mTvChangePay.setVisibility(View.GONE);
                    }
                }
                // After restoring a paid order, "paid" is checked and the change-payment link is
                // shown regardless of the branches above.
                mRbYf.setChecked(true);
                mRbWf.setChecked(false);
                mTvChangePay.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Opens the scanner in multi-scan mode; from_view tells the capture screen which caller
     * started it.
     */
    private void goToCapture() {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        intent.putExtra("more_scan", true);
        intent.putExtra("from_view", 7);
        startActivity(intent);
    }

    boolean isDefaultSaler = false;

    @Override
    public void getDetail2(StockBackSingleDTO dto) {

    }



    @Override
    public void getReplenishListSuccess(List<ClothingReplenishDTO> list, CustomerItem customerItem) {

    }

    @Override
    public void getReturnDataSuccess(PageInfo<ReturnSaleOrderPageDTO> pageInfo) {

    }

    @Override
    public void mofifyFail(String msg) {

    }

    @Override
    public void getShareSuccess(String url) {

    }

    @Override
    public void refreshCsrSuccess(List<FreshenClothingPriceDTO> clothingStyleDTOS) {

    }

    // 价格处理
    private void changeGoodsPrice2() {

    }

    private boolean hasChange;


    @Override
    public void update(Sku sku, int netEvent) {

    }

    @Override
    public void updateOtherPrice(String styleCode, String colorName, String sizeName, Sku quantity, boolean compress) {

    }

    @Override
    public void showStyleGoods(String styleId,boolean showPriceSubVisible) {

    }

    @Override
    public void deleteItem(Sku code, String type, boolean isDelete, boolean netEvent) {

    }

    @Override
    public void setWhenSamePrice(SelectGoodItem selectGoodItemsBean, boolean netEvent) {

    }

}

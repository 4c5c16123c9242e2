package link.kuaishou.v.order;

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

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.adapter.GoodsBackAdapter;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.ImgReturnBean;
import link.kuaishou.m.saleorder.RemarkBean;
import link.kuaishou.m.saleorder.SaleCacheData;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.p.saleorder.IGoodsBackInterface;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ClearTextView;

public class GoodsBackFragment extends BaseFragment implements IGoodsBackInterface.IGoodsBackView, View.OnClickListener {

    private ExtraEvent mExtraEvent;
    private String mSystem_showorgprice;
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    /**
     * The linked map keeps selected goods in the order they were added.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    private GoodsBackAdapter mOrderSelectGoodAdapter;
    private ClearTextView clearEditText;
    private EditText mEdtClientName;
    private EditText mEdtClientTel;
    private TextView mTvCsrCate,mTvAccountBalance;
    private ClearTextView mTvDiscountPrice;
    private EditText mEdtRemark;
    private String mCateId;
    boolean showList=true;
    private CustomerItem mCurrentCustomerItem;
    private CustomerItem mLastCus;
    private boolean isNetData;
    private OrderPaymentAdapter mOrderPaymentAdapter;
    private LinearLayout linearLayout;
    private View fullLine;
    private ShopPayShopNameDTO mCurrentShopPay;
    private TextView saleTxt;
    private TextView tv_mark;
    private TextView mTvOweLabel;
    private TextView mTvOwePrice;
    private double mDiscountPrice;
    private ClearTextView mTvExtraPrice;
    private View mLlInView, mLlOwe;
    Double allPrice =0.0;


    private SaleMemberListDTO mCurrentSale;
    private TextView tvPaymentHint;
    private TextView mTvChangePay;
    private SaleCacheData mSaleCacheData;
    private TextView tvAccountLabel;
    private RadioButton mRbWf;
    private RadioButton mRbYf;
    private RadioButton mRbInSelect;
    private RadioButton mRbInUnselect;
    private String mSystem_stockbackcheckin;
    private boolean hasChange;//是否有更改设置
    /**
     * Restores the return form from a saved SaleCacheData. hasChange and showList change even when
     * the argument is null, and nothing else does then. If the cache has no sales member, remark
     * or payment, what is on screen for them stays.
     */
    public  void getCacheData(SaleCacheData saleCacheData){
        hasChange=true;
        showList=false;
        if(saleCacheData!=null){
            mSaleCacheData=saleCacheData;
            if(saleCacheData.getCustomerItem()!=null) {
                // The snapshot copies only the customer id and, when one is present, the category
                // id.
                mLastCus = new CustomerItem();
                mCurrentCustomerItem = saleCacheData.getCustomerItem();
                mLastCus.setCsrCustomerId(mCurrentCustomerItem.getCsrCustomerId());
                if (StringUtil.isNotEmpty(mCurrentCustomerItem.getCategoryId())) {
                    mLastCus.setCategoryId(mCurrentCustomerItem.getCategoryId());
                    mCateId = mCurrentCustomerItem.getCategoryId();
                    mTvCsrCate.setText(mCurrentCustomerItem.getCsrCustomerCategoryName());
                    clearEditText.setClearIconVisible(false);
                }

                mEdtClientName.clearFocus();
                mEdtClientName.setText(mCurrentCustomerItem.getCsrCustomerName());
                if (StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerTel())){
                    mEdtClientTel.setText(mCurrentCustomerItem.getCsrCustomerTel());
                }else {
                    mEdtClientTel.setText("");
                }

                // Balance type 2 gets the "此前余额" labels in orange. Any other value gets "此前欠款" in
                // red.
                if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                    tvAccountLabel.setText("此前余额");
                    mTvOweLabel.setText("此前余额: ");
                    mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.orange));
                } else {
                    tvAccountLabel.setText("此前欠款");
                    mTvOweLabel.setText("此前欠款: ");
                    mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.red));
                }
                if(StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalanceColor())){
                    // Color.parseColor throws IllegalArgumentException for text it can't parse,
                    // such as a value that is neither "#RRGGBB" nor a known color name.
                    mTvAccountBalance.setTextColor(Color.parseColor(mCurrentCustomerItem.getAccountBalanceColor()));
                }else{
                    mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
                }

                mTvAccountBalance.setText("￥" + mCurrentCustomerItem.getAccountBalance());

                // The balance must be numeric text, because Double.valueOf throws on null or
                // non-numeric input. A zero or negative balance hides the owe row.
                if (Double.valueOf(mCurrentCustomerItem.getAccountBalance()) > 0) {
                    mLlOwe.setVisibility(View.VISIBLE);
                    mTvOwePrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())));

                }else {
                    mLlOwe.setVisibility(View.GONE);
                }
            }
            if (saleCacheData.getSaleMap()!= null){
                // The map from the cache is used as is. The item list is cleared and rebuilt from
                // it so the adapter shows the same goods.
                mSelectGoods=saleCacheData.getSaleMap();
                mSelectGoodItemList.clear();
                mSelectGoodItemList.addAll(convert(mSelectGoods));
                mOrderSelectGoodAdapter.notifyDataSetChanged();
            }

            //判断后台参数是否为0
            mSystem_stockbackcheckin = Tools.getSysSetting("stockBackCheckIn");
            // The check-in choice shows only when the setting is exactly "0" and at least one
            // goods line exists. inStatus 1 checks mRbInUnselect, 0 checks mRbInSelect, and null
            // or any other value leaves both unchecked.
            if (StringUtil.isNotEmpty(mSystem_stockbackcheckin) && "0".equals(mSystem_stockbackcheckin) && mSelectGoodItemList.size() > 0){
                if (saleCacheData.getInStatus() != null &&  saleCacheData.getInStatus().intValue()==1){
                    mRbInSelect.setChecked(false);
                    mRbInUnselect.setChecked(true);
                }else if(saleCacheData.getInStatus() != null &&  saleCacheData.getInStatus().intValue()==0){
                    mRbInSelect .setChecked(true);
                    mRbInUnselect.setChecked(false);
                }else {
                    mRbInSelect .setChecked(false);
                    mRbInUnselect.setChecked(false);
                }

                mLlInView.setVisibility(View.VISIBLE);
            }else {
                mLlInView.setVisibility(View.GONE);
            }


            if(saleCacheData.getExtraEvent()!=null){
                mExtraEvent = saleCacheData.getExtraEvent();

                if (StringUtil.isNotEmpty(mExtraEvent.getExtraName())){
                    mTvExtraPrice.setText("￥" +Tools.get2Number(mExtraEvent.getExtraAmount()) +"("+ mExtraEvent.getExtraName()+")");
                }else {
                    mTvExtraPrice.setText("￥" +Tools.get2Number(mExtraEvent.getExtraAmount()));
                }
                mTvExtraPrice.setVisibility(View.VISIBLE);
            }else{
                mTvExtraPrice.setVisibility(View.GONE);
            }


            if (StringUtil.isNotEmpty(saleCacheData.getDerateAmount())){
                // A non-numeric derateAmount throws NumberFormatException. An empty value clears
                // and hides the discount label.
                mDiscountPrice=Double.valueOf(saleCacheData.getDerateAmount());
                mTvDiscountPrice.setText("￥" + Tools.get2Number(mDiscountPrice) + "减额");
                mTvDiscountPrice.setVisibility(View.VISIBLE);
            }else {
                mTvDiscountPrice.setText("");
                mTvDiscountPrice.setVisibility(View.GONE);
            }

            if (saleCacheData.getSaleMemberListDTO()!=null){
                saleTxt.setText(saleCacheData.getSaleMemberListDTO().getCustomerName());
                mCurrentSale=saleCacheData.getSaleMemberListDTO();
                saleTxt.setTextColor(this.getActivity().getResources().getColor(R.color.black));
            }
            // Set before updateAll() so the flag is already in effect during that call.
            isNetData=true;
           updateAll();
            if (saleCacheData.getRemarkBean()!=null){
                RemarkBean remarkBean = saleCacheData.getRemarkBean();
                if (StringUtil.isNotEmpty(remarkBean.getRemark())) {
                    mEdtRemark.setText(remarkBean.getRemark());
                }else {
                    mEdtRemark.setText("");
                }
            }

          // The radios change only for status 0, or for status 1 with a payment DTO. Null, other
          // values, or 1 without a DTO leave them as they were.
          if( saleCacheData.getPayStatus()!=null&& saleCacheData.getPayStatus()==0){//未付
              mRbWf.setChecked(true);
              mRbYf.setChecked(false);
          }else if( saleCacheData.getShopPayShopNameDTO()!=null&& saleCacheData.getPayStatus()!=null&& saleCacheData.getPayStatus()==1){//已付
                  List<SaleOrderShopPayDTO> list = new ArrayList<>();
                  List<SaleOrderShopPayDTO> saleOrderShopPayDTO =  saleCacheData.getShopPayShopNameDTO().getSaleOrderShopPayDTOS();
                  // Null or zero amounts are dropped, so only payments with money are listed.
                  // getSaleOrderShopPayDTOS() must not return null here.
                  for (SaleOrderShopPayDTO dto : saleOrderShopPayDTO) {
                      if (dto.getMoney() != null && dto.getMoney().doubleValue() != 0d) {
                          list.add(dto);
                      }
                  }
                  mCurrentShopPay=saleCacheData.getShopPayShopNameDTO();
                  // allPrice is read after updateAll() has run. A negative total sets the
                  // adapter's tui flag.
                  mOrderPaymentAdapter.setTui(allPrice<0);
                  mOrderPaymentAdapter.setNewData(list);
                  if (list.size()>0){
                      tvPaymentHint.setVisibility(View.GONE);
                      // mRbYf is only set at the end of this branch, so these isChecked() tests
                      // see the radio state from before this restore. The calls at the end then
                      // leave "paid" checked and the change-pay link visible either way.
                      if (mRbYf.isChecked()){
                          mTvChangePay.setVisibility(View.VISIBLE);
                      }else {
                          mTvChangePay.setVisibility(View.GONE);
                      }
                  }
                  getUnPay();

              // Only a null mark hides the mark row and its divider. An empty string still shows
              // them.
              if (saleCacheData.getShopPayShopNameDTO().getMark() != null) {
                  tv_mark.setText(saleCacheData.getShopPayShopNameDTO().getMark());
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

              if (list.size()>=1){
                  tvPaymentHint.setVisibility(View.GONE);
                  if (mRbYf.isChecked()){
                      mTvChangePay.setVisibility(View.VISIBLE);
                  }else {
                      mTvChangePay.setVisibility(View.GONE);
                  }
              }
              // Runs last, so the change-pay link ends up visible whatever the isChecked() tests
              // above chose.
              mRbYf.setChecked(true);
              mRbWf.setChecked(false);
              mTvChangePay.setVisibility(View.VISIBLE);
          }
        }
    }


    /**
     * These view callbacks do nothing on this screen.
     */
    @Override
    public void update(Sku optSkuItem, int stockCount) {

    }

    @Override
    public void deleteSuccess() {

    }

    @Override
    public void deleteFail(String msg) {

    }

    @Override
    public void uploadImgSuccess(List<ImgReturnBean> list) {

    }

    @Override
    public void getDetailFail(String msg) {

    }

    @Override
    public void mofifyFail(String msg) {

    }

    @Override
    public void getShareSuccess(String url) {

    }
}

package link.kuaishou.v.mine.kdb.pltk;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import com.blankj.utilcode.util.ToastUtils;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.ImageAdapter;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.adapter.PltkAdapter;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.event.SelectDeliveryEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.setting.ShopPayDefaultListDTO;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.RemarkBean;
import link.kuaishou.m.saleorder.SaleCacheData;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.staff.PermissionSettingData;
import link.kuaishou.p.mine.kdb.IPltkInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.mine.customer.CustomerManageFragment;
import link.kuaishou.v.order.RemarkFragment;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ClearEditText;
import link.libcore.view.widget.ClearTextView;

public class PltkFragment extends BaseFragment implements IPltkInterface.IPreOrderView, View.OnClickListener {

    private boolean hasChange;
    private TextView saleTxt;
    private TextView dateTxt;
    private PltkAdapter mOrderSelectGoodAdapter;
    private RecyclerView mRecyclerView;
    private RecyclerView mRvBackGoods;
    private TextView mTvGoodsArrow;
    private ShopPayDefaultListDTO mShopPayDefaultListDTO;
    private LinearLayout linearLayout;
    private TextView tv_mark;
    private TextView mTv_x_num;
    private TextView mTv_t_num;
    private RadioButton mRbWf;
    private RadioButton mRbYf;
    private RadioButton rbSelect;
    private RadioButton rbUnselect;
    private NestedScrollView mNstOrder;
    private RemarkBean mRemarkBean;
    private ImageAdapter mImageAdapter;
    private List<String> mImagePaths;
    private boolean isChange = false;
    private boolean mFromDetail;
    private boolean mFromCopy;
    private SaleCacheData mSaleCacheData;
    private String mCateId;
    private CustomerItem mLastCus;
    private ExtraEvent mExtraEvent;
    private View mLlDiscountExtra;
    private ClearTextView mTvExtraPrice;
    private ClearTextView mTvDiscountPrice;
    private TextView mTvChooseGoodsLabel;
    private TextView tvPaymentHint;
    private double mSalePrice;
    private Map<String, ClothingInfoPageDTO> mSelectGoods = new LinkedHashMap<>();
    private List<ClothingInfoPageDTO> mSelectGoodItemList = new ArrayList<>();
    private View fullLine;
    private double mDiscountPrice;
    private OrderPaymentAdapter mOrderPaymentAdapter;
    private TextView mTvAllPirce;
    private TextView mTvAllNum;
    private TextView mTvCurrentPrice;
    private TextView mTvAccountBalance;
    private ShopPayShopNameDTO mCurrentShopPay;
    private int mSaleNum;
    private SaleMemberListDTO mCurrentSale;
    private CustomerItem mCurrentCustomerItem;
    private SelectDeliveryEvent mDeliveryEvent = null;
    private View mRlGoodsSum;
    private List<ImgBean> mImgBeanList;
    private TextView mDebtReasonTv;
    private TextView mEdtRemark;
    private ClearEditText mEdtClientName;
    private EditText mEdtClientTel;
    private TextView mTvCsrCate;
    private int touchId;
    /**
     * Posts one payment line with the default pay method and from_view 7. The line amount is the
     * absolute value of allPrice, while the outer DTO keeps the signed total.
     * mShopPayDefaultListDTO must be set and allPrice must be non-null before this is called.
     */
    private void showDefaultPay() {
        ShopPayShopNameDTO payShopNameDTO =new ShopPayShopNameDTO();
        payShopNameDTO.setMoney(allPrice);
        List<SaleOrderShopPayDTO> saleOrderShopPayDTOS=new ArrayList<>();
        SaleOrderShopPayDTO payDTO = new SaleOrderShopPayDTO();
        payDTO.setShopPayId(mShopPayDefaultListDTO.getShopPayId());
        payDTO.setPayName(mShopPayDefaultListDTO.getPayName());
        if (mCurrentCustomerItem!=null){
            if (StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalance())){
                double aDouble = Double.valueOf(mCurrentCustomerItem.getAccountBalance());
                if (allPrice<0) {
                    if (mCurrentCustomerItem.getAccountBalanceType()==2) {
                        payDTO.setMoney(Math.abs(allPrice));
                    }else {
                        payDTO.setMoney(Math.abs(allPrice));
                    }
                }else{
                    if (mCurrentCustomerItem.getAccountBalanceType()==2) {
                        payDTO.setMoney(allPrice);
                    }else {
                        payDTO.setMoney(allPrice);
                    }
                }
            }else {
                payDTO.setMoney(Math.abs(allPrice));
            }
        }else{
            payDTO.setMoney(Math.abs(allPrice));
        }
        saleOrderShopPayDTOS.add(payDTO);
        payShopNameDTO.setSaleOrderShopPayDTOS(saleOrderShopPayDTOS);
        payShopNameDTO.setFrom_view(7);
        AppHolder.getEventBus().onNext(payShopNameDTO);
    }
    /**
     * Boxed Double, so it must never be set to null before it is unboxed in arithmetic or
     * comparisons.
     */
    Double allPrice=0.0;
    boolean isDefaultSaler=false;
    /**
     * Checks run in a fixed order: permission to open a sale order, the rounding-off (mljr)
     * permission, the per-item discount cap, the date prompt, then the checks for each button. Any
     * failure returns without saving.
     */
    private void data(int id) {
       if (!Tools.checkPermission("允许开销售单")) return;
//     检查权限
        if ( mCurrentShopPay!=null && mCurrentShopPay.getMljr() > 0 && allPrice>=0 && !Tools.checkPermissionNoTips("允许收银优惠抹零")){
            ToastUtils.showShort("您没有设置优惠金额的权限，请修改");
            return;
        }
//          检查优惠每件优惠金额
        double youhuiZHongjia=0;
        String oneNum="";
        for (PermissionSettingData.PermissionVersionDTOBean.ChildPermissionDetailDTOListBean infoBean : KuaiShouAppHolder.getsChildPermissionlist()) {
            if (infoBean.getPermissionName().equals("允许收银优惠金额在[件数]元以内")){
                if (StringUtil.isNotEmpty(infoBean.getStringValue())){
                   youhuiZHongjia= mSaleNum * Double.valueOf(infoBean.getStringValue());
                    oneNum=Tools.get2Number(Double.valueOf(infoBean.getStringValue()));
                    break;
                }
            }
        }
          // Only checked when the paid radio is on and a payment is chosen. Account type 1 and
          // negative totals bypass it.
          if (mRbYf.isChecked() && mCurrentShopPay!=null){
              if (KuaiShouAppHolder.getAccountType()!=1 && allPrice>=0){
                  //2检查每件可优惠的金额
                  if (StringUtil.isNotEmpty(oneNum) && mCurrentShopPay.getMljr()>0 && youhuiZHongjia==0){
                      ToastUtils.showShort("您不能添加优惠金额哦");
                      return;
                  }
                  // The comparison is strict, so an amount equal to the cap passes: with a cap of
                  // 15, 15 is allowed and 15.01 is refused.
                  if (youhuiZHongjia>0 && mCurrentShopPay.getMljr()>youhuiZHongjia){
                      ToastUtils.showLong( "您填写的优惠金额超出权限范围，本单你仅可以修改"+oneNum+"*"+mSaleNum+"="+youhuiZHongjia+"元以内的优惠金额！");
                      return;
                  }
              }
          }

          // Unlike the rounding check above, this runs whatever the radio state. It applies
          // whenever a per-item limit exists and the account type is not 1.
          if (KuaiShouAppHolder.getAccountType()!=1 && StringUtil.isNotEmpty(oneNum) && mDiscountPrice!=0 ){
              //2检查每件优惠减免金额
              if (youhuiZHongjia==0 ){
                  ToastUtils.showLong( "减免金额超过您当前的优惠权限，请修改！");
                  return;
              }
              //三项检查减免优惠金额是否大于实际优惠金额
              if (mDiscountPrice!=0 && mDiscountPrice>youhuiZHongjia){
                  ToastUtils.showLong(  "您填写的减免金额超出权限范围，本单你仅可以设置"+ Tools.get2Number(Double.valueOf(oneNum).doubleValue())+"*"+mSaleNum+"="+youhuiZHongjia+"元以内的减免金额！");
                  return;
              }
          }

          //日期检查
        final String str = DateUtil.formatDate(new Date());
        // This prompt shows at most once per day. Today's date is saved to "order_date" before the
        // dialog opens, so a second tap the same day skips it even if the order date still differs
        // from today.
        if (!DateUtil.formatDate(new Date()).equals(SPUtil.getString("order_date")) && !str.equals(dateTxt.getText().toString())) {
            SPUtil.saveString("order_date", str);
            DialogUtil.getMessageDialog(getActivity(), "提示", "此单据订单时间不是今天日期，您想用哪个日期？", 0,
                    dateTxt.getText().toString(), str, true, new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            dateTxt.setText(str);
                        }

                        @Override
                        public void onClickCancel() {
                        }
                    });
            // The requested action never runs on the tap that shows the dialog. Sure moves the
            // order date to today, and cancel keeps it; either way the user must tap again.
            return;
        }
        if (id == R.id.rl_caogao) { //保存草稿
            if (mSelectGoodItemList.size() == 0) {
                ToastUtils.showLong("请选择商品");
                return;
            }
            if (mDiscountPrice!=0 && mSalePrice<mDiscountPrice) {
                ToastUtils.showLong("减免金额不能超过销售商品的总金额，请重新设置！");
                return;
            }
            //是否选择会员
            if (StringUtil.isEmpty(mEdtClientName.getText().toString())){
                DialogUtil.customerDialog(getActivity(), new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                            comfirmData(id);
                    }

                    @Override
                    public void onClickCancel() {
                            toCustomerFragment();
                    }

                });
            }else{
                    comfirmData(id);
            }
        } else if ( id == R.id.rl_guadan){ //挂单
                if (mSelectGoodItemList.size() == 0) {
                    ToastUtils.showLong("请选择商品");
                    return;
                }
                if (mDiscountPrice!=0 && mSalePrice<mDiscountPrice) {
                    ToastUtils.showLong("减免金额不能超过销售商品的总金额，请重新设置！");
                    return;
                }
            comfirmData(id);
        } else if (id == R.id.rl_confirm) { //确认开销售单
                if (mSelectGoodItemList.size() == 0) {
                     ToastUtils.showLong("请选择商品");
                     return;
                }
                    comfirmData(id);
        }
    }
    private void comfirmData(int id) {
        // Records which button started the save.
        this.touchId=id;
        //电话号码不是十一位先提示
            if (!StringUtil.isEmpty(mEdtClientTel.getText().toString())&&
                    mEdtClientTel.getText().toString().length() != 11){
                DialogUtil.getCenterMessageDialog(getActivity(), "提示", "电话号码不是11位数的手机号，是否继续保存？",
                        0,new DialogUtil.OnClickListener(){
                            @Override
                            public void onClickSure() {
                                saveData(id,null);
                            }

                            @Override
                            public void onClickCancel() {
                            }
                        });
            }else{
                saveData(id,null);
            }
    }
    /**
     * Opens the customer picker as a child fragment over this screen, with from_view 7 and
     * comm_data 1. commitAllowingStateLoss avoids an exception after the state is saved, at the
     * cost of possibly losing the transaction.
     */
    private void toCustomerFragment() {
        Fragment fragment1 = new CustomerManageFragment();
        Bundle b = new Bundle();
        b.putInt("comm_data", 1);
        b.putInt("from_view", 7);
        fragment1.setArguments(b);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.order_new_order_frame1, fragment1, fragment1.getClass().getSimpleName());
        ft.show(fragment1);
        ft.commitAllowingStateLoss();
    }
    private void jumpToRemark() {
        // A new RemarkBean is built each time from the current remark text and images and passed
        // serialized, so the remark screen starts from the shown state.
        Fragment fragment = new RemarkFragment();
        mRemarkBean=new RemarkBean();
        mRemarkBean.setFrom_view(7);
        mRemarkBean.setRemark(mEdtRemark.getText().toString());
        mRemarkBean.setImgList(mImgBeanList);
        Bundle args = new Bundle();
        args.putSerializable("comm_data", mRemarkBean);
        fragment.setArguments(args);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.order_new_order_frame1, fragment, fragment.getClass().getSimpleName());
        ft.show(fragment);
        ft.commitAllowingStateLoss();
    }
    private void setChooseGoodsVH() {
        // The "choose goods" hint is shown only while no goods are selected.
        if (mSelectGoodItemList.size()>0){
            mTvChooseGoodsLabel.setVisibility(View.GONE);
        }else{
            mTvChooseGoodsLabel.setVisibility(View.VISIBLE);
        }
    }
    private boolean noSelect=true;
    private boolean hasChangeAddress=false;
    /**
     * Resets only the goods, counts and payment choice. Customer, date, salesperson and remark
     * text are kept, unlike clearData.
     */
    private void clearGoodsData() {
        mTvChooseGoodsLabel.setVisibility(View.VISIBLE);
        mTvGoodsArrow.setSelected(true);
        mTvGoodsArrow.setText("全部折叠");
        mRecyclerView.setVisibility(View.VISIBLE);
        mRvBackGoods.setVisibility(View.VISIBLE);
        mRlGoodsSum.setVisibility(View.GONE);
        mTv_x_num.setText("0");
        mTv_t_num.setText("0");
        mRbWf.setChecked(false);
        mRbYf.setChecked(false);
        mCurrentShopPay = null;

        // Lists are cleared in place rather than replaced, then the adapter is notified and the
        // totals recomputed.
        if (mSelectGoodItemList!=null)mSelectGoodItemList.clear();
        if (mSelectGoods!=null)mSelectGoods.clear();
        if (mImgBeanList!=null)mImgBeanList.clear();
        if (mImagePaths!=null)mImagePaths.clear();
        mOrderSelectGoodAdapter.notifyDataSetChanged();
        updateAll();
    }
    private void clearData() {
        // The "pltk_cache" draft is wiped only for a fresh order, so clearing while viewing a
        // detail keeps the cached draft. This must run before mFromDetail is reset below.
        if (!mFromDetail)
        {SPUtil.saveString("pltk_cache","");mSaleCacheData = new SaleCacheData(); }
        noSelect=true;
        hasChangeAddress=false;
        mTvChooseGoodsLabel.setVisibility(View.VISIBLE);
        mRbWf.setText("未收订金");
        mRbYf.setText("已收订金");
        mDebtReasonTv.setHint("未付原因（非必填）");
        tvPaymentHint.setText("还没收订金，别忘了收订金喔...");
        tvPaymentHint.setVisibility(View.VISIBLE);
        mTvGoodsArrow.setSelected(true);
        mTvGoodsArrow.setText("全部折叠");
        mRecyclerView.setVisibility(View.VISIBLE);
        mRvBackGoods.setVisibility(View.VISIBLE);
        mRlGoodsSum.setVisibility(View.GONE);
        mTv_x_num.setText("0");
        mTv_t_num.setText("0");
        mCateId="";
        mLastCus=null;
        mExtraEvent=null;
        rbSelect.setChecked(false);
        rbUnselect.setChecked(false);
        mRbWf.setChecked(false);
        mRbYf.setChecked(false);
        mRemarkBean=null;
        isChange = false;
        mFromDetail=false;
        mFromCopy=false;
        allPrice=0.0;
        mSaleNum=0;
        mCurrentCustomerItem=null;
        mCurrentSale = null;
        mCurrentShopPay=null;
        mDeliveryEvent = null;
        setPeiStatus();
        dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        if (mSelectGoodItemList!=null)mSelectGoodItemList.clear();
        if (mSelectGoods!=null)mSelectGoods.clear();
        if (mImgBeanList!=null)mImgBeanList.clear();
        if (mImagePaths!=null)mImagePaths.clear();
        mSalePrice=0;
        mDiscountPrice=0;
        mLlDiscountExtra.setVisibility(View.GONE);
        mTvExtraPrice.setVisibility(View.GONE);
        mTvDiscountPrice.setVisibility(View.GONE);
        mTvCsrCate.setText("");
        mEdtClientName.setText("");
        mEdtClientTel.setText("");
        mEdtRemark.setText("");
        mTvAccountBalance.setText("￥0.00");
        mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
        mTvCurrentPrice.setText("￥0.00");
        mTvCurrentPrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
        mTvAllNum.setText("0");
        mTvAllPirce.setText("￥0.00");
        mDebtReasonTv.setText("");
        tv_mark.setText("");
        linearLayout.setVisibility(View.GONE);
        fullLine.setVisibility(View.GONE);
        // The salesperson defaults to the logged-in user when user info is available; otherwise it
        // is left blank.
        if (KuaiShouAppHolder.getsBaseData().getUserInfoBean()!=null) {
            saleTxt.setText(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
            mCurrentSale=new SaleMemberListDTO();
            mCurrentSale.setCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
            mCurrentSale.setCustomerName(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
        }else {
            saleTxt.setText("");
        }
        isDefaultSaler=false;
        saleTxt.setTextColor(getActivity().getResources().getColor(R.color.black));
        mOrderPaymentAdapter.removeAllFooterView();
        if (mOrderPaymentAdapter!=null){
            mOrderPaymentAdapter.getData().clear();
            mOrderPaymentAdapter.setTui(false);
            mOrderPaymentAdapter.notifyDataSetChanged();
        }
        mImageAdapter.notifyDataSetChanged();
        mOrderSelectGoodAdapter.notifyDataSetChanged();
        hasChange = false;
        // Returns the form to the top so the next order starts from the first field.
        mNstOrder.scrollTo(0,0);
    }
}

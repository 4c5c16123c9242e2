package link.kuaishou.v.home.preorder;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import com.blankj.utilcode.util.ToastUtils;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.m.event.ToCopyBackEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.RemarkBean;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.staff.PermissionSettingData;
import link.kuaishou.p.home.IPreOrderInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.MainActivity;
import link.kuaishou.v.mine.customer.CustomerManageFragment;
import link.kuaishou.v.order.RemarkFragment;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ClearEditText;
import link.libcore.view.widget.ClearTextView;

public class PreOrderFragment extends BaseFragment implements IPreOrderInterface.IPreOrderView, View.OnClickListener {
    private ClearEditText mEdtClientName;
    private RadioButton mRbHuiju;
    private EditText mEdtClientTel;
    private ClearTextView clearEditText;
    private Map<String, SaleOrderClothingDTO> mSelectGoodsBack = new LinkedHashMap<>();
    private TextView mEdtRemark;
    private CustomerItem mCurrentCustomerItem;
    private boolean hasChange;
    private TextView mTvChooseGoodsLabel;
    private List<ImgBean> mImgBeanList;
    private RemarkBean mRemarkBean;
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private List<SelectGoodItem> mSelectGoodItemListBack = new ArrayList<>();
    private double mDiscountPrice;
    private double mSalePrice;
    private int mSaleNum;
    private TextView dateTxt;
    private RadioButton mRbWf;
    private RadioButton mRbYf;
    private TextView deliveryTxt;
    private TextView saleTxt;
    private TextView mDebtReasonTv;
    private int touchId;
    private String mMustPay;
    private ShopPayShopNameDTO mCurrentShopPay;
    private SaleMemberListDTO mCurrentSale;
    Double allPrice = 0d;
    boolean isDefaultSaler = false;
    private String mCateId;

    /**
     * Checks run in a fixed order and any failure shows a toast or dialog and returns without
     * saving: the sales-order permission, the rounding permission, the discount cap, the
     * unit-price floor, the order date, and then the checks for the tapped button. t_id is the id
     * of the tapped view.
     */
    private void data(int t_id) {
        if (!Tools.checkPermission("允许开销售单")) {
            return;
        }
        if (mCurrentShopPay != null && mCurrentShopPay.getMljr() > 0 && allPrice >= 0){
            //填入优惠金额
            if(!Tools.checkPermissionNoTips("允许收银优惠抹零")){
                ToastUtils.showShort("您没有设置优惠金额的权限，请修改");
                return;
            }

        }
        // The cap is the per-piece allowance times mSaleNum. For example, an allowance of 5 with 3
        // pieces gives 15. Only the first matching entry with a non-empty value is used.
        // Double.valueOf throws NumberFormatException if that value is not numeric.
        double youImte = 0;
        String compare = "";
        //优惠金额是否允许设置
        for (PermissionSettingData.PermissionVersionDTOBean.ChildPermissionDetailDTOListBean childPermissionlist : KuaiShouAppHolder.getsChildPermissionlist()) {
            if(childPermissionlist.getPermissionName().equals("允许收银优惠金额在[件数]元以内")){
                if(StringUtil.isNotEmpty(childPermissionlist.getStringValue())){
                    youImte = mSaleNum *Double.valueOf(childPermissionlist.getStringValue());
                    compare = Tools.get2Number(Double.valueOf(childPermissionlist.getStringValue()));
                    break;
                }

            }
        }

        //填入优惠金额
        if(mRbYf.isChecked() && mCurrentShopPay != null) {
            if(KuaiShouAppHolder.getAccountType() !=1 && allPrice >= 0 ) {
                // The permission entry exists but the cap works out to 0, either because no pieces
                // are counted or the allowance is 0. Any rounding amount is then refused.
                if (StringUtil.isNotEmpty(compare) && mCurrentShopPay.getMljr() > 0 && youImte == 0) {
                    ToastUtils.showShort("您不能添加优惠金额哦");
                    return;
                }
                // 判断是否能保存或者提交改价后的单据
                if (youImte > 0 && mCurrentShopPay.getMljr() > youImte) {
                    ToastUtils.showLong("您填写的优惠金额超出权限范围，本单你仅可以修改" + compare + "*" + mSaleNum + "=" + youImte + "元以内的优惠金额！");
                    return;
                }
            }
        }
        //判断是否能保存或者提交减免后的单据
        if(KuaiShouAppHolder.getAccountType() != 1 && StringUtil.isNotEmpty(compare)){

            if(mDiscountPrice != 0) {
                if(youImte == 0){
                    ToastUtils.showLong("减免金额超过您当前的优惠权限，请修改！");
                    return;
                }
                // 判断是否能保存或者提交减免改价后的单据
                if(mDiscountPrice != 0  && mDiscountPrice > youImte){
                    String v1 = Tools.get2Number(Double.valueOf(compare).doubleValue());
                    ToastUtils.showLong("您填写的减免金额超出权限范围，本单你仅可以设置" +v1 + "*" + mSaleNum + "=" + youImte + "元以内的减免金额！");
                    return;
                }
            }


        }
        //子单据单价
        if(mSelectGoodItemList.size() > 0 && KuaiShouAppHolder.getAccountType() != 1){
            String v_id = "";
            double pid = 0;
            StringBuilder builder = new StringBuilder();
            for (PermissionSettingData.PermissionVersionDTOBean.ChildPermissionDetailDTOListBean childPermissionsChild : KuaiShouAppHolder.getsChildPermissionlist()) {
                if(childPermissionsChild.getPermissionName().equals("允许开单改单价可以改元以内")) {
                    if(StringUtil.isNotEmpty(childPermissionsChild.getStringValue())){
                        v_id = childPermissionsChild.getStringValue();
                        pid = Double.valueOf(v_id);
                        break;
                    }
                }
            }
            if(StringUtil.isNotEmpty(v_id)){
                //开单改价跳出的弹窗
                for (SelectGoodItem selectGoodItem : mSelectGoodItemList) {
                    if(StringUtil.isNotEmpty(selectGoodItem.getOldPrice())){
                        // An item fails when its new price is below its old price minus the
                        // allowance. For example, with an old price of 100 and an allowance of 10,
                        // a price of 89 fails and 90 passes. Items with no old price or no new
                        // price are skipped.
                        if(selectGoodItem.getOrgPrice() != null && selectGoodItem.getOrgPrice() < Double.valueOf(selectGoodItem.getOldPrice()) - pid){
                            builder.append(selectGoodItem.getName());
                            builder.append(",");
                        }
                    }
                }
                if(StringUtil.isNotEmpty(builder.toString())){
                    StringBuilder builder1 = builder.append("的价格超过你当前的价格权限，请返回修改");
                    // Both buttons only close the dialog. The return below blocks saving until the
                    // prices are changed.
                    DialogUtil.getMessageDialog(getActivity(), "提示", builder1.toString(), 0, "", "确定", true, new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickCancel() {

                        }

                        @Override
                        public void onClickSure() {

                        }
                    });
                    return;
                }
            }

        }
        //更改订单的日期
        String date =  DateUtil.formatDate(new Date());

        // Today is saved under "order_date" before the dialog opens, so this prompt appears at
        // most once per day. The method returns either way, so the user taps again after choosing.
        // Sure switches the order to today, and cancel keeps the date shown.
        if (!DateUtil.formatDate(new Date()).equals(SPUtil.getString("order_date"))) {
            if (!date.equals(dateTxt.getText().toString())) {
                SPUtil.saveString("order_date",date);
                DialogUtil.getMessageDialog(getActivity(), "提示",
                        "此单据订单时间不是今天日期，您想用哪个日期？", 0, dateTxt.getText().toString(), date, true, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        dateTxt.setText(date);
                    }
                    @Override
                    public void onClickCancel() {
                    }
                });
                return;
            }
        }

        // A draft needs goods in either the sale list or the return list. The discount may not
        // exceed the sale total. With no customer name, sure saves anyway and cancel opens the
        // customer list.
        if (t_id == R.id.rl_caogao) {//草稿
            //判断有木有选择商品
            if (mSelectGoodItemList.size() == 0 && mSelectGoodItemListBack.size() == 0) {
                ToastUtils.showLong("请选择商品");
                return;
            }
            //优惠金额是否大于实际金额
            if (mDiscountPrice != 0 && mSalePrice < mDiscountPrice) {
                ToastUtils.showLong("减免金额不能超过销售商品的总金额，请重新设置！");
                return;
            }
            //判断有没有填写客户姓名
            if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                DialogUtil.customerDialog(getActivity(), new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        comfirmData(t_id);
                    }

                    @Override
                    public void onClickCancel() {
                        toCustomerFragment();
                    }
                });
            } else {
                comfirmData(t_id);

            }

        } else if (t_id == R.id.rl_guadan) {//挂单

            if (mSelectGoodItemList.size() == 0 && mSelectGoodItemListBack.size() == 0) {
                ToastUtils.showLong("请选择商品");
                return;
            }
            if (mDiscountPrice != 0 && mSalePrice < mDiscountPrice) {
                ToastUtils.showLong("减免金额不能超过销售商品的总金额，请重新设置！");
                return;
            }
             comfirmData(t_id);

        } else if (t_id == R.id.rl_confirm) {//确认下单
            // Confirming requires a customer name before any other check.
            if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                ToastUtils.showShort("请选择客户");
                return;
            }
            // The order holds returned goods only, so it can be copied as a return order instead.
            // The event carries the customer, or an empty string if none is chosen. It also
            // carries pay status 1 with the debt reason, 2 with the selected payment, or 0, plus
            // the returned goods.
            if (mSelectGoodItemList.size() == 0 && mSelectGoodItemListBack.size() > 0) {
                DialogUtil.getMessageDialog(getActivity(), "提示", "该单商品全部为退货，是否复制为退货单？", 0, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        ToCopyBackEvent event = new ToCopyBackEvent();
                        if(mCurrentCustomerItem != null) {

                            if(StringUtil.isNotEmpty(mCateId)){
                                mCurrentCustomerItem.setCategoryId(mCateId);
                            }
                            if(StringUtil.isNotEmpty(clearEditText.getText().toString()))
                                mCurrentCustomerItem.setCsrCustomerCategoryName(clearEditText.getText().toString());
                            if(StringUtil.isNotEmpty(mEdtClientTel.getText().toString()))
                                mCurrentCustomerItem.setCsrCustomerTel(mEdtClientTel.getText().toString());
                            event.setCusJson(JsonUtil.toJson(mCurrentCustomerItem));
                        }else
                            event.setCusJson("");
                        if(mRbWf.isChecked()){
                            event.setPayStatus(1);
                            if(StringUtil.isNotEmpty(mDebtReasonTv.getText().toString()))
                                event.setDereson(mDebtReasonTv.getText().toString());
                        }else if(mRbYf.isChecked() && mCurrentShopPay != null){
                            event.setPayStatus(2);
                            event.setPayJson(JsonUtil.toJson(mCurrentShopPay));
                        }else
                            event.setPayStatus(0);
                        // A new LinkedHashMap keeps the insertion order, and later changes to
                        // mSelectGoodsBack do not alter the event.
                        event.setGoodsData(new LinkedHashMap<>(mSelectGoodsBack));
                        AppHolder.getEventBus().onNext(event);
                        ((MainActivity) getActivity()).setOrderFragment(1);
                        hasChange = false;
                        onBackPressed();

                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
                return;

            }
            // Returned goods alone cannot be confirmed from here, so sale goods are required.
            if (mSelectGoodItemList.size() == 0) {
                ToastUtils.showLong("请选择商品");
                return;
            }
            //选择送货方式
            if (StringUtil.isEmpty(deliveryTxt.getText().toString())) {
                ToastUtils.showShort("请选择送货方式");
                return;
            }
            //选择收订金
            if (StringUtil.isEmpty(mMustPay) || "1".equals(mMustPay)) {
                if (!mRbYf.isChecked() && !mRbWf.isChecked() && !mRbHuiju.isChecked()) {
                    ToastUtils.showLong("请选择收订金");
                    return;
                }
            }
            //选择收订金额
            if (mRbYf.isChecked() && mCurrentShopPay == null) {
                    ToastUtils.showLong("请选择收订金额");
                    return;
            }

            //判断有没有填写客户姓名
            if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                DialogUtil.customerDialog(getActivity(), new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        comfirmData(t_id);
                    }

                    @Override
                    public void onClickCancel() {
                        toCustomerFragment();
                    }
                });
            } else {
                //判断客户所属销售员是否为当前用户
                if(isDefaultSaler){
                    if(mCurrentSale != null && !mCurrentSale.getCustomerId().equals(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId())) {
                        if (StringUtil.isNotEmpty(mEdtClientName.getText().toString())) {
                            DialogUtil.newStyleDialog(getActivity(), "“" + mEdtClientName.getText().toString() + "”" + "属于“" + saleTxt.getText().toString() + "”的客户，该单所属销售员是谁", "我自己", saleTxt.getText().toString(), new DialogUtil.OnClickListener() {
                                @Override
                                public void onClickSure() {
                                    comfirmData(t_id);
                                }

                                @Override
                                public void onClickCancel() {
                                    isDefaultSaler = false;
                                    saleTxt.setTextColor(getActivity().getResources().getColor(R.color.black));
                                    if (KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null) {
                                        saleTxt.setText(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
                                        mCurrentSale = new SaleMemberListDTO();
                                        mCurrentSale.setCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
                                        mCurrentSale.setCustomerName(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
                                    }
                                    comfirmData(t_id);
                                }
                            });
                            return;
                        }
                    }

                }
                comfirmData(t_id);

            }

        }
    }

    /**
     * The tapped id is kept in touchId before saving. A non-empty phone number that is not 11
     * characters long needs confirmation, and cancel aborts the save. An empty phone number saves
     * directly.
     */
    private void comfirmData(int t_id) {
        touchId = t_id;
        if(!StringUtil.isEmpty(mEdtClientTel.getText().toString()) &&  mEdtClientTel.getText().toString().length() != 11) {
            DialogUtil.getCenterMessageDialog(getActivity(), "提示", "电话号码不是11位数的手机号，是否继续保存？", 0, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {

                    saveData(t_id, null);
                }

                @Override
                public void onClickCancel() {

                }
            });

        }else
            saveData(t_id, null);
    }


    /**
     * The customer list opens inside this fragment's own container. commitAllowingStateLoss lets
     * the commit run even after state is saved, but then the commit is not restored.
     */
    private void toCustomerFragment(){
        Fragment fragment = new CustomerManageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("comm_data", 1);
        bundle.putInt("from_view", 7);
        fragment.setArguments(bundle);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.order_new_order_frame1, fragment, fragment.getClass().getSimpleName());
        ft.show(fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Each call builds a new RemarkBean from the current remark text and images for the remark
     * screen.
     */
    private void jumpToRemark(){
        Fragment remarkFragment = new RemarkFragment();
        mRemarkBean = new RemarkBean();
        mRemarkBean.setFrom_view(7);
        mRemarkBean.setRemark(mEdtRemark.getText().toString());
        mRemarkBean.setImgList(mImgBeanList);
        Bundle remarkBundle = new Bundle();
        remarkBundle.putSerializable("comm_data",mRemarkBean);
        remarkFragment.setArguments(remarkBundle);

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.order_new_order_frame1, remarkFragment, remarkFragment.getClass().getSimpleName());
        ft.show(remarkFragment);
        ft.commitAllowingStateLoss();


    }

    /**
     * The hint shows only when both the sale list and the return list are empty.
     */
    private void setChooseGoodsVH(){
        if(mSelectGoodItemList.size() <= 0 && mSelectGoodItemListBack.size() <= 0){
            mTvChooseGoodsLabel.setVisibility(View.VISIBLE);
        }else {
            mTvChooseGoodsLabel.setVisibility(View.GONE);
        }
    }
}

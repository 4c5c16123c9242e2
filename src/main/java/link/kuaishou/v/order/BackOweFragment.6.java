package link.kuaishou.v.order;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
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
import link.kuaishou.adapter.BackOewTuiAdapter;
import link.kuaishou.adapter.BackOweAdapter;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.RemarkBean;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.staff.PermissionSettingData;
import link.kuaishou.p.saleorder.IBackOweInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.mine.customer.CustomerManageFragment;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

/**
 * Sale-and-return order screen. It keeps two selections: goods to sell and owed goods to return.
 * Payment, discount, price and date rules are checked before the order is saved.
 */
public class BackOweFragment extends BaseFragment
        implements IBackOweInterface.IBackOweView, View.OnClickListener {


    private RadioButton rbSelect;//已配货
    private RadioButton rbUnselect;//未配货
    private RadioButton mRbWf;//待收
    private RadioButton mRbYf;//付款
    private RadioButton mRbHuiju;//汇聚
    private View mLlHuiju;//汇聚
    private RecyclerView mRecyclerView;//已选中的商品
    private TextView mTvChooseGoodsLabel;
    private TextView mTv_t_num_label;//退数量
    private TextView mTv_x_num_label;//销数量
    private RecyclerView mRvBackGoods;//选择商品item
    private View mRlGoodsSum;//显示已选商品合计
    private TextView mTv_x_num;//销售商品合计价格
    private TextView mTv_t_num;//退货商品合计价格
    private TextView mTvGoodsArrow; //商品收起箭头
    private TextView dateTxt;
    private TextView deliveryTxt;
    private TextView mEdtClientName;
    private TextView mEdtRemark;

    //要退货的商品
    private Map<String, Map<String, SaleOrderClothingDTO>> mSelectGoodsOwe=new LinkedHashMap<>();
    //要购买的商品
    private Map<String, SaleOrderClothingDTO> mSelectGoods=new LinkedHashMap<>();
    private BackOewTuiAdapter mBackOrderAdapter;
    private BackOweAdapter mOrderSelectGoodAdapter;
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private List<SelectGoodItem> mSelectGoodItemListBack = new ArrayList<>();
    private ShopPayShopNameDTO mCurrentShopPay;
    private RemarkBean mRemarkBean;
    private List<ImgBean> mImgBeanList;
    private List<String> mImagePaths;

    private boolean mIsEditor=false;//是否是修改订单的页面
    private String mMustPay; //是否必须走收银台
    private int mSaleNum;//销售件数
    private double mSalePrice;//销售金额
    private double mDiscountPrice;//减免金额
    Double allPrice=0.0;//应收金额

    private int touchId; //点击的按钮ID


    /**
     * Runs the checks in order, and each one that fails returns before anything is saved. Only the
     * button branch at the end differs between draft, hold and confirm.
     */
    private void data(int t_id) {
        //判断销售单的页面权限
        if(!Tools.checkPermission("允许开销售单")){
            return;
        }
        //判断收银的付款按钮，优惠抹零权限
        if(mCurrentShopPay!=null&&mCurrentShopPay.getMljr()>0&&allPrice>=0) {
            //如果他的优惠的金额大于0，而且没有收银优惠抹零的权限
            if(!Tools.checkPermissionNoTips("允许收银优惠抹零")){
                ToastUtils.showShort("您没有设置优惠金额的权限，请修改");
                return;
            }
        }
        //按件数计算的优惠额度
        double mljr=0.0;//优惠额度
        String mljr_string="";
        List<PermissionSettingData.PermissionVersionDTOBean.ChildPermissionDetailDTOListBean> childList= KuaiShouAppHolder.getsChildPermissionlist();
        for(PermissionSettingData.PermissionVersionDTOBean.ChildPermissionDetailDTOListBean childrenBean: childList){
            if(childrenBean.getPermissionName().equals("允许收银优惠金额在[件数]元以内")){//获取优惠金额的额度
                if(StringUtil.isNotEmpty(childrenBean.getStringValue())) {
                    // This is the per-piece allowance times the pieces sold. For example, "2" per
                    // piece with 5 pieces gives 10.0 for this order.
                    mljr = Double.valueOf(childrenBean.getStringValue()) * mSaleNum;//  这张单子单个件数减免金额的总额度
                    mljr_string = Tools.get2Number(Double.valueOf(childrenBean.getStringValue()));//每件减免金额
                    // The first matching entry with a non-empty value wins. Matching entries with
                    // an empty value are skipped and the search goes on.
                    break;
                }
            }
        }
        //填写个优惠金额超过每张单子件数*件数减免金额
        if(mRbYf.isChecked()&&mCurrentShopPay!=null&&KuaiShouAppHolder.getAccountType()!=1&&allPrice>=0) {
            // A setting exists, but its total is 0 (zero pieces or a zero per-piece value). With
            // paid selected, saving stops here.
            if(StringUtil.isNotEmpty(mljr_string)&&mljr==0){
                ToastUtils.showShort("您不能添加优惠金额哦");
                return;
            }
            if(mljr>0) {
                // With an allowance of 10.0, a discount of 12 is refused and 10 is accepted.
                if (mCurrentShopPay.getMljr() > mljr) {
                    ToastUtils.showLong("您填写的优惠金额超出权限范围，本单你仅可以修改" + mljr_string + "*" + mSaleNum + "=" + mljr + "元以内的优惠金额！");
                    return;
                }
            }
        }
        //判断减免金额不能大于每张单子的减免金额，超额就不能提交
        if(KuaiShouAppHolder.getAccountType()!=1&&StringUtil.isNotEmpty(mljr_string)) {
            if(mDiscountPrice!=0) {
                // A non-zero reduction with a zero total allowance is always refused.
                if(mljr==0){
                    ToastUtils.showLong("减免金额超过您当前的优惠权限，请修改！");
                    return;
                }else if(mDiscountPrice!=0&&mDiscountPrice > mljr) {
                    ToastUtils.showLong("您填写的减免金额超出权限范围，本单你仅可以设置" + Tools.get2Number(Double.valueOf(mljr_string)) + "*" + mSaleNum + "=" + mljr + "元以内的减免金额！");
                    return;
                }
            }
        }
        //改单价的幅度不允许超过权限设置的限额
        StringBuilder builder;
        // Only goods being sold are checked; goods on the return list are not.
        if(mSelectGoodItemList.size()>0&&KuaiShouAppHolder.getAccountType()!=1){
            double mPifajiaLimit = 0;//限额金额
            String mPifajiaLimitString = "";//限额金额String
            for(PermissionSettingData.PermissionVersionDTOBean.ChildPermissionDetailDTOListBean childrenBean: KuaiShouAppHolder.getsChildPermissionlist()){
                if(childrenBean.getPermissionName().equals("允许开单改单价可以改元以内")){//获取改单价的限额
                    if(StringUtil.isNotEmpty(childrenBean.getStringValue())) {
                        mPifajiaLimit = Double.valueOf(childrenBean.getStringValue());
                        mPifajiaLimitString = childrenBean.getStringValue();
                        break;
                    }
                }
            }
            if(StringUtil.isNotEmpty(mPifajiaLimitString)) {
                builder=new StringBuilder();
                for (SelectGoodItem item : mSelectGoodItemList) {//判断当前价格的时候，不能超过最高限额
                    if(StringUtil.isNotEmpty(item.getOldPrice())&&item.getOrgPrice()!=null) {
                        // Only price cuts are limited. With an old price of "100" and a limit of
                        // 5, a price of 94 is listed and 95 is not. Raised prices pass. Items with
                        // an empty old price or a null current price are skipped.
                        if(item.getOrgPrice()<(Double.valueOf(item.getOldPrice())-mPifajiaLimit)){
                            builder.append(item.getName());
                            builder.append(",");
                        }
                    }
                }
                if(StringUtil.isNotEmpty(builder.toString())){
                    builder.append("的价格超过你当前的价格权限");
                    builder.append("，请返回修改");
                    DialogUtil.getMessageDialog(getActivity(), "提示", builder.toString(), 0, "", "确定", true, new DialogUtil.OnClickListener() {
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

        String date=DateUtil.formatDate(new Date());
        // The date is saved before the dialog opens, so the prompt shows at most once a day. The
        // save is then stopped whichever date is picked, and the next tap goes on.
        if(!DateUtil.formatDate(new Date()).equals(SPUtil.getString("order_date"))){
            // If the order date is already today, nothing is stored and no prompt is shown.
            if (!date.equals(dateTxt.getText().toString())) {

                SPUtil.saveString("order_date",date);
                DialogUtil.getMessageDialog(getActivity(), "提示", "此单据销售时间不是今天日期，您想用哪个日期？", 0, dateTxt.getText().toString(), date, true, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickCancel() {
                    }

                    @Override
                    public void onClickSure() {
                        dateTxt.setText(date);
                    }
                });
                return;
            }
        }
        /**点击草稿箱*/
        if (t_id == R.id.rl_caogao) {//保存草稿
            // Either list alone is enough, so a return-only order can be saved.
            if (mSelectGoodItemList.size() == 0&&mSelectGoodItemListBack.size()==0) {
                ToastUtils.showLong("请选择商品");
                return;
            }
            if(StringUtil.isEmpty(mEdtClientName.getText().toString())){
                // With no customer, "sure" saves anyway and "cancel" opens the customer picker
                // instead of saving.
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
            }else{
                comfirmData(t_id);
            }

        } else if(t_id == R.id.rl_guadan){
            if (mSelectGoodItemList.size() == 0&&mSelectGoodItemListBack.size()==0) {
                ToastUtils.showLong("请选择商品");
                return;
            }
            comfirmData(t_id);
        }else if(t_id==R.id.rl_confirm){
            /**点击保存的时候*/
            if (mSelectGoodItemList.size() == 0&&mSelectGoodItemListBack.size()==0) {
                ToastUtils.showLong("请选择商品");
                return;
            }
            // Distribution is only asked on new orders that sell goods. Edits and return-only
            // orders skip it.
            if (!mIsEditor && !rbSelect.isChecked() && !rbUnselect.isChecked()) {
                if (mSelectGoodItemList.size() != 0) {
                    ToastUtils.showLong("请选择是否已配货");
                    return;
                }
            }
            if (mSelectGoodItemList.size() != 0) {
                if (StringUtil.isEmpty(deliveryTxt.getText().toString())) {
                    ToastUtils.showShort("请选择送货方式");
                    return;
                }
            }

            if(mDiscountPrice!=0&&mSalePrice<mDiscountPrice){
                ToastUtils.showLong("减免金额不能超过销售商品的总金额，请重新设置！");
                return;
            }
            // An empty or "1" must-pay setting requires one of the three payment options to be
            // chosen.
            if ((StringUtil.isEmpty(mMustPay) || "1".equals(mMustPay)) && !mRbYf.isChecked() && !mRbWf.isChecked()  && !mRbHuiju.isChecked() ) {
                ToastUtils.showLong("请选择收银台");
                return;
            }
            // Paid needs a chosen payment record, because the discount checks above read from it.
            if(mRbYf.isChecked()&&mCurrentShopPay==null){
                ToastUtils.showLong("请选择收款金额");
                return;
            }
            if(StringUtil.isEmpty(mEdtClientName.getText().toString())){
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
            }else{
                comfirmData(t_id);
            }
        }
    }
    /**
     * The button id is stored before saving so later steps can tell which action started the save.
     */
    private void comfirmData(int touchId){
        //点击按钮时，赋给全局属性
        this.touchId=touchId;
        saveData(touchId,null);
    }
    /**
     * Opens the picker over the order frame in the child manager. commitAllowingStateLoss avoids
     * an exception after the state is saved, but the transaction can then be lost.
     */
    private void toCustomerFragment() {
        Fragment f = new CustomerManageFragment();
        Bundle data = new Bundle();
        data.putInt("comm_data", 1);
        data.putInt("from_view", 7);
        f.setArguments(data);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.order_new_order_frame1, f, f.getClass().getSimpleName());
        fragmentTransaction.show(f);
        fragmentTransaction.commitAllowingStateLoss();
    }
    private void jumpToRemark() {
        Fragment f = new RemarkFragment();
        // A new bean is built on each open, carrying the current remark text and images.
        mRemarkBean = new RemarkBean();
        mRemarkBean.setFrom_view(7);
        mRemarkBean.setRemark(mEdtRemark.getText().toString());
        mRemarkBean.setImgList(mImgBeanList);

        Bundle data = new Bundle();
        data.putSerializable("comm_data", mRemarkBean);
        f.setArguments(data);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.order_new_order_frame1, f, f.getClass().getSimpleName());
        fragmentTransaction.show(f);
        fragmentTransaction.commitAllowingStateLoss();
    }

    //设置添加商品的VH
    private void setChooseGoodsVH() {
        // The hint is hidden as soon as either list has an item.
        if (mSelectGoodItemList.size() > 0||mSelectGoodItemListBack.size()>0) {
            mTvChooseGoodsLabel.setVisibility(View.GONE);
        } else {
            mTvChooseGoodsLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets goods, totals, payment choice and images together so the screen matches an empty
     * order.
     */
    private void clearGoodsData() {
        mTvChooseGoodsLabel.setVisibility(View.VISIBLE);
        mTvGoodsArrow.setSelected(true);
        mTvGoodsArrow.setText("全部折叠");
        mRecyclerView.setVisibility(View.VISIBLE);
        mRvBackGoods.setVisibility(View.VISIBLE);
        mRlGoodsSum.setVisibility(View.GONE);
        mTv_t_num_label.setText("退：0");
        mTv_x_num_label.setText("销：0");
        mTv_x_num.setText("");
        mTv_t_num.setText("");
        mRbWf.setChecked(false);
        mRbYf.setChecked(false);
        mRbHuiju.setChecked(false);
        mLlHuiju.setVisibility(View.GONE);
        mCurrentShopPay = null;
        if(mSelectGoodItemListBack!=null){
            mSelectGoodItemListBack.clear();
        }
        if(mSelectGoodsOwe!=null){
            mSelectGoodsOwe.clear();
        }
        if(mSelectGoodItemList!=null) {
            mSelectGoodItemList.clear();
        }
        if( mSelectGoods!=null){
            mSelectGoods.clear();
        }
        // These two lists are not created here and can still be null.
        if(mImgBeanList!=null) {
            mImgBeanList.clear();
        }
        if(mImagePaths!=null) {
            mImagePaths.clear();
        }
        // The adapters are notified after the lists are cleared, so both lists redraw empty before
        // the totals are refreshed.
        mOrderSelectGoodAdapter.notifyDataSetChanged();
        mBackOrderAdapter.notifyDataSetChanged();
        updateAll();
    }
}

package link.kuaishou.v.home.quotation;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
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
import link.kuaishou.adapter.QuotationAdapter;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.setting.ShopPayDefaultListDTO;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.RemarkBean;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.staff.PermissionSettingData;
import link.kuaishou.p.home.IQuotationOrderInterface;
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

public class QuotationOrderFragment extends BaseFragment implements IQuotationOrderInterface.IPreOrderView, View.OnClickListener {
    /*每件的数量*/
    private int mSaleNum = 0;
    /*销售的总金额*/
    private double mSalePrice = 0;

    /*所有商品的数据*/

    private List<ClothingInfoPageDTO> mSelectGoodItemList = new ArrayList<>();
    /**
     * Iteration follows insertion order.
     */
    private Map<String, ClothingInfoPageDTO> mSelectGoods = new LinkedHashMap<>();
    /*当前选择的客户*/
    private CustomerItem mCurrentCustomerItem;
    /*当前选则的收款
     */
    private ShopPayShopNameDTO mCurrentShopPay;

    private EditText mEdtClientTel;
    private TextView mEdtRemark;

    private View mRlGoodsSum;
    /*已经选择商品的UI*/
    private TextView mTv_x_num;//几件商品
    private TextView mTv_t_num;//一共有几款商品

    /*参与下单的图片*/
    private List<ImgBean> mImgBeanList;
    private List<String> mImagePaths;
    private RemarkBean mRemarkBean;
    private TextView mTvChooseGoodsLabel;
    private TextView mTvGoodsArrow;
    private RecyclerView mRvBackGoods;
    private RadioButton mRbWf;
    private RadioButton mRbYf;
    private RecyclerView mRecyclerView;
    private QuotationAdapter mOrderSelectGoodAdapter;
    private ShopPayDefaultListDTO mShopPayDefaultListDTO;
    private double mDiscountPrice;

    private TextView saleTxt;
    private SaleMemberListDTO mCurrentSale;
    private int touchId;
    private TextView dateTxt;
    private ClearEditText mEdtClientName;

    Double allPrice = 0.0;
    boolean isDefaultSaler = false;

    private void showDefaultPay() {
        ShopPayShopNameDTO shopPayShopNameDTO = new ShopPayShopNameDTO();
        shopPayShopNameDTO.setMoney(allPrice);
        List<SaleOrderShopPayDTO> saleOrderShopPayDTOS = new ArrayList<>();
        SaleOrderShopPayDTO saleOrderShopPayDTO = new SaleOrderShopPayDTO();
        saleOrderShopPayDTO.setShopPayId(mShopPayDefaultListDTO.getShopPayId());
        saleOrderShopPayDTO.setPayName(mShopPayDefaultListDTO.getPayName());
        // The money on the single default payment entry is allPrice itself when the customer has a
        // non-empty balance. In every other case it is the absolute value, so -30.0 becomes 30.0.
        if (mCurrentCustomerItem != null) {
            if (StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalance())) {
                Double.valueOf(mCurrentCustomerItem.getAccountBalance());
                if (allPrice < 0) {
                    if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                        saleOrderShopPayDTO.setMoney(Math.abs(allPrice));
                    } else {
                        saleOrderShopPayDTO.setMoney(Math.abs(allPrice));
                    }
                } else {
                    if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                        saleOrderShopPayDTO.setMoney(allPrice);
                    } else {
                        saleOrderShopPayDTO.setMoney(allPrice);
                    }
                }
            } else {
                saleOrderShopPayDTO.setMoney(Math.abs(allPrice));
            }
        } else {
            saleOrderShopPayDTO.setMoney(Math.abs(allPrice));
        }
        saleOrderShopPayDTOS.add(saleOrderShopPayDTO);
        shopPayShopNameDTO.setSaleOrderShopPayDTOS(saleOrderShopPayDTOS);
        shopPayShopNameDTO.setFrom_view(7);
        // The payment is posted on the event bus and tagged with from_view 7, the same tag this
        // screen uses for the customer and remark screens.
        AppHolder.getEventBus().onNext(shopPayShopNameDTO);
    }


    private void data(int touchId) {

        // Every save path needs this permission, so this check comes before any price or date
        // check.
        if (!Tools.checkPermission("允许开销售单")) {
            return;
        }

        if (mCurrentShopPay != null) {
            if (mCurrentShopPay.getMljr() > 0) {
                // For a negative total the getMljr permission is not checked.
                if (allPrice >= 0) {
                    if (!Tools.checkPermissionNoTips("允许收银优惠抹零")) {
                        ToastUtils.showShort("您没有设置优惠金额的权限，请修改");
                        return;
                    }
                }
            }
        }

        double sale_free_money = 0;
        String get2Number = "";
        for (PermissionSettingData.PermissionVersionDTOBean.ChildPermissionDetailDTOListBean childPermissionDetailDTOListBean : KuaiShouAppHolder.getsChildPermissionlist()) {
            if (childPermissionDetailDTOListBean.getPermissionName().equals("允许收银优惠金额在[件数]元以内")
                    && StringUtil.isNotEmpty(childPermissionDetailDTOListBean.getStringValue())) {
                // The discount allowance grows with the piece count: 5 pieces with a stored value
                // of "2" give 5 * 2.0 = 10.0. Only the first matching permission entry is used.
                sale_free_money = mSaleNum * Double.valueOf(childPermissionDetailDTOListBean.getStringValue());
                get2Number = Tools.get2Number(Double.valueOf(childPermissionDetailDTOListBean.getStringValue()));
                break;
            }
        }

        if (mRbYf.isChecked()) {
            if (mCurrentShopPay != null) {
                // These limits are checked only when the account type is not 1, and only for a
                // non-negative total.
                if (KuaiShouAppHolder.getAccountType() != 1) {
                    if (allPrice >= 0) {
                        // A getMljr amount is refused outright when the permission exists but its
                        // allowance works out to 0. Otherwise it may not exceed the allowance.
                        if (StringUtil.isNotEmpty(get2Number) && mCurrentShopPay.getMljr() > 0 && sale_free_money == 0) {
                            ToastUtils.showShort("您不能添加优惠金额哦");
                            return;
                        }
                        if (sale_free_money > 0 && mCurrentShopPay.getMljr() > sale_free_money) {
                            ToastUtils.showLong("您填写的优惠金额超出权限范围，本单你仅可以修改" + get2Number + "*" + mSaleNum + "=" + sale_free_money + "元以内的优惠金额！");
                            return;
                        }
                    }
                }
            }
        }
        if (KuaiShouAppHolder.getAccountType() != 1) {
            if (StringUtil.isNotEmpty(get2Number)) {
                // With the permission present but an allowance of 0 (no pieces, or a stored value
                // of 0), any non-zero reduction is rejected. Otherwise the reduction may equal the
                // allowance but not exceed it.
                if (mDiscountPrice != 0) {
                    if (sale_free_money != 0) {
                        if (mDiscountPrice != 0 && mDiscountPrice > sale_free_money) {
                            ToastUtils.showLong("您填写的减免金额超出权限范围，本单你仅可以设置" + Tools.get2Number(Double.valueOf(get2Number)) + "*" + mSaleNum + "=" + sale_free_money + "元以内的减免金额！");
                            return;
                        }
                    } else {
                        ToastUtils.showLong("减免金额超过您当前的优惠权限，请修改！");
                        return;
                    }
                }
            }
        }
        String date = DateUtil.formatDate(new Date());
        // The prompt shows at most once per day: today's date is saved before the dialog opens, so
        // a later tap on the same day goes past this check even if the order date still differs.
        // The tap always ends here, so the user must press the button again after choosing a date.
        if (!DateUtil.formatDate(new Date()).equals(SPUtil.getString("order_date")) && !date.equals(dateTxt.getText().toString())) {
            SPUtil.saveString("order_date", date);
            DialogUtil.getMessageDialog(getActivity(), "提示", "此单据订单时间不是今天日期，您想用哪个日期？", 0,
                    dateTxt.getText().toString(), date, true, new DialogUtil.OnClickListener() {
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


        // A draft can be saved without a customer. An empty name only brings up a dialog that
        // either continues the save or opens customer selection.
        if (touchId == R.id.rl_caogao) {
            if (mSelectGoodItemList.size() == 0) {
                ToastUtils.showLong("请选择商品");
                return;
            }

            // The reduction may equal the goods total but not exceed it.
            if (mDiscountPrice != 0 && mSalePrice < mDiscountPrice) {
                ToastUtils.showLong("减免金额不能超过销售商品的总金额，请重新设置！");
                return;
            }

            if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                DialogUtil.customerDialog(getActivity(), new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        comfirmData(touchId);
                    }

                    @Override
                    public void onClickCancel() {
                        toCustomerFragment();
                    }
                });
            } else {
                comfirmData(touchId);
            }
        } else if (touchId == R.id.rl_guadan) {
            if (mSelectGoodItemList.size() == 0) {
                ToastUtils.showLong("请选择商品");
                return;
            }

            if (mDiscountPrice != 0 && mSalePrice < mDiscountPrice) {
                ToastUtils.showLong("减免金额不能超过销售商品的总金额，请重新设置！");
                return;
            }

            comfirmData(touchId);

        } else if (touchId == R.id.rl_confirm) {
            // Confirming requires a customer name, so the empty-name dialog below is reached only
            // for a non-empty name.
            if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                ToastUtils.showShort("请选择客户");
                return;
            }

            if (mSelectGoodItemList.size() == 0) {
                ToastUtils.showLong("请选择商品");
                return;
            }
            if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                DialogUtil.customerDialog(getActivity(), new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        comfirmData(touchId);
                    }

                    @Override
                    public void onClickCancel() {
                        toCustomerFragment();
                    }
                });
            } else {
                // When the salesperson was filled in by default and is someone other than the
                // logged-in user, the user picks the owner. Both choices save. The cancel choice
                // switches the salesperson to the logged-in user and clears isDefaultSaler first.
                if (isDefaultSaler && mCurrentSale != null) {
                    if (!mCurrentSale.getCustomerId().equals(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId()) && StringUtil.isNotEmpty(mEdtClientName.getText().toString())) {
                        DialogUtil.newStyleDialog(getActivity(), "“" + mEdtClientName.getText().toString() + "”属于“" + saleTxt.getText().toString() + "”的客户，该单所属销售员是谁", "我自己", saleTxt.getText().toString(), new DialogUtil.OnClickListener() {
                                    @Override
                                    public void onClickSure() {
                                        comfirmData(touchId);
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
                                        comfirmData(touchId);
                                    }
                                }
                        );
                    } else {
                        comfirmData(touchId);
                    }
                } else {
                    comfirmData(touchId);
                }
            }
        }
    }

    private void comfirmData(int touchId) {
        // The action id is stored before saving, whether the save runs at once or after the
        // dialog.
        this.touchId = touchId;

        // An empty phone or one of exactly 11 characters saves directly. Any other length asks
        // first, and cancelling drops the save.
        if (StringUtil.isEmpty(mEdtClientTel.getText().toString()) || mEdtClientTel.getText().toString().length() == 11) {
            saveData(touchId, null);
        } else {
            DialogUtil.getCenterMessageDialog(getActivity(), "提示", "电话号码不是11位数的手机号，是否继续保存？", 0, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    saveData(touchId, null);
                }

                @Override
                public void onClickCancel() {
                }
            });

        }
    }

    /**
     * The customer screen is added over this one in the child container. commitAllowingStateLoss
     * avoids an exception when the state is already saved, but then the transaction can be lost.
     */
    private void toCustomerFragment() {
        Fragment customerManageFragment = new CustomerManageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("comm_data", 1);
        bundle.putInt("from_view", 7);
        customerManageFragment.setArguments(bundle);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.order_new_order_frame1, customerManageFragment, customerManageFragment.getClass().getSimpleName());
        ft.show(customerManageFragment);
        ft.commitAllowingStateLoss();
    }

    private void jumpToRemark() {
        Fragment customerManageFragment = new RemarkFragment();
        // A new RemarkBean is built on every open from the current remark text and image list.
        mRemarkBean = new RemarkBean();
        mRemarkBean.setFrom_view(7);
        mRemarkBean.setRemark(mEdtRemark.getText().toString());
        mRemarkBean.setImgList(mImgBeanList);
        Bundle bundle = new Bundle();
        bundle.putSerializable("comm_data", mRemarkBean);
        customerManageFragment.setArguments(bundle);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.order_new_order_frame1, customerManageFragment, customerManageFragment.getClass().getSimpleName());
        ft.show(customerManageFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * The "choose goods" label shows only while no goods are selected.
     */
    private void setChooseGoodsVH() {
        if (mSelectGoodItemList.size() > 0) {
            mTvChooseGoodsLabel.setVisibility(View.GONE);
        } else {
            mTvChooseGoodsLabel.setVisibility(View.VISIBLE);
        }
    }

    /*清除数据*/
    private void clearGoodsData() {
        //全部清空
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
        // Clearing the payment together with both radio buttons leaves no payment choice behind.
        mCurrentShopPay = null;
        // The lists are emptied in place rather than replaced. The adapter is notified only after
        // every list is empty.
        if (mSelectGoodItemList != null) {
            mSelectGoodItemList.clear();
        }
        if (mSelectGoods != null) {
            mSelectGoods.clear();
        }
        if (mImgBeanList != null) {
            mImgBeanList.clear();
        }
        if (mImagePaths != null) {
            mImagePaths.clear();
        }
        mOrderSelectGoodAdapter.notifyDataSetChanged();
        updateAll();
    }

}

package link.kuaishou.v.order;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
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
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.staff.PermissionSettingData;
import link.kuaishou.p.saleorder.IAddSaleOrderInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.MainActivity;
import link.kuaishou.v.mine.customer.CustomerManageFragment;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ClearEditText;
import link.libcore.view.widget.ClearTextView;

public class NewOrderFragment2 extends BaseFragment implements IAddSaleOrderInterface.IAddSaleOrderView, View.OnClickListener {

  private ClearTextView clearEditText;
  private TextView dateTxt;
  private TextView deliveryTxt;
  private boolean hasChange;
  private String mCateId;
  private boolean mCheckTimeTips;
  private CustomerItem mCurrentCustomerItem;
  private ShopPayShopNameDTO mCurrentShopPay;//收款页进入，然后选中的收款实体
  private TextView mDebtReasonTv;
  private double mDiscountPrice;
  private ClearEditText mEdtClientName;
  private EditText mEdtClientTel;
  private TextView mEdtRemark;
  private List<ImgBean> mImgBeanList;
  private boolean mIsEditor;
  private View mLlInView;
  private String mMustPay;
  private RadioButton mRbHuiju;
  private RadioButton mRbInSelect;
  private RadioButton mRbInUnselect;
  private RadioButton mRbWf;
  private RadioButton mRbYf;
  private RemarkBean mRemarkBean;
  private int mSaleNum;
  private double mSalePrice;
  private TextView mTvChooseGoodsLabel;
  private String orderId;
  private RadioButton rbSelect;
  private RadioButton rbUnselect;
  private int touchId;
  private Map<String, SaleOrderClothingDTO> mSelectGoodsBack = new LinkedHashMap<>();
  private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
  private List<SelectGoodItem> mSelectGoodItemListBack = new ArrayList<>();//退货列表
  Double allPrice = 0.0;

  /**
   * Checks run in order and the first failing one shows a message and returns without saving, so
   * later checks assume the earlier ones passed. Account type 1 skips every permission limit
   * below.
   */
  private void data(int t_id) {
    if (!Tools.checkPermission("允许开销售单")) return;

    if (mCurrentShopPay != null) {
      // Any rounding-off amount on a non-negative total needs the rounding permission, even before
      // the per-item limit is checked.
      if (mCurrentShopPay.getMljr() > 0 && allPrice >= 0) {
        boolean permission = Tools.checkPermissionNoTips("允许收银优惠抹零");
        if (!permission) {
          ToastUtils.showShort("您没有设置优惠金额的权限，请修改");
          return;
        }
      }
    }


    List<PermissionSettingData.PermissionVersionDTOBean.ChildPermissionDetailDTOListBean> childs1 = KuaiShouAppHolder.getsChildPermissionlist();
    String Reduction = "";//优惠金额的子项权限数据
    double totalDistCountSG = 0;
    // The discount limit scales with the item count. For example, a value of "2" and 5 items gives
    // 2 * 5 = 10 yuan. Only the first matching permission entry is used.
    for (PermissionSettingData.PermissionVersionDTOBean.ChildPermissionDetailDTOListBean childs : childs1) {
      if (childs.getPermissionName().equals("允许收银优惠金额在[件数]元以内") && StringUtil.isNotEmpty(childs.getStringValue())) {
        totalDistCountSG = mSaleNum * Double.valueOf(childs.getStringValue());
        Reduction = Tools.get2Number(Double.valueOf(childs.getStringValue()));
        break;
      }
    }

    if (mRbYf.isChecked() && mCurrentShopPay != null && KuaiShouAppHolder.getAccountType() != 1) {
      if (allPrice >= 0) {
        // A configured limit that still works out to 0 (for example, with no items counted) blocks
        // any rounding-off amount.
        if (StringUtil.isNotEmpty(Reduction) && mCurrentShopPay.getMljr() > 0 && totalDistCountSG == 0) {
          ToastUtils.showShort("您不能添加优惠金额哦");
          return;
        }
        if (totalDistCountSG > 0 && mCurrentShopPay.getMljr() > totalDistCountSG) {
          ToastUtils.showLong("您填写的优惠金额超出权限范围，本单你仅可以修改" + Reduction + "*" + mSaleNum + "=" + totalDistCountSG + "元以内的优惠金额！");
          return;
        }
      }
    }

    if (KuaiShouAppHolder.getAccountType() != 1) {
      // The same per-item limit also caps the manual reduction amount, not only the rounding-off
      // on the payment.
      if (StringUtil.isNotEmpty(Reduction) && mDiscountPrice != 0) {
        if (totalDistCountSG == 0) {
          ToastUtils.showLong("减免金额超过您当前的优惠权限，请修改！");
          return;
        } else {
          if (mDiscountPrice != 0 && mDiscountPrice > totalDistCountSG) {
            ToastUtils.showLong("您填写的减免金额超出权限范围，本单你仅可以设置" + Tools.get2Number(Double.valueOf(Reduction).doubleValue()) + "*" + mSaleNum + "=" + totalDistCountSG + "元以内的减免金额！");
            return;
          }
        }
      }
    }

    if (mSelectGoodItemList.size() > 0) {
      String tips = "";
      double modify_price = 0;
      if (KuaiShouAppHolder.getAccountType() != 1) {
        List<PermissionSettingData.PermissionVersionDTOBean.ChildPermissionDetailDTOListBean> childs = KuaiShouAppHolder.getsChildPermissionlist();
        for (PermissionSettingData.PermissionVersionDTOBean.ChildPermissionDetailDTOListBean child : childs) {
          // The allowed price cut is per item. With an old price of 100 and a limit of 10, any
          // price below 90 is listed. Items without an old price or an original price are not
          // checked.
          if (child.getPermissionName().equals("允许开单改单价可以改元以内") && StringUtil.isNotEmpty(child.getStringValue())) {
            tips = child.getStringValue();
            modify_price = Double.valueOf(child.getStringValue());
            break;
          }
        }
        if (StringUtil.isNotEmpty(tips)) {
          StringBuilder modifyGoodItemListPrice = new StringBuilder();
          for (SelectGoodItem item : mSelectGoodItemList) {
            if (StringUtil.isNotEmpty(item.getOldPrice()) && item.getOrgPrice() != null) {
              if (item.getOrgPrice() < Double.valueOf(item.getOldPrice()) - modify_price) {
                modifyGoodItemListPrice.append(item.getName());
                modifyGoodItemListPrice.append(",");
              }
            }
          }

          // The dialog only informs. Both buttons do nothing, and the save is always stopped here.
          if (StringUtil.isNotEmpty(modifyGoodItemListPrice.toString())) {
            modifyGoodItemListPrice.append("的价格超过你当前的价格权限，请返回修改");

            DialogUtil.getMessageDialog(getActivity(), "提示", modifyGoodItemListPrice.toString(), 0, "", "确定", true, new DialogUtil.OnClickListener() {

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
    }


    String newDate = DateUtil.formatDate(new Date());

    if (t_id == R.id.rl_confirm) {
      // The date prompt appears once per confirm. Both answers set mCheckTimeTips and call data()
      // again, so the second pass skips the prompt instead of looping.
      if (!mCheckTimeTips && !mIsEditor)//修改订单，并且mIsEditor==true 所以选当前日期的时候不弹框
        if (!newDate.equals(dateTxt.getText().toString())) {
          // The current date is stored before the user answers, whichever date is then chosen.
          SPUtil.saveString("order_date", newDate);
          DialogUtil.getMessageDialog(getActivity(), "提示", "此单据销售时间不是今天日期，您想用哪个日期？", 0, dateTxt.getText().toString(), newDate, true, new DialogUtil.OnClickListener() {

            @Override
            public void onClickSure() {//选当前日期的时候mCheckTimeTips = true，不在弹框
              mCheckTimeTips = true;
              // Choosing today rewrites the shown date before the re-run, so the save uses it.
              // Cancelling keeps the picked date.
              dateTxt.setText(newDate);
              data(t_id);
            }

            @Override
            public void onClickCancel() {
              mCheckTimeTips = true;
              data(t_id);
            }
          });


          return;
        }

    }


    // Drafts and held orders need only some goods and a reduction not above the sale total. The
    // delivery, allocation and payment checks apply to the confirm button only.
    if (t_id == R.id.rl_caogao) {
      if (mSelectGoodItemList.size() == 0 && mSelectGoodItemListBack.size() == 0) {
        ToastUtils.showLong("请选择商品");
        return;
      }
      if (mDiscountPrice != 0 && mSalePrice < mDiscountPrice) {
        ToastUtils.showLong("减免金额不能超过销售商品的总金额，请重新设置！");
        return;
      }
      if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
        DialogUtil.customerDialog(getActivity(), new DialogUtil.OnClickListener() {
          @Override
          public void onClickSure() {
            comfirmData(t_id, 1);
          }

          @Override
          public void onClickCancel() {
            toCustomerFragment();
          }
        });
      } else {
        comfirmData(t_id, 1);
      }
    } else if (t_id == R.id.rl_guadan) {
      if (mSelectGoodItemList.size() == 0 && mSelectGoodItemListBack.size() == 0) {
        ToastUtils.showLong("请选择商品");
        return;
      }
      if (mDiscountPrice != 0 && mSalePrice < mDiscountPrice) {
        ToastUtils.showLong("减免金额不能超过销售商品的总金额，请重新设置！");
        return;
      }
      comfirmData(t_id, 1);
    } else if (t_id == R.id.rl_confirm) {//进销未确认，这时候可以吧单据变成退货单跳转
      // With only returned goods, confirming is turned into copying them to a return order rather
      // than saving a sale.
      if (mSelectGoodItemList.size() == 0 && mSelectGoodItemListBack.size() > 0) {
        DialogUtil.getMessageDialog(getActivity(), "提示", "该单商品全部为退货，是否复制为退货单？", 0, new DialogUtil.OnClickListener() {
          @Override
          public void onClickCancel() {

          }

          @Override
          public void onClickSure() {
            ToCopyBackEvent cell = new ToCopyBackEvent();
            //-----客户的数据
            if (mCurrentCustomerItem != null) {
              if (StringUtil.isNotEmpty(mCateId)) {
                mCurrentCustomerItem.setCategoryId(mCateId);
              }
              if (StringUtil.isNotEmpty(clearEditText.getText().toString())) {
                mCurrentCustomerItem.setCsrCustomerCategoryName(clearEditText.getText().toString());
              }
              if (StringUtil.isNotEmpty(mEdtClientTel.getText().toString())) {
                mCurrentCustomerItem.setCsrCustomerTel(mEdtClientTel.getText().toString());
              }
              cell.setCusJson(JsonUtil.toJson(mCurrentCustomerItem));
            } else {
              cell.setCusJson("");
            }

            //收款状态 PayStatus: 0未选中 1未收 2已收
            if (mRbWf.isChecked()) {
              cell.setPayStatus(1);
              if (StringUtil.isNotEmpty(mDebtReasonTv.getText().toString()))// 欠款原因
                cell.setDereson(mDebtReasonTv.getText().toString());

            } else if (mRbYf.isChecked() && mCurrentShopPay != null) {
              cell.setPayStatus(2);
              cell.setPayJson(JsonUtil.toJson(mCurrentShopPay));
            } else {
              cell.setPayStatus(0);
            }
            cell.setOrderId(orderId);
            // A new map is passed, so later changes to mSelectGoodsBack do not alter the map held
            // by the event.
            cell.setGoodsData(new LinkedHashMap<>(mSelectGoodsBack));
            AppHolder.getEventBus().onNext(cell);
            ((MainActivity) getActivity()).setOrderFragment(1);
            // Cleared before leaving, so the form is no longer marked as changed.
            hasChange = false;
            onBackPressed();
          }
        });
        return;
      }
      if (mSelectGoodItemList.size() == 0) {
        ToastUtils.showLong("请选择商品");
        return;
      }
      // The allocation choice is required only for new orders, not when editing.
      if (!mIsEditor && (rbSelect.isChecked() == false) && (rbUnselect.isChecked() == false)) {
        ToastUtils.showLong("请选择是否已配货");
        return;
      }


      // The stock-in choice is required only while its row is shown.
      if (mLlInView.getVisibility() == View.VISIBLE) {
        if ((mRbInSelect.isChecked() == false) && (mRbInUnselect.isChecked() == false)) {
          ToastUtils.showLong("请选择是否已入库");
          return;
        }
      }

      if (StringUtil.isEmpty(deliveryTxt.getText().toString())) {
        ToastUtils.showShort("请选择送货方式");
        return;
      }
      if (mDiscountPrice != 0 && mSalePrice < mDiscountPrice) {
        ToastUtils.showLong("减免金额不能超过销售商品的总金额，请重新设置！");
        return;
      }

      // A missing flag is treated the same as "1", which requires a payment choice.
      if (StringUtil.isEmpty(mMustPay) || "1".equals(mMustPay)) {
        if ((mRbYf.isChecked() == false) && (mRbWf.isChecked() == false) && (mRbHuiju.isChecked() == false)) {
          ToastUtils.showLong("请选择收银台");
          return;
        }
      }

      // Choosing "paid" also needs a selected payment entry, because the discount checks above
      // read its amount.
      if (mRbYf.isChecked() && mCurrentShopPay == null) {
        ToastUtils.showLong("请选择收款金额");
        return;
      }

      //对客户信息进行 一些判断
      if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
        DialogUtil.customerDialog(getActivity(), new DialogUtil.OnClickListener() {
          @Override
          public void onClickSure() {
            comfirmData(t_id, 1);
          }

          @Override
          public void onClickCancel() {
            toCustomerFragment();
          }
        });
      } else {
        comfirmData(t_id, 1);
      }
    }
  }


  private void comfirmData(int id, int comfireStatus) {
    // The button id is kept so later handling knows which action started the save.
    touchId = id;
    // Only a non-empty number of a length other than 11 triggers the prompt. An empty phone saves
    // directly.
    if (!StringUtil.isEmpty(mEdtClientTel.getText().toString()) && mEdtClientTel.getText().toString().length() != 11) {
      DialogUtil.getCenterMessageDialog(getActivity(), "提示", "电话号码不是11位数的手机号，是否继续保存？", 0, new DialogUtil.OnClickListener() {
        @Override
        public void onClickCancel() {

        }

        @Override
        public void onClickSure() {
          saveData(id, null, comfireStatus);
        }
      });
    } else {
      saveData(id, null, comfireStatus);
    }
  }

  /**
   * 跳转到客户界面
   */
  private void toCustomerFragment() {

    // The customer list opens inside this fragment's own frame, and "from_view" 7 tells it where
    // it was opened from.
    CustomerManageFragment baseFragment = new CustomerManageFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("comm_data", 1);
    bundle.putInt("from_view", 7);
    baseFragment.setArguments(bundle);

    final FragmentTransaction ft = getChildFragmentManager().beginTransaction();
    ft.add(R.id.order_new_order_frame1, baseFragment, baseFragment.getClass().getSimpleName());
    ft.show(baseFragment);
    // commitAllowingStateLoss lets the commit go ahead after the state has been saved. The added
    // fragment may then be lost if the state is restored.
    ft.commitAllowingStateLoss();
  }


  /**
   * 跳转到备注界面
   */
  private void jumpToRemark() {

    RemarkFragment baseFragment = new RemarkFragment();
    // A new bean is built on every call, carrying the remark text and images currently held by
    // this form.
    mRemarkBean = new RemarkBean();
    mRemarkBean.setFrom_view(7);
    mRemarkBean.setRemark(mEdtRemark.getText().toString());
    mRemarkBean.setImgList(mImgBeanList);
    Bundle b = new Bundle();
    b.putSerializable("comm_data", mRemarkBean);
    baseFragment.setArguments(b);

    final FragmentTransaction ft = getChildFragmentManager().beginTransaction();
    ft.add(R.id.order_new_order_frame1, baseFragment, baseFragment.getClass().getSimpleName());
    ft.show(baseFragment);
    ft.commitAllowingStateLoss();
  }

  private void setChooseGoodsVH() {
    // The hint is hidden as soon as either the sale list or the return list has an item.
    if (mSelectGoodItemList.size() > 0 || mSelectGoodItemListBack.size() > 0) {
      mTvChooseGoodsLabel.setVisibility(View.GONE);

    } else {
      mTvChooseGoodsLabel.setVisibility(View.VISIBLE);
    }

  }

}

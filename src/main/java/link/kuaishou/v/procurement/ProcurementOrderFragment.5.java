package link.kuaishou.v.procurement;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.ImageAdapter;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.adapter.ProcurementOrderAdapter;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.procurement.AddProcurementOrderDTO;
import link.kuaishou.m.procurement.SupplyPageDTO;
import link.kuaishou.m.saleorder.AddSaleOrderClothingDTO;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.RemarkBean;
import link.kuaishou.m.saleorder.SaleCacheData;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderImageDTO;
import link.kuaishou.m.saleorder.SaleOrderPayDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.p.procurement.IProcurementOrderInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;
import link.libcore.view.widget.ClearEditText;
import link.libcore.view.widget.ClearTextView;

public class ProcurementOrderFragment extends BaseFragment implements
    IProcurementOrderInterface.IProcurementOrderView, View.OnClickListener {

  private ClearEditText mEdtClientName;
  private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
  private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
  private ImageAdapter mImageAdapter;
  private RecyclerView mRecyclerView;
  private View mRlGoodsSum;
  private ClearTextView mTvExtraPrice;
  private CustomerDeptDTO mCurrentDept;
  private ClearTextView mTvDept1;
  private TextView mDebtReasonTv;
  private ExtraEvent mExtraEvent;
  private ProcurementOrderAdapter mOrderSelectGoodAdapter;
  private OrderPaymentAdapter mOrderPaymentAdapter;
  private SaleMemberListDTO mCurrentSale;
  private TextView saleTxt;
  private ShopPayShopNameDTO mCurrentShopPay;
  private TextView dateTxt;
  private TextView mTvAccountBalance;
  private TextView mTv_t_num;
  private TextView mTv_x_num_label;
  private TextView mTv_x_num;
  private TextView mTvCurrentPrice;
  private TextView mTvAllNum;
  private TextView mTvAllPirce;
  private TextView mTvGoodsArrow;
  private RadioButton rbSelect;
  private RadioButton rbUnselect;
  private RadioButton mRbWf;
  private RadioButton mRbYf;
  private View fullLine;
  private LinearLayout linearLayout;
  private TextView mTvChooseGoodsLabel;
  private TextView mEdtRemark;
  private RemarkBean mRemarkBean;

  private boolean hasChange;
  private boolean isChange;
  private boolean noSelect = true;
  private IProcurementOrderInterface.IProcurementOrderPresenter mIAddSaleOrderPresenter;

  private TimePickerView mTimePickerView;
  private String bucketName;
  private TextView tv_mark;

  private boolean mFromDetail;
  private boolean mFromCopy;

  private String orderId;
  private String mCreateDate;
  private String mBillDate;
  private boolean mIsEditor;
  private SupplyPageDTO mCurrentCustomerItem;

  private List<ImgBean> mImgBeanList;
  private SaleCacheData mSaleCacheData;
  private int mSaleNum;
  Double allPrice = 0.0;

  /**
   * Resets the form to a blank new order. The cache check must run before mFromDetail is cleared
   * further down; otherwise the "cg_cache" entry would always be wiped.
   */
  private void clearData() {

    noSelect = true;
    // An order opened from detail keeps its cached data; only a new order drops the cache and
    // starts a fresh SaleCacheData.
    if (!mFromDetail) {
      SPUtil.saveString("cg_cache", "");
      mSaleCacheData = new SaleCacheData();
    }

    mFromCopy = false;
    mTvChooseGoodsLabel.setVisibility(View.VISIBLE);
    mCurrentDept = null;
    mTvDept1.setText("");
    mRbWf.setText("未付");
    mRbYf.setText("已付");
    mDebtReasonTv.setHint("未付原因（非必填）");
    mTvGoodsArrow.setSelected(true);
    mTvGoodsArrow.setText("全部折叠");
    mRecyclerView.setVisibility(View.VISIBLE);
    mRlGoodsSum.setVisibility(View.GONE);
    mTv_x_num_label.setText("合计：" + 0);
    mTv_x_num.setText("");
    mTv_t_num.setText("0");

    mExtraEvent = null;
    rbSelect.setChecked(false);
    rbUnselect.setChecked(false);
    mRbWf.setChecked(false);
    mRbYf.setChecked(false);
    mRemarkBean = null;
    isChange = false;
    mFromDetail = false;
    allPrice = 0.0;
    mSaleNum = 0;
    mCurrentCustomerItem = null;
    mCurrentSale = null;
    mCurrentShopPay = null;
    mExtraEvent = null;
    mTvExtraPrice.setText("");
    dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));

    if (mSelectGoodItemList != null) {
      mSelectGoodItemList.clear();
    }
    if (mSelectGoods != null) {
      mSelectGoods.clear();
    }
    if (mImgBeanList != null) {
      mImgBeanList.clear();
    }

    mEdtClientName.setText("");
    mEdtRemark.setText("");
    mTvAccountBalance.setText("￥0.00");
    mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources()
        .getColor(R.color.black));
    mTvCurrentPrice.setText("￥0.00");
    mTvCurrentPrice.setTextColor(
        AppHolder.getApplicationContext().getResources().getColor(R.color.black));
    mTvAllNum.setText("0件");
    mTvAllPirce.setText("￥0.00");

    mDebtReasonTv.setText("");
    tv_mark.setText("");
    linearLayout.setVisibility(View.GONE);
    fullLine.setVisibility(View.GONE);
    // Without user info the salesperson stays null, so saveData sends an empty customer id.
    if (KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null) {
      saleTxt.setText(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
      mCurrentSale = new SaleMemberListDTO();
      mCurrentSale.setCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
      mCurrentSale.setCustomerName(
          KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
    } else {
      saleTxt.setText("");
    }

    mOrderPaymentAdapter.removeAllFooterView();
    if (mOrderPaymentAdapter != null) {
      mOrderPaymentAdapter.getData().clear();
      mOrderPaymentAdapter.setTui(false);
      mOrderPaymentAdapter.notifyDataSetChanged();
    }
    mImageAdapter.notifyDataSetChanged();
    mOrderSelectGoodAdapter.notifyDataSetChanged();
    hasChange = false;
  }

  /**
   * Builds the purchase order from the form. The id chooses purchase status: rl_confirm gives 1,
   * rl_caogao gives 0, and any other id leaves it unset.
   */
  private void saveData(int id,Integer status) {

    List<AddSaleOrderClothingDTO> mGoodsClothingList = new ArrayList<>();

    Integer checkIn = null;

    // set when any selected sku has a price of zero or less
    boolean f = false;
    // Sku index counts only skus with a count above zero, across all items in order. Two items
    // with counted skus 2 and 1 get indexes 1, 2, 3.
    int j = 1;
    for (SelectGoodItem item : mSelectGoodItemList) {
      List<Sku> skuList = item.getSkuList();
      for (Sku sku : skuList) {
        if (sku.getCount() > 0) {
          AddSaleOrderClothingDTO clothingDTO = AddSaleOrderClothingDTO.create()
              .setSkuIndex(j++)
              .setClothingId(item.getId())
              .setSkuId(sku.getSkuId())
              .setSizeId(sku.getSizeId())
              .setColorId(sku.getColorId())
              .setPrice(
                  StringUtil.isNotEmpty(sku.getOther_price()) ? StringUtil.doubleValueOf(sku.getOther_price())
                      : sku.getPrice())
              .setQty(sku.getCount())
              .setClothingNo(item.getClothingNo());
          if (item.getOrgPrice() != null) {
            clothingDTO.setOrgPrice(item.getOrgPrice());
          }
          if (StringUtil.isNotEmpty(item.getOldPrice())) {
            clothingDTO.setOldPrice(item.getOldPrice());
          }
          // A zero or negative price does not block saving. It only makes the user confirm first.
          if (clothingDTO.getPrice() <= 0) {
            f = true;
          }
          mGoodsClothingList.add(clothingDTO);
        }
      }
    }

    List<SaleOrderPayDTO> mGoodsPayList = new ArrayList<>();
    if (mOrderPaymentAdapter != null && mOrderPaymentAdapter.getData() != null) {
      for (SaleOrderShopPayDTO payDTO : mOrderPaymentAdapter.getData()) {
        SaleOrderPayDTO orderPayDTO = SaleOrderPayDTO.create()
            .setShopPayId(payDTO.getShopPayId())
            .setPayAmount(payDTO.getMoney().doubleValue())
            .setPayName(payDTO.getPayName());
        mGoodsPayList.add(orderPayDTO);
      }
    }

    // 日期
    String date = Tools.getDate(dateTxt.getText().toString());

    AddProcurementOrderDTO orderDTO = AddProcurementOrderDTO.create()
        .setSupplyName(mEdtClientName.getText().toString())
        .setSupplyId(mCurrentCustomerItem != null ? mCurrentCustomerItem.getSupplyId() : "")
        .setCustomerId(mCurrentSale != null ? mCurrentSale.getCustomerId() : "")
        .setPurchaseDate(date)
        .setClothingDTOList(mGoodsClothingList)
        .setNotCount(mCurrentShopPay != null ? mCurrentShopPay.getMljr() : 0.0)
        .setPayDTOList(mGoodsPayList)
        .setRealAmount(allPrice)
        .setTotalAmount(allPrice + "")
        .setRemark(Tools.replaceSpace(mEdtRemark.getText().toString()));

    // A debt reason is sent only when "未付" is checked; otherwise it is cleared to "".
    if (mRbWf.isChecked() && StringUtil.isNotEmpty(mDebtReasonTv.getText().toString())) {
      orderDTO.setDebtReason(mDebtReasonTv.getText().toString());
    } else {
      orderDTO.setDebtReason("");
    }
    if (mCurrentDept != null) {
      orderDTO.setDeptId(mCurrentDept.getDeptId());
    } else {
      orderDTO.setDeptId("");
    }

    if (StringUtil.isNotEmpty(tv_mark.getText().toString())) {
      orderDTO.setPayRemark(tv_mark.getText().toString());
    } else {
      orderDTO.setPayRemark("");
    }

    // Check-in has three states: 1, 0, or null when neither button is checked.
    if (rbSelect.isChecked()) {
      checkIn = 1;
    } else if (rbUnselect.isChecked()) {
      checkIn = 0;
    } else {
      checkIn = null;
    }
    orderDTO.setCheckIn(checkIn);
    int i = 0;
    // notPay is 1 only when "未付" is checked; "已付" or no choice both give 0.
    i = mRbWf.isChecked() ? 1 : 0;
    orderDTO.setNotPay(i);

    if (id == R.id.rl_confirm) {
      orderDTO.setPurchaseStatus(1);
    } else if (id == R.id.rl_caogao) {
      orderDTO.setPurchaseStatus(0);
    }

    if (mExtraEvent != null) {
      orderDTO.setExtraAmount(mExtraEvent.getExtraAmount())
          .setExtraName(mExtraEvent.getExtraName());
    }

    // mImgBeanList must be non-null here, unlike in clearData, which null-checks it.
    List<SaleOrderImageDTO> mOrderImageDTOList = new ArrayList<>();
    SaleOrderImageDTO imageDTO = null;
    for (int i1 = 0, size1 = mImgBeanList.size(); i1 < size1; i1++) {
      imageDTO = new SaleOrderImageDTO();
      imageDTO.setImageIndex(mImgBeanList.get(i1).getIndex());
      // Images without their own bucket fall back to bucketName.
      if (StringUtil.isNotEmpty(mImgBeanList.get(i1).getOssBucket())) {
        imageDTO.setOssBucket(mImgBeanList.get(i1).getOssBucket());
      } else {
        imageDTO.setOssBucket(bucketName);
      }

      imageDTO.setOssKey(mImgBeanList.get(i1).getOssKey());
      mOrderImageDTOList.add(imageDTO);
    }
    orderDTO.setImageDTOList(mOrderImageDTOList);
    // When some price is at most zero, the request is sent only from the dialog's confirm button.
    // Cancel sends nothing, and the return stops the direct send below.
    if (f) {
      DialogUtil.getMessageDialog(getActivity(), "提示",
          "存在价格小于等于0的商品，是否继续采购？", 0, "返回修改", "确定", true,
          new DialogUtil.OnClickListener() {
            @Override
            public void onClickSure() {
              // This branch must stay in step with the direct path below. Editing takes precedence
              // over detail, and both take precedence over adding a new order.
              if (mIsEditor) {
                orderDTO.setPurchaseId(orderId);
                // Editing always sends check-in 1, whatever the radio buttons say.
                orderDTO.setCheckIn(1);
                // Without a create date, the bill date replaces the date picked on the form.
                if (StringUtil.isEmpty(mCreateDate)) {
                  orderDTO.setPurchaseDate(mBillDate);
                }
                mIAddSaleOrderPresenter.updateOrder(orderDTO);
              } else if (mFromDetail) {
                orderDTO.setPurchaseId(orderId);
                mIAddSaleOrderPresenter.modifyOrder(orderDTO);
              } else {
                mIAddSaleOrderPresenter.addSaleOrder(orderDTO);
              }
            }

            @Override
            public void onClickCancel() {
            }
          });
      return;
    }
    if (mIsEditor) {
      orderDTO.setPurchaseId(orderId);
      orderDTO.setCheckIn(1);
      if (StringUtil.isEmpty(mCreateDate)) {
        orderDTO.setPurchaseDate(mBillDate);
      }
      mIAddSaleOrderPresenter.updateOrder(orderDTO);
    } else if (mFromDetail) {
      orderDTO.setPurchaseId(orderId);
      mIAddSaleOrderPresenter.modifyOrder(orderDTO);
    } else {
      mIAddSaleOrderPresenter.addSaleOrder(orderDTO);
    }
  }

  @Override
  public boolean onBackPressed() {
    isChange = false;
    if (mTimePickerView != null) {
      if (mTimePickerView.isShowing()) {
        mTimePickerView.dismiss();
        return true;
      }
    }

    // The dialog appears only with unsaved changes and no child fragment showing. While a child
    // fragment is shown, back goes to it.
    if (hasChange && getChildFragmentManager().getFragments().size() == 0) {
      hideKeyBroad();

      DialogUtil.threeBtnDialog(getActivity(),
          (mFromDetail || mIsEditor) ? "信息有修改，是否保存？" : "是否要退出开单？", "退出", "继续修改", "保存",
          new DialogUtil.OnGdClickListener() {
            @Override
            public void onClick1() {
              // hasChange is cleared before re-entering onBackPressed. Without that, the dialog
              // would open again on every press.
              hasChange = false;
              // The cache survives exit only for orders opened from detail.
              if (!mFromDetail) {
                SPUtil.saveString("cg_cache", "");
              }
              ProcurementOrderFragment.this.onBackPressed();
            }

            @Override
            public void onClick3() {

              // 保存
              if (mFromDetail) {
                data(R.id.rl_caogao);
              } else {
                data(R.id.rl_confirm);
              }
            }

            @Override
            public void onClick2() {

            }
          });

      return true;
    }

    // The client name is cleared only when no child fragment is open, so a child's back press
    // keeps it.
    if (getChildFragmentManager().getFragments().size() == 0) {
      mEdtClientName.setText("");
      mEdtClientName.clearFocus();
    }
    return super.onBackPressed();
  }
}

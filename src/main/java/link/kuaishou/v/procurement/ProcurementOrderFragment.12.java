package link.kuaishou.v.procurement;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import link.kuaishou.R;
import link.kuaishou.adapter.ImageAdapter;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.adapter.ProcurementOrderAdapter;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.procurement.SupplyPageDTO;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.RemarkBean;
import link.kuaishou.m.saleorder.SaleCacheData;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.m.saleorder.StockBackSingleDTO;
import link.kuaishou.p.procurement.IProcurementOrderInterface;
import link.kuaishou.util.Tools;
import link.kuaishou.v.zxing.activity.CaptureActivity;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ClearEditText;
import link.libcore.view.widget.ClearTextView;

/**
 * Procurement order screen: supplier, goods, in/out status, extra charge, remark images and
 * payment, which can all be restored from SaleCacheData.
 */
public class ProcurementOrderFragment extends BaseFragment implements IProcurementOrderInterface.IProcurementOrderView, View.OnClickListener {

    //客户数据以及展示视图
    private List<SupplyPageDTO> mList;
    private CustomerDeptDTO mCurrentDept;//当前供应商类目
    private SupplyPageDTO mCurrentCustomerItem;//当前供应商
    private SaleMemberListDTO mCurrentSale;//当前销售人员
    private ShopPayShopNameDTO mCurrentShopPay;//当前门面
    private View mCusView;
    private OrderPaymentAdapter mOrderPaymentAdapter;
    private SaleCacheData mSaleCacheData;
    //顶部供应商视图
    private TextView saleTxt;
    private ClearEditText mEdtClientName;
    private ClearTextView mTvDept1;
    private ClearTextView mTvExtraPrice;
//选货获取视图
    private ProcurementOrderAdapter mOrderSelectGoodAdapter;
    /**
     * Insertion order is kept so that the converted item list shows goods in the order they were
     * added.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    Double allPrice = 0.0;


    private RadioButton rbSelect;
    private RadioButton rbUnselect;
//图片选择
    private RemarkBean mRemarkBean;
    private List<ImgBean> mImgBeanList;
    private ExtraEvent mExtraEvent;
    private TextView mEdtRemark;
    private ImageAdapter mImageAdapter;
//付款
    private RadioButton mRbYf;
    private RadioButton mRbWf;
    private TextView mTvChangePay;
    private TextView mTvAccountBalance;
    private TextView tv_mark;
    private TextView tvAccountLabel;
    private TextView tvPaymentHint;
    private View fullLine;
    private boolean hasChange;
    private LinearLayout linearLayout;
    boolean showList = true;
    private boolean isNetData;

    /**
     * Rebuilds every section of the form from a cached order. Each section is restored only when
     * its cached part is non-null, otherwise the current view state stays.
     */
    public void getCacheData(SaleCacheData saleCacheData) {
        // These flags change even when the cache is null, so a null call still marks the form as
        // changed and hides the list.
        hasChange = true;
        showList = false;
        if (saleCacheData != null) {
            mSaleCacheData = saleCacheData;
            if (mSaleCacheData.getCustomerDeptDTO() != null) {
                mCurrentDept = mSaleCacheData.getCustomerDeptDTO();
                mTvDept1.setText(mCurrentDept.getDeptName());
            }
            if (mSaleCacheData.getSupplyPageDTO() != null) {
                mCurrentCustomerItem = mSaleCacheData.getSupplyPageDTO();
                mEdtClientName.setText(mCurrentCustomerItem.getSupplyName());
                // Type 2 labels the balance as money held at the supplier. Every other type,
                // including the 1 given to new suppliers, labels it as money owed.
                if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                    tvAccountLabel.setText("在供应商余额");
                } else {
                    tvAccountLabel.setText("欠供应商款");
                }
                if (StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalanceColor())) {
                    // Color.parseColor throws IllegalArgumentException on a string it cannot
                    // parse. An empty color falls back to black.
                    mTvAccountBalance.setTextColor(Color.parseColor(mCurrentCustomerItem.getAccountBalanceColor()));
                } else {
                    mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
                }
                mTvAccountBalance.setText("￥" + mCurrentCustomerItem.getAccountBalance());
            }
            if (mSaleCacheData.getSaleMap() != null) {
                // The fragment now works on the cached map. The display list is rebuilt from it
                // and the adapter notified so rows match the map.
                mSelectGoods = mSaleCacheData.getSaleMap();

                mSelectGoodItemList.clear();
                mSelectGoodItemList.addAll(convert(mSelectGoods));
                mOrderSelectGoodAdapter.notifyDataSetChanged();

            }
            // inStatus 1 checks rbUnselect and 0 checks rbSelect; null or any other value leaves
            // both unchecked.
            if (mSaleCacheData.getInStatus() != null && mSaleCacheData.getInStatus() == 1) {
                rbSelect.setChecked(false);
                rbUnselect.setChecked(true);
            } else if (mSaleCacheData.getInStatus() != null && mSaleCacheData.getInStatus() == 0) {
                rbSelect.setChecked(true);
                rbUnselect.setChecked(false);
            } else {
                rbSelect.setChecked(false);
                rbUnselect.setChecked(false);
            }
            if (mSaleCacheData.getExtraEvent() != null) {
                mExtraEvent = mSaleCacheData.getExtraEvent();
                // The extra's name is appended in parentheses only when it is non-empty.
                if (StringUtil.isNotEmpty(mExtraEvent.getExtraName())) {
                    mTvExtraPrice.setText("￥" + Tools.get2Number(mExtraEvent.getExtraAmount()) + "(" + mExtraEvent.getExtraName() + ")");
                } else {
                    mTvExtraPrice.setText("￥" + Tools.get2Number(mExtraEvent.getExtraAmount()));

                }
                mTvExtraPrice.setVisibility(View.VISIBLE);
            } else {
                mTvExtraPrice.setVisibility(View.GONE);
            }
            if (mSaleCacheData.getSaleMemberListDTO() != null) {
                saleTxt.setText(mSaleCacheData.getSaleMemberListDTO().getCustomerName());
                mCurrentSale = mSaleCacheData.getSaleMemberListDTO();
                saleTxt.setTextColor(getActivity().getResources().getColor(R.color.black));
            }
            setChooseGoodsVH();
            isNetData = true;
            updateAll();
            if (mSaleCacheData.getRemarkBean() != null) {
                mRemarkBean = mSaleCacheData.getRemarkBean();
                if (StringUtil.isNotEmpty(mRemarkBean.getRemark())) {
                    mEdtRemark.setText(mRemarkBean.getRemark());
                } else {
                    mEdtRemark.setText("");
                }
                mImgBeanList = mRemarkBean.getImgList();
                mImageAdapter.setNewData(mImgBeanList);
            }
            // When outStatus is present it overrides the radio state set from inStatus above,
            // because both write the same two buttons and this block runs later.
            if (mSaleCacheData.getOutStatus() != null) {
                if (mSaleCacheData.getOutStatus() == 0) {
                    rbUnselect.setChecked(true);
                    rbSelect.setChecked(false);
                } else {
                    rbUnselect.setChecked(false);
                    rbSelect.setChecked(true);
                }
            }
            // payStatus 0 shows unpaid. Status 1 fills payments only with a shop pay present, and
            // any other combination leaves the payment views untouched.
            if (mSaleCacheData.getPayStatus() != null && mSaleCacheData.getPayStatus() == 0) {
                mRbWf.setChecked(true);
                mRbYf.setChecked(false);
            } else if (mSaleCacheData.getShopPayShopNameDTO() != null && mSaleCacheData.getPayStatus() != null && mSaleCacheData.getPayStatus() == 1) {

                // only payment modes with a non-zero amount are shown
                List<SaleOrderShopPayDTO> paymentmodeList = new ArrayList<>();
                for (SaleOrderShopPayDTO saleOrderShopPayDTO : mSaleCacheData.getShopPayShopNameDTO().getSaleOrderShopPayDTOS()) {
                    if (saleOrderShopPayDTO.getMoney() != null && saleOrderShopPayDTO.getMoney() != 0) {
                        paymentmodeList.add(saleOrderShopPayDTO);
                    }
                }

                mCurrentShopPay = mSaleCacheData.getShopPayShopNameDTO();


                // allPrice is read after updateAll() has run, so a negative total at that point is
                // what gets passed to the adapter.
                mOrderPaymentAdapter.setTui(allPrice < 0);
                mOrderPaymentAdapter.setNewData(paymentmodeList);
                if (paymentmodeList.size() > 0) {
                    tvPaymentHint.setVisibility(View.GONE);
                    if (mRbYf.isChecked()) {
                        mTvChangePay.setVisibility(View.VISIBLE);
                    } else {
                        mTvChangePay.setVisibility(View.GONE);
                    }
                }

                getUnPay();

                // Any non-null mark, even an empty string, shows the mark row and its divider.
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


                if (paymentmodeList.size() >= 1) {
                    tvPaymentHint.setVisibility(View.GONE);
                    if (mRbYf.isChecked()) {
                        mTvChangePay.setVisibility(View.VISIBLE);
                    } else {
                        mTvChangePay.setVisibility(View.GONE);
                    }
                }

                // Whatever the checks above decided for mTvChangePay, this branch always ends with
                // paid checked and the change-pay control visible.
                mRbYf.setChecked(true);
                mRbWf.setChecked(false);
                mTvChangePay.setVisibility(View.VISIBLE);


            }

        }
    }

    /**
     * Picks the first supplier whose name equals the typed text exactly. Case and spacing must
     * match.
     */
    private void chooseCus() {
        mCusView.setVisibility(View.GONE);
        hideKeyBroad();
        if (mList != null && mList.size() > 0) {
            for (SupplyPageDTO item : mList) {
                if (item.getSupplyName().equals(mEdtClientName.getText().toString())) {
                    mCurrentCustomerItem = item;
                    setCusData(mCurrentCustomerItem);
                    break;
                }
            }
        }
        mEdtClientName.clearFocus();

        // an unknown name becomes a new supplier with a zero balance
        if (mCurrentCustomerItem == null) {
            ToastUtils.showShort("新供应商，保存单据后将自动加入供应商管理");
            // The toast shows even for empty text, but a supplier object is only created when a
            // name was typed.
            if (StringUtil.isNotEmpty(mEdtClientName.getText().toString())) {
                mCurrentCustomerItem = new SupplyPageDTO();
                mCurrentCustomerItem.setAccountBalance(0.0);

                mCurrentCustomerItem.setSupplyName(mEdtClientName.getText().toString());
                mCurrentCustomerItem.setAccountBalanceType(1);
                mCurrentCustomerItem.setAccountBalanceLabelName("欠供应商款");
                setCusData(mCurrentCustomerItem);
            }
        }

    }

    private void goToCapture() {
        final Intent intent;
        intent = new Intent(getActivity(), CaptureActivity.class);
        intent.putExtra("more_scan", true);
        intent.putExtra("from_view", 21);
        startActivity(intent);
    }

    @Override
    public void getShareSuccess(String url) {
    }


    @Override
    public void getDetail2(StockBackSingleDTO model) {
    }

    @Override
    public void update(Sku sku, int num) {

    }

    @Override
    public void mofifyFail(String errorMessage) {

    }

}

package link.kuaishou.v.procurement;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.adapter.ProcurementOrderAdapter;
import link.kuaishou.m.common.OrderSelectBean;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.procurement.PurchaseInfoSingleDTO;
import link.kuaishou.m.procurement.SupplyPageDTO;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.FreshenForm;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.SaleCacheData;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.p.procurement.IProcurementOrderInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.order.ExtraFragment;
import link.kuaishou.v.order.SelectGoodsFragment;
import link.kuaishou.v.order.SelectGoodsStyleFragment;
import link.kuaishou.v.order.SelectPaymentFragment;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ClearEditText;

public class ProcurementOrderFragment extends BaseFragment
        implements IProcurementOrderInterface.IProcurementOrderView, View.OnClickListener {

    private boolean mIsEditor;//编辑采购单
    private OrderPaymentAdapter mOrderPaymentAdapter;
    private TextView tvTitle;

    private View mLlPeiView;//配货按钮
    private boolean mFromSalesDetailFragment;
    private ExtraEvent mExtraEvent;
    private ClearEditText mEdtClientName;
    private View mTvChooseCus;
    private IProcurementOrderInterface.IProcurementOrderPresenter mIAddSaleOrderPresenter;
    private SupplyPageDTO mCurrentCustomerItem;
    private ShopPayShopNameDTO mCurrentShopPay;
    private TextView mTvAccountBalance;
    private TextView tvAccountLabel;
    private View footView;
    private SaleCacheData mSaleCacheData;
    private ProcurementOrderAdapter mOrderSelectGoodAdapter;
    private boolean hasChange;
    private int mSaleNum;
    private boolean isChange;
    private boolean mShowTips;
    private TextView mTvGoodsArrow, mTvClear;
    private boolean mFromCopy;
    private boolean mFromDetail;
    private View mRlConfirm;
    private TextView mTvConfirmTxt;
    private String orderId;
    private TextView tvDelete;
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    Double allPrice = 0.0;

    /**
     * 去额外信息页
     */
    private void goToExtra() {
        Fragment f = new ExtraFragment();
        Bundle bundle = new Bundle();
        if (mExtraEvent != null) {
            // comm_data is left out entirely when no extra info was entered yet.
            bundle.putSerializable("comm_data", mExtraEvent);
        }
        bundle.putInt("from_view", 21);
        f.setArguments(bundle);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Child pages are stacked in the same container and tagged by class name.
        // commitAllowingStateLoss lets the commit run after state is saved, and the change may be
        // lost on restore.
        ft.add(R.id.order_new_order_frame1, f, f.getClass().getSimpleName());
        ft.show(f);
        ft.commitAllowingStateLoss();
    }

    /**
     * 去支付页
     */
    private void goToPay() {
        Fragment f = new SelectPaymentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 21);
        bundle.putSerializable("comm_data", mCurrentShopPay);
        bundle.putSerializable(SelectPaymentFragment.AllMoney, allPrice);
        // Without a supplier, the payment page gets account type 1 and a balance of "0.00".
        if (mCurrentCustomerItem != null) {
            bundle.putInt("csr_account_type", mCurrentCustomerItem.getAccountBalanceType());
            bundle.putString("csr_account", mCurrentCustomerItem.getAccountBalance() + "");
        } else {
            bundle.putInt("csr_account_type", 1);
            bundle.putString("csr_account", "0.00");
        }
        bundle.putInt("order_num", mSaleNum);
        f.setArguments(bundle);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.order_new_order_frame1, f, f.getClass().getSimpleName());
        ft.show(f);
        ft.commitAllowingStateLoss();
    }

    private View mRlCg;
    private View llCgMenu;//草稿线部分的父类

    private void initData() {
        if (getArguments() != null) {
            // copy_data takes precedence over copy_new_pro. Both load the passed order as a copy,
            // without the detail flag.
            if (StringUtil.isNotEmpty(getArguments().getString("copy_data"))) {
                getDetailSuccess(JsonUtil.fromJson(getArguments().getString("copy_data"),
                        PurchaseInfoSingleDTO.class), false);
                mFromDetail = false;
                mFromCopy = true;
            } else if(StringUtil.isNotEmpty(getArguments().getString("copy_new_pro"))){
                getDetailSuccess(JsonUtil.fromJson(getArguments().getString("copy_new_pro"),
                        PurchaseInfoSingleDTO.class), false);
                mFromDetail = false;
                mFromCopy = true;
            }else {
                mTvClear.setVisibility(View.GONE);
                Bundle bundle = getArguments();
                mIsEditor = bundle.getBoolean("is_editor", false);
                // When no copy data is passed, comm_data must hold an OrderIdForm; a null one
                // fails on the next lines.
                OrderIdForm orderIdForm = (OrderIdForm) bundle.getSerializable("comm_data");
                mFromSalesDetailFragment = bundle.getBoolean("comm_data_2", false);
                mFromDetail = true;
                orderId = orderIdForm.getPurchaseId();
                // Editing locks the supplier and hides the draft, delete and allocation controls.
                // It also widens the confirm button to 150dp to fit its label.
                if (mIsEditor) {
                    tvTitle.setText("修改采购单");
                    llCgMenu.setVisibility(View.GONE);
                    tvDelete.setVisibility(View.GONE);
                    mRlCg.setVisibility(View.GONE);
                    mTvChooseCus.setVisibility(View.GONE);
                    mLlPeiView.setVisibility(View.GONE);
                    mEdtClientName.setFocusable(false);
                    mEdtClientName.setEnabled(false);
                    mOrderSelectGoodAdapter.setFromEditorOrder(mIsEditor);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRlConfirm.getLayoutParams();
                    params.width = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 150f);
                    mTvConfirmTxt.setText("确定修改");
                    mRlConfirm.setLayoutParams(params);
                } else {
                    tvTitle.setText("采购单（草稿）");
                    llCgMenu.setVisibility(View.VISIBLE);
                    tvDelete.setVisibility(View.GONE);
                }
                // The wait dialog is shown before the order is requested so the screen blocks
                // while it loads.
                showWaitDialog();
                mIAddSaleOrderPresenter.getsaleordersingle(orderIdForm);
            }
        } else {
            // With no arguments this is a new order, so there is nothing to delete.
            tvDelete.setVisibility(View.GONE);
        }
    }

    /**
     * Label and colour come from bean, but the balance is read from mCurrentCustomerItem, which
     * must already be set. The choice is cached only when a cache object exists.
     */
    private void setCusData(SupplyPageDTO bean) {
        hideKeyBroad();
        if (mSaleCacheData != null) {
            mSaleCacheData.setSupplyPageDTO(bean);
            SPUtil.saveString("cg_cache", JsonUtil.toJson(mSaleCacheData));
        }
        tvAccountLabel.setText(bean.getAccountBalanceLabelName());
        // 修改余额字体颜色
        if (StringUtil.isNotEmpty(bean.getAccountBalanceColor())) {
            // Color.parseColor throws IllegalArgumentException on a malformed colour string.
            mTvAccountBalance.setTextColor(Color.parseColor(bean.getAccountBalanceColor()));
        } else {
            mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
        }
        mTvAccountBalance.setText("￥"+Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())));
        if(footView != null) {
            mOrderPaymentAdapter.removeFooterView(footView);
            mOrderPaymentAdapter.notifyItemRemoved(-1);
            // The payment list is flagged when the order total is negative.
            mOrderPaymentAdapter.setTui(allPrice < 0);
            mOrderPaymentAdapter.notifyDataSetChanged();
        }
        getUnPay();
    }

    /**
     * @desc 已选商品时弹窗询问：保留当前，或刷新所有已选商品的价格
     */
    private void changeGoodsPrice() {
        // The prompt appears only when goods are already selected and tips are enabled. hasChange
        // stays true afterwards, while isChange is cleared by either button or at once when no
        // dialog is shown.
        if (mSelectGoodItemList.size() > 0 && mShowTips) {
            hasChange = true;
            isChange = true;
            DialogUtil.getMessageHasCancelDialog(getActivity(), "提示",
                    "客户重新做了选择，是否需要重新刷新明细价格等信息？", 0, "保留当前",
                    "刷新价格", false, new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            refreshPrice();
                            isChange = false;
                        }

                        @Override
                        public void onClickCancel() {
                            isChange = false;
                        }
                    });
        } else {
            isChange = false;
        }
    }

    /**
     * 刷新价格
     */
    private void refreshPrice() {
        // All selected clothing ids are sent; the list is empty when nothing is selected.
        List<String> clothingIds = new ArrayList<>();
        if (mSelectGoods.size() > 0) {
            Set<String> clothingIdsStr = mSelectGoods.keySet();
            clothingIds.addAll(clothingIdsStr);
        }
        FreshenForm freshenForm = new FreshenForm();
        freshenForm.setClothingIdList(clothingIds);
        if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getSupplyId())) {
            freshenForm.setCsrCustomerId(mCurrentCustomerItem.getSupplyId());//客户id
        } else {
            freshenForm.setCsrCustomerId("");
        }
        mIAddSaleOrderPresenter.refreshCsrPrice(freshenForm);
    }

    /**
     * Builds the display list from the selected goods and also mutates the given map: any style
     * with no selected SKU is removed from it after the loop, so callers see the pruned selection.
     */
    private List<SelectGoodItem> convert(Map<String, SaleOrderClothingDTO> selectGoods) {
        List<SelectGoodItem> sgs = new ArrayList<>();
        List<String> ls = new ArrayList<>();
        for (Map.Entry<String, SaleOrderClothingDTO> item : selectGoods.entrySet()) {
            String id = item.getKey();
            SaleOrderClothingDTO s = item.getValue();
            SelectGoodItem sgi = SelectGoodItem.create().setClothingNo(s.getClothingNo()).setId(s.getClothingId()).setName(s.getClothingName())
                    .setPicUrl(s.getImageUrl()).setOpen(mTvGoodsArrow.isSelected());
            // The original price is shown only when it differs from the current one. If there is
            // no old price, nothing is set; if the price is null or equals the old price, it is
            // cleared.
            if (StringUtil.isNotEmpty(s.getOldPrice())) {
                sgi.setOldPrice(s.getOldPrice());
                if (s.getPrice() == null) {
                    sgi.setOrgPrice(null);
                } else {
                    double price = s.getPrice();
                    double oldprice = StringUtil.doubleValueOf(s.getOldPrice());
                    if (price == oldprice) {
                        sgi.setOrgPrice(null);
                    } else {
                        sgi.setOrgPrice(price);
                    }
                }
            }
            double price = 0;
            List<Sku> skus = new ArrayList<>();
            List<SaleOrderClothingInfoDTO> ssd = s.getClothingInfoDTOS();
            // Every colour row has its select flag reset, whether or not it holds quantities.
            for (SaleOrderClothingInfoDTO ssdi : ssd) {
                if (ssdi.getSelectNum() != 0) {
                    ssdi.setSelect(false);
                    for (ClothingChooseSizeDTO ccs : ssdi.getSizeList()) {
                        if (ccs.getSelectNum() != 0) {
                            // The item count sums the quantities of all selected sizes across all
                            // colours, e.g. 2 + 3 gives 5.
                            sgi.setNum(ccs.getSelectNum() + sgi.getNum());
                            Sku sku = Sku.create().setSkuId(ccs.getSkuId())
                                    .setColorId(ssdi.getColorId()).setColorName(ssdi.getColorName())
                                    .setCount(ccs.getSelectNum()).setPrice(s.getPrice() == null?0:s.getPrice())
                                    .setSizeId(ccs.getSizeId()).setSizeName(ccs.getSizeName());
                            // A per-size other_price overrides the style price in the total, e.g.
                            // other_price "15" with a count of 2 adds 30 instead of price × 2.
                            if(StringUtil.isNotEmpty(ccs.getOther_price())){
                                sku.setOther_price(ccs.getOther_price());
                                price =price + StringUtil.doubleValueOf(ccs.getOther_price()) * sku.getCount();
                            }else{
                                price = price + StringUtil.doubleValueOf(sku.getPrice()) * sku.getCount();
                            }
                            // The received quantity is copied only when editing an existing
                            // purchase order.
                            if (mIsEditor) {
                                sku.setOutQty(ccs.getCgRNum());
                            }
                            skus.add(sku);
                        }
                    }
                } else {
                    ssdi.setSelect(false);
                }
            }
            // A style contributes to the list only if at least one size has a non-zero quantity.
            if (skus.size() > 0) {
                sgi.setSkuList(skus);
                sgi.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(price)));
                sgs.add(sgi);
            } else {
                ls.add(sgi.getId());
            }
        }
        // Removal is deferred until iteration ends because removing from the map inside the
        // entrySet loop would throw ConcurrentModificationException.
        for (String s : ls) {
            selectGoods.remove(s);
        }
        return sgs;
    }

    /**
     * 跳至商品详情页
     */
    public void jumpToSelectTypeFragment(ClothingInfoPageDTO bean, SaleOrderClothingDTO selectdBean,
                                          boolean fromMore) {
        Fragment f = new SelectGoodsStyleFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(SelectGoodsStyleFragment.GoodsItem, bean);
        bundle.putBoolean("from_more_scan", fromMore);
        // True for both copies and detail-loaded orders; this equals mFromCopy || mFromDetail.
        bundle.putBoolean("from_order_detail", mFromCopy ? mFromCopy : mFromDetail);//是否从订单详情传过来
        bundle.putBoolean("order_editor", mIsEditor);//判断是否是编辑货单
        bundle.putInt("from_view", 21);
        bundle.putBoolean("refresh_stock", true);
        if (selectdBean != null)
            bundle.putSerializable(SelectGoodsStyleFragment.SelextGoodsItem, selectdBean);
        // Empty strings rather than missing keys are passed when no supplier is chosen.
        if (mCurrentCustomerItem != null) {
            bundle.putString("csr_id", mCurrentCustomerItem.getSupplyId());
            bundle.putString("csr_name", mCurrentCustomerItem.getSupplyName());//获取供应商名称
        } else {
            bundle.putString("csr_id", "");
            bundle.putString("csr_name", "");//获取供应商名称
        }
        f.setArguments(bundle);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.order_new_order_frame1, f, f.getClass().getSimpleName());
        ft.show(f);
        ft.commitAllowingStateLoss();
    }

    /**
     * @param id 跳到选商品界面
     * @desc 如果id有值，则作为 comm_data_2 传给选商品界面
     */
    private void JumpToSelectGoods(String id ,boolean isCamera) {
        Fragment f = new SelectGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("refresh_stock", true);
        // The current selection is passed only if something is selected.
        if (mSelectGoods.size() > 0) {
            OrderSelectBean od = new OrderSelectBean();
            od.setData(mSelectGoods);
            bundle.putSerializable("comm_data", od);
        }
        // comm_data_2 is set only for a non-empty id.
        if (StringUtil.isNotEmpty(id))
            bundle.putString("comm_data_2", id);
        if (mCurrentCustomerItem != null) {
            bundle.putString("csr_id", mCurrentCustomerItem.getSupplyId());
            bundle.putString("csr_name", mCurrentCustomerItem.getSupplyName());//获取供应商名称
        } else {
            bundle.putString("csr_id", "");
            bundle.putString("csr_name", "");//获取供应商名称
        }
        bundle.putInt("from_view", 21);
        bundle.putBoolean("from_order_detail", mFromCopy ? mFromCopy : mFromDetail);//是否从订单详情传过来
        bundle.putBoolean("order_editor", mIsEditor);//判断是否是编辑货单
        f.setArguments(bundle);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.order_new_order_frame1, f, f.getClass().getSimpleName());
        ft.show(f);
        ft.commitAllowingStateLoss();
    }

}

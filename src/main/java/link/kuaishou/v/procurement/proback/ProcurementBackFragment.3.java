package link.kuaishou.v.procurement.proback;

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

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.adapter.ProcurementBackAdapter;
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
import link.kuaishou.p.procurement.IProcureBackInterface;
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

public class ProcurementBackFragment extends BaseFragment implements IProcureBackInterface.IProcureBackView, View.OnClickListener {

    private IProcureBackInterface.IProcureBackPresenter mIAddSaleOrderPresenter;
    private boolean mFromDetail, mFromCopy;
    private boolean mFromSalesDetailFragment, mIsEditor;

    private TextView mTvClear;//清空

    private View llCgMenu;
    private TextView tvDelete;
    private TextView mTvGoodsArrow;
    private View mLlPeiView;
    private View mTvChooseCus;
    private ProcurementBackAdapter mOrderSelectGoodAdapter;
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private View mRlConfirm;
    private TextView mTvConfirmTxt;

    private SupplyPageDTO mCurrentCustomerItem;
    private int mSaleNum;

    private View footView;
    private View mRlCg;

    private TextView tvTitle;

    private ClearEditText mEdtClientName;

    private SaleCacheData mSaleCacheData;
    private OrderPaymentAdapter mOrderPaymentAdapter;

    private TextView tvAccountLabel;
    private TextView mTvAccountBalance;

    private boolean mShowTips;

    private ShopPayShopNameDTO mCurrentShopPay;


    //pay
    Double allPrice = 0d;

    private void goToPay() {
        Fragment mFragment = new SelectPaymentFragment();

        Bundle bundle = new Bundle();
        // from_view 25 is the same value passed to every child screen opened from this fragment.
        bundle.putInt("from_view", 25);
        bundle.putSerializable("comm_data", mCurrentShopPay);
        bundle.putSerializable(SelectPaymentFragment.AllMoney, allPrice);
        // Without a supplier, the payment screen gets account type 1 and a zero balance.
        if (mCurrentCustomerItem != null) {

            bundle.putInt("csr_account_type", mCurrentCustomerItem.getAccountBalanceType());
            bundle.putString("csr_account", mCurrentCustomerItem.getAccountBalance() + "");
        } else {

            bundle.putInt("csr_account_type", 1);
            bundle.putString("csr_account", "0.00");
        }


        bundle.putInt("order_num", mSaleNum);
        mFragment.setArguments(bundle);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Every child screen is added over order_new_order_frame1 and tagged with its simple class
        // name.
        ft.add(R.id.order_new_order_frame1, mFragment, mFragment.getClass().getSimpleName());
        ft.show(mFragment);
        // commitAllowingStateLoss does not throw after the state has been saved, but the
        // transaction can be lost if the activity is later restored.
        ft.commitAllowingStateLoss();

    }

    private ExtraEvent mExtraEvent;


    private void goToExtra() {
        Fragment mFragment = new ExtraFragment();
        Bundle bundle = new Bundle();
        if (mExtraEvent != null) {
            bundle.putSerializable("comm_data", mExtraEvent);
        }
        bundle.putInt("from_view", 25);
        mFragment.setArguments(bundle);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.order_new_order_frame1, mFragment, mFragment.getClass().getSimpleName());
        ft.show(mFragment);
        ft.commitAllowingStateLoss();

    }

    private void initData() {

        if (getArguments() != null) {
            //复制的
            if (StringUtil.isNotEmpty(getArguments().getString("copy_data"))) {
                PurchaseInfoSingleDTO saleOrderSingleDTO = JsonUtil.fromJson(getArguments().getString("copy_data"), PurchaseInfoSingleDTO.class);
                getDetailSuccess(saleOrderSingleDTO, false);
                mFromDetail = false;
                mFromCopy = true;
            } else if (StringUtil.isNotEmpty(getArguments().getString("copy_new_proback"))) {
                PurchaseInfoSingleDTO mOrderSingleDTO = JsonUtil.fromJson(getArguments().getString("copy_new_proback"),
                        PurchaseInfoSingleDTO.class);
                getDetailCopy(mOrderSingleDTO);
                mFromDetail = false;
                mFromCopy = true;


            } else {
                mTvClear.setVisibility(View.GONE);
                Bundle bundle = getArguments();
                mIsEditor = bundle.getBoolean("is_editor", false);
                // This branch requires comm_data to hold an OrderIdForm, because its return id is
                // read right after.
                OrderIdForm mOrderIdForm = (OrderIdForm) bundle.getSerializable("comm_data");
                mFromSalesDetailFragment = bundle.getBoolean("comm_data_2", false);
                mFromDetail = true;

                orderId = mOrderIdForm.getReturnId();

                // In edit mode the supplier and menu views are hidden and the name field is
                // locked, so the supplier cannot change on an existing order.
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
                    params.width = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 150);
                    mTvConfirmTxt.setText("确定修改");
                    mRlConfirm.setLayoutParams(params);
                } else {
                    tvTitle.setText("采购退货单（草稿）");
                    llCgMenu.setVisibility(View.VISIBLE);
                    tvDelete.setVisibility(View.GONE);
                }

                showWaitDialog();
                mIAddSaleOrderPresenter.getsaleordersingle(mOrderIdForm);

            }
        } else {

            tvDelete.setVisibility(View.GONE);
        }
    }

    private String orderId;

    private void setCusData(SupplyPageDTO cusData) {
        hideKeyBroad();
        // The chosen supplier is written to the "cgth_cache" draft only when a cache object
        // exists.
        if (mSaleCacheData != null) {
            mSaleCacheData.setSupplyPageDTO(cusData);
            SPUtil.saveString("cgth_cache", JsonUtil.toJson(mSaleCacheData));
        }
        tvAccountLabel.setText(cusData.getAccountBalanceLabelName());
        if (StringUtil.isNotEmpty(cusData.getAccountBalanceColor())) {
            // Color.parseColor throws IllegalArgumentException for an unparseable colour string,
            // so the value must be a valid colour when it is not empty.
            mTvAccountBalance.setTextColor(Color.parseColor(cusData.getAccountBalanceColor()));
        } else {
            mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
        }
        // The balance text is read from mCurrentCustomerItem, not from cusData, so that field must
        // already hold the chosen supplier before this method is called.
        mTvAccountBalance.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())));

        if (footView != null) {
            mOrderPaymentAdapter.removeFooterView(footView);
            mOrderPaymentAdapter.notifyItemRemoved(-1);


            // A negative total marks the payment list as a refund.
            mOrderPaymentAdapter.setTui(allPrice < 0 ? true : false);
            mOrderPaymentAdapter.notifyDataSetChanged();
        }

        getUnPay();


    }

    private void changeGoodsPrice() {
        // The prompt appears only when goods are already selected and tips are enabled. hasChange
        // stays true afterwards, and isChange is cleared on either answer.
        if (mSelectGoodItemList.size() > 0 && mShowTips) {
            hasChange = true;
            isChange = true;

            DialogUtil.getMessageHasCancelDialog(getActivity(), "提示", "客户重新做了选择，是否需要重新刷新明细价格等信息？", 0, "保留当前", "刷新价格", false, new DialogUtil.OnClickListener() {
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

    private void refreshPrice() {

        List<String> ids = new ArrayList<>();
        if (mSelectGoods.size() > 0) {
            ids.addAll(mSelectGoods.keySet());
        }

        FreshenForm mForm = new FreshenForm();
        mForm.setClothingIdList(ids);
        // Without a supplier, an empty customer id is sent, and the price refresh still covers
        // every selected goods id.
        if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getSupplyId())) {

            mForm.setCsrCustomerId(mCurrentCustomerItem.getSupplyId());
        } else {

            mForm.setCsrCustomerId("");
        }
        mIAddSaleOrderPresenter.refreshCsrPrice(mForm);

    }


    private boolean isChange;
    private boolean hasChange;

    // Builds the list items from the selected goods; goods without any selected size are removed from the map
    private List<SelectGoodItem> convert(Map<String, SaleOrderClothingDTO> map) {
        List<SelectGoodItem> items = new ArrayList<>();
        // Ids of goods with no selected size are collected here and removed after the loop,
        // because removing from the map while iterating its entrySet would throw
        // ConcurrentModificationException.
        List<String> emptyIds = new ArrayList<>();
        for (Map.Entry<String, SaleOrderClothingDTO> entry : map.entrySet()) {
            SaleOrderClothingDTO value = entry.getValue();
            SelectGoodItem item = SelectGoodItem.create().setClothingNo(value.getClothingNo())
                    .setId(value.getClothingId()).setName(value.getClothingName()).setPicUrl(value.getImageUrl())
                    .setOpen(mTvGoodsArrow.isSelected());
            if (StringUtil.isNotEmpty(value.getOldPrice())) {
                item.setOldPrice(value.getOldPrice());
                if (value.getPrice() == null) {
                    item.setOrgPrice(null);
                } else {
                    double price = value.getPrice();
                    // The original price is kept only when it differs from oldPrice. For example,
                    // oldPrice "99" and price 89 keeps 89, while a price of 99 or a null price
                    // stores null.
                    if (price == StringUtil.doubleValueOf(value.getOldPrice()).doubleValue()) {
                        item.setOrgPrice(null);
                    } else {
                        item.setOrgPrice(price);
                    }
                }
            }
            List<Sku> skuList = new ArrayList<>();
            double totalPrice = 0.0;
            for (SaleOrderClothingInfoDTO colorDTO : value.getClothingInfoDTOS()) {
                if (colorDTO.getSelectNum() != 0) {
                    // Every colour's select flag is cleared whether or not it has quantities, so
                    // this changes the DTOs held in the passed map.
                    colorDTO.setSelect(false);
                    for (ClothingChooseSizeDTO sizeDTO : colorDTO.getSizeList()) {
                        if (sizeDTO.getSelectNum() != 0) {
                            item.setNum(sizeDTO.getSelectNum() + item.getNum());
                            Sku sku = Sku.create().setSkuId(sizeDTO.getSkuId()).setColorId(colorDTO.getColorId())
                                    .setColorName(colorDTO.getColorName()).setCount(sizeDTO.getSelectNum());
                            double skuPrice;
                            // A missing goods price counts as 0, so those sizes add nothing to the
                            // total.
                            if (value.getPrice() == null) {
                                skuPrice = 0.0;
                            } else {
                                skuPrice = value.getPrice();
                            }
                            Sku pricedSku = sku.setPrice(skuPrice).setSizeId(sizeDTO.getSizeId()).setSizeName(sizeDTO.getSizeName());
                            // A non-empty per-size other_price takes precedence over the goods
                            // price for the total. For example, price 50, other_price "45" and
                            // count 2 add 90, not 100.
                            if (StringUtil.isNotEmpty(sizeDTO.getOther_price())) {
                                pricedSku.setOther_price(sizeDTO.getOther_price());
                                totalPrice += StringUtil.doubleValueOf(sizeDTO.getOther_price()) * pricedSku.getCount();
                            } else {
                                totalPrice += StringUtil.doubleValueOf(pricedSku.getPrice()) * pricedSku.getCount();
                            }
                            // The outbound quantity is carried only when editing an existing
                            // order.
                            if (mIsEditor) {
                                pricedSku.setOutQty(sizeDTO.getOutQty());
                            }
                            skuList.add(pricedSku);
                        }
                    }
                } else {
                    colorDTO.setSelect(false);
                }
            }
            // Goods are listed only if at least one size has a non-zero count.
            if (skuList.size() > 0) {
                item.setSkuList(skuList);
                // The total is passed through Tools.getNumber and parsed back before it is stored
                // as the item price.
                item.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(totalPrice)));
                items.add(item);
            } else {
                emptyIds.add(item.getId());
            }
        }
        for (String id : emptyIds) {
            map.remove(id);
        }
        return items;
    }

    public void jumpToSelectTypeFragment(ClothingInfoPageDTO goodsItem, SaleOrderClothingDTO selectedGoods, boolean fromMoreScan) {
        Fragment mFragment = new SelectGoodsStyleFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(SelectGoodsStyleFragment.GoodsItem, goodsItem);
        bundle.putBoolean("from_more_scan", fromMoreScan);
        // Copied and detail-loaded orders are both reported as coming from an order detail.
        bundle.putBoolean("from_order_detail", mFromCopy || mFromDetail);
        bundle.putBoolean("order_editor", mIsEditor);
        bundle.putInt("from_view", 25);
        if (selectedGoods != null) {
            bundle.putSerializable(SelectGoodsStyleFragment.SelextGoodsItem, selectedGoods);
        }
        if (mCurrentCustomerItem != null) {
            bundle.putString("csr_id", mCurrentCustomerItem.getSupplyId());
            bundle.putString("csr_name", mCurrentCustomerItem.getSupplyName());
        } else {
            bundle.putString("csr_id", "");
            bundle.putString("csr_name", "");
        }
        mFragment.setArguments(bundle);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.order_new_order_frame1, mFragment, mFragment.getClass().getSimpleName());
        ft.show(mFragment);
        ft.commitAllowingStateLoss();
    }

    private void JumpToSelectGoods(String code, boolean fromScan) {
        Fragment mFragment = new SelectGoodsFragment();
        Bundle bundle = new Bundle();
        // comm_data is put only when goods are selected, so the goods screen receives no such key
        // for an empty selection.
        if (mSelectGoods.size() > 0) {
            OrderSelectBean bean = new OrderSelectBean();
            bean.setData(mSelectGoods);
            bundle.putSerializable("comm_data", bean);
        }
        // A scanned or typed code is passed only when it is non-empty.
        if (StringUtil.isNotEmpty(code)) {
            bundle.putString("comm_data_2", code);
        }
        if (mCurrentCustomerItem != null) {
            bundle.putString("csr_id", mCurrentCustomerItem.getSupplyId());
            bundle.putString("csr_name", mCurrentCustomerItem.getSupplyName());
        } else {
            bundle.putString("csr_id", "");
            bundle.putString("csr_name", "");
        }
        bundle.putInt("from_view", 25);
        bundle.putBoolean("from_order_detail", mFromCopy || mFromDetail);
        bundle.putBoolean("order_editor", mIsEditor);
        mFragment.setArguments(bundle);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.order_new_order_frame1, mFragment, mFragment.getClass().getSimpleName());
        ft.show(mFragment);
        ft.commitAllowingStateLoss();
    }


}

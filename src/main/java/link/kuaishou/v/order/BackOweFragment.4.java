package link.kuaishou.v.order;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.OrderSelectBean;
import link.kuaishou.m.event.RefreshOrderDetailEvent;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.BackDataBean;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.p.saleorder.IBackOweInterface;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

/**
 * 退欠货
 */
public class BackOweFragment extends BaseFragment implements IBackOweInterface.IBackOweView, View.OnClickListener {

    private View mCusView;
    private TextView mEdtClientName;
    private EditText mEdtClientTel;
    private TextView mTvGoodsArrow;

    private List<CustomerItem> mList;
    private CustomerItem mCurrentCustomerItem;

    private boolean mFromSaleData;
    private boolean mFromDetail;
    private boolean mIsEditor;
    private boolean mIsHuiju;

    private String mPreOrderId;
    private ArrayList<String> mPreSelectClothingList;

    private String mCateId;
    private String mSystem_showorgprice = "";

    private String orderId;


    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private List<SelectGoodItem> mSelectGoodItemListBack = new ArrayList<>();


    /**
     * Flattens goods grouped by order id (outer key) into one list; every item is tagged with its
     * order id so the list can be split again per order.
     */
    private List<SelectGoodItem> convertBack(Map<String, Map<String, SaleOrderClothingDTO>> mAllSelectGoodItemList) {
        List<SelectGoodItem> selectList = new ArrayList<>();
        for (Map.Entry<String, Map<String, SaleOrderClothingDTO>> mapEntry : mAllSelectGoodItemList.entrySet()) {
            Map<String, SaleOrderClothingDTO> mSelectGoods = mapEntry.getValue();
            int index = 0;
            for (Map.Entry<String, SaleOrderClothingDTO> entry : mSelectGoods.entrySet()) {
                String key = entry.getKey();
                SaleOrderClothingDTO goodsItem = entry.getValue();
                SelectGoodItem selectItem = SelectGoodItem.create()
                        .setClothingNo(goodsItem.getClothingNo())
                        .setId(goodsItem.getClothingId())
                        .setName(goodsItem.getClothingName())
                        .setPicUrl(goodsItem.getImageUrl())
                        .setOpen(mTvGoodsArrow.isSelected())
                        .setReplenishStatus(goodsItem.getReplenishStatus());
                selectItem.setSelectPackNum(goodsItem.getSelectPackNum());
                selectItem.setOrderId(mapEntry.getKey());
                // Only the first goods entry of each order carries the order date, so the date
                // shows once per group. The flag is used up even if that entry is later dropped
                // for having no selected sizes.
                if (index == 0) {
                    selectItem.setShowDate(true);
                    selectItem.setOrderDate(goodsItem.getOrderDate());
                    index++;
                }
                if (StringUtil.isNotEmpty(goodsItem.getOldPrice())) {
                    selectItem.setOldPrice(goodsItem.getOldPrice());

                    // The original price is set only when it differs from the current price. For
                    // example, price 80 with old price "100" gives 80; price 100 with old price
                    // "100", or no price, gives null.
                    if (goodsItem.getPrice() == null) {
                        selectItem.setOrgPrice(null);
                    } else {
                        double pricedouble = goodsItem.getPrice();
                        double oldPriceDouble = StringUtil.doubleValueOf(goodsItem.getOldPrice());
                        if (pricedouble == oldPriceDouble) {
                            selectItem.setOrgPrice(null);
                        } else {
                            selectItem.setOrgPrice(pricedouble);
                        }
                    }
                }
                List<Sku> skuList = new ArrayList<>();
                double allPrice = 0;
                // Every color row is reset to unselected whichever branch runs; only sizes with a
                // non-zero count become skus.
                for (SaleOrderClothingInfoDTO item : goodsItem.getClothingInfoDTOS()) {
                    if (item.getSelectNum() != 0) {
                        item.setSelect(false);
                        for (ClothingChooseSizeDTO size : item.getSizeList()) {
                            if (size.getSelectNum() != 0) {
                                // The item count adds up across all colors and sizes, e.g. 2 + 3
                                // gives 5.
                                selectItem.setNum(size.getSelectNum() + selectItem.getNum());
                                Sku sku = Sku.create()
                                        .setSkuId(size.getSkuId())
                                        .setColorId(item.getColorId())
                                        .setColorName(item.getColorName())
                                        .setCount(size.getSelectNum())
                                        .setPrice(goodsItem.getPrice() == null ? 0 : goodsItem.getPrice())
                                        .setSizeId(size.getSizeId())
                                        .setSizeName(size.getSizeName());

                                // A size-level other_price overrides the goods price for that
                                // size's total. For example, 2 × "45" plus 3 × price 50 gives 240.
                                if (StringUtil.isNotEmpty(size.getOther_price())) {
                                    sku.setOther_price(size.getOther_price());
                                    allPrice += StringUtil.doubleValueOf(size.getOther_price()) * sku.getCount();
                                } else {
                                    allPrice += StringUtil.doubleValueOf(sku.getPrice()) * sku.getCount();
                                }

                                sku.setOweQty(size.getOweQty());
                                if (mIsEditor) {
                                    sku.setOutQty(size.getOutQty());
                                    sku.setParentReturnQty(size.getParentReturnQty());
                                }
                                sku.setSelectPackNum(goodsItem.getSelectPackNum());
                                skuList.add(sku);
                            }
                        }
                    } else {
                        item.setSelect(false);
                    }

                }

                // Goods with no selected size are left out of the result.
                if (skuList.size() > 0) {
                    selectItem.setSkuList(skuList);
                    // The total is rounded via Tools.getNumber and parsed back to a double before
                    // storing.
                    selectItem.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(allPrice)));
                    selectList.add(selectItem);
                }
            }
        }
        return selectList;
    }


    /**
     * Same conversion as convertBack for a single order, but it also prunes the given map. Goods
     * with no selected size are removed from it, so the caller's map changes.
     */
    private List<SelectGoodItem> convert(Map<String, SaleOrderClothingDTO> mSelectGoods) {
        List<SelectGoodItem> selectList = new ArrayList<>();
        List<String> clearKey = new ArrayList<>();
        for (Map.Entry<String, SaleOrderClothingDTO> entry : mSelectGoods.entrySet()) {
            String key = entry.getKey();
            SaleOrderClothingDTO goodsItem = entry.getValue();
            SelectGoodItem selectItem = SelectGoodItem.create()
                    .setClothingNo(goodsItem.getClothingNo())
                    .setId(goodsItem.getClothingId())
                    .setName(goodsItem.getClothingName())
                    .setPicUrl(goodsItem.getImageUrl())
                    .setOpen(mTvGoodsArrow.isSelected())
                    .setReplenishStatus(goodsItem.getReplenishStatus());
            selectItem.setSelectPackNum(goodsItem.getSelectPackNum());

            if (StringUtil.isNotEmpty(goodsItem.getOldPrice())) {
                selectItem.setOldPrice(goodsItem.getOldPrice());
                if (goodsItem.getPrice() == null) {
                    selectItem.setOrgPrice(null);
                } else {
                    double pricedouble = goodsItem.getPrice();
                    double oldPriceDouble = StringUtil.doubleValueOf(goodsItem.getOldPrice());
                    if (pricedouble == oldPriceDouble) {
                        selectItem.setOrgPrice(null);
                    } else {
                        selectItem.setOrgPrice(pricedouble);
                    }
                }
            }

            List<Sku> skuList = new ArrayList<>();
            double allPrice = 0;
            for (SaleOrderClothingInfoDTO item : goodsItem.getClothingInfoDTOS()) {
                if (item.getSelectNum() != 0) {
                    item.setSelect(false);
                    for (ClothingChooseSizeDTO size : item.getSizeList()) {
                        if (size.getSelectNum() != 0) {
                            selectItem.setNum(size.getSelectNum() + selectItem.getNum());
                            Sku sku = Sku.create()
                                    .setSkuId(size.getSkuId())
                                    .setColorId(item.getColorId())
                                    .setColorName(item.getColorName())
                                    .setCount(size.getSelectNum())
                                    .setPrice(goodsItem.getPrice() == null ? 0 : goodsItem.getPrice())
                                    .setSizeId(size.getSizeId())
                                    .setSizeName(size.getSizeName());

                            if (StringUtil.isNotEmpty(size.getOther_price())) {
                                sku.setOther_price(size.getOther_price());
                                allPrice += StringUtil.doubleValueOf(size.getOther_price()) * sku.getCount();
                            } else {
                                allPrice += StringUtil.doubleValueOf(sku.getPrice()) * sku.getCount();
                            }


                            sku.setOweQty(size.getOweQty());
                            if (mIsEditor) {
                                sku.setOutQty(size.getOutQty());
                                sku.setParentReturnQty(size.getParentReturnQty());
                            }
                            sku.setSelectPackNum(goodsItem.getSelectPackNum());
                            skuList.add(sku);
                        }
                    }
                } else {
                    item.setSelect(false);
                }

            }

            if (skuList.size() > 0) {
                selectItem.setSkuList(skuList);
                selectItem.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(allPrice)));
                selectList.add(selectItem);
            } else {
                // Keys are collected here and removed after the loop, because removing from the
                // map while iterating its entry set throws ConcurrentModificationException.
                clearKey.add(selectItem.getId());
            }
        }
        for (String s : clearKey) {
            // Removal uses the clothing id, so this relies on the map being keyed by clothing id.
            mSelectGoods.remove(s);
        }
        return selectList;
    }


    public void jumpToSelectTypeFragment(ClothingInfoPageDTO clothingInfoPageDTO, SaleOrderClothingDTO saleOrderClothingDTO, boolean isUpdate, boolean more_scan) {
        Fragment templateFragment = new SelectGoodsStyleFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putSerializable(SelectGoodsStyleFragment.GoodsItem, clothingInfoPageDTO);
        bundle1.putBoolean("from_more_scan", more_scan);
        // Editing, or coming from sale data, always counts as coming from order detail; otherwise
        // mFromDetail decides.
        bundle1.putBoolean("from_order_detail", mFromSaleData || mIsEditor ? true : mFromDetail);
        bundle1.putBoolean("order_editor", mIsEditor);
        // The pack button is offered only for a new pick of goods that were in the preselected
        // list of an existing pre-order.
        if (StringUtil.isNotEmpty(mPreOrderId) && (mPreSelectClothingList != null && mPreSelectClothingList.contains(clothingInfoPageDTO.getClothingId()))) {
            if (!isUpdate) {
                bundle1.putBoolean("btn_pack", true);
            }
        }
        bundle1.putInt("from_view", isUpdate ? 20 : 7);
        if (saleOrderClothingDTO != null) {
            bundle1.putSerializable(SelectGoodsStyleFragment.SelextGoodsItem, saleOrderClothingDTO);
        }
        if (mCurrentCustomerItem != null) {
            bundle1.putString("csr_id", mCurrentCustomerItem.getCsrCustomerId());
            bundle1.putString("csr_name", mCurrentCustomerItem.getCsrCustomerName());
        } else {
            // Empty strings rather than missing keys when no customer is chosen, so the receiver
            // always finds both keys.
            bundle1.putString("csr_id", "");
            bundle1.putString("csr_name", "");
        }
        if (StringUtil.isNotEmpty(mCateId)) {
            bundle1.putString("csr_cateid", mCateId);
        }

        // Original prices are shown only when the setting is exactly "1"; an empty or other value
        // hides them.
        bundle1.putBoolean("show_old_price", "1".equals(mSystem_showorgprice));

        templateFragment.setArguments(bundle1);
        FragmentTransaction transaction1 = getChildFragmentManager().beginTransaction();
        transaction1.add(R.id.order_new_order_frame1, templateFragment, templateFragment.getClass().getSimpleName());
        transaction1.show(templateFragment);
        // Allowing state loss lets the commit run after the state is saved, at the cost of the
        // fragment not being restored.
        transaction1.commitAllowingStateLoss();
    }


    public void jumpToDetailFragment(String order_oweIds) {
        // Detail screens are told to refresh before navigating, so the opened sales detail shows
        // the saved order.
        AppHolder.getEventBus().onNext(new RefreshOrderDetailEvent());
        //然后跳转销售详情页
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", order_oweIds);
        bundle.putInt("from_view", 7);
        bundle.putBoolean("user_different_interface", true);
        // Payment check is requested only for a new order with mIsHuiju set, never when editing.
        bundle.putBoolean("check_pay", !mIsEditor && mIsHuiju);
        MineItemTest item = new MineItemTest();
        item.setBundle(bundle);
        item.setName("销售详情");
        AppHolder.getEventBus().onNext(item);
        // This screen closes after the detail screen has been requested.
        onBackPressed();
    }


    private void jumpToBackOweFragment() {
        //跳转到退欠货列表
        Bundle bundle = new Bundle();
        BackDataBean backDataBean = new BackDataBean();
        backDataBean.setFromView(33);
        backDataBean.setCustomerItem(mCurrentCustomerItem);
        // The goods map is attached only when at least one goods item converted to a non-empty
        // selection.
        if (mSelectGoodItemList.size() > 0) {
            backDataBean.setClothingDTOMap(mSelectGoods);
        }
        if (mSelectGoodItemListBack.size() > 0) {
            backDataBean.setSelectGoodItemListBack(mSelectGoodItemListBack);
        }
        if (mIsEditor) {
            backDataBean.setEditor(true);
        }
        // The same order id is sent as both the selected id and the order id.
        backDataBean.setSelectId(orderId);
        backDataBean.setOrderId(orderId);
        // The payload travels as JSON text, so everything in BackDataBean must serialize through
        // JsonUtil.
        bundle.putString("comm_data", JsonUtil.toJson(backDataBean));
        MineItemTest item = new MineItemTest();
        item.setName("退欠货列表");
        item.setBundle(bundle);
        AppHolder.getEventBus().onNext(item);
    }


    private void JumpToSelectGoods(String type, boolean isEdit) {
        SelectGoodsFragment fragment = new SelectGoodsFragment();
        Bundle bundle = new Bundle();
        // In edit mode neither the pack button, the preselected clothing ids nor the current
        // selection are passed on.
        if (StringUtil.isNotEmpty(mPreOrderId) && mPreSelectClothingList != null) {
            if (!isEdit) {
                bundle.putBoolean("btn_pack", true);
                bundle.putStringArrayList("clothing_id_list", mPreSelectClothingList);
            }
        }
        if (!isEdit) {
            // The current selection is passed on only when something is already chosen.
            if (mSelectGoods.size() > 0) {
                // 传参
                OrderSelectBean orderSelectBean = new OrderSelectBean();
                orderSelectBean.setData(mSelectGoods);
                bundle.putSerializable("comm_data", orderSelectBean);
            }
        }
        if (StringUtil.isNotEmpty(type)) {
            bundle.putString("comm_data_2", type);
        }

        if (mCurrentCustomerItem != null) {
            bundle.putString("csr_id", mCurrentCustomerItem.getCsrCustomerId());
            bundle.putString("csr_name", mCurrentCustomerItem.getCsrCustomerName());
        } else {
            bundle.putString("csr_id", "");
            bundle.putString("csr_name", "");
        }
        bundle.putInt("from_view", isEdit ? 20 : 7);
        bundle.putBoolean("from_order_detail", mFromSaleData || mIsEditor ? true : mFromDetail);

        if (StringUtil.isNotEmpty(mCateId)) {
            bundle.putString("csr_cateid", mCateId);
        }
        bundle.putBoolean("show_old_price", "1".equals(mSystem_showorgprice));
        bundle.putBoolean("order_editor", mIsEditor);
        fragment.setArguments(bundle);
        FragmentTransaction transaction1 = getChildFragmentManager().beginTransaction();
        transaction1.add(R.id.order_new_order_frame1, fragment, fragment.getClass().getSimpleName());
        transaction1.show(fragment);
        transaction1.commitAllowingStateLoss();
    }


    private void chooseCus() {
        mCusView.setVisibility(View.GONE);
        hideKeyBroad();
        // 输入的名称与第一个候选客户相同时直接选中该客户
        if (mList != null && mList.size() > 0
                && mList.get(0).getCsrCustomerName().equals(mEdtClientName.getText().toString())) {
            mCurrentCustomerItem = mList.get(0);
            setCusData(mCurrentCustomerItem);
            mEdtClientTel.setText(mCurrentCustomerItem.getCsrCustomerTel());
        }
        mEdtClientName.clearFocus();
        // The toast appears whenever no customer is selected, even when the name field is empty. A
        // customer object is created only for a non-empty name, starting with a zero balance.
        if (mCurrentCustomerItem == null) {
            ToastUtils.showShort("新客户，保存单据后将自动加入客户管理");
            if (StringUtil.isNotEmpty(mEdtClientName.getText().toString())) {
                mCurrentCustomerItem = new CustomerItem();
                mCurrentCustomerItem.setAccountBalance("0.00");
                mCurrentCustomerItem.setCsrCustomerName(mEdtClientName.getText().toString());
                setCusData(mCurrentCustomerItem);
            }
        }

    }
}

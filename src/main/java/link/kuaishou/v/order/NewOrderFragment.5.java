package link.kuaishou.v.order;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.OrderSelectBean;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.event.OrderNewEvent;
import link.kuaishou.m.event.SelectDeliveryEvent;
import link.kuaishou.m.event.ToMainFragmentEvent;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.BackDataBean;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.FreshenClothingPriceDTO;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.RemarkBean;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.p.saleorder.IAddSaleOrderInterface;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

public class NewOrderFragment extends BaseFragment implements IAddSaleOrderInterface.IAddSaleOrderView, View.OnClickListener {

    private EditText mEdtClientName;
    private EditText mEdtClientTel;
    private TextView mEdtRemark;
    private View mCusView;
    private TextView tv_mark;

    private List<CustomerItem> mList;
    private CustomerItem mCurrentCustomerItem;
    private OrderPaymentAdapter mOrderPaymentAdapter;
    private List<ImgBean> mImgBeanList;
    private TextView tvPaymentHint;
    private TextView mTvChangePay;
    private String mCateId;
    private boolean mFromDetail;
    private boolean mIsHuiju;
    private LinearLayout linearLayout;
    private View fullLine;

    /**
     * LinkedHashMap keeps the order in which goods were added, so the lists built by convert,
     * convert2 and convert3 follow that order.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    /**
     * JumpToSelectGoods uses this map instead of mSelectGoods when isBack is true.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoodsBack = new LinkedHashMap<>();
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private SelectDeliveryEvent mDeliveryEvent = null;
    private ExtraEvent mExtraEvent;
    private RadioButton rbSelect;
    private RadioButton rbUnselect;
    /**
     * Zero means no reduction. jumpToBackOweFragment passes a derate amount only when this is
     * non-zero.
     */
    private double mDiscountPrice;
    private String mSystem_showorgprice = "";
    private TextView mTvGoodsArrow;

    /**
     * Resets the payment area to its empty state. Only the adapter is null-checked, so the views
     * must already be bound before this runs.
     */
    private void getNOPay() {
        if (null != mOrderPaymentAdapter) {
            // The data is cleared in place and notified before the footers are removed, so the
            // list redraws empty.
            mOrderPaymentAdapter.getData().clear();
            mOrderPaymentAdapter.setTui(false);
            mOrderPaymentAdapter.notifyDataSetChanged();
            mOrderPaymentAdapter.removeAllFooterView();
        }
        tv_mark.setText("");
        linearLayout.setVisibility(View.GONE);
        tvPaymentHint.setVisibility(View.VISIBLE);
        mTvChangePay.setVisibility(View.GONE);
        fullLine.setVisibility(View.GONE);

    }


    /**
     * Builds the display rows from the selected goods. As side effects, every color entry has its
     * select flag cleared, and goods with no selected size are removed from the map.
     */
    private List<SelectGoodItem> convert(Map<String, SaleOrderClothingDTO> map) {
        List<SelectGoodItem> list = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, SaleOrderClothingDTO> d : map.entrySet()) {
            String key = d.getKey();
            SaleOrderClothingDTO dataDTO = d.getValue();
            SelectGoodItem item = SelectGoodItem.create()
                    .setClothingNo(dataDTO.getClothingNo())
                    .setId(dataDTO.getClothingId()).setName(dataDTO.getClothingName())
                    .setPicUrl(dataDTO.getImageUrl()).setOpen(mTvGoodsArrow.isSelected())
                    .setReplenishStatus(dataDTO.getReplenishStatus());

            item.setSelectPackNum(dataDTO.getSelectPackNum());

            // The original-price label is set only when an old price exists. It stays null when
            // there is no current price or when the current price equals the old price exactly.
            if (StringUtil.isNotEmpty(dataDTO.getOldPrice())) {
                item.setOldPrice(dataDTO.getOldPrice());
                if (dataDTO.getPrice() == null) {
                    item.setOrgPrice(null);
                } else {
                    double double_data = dataDTO.getPrice();
                    if (double_data == StringUtil.doubleValueOf(dataDTO.getOldPrice())) {
                        item.setOrgPrice(null);
                    } else {
                        item.setOrgPrice(double_data);
                    }
                }
            }
            List<Sku> skuList = new ArrayList<>();
            List<SaleOrderClothingInfoDTO> infoDTOList = dataDTO.getClothingInfoDTOS();
            // 每件不同的价格
            double price = 0.0d;
            // Colors with selectNum 0 are skipped, but their select flag is still cleared.
            for (SaleOrderClothingInfoDTO clothingInfoDTO : infoDTOList) {
                if (clothingInfoDTO.getSelectNum() != 0) {
                    clothingInfoDTO.setSelect(false);
                    List<ClothingChooseSizeDTO> clothingChooseSizeDTOList = clothingInfoDTO.getSizeList();
                    for (ClothingChooseSizeDTO dto : clothingChooseSizeDTOList) {
                        if (dto.getSelectNum() != 0) {
                            // The item count adds up every selected size, so sizes of 2 and 3 add
                            // 5 to the item.
                            item.setNum(dto.getSelectNum() + item.getNum());
                            Sku sku = Sku.create().setSkuId(dto.getSkuId())
                                    .setColorId(clothingInfoDTO.getColorId())
                                    .setColorName(clothingInfoDTO.getColorName())
                                    .setCount(dto.getSelectNum())
                                    .setPrice(dataDTO.getPrice() == null ? 0 :
                                            dataDTO.getPrice()).setSizeId(dto.getSizeId()).setSizeName(dto.getSizeName());
                            // A per-size other_price wins over the base price in the total. For
                            // example, 2 pieces at other_price 50 and 3 pieces at base 40 give 100
                            // + 120 = 220.
                            if (StringUtil.isNotEmpty(dto.getOther_price())) {
                                sku.setOther_price(dto.getOther_price());
                                price = price + StringUtil.doubleValueOf(dto.getOther_price()) * sku.getCount();
                            } else {
                                price = price + StringUtil.doubleValueOf(sku.getPrice()) * sku.getCount();
                            }
                            sku.setSelectPackNum(dataDTO.getSelectPackNum());

                            skuList.add(sku);
                        }
                    }
                } else {
                    clothingInfoDTO.setSelect(false);
                }
            }
            if (skuList.size() > 0) {
                item.setSkuList(skuList);
                // The total goes through Tools.getNumber and is parsed back to a double.
                item.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(price)));
                list.add(item);
            } else {
                // Removal is by clothing id, so it reaches the map entry only when the map is
                // keyed by clothing id.
                keys.add(item.getId());
            }
        }
        // Keys are removed after the loop, because removing while iterating entrySet would throw
        // ConcurrentModificationException.
        for (String key : keys) {
            map.remove(key);
        }
        return list;
    }

    /**
     * 获取最新售价时的数据扭转
     */

    private List<SelectGoodItem> convert2(Map<String, SaleOrderClothingDTO> map, List<FreshenClothingPriceDTO> newp) {
        List<SelectGoodItem> list = new ArrayList<>();
        Map<String, Double> map_new = new HashMap<>();
        List<String> keys = new ArrayList<>();
        // Fresh prices are keyed by clothing id. When an id appears twice, the later entry wins.
        for (FreshenClothingPriceDTO d : newp) {
            map_new.put(d.getClothingId(), d.getPrice());
        }
        for (Map.Entry<String, SaleOrderClothingDTO> d : map.entrySet()) {
            String key = d.getKey();
            SaleOrderClothingDTO dataDTO = d.getValue();
            SelectGoodItem item = SelectGoodItem.create().setClothingNo(dataDTO.getClothingNo())
                    .setId(dataDTO.getClothingId()).setName(dataDTO.getClothingName())
                    .setPicUrl(dataDTO.getImageUrl()).setOpen(mTvGoodsArrow.isSelected())
                    .setReplenishStatus(dataDTO.getReplenishStatus());


            item.setSelectPackNum(dataDTO.getSelectPackNum());

            List<Sku> skuList = new ArrayList<>();
            List<SaleOrderClothingInfoDTO> infoDTOList = dataDTO.getClothingInfoDTOS();
            double price = 0.d;
            // The price is chosen in this order: the fresh price, then the stored price, then 0.
            // For example, with no fresh price and a stored price of 39.5, the result is 39.5.
            double cprice = map_new.get(key) != null ? map_new.get(key) :
                    (d.getValue().getPrice() != null ? d.getValue().getPrice() : 0);
            // The fresh price is written back before the old-price check. The original-price label
            // therefore compares against the fresh price, and later passes over the map see it
            // too.
            if (map_new.get(key) != null) {
                d.getValue().setPrice(cprice);
            }

            if (StringUtil.isNotEmpty(dataDTO.getOldPrice())) {
                item.setOldPrice(dataDTO.getOldPrice());
                if (dataDTO.getPrice() == null) {
                    item.setOrgPrice(null);
                } else {
                    double double_data = dataDTO.getPrice();
                    if (double_data == StringUtil.doubleValueOf(dataDTO.getOldPrice())) {
                        item.setOrgPrice(null);
                    } else {
                        item.setOrgPrice(double_data);
                    }
                }
            }
            for (SaleOrderClothingInfoDTO clothingInfoDTO : infoDTOList) {
                // Every size of every color, selected or not, gets other_price set to the chosen
                // price. A later convert therefore totals at this price.
                for (ClothingChooseSizeDTO dto : clothingInfoDTO.getSizeList()) {
                    dto.setOther_price(cprice + "");

                }

                if (clothingInfoDTO.getSelectNum() != 0) {
                    clothingInfoDTO.setSelect(false);
                    List<ClothingChooseSizeDTO> clothingChooseSizeDTOList = clothingInfoDTO.getSizeList();
                    for (ClothingChooseSizeDTO dto : clothingChooseSizeDTOList) {
                        if (dto.getSelectNum() != 0) {
                            item.setNum(dto.getSelectNum() + item.getNum());
                            Sku sku = Sku.create().setSkuId(dto.getSkuId()).setColorId(clothingInfoDTO.getColorId())
                                    .setColorName(clothingInfoDTO.getColorName()).setCount(dto.getSelectNum())
                                    .setPrice(cprice).setSizeId(dto.getSizeId()).setSizeName(dto.getSizeName());

                            sku.setOther_price(cprice + "");
                            sku.setSelectPackNum(dataDTO.getSelectPackNum());
                            skuList.add(sku);
                            // The total here uses only the chosen price. For example, 4 pieces at
                            // 25.0 give 100.0.
                            price = price + StringUtil.doubleValueOf(sku.getPrice()) * sku.getCount();

                        }
                    }
                } else {
                    clothingInfoDTO.setSelect(false);
                }
            }
            if (skuList.size() > 0) {
                item.setSkuList(skuList);
                item.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(price)));
                list.add(item);
            } else {
                keys.add(item.getId());
            }
        }

        for (String key : keys) {
            map.remove(key);
        }
        return list;
    }

    /**
     * 与 convert 相同，但未改价的商品先恢复默认价格
     */
    private List<SelectGoodItem> convert3(Map<String, SaleOrderClothingDTO> map) {
        List<SelectGoodItem> list = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, SaleOrderClothingDTO> d : map.entrySet()) {
            String key = d.getKey();
            SaleOrderClothingDTO dataDTO = d.getValue();
            // The flag is read once, so the same value drives both the default-price reset and the
            // other_price reset.
            boolean isChange = dataDTO.isChange();
            SelectGoodItem item = SelectGoodItem.create()
                    .setClothingNo(dataDTO.getClothingNo())
                    .setId(dataDTO.getClothingId()).setName(dataDTO.getClothingName())
                    .setPicUrl(dataDTO.getImageUrl()).setOpen(mTvGoodsArrow.isSelected())
                    .setReplenishStatus(dataDTO.getReplenishStatus());
            item.setSelectPackNum(dataDTO.getSelectPackNum());

            if (!isChange) {
                // The reset happens before the old-price check, so the original-price label
                // compares against the default price.
                dataDTO.setPrice(dataDTO.getDefaultPrice());
            }
            if (StringUtil.isNotEmpty(dataDTO.getOldPrice())) {
                item.setOldPrice(dataDTO.getOldPrice());
                if (dataDTO.getPrice() == null) {
                    item.setOrgPrice(null);
                } else {
                    double double_data = dataDTO.getPrice();
                    if (double_data == StringUtil.doubleValueOf(dataDTO.getOldPrice())) {
                        item.setOrgPrice(null);
                    } else {
                        item.setOrgPrice(double_data);
                    }
                }
            }
            List<Sku> skuList = new ArrayList<>();
            List<SaleOrderClothingInfoDTO> infoDTOList = dataDTO.getClothingInfoDTOS();
            // 每件不同的价格
            double price = 0.0d;
            for (SaleOrderClothingInfoDTO clothingInfoDTO : infoDTOList) {
                if (clothingInfoDTO.getSelectNum() != 0) {
                    clothingInfoDTO.setSelect(false);
                    List<ClothingChooseSizeDTO> clothingChooseSizeDTOList = clothingInfoDTO.getSizeList();
                    for (ClothingChooseSizeDTO dto : clothingChooseSizeDTOList) {
                        if (dto.getSelectNum() != 0) {
                            item.setNum(dto.getSelectNum() + item.getNum());
                            // Only selected sizes of unchanged goods get other_price overwritten.
                            // Changed goods keep their per-size prices.
                            if (!isChange) {
                                dto.setOther_price(dataDTO.getPrice() + "");
                            }
                            Sku sku = Sku.create().setSkuId(dto.getSkuId())
                                    .setColorId(clothingInfoDTO.getColorId())
                                    .setColorName(clothingInfoDTO.getColorName())
                                    .setCount(dto.getSelectNum())
                                    .setPrice(dataDTO.getPrice() == null ? 0 :
                                            dataDTO.getPrice()).setSizeId(dto.getSizeId()).setSizeName(dto.getSizeName());
                            if (StringUtil.isNotEmpty(dto.getOther_price())) {
                                sku.setOther_price(dto.getOther_price());
                                price = price + StringUtil.doubleValueOf(dto.getOther_price()) * sku.getCount();
                            } else {
                                price = price + StringUtil.doubleValueOf(sku.getPrice()) * sku.getCount();
                            }
                            sku.setSelectPackNum(dataDTO.getSelectPackNum());
                            skuList.add(sku);
                        }
                    }
                } else {
                    clothingInfoDTO.setSelect(false);
                }
            }
            if (skuList.size() > 0) {
                item.setSkuList(skuList);
                item.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(price)));
                list.add(item);
            } else {
                keys.add(item.getId());
            }
        }
        for (String key : keys) {
            map.remove(key);
        }
        return list;
    }

    public void jumpToSelectTypeFragment(ClothingInfoPageDTO bean, SaleOrderClothingDTO mSelectedItem, boolean isCustom, boolean isDevote
    ) {
        Fragment fragment = new SelectGoodsStyleFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(SelectGoodsStyleFragment.GoodsItem, bean);
        bundle.putBoolean("from_more_scan",isDevote);
        bundle.putBoolean("from_order_detail", mFromDetail);
        // isCustom picks 19, otherwise 1. JumpToSelectGoods uses the same pair of values for
        // isBack.
        bundle.putInt("from_view", isCustom ? 19 : 1);

        if (null != mSelectedItem)
            bundle.putSerializable(SelectGoodsStyleFragment.SelextGoodsItem, mSelectedItem);
        if (null != mCurrentCustomerItem) {
            bundle.putString("csr_id", mCurrentCustomerItem.getCsrCustomerId());
            bundle.putString("csr_name", mCurrentCustomerItem.getCsrCustomerName());
        } else {
            // Empty strings are used instead of missing keys, so the receiver always finds both
            // customer keys.
            bundle.putString("csr_id", "");
            bundle.putString("csr_name", "");
        }
        // The category key is added only when it is set, so it is absent otherwise.
        if (StringUtil.isNotEmpty(mCateId)) {
            bundle.putString("csr_cateid", mCateId);
        }
        // This is true only when the setting is exactly "1". The default "" gives false.
        bundle.putBoolean("show_old_price", "1".equals(mSystem_showorgprice));
        fragment.setArguments(bundle);
        // Navigation goes through the event bus rather than a fragment transaction.
        AppHolder.getEventBus().onNext(OrderNewEvent.create(fragment));
    }

    public void jumpToDetailFragment(String detail) {
        // This event is posted before the detail item, and that order of the two events is kept.
        AppHolder.getEventBus().onNext(new ToMainFragmentEvent(0));
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 1);
        bundle.putString("comm_data", detail);
        bundle.putBoolean("user_different_interface", true);
        bundle.putBoolean("open_current", true);
        MineItemTest item = new MineItemTest();
        bundle.putBoolean("auto_print", true);
        bundle.putBoolean("from_list", true);
        bundle.putBoolean("check_pay", mIsHuiju);
        item.setName("销售详情");

        item.setBundle(bundle);
        AppHolder.getEventBus().onNext(item);
    }


    private void jumpToBackOweFragment() {
        Fragment fragment = new BackDataFragment();
        Bundle bundle = new Bundle();
        BackDataBean backDataBean = new BackDataBean();
        backDataBean.setFromView(1);
        backDataBean.setCustomerItem(mCurrentCustomerItem);
        // The goods map is passed only when the display list is non-empty, even if mSelectGoods
        // still holds entries.
        if (mSelectGoodItemList.size() > 0) {
            backDataBean.setClothingDTOMap(mSelectGoods);
        }
        if (null != mDeliveryEvent) {
            backDataBean.setSelectDeliveryEvent(mDeliveryEvent);
        }
        if (null != mExtraEvent) {
            backDataBean.setExtraEvent(mExtraEvent);
        }
        // A remark is attached when there are images or when the remark text is not empty.
        if ((null != mImgBeanList && mImgBeanList.size() > 0) ||
                StringUtil.isNotEmpty(mEdtRemark.getText().toString())) {
            RemarkBean remarkBean = new RemarkBean();
            remarkBean.setFrom_view(7);
            remarkBean.setRemark(mEdtRemark.getText().toString());
            remarkBean.setImgList(mImgBeanList);
            backDataBean.setRemarkBean(remarkBean);
        }
        // When neither button is checked, outStatus is left unset.
        if (rbSelect.isChecked()) {
            backDataBean.setOutStatus(1);
        } else if (rbUnselect.isChecked()) {
            backDataBean.setOutStatus(0);
        }
        if (0 != mDiscountPrice) {
            backDataBean.setDerateAmount(mDiscountPrice + "");
        }

        // The data goes as a JSON string, whereas JumpToSelectGoods passes a Serializable bean.
        bundle.putString("comm_data", JsonUtil.toJson(backDataBean));
        fragment.setArguments(bundle);
        AppHolder.getEventBus().onNext(OrderNewEvent.create(fragment));
    }

    private void JumpToSelectGoods(String commData, boolean isBack) {
        Fragment fragment = new SelectGoodsFragment();
        Bundle bundle = new Bundle();
        // isBack picks the back map. When the chosen map is empty, comm_data is left out of the
        // bundle.
        if (isBack) {
            if (mSelectGoodsBack.size() > 0) {
                OrderSelectBean orderSelectBean = new OrderSelectBean();
                orderSelectBean.setData(mSelectGoodsBack);
                bundle.putSerializable("comm_data", orderSelectBean);
            }
        } else {
            if (mSelectGoods.size() > 0) {
                OrderSelectBean orderSelectBean = new OrderSelectBean();
                orderSelectBean.setData(mSelectGoods);
                bundle.putSerializable("comm_data", orderSelectBean);
            }

        }

        if (StringUtil.isNotEmpty(commData)) {
            bundle.putString("comm_data_2", commData);
        }
        if (null != mCurrentCustomerItem) {
            bundle.putString("csr_id", mCurrentCustomerItem.getCsrCustomerId());
            bundle.putString("csr_name", mCurrentCustomerItem.getCsrCustomerName());
        } else {
            bundle.putString("csr_id", "");
            bundle.putString("csr_name", "");
        }
        if (StringUtil.isNotEmpty(mCateId)) {
            bundle.putString("csr_cateid", mCateId);
        }
        bundle.putBoolean("show_old_price", "1".equals(mSystem_showorgprice));
        bundle.putInt("from_view", isBack ? 19 : 1);
        bundle.putBoolean("from_order_detail", mFromDetail);
        fragment.setArguments(bundle);
        AppHolder.getEventBus().onNext(OrderNewEvent.create(fragment));
    }


    /**
     * Matches the typed name against the loaded list by exact, case-sensitive equality and takes
     * the first match.
     */
    private void chooseCus() {
        mCusView.setVisibility(View.GONE);
        hideKeyBroad();
        if (null != mList && mList.size() > 0) {
            for (CustomerItem customerItem : mList) {
                if (customerItem.getCsrCustomerName().equals(mEdtClientName.getText().toString())) {
                    mCurrentCustomerItem = customerItem;
                    // 刷新客户数据
                    refreshBu(mCurrentCustomerItem);
                    mEdtClientTel.setText(mCurrentCustomerItem.getCsrCustomerTel());
                    break;
                }
            }
        }

        mEdtClientName.clearFocus();
        // mCurrentCustomerItem is not cleared before the search. With no match, a customer picked
        // earlier stays current and no toast appears.
        if (null == mCurrentCustomerItem) {
            ToastUtils.showShort("新客户，保存单据后将自动加入客户管理");
            // The toast shows even for an empty name, but a new customer is created only when a
            // name was typed. That customer starts with balance "0.00" and balance type 1.
            if (StringUtil.isNotEmpty(mEdtClientName.getText().toString())) {
                mCurrentCustomerItem = new CustomerItem();
                mCurrentCustomerItem.setAccountBalance("0.00");
                mCurrentCustomerItem.setCsrCustomerName(mEdtClientName.getText().toString());
                mCurrentCustomerItem.setAccountBalanceType(1);
                refreshBu(mCurrentCustomerItem);
            }
        }
    }

}

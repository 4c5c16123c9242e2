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
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.OrderSelectBean;
import link.kuaishou.m.event.CheckTipsEvent;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.event.OrderNewEvent;
import link.kuaishou.m.event.ToMainFragmentEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.p.saleorder.IGoodsBackInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.mine.customer.CustomerManageFragment;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;

/**
 * 退货单新增
 */
public class GoodsBackFragment extends BaseFragment implements IGoodsBackInterface.IGoodsBackView, View.OnClickListener {

    private LinearLayout linearLayout;
    private View fullLine;
    private TextView mTvChangePay, tvPaymentHint, tv_mark;
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();

    private IGoodsBackInterface.IGoodsBackPresenter mIAddSaleOrderPresenter;
    private TimePickerView mTimePickerView;
    private RadioButton mRbYf, mRbWf;
    private List<CustomerItem> mList;
    private CustomerItem mCurrentCustomerItem;
    private View mCusView;
    private EditText mEdtClientName, mEdtClientTel;
    private TextView dateTxt;
    private int touchId;
    private boolean mFromDetail; //是否是从订单详情跳转的
    private int mSaleNum; //销售数量
    private double mSalePrice; //销售金额
    private String mMustPay;
    private boolean noSelect = true;
    private String mCateId;
    private View mLlInView;
    private RadioButton mRbInSelect, mRbInUnselect;
    private OrderPaymentAdapter mOrderPaymentAdapter;
    private ExtraEvent mExtraEvent;
    private String mSystem_showorgprice; // 1：显示原价
    private ShopPayShopNameDTO mCurrentShopPay;//退款金额

    private void getNOPay() {
        if (mOrderPaymentAdapter != null) {
            mOrderPaymentAdapter.getData().clear();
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
     * Builds the list of picked goods from the selection map. A style with no size quantity above
     * zero gets no row and its entry is removed from the passed map afterwards. Every color's
     * select flag is reset to false, whether or not it had a count.
     */
    private List<SelectGoodItem> convert(Map<String, SaleOrderClothingDTO> saleOrderClothingDTOMap) {
        List<SelectGoodItem> mList = new ArrayList<>();
        List<String> keyList = new ArrayList<>();
        for (Map.Entry<String, SaleOrderClothingDTO> entry : mSelectGoods.entrySet()) {
            String key = entry.getKey();
            SaleOrderClothingDTO clothingInfoPageDTO = entry.getValue();
            SelectGoodItem item = SelectGoodItem.create()
                    .setClothingNo(clothingInfoPageDTO.getClothingNo())
                    .setId(clothingInfoPageDTO.getClothingId())
                    .setName(clothingInfoPageDTO.getClothingName())
                    .setPicUrl(clothingInfoPageDTO.getImageUrl());
            item.setSelectPackNum(clothingInfoPageDTO.getSelectPackNum());
            // The original price is only set when an old price exists. orgPrice stays null if the
            // current price is null or equals the old price, so only a changed price is carried as
            // orgPrice.
            if (StringUtil.isNotEmpty(clothingInfoPageDTO.getOldPrice())) {
                item.setOldPrice(clothingInfoPageDTO.getOldPrice());
                if (clothingInfoPageDTO.getPrice() == null) {
                    item.setOrgPrice(null);
                } else {
                    double price = clothingInfoPageDTO.getPrice();
                    if (price == StringUtil.doubleValueOf(clothingInfoPageDTO.getOldPrice())) {
                        item.setOrgPrice(null);
                    } else {
                        item.setOrgPrice(price);
                    }
                }
            }
            // Line total: a size with its own other_price uses that, otherwise the style price.
            // Example: 2 pieces at other_price "59.5" plus 3 at price 60 gives 119 + 180 = 299.
            double allPrice = 0;
            List<Sku> skuList = new ArrayList<>();
            for (SaleOrderClothingInfoDTO infoDTO : clothingInfoPageDTO.getClothingInfoDTOS()) {
                if (infoDTO.getSelectNum() != 0) {
                    infoDTO.setSelect(false);
                    List<ClothingChooseSizeDTO> sizeList = infoDTO.getSizeList();
                    for (ClothingChooseSizeDTO sizeItem : sizeList) {
                        if (sizeItem.getSelectNum() != 0) {
                            // Adds to the item's running count, so num ends as the sum over all
                            // selected colors and sizes of this style.
                            item.setNum(sizeItem.getSelectNum() + item.getNum());
                            Sku product = Sku.create()
                                    .setSkuId(sizeItem.getSkuId())
                                    .setColorId(infoDTO.getColorId())
                                    .setColorName(infoDTO.getColorName())
                                    .setCount(sizeItem.getSelectNum())
                                    .setPrice(clothingInfoPageDTO.getPrice() == null ? 0 : clothingInfoPageDTO.getPrice())
                                    .setSizeId(sizeItem.getSizeId())
                                    .setSizeName(sizeItem.getSizeName());
                            if (StringUtil.isNotEmpty(sizeItem.getOther_price())) {
                                product.setOther_price(sizeItem.getOther_price());
                                allPrice = allPrice + (StringUtil.doubleValueOf(sizeItem.getOther_price()) * product.getCount());
                            } else {
                                allPrice = allPrice + (StringUtil.doubleValueOf(product.getPrice()) * product.getCount());
                            }
                            product.setSelectPackNum(clothingInfoPageDTO.getSelectPackNum());
                            skuList.add(product);
                        }
                    }
                } else {
                    infoDTO.setSelect(false);
                }
            }
            if (skuList.size() > 0) {
                item.setSkuList(skuList);
                // Rounded through Tools.getNumber and parsed back, so allPrice keeps that rounding
                // rather than the raw floating sum.
                item.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(allPrice)));
                mList.add(item);
            } else {
                keyList.add(item.getId());
            }
        }
        // Keys are collected first and removed after the loop, so the entry set being iterated is
        // never changed mid-loop.
        for (String key : keyList) {
            saleOrderClothingDTOMap.remove(key);
        }
        return mList;
    }

    public void jumpToSelectTypeFragment(ClothingInfoPageDTO selectGoods, SaleOrderClothingDTO selectDetail, boolean inChoose) {
        Fragment selectGoodsStyleFragment = new SelectGoodsStyleFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(SelectGoodsStyleFragment.GoodsItem, selectGoods);
        bundle.putBoolean("from_more_scan", inChoose);
        bundle.putBoolean("from_order_detail", mFromDetail);
        bundle.putInt("from_view", 2);
        if (selectDetail != null) {
            bundle.putSerializable(SelectGoodsStyleFragment.SelextGoodsItem, selectDetail);
        }
        if (mCurrentCustomerItem != null) {
            bundle.putString("csr_id", mCurrentCustomerItem.getCsrCustomerId());
            bundle.putString("csr_name", mCurrentCustomerItem.getCsrCustomerName());
        } else {
            // Empty strings rather than missing keys, so the next screen always finds csr_id and
            // csr_name.
            bundle.putString("csr_id", "");
            bundle.putString("csr_name", "");
        }
        if (StringUtil.isNotEmpty(mCateId)) {  //客户等级
            bundle.putString("csr_cateid", mCateId);
        }

        // Original prices are shown only when the setting is exactly "1"; null or any other value
        // hides them.
        bundle.putBoolean("show_old_price", "1".equals(mSystem_showorgprice));

        selectGoodsStyleFragment.setArguments(bundle);
        AppHolder.getEventBus().onNext(OrderNewEvent.create(selectGoodsStyleFragment));
    }

    public void jumpToDetailFragment(String no) {
        // The main tab is switched before the detail item is posted, so the detail opens from that
        // tab.
        AppHolder.getEventBus().onNext(new ToMainFragmentEvent(1));
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 2);
        bundle.putInt("comm_data_2", 1);
        bundle.putString("comm_data", no);
        MineItemTest item = new MineItemTest();
        item.setName("销售详情");
        item.setBundle(bundle);
        AppHolder.getEventBus().onNext(item);
    }

    private void JumpToSelectGoods(String no) {
        Fragment selectGoodsFragment = new SelectGoodsFragment();
        Bundle bundle = new Bundle();
        // The current selection is passed only when non-empty, so the goods screen starts blank
        // otherwise.
        if (mSelectGoods.size() > 0) {
            OrderSelectBean select = new OrderSelectBean();
            select.setData(mSelectGoods);
            bundle.putSerializable("comm_data", select);
        }
        if (StringUtil.isNotEmpty(no)) {
            bundle.putString("comm_data_2", no);
        }
        if (mCurrentCustomerItem != null) {
            bundle.putString("csr_id", mCurrentCustomerItem.getCsrCustomerId());
            bundle.putString("csr_name", mCurrentCustomerItem.getCsrCustomerName());
        } else {
            bundle.putString("csr_id", "");
            bundle.putString("csr_name", "");
        }
        bundle.putInt("from_view", 2);
        bundle.putBoolean("from_order_detail", mFromDetail);
        if (StringUtil.isNotEmpty(mCateId)) {  //客户等级
            bundle.putString("csr_cateid", mCateId);
        }

        bundle.putBoolean("show_old_price", "1".equals(mSystem_showorgprice));

        selectGoodsFragment.setArguments(bundle);
        AppHolder.getEventBus().onNext(OrderNewEvent.create(selectGoodsFragment));
    }

    private void chooseCus() {
        mCusView.setVisibility(View.GONE);
        hideKeyBroad();
        // The first cached customer whose name exactly matches the typed text wins, and its phone
        // replaces the typed one.
        if (mList != null && mList.size() > 0) {
            for (CustomerItem item : mList) {
                if (item.getCsrCustomerName().equals(mEdtClientName.getText().toString())) {
                    mCurrentCustomerItem = item;
                    setCusData(item);
                    mEdtClientTel.setText(mCurrentCustomerItem.getCsrCustomerTel());
                    break;
                }
            }
        }
        mEdtClientName.clearFocus();
        // The toast shows even for an empty name, but a new customer with a zero balance is only
        // created when a name was typed.
        if (mCurrentCustomerItem == null) {
            ToastUtils.showShort("新客户，保存单据后将自动加入客户管理");
            if (StringUtil.isNotEmpty(mEdtClientName.getText().toString())) {
                mCurrentCustomerItem = new CustomerItem();
                mCurrentCustomerItem.setAccountBalance("0.00");
                mCurrentCustomerItem.setCsrCustomerName(mEdtClientName.getText().toString());
                mCurrentCustomerItem.setAccountBalanceType(1);
                setCusData(mCurrentCustomerItem);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Taps in quick succession are dropped, so a double tap cannot save the same return twice.
        if (Tools.isFastDoubleClick())
            return;
        if (v.getId() == R.id.order_add_btn) {
            JumpToSelectGoods("");
        } else if (v.getId() == R.id.iv_cancel) {
            chooseCus();
        } else if (v.getId() == R.id.tv_change_pay) {
            goToPay();
        } else if (v.getId() == R.id.ll_csr_cate || v.getId() == R.id.tv_csr_cate) {
            if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                ToastUtils.showShort("请先填写客户名称");
                return;
            }
            // A customer level can only be picked for a customer with no id, that is one not yet
            // in customer management.
            if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {
                ToastUtils.showShort("只有新客户可以选择等级哦~");
                return;
            }
            mIAddSaleOrderPresenter.getCustomerType();
        } else if (v.getId() == R.id.order_scan_btn) {
            goToCapture();
        } else if (v.getId() == R.id.tv_set_extra) {
            if (mSelectGoodItemList.size() == 0) {
                ToastUtils.showShort("请先选择商品");
                return;
            }
            goToExtra();
        } else if (v.getId() == R.id.tv_set_discount) {
            if (mSelectGoodItemList.size() == 0) {
                ToastUtils.showShort("请先选择商品");
                return;
            }
            if (!Tools.checkPermission("允许收银优惠抹零")) return;
            goToDiscount();
        } else if (v.getId() == R.id.order_select_saler1) {
            Fragment selectSalerFragment = new SelectSalerFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("from_view", 2);
            selectSalerFragment.setArguments(bundle);
            AppHolder.getEventBus().onNext(OrderNewEvent.create(selectSalerFragment));
        } else if (v.getId() == R.id.order_select_date1) {
            mTimePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
            mTimePickerView.show();
            mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    // A future date keeps the picker open; only today or earlier is accepted.
                    if (date.after(new Date())) {
                        ToastUtils.showLong("所选日期不能超过今天");
                    } else {
                        dateTxt.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                        // Storing today's date here stops the "not today" prompt on save, because
                        // a past date picked by hand is taken as deliberate.
                        SPUtil.saveString("order_date", DateUtil.formatDate(new Date()));
                        mTimePickerView.dismiss();
                    }
                }
            });
        } else if (v.getId() == R.id.tv_choose_cus) {
            noSelect = false;
            toCustomerFragment();
        } else if (v.getId() == R.id.rl_confirm || v.getId() == R.id.rl_caogao) {
            // These checks run in order before either save: account status, return permission,
            // date, then surcharge limit.
            if (KuaiShouAppHolder.getAccountType() == 1 && KuaiShouAppHolder.getmAccountStatus() == 0) {
                AppHolder.getEventBus().onNext(new CheckTipsEvent());
                return;
            }
            if (!Tools.checkPermission("允许开退单")) return;
            String currentTime = DateUtil.formatDate(new Date());
            // The prompt appears at most once a day. Today's date is stored before the dialog is
            // shown, so the next tap skips this check and saves with whatever date the dialog
            // left.
            if (!DateUtil.formatDate(new Date()).equals(SPUtil.getString("order_date")) && !currentTime.equals(dateTxt.getText().toString())) {
                SPUtil.saveString("order_date", currentTime);
                DialogUtil.getMessageDialog(getActivity(), "提示", "此单据退货时间不是今天日期，您想用哪个日期？",
                        0, dateTxt.getText().toString(), currentTime, true,
                        new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickSure() {
                                dateTxt.setText(currentTime);
                            }

                            @Override
                            public void onClickCancel() {
                            }
                        });
                return;
            }
            // The surcharge may not exceed the return amount; an equal amount is allowed.
            if (mExtraEvent != null && mExtraEvent.getExtraAmount() > mSalePrice) {
                ToastUtils.showShort("附加费不能超过退货金额" + Tools.get2Number(mSalePrice));
                return;
            }
            final int id = v.getId();
            if (id == R.id.rl_confirm) { //确认收款/退货
                if (mSelectGoodItemList.size() == 0) {
                    ToastUtils.showLong("请选择商品");
                    return;
                }
                // The stock-in choice is only required while its row is visible.
                if (mLlInView.getVisibility() == View.VISIBLE && !mRbInSelect.isChecked() && !mRbInUnselect.isChecked()) {
                    ToastUtils.showLong("请选择是否已入库");
                    return;
                }
                // A cash register must be chosen unless the must-pay setting holds a value other
                // than "1".
                if ((StringUtil.isEmpty(mMustPay) || "1".equals(mMustPay)) && (!mRbYf.isChecked() && !mRbWf.isChecked())) {
                    ToastUtils.showLong("请选择收银台");
                    return;
                }
                // Choosing the first register option also requires a refund account.
                if (mRbYf.isChecked() && mCurrentShopPay == null) {
                    ToastUtils.showLong("请选择退款金额");
                    return;
                }
                // With no customer name, confirming saves anyway and cancelling opens the customer
                // list instead.
                if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                    DialogUtil.customerDialog(getActivity(), new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            comfirmData(v.getId());
                        }

                        @Override
                        public void onClickCancel() {
                            toCustomerFragment();
                        }
                    });
                } else {
                    comfirmData(v.getId());
                }
            } else if (id == R.id.rl_caogao) { //保存草稿
                // A draft skips the stock-in, register and refund checks and only needs goods.
                if (mSelectGoodItemList.size() == 0) {
                    ToastUtils.showLong("请选择商品");
                    return;
                }
                if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                    DialogUtil.customerDialog(getActivity(), new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            comfirmData(v.getId());
                        }

                        @Override
                        public void onClickCancel() {
                            toCustomerFragment();
                        }
                    });
                } else {
                    comfirmData(v.getId());
                }
            }
        }
    }

    /**
     * The tapped button id is kept in touchId before saving. An empty phone or one of exactly 11
     * characters saves at once; any other length asks first. Length is the only check, digits are
     * not checked.
     */
    private void comfirmData(int id) {
        touchId = id;
        if (StringUtil.isEmpty(mEdtClientTel.getText().toString()) || mEdtClientTel.getText().toString().length() == 11) {
            saveData(id, null);
        } else {
            DialogUtil.getCenterMessageDialog(getActivity(), "提示", "电话号码不是11位数的手机号，是否继续保存？", 0, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    saveData(id, null);
                }

                @Override
                public void onClickCancel() {
                }
            });
        }
    }

    private void goToExtra() {
        Fragment extraFragment = new ExtraFragment();
        Bundle bundle = new Bundle();
        // The previous surcharge is passed back so the screen opens with it. The return amount
        // goes with it as the upper limit.
        if (mExtraEvent != null) {
            bundle.putSerializable("comm_data", mExtraEvent);
        }
        bundle.putDouble("comm_data_2", mSalePrice);
        bundle.putInt("from_view", 2);
        extraFragment.setArguments(bundle);
        AppHolder.getEventBus().onNext(OrderNewEvent.create(extraFragment));
    }

    private void goToDiscount() {
        Fragment discountFragment = new DiscountFragment();
        Bundle bundle = new Bundle();
        bundle.putDouble("comm_data_2", mSalePrice);
        bundle.putInt("from_view", 2);
        // The item count goes with the amount, so the discount screen can work with both.
        bundle.putInt("order_num", mSaleNum);
        discountFragment.setArguments(bundle);
        AppHolder.getEventBus().onNext(OrderNewEvent.create(discountFragment));
    }

    private void toCustomerFragment() {
        Fragment customerFragment = new CustomerManageFragment();
        Bundle bundle = new Bundle();
        // Opens the customer list in selection mode for this order.
        bundle.putInt("comm_data", 1);
        bundle.putInt("from_view", 2);
        customerFragment.setArguments(bundle);
        AppHolder.getEventBus().onNext(OrderNewEvent.create(customerFragment));
    }

}

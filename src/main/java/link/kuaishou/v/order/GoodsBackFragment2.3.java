package link.kuaishou.v.order;

import android.graphics.Color;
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

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.OrderSelectBean;
import link.kuaishou.m.event.DisConnectFastBlueEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.FreshenForm;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.p.saleorder.IGoodsBackInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ClearTextView;

/**
 * 开退单
 */
public class GoodsBackFragment2 extends BaseFragment implements IGoodsBackInterface.IGoodsBackView,
        View.OnClickListener {
    private String orderId ;
    private boolean mShowTips;
    boolean hasChange;
    private ClearTextView clearEditText;
    private OrderPaymentAdapter mOrderPaymentAdapter;
    /**
     * Insertion order is kept, so refreshPrice and convert follow the order goods were chosen in.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();//选中的商品
    private View footView;
    private boolean isChange;
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();

    private List<CustomerItem> mList;
    private EditText mEdtClientName, mEdtClientTel;
    private CustomerItem mLastCus;
    private TextView mTvCsrCate;
    private View mCusView;
    private String mCateId;
    private CustomerItem mCurrentCustomerItem;
    private TextView mTvAccountBalance;
    private TextView mTvOweLabel, mTvOwePrice;
    private View mLlOwe;
    private String mSystem_showorgprice;
    private ShopPayShopNameDTO mCurrentShopPay;
    private TextView tvAccountLabel;
    private boolean mFromDetail;
    private IGoodsBackInterface.IGoodsBackPresenter mIAddSaleOrderPresenter;

    /**
     * Order-wide totals handed to the payment screen in goToPay.
     */
    int allNum = 0;//退单总数量
    Double allPrice = 0.0; //退单总金额

    /**
     * Opens payment with the order totals. With no customer chosen it sends account type 1 and
     * balance "0.00", which setCusData would show as a debt.
     */
    private void goToPay() {
        Fragment fragment = new SelectPaymentFragment();
        Bundle args = new Bundle();
        args.putInt("from_view", 8);
        args.putSerializable("comm_data", mCurrentShopPay);
        args.putSerializable(SelectPaymentFragment.AllMoney, allPrice);
        if (null != mCurrentCustomerItem) {
            args.putInt("csr_account_type", mCurrentCustomerItem.getAccountBalanceType());
            args.putString("csr_account", mCurrentCustomerItem.getAccountBalance());
        } else {
            args.putInt("csr_account_type", 1);
            args.putString("csr_account", "0.00");
        }
        args.putInt("order_num", allNum);
        fragment.setArguments(args);
        // commitAllowingStateLoss does not throw after onSaveInstanceState, but the transaction
        // can be lost if state is restored.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.fl_order_back_fragment, fragment, fragment.getClass().getSimpleName());
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Arguments, when present, must hold an OrderIdForm under "comm_data". Their presence marks
     * this screen as opened from an existing order. The wait dialog is shown before the presenter
     * request is made.
     */
    private void initData() {
        if (getArguments() != null) {
            OrderIdForm form = (OrderIdForm) getArguments().getSerializable("comm_data");
            mFromDetail = true;
            orderId = form.getBackId();
            showWaitDialog();
            mIAddSaleOrderPresenter.getsaleordersingle(form);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppHolder.getEventBus().onNext(new DisConnectFastBlueEvent());
    }

    /**
     * Decides whether to offer a price refresh by comparing the new customer with the snapshot in
     * mLastCus. Any category change prompts, including empty to set and set to empty. If the
     * category matches, a different fixed price prompts. If that also matches and the lastPrice
     * setting is "1", a change of customer id prompts too.
     */
    private void setCusData(CustomerItem customer) {
        // The first call compares against an empty snapshot, so a customer with a category prompts
        // straight away. The dialog still appears only when goods are already selected.
        if (mLastCus == null) {
            mLastCus = new CustomerItem();
        }
        mShowTips = false;
        if (StringUtil.isEmpty(mLastCus.getCategoryId()) && StringUtil.isEmpty(customer.getCategoryId())) {
            mShowTips = false;
        } else if (StringUtil.isEmpty(mLastCus.getCategoryId()) && StringUtil.isNotEmpty(customer.getCategoryId())) {
            mShowTips = true;
        } else if (StringUtil.isNotEmpty(mLastCus.getCategoryId()) && StringUtil.isEmpty(customer.getCategoryId())) {
            mShowTips = true;
        } else if (StringUtil.isNotEmpty(mLastCus.getCategoryId()) && StringUtil.isNotEmpty(customer.getCategoryId())) {
            if (mLastCus.getCategoryId().equals(customer.getCategoryId())) {
                mShowTips = false;
            } else {
                mShowTips = true;
            }
        }
        if (!mShowTips) {
            if (mLastCus.getFixedPrice() == customer.getFixedPrice()) {
                mShowTips = false;
            } else {
                mShowTips = true;
            }
        }
        if (!mShowTips) { //走上一次设置方案
            String lastPrice = Tools.getSysSetting("lastPrice");
            if (StringUtil.isNotEmpty(lastPrice) && "1".equals(lastPrice)) {
                if (StringUtil.isEmpty(mLastCus.getCsrCustomerId()) && StringUtil.isEmpty(customer.getCsrCustomerId())) {
                    mShowTips = false;
                } else if (StringUtil.isEmpty(mLastCus.getCsrCustomerId()) && StringUtil.isNotEmpty(customer.getCsrCustomerId())) {
                    mShowTips = true;
                } else if (StringUtil.isNotEmpty(mLastCus.getCsrCustomerId()) && StringUtil.isNotEmpty(customer.getCsrCustomerId())) {
                    if (mLastCus.getCsrCustomerId().equals(customer.getCsrCustomerId())) {
                        mShowTips = false;
                    } else {
                        mShowTips = true;
                    }
                } else { //最近设置走客户方案
                    mShowTips = true;
                }
            }
        }

        // The snapshot is updated only after the comparison. Updating it earlier would make every
        // customer look unchanged.
        mLastCus.setCategoryId(customer.getCategoryId());
        mLastCus.setCsrCustomerId(customer.getCsrCustomerId());
        mLastCus.setFixedPrice(customer.getFixedPrice());

        if (StringUtil.isNotEmpty(customer.getCategoryId())) {
            mCateId = customer.getCategoryId();
            mTvCsrCate.setText(customer.getCsrCustomerCategoryName());
            if (null != mCurrentCustomerItem && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {
                clearEditText.setClearIconVisible(false);
            }
        } else {
            // An empty category id is kept as "", so refreshPrice and the jump methods leave the
            // category out.
            mCateId = "";
            mTvCsrCate.setText("");
        }

        if (StringUtil.isNotEmpty(customer.getAccountBalanceLabelName())) {
            tvAccountLabel.setText(customer.getAccountBalanceLabelName());
        } else {
            tvAccountLabel.setText("此前欠款");
        }
        // Type 2 shows the figure as a balance in orange. Any other type shows it as a debt in
        // red.
        if (customer.getAccountBalanceType() == 2) {
            mTvOweLabel.setText("此前余额: ");
            mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.orange));
        } else {
            mTvOweLabel.setText("此前欠款: ");
            mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.red));
        }

        if (StringUtil.isNotEmpty(customer.getAccountBalanceColor())) {
            mTvAccountBalance.setTextColor(Color.parseColor(customer.getAccountBalanceColor()));
        } else {
            mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
        }
        // Balance text comes from mCurrentCustomerItem, not the argument. chooseCus always passes
        // mCurrentCustomerItem itself.
        if (null != mCurrentCustomerItem &&StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalance())) {
            mTvAccountBalance.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())));
            // The owed row shows only for a positive balance. A zero or negative balance hides it.
            if (Double.valueOf(mCurrentCustomerItem.getAccountBalance()) > 0.0) {
                mLlOwe.setVisibility(View.VISIBLE);
                mTvOwePrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())));
            } else {
                mLlOwe.setVisibility(View.GONE);
            }
        } else {
            mTvAccountBalance.setText("￥0.00");
            mLlOwe.setVisibility(View.GONE);
        }

        // Runs after mCateId is set, because refreshPrice reads mCateId when the user confirms.
        changeGoodsPrice();
        if (null != footView) {
            mOrderPaymentAdapter.removeFooterView(footView);
            mOrderPaymentAdapter.notifyItemRemoved(-1);
            mOrderPaymentAdapter.notifyDataSetChanged();
        }
        getUnPay();
    }

    /**
     * Prompts only when goods are selected and setCusData flagged a change. isChange stays true
     * while the dialog is open and is cleared by either button. hasChange is never reset here.
     */
    private void changeGoodsPrice() {
        if (mSelectGoodItemList.size() > 0 && mShowTips) {
            isChange = true;
            hasChange = true;
            DialogUtil.getMessageHasCancelDialog(getActivity(), "提示", "客户重新做了选择，是否需要重新刷新明细价格等信息？", 0, "保留当前", "刷新价格", false
                    , new DialogUtil.OnClickListener() {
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
        // Ids follow the selection order kept by the LinkedHashMap.
        List<String> clothingIds = new ArrayList<>(mSelectGoods.keySet());
        FreshenForm form = new FreshenForm();
        form.setClothingIdList(clothingIds);
        if (null != mCurrentCustomerItem && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {
            form.setCsrCustomerId(mCurrentCustomerItem.getCsrCustomerId());
        } else {
            // No customer, or one without an id, sends an empty customer id rather than leaving it
            // unset.
            form.setCsrCustomerId("");
        }
        if (StringUtil.isNotEmpty(mCateId)) {
            form.setCategoryId(mCateId);
        }
        mIAddSaleOrderPresenter.refreshCsrPrice(form);
    }


    /*****************************************导入选中的商品数据 ****************************************/
    private List<SelectGoodItem> convert(Map<String, SaleOrderClothingDTO> selectGoods) {
        List<SelectGoodItem> items = new ArrayList<>();
        List<String> emptyNumClothingId = new ArrayList<>();
        for (Map.Entry<String, SaleOrderClothingDTO> entry : mSelectGoods.entrySet()) {
            String key = entry.getKey();
            SaleOrderClothingDTO entryClothing = entry.getValue();
            SelectGoodItem selectGoodItem = SelectGoodItem.create()
                    .setClothingNo(entryClothing.getClothingNo())
                    .setId(entryClothing.getClothingId())
                    .setName(entryClothing.getClothingName())
                    .setPicUrl(entryClothing.getImageUrl());
            selectGoodItem.setSelectPackNum(entryClothing.getSelectPackNum());
            // orgPrice is kept only when oldPrice is set and the price differs from it. A missing
            // price or one equal to oldPrice leaves orgPrice null.
            if (StringUtil.isNotEmpty(entryClothing.getOldPrice())) {
                selectGoodItem.setOldPrice(entryClothing.getOldPrice()); //原价
                if (entryClothing.getPrice() == null) {
                    selectGoodItem.setOrgPrice(null);
                } else {
                    double dPrice = entryClothing.getPrice();
                    double oldPrice = StringUtil.doubleValueOf(entryClothing.getOldPrice());
                    if (dPrice == oldPrice) {
                        selectGoodItem.setOrgPrice(null);
                    } else {
                        selectGoodItem.setOrgPrice(dPrice);
                    }
                }
            }
            List<Sku> skuList = new ArrayList<>();
            // Per-item total. It shadows the order-wide field of the same name, which stays
            // unchanged here.
            double allPrice = 0;
            // 外层循环获取款式数量 里面循环获取尺码数量
            for (SaleOrderClothingInfoDTO infoDTO : entryClothing.getClothingInfoDTOS()) {
                if (infoDTO.getSelectNum() != 0) {//获取颜色
                    // The select flag is cleared on every color, whether or not it has quantities.
                    infoDTO.setSelect(false);
                    for (ClothingChooseSizeDTO chooseSizeDTO : infoDTO.getSizeList()) {
                        if (chooseSizeDTO.getSelectNum() != 0) {//获取尺码
                            // The count adds up across all colors and sizes of this item.
                            int num = chooseSizeDTO.getSelectNum() + selectGoodItem.getNum();
                            selectGoodItem.setNum(num);
                            Sku sku = Sku.create()
                                    .setSkuId(chooseSizeDTO.getSkuId())
                                    .setColorId(infoDTO.getColorId())
                                    .setColorName(infoDTO.getColorName())
                                    .setCount(chooseSizeDTO.getSelectNum())//尺码的数量
                                    .setPrice(entryClothing.getPrice() == null ? 0 : entryClothing.getPrice())
                                    .setSizeId(chooseSizeDTO.getSizeId())
                                    .setSizeName(chooseSizeDTO.getSizeName());
                            // A per-size other_price overrides the item price in the total. The
                            // sku still carries the item price, or 0 when that price is null.
                            if (StringUtil.isNotEmpty(chooseSizeDTO.getOther_price())) {
                                sku.setOther_price(chooseSizeDTO.getOther_price());
                                allPrice += StringUtil.doubleValueOf(chooseSizeDTO.getOther_price()) * sku.getCount();
                            } else {
                                allPrice += StringUtil.doubleValueOf(sku.getPrice()) * sku.getCount();
                            }
                            sku.setSelectPackNum(entryClothing.getSelectPackNum());
                            skuList.add(sku);
                        }
                    }
                } else {
                    infoDTO.setSelect(false);
                }
            }
            if (skuList.size() > 0) {
                selectGoodItem.setSkuList(skuList);
                selectGoodItem.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(allPrice)));
                items.add(selectGoodItem);
            } else {
                emptyNumClothingId.add(selectGoodItem.getId());
            }
        }

        //去除 没有选中尺码的商品
        for (String tem : emptyNumClothingId) {
            selectGoods.remove(tem);
        }
        return items;
    }

    /*更多购物车扫描携带数据*/
    public void jumpToSelectTypeFragment(ClothingInfoPageDTO goodsItem, SaleOrderClothingDTO selectGoodSku, boolean isFromMoreScan) {
        Fragment fragment = new SelectGoodsStyleFragment();
        Bundle args = new Bundle();
        args.putSerializable(SelectGoodsStyleFragment.GoodsItem, goodsItem);
        args.putBoolean("from_more_scan", isFromMoreScan);
        args.putBoolean("from_order_detail", mFromDetail);
        args.putInt("from_view", 8);

        if (selectGoodSku != null) {
            args.putSerializable(SelectGoodsStyleFragment.SelextGoodsItem, selectGoodSku);
        }
        if (null != mCurrentCustomerItem) {
            args.putString("csr_id", mCurrentCustomerItem.getCsrCustomerId());
            args.putString("csr_name", mCurrentCustomerItem.getCsrCustomerName());
        } else {
            args.putString("csr_id", "");
            args.putString("csr_name", "");
        }
        if (StringUtil.isNotEmpty(mCateId)) {
            args.putString("csr_cateid", mCateId);
        }
        // Old prices show only when the setting is exactly "1".
        args.putBoolean("show_old_price", "1".equals(mSystem_showorgprice));
        fragment.setArguments(args);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.fl_order_back_fragment, fragment, fragment.getClass().getSimpleName());
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * The event carrying the detail bundle is posted before this screen closes itself.
     */
    public void jumpToDetailFragment(String orderId) {
        Bundle orderIdBundle = new Bundle();
        orderIdBundle.putString("comm_data", orderId);
        orderIdBundle.putInt("from_view", 8);
        orderIdBundle.putInt("comm_data_2", 1);
        MineItemTest test = new MineItemTest();
        test.setBundle(orderIdBundle);
        test.setName("销售详情");
        AppHolder.getEventBus().onNext(test);
        onBackPressed();
    }

    /*跳转进入 选择商品界面*/
    private void JumpToSelectGoods(String searchStr) {
        Fragment fragment = new SelectGoodsFragment();
        Bundle args = new Bundle();
        if (mSelectGoods.size() > 0) {
            OrderSelectBean selectBean = new OrderSelectBean();
            selectBean.setData(mSelectGoods);
            args.putSerializable("comm_data", selectBean);
        }
        if (StringUtil.isNotEmpty(searchStr)) {
            args.putString("comm_data_2", searchStr);
        }
        if (null != mCurrentCustomerItem) {
            args.putString("csr_id", mCurrentCustomerItem.getCsrCustomerId());
            args.putString("csr_name", mCurrentCustomerItem.getCsrCustomerName());
        } else {
            args.putString("csr_id", "");
            args.putString("csr_name", "");
        }
        if (StringUtil.isNotEmpty(mCateId)) {
            args.putString("csr_cateid", mCateId);
        }
        args.putInt("from_view", 8);
        args.putBoolean("from_order_detail", mFromDetail);
        args.putBoolean("show_old_price", "1".equals(mSystem_showorgprice));
        fragment.setArguments(args);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.fl_order_back_fragment, fragment, fragment.getClass().getSimpleName());
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Looks up the typed name in mList by exact match, and the first match wins. If nothing
     * matches and no customer was chosen before, a new customer is created from the typed name
     * with balance "0.00". A customer chosen earlier stays current when nothing matches.
     */
    private void chooseCus() {
        mCusView.setVisibility(View.GONE);
        hideKeyBroad();
        if (null != mList && mList.size() > 0) {
            for (CustomerItem customerItem : mList) {
                if (customerItem.getCsrCustomerName().equals(mEdtClientName.getText().toString())) {
                    mCurrentCustomerItem = customerItem;
                    setCusData(mCurrentCustomerItem);
                    mEdtClientTel.setText(mCurrentCustomerItem.getCsrCustomerTel());
                    break;
                }
            }
        }
        mEdtClientName.clearFocus();
        if (null == mCurrentCustomerItem) {
            ToastUtils.showShort("新客户，保存单据后将自动加入客户管理");
            // An empty name gives only the toast, with no customer created.
            if (StringUtil.isNotEmpty(mEdtClientName.getText().toString())) {
                mCurrentCustomerItem = new CustomerItem();
                mCurrentCustomerItem.setAccountBalance("0.00");
                mCurrentCustomerItem.setCsrCustomerName(mEdtClientName.getText().toString());
                setCusData(mCurrentCustomerItem);
            }
        }
    }
}

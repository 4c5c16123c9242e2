package link.kuaishou.v.procurement.proback;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import link.kuaishou.R;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.adapter.ProcurementBackAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.event.CaptureMoreEvent;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.SoiceEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.procurement.SupplyPageDTO;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.ClothingInfoSingleForm;
import link.kuaishou.m.saleorder.SaleCacheData;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.p.procurement.IProcureBackInterface;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

/**
 * Fragment for adding a purchase return order. It keeps the selection twice: as DTOs keyed by
 * clothing id and as rows for the goods list. Both are persisted under "cgth_cache".
 */
public class ProcurementBackFragment extends BaseFragment implements IProcureBackInterface.IProcureBackView, View.OnClickListener {// 添加采购退货单
    /**
     * Order total used in xUnPay's balance arithmetic, where it is unboxed, so it must stay
     * non-null.
     */
    Double allPrice = 0D;// 本单合计
    /**
     * Set when a scan changes the selection; reset once the order is saved.
     */
    private boolean hasChange;
    private SupplyPageDTO mCurrentCustomerItem;
    private ShopPayShopNameDTO mCurrentShopPay;
    private IProcureBackInterface.IProcureBackPresenter mIAddSaleOrderPresenter;
    private OrderPaymentAdapter mOrderPaymentAdapter;
    private ProcurementBackAdapter mOrderSelectGoodAdapter;
    private SaleCacheData mSaleCacheData;
    private RadioButton mRbWf;
    private RadioButton mRbYf;
    private TextView mTvChangePay;
    private View fullLine;

    /**
     * Keyed by clothing id; insertion order keeps the entries in the order they were added.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    @Override
    public void getGoodsDataSuccess(SaleOrderClothingDTO data, boolean isAdd,boolean isFinish) {
        String color="";
        String size="";
        if (isAdd) {// 是扫描状态
            if (mSelectGoods != null && mSelectGoods.containsKey(data.getClothingId())) {// 如果已经添加了衣服
                if (data.getObjectType() == 2) {// 如果是条码类型
                    hasChange = true;
                    SaleOrderClothingDTO saleOrderClothingDTO = data;
                    for (int i = 0; i < mSelectGoodItemList.size(); i++) {
                        SelectGoodItem selectGoodItem = mSelectGoodItemList.get(i);
                        if (selectGoodItem.getId().equals(saleOrderClothingDTO.getClothingId())) {// 查找同样的id的衣服
                            boolean find = false;
                            List<Sku> skuList = selectGoodItem.getSkuList();
                            for (Sku sku : skuList) {
                                if (sku.getSkuId().equals(saleOrderClothingDTO.getSkuId())) {// 查找同样的skuId
                                    color=sku.getColorName();
                                    size=sku.getSizeName();
                                    sku.setCount(sku.getCount() + 1);// 数量+1
                                    // Must run after the count is raised: updateOtherPrice adds
                                    // the difference between the new count and the stored
                                    // selectNum, so calling it first would add nothing.
                                    updateOtherPrice(sku.getSkuId(),selectGoodItem.getId(),sku.getOther_price(),sku);
                                    changeXj(selectGoodItem);// 整体改变数量和小计
                                    find = true;
                                    // Refreshes row i, the index found in mSelectGoodItemList.
                                    mOrderSelectGoodAdapter.notifyItemChanged(i);
                                    if (mSaleCacheData != null) {
                                        //存数据  采购退货
                                        mSaleCacheData.setSaleMap(mSelectGoods);
                                        // The draft is saved after every change so it can be
                                        // restored; addDataSuccess clears it.
                                        SPUtil.saveString("cgth_cache",
                                                JsonUtil.toJson(mSaleCacheData));
                                    }
                                    updateAll();
                                    break;
                                }
                            }
                            if (!find) {// 没有找到同样的SKU
                                // With an empty SKU list nothing is added, yet the tip below is
                                // still posted with empty color and size.
                                if (skuList.size() > 0) {// 如果已经有SKU
                                    // A newly scanned SKU copies both prices from the item's first
                                    // SKU.
                                    Sku aInfo = skuList.get(0);// 就复制第一个的价格
                                    Sku bInfo = new Sku();
                                    bInfo.setCount(1)
                                            .setSkuId(saleOrderClothingDTO.getSkuId())
                                            .setSelect(true)
                                            .setSelectNum(1)
                                            .setColorId(saleOrderClothingDTO.getColorId())
                                            .setColorName(saleOrderClothingDTO.getColorName())
                                            .setSizeId(saleOrderClothingDTO.getSizeId())
                                            .setSizeName(saleOrderClothingDTO.getSizeName())
                                            .setOther_price(aInfo.getOther_price())// 换成复制的价格
                                            .setPrice(aInfo.getPrice());// 换成复制之后的原价
                                    color=saleOrderClothingDTO.getColorName();
                                    size=saleOrderClothingDTO.getSizeName();
                                    skuList.add(bInfo);
                                    // The entry's own selectNum is raised here; updateOtherPrice
                                    // below adjusts allSelectNum and the color count.
                                    mSelectGoods.get(saleOrderClothingDTO.getClothingId())
                                            .setSelectNum(mSelectGoods.get
                                                    (data.getClothingId()).getSelectNum() + 1);// 对象上面的选择数量+1
                                    updateOtherPrice(bInfo.getSkuId(),selectGoodItem.getId(),bInfo.getOther_price(),bInfo);
                                    changeXj(selectGoodItem);// 整体改变数量和小计

                                    mOrderSelectGoodAdapter.notifyItemChanged(i);
                                    if (mSaleCacheData != null) {
                                        //存数据  采购退货
                                        mSaleCacheData.setSaleMap(mSelectGoods);
                                        SPUtil.saveString("cgth_cache",
                                                JsonUtil.toJson(mSaleCacheData));
                                    }
                                    updateAll();
                                }
                            }
                            // Stops at the first row with this id, so ids in mSelectGoodItemList
                            // are taken as unique.
                            break;
                        }
                    }
                    // The finish path also asks the capture screen to reload; both paths post the
                    // same voice tip.
                    if (isFinish){
                        AppHolder.getEventBus().onNext(new CaptureMoreEvent()
                                .setReload(true));
                        AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("["
                                +data.getClothingNo()+"，"
                                +data.getClothingName()+"]"+color+"-"+size+"成功添加一件"));
                    } else if (isAdd){
                        AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("["
                                +data.getClothingNo()+"，"
                                +data.getClothingName()+"]"+color+"-"+size+"成功添加一件"));
                    }
                    // A barcode scan of a known clothing never reaches the size dialog below.
                    return;
                } else {// 不是条码类型
                    // A known clothing that is not a barcode scan opens the dialog with the stored
                    // entry, so the earlier choice is shown.
                    data=mSelectGoods.get(data.getClothingId());// 弹出选择尺码的弹框
                }
            } else {// 第一次不存在该衣服ID
                if (data.getObjectType() == 2) {// 如果是条码类型，
                    mIAddSaleOrderPresenter.getClothingSingle(ClothingInfoSingleForm.create()
                                    .setOtherSupplyId(mCurrentCustomerItem != null ?
                                            mCurrentCustomerItem.getSupplyId() : color)
                                    .setClothingId(data.getClothingId()),
                            Sku.create()
                                    .setSkuId(data.getSkuId())
                                    .setColorId(data.getColorId())
                                    .setColorName(data.getColorName())
                                    .setSizeId(data.getSizeId())
                                    .setSizeName(data.getSizeName())
                            ,isFinish);// 获取商品的基本信息
                    // The flow goes on when the presenter returns the clothing info; the size
                    // dialog is not opened here.
                    return;
                }
            }
        }
        if (isFinish){
            AppHolder.getEventBus().onNext(new CaptureMoreEvent()
                    .setFinish(true));
        }
        //弹出选择尺码和高级的弹框
        ClothingInfoPageDTO clothingInfoPageDTO = new ClothingInfoPageDTO();
        clothingInfoPageDTO.setClothingId(data.getClothingId());
        clothingInfoPageDTO.setClothingNo(data.getClothingNo());
        clothingInfoPageDTO.setClothingName(data.getClothingName());
        clothingInfoPageDTO.setImageUrl(data.getImageUrl());
        jumpToSelectTypeFragment(clothingInfoPageDTO,data,isFinish);
    }
    /**
     * Subtotal is the sum of price times count over all SKUs, using other_price when it is
     * non-empty and price otherwise. For example, SKU A with other_price "12.5" and count 2, plus
     * SKU B with empty other_price, price 10 and count 1, gives num 3 and allPrice 35.
     */
    private void changeXj(SelectGoodItem selectGoodItem) {// 改变价格和数量
        int allCount = 0;
        double xj = 0d;
        List<Sku> skuList = selectGoodItem.getSkuList();
        for (Sku sku1 : skuList) {
            allCount += sku1.getCount();
            double parseDouble;
            int count;
            if (StringUtil.isNotEmpty(sku1.getOther_price())) {
                parseDouble = StringUtil.doubleValueOf(sku1.getOther_price());
                count = sku1.getCount();
            } else {
                parseDouble = sku1.getPrice();
                count = sku1.getCount();
            }
            xj += parseDouble * count;
        }
        selectGoodItem.setAllPrice(xj);
        selectGoodItem.setNum(allCount);
    }

    @Override
    public void showStyleGoods(String data_object) {
        // data_object must be a key in mSelectGoods; a missing key passes null, and the dialog
        // setup dereferences it.
        getGoodsDataSuccess(mSelectGoods.get(data_object),false,false);
    }

    @Override
    public void addDataSuccess(String data) {
        // After saving, the order lists are refreshed and the detail page is opened with the
        // returned data before leaving.
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        hasChange=false;
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setName("采购退货单详情");
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", data);
        mineItemTest.setBundle(bundle);
        AppHolder.getEventBus().onNext(mineItemTest);
        // Clears the saved draft so a later open starts empty.
        SPUtil.saveString("cgth_cache",
                "");// 没有保存数据

        onBackPressed();
    }

    @Override
    public void updateOtherPrice(String skuId, String data_object,String price,Sku sku) {
        Map<String, SaleOrderClothingDTO> temp = new LinkedHashMap<>();
        temp = mSelectGoods;
        SaleOrderClothingDTO saleOrderClothingDTO = temp.get(data_object);
        List<SaleOrderClothingInfoDTO> clothingInfoDTOS =
                saleOrderClothingDTO.getClothingInfoDTOS();
        for (SaleOrderClothingInfoDTO saleOrderClothingInfoDTO : clothingInfoDTOS) {
            List<ClothingChooseSizeDTO> sizeList = saleOrderClothingInfoDTO.getSizeList();
            for (ClothingChooseSizeDTO clothingChooseSizeDTO : sizeList) {
                if (skuId.equals(clothingChooseSizeDTO.getSkuId())) {
                    clothingChooseSizeDTO.setOther_price(price);
                    int num=sku.getCount() - clothingChooseSizeDTO.getSelectNum();
                    temp.get(data_object)
                            .setAllSelectNum(temp
                                    .get(data_object)
                                    .getAllSelectNum() + num);
                    saleOrderClothingInfoDTO.setSelectNum(
                            saleOrderClothingInfoDTO.getSelectNum() + num);
                    clothingChooseSizeDTO.setSelectNum(sku.getCount());
                    break;
                }
            }
        }
        if (mSaleCacheData != null) {
            //存数据  采购退货
            mSaleCacheData.setSaleMap(temp);
            SPUtil.saveString("cgth_cache",
                    JsonUtil.toJson(mSaleCacheData));
        }
    }

    @Override
    public void deleteItem(Sku sku, String id, boolean selectAll) {
        Map<String, SaleOrderClothingDTO> temp = new LinkedHashMap<>();
        temp = mSelectGoods;
        SaleOrderClothingDTO saleOrderClothingDTO = temp.get(id);
        List<SaleOrderClothingInfoDTO> clothingInfoDTOS =
                saleOrderClothingDTO.getClothingInfoDTOS();
        for (SaleOrderClothingInfoDTO saleOrderClothingInfoDTO : clothingInfoDTOS) {
            List<ClothingChooseSizeDTO> sizeList = saleOrderClothingInfoDTO.getSizeList();
            for (ClothingChooseSizeDTO clothingChooseSizeDTO : sizeList) {
                if (sku.getSkuId().equals(clothingChooseSizeDTO.getSkuId())) {
                    clothingChooseSizeDTO.setSelectNum(0);
                    saleOrderClothingInfoDTO.setSelectNum(
                            saleOrderClothingInfoDTO.getSelectNum() - sku.getCount());
                    temp.get(id)
                            .setAllSelectNum(temp
                                    .get(id)
                                    .getAllSelectNum() -
                                    sku.getCount());
                    if (selectAll) {
                        saleOrderClothingInfoDTO.setSelectNum(0);
                        saleOrderClothingInfoDTO.setSelect(false);
                        temp.remove(id);
                    }
                    break;
                }
            }
        }

        if (mSaleCacheData != null) {
            //存数据  采购退货
            mSaleCacheData.setSaleMap(temp);
            SPUtil.saveString("cgth_cache",
                    JsonUtil.toJson(mSaleCacheData));
        }
    }

    @Override
    public List<SelectGoodItem> getSelectData() {
        return mSelectGoodItemList;
    }


    private void getUnPay() {
        xUnPay();
    }

    private View footView, footView1, footView2;
    private TextView tvUnPayName, tvUnpay, tvUnpay1,
            tvUnpay2, tv_mark, tvPaymentHint;
    private LinearLayout linearLayout;
    private TextView mTvName;
    private TextView mTvUnpayName;

    private void xUnPay() {// 采购退货的付款信息
        if (mOrderPaymentAdapter != null) {
            // Footers are removed first so each refresh re-adds them once, in the order total,
            // waived, remaining.
            mOrderPaymentAdapter.removeAllFooterView();
        }
        if (mCurrentShopPay != null &&
                mCurrentShopPay.getSaleOrderShopPayDTOS() != null) {
            List<SaleOrderShopPayDTO> saleOrderShopPayDTOS =
                    mCurrentShopPay.getSaleOrderShopPayDTOS();
            double allMoney = 0D;
            List<SaleOrderShopPayDTO> nowList = new ArrayList<>();// 上部分的列表

            for (SaleOrderShopPayDTO saleOrderShopPayDTO : saleOrderShopPayDTOS) {
                // Only payment rows with a non-null money take part in the paid sum and the row
                // count below.
                if (saleOrderShopPayDTO.getMoney() != null) {
                    allMoney += saleOrderShopPayDTO.getMoney();
                    nowList.add(saleOrderShopPayDTO);
                }
            }
            // The actual return total is shown only when more than one payment row has money.
            if (nowList.size() > 1) {// 多种付款方式时显示实退合计
                // Footer views are inflated once and reused on later refreshes, keeping their text
                // views bound.
                if (footView2 == null) {
                    footView2 = View.inflate(getActivity(), R.layout.unpay_layout2, null);
                    tvUnpay2 = footView2.findViewById(R.id.order_unpay_yh);
                    mTvName = footView2.findViewById(R.id.order_name);
                }
                tvUnpay2.setText("￥" + Tools.getNumber(mCurrentShopPay.getMoney()));
                mTvName.setText("实退合计");
                mOrderPaymentAdapter.addFooterView(footView2);
            }

            // The waived amount footer appears only when it is above zero.
            if (mCurrentShopPay.getMljr() > 0D) {
                if (footView1 == null) {
                    footView1 = View.inflate(getActivity(), R.layout.unpay_layout1, null);
                    tvUnpay1 = footView1.findViewById(R.id.order_unpay_ml);
                    mTvUnpayName = footView1.findViewById(R.id.order_unpay_name);// 显示免退金额
                }
                mTvUnpayName.setText("免退金额");
                tvUnpay1.setText("￥" + Tools.getNumber(mCurrentShopPay.getMljr()));
                mOrderPaymentAdapter.addFooterView(footView1);
            }

            if (footView == null) {
                footView = View.inflate(getActivity(), R.layout.unpay_layout, null);
                tvUnPayName = footView.findViewById(R.id.tv_un_pay_name);
                tvUnpay = footView.findViewById(R.id.order_unpay_price);
            }
            if (mCurrentCustomerItem != null
                    && StringUtil.isNotEmpty(mCurrentCustomerItem.getSupplyId())) {// 供应商ID不为空
                if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                    // Balance type 2: balance plus this order total, less the waived amount, is
                    // compared with the money paid. For example, balance 100, total 50, waived 5
                    // and paid 120 gives 145 against 120, so 剩余余额 shows 25.
                    if ((StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) +
                            allPrice - mCurrentShopPay.getMljr()) > allMoney) {// 负钱
                        tvUnpay.setText("￥" +
                                Tools.getNumber(StringUtil.doubleValueOf
                                        (mCurrentCustomerItem
                                                .getAccountBalance()) + allPrice - mCurrentShopPay.getMljr() - allMoney));
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);
                    } else {// 欠款了
                        tvUnpay.setText("￥" +
                                Tools.getNumber(allMoney -
                                        StringUtil.doubleValueOf(mCurrentCustomerItem
                                                .getAccountBalance()) - allPrice + mCurrentShopPay.getMljr()));
                        tvUnPayName.setText("剩余欠款");
                        mOrderPaymentAdapter.addFooterView(footView);
                    }
                } else {
                    // Other balance types: balance plus paid is compared with total less waived.
                    // For example, balance 30, paid 20, total 40 and waived 0 gives 50 against 40,
                    // so 剩余欠款 shows 10.
                    if (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) +
                            allMoney > allPrice - mCurrentShopPay.getMljr()) {
                        tvUnpay.setText("￥" +
                                Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem
                                        .getAccountBalance()) + allMoney - allPrice + mCurrentShopPay.getMljr()));
                        tvUnPayName.setText("剩余欠款");
                        mOrderPaymentAdapter.addFooterView(footView);
                    } else {
                        tvUnpay.setText("￥" +
                                Tools.getNumber(allPrice - mCurrentShopPay.getMljr() -
                                        StringUtil.doubleValueOf(mCurrentCustomerItem
                                                .getAccountBalance()) - allMoney));
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);
                    }
                }
            } else {
                // No supplier: total less waived is compared with the money paid alone.
                if (allPrice - mCurrentShopPay.getMljr() > allMoney) {
                    tvUnpay.setText("￥" +
                            Tools.getNumber(allPrice - mCurrentShopPay.getMljr() - allMoney));
                    tvUnPayName.setText("剩余余额");
                    mOrderPaymentAdapter.addFooterView(footView);
                } else {
                    tvUnpay.setText("￥" +
                            Tools.getNumber(allMoney - allPrice+
                                    mCurrentShopPay.getMljr()));
                    tvUnPayName.setText("剩余欠款");
                    mOrderPaymentAdapter.addFooterView(footView);
                }
            }
        } else {
            if (mOrderPaymentAdapter != null) {
                mOrderPaymentAdapter
                        .getData()
                        .clear();
                mOrderPaymentAdapter.setTui(false);
                mOrderPaymentAdapter.notifyDataSetChanged();
            }

            tv_mark.setText("");
            linearLayout.setVisibility(View.GONE);
            if (mRbWf.isChecked()) {
                if (footView == null) {
                    footView = View.inflate(getActivity(), R.layout.unpay_layout, null);
                    tvUnPayName = footView.findViewById(R.id.tv_un_pay_name);
                    tvUnpay = footView.findViewById(R.id.order_unpay_price);
                }
                if (mCurrentCustomerItem!= null) {
                    tvPaymentHint.setVisibility(View.GONE);
                    if(mRbYf.isChecked()) {
                        mTvChangePay.setVisibility(View.VISIBLE);
                    }else {
                        mTvChangePay.setVisibility(View.GONE);
                    }
                    // Balance type 2 shows balance plus order total as the remainder.
                    if (mCurrentCustomerItem.getAccountBalanceType() == 2) {// 如果是负钱 就是加到一起
                        tvUnpay.setText("￥" + Tools.getNumber(
                                StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) +
                                        allPrice));
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);
                    } else {
                        // Other balance types show the difference as debt when the balance exceeds
                        // the total, and as balance otherwise.
                        if (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) > allPrice) {
                            tvUnpay.setText("￥" +
                                    Tools.getNumber(StringUtil.doubleValueOf
                                            (mCurrentCustomerItem.getAccountBalance()) - allPrice));
                            tvUnPayName.setText("剩余欠款");
                            mOrderPaymentAdapter.addFooterView(footView);
                        } else {
                            tvUnpay.setText("￥" +
                                    Tools.getNumber(allPrice -
                                            StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())));
                            tvUnPayName.setText("剩余余额");
                            mOrderPaymentAdapter.addFooterView(footView);
                        }
                    }
                } else {// 没有选择供应商
                    tvUnpay.setText("￥" + Tools.getNumber(allPrice));
                    tvUnPayName.setText("剩余余额");
                    mOrderPaymentAdapter.addFooterView(footView);

                    tvPaymentHint.setVisibility(View.GONE);
                    mTvChangePay.setVisibility(View.GONE);
                }
            } else {
                tvPaymentHint.setVisibility(View.VISIBLE);
                mTvChangePay.setVisibility(View.GONE);

            }
            fullLine.setVisibility(View.GONE);
        }
    }

}

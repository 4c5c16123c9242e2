package link.kuaishou.v.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.blankj.utilcode.util.ToastUtils;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.ChangeBackOewTuiAdapter;
import link.kuaishou.adapter.NewOrderAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.BackFromBean;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.m.saleorder.SaleOrderShowDetailClothingDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.m.saleorder.StockBackSingleDTO;
import link.kuaishou.p.saleorder.IAddSaleOrderInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.zxing.activity.CaptureActivity;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ClearEditText;

/**
 * Sale-order screen that can hold either returned goods or returned owed goods, but never both at
 * once; the popup below enforces that exclusion.
 */
public class NewOrderFragment2 extends BaseFragment implements View.OnClickListener, IAddSaleOrderInterface.IAddSaleOrderView {
    private IAddSaleOrderInterface.IAddSaleOrderPresenter mIAddSaleOrderPresenter;

    private NewOrderAdapter mBackOrderAdapter;
    private ChangeBackOewTuiAdapter mChangeBackOewTuiAdapter;
    private TextView mTvGoodsArrow;
    private RecyclerView mRvBackGoods;
    private boolean hasChange;
    private boolean isNetData;
    private CustomerItem mCurrentCustomerItem;
    private ClearEditText mEdtClientName;
    String parentId;
    /**
     * Keyed by clothing id; LinkedHashMap keeps the order in which goods were added, which is the
     * order they are listed.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoodsBack = new LinkedHashMap<>();        // 编辑过退货商品
    /**
     * Outer key is the order id from the back-owe data, inner key is clothing id; both levels keep
     * insertion order so each order's goods stay grouped together.
     */
    private Map<String, Map<String, SaleOrderClothingDTO>> mSelectGoodsOwe = new LinkedHashMap<>();
    private List<SelectGoodItem> mSelectGoodItemListBack = new ArrayList<>();        // 编辑过退货商品
    private boolean mIsEditor;
    private String orderId;
    /**
     * Rebuilds the back-owe list from scratch: all three collections and the adapter are cleared
     * first, so a second call replaces the previous selection rather than merging into it.
     */
    private void getReturnBySelect(BackFromBean data){
        hasChange = true;
        mSelectGoodsBack.clear();
        mSelectGoodItemListBack.clear();
        mSelectGoodsOwe.clear();
        mBackOrderAdapter.setNewData(new ArrayList<>());
        for (Map.Entry<String, List<SaleOrderShowDetailClothingDTO>> entry : data.getMap().entrySet()) {


            List<SaleOrderShowDetailClothingDTO> clothingDTOList = entry.getValue();
            //有款号重复的时候 具体信息放在内 ，第二个map是用来放过滤后的商品详情的 ---和ClothingInfoDTOS 正好对应
            Map<String, SaleOrderClothingDTO> map = new LinkedHashMap<>();

            // The hasCheck flags are written onto the passed-in detail DTOs and left set, so this
            // grouping expects them to be false on entry.
            for (SaleOrderShowDetailClothingDTO clothingDTO : clothingDTOList) {

                List<List<SaleOrderDetailClothingDTO>> list = new ArrayList<>();
                List<SaleOrderDetailClothingDTO> saleOrderDetailClothingDTOList = clothingDTO.getDetailClothingDTOList();
                // Groups the detail rows by colorId. The first unchecked row of a colour also
                // matches itself in the inner loop, so it heads its own group. Example: red S,
                // blue S, red M gives [red S, red M] and [blue S].
                for (SaleOrderDetailClothingDTO saleOrderDetailClothingDTO : saleOrderDetailClothingDTOList) {
                    List<SaleOrderDetailClothingDTO> edDetailClothingDTOList = new ArrayList<>();
                    if (saleOrderDetailClothingDTO.isHasCheck()) {
                        continue;
                    }
                    for (SaleOrderDetailClothingDTO orderDetailClothingDTO : saleOrderDetailClothingDTOList) {
                        if (!orderDetailClothingDTO.isHasCheck()) {
                            String colorId = saleOrderDetailClothingDTO.getColorId();
                            String colorId1 = orderDetailClothingDTO.getColorId();
                            if (colorId.equals(colorId1)) {
                                saleOrderDetailClothingDTO.setHasCheck(true);
                                orderDetailClothingDTO.setHasCheck(true);
                                edDetailClothingDTOList.add(orderDetailClothingDTO);
                            }
                        }
                    }
                    if (edDetailClothingDTOList.size() > 0)
                        list.add(edDetailClothingDTOList);
                }

                //map 去掉数量为0的
                SaleOrderClothingDTO saleOrderClothingDTO = new SaleOrderClothingDTO();
                saleOrderClothingDTO.setOrderDate(clothingDTO.getOrderDate());
                saleOrderClothingDTO.setReplenishStatus(clothingDTO.getReplenishStatus());
                saleOrderClothingDTO.setClothingId(clothingDTO.getClothingId());
                saleOrderClothingDTO.setClothingNo(clothingDTO.getClothingNo());
                saleOrderClothingDTO.setClothingName(clothingDTO.getClothingName());
                saleOrderClothingDTO.setImageUrl(clothingDTO.getImageUrl());
                List<SaleOrderClothingInfoDTO> saleOrderClothingInfoDTOS = new ArrayList<>();
                for (List<SaleOrderDetailClothingDTO> orderDetailClothingDTOS : list) {

                    SaleOrderClothingInfoDTO infoDTO = new SaleOrderClothingInfoDTO();
                    // A colour enters the item only if at least one size has inputQty > 0 and is
                    // ticked; colours with a total of 0 are dropped.
                    int selectNum = 0;
                    List<ClothingChooseSizeDTO> clothingChooseSizeDTOList = new ArrayList<>();

                    for (SaleOrderDetailClothingDTO orderDetailClothingDTO : orderDetailClothingDTOS) {
                        if (orderDetailClothingDTO.getInputQty()> 0 && orderDetailClothingDTO.isItemCheck()) {
                            infoDTO.setColorId(orderDetailClothingDTO.getColorId());
                            infoDTO.setColorName(orderDetailClothingDTO.getColorName());
                            ClothingChooseSizeDTO clothingChooseSizeDTO = new ClothingChooseSizeDTO();
                            clothingChooseSizeDTO.setSkuId(orderDetailClothingDTO.getSkuId());
                            clothingChooseSizeDTO.setSizeName(orderDetailClothingDTO.getSizeName());
                            clothingChooseSizeDTO.setSizeId(orderDetailClothingDTO.getSizeId());
                            clothingChooseSizeDTO.setSelectNum(orderDetailClothingDTO.getInputQty());
                            clothingChooseSizeDTO.setAllocatedNum(orderDetailClothingDTO.getInputQty());
                            clothingChooseSizeDTO.setOther_price(orderDetailClothingDTO.getPrice() + "");
                            clothingChooseSizeDTO.setOweQty(orderDetailClothingDTO.getOweQty());
                            clothingChooseSizeDTOList.add(clothingChooseSizeDTO);
                            // The goods price ends up as the price of the last qualifying size
                            // row, unless a positive orgPrice replaces it below.
                            saleOrderClothingDTO.setPrice(Double.valueOf(orderDetailClothingDTO.getPrice().toString()));
                            selectNum += orderDetailClothingDTO.getInputQty();
                            // setSelectNum counts size lines while allSelectNum sums quantities.
                            // Example: red S qty 2 and red M qty 3 add 2 and 5 respectively.
                            saleOrderClothingDTO.setSelectNum(saleOrderClothingDTO.getSelectNum() + 1);
                        }
                    }
                    if (selectNum > 0) {
                        infoDTO.setSelectNum(selectNum);
                        infoDTO.setSelect(true);
                        infoDTO.setSizeList(clothingChooseSizeDTOList);
                        saleOrderClothingDTO.setAllSelectNum(saleOrderClothingDTO.getAllSelectNum() + selectNum);
                        saleOrderClothingInfoDTOS.add(infoDTO);
                    }
                }
                // Runs after the size loop so a positive orgPrice always wins over the per-size
                // price.
                if (clothingDTO.getOrgPrice() != null) {
                    if (clothingDTO.getOrgPrice() > 0)
                        saleOrderClothingDTO.setPrice(StringUtil.doubleValueOf(clothingDTO.getOrgPrice().doubleValue()));
                }
                if (StringUtil.isNotEmpty(clothingDTO.getOldPrice())) {
                    saleOrderClothingDTO.setOldPrice(clothingDTO.getOldPrice());
                    saleOrderClothingDTO.setDefaultPrice(StringUtil.doubleValueOf(clothingDTO.getOldPrice()));
                }
                saleOrderClothingDTO.setClothingInfoDTOS(saleOrderClothingInfoDTOS);
                // Goods whose colours were all dropped are still stored here with an empty info
                // list; convertBack skips them because they yield no skus.
                map.put(clothingDTO.getClothingId(), saleOrderClothingDTO);
            }
            mSelectGoodsOwe.put(entry.getKey(), map);
        }
        mSelectGoodItemListBack.addAll(convertBack(mSelectGoodsOwe));

        mChangeBackOewTuiAdapter = new ChangeBackOewTuiAdapter(mSelectGoodItemListBack, this, true);
        mChangeBackOewTuiAdapter.setShowOldPrice(true);
        mRvBackGoods.setAdapter(mChangeBackOewTuiAdapter);
        setChooseGoodsVH();

        // Set before updateAll so the totals treat this list as loaded data.
        isNetData = true;
        updateAll();
    }

    /**
     * Flattens order → goods → colour → size into one list item per goods, keeping only goods with
     * at least one size of non-zero quantity.
     */
    private List<SelectGoodItem> convertBack(Map<String, Map<String, SaleOrderClothingDTO>> selectGoodsBack) {
        List<SelectGoodItem> selectGoodItemList = new ArrayList<>();
        for (Map.Entry<String, Map<String, SaleOrderClothingDTO>> entry : selectGoodsBack.entrySet()) {
            // Only the first goods of each order carries the date header. If that goods is then
            // skipped for having no skus, no item of that order shows the date.
            boolean isFirstOne = true;
            for (Map.Entry<String, SaleOrderClothingDTO> entry1 : entry.getValue().entrySet()) {
                String clothingId = entry1.getKey();
                SaleOrderClothingDTO item = entry1.getValue();
                SelectGoodItem goodItem = SelectGoodItem.create().setClothingNo(item.getClothingNo()).setId(item.getClothingId())
                        .setName(item.getClothingName())
                        .setPicUrl(item.getImageUrl()).setOpen(mTvGoodsArrow.isSelected()).setReplenishStatus(item.getReplenishStatus());
                goodItem.setSelectPackNum(item.getSelectPackNum());
                goodItem.setOrderId(entry.getKey());
                if (isFirstOne) {
                    isFirstOne = false;
                    goodItem.setShowDate(true);
                    goodItem.setOrderDate(item.getOrderDate());
                }
                // orgPrice is kept only when it differs from oldPrice, so the adapter shows a
                // changed price only when there really is one; a null price also clears it.
                if (StringUtil.isNotEmpty(item.getOldPrice())) {
                    goodItem.setOldPrice(item.getOldPrice());
                    if (item.getPrice() == null) {
                        goodItem.setOrgPrice(null);
                    } else if (item.getPrice().doubleValue() == StringUtil.doubleValueOf(item.getOldPrice()).doubleValue()) {
                        goodItem.setOrgPrice(null);
                    } else {
                        goodItem.setOrgPrice(item.getPrice());
                    }
                }


                List<Sku> skuList = new ArrayList<>();
                double totolAllPrice = 0;
                for (SaleOrderClothingInfoDTO orderClothingInfoDTO : item.getClothingInfoDTOS()) {

                    if (orderClothingInfoDTO.getSelectNum() != 0) {
                        // Every colour's select flag is reset on the source DTOs, whether or not
                        // it had quantity.
                        orderClothingInfoDTO.setSelect(false);
                        for (ClothingChooseSizeDTO clothingChooseSizeDTOS : orderClothingInfoDTO.getSizeList()) {
                            if (clothingChooseSizeDTOS.getSelectNum() != 0) {
                                goodItem.setNum(goodItem.getNum() + clothingChooseSizeDTOS.getSelectNum());
                                Sku sku = Sku.create().setSkuId(clothingChooseSizeDTOS.getSkuId())
                                        .setColorId(orderClothingInfoDTO.getColorId())
                                        .setColorName(orderClothingInfoDTO.getColorName()).setCount(clothingChooseSizeDTOS.getSelectNum())
                                        .setPrice(item.getPrice() == null ? 0 : item.getPrice()).setSizeId(clothingChooseSizeDTOS.getSizeId())
                                        .setSizeName(clothingChooseSizeDTOS.getSizeName());
                                // A per-size other_price takes precedence over the goods price for
                                // the line total. Example: other_price "12.5" with count 4 adds
                                // 50.
                                if (StringUtil.isNotEmpty(clothingChooseSizeDTOS.getOther_price())) {
                                    sku.setOther_price(clothingChooseSizeDTOS.getOther_price());
                                    totolAllPrice += StringUtil.doubleValueOf(clothingChooseSizeDTOS.getOther_price()) * sku.getCount();
                                } else {
                                    totolAllPrice += StringUtil.doubleValueOf(sku.getPrice()) * sku.getCount();
                                }
                                sku.setOweQty(clothingChooseSizeDTOS.getOweQty());
                                // Shipped and parent-return quantities are carried only when
                                // editing an existing order.
                                if (mIsEditor) {
                                    sku.setOutQty(clothingChooseSizeDTOS.getOutQty());
                                    sku.setParentReturnQty(clothingChooseSizeDTOS.getParentReturnQty());
                                }
                                sku.setSelectPackNum(item.getSelectPackNum());
                                skuList.add(sku);
                            }
                        }
                    } else {
                        orderClothingInfoDTO.setSelect(false);
                    }
                }
                if (skuList.size() > 0) {
                    goodItem.setSkuList(skuList);
                    // The summed line total is passed through Tools.getNumber and back to a double
                    // before it is stored.
                    goodItem.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(totolAllPrice)));
                    selectGoodItemList.add(goodItem);
                }
            }
        }
        return selectGoodItemList;
    }
    private void goToCapture() {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        // This entry point and goToCaptureByPay differ only in these extras: 7 with more_scan
        // here, 59 without it for payment.
        intent.putExtra("more_scan", true);
        intent.putExtra("from_view", 7);
        startActivity(intent);
    }

    private void goToCaptureByPay() {
        // The payment scanner opens only when the unified-pay status is 1; otherwise a dialog is
        // shown and nothing is scanned.
        if (KuaiShouAppHolder.getUniPayStatus() == 1) {
            Intent intent = new Intent(getActivity(), CaptureActivity.class);
            intent.putExtra("from_view", 59);
            startActivity(intent);
        } else {
            // Account type 2 gets a message-only dialog whose buttons do nothing; other accounts
            // get a button that asks to open the feature.
            if (KuaiShouAppHolder.getAccountType() == 2) {
                DialogUtil.getMessageDialog(getActivity(), "提示", "暂未开通聚合支付，如需使用请让管理员先联系星铺客服人员开通！",
                        0, "", "返回开单", true, new DialogUtil.OnClickListener() {

                            @Override
                            public void onClickSure() {


                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });
            } else {
                DialogUtil.getMessageDialog(getActivity(), "提示", "您当前未开通聚合支付，请先开通！",
                        0, "返回开单", "去开通", true, new DialogUtil.OnClickListener() {

                            @Override
                            public void onClickSure() {
                                MineItemTest mineItemTestTest = new MineItemTest();
                                mineItemTestTest.setName("汇聚支付");
                                // The request to open payment is sent as a MineItemTest on the app
                                // event bus, identified only by its name.
                                AppHolder.getEventBus().onNext(mineItemTestTest);
                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });
            }

        }

    }


    /**
     * Popup with the "退货" and "退欠货" actions; it closes on outside touch and takes focus so the
     * actions receive clicks.
     */
    class EditorPopWindow extends PopupWindow {
        private final int mPopupHeight;
        private final int mPopupWidth;

        public EditorPopWindow(Context context) {

            super(context);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View inflate = inflater.inflate(R.layout.other_editor_pop, null);

            setContentView(inflate);
            //设置动画效果
            this.setAnimationStyle(R.style.dialog_anim);
            //设置宽度
            this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            //设置高度
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            //设置可以获取焦点
            this.setFocusable(true);
            //设置弹窗可触摸
            this.setTouchable(true);
            //设置点击弹窗外隐藏自身
            this.setOutsideTouchable(true);
            //设置背景颜色
            this.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));

            //测量内容尺寸
            inflate.measure(0, 0);
            //获取弹出窗口高度
            mPopupHeight = inflate.getMeasuredHeight();
            mPopupWidth = inflate.getMeasuredWidth();
            TextView textView = inflate.findViewById(R.id.tv_editor_type);
            textView.setText("退货");
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plain return is refused while back-owe goods are listed.
                    if (mChangeBackOewTuiAdapter != null && mChangeBackOewTuiAdapter.getData() != null
                            && mChangeBackOewTuiAdapter.getData().size() > 0) {
                        ToastUtils.showShort("已有退欠货商品，不能退货");
                        return;
                    }
                    JumpToSelectGoods("", true);
                    dismiss();
                }
            });
            TextView textViewDel = inflate.findViewById(R.id.tv_delete_type);
            textViewDel.setText("退欠货");
            textViewDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-empty parentId goes straight to the back-owe screen and skips every
                    // check below.
                    if (StringUtil.isNotEmpty(parentId)) {
                        jumpToBackOweFragment2();
                    } else if (mSelectGoodItemListBack.size() > 0 && (mChangeBackOewTuiAdapter==null||mChangeBackOewTuiAdapter.getData()==null||mChangeBackOewTuiAdapter.getData().size()==0)) {
                        ToastUtils.showShort("已有退货商品，不能退欠货");
                    }else if (mCurrentCustomerItem == null) {
                        ToastUtils.showShort("请先选择客户");
                    } else if (StringUtil.isEmpty(mCurrentCustomerItem.getCsrCustomerId()) && StringUtil.isNotEmpty(mEdtClientName.getText().toString())) {
                        ToastUtils.showShort("该客户没有欠货！");
                    } else {

                        SaleOrderQueryForm saleOrderQueryForm = new SaleOrderQueryForm();
                        saleOrderQueryForm.setPageNum(1);
                        saleOrderQueryForm.setPageSize(2);
                        // The order id is added only in edit mode and only if present; the
                        // customer id is always sent.
                        if (mIsEditor) {
                            if (StringUtil.isNotEmpty(orderId)) {
                                saleOrderQueryForm.setOrderId(orderId);
                            }
                        }
                        saleOrderQueryForm.setCsrCustomerId(mCurrentCustomerItem.getCsrCustomerId());

                        mIAddSaleOrderPresenter.getReturnData(saleOrderQueryForm);
                    }
                    // Reached on every branch, so the popup also closes after a warning toast.
                    dismiss();
                }
            });
        }

        public void showUp(View anchor) {

            final int[] location = new int[2];
            anchor.getLocationOnScreen(location);

            // Places the popup's bottom edge on the anchor's top edge, with the popup's centre on
            // the anchor's left edge. Example: anchor at (300, 1200) and popup 200×150 gives (200,
            // 1050).
            int x = location[0] - mPopupWidth / 2;
            int y = location[1] - mPopupHeight;

            showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        }

    }

    @Override
    public void update(Sku sku, int num) {

    }

    @Override
    public void getDetail2(StockBackSingleDTO stockDetailDTO) {

    }

    @Override
    public void mofifyFail(String message) {

    }
}

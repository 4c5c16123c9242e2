package link.kuaishou.v.mine.kdb.pltk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import com.zhihu.matisse.Matisse;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import link.kuaishou.R;
import link.kuaishou.adapter.CommCustomeAdapter;
import link.kuaishou.adapter.ImageAdapter;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.adapter.PltkAdapter;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.CaptureMoreEvent;
import link.kuaishou.m.event.RefreshGdEvent;
import link.kuaishou.m.event.RefreshHomeData;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.SoiceEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.AddPushInfoDTO;
import link.kuaishou.m.saleorder.AddQuotationClothingDTO;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderImageDTO;
import link.kuaishou.m.saleorder.SaleOrderPayDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.p.mine.kdb.IPltkInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;
import link.libcore.view.widget.ClearEditText;

public class PltkFragment extends BaseFragment implements IPltkInterface.IPreOrderView, View.OnClickListener {

    private ImageAdapter mImageAdapter;
    private List<ImgBean> mImgBeanList;
    private List<CustomerItem> mList;
    private CustomerItem mCurrentCustomerItem;
    private List<String> mImagePaths;
    private TimePickerView mTimePickerView;
    private List<String> fileNameList;
    private PltkAdapter mOrderSelectGoodAdapter;
    private OrderPaymentAdapter mOrderPaymentAdapter;

    private IPltkInterface.IPreOrderPresenter mIAddSaleOrderPresenter;

    private String bucketName;

    private SaleMemberListDTO mCurrentSale;
    private ShopPayShopNameDTO mCurrentShopPay;
    private CommCustomeAdapter mCustomeAdapter;
    private View mCusView;

    private boolean mIsEditor;
    private boolean mFromDetail;
    private String mCateId;

    private TextView dateTxt;
    private ClearEditText mEdtClientName;
    private EditText mEdtClientTel;
    private TextView mTvCsrCate;
    private TextView mTvBzLabel;
    private TextView tvPaymentHint;
    private TextView mTvChangePay;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return for request code 20200 is handled; a cancelled picker leaves
        // the current images and upload state untouched.
        if (requestCode == 20200 && resultCode == Activity.RESULT_OK) {
            mImagePaths = Matisse.obtainPathResult(data);
            if (mImagePaths != null) {
                // Marks an upload as pending before the token is requested. Only uploadImgSuccess
                // sets it back to true, so a failed upload leaves it false.
                mIsUploadFinish = false;
                mIAddSaleOrderPresenter.getToken();
            }
        }
    }

    private void uploadImgData(String prefix) {
        fileNameList = new ArrayList<>();
        // Assumes mImagePaths is non-null; onActivityResult only requests a token after a non-null
        // result.
        for (int i = 0, size = mImagePaths.size(); i < size; i++) {
            ImgBean imgBean = new ImgBean();
            imgBean.setLocalUrl(mImagePaths.get(i));
            // Set before the add, so each new image gets its own position in the list as its
            // index.
            imgBean.setIndex(mImgBeanList.size());
            imgBean.setShow_arrow(true);
            imgBean.setUploading(true);
            // Appending the loop counter after the timestamp keeps names from one batch apart even
            // when they share the same millisecond.
            String name = prefix + System.currentTimeMillis() + i + Tools.getFileName(mImagePaths.get(i));
            fileNameList.add(name);
            imgBean.setOssKey(name);
            mImgBeanList.add(imgBean);
        }
        mImageAdapter.setNewData(mImgBeanList);
    }

    private View footView, footView1, footView2;
    private TextView tvUnPayName, tvUnpay;
    private LinearLayout linearLayout;
    private TextView mTvUnpayName;
    private TextView tvUnpay1;
    private TextView tvUnpay2;
    private TextView mTvName;
    private View fullLine;

    /**
     * Keyed by clothing id so each item is added once. mSelectGoodItemList holds the same items in
     * the order the adapter shows.
     */
    private Map<String, ClothingInfoPageDTO> mSelectGoods = new LinkedHashMap<>();
    private List<ClothingInfoPageDTO> mSelectGoodItemList = new ArrayList<>();
    private boolean isNetData;
    private boolean isChange;
    /**
     * Its sign picks refund wording (negative) or collection wording (zero or more) in getUnPay
     * and the footer labels.
     */
    Double allPrice = 0.0;
    private RadioButton mRbWf, mRbYf;

    private TextView mTvAllNum;
    private TextView tv_mark;

    /**
     * Starts true because no upload is pending until images are picked.
     */
    private boolean mIsUploadFinish = true;


    private TextView mEdtRemark;

    private void saveData(int flag, Integer isShare) {

        List<AddQuotationClothingDTO> list = new ArrayList<>();
        for (ClothingInfoPageDTO orderSelectGoodItem : mSelectGoodItemList) {
            // The price is the one entered in the price dialog. Old and original price both carry
            // the item's list price as text.
            list.add(AddQuotationClothingDTO.create()
                    .setClothingId(orderSelectGoodItem.getClothingId())
                    .setClothingNo(orderSelectGoodItem.getClothingNo())
                    .setPrice(orderSelectGoodItem.getBjPrice())
                    .setOldPrice(orderSelectGoodItem.getPrice() + "")
                    .setOrgPrice(orderSelectGoodItem.getPrice() + "")
            );
        }
        // Payments are sent only when the payment adapter exists; otherwise the list goes out
        // empty.
        List<SaleOrderPayDTO> saleOrderPays = new ArrayList<>();
        if (mOrderPaymentAdapter != null && mOrderPaymentAdapter.getData() != null) {
            for (SaleOrderShopPayDTO orderPayDTO : mOrderPaymentAdapter.getData()) {
                saleOrderPays.add(SaleOrderPayDTO.create()
                        .setShopPayId(orderPayDTO.getShopPayId())
                        .setPayAmount(orderPayDTO.getMoney())
                        .setPayName(orderPayDTO.getPayName())
                );
            }
        }
        String addPushTime = Tools.getDate(dateTxt.getText().toString());
        AddPushInfoDTO dto = AddPushInfoDTO.create()
                .setCsrCustomerName(mEdtClientName.getText().toString())
                .setCsrCustomerId(mCurrentCustomerItem != null ? mCurrentCustomerItem.getCsrCustomerId() : "")
                .setCustomerId(mCurrentSale != null ? mCurrentSale.getCustomerId() : "")
                .setPushDate(addPushTime)
                .setClothingDTOList(list)
                .setRemark(Tools.replaceSpace(mEdtRemark.getText().toString())).setCsrCustomerMobile(mEdtClientTel.getText().toString())
                .setNewName(isShare);
        // A cleared category label must not send a leftover category id.
        if (mTvCsrCate.getText().toString().length() == 0) {
            mCateId = "";
        }

        if (StringUtil.isNotEmpty(mCateId)) dto.setCategoryId(mCateId);
        List<SaleOrderImageDTO> saleOrderImageDTOS = new ArrayList<>();

        for (int i = 0, size = mImgBeanList.size(); i < size; i++) {
            SaleOrderImageDTO saleOrderImageDTO = new SaleOrderImageDTO();
            saleOrderImageDTO.setImageIndex(mImgBeanList.get(i).getIndex());
            // Images with their own bucket keep it. Images uploaded here carry none and fall back
            // to the bucket used for this session's uploads.
            if (StringUtil.isNotEmpty(mImgBeanList.get(i).getOssBucket())) {
                saleOrderImageDTO.setOssBucket(mImgBeanList.get(i).getOssBucket());
            } else {
                saleOrderImageDTO.setOssBucket(bucketName);
            }
            saleOrderImageDTO.setOssKey(mImgBeanList.get(i).getOssKey());
            saleOrderImageDTOS.add(saleOrderImageDTO);
        }
        dto.setImageDTOList(saleOrderImageDTOS);
        mIAddSaleOrderPresenter.addSaleOrder(dto);
    }

    @Override
    public boolean onBackPressed() {
        isChange = false;
        // An open time picker takes the back press first, so the unsaved-changes dialog cannot
        // stack on top of it.
        if (mTimePickerView != null && mTimePickerView.isShowing()) {
            mTimePickerView.dismiss();
            return true;
        }
        // The prompt shows only when nothing is open in the child fragment manager, so back inside
        // a child view goes to the base handling.
        if (hasChange && getChildFragmentManager().getFragments().size() == 0) {
            DialogUtil.threeBtnDialog(getActivity(), mIsEditor ? "信息有修改，是否保存？" : "是否要退出开单？", "退出", "继续修改", "保存", new DialogUtil.OnGdClickListener() {
                @Override
                public void onClick1() {
                    // Cleared before the recursive call so the second pass skips this dialog and
                    // reaches super.onBackPressed.
                    hasChange = false;
                    // The cache is cleared only when the screen was not opened from a detail view.
                    if (!mFromDetail)
                        SPUtil.saveString("pltk_cache", "");
                    onBackPressed();
                }

                @Override
                public void onClick2() {

                }

                @Override
                public void onClick3() {
                    // Saving passes the confirm button id to data(), the same id as the confirm
                    // control.
                    data(R.id.rl_confirm);
                }
            });
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onSuccess(PageInfo<CustomerItem> commCustomeItem) {
        // Any previous customer pick is dropped on every search result, including an empty one.
        mCurrentCustomerItem = null;
        if (commCustomeItem != null && commCustomeItem.getList() != null && commCustomeItem.getList().size() > 0) {
            mList = commCustomeItem.getList();
            mCustomeAdapter.setNewData(mList);
            if (mList != null && mList.size() > 0) {
                mCusView.setVisibility(View.VISIBLE);
            } else {
                mCusView.setVisibility(View.GONE);
            }
        } else {
            mCusView.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateAll() {
        // Shows the number of distinct items, not a sum of quantities.
        mTvAllNum.setText(mSelectGoodItemList.size() + "");
        isNetData = false;
    }

    @Override
    public void getGoodsDataSuccess(ClothingInfoPageDTO saleOrderClothingDTO, boolean isFromScan) {
        // A scan result first closes the capture screen through the event bus.
        if (isFromScan == true) {
            AppHolder.getEventBus().onNext(CaptureMoreEvent.create().setFinish(true));
        }
        // An item already chosen keeps its entered price as the dialog's default.
        if (mSelectGoods != null && mSelectGoods.containsKey(saleOrderClothingDTO.getClothingId())) {
            saleOrderClothingDTO.setBjPrice(mSelectGoods.get(saleOrderClothingDTO.getClothingId()).getBjPrice());
        }
        // The default is the entered price if one exists, else the list price, shown with two
        // decimals.
        DialogUtil.changePriceBjImg(getActivity(), "批量价格", "请输入价格", Tools.get2Number(StringUtil.isNotEmpty(saleOrderClothingDTO.getBjPrice()) ? Double.valueOf(saleOrderClothingDTO.getBjPrice()) : saleOrderClothingDTO.getPrice()), saleOrderClothingDTO, new DialogUtil.OnEdtClickListener() {
            @Override
            public void onClickSure(String price) {
                // An empty or zero price leaves the selection unchanged. The count refresh and tip
                // below still run.
                if (!StringUtil.isEmpty(price) && Double.valueOf(price) != 0d) {
                    hasChange = true;
                    if (mSelectGoods.containsKey(saleOrderClothingDTO.getClothingId())) {
                        mSelectGoods.get(saleOrderClothingDTO.getClothingId()).setBjPrice(price);
                        for (int i = 0, size = mSelectGoodItemList.size(); i < size; i++) {
                            if (mSelectGoodItemList.get(i).getClothingId().equals(saleOrderClothingDTO.getClothingId())) {
                                mSelectGoodItemList.get(i).setBjPrice(price);
                                mOrderSelectGoodAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    } else {
                        saleOrderClothingDTO.setBjPrice(price);
                        mSelectGoods.put(saleOrderClothingDTO.getClothingId(), saleOrderClothingDTO);
                        mSelectGoodItemList.add(saleOrderClothingDTO);
                        mOrderSelectGoodAdapter.notifyDataSetChanged();
                    }
                }
                updateAll();
                AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("添加成功"));
                // After a scan, capture reopens whether the price is confirmed or cancelled, so
                // scanning can go on.
                if (isFromScan == true) {
                    goToCapture();
                }
            }

            @Override
            public void onClickCancel() {
                if (isFromScan == true) {
                    goToCapture();
                }
            }
        });
    }

    /**
     * An SKU's other_price, when set, replaces its unit price. Example: count 2 at price 10, and
     * count 3 with other_price "8", gives num 5 and total 2×10 + 3×8 = 44.
     */
    private void changeXj(SelectGoodItem item) {
        int num = 0;
        double xjPrice = 0.0;
        for (Sku sku : item.getSkuList()) {
            num = num + sku.getCount();
            if (StringUtil.isNotEmpty(sku.getOther_price())) {
                xjPrice += StringUtil.doubleValueOf(sku.getOther_price()) * sku.getCount();
            } else {
                xjPrice += sku.getPrice() * sku.getCount();
            }
        }
        item.setAllPrice(xjPrice);
        item.setNum(num);
    }


    @Override
    public void addDataSuccess(String orderId) {
        // The detail list is refreshed only when the edit came from it.
        if (mFromDetail) {
            AppHolder.getEventBus().onNext(new RefreshGdEvent());
        }
        AppHolder.getEventBus().onNext(new RefreshHomeData());
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        // The cache and change flag are cleared before jumping, so leaving the detail does not
        // bring up the save prompt again.
        SPUtil.saveString("pltk_cache", "");
        hasChange = false;

        jumpToDetailFragment(orderId);
    }

    @Override
    public void uploadImgSuccess() {
        hideWaitDialog();
        mIsUploadFinish = true;
        for (int i = 0, size = mImgBeanList.size(); i < size; i++) {
            // Default placeholder entries are left as they are. Only real images lose their
            // uploading state.
            if (!mImgBeanList.get(i).isIs_default()) {
                mImgBeanList.get(i).setShow_arrow(true);
                mImgBeanList.get(i).setUploading(false);
            }
        }
        mImageAdapter.notifyDataSetChanged();
    }

    @Override
    public void upLoadFail() {
        hideWaitDialog();
        mIsUploadFinish = false;
    }

    @Override
    public List<ClothingInfoPageDTO> getSelectData() {
        return mSelectGoodItemList;
    }

    private void getUnPay() {
        // A negative total means money goes back to the customer, so the labels switch to refund
        // wording.
        if (allPrice < 0) {
            tUnPay();
            mTvBzLabel.setText("退款备注");
            tvPaymentHint.setText("还没退款，别忘了退款喔...");
        } else {
            xUnPay();
            mTvBzLabel.setText("收款备注");
            tvPaymentHint.setText("还没收订金，别忘了收订金喔...");
        }
    }

    private void xUnPay() {
        // Footers are cleared first because this runs on every refresh and would otherwise add
        // them again.
        if (mOrderPaymentAdapter != null) {
            mOrderPaymentAdapter.removeAllFooterView();
        }
        if (mCurrentShopPay != null && mCurrentShopPay.getSaleOrderShopPayDTOS() != null) {
            List<SaleOrderShopPayDTO> saleOrderShopPayDTOS = mCurrentShopPay.getSaleOrderShopPayDTOS();
            double price = 0d;
            List<SaleOrderShopPayDTO> lists = new ArrayList<>();
            for (SaleOrderShopPayDTO orderShopPayDTO : saleOrderShopPayDTOS) {
                // Payment lines without an amount are left out of both the sum and the count
                // below.
                if (orderShopPayDTO.getMoney() != null) {
                    lists.add(orderShopPayDTO);
                    price = price + orderShopPayDTO.getMoney();
                }
            }
            // The total-received footer shows only when more than one payment line has an amount.
            if (lists.size() > 1) {
                // Footer views are inflated once and reused on later refreshes.
                if (footView2 == null) {
                    footView2 = View.inflate(getActivity(), R.layout.unpay_layout2, null);
                    tvUnpay2 = footView2.findViewById(R.id.order_unpay_yh);
                    mTvName = footView2.findViewById(R.id.order_name);
                }
                tvUnpay2.setText("￥" + Tools.getNumber(mCurrentShopPay.getMoney()));
                mTvName.setText("实收合计");
                mOrderPaymentAdapter.addFooterView(footView2);
            }

            // The discount footer shows only for a positive value.
            if (mCurrentShopPay.getMljr() > 0) {
                if (footView1 == null) {
                    footView1 = View.inflate(getActivity(), R.layout.unpay_layout1, null);
                    tvUnpay1 = footView1.findViewById(R.id.order_unpay_ml);
                    mTvUnpayName = footView1.findViewById(R.id.order_unpay_name);
                }
                mTvUnpayName.setText("优惠金额");
                tvUnpay1.setText("￥" + Tools.getNumber(mCurrentShopPay.getMljr()));
                mOrderPaymentAdapter.addFooterView(footView1);
            }
            if (footView == null) {
                footView = View.inflate(getActivity(), R.layout.unpay_layout, null);
                tvUnPayName = footView.findViewById(R.id.tv_un_pay_name);
                tvUnpay = footView.findViewById(R.id.order_unpay_price);
            }
            // The sign picks the label and the absolute value is shown. Example: total 300 with
            // payments 100 + 250 gives label "本单余额" and ¥50.
            if (allPrice - price < 0) {
                tvUnPayName.setText("本单余额");
            } else {
                tvUnPayName.setText("本单未付");
            }
            tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(Math.abs(allPrice - price))));
            mOrderPaymentAdapter.addFooterView(footView);
        } else {
            // With no payment data, any earlier payment lines are cleared so stale amounts are not
            // shown.
            if (mOrderPaymentAdapter != null) {
                mOrderPaymentAdapter.getData().clear();
                mOrderPaymentAdapter.setTui(false);
                mOrderPaymentAdapter.notifyDataSetChanged();
            }
            tv_mark.setText("");
            linearLayout.setVisibility(View.GONE);
            // The unpaid footer is added only when mRbWf is checked; otherwise only the payment
            // hint is shown.
            if (mRbWf.isChecked()) {
                if (footView == null) {
                    footView = View.inflate(getActivity(), R.layout.unpay_layout, null);
                    tvUnPayName = footView.findViewById(R.id.tv_un_pay_name);
                    tvUnpay = footView.findViewById(R.id.order_unpay_price);
                }
                if (mCurrentCustomerItem != null) {
                    tvPaymentHint.setVisibility(View.GONE);
                    if (mRbYf.isChecked()) {
                        mTvChangePay.setVisibility(View.VISIBLE);
                    } else {
                        mTvChangePay.setVisibility(View.GONE);
                    }
                    if (allPrice - 0 < 0) {
                        tvUnPayName.setText("本单余额");
                    } else {
                        tvUnPayName.setText("本单未付");
                    }
                    tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(Math.abs(allPrice - 0))));
                    mOrderPaymentAdapter.addFooterView(footView);
                } else {
                    if (allPrice < 0) {
                        tvUnPayName.setText("本单余额");
                    } else {
                        tvUnPayName.setText("本单未付");
                    }
                    tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(Math.abs(allPrice))));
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

    /**
     * Set when a price is confirmed. Cleared on exit without saving or after a successful save,
     * and it decides whether back shows the save prompt.
     */
    private boolean hasChange = false;
}

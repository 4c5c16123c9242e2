package link.kuaishou.v.documents.detail;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.event.BdGoPayResultEvent;
import link.kuaishou.m.event.RefreshHomeData;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.RefreshPreOrderEvent;
import link.kuaishou.m.event.SetTopRefreshEvent;
import link.kuaishou.m.event.XsdBackEvent;
import link.kuaishou.m.mine.customer.CheckBillListDTO;
import link.kuaishou.m.mine.customer.CsrSeqDetailDto;
import link.kuaishou.m.mine.customer.QuickCollectionDTO;
import link.kuaishou.m.saleorder.CancelData;
import link.kuaishou.m.saleorder.CancelForm;
import link.kuaishou.m.saleorder.GetOrderCheckDTO;
import link.kuaishou.m.saleorder.GzhQrCodeDTO;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.ReturnClothingDetailDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailDTO;
import link.kuaishou.m.saleorder.SaleOrderShowDetailClothingDTO;
import link.kuaishou.m.saleorder.ShareMiniProgram;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.p.documents.IXsdDetailInterface;
import link.kuaishou.util.BucketMoreFileUtils;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.MainActivity;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;

public class XsdDetailFragment extends BaseFragment implements IXsdDetailInterface.IXsdDetailView, View.OnClickListener {

    private OrderIdForm mPurchaseIdForm;
    private IXsdDetailInterface.IXsdDetailPresenter mIProcureOrderDetailPresenter;
    private List<String> mImagePaths;
    private String bucketName;
    private List<String> fileNameList;
    private boolean mIsUploadFinish = true;
    private String mPid;
    private String mSeqId;
    /**
     * 销售单详情数据
     */
    private SaleOrderDetailDTO mSingleDTO = new SaleOrderDetailDTO();
    private boolean mFromList;
    private Bitmap mBitmap;
    private View mFlSharePrint;
    private LinearLayout mLlMini;
    private View mLlSdqz;
    private View mNoPlayout;
    private View mNsvPre;
    private String msgJson;

    @Override
    public void allInSuccess() {
        // Other screens are told to refresh first, then this page reloads its own detail.
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, true);
    }

    @Override
    public void cancelSuccess() {
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        AppHolder.getEventBus().onNext(new RefreshHomeData());
        AppHolder.getEventBus().onNext(new RefreshPreOrderEvent());
        mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, true);
    }

    @Override
    public void cancelFailWithTxt(String msg) {
        DialogUtil.getMessageDialog(getActivity(), "提示", msg, 0, new DialogUtil.OnClickListener() {
            @Override
            public void onClickSure() {

                CancelForm cancelForm = new CancelForm();
                cancelForm.setOrderId(mPid);
                // Retries the cancel with stock-out and stock effect on, but the stock effect not
                // yet confirmed.
                cancelForm.setCancelStockOut(1);
                cancelForm.setEffectStock(1);
                cancelForm.setHasConfirmEffectStock(0);
                mIProcureOrderDetailPresenter.cancelOrder(cancelForm);
            }

            @Override
            public void onClickCancel() {

            }
        });
    }

    @Override
    public void cancelFailWithTxt2(String msg) {
        DialogUtil.getBlueMessageDialog(getActivity(), "提示", msg, 0, "不改库存", "改库存",
                true, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        // Both buttons resend the cancel with the stock effect marked as
                        // confirmed. Only effectStock differs: 1 for the sure button, 0 for the
                        // cancel button.
                        CancelForm cancelForm = new CancelForm();
                        cancelForm.setOrderId(mPid);
                        cancelForm.setCancelStockOut(1);
                        cancelForm.setEffectStock(1);
                        cancelForm.setHasConfirmEffectStock(1);
                        mIProcureOrderDetailPresenter.cancelOrder(cancelForm);
                    }

                    @Override
                    public void onClickCancel() {
                        CancelForm cancelForm = new CancelForm();
                        cancelForm.setOrderId(mPid);
                        cancelForm.setCancelStockOut(1);
                        cancelForm.setEffectStock(0);
                        cancelForm.setHasConfirmEffectStock(1);
                        mIProcureOrderDetailPresenter.cancelOrder(cancelForm);
                    }
                });
    }

    @Override
    public void cancelFailWithTxt3(CancelData cancelData, String msg, int orderType) {
        DialogUtil.getMessageDialog(getActivity(), "提示", msg, 0, "返回", "去删除", true, new DialogUtil.OnClickListener() {
            @Override
            public void onClickSure() {
                // Posts a navigation item that opens the customer collection screen for the
                // blocking record's seqId.
                Bundle bundle = new Bundle();
                bundle.putInt("from_view", 6);
                bundle.putString("comm_data", cancelData.getSeqId());
                bundle.putInt("order_type", orderType);
                bundle.putInt("come_from", 9);
                MineItemTest test = new MineItemTest();
                test.setName("客户收款");
                test.setBundle(bundle);
                AppHolder.getEventBus().onNext(test);


            }

            @Override
            public void onClickCancel() {

            }
        });
    }

    @Override
    public void getImgeListSuccess(List<ImageUrlDto> list) {
        // A null or empty list opens no preview.
        if (list != null && list.size() > 0) {
            ArrayList<String> picList = new ArrayList<>();
            for (ImageUrlDto imageUrlDto : list) {
                picList.add(imageUrlDto.getImageUrl());
            }
            KsImagePreActivity.ImagePre(getActivity(), picList);
        }
    }

    @Override
    public void handFinishSuccess() {
        mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, true);
    }

    @Override
    public void getDataNoPermission() {
        mNsvPre.setVisibility(View.GONE);
        mNoPlayout.setVisibility(View.VISIBLE);
        mFlSharePrint.setVisibility(View.GONE);
    }

    @Override
    public void changeOrderAddressSuccess() {
        mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, true);
    }

    @Override
    public void getShareMiniSuccess(ShareMiniProgram shareMiniProgram, SaleOrderDetailDTO saleOrderDetailDTO) {
        int total = 0, totalRe = 0;
        double totalAmount = 0, totalReturnAmount = 0;
        // The sale list and the back list are iterated with no null check, so both must be
        // non-null. Only the return list below may be null.
        for (SaleOrderShowDetailClothingDTO clothingDTO : saleOrderDetailDTO.getClothingDTOList()) {
            total += clothingDTO.getSubQty();
            totalAmount += clothingDTO.getSubAmount();
        }

        for (SaleOrderShowDetailClothingDTO clothingDTO : saleOrderDetailDTO.getBackClothingDTOList()) {
            totalRe += clothingDTO.getSubQty();
            totalReturnAmount += clothingDTO.getSubAmount();

        }
        if (saleOrderDetailDTO.getReturnClothingDTOList() != null) {
            for (ReturnClothingDetailDTO backDto : saleOrderDetailDTO.getReturnClothingDTOList()) {
                // Each return record carries its own item list. Its quantities and amounts add to
                // the same return totals as the back items.
                for (SaleOrderShowDetailClothingDTO clothingDTO : backDto.getReturnClothingDTOList()) {
                    totalRe += clothingDTO.getSubQty();
                    totalReturnAmount += clothingDTO.getSubAmount();
                }
            }

        }
        // The mini-program card image is a snapshot of mLlMini, so that view must already be laid
        // out when this runs.
        Bitmap mbmp = ImageUtils.view2Bitmap(mLlMini);
        // Shared total is sale amount plus extra, minus returns and the derate. Returns use their
        // absolute value, so they subtract whether stored positive or negative. Example: 300 sold,
        // 20 extra, -50 returned, 10 derated gives 300+20-50-10 = 260.
        Tools.sendWxMin(shareMiniProgram, saleOrderDetailDTO.getCsrCustomerName() + "\n" + "数量:" +
                (total - totalRe) + "  金额:￥" +
                Constant.DEFAULT_DECIMAL_FORMAT.format(totalAmount + saleOrderDetailDTO.getExtraAmount() -
                        Math.abs(totalReturnAmount) - saleOrderDetailDTO.getDerateAmount()), "单据详情", mbmp);
    }

    @Override
    public void getWxSuccess(GzhQrCodeDTO gzhQrCodeDTO) {
        // The QR image is square, 200dp on each side, converted to pixels for this device.
        int qrWidth = SystemManageUtil.dip2px(getActivity(), 200.0F);
        Bitmap mBitmap = Tools.createQRImage2(gzhQrCodeDTO.getUrl(), qrWidth, qrWidth);

        DialogUtil.getImgDialog(getActivity(), mBitmap, mSingleDTO.getCsrCustomerName());
    }

    @Override
    public void getReturnBackOrderSuccess(SaleOrderDetailDTO saleOrderDetailDTO) {
        MineItemTest test = new MineItemTest();
        test.setName("退欠货");
        Bundle bundle = new Bundle();
        bundle.putString("back_owe_data", JsonUtil.toJson(saleOrderDetailDTO));
        test.setBundle(bundle);
        AppHolder.getEventBus().onNext(test);
        // Leaves this detail page after posting, so the back/owed screen replaces it.
        onBackPressed();
    }

    @Override
    public void updateClearSuccess(int isClear) {
        mSingleDTO.setClearAccount(isClear);
        // The marker shows only when the flag is exactly 1. Any other value hides it.
        mLlSdqz.setVisibility(isClear == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void getAllowModifyDateSuccess(OrderIdForm orderIdForm) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("comm_data", orderIdForm);
        bundle.putBoolean("is_editor", true);
        MineItemTest mineItemTest = new MineItemTest();
        // A non-empty parent id means the order came from a return/owed flow, so editing reopens
        // that screen. Otherwise it opens the sale order editor.
        if (StringUtil.isNotEmpty(orderIdForm.getParentId())) {
            mineItemTest.setName("退欠货");
        } else {
            mineItemTest.setName("新增销售单");
        }
        mineItemTest.setBundle(bundle);
        AppHolder.getEventBus().onNext(mineItemTest);
    }

    @Override
    public void getTokenSuccess(OssBucketBean ossBucketBean) {
        bucketName = ossBucketBean.getBucket();
        // The file names must be built before BucketMoreFileUtils is created, because fileNameList
        // is handed to it. The credentials must also be set on the shared client before upload()
        // starts.
        uploadImgData(ossBucketBean.getOssKey());
        ((MainActivity) getActivity()).getOss().updateCredentialProvider(
                new OSSStsTokenCredentialProvider(ossBucketBean.getAccessKeyId(), ossBucketBean.getAccessKeySecret(),
                        ossBucketBean.getSecurityToken()));
        BucketMoreFileUtils bucketMoreFileUtils = new BucketMoreFileUtils(((MainActivity) getActivity()).getOss(),
                bucketName, mImagePaths, handler, fileNameList);
        bucketMoreFileUtils.upload();
    }

    private void uploadImgData(String ossKey) {
        fileNameList = new ArrayList<>();
        // Only the first selected path gets a name, so mImagePaths must hold at least one entry.
        // The name is the OSS key prefix, then the current millis, then the local file name.
        String fileName = ossKey + System.currentTimeMillis() + Tools.getFileName(mImagePaths.get(0));
        fileNameList.add(fileName);
    }

    @Override
    public void getTokenFail() {
        // Clears the in-progress flag so a later upload can start after the token request fails.
        mIsUploadFinish = true;
        hideWaitDialog();
    }

    @Override
    public void addImageSuccess() {
        ToastUtils.showShort("附件上传成功");
        mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, true);
    }

    @Override
    public void confirmOrderSuccess() {
        ToastUtils.showShort("确认成功");
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, true);
    }

    @Override
    public void allOrderStockInSuccess() {
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, true);
    }

    @Override
    public void updatePrintNumSuccess(boolean canPrint) {
        // Goes to the Bluetooth printer search only when the print count was accepted. Otherwise
        // permissions are requested again.
        if (canPrint) {
            goToBlueSearch(msgJson);
        } else {
            initPermission();
        }
    }

    @Override
    public void setTopSuccess(int isTop) {
        ToastUtils.showShort("设置成功");
        AppHolder.getEventBus().onNext(new SetTopRefreshEvent());
        // Only the local copy is updated here; other screens refresh through the event.
        mSingleDTO.setSetTop(isTop);

    }

    @Override
    public void getOrderCheckInfoSuccess(GetOrderCheckDTO getOrderCheckDTO, String authCode) {
        QuickCollectionDTO quickCollectionDTO = QuickCollectionDTO.create();
        quickCollectionDTO.setQ6AuthCode(authCode);
        // Pays the full checked amount of this single bill as an online payment dated today, with
        // no favourable amount.
        quickCollectionDTO.setCsrCustomerId(mSingleDTO.getCsrCustomerId()).setPayAmount(String.valueOf(getOrderCheckDTO.getCheckAmount())).setFavourableAmount("").setRemark("")
                .setPayName("").setShopPayId("").setBillDate(Tools.getDate(DateUtil.formatDate(new Date(), "yyyy-MM-dd")))
                .setPayType(1).setCustomerId(mSingleDTO.getCustomerId());
        quickCollectionDTO.setPayOnline(1);


        List<CheckBillListDTO> checkBillListDTOList = new ArrayList<>();

        CheckBillListDTO checkBillListDTO = new CheckBillListDTO();
        checkBillListDTO.setBillId(mPid);
        // The single bill entry ties the collection to this order's id and bill number.
        checkBillListDTO.setBillType(1);
        checkBillListDTO.setAmount(String.valueOf(getOrderCheckDTO.getCheckAmount()));
        checkBillListDTO.setBillNo(getOrderCheckDTO.getBillNo());
        checkBillListDTOList.add(checkBillListDTO);
        quickCollectionDTO.setCheckBillListDTOList(checkBillListDTOList);
        mIProcureOrderDetailPresenter.quickCollect(quickCollectionDTO);
    }

    @Override
    public void collectSuccess(String authCode, String seqId) {
        // The seqId is kept and posted so the payment result screen can look up this collection.
        mSeqId = seqId;
        AppHolder.getEventBus().onNext(BdGoPayResultEvent.create().setSeqId(mSeqId));

    }

    @Override
    public void getDetailSeqSuccess(CsrSeqDetailDto csrSeqDetailDto, String authCode) {
        QuickCollectionDTO quickCollectionDTO = QuickCollectionDTO.create();
        quickCollectionDTO.setQ6AuthCode(authCode);
        quickCollectionDTO.setCsrCustomerId(mSingleDTO.getCsrCustomerId()).setPayAmount(csrSeqDetailDto.getPayAmount()).setFavourableAmount(csrSeqDetailDto.getFavourableAmount()).setRemark("")
                .setPayName("").setShopPayId("").setBillDate(Tools.getDate(DateUtil.formatDate(new Date(), "yyyy-MM-dd")))
                .setPayType(1).setCustomerId(mSingleDTO.getCustomerId());
        quickCollectionDTO.setPayOnline(1);

        BigDecimal b = new BigDecimal("0.00");

        BigDecimal c;
        if (StringUtil.isNotEmpty(csrSeqDetailDto.getFavourableAmount())) {
            // The checked amount is pay plus favourable, added onto a 0.00 base. Example: "100"
            // and "5" give 105.00, sent as "105.0" through doubleValue.
            c = b.add(new BigDecimal(csrSeqDetailDto.getPayAmount())).add(new BigDecimal(csrSeqDetailDto.getFavourableAmount()));
        } else {
            // With no favourable amount, the pay amount goes through a double first and is used
            // alone.
            c = b.add(new BigDecimal(Double.valueOf(csrSeqDetailDto.getPayAmount())));
        }
        List<CheckBillListDTO> checkBillListDTOList = new ArrayList<>();

        CheckBillListDTO checkBillListDTO = new CheckBillListDTO();
        checkBillListDTO.setBillId(mPid);
        checkBillListDTO.setBillType(1);
        checkBillListDTO.setAmount(String.valueOf(c.doubleValue()));
        checkBillListDTO.setBillNo(csrSeqDetailDto.getBillNo());
        checkBillListDTOList.add(checkBillListDTO);
        quickCollectionDTO.setCheckBillListDTOList(checkBillListDTOList);
        mIProcureOrderDetailPresenter.quickCollect(quickCollectionDTO);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Notifies the list with this order's id only when the page was opened from a list.
        if (mFromList) {
            AppHolder.getEventBus().onNext(XsdBackEvent.create().setId(mPid));
        }

        if (mBitmap != null) {
            mBitmap = null;
        }
    }
}

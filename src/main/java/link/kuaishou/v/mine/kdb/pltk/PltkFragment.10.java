package link.kuaishou.v.mine.kdb.pltk;

import am.util.printer.PrintConstant;
import am.util.printer.PrintUtils;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;
import link.kuaishou.p.mine.kdb.IPltkInterface;
import link.kuaishou.p.saleorder.OnShareViewClickListener;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.support.print.bean.UpdatePrintSettingQrcodeDTO;
import link.kuaishou.util.ImageUtils;
import link.kuaishou.util.Tools;
import link.kuaishou.v.mine.goods.picture.SharePop;
import link.libcore.AppHolder;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;

/**
 * Shows a preview of the order layout with up to four QR codes and shares a capture of the scroll
 * view as an image.
 */
public class PltkFragment extends BaseFragment implements IPltkInterface.IPreOrderView, View.OnClickListener {
    private View flOrder;
    private View mLlIv1;
    private ImageView mIv1;
    private TextView mTv1;
    private View mLlIv2;
    private ImageView mIv2;
    private TextView mTv2;
    private View mLlIv3;
    private ImageView mIv3;
    private TextView mTv3;
    private View mLlIv4;
    private ImageView mIv4;
    private TextView mTv4;
    private NestedScrollView mNestedScrollView;

    private View mLlImage;
    private TextView mTvOrderTitle;
    private TextView mTvOrderYm;
    private TextView mTvOrderYj;

    private SharePop mSharePop;
    private Bitmap mBitmap;
    private int mSaleStatus;

    /**
     * 生成分享数据图片
     */
    private void setShareData() {
        // Without the subscription container nothing is started, so no loading dialog is shown
        // that could never be hidden.
        if (mMainSubscription == null) {
            return;
        }
        showDialog();
        // The view is captured before the work moves to the io thread, so the image reflects the
        // layout as it stands when sharing starts.
        mBitmap = Tools.getBitmapByView(mNestedScrollView);
        mMainSubscription.add(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                if (mBitmap != null) {
                    // The limit is 10 * 1024 * 1024 = 10,485,760 bytes. At 4 bytes per pixel, a
                    // 1080 x 2500 capture is 10,800,000 bytes and gets compressed, while 1080 x
                    // 2400 (10,368,000) is saved as is.
                    if (mBitmap.getByteCount() > 10 * 1024 * 1024) {
                        // This runs on the io thread and replaces the field that onDestroy clears,
                        // so the field can change after the capture step.
                        mBitmap = ImageUtils.compressImage(mBitmap, 10 * 1024 * 1024);
                    }
                }
                String path = Tools.saveImageToGallery(AppHolder.getApplicationContext(), mBitmap);
                emitter.onNext(path);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) throws Exception {
                        // The dialog is hidden before the path is checked, so an empty path closes
                        // it without any toast or share.
                        hideDialog();
                        if (StringUtil.isNotEmpty(path)) {
                            ToastUtils.showShort("图片生成成功");
                            String shareMutiChannel = Tools.getSysSetting("shareMutiChannel");
                            // Only the exact value "1" shows the channel chooser. Any other value,
                            // including an unset one, goes straight to the WeChat image share.
                            if (StringUtil.isNotEmpty(shareMutiChannel) && "1".equals(shareMutiChannel)) {
                                mSharePop = new SharePop(getActivity(), new OnShareViewClickListener() {
                                    @Override
                                    public void onWxFriendClick() {
                                        // Each chooser action dismisses the popup before handing
                                        // the saved path to the chosen channel.
                                        mSharePop.dismiss();
                                        //调起微信弹窗
                                        Platform.ShareParams sp = new Platform.ShareParams();
                                        sp.setShareType(Platform.SHARE_IMAGE);
                                        sp.setImagePath(path);
                                        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
                                        platform.share(sp);
                                    }

                                    @Override
                                    public void onWxLineClick() {
                                        mSharePop.dismiss();
                                        Tools.shareFile(getActivity(), path, 2);
                                    }

                                    @Override
                                    public void onWeworkClick() {
                                        mSharePop.dismiss();
                                        Tools.shareFile(getActivity(), path, 3);
                                    }
                                });
                                mSharePop.showAtLocation(flOrder, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            } else {
                                //调起微信弹窗
                                Platform.ShareParams sp = new Platform.ShareParams();
                                sp.setShareType(Platform.SHARE_IMAGE);
                                sp.setImagePath(path);
                                Platform platform = ShareSDK.getPlatform(Wechat.NAME);
                                platform.share(sp);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e("===========RX", throwable.getMessage());
                        // Hiding the dialog here keeps a failed capture or save from leaving it on
                        // screen.
                        hideDialog();
                    }
                }));
    }


    /**
     * 设置打印数据
     */
    private void setPrintData() {
        // When no print data is returned, none of the views are touched.
        PrintDetailBean printData = Tools.getPrintData(1);
        if (printData != null) {
            // Status 0 marks the order as a draft, and the title gets the (草稿) suffix.
            if (mSaleStatus == 0) {
                mTvOrderTitle.setText(printData.getBillTitle() + "(草稿)");
            } else {
                mTvOrderTitle.setText(printData.getBillTitle());
            }
            // Fake bold is set on the paint, so it stays in effect for later text set on this
            // view.
            mTvOrderTitle.getPaint().setFakeBoldText(true);
            // A print setting not listed here leaves the header and footer views with their
            // previous text.
            switch (Tools.getPrintSys()) {
                // An empty setting and "1" behave the same, both using the print header and
                // footer.
                case "":
                    if (StringUtil.isNotEmpty(printData.getPrintHeader())) {
                        mTvOrderYm.setText(printData.getPrintHeader());
                    } else {
                        mTvOrderYm.setText("");
                    }
                    if (StringUtil.isNotEmpty(printData.getPrintFooter())) {
                        mTvOrderYj.setText(printData.getPrintFooter());
                    } else {
                        mTvOrderYj.setText("");
                    }
                    break;
                case "1":
                    if (StringUtil.isNotEmpty(printData.getPrintHeader())) {
                        mTvOrderYm.setText(printData.getPrintHeader());
                    } else {
                        mTvOrderYm.setText("");
                    }
                    if (StringUtil.isNotEmpty(printData.getPrintFooter())) {
                        mTvOrderYj.setText(printData.getPrintFooter());
                    } else {
                        mTvOrderYj.setText("");
                    }
                    break;
                // Mode 2 shows only the personal header and footer.
                case "2":
                    if (StringUtil.isNotEmpty(printData.getPersonHeader())) {
                        mTvOrderYm.setText(printData.getPersonHeader());
                    } else {
                        mTvOrderYm.setText("");
                    }
                    if (StringUtil.isNotEmpty(printData.getPersonFooter())) {
                        mTvOrderYj.setText(printData.getPersonFooter());
                    } else {
                        mTvOrderYj.setText("");
                    }
                    break;
                // Mode 3 puts the print text first and the personal text second, joined by a
                // newline. With header "A" and personal header "B" it shows "A\nB". With only "A"
                // present it shows "A\n", keeping a trailing blank line.
                case "3":
                    StringBuilder yumBuilder = new StringBuilder();
                    StringBuilder yuhouBuilder = new StringBuilder();
                    if (StringUtil.isNotEmpty(printData.getPrintHeader())) {
                        yumBuilder.append(printData.getPrintHeader() + "\n");
                    }
                    if (StringUtil.isNotEmpty(printData.getPersonHeader())) {
                        yumBuilder.append(printData.getPersonHeader());
                    }
                    if (StringUtil.isNotEmpty(printData.getPrintFooter())) {
                        yuhouBuilder.append(printData.getPrintFooter() + "\n");
                    }
                    if (StringUtil.isNotEmpty(printData.getPersonFooter())) {
                        yuhouBuilder.append(printData.getPersonFooter());
                    }
                    mTvOrderYm.setText(yumBuilder.toString());
                    mTvOrderYj.setText(yuhouBuilder.toString());
                    break;
                // Mode 4 is mode 3 with the order reversed: personal text first, then print text.
                case "4":
                    StringBuilder yumBuilder1 = new StringBuilder();
                    StringBuilder yuhouBuilder1 = new StringBuilder();
                    if (StringUtil.isNotEmpty(printData.getPersonHeader())) {
                        yumBuilder1.append(printData.getPersonHeader() + "\n");
                    }
                    if (StringUtil.isNotEmpty(printData.getPrintHeader())) {
                        yumBuilder1.append(printData.getPrintHeader());
                    }
                    if (StringUtil.isNotEmpty(printData.getPersonFooter())) {
                        yuhouBuilder1.append(printData.getPersonFooter() + "\n");
                    }
                    if (StringUtil.isNotEmpty(printData.getPrintFooter())) {
                        yuhouBuilder1.append(printData.getPrintFooter());
                    }
                    mTvOrderYm.setText(yumBuilder1.toString());
                    mTvOrderYj.setText(yuhouBuilder1.toString());
                    break;
            }
            List<UpdatePrintSettingQrcodeDTO> qrcodeDTOS = new ArrayList<>();
            // Configured QR codes are added only when QR printing is on. The order of this list
            // decides which slot each code fills.
            if (printData.isPrintQrcode()) {
                qrcodeDTOS.addAll(printData.getQrcodeDTOList());
            }
            // The 扫码查货 entry is appended after the configured QR codes, so it always takes the
            // last visible slot: slot 1 when alone, slot 4 when three codes are configured.
            UpdatePrintSettingQrcodeDTO huoChaBean = new UpdatePrintSettingQrcodeDTO();
            if (printData.isPrintHuochacha()) {
                huoChaBean.setQrcodeConnent(printData.getHuochachaQrcode());
                huoChaBean.setRemark("扫码查货");
                qrcodeDTOS.add(huoChaBean);
            }
            // More than four entries matches no branch below, so the QR row and its labels keep
            // whatever the previous call left in them.
            int listSize = qrcodeDTOS.size();
            // 90 dp converted to pixels, used for both sides of every QR bitmap. At density 3.0
            // this is 270 x 270 px.
            int size = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 90);
            // No entries hides the whole QR row. Otherwise the first N slots are shown and the
            // rest are hidden to match the list size.
            if (listSize == 0) {
                mLlImage.setVisibility(View.GONE);
            } else if (listSize == 1) {
                mLlImage.setVisibility(View.VISIBLE);
                mLlIv1.setVisibility(View.VISIBLE);
                mLlIv2.setVisibility(View.GONE);
                mLlIv3.setVisibility(View.GONE);
                mLlIv4.setVisibility(View.GONE);
                UpdatePrintSettingQrcodeDTO weixApply = qrcodeDTOS.get(0);
                Bitmap logoBitmap = Tools.createQRImage(PrintUtils.getStringWithSpace(weixApply.getQrcodeConnent(), PrintConstant.StringLength), size, size);
                // A missing remark clears the label, so text from an earlier call does not remain.
                if (StringUtil.isNotEmpty(weixApply.getRemark())) {
                    mTv1.setText(weixApply.getRemark());
                } else {
                    mTv1.setText("");
                }
                // A load failure is only logged. In the multi-image branches below, a failure
                // stops the loads that follow it, so later slots keep their old image.
                try {
                    Glide.with(AppHolder.getApplicationContext()).load(logoBitmap).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv1);
                } catch (Exception e) {
                    LogUtil.e("===image_error", e.getMessage());
                }
            } else if (listSize == 2) {
                mLlImage.setVisibility(View.VISIBLE);
                mLlIv1.setVisibility(View.VISIBLE);
                mLlIv2.setVisibility(View.VISIBLE);
                mLlIv3.setVisibility(View.GONE);
                mLlIv4.setVisibility(View.GONE);
                UpdatePrintSettingQrcodeDTO weixApply = qrcodeDTOS.get(0);
                UpdatePrintSettingQrcodeDTO huoChaApply = qrcodeDTOS.get(1);
                if (StringUtil.isNotEmpty(weixApply.getRemark())) {
                    mTv1.setText(weixApply.getRemark());
                } else {
                    mTv1.setText("");
                }
                if (StringUtil.isNotEmpty(huoChaApply.getRemark())) {
                    mTv2.setText(huoChaApply.getRemark());
                } else {
                    mTv2.setText("");
                }
                Bitmap weixBitmap = Tools.createQRImage(PrintUtils.getStringWithSpace(weixApply.getQrcodeConnent(), PrintConstant.StringLength), size, size);
                Bitmap huoBitmap = Tools.createQRImage(PrintUtils.getStringWithSpace(huoChaApply.getQrcodeConnent(), PrintConstant.StringLength), size, size);
                try {
                    Glide.with(AppHolder.getApplicationContext()).load(weixBitmap).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv1);
                    Glide.with(AppHolder.getApplicationContext()).load(huoBitmap).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv2);
                } catch (Exception e) {
                    LogUtil.e("===image_error", e.getMessage());
                }
            } else if (listSize == 3) {
                mLlImage.setVisibility(View.VISIBLE);
                mLlIv1.setVisibility(View.VISIBLE);
                mLlIv2.setVisibility(View.VISIBLE);
                mLlIv3.setVisibility(View.VISIBLE);
                mLlIv4.setVisibility(View.GONE);
                UpdatePrintSettingQrcodeDTO weixApply = qrcodeDTOS.get(0);
                UpdatePrintSettingQrcodeDTO huoChaApply = qrcodeDTOS.get(1);
                UpdatePrintSettingQrcodeDTO customApply = qrcodeDTOS.get(2);
                if (StringUtil.isNotEmpty(weixApply.getRemark())) {
                    mTv1.setText(weixApply.getRemark());
                } else {
                    mTv1.setText("");
                }
                if (StringUtil.isNotEmpty(huoChaApply.getRemark())) {
                    mTv2.setText(huoChaApply.getRemark());
                } else {
                    mTv2.setText("");
                }
                if (StringUtil.isNotEmpty(customApply.getRemark())) {
                    mTv3.setText(customApply.getRemark());
                } else {
                    mTv3.setText("");
                }
                Bitmap weixBitmap = Tools.createQRImage(PrintUtils.getStringWithSpace(weixApply.getQrcodeConnent(), PrintConstant.StringLength), size, size);
                Bitmap huoBitmap = Tools.createQRImage(PrintUtils.getStringWithSpace(huoChaApply.getQrcodeConnent(), PrintConstant.StringLength), size, size);
                Bitmap customBitmap = Tools.createQRImage(PrintUtils.getStringWithSpace(customApply.getQrcodeConnent(), PrintConstant.StringLength), size, size);
                try {
                    Glide.with(AppHolder.getApplicationContext()).load(weixBitmap).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv1);
                    Glide.with(AppHolder.getApplicationContext()).load(huoBitmap).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv2);
                    Glide.with(AppHolder.getApplicationContext()).load(customBitmap).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv3);
                } catch (Exception e) {
                    LogUtil.e("===image_error", e.getMessage());
                }

            } else if (listSize == 4) {
                mLlImage.setVisibility(View.VISIBLE);
                mLlIv1.setVisibility(View.VISIBLE);
                mLlIv2.setVisibility(View.VISIBLE);
                mLlIv3.setVisibility(View.VISIBLE);
                mLlIv4.setVisibility(View.VISIBLE);
                UpdatePrintSettingQrcodeDTO weixApply = qrcodeDTOS.get(0);
                UpdatePrintSettingQrcodeDTO huoChaApply = qrcodeDTOS.get(1);
                UpdatePrintSettingQrcodeDTO customApply1 = qrcodeDTOS.get(2);
                UpdatePrintSettingQrcodeDTO customApply2 = qrcodeDTOS.get(3);
                if (StringUtil.isNotEmpty(weixApply.getRemark())) {
                    mTv1.setText(weixApply.getRemark());
                } else {
                    mTv1.setText("");
                }
                if (StringUtil.isNotEmpty(huoChaApply.getRemark())) {
                    mTv2.setText(huoChaApply.getRemark());
                } else {
                    mTv2.setText("");
                }
                if (StringUtil.isNotEmpty(customApply1.getRemark())) {
                    mTv3.setText(customApply1.getRemark());
                } else {
                    mTv3.setText("");
                }
                if (StringUtil.isNotEmpty(customApply2.getRemark())) {
                    mTv4.setText(customApply2.getRemark());
                } else {
                    mTv4.setText("");
                }
                Bitmap weixBitmap = Tools.createQRImage(PrintUtils.getStringWithSpace(weixApply.getQrcodeConnent(), PrintConstant.StringLength), size, size);
                Bitmap huoBitmap = Tools.createQRImage(PrintUtils.getStringWithSpace(huoChaApply.getQrcodeConnent(), PrintConstant.StringLength), size, size);
                Bitmap customBitmap1 = Tools.createQRImage(PrintUtils.getStringWithSpace(customApply1.getQrcodeConnent(), PrintConstant.StringLength), size, size);
                Bitmap customBitmap2 = Tools.createQRImage(PrintUtils.getStringWithSpace(customApply2.getQrcodeConnent(), PrintConstant.StringLength), size, size);
                try {
                    Glide.with(AppHolder.getApplicationContext()).load(weixBitmap).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv1);
                    Glide.with(AppHolder.getApplicationContext()).load(huoBitmap).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv2);
                    Glide.with(AppHolder.getApplicationContext()).load(customBitmap1).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv3);
                    Glide.with(AppHolder.getApplicationContext()).load(customBitmap2).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv4);
                } catch (Exception e) {
                    LogUtil.e("===image_error", e.getMessage());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This only drops the reference. The bitmap is not recycled here.
        if (mBitmap != null) {
            mBitmap = null;
        }
    }
}

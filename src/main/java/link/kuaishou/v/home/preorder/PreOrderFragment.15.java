package link.kuaishou.v.home.preorder;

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
import link.kuaishou.p.home.IPreOrderInterface;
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
 * Fragment that lays out an order printout (title, header and footer text, up to four QR codes)
 * and can capture that layout as an image to share.
 */
public class PreOrderFragment extends BaseFragment implements IPreOrderInterface.IPreOrderView,
        View.OnClickListener {

    private NestedScrollView mNestedScrollView;
    private View flOrder;
    private TextView mTvOrderTitle;
    private TextView mTvOrderYm;
    private TextView mTvOrderYj;
    private View mLlImage;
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

    private SharePop mSharePop;

    /**
     * Holds the capture of mNestedScrollView. It is taken on the main thread and may be replaced
     * by a compressed copy on an IO thread.
     */
    private Bitmap mBitmap;
    /**
     * A value of 0 adds the draft suffix to the title in setPrintData; any other value shows the
     * plain bill title.
     */
    private int mSaleStatus;

    /**
     * Captures the order layout, saves it as an image off the main thread, then shares it from the
     * main thread.
     */
    private void setShareData() {
        // With no subscription holder the work could not be tracked, so nothing starts and no
        // dialog is shown.
        if (mMainSubscription == null) {
            return;
        }
        showDialog();
        // The view is drawn into a bitmap here, on the main thread, before the work moves to
        // Schedulers.io().
        mBitmap = Tools.getBitmapByView(mNestedScrollView);

        mMainSubscription.add(
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        if (mBitmap != null) {
                            // 10485760 bytes is 10 * 1024 * 1024, or 10 MB. For example, a 1080 x
                            // 2500 bitmap at 4 bytes per pixel is 10,800,000 bytes, which is over
                            // the limit and gets compressed.
                            if (mBitmap.getByteCount() > 10485760) {
                                //质量压缩方法，这里压缩到10M
                                mBitmap = ImageUtils.compressImage(
                                        mBitmap,
                                        10485760L);
                            }
                        }

                        String imagePath = Tools.saveImageToGallery(AppHolder.getApplicationContext(), mBitmap);
                        emitter.onNext(imagePath);
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(final String path) throws Exception {
                                // The dialog is hidden before any other step, so it closes even
                                // when the path is empty and nothing is shared.
                                hideDialog();
                                // An empty path gives no toast and no share, only the closed
                                // dialog.
                                if (StringUtil.isNotEmpty(path)) {
                                    ToastUtils.showShort("图片生成成功");

                                    String shareMutiChannel = Tools.getSysSetting("shareMutiChannel");
                                    // Only the exact value "1" turns on the channel picker. A
                                    // missing value or any other value shares straight to WeChat
                                    // as an image.
                                    if (StringUtil.isNotEmpty(shareMutiChannel) && "1".equals(shareMutiChannel)) {
                                        //支持多渠道分享
                                        mSharePop = new SharePop(getActivity(), new OnShareViewClickListener() {
                                            @Override
                                            public void onWxFriendClick() {
                                                // Each handler dismisses the popup before it starts
                                                // its share.
                                                mSharePop.dismiss();

                                                //分享图片
                                                Platform.ShareParams shareParams = new Platform.ShareParams();
                                                shareParams.setShareType(Platform.SHARE_IMAGE);
                                                shareParams.setImagePath(path);
                                                Platform wxMoments = ShareSDK.getPlatform(Wechat.NAME);
                                                wxMoments.share(shareParams);
                                            }

                                            @Override
                                            public void onWxLineClick() {
                                                mSharePop.dismiss();

                                                // This handler and onWeworkClick differ only in the
                                                // channel code they pass to Tools.shareFile.
                                                Tools.shareFile(getActivity(), path, 2);
                                            }

                                            @Override
                                            public void onWeworkClick() {
                                                mSharePop.dismiss();

                                                Tools.shareFile(getActivity(), path, 3);
                                            }
                                        });

                                        // The popup is anchored to flOrder and shown at the bottom
                                        // centre of the window.
                                        mSharePop.showAtLocation(flOrder, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                    } else {
                                        Platform.ShareParams shareParams = new Platform.ShareParams();
                                        shareParams.setShareType(Platform.SHARE_IMAGE);
                                        shareParams.setImagePath(path);
                                        Platform wxMoments = ShareSDK.getPlatform(Wechat.NAME);
                                        wxMoments.share(shareParams);
                                    }
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Errors from capture, compression or saving reach only this
                                // handler. Hiding the dialog here stops it from staying open after
                                // a failure.
                                LogUtil.e("===========RX", throwable.getMessage());

                                hideDialog();
                            }
                        })
        );

    }

    /**
     * Fills the preview from the stored print settings. If there are no settings, it returns and
     * leaves every view as it was.
     */
    private void setPrintData() {
        int printType = 1;
        PrintDetailBean detailBean = Tools.getPrintData(printType);

        if (detailBean == null) {
            return;
        }

        if (mSaleStatus == 0) {
            // A sale status of 0 appends the draft marker to the bill title.
            mTvOrderTitle.setText(detailBean.getBillTitle() + "(草稿)");
        } else {
            mTvOrderTitle.setText(detailBean.getBillTitle());
        }
        mTvOrderTitle.getPaint().setFakeBoldText(true);

        // A switch on a null String throws NullPointerException, so getPrintSys must return a
        // non-null value. A value outside "" to "4" matches no case and leaves both text views
        // unchanged.
        String printSys = Tools.getPrintSys();
        switch (printSys) {
            // "" and "1" take the same path: print header and footer only.
            case "":
                if (StringUtil.isNotEmpty(detailBean.getPrintHeader())) {
                    mTvOrderYm.setText(detailBean.getPrintHeader());
                } else {
                    mTvOrderYm.setText("");
                }
                if (StringUtil.isNotEmpty(detailBean.getPrintFooter())) {
                    mTvOrderYj.setText(detailBean.getPrintFooter());
                } else {
                    mTvOrderYj.setText("");
                }
                break;
            case "1":
                if (StringUtil.isNotEmpty(detailBean.getPrintHeader())) {
                    mTvOrderYm.setText(detailBean.getPrintHeader());
                } else {
                    mTvOrderYm.setText("");
                }
                if (StringUtil.isNotEmpty(detailBean.getPrintFooter())) {
                    mTvOrderYj.setText(detailBean.getPrintFooter());
                } else {
                    mTvOrderYj.setText("");
                }
                break;
            case "2":
                //仅个人 "2":
                if (StringUtil.isNotEmpty(detailBean.getPersonHeader())) {
                    mTvOrderYm.setText(detailBean.getPersonHeader());
                } else {
                    mTvOrderYm.setText("");
                }
                if (StringUtil.isNotEmpty(detailBean.getPersonFooter())) {
                    mTvOrderYj.setText(detailBean.getPersonFooter());
                } else {
                    mTvOrderYj.setText("");
                }
                break;
            case "3":
                //全部 "3":
                StringBuilder sbHeader = new StringBuilder();
                StringBuilder sbFooter = new StringBuilder();
                // The print text comes first, then the person text, with a newline only after a
                // non-empty print part. For example, print "A" and person "B" give "A\nB", while
                // print "A" alone gives "A\n".
                if (StringUtil.isNotEmpty(detailBean.getPrintHeader())) {
                    sbHeader.append(detailBean.getPrintHeader() + "\n");
                }
                if (StringUtil.isNotEmpty(detailBean.getPersonHeader())) {
                    sbHeader.append(detailBean.getPersonHeader());
                }

                if (StringUtil.isNotEmpty(detailBean.getPrintFooter())) {
                    sbFooter.append(detailBean.getPrintFooter() + "\n");
                }
                if (StringUtil.isNotEmpty(detailBean.getPersonFooter())) {
                    sbFooter.append(detailBean.getPersonFooter());
                }
                mTvOrderYm.setText(sbHeader.toString());
                mTvOrderYj.setText(sbFooter.toString());

                break;
            case "4":
                //打印人 优先  "4"
                StringBuilder sbPerHeader = new StringBuilder();
                StringBuilder sbPerFooter = new StringBuilder();
                // This is the reverse of "3": the person text comes first. For example, person "B"
                // and print "A" give "B\nA".
                if (StringUtil.isNotEmpty(detailBean.getPersonHeader())) {
                    sbPerHeader.append(detailBean.getPersonHeader() + "\n");
                }
                if (StringUtil.isNotEmpty(detailBean.getPrintHeader())) {
                    sbPerHeader.append(detailBean.getPrintHeader());
                }
                if (StringUtil.isNotEmpty(detailBean.getPersonFooter())) {
                    sbPerFooter.append(detailBean.getPersonFooter() + "\n");
                }
                if (StringUtil.isNotEmpty(detailBean.getPrintFooter())) {
                    sbPerFooter.append(detailBean.getPrintFooter());
                }
                mTvOrderYm.setText(sbPerHeader.toString());
                mTvOrderYj.setText(sbPerFooter.toString());
                break;
        }

        List<UpdatePrintSettingQrcodeDTO> list = new ArrayList<>();
        //二维码
        if (detailBean.isPrintQrcode()) {
            // When isPrintQrcode() is true, getQrcodeDTOList() must not return null, because
            // addAll throws on a null collection.
            list.addAll(detailBean.getQrcodeDTOList());
        }
        //货查查
        UpdatePrintSettingQrcodeDTO huochachaQrcodeDTO = new UpdatePrintSettingQrcodeDTO();
        if (detailBean.isPrintHuochacha()) {
            huochachaQrcodeDTO.setQrcodeConnent(detailBean.getHuochachaQrcode());
            huochachaQrcodeDTO.setRemark("扫码查货");
            list.add(huochachaQrcodeDTO);
        }

        int size = list.size();
        // Width and height of each QR bitmap: 90 dp in pixels. At density 3.0 this is about 270
        // px.
        int qrCodeWidth2 = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 90.0F);

        // Only counts 0 to 4 are handled. With five or more entries no case runs, and the image
        // rows keep their previous visibility and content.
        switch (size) {
            case 0:
                mLlImage.setVisibility(View.GONE);
                break;
            case 1:
                mLlImage.setVisibility(View.VISIBLE);
                mLlIv1.setVisibility(View.VISIBLE);
                mLlIv2.setVisibility(View.GONE);
                mLlIv3.setVisibility(View.GONE);
                mLlIv4.setVisibility(View.GONE);

                UpdatePrintSettingQrcodeDTO one = list.get(0);
                // Each QR bitmap is built from the content after padding with
                // PrintUtils.getStringWithSpace to PrintConstant.StringLength.
                Bitmap qrBitmap = Tools.createQRImage(PrintUtils.getStringWithSpace(one.getQrcodeConnent(), PrintConstant.StringLength), qrCodeWidth2, qrCodeWidth2);

                if (StringUtil.isNotEmpty(one.getRemark())) {
                    mTv1.setText(one.getRemark());
                } else {
                    // An empty remark is written as "" so the slot does not keep text from before.
                    mTv1.setText("");
                }

                try {
                    // Glide is tied to the application context, so the load is not bound to this
                    // fragment's lifecycle.
                    Glide.with(AppHolder.getApplicationContext()).
                            load(qrBitmap).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(mIv1);
                } catch (Exception e) {
                    LogUtil.e("===image_error", e.getMessage());
                }
                break;
            case 2:
                mLlImage.setVisibility(View.VISIBLE);
                mLlIv1.setVisibility(View.VISIBLE);
                mLlIv2.setVisibility(View.VISIBLE);
                mLlIv3.setVisibility(View.GONE);
                mLlIv4.setVisibility(View.GONE);

                UpdatePrintSettingQrcodeDTO one2 = list.get(0);
                UpdatePrintSettingQrcodeDTO two2 = list.get(1);

                if (StringUtil.isNotEmpty(one2.getRemark())) {
                    mTv1.setText(one2.getRemark());
                } else {
                    mTv1.setText("");
                }

                if (StringUtil.isNotEmpty(two2.getRemark())) {
                    mTv2.setText(two2.getRemark());
                } else {
                    mTv2.setText("");
                }

                Bitmap qrBitmap1 = Tools.createQRImage(PrintUtils.getStringWithSpace(one2.getQrcodeConnent(), PrintConstant.StringLength), qrCodeWidth2, qrCodeWidth2);
                Bitmap qrBitmap2 = Tools.createQRImage(PrintUtils.getStringWithSpace(two2.getQrcodeConnent(), PrintConstant.StringLength), qrCodeWidth2, qrCodeWidth2);

                // All loads share one try block. If one throws, the loads after it in this case
                // are skipped and only the message is logged.
                try {
                    Glide.with(AppHolder.getApplicationContext()).
                            load(qrBitmap1).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(mIv1);
                    Glide.with(AppHolder.getApplicationContext()).
                            load(qrBitmap2).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(mIv2);
                } catch (Exception e) {
                    LogUtil.e("===image_error", e.getMessage());
                }
                break;
            case 3:
                mLlImage.setVisibility(View.VISIBLE);
                mLlIv1.setVisibility(View.VISIBLE);
                mLlIv2.setVisibility(View.VISIBLE);
                mLlIv3.setVisibility(View.VISIBLE);
                mLlIv4.setVisibility(View.GONE);

                UpdatePrintSettingQrcodeDTO one3 = list.get(0);
                UpdatePrintSettingQrcodeDTO two3 = list.get(1);
                UpdatePrintSettingQrcodeDTO three3 = list.get(2);

                if (StringUtil.isNotEmpty(one3.getRemark())) {
                    mTv1.setText(one3.getRemark());
                } else {
                    mTv1.setText("");
                }

                if (StringUtil.isNotEmpty(two3.getRemark())) {
                    mTv2.setText(two3.getRemark());
                } else {
                    mTv2.setText("");
                }

                if (StringUtil.isNotEmpty(three3.getRemark())) {
                    mTv3.setText(three3.getRemark());
                } else {
                    mTv3.setText("");
                }

                Bitmap qrBitmap3 = Tools.createQRImage(PrintUtils.getStringWithSpace(one3.getQrcodeConnent(), PrintConstant.StringLength), qrCodeWidth2, qrCodeWidth2);
                Bitmap qrBitmap4 = Tools.createQRImage(PrintUtils.getStringWithSpace(two3.getQrcodeConnent(), PrintConstant.StringLength), qrCodeWidth2, qrCodeWidth2);
                Bitmap qrBitmap5 = Tools.createQRImage(PrintUtils.getStringWithSpace(three3.getQrcodeConnent(), PrintConstant.StringLength), qrCodeWidth2, qrCodeWidth2);

                try {
                    Glide.with(AppHolder.getApplicationContext()).
                            load(qrBitmap3).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(mIv1);
                    Glide.with(AppHolder.getApplicationContext()).
                            load(qrBitmap4).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(mIv2);
                    Glide.with(AppHolder.getApplicationContext()).
                            load(qrBitmap5).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(mIv3);
                } catch (Exception e) {
                    LogUtil.e("===image_error", e.getMessage());
                }
                break;
            case 4:
                mLlImage.setVisibility(View.VISIBLE);
                mLlIv1.setVisibility(View.VISIBLE);
                mLlIv2.setVisibility(View.VISIBLE);
                mLlIv3.setVisibility(View.VISIBLE);
                mLlIv4.setVisibility(View.VISIBLE);

                UpdatePrintSettingQrcodeDTO one4 = list.get(0);
                UpdatePrintSettingQrcodeDTO two4 = list.get(1);
                UpdatePrintSettingQrcodeDTO three4 = list.get(2);
                UpdatePrintSettingQrcodeDTO four4 = list.get(3);

                if (StringUtil.isNotEmpty(one4.getRemark())) {
                    mTv1.setText(one4.getRemark());
                } else {
                    mTv1.setText("");
                }

                if (StringUtil.isNotEmpty(two4.getRemark())) {
                    mTv2.setText(two4.getRemark());
                } else {
                    mTv2.setText("");
                }

                if (StringUtil.isNotEmpty(three4.getRemark())) {
                    mTv3.setText(three4.getRemark());
                } else {
                    mTv3.setText("");
                }


                if (StringUtil.isNotEmpty(four4.getRemark())) {
                    mTv4.setText(four4.getRemark());
                } else {
                    mTv4.setText("");
                }

                Bitmap qrBitmap6 = Tools.createQRImage(PrintUtils.getStringWithSpace(one4.getQrcodeConnent(), PrintConstant.StringLength), qrCodeWidth2, qrCodeWidth2);
                Bitmap qrBitmap7 = Tools.createQRImage(PrintUtils.getStringWithSpace(two4.getQrcodeConnent(), PrintConstant.StringLength), qrCodeWidth2, qrCodeWidth2);
                Bitmap qrBitmap8 = Tools.createQRImage(PrintUtils.getStringWithSpace(three4.getQrcodeConnent(), PrintConstant.StringLength), qrCodeWidth2, qrCodeWidth2);
                Bitmap qrBitmap9 = Tools.createQRImage(PrintUtils.getStringWithSpace(four4.getQrcodeConnent(), PrintConstant.StringLength), qrCodeWidth2, qrCodeWidth2);

                try {
                    Glide.with(AppHolder.getApplicationContext()).
                            load(qrBitmap6).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(mIv1);
                    Glide.with(AppHolder.getApplicationContext()).
                            load(qrBitmap7).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(mIv2);
                    Glide.with(AppHolder.getApplicationContext()).
                            load(qrBitmap8).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(mIv3);
                    Glide.with(AppHolder.getApplicationContext()).
                            load(qrBitmap9).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(mIv4);
                } catch (Exception e) {
                    LogUtil.e("===image_error", e.getMessage());
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the reference is dropped so the captured bitmap can be collected. It is not
        // recycled here.
        if (mBitmap != null) {
            mBitmap = null;
        }
    }
}

package link.kuaishou.v.order;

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
import link.kuaishou.p.saleorder.IAddSaleOrderInterface;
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
 * Fragment that lays out a sale order preview from the stored print settings and can share a
 * snapshot of that preview as an image.
 */
public class NewOrderFragment2 extends BaseFragment implements IAddSaleOrderInterface.IAddSaleOrderView,
        View.OnClickListener {

    private NestedScrollView mNestedScrollView;
    private View flOrder;
    private TextView mTvOrderJh;
    private TextView mTvOrderYj;
    private TextView mTvOrderYm;
    private View mLlQk;
    private TextView mTvOrderTitle;

    private View mLlImage;
    private View mLlIv1;
    private View mLlIv2;
    private View mLlIv3;
    private View mLlIv4;
    private ImageView mIv1;
    private ImageView mIv2;
    private ImageView mIv3;
    private ImageView mIv4;
    private TextView mTv1;
    private TextView mTv2;
    private TextView mTv3;
    private TextView mTv4;

    private SharePop mSharePop;
    private Bitmap mBitmap;
    private int mSaleStatus;

    /**
     * Captures the scroll view on the calling thread, then compresses and saves it on the io
     * scheduler and shares on the main thread. It returns without a dialog or snapshot when
     * mMainSubscription is null, so nothing is started that could not be tracked.
     */
    private void setShareData() {
        if (mMainSubscription == null) {
            return;
        }
        showDialog();
        // The view is drawn into the bitmap here, before the Observable is built, so the capture
        // happens on the calling thread rather than on the io thread.
        mBitmap = Tools.getBitmapByView(mNestedScrollView);
        mMainSubscription.add(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // The cap is 10 * 1024 * 1024 = 10,485,760 bytes. For example, a 1080 x 3000
                // ARGB_8888 capture at 4 bytes per pixel is 12,960,000 bytes, so it is compressed;
                // 1080 x 2000 is 8,640,000 bytes and is saved as it is.
                if (mBitmap != null && mBitmap.getByteCount() > 10 * 1024 * 1024) {
                    mBitmap = ImageUtils.compressImage(mBitmap, 10 * 1024 * 1024);
                }
                // An empty path from saving leads to no toast and no share, but the dialog is
                // still hidden in the consumer.
                emitter.onNext(Tools.saveImageToGallery(AppHolder.getApplicationContext(), mBitmap));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) throws Exception {
                        hideDialog();
                        if (StringUtil.isNotEmpty(path)) {
                            ToastUtils.showShort("图片生成成功");
                            // Only the exact value "1" opens the channel chooser. A missing value
                            // or any other value shares straight to WeChat friends.
                            String shareMutiChannel = Tools.getSysSetting("shareMutiChannel");
                            if (StringUtil.isNotEmpty(shareMutiChannel) && "1".equals(shareMutiChannel)) {
                                mSharePop = new SharePop(getActivity(), new OnShareViewClickListener() {
                                    @Override
                                    public void onWxFriendClick() {
                                        // The popup is dismissed before each share starts, so it
                                        // does not stay over the share screen.
                                        mSharePop.dismiss();
                                        Platform.ShareParams sp = new Platform.ShareParams();
                                        sp.setShareType(Platform.SHARE_IMAGE);
                                        sp.setImagePath(path);
                                        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                                        wechat.share(sp);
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
                                // The chooser is anchored to flOrder, at the bottom and centred
                                // horizontally.
                                mSharePop.showAtLocation(flOrder, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            } else {
                                Platform.ShareParams sp = new Platform.ShareParams();
                                sp.setShareType(Platform.SHARE_IMAGE);
                                sp.setImagePath(path);
                                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                                wechat.share(sp);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // A failure is only logged and the dialog hidden; the user gets no toast.
                        LogUtil.e("===========RX", e.getMessage());
                        hideDialog();
                    }
                }));

    }

    /**
     * Fills in the title, the header and footer, and the QR code row from the print settings.
     * Nothing changes when Tools.getPrintData(1) returns null.
     */
    private void setPrintData() {
        PrintDetailBean printSettingBean = Tools.getPrintData(1);
        if (printSettingBean != null) {
            mTvOrderJh.setVisibility(printSettingBean.getPrintShotNo() == 1 ? View.VISIBLE : View.GONE);
            // Status 0 always shows the title with the draft suffix and hides mLlQk, whatever
            // getShowBalance says. Other statuses show the title only when it is non-empty.
            if (mSaleStatus == 0) {
                mTvOrderTitle.setText(printSettingBean.getBillTitle() + "(草稿)");
                mTvOrderTitle.setVisibility(View.VISIBLE);
                mLlQk.setVisibility(View.GONE);
            } else {
                mTvOrderTitle.setText(printSettingBean.getBillTitle());
                mTvOrderTitle.setVisibility(StringUtil.isNotEmpty(printSettingBean.getBillTitle()) ? View.VISIBLE : View.GONE);
                mLlQk.setVisibility(printSettingBean.getShowBalance() == 1 ? View.VISIBLE : View.GONE);
            }
            mTvOrderTitle.getPaint().setFakeBoldText(true);
            // A String switch throws NullPointerException on null, so Tools.getPrintSys must
            // return a non-null value. "" and "1" use the print pair and "2" the person pair. "3"
            // joins print then person, and "4" joins person then print.
            switch (Tools.getPrintSys()) {
                case "":
                    if (StringUtil.isNotEmpty(printSettingBean.getPrintHeader())) {
                        mTvOrderYm.setText(printSettingBean.getPrintHeader());
                    } else {
                        mTvOrderYm.setText("");
                    }
                    if (StringUtil.isNotEmpty(printSettingBean.getPrintFooter())) {
                        mTvOrderYj.setText(printSettingBean.getPrintFooter());
                    } else {
                        mTvOrderYj.setText("");
                    }
                    break;
                case "1":
                    if (StringUtil.isNotEmpty(printSettingBean.getPrintHeader())) {
                        mTvOrderYm.setText(printSettingBean.getPrintHeader());
                    } else {
                        mTvOrderYm.setText("");
                    }
                    if (StringUtil.isNotEmpty(printSettingBean.getPrintFooter())) {
                        mTvOrderYj.setText(printSettingBean.getPrintFooter());
                    } else {
                        mTvOrderYj.setText("");
                    }
                    break;
                case "2":
                    if (StringUtil.isNotEmpty(printSettingBean.getPersonHeader())) {
                        mTvOrderYm.setText(printSettingBean.getPersonHeader());
                    } else {
                        mTvOrderYm.setText("");
                    }
                    if (StringUtil.isNotEmpty(printSettingBean.getPersonFooter())) {
                        mTvOrderYj.setText(printSettingBean.getPersonFooter());
                    } else {
                        mTvOrderYj.setText("");
                    }
                    break;
                case "3":
                    StringBuilder printHg = new StringBuilder();
                    StringBuilder personHg = new StringBuilder();
                    if (StringUtil.isNotEmpty(printSettingBean.getPrintHeader())) {
                        // The newline follows only a non-empty first part. A missing first part
                        // leaves no blank line, and a missing second part leaves a trailing
                        // newline.
                        printHg.append(printSettingBean.getPrintHeader() + "\n");
                    }
                    if (StringUtil.isNotEmpty(printSettingBean.getPersonHeader())) {
                        printHg.append(printSettingBean.getPersonHeader());
                    }
                    if (StringUtil.isNotEmpty(printSettingBean.getPrintFooter())) {
                        personHg.append(printSettingBean.getPrintFooter() + "\n");
                    }
                    if (StringUtil.isNotEmpty(printSettingBean.getPersonFooter())) {
                        personHg.append(printSettingBean.getPersonFooter());
                    }
                    mTvOrderYm.setText(printHg.toString());
                    mTvOrderYj.setText(personHg.toString());
                    break;
                case "4":
                    StringBuilder printHg2 = new StringBuilder();
                    StringBuilder personHg2 = new StringBuilder();
                    if (StringUtil.isNotEmpty(printSettingBean.getPersonHeader())) {
                        printHg2.append(printSettingBean.getPersonHeader() + "\n");
                    }
                    if (StringUtil.isNotEmpty(printSettingBean.getPrintHeader())) {
                        printHg2.append(printSettingBean.getPrintHeader());
                    }
                    if (StringUtil.isNotEmpty(printSettingBean.getPersonFooter())) {
                        personHg2.append(printSettingBean.getPersonFooter() + "\n");
                    }
                    if (StringUtil.isNotEmpty(printSettingBean.getPrintFooter())) {
                        personHg2.append(printSettingBean.getPrintFooter());
                    }
                    mTvOrderYm.setText(printHg2.toString());
                    mTvOrderYj.setText(personHg2.toString());
                    break;
                default:
                    break;
            }
            // This runs after the switch and sets both texts again. The visible header and footer
            // therefore come from getPrintHf: 1 selects the person pair and any other value the
            // print pair.
            if (printSettingBean.getPrintHf() == 1) {
                mTvOrderYm.setText(printSettingBean.getPersonHeader());
                mTvOrderYj.setText(printSettingBean.getPersonFooter());
            } else {
                mTvOrderYm.setText(printSettingBean.getPrintHeader());
                mTvOrderYj.setText(printSettingBean.getPrintFooter());
            }
            //二维码
            List<UpdatePrintSettingQrcodeDTO> qrcodeList = new ArrayList<>();
            // 1 takes the personal code list and any other value the general list. Either list is
            // copied, so the added entry below never touches the settings bean.
            if (printSettingBean.getPrintPersonQrCode() == 1) {
                qrcodeList.addAll(printSettingBean.getPersonQrcodeDTOList());
            } else {
                qrcodeList.addAll(printSettingBean.getQrcodeDTOList());
            }
            UpdatePrintSettingQrcodeDTO bean = new UpdatePrintSettingQrcodeDTO();
            // The lookup code is appended last, so it always takes the final visible slot after
            // the configured codes.
            if (printSettingBean.isPrintHuochacha()) {
                bean.setQrcodeConnent(printSettingBean.getHuochachaQrcode());
                bean.setRemark("扫码查货");
                qrcodeList.add(bean);
            }
            int qrcodeSize = qrcodeList.size();
            // 90 dp converted to pixels for the QR bitmaps. At a density of 3.0 this is about 270
            // px, so each code is roughly 270 x 270.
            int imageSize = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 90);
            // Only sizes 0 to 4 are handled, one row per code. A larger list falls to default and
            // leaves the image rows and labels as the previous call set them.
            switch (qrcodeSize) {
                case 0:
                    mLlImage.setVisibility(View.GONE);
                    break;
                case 1:
                    mLlImage.setVisibility(View.VISIBLE);
                    mLlIv1.setVisibility(View.VISIBLE);
                    mLlIv2.setVisibility(View.GONE);
                    mLlIv3.setVisibility(View.GONE);
                    mLlIv4.setVisibility(View.GONE);
                    UpdatePrintSettingQrcodeDTO image = qrcodeList.get(0);
                    // The content is passed through PrintUtils.getStringWithSpace with
                    // PrintConstant.StringLength before encoding, the same as in every other slot.
                    Bitmap qrImage = Tools.createQRImage(PrintUtils.getStringWithSpace(image.getQrcodeConnent(), PrintConstant.StringLength),
                            imageSize, imageSize);
                    // An empty remark clears the label, so text from an earlier call does not
                    // remain under a different code.
                    if (StringUtil.isNotEmpty(image.getRemark())) {
                        mTv1.setText(image.getRemark());
                    } else {
                        mTv1.setText("");
                    }
                    try {
                        // Glide is given the application context, so the load follows the app
                        // lifecycle rather than this fragment. Errors here are only logged and
                        // leave the image view unchanged.
                        Glide.with(AppHolder.getApplicationContext()).load(qrImage).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv1);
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
                    UpdatePrintSettingQrcodeDTO image1 = qrcodeList.get(0);
                    UpdatePrintSettingQrcodeDTO image2 = qrcodeList.get(1);
                    if (StringUtil.isNotEmpty(image1.getRemark())) {
                        mTv1.setText(image1.getRemark());
                    } else {
                        mTv1.setText("");
                    }
                    if (StringUtil.isNotEmpty(image2.getRemark())) {
                        mTv2.setText(image2.getRemark());
                    } else {
                        mTv2.setText("");
                    }
                    // Slots are filled in list order, so qrcodeList index 0 goes to mIv1 and mTv1,
                    // index 1 to mIv2 and mTv2, and so on.
                    Bitmap qrImage1 = Tools.createQRImage(PrintUtils.getStringWithSpace(image1.getQrcodeConnent(), PrintConstant.StringLength),
                            imageSize, imageSize);
                    Bitmap qrImage2 = Tools.createQRImage(PrintUtils.getStringWithSpace(image2.getQrcodeConnent(), PrintConstant.StringLength),
                            imageSize, imageSize);
                    // The loads share one try block, so an exception on an earlier load skips the
                    // loads after it.
                    try {
                        Glide.with(AppHolder.getApplicationContext()).load(qrImage1).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv1);
                        Glide.with(AppHolder.getApplicationContext()).load(qrImage2).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv2);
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
                    UpdatePrintSettingQrcodeDTO image11 = qrcodeList.get(0);
                    UpdatePrintSettingQrcodeDTO image22 = qrcodeList.get(1);
                    UpdatePrintSettingQrcodeDTO image33 = qrcodeList.get(2);
                    if (StringUtil.isNotEmpty(image11.getRemark())) {
                        mTv1.setText(image11.getRemark());
                    } else {
                        mTv1.setText("");
                    }
                    if (StringUtil.isNotEmpty(image22.getRemark())) {
                        mTv2.setText(image22.getRemark());
                    } else {
                        mTv2.setText("");
                    }
                    if (StringUtil.isNotEmpty(image33.getRemark())) {
                        mTv3.setText(image33.getRemark());
                    } else {
                        mTv3.setText("");
                    }
                    Bitmap qrImage11 = Tools.createQRImage(PrintUtils.getStringWithSpace(image11.getQrcodeConnent(), PrintConstant.StringLength),
                            imageSize, imageSize);
                    Bitmap qrImage22 = Tools.createQRImage(PrintUtils.getStringWithSpace(image22.getQrcodeConnent(), PrintConstant.StringLength),
                            imageSize, imageSize);
                    Bitmap qrImage33 = Tools.createQRImage(PrintUtils.getStringWithSpace(image33.getQrcodeConnent(), PrintConstant.StringLength),
                            imageSize, imageSize);
                    try {
                        Glide.with(AppHolder.getApplicationContext()).load(qrImage11).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv1);
                        Glide.with(AppHolder.getApplicationContext()).load(qrImage22).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv2);
                        Glide.with(AppHolder.getApplicationContext()).load(qrImage33).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv3);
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
                    UpdatePrintSettingQrcodeDTO image111 = qrcodeList.get(0);
                    UpdatePrintSettingQrcodeDTO image222 = qrcodeList.get(1);
                    UpdatePrintSettingQrcodeDTO image333 = qrcodeList.get(2);
                    UpdatePrintSettingQrcodeDTO image444 = qrcodeList.get(3);
                    if (StringUtil.isNotEmpty(image111.getRemark())) {
                        mTv1.setText(image111.getRemark());
                    } else {
                        mTv1.setText("");
                    }
                    if (StringUtil.isNotEmpty(image222.getRemark())) {
                        mTv2.setText(image222.getRemark());
                    } else {
                        mTv2.setText("");
                    }
                    if (StringUtil.isNotEmpty(image333.getRemark())) {
                        mTv3.setText(image333.getRemark());
                    } else {
                        mTv3.setText("");
                    }
                    if (StringUtil.isNotEmpty(image444.getRemark())) {
                        mTv4.setText(image444.getRemark());
                    } else {
                        mTv4.setText("");
                    }
                    Bitmap qrImage111 = Tools.createQRImage(PrintUtils.getStringWithSpace(image111.getQrcodeConnent(), PrintConstant.StringLength),
                            imageSize, imageSize);
                    Bitmap qrImage222 = Tools.createQRImage(PrintUtils.getStringWithSpace(image222.getQrcodeConnent(), PrintConstant.StringLength),
                            imageSize, imageSize);
                    Bitmap qrImage333 = Tools.createQRImage(PrintUtils.getStringWithSpace(image333.getQrcodeConnent(), PrintConstant.StringLength),
                            imageSize, imageSize);
                    Bitmap qrImage444 = Tools.createQRImage(PrintUtils.getStringWithSpace(image444.getQrcodeConnent(), PrintConstant.StringLength),
                            imageSize, imageSize);
                    try {
                        Glide.with(AppHolder.getApplicationContext()).load(qrImage111).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv1);
                        Glide.with(AppHolder.getApplicationContext()).load(qrImage222).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv2);
                        Glide.with(AppHolder.getApplicationContext()).load(qrImage333).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv3);
                        Glide.with(AppHolder.getApplicationContext()).load(qrImage444).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv4);
                    } catch (Exception e) {
                        LogUtil.e("===image_error", e.getMessage());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This only drops the fragment's reference to the last snapshot.
        if (mBitmap != null) {
            mBitmap = null;
        }
    }
}

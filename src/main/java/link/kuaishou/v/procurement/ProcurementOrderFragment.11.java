package link.kuaishou.v.procurement;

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
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;
import link.kuaishou.p.procurement.IProcurementOrderInterface;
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
 * Shows a procurement order laid out like its printed form, and can share the rendered order as an
 * image through WeChat or other channels.
 */
public class ProcurementOrderFragment extends BaseFragment implements IProcurementOrderInterface.IProcurementOrderView, View.OnClickListener {
    private View flOrder;
    private NestedScrollView mNestedScrollView;
    private View mLlQk;
    private TextView mTvOrderTitle;
    private TextView mTvOrderYm;
    private TextView mTvOrderYj;
    private int mPurchaseStatus;
    private View mLlIv1, mLlIv2, mLlIv3, mLlIv4;
    private ImageView mIv1, mIv2, mIv3, mIv4;
    private View mLlImage;
    private TextView mTv1, mTv2, mTv3, mTv4;
    private SharePop mSharePop;

    /**
     * Renders the order view to a bitmap and saves it off the main thread, then shares the saved
     * path on the main thread.
     */
    private void setShareData() {
        // Without the subscription container the work cannot be held, so no dialog is shown and
        // nothing is captured.
        if (mMainSubscription == null) {
            return;
        }
        showDialog();
        mMainSubscription.add(Observable.create((ObservableOnSubscribe<String>) emitter -> {
            // This runs on the io scheduler chosen below, and only the resulting path reaches the
            // main thread.
            Bitmap viewBitmap = Tools.getBitmapByView(mNestedScrollView);
            // getByteCount is width × height × bytes per pixel, so a 1080 × 4000 ARGB_8888 capture
            // is 17,280,000 bytes and goes over the 10,485,760-byte (10 MB) limit, while 1080 ×
            // 2000 (8,640,000 bytes) is saved as is.
            if (viewBitmap != null && viewBitmap.getByteCount() > (1024 * 1024 * 10)) {
                viewBitmap = ImageUtils.compressImage(viewBitmap, (1024 * 1024 * 10));
            }
            String path = Tools.saveImageToGallery(AppHolder.getApplicationContext(), viewBitmap);
            emitter.onNext(path);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(path -> {
            hideDialog();
            // An empty path means saving gave no file. The dialog is already hidden, and nothing
            // is toasted or shared.
            if (StringUtil.isNotEmpty(path)) {
                ToastUtils.showShort("图片生成成功");
                String shareMutiChannel = Tools.getSysSetting("shareMutiChannel");
                // Only the exact value "1" opens the multi-channel panel. Any other or missing
                // value shares straight to WeChat friends.
                if (StringUtil.isNotEmpty(shareMutiChannel) && "1".equals(shareMutiChannel)) {
                    //多渠道分享面板
                    mSharePop = new SharePop(getActivity(), new OnShareViewClickListener() {
                        @Override
                        public void onWxFriendClick() {
                            mSharePop.dismiss();
                            final Platform.ShareParams data = new Platform.ShareParams();
                            data.setShareType(Platform.SHARE_IMAGE);
                            data.setImagePath(path);
                            ShareSDK.getPlatform(Wechat.NAME).share(data);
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
                    final Platform.ShareParams data = new Platform.ShareParams();
                    data.setShareType(Platform.SHARE_IMAGE);
                    data.setImagePath(path);
                    ShareSDK.getPlatform(Wechat.NAME).share(data);
                }
            }
        }, throwable -> {
            // The dialog is hidden here too, so it does not stay on screen when capture or saving
            // throws.
            LogUtil.e("===========RX", throwable.getMessage());
            hideDialog();
        }));
    }


    /**
     * Fills the title, header, footer and up to four QR slots from the print settings fetched with
     * 7. When those settings are null, the title and texts keep their earlier values and the QR
     * area is hidden.
     */
    private void setPrintData() {
        PrintDetailBean printBean = Tools.getPrintData(7);
        if (printBean != null) {
            // A status of 0 marks the order as a draft in the title. Every other status shows the
            // plain bill title.
            if (mPurchaseStatus == 0) {
                mTvOrderTitle.setText(printBean.getBillTitle() + "(草稿)");
            } else {
                mTvOrderTitle.setText(printBean.getBillTitle());
            }
            // The balance row shows only when the setting is exactly 1.
            mLlQk.setVisibility(printBean.getShowBalance() == 1 ? View.VISIBLE : View.GONE);
            mTvOrderTitle.getPaint().setFakeBoldText(true);
            // "" and "1" use the print header and footer, "2" uses the person texts, and "3" and
            // "4" join both in opposite order. Any other value leaves both text views as they
            // were.
            switch (Tools.getPrintSys()) {
                case "":
                case "1":
                    if (StringUtil.isNotEmpty(printBean.getPrintHeader())) {
                        mTvOrderYm.setText(printBean.getPrintHeader());
                    } else {
                        // Empty text is set explicitly so text from an earlier call does not
                        // linger.
                        mTvOrderYm.setText("");
                    }
                    if (StringUtil.isNotEmpty(printBean.getPrintFooter())) {
                        mTvOrderYj.setText(printBean.getPrintFooter());
                    } else {
                        mTvOrderYj.setText("");
                    }
                    break;
                case "2":
                    if (StringUtil.isNotEmpty(printBean.getPersonHeader())) {
                        mTvOrderYm.setText(printBean.getPersonHeader());
                    } else {
                        mTvOrderYm.setText("");
                    }
                    if (StringUtil.isNotEmpty(printBean.getPersonFooter())) {
                        mTvOrderYj.setText(printBean.getPersonFooter());
                    } else {
                        mTvOrderYj.setText("");
                    }
                    break;
                case "3":
                    // A newline is added only after a non-empty first part. Print "A" and person
                    // "B" give "A\nB", person alone gives "B", and print alone gives "A\n".
                    StringBuilder stringBuilder = new StringBuilder();
                    StringBuilder stringBuilder1 = new StringBuilder();
                    if (StringUtil.isNotEmpty(printBean.getPrintHeader())) {
                        stringBuilder.append(printBean.getPrintHeader() + "\n");
                    }
                    if (StringUtil.isNotEmpty(printBean.getPersonHeader())) {
                        stringBuilder.append(printBean.getPersonHeader());
                    }
                    if (StringUtil.isNotEmpty(printBean.getPrintFooter())) {
                        stringBuilder1.append(printBean.getPrintFooter() + "\n");
                    }
                    if (StringUtil.isNotEmpty(printBean.getPersonFooter())) {
                        stringBuilder1.append(printBean.getPersonFooter());
                    }
                    mTvOrderYm.setText(stringBuilder.toString());
                    mTvOrderYj.setText(stringBuilder1.toString());
                    break;
                case "4":
                    StringBuilder stringBuilder2 = new StringBuilder();
                    StringBuilder stringBuilder3 = new StringBuilder();
                    if (StringUtil.isNotEmpty(printBean.getPersonHeader())) {
                        stringBuilder2.append(printBean.getPersonHeader() + "\n");
                    }
                    if (StringUtil.isNotEmpty(printBean.getPrintHeader())) {
                        stringBuilder2.append(printBean.getPrintHeader());
                    }
                    if (StringUtil.isNotEmpty(printBean.getPersonFooter())) {
                        stringBuilder3.append(printBean.getPersonFooter() + "\n");
                    }
                    if (StringUtil.isNotEmpty(printBean.getPrintFooter())) {
                        stringBuilder3.append(printBean.getPrintFooter());
                    }
                    mTvOrderYm.setText(stringBuilder2.toString());
                    mTvOrderYj.setText(stringBuilder3.toString());
                    break;
            }
        }
        List<UpdatePrintSettingQrcodeDTO> printQrList = new ArrayList<>();
        // Configured codes come first and take the leftmost slots. The goods-check code, when
        // enabled, is always appended last.
        if (printBean != null && printBean.isPrintQrcode()) {
            printQrList.addAll(printBean.getQrcodeDTOList());
        }
        UpdatePrintSettingQrcodeDTO qrcodeDTO = new UpdatePrintSettingQrcodeDTO();
        if (printBean != null && printBean.isPrintHuochacha()) {
            qrcodeDTO.setQrcodeConnent(printBean.getHuochachaQrcode());
            qrcodeDTO.setRemark("扫码查货");
            printQrList.add(qrcodeDTO);
        }
        int size = printQrList.size();
        // 90 dp converted to pixels, so at density 3.0 each code is 270 × 270 px.
        int qrSize = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 90);
        // Slots are filled in list order and unused ones are set GONE. Only sizes 0 to 4 have a
        // case, so five or more codes leave the QR area as the previous call left it.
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
                UpdatePrintSettingQrcodeDTO qrModel1 = printQrList.get(0);
                Bitmap bitmap = Tools.createQRImage(PrintUtils.getStringWithSpace(qrModel1.getQrcodeConnent(), PrintConstant.StringLength), qrSize, qrSize);
                if (StringUtil.isNotEmpty(qrModel1.getRemark())) {
                    mTv1.setText(qrModel1.getRemark());
                } else {
                    // The remark is cleared rather than skipped, so a reused slot never shows a
                    // stale remark.
                    mTv1.setText("");
                }
                // A failed image load is logged and does not stop the layout. The remark text is
                // already set by this point.
                try {
                    // The application context ties this load to the app rather than to this
                    // fragment's lifecycle.
                    Glide.with(AppHolder.getApplicationContext()).load(bitmap)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv1);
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
                UpdatePrintSettingQrcodeDTO qrModel11 = printQrList.get(0);
                UpdatePrintSettingQrcodeDTO qrModel12 = printQrList.get(1);
                if (StringUtil.isNotEmpty(qrModel11.getRemark())) {
                    mTv1.setText(qrModel11.getRemark());
                } else {
                    mTv1.setText("");
                }
                if (StringUtil.isNotEmpty(qrModel12.getRemark())) {
                    mTv2.setText(qrModel12.getRemark());
                } else {
                    mTv2.setText("");
                }
                Bitmap bitmap1 = Tools.createQRImage(PrintUtils.getStringWithSpace(qrModel11.getQrcodeConnent(), PrintConstant.StringLength), qrSize, qrSize);
                Bitmap bitmap2 = Tools.createQRImage(PrintUtils.getStringWithSpace(qrModel12.getQrcodeConnent(), PrintConstant.StringLength), qrSize, qrSize);
                try {
                    Glide.with(AppHolder.getApplicationContext()).load(bitmap1)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv1);
                    Glide.with(AppHolder.getApplicationContext()).load(bitmap2)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv2);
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
                UpdatePrintSettingQrcodeDTO qrModel21 = printQrList.get(0);
                UpdatePrintSettingQrcodeDTO qrModel22 = printQrList.get(1);
                UpdatePrintSettingQrcodeDTO qrModel23 = printQrList.get(2);
                if (StringUtil.isNotEmpty(qrModel21.getRemark())) {
                    mTv1.setText(qrModel21.getRemark());
                } else {
                    mTv1.setText("");
                }
                if (StringUtil.isNotEmpty(qrModel22.getRemark())) {
                    mTv2.setText(qrModel22.getRemark());
                } else {
                    mTv2.setText("");
                }
                if (StringUtil.isNotEmpty(qrModel23.getRemark())) {
                    mTv3.setText(qrModel23.getRemark());
                } else {
                    mTv3.setText("");
                }
                Bitmap bitmap3 = Tools.createQRImage(PrintUtils.getStringWithSpace(qrModel21.getQrcodeConnent(), PrintConstant.StringLength), qrSize, qrSize);
                Bitmap bitmap4 = Tools.createQRImage(PrintUtils.getStringWithSpace(qrModel22.getQrcodeConnent(), PrintConstant.StringLength), qrSize, qrSize);
                Bitmap bitmap5 = Tools.createQRImage(PrintUtils.getStringWithSpace(qrModel23.getQrcodeConnent(), PrintConstant.StringLength), qrSize, qrSize);
                try {
                    Glide.with(AppHolder.getApplicationContext()).load(bitmap3)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv1);
                    Glide.with(AppHolder.getApplicationContext()).load(bitmap4)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv2);
                    Glide.with(AppHolder.getApplicationContext()).load(bitmap5)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv3);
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
                UpdatePrintSettingQrcodeDTO qrModel31 = printQrList.get(0);
                UpdatePrintSettingQrcodeDTO qrModel32 = printQrList.get(1);
                UpdatePrintSettingQrcodeDTO qrModel33 = printQrList.get(2);
                UpdatePrintSettingQrcodeDTO qrModel34 = printQrList.get(3);
                if (StringUtil.isNotEmpty(qrModel31.getRemark())) {
                    mTv1.setText(qrModel31.getRemark());
                } else {
                    mTv1.setText("");
                }
                if (StringUtil.isNotEmpty(qrModel32.getRemark())) {
                    mTv2.setText(qrModel32.getRemark());
                } else {
                    mTv2.setText("");
                }
                if (StringUtil.isNotEmpty(qrModel33.getRemark())) {
                    mTv3.setText(qrModel33.getRemark());
                } else {
                    mTv3.setText("");
                }
                if (StringUtil.isNotEmpty(qrModel34.getRemark())) {
                    mTv4.setText(qrModel34.getRemark());
                } else {
                    mTv4.setText("");
                }
                Bitmap bitmap6 = Tools.createQRImage(PrintUtils.getStringWithSpace(qrModel31.getQrcodeConnent(), PrintConstant.StringLength), qrSize, qrSize);
                Bitmap bitmap7 = Tools.createQRImage(PrintUtils.getStringWithSpace(qrModel32.getQrcodeConnent(), PrintConstant.StringLength), qrSize, qrSize);
                Bitmap bitmap8 = Tools.createQRImage(PrintUtils.getStringWithSpace(qrModel33.getQrcodeConnent(), PrintConstant.StringLength), qrSize, qrSize);
                Bitmap bitmap9 = Tools.createQRImage(PrintUtils.getStringWithSpace(qrModel34.getQrcodeConnent(), PrintConstant.StringLength), qrSize, qrSize);
                try {
                    Glide.with(AppHolder.getApplicationContext()).load(bitmap6)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv1);
                    Glide.with(AppHolder.getApplicationContext()).load(bitmap7)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv2);
                    Glide.with(AppHolder.getApplicationContext()).load(bitmap8)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv3);
                    Glide.with(AppHolder.getApplicationContext()).load(bitmap9)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv4);
                } catch (Exception e) {
                    LogUtil.e("===image_error", e.getMessage());
                }
                break;
        }
    }
}

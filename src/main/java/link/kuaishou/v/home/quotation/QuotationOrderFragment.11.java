package link.kuaishou.v.home.quotation;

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
import link.kuaishou.p.home.IQuotationOrderInterface;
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
 * Shows a quotation order laid out like a printed ticket, using the saved print settings, and can
 * share that layout as one long image.
 */
public class QuotationOrderFragment extends BaseFragment implements IQuotationOrderInterface.IPreOrderView, View.OnClickListener {

    private int mSaleStatus;
    private NestedScrollView mNestedScrollView;

    private View flOrder;
    private TextView mTvOrderTitle;
    private TextView mTvOrderYm;
    private TextView mTvOrderYj;

    private View mLlImage;
    private View mLlIv1, mLlIv2, mLlIv3, mLlIv4;
    private ImageView mIv1, mIv2, mIv3, mIv4;
    private TextView mTv1, mTv2, mTv3, mTv4;

    private SharePop mSharePop;
    private Bitmap mBitmap;

    /**
     * Captures the whole scroll content as a bitmap on the calling thread, then saves it on the io
     * scheduler and shares the saved path on the main thread. The capture stays outside the
     * Observable because view drawing must run on the UI thread.
     */
    private void setShareData() {
        // Returns before showing the dialog, so no dialog is left open when there is nowhere to
        // add the subscription.
        if (mMainSubscription == null)
            return;
        showDialog();
        mBitmap = Tools.getBitmapByView(mNestedScrollView);
        mMainSubscription.add(Observable
                .create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        // The limit is 1024 * 1024 * 10 = 10,485,760 bytes. For example, a 1080 x
                        // 2500 ARGB_8888 capture is 1080 * 2500 * 4 = 10,800,000 bytes, so it gets
                        // compressed before saving. A null capture skips this step and goes
                        // straight to saving.
                        if (mBitmap != null && mBitmap.getByteCount() > 1024 * 1024 * 10) {
                            // Reassigns the field rather than a local, so onDestroy sees the
                            // compressed bitmap.
                            mBitmap = ImageUtils.compressImage(mBitmap, 1024 * 1024 * 10L);
                        }
                        // The emitter only emits; it never completes. Failures from saving reach
                        // the error consumer below.
                        String savedImagePath = Tools.saveImageToGallery(AppHolder.getApplicationContext(), mBitmap);
                        emitter.onNext(savedImagePath);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) throws Exception {
                        // The dialog is hidden before the path check, so an empty path closes the
                        // dialog silently with no toast and no share.
                        hideDialog();
                        if (StringUtil.isNotEmpty(path)) {
                            ToastUtils.showShort("图片生成成功");
                            // Only the exact value "1" shows the channel chooser. Null, empty or
                            // any other value shares straight to WeChat friends through ShareSDK.
                            String isMutilSysSetting = Tools.getSysSetting("shareMutiChannel");
                            if (StringUtil.isNotEmpty(isMutilSysSetting) && "1".equals(isMutilSysSetting)) {
                                mSharePop = new SharePop(getActivity(), new OnShareViewClickListener() {
                                    @Override
                                    public void onWxFriendClick() {
                                        // Each button dismisses the popup before sharing, so the
                                        // popup is never left behind the share screen.
                                        mSharePop.dismiss();
                                        Platform.ShareParams sp = new Platform.ShareParams();
                                        sp.setShareType(Platform.SHARE_IMAGE);
                                        sp.setImagePath(path);

                                        Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
                                        weChat.share(sp);
                                    }

                                    @Override
                                    public void onWxLineClick() {
                                        mSharePop.dismiss();
                                        // The number passed to shareFile selects the channel for
                                        // this button. The WeCom button below passes 3.
                                        Tools.shareFile(getActivity(), path, 2);
                                    }

                                    @Override
                                    public void onWeworkClick() {
                                        mSharePop.dismiss();
                                        Tools.shareFile(getActivity(), path, 3);
                                    }
                                });
                                mSharePop.showAtLocation(flOrder, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                            } else {
                                Platform.ShareParams sp = new Platform.ShareParams();
                                sp.setShareType(Platform.SHARE_IMAGE);
                                sp.setImagePath(path);

                                Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
                                weChat.share(sp);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        // A failure anywhere in capture, compression or saving ends here. The
                        // dialog is closed and nothing is shared.
                        LogUtil.e("===========RX", t.getMessage());
                        hideDialog();
                    }
                }));
    }

    //设置打印数据
    private void setPrintData() {
        // If there is no print data for type 1, nothing here runs and every view keeps its current
        // content.
        PrintDetailBean printDetailBean = Tools.getPrintData(1);
        if (printDetailBean != null) {
            if (mSaleStatus == 0) { //代表是草稿
                mTvOrderTitle.setText(printDetailBean.getBillTitle() + "(草稿)");
            } else {
                mTvOrderTitle.setText(printDetailBean.getBillTitle());
            }
            // Fake bold is applied on every call, whether or not the title is a draft.
            mTvOrderTitle.getPaint().setFakeBoldText(true);

            // A setting that matches no case leaves the header and footer text views as they were.
            switch (Tools.getPrintSys()) {
                // The empty setting and "1" behave the same way: both use the print header and
                // footer.
                case "":
                    //打印=可见的
                    if (StringUtil.isNotEmpty(printDetailBean.getPrintHeader())) {
                        mTvOrderYm.setText(printDetailBean.getPrintHeader());
                    } else {
                        mTvOrderYm.setText("");
                    }
                    if (StringUtil.isNotEmpty(printDetailBean.getPrintFooter())) {
                        mTvOrderYj.setText(printDetailBean.getPrintFooter());
                    } else {
                        mTvOrderYj.setText("");
                    }
                    break;
                case "1":
                    //打印=可见的
                    if (StringUtil.isNotEmpty(printDetailBean.getPrintHeader())) {
                        mTvOrderYm.setText(printDetailBean.getPrintHeader());
                    } else {
                        mTvOrderYm.setText("");
                    }
                    if (StringUtil.isNotEmpty(printDetailBean.getPrintFooter())) {
                        mTvOrderYj.setText(printDetailBean.getPrintFooter());
                    } else {
                        mTvOrderYj.setText("");
                    }
                    break;
                case "2":
                    //个性=可见的
                    if (StringUtil.isNotEmpty(printDetailBean.getPersonHeader())) {
                        mTvOrderYm.setText(printDetailBean.getPersonHeader());
                    } else {
                        mTvOrderYm.setText("");
                    }
                    if (StringUtil.isNotEmpty(printDetailBean.getPersonFooter())) {
                        mTvOrderYj.setText(printDetailBean.getPersonFooter());
                    } else {
                        mTvOrderYj.setText("");
                    }
                    break;
                case "3":
                    // Print text comes first, then personal text. A newline is added only after a
                    // non-empty print part. For example, "A" and "B" give "A\nB", "A" alone gives
                    // "A\n", and "B" alone gives "B".
                    StringBuilder ymStrBuilder = new StringBuilder();
                    StringBuilder yjStrBuilder = new StringBuilder();
                    if (StringUtil.isNotEmpty(printDetailBean.getPrintHeader())) {
                        ymStrBuilder.append(printDetailBean.getPrintHeader() + "\n");
                    }
                    if (StringUtil.isNotEmpty(printDetailBean.getPersonHeader())) {
                        ymStrBuilder.append(printDetailBean.getPersonHeader());
                    }
                    if (StringUtil.isNotEmpty(printDetailBean.getPrintFooter())) {
                        yjStrBuilder.append(printDetailBean.getPrintFooter() + "\n");
                    }
                    if (StringUtil.isNotEmpty(printDetailBean.getPersonFooter())) {
                        yjStrBuilder.append(printDetailBean.getPersonFooter());
                    }
                    mTvOrderYm.setText(ymStrBuilder.toString());
                    mTvOrderYj.setText(yjStrBuilder.toString());
                    break;
                case "4":
                    // This is the reverse of case "3": personal text first, then print text, with
                    // the same newline rule.
                    StringBuilder individualBuilder = new StringBuilder();
                    StringBuilder printBuilder = new StringBuilder();
                    if (StringUtil.isNotEmpty(printDetailBean.getPersonHeader())) {
                        individualBuilder.append(printDetailBean.getPersonHeader() + "\n");
                    }
                    if (StringUtil.isNotEmpty(printDetailBean.getPrintHeader())) {
                        individualBuilder.append(printDetailBean.getPrintHeader());
                    }
                    if (StringUtil.isNotEmpty(printDetailBean.getPersonFooter())) {
                        printBuilder.append(printDetailBean.getPersonFooter() + "\n");
                    }
                    if (StringUtil.isNotEmpty(printDetailBean.getPrintFooter())) {
                        printBuilder.append(printDetailBean.getPrintFooter());
                    }
                    mTvOrderYm.setText(individualBuilder.toString());
                    mTvOrderYj.setText(printBuilder.toString());
                    break;
            }

            // Order in this list decides slot order. Configured codes fill the first slots, and
            // the cargo lookup code, if present, always takes the last slot.
            List<UpdatePrintSettingQrcodeDTO> qrcodeDTOList = new ArrayList<>();

            if (printDetailBean.isPrintQrcode()) {
                // When isPrintQrcode is true, getQrcodeDTOList must not be null, because
                // ArrayList.addAll throws on a null collection.
                qrcodeDTOList.addAll(printDetailBean.getQrcodeDTOList());
            }

            UpdatePrintSettingQrcodeDTO hcDTO = new UpdatePrintSettingQrcodeDTO();
            if (printDetailBean.isPrintHuochacha()) {
                hcDTO.setQrcodeConnent(printDetailBean.getHuochachaQrcode());
                hcDTO.setRemark("扫码查货");
                qrcodeDTOList.add(hcDTO);
            }

            // Only sizes 0 to 4 are handled. A longer list matches no branch, so the image strip
            // keeps whatever it showed before.
            int qrcodeSize = qrcodeDTOList.size();
            // 90 dp converted to pixels. It is used as both the width and the height of every QR
            // bitmap, so all codes are square and the same size.
            int gap = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 90.0F);

            if (qrcodeSize == 0) {
                // Only the outer container is hidden. The visibility of each slot is left
                // unchanged until a later call shows codes again.
                mLlImage.setVisibility(View.GONE);
            } else if (qrcodeSize == 1) {
                mLlImage.setVisibility(View.VISIBLE);
                mLlIv1.setVisibility(View.VISIBLE);
                mLlIv2.setVisibility(View.GONE);
                mLlIv3.setVisibility(View.GONE);
                mLlIv4.setVisibility(View.GONE);

                UpdatePrintSettingQrcodeDTO qrcodeDTO = qrcodeDTOList.get(0);
                Bitmap bp = Tools.createQRImage(PrintUtils.getStringWithSpace(qrcodeDTO.getQrcodeConnent(), PrintConstant.StringLength), gap, gap);

                if (StringUtil.isNotEmpty(qrcodeDTO.getRemark())) {
                    mTv1.setText(qrcodeDTO.getRemark());
                } else {
                    // The label is cleared when there is no remark, so text from an earlier call
                    // is never left under a new code.
                    mTv1.setText("");
                }

                // Only the Glide calls are guarded. An exception from createQRImage above is not
                // caught here.
                try {
                    Glide.with(AppHolder.getApplicationContext())
                            .load(bp)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(mIv1);
                } catch (Exception e) {
                    LogUtil.e("===image_error", e.getMessage());
                }
            } else if (qrcodeSize == 2) {
                mLlImage.setVisibility(View.VISIBLE);
                mLlIv1.setVisibility(View.VISIBLE);
                mLlIv2.setVisibility(View.VISIBLE);
                mLlIv3.setVisibility(View.GONE);
                mLlIv4.setVisibility(View.GONE);

                UpdatePrintSettingQrcodeDTO qrcodeDTO1 = qrcodeDTOList.get(0);
                UpdatePrintSettingQrcodeDTO qrcodeDTO2 = qrcodeDTOList.get(1);

                if (StringUtil.isNotEmpty(qrcodeDTO1.getRemark())) {
                    mTv1.setText(qrcodeDTO1.getRemark());
                } else {
                    mTv1.setText("");
                }
                if (StringUtil.isNotEmpty(qrcodeDTO2.getRemark())) {
                    mTv2.setText(qrcodeDTO2.getRemark());
                } else {
                    mTv2.setText("");
                }

                Bitmap bp1 = Tools.createQRImage(PrintUtils.getStringWithSpace(qrcodeDTO1.getQrcodeConnent(), PrintConstant.StringLength), gap, gap);
                Bitmap bp2 = Tools.createQRImage(PrintUtils.getStringWithSpace(qrcodeDTO2.getQrcodeConnent(), PrintConstant.StringLength), gap, gap);

                // The loads share one try block. If one load throws, the loads after it are
                // skipped and those slots keep their previous images.
                try {
                    Glide.with(AppHolder.getApplicationContext())
                            .load(bp1)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(mIv1);
                    Glide.with(AppHolder.getApplicationContext())
                            .load(bp2)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(mIv2);
                } catch (Exception e) {
                    LogUtil.e("===image_error", e.getMessage());
                }
            } else if (qrcodeSize == 3) {
                mLlImage.setVisibility(View.VISIBLE);
                mLlIv1.setVisibility(View.VISIBLE);
                mLlIv2.setVisibility(View.VISIBLE);
                mLlIv3.setVisibility(View.VISIBLE);
                mLlIv4.setVisibility(View.GONE);

                UpdatePrintSettingQrcodeDTO qrcodeDTO1 = qrcodeDTOList.get(0);
                UpdatePrintSettingQrcodeDTO qrcodeDTO2 = qrcodeDTOList.get(1);
                UpdatePrintSettingQrcodeDTO qrcodeDTO3 = qrcodeDTOList.get(2);

                if (StringUtil.isNotEmpty(qrcodeDTO1.getRemark())) {
                    mTv1.setText(qrcodeDTO1.getRemark());
                } else {
                    mTv1.setText("");
                }
                if (StringUtil.isNotEmpty(qrcodeDTO2.getRemark())) {
                    mTv2.setText(qrcodeDTO2.getRemark());
                } else {
                    mTv2.setText("");
                }
                if (StringUtil.isNotEmpty(qrcodeDTO3.getRemark())) {
                    mTv3.setText(qrcodeDTO3.getRemark());
                } else {
                    mTv3.setText("");
                }

                Bitmap bp1 = Tools.createQRImage(PrintUtils.getStringWithSpace(qrcodeDTO1.getQrcodeConnent(), PrintConstant.StringLength), gap, gap);
                Bitmap bp2 = Tools.createQRImage(PrintUtils.getStringWithSpace(qrcodeDTO2.getQrcodeConnent(), PrintConstant.StringLength), gap, gap);
                Bitmap bp3 = Tools.createQRImage(PrintUtils.getStringWithSpace(qrcodeDTO3.getQrcodeConnent(), PrintConstant.StringLength), gap, gap);

                try {
                    Glide.with(AppHolder.getApplicationContext())
                            .load(bp1)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(mIv1);
                    Glide.with(AppHolder.getApplicationContext())
                            .load(bp2)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(mIv2);
                    Glide.with(AppHolder.getApplicationContext())
                            .load(bp3)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(mIv3);
                } catch (Exception e) {
                    LogUtil.e("===image_error", e.getMessage());
                }
            } else if (qrcodeSize == 4) {
                mLlImage.setVisibility(View.VISIBLE);
                mLlIv1.setVisibility(View.VISIBLE);
                mLlIv2.setVisibility(View.VISIBLE);
                mLlIv3.setVisibility(View.VISIBLE);
                mLlIv4.setVisibility(View.VISIBLE);

                UpdatePrintSettingQrcodeDTO qrcodeDTO1 = qrcodeDTOList.get(0);
                UpdatePrintSettingQrcodeDTO qrcodeDTO2 = qrcodeDTOList.get(1);
                UpdatePrintSettingQrcodeDTO qrcodeDTO3 = qrcodeDTOList.get(2);
                UpdatePrintSettingQrcodeDTO qrcodeDTO4 = qrcodeDTOList.get(3);

                if (StringUtil.isNotEmpty(qrcodeDTO1.getRemark())) {
                    mTv1.setText(qrcodeDTO1.getRemark());
                } else {
                    mTv1.setText("");
                }
                if (StringUtil.isNotEmpty(qrcodeDTO2.getRemark())) {
                    mTv2.setText(qrcodeDTO2.getRemark());
                } else {
                    mTv2.setText("");
                }
                if (StringUtil.isNotEmpty(qrcodeDTO3.getRemark())) {
                    mTv3.setText(qrcodeDTO3.getRemark());
                } else {
                    mTv3.setText("");
                }
                if (StringUtil.isNotEmpty(qrcodeDTO4.getRemark())) {
                    mTv4.setText(qrcodeDTO4.getRemark());
                } else {
                    mTv4.setText("");
                }

                Bitmap bp1 = Tools.createQRImage(PrintUtils.getStringWithSpace(qrcodeDTO1.getQrcodeConnent(), PrintConstant.StringLength), gap, gap);
                Bitmap bp2 = Tools.createQRImage(PrintUtils.getStringWithSpace(qrcodeDTO2.getQrcodeConnent(), PrintConstant.StringLength), gap, gap);
                Bitmap bp3 = Tools.createQRImage(PrintUtils.getStringWithSpace(qrcodeDTO3.getQrcodeConnent(), PrintConstant.StringLength), gap, gap);
                Bitmap bp4 = Tools.createQRImage(PrintUtils.getStringWithSpace(qrcodeDTO4.getQrcodeConnent(), PrintConstant.StringLength), gap, gap);

                try {
                    Glide.with(AppHolder.getApplicationContext())
                            .load(bp1)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(mIv1);
                    Glide.with(AppHolder.getApplicationContext())
                            .load(bp2)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(mIv2);
                    Glide.with(AppHolder.getApplicationContext())
                            .load(bp3)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(mIv3);
                    Glide.with(AppHolder.getApplicationContext())
                            .load(bp4)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(mIv4);
                } catch (Exception e) {
                    LogUtil.e("===image_error", e.getMessage());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This only drops the field reference to the shared image. The bitmap is not recycled
        // here.
        if (mBitmap != null) {
            mBitmap = null;
        }
    }

}

package link.kuaishou.v.documents.detail;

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

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.p.documents.IXsdDetailInterface;
import link.kuaishou.p.saleorder.OnShareViewClickListener;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.support.print.bean.UpdatePrintSettingQrcodeDTO;
import link.kuaishou.util.ImageUtils;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.mine.goods.picture.SharePop;
import link.libcore.AppHolder;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;

/**
 * Detail fragment that lays out header, footer, shop logo and up to four QR codes from the current
 * print settings, and shares a capture of the scroll view as an image.
 */
public class XsdDetailFragment extends BaseFragment implements IXsdDetailInterface.IXsdDetailView, View.OnClickListener {

    // UI Widget...
    private TextView mTvOrderTitle;//单据标题
    private TextView mTvOrderJh;//货号
    private ImageView mIvMd;//店铺logo

    private TextView mTv1, mTv2, mTv3, mTv4;
    private ImageView mIv1, mIv2, mIv3, mIv4;
    private View mLlIv1, mLlIv2, mLlIv3, mLlIv4;
    private View mLlImage, mLlQk;
    private TextView mTvOrderYm, mTvOrderYj;

    //滚动控件部分
    private NestedScrollView mNestedScrollView;

    // Data...
    private Bitmap mBitmap;
    private View mFlPDetail;

    private IXsdDetailInterface.IXsdDetailPresenter mIProcureOrderDetailPresenter;

    /**
     * 重新设置照片,货号,二维码,订单页脚页眉数据
     */
    private void setPrintData() {
        PrintDetailBean printData = Tools.getPrintData(1);//拿到当前配置的数据
        // Without print data the views keep their current state.
        if (printData == null) return;

        //设置货号
        mTvOrderJh.setVisibility(printData.getPrintShotNo() == 1 ? View.VISIBLE : View.GONE);

        //设置单据标题---订单标题
        mTvOrderTitle.setVisibility(StringUtil.isNotEmpty(printData.getBillTitle()) ? View.VISIBLE : View.GONE);
        mTvOrderTitle.setText(printData.getBillTitle());

        //设置店铺logo
        String filePath = SPUtil.getString("kuaishou_image_filepath");
        // A logo code of 0 or a missing saved path hides the logo before the file is even checked.
        if (printData.getPrintShopLogo() != 0 && StringUtil.isNotEmpty(filePath)) {
            mIvMd.setVisibility(View.VISIBLE);
            File file = new File(filePath);
            if (file.exists()) {
                // A non-zero code not listed below keeps the default scale of 1.0. The mapping is
                // 1 to 1.0, 2 to 1.5 and 3 to 2.0.
                float scaleValue = 1.0f;
                switch (printData.getPrintShopLogo()) {
                    case 0://不显示logo
                        break;
                    case 1://默认大小
                        scaleValue = 1.0f;
                        break;
                    case 3://较大
                        scaleValue = 2.0f;
                        break;
                    case 2://稍大
                        scaleValue = 1.5f;
                        break;
                }

                Bitmap bitmap = ImageUtils.getScaleBitmap(file, scaleValue);
                mIvMd.setImageBitmap(bitmap);
            } else {
                mIvMd.setVisibility(View.GONE);
            }
        } else {
            mIvMd.setVisibility(View.GONE);
        }
        //设置欠款余额
        mLlQk.setVisibility(printData.getShowBalance() == 1 ? View.VISIBLE : View.GONE);


        //设置页眉页脚
        String printSys = Tools.getPrintSys();

        // An empty setting is handled like "1". Any value other than "" to "4" leaves both texts
        // as they were.
        switch (printSys) {
            case "":
            case "1"://使用本机模板
                if (StringUtil.isNotEmpty(printData.getPrintHeader()))
                    mTvOrderYm.setText(printData.getPrintHeader());
                else mTvOrderYm.setText("");

                if (StringUtil.isNotEmpty(printData.getPrintFooter()))
                    mTvOrderYj.setText(printData.getPrintFooter());
                else mTvOrderYj.setText("");
                break;
            case "2"://使用个人模板
                if (StringUtil.isNotEmpty(printData.getPersonHeader()))
                    mTvOrderYm.setText(printData.getPersonHeader());
                else mTvOrderYm.setText("");

                if (StringUtil.isNotEmpty(printData.getPersonFooter()))
                    mTvOrderYj.setText(printData.getPersonFooter());
                else mTvOrderYj.setText("");
                break;
            case "3"://同时使用两个模板
                // Print text goes first and person text second, with a newline added only after a
                // non-empty print part. For example, "A" and "B" give "A\nB", while "A" alone
                // gives "A\n".
                StringBuilder sbHeader = new StringBuilder();
                StringBuilder sbFooter = new StringBuilder();

                if (StringUtil.isNotEmpty(printData.getPrintHeader()))
                    sbHeader.append(printData.getPrintHeader() + "\n");
                if (StringUtil.isNotEmpty(printData.getPersonHeader()))
                    sbHeader.append(printData.getPersonHeader());

                if (StringUtil.isNotEmpty(printData.getPrintFooter()))
                    sbFooter.append(printData.getPrintFooter() + "\n");
                if (StringUtil.isNotEmpty(printData.getPersonFooter()))
                    sbFooter.append(printData.getPersonFooter());

                mTvOrderYm.setText(sbHeader.toString());
                mTvOrderYj.setText(sbFooter.toString());
                break;
            // This is the same joining as case "3" with the order reversed. For example, print "A"
            // and person "B" give "B\nA".
            case "4"://两个模板都启用,但是交换位置
                StringBuilder sbHeader1 = new StringBuilder();
                StringBuilder sbFooter1 = new StringBuilder();

                if (StringUtil.isNotEmpty(printData.getPersonHeader()))
                    sbHeader1.append(printData.getPersonHeader() + "\n");
                if (StringUtil.isNotEmpty(printData.getPrintHeader()))
                    sbHeader1.append(printData.getPrintHeader());

                if (StringUtil.isNotEmpty(printData.getPersonFooter()))
                    sbFooter1.append(printData.getPersonFooter() + "\n");
                if (StringUtil.isNotEmpty(printData.getPrintFooter()))
                    sbFooter1.append(printData.getPrintFooter());

                mTvOrderYm.setText(sbHeader1.toString());
                mTvOrderYj.setText(sbFooter1.toString());
                break;
        }

        // This runs after the printSys switch and overwrites both texts. When printHf is 1 the
        // person header and footer are shown, otherwise the print ones, so the switch result is
        // replaced either way.
        if (printData.getPrintHf() == 1) {
            mTvOrderYm.setText(printData.getPersonHeader());
            mTvOrderYj.setText(printData.getPersonFooter());
        } else {
            mTvOrderYm.setText(printData.getPrintHeader());
            mTvOrderYj.setText(printData.getPrintFooter());
        }


        //设置二维码
        List<UpdatePrintSettingQrcodeDTO> mQrcodeDTOList = new ArrayList<>();

        // List order decides which slot each code fills: the person or organisation codes come
        // first, and the lookup code is appended last.
        if (printData.getPrintPersonQrCode() == 1) {//个人二维码
            mQrcodeDTOList.addAll(printData.getPersonQrcodeDTOList());
        } else {//机构二维码
            mQrcodeDTOList.addAll(printData.getQrcodeDTOList());
        }

        UpdatePrintSettingQrcodeDTO qrcodeDTO = new UpdatePrintSettingQrcodeDTO();
        if (printData.isPrintHuochacha()) {//判断是否启用了货查查
            qrcodeDTO.setQrcodeConnent(printData.getHuochachaQrcode());
            qrcodeDTO.setRemark("扫码查货");
            mQrcodeDTOList.add(qrcodeDTO);
        }

        // Only sizes 0 to 4 are handled. With more than four entries no branch runs, and the image
        // row keeps whatever state it had before.
        int size = mQrcodeDTOList.size();
        // Each QR bitmap is a square of 90dp converted to pixels for this device.
        int wh = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 90);

        if (size == 0) {
            mLlImage.setVisibility(View.GONE);
        } else if (size == 1) {
            mLlImage.setVisibility(View.VISIBLE);
            mLlIv1.setVisibility(View.VISIBLE);
            mLlIv2.setVisibility(View.GONE);
            mLlIv3.setVisibility(View.GONE);
            mLlIv4.setVisibility(View.GONE);

            UpdatePrintSettingQrcodeDTO q1 = mQrcodeDTOList.get(0);//取出第一个
            Bitmap bitmap = Tools.createQRImage(PrintUtils.getStringWithSpace(q1.getQrcodeConnent(), PrintConstant.StringLength), wh, wh);
            // An empty remark is set to "" so that text left from an earlier call does not remain
            // under the image.
            if (StringUtil.isNotEmpty(q1.getRemark())) mTv1.setText(q1.getRemark());
            else mTv1.setText("");

            // A load failure is logged and leaves the previous image in place.
            try {
                Glide.with(AppHolder.getApplicationContext())
                        .load(bitmap)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(mIv1);
            } catch (Exception e) {
                LogUtil.e("===image_error", e.getMessage());
            }
        } else if (size == 2) {
            mLlImage.setVisibility(View.VISIBLE);
            mLlIv1.setVisibility(View.VISIBLE);
            mLlIv2.setVisibility(View.VISIBLE);
            mLlIv3.setVisibility(View.GONE);
            mLlIv4.setVisibility(View.GONE);

            UpdatePrintSettingQrcodeDTO q1 = mQrcodeDTOList.get(0);
            UpdatePrintSettingQrcodeDTO q2 = mQrcodeDTOList.get(1);

            Bitmap bitmap1 = Tools.createQRImage(PrintUtils.getStringWithSpace(q1.getQrcodeConnent(), PrintConstant.StringLength), wh, wh);
            Bitmap bitmap2 = Tools.createQRImage(PrintUtils.getStringWithSpace(q2.getQrcodeConnent(), PrintConstant.StringLength), wh, wh);
            if (StringUtil.isNotEmpty(q1.getRemark())) mTv1.setText(q1.getRemark());
            else mTv1.setText("");

            if (StringUtil.isNotEmpty(q2.getRemark())) mTv2.setText(q2.getRemark());
            else mTv2.setText("");

            // All loads share one try. If an earlier load throws, the later images in this branch
            // are not loaded, and the error is only logged.
            try {
                Glide.with(AppHolder.getApplicationContext()).load(bitmap1).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv1);
                Glide.with(AppHolder.getApplicationContext()).load(bitmap2).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv2);
            } catch (Exception e) {
                LogUtil.e("===image_error", e.getMessage());
            }
        } else if (size == 3) {
            mLlImage.setVisibility(View.VISIBLE);
            mLlIv1.setVisibility(View.VISIBLE);
            mLlIv2.setVisibility(View.VISIBLE);
            mLlIv3.setVisibility(View.VISIBLE);
            mLlIv4.setVisibility(View.GONE);

            UpdatePrintSettingQrcodeDTO q1 = mQrcodeDTOList.get(0);
            UpdatePrintSettingQrcodeDTO q2 = mQrcodeDTOList.get(1);
            UpdatePrintSettingQrcodeDTO q3 = mQrcodeDTOList.get(2);

            Bitmap bitmap1 = Tools.createQRImage(PrintUtils.getStringWithSpace(q1.getQrcodeConnent(), PrintConstant.StringLength), wh, wh);
            Bitmap bitmap2 = Tools.createQRImage(PrintUtils.getStringWithSpace(q2.getQrcodeConnent(), PrintConstant.StringLength), wh, wh);
            Bitmap bitmap3 = Tools.createQRImage(PrintUtils.getStringWithSpace(q3.getQrcodeConnent(), PrintConstant.StringLength), wh, wh);
            if (StringUtil.isNotEmpty(q1.getRemark())) mTv1.setText(q1.getRemark());
            else mTv1.setText("");

            if (StringUtil.isNotEmpty(q2.getRemark())) mTv2.setText(q2.getRemark());
            else mTv2.setText("");

            if (StringUtil.isNotEmpty(q3.getRemark())) mTv3.setText(q3.getRemark());
            else mTv3.setText("");

            try {
                Glide.with(AppHolder.getApplicationContext()).load(bitmap1).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv1);
                Glide.with(AppHolder.getApplicationContext()).load(bitmap2).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv2);
                Glide.with(AppHolder.getApplicationContext()).load(bitmap3).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv3);
            } catch (Exception e) {
                LogUtil.e("===image_error", e.getMessage());
            }
        } else if (size == 4) {
            mLlImage.setVisibility(View.VISIBLE);
            mLlIv1.setVisibility(View.VISIBLE);
            mLlIv2.setVisibility(View.VISIBLE);
            mLlIv3.setVisibility(View.VISIBLE);
            mLlIv4.setVisibility(View.VISIBLE);

            UpdatePrintSettingQrcodeDTO q1 = mQrcodeDTOList.get(0);
            UpdatePrintSettingQrcodeDTO q2 = mQrcodeDTOList.get(1);
            UpdatePrintSettingQrcodeDTO q3 = mQrcodeDTOList.get(2);
            UpdatePrintSettingQrcodeDTO q4 = mQrcodeDTOList.get(3);

            Bitmap bitmap1 = Tools.createQRImage(PrintUtils.getStringWithSpace(q1.getQrcodeConnent(), PrintConstant.StringLength), wh, wh);
            Bitmap bitmap2 = Tools.createQRImage(PrintUtils.getStringWithSpace(q2.getQrcodeConnent(), PrintConstant.StringLength), wh, wh);
            Bitmap bitmap3 = Tools.createQRImage(PrintUtils.getStringWithSpace(q3.getQrcodeConnent(), PrintConstant.StringLength), wh, wh);
            Bitmap bitmap4 = Tools.createQRImage(PrintUtils.getStringWithSpace(q4.getQrcodeConnent(), PrintConstant.StringLength), wh, wh);
            if (StringUtil.isNotEmpty(q1.getRemark())) mTv1.setText(q1.getRemark());
            else mTv1.setText("");

            if (StringUtil.isNotEmpty(q2.getRemark())) mTv2.setText(q2.getRemark());
            else mTv2.setText("");

            if (StringUtil.isNotEmpty(q3.getRemark())) mTv3.setText(q3.getRemark());
            else mTv3.setText("");

            if (StringUtil.isNotEmpty(q4.getRemark())) mTv4.setText(q4.getRemark());
            else mTv4.setText("");

            try {
                Glide.with(AppHolder.getApplicationContext()).load(bitmap1).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv1);
                Glide.with(AppHolder.getApplicationContext()).load(bitmap2).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv2);
                Glide.with(AppHolder.getApplicationContext()).load(bitmap3).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv3);
                Glide.with(AppHolder.getApplicationContext()).load(bitmap4).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv4);
            } catch (Exception e) {
                LogUtil.e("===image_error", e.getMessage());
            }
        }
    }

    private SharePop mSharePop;

    /**
     * 分享图片至微信好友,企业微信,微信群组
     */
    private void setShareData() {
        // Without a subscription holder, nothing is shown and no share starts.
        if (mMainSubscription == null) return;
        showDialog();

        //截取详情页生成图片
        mBitmap = Tools.getBitmapByView(mNestedScrollView);

        mMainSubscription
                .add(Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        // The limit is 10 * 1024 * 1024 = 10,485,760 bytes of in-memory bitmap
                        // size, not file size. For example, a 1080x2500 ARGB_8888 capture is
                        // 10,800,000 bytes and gets compressed.
                        if (mBitmap != null && mBitmap.getByteCount() > 10 * 1024 * 1024) {//如果图片超过10M
                            //压缩图片
                            mBitmap = ImageUtils.compressImage(mBitmap, 10 * 1024 * 1024L);
                        }

                        //保存,返回保存图片的路径
                        String filePath = Tools.saveImageToGallery(AppHolder.getApplicationContext(), mBitmap);

                        // Exactly one value is emitted. In RxJava 2 a null path is turned into an
                        // error, which reaches the error consumer and hides the dialog.
                        emitter.onNext(filePath);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) throws Exception {
                        // The dialog is hidden before the path is checked, so an empty path ends
                        // silently with the dialog closed.
                        hideDialog();
                        if (StringUtil.isNotEmpty(path)) {
                            ToastUtils.showShort("图片生成成功");
                            //判断是不是有多渠道分享的权限
                            String shareMutiChannel = Tools.getSysSetting("shareMutiChannel");

                            // Only the value "1" opens the channel picker. Any other value or an
                            // empty value shares straight to WeChat.
                            if (StringUtil.isNotEmpty(shareMutiChannel) && "1".equals(shareMutiChannel)) {
                                //能分享至多个渠道
                                mSharePop = new SharePop(getActivity(), new OnShareViewClickListener() {
                                    @Override
                                    public void onWxFriendClick() {
                                        // The popup is dismissed before each share is started.
                                        mSharePop.dismiss();
                                        Platform.ShareParams sp = new Platform.ShareParams();
                                        sp.setShareType(Platform.SHARE_IMAGE);
                                        sp.setImagePath(path);

                                        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                                        // When WeChat is not installed, a toast is shown instead
                                        // of starting the share.
                                        if (wechat.isClientValid()) {
                                            wechat.share(sp);
                                        } else {
                                            ToastUtils.showShort("没有安装微信");
                                        }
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
                                // The picker is anchored to the bottom centre of mFlPDetail.
                                mSharePop.showAtLocation(mFlPDetail, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            } else {
                                //不能分享到多渠道,直接调起微信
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
                        // A failure while saving or compressing only logs the error and closes the
                        // dialog, without showing a toast.
                        LogUtil.e("===========RX", e.getMessage());
                        hideDialog();
                    }
                }));
    }

    @Override
    public void getImageClothing(String clothingId) {
        // The clothing id is passed to the presenter, which loads the image list.
        mIProcureOrderDetailPresenter.getImgList(ClothingIdForm.create().setClothingId(clothingId));
    }

}

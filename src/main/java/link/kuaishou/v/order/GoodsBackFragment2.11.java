package link.kuaishou.v.order;

import am.util.printer.PrintConstant;
import am.util.printer.PrintUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import java.util.ArrayList;
import java.util.List;
import link.kuaishou.m.saleorder.ImgReturnBean;
import link.kuaishou.m.saleorder.SaleOrderDetailDTO;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.p.saleorder.IGoodsBackInterface;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.support.print.bean.UpdatePrintSettingQrcodeDTO;
import link.kuaishou.util.Tools;
import link.kuaishou.v.zxing.activity.CaptureActivity;
import link.libcore.AppHolder;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;

/**
 * Fragment that fills the bill title, the mLlQk row, the header and footer texts and up to four QR
 * code slots from the print settings returned by Tools.getPrintData(2).
 */
public class GoodsBackFragment2 extends BaseFragment implements IGoodsBackInterface.IGoodsBackView, View.OnClickListener {

    /**
     * Slot n (text, image and container with the same suffix) shows QR entry n-1 of the list built
     * in setPrintData.
     */
    private TextView mTv1, mTv2, mTv3, mTv4;
    private ImageView mIv1, mIv2, mIv3, mIv4;
    private View mLlQk, mLlIv1, mLlIv2, mLlIv3, mLlIv4;
    private TextView mTvOrderTitle, mTvOrderYm, mTvOrderYj;
    private View mLlImage;


    /**
     * Value 0 marks a draft. The title then gets the "(草稿)" suffix and is shown even when the
     * configured title is empty.
     */
    private int mSaleStatus;//0草稿单
    private Bitmap mBitmap;


    private void setPrintData() {
        // A null result leaves every view unchanged, including the QR area.
        PrintDetailBean printData = Tools.getPrintData(2);
        if (printData != null) {
            //标题
            if (this.mSaleStatus == 0) {
                // String concatenation turns a null title into the text "null(草稿)", not just the
                // suffix.
                mTvOrderTitle.setText(printData.getBillTitle() + "(草稿)");
                mTvOrderTitle.setVisibility(View.VISIBLE);
            } else {
                mTvOrderTitle.setText(printData.getBillTitle());
                if (StringUtil.isNotEmpty(printData.getBillTitle())) {
                    mTvOrderTitle.setVisibility(View.VISIBLE);
                } else {
                    mTvOrderTitle.setVisibility(View.GONE);
                }
            }
            // Only 1 shows the mLlQk row. Any other value hides it.
            if (printData.getShowBalance() == 1) {
                mLlQk.setVisibility(View.VISIBLE);
            } else {
                mLlQk.setVisibility(View.GONE);
            }
            // Bold is applied whether or not the title is visible.
            mTvOrderTitle.getPaint().setFakeBoldText(true);
            //页头页脚
            String printSys = Tools.getPrintSys();
            // Values other than "", "1", "2", "3" and "4" match no case and leave both texts
            // unchanged.
            switch (printSys) {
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
                case "3":
                    // Joins the print part and then the person part. The newline is appended to
                    // the first part only when it is present. For example, header "A" and person
                    // "B" give "A\nB". "A" alone gives "A\n", and "B" alone gives "B".
                    StringBuilder afterHeader = new StringBuilder();
                    StringBuilder afterFotter = new StringBuilder();

                    if (StringUtil.isNotEmpty(printData.getPrintHeader())) {
                        afterHeader.append(printData.getPrintHeader() + "\n");
                    }
                    if (StringUtil.isNotEmpty(printData.getPersonHeader())) {
                        afterHeader.append(printData.getPersonHeader());
                    }
                    if (StringUtil.isNotEmpty(printData.getPrintFooter())) {
                        afterFotter.append(printData.getPrintFooter() + "\n");
                    }
                    if (StringUtil.isNotEmpty(printData.getPersonFooter())) {
                        afterFotter.append(printData.getPersonFooter());
                    }

                    mTvOrderYm.setText(afterHeader.toString());
                    mTvOrderYj.setText(afterFotter.toString());
                    break;
                case "4":
                    // Same join as case "3" with the order reversed: person part first, then print
                    // part.
                    StringBuilder afterHeader1 = new StringBuilder();
                    StringBuilder afterFotter1 = new StringBuilder();

                    if (StringUtil.isNotEmpty(printData.getPersonHeader())) {
                        afterHeader1.append(printData.getPersonHeader() + "\n");
                    }
                    if (StringUtil.isNotEmpty(printData.getPrintHeader())) {
                        afterHeader1.append(printData.getPrintHeader());
                    }
                    if (StringUtil.isNotEmpty(printData.getPersonFooter())) {
                        afterFotter1.append(printData.getPersonFooter() + "\n");
                    }
                    if (StringUtil.isNotEmpty(printData.getPrintFooter())) {
                        afterFotter1.append(printData.getPrintFooter());
                    }
                    mTvOrderYm.setText(afterHeader1.toString());
                    mTvOrderYj.setText(afterFotter1.toString());
                    break;
            }
            // These calls replace both texts on every run, whatever the switch above produced.
            // getPrintHf 1 picks the person header and footer, any other value picks the print
            // ones.
            if (printData.getPrintHf() == 1) {
                mTvOrderYm.setText(printData.getPersonHeader());
                mTvOrderYj.setText(printData.getPersonFooter());
            } else {
                mTvOrderYm.setText(printData.getPrintHeader());
                mTvOrderYj.setText(printData.getPrintFooter());
            }
            //二维码
            List<UpdatePrintSettingQrcodeDTO> qrcodeDTOS = new ArrayList<>();
            // The entries are copied into a new list, so the extra huochacha entry added below
            // never changes the list held by printData.
            qrcodeDTOS.addAll(printData.getQrcodeDTOList());
            UpdatePrintSettingQrcodeDTO qrcodeDTO = new UpdatePrintSettingQrcodeDTO();
            // The scan code is appended last, so it always takes the highest occupied slot.
            if (printData.isPrintHuochacha()) {
                qrcodeDTO.setQrcodeConnent(printData.getHuochachaQrcode());
                qrcodeDTO.setRemark("扫码查货");
                qrcodeDTOS.add(qrcodeDTO);
            }
            int size = qrcodeDTOS.size();
            // 90 dp converted to pixels, for example 180 px on a density-2.0 screen. Height equals
            // width, so every code is square.
            int width = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 90);
            int height = width;
            // An empty list hides the whole QR area. More than four entries match no case below,
            // so the slots keep whatever state they had before.
            if (size != 0) {
                switch (size) {
                    case 1:
                        // Each case sets all four containers explicitly. This hides slots that a
                        // previous call with more entries had made visible.
                        mLlImage.setVisibility(View.VISIBLE);
                        mLlIv1.setVisibility(View.VISIBLE);
                        mLlIv2.setVisibility(View.GONE);
                        mLlIv3.setVisibility(View.GONE);
                        mLlIv4.setVisibility(View.GONE);
                        UpdatePrintSettingQrcodeDTO dto1 = qrcodeDTOS.get(0);
                        // The encoded text is the content after PrintUtils.getStringWithSpace with
                        // PrintConstant.StringLength, not the raw getQrcodeConnent value.
                        Bitmap bitmap1 = Tools.createQRImage(PrintUtils.getStringWithSpace(dto1.getQrcodeConnent(), PrintConstant.StringLength), width, height);
                        // An empty remark clears the label, so text from an earlier call does not
                        // remain.
                        if (StringUtil.isNotEmpty(dto1.getRemark())) {
                            mTv1.setText(dto1.getRemark());
                        } else {
                            mTv1.setText("");
                        }
                        // A failed load is only logged. The image view keeps its previous content
                        // and the remaining labels are already set.
                        try {
                            // Loading through the application context ties the request to the
                            // application lifecycle rather than to this fragment.
                            Glide.with(AppHolder.getApplicationContext())
                                    .load(bitmap1)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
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
                        UpdatePrintSettingQrcodeDTO dto21 = qrcodeDTOS.get(0);
                        UpdatePrintSettingQrcodeDTO dto22 = qrcodeDTOS.get(1);
                        Bitmap bitmap21 = Tools.createQRImage(PrintUtils.getStringWithSpace(dto21.getQrcodeConnent(), PrintConstant.StringLength), width, height);
                        Bitmap bitmap22 = Tools.createQRImage(PrintUtils.getStringWithSpace(dto22.getQrcodeConnent(), PrintConstant.StringLength), width, height);
                        if (StringUtil.isNotEmpty(dto21.getRemark())) {
                            mTv1.setText(dto21.getRemark());
                        } else {
                            mTv1.setText("");
                        }
                        if (StringUtil.isNotEmpty(dto22.getRemark())) {
                            mTv2.setText(dto22.getRemark());
                        } else {
                            mTv2.setText("");
                        }
                        // Both loads share one try block, so an exception from the first skips the
                        // second.
                        try {
                            Glide.with(AppHolder.getApplicationContext())
                                    .load(bitmap21)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(mIv1);
                            Glide.with(AppHolder.getApplicationContext())
                                    .load(bitmap22)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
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
                        UpdatePrintSettingQrcodeDTO dto31 = qrcodeDTOS.get(0);
                        UpdatePrintSettingQrcodeDTO dto32 = qrcodeDTOS.get(1);
                        UpdatePrintSettingQrcodeDTO dto33 = qrcodeDTOS.get(2);
                        Bitmap bitmap31 = Tools.createQRImage(PrintUtils.getStringWithSpace(dto31.getQrcodeConnent(), PrintConstant.StringLength), width, height);
                        Bitmap bitmap32 = Tools.createQRImage(PrintUtils.getStringWithSpace(dto32.getQrcodeConnent(), PrintConstant.StringLength), width, height);
                        Bitmap bitmap33 = Tools.createQRImage(PrintUtils.getStringWithSpace(dto33.getQrcodeConnent(), PrintConstant.StringLength), width, height);

                        if (StringUtil.isNotEmpty(dto31.getRemark())) {
                            mTv1.setText(dto31.getRemark());
                        } else {
                            mTv1.setText("");
                        }
                        if (StringUtil.isNotEmpty(dto32.getRemark())) {
                            mTv2.setText(dto32.getRemark());
                        } else {
                            mTv2.setText("");
                        }
                        if (StringUtil.isNotEmpty(dto33.getRemark())) {
                            mTv3.setText(dto33.getRemark());
                        } else {
                            mTv3.setText("");
                        }
                        // All three loads share one try block, so an exception from an earlier
                        // load skips the later ones.
                        try {
                            Glide.with(AppHolder.getApplicationContext())
                                    .load(bitmap31)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(mIv1);
                            Glide.with(AppHolder.getApplicationContext())
                                    .load(bitmap32)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(mIv2);
                            Glide.with(AppHolder.getApplicationContext())
                                    .load(bitmap33)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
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
                        UpdatePrintSettingQrcodeDTO dto41 = qrcodeDTOS.get(0);
                        UpdatePrintSettingQrcodeDTO dto42 = qrcodeDTOS.get(1);
                        UpdatePrintSettingQrcodeDTO dto43 = qrcodeDTOS.get(2);
                        UpdatePrintSettingQrcodeDTO dto44 = qrcodeDTOS.get(3);
                        Bitmap bitmap41 = Tools.createQRImage(PrintUtils.getStringWithSpace(dto41.getQrcodeConnent(), PrintConstant.StringLength), width, height);
                        Bitmap bitmap42 = Tools.createQRImage(PrintUtils.getStringWithSpace(dto42.getQrcodeConnent(), PrintConstant.StringLength), width, height);
                        Bitmap bitmap43 = Tools.createQRImage(PrintUtils.getStringWithSpace(dto43.getQrcodeConnent(), PrintConstant.StringLength), width, height);
                        Bitmap bitmap44 = Tools.createQRImage(PrintUtils.getStringWithSpace(dto44.getQrcodeConnent(), PrintConstant.StringLength), width, height);

                        if (StringUtil.isNotEmpty(dto41.getRemark())) {
                            mTv1.setText(dto41.getRemark());
                        } else {
                            mTv1.setText("");
                        }
                        if (StringUtil.isNotEmpty(dto42.getRemark())) {
                            mTv2.setText(dto42.getRemark());
                        } else {
                            mTv2.setText("");
                        }
                        if (StringUtil.isNotEmpty(dto43.getRemark())) {
                            mTv3.setText(dto43.getRemark());
                        } else {
                            mTv3.setText("");
                        }
                        if (StringUtil.isNotEmpty(dto44.getRemark())) {
                            mTv4.setText(dto44.getRemark());
                        } else {
                            mTv4.setText("");
                        }
                        // All four loads share one try block, so an exception from an earlier load
                        // skips the later ones.
                        try {
                            Glide.with(AppHolder.getApplicationContext())
                                    .load(bitmap41)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(mIv1);
                            Glide.with(AppHolder.getApplicationContext())
                                    .load(bitmap42)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(mIv2);
                            Glide.with(AppHolder.getApplicationContext())
                                    .load(bitmap43)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(mIv3);
                            Glide.with(AppHolder.getApplicationContext())
                                    .load(bitmap44)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(mIv4);
                        } catch (Exception e) {
                            LogUtil.e("===image_error", e.getMessage());
                        }
                        break;
                }
            } else {
                mLlImage.setVisibility(View.GONE);
            }

        }
    }

    /**
     * The bitmap reference is dropped after the base teardown so it can be collected with the
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBitmap != null) {
            mBitmap = null;
        }
    }

    /**
     * getActivity() supplies the context, so this must run only while the fragment is attached.
     */
    private void goToCapture() {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        // The scanner is started with more_scan true and from_view 8. Both extras are passed under
        // these exact key names.
        intent.putExtra("more_scan", true);
        intent.putExtra("from_view", 8);
        startActivity(intent);
    }

    /**
     * These IGoodsBackView callbacks have empty bodies, so results delivered to this fragment
     * change nothing on screen.
     */
    @Override
    public void update(Sku sku, int count) {
    }

    @Override
    public void mofifyFail(String errMsg) {
    }

    @Override
    public void getDetail2(SaleOrderDetailDTO detaildto2) {
    }

    @Override
    public void uploadImgSuccess(List<ImgReturnBean> imgReturnBeans) {
    }
}

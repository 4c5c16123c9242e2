package link.kuaishou.support.print;
import am.util.printer.PrintUtils;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.m.print.PrintSettingVersionDTO;
import link.kuaishou.m.print.TbdShowSettingDTO;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.support.print.bean.StockOutDetailDTO;
import link.kuaishou.support.print.bean.StockOutShowDetailDTO;
import link.kuaishou.support.print.bean.StockOutSingleDTO;
import link.kuaishou.util.Tools;
import link.libcore.util.StringUtil;

// Builds printable bitmaps of delivery slip layouts, filling text views and QR codes from the stock-out data.
public class BlueTools {
    private PrintDetailBean detailBean;
    private StockOutSingleDTO mStockOutSingleDTO;
    private Context mContext;

    /**
     * Renders the small delivery slip layout to a bitmap, filling each optional field from the
     * current shop's show settings.
     */
    private Bitmap jbImgViewSmallName150() {
        // Takes the first show setting whose shop id matches the current shop; any later
        // duplicates for the same shop are ignored.
        TbdShowSettingDTO t = null;
        if (KuaiShouAppHolder.getsBaseData().getmPrintSettingVersionDTO() != null) {
            PrintSettingVersionDTO settingVersionDTO = KuaiShouAppHolder.getsBaseData().getmPrintSettingVersionDTO();
            if (settingVersionDTO.getTbdShowSettingDTOList() != null && settingVersionDTO.getTbdShowSettingDTOList().size() > 0) {
                String shopId = KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopId();
                List<TbdShowSettingDTO> showSettingDTOList = settingVersionDTO.getTbdShowSettingDTOList();
                for (TbdShowSettingDTO settingDTO : showSettingDTOList) {
                    if (shopId.equals(settingDTO.getShopId())) {
                        t = settingDTO;
                        break;
                    }
                }
            }
        }
        //大货号和尺码数量
        StringBuilder dhhBuilder = new StringBuilder();
        List<String> list = new ArrayList<>();
        for (StockOutShowDetailDTO detailDTO : mStockOutSingleDTO.getDetailDTOList()) {
            dhhBuilder.append(detailDTO.getClothingNo() + " ");
            // Chunks are flushed only after they pass 45 by PrintUtils character length, so a
            // chunk can run past 45. For example, 40 characters plus "A01 " gives a 44-character
            // chunk that is kept, and one more entry pushes it over and flushes it.
            if (PrintUtils.getStringCharacterLength(dhhBuilder.toString()) > 45) {
                list.add(dhhBuilder.toString());
                dhhBuilder.setLength(0);
            }
            List<StockOutDetailDTO> detailDTOList = detailDTO.getStockOutDetailDTOList();
            // Entries inside one style are separated by a single space, with none before the
            // first. The last entry gets "; ", so a style prints like "A01 红*M-2 红*L-1; ".
            boolean isFirst = true;
            int count = detailDTOList.size();
            int icount = 0;
            for (StockOutDetailDTO outDetailDTO : detailDTOList) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    dhhBuilder.append(" ");
                }
                dhhBuilder.append(outDetailDTO.getColorName() + "*");
                dhhBuilder.append(outDetailDTO.getSizeName() + "-");
                dhhBuilder.append(outDetailDTO.getPrintOutQty());
                if (icount == count - 1) {
                    dhhBuilder.append("; ");
                }
                icount++;
                if (PrintUtils.getStringCharacterLength(dhhBuilder.toString()) > 45) {
                    list.add(dhhBuilder.toString());
                    dhhBuilder.setLength(0);
                }
            }
        }
        // The remaining tail is always added, even when empty, so the list holds at least one
        // element.
        list.add(dhhBuilder.toString());

        //页面
        View inflate = View.inflate(mContext, R.layout.jb_print_layout_smallname150, null);
        setTextView(inflate, R.id.tv_kfwx, "快售软件提供技术支持-Android         快售客服微信:" + KuaiShouAppHolder.getmKfwx());
        setTextView(inflate, R.id.tv_shop_name, detailBean.getBillTitle());
        setTextView(inflate, R.id.tv_cus_name, mStockOutSingleDTO.getCsrCustomerName());
        setTextView(inflate, R.id.tv_cus_phone, (t.getShowKhdh() == 1 && StringUtil.isNotEmpty(mStockOutSingleDTO.getCsrCustomerTel())) ? mStockOutSingleDTO.getCsrCustomerTel() : "");
        setTextView(inflate, R.id.tv_address, mStockOutSingleDTO.getOutAdress());

        //备注
        String xi = t.getShowFkqk() == 1 && StringUtil.isNotEmpty(mStockOutSingleDTO.getPayMsg()) ? mStockOutSingleDTO.getPayMsg() + "；" : "";
        if (t.getShowBz() == 1) {
            // When only one of the payment remark and the remark is present, that one is used.
            // When the payment remark is empty, the remark is appended. When both are present,
            // they are joined with "/".
            if (StringUtil.isEmpty(mStockOutSingleDTO.getPayRemark()) || StringUtil.isEmpty(mStockOutSingleDTO.getRemark())) {
                if (!StringUtil.isEmpty(mStockOutSingleDTO.getPayRemark())) {
                    xi += mStockOutSingleDTO.getPayRemark();
                } else {
                    xi += mStockOutSingleDTO.getRemark();
                }
            } else {
                xi = xi + mStockOutSingleDTO.getPayRemark() + "/" + mStockOutSingleDTO.getRemark();
            }
        }
        setTextView(inflate, R.id.tv_remark, "备注："+xi);
        // The unit defaults to 件 when the bill has none.
        String dw = "";
        if (StringUtil.isEmpty(detailBean.getClothingUnit())) {
            dw = "件";
        } else {
            dw = detailBean.getClothingUnit();
        }

        // With both flags set, the order/delivery/owed line and the SKU text are shown. With only
        // the order flag, just the quantity line is shown. With only the delivery flag, the
        // delivered quantity and SKU text are shown. With neither, both views keep their layout
        // text.
        if (t.getShowPhqk() == 1 && t.getShowKdqh() == 1) {//开单尺码
            setTextView(inflate, R.id.tv_qk, "开单" + mStockOutSingleDTO.getOrderQty() + dw + "，本次第" + mStockOutSingleDTO.getDisCount() + "次配货" + mStockOutSingleDTO.getOutQty() + dw + "，还欠" + mStockOutSingleDTO.getDifQty() + dw);
            StringBuilder skuStr = new StringBuilder();
            // Chunks are joined with no separator, so the 45-character split adds no line breaks
            // here; wrapping comes from the TextView.
            for (String str : list) {
                skuStr.append(str);
            }
            setTextView(inflate, R.id.tv_sku, skuStr.toString());
        } else if (t.getShowKdqh() == 1) {
            setTextView(inflate, R.id.tv_qk, "开单" + mStockOutSingleDTO.getOrderQty() + dw + "，本次第" + mStockOutSingleDTO.getDisCount() + "次配货" + mStockOutSingleDTO.getOutQty() + dw + "，还欠" + mStockOutSingleDTO.getDifQty() + dw);
        } else if (t.getShowPhqk() == 1) {//配货尺码
            setTextView(inflate, R.id.tv_qk, "本次配货配了" + mStockOutSingleDTO.getOutQty() + dw);
            StringBuilder skuStr = new StringBuilder();
            for (String str : list) {
                skuStr.append(str);
            }
            setTextView(inflate, R.id.tv_sku, skuStr.toString());
        }

        if (t.getShowDkdz() == 1) {//档口地址
            setTextView(inflate, R.id.tv_dkdz, "档口 :" + mStockOutSingleDTO.getShopAdress());
        }
        if (t.getShowPhy() == 1) {//配货员
            setTextView(inflate, R.id.tv_phy, mStockOutSingleDTO.getSendName());
        }
        if (t.getShowXsy() == 1) {//销售员
            setTextView(inflate, R.id.tv_xsy, mStockOutSingleDTO.getCustomerName());
        }
        if (t.getShowPhsj() == 1) {//配货时间
            setTextView(inflate, R.id.tv_phsj, mStockOutSingleDTO.getOutDate());
        }
        if (t.getShowXssj() == 1) {//销售时间
            setTextView(inflate, R.id.tv_xssj, mStockOutSingleDTO.getOrderDate());
        }

        // INVISIBLE rather than GONE keeps the QR block's space, so the rest of the layout does
        // not shift when it is hidden.
        if (t.getShowEwm() == 1) {//二维码
            ImageView ivQ1 = inflate.findViewById(R.id.iv_q1);
            // The official account text is encoded as a 120×120 QR image.
            ivQ1.setImageBitmap(Tools.createQRImage(detailBean.getOfficialAccounts(), 120, 120));
        } else {
            inflate.findViewById(R.id.ll_q1).setVisibility(View.INVISIBLE);
        }
        if (t.getShowJh() == 1) {//机号
            setTextView(inflate, R.id.tv_shot_no, mStockOutSingleDTO.getShotNo());
        }
        if (t.getShowTxm() == 1) {//条形码
            ImageView ivQ2 = inflate.findViewById(R.id.iv_q2);
            // The out number is also drawn as a 120×120 QR image, even though this block is
            // flagged as a barcode.
            ivQ2.setImageBitmap(Tools.createQRImage(mStockOutSingleDTO.getOutNo(), 120, 120));
        } else {
            inflate.findViewById(R.id.ll_q2).setVisibility(View.INVISIBLE);
        }

        // The view is never attached to a window; ImageUtils measures and draws it directly into
        // the bitmap.
        return ImageUtils.view2Bitmap(inflate);
    }

    /**
     * Builds the large no-QR slip with the same settings and text rules as the small layout. This
     * one sizes the customer name by length, shows the shop address without a prefix, and has no
     * QR blocks.
     */
    private Bitmap jbImgViewNoQrcode150() {
        TbdShowSettingDTO t = null;
        if (KuaiShouAppHolder.getsBaseData().getmPrintSettingVersionDTO() != null) {
            PrintSettingVersionDTO settingVersionDTO = KuaiShouAppHolder.getsBaseData().getmPrintSettingVersionDTO();
            if (settingVersionDTO.getTbdShowSettingDTOList() != null && settingVersionDTO.getTbdShowSettingDTOList().size() > 0) {
                String shopId = KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopId();
                List<TbdShowSettingDTO> showSettingDTOList = settingVersionDTO.getTbdShowSettingDTOList();
                for (TbdShowSettingDTO settingDTO : showSettingDTOList) {
                    if (shopId.equals(settingDTO.getShopId())) {
                        t = settingDTO;
                        break;
                    }
                }
            }
        }

        //大货号和尺码数量
        StringBuilder dhhBuilder = new StringBuilder();
        List<String> list = new ArrayList<>();
        for (StockOutShowDetailDTO detailDTO : mStockOutSingleDTO.getDetailDTOList()) {
            dhhBuilder.append(detailDTO.getClothingNo() + " ");
            if (PrintUtils.getStringCharacterLength(dhhBuilder.toString()) > 45) {
                list.add(dhhBuilder.toString());
                dhhBuilder.setLength(0);
            }
            List<StockOutDetailDTO> detailDTOList = detailDTO.getStockOutDetailDTOList();
            boolean isFirst = true;
            int count = detailDTOList.size();
            int icount = 0;
            for (StockOutDetailDTO outDetailDTO : detailDTOList) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    dhhBuilder.append(" ");
                }
                dhhBuilder.append(outDetailDTO.getColorName() + "*");
                dhhBuilder.append(outDetailDTO.getSizeName() + "-");
                dhhBuilder.append(outDetailDTO.getPrintOutQty());
                if (icount == count - 1) {
                    dhhBuilder.append("; ");
                }
                icount++;
                if (PrintUtils.getStringCharacterLength(dhhBuilder.toString()) > 45) {
                    list.add(dhhBuilder.toString());
                    dhhBuilder.setLength(0);
                }
            }
        }
        list.add(dhhBuilder.toString());

        //页面
        View inflate = View.inflate(mContext, R.layout.jb_print_layout_bignoqrcode150, null);
        setTextView(inflate, R.id.tv_kfwx, "快售软件提供技术支持-Android         快售客服微信:" + KuaiShouAppHolder.getmKfwx());
        setTextView(inflate, R.id.tv_shop_name, detailBean.getBillTitle());
        // The name's font size in pixels steps down with its character length: up to 13 uses
        // 114px, 14 to 16 uses 94px, and longer names use 88px.
        int length = PrintUtils.getStringCharacterLength(mStockOutSingleDTO.getCsrCustomerName());
        if (length <= 13) {
            TextView textView = setTextView(inflate, R.id.tv_cus_name, mStockOutSingleDTO.getCsrCustomerName());
            // FILL_AND_STROKE with a 0.7 stroke thickens the glyphs so the name prints bolder than
            // plain fill.
            textView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
            textView.getPaint().setStrokeWidth(0.7f);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 114);  // 字体大小
        } else if (length <= 16) {
            TextView textView = setTextView(inflate, R.id.tv_cus_name, mStockOutSingleDTO.getCsrCustomerName());
            textView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
            textView.getPaint().setStrokeWidth(0.7f);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 94);  // 字体大小
        } else {
            TextView textView = setTextView(inflate, R.id.tv_cus_name, mStockOutSingleDTO.getCsrCustomerName());
            textView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
            textView.getPaint().setStrokeWidth(0.7f);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 88);  // 字体大小
        }

        setTextView(inflate, R.id.tv_cus_phone, (t.getShowKhdh() == 1 && StringUtil.isNotEmpty(mStockOutSingleDTO.getCsrCustomerTel())) ? mStockOutSingleDTO.getCsrCustomerTel() : "");
        setTextView(inflate, R.id.tv_address, mStockOutSingleDTO.getOutAdress());

        //备注
        String xi = t.getShowFkqk() == 1 && StringUtil.isNotEmpty(mStockOutSingleDTO.getPayMsg()) ? mStockOutSingleDTO.getPayMsg() + "；" : "";
        if (t.getShowBz() == 1) {
            if (StringUtil.isEmpty(mStockOutSingleDTO.getPayRemark()) || StringUtil.isEmpty(mStockOutSingleDTO.getRemark())) {
                if (!StringUtil.isEmpty(mStockOutSingleDTO.getPayRemark())) {
                    xi += mStockOutSingleDTO.getPayRemark();
                } else {
                    xi += mStockOutSingleDTO.getRemark();
                }
            } else {
                xi = xi + mStockOutSingleDTO.getPayRemark() + "/" + mStockOutSingleDTO.getRemark();
            }
        }
        setTextView(inflate, R.id.tv_remark, "备注："+xi);
        String dw = "";
        if (StringUtil.isEmpty(detailBean.getClothingUnit())) {
            dw = "件";
        } else {
            dw = detailBean.getClothingUnit();
        }

        if (t.getShowPhqk() == 1 && t.getShowKdqh() == 1) {//开单尺码
            setTextView(inflate, R.id.tv_qk, "开单" + mStockOutSingleDTO.getOrderQty() + dw + "，本次第" + mStockOutSingleDTO.getDisCount() + "次配货" + mStockOutSingleDTO.getOutQty() + dw + "，还欠" + mStockOutSingleDTO.getDifQty() + dw);
            StringBuilder skuStr = new StringBuilder();
            for (String str : list) {
                skuStr.append(str);
            }
            setTextView(inflate, R.id.tv_sku, skuStr.toString());
        } else if (t.getShowKdqh() == 1) {
            setTextView(inflate, R.id.tv_qk, "开单" + mStockOutSingleDTO.getOrderQty() + dw + "，本次第" + mStockOutSingleDTO.getDisCount() + "次配货" + mStockOutSingleDTO.getOutQty() + dw + "，还欠" + mStockOutSingleDTO.getDifQty() + dw);
        } else if (t.getShowPhqk() == 1) {//配货尺码
            setTextView(inflate, R.id.tv_qk, "本次配货配了" + mStockOutSingleDTO.getOutQty() + dw);
            StringBuilder skuStr = new StringBuilder();
            for (String str : list) {
                skuStr.append(str);
            }
            setTextView(inflate, R.id.tv_sku, skuStr.toString());
        }

        if (t.getShowDkdz() == 1) {//档口地址
            // Unlike the small layout, the shop address is printed without the "档口 :" prefix.
            setTextView(inflate, R.id.tv_dkdz, mStockOutSingleDTO.getShopAdress());
        }
        if (t.getShowPhy() == 1) {//配货员
            setTextView(inflate, R.id.tv_phy, mStockOutSingleDTO.getSendName());
        }
        if (t.getShowXsy() == 1) {//销售员
            setTextView(inflate, R.id.tv_xsy, mStockOutSingleDTO.getCustomerName());
        }
        if (t.getShowPhsj() == 1) {//配货时间
            setTextView(inflate, R.id.tv_phsj, mStockOutSingleDTO.getOutDate());
        }
        if (t.getShowXssj() == 1) {//销售时间
            setTextView(inflate, R.id.tv_xssj, mStockOutSingleDTO.getOrderDate());
        }

        return ImageUtils.view2Bitmap(inflate);
    }

}

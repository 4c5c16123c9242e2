package link.kuaishou.support.print;

import am.util.printer.PrintUtils;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.fendario.print.PrintCommands.ESCP;
import com.fendario.print.Transmission.BluetoothPipe;
import com.fendario.print.Transmission.Pipe;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import link.kuaishou.R;
import link.kuaishou.m.saleorder.OrderCheckDTO;
import link.kuaishou.m.saleorder.SaleOrderPayDTO;
import link.kuaishou.support.print.bean.DsPrintBean;
import link.kuaishou.support.print.bean.DsPrintSkuBean;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.support.print.bean.StockOutSingleDTO;
import link.kuaishou.support.print.bean.UpdatePrintSettingQrcodeDTO;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.util.LogUtil;
import link.libcore.util.QRCodeUtil;
import link.libcore.util.StringUtil;

/**
 * Holds the printer connection state and builds stock-out sheets as bitmaps for a Bluetooth ESC/P
 * printer.
 */
public class BlueTools {
    private Context mContext;
    private Pipe mPipe;
    private ESCP mEscpos9Pin;
    private PrintDetailBean detailBean;
    /**
     * Print jobs are added to this container. It must be set before a print starts.
     */
    private CompositeDisposable mMainSubscription;
    private String msgData;
    /**
     * The device is static, so every instance prints to the same device.
     */
    private static BluetoothDevice mDevice;
    private BlueToolsInterface mBlueToolsInterface;
    private Integer mCount;
    private Double mSumPrice;



    /** 把出库单表格按页画成图片 再通过蓝牙发送给打印机 */
    public void printOutDsModel4() {
        // Without a selected device nothing is drawn or sent, and no error is reported.
        if (mDevice == null){
            return;
        }
        // Any earlier connection is closed first. A new BluetoothPipe is opened in the io-thread
        // block below.
        if (mPipe != null){
            mPipe.close();
            mPipe = null;
        }
        String printAllSize = Tools.getSysSetting("printAllSize");
        boolean isPrintAllSize = false;
        StockOutSingleDTO stockOutSingleDTO = JsonUtil.fromJson(msgData, StockOutSingleDTO.class);
        int isPrintPrice = 0;
        // Price columns are printed only when the setting is exactly 1.
        if (detailBean.getPrintPriceAmount() == 1) {
            isPrintPrice = 1;
        }
        // The totals are reset to zero on every call, so nothing carries over from the previous
        // print.
        mCount = 0;
        mSumPrice = 0.00;
        List<DsPrintBean> printData = new ArrayList<>();
        // An empty setting or "0" turns isPrintAllSize on; any other value turns it off.
        if (!StringUtil.isEmpty(printAllSize) && !"0".equals(printAllSize)){
            isPrintAllSize = false;
        }else {
            isPrintAllSize = true;
        }

        int mTemplatePrintColor = 0;
        int mTemplatePrintSize = 0;
        // Print mould 1 takes the color and size flags from the personal template; any other mould
        // takes them from the shared template.
        if(detailBean.getPrintMould() == 1){
            mTemplatePrintColor = detailBean.getPersonTemplatePrintColor();
            mTemplatePrintSize = detailBean.getPersonTemplatePrintSize();
        }else{
            mTemplatePrintColor = detailBean.getTemplatePrintColor();
            mTemplatePrintSize = detailBean.getTemplatePrintSize();
        }
        // Color flag 0 uses the layout without color or size. Color 1 together with size 1 uses
        // the size layout, and every other combination uses the color-only layout.
        if (mTemplatePrintColor == 0){
            /** 无颜色尺码数据 */
            initNoColorSizeOut(stockOutSingleDTO, isPrintAllSize, printData);
        }else if (mTemplatePrintColor == 1 && mTemplatePrintSize == 1){
            /** 有尺码数据 */
            initHasSizeOut(stockOutSingleDTO, isPrintAllSize, printData);
        }else {
            /** 无尺码数据 */
            initNoSizeOut(stockOutSingleDTO, isPrintAllSize, printData);
        }
        int singcellHeight = 40;

        int cellHeight = 0;
        // Estimated table height: a one-line item takes 42 px and an n-line item takes 40 × n px.
        // Items with 1 and 3 lines give 42 + 120 = 162. An item with no SKU lines adds 0.
        for(DsPrintBean printBean : printData){
            int printSkuLenth = printBean.getSkuList().size();
            if (printSkuLenth == 1){
                cellHeight = cellHeight + singcellHeight + 2;
            }else {
                cellHeight = cellHeight + singcellHeight*printSkuLenth;
            }
        }
        // 190 px are reserved for the totals and payment rows. In the example above the total is
        // 162 + 190 = 352.
        cellHeight = cellHeight + 190;  //合计高度

        LinearLayout lltPrintLet= new LinearLayout(mContext);
        LinearLayout.LayoutParams pag = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lltPrintLet.setLayoutParams(pag);
        lltPrintLet.setOrientation(LinearLayout.HORIZONTAL);
        lltPrintLet.setBackgroundColor(AppHolder.getApplicationContext().getResources().getColor(R.color.white));

        LinearLayout llCheck = new LinearLayout(mContext);
        // The left header column has a fixed width of 680 px, and the QR column sits to its right.
        LinearLayout.LayoutParams Check = new LinearLayout.LayoutParams(680, LinearLayout.LayoutParams.WRAP_CONTENT);
        llCheck.setLayoutParams(Check);
        llCheck.setOrientation(LinearLayout.VERTICAL);

        LinearLayout llQrcode = new LinearLayout(mContext);
        LinearLayout.LayoutParams Qrcode = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llQrcode.setLayoutParams(Qrcode);
        llQrcode.setOrientation(LinearLayout.VERTICAL);

        boolean isHasContent = false;
        String headerPrint = detailBean.getCheckFooter();
        String mAutoPrintOff = "";
        if (StringUtil.isNotEmpty(stockOutSingleDTO.getOutAdress())) {
            // The address is cut to width 4 × 10 before it goes into the footer.
            mAutoPrintOff = PrintUtils.substringToWidth(stockOutSingleDTO.getOutAdress(), 4 * 10);
        }
        int maxLine = 0;
        // Out type 1 adds a delivery address line. A remark line is added only when the remark is
        // not empty, and it is cut to width 3 × 36. The footer text is then capped at 6 lines, or
        // at 7 when a remark line is added.
        if (stockOutSingleDTO.getOutType() == 1){
            if (!StringUtil.isNotEmpty(stockOutSingleDTO.getRemark())) {
                headerPrint = "送货地址:" + mAutoPrintOff + "\n" + headerPrint;
                maxLine = 6;
            }else {
                headerPrint = "送货地址:" + mAutoPrintOff + "\n" + "备    注:" + PrintUtils.substringToWidth(stockOutSingleDTO.getRemark(), 3 * 36) + "\n" + headerPrint;
                maxLine = 7;
            }
        }else {
            if (!StringUtil.isNotEmpty(stockOutSingleDTO.getRemark())) {
                maxLine = 6;
            }else {
                headerPrint = "备    注:" + PrintUtils.substringToWidth(stockOutSingleDTO.getRemark(), 3 * 36) + "\n" + headerPrint;
                maxLine = 7;
            }
        }
        TextView tvCheck = new TextView(mContext);
        String head = "出库总数: " + stockOutSingleDTO.getOutQty()
                + "\n配货情况:开单" + stockOutSingleDTO.getOrderQty() + "件,本次是第"+stockOutSingleDTO.getDisCount()+"次配货配了"+stockOutSingleDTO.getOutQty()+"件、还欠"+stockOutSingleDTO.getDifQty()+"件";
        tvCheck.setText(head);
        tvCheck.setTypeface(Typeface.SERIF);
        tvCheck.setTextSize(TypedValue.COMPLEX_UNIT_PX, 23);
        tvCheck.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
        llCheck.addView(tvCheck);

        // The footer text and the QR codes set isHasContent. The stock-out summary text alone does
        // not, so a header holding only that text is not drawn or saved.
        if (StringUtil.isNotEmpty(headerPrint)){
            TextView tvRemark = new TextView(mContext);
            tvRemark.setMaxLines(maxLine);
            tvRemark.setText(headerPrint);
            tvRemark.setTypeface(Typeface.SERIF);
            tvRemark.setTextSize(TypedValue.COMPLEX_UNIT_PX, 23);
            tvRemark.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
            llCheck.addView(tvRemark);
            isHasContent = true;
        }

        ArrayList<UpdatePrintSettingQrcodeDTO> mQrcodeList = new ArrayList<UpdatePrintSettingQrcodeDTO>();
        // The QR list is copied into a new list, and addAll fails with a NullPointerException if
        // getPrintQrcodeList returns null.
        mQrcodeList.addAll(detailBean.getPrintQrcodeList());
        int qrCount = mQrcodeList.size();
        // One to three QR codes are laid out in a single row. With more than three, the first
        // qrCount - 1 go in a row, and the code at index 3 is drawn below that row with a 20 px
        // top margin.
        if (qrCount > 0 && qrCount<=3){
            LinearLayout ll = new LinearLayout(mContext);
            LinearLayout.LayoutParams qrcodeAll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            qrcodeAll.setMargins(0, 30, 0, 0);
            ll.setPadding(0, 30, 0, 0);
            ll.setLayoutParams(qrcodeAll);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            for(int i = 0; i < mQrcodeList.size(); i++){
                UpdatePrintSettingQrcodeDTO bean = mQrcodeList.get(i);
                LinearLayout lls = new LinearLayout(mContext);
                LinearLayout.LayoutParams qrcode = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                qrcode.setMargins(30, 0, 0, 0);
                lls.setLayoutParams(qrcode);
                lls.setOrientation(LinearLayout.VERTICAL);
                lls.setGravity(Gravity.CENTER_HORIZONTAL);

                ImageView imgQrcode = new ImageView(mContext);
                // Each QR code is drawn at 180 × 180 px. A 160 px wide centred caption is added
                // only when the code's remark is not empty.
                Bitmap mBitmap = QRCodeUtil.createQRCodeBitmap(bean.getQrcodeConnent(), 180, 180);
                imgQrcode.setImageBitmap(mBitmap);
                lls.addView(imgQrcode);

                if (StringUtil.isNotEmpty(bean.getRemark())){
                    TextView tvQrRemark = new TextView(mContext);
                    tvQrRemark.setWidth(160);
                    tvQrRemark.setGravity(Gravity.CENTER);
                    tvQrRemark.setPadding(0,10,0,0);
                    tvQrRemark.setText(bean.getRemark());
                    tvQrRemark.setTypeface(Typeface.SERIF);
                    tvQrRemark.setTextSize(TypedValue.COMPLEX_UNIT_PX, 23);
                    tvQrRemark.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
                    lls.addView(tvQrRemark);
                }
                ll.addView(lls);
            }
            llQrcode.addView(ll);
            isHasContent = true;
        }else if (qrCount > 3){
            LinearLayout ll = new LinearLayout(mContext);
            ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            ll.setOrientation(LinearLayout.HORIZONTAL);
            for(int i = 0; i < qrCount-1; i++){
                UpdatePrintSettingQrcodeDTO bean = mQrcodeList.get(i);
                LinearLayout lls = new LinearLayout(mContext);
                LinearLayout.LayoutParams qrcode = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                qrcode.setMargins(30, 0, 0, 0);
                lls.setLayoutParams(qrcode);
                lls.setOrientation(LinearLayout.VERTICAL);
                lls.setGravity(Gravity.CENTER_HORIZONTAL);

                ImageView imgQrcode = new ImageView(mContext);
                Bitmap mBitmap = QRCodeUtil.createQRCodeBitmap(bean.getQrcodeConnent(), 180, 180);
                imgQrcode.setImageBitmap(mBitmap);
                lls.addView(imgQrcode);

                if (StringUtil.isNotEmpty(bean.getRemark())){
                    TextView tvQrRemark = new TextView(mContext);
                    tvQrRemark.setWidth(160);
                    tvQrRemark.setGravity(Gravity.CENTER);
                    tvQrRemark.setPadding(0,10,0,0);
                    tvQrRemark.setText(bean.getRemark());
                    tvQrRemark.setTypeface(Typeface.SERIF);
                    tvQrRemark.setTextSize(TypedValue.COMPLEX_UNIT_PX, 23);
                    tvQrRemark.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
                    lls.addView(tvQrRemark);
                }
                ll.addView(lls);
            }
            llQrcode.addView(ll);

            UpdatePrintSettingQrcodeDTO bean = mQrcodeList.get(3);
            LinearLayout lls = new LinearLayout(mContext);
            LinearLayout.LayoutParams qrcode = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            qrcode.setMargins(30, 20, 0, 0);
            lls.setLayoutParams(qrcode);
            lls.setOrientation(LinearLayout.VERTICAL);
            lls.setGravity(Gravity.CENTER_HORIZONTAL);

            ImageView imgQrcode = new ImageView(mContext);
            Bitmap mBitmap = QRCodeUtil.createQRCodeBitmap(bean.getQrcodeConnent(), 180, 180);
            imgQrcode.setImageBitmap(mBitmap);
            lls.addView(imgQrcode);

            if (StringUtil.isNotEmpty(bean.getRemark())){
                TextView tvQrRemark = new TextView(mContext);
                tvQrRemark.setWidth(160);
                tvQrRemark.setGravity(Gravity.CENTER);
                tvQrRemark.setPadding(0,10,0,0);
                tvQrRemark.setText(bean.getRemark());
                tvQrRemark.setTypeface(Typeface.SERIF);
                tvQrRemark.setTextSize(TypedValue.COMPLEX_UNIT_PX, 23);
                tvQrRemark.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
                lls.addView(tvQrRemark);
            }
            llQrcode.addView(lls);
            isHasContent = true;
        }

        lltPrintLet.addView(llCheck);
        lltPrintLet.addView(llQrcode);
        int bitmapHeight = 0;
        int totalCount = 0;
        // Body height per page is 1170 minus the header image height, minus 420 and 80. With a 300
        // px header that gives 1170 - 300 - 420 - 80 = 370 px. A 352 px table then needs ceil(352
        // / 370) = 1 page. Without header content the body is 1170 - 500 = 670 px. The division is
        // done in double so Math.ceil rounds up.
        if(isHasContent){
            Bitmap bitmap = ImageUtils.view2Bitmap(lltPrintLet);
            // If the header cannot be drawn, bitmapHeight and totalCount stay 0. The page count is
            // raised to 1 further down, and the page limit becomes negative.
            if (bitmap != null){
                bitmapHeight = 1170 - bitmap.getHeight()-420-80;
                totalCount = (int)Math.ceil(cellHeight/(1170.0 - bitmap.getHeight()-420.0-80));
                // The header image is stored in the gallery, and its path is kept under
                // "ds_iamge_filepath". Without header content the key is set to "", so a path from
                // an earlier print is not reused.
                String mIamge = Tools.saveImageToGallery(mContext, bitmap, "门店图片", "ds_iamge_filepath");
                SPUtil.saveString("ds_iamge_filepath", mIamge);
            }
        }else {
            SPUtil.saveString("ds_iamge_filepath", "");
            bitmapHeight = 1170 - 500;
            totalCount = (int)Math.ceil(cellHeight/(1170.0 - 500));
        }

        int mTableColor = AppHolder.getApplicationContext().getResources().getColor(R.color.black);
        String[] mTableTitleDs = {"款号/商品", "颜色尺码", "数量", "单价", "金额"};
        // Column widths for name, SKU, quantity, unit price and amount. When prices are hidden,
        // the SKU column absorbs both price widths, 680 + 170 + 170 = 1020. The row then stays 300
        // + 1020 + 130 = 1450 px wide, the same as with all five columns.
        int[] mTableLineWith = {300,680,130,170,170};
        if (isPrintPrice == 0){
            mTableLineWith[1] = mTableLineWith[1] + mTableLineWith[3] + mTableLineWith[4];
        }
        int mRemainderLiHeight = 0;
        List<Bitmap> mBitmap = new ArrayList<>();
        // Keyed by page number. Insertion order is the order in which pages are rendered and sent.
        Map<Integer, List<DsPrintSkuBean>> mBitmapMap = new LinkedHashMap<>();
        LogUtil.e("=========pagenum", totalCount+"");
        // At least one page is always produced, even when the estimate came out as 0.
        totalCount = totalCount<1?1:totalCount;
        int countIndex = 1;

        for (DsPrintBean printBean : printData){
            List<DsPrintSkuBean> mTmpBitmapMap = new ArrayList<DsPrintSkuBean>();
            List<String> mSkuList = printBean.getSkuList();
            int printSkuSize = mSkuList.size();
            int lineHeight;
            if (printSkuSize == 1){
                lineHeight = singcellHeight + 2;
            }else {
                lineHeight = singcellHeight;
            }
            mRemainderLiHeight = mRemainderLiHeight + lineHeight;

            StringBuilder tmpSkuSb = new StringBuilder();
            int bitmapHeightTmp = 0;
            // Page limit for this item. A single-page print keeps 200 px free below the table.
            // When there are several pages, the page numbered totalCount - 1 keeps 40 px free, and
            // other pages use the full body height.
            if (totalCount == 1){
                bitmapHeightTmp = bitmapHeight - 200;
            }else{
                if (countIndex == totalCount - 1){
                    bitmapHeightTmp = bitmapHeight - 40;
                }else{
                    bitmapHeightTmp = bitmapHeight;
                }
            }
            List<String >mskulistInfo = new ArrayList<>();
            StringBuilder skuSb = new StringBuilder();
            int keyCounts = 0;
            int startKeyTmps = 0;
            int endKeyTmps = 0;
            int startFrist = 1;
            boolean isNoPrint = false;

            // Walk the item's SKU lines and cut them into table rows page by page. A line fits
            // while the running height, which already counts this line, stays within the page
            // limit. Fitted lines collect in skuSb and are flushed after the loop. An overflow
            // either moves the whole item to a new page or closes a row on the current page.
            for (String string : mSkuList){
                endKeyTmps++;
                if (mRemainderLiHeight<= bitmapHeightTmp){
                    if(startFrist==1){
                        skuSb.append(string);
                        startFrist = 0;
                    }else {
                        skuSb.append(string).append("\n");
                    }
                    keyCounts = keyCounts +1;
                    mRemainderLiHeight = mRemainderLiHeight + lineHeight;
                }else {
                    // The item's very first SKU line does not fit. The page number advances and
                    // nothing is added to the old page. A one-line item is placed alone on the new
                    // page with height 42, replacing any list already stored under that page
                    // number. The running height restarts at one line, and isNoPrint stops the
                    // flush after the loop.
                    if (endKeyTmps == 1){
                        /** 第一条就放不下 换到新的一页 */
                        mTmpBitmapMap = new ArrayList<DsPrintSkuBean>();
                        countIndex++;

                        if (printSkuSize == 1){
                            /** 商品只有一条时 直接放到新的一页 */
                            mTmpBitmapMap.add(DsPrintSkuBean.create()
                                    .setName(printBean.getName())
                                    .setSku(string)
                                    .setCountPrice(printBean.getCountPrice())
                                    .setPrice(printBean.getPrice())
                                    .setNum(printBean.getNum())
                                    .setHeight(singcellHeight + 2));
                            mBitmapMap.put(countIndex, mTmpBitmapMap);
                        }

                        tmpSkuSb = new StringBuilder();
                        mRemainderLiHeight = lineHeight;
                        endKeyTmps = 1;
                        isNoPrint = true;
                        continue;
                    }
                    /** 只要插入值了 就判断想要重新度量高 */
                    mskulistInfo = mSkuList.subList(startKeyTmps, endKeyTmps);
                    for(int i = 0;i < mskulistInfo.size();i++){
                        String strTmp = mskulistInfo.get(i);
                        if (startFrist==1){
                            tmpSkuSb.append(strTmp);
                            startFrist = 0;
                        }else{
                            tmpSkuSb.append(strTmp).append("\n");
                        }
                    }
                    int tmpLine = mskulistInfo.size();
                    mTmpBitmapMap.add(DsPrintSkuBean.create()
                            .setName(printBean.getName())
                            .setSku(tmpSkuSb.toString())
                            .setCountPrice(printBean.getCountPrice())
                            .setPrice(printBean.getPrice())
                            .setNum(printBean.getNum())
                            .setHeight(printSkuSize == 1 ? singcellHeight + 2 : tmpLine * singcellHeight));

                    // Rows for the same page are merged into the list already stored under that
                    // page number, so earlier items on the page stay first.
                    if(mBitmapMap.containsKey(countIndex)){
                        List<DsPrintSkuBean> joinDs = new ArrayList<>();
                        joinDs.addAll(mTmpBitmapMap);
                        mBitmapMap.get(countIndex).addAll(joinDs);
                    }else{
                        mBitmapMap.put(countIndex, mTmpBitmapMap);
                    }
                    // Start a fresh page after the row is stored. The counters and buffers reset
                    // so the next slice starts at the current position, and the running height
                    // restarts at one line.
                    mTmpBitmapMap = new ArrayList<DsPrintSkuBean>();
                    countIndex++;
                    tmpSkuSb = new StringBuilder();
                    skuSb = new StringBuilder();
                    startKeyTmps = endKeyTmps;
                    keyCounts = 0;
                    startFrist = 1;
                    isNoPrint = false;
                    /** 在之后加上  这条商品应该默认换行 新画一页*/
                    mRemainderLiHeight = lineHeight;
                }
            }
            // Flush the lines that fitted. The running height counted one line more than was
            // placed, one before the loop plus one per fitted line, so one lineHeight is taken
            // back. With 3 fitted lines it went up by 4 × 40 and now keeps 3 × 40. The row height
            // is 42 for one line and 40 per line otherwise. If no line was counted, the row height
            // is 0.
            if (!isNoPrint){
                /** 商品插入完毕 或者高度可以正常插入 但还有剩余的 */
                mRemainderLiHeight = mRemainderLiHeight - lineHeight;
                mTmpBitmapMap.add(DsPrintSkuBean.create()
                        .setName(printBean.getName())
                        .setSku(skuSb.toString())
                        .setCountPrice(printBean.getCountPrice())
                        .setPrice(printBean.getPrice())
                        .setNum(printBean.getNum())
                        .setHeight(keyCounts==1?singcellHeight+2:keyCounts * singcellHeight));
                skuSb = new StringBuilder();
                if(mBitmapMap.containsKey(countIndex)){
                    List<DsPrintSkuBean> joinDs = new ArrayList<>();
                    joinDs.addAll(mTmpBitmapMap);
                    mBitmapMap.get(countIndex).addAll(joinDs);
                }else{
                    mBitmapMap.put(countIndex, mTmpBitmapMap);
                }
            }
        }

        // If fewer pages were filled than estimated, one empty page is appended after the last
        // filled page.
        if (countIndex<totalCount){
            mBitmapMap.put(countIndex + 1, new ArrayList<DsPrintSkuBean>());
        }
        for(Map.Entry<Integer, List<DsPrintSkuBean>> entryLog: mBitmapMap.entrySet()){
            List<DsPrintSkuBean> entryData = entryLog.getValue();
            int counts = entryLog.getKey();
            LinearLayout llWholeInfo = new LinearLayout(mContext);
            llWholeInfo.setBackground(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.ds_bg_shape));
            LinearLayout.LayoutParams infoParmas = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            llWholeInfo.setLayoutParams(infoParmas);
            llWholeInfo.setOrientation(LinearLayout.VERTICAL);
            /** 第一行 细节照判断是不是需要价格那一列 */
            LinearLayout llFrist = new LinearLayout(mContext);
            LinearLayout.LayoutParams fristParmas = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            llFrist.setLayoutParams(fristParmas);
            llFrist.setOrientation(LinearLayout.HORIZONTAL);
            // The header row is 40 + 2 px high, the same as a one-line item row. It has 5 columns
            // with prices and 3 columns without.
            int fristHeight = singcellHeight+2;
            /** 展示的列数 */
            int showCounts = 5;
            if (isPrintPrice == 0){
                showCounts = 3;
            }
            for (int i = 0;i < showCounts;i++){
                /** 组装第一行的值 */
                TextView tvFristContent = new TextView(mContext);
                tvFristContent.setWidth(mTableLineWith[i]);
                tvFristContent.setHeight(fristHeight);
                tvFristContent.setGravity(Gravity.CENTER);
                tvFristContent.setText(mTableTitleDs[i]);
                tvFristContent.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvFristContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
                tvFristContent.setTextColor(mTableColor);
                llFrist.addView(tvFristContent);
                // A 1 px vertical divider follows every header cell except the one at index 4.
                if (i!=4){
                    /** 组装第一行分割的线 */
                    View line = new View(mContext);
                    line.setLayoutParams(new ViewGroup.LayoutParams(1, fristHeight));
                    line.setBackgroundColor(mTableColor);
                    llFrist.addView(line);
                }
            }
            llWholeInfo.addView(llFrist);

            /** 第二行 细节照判断是不是需要价格那一列 */
            if (entryData.size()>0){
                for(DsPrintSkuBean xData : entryData){
                    LinearLayout llSecond = new LinearLayout(mContext);
                    LinearLayout.LayoutParams secondParmas = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    llSecond.setLayoutParams(secondParmas);
                    llSecond.setOrientation(LinearLayout.HORIZONTAL);

                    /** 展示内容 */
                    TextView tvName = new TextView(mContext);
                    tvName.setWidth(mTableLineWith[0]);
                    tvName.setHeight(xData.getHeight());
                    tvName.setGravity(Gravity.CENTER_VERTICAL);
                    tvName.setText(xData.getName());
                    tvName.setPadding(4, 0, 0, 0);
                    tvName.setTypeface(Typeface.SERIF);
                    tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
                    tvName.setTextColor(mTableColor);

                    FrameLayout llSku = new FrameLayout(mContext);
                    // The SKU cell is a frame sized to the column width and the row height, so
                    // multi-line SKU text is clipped to the row.
                    FrameLayout.LayoutParams xxp = new FrameLayout.LayoutParams(mTableLineWith[1], xData.getHeight());
                    xxp.gravity = Gravity.CENTER_VERTICAL;
                    llSku.setLayoutParams(xxp);

                    TextView tvSku = new TextView(mContext);
                    tvSku.setPadding(4, 0, 0, 0);
                    // Without color data the SKU text is centred; otherwise it is left-aligned and
                    // vertically centred.
                    if (mTemplatePrintColor ==0){
                        tvSku.setGravity(Gravity.CENTER);
                    }else {
                        tvSku.setGravity(Gravity.CENTER_VERTICAL);
                    }
                    tvSku.setText(xData.getSku());
                    tvSku.setTypeface(Typeface.SERIF);
                    tvSku.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
                    tvSku.setTextColor(mTableColor);
                    llSku.addView(tvSku);

                    TextView tvNum = new TextView(mContext);
                    tvNum.setWidth(mTableLineWith[2]);
                    tvNum.setHeight(xData.getHeight());
                    tvNum.setGravity(Gravity.CENTER);
                    tvNum.setText(xData.getNum());
                    tvNum.setTypeface(Typeface.SERIF);
                    tvNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
                    tvNum.setTextColor(mTableColor);

                    TextView tvCountPrice = new TextView(mContext);
                    tvCountPrice.setWidth(mTableLineWith[3]);
                    tvCountPrice.setHeight(xData.getHeight());
                    tvCountPrice.setGravity(Gravity.CENTER);
                    tvCountPrice.setText(xData.getCountPrice());
                    tvCountPrice.setTypeface(Typeface.SERIF);
                    tvCountPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
                    tvCountPrice.setTextColor(mTableColor);

                    TextView tvPrice = new TextView(mContext);
                    tvPrice.setWidth(mTableLineWith[4]);
                    tvPrice.setHeight(xData.getHeight());
                    tvPrice.setGravity(Gravity.CENTER);
                    tvPrice.setText(xData.getPrice());
                    tvPrice.setTypeface(Typeface.SERIF);
                    tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
                    tvPrice.setTextColor(mTableColor);

                    /** 组装过程中分割的线 */
                    View line1 = new View(mContext);
                    line1.setLayoutParams(new ViewGroup.LayoutParams(1, xData.getHeight()));
                    line1.setBackgroundColor(mTableColor);

                    View line2 = new View(mContext);
                    line2.setLayoutParams(new ViewGroup.LayoutParams(1, xData.getHeight()));
                    line2.setBackgroundColor(mTableColor);

                    View line3 = new View(mContext);
                    line3.setLayoutParams(new ViewGroup.LayoutParams(1, xData.getHeight()));
                    line3.setBackgroundColor(mTableColor);

                    View line4 = new View(mContext);
                    line4.setLayoutParams(new ViewGroup.LayoutParams(1, xData.getHeight()));
                    line4.setBackgroundColor(mTableColor);

                    llSecond.addView(tvName);
                    llSecond.addView(line1);
                    llSecond.addView(llSku);
                    llSecond.addView(line2);
                    llSecond.addView(tvNum);
                    llSecond.addView(line3);
                    // The price and amount cells are always built but are added only when prices
                    // are printed.
                    if (isPrintPrice!=0){
                        llSecond.addView(tvCountPrice);
                        llSecond.addView(line4);
                        llSecond.addView(tvPrice);
                    }

                    /** 每加完一个商品画一道横线 */
                    LinearLayout llSkuHead = new LinearLayout(mContext);
                    llSkuHead.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                    llSkuHead.setBackgroundColor(mTableColor);

                    // A 1 px rule is drawn above a row only when the row has SKU text and a
                    // positive height.
                    if (StringUtil.isNotEmpty(xData.getSku()) && xData.getHeight() > 0){
                        llWholeInfo.addView(llSkuHead);
                    }
                    llWholeInfo.addView(llSecond);
                }
            }
            // Totals and payment text go only on the page whose number equals totalCount.
            if (counts == totalCount){
                /** 合计库存数量 */
                LinearLayout llTotal = new LinearLayout(mContext);
                LinearLayout.LayoutParams totalParmas = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, singcellHeight+2);
                llTotal.setLayoutParams(totalParmas);
                llTotal.setOrientation(LinearLayout.HORIZONTAL);

                TextView tvTotalCounts = new TextView(mContext);
                // The "合计" cell spans the name and SKU columns plus 3 px.
                tvTotalCounts.setWidth(mTableLineWith[0] + mTableLineWith[1] + 3);
                tvTotalCounts.setHeight(singcellHeight+2);
                tvTotalCounts.setGravity(Gravity.CENTER);
                tvTotalCounts.setText("合计");
                tvTotalCounts.setTypeface(Typeface.SERIF);
                tvTotalCounts.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
                tvTotalCounts.setTextColor(mTableColor);

                TextView tvPrintNum = new TextView(mContext);
                tvPrintNum.setWidth(mTableLineWith[2]);
                tvPrintNum.setHeight(singcellHeight+2);
                tvPrintNum.setGravity(Gravity.CENTER);
                tvPrintNum.setText(mCount + "");
                tvPrintNum.setTypeface(Typeface.SERIF);
                tvPrintNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
                tvPrintNum.setTextColor(mTableColor);

                /** 单价一栏留空 */
                TextView tvPrintBetween = new TextView(mContext);
                tvPrintBetween.setWidth(mTableLineWith[3]);
                tvPrintBetween.setHeight(singcellHeight+2);
                tvPrintBetween.setGravity(Gravity.CENTER);
                tvPrintBetween.setText("");
                tvPrintBetween.setTypeface(Typeface.SERIF);
                tvPrintBetween.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
                tvPrintBetween.setTextColor(mTableColor);

                TextView tvPrintTotal = new TextView(mContext);
                tvPrintTotal.setWidth(mTableLineWith[4]);
                tvPrintTotal.setHeight(singcellHeight+2);
                tvPrintTotal.setGravity(Gravity.CENTER);
                tvPrintTotal.setText(Tools.getPriceDeformat(mSumPrice));
                tvPrintTotal.setTypeface(Typeface.SERIF);
                tvPrintTotal.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
                tvPrintTotal.setTextColor(mTableColor);

                /** 打印价格时才加单价和金额 */
                llTotal.addView(tvTotalCounts);
                addLine(llTotal, 1, singcellHeight+2, mTableColor);
                llTotal.addView(tvPrintNum);
                addLine(llTotal, 1, singcellHeight+2, mTableColor);
                if (isPrintPrice!=0){
                    llTotal.addView(tvPrintBetween);
                    addLine(llTotal, 1, singcellHeight+2, mTableColor);
                    llTotal.addView(tvPrintTotal);
                }

                /** 在total头部先加一道横线 */
                addLine(llWholeInfo, 0, 1, mTableColor);
                llWholeInfo.addView(llTotal);

                /** 组装收款 */
                StringBuilder payForSb = new StringBuilder();
                List<SaleOrderPayDTO> createPayDTOListParam = stockOutSingleDTO.getPayDTOList();
                if (createPayDTOListParam != null && createPayDTOListParam.size() > 0) {
                    int payNum = createPayDTOListParam.size();
                    // A negative sum switches the wording from collection to refund.
                    if (mSumPrice<0) {
                        /** 退货 */
                        payForSb.append("退款:");
                    } else {
                        /** 出库 */
                        payForSb.append("收款:");
                    }
                    double getTotalPrice = 0.00;
                    for (int k = 0; k < payNum; k++) {
                        if (k != 0) {
                            payForSb.append("/");
                        }
                        payForSb.append(Tools.getPriceDeformat(createPayDTOListParam.get(k).getPayAmount())); // 付款类型金额
                        payForSb.append("(" + createPayDTOListParam.get(k).getPayName() + ")"); // 付款类型名
                        getTotalPrice = getTotalPrice + createPayDTOListParam.get(k).getPayAmount();
                    }

                    payForSb.append("  ");
                    // The paid total is shown only when there is more than one payment entry.
                    if (createPayDTOListParam.size() > 1) {
                        if(mSumPrice<0){
                            payForSb.append("实退:"+Tools.getPriceDeformat(getTotalPrice));
                        }else{
                            payForSb.append("实收:"+Tools.getPriceDeformat(getTotalPrice));
                        }
                        payForSb.append("  ");
                    }
                 } else {
                    /** 没有付款数据 */
                    if (mSumPrice<0) {
                        // When there is no payment data, a zero amount is shown with an unpaid or
                        // not-refunded mark.
                        payForSb.append("实退:" + Tools.getPriceDeformat(0.00) + "(未退)");
                    } else {
                        payForSb.append("实收:" + Tools.getPriceDeformat(0.00) + "(未付)");
                    }
                    payForSb.append("  ");
                }

                /** 组装结算 */
                List<OrderCheckDTO> orderCheckDTOList = stockOutSingleDTO.getOrderSeqCheckListDTOList();
                if (orderCheckDTOList != null && orderCheckDTOList.size() > 0) {
                    payForSb.append("结算:");
                    int payNum = orderCheckDTOList.size();
                    for (int k = 0; k < payNum; k++) {
                        if (k != 0) {
                            payForSb.append("/");
                        }
                        // A settlement entry that has a discount shows its amount followed by the
                        // discount.
                        if (StringUtil.isNotEmpty(orderCheckDTOList.get(k).getNotCountOne())) {
                            payForSb.append(orderCheckDTOList.get(k).getCheckAmountOne() + "+优惠:￥" + orderCheckDTOList.get(k).getNotCountOne());
                        } else {
                            payForSb.append("￥" + orderCheckDTOList.get(k).getCheckAmountOne());
                        }
                    }
                }

                /** 合计备注 */
                TextView tvRemarkLong = new TextView(mContext);
                tvRemarkLong.setWidth(mTableLineWith[0] + mTableLineWith[1] + mTableLineWith[2] + mTableLineWith[3] + mTableLineWith[4]);
                tvRemarkLong.setGravity(Gravity.CENTER_VERTICAL);
                tvRemarkLong.setTypeface(Typeface.SERIF);
                tvRemarkLong.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
                tvRemarkLong.setTextColor(mTableColor);
                tvRemarkLong.setText(payForSb.toString());
                tvRemarkLong.setPadding(10, 0, 5, 0);

                LinearLayout llRemark = new LinearLayout(mContext);
                llRemark.setMinimumHeight(singcellHeight);
                llRemark.setPadding(0, 5, 0, 5);
                LinearLayout.LayoutParams llRemarkParmas = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                llRemark.setLayoutParams(llRemarkParmas);
                llRemark.setOrientation(LinearLayout.HORIZONTAL);
                llRemark.addView(tvRemarkLong);
                addLine(llWholeInfo, 0, 1, mTableColor);
            }

            // A page whose view cannot be drawn is skipped, so the bitmap list can have fewer
            // entries than there are pages.
            Bitmap bitmapTmp = ImageUtils.view2Bitmap(llWholeInfo);

            if (bitmapTmp != null){
                mBitmap.add(bitmapTmp);
            }
        }

        // Connecting and sending run on the io scheduler. connectSuccess and the toast call are
        // made from that thread. The result is delivered on the main thread: false calls printErr
        // and true calls printFinish. Errors are only logged, so the caller receives neither
        // callback.
        mMainSubscription.add(Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                mPipe = new BluetoothPipe(mDevice);
                mEscpos9Pin = new ESCP(mPipe);
                if (mPipe != null && mPipe.isConnected()) {
                    ToastUtils.showLong("打印数据发送成功，正在打印中...");
                    mBlueToolsInterface.connectSuccess();
                    // The JSON is parsed again here, and the print maker receives the page bitmaps
                    // built above.
                    StockOutSingleDTO stockOutSingleDTO = JsonUtil.fromJson(msgData, StockOutSingleDTO.class);
                    OutPrintDsModelSkuMaker outPrintModel = new OutPrintDsModelSkuMaker(mContext, stockOutSingleDTO, mEscpos9Pin, mBitmap);
                    outPrintModel.printData();
                    e.onNext(true);
                } else {
                    e.onNext(false);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean != null && !aBoolean) {
                    printErr();
                }else if (aBoolean != null && aBoolean) {
                    mBlueToolsInterface.printFinish();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtil.e("===========RX",throwable.getMessage());
            }
        }));
    }

}

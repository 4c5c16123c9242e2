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

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.m.saleorder.OrderCheckDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailDTO;
import link.kuaishou.m.saleorder.SaleOrderPayDTO;
import link.kuaishou.support.print.bean.DsPrintBean;
import link.kuaishou.support.print.bean.DsPrintSkuBean;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.support.print.bean.UpdatePrintSettingQrcodeDTO;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.util.LogUtil;
import link.libcore.util.QRCodeUtil;
import link.libcore.util.StringUtil;

/**
 * Lays out a sale order as Android views, turns them into bitmaps, and prints them over a
 * Bluetooth ESCP pipe.
 */
public class BlueTools {

    private Context mContext;
    private PrintDetailBean detailBean;
    /**
     * Static, so the chosen printer is shared by every BlueTools instance.
     */
    private static BluetoothDevice mDevice; //蓝牙打印设备
    private Pipe mPipe;
    private ESCP mEscpos9Pin;
    private CompositeDisposable mMainSubscription;
    private BlueToolsInterface mBlueToolsInterface;
    private Integer mCount;
    private Double mSumPrice;
    private String msgData;

    /**
     * Builds the sale order as page bitmaps and sends them to the Bluetooth printer in the
     * background. The header holds the footer text and QR codes. Item rows are split over pages by
     * height, and the last page carries totals, payments and balances. Nothing happens when no
     * device is set.
     */
    public void printDsModel4() {
        if (mDevice == null) {
            return;
        }

        // Any pipe left from an earlier print is closed first. A new one is opened in the
        // background task below.
        if (mPipe != null) {
            mPipe.close();
            mPipe = null;
        }
        String printAllSize = Tools.getSysSetting("printAllSize");
        SaleOrderDetailDTO saleOrderDetailDTO = JsonUtil.fromJson(msgData, SaleOrderDetailDTO.class);
        // The totals row prints mCount and mSumPrice, so both start from zero on every run.
        mCount = 0;
        mSumPrice = 0.00;

        //存放打印数据
        List<DsPrintBean> mData = new ArrayList<>();
        boolean disPlayAllSize = false;
        // The setting is "0" or unset means every size is shown; any other value turns this off.
        if (StringUtil.isEmpty(printAllSize) || "0".equals(printAllSize)) {
            disPlayAllSize = true;
        }

        int colorType = 1;      //是否显示颜色 0不显示 1显示
        int sizeType = 1;       //是否显示尺码 0不显示 1显示
        // printMould 1 takes the flags from the personal template; any other value uses the shared
        // template.
        if (detailBean.getPrintMould() == 1) {
            colorType = detailBean.getPersonTemplatePrintColor();
            sizeType = detailBean.getPersonTemplatePrintSize();
        } else {
            colorType = detailBean.getTemplatePrintColor();
            sizeType = detailBean.getTemplatePrintSize();
        }

        // colorType 0 drops color and size whatever sizeType says. Sizes are shown only when both
        // flags are 1.
        if (colorType == 0) {
            initNoColorSize(saleOrderDetailDTO, disPlayAllSize, mData);
        } else if (colorType == 1 && sizeType == 1) {
            initHasSize(saleOrderDetailDTO, disPlayAllSize, mData);
        } else {
            initNoSize(saleOrderDetailDTO, disPlayAllSize, mData);
        }
        int maxHeight = 0;
        for (DsPrintBean dsPrintBean : mData) {     //遍历打印数据累计高度.
            int mSkuList = dsPrintBean.getSkuList().size();
            // A one-line item is 42 px, not 40. This matches the 42 used for such rows in the page
            // split and in row heights.
            if (mSkuList == 1) {  //当颜色尺码长度为1的时候单独处理
                maxHeight += mSkuList * 40 + 2;
            } else {
                maxHeight += mSkuList * 40;
            }
        }
        //最大高度等于表头和表尾.
        maxHeight += (40 + 40 + 90 + 20);


        LinearLayout mContentLayout = new LinearLayout(mContext);
        mContentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mContentLayout.setOrientation(LinearLayout.HORIZONTAL);
        //设置成背景
        mContentLayout.setBackgroundColor(AppHolder.getApplicationContext().getResources().getColor(R.color.white));
        //内容部分
        LinearLayout mContent = new LinearLayout(mContext);
        mContent.setLayoutParams(new LinearLayout.LayoutParams(680, ViewGroup.LayoutParams.WRAP_CONTENT));
        mContent.setOrientation(LinearLayout.VERTICAL);
        //右侧二维码部分
        LinearLayout mRTContent = new LinearLayout(mContext);
        mRTContent.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mRTContent.setOrientation(LinearLayout.VERTICAL);

        //打印页脚文本
        String printText = detailBean.getCheckFooter();
        String sendAdress = "";
        if (StringUtil.isNotEmpty(saleOrderDetailDTO.getSendAdress())) {
            //截取宽度40
            sendAdress = PrintUtils.substringToWidth(saleOrderDetailDTO.getSendAdress(), 40);
        }
        boolean mBHasContent = false;
        // The footer text is capped at 6 lines, or 7 when a remark adds its own line.
        int maxLines = 6;

        if (StringUtil.isNotEmpty(saleOrderDetailDTO.getRemark())) { //有备注时多显示一行
            printText = "送货方式:" + sendAdress + "\n" +
                    "备    注:" + saleOrderDetailDTO.getRemark() + "\n" +
                    printText;
            maxLines = 7;
        } else {
            printText = "送货方式:" + sendAdress + "\n" + printText;

        }
        if (StringUtil.isNotEmpty(printText)) {
            TextView mAreaTextName = new TextView(mContext);
            mAreaTextName.setMaxLines(maxLines);
            mAreaTextName.setText(printText);
            mAreaTextName.setTypeface(Typeface.SERIF);
            mAreaTextName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 23);
            mAreaTextName.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
            mContent.addView(mAreaTextName);
            mBHasContent = true;
        }

        //二维码及其说明文字, 横向排列
        List<UpdatePrintSettingQrcodeDTO> qrcodeList = new ArrayList<>();
        qrcodeList.addAll(detailBean.getPrintQrcodeList());
        // One to three codes sit in a single row. With more, the codes before the last go in a top
        // row and the code at index 3 goes on its own row below.
        if (qrcodeList.size() > 0 && qrcodeList.size() <= 3) {

            LinearLayout qrCodeWrapper = new LinearLayout(mContext);
            qrCodeWrapper.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            qrCodeWrapper.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < qrcodeList.size(); i++) {
                UpdatePrintSettingQrcodeDTO dto = qrcodeList.get(i);
                LinearLayout llItem = new LinearLayout(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(30, 0, 0, 0);     //设置二维码之间的间距
                llItem.setLayoutParams(layoutParams);
                llItem.setOrientation(LinearLayout.VERTICAL);
                llItem.setGravity(Gravity.CENTER_HORIZONTAL);
                ImageView mIvQrcode = new ImageView(mContext);
                // Each code is drawn at 180x180. Its label is 160 wide, so it stays inside the
                // image width.
                mIvQrcode.setImageBitmap(QRCodeUtil.createQRCodeBitmap(dto.getQrcodeConnent(), 180, 180));
                llItem.addView(mIvQrcode);
                if (StringUtil.isNotEmpty(dto.getRemark())) {
                    TextView mTvQrcode = new TextView(mContext);
                    mTvQrcode.setWidth(160);                    //设置二维码文字宽度
                    mTvQrcode.setGravity(Gravity.CENTER);       //居中显示
                    mTvQrcode.setPadding(0, 10, 0, 0);      //设置文本顶部间隔
                    mTvQrcode.setText(dto.getRemark());
                    mTvQrcode.setTypeface(Typeface.SERIF);
                    mTvQrcode.setTextSize(TypedValue.COMPLEX_UNIT_PX, 23);
                    mTvQrcode.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
                    llItem.addView(mTvQrcode);
                }
                qrCodeWrapper.addView(llItem);
            }
            mRTContent.addView(qrCodeWrapper);
            mBHasContent = true;
        } else if (qrcodeList.size() > 3) {

            LinearLayout qrCodeTop = new LinearLayout(mContext);
            qrCodeTop.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            qrCodeTop.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < qrcodeList.size() - 1; i++) {

                UpdatePrintSettingQrcodeDTO dto = qrcodeList.get(i);
                LinearLayout llItem = new LinearLayout(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(30, 0, 0, 0);     //设置二维码之间的间距
                llItem.setLayoutParams(layoutParams);
                llItem.setOrientation(LinearLayout.VERTICAL);
                llItem.setGravity(Gravity.CENTER_HORIZONTAL);
                ImageView mIvQrcode = new ImageView(mContext);
                mIvQrcode.setImageBitmap(QRCodeUtil.createQRCodeBitmap(dto.getQrcodeConnent(), 180, 180));
                llItem.addView(mIvQrcode);
                if (StringUtil.isNotEmpty(dto.getRemark())) {
                    TextView mTvQrcode = new TextView(mContext);
                    mTvQrcode.setWidth(160);                    //设置二维码文字宽度
                    mTvQrcode.setGravity(Gravity.CENTER);       //居中显示
                    mTvQrcode.setPadding(0, 10, 0, 0);      //设置文本顶部间隔
                    mTvQrcode.setText(dto.getRemark());
                    mTvQrcode.setTypeface(Typeface.SERIF);
                    mTvQrcode.setTextSize(TypedValue.COMPLEX_UNIT_PX, 23);
                    mTvQrcode.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
                    llItem.addView(mTvQrcode);
                }
                qrCodeTop.addView(llItem);
            }
            mRTContent.addView(qrCodeTop);
            //第四个二维码另起一行
            UpdatePrintSettingQrcodeDTO dto = qrcodeList.get(3);
            LinearLayout llItem = new LinearLayout(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The extra 20 px top margin separates the second QR row from the first.
            layoutParams.setMargins(30, 20, 0, 0);     //设置二维码之间的间距
            llItem.setLayoutParams(layoutParams);
            llItem.setOrientation(LinearLayout.VERTICAL);
            llItem.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView mIvQrcode = new ImageView(mContext);
            mIvQrcode.setImageBitmap(QRCodeUtil.createQRCodeBitmap(dto.getQrcodeConnent(), 180, 180));
            llItem.addView(mIvQrcode);
            if (StringUtil.isNotEmpty(dto.getRemark())) {
                TextView mTvQrcode = new TextView(mContext);
                mTvQrcode.setWidth(160);                    //设置二维码文字宽度
                mTvQrcode.setGravity(Gravity.CENTER);       //居中显示
                mTvQrcode.setPadding(0, 10, 0, 0);      //设置文本顶部间隔
                mTvQrcode.setText(dto.getRemark());
                mTvQrcode.setTypeface(Typeface.SERIF);
                mTvQrcode.setTextSize(TypedValue.COMPLEX_UNIT_PX, 23);
                mTvQrcode.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
                llItem.addView(mTvQrcode);
            }
            mRTContent.addView(llItem);
            mBHasContent = true;
        }

        mContentLayout.addView(mContent);
        mContentLayout.addView(mRTContent);

        //page采用总高度切割方式分页:
        //逻辑:
        //1.循环内容项,获取高度(增加对应商品宽度数)+总高度(增加一)
        //2.若小于策略,加入到listSkuIem
        //3.若大于策略第一位直接添加一项
        //4.如果颜色尺码长度大于1则分割item项
        int pageNum = 0;
        int noPrintColHeight = 0;
        List<Bitmap> mList = new ArrayList<>();
        String imageSavePath = "";
        if (mBHasContent) {
            // The header (footer text plus QR codes) is rendered once. Its height decides how much
            // of each page is left for item rows.
            Bitmap oemBitmap = ImageUtils.view2Bitmap(mContentLayout);
            if (oemBitmap != null) {
                //每页可用于商品行的高度
                noPrintColHeight = 1170 - oemBitmap.getHeight() - 420 - 80;
                // Page-count estimate. With a 300 px header, 1170 - 300 - 420 - 80 = 370 px per
                // page, and a maxHeight of 352 gives 1 page.
                pageNum = (int) Math.ceil(maxHeight / (1170.0 - oemBitmap.getHeight() - 420.0 - 80.0));
                // The header image is saved and its path kept under "ds_iamge_filepath", the same
                // key that is blanked when there is no header.
                imageSavePath = Tools.saveImageToGallery(mContext, oemBitmap, "门店图片", "ds_iamge_filepath");
                SPUtil.saveString("ds_iamge_filepath", imageSavePath);
            }
        } else {
            //顶部没数据 ==> 清除数据
            SPUtil.saveString("ds_iamge_filepath", "");
            // Without a header block each page gets a fixed 670 px for item rows.
            noPrintColHeight = 670;
            pageNum = (int) Math.ceil(maxHeight / 670.0);
        }

        int mColor = AppHolder.getApplicationContext().getResources().getColor(R.color.black);

        // Column widths of the item table. The summary row spans all five: 1450 px.
        int[] layout_width = new int[]{300, 680, 130, 170, 170};
        String[] textview_cont = new String[]{"款号/商品", "颜色尺码", "数量", "单价", "金额"};

        // Pages are put in rising order. The LinkedHashMap keeps that order, so the bitmaps come
        // out in page order.
        Map<Integer, List<DsPrintSkuBean>> itemSkuMap = new LinkedHashMap<>();
        boolean haveAdd = false;

        LogUtil.e("=========pagenum", "" + pageNum);
        // An empty order gives maxHeight 190 and at least one page, but the guard keeps pageNum at
        // 1 or more in every case.
        if (pageNum < 1) {
            pageNum = 1;
        }
        int page = 1;
        int printedHeight = 0;
        for (DsPrintBean printBean : mData) {
            List<DsPrintSkuBean> listSkuItem = new ArrayList<>();
            List<String> localeNoColSize = printBean.getSkuList();
            // One row unit for this item, 42 when it has a single color/size line, 40 otherwise.
            int currentHeight = localeNoColSize.size() == 1 ? 42 : 40;    //当颜色尺码长度为1的时候单独处理
            // printedHeight is pushed one row ahead before any line of this item is counted. This
            // look-ahead is taken back at the end of the item.
            printedHeight = printedHeight + currentHeight;
            StringBuilder snSb = new StringBuilder();
            // Rows available on this page for a page-count estimate (pageNum) and the current page
            // number (page). With noPrintColHeight 370: a one-page print gets 170, which leaves
            // 200 for the totals and summary rows. The page just before the last gets 330. Every
            // other page gets the full 370.
            int needPrintHeight = pageNum == 1 ? noPrintColHeight - 200 : (pageNum - 1 == page ? noPrintColHeight - 40 : noPrintColHeight);
            //再次读行处理
            List<String> colorItem = new ArrayList<>();
            StringBuilder isFirstLine = new StringBuilder();
            haveAdd = false;
            int start = 0;
            int num = 0;
            int addItem = 0;
            boolean date_flag = true;
            for (String item : localeNoColSize) {
                num++;
                if ((printedHeight <= needPrintHeight) == false) {
                    // When the very first line of an item overflows, the item moves to a new page.
                    // A single-line item is placed there whole with height 42. haveAdd then stops
                    // the end-of-item block from adding it a second time.
                    if (num == 1) {
                        listSkuItem = new ArrayList<>();
                        page++;
                        if (localeNoColSize.size() == 1) {
                            listSkuItem.add(DsPrintSkuBean.create()
                                    .setName(printBean.getName())
                                    .setSku(item)
                                    .setCountPrice(printBean.getCountPrice())
                                    .setPrice(printBean.getPrice())
                                    .setNum(printBean.getNum())
                                    .setHeight(42));

                            itemSkuMap.put(page, listSkuItem);
                        }
                        snSb.setLength(0);
                        haveAdd = true;
                        printedHeight = currentHeight;
                        num = 1;
                    } else {
                        // num was already incremented for the current line, so this slice includes
                        // it. For example, start 0 with an overflow on the third line gives num 3,
                        // and lines 0 to 2 go to the current page.
                        List<String> mList1 = localeNoColSize.subList(start, num); //截取当前页的颜色尺码行
                        for (int i = 0; i < mList1.size(); i++) {
                            // The first line gets no newline after it; every later line is
                            // followed by one.
                            if (date_flag) {
                                snSb.append(mList1.get(i));
                                date_flag = false;
                            } else {
                                snSb.append(mList1.get(i));
                                snSb.append("\n");
                            }
                        }
                        listSkuItem.add(DsPrintSkuBean.create()
                                .setName(printBean.getName())
                                .setSku(snSb.toString())
                                .setCountPrice(printBean.getCountPrice())
                                .setPrice(printBean.getPrice())
                                .setNum(printBean.getNum())
                                .setHeight(localeNoColSize.size() == 1 ? 42 : mList1.size() * 40));
                        if (itemSkuMap.containsKey(page)) {
                            itemSkuMap.get(page).addAll(listSkuItem);
                        } else {
                            itemSkuMap.put(page, listSkuItem);
                        }
                        listSkuItem = new ArrayList<>();
                        page++;
                        snSb.setLength(0);
                        isFirstLine.setLength(0);
                        // Later lines of the same item restart from here. printedHeight restarts
                        // with one row already counted for the new page.
                        start = num;
                        printedHeight = currentHeight;
                        num = start;
                        addItem = 0;
                        date_flag = true;
                        haveAdd = false;
                    }
                } else {
                    // Same joining rule as the flushed slice: no newline after the first line, one
                    // after each later line.
                    if (date_flag) {
                        isFirstLine.append(item);
                        date_flag = false;
                    } else {
                        isFirstLine.append(item);
                        isFirstLine.append("\n");
                    }
                    addItem++;
                    printedHeight = printedHeight + currentHeight;
                }
            }
            // Lines that fit after the last flush still need their own row on the current page.
            if (haveAdd == false) {
                String strNo1Col1Size = isFirstLine.toString();
                // Takes back the one-row look-ahead. An item whose n lines all fit ends with n *
                // currentHeight added, not (n + 1) * currentHeight.
                printedHeight = printedHeight - currentHeight;
                listSkuItem.add(DsPrintSkuBean.create()
                        .setName(printBean.getName())
                        .setSku(strNo1Col1Size)
                        .setCountPrice(printBean.getCountPrice())
                        .setPrice(printBean.getPrice())
                        .setNum(printBean.getNum())
                        .setHeight(addItem == 1 ? 42 : addItem * 40));
                isFirstLine.setLength(0);
                if (itemSkuMap.containsKey(page)) {
                    itemSkuMap.get(page).addAll(listSkuItem);
                } else {
                    itemSkuMap.put(page, listSkuItem);
                }
            }
        }

        //页数不足时补一页用于合计项
        if (page < pageNum) {
            itemSkuMap.put(page + 1, new ArrayList<DsPrintSkuBean>());
        }
        int pageToatal = 0;
        for (Map.Entry<Integer, List<DsPrintSkuBean>> entry : itemSkuMap.entrySet()) {
            List<DsPrintSkuBean> list = entry.getValue();
            pageToatal = entry.getKey();
            LinearLayout mPageLayout = new LinearLayout(mContext);
            mPageLayout.setBackground(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.ds_bg_shape));
            mPageLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mPageLayout.setOrientation(LinearLayout.VERTICAL);

            //标题盒子
            LinearLayout llTitle = new LinearLayout(mContext);
            llTitle.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            llTitle.setOrientation(LinearLayout.HORIZONTAL);

            // Header cells are 42 high with a 1 px divider after each, except the last column.
            for (int i = 0; i < 5; i++) {
                TextView tvInfo = new TextView(mContext);
                tvInfo.setWidth(layout_width[i]);
                tvInfo.setHeight(42);
                tvInfo.setGravity(Gravity.CENTER);
                tvInfo.setText(textview_cont[i]);
                tvInfo.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
                tvInfo.setTextColor(mColor);
                llTitle.addView(tvInfo);
                if (i != 4) {
                    View vl = new View(mContext);
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(1, 42);
                    vl.setLayoutParams(lp);
                    vl.setBackgroundColor(mColor);
                    llTitle.addView(vl);
                }
            }
            mPageLayout.addView(llTitle);

            if (list.size() > 0) {
                for (DsPrintSkuBean dsPrintSkuBean : list) {
                    LinearLayout llMain = new LinearLayout(mContext);
                    llMain.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    llMain.setOrientation(LinearLayout.HORIZONTAL);
                    TextView mKhLayout = new TextView(mContext);
                    mKhLayout.setWidth(layout_width[0]);
                    mKhLayout.setHeight(dsPrintSkuBean.getHeight());  //每个item的高度
                    mKhLayout.setGravity(Gravity.CENTER_VERTICAL);
                    mKhLayout.setText(dsPrintSkuBean.getName());
                    mKhLayout.setPadding(4, 0, 0, 0);
                    mKhLayout.setTypeface(Typeface.SERIF);
                    mKhLayout.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
                    mKhLayout.setTextColor(mColor);

                    FrameLayout ffYSCM = new FrameLayout(mContext);
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(layout_width[1], dsPrintSkuBean.getHeight());
                    lp.gravity = Gravity.CENTER_VERTICAL;
                    ffYSCM.setLayoutParams(lp);
                    TextView mYSCMLayout = new TextView(mContext);
                    mYSCMLayout.setPadding(4, 0, 0, 0);
                    // With color hidden the size text is centered; otherwise it is left aligned
                    // and vertically centered.
                    if (colorType == 0) {
                        mYSCMLayout.setGravity(Gravity.CENTER);
                    } else {
                        mYSCMLayout.setGravity(Gravity.CENTER_VERTICAL);
                    }
                    mYSCMLayout.setText(dsPrintSkuBean.getSku());
                    mYSCMLayout.setTypeface(Typeface.SERIF);
                    mYSCMLayout.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
                    mYSCMLayout.setTextColor(mColor);
                    ffYSCM.addView(mYSCMLayout);
                    TextView mSLLayout = new TextView(mContext);
                    mSLLayout.setWidth(layout_width[2]);
                    mSLLayout.setHeight(dsPrintSkuBean.getHeight());
                    mSLLayout.setGravity(Gravity.CENTER);
                    mSLLayout.setText(dsPrintSkuBean.getNum());
                    mSLLayout.setTypeface(Typeface.SERIF);
                    mSLLayout.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
                    mSLLayout.setTextColor(mColor);
                    TextView mDJLayout = new TextView(mContext);
                    mDJLayout.setWidth(layout_width[3]);
                    mDJLayout.setHeight(dsPrintSkuBean.getHeight());
                    mDJLayout.setGravity(Gravity.CENTER);
                    mDJLayout.setText(dsPrintSkuBean.getCountPrice());
                    mDJLayout.setTypeface(Typeface.SERIF);
                    mDJLayout.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
                    mDJLayout.setTextColor(mColor);
                    TextView mJELayout = new TextView(mContext);
                    mJELayout.setWidth(layout_width[4]);
                    mJELayout.setHeight(dsPrintSkuBean.getHeight());
                    mJELayout.setGravity(Gravity.CENTER);
                    mJELayout.setText(dsPrintSkuBean.getPrice());
                    mJELayout.setTypeface(Typeface.SERIF);
                    mJELayout.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
                    mJELayout.setTextColor(mColor);

                    View mVLine1 = new View(mContext);
                    ViewGroup.LayoutParams mLineParams = new ViewGroup.LayoutParams(1, dsPrintSkuBean.getHeight());
                    mVLine1.setLayoutParams(mLineParams);
                    mVLine1.setBackgroundColor(mColor);
                    View mVLine2 = new View(mContext);
                    ViewGroup.LayoutParams mLineParams2 = new ViewGroup.LayoutParams(1, dsPrintSkuBean.getHeight());
                    mVLine2.setLayoutParams(mLineParams2);
                    mVLine2.setBackgroundColor(mColor);
                    View mVLine3 = new View(mContext);
                    ViewGroup.LayoutParams mLineParams3 = new ViewGroup.LayoutParams(1, dsPrintSkuBean.getHeight());
                    mVLine3.setLayoutParams(mLineParams3);
                    mVLine3.setBackgroundColor(mColor);
                    View mVLine4 = new View(mContext);
                    ViewGroup.LayoutParams mLineParams4 = new ViewGroup.LayoutParams(1, dsPrintSkuBean.getHeight());
                    mVLine4.setLayoutParams(mLineParams4);
                    mVLine4.setBackgroundColor(mColor);


                    llMain.addView(mKhLayout);
                    llMain.addView(mVLine1);
                    llMain.addView(ffYSCM);
                    llMain.addView(mVLine2);
                    llMain.addView(mSLLayout);
                    llMain.addView(mVLine3);
                    llMain.addView(mDJLayout);
                    llMain.addView(mVLine4);
                    llMain.addView(mJELayout);

                    LinearLayout viewLine = new LinearLayout(mContext);
                    viewLine.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                    viewLine.setBackgroundColor(mColor);
                    // A top rule is drawn only for rows that have color/size text and a positive
                    // height.
                    if (StringUtil.isNotEmpty(dsPrintSkuBean.getSku()) && dsPrintSkuBean.getHeight() > 0) {
                        mPageLayout.addView(viewLine);
                    }
                    mPageLayout.addView(llMain);
                }
            }

            // Totals, payment summary and balance are drawn only on the page whose key equals
            // pageNum.
            if (pageToatal == pageNum) {
                int height = 42;     //合计行高
                //合计行
                LinearLayout hjLayout = new LinearLayout(mContext);
                hjLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 42));
                hjLayout.setOrientation(LinearLayout.HORIZONTAL);
                TextView mHJLayout = new TextView(mContext);
                mHJLayout.setWidth(layout_width[0] + layout_width[1] + 3);
                mHJLayout.setHeight(42);
                mHJLayout.setGravity(Gravity.CENTER);
                mHJLayout.setText("合计");
                mHJLayout.setTypeface(Typeface.SERIF);
                mHJLayout.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
                mHJLayout.setTextColor(mColor);
                TextView mHJSLLayout = new TextView(mContext);
                mHJSLLayout.setWidth(layout_width[2]);
                mHJSLLayout.setHeight(42);
                mHJSLLayout.setGravity(Gravity.CENTER);
                mHJSLLayout.setText(mCount + "");
                mHJSLLayout.setTypeface(Typeface.SERIF);
                mHJSLLayout.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
                mHJSLLayout.setTextColor(mColor);
                TextView mHJDJLayout = new TextView(mContext);
                mHJDJLayout.setWidth(layout_width[3]);
                mHJDJLayout.setHeight(42);
                mHJDJLayout.setGravity(Gravity.CENTER);
                mHJDJLayout.setText("");
                mHJDJLayout.setTypeface(Typeface.SERIF);
                mHJDJLayout.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
                mHJDJLayout.setTextColor(mColor);
                TextView mHJJELayout = new TextView(mContext);
                mHJJELayout.setWidth(layout_width[4]);
                mHJJELayout.setHeight(42);
                mHJJELayout.setGravity(Gravity.CENTER);
                mHJJELayout.setText(Tools.getPriceDeformat(mSumPrice));
                mHJJELayout.setTypeface(Typeface.SERIF);
                mHJJELayout.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
                mHJJELayout.setTextColor(mColor);
                hjLayout.addView(mHJLayout);
                addLine(hjLayout, 1, height, mColor);
                hjLayout.addView(mHJSLLayout);
                addLine(hjLayout, 1, height, mColor);
                hjLayout.addView(mHJDJLayout);
                addLine(hjLayout, 1, height, mColor);
                hjLayout.addView(mHJJELayout);

                addLine(mPageLayout, 0, 1, mColor);
                mPageLayout.addView(hjLayout);
                //附加、减免、收款等汇总信息
                TextView mRemarksLayout = new TextView(mContext);
                StringBuilder remarksSb = new StringBuilder();
                if (saleOrderDetailDTO.getExtraAmount() > 0) {
                    remarksSb.append("附加:" + Tools.getPriceDeformat(saleOrderDetailDTO.getExtraAmount()) + "(" + saleOrderDetailDTO.getExtraName() + ")");
                    remarksSb.append("  ");
                }
                if (saleOrderDetailDTO.getDerateAmount() > 0) {
                    remarksSb.append("减免:" + Tools.getPriceDeformat(saleOrderDetailDTO.getDerateAmount()));
                    remarksSb.append("  ");
                }

                // A negative sum is treated as a refund: the amount is labeled 免退 instead of 优惠.
                // The same sign picks 退款/收款 and 实退/实收 below.
                if (saleOrderDetailDTO.getNotCount() != 0) {
                    if (mSumPrice < 0) {
                        remarksSb.append("免退:" + Tools.getPriceDeformat(saleOrderDetailDTO.getNotCount()));
                        remarksSb.append("  ");
                    } else {
                        remarksSb.append("优惠:" + Tools.getPriceDeformat(saleOrderDetailDTO.getNotCount()));
                        remarksSb.append("  ");
                    }
                }
                List<SaleOrderPayDTO> payList = saleOrderDetailDTO.getPayDTOList();
                //payList可能为空
                int payListSize = 0;
                // payList may be null or empty; both count as no payment.
                if (payList != null && payList.size() > 0) {
                    payListSize = payList.size();
                }

                //有支付记录
                if (payList != null && payListSize > 0) {
                    double payPriceTotal = 0.00;
                    int size = payList.size();
                    if (mSumPrice < 0) {
                        remarksSb.append("退款:");
                    } else {
                        remarksSb.append("收款:");
                    }
                    for (int i = 0; i < size; i++) {
                        if (i != 0) {
                            remarksSb.append("/");
                        }
                        remarksSb.append(Tools.getPriceDeformat(payList.get(i).getPayAmount()));
                        remarksSb.append("(" + payList.get(i).getPayName() + ")");
                        payPriceTotal += payList.get(i).getPayAmount();
                    }

                    remarksSb.append("  ");
                    // The summed total is printed only when there is more than one payment, since
                    // a single payment already shows the amount.
                    if (payListSize > 1) {
                        if (mSumPrice < 0) {
                            remarksSb.append("实退:" + Tools.getPriceDeformat(payPriceTotal));
                        } else {
                            remarksSb.append("实收:" + Tools.getPriceDeformat(payPriceTotal));
                        }
                        remarksSb.append("  ");
                    }

                } else {
                    if (mSumPrice < 0) {
                        remarksSb.append("实退:" + Tools.getPriceDeformat(0.0) + "(未退)");
                    } else {
                        remarksSb.append("实收:" + Tools.getPriceDeformat(0.0) + "(未付)");
                    }
                    remarksSb.append("  ");
                }

                //结算流水
                if (saleOrderDetailDTO.getOrderSeqCheckListDTOList() != null) {
                    List<OrderCheckDTO> checkDTOList = saleOrderDetailDTO.getOrderSeqCheckListDTOList();
                    if (checkDTOList.size() > 0) {
                        remarksSb.append("结算:");
                        int size = checkDTOList.size();
                        for (int i = 0; i < size; i++) {
                            if (i != 0) {
                                remarksSb.append("/");
                            }
                            // A non-empty discount for a settlement entry is shown after its
                            // amount; otherwise only the amount is shown.
                            if (StringUtil.isNotEmpty(checkDTOList.get(i).getNotCountOne())) {
                                remarksSb.append(checkDTOList.get(i).getCheckAmountOne() + "+优惠:￥" + checkDTOList.get(i).getNotCountOne());
                            } else {
                                remarksSb.append("￥" + checkDTOList.get(i).getCheckAmountOne());
                            }
                        }
                    }
                }
                mRemarksLayout.setWidth(layout_width[0] + layout_width[1] + layout_width[2] + layout_width[3] + layout_width[4]);
                mRemarksLayout.setGravity(Gravity.CENTER_VERTICAL);
                mRemarksLayout.setTypeface(Typeface.SERIF);
                mRemarksLayout.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
                mRemarksLayout.setTextColor(mColor);
                mRemarksLayout.setText(remarksSb.toString());
                mRemarksLayout.setPadding(10, 0, 5, 0);
                LinearLayout mRLayout = new LinearLayout(mContext);
                mRLayout.setMinimumHeight(40);
                mRLayout.setPadding(0, 5, 0, 5);
                mRLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                mRLayout.setOrientation(LinearLayout.HORIZONTAL);
                mRLayout.addView(mRemarksLayout);
                addLine(mPageLayout, 0, 1, mColor);
                mPageLayout.addView(mRLayout);

                //底部欠款信息
                if (detailBean.getShowBalance() == 1 && saleOrderDetailDTO.getSaleStatus() != 0) {               //草稿不显示欠款情况.
                    StringBuilder akrlistdto = new StringBuilder();
                    // A negative balance is shown as its absolute value under the 余额 label, so -50
                    // prints as 余额 50. The same rule applies to the order and running balances.
                    String beforeBalance = "此前" + (saleOrderDetailDTO.getCurrentBalance() >= 0 ? "欠款:￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getCurrentBalance()) :
                            "余额:￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getCurrentBalance() * -1));
                    akrlistdto.append(beforeBalance + PrintUtils.getSpace(5));
                    String thisBalance = "本单" + (saleOrderDetailDTO.getOrderBalance() >= 0 ? "欠款:￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getOrderBalance()) :
                            "余额:￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getOrderBalance() * -1));
                    akrlistdto.append(thisBalance + PrintUtils.getSpace(5));
                    String currentBalance = "累计" + (saleOrderDetailDTO.getCurrentSurplusBalance() >= 0 ? "欠款:￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getCurrentSurplusBalance()) :
                            "余额:￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getCurrentSurplusBalance() * -1));
                    akrlistdto.append(currentBalance + PrintUtils.getSpace(5));
                    String accountBalance = "";
                    // accountBalanceType 1 labels the account balance as debt, any other value as
                    // credit. The value itself is printed as stored.
                    if (saleOrderDetailDTO.getAccountBalanceType() == 1) {
                        accountBalance = "现总欠款:￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getAccountBalance());
                    } else {
                        accountBalance = "现总余额:￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getAccountBalance());
                    }
                    akrlistdto.append(accountBalance);

                    String akrmsg = akrlistdto.toString();

                    TextView mBalanceText = new TextView(mContext);
                    mBalanceText.setHeight(42);
                    mBalanceText.setGravity(Gravity.CENTER);
                    mBalanceText.setTypeface(Typeface.SERIF);
                    mBalanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
                    mBalanceText.setTextColor(mColor);
                    mBalanceText.setText(akrmsg);
                    mBalanceText.setPadding(10, 0, 0, 0);
                    LinearLayout akr = new LinearLayout(mContext);
                    akr.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 42));
                    akr.setOrientation(LinearLayout.HORIZONTAL);
                    akr.addView(mBalanceText);
                    addLine(mPageLayout, 0, 1, mColor);
                    mPageLayout.addView(akr);
                }

            }
            // A page whose bitmap fails is left out, so bitmapList can be shorter than itemSkuMap.
            Bitmap mInfoTemp88 = ImageUtils.view2Bitmap(mPageLayout);
            if (mInfoTemp88 != null) {
                mList.add(mInfoTemp88);
            }
        }


        final List<Bitmap> bitmapList = mList;

        // Connecting and sending run on an io thread; the result is handled on the main thread.
        mMainSubscription.add(Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {

                // The pipe and the ESCP command writer are made per print on the background
                // thread.
                mPipe = new BluetoothPipe(mDevice);
                mEscpos9Pin = new ESCP(mPipe);

                if (mPipe != null && mPipe.isConnected()) {
                    ToastUtils.showLong("打印数据发送成功，正在打印中...");
                    mBlueToolsInterface.connectSuccess();
                    // msgData is parsed again here for the sku printer; the page bitmaps built
                    // above are passed in with it.
                    SaleOrderDetailDTO saleOrderDetailDTO = JsonUtil.fromJson(msgData, SaleOrderDetailDTO.class);
                    SalePrintDsModelSkuMaker dsModel3Skumaker = new SalePrintDsModelSkuMaker(mContext, saleOrderDetailDTO, mEscpos9Pin, bitmapList);
                    dsModel3Skumaker.printData();
                    // true is emitted only after printData returns; a failed connection emits
                    // false.
                    emitter.onNext(true);
                } else {
                    emitter.onNext(false);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // false leads to printErr and true to printFinish.
                        if (aBoolean != null && aBoolean == false) {
                            printErr();
                        } else if (aBoolean != null && aBoolean == true) {
                            mBlueToolsInterface.printFinish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An exception is only logged. Neither printErr nor printFinish is called
                        // for it.
                        LogUtil.e("===========RX", throwable.getMessage());
                    }
                }));
    }
}

package link.kuaishou.support.print;
import am.util.printer.PrintUtils;
import am.util.printer.jbnew.DeviceConnFactoryManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ImageUtils;

import java.util.ArrayList;
import java.util.Iterator;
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

/**
 * Renders stock-out bills as bitmaps from mStockOutSingleDTO and detailBean, and closes the
 * printer port held at index id.
 */
public class BlueTools {

    private int id = 0;
    private Context mContext;
    private StockOutSingleDTO mStockOutSingleDTO;
    private PrintDetailBean detailBean;


    /**
     * Renders the bill without the detail list; the quantity line shows ordered, shipped-this-time
     * and owed totals instead.
     */
    private Bitmap jbImgViewNoMx100(){
        TbdShowSettingDTO tbdShowSettingDTO = null;
        if (KuaiShouAppHolder.getsBaseData().getmPrintSettingVersionDTO()!=null){
            PrintSettingVersionDTO mPrintSettingVersionDTO = KuaiShouAppHolder.getsBaseData().getmPrintSettingVersionDTO();
            if (mPrintSettingVersionDTO != null
                    && mPrintSettingVersionDTO.getTbdShowSettingDTOList() != null
                    && mPrintSettingVersionDTO.getTbdShowSettingDTOList().size() > 0) {
                String currentShopId = KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopId();
                // The first settings entry whose shop id equals the current shop's is used; later
                // duplicates are ignored.
                for (TbdShowSettingDTO dto:mPrintSettingVersionDTO.getTbdShowSettingDTOList()) {
                    if (currentShopId.equals(dto.getShopId())){
                        tbdShowSettingDTO = dto;
                        break;
                    }
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        List<String> mList = new ArrayList<>();
        for (StockOutShowDetailDTO detailDTO:mStockOutSingleDTO.getDetailDTOList()){
            sb.append(detailDTO.getClothingNo()+" ");
            // A chunk is flushed only after an append pushes it past 45 as counted by PrintUtils,
            // so a stored chunk can be longer than 45; from a length of 40, a 12-unit append
            // stores a 52-unit chunk.
            if(PrintUtils.getStringCharacterLength(sb.toString())>45){
                mList.add(sb.toString());
                sb.setLength(0);
            }
            List<StockOutDetailDTO> stockOutDetailDTOS =detailDTO.getStockOutDetailDTOList();
            int num = stockOutDetailDTOS.size();
            // isFirst puts one space between the entries of an item and none before the first.
            boolean isFirst = true;
            int i = 0;
            for (StockOutDetailDTO stockOutDetailDTO:stockOutDetailDTOS){
                if (isFirst) {
                    isFirst = false;
                } else {
                    sb.append(" ");
                }
                sb.append(stockOutDetailDTO.getColorName()+"*");
                sb.append(stockOutDetailDTO.getSizeName()+"-");
                sb.append(stockOutDetailDTO.getPrintOutQty());
                // "; " closes only the last entry of an item, so an item reads like "A01 红*M-2
                // 蓝*L-1; ".
                if (i==num-1){
                    sb.append("; ");
                }
                i++;
                if(PrintUtils.getStringCharacterLength(sb.toString())>45){
                    mList.add(sb.toString());
                    sb.setLength(0);
                }
            }
        }
        // The remainder is always added, so mList has at least one entry, which is empty when the
        // last append had just flushed.
        mList.add(sb.toString());
        View view = View.inflate(mContext, R.layout.jb_print_layout_nomx100, null);
        setTextView(view, R.id.tv_shop_name, detailBean.getBillTitle());

        setTextView(view, R.id.tv_cus_name, mStockOutSingleDTO.getCsrCustomerName());

        // The phone is printed only when the flag is 1 and the number is non-empty; otherwise the
        // field is set to an empty string.
        setTextView(view, R.id.tv_cus_phone,
                tbdShowSettingDTO.getShowKhdh()==1 && StringUtil.isNotEmpty(mStockOutSingleDTO.getCsrCustomerTel()) ?
                        mStockOutSingleDTO.getCsrCustomerTel() : "");
        setTextView(view, R.id.tv_address, mStockOutSingleDTO.getOutAdress());
        String mCsrRemark = "";
        // Display flags count as on only when equal to 1; any other value hides the field.
        if(tbdShowSettingDTO.getShowFkqk()==1){
            if(StringUtil.isNotEmpty(mStockOutSingleDTO.getPayMsg())){
                // A full-width semicolon separates the payment message from the remarks that
                // follow.
                mCsrRemark += mStockOutSingleDTO.getPayMsg()+"；";
            }
        }
        if(tbdShowSettingDTO.getShowBz()==1)
        {
            // With both remarks present they are joined by "/"; otherwise the pay remark is used,
            // and failing that the plain remark.
            if(!StringUtil.isEmpty(mStockOutSingleDTO.getPayRemark())&&
                    !StringUtil.isEmpty(mStockOutSingleDTO.getRemark())){
                mCsrRemark+= mStockOutSingleDTO.getPayRemark() +"/"+mStockOutSingleDTO.getRemark();
            }else if(!StringUtil.isEmpty(mStockOutSingleDTO.getPayRemark())){
                mCsrRemark+=mStockOutSingleDTO.getPayRemark();
            }else {
                mCsrRemark+=mStockOutSingleDTO.getRemark();
            }
        }
          String text="备注："+mCsrRemark;

        setTextView(view, R.id.tv_remark, text);
        String unit;
        // The unit falls back to "件" when the bill has none.
        if(StringUtil.isEmpty(detailBean.getClothingUnit())){
            unit="件";
        }else {
            unit=detailBean.getClothingUnit();
        }
        if (tbdShowSettingDTO.getShowKdqh()==1){
            // With order 10, 2nd shipment, out 4, owed 6 and unit 件 this reads
            // "开单10件，本次第2次配货4件、还欠6件".
            String content="开单"+mStockOutSingleDTO.getOrderQty()+unit+"，本次第"
                    + mStockOutSingleDTO.getDisCount() + "次配货"+mStockOutSingleDTO.getOutQty()+ unit +
                    "、还欠" +mStockOutSingleDTO.getDifQty()+unit;
            setTextView(view, R.id.tv_qk, content);
        }
        if (tbdShowSettingDTO.getShowDkdz()==1){
            setTextView(view, R.id.tv_dkdz, mStockOutSingleDTO.getShopAdress());
        }
        if (tbdShowSettingDTO.getShowPhy()==1){
            setTextView(view, R.id.tv_phy, mStockOutSingleDTO.getSendName());
        }
        if (tbdShowSettingDTO.getShowXsy()==1){
            setTextView(view, R.id.tv_xsy, mStockOutSingleDTO.getCustomerName());
        }
        if (tbdShowSettingDTO.getShowPhsj() == 1) {
            setTextView(view, R.id.tv_phsj, mStockOutSingleDTO.getOutDate());
        }
        if (tbdShowSettingDTO.getShowXssj() == 1) {
            setTextView(view, R.id.tv_xssj, mStockOutSingleDTO.getOrderDate());
        }
        if (tbdShowSettingDTO.getShowEwm() == 1) {
            ((ImageView)view.findViewById(R.id.iv_q1)).setImageBitmap(
                    Tools.createQRImage(detailBean.getOfficialAccounts(), 120, 120));
        }else {
            // INVISIBLE keeps the QR block's space, so the rest of the layout does not shift when
            // it is hidden.
            view.findViewById(R.id.ll_q1).setVisibility(View.INVISIBLE);
        }
        if (tbdShowSettingDTO.getShowJh() == 1) {
            setTextView(view, R.id.tv_shot_no, mStockOutSingleDTO.getShotNo());
        }
        if (tbdShowSettingDTO.getShowTxm() == 1) {
            ((ImageView)view.findViewById(R.id.iv_q2)).setImageBitmap(
                    Tools.createQRImage(mStockOutSingleDTO.getOutNo(), 120, 120));
        }else {
            view.findViewById(R.id.ll_q2).setVisibility(View.INVISIBLE);
        }
        // The inflated view is rendered straight to a bitmap for the printer.
        Bitmap jbImg = ImageUtils.view2Bitmap(view);
        return jbImg;
    }
    /**
     * Renders the bill with the detail list, which appears in tv_qk when ShowPhqk is 1.
     */
    private Bitmap jbImgViewMx100(){
        TbdShowSettingDTO tbdShowSettingDTO = null;
        if (KuaiShouAppHolder.getsBaseData().getmPrintSettingVersionDTO()!=null){
            PrintSettingVersionDTO mPrintSettingVersionDTO = KuaiShouAppHolder.getsBaseData().getmPrintSettingVersionDTO();
            if (mPrintSettingVersionDTO != null
                    && mPrintSettingVersionDTO.getTbdShowSettingDTOList() != null
                    && mPrintSettingVersionDTO.getTbdShowSettingDTOList().size() > 0) {
                String currentShopId = KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopId();
                for (TbdShowSettingDTO dto:mPrintSettingVersionDTO.getTbdShowSettingDTOList()) {
                    if (currentShopId.equals(dto.getShopId())){
                        tbdShowSettingDTO = dto;
                        break;
                    }
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        List<String> mList = new ArrayList<>();
        for (StockOutShowDetailDTO detailDTO:mStockOutSingleDTO.getDetailDTOList()){
            sb.append(detailDTO.getClothingNo()+" ");
            if(PrintUtils.getStringCharacterLength(sb.toString())>45){
                mList.add(sb.toString());
                sb.setLength(0);
            }
            List<StockOutDetailDTO> stockOutDetailDTOS =detailDTO.getStockOutDetailDTOList();
            int num = stockOutDetailDTOS.size();
            boolean isFirst = true;
            int i = 0;
            for (StockOutDetailDTO stockOutDetailDTO:stockOutDetailDTOS){
                if (isFirst) {
                    isFirst = false;
                } else {
                    sb.append(" ");
                }
                sb.append(stockOutDetailDTO.getColorName()+"*");
                sb.append(stockOutDetailDTO.getSizeName()+"-");
                sb.append(stockOutDetailDTO.getPrintOutQty());
                if (i==num-1){
                    sb.append("; ");
                }
                i++;
                if(PrintUtils.getStringCharacterLength(sb.toString())>45){
                    mList.add(sb.toString());
                    sb.setLength(0);
                }
            }
        }
        mList.add(sb.toString());
        View view = View.inflate(mContext, R.layout.jb_print_layout_nomx100, null);
        setTextView(view, R.id.tv_shop_name, detailBean.getBillTitle());

        setTextView(view, R.id.tv_cus_name, mStockOutSingleDTO.getCsrCustomerName());

        setTextView(view, R.id.tv_cus_phone,
                tbdShowSettingDTO.getShowKhdh()==1 && StringUtil.isNotEmpty(mStockOutSingleDTO.getCsrCustomerTel()) ?
                        mStockOutSingleDTO.getCsrCustomerTel() : "");
        setTextView(view, R.id.tv_address, mStockOutSingleDTO.getOutAdress());
        String mCsrRemark = "";
        if(tbdShowSettingDTO.getShowFkqk()==1){
            if(StringUtil.isNotEmpty(mStockOutSingleDTO.getPayMsg())){
                mCsrRemark += mStockOutSingleDTO.getPayMsg()+"；";
            }
        }
        if(tbdShowSettingDTO.getShowBz()==1)
        {
            if(!StringUtil.isEmpty(mStockOutSingleDTO.getPayRemark())&&
                    !StringUtil.isEmpty(mStockOutSingleDTO.getRemark())){
                mCsrRemark+= mStockOutSingleDTO.getPayRemark() +"/"+mStockOutSingleDTO.getRemark();
            }else if(!StringUtil.isEmpty(mStockOutSingleDTO.getPayRemark())){
                mCsrRemark+=mStockOutSingleDTO.getPayRemark();
            }else {
                mCsrRemark+=mStockOutSingleDTO.getRemark();
            }
        }
        String text="备注："+mCsrRemark;

        setTextView(view, R.id.tv_remark, text);
        if (tbdShowSettingDTO.getShowPhqk()==1){//配货清单
            StringBuilder sb1 = new StringBuilder();
            // The chunks are joined with no separator, so the 45-unit split adds no line breaks;
            // wrapping is left to the TextView.
            for (String s:mList) {
                sb1.append(s);
            }
            setTextView(view, R.id.tv_qk,sb1.toString());
        }
        if (tbdShowSettingDTO.getShowDkdz()==1){
            setTextView(view, R.id.tv_dkdz, mStockOutSingleDTO.getShopAdress());
        }
        if (tbdShowSettingDTO.getShowPhy()==1){
            setTextView(view, R.id.tv_phy, mStockOutSingleDTO.getSendName());
        }
        if (tbdShowSettingDTO.getShowXsy()==1){
            setTextView(view, R.id.tv_xsy, mStockOutSingleDTO.getCustomerName());
        }
        if (tbdShowSettingDTO.getShowPhsj() == 1) {
            setTextView(view, R.id.tv_phsj, mStockOutSingleDTO.getOutDate());
        }
        if (tbdShowSettingDTO.getShowXssj() == 1) {
            setTextView(view, R.id.tv_xssj, mStockOutSingleDTO.getOrderDate());
        }
        if (tbdShowSettingDTO.getShowEwm() == 1) {
            ((ImageView)view.findViewById(R.id.iv_q1)).setImageBitmap(
                    Tools.createQRImage(detailBean.getOfficialAccounts(), 120, 120));
        }else {
            // INVISIBLE keeps the QR block's space, so the rest of the layout does not shift when
            // it is hidden.
            view.findViewById(R.id.ll_q1).setVisibility(View.INVISIBLE);
        }
        if (tbdShowSettingDTO.getShowJh() == 1) {
            setTextView(view, R.id.tv_shot_no, mStockOutSingleDTO.getShotNo());
        }
        if (tbdShowSettingDTO.getShowTxm() == 1) {
            ((ImageView)view.findViewById(R.id.iv_q2)).setImageBitmap(
                    Tools.createQRImage(mStockOutSingleDTO.getOutNo(), 120, 120));
        }else {
            view.findViewById(R.id.ll_q2).setVisibility(View.INVISIBLE);
        }
        Bitmap jbImg = ImageUtils.view2Bitmap(view);
        return jbImg;
    }
    /**
     * viewId must belong to the inflated layout. The TextView is returned so callers can adjust it
     * further.
     */
    private TextView setTextView(View view, int viewId, String value) {
       TextView tv = (TextView)view.findViewById(viewId);
        tv.setText(value);
        return tv;
    }
    /**
     * Does nothing unless a manager and its port exist at index id.
     */
    public void closeport(){
        if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id]!=null&&DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].mPort!=null){
            // The connection is cancelled before the port itself is closed.
            DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].cancel();//断开链接
            DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].mPort.closePort();
            // Clearing mPort makes a repeated call skip the close.
            DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].mPort=null;
        }
    }

    /**
     * Callbacks for the Bluetooth connection states and the end of printing.
     */
    public interface BlueToolsInterface {

        void blueIsOpen();

        void noBond();

        void noDevice();

        void connectSuccess();

        void printFinish();

    }

    public interface PrintCallBack{
        void printFinish();
        void print();
    }

}

package link.kuaishou.util;

import java.io.File;
import java.util.Date;
import java.util.List;

import jxl.Workbook;
import jxl.format.Colour;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import link.kuaishou.Constant;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.m.mine.customer.AccountShareItem;
import link.kuaishou.v.mine.customer.AccountShareExcelBean;
import link.libcore.util.DateUtil;

public class ExcelUtil {
    private static WritableCellFormat arial14AccountNoBGformat = null;
    private static WritableCellFormat arial14HasBorderBGformat = null;
    private static WritableCellFormat arial12BoldLeftCenterormat = null;
    private static WritableCellFormat arial12LeftCenterormat = null;
    private static WritableCellFormat arial12Centerormat = null;
    private static WritableCellFormat arial12HasBorderCenterormat = null;
    private static WritableCellFormat arial12HasBorderCenterormatRed = null;
    private static WritableCellFormat arial12HasBorderCenterormatOrange = null;
    private static WritableCellFormat arial12GreenCenterormat = null;
    private static WritableCellFormat arial12OrangeCenterormat = null;

    /**
     * 对账明细
     */
    public static void initExcelAccount(String filePath,AccountShareExcelBean accountShareBean) {
        // The static formats start out null, and every cell below reads them only after this call,
        // so it has to come first.
        ExcelUtil.format();
        WritableWorkbook book = null;
        try {
            File file = new File(filePath);
            // A missing parent directory makes this throw; the catch below only prints it and no
            // file is written.
            if (!file.exists()) {
                file.createNewFile();
            }
            book = Workbook.createWorkbook(file);
            // This changes the GRAY_25 palette entry to RGB 214,214,214 for the whole workbook, so
            // any format using GRAY_25 shows this grey.
            book.setColourRGB(Colour.GRAY_25,214,214,214);
            WritableSheet sheet = book.createSheet ("对账单", 0);
            int rowNum = 0;
            //正常需要合并单元格Merge
            sheet.setRowView(rowNum, 480);
            sheet.setColumnView(0, 22);
            // Columns 0 to 7 cover the eight detail columns, so the title spans the full table
            // width.
            sheet.mergeCells(0,rowNum,7,rowNum);//合并的参数分别是开始列、开始行、结束列、结束行
            sheet.addCell(new Label(0, rowNum, accountShareBean.getTitle(), ExcelUtil.arial14AccountNoBGformat));
            rowNum++;
            sheet.setRowView(rowNum, 420);
            sheet.setColumnView(0, 22);
            sheet.mergeCells(0,rowNum,7,rowNum);
            sheet.addCell(new Label(0, rowNum, accountShareBean.getCsrName(), ExcelUtil.arial12BoldLeftCenterormat));
            rowNum++;
            sheet.setRowView(rowNum, 420);
            sheet.setColumnView(0, 22);
            sheet.mergeCells(0,rowNum,7,rowNum);
            sheet.addCell(new Label(0, rowNum, accountShareBean.getDate(), ExcelUtil.arial12BoldLeftCenterormat));
            rowNum++;
            sheet.setRowView(rowNum, 420);
            sheet.setColumnView(0, 22);
            sheet.addCell(new Label(0, rowNum, accountShareBean.getAccountShareBean().getCurrentBalanceLabelName(), ExcelUtil.arial14HasBorderBGformat));
            sheet.setColumnView(1, 22);
            sheet.addCell(new Label(1, rowNum, "本期数量", ExcelUtil.arial14HasBorderBGformat));
            sheet.setColumnView(2, 22);
            sheet.addCell(new Label(2, rowNum, accountShareBean.getAccountShareBean().getReceivableAmountLabelName(), ExcelUtil.arial14HasBorderBGformat));
            sheet.setColumnView(3, 22);
            sheet.addCell(new Label(3, rowNum, accountShareBean.getAccountShareBean().getReceiveAmountLabelName(), ExcelUtil.arial14HasBorderBGformat));
            sheet.setColumnView(4, 22);
            sheet.addCell(new Label(4, rowNum, accountShareBean.getAccountShareBean().getCurrentSurplusBalanceLabelName(), ExcelUtil.arial14HasBorderBGformat));
            rowNum++;
            sheet.setRowView(rowNum, 420);
            sheet.setColumnView(0, 22);
            sheet.addCell(new Label(0, rowNum, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareBean.getAccountShareBean().getCurrentBalance()), ExcelUtil.arial12HasBorderCenterormat));
            sheet.setColumnView(1, 22);
            sheet.addCell(new Label(1, rowNum, accountShareBean.getAccountShareBean().getQty()+"", ExcelUtil.arial12HasBorderCenterormat));
            sheet.setColumnView(2, 22);
            sheet.addCell(new Label(2, rowNum, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareBean.getAccountShareBean().getReceivableAmount()), ExcelUtil.arial12HasBorderCenterormat));
            sheet.setColumnView(3, 22);
            // This is an exact comparison, so any non-zero free amount, even a negative one, gets
            // the "+优惠" suffix. Only 0.0 shows the bare received amount.
            if (0.0!=accountShareBean.getAccountShareBean().getTotalFreeAmount()){
                sheet.addCell(new Label(3, rowNum,Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareBean.getAccountShareBean().getReceiveAmount())+"+优惠"+Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareBean.getAccountShareBean().getTotalFreeAmount()), ExcelUtil.arial12HasBorderCenterormat));
            }else {
                sheet.addCell(new Label(3, rowNum, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareBean.getAccountShareBean().getReceiveAmount()), ExcelUtil.arial12HasBorderCenterormat));
            }

            sheet.setColumnView(4, 22);
            sheet.addCell(new Label(4, rowNum, Constant.DEFAULT_DECIMAL_FORMAT.format(accountShareBean.getAccountShareBean().getCurrentSurplusBalance()), ExcelUtil.arial12HasBorderCenterormat));
            rowNum++;
            sheet.setRowView(rowNum, 450);
            sheet.setColumnView(0, 22);
            sheet.mergeCells(0,rowNum,7,rowNum);
            sheet.addCell(new Label(0,rowNum,"单据明细", ExcelUtil.arial12BoldLeftCenterormat));
            rowNum++;
            sheet.setRowView(rowNum, 420);
            sheet.setColumnView(0, 22);
            sheet.addCell(new Label(0, rowNum, "日期", ExcelUtil.arial14HasBorderBGformat));
            sheet.setColumnView(1, 22);
            sheet.addCell(new Label(1, rowNum, "单号", ExcelUtil.arial14HasBorderBGformat));
            sheet.setColumnView(2, 22);
            sheet.addCell(new Label(2, rowNum, "类型", ExcelUtil.arial14HasBorderBGformat));
            sheet.setColumnView(3, 22);
            sheet.addCell(new Label(3, rowNum, "数量", ExcelUtil.arial14HasBorderBGformat));
            sheet.setColumnView(4, 22);
            sheet.addCell(new Label(4, rowNum, "应收金额", ExcelUtil.arial14HasBorderBGformat));
            sheet.setColumnView(5, 22);
            sheet.addCell(new Label(5, rowNum, "实收金额", ExcelUtil.arial14HasBorderBGformat));
            sheet.setColumnView(6, 22);
            sheet.addCell(new Label(6, rowNum, "本单应收余额", ExcelUtil.arial14HasBorderBGformat));
            sheet.setColumnView(7, 22);
            sheet.addCell(new Label(7, rowNum, "累计应收金额", ExcelUtil.arial14HasBorderBGformat));
            rowNum++;

            // If the list is null, no detail rows are written and the footer comes right after the
            // column header row. An empty list gives the same layout.
            if (accountShareBean.getAccountShareBean().getCsrCustomerAccountSeqPageDTOList()!=null) {
                List<AccountShareItem> csrCustomerAccountSeqPageDTOList = accountShareBean.getAccountShareBean().getCsrCustomerAccountSeqPageDTOList();

                //循环添加
                for (int m = 0, len = csrCustomerAccountSeqPageDTOList.size(); m < len; m++) {
                    AccountShareItem model = csrCustomerAccountSeqPageDTOList.get(m);
                    // Rows are 480 tall because the bill number cell can hold a second line of
                    // status text.
                    sheet.setRowView(rowNum, 480);
                    sheet.addCell(new Label(0, rowNum, model.getCreateDate(), ExcelUtil.arial12HasBorderCenterormat));

                    // The "\n" puts the status on a second line of the cell. Pay type 0 is shown
                    // in red, 1 in orange, and any other value shows only the bill number.
                    if (model.getPayType() == 0){
                        sheet.addCell(new Label(1, rowNum, model.getBillNo()+"\n未核销", ExcelUtil.arial12HasBorderCenterormatRed));
                    }
                    else if (model.getPayType() == 1){
                        sheet.addCell(new Label(1, rowNum, model.getBillNo()+"\n未核完", ExcelUtil.arial12HasBorderCenterormatOrange));
                    }else {
                        sheet.addCell(new Label(1, rowNum, model.getBillNo(), ExcelUtil.arial12HasBorderCenterormat));
                    }

                    // Returns and refunds show their type, quantity, receivable and surplus in
                    // green. Column 5 keeps its own formats.
                    if ("退货单".equals(model.getBillType()) || "退款单".equals(model.getBillType())) {
                        sheet.addCell(new Label(2, rowNum, model.getBillType(), ExcelUtil.arial12GreenCenterormat));
                        sheet.addCell(new Label(3, rowNum, "" + model.getQty(), ExcelUtil.arial12GreenCenterormat));
                        sheet.addCell(new Label(4, rowNum, Constant.DEFAULT_DECIMAL_FORMAT.format(model.getReceivableAmount()), ExcelUtil.arial12GreenCenterormat));
                        // Only a free amount above zero adds the label and value. This is stricter
                        // than the header row, which uses any non-zero amount.
                        if (model.getFreeAmount()>0){
                            sheet.addCell(new Label(5, rowNum, Constant.DEFAULT_DECIMAL_FORMAT.format(model.getAmount())+"+"+model.getFreeLableName()+ Tools.get2Number(model.getFreeAmount()), ExcelUtil.arial12Centerormat));
                        }else {
                            sheet.addCell(new Label(5, rowNum, Constant.DEFAULT_DECIMAL_FORMAT.format(model.getAmount()), ExcelUtil.arial12HasBorderCenterormat));
                        }
                        sheet.addCell(new Label(6, rowNum, Constant.DEFAULT_DECIMAL_FORMAT.format(model.getSurplusaAmount()), ExcelUtil.arial12GreenCenterormat));
                    }
                    else if ("收款单".equals(model.getBillType())){
                        sheet.addCell(new Label(2, rowNum, model.getBillType(), ExcelUtil.arial12OrangeCenterormat));
                        sheet.addCell(new Label(3, rowNum, "" + model.getQty(), ExcelUtil.arial12HasBorderCenterormat));
                        sheet.addCell(new Label(4, rowNum, Constant.DEFAULT_DECIMAL_FORMAT.format(model.getReceivableAmount()), ExcelUtil.arial12HasBorderCenterormat));
                        if (model.getFreeAmount()>0){
                            sheet.addCell(new Label(5, rowNum, Constant.DEFAULT_DECIMAL_FORMAT.format(model.getAmount())+"+"+model.getFreeLableName()+ Tools.get2Number(model.getFreeAmount()), ExcelUtil.arial12OrangeCenterormat));
                        }else {
                            sheet.addCell(new Label(5, rowNum, Constant.DEFAULT_DECIMAL_FORMAT.format(model.getAmount()), ExcelUtil.arial12OrangeCenterormat));
                        }
                        sheet.addCell(new Label(6, rowNum, Constant.DEFAULT_DECIMAL_FORMAT.format(model.getSurplusaAmount()), ExcelUtil.arial12HasBorderCenterormat));
                    }
                    else {
                        sheet.addCell(new Label(2, rowNum, model.getBillType(), ExcelUtil.arial12HasBorderCenterormat));
                        sheet.addCell(new Label(3, rowNum, "" + model.getQty(), ExcelUtil.arial12HasBorderCenterormat));
                        sheet.addCell(new Label(4, rowNum, Constant.DEFAULT_DECIMAL_FORMAT.format(model.getReceivableAmount()), ExcelUtil.arial12HasBorderCenterormat));
                        if (model.getFreeAmount()>0){
                            sheet.addCell(new Label(5, rowNum, Constant.DEFAULT_DECIMAL_FORMAT.format(model.getAmount())+"+"+model.getFreeLableName()+ Tools.get2Number(model.getFreeAmount()), ExcelUtil.arial12HasBorderCenterormat));
                        }else {
                            sheet.addCell(new Label(5, rowNum, Constant.DEFAULT_DECIMAL_FORMAT.format(model.getAmount()), ExcelUtil.arial12HasBorderCenterormat));
                        }
                        sheet.addCell(new Label(6, rowNum, Constant.DEFAULT_DECIMAL_FORMAT.format(model.getSurplusaAmount()), ExcelUtil.arial12HasBorderCenterormat));
                    }

                    // Column 7 is written the same way for every bill type.
                    sheet.addCell(new Label(7, rowNum, Constant.DEFAULT_DECIMAL_FORMAT.format(model.getCurrentSurplusaAmount()), ExcelUtil.arial12HasBorderCenterormat));
                    rowNum++;
                }
            }

            sheet.setRowView(rowNum, 420);
            sheet.setColumnView(0, 22);
            sheet.mergeCells(0,rowNum,7,rowNum);
            // This is the time of export, not the statement date that is shown in the third row.
            sheet.addCell(new Label(0, rowNum, "对账时间："+DateUtil.formatDate(new Date(),"yyyy-MM-dd HH:mm:ss"), ExcelUtil.arial12LeftCenterormat));
            rowNum++;
            sheet.setRowView(rowNum, 420);
            sheet.setColumnView(0, 22);
            // This merge covers four rows (rowNum to rowNum+3) and all eight columns, so the
            // support line sits in one tall block.
            sheet.mergeCells(0,rowNum,7,rowNum+3);
            sheet.addCell(new Label(0,rowNum,"示例软件提供技术支持 Android"+"     示例客服微信:"+ KuaiShouAppHolder.getmKfwx(), ExcelUtil.arial12LeftCenterormat));
            // Cells are saved only by this write. Any exception before it leaves the file created
            // but without this content.
            book.write();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // book is still null if createWorkbook threw. Otherwise close runs even when writing
            // failed.
            if (book != null) {
                try {
                    book.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

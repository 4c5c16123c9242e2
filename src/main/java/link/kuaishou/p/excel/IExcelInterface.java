/*
 * Declares the contract between a report screen and the presenter that loads its data. Each
 * presenter method takes an ExcelFrom form, and each view result callback receives a List of
 * ExcelDTO, so one row type serves every report. The view also hands out a CompositeDisposable
 * that a presenter can add its requests to, which ties their lifetime to the view.
 */
package link.kuaishou.p.excel;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.excel.ExcelDTO;
import link.kuaishou.m.excel.ExcelFrom;
import link.libcore.view.IBaseView;

public interface IExcelInterface {
    interface IExcelView extends IBaseView {
        /**
         * A presenter can add its request disposables here; disposing this container then cancels
         * any request still in flight.
         */
        CompositeDisposable getMainSubscription();

        //报表接口
        void getCkmxSuccess(List<ExcelDTO> ckmxList);

        void getkucunSuccess(List<ExcelDTO> kucunList);

        void getQkyeSuccess(List<ExcelDTO> qkList);

        void getKcdbSuccess(List<ExcelDTO> kcdbList);

        void getXsthSuccess(List<ExcelDTO> xsthList);

        /**
         * getQhtj and getXsmx have no Success suffix and share names with presenter methods, but
         * they cannot clash: they sit on a different interface and take result lists, while the
         * presenter versions take an ExcelFrom.
         */
        void getQhtj(List<ExcelDTO> qhtjList);

        void getXsmx(List<ExcelDTO> xsmxList);

        void getRkMxSuccess(List<ExcelDTO> rkMxList);

        void getKehuSuccess(List<ExcelDTO> rkMxList);

        void getSpSuccess(List<ExcelDTO> spList);

        void getQhtjkhSuccess(List<ExcelDTO> qhtjkhList);

        void getPdtjSuccess(List<ExcelDTO> kcpdtjList);

        void getPdmxSuccess(List<ExcelDTO> kcpdmxList);

        void getSpSkuExcelSuccess(List<ExcelDTO> spSkuList);

        void getDySuccess(List<ExcelDTO> dyList);

        void getZhdzSuccess(List<ExcelDTO> zhdzList);

        void getCgmxSuccess(List<ExcelDTO> cgmxList);

        void getZxszSuccess(List<ExcelDTO> zxszList);

        void getSpzlSuccess(List<ExcelDTO> spZlList);


        void getHpSkuExcelSuccess(List<ExcelDTO> excelDTOS);


    }

    //报表接口 Presenter
    interface IExcelPresenter {
        void getCkmx(ExcelFrom form);

        void getRkMx(ExcelFrom form);

        void getKcdb(ExcelFrom form);

        void getQhtj(ExcelFrom form);

        void getQkye(ExcelFrom form);

        void getXsmx(ExcelFrom form);

        void getXsth(ExcelFrom form);

        void getKucunExcel(ExcelFrom form);

        void getKehuExcel(ExcelFrom form);

        void getQhtjkh(ExcelFrom form);

        void getPdtj(ExcelFrom form);

        void getPdmx(ExcelFrom form);

        void getSpSkuExcel(ExcelFrom form);

        void getSpExcel(ExcelFrom form);

        void getDyExcel(ExcelFrom form);

        void getZhdz(ExcelFrom form);

        void getCgmx(ExcelFrom form);

        void getZxsz(ExcelFrom form);

        void getSpzl(ExcelFrom form);


        void getHpSkuExcel(ExcelFrom form);


    }
}

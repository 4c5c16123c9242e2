/*
 * Pairs the printer search view with its presenter. The presenter reports a printer's usable value
 * and address through checkPrintSuccess, and calls updatePrintNumSuccess once a print-count update
 * is allowed.
 */
package link.kuaishou.p.print;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.print.PrinterForm;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.libcore.view.IBaseView;

public interface IBlueSearchInterface {
    interface IBlueSearchView extends IBaseView {
        CompositeDisposable getMainSubscription();

        void checkPrintSuccess(int printerUseful,String mac);

        void updatePrintNumSuccess();
        void updatePrintNumFail();


    }

    interface IBlueSearchPresenter {
        void checkPrint(PrinterForm printerForm);

        void updatePrintNum(OrderIdForm orderIdForm);
        void updatePrintOrderNum(OrderIdForm orderIdForm);
    }
}

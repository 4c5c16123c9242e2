/*
 * Defines the contract for a QR code screen. The presenter's getQrcode takes no input, and the
 * view receives the QR code DTO plus a changeBg call with an int size.
 */
package link.kuaishou.p.mine.kdb;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.mine.kdb.KdbQrcodeDTO;
import link.libcore.view.IBaseView;

public interface IKdbQrcodeInterface {

    interface IKdbQrcodeView extends IBaseView {


        CompositeDisposable getMainSubscription();

        void getQrcodeSuccess( KdbQrcodeDTO kdbQrcodeDTO);
        void changeBg(int size);
    }

    interface IKdbQrcodePresenter {
        void getQrcode();

    }


}

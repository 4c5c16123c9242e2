/*
 * Contract for saving a size. saveSize sends a SaveSizeDto, and the view answers with either
 * saveSuccess or onFail with a message. The view also exposes its CompositeDisposable for the
 * request.
 */
package link.kuaishou.p.mine.goods;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.mine.goods.SaveSizeDto;
import link.libcore.view.IBaseView;

public interface IEditorSizeInterface {

    interface IEditorSizeView extends IBaseView {
        void onFail(String msg);

        void saveSuccess();

        CompositeDisposable getMainSubscription();
    }

    interface IEditorSizePresenter {
        void saveSize(SaveSizeDto saveSizeDto);

    }
}

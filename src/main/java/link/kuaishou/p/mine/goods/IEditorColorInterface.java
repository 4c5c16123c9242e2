/*
 * Contract for saving a color. saveColor sends a SaveColorDto, and the view answers with either
 * saveSuccess or onFail with a message. The view also exposes its CompositeDisposable for the
 * request.
 */
package link.kuaishou.p.mine.goods;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.mine.goods.SaveColorDto;
import link.libcore.view.IBaseView;

public interface IEditorColorInterface {
    interface IEditorColorView extends IBaseView {
        void onFail(String msg);

        void saveSuccess();

        CompositeDisposable getMainSubscription();
    }

    interface IEditorColorPresenter {
        void saveColor(SaveColorDto saveColorDto);

    }
}

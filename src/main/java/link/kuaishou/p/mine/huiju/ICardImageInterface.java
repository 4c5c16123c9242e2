/*
 * Contract between the card image screen and its presenter. The presenter exposes four requests,
 * and the view supplies the disposable container that holds them and receives the token, upload
 * and account results.
 */
package link.kuaishou.p.mine.huiju;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.mine.huiju.GetUniPayInfoDTO;
import link.kuaishou.m.mine.huiju.SignContentForm;
import link.kuaishou.m.mine.huiju.UploadPicForm;
import link.libcore.view.IBaseView;

public interface ICardImageInterface {
    interface ICardImageView extends IBaseView{
        void getTokenSuccess(OssBucketBean token);

        /**
         * Called both when the server rejects the token request and when that request throws.
         */
        void getTokenFail();

        /**
         * Shared by first uploads and updates, and carries no data.
         */
        void uploadSuccess();

        void getAccountInfoSuccess(GetUniPayInfoDTO getUniPayInfoDTO);

        /**
         * Each presenter request is added to this container, so disposing it cancels the requests
         * still in flight.
         */
        CompositeDisposable getMainSubscription();
    }

    interface ICardImagePresenter{
        void getToken();

        void uploadImg(UploadPicForm uploadPicForm);

        void updateImg(UploadPicForm uploadPicForm);

        void getAccountInfo(SignContentForm signContentForm);
    }
}

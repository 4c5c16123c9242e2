/*
 * Contract for the picture editing flow. The presenter requests a token, saves image groups, loads
 * a clothing item's image groups, runs a share check and downloads a video. The token arrives as
 * an OssBucketBean through getTokenSuccess, and getTokenFail is its failure path. The video
 * arrives as a raw ResponseBody together with its URL.
 */
package link.kuaishou.p.mine.goods;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.mine.goods.AddClothingMultiGroupDTO;
import link.kuaishou.m.mine.goods.GetGoodsInfoDTO;
import link.libcore.view.IBaseView;

import okhttp3.ResponseBody;

public interface IPictureInterface {

    interface IPicturePresenter {
        void addImageData(List<AddClothingMultiGroupDTO> toQN);

        void getToken();

        void getClothingImg(GetGoodsInfoDTO dto);

        void getShareCheck(GetGoodsInfoDTO dto);

        void getVideo(String url);
    }

    interface IPictureView extends IBaseView {

        CompositeDisposable getMainSubscription();
        void addImageDataSuccess();

        void getTokenSuccess(OssBucketBean ossBucketBean);

        void getTokenFail();

        void getClothingImgSuccess(List<AddClothingMultiGroupDTO> data);

        void getShareCheckSuccess();

        void getShareCheckFail(String msg);

        void getVideoSuccess(ResponseBody body, String url);
    }
}

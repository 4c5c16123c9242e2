/*
 * Contract for loading one goods item's details and fetching an image by URL, with the view
 * receiving either the detail DTO or the image's raw response body.
 */
package link.kuaishou.p.mine.goods;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.mine.goods.ClothingInfoSingleDTO;
import link.kuaishou.m.mine.goods.GetGoodsInfoDTO;
import link.libcore.view.IBaseView;

import okhttp3.ResponseBody;

public interface IGoodsDetailInterface {

    interface IGoodsDetailPresenter {

        void getGoodsInfo(GetGoodsInfoDTO dto);

        void getImage(String imgUrl, boolean isFirst, int type);
    }

    interface IGoodsDetailView extends IBaseView {

        CompositeDisposable getMainSubscription();

        void getDetailSuccess(ClothingInfoSingleDTO result);

        /**
         * The isFirst and type parameters mirror the getImage parameters of the same names and
         * arrive next to the raw body.
         */
        void getImageSuccess(ResponseBody body, boolean isFirst, String s, int type);

        void jumpToGongyingshang(String msg);
    }
}

/*
 * Contract for the goods management screen. The presenter loads summary totals, a first page and
 * further pages of goods, changes item status, fetches share images, runs share checks, checks the
 * factory, and downloads videos and network images. Each request has a matching view callback. The
 * first page and load-more each have their own success and failure paths.
 */
package link.kuaishou.p.mine.goods;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.goods.AddClothingMultiGroupDTO;
import link.kuaishou.m.mine.goods.CheckFactoryDTO;
import link.kuaishou.m.mine.goods.ClothingInfoPageForm;
import link.kuaishou.m.mine.goods.ClothingInfoSumDTO;
import link.kuaishou.m.mine.goods.ClothingShareImageDTO;
import link.kuaishou.m.mine.goods.ClothingStatusForm;
import link.kuaishou.m.mine.goods.GetGoodsInfoDTO;
import link.kuaishou.m.mine.goods.GoodsItem;
import link.libcore.view.IBaseView;

import okhttp3.ResponseBody;

public interface IGoodsManageInterface {

    interface IGoodManagePresenter {
        void getSumData(ClothingInfoPageForm dto);

        void getData(ClothingInfoPageForm dto);

        void getMoreData(ClothingInfoPageForm dto);

        void modifyStatus(ClothingStatusForm clothingStatusForm);

        void getImage(GetGoodsInfoDTO dto);

        /**
         * The AddClothingMultiGroupDTO and isImg flag reappear in getShareCheckSuccess, so the
         * request context reaches the result callback.
         */
        void getShareCheck(GetGoodsInfoDTO dto, AddClothingMultiGroupDTO addClothingMultiGroupDTO, boolean isImg);

        void checkFactory();

        void getVideo(String url);

        /**
         * The imgw, imgh and type parameters reappear in getNetImageSuccess next to the downloaded
         * body.
         */
        void getNetImage(String url, int imgw, int imgh, int type);
    }

    interface IGoodManageView extends IBaseView {

        CompositeDisposable getMainSubscription();

        void getSumDataSuccess(ClothingInfoSumDTO result);

        void onSuccess(PageInfo<GoodsItem> result);

        void onFail(String msg);

        void onLoadMoreSuccess(PageInfo<GoodsItem> result);

        void onLoadMoreFail(String msg);

        void modifySuccess();

        void modifyFail(String msg);

        /**
         * Failure path for a permission problem, kept apart from onFail's message-based failure.
         */
        void getFailWithPermisstion();

        void getImageSuccess(ClothingShareImageDTO dto);

        void getShareCheckSuccess(AddClothingMultiGroupDTO addClothingMultiGroupDTO, boolean isImg);

        void getShareCheckFail(String msg);

        void checkFactorySuccess(CheckFactoryDTO checkFactoryDTO);

        void getVideoSuccess(ResponseBody body, String fileType);

        void getNetImageSuccess(ResponseBody body, int imgw, int imgh, int type);

        /**
         * Like IGoodsDataView.modifyFailCheckNo, this returns the submitted form with a message
         * and a code.
         */
        void modifyFailCheckNo(ClothingStatusForm clothingStatusForm, String msg, int code);
    }
}

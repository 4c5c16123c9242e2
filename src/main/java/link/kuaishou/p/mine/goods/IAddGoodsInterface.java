package link.kuaishou.p.mine.goods;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.goods.AddClothingInfoDTO;
import link.kuaishou.m.mine.goods.AddClothingPropertyDTO;
import link.kuaishou.m.mine.goods.ClothingInfoSingleDTO;
import link.kuaishou.m.mine.goods.ClothingPropertyForm;
import link.kuaishou.m.mine.goods.ClothingStatusForm;
import link.kuaishou.m.mine.goods.DefaultSizeAndColorDTO;
import link.kuaishou.m.mine.goods.GetGoodsInfoDTO;
import link.kuaishou.m.mine.goods.GoodsClothingNoDTO;
import link.kuaishou.m.mine.goods.GoodsItem;
import link.kuaishou.m.mine.goods.MasterPropertyGroupDTO;
import link.kuaishou.m.mine.goods.StockDto;
import link.kuaishou.m.mine.goods.StopGoodsDto;
import link.kuaishou.m.saleorder.ImagePostDto;
import link.kuaishou.m.saleorder.ImgReturnBean;
import link.libcore.view.IBaseView;

public interface IAddGoodsInterface {
    interface IAddGoodsView extends IBaseView {
        void getTokenSuccess(OssBucketBean ossBucketBean);

        void uploadSingleSuccess(ImgReturnBean returnBean);

        void upLoadSingleFail();

        void upLoadFail();

        void getTokenFail();

        void uploadImgSuccess();

        void getDetailSuccess(ClothingInfoSingleDTO clothingInfoSingleDTO);

        void getStockSuccess(List<StockDto> clothingInfoDTO);

        /**
         * Receives the new clothing id as a String, whereas modifySuccess carries nothing.
         */
        void addSuccess(String clothingId);

        void addFail(String msg);

        void modifySuccess();

        void modifyFail(String msg);

        void deleteSuccess();

        void deleteFail(String msg);

        /**
         * Differs from deleteFail by also carrying a StopGoodsDto alongside the message.
         */
        void deleteError(String msg, StopGoodsDto stopGoodsDto);

        void onFail(String msg);

        void getMasterPropertyInfoSuccess(List<MasterPropertyGroupDTO> list);

        void getMasterPropertyInfoFail(String msg);

        void addPropertySuccess();

        void addPropertyFail(String msg);

        void modifyPropertySuccess();

        void modifyPropertyFail(String msg);

        void deletePropertySuccess();

        void deletePropertyFail(String msg);

        void getDefaultSizeAndColorSuccess(DefaultSizeAndColorDTO defaultFormDTO);

        /**
         * Returns the container into which a presenter adds each request's Disposable.
         */
        CompositeDisposable getMainSubscription();

        void getAutogeneratenoSuccess(GoodsClothingNoDTO goodsClothingNoDTO);

        /**
         * Receives a PageInfo of GoodsItem; none of the presenter methods below take a paging
         * form.
         */
        void onSuccess(PageInfo<GoodsItem> propertyListDTOS);
    }

    /**
     * Every method here returns void, so each result reaches the screen only through the view
     * callbacks above.
     */
    interface IAddGoodsPresenter {
        void getToken();

        /**
         * Takes a list of ImagePostDto, while uploadSingleImg takes a single one.
         */
        void uploadImg(List<ImagePostDto> list);

        void uploadSingleImg(ImagePostDto imagePostDto);

        void getGoodsInfo(GetGoodsInfoDTO dto);

        void addGoods(AddClothingInfoDTO clothingInfoDTO);

        void editGoods(AddClothingInfoDTO clothingInfoDTO);

        void deleteClothing(String clothingId);

        void getMasterPropertyInfo(ClothingPropertyForm dto);

        void addProperty(AddClothingPropertyDTO dto);

        void modifyProperty(AddClothingPropertyDTO dto);

        /**
         * Takes a ClothingPropertyForm, the same type getMasterPropertyInfo uses, while
         * addProperty and modifyProperty take an AddClothingPropertyDTO.
         */
        void deleteProperty(ClothingPropertyForm dto);

        void getDefaultSizeAndColor();

        void modifyStatus(ClothingStatusForm clothingStatusForm);

        void getStock();

        void autogenerateno();

    }
}

/*
 * Contract for a customer's goods statistics screen. The presenter fetches a page of
 * StatisClothingSaleDTO rows with an ExchangeBillPageForm and, separately, the image list of one
 * clothing item by ClothingIdForm. Results come back through the page and image callbacks, and
 * failure is a bare getFail with no message.
 */
package link.kuaishou.p.mine.customer;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.customer.ExchangeBillPageForm;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.statis.StatisClothingSaleDTO;
import link.kuaishou.p.ICommInterface;
import link.libcore.view.IBaseView;

public interface ICusGoodsStatisInterface {
    interface ICusGoodsStatisPresenter{
        void getCusGoodsPage(ExchangeBillPageForm exchangeBillPageForm);
        void getImgList(ClothingIdForm clothingIdForm);
    }

    /**
     * Besides the methods declared here, the view must also provide everything in ICommInterface
     * and IBaseView.
     */
    interface ICusGoodsStatisView extends ICommInterface,IBaseView{
        CompositeDisposable getMainSubscription();
        void getCusGoodsPageSuccess(PageInfo<StatisClothingSaleDTO> pageInfo);
        void getFail();
        void getImgeListSuccess(List<ImageUrlDto> imgList);
    }
}

/*
 * Contract for a shipping record screen that combines lookups, media and record edits. The
 * presenter fetches locations, a storage token, images and videos by URL, a StockOutPageDTO page,
 * a StockOutSendInfoDTO detail and pay data, and it can add, update or cancel send info. The view
 * exposes an Activity, a CompositeDisposable and one callback per result, some of which carry a
 * position or type alongside the data.
 */
package link.kuaishou.p.documents;

import android.app.Activity;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.AddStockOutSendInfoDTO;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.saleorder.SendLocationBean;
import link.kuaishou.m.saleorder.StockOutIdForm;
import link.kuaishou.m.saleorder.StockOutImageDTO;
import link.kuaishou.m.saleorder.StockOutPageDTO;
import link.kuaishou.m.saleorder.StockOutSendInfoDTO;
import link.libcore.view.IBaseView;

import okhttp3.ResponseBody;

/**
 * 发货单
 */
public interface IShDetailInterface {

    interface IShDetailView extends IBaseView {

        /**
         * Returns an android Activity, so an implementation that is not itself one must keep a
         * reference to one.
         */
        Activity getCxt();

        void getLocationSuccess(List<SendLocationBean> locations);

        void getTokenSuccess(OssBucketBean ossBucketBean);

        void getTokenFail();

        /**
         * Has the same flag, URL and position parameters as getImage, so a body can be matched to
         * its list item. As an okhttp ResponseBody it is a one-shot stream that must be read once
         * and closed.
         */
        void getImageSuccess(ResponseBody responseBody, boolean b, String url, int position);

        void getImageData(List<StockOutImageDTO> stockOutImageDTOS, int dataPo);

        void addSuccess(String dto, boolean isFile);

        void itemCheck();

        void getsendgetpageSuccess(PageInfo<StockOutPageDTO> pageInfo);

        CompositeDisposable getMainSubscription();

        void toDetailClick(String stockOutId);

        void getDetailSuccess(StockOutSendInfoDTO stockOutSendInfoDTO);

        void getVideoSuccess(ResponseBody responseBody, String type);

        void getVideoSuccessByDown(ResponseBody responseBody, String type);

        void getVideoData(String type);

        void addRecordSuccess();

        void cancelSendInfoSuccess(String shopId);

        void getPayDataSuccess(List<SaleOrderShopPayDTO> pay);

    }


    interface IShDetailPresenter {

        void getLocation();

        void getToken();

        void getImage(String url, boolean isBig, int position);

        void getVideo(String url, boolean isBig);

        void getsendgetpage(StockOutIdForm stockOutId);

        void getDetail(StockOutIdForm stockOutId);

        void addRecord(AddStockOutSendInfoDTO sendInfoDTO);

        void cancelstockoutsendinfo(OrderIdForm form);

        void getPayData();

        void addStockoutSendInfo(AddStockOutSendInfoDTO sendInfoDTO);

        void updateStockoutSendInfo(AddStockOutSendInfoDTO dto);

    }

}

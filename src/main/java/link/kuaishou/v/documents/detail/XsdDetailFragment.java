package link.kuaishou.v.documents.detail;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import java.util.ArrayList;
import java.util.List;
import link.kuaishou.R;
import link.kuaishou.adapter.CommImageAdapter;
import link.kuaishou.adapter.GoodsDetailAdapter;
import link.kuaishou.adapter.OrderSeqAdapter;
import link.kuaishou.adapter.ProPayDetailAdapter;
import link.kuaishou.adapter.XsdDetailAdapter;
import link.kuaishou.m.common.PrintFromData;
import link.kuaishou.m.saleorder.AddOrderAccessoryDTO;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.SaleOrderDetailDTO;
import link.kuaishou.m.saleorder.SaleOrderImageDTO;
import link.kuaishou.m.saleorder.ShareSaleBean;
import link.kuaishou.p.documents.IXsdDetailInterface;
import link.kuaishou.p.documents.XsdDetailPresenter;
import link.kuaishou.support.print.BlueTools;
import link.kuaishou.v.mine.goods.picture.SharePop;
import link.kuaishou.v.order.CopyOrderPopWindow;
import link.kuaishou.v.order.MoreTextPop;
import link.libcore.view.BaseFragment;

/**
 * Detail screen for one sale order; it serves as the view for XsdDetailPresenter and handles its
 * own clicks.
 */
public class XsdDetailFragment extends BaseFragment implements IXsdDetailInterface.IXsdDetailView, View.OnClickListener {

    private XsdDetailAdapter mProOrderDetailAdapter;
    private GoodsDetailAdapter mGoodsDetailAdapter;
    private OrderSeqAdapter mPreSeqAdapter;
    private ProPayDetailAdapter mProPayDetailAdapter;
    private IXsdDetailInterface.IXsdDetailPresenter mIProcureOrderDetailPresenter;
    private TextView mTvOrderTitle, mTvOrderNo, mTvOrderDate, mTvOrderCq, mTvOrderCus, mTvOrderCusName, mTvFjje, mTvSendAddress, mTvOrderPhone, mTvPayRemark, mTvTqxq, mTvOrderFjf;
    private TextView mTvOrderLj, mTvOrderJm, mTvOrderWf, mTvXTNum, mTvXnum, mTvTnum, mTvOrderHj, mTvOrderPrice, mTvHjPrice, mTvShareHjPrice, mTvRemark, mTvCxsj, mTvCxr, mTvZdr, mTvJydh, mTvJsr, mTvQrr;
    private TextView mTvOrderGoodsHj, mTvGyPhone, mTvGyqk, mTvStatus, mTvJmje, mTvRecord, mTvLy, mTvRkxq, mTvMiniC1, mTvMiniC2, mTvQrk, mTvQkLabel, mTvRkStatus, mTvBdhj, mTvHj, mTvYwrq, mTvQbyr, mTvSphj, mTvSphj1, mTvShLabel, mTvSharetBnum, mTvShareHj, mTvShareBNum, mTvOrderJh, mTvOrderXz, mTvOrderBd, mTvOrderYj, mTvGydz, mTvGyName, mTvHjPrice2, mTvDh, mTvDjbh, mTvSfje, mTvSharexTNum, mTvSharexBnum, mTvOrderRemark, mTvSkRemark, mTvMiniDate, mTvMiniAccount, mTvMiniNum, mTvMiniPrice, mTvMiniCurrent, mTvMiniCNum1, mTvMiniCNum2, mTvR1, mTvR2, mTvR3, mTvR4;
    private TextView mTvOrderSend, mTvYhje, mTvOrderBdje, mTvOrderYh, mTvOrderSs, mTvPreNo, mTvOrderYm, mTvYhLabel, mTvTnumLabel, mTvXnumLabel, mTv1, mTv2, mTv3, mTv4, mTvAddImg, mIvBd;
    private RecyclerView mRvSeq, mRvImg, mRvGoods, mRvGoodsDetail, mRvJs, mRvPay, mRvPriceDetail;
    private View mLlIv1, mLlIv2, mLlIv3, mLlIv4, mLlHjInfo, mLlX, mLlTqxq, mLlSphj, mLlYhje, mLlBdhj, mLlPrice1, mLlPrice2, mLlSdqz, mLlPre, mLlSfje, mLlFjf, mLlJmje, mLlSkRemark, mLlImage, mLldh, mLlMenu, mLlQk, mLlRecord, mNsvPre;
    private ImageView mIvCgEdt, mIv1, mIv2, mIv3, mIv4, mIvMd, mIvOrderCancel;
    private LinearLayout mLlMini;
    private int printNum;
    private String mPid;
    /**
     * Starts as an empty DTO rather than null, so reads before the detail arrives do not need a
     * null check.
     */
    private SaleOrderDetailDTO mSingleDTO = new SaleOrderDetailDTO();
    private CommImageAdapter mImageAdapter;
    private List<String> mImagePaths;
    private boolean fromChildren = false;
    private MoreTextPop mCommPopBlue;
    private PrintFromData printFromData;
    private BlueTools blueTools;
    private boolean mAutoPrint;
    private RxPermissions rxPermissions;
    private String msgJson, mPuJson, mShareJson;
    private OrderIdForm mPurchaseIdForm;
    private List<ShareSaleBean> mSaleBeanList;
    private SharePop mSharePop;
    private View mFlSharePrint, mFlShare, mNoPlayout, mFlShareSelect, mFlPDetail;
    private boolean mIsUploadFinish = true;
    private NestedScrollView mNestedScrollView;
    private EditorPopWindow mEditorPopWindow;
    private SharePopWindow mSharePopWindow;
    private CopyOrderPopWindow mCopyOrderPopWindow;
    private String mSeqId;
    private Bitmap mBitmap;

    private int mOrderStatus;
    private View mLlOrderRk, mLlOrderStatus, mLlPayInfo;
    private View mLlSend, mLlComfire, mLlMini1, mLlMini2;

    private String bucketName;
    private List<String> fileNameList;
    private ImageView mIvMenuSend, mIvMini1, mIvMini2;

    private boolean mIsHuiju,mShowClear;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root leaves the view unattached so the fragment can attach it, but
        // the layout_* attributes on the XML root are then ignored.
        return inflater.inflate(R.layout.xsd_detail_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs the host activity, so it is built here rather than as a field initialiser, where
        // getActivity() would still be null.
        rxPermissions = new RxPermissions(getActivity());
        // The presenter is created before the views are bound, so it exists by the time any view
        // setup calls into it.
        mIProcureOrderDetailPresenter = new XsdDetailPresenter(this);
        initView();
        initOrderView(view);
    }

    private double mAllPrice;
    private int mDebt;
    private int mXCount;
    private int mBCount;
    /**
     * Built without an explicit Looper, so it binds to the looper of the thread that creates this
     * fragment. Returning true marks a message as handled here.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // 1000: image upload finished, attach the uploaded file to the order
            if (msg.what == 1000) {
                hideWaitDialog();

                List<SaleOrderImageDTO> saleOrderImageDTOList = new ArrayList<>();

                SaleOrderImageDTO saleOrderImageDTO = new SaleOrderImageDTO();
                saleOrderImageDTO.setOssBucket(bucketName);
                // When the list is null the image is still sent, with only the bucket set. A
                // non-null list must hold at least one name, because get(0) throws on an empty
                // list.
                if (fileNameList != null) {
                    saleOrderImageDTO.setOssKey(fileNameList.get(0));
                }
                saleOrderImageDTO.setImageIndex(9);
                saleOrderImageDTOList.add(saleOrderImageDTO);

                mIProcureOrderDetailPresenter.addImage(AddOrderAccessoryDTO.create()
                        .setOrderId(mPid)
                        .setImageDTOList(saleOrderImageDTOList));
                return true;
            }
            // Any other message just closes the wait dialog and returns false, which passes the
            // message on to the Handler's own handleMessage.
            hideWaitDialog();
            return false;
        }
    });

    private boolean mFromList;

    private View mLlCancelInfo;

}

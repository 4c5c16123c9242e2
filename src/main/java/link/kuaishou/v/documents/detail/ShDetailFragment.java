/*
 * Shows one stock-out delivery record and lets the user mark it sent, edit it, revoke it or hand
 * it to a location, with image or video attachments. onViewCreated builds the presenter and asks
 * it for the detail of the outId passed in the arguments; getDetailSuccess fills the views and,
 * depending on sendStatus, puts setVis into an editable or a read-only layout. Attachments come
 * from a picker or the camera as app event-bus events and lead to getToken. getTokenSuccess then
 * appends pending rows to mImgBeanList and starts BucketMoreFileUtils, transcoding a video with
 * FFmpeg first; an UPLOAD_SUCCESS handler message marks the upload finished. saveData and zfData
 * gather mImgBeanList, mPrice, mShopPayId, mSendBy and the form text into an
 * AddStockOutSendInfoDTO for the presenter, whose success callbacks post refresh events and leave
 * the screen.
 */
package link.kuaishou.v.documents.detail;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.adapter.OtherSendAdapter;
import link.kuaishou.adapter.OutImgAdapter;
import link.kuaishou.adapter.PayMentAdapter;
import link.kuaishou.adapter.ShZfAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.CreateOutOrderVideoEvent;
import link.kuaishou.m.event.PicEvent;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.RefreshOutFragmentEvent;
import link.kuaishou.m.event.SupplyOutImgEvent;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.AddStockOutSendInfoDTO;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.saleorder.SendLocationBean;
import link.kuaishou.m.saleorder.StockOutIdForm;
import link.kuaishou.m.saleorder.StockOutImageDTO;
import link.kuaishou.m.saleorder.StockOutPageDTO;
import link.kuaishou.m.saleorder.StockOutSendInfoDTO;
import link.kuaishou.other.RecyclerItemDecoration;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.p.documents.IShDetailInterface;
import link.kuaishou.p.documents.ShDetailPresenter;
import link.kuaishou.util.BucketMoreFileUtils;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.PermissionUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.MainActivity;
import link.kuaishou.v.documents.LocationCommPop;
import link.libcore.AppHolder;
import link.libcore.util.AfterTextWatcher;
import link.libcore.util.DateUtil;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;
import link.libcore.view.widget.ClearTextView;

import okhttp3.ResponseBody;

/**
 * Serves as the presenter's view, receiving every result callback, and as the single click
 * listener for most views; onClick tells the sources apart by view id.
 */
public class ShDetailFragment extends BaseFragment implements IShDetailInterface.IShDetailView, View.OnClickListener {

    private TextView mTvGldh;
    private TextView mTvCusName;
    private TextView mTvCusPhone;
    private TextView mTvSendStatus;
    private TextView mTvDjbz;
    private ClearTextView mTvPay;
    private ClearTextView mTvZczh;
    private TextView mTvShr;
    private TextView mTvSendDate;
    private View mFlSharePrint;
    private TextView mTvZf;
    private TextView mTvYs;
    private View mFl_zf;
    private View mLlZf;
    private RecyclerView mRvZf;
    private RecyclerView mRvWf;
    private View mLlOtherSend;
    private ImageView mIvAllCheck;
    private TextView mTvWsend;
    private RecyclerView mRvImg;
    private ImageView mIv1;
    private ImageView mIv2;
    private ImageView mIv3;
    private ImageView mIv4;
    private EditText mEdtRemark;
    private ImageView mIvClear;
    private TextView mTvEdtRemark;
    private TextView mTvConfirm;
    private TextView mTvDownload;
    private ImageView mIvAddVideo;

    private OtherSendAdapter mOtherSendAdapter;
    private OutImgAdapter mImageAdapter;
    private MyRxFFmpegSubscriber myRxFFmpegSubscriber;

    private IShDetailInterface.IShDetailPresenter mIShDetailPresenter;
    /**
     * Detail last delivered by getDetailSuccess; it is null until that callback runs, which is why
     * the click handlers check it before reading sendStatus or customer data.
     */
    private StockOutSendInfoDTO mSingleData;
    /**
     * Attachment rows shown by mImageAdapter, which was constructed with this same list instance,
     * so adding or removing entries followed by a notify call redraws the grid. Rows hold images
     * (type 1) or a video (type 2), and checkImg and checkVideo look at the first row's type to
     * decide which kind may still be added.
     */
    private List<ImgBean> mImgBeanList;
    /**
     * Path of the file the camera is asked to record into; createMediaFile sets it and the
     * CreateOutOrderVideoEvent subscriber uploads it when the event is not from the gallery
     * picker.
     */
    private String mVideoPath;
    /**
     * Extra cost as the raw typed string (or String.valueOf of the server value); it becomes ""
     * when the clear icon is used and is sent as otherCost.
     */
    private String mPrice;
    /**
     * Id of the chosen payment account; saveData(1) refuses to save when mPrice is set but this is
     * empty.
     */
    private String mShopPayId;
    /**
     * Id of the chosen deliverer, taken from the detail or from a SaleMemberListDTO event;
     * saveData sends it as deliveryBy and zfData as sendBy.
     */
    private String mSendBy;
    private View mLlImg;
    private TimePickerView mTimePickerView;
    private PayMentPopWindow mPayMentPopWindow;
    private LocationCommPop mSxCommPop;
    private String mOutId;
    private StockOutIdForm mStockOutIdForm;
    /**
     * Other unsent stock-out documents of the same customer, filled by getsendgetpageSuccess;
     * checked rows are attached to saveData(1) as outIdList.
     */
    private List<StockOutPageDTO> mList;
    private RxPermissions rxPermissions;
    /**
     * Set false when an image or video upload starts and back to true by the handler,
     * uploadImgSuccess, getTokenFail and transcodeFailed.
     */
    private boolean mIsUploadFinish = true;
    /**
     * Chooses the path in getTokenSuccess: true takes the video route (uploadImgData3 plus
     * transcoding), false the image route.
     */
    private boolean mIsUploadVideo = false;
    private boolean mIsUploadImg = false;
    /**
     * Local file paths of the batch being uploaded; uploadImgData and uploadImgData3 turn each
     * entry into one new row, and transcodeFailed uses its size to know how many rows to take
     * back.
     */
    private List<String> mImagePaths;
    /**
     * Rebuilt on every token; the FFmpeg subscriber reads it from onFinish to upload the
     * transcoded video.
     */
    private BucketMoreFileUtils mBucketMoreFileUtils;
    private String bucketName;
    /**
     * Object keys built for the current batch, in the same order as mImagePaths; it is handed to
     * BucketMoreFileUtils, so it has to be filled before that object is constructed.
     */
    private List<String> fileNameList;

    /**
     * Message UPLOAD_SUCCESS is treated as upload completion. This handler is handed to
     * BucketMoreFileUtils in getTokenSuccess. It is bound to the looper of the thread that creates
     * the fragment, so uploadImgSuccess updates views there.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        // Only UPLOAD_SUCCESS is consumed; other messages get false so the Handler falls through
        // to its own handleMessage.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case Constant.UPLOAD_SUCCESS:
                    mIsUploadFinish = true;
                    uploadImgSuccess();
                    return true;
            }
            return false;
        }
    });
    /**
     * Screen code from the arguments; when it is 52, the success callbacks also post a
     * RefreshOutFragmentEvent.
     */
    private int mFromView;
    /**
     * Output file of the current transcode; it is set before FFmpeg starts and read by
     * MyRxFFmpegSubscriber.onFinish.
     */
    private String mOutPath;

    /**
     * Inflates without a parent, so root layout parameters from the container are not applied.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        return inflater.inflate(R.layout.send_detail_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built from the host activity; PermissionUtil.launchCamera uses it for the camera
        // permission request in both the image and video paths.
        rxPermissions = new RxPermissions(getActivity() );
        // The presenter must exist before initView, because initView calls getDetail when
        // arguments are present.
        mIShDetailPresenter = new ShDetailPresenter(this);
        initView();
    }

    private void initView() {
        // Created before the adapter so the adapter and the fragment share one list.
        mImgBeanList = new ArrayList<>();
        mTvGldh = xFindViewById(R.id.tv_gldh);
        mTvCusName = xFindViewById(R.id.tv_cus_name);
        mTvCusPhone = xFindViewById(R.id.tv_cus_phone);
        mTvSendStatus = xFindViewById(R.id.tv_send_status);
        mTvDjbz = xFindViewById(R.id.tv_djbz);
        mTvPay = xFindViewById(R.id.tv_pay);
        mTvZczh = xFindViewById(R.id.tv_zczh);
        mTvShr = xFindViewById(R.id.tv_shr);
        mTvSendDate = xFindViewById(R.id.tv_send_date);
        mFlSharePrint = xFindViewById(R.id.fl_share_print);
        mTvZf = xFindViewById(R.id.tv_zf);
        mTvYs = xFindViewById(R.id.tv_ys);
        mTvConfirm = xFindViewById(R.id.tv_confirm);
        mLlZf = xFindViewById(R.id.ll_zf);
        mRvZf = xFindViewById(R.id.rv_supply_input);
        mRvZf.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mRvWf = xFindViewById(R.id.rv_wf);
        mRvWf.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mLlOtherSend = xFindViewById(R.id.ll_other_send);
        mIvAllCheck = xFindViewById(R.id.iv_all_check);
        mIvAllCheck.setOnClickListener(this);
        mTvWsend = xFindViewById(R.id.tv_wsend);
        // Three attachment thumbnails per row.
        GridLayoutManager g = new GridLayoutManager(AppHolder.getApplicationContext(), 3);
        mRvImg = xFindViewById(R.id.rv_img);
        mImageAdapter = new OutImgAdapter(mImgBeanList);
        mRvImg.setLayoutManager(g);
        mRvImg.setAdapter(mImageAdapter);
        mImageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Deleting the last row clears both kind flags, so the next pick may be either an
                // image batch or a video.
                if (view.getId() == R.id.iv_del) {
                    mImgBeanList.remove(position);
                    if (mImgBeanList.size() == 0) {
                        mIsUploadImg = false;
                        mIsUploadVideo = false;
                    }
                    mImageAdapter.notifyDataSetChanged();
                } else if (view.getId() == R.id.iv_img) {
                    // Builds the preview list from non-default rows, preferring the local file so
                    // a freshly uploaded picture opens from disk rather than from its network URL.
                    ArrayList<String> arrayList = new ArrayList<>();
                    for (ImgBean img : mImgBeanList) {
                        if (!img.isIs_default()) {
                            if (StringUtil.isNotEmpty(img.getLocalUrl())) {
                                arrayList.add(img.getLocalUrl());
                            } else {
                                arrayList.add(img.getNetUrl());
                            }
                        }
                    }
                    // The boolean is true only for a sent record (status 1) whose share/print bar
                    // is visible, i.e. read-only mode; 56 is the from-view value that the PicEvent
                    // subscriber below filters on.
                    KsImagePreActivity.ImagePreHasPosition(getActivity(), arrayList, position,
                            (mSingleData != null && mSingleData.getSendStatus() == 1) && mFlSharePrint.getVisibility() == View.VISIBLE, 56);
                } else if (view.getId() == R.id.fl_video) {
                    // A video row plays its local file if it has one; otherwise it plays a cached
                    // copy under the external files "shareData" folder named by Tools.getUrl plus
                    // ".mp4", the same name getVideoSuccess writes, and downloads only when that
                    // file is missing.
                    ImgBean imgBean = (ImgBean) adapter.getData().get(position);
                    if (StringUtil.isNotEmpty(imgBean.getLocalUrl())) {
                        toAndroidVideo(imgBean.getLocalUrl());
                    } else if (StringUtil.isNotEmpty(imgBean.getNetUrl())) {
                        String FileShareDataPath = AppHolder.getApplicationContext().getExternalFilesDir(null) + "/shareData/" + Tools.getUrl(imgBean.getNetUrl()) + ".mp4";
                        boolean fileExists = FileUtils.isFileExists(FileShareDataPath);
                        if (fileExists) {
                            toAndroidVideo(FileShareDataPath);
                        } else {
                            mIShDetailPresenter.getVideo(imgBean.getNetUrl(), false);
                        }
                    }
                }
            }
        });


        mIv1 = xFindViewById(R.id.iv_1);
        mIv2 = xFindViewById(R.id.iv_2);
        mIv3 = xFindViewById(R.id.iv_3);
        mIv4 = xFindViewById(R.id.iv_4);
        mLlImg = xFindViewById(R.id.ll_img);
        mEdtRemark = xFindViewById(R.id.edt_remark);
        mTvEdtRemark = xFindViewById(R.id.tv_edt_remark);
        mIvClear = xFindViewById(R.id.iv_clear);
        mIvAddVideo = xFindViewById(R.id.iv_add_video);
        mTvDownload = xFindViewById(R.id.tv_download);
        mIvClear.setOnClickListener(this);
        mIvAddVideo.setOnClickListener(this);
        mTvCusPhone.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mTvDownload.setOnClickListener(this);
        xFindViewById(R.id.tv_go_account).setOnClickListener(this);
        xFindViewById(R.id.iv_add_img).setOnClickListener(this);
        xFindViewById(R.id.ll_cgdh).setOnClickListener(this);
        xFindViewById(R.id.mine_goods_manage_back).setOnClickListener(this);
        mTvPay.setOnClickListener(this);
        xFindViewById(R.id.ll_pay).setOnClickListener(this);
        mTvZczh.setOnClickListener(this);
        xFindViewById(R.id.ll_zczh).setOnClickListener(this);
        xFindViewById(R.id.ll_send).setOnClickListener(this);
        mFl_zf = xFindViewById(R.id.fl_zf);
        mFl_zf.setOnClickListener(this);
        xFindViewById(R.id.fl_ys).setOnClickListener(this);
        xFindViewById(R.id.ll_date).setOnClickListener(this);
        // Keeps the clear icon in step with the remark text: shown for any non-empty text, hidden
        // when empty.
        mEdtRemark.addTextChangedListener(new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (StringUtil.isNotEmpty(s.toString())) {
                    mIvClear.setVisibility(View.VISIBLE);
                } else {
                    mIvClear.setVisibility(View.GONE);
                }
            }
        });
        // Clearing the account text also clears its id, so saveData does not send an account the
        // user removed.
        mTvZczh.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                mShopPayId = "";
            }
        });
        // Clearing the cost text also clears mPrice, which also lifts saveData's account
        // requirement.
        mTvPay.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                mPrice = "";
            }
        });

        // Without arguments no detail is requested, and mOutId and mStockOutIdForm stay null.
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            mFromView = arguments.getInt("from_view");
            // Falls back to "" when the key is missing, so the detail request is still sent with
            // an empty outId.
            mOutId = arguments.getString("comm_data", "");
            mStockOutIdForm = new StockOutIdForm();
            mStockOutIdForm.setOutId(mOutId);
            mIShDetailPresenter.getDetail(mStockOutIdForm);
        }

        // A long press opens the gallery video picker instead of the camera; checkVideo passes for
        // an empty list, giving a picker limit of 1 - 0 = 1.
        mIvAddVideo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (checkVideo()) {
                    mIsUploadVideo = true;
                    mIsUploadImg = false;
                    Tools.initVideoPicker(ShDetailFragment.this.getActivity(), 1 - mImgBeanList.size(), Constant.OUT_CHOOSE_ORDER_VIDEO);
                }
                return true;
            }
        });

        // Day-precision date picker for the send date.
        mTimePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // A future date keeps the picker open with a toast; only today or earlier is
                // written, as yyyy-MM-dd.
                if (date.after(new Date())) {
                    ToastUtils.showLong("所选日期不能超过今天");
                } else {
                    mTvSendDate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                    mTimePickerView.dismiss();
                }
            }
        });


        // Image picker results arrive as SupplyOutImgEvent; a non-null path list starts the upload
        // by requesting a token, and getTokenSuccess continues with the image route because
        // iv_add_img cleared mIsUploadVideo.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SupplyOutImgEvent.class)
                .subscribe(supplyEvent -> {
                    mImagePaths = Matisse.obtainPathResult(supplyEvent.getIntent());
                    if (mImagePaths!=null){
                        ToastUtils.showShort("图片上传中，请稍等");
                        mIsUploadFinish = false;
                        mIShDetailPresenter.getToken();
                    }
                }));

        //接收视频
        mMainSubscription.add(AppHolder.getEventBus().ofType(CreateOutOrderVideoEvent.class)
                .subscribe(createOutOrderVideoEvent -> {
                    // Both video sources end here; the no-touch wait dialog stays up until
                    // uploadImgSuccess, getTokenFail or transcodeFailed hides it.
                    ToastUtils.showShort("视频上传中，请稍等");
                    mIsUploadFinish = false;
                    showWaitDialogNoTouch();
                    // OUT_CHOOSE_ORDER_VIDEO is the picker request code from the long press.
                    // Anything else is the camera capture, whose file createMediaFile named in
                    // mVideoPath.
                    if (createOutOrderVideoEvent.getRequestCode() == Constant.OUT_CHOOSE_ORDER_VIDEO) {
                        mImagePaths = Matisse.obtainPathResult(createOutOrderVideoEvent.getIntent());
                    } else {
                        // The camera branch uploads the single file recorded into mVideoPath and
                        // asks the media scanner to index it so it appears in the gallery.
                        mImagePaths = new ArrayList<>();
                        mImagePaths.add(mVideoPath);
                        if (StringUtil.isNotEmpty(mVideoPath)) {
                            if (getActivity() != null) {
                                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(mVideoPath))));
                            }
                        }
                    }
                    // Requested for both branches; getTokenSuccess takes the video route because
                    // mIsUploadVideo was set before the picker or camera was opened.
                    mIShDetailPresenter.getToken();
                }));
        //接收销售人员
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleMemberListDTO.class)
                .subscribe(saleMemberListDTO -> {
                    // Only member picks tagged 56 belong here; jumpToSaleManager sends that tag.
                    if (saleMemberListDTO.getFrom_view() == 56) {
                        mTvShr.setText(saleMemberListDTO.getCustomerName());
                        mSendBy = saleMemberListDTO.getCustomerId();
                    }
                }));
        //接收图片
        mMainSubscription.add(AppHolder.getEventBus().ofType(PicEvent.class)
                .subscribe(pictureEvent -> {
                    if (pictureEvent.getFromView() == 56) {
                        if (StringUtil.isNotEmpty(pictureEvent.getUrl())) {
                            // Local copy path: the public Pictures folder, a fixed subfolder and
                            // Tools.getUrl(url) plus ".jpg". Type 1 shares an existing file at
                            // once or downloads it with isShare true; any other type only
                            // downloads.
                            String localPth = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile().getPath() + "/快售图片/" + Tools.getUrl(pictureEvent.getUrl()) + ".jpg";
                            if (pictureEvent.getType() == 1) {
                                if (FileUtils.isFileExists(localPth)) {
                                    shareToWechatForPath(localPth);
                                } else {
                                    //网络下载
                                    mIShDetailPresenter.getImage(pictureEvent.getUrl(), true,pictureEvent.getShareType());
                                }
                            } else {
                                //下载
                                ToastUtils.showShort("下载中请稍等");
                                // Download without sharing; the share type is irrelevant here and
                                // passed as 0.
                                mIShDetailPresenter.getImage(pictureEvent.getUrl(), false,0);
                            }
                        } else {
                            ToastUtils.showShort("无效图片，无法操作");
                        }

                    }
                }));
    }

    /**
     * true switches to edit mode (entered by pressing fl_zf on a sent record), false to the
     * read-only record layout used for sendStatus 1.
     */
    private void setVis(boolean flag) {
        // Edit mode shows the image/video add bar and the editable remark, makes the cost,
        // account, deliverer and date rows respond to taps, and turns on the row arrows.
        if (flag) {
            //true 需要展示所有可编辑数据
            mIv1.setVisibility(View.VISIBLE);
            mIv2.setVisibility(View.VISIBLE);
            mIv3.setVisibility(View.VISIBLE);
            mIv4.setVisibility(View.VISIBLE);
            mLlImg.setVisibility(View.VISIBLE);
            mEdtRemark.setHint("请输入送货备注");
            mEdtRemark.setEnabled(true);
            mTvPay.setEnabled(true);
            mTvEdtRemark.setVisibility(View.GONE);
            mEdtRemark.setVisibility(View.VISIBLE);
            // Restores the clear icon that read-only mode hid, but only when a remark is present.
            mIvClear.setVisibility(StringUtil.isNotEmpty(mEdtRemark.getText().toString()) ? View.VISIBLE : View.GONE);
            xFindViewById(R.id.ll_pay).setClickable(true);
            mTvZczh.setEnabled(true);
            xFindViewById(R.id.ll_zczh).setClickable(true);
            xFindViewById(R.id.ll_send).setClickable(true);
            xFindViewById(R.id.ll_date).setClickable(true);
            // Clear icons come back only for fields that still hold a value.
            if (StringUtil.isNotEmpty(mPrice)) mTvPay.setClearIconVisible(true);
            if (StringUtil.isNotEmpty(mShopPayId)) mTvZczh.setClearIconVisible(true);
            if (mImgBeanList != null && mImgBeanList.size() > 0) {
                for (ImgBean im : mImgBeanList) {
                    im.setShow_arrow(true);
                }
                mImageAdapter.notifyDataSetChanged();
            }
        } else {
            //已留作为记录
            mIv1.setVisibility(View.GONE);
            // Read-only mode swaps the remark editor for the linkified text view and stops the
            // editable rows from reacting to taps.
            mIv2.setVisibility(View.GONE);
            mIv3.setVisibility(View.GONE);
            mIv4.setVisibility(View.GONE);
            mLlImg.setVisibility(View.GONE);
            mEdtRemark.setHint("");
            mEdtRemark.setEnabled(false);
            mEdtRemark.setVisibility(View.GONE);
            mIvClear.setVisibility(View.GONE);
            mTvEdtRemark.setVisibility(View.VISIBLE);
            xFindViewById(R.id.ll_pay).setClickable(false);
            mTvPay.setEnabled(false);
            xFindViewById(R.id.ll_pay).setClickable(false);
            mTvZczh.setEnabled(false);
            xFindViewById(R.id.ll_zczh).setClickable(false);
            xFindViewById(R.id.ll_send).setClickable(false);
            xFindViewById(R.id.ll_date).setClickable(false);
        }
    }

    /**
     * Receives the detail and remembers it for the click handlers. Status 1 means already sent:
     * the two action labels become edit and revoke, the layout goes read-only and the
     * other-package list is hidden. Any other status keeps the send actions and asks the presenter
     * for the customer's other unsent packages.
     */
    @Override
    public void getDetailSuccess(StockOutSendInfoDTO data) {
        mSingleData = data;
        //展示其他单据的送货按钮，如果是未送状态，展示完成按钮
        if (data.getSendStatus() == 1) {
            mTvZf.setText("修改");
            mTvYs.setText("撤销");
            setVis(false);
            mLlOtherSend.setVisibility(View.GONE);
        } else {
            mTvZf.setText("转放");
            mTvYs.setText("已送/已收/已发");
            mIShDetailPresenter.getsendgetpage(mStockOutIdForm);
        }
        // The share/print bar is shown in both states; pressing fl_zf on a sent record hides it
        // again while editing.
        mFlSharePrint.setVisibility(View.VISIBLE);
        mTvGldh.setText(data.getOutNo());
        mTvCusName.setText(data.getCsrCustomerName());
        if (StringUtil.isNotEmpty(data.getCsrCustomerMobile())) {
            mTvCusPhone.setText(data.getCsrCustomerMobile());
        } else {
            mTvCusPhone.setText("");
        }
        // The quantity summary appears only when the order quantity is non-zero; otherwise the
        // line is blank.
        if (data.getOrderQty() != 0) {
            mTvSendStatus.setText("开单数" + data.getOrderQty() + "，本次是第" + data.getDisCount() + "次配货配了" + data.getOutQty() + "，还欠" + data.getDifQty());
        } else {
            mTvSendStatus.setText("");
        }

        // Payment and document remarks are joined with ";" when both exist, otherwise whichever
        // one is present is shown; Tools.setTextLink renders the text.
        if (StringUtil.isNotEmpty(data.getPayRemark()) && StringUtil.isNotEmpty(data.getRemark())) {
            Tools.setTextLink(getActivity(), mTvDjbz, data.getPayRemark() + ";" + data.getRemark());
        } else if (StringUtil.isNotEmpty(data.getPayRemark())) {
            Tools.setTextLink(getActivity(), mTvDjbz, data.getPayRemark());
        } else if (StringUtil.isNotEmpty(data.getRemark())) {
            Tools.setTextLink(getActivity(), mTvDjbz, data.getRemark());
        } else {
            mTvDjbz.setText("");
        }

        //展示送货备注
        if (StringUtil.isNotEmpty(data.getSendRemark())) {
            // The remark goes into both the editor and the read-only text view, so either layout
            // shows it; the clear icon is visible only when the record is unsent.
            mEdtRemark.setText(data.getSendRemark());
            if (data.getSendStatus() == 1) {
                mIvClear.setVisibility(View.GONE);
            } else {
                mIvClear.setVisibility(View.VISIBLE);
            }
            Tools.setTextLink(getActivity(), mTvEdtRemark, data.getSendRemark());
        } else {
            mTvEdtRemark.setText("");
            mIvClear.setVisibility(View.GONE);
        }

        // Only a positive cost fills the field; the view gets the formatted price while mPrice
        // keeps String.valueOf of the raw value.
        if (data.getOtherCost() > 0) {
            mTvPay.setText(Tools.getPriceDeformat(data.getOtherCost()));
            mPrice = String.valueOf(data.getOtherCost());
        }

        if (StringUtil.isNotEmpty(data.getPayName())) {
            mTvZczh.setText(data.getPayName());
            mShopPayId = data.getShopPayId();
        }

        if (StringUtil.isNotEmpty(data.getDeliveryName())) {
            mTvShr.setText(data.getDeliveryName());
            mSendBy = data.getDeliveryBy();
        }

        // Without a server date the field defaults to today in DateUtil's default format, which
        // saveData later converts with Tools.getDate.
        if (StringUtil.isNotEmpty(data.getSendDate())) {
            mTvSendDate.setText(data.getSendDate());
        } else {
            mTvSendDate.setText(DateUtil.formatDate(new Date()));
        }

        // The record list (mLlZf) is shown only when the detail carries send records; ShZfAdapter
        // gets the fragment as its callback.
        if (data.getSendRecordDTOList() != null && data.getSendRecordDTOList().size() > 0) {
            mLlZf.setVisibility(View.VISIBLE);
            mRvZf.setAdapter(new ShZfAdapter(data.getSendRecordDTOList(), this));
        } else {
            mLlZf.setVisibility(View.GONE);
        }


        // Ends up as the type of the last server attachment and stays 1 when there are none; it
        // decides whether the video download button appears.
        int type = 1;
        if (data.getImageDTOList() != null && data.getImageDTOList().size() > 0) {
            // The local list is replaced only when the server returned attachments; an empty
            // server list leaves existing rows in place.
            mImgBeanList.clear();
            for (StockOutImageDTO dto : data.getImageDTOList()) {
                ImgBean imgBean = new ImgBean();
                type = dto.getImageType();
                imgBean.setImageType(dto.getImageType());
                imgBean.setNetUrl(dto.getImageUrl());
                imgBean.setIndex(dto.getImageIndex());
                // Arrows are shown only while the record is unsent.
                imgBean.setShow_arrow(data.getSendStatus() != 1);
                // oldData marks rows that came from the server, as opposed to rows added by an
                // upload in this screen.
                imgBean.setOldData(true);
                imgBean.setOssKey(dto.getOssKey());
                imgBean.setOssBucket(dto.getOssBucket());
                mImgBeanList.add(imgBean);
            }
            mImageAdapter.setNewData(mImgBeanList);
        }

        if (data.getSendStatus() == 1) {
            mTvPay.setClearIconVisible(false);
            mTvZczh.setClearIconVisible(false);
            // In the sent state the download button appears only for a video attachment (type 2),
            // and tv_download then fetches the first row's network URL.
            mTvDownload.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        } else {
            mTvDownload.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // Views are told apart by id; ll_pay/tv_pay and ll_zczh/tv_zczh share handlers, so tapping
        // the row or its text behaves alike.
        switch (v.getId()) {
            case R.id.ll_cgdh:
                jumpToOutFragment(mOutId);
                break;
            case R.id.mine_goods_manage_back:
                onBackPressed();
                break;
            case R.id.ll_zczh:
            case R.id.tv_zczh:
                // The account popup is built from presenter data on the first tap (in
                // getPayDataSuccess) and reused afterwards.
                if (mPayMentPopWindow == null) {
                    mIShDetailPresenter.getPayData();
                } else {
                    mPayMentPopWindow.showUp(mTvZczh);
                }
                break;
            case R.id.ll_date:
                mTimePickerView.show();
                break;
            case R.id.ll_pay:
            case R.id.tv_pay:
                // The dialog result is stored raw in mPrice while the text view shows it with a
                // currency sign.
                DialogUtil.changePrice(getActivity(), "支出费用", "请输入拼包费等费用支出", "",
                        "取消", "确定", true, true, false, new DialogUtil.OnEdtClickListener() {
                            @Override
                            public void onClickSure(String s) {
                                mTvPay.setText("￥" + s);
                                mPrice = s;
                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });
                break;
            case R.id.ll_send:
                jumpToSaleManager();
                break;
            // For a sent record this button revokes after a confirm dialog; otherwise it saves the
            // record as sent through saveData(1).
            case R.id.fl_ys:
                if (mSingleData != null) {
                    if (mSingleData.getSendStatus() == 1) {
                        //撤销
                        DialogUtil.getMessageDialog(getActivity(), "提示", "是否撤销送货单？", 0, new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickSure() {
                                OrderIdForm orderIdForm = new OrderIdForm();
                                orderIdForm.setOutId(mOutId);
                                mIShDetailPresenter.cancelstockoutsendinfo(orderIdForm);
                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });

                    } else if (mSingleData.getSendStatus() != 1) {
                        saveData(1);
                    }
                }
                break;
            // For a sent record this button enters edit mode with the confirm button shown;
            // otherwise it opens the location popup, which is loaded once and whose choice goes to
            // zfData.
            case R.id.fl_zf:
                if (mSingleData != null) {
                    if (mSingleData.getSendStatus() == 1) {
                        mTvConfirm.setVisibility(View.VISIBLE);
                        setVis(true);
                        mFlSharePrint.setVisibility(View.GONE);
                        mTvDownload.setVisibility(View.GONE);
                    } else {
                        if (mSxCommPop == null) {
                            mIShDetailPresenter.getLocation();
                        } else {
                            mSxCommPop.showUp(mFl_zf);
                        }
                    }
                }
                break;
            // The confirm button is shown only by the edit path of fl_zf, so this save is always
            // an update (type 2).
            case R.id.tv_confirm:
                if (mSingleData != null) {
                    saveData(2);
                }
                break;
            // Toggles the select-all icon and copies its new state onto every row of mList, which
            // getsendgetpageSuccess filled.
            case R.id.iv_all_check:
                mIvAllCheck.setSelected(!mIvAllCheck.isSelected());
                boolean selected = mIvAllCheck.isSelected();
                for (StockOutPageDTO dto : mList) {
                    dto.setCheck(selected);
                }
                mOtherSendAdapter.notifyDataSetChanged();
                break;
            case R.id.iv_clear:
                mEdtRemark.setText("");
                break;
            case R.id.iv_add_img:
                // checkImg blocks images once a video is attached or five images exist; the flags
                // steer getTokenSuccess to the image route.
                if (!checkImg()) return;
                mIsUploadVideo = false;
                mIsUploadImg = true;
                PermissionUtil.launchCamera(new PermissionUtil.RequestPermission() {
                    @Override
                    public void onRequestPermissionGranted() {
                        // Both picker calls allow 5 - size more images with request code 29; the
                        // personal setting "saveImage" equal to "0" selects the overload with the
                        // extra false argument.
                        String personSetting = Tools.getPersonSetting("saveImage");
                        if (StringUtil.isNotEmpty(personSetting) && "0".equals(personSetting)) {
                            Tools.initImagePicker(ShDetailFragment.this.getActivity(), 5 - mImgBeanList.size(), false, 29);
                        } else {
                            Tools.initImagePicker(ShDetailFragment.this.getActivity(), 5 - mImgBeanList.size(), 29);
                        }
                    }

                    @Override
                    public void onRequestPermissionNeverDenied(String permission) {
                        DialogUtil.getMessageDialog(ShDetailFragment.this.getActivity(), getString(R.string.tip_title), Tools.getPermissionTxt(getActivity(), permission), 0, new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickSure() {
                                SystemManageUtil.getToSettingActivity(ShDetailFragment.this.getActivity());
                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });
                    }

                    @Override
                    public void onRequestPermissionDenied() {

                    }
                }, rxPermissions);

                break;
            case R.id.iv_add_video:
                // Same gate as the long press, but this path records with the camera through
                // recordVideo.
                if (checkVideo()) {
                    mIsUploadVideo = true;
                    mIsUploadImg = false;
                    recordVideo();
                }
                break;
            case R.id.tv_download:
                //下载视频
                ToastUtils.showShort("下载中，请稍等");
                // Passing true selects the save-to-public-folder download handled by
                // getVideoSuccessByDown.
                mIShDetailPresenter.getVideo(mImageAdapter.getData().get(0).getNetUrl(), true);
                break;
            case R.id.tv_cus_phone:
                if (mSingleData != null) {
                    if (!StringUtil.isEmpty(mSingleData.getCsrCustomerMobile())) {
                        // The call is offered only when the customer has a mobile number, and only
                        // after the user confirms.
                        DialogUtil.getMessageDialog(getActivity(), "提示", "是否拨打电话:" + mSingleData.getCsrCustomerMobile(), 0, new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickSure() {
                                SystemManageUtil.toCall(ShDetailFragment.this.getActivity(), mSingleData.getCsrCustomerMobile());
                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });
                    }
                }
                break;
            case R.id.tv_go_account:
                // Opening the customer account view requires the named permission;
                // Tools.checkPermission returning false ends the click.
                boolean b = Tools.checkPermission("查看客户对账");
                if (!b) return;
                if (mSingleData!=null){
                    jumpToAccount();
                }
                break;
        }
    }

    /**
     * Builds the send payload and submits it: type 1 adds a send record (marking the document
     * sent, together with checked sibling documents), type 2 updates the existing one. Both types
     * require the send/receive permission.
     */
    private void saveData(int type) {
        boolean b = Tools.checkPermission("允许送货收货");
        if (!b) return;

        // When adding, a cost without a payment account is rejected before anything is sent;
        // updating skips this check.
        if (type == 1) {
            //保存
            if (StringUtil.isNotEmpty(mPrice)) {
                if (StringUtil.isEmpty(mShopPayId)) {
                    ToastUtils.showShort("请选择支出账户");
                    return;
                }
            }
        }
        AddStockOutSendInfoDTO sendInfoDTO = new AddStockOutSendInfoDTO();
        // Every attachment is sent with its index, bucket, key and type; with no attachments an
        // empty list is sent rather than none.
        if (mImgBeanList!=null && mImgBeanList.size() > 0) {
            List<StockOutImageDTO> imgList = new ArrayList<>();
            for (ImgBean bean : mImgBeanList) {
                StockOutImageDTO dto = new StockOutImageDTO();
                dto.setImageIndex(bean.getIndex());
                dto.setOssBucket(bean.getOssBucket());
                dto.setOssKey(bean.getOssKey());
                dto.setImageType(bean.getImageType());
                imgList.add(dto);
            }
            sendInfoDTO.setOutImageDTOList(imgList);
        } else {
            sendInfoDTO.setOutImageDTOList(new ArrayList<>());
        }
        sendInfoDTO.setOutId(mOutId);

        if (StringUtil.isNotEmpty(mEdtRemark.getText().toString())) {
            sendInfoDTO.setSendRemark(mEdtRemark.getText().toString());
        } else {
            sendInfoDTO.setSendRemark("");
        }

        // A date text holding ":" is sent unchanged; the picker's yyyy-MM-dd form and the DateUtil
        // default go through Tools.getDate.
        if (mTvSendDate.getText().toString().contains(":")){
            sendInfoDTO.setSendDate(mTvSendDate.getText().toString());
        }else {
            sendInfoDTO.setSendDate(Tools.getDate(mTvSendDate.getText().toString()));
        }
        sendInfoDTO.setDeliveryBy(mSendBy);
        sendInfoDTO.setOtherCost(mPrice);
        sendInfoDTO.setShopPayId(mShopPayId);

        // Sibling documents are attached only when at least one row is checked; otherwise
        // outIdList stays unset.
        if (type == 1) {
            //附带勾选的其他出库单一起送
            if (mList != null && mList.size() > 0) {
                List<String> outIdList = new ArrayList<>();
                for (StockOutPageDTO out : mList) {
                    if (out.isCheck()) {
                        outIdList.add(out.getOutId());
                    }
                }
                if (outIdList.size() > 0) {
                    sendInfoDTO.setOutIdList(outIdList);
                }
            }
            mIShDetailPresenter.addStockoutSendInfo(sendInfoDTO);
        } else if (type == 2) {
            //编辑
            mIShDetailPresenter.updateStockoutSendInfo(sendInfoDTO);
        }


    }

    //转放
    private void zfData(String location) {
        // Hands the document to the chosen location as a new record: same permission gate,
        // attachments and remark as saveData, but the person goes in as sendBy, the date always
        // passes through Tools.getDate, and no cost or account is sent.
        boolean b = Tools.checkPermission("允许送货收货");
        if (!b) return;
        AddStockOutSendInfoDTO sendInfoDTO = new AddStockOutSendInfoDTO();
        sendInfoDTO.setSendLocation(location);
        if (mImgBeanList != null && mImgBeanList.size() > 0) {
            List<StockOutImageDTO> imgList = new ArrayList<>();
            for (ImgBean bean : mImgBeanList) {
                StockOutImageDTO dto = new StockOutImageDTO();
                dto.setImageIndex(bean.getIndex());
                dto.setOssBucket(bean.getOssBucket());
                dto.setOssKey(bean.getOssKey());
                dto.setImageType(bean.getImageType());
                imgList.add(dto);
            }
            sendInfoDTO.setOutImageDTOList(imgList);
        } else {
            sendInfoDTO.setOutImageDTOList(new ArrayList<>());
        }
        sendInfoDTO.setOutId(mOutId);

        if (StringUtil.isNotEmpty(mEdtRemark.getText().toString())) {
            sendInfoDTO.setSendRemark(mEdtRemark.getText().toString());
        } else {
            sendInfoDTO.setSendRemark("");
        }

        sendInfoDTO.setSendDate(Tools.getDate(mTvSendDate.getText().toString()));
        sendInfoDTO.setSendBy(mSendBy);
        mIShDetailPresenter.addRecord(sendInfoDTO);
    }

    /**
     * Continues an upload once the presenter has a token. Rows are appended first, because
     * uploadImgData and uploadImgData3 fill fileNameList, which the BucketMoreFileUtils built
     * below needs. The host activity's OSS client gets the new temporary credentials, which
     * requires the host to be MainActivity. Images upload at once; a video is transcoded and
     * uploaded from MyRxFFmpegSubscriber.onFinish.
     */
    @Override
    public void getTokenSuccess(OssBucketBean ossBucketBean) {

        bucketName = ossBucketBean.getBucket();
        if (mIsUploadVideo){
            uploadImgData3(ossBucketBean.getOssKey());
        }else {
            uploadImgData(ossBucketBean.getOssKey());
        }
        //更新 OSS 临时凭证
        ((MainActivity) getActivity()).getOss().updateCredentialProvider(new OSSStsTokenCredentialProvider(ossBucketBean.getAccessKeyId(),
                ossBucketBean.getAccessKeySecret(), ossBucketBean.getSecurityToken()));
        // A fresh uploader is made for each batch, holding this batch's paths and keys and the
        // fragment's handler for the completion message.
        mBucketMoreFileUtils = new BucketMoreFileUtils(
                ((MainActivity) getActivity()).getOss(),
                bucketName, mImagePaths, handler, fileNameList);
        if (mIsUploadVideo){
            //转换格式
            runFFmpegRxJava(mImagePaths.get(0));
        }else {
            mBucketMoreFileUtils.upload();
        }

    }

    @Override
    public void getTokenFail() {
        hideWaitDialog();
        mIsUploadFinish = true;
    }

    @Override
    public void getVideoSuccess(ResponseBody responseBody, String url) {
        //保存到本地
        //外部存储沙盒文件夹用来存放大型数据
        String FileShareDataPath = AppHolder.getApplicationContext().getExternalFilesDir(null) + "/shareData";
        // Creates the folder on first use so the stream can be written.
        File destFile = new File(FileShareDataPath);
        if (!destFile.exists()) {
            destFile.mkdirs();
        }
        String videoName = "/" + Tools.getUrl(url) + ".mp4";
        String videoPath = FileShareDataPath + videoName;
        boolean writeFileFromIS = FileIOUtils.writeFileFromIS(videoPath, responseBody.byteStream());
        if (writeFileFromIS) {
            toAndroidVideo(videoPath);
        } else {
            ToastUtils.showShort("视频下载失败，请重新下载");
        }
    }

    @Override
    public void getPayDataSuccess(List<SaleOrderShopPayDTO> data) {
        mPayMentPopWindow = new PayMentPopWindow(getActivity(), data);
        mPayMentPopWindow.showUp(mTvZczh);
    }

    @Override
    public void addSuccess(String msg, boolean isSend) {
        ToastUtils.showShort(msg);
        AppHolder.getEventBus().onNext(RefreshOrderFragmentEvent.create().setOutId(isSend ? mOutId : ""));
        if (mFromView == 52) {
            AppHolder.getEventBus().onNext(new RefreshOutFragmentEvent());
        }
        onBackPressed();
    }

    @Override
    public void cancelSendInfoSuccess(String msg) {
        ToastUtils.showShort(msg);
        AppHolder.getEventBus().onNext(RefreshOrderFragmentEvent.create().setOutId(mOutId));
        if (mFromView == 52) {
            AppHolder.getEventBus().onNext(new RefreshOutFragmentEvent());
        }
        onBackPressed();
    }

    @Override
    public void getImageData(List<StockOutImageDTO> data, int position) {
        ArrayList<String> arrayList = new ArrayList<>();
        for (StockOutImageDTO img : data) {
            arrayList.add(img.getImageUrl());
        }
        KsImagePreActivity.ImagePreHasPosition(getActivity(), arrayList, position);
    }

    @Override
    public void getVideoData(String url) {
        //展示视频
        if (StringUtil.isNotEmpty(url)) {
            String FileShareDataPath = AppHolder.getApplicationContext().getExternalFilesDir(null) + "/shareData/" + Tools.getUrl(url) + ".mp4";
            boolean fileExists = FileUtils.isFileExists(FileShareDataPath);
            if (fileExists) {
                toAndroidVideo(FileShareDataPath);
            } else {
                mIShDetailPresenter.getVideo(url, false);
            }
        }
    }

    @Override
    public void addRecordSuccess() {
        mEdtRemark.clearFocus();
        if (mFromView == 52) {
            AppHolder.getEventBus().onNext(new RefreshOutFragmentEvent());
        }
        onBackPressed();
    }

    @Override
    public void getLocationSuccess(List<SendLocationBean> data) {
        if (data == null || data.size() == 0) {
            ToastUtils.showShort("没有可选数据");
            return;
        }
        // The popup shows plain location names, and the name picked is passed directly to zfData.
        List<String> list = new ArrayList<>();
        for (SendLocationBean bean : data) {
            list.add(bean.getSendLocation());
        }
        mSxCommPop = new LocationCommPop(getActivity(), list, new LocationCommPop.onShopClickListener() {
            @Override
            public void onShopClick(String s) {
                zfData(s);
            }
        });
        mSxCommPop.showUp(mFl_zf);
    }

    @Override
    public Activity getCxt() {
        return getActivity();
    }

    @Override
    public void getVideoSuccessByDown(ResponseBody responseBody, String url) {
        //保存到外部公共目录
        File picturesPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
        File destFile = new File(picturesPath, "ksSendvideo");
        if (!destFile.exists()) {
            destFile.mkdirs();
        }
        String videoName = "V" + String.valueOf(System.currentTimeMillis());
        File videoFile = new File(destFile, videoName + ".mp4");
        boolean writeFileFromIS = FileIOUtils.writeFileFromIS(videoFile, responseBody.byteStream());
        if (!writeFileFromIS) {
            ToastUtils.showShort("视频下载失败，请重新下载");
        } else {
            ToastUtils.showShort("视频下载完成");
            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(videoFile.getPath()))));

        }
    }

    /**
     * Runs through the handler when the uploader reports success; every non-default row is marked
     * not uploading and given its arrow, including rows that were already complete.
     */
    private void uploadImgSuccess() {
        hideWaitDialog();
        mIsUploadFinish = true;
        int s = mImgBeanList.size();
        for (int i = 0; i < s; i++) {
            if (!mImgBeanList.get(i).isIs_default()) {
                mImgBeanList.get(i).setShow_arrow(true);
                mImgBeanList.get(i).setUploading(false);
            }
        }
        mImageAdapter.notifyDataSetChanged();
    }

    /**
     * Removes the rows added for the failed video and releases the wait dialog.
     */
    private void transcodeFailed() {
        hideWaitDialog();
        mIsUploadFinish = true;
        // The rows to remove are the last mImagePaths.size() entries, which uploadImgData3
        // appended. Example: with no earlier rows and one path, start is 1 - 1 = 0 and the single
        // video row is removed.
        int start = mImgBeanList.size() - mImagePaths.size();
        while (mImgBeanList.size() > start && mImgBeanList.size() > 0) {
            mImgBeanList.remove(mImgBeanList.size() - 1);
        }
        // Once nothing is left both kind flags are reset, matching the delete handler in the grid.
        if (mImgBeanList.size() == 0) {
            mIsUploadImg = false;
            mIsUploadVideo = false;
        }
        mImageAdapter.notifyDataSetChanged();
        ToastUtils.showShort("视频转码失败，请重试");
    }

    /**
     * Returns true when another image may be added: an empty or missing list always allows it,
     * five rows block it, and a first row of type 2 (video) blocks it.
     */
    private boolean checkImg() {
        if (mImgBeanList == null) return true;
        if (mImgBeanList.size() == 0) return true;
        if (mImgBeanList.size() == 5) {
            ToastUtils.showShort("最多只能上传五张图片");
            return false;
        }
        if (mImgBeanList.get(0).getImageType() == 1) {
            return true;
        } else if (mImgBeanList.get(0).getImageType() == 2) {
            //只能上传视频
            ToastUtils.showShort("已上传视频，不能上传图片");
            return false;
        }
        return true;
    }

    /**
     * Returns true when a video may be added, which with the types used here means an empty list;
     * a first image row or an existing video blocks it with a toast.
     */
    private boolean checkVideo() {
        if (mImgBeanList == null) return true;
        if (mImgBeanList.size() == 0) return true;
        if (mImgBeanList.get(0).getImageType() == 1) {
            //只能上传图片
            ToastUtils.showShort("已上传图片，不能上传视频");
            return false;
        } else if (mImgBeanList.get(0).getImageType() == 2) {
            ToastUtils.showShort("最多只能上传一个视频");
            return false;
        }
        return true;
    }

    /**
     * Records only after the camera permission request succeeds; a permanent denial offers a jump
     * to the system settings, and a plain denial does nothing.
     */
    private void recordVideo() {
        PermissionUtil.launchCamera(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionGranted() {
                chooseVideo();
            }

            @Override
            public void onRequestPermissionNeverDenied(String permission) {
                DialogUtil.getMessageDialog(getActivity(), getString(R.string.tip_title), getPermissionTxt(permission), 0, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        SystemManageUtil.getToSettingActivity(getActivity());
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
            }

            @Override
            public void onRequestPermissionDenied() {

            }
        }, rxPermissions);
    }

    /**
     * Maps a denied permission to its explanation text; anything unrecognised falls back to the
     * camera text.
     */
    private String getPermissionTxt(String permission) {
        String msg;
        if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            msg = getString(R.string.set_storare_permission);
        } else if (permission.equals(Manifest.permission.CAMERA)) {
            msg = getString(R.string.set_permission_camera);
        } else if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION) || permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            msg = getString(R.string.set_local_camera);
        } else {
            msg = getString(R.string.set_permission_camera);
        }
        return msg;
    }

    /**
     * Needs mounted external storage, otherwise shows a toast and returns without opening the
     * camera.
     */
    private void chooseVideo() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtils.showShort("该手机SD卡不可使用");
            return;
        }
        Uri videoURI = null;
        // createMediaFile must run before the intent is built, because it sets mVideoPath, which
        // the result event reads.
        try {
            //创建一个视频文件，用于保存即将录制视频
            File videoFile = createMediaFile();
            //利用FileProvider生成共享uri
            videoURI = FileProvider.getUriForFile(getActivity(), "link.kuaishou.fileprovider", videoFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The result arrives through the activity with request code OUT_ORDER_VIDEO. It reaches
        // this fragment as a CreateOutOrderVideoEvent.
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        //0低质量 1高质量
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, videoURI);
        // EXTRA_DURATION_LIMIT is in seconds, so recordings stop after 6 seconds.
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 6);
        // For one manufacturer a size cap of 15 * 1024 * 1024 = 15728640 bytes is also set.
        if ("OnePlus".equals(DeviceUtils.getManufacturer())) {
            intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 15 * 1024 * 1024L);
        }
        // Started from the activity rather than the fragment, so the result reaches the activity's
        // onActivityResult.
        getActivity().startActivityForResult(intent, Constant.OUT_ORDER_VIDEO);
    }

    /**
     * Picks the folder from the "saveImage" personal setting: "0" means the app's internal files
     * folder, anything else the public Pictures folder, each with a "ksSendvideo" subfolder
     * created on demand.
     */
    private File createMediaFile() throws IOException {
        File picturesPath = null;
        String localImgPath = Tools.getPersonSetting("saveImage");
        if (StringUtil.isNotEmpty(localImgPath) && "0".equals(localImgPath)) {
            String imgPath = PathUtils.getInternalAppFilesPath() + File.separator;
            picturesPath = new File(imgPath);
        } else {
            picturesPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
        }

        File destFile = new File(picturesPath, "ksSendvideo");
        if (!destFile.exists()) {
            destFile.mkdirs();
        }
        // The name keeps the milliseconds from the eighth digit on; a 13-digit value gives "V"
        // plus its last six digits.
        String videoName = "V" + String.valueOf(System.currentTimeMillis()).substring(7);
        File videoFile = new File(destFile, videoName + ".mp4");

        // The capture result comes back only through CreateOutOrderVideoEvent, and its
        // non-OUT_CHOOSE_ORDER_VIDEO branch uploads this path, so it must be stored before the
        // camera starts.
        mVideoPath = videoFile.getPath();

        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(videoFile.getPath()))));
        return videoFile;
    }

    /**
     * Opens a video in an external player: from API 23 on through a FileProvider content URI with
     * a read grant, before that through a plain file URI.
     */
    private void toAndroidVideo(String mp4File) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= 23) {
            uri = FileProvider.getUriForFile(getActivity(), "link.kuaishou.fileprovider", new File(mp4File));
        } else {
            uri = Uri.fromFile(new File(mp4File));
        }
        intent.setDataAndType(uri, "video/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    /**
     * Adds one pending video row (type 2) per path and builds its key as the token prefix plus the
     * file name; no timestamp is added because the batch holds one video. The index is size + 1 at
     * the moment of adding, so two earlier rows make the new row index 3.
     */
    private void uploadImgData3(String prefixUrl) {
        fileNameList = new ArrayList<>();
        int size = mImagePaths.size();
        for (int i = 0; i < size; i++) {
            ImgBean imgData = new ImgBean();
            imgData.setLocalUrl(mImagePaths.get(i));
            imgData.setIndex(mImgBeanList.size() + 1);
            imgData.setShow_arrow(true);
            imgData.setUploading(true);
            imgData.setImageType(2);

            String name = prefixUrl + Tools.getFileName(mImagePaths.get(i));
            fileNameList.add(name);
            imgData.setOssKey(name);
            imgData.setOssBucket(bucketName);
            mImgBeanList.add(imgData);
        }
        mImageAdapter.setNewData(mImgBeanList);
    }
    /**
     * Adds one pending image row (type 1) per path. The key joins the prefix, the current
     * milliseconds, the loop index and the file name, so two picks with the same name in one batch
     * still differ, for example by the trailing 0 and 1.
     */
    private void uploadImgData(String prefixUrl) {
        fileNameList = new ArrayList<>();
        int size = mImagePaths.size();
        for (int i = 0; i < size; i++) {
            ImgBean imgData = new ImgBean();
            imgData.setLocalUrl(mImagePaths.get(i));
            imgData.setIndex(mImgBeanList.size() + 1);
            imgData.setShow_arrow(true);
            imgData.setUploading(true);
            imgData.setImageType(1);

            String name = prefixUrl + System.currentTimeMillis() + i + Tools.getFileName(mImagePaths.get(i));
            fileNameList.add(name);
            imgData.setOssKey(name);
            imgData.setOssBucket(bucketName);
            mImgBeanList.add(imgData);
        }
        mImageAdapter.setNewData(mImgBeanList);
    }

    /**
     * Requests the member picker through the app event bus; the tag 56 lets the SaleMemberListDTO
     * subscriber accept the answer.
     */
    private void jumpToSaleManager() {
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 56);
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setBundle(bundle);
        mineItemTest.setName("选择销售员");
        AppHolder.getEventBus().onNext(mineItemTest);
    }

    /**
     * Opens the stock-out detail for the given id through the event bus; used by ll_cgdh and by
     * taps in the other-package list.
     */
    private void jumpToOutFragment(String outId) {
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", outId);
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setBundle(bundle);
        mineItemTest.setName("出库单详情");
        AppHolder.getEventBus().onNext(mineItemTest);
    }
    /**
     * Opens the customer account screen for this record's customer with screen code 10; callers
     * check mSingleData first.
     */
    private void jumpToAccount() {
        CustomerItem customerItem = new CustomerItem();
        customerItem.setCsrCustomerId(mSingleData.getCsrCustomerId());
        customerItem.setCsrCustomerName(mSingleData.getCsrCustomerName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("comm_data", customerItem);
        bundle.putInt("from_view", 10);
        MineItemTest test = new MineItemTest();
        test.setName("客户对账");
        test.setBundle(bundle);
        AppHolder.getEventBus().onNext(test);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (myRxFFmpegSubscriber != null) myRxFFmpegSubscriber.dispose();
    }

    @Override
    public boolean onBackPressed() {
        if (mTimePickerView!=null && mTimePickerView.isShowing()){
            mTimePickerView.dismiss();
        }
        return super.onBackPressed();
    }

    /**
     * Inner class because item taps write mShopPayId and mTvZczh on the enclosing fragment.
     */
    private class PayMentPopWindow extends PopupWindow {
        //PopupWindow的宽度和高度
        private int mPopupWidth;
        /**
         * Measured once in the constructor and used by showUp to place the window.
         */
        private int mPopupHeight;
        private PayMentAdapter payMentAdapter;

        public PayMentPopWindow(Context context, List<SaleOrderShopPayDTO> data) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.pay_ment_pop, null);
            setContentView(layout);
            // 设置弹出窗体动画效果
            this.setAnimationStyle(R.style.dialog_anim);
            // 设置弹出窗体的宽高
            this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置弹出窗体可点击
            this.setFocusable(true);
            this.setTouchable(true);
            this.setOutsideTouchable(true);
            // 实例化一个透明的ColorDrawable
            ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.transparent));
            // 设置弹出窗体的背景
            this.setBackgroundDrawable(dw);
            // Both measure specs are zero (UNSPECIFIED), so the content reports its natural size
            // before the window is shown.
            layout.measure(0, 0);
            //计算View高度 用于显示偏移计算
            mPopupHeight = layout.getMeasuredHeight();
            mPopupWidth = layout.getMeasuredWidth();


            RecyclerView recyclerView = layout.findViewById(R.id.rv_more_price);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            RecyclerItemDecoration itemDecoration = new RecyclerItemDecoration(AppHolder.getApplicationContext(), 1);
            itemDecoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape));
            recyclerView.addItemDecoration(itemDecoration);
            payMentAdapter = new PayMentAdapter(R.layout.comm_txt_layout, data);
            recyclerView.setAdapter(payMentAdapter);

            // A tap stores the account id, shows its name and closes the popup; the other touch
            // callbacks are left empty.
            recyclerView.addOnItemTouchListener(new SimpleClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    SaleOrderShopPayDTO data = payMentAdapter.getData().get(position);
                    mShopPayId = data.getShopPayId();
                    mTvZczh.setText(data.getPayName());
                    dismiss();
                }

                @Override
                public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

                }

                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                }

                @Override
                public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

                }
            });
        }

        public void showUp(View view) {
            //得到 view 在屏幕中的坐标
            int[] location = new int[2];
            // Puts the popup's bottom edge at the anchor's top, shifted left by half the popup
            // width. Example: anchor at (300, 800) and a 200x150 popup gives (200, 650).
            view.getLocationOnScreen(location);
            showAtLocation(view, android.view.Gravity.NO_GRAVITY, location[0] - mPopupWidth / 2, location[1] - mPopupHeight);
        }
    }

    @Override
    public void getImageSuccess(ResponseBody responseBody, boolean isShare,String url,int shareType) {
        // Both branches decode the body into a bitmap and save it to the gallery through Tools;
        // the share branch then shares the saved path, while the other only shows a toast.
        if (isShare) {
            //保存到相册后分享
            Bitmap bitmap = ImageUtils.getBitmap(responseBody.byteStream());
            shareToWechatForPath(Tools.saveImageToGalleryFromUrl(AppHolder.getApplicationContext(), bitmap, url));
        } else {
            Bitmap bitmap = ImageUtils.getBitmap(responseBody.byteStream());
            String s = Tools.saveImageToGalleryFromUrl(AppHolder.getApplicationContext(), bitmap, url);
            ToastUtils.showShort("下载成功");
        }
    }

    @Override
    public void getsendgetpageSuccess(PageInfo<StockOutPageDTO> data) {
        mList = data.getList() != null ? data.getList() : new ArrayList<>();
        mOtherSendAdapter = new OtherSendAdapter(mList, this);
        mRvWf.setAdapter(mOtherSendAdapter);
        if (mList.size() > 0) {
            mLlOtherSend.setVisibility(View.VISIBLE);
        } else {
            mLlOtherSend.setVisibility(View.GONE);
        }
        mTvWsend.setText("该客户还有" + mList.size() + "个包裹未送，可选择一起送");
    }

    @Override
    public void toDetailClick(String outId) {
        jumpToOutFragment(outId);
    }

    @Override
    public void itemCheck() {
        //监听是否勾选
        int s = mList.size();
        int count = 0;
        for (StockOutPageDTO out : mList) {
            if (out.isCheck()) {
                count++;
            }
        }
        if (count == 0 || count != s) {
            mIvAllCheck.setSelected(false);
        } else {
            mIvAllCheck.setSelected(true);
        }
    }

    private void shareToWechatForPath(String v_file) {
        // 文件 uri
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // Shares a local image through the system chooser, with a read grant so the receiving app
        // can open the URI.
        shareIntent.putExtra(Intent.EXTRA_TEXT, "");

        // From M on, a content URI is shared. Below M, a file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, Tools.getFileUri(AppHolder.getApplicationContext(), new File(v_file)));
        } else {
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(v_file)));
        }
        shareIntent.setType("image/*");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 读取 uri 权限
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(Intent.createChooser(shareIntent, "分享图片"));
    }

    /**
     * 用 ffmpeg 转码视频
     *
     * @param path 源视频路径
     */
    private void runFFmpegRxJava(String path) {
        //输出路径
        mOutPath = BucketMoreFileUtils.getPath()+ "result" + System.currentTimeMillis() + ".mp4";
        // The command is split on single spaces, so mOutPath may not contain a space. The source
        // path is set as one argument after the split. -y overwrites the output. -b:v 800k and -r 25 cap the bitrate and frame
        // rate. scale=-2:720 sets the height to 720 and picks an even width that keeps the aspect
        // ratio, so 1920x1080 becomes 1280x720.
        String command = "ffmpeg -y -i " + "input" +
                " -b:v 800k -r 25" +
                " -crf 20 -vcodec" +
                " libx264 -vf scale=-2:720" +
                " -preset superfast" +
                " "+mOutPath;
        // After the split the first tokens are "ffmpeg", "-y", "-i", "input", so index 3 is the
        // input slot.
        String[] commands = command.split(" ");
        commands[3] = path;
        // Kept in a field so onDestroy can dispose it.
        myRxFFmpegSubscriber = new MyRxFFmpegSubscriber(this);
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(commands)
                .subscribe(myRxFFmpegSubscriber);
    }

    /**
     * A static class holding a weak reference, so a running transcode does not keep the fragment
     * alive.
     */
    public static class MyRxFFmpegSubscriber extends RxFFmpegSubscriber {
        private WeakReference<ShDetailFragment> mWeakReference;

        public MyRxFFmpegSubscriber(ShDetailFragment shDetailFragment) {
            mWeakReference = new WeakReference<>(shDetailFragment);
        }
        @Override
        public void onFinish() {
            ShDetailFragment shDetailFragment = mWeakReference.get();
            LogUtil.e("=========","完成");
            LogUtil.e("========video",shDetailFragment.mOutPath);
            if (shDetailFragment.mBucketMoreFileUtils!=null){
                shDetailFragment.mBucketMoreFileUtils.uploadVideoFile(shDetailFragment.mOutPath);
            }
        }

        @Override
        public void onProgress(int progress, long progressTime) {
        }

        @Override
        public void onCancel() {
            LogUtil.e("=========","取消");
        }

        @Override
        public void onError(String message) {
            LogUtil.e("=========","错误"+message);
            ShDetailFragment shDetailFragment = mWeakReference.get();
            if (shDetailFragment != null) shDetailFragment.transcodeFailed();
        }
    }
}

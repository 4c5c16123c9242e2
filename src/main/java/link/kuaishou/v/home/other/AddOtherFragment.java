/*
 * Form screen for adding or editing an "other" payment record: date, amount, payment type, remark
 * and attached images. initView wires the views and reads the arguments to choose between edit
 * mode, prefilled from an OtherDetailDTO, and add mode, built from an OtherInfoDTO. A picked image
 * arrives as a SuggestImgEvent and triggers the presenter's getToken. getTokenSuccess then appends
 * ImgBeans with generated OSS keys and starts BucketMoreFileUtils, whose UPLOAD_SUCCESS message
 * comes back through handler. mIsUploadFinish is shared between that upload path and saveData, so
 * saving is refused while an upload runs. mImgBeanList backs the image grid and carries a
 * placeholder bean flagged is_default that the loops skip.
 */
package link.kuaishou.v.home.other;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.adapter.PayMentAdapter;
import link.kuaishou.adapter.SuggestImgAdapter;
import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.event.RefreshOtherListEvent;
import link.kuaishou.m.event.RefreshOtherPayDetail;
import link.kuaishou.m.event.SuggestImgEvent;
import link.kuaishou.m.other.AddOtherSeqDTO;
import link.kuaishou.m.other.OtherDetailDTO;
import link.kuaishou.m.other.OtherInfoDTO;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.SaleOrderImageDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.other.RecyclerItemDecoration;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.p.home.AddOtherPresenter;
import link.kuaishou.p.home.IAddOtherInterface;
import link.kuaishou.util.BucketMoreFileUtils;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.PermissionUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.MainActivity;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.DecimalAfterTextWatcher;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;
import link.libcore.view.widget.ClearEditText;

public class AddOtherFragment extends BaseFragment implements IAddOtherInterface.IAddOtherView, View.OnClickListener {


    /**
     * Built in onViewCreated; its results come back through onSuccess, saveSuccess, editSuccess,
     * getTokenSuccess and getTokenFail.
     */
    private IAddOtherInterface.IAddOtherPresenter mIAddOtherPresenter;
    /**
     * Set only in add mode; saveData takes otherId from here when mFromDetail is false.
     */
    private OtherInfoDTO mOtherInfoDTO;
    /**
     * One request object created in initView and refilled by every saveData call.
     */
    private AddOtherSeqDTO mAddOtherSeqDTO;
    /**
     * Set only in edit mode; supplies otherId and seqId to saveData.
     */
    private OtherDetailDTO mOtherDetailDTO;
    private TimePickerView timePickerView;
    private TextView mTvOtherDate;
    private TextView mTvOtherType;
    private ClearEditText mCetOtherPrice;
    private TextView mTvOtherPayType;
    private EditText mEdtRemark;
    /**
     * Chosen payment type; null means none, and saveData then refuses to send.
     */
    private SaleOrderShopPayDTO mCurrentPay;
    private SuggestImgAdapter mImageAdapter;
    private RecyclerView mRvImg;
    /**
     * True when the arguments flag "comm_data_2" asks to edit an existing record.
     */
    private boolean mFromDetail;
    private RxPermissions rxPermissions;
    /**
     * Bucket from the last token; saveData uses it for images that carry no bucket of their own.
     */
    private String bucketName;
    /**
     * OSS keys generated by uploadImgData, one per entry of mImagePaths in the same order, handed
     * to the uploader.
     */
    private List<String> fileNameList;
    private List<String> mImagePaths;
    /**
     * False from image pick until UPLOAD_SUCCESS or getTokenFail; saveData checks it.
     */
    private boolean mIsUploadFinish = true;
    /**
     * Same list instance the image adapter displays, so edits here show after a notify.
     */
    private List<ImgBean> mImgBeanList;
    /**
     * Created after the first successful payment-list fetch, then reused on later taps.
     */
    private PayMentPopWindow mPayMentPopWindow;
    /**
     * Created on the constructing thread, normally the main thread, so the upload completion can
     * touch views. Returning true marks UPLOAD_SUCCESS as handled; other codes go to default
     * handling.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // UPLOAD_SUCCESS: all images uploaded
            if (message.what == Constant.UPLOAD_SUCCESS) {
                mIsUploadFinish = true;
                uploadImgSuccess();
                return true;
            }
            return false;
        }
    });


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root view's own layout parameters are not applied.
        return inflater.inflate(R.layout.add_other_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before initView because the listeners and the event subscription set up there
        // call the presenter.
        mIAddOtherPresenter = new AddOtherPresenter(this);
        rxPermissions = new RxPermissions(getActivity());
        initView();
    }


    private void initView() {
        mAddOtherSeqDTO = AddOtherSeqDTO.create();
        mTvOtherType = xFindViewById(R.id.tv_other_type);
        mTvOtherDate = xFindViewById(R.id.tv_other_date);
        mCetOtherPrice = xFindViewById(R.id.cet_other_price);
        mTvOtherPayType = xFindViewById(R.id.tv_other_paytype);
        mEdtRemark = xFindViewById(R.id.edt_remark);
        mRvImg = xFindViewById(R.id.rv_remark);
        mCetOtherPrice.setColor(getActivity().getResources().getColor(R.color.color_main));
        mCetOtherPrice.addTextChangedListener(new DecimalAfterTextWatcher(mCetOtherPrice));
        mTvOtherDate.setOnClickListener(this);
        xFindViewById(R.id.iv_other_close).setOnClickListener(this);
        xFindViewById(R.id.rl_other_paytype).setOnClickListener(this);
        xFindViewById(R.id.tv_reset).setOnClickListener(this);
        xFindViewById(R.id.tv_save).setOnClickListener(this);
        // Three columns for the image grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(AppHolder.getApplicationContext(), 3);
        // A non-empty list from an earlier view creation is kept; otherwise a fresh list is
        // started.
        if (mImgBeanList == null || mImgBeanList.size() <= 0) {
            mImgBeanList = new ArrayList<>();
        }
        // The placeholder is added before the adapter is attached, so an empty form shows one add
        // tile.
        setDefaultData();
        mImageAdapter = new SuggestImgAdapter(R.layout.remark_img_item, mImgBeanList);
        mImageAdapter.setSize(3);
        mRvImg.setLayoutManager(gridLayoutManager);
        mRvImg.setAdapter(mImageAdapter);
        mImageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // After a delete, the remaining images are renumbered from 1 in list order, e.g.
                // removing the first of indexes 1, 2, 3 leaves 1, 2; the placeholder keeps no
                // index.
                if (view.getId() == R.id.iv_del) {
                    mImgBeanList.remove(position);
                    for (int i = 0; i < mImgBeanList.size(); i++) {
                        if (!mImgBeanList.get(i).isIs_default()) {
                            mImgBeanList.get(i).setIndex(i + 1);
                        }
                    }
                    mImageAdapter.notifyDataSetChanged();
                } else if (view.getId() == R.id.iv_img) {
                    // Tapping the placeholder opens the picker for 4 minus the list size, which
                    // counts the placeholder: one image plus the placeholder gives size 2, so at
                    // most 2 more.
                    if (mImgBeanList.get(position).isIs_default()) {
                        PermissionUtil.launchCamera(new PermissionUtil.RequestPermission() {
                            @Override
                            public void onRequestPermissionGranted() {
                                Tools.initImagePicker(getActivity(), 4 - mImgBeanList.size(), Constant.SUGGEST_FRAGMENT);
                            }

                            @Override
                            public void onRequestPermissionNeverDenied(String permission) {
                                // When the permission is permanently denied, a dialog offers to
                                // open the system settings; cancel does nothing.
                                DialogUtil.getMessageDialog(getActivity(), getString(R.string.tip_title), Tools.getPermissionTxt(getActivity(), permission), 0, new DialogUtil.OnClickListener() {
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
                    } else {
                        // Preview paths come from the non-placeholder beans, preferring the local
                        // file (new picks) over the network URL (images loaded for editing);
                        // position is passed unchanged, matching the list order.
                        ArrayList<String> srcPicPath = new ArrayList<>();
                        for (ImgBean imgBean : mImgBeanList) {
                            if (!imgBean.isIs_default()) {
                                if (StringUtil.isNotEmpty(imgBean.getLocalUrl())) {
                                    srcPicPath.add(imgBean.getLocalUrl());
                                } else {
                                    srcPicPath.add(imgBean.getNetUrl());
                                }
                            }
                        }
                        KsImagePreActivity.ImagePreHasPosition(getActivity(), srcPicPath, position);
                    }
                }
            }
        });


        timePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        //控制时间范围
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // A date after the current moment only shows a toast and keeps the picker open.
                if (date.after(new Date())) {
                    ToastUtils.showShort("所选日期不能超过今天");
                } else {
                    mTvOtherDate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                    timePickerView.dismiss();
                }
            }
        });
        Bundle bundle = getArguments();
        if (bundle != null) {
            // "comm_data" holds an OtherDetailDTO in edit mode and an OtherInfoDTO otherwise.
            mFromDetail = bundle.getBoolean("comm_data_2", false);
            if (mFromDetail) {
                mOtherDetailDTO = (OtherDetailDTO) bundle.getSerializable("comm_data");
                mTvOtherType.setText(mOtherDetailDTO.getOtherName());
                // The stored amount is shown as its absolute value, concatenated into a string for
                // the field.
                mCetOtherPrice.setText("" + Math.abs(mOtherDetailDTO.getPayAmount()));
                // A payment object is rebuilt from the record so saving works without reopening
                // the payment popup.
                mCurrentPay = new SaleOrderShopPayDTO();
                mCurrentPay.setPayName(mOtherDetailDTO.getPayName());
                mCurrentPay.setShopPayId(mOtherDetailDTO.getShopPayId());
                mTvOtherPayType.setText(mOtherDetailDTO.getPayName());
                mEdtRemark.setText(mOtherDetailDTO.getRemark());
                mTvOtherDate.setText(DateUtil.formatDate(DateUtil.parseDate(mOtherDetailDTO.getBillDate()), "yyyy-MM-dd"));
                // Loaded images keep their existing OSS key and bucket and are marked as old data,
                // so saveData resends them without uploading again.
                if (mOtherDetailDTO.getQuickCollectionImageDTOList() != null && mOtherDetailDTO.getQuickCollectionImageDTOList().size() > 0) {
                    mImgBeanList.clear();
                    for (SaleOrderImageDTO saleOrderImageDTO : mOtherDetailDTO.getQuickCollectionImageDTOList()) {
                        ImgBean imgBean = new ImgBean();
                        imgBean.setNetUrl(saleOrderImageDTO.getImageUrl());
                        imgBean.setIndex(saleOrderImageDTO.getImageIndex());
                        imgBean.setShow_arrow(true);
                        imgBean.setOldData(true);
                        imgBean.setOssKey(saleOrderImageDTO.getOssKey());
                        imgBean.setOssBucket(saleOrderImageDTO.getOssBucket());
                        mImgBeanList.add(imgBean);
                    }
                    // The list was cleared above, so the placeholder has to be appended again.
                    setDefaultData();
                    mImageAdapter.setNewData(mImgBeanList);
                }
            } else {
                mOtherInfoDTO = (OtherInfoDTO) bundle.getSerializable("comm_data");
                mTvOtherType.setText(mOtherInfoDTO.getOtherName());
                mTvOtherDate.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
            }
        }


        // The picker's result comes back as a SuggestImgEvent; the subscription is held in
        // mMainSubscription.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SuggestImgEvent.class).subscribe(event -> {
            mImagePaths = Matisse.obtainPathResult(event.getIntent());
            if (mImagePaths != null) {
                ToastUtils.showShort("图片上传中，请稍等");
                // Cleared before the token request so a save tapped meanwhile is refused until the
                // upload finishes or the token fails.
                mIsUploadFinish = false;
                mIAddOtherPresenter.getToken();
            }

        }));
    }

    @Override
    public void onClick(View view) {
        // Repeated fast taps are ignored.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_other_close:
                onBackPressed();
                break;
            case R.id.tv_other_date:
                hideKeyBroad();
                String dateStr = mTvOtherDate.getText().toString();
                // The picker opens at the date currently shown in the field.
                timePickerView.setTime(DateUtil.parseDate(dateStr));
                timePickerView.show();
                break;
            case R.id.rl_other_paytype:
                // The first tap fetches the payment list, and onSuccess builds and shows the
                // popup; later taps reuse it.
                if (mPayMentPopWindow == null) {
                    mIAddOtherPresenter.getPayData();
                } else {
                    mPayMentPopWindow.showAsDropDown(mTvOtherPayType);
                }
                break;
            case R.id.tv_reset:
                resetData();
                break;
            case R.id.tv_save:
                saveData();
                break;
        }
    }

    private void saveData() {
        // Amount is checked first, then payment type; each failure shows a toast and stops.
        if (StringUtil.isEmpty(mCetOtherPrice.getText())) {
            ToastUtils.showShort("请输入金额");
            return;
        }
        if (StringUtil.isEmpty(mTvOtherPayType.getText()) || mCurrentPay == null) {
            ToastUtils.showShort("请选择支付类型");
            return;
        }
        // While an upload is running, only a wait toast is shown.
        if (mIsUploadFinish) {
            int pictureSize = mImgBeanList.size();
            List<SaleOrderImageDTO> quickCollectionImageDTOList = new ArrayList<>();
            for (int i = 0; i < pictureSize; i++) {
                // Each real image is sent with its index, its own bucket or else bucketName, and
                // its OSS key; the placeholder is skipped.
                if (!mImgBeanList.get(i).isIs_default()) {
                    SaleOrderImageDTO saleOrderImageDTO = new SaleOrderImageDTO();
                    saleOrderImageDTO.setImageIndex(mImgBeanList.get(i).getIndex());
                    if (StringUtil.isNotEmpty(mImgBeanList.get(i).getOssBucket())) {
                        saleOrderImageDTO.setOssBucket(mImgBeanList.get(i).getOssBucket());
                    } else {
                        saleOrderImageDTO.setOssBucket(bucketName);
                    }
                    saleOrderImageDTO.setOssKey(mImgBeanList.get(i).getOssKey());
                    quickCollectionImageDTOList.add(saleOrderImageDTO);
                }
            }
            mAddOtherSeqDTO.setOtherId(mFromDetail ? mOtherDetailDTO.getOtherId() : mOtherInfoDTO.getOtherId())
                    .setBillDate(Tools.getDate(mTvOtherDate.getText().toString()))
                    .setPayAmount(mCetOtherPrice.getText().toString())
                    .setPayName(mCurrentPay.getPayName())
                    .setShopPayId(mCurrentPay.getShopPayId())
                    .setRemark(mEdtRemark.getText().toString())
                    .setQuickCollectionImageDTOList(quickCollectionImageDTOList);
            // Edit mode adds the existing seqId and calls editData; add mode calls saveData.
            if (mFromDetail) {
                mAddOtherSeqDTO.setSeqId(mOtherDetailDTO.getSeqId());
                mIAddOtherPresenter.editData(mAddOtherSeqDTO);
            } else {
                mIAddOtherPresenter.saveData(mAddOtherSeqDTO);
            }
        } else {
            ToastUtils.showShort("图片上传中，请稍等");
        }

    }

    /**
     * Clears the inputs and images and resets the date to today; the type label and the source
     * record stay as they are.
     */
    private void resetData() {
        mTvOtherDate.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        mCetOtherPrice.setText("");
        mTvOtherPayType.setText("");
        mCurrentPay = null;
        mEdtRemark.setText("");
        // Clearing removes the placeholder too, so setDefaultData puts it back.
        mImgBeanList.clear();
        setDefaultData();
        mImageAdapter.notifyDataSetChanged();

    }

    @Override
    public void onSuccess(List<SaleOrderShopPayDTO> orderShopPayDTOList) {
        // Each successful fetch builds a new popup and shows it under the payment-type label.
        mPayMentPopWindow = new PayMentPopWindow(getActivity(), orderShopPayDTOList);
        mPayMentPopWindow.showAsDropDown(mTvOtherPayType);
    }

    @Override
    public void saveSuccess() {
        // After a successful add, shows a toast and leaves the screen.
        ToastUtils.showShort("新增成功");
        onBackPressed();
    }

    @Override
    public void getTokenSuccess(OssBucketBean ossBucketBean) {
        // bucketName must be set before uploadImgData, which stamps it on the new beans, and
        // uploadImgData must fill fileNameList before the uploader is constructed with it.
        bucketName = ossBucketBean.getBucket();
        uploadImgData(ossBucketBean.getOssKey());
        // The fresh STS credentials are installed on the activity's OSS client before the upload
        // starts.
        OSSStsTokenCredentialProvider ossStsTokenCredentialProvider = new OSSStsTokenCredentialProvider(ossBucketBean.getAccessKeyId(), ossBucketBean.getAccessKeySecret(), ossBucketBean.getSecurityToken());
        ((MainActivity) getActivity()).getOss().updateCredentialProvider(ossStsTokenCredentialProvider);
        BucketMoreFileUtils moreFileUtils = new BucketMoreFileUtils(((MainActivity) getActivity()).getOss(), bucketName, mImagePaths, handler, fileNameList);
        moreFileUtils.upload();
    }

    @Override
    public void getTokenFail() {
        // No upload is in flight after a token failure, so saving is allowed again.
        mIsUploadFinish = true;
    }

    @Override
    public void editSuccess() {
        ToastUtils.showShort("编辑成功");
        // After an edit, refresh events for the detail view and the list are posted before
        // leaving.
        AppHolder.getEventBus().onNext(new RefreshOtherPayDetail());
        AppHolder.getEventBus().onNext(new RefreshOtherListEvent());
        onBackPressed();
    }


    /**
     * Appends the add-tile bean; callers run it after every rebuild of mImgBeanList.
     */
    private void setDefaultData() {
        ImgBean lastBean = new ImgBean();
        lastBean.setIs_default(true);
        mImgBeanList.add(lastBean);
    }

    /**
     * Ends the upload state and clears each image's uploading flag so the grid stops showing
     * progress.
     */
    private void uploadImgSuccess() {
        hideWaitDialog();
        mIsUploadFinish = true;
        int pictureSize = mImgBeanList.size();
        for (int i = 0; i < pictureSize; i++) {
            if (!mImgBeanList.get(i).isIs_default()) {
                mImgBeanList.get(i).setShow_arrow(true);
                mImgBeanList.get(i).setUploading(false);
            }
        }
        mImageAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the placeholder with one bean per picked path, then re-adds it at the end, so the
     * add tile stays last.
     */
    private void uploadImgData(String ossKey) {
        fileNameList = new ArrayList<>();
        int newSize = mImagePaths.size();
        mImgBeanList.remove(mImgBeanList.size() - 1);
        for (int i = 0; i < newSize; i++) {
            ImgBean imgBean = new ImgBean();
            imgBean.setLocalUrl(mImagePaths.get(i));
            // Indexes continue after existing images: with one image already present, two new
            // picks get indexes 2 and 3.
            imgBean.setIndex(mImgBeanList.size() + 1);
            imgBean.setShow_arrow(true);
            imgBean.setUploading(true);
            // The key is the token's prefix, the current millis, the loop index and the file name;
            // the index keeps keys distinct when two files share the same millis and name.
            String fileName = ossKey + System.currentTimeMillis() + i + Tools.getFileName(mImagePaths.get(i));
            fileNameList.add(fileName);
            imgBean.setOssKey(fileName);
            imgBean.setOssBucket(bucketName);
            mImgBeanList.add(imgBean);
        }
        setDefaultData();
        mImageAdapter.setNewData(mImgBeanList);
    }

    @Override
    public boolean onBackPressed() {
        // An open date picker is closed before the normal back handling runs.
        if (timePickerView != null && timePickerView.isShowing()) {
            timePickerView.dismiss();
        }
        return super.onBackPressed();
    }


    /**
     * Drop-down list of payment types; choosing one sets mCurrentPay and the label in the
     * enclosing fragment.
     */
    private class PayMentPopWindow extends PopupWindow {
        private PayMentAdapter payMentAdapter;

        public PayMentPopWindow(Context context, List<SaleOrderShopPayDTO> orderShopPayDTOList) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.pay_ment_pop, null);
            setContentView(view);
            setAnimationStyle(R.style.dialog_anim);
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable and touchable outside, with a transparent background drawable, so a tap
            // outside closes the popup.
            setFocusable(true);
            setTouchable(true);
            setOutsideTouchable(true);
            ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.transparent));
            this.setBackgroundDrawable(dw);
            RecyclerView moreRv = view.findViewById(R.id.rv_more_price);
            moreRv.setLayoutManager(new LinearLayoutManager(context));
            RecyclerItemDecoration itemDecoration = new RecyclerItemDecoration(AppHolder.getApplicationContext(), OrientationHelper.VERTICAL);
            itemDecoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape));
            moreRv.addItemDecoration(itemDecoration);
            payMentAdapter = new PayMentAdapter(R.layout.comm_txt_layout, orderShopPayDTOList);
            moreRv.setAdapter(payMentAdapter);
            moreRv.addOnItemTouchListener(new SimpleClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The tapped entry becomes the current payment, its name fills the label, and
                    // the popup closes.
                    mCurrentPay = payMentAdapter.getData().get(position);
                    mTvOtherPayType.setText(mCurrentPay.getPayName());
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
    }

}

/*
 * Collects feedback text and a phone number, uploads picked images to OSS, and submits it all
 * through a presenter. mImgBeanList drives a three-column image grid and keeps a placeholder item
 * at its end that opens the picker. Picked paths arrive as a SuggestImgEvent, which requests an
 * upload token. On success the list gains uploading items with generated OSS keys and
 * BucketMoreFileUtils uploads the files. Its UPLOAD_SUCCESS message, delivered through handler,
 * marks the items done. mIsUploadFinish blocks submission from the pick until the upload finishes
 * or the token fails.
 */
package link.kuaishou.v.mine.func;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.SuggestImgAdapter;
import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.event.SuggestImgEvent;
import link.kuaishou.m.mine.customer.AddFeedbackInfoDTO;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.SaleOrderImageDTO;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.p.mine.func.ISuggestInterface;
import link.kuaishou.p.mine.func.SuggestPresenter;
import link.kuaishou.util.BucketMoreFileUtils;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.PermissionUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.MainActivity;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;

public class SuggestFragment extends BaseFragment implements ISuggestInterface.ISuggestView, View.OnClickListener {
    private RecyclerView mRvImg;
    private SuggestImgAdapter mImageAdapter;
    private ISuggestInterface.ISuggestPresenter mIRemarkPresenter;
    /** 图片文件 */
    private List<String> mImagePaths;
    /** 备注信息 */
    private EditText mEdtRemark;

    /** 电话 */
    private EditText mEdtPhone;
    private boolean mIsSave;
    /** 图片上传结束 */
    private boolean mIsUploadFinish = true;
    private String mJson;
    /**
     * Bucket from the most recent token. saveData falls back to it for items that carry no bucket
     * of their own.
     */
    private String bucketName;
    private List<ImgBean> mImgBeanList;
    /** oss上传图片名称集合 */
    private List<String> fileNameList;

    private RxPermissions rxPermissions;

    /**
     * Passed to BucketMoreFileUtils and handles only UPLOAD_SUCCESS. For any other code it returns
     * false, so Handler's own handleMessage receives the message.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // UPLOAD_SUCCESS: 所有图片上传完成
            if (msg.what == Constant.UPLOAD_SUCCESS) {
                mIsUploadFinish = true;
                uploadImgSuccess();
                return true;
            } else {
                return false;
            }
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.suggest_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built from the host activity and handed to PermissionUtil.launchCamera when the
        // placeholder is tapped.
        rxPermissions = new RxPermissions(getActivity());
        mIRemarkPresenter = new SuggestPresenter(this);
        initView();
    }

    private void initView() {
        mRvImg = xFindViewById(R.id.rv_remark);
        mEdtRemark = xFindViewById(R.id.edt_remark);
        mEdtPhone = xFindViewById(R.id.edt_phone);

        GridLayoutManager layoutManager = new GridLayoutManager(AppHolder.getApplicationContext(), 3);

        // A list kept from an earlier view creation is reused when non-empty; a null or empty one
        // is replaced.
        if (mImgBeanList == null || mImgBeanList.size() <= 0) {
            mImgBeanList = new ArrayList<>();
        }
        setDefaultData();
        mImageAdapter = new SuggestImgAdapter(R.layout.remark_img_item, mImgBeanList);
        mRvImg.setLayoutManager(layoutManager);
        mRvImg.setAdapter(mImageAdapter);
        mImageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_del) {
                    // After a delete, image items are renumbered from 1 by position. Example:
                    // removing A from [A(1), B(2), placeholder] leaves B with index 1.
                    mImgBeanList.remove(position);
                    for (int i = 0; i < mImgBeanList.size(); i++) {
                        if (!mImgBeanList.get(i).isIs_default()) {
                            mImgBeanList.get(i).setIndex(i + 1);
                        }
                    }
                    mImageAdapter.notifyDataSetChanged();
                } else if (view.getId() == R.id.iv_img) {
                    if (mImgBeanList.get(position).isIs_default()) {
                        //  添加图片
                        PermissionUtil.launchCamera(new PermissionUtil.RequestPermission() {
                            // The picker limit is 6 minus the list size, and that size includes
                            // the placeholder. Example: two images plus the placeholder give size
                            // 3, so at most 3 more can be picked.
                            @Override
                            public void onRequestPermissionGranted() {
                                //添加图片的时候需要减去 1 因为自己设置了默认占位图
                                Tools.initImagePicker(getActivity(), 6 - mImgBeanList.size(), Constant.SUGGEST_FRAGMENT);

                            }

                            @Override
                            public void onRequestPermissionNeverDenied(String permission) {
                                // Reached when the permission is denied permanently; confirming
                                // the dialog opens the system settings screen.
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
                        //  查看图片

                        ArrayList<String> imagePathList = new ArrayList<>();
                        // Only real images are previewed, using the local path when present and
                        // the network URL otherwise. Because the placeholder sits last, the tapped
                        // position also indexes this list.
                        for (ImgBean bean : mImgBeanList) {
                            if (!bean.isIs_default()) {
                                if (StringUtil.isNotEmpty(bean.getLocalUrl())) {
                                    imagePathList.add(bean.getLocalUrl());
                                } else {
                                    imagePathList.add(bean.getNetUrl());
                                }
                            }
                        }

                        KsImagePreActivity.ImagePreHasPosition(getActivity(), imagePathList, position);

                    }
                }
            }
        });

        // Pre-fills the phone field from the logged-in user when one is present.
        if (KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null) {
            mEdtPhone.setText(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getMobileNum());
        }

        TextView tvKf = xFindViewById(R.id.tv_kfwx);
        tvKf.setText(KuaiShouAppHolder.getmKfwx());
        xFindViewById(R.id.iv_remark_back).setOnClickListener(this);
        xFindViewById(R.id.tv_save_remark).setOnClickListener(this);
        xFindViewById(R.id.btn_save).setOnClickListener(this);
        xFindViewById(R.id.tv_copy).setOnClickListener(this);

        //图片选择的回调
        mMainSubscription.add(AppHolder.getEventBus().ofType(SuggestImgEvent.class).subscribe(event -> {
            // A null result leaves everything unchanged. Otherwise the flag is cleared before the
            // token request, so saveData refuses until the upload ends.
            mImagePaths = Matisse.obtainPathResult(event.getIntent());
            if (mImagePaths != null) {
                ToastUtils.showShort("图片上传中，请稍等");
                mIsUploadFinish = false;
                mIRemarkPresenter.getToken();
            }
        }));
    }

    private void setDefaultData() {
        //  默认占位图放在末尾
        ImgBean bean = new ImgBean();
        bean.setIs_default(true);
        mImgBeanList.add(bean);
    }

    /**
     * 开始加载图片到oss
     */
    private void uploadImgData(String ossKey) {

        fileNameList = new ArrayList<>();

        int picSize = mImagePaths.size();

        // Removes the last item, taken to be the placeholder, so the new images go before it.
        // setDefaultData then appends it again at the end.
        mImgBeanList.remove(mImgBeanList.size() - 1);
        //传图片与id
        for (int i = 0; i < picSize; i++) {
            ImgBean pic = new ImgBean();
            pic.setLocalUrl(mImagePaths.get(i));
            // Numbers continue from the current list. Example: with two images already present,
            // the first new image gets index 3 and the next gets 4.
            pic.setIndex(mImgBeanList.size() + 1);
            pic.setShow_arrow(true);
            pic.setUploading(true);

            // The key is the token's ossKey prefix, then the current milliseconds, then the loop
            // index, then the file name. The index keeps names distinct when several files share
            // the same millisecond.
            String nextName = ossKey + System.currentTimeMillis() + i + Tools.getFileName(mImagePaths.get(i));
            fileNameList.add(nextName);
            pic.setOssKey(nextName);

            pic.setOssBucket(bucketName);
            mImgBeanList.add(pic);
        }

        setDefaultData();
        mImageAdapter.setNewData(mImgBeanList);
    }

    @Override
    public void getTokenSuccess(OssBucketBean count) {

        bucketName = count.getBucket();

        // Must run before the uploader is created, because it builds fileNameList, which the
        // uploader receives.
        uploadImgData(count.getOssKey());

        ((MainActivity) getActivity()).getOss().updateCredentialProvider(new OSSStsTokenCredentialProvider(count.getAccessKeyId(), count.getAccessKeySecret(), count.getSecurityToken()));
        // Casting getActivity requires the host to be MainActivity. Its OSS client gets the
        // token's credentials first, then uploads mImagePaths under the matching names in
        // fileNameList.
        BucketMoreFileUtils bucketFileUtils = new BucketMoreFileUtils(((MainActivity) getActivity()).getOss(), bucketName, mImagePaths, handler, fileNameList);
        bucketFileUtils.upload();
    }

    @Override
    public void getTokenFail() {
        // Clears the block so feedback can still be submitted; the picked images are never added
        // to the list.
        mIsUploadFinish = true;
    }

    @Override
    public void confirmSuccess() {
        ToastUtils.showShort("提交成功，感谢您的反馈~");
        onBackPressed();
    }

    private void uploadImgSuccess() {
        hideWaitDialog();
        mIsUploadFinish = true;
        int size = mImgBeanList.size();
        // Every non-placeholder item is marked not uploading, including images from earlier picks.
        for (int i = 0; i < size; i++) {
            if (!mImgBeanList.get(i).isIs_default()) {
                mImgBeanList.get(i).setShow_arrow(true);
                mImgBeanList.get(i).setUploading(false);
            }
        }
        mImageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_remark_back:
                onBackPressed();
                break;
            case R.id.tv_save_remark:
            case R.id.btn_save:
                //保存反馈信息
                saveData();
                break;
            case R.id.tv_copy:
                SystemManageUtil.initClipboard(getActivity(), KuaiShouAppHolder.getmKfwx());
                break;
            default:
                break;
        }
    }

    private void saveData() {
        // Content is the one required field; images and phone are optional.
        if (StringUtil.isEmpty(mEdtRemark.getText().toString())) {
            ToastUtils.showShort("请输入反馈内容");
            return;
        }
        // While an upload is pending, submission is refused with a toast instead of sending images
        // that are not yet uploaded.
        if (mIsUploadFinish) {
            int picSize = mImgBeanList.size();
            List<SaleOrderImageDTO> imgList = new ArrayList<>();
            for (int i = 0; i < picSize; i++) {
                if (!mImgBeanList.get(i).isIs_default()) {
                    SaleOrderImageDTO imgBean = new SaleOrderImageDTO();
                    imgBean.setImageIndex(mImgBeanList.get(i).getIndex());
                    // Uses the item's own bucket when set, else the bucket from the latest token.
                    if (StringUtil.isNotEmpty(mImgBeanList.get(i).getOssBucket())) {
                        imgBean.setOssBucket(mImgBeanList.get(i).getOssBucket());
                    } else {
                        imgBean.setOssBucket(bucketName);
                    }
                    imgBean.setOssKey(mImgBeanList.get(i).getOssKey());
                    imgList.add(imgBean);
                }
            }
            //设置入参
            AddFeedbackInfoDTO saveResult = new AddFeedbackInfoDTO();
            saveResult.setContent(mEdtRemark.getText().toString());
            saveResult.setImageDTOList(imgList);
            // Customer id is sent only when a user is loaded, and the phone number only when the
            // field is non-empty.
            if (KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null) {
                saveResult.setCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
            }
            if (StringUtil.isNotEmpty(mEdtPhone.getText().toString())) {
                saveResult.setMobileNum(mEdtPhone.getText().toString());
            }

            // When the presenter reports success, confirmSuccess shows a toast and leaves the
            // screen.
            mIRemarkPresenter.confirmData(saveResult);
        } else {
            ToastUtils.showShort("图片上传中，请稍等");
        }
    }

    @Override
    public boolean onBackPressed() {

        return super.onBackPressed();

    }
}

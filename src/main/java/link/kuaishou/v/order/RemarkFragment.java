/*
 * Edits a remark text and an image grid taken from a RemarkBean passed in the "comm_data"
 * argument. Picker results arrive as RemarkImgEvent on the app event bus and start a token request
 * through the presenter. getTokenSuccess appends the picked images as uploading items, refreshes
 * the credentials on MainActivity's OSS client and starts BucketMoreFileUtils. A later
 * UPLOAD_SUCCESS message on the handler marks the images done and allows saving again. Saving
 * posts a RefreshRemarkEvent with the edited bean, and leaving without saving posts a copy rebuilt
 * from the JSON snapshot taken at start. The grid list ends with one default tile that opens the
 * picker.
 */
package link.kuaishou.v.order;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import link.kuaishou.R;
import link.kuaishou.adapter.RemarkImgAdapter;
import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.event.RefreshRemarkEvent;
import link.kuaishou.m.event.RemarkImgEvent;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.RemarkBean;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.p.saleorder.IRemarkInterface;
import link.kuaishou.p.saleorder.RemarkPresenter;
import link.kuaishou.util.BucketMoreFileUtils;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.PermissionUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.MainActivity;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;

public class RemarkFragment extends BaseFragment implements IRemarkInterface.IRemarkView, View.OnClickListener {

    private RecyclerView mRvImg;
    private EditText mEdtRemark;

    private RemarkImgAdapter mImageAdapter;
    private IRemarkInterface.IRemarkPresenter mIRemarkPresenter;

    private String mRemark;
    /**
     * Grid data, where the last item is the default tile; setDefaultData and uploadImgData keep
     * that tile last.
     */
    private List<ImgBean> mImgBeanList;
    private RemarkBean mRemarkBean;
    /**
     * Object keys for the current batch, built in the same order as mImagePaths and passed to the
     * uploader together with it.
     */
    private List<String> fileNameList;

    private String bucketName;
    /**
     * Local paths from the latest picker result, replaced on each RemarkImgEvent that carries
     * paths.
     */
    private List<String> mImagePaths;

    private RxPermissions rxPermissions;
    /**
     * Set by saveData just before leaving, so that onBackPressed does not also post the original
     * bean.
     */
    private boolean mIsSave;
    /**
     * JSON snapshot of the incoming bean taken before any edit, used to rebuild an unedited copy
     * when the user leaves without saving.
     */
    private String mJson;
    /**
     * True while no upload is pending, and saving is refused while it is false. It becomes false
     * when a picker result arrives and true again when the handler receives message UPLOAD_SUCCESS
     * or the token request fails.
     */
    private boolean mIsUploadFinish = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.remark_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // RxPermissions is created before initView wires the grid listener that passes it to
        // PermissionUtil.
        rxPermissions = new RxPermissions(getActivity());
        initView();

        // The presenter is set after initView, and the subscription made there only calls it when
        // an event arrives later.
        mIRemarkPresenter = new RemarkPresenter(this);
    }

    private void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // If comm_data is missing, the remark stays empty and mJson stays null, so leaving
            // without saving posts nothing.
            mRemarkBean = (RemarkBean) bundle.getSerializable("comm_data");
            if (mRemarkBean != null) {
                mRemark = mRemarkBean.getRemark();
                mImgBeanList = mRemarkBean.getImgList();
                mJson = JsonUtil.toJson(mRemarkBean);
            }
        }

        mRvImg = xFindViewById(R.id.rv_remark);
        mEdtRemark = xFindViewById(R.id.edt_remark);

        GridLayoutManager layoutManager = new GridLayoutManager(AppHolder.getApplicationContext(), 3);

        if (StringUtil.isNotEmpty(mRemark)) {
            mEdtRemark.setText(mRemark);
        }
        // A null or empty list is replaced by a new ArrayList, while a non-empty list from the
        // bean is used directly and gets the tile appended.
        if (mImgBeanList == null || mImgBeanList.size() <= 0) {
            mImgBeanList = new ArrayList<>();
        }
        setDefaultData();
        mImageAdapter = new RemarkImgAdapter(R.layout.remark_img_item, mImgBeanList);


        mRvImg.setLayoutManager(layoutManager);
        mRvImg.setAdapter(mImageAdapter);
        mImageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_del) {
                    // Delete removes the item at the tapped position and redraws the whole grid.
                    mImgBeanList.remove(position);
                    mImageAdapter.notifyDataSetChanged();
                } else if (view.getId() == R.id.iv_img) {
                    // Tapping the default tile asks for the camera permission and opens the
                    // picker, while any other tile opens the preview.
                    if (mImgBeanList.get(position).isIs_default()) {
                        PermissionUtil.launchCamera(new PermissionUtil.RequestPermission() {
                            @Override
                            public void onRequestPermissionGranted() {
                                if (mRemarkBean != null && (mRemarkBean.getFrom_view() == 10 || mRemarkBean.getFrom_view() == 9)) {
                                    // The pick limit is 6 or 10 minus the list size, and that size
                                    // includes the tile. For example, from_view 9 with 2 images
                                    // plus the tile gives 6 - 3 = 3.
                                    Tools.initImagePicker(getActivity(), 6 - mImgBeanList.size(), Constant.REMARK_FRAGMENT);
                                } else {
                                    Tools.initImagePicker(getActivity(), 10 - mImgBeanList.size(), Constant.REMARK_FRAGMENT);
                                }
                            }

                            @Override
                            public void onRequestPermissionDenied() {

                            }

                            @Override
                            public void onRequestPermissionNeverDenied(String permission) {
                                DialogUtil.getMessageDialog(getActivity(), getString(R.string.tip_title)
                                        , Tools.getPermissionTxt(getActivity(), permission)
                                        , 0, new DialogUtil.OnClickListener() {
                                            @Override
                                            public void onClickSure() {
                                                SystemManageUtil.getToSettingActivity(getActivity());
                                            }

                                            @Override
                                            public void onClickCancel() {

                                            }
                                        });
                            }
                        }, rxPermissions);
                    } else {
                        // The preview list skips the tile and prefers the local path over the
                        // network URL. Because the tile is last, a grid position matches the same
                        // index in this list.
                        ArrayList<String> images = new ArrayList<>();
                        for (ImgBean imgBean : mImgBeanList) {
                            if (!imgBean.isIs_default()) {
                                if (StringUtil.isNotEmpty(imgBean.getLocalUrl())) {
                                    images.add(imgBean.getLocalUrl());
                                } else {
                                    images.add(imgBean.getNetUrl());
                                }
                            }
                        }
                        KsImagePreActivity.ImagePreHasPosition(getActivity(), images, position);
                    }
                }
            }
        });

        xFindViewById(R.id.iv_remark_back).setOnClickListener(this);
        xFindViewById(R.id.tv_save_remark).setOnClickListener(this);

        mMainSubscription.add(AppHolder.getEventBus()
                .ofType(RemarkImgEvent.class)
                .subscribe(event -> {
                            // Runs for every RemarkImgEvent on the app bus, and a null path list
                            // leaves both the grid and the upload state unchanged.
                            mImagePaths = Matisse.obtainPathResult(event.getIntent());
                            if (mImagePaths != null) {
                                ToastUtils.showShort("图片上传中，请稍等");
                                // Saving is refused from here until the handler gets
                                // UPLOAD_SUCCESS or getTokenFail runs.
                                mIsUploadFinish = false;
                                mIRemarkPresenter.getToken();
                            }
                        }
                ));

    }

    private void setDefaultData() {
        ImgBean imgBean = new ImgBean();
        imgBean.setIs_default(true);
        mImgBeanList.add(imgBean);
    }

    private void uploadImgData(String key) {
        fileNameList = new ArrayList<>();
        int si = mImagePaths.size();
        // Removes the trailing tile so the new items go before it, and setDefaultData puts it back
        // at the end. The tile keeps the list non-empty here.
        mImgBeanList.remove(mImgBeanList.size() - 1);
        int index = mImgBeanList.size();
        for (int i = 0; i < si; i++) {
            ImgBean imgBean = new ImgBean();
            imgBean.setLocalUrl(mImagePaths.get(i));
            // Stores the 1-based position the item will take. For example, with 2 images left
            // after removing the tile, the new items get 3, 4 and so on.
            imgBean.setIndex(mImgBeanList.size() + 1);
            imgBean.setShow_arrow(true);
            imgBean.setUploading(true);

            // The key joins the token's ossKey prefix, the current millis, the loop counter and
            // the file name, and the counter separates files picked within the same millisecond.
            String fileName = key + System.currentTimeMillis() + i + Tools.getFileName(mImagePaths.get(i));
            fileNameList.add(fileName);
            imgBean.setOssKey(fileName);
            imgBean.setOssBucket(bucketName);
            mImgBeanList.add(imgBean);
        }
        setDefaultData();

        // The adapter is given the same list instance it already holds, so the grid redraws with
        // the new uploading items.
        mImageAdapter.setNewData(mImgBeanList);
    }

    @Override
    public void getTokenSuccess(OssBucketBean bean) {
        // bucketName must be set before uploadImgData, which stamps it on each new item.
        bucketName = bean.getBucket();
        uploadImgData(bean.getOssKey());

        ((MainActivity) getActivity()).getOss().updateCredentialProvider(
                new OSSStsTokenCredentialProvider(bean.getAccessKeyId(), bean.getAccessKeySecret(), bean.getSecurityToken()));


        // Requires the host activity to be MainActivity, whose OSS client has just received this
        // token's credentials. The result returns as a message on handler.
        BucketMoreFileUtils bucketMoreFileUtils = new BucketMoreFileUtils(((MainActivity) getActivity()).getOss(), bucketName
                , mImagePaths, handler, fileNameList);
        bucketMoreFileUtils.upload();

    }

    /**
     * Bound to the looper of the thread that builds the fragment. Any message other than
     * UPLOAD_SUCCESS returns false and is left to the Handler's default handling.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // UPLOAD_SUCCESS: all images uploaded
            if (msg.what == Constant.UPLOAD_SUCCESS) {
                mIsUploadFinish = true;
                uploadImgSuccess();
                return true;
            }
            return false;
        }
    });

    @Override
    public void getTokenFail() {
        // Saving is allowed again, and the picked images were never added to the grid, because
        // uploadImgData runs only on success.
        mIsUploadFinish = true;
    }


    private void uploadImgSuccess() {
        hideWaitDialog();
        mIsUploadFinish = true;
        // Clears the uploading flag on every non-tile item in one pass, since only completion of
        // the whole batch is reported.
        int si = mImgBeanList.size();
        for (int i = 0; i < si; i++) {
            if (!mImgBeanList.get(i).isIs_default()) {
                mImgBeanList.get(i).setShow_arrow(true);
                mImgBeanList.get(i).setUploading(false);
            }
        }
        mImageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Taps that follow too quickly are dropped, which keeps a save from posting twice.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_remark_back:
                onBackPressed();
                break;
            case R.id.tv_save_remark:
                saveData();
                break;

        }
    }

    private void saveData() {
        if (mIsUploadFinish) {
            // The saved list leaves out the tile, and a missing bean is created here so that the
            // event always carries one.
            List<ImgBean> list = new ArrayList<>();
            for (ImgBean imgBean : mImgBeanList) {
                if (!imgBean.isIs_default()) {
                    list.add(imgBean);
                }
            }
            if (mRemarkBean == null) {
                mRemarkBean = new RemarkBean();
            }
            mRemarkBean.setRemark(mEdtRemark.getText().toString());
            mRemarkBean.setImgList(list);
            AppHolder.getEventBus().onNext(RefreshRemarkEvent.create().setRemarkBean(mRemarkBean));
            mIsSave = true;
            onBackPressed();
        } else {
            ToastUtils.showShort("图片上传中，请稍等");
        }
    }

    @Override
    public boolean onBackPressed() {
        // Without a save, the bean rebuilt from mJson is posted, so the receiver gets the state
        // from when the screen opened.
        if (!mIsSave) {
            if (StringUtil.isNotEmpty(mJson)) {
                mRemarkBean = JsonUtil.fromJson(mJson, RemarkBean.class);
                AppHolder.getEventBus().onNext(RefreshRemarkEvent.create().setRemarkBean(mRemarkBean));
            }
        }
        return super.onBackPressed();
    }
}

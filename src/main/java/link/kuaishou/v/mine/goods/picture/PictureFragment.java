/*
 * Edits the picture groups of a product, where each group is a PictureBean whose image list always
 * ends with a placeholder ImgBean flagged as default (the add tile). Adding images runs as a
 * chain: the adapter's onAddPic asks for camera permission and opens the picker, and the picked
 * paths come back as a SuggestImgEvent. That event locks further picks and requests an OSS token;
 * getTokenSuccess then inserts uploading beans, refreshes the activity's OSS credentials and
 * starts BucketMoreFileUtils, which reports back through the handler. currentPostion ties the
 * chain to one group, and mIsUploadFinish blocks a second pick until a result or a token failure
 * arrives. saveData turns the groups into AddClothingMultiGroupDTOs for the parent to submit.
 */
package link.kuaishou.v.mine.goods.picture;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.blankj.utilcode.util.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.adapter.PictureAdapter;
import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.event.SuggestImgEvent;
import link.kuaishou.m.mine.goods.AddClothingImageDTO;
import link.kuaishou.m.mine.goods.AddClothingMultiGroupDTO;
import link.kuaishou.m.mine.goods.GetGoodsInfoDTO;
import link.kuaishou.m.mine.goods.PictureBean;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.p.mine.goods.IPictureInterface;
import link.kuaishou.p.mine.goods.PicturePresenter;
import link.kuaishou.util.BucketMoreFileUtils;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.PermissionUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.MainActivity;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;

import okhttp3.ResponseBody;

public class PictureFragment extends BaseFragment implements IPictureInterface.IPictureView, View.OnClickListener {

    private PictureAdapter mPictureAdapter;
    /**
     * The rows shown by mPictureAdapter, one per group; the last ImgBean of each image list is the
     * placeholder.
     */
    List<PictureBean> dataList = new ArrayList<>();
    /**
     * Paths from the latest picker result, read later by uploadImgData and handed to the uploader.
     */
    private List<String> mImagePaths;
    /**
     * Index of the group that the current pick and upload belong to; every upload callback updates
     * only this group.
     */
    int currentPostion = 0;
    private RxPermissions rxPermissions;

    private String mClothingId;
    private IPictureInterface.IPicturePresenter mIPicturePresenter;

    /**
     * Bucket from the latest token, used by saveData for any image that carries no bucket of its
     * own.
     */
    private String bucketName;
    private boolean mIsUploadFinish = true;

    private GetGoodsInfoDTO mGetGoodsInfoDTO;
    /**
     * OSS keys built by uploadImgData for the current batch, in the same order as mImagePaths.
     */
    private List<String> fileNameList;

    public static PictureFragment newInstance(String id) {
        PictureFragment pictureFragment = new PictureFragment();
        Bundle bundle = new Bundle();
        // Uses the same "comm_data" key that PicVideoDataFragment reads its id from.
        bundle.putString("comm_data", id);
        pictureFragment.setArguments(bundle);
        return pictureFragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.picture_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rxPermissions = new RxPermissions(getActivity());
        mIPicturePresenter = new PicturePresenter(this);
        initView();
    }

    private void initView() {
        RecyclerView rvSubscribeLegal = xFindViewById(R.id.rv_pic_list);


        rvSubscribeLegal.setLayoutManager(new LinearLayoutManager(getActivity()));

        mPictureAdapter = new PictureAdapter(dataList, true, new PictureAdapter.OnPictureListener() {
            @Override
            public void onAddPic(int position) {
                // Only one batch may upload at a time; the flag is cleared by the handler results
                // or by getTokenFail.
                if (!mIsUploadFinish) {
                    ToastUtils.showShort("图片上传中，请稍等");
                    return;
                }
                PermissionUtil.launchCamera(new PermissionUtil.RequestPermission() {
                    @Override
                    public void onRequestPermissionGranted() {

                        // The target group is recorded only once permission is granted, so a
                        // denied request leaves the previous value.
                        currentPostion = position;
                        // The count includes the placeholder, so a group with 3 images and the
                        // placeholder allows 10 - 4 = 6 more, a cap of 9 images per group.
                        Tools.initImagePicker(getActivity(), 10 - dataList.get(position).getImgList().size(), Constant.PICTURE_FRAGMENT);
                    }

                    @Override
                    public void onRequestPermissionNeverDenied(String permission) {
                        // The permission was permanently denied, so the dialog offers to open the
                        // system settings instead of asking again.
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
        });

        rvSubscribeLegal.setAdapter(mPictureAdapter);

        xFindViewById(R.id.tv_add_img).setOnClickListener(this);


        mMainSubscription.add(AppHolder.getEventBus().ofType(SuggestImgEvent.class)
                .subscribe(imgEvent -> {


                    // Picked paths arrive here; a non-null list locks further picks and requests a
                    // token, and processing continues in getTokenSuccess or getTokenFail.
                    mImagePaths = Matisse.obtainPathResult(imgEvent.getIntent());

                    if (mImagePaths != null) {
                        ToastUtils.showShort("图片上传中，请稍等");
                        mIsUploadFinish = false;
                        mIPicturePresenter.getToken();
                    }
                }));


        if (getArguments() != null) {
            mClothingId = getArguments().getString("comm_data", "");
        }


        // Built once, with the id read from the arguments, and reused for every share check.
        mGetGoodsInfoDTO = new GetGoodsInfoDTO();
        mGetGoodsInfoDTO.setClothingId(mClothingId);
    }


    @Override
    public void onClick(View v) {
        if (Tools.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.tv_add_img) {
            SystemManageUtil.hideForcedSoftInput(getActivity(), v);
            // At most 7 groups are allowed. The first group is created locally; each further group
            // is created only after getShareCheckSuccess, while a failed check just shows its
            // message.
            if (dataList.size() >= 7) {
                ToastUtils.showShort("最多只能添加七组图片");
            } else {
                if (dataList.size() == 0) {
                    createData();
                } else {
                    mIPicturePresenter.getShareCheck(mGetGoodsInfoDTO);
                }
            }
        }
    }


    /**
     * A new group holds only the placeholder, so saveData skips it until an image is added.
     */
    private void createData() {
        PictureBean pictureBean = new PictureBean();
        List<ImgBean> list = new ArrayList<>();
        ImgBean imgBean = new ImgBean();
        imgBean.setIs_default(true);
        list.add(imgBean);
        pictureBean.setImgList(list);
        dataList.add(pictureBean);
        if (mPictureAdapter != null) {
            mPictureAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps a denied permission to its settings hint; any permission not listed gets the camera
     * text.
     */
    private String getPermissionTxt(String permission) {
        if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return getString(R.string.set_storare_permission);
        } else if (permission.equals(Manifest.permission.CAMERA)) {
            return getString(R.string.set_permission_camera);
        } else if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION) || permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return getString(R.string.set_local_camera);
        }
        return getString(R.string.set_permission_camera);
    }


    @Override
    public void getTokenSuccess(OssBucketBean token) {
        // uploadImgData must run before the uploader is built: it fills fileNameList and inserts
        // the beans that the handler callbacks later mark as done.
        bucketName = token.getBucket();
        uploadImgData(token.getOssKey());
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(token.getAccessKeyId(),
                token.getAccessKeySecret(), token.getSecurityToken());

        ((MainActivity) getActivity()).getOss().updateCredentialProvider(credentialProvider);

        // The uploader uploads each path under the matching key in fileNameList and posts its
        // result to handler.
        BucketMoreFileUtils bucketFileUtils = new BucketMoreFileUtils(((MainActivity) getActivity()).getOss(), bucketName, mImagePaths, handler, fileNameList);
        bucketFileUtils.uploadByIndex();
    }

    @Override
    public void getTokenFail() {
        // No beans were inserted yet, because only getTokenSuccess calls uploadImgData, so
        // clearing the flag is enough to allow a retry.
        mIsUploadFinish = true;
    }


    @Override
    public void getClothingImgSuccess(List<AddClothingMultiGroupDTO> list) {
        // Only groups of type 1 are picture groups. Each loaded image is marked as old data with
        // its arrow shown, and is flagged main when imageMain is 1. A placeholder is then appended
        // to each group, and the groups are added after any already in dataList. A non-empty list
        // with no picture groups still leaves one empty group; a null or empty list leaves
        // dataList untouched.
        if (list != null && list.size() > 0) {
            for (AddClothingMultiGroupDTO model : list) {
                if (model.getGroupType() == 1) {
                    PictureBean pictureBean = new PictureBean();
                    pictureBean.setGroupId(model.getGroupId());
                    pictureBean.setRemark(StringUtil.isNotEmpty(model.getGroupRemark()) ? model.getGroupRemark() : "");

                    List<ImgBean> imgList = new ArrayList<>();
                    for (AddClothingImageDTO imageDTO : model.getImageDTOList()) {
                        ImgBean imgBean = new ImgBean();
                        imgBean.setNetUrl(imageDTO.getImageUrl());
                        if (StringUtil.isNotEmpty(imageDTO.getLocalUrl())) {
                            imgBean.setLocalUrl(imageDTO.getLocalUrl());
                        }
                        imgBean.setIndex(imageDTO.getImageIndex());
                        imgBean.setShow_arrow(true);
                        imgBean.setOldData(true);
                        imgBean.setOssKey(imageDTO.getOssKey());
                        imgBean.setOssBucket(imageDTO.getOssBucket());
                        if (imageDTO.getImageMain() == 1)
                            imgBean.setIs_main(true);
                        imgList.add(imgBean);
                    }

                    ImgBean lastBean = new ImgBean();
                    lastBean.setIs_default(true);
                    imgList.add(lastBean);
                    pictureBean.setImgList(imgList);
                    dataList.add(pictureBean);
                }
            }

            if (dataList.size() == 0) {
                createData();
            } else {
                if (mPictureAdapter != null) {
                    mPictureAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Groups holding only the placeholder are skipped, and groupSortIndex counts only the groups
     * that are emitted, so it also picks the group name from the adapter's position text. For
     * groups [placeholder] and [image, image, placeholder], one DTO is emitted with sortIndex 0,
     * the first position text as its name and imageQty 2. The group's imageUrl is the netUrl of
     * its main image.
     */
    public List<AddClothingMultiGroupDTO> saveData() {
        List<AddClothingMultiGroupDTO> addClothingMultiGroupDTOS = new ArrayList<>();
        if (dataList.size() > 0) {
            int groupSortIndex = 0;
            for (PictureBean pictureBean : dataList) {
                List<ImgBean> imgBeanList = pictureBean.getImgList();
                if (imgBeanList.size() > 1) {
                    AddClothingMultiGroupDTO addClothingMultiGroupDTO = new AddClothingMultiGroupDTO();
                    List<AddClothingImageDTO> imageDTOList = new ArrayList<>();
                    for (int i = 0, len = imgBeanList.size(); i < len; i++) {
                        if (!imgBeanList.get(i).isIs_default()) {
                            AddClothingImageDTO imageDTO = new AddClothingImageDTO();
                            imageDTO.setImageIndex(imgBeanList.get(i).getIndex());
                            if (imgBeanList.get(i).isIs_main()) {
                                imageDTO.setImageMain(1);
                                addClothingMultiGroupDTO.setImageUrl(imgBeanList.get(i).getNetUrl());
                            } else {
                                imageDTO.setImageMain(0);
                            }

                            // An image's own bucket wins; images without one fall back to the
                            // bucket of the latest token.
                            if (StringUtil.isNotEmpty(imgBeanList.get(i).getOssBucket())) {
                                imageDTO.setOssBucket(imgBeanList.get(i).getOssBucket());
                            } else {
                                imageDTO.setOssBucket(bucketName);
                            }

                            if (StringUtil.isNotEmpty(imgBeanList.get(i).getLocalUrl())) {
                                imageDTO.setLocalUrl(imgBeanList.get(i).getLocalUrl());
                            }

                            imageDTO.setOssKey(imgBeanList.get(i).getOssKey());

                            // Images still flagged as uploading are left out, so imageQty counts
                            // only the finished ones.
                            if (!imgBeanList.get(i).isUploading()) {
                                imageDTOList.add(imageDTO);
                            }
                        }
                    }

                    addClothingMultiGroupDTO.setClothingId(mClothingId);
                    addClothingMultiGroupDTO.setGroupId(pictureBean.getGroupId());
                    addClothingMultiGroupDTO.setGroupName(mPictureAdapter.getPositionTxt()[groupSortIndex]);
                    addClothingMultiGroupDTO.setGroupRemark(StringUtil.isNotEmpty(pictureBean.getRemark()) ? pictureBean.getRemark() : "");
                    addClothingMultiGroupDTO.setGroupType(1);
                    addClothingMultiGroupDTO.setImageQty(imageDTOList.size());
                    addClothingMultiGroupDTO.setImageDTOList(imageDTOList);
                    addClothingMultiGroupDTO.setSortIndex(groupSortIndex);

                    addClothingMultiGroupDTOS.add(addClothingMultiGroupDTO);
                    groupSortIndex += 1;
                }
            }
        }

        return addClothingMultiGroupDTOS;
    }

    @Override
    public void addImageDataSuccess() {
        ToastUtils.showShort("保存成功");
    }

    @Override
    public void getShareCheckSuccess() {
        // The server allowed another group, so an empty group with just the placeholder is added.
        createData();
    }

    @Override
    public void getShareCheckFail(String msg) {
        DialogUtil.getMessageDialog(getActivity(), "提示", msg, 0, "", "确定", true,
                new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {

                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
    }

    @Override
    public void getVideoSuccess(ResponseBody responseBody, String size) {

    }

    private void uploadImgData(String prefixName) {
        fileNameList = new ArrayList<>();
        List<ImgBean> imgList = dataList.get(currentPostion).getImgList();
        // drop the trailing "add" placeholder; it is appended again after the new images
        imgList.remove(imgList.size() - 1);
        // oldSize is the image count without the placeholder, and it decides below whether the new
        // batch supplies the main image.
        int oldSize = imgList.size();
        for (int i = 0, len = mImagePaths.size(); i < len; i++) {
            ImgBean imgListBean = new ImgBean();
            imgListBean.setLocalUrl(mImagePaths.get(i));

            // The index is taken before the add, so new images are numbered from oldSize + 1: with
            // 2 existing images, a batch of two gets indexes 3 and 4.
            imgListBean.setIndex(imgList.size() + 1);

            imgListBean.setShow_arrow(true);
            imgListBean.setUploading(true);


            // The key is the token's prefix, the current millisecond, the batch position and the
            // file name; the batch position keeps keys distinct within one millisecond.
            String path = prefixName + System.currentTimeMillis() + i + Tools.getFileName(mImagePaths.get(i));

            fileNameList.add(path);

            imgListBean.setOssKey(path);

            // Only when the group had no images does the first new one become the main image.
            if (oldSize == 0 && i == 0) {
                imgListBean.setIs_main(true);
            }

            imgList.add(imgListBean);
        }

        ImgBean lastBean = new ImgBean();
        lastBean.setIs_default(true);
        imgList.add(lastBean);
        // Each group is one adapter row, so refreshing the row at currentPostion redraws all of
        // its images.
        mPictureAdapter.notifyItemChanged(currentPostion);
    }


    private void uploadImgSuccess() {
        hideWaitDialog();
        mIsUploadFinish = true;
        // Full success clears the uploading flag on every real image in the group, so saveData
        // includes all of them.
        List<ImgBean> imgList = dataList.get(currentPostion).getImgList();
        for (int i = 0, len = imgList.size(); i < len; i++) {
            if (!imgList.get(i).isIs_default()) {
                imgList.get(i).setShow_arrow(true);
                imgList.get(i).setUploading(false);
            }
        }
        mPictureAdapter.notifyItemChanged(currentPostion);
    }


    private void uploadImgFail() {
        hideWaitDialog();
        mIsUploadFinish = true;
        // On total failure the new images keep their uploading flag, so they stay in the list but
        // saveData leaves them out.
        List<ImgBean> imgList = dataList.get(currentPostion).getImgList();
        for (int i = 0, len = imgList.size(); i < len; i++) {
            if (!imgList.get(i).isIs_default()) {
                imgList.get(i).setShow_arrow(true);
            }
        }
        mPictureAdapter.notifyItemChanged(currentPostion);
    }

    private void uploadImgOtherSuccess(List<String> list) {
        hideWaitDialog();
        mIsUploadFinish = true;
        List<ImgBean> imgList = dataList.get(currentPostion).getImgList();
        // Only the images whose keys are in the list get their uploading flag cleared; the others
        // keep it and are left out by saveData.
        for (int i = 0, len = imgList.size(); i < len; i++) {
            for (String str : list) {
                if (str.equals(imgList.get(i).getOssKey())) {
                    imgList.get(i).setUploading(false);
                    break;
                }
            }
            if (!imgList.get(i).isIs_default()) {
                imgList.get(i).setShow_arrow(true);
            }
        }
        mPictureAdapter.notifyItemChanged(currentPostion);
    }

    /**
     * Built when the fragment is created, so it runs on that thread's looper. It handles the
     * uploader's three result codes, and any other code returns false.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == Constant.UPLOAD_SUCCESS) {//成功
                mIsUploadFinish = true;
                uploadImgSuccess();
                return true;
            } else if (msg.what == Constant.UPLOAD_FAIL) {//失败
                ToastUtils.showShort("图片上传失败，请重新上传");
                uploadImgFail();
                return true;
            } else if (msg.what == BucketMoreFileUtils.UPLOAD_PART) {//部分失败
                ToastUtils.showShort("部分图片上传失败，请重新上传");
                mIsUploadFinish = true;
                // For a partial result, msg.obj carries the list of keys whose uploading flag is
                // cleared.
                List<String> list = (List<String>) msg.obj;
                uploadImgOtherSuccess(list);
                return true;
            }

            return false;
        }
    });

}

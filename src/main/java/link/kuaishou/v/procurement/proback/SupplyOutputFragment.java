/*
 * Builds a stock-out submission from one pending record. Type 4 loads an allot record by allotId;
 * any other type loads a return record by returnId. The presenter loads the pending detail, and
 * every SKU starts checked at its full pending quantity. The user can change the warehouse, date,
 * delivery person, remark and attachments, and saveData turns that state into one AddStockOutDTO.
 * Attachments are either up to five images or a single video. Each batch gets a token, adds rows
 * marked as uploading, then uploads through BucketMoreFileUtils; a video is first transcoded with
 * FFmpeg. Picker, camera and delivery-person results come back through the app event bus, and
 * mIsUploadFinish blocks saving while a batch is still in flight.
 */
package link.kuaishou.v.procurement.proback;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.adapter.OutImgAdapter;
import link.kuaishou.adapter.SupplyOutputAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.event.CreateOutOrderVideoEvent;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.RefreshSupplyDetailEvent;
import link.kuaishou.m.event.SupplyOutImgEvent;
import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.mine.dept.DeptClothingSkuStockDTO;
import link.kuaishou.m.mine.dept.DeptClothingSkuStockFrom;
import link.kuaishou.m.procurement.PurchaseIdForm;
import link.kuaishou.m.saleorder.AddStockOutDTO;
import link.kuaishou.m.saleorder.AddStockOutDetailDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.OrderPermissionDept;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.StockOutImageDTO;
import link.kuaishou.m.saleorder.ToBeStockOutClothingInfoDTO;
import link.kuaishou.m.saleorder.ToBeStockOutDetailDTO;
import link.kuaishou.m.saleorder.ToBeStockOutSkuInfoDTO;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.p.procurement.ISupplyOutputInterface;
import link.kuaishou.p.procurement.SupplyOutputPresenter;
import link.kuaishou.util.BucketMoreFileUtils;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.PermissionUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.MainActivity;
import link.kuaishou.v.mine.dept.DeptCommPopWindow;
import link.kuaishou.v.mine.dept.TbDetailFragment;
import link.kuaishou.v.order.SelectSalerFragment;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;

/**
 * Acts as the presenter's view. The presenter calls back into the get*Success, setWaitNum,
 * updateNum and token methods. One click handler serves every button in the layout.
 */
public class SupplyOutputFragment extends BaseFragment implements ISupplyOutputInterface.ISupplyOutputView, View.OnClickListener {

    private RecyclerView mRvSupplyInput;
    private TextView mOrderSelectDate;
    private EditText mOrderRemark;

    private TextView mTvDept1;
    private TextView mTvDept2;
    private TextView mTvSupplyInputAll;
    private TextView mTvSupplyInputNum;
    private TimePickerView mTimePickerView;
    private SupplyOutputAdapter mSupplyInputAdapter;
    private ISupplyOutputInterface.ISupplyOutputPresenter mISupplyInputPresenter;
    /**
     * Running pending total shown in mTvSupplyInputNum. It starts at the detail's total and is
     * changed by setWaitNum or recomputed by updateNum. saveData refuses to submit while it is 0.
     */
    private int mAllNum;
    /**
     * Record kind read from the "comm_data_2" argument. 4 selects the allot fields and detail
     * screen; any other value selects the return ones.
     */
    int type;
    private TextView mTvGldh;
    private TextView mTvZdy;
    private RecyclerView mRvImg;
    private OutImgAdapter mImageAdapter;
    private List<ImgBean> mImgBeanList;
    private RxPermissions rxPermissions;
    /**
     * Starts as an empty object rather than null, so saveData can read getDeptId before any
     * warehouse is chosen and show the "choose a warehouse" toast.
     */
    CustomerDeptDTO mCurrentDept = new CustomerDeptDTO();
    /**
     * False from the moment a batch's paths arrive until UPLOAD_SUCCESS, a token failure or a
     * transcode failure. saveData refuses to submit while it is false and images exist.
     */
    private boolean mIsUploadFinish = true;
    private BucketMoreFileUtils mBucketMoreFileUtils;
    private String bucketName;
    /**
     * Local paths of the batch being uploaded. It is read again in getTokenSuccess and
     * transcodeFailed, so it must not be replaced while a batch is running.
     */
    private List<String> mImagePaths;
    /**
     * Together with mIsUploadImg, records which kind of attachment the next batch is. Both are
     * reset when the attachment list becomes empty.
     */
    private boolean mIsUploadVideo = false;
    private boolean mIsUploadImg = false;
    private ImageView mIvAddVideo;
    private TextView mTvPeiCsr;
    private String mPeiCsr;
    /**
     * Output file chosen by createMediaFile for the camera. It is read back when the recording
     * event arrives with a request code other than the picker's.
     */
    private String mVideoPath;
    private View mLlSupply;
    private View mLl_dept1;
    private View mLlDept2;
    private View mLlSupplyPhone;
    /**
     * OSS keys for the current batch, in the same order as mImagePaths. It is rebuilt by
     * uploadImgData or uploadImgData3 before BucketMoreFileUtils receives it.
     */
    private List<String> fileNameList;
    private TextView mTvSupplyName, mTvSupplyPhone;
    private String mId;
    /**
     * Set when the person setting "stockOutNeedConfirm" is "1". The confirm button then shows a
     * quantity dialog before saving.
     */
    private boolean mCheckHasTips;

    /**
     * Inflates without attaching to the container. Switches the activity window to ADJUST_RESIZE
     * so the keyboard shrinks the layout; onDestroyView switches it back to ADJUST_PAN.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.supply_out_fragment, null);
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        return view;
    }

    /**
     * The presenter and RxPermissions must exist before initView runs, because initView may
     * request the detail at once.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rxPermissions = new RxPermissions(getActivity());
        mISupplyInputPresenter = new SupplyOutputPresenter(this);
        initView();

    }


    /**
     * Binds the views and chooses which rows show for the record type, then starts the detail
     * request. It wires the date picker, attachment grid and click listeners, and subscribes to
     * the three event-bus results. Subscriptions go into mMainSubscription, so the base fragment
     * controls their lifetime.
     */
    private void initView() {
        mImgBeanList = new ArrayList<>();
        mLl_dept1 = xFindViewById(R.id.ll_dept1);
        mLlDept2 = xFindViewById(R.id.ll_dept2);
        mTvDept2 = xFindViewById(R.id.tv_dept2);
        mLlSupply = xFindViewById(R.id.ll_supply);
        mLlSupplyPhone = xFindViewById(R.id.ll_supply_phone);
        mTvSupplyName = xFindViewById(R.id.tv_supply_name);
        mTvDept1 = xFindViewById(R.id.tv_dept1);
        mOrderSelectDate = xFindViewById(R.id.order_select_date);
        mRvSupplyInput = xFindViewById(R.id.rv_supply_input);
        mOrderRemark = xFindViewById(R.id.order_remark);
        mTvSupplyInputAll = xFindViewById(R.id.tv_supply_input_all);
        mTvSupplyInputNum = xFindViewById(R.id.tv_supply_input_num);
        mTvPeiCsr = xFindViewById(R.id.tv_pei_csr);
        mTvGldh = xFindViewById(R.id.tv_gldh);
        mTvZdy = xFindViewById(R.id.tv_zdy);
        mTvSupplyPhone = xFindViewById(R.id.tv_supply_phone);
        mRvSupplyInput.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSupplyInputAdapter = new SupplyOutputAdapter(new ArrayList<>(), this);
        mRvSupplyInput.setAdapter(mSupplyInputAdapter);

        // Without arguments, no detail request is made and the list stays empty.
        if (getArguments() != null) {
            mId = getArguments().getString("comm_data", "");
            type = getArguments().getInt("comm_data_2", 0);
            if (type == 4) {
                OrderIdForm idForm = new OrderIdForm();
                idForm.setAllotId(mId);
                mLlDept2.setVisibility(View.VISIBLE);
                mLlSupply.setVisibility(View.GONE);
                mLlSupplyPhone.setVisibility(View.GONE);
                mLl_dept1.setVisibility(View.GONE);
                mISupplyInputPresenter.getToBeInAllDetail(idForm);
            } else {
                PurchaseIdForm idForm = new PurchaseIdForm();
                idForm.setReturnId(mId);
                mLlDept2.setVisibility(View.GONE);
                mLlSupply.setVisibility(View.VISIBLE);
                mLlSupplyPhone.setVisibility(View.VISIBLE);
                mLl_dept1.setVisibility(View.VISIBLE);
                mISupplyInputPresenter.getToBeInDetail(idForm);
            }
        }

        mOrderSelectDate.setText(DateUtil.formatDate(new Date()));
        mTimePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // A future date is rejected with a toast, and the picker stays open so the user
                // can choose again.
                if (date.after(new Date())) {
                    ToastUtils.showLong("所选日期不能超过今天");
                    return;
                }
                mOrderSelectDate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                mTimePickerView.dismiss();
            }
        });

        GridLayoutManager gridManager = new GridLayoutManager(AppHolder.getApplicationContext(), 3);
        mRvImg = xFindViewById(R.id.rv_img);
        mImageAdapter = new OutImgAdapter(mImgBeanList);
        mRvImg.setLayoutManager(gridManager);
        mRvImg.setAdapter(mImageAdapter);
        mImageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Deleting the last attachment clears both mode flags, so checkImg and checkVideo
                // allow either kind again.
                if (view.getId() == R.id.iv_del) {
                    mImgBeanList.remove(position);
                    if (mImgBeanList.size() == 0) {
                        mIsUploadImg = false;
                        mIsUploadVideo = false;
                    }
                    mImageAdapter.notifyDataSetChanged();
                } else if (view.getId() == R.id.iv_img) {
                    // Default placeholder rows are skipped. A local path is preferred over the
                    // network URL for each remaining row.
                    ArrayList<String> previewImgList = new ArrayList<>();
                    for (ImgBean imgBean : mImgBeanList) {
                        if (imgBean.isIs_default()) {
                            continue;
                        }
                        if (StringUtil.isNotEmpty(imgBean.getLocalUrl())) {
                            previewImgList.add(imgBean.getLocalUrl());
                        } else {
                            previewImgList.add(imgBean.getNetUrl());
                        }
                    }
                    KsImagePreActivity.ImagePreHasPosition(getActivity(), previewImgList, position);
                } else if (view.getId() == R.id.fl_video) {
                    // A local video plays directly. A remote one plays only if a cached copy
                    // exists under shareData, named from Tools.getUrl of its URL plus ".mp4".
                    // Otherwise the tap does nothing.
                    ImgBean imgBean = (ImgBean) adapter.getData().get(position);
                    if (StringUtil.isNotEmpty(imgBean.getLocalUrl())) {
                        toAndroidVideo(imgBean.getLocalUrl());
                    } else if (StringUtil.isNotEmpty(imgBean.getNetUrl())) {
                        //判断是否存在视频
                        String filePath = AppHolder.getApplicationContext().getExternalFilesDir(null) + "/shareData/"
                                + Tools.getUrl(imgBean.getNetUrl()) + ".mp4";
                        if (FileUtils.isFileExists(filePath)) {
                            toAndroidVideo(filePath);
                        }
                    }
                }
            }
        });
        xFindViewById(R.id.iv_add_img).setOnClickListener(this);
        mIvAddVideo = xFindViewById(R.id.iv_add_video);
        mIvAddVideo.setOnClickListener(this);
        mLl_dept1.setOnClickListener(this);
        xFindViewById(R.id.ll_date).setOnClickListener(this);
        xFindViewById(R.id.rl_confirm).setOnClickListener(this);
        xFindViewById(R.id.ll_gldh).setOnClickListener(this);
        xFindViewById(R.id.mine_goods_manage_back).setOnClickListener(this);
        xFindViewById(R.id.ll_p).setOnClickListener(this);
        // Long press picks an existing video from the gallery instead of recording. checkVideo
        // only passes on an empty list, so the picker limit 1 - size is 1.
        mIvAddVideo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (checkVideo()) {
                    mIsUploadVideo = true;
                    mIsUploadImg = false;
                    Tools.initVideoPicker(getActivity(), 1 - mImgBeanList.size(), Constant.OUT_CHOOSE_ORDER_VIDEO);
                }
                return true;
            }
        });

        //选择配送人
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleMemberListDTO.class)
                .subscribe(saleMemberListDTO -> {
                    // 29 matches the "from_view" value that jumpToSelectSalerFragment passes, so
                    // results meant for other screens are ignored.
                    if (saleMemberListDTO.getFrom_view() == 29) {
                        mTvPeiCsr.setText(saleMemberListDTO.getCustomerName());
                        mPeiCsr = saleMemberListDTO.getCustomerId();
                    }
                }));

        //图片
        mMainSubscription.add(AppHolder.getEventBus().ofType(SupplyOutImgEvent.class)
                .subscribe(supplyOutImgEvent -> {
                    // A null path list (nothing picked) leaves the upload state untouched and
                    // requests no token.
                    mImagePaths = Matisse.obtainPathResult(supplyOutImgEvent.getIntent());
                    if (mImagePaths != null) {
                        ToastUtils.showShort("图片上传中，请稍等");
                        mIsUploadFinish = false;
                        mISupplyInputPresenter.getToken();
                    }
                }));

        //录像返回
        mMainSubscription.add(AppHolder.getEventBus().ofType(CreateOutOrderVideoEvent.class)
                .subscribe(createOutOrderVideoEvent -> {
                    ToastUtils.showShort("视频上传中，请稍等");
                    mIsUploadFinish = false;
                    showWaitDialogNoTouch();
                    // Request code OUT_CHOOSE_ORDER_VIDEO is the one the long-click picker uses, so
                    // the paths come from Matisse. Any other code means a camera recording, whose
                    // file path was saved in mVideoPath by createMediaFile.
                    if (createOutOrderVideoEvent.getRequestCode() == Constant.OUT_CHOOSE_ORDER_VIDEO) {
                        mImagePaths = Matisse.obtainPathResult(createOutOrderVideoEvent.getIntent());
                    } else {
                        mImagePaths = new ArrayList<>();
                        mImagePaths.add(mVideoPath);
                        if (StringUtil.isNotEmpty(mVideoPath) && getActivity() != null) {
                            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(mVideoPath))));
                        }
                    }
                    mISupplyInputPresenter.getToken();
                }));

        //提示
        String value = Tools.getPersonSetting("stockOutNeedConfirm");
        if (StringUtil.isNotEmpty(value) && "1".equals(value)) {
            mCheckHasTips = true;
        }
    }


    /**
     * Taps that come too fast after the previous one are dropped by Tools.isFastDoubleClick before
     * any branch runs.
     */
    @Override
    public void onClick(View v) {
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_gldh:
                jumpToOrderFragment();
                break;
            case R.id.iv_add_img:
                // checkImg refuses when five attachments exist or a video is present. The picker
                // is then limited to the slots still free: with two images, it allows 3.
                if (!checkImg()) {
                    return;
                }
                mIsUploadVideo = false;
                mIsUploadImg = true;
                PermissionUtil.launchCamera(new PermissionUtil.RequestPermission() {

                    @Override
                    public void onRequestPermissionGranted() {
                        Tools.initImagePicker(getActivity(), 5 - mImgBeanList.size(), 29);
                    }

                    @Override
                    public void onRequestPermissionNeverDenied(String permission) {
                        DialogUtil.getMessageDialog(getActivity(), getString(R.string.tip_title),
                                Tools.getPermissionTxt(getActivity(), permission),
                                Gravity.NO_GRAVITY, new DialogUtil.OnClickListener() {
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
                break;
            case R.id.ll_p:
                jumpToSelectSalerFragment();
                break;
            case R.id.iv_add_video:
                if (checkVideo()) {
                    mIsUploadVideo = true;
                    mIsUploadImg = false;
                    recordVideo();
                }
                break;
            case R.id.ll_date:
                hideKeyBroad();
                mTimePickerView.show();
                break;
            case R.id.mine_goods_manage_back:
                onBackPressed();
                break;
            case R.id.ll_dept1:
                hideKeyBroad();
                //仓库
                OrderPermissionDept dept = new OrderPermissionDept(null);
                dept.setDeptType(4);
                mISupplyInputPresenter.getDeptData(dept);
                break;
            case R.id.rl_confirm:
                if (mCheckHasTips) {
                    // Both values are parsed back from the two counters. Example: total 12 and
                    // pending 9 give count 9 and sum 3. A non-numeric label would throw
                    // NumberFormatException.
                    int count = Integer.valueOf(mTvSupplyInputNum.getText().toString());//待出库数量
                    int sum = Integer.valueOf(mTvSupplyInputAll.getText().toString()) - count;
                    DialogUtil.getOutPutMessageDialog(getActivity(), count,
                            sum, new DialogUtil.OnClickListener() {
                                @Override
                                public void onClickSure() {
                                    saveData();
                                }

                                @Override
                                public void onClickCancel() {

                                }
                            });
                } else {
                    saveData();
                }
                break;
        }
    }

    /**
     * Fills the form from the loaded detail. Every clothing item and SKU is checked, with its
     * input set to the pending quantity, so by default the whole pending amount goes out. mAllNum
     * and both counters start at the detail's total.
     */
    @Override
    public void getToBeDetailSuccess(ToBeStockOutDetailDTO detailDTO) {
        if (StringUtil.isNotEmpty(detailDTO.getSupplyMobile())) {
            mTvSupplyPhone.setText(detailDTO.getSupplyMobile());
        }
        mTvSupplyName.setText(detailDTO.getSupplyName());
        if (type == 4) {
            mTvGldh.setText(detailDTO.getAllotNo());
            // The id is replaced by the one in the detail, and saveData and jumpToOrderFragment
            // use that value.
            mId = detailDTO.getAllotId();
        } else {
            mTvGldh.setText(detailDTO.getReturnNo());
            mId = detailDTO.getReturnId();
        }
        mTvZdy.setText(detailDTO.getCreateName());
        // The warehouse is preset only when the detail names one; otherwise mCurrentDept keeps an
        // empty id and saving asks for a choice.
        if (StringUtil.isNotEmpty(detailDTO.getDeptName())) {
            mCurrentDept.setDeptId(detailDTO.getDeptId());
            mCurrentDept.setDeptName(detailDTO.getDeptName());
            mTvDept1.setText(detailDTO.getDeptName());
            mTvDept2.setText(detailDTO.getDeptName());
        }
        for (ToBeStockOutClothingInfoDTO info : detailDTO.getToBeStockOutClothingInfoDTOList()) {
            info.setWaitNum(info.getTobeSubQty());
            info.setAllCheck(true);
            for (ToBeStockOutSkuInfoDTO sku : info.getToBeStockOutSkuInfoDTOList()) {
                sku.setInputQty(sku.getTobeQty());
                sku.setItemCheck(true);
            }
        }
        mSupplyInputAdapter.setNewData(detailDTO.getToBeStockOutClothingInfoDTOList());
        mTvSupplyInputAll.setText(detailDTO.getTobeTotalQty() + "");
        mAllNum = detailDTO.getTobeTotalQty();
        mTvSupplyInputNum.setText(detailDTO.getTobeTotalQty() + "");

        // The delivery-person label falls back to the creator's name. mPeiCsr stays unset, so
        // saveData sends no sendBy unless one is picked.
        if (StringUtil.isNotEmpty(detailDTO.getSendName())) {
            mTvPeiCsr.setText(detailDTO.getSendName());
        } else {
            mTvPeiCsr.setText(detailDTO.getCreateName());
        }

        mOrderRemark.setText(detailDTO.getRemark());
    }

    /**
     * Adds a signed change, for example from the adapter when a row's quantity changes. A total of
     * 10 with sub -3 shows 7.
     */
    @Override
    public void setWaitNum(int sub) {
        mAllNum = mAllNum + sub;
        mTvSupplyInputNum.setText(mAllNum + "");
    }

    /**
     * Shows the warehouse drop-down. Choosing a warehouse replaces mCurrentDept, switches the
     * adapter's defect mode for dept type 2, and asks for stock of every listed clothing id in
     * that warehouse.
     */
    @Override
    public void getDeptDataSuccess(List<CustomerDeptDTO> list) {
        if (list == null || list.size() == 0) {
            ToastUtils.showLong("没有可选仓库");
            return;
        }
        //仓库选择弹框
        DeptCommPopWindow deptCommPopWindow = new DeptCommPopWindow(getActivity(), list,
                new DeptCommPopWindow.OnDeptClickListener() {
                    @Override
                    public void onDeptClick(CustomerDeptDTO dept) {
                        mCurrentDept = dept;
                        mSupplyInputAdapter.setDefect(mCurrentDept.getDeptType() == 2);
                        mTvDept1.setText(mCurrentDept.getDeptName());
                        //刷新仓库数量
                        DeptClothingSkuStockFrom from = new DeptClothingSkuStockFrom();
                        from.setDeptId(mCurrentDept.getDeptId());
                        List<ToBeStockOutClothingInfoDTO> data = mSupplyInputAdapter.getData();
                        List<String> cids = new ArrayList<>();
                        if (data != null) {
                            for (ToBeStockOutClothingInfoDTO clothingInfoDTO : data) {
                                cids.add(clothingInfoDTO.getClothingId());
                            }
                            from.setClothingIdList(cids);
                            mISupplyInputPresenter.refreshStock(from);
                        }
                    }
                });
        deptCommPopWindow.showAsDropDown(mTvDept1);
    }

    /**
     * After a successful stock-out, posts refresh events for the order list and the detail, posts
     * a MineItemTest to open the new stock-out detail, then closes this screen.
     */
    @Override
    public void addSuccess(String stockOutId) {
        ToastUtils.showShort("出库成功");
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        AppHolder.getEventBus().onNext(new RefreshSupplyDetailEvent());
        //打开出库单详情
        MineItemTest item = new MineItemTest();
        item.setName("出库单详情");
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", stockOutId);
        item.setBundle(bundle);
        AppHolder.getEventBus().onNext(item);
        onBackPressed();
    }

    /**
     * 销售单详情
     */
    public void jumpToDetailFragment(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", id);
        bundle.putInt("comm_data_2", 12);
        MineItemTest item = new MineItemTest();
        item.setName("销售详情");
        item.setBundle(bundle);
        AppHolder.getEventBus().onNext(item);

    }

    /**
     * Opens the preview only when at least one image URL came back.
     */
    @Override
    public void getImgeListSuccess(List<ImageUrlDto> list) {
        if (list != null && list.size() > 0) {
            ArrayList<String> strings = new ArrayList<>();
            for (ImageUrlDto dto : list
            ) {
                strings.add(dto.getImageUrl());
            }
            KsImagePreActivity.ImagePre(getActivity(), strings);
        }
    }

    @Override
    public void getImageListData(String clothingId) {
        mISupplyInputPresenter.getImgList(ClothingIdForm.create().setClothingId(clothingId));
    }

    /**
     * Writes the chosen warehouse's stock and position onto the list rows. For dept type 2 only, a
     * checked SKU's input is capped at its stock and its item's pending count drops by the excess.
     * Example: waitNum 10, input 5, stock 3 gives waitNum 8 and input 3. With stock -2, waitNum
     * becomes 5 and input 0. If any row was capped, the total is recomputed.
     */
    @Override
    public void refreshStockSuccess(List<DeptClothingSkuStockDTO> list) {
        //刷新仓库数量
        boolean isRefresh = false;
        List<ToBeStockOutClothingInfoDTO> data = mSupplyInputAdapter.getData();
        Map<String, Integer> map = new HashMap<>();
        Map<String, String> mapPostion = new HashMap<>();
        for (DeptClothingSkuStockDTO dto : list
        ) {
            map.put(dto.getSkuId(), dto.getStockNum());
            mapPostion.put(dto.getClothingId(), dto.getPostionStr());
        }
        if (data != null) {
            for (ToBeStockOutClothingInfoDTO dto : data
            ) {
                if (mapPostion.containsKey(dto.getClothingId())) {
                    dto.setPostionStr(mapPostion.get(dto.getClothingId()));
                }
                for (ToBeStockOutSkuInfoDTO infoDTO : dto.getToBeStockOutSkuInfoDTOList()) {
                    if (map.containsKey(infoDTO.getSkuId())) {
                        infoDTO.setStockQty(map.get(infoDTO.getSkuId()));
                        if (mCurrentDept != null && mCurrentDept.getDeptType() == 2) {
                            if (infoDTO.getInputQty() > infoDTO.getStockQty()) {
                                isRefresh = true;
                                if (infoDTO.isItemCheck()) {
                                    dto.setWaitNum(dto.getWaitNum() - infoDTO.getInputQty() + Math.max(infoDTO.getStockQty(), 0));
                                }
                                if (infoDTO.getStockQty() < 0) {
                                    infoDTO.setInputQty(0);
                                } else {
                                    infoDTO.setInputQty(infoDTO.getStockQty());
                                }
                            }
                        }
                    }
                }
                // The pending total is floored at 0 here.
                if (dto.getWaitNum() < 0) {
                    dto.setWaitNum(0);
                }
            }

            mSupplyInputAdapter.notifyDataSetChanged();

            if (isRefresh) {
                updateNum();
            }
        }
    }

    /**
     * Recomputes the total from scratch as the sum of every item's waitNum. An empty or null list
     * gives 0.
     */
    @Override
    public void updateNum() {
        mAllNum = 0;
        List<ToBeStockOutClothingInfoDTO> data = mSupplyInputAdapter.getData();
        if (data != null) {
            for (ToBeStockOutClothingInfoDTO dto : data
            ) {
                mAllNum = mAllNum + dto.getWaitNum();
            }
        }
        mTvSupplyInputNum.setText(mAllNum + "");
    }

    @Override
    public int getType() {
        return type;
    }

    /**
     * Order matters here. The rows and fileNameList are built first, then the OSS credentials are
     * refreshed, then BucketMoreFileUtils is built with those keys. Images upload at once. A video
     * is transcoded first, and its upload starts in MyRxFFmpegSubscriber.onFinish.
     */
    @Override
    public void getTokenSuccess(OssBucketBean ossBucketBean) {
        bucketName = ossBucketBean.getBucket();
        if (mIsUploadVideo) {
            uploadImgData3(ossBucketBean.getOssKey());
        } else {
            uploadImgData(ossBucketBean.getOssKey());
        }
        OSSCredentialProvider ossCredentialProvider = new OSSStsTokenCredentialProvider(ossBucketBean.getAccessKeyId(),
                ossBucketBean.getAccessKeySecret(), ossBucketBean.getSecurityToken());
        ((MainActivity) getActivity()).getOss().updateCredentialProvider(ossCredentialProvider);
        mBucketMoreFileUtils = new BucketMoreFileUtils(((MainActivity) getActivity()).getOss(), bucketName, mImagePaths, handler, fileNameList);
        if (mIsUploadVideo) {
            runFFmpegRxJava(mImagePaths.get(0));
        } else {
            mBucketMoreFileUtils.upload();
        }
    }

    /**
     * Releases the wait dialog and clears the in-flight flag so the user can try again or save.
     */
    @Override
    public void getTokenFail() {
        hideWaitDialog();
        mIsUploadFinish = true;
    }

    @Override
    public void showTips(String msg) {
        DialogUtil.getCenterMessageDialog(getActivity(), "提示", msg, Gravity.NO_GRAVITY, "", "确定", new DialogUtil.OnClickListener() {
            @Override
            public void onClickSure() {

            }

            @Override
            public void onClickCancel() {

            }
        });
    }

    /**
     * Receives messages from BucketMoreFileUtils. Upload success releases the wait dialog and
     * clears the uploading marks on the rows.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // Only message UPLOAD_SUCCESS is handled, which marks the batch as uploaded; other
            // messages return false and pass on.
            if (msg.what == Constant.UPLOAD_SUCCESS) {
                mIsUploadFinish = true;//上传完成
                uploadImgSuccess();
                return true;
            }
            return false;
        }
    });

    /**
     * Same as uploadImgData, but the rows are typed 2 (video). The parameter is the key prefix
     * from the token response.
     */
    private void uploadImgData3(String path) {
        fileNameList = new ArrayList<>();
        int len = mImagePaths.size();
        for (int i = 0; i < len; i++) {
            ImgBean imgBean = new ImgBean();
            imgBean.setLocalUrl(mImagePaths.get(i));
            // The index is one past the current list size, so rows are numbered 1, 2, 3 in the
            // order they were added. saveData sends it as the image index.
            imgBean.setIndex(mImgBeanList.size() + 1);
            imgBean.setShow_arrow(true);
            imgBean.setUploading(true);
            imgBean.setImageType(2);
            // The video key is the prefix plus time, loop index and file name.
            String fileName = path + System.currentTimeMillis() + i + Tools.getFileName(mImagePaths.get(i));
            fileNameList.add(fileName);
            imgBean.setOssKey(fileName);
            imgBean.setOssBucket(bucketName);
            mImgBeanList.add(imgBean);
        }
        // The same list object is passed back, so mImgBeanList and the adapter data stay one list.
        mImageAdapter.setNewData(mImgBeanList);
    }

    /**
     * Appends one uploading row of type 1 (image) per picked path and records its OSS key. The key
     * is the prefix, then the current millis, the loop index and the file name; the index keeps
     * keys apart when several paths share a millisecond.
     */
    private void uploadImgData(String path) {
        //云盘路径
        fileNameList = new ArrayList<>();
        int len = mImagePaths.size();
        for (int i = 0; i < len; i++) {
            ImgBean imgBean = new ImgBean();
            imgBean.setLocalUrl(mImagePaths.get(i));
            imgBean.setIndex(mImgBeanList.size() + 1);
            imgBean.setShow_arrow(true);
            imgBean.setUploading(true);
            imgBean.setImageType(1);
            String fileName = path + System.currentTimeMillis() + i + Tools.getFileName(mImagePaths.get(i));
            fileNameList.add(fileName);
            imgBean.setOssKey(fileName);
            imgBean.setOssBucket(bucketName);
            mImgBeanList.add(imgBean);
        }
        mImageAdapter.setNewData(mImgBeanList);
    }

    /**
     * Checks in this order: an upload still running, no warehouse, zero pending total. The first
     * one that fails shows a toast and stops the save.
     */
    private void saveData() {
        if (mImgBeanList.size() > 0 && !mIsUploadFinish) {
            ToastUtils.showShort("图片上传中，请稍等");
            return;
        }
        if (StringUtil.isEmpty(mCurrentDept.getDeptId())) {
            ToastUtils.showShort("请选择出库仓库");
            return;
        }
        if (mAllNum == 0) {
            ToastUtils.showShort("出库数量为0，无需出库");
            return;
        }
        List<AddStockOutDetailDTO> list = new ArrayList<>();
        int index = 1;
        // Only checked SKUs with a positive quantity are sent. skuIndex counts from 1 across all
        // clothing items, so two SKUs under the first item and one under the second get 1, 2 and
        // 3.
        for (ToBeStockOutClothingInfoDTO clothingInfoDTO : mSupplyInputAdapter.getData()
        ) {
            for (ToBeStockOutSkuInfoDTO dto : clothingInfoDTO.getToBeStockOutSkuInfoDTOList()
            ) {
                //如果勾选 且 出库数量大于0才加入列表
                if (dto.getInputQty() > 0 && dto.isItemCheck()) {
                    AddStockOutDetailDTO detailDTO = AddStockOutDetailDTO.create()
                            .setSkuIndex(index)
                            .setClothingId(clothingInfoDTO.getClothingId())
                            .setClothingNo(clothingInfoDTO.getClothingNo())
                            .setQty(dto.getInputQty())
                            .setSkuId(dto.getSkuId());
                    list.add(detailDTO);
                    index++;
                }
            }
        }
        AddStockOutDTO outDTO = new AddStockOutDTO();
        outDTO.setDeptId(mCurrentDept.getDeptId());
        outDTO.setOutDate(Tools.getDate(mOrderSelectDate.getText().toString()));
        // Sends out type 2 and sendBy only when a delivery person was picked. The allot or return
        // id follows the record type.
        outDTO.setOutType(2);

        if (StringUtil.isNotEmpty(mPeiCsr)) {
            outDTO.setSendBy(mPeiCsr);
        }

        if (type == 4) {
            outDTO.setAllotId(mId);
        } else {
            outDTO.setReturnId(mId);
        }

        // Every attachment row goes out with its bucket, key and type, including rows whose upload
        // has not been confirmed. The guard at the top stops that case while a batch is in flight.
        if (mImgBeanList != null && mImgBeanList.size() > 0) {
            List<StockOutImageDTO> listImg = new ArrayList<>();
            for (ImgBean imgBean : mImgBeanList
            ) {
                StockOutImageDTO imageDTO = new StockOutImageDTO();
                imageDTO.setImageIndex(imgBean.getIndex());
                imageDTO.setOssBucket(imgBean.getOssBucket());
                imageDTO.setOssKey(imgBean.getOssKey());
                imageDTO.setImageType(imgBean.getImageType());
                listImg.add(imageDTO);
            }
            outDTO.setOutImageDTOList(listImg);
        }

        outDTO.setRemark(StringUtil.isNotEmpty(mOrderRemark.getText().toString())
                ? mOrderRemark.getText().toString() : "");
        outDTO.setDetailDTOList(list);
        mISupplyInputPresenter.addStockIn(outDTO);
    }

    /**
     * Closes an open date picker before normal back handling.
     */
    @Override
    public boolean onBackPressed() {
        if (mTimePickerView != null && mTimePickerView.isShowing()) {
            mTimePickerView.dismiss();
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        super.onDestroyView();
    }


    //跳转订单详情
    private void jumpToOrderFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", mId);
        Fragment orderDetailFragment;
        if (type == 4) {
            orderDetailFragment = new TbDetailFragment();
        } else {
            orderDetailFragment = new ProcurementBackDetailFragment();
        }
        orderDetailFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fl_supply_input, orderDetailFragment, orderDetailFragment.getClass().getSimpleName());
        fragmentTransaction.show(orderDetailFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }


    //跳转选择配送人
    private void jumpToSelectSalerFragment() {
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 29);
        SelectSalerFragment selectSalerFragment = new SelectSalerFragment();
        selectSalerFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fl_supply_input, selectSalerFragment, selectSalerFragment.getClass().getSimpleName());
        fragmentTransaction.show(selectSalerFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Removes the rows added for the failed video and releases the wait dialog.
     */
    private void transcodeFailed() {
        hideWaitDialog();
        mIsUploadFinish = true;
        // The failed batch is the last mImagePaths.size() rows. Example: one existing row plus one
        // video row gives start 1, and only the video row is removed. The size > 0 check stops the
        // loop from going below empty.
        int start = mImgBeanList.size() - mImagePaths.size();
        while (mImgBeanList.size() > start && mImgBeanList.size() > 0) {
            mImgBeanList.remove(mImgBeanList.size() - 1);
        }
        if (mImgBeanList.size() == 0) {
            mIsUploadImg = false;
            mIsUploadVideo = false;
        }
        mImageAdapter.notifyDataSetChanged();
        ToastUtils.showShort("视频转码失败，请重试");
    }

    /**
     * Marks every non-default row as uploaded. The whole grid is refreshed, because the handler
     * does not say which rows finished.
     */
    private void uploadImgSuccess() {
        hideWaitDialog();
        mIsUploadFinish = true;
        int len = mImgBeanList.size();
        for (int i = 0; i < len; i++) {
            if (!mImgBeanList.get(i).isIs_default()) {
                mImgBeanList.get(i).setShow_arrow(true);
                mImgBeanList.get(i).setUploading(false);
            }
        }
        mImageAdapter.notifyDataSetChanged();
    }

    /**
     * Uses the first row's type as the type of the whole list. Images can be added only while the
     * list is empty or holds images, and while fewer than five rows exist.
     */
    private boolean checkImg() {
        if (mImgBeanList == null) {
            return true;
        }
        if (mImgBeanList.size() == 0) {
            return true;
        }

        if (mImgBeanList.size() == 5) {
            ToastUtils.showShort("最多只能上传五张图片");
            return false;
        }
        if (mImgBeanList.get(0).getImageType() == 1) {
            return true;
        } else if (mImgBeanList.get(0).getImageType() == 2) {
            ToastUtils.showShort("已上传视频，不能上传图片");
            return false;
        }

        return true;
    }

    /**
     * Allows a video only on an empty list. Any existing image or video blocks it with a toast.
     */
    private boolean checkVideo() {
        if (mImgBeanList == null) {
            return true;
        }
        if (mImgBeanList.size() == 0) {
            return true;
        }
        if (mImgBeanList.get(0).getImageType() == 1) {
            ToastUtils.showShort("已上传图片，不能上传视频");
            return false;
        } else if (mImgBeanList.get(0).getImageType() == 2) {
            ToastUtils.showShort("最多只能上传一个视频");
            return false;
        }
        return true;
    }

    /**
     * Asks for camera permission through PermissionUtil. If granted, starts recording. If
     * permanently denied, offers a shortcut to the app settings. A plain denial does nothing.
     */
    private void recordVideo() {
        PermissionUtil.launchCamera(new PermissionUtil.RequestPermission() {

            @Override
            public void onRequestPermissionGranted() {
                chooseVideo();
            }

            @Override
            public void onRequestPermissionNeverDenied(String permission) {
                DialogUtil.getMessageDialog(getActivity(), getString(R.string.tip_title),
                        getPermissionTxt(permission),
                        Gravity.NO_GRAVITY, new DialogUtil.OnClickListener() {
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
     * Picks the settings prompt for the denied permission. Any permission not listed falls back to
     * the camera text.
     */
    private String getPermissionTxt(String permission) {
        if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return getString(R.string.set_storare_permission);
        } else if (permission.equals(Manifest.permission.CAMERA)) {
            return getString(R.string.set_permission_camera);
        } else if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)
                || permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return getString(R.string.set_local_camera);
        }
        return getString(R.string.set_permission_camera);
    }

    /**
     * Records into the file from createMediaFile, exposed through the FileProvider authority, with
     * a 6 second limit. For one manufacturer, a 15 MiB size cap is also set. If the file cannot be
     * created, the intent is sent with a null output URI.
     */
    private void chooseVideo() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtils.showShort("该手机SD卡不可使用");
            return;
        }
        Uri uri = null;
        try {
            uri = FileProvider.getUriForFile(getActivity(), "link.kuaishou.fileprovider", createMediaFile());
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        //视频文件最大长度
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 6);
        if ("OnePlus".equals(DeviceUtils.getManufacturer())) {
            intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 1024 * 1024 * 15L);
        }
        // Started from the activity with code OUT_ORDER_VIDEO, so the result reaches this fragment
        // through CreateOutOrderVideoEvent, not through onActivityResult here.
        getActivity().startActivityForResult(intent, Constant.OUT_ORDER_VIDEO);
    }

    /**
     * Makes the ksSendvideo folder under the public Pictures directory if needed. The name is "V"
     * plus the current millis with its first seven digits dropped, so 1234567890123 gives
     * V890123.mp4. The path is kept in mVideoPath for the recording event.
     */
    private File createMediaFile() throws IOException {
        File covers = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
        File video = new File(covers, "ksSendvideo");
        if (!video.exists()) {
            video.mkdirs();
        }

        String filename = "V" + (String.valueOf(System.currentTimeMillis()).substring(7));
        File vedioFile = new File(video, filename + ".mp4");
        mVideoPath = vedioFile.getPath();
        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(vedioFile.getPath()))));
        return vedioFile;
    }

    /**
     * From API 23 on, a FileProvider content URI plus a read grant lets the player open the file.
     * Older versions get a plain file URI.
     */
    private void toAndroidVideo(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri videoUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            videoUri = FileProvider.getUriForFile(getActivity(), "link.kuaishou.fileprovider", new File(path));
        } else {
            videoUri = Uri.fromFile(new File(path));
        }
        intent.setDataAndType(videoUri, "video/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    /**
     * Disposes the transcode subscription so a running FFmpeg job stops reporting back after the
     * fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (myRxFFmpegSubscriber != null) {
            myRxFFmpegSubscriber.dispose();
        }
    }


    private MyRxFFmpegSubscriber myRxFFmpegSubscriber;
    private String mOutPath;

    /**
     * Transcodes to H.264, 720 lines high (width kept even via -2), 25 fps, about 800k, with -y
     * overwriting the output. The output is a new result file under BucketMoreFileUtils.getPath.
     */
    private void runFFmpegRxJava(String path) {
        mOutPath = BucketMoreFileUtils.getPath() + "result" + System.currentTimeMillis() + ".mp4";

        String commandStr = "ffmpeg -y -i %s -b:v 800k -r 25 -crf 20 -vcodec libx264 -vf scale=-2:720 -preset superfast %s";
        String command = String.format(commandStr, "input", mOutPath);
        // The command is split on single spaces, so the output path must not contain spaces; the
        // input path is set as one argument after the split.
        String[] commands = command.split(" ");
        commands[3] = path;

        myRxFFmpegSubscriber = new MyRxFFmpegSubscriber(this);
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(commands)
                .subscribe(myRxFFmpegSubscriber);

    }

    /**
     * Receives FFmpeg callbacks. It holds the fragment only through a WeakReference, so a long
     * transcode does not keep the fragment reachable.
     */
    public static class MyRxFFmpegSubscriber extends RxFFmpegSubscriber {
        private WeakReference<SupplyOutputFragment> mWeakReference;

        public MyRxFFmpegSubscriber(SupplyOutputFragment fragment) {
            this.mWeakReference = new WeakReference<>(fragment);
        }

        /**
         * On success, uploads the transcoded file rather than the original, using the
         * BucketMoreFileUtils built in getTokenSuccess. The upload result then comes back through
         * the fragment's handler.
         */
        @Override
        public void onFinish() {
            SupplyOutputFragment fragment = mWeakReference.get();
            LogUtil.e("=========", "完成");
            LogUtil.e("========video", fragment.mOutPath);

            if (fragment.mBucketMoreFileUtils != null) {
                fragment.mBucketMoreFileUtils.uploadVideoFile(fragment.mOutPath);
            }
        }

        @Override
        public void onProgress(int progress, long progressTime) {
        }

        @Override
        public void onCancel() {
            LogUtil.e("=========", "取消");
        }

        /**
         * On error, lets the fragment drop the failed rows and release its upload state, provided
         * the fragment still exists.
         */
        @Override
        public void onError(String message) {
            LogUtil.e("=========", "错误" + message);
            SupplyOutputFragment fragment = mWeakReference.get();
            if (fragment != null) fragment.transcodeFailed();
        }

    }

}

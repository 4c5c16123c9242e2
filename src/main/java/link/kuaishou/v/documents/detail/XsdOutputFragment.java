/*
 * Builds a stock-out for an order that is waiting to ship, and submits it. The presenter loads the
 * order detail and the warehouse list. Each clothing row and its SKUs are shown through one of two
 * adapters, and a system setting picks which one. The user edits quantities, date, warehouse,
 * handler, address, remark, send status and up to five images or one video, and then submits.
 * Results from child screens, media pickers and printing come back as event-bus messages. Every
 * path reads and writes the same shared state: the adapter data, the attachment list, the upload
 * flags, the running total in mAllNum and the JSON snapshot in mJson.
 */
package link.kuaishou.v.documents.detail;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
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
import link.kuaishou.adapter.XsdOutputAdapter;
import link.kuaishou.adapter.XsdOutputImgAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.common.PrintFromData;
import link.kuaishou.m.common.SelectFragmentEvent;
import link.kuaishou.m.event.BlueOpenEvent;
import link.kuaishou.m.event.CreateOutOrderVideoEvent;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.RefreshSupplyDetailEvent;
import link.kuaishou.m.event.SelectDeliveryEvent;
import link.kuaishou.m.event.SelectOrderRemarkEvent;
import link.kuaishou.m.event.SupplyOutImgEvent;
import link.kuaishou.m.event.TobeoutListEvent;
import link.kuaishou.m.event.UnLockEvent;
import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.mine.dept.DeptClothingSkuStockDTO;
import link.kuaishou.m.mine.dept.DeptClothingSkuStockFrom;
import link.kuaishou.m.saleorder.AddStockOutDTO;
import link.kuaishou.m.saleorder.AddStockOutDetailDTO;
import link.kuaishou.m.saleorder.AddStockOutMixDTO;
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
import link.kuaishou.m.saleorder.TobeCanBean;
import link.kuaishou.m.saleorder.TobeSaleOrderDetailDTO;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.p.documents.IXsdOutputInterface;
import link.kuaishou.p.documents.XsdOutputPresenter;
import link.kuaishou.support.print.BlueSearchActivity;
import link.kuaishou.support.print.BlueTools;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.support.print.bean.StockShowMixDTO;
import link.kuaishou.util.BucketMoreFileUtils;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.PermissionUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.MainActivity;
import link.kuaishou.v.mine.dept.DeptCommPopWindow;
import link.kuaishou.v.order.MoreTextPop;
import link.kuaishou.v.order.SelectSalerFragment;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.JsonUtil;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;

public class XsdOutputFragment extends BaseFragment implements IXsdOutputInterface.ISupplyOutputView, View.OnClickListener {

    /**
     * Order id. It is first read from the arguments, then replaced by the order id in the loaded
     * detail. Save, lock, refresh and navigation requests all send it.
     */
    private String mId;
    private TextView mIvCgCopy;
    /**
     * Presenter that makes every server call. It reports back through the ISupplyOutputView
     * callbacks below.
     */
    private IXsdOutputInterface.ISupplyOutputPresenter mISupplyInputPresenter;
    private RecyclerView mRvSupplyInput;
    /**
     * mTvSupplyInputAll shows the order's to-be-shipped total and mTvSupplyInputNum shows the
     * picked total. The confirm dialog and addSuccess read both back with Integer.valueOf, so they
     * must only ever hold plain integer text.
     */
    private TextView mOrderSelectDate, mOrderRemark, mTvSupplyName, mTvDept1, mTvDept2, mTvSupplyInputAll, mTvSupplyInputNum;
    private View mLl_dept1, mLlDept2, mLlSupply, mLlSupplyPhone;
    private TimePickerView mTimePickerView;
    /**
     * Warehouse the goods ship from. It stays null until the department callback or the popup sets
     * it, and saveData refuses to submit while it is null.
     */
    CustomerDeptDTO mCurrentDept;
    /**
     * Only one of the two row adapters is created, and mIsOutColor says which. Every read of the
     * row data branches on that flag for this reason.
     */
    private XsdOutputAdapter mSupplyInputAdapter;
    private XsdOutputImgAdapter mXsdOutputImgAdapter;
    /**
     * Picked total: the sum of each row's waitNum. It is recomputed by updateNum, adjusted by
     * setWaitNum, and a zero value blocks saveData.
     */
    private int mAllNum;
    private PrintFromData printFromData;
    /**
     * Last loaded order detail. It stays null until getToBeDetailSuccess runs, so the click
     * handlers check it before use.
     */
    private ToBeStockOutDetailDTO mDetailDTO;

    private TextView mTvPeiCsr;
    private TextView mTvGldh, mTvZdy;
    private TextView mTvSupplyPhone;
    private RecyclerView mRvImg;
    /**
     * Attachment list shared with OutImgAdapter as the same instance. Entries with image type 1
     * are images and type 2 is a video. The first entry's type decides whether more images or a
     * video may be added.
     */
    private List<ImgBean> mImgBeanList;
    private OutImgAdapter mImageAdapter;
    /**
     * Default delivery choice. It starts from the detail and is replaced by the address screen's
     * result. It is passed back to that screen and sent with the stock-out.
     */
    int defaultSend;
    private BucketMoreFileUtils mBucketMoreFileUtils;
    private String bucketName;
    private TextView mTvLock;
    /**
     * Value 1 means the order is locked, and the lock button then offers to unlock. Together with
     * hasChange it decides whether leaving asks to save the lock state.
     */
    private int mLockforever;
    private RxPermissions rxPermissions;
    private ImageView mIvAddVideo;
    /**
     * Target file path of the camera recording. createMediaFile sets it, and the video event reads
     * it when the result is not from the picker.
     */
    private String mVideoPath;
    private View mRlLock, mRlConfirm;
    private TextView mTvWarn;
    private View mLlNeedP;
    private TextView mTvNeedNum;

    private RadioButton mRbSelect, mRbUnselect;
    private TextView mTvSendaddress;
    SelectDeliveryEvent mDeliveryEvent;
    private BlueTools blueTools;
    /**
     * Set when rows are edited through setChange or by a colour-mixing result. It is cleared after
     * a submit or a lock save, and it triggers the save prompt on back while the order is locked.
     */
    boolean hasChange;
    /**
     * Mode read from the "comm_data_2" argument. getType hands it to callers of the view
     * interface.
     */
    int type;

    private MoreTextPop copyOrderPopWindow;
    /**
     * JSON snapshot of the detail as loaded, taken before any row edits. The fill-all button
     * rebuilds rows from it, and a stock refresh rewrites its stock numbers.
     */
    private String mJson;
    /**
     * Serialized PrintFromData. Both the Bluetooth search screen and BlueTools use it as the print
     * payload.
     */
    private String msgJson;
    private int printNum;
    /**
     * Comes from the "from_children" argument. When true it hides the pending-order hint, and it
     * is forwarded to the detail screen opened after a save.
     */
    private boolean mHideSearch;
    /**
     * Customer id of the chosen handler. It comes from the detail's sendBy or from the salesman
     * picker, and is sent only when non-empty.
     */
    private String mPeiCsr;
    private boolean mCheckHasTips;
    /**
     * True when the "stockOutColorImage" system setting is "1". It selects XsdOutputImgAdapter
     * over XsdOutputAdapter for the whole life of the view.
     */
    private boolean mIsOutColor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xsd_out_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initView, because initView asks it for the order detail.
        // The department request then uses isInit true, so a default warehouse is chosen without
        // showing a popup.
        rxPermissions = new RxPermissions(getActivity());
        mISupplyInputPresenter = new XsdOutputPresenter(this);
        initView();
        OrderPermissionDept formDto = new OrderPermissionDept(1);
        mISupplyInputPresenter.getDeptData(formDto, true);
    }

    private void initView() {
        mImgBeanList = new ArrayList<>();
        mIvCgCopy = xFindViewById(R.id.iv_print);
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
        mRbSelect = xFindViewById(R.id.rb_select);
        mRbUnselect = xFindViewById(R.id.rb_unselect);
        mLlNeedP = xFindViewById(R.id.ll_need_p);
        mRvSupplyInput.setLayoutManager(new LinearLayoutManager(getActivity()));
        mTvNeedNum = xFindViewById(R.id.tv_need_num);
        mTvSendaddress = xFindViewById(R.id.tv_sendaddress);
        mTvLock = xFindViewById(R.id.tv_lock);
        mTvWarn = xFindViewById(R.id.tv_warn);
        mRlLock = xFindViewById(R.id.rl_lock);
        mRlConfirm = xFindViewById(R.id.rl_confirm);
        // The row adapter is fixed here for the life of the view. Later code never switches it,
        // and always reads whichever one was created.
        String stockOutColorImage = Tools.getSysSetting("stockOutColorImage");
        if (StringUtil.isNotEmpty(stockOutColorImage) && "1".equals(stockOutColorImage)) {
            mIsOutColor = true;
            mXsdOutputImgAdapter = new XsdOutputImgAdapter(new ArrayList<>(), this);
            mRvSupplyInput.setAdapter(mXsdOutputImgAdapter);
        } else {
            mSupplyInputAdapter = new XsdOutputAdapter(new ArrayList<>(), this);
            mRvSupplyInput.setAdapter(mSupplyInputAdapter);
        }
        // Arguments carry the order id under "comm_data", the mode under "comm_data_2" and the
        // child flag under "from_children". Without arguments no detail is requested and the list
        // stays empty.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            mId = bundle.getString("comm_data", "");
            type = bundle.getInt("comm_data_2", 0);
            mHideSearch = bundle.getBoolean("from_children");
            OrderIdForm orderIdForm = new OrderIdForm();
            orderIdForm.setOrderId(mId);
            if (mHideSearch) {
                mLlNeedP.setVisibility(View.GONE);
            }
            mISupplyInputPresenter.getToBeInAllDetail(orderIdForm);
        }
        // The date defaults to today. The picker rejects any future date with a toast and stays
        // open until a valid day is chosen.
        mOrderSelectDate.setText(DateUtil.formatDate(new Date()));
        mTimePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                if (date.after(new Date())) {
                    ToastUtils.showLong("所选日期不能超过今天");
                } else {
                    mOrderSelectDate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                    mTimePickerView.dismiss();
                }
            }
        });
        GridLayoutManager manager = new GridLayoutManager(AppHolder.getApplicationContext(), 3);
        mRvImg = xFindViewById(R.id.rv_img);
        mImageAdapter = new OutImgAdapter(mImgBeanList);
        mRvImg.setLayoutManager(manager);
        mRvImg.setAdapter(mImageAdapter);
        // Deleting an entry removes it by adapter position. When the list becomes empty, both
        // upload-mode flags are reset so the next add may be either an image or a video.
        mImageAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_del) {
                mImgBeanList.remove(position);
                if (mImgBeanList.size() == 0) {
                    mIsUploadImg = false;
                    mIsUploadVideo = false;
                }
                mImageAdapter.notifyDataSetChanged();
            } else if (view.getId() == R.id.iv_img) {
                // Builds the preview list, skipping default placeholder entries. Each entry
                // prefers its local file path over its network URL.
                ArrayList<String> list = new ArrayList<>();
                for (ImgBean img : mImgBeanList) {
                    if (img.isIs_default()) {
                        continue;
                    }
                    if (StringUtil.isNotEmpty(img.getLocalUrl())) {
                        list.add(img.getLocalUrl());
                    } else {
                        list.add(img.getNetUrl());
                    }
                }
                KsImagePreActivity.ImagePreHasPosition(getActivity(), list, position);
            } else if (view.getId() == R.id.fl_video) {
                // A local video plays directly. A remote one plays only if a cached copy already
                // exists under the app's external files "shareData" folder, named from the URL.
                // Otherwise the tap does nothing.
                ImgBean item = (ImgBean) adapter.getData().get(position);
                if (StringUtil.isNotEmpty(item.getLocalUrl())) {
                    toAndroidVideo(item.getLocalUrl());
                } else {
                    if (StringUtil.isNotEmpty(item.getNetUrl())) {
                        String fileName = Tools.getUrl(item.getNetUrl());
                        String fileStr = AppHolder.getApplicationContext().getExternalFilesDir(null) + "/shareData/" + fileName + ".mp4";
                        if (FileUtils.isFileExists(fileStr)) {
                            toAndroidVideo(fileStr);
                        }
                    }
                }
            }
        });
        xFindViewById(R.id.iv_add_img).setOnClickListener(this);
        mIvAddVideo = xFindViewById(R.id.iv_add_video);
        mIvAddVideo.setOnClickListener(this);
        mLl_dept1.setOnClickListener(this);
        mRlConfirm.setOnClickListener(this);
        mRlLock.setOnClickListener(this);
        mIvCgCopy.setOnClickListener(this);
        xFindViewById(R.id.ll_date).setOnClickListener(this);
        xFindViewById(R.id.ll_gldh).setOnClickListener(this);
        xFindViewById(R.id.mine_goods_manage_back).setOnClickListener(this);
        xFindViewById(R.id.ll_p).setOnClickListener(this);
        xFindViewById(R.id.tv_need_p).setOnClickListener(this);
        xFindViewById(R.id.tv_qp).setOnClickListener(this);
        xFindViewById(R.id.tv_ql).setOnClickListener(this);
        xFindViewById(R.id.tv_akc).setOnClickListener(this);
        xFindViewById(R.id.ll_send).setOnClickListener(this);
        xFindViewById(R.id.ll_remark).setOnClickListener(this);
        // The two send-status buttons are not in a shared group, so each listener unchecks the
        // other. At most one ends up checked, but both can be unchecked, which saveData rejects.
        mRbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mRbUnselect.setChecked(false);
                }
            }
        });
        mRbUnselect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mRbSelect.setChecked(false);
                }
            }
        });
        mIvAddVideo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long press picks an existing video instead of recording one. checkVideo passes
                // only on an empty list, so the limit 1 - size is always 1. Request code
                // OUT_CHOOSE_ORDER_VIDEO is how the video event tells a picked file from a recorded
                // one.
                if (checkVideo()) {
                    mIsUploadVideo = true;
                    mIsUploadImg = false;
                    Tools.initVideoPicker(getActivity(), 1 - mImgBeanList.size(), Constant.OUT_CHOOSE_ORDER_VIDEO);
                }
                return true;
            }
        });


        //接受选择业务员数据
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleMemberListDTO.class).subscribe(saleMemberListDTO -> {
            // Code 29 matches the "from_view" that jumpToSelectSalerFragment passes. Results meant
            // for other screens are ignored.
            if (saleMemberListDTO.getFrom_view() == 29) {
                mTvPeiCsr.setText(saleMemberListDTO.getCustomerName());
                mPeiCsr = saleMemberListDTO.getCustomerId();
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(SupplyOutImgEvent.class).subscribe(supplyOutImgEvent -> {
            // Matisse paths from the image picker become the upload batch. Clearing
            // mIsUploadFinish before the token request makes saveData wait, and the upload itself
            // continues in getTokenSuccess.
            mImagePaths = Matisse.obtainPathResult(supplyOutImgEvent.getIntent());
            if (mImagePaths != null) {
                ToastUtils.showShort("图片上传中，请稍等");
                mIsUploadFinish = false;
                mISupplyInputPresenter.getToken();
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(CreateOutOrderVideoEvent.class).subscribe(createOutOrderVideoEvent -> {
            ToastUtils.showShort("视频上传中，请稍等");
            // The no-touch wait dialog stays up until the upload finishes or fails.
            // uploadImgSuccess, getTokenFail or onTranscodeError close it.
            mIsUploadFinish = false;
            showWaitDialogNoTouch();
            // OUT_CHOOSE_ORDER_VIDEO means the picker result. Any other code means the recording
            // started by chooseVideo, which wrote to mVideoPath. The media scan broadcast lets the
            // gallery see the new file.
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
        mMainSubscription.add(AppHolder.getEventBus().ofType(TobeoutListEvent.class).subscribe(tobeoutListEvent -> {
            // A colour-mixing result for the row saved in mCanPostion by jumpCan. Code 1 matches
            // the from_view that jumpCan sets on TobeCanBean.
            if (tobeoutListEvent.getFrom_view() == 1) {
                hasChange = true;
                List<ToBeStockOutClothingInfoDTO> data;
                if (mIsOutColor) {
                    data = mXsdOutputImgAdapter.getData();
                } else {
                    data = mSupplyInputAdapter.getData();
                }
                ToBeStockOutClothingInfoDTO toBeStockOutClothingInfoDTO = data.get(mCanPostion);
                // For the matching SKU, canNum becomes the mixed size and a checked SKU keeps
                // tobeQty - size as its own quantity. Example: tobeQty 10 with 3 mixed gives
                // inputQty 7 and canNum 3, so the SKU still counts 10 toward waitNum.
                if (tobeoutListEvent.getMixList() != null && tobeoutListEvent.getMixList().size() > 0) {
                    int num1 = 0;
                    for (ToBeStockOutSkuInfoDTO infoDTO : toBeStockOutClothingInfoDTO.getToBeStockOutSkuInfoDTOList()) {
                        if (infoDTO.getSkuId().equals(tobeoutListEvent.getOldSku())) {
                            infoDTO.setStockShowMixDTOList(tobeoutListEvent.getMixList());
                            infoDTO.setCanNum(tobeoutListEvent.getSize());
                            if (infoDTO.isItemCheck()) {
                                infoDTO.setInputQty(infoDTO.getTobeQty() - tobeoutListEvent.getSize());
                            }
                        }
                        // waitNum is rebuilt from checked SKUs only, as canNum plus inputQty.
                        // Unchecked SKUs add nothing even if they carry mixed stock.
                        if (infoDTO.isItemCheck()) {
                            num1 = num1 + infoDTO.getCanNum() + infoDTO.getInputQty();
                        }
                    }
                    toBeStockOutClothingInfoDTO.setWaitNum(num1);
                } else {
                    // An empty mix list clears the SKU's mix entries and sets canNum to 0. A
                    // checked SKU still gets tobeQty minus the event size as its quantity.
                    int num = 0;
                    for (ToBeStockOutSkuInfoDTO infoDTO : toBeStockOutClothingInfoDTO.getToBeStockOutSkuInfoDTOList()) {
                        if (infoDTO.getSkuId().equals(tobeoutListEvent.getOldSku())) {
                            infoDTO.setStockShowMixDTOList(new ArrayList<>());
                            infoDTO.setCanNum(0);
                            if (infoDTO.isItemCheck()) {
                                infoDTO.setInputQty(infoDTO.getTobeQty() - tobeoutListEvent.getSize());
                            }
                        }
                        if (infoDTO.isItemCheck()) {
                            num = num + infoDTO.getCanNum() + infoDTO.getInputQty();
                        }
                    }
                    toBeStockOutClothingInfoDTO.setWaitNum(num);
                }
                if (mIsOutColor) {
                    mXsdOutputImgAdapter.notifyItemChanged(mCanPostion);
                } else {
                    mSupplyInputAdapter.notifyItemChanged(mCanPostion);
                }

                // Refreshes the footer total from every row's waitNum after this row changed.
                updateNum();
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(SelectDeliveryEvent.class).subscribe(selectDeliveryEvent -> {
            // Code 51 matches jumpToSend. The address shown prefers the picked text; otherwise it
            // joins the address bean's name, phone and detail with two spaces.
            if (selectDeliveryEvent.getFrom_view() == 51) {
                mDeliveryEvent = selectDeliveryEvent;
                if (mDetailDTO != null) {
                    if (StringUtil.isNotEmpty(mDeliveryEvent.getSelectText())) {
                        mDetailDTO.setSendAdress(mDeliveryEvent.getSelectText());
                    } else {
                        if (mDeliveryEvent.getSendAddressBean() != null) {
                            mDetailDTO.setSendAdress(mDeliveryEvent.getSendAddressBean().getAdressName() + "  " + mDeliveryEvent.getSendAddressBean().getAdressTel() + "  " + mDeliveryEvent.getSendAddressBean().getAdressDetail());
                        }
                    }
                    if (StringUtil.isNotEmpty(mDetailDTO.getSendAdress())) {
                        Tools.setTextLink(getActivity(), mTvSendaddress, mDetailDTO.getSendAdress());
                    }
                }
                // The default-send choice is stored even when no detail has loaded yet, so the
                // next jumpToSend passes it back.
                defaultSend = mDeliveryEvent.getDefaultSend();
            }
        }));
        //单据备注
        mMainSubscription.add(AppHolder.getEventBus().ofType(SelectOrderRemarkEvent.class).subscribe(selectOrderRemarkEvent -> {
            // Code 51 matches jumpToRemark. An empty remark clears the field instead of keeping
            // the old text.
            if (selectOrderRemarkEvent.getFromView() == 51) {
                if (StringUtil.isNotEmpty(selectOrderRemarkEvent.getRemark())) {
                    Tools.setTextLink(getActivity(), mOrderRemark, selectOrderRemarkEvent.getRemark());
                } else {
                    mOrderRemark.setText("");
                }
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(BlueOpenEvent.class).subscribe(blueOpenEvent -> {
            // Code 11 matches the value passed to the BlueTools constructor in initPermission. It
            // re-runs the device check with the current print payload.
            if (blueOpenEvent.getFrom() == 11) {
                blueTools.check(msgJson);
            }
        }));
        // When the personal setting "stockOutNeedConfirm" is "1", confirm first shows a dialog
        // with the picked and remaining counts.
        String personSetting = Tools.getPersonSetting("stockOutNeedConfirm");
        if (StringUtil.isNotEmpty(personSetting) && "1".equals(personSetting)) {
            mCheckHasTips = true;
        }
    }


    /**
     * Kept so that onDestroy can dispose a running transcode.
     */
    private MyRxFFmpegSubscriber myRxFFmpegSubscriber;

    @Override
    public void onClick(View v) {
        // Fast repeated taps are dropped before any branch runs.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_add_img:
                if (!checkImg()) {
                    return;
                }
                mIsUploadVideo = false;
                mIsUploadImg = true;
                PermissionUtil.launchCamera(new PermissionUtil.RequestPermission() {
                    @Override
                    public void onRequestPermissionGranted() {
                        // 5 - size is the number of image slots left. Example: with 2 images
                        // attached, the picker allows 3 more. Request code 29 goes with the picker
                        // call.
                        Tools.initImagePicker(getActivity(), 5 - mImgBeanList.size(), 29);
                    }

                    @Override
                    public void onRequestPermissionNeverDenied(String permissionName) {
                        DialogUtil.getMessageDialog(getActivity(), getString(R.string.tip_title), Tools.getPermissionTxt(getActivity(), permissionName), 0, new DialogUtil.OnClickListener() {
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
            case R.id.iv_add_video:
                if (checkVideo()) {
                    mIsUploadVideo = true;
                    mIsUploadImg = false;
                    recordVideo();
                }
                break;
            // The menu is built once and reused. If the detail has not loaded, the click returns
            // before building it. Items are matched by their label text, so the labels here and in
            // the list must stay the same.
            case R.id.iv_print: {
                if (copyOrderPopWindow == null) {
                    List<String> listData = new ArrayList<>();
                    if (mDetailDTO == null) {
                        return;
                    }
                    listData.add("打印单据");
                    listData.add("蓝牙搜索");
                    copyOrderPopWindow = new MoreTextPop(getActivity(), listData, false, new MoreTextPop.CopyItemClickListener() {
                        @Override
                        public void onItemClick(int poi) {
                            String s = listData.get(poi);
                            if (s.equals("蓝牙搜索")) {
                                // Before opening the search screen, the print type is reset to 18
                                // and the payload is serialized again.
                                if (printFromData!= null) {
                                    printFromData.setType(18);
                                    msgJson = JsonUtil.toJson(printFromData);
                                }
                                goToBlueSearch(msgJson);
                            } else if (s.equals("打印单据")) {
                                if (printFromData != null) {
                                    initPermission();
                                }
                            }
                        }
                    });
                }
                copyOrderPopWindow.showAsDropDown(mIvCgCopy);
                break;
            }

            case R.id.ll_date:
                hideKeyBroad();
                mTimePickerView.show();
                break;
            case R.id.ll_dept1: {
                hideKeyBroad();

                //选择出库仓库
                OrderPermissionDept formDto = new OrderPermissionDept(1);
                // isInit false makes getDeptDataSuccess show the warehouse popup instead of
                // silently choosing a default.
                mISupplyInputPresenter.getDeptData(formDto, false);
                break;
            }

            case R.id.ll_gldh:

                jumpToOrderFragment();

                break;
            case R.id.ll_p:
                jumpToSelectSalerFragment();
                break;
            case R.id.ll_remark:
                jumpToRemark();
                break;
            case R.id.ll_send:
                jumpToSend();
                break;
            case R.id.mine_goods_manage_back:
                onBackPressed();
                break;
            case R.id.rl_confirm:
                if (mDetailDTO != null) {
                    // A lock status of 1 means the order may only be viewed, so submitting is
                    // refused before the permission check runs.
                    if (mDetailDTO.getLockStatus() == 1) {
                        ToastUtils.showShort("出库失败，您只能查看哦");
                        return;
                    }
                }
                if (!Tools.checkPermission("允许出库配货")) {
                    return;
                }
                if (mCheckHasTips) {
                    // Picked and remaining counts come from the footer labels. Example: total 12
                    // and picked 9 show 9 picked and 3 waiting.
                    int can = Integer.valueOf(mTvSupplyInputNum.getText().toString());
                    int wait = Integer.valueOf(mTvSupplyInputAll.getText().toString()) - can;
                    DialogUtil.getOutPutMessageDialog(getActivity(), can, wait, new DialogUtil.OnClickListener() {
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
            case R.id.rl_lock:
                if (mDetailDTO != null) {
                    if (mDetailDTO.getLockStatus() == 1) {
                        ToastUtils.showShort("您只能查看不能操作该单哦");
                        return;
                    }
                    OrderIdForm orderIdForm = new OrderIdForm();
                    orderIdForm.setOrderId(mId);
                    if (mLockforever == 1) {
                        // mLockforever decides the direction. The success callbacks flip it and
                        // restyle the button.
                        mISupplyInputPresenter.unlockforeverOrder(orderIdForm);
                    } else {
                        mISupplyInputPresenter.lockOrder(orderIdForm);
                    }
                }

                break;
            // Fills each SKU from stock. Negative stock gives 0. Stock at or below tobeQty gives
            // stock - canNum, and more stock gives tobeQty - canNum, both floored at 0. Example:
            // tobeQty 10, canNum 2 and stock 6 give 4; stock 15 gives 8.
            case R.id.tv_akc: {
                List<ToBeStockOutClothingInfoDTO> data;
                if (mIsOutColor) {
                    data = mXsdOutputImgAdapter.getData();
                } else {
                    data = mSupplyInputAdapter.getData();
                }
                for (ToBeStockOutClothingInfoDTO toBeStockOutClothingInfoDTO : data) {
                    int num1 = 0;
                    boolean itemCheck = true;
                    for (ToBeStockOutSkuInfoDTO infoDTO : toBeStockOutClothingInfoDTO.getToBeStockOutSkuInfoDTOList()) {
                        if (infoDTO.getStockQty() < 0) {
                            infoDTO.setInputQty(0);
                        } else if (infoDTO.getStockQty() <= infoDTO.getTobeQty()) {
                            int i = infoDTO.getStockQty() - infoDTO.getCanNum();
                            if (i < 0) {
                                infoDTO.setInputQty(0);
                            } else {
                                infoDTO.setInputQty(i);
                            }
                        } else {
                            int i = infoDTO.getTobeQty() - infoDTO.getCanNum();
                            if (i < 0) {
                                infoDTO.setInputQty(0);
                            } else {
                                infoDTO.setInputQty(i);
                            }
                        }
                        // A SKU with no own quantity and no mixed quantity is unchecked. The row's
                        // all-check flag stays true only if every SKU ended up checked.
                        if (infoDTO.getInputQty() == 0 && infoDTO.getCanNum() == 0) {
                            infoDTO.setItemCheck(false);
                            itemCheck = false;
                        } else {
                            infoDTO.setItemCheck(true);
                        }
                        if (infoDTO.isItemCheck()) {
                            num1 = num1 + infoDTO.getCanNum() + infoDTO.getInputQty();
                        }
                    }
                    toBeStockOutClothingInfoDTO.setWaitNum(num1);
                    toBeStockOutClothingInfoDTO.setAllCheck(itemCheck);
                }
                if (mIsOutColor) {
                    mXsdOutputImgAdapter.notifyDataSetChanged();
                } else {
                    mSupplyInputAdapter.notifyDataSetChanged();
                }
                updateNum();
                break;
            }
            case R.id.tv_need_p:
                if (!Tools.checkPermission("允许出库配货")) {
                    return;
                }
                if (mDetailDTO != null) {
                    jumpToWpList();
                }
                break;
            // Clears all rows: quantities become 0, every box is unchecked and waitNum becomes 0.
            // mAllNum and its label are reset directly, and canNum and the mix lists are left
            // untouched.
            case R.id.tv_ql:
                List<ToBeStockOutClothingInfoDTO> data;
                if (mIsOutColor) {
                    data = mXsdOutputImgAdapter.getData();
                } else {
                    data = mSupplyInputAdapter.getData();
                }
                for (ToBeStockOutClothingInfoDTO toBeStockOutClothingInfoDTO : data) {
                    toBeStockOutClothingInfoDTO.setAllCheck(false);
                    toBeStockOutClothingInfoDTO.setWaitNum(0);
                    for (ToBeStockOutSkuInfoDTO infoDTO : toBeStockOutClothingInfoDTO.getToBeStockOutSkuInfoDTOList()) {
                        infoDTO.setInputQty(0);
                        infoDTO.setItemCheck(false);
                    }
                }
                mAllNum = 0;
                mTvSupplyInputNum.setText("0");
                if (mIsOutColor) {
                    mXsdOutputImgAdapter.notifyDataSetChanged();
                } else {
                    mSupplyInputAdapter.notifyDataSetChanged();
                }
                break;

            // Rebuilds the rows from the mJson snapshot, so earlier edits and mixing are dropped.
            // Every SKU is checked with inputQty equal to tobeQty, and each row's waitNum becomes
            // its tobeSubQty.
            case R.id.tv_qp:
                if (StringUtil.isEmpty(mJson)) {
                    break;
                }
                TobeSaleOrderDetailDTO toBeStockOutDetailDTO = JsonUtil.fromJson(mJson, TobeSaleOrderDetailDTO.class);
                for (ToBeStockOutClothingInfoDTO toBeStockOutClothingInfoDTO : toBeStockOutDetailDTO.getToBeStockOutClothingInfoDTOList()) {
                    toBeStockOutClothingInfoDTO.setAllCheck(true);
                    toBeStockOutClothingInfoDTO.setWaitNum(toBeStockOutClothingInfoDTO.getTobeSubQty());
                    for (ToBeStockOutSkuInfoDTO infoDTO : toBeStockOutClothingInfoDTO.getToBeStockOutSkuInfoDTOList()) {
                        infoDTO.setStockShowMixDTOList(new ArrayList<>());
                        infoDTO.setInputQty(infoDTO.getTobeQty());
                        infoDTO.setItemCheck(true);
                    }
                }
                if (mIsOutColor) {
                    mXsdOutputImgAdapter.setNewData(toBeStockOutDetailDTO.getToBeStockOutClothingInfoDTOList());
                } else {
                    mSupplyInputAdapter.setNewData(toBeStockOutDetailDTO.getToBeStockOutClothingInfoDTOList());
                }

                updateNum();
                break;
        }
    }

    @Override
    public void getToBeDetailSuccess(ToBeStockOutDetailDTO detailDTO) {
        // mJson is taken here, before the row loop below changes quantities and check flags, so
        // the snapshot keeps the server's values.
        mDetailDTO = detailDTO;
        mJson = JsonUtil.toJson(detailDTO);
        // The print payload wraps the detail JSON with the order id and print type 18. msgJson is
        // its serialized form.
        printFromData = new PrintFromData();
        printFromData.setData(mJson);
        printFromData.setId(detailDTO.getOrderId());
        printFromData.setType(18);
        msgJson = JsonUtil.toJson(printFromData);
        mLockforever = detailDTO.getLockForeverStatus();
        defaultSend = detailDTO.getDefaultSend();
        mPeiCsr = detailDTO.getSendBy();
        // Lock button text and colour follow mLockforever, and the confirm button colour follows
        // lockStatus. A nonzero lockStatus also shows the lock message.
        if (mLockforever == 1) {
            mTvLock.setText("解锁");
            mRlLock.setBackgroundColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_main));
        } else {
            mTvLock.setText("锁定");
            mRlLock.setBackgroundColor(AppHolder.getApplicationContext().getResources().getColor(R.color.light_green));
        }
        int lockStatus = detailDTO.getLockStatus();
        if (lockStatus == 0) {
            mTvWarn.setVisibility(View.GONE);
            mRlConfirm.setBackgroundColor(AppHolder.getApplicationContext().getResources().getColor(R.color.light_yellow));
        } else {
            mTvWarn.setVisibility(View.VISIBLE);
            mTvWarn.setText(detailDTO.getLockMsg());
            mRlConfirm.setBackgroundColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_label_color));
        }

        // A null send status leaves both radio buttons as they are. 1 checks "select", 0 checks
        // "unselect", and any other value unchecks both.
        if (detailDTO.getDefaultSendStatus() != null) {
            if (detailDTO.getDefaultSendStatus() == 1) {
                mRbSelect.setChecked(true);
            } else if (detailDTO.getDefaultSendStatus() == 0) {
                mRbUnselect.setChecked(true);
            } else {
                mRbSelect.setChecked(false);
                mRbUnselect.setChecked(false);
            }
        }
        // The pending-order hint is controlled only when the screen was not opened as a child, and
        // it shows only for a positive owe count.
        if (!mHideSearch) {
            mLlNeedP.setVisibility(detailDTO.getOweCount() > 0 ? View.VISIBLE : View.GONE);
            mTvNeedNum.setText("此客户还有" + detailDTO.getOweCount() + "张单需要配货");
        }
        mTvSupplyName.setText(detailDTO.getCsrCustomerName());
        mId = detailDTO.getOrderId();
        mTvGldh.setText(detailDTO.getOrderNo());
        mTvZdy.setText(detailDTO.getCreateName());
        int num = 0;
        // SKUs the server marked with chooseStatus 1 start checked with their qty; the others
        // start at 0, and the row then loses its all-check flag.
        for (ToBeStockOutClothingInfoDTO toBeStockOutClothingInfoDTO : detailDTO.getToBeStockOutClothingInfoDTOList()) {
            toBeStockOutClothingInfoDTO.setAllCheck(true);
            int num1 = 0;
            for (ToBeStockOutSkuInfoDTO infoDTO : toBeStockOutClothingInfoDTO.getToBeStockOutSkuInfoDTOList()) {
                int num2 = 0;
                if (infoDTO.getChooseStatus() == 1) {
                    infoDTO.setInputQty(infoDTO.getQty());
                    infoDTO.setItemCheck(true);
                    num2 = infoDTO.getQty();
                } else {
                    infoDTO.setInputQty(0);
                    infoDTO.setItemCheck(false);
                    toBeStockOutClothingInfoDTO.setAllCheck(false);
                }
                // Each SKU adds its checked qty plus the sum of its mix quantities, and canNum is
                // set to that same mix sum. Example: A chosen with qty 3 and mix 2, plus B
                // unchosen with mix 1, gives waitNum 6.
                num2 += infoDTO.getStockShowMixDTOList() != null ? infoDTO.getStockShowMixDTOList().stream().map(p -> p.getMixQty()).reduce(0, Integer::sum) : 0;
                infoDTO.setCanNum(infoDTO.getStockShowMixDTOList() != null ? infoDTO.getStockShowMixDTOList().stream().map(p -> p.getMixQty()).reduce(0, Integer::sum) : 0);
                num1 = num1 + num2;
            }
            toBeStockOutClothingInfoDTO.setWaitNum(num1);
            num += num1;
        }
        if (mIsOutColor) {
            mXsdOutputImgAdapter.setNewData(detailDTO.getToBeStockOutClothingInfoDTOList());
        } else {
            mSupplyInputAdapter.setNewData(detailDTO.getToBeStockOutClothingInfoDTOList());
        }
        // The total label shows the server's to-be-shipped total. The picked label shows the sum
        // just computed.
        mTvSupplyInputAll.setText("" + detailDTO.getTobeTotalQty());
        mAllNum = num;
        mTvSupplyInputNum.setText("" + num);
        // The handler label falls back to the creator's name when no send name is set.
        if (StringUtil.isNotEmpty(detailDTO.getSendName())) {
            mTvPeiCsr.setText(detailDTO.getSendName());
        } else {
            mTvPeiCsr.setText(detailDTO.getCreateName());
        }
        if (StringUtil.isNotEmpty(detailDTO.getSendAdress())) {
            Tools.setTextLink(getActivity(), mTvSendaddress, detailDTO.getSendAdress());
        }
        if (StringUtil.isNotEmpty(detailDTO.getRemark())) {
            Tools.setTextLink(getActivity(), mOrderRemark, detailDTO.getRemark());
        }
    }

    /**
     * Adds a change in quantity to the running total instead of recomputing it. Example: total 9
     * with num -2 shows 7.
     */
    @Override
    public void setWaitNum(int num) {
        mAllNum += num;
        mTvSupplyInputNum.setText("" + mAllNum);
    }

    @Override
    public void getDeptDataSuccess(List<CustomerDeptDTO> allDeptDTOList, boolean isInit) {
        // On the first load, a single warehouse is taken directly. Otherwise the first one flagged
        // defaultDept 1 is taken, and with none flagged mCurrentDept stays null.
        if (isInit) {
            if (allDeptDTOList != null && allDeptDTOList.size() > 0) {
                if (allDeptDTOList.size() == 1) {
                    mCurrentDept = allDeptDTOList.get(0);
                    mTvDept1.setText(mCurrentDept.getDeptName());
                    return;
                }
                for (CustomerDeptDTO deptDTO : allDeptDTOList) {
                    int defaultDept = deptDTO.getDefaultDept();
                    if (defaultDept == 1) {
                        mCurrentDept = deptDTO;
                        mTvDept1.setText(mCurrentDept.getDeptName());
                        return;
                    }
                }
            }
        } else {
            if (allDeptDTOList == null || allDeptDTOList.size() == 0) {
                ToastUtils.showLong("没有可选仓库");
            } else {
                // Picking a warehouse asks for stock of every clothing id in the current rows. The
                // answer arrives in refreshStockSuccess.
                DeptCommPopWindow deptCommPopWindow = new DeptCommPopWindow(getActivity(), allDeptDTOList, new DeptCommPopWindow.OnDeptClickListener() {
                    @Override
                    public void onDeptClick(CustomerDeptDTO customerDeptDTO) {
                        mCurrentDept = customerDeptDTO;
                        mTvDept1.setText(mCurrentDept.getDeptName());
                        DeptClothingSkuStockFrom deptClothingSkuStockFrom = new DeptClothingSkuStockFrom();
                        deptClothingSkuStockFrom.setDeptId(mCurrentDept.getDeptId());
                        List<ToBeStockOutClothingInfoDTO> data;
                        if (mIsOutColor) {
                            data = mXsdOutputImgAdapter.getData();
                        } else {
                            data = mSupplyInputAdapter.getData();
                        }
                        List<String> collect = new ArrayList<>();
                        if (data != null) {
                            for (ToBeStockOutClothingInfoDTO datum : data) {
                                collect.add(datum.getClothingId());
                            }
                            deptClothingSkuStockFrom.setClothingIdList(collect);
                            mISupplyInputPresenter.refreshStock(deptClothingSkuStockFrom);
                        }
                    }
                });
                deptCommPopWindow.showAsDropDown(mTvDept1);
            }
        }
    }


    @Override
    public void addSuccess(String orderId) {
        ToastUtils.showShort("出库成功");
        hasChange = false;
        // If the picked total equals the order total, the refresh event carries only the id.
        // Otherwise it also carries the remainder. Example: 12 and 9 send num 3.
        if (StringUtil.isNotEmpty(mTvSupplyInputAll.getText().toString()) && StringUtil.isNotEmpty(mTvSupplyInputNum.getText().toString()) && mTvSupplyInputAll.getText().toString().equals(mTvSupplyInputNum.getText().toString())) {
            RefreshOrderFragmentEvent refreshOrderFragmentEvent = new RefreshOrderFragmentEvent();
            refreshOrderFragmentEvent.setId(mId);
            AppHolder.getEventBus().onNext(refreshOrderFragmentEvent);
        } else {
            int all = Integer.valueOf(mTvSupplyInputAll.getText().toString());
            int num = Integer.valueOf(mTvSupplyInputNum.getText().toString());
            RefreshOrderFragmentEvent refreshOrderFragmentEvent = new RefreshOrderFragmentEvent();
            refreshOrderFragmentEvent.setNum(all - num);
            refreshOrderFragmentEvent.setId(mId);
            AppHolder.getEventBus().onNext(refreshOrderFragmentEvent);
        }

        AppHolder.getEventBus().onNext(new RefreshSupplyDetailEvent());
        // Opens the stock-out detail for the new id with auto_print set, passing the child flag
        // on, and then leaves this screen.
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setName("出库单详情");
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", orderId);
        bundle.putBoolean("auto_print", true);
        bundle.putBoolean("from_children", mHideSearch);
        mineItemTest.setBundle(bundle);
        AppHolder.getEventBus().onNext(mineItemTest);
        onBackPressed();
    }

    /**
     * Posts the sales detail screen for an order with mode 12 and auto_print set.
     */
    public void jumpToDetailFragment(String orderId) {
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", orderId);
        bundle.putInt("comm_data_2", 12);
        bundle.putBoolean("auto_print", true);
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setName("销售详情");
        mineItemTest.setBundle(bundle);
        AppHolder.getEventBus().onNext(mineItemTest);
    }


    private void jumpToSend() {
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 51);
        // With no detail loaded, an empty customer id is sent. The previous delivery result is
        // passed back so the screen can show the earlier choice.
        bundle.putString("csr_id", mDetailDTO != null ? mDetailDTO.getCsrCustomerId() : "");
        bundle.putInt("csr_item", defaultSend);
        if (mDeliveryEvent != null) {
            bundle.putSerializable("SELECT_DELIVERY_EVENT", mDeliveryEvent);
        }
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setName("地址选择");
        mineItemTest.setBundle(bundle);
        AppHolder.getEventBus().onNext(mineItemTest);
    }

    private void jumpToRemark() {
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 51);
        // Only a non-empty remark is passed, so the remark screen starts empty otherwise.
        if (StringUtil.isNotEmpty(mOrderRemark.getText().toString())) {
            bundle.putString("comm_remark", mOrderRemark.getText().toString());
        }
        SelectFragmentEvent selectFragmentEvent = new SelectFragmentEvent();
        selectFragmentEvent.setName("单据备注");
        selectFragmentEvent.setBundle(bundle);
        AppHolder.getEventBus().onNext(selectFragmentEvent);
    }

    private void jumpToWpList() {
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 51);
        bundle.putString("comm_data", mId);
        // Only called from the tv_need_p branch, which checks mDetailDTO first.
        bundle.putString("comm_data_2", mDetailDTO.getCsrCustomerId());
        SelectFragmentEvent selectFragmentEvent = new SelectFragmentEvent();
        selectFragmentEvent.setName("客户欠货");
        selectFragmentEvent.setBundle(bundle);
        AppHolder.getEventBus().onNext(selectFragmentEvent);
    }

    @Override
    public void getImgeListSuccess(List<ImageUrlDto> imgList) {
        if (imgList != null && imgList.size() > 0) {
            ArrayList<String> list = new ArrayList<>();
            for (ImageUrlDto imageUrlDto : imgList) {
                list.add(imageUrlDto.getImageUrl());
            }
            KsImagePreActivity.ImagePre(getActivity(), list);
        }
    }

    @Override
    public void getImageListData(String clothingId) {
        mISupplyInputPresenter.getImgList(ClothingIdForm.create().setClothingId(clothingId));
    }

    /**
     * Builds maps from SKU id to stock number and from clothing id to position text. If ids
     * repeat, the last entry wins. Each SKU and mix entry in the rows is then updated.
     */
    @Override
    public void refreshStockSuccess(List<DeptClothingSkuStockDTO> list) {
        List<ToBeStockOutClothingInfoDTO> data;
        if (mIsOutColor) {
            data = mXsdOutputImgAdapter.getData();
        } else {
            data = mSupplyInputAdapter.getData();
        }
        Map<String, Integer> map = new HashMap<>();
        Map<String, String> map1 = new HashMap<>();
        for (DeptClothingSkuStockDTO deptClothingSkuStockDTO : list) {
            map.put(deptClothingSkuStockDTO.getSkuId(), deptClothingSkuStockDTO.getStockNum());
            map1.put(deptClothingSkuStockDTO.getClothingId(), deptClothingSkuStockDTO.getPostionStr());
        }
        if (data != null) {
            for (ToBeStockOutClothingInfoDTO toBeStockOutClothingInfoDTO : data) {
                if (map1.containsKey(toBeStockOutClothingInfoDTO.getClothingId())) {
                    toBeStockOutClothingInfoDTO.setPostionStr(map1.get(toBeStockOutClothingInfoDTO.getClothingId()));
                }
                for (ToBeStockOutSkuInfoDTO infoDTO : toBeStockOutClothingInfoDTO.getToBeStockOutSkuInfoDTOList()) {
                    if (map.containsKey(infoDTO.getSkuId())) {
                        infoDTO.setStockQty(map.get(infoDTO.getSkuId()));
                    }
                    if (infoDTO.getStockShowMixDTOList() != null && infoDTO.getStockShowMixDTOList().size() > 0) {
                        for (StockShowMixDTO stockShowMixDTO : infoDTO.getStockShowMixDTOList()) {
                            if (map.containsKey(stockShowMixDTO.getMixSkuId())) {
                                stockShowMixDTO.setStockQty(map.get(stockShowMixDTO.getMixSkuId()));
                            }
                        }
                    }
                }
            }
            if (mIsOutColor) {
                mXsdOutputImgAdapter.notifyDataSetChanged();
            } else {
                mSupplyInputAdapter.notifyDataSetChanged();
            }
        }
        // The same stock values are written into the mJson snapshot, so a later fill-all starts
        // from this warehouse's stock. Position text is only applied to the live rows.
        if (StringUtil.isEmpty(mJson)) {
            return;
        }
        TobeSaleOrderDetailDTO toBeStockOutDetailDTO = JsonUtil.fromJson(mJson, TobeSaleOrderDetailDTO.class);
        List<ToBeStockOutClothingInfoDTO> toBeStockOutClothingInfoDTOList = toBeStockOutDetailDTO.getToBeStockOutClothingInfoDTOList();
        if (data != null) {
            for (ToBeStockOutClothingInfoDTO toBeStockOutClothingInfoDTO : toBeStockOutClothingInfoDTOList) {
                for (ToBeStockOutSkuInfoDTO infoDTO : toBeStockOutClothingInfoDTO.getToBeStockOutSkuInfoDTOList()) {
                    if (map.containsKey(infoDTO.getSkuId())) {
                        infoDTO.setStockQty(map.get(infoDTO.getSkuId()));
                    }
                    if (infoDTO.getStockShowMixDTOList() != null && infoDTO.getStockShowMixDTOList().size() > 0) {
                        for (StockShowMixDTO stockShowMixDTO : infoDTO.getStockShowMixDTOList()) {
                            if (map.containsKey(stockShowMixDTO.getMixSkuId())) {
                                stockShowMixDTO.setStockQty(map.get(stockShowMixDTO.getMixSkuId()));
                            }
                        }
                    }
                }
            }
        }
        mJson = JsonUtil.toJson(toBeStockOutDetailDTO);
    }

    @Override
    public void updateNum() {
        // Recomputes the picked total from scratch as the sum of every row's waitNum. An empty or
        // missing list gives 0.
        mAllNum = 0;
        List<ToBeStockOutClothingInfoDTO> data;
        if (mIsOutColor) {
            data = mXsdOutputImgAdapter.getData();
        } else {
            data = mSupplyInputAdapter.getData();
        }
        if (data != null) {
            for (ToBeStockOutClothingInfoDTO clothingInfo : data) {
                mAllNum += clothingInfo.getWaitNum();
            }
        }
        mTvSupplyInputNum.setText("" + mAllNum);
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void getTokenSuccess(OssBucketBean ossBucketBean) {
        bucketName = ossBucketBean.getBucket();
        // Placeholders must be created first: that fills fileNameList, which the uploader
        // constructed below receives.
        if (mIsUploadVideo) {
            uploadImgData3(ossBucketBean.getOssKey());
        } else {
            uploadImgData(ossBucketBean.getOssKey());
        }
        ((MainActivity) getActivity()).getOss().updateCredentialProvider(new OSSStsTokenCredentialProvider(ossBucketBean.getAccessKeyId(),
                ossBucketBean.getAccessKeySecret(), ossBucketBean.getSecurityToken()));

        // Uses the shared OSS client from the host activity after its credentials are refreshed,
        // so the host must be MainActivity.
        mBucketMoreFileUtils = new BucketMoreFileUtils(((MainActivity) getActivity()).getOss(), bucketName, mImagePaths
                , handler, fileNameList);
        // A video is transcoded first, and MyRxFFmpegSubscriber.onFinish uploads the output.
        // Images upload straight away.
        if (mIsUploadVideo) {
            runFFmpegRxJava(mImagePaths.get(0));
        } else {
            mBucketMoreFileUtils.upload();
        }
    }

    @Override
    public void getTokenFail() {
        // Marks uploads finished so saveData is not blocked forever. No placeholders were added,
        // since getTokenSuccess never ran.
        hideWaitDialog();
        mIsUploadFinish = true;
    }


    /**
     * Row index remembered by jumpCan, so the colour-mixing result can find its row.
     */
    private int mCanPostion;

    @Override
    public void jumpCan(int postion, ToBeStockOutClothingInfoDTO clothingInfoDTO, ToBeStockOutSkuInfoDTO skuInfoDTO) {
        // The warehouse id is set only when one is chosen. A missing mix list is sent as empty.
        // The colour-mixing screen opens with from_view 22 and replies through TobeoutListEvent.
        mCanPostion = postion;
        TobeCanBean tobeCanBean = new TobeCanBean();
        if (mCurrentDept != null) {
            tobeCanBean.setDeptId(mCurrentDept.getDeptId());
        }
        tobeCanBean.setClothingId(clothingInfoDTO.getClothingId());
        tobeCanBean.setSkuId(skuInfoDTO.getSkuId());
        tobeCanBean.setSizeName(skuInfoDTO.getSizeName());
        tobeCanBean.setColorName(skuInfoDTO.getColorName());
        tobeCanBean.setClothingName(clothingInfoDTO.getClothingName());
        tobeCanBean.setClothingNo(clothingInfoDTO.getClothingNo());
        tobeCanBean.setSkuList(skuInfoDTO.getStockShowMixDTOList() == null ? new ArrayList<>() : skuInfoDTO.getStockShowMixDTOList());
        tobeCanBean.setImageUrl(clothingInfoDTO.getImageUrl());
        tobeCanBean.setTemptobenum(skuInfoDTO.getTobeQty());
        tobeCanBean.setFrom_view(1);
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setName("掺色");
        Bundle bundle = new Bundle();
        bundle.putSerializable("can_data", tobeCanBean);
        bundle.putInt("from_view", 22);
        mineItemTest.setBundle(bundle);
        AppHolder.getEventBus().onNext(mineItemTest);
    }

    @Override
    public void lockOrderSuccess(String msg) {
        // The server accepted the lock, so the local flag and the button flip to the unlock state.
        mLockforever = 1;
        mTvLock.setText("解锁");
        mRlLock.setBackgroundColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_main));
    }

    @Override
    public void lockOrderFail(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void unlockOrderSuccess(String msg) {
        // The unlock was accepted, so the button returns to the lock state.
        mLockforever = 0;
        mTvLock.setText("锁定");
        mRlLock.setBackgroundColor(AppHolder.getApplicationContext().getResources().getColor(R.color.light_green));
    }

    @Override
    public void unlockOrderFail(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void addLockOutSuccess() {
        // The lock state was saved, so hasChange is cleared first. That way onBackPressed does not
        // prompt again and can leave.
        hasChange = false;

        onBackPressed();
    }

    @Override
    public void addLockOutFail(String msg) {
        hasChange = false;
        ToastUtils.showShort(msg);
    }

    /**
     * Saves the picked state of a locked order without the checks saveData runs. It sends only the
     * order id, each checked SKU with its price (0 when missing) and the mix entries. A missing
     * permission clears hasChange, so the next back press leaves without prompting.
     */
    private void addLockOut() {
        if (!Tools.checkPermission("允许出库配货")) {
            hasChange = false;
            return;
        }
        if (mDetailDTO != null) {
            AddStockOutDTO addStockOutDTO = new AddStockOutDTO();
            addStockOutDTO.setOrderId(mDetailDTO.getOrderId());
            List<AddStockOutDetailDTO> detailDTOList = new ArrayList<>();
            List<AddStockOutMixDTO> list = new ArrayList<>();
            List<ToBeStockOutClothingInfoDTO> data;
            if (mIsOutColor) {
                data = mXsdOutputImgAdapter.getData();
            } else {
                data = mSupplyInputAdapter.getData();
            }
            for (ToBeStockOutClothingInfoDTO clothingInfoDTO : data) {
                for (ToBeStockOutSkuInfoDTO toBeStockOutSkuInfoDTO : clothingInfoDTO.getToBeStockOutSkuInfoDTOList()) {
                    if (toBeStockOutSkuInfoDTO.isItemCheck()) {
                        detailDTOList.add(AddStockOutDetailDTO.create().setClothingNo(clothingInfoDTO.getClothingNo())
                                .setQty(toBeStockOutSkuInfoDTO.getInputQty()).setSkuId(toBeStockOutSkuInfoDTO.getSkuId()).setClothingId(clothingInfoDTO.getClothingId()).setPrice(toBeStockOutSkuInfoDTO.getPrice() != null ? toBeStockOutSkuInfoDTO.getPrice() : 0));
                        if (toBeStockOutSkuInfoDTO.getStockShowMixDTOList() != null && toBeStockOutSkuInfoDTO.getStockShowMixDTOList().size() > 0) {
                            for (StockShowMixDTO stockShowMixDTO : toBeStockOutSkuInfoDTO.getStockShowMixDTOList()) {
                                AddStockOutMixDTO addStockOutMixDTO = new AddStockOutMixDTO();
                                addStockOutMixDTO.setMixClothingId(stockShowMixDTO.getMixClothingId());
                                addStockOutMixDTO.setMixClothingNo(stockShowMixDTO.getMixClothingNo());
                                addStockOutMixDTO.setMixQty(stockShowMixDTO.getMixQty());
                                addStockOutMixDTO.setMixSkuId(stockShowMixDTO.getMixSkuId());
                                addStockOutMixDTO.setOrgClothingId(stockShowMixDTO.getOrgClothingId());
                                addStockOutMixDTO.setOrgSkuId(stockShowMixDTO.getOrgSkuId());
                                addStockOutMixDTO.setStockNum(stockShowMixDTO.getStockQty());
                                addStockOutMixDTO.setColorName(stockShowMixDTO.getColorName());
                                addStockOutMixDTO.setSizeName(stockShowMixDTO.getSizeName());
                                addStockOutMixDTO.setSkuIndex(stockShowMixDTO.getSkuIndex());
                                list.add(addStockOutMixDTO);
                            }
                        }
                    }
                }
            }
            addStockOutDTO.setAddStockOutMixDTOList(list);
            addStockOutDTO.setDetailDTOList(detailDTOList);

            mISupplyInputPresenter.addLockStockOut(addStockOutDTO);
        }
    }

    @Override
    public void setChange() {
        // Called when a row is edited, so leaving a locked order offers to save.
        hasChange = true;
    }

    @Override
    public void addStockOutFail(String msg) {
        ToastUtils.showShort(msg);
        hasChange = false;
    }

    @Override
    public void addStockOutFailToMsg(String msg, AddStockOutDTO addStockOutDTO) {
        hasChange = false;
        // The first button does nothing. The others resend the same request with chooseType 1 or
        // 2, where saveData had sent 0.
        DialogUtil.threeBtnDialog(getActivity(), msg, "返回", "用出库单的", "用销售单的", new DialogUtil.OnGdClickListener() {
            @Override
            public void onClick1() {

            }

            @Override
            public void onClick2() {
                addStockOutDTO.setChooseType(1);
                mISupplyInputPresenter.addStockIn(addStockOutDTO);
            }

            @Override
            public void onClick3() {
                addStockOutDTO.setChooseType(2);
                mISupplyInputPresenter.addStockIn(addStockOutDTO);
            }
        });
    }

    @Override
    public void getImageSingle(String url) {
        ArrayList<String> list = new ArrayList<>();
        list.add(url);
        KsImagePreActivity.ImagePre(getActivity(), list);
    }

    @Override
    public void showTips(String msg) {
        DialogUtil.getCenterMessageDialog(getActivity(), "提示", msg, 0, "", "确定", new DialogUtil.OnClickListener() {
            @Override
            public void onClickSure() {

            }

            @Override
            public void onClickCancel() {

            }
        });
    }

    /**
     * Video placeholder. The OSS key is the prefix plus the file name, with type 2. Index is size
     * + 1 at insert time, so indices stay 1-based and consecutive.
     */
    private void uploadImgData3(String key) {
        fileNameList = new ArrayList<>();
        int size = mImagePaths.size();
        for (int i = 0; i < size; i++) {
            ImgBean imgBean = new ImgBean();
            imgBean.setLocalUrl(mImagePaths.get(i));
            imgBean.setIndex(mImgBeanList.size() + 1);
            imgBean.setShow_arrow(true);
            imgBean.setUploading(true);
            imgBean.setImageType(2);
            String fileNamePath = key + Tools.getFileName(mImagePaths.get(i));
            fileNameList.add(fileNamePath);
            imgBean.setOssKey(fileNamePath);
            imgBean.setOssBucket(bucketName);
            mImgBeanList.add(imgBean);
        }
        mImageAdapter.setNewData(mImgBeanList);
    }

    /**
     * Image placeholders. Each key adds the current time and the loop index, so two files in the
     * same millisecond still get different keys.
     */
    private void uploadImgData(String key) {
        fileNameList = new ArrayList<>();
        int size = mImagePaths.size();
        for (int i = 0; i < size; i++) {
            ImgBean imgBean = new ImgBean();
            imgBean.setLocalUrl(mImagePaths.get(i));
            imgBean.setIndex(mImgBeanList.size() + 1);
            imgBean.setShow_arrow(true);
            imgBean.setUploading(true);
            imgBean.setImageType(1);
            String fileNamePath = key + System.currentTimeMillis() + i + Tools.getFileName(mImagePaths.get(i));
            fileNameList.add(fileNamePath);
            imgBean.setOssKey(fileNamePath);
            imgBean.setOssBucket(bucketName);
            mImgBeanList.add(imgBean);
        }
        mImageAdapter.setNewData(mImgBeanList);
    }

    private String mOutPath;
    /**
     * The media kind chosen by the last add. getTokenSuccess uses mIsUploadVideo to choose between
     * transcoding and a direct upload.
     */
    private boolean mIsUploadVideo = false;
    private boolean mIsUploadImg = false;
    /**
     * Validation runs in this order: uploads must be finished, a warehouse must be set, the total must be non-zero, and one
     * of the two send-status buttons must be checked. Only then is the request built from the
     * checked SKUs.
     */
    private void saveData() {
        if (mImgBeanList.size() > 0 && !mIsUploadFinish) {
            ToastUtils.showShort("图片上传中，请稍等");
            return;
        }
        if (mCurrentDept == null) {
            ToastUtils.showShort("请选择出库仓库");
            return;
        }
        if (mAllNum == 0) {
            ToastUtils.showShort("出库数量为0，无需出库");
            return;
        }
        if (!mRbUnselect.isChecked() && !mRbSelect.isChecked()) {
            ToastUtils.showShort("请选择是否已送或者已收");
            return;
        }
        List<AddStockOutDetailDTO> detailDTOList = new ArrayList<>();
        List<ToBeStockOutClothingInfoDTO> data;
        if (mIsOutColor) {
            data = mXsdOutputImgAdapter.getData();
        } else {
            data = mSupplyInputAdapter.getData();
        }
        List<AddStockOutMixDTO> list = new ArrayList<>();
        // skuIndex counts only checked SKUs, so the detail lines are numbered 1 to n in row order.
        int i = 1;
        for (ToBeStockOutClothingInfoDTO clothingInfoDTO : data) {
            for (ToBeStockOutSkuInfoDTO toBeStockOutSkuInfoDTO : clothingInfoDTO.getToBeStockOutSkuInfoDTOList()) {
                if (toBeStockOutSkuInfoDTO.isItemCheck()) {
                    detailDTOList.add(AddStockOutDetailDTO.create().setSkuIndex(i).setClothingId(clothingInfoDTO.getClothingId())
                            .setClothingNo(clothingInfoDTO.getClothingNo())
                            .setQty(toBeStockOutSkuInfoDTO.getInputQty()).setSkuId(toBeStockOutSkuInfoDTO.getSkuId()));
                    if (toBeStockOutSkuInfoDTO.getStockShowMixDTOList() != null && toBeStockOutSkuInfoDTO.getStockShowMixDTOList().size() > 0) {
                        for (StockShowMixDTO stockShowMixDTO : toBeStockOutSkuInfoDTO.getStockShowMixDTOList()) {
                            AddStockOutMixDTO addStockOutMixDTO = new AddStockOutMixDTO();
                            addStockOutMixDTO.setMixClothingId(stockShowMixDTO.getMixClothingId());
                            addStockOutMixDTO.setMixClothingNo(stockShowMixDTO.getMixClothingNo());
                            addStockOutMixDTO.setMixQty(stockShowMixDTO.getMixQty());
                            addStockOutMixDTO.setMixSkuId(stockShowMixDTO.getMixSkuId());
                            addStockOutMixDTO.setOrgClothingId(stockShowMixDTO.getOrgClothingId());
                            addStockOutMixDTO.setOrgSkuId(stockShowMixDTO.getOrgSkuId());
                            addStockOutMixDTO.setStockNum(stockShowMixDTO.getStockQty());
                            addStockOutMixDTO.setColorName(stockShowMixDTO.getColorName());
                            addStockOutMixDTO.setSizeName(stockShowMixDTO.getSizeName());
                            addStockOutMixDTO.setSkuIndex(stockShowMixDTO.getSkuIndex());
                            list.add(addStockOutMixDTO);
                        }
                    }
                    i++;
                }
            }
        }
        AddStockOutDTO addStockOutDTO = new AddStockOutDTO();
        // chooseType 0 is the first attempt. addStockOutFailToMsg may resend the same object with
        // 1 or 2.
        addStockOutDTO.setChooseType(0);
        addStockOutDTO.setDeptId(mCurrentDept.getDeptId());
        addStockOutDTO.setOrderId(mId);
        addStockOutDTO.setDefaultSend(defaultSend);
        addStockOutDTO.setType("0");
        addStockOutDTO.setOutDate(Tools.getDate(mOrderSelectDate.getText().toString()));
        addStockOutDTO.setAddStockOutMixDTOList(list);
        if (StringUtil.isNotEmpty(mPeiCsr)) {
            addStockOutDTO.setSendBy(mPeiCsr);
        }
        if (mDetailDTO != null && StringUtil.isNotEmpty(mDetailDTO.getSendAdress())) {
            addStockOutDTO.setOutAdress(mDetailDTO.getSendAdress());
        }
        // One of the two buttons is known to be checked here, so the unselect case becomes send
        // status 0.
        if (mRbSelect.isChecked()) {
            addStockOutDTO.setSendStatus(1);
        } else {
            addStockOutDTO.setSendStatus(0);
        }

        // Each attachment sends its index, bucket, key and type, so the server can pair it with
        // the uploaded object.
        if (mImgBeanList != null && mImgBeanList.size() > 0) {
            List<StockOutImageDTO> outImageDTOList = new ArrayList<>();
            for (ImgBean imgBean : mImgBeanList) {
                StockOutImageDTO stockOutImageDTO = new StockOutImageDTO();
                stockOutImageDTO.setImageIndex(imgBean.getIndex());
                stockOutImageDTO.setOssBucket(imgBean.getOssBucket());
                stockOutImageDTO.setOssKey(imgBean.getOssKey());
                stockOutImageDTO.setImageType(imgBean.getImageType());
                outImageDTOList.add(stockOutImageDTO);
            }
            addStockOutDTO.setOutImageDTOList(outImageDTOList);
        }
        addStockOutDTO.setRemark(StringUtil.isNotEmpty(mOrderRemark.getText().toString()) ? mOrderRemark.getText().toString() : "");
        addStockOutDTO.setDetailDTOList(detailDTOList);
        mISupplyInputPresenter.addStockIn(addStockOutDTO);
    }

    @Override
    public boolean onBackPressed() {
        // Closes the date picker first, then decides whether to prompt or leave.
        if (mTimePickerView != null) {
            if (mTimePickerView.isShowing()) {
                mTimePickerView.dismiss();
            }
        }
        if (mDetailDTO != null) {
            if (StringUtil.isEmpty(mDetailDTO.getLockMsg())) {
                // Prompts only when there is no lock message, the order is locked, rows changed
                // and no child screen is on top. Cancel clears hasChange and calls this method
                // again, so the second pass leaves.
                if (mLockforever == 1 && hasChange) {
                    if (getChildFragmentManager().getFragments().size() == 0) {
                        DialogUtil.getMessageDialog(getActivity(), "提示", "是否保存出库单状态?", 0, new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickSure() {
                                addLockOut();
                            }

                            @Override
                            public void onClickCancel() {
                                hasChange = false;
                                onBackPressed();
                            }
                        });
                        return true;
                    }
                }
            }
        }
        // An order whose lock status is 0 posts an unlock event for its id on the way out.
        if (mDetailDTO != null) {
            if (mDetailDTO.getLockStatus() == 0) {
                UnLockEvent unLockEvent = new UnLockEvent();
                unLockEvent.setOrderId(mDetailDTO.getOrderId());
                AppHolder.getEventBus().onNext(unLockEvent);
            }
        }
        return super.onBackPressed();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Opens the related-order detail as a child fragment in fl_supply_input. While it is shown,
     * onBackPressed skips the save prompt.
     */
    private void jumpToOrderFragment() {

        Bundle bundle = new Bundle();
        bundle.putString("comm_data", mId);
        Fragment newFragment = new XsdDetailFragment();
        newFragment.setArguments(bundle);
        String tag = newFragment.getClass().getSimpleName();
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.fl_supply_input, newFragment, tag);
        ft.show(newFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Opens the salesman picker as a child fragment with from_view 29. The result arrives as a
     * SaleMemberListDTO event.
     */
    private void jumpToSelectSalerFragment() {
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 29);
        Fragment newFragment = new SelectSalerFragment();
        newFragment.setArguments(bundle);
        String tag = newFragment.getClass().getSimpleName();
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.fl_supply_input, newFragment, tag);
        ft.show(newFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * OSS keys for the current batch, filled by the placeholder builders and given to the
     * uploader.
     */
    private List<String> fileNameList;
    private List<String> mImagePaths;

    /**
     * Runs on the main-thread handler. It closes the wait dialog, marks uploads finished and
     * clears every non-default entry's uploading flag.
     */
    private void uploadImgSuccess() {
        hideWaitDialog();
        mIsUploadFinish = true;
        int size = mImgBeanList.size();
        for (int i = 0; i < size; i++) {
            if (mImgBeanList.get(i).isIs_default()) {
                continue;
            }
            mImgBeanList.get(i).setShow_arrow(true);
            mImgBeanList.get(i).setUploading(false);
        }
        mImageAdapter.notifyDataSetChanged();
    }

    /**
     * An empty list allows images. Five entries block more images. A video as the first entry
     * blocks images; an image or any other type allows them.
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
        }
        if (mImgBeanList.get(0).getImageType() == 2) {
            ToastUtils.showShort("已上传视频，不能上传图片");
            return false;
        }
        return true;
    }

    /**
     * Starts true, so saveData is not blocked before any upload. Each new batch sets it to false.
     */
    private boolean mIsUploadFinish = true;

    /**
     * Clears the whole attachment list, including the failed video's placeholder, and resets the
     * flags so a new upload can start.
     */
    private void onTranscodeError() {
        hideWaitDialog();
        mImgBeanList.clear();
        mIsUploadVideo = false;
        mIsUploadImg = false;
        mIsUploadFinish = true;
        mImageAdapter.notifyDataSetChanged();
        ToastUtils.showShort("视频处理失败");
    }

    /**
     * Any existing image or video blocks a new video, so at most one video is attached and never
     * together with images.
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
        }
        if (mImgBeanList.get(0).getImageType() == 2) {
            ToastUtils.showShort("最多只能上传一个视频");
            return false;
        }
        return true;
    }

    /**
     * 调用系统相机拍摄
     */
    private void recordVideo() {
        PermissionUtil.launchCamera(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionGranted() {
                chooseVideo();
            }

            @Override
            public void onRequestPermissionNeverDenied(String permissionName) {
                DialogUtil.getMessageDialog(getActivity(), getString(R.string.tip_title), getPermissionTxt(permissionName), 0, new DialogUtil.OnClickListener() {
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
     * Picks the settings hint for a denied permission. Any unknown permission falls back to the
     * camera text.
     */
    private String getPermissionTxt(String permissionName) {
        if (permissionName.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return getString(R.string.set_storare_permission);
        } else if (permissionName.equals(Manifest.permission.CAMERA)) {
            return getString(R.string.set_permission_camera);
        } else if (permissionName.equals(Manifest.permission.ACCESS_FINE_LOCATION) || permissionName.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return getString(R.string.set_local_camera);
        } else {
            return getString(R.string.set_permission_camera);
        }
    }

    private void chooseVideo() {
        // Recording needs mounted external storage, because the target file is created in public
        // storage.
        String sdState = Environment.getExternalStorageState();
        if (!sdState.equals(Environment.MEDIA_MOUNTED)) {
            ToastUtils.showShort("该手机SD卡不可使用");
            return;
        }
        Uri uri = null;
        try {
            uri = FileProvider.getUriForFile(getActivity(), "link.kuaishou.fileprovider", createMediaFile());
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
        // Quality 1 is the high setting and the duration limit is in seconds. One manufacturer
        // also gets a size limit. The result goes to the host activity under OUT_ORDER_VIDEO.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri); // 传入目标文件
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 6);
        if ("OnePlus".equals(DeviceUtils.getManufacturer())) {
            intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 15728640L);
        }
        getActivity().startActivityForResult(intent, Constant.OUT_ORDER_VIDEO);
    }

    private File createMediaFile() throws IOException {

        // Videos go into a "ksSendvideo" folder under public Pictures. The folder is created when
        // it is missing.
        File rootDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
        File appDir = new File(rootDir, "ksSendvideo");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        // The name keeps the digits of the current millisecond count after the seventh. Example:
        // 1234567890123 gives V890123.mp4.
        String fileName = "V" + String.valueOf(System.currentTimeMillis()).substring(7);
        File mediaFile = new File(appDir, fileName + ".mp4");
        mVideoPath = mediaFile.getPath();
        //通知媒体库扫描
        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(mediaFile.getPath()))));
        return mediaFile;
    }

    private void toAndroidVideo(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri data = null;
        // From API 23 the video is shared as a FileProvider URI with a read grant. Older versions
        // pass a file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            data = FileProvider.getUriForFile(getActivity(), "link.kuaishou.fileprovider", new File(path));
        } else {
            data = Uri.fromFile(new File(path));
        }
        intent.setDataAndType(data, "video/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    private void goToBlueSearch(String msgJson) {
        if (StringUtil.isEmpty(msgJson)) {
            ToastUtils.showShort("数据加载失败，无法打印");
            return;
        }
        // The search screen receives the order id, mode 4, the print type and the raw detail JSON.
        PrintFromData printFromData = JsonUtil.fromJson(msgJson, PrintFromData.class);
        Intent intent = new Intent(getActivity(), BlueSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", printFromData.getId());
        bundle.putInt("comm_data_2", 4);
        bundle.putInt("from_data", printFromData.getType());
        bundle.putString("print_data", printFromData.getData());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void initPermission() {
        if (StringUtil.isEmpty(msgJson)) {
            ToastUtils.showShort("数据加载失败，无法打印");
            return;
        }
        // Asks for location and Bluetooth permissions. BlueTools is created once and reused, then
        // checked with the payload.
        PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionGranted() {
                showWaitDialog();
                if (blueTools == null) {
                    blueTools = new BlueTools(mMainSubscription, getActivity(), new BlueTools.BlueToolsInterface() {
                        @Override
                        public void noDevice() {
                            hideWaitDialog();
                            // With no usable device, printing falls back to the Bluetooth search
                            // screen.
                            goToBlueSearch(msgJson);
                        }

                        @Override
                        public void connectSuccess() {
                            LogUtil.e("======connectSuccess", "connectSuccess");
                            hideWaitDialog();
                        }

                        @Override
                        public void blueIsOpen() {
                            // The number of copies comes from the print settings for this
                            // payload's type.
                            PrintDetailBean printDetailBean = Tools.getPrintData(printFromData.getType());
                            printNum = printDetailBean.getPrintNum();
                            blueTools.onlyPrint();
                        }

                        @Override
                        public void noBond() {
                            noDevice();
                        }

                        @Override
                        public void printFinish() {
                            // Each finished print lowers the count and prints again while copies
                            // remain. Example: 2 copies print twice, then the port closes.
                            printNum--;
                            if (printNum > 0) {
                                blueTools.onlyPrint();
                            }
                            if (printNum <= 0) {
                                blueTools.closeport();
                            }
                        }
                    }, 11);
                }
                blueTools.check(msgJson);
            }

            @Override
            public void onRequestPermissionNeverDenied(String permissionName) {
                DialogUtil.getCenterMessageDialog(getActivity(), getString(R.string.tip_title), getString(R.string.set_local_permission), 0, new DialogUtil.OnClickListener() {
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
        }, rxPermissions, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
    }


    /**
     * A Handler built without a Looper binds to the creating thread's looper, here the main
     * thread. Codes other than UPLOAD_SUCCESS are left unhandled.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            //UPLOAD_SUCCESS 表示文件上传完成
            if (msg.what == Constant.UPLOAD_SUCCESS) {
                // mIsUploadFinish is set here and again in uploadImgSuccess. Returning true marks
                // the message as handled.
                mIsUploadFinish = true;
                uploadImgSuccess();
                return true;
            }
            return false;
        }
    });

    @Override
    public void onDestroy() {
        super.onDestroy();
        //销毁的时候调用销毁
        if (myRxFFmpegSubscriber != null) {
            myRxFFmpegSubscriber.dispose();
        }
    }

    /**
     * The command is split on single spaces, so mOutPath may not contain a space; the source path
     * is set as one argument after the split. -y overwrites,
     * -2 keeps the width even at 720 height, and the output is x264 at 800k and 25 fps.
     */
    private void runFFmpegRxJava(final String path) {

        // The transcoded file gets a time-based name in the uploader's folder.
        String videoOutPutTrueName = "result" + System.currentTimeMillis() + ".mp4";
        mOutPath = BucketMoreFileUtils.getPath() + videoOutPutTrueName;
        String strcmg = "ffmpeg -y -i input -b:v 800k -r 25 -crf 20 -vcodec libx264 -vf scale=-2:720 -preset superfast " + mOutPath;
        String[] s = strcmg.split(" ");
        // After splitting, index 3 is the "input" placeholder following -i, so the source path
        // replaces it as one argument.
        s[3] = path;
        //执行命令
        myRxFFmpegSubscriber = new MyRxFFmpegSubscriber(this);
        RxFFmpegInvoke.getInstance().runCommandRxJava(s).subscribe(myRxFFmpegSubscriber);
    }

    /**
     * Static, and holds only a weak reference, so a long transcode does not keep the fragment
     * alive.
     */
    public static class MyRxFFmpegSubscriber extends RxFFmpegSubscriber {
        private WeakReference<XsdOutputFragment> mWeakReference;

        public MyRxFFmpegSubscriber(XsdOutputFragment xsdOutputFragment) {
            mWeakReference = new WeakReference<>(xsdOutputFragment);
        }

        @Override
        public void onFinish() {
            // Uploads the transcoded file, not the original recording, through the uploader that
            // getTokenSuccess prepared.
            XsdOutputFragment xsdOutputFragment = mWeakReference.get();
            LogUtil.e("=========", "完成");
            LogUtil.e("========video", xsdOutputFragment.mOutPath);

            if (xsdOutputFragment.mBucketMoreFileUtils != null) {
                xsdOutputFragment.mBucketMoreFileUtils.uploadVideoFile(xsdOutputFragment.mOutPath);
            }
        }

        @Override
        public void onProgress(int progress, long progressTime) {

        }

        @Override
        public void onCancel() {
            LogUtil.e("=========", "取消");
        }

        @Override
        public void onError(String message) {
            LogUtil.e("=========", "错误" + message);
            // The failure cleanup is posted to the fragment's handler, so it runs on the main
            // thread where the views can be updated.
            XsdOutputFragment xsdOutputFragment = mWeakReference.get();
            if (xsdOutputFragment != null) {
                xsdOutputFragment.handler.post(xsdOutputFragment::onTranscodeError);
            }
        }

    }
}

/*
 * Shows one stock transfer document: it loads the detail through the presenter, fills the header,
 * status, pending quantities and goods list, and offers cancel, move-all-in, move-all-out, the
 * check-goods and in/out sub-screens, and a menu for Bluetooth search, barcode printing and
 * copying. The presenter answers through the ITbDetailView callbacks, and each successful change
 * reloads the detail. mOrderIdForm and mId come from the "comm_data" argument and are reused by
 * every reload and action. getDetailSuccess also builds mJsonData, printFromData and msgJson. The
 * print, search and copy paths need those fields, so until the first load succeeds they show a
 * "load failed" toast instead.
 */
package link.kuaishou.v.mine.dept;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.adapter.TbDetailAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PrintFromData;
import link.kuaishou.m.event.BlueOpenEvent;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.RefreshSupplyDetailEvent;
import link.kuaishou.m.mine.stock.AllotStockSingleDTO;
import link.kuaishou.m.mine.stock.GetAllotShowDetailDTO;
import link.kuaishou.m.saleorder.CancelForm;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.p.mine.dept.ITbDetailInterface;
import link.kuaishou.p.mine.dept.TbDetailPresenter;
import link.kuaishou.support.print.BlueSearchActivity;
import link.kuaishou.support.print.BlueTools;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.PermissionUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.order.MoreTextPop;
import link.kuaishou.v.procurement.SupplyInputFragment;
import link.kuaishou.v.procurement.SupplyInputListFragment;
import link.kuaishou.v.procurement.proback.SupplyOutputFragment;
import link.kuaishou.v.procurement.proback.SupplyOutputListFragment;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;

/**
 * mine-调拨详情
 * 2.库存调拨单据详情
 */
public class TbDetailFragment extends BaseFragment implements ITbDetailInterface.ITbDetailView,View.OnClickListener{

    /**
     * Created in onViewCreated before initView runs, because initView already calls getDetail on
     * it.
     */
    private ITbDetailInterface.ITbDetailPresenter mITbDetailPresenter;

    private View mFlSharePrint;
    private View mLlMenu;
    private MoreTextPop mCommPopBlue;
    private TextView mTvDjbh;
    private TextView mTvOutDept;
    private TextView mTvOutNum;
    private TextView mTvOutR1;
    private TextView mTvOutR2;
    private TextView mTvInDept;
    private TextView mTvInNum;
    private TextView mTvInR1;
    private TextView mTvInR2;
    private TextView mTvDhzt;
    private TextView mTvHj;
    private TextView mTvZdr;
    private TextView mTvYwrq;
    private TextView mTvRemark;
    private View mLlOutStatus;
    private View mLlInStatus;
    private ImageView mIvOrderCancel;
    private RecyclerView mRvGoods;
    private TextView mTvCheckOut;
    private TextView mTvCheckIn;
    /**
     * The last loaded detail. It stays null until getDetailSuccess runs, so the menu treats a
     * missing value as "no copy entry".
     */
    private AllotStockSingleDTO mSingleDTO;
    private TbDetailAdapter mTbDetailAdapter;
    private View mLlCancelInfo;
    private TextView mTvCxr;
    private TextView mTvCxsj;
    /**
     * Transfer id read from the arguments. It is sent as-is to the cancel form and to every
     * sub-fragment; it stays null when the fragment has no arguments.
     */
    private String mId;
    /**
     * Built once from mId and reused for the first load, event-driven reloads, allIn and allOut.
     */
    private OrderIdForm mOrderIdForm;
    private View mLlMdKh;
    private TextView mTvMdkh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root view gets no layout params from the container.
        return inflater.inflate(R.layout.tb_detail_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must exist before any print attempt, since initPermission hands this instance to
        // PermissionUtil.
        rxPermissions = new RxPermissions(getActivity());
        mITbDetailPresenter = new TbDetailPresenter(this);
        initView();
    }

    private void initView() {
        mLlMenu = xFindViewById(R.id.ll_cg_menu);
        mTvDjbh = xFindViewById(R.id.tv_djbh);
        mTvOutDept = xFindViewById(R.id.tv_out_dept);
        mTvOutNum = xFindViewById(R.id.tv_out_num);
        mTvOutR1 = xFindViewById(R.id.tv_out_r1);
        mTvOutR2 = xFindViewById(R.id.tv_out_r2);
        mTvInDept = xFindViewById(R.id.tv_in_dept);
        mTvInNum = xFindViewById(R.id.tv_in_num);
        mTvInR1 = xFindViewById(R.id.tv_in_r1);
        mTvInR2 = xFindViewById(R.id.tv_in_r2);
        mTvDhzt = xFindViewById(R.id.tv_dhzt);
        mTvHj = xFindViewById(R.id.tv_hj);
        mTvZdr = xFindViewById(R.id.tv_zdr);
        mTvYwrq = xFindViewById(R.id.tv_ywrq);
        mTvRemark = xFindViewById(R.id.tv_remark);
        mLlOutStatus = xFindViewById(R.id.ll_out_status);
        mLlInStatus = xFindViewById(R.id.ll_in_status);
        mIvOrderCancel = xFindViewById(R.id.iv_order_cancel);
        mRvGoods = xFindViewById(R.id.rv_goods);
        mRvGoods.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mTvCheckOut = xFindViewById(R.id.tv_check_out);
        mTvCheckIn = xFindViewById(R.id.tv_check_in);
        mFlSharePrint = xFindViewById(R.id.fl_share_print);
        mLlCancelInfo = xFindViewById(R.id.ll_cancel_info);
        mTvCxr = xFindViewById(R.id.tv_cxr);
        mTvCxsj = xFindViewById(R.id.tv_cxsj);
        mLlMdKh = xFindViewById(R.id.ll_md_kh);
        mTvMdkh = xFindViewById(R.id.tv_mdkh);

        mTvOutR1.setOnClickListener(this);
        mTvOutR2.setOnClickListener(this);
        mTvInR1.setOnClickListener(this);
        mTvInR2.setOnClickListener(this);
        mTvCheckOut.setOnClickListener(this);
        mTvCheckIn.setOnClickListener(this);


        xFindViewById(R.id.iv_cg_menu).setOnClickListener(this);
        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);
        xFindViewById(R.id.fl_cancel).setOnClickListener(this);
        xFindViewById(R.id.fl_print).setOnClickListener(this);

        // The detail is only requested when arguments are present; a missing "comm_data" key falls
        // back to an empty id.
        if (getArguments() != null){
            mId = getArguments().getString("comm_data","");
            mOrderIdForm = new OrderIdForm();
            mOrderIdForm.setAllotId(mId);
            // The first load passes true to the presenter, while the event-driven refresh below
            // passes false.
            mITbDetailPresenter.getDetail(mOrderIdForm,true);
        }

        // Subscriptions go into mMainSubscription, the shared container from BaseFragment that is
        // also given to BlueTools. Any RefreshSupplyDetailEvent on the app bus reloads this
        // detail.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshSupplyDetailEvent.class)
                .subscribe(refreshSupplyDetailEvent -> {
                    mITbDetailPresenter.getDetail(mOrderIdForm,false);
                }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(BlueOpenEvent.class)
                .subscribe(blueOpenEvent -> {
                    // Only Bluetooth-open events whose source is 7, the same value given to the
                    // BlueTools constructor in initPermission, restart the check. The check reuses
                    // the blueTools built there and the current msgJson.
                    if (blueOpenEvent.getFrom() == 7){
                        blueTools.check(msgJson);
                    }
                }));

    }
    @Override
    public void getDetailSuccess(AllotStockSingleDTO allotStockSingleDTO) {
        // The print payload is nested: the whole detail is serialized to mJsonData, wrapped in a
        // PrintFromData with the transfer id and type 12, then serialized again into msgJson. The
        // print paths parse msgJson back to read these fields.
        mSingleDTO = allotStockSingleDTO;
        mJsonData = JsonUtil.toJson(allotStockSingleDTO);
        printFromData = new PrintFromData();
        printFromData.setData(mJsonData);
        printFromData.setId(allotStockSingleDTO.getAllotId());
        printFromData.setType(12);
        msgJson = JsonUtil.toJson(printFromData);

        mTvDjbh.setText(allotStockSingleDTO.getAllotNo());
        mTvOutDept.setText(allotStockSingleDTO.getOutDeptName());
        mTvInDept.setText(allotStockSingleDTO.getInDeptName());
        mTvZdr.setText(allotStockSingleDTO.getCreateName());
        mTvYwrq.setText(allotStockSingleDTO.getAllotDate());
        // A cancelled document (cancelStatus 1) hides the share/print bar and shows the cancel
        // stamp together with who cancelled it and when.
        if (allotStockSingleDTO.getCancelStatus() == 1){
            mFlSharePrint.setVisibility(View.GONE);
            mIvOrderCancel.setVisibility(View.VISIBLE);

            mLlCancelInfo.setVisibility(View.VISIBLE);
            mTvCxr.setText(allotStockSingleDTO.getCancelName());
            mTvCxsj.setText(allotStockSingleDTO.getCancelDate());
        }else{
            mFlSharePrint.setVisibility(View.VISIBLE);
            mIvOrderCancel.setVisibility(View.GONE);
        }

        // The shop/customer row appears only when a shop name exists. Shop "A" with customer "B"
        // displays "A:B"; without a customer only "A" is shown.
        if (StringUtil.isNotEmpty(allotStockSingleDTO.getShopName())){
            mLlMdKh.setVisibility(View.VISIBLE);
            if (StringUtil.isNotEmpty(allotStockSingleDTO.getCsrCustomerName())){
                mTvMdkh.setText(allotStockSingleDTO.getShopName() + ":" + allotStockSingleDTO.getCsrCustomerName());
            }else{
                mTvMdkh.setText(allotStockSingleDTO.getShopName());
            }
        }else{
            mLlMdKh.setVisibility(View.GONE);
        }

        // Status text priority: cancelled wins first. Then both quantities non-zero gives pending
        // out-and-in. For example, tobeOut 3 and tobeIn 0 gives pending out, and both zero means
        // transferred.
        if (allotStockSingleDTO.getCancelStatus() == 1){
            mTvDhzt.setText("已撤销");
        }else{
            if (allotStockSingleDTO.getTobeOutQty() != 0 && allotStockSingleDTO.getTobeInQty() != 0){
                mTvDhzt.setText("待出入库");
            }else if(allotStockSingleDTO.getTobeOutQty() != 0){
                mTvDhzt.setText("待出库");
            }else if(allotStockSingleDTO.getTobeInQty() != 0){
                mTvDhzt.setText("待入库");
            }else{
                mTvDhzt.setText("已调拨");
            }
        }

        // Each check-goods button is visible only when its out/in type equals 1; any other value
        // hides it.
        mTvCheckOut.setVisibility(allotStockSingleDTO.getOutType() == 1 ? View.VISIBLE : View.GONE);//调出验货
        mTvCheckIn.setVisibility(allotStockSingleDTO.getInType() == 1 ? View.VISIBLE : View.GONE);//调入验货

        //出入库状态隐藏
        if (allotStockSingleDTO.getTobeOutQty() == 0 || allotStockSingleDTO.getCancelStatus() == 1){
            mLlOutStatus.setVisibility(View.GONE);
        }else{
            mLlOutStatus.setVisibility(View.VISIBLE);
            // Concatenating with "" hands setText a String. If the quantity is an int, passing it
            // directly would pick the setText(int) resource-id overload.
            mTvOutNum.setText("" + allotStockSingleDTO.getTobeOutQty());//待出库数量
        }
        if (allotStockSingleDTO.getTobeInQty() == 0 || allotStockSingleDTO.getCancelStatus() == 1){
            mLlInStatus.setVisibility(View.GONE);
        }else{
            mLlInStatus.setVisibility(View.VISIBLE);
            mTvInNum.setText("" + allotStockSingleDTO.getTobeInQty());//待入库数量
        }
        //业务备注,有超链接
        if (StringUtil.isNotEmpty(allotStockSingleDTO.getRemark())){
            // The else branch clears the field explicitly because the same view is refilled on
            // every reload.
            Tools.setTextLink(getActivity(),mTvRemark,allotStockSingleDTO.getRemark());
        }else{
            mTvRemark.setText("");
        }

        //小记
        int xj = 0;
        for (int i = 0; i < allotStockSingleDTO.getGetAllotShowDetailDTOList().size(); i++) {
            GetAllotShowDetailDTO dto = allotStockSingleDTO.getGetAllotShowDetailDTOList().get(i);
            xj += dto.getSubQty();
        }

        // A new adapter is built on every load instead of updating the old one, so a reload after
        // cancel, all-in or all-out replaces the list entirely.
        mTbDetailAdapter = new TbDetailAdapter(getActivity(),allotStockSingleDTO.getGetAllotShowDetailDTOList(), TbDetailFragment.this);
        mRvGoods.setAdapter(mTbDetailAdapter);
        mTvHj.setText("合计：" + xj);
    }

    /**
     * After all-in or all-out succeeds, the outer order list is told to refresh through the event
     * bus, then this detail is reloaded from the server.
     */
    @Override
    public void allSuccess() {
        //刷新外面列表
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        //刷新当前详情
        mITbDetailPresenter.getDetail(mOrderIdForm,true);
    }

    /**
     * Same two-step refresh as allSuccess, run after a successful cancel so the cancelled stamp
     * and hidden rows appear.
     */
    @Override
    public void cancelSuccess() {
        //刷新外面列表
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        //刷新当前详情
        mITbDetailPresenter.getDetail(mOrderIdForm,true);
    }

    @Override
    public void getImgeListSuccess(List<ImageUrlDto> list) {
        // A null or empty list opens nothing; otherwise the image URLs are collected in list order
        // and passed to the preview screen.
        if (list != null && list.size() > 0){
            ArrayList<String> strings = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                strings.add(list.get(i).getImageUrl());
            }
            KsImagePreActivity.ImagePre(getActivity(),strings);
        }
    }

    @Override
    public void getImageClothing(String clothingId) {
        // Wraps the clothing id in a form for the presenter; the URLs come back later through
        // getImgeListSuccess.
        mITbDetailPresenter.getImgList(ClothingIdForm.create().setClothingId(clothingId));
    }

    @Override
    public void onClick(View view) {
        // A fast second tap is dropped before the switch, so no dialog, popup or sub-fragment
        // opens twice from one double tap.
        if (Tools.isFastDoubleClick())return;
        switch (view.getId()){
            case R.id.fl_cancel:
                //撤销
                DialogUtil.getMessageDialog(
                        getActivity(),
                        "提示",
                        "单据撤销将撤销相应的库存、财务，且撤销后不可恢复，是否确认撤销该单据？",
                        0,
                        new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        // Cancelling uses mId directly rather than mOrderIdForm; the success path
                        // is cancelSuccess.
                        CancelForm cancelForm = new CancelForm();
                        cancelForm.setCancelStockOut(0);//出入库不撤销
                        cancelForm.setEffectStock(1);//影响库存
                        cancelForm.setHasConfirmEffectStock(0);//没有确认影响库存
                        cancelForm.setAllotId(mId);
                        mITbDetailPresenter.cancelOrder(cancelForm);
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });

                break;
            case R.id.fl_print:
                initPermission();
                break;
            case R.id.iv_cg_menu:
                // The popup is built only on its first opening, so its entries are fixed then. If
                // the detail had not loaded yet, the copy entry stays absent while this popup
                // lives.
                if (mCommPopBlue == null){
                    List<String> strings = new ArrayList<>();
                    strings.add("蓝牙搜索");
                    strings.add("打印条码");
                    if (mSingleDTO != null && mSingleDTO.getAllotType() == 1){
                        strings.add("复制单据");
                    }
                    mCommPopBlue = new MoreTextPop(getActivity(), strings, new MoreTextPop.CopyItemClickListener() {
                        @Override
                        public void onItemClick(int i) {
                            // Item indexes follow the insertion order above: 0 Bluetooth search, 1
                            // barcode print, 2 copy (present only when allotType is 1).
                            if (i == 0){
                                goToBlueSearch(msgJson);
                            }else if (i == 1){
                                // printFromData is null until the first detail load succeeds.
                                if (printFromData == null){
                                    ToastUtils.showShort("数据加载失败，无法打印");
                                    return;
                                }
                                MineItemTest mineItemTest = new MineItemTest();
                                Bundle bundle = new Bundle();
                                bundle.putInt("comm_data",6);
                                bundle.putString("comm_data_2",printFromData.getId());
                                mineItemTest.setName("条码打印");
                                mineItemTest.setBundle(bundle);
                                // Navigation goes through the event bus: a MineItemTest with a
                                // name and a bundle is posted instead of opening a screen here.
                                AppHolder.getEventBus().onNext(mineItemTest);
                            }else if (i == 2){
                                //库存调拨---复制
                                Bundle bundle = new Bundle();
                                // The copy passes the full serialized detail with is_editor set to
                                // true.
                                bundle.putString("copy_data",mJsonData);
                                bundle.putBoolean("is_editor",true);
                                MineItemTest mineItemTest = new MineItemTest();
                                mineItemTest.setName("库存调拨");
                                mineItemTest.setBundle(bundle);
                                AppHolder.getEventBus().onNext(mineItemTest);
                            }
                        }
                    });
                }
                // The same popup instance is re-anchored under mLlMenu on every tap.
                mCommPopBlue.showAsDropDown(mLlMenu);
                break;
            case R.id.mine_customer_manage_back:
                onBackPressed();
                break;
            case R.id.tv_check_in:
                //调入验货
                jumpToListFragment();
                break;
            case R.id.tv_check_out:
                //调出验货
                jumpToOutListFragment();
                break;
            case R.id.tv_in_r1:
                //调入
                jumpToInptFragment();
                break;
            case R.id.tv_in_r2:
                //全部入库
                DialogUtil.getMessageDialog(
                        getActivity(),
                        "提示",
                        "是否全部入库？",
                        0,
                        new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {

                        mITbDetailPresenter.allIn(mOrderIdForm);

                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
                break;
            case R.id.tv_out_r1:
                //调出
                jumpToOutFragment();
                break;
            case R.id.tv_out_r2:
                //全部出库
                DialogUtil.getMessageDialog(
                        getActivity(),
                        "提示",
                        "是否全部出库？",
                        0,
                        new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        mITbDetailPresenter.allOut(mOrderIdForm);
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
                break;
        }
    }

    /**
     * Each call adds a new SupplyOutputListFragment into the fl_cg_detail container, tagged with
     * its simple class name and given mId plus the value 4. commitAllowingStateLoss lets the
     * commit run even after state was saved, at the cost that it may not survive a state restore.
     */
    private void jumpToOutListFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("comm_data",mId);
        bundle.putInt("comm_data_2",4);
        SupplyOutputListFragment supplyOutputListFragment = new SupplyOutputListFragment();
        supplyOutputListFragment.setArguments(bundle);

        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        transaction.add(R.id.fl_cg_detail,supplyOutputListFragment,supplyOutputListFragment.getClass().getSimpleName());
        transaction.show(supplyOutputListFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Same child-fragment pattern as jumpToOutListFragment, opening the inbound check list.
     */
    private void jumpToListFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("comm_data",mId);
        bundle.putInt("comm_data_2",4);
        SupplyInputListFragment supplyInputListFragment = new SupplyInputListFragment();
        supplyInputListFragment.setArguments(bundle);

        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        transaction.add(R.id.fl_cg_detail,supplyInputListFragment,supplyInputListFragment.getClass().getSimpleName());
        transaction.show(supplyInputListFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Same pattern, opening the outbound entry screen for this transfer.
     */
    private void jumpToOutFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("comm_data",mId);
        bundle.putInt("comm_data_2",4);
        SupplyOutputFragment supplyOutputFragment = new SupplyOutputFragment();
        supplyOutputFragment.setArguments(bundle);

        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        transaction.add(R.id.fl_cg_detail,supplyOutputFragment,supplyOutputFragment.getClass().getSimpleName());
        transaction.show(supplyOutputFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Same pattern, opening the inbound entry screen for this transfer.
     */
    private void jumpToInptFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("comm_data",mId);
        bundle.putInt("comm_data_2",4);
        SupplyInputFragment supplyInputFragment = new SupplyInputFragment();
        supplyInputFragment.setArguments(bundle);

        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        transaction.add(R.id.fl_cg_detail,supplyInputFragment,supplyInputFragment.getClass().getSimpleName());
        transaction.show(supplyInputFragment);
        transaction.commitAllowingStateLoss();
    }










    //------------------------------ 打印 ---------------------------------------------------------
    private RxPermissions rxPermissions;

    /**
     * Created lazily on the first permission grant and reused afterwards, including by the
     * BlueOpenEvent subscription.
     */
    private BlueTools blueTools;
    /**
     * Copies still to print in the current job; it is set in blueIsOpen and counted down in
     * printFinish.
     */
    private int printNum;
    /**
     * The detail serialized by getDetailSuccess; it is used as the copy payload and embedded in
     * printFromData.
     */
    private String mJsonData;
    /**
     * The serialized PrintFromData. When empty, it means no detail has loaded, and every print or
     * search entry stops on it.
     */
    private String msgJson;
    /**
     * Built with msgJson in getDetailSuccess; blueIsOpen reads its type to look up print settings.
     */
    private PrintFromData printFromData;

    /**
     * Parses msgJson back into a PrintFromData and forwards its id, type and data, plus the value
     * 4, to the device search screen.
     */
    private void goToBlueSearch(String msgJson) {
        if (StringUtil.isEmpty(msgJson)){
            ToastUtils.showShort("数据加载失败，无法打印");
            return;
        }
        PrintFromData printFromData = JsonUtil.fromJson(msgJson, PrintFromData.class);
        Intent intent = new Intent(getActivity(), BlueSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("comm_data",printFromData.getId());
        bundle.putInt("comm_data_2",4);
        bundle.putInt("from_data",printFromData.getType());
        bundle.putString("print_data",printFromData.getData());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Stops with a toast if no detail has loaded. Otherwise it requests the location and Bluetooth
     * permissions and, on grant, shows a wait dialog and starts a device check with the current
     * msgJson.
     */
    private void initPermission() {
        if (StringUtil.isEmpty(msgJson)){
            ToastUtils.showShort("数据加载失败，无法打印");
            return;
        }
        PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionGranted() {
                showWaitDialog();
                // The callback object is created once with the fragment's activity and
                // subscription container, so later grants skip construction and go straight to
                // check.
                if (blueTools == null){
                    blueTools = new BlueTools(mMainSubscription, getActivity(), new BlueTools.BlueToolsInterface() {
                        @Override
                        public void noDevice() {
                            // Without a usable device the wait dialog closes and the search screen
                            // opens with the same payload.
                            hideWaitDialog();
                            goToBlueSearch(msgJson);
                        }

                        @Override
                        public void connectSuccess() {
                            LogUtil.e("======connectSuccess","connectSuccess");
                            hideWaitDialog();
                        }

                        @Override
                        public void blueIsOpen() {
                            // The copy count comes from the print settings stored for type 12. The
                            // first copy prints now, and the rest are driven by printFinish.
                            PrintDetailBean printData = Tools.getPrintData(printFromData.getType());
                            printNum = printData.getPrintNum();
                            blueTools.onlyPrint();
                        }

                        @Override
                        public void noBond() {
                            // A missing pairing is handled exactly like no device: the dialog
                            // closes and the search screen opens.
                            noDevice();
                        }

                        @Override
                        public void printFinish() {
                            // Countdown per finished copy: with printNum 3, the first two finishes
                            // print again and the third closes the port. A start value of 1 or
                            // less closes it after the first copy.
                            printNum = printNum - 1;
                            if (printNum > 0){
                                blueTools.onlyPrint();
                            }
                            if (printNum <= 0){
                                blueTools.closeport();
                            }
                        }
                    },7);
                }

                // Runs on every grant, so a second print tap rechecks the device with the latest
                // payload.
                blueTools.check(msgJson);
            }

            // A plain denial does nothing; the wait dialog was never shown on this path.
            @Override
            public void onRequestPermissionDenied() {

            }

            @Override
            public void onRequestPermissionNeverDenied(String msg) {
                // When a permission is permanently denied, a dialog offers to open the system
                // settings screen for the app.
                DialogUtil.getCenterMessageDialog(
                        getActivity(),
                        getString(R.string.tip_title),
                        getString(R.string.set_local_permission),
                        0,
                        new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        SystemManageUtil.getToSettingActivity(getActivity());
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
            }
        }, rxPermissions,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
    }
    //------------------------------ 打印 ---------------------------------------------------------

    @Override
    public void cancelFailWithTxt(String msg) {

    }

    /**
     * Both cancel-failure callbacks ignore msg and leave the screen as it is.
     */
    @Override
    public void cancelFailWithTxt2(String msg) {

    }

}

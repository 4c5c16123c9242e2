package link.kuaishou.v.documents.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.blankj.utilcode.util.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import java.util.ArrayList;
import java.util.List;
import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PrintFromData;
import link.kuaishou.m.saleorder.AddStockInForm;
import link.kuaishou.m.saleorder.CancelForm;
import link.kuaishou.m.saleorder.GzhQrCodeForm;
import link.kuaishou.m.saleorder.NewOrderBean;
import link.kuaishou.m.saleorder.OrderClearFrom;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.SaleOrderDetailDTO;
import link.kuaishou.m.saleorder.SetTopForm;
import link.kuaishou.p.documents.IXsdDetailInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.PermissionUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.MainActivity;
import link.kuaishou.v.order.MoreTextPop;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;

// Sales order detail screen: routes taps to jumps, dialogs, sharing and order actions.
public class XsdDetailFragment extends BaseFragment implements IXsdDetailInterface.IXsdDetailView, View.OnClickListener {

    private ImageView mIvMenuSend;

    private View mFlShareSelect;

    private View mLlMenu;
    private String msgJson;

    private TextView mTvGyPhone;
    private TextView mTvRemark;

    private IXsdDetailInterface.IXsdDetailPresenter mIProcureOrderDetailPresenter;

    private OrderIdForm mPurchaseIdForm;

    private PrintFromData printFromData;

    private String mPid;
    //所需要的数据
    private SaleOrderDetailDTO mSingleDTO = new SaleOrderDetailDTO();
    //加载完成后给json
    private String mPuJson;
    private MoreTextPop mCommPopBlue;

    private int mDebt;
    private RxPermissions rxPermissions;
    private EditorPopWindow mEditorPopWindow;

    private boolean mShowClear;

    private SharePopWindow mSharePopWindow;

    private boolean fromChildren = false;

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        //快速点击使用，如果为true则不执行处理
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (id) {
            case R.id.fl_print://打印
                if (Tools.isFastDoubleClick()) {
                    return;
                }
                checkPrint(false);
                break;
            case R.id.fl_share://分享
                // mPuJson is empty until the detail has loaded, so sharing is refused before then.
                if (StringUtil.isEmpty(mPuJson)) {
                    ToastUtils.showShort("数据获取失败，请返回刷新后再分享");
                    return;
                }
                //按默认分享类型分享
                String defaultShareType = Tools.getPersonSetting("defaultShareType");
                // Only the stored value "2" selects image sharing; an unset or any other value
                // falls back to mini-program sharing.
                if (StringUtil.isNotEmpty(defaultShareType) && "2".equals(defaultShareType)) {
                    shareImg();
                } else {
                    shareMini();
                }
                break;
            case R.id.fl_share_select://分享
                // Created on first use and reused for later taps.
                if (mSharePopWindow == null) {
                    mSharePopWindow = new SharePopWindow(getActivity());
                }
                mSharePopWindow.showUp(mFlShareSelect);
                break;
            case R.id.iv_bd://收款
                if (mSingleDTO == null) {
                    ToastUtils.showShort("获取数据失败，请返回重试");
                    return;
                }
                // A cancelled order (cancelStatus 1) never opens the payment screen.
                if (mSingleDTO != null && mSingleDTO.getCancelStatus() == 1) {
                    ToastUtils.showShort("本单已撤销，无需收款");
                    return;
                }
                // Only mDebt 1 opens the payment screen; any other value is treated as fully paid.
                if (mDebt == 1) {
                    jumpToBdFragment();
                } else {
                    ToastUtils.showShort("该单据已收款收齐，无需再收款！");
                }
                break;
            case R.id.ll_record:
                jumpToRecordFragment();
                break;
            case R.id.tv_qbyr://全部入库
                DialogUtil.getMessageDialog(getActivity(), "提示", "确认全部入库？", 0, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        AddStockInForm form = new AddStockInForm();
                        // The order id is taken from mSingleDTO only when the user confirms.
                        form.setOrderId(mSingleDTO.getOrderId());
                        mIProcureOrderDetailPresenter.allOrderStockIn(form);
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
                break;
            case R.id.tv_rkxq://入库详情
                jumpToInputOrderListFragment();
                break;
            case R.id.iv_copy://复制文本
                // Copying is refused when the remark text is empty.
                if (StringUtil.isNotEmpty(mTvRemark.getText())) {
                    // 复制内容
                    SystemManageUtil.initClipboard(getActivity(), mTvRemark.getText().toString());
                } else {
                    ToastUtils.showShort("复制内容不能为空");
                }
                break;
            case R.id.tv_nbly://内部留言
                jumpToRemark();
                break;
            case R.id.iv_editor_name:
                if (!Tools.checkPermission("客户管理")) return;
                if (mSingleDTO != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("comm_data_2", mSingleDTO.getCsrCustomerId());
                    // Bundle keys and values are read by the receiving screen and must stay in
                    // step with it.
                    bundle.putInt("come_from", 9);
                    bundle.putBoolean("from_view", true);
                    MineItemTest mineItemTest = new MineItemTest();
                    mineItemTest.setName("客户信息");
                    mineItemTest.setBundle(bundle);
                    // Navigation goes through the app event bus: the item name and bundle are what
                    // the receiver gets.
                    AppHolder.getEventBus().onNext(mineItemTest);
                }
                break;
            case R.id.iv_cg_copy://编辑单据
                if (mSingleDTO == null) {
                    ToastUtils.showShort("获取数据失败，请返回重试");
                    return;
                }
                // Cancelled orders cannot be edited; otherwise the presenter checks the allowed
                // modify date before editing proceeds.
                if (mSingleDTO.getCancelStatus() == 1) {
                    ToastUtils.showShort("撤销单不能编辑");
                    return;
                }
                OrderIdForm form = new OrderIdForm();
                form.setOrderId(mPid);
                // parentId is sent only when the order has one.
                if (StringUtil.isNotEmpty(mSingleDTO.getParentId())) {
                    form.setParentId(mSingleDTO.getParentId());
                }
                mIProcureOrderDetailPresenter.getAllowModifyDate(form);
                break;
            case R.id.iv_cg_menu://更多菜单
                // Menu entries are matched back by their exact text in the click handler below, so
                // any label change must be made in both places, including the inner spaces in "待 确
                // 认", "退 欠 货" and "置  顶".
                final List<String> list = new ArrayList<>();
                list.add("蓝牙搜索");
                list.add("撤销单据");
                // Revert-to-pending is offered only for a confirmed (1), uncancelled (0),
                // not-yet-out (0) order whose return list is absent, empty, or paired with a
                // non-empty clothing list.
                if (mSingleDTO != null && mSingleDTO.getComfireStatus() == 1 &&
                        mSingleDTO.getCancelStatus() == 0 && mSingleDTO.getOutStatus() == 0 && (mSingleDTO.getReturnClothingDTOList() == null ||
                        mSingleDTO.getReturnClothingDTOList().size() == 0 || mSingleDTO.getClothingDTOList().size() > 0)) {
                    list.add("待 确 认");
                }
                // Returning owed goods is offered only for confirmed orders and never when this
                // screen was opened with fromChildren set.
                if (mSingleDTO != null && mSingleDTO.getComfireStatus() == 1 && !fromChildren) {
                    list.add("退 欠 货");
                }
                // The clear-account entry appears only when mShowClear is set; clearAccount 1
                // offers cancel, any other value offers manual clear.
                if (mShowClear) {
                    if (mSingleDTO != null) {
                        if (mSingleDTO.getClearAccount() == 1) {
                            list.add("取消清账");
                        }else{
                            list.add("手动清账");
                        }
                    }
                }
                if (mSingleDTO != null) {
                    // setTop 1 offers unpinning; any other value offers pinning.
                    if (mSingleDTO.getSetTop() == 1) {
                        list.add("取消置顶");
                    } else {
                        list.add("置  顶");
                    }
                }
                // Copying to a new sale or return is offered only when the order has no parentId.
                if (mSingleDTO != null && StringUtil.isEmpty(mSingleDTO.getParentId())) {
                    list.add("复制为新销售单");
                    list.add("复制为退货单");
                }
                list.add("打印条码");
                // The popup is rebuilt on every tap so its entries follow the order's current
                // status; the handler reads labels from this same list by position.
                mCommPopBlue = new MoreTextPop(getActivity(), list, new MoreTextPop.CopyItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        String textStr = list.get(position);
                        if ("蓝牙搜索".equals(textStr)) {
                            // An empty value for this permission goes straight to the Bluetooth
                            // search with msgJson; otherwise the print count is updated through
                            // the presenter first.
                            if(StringUtil.isEmpty(Tools.getPermissionValue("允许打印销售单"))) {
                                goToBlueSearch(msgJson);
                            }else{
                                OrderIdForm orderIdForm = new OrderIdForm();
                                // printFromData must already be set here and in the other menu
                                // actions that read its id or type.
                                orderIdForm.setOrderId(printFromData.getId());
                                mIProcureOrderDetailPresenter.updatePrintNum(orderIdForm, true);
                            }
                        } else if ("撤销单据".equals(textStr)) {
                            if (mSingleDTO != null) {
                                DialogUtil.getMessageDialog(getActivity(), "提示", "单据撤销将撤销相应的库存、财务，且撤销后不可恢复，是否确认撤销该单据？", 0, new DialogUtil.OnClickListener() {
                                    @Override
                                    public void onClickSure() {
                                        CancelForm form = new CancelForm();
                                        form.setOrderId(mSingleDTO.getOrderId());
                                        // Fixed flag values sent with every cancellation from this
                                        // screen.
                                        form.setCancelStockOut(0);
                                        form.setEffectStock(1);
                                        form.setHasConfirmEffectStock(0);
                                        mIProcureOrderDetailPresenter.cancelOrder(form);
                                    }

                                    @Override
                                    public void onClickCancel() {

                                    }
                                });
                            }
                        } else if ("待 确 认".equals(textStr)) {
                            DialogUtil.getMessageDialog(getActivity(), "提示", "是否变成待确认状态？", 0, new DialogUtil.OnClickListener() {
                                @Override
                                public void onClickSure() {
                                    OrderIdForm orderIdForm = new OrderIdForm();
                                    // Uses the id from printFromData rather than mPid.
                                    orderIdForm.setOrderId(printFromData.getId());
                                    mIProcureOrderDetailPresenter.setComfireStatus(orderIdForm);
                                }

                                @Override
                                public void onClickCancel() {

                                }
                            });
                        } else if ("退 欠 货".equals(textStr)) {
                            OrderIdForm orderIdForm = new OrderIdForm();
                            orderIdForm.setOrderId(printFromData.getId());
                            mIProcureOrderDetailPresenter.getReturnBackOrder(orderIdForm);
                        } else if ("置  顶".equals(textStr)) {
                            DialogUtil.getMessageDialog(getActivity(), "提示", "是否将该销售单置顶？", 0, new DialogUtil.OnClickListener() {
                                @Override
                                public void onClickSure() {
                                    SetTopForm setTopForm = new SetTopForm();
                                    setTopForm.setSetTop(1);
                                    setTopForm.setOrderId(mPid);
                                    mIProcureOrderDetailPresenter.setOrderTop(setTopForm);
                                }

                                @Override
                                public void onClickCancel() {

                                }
                            });
                        }else if ("取消置顶".equals(textStr)) {
                            DialogUtil.getMessageDialog(getActivity(), "提示", "是否将该销售单取消置顶？", 0, new DialogUtil.OnClickListener() {
                                @Override
                                public void onClickSure() {
                                    SetTopForm setTopForm = new SetTopForm();
                                    setTopForm.setSetTop(0);
                                    setTopForm.setOrderId(mPid);
                                    mIProcureOrderDetailPresenter.setOrderTop(setTopForm);
                                }

                                @Override
                                public void onClickCancel() {

                                }
                            });
                        }else if ("手动清账".equals(textStr)) {
                            OrderClearFrom orderClearFrom = new OrderClearFrom();
                            orderClearFrom.setOrderId(mSingleDTO.getOrderId());
                            orderClearFrom.setClearAccount(1);
                            // The form is built up front but sent only when the user presses the
                            // confirm button of this dialog.
                            DialogUtil.getMessageDialog(getActivity(), "提示", "手动清账只是把本单状态改成已付清状态，并不代表收款和改变欠款！", 0,"取消","手动清账",true, new DialogUtil.OnClickListener() {
                                @Override
                                public void onClickSure() {
                                    mIProcureOrderDetailPresenter.updateClearAccount(orderClearFrom);
                                }

                                @Override
                                public void onClickCancel() {
                                }
                            });
                        }else if ("取消清账".equals(textStr)) {
                            OrderClearFrom orderClearFrom = new OrderClearFrom();
                            orderClearFrom.setOrderId(mSingleDTO.getOrderId());
                            orderClearFrom.setClearAccount(0);
                            // Cancelling a manual clear is sent at once, with no confirmation
                            // dialog.
                            mIProcureOrderDetailPresenter.updateClearAccount(orderClearFrom);
                        }else if ("复制为新销售单".equals(textStr)) {
                            if (!Tools.checkPermission("允许开销售单")) return;
                            NewOrderBean newOrderBean = new NewOrderBean();
                            newOrderBean.setType("0");
                            // The copy is parsed again from mPuJson rather than reusing
                            // mSingleDTO; eventType 1 marks a sale copy.
                            SaleOrderDetailDTO orderDetailDTO = JsonUtil.fromJson(mPuJson, SaleOrderDetailDTO.class);
                            // Both events are posted before switching tabs and leaving this
                            // screen, and the cast requires the host activity to be MainActivity.
                            orderDetailDTO.setEventType(1);
                            AppHolder.getEventBus().onNext(orderDetailDTO);
                            AppHolder.getEventBus().onNext(newOrderBean);
                            ((MainActivity)getActivity()).setOrderFragment(1);
                            onBackPressed();
                        } else if ("复制为退货单".equals(textStr)) {
                            if (!Tools.checkPermission("允许开退单")) return;
                            NewOrderBean newOrderBean = new NewOrderBean();
                            newOrderBean.setType("1");
                            // Same flow as the sale copy, but with eventType 2 and bean type "1"
                            // for a return order.
                            SaleOrderDetailDTO orderDetailDTO = JsonUtil.fromJson(mPuJson, SaleOrderDetailDTO.class);
                            orderDetailDTO.setEventType(2);
                            AppHolder.getEventBus().onNext(orderDetailDTO);
                            AppHolder.getEventBus().onNext(newOrderBean);
                            ((MainActivity)getActivity()).setOrderFragment(1);
                            onBackPressed();
                        } else if ("打印条码".equals(textStr)) {
                            MineItemTest mineItemTest = new MineItemTest();
                            Bundle bundle = new Bundle();
                            // The barcode print screen receives the print data's type and id.
                            bundle.putInt("comm_data", printFromData.getType());
                            bundle.putString("comm_data_2", printFromData.getId());
                            mineItemTest.setName("条码打印");
                            mineItemTest.setBundle(bundle);
                            AppHolder.getEventBus().onNext(mineItemTest);
                        }
                    }
                });
                // The menu drops down anchored to mLlMenu.
                mCommPopBlue.showAsDropDown(mLlMenu);
                break;
            case R.id.mine_customer_manage_back:
                onBackPressed();
                break;
            case R.id.tv_gy_name:
                if (mSingleDTO == null) {
                    ToastUtils.showShort("获取数据失败，请返回重试");
                    return;
                }
                if (!Tools.checkPermission("客户管理")) return;
                jumpToCsr();
                break;
            case R.id.tv_gy_phone:
                // An empty phone field ignores the tap without any message.
                if (StringUtil.isEmpty(mTvGyPhone.getText().toString())) {
                    return;
                }
                DialogUtil.getMessageDialog(getActivity(), "提示", "是否拨打电话:" + mTvGyPhone.getText().toString(), 0, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        // The number is read again when the user confirms, not when the dialog
                        // opened.
                        SystemManageUtil.toCall(getActivity(), mTvGyPhone.getText().toString());
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
                break;
            case R.id.tv_gydz:
                if (!Tools.checkPermission("查看客户对账")) return;
                if (mSingleDTO != null) {
                    jumpToAccountFragment();
                } else {
                    ToastUtils.showShort("获取数据失败，请返回重试");
                }
                break;
            case R.id.tv_add_img:
                PermissionUtil.launchCamera(new PermissionUtil.RequestPermission() {
                    @Override
                    public void onRequestPermissionGranted() {
                        Tools.initImagePicker(getActivity(), 1, 403);
                    }

                    @Override
                    public void onRequestPermissionNeverDenied(String permission) {
                        // Only a permanent denial offers a jump to system settings; a plain denial
                        // does nothing.
                        DialogUtil.getMessageDialog(getActivity(), getString(R.string.tip_title),
                                getPermissionTxt(permission), 0, new DialogUtil.OnClickListener() {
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

            case R.id.iv_menu_send:
                if (mEditorPopWindow == null) {
                    // Created on first use and reused for later taps.
                    mEditorPopWindow = new EditorPopWindow(getActivity());
                }
                mEditorPopWindow.showUp(mIvMenuSend);
                break;
            case R.id.ll_pre:
                jumpToPreDetailFragment();
                break;
            case R.id.fl_face:
                if (mSingleDTO != null) {
                    // Walk-in customers, named "散客", cannot get the face-to-face QR bill.
                    if ("散客".equals(mSingleDTO.getCsrCustomerName())) {
                        ToastUtils.showShort("散客无法使用面对面电子单哦~");
                        return;
                    }
                    GzhQrCodeForm gzhQrCodeForm = new GzhQrCodeForm();
                    gzhQrCodeForm.setBillId(mSingleDTO.getOrderId());
                    // Bill type 1 is sent for this sales order.
                    gzhQrCodeForm.setBillType(1);
                    mIProcureOrderDetailPresenter.getWxQrcode(gzhQrCodeForm);
                } else {
                    ToastUtils.showShort("获取数据失败，请返回重试");
                }
                break;
            case R.id.tv_qrk://入库
                jumpToInputOrderFragment();
                break;
            case R.id.tv_r1://出库配货
                // Both outbound actions require the same outbound-allocation permission.
                if (!Tools.checkPermission("允许出库配货")) return;
                jumpToInptFragment();
                break;
            case R.id.tv_r2://全部出库
                if (!Tools.checkPermission("允许出库配货")) return;
                DialogUtil.getMessageDialog(getActivity(), "提示", "是否全部出库？", 0, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        // mPurchaseIdForm must be set before these dialogs are confirmed.
                        mIProcureOrderDetailPresenter.allIn(mPurchaseIdForm);
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
                break;
            case R.id.tv_r3://出库详情
                jumpToInptListFragment();
                break;
            case R.id.tv_r4://确认销售单
                DialogUtil.getMessageDialog(getActivity(), "提示", "是否确认销售单？", 0, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        mIProcureOrderDetailPresenter.confirmOrder(mPurchaseIdForm);
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
                break;
            case R.id.tv_tqxq:
                jumpToXsd();
                break;
        }
    }

}

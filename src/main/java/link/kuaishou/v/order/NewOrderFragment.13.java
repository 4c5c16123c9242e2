package link.kuaishou.v.order;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import link.kuaishou.R;
import link.kuaishou.adapter.NewOrderAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.event.ClearOrderDataEvent;
import link.kuaishou.m.event.DisConnectFastBlueEvent;
import link.kuaishou.m.event.FinishGdEvent;
import link.kuaishou.m.event.OrderEnterEditPriceEvent;
import link.kuaishou.m.event.OrderNewEvent;
import link.kuaishou.m.event.RefreshGdEvent;
import link.kuaishou.m.event.RefreshHomeData;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.FreshenClothingPriceDTO;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.RemarkBean;
import link.kuaishou.m.saleorder.SaleCacheData;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.p.saleorder.IAddSaleOrderInterface;
import link.kuaishou.util.BucketMoreFileUtils;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.v.MainActivity;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

public class NewOrderFragment extends BaseFragment implements IAddSaleOrderInterface.IAddSaleOrderView, View.OnClickListener {
    private static final int TOUCH_ID_GUADAN = R.id.rl_guadan;


    private TextView mEdtRemark;
    private EditText mEdtClientTel;
    private EditText mEdtClientName;
    //标识修改过内容
    boolean hasChange;
    //保存数据Id
    private int touchId;
    private SaleCacheData mSaleCacheData;
    //客户信息
    private CustomerItem mCurrentCustomerItem;
    //备注信息

    private RemarkBean mRemarkBean;

    private List<ImgBean> mImgBeanList;


    //正常订单
    private NewOrderAdapter mOrderSelectGoodAdapter;
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();


    //回收
    private Map<String, SaleOrderClothingDTO> mSelectGoodsBack = new LinkedHashMap<>();
    private List<SelectGoodItem> mSelectGoodItemListBack = new ArrayList<>();
    private NewOrderAdapter mBackOrderAdapter;


    //图片相关
    private List<String> mImagePaths;
    private List<String> fileNameList;
    private String bucketName;
    private boolean mIsUploadFinish = true;
    /**
     * Built without a Looper, so it runs on the thread that creates the fragment. Only message
     * 1000 is handled: it sets the upload flag back to true and goes on to uploadImgSuccess. Any
     * other message returns false and is left to the default handling.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1000) {
                mIsUploadFinish = true;
                uploadImgSuccess();
                return true;
            }
            return false;
        }
    });


    /**
     * Type 2 is a pending order; any other type is a draft. All three dialog buttons refresh the
     * order list.
     */
    @Override
    public void modifySuccess(String orderId, int type) {

        AppHolder.getEventBus().onNext(new RefreshGdEvent());
        AppHolder.getEventBus().onNext(new RefreshHomeData());
        //弹窗
        DialogUtil.getGdDialog(getActivity(), type == 2 ? "挂单成功" : "草稿保存成功", new DialogUtil.OnGdClickListener() {
            @Override
            public void onClick1() {
                //新增销售单
                mSaleCacheData = new SaleCacheData();
                // The in-memory cache and the stored "order_cache" value are reset in the same
                // step.
                SPUtil.saveString("order_cache", "");
                //通知蓝牙管理
                AppHolder.getEventBus().onNext(new DisConnectFastBlueEvent());
                //跳转修改
                Bundle bundle = new Bundle();
                OrderIdForm orderIdForm = new OrderIdForm();
                orderIdForm.setOrderId(orderId);

                // The type is passed on as a string, "2" or "1", in the bundle that reopens the
                // saved order.
                if (type == 2) {
                    orderIdForm.setType("2");
                } else {
                    orderIdForm.setType("1");
                }

                bundle.putSerializable("comm_data", orderIdForm);
                MineItemTest testMine = new MineItemTest();
                testMine.setBundle(bundle);
                testMine.setName("新增销售单");

                AppHolder.getEventBus().onNext(testMine);

                // 刷新订单列表
                AppHolder.getEventBus().onNext( new RefreshOrderFragmentEvent());
                ((MainActivity) getActivity()).setOrderFragment(0);
            }

            @Override
            public void onClick2() {
                //新增销售单
                mSaleCacheData = new SaleCacheData();
                SPUtil.saveString("order_cache", "");
                //通知蓝牙管理
                AppHolder.getEventBus().onNext(new DisConnectFastBlueEvent());
                // 刷新订单列表
                AppHolder.getEventBus().onNext( new RefreshOrderFragmentEvent());
            }

            @Override
            public void onClick3() {
                // 刷新订单列表
                AppHolder.getEventBus().onNext( new RefreshOrderFragmentEvent());
                // Unlike the other buttons, this one keeps the cache and sends a clear event with
                // type 1. FinishGdEvent is sent only for pending orders.
                AppHolder.getEventBus().onNext(new ClearOrderDataEvent().setType(1));

                // 发送完成挂单的Event
                if (type == 2) {
                    AppHolder.getEventBus().onNext( new FinishGdEvent());
                }
                ((MainActivity) getActivity()).setOrderFragment(0);
            }
        });
    }


    @Override
    public void getTokenSuccess(OssBucketBean data) {
        // The bucket name is stored before the uploader is built, because the uploader is given
        // this field.
        bucketName = data.getBucket();
        uploadImgData(data.getOssKey());
        // 更新证书
        ((MainActivity) getActivity()).getOss()
                .updateCredentialProvider(new OSSStsTokenCredentialProvider(data.getAccessKeyId(),
                        data.getAccessKeySecret(), data.getSecurityToken()));
        BucketMoreFileUtils fileUtils = new BucketMoreFileUtils(
                ((MainActivity) getActivity()).getOss(), bucketName, mImagePaths, handler,fileNameList);
        // 上传图片
        fileUtils.upload();
    }

    @Override
    public void getTokenFail() {
        // The flag stays false until a 1000 message arrives on the handler.
        mIsUploadFinish = false;
    }

    @Override
    public void refreshCsrSuccess(List<FreshenClothingPriceDTO> data) {
        // With null or empty price data, both lists are rebuilt through convert3 from the current
        // selections. Either way, the normal and recycle lists are both refreshed before the
        // totals are updated.
        if (data != null && data.size() > 0) {
            //按照新的价格去匹配
            mSelectGoodItemList.clear();
            mSelectGoodItemList.addAll(convert2(mSelectGoods, data));
            mOrderSelectGoodAdapter.notifyDataSetChanged();

            mSelectGoodItemListBack.clear();
            mSelectGoodItemListBack.addAll(convert2(mSelectGoodsBack, data));
            mBackOrderAdapter.notifyDataSetChanged();
            updateAll();
        } else {
            mSelectGoodItemList.clear();
            mSelectGoodItemList.addAll(convert3(mSelectGoods));
            mOrderSelectGoodAdapter.notifyDataSetChanged();

            mSelectGoodItemListBack.clear();
            mSelectGoodItemListBack.addAll(convert3(mSelectGoodsBack));
            mBackOrderAdapter.notifyDataSetChanged();
            updateAll();
        }
    }

    @Override
    public void changeEditPriceMode(boolean b, View[] views) {
        // false sends a null view array to leave price editing.
        if (b) {
            AppHolder.getEventBus().onNext(new OrderEnterEditPriceEvent(views));
        } else {
            AppHolder.getEventBus().onNext(new OrderEnterEditPriceEvent(null));
        }
    }


    /**
     * Only the normal selection map is touched, so the item's id must be a key in mSelectGoods.
     * The old price is recorded only the first time. Later toggles keep that first value and do
     * not overwrite it with a price that was already changed.
     */
    @Override
    public void setWhenSamePrice(SelectGoodItem item, boolean isChecked) {
        //勾选同价，要把价格改回云价，同时加上修改标记
        if (mSelectGoods != null) {
            SaleOrderClothingDTO orderClothingDTO = mSelectGoods.get(item.getId());
            if (isChecked) {
                if (StringUtil.isEmpty(orderClothingDTO.getOldPrice())) {
                    orderClothingDTO.setOldPrice("" +orderClothingDTO.getPrice());
                    item.setOldPrice("" +orderClothingDTO.getPrice());
                }
                orderClothingDTO.setChange(true);
                // Checking resets the price to item.getOrgPrice(). Unchecking only syncs the old
                // price shown on the item.
                orderClothingDTO.setPrice(item.getOrgPrice());
            } else {
                if (StringUtil.isEmpty(orderClothingDTO.getOldPrice())) {
                    orderClothingDTO.setOldPrice("" +orderClothingDTO.getPrice());
                    item.setOldPrice("" +orderClothingDTO.getPrice());
                } else {
                    item.setOldPrice("" +orderClothingDTO.getOldPrice());
                }
            }
        }

    }

    @Override
    public void orderFail(String msg, int code, String csrCustomerId, String csrCustomerName) {
        // The text is HTML, which highlights the phone number and the existing customer name.
        String tips = "<font color=\"#FE6026\">"+mEdtClientTel.getText().toString() + "</font>已被<font color=\"#FE6026\">"+csrCustomerName + "</font>使用，请认真核对电话是否正确，是否为同个客户？";
        // Code 1 offers three choices: return, use the old name, or use the new name. Any other
        // code offers only return or new name.
        if (code == 1) {
            //弹出新弹窗
            DialogUtil.threeBtnDialog(getActivity(), tips, "返回修改", "旧名称开单", "新名称开单", new DialogUtil.OnGdClickListener() {
                @Override
                public void onClick1() {

                }

                @Override
                public void onClick2() {
                    //旧名称开单
                    if (mCurrentCustomerItem != null) {
                        // For the old name, the existing customer's name and id are written in
                        // before saving, so the order is booked to that customer. Saving with the
                        // new name passes 1 instead of 0 as the second argument.
                        mCurrentCustomerItem.setCsrCustomerName(csrCustomerName);
                        mCurrentCustomerItem.setCsrCustomerId(csrCustomerId);
                    }
                    mEdtClientName.setText(csrCustomerName);
                    saveData(touchId, 0, 1);
                }

                @Override
                public void onClick3() {
                    saveData(touchId, 1, 1);
                }
            });
        } else {
            DialogUtil.getHtmlMessageDialog(getActivity(), "提示", tips, 0, "返回修改", "新名称开单", true, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    saveData(touchId, 1, 1);
                }

                @Override
                public void onClickCancel() {
                }
            });
        }
    }

    @Override
    public void onFail(String msg) {
        ToastUtils.showShort(msg);
    }

    private void jumpToRemark() {
        Fragment remarkFragment = new RemarkFragment();
        // A new RemarkBean is built on every call. It carries the current remark text and image
        // list, with from_view set to 1.
        mRemarkBean = new RemarkBean();
        mRemarkBean.setFrom_view(1);
        mRemarkBean.setRemark(mEdtRemark.getText().toString());
        mRemarkBean.setImgList(mImgBeanList);
        Bundle bundle = new Bundle();
        bundle.putSerializable("comm_data", mRemarkBean);
        remarkFragment.setArguments(bundle);
        AppHolder.getEventBus().onNext(OrderNewEvent.create(remarkFragment));
    }

    @Override
    public void showDialog() {
        showWaitDialogNoTouch();
    }

    public boolean ChangeFunc(){
        return hasChange;
    }

    public void saveGd() {
        // At least one item in either the normal or the recycle list is needed before saving.
        if ((mSelectGoodItemList.size() == 0) && (mSelectGoodItemListBack.size() == 0)) {
            ToastUtils.showLong("请选择商品");
            return;
        }
        comfirmData(TOUCH_ID_GUADAN, 1);
    }
}

package link.kuaishou.v.documents.detail;

import android.Manifest;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import java.util.ArrayList;
import java.util.List;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PrintFromData;
import link.kuaishou.m.common.SelectFragmentEvent;
import link.kuaishou.m.saleorder.OrderIdBean;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.ReturnClothingDetailDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailDTO;
import link.kuaishou.m.saleorder.SaleOrderShowDetailClothingDTO;
import link.kuaishou.p.documents.IXsdDetailInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.PermissionUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.util.JsonUtil;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;

/**
 * Sale order detail screen. It builds the two-slot mini preview used for sharing, handles the
 * print permission and print count, and opens related screens by posting named events on the app
 * event bus.
 */
public class XsdDetailFragment extends BaseFragment
        implements IXsdDetailInterface.IXsdDetailView, View.OnClickListener {

    private IXsdDetailInterface.IXsdDetailPresenter mIProcureOrderDetailPresenter;
    private RecyclerView mRvGoodsDetail;
    private PrintFromData printFromData;
    private RxPermissions rxPermissions;

    private View mLlMini1;
    private ImageView mIvMini1;
    private TextView mTvMiniC1;
    private TextView mTvMiniCNum1;

    private View mLlMini2;
    private ImageView mIvMini2;
    private TextView mTvMiniC2;
    private TextView mTvMiniCNum2;
    private TextView mTvMiniNum;
    private TextView mTvMiniPrice;
    private TextView mTvMiniAccount;//上欠款->剩欠款
    private TextView mTvMiniCurrent;
    private TextView mTvMiniDate;

    /**
     * Starts as an empty object rather than null, so the jump methods read its ids without a null
     * check, even before data arrives.
     */
    private SaleOrderDetailDTO mSingleDTO = new SaleOrderDetailDTO();
    //一直保存，用于分享
    private String mPuJson;

    private void setMiniData(SaleOrderDetailDTO saleOrderDetailDTO) {
        //总数
        int allNum = 0;
        double allPrice = 0d;

        //总退货
        int allRNum = 0;
        double allRPrice = 0d;
        // The sale list and the back list are iterated without a null check and must be non-null.
        // Only the nested return list may be null.
        for (SaleOrderShowDetailClothingDTO clothingDTO : saleOrderDetailDTO.getClothingDTOList()) {
            allNum += clothingDTO.getSubQty();
            allPrice += clothingDTO.getSubAmount();
        }

        for (SaleOrderShowDetailClothingDTO clothingDTO : saleOrderDetailDTO.getBackClothingDTOList()) {
            allRNum += clothingDTO.getSubQty();
            allRPrice += clothingDTO.getSubAmount();
        }

        if (saleOrderDetailDTO.getReturnClothingDTOList() != null) {
            for (ReturnClothingDetailDTO rcd : saleOrderDetailDTO.getReturnClothingDTOList()) {
                for (SaleOrderShowDetailClothingDTO clothingDTO : rcd.getReturnClothingDTOList()) {
                    allRNum += clothingDTO.getSubQty();
                    allRPrice += clothingDTO.getSubAmount();
                }
            }
        }
        // With two or more sales, both slots show the first two sales and returns are not
        // previewed. With exactly one sale, the second slot shows the first return. With no sales,
        // up to two returns fill the slots.
        if (saleOrderDetailDTO.getClothingDTOList().size() >= 2) {
            mLlMini1.setVisibility(View.VISIBLE);
            mLlMini2.setVisibility(View.VISIBLE);
            //取销售的前两件
            SaleOrderShowDetailClothingDTO clothingDTO = saleOrderDetailDTO.getClothingDTOList().get(0);
            GlideImageLoaderUtil.displayOtherDefalutImageHasplace(AppHolder.getApplicationContext(), clothingDTO.getImageUrl(), mIvMini1);
            mTvMiniC1.setText(clothingDTO.getClothingNo() + " " + clothingDTO.getClothingName());

            int subNum = 0;
            double price = 0d;

            int dNum = 0, tNum = 0;
            for (SaleOrderDetailClothingDTO detailDTO : clothingDTO.getDetailClothingDTOList()) {
                subNum += detailDTO.getQty();
                // The price is overwritten on every row, so the subtotal multiplies all units by
                // the last row's price. Rows of qty 3 at 10 and qty 2 at 12 give subNum 5, price
                // 12 and a subtotal of 60.
                price = Double.valueOf(detailDTO.getPrice().toString());
                // Only rows with a pack size above 1 count as packs. dNum keeps the last such pack
                // size and tNum sums their pack counts, so rows (6 per pack, 2 packs) and (6 per
                // pack, 3 packs) show "(5包x6)". Single-piece rows still add to subNum but not to
                // the pack text.
                if (detailDTO.getPackNum() > 1) {
                    dNum = detailDTO.getPackNum();
                    tNum = tNum + detailDTO.getTotalPack();
                }
            }

            String s;

            if (tNum > 0) {
                s = "(" + tNum + "包x" + dNum + ") x <font color=\"#E48E05\">￥" + Tools.get2Number(price).toString() + "</font> = ￥" + Tools.get2Number(subNum * price);
            } else {
                s = subNum + " x <font color=\"#E48E05\">￥" + Tools.get2Number(price).toString() + "</font> = ￥" + Tools.get2Number(subNum * price);
            }

            mTvMiniCNum1.setText(Html.fromHtml(s));


            clothingDTO = saleOrderDetailDTO.getClothingDTOList().get(1);

            GlideImageLoaderUtil.displayOtherDefalutImageHasplace(AppHolder.getApplicationContext(), clothingDTO.getImageUrl(), mIvMini2);
            mTvMiniC2.setText(clothingDTO.getClothingNo() + " " + clothingDTO.getClothingName());

            subNum = 0;
            price = 0d;
            dNum = 0;
            tNum = 0;

            for (SaleOrderDetailClothingDTO detailDTO : clothingDTO.getDetailClothingDTOList()) {
                subNum += detailDTO.getQty();
                price = Double.valueOf(detailDTO.getPrice().toString());
                if (detailDTO.getPackNum() > 1) {
                    dNum = detailDTO.getPackNum();
                    tNum = tNum + detailDTO.getTotalPack();
                }
            }

            if (tNum > 0) {
                s = "(" + tNum + "包x" + dNum + ") x <font color=\"#E48E05\">￥" + Tools.get2Number(price).toString() + "</font> = ￥" + Tools.get2Number(subNum * price);
            } else {
                s = subNum + " x <font color=\"#E48E05\">￥" + Tools.get2Number(price).toString() + "</font> = ￥" + Tools.get2Number(subNum * price);
            }

            mTvMiniCNum2.setText(Html.fromHtml(s));

        } else if (saleOrderDetailDTO.getClothingDTOList().size() == 1) {
            mLlMini1.setVisibility(View.VISIBLE);
            //显示一件
            SaleOrderShowDetailClothingDTO clothingDTO = saleOrderDetailDTO.getClothingDTOList().get(0);
            GlideImageLoaderUtil.displayOtherDefalutImageHasplace(AppHolder.getApplicationContext(), clothingDTO.getImageUrl(), mIvMini1);
            mTvMiniC1.setText(clothingDTO.getClothingNo() + " " + clothingDTO.getClothingName());

            int subNum = 0;
            double price = 0d;

            int dNum = 0, tNum = 0;
            for (SaleOrderDetailClothingDTO detailDTO : clothingDTO.getDetailClothingDTOList()) {
                subNum += detailDTO.getQty();
                price = Double.valueOf(detailDTO.getPrice().toString());
                if (detailDTO.getPackNum() > 1) {
                    dNum = detailDTO.getPackNum();
                    tNum = tNum + detailDTO.getTotalPack();
                }
            }

            String s;

            if (tNum > 0) {
                s = "(" + tNum + "包x" + dNum + ") x <font color=\"#E48E05\">￥" + Tools.get2Number(price).toString() + "</font> = ￥" + Tools.get2Number(subNum * price);
            } else {
                s = subNum + " x <font color=\"#E48E05\">￥" + Tools.get2Number(price).toString() + "</font> = ￥" + Tools.get2Number(subNum * price);
            }

            mTvMiniCNum1.setText(Html.fromHtml(s));
            //显示退货
            List<SaleOrderShowDetailClothingDTO> rClothingDTOS = new ArrayList<>();
            if (saleOrderDetailDTO.getBackClothingDTOList().size() > 0) {
                rClothingDTOS.addAll(saleOrderDetailDTO.getBackClothingDTOList());
            }

            if (saleOrderDetailDTO.getReturnClothingDTOList() != null) {
                for (ReturnClothingDetailDTO rcd : saleOrderDetailDTO.getReturnClothingDTOList()) {
                    rClothingDTOS.addAll(rcd.getReturnClothingDTOList());
                }
            }

            if (rClothingDTOS.size() > 0) {
                mLlMini2.setVisibility(View.VISIBLE);

                clothingDTO = rClothingDTOS.get(0);

                GlideImageLoaderUtil.displayOtherDefalutImageHasplace(AppHolder.getApplicationContext(), clothingDTO.getImageUrl(), mIvMini2);
                mTvMiniC2.setText(clothingDTO.getClothingNo() + " " + clothingDTO.getClothingName());

                subNum = 0;
                price = 0d;
                dNum = 0;
                tNum = 0;
                for (SaleOrderDetailClothingDTO detailDTO : clothingDTO.getDetailClothingDTOList()) {
                    subNum += detailDTO.getQty();
                    price = Double.valueOf(detailDTO.getPrice().toString());
                    if (detailDTO.getPackNum() > 1) {
                        dNum = detailDTO.getPackNum();
                        tNum = tNum + detailDTO.getTotalPack();
                    }
                }

                if (tNum > 0) {
                    // Return items are shown negated while the unit price stays positive. 4 pieces
                    // at 15 display as -4 with a subtotal of -60.
                    s = "(" + -1 * tNum + "包x" + dNum + ") x <font color=\"#E48E05\">￥" + Tools.get2Number(price).toString() + "</font> = ￥" + Tools.get2Number(-1 * subNum * price);
                } else {
                    s = -1 * subNum + " x <font color=\"#E48E05\">￥" + Tools.get2Number(price).toString() + "</font> = ￥" + Tools.get2Number(-1 * subNum * price);
                }

                mTvMiniCNum2.setText(Html.fromHtml(s));
            } else {
                mLlMini2.setVisibility(View.GONE);
            }
        } else {
            //0件销售显示2件退货
            List<SaleOrderShowDetailClothingDTO> rClothingDTOS = new ArrayList<>();
            if (saleOrderDetailDTO.getBackClothingDTOList().size() > 0) {
                rClothingDTOS.addAll(saleOrderDetailDTO.getBackClothingDTOList());
            }

            if (saleOrderDetailDTO.getReturnClothingDTOList() != null) {
                for (ReturnClothingDetailDTO rcd : saleOrderDetailDTO.getReturnClothingDTOList()) {
                    rClothingDTOS.addAll(rcd.getReturnClothingDTOList());
                }
            }

            // Built in the same order as above: back items first, then nested returns.
            if (rClothingDTOS.size() >= 2) {
                mLlMini1.setVisibility(View.VISIBLE);
                mLlMini2.setVisibility(View.VISIBLE);
                //取退货的前两件
                SaleOrderShowDetailClothingDTO clothingDTO = rClothingDTOS.get(0);
                GlideImageLoaderUtil.displayOtherDefalutImageHasplace(AppHolder.getApplicationContext(), clothingDTO.getImageUrl(), mIvMini1);
                mTvMiniC1.setText(clothingDTO.getClothingNo() + " " + clothingDTO.getClothingName());

                int subNum = 0;
                double price = 0d;

                int dNum = 0, tNum = 0;
                for (SaleOrderDetailClothingDTO detailDTO : clothingDTO.getDetailClothingDTOList()) {
                    subNum += detailDTO.getQty();
                    price = Double.valueOf(detailDTO.getPrice().toString());
                    if (detailDTO.getPackNum() > 1) {
                        dNum = detailDTO.getPackNum();
                        tNum = tNum + detailDTO.getTotalPack();
                    }
                }

                String s;

                if (tNum > 0) {
                    s = "(" + -1 * tNum + "包x" + dNum + ") x <font color=\"#E48E05\">￥" + Tools.get2Number(price).toString() + "</font> = ￥" + Tools.get2Number(-1 * subNum * price);
                } else {
                    s = "" + -1 * subNum + " x <font color=\"#E48E05\">￥" + Tools.get2Number(price).toString() + "</font> = ￥" + Tools.get2Number(-1 * subNum * price);
                }

                mTvMiniCNum1.setText(Html.fromHtml(s));


                clothingDTO = rClothingDTOS.get(1);

                GlideImageLoaderUtil.displayOtherDefalutImageHasplace(AppHolder.getApplicationContext(), clothingDTO.getImageUrl(), mIvMini2);
                mTvMiniC2.setText(clothingDTO.getClothingNo() + " " + clothingDTO.getClothingName());

                subNum = 0;
                price = 0d;
                dNum = 0;
                tNum = 0;

                for (SaleOrderDetailClothingDTO detailDTO : clothingDTO.getDetailClothingDTOList()) {
                    subNum += detailDTO.getQty();
                    price = Double.valueOf(detailDTO.getPrice().toString());
                    if (detailDTO.getPackNum() > 1) {
                        dNum = detailDTO.getPackNum();
                        tNum = tNum + detailDTO.getTotalPack();
                    }
                }

                if (tNum > 0) {
                    s = "(" + -1 * tNum + "包x" + dNum + ") x <font color=\"#E48E05\">￥" + Tools.get2Number(price).toString() + "</font> = ￥" + Tools.get2Number(-1 * subNum * price);
                } else {
                    s = "" + -1 * subNum + " x <font color=\"#E48E05\">￥" + Tools.get2Number(price).toString() + "</font> = ￥" + Tools.get2Number(-1 * subNum * price);
                }

                mTvMiniCNum2.setText(Html.fromHtml(s));
            } else if (rClothingDTOS.size() == 1) {
                mLlMini1.setVisibility(View.VISIBLE);
                mLlMini2.setVisibility(View.GONE);

                SaleOrderShowDetailClothingDTO clothingDTO = rClothingDTOS.get(0);
                GlideImageLoaderUtil.displayOtherDefalutImageHasplace(AppHolder.getApplicationContext(), clothingDTO.getImageUrl(), mIvMini1);
                mTvMiniC1.setText(clothingDTO.getClothingNo() + " " + clothingDTO.getClothingName());

                int subNum = 0;
                double price = 0d;

                int dNum = 0, tNum = 0;
                for (SaleOrderDetailClothingDTO detailDTO : clothingDTO.getDetailClothingDTOList()) {
                    subNum += detailDTO.getQty();
                    price = Double.valueOf(detailDTO.getPrice().toString());
                    if (detailDTO.getPackNum() > 1) {
                        dNum = detailDTO.getPackNum();
                        tNum = tNum + detailDTO.getTotalPack();
                    }
                }

                String s;

                if (tNum > 0) {
                    s = "(" + -1 * tNum + "包x" + dNum + ") x <font color=\"#E48E05\">￥" + Tools.get2Number(price).toString() + "</font> = ￥" + Tools.get2Number(-1 * subNum * price);
                } else {
                    s = "" + -1 * subNum + " x <font color=\"#E48E05\">￥" + Tools.get2Number(price).toString() + "</font> = ￥" + Tools.get2Number(-1 * subNum * price);
                }

                mTvMiniCNum1.setText(Html.fromHtml(s));
                mTvMiniCNum1.setText(Html.fromHtml(s));

            } else {
                mLlMini1.setVisibility(View.GONE);
                mLlMini2.setVisibility(View.GONE);
            }
        }

        // Net quantity is sold pieces minus the pieces in both the back list and the nested return
        // lists.
        mTvMiniNum.setText("本单数量:" + (allNum - allRNum));
        // Returns are subtracted by their absolute value, so a stored return amount of 30 or -30
        // gives the same result. For example, 200 sold + 10 extra - 5 derate - 30 returned = 175.
        mTvMiniPrice.setText("本单金额:￥" + Tools.get2Number(allPrice + saleOrderDetailDTO.getExtraAmount() - saleOrderDetailDTO.getDerateAmount() - Math.abs(allRPrice)));
        //欠款
        if (saleOrderDetailDTO.getCurrentBalance() >= 0) {
            //欠款
            mTvMiniAccount.setText("此前欠款:￥" + Tools.get2Number(saleOrderDetailDTO.getCurrentBalance()));
        } else {
            //余款
            mTvMiniAccount.setText("此前余额:￥" + Tools.get2Number(Math.abs(saleOrderDetailDTO.getCurrentBalance())));
        }

        //欠款
        if (saleOrderDetailDTO.getAccountBalanceType() == 1) {
            // Type 1 is labelled debt and any other value is labelled balance; the amount is shown
            // as given. The prior balance above works differently: zero counts as debt and a
            // negative value is shown as its absolute value.
            mTvMiniCurrent.setText("现总欠款:￥" + Tools.get2Number(saleOrderDetailDTO.getAccountBalance()));
        } else {
            //余款
            mTvMiniCurrent.setText("现总余额:￥" + Tools.get2Number(saleOrderDetailDTO.getAccountBalance()));
        }

        mTvMiniDate.setText(saleOrderDetailDTO.getOrderDate());
    }

    /**
     * 判断打印权限，没有则申请权限，有则更新打印次数
     */
    private void checkPrint(boolean addNum) {
        // An empty permission value for printing sales orders leads to the permission request. The
        // print count is updated only when that value is set, and addNum is passed to the
        // presenter unchanged.
        if (StringUtil.isEmpty(Tools.getPermissionValue("允许打印销售单"))) {
            initPermission();
        } else {
            OrderIdForm orderIdForm = new OrderIdForm();
            // printFromData must already be set when printing is allowed.
            orderIdForm.setOrderId(printFromData.getId());
            mIProcureOrderDetailPresenter.updatePrintNum(orderIdForm,addNum);
        }
    }


    /**
     * 申请权限，需要读写手机存储权限
     */
    private void shareImg() {
        PermissionUtil.read_write(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionGranted() {
                // setShareData runs on the main thread 2500 ms after the grant, posted through the
                // goods list view.
                mRvGoodsDetail.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setShareData();
                    }
                }, 2500);
            }

            @Override
            public void onRequestPermissionNeverDenied(String permissionName) {
                // Only a permanently denied storage-write permission offers the settings dialog.
                // Any other permission name, and a plain denial, do nothing.
                if (permissionName.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    DialogUtil.getMessageDialog(getActivity(), getString(R.string.tip_title), "需要读写手机存储权限，确定去设置？", 0, new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            SystemManageUtil.getToSettingActivity(getActivity());
                        }

                        @Override
                        public void onClickCancel() {
                        }
                    });
                }
            }

            @Override
            public void onRequestPermissionDenied() {

            }
        }, rxPermissions);
    }


    private void shareMini() {
        OrderIdBean orderIdBean = new OrderIdBean();
        orderIdBean.setShotDbName(KuaiShouAppHolder.getShowDbName());
        // mPuJson is parsed again on each share. If parsing yields null, the share is skipped and
        // only a log line is written.
        SaleOrderDetailDTO saleOrderDetailDTO = JsonUtil.fromJson(mPuJson, SaleOrderDetailDTO.class);
        if (saleOrderDetailDTO != null) {
            orderIdBean.setOrderId(saleOrderDetailDTO.getOrderId());
            //先设置小程序
            setMiniData(saleOrderDetailDTO);
            mIProcureOrderDetailPresenter.getShareMini(orderIdBean, saleOrderDetailDTO);
        } else {
            LogUtil.e(getClass().toString(), "saleOrderDetailDTO is null");
        }
    }

    private void jumpToCsr() {
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", mSingleDTO.getCsrCustomerId());
        // comm_close is always true from this jump.
        bundle.putBoolean("comm_close", true);
        MineItemTest mit = new MineItemTest();
        mit.setName("客户统计");
        mit.setBundle(bundle);
        // The target screen is chosen by the name string carried on the event.
        AppHolder.getEventBus().onNext(mit);
    }

    /**
     * 跳转到销售页面
     */
    private void jumpToXsd() {
        if (mSingleDTO != null) {
            // A return count of exactly 1 opens that return's sale detail by its return id. Any
            // other count, including zero, opens the return list for this order.
            if (mSingleDTO.getReturnCount() == 1) {
                Bundle bundle = new Bundle();
                bundle.putString("comm_data", mSingleDTO.getReturnId());
                SelectFragmentEvent mit = new SelectFragmentEvent();
                mit.setName("销售详情");
                mit.setBundle(bundle);
                AppHolder.getEventBus().onNext(mit);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("comm_data", mSingleDTO.getOrderId());
                SelectFragmentEvent mit = new SelectFragmentEvent();
                mit.setName("退欠详情列表");
                mit.setBundle(bundle);
                AppHolder.getEventBus().onNext(mit);
            }
        }
    }

    /**
     * 跳转订单详情
     */
    private void jumpToPreDetailFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", mSingleDTO.getPreOrderId());
        MineItemTest mit = new MineItemTest();
        mit.setName("订单详情");
        mit.setBundle(bundle);
        AppHolder.getEventBus().onNext(mit);
    }

    private void jumpToInputOrderFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", mSingleDTO.getOrderId());
        // comm_data_2 is 2 in both stock-in jumps; the two differ only in the target name.
        bundle.putInt("comm_data_2", 2);
        MineItemTest mis = new MineItemTest();
        mis.setBundle(bundle);
        mis.setName("单据入库");
        AppHolder.getEventBus().onNext(mis);
    }

    private void jumpToInputOrderListFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", mSingleDTO.getOrderId());
        bundle.putInt("comm_data_2", 2);
        MineItemTest mis = new MineItemTest();
        mis.setBundle(bundle);
        mis.setName("入库详情列表");
        AppHolder.getEventBus().onNext(mis);
    }

    /**
     * 获取权限文本
     */
    private String getPermissionTxt(String permissionName) {
        if (permissionName.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return getString(R.string.set_storare_permission);
        } else if (permissionName.equals(Manifest.permission.CAMERA)) {
            return getString(R.string.set_permission_camera);
        } else if (permissionName.equals(Manifest.permission.ACCESS_FINE_LOCATION) ||
                permissionName.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // Fine and coarse location share one text.
            return getString(R.string.set_local_camera);
        }
        // Unrecognised permission names fall back to the camera text, the same text CAMERA gets.
        return getString(R.string.set_permission_camera);
    }

    @Override
    public void addImageFail() {
    }
}

package link.kuaishou.v.documents.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.blankj.utilcode.util.ToastUtils;
import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.event.SelectDeliveryEvent;
import link.kuaishou.m.mine.customer.SendAddressBean;
import link.kuaishou.m.saleorder.SaleOrderDetailDTO;
import link.kuaishou.p.documents.IXsdDetailInterface;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;

public class XsdDetailFragment extends BaseFragment implements IXsdDetailInterface.IXsdDetailView, View.OnClickListener {

    private TextView mTvSendAddress;

    /**
     * Starts as an empty DTO so popup handlers can read it before detail data arrives.
     */
    private SaleOrderDetailDTO mSingleDTO = new SaleOrderDetailDTO();

    private String mPid;

    /**
     * Popup on the other_editor_pop layout, relabelling its two buttons as image and mini-program
     * share.
     */
    private class SharePopWindow extends PopupWindow {

        private final int mPopupHeight;
        private final int mPopupWidth;

        public SharePopWindow(Context context) {
            super(context);

            @SuppressLint("InflateParams")
            View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.other_editor_pop, null);

            setContentView(v);
            setAnimationStyle(R.style.dialog_anim);
            setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            setFocusable(true);
            setTouchable(true);
            setOutsideTouchable(true);
            // A non-null background lets outside touches and back dismiss the popup on older
            // platforms.
            setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));

            // Measuring with UNSPECIFIED gives the content's natural size before showing; the
            // WRAP_CONTENT window has no size yet, and showUp needs these values for its offsets.
            v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            mPopupHeight = v.getMeasuredHeight();
            mPopupWidth = v.getMeasuredWidth();

            TextView tvEditorType = v.findViewById(R.id.tv_editor_type);
            tvEditorType.setText("分享图片");
            tvEditorType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup closes before the share action runs.
                    dismiss();
                    shareImg();
                }
            });

            TextView tvDeleteType = v.findViewById(R.id.tv_delete_type);
            tvDeleteType.setText("分享小程序");
            tvDeleteType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    shareMini();
                }
            });
        }

        public void showUp(View anchor) {
            int[] anchorPos = new int[2];
            anchor.getLocationOnScreen(anchorPos);
            // The popup sits directly above the anchor, centred on its left edge; e.g. anchor at
            // (400, 900) with a 200x120 popup shows at (300, 780).
            showAtLocation(anchor, Gravity.NO_GRAVITY, anchorPos[0] - mPopupWidth / 2, anchorPos[1] - mPopupHeight);
        }
    }

    /**
     * Same layout as SharePopWindow; the buttons copy the send address or open address editing.
     */
    private class EditorPopWindow extends PopupWindow {

        private final int mPopupHeight;
        private final int mPopupWidth;

        public EditorPopWindow(Context context) {
            super(context);

            @SuppressLint("InflateParams")
            View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.other_editor_pop, null);

            setContentView(v);
            setAnimationStyle(R.style.dialog_anim);
            setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            setFocusable(true);
            setTouchable(true);
            setOutsideTouchable(true);
            setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));

            v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            mPopupHeight = v.getMeasuredHeight();
            mPopupWidth = v.getMeasuredWidth();

            TextView tvEditorType = v.findViewById(R.id.tv_editor_type);
            tvEditorType.setText("复制");
            tvEditorType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty address text copies nothing and shows a toast; the popup closes either
                    // way.
                    if (StringUtil.isNotEmpty(mTvSendAddress.getText().toString())){
                        SystemManageUtil.initClipboard(getActivity(), mTvSendAddress.getText().toString());
                    }else{
                        ToastUtils.showShort("送货收货地址为空，复制失败");
                    }
                    dismiss();
                }
            });

            TextView tvDeleteType = v.findViewById(R.id.tv_delete_type);
            tvDeleteType.setText("修改");
            tvDeleteType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no order data, the popup only closes.
                    if (mSingleDTO == null) {
                        dismiss();
                        return;
                    }
                    Bundle bundle = new Bundle();
                    // The same 9 is passed as the SelectDeliveryEvent's last argument.
                    bundle.putInt("from_view", 9);
                    bundle.putString("csr_id", mSingleDTO.getCsrCustomerId());
                    bundle.putInt("csr_item", mSingleDTO.getDefaultSend());
                    bundle.putString("comm_id", mPid);
                    SelectDeliveryEvent selectDeliveryEvent = null;
                    // Send type 4 builds the address from the order's own name, phone and detail
                    // fields; other types pass the order's send address as is.
                    if(mSingleDTO.getSendType() == 4){
                        SendAddressBean addressBean = new SendAddressBean();
                        addressBean.setAdressName(mSingleDTO.getAdressName());
                        addressBean.setAdressTel(mSingleDTO.getAdressTel());
                        addressBean.setAdressDetail(mSingleDTO.getAdressDetail());
                        selectDeliveryEvent = new SelectDeliveryEvent(0,addressBean,9);
                    }else{
                        selectDeliveryEvent = new SelectDeliveryEvent(0,mSingleDTO.getSendAdress(),9);
                    }
                    selectDeliveryEvent.setSendType(mSingleDTO.getSendType());
                    bundle.putSerializable("SELECT_DELIVERY_EVENT",selectDeliveryEvent);

                    MineItemTest item = new MineItemTest();
                    item.setName("地址选择");
                    item.setBundle(bundle);
                    // This fragment only posts the item; whatever subscribes to the app event bus
                    // acts on it.
                    AppHolder.getEventBus().onNext(item);
                    dismiss();
                }
            });
        }

        public void showUp(View anchor) {
            int[] anchorPos = new int[2];
            anchor.getLocationOnScreen(anchorPos);
            showAtLocation(anchor, Gravity.NO_GRAVITY, anchorPos[0] - mPopupWidth / 2, anchorPos[1] - mPopupHeight);
        }
    }

}

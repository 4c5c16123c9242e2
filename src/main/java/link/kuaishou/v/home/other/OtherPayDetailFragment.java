/*
 * Shows one miscellaneous income or expense record and lets the user edit or void it. The record
 * id arrives in the arguments under "comm_data". initView wraps that id in an OtherSeqSingleForm,
 * which is kept and reused for every later load and for voiding. The presenter answers through
 * getDetailSuccess, which fills the views and stores the record as JSON in mJson; the edit action
 * rebuilds the record from that JSON and opens AddOtherFragment on top of the detail. A
 * RefreshOtherPayDetail bus event reloads the record, and a successful void posts
 * RefreshOtherListEvent on the app event bus.
 */
package link.kuaishou.v.home.other;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.adapter.CommImageAdapter;
import link.kuaishou.m.event.RefreshOtherListEvent;
import link.kuaishou.m.event.RefreshOtherPayDetail;
import link.kuaishou.m.other.OtherDetailDTO;
import link.kuaishou.m.other.OtherSeqSingleForm;
import link.kuaishou.m.saleorder.SaleOrderImageDTO;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.p.home.IOtherPayDetailInterface;
import link.kuaishou.p.home.OtherPayDetailPresenter;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

/**
 * View side of the detail presenter: presenter results arrive in getDetailSuccess and
 * deleteSuccess, and clicks on the back button and the edit icon go through onClick.
 */
public class OtherPayDetailFragment extends BaseFragment implements IOtherPayDetailInterface.IOtherPayDetailView, View.OnClickListener {

    private TextView mTvOtherDetailPay, mTvOtherDetailPricetype, mTvOtherDetailPrice, mTvOtherDetailType, mTvOtherDetailDate,
            mTvOtherDetailCustomer, mTvOtherDetailOthertype, mTvOtherDetailRemark;
    private ImageView mIvZf, mOtherEditor;
    private RecyclerView mRvOtherDetailImg;
    private CommImageAdapter mCommImageAdapter;
    /**
     * Built once from the arguments and reused by the bus-triggered reload and by voiding; it
     * stays null when the fragment was given no arguments.
     */
    private OtherSeqSingleForm mOtherSeqSingleForm;
    /**
     * Created on the first tap of the edit icon and reused for every later tap.
     */
    private EditorPopWindow mEditorPopWindow;
    /**
     * mId is the record id from the arguments. mJson holds the last loaded record serialized to
     * JSON and stays unset until the first successful load; goToAdd refuses to open the editor
     * while it is empty.
     */
    private String mId, mJson;

    private IOtherPayDetailInterface.IOtherPayDetailPresenter mIOtherPayDetailPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.other_pay_detail_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initView, because initView already calls getDetail
        // through it.
        mIOtherPayDetailPresenter = new OtherPayDetailPresenter(this);
        initView();
    }

    private void initView() {
        mTvOtherDetailPay = xFindViewById(R.id.tv_other_detail_pay);
        mTvOtherDetailPricetype = xFindViewById(R.id.tv_other_detail_pricetype);
        mTvOtherDetailPrice = xFindViewById(R.id.tv_other_detail_price);
        mTvOtherDetailType = xFindViewById(R.id.tv_other_detail_type);
        mTvOtherDetailDate = xFindViewById(R.id.tv_other_detail_date);
        mTvOtherDetailCustomer = xFindViewById(R.id.tv_other_detail_customer);
        mTvOtherDetailOthertype = xFindViewById(R.id.tv_other_detail_othertype);
        mTvOtherDetailRemark = xFindViewById(R.id.tv_other_detail_remark);
        mIvZf = xFindViewById(R.id.iv_zf);
        mOtherEditor = xFindViewById(R.id.other_editor);
        mRvOtherDetailImg = xFindViewById(R.id.rv_other_detail_img);
        // Images are laid out three per row.
        GridLayoutManager manager = new GridLayoutManager(AppHolder.getApplicationContext(), 3);
        mRvOtherDetailImg.setLayoutManager(manager);
        mCommImageAdapter = new CommImageAdapter(new ArrayList<>());
        mRvOtherDetailImg.setAdapter(mCommImageAdapter);
        mCommImageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Collects the URLs in adapter order so that position indexes the same image in
                // the preview; tapping the third thumbnail passes position 2.
                ArrayList<String> list = new ArrayList<>();
                for (SaleOrderImageDTO dto : mCommImageAdapter.getData()) {
                    list.add(dto.getImageUrl());
                }
                KsImagePreActivity.ImagePreHasPosition(getActivity(), list, position);
            }
        });

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Falls back to "" when the key is absent, so the form never carries a null id.
            mId = bundle.getString("comm_data", "");
            mOtherSeqSingleForm = new OtherSeqSingleForm();
            mOtherSeqSingleForm.setSeqId(mId);
            mIOtherPayDetailPresenter.getDetail(mOtherSeqSingleForm);
        }

        mOtherEditor.setOnClickListener(this);
        xFindViewById(R.id.mine_other_detail_back).setOnClickListener(this);

        // Any RefreshOtherPayDetail event re-runs the same detail request. The subscription is
        // held in mMainSubscription together with the fragment's other subscriptions.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshOtherPayDetail.class).subscribe(refreshOtherPayDetail -> {
            mIOtherPayDetailPresenter.getDetail(mOtherSeqSingleForm);
        }));
    }

    @Override
    public void getDetailSuccess(OtherDetailDTO otherDetailDTO) {
        // This snapshot is the only source goToAdd uses, so the editor always starts from the most
        // recently loaded data.
        mJson = JsonUtil.toJson(otherDetailDTO);
        mTvOtherDetailPay.setText(otherDetailDTO.getPayName());
        // An otherType of 1 labels the amount and category as expense; every other value is shown
        // as income.
        if (otherDetailDTO.getOtherType() == 1) {
            mTvOtherDetailPricetype.setText("支出金额");
            mTvOtherDetailOthertype.setText("杂项支出");
        } else {
            mTvOtherDetailPricetype.setText("收入金额");
            mTvOtherDetailOthertype.setText("杂项收入");
        }
        //作废状态
        if (otherDetailDTO.getSeqStatus() == 1) {
            // Status 1 hides the void stamp and shows the edit icon. Any other status shows the
            // stamp and removes the edit icon, so a voided record offers no edit or void menu.
            mIvZf.setVisibility(View.INVISIBLE);
            mOtherEditor.setVisibility(View.VISIBLE);
        } else {
            mIvZf.setVisibility(View.VISIBLE);
            mOtherEditor.setVisibility(View.GONE);
        }
        // The amount is formatted with the app-wide default decimal pattern.
        mTvOtherDetailPrice.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(otherDetailDTO.getPayAmount()));
        mTvOtherDetailType.setText(otherDetailDTO.getOtherName());
        mTvOtherDetailDate.setText(otherDetailDTO.getBillDate());
        mTvOtherDetailCustomer.setText(otherDetailDTO.getCustomerName());
        // A non-empty remark is rendered through Tools.setTextLink. Otherwise the view is cleared
        // explicitly so a reload does not leave the previous remark visible.
        if (StringUtil.isNotEmpty(otherDetailDTO.getRemark())) {
            Tools.setTextLink(getActivity(), mTvOtherDetailRemark, otherDetailDTO.getRemark());
        } else {
            mTvOtherDetailRemark.setText("");
        }
        // Replaces the whole image list with the one from the loaded record.
        mCommImageAdapter.setNewData(otherDetailDTO.getQuickCollectionImageDTOList());
    }

    @Override
    public void deleteSuccess() {
        // Switches the views to the voided state without reloading the record, then tells other
        // screens through the event bus.
        mIvZf.setVisibility(View.VISIBLE);
        mOtherEditor.setVisibility(View.GONE);
        AppHolder.getEventBus().onNext(new RefreshOtherListEvent());
    }

    @Override
    public void onClick(View v) {
        // Ignores a click that comes too soon after the previous one, so a double tap cannot open
        // two screens or popups.
        if (Tools.isFastDoubleClick()) return;
        switch (v.getId()) {
            case R.id.mine_other_detail_back:
                onBackPressed();
                break;
            case R.id.other_editor:
                if (mEditorPopWindow == null) {
                    mEditorPopWindow = new EditorPopWindow(getActivity());
                }
                mEditorPopWindow.showAsDropDown(mOtherEditor);
                break;
        }
    }

    private void goToAdd() {
        // The record is deserialized from the stored JSON rather than reusing a live object; with
        // no successful load yet, a toast is shown instead of opening the editor.
        if (StringUtil.isNotEmpty(mJson)) {
            OtherDetailDTO otherDetailDTO = JsonUtil.fromJson(mJson, OtherDetailDTO.class);
            Fragment payFragment = new AddOtherFragment();
            Bundle bundle = new Bundle();
            // The editor receives the full record under "comm_data" and a true flag under
            // "comm_data_2". The list screen's add path sets only "comm_data".
            bundle.putSerializable("comm_data", otherDetailDTO);
            bundle.putBoolean("comm_data_2", true);
            payFragment.setArguments(bundle);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // The editor is added as a child fragment into fl_other_detail, tagged with its simple
            // class name.
            transaction.add(R.id.fl_other_detail, payFragment, payFragment.getClass().getSimpleName());
            transaction.setCustomAnimations(R.anim.slide_bottom_in, 0);
            transaction.show(payFragment);
            // commitAllowingStateLoss does not throw if the host state was already saved, but the
            // transaction may then be lost on restore.
            transaction.commitAllowingStateLoss();
        } else {
            ToastUtils.showShort("无数据编辑，请返回刷新");
        }
    }

    /**
     * Drop-down menu with two actions, edit and void; both act on this fragment's current record.
     */
    private class EditorPopWindow extends PopupWindow {
        public EditorPopWindow(final Context context) {
            super(context);
            View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.other_editor_pop, null);
            setContentView(v);
            setAnimationStyle(R.style.dialog_anim);
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setFocusable(true);
            setTouchable(true);
            setOutsideTouchable(true);
            // A background drawable is set so that touches outside the popup can dismiss it.
            setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
            TextView tvEdit = v.findViewById(R.id.tv_editor_type);
            tvEdit.setText("编辑");
            tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the editor first and then closes the menu.
                    goToAdd();
                    dismiss();
                }
            });
            TextView tvDelete = v.findViewById(R.id.tv_delete_type);
            tvDelete.setText("作废");
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Voiding asks for confirmation first; cancelling does nothing.
                    DialogUtil.getMessageDialog(getActivity(), "提示", "确定作废该杂项单吗？", 0, new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            // Without arguments there is no form, and the void request is skipped.
                            if (mOtherSeqSingleForm != null) {
                                mIOtherPayDetailPresenter.deleteDetail(mOtherSeqSingleForm);
                            }
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
                    // The menu closes as soon as the dialog is shown, whatever the user then
                    // chooses.
                    dismiss();
                }
            });
        }
    }
}

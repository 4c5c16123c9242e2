/*
 * A screen for adding an extra charge to an order: the user enters an amount and picks one reason
 * from six checkboxes that act as a radio group. initView puts the checkboxes in
 * mCompoundButtonList and restores a previous ExtraEvent from the arguments. For source views 2
 * and 8 it also loads the total that caps the charge. Confirm checks the amount, the reason and
 * the cap, then posts an ExtraEvent on the app event bus and goes back.
 */
package link.kuaishou.v.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.DecimalAfterTextWatcher;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ClearEditText;

/**
 * 附加金额界面
 */
public class ExtraFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private ClearEditText mCetExtraprice;
    private CheckBox mCb_sxf, mCb_wlf, mCb_kdf, mCb_bzf, mCb_flf, mCb_qtf;
    private double mHjPrice;   // 合计价格
    private int mFromView;   // 来源界面
    /**
     * The order of this list decides which label is matched when restoring and which checked box
     * is read first on submit.
     */
    private List<CompoundButton> mCompoundButtonList = new ArrayList<>();// 所有的单选按钮
    /**
     * True only for source views 2 and 8, where it turns on the check that the charge does not
     * exceed mHjPrice.
     */
    private boolean mIsCheck;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.extra_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        mCetExtraprice = xFindViewById(R.id.cet_extra_price);
        mCb_sxf = xFindViewById(R.id.cb_sxf);
        mCb_wlf = xFindViewById(R.id.cb_wlf);
        mCb_kdf = xFindViewById(R.id.cb_kdf);
        mCb_bzf = xFindViewById(R.id.cb_bzf);
        mCb_flf = xFindViewById(R.id.cb_flf);
        mCb_qtf = xFindViewById(R.id.cb_qtf);

        mCompoundButtonList.add(mCb_sxf);
        mCompoundButtonList.add(mCb_wlf);
        mCompoundButtonList.add(mCb_kdf);
        mCompoundButtonList.add(mCb_bzf);
        mCompoundButtonList.add(mCb_flf);
        mCompoundButtonList.add(mCb_qtf);

        if (getArguments() != null) {
            Bundle bundle = getArguments();
            mFromView = bundle.getInt("from_view");
            // 从查单和订单详情处进来，需校验退货金额
            if (mFromView==2 || mFromView==8){
                mIsCheck=true;
                // mHjPrice is loaded only here; for other source views it stays 0 and is never
                // read, because mIsCheck is false.
                mHjPrice = bundle.getDouble("comm_data_2", 0);
            }
            ExtraEvent oldExtra = (ExtraEvent) bundle.getSerializable("comm_data");
            if (oldExtra != null) {
                // Restoring happens before the text watcher and the check listeners are attached,
                // so this setText and setChecked trigger neither.
                mCetExtraprice.setText(oldExtra.getExtraAmount() + "");
                if (StringUtil.isNotEmpty(oldExtra.getExtraName())) {
                    for (CompoundButton item : mCompoundButtonList) {
                        // A previous reason is matched by the checkbox's displayed text. A name
                        // that matches no label leaves every box unchecked.
                        if (item.getText().toString().equals(oldExtra.getExtraName())) {
                            item.setChecked(true);
                            break;
                        }
                    }
                }
            }
        }
        mCetExtraprice.addTextChangedListener(new DecimalAfterTextWatcher(mCetExtraprice));

        mCb_sxf.setOnCheckedChangeListener(this);
        mCb_wlf.setOnCheckedChangeListener(this);
        mCb_kdf.setOnCheckedChangeListener(this);
        mCb_bzf.setOnCheckedChangeListener(this);
        mCb_flf.setOnCheckedChangeListener(this);
        mCb_qtf.setOnCheckedChangeListener(this);

        xFindViewById(R.id.extra_back).setOnClickListener(this);
        xFindViewById(R.id.btn_extra).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (Tools.isFastDoubleClick()) {
            return;
        }
        int i = v.getId();
        if (i == R.id.btn_extra) {
            // 附加费数据
            ExtraEvent event = new ExtraEvent();

            // 附加费金额
            if (StringUtil.isEmpty(mCetExtraprice.getText().toString())) {
                ToastUtils.showShort("请输入附加金额");
                return;
            }
            event.setExtraAmount(Double.valueOf(mCetExtraprice.getText().toString()));
            // 附加费原因
            for (CompoundButton item : mCompoundButtonList) {
                if (item.isChecked()) {
                    event.setExtraName(item.getText().toString());
                    break;
                }
            }
            if (StringUtil.isEmpty(event.getExtraName())) {
                ToastUtils.showShort("请选择附加原因");
                return;
            }
            // 订单列表和订单详情处退款时需要做判断，附加费不能大于退款金额
            if (mIsCheck){
                // A charge equal to the total passes: with mHjPrice 30, an extra of 30 is accepted
                // and 30.01 is rejected.
                if (Double.valueOf(mCetExtraprice.getText().toString())>mHjPrice){
                    ToastUtils.showShort("附加费不能超过退货金额"+ Tools.get2Number(mHjPrice));
                    return;
                }
            }
            event.setFrom_view(mFromView);
            AppHolder.getEventBus().onNext(event);
            onBackPressed();
        } else if (i == R.id.extra_back) {
            onBackPressed();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking the other boxes calls this method again with isChecked false, which does
        // nothing, so the loop does not recurse. Because boxes are compared by id, the six boxes
        // need distinct ids.
        if (isChecked) {
            for (CompoundButton item : mCompoundButtonList) {
                if (item.getId() != buttonView.getId()) {
                    item.setChecked(false);
                }
            }
        }
    }
}

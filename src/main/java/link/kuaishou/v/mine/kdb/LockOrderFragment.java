/*
 * Lets the user pick one of three options (all, or, and) for a lock quantity and hands the choice
 * back through the app event bus rather than through the presenter. Creation binds the views and
 * preselects an option from the "comm_data" argument. The icon taps switch options through
 * setVisiable, which keeps the icons, inputs and outer frames in step. Saving posts a LockNumEvent
 * and pops the fragment, while the presenter callbacks apply a loaded setting the same way
 * StartOrderFragment does.
 */
package link.kuaishou.v.mine.kdb;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.blankj.utilcode.util.ToastUtils;

import link.kuaishou.R;
import link.kuaishou.m.event.LockNumEvent;
import link.kuaishou.m.mine.kdb.KDBStartOrderDTO;
import link.kuaishou.p.mine.kdb.IStartOrderInterface;
import link.kuaishou.p.mine.kdb.StartOrderPresenter;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

public class LockOrderFragment extends BaseFragment implements IStartOrderInterface.IStartOrderView, View.OnClickListener {

    //图标
    private ImageView iv_all, iv_or, iv_and;
    //输入框
    private EditText edt_or_dk, edt_or_zs, edt_and_dk, edt_and_zs;

    //输入外层
    private View fl_or_dk, fl_or_zs, fl_and_dk, fl_and_zs;

    private IStartOrderInterface.IStartOrderPresenter iStartOrderPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lock_order_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is built with this fragment as its IStartOrderView, so getQtySuccess and
        // saveQtySuccess below are the callbacks it targets.
        iStartOrderPresenter = new StartOrderPresenter(this);
        initView();
    }

    private void initView() {
        iv_all = xFindViewById(R.id.iv_all);
        iv_or = xFindViewById(R.id.iv_or);
        iv_and = xFindViewById(R.id.iv_and);

        edt_or_dk = xFindViewById(R.id.edt_or_dk);
        edt_or_zs = xFindViewById(R.id.edt_or_zs);

        fl_or_dk = xFindViewById(R.id.fl_or_dk);
        fl_or_zs = xFindViewById(R.id.fl_or_zs);

        edt_and_dk = xFindViewById(R.id.edt_and_dk);
        edt_and_zs = xFindViewById(R.id.edt_and_zs);

        fl_and_dk = xFindViewById(R.id.fl_and_dk);
        fl_and_zs = xFindViewById(R.id.fl_and_zs);

        // The outer frames get listeners too, so a tap on an inactive input area answers with a
        // toast instead of doing nothing.
        xFindViewById(R.id.iv_all).setOnClickListener(this);
        xFindViewById(R.id.iv_or).setOnClickListener(this);
        xFindViewById(R.id.iv_and).setOnClickListener(this);
        xFindViewById(R.id.fl_or_dk).setOnClickListener(this);
        xFindViewById(R.id.fl_or_zs).setOnClickListener(this);
        xFindViewById(R.id.fl_and_dk).setOnClickListener(this);
        xFindViewById(R.id.fl_and_zs).setOnClickListener(this);

        xFindViewById(R.id.iv_back).setOnClickListener(this);
        xFindViewById(R.id.tv_save).setOnClickListener(this);

        // A non-empty "comm_data" selects the or option and places the value in edt_or_dk, and an
        // empty value selects all. With no arguments at all, no option is set here.
        if (getArguments() != null) {
            String data = getArguments().getString("comm_data", "");
            if (StringUtil.isNotEmpty(data)) {
                setVisiable(2);
                edt_or_dk.setText(data);
            } else {
                setVisiable(1);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Taps too close to the previous one are dropped, so a double tap cannot post the event or
        // pop the fragment twice.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_all:
                setVisiable(1);
                break;
            case R.id.iv_or:
                setVisiable(2);
                break;
            case R.id.iv_and:
                setVisiable(3);
                break;
            // These frames are visible only while their inputs are disabled, so this toast asks
            // the user to choose that option before typing.
            case R.id.fl_or_dk:
            case R.id.fl_or_zs:
            case R.id.fl_and_dk:
            case R.id.fl_and_zs:
                ToastUtils.showShort("请先选择该项后输入");
                break;
            case R.id.tv_save:
                saveData();
                break;


        }
    }

    /**
     * Only the all and or options produce a value: all sends an empty num, and or sends the text
     * of edt_or_dk. With or selected and edt_or_dk empty, a toast is shown and nothing is posted
     * or closed. For example, or with "20" posts num "20". edt_or_zs is not read here.
     */
    private void saveData() {
        LockNumEvent event = LockNumEvent.create();
        if (iv_all.isSelected()) {
            event.setNum("");
        } else if (iv_or.isSelected()) {
            if (StringUtil.isEmpty(edt_or_dk.getText().toString())) {
                ToastUtils.showShort("请填写限制数量");
                return;
            }
            event.setNum(edt_or_dk.getText().toString());
        }
        // The result leaves through the global event bus, so any subscriber to LockNumEvent
        // receives it, and then the fragment closes.
        AppHolder.getEventBus().onNext(event);
        onBackPressed();
    }

    @Override
    public void getQtySuccess(KDBStartOrderDTO kdbStartOrderDTO) {
        if (kdbStartOrderDTO != null) {
            if (StringUtil.isEmpty(kdbStartOrderDTO.getSettingValue()) || "0".equals(kdbStartOrderDTO.getSettingValue()) || "1".equals(kdbStartOrderDTO.getSettingValue())) {
                setVisiable(1);
            } else if ("2".equals(kdbStartOrderDTO.getSettingValue())) {
                setVisiable(2);
                edt_or_dk.setText(String.valueOf(kdbStartOrderDTO.getOrQty()));
                edt_or_zs.setText(String.valueOf(kdbStartOrderDTO.getOrTotalQty()));
            } else if ("3".equals(kdbStartOrderDTO.getSettingValue())) {
                setVisiable(3);
                edt_and_dk.setText(String.valueOf(kdbStartOrderDTO.getAndQty()));
                edt_and_zs.setText(String.valueOf(kdbStartOrderDTO.getAndTotalQty()));
            }
        }
    }

    @Override
    public void saveQtySuccess() {
        // Confirms and leaves the screen.
        ToastUtils.showShort("设置成功");
        onBackPressed();
    }

    /**
     * Type 1 is all, 2 is or, 3 is and. Each case selects exactly one icon, enables only the
     * chosen option's inputs and hides that option's outer frames. It also clears the inputs of
     * the options not chosen, so stale numbers do not linger in a disabled field. Other type
     * values change nothing.
     */
    private void setVisiable(int type) {
        if (type == 1) {
            //全部
            iv_all.setSelected(true);
            iv_or.setSelected(false);
            iv_and.setSelected(false);
            //输入框
            edt_or_dk.setEnabled(false);
            edt_or_zs.setEnabled(false);
            edt_and_dk.setEnabled(false);
            edt_and_zs.setEnabled(false);
            //输入层
            fl_or_dk.setVisibility(View.VISIBLE);
            fl_or_zs.setVisibility(View.VISIBLE);
            fl_and_dk.setVisibility(View.VISIBLE);
            fl_and_zs.setVisibility(View.VISIBLE);

            edt_or_dk.setText("");
            edt_or_zs.setText("");
            edt_and_dk.setText("");
            edt_and_zs.setText("");
        } else if (type == 2) {
            //或
            iv_all.setSelected(false);
            iv_or.setSelected(true);
            iv_and.setSelected(false);
            //输入框
            edt_or_dk.setEnabled(true);
            edt_or_zs.setEnabled(true);
            edt_and_dk.setEnabled(false);
            edt_and_zs.setEnabled(false);
            //输入层
            fl_or_dk.setVisibility(View.GONE);
            fl_or_zs.setVisibility(View.GONE);
            fl_and_dk.setVisibility(View.VISIBLE);
            fl_and_zs.setVisibility(View.VISIBLE);

            edt_and_dk.setText("");
            edt_and_zs.setText("");
        } else if (type == 3) {
            //和
            iv_all.setSelected(false);
            iv_or.setSelected(false);
            iv_and.setSelected(true);
            //输入框
            edt_or_dk.setEnabled(false);
            edt_or_zs.setEnabled(false);
            edt_and_dk.setEnabled(true);
            edt_and_zs.setEnabled(true);
            //输入层
            fl_or_dk.setVisibility(View.VISIBLE);
            fl_or_zs.setVisibility(View.VISIBLE);
            fl_and_dk.setVisibility(View.GONE);
            fl_and_zs.setVisibility(View.GONE);

            edt_or_dk.setText("");
            edt_or_zs.setText("");
        }
    }
}

/*
 * Loads the current start-order quantity setting from the presenter, shows it as one of three
 * options (all, or, and), and writes the user's choice back through the presenter. initView binds
 * the views and then asks for the setting, and getQtySuccess maps the returned setting value onto
 * setVisiable and the inputs. Saving turns the selected option and its two inputs into a
 * KDBStartOrderDTO and hands it to saveQty. saveQtySuccess then closes the screen. setVisiable is
 * the one place that keeps icons, enabled inputs, outer frames and cleared text consistent.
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
import link.kuaishou.m.mine.kdb.KDBStartOrderDTO;
import link.kuaishou.p.mine.kdb.IStartOrderInterface;
import link.kuaishou.p.mine.kdb.StartOrderPresenter;
import link.kuaishou.util.Tools;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

public class StartOrderFragment extends BaseFragment implements IStartOrderInterface.IStartOrderView, View.OnClickListener {

    //图标
    private ImageView iv_all, iv_or, iv_and;
    //输入框
    private EditText edt_or_dk, edt_or_zs, edt_and_dk, edt_and_zs;

    //输入外层
    private View fl_or_dk, fl_or_zs, fl_and_dk, fl_and_zs;

    private IStartOrderInterface.IStartOrderPresenter iStartOrderPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.start_order_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built with this fragment as its view before initView runs, because initView calls getQty
        // on it.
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

        // Listening on the outer frames lets taps on an inactive option show a hint instead of
        // being ignored.
        xFindViewById(R.id.iv_all).setOnClickListener(this);
        xFindViewById(R.id.iv_or).setOnClickListener(this);
        xFindViewById(R.id.iv_and).setOnClickListener(this);
        xFindViewById(R.id.fl_or_dk).setOnClickListener(this);
        xFindViewById(R.id.fl_or_zs).setOnClickListener(this);
        xFindViewById(R.id.fl_and_dk).setOnClickListener(this);
        xFindViewById(R.id.fl_and_zs).setOnClickListener(this);

        xFindViewById(R.id.iv_back).setOnClickListener(this);
        xFindViewById(R.id.tv_save).setOnClickListener(this);
        // Requested last, once every field is bound, since getQtySuccess writes into those fields.
        iStartOrderPresenter.getQty();
    }

    @Override
    public void onClick(View view) {
        // Drops rapid repeat taps so one save does not send two requests.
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
            // These frames are visible only while their inputs are disabled, so the toast asks the
            // user to choose that option before typing.
            case R.id.fl_or_dk:
            case R.id.fl_or_zs:
            case R.id.fl_and_dk:
            case R.id.fl_and_zs:
                ToastUtils.showShort("请先选择该项后输入");
                break;
            case R.id.tv_save:
                // Integer.valueOf in saveData throws NumberFormatException for text that is not a
                // whole number or does not fit in an int, such as 99999999999. The exception stops
                // saveData before saveQty, so nothing is sent and a toast asks for a valid
                // quantity.
                try {
                    saveData();
                } catch (NumberFormatException e) {
                    ToastUtils.showShort("请输入有效的数量");
                }
                break;


        }
    }

    /**
     * The setting value is "1" for all, "2" for or and "3" for and, matching what getQtySuccess
     * reads back. The chosen option's two inputs are parsed, an empty input counts as 0, and the
     * other option's quantities are forced to 0. For example, or with "5" and an empty total gives
     * settingValue "2", orQty 5, orTotalQty 0, andQty 0 and andTotalQty 0.
     */
    private void saveData() {
        KDBStartOrderDTO dto = new KDBStartOrderDTO();
        if (iv_all.isSelected()) {
            dto.setSettingValue("1");
            dto.setOrQty(0);
            dto.setOrTotalQty(0);
            dto.setAndQty(0);
            dto.setAndTotalQty(0);
        } else if (iv_or.isSelected()) {
            dto.setSettingValue("2");

            if (StringUtil.isNotEmpty(edt_or_dk.getText().toString())) {
                dto.setOrQty(Integer.valueOf(edt_or_dk.getText().toString()));
            } else {
                dto.setOrQty(0);
            }

            if (StringUtil.isNotEmpty(edt_or_zs.getText().toString())) {
                dto.setOrTotalQty(Integer.valueOf(edt_or_zs.getText().toString()));
            } else {
                dto.setOrTotalQty(0);
            }

            dto.setAndQty(0);
            dto.setAndTotalQty(0);

        } else if (iv_and.isSelected()) {
            dto.setSettingValue("3");

            if (StringUtil.isNotEmpty(edt_and_dk.getText().toString())) {
                dto.setAndQty(Integer.valueOf(edt_and_dk.getText().toString()));
            } else {
                dto.setAndQty(0);
            }

            if (StringUtil.isNotEmpty(edt_and_zs.getText().toString())) {
                dto.setAndTotalQty(Integer.valueOf(edt_and_zs.getText().toString()));
            } else {
                dto.setAndTotalQty(0);
            }

            dto.setOrQty(0);
            dto.setOrTotalQty(0);
        }

        // Only reached when both parses succeeded, and the screen stays open until saveQtySuccess.
        iStartOrderPresenter.saveQty(dto);
    }

    @Override
    public void getQtySuccess(KDBStartOrderDTO kdbStartOrderDTO) {
        if (kdbStartOrderDTO != null) {
            // Empty, "0" and "1" all show the all option, so an unset value and a saved all
            // setting look the same. "2" and "3" switch first and then fill their inputs;
            // setVisiable clears only the other option's inputs, so the loaded numbers stay.
            // Unknown values and a null DTO change nothing.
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
        // Called after a successful save: confirms the change and returns to the previous screen.
        ToastUtils.showShort("设置成功");
        onBackPressed();
    }

    /**
     * Type 1 is all, 2 is or, 3 is and. Each case selects exactly one icon, enables only the
     * chosen option's inputs and hides its outer frames, while the other frames remain visible
     * with their inputs disabled. Switching clears the inputs of the options not chosen, so the
     * zeros saveData sends for them agree with the empty fields. Other type values change nothing.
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

            // Leaving or for and discards the or numbers, so switching back to or starts empty.
            edt_or_dk.setText("");
            edt_or_zs.setText("");
        }
    }
}

/*
 * Drives a form that creates a new warehouse record or edits an existing one. Each of the four
 * text fields and the status switch writes straight into one AddCustomerDeptDTO. The arguments
 * decide the mode: a true "comm_data" flag fills the form from the CustomerDeptDTO stored under
 * "comm_data_2", and otherwise the form starts blank with the switch on. Saving requires a name
 * and then passes the DTO to the presenter's modifyDept or addDept. The presenter answers through
 * onSuccess, which posts RefreshWareHouseEvent and closes the screen. A back press after unsaved
 * typing opens a three-button dialog instead of closing.
 */
package link.kuaishou.v.mine.dept;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.event.RefreshWareHouseEvent;
import link.kuaishou.m.event.UpdateDeptPositionEvent;
import link.kuaishou.m.mine.dept.AddCustomerDeptDTO;
import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.p.mine.dept.AddWareHousePresenter;
import link.kuaishou.p.mine.dept.IAddWareHouseInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.AfterTextWatcher;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

/**
 * 新增仓库-编辑仓库
 */

public class AddWareHouseFragment extends BaseFragment implements IAddWareHouseInterface.IAddWareHouseView, TextWatcher, View.OnClickListener {

    /**写入到后台的数据实体*/
    private AddCustomerDeptDTO mAddCustomerDeptDTO;

    /**是否编辑-否就是新增*/
    private boolean mIsEditor;

    private IAddWareHouseInterface.IAddWareHousePresenter mIAddWareHousePresenter;

    //view
    private TextView mTvDeptTitle;
    private EditText mEdtDeptName;
    private EditText mEdtDeptTel;
    private EditText mEdtDeptAddress;
    private EditText mEdtDeptRemark;
    private Switch mSwitchStatus;

    /**库位信息*/
    private TextView mTvPositionNum;

    /**是否有数据更改-用于返回键弹窗用*/
    private boolean hasChange = false;

    /**如果是修改，得到的实体类*/
    private CustomerDeptDTO mCustomerDeptDTO;

    public AddWareHouseFragment() {
        // The DTO is created in the constructor, so it already exists when the field watchers and
        // the edit-mode prefill start writing into it.
        mAddCustomerDeptDTO = AddCustomerDeptDTO.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ware_house_add_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIAddWareHousePresenter = new AddWareHousePresenter(this);
        initView();
    }

    private void initView() {
        mTvDeptTitle = xFindViewById(R.id.tv_dept_title) ;
        mEdtDeptName = xFindViewById(R.id.edt_dept_name) ;
        mTvPositionNum = xFindViewById(R.id.tv_position_num) ;
        // These per-field watchers are attached before the prefill below. The setText calls in
        // edit mode therefore also copy the loaded values into mAddCustomerDeptDTO.
        mEdtDeptName.addTextChangedListener(new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mAddCustomerDeptDTO.setDeptName(s.toString());
            }
        });

        mEdtDeptTel = xFindViewById(R.id.edt_dept_tel) ;
        mEdtDeptTel.addTextChangedListener(new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mAddCustomerDeptDTO.setDeptTel(s.toString());
            }
        });

        mEdtDeptAddress = xFindViewById(R.id.edt_dept_address) ;
        mEdtDeptAddress.addTextChangedListener(new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mAddCustomerDeptDTO.setDeptAdress(s.toString());
            }
        });

        mEdtDeptRemark = xFindViewById(R.id.edt_dept_remark) ;
        mEdtDeptRemark.addTextChangedListener(new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mAddCustomerDeptDTO.setRemark(s.toString());
            }
        });

        mSwitchStatus = xFindViewById(R.id.switch_status);
        mSwitchStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean check) {
                // Checked is stored as status 1 and unchecked as 0. When the form is loaded, the
                // reverse mapping treats only status 1 as checked.
                mAddCustomerDeptDTO.setDeptStatus(check?1:0);
            }
        });

        //接收实体类对象
        Bundle bundle = getArguments();
        // With no arguments, neither branch runs. The title and switch keep their layout values,
        // and mIsEditor stays false, so a save goes to addDept.
        if (null != bundle){
            //编辑-新增
            mIsEditor = bundle.getBoolean("comm_data", false);
            if (mIsEditor){
                //数据填充
                mTvDeptTitle.setText("仓库信息") ;
                // In edit mode this fragment expects a CustomerDeptDTO under "comm_data_2",
                // because its getters are called on the next lines.
                mCustomerDeptDTO = (CustomerDeptDTO)bundle.getSerializable("comm_data_2");
                mEdtDeptName.setText(mCustomerDeptDTO.getDeptName());
                mEdtDeptTel.setText(mCustomerDeptDTO.getDeptTel());
                mEdtDeptAddress.setText(mCustomerDeptDTO.getDeptAdress());
                mEdtDeptRemark.setText(mCustomerDeptDTO.getRemark());
                mSwitchStatus.setChecked(mCustomerDeptDTO.getDeptStatus() == 1);
                // The dept id has no input field, so it is copied here. This is the only way it
                // reaches the DTO sent to modifyDept.
                mAddCustomerDeptDTO.setDeptId(mCustomerDeptDTO.getDeptId());
                mTvPositionNum.setText("有" + mCustomerDeptDTO.getPostionNum() + "个库位") ;
            }else{
                mTvDeptTitle.setText("新增仓库") ;
                mSwitchStatus.setChecked(true);
            }
        }

        // The fragment is added as a second watcher only after the prefill, so loaded text does
        // not count as a change. Changing the switch never sets hasChange.
        mEdtDeptName.addTextChangedListener(this);
        mEdtDeptTel.addTextChangedListener(this);
        mEdtDeptAddress.addTextChangedListener(this);
        mEdtDeptRemark.addTextChangedListener(this);
        xFindViewById(R.id.tv_save_ware).setOnClickListener(this);
        xFindViewById(R.id.iv_add_ware_back).setOnClickListener(this);
        xFindViewById(R.id.ll_kw).setOnClickListener(this);

        // Updates the storage-position count label, for example "有5个库位" for num 5, whenever an
        // UpdateDeptPositionEvent is published.
        mMainSubscription.add(AppHolder.getEventBus().ofType(UpdateDeptPositionEvent.class).subscribe(event ->{
            mTvPositionNum.setText("有" + event.getNum() + "个库位") ;
        }));

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit in any of the four fields marks the form dirty, even if the text is later typed
        // back to its original value.
        hasChange = true;
    }

    /**保存仓库*/
    private void saveData() {
        // Only the name is required. The other fields may be empty.
        if (StringUtil.isEmpty(mEdtDeptName.getText().toString())){
            ToastUtils.showShort("请填写仓库名称");
            return;
        }
        if (mIsEditor){
            mIAddWareHousePresenter.modifyDept(mAddCustomerDeptDTO);
        }else{
            mIAddWareHousePresenter.addDept(mAddCustomerDeptDTO);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that Tools.isFastDoubleClick reports as too quick are ignored, so a double tap on
        // save does not send two requests.
        if (Tools.isFastDoubleClick()) return;
        switch (v.getId()){
            case R.id.iv_add_ware_back:
                onBackPressed();
                break;
            case R.id.tv_save_ware:
                saveData();
                break;
            case R.id.ll_kw:
                // The position-management entry works only in edit mode, because mCustomerDeptDTO
                // is set only there. It posts a MineItemTest named "库位管理" that carries the dept id
                // in its bundle.
                if (mCustomerDeptDTO == null) break;
                MineItemTest mineItemTest = new MineItemTest();
                Bundle bundle = new Bundle();
                bundle.putString("dept_id", mCustomerDeptDTO.getDeptId());
                mineItemTest.setName("库位管理");
                mineItemTest.setBundle(bundle);
                AppHolder.getEventBus().onNext(mineItemTest);
                break;
        }
    }

    @Override
    public void onSuccess() {
        if (mIsEditor){
            ToastUtils.showShort("修改成功");
        }else{
            ToastUtils.showShort("添加成功");
        }
        // ChooseDeptFragment reloads its list on this event. hasChange is cleared before
        // onBackPressed so the unsaved-changes dialog is skipped and the call falls through to the
        // base class.
        AppHolder.getEventBus().onNext(new RefreshWareHouseEvent());
        hasChange = false;
        onBackPressed();
    }

    @Override
    public void onFail() {

    }

    @Override
    public void showDialog() {
        showWaitDialogNoTouch();
    }

    @Override
    public boolean onBackPressed() {
        // The dialog is shown only while this fragment has no child fragments, and returning true
        // consumes the back press. "退出" clears the flag and calls onBackPressed again, which then
        // closes. "保存" saves, and a successful save closes the screen through onSuccess.
        if (hasChange && getChildFragmentManager().getFragments().size() == 0){
            DialogUtil.threeBtnDialog(getActivity(), "信息有改动，是否保存？", "退出", "继续操作", "保存", new DialogUtil.OnGdClickListener() {
                @Override
                public void onClick1() {
                    hasChange = false;
                    onBackPressed();
                }

                @Override
                public void onClick2() {

                }

                @Override
                public void onClick3() {
                    saveData();
                }
            });
            return true;
        }
        return super.onBackPressed();
    }
}

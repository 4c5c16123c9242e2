/*
 * A form for creating or editing one clothing size: it fills name, sort index, group and two
 * on/off switches from a ClothingSizeDTO passed in the arguments, and lets the group be picked
 * from a supplied list of strings. On save it checks the inputs, copies them into a SaveSizeDto
 * and hands it to EditorSizePresenter. The presenter calls back saveSuccess, onFail or showDialog;
 * on success a SaveSizeEvent is posted on the app event bus before the fragment closes.
 */
package link.kuaishou.v.mine.goods;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;

import link.kuaishou.R;
import link.kuaishou.m.event.SaveSizeEvent;
import link.kuaishou.m.mine.goods.ClothingSizeDTO;
import link.kuaishou.m.mine.goods.SaveSizeDto;
import link.kuaishou.p.mine.goods.EditorSizePresenter;
import link.kuaishou.p.mine.goods.IEditorSizeInterface;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.OptionsPickerView;

/**
 * 编辑尺寸
 */
public class EditorSizeFragment extends BaseFragment  implements IEditorSizeInterface.IEditorSizeView, View.OnClickListener {

    private EditText mEdtColorGroup;
    private EditText mEdtColorName;
    private EditText mEdtColorSort;
    private Switch mSwitchColor;
    private Switch mSwitchDefault;

    /**
     * The size being edited, read from the "comm_data" argument; null means a new size, and then
     * no picker is built and no group click listeners are attached.
     */
    private ClothingSizeDTO mClothingSizeDTO;
    OptionsPickerView mOptionsPickerView;
    /**
     * Group names offered by the picker; initView replaces this list with the "comm_data_2"
     * argument whenever arguments are present.
     */
    private ArrayList<String> mGroupList=new ArrayList<>();
    private EditorSizePresenter mEditorSizePresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.goods_editor_size_fragment, null);
        //禁止上下左右滑动 事件
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch on the root view, so swipes and taps on
                // empty areas do not fall through to views beneath this fragment.
                return true;
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        Bundle arguments = getArguments();
        if (arguments!=null){
            // Arguments are read before the views are bound so the fields below can be filled from
            // the DTO.
            mClothingSizeDTO = (ClothingSizeDTO) arguments.getSerializable("comm_data");
            mGroupList = arguments.getStringArrayList("comm_data_2");
        }

        mEdtColorName = xFindViewById(R.id.edt_color_name);
        mEdtColorGroup = xFindViewById(R.id.edt_color_group);
        mEdtColorSort =xFindViewById(R.id.edt_color_sort);
        mSwitchColor = xFindViewById(R.id.switch_color);
        mSwitchDefault = xFindViewById(R.id.switch_default);

        if (mClothingSizeDTO!=null){
            mEdtColorName.setText(mClothingSizeDTO.getSizeName());
            mEdtColorSort.setText(mClothingSizeDTO.getSizeIndex()+"");
            mEdtColorGroup.setText(mClothingSizeDTO.getSizeGroup());
            // Status and default are stored as ints; only the value 1 counts as checked, and save
            // writes back 1 or 0.
            mSwitchColor.setChecked(mClothingSizeDTO.getSizeStatus()==1);
            mSwitchDefault.setChecked(mClothingSizeDTO.getSizeDefault()==1);

            // The picker is built only in edit mode, which is why the group field and arrow get
            // click listeners only inside this branch.
            initPicker();
            mEdtColorGroup.setOnClickListener(this);
            xFindViewById(R.id.iv_arrow).setOnClickListener(this);
        }

        xFindViewById(R.id.btn_save).setOnClickListener(this);
        xFindViewById(R.id.mine_add_goods_back).setOnClickListener(this);

        mEditorSizePresenter = new EditorSizePresenter(this);

    }

    private void initPicker() {
        mOptionsPickerView = new OptionsPickerView(getActivity());
        mOptionsPickerView.setCancelable(true);
        mOptionsPickerView.setTitle("分组选择");
        mOptionsPickerView.setPicker(mGroupList);
        mOptionsPickerView.setCyclic(false);
        mOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                mOptionsPickerView.dismiss();
                // options1 is the index of the chosen row, used directly into mGroupList, the same
                // list the picker was given.
                mEdtColorGroup.setText(mGroupList.get(options1));
            }
        });
    }


    @Override
    public void saveSuccess() {
        // Listeners of SaveSizeEvent are told before leaving, so a list screen can reload the new
        // or changed size.
        AppHolder.getEventBus().onNext(new SaveSizeEvent());
        onBackPressed();
    }

    @Override
    public void onFail(String msg) {
        ToastUtils.showShort(msg);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mine_add_goods_back:
                onBackPressed();
                break;
            case R.id.iv_arrow:
                mOptionsPickerView.show();
                break;
            case R.id.edt_color_group:
                mOptionsPickerView.show();
                break;
            case R.id.btn_save:
                // Name and sort are both required; the group may be left empty and is sent as
                // typed.
                if (StringUtil.isEmpty(mEdtColorName.getText().toString())){
                    ToastUtils.showShort("请输入名称");
                    return;
                }
                if (StringUtil.isEmpty(mEdtColorSort.getText().toString())){
                    ToastUtils.showShort("请输入排序");
                    return;
                }
                Integer sizeIndex;
                try {
                    // A sort value that is not a whole number, such as "1.5" or one beyond int
                    // range, gets the same prompt as an empty field and stops the save.
                    sizeIndex = Integer.valueOf(mEdtColorSort.getText().toString());
                } catch (NumberFormatException e) {
                    ToastUtils.showShort("请输入排序");
                    return;
                }
                SaveSizeDto saveSizeDto = new SaveSizeDto();
                saveSizeDto.setSizeGroup(mEdtColorGroup.getText().toString());
                if (mClothingSizeDTO!=null){
                    // The id is copied only when editing, so a save without a DTO sends no id.
                    saveSizeDto.setSizeId(mClothingSizeDTO.getSizeId());
                }
                saveSizeDto.setSizeIndex(sizeIndex);
                saveSizeDto.setSizeName(mEdtColorName.getText().toString());
                saveSizeDto.setSizeStatus(mSwitchColor.isChecked()?1:0);
                saveSizeDto.setSizeDefault(mSwitchDefault.isChecked()?1:0);
                mEditorSizePresenter.saveSize(saveSizeDto);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // An open picker is dismissed before the normal back handling.
        if (mOptionsPickerView!=null&&mOptionsPickerView.isShowing()){
            mOptionsPickerView.dismiss();
        }
        return super.onBackPressed();
    }

    @Override
    public void showDialog() {
        this.showWaitDialogNoTouch();
    }
}

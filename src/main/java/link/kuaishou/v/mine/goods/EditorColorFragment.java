/*
 * Shows an edit form for one clothing color: name, sort index, group and two on/off switches.
 * initView fills the form from a ClothingColorDTO in the arguments. Only in that case does it set
 * up a group picker built from the comm_data_2 string list. Save validates the name and index,
 * packs the fields into a SaveColorDto and passes it to EditorColorPresenter, which received this
 * fragment as its view. The callbacks then act on the result: saveSuccess posts a SaveColorEvent
 * and closes, onFail shows the message, and showDialog shows a wait dialog.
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
import link.kuaishou.m.event.SaveColorEvent;
import link.kuaishou.m.mine.goods.ClothingColorDTO;
import link.kuaishou.m.mine.goods.SaveColorDto;
import link.kuaishou.p.mine.goods.EditorColorPresenter;
import link.kuaishou.p.mine.goods.IEditorColorInterface;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.OptionsPickerView;

public class EditorColorFragment extends BaseFragment implements IEditorColorInterface.IEditorColorView, View.OnClickListener {

    private Switch mSwitchColor;
    private Switch mSwitchDefault;
    private EditText mEdtColorName;
    private EditText mEdtColorSort;
    private EditText mEdtColorGroup;
    /**
     * Created only when an existing color is passed in, and null otherwise, which is why
     * onBackPressed checks it.
     */
    OptionsPickerView mOptionsPickerView;
    /**
     * Group names offered by the picker. When arguments exist, this is replaced by the comm_data_2
     * list.
     */
    private ArrayList<String> mGroupList = new ArrayList<>();
    /**
     * The color being edited, or null when adding. Its colorId is copied into the save request
     * only when it is present.
     */
    private ClothingColorDTO mClothingColorDTO;
    private EditorColorPresenter mEditorColorPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.goods_editor_color_fragment, null);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {//消费触摸事件，不向下传递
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
        Bundle bundle = getArguments();
        if (bundle != null) {
            mClothingColorDTO = (ClothingColorDTO) bundle.getSerializable("comm_data");
            mGroupList = bundle.getStringArrayList("comm_data_2");
        }
        mEdtColorName = xFindViewById(R.id.edt_color_name);
        mEdtColorGroup = xFindViewById(R.id.edt_color_group);
        mEdtColorSort = xFindViewById(R.id.edt_color_sort);
        mSwitchColor = xFindViewById(R.id.switch_color);
        mSwitchDefault = xFindViewById(R.id.switch_default);

        if (mClothingColorDTO != null) {
            mEdtColorName.setText(mClothingColorDTO.getColorName());
            mEdtColorSort.setText(mClothingColorDTO.getColorIndex() + "");
            mEdtColorGroup.setText(mClothingColorDTO.getColorGroup());
            // Status and default count as on only when equal to 1, so any other value shows the
            // switch off. Save writes back 1 or 0.
            mSwitchColor.setChecked(mClothingColorDTO.getColorStatus() == 1);
            mSwitchDefault.setChecked(mClothingColorDTO.getColorDefault() == 1);
            // The group picker and its click targets are set up only in edit mode. Without a DTO,
            // tapping the group field or arrow does nothing here.
            initPicker();
            mEdtColorGroup.setOnClickListener(this);
            xFindViewById(R.id.iv_arrow).setOnClickListener(this);
        }
        xFindViewById(R.id.btn_save).setOnClickListener(this);
        xFindViewById(R.id.mine_add_goods_back).setOnClickListener(this);
        mEditorColorPresenter = new EditorColorPresenter(this);
    }

    private void initPicker() {
        mOptionsPickerView = new OptionsPickerView<>(getActivity());
        mOptionsPickerView.setCancelable(true);
        mOptionsPickerView.setTitle("分组选择");
        mOptionsPickerView.setPicker(mGroupList);
        mOptionsPickerView.setCyclic(false);
        mOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                mOptionsPickerView.dismiss();
                // options1 indexes mGroupList, the same list given to setPicker, so the chosen
                // name is written into the group field.
                mEdtColorGroup.setText(mGroupList.get(options1));

            }
        });
    }


    @Override
    public void saveSuccess() {
        // Tells bus listeners a color was saved, then leaves the form.
        AppHolder.getEventBus().onNext(new SaveColorEvent());
        onBackPressed();
    }

    @Override
    public void onFail(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void showDialog() {
        showWaitDialogNoTouch();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_add_goods_back:
                onBackPressed();
                break;
            case R.id.btn_save:
                // Name and index are checked in that order, and the first failure stops the save
                // with a toast.
                if (StringUtil.isEmpty(mEdtColorName.getText().toString())) {
                    ToastUtils.showShort("请输入名称");
                    return;
                }
                if (StringUtil.isEmpty(mEdtColorSort.getText().toString())) {
                    ToastUtils.showShort("请输入排序");
                    return;
                }
                Integer colorIndex;
                try {
                    // Parsing turns "12" into 12. Text such as "abc", or a number beyond int range
                    // such as "99999999999", throws NumberFormatException and gets the same toast
                    // as an empty field.
                    colorIndex = Integer.valueOf(mEdtColorSort.getText().toString());
                } catch (NumberFormatException e) {
                    ToastUtils.showShort("请输入排序");
                    return;
                }
                SaveColorDto saveColorDto = new SaveColorDto();
                saveColorDto.setColorGroup(mEdtColorGroup.getText().toString());
                // colorId is set only when editing; a new color is sent without one.
                if (mClothingColorDTO != null) {
                    saveColorDto.setColorId(mClothingColorDTO.getColorId());
                }
                saveColorDto.setColorIndex(colorIndex);
                saveColorDto.setColorName(mEdtColorName.getText().toString());
                saveColorDto.setColorStatus(mSwitchColor.isChecked() ? 1 : 0);
                saveColorDto.setColorDefault(mSwitchDefault.isChecked() ? 1 : 0);
                mEditorColorPresenter.saveColor(saveColorDto);
                break;
            case R.id.iv_arrow:
            // Both the arrow and the field open the picker. These listeners are registered only in
            // edit mode, so mOptionsPickerView is already built whenever this case runs.
            case R.id.edt_color_group:
                mOptionsPickerView.show();
        }
    }

    @Override
    public boolean onBackPressed() {
        // An open group picker is closed before the normal back handling runs.
        if (mOptionsPickerView != null && mOptionsPickerView.isShowing()) {
            mOptionsPickerView.dismiss();
        }
        return super.onBackPressed();
    }
}

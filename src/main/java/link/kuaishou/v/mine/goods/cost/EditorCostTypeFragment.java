/*
 * Provides a form that edits a color entry's name, group, sort index and on/off status, prefilled
 * from a ClothingColorDTO and a list of group names in the arguments. Save checks the input,
 * builds a SaveColorDto and hands it to EditorColorPresenter. On saveSuccess it posts a
 * SaveColorEvent, which CostTypeFragment listens for to reload, and then goes back. The group
 * picker is set up only when an entry was passed in.
 */
package link.kuaishou.v.mine.goods.cost;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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

public class EditorCostTypeFragment extends BaseFragment implements IEditorColorInterface.IEditorColorView, View.OnClickListener {

    private EditText mEdtColorName, mEdtColorGroup, mEdtColorSort;
    private Switch mSwitchColor;
    private EditorColorPresenter mEditorColorPresenter;
    OptionsPickerView mOptionsPickerView;
    private ArrayList<String> mGroupList = new ArrayList<>();
    private ClothingColorDTO mClothingColorDTO;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.goods_editor_color_fragment, null);
        // The root view consumes every touch, so taps do not fall through to the screen this
        // fragment is added over.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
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
        if (mClothingColorDTO != null) {
            mEdtColorName.setText(mClothingColorDTO.getColorName());
            mEdtColorSort.setText("" + mClothingColorDTO.getColorIndex());
            mEdtColorGroup.setText(mClothingColorDTO.getColorGroup());
            // A status of 1 turns the switch on, and save maps the switch back to 1 or 0.
            mSwitchColor.setChecked(mClothingColorDTO.getColorStatus() == 1);
            // The picker and the group field's click listeners exist only when an entry was
            // passed. Otherwise mOptionsPickerView stays null, which onBackPressed checks for.
            initPicker();
            mEdtColorGroup.setOnClickListener(this);
            xFindViewById(R.id.iv_arrow).setOnClickListener(this);
        }
        xFindViewById(R.id.btn_save).setOnClickListener(this);
        xFindViewById(R.id.mine_add_goods_back).setOnClickListener(this);
        mEditorColorPresenter = new EditorColorPresenter(this);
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
                // options1 indexes the same mGroupList the picker was given, so the chosen label
                // is copied into the group field.
                mEdtColorGroup.setText(mGroupList.get(options1));
            }
        });
    }

    @Override
    public void saveSuccess() {
        AppHolder.getEventBus().onNext(new SaveColorEvent());
        onBackPressed();
    }

    @Override
    public void onFail(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_arrow || (view.getId() == R.id.edt_color_group)) {
            mOptionsPickerView.show();
        } else if (view.getId() == R.id.mine_add_goods_back) {
            onBackPressed();
        } else if (view.getId() == R.id.btn_save) {
            // Name and sort must be filled in, and the sort must parse as an int, before building the request.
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
                // Input such as "12" gives 12. Text like "1a", or a value past the int range,
                // throws NumberFormatException and shows the same prompt as empty input.
                colorIndex = Integer.valueOf(mEdtColorSort.getText().toString());
            } catch (NumberFormatException e) {
                ToastUtils.showShort("请输入排序");
                return;
            }
            SaveColorDto saveColorDto = new SaveColorDto();
            // The group text is sent as typed and may be empty.
            saveColorDto.setColorGroup(mEdtColorGroup.getText().toString());
            // The color id comes from mClothingColorDTO in the arguments, when one was passed.
            if (mClothingColorDTO != null) {
                saveColorDto.setColorId(mClothingColorDTO.getColorId());
            }
            saveColorDto.setColorIndex(colorIndex);
            saveColorDto.setColorName(mEdtColorName.getText().toString());
            saveColorDto.setColorStatus(mSwitchColor.isChecked() ? 1 : 0);
            mEditorColorPresenter.saveColor(saveColorDto);
        }
    }

    @Override
    public boolean onBackPressed() {
        // An open picker is closed before the default back handling runs, so it is not left
        // showing.
        if (mOptionsPickerView != null && mOptionsPickerView.isShowing()) {
            mOptionsPickerView.dismiss();
        }
        return super.onBackPressed();
    }

    @Override
    public void showDialog() {
        showWaitDialogNoTouch();
    }
}

/*
 * Shows a form that adds or edits one value of a goods property. The property named 年份 (year)
 * swaps the free-text name field for a four-digit year field and a half-year label. In add mode
 * (mIsVisis true) the delete button is hidden and saving calls addProperty. In edit mode the entry
 * at position in list fills the form, and saving calls modifyProperty with that entry's id.
 * Results come back through the IAddGoodsView callbacks: a successful property add, modify or
 * delete clears hasChange, posts a RefreshPropertyEvent and leaves the page, while any edit made
 * after setup makes back ask whether to save.
 */
package link.kuaishou.v.mine.goods;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.RefreshPropertyEvent;
import link.kuaishou.m.mine.goods.AddClothingPropertyDTO;
import link.kuaishou.m.mine.goods.ClothingInfoSingleDTO;
import link.kuaishou.m.mine.goods.ClothingPropertyForm;
import link.kuaishou.m.mine.goods.DefaultSizeAndColorDTO;
import link.kuaishou.m.mine.goods.GoodsClothingNoDTO;
import link.kuaishou.m.mine.goods.GoodsItem;
import link.kuaishou.m.mine.goods.MasterPropertyDTO;
import link.kuaishou.m.mine.goods.MasterPropertyGroupDTO;
import link.kuaishou.m.mine.goods.StockDto;
import link.kuaishou.m.mine.goods.StopGoodsDto;
import link.kuaishou.m.saleorder.ImgReturnBean;
import link.kuaishou.p.mine.goods.AddGoodsPresenter;
import link.kuaishou.p.mine.goods.IAddGoodsInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

public class AddPropertyFragment extends BaseFragment implements IAddGoodsInterface.IAddGoodsView, View.OnClickListener, TextWatcher {
    /**
     * Created in onViewCreated, so it is null until the view exists; saveData and the delete
     * dialog both rely on it.
     */
    private IAddGoodsInterface.IAddGoodsPresenter mIAddGoodsPresenter;

    /**
     * Property values of the group being edited; only the entry at position is read, and only in
     * edit mode or on delete.
     */
    private List<MasterPropertyDTO> list = new ArrayList<>();
    /**
     * True means add mode: no delete button, and saveData calls addProperty instead of
     * modifyProperty.
     */
    private boolean mIsVisis;
    private int position;
    private EditText mEdtName;
    private EditText mEdtIndex;
    private EditText mEdtRemark;
    private TextView mTvTitle;
    private Button mDelBut;

    private String mName;
    private EditText mTvYearType;
    private EditText mEdtYear;
    /**
     * Half-year choice: 0 gives 上半年 and 1 gives 下半年. It is passed to the year-type dialog as the
     * preselected option.
     */
    private int yearTemplate = 0;
    /**
     * Set by every text change after setup; onBackPressed reads it to decide whether to ask before
     * leaving.
     */
    boolean hasChange;

    /**
     * For the framework, which makes a restored page with this; MainActivity removes restored
     * pages before they show, so it needs no value list or name.
     */
    public AddPropertyFragment() {
    }

    public AddPropertyFragment(boolean isVisis, List<MasterPropertyDTO> list, int position, String mName) {
        this.mIsVisis = isVisis;
        this.list = list;
        this.position = position;
        this.mName = mName;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mine_add_property_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initView wires the click listeners that use it.
        mIAddGoodsPresenter = new AddGoodsPresenter(this);
        initView();
    }

    private void initView() {


        mEdtName = xFindViewById(R.id.edt_name);
        mEdtIndex = xFindViewById(R.id.edt_index);
        mEdtRemark = xFindViewById(R.id.edt_remark);
        mTvTitle = xFindViewById(R.id.goods_property_title);
        mDelBut = xFindViewById(R.id.but_delete);
        mTvYearType = xFindViewById(R.id.tv_year_type);
        mEdtYear = xFindViewById(R.id.edt_year);

        xFindViewById(R.id.add_property_back).setOnClickListener(this);
        xFindViewById(R.id.tv_save).setOnClickListener(this);
        xFindViewById(R.id.but_delete).setOnClickListener(this);
        xFindViewById(R.id.tv_year_type).setOnClickListener(this);


        // mName is compared with equals, so it must be non-null here; only the four-argument
        // constructor sets it.
        if(mName.equals("年份")){
            mEdtName.setVisibility(View.GONE);
            mTvYearType.setVisibility(View.VISIBLE);
            mEdtYear.setVisibility(View.VISIBLE);
        }
        if (mIsVisis) {
            mDelBut.setVisibility(View.GONE);
        } else {

            // A stored year value is the year followed by the half-year label (see saveData). The
            // first four characters fill the year field and the rest the label, so the value must
            // be at least four characters long.
            if(mName.equals("年份")){
                String year =list.get(position).getPropertyValue();
                mTvYearType.setText(year.substring(4));
                // For example, a stored value of four digits followed by 下半年 gives the label 下半年
                // and yearTemplate 1; any other suffix keeps yearTemplate at 0.
                if(year.substring(4).equals("下半年")){
                    yearTemplate = 1;
                }
                year =year.substring(0,4);
                mEdtYear.setText(year);

            }else {
                mEdtName.setText(list.get(position).getPropertyValue());
            }
            // The index is an int and is turned into text by concatenation.
            mEdtIndex.setText(list.get(position).getPropertyIndex() + "");
            mEdtRemark.setText(list.get(position).getRemark());
            mTvTitle.setText("编辑属性");
        }

        // The watchers are attached only after the fields are filled, so filling the fields in
        // edit mode does not set hasChange.
        mEdtName.addTextChangedListener(this);
        mEdtIndex.addTextChangedListener(this);
        mEdtRemark.addTextChangedListener(this);
        mEdtYear.addTextChangedListener(this);
        mTvYearType.addTextChangedListener(this);

    }

    /**
     * Checks run in order: year or name first, then index. Each failure shows a toast and returns
     * before any request is sent, so the page stays open.
     */
    private void saveData() {
        AddClothingPropertyDTO addClothingPropertyDTO = new AddClothingPropertyDTO();
        addClothingPropertyDTO.setPropertyName(mName);
        if(mName.equals("年份")){
            // The length must be exactly four characters, so a three- or five-character entry is
            // rejected; the content itself is not checked here.
            if(mEdtYear.getText().toString().length()!=4){
                ToastUtils.showShort("请输入四位数的年份");
                return;
            }
            // The stored value is the four-character year with the label appended straight after
            // it, which is the format initView splits again at character four.
            addClothingPropertyDTO.setPropertyValue(mEdtYear.getText().toString()+mTvYearType.getText().toString());
        }else {
            if (StringUtil.isEmpty(mEdtName.getText().toString())) {
                ToastUtils.showShort("名称不能为空");
                return;
            }
            addClothingPropertyDTO.setPropertyValue(mEdtName.getText().toString());
        }
        if (StringUtil.isEmpty(mEdtIndex.getText().toString())) {
            ToastUtils.showShort("序号不能为空");
            return;
        }


        addClothingPropertyDTO.setPropertyIndex(Integer.valueOf(mEdtIndex.getText().toString()));
        addClothingPropertyDTO.setRemark(mEdtRemark.getText().toString());
        if (mIsVisis) {
            mIAddGoodsPresenter.addProperty(addClothingPropertyDTO);
        } else {
            // Modify sends the entry's id as a string, while delete passes the id unchanged.
            addClothingPropertyDTO.setPropertyId(list.get(position).getPropertyId() + "");
            mIAddGoodsPresenter.modifyProperty(addClothingPropertyDTO);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit counts, even one typed and then undone, so hasChange never returns to false
        // until a save succeeds or the user chooses to exit.
        hasChange=true;
    }

    @Override
    public boolean onBackPressed() {

        // The dialog appears only with unsaved edits and no child fragment shown; otherwise the
        // press goes to the base class.
        if (hasChange&&getChildFragmentManager().getFragments().size() == 0) {
            DialogUtil.threeBtnDialog(getActivity(), "属性有修改，是否保存?", "退出", "继续操作", "保存", new DialogUtil.OnGdClickListener() {
                @Override
                public void onClick1() {
                    // Clearing the flag first makes the recursive call skip this dialog and go
                    // straight to the base class.
                    hasChange = false;
                    onBackPressed();
                }

                @Override
                public void onClick2() {
                }

                @Override
                public void onClick3() {
                    // Leaving happens only after a success callback; if the save fails validation
                    // or the request fails, the page stays open.
                    saveData();
                }
            });
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Taps in quick succession are dropped, so one tap cannot send two saves or open two
        // dialogs.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.add_property_back || v.getId() == R.id.cancel_btn) {
            onBackPressed();
        }
        if (v.getId() == R.id.tv_save) {
            saveData();
        }
        if (v.getId() == R.id.but_delete) {

            // On confirm, the id of the entry at position is sent; this button is visible only in
            // edit mode.
            DialogUtil.getCenterMessageDialog(getActivity(), "提示", "是否删除该属性？", 0, new DialogUtil.OnClickListener() {

                @Override
                public void onClickCancel() {

                }

                @Override
                public void onClickSure() {
                    ClothingPropertyForm clothingPropertyForm = new ClothingPropertyForm();

                    clothingPropertyForm.setPropertyId(list.get(position).getPropertyId());
                    mIAddGoodsPresenter.deleteProperty(clothingPropertyForm);
                }
            });


        }
        if (v.getId() == R.id.tv_year_type) {
            // Index 0 shows 上半年 and index 1 shows 下半年. Setting the label text fires the watcher,
            // so picking a half-year counts as an edit.
            DialogUtil.getYearTypeDialog(getActivity(), yearTemplate, new DialogUtil.OnRadioButtonCheckListener() {
                @Override
                public void onSelect(int index, String str) {
                    yearTemplate = index;
                    if(yearTemplate==0){
                        mTvYearType.setText("上半年");
                    }
                    if(yearTemplate==1){
                        mTvYearType.setText("下半年");
                    }
                }
            });
        }
    }

    /**
     * This screen sends only add, modify and delete property requests, so these callbacks up to
     * getDefaultSizeAndColorSuccess do nothing here.
     */
    @Override
    public void onSuccess(PageInfo<GoodsItem> pageInfo) {

    }

    @Override
    public void onFail(String msg) {

    }

    @Override
    public void addSuccess(String msg) {

    }

    @Override
    public void addFail(String msg) {

    }

    @Override
    public void deleteSuccess() {

    }

    @Override
    public void deleteFail(String msg) {

    }

    @Override
    public void modifySuccess() {

    }

    @Override
    public void modifyFail(String msg) {

    }

    @Override
    public void getDetailSuccess(ClothingInfoSingleDTO clothingInfoSingleDTO) {

    }

    @Override
    public void getStockSuccess(List<StockDto> stockDtoList) {

    }

    @Override
    public void getAutogeneratenoSuccess(GoodsClothingNoDTO goodsClothingNoDTO) {

    }

    @Override
    public void getTokenSuccess(OssBucketBean ossBucketBean) {

    }

    @Override
    public void getTokenFail() {

    }

    @Override
    public void upLoadFail() {

    }

    @Override
    public void uploadSingleSuccess(ImgReturnBean imgReturnBean) {

    }

    @Override
    public void upLoadSingleFail() {

    }

    @Override
    public void uploadImgSuccess() {

    }

    @Override
    public void getMasterPropertyInfoSuccess(List<MasterPropertyGroupDTO> allMasterProperty) {

    }

    @Override
    public void getMasterPropertyInfoFail(String message) {

    }

    @Override
    public void getDefaultSizeAndColorSuccess(DefaultSizeAndColorDTO defaultSizeAndColorDTO) {

    }

    @Override
    public void addPropertySuccess() {
        // Clearing the flag before onBackPressed stops the unsaved-changes dialog from appearing
        // on the way out.
        hasChange = false;

        ToastUtils.showShort("添加成功");
        // Subscribers to RefreshPropertyEvent on the shared event bus are told to reload the
        // property list.
        AppHolder.getEventBus().onNext(new RefreshPropertyEvent());
        onBackPressed();
    }

    @Override
    public void addPropertyFail(String message) {
        // On failure only the message is shown; the form keeps its contents and hasChange so the
        // user can retry.
        ToastUtils.showShort(message);
    }

    @Override
    public void deletePropertySuccess() {
        hasChange = false;

        ToastUtils.showShort("删除成功");
        AppHolder.getEventBus().onNext(new RefreshPropertyEvent());
        onBackPressed();
    }

    @Override
    public void deletePropertyFail(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void modifyPropertySuccess() {
        hasChange = false;

        ToastUtils.showShort("修改成功");
        // The refresh event for an edit carries the saved value: the name, or the year with its label.
        String savedValue = mName.equals("年份") ? mEdtYear.getText().toString() + mTvYearType.getText().toString() : mEdtName.getText().toString();
        AppHolder.getEventBus().onNext(new RefreshPropertyEvent(savedValue));
        onBackPressed();
    }

    @Override
    public void modifyPropertyFail(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void deleteError(String message, StopGoodsDto stopGoodsDto) {

    }
}

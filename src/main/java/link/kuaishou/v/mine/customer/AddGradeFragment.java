/*
 * Form screen that either creates a new customer grade or edits an existing one, depending on the
 * "from_view" argument. initView reads the arguments once: in edit mode it pre-fills the name and
 * sort fields from the passed GradeItemBean, otherwise it keeps the shop id for the new record.
 * The confirm button validates both fields, shows a wait dialog and hands a DTO to
 * AddGradePresenter. The presenter reports back through success or onFail, and both of them close
 * that dialog. On success a RefreshGradeEvent is published on the app event bus before the screen
 * is left.
 */
package link.kuaishou.v.mine.customer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

import link.kuaishou.R;
import link.kuaishou.m.event.RefreshGradeEvent;
import link.kuaishou.m.mine.customer.AddShopCategoryDTO;
import link.kuaishou.m.mine.customer.GradeItemBean;
import link.kuaishou.m.mine.customer.ModifyShopCategoryDTO;
import link.kuaishou.p.mine.customer.AddGradeInterface;
import link.kuaishou.p.mine.customer.AddGradePresenter;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

public class AddGradeFragment extends BaseFragment implements AddGradeInterface.IAddGradeView, View.OnClickListener {

    private TextView mTvTitle;
    private EditText mEdtName;
    private EditText mEditSort;

    private boolean mFromItem;
    private String mShopId;
    private GradeItemBean mGradeItemBean;
    private AddGradeInterface.IAddGradePresenter mAddGradePresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.add_grade_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAddGradePresenter = new AddGradePresenter(this);

        initView();
    }

    private void initView() {
        mTvTitle = xFindViewById(R.id.tv_title);
        mEdtName = xFindViewById(R.id.edt_name);
        mEditSort = xFindViewById(R.id.edt_sort);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Defaults to false, so a bundle without the flag opens the add form.
            mFromItem = bundle.getBoolean("from_view",false);
            if(mFromItem){
                mGradeItemBean = (GradeItemBean)bundle.getSerializable("comm_data_2");
                mTvTitle.setText("编辑客户等级");
                mEdtName.setText(mGradeItemBean.getCategoryName());
                // Appending "" turns the numeric index into text for the EditText; for example,
                // index 3 is shown as "3".
                mEditSort.setText(mGradeItemBean.getCategoryIndex()+"");
            }else {
                // Read only in add mode; in edit mode mShopId stays null, because the modify DTO
                // carries the category id instead of a shop id.
                mShopId = bundle.getString("comm_data","");
                mTvTitle.setText("新增客户等级");
            }
        }

        xFindViewById(R.id.mine_pay_cancel_btn).setOnClickListener(this);
        xFindViewById(R.id.mine_pay_confirm_btn).setOnClickListener(this);
    }

    @Override
    public void success() {
        hideWaitDialog();
        // The same callback serves both modes, so the message is chosen from mFromItem.
        ToastUtils.showShort(mFromItem?"修改成功":"添加成功");
        // Published before leaving, so that subscribers to RefreshGradeEvent can reload their
        // grade data.
        AppHolder.getEventBus().onNext(new RefreshGradeEvent());
        onBackPressed();
    }

    @Override
    public void onFail(String msg) {
        hideWaitDialog();
        ToastUtils.showShort(msg);
    }

    @Override
    public void onClick(View v) {
        // Drops a click that Tools.isFastDoubleClick reports as a rapid repeat, so one confirm tap
        // cannot start two requests.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.mine_pay_cancel_btn) {
            onBackPressed();
        } else if (v.getId() == R.id.mine_pay_confirm_btn) {

            // Both fields must be non-empty before any request is made; the first empty one is
            // reported and nothing is sent.
            if(StringUtil.isEmpty(mEdtName.getText().toString())){
                ToastUtils.showShort("请输入等级名称");
                return;
            }
            if(StringUtil.isEmpty(mEditSort.getText().toString())){
                ToastUtils.showShort("请输入排序号");
                return;
            }
            // This dialog is closed only in success or onFail, so each request sent below relies
            // on the presenter calling one of them.
            showWaitDialog();
            if(mFromItem){
                ModifyShopCategoryDTO modifyShopCategoryDTO = ModifyShopCategoryDTO.create();
                modifyShopCategoryDTO.setCategoryId(mGradeItemBean.getCategoryId())
                        .setCategoryName(mEdtName.getText().toString())
                        .setCategoryIndex(Integer.valueOf(mEditSort.getText().toString()));
                mAddGradePresenter.editGrade(modifyShopCategoryDTO);
            }else {
                AddShopCategoryDTO addShopCategoryDTO = AddShopCategoryDTO.create();
                addShopCategoryDTO.setCategoryName(mEdtName.getText().toString())
                        .setCategoryIndex(Integer.valueOf(mEditSort.getText().toString()))
                        .setCategoryStatus(1)
                        .setShopId(mShopId);

                mAddGradePresenter.addGrade(addShopCategoryDTO);
            }

        }
    }
}

/*
 * Lets the user choose storage positions for one goods item across warehouses and sends the
 * choices back as a ChooseKwEvent. initData loads the passed-in selections and the item header
 * before the presenter fetches warehouses. getDeptSuccess picks a default warehouse and requests
 * its positions as page 1 with 200 per page. Each loaded position whose id is already selected is
 * marked checked. selectIdList holds the selections from every warehouse, while positionList holds
 * only the current warehouse's positions. Typing in the search box re-queries with the same form
 * and the new keyword.
 */
package link.kuaishou.v.mine.goods;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.jakewharton.rxbinding3.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import link.kuaishou.R;
import link.kuaishou.adapter.AddKwPositionAdapter;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.ChooseKwEvent;
import link.kuaishou.m.mine.customer.CustomerDeptPostionPageDTO;
import link.kuaishou.m.mine.customer.CustomerDeptPostionPageForm;
import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.mine.goods.AddKwDTO;
import link.kuaishou.p.mine.goods.AddKwPresenter;
import link.kuaishou.p.mine.goods.IAddKwInterface;
import link.kuaishou.util.Tools;
import link.kuaishou.v.mine.dept.DeptCommPopWindow;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

/**
 * @func 选择商品库位
 */

public class AddKwFragment extends BaseFragment implements IAddKwInterface.IAddKwView, View.OnClickListener {

    /**
     * Built in onViewCreated. Its results come back through getDeptSuccess and
     * getDeptPositionListSuccess.
     */
    @SuppressWarnings("all")
    private IAddKwInterface.IAddKwPresenter mIAddKwPresenter;
    // 搜索框
    @SuppressWarnings("all")
    private EditText mEdtSearch;
    // 仓库
    @SuppressWarnings("all")
    private TextView mTvDept;
    // 商品名称
    @SuppressWarnings("all")
    private TextView mTvClothingName;
    // 已选库位
    @SuppressWarnings("all")
    private TextView mTvChooseKw;
    // 仓库列表
    @SuppressWarnings("all")
    private List<CustomerDeptDTO> mDeptList;
    // 当前仓库id
    @SuppressWarnings("all")
    private String mCurrentDeptId = "";
    // 库位列表适配器
    @SuppressWarnings("all")
    private AddKwPositionAdapter mAddKwPositionAdapter;

    // 仓库popwindow
    @SuppressWarnings("all")
    private DeptCommPopWindow mDeptCommPopWindow;
    /**
     * The positions of the current warehouse, shown by the adapter. Each load clears and refills
     * it.
     */
    @SuppressWarnings("all")
    List<CustomerDeptPostionPageDTO> positionList;

    /**
     * The selections passed in plus the user's toggles, which can span several warehouses. This is
     * the list sent on save.
     */
    @SuppressWarnings("all")
    List<CustomerDeptPostionPageDTO> selectIdList;
    /**
     * Null until a warehouse is known, and searches are skipped while it is null.
     */
    @SuppressWarnings("all")
    private CustomerDeptPostionPageForm mCustomerDeptPostionPageForm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.addkw_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIAddKwPresenter = new AddKwPresenter(this);
        initView();
    }

    private void initView() {
        // Both lists are created before the adapter, which is bound to this positionList instance.
        positionList = new ArrayList<>();
        selectIdList = new ArrayList<>();

        mEdtSearch = xFindViewById(R.id.edt_search);
        mTvClothingName = xFindViewById(R.id.tv_clothing_name);
        mTvDept = xFindViewById(R.id.tv_dept);
        mTvChooseKw = xFindViewById(R.id.tv_choose_kw);

        RecyclerView rvPosition = xFindViewById(R.id.rv_position);
        rvPosition.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        // The adapter gets the fragment itself along with the list.
        mAddKwPositionAdapter = new AddKwPositionAdapter(positionList, this);
        rvPosition.setAdapter(mAddKwPositionAdapter);

        xFindViewById(R.id.ll_dept).setOnClickListener(this);
        xFindViewById(R.id.tv_save_ware).setOnClickListener(this);
        xFindViewById(R.id.iv_add_ware_back).setOnClickListener(this);

        // Runs before getDeptData so that the passed selections are ready when getDeptSuccess
        // picks a default warehouse.
        initData();
        // 获取可选仓库
        mIAddKwPresenter.getDeptData();
        // 搜索框
        mMainSubscription.add(RxTextView.textChanges(mEdtSearch).skip(1).debounce(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) throws Exception {
                if (StringUtil.isNotEmpty(mCurrentDeptId) && mCustomerDeptPostionPageForm != null) {
                    mCustomerDeptPostionPageForm.setKeyWord(charSequence.toString());
                    mIAddKwPresenter.getDeptPositionList(mCustomerDeptPostionPageForm);
                }
            }
        }));
    }

    private void initData() {
        // 获取传递进来的已选库位和商品的基本信息
        if (getArguments() != null) {
            // The selections are a serialized AddKwDTO. Its getSelectPage is added to selectIdList
            // without a null check.
            AddKwDTO addKwDTO = (AddKwDTO) getArguments().getSerializable("comm_data");
            if (addKwDTO != null) {
                selectIdList.addAll(addKwDTO.getSelectPage());
                // Name and item number go on two lines, and either one alone is shown by itself.
                // If both are empty the header is left unchanged.
                if (StringUtil.isNotEmpty(addKwDTO.getClothingName()) && StringUtil.isNotEmpty(addKwDTO.getClothingNo())) {
                    mTvClothingName.setText(addKwDTO.getClothingName()+ "\n货号:" + addKwDTO.getClothingNo());
                } else if (StringUtil.isNotEmpty(addKwDTO.getClothingName())) {
                    mTvClothingName.setText(addKwDTO.getClothingName());
                } else if (StringUtil.isNotEmpty(addKwDTO.getClothingNo())) {
                    mTvClothingName.setText("货号:" + addKwDTO.getClothingNo());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (Tools.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_add_ware_back) {
            // 返回键
            onBackPressed();
        } else if (id == R.id.ll_dept) {
            // 选择仓库
            if (mDeptList == null) {
                ToastUtils.showShort("获取仓库失败，请返回重试");
                return;
            }
            if (mDeptList.size() == 0) {
                ToastUtils.showShort("没有可选仓库");
                return;
            }
            // The popup is built once, with the warehouse list as it is at that moment.
            if (mDeptCommPopWindow == null) {
                mDeptCommPopWindow = new DeptCommPopWindow(getActivity(), mDeptList, new DeptCommPopWindow.OnDeptClickListener() {
                    @Override
                    public void onDeptClick(CustomerDeptDTO deptDto) {
                        // 获取之前的仓库id
                        String currentDeptId = mCurrentDeptId;
                        // 设置文本
                        mTvDept.setText(deptDto.getDeptName());
                        mCurrentDeptId = deptDto.getDeptId();
                        // 初始化查询表单
                        if (mCustomerDeptPostionPageForm == null) {
                            mCustomerDeptPostionPageForm = new CustomerDeptPostionPageForm();
                            mCustomerDeptPostionPageForm.setDeptId(mCurrentDeptId);
                            mCustomerDeptPostionPageForm.setPageNum(1);
                            mCustomerDeptPostionPageForm.setPageSize(200);
                        }
                        // For example, going from "" to "A" loads positions, and choosing "A"
                        // again does nothing.
                        if (!mCurrentDeptId.equals(currentDeptId)) {
                            mCustomerDeptPostionPageForm.setDeptId(mCurrentDeptId);
                            mIAddKwPresenter.getDeptPositionList(mCustomerDeptPostionPageForm);
                        }
                    }
                });
            }
            mDeptCommPopWindow.showAsDropDown(mTvDept);
        } else if (id == R.id.tv_save_ware) {
            // 选择完成按钮
            ChooseKwEvent chooseKwEvent = new ChooseKwEvent();
            // The event carries selections from every warehouse, not only the one shown.
            chooseKwEvent.setList(selectIdList);
            AppHolder.getEventBus().onNext(chooseKwEvent);
            onBackPressed();
        }
    }

    /**
     * 获取可选仓库
     *
     * @param data data
     */
    @Override
    public void getDeptSuccess(List<CustomerDeptDTO> data) {
        // A null or empty result sets no default and loads nothing, and tapping the warehouse row
        // then shows a toast.
        mDeptList = data;
        if (data != null && data.size() > 0) {
            // The default warehouse is that of the first passed selection, else the only warehouse
            // if exactly one exists, else none until the user picks.
            if (selectIdList != null && selectIdList.size() > 0) {
                // 默认选择进来的列表的第一个仓库
                mTvDept.setText(selectIdList.get(0).getDeptName());
                mCurrentDeptId = selectIdList.get(0).getDeptId();
            } else {
                if (data.size() == 1) {
                    mTvDept.setText(data.get(0).getDeptName());
                    mCurrentDeptId = data.get(0).getDeptId();
                }
            }
            // A new form replaces any earlier one, so the page and keyword start fresh.
            if (StringUtil.isNotEmpty(mCurrentDeptId)) {
                mCustomerDeptPostionPageForm = new CustomerDeptPostionPageForm();
                mCustomerDeptPostionPageForm.setDeptId(mCurrentDeptId);
                mCustomerDeptPostionPageForm.setPageNum(1);
                mCustomerDeptPostionPageForm.setPageSize(200);
                mIAddKwPresenter.getDeptPositionList(mCustomerDeptPostionPageForm);
            }
        }
    }

    /**
     * 可选库位
     *
     * @param data data
     */
    @Override
    public void getDeptPositionListSuccess(PageInfo<CustomerDeptPostionPageDTO> data) {
        // Matching is done by postion id, because loaded objects differ from the stored
        // selections. The inner break stops at the first match.
        positionList.clear();
        if (data.getList() != null) {
            positionList.addAll(data.getList());
            for (CustomerDeptPostionPageDTO check : positionList) {
                for (CustomerDeptPostionPageDTO selectId : selectIdList) {
                    if (selectId.getPostionId().equals(check.getPostionId())) {
                        check.setCheck(true);
                        break;
                    }
                }
            }
        }
        mAddKwPositionAdapter.notifyDataSetChanged();
        // The label is rebuilt from the freshly checked positions.
        setChooseTxt();
    }

    @Override
    public void itemCheck(CustomerDeptPostionPageDTO positionDto) {
        // The lookup is by id, because the toggled object may come from a newer load than the
        // stored one.
        boolean isHaveOld = false;
        for (CustomerDeptPostionPageDTO oldBean : selectIdList) {
            if (oldBean.getPostionId().equals(positionDto.getPostionId())) {
                isHaveOld = true;
                break;
            }
        }
        // A checked position not yet stored is added. Any position whose id is already stored is
        // removed instead.
        if (positionDto.isCheck() && !isHaveOld) {
            // 选中加入已选库位列表
            selectIdList.add(positionDto);
        } else if (isHaveOld) {
            // 删除老的bean
            for (CustomerDeptPostionPageDTO delCheck : selectIdList) {
                // The break right after remove ends the loop before the iterator is used again on
                // the changed list.
                if (delCheck.getPostionId().equals(positionDto.getPostionId())) {
                    selectIdList.remove(delCheck);
                    break;
                }
            }
        }
        setChooseTxt();
    }

    /**
     * 设置已选文本
     */
    private void setChooseTxt() {
        // Only the current warehouse's checked positions are named. For example, A1 and A2 build
        // "A1,A2," and the trailing comma is cut to give "A1,A2".
        StringBuilder selectTxt = new StringBuilder();
        for (CustomerDeptPostionPageDTO positionBean : positionList) {
            if (positionBean.isCheck()) {
                selectTxt.append(positionBean.getPostionName()).append(",");
            }
        }
        if (selectTxt.toString().length() == 0) {
            mTvChooseKw.setText("");
        } else {
            String temp = selectTxt.toString();
            mTvChooseKw.setText(temp.substring(0, temp.length() - 1));
        }
    }
}

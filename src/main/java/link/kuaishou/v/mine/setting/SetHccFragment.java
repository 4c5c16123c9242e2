/*
 * Lists shops for one of two self-service features and saves which of them are allowed. The type
 * comes from the comm_data argument; 1 or 2 picks both the title and which presenter list call
 * runs, and any other value loads nothing. The presenter hands the list to getListSuccess, which
 * builds the adapter. Saving sends the adapter's current list and counts the shops with allow type
 * 1. When the presenter confirms the save, an event with the type and that count goes on the app
 * event bus and the screen closes.
 */
package link.kuaishou.v.mine.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.adapter.SetHccAdapter;
import link.kuaishou.m.event.SetHccEvent;
import link.kuaishou.m.mine.setting.HccShopDTO;
import link.kuaishou.m.mine.setting.SaveHccDTO;
import link.kuaishou.other.RecyclerItemDecoration;
import link.kuaishou.p.mine.setting.ISetHccInterface;
import link.kuaishou.p.mine.setting.SetHccPresenter;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.view.BaseFragment;

/**
 * 自助查货/自助下单 门店列表
 */
public class SetHccFragment extends BaseFragment implements ISetHccInterface.ISetHccView,View.OnClickListener {
    private RecyclerView      mRecyclerView;
    private SetHccAdapter      mSetHccAdapter;
    private int              mType;                      //类型 1-自助查货 2-自助下单
    private ISetHccInterface.ISetHccPresenter mISetHccPresenter;
    /**
     * Count of allowed shops, set in saveData and read in saveSuccess, so the event reports the
     * list as last submitted.
     */
    private int mNum;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.set_hcc_fragment,null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mISetHccPresenter = new SetHccPresenter(this);
        initView();
    }

    /**
     * 初始化
     */
    private void initView(){
        TextView title = xFindViewById(R.id.tv_title);
        if (getArguments() != null) {
            mType = getArguments().getInt("comm_data");
        }
        mRecyclerView = xFindViewById(R.id.ware_list_recyclerView);
        //设置盒子排布
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //设置单元格
        RecyclerItemDecoration decoration = new RecyclerItemDecoration(AppHolder.getApplicationContext(), 1);
        decoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape));
        mRecyclerView.addItemDecoration(decoration);
        xFindViewById(R.id.iv_ware_list_back).setOnClickListener(this);
        xFindViewById(R.id.ware_add_btn).setOnClickListener(this);
        if (mType == 1){
            title.setText("自助查货门店");
            mISetHccPresenter.getHccQuertList();
        }else if (mType == 2){
            title.setText("自助下单门店");
            mISetHccPresenter.getHccAddList();
        }

    }


    @Override
    public void getListSuccess(List<HccShopDTO> paramList) {/* 获取列表数据成功　 */
        // Each result builds a new adapter that replaces any earlier one; saveData depends on this
        // adapter existing.
        mSetHccAdapter = new SetHccAdapter(paramList);
        mRecyclerView.setAdapter(mSetHccAdapter);
    }

    @Override
    public void saveSuccess() {
        ToastUtils.showShort("保存成功");
        SetHccEvent setHccEvent = new SetHccEvent();
        setHccEvent.setType(mType);
        setHccEvent.setNum(mNum);
        AppHolder.getEventBus().onNext(setHccEvent);
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are ignored, so one burst cannot send several save requests.
        if (Tools.isFastDoubleClick()){
            return;
        }
        switch (v.getId()){
            case R.id.iv_ware_list_back:
                onBackPressed();
                break;
            case R.id.ware_add_btn: /* 保存 */
                saveData();
                break;
        }
    }

    private void saveData(){
        // Until the list has loaded there is no adapter, so saving is refused with a toast instead
        // of sending an empty request.
        if (mSetHccAdapter ==null || mSetHccAdapter.getData() == null){
            ToastUtils.showShort("获取数据失败，请返回重新获取");
            return;
        }
        SaveHccDTO saveHccDTO = new SaveHccDTO();
        saveHccDTO.setSaveType(mType);
        List<HccShopDTO> saveList = mSetHccAdapter.getData();
        // Reset before counting so repeated saves don't add up; e.g. allow types 1, 0, 1 give 2.
        mNum = 0;
        for (HccShopDTO hccShopDTO: saveList) {
            if (hccShopDTO.getAllowType() == 1){
                mNum ++;
            }
        }
        // The adapter's own list is sent, in whatever state its items hold at save time.
        saveHccDTO.setSaveHccShopDTOList(saveList);
        mISetHccPresenter.saveData(saveHccDTO);
    }

}

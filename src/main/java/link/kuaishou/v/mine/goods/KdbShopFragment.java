/*
 * Shows, for one clothing id, an editable list of per-shop online entries and saves it through the
 * presenter. The load runs only when arguments are present, using the clothing id and an optional
 * shop id list from them. On save it counts the entries whose hccOnline is 1 and sends the
 * adapter's list. After the presenter reports success it posts that count in an OnlineShopEvent
 * and closes the screen.
 */
package link.kuaishou.v.mine.goods;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.adapter.KdbShopAdapter;
import link.kuaishou.m.event.OnlineShopEvent;
import link.kuaishou.m.mine.goods.ClothingHccOnlineDTO;
import link.kuaishou.m.mine.goods.SaveClothingHccOnlineDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.other.RecyclerItemDecoration;
import link.kuaishou.p.mine.goods.IKdbShopInterface;
import link.kuaishou.p.mine.goods.KdbShopPresenter;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.view.BaseFragment;

public class KdbShopFragment extends BaseFragment implements IKdbShopInterface.IKdbShopView, View.OnClickListener {

    private RecyclerView mRecyclerView;
    private KdbShopAdapter mKdbShopAdapter;
    /**
     * Clothing id from the arguments; it is used both to load the shop list and as the id on the
     * saved DTO.
     */
    private String mId;
    /**
     * Number of entries with hccOnline 1, computed in saveData and read later in saveSuccess.
     */
    private int mNum;
    private IKdbShopInterface.IKdbShopPresenter mIKdbShopPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kdb_shop_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIKdbShopPresenter = new KdbShopPresenter(this);
        initView();
    }

    private void initView() {
        mRecyclerView = xFindViewById(R.id.ware_list_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Draws comm_line_shape between rows as a divider.
        RecyclerItemDecoration dividerItemDecoration = new RecyclerItemDecoration(AppHolder.getApplicationContext(), 1);
        dividerItemDecoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape));
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        mKdbShopAdapter = new KdbShopAdapter(new ArrayList<>());
        View emptyView = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_load_no_data,
                (ViewGroup) mRecyclerView.getParent(), false);
        mKdbShopAdapter.setEmptyView(emptyView);
        mRecyclerView.setAdapter(mKdbShopAdapter);
        xFindViewById(R.id.iv_ware_list_back).setOnClickListener(this);
        xFindViewById(R.id.ware_add_btn).setOnClickListener(this);

        // Without arguments no request is made and the list stays on its empty view; mId stays
        // null for a later save.
        if(getArguments()!=null){
            mId = getArguments().getString("comm_data", "");

            ClothingIdForm clothingIdForm= new ClothingIdForm();
            clothingIdForm.setClothingId(mId);


            // The shop id list is optional; when it is absent the form's shop list is left unset.
            ArrayList<String> stringArrayList = getArguments().getStringArrayList("comm_data_2");
            if(stringArrayList!=null)
            clothingIdForm.setShopIdList(stringArrayList);
            mIKdbShopPresenter.getKdbShopList(clothingIdForm);
        }
    }

    @Override
    public void getKdbShopListSuccess(List<ClothingHccOnlineDTO> clothingHccOnlineDTOS) {
        mKdbShopAdapter.setNewData(clothingHccOnlineDTOS);
    }

    @Override
    public void saveSuccess() {
        ToastUtils.showShort("保存成功");
        OnlineShopEvent onlineShopEvent= new OnlineShopEvent ();
        // Reports the count taken when save was pressed, e.g. 2 if two shops were marked online.
        onlineShopEvent.setNum(mNum);
        AppHolder.getEventBus().onNext(onlineShopEvent);
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (Tools.isFastDoubleClick()) return;
        switch (v.getId()) {
            case R.id.iv_ware_list_back://返回
                onBackPressed();
                break;
            case R.id.ware_add_btn://保存
                // Only a null list is refused; an empty list is still sent with mNum 0.
                if(mKdbShopAdapter.getData()!=null)
                saveData();
                else ToastUtils.showShort("没有数据可保存");
                break;
        }
    }

    private void saveData() {
        // Recounted on every save so a retry after edits reports the current total.
        mNum=0;
        for (ClothingHccOnlineDTO item:
        mKdbShopAdapter.getData()) {
            if(item.getHccOnline()==1)
                mNum++;
        }

        SaveClothingHccOnlineDTO saveClothingHccOnlineDTO= new SaveClothingHccOnlineDTO();
        saveClothingHccOnlineDTO.setClothingId(mId);
        // Sends the adapter's own list, so the flags changed through the adapter are what gets
        // saved.
        saveClothingHccOnlineDTO.setClothingHccOnlineDTOList(mKdbShopAdapter.getData());
        mIKdbShopPresenter.saveKdbShop(saveClothingHccOnlineDTO);
    }
}

/*
 * Previews and generates barcodes for goods whose clothing ids arrive as the comm_data string
 * list. The first id is used to fetch a preview of SKU codes, which PreSkuAdapter shows, while one
 * form is built per id for the generation request. Confirm opens a dialog, and on sure the
 * presenter creates codes for every id. createCodeSuccess then toasts, posts RefreshCodeEvent and
 * leaves the screen.
 */
package link.kuaishou.v.mine.goods;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.adapter.PreSkuAdapter;
import link.kuaishou.m.event.RefreshCodeEvent;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.statis.PreSkuCodeDTO;
import link.kuaishou.p.mine.goods.GoodsCodeListPresenter;
import link.kuaishou.p.mine.goods.IGoodsCodeListInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.view.BaseFragment;

public class GoodsCodeListFragment extends BaseFragment implements IGoodsCodeListInterface.IGoodsCodeListView,
        View.OnClickListener {

    private IGoodsCodeListInterface.IGoodsCodeListPresenter mIGoodsCodeListPresenter;

    private TextView mTvDan;
    private RecyclerView mRvCheckOrder;

    private ClothingIdForm mClothingIdForm;
    private List<ClothingIdForm> mClothingIdFormList;
    /**
     * Clothing ids to generate codes for; the list starts empty and is replaced by the argument
     * list when one is given.
     */
    private List<String> mIdList = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.goods_code_list_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIGoodsCodeListPresenter = new GoodsCodeListPresenter(this);
        initView();
    }

    private void initView() {
        mTvDan = xFindViewById(R.id.tv_dan);
        mClothingIdForm = ClothingIdForm.create();

        if (getArguments() != null) {
            mIdList = getArguments().getStringArrayList("comm_data");
            if (mIdList != null) {
                // Only the first id is sent for the preview, while the count shows how many goods
                // the generation covers.
                mClothingIdForm.setClothingId(mIdList.get(0));
                mTvDan.setText("已选择 " + mIdList.size());
            }
        }

        mRvCheckOrder = xFindViewById(R.id.rv_check_order);
        mRvCheckOrder.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));

        xFindViewById(R.id.tv_confirm).setOnClickListener(this);
        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);
        // The preview request goes out here, and mClothingIdFormList is read only on confirm, so
        // building it after this call is enough.
        mIGoodsCodeListPresenter.getCodeList(mClothingIdForm);

        mClothingIdFormList = new ArrayList<>();
        // One form per id, in argument order, for createCode.
        for (String s : mIdList) {
            mClothingIdFormList.add(ClothingIdForm.create().setClothingId(s));
        }

    }

    @Override
    public void getCodeListSuccess(List<PreSkuCodeDTO> preSkuCodeList) {
        // Each successful preview puts a new adapter on the list.
        PreSkuAdapter adapter = new PreSkuAdapter(preSkuCodeList);
        mRvCheckOrder.setAdapter(adapter);
    }

    @Override
    public void createCodeSuccess() {
        ToastUtils.showShort("条码生成成功");
        // Event-bus subscribers are told about the new codes before the screen closes.
        AppHolder.getEventBus().onNext(new RefreshCodeEvent());
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.mine_customer_manage_back:
                onBackPressed();
                break;
            case R.id.tv_confirm:

                // On sure, the forms for all ids go in a single createCode request; cancel does
                // nothing.
                DialogUtil.preDialog(getActivity(), new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        mIGoodsCodeListPresenter.createCode(mClothingIdFormList);
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
                break;
            default:
        }
    }
}

/*
 * Lets the user set each SKU's code by scanning, starting from an SkuData passed in the arguments.
 * A tap on a row's scan icon opens CaptureActivity with from_view 27. The result comes back as a
 * CaptureEvent on the app event bus, which writes the code into the row held in mCurrentPosition.
 * The soft input mode is set to resize when the view is created and to pan in onDestroyView. Save
 * posts an EditorSkuQrcodeEvent and closes the screen.
 */
package link.kuaishou.v.mine.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import link.kuaishou.R;
import link.kuaishou.adapter.SkuCodeAdapter;
import link.kuaishou.m.event.CaptureEvent;
import link.kuaishou.m.event.EditorSkuQrcodeEvent;
import link.kuaishou.m.mine.goods.SkuCodeBean;
import link.kuaishou.m.mine.goods.SkuData;
import link.kuaishou.util.Tools;
import link.kuaishou.v.zxing.activity.CaptureActivity;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

public class SkuQrcodeFragment extends BaseFragment implements View.OnClickListener {
    private SkuCodeAdapter mSkuCodeAdapter;
    private List<SkuCodeBean> mSkuList;
    /**
     * The row whose scan icon was tapped last; every accepted scan result is written to this row,
     * so only one scan is tracked at a time.
     */
    private int mCurrentPosition;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //输入法弹出时调整布局大小
        if (getActivity() != null)
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return inflater.inflate(R.layout.sku_qrcode_fragment,null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        RecyclerView view = xFindViewById(R.id.rv_sku_qrcode);
        view.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        // Without arguments, no list or adapter is built.
        if (getArguments() != null) {
            SkuData skuData = (SkuData) getArguments().getSerializable("comm_data");
            Map<String, SkuCodeBean> data = skuData.getData();
            mSkuList = new ArrayList<>();
            // Rows follow the iteration order of the map's values, which depends on the map type
            // that SkuData holds.
            for (SkuCodeBean bean : data.values()) {
                mSkuList.add(bean);
            }
            mSkuCodeAdapter = new SkuCodeAdapter(mSkuList);
            view.setAdapter(mSkuCodeAdapter);

            mSkuCodeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (view.getId() == R.id.iv_scan){
                        mCurrentPosition = position;
                        Intent intent = new Intent(getActivity(), CaptureActivity.class);
                        // 27 tags this request. The CaptureEvent handler below ignores results
                        // with any other from_view, so scans started by other screens do not land
                        // here.
                        intent.putExtra("from_view",27);
                        startActivity(intent);
                    }
                }
            });
        }
        xFindViewById(R.id.tv_save_qrcode).setOnClickListener(this);
        xFindViewById(R.id.iv_back).setOnClickListener(this);
        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class).subscribe(event -> {
            // Empty scan results are dropped, and the row keeps its old code.
            if (event.getFrom_view() == 27 && StringUtil.isNotEmpty(event.getQrcode())){
                mSkuList.get(mCurrentPosition).setSkuCode(event.getQrcode());
                mSkuCodeAdapter.notifyItemChanged(mCurrentPosition);
            }
        }));
    }

    @Override
    public void onClick(View v) {
        if (Tools.isFastDoubleClick())
            return;
        switch (v.getId()){
            case R.id.tv_save_qrcode:
                // The event is created with no data set. The codes edited here are held on the
                // SkuCodeBean objects in mSkuList.
                EditorSkuQrcodeEvent editorSkuQrcodeEvent = new EditorSkuQrcodeEvent();
                AppHolder.getEventBus().onNext(editorSkuQrcodeEvent);
                onBackPressed();
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Sets the soft input mode back to pan before the view is torn down.
        if (getActivity() != null)
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onDestroyView();
    }
}

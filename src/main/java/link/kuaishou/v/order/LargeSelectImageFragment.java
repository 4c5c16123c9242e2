/*
 * Shows the large image of one clothing item, passed in as a serializable argument under
 * comm_data. The back button and the title both just pop the fragment. The order button posts a
 * GoImgOrderEvent carrying the same item, then a CloseImageEvent, then pops the fragment. All
 * three clicks are debounced first.
 */
package link.kuaishou.v.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import link.kuaishou.R;
import link.kuaishou.m.event.CloseImageEvent;
import link.kuaishou.m.event.GoImgOrderEvent;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.view.BaseFragment;

public class LargeSelectImageFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Kept from initView, so the order click can send the same item that was shown.
     */
    private ClothingInfoPageDTO mClothingInfoPageDTO;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.large_img_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        Bundle bundle = getArguments();
        // The arguments must hold a ClothingInfoPageDTO under comm_data; the cast and the
        // getImageUrl call below depend on it.
        mClothingInfoPageDTO = (ClothingInfoPageDTO) bundle.getSerializable("comm_data");
        String shopName = mClothingInfoPageDTO.getImageUrl();
        ImageView iv_img = xFindViewById(R.id.iv_large);
        // shopName holds the item's image URL, which is what gets loaded into the large view.
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), shopName, iv_img);
        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);
        xFindViewById(R.id.tv_title).setOnClickListener(this);
        xFindViewById(R.id.tv_go_order).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The debounce check comes before the switch, so a quick repeat tap on any of the three
        // views is ignored.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (id) {
            case R.id.mine_customer_manage_back:
            case R.id.tv_title:
                onBackPressed();
                break;
            case R.id.tv_go_order:
                // The order event is posted before the close event, so listeners receive the item
                // before being told to close the image screen; the fragment then pops itself too.
                GoImgOrderEvent orderEvent = new GoImgOrderEvent();
                orderEvent.setClothingInfoPageDTO(mClothingInfoPageDTO);
                AppHolder.getEventBus().onNext(orderEvent);
                //关闭当前fragment
                CloseImageEvent closeImageEvent = new CloseImageEvent();
                AppHolder.getEventBus().onNext(closeImageEvent);
                onBackPressed();
                break;
        }
    }
}

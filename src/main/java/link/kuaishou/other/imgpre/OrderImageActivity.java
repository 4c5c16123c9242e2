/*
 * Single-image preview for a ClothingInfoPageDTO, with a "go order" button that posts an order
 * event and a close event on the app event bus and then finishes. It reuses KsImagePreActivity's
 * layout and KsImagePreAdapter. The DTO arrives as a Serializable under "comm_data_2" and is read
 * in initView, and getData builds a one-element list from its image URL. getData therefore depends
 * on initView having run first.
 */
package link.kuaishou.other.imgpre;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lcw.library.imagepicker.activity.BaseActivity;
import com.lcw.library.imagepicker.view.HackyViewPager;

import java.util.ArrayList;

import link.kuaishou.R;
import link.kuaishou.m.event.CloseImageEvent;
import link.kuaishou.m.event.GoImgOrderEvent;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;

/**
 * 图片预览页。
 *
 */

public class OrderImageActivity extends BaseActivity {

    private ArrayList<String> mImgData;

    private TextView mTvTitle;
    private TextView mTvCommit;
    private HackyViewPager mViewPager;
    private ImageView mIvBack;
    /**
     * Set in initView from the intent. getData and the go-order click both read it.
     */
    private ClothingInfoPageDTO mClothingInfoPageDTO;

    /**
     * 图片预览数据源
     */
    private KsImagePreAdapter mImagePreViewAdapter;

    /**
     * The DTO must be Serializable, because initView reads it back with getSerializableExtra.
     */
    public static void ImagePre(Context context, ClothingInfoPageDTO data) {
        Intent intent = new Intent(context, OrderImageActivity.class);
        intent.putExtra("comm_data_2", data);
        context.startActivity(intent);
    }

    /**
     * This launcher starts KsImagePreActivity, not this class, using that activity's extra keys.
     */
    public static void ImagePreHasPosition(Context context, ArrayList<String> data, int position) {
        Intent intent = new Intent(context, KsImagePreActivity.class);
        intent.putStringArrayListExtra("comm_data", data);
        intent.putExtra("comm_data_2", position);
        context.startActivity(intent);
    }



    @Override
    protected void initView() {
        mTvTitle = findViewById(R.id.tv_actionBar_title);
        mTvCommit = findViewById(R.id.tv_actionBar_commit);
        mViewPager = findViewById(R.id.vp_main_preImage);
        mIvBack = findViewById(R.id.iv_actionBar_back);
        // Kept as a local because it is only needed to make the button visible and attach its
        // listener.
        TextView tvGoOrder = findViewById(R.id.tv_go_order);

        mTvCommit.setEnabled(true);

        tvGoOrder.setVisibility(View.VISIBLE);

        // Read here rather than in getData, so the field is already set when the click listener
        // and getData use it.
        mClothingInfoPageDTO = (ClothingInfoPageDTO) getIntent().getSerializableExtra("comm_data_2");

        tvGoOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that Tools.isFastDoubleClick flags as a repeat is dropped, so one burst of
                // taps posts the events only once.
                if(Tools.isFastDoubleClick()) {
                    return;
                }
                GoImgOrderEvent goImgOrderEvent = new GoImgOrderEvent();
                goImgOrderEvent.setClothingInfoPageDTO(mClothingInfoPageDTO);

                // The order event, carrying the DTO, is posted before the close event. Subscribers
                // on the bus receive them in that order.
                AppHolder.getEventBus().onNext(goImgOrderEvent);

                AppHolder.getEventBus().onNext(new CloseImageEvent());

                OrderImageActivity.this.finish();
            }
        });

    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderImageActivity.this.finish();
            }
        });

        // Every callback is empty. With a single image there is no page counter to update.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void getData() {
        mImgData = new ArrayList<>();
        // The list always has exactly one element, so the pager shows one page.
        mImgData.add(mClothingInfoPageDTO.getImageUrl());
        // Here "comm_data_2" holds the DTO, not an int. Bundle's type check then makes getIntExtra
        // return the default 0, and the single page is selected.
        int position = getIntent().getIntExtra("comm_data_2", 0);
        mImagePreViewAdapter = new KsImagePreAdapter(this, mImgData);
        mViewPager.setAdapter(mImagePreViewAdapter);
        mViewPager.setCurrentItem(position);
    }

    @Override
    protected int bindLayout() {
        // Same layout as KsImagePreActivity. initView also makes its go-order button visible.
        return R.layout.img_pre_activity;
    }
}

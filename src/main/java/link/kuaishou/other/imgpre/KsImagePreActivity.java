/*
 * Full-screen pager that previews a list of image paths or URLs, showing "current/total" in the
 * title bar and, when asked for, download and share buttons. The static launchers put the list
 * under "comm_data", the start index under "comm_data_2", the button flag under "is_editor" and a
 * source tag under "from_view", and getData reads them back with defaults of 0 and false. The
 * buttons do no work themselves: each posts a PicEvent with the current page's URL on the app
 * event bus. getData uses views that initView looks up, so initView must run first.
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
import link.kuaishou.m.event.PicEvent;
import link.libcore.AppHolder;

/**
 * 图片预览页。
 *
 */

public class KsImagePreActivity extends BaseActivity {

    /**
     * Never null once getData has run. The same list instance is handed to the adapter, so the
     * title count and the page count come from one list.
     */
    private ArrayList<String> mImgData;
    /**
     * Copied into every PicEvent so subscribers can tell which screen opened the preview. It is 0
     * when the launcher did not pass it.
     */
    private int mFromView;

    private View mLayoutActionBar;
    private TextView mTvTitle;
    private TextView mTvCommit;
    private HackyViewPager mViewPager;
    private ImageView mIvBack;
    private View mRlInfo;
    private ImageView mIvDownload;
    private TextView mTvShare;
    /**
     * Decides whether the download/share row (mRlInfo) is shown. It is false unless a launcher
     * passed "is_editor".
     */
    private    boolean      mShowBtn;

    /**
     * 图片预览数据源
     */
    private KsImagePreAdapter mImagePreViewAdapter;

    /**
     * Opens on the first page with the buttons hidden, because getData falls back to position 0,
     * showBtn false and fromView 0.
     */
    public static void ImagePre(Context context, ArrayList<String> data) {
        Intent intent = new Intent(context, KsImagePreActivity.class);
        intent.putStringArrayListExtra("comm_data", data);
        context.startActivity(intent);
    }

    /**
     * Opens at the given zero-based position with the buttons hidden.
     */
    public static void ImagePreHasPosition(Context context, ArrayList<String> data, int position) {
        Intent intent = new Intent(context, KsImagePreActivity.class);
        intent.putStringArrayListExtra("comm_data", data);
        intent.putExtra("comm_data_2", position);
        context.startActivity(intent);
    }

    /**
     * Like the three-argument launcher, but showBtn decides whether the download/share row is
     * visible.
     */
    public static void ImagePreHasPosition(Context context, ArrayList<String> data, int position, boolean showBtn) {
        Intent intent = new Intent(context, KsImagePreActivity.class);
        intent.putStringArrayListExtra("comm_data", data);
        intent.putExtra("comm_data_2", position);
        intent.putExtra("is_editor", showBtn);
        context.startActivity(intent);
    }

    /**
     * Sets every extra that getData reads. fromView is passed through into the PicEvents posted by
     * the buttons.
     */
    public static void ImagePreHasPosition(Context context, ArrayList<String> data, int position, boolean showBtn, int fromView) {
        Intent intent = new Intent(context, KsImagePreActivity.class);
        intent.putStringArrayListExtra("comm_data", data);
        intent.putExtra("comm_data_2", position);
        intent.putExtra("is_editor", showBtn);
        intent.putExtra("from_view", fromView);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        mLayoutActionBar = findViewById(R.id.layout_actionBar);
        mTvTitle = findViewById(R.id.tv_actionBar_title);
        mTvCommit = findViewById(R.id.tv_actionBar_commit);
        mViewPager = findViewById(R.id.vp_main_preImage);
        mIvBack = findViewById(R.id.iv_actionBar_back);
        mRlInfo = findViewById(R.id.rl_info);
        mIvDownload = findViewById(R.id.iv_download);
        mTvShare = findViewById(R.id.tv_share);

        mTvCommit.setEnabled(true);
    }

    @Override
    protected void initListener() {
        mIvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 2 marks a download request. The URL is the page under the pager's current
                // index, so it follows swipes.
                AppHolder.getEventBus().onNext(PicEvent.create().setFromView(mFromView).setType(2)
                    .setUrl(mImgData.get(mViewPager.getCurrentItem())));
            }
        });

        mTvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 with shareType 1 marks a share request for the current page's URL.
                // Whatever listens on the event bus does the sharing.
                AppHolder.getEventBus().onNext(PicEvent.create().setFromView(mFromView).setType(1).setShareType(1)
                    .setUrl(mImgData.get(mViewPager.getCurrentItem())));
            }
        });

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KsImagePreActivity.this.finish();
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so the third of five images shows "3/5".
                mTvTitle.setText(String.format("%d/%d", position + 1, mImgData.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void getData() {
        // A missing list becomes an empty one, so size() and the adapter never see null.
        mImgData = getIntent().getStringArrayListExtra("comm_data");
        if (mImgData == null) {
            mImgData = new ArrayList<>();
        }
        int position = getIntent().getIntExtra("comm_data_2", 0);
        mShowBtn = getIntent().getBooleanExtra("is_editor", false);
        mFromView = getIntent().getIntExtra("from_view", 0);

        // GONE rather than INVISIBLE, so the hidden row takes no layout space.
        mRlInfo.setVisibility(mShowBtn ? View.VISIBLE : View.GONE);
        // The title is set here as well as in onPageSelected. setCurrentItem(0) on a fresh pager
        // selects no new page, so the listener would not fire for the first page.
        mTvTitle.setText(String.format("%d/%d", position + 1, mImgData.size()));
        mImagePreViewAdapter = new KsImagePreAdapter(this, mImgData);
        mViewPager.setAdapter(mImagePreViewAdapter);
        // This has to come after setAdapter, since the pager has no pages to move to before that.
        mViewPager.setCurrentItem(position);
    }

    @Override
    protected int bindLayout() {
        // OrderImageActivity uses this same layout.
        return R.layout.img_pre_activity;
    }
}

/*
 * Lets the user edit a product's picture and video groups on two tabs in a pager that cannot be
 * swiped. The tabs are switched with two text buttons. Existing groups come from the presenter
 * when a clothing id was passed, or are parsed from a JSON form otherwise, and the same list is
 * given to both child fragments. Saving joins both children's groups, renumbers them, and then
 * either submits them through the presenter or posts them back as JSON in an event. Every exit
 * posts a RemovePicVideoEvent, and the soft-input mode is switched to resize while the view
 * exists.
 */
package link.kuaishou.v.mine.goods.picture;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.event.RemovePicVideoEvent;
import link.kuaishou.m.event.SavePicDataEvent;
import link.kuaishou.m.mine.goods.AddClothingMultiGroupDTO;
import link.kuaishou.m.mine.goods.AddPicVideoForm;
import link.kuaishou.m.mine.goods.GetGoodsInfoDTO;
import link.kuaishou.p.mine.goods.IPicVideoInterface;
import link.kuaishou.p.mine.goods.PicVideoPresenter;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.adapter.MyPagerAdapter;
import link.libcore.view.customview.segtab.NoScrollViewPager;

public class PicVideoDataFragment extends BaseFragment implements IPicVideoInterface.IPicVideoView,
        View.OnClickListener {

    private String mId;
    private String mJsonData;
    private NoScrollViewPager mNoScrollViewPager;
    private TextView mTvPic;
    private TextView mTvVideo;

    private List<BaseFragment> mFragments;
    private IPicVideoInterface.IPicVideoPresenter mIPicVideoPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resize mode lasts only while this view exists; onDestroyView switches it back to pan.
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        View view = inflater.inflate(R.layout.pic_video_fragment, null);

        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initView, because initView may call getClothingImg at
        // once.
        mIPicVideoPresenter = new PicVideoPresenter(this);
        initView();

    }

    private void initView() {

        mTvPic = xFindViewById(R.id.tv_pic);
        mTvVideo = xFindViewById(R.id.tv_video);
        mNoScrollViewPager = xFindViewById(R.id.nvp);
        mNoScrollViewPager.setNoScroll(true);
        // With only two pages, a limit of 2 means neither child is torn down when the other tab is
        // shown.
        mNoScrollViewPager.setOffscreenPageLimit(2);


        mTvPic.setSelected(true);


        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // "comm_data" holds the clothing id and "comm_data_2" a JSON AddPicVideoForm; each
            // defaults to "" when its key is absent.
            mId = bundle.getString("comm_data", "");
            mJsonData = bundle.getString("comm_data_2", "");
        }


        mFragments = new ArrayList<>();
        // Index 0 must stay the picture page and index 1 the video page, because onClick and
        // getClothingImgSuccess cast by these positions.
        mFragments.add(PictureFragment.newInstance(mId));
        mFragments.add(VideoFragment.newInstance(mId));

        mNoScrollViewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager(), new ArrayList<String>(), mFragments));


        xFindViewById(R.id.customer_add_btn).setOnClickListener(this);
        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);
        mTvPic.setOnClickListener(this);
        mTvVideo.setOnClickListener(this);

        // A non-empty id takes precedence, and the JSON is only parsed when there is no id; either
        // way the groups reach both children through getClothingImgSuccess.
        if (StringUtil.isNotEmpty(mId)) {
            GetGoodsInfoDTO getGoodsInfoDTO = new GetGoodsInfoDTO();
            getGoodsInfoDTO.setClothingId(mId);
            mIPicVideoPresenter.getClothingImg(getGoodsInfoDTO);
        } else if (StringUtil.isNotEmpty(mJsonData)) {
            AddPicVideoForm form = JsonUtil.fromJson(mJsonData, AddPicVideoForm.class);
            if (form != null && form.getGroupDTOList() != null)
                getClothingImgSuccess(form.getGroupDTOList());
        }

    }

    @Override
    public void onClick(View v) {
        // Taps that come too quickly after the previous one are ignored.
        if (Tools.isFastDoubleClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.customer_add_btn:
                List<AddClothingMultiGroupDTO> list = new ArrayList<>();
                PictureFragment pictureFragment = (PictureFragment) mFragments.get(0);
                VideoFragment videoFragment = (VideoFragment) mFragments.get(1);
                list.addAll(pictureFragment.saveData());
                list.addAll(videoFragment.saveData());

                // Each child numbers its own groups from 0, so they are renumbered across the
                // joined list; picture groups 0,1 followed by video group 0 become 0,1,2.
                int num = 0;
                for (AddClothingMultiGroupDTO searchClothingDTO : list) {
                    searchClothingDTO.setSortIndex(num);
                    num += 1;
                }

                AddPicVideoForm form = new AddPicVideoForm();
                form.setClothingId(mId);
                form.setGroupDTOList(list);

                // With an id, the form goes to the server and addImageDataSuccess closes the
                // screen. Without one, the caller gets the form as JSON through SavePicDataEvent,
                // and the screen closes at once.
                if (StringUtil.isNotEmpty(mId)) {
                    mIPicVideoPresenter.addImageData(form);
                } else {
                    SavePicDataEvent event = new SavePicDataEvent();
                    event.setData(JsonUtil.toJson(form));
                    AppHolder.getEventBus().onNext(event);
                    onBackPressed();
                }
                break;
            case R.id.mine_customer_manage_back:
                onBackPressed();
                break;
            case R.id.tv_pic:
                mTvPic.setSelected(true);
                mTvVideo.setSelected(false);
                mNoScrollViewPager.setCurrentItem(0);
                break;
            case R.id.tv_video:
                mTvPic.setSelected(false);
                mTvVideo.setSelected(true);
                mNoScrollViewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void addImageDataSuccess() {
        ToastUtils.showShort("保存成功");
        onBackPressed();
    }

    @Override
    public void getClothingImgSuccess(List<AddClothingMultiGroupDTO> list) {
        PictureFragment pictureFragment = (PictureFragment) mFragments.get(0);
        VideoFragment videoFragment = (VideoFragment) mFragments.get(1);
        pictureFragment.getClothingImgSuccess(list);
        videoFragment.getClothingImgSuccess(list);
    }


    @Override
    public boolean onBackPressed() {
        // Posted on every exit, including after a save.
        RemovePicVideoEvent event = new RemovePicVideoEvent();
        AppHolder.getEventBus().onNext(event);
        return super.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        super.onDestroyView();
    }
}

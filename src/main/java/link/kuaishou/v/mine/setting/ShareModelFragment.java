/*
 * Lets the user pick one of three share templates and returns the choice through the app event
 * bus. The first selection comes from the comm_data argument, which defaults to 0. setSelect
 * records the choice in printType and shows a preview that getImage scales to the screen width.
 * Tapping a template frame changes the selection. Save posts a ShareModelEvent carrying printType
 * and closes the screen, while back closes it without posting anything.
 */
package link.kuaishou.v.mine.setting;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import link.kuaishou.R;
import link.kuaishou.m.event.ShareModelEvent;
import link.libcore.AppHolder;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;

/**
 * 分享打印模板
 */
public class ShareModelFragment extends BaseFragment implements View.OnClickListener {
    private FrameLayout mFlModel1,mFlModel2,mFlModel3;
    private TextView mTvModel1,mTvModel2,mTvModel3;
    private ImageView mIvModel1,mIvModel2,mIvModel3,mIvModelPicture;
    private Bitmap mBitmap;
    /**
     * Current choice; it is 0 until setSelect runs and is posted unchanged on save, so with no
     * argument and no tap the event carries 0.
     */
    int printType = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.share_model_fragment,null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * 初始化
     */
    private void initView(){
        mFlModel1 = xFindViewById(R.id.fl_model1);
        mFlModel2 = xFindViewById(R.id.fl_model2);
        mFlModel3 = xFindViewById(R.id.fl_model3);
        mTvModel1 = xFindViewById(R.id.tv_model1);
        mTvModel2 = xFindViewById(R.id.tv_model2);
        mTvModel3 = xFindViewById(R.id.tv_model3);
        mIvModel1 = xFindViewById(R.id.iv_model1);
        mIvModel2 = xFindViewById(R.id.iv_model2);
        mIvModel3 = xFindViewById(R.id.iv_model3);
        mIvModelPicture = xFindViewById(R.id.iv_model_picture);
        mFlModel1.setOnClickListener(this);
        mFlModel2.setOnClickListener(this);
        mFlModel3.setOnClickListener(this);
        xFindViewById(R.id.iv_print_model_back).setOnClickListener(this);
        xFindViewById(R.id.tv_save_model).setOnClickListener(this);
        if (getArguments() != null){
            // With 0 the preview shows the first image but no frame is marked, since setSelect
            // only marks types 1 to 3.
            int modelType = getArguments().getInt("comm_data",0);
            setSelect(modelType);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_print_model_back: //返回
                onBackPressed();
                break;

            case R.id.fl_model1: //模块1
                setSelect(1);
                break;

            case R.id.fl_model2: //模块2
                setSelect(2);
                break;

            case R.id.fl_model3: //模块3
                setSelect(3);
                break;

            case R.id.tv_save_model: //保存
                AppHolder.getEventBus().onNext(ShareModelEvent.create().setType(printType));
                onBackPressed();
                break;
        }

    }

    /**
     * 设置选中状态
     */
    private void setSelect(int type){
        // Stored before the type checks, so whatever value is passed here becomes the saved type.
        printType = type;
        mIvModelPicture.setImageBitmap(getImage(type));
        // Each branch selects its own frame and label and shows its check icon while clearing the
        // other two; INVISIBLE keeps each icon's space, so the row layout does not shift.
        if (type == 1){
            mFlModel1.setSelected(true);
            mTvModel1.setSelected(true);
            mIvModel1.setVisibility(View.VISIBLE);
            mFlModel2.setSelected(false);
            mTvModel2.setSelected(false);
            mIvModel2.setVisibility(View.INVISIBLE);
            mFlModel3.setSelected(false);
            mTvModel3.setSelected(false);
            mIvModel3.setVisibility(View.INVISIBLE);
        }else  if (type == 2){
            mFlModel1.setSelected(false);
            mTvModel1.setSelected(false);
            mIvModel1.setVisibility(View.INVISIBLE);
            mFlModel2.setSelected(true);
            mTvModel2.setSelected(true);
            mIvModel2.setVisibility(View.VISIBLE);
            mFlModel3.setSelected(false);
            mTvModel3.setSelected(false);
            mIvModel3.setVisibility(View.INVISIBLE);
        }else  if (type == 3){
            mFlModel1.setSelected(false);
            mTvModel1.setSelected(false);
            mIvModel1.setVisibility(View.INVISIBLE);
            mFlModel2.setSelected(false);
            mTvModel2.setSelected(false);
            mIvModel2.setVisibility(View.INVISIBLE);
            mFlModel3.setSelected(true);
            mTvModel3.setSelected(true);
            mIvModel3.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 获取bitmap
     */
    private Bitmap getImage(int type){
        // Types 0 and 1 decode the same image; decoding uses the activity's resources, so the
        // fragment must be attached.
        if (type == 0){
            mBitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.share_1);
        }else if (type == 1){
            mBitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.share_1);
        }else if (type == 2){
            mBitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.share_2);
        }else if (type == 3){
            mBitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.share_3);
        }
        // The scale factor is screen width over bitmap width; e.g. a 1080 px screen and a 540 px
        // image give 2.0, so a 900 px tall image becomes 1080 by 1800 and keeps its aspect ratio.
        int screenWidth = SystemManageUtil.getScreenWidth(getActivity());
        String widthStr = screenWidth+"";
        Double widthD = Double.valueOf(widthStr);
        Double pw = widthD / mBitmap.getWidth();
        int height = mBitmap.getHeight();
        // 获取这个图片的高和宽
        if (pw > 0) {// 设置图片的大小
           return Bitmap.createScaledBitmap(mBitmap, screenWidth,(int) (height * pw), true);
       }else{
            return mBitmap;
        }

    }


}

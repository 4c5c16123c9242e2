/*
 * Shows one of five fixed help questions with its answer, chosen by the int argument "comm_data".
 * initView picks the question and answer strings, puts the question into both the title and
 * question views, and for questions 1 to 4 calls getImage. getImage shows pictures scaled to the
 * screen width. Question 2 alone has two pictures, so only it makes the second image view visible.
 */
package link.kuaishou.v.mine.kdb;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import link.kuaishou.R;
import link.libcore.AppHolder;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;

/**
 * @describe 快递宝（问题）
 */

public class KdbQuestionFragment extends BaseFragment {

    private TextView mTvTitle;
    private TextView mTvQuestion;
    /**
     * Index 0 to 4 read from the arguments. It stays 0 when there are no arguments, so question 0
     * is shown.
     */
    private int mQuestion;
    private TextView mTvAnswer;
    private ImageView mIvImg1;
    private ImageView mIvImg2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kdb_question_fragment, null);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();

    }

    private void initView() {
        if (getArguments() != null) {
            mQuestion = getArguments().getInt("comm_data");
        }

        mTvTitle = xFindViewById(R.id.tv_title);
        mTvQuestion = xFindViewById(R.id.tv_question);
        mTvAnswer = xFindViewById(R.id.tv_answer);
        mIvImg1 = xFindViewById(R.id.iv_img1);
        mIvImg2 = xFindViewById(R.id.iv_img2);

        String q = "";
        String a = "";
        // A value outside 0 to 4 matches no case and leaves both strings empty.
        switch (mQuestion) {
            case 0:
                q = AppHolder.getApplicationContext().getResources().getString(R.string.question0);
                a = AppHolder.getApplicationContext().getResources().getString(R.string.answer0);
                break;
            case 1:
                q = AppHolder.getApplicationContext().getResources().getString(R.string.question1);
                a = AppHolder.getApplicationContext().getResources().getString(R.string.answer1);
                break;
            case 2:
                q = AppHolder.getApplicationContext().getResources().getString(R.string.question2);
                a = AppHolder.getApplicationContext().getResources().getString(R.string.answer2);
                break;
            case 3:
                q = AppHolder.getApplicationContext().getResources().getString(R.string.question3);
                a = AppHolder.getApplicationContext().getResources().getString(R.string.answer3);
                break;
            case 4:
                q = AppHolder.getApplicationContext().getResources().getString(R.string.question4);
                a = AppHolder.getApplicationContext().getResources().getString(R.string.answer4);
                break;
        }

        mTvTitle.setText(q);
        mTvQuestion.setText(q);
        mTvAnswer.setText(a);

        // Question 0 has no picture, and getImage has cases only for 1 to 4.
        if (mQuestion >= 1 && mQuestion <= 4) {
            getImage();
        }


        xFindViewById(R.id.iv_question_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Loads the picture for mQuestion into mIvImg1 and scales it to the screen width while keeping
     * its aspect ratio. Question 2 also loads a second picture into mIvImg2.
     */
    private void getImage() {
        Bitmap bitmap = null;


        switch (mQuestion) {
            case 1:
                bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.ic_question1);
                break;
            case 2:
                // Only question 2 uses the second image view, so it is made visible here and stays
                // in its layout default otherwise.
                mIvImg2.setVisibility(View.VISIBLE);
                bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.ic_question21);
                break;
            case 3:
                bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.ic_question3);
                break;
            case 4:
                bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.ic_question4);
                break;
        }


        int screenWidth = SystemManageUtil.getScreenWidth(getActivity());
        // Building the Double from a string makes the division floating point. Example: a screen
        // width of 1080 and a bitmap width of 540 give a scale of 2.0.
        double scale = Double.valueOf(screenWidth + "") / bitmap.getWidth();
        int height = bitmap.getHeight();
        // A 540x900 bitmap at scale 2.0 becomes 1080x1800. If the screen width is reported as 0,
        // scale is 0 and the unscaled bitmap is shown.
        if (scale > 0) {
            Bitmap kdbFirstBtnStatusNo = Bitmap.createScaledBitmap(bitmap, screenWidth, (int) (height * scale), true);
            mIvImg1.setImageBitmap(kdbFirstBtnStatusNo);
        } else {
            mIvImg1.setImageBitmap(bitmap);
        }

        // The second picture is scaled by its own width, so both images span the screen width even
        // when their sizes differ.
        if (mQuestion == 2) {
            Bitmap bitmap2 = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.ic_question22);
            double scale2 = Double.valueOf(screenWidth + "") / bitmap2.getWidth();
            int height2 = bitmap2.getHeight();
            if (scale2 > 0) {
                Bitmap kdbFirstBtnStatusNo = Bitmap.createScaledBitmap(bitmap2, screenWidth, (int) (height2 * scale2), true);
                mIvImg2.setImageBitmap(kdbFirstBtnStatusNo);
            } else {
                mIvImg2.setImageBitmap(bitmap2);
            }
        }



    }


}

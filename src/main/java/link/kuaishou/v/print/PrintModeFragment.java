/*
 * Shows four print templates, lets the user pick one and, for the fourth, set size, colour,
 * spaced-line and font-size options, then publishes the choice as a PrintModelEvent on the app
 * event bus and closes. Fragment arguments seed the starting state, setSelect drives the highlight
 * and preview, and the switch and radio listeners write 0/1 or 1/2 flags into fields that are read
 * only when the save button is clicked. The size switch depends on the colour switch: touching
 * size does nothing while colour is off, and turning colour off also turns size off.
 */
package link.kuaishou.v.print;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

import link.kuaishou.R;
import link.kuaishou.m.event.PrintModelEvent;
import link.libcore.AppHolder;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;

public class PrintModeFragment extends BaseFragment implements View.OnClickListener {
    private FrameLayout mFlModel1;
    private FrameLayout mFlModel2;
    private FrameLayout mFlModel3;
    private FrameLayout mFlModel4;
    private Switch mSwitchSize;
    private Switch mSwitchColor;
    private Switch mSwitchLine;
    private RadioButton rbBig;
    private RadioButton rbSmall;
    private View mLlSize;
    private View mLlColor;
    private View mLlLine;
    private View llFont;
    /**
     * Index 0–3 of the selected template; it is set only by setSelect and sent as the event's type
     * on save.
     */
    int printType = 0;
    /**
     * Passed through unchanged from the "from_view" argument into the saved event.
     */
    private int mFromView;
    private TextView mTvModel1;
    private TextView mTvModel2;
    private TextView mTvModel3;
    private TextView mTvModel4;
    private ImageView mIvModel1;
    private ImageView mIvModel2;
    private ImageView mIvModel3;
    private ImageView mIvModel4;
    private ImageView mIvModelPicture;
    /**
     * Holds the last unscaled bitmap decoded by getImage; each call overwrites it.
     */
    private Bitmap mBitmap;
    /**
     * This and the next two fields are 1 for on and 0 for off, seeded from the arguments and then
     * kept in step by the switch listeners.
     */
    private int mPrintSize;
    private int mPrintColor;
    private int mPrintLine;
    /**
     * 1 means small and 2 means big; any other argument value leaves both radio buttons as the
     * layout defines them and is sent on save as it is.
     */
    private int fontSize;
    private TextView mTvTips;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root element's layout_ attributes from the XML
        // are not applied against the container.
        return inflater.inflate(R.layout.print_model_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists, so the lookups inside initView can find the child views.
        initView();
    }

    private void initView() {
        mFlModel1 = xFindViewById(R.id.fl_model1);
        mFlModel2 = xFindViewById(R.id.fl_model2);
        mFlModel3 = xFindViewById(R.id.fl_model3);
        mFlModel4 = xFindViewById(R.id.fl_model4);
        mTvModel1 = xFindViewById(R.id.tv_model1);
        mTvModel2 = xFindViewById(R.id.tv_model2);
        mTvModel3 = xFindViewById(R.id.tv_model3);
        mTvModel4 = xFindViewById(R.id.tv_model4);
        mIvModel1 = xFindViewById(R.id.iv_model1);
        mIvModel2 = xFindViewById(R.id.iv_model2);
        mIvModel3 = xFindViewById(R.id.iv_model3);
        mIvModel4 = xFindViewById(R.id.iv_model4);
        mSwitchSize = xFindViewById(R.id.switch_size);
        mLlSize = xFindViewById(R.id.ll_size);
        mLlColor = xFindViewById(R.id.ll_color);
        mLlLine = xFindViewById(R.id.ll_line);
        llFont = xFindViewById(R.id.ll_font);
        mSwitchColor = xFindViewById(R.id.switch_color);
        mSwitchLine = xFindViewById(R.id.switch_line);
        mIvModelPicture = xFindViewById(R.id.iv_model_picture);
        rbSmall = xFindViewById(R.id.rb_small);
        rbBig = xFindViewById(R.id.rb_big);
        mTvTips = xFindViewById(R.id.tv_tips);

        // Template frames, back and save all go to onClick, which dispatches by view id.
        mFlModel1.setOnClickListener(this);
        mFlModel2.setOnClickListener(this);
        mFlModel3.setOnClickListener(this);
        mFlModel4.setOnClickListener(this);
        xFindViewById(R.id.iv_print_model_back).setOnClickListener(this);
        xFindViewById(R.id.tv_save_model).setOnClickListener(this);
        // Without arguments setSelect is never called, so no frame is highlighted while printType
        // stays 0, and template four keeps its layout visibility.
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            // Bundle.getInt returns 0 for missing keys, so absent arguments mean template 0 and
            // every switch off.
            int printModel = arguments.getInt("comm_data", 0);
            mFromView = arguments.getInt("from_view");
            mPrintSize = arguments.getInt("comm_data_2");
            mPrintColor = arguments.getInt("open_color");
            mPrintLine = arguments.getInt("open_line");
            int mManySKU = arguments.getInt("comm_id");
            // These setChecked calls run before any listener is attached, so they do not re-fire
            // listener logic; the fields already hold the argument values.
            mSwitchSize.setChecked(mPrintSize == 1);
            mSwitchColor.setChecked(mPrintColor == 1);
            mSwitchLine.setChecked(mPrintLine == 1);
            int commPrintType = arguments.getInt("comm_print_type");
            fontSize = arguments.getInt("clothing_font_size");
            if (fontSize == 1) {
                rbSmall.setChecked(true);
                rbBig.setChecked(false);
            } else if (fontSize == 2) {
                rbSmall.setChecked(false);
                rbBig.setChecked(true);
            }
            // Called after mPrintSize is set, so an initial template 3 previews the picture
            // matching the size flag from the arguments.
            setSelect(printModel);
            // A comm_id of 1 or 3 offers template four; any other value hides it and shows the
            // tips without its line.
            if (mManySKU == 1 || mManySKU == 3) {
                mTvTips.setText("提示：\n尺码1至3个，推荐使用模版一；\n尺码4或5个，推荐使用用模版二；\n尺码5个以上，推荐使用模板三；\n均码或者SKU少的单，推荐使用模板四。");
                mFlModel4.setVisibility(View.VISIBLE);
                // Only the pairs comm_id 1 with print type 4, or comm_id 3 with print type 5, hide
                // templates one to three and leave template four alone. Its weight is set to 0 so
                // the fixed 100dp width takes effect; the cast assumes the frame's parent is a
                // LinearLayout.
                if (mManySKU == 1 && commPrintType == 4
                        || mManySKU == 3 && commPrintType == 5) {
                    mFlModel1.setVisibility(View.GONE);
                    mFlModel2.setVisibility(View.GONE);
                    mFlModel3.setVisibility(View.GONE);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mFlModel4.getLayoutParams();
                    layoutParams.weight = 0;
                    layoutParams.width = SystemManageUtil.dip2px(getActivity(), 100);
                    mFlModel4.setLayoutParams(layoutParams);
                    mTvTips.setText("提示：\n均码或者SKU少的单，推荐使用模板四。");
                }
            } else {
                mTvTips.setText("提示：\n尺码1至3个，推荐使用模版一；\n尺码4或5个，推荐使用用模版二；\n尺码5个以上，推荐使用模板三；");
                mFlModel4.setVisibility(View.GONE);
            }

        }

        // Returning true consumes the touch, so the user cannot toggle size while colour is off
        // and gets a toast instead; returning false lets the switch handle the touch normally.
        mSwitchSize.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!mSwitchColor.isChecked()) {
                    ToastUtils.showShort("请先打开打印颜色！");
                    return true;
                }
                return false;
            }
        });

        // Only the template-four picture depends on mPrintSize, so the preview is rebuilt from
        // getImage(3) on every change.
        mSwitchSize.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mPrintSize = 1;
                } else {
                    mPrintSize = 0;
                }
                mIvModelPicture.setImageBitmap(getImage(3));
            }
        });

        mSwitchColor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mPrintColor = 1;
                } else {
                    mPrintColor = 0;
                    // This programmatic uncheck is not stopped by the touch listener and fires the
                    // size listener, which resets mPrintSize to 0 and refreshes the preview.
                    mSwitchSize.setChecked(false);
                }
            }
        });

        mSwitchLine.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mPrintLine = 1;
                } else {
                    mPrintLine = 0;
                }
            }
        });
        // Each radio button clears the other when it becomes checked, so fontSize follows
        // whichever was checked last; unchecking alone leaves fontSize unchanged.
        rbSmall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rbBig.setChecked(false);
                    fontSize = 1;
                }
            }
        });
        rbBig.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rbSmall.setChecked(false);
                    fontSize = 2;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_print_model_back:
                onBackPressed();
                break;
            case R.id.fl_model1:
                setSelect(0);
                break;
            case R.id.fl_model2:
                setSelect(1);
                break;
            case R.id.fl_model3:
                setSelect(2);
                break;
            case R.id.fl_model4:
                setSelect(3);
                break;
            case R.id.tv_save_model:
                // The event is built from the field values at the moment of the click; nothing
                // here checks them.
                AppHolder.getEventBus().onNext(
                        PrintModelEvent.create()
                                .setFromView(mFromView)
                                .setSpacedLine(mPrintLine)
                                .setType(printType)
                                .setTemplatePrintSize(mPrintSize)
                                .setTemplatePrintColor(mPrintColor)
                                .setFontSize(fontSize)
                );
                // Closes only after publishing; the back icon closes without publishing, so
                // unsaved changes are dropped.
                onBackPressed();
                break;
        }
    }

    /**
     * Stores the template index and refreshes the preview before updating the highlight. Each
     * branch selects exactly one frame, label and tick and clears the other three; the four option
     * rows are visible only for type 3. A value outside 0–3 changes printType and calls getImage
     * but leaves the highlight untouched.
     */
    private void setSelect(int type) {
        printType = type;
        mIvModelPicture.setImageBitmap(getImage(type));
        if (type == 0) {
            mFlModel1.setSelected(true);
            mTvModel1.setSelected(true);
            mIvModel1.setVisibility(View.VISIBLE);

            mFlModel2.setSelected(false);
            mTvModel2.setSelected(false);
            mIvModel2.setVisibility(View.INVISIBLE);

            mFlModel3.setSelected(false);
            mTvModel3.setSelected(false);
            mIvModel3.setVisibility(View.INVISIBLE);

            mFlModel4.setSelected(false);
            mTvModel4.setSelected(false);
            mIvModel4.setVisibility(View.INVISIBLE);

            mLlSize.setVisibility(View.GONE);
            mLlColor.setVisibility(View.GONE);
            llFont.setVisibility(View.GONE);
            mLlLine.setVisibility(View.GONE);
        } else if (type == 1) {
            mFlModel1.setSelected(false);
            mTvModel1.setSelected(false);
            mIvModel1.setVisibility(View.INVISIBLE);

            mFlModel2.setSelected(true);
            mTvModel2.setSelected(true);
            mIvModel2.setVisibility(View.VISIBLE);

            mFlModel3.setSelected(false);
            mTvModel3.setSelected(false);
            mIvModel3.setVisibility(View.INVISIBLE);

            mFlModel4.setSelected(false);
            mTvModel4.setSelected(false);
            mIvModel4.setVisibility(View.INVISIBLE);

            mLlSize.setVisibility(View.GONE);
            mLlColor.setVisibility(View.GONE);
            llFont.setVisibility(View.GONE);
            mLlLine.setVisibility(View.GONE);
        } else if (type == 2) {
            mFlModel1.setSelected(false);
            mTvModel1.setSelected(false);
            mIvModel1.setVisibility(View.INVISIBLE);

            mFlModel2.setSelected(false);
            mTvModel2.setSelected(false);
            mIvModel2.setVisibility(View.INVISIBLE);

            mFlModel3.setSelected(true);
            mTvModel3.setSelected(true);
            mIvModel3.setVisibility(View.VISIBLE);

            mFlModel4.setSelected(false);
            mTvModel4.setSelected(false);
            mIvModel4.setVisibility(View.INVISIBLE);

            mLlSize.setVisibility(View.GONE);
            mLlColor.setVisibility(View.GONE);
            llFont.setVisibility(View.GONE);
            mLlLine.setVisibility(View.GONE);
        } else if (type == 3) {
            mFlModel1.setSelected(false);
            mTvModel1.setSelected(false);
            mIvModel1.setVisibility(View.INVISIBLE);

            mFlModel2.setSelected(false);
            mTvModel2.setSelected(false);
            mIvModel2.setVisibility(View.INVISIBLE);

            mFlModel3.setSelected(false);
            mTvModel3.setSelected(false);
            mIvModel3.setVisibility(View.INVISIBLE);

            mFlModel4.setSelected(true);
            mTvModel4.setSelected(true);
            mIvModel4.setVisibility(View.VISIBLE);

            mLlSize.setVisibility(View.VISIBLE);
            mLlColor.setVisibility(View.VISIBLE);
            llFont.setVisibility(View.VISIBLE);
            mLlLine.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Decodes the preview for the given template, choosing between the with-size and no-size
     * pictures for type 3, then scales it to the screen width while keeping its aspect ratio. For
     * example, a 540×800 picture on a 1080-pixel-wide screen gives v = 2.0 and a 1080×1600 result.
     */
    private Bitmap getImage(int type) {
        if (type == 0) {
            mBitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.point_mode1);
        } else if (type == 1) {
            mBitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.point_mode2);
        } else if (type == 2) {
            mBitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.point_mode3);
        } else if (type == 3) {
            if (mPrintSize == 1) {
                mBitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.point_modehassize4);
            } else {
                mBitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.point_modenosize4);
            }
        }
        int withOfPhone = SystemManageUtil.getScreenWidth(getActivity());
        // Concatenating with an empty string and parsing the result as a Double makes the division
        // floating point, so a ratio such as 1080/720 gives 1.5 and not 1.
        double v = Double.valueOf("" + withOfPhone) / mBitmap.getWidth();
        int height = mBitmap.getHeight();
        Bitmap bitmap = null;
        // Scales only for a positive ratio; otherwise the decoded bitmap is returned unscaled.
        if (v > 0) {
            bitmap = Bitmap.createScaledBitmap(mBitmap, withOfPhone, (int) (height * v), true);
        } else {
            bitmap = mBitmap;
        }
        return bitmap;
    }
}

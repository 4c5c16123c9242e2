/*
 * Builds the app's pop-up dialogs as static helpers. Nearly every method creates an AlertDialog,
 * shows it, widens its window to 95% of the display width, swaps in a custom layout, fills the
 * views and wires the buttons to a caller-supplied listener from the interfaces at the end of the
 * class. No state is kept between calls: each dialog lives only in the closures of its own click
 * listeners, which capture the dialog, its views and the listener. The steps run in one fixed
 * order: guard against a null or finishing context, show, size the window, set the content, bind
 * the views. Input dialogs also force the soft keyboard up and check, clamp or pass on the typed
 * text as a String.
 */
package link.kuaishou.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import link.kuaishou.R;
import link.kuaishou.adapter.GoodsShareAdapter;
import link.kuaishou.adapter.OrderListSelectAdapter;
import link.kuaishou.m.mine.goods.AddClothingMultiGroupDTO;
import link.kuaishou.m.mine.goods.ClothingShareImageDTO;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.libcore.AppHolder;
import link.libcore.util.AfterTextWatcher;
import link.libcore.util.DecimalAfterTextWatcher;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.StringUtils;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.widget.ClearEditText;
import link.libcore.view.widget.CustomProgressDialog;
import link.libcore.view.widget.MaxHeightRecyclerView;

/**
 * Has no fields, and every member is static. Callers pick a method by layout and listener shape:
 * OnClickListener for confirm/cancel, OnEdtClickListener and its variants for text entry,
 * OnRadioButtonCheckListener for the single-choice pickers.
 */
public class DialogUtil {

    /**
     * Returns a progress dialog styled with R.style.loading_dialog without showing it, so the
     * caller owns show() and dismiss() and must use an Activity context that can host a window.
     */
    public static CustomProgressDialog getWaitDialog(Context mContext) {
        return new CustomProgressDialog(mContext, R.style.loading_dialog);
    }

    /**
     * Two-button shortcut to the full overload. The cancel and confirm labels are read from string
     * resources through the application context rather than mContext, and flag is false, so a
     * touch outside does not close the dialog.
     */
    public static void getMessageDialog(Context mContext, String tips, String contents, int resImage, OnClickListener onClickListener) {
        getMessageDialog(mContext, tips, contents, resImage, AppHolder.getApplicationContext().getResources().getString(R.string.cancel), AppHolder.getApplicationContext().getResources().getString(R.string.confirm), false, onClickListener);
    }

    /**
     * Single-button shortcut. The empty cancel label makes the full overload hide the cancel
     * button and the divider, so only the confirm button labelled confirmContent remains.
     */
    public static void getMessageDialog(Context mContext, String tips, String contents, int resImage, String confirmContent, OnClickListener onClickListener) {
        getMessageDialog(mContext, tips, contents, resImage, "", confirmContent, false, onClickListener);
    }

    /**
     * Shows a Bitmap in R.layout.img_dialog below a line of text that embeds name. Both buttons
     * only close the dialog and no listener exists, so the caller is not told how it closed.
     * Returns without showing anything when mContext is null or a finishing Activity.
     */
    public static void getImgDialog(Context mContext, Bitmap resImage, String name) {
        if (mContext != null) {
            // An Activity that is finishing can no longer host a new window, so the dialog is not
            // shown on it. Application and other non-Activity contexts skip this check and go
            // straight on to building the dialog.
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
            }
            final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
            // show() comes before setContentView because AlertDialog installs its own default
            // content while it is created during show. The window.setContentView call below then
            // replaces that content; set earlier, it would be overwritten.
            dialog.show();
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            // The width is 95% of the display width, truncated to int. For example, a 1080 px wide
            // display gives (int) 1026.0 = 1026 px. The height stays as the layout wraps it, and
            // gravity keeps the window centred.
            lp.width = (int) (display.getWidth() * 0.95);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setContentView(R.layout.img_dialog);

            TextView tv_name1 = window.findViewById(R.id.tv_name1);
            // The invitation text is concatenated around name, so a null name shows as the word
            // null inside the sentence.
            tv_name1.setText("邀请 " + name + " 扫一扫，完成绑定");
            TextView tvContents = window.findViewById(R.id.tv_contents);
            TextView tvTips = window.findViewById(R.id.tv_tips);

            final ImageView logo = window.findViewById(R.id.iv_logo);
            // Glide loads asynchronously. The try only catches exceptions thrown while the request
            // is being built; a failure during the load shows the comm_pictures_no error drawable
            // instead of reaching the catch block.
            try {
                Glide.with(mContext)
                        //强行指定为Bitmap类型
                        .asBitmap()
                        //设置为centerInside属性
                        .centerInside()
                        .load(resImage)
                        .placeholder(R.mipmap.comm_pictures_no)
                        .error(R.mipmap.comm_pictures_no)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        //将图片转换成Bitmap设置
                        .into(new BitmapImageViewTarget(logo) {
                            // The decoded bitmap is set straight on the captured ImageView. logo
                            // is declared final so that this anonymous target can refer to it.
                            @Override
                            protected void setResource(Bitmap resource) {
                                logo.setImageBitmap(resource);
                            }
                        });
            } catch (Exception e) {
                LogUtil.e("======dialog_img", e.getMessage());
            }

            TextView tvConfirm = window.findViewById(R.id.tv_confirm);
            View view_line = window.findViewById(R.id.view_line);
            TextView tvCancel = window.findViewById(R.id.tv_cancel);

            // The confirm button only cancels, the same as the cancel button below, so the two
            // buttons are interchangeable here.
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });

        }
    }

    /**
     * Full message dialog on R.layout.comm_dialog_alert. flag decides whether a touch outside
     * closes it, and that path calls no listener. resImage above 0 shows an icon. An empty confirm
     * or cancel label hides that button. Confirm calls onClickSure before cancel(), while cancel
     * closes first and then calls onClickCancel. onClickListener must be non-null whenever a
     * visible button can be tapped.
     */
    public static void getMessageDialog(Context mContext, String tips, String contents, int resImage, String cancelContent, String confirmContent,
            boolean flag, OnClickListener onClickListener) {
        if (mContext != null) {
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
            }
            final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
            dialog.show();
            // Only the touch-outside rule changes here. The back key still cancels the dialog in
            // both cases, and neither route calls the listener.
            if (flag) {
                dialog.setCanceledOnTouchOutside(true);
            } else {
                dialog.setCanceledOnTouchOutside(false);
            }
            Window window = dialog.getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (display.getWidth() * 0.95);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            // Each view id looked up below must exist in comm_dialog_alert, otherwise findViewById
            // returns null and the first setText or setVisibility call on it throws.
            window.setContentView(R.layout.comm_dialog_alert);

            TextView tvContents = window.findViewById(R.id.tv_contents);
            TextView tvTips = window.findViewById(R.id.tv_tips);

            ImageView logo = window.findViewById(R.id.iv_logo);
            // A resImage of 0 or below means no icon: the ImageView is set to GONE so it takes no
            // space, and no resource is loaded. For example, 0 hides it and R.mipmap ids, which
            // are positive, show it.
            logo.setVisibility(resImage > 0 ? View.VISIBLE : View.GONE);
            if (resImage > 0) {
                logo.setImageResource(resImage);
            }

            TextView tvConfirm = window.findViewById(R.id.tv_confirm);
            View view_line = window.findViewById(R.id.view_line);
            TextView tvCancel = window.findViewById(R.id.tv_cancel);
            tvCancel.setText(cancelContent);
            tvContents.setText(contents);
            tvConfirm.setText(confirmContent);
            tvTips.setText(tips);

            //如果没有确认按钮，则隐藏
            if (StringUtil.isEmpty(confirmContent)) {
                tvConfirm.setVisibility(View.GONE);
                // The divider sits between the two buttons, so it is hidden as soon as either
                // button is hidden. With both labels empty the dialog has no buttons and can close
                // only by touch outside (when flag is true) or by the back key.
                view_line.setVisibility(View.GONE);
            }
            //如果没有取消按钮，则隐藏
            if (StringUtil.isEmpty(cancelContent)) {
                tvCancel.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            }

            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onClickSure runs while the dialog is still showing, and the dialog is
                    // cancelled right after, even if the callback has already opened another
                    // dialog or finished the Activity.
                    onClickListener.onClickSure();
                    dialog.cancel();
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cancel path closes first, so onClickCancel sees the dialog already gone.
                    // This is the reverse of the confirm button above.
                    dialog.cancel();
                    onClickListener.onClickCancel();
                }
            });
        }
    }

    /**
     * Behaves like the full getMessageDialog. The one difference is the cancel label, which is
     * tinted with R.color.color_main from the application resources.
     */
    public static void getBlueMessageDialog(Context mContext, String tips, String contents, int resImage, String cancelContent, String confirmContent,
            boolean flag, OnClickListener onClickListener) {
        if (mContext != null) {
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
            }
            final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
            dialog.show();
            if (flag) {
                dialog.setCanceledOnTouchOutside(true);
            } else {
                dialog.setCanceledOnTouchOutside(false);
            }
            Window window = dialog.getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (display.getWidth() * 0.95);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setContentView(R.layout.comm_dialog_alert);

            TextView tvContents = window.findViewById(R.id.tv_contents);
            TextView tvTips = window.findViewById(R.id.tv_tips);

            ImageView logo = window.findViewById(R.id.iv_logo);
            logo.setVisibility(resImage > 0 ? View.VISIBLE : View.GONE);
            if (resImage > 0) {
                logo.setImageResource(resImage);
            }

            TextView tvConfirm = window.findViewById(R.id.tv_confirm);
            View view_line = window.findViewById(R.id.view_line);
            TextView tvCancel = window.findViewById(R.id.tv_cancel);
            tvCancel.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_main));
            tvCancel.setText(cancelContent);
            tvContents.setText(contents);
            tvConfirm.setText(confirmContent);
            tvTips.setText(tips);

            //如果没有确认按钮，则隐藏
            if (StringUtil.isEmpty(confirmContent)) {
                tvConfirm.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            }
            //如果没有取消按钮，则隐藏
            if (StringUtil.isEmpty(cancelContent)) {
                tvCancel.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            }

            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onClickSure();
                    dialog.cancel();
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    onClickListener.onClickCancel();
                }
            });
        }
    }

    /**
     * Variant of the full message dialog that first turns off cancelable, so with flag false
     * neither the back key nor a touch outside can close it and only the buttons remain.
     */
    public static void getMessageTOWhDialog(Context mContext, String tips, String contents, int resImage, String cancelContent, String confirmContent,
            boolean flag, OnClickListener onClickListener) {
        if (mContext != null) {
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
            }
            final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
            dialog.show();
            // Dialog.setCanceledOnTouchOutside(true) also turns cancelable back on, so when flag
            // is true the back key closes the dialog again. The back key is blocked only when flag
            // is false.
            dialog.setCancelable(false);
            if (flag) {
                dialog.setCanceledOnTouchOutside(true);
            } else {
                dialog.setCanceledOnTouchOutside(false);
            }
            Window window = dialog.getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (display.getWidth() * 0.95);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setContentView(R.layout.comm_dialog_alert);

            TextView tvContents = window.findViewById(R.id.tv_contents);
            TextView tvTips = window.findViewById(R.id.tv_tips);

            ImageView logo = window.findViewById(R.id.iv_logo);
            logo.setVisibility(resImage > 0 ? View.VISIBLE : View.GONE);
            if (resImage > 0) {
                logo.setImageResource(resImage);
            }

            TextView tvConfirm = window.findViewById(R.id.tv_confirm);
            View view_line = window.findViewById(R.id.view_line);
            TextView tvCancel = window.findViewById(R.id.tv_cancel);
            tvCancel.setText(cancelContent);
            tvContents.setText(contents);
            tvConfirm.setText(confirmContent);
            tvTips.setText(tips);

            //如果没有确认按钮，则隐藏
            if (StringUtil.isEmpty(confirmContent)) {
                tvConfirm.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            }
            //如果没有取消按钮，则隐藏
            if (StringUtil.isEmpty(cancelContent)) {
                tvCancel.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            }

            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onClickSure();
                    dialog.cancel();
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    onClickListener.onClickCancel();
                }
            });
        }
    }

    /**
     * Here flag drives setCancelable and touch-outside together. With true, the back key and an
     * outside touch both close the dialog silently; with false, only the buttons close it.
     */
    public static void getCacelableMessageDialog(Context mContext, String tips, String contents, int resImage, String cancelContent, String confirmContent,
            boolean flag, OnClickListener onClickListener) {
        if (mContext != null) {
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
            }
            final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
            dialog.show();
            dialog.setCancelable(flag);
            if (flag) {
                dialog.setCanceledOnTouchOutside(true);
            } else {
                dialog.setCanceledOnTouchOutside(false);
            }
            Window window = dialog.getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (display.getWidth() * 0.95);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setContentView(R.layout.comm_dialog_alert);

            TextView tvContents = window.findViewById(R.id.tv_contents);
            TextView tvTips = window.findViewById(R.id.tv_tips);

            ImageView logo = window.findViewById(R.id.iv_logo);
            logo.setVisibility(resImage > 0 ? View.VISIBLE : View.GONE);
            if (resImage > 0) {
                logo.setImageResource(resImage);
            }

            TextView tvConfirm = window.findViewById(R.id.tv_confirm);
            View view_line = window.findViewById(R.id.view_line);
            TextView tvCancel = window.findViewById(R.id.tv_cancel);
            tvCancel.setText(cancelContent);
            tvContents.setText(contents);
            tvConfirm.setText(confirmContent);
            tvTips.setText(tips);

            //如果没有确认按钮，则隐藏
            if (StringUtil.isEmpty(confirmContent)) {
                tvConfirm.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            }
            //如果没有取消按钮，则隐藏
            if (StringUtil.isEmpty(cancelContent)) {
                tvCancel.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            }

            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onClickSure();
                    dialog.cancel();
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    onClickListener.onClickCancel();
                }
            });
        }
    }

    /**
     * Same wiring as the full message dialog, except the body is parsed as HTML. Markup such as a
     * bold tag or a font colour tag in contents is rendered rather than shown as literal text;
     * tips and the button labels stay plain.
     */
    public static void getHtmlMessageDialog(Context mContext, String tips, String contents, int resImage, String cancelContent, String confirmContent,
            boolean flag, OnClickListener onClickListener) {
        if (mContext != null) {
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
            }
            final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
            dialog.show();
            if (flag) {
                dialog.setCanceledOnTouchOutside(true);
            } else {
                dialog.setCanceledOnTouchOutside(false);
            }
            Window window = dialog.getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (display.getWidth() * 0.95);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setContentView(R.layout.comm_dialog_alert);

            TextView tvContents = window.findViewById(R.id.tv_contents);
            TextView tvTips = window.findViewById(R.id.tv_tips);

            ImageView logo = window.findViewById(R.id.iv_logo);
            logo.setVisibility(resImage > 0 ? View.VISIBLE : View.GONE);
            if (resImage > 0) {
                logo.setImageResource(resImage);
            }

            TextView tvConfirm = window.findViewById(R.id.tv_confirm);
            View view_line = window.findViewById(R.id.view_line);
            TextView tvCancel = window.findViewById(R.id.tv_cancel);
            tvCancel.setText(cancelContent);
            // Html.fromHtml turns the markup into styled Spanned text. Characters such as < and &
            // in plain text must be escaped by the caller to appear literally.
            tvContents.setText(Html.fromHtml(contents));
            tvConfirm.setText(confirmContent);
            tvTips.setText(tips);

            //如果没有确认按钮，则隐藏
            if (StringUtil.isEmpty(confirmContent)) {
                tvConfirm.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            }
            //如果没有取消按钮，则隐藏
            if (StringUtil.isEmpty(cancelContent)) {
                tvCancel.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            }

            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onClickSure();
                    dialog.cancel();
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    onClickListener.onClickCancel();
                }
            });
        }
    }

    /**
     * Same layout and button wiring as the full message dialog, plus an OnDismissListener. Android
     * calls dismiss listeners on every way the dialog closes, including cancel() from either
     * button, the back key and a touch outside.
     */
    public static void getMessageHasCancelDialog(Context mContext, String tips, String contents, int resImage, String cancelContent, String confirmContent,
            boolean flag, OnClickListener onClickListener) {
        if (mContext != null) {
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
            }
            final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
            dialog.show();
            if (flag) {
                dialog.setCanceledOnTouchOutside(true);
            } else {
                dialog.setCanceledOnTouchOutside(false);
            }
            Window window = dialog.getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (display.getWidth() * 0.95);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setContentView(R.layout.comm_dialog_alert);

            TextView tvContents = window.findViewById(R.id.tv_contents);
            TextView tvTips = window.findViewById(R.id.tv_tips);

            ImageView logo = window.findViewById(R.id.iv_logo);
            logo.setVisibility(resImage > 0 ? View.VISIBLE : View.GONE);
            if (resImage > 0) {
                logo.setImageResource(resImage);
            }

            TextView tvConfirm = window.findViewById(R.id.tv_confirm);
            View view_line = window.findViewById(R.id.view_line);
            TextView tvCancel = window.findViewById(R.id.tv_cancel);
            tvCancel.setText(cancelContent);
            tvContents.setText(contents);
            tvConfirm.setText(confirmContent);
            tvTips.setText(tips);

            //如果没有确认按钮，则隐藏
            if (StringUtil.isEmpty(confirmContent)) {
                tvConfirm.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            }
            //如果没有取消按钮，则隐藏
            if (StringUtil.isEmpty(cancelContent)) {
                tvCancel.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            }

            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onClickSure();
                    dialog.cancel();
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    onClickListener.onClickCancel();
                }
            });
            //弹窗关闭时也回调取消
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onClickListener.onClickCancel();
                }
            });
        }
    }

    /**
     * Same dialog as the full getMessageDialog, but it returns the AlertDialog so the caller can
     * dismiss it or check isShowing later. It returns null when mContext is null or a finishing
     * Activity, so callers must check the result before using it.
     */
    public static AlertDialog getMessageDialog1(Context mContext, String tips, String contents, int resImage, String cancelContent, String confirmContent,
            boolean flag, OnClickListener onClickListener) {
        if (mContext != null) {
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return null;
                }
            }
            final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
            dialog.show();
            if (flag) {
                dialog.setCanceledOnTouchOutside(true);
            } else {
                dialog.setCanceledOnTouchOutside(false);
            }
            Window window = dialog.getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (display.getWidth() * 0.95);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setContentView(R.layout.comm_dialog_alert);

            TextView tvContents = window.findViewById(R.id.tv_contents);
            TextView tvTips = window.findViewById(R.id.tv_tips);

            ImageView logo = window.findViewById(R.id.iv_logo);
            logo.setVisibility(resImage > 0 ? View.VISIBLE : View.GONE);
            if (resImage > 0) {
                logo.setImageResource(resImage);
            }

            TextView tvConfirm = window.findViewById(R.id.tv_confirm);
            View view_line = window.findViewById(R.id.view_line);
            TextView tvCancel = window.findViewById(R.id.tv_cancel);
            tvCancel.setText(cancelContent);
            tvContents.setText(contents);
            tvConfirm.setText(confirmContent);
            tvTips.setText(tips);

            //如果没有确认按钮，则隐藏
            if (StringUtil.isEmpty(confirmContent)) {
                tvConfirm.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            }
            //如果没有取消按钮，则隐藏
            if (StringUtil.isEmpty(cancelContent)) {
                tvCancel.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            }

            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onClickSure();
                    dialog.cancel();
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    onClickListener.onClickCancel();
                }
            });
            // The dialog is already showing when it is returned, so the caller does not need to
            // call show().
            return dialog;
        }
        return null;
    }

    /**
     * Three-choice dialog on R.layout.gd_dialog with button labels taken from the layout. Touch
     * outside is off. Each button cancels first and then calls onClick1, onClick2 or onClick3 in
     * button order. The back key can still close the dialog, with no callback.
     */
    public static void getGdDialog(Context mContext, String contents, final OnGdClickListener gdClickListener) {
        if (mContext != null) {
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
            }
            final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (display.getWidth() * 0.95);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setContentView(R.layout.gd_dialog);
            TextView tvContents = window.findViewById(R.id.tv_contents);
            tvContents.setText(contents);
            TextView tv_btn1 = window.findViewById(R.id.tv_btn1);
            TextView tv_btn2 = window.findViewById(R.id.tv_btn2);
            TextView tv_btn3 = window.findViewById(R.id.tv_btn3);

            tv_btn1.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    dialog.cancel();
                    gdClickListener.onClick1();
                }
            });

            tv_btn2.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    dialog.cancel();
                    gdClickListener.onClick2();
                }
            });

            tv_btn3.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    dialog.cancel();
                    gdClickListener.onClick3();
                }
            });
        }
    }

    //三个按钮的弹窗，按钮文字可自定义
    public static void threeBtnDialog(Context mContext, String contents, String btn1, String btn2, String btn3, final OnGdClickListener gdClickListener) {
        // Unlike getGdDialog, a touch outside closes this dialog silently, contents is parsed as
        // HTML, and btn1 to btn3 label the buttons, which map in order to onClick1 to onClick3.
        if (mContext != null) {
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
            }
            final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
            dialog.show();
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (display.getWidth() * 0.95);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setContentView(R.layout.three_btn_dialog);
            TextView tvContents = window.findViewById(R.id.tv_contents);
            tvContents.setText(Html.fromHtml(contents));
            TextView tv_btn1 = window.findViewById(R.id.tv_btn1);
            TextView tv_btn2 = window.findViewById(R.id.tv_btn2);
            TextView tv_btn3 = window.findViewById(R.id.tv_btn3);

            tv_btn1.setText(btn1);
            tv_btn2.setText(btn2);
            tv_btn3.setText(btn3);

            tv_btn1.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    dialog.cancel();
                    gdClickListener.onClick1();
                }
            });

            tv_btn2.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    dialog.cancel();
                    gdClickListener.onClick2();
                }
            });

            tv_btn3.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    dialog.cancel();
                    gdClickListener.onClick3();
                }
            });
        }
    }

    /**
     * Fixed-text confirm dialog on R.layout.pre_sku_dialog. tv_btn1 calls onClickCancel and
     * tv_btn3 calls onClickSure, each after cancel(). No text is written into the views, so all
     * wording comes from the layout.
     */
    public static void preDialog(Context mContext, OnClickListener onEditClickListener) {
        if (mContext != null) {
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
            }
            final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
            dialog.show();
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (display.getWidth() * 0.95);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setContentView(R.layout.pre_sku_dialog);

            TextView tv_contents = window.findViewById(R.id.tv_contents);

            TextView tvConfirm = window.findViewById(R.id.tv_btn3);
            TextView tvCancel = window.findViewById(R.id.tv_btn1);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    onEditClickListener.onClickCancel();
                }
            });

            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    onEditClickListener.onClickSure();
                }
            });
        }
    }

    /**
     * Same layout and the same mapping as preDialog: tv_btn1 leads to onClickCancel and tv_btn3 to
     * onClickSure. Here the local names tvConfirm and tvCancel are bound the other way round, so
     * go by the ids when changing behaviour. contents and tips fill the two text views.
     */
    public static void newDialog(Context mContext, String contents, String tips, OnClickListener onEditClickListener) {
        if (mContext != null) {
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
            }
            final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
            dialog.show();
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (display.getWidth() * 0.95);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setContentView(R.layout.pre_sku_dialog);

            TextView tv_contents = window.findViewById(R.id.tv_contents);
            TextView tvTips = window.findViewById(R.id.tv_tips);

            TextView tvConfirm = window.findViewById(R.id.tv_btn1);
            TextView tvCancel = window.findViewById(R.id.tv_btn3);
            tv_contents.setText(contents);
            tvTips.setText(tips);

            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    onEditClickListener.onClickCancel();
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    onEditClickListener.onClickSure();
                }
            });
        }
    }

    /**
     * Builds on newDialog with text colours and a cancelable flag that controls only touch
     * outside. contentColor and tipsColor go straight to setTextColor, so they must be resolved
     * colour ints, not R.color resource ids.
     */
    public static void newHasColorDialog(Context mContext, String contents, String tips, int contentColor, int tipsColor, boolean cancelable,
            OnClickListener onEditClickListener) {
        if (mContext != null) {
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
            }
            final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
            dialog.show();
            dialog.setCanceledOnTouchOutside(cancelable);
            Window window = dialog.getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (display.getWidth() * 0.95);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setContentView(R.layout.pre_sku_dialog);

            TextView tv_contents = window.findViewById(R.id.tv_contents);
            TextView tvTips = window.findViewById(R.id.tv_tips);
            tvTips.setTextColor(tipsColor);
            TextView tvConfirm = window.findViewById(R.id.tv_btn1);
            TextView tvCancel = window.findViewById(R.id.tv_btn3);
            // An empty contents hides tv_contents completely. The colour is applied only when the
            // view stays visible, and the text is still set afterwards either way.
            if (StringUtil.isNotEmpty(contents)) {
                tv_contents.setVisibility(View.VISIBLE);
                tv_contents.setTextColor(contentColor);
            } else {
                tv_contents.setVisibility(View.GONE);
            }

            tv_contents.setText(contents);
            tvTips.setText(tips);

            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    onEditClickListener.onClickCancel();
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    onEditClickListener.onClickSure();
                }
            });
        }
    }

    /**
     * Countdown confirmation on R.layout.pre_sku_dialog. tv_btn1 and the divider are hidden, so
     * the only usable button is tv_btn3. It starts disabled, becomes tappable when the timer below
     * reaches its tenth tick, and then cancels and calls onClickSure. cancelable controls
     * touch-outside closing only.
     */
    public static void newHasTimeDialog(Context mContext, String contents, String tips, int contentColor, int tipsColor, boolean cancelable,
            OnClickListener onEditClickListener) {
        if (mContext != null) {
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
            }
            final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
            dialog.show();
            dialog.setCanceledOnTouchOutside(cancelable);
            Window window = dialog.getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (display.getWidth() * 0.95);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setContentView(R.layout.pre_sku_dialog);

            TextView tv_contents = window.findViewById(R.id.tv_contents);
            TextView tvTips = window.findViewById(R.id.tv_tips);
            tvTips.setTextColor(tipsColor);
            TextView tvConfirm = window.findViewById(R.id.tv_btn1);
            TextView tvCancel = window.findViewById(R.id.tv_btn3);
            View mView = window.findViewById(R.id.view_line);
            mView.setVisibility(View.GONE);
            // The tv_btn1 listener below is still attached, but the view is GONE, so onClickCancel
            // cannot be reached through it. The back key or a touch outside closes the dialog
            // without any callback.
            tvConfirm.setVisibility(View.GONE);
            if (StringUtil.isNotEmpty(contents)) {
                tv_contents.setVisibility(View.VISIBLE);
                tv_contents.setTextColor(contentColor);
            } else {
                tv_contents.setVisibility(View.GONE);
            }

            tv_contents.setText(contents);
            tvTips.setText(tips);
            // The button stays disabled until the countdown ends. The layout's own label shows
            // until the first tick arrives, one second after subscribing.
            tvCancel.setEnabled(false);

            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    onEditClickListener.onClickCancel();
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    onEditClickListener.onClickSure();
                }
            });
            //用数组保存Disposable，便于在回调和取消时销毁定时器
            final Disposable[] mDisposable = new Disposable[1];
            //启动一个定时器，倒计时10秒后才可点击确认
            Observable.interval(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
                @Override
                public void onSubscribe(Disposable d) {
                    mDisposable[0] = d;
                }

                @Override
                public void onNext(Long value) {
                    // Worked trace: value 0 shows 确认10秒 and value 9 shows 确认1秒. Value 10 arrives
                    // about eleven seconds after subscribe, stops the timer and enables the button
                    // with the plain label. Disposing first keeps later ticks from overwriting
                    // that final label.
                    if (value >= 10) {
                        if (mDisposable != null && mDisposable[0] != null && !mDisposable[0].isDisposed()) {
                            mDisposable[0].dispose();
                        }
                        tvCancel.setEnabled(true);
                        tvCancel.setText("确认");
                    } else {
                        tvCancel.setText("确认" + (10 - value) + "秒");
                    }
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }
            });
            // cancel() from the button, the back key and a touch outside all pass through
            // OnCancelListener, which stops the timer if it is still running. Without this, ticks
            // would keep updating the views of a closed dialog. The isDisposed check skips the
            // timer if it already finished.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (mDisposable != null && mDisposable[0] != null && !mDisposable[0].isDisposed()) {
                        mDisposable[0].dispose();
                    }
                }
            });
        }
    }

    //收款取现金弹窗
    public static void getPriceDialog(Context mContext, String labelContent, String tips, String initPrice, String allPrice, boolean isAll,
            boolean clearEdt, final boolean isSign, OnEdtClickListener onEditClickListener) {
        // Amount entry on R.layout.collection_dialog. isSign chooses a signed decimal keyboard
        // with AfterTextWatcher; otherwise the keyboard is unsigned decimal with
        // DecimalAfterTextWatcher. tv_btn2 submits the text and tv_btn1 only closes. isAll shows
        // btn_all, which fills the field with allPrice.
        if (mContext != null) {
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
            }
            final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
            dialog.show();

            // A touch outside is ignored, so taps around the keyboard do not close the dialog and
            // lose the typed amount. The back key can still close it, with no callback.
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when its own content has no text field. The
            // real layout is added later through the window, so the flag is cleared to let the
            // EditText receive focus from the soft keyboard.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            // STATE_ALWAYS_VISIBLE raises the keyboard whenever the window gains focus. ADJUST_PAN
            // shifts the window up instead of resizing it, so the focused field stays above the
            // keyboard.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            lp.width = (int) (display.getWidth() * 0.95);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setContentView(R.layout.collection_dialog);

            TextView tvLabel1 = window.findViewById(R.id.tv_label1);
            TextView tvLabel2 = window.findViewById(R.id.tv_label2);

            Button btnAll = window.findViewById(R.id.btn_all);
            final EditText edtPrice = window.findViewById(R.id.edt_price);
            if (isSign) {
                edtPrice.setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                edtPrice.addTextChangedListener(new AfterTextWatcher());
            } else {
                edtPrice.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                edtPrice.addTextChangedListener(new DecimalAfterTextWatcher(edtPrice));
            }
            // Focus is requested before the window gets input focus, so the forced keyboard opens
            // for this field without a tap.
            edtPrice.requestFocus();
            TextView tvConfirm = window.findViewById(R.id.tv_btn1);
            TextView tvCancel = window.findViewById(R.id.tv_btn2);
            if (isAll) {
                btnAll.setVisibility(View.VISIBLE);
            } else {
                btnAll.setVisibility(View.GONE);
            }
            // btn_all replaces the whole field with allPrice, and the text passes through the
            // watcher attached above, like typed input.
            btnAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edtPrice.setText(allPrice);
                }
            });

            tvLabel1.setText(labelContent);
            tvLabel2.setText(tips);
            // setText runs after the watcher is attached, so initPrice is processed by the same
            // watcher as typed input. This differs from changePrice, which fills the field first.
            edtPrice.setText(initPrice);

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With isSign, a non-empty value must pass StringUtils.isNumber, otherwise a
                    // toast appears and the dialog stays open. An empty field is still submitted
                    // as an empty string and closes. Without isSign, the text is passed on with no
                    // check.
                    if (isSign) {
                        if (StringUtil.isNotEmpty(edtPrice.getText())) {
                            if (StringUtils.isNumber(edtPrice.getText().toString())) {
                                onEditClickListener.onClickSure(edtPrice.getText().toString());
                                dialog.cancel();
                            } else {
                                ToastUtils.showShort("请输入正确的金额");
                            }
                        } else {
                            onEditClickListener.onClickSure(edtPrice.getText().toString());
                            dialog.cancel();
                        }
                    } else {
                        onEditClickListener.onClickSure(edtPrice.getText().toString());
                        dialog.cancel();
                    }
                }
            });

            // tv_btn1 closes without calling the listener, so the caller hears only about
            // submissions and not about dismissals.
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
        }
    }

    //收款取现金弹窗--带优惠按钮
    public static void getPriceDialog2(Context mContext, String labelContent, String tips, String initPrice, String allPrice, boolean isAll, boolean clearEdt,
            boolean isYh, String yhPrice, final boolean isSign, OnEdtClickListener onEditClickListener) {
        // Same as getPriceDialog, plus btn_yh, shown when isYh is true, which fills the field with
        // yhPrice. All other steps, including the isSign checks on submit, match getPriceDialog.
        if (mContext != null) {
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
            }
            final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
            dialog.show();

            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            lp.width = (int) (display.getWidth() * 0.95);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setContentView(R.layout.collection_dialog);

            TextView tvLabel1 = window.findViewById(R.id.tv_label1);
            TextView tvLabel2 = window.findViewById(R.id.tv_label2);

            Button btnAll = window.findViewById(R.id.btn_all);
            final EditText edtPrice = window.findViewById(R.id.edt_price);
            if (isSign) {
                edtPrice.setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                edtPrice.addTextChangedListener(new AfterTextWatcher());
            } else {
                edtPrice.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                edtPrice.addTextChangedListener(new DecimalAfterTextWatcher(edtPrice));
            }
            edtPrice.requestFocus();
            TextView tvConfirm = window.findViewById(R.id.tv_btn1);
            TextView tvCancel = window.findViewById(R.id.tv_btn2);
            if (isAll) {
                btnAll.setVisibility(View.VISIBLE);
            } else {
                btnAll.setVisibility(View.GONE);
            }
            Button btn_yh = window.findViewById(R.id.btn_yh);
            btn_yh.setVisibility(isYh ? View.VISIBLE : View.GONE);
            btn_yh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // yhPrice is captured once when the dialog opens, so later changes by the
                    // caller are not seen. An empty value only shows a toast and leaves the field
                    // as it is.
                    if (StringUtil.isNotEmpty(yhPrice)) {
                        edtPrice.setText(yhPrice);
                    } else {
                        ToastUtils.showShort("请先输入收款金额");
                    }
                }
            });

            btnAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edtPrice.setText(allPrice);
                }
            });

            tvLabel1.setText(labelContent);
            tvLabel2.setText(tips);
            edtPrice.setText(initPrice);

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSign) {
                        if (StringUtil.isNotEmpty(edtPrice.getText())) {
                            if (StringUtils.isNumber(edtPrice.getText().toString())) {
                                onEditClickListener.onClickSure(edtPrice.getText().toString());
                                dialog.cancel();
                            } else {
                                ToastUtils.showShort("请输入正确的金额");
                            }
                        } else {
                            onEditClickListener.onClickSure(edtPrice.getText().toString());
                            dialog.cancel();
                        }
                    } else {
                        onEditClickListener.onClickSure(edtPrice.getText().toString());
                        dialog.cancel();
                    }
                }
            });

            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
        }
    }

    //收款获取现金弹窗
    public static void getPaymentPriceDialog(Context mContext, String labelContent, String initPrice, OnEdtClickListener onEditClickListener) {
        // Simpler amount dialog on R.layout.payment_price_dialog. A ClearEditText accepts decimals
        // through DecimalAfterTextWatcher. tv_btn2 submits whatever text is present, including an
        // empty string, and tv_btn1 only closes.
        if (mContext != null) {
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
            }
            final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
            dialog.show();

            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            lp.width = (int) (display.getWidth() * 0.95);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setContentView(R.layout.payment_price_dialog);

            TextView tvLabel1 = window.findViewById(R.id.tv_label1);

            final ClearEditText edtPrice = window.findViewById(R.id.edt_price);
            edtPrice.requestFocus();
            // The watcher is attached before setText, so initPrice also passes through it.
            edtPrice.addTextChangedListener(new DecimalAfterTextWatcher(edtPrice));
            TextView tvConfirm = window.findViewById(R.id.tv_btn1);
            TextView tvCancel = window.findViewById(R.id.tv_btn2);

            tvLabel1.setText(labelContent);

            edtPrice.setText(initPrice);

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEditClickListener.onClickSure(edtPrice.getText().toString());
                    dialog.cancel();
                }
            });

            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
        }
    }

    /**
     * Single-button notice on R.layout.comm_dialog_alert_center1 with an optional image shown when
     * resImage is above 0. Confirm calls onClickSure and then cancel(). A touch outside or the
     * back key closes the dialog silently, and onClickCancel is never called from here.
     */
    public static void getMessageHasImgDialog(Context mContext, String tips, String contents, int resImage, String confirmContent,
            OnClickListener onClickListener) {
        if (mContext != null) {
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
            }
            final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
            dialog.show();
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (display.getWidth() * 0.95);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setContentView(R.layout.comm_dialog_alert_center1);

            TextView tvContents = window.findViewById(R.id.tv_exit_visit_contents);
            TextView tvTips = window.findViewById(R.id.tv_exit_visit_tips);

            ImageView iv_tips = window.findViewById(R.id.iv_tips);
            iv_tips.setVisibility(resImage > 0 ? View.VISIBLE : View.GONE);
            if (resImage > 0) {
                iv_tips.setImageResource(resImage);
            }

            TextView tvConfirm = window.findViewById(R.id.tv_exit_visit_confirm);

            tvContents.setText(contents);
            tvConfirm.setText(confirmContent);
            tvTips.setText(tips);

            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onClickSure();
                    dialog.cancel();
                }
            });
        }
    }

    //初始化中部Dialog--默认取消/确认按钮
    public static void getCenterMessageDialog(Context mContext, String tips, String contents, int resImage, OnClickListener onClickListener) {
        // A null context returns here, before its resources are read. The overload called below
        // repeats the null and finishing checks and returns null, which this void method discards.
        if (mContext == null) {
            return;
        }
        getCenterMessageDialog(mContext, tips, contents, resImage, mContext.getResources().getString(R.string.cancel), mContext.getResources().getString(R.string.confirm), onClickListener);
    }

    //初始化中部Dialog--可需要带两个按钮
    public static AlertDialog getCenterMessageDialog(Context mContext, String tips, String contents, int resImage, String cancelContent, String confirmContent,
            OnClickListener onClickListener) {
        // Centred-title variant on R.layout.comm_dialog_title_center_alert with an iv_del close
        // icon. Returns the shown dialog, or null for a null or finishing context. Touch outside
        // is off. Both buttons cancel first and then call the listener, unlike getMessageDialog,
        // where onClickSure runs before closing.
        if (mContext != null) {
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return null;
                }
            }
            final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
            dialog.show();

            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (display.getWidth() * 0.95);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setContentView(R.layout.comm_dialog_title_center_alert);

            TextView tvContents = window.findViewById(R.id.tv_contents);
            TextView tvTips = window.findViewById(R.id.tv_tips);

            ImageView logo = window.findViewById(R.id.iv_logo);
            logo.setVisibility(resImage > 0 ? View.VISIBLE : View.GONE);
            if (resImage > 0) {
                logo.setImageResource(resImage);
            }
            TextView tvConfirm = window.findViewById(R.id.tv_confirm);
            View view_line = window.findViewById(R.id.view_line);
            TextView tvCancel = window.findViewById(R.id.tv_cancel);
            // The close icon cancels with no callback, so the caller hears only about the two
            // labelled buttons, not about this route.
            View ivDel = window.findViewById(R.id.iv_del);
            ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            tvCancel.setText(cancelContent);
            tvContents.setText(contents);
            tvConfirm.setText(confirmContent);
            tvTips.setText(tips);

            //如果没有确认按钮，则隐藏
            if (StringUtil.isEmpty(confirmContent)) {
                tvConfirm.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            }
            //如果没有取消按钮，则隐藏
            if (StringUtil.isEmpty(cancelContent)) {
                tvCancel.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            }

            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    onClickListener.onClickSure();
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    onClickListener.onClickCancel();
                }
            });
            return dialog;
        }
        return null;
    }

    //初始化中部Dialog--可带两个按钮带标题颜色
    public static AlertDialog getCenterMessageDialog(Context mContext, String tips, int tipsColor, String contents, String cancelContent, String confirmContent,
            int resImage, boolean cancalFlag, OnClickListener onClickListener) {
        // Adds a title colour and cancalFlag, which sets both touch-outside and back-key
        // cancelling. With false, only the two buttons and the iv_del close icon can close the
        // dialog. tipsColor must be a resolved colour int.
        if (mContext != null) {
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return null;
                }
            }
            final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
            dialog.show();

            dialog.setCanceledOnTouchOutside(cancalFlag);
            dialog.setCancelable(cancalFlag);
            Window window = dialog.getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (display.getWidth() * 0.95);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setContentView(R.layout.comm_dialog_title_center_alert);

            TextView tvContents = window.findViewById(R.id.tv_contents);
            TextView tvTips = window.findViewById(R.id.tv_tips);

            ImageView logo = window.findViewById(R.id.iv_logo);
            logo.setVisibility(resImage > 0 ? View.VISIBLE : View.GONE);
            if (resImage > 0) {
                logo.setImageResource(resImage);
            }
            TextView tvConfirm = window.findViewById(R.id.tv_confirm);
            View view_line = window.findViewById(R.id.view_line);
            TextView tvCancel = window.findViewById(R.id.tv_cancel);
            View ivDel = window.findViewById(R.id.iv_del);
            ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            tvCancel.setText(cancelContent);
            tvContents.setText(contents);
            tvConfirm.setText(confirmContent);
            tvTips.setText(tips);
            // The colour is applied after the text, and with the layout's own title colour
            // replaced for this dialog.
            tvTips.setTextColor(tipsColor);
            //如果没有确认按钮，则隐藏
            if (StringUtil.isEmpty(confirmContent)) {
                tvConfirm.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            }
            //如果没有取消按钮，则隐藏
            if (StringUtil.isEmpty(cancelContent)) {
                tvCancel.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            }

            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    onClickListener.onClickSure();
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    onClickListener.onClickCancel();
                }
            });
            return dialog;
        }
        return null;
    }

    //修改价格
    public static void changePrice(Context mContext, String tips, String content, String initText, String cancelContent, String confirmContent, boolean cancelFlag,
            boolean decimalFlag, boolean minusFlag, final OnEdtClickListener onEdtClickListener) {
        // Numeric entry on R.layout.comm_edit_color_alert. Confirm passes non-empty text to
        // onClickSure and closes; an empty field closes without any callback. Cancel clears the
        // field, closes and then calls onClickCancel. The content argument becomes the hint.
        if (mContext != null) {
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
            }
            final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
            dialog.show();
            if (cancelFlag) {
                dialog.setCanceledOnTouchOutside(true);
            } else {
                dialog.setCanceledOnTouchOutside(false);
            }
            Window window = dialog.getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (display.getWidth() * 0.95);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setContentView(R.layout.comm_edit_color_alert);
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

            TextView tvTips = window.findViewById(R.id.tv_tips);
            final EditText edtColor = window.findViewById(R.id.edt_color);
            edtColor.requestFocus();
            //编辑框--设置输入类型
            if (minusFlag) {
                //带有正负号的整数
                edtColor.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
            } else if (decimalFlag) {
                //带有小数点
                edtColor.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            } else {
                //整数
                edtColor.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            // minusFlag takes precedence over decimalFlag. With both true, the keyboard allows a
            // sign but no decimal point, and with both false it allows digits only.
            edtColor.setHint(content);
            edtColor.setText(initText);
            // The watcher is added after setText(initText), so initText is shown exactly as given
            // and only later edits pass through DecimalAfterTextWatcher.
            edtColor.addTextChangedListener(new DecimalAfterTextWatcher(edtColor));
            TextView tvConfirm = window.findViewById(R.id.tv_confirm);
            View view_line = window.findViewById(R.id.view_line);
            TextView tvCancel = window.findViewById(R.id.tv_cancel);

            tvCancel.setText(cancelContent);
            tvConfirm.setText(confirmContent);
            tvTips.setText(tips);

            //如果没有确认按钮，则隐藏
            if (StringUtil.isEmpty(confirmContent)) {
                tvConfirm.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            }
            //如果没有取消按钮，则隐藏
            if (StringUtil.isEmpty(cancelContent)) {
                tvCancel.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            }

            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtil.isNotEmpty(edtColor.getText().toString())) {
                        onEdtClickListener.onClickSure(edtColor.getText().toString());
                    }
                    // The field is cleared whether or not a value was submitted, so the listener
                    // must read what it needs from its argument, not from the view.
                    edtColor.setText("");
                    dialog.cancel();
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edtColor.setText("");
                    dialog.cancel();
                    onEdtClickListener.onClickCancel();
                }
            });
        }
    }

    //修改打印高度
    public static void changeHeight(Context mContext, String tips, String content, String initText, String cancelContent, String confirmContent, boolean cancelFlag,
            final OnEdtClickListener onEdtClickListener) {
        // Print-height entry with two modes. rb_zsy submits "0" and rb_input submits the typed
        // integer. initText chooses the starting mode: empty or "0" starts on rb_zsy. For example,
        // "50" starts on rb_input with 50 filled in and the cursor placed after it.
        if (mContext != null) {
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
            }
            final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
            dialog.show();
            if (cancelFlag) {
                dialog.setCanceledOnTouchOutside(true);
            } else {
                dialog.setCanceledOnTouchOutside(false);
            }
            Window window = dialog.getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (display.getWidth() * 0.95);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setContentView(R.layout.height_edit_alert);
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

            TextView tvTips = window.findViewById(R.id.tv_tips);
            final ClearEditText edtColor = window.findViewById(R.id.edt_color);
            edtColor.setInputType(InputType.TYPE_CLASS_NUMBER);
            edtColor.setHint(content);
            edtColor.addTextChangedListener(new DecimalAfterTextWatcher(edtColor));

            final RadioButton rb_zsy = window.findViewById(R.id.rb_zsy);

            final RadioButton rb_input = window.findViewById(R.id.rb_input);

            // fl_input is visible exactly when rb_zsy is the mode. Its click only shows a toast
            // while rb_input is unchecked.
            final View fl_input = window.findViewById(R.id.fl_input);

            // The starting states are set before any listener is attached, so these setChecked
            // calls do not clear the text or toggle the keyboard.
            if (!StringUtil.isEmpty(initText) && !"0".equals(initText)) {
                rb_input.setChecked(true);
                rb_zsy.setChecked(false);

                edtColor.requestFocus();
                edtColor.setText(initText);
                edtColor.setSelection(initText.length());
                fl_input.setVisibility(View.GONE);
            } else {
                rb_input.setChecked(false);
                rb_zsy.setChecked(true);
                fl_input.setVisibility(View.VISIBLE);
            }

            // The two RadioButtons uncheck each other by hand in these listeners. Choosing rb_zsy
            // clears the text, drops focus and hides the keyboard. Choosing rb_input focuses the
            // field and forces the keyboard up.
            rb_zsy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        edtColor.setText("");
                        rb_input.setChecked(false);
                        edtColor.clearFocus();
                        fl_input.setVisibility(View.VISIBLE);
                        SystemManageUtil.hideForcedSoftInput(mContext, edtColor);
                    }
                }
            });

            rb_input.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        rb_zsy.setChecked(false);
                        edtColor.requestFocus();
                        fl_input.setVisibility(View.GONE);
                        SystemManageUtil.showForcedSoftInput(mContext, edtColor);
                    }
                }
            });

            fl_input.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!rb_input.isChecked()) {
                        ToastUtils.showShort("请先选中按钮");
                    }
                }
            });

            TextView tvConfirm = window.findViewById(R.id.tv_confirm);
            View view_line = window.findViewById(R.id.view_line);
            TextView tvCancel = window.findViewById(R.id.tv_cancel);

            tvCancel.setText(cancelContent);
            tvConfirm.setText(confirmContent);
            tvTips.setText(tips);

            //如果没有确认按钮，则隐藏
            if (StringUtil.isEmpty(confirmContent)) {
                tvConfirm.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            }
            //如果没有取消按钮，则隐藏
            if (StringUtil.isEmpty(cancelContent)) {
                tvCancel.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            }

            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In rb_input mode, an empty field or exactly "0" shows a toast and keeps the
                    // dialog open; any other text is submitted. In rb_zsy mode, "0" is always
                    // submitted. The field is then cleared and the dialog closes.
                    if (rb_input.isChecked()) {
                        if (StringUtil.isEmpty(edtColor.getText())) {
                            ToastUtils.showShort("请输入打印高度");
                            return;
                        } else if ("0".equals(edtColor.getText().toString())) {
                            ToastUtils.showShort("打印高度不能小于0");
                            return;
                        }
                        onEdtClickListener.onClickSure(edtColor.getText().toString());
                    } else if (rb_zsy.isChecked()) {
                        onEdtClickListener.onClickSure("0");
                    }
                    edtColor.setText("");
                    dialog.cancel();
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edtColor.setText("");
                    dialog.cancel();
                    onEdtClickListener.onClickCancel();
                }
            });
        }
    }

    /**
     * 批量加减价格弹框
     */
    public static void plgjDialog(Context mContext, String type, OnPlClickListener onPlClickListener) {
        // Bulk price adjustment. rb_jian sets the 减去 wording and reports plType 1; rb_jia sets the
        // 加上 wording and reports plType 2. The dialog closes only when onClickSure returns true.
        // Cancel closes with no callback, and OnPlClickListener has no cancel method.
        if (mContext != null) {
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
            }
            final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
            dialog.show();
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (display.getWidth() * 0.95);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setContentView(R.layout.plgj_dialog);
            // Unlike the other input dialogs, no soft-input mode is set, so the keyboard is not
            // forced open. Clearing the flag still lets the field take keyboard input when tapped.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

            final TextView tvLabel = window.findViewById(R.id.tv_label);
            tvLabel.setText("已添加的每个款原价都减去");

            final RadioButton rb_jian = window.findViewById(R.id.rb_jian);
            final RadioButton rb_jia = window.findViewById(R.id.rb_jia);

            // rb_jian starts checked, matching the 减去 label set just above, before the listeners
            // exist.
            rb_jian.setChecked(true);
            rb_jia.setChecked(false);
            // Each listener unchecks the other button and rewrites the label only when its own
            // button becomes checked, so the pair acts as one choice.
            rb_jian.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        rb_jia.setChecked(false);
                        tvLabel.setText("已添加的每个款原价都减去");
                    }
                }
            });

            rb_jia.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        rb_jian.setChecked(false);
                        tvLabel.setText("已添加的每个款原价都加上");
                    }
                }
            });
            TextView tvTips = window.findViewById(R.id.tv_tips);
            final EditText edt_price = window.findViewById(R.id.edt_price);
            edt_price.requestFocus();
            edt_price.addTextChangedListener(new DecimalAfterTextWatcher(edt_price));
            edt_price.setText("");
            TextView tv_confirm = window.findViewById(R.id.tv_confirm);
            View view_line = window.findViewById(R.id.view_line);
            TextView tv_cancel = window.findViewById(R.id.tv_cancel);

            tvTips.setText(type);

            View iv_add = window.findViewById(R.id.iv_add);

            iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String price = edt_price.getText().toString();
                    if (StringUtil.isNotEmpty(price)) {
                        // The addition goes through Double, so the result has a decimal part: "2"
                        // becomes "3.0" and an empty field becomes "1". The new text then passes
                        // through DecimalAfterTextWatcher.
                        edt_price.setText("" + (Double.valueOf(price) + 1));
                    } else {
                        edt_price.setText("1");
                    }
                }
            });

            View iv_cut = window.findViewById(R.id.iv_cut);

            iv_cut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String price = edt_price.getText().toString();
                    // The decrement never goes below 0. For example, "5" becomes "4.0".
                    if (StringUtil.isNotEmpty(price) && !"0".equals(price)) {
                        edt_price.setText("" + Math.max(0, Double.valueOf(price) - 1));
                    }
                }
            });

            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // rb_jian.isChecked() decides the type at confirm time: 1 when rb_jian is
                    // checked, otherwise 2. The amount text is passed as typed, and may be empty.
                    // The listener's return value decides whether the dialog closes, so it can
                    // reject the input and keep the dialog open.
                    if (onPlClickListener.onClickSure(rb_jian.isChecked() ? 1 : 2, edt_price.getText().toString())) {
                        dialog.cancel();
                    }
                }
            });

            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
        }
    }

    //修改价格，不能为空或0
    public static void changePriceBj(Context mContext, String tips, String content, String initText, String cancelContent, String confirmContent, boolean cancelFlag,
            boolean decimalFlag, boolean minusFlag, final OnEdtClickListener onEdtClickListener) {
        // Same layout, input type and watcher setup as changePrice, but confirm refuses bad values
        // and keeps the dialog open instead of closing silently. Cancel clears the field, closes
        // and calls onClickCancel.
        if (mContext != null) {
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
            }
            final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
            dialog.show();
            if (cancelFlag) {
                dialog.setCanceledOnTouchOutside(true);
            } else {
                dialog.setCanceledOnTouchOutside(false);
            }
            Window window = dialog.getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (display.getWidth() * 0.95);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setContentView(R.layout.comm_edit_color_alert);
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

            TextView tvTips = window.findViewById(R.id.tv_tips);
            final EditText edtColor = window.findViewById(R.id.edt_color);
            edtColor.requestFocus();
            //编辑框--设置输入类型
            if (minusFlag) {
                //带有正负号的整数
                edtColor.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
            } else if (decimalFlag) {
                //带有小数点
                edtColor.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            } else {
                //整数
                edtColor.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            edtColor.setHint(content);
            edtColor.setText(initText);
            // As in changePrice, the watcher is attached after initText is filled in, so only
            // later edits are filtered.
            edtColor.addTextChangedListener(new DecimalAfterTextWatcher(edtColor));
            TextView tvConfirm = window.findViewById(R.id.tv_confirm);
            View view_line = window.findViewById(R.id.view_line);
            TextView tvCancel = window.findViewById(R.id.tv_cancel);

            tvCancel.setText(cancelContent);
            tvConfirm.setText(confirmContent);
            tvTips.setText(tips);

            //如果没有确认按钮，则隐藏
            if (StringUtil.isEmpty(confirmContent)) {
                tvConfirm.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            }
            //如果没有取消按钮，则隐藏
            if (StringUtil.isEmpty(cancelContent)) {
                tvCancel.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            }

            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty text, text that is not a number and anything that parses to 0 ("0",
                    // "0.00") are refused, and the dialog stays open with the toast.
                    if (StringUtil.isEmpty(edtColor.getText().toString()) || !StringUtils.isNumberSign(edtColor.getText().toString())
                            || Double.valueOf(edtColor.getText().toString()) == 0) {
                        ToastUtils.showShort("请输入正确的价格！");
                        return;
                    }
                    // Only a non-zero signed number reaches the listener, after which the field is
                    // cleared and the dialog closed.
                    onEdtClickListener.onClickSure(edtColor.getText().toString());
                    edtColor.setText("");
                    dialog.cancel();
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edtColor.setText("");
                    dialog.cancel();
                    onEdtClickListener.onClickCancel();
                }
            });
        }
    }

    //修改价格--带商品图片
    public static void changePriceBjImg(Context mContext, String tips, String content, String initText, ClothingInfoPageDTO entity,
            final OnEdtClickListener onEdtClickListener) {
        // Price entry that also shows one goods row from entity: its image, its number and name,
        // and its default price. entity must be non-null because its getters are called
        // immediately. The keyboard is decimal-only, the labels are fixed to 取消 and 确定, and a
        // touch outside closes the dialog without a callback.
        if (mContext != null) {
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
            }
            final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
            dialog.show();
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (display.getWidth() * 0.95);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setContentView(R.layout.bj_alert);
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

            TextView tvTips = window.findViewById(R.id.tv_tips);
            tvTips.setText(tips);
            final EditText edtColor = window.findViewById(R.id.edt_color);
            edtColor.requestFocus();
            //编辑框--设置输入类型
            edtColor.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            // A non-empty initText is filled in with the cursor moved to its end, so typing
            // appends. Otherwise the field starts empty and shows the hint.
            if (StringUtil.isNotEmpty(initText)) {
                edtColor.setText(initText);
                edtColor.setSelection(initText.length());
            } else {
                edtColor.setText("");
            }
            edtColor.setHint(content);
            edtColor.addTextChangedListener(new DecimalAfterTextWatcher(edtColor));
            TextView tvConfirm = window.findViewById(R.id.tv_confirm);
            TextView tvCancel = window.findViewById(R.id.tv_cancel);

            tvCancel.setText("取消");
            tvConfirm.setText("确定");

            ImageView ivImg = window.findViewById(R.id.iv_img);
            TextView tvNo = window.findViewById(R.id.tv_no);
            TextView tvPrice = window.findViewById(R.id.tv_price);

            // The image loads through the application context, so the request is not tied to the
            // dialog's Activity.
            GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), entity.getImageUrl(), ivImg);
            tvNo.setText(entity.getClothingNo() + " " + entity.getClothingName());
            tvPrice.setText("\uffe5" + Tools.get2Number(entity.getDefaultPrice()));

            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty text, or a value that parses to 0, shows a toast and keeps the dialog
                    // open. For example, "0.0" is refused and "0.5" is submitted.
                    if (StringUtil.isEmpty(edtColor.getText().toString()) || Double.valueOf(edtColor.getText().toString()) == 0) {
                        ToastUtils.showShort("请输入正确的价格！");
                        return;
                    }
                    onEdtClickListener.onClickSure(edtColor.getText().toString());
                    edtColor.setText("");
                    dialog.cancel();
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edtColor.setText("");
                    dialog.cancel();
                    onEdtClickListener.onClickCancel();
                }
            });
        }
    }

    //修改价格
    public static void changePrice2(Context mContext, String tips, String cancelContent, String confirmContent, boolean cancelFlag, boolean decimalFlag,
            boolean minusFlag, final OnChangePriceEdtClickListener onEdtClickListener) {
        // Price change with two tabs: ll_ykj (type 1) and ll_dzk (type 2). The selected state of
        // tv_ykj and tv_dzk records the active tab. The underline views switch between VISIBLE and
        // INVISIBLE, so they keep their space and the row does not shift.
        if (mContext != null) {
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
            }
            final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
            dialog.show();
            if (cancelFlag) {
                dialog.setCanceledOnTouchOutside(true);
            } else {
                dialog.setCanceledOnTouchOutside(false);
            }
            Window window = dialog.getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (display.getWidth() * 0.95);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setContentView(R.layout.change_price_alert);
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

            TextView tvTips = window.findViewById(R.id.tv_tips);
            final EditText edtColor = window.findViewById(R.id.edt_color);
            edtColor.requestFocus();
            //编辑框--设置输入类型
            if (minusFlag) {
                //带有正负号的整数
                edtColor.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
            } else if (decimalFlag) {
                //带有小数点
                edtColor.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            } else {
                //整数
                edtColor.setInputType(InputType.TYPE_CLASS_NUMBER);
            }

            final TextView tv_ykj = window.findViewById(R.id.tv_ykj);
            final TextView tv_dzk = window.findViewById(R.id.tv_dzk);

            final View view_ykj = window.findViewById(R.id.view_ykj);
            final View view_dzk = window.findViewById(R.id.view_dzk);

            // The dialog opens on the ll_ykj tab with its hint. This must match the selected flags
            // below, because confirm reads tv_dzk.isSelected().
            edtColor.setHint("请输入一口价");
            tv_ykj.setSelected(true);
            tv_dzk.setSelected(false);
            view_ykj.setVisibility(View.VISIBLE);
            view_dzk.setVisibility(View.INVISIBLE);

            window.findViewById(R.id.ll_ykj).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switching tabs clears the field, because the same number means something
                    // different in each tab.
                    edtColor.setHint("请输入一口价");
                    edtColor.setText("");
                    tv_ykj.setSelected(true);
                    tv_dzk.setSelected(false);
                    view_ykj.setVisibility(View.VISIBLE);
                    view_dzk.setVisibility(View.INVISIBLE);
                }
            });

            window.findViewById(R.id.ll_dzk).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edtColor.setHint("例如整单打9.5折，就填“9.5”");
                    edtColor.setText("");
                    tv_ykj.setSelected(false);
                    tv_dzk.setSelected(true);
                    view_ykj.setVisibility(View.INVISIBLE);
                    view_dzk.setVisibility(View.VISIBLE);
                }
            });

            TextView tvConfirm = window.findViewById(R.id.tv_confirm);
            View view_line = window.findViewById(R.id.view_line);
            TextView tvCancel = window.findViewById(R.id.tv_cancel);

            tvCancel.setText(cancelContent);
            tvConfirm.setText(confirmContent);
            tvTips.setText(tips);

            //如果没有确认按钮，则隐藏
            if (StringUtil.isEmpty(confirmContent)) {
                tvConfirm.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            }
            //如果没有取消按钮，则隐藏
            if (StringUtil.isEmpty(cancelContent)) {
                tvCancel.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            }

            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Numeric text is passed on with its type. In the ll_dzk tab, anything above
                    // 10 is clamped to "10": for example "12" is sent as "10" and "9.5" is sent
                    // unchanged. The dialog closes only if the listener returns true. Empty or
                    // non-numeric text clears the field and closes with no callback.
                    if (StringUtil.isNotEmpty(edtColor.getText().toString()) && StringUtils.isNumber(edtColor.getText().toString())) {
                        if (tv_dzk.isSelected()) {
                            if (Double.valueOf(edtColor.getText().toString()) > 10) {
                                if (onEdtClickListener.onClickSure("10", 2)) {
                                    edtColor.setText("");
                                    dialog.cancel();
                                }
                            } else {
                                if (onEdtClickListener.onClickSure(edtColor.getText().toString(), 2)) {
                                    edtColor.setText("");
                                    dialog.cancel();
                                }
                            }
                        } else {
                            if (onEdtClickListener.onClickSure(edtColor.getText().toString(), 1)) {
                                edtColor.setText("");
                                dialog.cancel();
                            }
                        }
                    } else {
                        edtColor.setText("");
                        dialog.cancel();
                    }
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edtColor.setText("");
                    dialog.cancel();
                    onEdtClickListener.onClickCancel();
                }
            });
        }
    }

    //自定义输入弹框
    public static void commEdtDialog(Context mContext, String tips, String content, String initText, String cancelContent, String confirmContent, boolean cancelFlag,
            final OnEdtClickListener onEdtClickListener) {
        // Free-text entry. No input type or watcher is set here, so the layout's own settings
        // apply. An empty confirm closes without calling onClickSure, and cancel clears, closes
        // and calls onClickCancel.
        if (mContext != null) {
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
            }
            final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
            dialog.show();
            if (cancelFlag) {
                dialog.setCanceledOnTouchOutside(true);
            } else {
                dialog.setCanceledOnTouchOutside(false);
            }
            Window window = dialog.getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (display.getWidth() * 0.95);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setContentView(R.layout.comm_edit_color_alert);
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

            TextView tvTips = window.findViewById(R.id.tv_tips);
            final EditText edtColor = window.findViewById(R.id.edt_color);
            edtColor.setHint(content);
            edtColor.setText(initText);
            edtColor.requestFocus();

            TextView tvConfirm = window.findViewById(R.id.tv_confirm);
            View view_line = window.findViewById(R.id.view_line);
            TextView tvCancel = window.findViewById(R.id.tv_cancel);

            tvCancel.setText(cancelContent);
            tvConfirm.setText(confirmContent);
            tvTips.setText(tips);

            //如果没有确认按钮，则隐藏
            if (StringUtil.isEmpty(confirmContent)) {
                tvConfirm.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            }
            //如果没有取消按钮，则隐藏
            if (StringUtil.isEmpty(cancelContent)) {
                tvCancel.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            }

            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtil.isNotEmpty(edtColor.getText().toString())) {
                        onEdtClickListener.onClickSure(edtColor.getText().toString());
                    }
                    edtColor.setText("");
                    dialog.cancel();
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edtColor.setText("");
                    dialog.cancel();
                    onEdtClickListener.onClickCancel();
                }
            });
        }
    }

    //自定义输入弹框--新样式
    public static void newEdtDialog(Context mContext, String tips, String content, String initialValue, String cancelContent, String confirmContent,
            boolean cancelFlag, final OnEdtClickListener onEdtClickListener) {
        // Free text on R.layout.new_edt_dialog. Confirm always calls onClickSure, even with an
        // empty string, and then closes. Cancel calls onClickCancel before cancel(), the reverse
        // of the other edit dialogs, so the dialog is still showing during that callback.
        if (mContext != null) {
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
            }
            final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
            dialog.show();
            if (cancelFlag) {
                dialog.setCanceledOnTouchOutside(true);
            } else {
                dialog.setCanceledOnTouchOutside(false);
            }
            Window window = dialog.getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (display.getWidth() * 0.95);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setContentView(R.layout.new_edt_dialog);
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

            TextView tvTips = window.findViewById(R.id.tv_tips);
            final EditText edtColor = window.findViewById(R.id.edt_color);
            edtColor.setHint(content);
            edtColor.setText(initialValue);
            edtColor.requestFocus();

            TextView tvConfirm = window.findViewById(R.id.tv_confirm);
            View view_line = window.findViewById(R.id.view_line);
            TextView tvCancel = window.findViewById(R.id.tv_cancel);

            tvCancel.setText(cancelContent);
            tvConfirm.setText(confirmContent);
            tvTips.setText(tips);

            //如果没有确认按钮，则隐藏
            if (StringUtil.isEmpty(confirmContent)) {
                tvConfirm.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            }
            //如果没有取消按钮，则隐藏
            if (StringUtil.isEmpty(cancelContent)) {
                tvCancel.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            }

            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEdtClickListener.onClickSure(edtColor.getText().toString());
                    edtColor.setText("");
                    dialog.cancel();
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edtColor.setText("");
                    onEdtClickListener.onClickCancel();
                    dialog.cancel();
                }
            });
        }
    }

    //补欠弹框
    public static void qdEdtDialog(Context mContext, String tips, String content, String zmLabel, double qdJe, boolean cancelFlag,
            final OnEdtClickListener onEdtClickListener) {
        // Balance dialog on R.layout.pay_qd_dialog. It shows qdJe and a live result in tv_yk that
        // is recomputed as the user types. Whether qdJe is added or subtracted depends on zmLabel.
        // Confirm submits valid numbers, shows a toast for invalid ones, and closes silently on an
        // empty field.
        if (mContext != null) {
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
            }
            final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
            dialog.show();
            if (cancelFlag) {
                dialog.setCanceledOnTouchOutside(true);
            } else {
                dialog.setCanceledOnTouchOutside(false);
            }
            Window window = dialog.getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (display.getWidth() * 0.95);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setContentView(R.layout.pay_qd_dialog);
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

            TextView tvZmLabel = window.findViewById(R.id.tv_zm_label);
            TextView tvZm = window.findViewById(R.id.tv_zm);
            TextView tvYk = window.findViewById(R.id.tv_yk);
            TextView tvTips = window.findViewById(R.id.tv_tips);
            // flag becomes true only when zmLabel is non-empty and contains 欠. It chooses addition
            // instead of subtraction for the live result below.
            boolean flag = false;
            if (StringUtil.isNotEmpty(zmLabel) && zmLabel.contains("欠")) {
                flag = true;
            }
            tvZmLabel.setText(zmLabel);
            tvYk.setText("0.00");
            tvZm.setText(Tools.get2Number(qdJe));
            final EditText edtColor = window.findViewById(R.id.edt_color);
            edtColor.setHint(content);
            edtColor.setText("");
            edtColor.requestFocus();

            TextView tvConfirm = window.findViewById(R.id.tv_confirm);
            TextView tvCancel = window.findViewById(R.id.tv_cancel);

            tvTips.setText(tips);

            // flag is reassigned above, so the anonymous watcher cannot capture it. isQian is an
            // effectively final copy that can.
            boolean isQian = flag;
            edtColor.addTextChangedListener(new AfterTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    // Worked trace with qdJe 100 and input 30: a label containing 欠 shows "130.0",
                    // and any other label shows "-70.0", because a double joined to "" prints with
                    // its decimal part. Text that fails isNumberSign leaves the last result in
                    // place; an emptied field resets it to 0.00.
                    if (StringUtil.isNotEmpty(s)) {
                        if (StringUtils.isNumberSign(s.toString())) {
                            if (isQian) {
                                tvYk.setText("" + (Double.valueOf(s.toString()) + qdJe));
                            } else {
                                tvYk.setText("" + (Double.valueOf(s.toString()) - qdJe));
                            }
                        }
                    } else {
                        tvYk.setText("0.00");
                    }
                }
            });

            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty text closes with no callback. Text that passes StringUtils.isNumber is
                    // submitted and the dialog closed. Anything else shows a toast and the dialog
                    // stays open.
                    if (StringUtil.isNotEmpty(edtColor.getText().toString())) {
                        if (StringUtils.isNumber(edtColor.getText().toString())) {
                            onEdtClickListener.onClickSure(edtColor.getText().toString());
                            edtColor.setText("");
                            dialog.cancel();
                        } else {
                            ToastUtils.showShort("请输入正确的金额");
                        }
                    } else {
                        edtColor.setText("");
                        dialog.cancel();
                    }
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edtColor.setText("");
                    dialog.cancel();
                    onEdtClickListener.onClickCancel();
                }
            });
        }
    }

    //自定义输入弹框
    public static void changeNum(Context mContext, String tips, String content, String initText, String cancelContent, String confirmContent, boolean cancelFlag,
            final OnEdtClickListener onEdtClickListener) {
        // Integer-only entry. As in commEdtDialog, an empty confirm closes without a callback, and
        // "0" is submitted like any other value. changeNumCheck is the variant that refuses it.
        if (mContext != null) {
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
            }
            final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
            dialog.show();
            if (cancelFlag) {
                dialog.setCanceledOnTouchOutside(true);
            } else {
                dialog.setCanceledOnTouchOutside(false);
            }
            Window window = dialog.getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (display.getWidth() * 0.95);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setContentView(R.layout.comm_edit_color_alert);
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

            TextView tvTips = window.findViewById(R.id.tv_tips);
            final EditText edtColor = window.findViewById(R.id.edt_color);
            edtColor.setInputType(InputType.TYPE_CLASS_NUMBER);
            edtColor.setHint(content);
            edtColor.setText(initText);
            edtColor.requestFocus();
            TextView tvConfirm = window.findViewById(R.id.tv_confirm);
            View view_line = window.findViewById(R.id.view_line);
            TextView tvCancel = window.findViewById(R.id.tv_cancel);

            tvCancel.setText(cancelContent);
            tvConfirm.setText(confirmContent);
            tvTips.setText(tips);

            //如果没有确认按钮，则隐藏
            if (StringUtil.isEmpty(confirmContent)) {
                tvConfirm.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            }
            //如果没有取消按钮，则隐藏
            if (StringUtil.isEmpty(cancelContent)) {
                tvCancel.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            }

            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtil.isNotEmpty(edtColor.getText().toString())) {
                        onEdtClickListener.onClickSure(edtColor.getText().toString());
                    }
                    edtColor.setText("");
                    dialog.cancel();
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edtColor.setText("");
                    dialog.cancel();
                    onEdtClickListener.onClickCancel();
                }
            });
        }
    }

    //自定义输入弹框
    public static void changeNumCheck(Context mContext, String tips, String content, String initText, String cancelContent, String confirmContent,
            boolean cancelFlag, final OnEdtClickListener onEdtClickListener) {
        // Integer entry whose confirm refuses an empty field and the exact text "0", showing a
        // toast and keeping the dialog open. Any other text, such as "00" or "120", is submitted,
        // the field is cleared and the dialog closes.
        if (mContext != null) {
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
            }
            final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
            dialog.show();
            if (cancelFlag) {
                dialog.setCanceledOnTouchOutside(true);
            } else {
                dialog.setCanceledOnTouchOutside(false);
            }
            Window window = dialog.getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (display.getWidth() * 0.95);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setContentView(R.layout.comm_edit_color_alert);
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

            TextView tvTips = window.findViewById(R.id.tv_tips);
            final EditText edtColor = window.findViewById(R.id.edt_color);
            edtColor.setInputType(InputType.TYPE_CLASS_NUMBER);
            edtColor.setHint(content);
            edtColor.setText(initText);
            edtColor.requestFocus();
            TextView tvConfirm = window.findViewById(R.id.tv_confirm);
            View view_line = window.findViewById(R.id.view_line);
            TextView tvCancel = window.findViewById(R.id.tv_cancel);

            tvCancel.setText(cancelContent);
            tvConfirm.setText(confirmContent);
            tvTips.setText(tips);

            //如果没有确认按钮，则隐藏
            if (StringUtil.isEmpty(confirmContent)) {
                tvConfirm.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            }
            //如果没有取消按钮，则隐藏
            if (StringUtil.isEmpty(cancelContent)) {
                tvCancel.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            }

            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtil.isEmpty(edtColor.getText().toString())) {
                        ToastUtils.showShort("请输入宽度");
                        return;
                    } else if ("0".equals(edtColor.getText().toString())) {
                        ToastUtils.showShort("宽度不能小于0");
                        return;
                    }
                    onEdtClickListener.onClickSure(edtColor.getText().toString());
                    edtColor.setText("");
                    dialog.cancel();
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edtColor.setText("");
                    dialog.cancel();
                    onEdtClickListener.onClickCancel();
                }
            });
        }
    }

    //自定义输入弹框
    public static void getColorAddDialog(Context mContext, String tips, String cancelContent, String confirmContent, boolean cancelFlag,
            final OnEdtClickListener onEdtClickListener) {
        // Blank text entry with no hint or initial text. Non-empty text goes to onClickSure, and
        // confirm closes the dialog in either case. The field is not cleared before closing,
        // unlike most of the other edit dialogs.
        if (mContext != null) {
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
            }
            final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
            dialog.show();
            if (cancelFlag) {
                dialog.setCanceledOnTouchOutside(true);
            } else {
                dialog.setCanceledOnTouchOutside(false);
            }
            Window window = dialog.getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (display.getWidth() * 0.95);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setContentView(R.layout.comm_edit_color_alert);
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

            TextView tvTips = window.findViewById(R.id.tv_tips);
            final EditText edtColor = window.findViewById(R.id.edt_color);
            edtColor.requestFocus();
            TextView tvConfirm = window.findViewById(R.id.tv_confirm);
            View view_line = window.findViewById(R.id.view_line);
            TextView tvCancel = window.findViewById(R.id.tv_cancel);

            tvCancel.setText(cancelContent);
            tvConfirm.setText(confirmContent);
            tvTips.setText(tips);

            //如果没有确认按钮，则隐藏
            if (StringUtil.isEmpty(confirmContent)) {
                tvConfirm.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            }
            //如果没有取消按钮，则隐藏
            if (StringUtil.isEmpty(cancelContent)) {
                tvCancel.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            }

            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtil.isNotEmpty(edtColor.getText().toString())) {
                        onEdtClickListener.onClickSure(edtColor.getText().toString());
                    }
                    dialog.cancel();
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    onEdtClickListener.onClickCancel();
                }
            });
        }
    }

    //自定义输入弹框，由回调结果决定是否关闭
    public static void getCheckTxtDialog(Context mContext, String tips, String cancelContent, String confirmContent, boolean cancelFlag,
            final OnEdtClickCheckListener onEdtClickListener) {
        // Confirm passes the raw text, possibly empty, and closes only when onClickSure returns
        // true. A false return leaves the dialog and the typed text in place for correction.
        // Cancel always closes and then calls onClickCancel.
        if (mContext != null) {
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
            }
            final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
            dialog.show();
            if (cancelFlag) {
                dialog.setCanceledOnTouchOutside(true);
            } else {
                dialog.setCanceledOnTouchOutside(false);
            }
            Window window = dialog.getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (display.getWidth() * 0.95);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setContentView(R.layout.comm_edit_color_alert);
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

            TextView tvTips = window.findViewById(R.id.tv_tips);
            final EditText edtColor = window.findViewById(R.id.edt_color);
            edtColor.requestFocus();
            TextView tvConfirm = window.findViewById(R.id.tv_confirm);
            View view_line = window.findViewById(R.id.view_line);
            TextView tvCancel = window.findViewById(R.id.tv_cancel);

            tvCancel.setText(cancelContent);
            tvConfirm.setText(confirmContent);
            tvTips.setText(tips);

            //如果没有确认按钮，则隐藏
            if (StringUtil.isEmpty(confirmContent)) {
                tvConfirm.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            }
            //如果没有取消按钮，则隐藏
            if (StringUtil.isEmpty(cancelContent)) {
                tvCancel.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            }

            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (onEdtClickListener.onClickSure(edtColor.getText().toString())) {
                        dialog.cancel();
                    }
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    onEdtClickListener.onClickCancel();
                }
            });
        }
    }

    //添加备注时，可限制多少个字符
    public static void getAddBylengthDialog(Context mContext, String tips, String content, String cancelContent, String confirmContent, final int length,
            boolean cancelFlag, final OnEdtClickListener onEdtClickListener) {
        // length caps the character count as measured by String.length(). For example, with length
        // 20 a 21-character note shows the toast 最多输入20个字符 and stays open. An empty field shows
        // content followed by "!" as a toast, reusing the hint text.
        if (mContext != null) {
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
            }
            final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
            dialog.show();
            if (cancelFlag) {
                dialog.setCanceledOnTouchOutside(true);
            } else {
                dialog.setCanceledOnTouchOutside(false);
            }
            Window window = dialog.getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (display.getWidth() * 0.95);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setContentView(R.layout.comm_edit_color_alert);
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

            TextView tvTips = window.findViewById(R.id.tv_tips);
            final EditText edtColor = window.findViewById(R.id.edt_color);
            edtColor.setHint(content);
            edtColor.requestFocus();
            TextView tvConfirm = window.findViewById(R.id.tv_confirm);
            View view_line = window.findViewById(R.id.view_line);
            TextView tvCancel = window.findViewById(R.id.tv_cancel);

            tvCancel.setText(cancelContent);
            tvConfirm.setText(confirmContent);
            tvTips.setText(tips);

            //如果没有确认按钮，则隐藏
            if (StringUtil.isEmpty(confirmContent)) {
                tvConfirm.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            }
            //如果没有取消按钮，则隐藏
            if (StringUtil.isEmpty(cancelContent)) {
                tvCancel.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            }

            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtil.isNotEmpty(edtColor.getText().toString())) {
                        if (edtColor.getText().toString().length() > length) {
                            ToastUtils.showShort("最多输入" + length + "个字符");
                        } else {
                            onEdtClickListener.onClickSure(edtColor.getText().toString());
                            dialog.cancel();
                        }
                    } else {
                        ToastUtils.showShort(content + "!");
                    }
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    onEdtClickListener.onClickCancel();
                }
            });
        }
    }

    //自定义分组输入弹框
    public static void getAddGroupDialog(Context mContext, String tips, String cancelContent, String confirmContent, boolean cancelFlag, int type,
            final OnEdtGroupClickListener onEdtClickListener) {
        // Two fields: a group name and one first item for it. type 1, 2 or 3 chooses the item
        // hint, and any other value keeps the layout's hint. Focus starts on the group field.
        if (mContext != null) {
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
            }
            final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
            dialog.show();
            if (cancelFlag) {
                dialog.setCanceledOnTouchOutside(true);
            } else {
                dialog.setCanceledOnTouchOutside(false);
            }
            Window window = dialog.getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (display.getWidth() * 0.95);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setContentView(R.layout.comm_group_alert);
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

            TextView tvTips = window.findViewById(R.id.tv_tips);
            final EditText edtGroup = window.findViewById(R.id.edt_group);
            edtGroup.requestFocus();
            final EditText edtItem = window.findViewById(R.id.edt_item);
            if (type == 1) {
                edtItem.setHint("请输入一种颜色添加");
            } else if (type == 2) {
                edtItem.setHint("请输入一种尺码添加");
            } else if (type == 3) {
                edtItem.setHint("请输入一种成本项目添加");
            }

            TextView tvConfirm = window.findViewById(R.id.tv_confirm);
            View view_line = window.findViewById(R.id.view_line);
            TextView tvCancel = window.findViewById(R.id.tv_cancel);

            tvCancel.setText(cancelContent);
            tvConfirm.setText(confirmContent);
            tvTips.setText(tips);

            //如果没有确认按钮，则隐藏
            if (StringUtil.isEmpty(confirmContent)) {
                tvConfirm.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            }
            //如果没有取消按钮，则隐藏
            if (StringUtil.isEmpty(cancelContent)) {
                tvCancel.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            }

            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With an empty group field, confirm does nothing at all, not even a toast.
                    // With a group but no item it shows a toast. With both filled it cancels first
                    // and then passes the two strings.
                    if (StringUtil.isNotEmpty(edtGroup.getText().toString())) {
                        if (StringUtil.isEmpty(edtItem.getText().toString())) {
                            ToastUtils.showShort("请输入一种名称添加");
                        } else {
                            dialog.cancel();
                            onEdtClickListener.onClickSure(edtGroup.getText().toString(), edtItem.getText().toString());
                        }
                    }
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    onEdtClickListener.onClickCancel();
                }
            });
        }
    }

    //打印模板选择
    public static void getPrintTypeDialog(Context mContext, int select, final OnRadioButtonCheckListener onRadioButtonCheckListener) {
        // Three-option picker. select 0 to 2 pre-checks the matching button, and any other value
        // falls back to rb1. The pre-check happens before the listeners exist, so it reports
        // nothing.
        if (mContext != null) {
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
            }
            final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
            dialog.show();
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (display.getWidth() * 0.95);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setContentView(R.layout.print_type_dialog);
            final RadioButton rb1 = window.findViewById(R.id.rb1);
            final RadioButton rb2 = window.findViewById(R.id.rb2);
            final RadioButton rb3 = window.findViewById(R.id.rb3);

            if (select == 0) {
                rb1.setChecked(true);
            } else if (select == 1) {
                rb2.setChecked(true);
            } else if (select == 2) {
                rb3.setChecked(true);
            } else {
                rb1.setChecked(true);
            }
            // Click listeners are used instead of checked-change listeners, so tapping the option
            // that is already selected still reports it and closes the dialog. The index passed on
            // is fixed per button, not taken from the layout.
            rb1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRadioButtonCheckListener.onSelect(0, rb1.getText().toString());
                    dialog.dismiss();
                }
            });
            rb2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRadioButtonCheckListener.onSelect(1, rb2.getText().toString());
                    dialog.dismiss();
                }
            });
            rb3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRadioButtonCheckListener.onSelect(2, rb3.getText().toString());
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * 商品分享
     */
    public static void getGoodsShareDialog(Context mContext, ClothingShareImageDTO clothingShareImageDTO, OnShareListener onShareListener) {
        // Lists clothingShareImageDTO.getGroupDTOList() in a MaxHeightRecyclerView and shows the
        // goods number and name above it. Only a tap on a row's tv_goods_share child passes that
        // group to onShareListener and dismisses; other child clicks are ignored.
        if (mContext != null) {
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
            }
            final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
            dialog.show();
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (display.getWidth() * 0.95);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setContentView(R.layout.goods_share_dialog);

            TextView tvName = window.findViewById(R.id.tv_clothing_name);

            tvName.setText(clothingShareImageDTO.getClothingNo() + "  " + clothingShareImageDTO.getClothingName());

            MaxHeightRecyclerView rvSysSelect = window.findViewById(R.id.rv_sys_select);
            rvSysSelect.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
            final GoodsShareAdapter adapter3 = new GoodsShareAdapter(clothingShareImageDTO.getGroupDTOList());
            rvSysSelect.setAdapter(adapter3);
            adapter3.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (view.getId() == R.id.tv_goods_share) {
                        // position indexes the same list instance the adapter was built from, so
                        // that list must not change while the dialog is open.
                        AddClothingMultiGroupDTO addClothingMultiGroupDTO = clothingShareImageDTO.getGroupDTOList().get(position);
                        onShareListener.onSelect(addClothingMultiGroupDTO);
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    //年份类型选择
    public static void getYearTypeDialog(Context mContext, int select, final OnRadioButtonCheckListener onRadioButtonCheckListener) {
        // Two-option picker. select 1 pre-checks rb2, and every other value checks rb1. Tapping
        // either button reports index 0 or 1 with the button label and dismisses.
        if (mContext != null) {
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
            }
            final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
            dialog.show();
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (display.getWidth() * 0.95);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setContentView(R.layout.year_type_dialog);
            final RadioButton rb1 = window.findViewById(R.id.rb1);
            final RadioButton rb2 = window.findViewById(R.id.rb2);

            if (select == 0) {
                rb1.setChecked(true);
            } else if (select == 1) {
                rb2.setChecked(true);
            } else {
                rb1.setChecked(true);
            }
            rb1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRadioButtonCheckListener.onSelect(0, rb1.getText().toString());
                    dialog.dismiss();
                }
            });
            rb2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRadioButtonCheckListener.onSelect(1, rb2.getText().toString());
                    dialog.dismiss();
                }
            });
        }
    }

    //打印份数选择
    public static void getPrintNumberDialog(Context mContext, int select, final OnRadioButtonCheckListener onRadioButtonCheckListener) {
        // Five-option picker. select 0 to 4 pre-checks rb1 to rb5, and any other value checks rb1.
        // A tap reports the fixed index of the button and its label, then dismisses.
        if (mContext != null) {
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
            }
            final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
            dialog.show();
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (display.getWidth() * 0.95);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setContentView(R.layout.print_number_dialog);
            final RadioButton rb1 = window.findViewById(R.id.rb1);
            final RadioButton rb2 = window.findViewById(R.id.rb2);
            final RadioButton rb3 = window.findViewById(R.id.rb3);
            final RadioButton rb4 = window.findViewById(R.id.rb4);
            final RadioButton rb5 = window.findViewById(R.id.rb5);

            if (select == 0) {
                rb1.setChecked(true);
            } else if (select == 1) {
                rb2.setChecked(true);
            } else if (select == 2) {
                rb3.setChecked(true);
            } else if (select == 3) {
                rb4.setChecked(true);
            } else if (select == 4) {
                rb5.setChecked(true);
            } else {
                rb1.setChecked(true);
            }
            rb1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRadioButtonCheckListener.onSelect(0, rb1.getText().toString());
                    dialog.dismiss();
                }
            });
            rb2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRadioButtonCheckListener.onSelect(1, rb2.getText().toString());
                    dialog.dismiss();
                }
            });
            rb3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRadioButtonCheckListener.onSelect(2, rb3.getText().toString());
                    dialog.dismiss();
                }
            });
            rb4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRadioButtonCheckListener.onSelect(3, rb4.getText().toString());
                    dialog.dismiss();
                }
            });
            rb5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRadioButtonCheckListener.onSelect(4, rb5.getText().toString());
                    dialog.dismiss();
                }
            });
        }
    }

    //二维码显示模式选择
    public static void getPrintQrcodeDialog(Context mContext, int select, final OnRadioButtonCheckListener onRadioButtonCheckListener) {
        // Four-option picker with the same pattern. select 0 to 3 maps to rb1 to rb4, and other
        // values check rb1.
        if (mContext != null) {
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
            }
            final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
            dialog.show();
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (display.getWidth() * 0.95);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setContentView(R.layout.print_qrcode_dialog);
            final RadioButton rb1 = window.findViewById(R.id.rb1);
            final RadioButton rb2 = window.findViewById(R.id.rb2);
            final RadioButton rb3 = window.findViewById(R.id.rb3);
            final RadioButton rb4 = window.findViewById(R.id.rb4);

            if (select == 0) {
                rb1.setChecked(true);
            } else if (select == 1) {
                rb2.setChecked(true);
            } else if (select == 2) {
                rb3.setChecked(true);
            } else if (select == 3) {
                rb4.setChecked(true);
            } else {
                rb1.setChecked(true);
            }
            rb1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRadioButtonCheckListener.onSelect(0, rb1.getText().toString());
                    dialog.dismiss();
                }
            });
            rb2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRadioButtonCheckListener.onSelect(1, rb2.getText().toString());
                    dialog.dismiss();
                }
            });
            rb3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRadioButtonCheckListener.onSelect(2, rb3.getText().toString());
                    dialog.dismiss();
                }
            });
            rb4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRadioButtonCheckListener.onSelect(3, rb4.getText().toString());
                    dialog.dismiss();
                }
            });
        }
    }

    //打印输出方式选择
    public static void getPrintOutDialog(Context mContext, int select, final OnRadioButtonCheckListener onRadioButtonCheckListener) {
        // Five-option picker whose reported title adds a fixed note in parentheses to the button
        // label. Unlike the other pickers there is no fallback, so a select outside 0 to 4 leaves
        // every button unchecked.
        if (mContext != null) {
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
            }
            final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
            dialog.show();
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (display.getWidth() * 0.95);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setContentView(R.layout.print_out_dialog);
            final RadioButton rb1 = window.findViewById(R.id.rb1);
            final RadioButton rb2 = window.findViewById(R.id.rb2);
            final RadioButton rb3 = window.findViewById(R.id.rb3);
            final RadioButton rb4 = window.findViewById(R.id.rb4);
            final RadioButton rb5 = window.findViewById(R.id.rb5);

            if (select == 0) {
                rb1.setChecked(true);
            } else if (select == 1) {
                rb2.setChecked(true);
            } else if (select == 2) {
                rb3.setChecked(true);
            } else if (select == 3) {
                rb4.setChecked(true);
            } else if (select == 4) {
                rb5.setChecked(true);
            }
            rb1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title passed on is the button text plus a fixed suffix, so it differs
                    // from what the button shows. For example, rb1 reports its label followed by
                    // (客户名称小).
                    onRadioButtonCheckListener.onSelect(0, rb1.getText().toString() + "(客户名称小)");
                    dialog.dismiss();
                }
            });
            rb2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRadioButtonCheckListener.onSelect(1, rb2.getText().toString() + "(有欠货情况，没明细)");
                    dialog.dismiss();
                }
            });
            rb3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRadioButtonCheckListener.onSelect(2, rb3.getText().toString() + "(客户名称大)");
                    dialog.dismiss();
                }
            });
            rb4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRadioButtonCheckListener.onSelect(3, rb4.getText().toString() + "(有明细，没欠货情况)");
                    dialog.dismiss();
                }
            });
            rb5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRadioButtonCheckListener.onSelect(4, rb5.getText().toString() + "(无二维码、长明细)");
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Two fixed buttons from R.layout.other_customer_dialog. tv_btn1 cancels and then calls
     * onClickCancel; tv_btn2 cancels and then calls onClickSure. Touch outside is off, and the
     * back key closes the dialog without a callback.
     */
    public static void customerDialog(Context mContext, final OnClickListener onClickListener) {
        if (mContext != null) {
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
            }
            final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (display.getWidth() * 0.95);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setContentView(R.layout.other_customer_dialog);
            TextView tv_btn1 = window.findViewById(R.id.tv_btn1);
            TextView tv_btn2 = window.findViewById(R.id.tv_btn2);
            tv_btn1.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    dialog.cancel();
                    onClickListener.onClickCancel();
                }
            });

            tv_btn2.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    dialog.cancel();
                    onClickListener.onClickSure();
                }
            });
        }
    }

    //自定义按钮文字的弹窗
    public static void newStyleDialog(Context mContext, String contents, String content1, String content2, final OnClickListener onClickListener) {
        // Same button mapping as customerDialog, but with caller text: content1 labels tv_btn1
        // (the cancel path) and content2 labels tv_btn2 (the sure path). contents fills the body
        // as plain text.
        if (mContext != null) {
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
            }
            final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (display.getWidth() * 0.95);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setContentView(R.layout.new_style_dialog);
            TextView tv_contents = window.findViewById(R.id.tv_contents);
            tv_contents.setText(contents);
            TextView tv_btn1 = window.findViewById(R.id.tv_btn1);
            TextView tv_btn2 = window.findViewById(R.id.tv_btn2);

            tv_btn1.setText(content1);
            tv_btn2.setText(content2);

            tv_btn1.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    dialog.cancel();
                    onClickListener.onClickCancel();
                }
            });

            tv_btn2.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    dialog.cancel();
                    onClickListener.onClickSure();
                }
            });
        }
    }

    //输出提示弹窗
    public static void getOutPutMessageDialog(Context mContext, int pNum, int qNum, final OnClickListener onClickListener) {
        // Shows two counts, pNum and qNum, turned into text by string concatenation; for example 3
        // shows as "3". Confirm calls onClickSure before closing, and cancel closes first and then
        // calls onClickCancel.
        if (mContext != null) {
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
            }
            final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (display.getWidth() * 0.95);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setContentView(R.layout.output_tips_dialog_alert);

            TextView tvConfirm = window.findViewById(R.id.tv_confirm);
            TextView tvCancel = window.findViewById(R.id.tv_cancel);

            TextView tv_p_num = window.findViewById(R.id.tv_p_num);
            TextView tv_q_num = window.findViewById(R.id.tv_q_num);

            tv_p_num.setText("" + pNum);
            tv_q_num.setText("" + qNum);

            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onClickSure();
                    dialog.cancel();
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    onClickListener.onClickCancel();
                }
            });
        }
    }

    //登录提示dialog
    public static void getLoginMessageDialog(Context mContext, String tips, String contents, int resImage, String cancelContent, String confirmContent,
            boolean flag, OnClickListener onClickListener) {
        // Message dialog whose body is limited to six lines and centred. If contents contains the
        // substring "font" it is parsed as HTML; any other text is shown as plain text. contents
        // must be non-null, because contains is called on it before anything else.
        if (mContext != null) {
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
            }
            final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
            dialog.show();
            if (flag) {
                dialog.setCanceledOnTouchOutside(true);
            } else {
                dialog.setCanceledOnTouchOutside(false);
            }
            Window window = dialog.getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (display.getWidth() * 0.95);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setContentView(R.layout.comm_dialog_alert);

            TextView tvContents = window.findViewById(R.id.tv_contents);
            tvContents.setMaxLines(6);
            tvContents.setGravity(Gravity.CENTER);
            TextView tvTips = window.findViewById(R.id.tv_tips);

            ImageView logo = window.findViewById(R.id.iv_logo);
            logo.setVisibility(resImage > 0 ? View.VISIBLE : View.GONE);
            if (resImage > 0) {
                logo.setImageResource(resImage);
            }

            TextView tvConfirm = window.findViewById(R.id.tv_confirm);
            View view_line = window.findViewById(R.id.view_line);
            TextView tvCancel = window.findViewById(R.id.tv_cancel);
            tvCancel.setText(cancelContent);
            // Example: a font colour tag around a word renders that word coloured, while plain
            // text such as "hello" is shown as is. Any text containing the four letters font takes
            // the HTML path.
            if (contents.contains("font")) {
                tvContents.setText(Html.fromHtml(contents));
            } else {
                tvContents.setText(contents);
            }
            tvConfirm.setText(confirmContent);
            tvTips.setText(tips);

            //如果没有确认按钮，则隐藏
            if (StringUtil.isEmpty(confirmContent)) {
                tvConfirm.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            }
            //如果没有取消按钮，则隐藏
            if (StringUtil.isEmpty(cancelContent)) {
                tvCancel.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            }

            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onClickSure();
                    dialog.cancel();
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    onClickListener.onClickCancel();
                }
            });
        }
    }

    //登录协议提示dialog
    public static void loginDialog(Context mContext, final OnLoginClickListener onClickListener) {
        // Agreement dialog on R.layout.login_msg_dialog. Two spans inside the layout's tv_tips
        // text call itemClick(1) and itemClick(2). tv_btn1 cancels and then calls onClickCancel,
        // and tv_btn3 cancels and then calls onClickSure. A touch outside closes the dialog
        // silently.
        if (mContext != null) {
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
            }
            final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
            dialog.show();
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (display.getWidth() * 0.95);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setContentView(R.layout.login_msg_dialog);

            TextView tvContents = window.findViewById(R.id.tv_contents);
            TextView tvTips = window.findViewById(R.id.tv_tips);
            final TextView tvCancel = window.findViewById(R.id.tv_btn1);
            final TextView tvConfirm = window.findViewById(R.id.tv_btn3);

            // The clickable ranges are found in the tv_tips text defined by the layout, not in any
            // argument. Both markers must be present, because indexOf returns -1 for a missing one
            // and SpannableString rejects a negative start with an exception.
            String textSpan = tvTips.getText().toString();
            SpannableString spannableString1 = new SpannableString(textSpan);

            //用户协议的起始点和终点
            int xyStart = textSpan.indexOf("《用户协议》");
            // Example: if the text begins 同意《用户协议》, then xyStart is 2 and xyEnd is 2 + 6 = 8,
            // because the marker is six characters including both brackets.
            int xyEnd = xyStart + "《用户协议》".length();

            // updateDrawState colours the span with R.color.color_main and removes the default
            // underline. onClick reports position 1 to the listener without closing the dialog.
            spannableString1.setSpan(new ClickableSpan() {
                @Override public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // 链接颜色
                    ds.setColor(mContext.getResources().getColor(R.color.color_main));
                    // 链接不显示下划线
                    ds.setUnderlineText(false);
                }

                @Override public void onClick(View widget) {
                    onClickListener.itemClick(1);
                }
            }, xyStart, xyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            //隐私政策的起始点和终点
            int yzStart = textSpan.indexOf("《隐私政策》");
            int yzEnd = yzStart + "《隐私政策》".length();

            // Same styling as the first span. A tap on the second marker reports position 2, and
            // the dialog also stays open.
            spannableString1.setSpan(new ClickableSpan() {
                @Override public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // 链接颜色
                    ds.setColor(mContext.getResources().getColor(R.color.color_main));
                    // 链接不显示下划线
                    ds.setUnderlineText(false);
                }

                @Override public void onClick(View widget) {
                    onClickListener.itemClick(2);
                }
            }, yzStart, yzEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Both spans are set before the text goes to the TextView. Without LinkMovementMethod
            // on the next line, the spans would still be drawn styled but taps on them would be
            // ignored.
            tvTips.setText(spannableString1);
            //开始响应点击事件
            tvTips.setMovementMethod(LinkMovementMethod.getInstance());

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    dialog.cancel();
                    onClickListener.onClickCancel();
                }
            });

            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    dialog.cancel();
                    onClickListener.onClickSure();
                }
            });
        }
    }

    /**
     * 订单筛选
     */
    public static void getOrderSelectDialog(Context mContext, List<String> strList, int currentPos, final OnRecyclerItemClick onClickListener) {
        // Two-column grid of strList, with currentPos passed to OrderListSelectAdapter. Tapping an
        // item reports its position and cancels. A touch outside closes the dialog without a
        // callback.
        if (mContext != null) {
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
            }
            final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
            dialog.show();
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (display.getWidth() * 0.95);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setContentView(R.layout.order_select_dialog);

            RecyclerView rvOrderSelect = window.findViewById(R.id.rv_order_select);

            rvOrderSelect.setLayoutManager(new GridLayoutManager(AppHolder.getApplicationContext(), 2));

            OrderListSelectAdapter selectAdapter = new OrderListSelectAdapter(strList, currentPos);

            rvOrderSelect.setAdapter(selectAdapter);

            selectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    onClickListener.onSelect(position);
                    dialog.cancel();
                }
            });
        }
    }

    /**
     * 修改库存数量弹框
     */
    public static void changeStockNum(Context mContext, String title, String sku, int num, boolean cancelFlag, boolean decimalFlag, boolean minusFlag,
            final OnEdtClickListener onEdtClickListener) {
        // Stock quantity entry showing title and sku above the field, with the same input-type
        // rules as changePrice: minusFlag first, then decimalFlag, otherwise digits only. Confirm
        // submits non-empty text and always closes; cancel clears, closes and calls onClickCancel.
        if (mContext != null) {
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
            }
            final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
            dialog.show();
            if (cancelFlag) {
                dialog.setCanceledOnTouchOutside(true);
            } else {
                dialog.setCanceledOnTouchOutside(false);
            }
            Window window = dialog.getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (display.getWidth() * 0.95);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setContentView(R.layout.change_stock_num_alert);
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

            TextView tv_clothing_name = window.findViewById(R.id.tv_clothing_name);
            TextView tv_sku = window.findViewById(R.id.tv_sku);
            tv_clothing_name.setText(title);
            tv_sku.setText(sku);

            final EditText edtColor = window.findViewById(R.id.edt_color);
            edtColor.requestFocus();
            //编辑框--设置输入类型
            if (minusFlag) {
                //带有正负号的整数
                edtColor.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
            } else if (decimalFlag) {
                //带有小数点
                edtColor.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            } else {
                //整数
                edtColor.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            // A num of 0 leaves the field empty so the hint shows. Otherwise, for example, 12 is
            // filled in as "12" with the cursor placed at position 2.
            if (num != 0) {
                edtColor.setText("" + num);
                edtColor.setSelection(String.valueOf(num).length());
            } else {
                edtColor.setText("");
            }
            TextView tvConfirm = window.findViewById(R.id.tv_confirm);
            View view_line = window.findViewById(R.id.view_line);
            TextView tvCancel = window.findViewById(R.id.tv_cancel);

            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (StringUtil.isNotEmpty(edtColor.getText().toString())) {
                        onEdtClickListener.onClickSure(edtColor.getText().toString());
                    }
                    edtColor.setText("");
                    dialog.cancel();
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    edtColor.setText("");
                    dialog.cancel();
                    onEdtClickListener.onClickCancel();
                }
            });
        }
    }

    /**
     * 首页轮播提示
     */
    public static void getHomeBannerDialog(Context context, String tips, String contents, final OnBannerClickListener onClickListener) {
        // Notice on R.layout.banner_close_alert with fixed labels 取消 and 关闭, and a tappable
        // ll_no_tips row that toggles ivBanner's selected state like a checkbox. Confirm reports
        // that state to onClickSure, then closes.
        if (context != null) {
            if (context instanceof Activity) {
                if (((Activity) context).isFinishing()) {
                    return;
                }
            }
            final AlertDialog dialog = new AlertDialog.Builder(context).create();
            dialog.show();
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (display.getWidth() * 0.95);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setContentView(R.layout.banner_close_alert);

            TextView tvContents = window.findViewById(R.id.tv_contents);
            TextView tvTips = window.findViewById(R.id.tv_tips);

            TextView tvConfirm = window.findViewById(R.id.tv_confirm);
            View view_line = window.findViewById(R.id.view_line);
            TextView tvCancel = window.findViewById(R.id.tv_cancel);
            tvCancel.setText("取消");
            tvContents.setText(contents);
            tvConfirm.setText("关闭");
            tvTips.setText(tips);

            ImageView ivBanner = window.findViewById(R.id.iv_banner);
            ivBanner.setSelected(false);
            window.findViewById(R.id.ll_no_tips).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // The selected flag is the only record of the choice. It starts false above
                    // and is read once, when confirm is tapped.
                    ivBanner.setSelected(!ivBanner.isSelected());
                }
            });

            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onClickSure(ivBanner.isSelected());
                    dialog.cancel();
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    onClickListener.onClickCancel();
                }
            });
        }
    }

    /**
     * Used by the picker dialogs: pos is the fixed index of the tapped button and title is the
     * text reported for it, which may include an added suffix.
     */
    public interface OnRadioButtonCheckListener {
        void onSelect(int pos, String title);
    }

    /**
     * Confirm/cancel callbacks. Depending on the method, they run before or after the dialog
     * closes, and closing by touch outside or the back key calls neither one.
     */
    public interface OnClickListener {
        void onClickSure();

        void onClickCancel();
    }

    /**
     * onClickSure receives the field's text; some dialogs skip the call when the text is empty and
     * others pass an empty string.
     */
    public interface OnEdtClickListener {
        void onClickSure(String text);

        void onClickCancel();
    }

    /**
     * Returning true from onClickSure closes the dialog; returning false keeps it open with the
     * text unchanged.
     */
    public interface OnEdtClickCheckListener {
        boolean onClickSure(String text);
        void onClickCancel();
    }

    /**
     * onClick1 to onClick3 match the first to third buttons; the dialog is already cancelled when
     * they run.
     */
    public interface OnGdClickListener {
        void onClick1();

        void onClick2();

        void onClick3();
    }

    /**
     * plType is 1 or 2, chosen by the checked radio button; returning true closes the dialog.
     */
    public interface OnPlClickListener {
        boolean onClickSure(int plType, String edtcontent);
    }

    /**
     * Receives the group name and the first item, both non-empty, after the dialog has been
     * cancelled.
     */
    public interface OnEdtGroupClickListener {
        void onClickSure(String group, String item);

        void onClickCancel();
    }

    /**
     * itemClick receives 1 or 2 for the first or second clickable span, while the dialog stays
     * open.
     */
    public interface OnLoginClickListener {
        void onClickSure();

        void itemClick(int pos);

        void onClickCancel();
    }

    /**
     * noTips is the selected state of the toggle row when confirm is tapped.
     */
    public interface OnBannerClickListener {
        void onClickCancel();

        void onClickSure(boolean noTips);
    }

    /**
     * pos is the adapter position of the tapped grid item.
     */
    public interface OnRecyclerItemClick {
        void onSelect(int pos);
    }

    /**
     * type is 1 for the ll_ykj tab and 2 for ll_dzk; returning true closes the dialog.
     */
    public interface OnChangePriceEdtClickListener {
        void onClickCancel();

        boolean onClickSure(String text, int type);
    }

    /**
     * Receives the group at the tapped row's position in the list the dialog was built with.
     */
    public interface OnShareListener {
        void onSelect(AddClothingMultiGroupDTO groupDTO);
    }
}

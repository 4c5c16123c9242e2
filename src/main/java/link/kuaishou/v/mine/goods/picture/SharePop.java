package link.kuaishou.v.mine.goods.picture;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import link.kuaishou.R;
import link.kuaishou.p.saleorder.OnShareViewClickListener;

/**
 * Bottom pop-up offering where to share a generated picture or file: WeChat chat, WeChat moments or
 * WeWork. A choice goes to the listener, which closes the pop-up itself; cancel and a tap outside
 * close it.
 */
public class SharePop extends PopupWindow {

    public SharePop(Context context, OnShareViewClickListener listener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.share_pop, null);
        setContentView(view);
        setAnimationStyle(R.style.dialog_anim);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // A background is needed for outside touches and back to close the pop-up.
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));

        view.findViewById(R.id.tv_share_wx_friend).setOnClickListener(v -> listener.onWxFriendClick());
        view.findViewById(R.id.tv_share_wx_line).setOnClickListener(v -> listener.onWxLineClick());
        view.findViewById(R.id.tv_share_wework).setOnClickListener(v -> listener.onWeworkClick());
        view.findViewById(R.id.tv_share_cancel).setOnClickListener(v -> dismiss());
    }
}

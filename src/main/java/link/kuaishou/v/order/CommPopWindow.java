package link.kuaishou.v.order;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import link.kuaishou.R;
import link.kuaishou.p.saleorder.OnPopViewClickListener;

/**
 * Bottom pop-up with 编辑 and 删除 for the item the user long-pressed (a colour, a size, a cost
 * item). The listener gets the choice and closes the pop-up itself; a tap outside closes it too.
 * The pop-up is built once and shown again for each long press.
 */
public class CommPopWindow extends PopupWindow {

    public CommPopWindow(Context context, OnPopViewClickListener listener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.other_editor_pop, null);
        setContentView(view);
        setAnimationStyle(R.style.dialog_anim);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // A background is needed for outside touches and back to close the pop-up.
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.white)));

        TextView tvEditor = view.findViewById(R.id.tv_editor_type);
        tvEditor.setText("编辑");
        tvEditor.setOnClickListener(v -> listener.onEditorClick());
        TextView tvDelete = view.findViewById(R.id.tv_delete_type);
        tvDelete.setText("删除");
        tvDelete.setOnClickListener(v -> listener.onDeleteClick());
    }
}

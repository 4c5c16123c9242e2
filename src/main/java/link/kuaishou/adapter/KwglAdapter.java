/*
 * Lists position records by name, each row carrying edit and delete buttons. Both buttons only
 * forward the bound record to the view's onEditClick or onDeleteClick. Neither changes this
 * adapter's data, so any removal has to come from the view refreshing the list.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.customer.CustomerDeptPostionPageDTO;
import link.kuaishou.p.mine.customer.IKwglInterface;

public class KwglAdapter extends BaseQuickAdapter<CustomerDeptPostionPageDTO, BaseViewHolder> {

    IKwglInterface.IKwglView mView;

    public KwglAdapter(@Nullable List<CustomerDeptPostionPageDTO> data,IKwglInterface.IKwglView view) {
        super(R.layout.grade_item_layout, data);
        this.mView=view;
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerDeptPostionPageDTO item) {

        helper.setText(R.id.tv_grade_item_name,item.getPostionName());

        // The edit button's tag is set to the row's record, and the listener below checks that
        // same reference before forwarding.
        final TextView tv_editor = helper.getView(R.id.tv_editor);
        tv_editor.setTag(item);
        tv_editor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {
                    mView.onEditClick(item);
                }
            }
        });
        final TextView tv_del = helper.getView(R.id.tv_del);
        tv_del.setTag(item);
        tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {
                    // Deletion is left entirely to the view; this adapter keeps the record until
                    // its data is replaced or changed elsewhere.
                    mView.onDeleteClick(item);
                }
            }
        });

    }

}

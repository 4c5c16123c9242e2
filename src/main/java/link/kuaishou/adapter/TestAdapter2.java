/*
 * Binds TestItem rows to an id header, a description and an image resource. A click on the row's
 * container shows a toast, using the Context passed to the constructor.
 */
package link.kuaishou.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.common.TestItem;

public class TestAdapter2 extends BaseQuickAdapter<TestItem,BaseViewHolder> {
    private Context context;
    public TestAdapter2(List<TestItem> mDatas, Context context) {
        super(R.layout.test_item_layout,mDatas);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TestItem item) {
        // The int id is concatenated with an empty string to turn it into text, so an id of 7
        // shows as "7".
        helper.setText(R.id.textViewHead ,item.getId()+"");
        helper.setText(R.id.textViewDescription,item.getName());
        helper.setImageResource(R.id.imageview,item.getResId());
        // A new listener is attached on every bind, which replaces the one left by the view's
        // previous item.
        helper.setOnClickListener(R.id.linerlayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context,"Yes you click me...",Toast.LENGTH_SHORT).show();
            }
        });
    }
}

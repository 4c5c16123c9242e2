/*
 * Lists shops as groups with their categories as children. A header shows the shop name and an add
 * button, and each child row shows a category name with edit and delete buttons. Clicks are
 * forwarded to ICustomerGradeView, with the shop id for add and the category bean for edit and
 * delete. Apart from the group list and that view, the adapter keeps no state.
 */
package link.kuaishou.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.customer.GradeBean;
import link.kuaishou.m.mine.customer.GradeItemBean;
import link.kuaishou.p.mine.customer.CustomerGradeInterface;
import link.libcore.view.customview.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import link.libcore.view.customview.groupedadapter.holder.BaseViewHolder;

public class GradeAdapter extends GroupedRecyclerViewAdapter {

    private List<GradeBean> mGroups;
    private CustomerGradeInterface.ICustomerGradeView mView;

    public List<GradeBean> getSelectGoodItemList(){
        return mGroups;
    }

    public void setGroups(List<GradeBean> mGroups){
        this.mGroups = mGroups;
        // Unlike a bare swap, replacing the groups here immediately refreshes the whole list.
        notifyDataChanged();
    }

    public GradeAdapter(Context context, List<GradeBean> groups,CustomerGradeInterface.ICustomerGradeView view) {
        super(context);
        mGroups = groups;
        this.mView = view;
    }

    @Override
    public int getGroupCount() {
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null category list gives zero children, so the shop still shows its header with only
        // the add button.
        List<GradeItemBean> itemBeans = mGroups.get(groupPosition).getShopCategoryDTOList();
        return itemBeans == null ? 0 : itemBeans.size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.grade_header_layout;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.grade_item_layout;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {

        GradeBean gradeBean = mGroups.get(groupPosition);

        holder.setText(R.id.tv_grade_name,gradeBean.getShopName());

        ImageView tv_add_grade = holder.get(R.id.tv_add_grade);
        // A new listener and tag are set on each bind; the listener fires only while the view's
        // tag is the same object it captured, which holds until the view is rebound to another
        // shop.
        tv_add_grade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(view.getTag() == gradeBean){
                    mView.onAddClick(gradeBean.getShopId());
                }
            }
        });
        tv_add_grade.setTag(gradeBean);
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {

        // Reads the same list getChildrenCount measured, so childPosition stays within its bounds.
        GradeItemBean itemBean = mGroups.get(groupPosition).getShopCategoryDTOList().get(childPosition);
        holder.setText(R.id.tv_grade_item_name,itemBean.getCategoryName());

        TextView tv_editor_grade = holder.get(R.id.tv_editor);
        TextView tv_delete_grade = holder.get(R.id.tv_del);

        tv_editor_grade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(view.getTag() == itemBean){
                    mView.onEditClick(itemBean);
                }
            }
        });

        tv_delete_grade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(view.getTag() == itemBean){
                    mView.onDeleteClick(itemBean);
                }
            }
        });

        // Tags are set after the listeners and replaced together on every bind, keeping each
        // button's tag equal to the bean its listener captured.
        tv_editor_grade.setTag(itemBean);
        tv_delete_grade.setTag(itemBean);

    }
}

/*
 * Binds the rows of one permission group. Types 0 and 1 share staff_permission_item and show a
 * name, an optional remark and a switch that writes openClosed. Type 2 uses permisson_mult_item
 * and shows a label split into two parts plus an edit box that writes stringValue. Each row writes
 * into the same RolePermissionDTO objects that AddRoleAdapter's select-all changes. Because edit
 * boxes are recycled, the active watcher is kept in a view tag and detached before new text is
 * set.
 */
package link.kuaishou.adapter;

import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.staff.RolePermissionDTO;
import link.kuaishou.p.staff.IAddRoleInterface;
import link.libcore.util.DecimalAfterTextWatcher;
import link.libcore.util.StringUtil;

public class AddRoleItemAdapter extends BaseMultiItemQuickAdapter<RolePermissionDTO, BaseViewHolder> {

    IAddRoleInterface.IAddRoleView mView;
    public AddRoleItemAdapter( List<RolePermissionDTO> data,IAddRoleInterface.IAddRoleView mView) {
        super(data);
        this.mView = mView;
        // The multi-item adapter picks each row's layout from these keys. Types 0 and 1 share a
        // layout, and their binding below is identical.
        addItemType(0, R.layout.staff_permission_item);
        addItemType(1, R.layout.staff_permission_item);
        addItemType(2, R.layout.permisson_mult_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, final RolePermissionDTO item) {

        // A permission type other than 0, 1 or 2 leaves the row's views unbound.
        switch (item.getPermissionType()) {
            case 0:
                helper.setText(R.id.tv_pm_item_name,item.getPermissionName());
                if (StringUtil.isNotEmpty(item.getPermissionRemark())){
                    helper.setText(R.id.tv_permission_remark,item.getPermissionRemark());
                }else{
                    // The remark is cleared explicitly so a recycled row does not keep the
                    // previous item's remark.
                    helper.setText(R.id.tv_permission_remark,"");
                }
                final Switch switchItem = helper.getView(R.id.switch_pm);
                switchItem.setTag(item);
                // setChecked runs while the previous bind's listener is still attached. That
                // listener's tag check then fails, because the tag already points to this item, so
                // the old DTO is not overwritten.
                switchItem.setChecked(item.getOpenClosed()==1);
                switchItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (buttonView.getTag() == item){
                            // Checked stores 1 and unchecked stores 0.
                            item.setOpenClosed(isChecked?1:0);
                        }
                    }
                });
                break;
            case 1:
                helper.setText(R.id.tv_pm_item_name,item.getPermissionName());
                if (StringUtil.isNotEmpty(item.getPermissionRemark())){
                    helper.setText(R.id.tv_permission_remark,item.getPermissionRemark());
                }else{
                    helper.setText(R.id.tv_permission_remark,"");
                }
                final Switch switch_item = helper.getView(R.id.switch_pm);
                switch_item.setTag(item);
                switch_item.setChecked(item.getOpenClosed()==1);
                switch_item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (buttonView.getTag() == item){
                            item.setOpenClosed(isChecked?1:0);
                        }
                    }
                });
                break;
            case 2:
                TextView tvLabel1 = helper.getView(R.id.tv_permission_label1);
                TextView tvLabel2 = helper.getView(R.id.tv_permission_label2);
                EditText numberEdit = helper.getView(R.id.edt_permission);
                // Text before the first "|" goes to the first label and the text after it goes to
                // the second. Without a "|", the whole value goes to the first label.
                if (StringUtil.isNotEmpty(item.getSplitItemValue()) && item.getSplitItemValue().contains("|")){
                    String[] labelStr = item.getSplitItemValue().split("\\|");
                    // The bracketed part is coloured. Indices are taken before the brackets are
                    // removed, so end-1 is where the closing bracket's position falls in the
                    // stripped text. For example, "ab[5]c" gives start 2 and end 4, and in "ab5c"
                    // the span 2 to 3 covers "5". Only the first bracket pair sets the span, but
                    // every bracket is removed.
                    if (labelStr[0].contains("[") && labelStr[0].contains("]")){
                        int start = labelStr[0].indexOf("[");
                        int end = labelStr[0].indexOf("]");
                        labelStr[0]=labelStr[0].replaceAll("\\[","");
                        labelStr[0]=labelStr[0].replaceAll("\\]","");
                        SpannableString ss =new SpannableString(labelStr[0]);
                        ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_main)),start,end-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvLabel1.setText(ss);
                    }else{
                        tvLabel1.setText(labelStr[0]);
                    }

                    tvLabel2.setText(labelStr[1]);
                }else{
                    tvLabel1.setText(item.getSplitItemValue());
                }
                // The previous bind's watcher is removed before setText. Otherwise setting this
                // item's value would be written into the previously bound DTO.
                Object oldWatcher = numberEdit.getTag(R.id.edt_permission);
                if (oldWatcher instanceof TextWatcher){
                    numberEdit.removeTextChangedListener((TextWatcher) oldWatcher);
                }
                numberEdit.setText(StringUtil.isNotEmpty(item.getStringValue())?item.getStringValue():"");
                TextWatcher watcher = new DecimalAfterTextWatcher(numberEdit){
                    @Override
                    public void afterTextChanged(Editable s) {
                        // DecimalAfterTextWatcher's own handling runs first. The resulting text,
                        // or "" when empty, is then stored in the item.
                        super.afterTextChanged(s);
                        if (StringUtil.isNotEmpty(s)) {
                            item.setStringValue(s.toString());
                        }else{
                            item.setStringValue("");
                        }
                    }
                };
                numberEdit.addTextChangedListener(watcher);
                // The watcher is stored under the edit box's id as tag key, so the next bind of
                // this view can find and detach it.
                numberEdit.setTag(R.id.edt_permission, watcher);
                break;
        }
    }
}

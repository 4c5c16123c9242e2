/*
 * Renders the items of one permission group in a form chosen by valueType. Types 0 and 1 share a
 * switch row that stores 1 or 0 in defaultValue. Type 2 shows an edit box whose text is stored in
 * stringValue. Edits are written straight into the StaffPermissionItem objects. When canTouch is
 * false, the switch swallows touches and the edit box is disabled. Switch changes call setChange
 * on the IStaffAddView, and focusing an edit box asks that view to scroll it into sight.
 */
package link.kuaishou.adapter;

import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.staff.StaffPermissionItem;
import link.kuaishou.p.staff.IStaffAddInterface;
import link.libcore.util.DecimalAfterTextWatcher;
import link.libcore.util.StringUtil;

public class StaffPermissionItemAdapter extends BaseMultiItemQuickAdapter<StaffPermissionItem, BaseViewHolder> {


    IStaffAddInterface.IStaffAddView mView;
    /**
     * Fixed for each adapter instance. The parent passes the inverse of the group's isShowTouchl.
     */
    boolean canTouch;
    public StaffPermissionItemAdapter( List<StaffPermissionItem> data, IStaffAddInterface.IStaffAddView view, boolean canTouch) {
        super(data);
        this.mView=view;
        this.canTouch=canTouch;
        // Keys 0 and 1 map to the same switch layout and key 2 to the edit-box layout.
        // BaseMultiItemQuickAdapter picks among them by each item's item type.
        addItemType(0,R.layout.staff_permission_item);
        addItemType(1,R.layout.staff_permission_item);
        addItemType(2,R.layout.permisson_mult_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, final StaffPermissionItem staffPermissionItem) {

        // Case 0 has no body and falls through to case 1, so both value types bind the same switch
        // row. Any other value binds nothing.
        switch (staffPermissionItem.getValueType()){
            case 0:

            case 1:
                helper.setText(R.id.tv_pm_item_name,staffPermissionItem.getPermissionName());
                // The remark is reset to empty when absent, so a recycled row does not show
                // another item's remark.
                if(StringUtil.isNotEmpty(staffPermissionItem.getRemark())){
                    helper.setText(R.id.tv_permission_remark,staffPermissionItem.getRemark());
                }else{
                    helper.setText(R.id.tv_permission_remark,"");
                }

                Switch switch_pm =helper.getView(R.id.switch_pm);
                // The switch is checked only for defaultValue 1. Any other value, such as 0, shows
                // unchecked.
                switch_pm.setChecked(staffPermissionItem.getDefaultValue() ==1);
                switch_pm.setTag(staffPermissionItem);
                switch_pm.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if(v.getTag()==staffPermissionItem){
                            // Returning true consumes the touch, so the user cannot toggle the
                            // switch while canTouch is false. Calls to setChecked from code still
                            // work.
                            return !canTouch;
                        }
                        return false;
                    }
                });
                switch_pm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(buttonView.getTag()==staffPermissionItem) {
                            // Stores 1 or 0 and tells the view that something has changed.
                            staffPermissionItem.setDefaultValue(isChecked ? 1 : 0);
                            mView.setChange(true);
                        }
                    }
                });

                break;
            case 2:
                TextView tv_permission_label1=helper.getView(R.id.tv_permission_label1);
                TextView tv_permission_label2=helper.getView(R.id.tv_permission_label2);
                final EditText edt_permission=helper.getView(R.id.edt_permission);
                // Disabling the box is how type-2 items become read-only.
                edt_permission.setEnabled(canTouch);
                // splitItemValue holds the text before and after the input box, separated by "|".
                // Without a "|", the whole value goes into the first label and the second label is
                // cleared.
                if(StringUtil.isNotEmpty(staffPermissionItem.getSplitItemValue())&&staffPermissionItem.getSplitItemValue().contains("|")) {
                    // The pipe is escaped because split takes a regular expression.
                    String[] split=staffPermissionItem.getSplitItemValue().split("\\|");
                    if(split[0].contains("[")&&split[0].contains("]")){
                        // The indexes are taken before the brackets are removed. Removing "["
                        // shifts the inner text left by one, hence end-1. For "a[bc]d", start is 1
                        // and end is 4; the cleaned text is "abcd", and the span 1 to 3 colors
                        // exactly "bc".
                        int start=split[0].indexOf("[");
                        int end=split[0].indexOf("]");
                        split[0]=split[0].replaceAll("\\[","");
                        split[0]=split[0].replaceAll("\\]","");
                        SpannableString spannableString = new SpannableString(split[0]);
                        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_main)), start,end-1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_permission_label1.setText(spannableString);
                    }else{
                        tv_permission_label1.setText(split[0]);
                    }
                    tv_permission_label2.setText(split[1]);
                }else{
                    tv_permission_label1.setText(staffPermissionItem.getSplitItemValue());
                    tv_permission_label2.setText("");
                }
                // The watcher from the previous bind is kept as a tag keyed by this view id. It is
                // removed before setText, so setting this item's text does not write into the item
                // the recycled view showed before.
                Object oldWatcher=edt_permission.getTag(R.id.edt_permission);
                if(oldWatcher instanceof TextWatcher){
                    edt_permission.removeTextChangedListener((TextWatcher) oldWatcher);
                }
                edt_permission.setText(StringUtil.isNotEmpty(staffPermissionItem.getStringValue())?staffPermissionItem.getStringValue():"");
                // DecimalAfterTextWatcher's own handling runs first through super. Then the
                // current text, or "" when empty, is stored in the item.
                TextWatcher watcher=new DecimalAfterTextWatcher(edt_permission){
                    @Override
                    public void afterTextChanged(Editable s) {
                        super.afterTextChanged(s);
                        if(StringUtil.isNotEmpty(s)){
                            staffPermissionItem.setStringValue(s.toString());
                        }else{
                            staffPermissionItem.setStringValue("");
                        }
                    }
                };
                edt_permission.addTextChangedListener(watcher);
                // Stored so the next bind can find and remove it; otherwise every rebind would add
                // one more watcher.
                edt_permission.setTag(R.id.edt_permission, watcher);
                edt_permission.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if(hasFocus){
                            // Gaining focus asks the view to scroll this box into sight.
                            mView.scroll(edt_permission);
                        }
                    }
                });
                break;
        }

    }
}

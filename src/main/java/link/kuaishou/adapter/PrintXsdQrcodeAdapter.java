/*
 * Binds up to three editable QR-code rows for a print setting, each showing one
 * UpdatePrintSettingQrcodeDTO with a content field, a caption field, a scan icon and a delete
 * icon. Text typed into either field is written back into the bound item and reported to mView
 * through setChange(true). Delete and scan clicks are forwarded to mView with the row's current
 * position. The hasPer flag gates editing and both clicks, and isDelete controls the delete icons;
 * both are read during binding, so a change shows only on rows bound afterwards.
 */
package link.kuaishou.adapter;

import android.text.Editable;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.p.print.IPrintSetDetailInterface;
import link.kuaishou.support.print.bean.UpdatePrintSettingQrcodeDTO;
import link.libcore.util.AfterTextWatcher;
import link.libcore.util.StringUtil;
import link.libcore.view.customview.RedStarTextView;
import link.libcore.view.widget.ClearEditText;

public class PrintXsdQrcodeAdapter extends BaseQuickAdapter<UpdatePrintSettingQrcodeDTO, BaseViewHolder> {
    /**
     * Receives the change, delete and scan events from every row.
     */
    IPrintSetDetailInterface.IPrintSetDetailView mView;


    /**
     * The label and caption arrays are indexed by layout position, so rows are limited to
     * positions 0 to 2; a fourth item would throw ArrayIndexOutOfBoundsException while binding.
     */
    String[] positionTxt = new String[]{"第一个码","第二个码","第三个码"};
    String[] positionContentHint = new String[]{"输入或扫描录入第一个二维码","输入或扫描录入第二个二维码","输入或扫描录入第三个二维码"};
    String[] positionRemarkHint = new String[]{"第一个二维码下方文字","第二个二维码下方文字","第三个二维码下方文字"};
    /**
     * When false, both fields cannot take focus, their clear icons are hidden, delete clicks do
     * nothing and the scan icon shows a toast instead of opening the scanner.
     */
    private boolean hasPer;

    public String[] getPositionContentHint() {
        return positionContentHint;
    }

    public void setHasPer(boolean hasPer){
       this.hasPer = hasPer;
    }
    public PrintXsdQrcodeAdapter(List<UpdatePrintSettingQrcodeDTO> list, IPrintSetDetailInterface.IPrintSetDetailView view,boolean perm) {
        super(R.layout.add_qrcode_item, list);
        mView = view;
        hasPer = perm;
    }

    /**
     * When true, every row bound afterwards shows its delete icon.
     */
    private boolean isDelete;



    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    @Override
    protected void convert(BaseViewHolder helper, UpdatePrintSettingQrcodeDTO item) {

        ImageView iv_delete_qrcode = helper.getView(R.id.iv_delete_qrcode);
        ImageView iv_qrcode = helper.getView(R.id.iv_qrcode);
        RedStarTextView tvLabel = helper.getView(R.id.tv_item_label);
        tvLabel.setText(positionTxt[helper.getLayoutPosition()]);
        ClearEditText edt_qrcode = helper.getView(R.id.edt_qrcode);
        ClearEditText edt_remark = helper.getView(R.id.edt_remark);


        iv_delete_qrcode.setVisibility(isDelete?View.VISIBLE:View.GONE);
        // Watchers from earlier binds are removed below; tagging with the current item keeps
        // updates to the item now bound.
        edt_qrcode.setTag(item);
        edt_remark.setTag(item);
        edt_qrcode.setHint("输入或扫描录入二维码");
        edt_remark.setHint(positionRemarkHint[helper.getLayoutPosition()]);

        // Watchers from an earlier bind are removed first so setText below does not trigger them.
        if (edt_qrcode.getTag(R.id.edt_qrcode) instanceof AfterTextWatcher) {
            edt_qrcode.removeTextChangedListener((AfterTextWatcher) edt_qrcode.getTag(R.id.edt_qrcode));
        }
        if (edt_remark.getTag(R.id.edt_remark) instanceof AfterTextWatcher) {
            edt_remark.removeTextChangedListener((AfterTextWatcher) edt_remark.getTag(R.id.edt_remark));
        }

        edt_qrcode.setText(StringUtil.isNotEmpty(item.getQrcodeConnent2())?item.getQrcodeConnent2() :"");

        edt_remark.setText(StringUtil.isNotEmpty(item.getRemark()) ?item.getRemark() : "");

        AfterTextWatcher qrcodeWatcher = new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                Object tag = edt_qrcode.getTag();
                // Reference comparison: the watcher writes only while its field is still tagged
                // with the exact item instance it was created for.
                if(tag==item){
                    if (StringUtil.isEmpty(s.toString())) {
                        item.setQrcodeConnent("");
                    } else {
                        item.setQrcodeConnent(s.toString());
                    }
                    // Reported on every edit, including one that empties the field.
                    mView.setChange(true);

                }
            }
        };
        // Kept under a key equal to the view's id, apart from the plain item tag, so the removal
        // step above can find and detach it when this recycled view is bound again.
        edt_qrcode.setTag(R.id.edt_qrcode, qrcodeWatcher);
        edt_qrcode.addTextChangedListener(qrcodeWatcher);

        AfterTextWatcher remarkWatcher = new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                Object tag = edt_remark.getTag();
                if(tag==item){
                    if (StringUtil.isEmpty(s.toString())) {
                        item.setRemark("");
                    } else {
                        item.setRemark(s.toString());
                    }
                    mView.setChange(true);

                }
            }
        };
        edt_remark.setTag(R.id.edt_remark, remarkWatcher);
        edt_remark.addTextChangedListener(remarkWatcher);


        iv_delete_qrcode.setTag(item);
        iv_delete_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag == item && hasPer) {
                    // The position is read at click time, so it reflects removals made after this
                    // row was bound.
                    mView.removeData(helper.getLayoutPosition());
                }
            }
        });

        iv_qrcode.setTag(item);
        iv_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasPer)
                    mView.goQrcode(helper.getLayoutPosition());
                else
                    ToastUtils.showShort("没有该功能权限哦~");
            }
        });


        // Views are recycled, so both branches are needed: the else branch restores touch focus on
        // a view that an earlier bind without permission made unfocusable.
        if(!hasPer){
            edt_qrcode.setFocusable(false);
            edt_remark.setFocusable(false);
            edt_qrcode.setClearIconVisible(false);
            edt_remark.setClearIconVisible(false);

        } else {
            edt_qrcode.setFocusableInTouchMode(true);
            edt_remark.setFocusableInTouchMode(true);
        }




    }




}

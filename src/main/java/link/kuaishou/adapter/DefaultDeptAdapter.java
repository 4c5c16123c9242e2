package link.kuaishou.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.dept.ShopDeptListDTO;
import link.kuaishou.p.mine.dept.DeptDto;
import link.libcore.util.StringUtil;

/**
 * Shows each shop with its chosen default department and a delete icon that clears the choice.
 */
public class DefaultDeptAdapter extends BaseQuickAdapter<ShopDeptListDTO,BaseViewHolder> {
    public DefaultDeptAdapter(List<ShopDeptListDTO> data) {
        super(R.layout.default_dept_item,data);
    }
    @Override
    protected void convert(final BaseViewHolder helper, final ShopDeptListDTO shopDeptListDTO) {
        helper.setText(R.id.tv_default_shopname,shopDeptListDTO.getShopName());
        helper.setText(R.id.tv_default_shopname,shopDeptListDTO.getShopName());
        final ImageView ivDelete = helper.getView(R.id.iv_delete);
        ivDelete.setTag(shopDeptListDTO);
        String defName = "";
        // A non-null current name wins, even an empty one. Otherwise the first department with
        // defaultDept == 1 is taken and written back into the DTO, so callers read the choice from
        // its current id and name. A null list leaves the name empty.
        if(shopDeptListDTO.getCurrentDeptName() != null)
        {
            defName = shopDeptListDTO.getCurrentDeptName();
        }else {
            if(shopDeptListDTO.getShopDeptInfoDTOList() != null)
            {
                for(DeptDto dto:shopDeptListDTO.getShopDeptInfoDTOList())
                {
                    if(dto.getDefaultDept() == 1)
                    {
                        defName = dto.getDeptName();
                        shopDeptListDTO.setCurrentDeptName(dto.getDeptName());
                        shopDeptListDTO.setCurrentDeptId(dto.getDeptId());
                        break;
                    }
                }
            }
        }

        helper.setText(R.id.tv_default_deptname,defName);
        // The delete icon shows only while a department name is shown.
        if(StringUtil.isNotEmpty(defName))
        {
            ivDelete.setVisibility(View.VISIBLE);
        }else {
            ivDelete.setVisibility(View.GONE);
        }

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing sets "" rather than null. An empty name keeps the next bind from going
                // back to the scan for the flagged default.
                if(v.getTag() == shopDeptListDTO)
                {
                    helper.setText(R.id.tv_default_deptname,"");
                    shopDeptListDTO.setCurrentDeptId("");
                    shopDeptListDTO.setCurrentDeptName("");
                    ivDelete.setVisibility(View.GONE);
                }
            }
        });
    }
}

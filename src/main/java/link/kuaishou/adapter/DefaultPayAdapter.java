package link.kuaishou.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.setting.ShopDefaultListDTO;
import link.kuaishou.m.mine.setting.ShopPayDefaultListDTO;
import link.libcore.util.StringUtil;

/**
 * Shows each shop with its chosen default payment, reusing the department row layout and its view
 * ids.
 */
public class DefaultPayAdapter extends BaseQuickAdapter<ShopDefaultListDTO,BaseViewHolder> {
    public DefaultPayAdapter(List<ShopDefaultListDTO> data) {
        super(R.layout.default_dept_item,data);
    }
    @Override
    protected void convert(final BaseViewHolder helper, final ShopDefaultListDTO shopDeptListDTO) {
        helper.setText(R.id.tv_default_shopname,shopDeptListDTO.getShopName());
        helper.setText(R.id.tv_default_shopname,shopDeptListDTO.getShopName());
        final ImageView ivDelete = helper.getView(R.id.iv_delete);
        ivDelete.setTag(shopDeptListDTO);
        String defName = "";
        // A non-null current name wins, even an empty one. Otherwise the first entry with defaultPay == 1 is taken
        // and written back into the DTO, so callers read the choice from its current id and name.
        // A null list leaves the name empty.
        if(shopDeptListDTO.getCurrentPayName() != null)
        {
            defName = shopDeptListDTO.getCurrentPayName();
        }else {
            if(shopDeptListDTO.getShopPayDefaultListDTOList() != null)
            {
                for(ShopPayDefaultListDTO dto:shopDeptListDTO.getShopPayDefaultListDTOList())
                {
                    if(dto.getDefaultPay() == 1)
                    {
                        defName = dto.getPayName();
                        shopDeptListDTO.setCurrentPayName(dto.getPayName());
                        shopDeptListDTO.setCurrentPayId(dto.getShopPayId());
                        break;
                    }
                }
            }
        }

        helper.setText(R.id.tv_default_deptname,defName);
        // The delete icon shows only while a payment name is shown.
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
                    shopDeptListDTO.setCurrentPayId("");
                    shopDeptListDTO.setCurrentPayName("");
                    ivDelete.setVisibility(View.GONE);
                }
            }
        });
    }
}

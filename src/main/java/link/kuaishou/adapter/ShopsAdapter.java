/*
 * Binds each shop card: linked department names, address, name, remaining days, logo and enabled
 * status. Missing values get fixed placeholder text or the built-in shop logo. Every bind sets
 * each of these fields, so a recycled card never shows data from the shop it showed before.
 */
package link.kuaishou.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.shops.ShopInfoPageDTO;
import link.kuaishou.p.mine.dept.DeptDto;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.util.StringUtil;

public class ShopsAdapter extends BaseQuickAdapter<ShopInfoPageDTO, BaseViewHolder> {

    public ShopsAdapter(List<ShopInfoPageDTO> data) {
        super(R.layout.shops_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopInfoPageDTO item) {
        // Department names are joined with "/" in list order, so names A, B and C give "A/B/C". A
        // null or empty list shows the "no warehouse linked yet" text instead.
        if(item.getShopDeptInfoDTOList() != null && item.getShopDeptInfoDTOList().size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            int size = item.getShopDeptInfoDTOList().size();
            for(int i = 0; i <size; i++) {
                if(i == 0 ) {
                    stringBuilder.append(((DeptDto) item.getShopDeptInfoDTOList().get(i)).getDeptName());
                } else {
                    stringBuilder.append("/");
                    stringBuilder.append(((DeptDto) item.getShopDeptInfoDTOList().get(i)).getDeptName());
                }
            }
            helper.setText(R.id.shops_tel, stringBuilder.toString());
        }else {
            helper.setText(R.id.shops_tel, "暂未关联仓库");
        }

        helper.setText(R.id.shops_adress, StringUtil.isEmpty(item.getShopAdress())?"暂未填写地址":item.getShopAdress());
        helper.setText(R.id.shops_name, item.getShopName());
        helper.setText(R.id.shops_day, "剩余"+item.getSurplusDay()+"天");
        ImageView shop_logo = helper.getView(R.id.iv_shop_logo);
        ImageView iv_shape = helper.getView(R.id.iv_shape);
        // The logo choice is keyed on the OSS key. An empty key loads the shop logo placeholder
        // from an empty URL. Otherwise the shop image URL is loaded, with the general default
        // image as the fallback.
        if(StringUtil.isEmpty(item.getOssKey())) {
            GlideImageLoaderUtil.displayOtherDefalutImage(AppHolder.getApplicationContext(), "", R.mipmap.shop_logo,shop_logo);
        } else {
            GlideImageLoaderUtil.displayOtherDefalutImage(AppHolder.getApplicationContext(),item.getShopImageUrl(),R.mipmap.default_img,shop_logo);
        }
        TextView tv_shop_status = helper.getView(R.id.shops_states);
        // Only status 1 reads as enabled; any other value shows the not-enabled text and marks the
        // shape icon selected.
        if(item.getShopStatus() == 1) {
            tv_shop_status.setText("已启用");
            iv_shape.setSelected(false);
        } else {
            tv_shop_status.setText("未启用");
            iv_shape.setSelected(true);
        }
    }

}

/*
 * Binds MineItemTest entries into a grid of home-page shortcuts, each with an icon, a label and an
 * optional count badge. A click is turned into an event on AppHolder's event bus. The event is
 * posted only when the item is open and, if it names a permission, only when Tools.checkPermission
 * passes for it.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.event.ShareShopEvent;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;

public class HomeFuncAdapter extends BaseQuickAdapter<MineItemTest, BaseViewHolder> {

    private final int mPadding;

    public HomeFuncAdapter(int layoutResId, List<MineItemTest> data) {
        super(layoutResId, data);

        mPadding = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 6.0f);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MineItemTest item) {
        View view = helper.getView(R.id.mine_item_child_background_view);
        ImageView iv = helper.getView(R.id.mine_item_child_image);
        TextView tv = helper.getView(R.id.mine_item_child_name);
        TextView tv_num = helper.getView(R.id.tv_num);
        // The badge shows only for positive counts; zero or negative hides it, so no empty bubble
        // is left.
        if(item.getNum() > 0){
            // Counts above 99 show as "99+" at text size 7 so the three characters fit (150
            // becomes "99+"); smaller counts show the number at size 10 (42 becomes "42"); both
            // sizes are set explicitly because holders are recycled.
            if(item.getNum() > 99){
                tv_num.setText("99+");
                tv_num.setTextSize(7);
            }else{
                tv_num.setTextSize(10);
                tv_num.setText(item.getNum() + "");
            }
            tv_num.setVisibility(View.VISIBLE);
        }else{
            tv_num.setVisibility(View.GONE);
        }
        iv.setImageResource(item.getResId());
        // A non-empty alternate name takes precedence over the regular name for the label only;
        // the share check below still compares getName().
        if(StringUtil.isNotEmpty(item.getOther_name())){
            tv.setText(item.getOther_name());
        }else{
            tv.setText(item.getName());
        }

        // The tag records which item this view was last bound to; the listener's identity check
        // uses it.
        view.setTag(item);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reference comparison: the click is acted on only if the view's tag is still this
                // listener's item, so a listener left behind by an earlier binding does nothing.
                if(v.getTag() == item) {
                    if (item.isOpen()) {
                        //需要判断是否有权限
                        if (StringUtil.isNotEmpty(item.getPermission_name())) {
                            // A failed permission check posts nothing here.
                            if(Tools.checkPermission(item.getPermission_name())){
                                // The item named "分享店铺" posts a ShareShopEvent instead of the item
                                // itself; every other item is posted as is, for subscribers to
                                // tell apart.
                                if("分享店铺".equals(item.getName())){
                                    AppHolder.getEventBus().onNext(new ShareShopEvent());
                                }else{
                                    AppHolder.getEventBus().onNext(item);
                                }
                            }
                        } else {
                            if("分享店铺".equals(item.getName())){
                                AppHolder.getEventBus().onNext(new ShareShopEvent());
                            }else{
                                AppHolder.getEventBus().onNext(item);
                            }
                        }
                    } else {
                        // Items whose isOpen() is false only show a toast and post no event.
                        ToastUtils.showShort("努力开发中，尽请期待~");
                    }
                }
            }
        });
    }
}

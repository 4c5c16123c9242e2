/*
 * Shows each BannerDataBean as a shareable home-page ranking card that lists three clothing items.
 * BannerAdapter creates a BannerViewHolder through onCreateHolder, and onBindView then fills it.
 * onBindView sets the background colour, picks a headline and a layout variant from
 * data.getType(), and loads three item images. Tapping the share area captures the whole card as a
 * bitmap and saves it to the gallery. The saved file path is then handed to the IHomeManageView
 * given to the constructor, whose shareFile does the sharing.
 */
package link.kuaishou.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.home.BannerDataBean;
import link.kuaishou.m.home.HomeClothingSaleDTO;
import link.kuaishou.p.home.IHomeManageInterface;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;

public class HomeBannerAdapter extends BannerAdapter<BannerDataBean,HomeBannerAdapter.BannerViewHolder>{

    /**
     * Receives the path of each saved snapshot through shareFile; it is set once in the
     * constructor and used by every card's share click.
     */
    IHomeManageInterface.IHomeManageView mView;
    public HomeBannerAdapter(List<BannerDataBean> list, IHomeManageInterface.IHomeManageView view) {
        super(list);
        mView = view;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The third argument false lets the banner's RecyclerView attach the view itself while the
        // parent still supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_item_layout,parent,false);
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindView(final BannerViewHolder holder, BannerDataBean data, int position, int size) {
        // Requires data.getData() to hold HomeClothingSaleDTO objects at indexes 0, 1 and 2, since
        // every branch and the image loading below read all three; the first entry's colour string
        // is passed to Color.parseColor, which throws IllegalArgumentException if it cannot parse
        // it (for example, it accepts "#RRGGBB").
        holder.llBg.setBackgroundColor(Color.parseColor(((HomeClothingSaleDTO) data.getData().get(0)).getColor()));
        // Type 1 shows the sales block (ll_xl) with one line per item; types 2 to 4 share the
        // ll_other block and differ only in their texts; any other type sets no visibility or text
        // here, so the recycled holder keeps whatever its previous binding left.
        if(data.getType() == 1){
            holder.ll_xl.setVisibility(View.VISIBLE);
            holder.ll_other.setVisibility(View.GONE);
            holder.tv_share_title2.setText("今天战况不错哦!");
            holder.tv_share_title.setVisibility(View.GONE);
            holder.tv_share_title2.setVisibility(View.VISIBLE);
            // Html.fromHtml turns the font tag into a red span around just the percentage, so the
            // text reads as the clothing number, then the red value from Tools.get2Number followed
            // by "%", then the closing text.
            String s1 = ((HomeClothingSaleDTO) data.getData().get(0)).getClothingNo() + "超过了<font color=\"#FF0000\">"+ Tools.get2Number(((HomeClothingSaleDTO) data.getData().get(0)).getExceed())  + "%</font>的同行";
            holder.tv_c1.setText(Html.fromHtml(s1));
            String s2 = ((HomeClothingSaleDTO) data.getData().get(1)).getClothingNo() + "超过了<font color=\"#FF0000\">"+Tools.get2Number(((HomeClothingSaleDTO) data.getData().get(1)).getExceed()) + "%</font>的同行";
            holder.tv_c2.setText(Html.fromHtml(s2));
            String s3 = ((HomeClothingSaleDTO) data.getData().get(2)).getClothingNo() + "超过了<font color=\"#FF0000\">"+ Tools.get2Number(((HomeClothingSaleDTO) data.getData().get(2)).getExceed())  + "%</font>的同行";
            holder.tv_c3.setText(Html.fromHtml(s3));
            holder.tv_img_txt1.setText("销量第一");
            holder.tv_img_txt2.setText("销量第二");
            holder.tv_img_txt3.setText("销量第三");
            // The sales-rank variant is the only one that hides view_banner; types 2 to 4 set it
            // visible again, which matters because holders are reused across types.
            holder.view_banner.setVisibility(View.GONE);
        }else if(data.getType() == 2){
            // Each branch sets both ll_xl and ll_other, because a holder bound earlier as type 1
            // could still have ll_xl showing.
            holder.ll_xl.setVisibility(View.GONE);
            holder.ll_other.setVisibility(View.VISIBLE);
            holder.tv_share_title.setVisibility(View.GONE);
            holder.tv_share_title2.setVisibility(View.VISIBLE);
            holder.tv_share_title2.setText("今日欠货排行榜!");
            holder.tv_other1.setText("以下三款欠货数量最多, 赶紧安排出货吧!");
            holder.tv_other2.setText("爆款不要停, 别让客户等急了!");
            holder.tv_img_txt1.setText("欠货数第一");
            holder.tv_img_txt2.setText("欠货数第二");
            holder.tv_img_txt3.setText("欠货数第三");
            holder.view_banner.setVisibility(View.VISIBLE);
        }else if(data.getType() == 3){
            holder.ll_xl.setVisibility(View.GONE);
            holder.ll_other.setVisibility(View.VISIBLE);
            holder.tv_share_title.setVisibility(View.GONE);
            holder.tv_share_title2.setVisibility(View.VISIBLE);
            holder.tv_share_title2.setText("今日新款销量榜");
            holder.tv_other1.setText("这三个新款爆了, 提前备货哦, 免得缺货!");
            holder.tv_other2.setText("好卖新款别藏着, 让更多客户知道!");
            holder.tv_img_txt1.setText("新款第一");
            holder.tv_img_txt2.setText("新款第二");
            holder.tv_img_txt3.setText("新款第三");
            holder.view_banner.setVisibility(View.VISIBLE);
        }else if(data.getType() == 4){
            holder.ll_xl.setVisibility(View.GONE);
            holder.ll_other.setVisibility(View.VISIBLE);
            holder.tv_share_title.setVisibility(View.GONE);
            holder.tv_share_title2.setVisibility(View.VISIBLE);
            holder.tv_share_title2.setText("今日补单款排行榜");
            holder.tv_other1.setText("这三款客户返单补货多, 提前备货哦!");
            holder.tv_other2.setText("开单必补款! 补单王炸款!");
            holder.tv_img_txt1.setText("补单第一");
            holder.tv_img_txt2.setText("补单第二");
            holder.tv_img_txt3.setText("补单第三");
            holder.view_banner.setVisibility(View.VISIBLE);
        }

        // All three images are loaded with the application context instead of the item view's
        // context; the image paths come from entries 0 to 2, matching the rank labels set above.
        GlideImageLoaderUtil.displayOtherDefalutImageHasplaceCenter(AppHolder.getApplicationContext(),((HomeClothingSaleDTO) data.getData().get(0)).getImageUrl(),holder.iv1);
        GlideImageLoaderUtil.displayOtherDefalutImageHasplaceCenter(AppHolder.getApplicationContext(),((HomeClothingSaleDTO) data.getData().get(1)).getImageUrl(),holder.iv2);
        GlideImageLoaderUtil.displayOtherDefalutImageHasplaceCenter(AppHolder.getApplicationContext(),((HomeClothingSaleDTO) data.getData().get(2)).getImageUrl(),holder.iv3);

        // A new listener is set on every bind, so it always captures the holder and mView of the
        // card currently shown.
        holder.ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share button is hidden only while Tools.createViewBitmap draws itemView, so
                // the snapshot leaves it out; it is made visible again right after, before the
                // file is written.
                holder.ll_share.setVisibility(View.INVISIBLE);
                Bitmap bitmap = Tools.createViewBitmap(holder.itemView);
                holder.ll_share.setVisibility(View.VISIBLE);
                // The toast and the shareFile call come after this call returns, so the path
                // passed on is the one the gallery save reported.
                String filePath = Tools.saveImageToGallery(AppHolder.getApplicationContext(),bitmap);
                ToastUtils.showShort("图片下载成功");
                mView.shareFile(filePath);
            }
        });
    }

    /**
     * Inner (non-static) holder that caches every child view once, so onBindView can reach them
     * without repeated findViewById lookups.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {

        View view_banner;
        View ll_share;
        View llBg;
        TextView tv_share_title;
        TextView tv_share_title2;

        View ll_xl;
        View ll_other;
        TextView tv_c1;
        TextView tv_c2;
        TextView tv_c3;
        TextView tv_other1;
        TextView tv_other2;
        ImageView iv1;
        ImageView iv2;
        ImageView iv3;
        TextView tv_img_txt1;
        TextView tv_img_txt2;
        TextView tv_img_txt3;
        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);

            // Every id is expected to exist in banner_item_layout; findViewById returns null for a
            // missing id, and onBindView would then fail on first use.
            view_banner = itemView.findViewById(R.id.view_banner);
            ll_share = itemView.findViewById(R.id.ll_share);
            llBg = itemView.findViewById(R.id.ll_banner_bg);
            tv_share_title = itemView.findViewById(R.id.tv_share_title);
            tv_share_title2 = itemView.findViewById(R.id.tv_share_title2);

            ll_xl = itemView.findViewById(R.id.ll_xl);
            ll_other = itemView.findViewById(R.id.ll_other);

            tv_c1 = itemView.findViewById(R.id.tv_c1);
            tv_c2 = itemView.findViewById(R.id.tv_c2);
            tv_c3 = itemView.findViewById(R.id.tv_c3);
            tv_other1 = itemView.findViewById(R.id.tv_other1);
            tv_other2 = itemView.findViewById(R.id.tv_other2);
            iv1 = itemView.findViewById(R.id.iv1);
            iv2 = itemView.findViewById(R.id.iv2);
            iv3 = itemView.findViewById(R.id.iv3);
            tv_img_txt1 = itemView.findViewById(R.id.tv_img_txt1);
            tv_img_txt2 = itemView.findViewById(R.id.tv_img_txt2);
            tv_img_txt3 = itemView.findViewById(R.id.tv_img_txt3);
        }
    }
}

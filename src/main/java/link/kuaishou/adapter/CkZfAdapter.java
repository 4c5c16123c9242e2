/*
 * Binds each SendRecordDTO row of sh_zf_item: location, operator and date text, an optional
 * remark, and a three-column grid of the record's images. Clicks inside that grid go to the view.
 * An image click hands it the full list with the tapped position, and a video click hands it only
 * the tapped entry's URL through getVideoData.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.SendRecordDTO;
import link.kuaishou.m.saleorder.StockOutImageDTO;
import link.kuaishou.p.procurement.ISupplyAllOutputInterface;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;

public class CkZfAdapter extends BaseQuickAdapter<SendRecordDTO, BaseViewHolder> {

    ISupplyAllOutputInterface.ISupplyAllOutputView mView;

    public CkZfAdapter(List<SendRecordDTO> datas, ISupplyAllOutputInterface.ISupplyAllOutputView view) {
        super(R.layout.sh_zf_item, datas);
        this.mView = view;
    }

    @Override
    protected void convert(BaseViewHolder holder, final SendRecordDTO item) {
        holder.setText(R.id.tv_zf, item.getSendLocation());
        holder.setText(R.id.tv_zf_czr, item.getSendName());
        holder.setText(R.id.tv_zf_czrq, item.getSendDate());
        // The remark view is hidden when the remark is empty; otherwise Tools.setTextLink fills it
        // using the view's context.
        final TextView tvRemark = holder.getView(R.id.tv_zf_remark);
        if (StringUtil.isNotEmpty(item.getSendRemark())) {
            tvRemark.setVisibility(View.VISIBLE);
            Tools.setTextLink(mView.getCxt(), tvRemark, item.getSendRemark());
        } else {
            tvRemark.setVisibility(View.GONE);
        }

        RecyclerView rv_zf_img = holder.getView(R.id.rv_zf_img);
        // A new three-column layout manager is set on the nested list on every bind.
        rv_zf_img.setLayoutManager(new GridLayoutManager(AppHolder.getApplicationContext(), 3));

        if (item.getImageDTOList() != null && item.getImageDTOList().size() > 0) {
            final ZfImgAdapter zfImgAdapter = new ZfImgAdapter(item.getImageDTOList());
            rv_zf_img.setAdapter(zfImgAdapter);
            // The listener captures this row's item, so the position indexes the same list the
            // nested adapter shows. An iv_img click passes the whole list and the position, and an
            // fl_video click passes only that entry's image URL.
            zfImgAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (view.getId() == R.id.iv_img) {
                        mView.getImageData(item.getImageDTOList(), position);
                    } else if (view.getId() == R.id.fl_video) {
                        mView.getVideoData(item.getImageDTOList().get(position).getImageUrl());
                    }
                }
            });
        } else {
            // An empty adapter replaces whatever a recycled row held, so no earlier record's
            // images stay visible.
            rv_zf_img.setAdapter(new ZfImgAdapter(new ArrayList<StockOutImageDTO>()));
        }


    }
}

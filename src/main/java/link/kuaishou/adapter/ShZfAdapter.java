/*
 * Shows a send record's location, operator, date and optional remark, plus a three-column grid of
 * its images and videos. The remark view is shown only for a non-empty remark and is filled
 * through Tools.setTextLink with the context from the view. Media taps are routed to the view: an
 * image tap passes the whole media list and the tapped position, while a video tap passes only
 * that entry's URL.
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
import link.kuaishou.p.documents.IShDetailInterface;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;

public class ShZfAdapter extends BaseQuickAdapter<SendRecordDTO, BaseViewHolder> {

    /**
     * Supplies the context for the remark and receives media tap callbacks.
     */
    IShDetailInterface.IShDetailView mView;

    public ShZfAdapter(List<SendRecordDTO> mList, IShDetailInterface.IShDetailView view) {
        super(R.layout.sh_zf_item, mList);
        mView = view;
    }

    @Override
    protected void convert(BaseViewHolder helper, final SendRecordDTO item) {
        helper.setText(R.id.tv_zf, item.getSendLocation());
        helper.setText(R.id.tv_zf_czr, item.getSendName());
        helper.setText(R.id.tv_zf_czrq, item.getSendDate());
        final TextView tvZfRemark = helper.getView(R.id.tv_zf_remark);
        if (StringUtil.isNotEmpty(item.getSendRemark())) {
            tvZfRemark.setVisibility(View.VISIBLE);
            Tools.setTextLink(mView.getCxt(),tvZfRemark, item.getSendRemark());
        } else {
            tvZfRemark.setVisibility(View.GONE);
        }
        RecyclerView mRvZfImg = helper.getView(R.id.rv_zf_img);
        mRvZfImg.setLayoutManager(new GridLayoutManager(AppHolder.getApplicationContext(), 3));
        // A null or empty media list gets an empty adapter instead, so a recycled row drops the
        // previous record's thumbnails.
        if (item.getImageDTOList() != null && item.getImageDTOList().size() > 0) {
            ZfImgAdapter adapter = new ZfImgAdapter(item.getImageDTOList());
            mRvZfImg.setAdapter(adapter);
            adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Child ids decide the action; a tap on any other child of the media cell is
                    // ignored.
                    if (view.getId() == R.id.iv_img) {
                        mView.getImageData(item.getImageDTOList(), position);
                    } else if (view.getId() == R.id.fl_video) {
                        mView.getVideoData(item.getImageDTOList().get(position).getImageUrl());
                    }

                }
            });
        }else {
            mRvZfImg.setAdapter(new ZfImgAdapter(new ArrayList<StockOutImageDTO>()));
        }
    }
}

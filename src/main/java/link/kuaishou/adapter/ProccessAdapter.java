/*
 * Binds each process record's name into a single text view, using whatever layout the caller
 * passes in.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.statis.factory.ProcessInfoPageDTO;

public class ProccessAdapter extends BaseQuickAdapter<ProcessInfoPageDTO, BaseViewHolder> {
	public ProccessAdapter(int layoutResId, List<ProcessInfoPageDTO> data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, ProcessInfoPageDTO item) {
		// The layout passed to the constructor must contain tv_comm.
		helper.setText(R.id.tv_comm,item.getProcessName());
	}
}

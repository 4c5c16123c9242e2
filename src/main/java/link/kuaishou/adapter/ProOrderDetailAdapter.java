/*
 * Shows a sale order's clothing lines as a grouped list, with one header per style and one child
 * row per SKU. The groups list passed to the constructor is kept by reference and read on every
 * bind, and getSelectGoodItemList hands back that same list. Each header rolls up the shortfall
 * and excess of its SKUs' owed quantities, and each child shows its own. Setting isShowOldPrice or
 * isShowWd changes only rows bound afterwards. Image taps go to the ICommInterface view, which
 * loads that style's pictures.
 */
package link.kuaishou.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.SaleOrderDetailClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderShowDetailClothingDTO;
import link.kuaishou.p.ICommInterface;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.customview.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import link.libcore.view.customview.groupedadapter.holder.BaseViewHolder;

public class ProOrderDetailAdapter extends GroupedRecyclerViewAdapter {
	private List<SaleOrderShowDetailClothingDTO> mGroups;
	private ICommInterface mView;
	/**
	 * Defaults to true, so a differing old price is shown until setShowOldPrice(false) is called.
	 */
	boolean isShowOldPrice = true;
	private boolean handFinish;
	/**
	 * When false, headers show only the over-arrived total, and children show only excess counts,
	 * never shortfalls.
	 */
	private boolean isShowWd;

	public List<SaleOrderShowDetailClothingDTO> getSelectGoodItemList() {
		return mGroups;
	}

	public void setShowOldPrice(boolean showOldPrice) {
		isShowOldPrice = showOldPrice;
	}

	public void setHandFinish(boolean handFinish) {
		this.handFinish = handFinish;
	}

	public void setShowWd(boolean showWd) {
		isShowWd = showWd;
	}

	public ProOrderDetailAdapter(Context mContext,
			List<SaleOrderShowDetailClothingDTO> mGroups,
			ICommInterface mView) {
		super(mContext);
		this.mGroups = mGroups;
		this.mView = mView;
	}

	@Override
	public int getGroupCount() {
		// A null list gives zero groups, so no bind or child-count call reaches mGroups.get.
		return mGroups == null ? 0 : mGroups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null SKU list counts as zero children, so onBindChildViewHolder is only called for
		// groups that have a list.
		List<SaleOrderDetailClothingDTO> children = mGroups
				.get(groupPosition).getDetailClothingDTOList();
		return children == null ? 0 : children.size();
	}

	@Override
	public boolean hasHeader(int groupPosition) {
		// Every group gets a header, and no group gets a footer, so the footer layout of 0 and the
		// empty footer bind are not reached.
		return true;
	}

	@Override
	public boolean hasFooter(int groupPosition) {
		return false;
	}

	@Override
	public int getHeaderLayout(int viewType) {
		return R.layout.order_select_goods__header_item;
	}

	@Override
	public int getFooterLayout(int viewType) {
		return 0;
	}

	@Override
	public int getChildLayout(int viewType) {
		return R.layout.order_select_goods_sku_item2;
	}

	@Override
	public void onBindHeaderViewHolder(BaseViewHolder holder, final int groupPosition) {
		final SaleOrderShowDetailClothingDTO selectGoodItem = mGroups.get(groupPosition);
		ImageView imageView = holder.get(R.id.order_select_goods_url);
		holder.setText(R.id.order_select_goods_group_name,
				selectGoodItem.getClothingNo() + "  " + selectGoodItem.getClothingName());

		// The subtotal is shown after an equals sign, following the "qty X price" text set below.
		holder.setText(R.id.tv_goods_xj," ="+Tools.getPriceDeformat(selectGoodItem.getSubAmount()));
// (￥89.90)
		TextView viewById = holder.get(R.id.tv_goods_yj);
		// The old price is shown struck through only when it is set and differs from the current
		// price, and then only while isShowOldPrice is set; otherwise the view is cleared and hidden.
		if(StringUtil.isNotEmpty(selectGoodItem.getOldPrice())  ){
			// When the current price matches the old price under equals, the old-price view is
			// cleared and hidden, even if isShowOldPrice is set.
			if(!selectGoodItem.getPrice().equals(selectGoodItem.getOldPrice())) {
				String format = "(￥" + Tools.getPointStr(Double.valueOf(selectGoodItem.getOldPrice())) + ")";
				viewById.setText(Tools.getStrikethroughSpanTextBeginAndEnd(format, 1, 1));
				viewById.setVisibility(isShowOldPrice ? View.VISIBLE : View.GONE);
			}else{
				viewById.setText("");
				viewById.setVisibility(View.GONE);
			}
		}else{
			viewById.setText("");
			viewById.setVisibility(View.GONE);
		}
		holder.setText(R.id.tv_goods_num, selectGoodItem.getSubQty() + " X ");
		holder.setText(R.id.tv_goods_dj, " ￥" + selectGoodItem.getPrice());
		// The tag is cleared before the image load, then set to this group's object just before
		// the click listener is attached.
		imageView.setTag(null);
		GlideImageLoaderUtil.displayDefalutImage(
				AppHolder.getApplicationContext(),
				selectGoodItem.getImageUrl(), imageView);

		ImageView ivEditor = holder.get(R.id.iv_editor);
		ImageView ivDelete = holder.get(R.id.iv_delete);
		// Both icons are hidden, so headers here offer no edit or delete actions.
		ivEditor.setVisibility(View.GONE);
		ivDelete.setVisibility(View.GONE);
		//图片预览
		imageView.setTag(selectGoodItem);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tap is forwarded only while the view's tag is still this group's object.
				Object tag = v.getTag();
				if(tag == selectGoodItem){
					mView.getImageClothing(selectGoodItem.getClothingId());
				}
			}
		});
		TextView tvNum = holder.get(R.id.tv_w_num);
		//未到，超到数量在上面计算 .getOweQty 未到大于0 超到小于零
		//求未到数量
		int notArrived = 0;
		//求之多超出数量
		int  overArrived = 0;
		// Positive owed quantities are added to notArrived, and zero or negative ones to
		// overArrived. For example, 3, -2 and 1 give notArrived 4 and overArrived -2, which the
		// negation below turns into 2.
		if (selectGoodItem.getDetailClothingDTOList() != null) {
			for (SaleOrderDetailClothingDTO item : selectGoodItem.getDetailClothingDTOList()) {
				// 本身属于的属于正数  如果是负数则说明超到数
				if(item.getOweQty()>0) {
					notArrived += item.getOweQty();
				}else{
					overArrived += item.getOweQty();
				}
			}
		}
		overArrived = overArrived*-1;
		// With isShowWd set, the four branches cover every combination of the two totals: both,
		// shortfall only, excess only, or neither, which hides the view.
		if(isShowWd) {
			if (notArrived != 0 && overArrived != 0) {
				tvNum.setText("共未到 " + notArrived + ","+"共超到 " + overArrived);
				tvNum.setVisibility(View.VISIBLE);
			} else if (notArrived != 0 && overArrived == 0) {
				tvNum.setText("共未到 " + notArrived);
				tvNum.setVisibility(View.VISIBLE);
			} else if (notArrived == 0 && overArrived != 0) {
				tvNum.setText("共超到 " + overArrived );
				tvNum.setVisibility(View.VISIBLE);
			} else if (notArrived == 0 && overArrived == 0) {
				tvNum.setVisibility(View.GONE);
			}
		}else{
			if(overArrived != 0){
				tvNum.setText("共超到 " + overArrived );
				tvNum.setVisibility(View.VISIBLE);
			}else{
				tvNum.setText("");
				tvNum.setVisibility(View.GONE);
			}
		}

		// The replenish marker is shown only when the status is exactly 1.
		holder.setVisible(R.id.iv_bu,selectGoodItem.getReplenishStatus()==1);
	}

	@Override
	public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
	}

	@Override
	public void onBindChildViewHolder(BaseViewHolder holder, final int groupPosition, final int childPosition) {
		final SaleOrderDetailClothingDTO sku = mGroups
				.get(groupPosition).getDetailClothingDTOList().get(childPosition);
		holder.setText(R.id.tv_item_goods_color, sku.getColorName())
				.setText(R.id.tv_item_goods_size, sku.getSizeName());

		TextView price = holder.get(R.id.tv_item_goods_price);
		TextView num = holder.get(R.id.tv_item_goods_num);
		ImageView editorOk = holder.get(R.id.iv_editor_ok);
		// The edit-confirm icon is reset on every bind, so a recycled row never keeps a shown or
		// selected state.
		editorOk.setVisibility(View.GONE);
		editorOk.setSelected(false);

		num.setText(sku.getQty() + "");
		// The price is turned into a string and then parsed back to Double before it is formatted.
		price.setText(Tools.getPriceDeformat(Double.valueOf(sku.getPrice() + "")));
		TextView wNum = holder.get(R.id.tv_out_num);
		// A shortfall is shown only when isShowWd is set, while an excess is always shown as a
		// positive count; for example, an owed quantity of -3 shows as "超到 3".
		if(sku.getOweQty()>0 && isShowWd) {
			wNum.setText("未到 " + sku.getOweQty());
			wNum.setVisibility(View.VISIBLE);
		}else if (sku.getOweQty()<0){
			//超到
			wNum.setVisibility(View.VISIBLE);
			wNum.setText("超到 " + sku.getOweQty()*-1);
		}else{
			wNum.setText("");
			wNum.setVisibility(View.GONE);
		}
	}
}

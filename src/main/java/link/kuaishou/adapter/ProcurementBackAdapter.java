/*
 * Shows the styles of a procurement or return order, one row per style, each with a nested list of
 * SKUs handled by a ProcurementBackItemAdapter that is built on every bind. The nested adapter
 * calls back when the SKUs change. This adapter then either removes the row and asks the view to
 * delete the group, or refreshes the row's quantity and total. isBack colours the unit price green
 * instead of orange and shows the total negated. Each row's expanded state and selection flag are
 * kept on the SelectGoodItem itself, so they survive view recycling.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.p.procurement.IProcureBackInterface;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.util.StringUtil;

public class ProcurementBackAdapter  extends BaseQuickAdapter<SelectGoodItem, BaseViewHolder> {
	private IProcureBackInterface.IProcureBackView mView;
	boolean isBack;
	/**
	 * Copied into each nested item adapter when a row is bound; changing it affects only rows
	 * bound afterwards.
	 */
	boolean fromEditorOrder;

	public boolean isBack() {
		return isBack;
	}

	public void setBack(boolean back) {
		isBack = back;
	}

	public boolean isFromEditorOrder() {
		return fromEditorOrder;
	}

	public void setFromEditorOrder(boolean fromEditorOrder) {
		this.fromEditorOrder = fromEditorOrder;
	}

	public ProcurementBackAdapter(List<SelectGoodItem> data, IProcureBackInterface.IProcureBackView procureInterface,boolean isBack) {
		super(R.layout.sale_order_item_header, data);
		this.mView = procureInterface;
		this.isBack = isBack;
	}

	@Override
    protected void convert(final BaseViewHolder holder, final SelectGoodItem selectGoodItem) {
		final TextView tvGoodsXj = holder.getView(R.id.tv_goods_xj);
		TextView tvPrice = holder.getView(R.id.tv_goods_dj);
		if(isBack){
			tvPrice.setTextColor(mContext.getResources().getColor(R.color.green));
		}else{
			tvPrice.setTextColor(mContext.getResources().getColor(R.color.orange));
		}

		final ImageView arrowView = holder.getView(R.id.tv_arrow);
        ImageView imageView = holder.getView(R.id.order_select_goods_url);
        holder.setText(R.id.order_select_goods_group_name,
                selectGoodItem.getClothingNo() + "  " + selectGoodItem.getName());

        imageView.setTag(null);
        GlideImageLoaderUtil.displayDefalutImage(
                AppHolder.getApplicationContext(),
                selectGoodItem.getPicUrl(), imageView);
		View flClick = holder.getView(R.id.fl_click);
		final ImageView deleteImg = holder.getView(R.id.iv_delete);
		TextView oldPriceView = holder.getView(R.id.tv_goods_yj);
		final RecyclerView itemRecyclerView = holder.getView(R.id.rv_item_goods);
		// A new layout manager and item adapter are created for every bind, so nested state lives
		// only in the SelectGoodItem and its SKUs.
		itemRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

		final ProcurementBackItemAdapter itemAdapter = new ProcurementBackItemAdapter(selectGoodItem.getSkuList(),
				selectGoodItem, mView, new NewOrderItemAdapter.NewOrderItemInterface() {
			@Override
			public void deleteItem() {
				// Removes this row by its current layout position, not the position it had when
				// bound.
				remove(holder.getLayoutPosition());
			}

			@Override
			public void updateNumPrice() {
                // When the style's count reaches zero, the row is removed here and the view is
                // told to drop the group by id. Otherwise only the count and total text change.
                if (selectGoodItem.getNum() == 0) {
                    remove(holder.getLayoutPosition());
                    mView.deleteGroup(selectGoodItem.getId());
                } else {
                    holder.setText(R.id.tv_goods_num, selectGoodItem.getNum() + " X ");
					if(isBack){
						// On returns the total is multiplied by -1.0; for example, an allPrice of
						// 120 is shown as " = ￥-120" in DEFAULT_DECIMAL_FORMAT.
						tvGoodsXj.setText(" = ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(selectGoodItem.getAllPrice()*-1.0)));

					}else{
						tvGoodsXj.setText(" = ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(selectGoodItem.getAllPrice())));
					}
				}
			}
		});
		// Must be set before setAdapter so the first layout of the nested list already sees the
		// flag.
		itemAdapter.setFromEditorOrder(fromEditorOrder);
		itemRecyclerView.setAdapter(itemAdapter);

		if(StringUtil.isNotEmpty(selectGoodItem.getOldPrice())) {
			double oldP = StringUtil.doubleValueOf(selectGoodItem.getOldPrice());
			String format = Tools.getPointStr(StringUtil.doubleValueOf(selectGoodItem.getOldPrice()));
			// When orgPrice is present, it alone decides whether the old price is shown. Otherwise
			// checkOtherPrice compares the old price against each SKU.
			if(selectGoodItem.getOrgPrice()!=null){
				// An exact double comparison: an old price of "99" and an orgPrice of 99.0 hide
				// the view, while 99.5 shows "(￥" + format + ")" struck through.
				if (oldP != selectGoodItem.getOrgPrice()) {
					oldPriceView.setText(Tools.getStrikethroughSpanTextBeginAndEnd("(￥" + format + ")", 1, 1));
					oldPriceView.setVisibility(View.VISIBLE);
				} else {
					oldPriceView.setText("");
					oldPriceView.setVisibility(View.GONE);
				}
			}else{
				if(checkOtherPrice(selectGoodItem)){
					oldPriceView.setText(Tools.getStrikethroughSpanTextBeginAndEnd("(￥" + format + ")", 1, 1));
					oldPriceView.setVisibility(View.VISIBLE);
				}else{
					oldPriceView.setText("");
					oldPriceView.setVisibility(View.GONE);
				}
			}
		}else{
			oldPriceView.setText("");
			oldPriceView.setVisibility(View.GONE);
		}


		// The unit price comes from the first SKU only, using its other_price when that is
		// non-empty and its price otherwise.
		if(selectGoodItem.getSkuList()!=null && !selectGoodItem.getSkuList().isEmpty()){
			String other_price = selectGoodItem.getSkuList().get(0).getOther_price();
			if(StringUtil.isNotEmpty(other_price)) {
				tvPrice.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(other_price)));
			}else{
				tvPrice.setText("￥" +Tools.getNumber(selectGoodItem.getSkuList().get(0).getPrice()) );
			}
		}
		holder.setText(R.id.tv_goods_num, selectGoodItem.getNum() + " X ");
		// Repeats the sign rule of updateNumPrice, so the initial bind and later refreshes show
		// the same total.
		if(isBack){
			tvGoodsXj.setText(" = ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(selectGoodItem.getAllPrice()*-1.0)));

		}else{
			tvGoodsXj.setText(" = ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(selectGoodItem.getAllPrice())));
		}
        flClick.setTag(selectGoodItem);
        flClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag == selectGoodItem) {
                    mView.showStyleGoods(selectGoodItem.getId());
                }
            }
        });
		// Tapping the delete icon only flips the item's select flag and redraws the nested list;
		// the row itself is not removed here.
		deleteImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectGoodItem.setSelect(!selectGoodItem.isSelect());
				itemAdapter.notifyDataSetChanged();
			}
		});

		//   图片预览
		imageView.setTag(selectGoodItem);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Object tag = v.getTag();
				if (tag == selectGoodItem) {
					mView.getImageListData(selectGoodItem.getId());
				}
			}
		});
		//展开/收起开关
		arrowView.setTag(selectGoodItem);
		// The list's visibility and the arrow's selected state follow isOpen on every bind, and
		// the toggle below keeps all three in step.
		if(selectGoodItem.isOpen()){
			itemRecyclerView.setVisibility(View.VISIBLE);
		}else{
			itemRecyclerView.setVisibility(View.GONE);
		}
		arrowView.setSelected(selectGoodItem.isOpen());
		arrowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Object tag = v.getTag();
				if(tag == selectGoodItem){
					selectGoodItem.setOpen(!selectGoodItem.isOpen());
					arrowView.setSelected(selectGoodItem.isOpen());
					if(selectGoodItem.isOpen()){
						itemRecyclerView.setVisibility(View.VISIBLE);
					}else{
						itemRecyclerView.setVisibility(View.GONE);
					}
				}
			}
		});
    }

	/**
	 * Returns true at the first SKU whose effective price differs from the old price, with
	 * other_price taking precedence when it is non-empty. A null or empty list gives false. For
	 * example, with an old price of "100", SKUs (price 100) then (other_price "90") return true at
	 * the second SKU.
	 */
	private boolean checkOtherPrice(SelectGoodItem selectGoodItem) {
		List<Sku> skuList = selectGoodItem.getSkuList();
		if(skuList == null){
			return false;
		}
		double oldP = StringUtil.doubleValueOf(selectGoodItem.getOldPrice());
		for (Sku sku : skuList) {
			if(StringUtil.isNotEmpty(sku.getOther_price())) {
				double aDouble = StringUtil.doubleValueOf(sku.getOther_price());
				if(aDouble != oldP){
					return true;
				}
			}else{
				if(sku.getPrice()!=oldP){
					return true;
				}
			}
		}
		return false;
	}
}

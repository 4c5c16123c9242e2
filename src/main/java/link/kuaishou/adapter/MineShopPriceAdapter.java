/*
 * Shows one group per store in a grouped list: a header row with the store name, an on-sale switch
 * and a default price field, then one child row per customer category price. Edits are written
 * straight into the DTOs held in mGroups, so callers read the result back through
 * getMasterShopCategroyDTOList. Rows are recycled, so every view is tagged with the DTO it
 * currently shows, and each listener acts only while that tag still matches its own DTO. A store's
 * sale status decides whether its price fields are enabled, and toggling it rebinds that store's
 * child rows so they follow.
 */
package link.kuaishou.adapter;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;

import com.blankj.utilcode.util.ToastUtils;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.goods.MasterCategroyDTO;
import link.kuaishou.m.mine.goods.MasterShopCategroyDTO;
import link.kuaishou.p.mine.goods.ISetShopPriceInterface;
import link.kuaishou.util.Tools;
import link.libcore.util.DecimalAfterTextWatcher;
import link.libcore.util.StringUtil;
import link.libcore.view.customview.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import link.libcore.view.customview.groupedadapter.holder.BaseViewHolder;

public class MineShopPriceAdapter extends GroupedRecyclerViewAdapter  {
    /**
     * Store DTOs shown as groups; the switches and price fields edit these objects in place.
     */
    private List<MasterShopCategroyDTO> mGroups;
    /**
     * Supplies canCheck, which picks the field hints, and receives setChange(true) whenever a
     * tag-matched price field's text changes.
     */
    private ISetShopPriceInterface.ISetShopPriceView mView;

    public List<MasterShopCategroyDTO> getMasterShopCategroyDTOList() {
        return mGroups;
    }

    /**
     * Replaces the list without notifying the adapter, so the caller has to trigger a refresh
     * itself.
     */
    public void setGroups(List<MasterShopCategroyDTO> groups) {
        mGroups = groups;
    }

    public MineShopPriceAdapter(Context context, List<MasterShopCategroyDTO> groups, ISetShopPriceInterface.ISetShopPriceView view) {
        super(context);
        this.mGroups = groups;
        this.mView = view;
    }

    @Override
    public int getGroupCount() {
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A store whose category list is null has no child rows.
        List<MasterCategroyDTO> childList = mGroups.get(groupPosition).getCategroyList();
        return childList == null ? 0 : childList.size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        // Every store group has a header row and no footer row.
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.mine_goods_shop_price_header_item;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.mine_goods_shop_price_item;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, final int groupPosition) {
        //装配类目头部数据

        MasterShopCategroyDTO dto = mGroups.get(groupPosition);
        holder.setText(R.id.mine_goods_shop_name, dto.getShopName());
        View flTouch = holder.get(R.id.fl_touch);
        Switch switchButton = holder.get(R.id.switch1);
        // The tag is set before setChecked so that a listener left on this recycled switch by an
        // earlier bind sees a different DTO and ignores the programmatic change; the new listener
        // is attached only after the state is set.
        switchButton.setTag(dto);
        // With a single store, sale status 1 is written into the DTO itself, not just shown, so
        // that store is always saved as on sale.
        if (getGroupCount() == 1) {     //当只有一个门店的时候上不上架都给上
            switchButton.setChecked(true);
            dto.setSaleStatus(1);
        } else {
            switchButton.setChecked(dto.getSaleStatus() == 1);
        }
        flTouch.setTag(dto);
        // The touch overlay covers the store's fields while its status is anything other than 1
        // and turns taps into a hint toast.
        flTouch.setVisibility(dto.getSaleStatus() == 1 ? View.GONE : View.VISIBLE);
        EditText price = holder.get(R.id.mine_goods_default_price);
        // The first store, or any store when canCheck is false, gets the required hint; other
        // stores hint that the first store's price applies.
        if (groupPosition == 0 || !mView.canCheck()) {
            price.setHint("必填");
        } else {
            price.setHint("以第一家门店价格为准");
        }
        price.setEnabled(dto.getSaleStatus() == 1);
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.getTag() == dto) {
                    dto.setSaleStatus(isChecked ? 1 : 0);
                    price.setEnabled(mGroups.get(groupPosition).getSaleStatus() == 1);
                    flTouch.setVisibility(dto.getSaleStatus() == 1 ? View.GONE : View.VISIBLE);
                    // Clearing the now disabled field still reaches the watcher below, which
                    // leaves the stored price alone but calls setChange(true), so switching a
                    // store off marks the page changed.
                    if(StringUtil.isNotEmpty(dto.getPrice()) && dto.getSaleStatus()==1){
                        price.setText(dto.getPrice());
                        price.setSelection(dto.getPrice().length());
                    } else {
                        price.setText("");
                        price.setSelection(0);
                    }
                    // Child rows read the group's sale status while binding, so they are rebound
                    // here to update their enabled state, text and overlays.
                    notifyChildrenChanged(groupPosition);
                }

            }
        });
        //设置监听，
        flTouch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == dto) {
                    if(dto.getSaleStatus()!=1)
                    ToastUtils.showShort("请先上架该门店再设置价格哦~");
                }
            }
        });
        // Tagged before the text is set, so watchers left by earlier binds to other DTOs ignore
        // this text.
        price.setTag(dto);
        // Only an on-sale store with a stored price shows it, reformatted through
        // Tools.get2Number; otherwise the field is emptied with the caret at 0.
        if (StringUtil.isNotEmpty(dto.getPrice()) && dto.getSaleStatus()==1) {
            price.setText(Tools.get2Number(Double.valueOf(dto.getPrice())));
            price.setSelection(Tools.get2Number(Double.valueOf(dto.getPrice())).length());
        }else {
            price.setText("");
            price.setSelection(0);
        }
        // Watchers accumulate on recycled views, and each one writes only when the tag matches its
        // own DTO. A disabled (off-sale) field is cleared for display only, so the stored price
        // comes back when the store is put on sale again.
        price.addTextChangedListener(new DecimalAfterTextWatcher(price){
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (price.getTag() == dto) {
                    if (price.isEnabled()) dto.setPrice(s.toString());
                    mView.setChange(true);
                }
            }
        });
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int groupPosition, int childPosition) {
        //装配元数据
        final MasterCategroyDTO masterCategroyDTO = mGroups.get(groupPosition).getCategroyList().get(childPosition);
        holder.setText(R.id.mine_goods_customer_name, masterCategroyDTO.getCsrCustomerCategoryName() + "价格");
        EditText price = holder.get(R.id.mine_goods_customer_price);
        View flTouch = holder.get(R.id.fl_touch2);
        flTouch.setTag(masterCategroyDTO);
        // Child fields follow their store's sale status; an off-sale store shows them empty and
        // disabled while their prices stay in the DTOs.
        price.setEnabled(mGroups.get(groupPosition).getSaleStatus() == 1);
        price.setTag(masterCategroyDTO);
        // Same display rule as the header: a stored price is shown reformatted only while the
        // field is enabled.
        if (StringUtil.isNotEmpty(masterCategroyDTO.getPrice()) & price.isEnabled()) {
            price.setText(Tools.get2Number(Double.valueOf(masterCategroyDTO.getPrice())));
            price.setSelection(Tools.get2Number(Double.valueOf(masterCategroyDTO.getPrice())).length());
        }else {
            price.setText("");
            price.setSelection(0);
        }
        // Child prices are optional for the first store, or for every store when canCheck is
        // false; other stores hint that the first store's price applies.
        if (groupPosition == 0 || !mView.canCheck()) {
            price.setHint("选填");
        } else {
            price.setHint("以第一家门店价格为准");
        }
        //设置监听，
        flTouch.setVisibility(mGroups.get(groupPosition).getSaleStatus() == 1 ? View.GONE : View.VISIBLE);
        // The overlay is visible only while the store is off sale, so unlike the header's listener
        // this one does not re-check the status.
        flTouch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == masterCategroyDTO) {
                    ToastUtils.showShort("请先上架该门店再设置价格哦~");
                }
            }
        });
        // Same tag-matched watcher as the header, writing into the category DTO instead of the
        // store DTO.
        price.addTextChangedListener(new DecimalAfterTextWatcher(price){
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (price.getTag() == masterCategroyDTO) {
                    if (price.isEnabled()) masterCategroyDTO.setPrice(s.toString());
                    mView.setChange(true);
                }
            }
        });
    }


}

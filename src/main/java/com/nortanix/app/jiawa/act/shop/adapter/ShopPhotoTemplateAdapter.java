/*
 * Backs the template list. Each row shows a product's first image, name, two keyword attributes
 * and size attribute, with alternating background colors and the price hidden. Each row's button
 * carries its Product as its tag. The adapter itself is the shared click listener: it reads that
 * tag, builds a new photo group, opens an editor screen and finishes the hosting activity. Rows
 * change through setItems, addItems, removeItem and clear, and all but clear notify the view.
 */
package com.nortanix.app.jiawa.act.shop.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.familyinfo.po.ChildCustomPhotoGroup;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.ServerUrls;
import com.nortanix.app.jiawa.act.record.photos.ChildCustomPhotosActivity;
import com.nortanix.app.jiawa.act.record.photos.ChildCustomTailiActivity;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.xutils.StringUtil;
import com.jiawashop.bean.ProductImage;
import com.jiawashop.bean.PropertiesBean;
import com.jiawashop.entity.Product;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShopPhotoTemplateAdapter extends BaseAdapter implements View.OnClickListener {
    private BaseActivity context;
    private LayoutInflater inflater;
    /**
     * After setItems this is the caller's own list object, and addItems and removeItem change it
     * in place, so that list must support add and remove.
     */
    private volatile List<Product> itemLst = new ArrayList<Product>();
    /**
     * Forwarded only to the editor screen started from a row button.
     */
    FyfamilyusersPo userpo;

    public ShopPhotoTemplateAdapter(BaseActivity context, FyfamilyusersPo userpo) {
        this.context = context;
        this.userpo = userpo;

        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the reference it is given rather than copying it; a null or empty list leaves the rows
     * as they were.
     */
    public void setItems(List<Product> newItems) {
        if (newItems != null && newItems.size() > 0) {
            itemLst = newItems;
            notifyDataSetChanged();
        }
    }

    /**
     * Prepends a single product, since it passes true as the direction.
     */
    public void addItem(Product item) {
        addItems(Arrays.asList(item), true);
    }

    /**
     * A direction of true inserts the new items at the front; false appends them at the end.
     */
    public void addItems(List<Product> newItems, boolean direction) {
        if (newItems == null || newItems.size() <= 0) {
            return;
        }

        // Above 200 items, one item is dropped for each new item before inserting,
        // from the tail when prepending and from the front otherwise.
        // For example, 201 items plus 3 new gives 198, then 201.
        if (itemLst.size() > 200) {
            for (int i = 0; i < newItems.size() && itemLst.size() != 0; i++) {
                itemLst.remove(direction ? itemLst.size() - 1 : 0);
            }
        }

        for (int i = 0; i < newItems.size(); i++) {
            if (direction) {
                // Inserting at index i keeps the new items in their given order ahead of the old
                // ones. For example, [a, b] added to [x] gives [a, b, x].
                itemLst.add(i, newItems.get(i));
            } else {
                itemLst.add(newItems.get(i));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Removes only the first element equal to po under Product.equals. If nothing matches, the
     * view is still notified.
     */
    public void removeItem(Product po) {
        if (itemLst == null) {
            itemLst = new ArrayList<Product>();
        }
        Product current = null;
        for (int i = 0; i < itemLst.size(); i++) {
            current = itemLst.get(i);
            if (current.equals(po)) {
                itemLst.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Clears without notifying, so the caller must call notifyDataSetChanged for the list view to
     * update.
     */
    public void clear() {
        itemLst.clear();
    }

    @Override
    public int getCount() {
        // Returns 0 for a null list as well as for an empty one.
        return itemLst != null ? itemLst.size() > 0 ? itemLst.size() : 0
                : 0;
    }

    @Override
    public Product getItem(int position) {
        return itemLst.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShopPhotoTemplateAdapter.ViewHolder holder;
        Product po = itemLst.get(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.shop_phototemplate_list_item, parent, false);
        }
        // The holder is cached in the row's tag, so recycled rows skip the findViewById lookups.
        holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.btn_custom_add = (Button) convertView.findViewById(R.id.btn_custom_add);

            holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_kw1 = (TextView) convertView.findViewById(R.id.tv_kw1);
            holder.tv_kw2 = (TextView) convertView.findViewById(R.id.tv_kw2);
            holder.tv_gg = (TextView) convertView.findViewById(R.id.tv_gg);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);

            convertView.setTag(holder);
        }

        // 不显示价格
        holder.tv_price.setVisibility(View.INVISIBLE);

        // data
        String logo = "";
        List<ProductImage> pimglst = po.getProductImageList();
        // Only the first image's source path is used for the row picture.
        if (pimglst != null && pimglst.size() > 0) {
            logo = StringUtil.formatShopUrl(pimglst.get(0).getSourceProductImagePath());
        }
        context.app.displayImage(holder.iv_logo, logo);
        holder.tv_title.setText(StringUtil.nvl(po.getName()));

        // keywords, size, price
        List<PropertiesBean> beanLst = GuiJsonUtil.jsonToJavaLst(po.getProductAttributeMapStoreJson(), PropertiesBean.class);
        // The attributes are parsed once per row from the product's stored JSON, then looked up by
        // the keys keyword1, keyword2 and size.
        holder.tv_kw1.setText(StringUtil.nvl(po.calcproductAttributeMapStoreValue(beanLst, "keyword1")));
        holder.tv_kw2.setText(StringUtil.nvl(po.calcproductAttributeMapStoreValue(beanLst, "keyword2")));
        String gg = StringUtil.nvl(po.calcproductAttributeMapStoreValue(beanLst, "size"));
        // The price is still formatted and set, even though its view stays invisible.
        String price = String.format(context.getString(R.string.shop_phototemplate_price), String.valueOf(po.getPrice()));
        holder.tv_gg.setText(gg);
        holder.tv_price.setText(price);

        // bg
        if (position % 2 == 0) {
            // Even positions get bg_0 and odd positions get bg_1: rows 0 and 2 share one color,
            // and rows 1 and 3 the other.
            convertView.setBackgroundColor(context.getResources().getColor(R.color.shoptemplate_bg_0));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.shoptemplate_bg_1));
        }

        // btn
        holder.btn_custom_add.setTag(po);
        // The tag is reset on every bind, so a recycled button always carries its current row's
        // product, and one listener serves all rows.
        holder.btn_custom_add.setOnClickListener(this);

        return convertView;
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.btn_custom_add) {
            // The product comes back from the tag set in getView.
            Product po = (Product) view.getTag();
            if (po != null) {
                // 创建相册/相框定制
                Intent intent = new Intent();
                intent.putExtra("userpo", userpo);
                intent.putExtra("sptjson", GuiJsonUtil.javaToJSON(po));
                ChildCustomPhotoGroup group = new ChildCustomPhotoGroup();
                group.setTemplateid(po.getId());
                group.setName("");
                group.setFengmianid("0");
                intent.putExtra("pojson", GuiJsonUtil.javaToJSON(group));
                // Uses the same id check as the detail screen to choose between the two editor
                // screens.
                if (ServerUrls.isShopTemplateTailiids(po.getId())) {
                    intent.setClass(context, ChildCustomTailiActivity.class);
                } else {
                    intent.setClass(context, ChildCustomPhotosActivity.class);
                }

                context.startActivity(intent);
                context.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                // Finishes the hosting activity. When that is ShopPhotoTemplateListActivity, its
                // finish override returns RESULT_OK.
                context.finish();
            }
        }
    }

    /**
     * Holds a row's views between binds; one instance lives in each row's tag.
     */
    class ViewHolder {
        ImageView iv_logo;
        TextView tv_title, tv_kw1, tv_kw2, tv_gg, tv_price;
        Button btn_custom_add;
    }
}

/*
 * Backs an editable list of product images, where each row shows the picture, its caption and up,
 * delete and down buttons. All rows share one list. getView stores the row's ProductImage as the
 * tag of each button and of the caption, and registers the adapter itself as their click listener,
 * so onClick reads the image back from the tag and then reorders it, removes it or starts editing
 * its caption. Caption editing takes two steps: editText remembers the image and starts
 * EditTextActivity for a result, and the host activity later hands the returned text to
 * changeText. Both position lookup and removal compare by reference, so they find only the exact
 * instances the list holds.
 */
package com.nortanix.app.jiawa.act.record.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.data.ProductImage;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.act.pub.EditTextActivity;
import com.nortanix.app.jiawa.views.dialog.ConfirmDlg;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ChildRecordImageEditAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * setItems replaces this with the caller's own list object without copying it, so later add,
     * remove and swap calls change that caller's list in place.
     */
    private volatile List<ProductImage> itemLst = new ArrayList<ProductImage>();
    private Activity context;
    private LayoutInflater inflater;
    /**
     * Set by editText and read by changeText. It is not cleared afterwards, so a second changeText
     * call writes into the same image again.
     */
    private ProductImage editPi;

    public ChildRecordImageEditAdapter(final Activity context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 设置数据源
     *
     * @param newItems
     */
    public void setItems(List<ProductImage> newItems) {
        // A null or empty argument is ignored: the current items stay and no refresh is triggered.
        if (newItems != null && newItems.size() > 0) {
            itemLst = newItems;
            notifyDataSetChanged();
        }
    }

    /**
     * 返回数据源
     */
    public List<ProductImage> getItems() {
        return itemLst;
    }


    /**
     * 添加数据(从头加)
     *
     * @param product
     */
    public void addItem(ProductImage product) {
        // Wraps the image in a one-element list and prepends it through addItems, so it becomes
        // row 0 and the size trimming there applies.
        addItems(Arrays.asList(new ProductImage[]{product}), true);
    }

    /**
     * 添加数据
     *
     * @param newItems
     * @param direction true:从头加 false:从尾加
     */
    public void addItems(List<ProductImage> newItems, boolean direction) {
        if (newItems != null && newItems.size() > 0) {
            // Trimming only starts once more than 200 items are held. It then drops one item for
            // each new item, from the tail when prepending and from the front otherwise: 201 items
            // plus 3 new gives 198, then 201.
            if (itemLst.size() > 200) {
                for (int i = 0; i < newItems.size(); i++) {
                    if (itemLst.size() == 0)
                        break;
                    itemLst.remove(direction ? itemLst.size() - 1 : 0);
                }
            }
            // Inserting the i-th new item at index i keeps the new items in their given order at
            // the top: adding [A,B] to [X] gives [A,B,X].
            for (int i = 0; i < newItems.size(); i++) {
                if (direction) {
                    itemLst.add(i, newItems.get(i));
                } else {
                    itemLst.add(newItems.get(i));
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 删除数据
     *
     * @param po
     */
    public void removeItem(ProductImage po) {
        if (itemLst == null) {
            itemLst = new ArrayList<ProductImage>();
        }
        // Matching is by reference, so an equal but distinct object is not removed, and only the
        // first match is removed. The refresh runs even when nothing matched.
        for (int i = 0; i < itemLst.size(); i++) {
            if (itemLst.get(i) == po) {
                itemLst.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 清除所有数据
     */
    public void clear() {
        itemLst.clear();
    }

    @Override
    public int getCount() {
        return itemLst == null ? 0 : (itemLst.size() > 0 ? itemLst.size() : 0);
    }

    @Override
    public ProductImage getItem(int position) {
        return itemLst.get(position);
    }

    /**
     * Returns the index of this exact instance, or -1 when the list or the argument is null or the
     * image is absent. switchUp and switchDown treat -1 as "do nothing".
     */
    public int getPos(ProductImage pi) {
        if (itemLst == null || pi == null) return -1;
        for (int i = 0; i < itemLst.size(); i++) {
            if (itemLst.get(i) == pi) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches one row's child views as the row view's tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView image_pic;
        TextView text_desc;
        ImageButton button_up;
        ImageButton button_delete;
        ImageButton button_down;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductImage po = getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.child_record_event_image_edit_action, parent, false);
            // 装入ViewHolder,与对应列的所有控件绑定
            viewHolder = new ViewHolder();
            viewHolder.image_pic = (ImageView) convertView.findViewById(R.id.image_pic);
            viewHolder.text_desc = (TextView) convertView.findViewById(R.id.text_desc);
            viewHolder.button_up = (ImageButton) convertView.findViewById(R.id.button_up);
            viewHolder.button_delete = (ImageButton) convertView.findViewById(R.id.button_delete);
            viewHolder.button_down = (ImageButton) convertView.findViewById(R.id.button_down);
            convertView.setTag(viewHolder);
        } else {
            // 从ConvertView中取出对应的ViewHodler
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Tags and listeners are set again on every bind because a recycled row may have shown a
        // different image before.
        viewHolder.button_up.setTag(po);
        viewHolder.button_delete.setTag(po);
        viewHolder.button_down.setTag(po);
        viewHolder.text_desc.setTag(po);
        viewHolder.button_up.setOnClickListener(this);
        viewHolder.button_delete.setOnClickListener(this);
        viewHolder.button_down.setOnClickListener(this);
        viewHolder.text_desc.setOnClickListener(this);

        // An image with a null or empty thumbnail path is treated as local and loaded from its
        // source path as given. Otherwise the thumbnail path is passed through formatUrl first.
        boolean islocal = false;
        if (StringUtil.nvl(po.getThumbnailImagePath()).length() == 0) {
            islocal = true;
        }

        if (islocal) {
            String imageUrl = po.getSourceImagePath();
            BaseApplication.getInstance().displayImage(viewHolder.image_pic, imageUrl);
        } else {
            String imageUrl = StringUtil.formatUrl(po.getThumbnailImagePath());
            BaseApplication.getInstance().displayImage(viewHolder.image_pic, imageUrl);
        }

        viewHolder.text_desc.setText(StringUtil.nvl(po.getInfo()));

        // The first row, or any row when there are fewer than 2, gets the pressed up icon, and the
        // last row gets the pressed down icon. With 3 rows, row 0 shows the pressed up icon, row 2
        // shows the pressed down icon, and row 1 shows both normal icons. The buttons stay
        // clickable; the swap methods ignore moves at the ends.
        if (position == 0 || getCount() < 2) {
            viewHolder.button_up.setImageResource(R.drawable.edit_moveup_pressed);
        } else {
            viewHolder.button_up.setImageResource(R.drawable.edit_moveup);
        }
        if (position == getCount() - 1 || getCount() < 2) {
            viewHolder.button_down.setImageResource(R.drawable.edit_movedown_pressed);
        } else {
            viewHolder.button_down.setImageResource(R.drawable.edit_movedown);
        }
        return convertView;
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        // The tag is the row's image, set in getView. The view id selects the action.
        ProductImage pi = (ProductImage) v.getTag();
        if (id == R.id.button_up) {
            switchUp(pi);
        } else if (id == R.id.button_down) {
            switchDown(pi);
        } else if (id == R.id.button_delete) {
            // Delete removes the image immediately, without a confirmation dialog.
            removeItem(pi);
        } else if (id == R.id.text_desc) {
            editText(pi);
        }
    }


    /**
     * Watches the root's layout. While the visible frame is more than 100 pixels shorter than the
     * root view, it scrolls the root up so the bottom of scrollToView meets the bottom of the
     * visible frame; otherwise it scrolls back to 0.
     */
    private void controlKeyboardLayout(final View root, final View scrollToView) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                root.getWindowVisibleDisplayFrame(rect);
                int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;
                // 若不可视区域高度大于100，则键盘显示
                if (rootInvisibleHeight > 100) {
                    int[] location = new int[2];
                    // 获取scrollToView在窗体的坐标
                    scrollToView.getLocationInWindow(location);
                    // For example, if the view's bottom is at y 1500 and the visible frame ends at
                    // 1000, the root scrolls up by 500.
                    int srollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;
                    root.scrollTo(0, srollHeight);
                } else {
                    // 键盘隐藏
                    root.scrollTo(0, 0);
                }
            }
        });
    }

    /**
     * 编辑图片文字
     *
     * @param pi
     */
    private void editText(ProductImage pi) {
        // Remembered so that changeText knows which image to update when the edited text comes
        // back.
        editPi = pi;
        Intent intent = new Intent(context, EditTextActivity.class);
        intent.putExtra("content", StringUtil.nvl(editPi.getInfo()));
        // The result arrives in the host activity's onActivityResult under request code 20. This
        // adapter does not receive it directly.
        context.startActivityForResult(intent, 20);
    }

    public void changeText(String text) {
        // Does nothing unless editText has run first.
        if (editPi != null) {
            editPi.setInfo(text);
            notifyDataSetChanged();
        }
    }

    /**
     * 上移动
     *
     * @param pi
     */
    private void switchUp(ProductImage pi) {
        int pos = getPos(pi);
        // The first row (pos 0) and images not found (-1) are left alone. For example, pos 2 in a
        // four-item list swaps indices 2 and 1.
        if (pos > 0) {
            Collections.swap(itemLst, pos, pos - 1);
            notifyDataSetChanged();
        }
    }

    /**
     * 下移动
     *
     * @param pi
     */
    private void switchDown(ProductImage pi) {
        int pos = getPos(pi);
        // Images not found and the last row are left alone: in a four-item list, pos 3 stays where
        // it is.
        if (pos >= 0 && pos < itemLst.size() - 1) {
            Collections.swap(itemLst, pos, pos + 1);
            notifyDataSetChanged();
        }
    }

    /**
     * 删除确认
     *
     * @param pi
     */
    private void deleteConfirm(ProductImage pi) {
        // Removes the image only when the user confirms in the dialog; cancel changes nothing.
        ConfirmDlg.IConfirmDlgOkCallback back = new ConfirmDlg.IConfirmDlgOkCallback() {
            @Override
            public void ok() {
                removeItem(pi);
            }

            @Override
            public void cancel() {

            }
        };
        ConfirmDlg.confirm(context, R.string.confirm_delete, back);
    }
}

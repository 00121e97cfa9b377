/*
 * Backs a flat grid of the local images in LocalImageHelper's path list, with a square thumbnail
 * and a selection flag in each cell. Tapping a cell toggles the selected state held on the
 * LocalFile itself. Before a new selection, the hosting AlbumActivity's calcSelectCount is
 * compared with the limit given to the constructor, and a toast naming that limit is shown when
 * the limit is reached. Cell layout and click handling follow the same steps as the per-day child
 * grid adapter.
 */
package com.nortanix.app.jiawa.act.pub.multiimagechooser.adapter;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.act.pub.multiimagechooser.AlbumActivity;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.tools.localimage.LocalImageHelper;
import com.nortanix.app.jiawa.tools.localimage.LocalImageHelper.LocalFile;

import java.text.MessageFormat;
import java.util.List;

public class AlbumGridViewAdapter extends BaseAdapter implements View.OnClickListener {

    private AlbumActivity mContext;
    private DisplayMetrics dm;
    List<LocalFile> paths;
    /**
     * The initializer is always replaced by the constructor's argument.
     */
    private int maxCount = 9;

    public AlbumGridViewAdapter(AlbumActivity c, int maxCount) {
        mContext = c;
        dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.maxCount  = maxCount;
        // The list reference is read once, at construction, and getPaths below returns this same
        // reference.
        paths = LocalImageHelper.getInstance().getPaths();
    }

    public int getCount() {
        return this.paths == null ? 0 : paths.size();
    }

    public LocalFile getItem(int position) {
        return paths.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public List<LocalFile> getPaths() {
        return paths;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.pub_mutli_gallery_item, parent, false);
            viewHolder.iv_data = (ImageView) convertView.findViewById(R.id.iv_data);
            viewHolder.iv_sel_flag = (ImageView) convertView.findViewById(R.id.iv_sel_flag);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        LocalFile cg = getItem(position);
        BaseApplication.getInstance().displayLocalImage(viewHolder.iv_data, cg.getThumbnailUri(), cg.getThumbnailid());

        // Cells are square and sized from the screen width, truncated to int: a 720-pixel-wide
        // screen gives 720 / 3.1 = 232.26, so 232 pixels.
        int width = (int) (BaseApplication.getInstance().getScreenWidth() / (3.1));

        viewHolder.iv_data.getLayoutParams().width = width;
        viewHolder.iv_data.getLayoutParams().height = width;
        viewHolder.iv_data.invalidate();

        // Tagging the image view with its file lets onClick map a tapped, possibly reused, cell
        // back to the file it currently shows.
        viewHolder.iv_data.setTag(cg);

        if (cg.isSeleted()) {
            viewHolder.iv_sel_flag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_sel_flag.setVisibility(View.INVISIBLE);
        }
        convertView.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        final ImageView iv_data = (ImageView) view.findViewById(R.id.iv_data);
        final ImageView iv_sel_flag = (ImageView) view.findViewById(R.id.iv_sel_flag);
        if (iv_data != null && iv_sel_flag != null) {
            final LocalFile cg = (LocalFile) iv_data.getTag();
            if (cg != null) {
                // New selections stop at maxCount as counted by the activity; deselecting an
                // already selected file is never blocked.
                if (!cg.isSeleted() && mContext.calcSelectCount() >= maxCount) {
                    String msg = mContext.getString(R.string.images_max_hint);
                    // MessageFormat substitutes the limit as argument 0 of the hint pattern, so a
                    // limit of 9 puts 9 into the message.
                    msg = MessageFormat.format(msg, new String[]{String.valueOf(maxCount)});
                    CustomToast.toastShowDefault(mContext, msg);
                } else {
                    cg.setSeleted(!cg.isSeleted());
                    // The flag is set through the view's message queue from the file's new state,
                    // without rebinding the whole grid.
                    iv_sel_flag.post(new Runnable() {
                        @Override
                        public void run() {
                            if (cg.isSeleted()) {
                                iv_sel_flag.setVisibility(View.VISIBLE);
                            } else {
                                iv_sel_flag.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                }
            }
        }
    }


    private class ViewHolder {
        public ImageView iv_data;
        public ImageView iv_sel_flag;
    }
}

/*
 * Full-screen photo browser: it reads a PhotosBean from the launching intent's "bean" extra, shows
 * its photos in a ViewPager and keeps the title bar as "title(n-total)". MyPagerAdapter hands page
 * creation and removal to a PhotosAdapter, which builds and caches one view per position. The
 * shared field curIndex is set from the bean's select index, updated by MyPagerChangeListener on
 * each page change, and read by the menu button to pick the URL shown in an ImagePopupWindow.
 * iniViewPager must run before setCurrentItem, since mViewPager is only assigned there.
 */
package com.nortanix.app.jiawa.act.photo;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.act.pub.ui.ImagePopupWindow;

/**
 * 大图浏览
 *
 */
public class PhotosActivity extends BaseActivity {

    /**
     * Zero-based index of the visible page; the title shows it plus one.
     */
    private int curIndex = 0;
    private PhotosBean bean;
    TextView tv_title;
    ImageView iv_menu_more;
    String title;

    private PhotosAdapter adapter;
    private ViewPager mViewPager;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photos);

        tv_title = (TextView) findViewById(R.id.tv_title);


        bean = (PhotosBean) getIntent().getSerializableExtra("bean");

        adapter = new PhotosAdapter(this, bean);

        // After nvl, an empty bean title falls back to the photos string resource.
        title = StringUtil.nvl(bean.getTitle());
        if (title.length() == 0) {
            title = getString(R.string.photos);
        }

        tv_title.setText(title);

        curIndex = bean.getSelectindex();

        iv_menu_more = (ImageView) findViewById(R.id.iv_ok);
        iv_menu_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // curIndex is only assigned from getSelectindex, which clamps negatives to 0, and
                // from pager positions.
                if (curIndex >= 0) {
                    String url = bean.getPhotoUrls().get(curIndex);
                    new ImagePopupWindow(PhotosActivity.this, v, url).showAsDropDown(iv_menu_more);
                }
            }
        });

        iniViewPager();
        curIndex = bean.getSelectindex();
        mViewPager.setCurrentItem(curIndex);

        updateTitle();
    }

    private void iniViewPager() {
        mViewPager = (ViewPager) findViewById(R.id.vPager);
        mViewPager.setAdapter(new MyPagerAdapter());
        mViewPager.setOnPageChangeListener(new MyPagerChangeListener());
    }

    public void updateTitle() {
        // Posted through runOnUiThread so callers on any thread can refresh the title; on the UI
        // thread it runs at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int num = 0;
                if (bean != null && bean.getPhotoUrls() != null) {
                    num = bean.getPhotoUrls().size();
                }
                // Example: title "Photos", curIndex 1 and 5 URLs give "Photos(2-5)"; num stays 0
                // when the bean or its list is null.
                int no = curIndex + 1;
                tv_title.setText(new StringBuilder(String.valueOf(title)).append("(").append(no).append("-").append(num).append(")").toString());

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(adapter.getView(position, container, null));
            // Order matters: the cached view is fetched and detached first, then evicted; evicting
            // first would make getView inflate a fresh, unattached view, and the attached one
            // would stay in the pager.
            adapter.removeView(position);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            View view = adapter.getView(position, container, null);
            // A cached view may still belong to a parent from an earlier instantiation, and adding
            // a child that already has a parent throws, so it is detached first.
            ViewParent vp = view.getParent();
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(view);
            }
            ((ViewPager) container).addView(view);
            return view;
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // No state is saved, so restoreState has nothing to read back.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }
    }

    private class MyPagerChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Keeps curIndex in step with the pager for the title and the menu popup.
            curIndex = arg0;
            updateTitle();
        }
    }

}

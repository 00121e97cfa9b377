package com.nortanix.app.jiawa.views.album.viewpager;

import android.support.v4.view.PagerAdapter;

/**
 * ViewFanPager 的适配器基类（即 ViewPager 的 PagerAdapter）。
 */
public abstract class PagerFanAdapter extends PagerAdapter {
}

/*
 * Offers relationship choices as swipeable grid pages and returns the tapped RelationshipBean as
 * "shipbean". The bean list comes from intent extras: jzflag 0 to 3 picks one of four open lists;
 * otherwise type 0 takes all beans and any other type the open list, each for the given sex.
 * init_viewPager builds one five-column GridView per 20 beans and puts a transparent blank view at
 * each end. init_Point adds one indicator dot per view. init_Data then shows the first grid and
 * keeps current equal to the pager index minus 1, which onItemClick uses to find the tapped grid's
 * adapter. The three init steps must run in that order, since each reads lists the previous one
 * fills.
 */
package com.nortanix.app.jiawa.act.family;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talvazo.enterprise.console.pub.family.ship.RelationshipBean;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.act.family.adapter.ShipAdapter;
import com.nortanix.app.jiawa.act.family.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 家庭关系选择
 */
public class FamilyRelationshipActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	ViewPager vp_contains;
	private LinearLayout layout_point;
	private List<View> pageViews;
	private int current = 0;
	private List<ImageView> pointViews;
	private List<ShipAdapter> shipAdapters;
	private int type = 0;
	private int sex = -1;
	/**
	 * A jzflag of -1 means no specific list was requested, so type decides.
	 */
	private int jzflag = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(null);
		setContentView(R.layout.family_relationship);
		type = getIntent().getIntExtra("type", 0);
		sex = getIntent().getIntExtra("sex", -1);
		jzflag = getIntent().getIntExtra("jzflag", -1);
		initView();
	}

	private void initView() {
		vp_contains = (ViewPager) findViewById(R.id.vp_contains);
		layout_point = (LinearLayout) findViewById(R.id.iv_image);

		init_viewPager();// 初始化分页数据
		init_Point();// 初始化页指示点
		init_Data();// 初始化视图数据

		ImageButton ib_cancel = (ImageButton) findViewById(R.id.ib_cancel);
		ib_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FamilyRelationshipActivity.this.finish();
			}
		});
	}

	// 绘制页指示点
	public void draw_Point(int index) {
		// Dot 0 belongs to the leading blank page and is never highlighted, so the loop starts at
		// 1.
		for (int i = 1; i < pointViews.size(); i++) {
			if (index == i) {
				pointViews.get(i).setBackgroundResource(R.drawable.page_tag_a);
			} else {
				pointViews.get(i).setBackgroundResource(R.drawable.page_tag_b);
			}
		}
	}

	// 分页数据gridview点击
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// current is the grid index, one less than the pager index, so it picks the adapter of the
		// visible grid.
		RelationshipBean bean = (RelationshipBean) shipAdapters.get(current).getItem(position);
		// A bean with an empty id returns no result; the screen closes either way.
		if (!bean.getId().equals("")) {
			RelationshipBean.getSpecficRelationshipBean(bean.getId(), sex);
			Intent data = new Intent();
			data.putExtra("shipbean", bean);
			setResult(RESULT_OK, data);
			finish();
		}
		this.finish();
	}

	// 初始化分页数据
	private void init_viewPager() {

		pageViews = new ArrayList<View>();

		View nullView1 = new View(this);
		nullView1.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(nullView1);

		shipAdapters = new ArrayList<ShipAdapter>();

		List<RelationshipBean> datas = null;
		if (jzflag != -1) {
			if (jzflag == 0) {
				datas = RelationshipBean.getOpenChildRelations(sex);
			} else if (jzflag == 1) {
				datas = RelationshipBean.getOpenBaMaRelations(sex);
			} else if (jzflag == 2) {
				datas = RelationshipBean.getOpenRelations(sex);
			} else if (jzflag == 3) {
				datas = RelationshipBean.getOpenXiongmeiRelations(sex);
			}
		} else if (type == 0) {
			datas = RelationshipBean.getAll(sex);
		} else {
			datas = RelationshipBean.getOpenRelations(sex);
		}

		List<List<RelationshipBean>> pageLst = new ArrayList<List<RelationshipBean>>();
		int index = 0;
		int pageIndex = 0;
		List<RelationshipBean> tmplst;
		// Splits datas into pages of 20. index counts items on the current page, and pageIndex
		// advances after the 20th. A page list is created only when an item needs it, so 45 beans
		// give pages of 20, 20 and 5, and exactly 40 give two pages with no trailing empty one.
		for (int i = 0; i < datas.size(); i++) {
			if (pageLst.size() == (pageIndex)) {
				tmplst = new ArrayList<RelationshipBean>();
				pageLst.add(tmplst);
			} else {
				tmplst = pageLst.get(pageIndex);
			}
			tmplst.add(datas.get(i));
			if (++index >= 20) {
				index = 0;
				pageIndex++;
			}
		}

		for (int i = 0; i < pageLst.size(); i++) {
			GridView view = new GridView(this);

			ShipAdapter adapter = new ShipAdapter(this, pageLst.get(i));
			view.setAdapter(adapter);
			shipAdapters.add(adapter);
			// Every grid shares this activity as its click listener, so one onItemClick serves all
			// pages.
			view.setOnItemClickListener(this);

			// Five columns and up to 20 items give at most four rows per page.
			view.setNumColumns(5);
			view.setBackgroundColor(Color.TRANSPARENT);
			view.setHorizontalSpacing(1);
			view.setVerticalSpacing(1);
			view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			view.setCacheColorHint(0);
			view.setPadding(5, 0, 5, 0);
			view.setSelector(new ColorDrawable(Color.TRANSPARENT));
			view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			view.setGravity(Gravity.CENTER);

			// Grids follow the leading blank view, so grid i sits at pager index i+1.
			pageViews.add(view);
		}
		View nullView2 = new View(this);
		nullView2.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(nullView2);
	}

	// 初始化指示点
	private void init_Point() {
		pointViews = new ArrayList<ImageView>();
		ImageView imageView;
		// One dot per pager view, blanks included, so dot and page indexes match. The two end dots
		// are hidden, and dot 1 starts highlighted to match setCurrentItem(1).
		for (int i = 0; i < pageViews.size(); i++) {
			imageView = new ImageView(this);
			imageView.setBackgroundResource(R.drawable.page_tag_b);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;
			layoutParams.width = 8;
			layoutParams.height = 8;

			layout_point.addView(imageView, layoutParams);
			if (i == 0 || i == pageViews.size() - 1) {
				imageView.setVisibility(View.GONE);
			}
			if (i == 1) {
				imageView.setBackgroundResource(R.drawable.page_tag_a);
			}
			pointViews.add(imageView);
		}
	}

	private void init_Data() {
		vp_contains.setAdapter(new ViewPagerAdapter(pageViews));
		vp_contains.setCurrentItem(1);
		current = 0;
		vp_contains.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// Trace with two grids, pager views 0 to 3. Selecting 3 sets current to 2, moves
				// back to page 2 and highlights dot 2. Selecting 0 moves forward to page 1 and
				// highlights dot 1, so a blank page does not stay selected.
				current = arg0 - 1;
				draw_Point(arg0);
				if (arg0 == pointViews.size() - 1 || arg0 == 0) {
					if (arg0 == 0) {
						vp_contains.setCurrentItem(arg0 + 1);
						pointViews.get(1).setBackgroundResource(R.drawable.page_tag_a);
					} else {
						vp_contains.setCurrentItem(arg0 - 1);
						pointViews.get(arg0 - 1).setBackgroundResource(R.drawable.page_tag_a);
					}
				}
			}
		});
	}

}

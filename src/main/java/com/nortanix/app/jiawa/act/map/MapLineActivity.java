/*
 * Shows one family member's recorded route for a chosen day on a Baidu map. onCreate reads the
 * member id from the intent and centres the map, then init sets up the date-dialog callbacks,
 * looks the member up locally and, if found, calls loadDatas, which posts the day shown in
 * title_day to the server. A successful reply with more than one route entry goes to invokeDatas,
 * which orders the entries, fills the start and end labels and hands the parsed points to a
 * DrawlineTherad that redraws the line and markers. oldOverlays is shared by every draw, so each
 * redraw first removes the previous one, and day is kept so the detail link opens
 * RouteDetailActivity for the same day.
 */
package com.nortanix.app.jiawa.act.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.nosqlinfo.po.UserRoute;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.db.dao.FyfamilyusersDao;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.tools.DateUtil;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.views.date.DateDialog;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class MapLineActivity extends BaseActivity implements View.OnClickListener {
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    TextView title_day;
    TextView tv_start;
    TextView tv_end;
    TextView tv_detail;
    RelativeLayout map_route_tool_bar;
    FyfamilyusersPo po;
    private String userid;
    /**
     * Last day string sent by loadDatas; onClick passes it to RouteDetailActivity, so the detail
     * screen opens for the day last requested.
     */
    private String day;
    DateDialog dateDialog;
    DateDialog.IDateValidateListener listener;
    DateDialog.IDateListener lst;
    // 地图绘制的点
    BitmapDescriptor point = BitmapDescriptorFactory.fromResource(R.drawable.icon_route_point);
    // 起点终点
    BitmapDescriptor start = BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
    BitmapDescriptor end = BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
    /**
     * Written only by DrawlineTherad.run, which empties it at the start of each draw before adding
     * the new overlays.
     */
    List<Overlay> oldOverlays = new ArrayList<Overlay>();// 每次绘制线以后放进去，清除的时候需要用到

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line);
        userid = getIntent().getStringExtra("userid");
        mMapView = (MapView) findViewById(R.id.bmapView);
        title_day = (TextView) findViewById(R.id.title_day);

        tv_start = (TextView) findViewById(R.id.tv_start);
        tv_end = (TextView) findViewById(R.id.tv_end);

        tv_detail = (TextView) findViewById(R.id.tv_detail);
        map_route_tool_bar = (RelativeLayout) findViewById(R.id.map_route_tool_bar);
        mBaiduMap = mMapView.getMap();
        // Zoom 19 is set first, then the map is recentred; a bounds built from the single position
        // held by app has that position as its centre, so the map opens on it.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(19);
        mBaiduMap.setMapStatus(msu);
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(new LatLng(app.getCurLat(), app.getCurLon()));
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(builder.build()
                .getCenter());
        mBaiduMap.setMapStatus(u);
        // The traffic layer is switched on for this map.
        mBaiduMap.setTrafficEnabled(true);
        Button iv_send = (Button) findViewById(R.id.iv_send);
        iv_send.setOnClickListener(this);
        tv_detail.setOnClickListener(this);
        // title_day starts at today's short date, which the first loadDatas call sends.
        title_day.setText(DateUtil.getSystemShortDateStr());
        init();
    }

    private void setDay() {
        // A new dialog is built on every tap, seeded with the current title_day text and the two
        // callbacks created in init, so init must have run before the button is used.
        dateDialog = new DateDialog(this, title_day, StringUtil.nvl(title_day
                .getText()), getString(R.string.date), listener, lst);
        dateDialog.show();
    }

    private void init() {
        this.lst = new DateDialog.IDateListener() {

            @Override
            public boolean execute(String date) {
                // The date argument is ignored: loadDatas reads the day back from title_day, which
                // the dialog was given when it was built.
                loadDatas();
                return false;
            }
        };
        this.listener = new DateDialog.IDateValidateListener() {

            @Override
            public boolean validate(String date) {
                boolean b = false;
                // Empty input is rejected with a toast; otherwise the parsed time must lie more
                // than one hour before now, and any parse exception also rejects. Example: a
                // parsed time of 10:00 fails at 10:30 but passes at 11:01.
                if (date.length() == 0) {
                    CustomToast.toastShowDefault(MapLineActivity.this,
                            R.string.date_required_invalid);
                } else {
                    try {
                        Date dd = DateUtil.parseDate(date);
                        if (dd.getTime() >= System.currentTimeMillis()
                                - (60 * 60 * 1000L)) {
                            CustomToast.toastShowDefault(MapLineActivity.this,
                                    R.string.date_morethan_now_invalid);
                        } else {
                            b = true;
                        }
                    } catch (Exception e) {
                        CustomToast.toastShowDefault(MapLineActivity.this,
                                R.string.date_invalid);
                    }
                }
                return b;
            }
        };
        // The listeners are created before this lookup; when no local record matches userid the
        // activity closes and no request is sent.
        po = FyfamilyusersDao.getInstance().getFyfamilyusersPoByuserid(
                StringUtil.nvl(userid));

        if (po == null) {
            finish();
        } else {
            loadDatas();
        }
    }

    private void loadDatas() {
        RequestParams params = new RequestParams();
        // An empty title falls back to today's date, so the request always carries a day.
        String textday = StringUtil.nvl(title_day.getText());
        if (textday.length() == 0) {
            title_day.setText(DateUtil.getSystemShortDateStr());
            textday = StringUtil.nvl(title_day.getText());
        }
        day = textday;
        params.put("userid", userid);
        // The server receives the day as epoch milliseconds of the parsed short date, not as text.
        params.put("day", String.valueOf(DateUtil.parseDateShort(day).getTime()));
        HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                String json = result;
                // A reply whose success flag is false, or whose msg is not JSON, leaves the screen
                // as it was; onFailure does nothing either.
                ReturnInfo info = GuiJsonUtil.jsonToJava(json, ReturnInfo.class);
                String msg = info.getMsg();
                if (info.isSuccess()) {
                    if (GuiJsonUtil.isJson(msg)) {
                        List<UserRoute> urLst = GuiJsonUtil.jsonToJavaLst(msg,
                                UserRoute.class);
                        // One entry or fewer counts as no route: the map and detail link are
                        // hidden and both labels show the nothing string. With two or more they
                        // are made visible again, because an earlier empty day may have hidden
                        // them.
                        if (urLst == null || urLst.size() <= 1) {
                            if (mMapView != null) {
                                mMapView.setVisibility(View.GONE);
                            }
                            tv_detail.setVisibility(View.GONE);
                            tv_start.setText(getString(R.string.nothing));
                            tv_end.setText(getString(R.string.nothing));
                            CustomToast.toastShow(MapLineActivity.this,
                                    getString(R.string.maproute_data_nothing));
                        } else {
                            if (mMapView != null) {
                                mMapView.setVisibility(View.VISIBLE);
                            }
                            tv_detail.setVisibility(View.VISIBLE);
                            invokeDatas(urLst);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String msg) {
            }
        };
        HttpAccess.postWidthBar(this, "usInfo#selectUserRouteByDay", params,
                callback);
    }

    private void invokeDatas(List<UserRoute> urLst) {
        // Reverses the server order in place, so index 0 becomes the start and the last index the
        // end, both for the labels and for drawing.
        Collections.reverse(urLst);
        List<LatLng> ptstest = new ArrayList<>();
        for (int i = 0; i < urLst.size(); i++) {
            UserRoute ur = urLst.get(i);
            // Each latlon is read as "lat,lon"; entries with fewer than two parts, numbers that do
            // not parse, or a zero or negative lat or lon are left out of the line, but their
            // address still counts for the labels. Example: "0,116.3" yields no point.
            String ll = StringUtil.nvl(ur.getLatlon());
            String[] arr = ll.split(",");
            double lat = 0;
            double lon = 0;
            try {
                if (arr.length > 1) {
                    lat = Double.parseDouble(arr[0]);
                    lon = Double.parseDouble(arr[1]);
                }
            } catch (Exception e) {
            }
            if (lat > 0 && lon > 0) {
                LatLng point = new LatLng(lat, lon);
                ptstest.add(point);
            }
            // Labels come from the first and last entries after reversal; the else-if works
            // because size is at least two here, so index 0 is never also the last index.
            if (i == urLst.size() - 1) {
                tv_end.setText(ur.getAddress());
            } else if (i == 0) {
                tv_start.setText(ur.getAddress());
            }
        }
        // Drawing runs on a new thread; the filtered list may hold fewer points than urLst, down
        // to none, in which case only the old overlays are removed.
        new DrawlineTherad(ptstest).start();
    }

    /**
     * Draws a list of points as a chain of two-point polylines with one marker per point.
     */
    public class DrawlineTherad extends Thread {
        private final List<LatLng> lst;

        public DrawlineTherad(List<LatLng> lst) {
            this.lst = lst;
        }

        @Override
        public void run() {
            // Removes the previous day's line and markers first, so a new selection does not stack
            // on the old one.
            for (Overlay ol : oldOverlays) {
                ol.remove();
            }
            oldOverlays.clear();

            for (int i = 0; i < lst.size(); i++) {
                List<LatLng> ptstest = new ArrayList<LatLng>();
                LatLng point1 = null;
                LatLng point2 = null;
                OverlayOptions option;
                // Index 0 gets the start icon and a segment to point 1 (or to itself if it is the
                // only point); the last index gets the end icon and a zero-length segment; every
                // other index gets the plain point icon and a segment to the next point. Example
                // with points A, B, C: segments A-B, B-C, C-C and markers start, point, end.
                if (i == 0) {
                    point1 = lst.get(i);
                    if (lst.size() > 1) {
                        point2 = lst.get(i + 1);
                    } else {
                        point2 = lst.get(i);
                    }
                    option = new MarkerOptions().position(point1).icon(start);
                } else if (i == (lst.size() - 1)) {
                    point1 = lst.get(i);
                    point2 = lst.get(i);
                    option = new MarkerOptions().position(point1).icon(end);
                } else {
                    point1 = lst.get(i);
                    point2 = lst.get(i + 1);
                    option = new MarkerOptions().position(point1).icon(point);
                }

                ptstest.add(point1);
                ptstest.add(point2);
                // Every segment is red, width 3, at z-index 1000.
                OverlayOptions polygonOption = new PolylineOptions().width(3)
                        .points(ptstest).zIndex(1000)
                        .color(getResources().getColor(R.color.red));
                // The map is recentred on each point at zoom 16 as it is drawn, so after the loop
                // the view rests on the final point.
                MapStatus mMapStatus = new MapStatus.Builder()
                        .target(point1)
                        .zoom(16)
                        .build();
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                if(mBaiduMap!=null && mMapStatusUpdate!=null){
                    mBaiduMap.setMapStatus(mMapStatusUpdate);
                    // Both overlays are recorded so the next run can remove them.
                    oldOverlays.add(mBaiduMap.addOverlay(polygonOption));
                    oldOverlays.add(mBaiduMap.addOverlay(option));
                }
            }
        }
    }

    @Override
    protected void onPause() {
        // MapView is told of pause, resume and destroy before the superclass call, each guarded
        // against a null view.
        if(mMapView!=null){
            mMapView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if(mMapView!=null){
            mMapView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if(mMapView!=null){
            mMapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_send:
                setDay();
                break;
            case R.id.tv_detail:
                // Opens the detail screen for the same userid and the day last requested, with a
                // slide-left transition.
                Intent intent = new Intent();
                intent.putExtra("userid", userid);
                intent.putExtra("day", day);
                intent.setClass(this, RouteDetailActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                break;
        }
    }

    @Override
    public void back(View view) {
        finish();
    }
}

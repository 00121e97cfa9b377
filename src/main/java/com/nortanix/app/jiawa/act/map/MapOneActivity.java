/*
 * Shows a single draggable marker on a Baidu map at a position taken from the intent's latlon
 * extra, falling back to the current user's stored latlon and then to a fixed coordinate. onCreate
 * registers the touch listeners, sets zoom 16 and calls initOverlay, which places the marker,
 * centres on it and zooms to 19. resetOverlay clears every overlay and repeats that placement from
 * the same inputs. The touch listeners only record the last gesture label and point in touchType
 * and currentPt.
 */
package com.nortanix.app.jiawa.act.map;

import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;

public class MapOneActivity extends BaseActivity {
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Starts as the marker position and is replaced by the point of each later single, long or
     * double tap.
     */
    private LatLng currentPt;
    private String touchType;
    BitmapDescriptor bdOther = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapone);
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        initListener();
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16);
        mBaiduMap.setMapStatus(msu);
        initOverlay();
    }
    public void initOverlay() {
        // Both strings are split on commas; the lat and lon strings set just below are the fixed
        // fallback.
        String[] latlon = StringUtil.split(getIntent().getStringExtra("latlon"), ",");
        String[] curlatlon = StringUtil.split(app.getCurrentUserPo().getLatlon(), ",");
        String lat = "40.0486630000";
        String lon = "116.3110720000";
        // The intent value is taken only when both parts parse and are positive. When the intent
        // gives two or more parts that fail this, the fixed default stays and the user's own
        // latlon is not tried, since that branch is an else-if. Example: extra "0,116.3" gives the
        // default point.
        if (latlon != null && latlon.length >= 2) {
            try {
                double dlat = Double.parseDouble(latlon[0]);
                double dlon = Double.parseDouble(latlon[1]);
                if (!(dlat <= 0) && !(dlon <= 0)) {
                    lat = latlon[0];
                    lon = latlon[1];
                }
            } catch (Exception e) {
            }
        } else if (curlatlon != null && curlatlon.length >= 2) {
            // The user's latlon is taken as text with no range check here.
            lat = curlatlon[0];
            lon = curlatlon[1];
        }
        double latdouble = 0;
        double londouble = 0;
        // If the chosen text does not parse, the marker falls back to 0,0.
        try {
            latdouble = Double.valueOf(lat);
            londouble = Double.valueOf(lon);
        } catch (Exception e) {
        }
        currentPt = new LatLng(latdouble, londouble);
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(currentPt);
        OverlayOptions ooOther = new MarkerOptions().position(currentPt).icon(bdOther).zIndex(15).draggable(true);
        mBaiduMap.addOverlay(ooOther);
        // A one-point bounds has that point as its centre, so this centres on the marker; the
        // following zoomTo(19) overrides the 16 set in onCreate.
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(builder.build().getCenter());
        mBaiduMap.setMapStatus(u);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(19));
    }

    public void clearOverlay(View view) {
        // Removes every overlay on the map, not only this marker.
        mBaiduMap.clear();
    }

    public void resetOverlay(View view) {
        // clearOverlay ignores its View argument, so null is passed; initOverlay then rebuilds the
        // marker from the intent and user data again.
        clearOverlay(null);
        initOverlay();
    }

    /**
     * 设置地图的单击、长按、双击及状态变化监听，记录触摸方式和坐标。
     */
    private void initListener() {
        // 设置地图单击事件监听
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            /**
             * 地图单击事件回调函数
             * @param point 点击的地理坐标
             */
            @Override
            public void onMapClick(LatLng point) {
                // touchType holds a fixed label naming the gesture, and currentPt the touched
                // point.
                touchType = "单击";
                currentPt = point;
            }

            /**
             * 地图内 Poi 单击事件回调函数
             * @param poi 点击的 poi 信息
             */
            @Override
            public boolean onMapPoiClick(MapPoi poi) {
                return false;
            }
        });
        // 设置地图长按事件监听
        mBaiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {
            /**
             * 地图长按事件监听回调函数
             * @param point 长按的地理坐标
             */
            @Override
            public void onMapLongClick(LatLng point) {
                touchType = "长按";
                currentPt = point;
            }
        });
        // 设置地图双击事件监听
        mBaiduMap.setOnMapDoubleClickListener(new BaiduMap.OnMapDoubleClickListener(){
            /**
             * 地图双击事件监听回调函数
             * @param point 双击的地理坐标
             */
            @Override
            public void onMapDoubleClick(LatLng point) {
                touchType = "双击";
                currentPt = point;
            }
        });
        // 设置地图状态改变的回调函数
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            /**
             * 地图状态变化开始时的回调函数
             *
             * @param status 地图状态改变开始时的地图状态信息
             */
            @Override
            public void onMapStatusChangeStart(MapStatus status) {

            }

            /**
             * 地图状态变化结束后的回调函数
             *
             * @param status 地图状态改变结束后的地图状态信息
             */
            @Override
            public void onMapStatusChangeFinish(MapStatus status) {

            }

            /**
             * 地图状态变化中的回调函数
             *
             * @param status 当前的地图状态信息
             */
            @Override
            public void onMapStatusChange(MapStatus status) {

            }
        });
    }

    @Override
    protected void onPause() {
        // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
        mMapView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void back(View view) {
        finish();
    }
}

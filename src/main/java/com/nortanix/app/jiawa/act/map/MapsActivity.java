/*
 * Places one marker per location from a JSON list passed in the intent and shows a small info
 * window for a tapped marker. onCreate parses the mapsjson extra into MapsBean objects and closes
 * the screen when there are none; otherwise it registers listeners and calls initOverlay.
 * initOverlay gives each bean a marker with a rotating icon, stores the bean in the marker's extra
 * bundle, and centres the map on the bounds of all points. The marker click listener reads that
 * bundle back to build the window, and a tap on the map or on the window hides it again.
 */
package com.nortanix.app.jiawa.act.map;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.ServerUrls;
import com.nortanix.app.jiawa.act.map.bean.MapsBean;
import com.nortanix.app.jiawa.tools.images.BaseBitmapLoadCallBack;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.util.List;

public class MapsActivity extends BaseActivity {
    LatLng currentPt = null;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Null until onCreate parses the extra; initOverlay runs only when the list is non-empty.
     */
    List<MapsBean> beans = null;
    /**
     * Icons are handed out in this order, one per bean.
     */
    int[] markers = {
            R.drawable.icon_marka, R.drawable.icon_markb,
            R.drawable.icon_markc, R.drawable.icon_markd,
            R.drawable.icon_marke, R.drawable.icon_markf,
            R.drawable.icon_markh, R.drawable.icon_markj
    };
    /**
     * Not reset by resetOverlay, so a rebuild continues the icon sequence where the last one
     * stopped.
     */
    int markers_index = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setBuildingsEnabled(true);
        String mapsjson = StringUtil.nvl(getIntent().getStringExtra("mapsjson"));
        if (GuiJsonUtil.isJson(mapsjson)) {
            beans = GuiJsonUtil.jsonToJavaLst(mapsjson, MapsBean.class);
        }
        if (beans == null || beans.size() == 0) {
            finish();
        } else {
            initListener();
            initOverlay();
        }

    }


    public void initOverlay() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (MapsBean bean : beans) {
            // Coordinates are used as given, without range checks.
            LatLng tmp = new LatLng(bean.getLat(), bean.getLon());
            StringUtil.nvl(bean.getLogo());
            int v = R.drawable.icon_marka;
            // With eight icons, indexes 0 to 7 pick them in turn; index 8 is not wrapped because
            // the test is strictly greater, so the range check fails and the default icon_marka is
            // used, then the next bean sees 9, which wraps to 1 and gets icon_markb.
            if (markers_index > markers.length) {
                markers_index = markers_index % markers.length;
            }
            if (markers_index > -1 && markers_index < markers.length)
                v = markers[markers_index];
            BitmapDescriptor bd = BitmapDescriptorFactory
                    .fromResource(v);
            markers_index++;
            MarkerOptions tmpOO =   new MarkerOptions().position(tmp).icon(bd).title(bean.getName()).zIndex(15).draggable(true);
            Marker tmpMarker = (Marker) (mBaiduMap
                    .addOverlay(tmpOO));
            Bundle bundle = new Bundle();
            // The bean travels with the marker under the key "bean", which is how onMarkerClick
            // finds it; putSerializable needs MapsBean to be Serializable.
            bundle.putSerializable("bean", bean);
            tmpMarker.setExtraInfo(bundle);
            builder.include(tmp);
        }
        // Centres on the middle of the box around all markers, then zooms to 19. Example: beans at
        // latitudes 40.0 and 40.2 give a centre latitude of 40.1.
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(builder.build()
                .getCenter());
        mBaiduMap.setMapStatus(u);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(19));
    }

    public void clearOverlay(View view) {
        mBaiduMap.clear();
    }

    public void resetOverlay(View view) {
        // clearOverlay ignores its View argument, so null is passed; the markers are then rebuilt
        // from beans.
        clearOverlay(null);
        initOverlay();
    }

    /**
     * 设置地图点击、状态变化及 Marker 点击、拖拽的监听；点击 Marker 时显示信息窗口。
     */
    private void initListener() {
        // 设置地图单击事件监听
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            /**
             * 地图单击事件回调函数
             *
             * @param point 点击的地理坐标
             */
            @Override
            public void onMapClick(LatLng point) {
                // A tap on the map also closes any open info window.
                currentPt = point;
                mBaiduMap.hideInfoWindow();
            }

            /**
             * 地图内 Poi 单击事件回调函数
             *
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
             *
             * @param point 长按的地理坐标
             */
            @Override
            public void onMapLongClick(LatLng point) {
                currentPt = point;
            }
        });
        // 设置地图双击事件监听
        mBaiduMap.setOnMapDoubleClickListener(new BaiduMap.OnMapDoubleClickListener() {
            /**
             * 地图双击事件监听回调函数
             *
             * @param point 双击的地理坐标
             */
            @Override
            public void onMapDoubleClick(LatLng point) {
                currentPt = point;
            }
        });
        // 设置地图状态改变的回调函数
        mBaiduMap
                .setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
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
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            /**
             * 地图 Marker 覆盖物点击事件监听函数
             *
             * @param marker 被点击的 marker
             */
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Every marker added by initOverlay carries this bundle; a null bean means no info
                // window is shown.
                MapsBean bean = (MapsBean)marker.getExtraInfo().getSerializable("bean");
                if(bean!=null){
                    View convertView = MapsActivity.this.getLayoutInflater().inflate(R.layout.activity_maps_marker, null);
                    ImageView iv = (ImageView) convertView.findViewById(R.id.iv_logo);
                    TextView tv = (TextView) convertView.findViewById(R.id.tv_name);
                    // An empty or null logo shows the default user logo from
                    // BaseBitmapLoadCallBack instead of loading an image through app.
                    String logo = StringUtil.nvl(bean.getLogo());
                    if(logo.length()>0){
                        // A logo not starting with "http:" or "https:" is treated as relative and
                        // prefixed with the file root.
                        if(!logo.startsWith("http:") && !logo.startsWith("https:")){
                            logo = ServerUrls.calc_file_root()+logo;
                        }
                        app.displayImageFyuserlogo(iv, logo);
                    }else{
                        iv.setImageBitmap(BaseBitmapLoadCallBack.getFyUserlogo(getApplicationContext()));
                    }
                    // Tapping the window itself closes it.
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            mBaiduMap.hideInfoWindow();
                        }
                    });
                    // wo_info is a format string whose placeholder is filled with the bean name,
                    // passed through nvl.
                    String text = getString(R.string.wo_info);
                    text = String.format(text, StringUtil.nvl(bean.getName()));
                    tv.setText(text);
                    // The window is anchored at the marker's position with a y offset of -47.
                    InfoWindow mInfoWindow = new InfoWindow(convertView, marker.getPosition(), -47);
                    mBaiduMap.showInfoWindow(mInfoWindow);
                }
                return false;
            }
        });
        mBaiduMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
            /**
             * 在拖拽过程中调用
             * @param marker 被拖拽的 marker 对象
             */
            @Override
            public void onMarkerDrag(Marker marker) {

            }
            /**
             * 拖拽结束后调用
             * @param marker 拖拽结束的 marker 对象
             */
            @Override
            public void onMarkerDragEnd(Marker marker) {

            }

            /**
             * 开始拖拽时调用
             *
             * @param marker 开始拖拽的 marker 对象
             */
            @Override
            public void onMarkerDragStart(Marker marker) {

            }
        });
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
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

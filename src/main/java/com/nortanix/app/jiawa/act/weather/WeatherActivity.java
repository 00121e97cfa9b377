/*
 * Shows one weather entry on a title-less screen with a transparent background. If the launching
 * intent carries a SimpleWeatherinfo under "po", it is shown at once. Otherwise a background task
 * looks up the current user's city and district through WeatherTool, and the result goes through
 * the same fillData path. The po field is shared by onCreate, the task and fillData, and fillData
 * writes to the views that initView looks up. When no entry can be obtained, a toast is shown and
 * the screen closes.
 */
package com.nortanix.app.jiawa.act.weather;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.views.dialog.FlippingLoadingDialog;
import com.nortanix.app.jiawa.xutils.StringUtil;

public class WeatherActivity extends BaseActivity{
	private SimpleWeatherinfo po;
	ImageView iv_weather;
	TextView tv_nowTem;
	TextView tv_stateDetailed;
	TextView tv_tem1_2;
	TextView tv_windState;
    TextView tv_city;
    LinearLayout ll_weather;
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.drawable.global_transparent_bg);
		setContentView(R.layout.pub_weather);
		// po is null when the extra is absent, and initData then loads it in the background
		// instead.
		po = (SimpleWeatherinfo) getIntent().getSerializableExtra("po");
		initView();
		initData();
	}
	private void initView() {
        View ib_cancel= (View)findViewById(R.id.ib_cancel);
        ib_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
		iv_weather= (ImageView) findViewById(R.id.iv_weather);
		tv_nowTem= (TextView) findViewById(R.id.tv_nowTem);
		tv_stateDetailed= (TextView) findViewById(R.id.tv_stateDetailed);
		tv_tem1_2= (TextView) findViewById(R.id.tv_tem1_2);
		tv_windState= (TextView) findViewById(R.id.tv_windState);
        ll_weather =(LinearLayout) findViewById(R.id.ll_weather);
        tv_city =(TextView) findViewById(R.id.tv_city);
        // The weather panel stays hidden while loading and only becomes visible once fillData has
        // set every field.
        ll_weather.setVisibility(View.INVISIBLE);
	}
	private void fillData(){
        if(po!=null){
            int state1Int = 0;
            int state2Int = 0;
            // The state strings are parsed in order, so a failure keeps what was parsed so far:
            // state1 "7" with a bad state2 gives 7 and 0, while a bad state1 leaves both at 0.
            try {
                state1Int = Integer.parseInt(po.getState1());
                state2Int = Integer.parseInt(po.getState2());
            }catch (Exception e){

            }
        // Equal codes show state2's icon and differing codes show state1's; for example, state1=7
        // and state2=1 gives the icon for 7.
        if(state1Int==state2Int){
            iv_weather.setImageResource(WeatherTool.getWeatherStateIcon(state2Int));
        }else{
            iv_weather.setImageResource(WeatherTool.getWeatherStateIcon(state1Int));
        }
            tv_city.setText(StringUtil.nvl(po.getCityname()));
		    tv_nowTem.setText(StringUtil.nvl(po.getTemNow())+"\u00b0C");
		    tv_stateDetailed.setText(StringUtil.nvl(po.getStateDetailed()) );
		    // Builds a range such as "18°C~25°C" from tem1 followed by tem2.
		    String tem=StringUtil.nvl(po.getTem1())+"\u00b0C"+"~"+StringUtil.nvl(po.getTem2())+"\u00b0C";
		    tv_tem1_2.setText(tem);
		    tv_windState.setText(StringUtil.nvl(po.getWindState()));
            ll_weather.setVisibility(View.VISIBLE);
        }else{
            // Reached only from onPostExecute, because initData calls fillData directly only when
            // po is non-null.
            CustomToast.toastShowDefault(this,R.string.weather_invalid);
            finish();
        }
	}
	private void initData() {
		if(po!=null){
			fillData();
		}else{
			new BackroundAsyncTask(this).execute();
		}
	}
	/**
	 * Creating the task shows the loading dialog, and onPostExecute dismisses it, so the dialog
	 * lasts for the whole fetch.
	 */
	class BackroundAsyncTask extends AsyncTask<Void, Void,SimpleWeatherinfo > {
		 FlippingLoadingDialog loading = null;
		 BackroundAsyncTask(Context context){
			 loading = new FlippingLoadingDialog(context, getString(R.string.loading));
			 loading.show();
		 }
		@Override
		protected SimpleWeatherinfo doInBackground(Void... message) {
			// Any Throwable from the user lookup or the network call leaves this null, which
			// fillData turns into the invalid-weather toast.
			SimpleWeatherinfo weather=null;
			try {
                String city=app.getCurrentUserPo().getCity();
                String distruct=app.getCurrentUserPo().getDistruct();
                weather=WeatherTool.getIntance().getWeather(city, distruct);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			return weather;
		}

		@Override
		protected void onPostExecute(SimpleWeatherinfo result) {
			super.onPostExecute(result);
			// Runs on the UI thread; the dialog is dismissed before fillData, which may finish the
			// activity.
			loading.dismiss();
			po=result;
			fillData();
		}
	}
}

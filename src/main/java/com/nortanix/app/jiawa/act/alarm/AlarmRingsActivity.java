/*
 * Shows the alarm ring names as a checkable list, plays a short preview when a row's sound icon is
 * tapped, and returns the edited AlarmInfoPo when OK is tapped. onCreate loads two arrays from
 * AlarmRings, reads the alarm from the "po" extra, and builds the list only when that extra is
 * present. Each bind works out the checked row from po's ring path. A click on an unchecked row
 * writes a new ring path into po and refreshes the list. The last row stands for a custom ring: it
 * gets the custom type and shows no preview icon. Previews share one MediaPlayer, which is
 * released before each new preview, when a preview completes, and in finish and onDestroy.
 */
package com.nortanix.app.jiawa.act.alarm;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.pub.constants.AlarmRingPathTypeConstances;
import com.talvazo.enterprise.jy.service.familyinfo.bean.AlarmRingPathBean;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.db.po.AlarmInfoPo;
import com.nortanix.app.jiawa.views.DownListView;
import com.nortanix.app.jiawa.xutils.StringUtil;

/**
 * 提示音选择
 */
public class AlarmRingsActivity extends BaseActivity implements View.OnClickListener{
    NormalSelectListAdapter adapter;// 选择列表的adapter
    DownListView listview;// 选择列表
    Button btn_ok;// 确定按钮
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The names and resource ids are read by the same list position: row i shows ringsName[i]
        // and previews ringsId[i].
        ringsName = AlarmRings.getRingsNames(getApplicationContext());
        ringsId = AlarmRings.getRingsIds(getApplicationContext());
        setContentView(R.layout.alarm_rings_setting);
        // The alarm being edited; it is changed in place by row clicks and handed back unchanged
        // in identity when OK is tapped.
        po = (AlarmInfoPo) getIntent().getSerializableExtra("po");
        // With no "po" extra, initView is skipped, so the list has no adapter and the OK button
        // has no listener.
        if(po!=null){
        	curarp = po.getAlarmRingPathBean();
        	initView();
        }
    }
    
    AlarmRingPathBean curarp;
    /**
     * 初始化控件
     */
    private void initView(){
    	btn_ok = (Button)findViewById(R.id.btn_ok);
    	btn_ok.setOnClickListener(this);
    	listview = (DownListView)this.findViewById(R.id.listview);
        adapter = new NormalSelectListAdapter(this);
        listview.setAdapter(adapter);
        // The rotation is run on the icon of the preview that is playing; the linear interpolator
        // keeps its speed constant.
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.voice_rotate);
        LinearInterpolator lin =new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
    }
    
    /**
     * Only ends the list's refresh state, because the ring list is fixed and there is nothing more
     * to load.
     */
    public void doLoadMore_spacefirst() {
    	//没有更多啦
        listview.onRefreshComplete();
    }

    public void refreshData() {
    	adapter.notifyDataSetChanged();
        listview.onRefreshComplete();
    }
    
    Animation operatingAnim = null ;
    ImageView lastiv;
    int curResId = -1;
    /**
     * Ignores ids of 0 or less. It first resets the previous icon to idle, then makes iv the
     * current icon before the player is released. As a result, destoryMediaPlayer also resets the
     * new icon, and play then switches it to the animated state.
     */
    private void playMusic(ImageView iv,int resId){
    	if(resId>0){
	    	if(lastiv!=null){
	    		lastiv.clearAnimation();
				lastiv.setImageResource(R.drawable.img_voice); 
				lastiv.invalidate();
	    	}
	    	lastiv = iv;
	    	destoryMediaPlayer();
	    	play(resId);
    	}
    }
    
    /**
     * The player is created only when the field is null, which playMusic guarantees by releasing
     * first. The completion listener releases the player and resets the icon, so a preview that
     * ends by itself returns to idle. Any exception is swallowed, so a ring that can't be loaded
     * simply does not play.
     */
    private void play(final int resId) {
		if (resId >=0) {
			try {
				if (mMediaPlayer == null){
					mMediaPlayer =  MediaPlayer.create(getApplicationContext(),  resId);  
				}
				mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	                    @Override
	                    public void onCompletion(MediaPlayer mp) {
	                    	destoryMediaPlayer();
	                    }
	                }
	            );
				if(lastiv!=null){
					lastiv.clearAnimation();
					lastiv.setImageResource(R.drawable.img_voice_stop); 
					lastiv.startAnimation(operatingAnim);
				}
				
				mMediaPlayer.start();
			} catch (Exception e) {
			}
		}
	}
    
    /**
     * Stop, release and null the field so the next play creates a fresh player. A second call
     * leaves the player alone but still resets the current icon.
     */
    private void destoryMediaPlayer() {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		if(lastiv!=null){
			lastiv.clearAnimation();
			lastiv.setImageResource(R.drawable.img_voice);
		}
	}
	private MediaPlayer mMediaPlayer;
    
    private AlarmInfoPo po;
    private String[] ringsName;
    private int[] ringsId;
    /**提示音选择列表的Adapter*/
    public class NormalSelectListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private BaseActivity context;
        
        public NormalSelectListAdapter(BaseActivity context) {
            this.mInflater = LayoutInflater.from(context);
            this.context = context;
        }
        
        @Override
        public int getCount() {
            // No names means zero rows instead of a null dereference.
            return ringsName==null? 0:ringsName.length;
        }

        @Override
        public String getItem(int arg0) {
            return ringsName[arg0];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            final String t = getItem(position);
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.music_checkboxlist_item, null);
                viewHolder = new ViewHolder();
                viewHolder.child_name_tv = (TextView) convertView.findViewById(R.id.child_name_tv);
                viewHolder.child_iv = (ImageView) convertView.findViewById(R.id.child_iv);
                viewHolder.iv_sound = (ImageView) convertView.findViewById(R.id.iv_sound);
                viewHolder.child_box = (ImageView) convertView.findViewById(R.id.child_box);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.child_iv.setVisibility(View.GONE);
            viewHolder.iv_sound.setImageResource(R.drawable.img_voice); 
            viewHolder.child_name_tv.setText(t);
            // p is the checked row, worked out again on every bind. For a default ring, the path
            // is parsed as a row index: "2" checks row 2, and an unparsable path leaves 0. Any
            // other type with a non-empty path checks the last row. An empty path checks row 0.
            int p =0;
            curarp = po.getAlarmRingPathBean();
            String ringpath = StringUtil.nvl(curarp.getPath());
            if(ringpath.length()>0){
	        	if(po.isDefaultRingType()){
	        		try{
	        			p = Integer.parseInt(ringpath);
	        		}catch (Exception e) {
					}
		        }else{
		        	p = getCount()-1;
		        }
	        }else{
	        	p=0;
	        }
	        
            // The custom row has nothing to preview. INVISIBLE keeps its space so the rows stay
            // aligned.
            if(position == getCount()-1){
            	viewHolder.iv_sound.setVisibility(View.INVISIBLE);
            }else{
            	viewHolder.iv_sound.setVisibility(View.VISIBLE);
            }
            // Tag 1 or 0 marks checked or unchecked on both the name and the box. The click
            // handlers read it to ignore taps on the row that is already checked.
            if (p==position) {
                viewHolder.child_box.setTag(1);
                viewHolder.child_name_tv.setTag(1);
                viewHolder.child_box.setImageResource(R.drawable.dx_checkbox_on);
            } else {
                viewHolder.child_box.setTag(0);
                viewHolder.child_name_tv.setTag(0);
                viewHolder.child_box.setImageResource(R.drawable.dx_checkbox_off);
            }
            final ImageView checkView = viewHolder.child_box;
            // A tap on an unchecked name stores the row as the new ring. With 5 rows, tapping row
            // 2 sets the default type and path "2", while tapping row 4 sets the custom type and
            // path "4". The result is serialized back into po. The refresh afterwards redraws
            // every check mark from po, which clears the old choice.
            viewHolder.child_name_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Integer index = (Integer)view.getTag();
                    if (index!=null && index == 0) {
                    	if(position == getCount()-1){
                    		curarp.setType(AlarmRingPathTypeConstances.ALARM_RING_PATH_CUSTOM_TYPE.getId());
                    	}else{
                    		curarp.setType(AlarmRingPathTypeConstances.ALARM_RING_PATH_DEFAULT_TYPE.getId());
                    	}
                    	curarp.setPath(String.valueOf(position));
                    	po.setAlarmringpath(GuiJsonUtil.javaToJSON(curarp));
                        checkView.setImageResource(R.drawable.dx_checkbox_on);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
            // Same selection logic as the name click, so tapping either the box or the text picks
            // the row.
            viewHolder.child_box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Integer index = (Integer)view.getTag();
                    if (index!=null && index == 0) {
                    	if(position == getCount()-1){
                    		curarp.setType(AlarmRingPathTypeConstances.ALARM_RING_PATH_CUSTOM_TYPE.getId());
                    	}else{
                    		curarp.setType(AlarmRingPathTypeConstances.ALARM_RING_PATH_DEFAULT_TYPE.getId());
                    	}
                    	curarp.setPath(String.valueOf(position));
                    	po.setAlarmringpath(GuiJsonUtil.javaToJSON(curarp));
                        checkView.setImageResource(R.drawable.dx_checkbox_on);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
            viewHolder.iv_sound.setOnClickListener(new View.OnClickListener() {
            	
				@Override
				public void onClick(View v) {
					// The tapped icon is passed in so playMusic can animate it and reset it later.
					playMusic((ImageView) v,ringsId[position]);
				}
			});
            return convertView;
        }
        
        class ViewHolder {
            public TextView child_name_tv;
            public ImageView iv_sound;
            public ImageView child_iv;
            public ImageView child_box;
        }

    }
    
    /**
     * OK returns po under the same "po" key it arrived with.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
	        case R.id.btn_ok:{
	        	Intent data = new Intent();
	    		data.putExtra("po", po);
	    		setResult(Activity.RESULT_OK, data);
	    		finish();
	            break;
	        }
	        default:
	            break;
        }
    }

    @Override
    public void back(View view) {
        finish();
    }

	/**
	 * The preview is released before closing. onDestroy repeats this for the case where the
	 * activity is destroyed without finish being called.
	 */
	@Override
	public void finish() {
		destoryMediaPlayer();
		super.finish();
	}

	@Override
	public void onDestroy() {
		destoryMediaPlayer();
		super.onDestroy();
	}
    
    
    
}

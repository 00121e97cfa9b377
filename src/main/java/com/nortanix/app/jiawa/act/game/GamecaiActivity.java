/*
 * Runs a guessing game screen. It posts a request for the question list, resumes at the question
 * saved from the last session, and shows one question at a time. Each question has a 12-cell grid
 * of candidate characters and one empty slot per answer character. Tapping a cell fills the next
 * slot, and once all slots are full calc compares the joined text with the answer. A correct
 * answer shows the answer image, then either ends the game or moves on after ten seconds or a tap
 * on the image; the back button removes the last pick.
 */
package com.nortanix.app.jiawa.act.game;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.baseinfo.po.CaiWenti;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.tools.MediaManager;
import com.nortanix.app.jiawa.tools.ShareUtil;
import com.nortanix.app.jiawa.tools.util.StringBundleUtil;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.xutils.AppUtil;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class GamecaiActivity extends BaseActivity implements View.OnClickListener{

    private TextView tv_title,tv_que,tv_type;
    
    private LinearLayout game_over_ok;

    /**
     * Cells shown in the grid. It starts empty, so the grid has nothing to click until the first
     * refreshData fills it.
     */
    private List<String> gridLst;
    
    /**
     * The current answer split into one-character strings; its size is the number of answer slots.
     */
    private List<String> anLst;
    
    /**
     * Texts picked so far, in slot order; it always has the same length and order as selectedLst.
     */
    private List<String> daanLst;
    
    /**
     * Grid positions picked so far. Positions rather than texts are stored, so an answer with a
     * repeated character can still use two different cells.
     */
    private List<Integer> selectedLst;
    
    private ImageView iv_anw;
    
    /**
     * Index of the current question in dataLst. It advances only on a correct answer, so after the
     * last question it equals dataLst.size().
     */
    int curIndex  = 0;
    
    CaiWenti curvo = null;

    private List<CaiWenti> dataLst;
    
    private RelativeLayout rl_info;
    
    private LinearLayout ll_an;
    
    private Button btn_huitui;
    
    /**
     * Set when the user taps the answer image, so that a delayed advance already queued does
     * nothing.
     */
    boolean goNextOk = false;
    
    /**
     * True from a correct answer until the next refreshData; while true the back button does
     * nothing.
     */
    boolean answered = false;
    
    private Runnable nextTask;
    
    private MediaManager media;
    
	private GridViewAdapter adapter;
    private GridView gv;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_cai);
        init();

    }

    /**
     * The media player is released before the base class tears down the activity.
     */
    @Override
    public void onDestroy()
    {
        media.release();
        super.onDestroy();
    }
    
    private void init()
    {
        dataLst  = new ArrayList<CaiWenti>();
        media = new MediaManager(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_que = (TextView) findViewById(R.id.tv_que);
        tv_type = (TextView) findViewById(R.id.tv_type);
        gv = (GridView) findViewById(R.id.gv);
        game_over_ok = (LinearLayout) findViewById(R.id.game_over_ok);
        ll_an = (LinearLayout) findViewById(R.id.ll_an);
        rl_info = (RelativeLayout) findViewById(R.id.rl_info);
        btn_huitui = (Button) findViewById(R.id.btn_huitui);
        iv_anw = (ImageView) findViewById(R.id.iv_anw);
        game_over_ok.setOnClickListener(this);
        // setAlpha takes 0 to 255, so 60 leaves both panel backgrounds mostly transparent.
        ll_an.getBackground().setAlpha(60);
        rl_info.getBackground().setAlpha(60);
        iv_anw.setVisibility(View.GONE);
        iv_anw.setOnClickListener(this);
        
        adapter = new GridViewAdapter(getApplicationContext());
        gridLst = new ArrayList<String>();
        gv.setAdapter(adapter);

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,final int position,
                long id)
            {
                final TextView tv =  (TextView) view.findViewById(R.id.gv_item_name);
                // Taps are ignored once every slot is full, which includes after a wrong answer,
                // until the back button frees a slot. A cell that is already picked is also
                // ignored.
                if (daanLst.size() >= anLst.size())
                {
                    return;
                }else if (isSelected(position))
                {
                    return;
                }
                else{
                    media.playSounds(2, 0);
                    final String text = StringUtil.nvl(tv.getText());
                    daanLst.add(text);
                    selectedLst.add(position);
                    // The slot at index size-1 is the one just filled; for example, the third pick
                    // fills child 2.
                    final TextView tt =  (TextView) ll_an.getChildAt(daanLst.size() -1);
                    runOnUiThread(new Runnable() {
                        
                        @Override
                        public void run()
                        {
                            tt.setText(text);
                        }
                    });  
                    // Redraws the grid so the picked cell gets the selected background.
                    adapter.notifyDataSetChanged();
                    // The answer is checked only when the last slot is filled.
                    if (daanLst.size() ==anLst.size() )
                    {
                        calc();
                    }
                }
                
            }
        });
        btn_huitui.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v)
            {
                if (!answered && selectedLst != null && selectedLst.size() >0)
                {
                    // Removing the last entry at the same index from both lists keeps picks and
                    // positions aligned.
                    int index = selectedLst.size()-1;
                    daanLst.remove(index);
                    selectedLst.remove(index);
                    final TextView tt =  (TextView) ll_an.getChildAt(index);
                    media.playSounds(2, 0);
                    runOnUiThread(new Runnable() {
                        
                        @Override
                        public void run()
                        {
                            tt.setText("");
                        }
                    }); 
                    adapter.notifyDataSetChanged();
                    
                }
            }
        });
        
        loadNewsData();
    }
    private void calc(){
        // The picks are joined in slot order and compared with equals; for example, picks "A" and
        // "B" make "AB" and match only the answer "AB".
        String anw=curvo.getAnw();
        String daan="";
        for(String str:daanLst){
        	daan+=str;
        }
        if(anw.equals(daan)){
        	// curIndex is advanced before showButtonDialog, which uses it to decide whether the
        	// game is over.
        	curIndex++;
        	answered = true;
        	showButtonDialog(true);
        }else{
        	showButtonDialog(false);
        }
    } 
    
    private void showButtonDialog(boolean b){
        String content="";
        if(b){
        	content=getString(R.string.game_caicai_opt_success);
            media.playSounds(1, 0);
            CustomToast.toastShowDefault(this, content);
            String anwLogo = StringUtil.formatUrl(curvo.getAnwLogo());
            // The answer image is shown, and the question hidden, only when the formatted URL is
            // not empty.
            if(anwLogo.length() > 0)
            {
                app.displayImage(iv_anw, anwLogo);
                iv_anw.setVisibility(View.VISIBLE);
                tv_que.setVisibility(View.INVISIBLE);
                tv_type.setVisibility(View.INVISIBLE);
            }
            // Example: with 5 questions, a correct answer on index 4 makes curIndex 5, so the game
            // ends. The saved id is then reset, so a later launch finds no match and starts at the
            // first question.
            if ( curIndex >= dataLst.size() )
            {
                ShareUtil.setStringData(getApplicationContext(), ShareUtil.SHARED_KEY_GAME_CAICAI_LASTID, ""); 
                game_over_ok.setVisibility(View.VISIBLE);
            } else {
                goNextOk = false;
                // Advances to the next question after 10000 ms unless the user has already
                // advanced by tapping the answer image.
                nextTask = new Runnable() {
                    @Override
                    public void run() {
                        if(!goNextOk){
                        	refreshData();
                        }
                   }	
                };
                handler.postDelayed(nextTask, 10000);
            }
        } else{
            content=getString(R.string.game_caicai_opt_fail);
            media.playSounds(3, 0);
            CustomToast.toastShowDefault(this, content);
        }
        
    }
    private boolean isSelected(int pos)
    {
        // Linear scan of the picked positions; it returns false before any pick.
        boolean ret = false;
        if (selectedLst.size() == 0)
        {
            return ret;
        }else{
            for(Integer integer:selectedLst)
            {
                if (integer.intValue() == pos)
                {
                    ret = true;
                    break;
                }
            }
        }
          
        return ret;
    }
    /***
     * 根据上次保存的题目ID计算当前题目下标
     */
    private void calcIndex()
    {
        String lastid = ShareUtil.getStringData(getApplicationContext(), ShareUtil.SHARED_KEY_GAME_CAICAI_LASTID);
        // If no stored question id matches, curIndex stays 0.
        if (dataLst != null)
        {
            curIndex = 0;
            for (int i = 0; i < dataLst.size(); i++)
            {
                if (dataLst.get(i).getId().equals(lastid))
                {
                    curIndex = i;
                    break;
                }
            }
        }
    }
    
    private void refreshData()
    {
        // With no questions nothing is shown and the screen keeps its empty state.
        if (dataLst.size() == 0){
            return;
        }
        // Steps back once when the index is past the end. For example, size 5 with curIndex 5
        // shows index 4 again.
        if (dataLst.size() <= curIndex){
            curIndex--;
        }
        if (curIndex < 0){
            curIndex = 0;
        }
        curvo = dataLst.get(curIndex);
        runOnUiThread(new Runnable() {

            @Override
            public void run()
            {
                iv_anw.setVisibility(View.GONE);
                tv_que.setVisibility(View.VISIBLE);
                tv_type.setVisibility(View.VISIBLE);
                // Saves the id of the question being shown, so the next launch resumes here
                // through calcIndex.
                ShareUtil.setStringData(getApplicationContext(), ShareUtil.SHARED_KEY_GAME_CAICAI_LASTID, curvo.getId());
                // Full-width and ASCII commas both become a full-width comma plus a line break, so
                // Html.fromHtml puts each clause on its own line.
                String que = StringUtil.nvl( curvo.getQue() ).replace("，", "，<br/>").replace(",", "，<br/>");
                tv_que.setText(Html.fromHtml( que ));
                
                // The type label comes from a resource bundle key built from the question's type
                // id.
                String typeStr=StringBundleUtil.bundle(getApplicationContext(), "$caitype" + "_" + curvo.getTypeId());
                String title=String.format(getString(R.string.game_caicai_type),typeStr);
                tv_type.setText(title);
                
                // The grid and answer lists are replaced before notifyDataSetChanged, so the
                // adapter redraws with the new cells and no selection.
                gridLst = getDatas();
                anLst = getAnserDatas();
                daanLst = new ArrayList<String>();
                selectedLst = new ArrayList<Integer>();
                answered = false;
                adapter.notifyDataSetChanged();
                // Old slots are removed, and the loop below builds one fixed-size slot per answer
                // character.
                ll_an.removeAllViews();
    
                String curCaicaiTitle = String.format(getString(R.string.game_caicai_title), (curIndex+1));
                tv_title.setText(curCaicaiTitle);
                
                int anIndex=0;
                for ( String string : anLst )
                {
                    anIndex++;
                    TextView tt = new TextView(getApplicationContext());
                    tt.setGravity(Gravity.CENTER);
                    ll_an.addView(tt);
                    tt.setTextColor(getResources().getColor(R.color.bw_333333));
                    int textSize = getResources().getDimensionPixelSize(R.dimen.snormalSize);
                    tt.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    tt.setBackgroundResource(R.drawable.bg_corners_white);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tt.getLayoutParams();
                    // Every slot except the last gets a 3dp right margin; with 4 slots the first
                    // three have it.
                    if (anIndex != anLst.size()){
                        lp.rightMargin = AppUtil.dip2px(getApplicationContext(), 3);
                    }
                    lp.width  = AppUtil.dip2px(getApplicationContext(), 46);
                    lp.height = AppUtil.dip2px(getApplicationContext(), 46);
                    tt.setLayoutParams(lp);
                }
            }
        });
    }
    
    private void loadNewsData()
    {
        RequestParams params = new RequestParams();
        HttpAccess.RequestCallBack<String> callBack = new HttpAccess.RequestCallBack<String>()
                {
                    @Override
                    public void onSuccess(String result)
                    {
                        String strData = result;
                        // The response wrapper carries the question list as JSON in its message.
                        // Failures, and replies that are not a success, leave the screen
                        // unchanged.
                        ReturnInfo info =  GuiJsonUtil.jsonToJava(strData, ReturnInfo.class);
                        String msg = info.getMsg();
                        if (info.isSuccess()){
                            dataLst  = GuiJsonUtil.jsonToJavaLst(msg, CaiWenti.class);
                            calcIndex();
                            refreshData();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String msg)
                    {
                
                    }
                };
        HttpAccess.postWidthBar(this, "caiWenti#refreshPage",params, callBack);
    }
    /**
     * Reads the activity's gridLst and selectedLst directly, so those lists must be replaced
     * before notifyDataSetChanged is called.
     */
    public class GridViewAdapter extends BaseAdapter{
        
        private LayoutInflater inflater;
        
        public GridViewAdapter(Context context)
        {
            this.inflater = LayoutInflater.from(context);
        }
        
        @Override
        public int getCount() {
            return gridLst.size();
        }
        
        @Override
        public Object getItem(int position) {
            return gridLst.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            
            ViewHolder holder = null;
            if (convertView == null)
            {
                // A new cell view is inflated only when no recycled view is passed in; recycled
                // views reuse the holder stored in their tag.
                convertView = this.inflater.inflate(R.layout.game_cai_item, null);
                holder = new ViewHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.gv_item_name);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            // Picked positions get the item_bg background and all others get the transparent one.
            if ( isSelected(position) )
            {
                holder.tv.setBackgroundResource(R.drawable.item_bg);
            }else{
                holder.tv.setBackgroundResource(R.drawable.item_trans_bg);
            }
            holder.tv.setText(gridLst.get(position));
            return convertView;
        }
    }
    
    /**
     * Caches the cell's TextView on its view, so recycled cells skip findViewById.
     */
    static class ViewHolder{
     TextView tv;
 }
    public List<String> getAnserDatas(){
        // Splits the answer into one string per char, in order, matching the slots that calc joins
        // back together.
        List<String>  datas = new ArrayList<String>();
        int len = curvo.getAnw().length();
        for(int i=0;i<len;i++){    
            datas.add(curvo.getAnw().charAt(i)+"");
        } 
        return datas;
    }
    /**
     * 初始化GridView数据
     */
    public List<String> getDatas(){
        // The grid holds each answer char plus 12-len random fillers, shuffled. For example, a
        // 4-char answer gets 8 fillers; an answer of 12 or more chars gets none.
        List<String>  datas = new ArrayList<String>();
        int len = curvo.getAnw().length();
        for(int i=0;i<len;i++){    
            datas.add(curvo.getAnw().charAt(i)+"");
        } 
        int l = 12 - len;
        while(l>0){
            datas.add(randHanzi());
            l--;
        }
        Collections.shuffle(datas);
        return datas;
    }
    
    private String  randHanzi(){
        // This initial literal is returned if the decode throws.
        String cn="我";
        try {
            // Builds two random bytes, each from its own fixed range, and decodes them with the
            // GBK charset; a new Random is created on each call.
            Random rd = new Random();
            int hightPos = (176 + Math.abs(rd.nextInt(39)));
            int lowPos = (161 + Math.abs(rd.nextInt(93)));
            byte[] bb = new byte[2];
            bb[0] = new Integer(hightPos).byteValue();
            bb[1] = new Integer(lowPos).byteValue();
            cn = new String(bb, "GBk");
        } catch (Exception e) {
        
        }
        return cn;
 
    }
    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.game_over_ok)
        {
            // Closes the screen from the game-over panel.
            finish();
        }else if (v.getId() == R.id.iv_anw && curIndex < dataLst.size())
        {
        	// Tapping the answer image works only while questions remain. It cancels the pending
        	// delayed advance and moves to the next question right away.
        	goNextOk = true;
        	handler.removeCallbacks(nextTask);
        	refreshData();
        }
        
    }
}

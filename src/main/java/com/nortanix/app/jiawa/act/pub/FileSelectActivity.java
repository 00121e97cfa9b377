/*
 * Lets the user browse folders, starting at /sdcard, and return either a file or a folder path,
 * chosen by the "type" extra (1 files, 0 folders). refreshView refills the shared fileList from
 * currFile and lists visible folders; in file mode it also lists the files PicUtil.isCanUploadFile
 * accepts. The adapter reads the same list and highlights selectedindex. Tapping a folder opens
 * it, tapping a file in file mode selects it, and the up button moves one level higher but not
 * above /sdcard. OK returns the chosen path in the "path" extra with RESULT_OK.
 */
package com.nortanix.app.jiawa.act.pub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.tools.ShareUtil;
import com.nortanix.app.jiawa.xutils.PicUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 *选择文件或者文件夹
 */
public class FileSelectActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
  
  private int type = 1; //1 文件 0 文件夹
  /**
   * -1 means no file is selected; each refresh resets it, since positions refer to the old list.
   */
  private int selectedindex=-1;
  
  
  /** 文本 */
  private TextView mTextView;
  
  /** 显示内容 */
  private ListView mListView;
  
  /** 当前文件夹内容 */
  private List<File> fileList;

  private File currFile;
  
  private MyAdapter adapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.pub_file_select);
    
    mTextView = (TextView) findViewById(R.id.tv_path);
    mListView = (ListView) findViewById(R.id.listview);

    findViewById(R.id.btn_last).setOnClickListener(this);
    findViewById(R.id.btn_ok).setOnClickListener(this);
    mListView.setOnItemClickListener(this);
    
    fileList = new ArrayList<File>();
    // The adapter keeps this same list object, so clearing and refilling it and then calling
    // notifyDataSetChanged is what updates the screen.
    adapter = new MyAdapter(FileSelectActivity.this, fileList);
    mListView.setAdapter(adapter);
    mListView.setScrollingCacheEnabled(false);
    type=getIntent().getIntExtra("type", 1);
    currFile = new File("/sdcard");
    refreshView();
  }

  /**
   * 刷新显示的界面
   */
  private void refreshView() {
    fileList.clear();
    selectedindex = -1;
    File[] files = currFile.listFiles();
    // listFiles() returns null when the path is not a readable folder, and the list then stays
    // empty.
    if (files != null) {
	    for (File file : currFile.listFiles()) {
	      if (!file.isHidden()) {
	        // 如果是目录，要显示
	        if (file.isDirectory()) {
	          fileList.add(file);
	        } else {
	        	if(type==1){
	        		if ( PicUtil.isCanUploadFile(file.getAbsolutePath())) {
	        			fileList.add(file);
	        		}
	        	}
	        }
	      }
	    }
    }
    adapter.notifyDataSetChanged();
    mTextView.setText(currFile.getPath());
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (fileList.get(position).isDirectory()) {
      currFile = fileList.get(position);
      refreshView();
    }else if(type==1){
    	selectedindex=position;
    	adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_last:
        File parent = currFile.getParentFile();
        // The /sdcard limit is a string check on the path: from /sdcard/DCIM the user goes up to
        // /sdcard, and from /sdcard nothing happens.
        if (parent != null && !currFile.getPath().equals("/sdcard")) {
          currFile = parent;
          refreshView();
        }
        break;
      case R.id.btn_ok:
        // With a file selected in file mode, that file is returned. Otherwise the folder being
        // viewed is checked against the mode: file mode rejects it with a message, and folder mode
        // returns it, for example /sdcard/Music.
        if (type==1 && selectedindex >= 0) { // 文件type等于1
			currFile = adapter.getItem(selectedindex);
		}else{
			if (currFile.isDirectory()) {// 文件夹type等于0
				if(type==1){
					CustomToast.toastShowDefault(this, R.string.file_folder_invalid);
					return;
				}
			}else{
				if(type==0){
					CustomToast.toastShowDefault(this, R.string.file_file_invalid);
					return;
				}
			}
		} 
        Intent data = new Intent();
        data.putExtra("path", currFile.getAbsolutePath());
        setResult(Activity.RESULT_OK, data);
        finish();
        break;
      default:
        break;
    }
  }
  
  /**
   * Keeps the row's views and its original background so a recycled row can lose the highlight.
   */
  static class ViewHolder {
	    public ImageView iv_file;
        public TextView tv_name;
        public Drawable bg;
	}
  
  public class MyAdapter extends BaseAdapter {
	  private List<File> fileList;
	  private LayoutInflater inflater; 
	  
	  public MyAdapter(Context context, List<File> fileList) {
		  super();
		  this.fileList = fileList;
		  inflater = LayoutInflater.from(context);
	  }

	@Override
	public int getCount() {
		return fileList.size();
	}

	@Override
	public File getItem(int position) {
		return fileList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder(); 
			convertView = inflater.inflate(R.layout.pub_file_select_item, parent, false);
			holder.iv_file = (ImageView) convertView.findViewById(R.id.iv_file);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.bg = convertView.getBackground();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_name.setText(fileList.get(position).getName());
		holder.iv_file.setImageResource(ShareUtil.getFileLogo(fileList.get(position)));
		// A recycled row may have been highlighted before, so every row not selected gets its
		// saved background back.
		if (position == selectedindex) {
			convertView.setBackgroundResource(R.drawable.tv_secet_bg);
		} else {
			convertView.setBackgroundDrawable(holder.bg);
		}
		
      return convertView;
	}
	  
  }

}

/*
 * Shows the device's videos, newest first, in a grid and returns the chosen one to the host
 * activity as its result. onCreateView queries MediaStore once into videos. The inner adapter
 * reads that list, shifting every position by one when type 0 adds a leading record cell. A tap
 * either launches the recorder, whose result is passed straight through, or hands the video's path
 * and its duration in seconds to choose. choose sets the host's result and finishes the host.
 */
package com.nortanix.app.jiawa.act.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.act.im.bean.VideoEntity;
import com.nortanix.app.jiawa.act.videorecorder.VideoRecordActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选视频：列出手机里的视频（type 为 0 时第一格是“拍摄”），选中后以 extra "path" 和 "dur"（秒）返回给所在的 activity。
 */
public class ImageGridFragment extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * Request code for the recorder page, checked in onActivityResult.
	 */
	private static final int REQUEST_RECORD = 100;

	private int type;
	private final List<VideoEntity> videos = new ArrayList<VideoEntity>();
	/**
	 * Thumbnails cached by MediaStore id. A null result is cached too, so a missing thumbnail is
	 * not fetched again while this fragment lives.
	 */
	private final Map<Integer, Bitmap> thumbs = new HashMap<Integer, Bitmap>();

	public ImageGridFragment() {
	}

	public ImageGridFragment(int type) {
		this.type = type;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.im_image_grid_fragment, container, false);
		loadVideos();
		GridView grid = (GridView) root.findViewById(R.id.gridView);
		grid.setAdapter(new VideoAdapter());
		grid.setOnItemClickListener(this);
		return root;
	}

	private boolean hasRecordCell() {
		return type == 0;
	}

	private void loadVideos() {
		videos.clear();
		Cursor c = null;
		try {
			// No projection or selection: every column of every video row, with the newest added
			// first.
			c = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null,
					MediaStore.Video.Media.DATE_ADDED + " DESC");
			while (c != null && c.moveToNext()) {
				VideoEntity e = new VideoEntity();
				e.ID = c.getInt(c.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
				e.title = c.getString(c.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
				e.filePath = c.getString(c.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
				e.duration = c.getInt(c.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
				e.size = (int) c.getLong(c.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
				videos.add(e);
			}
		} catch (Exception ex) {
		} finally {
			// The cursor is closed even when reading fails; rows read before a failure stay in the
			// list.
			if (c != null) {
				c.close();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (hasRecordCell() && position == 0) {
			startActivityForResult(new Intent(getActivity(), VideoRecordActivity.class), REQUEST_RECORD);
			return;
		}
		// Example: with the record cell on, grid position 3 maps to videos index 2. The duration
		// is in milliseconds, so 65,400 ms is returned as 65 seconds.
		VideoEntity e = videos.get(position - (hasRecordCell() ? 1 : 0));
		choose(e.filePath, e.duration / 1000);
	}

	private void choose(String path, int dur) {
		Intent data = new Intent();
		data.putExtra("path", path);
		data.putExtra("dur", dur);
		// The result is set on the host activity, not the fragment, and the host finishes right
		// away.
		getActivity().setResult(Activity.RESULT_OK, data);
		getActivity().finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The recorder's path and dur extras are forwarded unchanged; dur becomes 0 if it is
		// absent.
		if (requestCode == REQUEST_RECORD && resultCode == Activity.RESULT_OK && data != null) {
			choose(data.getStringExtra("path"), data.getIntExtra("dur", 0));
		}
	}

	private class VideoAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return videos.size() + (hasRecordCell() ? 1 : 0);
		}

		@Override
		public Object getItem(int position) {
			// Items are just their positions; the click handler maps positions to videos itself.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.im_choose_griditem, parent, false);
			}
			ImageView iv = (ImageView) convertView.findViewById(R.id.imageView);
			TextView tv = (TextView) convertView.findViewById(R.id.tv_length);
			// The record cell shows a camera icon and a fixed label instead of a video.
			if (hasRecordCell() && position == 0) {
				iv.setImageResource(android.R.drawable.ic_menu_camera);
				tv.setText("拍摄");
				return convertView;
			}
			VideoEntity e = videos.get(position - (hasRecordCell() ? 1 : 0));
			if (!thumbs.containsKey(e.ID)) {
				thumbs.put(e.ID, MediaStore.Video.Thumbnails.getThumbnail(getActivity().getContentResolver(), e.ID,
						MediaStore.Video.Thumbnails.MICRO_KIND, null));
			}
			Bitmap b = thumbs.get(e.ID);
			if (b != null) {
				iv.setImageBitmap(b);
			} else {
				iv.setImageResource(android.R.drawable.ic_media_play);
			}
			// Example: 125,000 ms gives s = 125, shown as 2:05.
			int s = e.duration / 1000;
			tv.setText(String.format("%d:%02d", s / 60, s % 60));
			return convertView;
		}
	}
}

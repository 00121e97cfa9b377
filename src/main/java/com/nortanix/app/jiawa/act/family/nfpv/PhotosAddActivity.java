/*
 * Lets the user name a photo entry and attach up to nine images, shows them in a grid that ends
 * with an add tile, and uploads them for the FyPhoto passed in as the "po" extra. Results return
 * through onActivityResult. Request code 6 yields a picture that is sent to CropImageNewActivity
 * under code 7. Code 7 files the cropped image into the grid. Code 15 adds a list of paths
 * directly. The adapter's image list is the shared state that the item listeners, the result
 * handler and ok all read or change. ok posts everything to "fyPhoto#add" and returns the server's
 * FyPhoto as the result.
 */
package com.nortanix.app.jiawa.act.family.nfpv;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.talvazo.enterprise.jy.service.familyinfo.po.FyPhoto;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.pub.CropImageNewActivity;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.views.ClearableEditText;
import com.nortanix.app.jiawa.views.NoScrollGridView;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.xutils.PicUtil;

import java.io.File;
import java.util.ArrayList;

public class PhotosAddActivity extends BaseActivity implements View.OnClickListener {

	ClearableEditText cet_photoname;
	NoScrollGridView noScrollgridview_photo;
	GridAdapter adapter;
	Button btn_ok;
	private FyPhoto po;
	/**
	 * Only incremented, never reset; it prefixes the file names built for cropped images.
	 */
	private int image_counter = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fy_nfpv_photos_add);
		po = (FyPhoto) getIntent().getSerializableExtra("po");
		// Without a "po" extra the activity closes before init, so no views or listeners are
		// wired.
		if (po == null) {
			finish();
		} else {
			init();
		}
	}

	private void init() {
		// The same two PicUtil calls run again after a successful upload in ok, so they bracket
		// the editing session.
		PicUtil.delFyDirFile(getApplicationContext());
		PicUtil.delTmpFiles(getApplicationContext());
		initGrid();
		btn_ok = (Button) findViewById(R.id.btn_ok);
		cet_photoname = (ClearableEditText) findViewById(R.id.cet_photoname);
		btn_ok.setOnClickListener(this);

	}

	private void initGrid() {
		noScrollgridview_photo = (NoScrollGridView) findViewById(R.id.noScrollgridview_photo);
		// A fully transparent color, so tapped tiles show no selection highlight.
		noScrollgridview_photo.setSelector(new ColorDrawable(0));
		adapter = new GridAdapter(this);
		noScrollgridview_photo.setAdapter(adapter);
		noScrollgridview_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the trailing add tile reacts to taps; its position equals the list size
				// because getCount adds one. With 3 images, tiles 0 to 2 are photos and tile 3 is
				// the add tile.
				if (position == adapter.getImageLst().size()) {
					// The add tile sits at position 9 only when nine images are already listed, so
					// the limit toast is shown instead of adding.
					if (position >= 9) {// 超过最大照片数
						CustomToast.toastShowDefault(PhotosAddActivity.this, R.string.images_max_hint);
					} else {
						// 点击添加 图片
						addPhoto(false, true);
					}
				}
			}
		});
		noScrollgridview_photo.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// A long press on any photo tile toggles the delete icons on every photo; the add
				// tile is ignored.
				if (position != adapter.getImageLst().size()) {
					vibrator.vibrate(200);
					adapter.changeShowDelete();
				}
				return false;
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 6 has three sources, tried in order: a content URI, an inline "data" bitmap, and
		// finally tmpSystemPhotoFile.
		if (requestCode == 6 && resultCode == RESULT_OK) {
			boolean flag = false;
			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					String path = getPathByUri(uri);
					Intent intent = new Intent(PhotosAddActivity.this, CropImageNewActivity.class);
					intent.putExtra("path", path);
					startActivityForResult(intent, 7);
					flag = true;
				} else {
					if (data.hasExtra("data")) {
						// The inline bitmap is written to a temporary file because the crop screen
						// only takes a file path.
						File f = PicUtil.generateTmpFile(getApplicationContext());
						Bitmap bitmap = data.getParcelableExtra("data");
						if (bitmap != null) {
							PicUtil.saveBitmap(getApplicationContext(), bitmap, f);
							Intent intent = new Intent(PhotosAddActivity.this, CropImageNewActivity.class);
							intent.putExtra("path", f.getAbsolutePath());
							startActivityForResult(intent, 7);
							flag = true;
						}
					}
				}
			}
			// If neither intent source produced a picture, fall back to tmpSystemPhotoFile, but
			// only when it exists and is non-empty; otherwise nothing happens.
			if (!flag) {
				if (tmpSystemPhotoFile != null && tmpSystemPhotoFile.exists() && tmpSystemPhotoFile.length() > 0) {
					Intent intent = new Intent(PhotosAddActivity.this, CropImageNewActivity.class);
					intent.putExtra("path", tmpSystemPhotoFile.getAbsolutePath());
					startActivityForResult(intent, 7);
				}
			}
		} else if (requestCode == 7 && resultCode == RESULT_OK) {
			if (data != null) {
				String path = data.getStringExtra("path");
				// The counter plus the current time makes the names distinct. For example, the
				// third crop gives "_3" followed by the millisecond time and ".jpg".
				image_counter++;
				File newFile = new File(PicUtil.getFyDirFile(this.getApplicationContext()), "_" + image_counter
						+ System.currentTimeMillis() + ".jpg");
				// The grid stores the new path inside the PicUtil folder, not the path returned by
				// the crop screen.
				PicUtil.removeToFile(path, newFile);
				adapter.addItem(newFile.getAbsolutePath());
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						adapter.notifyDataSetChanged();
					}
				}, 300L);
			}
		} else if (requestCode == 15 && resultCode == RESULT_OK) {
			// Paths from "dataList" are added as they are, without cropping or copying. The
			// counter still advances once per path.
			ArrayList<String> pathLst = data.getStringArrayListExtra("dataList");
			if (pathLst != null && pathLst.size() > 0) {
				for (String f : pathLst) {
					image_counter++;
					adapter.addItem(f);
				}
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						adapter.notifyDataSetChanged();
					}
				}, 300L);
			}
		}
	}

	private void ok() {
		String photoname = StringUtil.nvl(cet_photoname.getText());
		po.setName(photoname);
		po.setUserid(app.getCurrentUserPo().getId());
		// getCount includes the add tile, so a value above 1 means at least one image; otherwise
		// photo_required is shown.
		if (adapter.getCount() > 1) {
			RequestParams params = new RequestParams();
			params.put("userid", po.getUserid());
			params.put("fyid", po.getFyid());
			params.put("xiangceid", po.getXiangceid());
			params.put("name", po.getName());
			File ff;
			// Parts are named images_0, images_1 and so on, in grid order.
			int index = 0;
			for (String f : adapter.getImageLst()) {
				ff = new File(f);
				params.putImage("images_" + index, ff);
				index++;
			}
			HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
				@Override
				public void onSuccess(String result) {
					ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
					// Both the ReturnInfo success flag and a FyPhoto parsed from its msg are
					// required. Either failure shows photo_save_fail and leaves the activity open.
					if (info.isSuccess()) {
						FyPhoto bean = GuiJsonUtil.jsonToJava(info.getMsg(), FyPhoto.class);
						if (bean != null) {
							PicUtil.delFyDirFile(getApplicationContext());
							PicUtil.delTmpFiles(getApplicationContext());
							CustomToast.toastShowDefault(PhotosAddActivity.this, R.string.photo_save_success);
							// The returned bean gets the current user's logo and name before it is
							// handed back as "po".
							bean.setUserlogo(app.getCurrentUserPo().getLogo());
							bean.setUsername(app.getCurrentUserPo().getJ_name());
							Intent data = new Intent();
							data.putExtra("po", bean);
							setResult(RESULT_OK, data);
							finish();
						} else {
							CustomToast.toastShowDefault(PhotosAddActivity.this, R.string.photo_save_fail);
						}
					} else {
						CustomToast.toastShowDefault(PhotosAddActivity.this, R.string.photo_save_fail);
					}
				}

				@Override
				public void onFailure(Throwable error, String msg) {
				}
			};
			HttpAccess.postWidthBar(PhotosAddActivity.this, "fyPhoto#add", params, callback);
		} else {
			CustomToast.toastShowDefault(this, R.string.photo_required);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			ok();
			break;
		default:
			break;
		}
	}

	/**
	 * Holds image paths plus one extra trailing slot for the add tile. The list is created lazily
	 * by getImageLst or addItem.
	 */
	public class GridAdapter extends BaseAdapter {
		private volatile java.util.List<String> imageLst;
		private boolean showDelete = false;
		private LayoutInflater inflater;

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public boolean isShowDelete() {
			return showDelete;
		}

		public void changeShowDelete() {
			showDelete = !showDelete;
			adapter.notifyDataSetChanged();
		}

		public java.util.List<String> getImageLst() {
			if (imageLst == null) {
				imageLst = new ArrayList<String>();
			}
			return imageLst;
		}

		@Override
		public int getCount() {
			// An empty or unset list still yields one tile, the add tile.
			return imageLst == null ? 1 : imageLst.size() + 1;
		}

		public void remove(int index) {
			imageLst.remove(index);
			adapter.notifyDataSetChanged();
		}

		@Override
		public String getItem(int position) {
			// Returns null for the add tile's position.
			return (imageLst != null && position < imageLst.size()) ? imageLst.get(position) : null;
		}

		public void addItem(String src) {
			if (imageLst == null) {
				imageLst = new ArrayList<String>();
			}
			imageLst.add(src);
			adapter.notifyDataSetChanged();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.photo_grid_item, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				holder.del_icon = (ImageView) convertView.findViewById(R.id.del_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The add tile shows the add_info drawable and never a delete icon.
			if (position == getImageLst().size()) {
				holder.image.setImageBitmap(null);
				holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.add_info));
				holder.del_icon.setVisibility(View.GONE);
			} else {
				app.displayImage(holder.image, imageLst.get(position));
				if (showDelete) {
					holder.del_icon.setVisibility(View.VISIBLE);
				} else {
					holder.del_icon.setVisibility(View.GONE);
				}
				// The listener is rebound on every bind because recycled rows would otherwise keep
				// an old position.
				holder.del_icon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						remove(position);
					}
				});
			}
			return convertView;
		}

	}

	/**
	 * Cached on each row through setTag, so getView looks up child views only when it inflates a
	 * new row.
	 */
	public class ViewHolder {
		public ImageView image;
		public ImageView del_icon;
	}
}

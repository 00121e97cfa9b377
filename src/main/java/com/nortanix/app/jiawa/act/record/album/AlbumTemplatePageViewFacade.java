/*
 * Maps an album page's type and template string to Android layout and drawable resource ids, and
 * builds one- or two-photo page views for the layouts it accepts. For type 0 the layout is found
 * by reflection: the static field named "layout_photo_album_format_" plus the template is read
 * from R.layout, so template "1_2" gives layout_photo_album_format_1_2. Types 1 and 2 share the
 * "none" layout and type 3 the "fei" layout. A null page or a failed lookup leaves the 1_1
 * resource. The parse methods return null for any layout outside their accepted set.
 */
package com.nortanix.app.jiawa.act.record.album;

import com.talvazo.enterprise.jy.service.familyinfo.bean.PhotoAlbumPage;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.act.record.photos.AlbumTemplatePageDevActivity;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;

public class AlbumTemplatePageViewFacade {
	public static AlbumTemplatePageOneView parseOne(AlbumTemplatePageDevActivity context, FyfamilyusersPo userpo, int layoutid, int parentViewH) {
		AlbumTemplatePageOneView pageView = null;
		// The "none" and "fei" layouts are accepted here and in parseTwo, so a page of type 1, 2
		// or 3 can be built as either view class.
		if (layoutid == R.layout.layout_photo_album_format_1_1 ||
				layoutid == R.layout.layout_photo_album_format_1_2 ||
				layoutid == R.layout.layout_photo_album_format_1_3 ||
				layoutid == R.layout.layout_photo_album_format_none ||
				layoutid == R.layout.layout_photo_album_format_fei) {
			pageView = AlbumTemplatePageOneView.parseOnPhoto(context,userpo, layoutid,parentViewH);
		}
	
		return pageView;
	}
	public static AlbumTemplatePageTwoView parseTwo(AlbumTemplatePageDevActivity context, FyfamilyusersPo userpo, int layoutid, int parentViewH) {
		AlbumTemplatePageTwoView pageView = null;
		if (layoutid == R.layout.layout_photo_album_format_2_1 ||
				layoutid == R.layout.layout_photo_album_format_2_2 ||
				layoutid == R.layout.layout_photo_album_format_2_3 ||
				layoutid == R.layout.layout_photo_album_format_none ||
				layoutid == R.layout.layout_photo_album_format_fei) {
			pageView = AlbumTemplatePageTwoView.parseOnPhoto(context,userpo, layoutid,parentViewH);
		}
	
		return pageView;
	}
	public static int calcPhotoAlbumPageLayoutId(PhotoAlbumPage t) {
		int layoutid = R.layout.layout_photo_album_format_1_1;
		// A null page keeps the 1_1 default, as does any type other than 0 to 3.
		if (t!=null) {
			if (t.getType()==0) {
				try {
					Class cls;
					cls = R.layout.class;
					String mapid = "layout_photo_album_format_"+t.getTemplate();
					// getDeclaredField throws when the template names no layout field, for example
					// "9_9", or "null" when the template is null. The catch then leaves the 1_1
					// default.
					java.lang.reflect.Field field1=cls.getDeclaredField( mapid );
					layoutid = field1.getInt(null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (t.getType()==1 || t.getType()==2 ) {
				layoutid = R.layout.layout_photo_album_format_none;
			} else if (t.getType()==3) {
				layoutid = R.layout.layout_photo_album_format_fei;
			}
		}
		
		return layoutid;
	}
	
	public static int calcPhotoAlbumPageBackgroundId(PhotoAlbumPage t) {
		int layoutid = R.drawable.icon_photo_album_format_1_1;
		if (t!=null) {
			// Only the template is used here, whatever the page's type.
			layoutid = calcPhotoAlbumPageBackgroundId(t.getTemplate());
		}
		return layoutid;
	}
	
	 public static int calcPhotoAlbumPageBackgroundId(String template) {
		int layoutid = R.drawable.icon_photo_album_format_1_1;
		try {
			Class cls;
			cls = R.drawable.class;
			String mapid = "icon_photo_album_format_"+template;
			// A missing drawable field is caught and leaves icon_photo_album_format_1_1.
			java.lang.reflect.Field field1=cls.getDeclaredField( mapid );
			layoutid = field1.getInt(null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return layoutid;
	}
}

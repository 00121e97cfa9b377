/*
 * Resolves "taili" album layouts and page views the same way as the plain facade, but on a
 * narrower set. For a type-0 page the R.layout field "layout_photo_album_format_taili_" plus the
 * template is looked up by reflection. Any other type, a null page or a failed lookup gives
 * taili_1_1. The parse methods accept only taili_1_1 or taili_2_1 respectively, and they pass the
 * parent width as well as the height to the view. Background ids use the plain
 * "icon_photo_album_format_" prefix with no "taili" part.
 */
package com.nortanix.app.jiawa.act.record.album;

import com.talvazo.enterprise.jy.service.familyinfo.bean.PhotoAlbumPage;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;

public class AlbumTemplatePageViewFacadeTaili {
	public static AlbumTemplatePageOneViewTaili parseOne(BaseActivity context, FyfamilyusersPo userpo, int layoutid, int parentViewW, int parentViewH) {
		AlbumTemplatePageOneViewTaili pageView = null;
		// Any other layout id, including a taili template other than 1_1, yields null.
		if (layoutid == R.layout.layout_photo_album_format_taili_1_1 ) {
			pageView = AlbumTemplatePageOneViewTaili.parseOnPhoto(context,userpo, layoutid,parentViewW,parentViewH);
		}
	
		return pageView;
	}
	public static AlbumTemplatePageTwoViewTaili parseTwo(BaseActivity context, FyfamilyusersPo userpo, int layoutid, int parentViewW, int parentViewH) {
		AlbumTemplatePageTwoViewTaili pageView = null;
		if (layoutid == R.layout.layout_photo_album_format_taili_2_1 ) {
			pageView = AlbumTemplatePageTwoViewTaili.parseOnPhoto(context,userpo, layoutid,parentViewW,parentViewH);
		}
	
		return pageView;
	}
	public static int calcPhotoAlbumPageLayoutId(PhotoAlbumPage t) {
		int layoutid = R.layout.layout_photo_album_format_taili_1_1;
		if (t!=null) {
			// There are no branches for types 1 to 3, so those pages keep taili_1_1.
			if (t.getType()==0) {
				try {
					Class cls;
					cls = R.layout.class;
					// For example, template "2_1" reads layout_photo_album_format_taili_2_1.
					String mapid = "layout_photo_album_format_taili_"+t.getTemplate();
					java.lang.reflect.Field field1=cls.getDeclaredField( mapid );
					layoutid = field1.getInt(null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} 
		}
		
		return layoutid;
	}
	
	public static int calcPhotoAlbumPageBackgroundId(PhotoAlbumPage t) {
		int layoutid = R.drawable.icon_photo_album_format_1_1;
		if (t!=null) {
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
			java.lang.reflect.Field field1=cls.getDeclaredField( mapid );
			layoutid = field1.getInt(null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return layoutid;
	}
}

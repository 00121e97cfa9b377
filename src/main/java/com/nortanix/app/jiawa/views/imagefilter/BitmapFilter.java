/*
 * Maps integer style codes 0 to 5 to image effects, display names, thumbnails and template
 * entries, all through static methods with no setup. The same code serves as the style for
 * changeStyle, the position for getFilterResId and the ids in getFilterlst, so those switches and
 * the list must stay aligned when a style is added. changeStyle hands the bitmap to one filter
 * class per style. It returns the source bitmap itself for DEFAULT_STYLE or any unknown code.
 */
package com.nortanix.app.jiawa.views.imagefilter;

import android.graphics.Bitmap;

import com.talvazo.enterprise.jy.service.familyinfo.bean.AlbumTemplate;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片滤镜器，该类作为生成图片的一个前端界面，不需要进行初始化，直接通过changeStyle函数来应用不同的效果
 */
public class BitmapFilter {

    /**
     * Style codes accepted by changeStyle; the same values index the thumbnails and template
     * entries below.
     */
    public static final int DEFAULT_STYLE = 0;
    public static final int GRAY_STYLE = 1;
    public static final int BLOCK_STYLE = 2;
    public static final int OLD_STYLE = 3;
    public static final int ICE_STYLE = 4;
    public static final int CARTON_STYLE = 5;


    /**
     * 获取所有的滤镜模板
     * @return 滤镜模板列表
     */
    public static List<AlbumTemplate> getFilterlst(){
    	// Builds a new list on each call holding six templates, both constructor arguments equal
    	// to the style code 0 to 5.
    	List<AlbumTemplate> lst = new ArrayList<AlbumTemplate>();
    	AlbumTemplate at1=new AlbumTemplate("0", "0");
    	AlbumTemplate at2=new AlbumTemplate("1", "1");
    	AlbumTemplate at3=new AlbumTemplate("2", "2");
    	AlbumTemplate at4=new AlbumTemplate("3", "3");
    	AlbumTemplate at5=new AlbumTemplate("4", "4");
    	AlbumTemplate at6=new AlbumTemplate("5", "5");
    	lst.add(at1);
    	lst.add(at2);
    	lst.add(at3);
    	lst.add(at4);
    	lst.add(at5);
    	lst.add(at6);
    	return lst;
    }
    
    
    public static String[] getFilterNames() {
        return BaseApplication.getInstance().getApplicationContext().getResources().getStringArray(R.array.image_filter);
    }

    public static int getFilterResId(int pos) {
    	// Positions outside 0 to 5, such as 6 or -1, reach default and keep the style 0 thumbnail.
    	int resid=R.drawable.filter_thumb_0;
    	switch (pos) {
		case 0:
			resid=R.drawable.filter_thumb_0;
			break;
		case 1:
			resid=R.drawable.filter_thumb_1;
			break;
		case 2:
			resid=R.drawable.filter_thumb_2;
			break;
		case 3:
			resid=R.drawable.filter_thumb_3;
			break;
		case 4:
			resid=R.drawable.filter_thumb_4;
			break;
		case 5:
			resid=R.drawable.filter_thumb_5;
			break;

		default:
			break;
		}
        return resid;
    }

    public static Bitmap changeStyle(Bitmap source, int style) {
        Bitmap result;
        switch (style) {
            case BLOCK_STYLE:
                result = BlockFilter.changeToBlock(source);
                break;
            case OLD_STYLE:
                result = OldFilter.changeToOld(source);
                break;
            case GRAY_STYLE:
                result = GrayFilter.changeToGray(source);
                break;
            case ICE_STYLE:
                result = IceFilter.changeToIce(source);
                break;
            case CARTON_STYLE:
                result = CartonFilter.changeToCarton(source);
                break;
            // Unknown codes return the very same Bitmap object that was passed in, not a filtered
            // copy.
            default:
                result = source;
                break;
        }
        return result;
    }

}

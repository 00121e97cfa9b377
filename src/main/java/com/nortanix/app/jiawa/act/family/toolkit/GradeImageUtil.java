/*
 * Maps a long grade value to one of fifteen drawables in three tiers of five (up to 10000, up to
 * 100000, above) and to a level from 0 to 15. The image index and the level come from the same
 * per-tier division.
 */
package com.nortanix.app.jiawa.act.family.toolkit;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.nortanix.app.jiawa.R;

public class GradeImageUtil {
	
	static int[] fy_sp_images_a={R.drawable.a_red_1,
						R.drawable.a_red_2,
						R.drawable.a_red_3,
						R.drawable.a_red_4,
						R.drawable.a_red_5};
	static int[] fy_sp_images_b={R.drawable.a_blue_1,
		R.drawable.a_blue_2,
		R.drawable.a_blue_3,
		R.drawable.a_blue_4,
		R.drawable.a_blue_5};
	static int[] fy_sp_images_c={R.drawable.a_yellow_1,
		R.drawable.a_yellow_2,
		R.drawable.a_yellow_3,
		R.drawable.a_yellow_4,
		R.drawable.a_yellow_5};
	
	public static Drawable getFySpgradeImageId(Context context, long  gradevalue){
		Drawable draw  = context.getResources().getDrawable(getFySpgradeImageId(gradevalue));
		// A Drawable starts with empty bounds and draws at no size, so bounds are set here to 10
		// px past the minimum width and height.
		draw.setBounds(0, 0, draw.getMinimumWidth()+10, draw.getMinimumHeight()+10);

		return draw;
	}
	public static int getFySpgradeImageId(long  gradevalue){
		int i;
		if(gradevalue<=10000){
			// Example: 7500/2000 is 3, which gives a_red_4. 10000/2000 is 5, which is clamped to
			// the last red image.
			i  =(int)gradevalue/2000;
			return (i>=5? fy_sp_images_a[fy_sp_images_a.length - 1]:fy_sp_images_a[i]);
		}else if(gradevalue <= 100000){
			i  = (int)gradevalue/20000;
			return i>=5? fy_sp_images_b[fy_sp_images_b.length - 1]:fy_sp_images_b[i];
		}else{
			i  = (int)gradevalue/200000;
			return i>=5? fy_sp_images_c[fy_sp_images_c.length - 1]:fy_sp_images_c[i];
		}
		
	}
	public static int getUsergradeValue(long  gradevalue){
		int i ;
		if(gradevalue<=10000){
			i  =(int)gradevalue/2000;
			i = i>=5?5:i;
		}else if(gradevalue <= 100000){
			i  = (int)gradevalue/20000;
			// Example: 50000/20000 is 2, so the level is 7. 100000 gives 10, and 100001 moves to
			// the next tier, whose level also starts at 10.
			i  =  i>=5?10:5+i;
		}else{
			i  = (int)gradevalue/200000;
			i  =  i>=5?15:10+i;
		}
		return i;
	}
}

/*
 * Checks two view helpers under Robolectric: DateDialog must write a date to its TextView and
 * callback only when its validator accepts it, and BitmapFilter.changeStyle must alter a solid
 * colour for each listed style but return the input bitmap itself for DEFAULT_STYLE.
 */
package com.nortanix.app.jiawa;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;
import com.nortanix.app.jiawa.views.date.DateDialog;
import com.nortanix.app.jiawa.views.imagefilter.BitmapFilter;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

	@Test
	public void dateDialogSetsOnlyWhatTheValidatorAccepts() {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		TextView tv = new TextView(act);
		List<String> chosen = new ArrayList<String>();
		// The validator compares strings: "2010-05-20" sorts before "2011" because their fourth
		// characters are '0' and '1'.
		DateDialog past = new DateDialog(act, tv, "2010-05-20", "生日", d -> d.compareTo("2011") < 0, d -> chosen.add(d));
		past.show();
		past.findViewById(R.id.done).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2010-05-20", tv.getText().toString());
		assertEquals("[2010-05-20]", chosen.toString());
		assertFalse(past.isShowing());

		// "2030-01-02" fails at the third character ('3' after '1'), so done must change nothing
		// and keep the dialog open.
		DateDialog refused = new DateDialog(act, tv, "2030-01-02", "生日", d -> d.compareTo("2011") < 0, d -> chosen.add(d));
		refused.show();
		refused.findViewById(R.id.done).performClick();
		assertEquals("2010-05-20", tv.getText().toString());
		assertEquals(1, chosen.size());
		assertTrue(refused.isShowing());
	}

	@Test
	public void filtersChangeThePixelsAndDefaultKeepsThem() {
		Bitmap red = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.rgb(200, 30, 30));
		int gray = BitmapFilter.changeStyle(red, BitmapFilter.GRAY_STYLE).getPixel(1, 1);
		// Equal channels mean gray; the red > 0 check rules out an all-black result.
		assertTrue(Color.red(gray) == Color.green(gray) && Color.green(gray) == Color.blue(gray) && Color.red(gray) > 0);
		for (int style : new int[] { BitmapFilter.BLOCK_STYLE, BitmapFilter.OLD_STYLE, BitmapFilter.ICE_STYLE, BitmapFilter.CARTON_STYLE }) {
			Bitmap out = BitmapFilter.changeStyle(red, style);
			assertEquals(4, out.getWidth());
			assertNotEquals("style " + style, red.getPixel(1, 1), out.getPixel(1, 1));
		}
		// assertSame requires the very object passed in, not an equal copy.
		assertSame(red, BitmapFilter.changeStyle(red, BitmapFilter.DEFAULT_STYLE));
	}
}

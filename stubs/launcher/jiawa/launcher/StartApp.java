// The host's part of the start: Robolectric stands in for the phone. It starts the backend stand-in on
// loopback, launches the manifest's LAUNCHER activity with the real application and main looper, follows
// the screens it leads to, and writes a PNG of each screen shown into target/screens/.
package jiawa.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		jiawa.server.Server.start();
		try {
			Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
			Intent next = main.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
			File dir = new File("target/screens");
			dir.mkdirs();
			for (int n = 1; next != null && n <= 5; n++) {
				Activity act = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
				shoot(act, new File(dir, n + "-" + act.getClass().getSimpleName() + ".png"));
				next = null;
				for (int i = 0; i < 100 && next == null; i++) {
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
					Thread.sleep(20);
					next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
					if (next != null && next.getComponent() == null) next = null;
				}
				System.out.println("screen " + n + ": " + act.getClass().getName());
			}
		} finally {
			jiawa.server.Server.stop();
		}
	}

	private static void shoot(Activity act, File f) throws Exception {
		View v = act.getWindow().getDecorView();
		int w = v.getWidth() > 0 ? v.getWidth() : 480, h = v.getHeight() > 0 ? v.getHeight() : 800;
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		v.draw(c);
		android.widget.PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (pop != null && pop.isShowing() && pop.getContentView() != null) {
			// a screen that shows its pages in a popup (the tutorial): draw the popup over it
			View p = pop.getContentView().getRootView();
			p.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
			p.layout(0, 0, w, h);
			p.draw(c);
		}
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}

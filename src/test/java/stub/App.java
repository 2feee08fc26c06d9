package stub;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.squareup.picasso.PicassoProvider;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import login.main.R;
import login.main.login_2;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Drives the app as a user does: log in, open the next screen, wait for background work. */
public class App {

	/** Logs in on the launcher and returns the screen it opens (the main menu). */
	public static Activity login(String username, String password) {
		Activity login = Robolectric.buildActivity(login_2.class).setup().get();
		((EditText) login.findViewById(R.id.txtusername)).setText(username);
		((EditText) login.findViewById(R.id.txtpassword)).setText(password);
		login.findViewById(R.id.btnlogin).performClick();
		return next(login);
	}

	/** Starts the screen that the activity started last, as the host does. */
	public static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was started", intent);
		try {
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Starts a screen with string extras (key, value, ...), as its caller does. */
	public static <T extends Activity> T open(Class<T> screen, String... extras) {
		Bundle bundle = new Bundle();
		for (int i = 0; i < extras.length; i += 2) {
			bundle.putString(extras[i], extras[i + 1]);
		}
		return Robolectric.buildActivity(screen, new Intent().putExtras(bundle)).setup().get();
	}

	/** Idles the main looper until the condition holds: AsyncTasks run on background threads. */
	public static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * The host's part of taking a photo: Picasso's provider, the external storage that the
	 * FileProvider paths name, and a camera app for the capture intent.
	 */
	public static void camera() throws Exception {
		Robolectric.setupContentProvider(PicassoProvider.class, "login.main.com.squareup.picasso");
		ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory("Pictures").getParentFile().toPath());
		// FileProvider keeps the roots it found first; each test has storage of its own.
		Field cache = FileProvider.class.getDeclaredField("sCache");
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "camera";
		camera.activityInfo.name = "camera.Camera";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static void set(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Taps the view and returns the screen it opens. */
	public static Activity tap(Activity a, int id) {
		a.findViewById(id).performClick();
		return next(a);
	}

	/** Taps the list's row and returns the screen it opens. */
	public static Activity row(Activity a, int list, int position) {
		shadowOf((ListView) a.findViewById(list)).performItemClick(position);
		return next(a);
	}

	/** The text of the last toast shown. */
	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}

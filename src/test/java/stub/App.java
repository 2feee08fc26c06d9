package stub;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import java.util.function.BooleanSupplier;

import login.main.R;
import login.main.login_2;

import org.robolectric.Robolectric;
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

	/** The text of the last toast shown. */
	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}

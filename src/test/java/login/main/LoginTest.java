/*
 * Robolectric tests run the login screen against the StandIn rule's server. A good login must land
 * on mainmenu showing the user name and full name, with six local tables empty. A wrong password
 * or an empty user name must toast and start nothing. After one good login the same credentials
 * still pass with the server down, while a wrong password gets the connection toast.
 */
package login.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.TextView;

import mobile.mainmenu.mainmenu;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.App;
import stub.StandIn;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Rule
	public StandIn standIn = new StandIn();

	@Test
	public void loginOpensTheMainMenu() {
		Activity menu = App.login("sales01", "rahasia");
		assertTrue(menu instanceof mainmenu);
		assertEquals("sales01", ((TextView) menu.findViewById(R.id.constusername)).getText().toString());
		assertEquals("Budi Santoso", ((TextView) menu.findViewById(R.id.txtname)).getText().toString());
		// tables that nothing else creates before a sync or a visit
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("AndroidPOS", Context.MODE_PRIVATE, null);
		for (String table : new String[] {"tharga", "tinbalance", "tinsaranorder", "tqueue", "tcheckincust", "tsavemenu"}) {
			// queryNumEntries fails on a table that does not exist, so each check also proves the
			// table was created.
			assertEquals(0, DatabaseUtils.queryNumEntries(db, table));
		}
		db.close();
	}

	@Test
	public void aWrongPasswordOrAnEmptyFieldIsRefused() {
		refused("sales01", "salah", "Username atau Password Salah");
		refused("", "rahasia", "Username dan Password Harus Diisi");
	}

	@Test
	public void theSameDayTheLoginWorksWithoutTheServer() {
		App.login("sales01", "rahasia");
		// Only the first login reaches the server; the second must succeed from what that first
		// one left on the device.
		standIn.down();
		Activity menu = App.login("sales01", "rahasia");
		assertEquals("Budi Santoso", ((TextView) menu.findViewById(R.id.txtname)).getText().toString());
		refused("sales01", "salah", "Tidak Dapat Terhubung ke Server");
	}

	/**
	 * Builds a fresh login_2, fills both fields and taps login, then requires the given toast and
	 * no started activity.
	 */
	public static void refused(String username, String password, String toast) {
		Activity login = Robolectric.buildActivity(login_2.class).setup().get();
		((EditText) login.findViewById(R.id.txtusername)).setText(username);
		((EditText) login.findViewById(R.id.txtpassword)).setText(password);
		login.findViewById(R.id.btnlogin).performClick();
		assertEquals(toast, App.toast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}

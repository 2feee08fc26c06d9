/*
 * Checks the utility screen. Deleting data asks first and wipes the local tables only on the
 * positive answer. Logout starts the login screen in a fresh task with the username filled in.
 * Changing the password validates each field, checks the old password on the server and stores the
 * new one there. answer taps delete and then one dialog button, and save fills the three password
 * fields and returns the toast they cause.
 */
package mobile.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import include.Weblink;

import login.main.LoginTest;
import login.main.R;
import login.main.login_2;
import mobile.database.tbank;
import mobile.mainmenu.mainmenu;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.App;
import stub.StandIn;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

	@Rule
	public StandIn standIn = new StandIn();

	private Activity openUtility() {
		Activity menu = App.login("sales01", "rahasia");
		menu.findViewById(R.id.BtnUtility).performClick();
		return App.next(menu);
	}

	private static void answer(int button, Activity a) {
		a.findViewById(R.id.BtnHapusData).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		// Idles the main looper so the work the dialog button started has run before the count is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void hapusDataWipesOnlyWhenConfirmedAndLogoutGoesToLogin() {
		Activity utility = openUtility();
		tbank bank = new tbank(utility);
		bank.open();
		bank.insert(Weblink.getLink());
		answer(DialogInterface.BUTTON_NEGATIVE, utility);
		// The three banks remain after the negative answer, and the positive answer leaves none.
		assertEquals(3, bank.getAll().getCount());
		answer(DialogInterface.BUTTON_POSITIVE, utility);
		assertEquals(0, bank.getAll().getCount());
		assertEquals("Berhasil Menghapus Data", App.toast());
		bank.close();

		utility.findViewById(R.id.BtnLogout).performClick();
		// the login starts a fresh task: back on it reaches no screen of the session
		int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
		// Masking with the two flags checks that both are set, whatever other flags the login
		// intent carries.
		assertEquals(flags, shadowOf(utility).peekNextStartedActivity().getFlags() & flags);
		Activity login = App.next(utility);
		assertTrue(login instanceof login_2);
		// The login screen shows the username of the session just closed.
		assertEquals("sales01", ((TextView) login.findViewById(R.id.txtusername)).getText().toString());
	}

	private static String save(Activity a, String old, String pw, String pw2) {
		((EditText) a.findViewById(R.id.txtoldpassword)).setText(old);
		((EditText) a.findViewById(R.id.txtpassword)).setText(pw);
		((EditText) a.findViewById(R.id.txtpassword2)).setText(pw2);
		a.findViewById(R.id.btnsave).performClick();
		// Returns the latest toast, the message this save produced.
		return App.toast();
	}

	@Test
	public void ubahPasswordChecksTheFieldsAndTheOldPasswordAndStoresTheNewOne() {
		Activity utility = openUtility();
		utility.findViewById(R.id.BtnUbahPassword).performClick();
		Activity ubah = App.next(utility);
		// what the password check answers the app
		StubServer.Script check = standIn.server.scripts.get("passwordcheck.php");
		StringBuilder replies = new StringBuilder();
		// Wraps the server's own check script to record every reply it gives the app, without
		// changing those replies.
		standIn.server.scripts.put("passwordcheck.php", p -> {
			String reply = check.apply(p);
			replies.append(reply);
			return reply;
		});
		// Each of these saves has one fault and gets its own message, and the stored password
		// stays unchanged through all five.
		assertEquals("Password Lama Belum Diisi", save(ubah, "", "baru", "baru"));
		assertEquals("Password Baru Belum Diisi", save(ubah, "rahasia", "", "baru"));
		assertEquals("Verifikasi Password Baru Belum Diisi", save(ubah, "rahasia", "baru", ""));
		assertEquals("Password Baru dan Verifikasi Password Tidak sama !", save(ubah, "rahasia", "baru", "lain"));
		assertEquals("Password Lama Tidak Cocok!", save(ubah, "salah", "baru", "baru"));
		assertEquals("rahasia", standIn.server.rows("users", "USERNAME", "sales01").get(0).get("PASSWORD"));

		assertEquals("Password Berhasil Diubah!", save(ubah, "rahasia", "baru", "baru"));
		// A successful change returns to the utility screen.
		assertTrue(App.next(ubah) instanceof utility);
		assertEquals("baru", standIn.server.rows("users", "USERNAME", "sales01").get(0).get("PASSWORD"));
		// the server checks the old password: no reply carries the stored one
		assertFalse(replies.toString(), replies.toString().contains("rahasia"));
		// the server is asked first: today's login with the old password no longer opens the app
		LoginTest.refused("sales01", "rahasia", "Username atau Password Salah");
		// The new password logs in and opens the main menu.
		assertTrue(App.login("sales01", "baru") instanceof mainmenu);
	}
}

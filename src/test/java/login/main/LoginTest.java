package login.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import mobile.mainmenu.mainmenu;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
	}
}

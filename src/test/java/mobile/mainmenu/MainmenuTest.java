/*
 * Checks what the main menu does after login: it shows today's turnover summed over the route
 * download, arms a repeating alarm for the order sender, and resumes a visit saved for today. The
 * server rows are edited through the StandIn rule before the download so the sum is known.
 */
package mobile.mainmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import include.Weblink;

import java.text.NumberFormat;
import java.time.LocalDate;

import login.main.R;

import mobile.database.tcustomer;
import mobile.database.tinsalesroutehistory;
import mobile.database.tsavemenu;
import mobile.route.submenuroute;
import mobile.service.salesordersender;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import stub.App;
import stub.StandIn;

@RunWith(RobolectricTestRunner.class)
public class MainmenuTest {

	@Rule
	public StandIn standIn = new StandIn();

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void theMenuShowsTodaysOmzetAndArmsTheSendQueue() {
		// Turnover is set on the served route rows before the download reads them.
		standIn.server.rows("route", "CUST_CODE", "CUST001").get(0).put("OMZET", "1500000");
		standIn.server.rows("route", "CUST_CODE", "CUST003").get(0).put("OMZET", "250000.5");
		tinsalesroutehistory route = new tinsalesroutehistory(context);
		route.open();
		route.insert("sales01", Weblink.getLink());
		route.close();

		Activity menu = App.login("sales01", "rahasia");
		// 1500000 + 250000.5 = 1750000.5, formatted with the default locale's number format.
		assertEquals(NumberFormat.getNumberInstance().format(1750000.5),
				((TextView) menu.findViewById(R.id.txtomzet)).getText().toString());
		// Login arms a repeating alarm every 60 seconds that starts salesordersender.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		assertEquals(60 * 1000, alarm.getIntervalMs());
		assertEquals(salesordersender.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void aVisitInProgressIsResumed() {
		tcustomer cust = new tcustomer(context);
		cust.open();
		cust.insert("", "sales01", Weblink.getLink());
		cust.close();
		tsavemenu save = new tsavemenu(context);
		save.open();
		save.creating();
		save.insert("sales01", "Budi Santoso", "submenuroute", "CUST002", null, null, "DalamRute", null, null,
				"PT SUMBER MAKMUR", LocalDate.now().toString());
		save.close();

		Activity menu = App.login("sales01", "rahasia");
		Intent intent = shadowOf(menu).peekNextStartedActivity();
		assertEquals(submenuroute.class.getName(), intent.getComponent().getClassName());
		// The resumed screen gets no extras, yet shows CUST002's name from the customer table and
		// the user name.
		assertNull(intent.getExtras());
		Activity visit = App.next(menu);
		assertEquals("TOKO SINAR ABADI", ((TextView) visit.findViewById(R.id.txtactivecust)).getText().toString());
		assertEquals("sales01", ((TextView) visit.findViewById(R.id.constusername)).getText().toString());
	}
}

/*
 * Checks the achievement screen against orders that were both recorded locally and sent. The
 * month's total is compared with the target from the server, both in full and prorated to today.
 */
package mobile.achievement;

import static org.junit.Assert.assertEquals;
import static stub.App.text;

import android.app.Activity;

import include.Weblink;

import java.time.LocalDate;

import login.main.R;
import mobile.database.tinsellorderhistory;
import mobile.service.salesordersender;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.App;
import stub.StandIn;

@RunWith(RobolectricTestRunner.class)
public class AchievementTest {

	@Rule
	public StandIn standIn = new StandIn();

	/**
	 * Every date argument gets the given date and three amount arguments get nett; the remaining
	 * values are fixed.
	 */
	private static void order(tinsellorderhistory t, String noso, LocalDate date, double nett) {
		t.insert(noso, date.toString(), date.toString(), date.toString(), "CUST001", "sales01", date.toString(), nett, "",
				nett, nett, 0.0, "false", 30.0, "RETAIL", "101", "", "", "", "", "", "", "", "", "PT SUMBER MAKMUR", "");
	}

	@Test
	public void achievementIsTheMonthsSentOrdersAgainstTheTarget() {
		Activity menu = App.login("sales01", "rahasia");
		LocalDate today = LocalDate.now();
		tinsellorderhistory t = new tinsellorderhistory(menu);
		t.open();
		order(t, "SO1", today, 2000000.0);
		order(t, "SO2", today.withDayOfMonth(1), 1000000.0);
		// Today and the 1st count for this month, but last month's order does not: 2,000,000 +
		// 1,000,000 = 3,000,000 achieved.
		order(t, "SO3", today.minusMonths(1), 5000000.0);
		t.close();
		salesordersender sender = Robolectric.setupService(salesordersender.class);
		for (String noso : new String[] {"SO1", "SO2", "SO3"}) {
			assertEquals("true", sender.SendToServer(noso, Weblink.getLink()));
		}

		Activity a = App.open(achievement.class, "bundleusername", "sales01");
		App.await(() -> !text(a, R.id.lbltarget).isEmpty());
		assertEquals("30,000,000.00", text(a, R.id.lbltarget));
		assertEquals("3,000,000.00", text(a, R.id.lblachievement));
		assertEquals("10.00 %", text(a, R.id.lblpersen));
		// The month-to-date target scales by elapsed days: on day 15 of a 30-day month it is
		// 15,000,000, and 3,000,000 against it makes 20.00 %.
		double mtd = 30000000.0 * today.getDayOfMonth() / today.lengthOfMonth();
		assertEquals(String.format("%,.2f", mtd), text(a, R.id.lbltargetmtd));
		assertEquals("3,000,000.00", text(a, R.id.lblachievementmtd));
		assertEquals(String.format("%.2f %%", 3000000.0 / mtd * 100), text(a, R.id.lblpersenmtd));

		// no target for the salesman
		Activity b = App.open(achievement.class, "bundleusername", "sales02");
		// The test waits for the toast rather than a label, since no label gets filled.
		App.await(() -> "Tidak Ada Data".equals(App.toast()));
		assertEquals("", text(b, R.id.lbltarget));
	}
}

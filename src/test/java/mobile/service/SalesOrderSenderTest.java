/*
 * Checks the queue sender service. A sales order and an attendance row are queued, and the service
 * is built from the intent of the next scheduled alarm. Each start sends one queue entry, marks
 * its local row sent and removes the entry. Uses sync, order, header and context from
 * SalesOrderOfflineTest.
 */
package mobile.service;

import static mobile.salesorderoffline.SalesOrderOfflineTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import include.Weblink;

import java.util.Map;

import mobile.database.tinsellorderhistory;
import mobile.database.tinsellorderhistorydetail;
import mobile.database.tqueue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.App;
import stub.StandIn;

@RunWith(RobolectricTestRunner.class)
public class SalesOrderSenderTest {

	@Rule
	public StandIn standIn = new StandIn();

	/**
	 * Counts queue rows; await polls this to see when a background send has removed its entry.
	 */
	static int queued() {
		tqueue q = new tqueue(context());
		q.open();
		return q.getAll().getCount();
	}

	@Test
	public void theMenuAlarmSendsTheQueueOneEntryAStart() {
		sync();
		String noso = order("CUST001", "TOKO MAJU JAYA", "PT SUMBER MAKMUR");
		tinsellorderhistorydetail d = new tinsellorderhistorydetail(context());
		d.open();
		// One detail line gives the order an item and a nett total of 1358742.0, which
		// updateGrandTotalNett then writes to the header.
		d.insert(noso, "BRG001", "SABUN MANDI WANGI 100G", 24.0, 30.0, 1.0, 6.0, 41174.0, 0.0, 0.0, 10.0, 1235220.0, 1358742.0, "2026/01/02 10:00:00");
		tinsellorderhistory o = new tinsellorderhistory(context());
		o.open();
		o.updateGrandTotalNett(noso);
		SQLiteDatabase db = context().openOrCreateDatabase("AndroidPOS", Context.MODE_PRIVATE, null);
		db.execSQL("insert into tabsen (history_no, tanggal, username) values ('ABS1', '2026-01-02', 'sales01')");
		tqueue q = new tqueue(context());
		q.open();
		q.insert(noso, "Sales Order");
		q.insert("ABS1", "Absen");

		AlarmManager alarms = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
		// The service gets the intent the alarm would deliver, read from the alarm's
		// PendingIntent.
		Intent start = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
		salesordersender sender = Robolectric.buildService(salesordersender.class, start).create().get();
		// functioncek answers "tidakadadata" before sending and "true" once the server holds the
		// order.
		assertEquals("tidakadadata", sender.functioncek(noso, Weblink.getLink()));
		// Start 1 sends the order, the first entry, and leaves the Absen entry for start 2.
		sender.onStartCommand(start, 0, 1);
		App.await(() -> queued() == 1);
		assertEquals("true", header(noso, "status"));
		Map<String, String> sent = standIn.server.rows("salesorder", "NOSO", noso).get(0);
		assertEquals("sales01", sent.get("EMP_ID"));
		// amounts go in full, not as six-digit text
		assertEquals("1358742.0 1358742.0", sent.get("GRAND_TOTALNETT") + " " + sent.get("NILAI_NETTO0"));
		assertEquals("BRG001", sent.get("ITEM_CODE0"));
		assertEquals("true", sender.functioncek(noso, Weblink.getLink()));

		sender.onStartCommand(start, 0, 2);
		App.await(() -> queued() == 0);
		assertEquals("sales01", standIn.server.rows("absen", "HISTORY_NO", "ABS1").get(0).get("USERNAME"));
		android.database.Cursor c = db.rawQuery("select status from tabsen", null);
		c.moveToFirst();
		assertEquals("true", c.getString(0));

		// a start while the one before still sends takes the next entry, not the same one again
		q.insert(noso, "Sales Order");
		q.insert("ABS1", "Absen");
		// Two starts in a row, before either send finishes, must each take a different entry for
		// the queue to empty.
		sender.onStartCommand(start, 0, 3);
		sender.onStartCommand(start, 0, 4);
		App.await(() -> queued() == 0);
	}
}

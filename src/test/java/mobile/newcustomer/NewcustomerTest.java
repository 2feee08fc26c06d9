/*
 * Checks the new customer flow: registering with a GPS position, saving, sending, the suggestion
 * form and the photo. The data is set up through the table classes and the StandIn server, and
 * stored() reads columns back from ncustomer. A customer is sent only when the server's script
 * accepts it; a photo is sent only for a customer marked sent and known to the server.
 */
package mobile.newcustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static stub.App.row;
import static stub.App.tap;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import include.Weblink;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Base64;
import java.util.Map;

import javax.imageio.ImageIO;

import login.main.R;
import login.main.login_2;

import mobile.database.ncustomer;
import mobile.database.tgroup;
import mobile.database.tharga;
import mobile.database.troute;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.App;
import stub.StandIn;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewcustomerTest {

	@Rule
	public StandIn standIn = new StandIn();

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * One table object serves stored() throughout a test; stored() reopens it before each read.
	 */
	private final ncustomer n = new ncustomer(context);

	private String stored(String code, String column) {
		n.open();
		Cursor c = n.getExactData(code);
		return c.getString(c.getColumnIndex(column));
	}

	/** The menu of customer C1, registered on the device. */
	private Activity menuOfC1() {
		App.login("sales01", "rahasia");
		n.open();
		// Stores customer C1 on the device with its principal and a term of 30, for the tests that
		// start from its menu.
		n.insert("C1", "TOKO MAJU", "2026-12-17", "ANDI", "JL ASIA 5", "", "", "", "JL ASIA 5", "022", "", "", "Ya", "", "",
				"pkp", "P", "Otomatis", "", "RETAIL", "PT CAHAYA ABADI", 30, "", "", "Cimahi", "Toko", "", "", "");
		return App.open(submenunewcustomer.class, "bundleusername", "sales01", "bundlename", "Budi Santoso",
				"bundlecustcode", "C1", "bundlecustname", "TOKO MAJU");
	}

	@Test
	public void aNewCustomerIsSavedWithItsPositionSentAndListed() {
		Activity menu = App.login("sales01", "rahasia");
		String link = Weblink.getLink();
		tharga harga = new tharga(context); harga.open(); harga.insert("sales01", link); harga.close();
		tgroup group = new tgroup(context); group.open(); group.insert(link); group.close();
		troute rute = new troute(context); rute.open(); rute.insert(link); rute.close();
		// Each tap returns the screen started by the button: activities menu, visit menu, then the
		// new customer list.
		Activity list = tap(tap(tap(menu, R.id.BtnKegiatan), R.id.BtnKunjungan), R.id.BtnPelangganBaru);
		// The list starts empty, which the screen reports with a toast.
		App.await(() -> "Tidak Ada Data".equals(App.toast()));

		// The permission is granted before the add screen opens.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Activity add = tap(list, R.id.btnAdd);
		// leaving the screen for a moment and coming back keeps the position coming in
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(add);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(add);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(-6.9);
		fix.setLongitude(107.6);
		fix.setAccuracy(8);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		// Latitude, longitude, accuracy and provider are shown on separate lines.
		App.await(() -> ((TextView) add.findViewById(R.id.txtLokasi)).getText().toString().equals("-6.9\n107.6\n8.0\ngps"));
		Spinner pt = (Spinner) add.findViewById(R.id.namapt);
		// The two principals come from the price download; the second is picked.
		App.await(() -> pt.getCount() == 2);
		pt.setSelection(1);
		// Field ids and values are paired by index.
		int[] ids = {R.id.cust_name, R.id.owner_name, R.id.cust_term, R.id.cust_delivery_address, R.id.cust_kelurahan,
				R.id.cust_kecamatan, R.id.cust_kotamadya, R.id.cust_provinsi, R.id.cust_kodepos, R.id.cust_bill_address, R.id.no_pkp};
		String[] values = {"Toko Maju", "Andi", "30", "Jl Asia 5", "Braga", "Sumur", "Bandung", "Jawa Barat", "40111", "Jl Asia 5", "PKP-9"};
		for (int i = 0; i < ids.length; i++) {
			((EditText) add.findViewById(ids[i])).setText(values[i]);
		}
		add.findViewById(R.id.btnsave).performClick();
		// The phone number is checked after the fields filled above.
		assertEquals("No.Telp Tidak Boleh Kosong ", App.toast());
		((EditText) add.findViewById(R.id.cust_phone)).setText("022777");
		add.findViewById(R.id.btnsave).performClick();
		assertEquals("Data Telah Berhasil di simpan ", App.toast());
		// The customer code is made by the screen and read back from it.
		String code = ((TextView) add.findViewById(R.id.cust_code)).getText().toString();

		// the check decides: a customer the server did not keep stays unsent
		StubServer.Script send = standIn.server.scripts.remove("sendnewcustomertoserver.php");
		add.findViewById(R.id.btnsend).performClick();
		App.await(() -> "Error Saat Menyimpan Data!".equals(App.toast()));
		standIn.server.scripts.put("sendnewcustomertoserver.php", send);
		add.findViewById(R.id.btnsend).performClick();
		App.await(() -> "Data Berhasil Dikirim!".equals(App.toast()));
		Map<String, String> sent = standIn.server.rows("newcustomer", "CUST_CODE", code).get(0);
		// The server holds the name in uppercase though it was typed in mixed case, the second
		// principal, a term of 30 and the position with accuracy 8.0.
		assertEquals("sales01 TOKO MAJU PT CAHAYA ABADI 30 pkp -6.9 107.6 8.0", String.join(" ", sent.get("EMP_ID"), sent.get("CUST_NAME"),
				sent.get("NAMA_PT"), sent.get("CUST_TERM"), sent.get("PKP"), sent.get("LATITUDE"), sent.get("LONGITUDE"), sent.get("AKURASI")));
		assertEquals("true", stored(code, "status"));

		add.onBackPressed();
		// Back starts today's list, which now holds one row for the new customer.
		Activity today = App.next(add);
		App.await(() -> ((ListView) today.findViewById(R.id.lvsalesorder)).getCount() == 1);
		assertEquals("TOKO MAJU", row(today, R.id.lvsalesorder, 0).getIntent().getStringExtra("bundlecustname"));
	}

	@Test
	public void theSuggestionIsSavedFromTheCustomersMenu() {
		// Row 3 of the customer's menu opens the suggestion screen, with the customer's address
		// shown.
		Activity saran = row(menuOfC1(), R.id.menu, 3);
		assertEquals("JL ASIA 5", ((TextView) saran.findViewById(R.id.txtalamat)).getText().toString());
		((EditText) saran.findViewById(R.id.txtjenis)).setText("Harga");
		((EditText) saran.findViewById(R.id.txtdeskripsi)).setText("Minta diskon");
		// Saving returns to the customer's menu for the same customer.
		Activity again = tap(saran, R.id.btnsave);
		assertEquals("TOKO MAJU", again.getIntent().getStringExtra("bundlecustname"));
		assertEquals("Harga Minta diskon", stored("C1", "jenis_saran") + " " + stored("C1", "deskripsi_saran"));
		// tapping the user name leaves for the login screen
		assertEquals(login_2.class, tap(row(again, R.id.menu, 3), R.id.constusername).getClass());
	}

	@Test
	public void thePhotoIsTakenShownAndSentForASentCustomer() throws Exception {
		Activity submenu = menuOfC1();
		// Set up before the photo screen is opened from row 4 of the menu.
		App.camera();
		shadowOf((ListView) submenu.findViewById(R.id.menu)).performItemClick(4);
		ActivityController<newcustomerfoto> screen = Robolectric.buildActivity(newcustomerfoto.class,
				shadowOf(submenu).getNextStartedActivity()).setup();
		Activity foto = screen.get();
		assertEquals("TOKO MAJU", ((TextView) foto.findViewById(R.id.txtCustName)).getText().toString());
		foto.findViewById(R.id.btnKirimFoto).performClick();
		// A customer not yet sent cannot have its photo sent.
		assertEquals("Kirim Data Pelanggan Terlebih Dahulu!", App.toast());

		foto.findViewById(R.id.btnAddFoto).performClick();
		Intent capture = shadowOf(foto).getNextStartedActivityForResult().intent;
		// The camera writes to a file provider address named after the customer code.
		assertEquals("content://mobile.route.fileprovider/foto/PNG_C1.png", capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString());
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Foto/PNG_C1.png");
		// A 400 by 300 picture is written where the screen expects the camera's file.
		ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", file);
		// the host may recreate the screen while the camera app is in front
		foto = screen.recreate().get();
		// The result reaches the recreated instance, so it has to find the file again after
		// recreation.
		shadowOf(foto).callOnActivityResult(newcustomerfoto.REQUEST_TAKE_PHOTO, Activity.RESULT_OK, null);
		ImageView shown = (ImageView) foto.findViewById(R.id.IvFoto);
		// Picasso hands the decoded picture over after a delay on the host's clock
		App.await(() -> {
			// The main looper is advanced 250 ms on each try until the shown drawable is 300 wide.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			return shown.getDrawable().getIntrinsicWidth() == 300;
		});

		// a server that does not know the customer refuses it; one that knows it keeps it and the buttons lock
		n.updateStatus("C1", "true");
		foto.findViewById(R.id.btnKirimFoto).performClick();
		App.await(() -> "gagal".equals(App.toast()));
		// Once the server holds a newcustomer row for C1, the send answers "sukses".
		standIn.server.table("newcustomer").add(Map.of("CUST_CODE", "C1"));
		foto.findViewById(R.id.btnKirimFoto).performClick();
		App.await(() -> "sukses".equals(App.toast()));
		assertFalse(foto.findViewById(R.id.btnKirimFoto).isEnabled());
		// The device keeps the file name without extension and the "Sudah" mark.
		assertEquals("PNG_C1 Sudah", stored("C1", "file_foto") + " " + stored("C1", "status_kirim_foto"));
		Map<String, String> kept = standIn.server.rows("newcustomerfoto", "CUST_CODE", "C1").get(0);
		assertEquals("PNG_C1", kept.get("NAMAFILEFOTO"));
		byte[] jpeg = Base64.getMimeDecoder().decode(kept.get("FILEFOTO"));
		// The decoded bytes begin with the JPEG start-of-image marker, so the picture is sent as
		// JPEG although the file was PNG.
		assertEquals(0xFFD8, (jpeg[0] & 0xFF) << 8 | jpeg[1] & 0xFF);
	}
}

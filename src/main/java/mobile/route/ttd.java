/*
 * Captures the customer's signature on a finger-drawn pad and attaches it to a visit. onCreate
 * reads the extras, adds a pad view to layoutpad and wires two buttons: clear paints the pad's
 * bitmap white, save writes the bitmap as a PNG file, records the file name on the check-in row
 * through UpdateCheckInTTD, then opens daftarkegiatan. The pad owns the bitmap and canvas that
 * both buttons use, and they only exist once the view has been laid out.
 */
package mobile.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import login.main.R;

import mobile.database.tcheckincust;
import mobile.mainmenu.mainmenu;

/**
 * Signature of the visit. The strokes are saved as PNG under Pictures/SignaturePad/, where
 * daftarkegiatan reads it, and the file name is stored on the check-in row bundlehistoryno.
 */
public class ttd extends Activity {
	String paramusername;
	String paramname;
	String paramcustcode;
	String paramhistoryno;
	private pad Pad;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.ttd);

		Bundle bundle = getIntent().getExtras();
		paramusername = bundle.getString("bundleusername");
		paramname = bundle.getString("bundlename");
		paramcustcode = bundle.getString("bundlecustcode");
		// bundlehistoryno names the check-in row that receives the file name; when absent it is
		// passed on as null.
		paramhistoryno = bundle.getString("bundlehistoryno");

		TextView txtusername = (TextView) findViewById(R.id.constusername);
		txtusername.setText(paramusername);
		TextView txtname = (TextView) findViewById(R.id.txtname);
		txtname.setText(paramname);

		TextView txtheadlink = (TextView) findViewById(R.id.txtmainmenu);
		txtheadlink.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(getBaseContext(), mainmenu.class);
				Bundle bundle = new Bundle();
				bundle.putString("bundleusername", paramusername);
				bundle.putString("bundlename", paramname);
				i.putExtras(bundle);
				startActivityForResult(i, 0);
			}
		});

		Pad = new pad(this);
		((LinearLayout) findViewById(R.id.layoutpad)).addView(Pad, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		Button btnclear = (Button) findViewById(R.id.btnclear);
		btnclear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Drawing white over the whole bitmap erases the strokes; invalidate then makes
				// onDraw show the blank bitmap.
				Pad.canvas.drawColor(Color.WHITE);
				Pad.invalidate();
			}
		});

		Button btnsave = (Button) findViewById(R.id.btnsave);
		btnsave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The name is TTD_, a timestamp to the second, an underscore and the user name, so
				// saving twice in one second writes to the same file.
				String filettd = "TTD_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + "_" + paramusername + ".png";
				File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "SignaturePad");
				// If the folder is still missing afterwards, the FileOutputStream below throws and
				// the catch shows the toast.
				dir.mkdirs();
				try {
					FileOutputStream out = new FileOutputStream(new File(dir, filettd));
					Pad.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.close();
				} catch (Exception e) {
					Toast.makeText(getBaseContext(), "Gagal Simpan Tanda Tangan", Toast.LENGTH_SHORT).show();
					// Returning here leaves the check-in row untouched and keeps the user on this
					// screen to retry.
					return;
				}
				tcheckincust Tcheckincust = new tcheckincust(getBaseContext());
				Tcheckincust.open();
				Tcheckincust.UpdateCheckInTTD(filettd, paramhistoryno);
				Tcheckincust.close();

				Intent i = new Intent(getBaseContext(), daftarkegiatan.class);
				Bundle bundle = new Bundle();
				bundle.putString("bundleusername", paramusername);
				bundle.putString("bundlename", paramname);
				bundle.putString("bundlecustcode", paramcustcode);
				i.putExtras(bundle);
				startActivityForResult(i, 0);
			}
		});
	}

	/**
	 * Draws each finger move as a line onto a white Bitmap the size of the view.
	 */
	static class pad extends View {
		Bitmap bitmap;
		Canvas canvas;
		private Paint paint = new Paint();
		private float x, y;

		pad(Context context) {
			super(context);
			paint.setColor(Color.BLACK);
			paint.setStrokeWidth(4);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			// A new bitmap on every size change drops strokes drawn before, so a resize clears the
			// signature.
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);
			canvas.drawColor(Color.WHITE);
		}

		@Override
		protected void onDraw(Canvas c) {
			c.drawBitmap(bitmap, 0, 0, null);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Only moves draw: a down event draws nothing but sets x and y below, so each stroke
			// starts where the finger touched.
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				canvas.drawLine(x, y, event.getX(), event.getY(), paint);
				invalidate();
			}
			x = event.getX();
			y = event.getY();
			// Returning true consumes the down event, which is what makes the view receive the
			// moves that follow.
			return true;
		}
	}
}

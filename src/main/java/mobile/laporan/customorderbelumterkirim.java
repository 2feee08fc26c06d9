/*
 * Shows report rows exactly as customlistfaktur does, with nothing overridden.
 */
package mobile.laporan;

import android.content.Context;

import java.util.ArrayList;

public class customorderbelumterkirim extends customlistfaktur {
	public customorderbelumterkirim(Context context, ArrayList<searchresults> results) {
		super(context, results);
	}
}

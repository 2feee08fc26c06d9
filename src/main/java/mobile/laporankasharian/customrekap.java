/*
 * Shows summary rows as name and formatted total, using customlistfaktur's binding unchanged.
 */
package mobile.laporankasharian;

import android.content.Context;

import java.util.ArrayList;

import mobile.laporan.customlistfaktur;
import mobile.laporan.searchresults;

public class customrekap extends customlistfaktur {
	public customrekap(Context context, ArrayList<searchresults> results) {
		super(context, results);
	}
}

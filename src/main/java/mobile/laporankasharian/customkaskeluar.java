/*
 * Lists cash-out report rows as name and formatted total, with nothing overridden from
 * customlistfaktur.
 */
package mobile.laporankasharian;

import android.content.Context;

import java.util.ArrayList;

import mobile.laporan.customlistfaktur;
import mobile.laporan.searchresults;

public class customkaskeluar extends customlistfaktur {
	public customkaskeluar(Context context, ArrayList<searchresults> results) {
		super(context, results);
	}
}

/*
 * Lists unsent billing rows as name and formatted total, with no behaviour added to
 * customlistfaktur.
 */
package mobile.laporankasharian;

import android.content.Context;

import java.util.ArrayList;

import mobile.laporan.customlistfaktur;
import mobile.laporan.searchresults;

public class customtagihanbelumterkirim extends customlistfaktur {
	public customtagihanbelumterkirim(Context context, ArrayList<searchresults> results) {
		super(context, results);
	}
}

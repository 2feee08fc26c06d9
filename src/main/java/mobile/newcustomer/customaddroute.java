/*
 * Feeds delivery-route names to newcustomeredit's route spinner, with rows shown by customadditem
 * unchanged.
 */
package mobile.newcustomer;

import android.content.Context;

import java.util.ArrayList;

import mobile.salesorderdetailoffline.customadditem;
import mobile.salesorderdetailoffline.searchadditem;

public class customaddroute extends customadditem {
	public customaddroute(Context context, ArrayList<searchadditem> results) {
		super(context, results);
	}
}

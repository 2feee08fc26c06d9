/*
 * Feeds customer-group names to newcustomeredit's cust_group spinner, with rows shown by
 * customadditem unchanged.
 */
package mobile.newcustomer;

import android.content.Context;

import java.util.ArrayList;

import mobile.salesorderdetailoffline.customadditem;
import mobile.salesorderdetailoffline.searchadditem;

public class customaddgroup extends customadditem {
	public customaddgroup(Context context, ArrayList<searchadditem> results) {
		super(context, results);
	}
}

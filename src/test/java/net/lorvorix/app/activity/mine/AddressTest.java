/*
 * Drives the address screens end to end as a logged-in user and checks each change in the server's
 * store, not only on screen. The mine tab opens the address list, whose title button starts the
 * add form. The form is paused while the province, city and district pickers run, and resumed
 * after their results are handed back innermost first. The same list then opens the edit form and
 * carries the make-default and delete buttons, whose dialogs and toasts are waited on before the
 * store is read.
 */
package net.lorvorix.app.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import net.lorvorix.app.R;
import net.lorvorix.app.mainPage.MainPageActivityEx4;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Delivery addresses: add with the area pickers, edit, make default, delete.
 */
public class AddressTest extends OnMineTab {

	/**
	 * Taps the row of the area picker with the name, once the list has come.
	 */
	private static void pick(Activity picker, String name) throws Exception {
		// The pickers fill their list after loading, so the adapter is awaited before its items
		// are compared with the name.
		ListView list = (ListView) picker.findViewById(R.id.lv_adress);
		await(() -> list.getAdapter() != null);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(list.getAdapter().getItem(i))) {
				// The click goes by position alone; no row view is built for it.
				list.performItemClick(null, i, i);
				return;
			}
		}
		// A name with no matching row ends the test here, with the name in the message.
		throw new AssertionError(name + " not offered");
	}

	private static int rows(ShippingAdressActivity addresses) {
		return rows(addresses.getWindow().getDecorView(), R.id.lv_mine_adress);
	}

	private static View row(ShippingAdressActivity addresses, int row, int id) {
		return rowView(addresses.getWindow().getDecorView(), R.id.lv_mine_adress, row, id);
	}

	private static JSONObject address(String id) {
		return server.store().find("addresses", "id", id);
	}

	@Test
	public void addEditMakeDefaultAndDeleteReachTheServer() throws Exception {
		login("13800000001", "123456");
		MainPageActivityEx4 mine = mineTab();
		click(mine, R.id.tv_address);
		ShippingAdressActivity addresses = open(mine, ShippingAdressActivity.class);
		// The user starts with two addresses, so the count rising to 3 later shows the added one
		// reached the list.
		await(() -> rows(addresses) == 2);

		// add, with the area from the pickers
		click(addresses, R.id.iv_title_setting);
		ActivityController<ModifyAddAdressActivity> form = start(addresses, ModifyAddAdressActivity.class);
		ModifyAddAdressActivity add = form.get();
		type(add, R.id.et_adress_personname, "王芳");
		type(add, R.id.et_adress_adress, "长安南路88号");
		click(add, R.id.ll_area);
		// Pausing the form while the pickers cover it, and resuming it once their results are
		// delivered, puts it through the lifecycle of a real return.
		form.pause();
		UserAddressProvinceActivity provinces = open(add, UserAddressProvinceActivity.class);
		pick(provinces, "陕西省");
		UserAddressCitiesActivity cities = open(provinces, UserAddressCitiesActivity.class);
		pick(cities, "西安市");
		UserAdressDistrictActivity districts = open(cities, UserAdressDistrictActivity.class);
		pick(districts, "雁塔区");
		// Results go back innermost first: the district reaches the city picker, then the city
		// picker's result reaches the province picker, then the form, so each screen has its
		// child's answer before its own is passed on.
		back(cities, districts);
		back(provinces, cities);
		back(add, provinces);
		form.resume();
		// The area label joins the three picked names with no separator.
		assertEquals("陕西省西安市雁塔区", text(add, R.id.tv_area));
		// no phone: save stays off
		assertFalse(add.findViewById(R.id.bt_save_adress).isEnabled());
		type(add, R.id.et_adress_cellphone, "13912345678");
		click(add, R.id.bt_save_adress);
		await(add::isFinishing);
		// The new record is found by its phone, since its id is assigned by the server.
		JSONObject added = server.store().find("addresses", "phone", "13912345678");
		assertEquals("雁塔区", added.getString("county"));
		assertEquals("长安南路88号", added.getString("address"));
		back(addresses, add);
		await(() -> rows(addresses) == 3);

		// edit it
		row(addresses, 2, R.id.tv_edit).performClick();
		ModifyAddAdressActivity edit = open(addresses, ModifyAddAdressActivity.class);
		assertEquals("陕西省西安市雁塔区", text(edit, R.id.tv_area));
		type(edit, R.id.et_adress_adress, "长安南路99号");
		click(edit, R.id.bt_save_adress);
		await(edit::isFinishing);
		assertEquals("长安南路99号", address(added.getString("id")).getString("address"));
		back(addresses, edit);

		// make it the default, then delete the second one
		await(() -> rows(addresses) == 3);
		row(addresses, 2, R.id.tv_default_address).performClick();
		toast("默认地址设置成功");
		// After setting the default, the test expects isDefault 2 on the new record and 1 on
		// address "1".
		assertEquals(2, address(added.getString("id")).getIntValue("isDefault"));
		assertEquals(1, address("1").getIntValue("isDefault"));
		// Row 1 is address "2", as the assertNull below shows once the dialog's positive button
		// confirms the delete.
		row(addresses, 1, R.id.tv_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		toast("删除成功");
		assertNull(address("2"));
		assertEquals(2, rows(addresses));
	}
}

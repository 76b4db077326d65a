package net.lorvorix.app.activity.mine;

import android.content.Intent;
import android.os.Bundle;

import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.activity.mine.fragment.UserAdressListCitiesFragment;
import net.lorvorix.app.activity.mine.fragment.UserAdressListDistrictFragment;
import net.lorvorix.app.activity.mine.fragment.UserAdressListProvinceFragment;
import net.lorvorix.app.fragment.user.ModifyAddAdressFragment;
import net.lorvorix.data.client.domain.UserAddressItem;

/**
 * Hosts ModifyAddAdressFragment: "ope" "add" (with "noAddress": the first address becomes the
 * default) or "change" (with "address", the UserAddressItem to edit). A save ends it with result
 * 90. The area picker (request 99) answers 100 with its choice in the pickers' statics.
 */
public class ModifyAddAdressActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// a new form starts with no area picked
		UserAdressListProvinceFragment.province = "";
		UserAdressListCitiesFragment.city = "";
		UserAdressListDistrictFragment.district = "";
		if ("change".equals(getIntent().getStringExtra("ope"))) {
			UserAddressItem item = (UserAddressItem) getIntent().getSerializableExtra("address");
			replaceFragment(new ModifyAddAdressFragment(item, item.deliveryAddressId, "change"), false);
		} else {
			replaceFragment(new ModifyAddAdressFragment("add", getIntent().getBooleanExtra("noAddress", false)), false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 99 && resultCode == 100) {
			ModifyAddAdressFragment.allAddress = UserAdressListProvinceFragment.province
					+ UserAdressListCitiesFragment.city + UserAdressListDistrictFragment.district;
		}
	}
}

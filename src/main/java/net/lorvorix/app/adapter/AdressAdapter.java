package net.lorvorix.app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.lorvorix.app.R;

/**
 * List of place names (provinces, cities or districts) for the address pickers, one name a row.
 */
public class AdressAdapter extends MyBaseAdapter<String> {

	public AdressAdapter(List<String> adresslist, Activity context) {
		super(context, adresslist);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : View.inflate(mContext, R.layout.shipping_adress_item, null);
		((TextView) view.findViewById(R.id.tv_adress)).setText(getItem(position));
		return view;
	}
}

package net.lorvorix.app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.lorvorix.app.R;

/**
 * List of place names (provinces, cities or districts) for the address pickers, one name a row.
 */
public class AdressAdapter extends BaseAdapter {

	private Activity context;
	private List<String> adresslist;

	public AdressAdapter(List<String> adresslist, Activity context) {
		this.adresslist = adresslist;
		this.context = context;
	}

	public int getCount() {
		return adresslist != null ? adresslist.size() : 0;
	}

	public Object getItem(int position) {
		return adresslist.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : View.inflate(context, R.layout.shipping_adress_item, null);
		((TextView) view.findViewById(R.id.tv_adress)).setText(adresslist.get(position));
		return view;
	}
}

/*
 * Renders ActListItem activity entries into the store_more_act_man_list_item layout, with one
 * freshly inflated row per call. Each row gets a label chosen by the item's type, the description
 * when there is one, and a validity range built from the start and end timestamps through
 * TimeUtil. The three amount rows inside ll_moneys are always hidden in this list. updateAdapter
 * swaps the backing list and redraws.
 */
package net.lorvorix.app.mainPage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.utils.Options;
import net.lorvorix.app.utils.TimeUtil;
import net.lorvorix.data.share.domain.ActListItem;

public class StoreActMoreAdapter extends BaseAdapter {
	private List<ActListItem> list;
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions option;
	
	
	public void updateAdapter(List<ActListItem> temps) {
		this.list = temps;
		notifyDataSetChanged();
	}

	public StoreActMoreAdapter(Context context, List<ActListItem> list) {
		this.context = context;
		this.list = list;
		option = Options.getListOptions();
		imageLoader = ImageLoader.getInstance();
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return null != list ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null != list ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ActListItem item = list.get(position);
		// convertView is overwritten, so a new row is inflated on every call and no holder is
		// kept.
		convertView = inflater.inflate(R.layout.store_more_act_man_list_item,
				null);
		TextView tvName, tvDesc, tvDate;
		LinearLayout llMoneys, ll1, ll2, ll3;

		tvName = (TextView) convertView.findViewById(R.id.tv_name);
		llMoneys = (LinearLayout) convertView.findViewById(R.id.ll_moneys);
		tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
		tvDate = (TextView) convertView.findViewById(R.id.tv_date);
		ll1 = (LinearLayout) llMoneys.findViewById(R.id.ll1);
		ll2 = (LinearLayout) llMoneys.findViewById(R.id.ll2);
		ll3 = (LinearLayout) llMoneys.findViewById(R.id.ll3);

		// Types 2, 3 and 4 each pick one of three fixed labels. Any other type leaves tv_name with
		// whatever text the layout defines.
		switch (item.type) {
		case 2:
			tvName.setText("满就送");
			break;
		case 3:
			tvName.setText("满立减");
			break;
		case 4:
			tvName.setText("满返现");
			break;
		default:
			break;
		}
		// A null or empty description leaves the layout's default text in place.
		if(!TextUtils.isEmpty(item.desc)){
			tvDesc.setText(item.desc);
		}
		// Both timestamps must be non-empty. Each is formatted as month and day, and the two are
		// joined with a hyphen after the validity prefix.
		if(!TextUtils.isEmpty(item.startTime)&&!TextUtils.isEmpty(item.endTime)){
			tvDate.setText("有效期"+TimeUtil.timeStamp2Date(item.startTime,"MM月dd日")+"-"+TimeUtil.timeStamp2Date(item.endTime, "MM月dd日"));
		}
		ll1.setVisibility(View.GONE);
		ll2.setVisibility(View.GONE);
		ll3.setVisibility(View.GONE);
		
		
		
		return convertView;
	}

}

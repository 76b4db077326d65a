/*
 * Renders ActManListItem activity entries with the same row layout as the plain activity list, and
 * adds up to six tier texts built from each item's amount list. The item type picks both the row
 * label and the verb used in each tier text. Tiers fill slots in pairs inside ll1, ll2 and ll3,
 * and the slots and rows left unused are hidden afterwards. Rows are inflated fresh on every call.
 * updateAdapter swaps the list and redraws.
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
import net.lorvorix.data.share.domain.ActChargeItem;
import net.lorvorix.data.share.domain.ActManListItem;

public class StoreManActMoreAdapter extends BaseAdapter {
	private List<ActManListItem> list;
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions option;
	
	
	public void updateAdapter(List<ActManListItem> temps) {
		this.list = temps;
		notifyDataSetChanged();
	}

	public StoreManActMoreAdapter(Context context, List<ActManListItem> list) {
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
		ActManListItem item = list.get(position);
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
		if(!TextUtils.isEmpty(item.desc)){
			tvDesc.setText(item.desc);
		}
		if(!TextUtils.isEmpty(item.startTime)&&!TextUtils.isEmpty(item.endTime)){
			tvDate.setText("有效期"+TimeUtil.timeStamp2Date(item.startTime,"MM月dd日")+"-"+TimeUtil.timeStamp2Date(item.endTime, "MM月dd日"));
		}
		// item.amount must not be null here because its size is read directly. An empty amount
		// list hides all three tier rows in the else branch.
		if(item.amount.size()!=0){
			int len = item.amount.size();
			for (int i = 0; i< item.amount.size();i++) {
				ActChargeItem it = item.amount.get(i);
				TextView tv = null;
				// The entry index maps to slots in reading order: 0 and 1 go to ll1, 2 and 3 to
				// ll2, 4 and 5 to ll3. Entries from index 6 on get no slot and are skipped.
				switch (i) {
				case 0:
					tv = (TextView) ll1.findViewById(R.id.tv11);
					break;
				case 1:
					tv = (TextView) ll1.findViewById(R.id.tv12);
					break;
				case 2:
					tv = (TextView) ll2.findViewById(R.id.tv21);
					break;
				case 3:
					tv = (TextView) ll2.findViewById(R.id.tv22);
					break;
				case 4:
					tv = (TextView) ll3.findViewById(R.id.tv31);
					break;
				case 5:
					tv = (TextView) ll3.findViewById(R.id.tv32);
					break;
				default:
					break;
				}
				if(tv!=null){
					// Each tier reads 满, then the charge key, a verb, and the charge value. The
					// verb is 送, 减 or 返 for types 2, 3 and 4, so type 3 with key 100 and value 20
					// gives 满100减20. Any other type leaves the slot text unchanged.
					switch (item.type) {
					case 2:
						tv.setText("满" + it.getCharge_key() + "送"+it.getCharge_value());
						break;
					case 3:
						tv.setText("满" + it.getCharge_key() + "减"+it.getCharge_value());
						break;
					case 4:
						tv.setText("满" + it.getCharge_key() + "返"+it.getCharge_value());
						break;
					default:
						break;
					}
				}
			}
			// With an odd count of 1, 3 or 5, the second slot of the last filled row stays empty.
			// INVISIBLE keeps its space, so the first slot in that row does not shift.
			switch (len) {
			case 1:
				ll1.findViewById(R.id.tv12).setVisibility(View.INVISIBLE);
				break;
			case 3:
				ll2.findViewById(R.id.tv22).setVisibility(View.INVISIBLE);
				break;
			case 5:
				ll3.findViewById(R.id.tv32).setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}
			if(len<=0){
				ll1.setVisibility(View.GONE);
			}
			// Rows after the filled ones are removed. For example, len 3 fills tv11, tv12 and tv21
			// and hides tv22. It keeps ll2 because 3 exceeds 2, and removes ll3 because 3 is at
			// most 4.
			if(len<=2){
				ll2.setVisibility(View.GONE);
			}
			if(len<=4){
				ll3.setVisibility(View.GONE);
			}
			
		}else{
			ll1.setVisibility(View.GONE);
			ll2.setVisibility(View.GONE);
			ll3.setVisibility(View.GONE);
		}
		
		return convertView;
	}

}

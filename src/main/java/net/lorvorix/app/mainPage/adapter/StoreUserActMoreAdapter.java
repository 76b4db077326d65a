/*
 * Renders activity entries as rows whose layout depends on each entry's type. Types 1 and 2 get an
 * image row sized to the screen width, and type 3 gets a charge row with up to six text cells
 * filled from the entry's amount list. getView inflates the layout, collects the charge cells into
 * the shared textViews field, then fills name, description and date. initChargeMoney reads that
 * field, so it relies on getView having just rebuilt it for the same row.
 */
package net.lorvorix.app.mainPage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.utils.Options;
import net.lorvorix.app.utils.SystemUtil;
import net.lorvorix.app.utils.TimeUtil;
import net.lorvorix.data.share.domain.ActChargeItem;
import net.lorvorix.data.share.domain.ActListItem;

public class StoreUserActMoreAdapter extends BaseAdapter {

	private static final int CLASS_1 = 1;
	private static final int CLASS_2 = 2;

	private Context context;
	/**
	 * Cells of the most recently built charge row, in the order tv11, tv12, tv21, tv22, tv31,
	 * tv32; replaced each time a type-3 row is inflated.
	 */
	private List<TextView> textViews;

	private ImageLoader imageLoader;
	private DisplayImageOptions option;
	private LayoutInflater inflater;
	private List<ActListItem> list;

	/**
	 * Swaps in the new list reference and notifies observers so the visible rows are rebuilt from
	 * it.
	 */
	public void updateAdapter(List<ActListItem> list) {
		this.list = list;
		notifyDataSetChanged();
	};

	public StoreUserActMoreAdapter(Context context, List<ActListItem> list) {
		this.context = context;
		this.list = list;
		option = Options.getListOptions();
		imageLoader = ImageLoader.getInstance();
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// A null list gives an empty adapter instead of failing.
		return (list != null) ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (list != null) ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ActListItem actListItem = list.get(position);

		// The layout is chosen by type and a fresh view is inflated on every call; any other type
		// keeps whatever view was passed in.
		ImageView ivImg = null;
		if (actListItem.type == CLASS_1 || actListItem.type == CLASS_2) {
			view = inflater.inflate(
					R.layout.store_more_act_user_list_item_gift, null);
			ivImg = (ImageView) view.findViewById(R.id.iv_img);
		} else if (actListItem.type == 3) {
			view = inflater.inflate(
					R.layout.store_more_act_user_list_item_charge, null);
			// A new list for each charge row, so indices 0 to 5 point at this row's cells, which
			// initChargeMoney addresses by position.
			textViews = new ArrayList<TextView>();

			LinearLayout ll_moneys = (LinearLayout) view
					.findViewById(R.id.ll_moneys);
			LinearLayout ll1 = (LinearLayout) ll_moneys.findViewById(R.id.ll1);
			LinearLayout ll2 = (LinearLayout) ll_moneys.findViewById(R.id.ll2);
			LinearLayout ll3 = (LinearLayout) ll_moneys.findViewById(R.id.ll3);
			TextView tv1 = (TextView) ll1.findViewById(R.id.tv11);
			textViews.add(tv1);
			tv1 = (TextView) ll1.findViewById(R.id.tv12);
			textViews.add(tv1);
			tv1 = (TextView) ll2.findViewById(R.id.tv21);
			textViews.add(tv1);
			tv1 = (TextView) ll2.findViewById(R.id.tv22);
			textViews.add(tv1);
			tv1 = (TextView) ll3.findViewById(R.id.tv31);
			textViews.add(tv1);
			tv1 = (TextView) ll3.findViewById(R.id.tv32);
			textViews.add(tv1);
		}

		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
		TextView tv_date = (TextView) view.findViewById(R.id.tv_date);

		switch (actListItem.type) {
		case CLASS_1:
		case CLASS_2:
			// The image height is three fifths of the screen width; for example, a 1080 pixel wide
			// screen gives a 648 pixel tall image.
			ViewGroup.LayoutParams linearParams = ivImg.getLayoutParams();
			linearParams.width = SystemUtil.getScreenWidth(context);
			linearParams.height = linearParams.width * 3 / 5;
			ivImg.setLayoutParams(linearParams);

			if (ivImg != null && actListItem.src != null) {
				// Only the first source URL is shown, and for image types the name is set only
				// when a source list exists.
				imageLoader.displayImage(actListItem.src.get(0), ivImg, option);
				if (!TextUtils.isEmpty(actListItem.info)) {
					tv_name.setText(actListItem.info);
				}
			}

			break;
		case 3:

			initChargeMoney(actListItem);

			if (!TextUtils.isEmpty(actListItem.info)) {
				tv_name.setText(actListItem.info);
			}

			break;
		default:
			break;
		}

		if (!TextUtils.isEmpty(actListItem.desc)) {
			tv_desc.setText(actListItem.desc);
		}

		// The date line appears only when both timestamps are non-empty; each is formatted as
		// month and day, and the two are joined with a dash.
		if (!TextUtils.isEmpty(actListItem.startTime) && !TextUtils.isEmpty(actListItem.endTime)) {
			tv_date.setText("有效期"
					+ TimeUtil.timeStamp2Date(actListItem.startTime, "MM月dd日")
					+ "-"
					+ TimeUtil.timeStamp2Date(actListItem.endTime, "MM月dd日"));
		}

		return view;
	}

	private void initChargeMoney(ActListItem listItem) {
		// Returns early when no charge cells have been collected.
		if (textViews == null || textViews.size() == 0) {
			return;
		}

		// Entry i writes its charge key and bonus value into cell i and makes that cell visible.
		for (int i = 0; i < listItem.amount.size(); i++) {

			ActChargeItem actChargeItem = listItem.amount.get(i);
			textViews.get(i).setText(
					"充" + actChargeItem.charge_key + "送"
							+ actChargeItem.charge_value);
			textViews.get(i).setVisibility(View.VISIBLE);
		}

		if (listItem.amount.size() % 2 == 1) { // 单数，隐藏最后一个
			// With three entries, cells 0 to 2 are filled and cell 3, the partner of the second
			// pair, is made invisible, so it still takes its space.
			textViews.get(listItem.amount.size()).setVisibility(View.INVISIBLE);
		}
	}

}

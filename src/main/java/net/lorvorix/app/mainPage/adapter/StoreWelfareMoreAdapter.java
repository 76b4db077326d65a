/*
 * Renders welfare offers as rows with a screen-width banner, a name, a count line, an end date and
 * a claim button whose text and background reflect whether the offer has been claimed. Each row
 * gets its own listener that remembers the row position. When a claim result arrives through the
 * JSON result callback, success marks that list entry as claimed and refreshes the adapter so the
 * button is redrawn in its claimed state. updateAdapter swaps the backing list and triggers a
 * redraw.
 */
package net.lorvorix.app.mainPage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.utils.DateUtil;
import net.lorvorix.app.utils.Options;
import net.lorvorix.app.utils.SystemUtil;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.share.domain.WelfareListItem;

public class StoreWelfareMoreAdapter extends BaseAdapter {

	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions option;
	private LayoutInflater inflater;
	/**
	 * Shared with the listeners, which update entries in it by position.
	 */
	private List<WelfareListItem> list;

	public void updateAdapter(List<WelfareListItem> list) {
		this.list = list;
		notifyDataSetChanged();
	};

	public StoreWelfareMoreAdapter(Context context, List<WelfareListItem> list) {
		this.context = context;
		this.list = list;
		option = Options.getListOptions();
		imageLoader = ImageLoader.getInstance();
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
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

		WelfareListItem welfare = list.get(position);

		// A fresh row is inflated on every call, so the passed-in view is never reused.
		view = inflater.inflate(R.layout.store_more_welfare_list_item, null);

		ImageView ivImage = (ImageView) view.findViewById(R.id.iv_welfare);
		TextView tvName = (TextView) view.findViewById(R.id.tv_welfare_name);
		TextView tvNums = (TextView) view.findViewById(R.id.tv_welfare_num);
		TextView tvDate = (TextView) view.findViewById(R.id.tv_welfare_time);
		TextView btnGet = (TextView) view.findViewById(R.id.btn_get);
		btnGet.setVisibility(View.GONE);
		// An isGet of 1 means claimed, which gives a gray background and no click; any other value
		// gets the green, clickable state.
		if (welfare.getIsGet() == 1) {
			btnGet.setText("已领取");
			btnGet.setClickable(false);
			btnGet.setBackgroundResource(R.drawable.btn_gray_round_15);
		} else {
			btnGet.setText("领取");
			btnGet.setClickable(true);
			btnGet.setBackgroundResource(R.drawable.btn_green_round_15);
		}
		// The listener captures the position at bind time; after updateAdapter replaces the list,
		// it addresses whatever entry now sits at that index.
		btnGet.setOnClickListener(new BtnOnClickListener(position));

		ViewGroup.LayoutParams linearParams = ivImage.getLayoutParams();
		linearParams.width = SystemUtil.getScreenWidth(context);
		// Uses the same 3:5 banner ratio; for example, a 720 pixel wide screen gives a height of
		// 432.
		linearParams.height = linearParams.width * 3 / 5;
		ivImage.setLayoutParams(linearParams);
		imageLoader.displayImage(welfare.getImgSrc(), ivImage, option);
		tvName.setText(welfare.getName());
		tvNums.setText("共" + welfare.getNums() + "份,先到先得，送完为止");
		// The end time is read as seconds, and appending three zeros turns it into milliseconds,
		// so "12" becomes 12000. A value that fails to parse is logged and leaves the date text as
		// it is in the layout.
		try {
			tvDate.setText("截止到:"
					+ DateUtil.converToString(
							new Date(Long.parseLong(welfare.getEndTime()
									+ "000")),
							DateUtil.DATE_PATTERN_YEAR_2_DAY2) + "结束");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	private class BtnOnClickListener implements View.OnClickListener,
			JavaJsonNetwork.IJavaJsonResultListener {

		/**
		 * Index of this row in the list at the time the listener was created.
		 */
		private int position;

		public BtnOnClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			switch (view.getId()) {

			default:
				break;
			}
		}

		@Override
		public void onResultSuccess(JavaCommonResponse javaCommonResponse) {
			// A null response, or any result other than 1, counts as failure and leaves the entry
			// unchanged.
			if (javaCommonResponse == null || javaCommonResponse.result != 1) {
				Toast.makeText(context, "领取失败，请稍后重新领取", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			Toast.makeText(context, "领取成功", Toast.LENGTH_SHORT).show();
			// Marking the entry and notifying rebuilds the rows, so this row's button switches to
			// the gray, non-clickable claimed look.
			list.get(position).setIsGet(1);
			notifyDataSetChanged();
		}

		@Override
		public void onNetworkRequest() {

		}
	}
}

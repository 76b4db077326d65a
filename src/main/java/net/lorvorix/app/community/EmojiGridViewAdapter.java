package net.lorvorix.app.community;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.lorvorix.app.bean.Emoji;

/**
 * One page of the emoji panel: 21 cells, the page's 20 emojis then the delete key (cell 20), as
 * the chat screens count them. Cells past the last emoji stay empty and cannot be tapped.
 */
public class EmojiGridViewAdapter extends BaseAdapter {
	private static final int EMOJIS_A_PAGE = 20;

	private Context mContext;
	private List<Emoji> mEmojis;
	private int mPage;

	public EmojiGridViewAdapter(Context context, List<Emoji> emojis, int page) {
		mContext = context;
		mEmojis = emojis;
		mPage = page;
	}

	public int getPage() {
		return mPage;
	}

	@Override
	public int getCount() {
		return EMOJIS_A_PAGE + 1;
	}

	/**
	 * The emoji of the cell; null for the delete key and the empty cells.
	 */
	@Override
	public Object getItem(int position) {
		int index = mPage * EMOJIS_A_PAGE + position;
		return position < EMOJIS_A_PAGE && index < mEmojis.size() ? mEmojis.get(index) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		return position == EMOJIS_A_PAGE || getItem(position) != null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
		cell.setGravity(Gravity.CENTER);
		cell.setMinHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
				mContext.getResources().getDisplayMetrics()));
		if (position == EMOJIS_A_PAGE) {
			cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			cell.setTextColor(Color.DKGRAY);
			cell.setText("删除");
		} else {
			Emoji emoji = (Emoji) getItem(position);
			cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			cell.setText(emoji == null ? "" : emoji.getText());
		}
		return cell;
	}
}

/*
 * Turns a list of CountryListItem entries into rows, each with a full-width banner image, a
 * district line with a city icon, and a line naming the main specialty products. Rows follow the
 * view-holder pattern: a row is inflated and its child views looked up once, the holder is stored
 * as the row's tag, and recycled rows reuse it. Banner images load asynchronously through the
 * shared ImageLoader singleton with the common list display options. updateList swaps in a new
 * list reference and triggers a redraw.
 */
package net.lorvorix.app.mainPage.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.utils.Options;
import net.lorvorix.app.utils.SystemUtil;
import net.lorvorix.data.client.domain.CountryListItem;

public class CountryListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<CountryListItem> list;

	private ImageLoader imageLoader;
    private DisplayImageOptions options;

	/**
	 * The ImageLoader singleton must already be configured elsewhere before displayImage is called
	 * from getView.
	 */
	public CountryListAdapter(Context context, List<CountryListItem> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        options = Options.getListOptions();
	}

    /**
     * Replaces the reference, not the contents, then notifies so the list rebuilds against the new
     * count.
     */
    public void updateList(List<CountryListItem> list) {
        this.list = list;
        notifyDataSetChanged();
    }

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler viewHolder = null;
		CountryListItem item = list.get(position);

		// Only a freshly inflated row gets a new holder and has its image size set; a recycled row
		// already carries both.
		if (convertView == null) {
            viewHolder = new ViewHodler();
            // Inflating with a null parent and attachToRoot false leaves the row detached so the
            // ListView can add it itself.
            convertView = inflater.inflate(R.layout.layout_country_good_item,
                    null, false);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_country_img);
			ViewGroup.LayoutParams params = viewHolder.imageView.getLayoutParams();
			// The banner fills the screen width, and its height keeps a 676:316 ratio. For
			// example, a width of 1080 gives 1080 * 316 / 676 = 504 after integer division.
			// Multiplying first keeps the division from truncating to 0.
			params.width = SystemUtil.getScreenWidth(context);
			params.height = (params.width * 316) / 676;
			viewHolder.imageView.setLayoutParams(params);
			viewHolder.tvHint = (TextView) convertView.findViewById(R.id.tv_hint);
			viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHodler) convertView.getTag();
		}

		// Each field is set when the item has a value and cleared otherwise, so a recycled row
		// never shows the previous item's image or text.
		if (viewHolder.imageView != null && !TextUtils.isEmpty(item.districtLogo)) {
			imageLoader.displayImage(item.districtLogo, viewHolder.imageView, options);
		} else if (viewHolder.imageView != null) {
			// A null URI makes Universal Image Loader cancel any load still pending for this
			// ImageView and show the options' empty-URI image, or no image, so a recycled row
			// drops the old banner.
			imageLoader.displayImage(null, viewHolder.imageView, options);
		}
		Drawable drawable = context.getResources().getDrawable(R.drawable.icon_country_city);
		// setCompoundDrawables draws a drawable using its own bounds, so without setBounds the
		// icon would have zero size and not appear.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		if (viewHolder.tvHint != null && !TextUtils.isEmpty(item.county)) {
			viewHolder.tvHint.setText(item.county);
			viewHolder.tvHint.setCompoundDrawables(drawable, null, null, null);
		} else if (viewHolder.tvHint != null) {
			viewHolder.tvHint.setText("");
			viewHolder.tvHint.setCompoundDrawables(null, null, null, null);
		}
		if (viewHolder.tvContent != null && !TextUtils.isEmpty(item.specialty)) {
			// The fixed label is prepended to the specialty text; an empty specialty clears the
			// line rather than showing the bare label.
			viewHolder.tvContent.setText("主营特产："+item.specialty);
		} else if (viewHolder.tvContent != null) {
			viewHolder.tvContent.setText("");
		}
		return convertView;
	}

	/**
	 * Caches the three child views found at inflation so getView can skip findViewById on recycled
	 * rows.
	 */
	private class ViewHodler {
		public ImageView imageView;
		public TextView tvHint;
		public TextView tvContent;
	}
}

/*
 * Shows each Goo as a grid cell from gv_good_item. A cell has the image loaded through
 * ImageLoader, the name, and the price passed through DecimalFormatUtil.formatNumber2Decimal with
 * the fullwidth currency sign in front. The list given to the constructor is the only data source,
 * because there is no method to replace it.
 */
package net.lorvorix.app.mainPage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.mainPage.bean.Goo;
import net.lorvorix.app.utils.DecimalFormatUtil;
import net.lorvorix.app.utils.Options;

public class StoreGoodAdapter extends BaseAdapter {

	private List<Goo> temps;
	private Context context;
	private ImageLoader imageloader;
	private DisplayImageOptions option;

	public StoreGoodAdapter(Context context, List<Goo> temps) {
		this.context = context;
		this.temps = temps;
		imageloader = ImageLoader.getInstance();
		option = Options.getListOptions();
	}

	@Override
	public int getCount() {
		// A null list gives zero cells, so getView is never asked to read from it.
		return null != temps ? temps.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null != temps ? temps.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new cell is inflated on every call and convertView is not reused.
		convertView = View.inflate(context, R.layout.gv_good_item, null);
		ImageView ivImg;
		TextView tvPrice, tvName;
		ivImg = (ImageView) convertView.findViewById(R.id.iv_good_logo);
		tvPrice = (TextView) convertView.findViewById(R.id.tv_good_price);
		tvName = (TextView) convertView.findViewById(R.id.tv_good_name);

		// The item is fetched from temps again for each field, so all three reads must see the
		// same list contents.
		imageloader.displayImage(temps.get(position).getImage(), ivImg, option);
		tvName.setText(temps.get(position).getName());
		
		tvPrice.setText("\uffe5"
				+ DecimalFormatUtil.formatNumber2Decimal(temps.get(position)
						.getPrice()));

		return convertView;
	}

}

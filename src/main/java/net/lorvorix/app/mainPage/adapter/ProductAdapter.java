/*
 * Shows shop goods, each row with a title, a spec, an image, a price and a like count with a like
 * icon. Each getView call inflates a fresh row. Taps on the like count and on the more button are
 * both passed, together with the row's bean, to the listener set through setListener. A network
 * result with result 1 shows a toast.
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
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.utils.Options;
import net.lorvorix.data.distributon.domain.ShopGoodBean;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;

public class ProductAdapter extends BaseAdapter implements JavaJsonNetwork.IJavaJsonResultListener{

	private List<ShopGoodBean> list ;
	private Context context ;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	/**
	 * Receives taps from both the more button and the like count; it must be set before any row is
	 * tapped, because the click handlers call it with no null check.
	 */
	private BtnOnClickListener listener ;


	public ProductAdapter(Context context , List<ShopGoodBean> list){

		this.context = context ;
		this.list = list ;
		this.imageLoader = ImageLoader.getInstance();
		this.options = Options.getListOptions();
	}



	public  void updateData(List<ShopGoodBean> list){

		this.list = list ;

		notifyDataSetChanged();

	}

	/**
	 * Both the current list and the argument must be non-null; an empty argument still refreshes.
	 */
	public void addData(List<ShopGoodBean> list){

		this.list.addAll(list) ;

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list!=null?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		return list!=null?list.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ShopGoodBean bean = list.get(position) ;


		// The drawables are loaded again for each row; which one is shown depends on isUserDoLike.
		Drawable normal = context.getResources().getDrawable(R.drawable.icon_attention_normal);
		Drawable checked = context.getResources().getDrawable(R.drawable.icon_attention_checked);


		// setCompoundDrawables draws only within bounds, so each drawable is sized to its minimum
		// width and height.
		normal.setBounds(0, 0, normal.getMinimumWidth(), normal.getMinimumHeight());
		checked.setBounds(0, 0, checked.getMinimumWidth(), checked.getMinimumHeight());

		// a new row view is inflated every time; convertView is not reused
		Viewholder viewholder = new Viewholder() ;

		View view = LayoutInflater.from(context).inflate(R.layout.layout_product_list_item, null,false) ;

		viewholder.tvTitle = (TextView)view.findViewById(R.id.tv_title) ;
		viewholder.tvContent = (TextView)view.findViewById(R.id.tv_content) ;
		viewholder.tvZan = (TextView)view.findViewById(R.id.tv_zan) ;

		viewholder.ivPic = (ImageView)view.findViewById(R.id.iv_pic) ;
		viewholder.tvPrice = (TextView)view.findViewById(R.id.tv_price) ;

		viewholder.tvMore = (TextView)view.findViewById(R.id.tv_more) ;




		if(viewholder != null){

			// An empty name or spec leaves the fresh layout's default text in place.
			if(!TextUtils.isEmpty(bean.goodsName)){

				viewholder.tvTitle.setText(bean.goodsName);
			}

			if(!TextUtils.isEmpty(bean.goodsSpec)){

				viewholder.tvContent.setText(bean.goodsSpec);
			}

			imageLoader.displayImage(bean.goodsImg, viewholder.ivPic,options);

			// The price is concatenated as is, so a null shopPrice shows the text "null".
			viewholder.tvPrice.setText("价格：￥"+bean.shopPrice);


			// "0" shows the checked icon and "1" the normal one; any other value, including null,
			// shows no left icon.
			if("0".equals(bean.isUserDoLike)){
				viewholder.tvZan.setCompoundDrawables(checked, null, null, null);
			}else if("1".equals(bean.isUserDoLike)){
				viewholder.tvZan.setCompoundDrawables(normal, null, null, null);
			}


			// The count is concatenated into a String so that setText takes it as text; an int on
			// its own would be read as a resource id.
			viewholder.tvZan.setText(""+bean.doLikeNumer);
		}



		if(viewholder.tvMore!= null){

			viewholder.tvMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener gets the tapped view, so it can tell the more button from the
					// like count by the view.
					listener.BtnOnClick(v, bean);
				}
			});
		}

		if(viewholder.tvZan!=null){

			viewholder.tvZan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					listener.BtnOnClick(v, bean);
				}
			});
		}


		return view;
	}



	public BtnOnClickListener getListener() {
		return listener;
	}



	public void setListener(BtnOnClickListener listener) {
		this.listener = listener;
	}



	/**
	 * Callback for row button taps, receiving the tapped view and the good it belongs to.
	 */
	public interface BtnOnClickListener{

		public void BtnOnClick(View v , ShopGoodBean mbean) ;
	}



	private class Viewholder{


		TextView tvTitle , tvContent ,tvPrice, tvZan ,tvMore ;
		ImageView ivPic ;

	}



	@Override
	public void onNetworkRequest() {

	}

	@Override
	public void onResultSuccess(JavaCommonResponse responseDTO) {

		// Only result 1 shows a toast; any other result, or a null response, shows nothing.
		if(responseDTO != null && responseDTO.result ==1){

			Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
		}

	}
}

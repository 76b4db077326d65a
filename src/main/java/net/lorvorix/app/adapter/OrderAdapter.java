/*
 * Binds order rows (OrderListBean) to list item views and turns each row's two action buttons into
 * order operations. getView picks the button labels and which views show from the row's statusCode
 * string. Each button gets a BtnOnClickListener that holds the row position. On a click it either
 * shows a confirmation dialog, sends a request through DataJavaProvider, or hands the row to the
 * supplied Handler. The same listener receives the request result in onResultSuccess, which uses
 * the echoed RequestSequenceId to update the bean's statusCode or remove the row, then calls
 * notifyDataSetChanged so getView redraws it. updateList, addDataList and the result handler all
 * change the shared list.
 */
package net.lorvorix.app.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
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
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.utils.Options;
import net.lorvorix.data.client.domain.OrderListBean;
import net.lorvorix.data.client.request.DelOrderRequest;
import net.lorvorix.data.client.request.OrderCancelRequest;
import net.lorvorix.data.client.request.OrderShipRequest;
import net.lorvorix.data.client.request.RemindDeliverRequest;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;

public class OrderAdapter extends BaseAdapter {

	/**
	 * Rows to show; may be null, in which case getCount returns 0. The constructor and addDataList
	 * keep the caller's list object, so rows appended or removed here change that list too.
	 */
	private List<OrderListBean> list;
	private DisplayImageOptions option;
	private ImageLoader imageLoader;
	private Context context;
	/**
	 * When it equals "0", the status label is shown; any other value, including null, hides it.
	 * This is applied only when a row view is first inflated.
	 */
	private String mAction;
	/**
	 * Gets a Message whose obj is the order bean and arg1 is 1 when the commit button is tapped on
	 * a status "1" row.
	 */
	private Handler mHandler;
	private LayoutInflater minflater;
	
	/**
	 * Each request sets its RequestSequenceId to one of these tags, and onResultSuccess switches
	 * on the value returned in the response to tell which operation finished.
	 */
	private static final int ENSURE_ORDER = 1;
	private static final int CANCEL_ORDER = 2;
	private static final int REMINDDELIVER = 3;
	private static final int DELETE_ORDER = 4;
	
	public OrderAdapter(Context context, List<OrderListBean> orderbeanlist, String action, Handler handler){
		this.context = context;
		this.list = orderbeanlist;
		this.option = Options.getListOptions();
		this.imageLoader = ImageLoader.getInstance();
		this.mAction = action;
		this.mHandler = handler;
		
	}
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}
	@Override
	public boolean isEnabled(int position) {
		
		return true;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled view reuses the holder stored in its tag; a null convertView is inflated and
		// its views are cached in a new holder.
		minflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		OrderGoodViewHolder ngholder = null;
		OrderListBean item = list.get(position);
		if(convertView == null){
			if(item!=null){
				convertView = minflater.inflate(R.layout.fragment_order_good_item_1, null);
				ngholder = new OrderGoodViewHolder();
				ngholder.tv_shop_name = (TextView) convertView.findViewById(R.id.tv_shop_name);
				ngholder.tv_order_status = (TextView) convertView.findViewById(R.id.tv_order_status);
				ngholder.im_order_good_img = (ImageView)convertView.findViewById(R.id.im_order_good_img);
				ngholder.tv_order_good_name = (TextView) convertView.findViewById(R.id.tv_order_good_name);
				ngholder.tv_order_good_price = (TextView)convertView.findViewById(R.id.tv_order_good_price);
				ngholder.tv_order_good_old_price = (TextView)convertView.findViewById(R.id.tv_order_good_old_price);
				ngholder.tv_order_good_count = (TextView)convertView.findViewById(R.id.tv_order_good_count);
				ngholder.tv_order_good_total = (TextView)convertView.findViewById(R.id.tv_order_good_total);
				ngholder.tv_order_good_commit = (TextView)convertView.findViewById(R.id.tv_order_good_commit);
				ngholder.tv_order_good_cancel = (TextView)convertView.findViewById(R.id.tv_order_good_cancel);
				ngholder.tv_order_money_hint = (TextView)convertView.findViewById(R.id.tv_order_money_hint);
				
				// Because this runs only at inflation, a recycled view keeps the status-label
				// visibility it was created with; mAction is fixed for the adapter, so every row
				// matches.
				if("0".equals(mAction)){
					ngholder.tv_order_status.setVisibility(View.VISIBLE);
				}else{
					ngholder.tv_order_status.setVisibility(View.GONE);
				}
				convertView.setTag(ngholder);
			}
		}else{
			ngholder = (OrderGoodViewHolder) convertView.getTag();
		}
		// Each status branch sets the visibility of both buttons and the money hint, because a
		// recycled view may still show another order's state. A code outside the listed values
		// changes none of them. Mapping: 1 shows cancel and pay, 2 shows cancel and remind, 3
		// shows only confirm receipt, 4/10/11 show only delete, 5/8 and 7 show hint text with no
		// buttons, and 6/9 show nothing. The labels must stay in line with the statusCode checks
		// in BtnOnClickListener.onClick, which chooses the action from statusCode, not from the
		// label.
		if("1".equals(item.statusCode)){
			//等待付款
			ngholder.tv_order_good_cancel.setVisibility(View.VISIBLE);
			ngholder.tv_order_good_commit.setVisibility(View.VISIBLE);
			ngholder.tv_order_money_hint.setVisibility(View.GONE);
			ngholder.tv_order_good_cancel.setText("取消订单");
			ngholder.tv_order_good_commit.setText("付款");
			 ngholder.tv_order_status.setText("等待付款");
		}else if("2".equals(item.statusCode)){
			//等待发货
			ngholder.tv_order_good_cancel.setVisibility(View.VISIBLE);
			ngholder.tv_order_good_commit.setVisibility(View.VISIBLE);
			ngholder.tv_order_good_cancel.setText("取消订单");
			ngholder.tv_order_money_hint.setVisibility(View.GONE);
			ngholder.tv_order_good_commit.setText("提醒发货");
			 ngholder.tv_order_status.setText("等待发货");
		}
		else if("3".equals(item.statusCode)){
			//卖家已发货
			ngholder.tv_order_good_commit.setVisibility(View.VISIBLE);
			ngholder.tv_order_good_cancel.setVisibility(View.GONE);
			ngholder.tv_order_money_hint.setVisibility(View.GONE);
			ngholder.tv_order_good_commit.setText("确认收货");
			 ngholder.tv_order_status.setText("卖家已发货");
		}
		else if("4".equals(item.statusCode)){
			//交易成功
			ngholder.tv_order_good_commit.setVisibility(View.GONE);
			ngholder.tv_order_good_cancel.setVisibility(View.VISIBLE);
			ngholder.tv_order_money_hint.setVisibility(View.GONE);
			ngholder.tv_order_good_cancel.setText("删除订单");
			 ngholder.tv_order_status.setText("交易成功");
		}
		
		else if("5".equals(item.statusCode)||"8".equals(item.statusCode)){
			//退款中
			ngholder.tv_order_good_commit.setVisibility(View.GONE);
			ngholder.tv_order_good_cancel.setVisibility(View.GONE);
			 ngholder.tv_order_money_hint.setVisibility(View.VISIBLE);
			 ngholder.tv_order_money_hint.setText("正在审核中");
			 ngholder.tv_order_status.setText("退款中");
		}
		else if("6".equals(item.statusCode)||"9".equals(item.statusCode)){
			//退款成功
			ngholder.tv_order_good_commit.setVisibility(View.GONE);
			ngholder.tv_order_good_cancel.setVisibility(View.GONE);
			 ngholder.tv_order_money_hint.setVisibility(View.GONE);
			 ngholder.tv_order_status.setText("退款成功");
		}
		else if("7".equals(item.statusCode)){
			//退款失败
			ngholder.tv_order_good_commit.setVisibility(View.GONE);
			ngholder.tv_order_good_cancel.setVisibility(View.GONE);
			 ngholder.tv_order_money_hint.setVisibility(View.VISIBLE);
			 ngholder.tv_order_money_hint.setText("商家审核未通过");
			 ngholder.tv_order_status.setText("退款失败");
		}
		else if("10".equals(item.statusCode)||"11".equals(item.statusCode)){
			//交易关闭
			ngholder.tv_order_good_commit.setVisibility(View.GONE);
			ngholder.tv_order_good_cancel.setVisibility(View.VISIBLE);
			 ngholder.tv_order_money_hint.setVisibility(View.GONE);
			 ngholder.tv_order_good_cancel.setText("删除订单");
			 ngholder.tv_order_status.setText("交易关闭");
		}
		
		if (ngholder.im_order_good_img != null) {
			// ImageLoader loads goodsImg into the view asynchronously using the shared list
			// display options.
			imageLoader.displayImage(item.goodsImg, ngholder.im_order_good_img, option);
		}
		if(ngholder.tv_order_good_name!=null)
			ngholder.tv_order_good_name.setText(item.goodsName);
		// setBounds is required because setCompoundDrawables, unlike the WithIntrinsicBounds
		// variant, draws nothing for a drawable with empty bounds. Both icons are fetched on every
		// bind.
		Drawable dr = context.getResources().getDrawable(R.drawable.icon_self_shop);
		dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
		Drawable dr2 = context.getResources().getDrawable(R.drawable.icon_other_shop);
		dr2.setBounds(0, 0, dr2.getMinimumWidth(), dr2.getMinimumHeight());
		// A shopId of "1" gets the self-shop icon and a fixed store name. Any other id, including
		// null, gets the other-shop icon and the row's shopName.
		if("1".equals(item.shopId)){
			ngholder.tv_shop_name.setCompoundDrawables(dr, null, null, null);
			ngholder.tv_shop_name.setText("安和佳居自营店");
		}else{
			ngholder.tv_shop_name.setCompoundDrawables(dr2, null, null, null);
			ngholder.tv_shop_name.setText(item.shopName);
		}
		if(ngholder.tv_order_good_price!=null)
			ngholder.tv_order_good_price.setText("￥"+item.goodsPrice);
		if(ngholder.tv_order_good_count!=null)
			ngholder.tv_order_good_count.setText("×"+item.goodsCount);
		// TextUtils.equals also treats two nulls as equal. With goodsPrice "99" and goodsOldPrice
		// "99", only "￥99" shows. With goodsOldPrice "129", "￥129" also appears in the old-price
		// view.
		if(TextUtils.equals(item.goodsOldPrice, item.goodsPrice)){
			ngholder.tv_order_good_price.setText("￥"+item.goodsPrice);
			ngholder.tv_order_good_old_price.setVisibility(View.GONE);
		}
		else{
			ngholder.tv_order_good_price.setText("￥"+item.goodsPrice);
			ngholder.tv_order_good_old_price.setText("￥"+ item.goodsOldPrice);
			ngholder.tv_order_good_old_price.setVisibility(View.VISIBLE);
		}
		if(ngholder.tv_order_good_total!=null)
			ngholder.tv_order_good_total.setText("共"+item.goodsCount+"件商品"+"   实付款:" + item.orderTotalPrice);
		if(ngholder.tv_order_good_commit!=null)
			ngholder.tv_order_good_commit.setOnClickListener(new BtnOnClickListener(position));
		if(ngholder.tv_order_good_cancel!=null)
			ngholder.tv_order_good_cancel.setOnClickListener(new BtnOnClickListener(position));
		
		return convertView;
		
	}
	
	/**
	 * Holds the item views found once at inflation, so getView does not repeat findViewById on
	 * recycled rows.
	 */
	static class OrderGoodViewHolder{
		TextView tv_shop_name;
		TextView tv_order_status;
		ImageView im_order_good_img;
		TextView tv_order_good_name;
		TextView tv_order_good_price;
		TextView tv_order_good_old_price;
		TextView tv_order_good_count;
		TextView tv_order_good_total;
		TextView tv_order_good_commit;
		TextView tv_order_good_cancel;
		TextView tv_order_money_hint;
	}
	static class OrderShopViewHolder{
		TextView tv_order_shop_name;
		TextView tv_order_good_state;
	}
	static class OrderBotViewHolder{
		TextView tv_order_good_bot_count;
		TextView tv_order_good_total_price;
		ImageView im_order_good_img;
		TextView tv_order_good_name;
		TextView tv_order_good_price;
		TextView tv_order_good_count;
	}
	
	public void updateList(List<OrderListBean> datas){
		// Replaces the reference rather than copying; passing null empties the list view, because
		// getCount then returns 0.
		list = datas;
		notifyDataSetChanged();
	}
	
	public void addDataList(List<OrderListBean> datas){
		// Appends into the existing list in place. If there is no list yet, datas itself becomes
		// the backing list.
		if(list!=null)
			list.addAll(datas);
		else{
			list = datas;
		}
		notifyDataSetChanged();
	}
	/**
	 * One instance is created per button per bind. It also serves as the network result listener
	 * for the requests it sends, so each result comes back to the listener that knows the row's
	 * position.
	 */
	private class BtnOnClickListener implements View.OnClickListener, JavaJsonNetwork.IJavaJsonResultListener{
		private int position;

		public BtnOnClickListener(int position){
			this.position = position;
		}
		
		//取消订单请求
		private void cancelOrder(){
			// Tagged CANCEL_ORDER. On success, onResultSuccess marks the row "10", which redraws
			// it with only the delete button.
			OrderCancelRequest order = new OrderCancelRequest();
			order.userId =  StartApp.getUser_2().userId;
			order.RequestSequenceId = CANCEL_ORDER;
			order.orderId = list.get(position).orderId;
			order.request_method = 5;
			DataJavaProvider.getInstance().getJavaCommonRequest(context, order,
					this);
		}
		
		
		//确认取消订单
		private void confirCancelOrder(){
			// "Yes" sends the cancel request; "No" does nothing beyond the dialog's own dismissal.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage("是否确认取消该订单？")
			.setPositiveButton("是", new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int id) {
					cancelOrder();
					
				}
				
			}).setNegativeButton("否", new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int id) {
					
					
				}
				
			});
			AlertDialog dialog = builder.create();
			dialog.show();
		}
		
		/**
		 * Remembers the bean sent for deletion, so the result can find the row by orderId rather
		 * than by position. Each delOrder call on this listener overwrites it.
		 */
		private OrderListBean delBean;
		
		///删除订单请求
		private void delOrder(){
			// Tagged DELETE_ORDER; the matching row is removed from the list only after the server
			// reports success.
			DelOrderRequest del = new DelOrderRequest();
			delBean = list.get(position);
			del.orderId = delBean.orderId;
			del.userId =  StartApp.getUser_2().userId;
			del.RequestSequenceId = DELETE_ORDER;
			del.request_method = 6;
			DataJavaProvider.getInstance().getJavaCommonRequest(context, del,
					this);
		}
		
		
		//确认删除订单
		private void confirDelOrder(){
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage("是否确认删除该订单？")
			.setPositiveButton("是", new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int id) {
					delOrder();
					
				}
				
			}).setNegativeButton("否", new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int id) {
					
					
				}
				
			});
			AlertDialog dialog = builder.create();
			dialog.show();
		}
		
		private void enSureGetGood(){
			// Tagged ENSURE_ORDER. On success, onResultSuccess marks the row "4", which shows the
			// delete button without reloading.
			OrderShipRequest gwf = new OrderShipRequest();
			gwf.RequestSequenceId = ENSURE_ORDER;
			gwf.userId = StartApp.getUser_2().userId;
			gwf.orderId = list.get(position).orderId;
			DataJavaProvider.getInstance().getJavaCommonRequest(context, gwf,
					this);
		}
		
		private void confirGet(){
			// OK sends the confirm-receipt request; cancel only closes the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			 builder.setTitle("确认已签收商品？");
			 builder.setMessage("确认后交易金额将支付到商家账户上。")
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int id) {
						enSureGetGood();
					}
				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int id) {
					}
				});
			 
			 AlertDialog dialog = builder.create();
				dialog.show();
		}
		
		@Override
		public void onClick(View v) {
			
			// Re-reads the bean at click time. Cancel button: status 1/2 asks to cancel, 4/10/11
			// asks to delete, and anything else does nothing. Commit button: 1 goes to the
			// Handler, 2 sends a reminder at once without a dialog, and 3 asks to confirm receipt.
			OrderListBean bean = list.get(position);
			switch (v.getId()) {
			case R.id.tv_order_good_cancel:
				
				if("1".equals(bean.statusCode)||"2".equals(bean.statusCode))
				confirCancelOrder();
				else if("4".equals(bean.statusCode)||"10".equals(bean.statusCode)||"11".equals(bean.statusCode))
					confirDelOrder();
				break;
			case R.id.tv_order_good_commit:
				if("1".equals(bean.statusCode)){
					// The Handler decides what to do with this row; this adapter does not change
					// its state.
					Message mes = new Message();
					mes.obj = list.get(position);
					mes.arg1 = 1;
					mHandler.sendMessage(mes);
				}
				else if("2".equals(bean.statusCode)){
					RemindDeliverRequest rd = new RemindDeliverRequest();
					rd.orderId = bean.orderId;
					rd.shopId = bean.shopId;
					rd.userId = StartApp.getUser_2().userId;
					// The reminder text is built from the user's name and the order's orderSn, not
					// from orderId.
					rd.content = StartApp.getUser_2().userName+"提醒您订单号为："+bean.orderSn+"的商品该发货了！";
					rd.RequestSequenceId = REMINDDELIVER;
					DataJavaProvider.getInstance().getJavaCommonRequest(context, rd,
								this);
				}
				
				else if("3".equals(bean.statusCode))
					confirGet();
				break;
			
			default:
				break;
			}
			
			
		}
		@Override
		public void onNetworkRequest() {
			
		}
		@Override
		public void onResultSuccess(JavaCommonResponse response) {
			
			// Only result 1 counts as success. Any other result shows the text mapped to ErrCode
			// in StartApp.exceptionCode, and a null response shows a generic failure toast.
			if (null != response && response.result == 1) {
				switch(response.RequestSequenceId){
				case ENSURE_ORDER:
					Toast.makeText(context, "您已经成功收货", Toast.LENGTH_SHORT).show();
					// Changing statusCode locally and notifying makes getView redraw the row with
					// the delete button only.
					list.get(position).statusCode = "4";
					notifyDataSetChanged();
					break;
				case CANCEL_ORDER:
					Toast.makeText(context, "订单取消成功", Toast.LENGTH_SHORT).show();
					list.get(position).statusCode = "10";
					notifyDataSetChanged();
					break;
				case REMINDDELIVER:
					Toast.makeText(context, "提醒发货成功", Toast.LENGTH_SHORT).show();
					break;
				case DELETE_ORDER:
					Toast.makeText(context, "订单删除成功", Toast.LENGTH_SHORT).show();
					// Removes the row whose orderId matches the one that was sent for deletion.
					for (int i = 0; delBean != null && list != null && i < list.size(); i++) {
						// String.valueOf makes the comparison work whatever orderId's type is. The
						// break makes sure only the first matching row is removed.
						if (String.valueOf(list.get(i).orderId).equals(String.valueOf(delBean.orderId))) {
							list.remove(i);
							break;
						}
					}
					notifyDataSetChanged();
					break;
				default:break;
				}
			}else if(response!=null){
				Toast.makeText(context, StartApp.exceptionCode.get(response.ErrCode), Toast.LENGTH_SHORT).show();
			}
			else{	
				Toast.makeText(context, "操作失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
}

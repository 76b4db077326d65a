/*
 * Shows a pull-to-refresh list of shops near the stored location, either the plain nearby list or
 * the featured list, chosen by the "type" extra. Each request goes through DataJavaProvider with
 * this activity as listener, tagged with a sequence id that onResultSuccess uses to route the
 * reply. The op field records whether a reply answers the first load, a pull refresh or a
 * load-more. That decides whether rows are replaced or appended and whether the empty view is
 * shown. mPage and mNextPage carry the paging state between onLoadMore, the request builders and
 * the result handler.
 */
package net.lorvorix.app.mainPage.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvorix.distrib.ui.views.QrProgressDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.mainPage.views.xlistview.XListView;
import net.lorvorix.app.utils.Options;
import net.lorvorix.data.client.domain.ShopNearbyItem;
import net.lorvorix.data.client.request.GetShopsEhFeatureRequest;
import net.lorvorix.data.client.request.GetShopsEhRequest;
import net.lorvorix.data.client.response.GetShopsEhResponse;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;
import net.lorvorix.data.share.domain.ShopTypeBean;

public class NearShopList extends Activity implements View.OnClickListener,
		JavaJsonNetwork.IJavaJsonResultListener, XListView.IXListViewListener
{

	/**
	 * Installed in initView as the first adapter. makeListViews swaps in a TypeListAdapter on the
	 * first non-empty reply, so this one only serves until then.
	 */
	private ShopListAdapter adapter;

	/**
	 * Shared with ShopListAdapter, whose constructor and updateList write this field directly
	 * instead of keeping their own copy.
	 */
	private List<ShopTypeBean> ShopTypeList = new ArrayList<ShopTypeBean>();

	private XListView listView;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	/**
	 * Requests always send mNextPage as pageNo. mNextPage counts up on each response that reports
	 * another page, and changes back to mPage when a response reports no next page.
	 */
	private int mPage = 1;
	private int mNextPage = 1;

	public static final int REFRESH = 1;
	public static final int MORE = 2;
	public static final int NORMAL = 3;

	/**
	 * onRefresh sets this to REFRESH and onLoadMore sets it to MORE before each request, while the
	 * first load keeps NORMAL. onResultSuccess and makeListViews read it when the reply arrives,
	 * so it reflects the last call made.
	 */
	private int op = NORMAL;

	/**
	 * Tags put in RequestSequenceId so the shared result callback can tell which builder sent the
	 * request. Both tags are handled by identical branches.
	 */
	private final static int GET_SHOP_LIST = 1;
	private final static int GET_SHOP_LIST_FEATURE = 2;// 获取首页商铺推荐列表
	
	private final static int GET_NEAR_ACT = 3;
	private LinearLayout noActivity;
	private ImageView blank_image;
	private TextView blank_text;
	private String mType;
	/**
	 * Rows currently shown. makeListViews creates a fresh list for anything but a load-more and
	 * appends to this one on MORE.
	 */
	private ArrayList<ShopNearbyItem> mShownList = new ArrayList<ShopNearbyItem>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_type_list);
		// mType must be read before initView, which picks the title and empty-view text from it.
		// Values other than "near" and "suggest" leave the title unset and send no request.
		mType = getIntent().getStringExtra("type");
		initView();
		if("near".equals(mType)){
			GetNearbyShopList();
		}else if("suggest".equals(mType)){
			GetNearbySuggetionShopList();
		}

	}
	/**
	 * 获取附近商铺列表
	 */
	private void GetNearbyShopList()
	{
		// The progress dialog is removed in onResultSuccess, the only place this class calls
		// dismissDialog.
		showDialog();
		GetShopsEhRequest cr = new GetShopsEhRequest();
		cr.setLocateType(1);
		cr.setLongitude(DataJavaProvider.getInstance().getSettingsValue("lng"));
		cr.setLatitude(DataJavaProvider.getInstance().getSettingsValue("lat"));
		// Sends the page the last reply said comes next, which is 1 on the first load.
		cr.setPageNo(mNextPage);
		cr.setRadius("10000");
		cr.RequestSequenceId = GET_SHOP_LIST;
		DataJavaProvider.getInstance().getJavaCommonRequest(this, cr, this);
	}

	private void initView() {
		mImageLoader = ImageLoader.getInstance();
		mOptions = Options.getListOptions();
		LinearLayout rlTitle = (LinearLayout) findViewById(R.id.rl_title);
		ImageView ivLeft = (ImageView) rlTitle.findViewById(R.id.iv_title_back);
		ivLeft.setOnClickListener(this);
		TextView tvTitle = (TextView) rlTitle.findViewById(R.id.tv_title_text);
		
		blank_image = (ImageView) findViewById(R.id.imageView1);
		blank_text = (TextView) findViewById(R.id.textView1);
		if("near".equals(mType)){
			tvTitle.setText("附近店铺");
			blank_image.setImageResource(R.drawable.msg_no_shop);
			blank_text.setText("您附近还没有店铺");
		}else if("suggest".equals(mType)){
			tvTitle.setText("特色推荐");
			blank_image.setImageResource(R.drawable.msg_no_shop);
			blank_text.setText("还没有推荐店铺");
		}
		ImageView ivRight = (ImageView) rlTitle
				.findViewById(R.id.iv_title_setting);
		ivRight.setVisibility(View.INVISIBLE);


		// Pull-to-refresh is on from the start. Load-more stays off until a reply reports a
		// further page.
		listView = (XListView) findViewById(R.id.sub_root);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		adapter = new ShopListAdapter(ShopTypeList);
		listView.setAdapter(adapter);
		// Empty-state container that replaces the list when a first load or refresh returns no
		// rows.
		noActivity = (LinearLayout) findViewById(R.id.lv_infor_list_nodata);
	}
	/**
	 * 获取商铺推荐列表
	 */
	private void GetNearbySuggetionShopList()
	{
		showDialog();
		GetShopsEhFeatureRequest cr = new GetShopsEhFeatureRequest();
		cr.setLocateType(1);
		cr.setLongitude(DataJavaProvider.getInstance().getSettingsValue("lng"));
		cr.setLatitude(DataJavaProvider.getInstance().getSettingsValue("lat"));
		cr.setPageNo(mNextPage);
		cr.setRadius("10000");
		// Uses the same request fields as the nearby list, and only the request type and the tag
		// differ. The reply is still handled as a GetShopsEhResponse.
		cr.RequestSequenceId = GET_SHOP_LIST_FEATURE;
		DataJavaProvider.getInstance().getJavaCommonRequest(this, cr, this);
	}

	public void showDialog()
	{
		QrProgressDialog.showProgressDialog(this, getResources().getString(
				R.string.loading));
	}

	public void dismissDialog()
	{
		QrProgressDialog.removeProgressDialog(this);
	}

	@Override
	public void onClick(View v)
	{
		// Only the title back arrow is handled, and other clicks fall through.
		switch (v.getId())
		{
		case R.id.iv_title_back:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Adapter over ShopTypeBean rows. Each row shows a type name and image and opens HomeTypeList
	 * when tapped.
	 */
	public class ShopListAdapter extends BaseAdapter
	{

		public ShopListAdapter(List<ShopTypeBean> ShopTypeList)
		{
			NearShopList.this.ShopTypeList = ShopTypeList;
		}

		public void updateList(List<ShopTypeBean> ShopTypeList)
		{
			NearShopList.this.ShopTypeList = ShopTypeList;
			notifyDataSetChanged();
		}

		@Override
		public int getCount()
		{
			return ShopTypeList != null ? ShopTypeList.size() : 4;
		}

		@Override
		public Object getItem(int position)
		{
			return ShopTypeList != null ? ShopTypeList.get(position) : null;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				convertView = View.inflate(NearShopList.this,
						R.layout.shop_type_list_item, null);
			}
			ImageView shopImg = (ImageView) convertView
					.findViewById(R.id.shop_img);
			TextView title = (TextView) convertView.findViewById(R.id.title);
			// The name and image URL come from the bean at this position. The image loads through
			// the shared ImageLoader with the list display options.
			String typeName = ShopTypeList.get(position).typeName;
			title.setText(typeName);
			mImageLoader.displayImage(ShopTypeList.get(position).typeSrc, shopImg, mOptions);
			// A new listener is set each time the view is bound, so a recycled row always opens
			// the type of its current position.
			convertView.setOnClickListener(new typeclick(ShopTypeList.get(
					position).shopTypeId,ShopTypeList.get(
							position).typeName));

			return convertView;

		}

	}

	/**
	 * Click handler carrying one type's id and name. resId holds the name string, not a resource
	 * id.
	 */
	private class typeclick implements View.OnClickListener
	{
		private String typeid;
		private String resId;

		public typeclick(String typeid,String stringId)
		{
			this.typeid = typeid;
			this.resId = stringId;
		}

		@Override
		public void onClick(View v)
		{
			Intent intent = new Intent(NearShopList.this,
					HomeTypeList.class);
			// HomeTypeList receives the id as "typeid", the name as "name" and isFromShopType as
			// true.
			intent.putExtra("typeid", typeid);
			intent.putExtra("name", resId);
			intent.putExtra("isFromShopType", true);
			startActivity(intent);
		}
	}

	@Override
	public void onNetworkRequest()
	{
	}

	@Override
	public void onResultSuccess(JavaCommonResponse response)
	{
		// Dismissed before any checks, so the dialog also closes for a null reply or a failed
		// result.
		dismissDialog();
		if (response == null)
			return;
		// result 1 is handled as success and result 2 shows the server's ErrMsg as a toast. Any
		// other value is ignored.
		switch (response.result)
		{
		case 1:
			switch (response.RequestSequenceId)
			{
			case GET_SHOP_LIST:
				// Replies of another class are dropped silently, leaving the list and paging
				// unchanged.
				if(response instanceof GetShopsEhResponse){
					GetShopsEhResponse hslr = (GetShopsEhResponse) response;
					switch (op)
					{
					case REFRESH:
						if (hslr != null)
						{
							if (hslr.list != null && hslr.list.size() != 0)
							{
								if (hslr.list.size() != 0)
								{
									// Each call installs a new adapter. A load-more appends this
									// response's items to the rows already shown, any other
									// response replaces them.
									makeListViews(hslr.list);
									// Paging example: the first load sends page 1 and gets hasNext
									// true, so mNextPage becomes 2, mPage stays 1 and load-more is
									// enabled. onLoadMore then sets mPage to 2 and requests page
									// 2. If that reply has no next page, mNextPage falls back to 2
									// and load-more turns off.
									if (hslr.isHasNext())
									{
										mNextPage++;
									} else
									{
										mNextPage = mPage;
									}
									if (mPage < mNextPage)
									{
										listView.setPullLoadEnable(true);
									} else
									{
										listView.setPullLoadEnable(false);
									}
								}

							} else
							{
								ArrayList<ShopNearbyItem> mShopList = new ArrayList<ShopNearbyItem>();
								// An empty refresh hides the list and shows the empty-state view
								// instead.
								noActivity.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);
							}
						}
						break;
					case MORE:
						if (hslr != null)
						{
							if (hslr.list != null && hslr.list.size() != 0)
							{
								if (hslr.list.size() != 0)
								{
									makeListViews(hslr.list);
									if (hslr.isHasNext())
									{
										mNextPage++;
									} else
									{
										mNextPage = mPage;
									}
									if (mPage < mNextPage)
									{
										listView.setPullLoadEnable(true);
									} else
									{
										listView.setPullLoadEnable(false);
									}
								}
							} else
							{
								ArrayList<ShopNearbyItem> mShopList = new ArrayList<ShopNearbyItem>();
								// An empty load-more only turns load-more off and keeps the rows
								// already shown. mNextPage is left as it was.
								listView.setPullLoadEnable(false);
							}
						}
						break;
					case NORMAL:
						if (hslr != null)
						{
							if (hslr.list != null
									&& hslr.list.size() != 0)
							{
								if (hslr.list != null)
								{
									makeListViews(hslr.list);
									if (hslr.isHasNext())
									{
										mNextPage++;
									} else
									{
										mNextPage = mPage;
									}
									if (mPage < mNextPage)
									{
										listView.setPullLoadEnable(true);
									} else
									{
										listView.setPullLoadEnable(false);
									}
								}

							} else
							{
								// An empty first load shows the empty-state view in place of the
								// list.
								noActivity.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);
							}
						}
						break;
					default:
						break;
					}
					}
				break;
			case GET_SHOP_LIST_FEATURE:
				// The featured reply is parsed as the same response type and goes through the same
				// steps as the nearby list.
				if(response instanceof GetShopsEhResponse){
					GetShopsEhResponse hslr = (GetShopsEhResponse) response;
					switch (op)
					{
					case REFRESH:
						if (hslr != null)
						{
							if (hslr.list != null && hslr.list.size() != 0)
							{
								if (hslr.list.size() != 0)
								{
									makeListViews(hslr.list);
									if (hslr.isHasNext())
									{
										mNextPage++;
									} else
									{
										mNextPage = mPage;
									}
									if (mPage < mNextPage)
									{
										listView.setPullLoadEnable(true);
									} else
									{
										listView.setPullLoadEnable(false);
									}
								}

							} else
							{
								ArrayList<ShopNearbyItem> mShopList = new ArrayList<ShopNearbyItem>();
								noActivity.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);
							}
						}
						break;
					case MORE:
						if (hslr != null)
						{
							if (hslr.list != null && hslr.list.size() != 0)
							{
								if (hslr.list.size() != 0)
								{
									makeListViews(hslr.list);
									if (hslr.isHasNext())
									{
										mNextPage++;
									} else
									{
										mNextPage = mPage;
									}
									if (mPage < mNextPage)
									{
										listView.setPullLoadEnable(true);
									} else
									{
										listView.setPullLoadEnable(false);
									}
								}
							} else
							{
								ArrayList<ShopNearbyItem> mShopList = new ArrayList<ShopNearbyItem>();
								listView.setPullLoadEnable(false);
							}
						}
						break;
					case NORMAL:
						if (hslr != null)
						{
							if (hslr.list != null
									&& hslr.list.size() != 0)
							{
								if (hslr.list != null)
								{
									makeListViews(hslr.list);
									if (hslr.isHasNext())
									{
										mNextPage++;
									} else
									{
										mNextPage = mPage;
									}
									if (mPage < mNextPage)
									{
										listView.setPullLoadEnable(true);
									} else
									{
										listView.setPullLoadEnable(false);
									}
								}

							} else
							{
								ArrayList<ShopNearbyItem> mShopList = new ArrayList<ShopNearbyItem>();
								noActivity.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);
							}
						}
						break;
					default:
						break;
					}
					}
				break;
			default:
				break;
			}
			break;
		case 2:
			Toast.makeText(NearShopList.this, response.ErrMsg,
					Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}

	}

	/**
	 * @param mNearActList
	 *            附近店铺列表
	 */
	private void makeListViews(ArrayList<ShopNearbyItem> mNearActList) {
		// A null list leaves both mShownList and the current adapter untouched.
		if (mNearActList != null)
		{
			if (op != MORE)
			{
				mShownList = new ArrayList<ShopNearbyItem>();
			}
			mShownList.addAll(mNearActList);
			// Builds a new TypeListAdapter over mShownList each time and sets it, rather than
			// notifying the existing adapter of a change.
			net.lorvorix.app.mainPage.adapter.TypeListAdapter shopAdapter = new net.lorvorix.app.mainPage.adapter.TypeListAdapter(this,
					mShownList);
			listView.setAdapter(shopAdapter);
		}
	}

	@Override
	public void onRefresh() {
		// op REFRESH makes the reply replace the shown rows, and show the empty view if none come
		// back.
		op = REFRESH;
		// Both pages are reset, so the request asks for the first page again.
		mPage = 1;
		mNextPage = 1;
		if("near".equals(mType)){
			GetNearbyShopList();
		}else if("suggest".equals(mType)){
			GetNearbySuggetionShopList();
		}
		// The header and footer indicators are stopped as soon as the request is sent, not when
		// the reply arrives. The progress dialog covers the wait.
		onLoad();

	}

	@Override
	public void onLoadMore() {
		// op MORE makes makeListViews append the reply to the shown rows.
		op = MORE;
		// Records the page now being requested, so a reply without a next page can set mNextPage
		// back to it.
		mPage = mNextPage;
		if("near".equals(mType)){
			GetNearbyShopList();
		}else if("suggest".equals(mType)){
			GetNearbySuggetionShopList();
		}
		onLoad();

	}

	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		// The refresh-time label is set to a fixed text, not a clock time.
		listView.setRefreshTime("刚刚");
	}
}

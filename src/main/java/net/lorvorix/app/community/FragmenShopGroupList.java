/*
 * Shows the user's community groups in a pull-to-refresh XListView that is paged by the server.
 * getGroupList sends the list request with nextpage as the page number, and resets it to 1 unless
 * op is MORE. onResultSuccess then uses op to replace or append rows. When the reply reports
 * another page, it advances nextpage and enables load-more. The list is reloaded on view creation,
 * on each resume, on pull-to-refresh, and in onActivityResult when COMMUNITY_CHAT returns
 * OPERATION_SUCCESS.
 */
package net.lorvorix.app.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.mainPage.fragment.BaseFragmentEx;
import net.lorvorix.app.mainPage.views.xlistview.XListView;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;
import net.lorvorix.data.share.domain.CommunityItem;
import net.lorvorix.data.share.request.GetCommunityListRequest;
import net.lorvorix.data.share.response.GetCommunityListResponse;

public class FragmenShopGroupList extends BaseFragmentEx implements
		JavaJsonNetwork.IJavaJsonResultListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {

	/** 群组页面获取信息 */
	private static final int RequestSequenceId_communitylist = 0;
	/** 刷新 **/
	public static final int REFRESH = 1;
	/** 加载更多 **/
	public static final int MORE = 2;
	/** 正常加载时 **/
	public static final int NORMAL = 3;
	/** 1 页码 **/
	private int page = 1;
	/** 2 页码 **/
	private int nextpage = 1;

	/**
	 * The layout holds three empty-state texts; all three are hidden at start, and only
	 * mNoGroupData is switched afterwards.
	 */
	private TextView mNoFansData;
	
	private TextView mNoShopData;
	
	private TextView mNoGroupData;

	/** 群组列表 */
	private List<CommunityItem> mCommunityList = new ArrayList<CommunityItem>();
	/** 群组列表适配器 */
	private CommunityAdapter mCommunityAdapter;
	/** 群组列表控件 */
	private XListView mXListView;

	/** 操作标识 **/
	private int op = 3;
	/** 操作是否成功 标示 */
	private static final int OPERATION_SUCCESS = -99;

	/**
	 * Request code for opening the group chat; onActivityResult matches it to decide whether to
	 * reload.
	 */
	private final static int COMMUNITY_CHAT = 99;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View parentView = inflater
				.inflate(R.layout.distributon_fans, container, false);
		initView(parentView);
		// NORMAL makes the first reply replace the list rather than append to it.
		op = NORMAL;
		page = 1;
		getGroupList();
		return parentView;
	}

	private void initView(View v) {
		mNoFansData = (TextView) v.findViewById(R.id.no_fans_data);
		mNoFansData.setVisibility(View.GONE);
		mNoShopData = (TextView) v.findViewById(R.id.no_shop_data);
		mNoShopData.setVisibility(View.GONE);
		mNoGroupData = (TextView) v.findViewById(R.id.no_group_data);
		mNoGroupData.setVisibility(View.GONE);
		mXListView = (XListView) v
				.findViewById(R.id.lv_infor_list_inforlist);
		mXListView.setPullRefreshEnable(true);
		// Load-more stays off until a reply reports hasNext.
		mXListView.setPullLoadEnable(false);
		mXListView.setXListViewListener(this);
		mCommunityAdapter = new CommunityAdapter(getActivity(), mCommunityList);
		mXListView.setAdapter(mCommunityAdapter);
		mXListView.setOnItemClickListener(this);
	}

	/** 群组列表接口 */
	private void getGroupList() {
		showDialog();
		GetCommunityListRequest cr = new GetCommunityListRequest();
		cr.userId = StartApp.getUser_2().userId;
		// Only MORE keeps the advanced nextpage; NORMAL and REFRESH start again from page 1.
		// Example: after a first reply with hasNext, nextpage is 2, so onLoadMore asks for page 2,
		// and a later refresh asks for page 1 again.
		if (op != MORE) {
			nextpage = 1;
		}
		cr.pageNo = nextpage + "";
		cr.RequestSequenceId = RequestSequenceId_communitylist;
		DataJavaProvider.getInstance().getJavaCommonRequest(getActivity(), cr,
				this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		DataJavaProvider.getInstance().cancelListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		op = NORMAL;
		page = 1;
		getGroupList();
	}

	@Override
	public void onNetworkRequest() {

	}

	@Override
	public void onResultSuccess(JavaCommonResponse response) {
		dismissDialog();
		if (response != null) {
			switch (response.result) {
			case 1:
				switch (response.RequestSequenceId) {
				// 获取群组信息列表
				case RequestSequenceId_communitylist:
					GetCommunityListResponse rs = null;
					if (response instanceof GetCommunityListResponse) {
						rs = (GetCommunityListResponse) response;
					}

					// REFRESH and NORMAL replace the rows and toggle the empty-state text. MORE
					// appends the rows and updates paging and the load-more switch.
					switch (op) {
					// 刷新
					case REFRESH:
					case NORMAL:
						if (rs.list != null) {
							if (rs.list.size() != 0) {
								mNoGroupData.setVisibility(View.GONE);
							} else {
								mNoGroupData.setVisibility(View.VISIBLE);
							}
							mCommunityAdapter.updateList(rs.list);
							// nextpage moves forward only when the server reports more data, so
							// the next onLoadMore asks for the following page.
							if (rs.hasNext) {
								nextpage++;
								mXListView.setPullLoadEnable(true);
							} else
								mXListView.setPullLoadEnable(false);
						}
						break;
					// 加载更多
					case MORE:
						if (rs.list != null) {
							// Load-more appends the new rows and leaves the empty-state text as it
							// was.
							mCommunityAdapter.addList(rs.list);
							if (rs.hasNext) {
								nextpage++;
								mXListView.setPullLoadEnable(true);
							} else
								mXListView.setPullLoadEnable(false);
						}
						break;
					}

					break;
				default:
					break;
				}
				break;
			case 2:
				showToast(StartApp.exceptionCode.get(response.ErrCode));
				break;
			}
		}
	}

	@Override
	public void onRefresh() {
		op = NORMAL;
		page = 1;
		getGroupList();
		// onLoad runs right after the request is sent, not in the reply handler, so the pull
		// indicators stop at once.
		onLoad();
	}

	@Override
	public void onLoadMore() {
		op = MORE;
		page = nextpage;
		getGroupList();
		onLoad();
	}

	private void onLoad() {
		mXListView.stopRefresh();
		mXListView.stopLoadMore();
		mXListView.setRefreshTime("刚刚");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), CommunityChatActivity.class);
		// The clicked position is shifted down by one before indexing the adapter, so list
		// position 1 maps to the first group.
		intent.putExtra("communityId", ((CommunityItem) mCommunityAdapter.getItem(position - 1)).community_id);//群组Id
		intent.putExtra("communityName", ((CommunityItem) mCommunityAdapter.getItem(position - 1)).cname);//群组名称    
		// The chat is started from the host activity, with COMMUNITY_CHAT as the request code.
		getActivity().startActivityForResult(intent, COMMUNITY_CHAT);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case COMMUNITY_CHAT:
			// 返回并刷新群组列表
			if (resultCode == OPERATION_SUCCESS) {
				op = NORMAL;
				page = 1;
				getGroupList();
			}
			break;

		}
	}
}

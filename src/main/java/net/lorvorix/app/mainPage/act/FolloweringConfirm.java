/*
 * Confirms following a shop whose id, name, image and tag arrive as intent extras after a code
 * scan. Without a "shopImg" extra it shows a toast and closes without inflating any layout.
 * Otherwise it shows the shop's name and image through Universal Image Loader, and the confirm
 * button sends a SetFansRequest with handle "add" for the current user. A result-1 reply tagged
 * SET_FANS shows a toast, sets result code 200 and closes the screen. A result-2 reply shows the
 * message that StartApp.exceptionCode gives for its ErrCode.
 */
package net.lorvorix.app.mainPage.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.utils.Log;
import net.lorvorix.app.utils.Options;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;
import net.lorvorix.data.share.domain.WelfareListItem;
import net.lorvorix.data.share.request.SetFansRequest;

/**
 * 二维码处理后的关注确认界面
 */
public class FolloweringConfirm extends BaseActivity implements View.OnClickListener,
												JavaJsonNetwork.IJavaJsonResultListener {

	public static final int REFRESH = 1;

	public static final int MORE = 2;

	public static final int NORMAL = 3;
	
	public static final int CLICK = 4;
	
	/**
	 * Echoed back in response.RequestSequenceId so the reply can be matched to the follow request.
	 */
	private static final int SET_FANS = 6;
	
	private String mShopId;
	
	private String mShopName;
	
	private TextView tvShopName;

	private String mShopImg;
	
	private ImageLoader imageLoader;

	private DisplayImageOptions options;
	
	private ImageView imgAct;
	
	private WelfareListItem mData;
	
	/**
	 * Forwarded unchanged as the request's ownerTag.
	 */
	private String mTag;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mShopId = this.getIntent().getStringExtra("shopId");
		mShopName = this.getIntent().getStringExtra("shopName");
		mShopImg = this.getIntent().getStringExtra("shopImg");
		mTag = this.getIntent().getStringExtra("tag");
		// Only the image extra is checked, so a missing shopId or shopName still opens the screen.
		if (mShopImg != null) {
			imageLoader = ImageLoader.getInstance();
			options = Options.getListOptions();
			setContentView(R.layout.attention_confirm_activity);
			initView();
		} else {
			Toast.makeText(this, "二维码信息获取失败", Toast.LENGTH_SHORT).show();
			// Finishing before setContentView means initView never runs, and the view fields stay
			// null.
			finish();
		}
	}
	
	private void initView() {
		LinearLayout rlTitle = (LinearLayout) findViewById(R.id.rl_title);
		ImageView ivLeft = (ImageView) rlTitle.findViewById(R.id.iv_title_back);
		ivLeft.setOnClickListener(this);
		TextView tvTitle = (TextView)rlTitle.findViewById(R.id.tv_title_text);
		tvTitle.setText(R.string.activity_attention);
		ImageView ivRight = (ImageView) findViewById(R.id.iv_title_setting);
		ivRight.setVisibility(View.INVISIBLE);
		findViewById(R.id.btn_confirm_act).setOnClickListener(this);
		tvShopName = (TextView)findViewById(R.id.tv_name_shop);
		tvShopName.setText(mShopName);
		imgAct = (ImageView)findViewById(R.id.act_img);
		// The image is loaded asynchronously into imgAct using the shared list display options.
		imageLoader.displayImage(mShopImg, imgAct, options);
	}

	private void makeAttentionConfirm() {
		showDialog();
		SetFansRequest sr = new SetFansRequest();
		// The follower is the cached signed-in user, and the shop id is sent as the owner.
		sr.userId = StartApp.getUser_2().userId;
		sr.ownerId = mShopId;
		sr.ownerTag = mTag;
		sr.handle = "add";
		sr.RequestSequenceId = SET_FANS;
		DataJavaProvider.getInstance().getJavaCommonRequest(this,
				sr, FolloweringConfirm.this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.iv_title_back:
			finish();
			break;
		case R.id.btn_confirm_act:
			makeAttentionConfirm();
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
		dismissDialog();
		if (FolloweringConfirm.this == null) {
			Log.i("tiger", "onResultSuccess=null");
		} else if (response == null) {
			showToast("操作失败");
		} else {
			// Results other than 1 and 2 show nothing. The dialog has already been dismissed and
			// the screen stays open.
			switch (response.result){
				case 1: 
					switch(response.RequestSequenceId){
						// A success reply with any other tag is ignored.
						case SET_FANS:
							Toast.makeText(FolloweringConfirm.this,"您已经成功关注，社群里面可以查看。", Toast.LENGTH_SHORT).show();
							setResult(200);
							finish();
							break;
					}
					break;
				case 2:
					if (response != null) {
						showToast(StartApp.exceptionCode.get(response.ErrCode));
					} else {
						showToast("操作失败");
					}
					break;
			}
		}
	}
}

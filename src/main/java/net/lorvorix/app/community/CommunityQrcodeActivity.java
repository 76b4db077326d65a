/*
 * Shows one community's logo, name and QR code image under a title bar that has only a back
 * button. onCreate reads the string extras cphoto, cname and cerma from the launching intent, then
 * initView binds the widgets and initData fills them, so initView must run before initData. Both
 * images go through the shared ImageLoader with the list display options.
 */
package net.lorvorix.app.community;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvorix.distrib.ui.views.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.utils.Options;

public class CommunityQrcodeActivity extends BaseActivity implements
		View.OnClickListener {
	/** 返回键 */
	private ImageView iv_title_back;
	/** 标题 */
	private TextView tv_title;
	/** 设置键 */
	private ImageView iv_title_right;
	/** 上下文 */
	private Context context;

	private CircleImageView iv_community_logo;

	private TextView tv_community_name;

	private ImageView iv_community_qrcode;

	private LinearLayout lt_main;

	private String cerma;

	private String cname;

	private String cphoto;
	
	private ImageLoader imageLoader;
	
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_qrcode);
		context = this;
		options = Options.getListOptions();
		imageLoader = ImageLoader.getInstance();
		// getStringExtra gives null for any extra the caller did not put, and these values are
		// passed on to the views unchecked.
		cphoto = getIntent().getStringExtra("cphoto");
		cname = getIntent().getStringExtra("cname");
		cerma = getIntent().getStringExtra("cerma");
		initView();
		initData();
	}

	private void initView() {
		/** 返回按钮关联 */
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		iv_title_back.setOnClickListener(this);
		/** 标题显示 */
		tv_title = (TextView) findViewById(R.id.tv_title_text);
		tv_title.setText("群组二维码");
		/** 设置键设置为不显示 */
		iv_title_right = (ImageView) findViewById(R.id.iv_title_setting);
		iv_title_right.setVisibility(View.GONE);

		lt_main = (LinearLayout) findViewById(R.id.lt_main);

		iv_community_logo = (CircleImageView) findViewById(R.id.iv_community_logo);

		tv_community_name = (TextView) findViewById(R.id.tv_community_name);

		iv_community_qrcode = (ImageView) findViewById(R.id.iv_community_qrcode);

	}

	private void initData() {
		// The main container is set visible here, after the views have been bound, whatever its
		// state in the layout.
		lt_main.setVisibility(View.VISIBLE);
		imageLoader.displayImage(cphoto, iv_community_logo, options);
		tv_community_name.setText(cname);
		// cerma is used as the address of the QR code image, loaded the same way as the logo.
		imageLoader.displayImage(cerma, iv_community_qrcode,options);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:
			// The back arrow is the only click this screen handles; it closes the activity.
			finish();
			break;
		default:
			break;
		}
	}

}

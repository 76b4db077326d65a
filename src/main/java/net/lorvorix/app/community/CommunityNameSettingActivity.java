/*
 * Edits a group's name. The text field is prefilled from the "cname" intent extra, and the save
 * button sends a modify request with key "cname" and the typed text as its value. A successful
 * reply sets RESULT_OK and closes the screen. A failure shows the mapped error message and leaves
 * the screen open. An empty group id makes the screen call finish.
 */
package net.lorvorix.app.community;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;
import net.lorvorix.data.share.request.ModifyCommunityInfoRequest;

/**
 * 群组名称设置
 */
public class CommunityNameSettingActivity extends BaseActivity implements
		View.OnClickListener, JavaJsonNetwork.IJavaJsonResultListener {

	private Context context;

	private ImageView iv_title_back;
	private TextView tv_title_text;
	private ImageView iv_title_setting;
	private TextView tv_title_text_right;

	private EditText et_community_name;

	private final static int RequestSequenceId_modify = 1;
	private String communityId;// 群组ID

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_name_setting);
		context = this;
		communityId = getIntent().getStringExtra("communityId");
		if (TextUtils.isEmpty(communityId)) {
			finish();
		}
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DataJavaProvider.getInstance().cancelListener(this);
	}

	private void initView() {
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		iv_title_back.setOnClickListener(this);

		tv_title_text = (TextView) findViewById(R.id.tv_title_text);
		tv_title_text.setText("群组名称");
		iv_title_setting = (ImageView) findViewById(R.id.iv_title_setting);
		iv_title_setting.setVisibility(View.GONE);

		tv_title_text_right = (TextView) findViewById(R.id.tv_title_text_right);
		tv_title_text_right.setVisibility(View.VISIBLE);
		tv_title_text_right.setText("保存");
		tv_title_text_right.setOnClickListener(this);

		// Current name passed in by the caller; a missing or empty extra leaves the field blank.
		String name = this.getIntent().getStringExtra("cname");
		et_community_name = (EditText) findViewById(R.id.et_community_name);
		if (!TextUtils.isEmpty(name))
			et_community_name.setText(name);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:
			finish();
			break;
		case R.id.tv_title_text_right:
			// Empty text blocks the request and shows a toast instead. Whitespace-only text still
			// counts as non-empty, because TextUtils.isEmpty checks only the length.
			if (!TextUtils.isEmpty(et_community_name.getText().toString())) {
				modifyCommunityInfo();
			} else {
				Toast.makeText(context, "请输入群组名称！", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	private void modifyCommunityInfo() {
		showDialog();
		ModifyCommunityInfoRequest req = new ModifyCommunityInfoRequest();
		req.userId = StartApp.getUser_2().userId;
		// The login name is sent with the "ys-" prefix; for example, "alice" is sent as
		// "ys-alice".
		req.login_name = "ys-" + StartApp.getUser_2().loginName;
		req.community_id = communityId;
		// project_key selects which group field the request changes, and project_value carries the
		// new text.
		req.project_key = "cname";
		req.project_value = et_community_name.getText().toString();
		req.RequestSequenceId = RequestSequenceId_modify;
		DataJavaProvider.getInstance().getJavaCommonRequest(context, req, this);
	}

	@Override
	public void onNetworkRequest() {
	}

	@Override
	public void onResultSuccess(JavaCommonResponse response) {
		// Dismissed before the result checks, so the dialog closes on any response.
		dismissDialog();
		if (response != null) {
			switch (response.result) {
			case 1:// 成功
				switch (response.RequestSequenceId) {
				case RequestSequenceId_modify:
					// RESULT_OK tells the activity that started this screen that the save
					// succeeded.
					setResult(RESULT_OK);
					finish();
					break;
				default:
					break;
				}
				break;
			case 2:// 失败
				showToast(StartApp.exceptionCode.get(response.ErrCode));
				// On failure the screen stays open with the typed text, so the user can press save
				// again.
				break;
			default:
				break;
			}
		}
	}

}

/*
 * Lets the signed-in user pick one of three sex options and sends the pick to the server as an
 * update-user-info request. onCreate reads the current label from StartApp.getUser_2() and shows
 * the check image on the matching row. onClick moves the check, turns the row's label into a code
 * with getSexNum, and either sends the request or closes the screen. The reply comes back through
 * onResultSuccess, which on success writes tempSex into StartApp.user and returns result code 200
 * to the caller. tempSex is the state the click and the callback share.
 */
package net.lorvorix.app.mainPage.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.utils.Log;
import net.lorvorix.data.client.request.UpdateUserInfoRequest;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;

/**
 * 修改性别界面
 */
public class ChangeSexFragment extends BaseActivity implements View.OnClickListener,
		JavaJsonNetwork.IJavaJsonResultListener {

	private View man_layout;

	private View lady_layout;

	private View secret_layout;
	
	private ImageView man_right;

	private ImageView lady_right;

	private ImageView secret_right;
	
	private LinearLayout rlTitle;

	/**
	 * Holds the label as stored on the user, not the code, so comparisons against a pick go
	 * through getSexNum(nowSex).
	 */
	private String nowSex;

	/**
	 * Code from getSexNum for the tapped row. It stays null until a row is tapped, and it is the
	 * value written into the cached user on success.
	 */
	private String tempSex;

	/**
	 * Echoed back in response.RequestSequenceId so onResultSuccess can match the reply to this
	 * request.
	 */
	private static final int UPDATE_USER_SEX = 102;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_change_sex);
		man_layout = findViewById(R.id.man_layout);
		lady_layout = findViewById(R.id.lady_layout);
		secret_layout = findViewById(R.id.secret_layout);
		man_right = (ImageView) findViewById(R.id.man_right);
		lady_right = (ImageView) findViewById(R.id.lady_right);
		secret_right = (ImageView) findViewById(R.id.secret_right);
		rlTitle = (LinearLayout) findViewById(R.id.rl_title);
		rlTitle.findViewById(R.id.iv_title_back).setOnClickListener(this);
		((TextView)rlTitle.findViewById(R.id.tv_title_text)).setText("修改性别");
		rlTitle.findViewById(R.id.iv_title_setting).setVisibility(View.GONE);
		if (StartApp.user.userName != null && !StartApp.user.userName.equals("")) {
		}
		// Any value other than the two explicit labels puts the check on the third row.
		nowSex = StartApp.getUser_2().getSex();
		if(nowSex.equals("男")) {
			man_right.setVisibility(View.VISIBLE);
		} else if(nowSex.equals("女")) {
			lady_right.setVisibility(View.VISIBLE);
		} else {
			secret_right.setVisibility(View.VISIBLE);
		}
		bindEvent();
	}


	protected void bindEvent() {
		man_layout.setOnClickListener(this);
		lady_layout.setOnClickListener(this);
		secret_layout.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// All three checks are cleared first so that only the tapped row shows one.
		man_right.setVisibility(View.INVISIBLE);
		lady_right.setVisibility(View.INVISIBLE);
		secret_right.setVisibility(View.INVISIBLE);
		switch (v.getId()) {
		// The title's back button shares this listener.
		case R.id.iv_title_back:
			finish();
			return;
		case R.id.man_layout:
			man_right.setVisibility(View.VISIBLE);
			tempSex = StartApp.getUser_2().getSexNum("男");
			break;
		case R.id.lady_layout:
			lady_right.setVisibility(View.VISIBLE);
			tempSex = StartApp.getUser_2().getSexNum("女");
			break;
		case R.id.secret_layout:
			secret_right.setVisibility(View.VISIBLE);
			tempSex = StartApp.getUser_2().getSexNum("保密");
			break;
		}
		// Only a non-empty pick that differs from nowSex is sent. Otherwise the screen just
		// closes. Back returns before reaching this check.
		if(!TextUtils.isEmpty(tempSex) && !tempSex.equals(StartApp.getUser_2().getSexNum(nowSex))) {
			saveUserInfo(tempSex);
		} else {
			finish();
		}
	}

	/**
	 * The progress dialog shown here is dismissed at the start of onResultSuccess. This activity
	 * is passed as the listener that receives the reply.
	 */
	private void saveUserInfo(String sex) {
		showDialog();
		UpdateUserInfoRequest mlr = new UpdateUserInfoRequest();
		mlr.setUserSex(sex);
		mlr.setUserId(StartApp.getUser_2().userId);
		mlr.RequestSequenceId = UPDATE_USER_SEX;
		DataJavaProvider.getInstance().getJavaCommonRequest(this, mlr, this);
	}

	@Override
	public void onNetworkRequest() {

	}

	@Override
	public void onResultSuccess(JavaCommonResponse response) {
		dismissDialog();
		if (this == null) {
			Log.i("tiger", "onResultSuccess=null");
		} else {
			if (response != null) {
				// Only a success reply carrying this request's tag updates the cached user and
				// closes the screen. A failure leaves the screen open for another pick.
				if (response.result == 1) {
					switch (response.RequestSequenceId) {
					case UPDATE_USER_SEX:
						StartApp.user.userSex = tempSex;
						Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
						setResult(200);
						finish();
						break;
					default:
						break;
					}
				} else {
					switch (response.RequestSequenceId) {
					case UPDATE_USER_SEX:
						Toast.makeText(this, "抱歉，修改失败！", Toast.LENGTH_SHORT).show();
						break;
					default:
						// For other tags the message comes from looking up ErrCode in
						// StartApp.exceptionCode.
						Toast.makeText(this, StartApp.exceptionCode.get(response.ErrCode), Toast.LENGTH_SHORT).show();
						break;
					}
				}
			} else {
				Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
			}
		}

	}
}

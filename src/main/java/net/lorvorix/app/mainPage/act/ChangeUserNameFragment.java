/*
 * Edits the user's nickname. The field is prefilled from the cached user, and the right-hand title
 * text acts as the confirm button. On confirm the input is trimmed, an empty value is rejected
 * with a toast, and the rest is sent as an update-user-info request tagged UPDATE_USER_NAME. When
 * a success reply arrives, tempName is written into StartApp.user.userName, result code 200 is set
 * and the screen closes.
 */
package net.lorvorix.app.mainPage.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.utils.Log;
import net.lorvorix.app.widget.ClearEditText;
import net.lorvorix.data.client.request.UpdateUserInfoRequest;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;

/**
 * 更改昵称界面
 */
public class ChangeUserNameFragment extends BaseActivity implements View.OnClickListener, JavaJsonNetwork.IJavaJsonResultListener {
	
	private ClearEditText user_name;
	
	private LinearLayout rlTitle;
	
	/**
	 * Trimmed text from the last confirm. The callback copies it into the cached user, so it must
	 * still hold the submitted name when the reply arrives.
	 */
	private String tempName;
	
	private static final int UPDATE_USER_NAME = 100;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_change_username);
		user_name = (ClearEditText)findViewById(R.id.user_name);
		rlTitle = (LinearLayout) findViewById(R.id.rl_title);
		((TextView)rlTitle.findViewById(R.id.tv_title_text)).setText("修改昵称");
		rlTitle.findViewById(R.id.iv_title_back).setOnClickListener(this);
		rlTitle.findViewById(R.id.iv_title_setting).setVisibility(View.GONE);
		// This text view is the confirm button; its taps reach onClick under tv_title_text_right.
		TextView tvRight = (TextView)rlTitle.findViewById(R.id.tv_title_text_right);
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setText(getResources().getString(R.string.sure));
		tvRight.setTextSize(15);
		tvRight.setOnClickListener(this);
		// The field is prefilled only when a non-empty name exists; otherwise it starts empty.
		if(StartApp.user != null && !TextUtils.isEmpty(StartApp.user.userName)) {
			tempName = StartApp.getUser_2().userName;
			user_name.setText(StartApp.getUser_2().userName);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:
			finish();
			break;
		case R.id.tv_title_text_right:
			// Trimming makes whitespace-only input count as empty. For example, "  " becomes ""
			// and is rejected below.
			tempName = user_name.getText().toString().trim();
			if(tempName.equals("")){
				Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			// The name is not compared with the current one, so an unchanged name is still sent.
			saveUserInfo(tempName);
			break;
		}
	}
	
	private void saveUserInfo(String name) {
		showDialog();
		UpdateUserInfoRequest mlr = new UpdateUserInfoRequest();
		mlr.setUserName(name);
		mlr.setUserId(StartApp.getUser_2().userId);
		mlr.RequestSequenceId = UPDATE_USER_NAME;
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
				// Success with this request's tag updates the cache and closes the screen. Failure
				// keeps the screen open so the user can edit and retry.
				if (response.result == 1) {
					switch (response.RequestSequenceId) {
					case UPDATE_USER_NAME:
						StartApp.user.userName = tempName;
						Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
						setResult(200);
						finish();
						break;
					default:
						break;
					}
				} else {
					switch (response.RequestSequenceId) {
					case UPDATE_USER_NAME:
						Toast.makeText(this, "抱歉，修改失败！", Toast.LENGTH_SHORT).show();
						break;
					default:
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

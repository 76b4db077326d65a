/*
 * Lets the user edit a community's introduction text and save it to the server. The current text
 * arrives in the introduce extra and is placed in the edit box. The save label in the title bar
 * sends a modify request only when the box is not empty. A successful reply shows a toast, returns
 * RESULT_OK and closes the screen. An error reply shows the mapped message and keeps the screen
 * open for another try.
 */
package net.lorvorix.app.community;

import android.app.Activity;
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

public class CommunityIntroduceSettingActivity extends BaseActivity implements View.OnClickListener , JavaJsonNetwork.IJavaJsonResultListener  {

	private static final int MODIFY_RESULT_SUCCESS=1;
	private static final int MODIFY_RESULT_FAILED=-1;
	/**
	 * Sequence id of the only request this screen sends, checked in onResultSuccess.
	 */
	private static final int  RequestSequenceId_modify = 1;
	
	private Context context;
	private ImageView iv_title_back;
	private TextView tv_title_text;
	private ImageView iv_title_setting;
	private TextView tv_title_text_right;

	private EditText et_community_introduce;
	
	private String communityId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_introduce_setting);
		
		context = this;
		communityId = getIntent().getStringExtra("communityId");
		if(TextUtils.isEmpty(communityId)){
			// finish() does not end onCreate, so initView below still runs and binds the views.
			finish();
		}
		
		initView ();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		DataJavaProvider.getInstance().cancelListener(this);
	}
	/*-------------------------------------------视图初始化-----------------------------------------------------*/
	private void initView() {
		// 标题栏
		iv_title_back = (ImageView)findViewById(R.id.iv_title_back);
		iv_title_back.setOnClickListener(this);
		tv_title_text = (TextView)findViewById(R.id.tv_title_text);
		tv_title_text.setText("群组简介");
		iv_title_setting = (ImageView)findViewById(R.id.iv_title_setting);
		iv_title_setting.setVisibility(View.GONE);
		tv_title_text_right = (TextView)findViewById(R.id.tv_title_text_right);
		tv_title_text_right.setVisibility(View.VISIBLE);
		tv_title_text_right.setText("保存");
		tv_title_text_right.setOnClickListener(this);
		// 群组简介
		et_community_introduce = (EditText)findViewById(R.id.et_community_introduce);
		// Prefills the box with the introduction passed in by the caller; without that extra the
		// box starts empty.
		et_community_introduce.setText(getIntent().getStringExtra("introduce"));
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_title_back:
			finish();
			break;
		case R.id.tv_title_text_right:
			// Only a non-empty box sends the request; whitespace-only text counts as non-empty and
			// is sent as typed.
			if(!TextUtils.isEmpty(et_community_introduce.getText().toString())){
				modifyCommunityInfo();
			}else{
				Toast.makeText(context, "请输入群组简介！", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	/*-------------------------------------------异步请求-----------------------------------------------------*/
	//修改群组属性
	private void modifyCommunityInfo(){
		showDialog();
		ModifyCommunityInfoRequest req = new ModifyCommunityInfoRequest();
		req.userId = StartApp.getUser_2().userId;
		 req.login_name = "ys-" + StartApp.getUser_2().loginName;
		req.community_id = communityId;
		// project_key names the property being changed, and project_value carries the text read
		// from the box at the moment of saving.
		req.project_key = "cintroduce";
		req.project_value = et_community_introduce.getText().toString();
		req.RequestSequenceId = RequestSequenceId_modify;
		DataJavaProvider.getInstance().getJavaCommonRequest(context, req, this);
	}
	/*------------------------------------------异步请求-----------------------------------------------------*/
	@Override
	public void onNetworkRequest() {
		
	}

	@Override
	public void onResultSuccess(JavaCommonResponse response) {
		dismissDialog();
		if(null != response){
			switch (response.result){
			case 1:
				switch (response.RequestSequenceId) {
				case RequestSequenceId_modify:
					//设置简介成功
					Toast.makeText(context, "设置成功", Toast.LENGTH_SHORT).show();
					// RESULT_OK tells the caller the introduction was changed on the server.
					setResult(Activity.RESULT_OK);
					finish();
					break;
				}
				break;
			// Error replies leave the screen open with the edited text still in the box.
			case 2:
				//设置简介失败
				showToast(StartApp.exceptionCode.get(response.ErrCode));
				break;
			}
		}
	}
}

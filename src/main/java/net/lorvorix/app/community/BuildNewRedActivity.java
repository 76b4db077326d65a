/*
 * Collects a total amount and a count, checks both live as the user types, and sends them as one
 * request for the community named in the intent. One watcher class is attached to both inputs; on
 * each edit it reads both fields, toggles their clear icons and enables confirm only when both
 * values are in range. Confirm builds the request, hands it to DataJavaProvider with this activity
 * as listener and shows a dialog. onResultSuccess then finishes with RESULT_OK on success, opens a
 * popup leading to ChargeActivity for one error text, and otherwise shows a toast.
 */
package net.lorvorix.app.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.activity.mine.ChargeActivity;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.utils.JacksonUtil;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;
import net.lorvorix.data.share.request.BuildRedBagRequest;

/**
 * 新建红包
 * 
 */
public class BuildNewRedActivity extends BaseActivity implements View.OnClickListener,JavaJsonNetwork.IJavaJsonResultListener{

	
	private ImageView iv_title_left;
	
	private TextView tv_title;
	
	private ImageView iv_title_right;
	
	private EditText et_money;
	
	private EditText et_num;
	
	private ImageView et_money_close;
	
	private Button btn_confirm;

	private ImageView et_num_close;
	
	/**
	 * Set to this in onCreate before initView runs, so toasts raised by the watchers always have a
	 * context.
	 */
	private Context context;
	
	/**
	 * Set by showPopWindow; dissPopWindow dismisses it and sets it back to null.
	 */
	private PopupWindow popupWindow;
	
	private String communityId;
	
	private static final int BUILD_RED_BAG = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.build_new_red);
		
		communityId = getIntent().getStringExtra("communityId");
		
		context = this;
		
		initView();
		
	}
	
	@SuppressWarnings("unused")
	private void initView(){
		
		LinearLayout rlTitle = (LinearLayout) this.findViewById(R.id.rl_title);
		rlTitle.setBackgroundResource(R.color.title_red);
		
		iv_title_left = (ImageView) rlTitle.findViewById(R.id.iv_title_back);
		iv_title_left.setOnClickListener(this);
		
		tv_title = (TextView) rlTitle.findViewById(R.id.tv_title_text);
		tv_title.setText("\u53d1\u7ea2\u5305");
		
		iv_title_right = (ImageView) rlTitle.findViewById(R.id.iv_title_setting);
		
		iv_title_right.setVisibility(View.INVISIBLE);
		
		et_money = (EditText) this.findViewById(R.id.et_money);
		
		et_num = (EditText) this.findViewById(R.id.et_num);
		
		et_money_close = (ImageView) this.findViewById(R.id.et_money_close);
		et_money_close.setOnClickListener(this);
		
		et_num_close = (ImageView) this.findViewById(R.id.et_num_close);
		et_num_close.setOnClickListener(this);
		
		// The clear icon shows only when the field gains focus while holding text, and it hides
		// whenever focus leaves.
		et_money.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					if(et_money.getText().toString().length() > 0){
						et_money_close.setVisibility(View.VISIBLE);
					}
				}else{
					et_money_close.setVisibility(View.INVISIBLE);
				}
				
			}
		});
		
		// Each field gets its own instance, but every instance reads both fields, so any edit
		// re-checks the whole form.
		et_money.addTextChangedListener(new MyTextWhacher());
		
		et_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					if(et_num.getText().toString().length() > 0){
						et_num_close.setVisibility(View.VISIBLE);
					}
				}else{
					et_num_close.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		 et_num.addTextChangedListener(new MyTextWhacher());
		 
		 btn_confirm = (Button) this.findViewById(R.id.btn_confirm);
		 btn_confirm.setOnClickListener(this);
		 // Must come after setOnClickListener, which makes a view clickable; the button stays
		 // disabled until both values pass.
		 btn_confirm.setClickable(false);
	}

	/**
	 * EditText文字改变的监听
	 * 
	 *
	 */
	private class MyTextWhacher implements TextWatcher {

		/**
		 * Reads the amount field rather than s, so editing either input shows the amount clear
		 * icon whenever the amount is non-empty.
		 */
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			String money = et_money.getText().toString().trim();
			
			
			if(!TextUtils.isEmpty(money)){
				et_money_close.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}
		
		/**
		 * True only for integers from 1 to 100: "0" gives false, "100" gives true, "101" gives
		 * false.
		 */
		private boolean checkNums(String num){
			if(!TextUtils.isEmpty(num) && Integer.parseInt(num)>0 && Integer.parseInt(num)<=100){
				return true;
			}else{
				return false;
			}
		}
		
		/**
		 * True only for 0 < amount <= 20000: "0.5" gives true, "20000.01" gives false.
		 */
		private boolean checkMoney(String money){
			if(!TextUtils.isEmpty(money)  && (Double.parseDouble(money)) > 0 && (Double.parseDouble(money)) <= 20000){
				return true;
			}else{
				return false;
			}
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Re-reads both fields on every edit, whichever field changed, so s is not used.
			String money = et_money.getText().toString().trim();
			
			// A leading dot clears the field; setText fires this watcher again with empty text,
			// and that pass runs the full check, so this pass stops here.
			if(money.startsWith(".")){
				et_money.setText("");
				return;
			}
			
			String ss = et_num.getText().toString().trim();
			if(ss.startsWith(".")){
				et_num.setText("");
				return;
			}
			// Three cases for the amount: valid and focused shows its clear icon, unfocused hides
			// it, and focused but invalid falls through to the error branch.
			if(checkMoney(money) && et_money.hasFocus()){
				et_money_close.setVisibility(View.VISIBLE);
			}else if(!et_money.hasFocus()){
				et_money_close.setVisibility(View.INVISIBLE);
			}else{
				// A focused amount that is non-empty and non-zero but out of range, such as
				// "25000", shows a toast, disables confirm and returns before the count checks.
				if(!TextUtils.isEmpty(money) && (Double.parseDouble(money)) != 0 ){
					et_money_close.setVisibility(View.VISIBLE);
					
					Toast.makeText(context, "\u5355\u6b21\u603b\u989d\u4e0d\u53ef\u8d85\u8fc720000\u6613\u5e01", Toast.LENGTH_SHORT).show();
					btn_confirm.setClickable(false);
					btn_confirm.setBackgroundResource(R.color.title_light_red);
					return;
				}else{
					// An empty or zero amount, such as "0.0", hides the icon without a toast.
					et_money_close.setVisibility(View.INVISIBLE);
				}
				
				// There is no return here, so the count checks still run.
				btn_confirm.setClickable(false);
				btn_confirm.setBackgroundResource(R.color.title_light_red);
			}
			
			if(checkNums(ss) && et_num.hasFocus() ){
				et_num_close.setVisibility(View.VISIBLE);
			}else if(!et_num.hasFocus()){
				et_num_close.setVisibility(View.INVISIBLE);
			}else{
				// A non-zero count out of range, such as "150", and a zero count each get their
				// own toast; an empty count only hides the icon.
				if(!TextUtils.isEmpty(ss) && Integer.parseInt(ss)!=0){
					et_num_close.setVisibility(View.VISIBLE);
					Toast.makeText(context, "\u7ea2\u5305\u6570\u91cf\u6bcf\u6b21\u4e0d\u80fd\u8d85\u8fc7100\u4e2a", Toast.LENGTH_SHORT).show();
				}else if(!TextUtils.isEmpty(ss) && Integer.parseInt(ss)==0){
					Toast.makeText(context, "\u7ea2\u5305\u6570\u91cf\u5fc5\u987b\u5927\u4e8e0", Toast.LENGTH_SHORT).show();
				}else{
					et_num_close.setVisibility(View.INVISIBLE);
				}
				
				// Unlike the amount branch, this one does not return, so the final gate below also
				// runs and keeps the button disabled.
				btn_confirm.setClickable(false);
				btn_confirm.setBackgroundResource(R.color.title_light_red);
			}
			
			// Final gate: an amount of "100" with a count of "5" enables confirm and colors it
			// title_red; any invalid value disables it.
			if(checkMoney(money) && checkNums(ss)){
				btn_confirm.setClickable(true);
				btn_confirm.setBackgroundResource(R.color.title_red);
			}else{
				btn_confirm.setClickable(false);
				btn_confirm.setBackgroundResource(R.color.title_light_red);
			}
		}
	}
	
	
	
	
	@Override
	public void onClick(View arg0) {

		switch (arg0.getId()) {
		case R.id.iv_title_back:
			Intent intent = new Intent();
			// An empty result intent with RESULT_CANCELED tells the caller that nothing was sent.
			this.setResult(RESULT_CANCELED, intent);
			this.finish();
			break;
		case R.id.et_num_close:
			et_num.setText("");
			break;
		case R.id.et_money_close:
			et_money.setText("");
			break;
		case R.id.btn_confirm:
			//隐藏键盘
			if (getCurrentFocus() != null) {
				InputMethodManager manager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
				manager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			
			// Only emptiness is checked here; the range limits were enforced earlier by keeping
			// the button unclickable.
			if(TextUtils.isEmpty(et_money.getText().toString())){
				Toast.makeText(context, "\u7ea2\u5305\u9762\u989d\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(et_num.getText().toString())){
				Toast.makeText(context, "\u7ea2\u5305\u6570\u91cf\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
			}else{
				// 发红包
				addRedEnvelope();
			}
			
			break;
		default:
			break;
		}
		
	}
	/**
	 * 发红包
	 */
	private void addRedEnvelope(){
		
		// The message map is serialized to JSON into cr.content; every user field comes from
		// StartApp.getUser_2(), which must return a user.
		Map<String, String> contents = new HashMap<String, String>();
		contents.put("type", "3");
		contents.put("tag", "shop");
		contents.put("title", "\u6765\u81ea"+StartApp.getUser_2().loginName+"\u7684\u6d88\u606f");
		contents.put("avator", StartApp.getUser_2().userPhoto);
		// String concatenation turns a null communityId into the text "null" here, while
		// cr.community_id below stays null.
		contents.put("community_id", communityId+"");
		contents.put("login_name", "yj-" + StartApp.getUser_2().loginName);
		contents.put("id", StartApp.getUser_2().userId);
		contents.put("nickName", StartApp.getUser_2().userName);
		contents.put("msg_type", "communitychat");
	
		BuildRedBagRequest cr = new BuildRedBagRequest();
		cr.userId = StartApp.getUser_2().userId;
		// Both values are sent as the same trimmed strings the watcher validated, not as parsed
		// numbers.
		cr.money = et_money.getText().toString().trim();
		cr.count = et_num.getText().toString().trim();
		cr.community_id = communityId;
		cr.login_name = "yj-" + StartApp.getUser_2().loginName;
		cr.content = JacksonUtil.toJSon(contents);
		cr.RequestSequenceId = BUILD_RED_BAG;
		
		DataJavaProvider.getInstance().getJavaCommonRequest(context, cr, this);

		showDialog();
	}
	
	@Override
	public void onNetworkRequest() {
	
		
	}

	
	/**
	 * 弹出提示
	 */
	private void showPopWindow() {
		
		// Inflates a popup with two actions, confirm and cancel, and each one dismisses the popup
		// first.
		View PopWindow = LayoutInflater.from(this).inflate(
				R.layout.new_red_envelope_popwindow, null);

		TextView tv_confirm = (TextView) PopWindow
				.findViewById(R.id.tv_confirm);
		tv_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				dissPopWindow();

				Intent intent = new Intent(BuildNewRedActivity.this, ChargeActivity.class);
				startActivity(intent);

			}
		});

		TextView tv_cancle = (TextView) PopWindow.findViewById(R.id.tv_cancle);
		tv_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dissPopWindow();
				// Finishes without calling setResult, so the caller receives the default
				// RESULT_CANCELED.
				finish();
			}
		});

		// The popup is full screen and focusable. The window behind is dimmed to 0.3 alpha until
		// the popup is dismissed in any way.
		popupWindow = new PopupWindow(PopWindow, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
		popupWindow.setOnDismissListener(restoreAlpha);
		// 设置popwindow出现和消失动画
		popupWindow.setAnimationStyle(R.style.AnimationFade);
		popupWindow.setOutsideTouchable(true);
		
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.3f;
		getWindow().setAttributes(params);
		
		// 设置popwindow如果点击外面区域，便关闭。
		popupWindow.setOutsideTouchable(true);
		// Any touch that reaches the popup's root view dismisses it; returning false leaves the
		// event unconsumed.
		PopWindow.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				dissPopWindow();
				return false;
			}
		});
		popupWindow.showAtLocation(PopWindow, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * Guarded so that repeat calls do nothing; the first call dismisses the popup, nulls the field
	 * and restores full window alpha.
	 */
	private void dissPopWindow(){
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
			
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.alpha = 1f;
			getWindow().setAttributes(params);
		}
	}
	

	
	/**
	 * Dismisses the dialog, then checks in order: result 1 finishes with RESULT_OK; an ErrCode
	 * whose mapped text equals the fixed string opens the popup whatever the result is; result 2
	 * shows that mapped text in a toast; anything else, including a null response, shows a generic
	 * toast.
	 */
	@Override
	public void onResultSuccess(JavaCommonResponse response) {
		
		dismissDialog();
		
		if (response != null && response.result == 1 ) {
			
			Intent intent = new Intent();
			this.setResult(RESULT_OK, intent);
			finish();
			
		}else if(response != null && ("\u4f59\u989d\u4e0d\u8db3").equals(StartApp.exceptionCode.get(response.ErrCode))){
			
			showPopWindow();
			
		}else if(response != null && response.result == 2) {
			showToast(StartApp.exceptionCode.get(response.ErrCode));
		} else {
			showToast("\u6570\u636e\u83b7\u53d6\u5931\u8d25");
		} 
		
	}

}

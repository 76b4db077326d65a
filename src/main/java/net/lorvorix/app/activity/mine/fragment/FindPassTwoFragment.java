/*
 * Second step of resetting a password: it sends an SMS code to the number stored by
 * FindPassOneFragment, then submits the new password with that code. Code sends and password
 * changes go through the same listener, and RequestSequenceId tells their responses apart. A
 * resend restarts a 60-second countdown on the resend button. A successful reset sets result 100
 * and finishes the activity, which the first step watches for. Destroying the view cancels both
 * the listener and the timer.
 */
package net.lorvorix.app.activity.mine.fragment;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.lorvorix.app.R;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.fragment.BaseFragment;
import net.lorvorix.app.util.FragmentView;
import net.lorvorix.app.util.InjectView;
import net.lorvorix.app.utils.MyCountTimer;
import net.lorvorix.app.utils.TimeUtil;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;
import net.lorvorix.data.share.request.FindPassTwoNewRequest;
import net.lorvorix.data.share.request.GetVerifyCodeRequest;

@FragmentView(id = R.layout.find_pass_two)
public class FindPassTwoFragment extends BaseFragment implements View.OnClickListener,
		JavaJsonNetwork.IJavaJsonResultListener {

	@InjectView(id = R.id.rl_title)
	private LinearLayout rlTitle;
	@InjectView(id = R.id.et_pass)
	private EditText etPass;
	@InjectView(id = R.id.iv_pass_del)
	private ImageView ivDel;
	@InjectView(id = R.id.iv_pass_watch)
	private ImageView ivEye;
	@InjectView(id = R.id.line_2)
	private View line2;
	@InjectView(id = R.id.line_1)
	private View line1;
	@InjectView(id = R.id.et_verif_code)
	private EditText etCode;
	@InjectView(id = R.id.btn_verif)
	private TextView btnVerif;
	@InjectView(id = R.id.tv_ensure)
	private TextView tvEnsure;
	@InjectView(id = R.id.tv_phone)
	private TextView tvPhone;
	/**
	 * True while the password is shown as plain text; the eye icon follows this flag.
	 */
	private boolean isProclaimed = false;
	/**
	 * Tags written into each request and returned in the response, so onResultSuccess knows which
	 * call answered.
	 */
	private static final int SEND_VERIFY = 100;
	private static final int CHANGE_PASSWORD = 101;
	private MyCountTimer time;

	@Override
	public void bindDataForUIElement() {
		rlTitle.findViewById(R.id.iv_title_back).setOnClickListener(this);
		rlTitle.findViewById(R.id.iv_title_setting).setVisibility(View.GONE);
		((TextView) rlTitle.findViewById(R.id.tv_title_text)).setText("重置密码");
		tvPhone.setText(FindPassOneFragment.userphone);
		// A code is requested as soon as the screen binds, without a click.
		sendVerifCode();
	}

	@Override
	protected void bindEvent() {
		ivEye.setOnClickListener(this);
		ivDel.setOnClickListener(this);
		tvEnsure.setOnClickListener(this);
		btnVerif.setOnClickListener(this);

		// Both fields get watchers with the same logic, so editing either one re-checks the whole
		// form.
		etPass.addTextChangedListener(new TextWatcherListener());
		etCode.addTextChangedListener(new TextWatcherListener());

		// Each field highlights the underline paired with it: the password uses line_2 and the
		// code uses line_1.
		etPass.setOnFocusChangeListener(new FousChangeListener(line2));
		etCode.setOnFocusChangeListener(new FousChangeListener(line1));
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:
			TimeUtil.hideSoftKeybroad(getActivity());
			getActivity().finish();
			break;
		case R.id.btn_verif:
			sendVerifCode();
			break;
		case R.id.iv_pass_del:
			if (!TextUtils.isEmpty(etPass.getText().toString().trim())) {
				etPass.setText("");
			}
			break;
		case R.id.iv_pass_watch:
			if (!TextUtils.isEmpty(etPass.getText().toString().trim())) {
				// The toggle only works while the password field has text. Changing the input type
				// moves the cursor, so the next step puts it back at the end.
				if (isProclaimed) {
					etPass.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					isProclaimed = false;
					ivEye.setImageResource(R.drawable.eye_normal);
				} else {
					etPass.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					isProclaimed = true;
					ivEye.setImageResource(R.drawable.eyes_checked);
				}
				etPass.setSelection(etPass.getText().toString().trim().length());
			}

			break;
		case R.id.tv_ensure:
			changePassword();
			break;
		}
	}

	/**
	 * The login name is read from tvPhone, which bindDataForUIElement filled from the stored
	 * number.
	 */
	private void changePassword() {
		showDialog();
		FindPassTwoNewRequest upr = new FindPassTwoNewRequest();
		upr.password = etPass.getText().toString().trim();
		upr.loginName = tvPhone.getText().toString().trim();
		upr.verifyCode = etCode.getText().toString().trim();
		upr.RequestSequenceId = CHANGE_PASSWORD;
		DataJavaProvider.getInstance().getJavaCommonRequest(getActivity(), upr, this);
	}

	/**
	 * 发送短信验证码
	 */
	private void sendVerifCode() {
		// Cancels a running countdown before a resend starts a new one, so that two timers never
		// drive the same button.
		if (time != null) {
			time.cancel();
		}
		// 60000 ms total with 1000 ms ticks, shown on btnVerif, and "重新获取" (get again) as its
		// label afterwards.
		time = new MyCountTimer(getActivity(), 60000, 1000, btnVerif, "重新获取");
		time.start();
		Log.d("lorvorix", "已经向手机上发送验证码");
		GetVerifyCodeRequest cr = new GetVerifyCodeRequest();
		cr.userPhone = FindPassOneFragment.userphone;
		// Sends the device IMEI held by StartApp alongside the phone number.
		cr.code = StartApp.IMEI;
		cr.RequestSequenceId = SEND_VERIFY;
		DataJavaProvider.getInstance().getJavaCommonRequest(getActivity(), cr, this);
		showDialog();
	}

	@Override
	public void onNetworkRequest() {

	}

	/**
	 * Stops responses from reaching this fragment and stops the countdown from touching btnVerif
	 * after the views are gone.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		DataJavaProvider.getInstance().cancelListener(this);
		if (time != null) {
			time.cancel();
			time = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Here result 1 means success for both request kinds, unlike the first step, where 1 means
	 * "not found".
	 */
	@Override
	public void onResultSuccess(JavaCommonResponse response) {
		if (this == null) {
			return;
		}
		dimissDialog();
		if (response != null && response.result == 1) {
			switch (response.RequestSequenceId) {
			case SEND_VERIFY:
				showToast("验证码发送成功");
				break;
			case CHANGE_PASSWORD:
				Toast.makeText(getActivity(), "密码重置成功", Toast.LENGTH_SHORT).show();
				// 设置成功后结束当前fragment
				getActivity().setResult(100);
				getActivity().finish();
				break;
			default:
				break;
			}
		} else {
			if(response != null){
				// Failure text is looked up in StartApp.exceptionCode by ErrCode; a null response
				// gets a generic "operation failed" message.
				showToast(StartApp.exceptionCode.get(response.ErrCode));
			}else {
				showToast("操作失败");
			}
		}
	}

	private class TextWatcherListener implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		/**
		 * INVISIBLE rather than GONE keeps the delete icon's space, so the layout does not shift
		 * while typing.
		 */
		@Override
		public void afterTextChanged(Editable s) {
			String pwd = etPass.getText().toString().trim();
			if (!TextUtils.isEmpty(pwd)) {
				ivDel.setVisibility(View.VISIBLE);
			} else {
				ivDel.setVisibility(View.INVISIBLE);
			}

			// Confirm is enabled only for a 4-character code and a 6 to 12 character password
			// after trimming, e.g. code "1234" with "abc123".
			if (etCode.getText().toString().trim().length() == 4 && pwd.length() >= 6
					&& pwd.length() <= 12) {
				tvEnsure.setEnabled(true);
				tvEnsure
						.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_btn_selector));
			} else {
				tvEnsure.setEnabled(false);
				tvEnsure.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_grey_deep));
			}
		}
	}

	private class FousChangeListener implements View.OnFocusChangeListener {

		private View line;

		public FousChangeListener(View v) {
			this.line = v;
		}

		/**
		 * The underline takes one fixed color while its field has focus and another once focus
		 * leaves.
		 */
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				line.setBackgroundColor(0xff6eb53f);
			} else {
				line.setBackgroundColor(0xffcacaca);
			}
		}
	}
}

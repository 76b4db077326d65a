/*
 * Runs a login screen: the user enters an 11-character account name and a password, and the login
 * button is enabled only while both pass the length checks. bindDataForUIElement fills in the name
 * and avatar from the stored "user" config entry. bindEvent wires the listeners and starts with
 * the button disabled. The two text watchers keep the button state and the avatar in step with the
 * fields. login sends a request through DataJavaProvider with this fragment as the listener.
 * onResultSuccess stores the user, sets static flags on several activities, restarts the push
 * service that bindEvent stopped, and finishes the host activity with result code 100.
 */
package net.lorvorix.app.activity.mine.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvorix.distrib.ui.views.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.activity.MainActivity;
import net.lorvorix.app.activity.mine.FindPassOneActivity;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.bean.User;
import net.lorvorix.app.fragment.BaseFragment;
import net.lorvorix.app.mainPage.MainPageActivityEx4;
import net.lorvorix.app.mainPage.ShopFansActivity;
import net.lorvorix.app.push.AutoRunCheck;
import net.lorvorix.app.util.FragmentView;
import net.lorvorix.app.util.InjectView;
import net.lorvorix.app.utils.Options;
import net.lorvorix.app.widget.EditTextBar;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;
import net.lorvorix.data.share.request.UserLoginRequest;
import net.lorvorix.data.share.response.UserLoginResponse;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

@FragmentView(id = R.layout.user_login)
public class UserLoginFragment extends BaseFragment implements View.OnClickListener,
		JavaJsonNetwork.IJavaJsonResultListener {

	@InjectView(id = R.id.iv_shop_img)
	private CircleImageView ivImg;

	@InjectView(id = R.id.et_login_username)
	private EditTextBar etUserName;

	@InjectView(id = R.id.et_login_pass)
	private EditText etPassword;

	@InjectView(id = R.id.iv_pass_del)
	private ImageView ivPassDel;

	@InjectView(id = R.id.iv_line)
	private View ivLine;

	@InjectView(id = R.id.btn_login_register)
	private Button btnRegister;

	@InjectView(id = R.id.btn_login_login)
	private Button btnLogin;

	@InjectView(id = R.id.tv_login_forgetPass)
	private TextView tvForgetPass;

	@InjectView(id = R.id.cb_login_rem_pass)
	private CheckBox cbRememberPass;

	@InjectView(id = R.id.gifviewff)
	private GifImageView mGifview;

	@InjectView(id = R.id.iv_eye)
	private ImageView ivEye;

	/**
	 * True while the password is shown as plain text; the eye icon flips it and swaps the icon
	 * image.
	 */
	private boolean isProclaimed = false;

	private Context context;

	/**
	 * Sequence id set on the login request and matched in onResultSuccess to tell which request
	 * answered.
	 */
	public static final int USER_LOGIN = 1;

	/**
	 * User read from config in bindDataForUIElement; the name watcher compares the typed name with
	 * its loginName to decide which avatar to show.
	 */
	private User mUser = null;

	private ImageLoader imageLoader;

	private DisplayImageOptions options;

	/**
	 * Static, so shared by every instance; when true, onResume copies the name and password from
	 * StartApp.user into the fields.
	 */
	public static boolean isRefresh = false;

	/**
	 * Static; when it equals 2, a successful login also sets the fans-screen flags and
	 * MainActivity.toTab.
	 */
	public static int from = -1;

	@Override
	protected void bindEvent() {
		AutoRunCheck.StopPushService(context);
		mGifview.setImageResource(R.drawable.yj);

		// The cast assumes the drawable loaded into mGifview is a GifDrawable, so the controller
		// can drive the animation.
		MediaController mediaController = new MediaController(getActivity());
		mediaController.setMediaPlayer((GifDrawable) mGifview.getDrawable());
		mediaController.show();

		ivPassDel.setOnClickListener(this);
		ivEye.setOnClickListener(this);
		// Remember-password starts checked, so onResultSuccess keeps the password in the saved
		// user unless the user unticks it.
		cbRememberPass.setChecked(true);
		btnLogin.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
		etUserName.addTextChangedListener(textWatcher);
		etPassword.addTextChangedListener(textWatcher1);
		// The underline turns red while the password field has focus and grey otherwise; the clear
		// icon shows only when the field has focus and holds non-blank text.
		etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					ivLine.setBackgroundColor(context.getResources().getColor(
							R.color.light_red));
				} else {
					ivLine.setBackgroundColor(context.getResources().getColor(
							R.color.line_grey));
				}
				String pass = etPassword.getText().toString().trim();
				if (hasFocus && !TextUtils.isEmpty(pass)) {
					ivPassDel.setVisibility(View.VISIBLE);
				} else if (!hasFocus && !TextUtils.isEmpty(pass)) {
					ivPassDel.setVisibility(View.GONE);
				} else {
					ivPassDel.setVisibility(View.GONE);
				}
			}

		});
		tvForgetPass.setOnClickListener(this);
		// The button starts disabled and grey, and only a watcher callback can enable it.
		btnLogin.setEnabled(false);
		btnLogin.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.round_grey_deep));
	}

	private TextWatcher textWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The name must be exactly 11 characters after trimming and the password 6 to 12. For
			// example, an 11-character name with a 6-character password enables the button, while
			// a 5-character password disables it.
			String tempName = etUserName.getText().toString().trim();
			String tempPass = etPassword.getText().toString().trim();
			if (!TextUtils.isEmpty(tempName) && tempName.length() == 11
					&& !TextUtils.isEmpty(tempPass) && tempPass.length() >= 6
					&& tempPass.length() <= 12) {
				btnLogin.setEnabled(true);
				btnLogin.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.login_btn_selector));
			} else {
				btnLogin.setEnabled(false);
				btnLogin.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.round_grey_deep));
			}
			// A blank name, or a name that differs from the stored mUser, resets the default
			// avatar. The stored photo loads only when the name matches mUser's, is 11 characters,
			// and a photo URL exists. If mUser is null the avatar is left as it is.
			if (tempName.length() != 0) {
				if (mUser == null || tempName.equals(mUser.loginName)) {
					if (tempName.length() == 11) {
						if (mUser != null
								&& tempName.equals(mUser.loginName)
								&& !TextUtils.isEmpty(mUser.userPhoto)) {
							imageLoader.displayImage(mUser.userPhoto, ivImg,
									options);
						}
					}
				} else {
					ivImg.setImageResource(R.drawable.user_phone);
				}
			} else {
				ivImg.setImageResource(R.drawable.user_phone);
			}

		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void afterTextChanged(Editable s) {
		}
	};

	private TextWatcher textWatcher1 = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The clear-icon rule matches the focus listener, so typing and focus changes agree on
			// whether the icon is visible.
			String pass = etPassword.getText().toString().trim();
			if (etPassword.hasFocus() && !TextUtils.isEmpty(pass)) {
				ivPassDel.setVisibility(View.VISIBLE);
			} else if (!etPassword.hasFocus() && !TextUtils.isEmpty(pass)) {
				ivPassDel.setVisibility(View.GONE);
			} else {
				ivPassDel.setVisibility(View.GONE);
			}
			// The enable check repeats here because an edit to either field can change whether the
			// pair is valid.
			String tempName = etUserName.getText().toString().trim();
			String tempPass = etPassword.getText().toString().trim();
			if (!TextUtils.isEmpty(tempName) && tempName.length() == 11
					&& !TextUtils.isEmpty(tempPass) && tempPass.length() >= 6
					&& tempPass.length() <= 12) {
				btnLogin.setEnabled(true);
				btnLogin.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.login_btn_selector));
			} else {
				btnLogin.setEnabled(false);
				btnLogin.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.round_grey_deep));
			}

		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void afterTextChanged(Editable s) {
		}
	};

	@Override
	public void bindDataForUIElement() {
		// The watchers and the focus listener read context, imageLoader and options, which are
		// assigned here.
		context = getActivity();
		imageLoader = ImageLoader.getInstance();
		options = Options.getListOptions();
		// Resets the static ShopFansActivity flags; onResultSuccess sets autoToFans again when
		// from is 2.
		ShopFansActivity.autoToFans = false;
		ShopFansActivity.isRefresh = true;
		// A failed config read is only printed, leaving the name and avatar empty.
		try {
			mUser = (User) DataJavaProvider.getInstance().getSingalConfigData(
					"user");
			if (mUser != null && !TextUtils.isEmpty(mUser.loginName)) {
				etUserName.setText(mUser.loginName);
				etUserName.setSelection(etUserName.getText().length());
			}
			if (mUser != null && !TextUtils.isEmpty(mUser.userPhoto)) {
				imageLoader.displayImage(mUser.userPhoto, ivImg, options);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// The name and password are each filled only when non-blank, so an empty password in
		// StartApp.user keeps the current field text.
		if (UserLoginFragment.isRefresh) {
			if (StartApp.user != null
					&& !TextUtils.isEmpty(StartApp.user.loginName)) {
				etUserName.setText(StartApp.getUser_2().loginName);
			}
			if (StartApp.user != null
					&& !TextUtils.isEmpty(StartApp.user.password)) {
				etPassword.setText(StartApp.getUser_2().password);
			}

		}
	}

	@Override
	protected void requestSuccess(String url, String data) {

	}

	@Override
	public void onNetworkRequest() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_pass_del:
			String pass = etPassword.getText().toString().trim();
			// Clearing an already blank field is skipped.
			if (!TextUtils.isEmpty(pass)) {
				etPassword.setText("");
			}
			break;
		case R.id.iv_eye:
			// The eye toggle does nothing while the password is blank.
			if (!TextUtils.isEmpty(etPassword.getText().toString().trim())) {
				if (isProclaimed) {
					etPassword.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					isProclaimed = false;
					ivEye.setImageResource(R.drawable.eye_normal);
				} else {
					etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					isProclaimed = true;
					ivEye.setImageResource(R.drawable.eyes_checked);

				}
				// After the input type changes, the cursor is moved to the end of the trimmed
				// text. The trimmed length is never longer than the text, so the selection is
				// always in range.
				etPassword.setSelection(etPassword.getText().toString().trim()
						.length());
			}
			break;
		case R.id.btn_login_login:
			login();
			break;
		case R.id.tv_login_forgetPass:
			Intent it = new Intent(getActivity(), FindPassOneActivity.class);
			startActivity(it);
			break;
		case R.id.btn_login_register:
			replaceFragment(new UserRegisterFragment(), true);
			break;
		default:
			break;
		}
	}

	private void login() {
		// The progress dialog opened here is closed at the start of onResultSuccess.
		showDialog();
		String nameStr = etUserName.getText().toString().trim();
		String pswStr = etPassword.getText().toString().trim();
		UserLoginRequest ulr = new UserLoginRequest();
		ulr.setLoginName(nameStr);
		ulr.setPassword(pswStr);
		ulr.RequestSequenceId = USER_LOGIN;
		DataJavaProvider.getInstance().getJavaCommonRequest(context, ulr, this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Deregisters this fragment from the provider so it no longer receives login results after
		// its view is gone.
		DataJavaProvider.getInstance().cancelListener(this);
	}

	@Override
	public void onResultSuccess(JavaCommonResponse response) {
		dimissDialog();
		// A result of 1 is success. A result of 2 shows the message mapped from ErrCode in
		// StartApp.exceptionCode. A null response or any other result shows a generic failure
		// toast.
		if (response != null && response.result == 1) {
			switch (response.RequestSequenceId) {
			case USER_LOGIN:
				UserLoginResponse ulr = (UserLoginResponse) response;
				Toast.makeText(getActivity(), "登录成功!", Toast.LENGTH_SHORT).show();
				User user = new User();
				user.loginName = etUserName.getText().toString().trim();
				user.userId = ulr.login.getUserId();
				user.qrCode = ulr.login.getQrCode();
				if (user != null) {
					// The password is set to empty before the config save when remember is
					// unticked. It is then reassigned after the save, so StartApp.user always
					// holds the typed password.
					if (cbRememberPass.isChecked()) {
						user.password = etPassword.getText().toString().trim();
					} else {
						user.password = "";
					}
					DataJavaProvider.getInstance().setSingalConfigData("user",user);
					user.password = etPassword.getText().toString().trim();
					StartApp.user = user;
					StartApp.isLogin = true;
					MainPageActivityEx4.autoToMine = true;
					// Logins started with from set to 2 route back to tab 2 and the fans screen.
					if (from == 2) {
						ShopFansActivity.autoToFans = true;
						MainActivity.toTab = 2;
						ShopFansActivity.isRefresh = true;
					}
					((BaseActivity) getActivity()).popFragement();
					AutoRunCheck.StartNewPushService(context);
					Intent it = new Intent();
					it.putExtra("status", "1");
					getActivity().setResult(100, it);
					getActivity().finish();
				}
				break;
			default:
				break;
			}
		} else if (response != null && response.result == 2) {
			showToast(StartApp.exceptionCode.get(response.ErrCode));
		} else {
			showToast("操作失败");
		}
	}
}

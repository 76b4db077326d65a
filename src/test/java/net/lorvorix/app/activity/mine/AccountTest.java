/*
 * Runs the account flows through their screens and checks both the UI and the OnServer stub's
 * store, using the screen helpers of OnMineTab. loggedOutMineTab clears the static login state and
 * sets autoToMine, so the mine tab opens the login screen, and logIn fills in and submits that
 * form. Error toasts are compared with the store's own messages, and SMS codes are read from the
 * store.
 */
package net.lorvorix.app.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import java.io.File;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.mine.user.UserLoginActivity;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.mainPage.MainPageActivityEx4;
import net.lorvorix.app.mainPage.act.AboutOurActivity;
import net.lorvorix.app.mainPage.act.ChangeSexFragment;
import net.lorvorix.app.mainPage.act.ChangeUserNameFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.ApiError;

/**
 * The account: register, login and logout, a new password, the profile, the user's QR code and
 * the version check.
 */
public class AccountTest extends OnMineTab {

	/**
	 * The mine tab with nobody logged in, which opens the login screen.
	 */
	private static MainPageActivityEx4 loggedOutMineTab() {
		StartApp.user = null;
		StartApp.isLogin = false;
		// Static flag that makes the mine tab go to the login screen while nobody is logged in.
		MainPageActivityEx4.autoToMine = true;
		return Robolectric.buildActivity(MainPageActivityEx4.class).setup().get();
	}

	private static void logIn(UserLoginActivity login, String loginName, String password) {
		type(login, R.id.et_login_username, loginName);
		type(login, R.id.et_login_pass, password);
		click(login, R.id.btn_login_login);
	}

	@Test
	public void registerRefusesATakenPhoneAndAWrongCodeThenTheNewUserLogsIn() throws Exception {
		UserLoginActivity login = open(loggedOutMineTab(), UserLoginActivity.class);
		click(login, R.id.btn_login_register);
		EditText phone = (EditText) login.findViewById(R.id.et_register_phone);
		// The phone field gets focus first, then the text of a phone number already registered.
		phone.requestFocus();
		phone.setText("13800000001");
		toast("手机号码已存在");

		phone.setText("13900000009");
		View verify = login.findViewById(R.id.btn_register_verif);
		// The code button becomes clickable only once the phone is accepted.
		await(verify::isClickable);
		verify.performClick();
		toast("验证码发送成功");
		String code = server.store().smsCode("13900000009");
		type(login, R.id.et_register_pass, "abc123");
		// A code sure to be wrong: "1111" when the real code is "0000", otherwise "0000".
		type(login, R.id.et_register_verif_code, code.equals("0000") ? "1111" : "0000");
		click(login, R.id.btn_register_register);
		toast(server.store().message(ApiError.BAD_VERIFY_CODE));

		type(login, R.id.et_register_verif_code, code);
		click(login, R.id.btn_register_register);
		// back on the login screen, filled in with the new account
		await(() -> login.findViewById(R.id.btn_login_login) != null && "abc123".equals(text(login, R.id.et_login_pass)));
		click(login, R.id.btn_login_login);
		await(() -> StartApp.isLogin);
		assertEquals(server.store().userByLogin("13900000009").getString("id"), StartApp.user.userId);
	}

	@Test
	public void loginShowsTheServersNameAndBalanceAndLogoutEndsTheSession() throws Exception {
		MainPageActivityEx4 mine = loggedOutMineTab();
		UserLoginActivity login = open(mine, UserLoginActivity.class);
		// Wrong password first; the store's BAD_LOGIN message must appear.
		logIn(login, "13800000002", "000000");
		toast(server.store().message(ApiError.BAD_LOGIN));

		logIn(login, "13800000002", "123456");
		await(login::isFinishing);
		// Returns from the finished login screen to the mine tab so it refreshes.
		back(mine, login);
		await(() -> "李晓燕".equals(text(mine, R.id.tv_user_name)));
		// The balance label shows two decimals, e.g. 52 as "易币:52.00".
		assertEquals("易币:52.00", text(mine, R.id.tv_money));
		assertTrue(server.store().user("10002").getBooleanValue("loggedIn"));

		click(mine, R.id.tv_mine_exit_login);
		// Confirms the logout dialog; the server then marks the user logged out.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> !server.store().user("10002").getBooleanValue("loggedIn"));
		assertFalse(StartApp.isLogin);
		open(mine, UserLoginActivity.class);
	}

	@Test
	public void findPasswordRefusesAnUnknownPhoneThenTheNewPasswordLogsIn() throws Exception {
		UserLoginActivity login = open(loggedOutMineTab(), UserLoginActivity.class);
		click(login, R.id.tv_login_forgetPass);
		FindPassOneActivity one = open(login, FindPassOneActivity.class);
		type(one, R.id.et_phone, "13900000000");
		click(one, R.id.btn_next);
		// The unknown phone is refused before moving on.
		toast("手机号不存在，请检查输入");

		type(one, R.id.et_phone, "13800000003");
		click(one, R.id.btn_next);
		FindPassTwoActivity two = open(one, FindPassTwoActivity.class);
		// The code exists only once the second screen has asked for it.
		await(() -> server.store().smsCode("13800000003") != null);
		type(two, R.id.et_verif_code, server.store().smsCode("13800000003"));
		type(two, R.id.et_pass, "112233");
		click(two, R.id.tv_ensure);
		toast("密码重置成功");
		back(one, two);
		assertTrue(one.isFinishing());

		// The old password must now be refused.
		logIn(login, "13800000003", "654321");
		toast(server.store().message(ApiError.BAD_LOGIN));
		logIn(login, "13800000003", "112233");
		await(() -> StartApp.isLogin);
	}

	@Test
	public void profileRefusesAnEmptyNameAndSavesNameAndSex() throws Exception {
		login("13800000001", "123456");
		MainPageActivityEx4 mine = mineTab();
		click(mine, R.id.ll_user_money);
		MineInfoActivity info = open(mine, MineInfoActivity.class);

		click(info, R.id.tv_user_name);
		ChangeUserNameFragment name = open(info, ChangeUserNameFragment.class);
		// A single space counts as an empty nickname.
		type(name, R.id.user_name, " ");
		click(name, R.id.tv_title_text_right);
		toast("昵称不能为空");
		type(name, R.id.user_name, "张明明");
		click(name, R.id.tv_title_text_right);
		await(name::isFinishing);
		back(info, name);

		click(info, R.id.tv_sex);
		ChangeSexFragment sex = open(info, ChangeSexFragment.class);
		click(sex, R.id.lady_layout);
		await(sex::isFinishing);
		back(info, sex);
		assertEquals("女", text(info, R.id.tv_sex));
		assertEquals("张明明", server.store().user("10001").getString("name"));
		// Choosing lady stores sex "2".
		assertEquals("2", server.store().user("10001").getString("sex"));

		// Finishes the info screen so that going back hands control to the mine tab, which shows
		// the new name.
		info.finish();
		back(mine, info);
		await(() -> "张明明".equals(text(mine, R.id.tv_user_name)));
	}

	@Test
	public void myQrCodeShowsTheUsersCodeFromTheServer() throws Exception {
		login("13800000002", "123456");
		MainPageActivityEx4 mine = mineTab();
		click(mine, R.id.tv_safe);
		QrcodeActivity qr = open(mine, QrcodeActivity.class);
		// The code on the QR screen encodes the user's id, e.g. "user:10002".
		assertEquals("user:10002", shownCode(qr, R.id.myvp));
	}

	@Test
	public void aboutSaysUpToDateThenOffersTheNewVersionWhoseDownloadTheAppChecks() throws Exception {
		login("13800000002", "123456");
		MainPageActivityEx4 mine = mineTab();
		click(mine, R.id.tv_about_our);
		AboutOurActivity about = open(mine, AboutOurActivity.class);
		await(() -> "已是最新版".equals(text(about, R.id.tv_last_version)));

		// Raising the server's versionCode to 2 makes the next About visit offer an update, and
		// mounted storage lets the download start.
		server.store().data.getJSONObject("appVersion").put("versionCode", 2);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(mine, R.id.tv_about_our);
		open(mine, AboutOurActivity.class);
		await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		// Accepting the offer starts the download, shown in a ProgressDialog.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_ok).performClick();
		ProgressDialog download = (ProgressDialog) ShadowDialog.getLatestDialog();
		toast("下载失败，请稍后重试！");
		// the whole package came, and the app's signature check refused it
		assertTrue(download.getMax() > 0);
		assertEquals(download.getMax(), download.getProgress());
		// The refused package must not be left on external storage.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "update.apk").exists());
	}
}

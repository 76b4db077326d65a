/*
 * First step of resetting a password, where the user enters a phone number. The Next button is
 * enabled only for an 11-character entry, and clicking it sends FindPassOneNewRequest. On result 2
 * the number is stored in the static userphone and the second-step activity is started. Result 1
 * shows a "phone not found" toast, and a null response shows a failure toast.
 */
package net.lorvorix.app.activity.mine.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.mine.FindPassTwoActivity;
import net.lorvorix.app.fragment.BaseFragment;
import net.lorvorix.app.util.FragmentView;
import net.lorvorix.app.util.InjectView;
import net.lorvorix.app.utils.Log;
import net.lorvorix.app.utils.TimeUtil;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;
import net.lorvorix.data.share.request.FindPassOneNewRequest;

@FragmentView(id = R.layout.find_pass_one)
public class FindPassOneFragment extends BaseFragment implements View.OnClickListener, JavaJsonNetwork.IJavaJsonResultListener {

	@InjectView(id = R.id.rl_title)
	private LinearLayout rlTitle;
	@InjectView(id = R.id.et_phone)
	private EditText etPhone;
	@InjectView(id = R.id.btn_next)
	private TextView btnNext;
	/**
	 * Shared with FindPassTwoFragment, which reads it to show the number and request a code. It
	 * must be set here before that activity starts.
	 */
	public static  String userphone;

	private TextWatchListener watcher = new TextWatchListener();
	private Context context;

	@Override
	public void bindDataForUIElement() {
		rlTitle.findViewById(R.id.iv_title_back).setOnClickListener(this);
		rlTitle.findViewById(R.id.iv_title_setting).setVisibility(View.GONE);
		((TextView) rlTitle.findViewById(R.id.tv_title_text)).setText("重置密码");
	}

	@Override
	protected void bindEvent() {
		etPhone.addTextChangedListener(watcher);
		// Starts disabled; only TextWatchListener enables it once the entry is valid.
		btnNext.setEnabled(false);
		btnNext.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:
			TimeUtil.hideSoftKeybroad(getActivity());
			getActivity().finish();
			break;
		case R.id.btn_next:
			checkPhone();
			break;
		}
	}

	/**
	 * Shows the progress dialog, which onResultSuccess dismisses. The trimmed phone text is what
	 * gets sent.
	 */
	private void checkPhone() {
		showDialog();
		FindPassOneNewRequest cpr = new FindPassOneNewRequest();
		cpr.phone = etPhone.getText().toString().trim();
		DataJavaProvider.getInstance().getJavaCommonRequest(getActivity(), cpr, this);
	}

	/**
	 * Result code 100 is what FindPassTwoFragment sets after a successful reset; on it, this
	 * screen's activity finishes too.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("lorvorix", "FindPassTwoFragment中 requestCode =  " + requestCode + "resultCode = "
				+ resultCode);
		if (resultCode == 100) {
			getActivity().finish();
		}
	}

	@Override
	public void onNetworkRequest() {

	}

	@Override
	public void onResultSuccess(JavaCommonResponse response) {
		dimissDialog();
		if (response != null) {
			// In this endpoint, 1 means the number is unknown and 2 means it exists. Any other
			// result only dismisses the dialog.
			if (response.result == 1) {
				Toast.makeText(getActivity(), "手机号不存在，请检查输入", Toast.LENGTH_SHORT).show();
			}else if(response.result == 2) {
				userphone = etPhone.getText().toString().trim();
				Intent it = new Intent(getActivity(), FindPassTwoActivity.class);
				// Started through the activity with request code 99, so the finish result comes
				// back through the activity.
				getActivity().startActivityForResult(it, 99);
			}
		} else {
			Toast.makeText(getActivity(), "数据获取失败", Toast.LENGTH_SHORT).show();
		}
	}

	private class TextWatchListener implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		/**
		 * Re-reads the field rather than using s, and toggles both the enabled state and the
		 * background. For example, "13800000000" (11 digits) enables the button and "1380000"
		 * disables it.
		 */
		@Override
		public void afterTextChanged(Editable s) {
			String phone = etPhone.getText().toString().trim();

			if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
				btnNext.setEnabled(true);
				btnNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_btn_selector));
			} else {
				btnNext.setEnabled(false);
				btnNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_grey_deep));
			}
		}
	}
}

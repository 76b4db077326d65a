/*
 * Drives a phone-number registration screen whose register button is enabled only when a trimmed
 * 11-character phone, a 6–12 character password and a 4-character code are entered and the
 * agreement box is checked; two text watchers and the checkbox listener recompute that rule on
 * every change. When the phone field reaches 11 characters a lookup request (sequence id 1) is
 * sent, and only a successful answer makes the verify-code button clickable. That button sends a
 * code request (id 100) and starts a 60-second countdown, and the register button sends the
 * registration request (id 2). Every response returns to onResultSuccess, which dispatches first
 * on the result and then on RequestSequenceId, sharing the bIsRun flag and the progress dialog
 * with the senders.
 */
package net.lorvorix.app.activity.mine.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.LoadHtmlActivity;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.bean.User;
import net.lorvorix.app.fragment.BaseFragment;
import net.lorvorix.app.util.FragmentView;
import net.lorvorix.app.util.InjectView;
import net.lorvorix.app.utils.MyCountTimer;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;
import net.lorvorix.data.share.request.FindPassOneNewRequest;
import net.lorvorix.data.share.request.GetVerifyCodeRequest;
import net.lorvorix.data.share.request.UserRegNewRequest;

/**
 * The layout comes from the FragmentView annotation and each InjectView field is bound to the view
 * with the given id before the bind methods use them.
 */
@FragmentView(id = R.layout.user_register)
public class UserRegisterFragment extends BaseFragment implements View.OnClickListener,
        JavaJsonNetwork.IJavaJsonResultListener {
    @InjectView(id = R.id.rl_register_title)
    private LinearLayout rlTitle;

    @InjectView(id = R.id.et_register_phone)
    private EditText etUserName;
    @InjectView(id = R.id.et_register_pass)
    private EditText etPassword;
    @InjectView(id = R.id.et_register_verif_code)
    private EditText etVerifCode;

    /**
     * ivDel and ivPassDel below both name R.id.iv_pass_del, so they refer to the same clear icon
     * and its clicks reach the iv_pass_del case of onClick.
     */
    @InjectView(id = R.id.iv_pass_del)
    private ImageView ivDel;
    @InjectView(id = R.id.iv_pass_watch)
    private ImageView ivEye;
    @InjectView(id = R.id.tv_agreement)
    private TextView tvAgreement;

    @InjectView(id = R.id.btn_register_verif)
    private TextView btnVerifCode;
    @InjectView(id = R.id.btn_register_register)
    private TextView btnRegister;

    @InjectView(id = R.id.cb_agree)
    private CheckBox cbAgree;

    @InjectView(id = R.id.line_1)
    private View ivLineName;

    @InjectView(id = R.id.line_2)
    private View ivLineVerif;
    @InjectView(id = R.id.line_3)
    private View ivLinePass;
    @InjectView(id = R.id.iv_name_del)
    private ImageView ivNameDel;
    @InjectView(id = R.id.iv_pass_del)
    private ImageView ivPassDel;
    /**
     * Activity captured in bindDataForUIElement and used by the focus listeners, toasts and the
     * registration and code requests.
     */
    private Activity context;
    private Intent intent;

    private boolean isPass = false;
    // 密码是否明文显示
    private boolean isProclaimed = false;
    // 获取验证码
    private static final int SEND_VERIFY = 100;

    /**
     * 数据初始化
     */
    @Override
    public void bindDataForUIElement() {
        // Other members read context later, so it has to be set before any listener that uses it
        // fires.
        context = this.getActivity();
        rlTitle.findViewById(R.id.iv_title_back).setOnClickListener(this);
        TextView tvTitle = (TextView) rlTitle.findViewById(R.id.tv_title_text);
        tvTitle.setText(getResources().getString(R.string.register));
        ImageView ivAdd = (ImageView) rlTitle.findViewById(R.id.iv_title_setting);
        ivAdd.setVisibility(View.GONE);
        cbAgree.setChecked(true);

    }

    @Override
    protected void requestSuccess(String url, String data) {
        super.requestSuccess(url, data);
    }

    @Override
    protected void requestFailed() {
        super.requestFailed();
    }

    /**
     * 事件绑定
     */
    @Override
    protected void bindEvent() {

        // 设置监听
        ivEye.setOnClickListener(this);
        ivDel.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        // The register button starts disabled and grey; only the watchers or the checkbox listener
        // re-enable it once every field rule holds.
        btnRegister.setEnabled(false);
        btnRegister.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_grey_deep));
        btnVerifCode.setOnClickListener(this);
        // View.setOnClickListener makes a view clickable, so this call has to follow it; the
        // button then stays inert until a phone lookup returns result 1.
        btnVerifCode.setClickable(false);
        tvAgreement.setOnClickListener(this);
        // 添加文本监听器
        etUserName.addTextChangedListener(textWatcher);
        etPassword.addTextChangedListener(textWatcher1);
        etVerifCode.addTextChangedListener(textWatcher);
        // 焦点监听器
        etVerifCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ivLineVerif.setBackgroundColor(context.getResources().getColor(
                            R.color.light_red));
                } else {
                    ivLineVerif
                            .setBackgroundColor(context.getResources().getColor(R.color.gray_line));
                }
            }
        });
        // Phone and password share one focus listener class that pairs each field with its
        // underline and clear icon.
        etUserName.setOnFocusChangeListener(new EditFouseChangeListener(context, ivLineName,
                ivNameDel, etUserName));
        etPassword.setOnFocusChangeListener(new EditFouseChangeListener(context, ivLinePass,
                ivPassDel, etPassword));
        // cb 监听器
        cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    String tempName = etUserName.getText().toString().trim();
                    String tempPass = etPassword.getText().toString().trim();
                    String verCode = etVerifCode.getText().toString().trim();

                    // Same rule as the watchers, for example phone "13800000000" (11), password
                    // "abc123" (6) and code "1234" enable the button, while a 13-character
                    // password disables it.
                    if (!TextUtils.isEmpty(tempName) && tempName.length() == 11
                            && !TextUtils.isEmpty(tempPass) && tempPass.length() >= 6
                            && tempPass.length() <= 12 && cbAgree.isChecked()
                            && verCode.length() == 4) {
                        btnRegister.setEnabled(true);
                        btnRegister.setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.login_btn_selector));
                    } else {
                        btnRegister.setEnabled(false);
                        btnRegister.setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.round_grey_deep));
                    }
                    // The phone clear icon is shown only while that field has focus and is
                    // non-blank, and its click listener is attached here.
                    if (etUserName.hasFocus() && !TextUtils.isEmpty(tempName)) {
                        ivNameDel.setVisibility(View.VISIBLE);
                        ivNameDel.setOnClickListener(UserRegisterFragment.this);
                    } else {
                        ivNameDel.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // Unchecking the agreement disables registration whatever the fields contain.
                    btnRegister.setEnabled(false);
                    btnRegister.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.round_grey_deep));
                }
            }
        });
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        Intent it;
        switch (v.getId()) {
            case R.id.iv_title_back:
                // 返回按钮
                super.leftClick();
                break;
            case R.id.iv_pass_del:
                // 清除EditText内容
                if (!TextUtils.isEmpty(etPassword.getText().toString().trim())) {
                    // Clearing the text fires textWatcher1, which disables the register button and
                    // hides the password icons.
                    etPassword.setText("");
                }
                break;
            case R.id.iv_pass_watch:
                // 显示/隐藏密码
                if (!TextUtils.isEmpty(etPassword.getText().toString().trim())) {
                    // isProclaimed records the current mode so each tap switches between masked
                    // and visible input; empty or blank passwords leave the mode untouched.
                    if (isProclaimed) {
                        etPassword.setInputType(InputType.TYPE_CLASS_TEXT
                                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        isProclaimed = false;
                        ivEye.setImageResource(R.drawable.eye_normal);
                    } else {
                        etPassword.setInputType(InputType.TYPE_CLASS_TEXT
                                | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        isProclaimed = true;
                        ivEye.setImageResource(R.drawable.eyes_checked);
                    }
                    // Puts the cursor after the trimmed text; the trimmed length never exceeds the
                    // real length, so the index stays in range.
                    etPassword.setSelection(etPassword.getText().toString().trim().length());
                }
                break;
            case R.id.iv_name_del:
                // 清除EditText内容
                if (!TextUtils.isEmpty(etUserName.getText().toString().trim())) {
                    // Emptying the field fires textWatcher, which hides the icon and disables the
                    // register button.
                    etUserName.setText("");
                }
                break;
            case R.id.btn_register_verif:
                // 验证码
                String phone = etUserName.getText().toString().trim();
                // Only the trimmed length is checked here, while sendVerifCode reads the field
                // text without trimming.
                if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                    sendVerifCode();
                    // Counts down 60000 ms in 1000 ms steps on btnVerifCode; the reference is kept
                    // so onDestroy can cancel it.
                    time = new MyCountTimer(getActivity(), 60000L, 1000L, btnVerifCode,
                            "重新获取");
                    time.start();
                } else {
                    Toast.makeText(getActivity(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_agreement:
                // 协议
                it = new Intent(getActivity(), LoadHtmlActivity.class);
                // LoadHtmlActivity receives the page address and screen title through the "url"
                // and "title" extras.
                it.putExtra("url", "file:///android_asset/index.html");
                it.putExtra("title", "服务协议");
                startActivity(it);
                break;
            case R.id.btn_register_register:
                // 注册
                if (!bIsRun) {
                    bIsRun = true;
                    register();
                } else {
                    Toast.makeText(context, "正在处理中,请耐心等待...", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
    /**
     * Set when registration starts and cleared by any response, including phone lookups and code
     * requests.
     */
    private boolean bIsRun = false;
    private MyCountTimer time;

    /**
     * 注册
     */
    private void register() {
        // The progress dialog opened here is dismissed in onResultSuccess.
        showDialog();
        // Phone, password and code are sent trimmed. On success, the same trimmed values are
        // stored in StartApp.user.
        String nameStr = etUserName.getText().toString().trim();
        String pswStr = etPassword.getText().toString().trim();
        String code = etVerifCode.getText().toString().trim();

        UserRegNewRequest ulr = new UserRegNewRequest();
        ulr.request_method = 4;
        ulr.userPhone = nameStr;
        ulr.password = pswStr;
        ulr.verifyCode = code;
        // The code field carries StartApp.IMEI here and in the verify-code request.
        ulr.code = StartApp.IMEI;
        // Sequence id 2 sends the response to the registration branch of onResultSuccess, which
        // stores these same trimmed values in StartApp.user.
        ulr.RequestSequenceId = 2;
        DataJavaProvider.getInstance().getJavaCommonRequest(context, ulr, this);
    }

    /**
     * 获取验证码
     */
    private void sendVerifCode() {
        GetVerifyCodeRequest cr = new GetVerifyCodeRequest();
        cr.userPhone = etUserName.getText().toString();
        cr.code = StartApp.IMEI;
        // SEND_VERIFY (100) routes the answer to the "code sent" toast in onResultSuccess.
        cr.RequestSequenceId = SEND_VERIFY;
        DataJavaProvider.getInstance().getJavaCommonRequest(context, cr, this);
        showDialog();
    }

    @Override
    public void onDestroy() {
        // time is null when the verify button never passed the phone check, so it is only
        // cancelled when a countdown was started.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    private String verifyCode = "";

    /**
     * Focus handler for the phone and password fields: tints the underline red on focus and shows
     * the clear icon only when the field holds non-blank text.
     */
    private class EditFouseChangeListener implements View.OnFocusChangeListener {
        private View line;
        private Activity context;
        private ImageView ivDel;
        private EditText etContent;

        private EditFouseChangeListener(Activity context, View line, ImageView ivDel,
                EditText etContent) {
            this.line = line;
            this.context = context;
            this.ivDel = ivDel;
            this.etContent = etContent;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            if (hasFocus) {
                line.setBackgroundColor(context.getResources().getColor(R.color.light_red));

                if (!TextUtils.isEmpty(etContent.getText().toString().trim()))
                    ivDel.setVisibility(View.VISIBLE);
                else
                    ivDel.setVisibility(View.GONE);
            } else {
                // Losing focus always hides the clear icon and greys the underline, using
                // darker_gray rather than the gray_line colour of the code field.
                line.setBackgroundColor(context.getResources().getColor(android.R.color.darker_gray));
                ivDel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 文本内容改变监听
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // All three fields are read directly, so the result is the same whichever field
            // triggered the change.
            String tempName = etUserName.getText().toString().trim();
            String tempPass = etPassword.getText().toString().trim();
            String verCode = etVerifCode.getText().toString().trim();

            if (!TextUtils.isEmpty(tempName) && tempName.length() == 11
                    && !TextUtils.isEmpty(tempPass) && tempPass.length() >= 6
                    && tempPass.length() <= 12 && cbAgree.isChecked() && verCode.length() == 4) {
                btnRegister.setEnabled(true);
                btnRegister.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.login_btn_selector));
            } else {
                btnRegister.setEnabled(false);
                btnRegister.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.round_grey_deep));
            }

            if (etUserName.hasFocus() && !TextUtils.isEmpty(tempName)) {
                ivNameDel.setVisibility(View.VISIBLE);
                ivNameDel.setOnClickListener(UserRegisterFragment.this);
                // Any change that leaves exactly 11 characters, such as replacing one digit, sends
                // another lookup and so another response.
                if (tempName.length() == 11) {
                    checkUserPhone();
                }
            } else {
                // INVISIBLE keeps the icon's layout space so the row does not shift while typing.
                ivNameDel.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Password watcher: applies the same enable rule and also controls the clear and eye icons.
     */
    private TextWatcher textWatcher1 = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String tempName = etUserName.getText().toString().trim();
            String tempPass = etPassword.getText().toString().trim();
            String verCode = etVerifCode.getText().toString().trim();

            if (!TextUtils.isEmpty(tempName) && tempName.length() == 11
                    && !TextUtils.isEmpty(tempPass) && tempPass.length() >= 6
                    && tempPass.length() <= 12 && cbAgree.isChecked() && verCode.length() == 4) {
                btnRegister.setEnabled(true);
                btnRegister.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.login_btn_selector));
            } else {
                btnRegister.setEnabled(false);
                btnRegister.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.round_grey_deep));
            }
            // Focused and non-empty shows both icons, unfocused and non-empty shows only the eye,
            // and an empty password hides both.
            String pwd = etPassword.getText().toString().trim();
            if (etPassword.hasFocus() && !TextUtils.isEmpty(pwd)) {
                ivPassDel.setVisibility(View.VISIBLE);
                ivEye.setVisibility(View.VISIBLE);
            } else if (!etPassword.hasFocus() && !TextUtils.isEmpty(pwd)) {
                ivPassDel.setVisibility(View.INVISIBLE);
                ivEye.setVisibility(View.VISIBLE);
            } else {
                ivPassDel.setVisibility(View.INVISIBLE);
                ivEye.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 检查用户是否存在
     */
    private void checkUserPhone() {
        // Sequence id 1 marks this as the phone lookup; result 1 unlocks the code button and
        // result 2 shows "phone number exists".
        FindPassOneNewRequest nr = new FindPassOneNewRequest();
        nr.phone = etUserName.getText().toString().trim();
        nr.RequestSequenceId = 1;
        DataJavaProvider.getInstance().getJavaCommonRequest(getActivity(), nr, this);
    }

    @Override
    public void onNetworkRequest() {

    }

    @Override
    public void onResultSuccess(JavaCommonResponse response) {
        // Reset before any check, so every response, null included, ends the in-progress state and
        // closes the dialog.
        bIsRun = false;
        dimissDialog();
        // A null response shows a failure toast and leaves the button states unchanged.
        if (response == null) {
            showToast("数据获取失败");
            return;
        }
        switch (response.result) {
            case 1:
                // Within a result of 1, the id set by the sender picks the action: 1 phone free, 2
                // registered, 100 code sent.
                switch (response.RequestSequenceId) {
                    case 1:
                        // 手机号可用,允许获取验证码
                        btnVerifCode.setClickable(true);
                        break;
                    case 2:
                        // 注册
                        if (response.result == 1) {// 设置登录信息,登录成功
                            if (StartApp.user == null)
                                StartApp.user = new User();
                            // Marks the login screen for refresh via the static flag and returns
                            // with leftClick after storing the trimmed credentials.
                            StartApp.user.loginName = etUserName.getText().toString().trim();
                            StartApp.user.password = etPassword.getText().toString().trim();
                            UserLoginFragment.isRefresh = true;//刷新
                            leftClick();

                        } else {
                            showToast(StartApp.exceptionCode.get(response.ErrCode));
                        }
                        break;
                    case SEND_VERIFY:
                        showToast("验证码发送成功");
                        break;
                    default:
                        break;
                }
                break;
            // For result 2, the phone lookup shows a fixed "already exists" message; other
            // requests show the text mapped from ErrCode in StartApp.exceptionCode.
            case 2:

                if (response != null && response.RequestSequenceId != 1)
                    showToast(StartApp.exceptionCode.get(response.ErrCode));
                else if (response != null && response.RequestSequenceId == 1)
                    showToast("手机号码已存在");
                else {
                    showToast("操作失败");
                }
                break;
            // Other result values change nothing beyond the reset flag and dismissed dialog above.
            default:
                break;
        }
    }
}

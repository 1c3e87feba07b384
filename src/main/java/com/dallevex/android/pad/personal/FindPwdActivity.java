package com.dallevex.android.pad.personal;

import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallevex.android.common.activity.BaseSubscribeActivity;
import com.dallevex.android.common.user.LoginService;
import com.dallevex.android.pad.R;
import com.hysdkproxy.proxydata.AuthEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Finding a forgotten password: an SMS code is sent to the account's phone, the code is checked, then the new
 * password is set. Each step's answer comes from the login service as an auth event.
 */
public class FindPwdActivity extends BaseSubscribeActivity {

    private EditText mUsername;
    private EditText mPhone;
    private EditText mCode;
    private EditText mPassword;
    private TextView mTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        mUsername = field(layout, R.string.pad_username, InputType.TYPE_CLASS_TEXT);
        mPhone = field(layout, R.string.pad_phone, InputType.TYPE_CLASS_PHONE);
        button(layout, R.string.get_verify_sms, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginService.getInstance().refreshSmsCode(text(mUsername), text(mPhone), LoginService.Action.FindPwd);
            }
        });
        mCode = field(layout, R.string.please_input_verify_code, InputType.TYPE_CLASS_NUMBER);
        button(layout, R.string.pad_verify, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginService.getInstance().verifySmsCode(text(mUsername), text(mPhone), text(mCode), LoginService.Action.FindPwd);
            }
        });
        mPassword = field(layout, R.string.pad_new_password, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        button(layout, R.string.pad_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginService.getInstance().quickModPwd(text(mUsername), text(mPassword), LoginService.Action.FindPwd);
            }
        });
        mTip = new TextView(this);
        layout.addView(mTip);
        // BaseSubscribeActivity registers for events when a layout resource is set; this one is built in code
        setContentView(layout);
        EventBus.getDefault().register(this);
    }

    private EditText field(LinearLayout layout, int hint, int inputType) {
        EditText edit = new EditText(this);
        edit.setHint(hint);
        edit.setInputType(inputType);
        layout.addView(edit);
        return edit;
    }

    private void button(LinearLayout layout, int text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        layout.addView(button);
    }

    private static String text(EditText edit) {
        return edit.getText().toString().trim();
    }

    private void showResult(AuthEvent.AuthBaseEvent event) {
        mTip.setText(Html.fromHtml(event.description));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendSms(AuthEvent.SendSmsEvent event) {
        showResult(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVerifySmsCode(AuthEvent.VerifySmsCodeEvent event) {
        showResult(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModPwd(AuthEvent.SmsModPwdEvent event) {
        showResult(event);
        if (event.uiAction == 0) {
            finish();
        }
    }
}

package com.dallevex.android.pad.settings;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallevex.android.common.CommonLib;
import com.dallevex.android.common.user.LoginService;
import com.dallevex.android.common.view.Toasts;
import com.dallevex.android.pad.R;
import com.dallevex.mtp.hyns.NS;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Help and feedback: the user writes what is wrong and how to reach them, and it is sent to the feedback service.
 */
public class FeedbackActivity extends AppCompatActivity {

    private static final String URL = "http://feedback.example/api/feedback/add";

    private EditText mContent;
    private EditText mContact;
    private Button mSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(this);
        title.setText(R.string.pad_feedback);
        title.setTextSize(20);
        layout.addView(title);
        mContent = new EditText(this);
        mContent.setHint(R.string.pad_feedback_content);
        mContent.setMinLines(4);
        layout.addView(mContent);
        mContact = new EditText(this);
        mContact.setHint(R.string.pad_feedback_contact);
        layout.addView(mContact);
        mSend = new Button(this);
        mSend.setText(R.string.pad_send);
        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        layout.addView(mSend);
        setContentView(layout);
    }

    private void send() {
        String content = mContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toasts.getInstance().showText(this, R.string.send_content_cannot_be_empty);
            return;
        }
        mSend.setEnabled(false);
        FormBody body = new FormBody.Builder()
                .add("uid", String.valueOf(LoginService.getInstance().getUId()))
                .add("content", content)
                .add("contact", mContact.getText().toString().trim())
                .add("fileType", "text")
                .build();
        Request request = new Request.Builder().url(NS.routeUrl(URL)).post(body).build();
        CommonLib.okHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                done(false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
                done(response.isSuccessful());
            }
        });
    }

    private void done(final boolean sent) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSend.setEnabled(true);
                Toasts.getInstance().showText(FeedbackActivity.this, sent ? R.string.pad_feedback_sent : R.string.network_abnormal);
                if (sent) {
                    finish();
                }
            }
        });
    }
}

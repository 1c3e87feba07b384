/*
 * Adds a tappable check box and a consent line with two links to a login screen. init finds the
 * check image under the given parent and flips it between checked and unchecked on each click. It
 * also styles two phrases of the consent text as blue, un-underlined links that open the agreement
 * or policy page on the top activity. isChecked reports the box state, so callers read consent
 * through it after init.
 */
package com.dallevex.nftv.user.login;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.ark.app.BaseApp;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.home.privacy.PrivacyEntity;
import com.dallevex.nftv.utils.ActivityNavigation;

public class LoginPrivacyHelper {
    /**
     * The view's tag is the checked flag: null means unchecked and any object means checked. The
     * field stays null until init runs, so isChecked is false before then.
     */
    private ImageView mIvCheck = null;

    public void init(View parent) {
        mIvCheck = parent.findViewById(R.id.iv_checked);
        // Every init starts unchecked, even when the same view was checked before.
        mIvCheck.setTag(null);
        mIvCheck.setOnClickListener(r -> {
            if (r.getTag() != null) {
                r.setTag(null);
                mIvCheck.setImageResource(R.drawable.ic_login_privacy_unselected);
            } else {
                mIvCheck.setImageResource(R.drawable.ic_login_privacy_selected);
                r.setTag(new Object());
            }
        });
        TextView mActionText = parent.findViewById(R.id.tv_login_privacy_action);
        SpannableString ss = new SpannableString("同意用户协议和隐私政策");
        int mTextColorActive = Color.parseColor("#4D7FFF");
        // Offsets 2 to 6 cover the four characters of the user-agreement phrase, with the end
        // exclusive. The 7 to 11 spans below cover the privacy-policy phrase and skip the joining
        // character at offset 6.
        ss.setSpan(new ForegroundColorSpan(mTextColorActive), 2, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                toProtocolActivity("用户协议", "https://assets.example/protocol/user-agreement.html",
                        "https://assets.example/protocol/user-agreement.png", false);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Drops the default link underline; the colour comes from the ForegroundColorSpan
                // instead.
                ds.setUnderlineText(false);
            }
        }, 2, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(mTextColorActive), 7, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                toProtocolActivity("隐私政策", "https://assets.example/protocol/privacy-policy.html",
                        "https://assets.example/protocol/privacy-policy.png", true);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 7, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight stops a coloured box from flashing on tap, and
        // LinkMovementMethod is what lets the ClickableSpans receive clicks at all.
        mActionText.setHighlightColor(Color.TRANSPARENT);
        mActionText.setMovementMethod(LinkMovementMethod.getInstance());
        mActionText.setText(ss);
    }

    private void toProtocolActivity(String title, String h5, String qrc, boolean hint) {
        PrivacyEntity privacyEntity = new PrivacyEntity();
        privacyEntity.name = title;
        privacyEntity.url = h5;
        privacyEntity.qrcode = qrc;
        privacyEntity.showHint = hint;
        // Opens on whichever activity is top of the app's stack, not necessarily the one holding
        // parent. The last argument only sets showHint, which is true for the privacy policy.
        ActivityNavigation.toProtocolPage(BaseApp.gStack.getTopActivity(), privacyEntity);
    }

    public boolean isChecked() {
        return mIvCheck != null && mIvCheck.getTag() != null;
    }
}

package com.duowan.ark.monitor;

import android.app.Dialog;
import android.content.Context;
import android.widget.ScrollView;
import android.widget.TextView;

/** Shows what AnrChecker found when the main thread stopped answering (debug builds). */
public class ANRInfoDialog extends Dialog {

    private ANRInfoDialog(Context context, String content) {
        super(context);
        setTitle("ANR");
        TextView text = new TextView(context);
        text.setText(content);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(text);
        setContentView(scroll);
    }

    public static class Builder {
        private final Context mContext;
        private String mContent = "";

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setAnrContent(String content) {
            mContent = content;
            return this;
        }

        public ANRInfoDialog build() {
            return new ANRInfoDialog(mContext, mContent);
        }
    }
}

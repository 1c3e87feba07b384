/*
 * Shows a small mark made of an optional icon, text and background, filled from a CornerMark
 * record. The constructor inflates the layout into this view. When XML attributes exist, it also
 * reads the declared height, an optional bundled icon and whether the fallback background is
 * transparent. update stores the mark, and refresh hides the view when the mark has no icon, text
 * or background. Otherwise refresh applies the text and its color, the icon and the alignment, and
 * sets the background in a later main-thread message. Color strings go through parseColor, which
 * accepts values with or without a leading '#'.
 */
package com.dallevex.nftv.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.protocol.CornerMark;
import com.dallevex.nftv.ui.util.ImageUtils;

public class CornerMarkView extends LinearLayout {

    private static final String TAG = "CornerMarkView";
    /**
     * Opaque white, used when the mark has no color or its color fails to parse.
     */
    private static final int DEFAULT_TEXT_COLOR = Color.parseColor("#FFFFFF");

    ViewGroup mRootView;
    SimpleTextView mTv;
    SimpleDraweeView mIv;
    /**
     * Declared layout_height in pixels; 0 when there are no attributes.
     */
    int mXMLHeight;
    /**
     * Chooses the transparent fallback background when the mark carries no background value.
     */
    private boolean mNeedTransparent;

    public CornerMarkView(Context context) {
        super(context);
        init(context, null);
    }

    public CornerMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Last mark passed to update. The posted background task reads it when it runs, not when it is
     * posted.
     */
    private CornerMark mMarkData;

    private void init(Context context, @Nullable AttributeSet attrs) {
        // attachToRoot is true, so the inflated views are added under this LinearLayout and the
        // finds below search that tree.
        View contentView = LayoutInflater.from(context).inflate(R.layout.corner_mark_layout, this, true);
        this.setGravity(Gravity.CENTER_VERTICAL);
        mRootView = (ViewGroup) contentView.findViewById(R.id.rl_corner);
        mTv = (SimpleTextView) contentView.findViewById(R.id.tv_corner);
        mIv = (SimpleDraweeView) contentView.findViewById(R.id.iv_corner);
        // Without attributes, the icon keeps the layout's own visibility and the flags keep their
        // defaults.
        if (attrs == null) {
            return;
        }
        // Single-entry attribute array, so the height is read from index 0.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[] {
                android.R.attr.layout_height
        });
        mXMLHeight = array.getDimensionPixelOffset(0, 0);
        array.recycle();

        array = context.obtainStyledAttributes(attrs, R.styleable.CornerMarkView);
        int drawableLeftRes = array.getResourceId(R.styleable.CornerMarkView_drawableLeft, -1);
        mNeedTransparent = array.getBoolean(R.styleable.CornerMarkView_needTransparent, false);
        // -1 marks a missing drawableLeft attribute.
        if (drawableLeftRes != -1) {
            mIv.setImageResource(drawableLeftRes);
            mIv.setVisibility(VISIBLE);
        } else {
            mIv.setVisibility(GONE);
        }
        array.recycle();
    }

    public void setText(String text) {
        // Also forces the text visible, even when it is empty.
        mTv.setText(FP.empty(text) ? "" : text);
        mTv.setVisibility(View.VISIBLE);
    }

    public void update(CornerMark mark) {
        mMarkData = mark;
        refresh();
    }

    private void refresh() {
        // The mark is hidden only when all three fields are empty; any one non-empty field shows
        // it.
        if (mMarkData == null ||
                (TextUtils.isEmpty(mMarkData.sIcon) && TextUtils.isEmpty(mMarkData.sText)
                        && TextUtils.isEmpty(mMarkData.iBackImage))) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(VISIBLE);
        updateText(mMarkData.sText, mMarkData.sTextColor);
        updateIcon(mMarkData.sIcon);
        // The background is applied in a later message and reads mMarkData at that time. If update
        // runs again first, the newer mark's background is used; a null mark skips it.
        BaseApp.gMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mMarkData != null) {
                    updateBackground(mMarkData.iBackImage);
                }
            }
        });
        // Only 2 and 4 align right; every other value, including 0, aligns left. setGravity
        // replaces the whole gravity value, including the CENTER_VERTICAL set in init.
        if (mMarkData.iPos == 2 || mMarkData.iPos == 4) {
            this.setGravity(Gravity.RIGHT);
        } else {
            this.setGravity(Gravity.LEFT);
        }
    }

    private void updateText(String text, String textColor) {
        if (TextUtils.isEmpty(text)) {
            mTv.setVisibility(View.GONE);
        } else {
            mTv.setVisibility(View.VISIBLE);
            mTv.setText(text);
            // A color without '#' such as "FF8800" still works, because parseColor adds the
            // prefix.
            mTv.setTextColor(TextUtils.isEmpty(textColor) ? DEFAULT_TEXT_COLOR : parseColor(textColor));
        }
    }


    /**
     * Prefixes '#' when it is missing, so "FF8800" becomes "#FF8800" before Color.parseColor. An
     * IllegalArgumentException is passed to crashIfDebug, and the method then returns white.
     */
    private int parseColor(String textColor) {
        try {
            if (!FP.empty(textColor)) {
                if (textColor.charAt(0) != '#') {
                    textColor = "#" + textColor;
                }
            }
            return Color.parseColor(textColor);
        } catch (IllegalArgumentException e) {
            ArkUtils.crashIfDebug(e, "parse color:%s error", textColor);
            return DEFAULT_TEXT_COLOR;
        }
    }

    private void updateBackground(final String bg) {
        if (!TextUtils.isEmpty(bg)) {
            // Only values starting with "http:" or "https:" are loaded as images. Any other non-empty
            // value is parsed as a color with a dpw4 corner radius.
            if (bg.startsWith("http:") || bg.startsWith("https:")) {
                // Requests the image at the view's current size. On success, the bitmap becomes
                // the background through the Drawable overload.
                ImageUtils.loadImage(BaseApp.gContext, bg, getWidth(), getHeight(),
                        new ImageUtils.BitmapLoadListener() {
                            @Override
                            public void onLoadingComplete(Bitmap loadedImage) {
                                updateBackground(new BitmapDrawable(null, loadedImage));
                            }

                            @Override
                            public void onLoadingFail(String msg) {
                                KLog.error(TAG, "[updateBackground] error " + msg);
                                // A failed load uses default_corner_bg.
                                setBackgroundResource(R.drawable.default_corner_bg);
                            }
                        });
            } else {
                Resources resources = getContext().getResources();
                // The color background gets rounded corners whose radius comes from the dpw4
                // dimension.
                float corner = resources.getDimension(R.dimen.dpw4);
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(corner);
                gradientDrawable.setColor(parseColor(bg));
                updateBackground(gradientDrawable);
            }
        } else {
            // An empty background value picks the transparent or the opaque default according to
            // the XML flag.
            if (mNeedTransparent) {
                setBackgroundResource(R.drawable.default_transparent_corner_bg);
            }else {
                setBackgroundResource(R.drawable.default_corner_bg);
            }
        }
    }

    private void updateIcon(String iconUrl) {
        if (TextUtils.isEmpty(iconUrl)) {
            mIv.setVisibility(View.GONE);
            setDrawableLeft(-1);
        } else if("1".equals(iconUrl)){
            setDrawableLeft(R.drawable.attendee_icon_selector);
        } else {
            // Any other non-empty value is loaded as an image URI by the drawee view.
            displayCornerIcon(iconUrl);
        }
    }

    @SuppressWarnings("deprecation")
    private void updateBackground(final Drawable backgroundDrawable) {
        // setBackground exists from API 16 onward; older platforms use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(backgroundDrawable);
        } else {
            setBackgroundDrawable(backgroundDrawable);
        }

    }

    public void displayCornerIcon(String iconUrl) {
        mIv.setVisibility(View.VISIBLE);
        mIv.setImageURI(iconUrl);
    }

    public void setDrawableLeft(int resId) {
        // -1 hides the icon view; any other id is loaded and shown.
        if (resId != -1) {
            mIv.setImageResource(resId);
            mIv.setVisibility(VISIBLE);
        } else {
            mIv.setVisibility(GONE);
        }
    }
}

/*
 * Builds a toolbar from an inflated layout with a back button, a title and a right-hand container,
 * then applies styled attributes to them. The constructor inflates the layout, lets AutoUtils
 * adjust it, looks up the three child views, and only then reads attributes, because initAttrs
 * writes into those views. Attribute values come from the XML first, then the theme's
 * CustomToolbarStyle attribute, then the default_toolbar style. After construction, callers change
 * the title, the back button's visibility and its click handler through the public setters.
 */
package com.dallevex.android.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallevex.android.common.R;
import com.zhy.autolayout.utils.AutoUtils;

public class CustomToolbar extends FrameLayout {

    ImageButton mBackButton;
    TextView mTitle;
    LinearLayout mRightLayout;

    public CustomToolbar(Context context, @Nullable AttributeSet attrs) {
        // Passes the theme attribute as the default style, so a theme can restyle every toolbar
        // without per-view XML.
        this(context, attrs, R.attr.CustomToolbarStyle);
    }

    public CustomToolbar(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.layout_custom_toolbar, this);
        AutoUtils.auto(this);
        mBackButton = (ImageButton) findViewById(R.id.custom_toolbar_back);
        mTitle = (TextView) findViewById(R.id.custom_toolbar_title);
        mRightLayout = (LinearLayout) findViewById(R.id.custom_toolbar_right);
        // Runs last because it writes into the three views found above.
        initAttrs(attrs, defStyle);
    }

    private void initAttrs(AttributeSet attrs, int defStyle) {
        TypedArray typedArray = null;
        try {
            typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomToolbar, defStyle,
                    R.style.default_toolbar);

            // The back button shows unless the attribute is false. Its background and icon are
            // applied only when it is visible, so a hidden button keeps the layout's own
            // drawables.
            boolean backVisible = typedArray.getBoolean(R.styleable.CustomToolbar_back_visible, true);
            setBackVisible(backVisible);
            if(backVisible) {
                Drawable drawable = typedArray.getDrawable(R.styleable.CustomToolbar_back_background);
                if(drawable != null) {
                    mBackButton.setBackgroundDrawable(drawable);
                }
                drawable = typedArray.getDrawable(R.styleable.CustomToolbar_back_drawable);
                if(drawable != null) {
                    mBackButton.setImageDrawable(drawable);
                }
            }
            CharSequence text = typedArray.getText(R.styleable.CustomToolbar_title_text);
            // A missing or empty title leaves the layout's own text in place.
            if(!TextUtils.isEmpty(text)) {
                mTitle.setText(text);
            }
            // -1 means no right part was given. Otherwise the referenced layout is inflated and
            // attached inside mRightLayout; for example, a layout holding two icons adds both
            // icons to the right side.
            int rightID = typedArray.getResourceId(R.styleable.CustomToolbar_right_part, -1);
            if(rightID != -1) {
                LayoutInflater.from(getContext()).inflate(rightID, mRightLayout);
            }
        } catch (Exception e) {
        } finally {
            // typedArray stays null if obtainStyledAttributes throws, so recycle only runs on an
            // array that was actually obtained.
            if(typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    /**
     * 设置title
     * @param resID
     */
    public void setTitle(int resID) {
        setTitle(getContext().getResources().getString(resID));
    }

    /**
     * 设置title
     * @param text
     */
    public void setTitle(CharSequence text) {
        if(mTitle != null) {
            mTitle.setText(text);
        }
    }

    /**
     * 点击返回
     * @param onClickListener
     */
    public void setOnBackClickListener(OnClickListener onClickListener) {
        if(mBackButton != null) {
            mBackButton.setOnClickListener(onClickListener);
        }
    }

    public void setBackVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the button's space reserved in the layout.
        mBackButton.setVisibility(visible ? VISIBLE : INVISIBLE);
    }
}

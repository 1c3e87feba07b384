/*
 * Builds text labels from a list of CornerMark records and pins each one to one of the four
 * corners of a FrameLayout. Each mark inflates a DrawableSizeTextView from the given layout and
 * sets its text, colour, optional text size, left icon and background. It is then added with a
 * gravity picked from its position. Running per-corner offsets in mCornerMargin push later marks
 * in the same corner further along the edge, so they sit side by side. cleanAllCornerMark removes
 * the tagged labels and zeroes those offsets, so a fresh list starts again at the corner edges.
 * Remote icons and backgrounds load asynchronously and are applied through the label's post queue.
 */
package com.dallevex.nftv.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.util.KLog;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.protocol.CornerMark;
import com.dallevex.nftv.ui.tv.DrawableSizeTextView;
import com.dallevex.nftv.ui.util.ImageUtils;
import com.hyex.collections.ArrayEx;

import java.util.List;

public class SimpleCornerMarkHelper {
    private static final String TAG = "SimpleCornerMarkHelper";
    private static final int DEFAULT_TEXT_COLOR = Color.parseColor("#FFFFFF");
    private final FrameLayout mContainer;
    private final LayoutInflater mInflater;
    private final int mCornerMarkLayout;
    private final Drawable mEmptyIcon;

    /**
     * Running horizontal offset per corner: index 0 left-top, 1 right-top, 2 left-bottom, 3
     * right-bottom. Each added mark raises its corner's entry by its own margin plus its computed
     * width.
     */
    private int[] mCornerMargin = new int[4];
    /**
     * -1 means unset; once set, it replaces bottomMargin on every added mark, whatever its corner,
     * top corners included.
     */
    private int mBottomMargin = -1;
    /**
     * -1 means the bottom-left corner uses the inflated layout's own leftMargin; any other value
     * replaces that margin for bottom-left marks only.
     */
    private int mBottomLeftMargin = -1;

    public SimpleCornerMarkHelper(FrameLayout container, int layoutResourceId) {
        this.mContainer = container;
        this.mCornerMarkLayout = layoutResourceId;
        this.mInflater = LayoutInflater.from(container.getContext());
        Resources resources = mContainer.getResources();
        // Placeholder left icon, shown while a remote icon loads, after a load fails, or for an
        // unrecognised icon value.
        mEmptyIcon = resources.getDrawable(R.drawable.drawable_empty_icon);
    }

    public void setBottomMargin(int bottomMargin) {
        mBottomMargin = bottomMargin;
    }

    public void setBottomLeftMargin(int bottomMargin) {
        mBottomLeftMargin = bottomMargin;
    }

    public void cleanAllCornerMark() {
        int count = mContainer.getChildCount();
        // Walks children from last to first, so removing by index never shifts a child not yet
        // visited. Only DrawableSizeTextView children carrying the corner-mark tag are removed;
        // other children stay.
        for (; count > 0;--count) {
            View child = mContainer.getChildAt(count - 1);
            if (child instanceof DrawableSizeTextView && child.getTag(R.id.tag_corner_mark) != null) {
                mContainer.removeViewAt(count - 1);
            }
        }
        for (int i = 0; i < mCornerMargin.length; i++) {
            ArrayEx.set(mCornerMargin, i, 0);
        }
    }

    /**
     * A positive tagTextSize overrides the layout's text size through setTextSize; zero or less
     * keeps the layout value.
     */
    public void updateCornerMark(List<CornerMark> cornerMarkList, int tagTextSize) {
        updateCornerMarkReal(cornerMarkList, tagTextSize);
    }

    public void updateCornerMark(List<CornerMark> cornerMarkList) {
        updateCornerMarkReal(cornerMarkList, 0);
    }

    private void updateCornerMarkReal(List<CornerMark> cornerMarkList, int tagTextSize) {
        // The cast on inflation throws ClassCastException when the layout root is not a
        // DrawableSizeTextView, and that is rethrown as IllegalArgumentException. Marks added
        // before the failure stay in the container.
        try {
            for (CornerMark cornerMark : cornerMarkList) {
                // A mark with no icon, text or background adds no view and leaves its corner's
                // offset unchanged.
                if (TextUtils.isEmpty(cornerMark.sIcon)
                        && TextUtils.isEmpty(cornerMark.sText)
                        && TextUtils.isEmpty(cornerMark.iBackImage)) { //data check
                    continue;
                }

                // Inflating with the container as parent but not attaching turns the root's layout
                // attributes into FrameLayout.LayoutParams. Without a root element, the null
                // branch below supplies wrap-content params.
                DrawableSizeTextView corner = (DrawableSizeTextView) mInflater.inflate(mCornerMarkLayout, mContainer, false);
                corner.setText(cornerMark.sText);
                corner.setTextColor(parseColor(cornerMark.sTextColor));
                if (tagTextSize > 0) {
                    corner.setTextSize(tagTextSize);
                }
                updateIcon(corner, cornerMark.sIcon);
                updateBackground(corner, cornerMark.iBackImage);

                ViewGroup.LayoutParams layoutParams = corner.getLayoutParams();
                FrameLayout.LayoutParams params;
                if (layoutParams == null) {
                    params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    params = (FrameLayout.LayoutParams) layoutParams;
                }

                // iPos is 1-based and wraps every four: 1 gives 0 (left-top), 4 gives 3
                // (right-bottom), 5 gives 0 again. Zero or negative iPos gives a negative
                // remainder, for example 0 gives -1. That falls to default, which keeps the
                // layout's gravity and margins and tags the view with -1.
                int position = (cornerMark.iPos - 1) % 4;
                int ids = -1;
                int margin = 0;
                switch (position) {
                    case 0:
                        params.gravity = Gravity.LEFT | Gravity.TOP;
                        // The layout margin is saved so it is added again to the running offset
                        // later, giving equal gaps. Example: leftMargin 8 and a first label 60
                        // wide place that label at 8 and raise the offset to 68. The next left-top
                        // label then sits at 8 + 68 = 76.
                        margin = params.leftMargin;
                        params.leftMargin = margin + ArrayEx.get(mCornerMargin, 0, 0);
                        ids = R.id.corner_mark_left_top;
                        break;
                    case 1:
                        params.gravity = Gravity.RIGHT | Gravity.TOP;
                        margin = params.rightMargin;
                        params.rightMargin = margin + ArrayEx.get(mCornerMargin, 1, 0);
                        ids = R.id.corner_mark_right_top;
                        break;
                    case 2:
                        params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                        // With mBottomLeftMargin set, it replaces the layout margin both in the
                        // placement and in the offset added after this mark.
                        if (mBottomLeftMargin == -1) {
                            margin = params.leftMargin;
                        } else {
                            margin = mBottomLeftMargin;
                        }
                        params.leftMargin = margin + ArrayEx.get(mCornerMargin, 2, 0);
                        ids = R.id.corner_mark_left_bottom;
                        break;
                    case 3:
                        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                        margin = params.rightMargin;
                        params.rightMargin = margin + ArrayEx.get(mCornerMargin, 3, 0);
                        ids = R.id.corner_mark_right_bottom;
                        break;
                    default:
                        break;
                }

                if (mBottomMargin != -1) {
                    params.bottomMargin = mBottomMargin;
                }
                // cleanAllCornerMark identifies these labels by a non-null tag. Even the -1 from
                // an unknown position is a non-null boxed value, so those views are removed too.
                corner.setTag(R.id.tag_corner_mark, ids);
                mContainer.addView(corner, params);

                // text width plus total paddings, which include the compound drawables
                int labelViewWidth = (int) (StaticLayout.getDesiredWidth(corner.getText(), corner.getPaint())
                        + corner.getTotalPaddingLeft() + corner.getTotalPaddingRight());
                Log.d("LABEL", "label width is " + labelViewWidth);
                // The width comes from the text and paddings, not from getMeasuredWidth, because
                // the view has not been measured yet right after addView.
                ArrayEx.set(mCornerMargin, position, ArrayEx.get(mCornerMargin, position, 0) + margin + labelViewWidth);
            }
        } catch (ClassCastException exception) {
            exception.printStackTrace();
            throw new IllegalArgumentException("the corner mark layout for SimpleCornerMarkHelper must be DrawableSizeTextView");
        }
    }

    /**
     * Empty input returns white. A value without a leading '#' gets one added, so "FF0000" becomes
     * "#FF0000". Text that Color.parseColor rejects is reported through crashIfDebug and also
     * falls back to white.
     */
    private int parseColor(String color) {
        try {
            if (FP.empty(color)) {
                return DEFAULT_TEXT_COLOR;
            }
            if (!FP.empty(color)) {
                if (color.charAt(0) != '#') {
                    color = "#" + color;
                }
            }
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            ArkUtils.crashIfDebug(e, "parse color:%s error", color);
            return DEFAULT_TEXT_COLOR;
        }
    }

    private void updateBackground(final DrawableSizeTextView corner, String backImage) {
        // An empty value leaves whatever background the inflated layout declares.
        if (!TextUtils.isEmpty(backImage)) {
            // An "http:" or "https:" prefix loads an image; any other value is parsed as a
            // colour.
            if (backImage.startsWith("http:") || backImage.startsWith("https:")) {
                // The requested size is the label's current measured size. Both callbacks apply
                // their result through post, so the view is only changed from its own message
                // queue.
                ImageUtils.loadImage(corner.getContext(), backImage, corner.getMeasuredWidth(), corner.getMeasuredHeight(), new ImageUtils.BitmapLoadListener() {
                    @Override
                    public void onLoadingComplete(final Bitmap bitmap) {
                        corner.post( () -> {
                            Drawable drawable = new BitmapDrawable(null, bitmap);
                            corner.setBackground(drawable);
                        });
                    }

                    @Override
                    public void onLoadingFail(String state) {
                        KLog.error(TAG, "[updateBackground] error " + state);
                        // A failed load falls back to the default_corner_bg drawable.
                        corner.post( () -> corner.setBackgroundResource(R.drawable.default_corner_bg));
                    }
                });
            } else {
                // Colour path: a rounded rectangle with the dpw4 radius, filled with the parsed
                // colour; an invalid colour gives white.
                float corners = corner.getContext().getResources().getDimension(R.dimen.dpw4);
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(corners);
                drawable.setColor(parseColor(backImage));
                corner.setBackground(drawable);
            }
        }
    }

    /**
     * Icon values: empty clears the left drawable, a value starting with "http" loads remotely,
     * "1" picks the attendee selector, and anything else shows the placeholder. This prefix test
     * is looser than the "http:"/"https:" test used for backgrounds.
     */
    private void updateIcon(final DrawableSizeTextView corner, String iconImage) {
        Resources resources = corner.getResources();
        if (TextUtils.isEmpty(iconImage)) {
            corner.setCompoundDrawablesInSetSize(null, null, null, null);
        } else if (iconImage.startsWith("http")) {
            // Setting the placeholder first fills the icon slot at once. The total left padding
            // read after addView, and so the corner offset, already counts the icon.
            corner.setCompoundDrawablesInSetSize(mEmptyIcon, null, null, null);
            ImageUtils.loadImage(corner.getContext(), iconImage, corner.getDrawableLeftWidth(),
                    corner.getDrawableLeftHeight(), new ImageUtils.BitmapLoadListener() {
                        @Override
                        public void onLoadingComplete(Bitmap bitmap) {
                            corner.post(() -> corner.setCompoundDrawablesInSetSize(new BitmapDrawable(corner.getResources(), bitmap), null, null, null));
                        }

                        @Override
                        public void onLoadingFail(String state) {
                            KLog.error(TAG, "[updateIcon] error " + state);
                            corner.post(() -> corner.setCompoundDrawablesInSetSize(mEmptyIcon, null, null, null));
                        }
                    });

        } else if (TextUtils.equals("1", iconImage)) {
            corner.setCompoundDrawablesInSetSize(resources.getDrawable(R.drawable.attendee_icon_selector), null, null, null);
        } else {
            corner.setCompoundDrawablesInSetSize(mEmptyIcon, null, null, null);
        }
    }
}

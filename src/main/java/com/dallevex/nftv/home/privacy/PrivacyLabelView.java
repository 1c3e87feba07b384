/*
 * Lays out the helper's privacy entries as clickable labels in horizontal rows that wrap like
 * text. setData measures each name with a Paint set to the item layout's text size and adds the
 * item padding. It places the label in the current row while it fits and otherwise in a new row.
 * Labels are spaced by a right margin, which is zeroed on the last label of each row. The fit
 * check uses getWidth(), so setData must run after layout.
 */
package com.dallevex.nftv.home.privacy;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallevex.nftv.home.R;
import com.dallevex.nftv.util.AppUtils;
import com.dallevex.nftv.utils.ActivityNavigation;

public class PrivacyLabelView extends LinearLayout {

    /**
     * Serves both as the gap to the right of each label and as the top margin of each row.
     */
    private final int margin = getResources().getDimensionPixelOffset(R.dimen.dpw32);

    public PrivacyLabelView(Context context) {
        super(context);
    }

    public PrivacyLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrivacyLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    void setData() {

        removeAllViews();
        // 先测量文字的宽度
        Paint textPaint = new Paint();
        // Inflated only to read text size and padding; it is never added to the view.
        TextView sampleItem = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_privacy_label, this, false);
        int horizontalPadding = sampleItem.getPaddingLeft() + sampleItem.getPaddingRight();
        textPaint.setTextSize(sampleItem.getTextSize());

        // With a width of 0, the first row stays empty and every label wraps onto its own row.
        int remainWidth = getWidth();
        LinearLayout currentContainer = createItemContainer();
        addView(currentContainer);
        for (PrivacyEntity entity : PrivacyAuthorityHelper.INSTANCE.getConfigList()) {
            // 每个标签宽度 = 待测量文字宽度 + 左右padding
            float itemWidth = textPaint.measureText(entity.name) + horizontalPadding;
            // The fit test leaves out the margin. With width 1000, margin 32 and labels 300 wide,
            // the first row has 1000, 668, then 336 left, and the fourth label wraps because only
            // 4 remain.
            if (remainWidth > itemWidth) {
                // 当前行还放得下该标签
                addItemView(currentContainer, entity);
            } else {
                // 取出最后一个child，设置向右偏移量为0， 同时更新最后一个元素的lpRight为0
                resetTextMarginsRight(currentContainer);
                // 换一行放
                currentContainer = createItemContainer();
                addItemView(currentContainer, entity);
                addView(currentContainer);
                // 还原可用宽度
                remainWidth = getWidth();
            }
            // This runs in both branches, so after a wrap the new row already counts the label
            // just placed.
            remainWidth -= itemWidth + margin;
        }
        // The last row never reaches the wrap branch, so its trailing margin is cleared here.
        resetTextMarginsRight(currentContainer);

    }

    private void resetTextMarginsRight(ViewGroup container) {
        // An empty row, such as the first one when the first label already wraps, has nothing to
        // reset.
        if (container.getChildCount() <= 0) {
            return;
        }
        final View view = container.getChildAt(container.getChildCount() - 1);
        MarginLayoutParams textViewMarginLayoutParam = (MarginLayoutParams) view.getLayoutParams();
        textViewMarginLayoutParam.rightMargin = 0;
        view.setLayoutParams(textViewMarginLayoutParam);
    }

    private LinearLayout createItemContainer() {
        // 创建itemView的容器
        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(HORIZONTAL);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, margin, 0, 0);
        container.setLayoutParams(lp);
        return container;
    }

    private void addItemView(ViewGroup container, PrivacyEntity entity) {
        // Inflating with the row as parent but not attached yields LinearLayout.LayoutParams,
        // which the next line casts.
        TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_privacy_label, container, false);
        LinearLayout.LayoutParams lpItem = (LayoutParams) textView.getLayoutParams();
        lpItem.setMargins(0, 0, margin, 0);
        textView.setFocusable(true);
        // The entity is captured per label, and the activity is resolved from the context only
        // when the label is clicked.
        textView.setOnClickListener(v -> ActivityNavigation.toProtocolPage(AppUtils.getActivity(getContext()), entity));
        textView.setText(entity.name);
        container.addView(textView);
    }
}

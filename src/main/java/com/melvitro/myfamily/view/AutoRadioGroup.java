/*
 * RadioGroup that flows its children into wrapped rows instead of one line, overriding only
 * measuring and layout. onMeasure measures all children and sums row widths including margins. It
 * breaks a row when the next child would pass the available width, then reports the widest row and
 * the total height plus padding unless a dimension is exact. onLayout replays the same row
 * breaking against the actual width to place each visible child. Both passes cast child params to
 * MarginLayoutParams, so every child must carry margin params.
 */
package com.melvitro.myfamily.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

public class AutoRadioGroup extends RadioGroup {

    public AutoRadioGroup(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }



    public AutoRadioGroup(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();

        int left = getPaddingLeft();
        int top = getPaddingTop();
        int tempHeight = 0;

        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);

            if (childView.getVisibility() == GONE) {
                continue;
            }

            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) childView.getLayoutParams();

            // The test counts left padding (through left), both margins and right padding against
            // the width r - l. A child too wide for any row still starts at the left edge.
            if (left + marginLayoutParams.leftMargin + childView.getMeasuredWidth()+
                    +marginLayoutParams.rightMargin+getPaddingRight() > r - l) {
                left = getPaddingLeft();
                top += tempHeight;
                // tempHeight holds the current row's tallest child including vertical margins. It
                // is added to top only when the next row starts.
                tempHeight = getChildAt(i).getMeasuredHeight() + marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;
            }else{
                tempHeight = Math.max(tempHeight,marginLayoutParams.topMargin+childView.getMeasuredHeight()+marginLayoutParams.bottomMargin);
            }

            int cL = left +marginLayoutParams.leftMargin;
            int cT = top + marginLayoutParams.topMargin;
            int cR = cL + childView.getMeasuredWidth();
            int cB = cT + childView.getMeasuredHeight();
            childView.layout(cL,cT,cR,cB);
            // Advances past this child's right margin so the next child starts after it.
            left += marginLayoutParams.leftMargin+childView.getMeasuredWidth()+marginLayoutParams.rightMargin;

        }


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // measureChildren skips GONE children and ignores margins, so the widths below add the
        // margins themselves.
        measureChildren(widthMeasureSpec,heightMeasureSpec);

        int width = 0;
        int height = 0;

        int lineWidth = 0;
        int lineHeight = 0;

        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);

            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) childView.getLayoutParams();

            boolean gone = childView.getVisibility() == GONE;
            // GONE children count as zero size but still pass through the loop, so the last-index
            // check below still fires when the last child is gone.
            int childWidth = gone ? 0 : childView.getMeasuredWidth()+marginLayoutParams.leftMargin+marginLayoutParams.rightMargin;
            int childHeight = gone ? 0 : childView.getMeasuredHeight()+marginLayoutParams.topMargin+marginLayoutParams.bottomMargin;

            // Example: widthSize 200, padding 10 on each side, children 80 wide with margins. The
            // first child fits (100), the second fits (180 ≤ 200), and the third gives 260 > 200,
            // so it opens a second row.
            if (lineWidth+childWidth+getPaddingLeft()+getPaddingRight() > widthSize) {
                width = Math.max(lineWidth,width);
                height += lineHeight;

                lineWidth = childWidth;
                lineHeight = childHeight;
            }else{
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight,childHeight);
            }
            // Only here is the final row closed. With zero children the loop never runs and the
            // size is the padding alone.
            if (i == childCount-1) {
                height += lineHeight;
                width = Math.max(lineWidth,width);
            }

        }
        width += getPaddingLeft()+getPaddingRight();
        height += getPaddingTop()+getPaddingBottom();

        // Exact specs win outright. AT_MOST and UNSPECIFIED use the computed size as is, not
        // capped at the spec size.
        setMeasuredDimension((widthMode == MeasureSpec.EXACTLY) ? widthSize:width,(heightMode==MeasureSpec.EXACTLY)?heightSize:height);

    }


}

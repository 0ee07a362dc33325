/*
 * Flow layout that places visible children left to right and wraps to a new row when the next
 * child's measured width exceeds the width left in the row. When the height is not exact,
 * onMeasure measures every child, then sums the tallest child of each row plus vertical padding.
 * onLayout repeats the same row-breaking walk to position the children. Margins are ignored. Both
 * walks must keep identical breaking rules, or the measured height and the placement disagree.
 */
package com.melvitro.myfamily.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class AutoLinefeedLayout extends ViewGroup {
    public AutoLinefeedLayout(Context context) {
        this(context, null);
    }

    public AutoLinefeedLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoLinefeedLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Example: an inner width of 100 and children 60, 50 and 30 wide with heights 20, 30 and 10
     * give the rows [60] and [50, 30]. The height is then padding + 20 + 30.
     */
    private int measureContentHeight( int width ){
        int maxWidth = width - getPaddingLeft() - getPaddingRight();
        int contentHeight = getPaddingTop() + getPaddingBottom();
        int lineMaxHeight = 0;
        int remainWidth = maxWidth;
        for( int index = 0; index < getChildCount(); ++index ){
            View view = getChildAt(index);
            if( view ==null||view.getVisibility()==View.GONE )
                continue;
            int w = view.getMeasuredWidth();
            int h = view.getMeasuredHeight();
            // A child wider than the whole row still gets a row of its own. If it is the first
            // child, the break closes an empty row and adds zero height.
            if( remainWidth < w ){
                contentHeight += lineMaxHeight;
                lineMaxHeight = 0;
                remainWidth = maxWidth;
            }
            remainWidth -= w;
            lineMaxHeight = Math.max( h, lineMaxHeight );
        }
        // Adds the last row, which the loop never closes. With no visible children this adds zero,
        // leaving only padding.
        contentHeight += lineMaxHeight;
        return contentHeight;
    }

    /**
     * Uses getMeasuredWidth, not the onLayout bounds, so it relies on onMeasure having run over
     * the same children.
     */
    private void layoutChildren(){
        int count = getChildCount();
        int maxWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int verticalOffset = getPaddingTop();
        int lineMaxHeight = 0;
        int horizontalOffset = getPaddingLeft();
        int remainWidth = maxWidth;
        for( int index = 0; index <count; ++index ){
            View v = getChildAt( index );
            if( v ==null||v.getVisibility()==View.GONE )
                continue;
            int w = v.getMeasuredWidth();
            int h = v.getMeasuredHeight();
            if( remainWidth < w ){
                horizontalOffset = getPaddingLeft();
                verticalOffset += lineMaxHeight;
                lineMaxHeight = 0;
                remainWidth = maxWidth;
            }
            // Each child gets exactly its measured size and is aligned to the top of its row.
            layoutChild( v, horizontalOffset, verticalOffset, w, h );
            horizontalOffset += w;
            remainWidth -= w;
            lineMaxHeight = Math.max( lineMaxHeight, h );
        }
    }

    private void layoutChild( View view, int x, int y, int w, int h ){
        view.layout( x, y, x+w, y+h );
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode( heightMeasureSpec );
        int count = getChildCount();
        for( int idx = 0; idx < count; ++idx ){
            // Children receive the parent's specs unchanged, so their measured sizes don't account
            // for this layout's padding.
            measureChild( getChildAt( idx ), widthMeasureSpec, heightMeasureSpec );
        }
        // For AT_MOST and UNSPECIFIED, the computed height is passed as EXACTLY so the base
        // onMeasure records it as is. With an UNSPECIFIED width whose size is 0, every child
        // breaks onto its own row.
        if( heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED ){
            int calcedHeight = measureContentHeight( MeasureSpec.getSize( widthMeasureSpec ) );
            int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec( calcedHeight, MeasureSpec.EXACTLY );
            super.onMeasure( widthMeasureSpec, newHeightMeasureSpec );
        } else
            super.onMeasure( widthMeasureSpec, heightMeasureSpec );
    }
}

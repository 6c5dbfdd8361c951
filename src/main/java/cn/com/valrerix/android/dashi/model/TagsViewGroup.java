/*
 * Lays out adapter-supplied views left to right and wraps to a new row when the next view would
 * not fit, like a tag cloud. setAdapter recycles the current children through a stack, asks the
 * adapter for one view per position, and caches the first measured view's height as the pitch for
 * every row. onMeasure counts rows with the same wrap test that onLayout later uses to place
 * children, so the two must change together. Spacing and the minimum row count come from styled
 * attributes or setters, and onLayout reads the padding cached by onMeasure.
 */
package cn.com.valrerix.android.dashi.model;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import cn.com.valrerix.android.optimizebox.pad.R;

import java.util.Stack;

public class TagsViewGroup extends ViewGroup {

    private int horizontalSpacing = 0;
    private int verticalSpacing = 0;
    /**
     * Applied only when the height is unspecified; it stays 0 until set, so by default there is no
     * floor.
     */
    private int minRows;
    // 缓存条目的高度
    private int itemHeight = -1;

    /**
     * Copied from the view's padding in onMeasure and read back by onLayout, so layout relies on a
     * measure pass having run first.
     */
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;

    private ListAdapter adapter;

    // 默认的LayoutParams布局
    private MarginLayoutParams defaultParams = new MarginLayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

    /**
     * Views taken off by setAdapter wait here for reuse; any the adapter does not receive stay on
     * the stack for the next call.
     */
    private Stack<View> recycled = new Stack<View>();

    public TagsViewGroup(Context context) {
        super(context);
        init();
    }

    /**
     * Uses R.style.dashi_tags_style as the default style resource when inflated from XML.
     */
    public TagsViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        // 分析属性
        readAttributes(context, attrs, R.style.dashi_tags_style);
    }

    public TagsViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        // 分析属性
        readAttributes(context, attrs, defStyle);
    }

    // 初始化函数
    public void init() {
    }

    // 分析属性
    public void readAttributes(Context context, AttributeSet attrs,
            int defStyle) {
        // defStyle is passed as the default style resource, with no default style attribute.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.secondAttrs, 0, defStyle);
        // Only attributes actually present are visited, so absent ones keep their current values.
        final int N = a.getIndexCount();

        // 循环解析出每个TagsViewGroup属性
        for (int i = 0; i < N; i++) {
            // The cases compare the index against 0, 1 and 2 and read those same indices; minRows
            // falls back to 2, each spacing falls back to its current value, and each is applied
            // only when positive.
            switch (a.getIndex(i)) {
            // 最小行数
            case 0:
                int rows = a.getInt(0, 2);
                if (rows > 0) {
                    setMinRows(rows);
                }
                break;
            // 垂直间隔
            case 1:
                int padding = a
                        .getDimensionPixelOffset(
                                1,
                                verticalSpacing);
                if (padding > 0) {
                    setVerticalSpacing(padding);
                }
                break;
            // 水平间隔
            case 2:
                padding = a
                        .getDimensionPixelOffset(
                                2,
                                horizontalSpacing);
                if (padding > 0) {
                    setHorizontalSpacing(padding);
                }
                break;
            }
        }
        // The TypedArray is handed back for reuse and must not be read after this.
        a.recycle();
    }

    // 设置水平间隔
    public void setHorizontalSpacing(int sp) {
        // Negative spacing is clamped to 0, e.g. -4 becomes 0.
        horizontalSpacing = sp < 0 ? 0 : sp;
    }

    // 设置垂直间隔
    public void setVerticalSpacing(int sp) {
        verticalSpacing = sp < 0 ? 0 : sp;
    }

    // 设置最小行数
    public void setMinRows(int rows) {
        // Zero or negative values are ignored and the previous minimum is kept.
        if (rows > 0)
            this.minRows = rows;
    }

    // 设置数据源并重建条目
    public void setAdapter(ListAdapter adapter) {

        this.adapter = adapter;
        // A null adapter is stored but returns early, leaving the existing children on screen.
        if (this.adapter == null)
            return;

        // 如果当前有条目
        int c = getChildCount();
        // 回收再创建
        for (int i = 0; i < c; i++) {
            // Children are pushed in order, so the last old child is popped first and handed to
            // position 0.
            recycled.push(getChildAt(i));
        }

        // 清空内容并重新绘制条目
        removeAllViews();

        // 获取条目数量
        c = this.adapter.getCount();
        // When there are more positions than recycled views the adapter gets null and must inflate
        // its own; leftover recycled views stay on the stack.
        for (int i = 0; i < c; i++) {
            // 获取当前条目的view
            View view = this.adapter.getView(i,
                    recycled.empty() ? null : recycled.pop(), this);

            // 当前itemHeight小于0 时候
            if (itemHeight < 0) {

                // measure(0, 0) is an UNSPECIFIED spec that gives the view's natural height; only
                // the first view measured after construction sets itemHeight, which is never
                // reset, and every row uses it.
                view.measure(0, 0);
                // 测试当前条目的高度
                itemHeight = view.getMeasuredHeight();
            }
            // Every child shares the same wrap-content MarginLayoutParams instance.
            addView(view, i, defaultParams);
        }

        requestLayout();
    }

    /**
     * 测量view的高度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int selfWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int selfHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int selfMeasuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int selfMeasuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Padding is cached here for onLayout.
        paddingTop = getPaddingTop();
        paddingBottom = getPaddingBottom();
        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();

        // 只会返回系统的一个默认大小
        int minWidth = getSuggestedMinimumWidth();
        int minHeight = getSuggestedMinimumHeight();

        // 测量对象的hegiht
        int measuredHeight = 0;
        int measuredWidth = 0;
        int childs = 0;

        // 宽度未指定时，所有条目排成一行
        if (selfWidthMode == MeasureSpec.UNSPECIFIED) {

            // 获取其所有子控件的大小
            childs = getChildCount();

            // 当前行的总宽度
            int rowWidth = 0;
            // Each child is measured UNSPECIFIED and the widths add up with n-1 spacings; e.g.
            // widths 40, 60 and 50 with spacing 8 give 40+8+60+8+50 = 166, plus the horizontal
            // padding.
            for (int i = 0; i < childs; i++) {
                // 测量子控件
                View child = getChildAt(i);
                child.measure(0, 0);
                measuredHeight = child.getMeasuredHeight();
                measuredWidth = child.getMeasuredWidth();
                rowWidth += child.getMeasuredWidth();
                // 在这里判断要不要加分割宽度
                if (i + 1 < childs) {
                    rowWidth += horizontalSpacing;
                }

            }
            // 单行：高度为条目高度，宽度为条目宽度与间隔之和
            selfMeasuredHeight = itemHeight + paddingTop + paddingBottom;
            selfMeasuredWidth = rowWidth + paddingLeft + paddingRight;
        }

        // 宽度有限制时，按行排列
        else {

            // Counts line breaks from 0; the rows++ after the loop turns the breaks into a row
            // count.
            int rows = 0;
            // 剩下的放置空间
            int rowRemain = selfMeasuredWidth - paddingLeft - paddingRight;
            // 获取其所有子控件的大小
            childs = getChildCount();

            int rowChildWidth = 0, rowWidth = 0;
            for (int i = 0; i < childs; i++) {
                // 测量子控件
                View child = getChildAt(i);
                child.measure(0, 0);
                measuredHeight = child.getMeasuredHeight();
                rowChildWidth = child.getMeasuredWidth();

                // 如果他要换行的话，算下一行
                if (rowWidth + rowChildWidth + horizontalSpacing >= rowRemain) {
                    // Reached when the row so far plus this child plus one spacing meets the
                    // available width; e.g. available 200, spacing 10, widths 80, 80, 80 give
                    // running totals 90 and 180, then 180+80+10 = 270 >= 200, so the third child
                    // starts row two with rowWidth 90.
                    rowWidth = 0;
                    rows++;
                }
                // Each placed child adds its width plus one spacing, trailing spacing included.
                rowWidth += rowChildWidth + horizontalSpacing;

            }

            // 总共的行数
            rows++;

            switch (selfHeightMode) {
            // wrap_content
            case MeasureSpec.AT_MOST: {
                // wrap_content: rows times the item pitch, minus the last spacing, plus padding,
                // capped at the parent's limit; e.g. 2 rows, itemHeight 30, spacing 6 give 2*36-6
                // = 66 plus padding.
                int totalHeight = rows * (itemHeight + verticalSpacing)
                        - verticalSpacing + paddingTop + paddingBottom;
                selfMeasuredHeight = totalHeight > selfMeasuredHeight ? selfMeasuredHeight
                        : totalHeight;
                break;
            }
            // 未指定的情况下
            case MeasureSpec.UNSPECIFIED: {
                // With unbounded height the row count is raised to minRows and nothing caps the
                // result.
                rows = rows < minRows ? minRows : rows;
                int totalHeight = rows * (itemHeight + verticalSpacing)
                        - verticalSpacing + paddingTop;
                selfMeasuredHeight = totalHeight + paddingBottom;
                break;
            }
            // An exact height keeps the size given by the spec.
            case MeasureSpec.EXACTLY: {
                break;
            }
            default: {
                selfMeasuredHeight = 0;
            }
            }
        }

        // Both sides are raised to the suggested minimum, which comes from the view's minimum size
        // and its background.
        selfMeasuredWidth = selfMeasuredWidth < minWidth ? minWidth
                : selfMeasuredWidth;
        selfMeasuredHeight = selfMeasuredHeight < minHeight ? minHeight
                : selfMeasuredHeight;
        setMeasuredDimension(selfMeasuredWidth, selfMeasuredHeight);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childs = getChildCount();
        // Coordinates are relative to this view, so the usable right edge is the width minus the
        // right padding.
        int left = paddingLeft;
        int right = r - l - paddingRight;
        int rowHeight = 0, nRows = 0;
        for (int i = 0; i < childs; i++) {
            View child = getChildAt(i);

            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // The same test as in onMeasure, since left minus paddingLeft equals the measured
            // rowWidth; if the two drift apart, the rows placed here will not match the measured
            // height.
            if (left + w + horizontalSpacing >= right) {
                left = paddingLeft;
                nRows++;
            }

            // Row tops step by the cached itemHeight plus spacing, while each child keeps its own
            // measured height.
            rowHeight = nRows * (itemHeight + verticalSpacing) + paddingTop;
            child.layout(left, rowHeight, left + w, rowHeight + h);

            left += w + horizontalSpacing;
        }
    }

}

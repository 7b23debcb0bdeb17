/*
 * Resizes a root view or pads RecyclerViews when the soft keyboard opens or closes, driven by a
 * global-layout listener that the constructor registers on the given view. Each layout pass reads
 * the bottom of the window's visible frame. In resize mode it sets the root's layout-params height
 * to that bottom plus a keyboard height recorded on the first pass. In padding mode it gives each
 * registered RecyclerView a bottom padding of the keyboard height and scrolls a chosen item above
 * it. Layout changes happen only when the visible bottom differs from the one last acted on.
 */
package com.lorlatra.commonlibrary.utils.edit;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.renbevo.module_base_component.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SoftKeyboardAdjuster {

    /**
     * 需要随键盘调整的 RecyclerView 回调
     */
    private List<KeyboardOffsetCallback> scrollTargets;
    /**
     * 根View
     * 获取可视区域高度
     */
    private View contentView;
    /**
     * 键盘高度
     */
    private int keyboardHeight;
    /**
     * 键盘高度是否已初始化
     */
    private boolean keyboardHeightKnown;
    /**
     * 是否通过修改 RecyclerView 底部内边距适配键盘，否则修改布局参数
     */
    private boolean usePaddingMode;
    /**
     * 布局参数
     */
    private ViewGroup.LayoutParams contentLayoutParams;

    /**
     * Visible bottom from the last pass that changed layout; it starts at 0, so the first pass
     * with a nonzero bottom always acts.
     */
    private int lastUsableBottom;

    private SoftKeyboardAdjuster(View view) {
        this(view, false);
    }

    /**
     * With a null view nothing is registered and every field keeps its default.
     */
    private SoftKeyboardAdjuster(View view, boolean usePadding) {
        if (view == null) {
            return;
        }
        this.contentView = view;
        this.usePaddingMode = usePadding;
        //通过OnGlobalLayout监听输入法的打开和关闭,从而不断改变键盘的高度
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //处理布局逻辑
                if (usePadding) {
                    applyPaddingLayout();
                } else {
                    applyResizeLayout();
                }

                LogUtil.e("BBB","运行否1");
            }
        });
        contentLayoutParams = this.contentView.getLayoutParams();
    }

    public static SoftKeyboardAdjuster create(View view) {
        return new SoftKeyboardAdjuster(view);
    }

    public static SoftKeyboardAdjuster createWithMode(View view, boolean usePadding) {
        return new SoftKeyboardAdjuster(view, usePadding);
    }

    /**
     * The visible display frame excludes the area covered by the keyboard, so its bottom moves up
     * while the keyboard is shown.
     */
    private int getVisibleBottom() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        int usableBottom = r.bottom;
        return usableBottom;
    }

    /**
     * 通过修改布局参数高度适配键盘
     */
    private void applyResizeLayout() {
        LogUtil.e("BBB", "运行否2");

        int usableBottom = getVisibleBottom();
        //记录键盘高度
        if (!keyboardHeightKnown) {
            keyboardHeightKnown = true;
            //记录此英寸的键盘高度
            keyboardHeight = contentView.getMeasuredHeight() - usableBottom;
        }

        if (usableBottom != lastUsableBottom) {
            //resize布局参数
            contentLayoutParams.height = keyboardHeight + usableBottom;
            contentView.requestLayout();
            // Stored after requestLayout; the relayout fires another global layout, and the
            // now-equal bottom stops it from resizing again.
            lastUsableBottom = usableBottom;
        }
    }

    /**
     * 通过修改 RecyclerView 底部内边距适配键盘
     */
    private void applyPaddingLayout() {

        int usableBottom = getVisibleBottom();
        // 重写keyboardHeight

        if (!keyboardHeightKnown || keyboardHeight == 0) {
            keyboardHeightKnown = true;
            //记录此英寸的键盘高度
            keyboardHeight = Math.abs(contentView.getMeasuredHeight() - usableBottom);
        }

        LogUtil.w("123", "height = " + keyboardHeight);
        LogUtil.w("123", "usableHeightNow = " + usableBottom);
        LogUtil.w("123", "mChildOfContent = " + contentView.getMeasuredHeight());

        if (usableBottom != lastUsableBottom) {
            // The keyboard counts as shown when the root's measured height exceeds the visible
            // bottom, e.g. 1920 against 1200.
            final boolean show = contentView.getMeasuredHeight() - usableBottom > 0;
            lastUsableBottom = usableBottom;

            synchronized (this) {
                // A zero-delay post runs the padding and scrolling on the UI thread after the
                // current layout pass finishes, and it reads the target list at that moment.
                contentView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (scrollTargets != null) {
                            for (KeyboardOffsetCallback target : scrollTargets) {
                                // Each callback may opt out for this show state and keyboard
                                // height.
                                if (target.shouldSkipScroll(show, keyboardHeight)) {
                                    continue;
                                }
                                View view = target.getRecyclerView();
                                if (view instanceof RecyclerView) {
                                    RecyclerView recyclerView = (RecyclerView) view;
                                    setRecyclerPadding(show, recyclerView);
                                    // Scrolling happens only on show; on hide the padding is just
                                    // reset to 0.
                                    if (show)
                                        scrollItemAboveKeyboard(recyclerView, target.getOffset());
                                }
                            }
                        }
                    }
                }, 0);
            }
        }
    }

    /**
     * 当编辑的Item位于列表底部时，可能被Keyboard遮挡
     * 当键盘弹出时，自动滑动到编辑位置
     *
     * @param target
     * @param offset
     */
    public void scrollItemAboveKeyboard(RecyclerView target, int offset) {
        //获取可视区域高度
        int visibleHeight = target.getMeasuredHeight() - keyboardHeight;
        // offset is used as an adapter position; if that item is not laid out, the view is null
        // and nothing scrolls.
        View focus = target.getLayoutManager() != null ? target.getLayoutManager().findViewByPosition(offset) : null;
        if (focus != null) {
            //获取当前ViewHolder的顶部距离父列表顶部的距离+当前ViewHolder的高度-容器可视高度（距键盘顶部距离）
            //整体偏移量
            int totalOffset = focus.getTop() + focus.getHeight();
            // Example: list height 1600 minus keyboard 720 leaves 880 visible; an item with top
            // 800 and height 200 ends at 1000, so the list scrolls by 120.
            int dy = totalOffset - visibleHeight;
            // Items already above the keyboard give dy of 0 or less and are left where they are.
            if (dy > 0) {
                target.scrollBy(0, dy);
            }
        }
    }

    /**
     * 修改recyclerView 底部内边距
     *
     * @param show
     * @param recyclerView
     */
    public void setRecyclerPadding(boolean show, RecyclerView recyclerView) {
        if (show) {
            // Only the bottom padding changes; hiding sets it to 0, which drops any bottom padding
            // the list had before.
            recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), keyboardHeight);
        } else {
            recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), 0);
        }
    }

    /**
     * 添加目标 RecyclerView.
     *
     * @param callback
     */
    public void addScrollTarget(KeyboardOffsetCallback callback) {
        // The list is created lazily, and a callback that is already equal to one in the list is
        // not added twice, so each is visited once per change.
        if (scrollTargets == null) {
            scrollTargets = new ArrayList<>();
        }
        if (!scrollTargets.contains(callback)) {
            scrollTargets.add(callback);
        }
    }
}

/*
 * Slides the attached view down by its own height when nested content scrolls down, and back to
 * its laid-out place when it scrolls up. It acts in the pre-scroll step, before the scrolling view
 * moves, and only for purely vertical nested scrolls.
 */
package com.galvedex.keepplayer.floating;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

public class BottomBehavior extends CoordinatorLayout.Behavior<View> {

    public BottomBehavior() {
    }

    /**
     * CoordinatorLayout calls this constructor when the behavior is named in a layout_behavior
     * attribute in XML.
     */
    public BottomBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Any FrameLayout sibling counts as a dependency, whatever its id.
        return dependency instanceof FrameLayout;
    }

    /**
     * This is an exact equality check, so an axes value with both the vertical and horizontal bits
     * set returns false. The pre-scroll callback then does not run for that scroll.
     */
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child,
                                       View directTargetChild, View target, int nestedScrollAxes) {
        // Ensure we react to vertical scrolling
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target,
                                  int dx, int dy, int[] consumed) {
        // consumed is left untouched, so the scrolling view still gets the whole dy. A dy of 0
        // changes nothing.
        if (dy < 0) {
            // Scrolling toward the top
            show(child);
        } else if (dy > 0) {
            // Scrolling toward the bottom
            hide(child);
        }
    }

    private void hide(View view) {
        // Animates from the current translation, so a call during a running animation just
        // retargets it. getHeight is 0 before layout, and then the view does not move.
        view.animate().translationY(view.getHeight());
    }

    private void show(View view) {
        view.animate().translationY(0);
    }
}

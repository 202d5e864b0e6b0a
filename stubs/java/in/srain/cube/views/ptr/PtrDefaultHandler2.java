// Stand-in for the load-more handler of the ultra-ptr fork (in.srain.cube.views.ptr), which no
// registry serves: a PtrDefaultHandler that also answers pull-up. The served PtrFrameLayout only
// pulls down; whatever drives the pull-up asks checkCanDoLoadMore and then calls onLoadMoreBegin.
package in.srain.cube.views.ptr;

import android.view.View;

public abstract class PtrDefaultHandler2 extends PtrDefaultHandler {

    public abstract void onLoadMoreBegin(PtrFrameLayout frame);

    /**
     * The mirror of checkCanDoRefresh: more can be loaded once the content cannot scroll further
     * down, that is when its last item is fully in view.
     */
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
        return !content.canScrollVertically(1);
    }
}

package com.dalmenix.hutouben.base.ptr;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Field;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * The paged list style of the app: pull down to refresh with the classic header; drag up at the
 * end of the content to load the next page, which reaches the frame's PtrDefaultHandler2 through
 * onLoadMoreBegin.
 */
public class BasePtr {

    public static void setPagedPtrStyle(final PtrFrameLayout ptr) {
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(ptr.getContext());
        ptr.setHeaderView(header);
        ptr.addPtrUIHandler(header);
        ptr.setResistance(1.7f);
        ptr.setDurationToCloseHeader(1000);
        ptr.setKeepHeaderWhenRefresh(true);
        final View content = ptr.getContentView();
        if (content == null) {
            return;
        }
        final int slop = ViewConfiguration.get(ptr.getContext()).getScaledTouchSlop();
        content.setOnTouchListener(new View.OnTouchListener() {
            float downY = -1;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A list may see a drag only from its first move on, once it has taken the
                // gesture from a row.
                if (event.getAction() == MotionEvent.ACTION_DOWN || downY < 0) {
                    downY = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_UP && downY - event.getY() > slop) {
                    PtrHandler handler = handlerOf(ptr);
                    if (handler instanceof PtrDefaultHandler2 && !ptr.isRefreshing()
                            && ((PtrDefaultHandler2) handler).checkCanDoLoadMore(ptr, content, null)) {
                        ((PtrDefaultHandler2) handler).onLoadMoreBegin(ptr);
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    downY = -1;
                }
                return false;
            }
        });
    }

    /** The frame keeps its handler private and the served ultra-ptr has no getter for it. */
    private static PtrHandler handlerOf(PtrFrameLayout ptr) {
        try {
            Field field = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
            field.setAccessible(true);
            return (PtrHandler) field.get(ptr);
        } catch (Exception e) {
            return null;
        }
    }
}

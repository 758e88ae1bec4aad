/*
 * Handles the delete button of a thrown-bottle row. It closes any swiped-open rows, shows a
 * loading dialog and asks BottleController to delete the bottle, passing the adapter's handler.
 * Nothing here removes the row or hides the dialog.
 */
package com.zalsalin.soybottle.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.controller.BottleController;
import com.zalsalin.soybottle.storage.beans.Bottle;
import com.zalsalin.soybottle.swipelistview.SwipeListView;

import cn.zipper.framwork.core.ZDialog;

// 删除"我扔出的漂流瓶"删除按钮的监听器
final class ThrownBottleDeleteListener implements View.OnClickListener {
    final ThrownBottleAdapter adapter;
    /**
     * The list holding the row; it must be a SwipeListView, because onClick casts it.
     */
    private final ViewGroup group;
    private final Bottle bottle;
    
    ThrownBottleDeleteListener(ThrownBottleAdapter adapter, ViewGroup group, Bottle bottle) {
        this.adapter = adapter;
        this.group = group;
        this.bottle = bottle;
    }

    @Override
    public final void onClick(View v) {
        ((SwipeListView) group).closeOpenedItems(); // 隐藏删除按钮
        // 显示转圈
        ZDialog.show(R.layout.progress_dialog_loading, true, true, adapter.context);
        // 发送删除操作的请求
        BottleController.getInstance().deleteThrowedBottle(adapter.handler, bottle);
    }
    
}

/*
 * Deletes one picked bottle when its row's delete button is clicked. It shows a loading dialog in
 * the adapter's context and asks BottleController to delete the bottle, passing the adapter's
 * handler. It neither closes the swiped row nor changes the list itself.
 */
package com.zalsalin.soybottle.adapter;

import android.view.View;

import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.controller.BottleController;
import com.zalsalin.soybottle.storage.beans.Bottle;

import cn.zipper.framwork.core.ZDialog;

// 删除"我捡到的漂流瓶"删除按钮的监听器
final class PickedBottleDeleteListener implements View.OnClickListener {
    final PickedBottleAdapter adapter;
    private final Bottle bottle;
    
    PickedBottleDeleteListener(PickedBottleAdapter adapter, Bottle bottle) {
        this.adapter = adapter;
        this.bottle = bottle;
    }

    @Override
    public final void onClick(View v) {
        // 显示转圈
        ZDialog.show(R.layout.progress_dialog_loading, true, true, adapter.context);
        // 发送删除操作的请求
        BottleController.getInstance().deletePickedBottle(adapter.handler, bottle);
    }
    
}

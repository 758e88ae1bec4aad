/*
 * Opens the throw-out screen to edit a thrown bottle. It closes swiped-open rows, puts the
 * bottle's edit copy into DataCache under "bottle", and starts ThrowOutBottelActivity from the
 * adapter's context.
 */
package com.zalsalin.soybottle.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.zalsalin.soybottle.activity.ThrowOutBottelActivity;
import com.zalsalin.soybottle.storage.beans.Bottle;
import com.zalsalin.soybottle.swipelistview.SwipeListView;

import cn.zipper.framwork.core.DataCache;

// 编辑"我扔出的漂流瓶"编辑按钮的监听器
final class ThrownBottleEditListener implements View.OnClickListener {
    final ThrownBottleAdapter adapter;
    private final ViewGroup group;
    private final Bottle bottle;
    
    ThrownBottleEditListener(ThrownBottleAdapter adapter, ViewGroup group, Bottle bottle) {
        this.adapter = adapter;
        this.group = group;
        this.bottle = bottle;
    }

    @Override
    public final void onClick(View v) {
        ((SwipeListView) group).closeOpenedItems(); // 隐藏编辑按钮
        // The copy travels through DataCache, not the Intent, so the started screen must read the
        // "bottle" key; the rethrow listener writes the same key.
        DataCache.put("bottle", bottle.getCopyForEditAction());
        Intent intent = new Intent(adapter.context, ThrowOutBottelActivity.class);
        adapter.context.startActivity(intent);
    }
    
}

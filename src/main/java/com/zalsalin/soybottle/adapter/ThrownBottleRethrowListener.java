/*
 * Starts a rethrow of a thrown bottle. After closing swiped-open rows it shows a refusal dialog
 * when no drops remain. Otherwise it puts the bottle's rethrow copy into DataCache under "bottle"
 * and opens ThrowOutBottelActivity, the same screen and key the edit listener uses.
 */
package com.zalsalin.soybottle.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.zalsalin.soybottle.activity.ThrowOutBottelActivity;
import com.zalsalin.soybottle.storage.beans.Bottle;
import com.zalsalin.soybottle.swipelistview.SwipeListView;
import com.zalsalin.soybottle.view.DialogBuilder;

import cn.zipper.framwork.core.DataCache;

// 再次扔出"我扔出的漂流瓶"再扔按钮的监听器
final class ThrownBottleRethrowListener implements View.OnClickListener {
    final ThrownBottleAdapter adapter;
    private final ViewGroup group;
    private final Bottle bottle;
    
    ThrownBottleRethrowListener(ThrownBottleAdapter adapter, ViewGroup group, Bottle bottle) {
        this.adapter = adapter;
        this.group = group;
        this.bottle = bottle;
    }

    @Override
    public final void onClick(View v) {
        ((SwipeListView) group).closeOpenedItems(); // 隐藏再次扔出按钮
        // Only exactly 0 is refused, the same value for which the adapter hides this button; a
        // negative count passes through.
        if (bottle.getRemainDropCount() == 0) { // 如果再扔次数为0
            DialogBuilder bl = new DialogBuilder(adapter.context);
            // The only button is cancel with no listener, so it just closes the dialog.
            bl.setMessage("可抛数为0，无法再抛！")
              .setNegativeButton(android.R.string.cancel, null)
              .create().show();
            // Returning here means no copy is stored and no activity is started.
            return;
        }
        DataCache.put("bottle", bottle.getCopyForRethrowAction());
        Intent intent = new Intent(adapter.context, ThrowOutBottelActivity.class);
        adapter.context.startActivity(intent);
    }
    
}

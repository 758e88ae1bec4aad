/*
 * Deletes one conversation when its row's delete button is clicked. It shows a loading dialog in
 * the adapter's context and asks SessionController to delete the session, passing the adapter's
 * handler. It neither closes the swiped row nor changes the list itself.
 */
package com.zalsalin.soybottle.adapter;

import android.view.View;

import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.controller.SessionController;
import com.zalsalin.soybottle.storage.beans.Session;

import cn.zipper.framwork.core.ZDialog;

// 会话列表每一项删除按钮的监听器
final class SessionDeleteListener implements View.OnClickListener {
    final SessionListAdapter adapter;
    private final Session session;
    
    SessionDeleteListener(SessionListAdapter adapter, Session session) {
        this.adapter = adapter;
        this.session = session;
    }

    @Override
    public final void onClick(View v) {
        // 显示转圈
        ZDialog.show(R.layout.progress_dialog_loading, true, true, adapter.context);
        // 发送删除操作的请求
        SessionController.getInstance().deleteSession(adapter.handler, session);
    }
    
}

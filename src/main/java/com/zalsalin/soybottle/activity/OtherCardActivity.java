/*
 * Shows another user's profile card. It reads the user stored in DataCache under "user" and
 * attaches it as the tag of the fragment container. It then adds a new UserCardFragment to that
 * container, taggedged with the fragment class's string name. The back button finishes the
 * activity, and resuming clears all notifications.
 */
package com.zalsalin.soybottle.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.zipper.framwork.core.DataCache;

import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.controller.NotificationController;
import com.zalsalin.soybottle.storage.beans.User;

public class OtherCardActivity extends BaseFragmentActivity implements OnClickListener {
    private User user;
    private com.zalsalin.soybottle.fragment.UserCardFragment cardFragment;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLeftLessNoText:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_user_card_container);

        View findViewById = findViewById(R.id.btnLeftLessNoText);

        findViewById.setOnClickListener(this);
        TextView mine_edituser_title = (TextView) findViewById(R.id.tvModifyUserInfoTitle);
        mine_edituser_title.setText(R.string.home_mine_left_more_card);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        cardFragment = new com.zalsalin.soybottle.fragment.UserCardFragment();
        user = (User) DataCache.get("user", false);
        // The fragment is created without arguments, and the user object travels on the container
        // view's tag instead.
        findViewById(R.id.fragment_container).setTag(user);

        transaction.add(R.id.fragment_container, cardFragment,
                com.zalsalin.soybottle.fragment.UserCardFragment.class.toString()).commit();
    }

    @Override
    protected void onResume() {
        NotificationController.getInstance().cancelAll();
        super.onResume();
    }
}

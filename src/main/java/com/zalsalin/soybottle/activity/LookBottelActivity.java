/*
 * Shows one drift bottle, which an earlier screen must store in DataCache under "bottle", and lets
 * the user act on it. onCreate fills the title, author, dates, attached text, avatar, voice clip
 * and photo grid, and sets up an optional map from the launching intent's extras. Clicks go
 * through one onClick switch. Share, chat and report are gated by a login check that either runs
 * the action at once or hands a runnable to a RunnableReceiver. The map helper exists only when
 * showMap is true, and every lifecycle forward checks that flag first. The activity is also the
 * download, image-load and position listener for the helpers it creates.
 */
package com.zalsalin.soybottle.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.zipper.framwork.core.ClickRecorder;
import cn.zipper.framwork.core.DataCache;
import cn.zipper.framwork.core.ZToast;
import cn.zipper.framwork.io.network.ZNetwork;

import com.amap.api.maps.MapView;
import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.broadcast.BroadcastSender;
import com.zalsalin.soybottle.broadcast.RunnableReceiver;
import com.zalsalin.soybottle.controller.BottleController;
import com.zalsalin.soybottle.controller.NotificationController;
import com.zalsalin.soybottle.controller.RuntimeDataController;
import com.zalsalin.soybottle.controller.SessionController;
import com.zalsalin.soybottle.controller.UserController;
import com.zalsalin.soybottle.StoragePaths;
import com.zalsalin.soybottle.c.DownloadListener;
import com.zalsalin.soybottle.c.DownloadTask;
import com.zalsalin.soybottle.c.ImageCache;
import com.zalsalin.soybottle.c.ImageLoadListener;
import com.zalsalin.soybottle.map.MapPresenter;
import com.zalsalin.soybottle.map.PositionListener;
import com.zalsalin.soybottle.storage.beans.Bottle;
import com.zalsalin.soybottle.storage.beans.Photo;
import com.zalsalin.soybottle.storage.beans.Position;
import com.zalsalin.soybottle.storage.beans.Session;
import com.zalsalin.soybottle.storage.beans.Sound;
import com.zalsalin.soybottle.storage.beans.User;
import com.zalsalin.soybottle.utils.VoicePlayer;
import com.zalsalin.soybottle.view.LoadingDialog;

import java.util.ArrayList;

/**
 * 功能描述 查看漂流瓶消息
 */
public class LookBottelActivity extends BaseActivity implements OnClickListener, DownloadListener, ImageLoadListener,
        PositionListener {
    private TextView attachText;
    private TextView soundDurationText;
    private RelativeLayout soundLayout;
    /**
     * Created only at the end of onCreate. The sound click uses it to toggle playback, and onPause
     * uses it to stop playback.
     */
    private VoicePlayer soundPlayer;
    private ImageView soundIcon;
    /**
     * Stays null unless the EXTRA_SHOW_MAP extra is true, so every use of it is guarded by
     * showMap.
     */
    private MapPresenter mapHelper;
    private ImageView expandButton;
    private RelativeLayout expandLayout;
    private ImageView collapseButton;
    private ImageView avatarImage;
    private ImageView shareButton;
    private boolean showMap;
    private TextView updateTimeText;
    /**
     * Read from DataCache in onCreate and used at once with no null check, so it must be cached
     * before this activity starts.
     */
    Bottle bottle;
    /**
     * Filled in onCreate with the attach's photos, and only when the attach has a photo list.
     */
    ArrayList<Photo> photos = new ArrayList<Photo>();
    private GridView photoGrid;
    /**
     * Shorter side of the display in pixels. It is set only when photos are present.
     */
    int screenSize;
    /**
     * Stays null unless the bottle's attach carries a sound. The download callback and the sound
     * click both check it for null.
     */
    private Sound sound;
    /**
     * Null until ensureSession runs from the chat action.
     */
    Session session;
    /**
     * When true, onPause broadcasts the refresh action every time the activity pauses, not just
     * once.
     */
    private boolean needRefresh;
    private ImageCache imageLoader;
    /**
     * Full pixel height of the map area, read from a dimen resource. It must be set before
     * setMapExpanded is first called.
     */
    private int expandedHeight;
    boolean waitingLogin = false;

    /**
     * Expanded gives the full height and makes the area visible. Collapsed gives a tenth of that
     * height and uses INVISIBLE, so a thin strip of space remains in the layout.
     */
    private void setMapExpanded(boolean expand) {
        if (expand) {
            // The cast assumes expandLayout sits inside a LinearLayout.
            LayoutParams params = (LayoutParams) expandLayout.getLayoutParams();
            params.width = LayoutParams.MATCH_PARENT;
            params.height = expandedHeight;
            expandLayout.setVisibility(View.VISIBLE);
        } else {
            LayoutParams params = (LayoutParams) expandLayout.getLayoutParams();
            params.width = LayoutParams.MATCH_PARENT;
            // Integer division: with a 300 px dimen the collapsed height is 30 px.
            params.height = expandedHeight / 10;
            expandLayout.setVisibility(View.INVISIBLE);
        }
        // The existing params object is changed in place rather than passed to setLayoutParams, so
        // an explicit requestLayout is what applies the new size.
        expandLayout.requestLayout();
    }

    /** Creates the session for this bottle on first use and shares it through the data cache. */
    void ensureSession() {
        if (session == null) {
            session = SessionController.getInstance().createIfNotFindByBottle(bottle);
            DataCache.put("session", session);
        }
    }

    @Override
    public final void onPositionReady(Position position) {
        // do nothing
    }

    @Override
    public void OnDownloadError(DownloadTask task) {
    }

    @Override
    public void OnDownloadOK(DownloadTask task) {
        // Stores where the downloaded clip was saved, so a later play click reads that file
        // through sound.getLocalPath().
        if (sound != null) {
            sound.setLocalPath(task.getFile().getAbsolutePath());
        }
    }

    @Override
    public void OnDownloadProgress(DownloadTask task) {
        // do nothing
    }

    /**
     * Passes this activity as the ImageLoadListener, so onImageReady calls back into this method
     * and sets the bitmap again. Bottles without a user leave the avatar unchanged.
     */
    public final void loadUserHead() {
        if (bottle.getUser() != null) {
            Bitmap bitmap = imageLoader.getBitmap(bottle.getUser().getHeadUrl(), bottle.getUser().getId(), this);
            avatarImage.setImageBitmap(bitmap);
        }
    }

    @Override
    public final void onImageReady() {
        loadUserHead();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit animation is set after super.onBackPressed, which finishes the activity; the
        // same pair is used by the back button.
        super.overridePendingTransition(R.anim.none, R.anim.fade_out);
    }

    @Override
    public void onClick(View view) {
        boolean nNetState;
        boolean nNetWorkOkState;
        switch (view.getId()) {
            case R.id.btnLeftLessNoText:
                finish();
                super.overridePendingTransition(R.anim.none, R.anim.fade_out);
                break;
            case R.id.ivUserAvatar:
                User user = bottle.getUser();
                // Takes the other-user path when the bottle has no user or its user id differs
                // from the logged-in user's id. The logged-in user must be non-null for this
                // comparison.
                if (user == null || ( ( user != null ) && ( !(user.getId().equals(RuntimeDataController.getNeedStoreData().getUser().getId()))) ) ) {
                    nNetState = ZNetwork.isConnected();
                    nNetWorkOkState = nNetState && ZNetwork.isAvailable();
                    // The dialog shows unless the device is both connected and available. For
                    // example, connected but not available gives nNetWorkOkState false.
                    if (nNetState == false || nNetWorkOkState == false) {
                        LoadingDialog.show(this, this, 1);
                        // Returning here skips both ClickRecorder.onPageOpened and the
                        // ClickRecorder.record call at the end of onClick.
                        return;
                    } else {
                        // Passes the user to OtherCardActivity through the cache entry that it
                        // reads. The entry can be null when the bottle has no user.
                        DataCache.put("user", user);
                        startActivity(new Intent(this, OtherCardActivity.class));
                    }
                } else {
                    startActivity(new Intent(this, SoyBottleActivity.class));
                }

                ClickRecorder.onPageOpened();
                break;
            case R.id.soundBtn:
                // Playback is refused with a toast while StoragePaths.cachedRoot is null. A bottle
                // without a sound makes the click do nothing.
                if (StoragePaths.cachedRoot == null) {
                    ZToast.show(R.string.tips_sdcard_unavailable);
                } else {
                    if (sound != null) {
                        if (soundPlayer.isPlaying()) {
                            soundPlayer.stop();
                        } else {
                            soundPlayer.play(sound.getLocalPath(), sound.getId(), soundIcon, false);
                        }
                    }
                }
                break;
            case R.id.ivResponseMapCollapse:
                // The collapse and expand buttons swap visibility, so only the action that is
                // currently possible is shown.
                this.setMapExpanded(false);
                expandButton.setVisibility(View.VISIBLE);
                collapseButton.setVisibility(View.GONE);
                break;
            case R.id.ivResponseMapExpand:
                this.setMapExpanded(true);
                expandButton.setVisibility(View.GONE);
                collapseButton.setVisibility(View.VISIBLE);
                break;
            case R.id.ivResponseShare:
                // A fresh receiver holds the share runnable under the login-ok action, and the
                // receiver is handed to the login check. When the check returns true the runnable
                // runs at once. Inside it, the network is checked again before sharing.
                RunnableReceiver shareReceiver = new RunnableReceiver();
                Runnable shareRunnable = new Runnable() {

                    @Override
                    public void run() {
                        if (ZNetwork.isAvailable() && ZNetwork.isConnected()) {
                            BottleController.getInstance().shareBottleTo(LookBottelActivity.this, bottle);
                        } else {
                            LoadingDialog.show(LookBottelActivity.this,
                                    LookBottelActivity.this, 1);
                        }
                    }
                };

                waitingLogin = true;
                shareReceiver.registerRunnable("com.zalsalin.soybottle.ACTION_LOGIN_OK", shareRunnable);
                if (UserController.getInstance().isLoginStateOK(this, shareReceiver,
                        false)) {
                    waitingLogin = false;
                    shareRunnable.run();
                }
                break;
            case R.id.ivResponseAttach:
                RunnableReceiver chatReceiver = new RunnableReceiver();
                Runnable chatRunnable = new Runnable() {

                    @Override
                    public void run() {
                        if (ZNetwork.isAvailable() && ZNetwork.isConnected()) {
                            ensureSession();
                            Intent intent = new Intent(LookBottelActivity.this, RealTimeInteractionActivity.class);
                            startActivityForResult(intent, 0);
                        } else {
                            LoadingDialog.show(LookBottelActivity.this,
                                    LookBottelActivity.this, 1);
                        }
                    }
                };

                // Same gating as share. The runnable first creates or reuses the session, then
                // starts the chat screen with request code 0.
                chatReceiver.registerRunnable("com.zalsalin.soybottle.ACTION_LOGIN_OK", chatRunnable);
                if (UserController.getInstance().isLoginStateOK(this, chatReceiver,
                        false)) {
                    chatRunnable.run();
                }
                break;
            case R.id.btnRight:
                RunnableReceiver reportReceiver = new RunnableReceiver();
                // Report uses the same login gate. Its runnable gets this activity and the same
                // receiver it is registered on.
                Runnable reportRunnable = new ReportErrorRunnable(this, reportReceiver);
                reportReceiver.registerRunnable("com.zalsalin.soybottle.ACTION_LOGIN_OK", reportRunnable);
                if (UserController.getInstance().isLoginStateOK(this, reportReceiver,
                        false)) {
                    reportRunnable.run();
                }
                break;
            default:
                break;
        }

        // Every click id is recorded, including ones the switch ignores. Only the offline avatar
        // path returns before reaching this line.
        ClickRecorder.record(view.getId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.fragment_look_bottle);

        imageLoader = ImageCache.getInstance(this);

        bottle = (Bottle) DataCache.get("bottle", false);
        showMap = getIntent().getBooleanExtra("EXTRA_SHOW_MAP", false);
        needRefresh = getIntent().getBooleanExtra(
                "NEED_BACK_BROADCAST_TO_REFRESH_THROWED_BOTTLE", false);

        // When the bottle is the user's own, the chat button is hidden and no click listener is
        // attached to it.
        boolean isMyBottle = getIntent().getBooleanExtra("IS_MY_BOTTLE", false);

        ImageView button = ((ImageView) findViewById(R.id.ivResponseAttach));
        if (isMyBottle) {
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(LookBottelActivity.this);
        }

        ((ImageButton) this.findViewById(R.id.btnLeftLessNoText)).setOnClickListener(this);

        avatarImage = (ImageView) this.findViewById(R.id.ivUserAvatar);
        avatarImage.setVisibility(View.VISIBLE);
        avatarImage.setOnClickListener(this);
        avatarImage.bringToFront();

        TextView titleText = (TextView) findViewById(R.id.tvResponseBottleTitle);
        titleText.setText(bottle.getTitle());

        // 作者
        final TextView authorText = (TextView) this.findViewById(R.id.tvResponseAuthor);
        if (bottle.getUser() != null) {
            authorText.setText(bottle.getUser().getName());
        }

        // 建立时间
        final TextView createDateText = (TextView) this.findViewById(R.id.tvResponseCreateDate);
        createDateText.setText(bottle.getCreateDate());

        final LinearLayout authorLayout = (LinearLayout) this.findViewById(R.id.layoutAuthor);
        // The listener is never removed, so it re-runs after every layout pass and keeps the
        // author width in step with the title row.
        authorLayout.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

            private void resetMaxWidth(int parentWidth) {
                int authorWidth = authorLayout.getWidth();
                LayoutParams authorParams = (LayoutParams) authorText.getLayoutParams();
                LayoutParams dateParams = (LayoutParams) createDateText.getLayoutParams();
                int dateMargin = 0;
                if (dateParams != null) {
                    dateMargin = dateParams.leftMargin;
                }
                // The date's left margin counts twice. For example, date width 120 and margin 10
                // give dateWidth 140, so in a 500 px author row the author text gets 360 px.
                int dateWidth = createDateText.getWidth() + dateMargin * 2;
                // An author row narrower than the title row keeps its natural width; otherwise the
                // author text is narrowed to leave room for the date.
                if (authorWidth < parentWidth) {
                    if (authorParams != null) {
                        authorParams.width = LayoutParams.WRAP_CONTENT;
                    }
                } else {
                    if (authorParams != null) {
                        authorText.setWidth(authorLayout.getWidth() - dateWidth);
                        authorParams.width = LayoutParams.MATCH_PARENT;
                    }
                }
            }

            @Override
            public void onGlobalLayout() {
                LinearLayout titleLayout = (LinearLayout) findViewById(R.id.layoutResponseBottleTitle);
                int titleWidth = titleLayout.getWidth();
                resetMaxWidth(titleWidth);
            }
        });

        attachText = (TextView) this.findViewById(R.id.attachText);
        // With no attach or no attach text, the text view is removed from the layout.
        if (bottle.getAttach() == null || bottle.getAttach().getText() == null) {
            attachText.setVisibility(View.GONE);
        } else {
            attachText.setText(bottle.getAttach().getText());
        }

        this.loadUserHead();

        // Besides the immediate attempt above, a second avatar load is posted for 3 seconds later,
        // but only when a head URL exists.
        if (bottle.getUser() != null && bottle.getUser().getHeadUrl() != null) {
            avatarImage.postDelayed(new Runnable() {

                @Override
                public void run() {
                    loadUserHead();
                }
            }, 3 * 1000);
        }

        expandLayout = (RelativeLayout) this.findViewById(R.id.layoutResponseMapExpand);
        collapseButton = (ImageView) this.findViewById(R.id.ivResponseMapCollapse);
        collapseButton.setOnClickListener(this);
        expandButton = (ImageView) this.findViewById(R.id.ivResponseMapExpand);
        expandButton.setOnClickListener(this);
        shareButton = (ImageView) this.findViewById(R.id.ivResponseShare);
        shareButton.setOnClickListener(this);
        // Share is hidden for the user's own bottle. The report button below copies this
        // visibility.
        if (bottle.getUser() != null
                && bottle.getUser().getId().equals(RuntimeDataController.getNeedStoreData().getUser().getId())) {
            shareButton.setVisibility(View.GONE);
        } else {
            shareButton.setVisibility(View.VISIBLE);
        }

        // Without the map extra, neither map button is shown, so the map area stays in its
        // collapsed state.
        if (showMap) {
            MapView mapView = (MapView) this.findViewById(R.id.aMapView);
            mapHelper = new MapPresenter(this, mapView, false, this);
            mapHelper.onCreate(savedInstanceState);
            mapHelper.showPositionMarker(bottle.getPosition());
            mapHelper.moveToPosition(bottle.getPosition());
            collapseButton.setVisibility(View.GONE);
            expandButton.setVisibility(View.VISIBLE);
        } else {
            collapseButton.setVisibility(View.GONE);
            expandButton.setVisibility(View.GONE);
        }

        // expandLayout and expandedHeight are both assigned before this first collapse, which
        // setMapExpanded depends on.
        this.expandedHeight = this.getResources().getDimensionPixelSize(R.dimen.response_bottle_height);
        this.setMapExpanded(false);

        soundLayout = (RelativeLayout) this.findViewById(R.id.soundBtn);
        soundLayout.setOnClickListener(this);
        soundIcon = (ImageView) this.findViewById(R.id.soundIcon_ResponseBottle);
        soundDurationText = (TextView) this.findViewById(R.id.soundDuration);
        // Starts downloading the clip and shows the sound row with the clip's duration. Without a
        // sound, the row keeps the visibility it has in the layout.
        if (bottle.getAttach() != null && bottle.getAttach().getSound() != null) {
            BottleController.getInstance().downloadBottleSound(bottle, this);
            sound = bottle.getAttach().getSound();
            soundLayout.setVisibility(View.VISIBLE);
            soundDurationText.setText(sound.getTime() + "”");
        }

        updateTimeText = (TextView) this.findViewById(R.id.tvResponseUpdateDate);
        // Both times are parsed with Long.valueOf, so a non-numeric creation or update time
        // throws. For example, created 1000 and updated 2000 shows the label plus the update date,
        // while created 2000 and updated 2000 hides it.
        if (!TextUtils.isEmpty(bottle.getUpdateTime())) {
            /*如果建立时间 比 更新时间大或等，则该消息为新的漂流而非更新过的消息*/
            if (Long.valueOf(bottle.getCreateTime()) >= Long.valueOf(bottle.getUpdateTime())) {
                updateTimeText.setVisibility(View.GONE);
            } else {
                String string = this.getResources().getString(R.string.delete_comment_time)
                        + (bottle.getUpdateDate());
                updateTimeText.setText(string);
            }
        }

        View reportButton = this.findViewById(R.id.btnRight);
        // INVISIBLE rather than GONE keeps the report button's space in the title bar when share
        // is hidden.
        reportButton.setVisibility(shareButton.getVisibility() == View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
        reportButton.setOnClickListener(this);
        if (bottle.getAttach() != null && bottle.getAttach().getPhotos() != null) {
            DisplayMetrics dm = this.getResources().getDisplayMetrics();
            // On a 1080x1920 screen, screenSize is 1080.
            screenSize = (dm.widthPixels < dm.heightPixels) ? dm.widthPixels : dm.heightPixels;
            photos.clear();
            photos.addAll(bottle.getAttach().getPhotos());
            BottelItemClickListener listener = new BottelItemClickListener(this);
            photoGrid = (GridView) this.findViewById(R.id.photoGrid);
            photoGrid.setOnItemClickListener(listener);

            ViewGroup.LayoutParams params = photoGrid.getLayoutParams();
            int totalSize = photos.size();
            int itemHeight = screenSize / 3 + 20;
            // Three columns, with rows rounded up. For example, 7 photos on a 1080 px side give 3
            // rows of 380 px, 1140 px in total; an empty list gives height 0.
            params.height = (totalSize % 3 == 0 ? (totalSize / 3) : (totalSize / 3) + 1) * itemHeight;

            photoGrid.setLayoutParams(params);

            photoGrid.setAdapter(new PhotoGridAdapter(this, this));

            final ScrollView layoutAttach = (ScrollView) this.findViewById(R.id.layoutResponseAttach);
            // Posted with a delay so that it runs after the layout caused by the resized grid,
            // returning the scroll view to the top.
            layoutAttach.postDelayed(new Runnable() {

                @Override
                public void run() {
                    layoutAttach.fullScroll(ScrollView.FOCUS_UP);
                }
            }, 100);
        }

        soundPlayer = new VoicePlayer();

        boolean tNetState = ZNetwork.isConnected();
        boolean tNetWorkOkState = tNetState && ZNetwork.isAvailable();
        // nNetWorkOkState already includes nNetState, so the dialog shows whenever the device is
        // not both connected and available.
        if (tNetState == false || tNetWorkOkState == false) {
            LoadingDialog.show(this, this, 1);
        }
    }

    @Override
    public void onDestroy() {
        // The map helper's onDestroy is forwarded before super.onDestroy.
        if (showMap) {
            mapHelper.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The refresh broadcast is sent on every pause, not only when leaving. Audio is stopped so
        // playback does not go on in the background.
        super.onPause();
        if (showMap) {
            mapHelper.onPause();
        }
        if (needRefresh) {
            BroadcastSender.sendAction("com.zalsalin.soybottle.ACTION_NEED_REFRESH_THROWED_BOTTLES");
        }
        soundPlayer.stop();

        // The isInited check keeps clearMemoryCache from being called on an image loader that has
        // never been configured.
        if (com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited()) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
        }
    }

    @Override
    public void onResume() {
        // The map is resumed and notifications are cleared before super.onResume.
        if (showMap) {
            mapHelper.onResume();
        }
        NotificationController.getInstance().cancelAll();
        /*不显示查看过无消息字样*/
        BottleController.getInstance().setBottleToNeedlessShowEmpty(bottle);
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the map's state lets mapHelper.onCreate restore it from the same bundle.
        if (showMap) {
            mapHelper.onSaveInstanceState(outState);
        }
    }
}

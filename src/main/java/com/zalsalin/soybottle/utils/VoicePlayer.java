/*
 * Plays one voice file at a time and animates a chat-bubble ImageView while it plays. play starts
 * the audio and posts the first frame message. handleMessage shows frames 0, 1, 2 in a loop and
 * re-posts itself every 400 ms (0x190). stop, called directly or on completion, removes pending
 * frame messages and leaves frame 2 on screen.
 */
package com.zalsalin.soybottle.utils;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import cn.zipper.framwork.core.ZLog;
import cn.zipper.framwork.io.file.FileHelper;
import cn.zipper.framwork.media.AudioPlayer;
import cn.zipper.framwork.utils.ThreadUtil;

import com.zalsalin.soybottle.R;

import java.io.File;

public final class VoicePlayer implements MediaPlayer.OnCompletionListener, Handler.Callback {
    
    /**
     * Selects the right-side bubble drawables when true and the left-side ones when false.
     */
    private boolean mine;
    
    private int frame;

    private ImageView animView;
    
    private Handler handler;

    private AudioPlayer player = new AudioPlayer();
    
    public VoicePlayer() {
        super();
        handler = new Handler(this);
    }
    
    private void showFrame(int frame) {
        int img = 0;
        switch (frame) {
        case 0:
            img = mine ? R.drawable.zhuoyingping_pic_right_chat_bubble01
                    : R.drawable.zhuoyingping_pic_left_chat_bubble01;
            break;
        case 1:
            img = mine ? R.drawable.zhuoyingping_pic_right_chat_bubble02
                    : R.drawable.zhuoyingping_pic_left_chat_bubble02;
            break;
        case 2:
            img = mine ? R.drawable.zhuoyingping_pic_right_chat_bubble03
                    : R.drawable.zhuoyingping_pic_left_chat_bubble03;
            break;
        }
        animView.setImageResource(img);
    }
    
    public final void play(String dir, String key, ImageView view, boolean mine) {
        animView = view;
        this.mine = mine;
        // A new play first ends the current one, which also halts its frame loop.
        if (player.isPlaying()) {
            stop();
        }
        ZLog.log(dir);
        ZLog.log(key);
        // If the file is missing, nothing plays, though the view and side have already been
        // replaced.
        if (FileHelper.exists(dir)) {
            player.prepare(new File(dir), this);
            player.start();
            frame = 0;
            handler.sendEmptyMessage(0xFF00FF02);
        }
    }
    
    public final boolean isPlaying() {
        return player.isPlaying();
    }
    
    public final void stop() {
        player.stop();
        player.release();
        handler.removeMessages(0xFF00FF02);
        if (animView != null) {
            showFrame(2);
        }
        // stop blocks the calling thread for 210 ms after releasing the player.
        ThreadUtil.sleep(210L);
    }
    
    public final boolean handleMessage(Message msg) {
        showFrame(frame);
        frame++;
        if (frame == 3) {
            frame = 0;
        }
        handler.sendEmptyMessageDelayed(0xFF00FF02, 0x190);
        return false;
    }
    
    public final void onCompletion(MediaPlayer mp) {
        stop();
    }
}

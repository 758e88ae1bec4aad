/*
 * Press-and-hold voice recording driven by touch events. onTouch starts a take on a press inside
 * activeRect, switches between the normal and cancel layouts as the finger moves, and schedules a
 * stop message on release. handleMessage then keeps and reports the file, or deletes it when
 * cancelled or too short. A second message ticks every 100 ms to cycle the volume icon, show
 * elapsed seconds and stop the take at 60 seconds.
 */
package com.zalsalin.soybottle.utils;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zipper.framwork.core.ZLog;
import cn.zipper.framwork.core.ZToast;
import cn.zipper.framwork.display.ZDisplay;
import cn.zipper.framwork.media.AudioRecorder;
import cn.zipper.framwork.utils.Digester;
import cn.zipper.framwork.utils.Stopwatch;

import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.StoragePaths;

import java.io.File;
import java.io.FileNotFoundException;

public final class VoiceRecorder implements Handler.Callback {
    
    /**
     * True when a new press may start recording; false from that press until the stop message is
     * handled.
     */
    private boolean ready;
    
    /**
     * True from a press until scheduleStop, so release and move events act only on the current
     * take.
     */
    private boolean recording;

    private boolean tooShort;
    
    private boolean cancelled;
    
    private int animFrame;
    
    private Handler handler;
    
    private VoiceRecordListener callback;

    /**
     * Package-private so RecordCleanupTask can stop and release it.
     */
    AudioRecorder recorder;
    
    private RelativeLayout normalLayout;
    
    private RelativeLayout cancelLayout;
    
    private TextView timeText;
    
    private ImageView volumeIcon;
    
    public VoiceRecorder(VoiceRecordListener callback,
            RelativeLayout normalLayout, RelativeLayout cancelLayout, 
            ImageView volumeIcon, TextView timeText) {
        super();
        handler = new Handler(this);
        this.callback = callback;
        this.normalLayout = normalLayout;
        this.cancelLayout = cancelLayout;
        this.volumeIcon = volumeIcon;
        this.timeText = timeText;
        
        ready = true;
    }

    private void scheduleStop(long delay, int result) {
        // Cleared at once, so later release or move events are ignored while the stop message
        // waits.
        recording = false;
        Message msg = new Message();
        msg.what = 0xFF00FF02;
        msg.arg1 = result;
        handler.sendMessageDelayed(msg, delay);
    }
    
    private boolean startRecording() {
        boolean started = false;
        // The listener hears the start before the file is set up, even when storage turns out to
        // be missing.
        callback.onRecordStart();
        String name = Digester.digestText(String.valueOf(System.currentTimeMillis()));
        File path;
        try {
            File dir = new File(StoragePaths.getSoundsDir());
            path = new File(dir, name);
        } catch (FileNotFoundException e) {
            ZToast.show(R.string.no_external_storage);
            e.printStackTrace();
            // Resets both flags so a later press can try again; the release that follows finds
            // recording false and schedules nothing.
            recording = false;
            ready = true;
            return false;
        }
        recorder = new AudioRecorder();
        recorder.setOutputFile(path);
        started = recorder.start();
        if (started) {
            animFrame = 3;
            timeText.setText("00”");
            showNormalLayout();
            handler.sendEmptyMessage(0xFF00FF01);
        }
        return started;
    }
    
    private void showNormalLayout() {
        normalLayout.setVisibility(View.VISIBLE);
        cancelLayout.setVisibility(View.INVISIBLE);
    }

    public final void cancel() {
        cancelled = true;
        scheduleStop(0, 1);
    }

    public final boolean onTouch(Rect activeRect, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
        // Action codes follow MotionEvent: 0 down, 1 up, 2 move, 3 cancel, 4 outside. activeRect
        // must be in the same coordinates as the event.
        case 0:
            if (ready && !recording) {
                if (activeRect.contains(x, y)) {
                    ready = false;
                    recording = true;
                    cancelled = false;
                    tooShort = false;
                    startRecording();
                    Stopwatch.start();
                }
            }
            break;
        case 1:
        case 3:
        case 4:
            if (recording) {
                // A release before Stopwatch reports 0x1C2 (450) marks the take too short and
                // stops at once; a later release stops after 500 ms, so the recorder keeps running
                // for that half-second.
                if (Stopwatch.elapsed() < 0x1C2) {
                    tooShort = true;
                    scheduleStop(0, 0);
                    break;
                }
                scheduleStop(500, 0);
            }
            break;
        case 2:
            if (recording) {
                // The take stays normal inside the rect, or anywhere at or below half a dp above
                // its top; only moving above that line turns on cancel.
                if (activeRect.contains(x, y)
                            || y >= activeRect.top - ZDisplay.dpToPx(0.5f)) {
                    cancelled = false;
                    showNormalLayout();
                } else {
                    cancelled = true;
                    normalLayout.setVisibility(View.INVISIBLE);
                    cancelLayout.setVisibility(View.VISIBLE);
                }
            }
            break;
        }
        return false;
    }
    
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
        case 0xFF00FF02:
            recording = false;
            if (recorder != null) {
                if (recorder.isRecording()) {
                    String path = recorder.getOutputFile().getAbsolutePath();
                    boolean delete = false;
                    // Cancelled wins over too short; both leave the file to RecordCleanupTask,
                    // which runs after this message.
                    if (cancelled) {
                        delete = true;
                    } else if (tooShort) {
                        ZToast.show(R.string.record_too_short);
                        delete = true;
                    } else {
                        recorder.stop();
                        recorder.release();
                        // Duration becomes whole seconds clamped to 1..60: 450 ms gives 0 and
                        // becomes 1, and 75400 ms gives 75 and becomes 60.
                        int duration = (int) recorder.getDuration();
                        duration /= 1000;
                        duration = duration == 0 ? 1 : duration;
                        duration = duration > 60 ? 60 : duration;
                        // arg1 is 0 from a release or the 60-second limit and 1 from cancel; only
                        // 0 reports the file.
                        if (msg.arg1 == 0) {
                            callback.onRecordFinished(path, String.valueOf(duration));
                        }
                    }
                    if (delete) {
                        handler.post(new RecordCleanupTask(this, path));
                    }
                }
                // Pending ticks are removed and ready is restored only when a recorder exists.
                handler.removeMessages(0xFF00FF01);
                recording = false;
                ready = true;
            }
            ZLog.trace();
            normalLayout.setVisibility(View.INVISIBLE);
            normalLayout.invalidate();
            cancelLayout.setVisibility(View.INVISIBLE);
            cancelLayout.invalidate();
            break;
        case 0xFF00FF01:
            // The icon cycles through 01, 04, 03, 06, 05, 02 by tick count, not by measured
            // volume; starting at 3, the first tick shows 06.
            switch (animFrame % 6) {
            case 0:
                volumeIcon.setImageResource(R.drawable.zhuoyingping_btn_record_icon01);
                break;
            case 1:
                volumeIcon.setImageResource(R.drawable.zhuoyingping_btn_record_icon04);
                break;
            case 2:
                volumeIcon.setImageResource(R.drawable.zhuoyingping_btn_record_icon03);
                break;
            case 3:
                volumeIcon.setImageResource(R.drawable.zhuoyingping_btn_record_icon06);
                break;
            case 4:
                volumeIcon.setImageResource(R.drawable.zhuoyingping_btn_record_icon05);
                break;
            case 5:
                volumeIcon.setImageResource(R.drawable.zhuoyingping_btn_record_icon02);
                break;
            }
            animFrame++;
            
            int timems = (int) recorder.getDuration();
            int second = timems / 1000;
            String timeString = second + "”";
            // Seconds under 10 get a leading zero, so 7 shows as 07 followed by the mark.
            if (second < 10) {
                timeString = "0" + timeString;
            } else if (second > 60) {
                timeString = "60”";
            }
            timeText.setText(timeString);
            // At 60 seconds the stop is scheduled 500 ms later with arg1 0 and ticking ends;
            // otherwise the next tick follows in 100 ms (0x64).
            if (second >= 60) {
                scheduleStop(500, 0);
            } else {
                handler.sendEmptyMessageDelayed(0xFF00FF01, 0x64);
            }
        }
        return false;
    }
}

/*
 * Posted by VoiceRecorder for a cancelled or too-short take: it stops and releases the owner's
 * current recorder, then deletes the recording file.
 */
package com.zalsalin.soybottle.utils;

import cn.zipper.framwork.io.file.FileHelper;

final class RecordCleanupTask implements Runnable {
    
    final VoiceRecorder owner;
    private final String path;

    @Override
    public final void run() {
        owner.recorder.stop();
        owner.recorder.release();
        FileHelper.delete(path);
    }

    RecordCleanupTask(VoiceRecorder owner, String path) {
        super();
        this.owner = owner;
        this.path = path;
    }
}

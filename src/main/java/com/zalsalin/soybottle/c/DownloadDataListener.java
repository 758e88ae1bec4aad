/*
 * Consumes chunks from a DownloadTask's stream downloader and appends each non-null chunk to the
 * task's file writer. It then forwards throttled progress to the task's listener.
 */
package com.zalsalin.soybottle.c;

import cn.zipper.framwork.utils.Progress;
import cn.zipper.framwork.utils.ProgressListener;

final class DownloadDataListener implements ProgressListener {
    final DownloadTask task;
    
    DownloadDataListener(DownloadTask task) {
        this.task = task;
    }
    
    @Override
    public final void onProgress(Progress progress) {
        Object result = progress.getData();
        if (result != null) {
            byte[] byteArray = (byte[]) result;
            task.fileWriter.write(byteArray);
        }
        task.downloading = false;
        if (task.fileDownloader != null && task.fileDownloader.getProgress() != null) {
            if (task.listener != null) {
                // lastProgressTime is static, so this 500 ms gap is measured from the last report
                // of any task, while the percent gain is measured per task. A report needs both
                // conditions: for example, 800 ms after the last report but only 0.5 more percent,
                // nothing is sent.
                boolean intervalReached = (System.currentTimeMillis() - DownloadTask.lastProgressTime >= 500);
                boolean percentReached = task.fileDownloader.getProgress().getPercent() - task.lastProgress >= 1.0f;
                if (intervalReached && percentReached) {
                    DownloadTask.lastProgressTime = System.currentTimeMillis();
                    task.lastProgress = task.fileDownloader.getProgress().getPercent();
                    task.listener.OnDownloadProgress(task);
                }
            }
        }
    }
}

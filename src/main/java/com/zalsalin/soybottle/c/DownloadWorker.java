/*
 * Thread body for DownloadTask. It repeats download() while the task asks for another attempt and
 * retryCount, raised before each attempt, is at most 5. It then frees the URL and, if the last
 * attempt still wanted a retry, reports OnDownloadError.
 */
package com.zalsalin.soybottle.c;

final class DownloadWorker implements Runnable {
    final DownloadTask task;

    public DownloadWorker(DownloadTask task) {
        this.task = task;
    }
    
    
    /**
     * Called from releaseResources(); it stops only the stream, and the retry loop decides whether
     * another attempt follows.
     */
    public final void cancelDownload() {
    	if (task.fileDownloader != null) {
    		task.fileDownloader.stop();
    	}
    }

    
    @Override
    public final void run() {
        while (task.downloading && ++task.retryCount <= 5) {
            task.downloading = task.download();
        }
        // Frees the URL so a later start can download it again.
        DownloadTask.runningUrls.remove(task.url);
        if (task.downloading && task.fileDownloader != null
                && task.fileDownloader.getProgress() != null) {
            if (task.listener != null) {
                task.listener.OnDownloadError(task);
                task.releaseResources();
            }
        }
    }
}

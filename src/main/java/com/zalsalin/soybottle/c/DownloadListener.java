/*
 * Callbacks a DownloadTask makes on success, on throttled progress, and after its final failed
 * attempt.
 */
package com.zalsalin.soybottle.c;

public interface DownloadListener {

    void OnDownloadOK(DownloadTask task);
    
    void OnDownloadProgress(DownloadTask task);
    
    void OnDownloadError(DownloadTask task);
    
}

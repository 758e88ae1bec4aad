/*
 * Runs the blocking download off the UI thread; the downloader is stored in owner so the cancel
 * button can reach it.
 */
package com.zalsalin.soybottle.utils;

final class DownloadThread extends Thread {
    
    final UpdateChecker owner;

    private final String url;

    public final void run() {
        owner.downloader = new ApkDownloader(owner.handler);
        owner.downloader.download(url);
    }

    DownloadThread(UpdateChecker owner, String url) {
        super();
        this.owner = owner;
        this.url = url;
    }
}

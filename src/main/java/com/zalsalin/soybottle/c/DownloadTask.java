/*
 * Downloads one URL into a file on a background thread, with resume and retry. start() refuses a
 * URL already listed in the static runningUrls and otherwise starts a DownloadWorker, which
 * repeats download() while it asks for another attempt and retryCount stays within 5. download()
 * resumes from the file's current length with a Range header, writes through ByteFileWriter, feeds
 * chunks to DownloadDataListener and calls OnDownloadOK on success. The worker reports
 * OnDownloadError after the last failed attempt.
 */
package com.zalsalin.soybottle.c;

import cn.zipper.framwork.core.ZLog;
import cn.zipper.framwork.utils.Progress;
import cn.zipper.framwork.utils.ThreadUtil;

import org.apache.http.HttpStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class DownloadTask {
    
    /**
     * Body of the current background thread. releaseResources() uses it to stop the stream of the
     * attempt in progress.
     */
    private DownloadWorker worker;
    
    String url;
    
    private File file;
    
    /**
     * Stream reader for the current attempt, read by DownloadDataListener and DownloadWorker.
     * getProgress() dereferences it, so calling getProgress() before the first attempt creates it
     * throws NullPointerException.
     */
    cn.zipper.framwork.io.network.StreamDownloader fileDownloader;
    
    private cn.zipper.framwork.io.network.HttpConnector httpRequest;
    
    cn.zipper.framwork.io.file.ByteFileWriter fileWriter;
    
    /**
     * Shared by every task, so the 500 ms progress throttle is global rather than per download.
     */
    static long lastProgressTime;
    
    /**
     * getPercent() value at this task's last progress report, used for the 1.0 minimum gain
     * between reports.
     */
    float lastProgress;
    
    DownloadListener listener;
    
    /* 
     * 下载失败时重试次数
     */
    int retryCount;
    
    /**
     * True while another attempt is needed. start() sets it, download() returns it, and the worker
     * loop tests it.
     */
    boolean downloading;
    
    
    /* 
     * 正在下载的文件URL列表，避免重复下载
     */
    static List<String> runningUrls = new ArrayList<String>();


    
    public DownloadTask(String url, File file, DownloadListener listener) {
        this.url = url;
        this.file = file;
        this.listener = listener;
    }
    
    /**
     * Safe to call repeatedly: each resource is checked for null. It runs before a new worker
     * starts, after a success, and in the finally block of every attempt.
     */
    final void releaseResources() {
    	if (worker != null) {
    		worker.cancelDownload();
    	}
        if (fileDownloader != null) {
            fileDownloader.stop();
            fileDownloader.close();
        }
        if (fileWriter != null) {
            fileWriter.close();
        }
        if (httpRequest != null) {
        	httpRequest.close();
        }
    }

    
    /**
     * Makes one attempt and returns true when the worker should try again. Any exception marks the
     * attempt as failed and waits 500 ms, and the finally block releases resources in every case.
     */
    final boolean download() {
        try {
            ZLog.trace();
            ZLog.log("开始下载......");
            long alreadyDownloaded = 0;
            boolean forceStop = false;
            HashMap<String, String> headers = new HashMap<String, String>();
            // An existing file resumes where it ends. For example, a 1000-byte file sends the
            // header "bytes=1000-".
            if (file.exists()) {
                alreadyDownloaded = file.length();
                headers.put("range", "bytes=" + alreadyDownloaded + "-");
            } else {
                // Creates the missing directories so the writer can create the file.
                file.getParentFile().mkdirs();
            }
            
            // send request----------------------------------------------------
            httpRequest = new cn.zipper.framwork.io.network.HttpConnector();
            httpRequest.setHeaders(headers);
            cn.zipper.framwork.io.network.HttpResponse httpResponse = httpRequest.open(url);
            httpResponse.connect();
            // A 200 means the whole file is coming, so the writer overwrites the file. A 206
            // appends after the bytes on disk. Both reset retryCount, so each good connection
            // gives the worker a fresh set of attempts.
            if (httpResponse.getStatusCode() == HttpStatus.SC_OK) {
                fileWriter = new cn.zipper.framwork.io.file.ByteFileWriter(file, false);
                retryCount = 0;
                ZLog.log(HttpStatus.SC_OK);
            } else if (httpResponse.getStatusCode() == HttpStatus.SC_PARTIAL_CONTENT) {
                fileWriter = new cn.zipper.framwork.io.file.ByteFileWriter(file, true);
                retryCount = 0;
                ZLog.log(HttpStatus.SC_PARTIAL_CONTENT);
            } else if (httpResponse.getStatusCode() == HttpStatus.SC_REQUESTED_RANGE_NOT_SATISFIABLE &&
                    alreadyDownloaded > 0) {
                forceStop = true;
                retryCount = 5;
                ZLog.log(HttpStatus.SC_REQUESTED_RANGE_NOT_SATISFIABLE);
            }
    
            // download and write file------------------------------------------
            DownloadDataListener downloadListener = new DownloadDataListener(this);
            // Long.valueOf throws when the header is missing or not a number, and the catch block
            // turns that into a failed attempt.
            long contentLength = Long.valueOf(httpResponse.getHeader("Content-Length"));
            fileDownloader = new cn.zipper.framwork.io.network.StreamDownloader(httpResponse.getBody(), downloadListener);
            
            // if have downloaded a complete file, stop download immediately
            if (forceStop) {
                // Marks progress as 1 of 1 so listeners see a complete download without any bytes
                // being read.
                fileDownloader.getProgress().setTotal(1.0f);
                fileDownloader.getProgress().setCurrent(1.0f);
                downloading = false;
            } else {
                // Progress starts at the bytes already on disk, and the total passed to the stream
                // call is the whole file: existing bytes plus this response's length.
                fileDownloader.getProgress().setCurrent(alreadyDownloaded);
                // Example: 1000 bytes already plus 3000 to come gives twentieth = 4000 / 20 = 200,
                // rounded up to 208. A twentieth already divisible by 8 still gains 8.
                int twentieth = (int) ((alreadyDownloaded + contentLength) / 20);
                int chunkSize = twentieth + (8 - (twentieth % 8));
                // The flag stays true, which asks for a retry, when the stream call returns false.
                downloading = !fileDownloader.download(alreadyDownloaded + contentLength, chunkSize);
            }
            
            // Success needs a finished attempt, an existing progress object and a listener.
            if (!downloading && fileDownloader != null 
                    && fileDownloader.getProgress() != null 
                    && listener != null) {
                listener.OnDownloadOK(this);
                releaseResources();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Treats any failure as retryable; the 500 ms pause spaces out the worker's next
            // attempt.
            downloading = true;
            ThreadUtil.sleep(500L);
        } finally {
            // release resources-----------------------------------------------
            releaseResources();
        }
        return downloading;
    }
    
    
    
    
    /**
     * Returns false and does nothing if the URL is already in runningUrls. Otherwise it releases
     * whatever a previous run left open, marks the task as downloading and starts a fresh worker
     * thread.
     */
    public final boolean start() {
        boolean started = true;
        
        // skip if this URL is already being downloaded
        if (runningUrls.contains(url)) {
            started = false;
        }
        if (started) {
            runningUrls.add(url);
            releaseResources();
            this.downloading = true;
            worker = new DownloadWorker(this);
            new Thread(worker).start();
        }
        return started;
    }
    
    
    
    public String getUrl() {
        return url;
    }
    

    public File getFile() {
        return file;
    }

    
    /**
     * Throws NullPointerException until an attempt has created the downloader.
     */
    public final Progress getProgress() {
        return fileDownloader.getProgress();
    }
}

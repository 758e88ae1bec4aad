/*
 * Receives a recording's start, then its file path with length in whole seconds.
 */
package com.zalsalin.soybottle.utils;

public interface VoiceRecordListener {
    
    void onRecordFinished(String path, String length);
    
    void onRecordStart();
}

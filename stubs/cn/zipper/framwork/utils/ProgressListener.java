// Stand-in for the cn.zipper.framwork framework: told about each chunk of a transfer.
package cn.zipper.framwork.utils;

public interface ProgressListener {

	void onProgress(Progress progress);
}

// Stand-in for the cn.zipper.framwork framework: progress of a transfer, with its latest chunk.
package cn.zipper.framwork.utils;

public final class Progress {
	private volatile float total;
	private volatile float current;
	private volatile Object data;

	/**
	 * The chunk received last (a byte[] for streams).
	 */
	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public void setTotal(float total) {
		this.total = total;
	}

	public float getCurrent() {
		return current;
	}

	public void setCurrent(float current) {
		this.current = current;
	}

	/**
	 * 0 to 100; 0 while the total is unknown.
	 */
	public float getPercent() {
		return total > 0 ? current * 100 / total : 0;
	}
}

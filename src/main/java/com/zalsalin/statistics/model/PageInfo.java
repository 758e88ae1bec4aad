package com.zalsalin.statistics.model;

public final class PageInfo extends BaseInfo {
	
	// 进入页面的时间
	private String startTime;
	// 离开页面的时间
	private String endTime;
	// 页面名称
	private String pageName;
	// 返回上一个页面的值
	private String referrer;

	public final String getEndTime() {
		return endTime;
	}

	public final void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public final String getStartTime() {
		return startTime;
	}
	public final void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public final String getPageName() {
		return pageName;
	}
	public final void setPageName(String pageName) {
		this.pageName = pageName;
	}
	public final String getReferrer() {
		return referrer;
	}
	public final void setReferrer(String referrer) {
		this.referrer = referrer;
	}

}

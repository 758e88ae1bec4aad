// Stand-in for the SlidingMenu library's open/close listener (com.jeremyfeinstein.slidingmenu.lib.OnOpenCloseListener).
package com.jeremyfeinstein.slidingmenu.lib;

public interface OnOpenCloseListener {

	/** The menu has closed and the content shows. */
	void onClosed();

	/** The menu has opened. */
	void onOpened();

	/** The menu is about to open. */
	void onOpen();
}

// Stand-in for the SlidingMenu library's open/close listener (com.jeremyfeinstein.slidingmenu.lib.k).
package com.jeremyfeinstein.slidingmenu.lib;

public interface k {

	/** The menu has closed and the content shows. */
	void a();

	/** The menu has opened. */
	void b();

	/** The menu is about to open. */
	void c();
}

// Stand-in for the cn.zipper.framwork framework: a View that loads its resources once its size is known.
package cn.zipper.framwork.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public abstract class ZBaseView extends View {
	protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected int viewWidth;
	protected int viewHeight;
	private boolean loaded;

	public ZBaseView(Context context) {
		super(context);
	}

	public ZBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Called once, the first time the view has a width and a height.
	 */
	protected abstract void loadResources();

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
		if (!loaded && w > 0 && h > 0) {
			loaded = true;
			loadResources();
		}
	}
}

/*
 * Draws a swipeable row of bottles. An info card for the current bottle fills the top 35% of the
 * view. Below it, 16 receding bottle slots move toward a neighbour slot as the user swipes.
 * loadResources decodes and scales the bitmaps, builds the fixed slot geometry and sets ready,
 * which onDraw requires. Touches pass through startTouch, updateSwipe and endTouch, which set
 * swipeProgress, direction and speedScale. onDraw turns these into a 0–1 progress dt each frame
 * and calls advanceIndex when dt reaches 0 or 1. A runnable posted on the handler from setHandler
 * redraws every 30 ms until idleCounter reaches autoSwitchInterval / 30.
 */
package com.zalsalin.soybottle.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import cn.zipper.framwork.core.ZLog;
import cn.zipper.framwork.display.ZDisplay;
import cn.zipper.framwork.utils.ZBitmapUtils;
import cn.zipper.framwork.utils.ZCollectionUtils;
import cn.zipper.framwork.utils.ZGestureHelper;
import cn.zipper.framwork.utils.ZObjectUtils;
import cn.zipper.framwork.utils.ZSizeMap;
import cn.zipper.framwork.utils.ZUniformScaler.ScaleType;
import cn.zipper.framwork.utils.ZUniformScaler;
import cn.zipper.framwork.view.ZBaseView;

import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.c.ImageCache;
import com.zalsalin.soybottle.c.ImageLoadListener;
import com.zalsalin.soybottle.controller.BottleController;
import com.zalsalin.soybottle.storage.beans.Bottle;
import com.zalsalin.soybottle.storage.beans.User;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CanvasBottlesView extends ZBaseView implements
		GestureDetector.OnGestureListener, ImageLoadListener {

	/**
	 * Values of direction: the sign is the step advanceIndex adds to currentIndex, and 0 means
	 * return to the current bottle.
	 */
	private static final int CENTER_BOTTLE = 0;
	private static final int LEFT_BOTTLE = -1;
	private static final int RIGHT_BOTTLE = 1;

	/**
	 * Minimum finger travel from the down point, in px, before updateSwipe changes anything;
	 * shorter moves still count as a tap.
	 */
	private static final float swipeThreshold = ZDisplay.dpToPx(0.85f);

	/**
	 * Each row holds a Chinese title, an English subtitle and a third entry that onDraw never
	 * reads; rows 0–3 fill the left column of the card and rows 4–5 the right column.
	 */
	private static final String[][] productLabels = {
			{ "品名", "Product Name", "" }, { "品牌", "Brand", "" },
			{ "产地", "Place of origin", "" },
			{ "生产日期", "Production date", "" },
			{ "内容", "Content", "" }, { "库存", "Inventory", "" } };

	private List<Bottle> bottles;
	/**
	 * Card area with 8 dp margins at the top, left and right, and its bottom at 35% of the view
	 * height; bufferBitmap is sized from it.
	 */
	private RectF canvasRect;
	/**
	 * canvasRect inset by 15 px on every side; the four text rows are laid out inside it.
	 */
	private Rect drawRect;

	private Bitmap maleBitmap;
	private Bitmap emptyBitmap;
	private Bitmap unknownBitmap;
	private Bitmap femaleBitmap;

	private Bitmap pointerFrame0;
	private Bitmap pointerFrame1;
	private Bitmap pointerFrame2;
	private Bitmap pointerFrame3;
	private Bitmap placeholderBitmap;

	private Bitmap backgroundBitmap;

	private Bitmap bufferBitmap;
	private Canvas bufferCanvas;

	/**
	 * Bottle area, from 2% of the view height below the card down to the bottom of the view.
	 */
	private RectF bottomRect;

	private NinePatch backgroundPatch;

	/**
	 * Scratch slot for the previous bottle, which slides in from the left on a backward swipe; it
	 * is reloaded from offscreenLeftRect each frame.
	 */
	private BottleRect ghostRect;

	/**
	 * Front slot; a press that starts inside it and never turns into a swipe picks the current
	 * bottle.
	 */
	private BottleRect centerRect;
	/**
	 * Slot just past the right edge at 10% scale; rowStep is measured from centerRect to it.
	 */
	private BottleRect nextRect;
	private BottleRect offscreenRightRect;
	/**
	 * Target for slot 0 on a forward swipe: one bottle width left of the view, alpha 0.
	 */
	private BottleRect offscreenLeftRect;

	private int bottleWidth;
	private int bottleHeight;

	/**
	 * Avatar area in scaled-bitmap coordinates at scale 1; drawBottle multiplies it by each slot's
	 * scale.
	 */
	private BottleRect headRect;

	/**
	 * Last x seen by updateSwipe; the sign of the per-move delta decides whether a release
	 * continues or returns.
	 */
	private float lastX;

	/**
	 * Slots 0 (front) to 15 (farthest); slot i shows bottles[currentIndex + i].
	 */
	private List<BottleRect> bottleRects;

	private Matrix matrix;

	/**
	 * Index into the four pointer bitmaps, taken modulo 4 and advanced every 300 ms while autoPlay
	 * is on.
	 */
	private int animFrame;
	private long animFrameTime;

	/**
	 * Horizontal distance from centerRect to nextRect; each slot's x offset is a fraction of it.
	 */
	private float rowStep;

	/**
	 * Set as the last step before loadResources starts the loop; until then onDraw stops after the
	 * empty-state branch.
	 */
	private boolean ready;
	/**
	 * True from ACTION_DOWN until a move passes the threshold; endTouch only treats the release as
	 * a tap while it is still true.
	 */
	private boolean touching;
	private boolean emptyState;

	private float touchX;
	private float touchY;
	/**
	 * Index of the bottle in the front slot.
	 */
	private int currentIndex;
	private float downX;
	private float downY;
	/**
	 * Press time (ms); endTouch divides the distance by the time since then to get the swipe
	 * speed.
	 */
	private long touchDownTime;

	/**
	 * 0 - no swipe, 1 - finish swipe 0 --> 1
	 */
	private float swipeProgress;
	/**
	 * Base settle duration in ms, 250 * speedScale.
	 */
	private float slideSpeed;

	/**
	 * In (0, 1]; fast swipes shrink it, which shortens the settle animation.
	 */
	private float speedScale;

	/**
	 * True while the finger drags past the threshold with progress below 1; onDraw then uses
	 * swipeProgress directly instead of animating.
	 */
	private boolean settling;

	/**
	 * Set when the swipe pushes past the first or last bottle; progress stays small and direction
	 * stays CENTER, so the row springs back.
	 */
	private boolean atEdge;

	/**
	 * Release time; the settle animation measures its progress from it.
	 */
	private long animStartTime;

	/**
	 * Absolute x distance from the down point, in px.
	 */
	private float totalDistance;

	/**
	 * Supplied by setHandler; restartAnimation uses it, so it has to be set before the loop
	 * starts.
	 */
	Handler handler;
	/**
	 * Redraw loop: it invalidates and reposts itself every 30 ms while idleCounter <
	 * autoSwitchInterval / 30, e.g. 66 ticks (about 2 s) at 2000 ms. With autoPlay the counter is
	 * held at 1, so the loop keeps running.
	 */
	Runnable invalidateRunnable = new Runnable() {

		@Override
		public void run() {
			if (idleCounter < autoSwitchInterval / 30) {
				CanvasBottlesView.this.postInvalidate();
				if (autoPlay) {
					idleCounter = 1;

				} else {
					++idleCounter;
				}
				handler.postDelayed(invalidateRunnable, 30);
			}
		}
	};

	/**
	 * One of LEFT_BOTTLE, CENTER_BOTTLE or RIGHT_BOTTLE; advanceIndex applies it as a step and
	 * then zeroes it.
	 */
	private int direction;

	/**
	 * In ms; besides bounding the redraw loop, values above 2000 make onTouchEvent refuse touches
	 * while the counter runs.
	 */
	int autoSwitchInterval = 2 * 1000;

	public CanvasBottlesView(Context context) {
		super(context);
		initAvatarLoader(context);
	}

	public CanvasBottlesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAvatarLoader(context);
	}

	/**
	 * Draws str with its baseline at (x, y) in the given size and colour using the shared paint.
	 * Returns x plus the text width rounded up, or x itself for null. Callers keep the largest
	 * result so the value column lines up past the widest label.
	 */
	private float drawLabel(Canvas canvas, String str, float size, float x,
			float y, int color) {
		paint.setTextSize(size);
		paint.setColor(color);
		float tx = 0;
		if (str != null) {
			tx = (int) Math.ceil(paint.measureText(str == null ? "" : str));
			canvas.drawText(str, x, y, paint);
		}
		return tx + x;
	}

	/**
	 * Turns the finger x into swipeProgress and direction. Away from the ends, progress is
	 * distance / screen width * 1.1, so a 540 px drag on a 1080 px screen gives 0.594. At an end
	 * it becomes a short rubber band with direction CENTER. Whether the last move went the same
	 * way as the drag decides between continuing and returning.
	 */
	private void updateSwipe(float x) {
		if (!gestureEnabled)
			return;

		// Travel over which the edge rubber band saturates: backward tops out at 0.9 and forward
		// at 0.2, e.g. 3.5 dp backward gives 0.5 * 0.9 = 0.45.
		float distance = ZDisplay.dpToPx(7.0f);
		float deltaX = x - lastX;

		float detlaTotal = x - downX;
		// The distance is taken from the down point on every move, so it follows the finger.
		totalDistance = Math.abs(detlaTotal);

		if (bottles == null || totalDistance < swipeThreshold) {
			return;
		}
		if (detlaTotal > 0) {
			// A rightward drag reveals the previous bottle.
			gestureHelper.markBackward();
			if (currentIndex > 0) {
				atEdge = false;
				if (deltaX > 0)
					direction = LEFT_BOTTLE;
				else
					direction = CENTER_BOTTLE;
				swipeProgress = totalDistance / ZDisplay.getScreenWidth() * 1.1f;
			} else {
				atEdge = true;
				direction = CENTER_BOTTLE;
				swipeProgress = (totalDistance > distance ? distance
						: totalDistance) / distance * 0.9f;
			}

		} else {
			gestureHelper.markForward();
			if (currentIndex < bottles.size() - 1) {
				atEdge = false;
				if (deltaX < 0)
					direction = RIGHT_BOTTLE;
				else
					direction = CENTER_BOTTLE;
				swipeProgress = totalDistance / ZDisplay.getScreenWidth() * 1.1f;
			} else {
				atEdge = true;
				direction = CENTER_BOTTLE;
				swipeProgress = (totalDistance > distance ? distance
						: totalDistance) / distance * 0.2f;
			}
		}
		// Past the threshold the gesture is a drag, not a tap, and onDraw follows swipeProgress
		// directly.
		lastX = x;
		settling = true;
		touching = false;
		// A full-width drag clamps to 1 and clears settling, so onDraw's animation branch finishes
		// it on the next frame.
		if (swipeProgress > 1) {
			swipeProgress = 1f;
			settling = false;
		}
	}

	/**
	 * Commits any pending direction through advanceIndex before recording the new down point, so a
	 * swipe caught mid-animation first lands on its target.
	 */
	private void startTouch(float x, float y) {
		advanceIndex();
		touching = true;
		downX = x;
		downY = y;
		lastX = x;
		totalDistance = 0;
		touchDownTime = System.currentTimeMillis();
	}

	private void initAvatarLoader(Context context) {
		avatarLoader = ImageCache.getInstance(context);
	}

	private ImageCache avatarLoader;

	/**
	 * Draws one bottle at (x, y), scaled by scale. The body bitmap follows the user's sex value: 0
	 * or no user is unknown, 1 male, 2 female. The avatar from ImageCache is then drawn at
	 * headRect, scaled the same way, and sized so its width fills headRect's width. This view is
	 * passed as the ImageLoadListener, whose onImageReady redraws.
	 */
	private void drawBottle(Canvas canvas, float x, float y, float scale,
			Bottle bottle, int alpha) {
		User user = bottle.getUser();
		int n = user != null ? Integer.valueOf(user.getSex()) : 0;
		Bitmap bitmap = null;
		switch (n) {
		case 0:
			bitmap = unknownBitmap;
			break;
		case 1:
			bitmap = maleBitmap;
			break;
		case 2:
			bitmap = femaleBitmap;
			break;
		}
		matrix.reset();
		matrix.setScale(scale, scale);
		paint.setAlpha(alpha);

		// Both translations also place the avatar; restore keeps them from carrying over to later
		// slots.
		canvas.save();
		canvas.translate(x, y);

		canvas.drawBitmap(bitmap, matrix, paint);
		canvas.translate(headRect.left * scale, headRect.top * scale);

		String imageUrl = user != null ? user.getHeadUrl() : null;
		String prefix = user != null ? user.getId() : null;
		Bitmap bm = avatarLoader.getBitmap(imageUrl, prefix, this);

		// E.g. headRect 100 px wide at scale 0.5 gives 50 px, so a 200 px avatar gets s = 0.25.
		float s = (headRect.width() * scale) / bm.getWidth();

		matrix.setScale(s, s);

		canvas.drawBitmap(bm, matrix, paint);
		canvas.restore();
	}

	/**
	 * Resets the redraw loop to the 2 s interval. Each call replaces the pending runnable, so one
	 * loop runs at a time.
	 */
	private void restartAnimation() {
		autoSwitchInterval = 2000;
		postInvalidate();
		// Zeroing the counter gives the loop a full interval of frames again.
		idleCounter = 0;
		handler.removeCallbacks(invalidateRunnable);
		handler.postDelayed(invalidateRunnable, 30);
	}

	/**
	 * Static, so every instance of this view shares the counter.
	 */
	static int idleCounter = 0;
	/**
	 * Synthetic finger x fed to updateSwipe during scrollToIndex, stepped by 1/50 of the screen
	 * width each frame.
	 */
	private float scrollOffset;
	private boolean autoPlay;

	/**
	 * Finishes a gesture. The release speed sets speedScale: 0.9 dp per 250 ms divided by the real
	 * px/ms, capped at 1. At density 2, 360 px in 200 ms gives 0.0072 / 1.8 = 0.004, so slideSpeed
	 * becomes 1 ms and onDraw raises it to its 50 ms floor.
	 */
	private void endTouch() {
		if (touching && !ZCollectionUtils.isEmpty(bottles)) {
			if (this.centerRect.contains(downX, downY) && listener != null) {
				// 中间那个
				listener.pickBottle(bottles.get(currentIndex));
			}
		}

		animStartTime = System.currentTimeMillis();
		// Skips the division when the finger never moved.
		if (totalDistance != 0) {
			speedScale = ZDisplay.dpToPx(0.90f)
					/ 250
					/ ((float) totalDistance / (animStartTime - touchDownTime));
			if (speedScale > 1) {
				speedScale = 1;
			}
		} else {
			speedScale = 1;
		}

		// Drags below this progress return to the current bottle.
		if (swipeProgress < 0.044444f) {
			direction = CENTER_BOTTLE;
		}
		downX = 0;
		lastX = 0;
		touching = false;

		settling = false;
		gestureEnabled = true;
	}

	/**
	 * 左右滚动中，会有下面两个值（是否处于滚动中）
	 */
	private boolean scrolling;
	/**
	 * Destination index of scrollToIndex.
	 */
	private int targetIndex;
	/**
	 * updateSwipe ignores input while false; loadResources and endTouch set it true.
	 */
	private boolean gestureEnabled;

	/**
	 * Must set the interval after restartAnimation, which resets it to 2000. E.g. i = 4 gives 5000
	 * ms, which is 166 redraw ticks.
	 */
	public final void setSwitchInterval(int i) {
		restartAnimation();
		autoSwitchInterval = (int) (4 * 1000 + i * 250);
	}

	public final void setHandler(final Handler handler) {
		this.handler = handler;
	}

	/**
	 * The gesture callbacks do nothing and return false; swipes are handled in onTouchEvent.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	/**
	 * Each frame: the empty placeholder or an early return; otherwise the card with labels and the
	 * current bottle's values. It then works out progress dt, draws the 16 slots from far to near
	 * moved toward their neighbours, the previous bottle sliding in on a backward swipe, and the
	 * autoPlay pointer.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		long time = System.currentTimeMillis();
		float offsetY = 0;
		paint.setAlpha(255);
		// offsetY here holds the horizontal offset and offsetX the vertical one, which centres the
		// placeholder in drawRect.
		if (emptyState) {
			offsetY = (drawRect.width() - this.placeholderBitmap.getWidth()) / 2;
			float offsetX = (drawRect.height() - this.placeholderBitmap
					.getHeight()) / 2;
			canvas.drawBitmap(this.placeholderBitmap, offsetY, offsetX, paint);
			canvas.drawBitmap(this.emptyBitmap, this.centerRect.left,
					this.centerRect.top, paint);
			return;
		}

		if (!this.ready)
			return;
		if (this.bottles == null)
			return;

		// An empty list tells the listener it is loading and draws nothing.
		if (bottles.size() == 0) {
			currentIndex = 0;
			listener.setLoading(true);
			return;
		}

		// Clamps the index if the list shrank.
		if (currentIndex > bottles.size() - 1) {
			currentIndex = bottles.size() - 1;
		}
		Bottle currentBottle = bottles.get(currentIndex);
		if (bufferBitmap == null) {
			bufferBitmap = Bitmap.createBitmap((int) canvasRect.width(),
					(int) canvasRect.height(), Bitmap.Config.ARGB_8888);
		}

		// 对传递过来的画板进行一次初始化
		if (canvas == null) {
			bufferCanvas = new Canvas(bufferBitmap);
		} else {
			// With a view canvas, the card is drawn straight onto it.
			bufferCanvas = canvas;
		}

		backgroundPatch.draw(bufferCanvas, canvasRect);

		paint.setStyle(Paint.Style.FILL);

		// Four equal rows with 1 dp separators, e.g. a 400 px drawRect at density 2 gives h = (400
		// - 6) / 4 = 98.5, a 54.2 px title and a 19.7 px subtitle.
		int sc = ZDisplay.dpToPx(1);
		float h = (drawRect.height() - sc * 3) / 4;
		float titleSize = h * 0.55f;
		float titleSizeSmall = h * 0.2f;
		float titlePadding = h * 0.05f;
		float subRectTop = h * 0.125f;

		float positionSize = h * 0.5f;
		float monnodoSize = h * 0.34f;

		float tx = ZDisplay.dpToPx(5);
		float px = drawRect.left + tx;
		float maxLable = 0;

		// Row pitch: one row plus one separator.
		float dur = (h + sc);

		paint.setStrokeWidth(sc);
		paint.setColor(0xFF30B035);
		// Left column rows 0–3, with a line above rows 1–3; maxLable tracks the farthest label
		// end.
		for (int i = 0; i < 4; i++) {
			float ty = drawRect.top + i * dur;
			if (i > 0) {
				bufferCanvas.drawLine(canvasRect.left + 2, ty,
						canvasRect.right - 2, ty, paint);
			}
			float y = ty + (subRectTop + titleSize);
			float dx = drawLabel(bufferCanvas, productLabels[i][0], titleSize,
					px, y, 0xFF30B035);
			if (dx > maxLable)
				maxLable = dx;
			y += titleSizeSmall + titlePadding;

			dx = drawLabel(bufferCanvas, productLabels[i][1], titleSizeSmall,
					px + 2, y, 0xFF30B035);
			if (dx > maxLable)
				maxLable = dx;
		}

		// The value column starts two 5 dp gaps past the widest label.
		maxLable += 2 * tx;
		float gHeight = h;

		float remainWidth = drawRect.right - maxLable - ZDisplay.dpToPx(4);
		float rx = maxLable;

		// Title size is remainWidth / 15, shrunk to 97% of a fit if too wide: remainWidth 300
		// gives 20, and a 400 px title then gets 20 * 300 / 400 * 0.97 = 14.55.
		float ts = remainWidth / 15;
		paint.setTextSize(ts);
		float titleRealWidth = paint.measureText(currentBottle.getTitle());
		if (titleRealWidth > remainWidth) {
			ts *= remainWidth / titleRealWidth * 0.97f;
		}

		float titleY = drawRect.top + ts + (gHeight - ts) / 2;
		// The clip is set on canvas; it reaches the title because bufferCanvas is that same canvas
		// here.
		canvas.save();
		canvas.clipRect(rx, titleY - ts, drawRect.right, titleY + 20);
		drawLabel(bufferCanvas, currentBottle.getTitle(), ts, rx, titleY,
				Color.BLACK);
		canvas.restore();

		// Row 1 shows the owner's name.
		titleY = drawRect.top + titleSizeSmall + dur + positionSize;
		if (currentBottle.getUser() != null) {
			drawLabel(bufferCanvas, currentBottle.getUser().getName(),
					positionSize, rx, titleY, Color.BLACK);
		}

		// Divider at 60% of the card width; the second column spans rows 2–3.
		float currentX = canvasRect.width() * 0.6f;
		titleY = drawRect.top + 2 * dur + (gHeight + monnodoSize) / 2;
		if (currentBottle.getPosition() != null) {
			drawLabel(bufferCanvas, currentBottle.getPosition().getAddress(),
					monnodoSize, rx, titleY, Color.BLACK);
		}

		titleY = drawRect.top + 3 * dur + (gHeight + monnodoSize) / 2;
		drawLabel(bufferCanvas, currentBottle.getCreateDate(), monnodoSize, rx,
				titleY, Color.BLACK);

		// 第二列
		paint.setColor(0xFF30B035);
		bufferCanvas.drawLine(currentX, drawRect.top + 2 * dur, currentX,
				drawRect.top + 2 * dur + 2 * dur - 1, paint);
		rx = currentX + sc + tx;
		float maxLabelEnd = currentX;
		float labelEnd = 0;
		titleY = drawRect.top + 2 * dur + (subRectTop + titleSize);
		labelEnd = drawLabel(bufferCanvas, productLabels[4][0], titleSize, rx,
				titleY, 0xFF30B035);
		if (labelEnd > maxLabelEnd)
			maxLabelEnd = labelEnd;
		titleY += titleSizeSmall + titlePadding;
		labelEnd = drawLabel(bufferCanvas, productLabels[4][1], titleSizeSmall,
				rx + 2, titleY, 0xFF30B035);
		if (labelEnd > maxLabelEnd)
			maxLabelEnd = labelEnd;

		titleY = drawRect.top + 3 * dur + (subRectTop + titleSize);
		labelEnd = drawLabel(bufferCanvas, productLabels[5][0], titleSize, rx,
				titleY, 0xFF30B035);
		if (labelEnd > maxLabelEnd)
			maxLabelEnd = labelEnd;
		titleY += titleSizeSmall + titlePadding;
		labelEnd = drawLabel(bufferCanvas, productLabels[5][1], titleSizeSmall,
				rx + 2, titleY, 0xFF30B035);
		if (labelEnd > maxLabelEnd)
			maxLabelEnd = labelEnd;

		rx = maxLabelEnd + 2 * tx;// 此时的rx代表的是画描述的位置
		titleY = drawRect.top + 2 * dur + (gHeight + monnodoSize) / 2;
		if (currentBottle.getAttach() != null) {
			drawLabel(bufferCanvas, currentBottle.getAttach()
					.getContentDescription(), monnodoSize,  rx, titleY,
					Color.BLACK);
		}

		titleY = drawRect.top + 3 * dur + (gHeight + monnodoSize) / 2;
		// Row 3 of the second column shows the remaining pick count.
		drawLabel(bufferCanvas, String.valueOf(currentBottle.getRemainPickCount()),
				monnodoSize, rx, titleY, Color.BLACK);

		// Progress from each slot to its neighbour, 0–1.
		float dt = 0;
		if (gestureHelper.isIdle() == false) {// 手势滑动没有结束
			if (settling) {
				dt = swipeProgress;
			} else {
				slideSpeed = 250 * speedScale;
				float duration;
				// Time to finish. Away from an edge it scales with the remaining 1 - progress, so
				// 0.4 with slideSpeed 250 gives 150 ms. At an edge the spring back takes 250 *
				// progress.
				if (atEdge) {
					duration = slideSpeed * swipeProgress;
				} else {
					duration = slideSpeed * (1 - swipeProgress);
				}
				if (duration < 50) {
					duration = 50;
				}
				float p = (time - animStartTime) / duration;
				if (p > 1)
					p = 1;

				// CENTER falls from progress to 0; a set direction rises to 1.
				if (direction == CENTER_BOTTLE) {
					dt = (1.0f - p) * swipeProgress;
				} else {
					dt = p * (1 - swipeProgress) + swipeProgress;
				}
				// Reaching either end commits through advanceIndex and reports the new front
				// bottle.
				if (dt >= 1) {
					dt = 1;
					advanceIndex();
					notifyCurrentBottle();
				} else if (dt <= 0) {
					dt = 0;
					advanceIndex();
					notifyCurrentBottle();
				}
			}

			// Alpha changes only in the second half, e.g. dt 0.75 gives 0.5.
			alphaFactor = (dt - 0.5f) * 2f;

			if (alphaFactor < 0) {
				alphaFactor = 0;
			}
		}
		float deltaX = 0;

		// Programmatic scroll: the synthetic x moves each frame until the index equals the target,
		// then endTouch settles it.
		if (scrolling) {
			if (currentIndex > targetIndex) {
				scrollOffset += ZDisplay.getScreenWidth() / 50;
				updateSwipe(scrollOffset);
			} else if (currentIndex < targetIndex) {
				scrollOffset -= ZDisplay.getScreenWidth() / 50;
				updateSwipe(scrollOffset);
			} else {
				scrolling = false;
				endTouch();
			}
		}

		// A forward swipe moves each slot toward the one in front (slot 0 toward
		// offscreenLeftRect); a backward swipe moves it toward the one behind (slot 15 toward
		// offscreenRightRect).
		BottleRect neighboor = null;
		int j = currentIndex;
		// 由远及近绘制 16 个瓶位
		for (int i = 15; i >= 0; i--) {
			BottleRect rect = bottleRects.get(i);
			if (gestureHelper.isForward()) {// 正向滑动
				if ((i - 1) >= 0) {
					neighboor = bottleRects.get(i - 1);
				} else {
					neighboor = offscreenLeftRect;
				}
			} else if (gestureHelper.isBackward()) {// 反向滑动
				if ((i + 1) < 16) {
					neighboor = bottleRects.get(i + 1);
				} else {
					neighboor = offscreenRightRect;
				}
			}
			float x = rect.left;
			float y = rect.top;
			float scale = rect.scale;

			int alpha = rect.alpha;
			// Position and scale follow dt; alpha follows alphaFactor.
			if (gestureHelper.isIdle() == false) {
				deltaX = (neighboor.left - rect.left) * dt;

				x += deltaX;
				y += (neighboor.top - rect.top) * dt;
				scale += (neighboor.scale - rect.scale) * dt;
				alpha += (neighboor.alpha - rect.alpha) * alphaFactor;
			}
			int sbb = j + i;
			// Slots are limited by the controller's near-bottle total, capped at the list size.
			// E.g. total 10, 20 bottles and currentIndex 3 draw slots 0–6, i.e. bottles 3–9.
			int a = BottleController.getInstance().getNearBottlesTotalSize();
			if (a <= sbb) {
				a = sbb;
			} else if (a >= bottles.size()) {
				a = bottles.size();
			}
			if (sbb >= 0 && (sbb < a || currentIndex == a)
					&& sbb < bottles.size()) {
				drawBottle(canvas, x, y, scale, bottles.get(sbb), alpha);
			}
		}

		// On a backward swipe, the previous bottle moves from offscreenLeftRect to centerRect and
		// is drawn at full alpha.
		int blx = currentIndex - 1;

		if (gestureHelper.isBackward() && blx >= 0 && blx < bottles.size()) {
			ghostRect.left = offscreenLeftRect.left;
			ghostRect.top = offscreenLeftRect.top;
			ghostRect.right = offscreenLeftRect.right;
			ghostRect.bottom = offscreenLeftRect.bottom;
			ghostRect.scale = offscreenLeftRect.scale;
			ghostRect.alpha = 0;

			float x = ghostRect.left;
			float y = ghostRect.top;
			float scale = ghostRect.scale;
			int alpha = ghostRect.alpha;
			if (gestureHelper.isIdle() == false) {

				x += (centerRect.left - ghostRect.left) * dt;
				y += (centerRect.top - ghostRect.top) * dt;
				scale += (centerRect.scale - ghostRect.scale) * dt;
				alpha = (int) (alpha
						+ (centerRect.alpha - ghostRect.alpha) * alphaFactor);

				alpha = 0xff;
			}
			drawBottle(canvas, x, y, scale, bottles.get(blx), 0xff);
		}

		// Pointer frames cycle every 300 ms at the right edge, 9 dp below centerRect's top.
		if (this.autoPlay) {
			Bitmap pointerBitmap = null;
			switch (animFrame % 4) {
			case 0:
				pointerBitmap = this.pointerFrame0;
				break;
			case 1:
				pointerBitmap = this.pointerFrame1;
				break;
			case 2:
				pointerBitmap = this.pointerFrame2;
				break;
			case 3:
				pointerBitmap = this.pointerFrame3;
			}
			canvas.drawBitmap(pointerBitmap, this.viewWidth
					- pointerBitmap.getWidth() - 5, this.centerRect.top
					+ ZDisplay.dpToPx(9), this.paint);
			if (System.currentTimeMillis() - this.animFrameTime > 300) {
				this.animFrame += 1;
				this.animFrameTime = System.currentTimeMillis();
			}
		}
	}

	/**
	 * Derives the layout from viewWidth and viewHeight. Bottles are scaled to fit a third of the
	 * bottle area's width. It builds the slots, then marks ready and starts the loop. Slot sizes
	 * read the scaled bitmaps, so the scaling has to come first.
	 */
	@Override
	protected final void loadResources() {

		paint.setFilterBitmap(true);

		backgroundBitmap = BitmapFactory.decodeResource(getContext()
				.getResources(), R.drawable.bottle_mask);

		femaleBitmap = BitmapFactory.decodeResource(getContext().getResources(),
				R.drawable.female_bottle_big);

		maleBitmap = BitmapFactory.decodeResource(getContext().getResources(),
				R.drawable.male_bottle_big);
		unknownBitmap = BitmapFactory.decodeResource(getContext()
				.getResources(), R.drawable.unkown_bottle_big);

		emptyBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.empty_bottle);
		pointerFrame0 = BitmapFactory.decodeResource(getResources(),
				R.drawable.soybottle_guidance01);
		pointerFrame1 = BitmapFactory.decodeResource(getResources(),
				R.drawable.soybottle_guidance02);
		pointerFrame2 = BitmapFactory.decodeResource(getResources(),
				R.drawable.soybottle_guidance03);
		pointerFrame3 = BitmapFactory.decodeResource(getResources(),
				R.drawable.soybottle_guidance04);
		placeholderBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.tip_for_scan);

		int margin = ZDisplay.dpToPx(8);
		canvasRect = new RectF(margin, margin, viewWidth - margin
				* 1, viewHeight * (float) 0.35);

		drawRect = new Rect();

		backgroundPatch = new NinePatch(backgroundBitmap,
				backgroundBitmap.getNinePatchChunk(), null);

		new NinePatchDrawable(backgroundPatch);

		float backgroundScale = 1f;
		ZLog.debug("backgroundScale = " + backgroundScale);
		// With backgroundScale at 1, each inset is 15 px.
		drawRect.set((int) canvasRect.left
				+ (int) ((float) 15 * backgroundScale),
				(int) canvasRect.top + (int) ((float) 15 * backgroundScale),
				(int) canvasRect.right
						- ((int) ((float) 15 * backgroundScale)),
				(int) canvasRect.bottom
						- ((int) ((float) 15 * backgroundScale)));

		bottomRect = new RectF(0, canvasRect.bottom + viewHeight * (float) 0.02,
				viewWidth, viewHeight);

		/********************************************************************/
		// 空状态提示图按比例缩放到信息区域内
		ZSizeMap bottleSize = new ZSizeMap();
		bottleSize.put("W", placeholderBitmap.getWidth());
		bottleSize.put("H", placeholderBitmap.getHeight());

		ZSizeMap loginRectFDraw = new ZSizeMap();
		loginRectFDraw.put("W", drawRect.width()
				* (float) 0.75);
		loginRectFDraw.put("H", drawRect.height());

		// Fits the placeholder inside 75% of drawRect's width and its full height, keeping its
		// aspect ratio; the fitted size is read back from bottleSize.
		ZUniformScaler.scale(bottleSize, loginRectFDraw, ScaleType.IN);

		Bitmap source = placeholderBitmap;
		double targetWidth = bottleSize.get("W");
		double targetHeight = bottleSize.get("H");
		int width = source.getWidth();
		int height = source.getHeight();
		Matrix scaleMatrix = new Matrix();
		scaleMatrix.setScale((float) targetWidth / width,
				(float) targetHeight / height);
		placeholderBitmap = Bitmap.createBitmap(source, 0, 0, width, height,
				scaleMatrix, true);
		/********************************************************************/


		bottleWidth = femaleBitmap.getWidth();
		bottleHeight = femaleBitmap.getHeight();
		// 同比例放大
		ZSizeMap msg = new ZSizeMap();
		msg.put("W", bottleWidth);
		msg.put("H", bottleHeight);
		ZSizeMap containerMsg = new ZSizeMap();
		// Container is a third of the bottle area's width, less margins, by its height less
		// margins.
		containerMsg.put("W", (bottomRect.width() - margin
				* 2)
				/ (float) 3);
		containerMsg.put("H", bottomRect.height() - margin
				* 2);
		ZUniformScaler.scale(msg, containerMsg, ScaleType.IN);
		float bottleScale = (float) msg.getScale();

		femaleBitmap = ZBitmapUtils.scale(femaleBitmap, bottleScale);
		unknownBitmap = ZBitmapUtils.scale(unknownBitmap, bottleScale);
		maleBitmap = ZBitmapUtils.scale(maleBitmap, bottleScale);

		emptyBitmap = ZBitmapUtils.scale(emptyBitmap, bottleScale);

		pointerFrame0 = ZBitmapUtils.scale(pointerFrame0, bottleScale);

		pointerFrame1 = ZBitmapUtils.scale(pointerFrame1, bottleScale);

		pointerFrame2 = ZBitmapUtils.scale(pointerFrame2, bottleScale);

		pointerFrame3 = ZBitmapUtils.scale(pointerFrame3, bottleScale);

		// Head offsets 69 and 201 and size 118 are in units where the bottle is 210 wide;
		// bottleScale then matches them to the scaled bitmaps.
		float sx = (float) bottleWidth / 210f;

		float headSize = 118 * sx;

		// Re-read after scaling; the slots use these sizes.
		bottleWidth = femaleBitmap.getWidth();
		bottleHeight = femaleBitmap.getHeight();

		headRect = new BottleRect();
		headRect.left = 69 * sx;
		headRect.top = 201 * sx;
		headRect.right = headRect.left + headSize;
		headRect.bottom = headRect.top + headSize;
		headRect.scale = 1;
		headRect.alpha = 255;

		headRect.left *= bottleScale;
		headRect.top *= bottleScale;
		headRect.right *= bottleScale;
		headRect.bottom *= bottleScale;

		// Centred at 38% of the bottle area's width, 4% below its top.
		centerRect = new BottleRect();
		centerRect.left = bottomRect.width() * (float) 0.38
				- (bottleWidth / 2);
		centerRect.top = bottomRect.top + bottomRect.height() * (float) 0.04;
		centerRect.right = centerRect.left + bottleWidth;
		centerRect.bottom = centerRect.top + bottleHeight;
		centerRect.scale = 1;
		centerRect.alpha = 255;

		nextRect = new BottleRect();
		nextRect.left = bottomRect.width();
		nextRect.top = bottomRect.top + bottomRect.height() / 3.7f;

		nextRect.right = nextRect.left + bottleWidth * 0.1f;
		nextRect.bottom = nextRect.top + bottleHeight * 0.1f;
		nextRect.scale = 0.1f;
		nextRect.alpha = 255;

		// Alpha 0, so the farthest slot fades as it moves here on a backward swipe.
		offscreenRightRect = new BottleRect();
		offscreenRightRect.left = bottomRect.width();
		offscreenRightRect.top = nextRect.top;
		offscreenRightRect.right = bottomRect.top + nextRect.width();
		offscreenRightRect.bottom = nextRect.bottom;
		offscreenRightRect.scale = 0.1f;
		offscreenRightRect.alpha = 0;

		this.bottleRects = new ArrayList<BottleRect>();
		rowStep = nextRect.left - centerRect.left;

		// Per-slot tables: x as a fraction of rowStep, y as a fraction of the bottle area's
		// height, and scale. Slot 1 sits 0.19 rowStep right, 1% down, at scale 0.92.
		float[] sxi = { 0, 0.19f, 0.33f, 0.45f, 0.55f, 0.635f,
				0.70f, 0.755f, 0.797f, 0.832f, 0.863f, 0.889f, 0.903f, 0.915f,
				0.93f, 0.94f };
		float[] syi = { 0.04f, 0.01f, 0.02f, 0.03f, 0.04f, 0.05f, 0.06f,
				0.07f, 0.078f, 0.083f, 0.088f, 0.0925f, 0.096f, 0.098f, 0.102f,
				0.103f };
		float[] sgi = { 1, 0.92f, 0.80f, 0.7f, 0.61f, 0.54f, 0.48f, 0.428f,
				0.385f, 0.35f, 0.315f, 0.285f, 0.28f, 0.275f, 0.26f, 0.255f };

		float sxRoat = 0;
		int alpha = 255;
		for (int i = 0; i < 16; ++i) {
			float sg = sgi[i];
			float scaledWidth = bottleWidth * sg;
			float scaledHeight = bottleHeight * sg;
			BottleRect r = new BottleRect();

			sxRoat = sxi[i];
			sxRoat = sxRoat * rowStep;
			r.left = centerRect.left + sxRoat;
			r.top = bottomRect.top + bottomRect.height() * syi[i];

			r.right = r.left + scaledWidth;
			r.bottom = r.top + scaledHeight;
			r.scale = sgi[i];
			r.alpha = alpha;

			bottleRects.add(r);
		}
		// Moves the front slot and centerRect together, so taps are tested against where slot 0 is
		// drawn.
		centerRect.offset(0, ZDisplay.dpToPx(6));
		bottleRects.get(0).offset(0, ZDisplay.dpToPx(6));

		offscreenLeftRect = new BottleRect();
		offscreenLeftRect.left = -bottleWidth;
		offscreenLeftRect.top = centerRect.top + bottomRect.height() * 0.22f;
		offscreenLeftRect.right = 0;
		offscreenLeftRect.bottom = centerRect.bottom;
		offscreenLeftRect.scale = 1;
		offscreenLeftRect.alpha = 0;

		matrix = new Matrix();
		// onDraw reaches the helper only after the ready check.
		gestureHelper = new ZGestureHelper();

		ghostRect = new BottleRect();
		gestureEnabled = true;
		this.ready = true;
		// Started last, once ready is set.
		restartAnimation();
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Routes down, move and up to the swipe methods. Each accepted event restarts the loop, which
	 * resets the interval to 2000, so after one accepted touch the gate stays open.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 刷新周期被延长且计数未满时不处理触摸
		if (autoSwitchInterval > 2000 && idleCounter < autoSwitchInterval / 30) {
			return false;
		}
		touchX = event.getX();
		touchY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startTouch(touchX, touchY);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			endTouch();
			break;
		case MotionEvent.ACTION_MOVE:
			updateSwipe(touchX);
			break;
		default:
			break;
		}
		restartAnimation();
		return true;
	}

	private ZGestureHelper gestureHelper;
	private float alphaFactor;
	private BottleSelectListener listener;

	public final void setListener(BottleSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * A null list is ignored; the index is clamped, the listener notified and the loop restarted.
	 */
	public final void setBottles(List<Bottle> bottles) {
		if (ZObjectUtils.isNull(bottles))
			return;
		this.bottles = bottles;
		if (ZCollectionUtils.isEmpty(bottles)) {
			currentIndex = 0;
		} else {
			if (currentIndex > bottles.size() - 1) {
				currentIndex = bottles.size() - 1;
			}
		}
		notifyCurrentBottle();
		restartAnimation();

	}

	/**
	 * actuallySelected is true only when a scrollToIndex scroll has reached its target.
	 */
	private void notifyCurrentBottle() {
		if (ZCollectionUtils.isEmpty(bottles))
			return;
		if (listener != null && currentIndex >= 0) {
			boolean actuallySelected = scrolling && currentIndex == targetIndex;
			listener.onBottleSelected(bottles.get(currentIndex), actuallySelected);
		}
	}

	/**
	 * Turns a pending direction into one step and zeroes it, e.g. RIGHT_BOTTLE moves the index up
	 * by 1 and leaves direction at 0. If more bottles lie in the swipe direction, the down point
	 * is rebased to the current touch so the drag continues. With direction at 0 and autoPlay off,
	 * the gesture helper is cleared.
	 */
	private void advanceIndex() {
		int step = 0;
		if (direction > 0)
			step = 1;
		else if (direction < 0)
			step = -1;

		currentIndex += step; // 移动位置
		direction += -step; // 重置方向

		boolean ghostEnabled1 = gestureHelper.isBackward()
				&& currentIndex > 0;
		boolean ghostEnabled2 = gestureHelper.isForward()
				&& currentIndex < bottles.size() - 1;

		if (ghostEnabled1 || ghostEnabled2) {
			swipeProgress = 0;
			downX = touchX;
			downY = touchY;
			lastX = touchX;
			totalDistance = 0;
			touchDownTime = System.currentTimeMillis();
		}
		if (direction == CENTER_BOTTLE && (!autoPlay))
			gestureHelper.reset();
	}

	public final void setEmptyState(boolean v) {
		emptyState = v;
		restartAnimation();
	}

	@Override
	public final void onImageReady() {
		postInvalidate();
	}

	/**
	 * Indexes outside the list are ignored. Scrolling left starts a touch at x 0. Scrolling right
	 * first feeds a huge negative x so the swipe goes forward immediately.
	 */
	public final void scrollToIndex(int index) {
		if (index < 0 || index >= bottles.size())
			return;
		scrolling = true;
		targetIndex = index;
		scrollOffset = 0;
		if (currentIndex > targetIndex) {
			startTouch(0, 0);
		} else if (currentIndex < targetIndex) {
			updateSwipe(-Integer.MAX_VALUE);
		}
	}

	/**
	 * Restarts the 300 ms pointer frame timer.
	 */
	public final void setAutoPlay(boolean v) {
		autoPlay = v;
		animFrameTime = System.currentTimeMillis();
	}

	/**
	 * Only moves the index: no notification and no redraw, unlike resetToStart.
	 */
	public final void reset() {
		currentIndex = 0;
	}

	/**
	 * Also resets the loop counter and interval without reposting the loop.
	 */
	public final void clearImageCache(){
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().clearMemoryCache();
		}
		idleCounter = 0;
		autoSwitchInterval = 2 * 1000;
	}
	
	public final void restart() {
		this.restartAnimation();
	}

	public final void resetToStart() {
		currentIndex = 0;
		notifyCurrentBottle();
	}

	/**
	 * Reports the first bottle as actually selected.
	 */
	public final void selectFirst() {
		currentIndex = 0;
		if (ZCollectionUtils.isEmpty(bottles))
			return;
		if (listener != null && currentIndex >= 0) {
			listener.onBottleSelected(bottles.get(currentIndex), true);
		}
	}

	public final int getCurrentIndex() {
		return currentIndex;
	}

}

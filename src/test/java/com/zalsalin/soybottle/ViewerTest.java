package com.zalsalin.soybottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.zalsalin.soybottle.view.GalleryViewPager;

import org.junit.Test;

/** J20: my photos in the viewer: swiping between them, double tap and pinch zoom. */
public class ViewerTest extends ProfileTestBase {

	@Test
	public void swipesBetweenPhotosAndZoomsByDoubleTapAndPinch() {
		OtherPhone phone = OtherPhone.register("alice01");
		openAlbumOfTwo(phone);
		host.tap("image#1");
		assertEquals("1/2", text("text"));
		// Photos load in the background, so this waits up to 20 s for the blue one.
		assertTrue(host.await(() -> shows(page(), Color.BLUE), 20000));
		host.swipe("pager", -250, 0);
		assertEquals("2/2", text("text"));
		assertTrue(host.await(() -> shows(page(), Color.GREEN), 20000));

		float fitted = scale();
		host.doubleTap("pager");
		// A double tap zooms to 1.75 times the fitted scale, within 0.05.
		assertEquals(1.75f, scale() / fitted, 0.05f);
		host.pinch("pager", 1.5f);
		// Pinching by 1.5 from 1.75 gives about 2.6, above 2.
		assertTrue(scale() / fitted > 2f);
		host.doubleTap("pager");
		// After two more double taps, the photo is back at its fitted scale.
		host.doubleTap("pager");
		assertEquals(1f, scale() / fitted, 0.05f);
	}

	/** The photo of the page on screen. */
	private ImageView page() {
		GalleryViewPager pager = (GalleryViewPager) shown("pager");
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// The page on screen is the child whose left edge matches the pager's scroll position.
			if (page.getLeft() == pager.getScrollX()) {
				return (ImageView) page.findViewById(R.id.photo);
			}
		}
		throw new AssertionError("no page on screen");
	}

	private float scale() {
		float[] values = new float[9];
		Matrix matrix = page().getImageMatrix();
		matrix.getValues(values);
		// The x scale of the image matrix stands for the zoom.
		return values[Matrix.MSCALE_X];
	}
}

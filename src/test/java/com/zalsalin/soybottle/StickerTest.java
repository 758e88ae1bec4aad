package com.zalsalin.soybottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalsalin.soybottle.utils.EmojiTable;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** J11: the 14 stickers go out as their names and show as their pictures, both ways. */
public class StickerTest extends ChatTestBase {

	@Test
	public void eachStickerIsSentAndShownAsItsPicture() {
		openChat();
		host.tap("emoji_button");
		List<String> sent = new ArrayList<String>();
		// The buttons are image1 to image14. Eight sit on the first pager page, so from the ninth
		// on the pager is swiped to the next.
		for (int i = 1; i <= 14; i++) {
			if (i == 9) {
				host.swipe("sticker_pager", -250, 0);
			}
			Drawable button = ((ImageView) shown("image" + i)).getDrawable();
			host.tap("image" + i);
			String name = last(session()).getContent();
			// A sticker goes out as its name in square brackets, with message type 4.
			assertTrue(name, name.matches("\\[.+\\]"));
			assertEquals(4, last(session()).getType());
			// The sent row must show the same bitmap as the button it came from.
			assertTrue(name, same(button, newestSticker()));
			sent.add("4 " + name);
		}
		// Fourteen distinct names: no two buttons send the same sticker.
		assertEquals(14, new HashSet<String>(sent).size());
		// The other side receives them in order, each as "4 " followed by the name.
		assertTrue(host.await(() -> received(hong).equals(sent), 10000));

		// 小红's sticker arrives as its picture too.
		say(hong, bottleId, 4, "[大笑]");
		assertTrue(poll(() -> "[大笑]".equals(last(session()).getContent())));
		// Lets the list draw the new row before it is read.
		host.pump(300);
		assertTrue(same(host.app.getResources().getDrawable(EmojiTable.getIdByText("[大笑]")), newestSticker()));
	}

	/** The sticker in the chat's newest row, as the list shows it. */
	private Drawable newestSticker() {
		host.pump(200);
		ListView list = (ListView) shown("list");
		// With a null convertView, the adapter builds the newest row, which is the last one,
		// afresh.
		View row = list.getAdapter().getView(list.getCount() - 1, null, list);
		ImageView sticker = (ImageView) row.findViewById(R.id.sb_emoji);
		assertEquals(View.VISIBLE, sticker.getVisibility());
		assertNotNull(sticker.getDrawable());
		return sticker.getDrawable();
	}

	private static boolean same(Drawable a, Drawable b) {
		// Compares pixels, not objects. Both drawables must be BitmapDrawables, or the cast
		// throws.
		return ((BitmapDrawable) a).getBitmap().sameAs(((BitmapDrawable) b).getBitmap());
	}
}

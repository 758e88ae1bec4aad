package com.zalsalin.soybottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalsalin.soybottle.activity.NickNameActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J14's checks: empty, characters, 4 to 24 (a Chinese character counts 2) and a name taken at the server. */
public class NickNameRulesTest extends ProfileTestBase {

	@Test
	public void eachRefusedNameGetsItsMessageAndNothingIsSaved() {
		// bob0001 is taken, for the last refusal.
		OtherPhone.register("bob0001");
		OtherPhone phone = OtherPhone.register("alice01");
		openProfileAs("alice01");
		host.tap("ig_fragment_my_profile_nickname");
		// A lone space counts as empty.
		assertEquals("昵称不能为空", save(" "));
		assertEquals("昵称只能包含字母、数字和汉字", save("ab\"cd"));
		assertEquals("昵称长度为4到24个字符", save("abc"));
		// 25 letters, one over the limit.
		assertEquals("昵称长度为4到24个字符", save("abcdefghijklmnopqrstuvwxy"));
		// 13 Chinese characters count 26.
		assertEquals("昵称长度为4到24个字符", save("一二三四五六七八九十一二三"));
		assertEquals("昵称已被占用", save("bob0001"));
		// Each refusal keeps the page open, and the server name stays as registered.
		assertTrue(host.top() instanceof NickNameActivity);
		assertEquals(wire("alice01"), serverUser(phone.id).get("name").getAsString());
		// at the edge: two Chinese characters count 4
		assertEquals("修改成功", save("张三"));
	}

	private String save(String name) {
		int toasts = ShadowToast.shownToastCount();
		host.type("etNickName", name);
		host.tap("btnLessNoTextSave");
		// 20 s allows for the server round trip of the taken-name check.
		assertTrue(host.await(() -> ShadowToast.shownToastCount() > toasts, 20000));
		return ShadowToast.getTextOfLatestToast();
	}
}

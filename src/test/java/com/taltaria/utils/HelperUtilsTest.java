/*
 * Checks HelperUtils.emailFormat against addresses it must accept and addresses it must reject.
 */
package com.taltaria.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelperUtilsTest {

	@Test
	public void emailFormat() {
		for (String good : new String[] {"sun@mail.example", "a.b_c+d@sub.mail.cn", "X-1@163.com"}) {
			assertTrue(good, HelperUtils.emailFormat(good));
		}
		// Null and empty give false, as do one-letter top-level domains, doubled, leading or
		// trailing dots and @ signs, spaces and non-ASCII local parts.
		for (String bad : new String[] {null, "", "sun", "sun@mail", "@mail.example", "sun@@mail.example",
				"sun@mail.c", "s un@mail.example", "sun@mail..example", "sun@mail.example.", "孙@mail.example"}) {
			assertFalse(bad, HelperUtils.emailFormat(bad));
		}
	}
}

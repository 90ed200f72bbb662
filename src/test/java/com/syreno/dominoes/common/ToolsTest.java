package com.syreno.dominoes.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syreno.dominoes.GameFeatures;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	/** A match password has 1 to 8 characters and no space. */
	@Test
	public void passwords() {
		assertTrue(Tools.isValidPassword("a"));
		assertTrue(Tools.isValidPassword("abcd1234"));
		assertFalse(Tools.isValidPassword(""));
		assertFalse(Tools.isValidPassword("abcd12345"));
		assertFalse(Tools.isValidPassword("ab cd"));
	}

	/** A match name has at most 25 characters, may hold inner spaces, and is not blank. */
	@Test
	public void matchNames() {
		assertTrue(Tools.isValidMatchName("My match"));
		assertTrue(Tools.isValidMatchName("abcdefghijklmnopqrstuvwxy"));
		assertFalse(Tools.isValidMatchName("abcdefghijklmnopqrstuvwxyz"));
		assertFalse(Tools.isValidMatchName(""));
		assertFalse(Tools.isValidMatchName("   "));
	}

	/** A flag code gives its lowercased asset path; no code gives the blank flag that exists in the assets. */
	@Test
	public void flagPaths() {
		assertEquals("images/flags/it.png", Tools.getFlagPath("IT"));
		assertEquals("images/flags/xx.png", Tools.getFlagPath(null));
	}

	/** The CPU players get distinct names, even when every name is needed. */
	@Test
	public void randomNamesDoNotRepeat() {
		int n = GameFeatures.CpuNames.length;
		String[] names = Tools.getRandomNames(n);
		assertEquals(n, names.length);
		assertEquals(new HashSet<String>(Arrays.asList(GameFeatures.CpuNames)), new HashSet<String>(Arrays.asList(names)));
	}
}

package com.syreno.dominoes;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}

package com.allavik.gaoqi;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}

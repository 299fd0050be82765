package com.jh.mypersonalpagerinterface.entry;

/**
 * Personal-page stand-in: the module's name.
 */
public class MyPagerConstants {
	public static final String COMPONENTNAME = "mypersonalpager";
}

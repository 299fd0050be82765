package com.jh.component.getImpl;

/**
 * Replacement of the framework's module lookup: the implementation of a module's interface is the
 * class com.jh.<component>.impl.<interface>Impl when it is there; a missing module gives null.
 */
public class ImplerControl {
	private static final ImplerControl instance = new ImplerControl();

	public static ImplerControl getInstance() {
		return instance;
	}

	public Object getImpl(String component, String interfaceName, Object args) {
		try {
			return Class.forName("com.jh." + component + ".impl." + interfaceName + "Impl").newInstance();
		} catch (Exception e) {
			return null;
		}
	}
}

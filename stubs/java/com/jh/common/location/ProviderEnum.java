package com.jh.common.location;

/**
 * Location stand-in: where the position comes from.
 */
public enum ProviderEnum {
	NETWROK
}

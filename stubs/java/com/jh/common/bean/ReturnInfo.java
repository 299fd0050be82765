package com.jh.common.bean;

/**
 * Replacement of the framework's base of server replies.
 */
public class ReturnInfo {
}

/*
 * Signs an order string with SHA1withRSA, using a Base64 PKCS8 private key, and returns the
 * signature as Base64.
 */
package com.pelmedor.business.pay.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝订单签名：SHA1withRSA，私钥为 PKCS8 的 Base64 文本
 */
public class Rsa {

	/**
	 * A malformed key or an unknown algorithm is passed to the caller as an exception.
	 */
	public static String sign(String content, String privateKey) throws Exception {
		PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
		Signature signature = Signature.getInstance("SHA1WithRSA");
		signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(keySpec));
		// The content is signed as its UTF-8 bytes, so a different charset would give a different
		// signature.
		signature.update(content.getBytes("UTF-8"));
		// NO_WRAP keeps the Base64 signature on one line with no breaks.
		return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
	}
}

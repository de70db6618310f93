/*
 * Holds the server's RSA public key and encrypts strings with it before sending. The Alipay helper
 * passes the server's order string through unchanged.
 */
package com.torlelio.customermobile.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class SecurityUtils {

	/**
	 * 服务端RSA公钥(X.509, Base64). 原来的公钥不在源码中, 这是为本构建生成的一把
	 */
	private static final String RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDnxiAP3DSC4P9xf9GOi62SiU3+2CJ8pM7XVdQCrUDau51DWGm8XLo33daYYnoMYF6AYn4H0Ke08/pgJIbxv753Lq3WYnSC5mpp3HTmIEmMmQ6DIXVxki+UlDhkXoSt8yw9hRtNFhKHXdu4FXdITc1niA5SOU9+cXsMuS/xklN69QIDAQAB";

	/**
	 * 用服务端公钥做RSA加密(RSA/ECB/PKCS1Padding), 结果为Base64字符串
	 */
	public static String rsaEncrypt(String plainText) {
		// The key is decoded and parsed on every call. Any failure, from a null input to a
		// plaintext longer than one RSA block allows, comes out as IllegalStateException.
		try {
			byte[] keyBytes = Base64.decode(RSA_PUBLIC_KEY, Base64.DEFAULT);
			PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			byte[] encrypted = cipher.doFinal(plainText.getBytes("UTF-8"));
			// NO_WRAP keeps the Base64 output on a single line, with no trailing newline.
			return Base64.encodeToString(encrypted, Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 支付宝SDK所需的订单信息: 服务端返回的payInfo原样使用
	 */
	public static String getAliPayInfo(String payInfo) {
		return payInfo;
	}
}

package com.obvizo.v2.core.common.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hex digests of texts (UTF-8).
 */
public class CryptoHelper {

	private static String digest(String algorithm, String text) {
		try {
			byte[] hash = MessageDigest.getInstance(algorithm).digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
			// Left-padded with zeros to the full length of the digest, two hex digits per byte
			return String.format("%0" + (hash.length * 2) + "x", new BigInteger(1, hash));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String md5(String text) {
		return digest("MD5", text);
	}

	public static String toMD5(String text) {
		return md5(text);
	}

	public static String toSHA1(String text) {
		return digest("SHA-1", text);
	}
}

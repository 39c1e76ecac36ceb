// Stand-in for the maker's MD5 helper (com.example.android.apis, served by no registry).
package com.example.android.apis;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class JMMMd5
{
	/** The MD5 of the UTF-8 text as 32 lower-case hex digits. */
	public static String Md5(String inText)
	{
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(inText.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, md5));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}

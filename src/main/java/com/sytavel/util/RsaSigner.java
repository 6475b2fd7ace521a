/*
 * Produces the Base64 signature string for order text; the key and the output both pass through
 * Base642.
 */
package com.sytavel.util;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Signs payment order text with an RSA private key, as the payment app expects.
 */
public class RsaSigner {

	/**
	 * The SHA1withRSA signature of content, Base64 encoded. privateKey is a Base64 PKCS#8 key; a
	 * key that cannot be read throws.
	 */
	public static String sign(String content, String privateKey) throws GeneralSecurityException {
		PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base642.decode(privateKey));
		// KeyFactory rejects a key that is not a valid PKCS#8 RSA key with an
		// InvalidKeySpecException.
		PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
		Signature signature = Signature.getInstance("SHA1WithRSA");
		signature.initSign(key);
		// The content is signed as UTF-8 bytes, so the verifier must hash the same encoding of the
		// same text.
		signature.update(content.getBytes(Charset.forName("UTF-8")));
		return Base642.encode(signature.sign());
	}
}

/*
 * Converts bytes to standard Base64 text, using A–Z, a–z, 0–9, '+' and '/' with '=' padding, and
 * converts such text back to bytes. encode turns every 3 bytes into 4 characters and pads a 1- or
 * 2-byte remainder. decode first compacts out whitespace and requires a multiple of four
 * characters. It decodes every quadruple but the last in a loop, then handles the last one on its
 * own so it may carry padding. Both directions use lookup tables built in the static block, and
 * malformed input yields null rather than an exception.
 */
package com.sytavel.util;

public final class Base642
{
	private static final char[] ENCODE_TABLE;
	/**
	 * Indexed by ASCII code; holds the 6-bit value of each alphabet character and -1 for
	 * everything else, including '='.
	 */
	private static final byte[] DECODE_TABLE;

	private static boolean isWhitespace( char c )
	{
		switch ( c )
		{
		case ' ':
		case '\n':
		case '\r':
		case '\t':
			return true;
		default:
			return false;
		}
	}

	private static boolean isPadding( char c )
	{
		return c == '=';
	}

	private static boolean isValidBase64Char( char c )
	{
		// Codes 0x80 and above are rejected before indexing, so the 128-entry table is never
		// overrun.
		return c < 0x80 && DECODE_TABLE[c] != -1;
	}

	public static String encode( byte[] data )
	{
		if ( data == null )
			return null;

		// Counted in bits, so 24 bits are one group of 3 bytes that becomes 4 characters.
		int len = data.length * 8;

		if ( len == 0 )
			return "";

		int leftOver = len % 24;

		// Example: 4 bytes give 32 bits, which is one full group plus 8 leftover bits, so 8
		// characters, the last two being '='.
		char out[] = new char[( len / 24 ) * 4 + ( ( leftOver != 0 ) ? 4 : 0 )];

		int outIndex = 0;
		int dataIndex = 0;

		for ( int i = 0; i < len / 24; ++i )
		{
			final byte b0 = data[dataIndex++];
			final byte b1 = data[dataIndex++];
			final byte b2 = data[dataIndex++];

			final byte l0 = (byte) ( b1 & 0x0f );
			final byte l1 = (byte) ( b0 & 0x03 );

			// For a negative byte, >> copies the sign bit downward, and the XOR clears those
			// copies. For example, b0 = -1 gives all ones, and after the XOR and the byte cast
			// only 0x3f = 63 is left. i1 and i2 do the same, leaving 0–15 and 0–3.
			final byte i0 = ( ( b0 & 0x80 ) == 0 ) ? (byte) ( b0 >> 2 ) : (byte) ( ( ( b0 >> 2 ) ^ 0xc0 ) );
			final byte i1 = ( ( b1 & 0x80 ) == 0 ) ? (byte) ( b1 >> 4 ) : (byte) ( ( ( b1 >> 4 ) ^ 0xf0 ) );
			final byte i2 = ( ( b2 & 0x80 ) == 0 ) ? (byte) ( b2 >> 6 ) : (byte) ( ( ( b2 >> 6 ) ^ 0xfc ) );

			out[outIndex++] = ENCODE_TABLE[i0];
			// The second character is b0's low 2 bits above b1's high 4 bits, and the third is
			// b1's low 4 bits above b2's high 2 bits.
			out[outIndex++] = ENCODE_TABLE[l1 << 4 | i1];
			out[outIndex++] = ENCODE_TABLE[l0 << 2 | i2];
			out[outIndex++] = ENCODE_TABLE[( b2 & 0x3f )];
		}

		// One byte left fills one character plus 2 bits of the next, which is zero-padded; two '='
		// then complete the quadruple.
		if ( leftOver == 8 )
		{
			final byte b0 = data[dataIndex];

			final byte l1 = (byte) ( b0 & 0x03 );

			final byte i0 = ( ( b0 & 0x80 ) == 0 ) ? (byte) ( b0 >> 2 ) : (byte) ( ( ( b0 >> 2 ) ^ 0xc0 ) );

			out[outIndex++] = ENCODE_TABLE[i0];
			out[outIndex++] = ENCODE_TABLE[l1 << 4];
			out[outIndex++] = '=';
			out[outIndex++] = '=';

		}
		else if ( leftOver == 16 )
		{
			// Two bytes left make two full characters plus 4 bits of a third, followed by one '='.
			final byte b0 = data[dataIndex];
			final byte b1 = data[dataIndex + 1];

			final byte l0 = (byte) ( b1 & 0x0f );
			final byte l1 = (byte) ( b0 & 0x03 );

			final byte i0 = ( ( b0 & 0x80 ) == 0 ) ? (byte) ( b0 >> 2 ) : (byte) ( ( ( b0 >> 2 ) ^ 0xc0 ) );
			final byte i1 = ( ( b1 & 0x80 ) == 0 ) ? (byte) ( b1 >> 4 ) : (byte) ( ( ( b1 >> 4 ) ^ 0xf0 ) );

			out[outIndex++] = ENCODE_TABLE[i0];
			out[outIndex++] = ENCODE_TABLE[l1 << 4 | i1];
			out[outIndex++] = ENCODE_TABLE[l0 << 2];
			out[outIndex++] = '=';

		}
		return new String( out );
	}

	/**
	 * Moves the non-whitespace characters to the front of the same array and returns how many
	 * there are; entries past that count are stale.
	 */
	private static int stripWhitespace( char[] chars )
	{
		if ( chars == null )
			return 0;

		int len = chars.length;
		int pos = 0;

		for ( int i = 0; i < len; ++i )
		{
			if ( !isWhitespace( chars[i] ) )
				chars[pos++] = chars[i];
		}

		return pos;
	}

	public static byte[] decode( String str )
	{
		if ( str == null )
			return null;

		char chars[] = str.toCharArray();

		int len = stripWhitespace( chars );

		// Only space, newline, CR and tab are removed, so other stray characters fail validation
		// below. Empty or whitespace-only input reaches the empty-array return.
		if ( len % 4 != 0 )
			return null;// should be divisible by four

		int numberQuadruple = ( len / 4 );

		if ( numberQuadruple == 0 )
			return new byte[0];

		byte decodedData[] = new byte[numberQuadruple * 3];

		char d1, d2, d3, d4;

		int i = 0;
		int dataIndex = 0;

		byte b1, b2, b3, b4;

		// Covers all quadruples except the last. A '=' here fails isValidBase64Char and so yields
		// null.
		for ( i = 0; i < numberQuadruple - 1; ++i )
		{
			if ( !( isValidBase64Char( d1 = chars[dataIndex++] ) && isValidBase64Char( d2 = chars[dataIndex++] ) && isValidBase64Char( d3 = chars[dataIndex++] ) && isValidBase64Char( d4 = chars[dataIndex++] ) ) )

				return null;

			b1 = DECODE_TABLE[d1];
			b2 = DECODE_TABLE[d2];
			b3 = DECODE_TABLE[d3];
			b4 = DECODE_TABLE[d4];

			// After group i, dataIndex is 4(i+1), so dataIndex-4-i equals 3i. For example, i = 1
			// gives dataIndex 8, which writes positions 3, 4 and 5.
			decodedData[dataIndex - 4 - i] = (byte) ( b1 << 2 | b2 >> 4 );
			decodedData[dataIndex - 3 - i] = (byte) ( ( b2 & 0x0f ) << 4 | ( b3 >> 2 ) & 0x0f );
			decodedData[dataIndex - 2 - i] = (byte) ( b3 << 6 | b4 );
		}
		// After the loop, i is numberQuadruple - 1, so the same 3i formula places the last group's
		// bytes.
		if ( !( isValidBase64Char( d1 = chars[dataIndex++] ) && isValidBase64Char( d2 = chars[dataIndex++] ) ) )
		{
			return null;
		}
		b1 = DECODE_TABLE[d1];
		b2 = DECODE_TABLE[d2];

		d3 = chars[dataIndex++];
		d4 = chars[dataIndex++];
		if ( isValidBase64Char( d3 ) && isValidBase64Char( d4 ) )
		{
			// found full valid quadruple
			b3 = DECODE_TABLE[d3];
			b4 = DECODE_TABLE[d4];
			decodedData[dataIndex - 4 - i] = (byte) ( b1 << 2 | b2 >> 4 );
			decodedData[dataIndex - 3 - i] = (byte) ( ( b2 & 0x0f ) << 4 | ( b3 >> 2 ) & 0x0f );
			decodedData[dataIndex - 2 - i] = (byte) ( b3 << 6 | b4 );
		}
		else if ( isPadding( d3 ) && isPadding( d4 ) )
		{
			// In "xx==" only 8 bits are data, so the unused low 4 bits of the second sextet must
			// be zero.
			if ( ( b2 & 0x0f ) != 0 )
				return null;// last 4 bits should be zero
			byte[] tmp = new byte[i * 3 + 1];
			System.arraycopy( decodedData, 0, tmp, 0, i * 3 );
			tmp[dataIndex - 4 - i] = (byte) ( b1 << 2 | b2 >> 4 );
			return tmp;

		}
		else if ( !isPadding( d3 ) && isPadding( d4 ) )
		{
			b3 = DECODE_TABLE[d3];
			// In "xxx=" 16 bits are data, so the unused low 2 bits of the third sextet must be
			// zero.
			if ( ( b3 & 0x03 ) != 0 )
				return null;// last 2 bits should be zero
			byte[] tmp = new byte[i * 3 + 2];
			System.arraycopy( decodedData, 0, tmp, 0, i * 3 );
			tmp[dataIndex - 4 - i] = (byte) ( b1 << 2 | b2 >> 4 );
			tmp[dataIndex - 3 - i] = (byte) ( ( b2 & 0x0f ) << 4 | ( b3 >> 2 ) & 0x0f );
			return tmp;
		}
		else
		{
			return null;// an invalid pattern
		}

		return decodedData;
	}

	/**
	 * Every ASCII slot starts at -1 so that characters left unset stay invalid, and the ranges are
	 * then offset. For example, 'c' maps to 2 + 26 = 28 and '5' maps to 5 + 52 = 57. ENCODE_TABLE
	 * is the inverse mapping.
	 */
	static
	{
		DECODE_TABLE = new byte[128];

		for ( int i = 0; i < 128; ++i )
		{
			DECODE_TABLE[i] = -1;
		}

		for ( int i = 'Z'; i >= 'A'; --i )
		{
			DECODE_TABLE[i] = (byte) ( i - 'A' );
		}

		for ( int i = 'z'; i >= 'a'; --i )
		{
			DECODE_TABLE[i] = (byte) ( i - 'a' + 26 );
		}

		for ( int i = '9'; i >= '0'; --i )
		{
			DECODE_TABLE[i] = (byte) ( i - '0' + 52 );
		}

		DECODE_TABLE['+'] = 62;
		DECODE_TABLE['/'] = 63;

		ENCODE_TABLE = new char[64];
		for ( int i = 0; i <= 25; ++i )
		{
			ENCODE_TABLE[i] = (char) ( 'A' + i );
		}
		for ( int i = 26, j = 0; i <= 51; ++i, ++j )
		{
			ENCODE_TABLE[i] = (char) ( 'a' + j );
		}
		for ( int i = 52, j = 0; i <= 61; ++i, ++j )
		{
			ENCODE_TABLE[i] = (char) ( '0' + j );
		}
		ENCODE_TABLE[62] = '+';
		ENCODE_TABLE[63] = '/';
	}

}

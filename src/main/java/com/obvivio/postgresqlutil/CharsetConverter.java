/*
 * Converts between the session encoding's bytes and Java strings with one fixed Charset, either as
 * a streaming Reader or as whole byte arrays and strings.
 */
package com.obvivio.postgresqlutil;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;

/**
 * Converts between the bytes of the session's encoding and Java characters.
 */
public class CharsetConverter
{
	private final Charset charset;

	public CharsetConverter(Charset charset)
	{
		this.charset = charset;
	}

	public Reader getReader(InputStream in) throws UtilityException
	{
		// The reader replaces malformed bytes with the replacement character and does not throw,
		// unlike decode.
		return new InputStreamReader(in, charset);
	}

	public String decode(byte[] bytes, int offset, int length) throws UtilityException
	{
		try
		{
			// REPORT makes malformed bytes throw CharacterCodingException, which becomes a
			// UtilityException.
			return charset.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
				.decode(ByteBuffer.wrap(bytes, offset, length)).toString();
		}
		catch (CharacterCodingException e)
		{
			throw new UtilityException(e);
		}
	}

	public byte[] encode(String s)
	{
		// Characters the charset can't map become the charset's replacement bytes, so this never
		// throws.
		return s.getBytes(charset);
	}
}

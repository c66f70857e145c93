package com.obvivio.postgresqlutil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * A binary LOB held in memory: written at positions, read back whole or as a stream.
 */
public class BlobData
{
	// Whether the holder may refill this buffer after its data was handed out.
	public boolean reusable;
	private final long maxLength;
	private byte[] data = new byte[64];
	private int length;

	public BlobData()
	{
		this(Integer.MAX_VALUE);
	}

	public BlobData(int maxLength)
	{
		this.maxLength = maxLength;
	}

	// Empties the buffer for new data.
	public void reset(int mode)
	{
		length = 0;
	}

	public void truncate(long newLength) throws UtilityException
	{
		if (newLength < 0 || newLength > length)
			throw new UtilityException("Invalid length " + newLength);
		length = (int) newLength;
	}

	public void write(long pos, byte b) throws UtilityException
	{
		ensure(pos + 1);
		data[(int) pos] = b;
		length = Math.max(length, (int) pos + 1);
	}

	// Writes the whole stream from pos on; returns the bytes written.
	public long write(long pos, InputStream in) throws UtilityException
	{
		try
		{
			byte[] chunk = new byte[8192];
			long p = pos;
			for (int n; (n = in.read(chunk)) > 0; p += n)
			{
				ensure(p + n);
				System.arraycopy(chunk, 0, data, (int) p, n);
				length = Math.max(length, (int) (p + n));
			}
			return p - pos;
		}
		catch (IOException e)
		{
			throw new UtilityException(e);
		}
	}

	private void ensure(long size) throws UtilityException
	{
		if (size > maxLength)
			throw new UtilityException("Data longer than " + maxLength);
		if (size > data.length)
			data = Arrays.copyOf(data, (int) Math.max(size, Math.min(2L * data.length, Integer.MAX_VALUE - 8)));
	}

	public long length()
	{
		return length;
	}

	public byte[] getBytes()
	{
		return Arrays.copyOf(data, length);
	}

	public InputStream getInputStream()
	{
		return new ByteArrayInputStream(data, 0, length);
	}
}

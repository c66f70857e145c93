/*
 * Wraps a character Reader so that reads stop at an optional maximum length and, when a limit is
 * set, fail unless the source yields exactly that many characters. Every operation locks the
 * owning connection when one is given, otherwise the reader itself, and tracks the position so
 * that mark, reset and skip keep the count consistent. Unless disableCheck was called, read, reset
 * and skip first verify that the reader and its connection are still open. The first close
 * releases the attached resource.
 */
package com.obvivio.jdbc.postgresqlbase;

import java.io.IOException;
import java.io.Reader;

// wrapper for subordinate streams; used to bound these streams

public class BoundedReader extends Reader
{
	private static String footprint = "$Revision: #5 $";

	DriverMessages messages;
	
    Reader source;
    /**
     * Expected exact character count; -1 turns the length check off.
     */
    long limit;
    long position;
    long markedAt;
    boolean closed;
    /**
     * Lock for every operation; when a connection is given, all readers of that connection
     * serialise with each other.
     */
    Object lock;
    /**
     * Soft cap: once position reaches it, reads return -1 as if at end of stream, without any
     * limit check.
     */
    public long maxLength = Long.MAX_VALUE;
    boolean needsCheck = true;
    
    /**
     * Released with release(true) on the first close; a UtilityException from it is ignored.
     */
    com.obvivio.postgresqlutil.ReleasableResource resource;
    BaseConnection connection;
    public BoundedReader(Reader iStream, long limit, BaseConnection conn, DriverMessages mes)
    {
	source = iStream;
	messages = mes;
	this.limit = limit;
	position = 0;
	closed = false;
	connection = conn;
	
	if (connection != null)
	    lock = connection;
	else
	    lock = this;
    }

    
    /**
     * After this, read, reset and skip no longer call checkOpen.
     */
    final void disableCheck()
    {
	needsCheck = false;
    }
    
    // fails when the reader is closed, or the connection has no implementation connection or one in status 1
    final void checkOpen() throws IOException
    {
	if (closed || (connection != null && (connection.implConnection == null || 
		connection.implConnection.status == 1)))
	    throw new IOException (messages.createException(6009).getMessage());
    }
	    
    public void close()
	throws IOException
    {
    	synchronized (lock)
    	{
    		if (closed == false)
    		{
    			source.close();
    			closed = true;
    			if (resource != null)
    			{
    				try
    				{
    					resource.release(true);
    					resource = null;
    				}
    				catch (com.obvivio.postgresqlutil.UtilityException e)
    				{
    					
    				}
    			}
    		}    	
    	}
    }
    
    public synchronized void mark (int rLimit)
	throws IOException
    {
    	synchronized (lock)
    	{
    		if (closed == false)
    			source.mark(rLimit);
    		// markedAt records the position even when closed, and reset restores the count to it.
    		markedAt = position;
    	}
    }

    public boolean markSupported()
    {
    	boolean retVal = false;
		synchronized (lock)
    	{
    		if (closed == false)
    			retVal = source.markSupported();		
    	}
    	return retVal;
    }

    
    // read a single character
    public int read()
	throws IOException
    {
    	synchronized (lock)
    	{
    		if (needsCheck)
    			checkOpen();

    		if (position == maxLength)
    			return -1;

    		int iChar = source.read();
    		if (iChar != -1)
    			position++;
    		// With limit 10, a source ending after 8 characters returns -1 at position 8 and
    		// throws 6031; one holding 12 throws once position passes 10.
    		if (limit != -1 && ((iChar == -1 && position != limit)
    				|| (iChar != -1 && position > limit)))
    			throw new IOException(messages.messageSource.getFormatter().format(6031, null));
    		else
    			return iChar;
    	}
    }

    
    public int read (char[] valBuffer, int offset, int valLength)
	throws IOException
    {  		
    	synchronized (lock)
    	{
    		if (needsCheck)
    			checkOpen();

    		if (position == maxLength)
    			return -1;

    		if (valBuffer.length - offset < valLength)
    			throw new IOException(messages.createException(6065).getMessage());

    		// Trimming keeps position from passing maxLength: at position 95 with maxLength 100, a
    		// request for 20 reads at most 5.
    		if (position + valLength > maxLength)
    			valLength = (int) (maxLength - position);

    		int charsRead = source.read(valBuffer, offset, valLength);
    		if (charsRead != -1)
    			position += charsRead;
    		if (limit != -1 && ((charsRead == -1 && position != limit)
    				|| (charsRead != -1 && position > limit)))
    			throw new IOException(messages.messageSource.getFormatter().format(6031, null));
    		else
    			return charsRead;
    	}
    }

    
    public int read (char[] valBuffer)
	throws IOException
    {
	    synchronized (lock)
	    {
		    return read(valBuffer, 0, valBuffer.length);	
	    }
    }

    
    public synchronized void reset()
	throws IOException
    {
	    synchronized (lock)
	    {
	    	if (needsCheck)
	    		checkOpen();
		
	    	source.reset();	
	    	position = markedAt;
	    }
    }
    
    
    public long skip(long charCount)
	throws IOException
    {	
    	synchronized (lock)
    	{
    		if (needsCheck)
    			checkOpen();

    		// Skipping honours maxLength but not limit, yet skipped characters still count toward
    		// the limit check of later reads.
    		long skipped = source.skip(Math.min(charCount, maxLength - position));
    		position += skipped;
    		return skipped;
    	}
    }
}

/*
 * Reads the rows of one prepared query directly from the PostgreSQL backend message stream.
 * initialize must run first to bind the query's column descriptors and stream. Each readMessage
 * call then consumes one message: a DataRow is decoded into the columns, and reading stops at
 * CommandComplete, ErrorResponse or PortalSuspended. drain discards whatever is left unread, and
 * the shared finished flag stops both methods from reading past the end of the result.
 */
package com.obvivio.jdbc.postgresql;

import com.obvivio.jdbc.postgresql.wp.MessageStream;
import com.obvivio.jdbc.postgresqlbase.BaseResultReader;
import com.obvivio.jdbc.postgresqlbase.ColumnValue;
import com.obvivio.jdbc.postgresqlbase.ResultHeader;
import com.obvivio.jdbc.postgresqlbase.ResultTrailer;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.sql.SQLException;

public class StreamedResultReader extends BaseResultReader
//--------------------------------------------------------------------------
{
  private static String footprint = "$Revision: #5 $";


  protected StatementDescriptor[] columns;
  PreparedQuery query;
  MessageStream stream;
  private boolean finished;


  StreamedResultReader()
  //--------------------------------------------------------------------------
  {
    // Sets the inherited status to 0 before any query is bound.
    super.status = 0;
  }


  /**
   * Clears finished, so one reader can be reused for another query; columns is the query's own
   * params array, so readRow decodes into the descriptors the query holds.
   */
  public void initialize(PreparedQuery query)
  //--------------------------------------------------------------------------
  {
    columns = query.params;
    this.query = query;
    finished = false;
    stream = query.pgStream;
  }


  /**
   * The index is 1-based as in JDBC, so index 1 reads columns[0]; oid is ignored, and an index
   * outside 1..columns.length throws ArrayIndexOutOfBoundsException.
   */
  @Override
  public ColumnValue getColumnInfo(int index,int oid)
  throws SQLException
  //--------------------------------------------------------------------------
  {
    return columns[index - 1].descriptor;
  }


  /**
   * limit is ignored; the method returns true only after a DataRow and false once the result has
   * ended.
   */
  @Override
  public boolean readMessage(int limit)
  throws SQLException
  //--------------------------------------------------------------------------
  {
    if(finished) return(false);

    // readType consumes the type byte, so each branch must read the rest of that message to keep
    // the stream aligned.
    byte type = stream.readType();

    if(type == 'D')
    {
      stream.readRow(columns);
      return(true);
    }

    if(type == 'C')
    {
      finished = true;
      // The command tag is read and dropped so that the stream sits at the next message.
      stream.readString(); // command tag
      // ReadyForQuery is consumed only if it comes directly next; skipType then takes the type
      // byte that peekType looked at.
      if(stream.peekType() == 'Z')  // ReadyForQuery
      {
        stream.skipType();
        stream.readReadyForQuery(); // transaction status
        // query.state becomes 1 only when ReadyForQuery was read here; otherwise it keeps its
        // value.
        query.state = 1;
      }
      return(false);
    }

    if(type == 'E')
    {
      finished = true;
      // An error sets state to 1 without reading ReadyForQuery, unlike the completion branch.
      query.state = 1;
      SQLException error = stream.readError();
      // With errorMode 0 the error is thrown; any other mode drops it and ends the result as if it
      // had completed.
      if(query.errorMode == 0)
        throw error;
      return(false);
    }

    if(type == 's') // PortalSuspended
    {
      // PortalSuspended ends reading without changing query.state.
      finished = true;
      return(false);
    }

    // Any other type byte throws, and finished stays false, so a later call reads on from the next
    // message.
    throw new SQLException("Unexpected message type:" + type);
  }




  @Override
  public int getType()
  //--------------------------------------------------------------------------
  {
    return(2);
  }



  /**
   * Does nothing, so finishing leaves unread messages in the stream; only drain consumes them.
   */
  @Override
  public void finish()
  throws SQLException
  //--------------------------------------------------------------------------
  {
  }



  @Override
  public void cleanup()
  //--------------------------------------------------------------------------
  {
    super.cleanup();
  }



  /**
   * Unlike readMessage, drain discards the closing message without throwing, never reads a
   * following ReadyForQuery, and never sets query.state.
   */
  @Override
  public void drain()
  throws SQLException
  //--------------------------------------------------------------------------
  {
    if(!finished)
    {
      // The first type byte is read once before the loop, and each DataRow branch reads the next,
      // so every message is consumed exactly once.
      byte type = stream.readType();

      boolean keepLooping = true;
      while(keepLooping) // data,completed,suspended
      {
        if(type == 'D')
        {
          stream.skipMessage();
          type = stream.readType();
          continue;
        }

        if(type == 'C' || // completed
           type == 's' || // portal suspended
           type == 'E')   // error
        {
          // An ErrorResponse is skipped rather than thrown, so draining after a failure raises
          // nothing.
          stream.skipMessage();
          keepLooping = false;
          continue;
        }



        // Any other type stops the drain here, before finished is set and before the base drain
        // runs.
        throw new SQLException("Unexpected message type:" + type);
      }
    }

    // Set even when the reader was already finished, so later readMessage calls return false at
    // once.
    finished = true;

    // The base class drain runs only after the stream part has succeeded.
    super.drain();
  }



  /**
   * The file hooks do nothing here: both writers write nothing and both readers return null.
   */
  @Override
  public void writeHeader(
    RandomAccessFile file,ResultHeader header)
  throws SQLException,IOException
  //--------------------------------------------------------------------------
  {
  }



  @Override
  public ResultHeader readHeader(RandomAccessFile file)
  throws SQLException,IOException
  //--------------------------------------------------------------------------
  {
    return(null);
  }



  @Override
  public void writeTrailer(
    RandomAccessFile file,ResultTrailer trailer)
  throws SQLException,IOException
  //--------------------------------------------------------------------------
  {
  }



  @Override
  public ResultTrailer readTrailer(RandomAccessFile file)
  throws SQLException,IOException
  //--------------------------------------------------------------------------
  {
    return(null);
  }



  @Override
  public int getMode()
  throws SQLException
  //--------------------------------------------------------------------------
  {
    return(1);
  }



  /**
   * Every fetch direction is reported as allowed.
   */
  @Override
  protected boolean canFetch(int direction)
  throws SQLException
  //--------------------------------------------------------------------------
  {
    return(true);
  }



  /**
   * The fetch size is ignored; rows arrive one message per readMessage call.
   */
  @Override
  public void setFetchSize(int size)
  //--------------------------------------------------------------------------
  {
  }
}

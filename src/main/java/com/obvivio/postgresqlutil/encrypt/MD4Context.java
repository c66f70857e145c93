/*
 * Holds four state words, a two-int counter and a 64-byte buffer, allocated by the constructor.
 */
package com.obvivio.postgresqlutil.encrypt;

public class MD4Context {
  public int[] state = null;
  public int[] count = null;
  byte[] buffer = null;

  public MD4Context() {
    this.state = new int[4];
    this.count = new int[2];
    this.buffer = new byte[64];
  }
}

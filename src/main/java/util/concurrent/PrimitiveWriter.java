/*
 * Declares four write methods, for chars, strings, longs and keys, none returning a value.
 */
package util.concurrent;

public interface PrimitiveWriter
{
  void writeChar(char c);

  void writeString(String s);

  void writeLong(long l);
  
  void writeKey(String s);
}

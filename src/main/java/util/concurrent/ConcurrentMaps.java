/*
 * Returns a new ConcurrentHashMap with sz as its initial capacity; a negative sz makes the
 * constructor throw IllegalArgumentException.
 */
package util.concurrent;

import java.util.concurrent.ConcurrentHashMap;

import java.util.Map;

public abstract class ConcurrentMaps
{

  /***
   * スレッドセーフ、強参照、等価キーによるハッシュ・マップ
   */
  public static final Map createConcurrentMap(int sz)
  {
    return new ConcurrentHashMap(sz);
  }
}

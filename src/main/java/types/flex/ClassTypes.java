/*
 * Creates one c_2 from the string "java.lang.Class" at class initialization; getClassType always
 * returns that same instance.
 */
package types.flex;

import Nf.c_2;

public abstract class ClassTypes
{
  public static final c_2 classType;

  public static final c_2 getClassType()
  {
    return classType;
  }

  static
  {
    classType = new c_2("java.lang.Class");
  }
}

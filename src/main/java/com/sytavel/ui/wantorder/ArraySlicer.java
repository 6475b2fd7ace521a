/*
 * Copies elements from start up to end (exclusive) into a new array of the same component type. If
 * end runs past the source length, the extra slots stay null: length 12, start 3, end 15 gives 12
 * slots with 9 copied.
 */
package com.sytavel.ui.wantorder;

import java.lang.reflect.Array;

class ArraySlicer {

  public static <T extends net.simonvt.numberpicker.ValueItem> T[] slice(T[] original, int start, int end) {
    int originalLength = original.length;
    if (start > end)
      throw new IllegalArgumentException();
    if (start < 0 || start > originalLength)
      throw new ArrayIndexOutOfBoundsException();
    int resultLength = end - start;
    int copyLength = Math.min(resultLength, originalLength - start);
    net.simonvt.numberpicker.ValueItem[] result =
      (net.simonvt.numberpicker.ValueItem[]) Array.newInstance(original.getClass().getComponentType(), resultLength);
    System.arraycopy(original, start, result, 0, copyLength);
    return (T[]) result;
  }

}

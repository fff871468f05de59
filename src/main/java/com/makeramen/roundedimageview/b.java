package com.makeramen.roundedimageview;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * With SOURCE retention the annotation is not kept in class files; only its int constants, 0 to 3,
 * survive compilation.
 */
@Retention(RetentionPolicy.SOURCE) public @interface b {
  int F1 = 0;
  int G1 = 1;
  int H1 = 2;
  int I1 = 3;
}

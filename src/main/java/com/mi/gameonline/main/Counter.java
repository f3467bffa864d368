/*
 * A mutable holder for one int whose public field callers read and write directly.
 */
package com.mi.gameonline.main;

final class Counter {
   public int value;
}

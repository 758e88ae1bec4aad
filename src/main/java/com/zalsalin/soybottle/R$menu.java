/*
 * Holds the single menu constant, soy_bottle, valued 0x7f0b0000.
 */
package com.zalsalin.soybottle;

public final class R$menu {
    public static final int soy_bottle=0x7f0b0000;
}

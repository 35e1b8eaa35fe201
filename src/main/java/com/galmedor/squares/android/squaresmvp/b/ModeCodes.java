/*
 * Wraps a private int value; the nested Mode class defines the constants 1, 2 and 3 and also lists
 * them in a private array.
 */
package com.galmedor.squares.android.squaresmvp.b;

public final class ModeCodes {
    private int value;

    public ModeCodes(int value) {this.value = value ;}

    public static final class Mode {
        public  static final int ONE = 1;
        public  static final int TWO = 2;
        public  static final int THREE = 3;

        private static final int[] VALUES = new int[]{ONE, TWO, THREE};

        protected Mode() {}
    }
}

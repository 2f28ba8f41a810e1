// Stand-in for the holder class the code reads as com.balysv.materialmenu.c (no member of material-menu itself).
package com.balysv.materialmenu;

public class c {
    // The value is hidden and left blank.
    public static String b_3 = "";
}

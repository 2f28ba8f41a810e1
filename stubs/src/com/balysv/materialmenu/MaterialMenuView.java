// Stand-in for the string holder the code calls as material-menu's MaterialMenuView.a: the code's strings stay hidden,
// so a hands back its argument unchanged and decodes nothing.
package com.balysv.materialmenu;

public class MaterialMenuView {
    public static String a(String text) {
        return text;
    }
}

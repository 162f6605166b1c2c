// Stand-in for Account Kit's wrapper that uses an older j UI manager as a be, with a theme.
package com.facebook.accountkit.ui;

public class k implements be {
    public final j wrapped;
    public int theme;

    public k(j wrapped, int theme) {
        this.wrapped = wrapped;
        this.theme = theme;
    }

    @Override
    public void a(int theme) {
        this.theme = theme;
    }
}

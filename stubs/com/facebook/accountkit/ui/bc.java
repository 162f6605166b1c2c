// Stand-in for Account Kit's default UI manager: just a theme.
package com.facebook.accountkit.ui;

public class bc implements be {
    public int theme;

    public bc(int theme) {
        this.theme = theme;
    }

    @Override
    public void a(int theme) {
        this.theme = theme;
    }
}

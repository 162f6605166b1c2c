// Stand-in for Account Kit's UI manager: sets the screen theme.
package com.facebook.accountkit.ui;

import java.io.Serializable;

public interface be extends Serializable {
    void a(int theme);
}

// Stand-in for Account Kit's themable UI manager kind.
package com.facebook.accountkit.ui;

public interface aw extends be {
}

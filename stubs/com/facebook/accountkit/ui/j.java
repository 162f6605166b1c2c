// Stand-in for Account Kit's older UI manager kind, used through the k wrapper.
package com.facebook.accountkit.ui;

import java.io.Serializable;

public interface j extends Serializable {
}

/*
 * Application class that gets multidex support from MultiDexApplication and adds nothing else.
 */
package pribedor.developingpanda;

import android.support.multidex.MultiDexApplication;

public class MyApplication extends MultiDexApplication {

}

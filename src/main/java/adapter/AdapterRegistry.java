/*
 * Keeps one creator function per ad network in static fields, filled by reflection when an adapter
 * class is loaded. loadAdapter builds an instance of the named class and calls it with a request
 * map. If the answer is itself a Function, it is stored in the field matching the network name.
 * MediationBridge then reads that same field back right after a successful load. The fields are
 * volatile, so a creator written on one thread is visible to later reads on other threads.
 */
package adapter;

import android.util.SparseArray;

import com.lorradex.annotation.VersionCheck;
import com.lorradex.log.SdkLogger;

import java.util.function.Function;

@VersionCheck(v = { 0, 94, 95, 96, 97, 279, 98, 676 })
public class AdapterRegistry {
    // Each field stays null until loadAdapter succeeds for its name, and a later load for the same
    // name overwrites it.
    public static volatile Function sigmobCreator;
    public static volatile Function xiaomiCreator;
    public static volatile Function ksCreator;
    public static volatile Function gdtCreator;
    public static volatile Function baiduCreator;
    public static volatile Function unityCreator;

    public static volatile Function mintegralCreator;

    // Instantiates className, asks it for a creator function and stores that under adnName
    public static boolean loadAdapter(String className, String adnName) {
        try {
            Class<?> cls = Class.forName(className);
            Object instance = cls.newInstance();
            if (instance instanceof Function) {
                Function bridgeCreator = (Function) instance;
                SparseArray param = new SparseArray();
                // The request map uses the same two negative keys that MediationBridge uses, but
                // here with 9000 and Object.class as values.
                param.put(-99999987, 9000);
                param.put(-99999985, Object.class);
                Object creatorBridge = bridgeCreator.apply(param);
                if (creatorBridge instanceof Function) {
                    Function creator = (Function) creatorBridge;
                    // An unrecognised adnName matches no case, so nothing is stored but true is
                    // still returned, and callers then read a null creator.
                    switch (adnName) {
                        case "sigmob":
                            sigmobCreator = creator;
                            break;
                        case "xiaomi":
                            xiaomiCreator = creator;
                            break;
                        case "ks":
                            ksCreator = creator;
                            break;
                        case "gdt":
                            gdtCreator = creator;
                            break;
                        case "baidu":
                            baiduCreator = creator;
                            break;
                        case "unity":
                            unityCreator = creator;
                            break;
                        case "mintegral":
                            mintegralCreator = creator;
                            break;
                    }
                    return true;
                }
            }
        } catch (Throwable e) {
            SdkLogger.logThrowable(e);
        }
        return false;
    }
}

/*
 * Handles a single request code, 8100, by choosing an adapter object and forwarding the incoming
 * value set to it. When the flag at key 8098 is false or d() returns null, the adapter class is
 * loaded through AdapterRegistry and that network's creator is read back. Without a creator, it
 * falls back to the class name at key 8010. Otherwise the class named at key 8536 is instantiated
 * directly. The chosen object receives the request through sendValueSet, and the method returns
 * true only if every step finished.
 */
package adapter;

import android.util.SparseArray;

import com.lorradex.annotation.VersionCheck;
import com.lorradex.log.SdkLogger;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.y_2;
import com.bytedance.sdk.openadsdk.mediation.bridge.valueset.b_2;

import java.util.function.Function;

@VersionCheck(v = { 0, 94, 95, 96, 97, 279, 98, 1102 })
public class MediationBridge extends com.lorradex.bridge.BridgeHandler {
    @Override
    public final Object applyFunction(int code, ValueSet valueSet, Class cls) {
        if (code == 8100) {
            b_2 from = b_2.b(valueSet);
            boolean success = false;
            // Set once the custom adapter (8536) is loaded; its class errors log no upgrade hint
            boolean isCustomAdapter = false;
            try {
                Function creator = null;
                Class customAdapterClass = null;
                boolean adapterLoad = false;
                // The flag is read only when a() is true, otherwise it stays false and the
                // registry path below is taken.
                if (from.a()) {
                    adapterLoad = from.a.booleanValue(8098);
                }
                if (!adapterLoad || from.d() == null) {
                    ValueSet valueSet2 = from.a;
                    String adapterClassName = valueSet2 != null ? valueSet2.stringValue(8560) : null;
                    // The empty default matches no switch case, so the creator stays null and the
                    // fallback class name is used.
                    String realizedAdn = "";
                    if (from.a()) {
                        realizedAdn = from.a.stringValue(8003);
                    }
                    // The switch reads the field that loadAdapter has just written, so a failed
                    // load or an unknown network name leaves creator null.
                    if (adapterClassName != null && realizedAdn != null && AdapterRegistry.loadAdapter(adapterClassName, realizedAdn) && realizedAdn != null) {
                        switch(realizedAdn) {
                            case "sigmob":
                                creator = AdapterRegistry.sigmobCreator;
                                break;
                            case "xiaomi":
                                creator = AdapterRegistry.xiaomiCreator;
                                break;
                            case "ks":
                                creator = AdapterRegistry.ksCreator;
                                break;
                            case "gdt":
                                creator = AdapterRegistry.gdtCreator;
                                break;
                            case "baidu":
                                creator = AdapterRegistry.baiduCreator;
                                break;
                            case "unity":
                                creator = AdapterRegistry.unityCreator;
                                break;
                            case "mintegral":
                                creator = AdapterRegistry.mintegralCreator;
                                break;
                        }
                    }
                    // When a() is false the class name is empty, Class.forName throws
                    // ClassNotFoundException, and the catch below logs it.
                    if (creator == null) {
                        String defaultAdapterClassName = from.a() ? from.a.stringValue(8010) : "";
                        customAdapterClass = Class.forName(defaultAdapterClassName);
                    }
                } else {
                    isCustomAdapter = true;
                    String adapterClassName = from.d().stringValue(8536);
                    customAdapterClass = Class.forName(adapterClassName);
                }


                // A creator from the registry is first asked for an adapter object, while a
                // directly loaded class is instantiated through its no-arg constructor, and both
                // results go to sendValueSet.
                if (creator != null) {
                    SparseArray param = new SparseArray();
                    param.put(-99999987, 10000);
                    param.put(-99999985, Object.class);
                    Object adapterBridge = creator.apply(param);
                    sendValueSet(adapterBridge, valueSet);
                } else {
                    Object instance = customAdapterClass.newInstance();
                    sendValueSet(instance, valueSet);
                }
                // This is reached only after sendValueSet returns, so any exception thrown earlier
                // leaves the result false.
                success = true;


            } catch (ClassNotFoundException | NoClassDefFoundError e) {
                SdkLogger.logThrowable(e);
                // On the registry and fallback paths, class-loading errors also log a hint that
                // the SDK and adapter versions may not match, while the custom path logs only the
                // exception.
                if (!isCustomAdapter) {
                    SdkLogger.log("TTMediationSDK", "当前接入的ADN-Adapter版本可能不适配，7000版本起SDK和所有Adapter都需要升级，请检查接入的版本是否正确");
                }
            } catch (Throwable e) {
                SdkLogger.logThrowable(e);
            }
            return success;
        }
        // Codes other than 8100 return null rather than false.
        return null;
    }

    // An object that is not a Function is ignored without any error. Otherwise it receives y_2.a()
    // under key 8009 and the value set's sparse array, or null, under key 8424, and the return
    // value of apply is discarded.
    public static void sendValueSet(Object obj, ValueSet valueSet) {
        if (obj instanceof Function) {
            Function adneralCreator = (Function) obj;
            SparseArray param = new SparseArray();
            param.put(8009, y_2.a());
            param.put(8424, valueSet == null ? null : valueSet.sparseArray());
            param.put(-99999987, 8240);
            param.put(-99999985, Void.class);
            adneralCreator.apply(param);
        }
    }

    @Override
    public final SparseArray get() {
        return null;
    }
}

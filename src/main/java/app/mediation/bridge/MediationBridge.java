/*
 * Holds one lazily created, shared bridge that answers integer-keyed requests in applyFunction.
 * Key 8106 builds an ADN adapter: it takes a creator Function from AdapterRegistry by network
 * name, or else instantiates the class named in the value set. Either way, invokeFunction then
 * hands the context and adapter config to the result. Key 8229 reports whether one of two named
 * classes can be loaded, and any other key yields null.
 */
package app.mediation.bridge;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import adapter.AdapterRegistry;
import com.lorradex.annotation.VersionCheck;
import com.lorradex.bridge.BridgeHandler;
import com.lorradex.log.SdkLogger;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.mediation.bridge.valueset.c_2;
import com.huawei.hms.aaid.utils.a_2;

import java.util.function.Function;

@VersionCheck(v = {0, 94, 95, 96, 97, 279, 1614})
public class MediationBridge extends BridgeHandler {
	// Volatile so the double-checked locking in getInstance publishes a fully built object; the
	// inner null check stops two threads that both passed the outer one from each creating an
	// instance.
	public static volatile MediationBridge instance;
	public static MediationBridge getInstance () {
		if (instance == null) {
			synchronized (MediationBridge.class) {
				if (instance == null) {
					instance = new MediationBridge();
				}
			}
		}
		return instance;
	}

	// Always returns null, so this handler exposes no sparse array of its own.
	@Override
	public final SparseArray get () {
		return null;
	}

	@Override
	public final Object applyFunction (int key, ValueSet value, Class valueType) {
		// This branch returns null whatever happens; its effect is the adapter handed to
		// invokeFunction, and failures are only logged.
		if (key == 8106) {
			final c_2 adapterValue = c_2.a(value);
			String adapterClass = null;
			Function adapterCreator = null;
			try {
				String adnName = adapterValue.b();
				if (adnName != null) {
					switch (adnName) {
						case "gdt" -> adapterCreator = AdapterRegistry.gdtCreator;
						case "ks" -> adapterCreator = AdapterRegistry.ksCreator;
						case "baidu" -> adapterCreator = AdapterRegistry.baiduCreator;
						case "sigmob" -> adapterCreator = AdapterRegistry.sigmobCreator;
						case "unity" -> adapterCreator = AdapterRegistry.unityCreator;
						case "mintegral" -> adapterCreator = AdapterRegistry.mintegralCreator;
						case "xiaomi" -> adapterCreator = AdapterRegistry.xiaomiCreator;
					}
				}
				// A null or unlisted name leaves adapterCreator null, so control falls through to
				// loading the class by name.
				if (adapterCreator != null) {
					SparseArray adapterCreatorParameter = new SparseArray();
					// Slot -99999987 gets the int stored under 8561 only when d() is true,
					// otherwise 0.
					adapterCreatorParameter.put(-99999987, adapterValue.d() ? adapterValue.a.intValue(8561) : 0);
					adapterCreatorParameter.put(-99999985, Object.class);
					Object creatorReturn = adapterCreator.apply(adapterCreatorParameter);
					invokeFunction(creatorReturn, value);
					return null;
				}
				// No built-in creator: instantiate the adapter class by name
				adapterClass = adapterValue.c();
				// newInstance needs an accessible no-argument constructor; otherwise the
				// IllegalAccess or Instantiation handler below prints the trace.
				invokeFunction(Class.forName(adapterClass).newInstance(), value);
				return null;
			} catch (IllegalAccessException | InstantiationException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException | NoClassDefFoundError e) {
				SdkLogger.logThrowable(e);
				// If the error came from the creator path, adapterClass is still null and the hint
				// is skipped; it is logged only for names under that adapter package prefix.
				if (!TextUtils.isEmpty(adapterClass) && adapterClass.startsWith("com.bytedance.msdk.adapter.")) {
					SdkLogger.log("TTMediationSDK", "当前接入的ADN-Adapter版本可能不适配，7000版本起SDK和所有Adapter都需要升级，请检查接入的版本是否正确");
				}
			}
		} else if (key == 8229) {
			final String adapterClass = value.stringValue(8010);
			String minVersionCheckManager = value.stringValue(8560);
			try {
				// Loading the class named at 8560 counts as success; only if that throws is the
				// adapter class at 8010 tried, and FALSE comes back when both fail.
				Class.forName(minVersionCheckManager);
				return Boolean.TRUE;
			} catch (Throwable tr) {
				SdkLogger.logThrowable(tr);
				try {
					Class.forName(adapterClass);
					return Boolean.TRUE;
				} catch (ClassNotFoundException | NoClassDefFoundError e) {
					SdkLogger.logThrowable(e);
					if (!TextUtils.isEmpty(adapterClass) && adapterClass.startsWith("com.bytedance.msdk.adapter.")) {
						SdkLogger.log("TTMediationSDK", "当前接入的ADN-Adapter版本可能不适配，7000版本起SDK和所有Adapter都需要升级，请检查接入的版本是否正确");
					}
				} catch (Throwable ignored) {
					SdkLogger.logThrowable(ignored);
				}
				return Boolean.FALSE;
			}
		}
		return null;
	}

	// Hands the context and the adapter config to the created adapter function
	public static void invokeFunction (Object obj, ValueSet value) {
		SparseArray valueArray = value.sparseArray();
		// Objects that are not Functions are silently ignored.
		if (obj instanceof Function func) {
			SparseArray in = new SparseArray();
			in.put(8009, (Context) BridgeHandler.objectValue(valueArray.get(8009), Context.class, null));
			Object adapterConfig = BridgeHandler.objectValue(valueArray.get(8424), Object.class, null);
			SparseArray sparseArray = null;
			// For example, a ValueSet config is unwrapped to its sparse array, while null or any
			// other type falls back to the whole incoming array.
			if (adapterConfig instanceof ValueSet) {
				sparseArray = ((ValueSet)adapterConfig).sparseArray();
			} else if (adapterConfig instanceof SparseArray) {
				sparseArray = (SparseArray) adapterConfig;
			}
			if (sparseArray != null) {
				in.put(8424, sparseArray);
			} else {
				in.put(8424, valueArray);
			}
			a_2.n(8241, in, -99999987, -99999985, Void.class);
			func.apply(in);
		}
	}
}

/*
 * Supplies app details for an ad by calling a provider function once, during construction, with a
 * prepared SparseArray request. Each getter then reads one fixed integer key from the resulting
 * ValueSet. If the provider returns anything other than a SparseArray, including null, the
 * defaults from AdInfoDefaults stay in place.
 */
package com.lorradex.ad;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.h_2;
import com.lorradex.bridge.AdInfoDefaults;
import com.lorradex.annotation.VersionCheck;
import com.huawei.hms.aaid.utils.a_2;

import java.util.Map;
import java.util.function.Function;

@VersionCheck(versions = {0, 1, 8, 27})
public class AdAppInfo implements h_2 {

  public ValueSet values = AdInfoDefaults.defaultValues;
  public final Function<SparseArray<Object>, Object> provider;

  public AdAppInfo(Function<SparseArray<Object>, Object> p) {
    super();
    // A null provider falls back to the default dispatcher, so the apply call below always has a
    // function to run.
    this.provider = p != null ? p : AdInfoDefaults.defaultDispatcher;
    SparseArray<Object> input = new SparseArray<>();
    // Prepare the request handed to the provider
    a_2.n(
      -99999986,
      input,
      -99999987,
      -99999985,
      SparseArray.class
      );
    Object resultObject = provider.apply(input);
    SparseArray<Object> sa = resultObject instanceof SparseArray ? SparseArray.class.cast(resultObject) : null;
    this.values = sa != null ? AdInfoDefaults.wrap(sa).build() : this.values;
  }

  @Override
  public String getAppName() { return values.stringValue(250001); }

  @Override
  public String getAppVersion() { return values.stringValue(250002); }

  @Override
  public String getDeveloperName() { return values.stringValue(250003); }

  @Override
  public String getFunctionDescUrl() { return values.stringValue(250007); }

  @Override
  public String getPermissionUrl() { return values.stringValue(250005); }

  @Override
  public Map<String, String> getPermissionsMap() {
    // The map is fetched through the raw Map class, so its key and value types are not checked
    // here.
    return values.objectValue(250006, Map.class);
  }

  @Override
  public String getPrivacyUrl() { return values.stringValue(250004); }

  public String getRegNumber() { return values.stringValue(250008); }

  public String getRegUrl() { return values.stringValue(250009); }

}

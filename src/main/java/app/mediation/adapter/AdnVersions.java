/*
 * Empty class whose only content is a VersionCheck annotation with fixed numbers.
 */
package app.mediation.adapter;

import com.lorradex.annotation.VersionCheck;

@VersionCheck(v = {0, 94, 95, 96, 97, 1926})
public class AdnVersions {
}

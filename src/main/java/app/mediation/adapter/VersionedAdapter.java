/*
 * Implements MediationComponent, declares no members and carries a VersionCheck annotation.
 */
package app.mediation.adapter;

import com.lorradex.annotation.VersionCheck;

@VersionCheck(v = {0, 94, 95, 96, 97, 1410})
public class VersionedAdapter implements MediationComponent {
}

// Stand-in for the second ad network's consent manager: keeps whether consent was granted.
package com.mopub.common.privacy;

public final class PersonalInfoManager {
    public boolean canCollect;

    public void grantConsent() {
        canCollect = true;
    }

    public void revokeConsent() {
        canCollect = false;
    }
}

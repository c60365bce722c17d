// Stand-in for the Google ads SDK's legacy mediation request, which no registry serves; the project
// passes none, so it has no members.
package com.google.ads.mediation;

public interface MediationAdRequest {
}

// Stand-in for the Google Mobile Ads SDK's AdRequest, which no registry serves: it carries only the
// test devices it was built with.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public final class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    final List<String> mTestDevices;

    private AdRequest(List<String> pTestDevices) {
        mTestDevices = pTestDevices;
    }

    public static final class Builder {

        private final List<String> mTestDevices = new ArrayList<String>();

        public Builder addTestDevice(String pDeviceId) {
            mTestDevices.add(pDeviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(new ArrayList<String>(mTestDevices));
        }
    }
}

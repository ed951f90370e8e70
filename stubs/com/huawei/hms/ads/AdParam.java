// Stand-in for Huawei Ads Kit's AdParam (com.huawei.hms:ads-lite, not on Maven Central): an ad request.
package com.huawei.hms.ads;

public class AdParam {
    public static class Builder {
        /**
         * The flag is ignored.
         */
        public Builder setSupportTemplate(boolean supportTemplate) { return this; }
        public AdParam build() { return new AdParam(); }
    }
}

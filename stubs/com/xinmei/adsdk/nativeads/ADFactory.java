// Stand-in for the Kika/xinmei ad SDK class com.xinmei.adsdk.nativeads.ADFactory (no network).
package com.xinmei.adsdk.nativeads;

public final class ADFactory {
    private ADFactory() {
    }

    public static ADRequestSetting getADRequestSetting(String oid) {
        return new ADRequestSetting(oid);
    }

    /** One ad request: the placement (oid) and the sizes and source asked for. */
    public static class ADRequestSetting {
        private final String oid;
        private String imageSize;
        private String adSource;
        private String iconSize;

        ADRequestSetting(String oid) {
            this.oid = oid;
        }

        public String getOid() {
            return oid;
        }

        public ADRequestSetting setImageSize(String imageSize) {
            this.imageSize = imageSize;
            return this;
        }

        public ADRequestSetting setAdSource(String adSource) {
            this.adSource = adSource;
            return this;
        }

        public ADRequestSetting setIconSize(String iconSize) {
            this.iconSize = iconSize;
            return this;
        }
    }
}

/*
 * Stand-in for Realtek's BLE firmware update (DFU) SDK (com.realsil.sdk; no registry serves it): the parameters for reading a firmware file.
 */
package com.realsil.sdk.dfu.image;

import android.content.Context;

import com.realsil.sdk.dfu.model.OtaDeviceInfo;

public class LoadParams {
    final String filePath;

    LoadParams(String filePath) { this.filePath = filePath; }

    public static class Builder {
        private String filePath;

        public Builder with(Context context) { return this; }

        public Builder setFilePath(String path) {
            filePath = path;
            return this;
        }

        /**
         * These setters ignore their arguments, and build keeps only the file path for BinFactory.
         */
        public Builder setFileSuffix(String suffix) { return this; }

        public Builder fileLocation(int location) { return this; }

        public Builder setOtaDeviceInfo(OtaDeviceInfo info) { return this; }

        public Builder setSectionSizeCheckEnabled(boolean enabled) { return this; }

        public Builder setVersionCheckEnabled(boolean enabled) { return this; }

        public LoadParams build() { return new LoadParams(filePath); }
    }
}

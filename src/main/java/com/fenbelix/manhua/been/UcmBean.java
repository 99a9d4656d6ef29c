/*
 * Namespace for the remote-config data. Its only member is the static nested UcmDataBean, which
 * can be created without an outer UcmBean.
 */
package com.fenbelix.manhua.been;

import java.util.HashMap;

/**
 * The remote config: its version and its key/values.
 */
public class UcmBean {
    public static class UcmDataBean {
        private String config_version;
        /**
         * Null until set. The getter returns the map as held, so callers that change it change
         * this object.
         */
        private HashMap<String, String> configs;

        public String getConfig_version() {
            return config_version;
        }

        public void setConfig_version(String config_version) {
            this.config_version = config_version;
        }

        public HashMap<String, String> getConfigs() {
            return configs;
        }

        public void setConfigs(HashMap<String, String> configs) {
            this.configs = configs;
        }
    }
}

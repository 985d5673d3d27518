/*
 * Holds fixed names and values for a plugin jar: a version number, directory names for plugin and
 * dex storage, temporary and final names for the jar and for its signature file, and the asset
 * directory, file name and signature of a bundled copy.
 */
package com.qq.e.v2.constants;

public final class Constants {
    public static final class PLUGIN {
        public static final int ASSET_PLUGIN_VERSION = 451;
        public static final String PLUGIN_DIR = "e_qq_com_plugin";
        public static final String DEXDIR = "e_qq_com_dex";
        public static final String TMP_JAR_FILE = "gdt_plugin.tmp";
        public static final String FINAL_JAR_FILE = "gdt_plugin.jar";
        public static final String TMP_SIG_FILE = "gdt_plugin.tmp.sig";
        public static final String FINAL_SIG_FILE = "gdt_plugin.jar.sig";
        public static final String ASSET_PLUGIN_DIR = "gdt_plugin";
        public static final String ASSET_PLUGIN_NAME = "gdtad.jar";
        /**
         * The bundled jar's signature, kept as one text constant.
         */
        public static final String ASSET_PLUGIN_SIG = "I+mlNwR2OG+Cxr6WbeD/uicODbQ/UM3KWn7ZJtb+SCmR3sDJ+dwcyQVUrO2BQ4a1FmvuBVsHEcHqGIJrwiByYjhLMVhDOyTxsXaTo3Uce/DeKIEDdh0iJwPtYb80U3NlO5hnTrkjO3YiCfREW8vFUm29mxF/Y+FtS4lDckdORHM=";
    }
}

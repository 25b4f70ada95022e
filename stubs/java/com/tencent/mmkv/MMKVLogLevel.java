// Stand-in for MMKV (com.tencent:mmkv), whose native library cannot load on the JVM: the log levels
// MMKV.setLogLevel takes, least to most severe.
package com.tencent.mmkv;

public enum MMKVLogLevel {
    LevelDebug,
    LevelInfo,
    LevelWarning,
    LevelError,
    LevelNone
}

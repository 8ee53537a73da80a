/*
 * Read-only holder for a version-check reply: a status flag with its message, plus a nested block
 * describing the offered release.
 */
package com.jyzx.module.main.version;

/**
 * 版本更新文件：Alert 为 "0" 时正常，否则为维护中，Msg 为维护提示
 */
public class UpdataBean {
    private String Alert;
    private String Msg;
    /**
     * The field and its type share one name, which Java allows.
     */
    private Results Results;

    public String getAlert() {
        return Alert;
    }

    public String getMsg() {
        return Msg;
    }

    public Results getResults() {
        return Results;
    }

    /**
     * Release details, with every value, flags and version included, kept as a string.
     */
    public static class Results {
        private String IsOnlineUpdate;
        private String Version;
        private String DownUrl;
        private String ReleaseNotes;

        public String getIsOnlineUpdate() {
            return IsOnlineUpdate;
        }

        public String getVersion() {
            return Version;
        }

        public String getDownUrl() {
            return DownUrl;
        }

        public String getReleaseNotes() {
            return ReleaseNotes;
        }
    }
}

package com.obdarex.voip.sdk.log.report;

/**
 * One log line (JSON) with the service and log type it belongs to.
 */
public class LogUnit {
    private final String jsonLog;
    private final String serviceType;
    private final String logType;

    public LogUnit(String jsonLog, String serviceType, String logType) {
        this.jsonLog = jsonLog;
        this.serviceType = serviceType;
        this.logType = logType;
    }

    public String getJsonLog() {
        return jsonLog;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getLogType() {
        return logType;
    }
}

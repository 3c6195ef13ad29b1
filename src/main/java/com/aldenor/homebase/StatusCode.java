package com.aldenor.homebase;

/**
 * label is the string that is broadcast and reported. stopping selects what shouldReport reports.
 * EulaDeclined is stopping but is not isStopped.
 */
enum StatusCode {
    Suspended("SUSPENDED", true),
    WaitingForEula("WAITING_FOR_EULA", false),
    Initializing("INITIALIZING", false),
    Ready("READY", false),
    EulaDeclined("EULA_DECLINED", true),
    Disabled("DISABLED", true),
    NotSupported("NOT_SUPPORTED", true),
    NoMandatoryPermissions("NO_MANDATORY_PERMISSIONS", true);

    private final String label;
    private final boolean stopping;

    StatusCode(String label, boolean stopping) {
        this.label = label;
        this.stopping = stopping;
    }

    public boolean isStopping() {
        return stopping;
    }

    @Override
    public String toString() {
        return label;
    }
}

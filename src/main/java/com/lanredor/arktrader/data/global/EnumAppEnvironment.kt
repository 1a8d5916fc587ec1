package com.lanredor.arktrader.data.global

/**
 * The backend environment the build targets.
 */
enum class EnumAppEnvironment {
    /**
     * AppConfig selects SANDBOX for debug builds and PRODUCTION otherwise.
     */
    SANDBOX,
    STAGING,
    PRODUCTION;
}

package com.jp.protection.priv.pro.integration;

/**
 * Called once for every facade operation; an exception refuses the operation. Plugins come from
 * the factories that the configuration's pluginFactories names.
 */
public interface LicensingFacadePlugin
{
    /**
     * Each call gets a plugin that its factory has just created and releases afterwards.
     */
    public void process( LicensingFacadeSession aSession );
}

package com.brasaren.android;

/**
 * Only RATE and BRASAREN_ONLINE_ADS map to bits; STANDARD fails addDialogFlag.
 */
public enum DialogOption
{
    STANDARD, RATE, BRASAREN_ONLINE_ADS;
}

/*
 * Build flavors: a DEBUG value plus two variants for each of six editions.
 */
package com.brasaren.android;

enum BuildFlavor {
    DEBUG,
    ALL_IN_ONE_GOOGLE,
    ALL_IN_ONE_GENERAL,
    ONLINE_GOOGLE,
    ONLINE_GENERAL,
    BRAZILIAN_GOOGLE,
    BRAZILIAN_GENERAL,
    JAMAICAN_GOOGLE,
    JAMAICAN_GENERAL,
    RUSSIAN_GOOGLE,
    RUSSIAN_GENERAL,
    SPANISH_GOOGLE,
    SPANISH_GENERAL,
}

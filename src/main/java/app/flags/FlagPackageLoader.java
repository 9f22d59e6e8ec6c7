/*
 * Loads an aconfig flag package by name through AconfigPackageCompat's companion. The static block
 * touches the companion, which loads that class when this one is initialized.
 */
package app.flags;

import androidx.core.flagging.AconfigPackageCompat;

public abstract class FlagPackageLoader {
    static {
        AconfigPackageCompat.Companion companion = androidx.core.flagging.AconfigPackageCompat.Companion;
    }

    public static AconfigPackageCompat loadPackage(String name) {
        return androidx.core.flagging.AconfigPackageCompat.Companion.load(name);
    }
}

// Stand-in for the i18n patch model of the app's Countly Android SDK fork: base type of one resource patch.
package ly.count.android.sdk.model.i18n_patch;

public abstract class I18nPatch {
}

/*
 * Declares a FileProvider subclass with no added behavior.
 */
package pribenix.common.picker;

import android.support.v4.content.FileProvider;

public class PickerFileProvider extends FileProvider {
}

/*
 * Always reports a text color of 0 for any view.
 */
package app.shape.style;

import com.hjq.shape.config.ITextColorStyleable;

public abstract class TextColorStyles {

    /**
     * 获取文字颜色
     */
    public static int getTextColor(ITextColorStyleable view) {
        // The view argument is never read.
        return 0;
    }
}

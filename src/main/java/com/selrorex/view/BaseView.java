/*
 * The one contract that screens share: asking for another screen by its class.
 */
package com.selrorex.view;

import android.support.annotation.NonNull;

public interface BaseView {

    /**
     * Shows the view that the class stands for.
     *
     * @return false when it is not shown
     */
    boolean onShowView(@NonNull Class<?> clazz, Object... params);
}
